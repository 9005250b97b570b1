/*
 * Fetches the bee-nest task counts for an attached BeeNestTaskView using the user's token, and
 * hands the first returned record to the view. The view field is set in onAttach only for a
 * matching type and is cleared in onDetach. The request method and its callback both check it for
 * null, so nothing happens before attach or after detach.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.BeeNestTaskInfo;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.BeeNestTaskView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BeeNestTaskPresenter extends BasePresenter {

    protected BeeNestTaskView mBeeNestTaskView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof BeeNestTaskView) {
            this.mBeeNestTaskView = (BeeNestTaskView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mBeeNestTaskView != null) {
            mBeeNestTaskView = null;
        }
    }

    public void getBeeNestTaskData() {
        if (mBeeNestTaskView != null) {
            Map<String, String> params = API.getUserTokenMap();
            // Both listeners are built with the same view and the same label, and the request is
            // tagged with the view's request tag.
            ZmVolley.request(new ZmStringRequest("https://api.redenvelope.example/MyService.asmx/GetRecommendCount",
                    params, new VolleyDatasListener<BeeNestTaskInfo>(mBeeNestTaskView,
                    "蜂巢任务", BeeNestTaskInfo.class) {

                @Override
                public void onDatasResponse(List<BeeNestTaskInfo> datas) {
                    // Records after index 0 are ignored. A null or empty list leaves the view
                    // untouched.
                    if (datas != null && datas.size() > 0 && mBeeNestTaskView != null) {
                        mBeeNestTaskView.setBeeNestTaskData(datas.get(0));
                    }
                }

            }, new VolleyErrorListener(mBeeNestTaskView, "蜂巢任务")), mBeeNestTaskView
                    .getRequestTag());
        }
    }

}

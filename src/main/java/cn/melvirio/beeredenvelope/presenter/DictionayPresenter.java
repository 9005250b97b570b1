/*
 * Supplies the option lists for the age, sex and hobby pickers to a DictionayView, and keeps the
 * user-info behaviour inherited from UserInfoPresenter. Age and hobby come from the same data-info
 * request with the same token parameters. They differ only in which setter is called on the
 * returned DictionayDataInfo and which of its lists is read. Sex is built locally with no request.
 * Each result is delivered as a pair: the DictionayList records, and a parallel list of display
 * strings at the same indexes.
 */
package cn.melvirio.beeredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.bean.DictionayDataInfo;
import cn.melvirio.beeredenvelope.bean.DictionayList;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.view.DictionayView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class DictionayPresenter extends UserInfoPresenter {

    protected DictionayView mDictionayView;

    @Override
    public void onAttach(IBaseView view) {
        // The inherited attach logic runs first on the same view object, then this class keeps its
        // own typed reference.
        super.onAttach(view);
        if (view instanceof DictionayView) {
            this.mDictionayView = (DictionayView) view;
        }
    }

    @Override
    public void onDetach() {
        // The inherited detach logic runs as well, so both levels let go of the view together.
        super.onDetach();
        if (mDictionayView != null) {
            mDictionayView = null;
        }
    }

    /**
     * 获取年龄
     */
    public void getAgeList() {
        if (mDictionayView != null) {
            Map<String, String> params = API.getUserTokenMap();
            ZmVolley.request(new ZmStringRequest("https://api.redenvelope.example/BusinessService.asmx/GetDataInfo",
                    params, new VolleyDatasListener<DictionayDataInfo>(mDictionayView,
                    "年龄状态", DictionayDataInfo.class) {

                @Override
                public void onDatasResponse(List<DictionayDataInfo> dataList) {
                    if (dataList != null && dataList.size() > 0) {
                        DictionayDataInfo dataBean = dataList.get(0);
                        // This is called on the first record before its AgeList is read. The hobby
                        // path calls setHobby on the same kind of response instead.
                        dataBean.setAge();
                        List<DictionayList> datas = dataBean.AgeList;
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < datas.size(); i++) {
                            // Each label is the entry's DataContent with the age suffix appended,
                            // so DataContent "18" becomes "18岁". Index i of list always matches
                            // index i of datas.
                            list.add(datas.get(i).DataContent + "岁");
                        }
                        mDictionayView.setAgeList(datas, list);
                    }
                }

            }, new VolleyErrorListener(mDictionayView, "年龄状态")), mDictionayView.getRequestTag());
        }
    }

    /**
     * 获取性别
     */
    public void getSexList() {
        if (mDictionayView != null) {
            List<DictionayList> datas = new ArrayList<>();
            // The two sex options are fixed in code with ids "1" and "2", so this method always
            // delivers exactly two entries and sends no request.
            datas.add(new DictionayList("1", 3, "男"));
            datas.add(new DictionayList("2", 3, "女"));
            List<String> list = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                list.add(datas.get(i).DataContent);
            }
            mDictionayView.setSexList(datas, list);
        }
    }

    /**
     * 获取兴趣爱好
     */
    public void getHobbyList() {
        if (mDictionayView != null) {
            Map<String, String> params = API.getUserTokenMap();
            ZmVolley.request(new ZmStringRequest("https://api.redenvelope.example/BusinessService.asmx/GetDataInfo",
                    params, new VolleyDatasListener<DictionayDataInfo>(mDictionayView,
                    "兴趣爱好", DictionayDataInfo.class) {

                @Override
                public void onDatasResponse(List<DictionayDataInfo> dataList) {
                    if (dataList != null && dataList.size() > 0) {
                        DictionayDataInfo dataBean = dataList.get(0);
                        // This is the hobby counterpart of setAge, applied to the first record
                        // before HobbyList is read.
                        dataBean.setHobby();
                        List<DictionayList> datas = dataBean.HobbyList;
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < datas.size(); i++) {
                            // Hobby labels are the DataContent values unchanged, each kept at the
                            // same index as its record.
                            list.add(datas.get(i).DataContent);
                        }
                        mDictionayView.setHobbyList(datas, list);
                    }
                }

            }, new VolleyErrorListener(mDictionayView, "兴趣爱好")), mDictionayView.getRequestTag());
        }
    }

}

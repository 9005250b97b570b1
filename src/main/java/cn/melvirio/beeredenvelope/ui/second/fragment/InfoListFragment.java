/*
 * Pages the info list 10 items per request, filtered by a search key, a type and two category
 * levels, and sends the device location held in MyApplication. Each refreshBy method stores its
 * filter and calls refresh, so filters persist and combine across calls. All filters start as an
 * empty key or 0. An Otto subscriber keeps loaded items in step with like and comment changes
 * announced elsewhere, without reloading.
 */
package cn.melvirio.beeredenvelope.ui.second.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.melvirio.beeredenvelope.adapter.InfoListAdapter;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.InfoList;
import cn.melvirio.beeredenvelope.event.RedEnvelopeEvent;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class InfoListFragment extends BaseRecyclerFragment<InfoList> {
    private String key;
    private int type, oneType, twoType;
    public InfoListFragment() {
        key = "";
        type = 0;
        oneType = 0;
        twoType = 0;
    }

    public void refreshByKey(String key) {
        this.key = key;
        refresh();
    }

    public void refreshByType(int type) {
        this.type = type;
        refresh();
    }

    /**
     * Both category levels are set together, and the type set by refreshByType is kept.
     */
    public void refreshByType1(int oneType,int twoType) {
        this.oneType = oneType;
        this.twoType = twoType;
        refresh();
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<InfoList, BaseViewHolder> initAdapter() {
        return new InfoListAdapter(0, dataList);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public String setUrl() {
        return "http://www.app.example/QueenBeeService.asmx/GetMessageList";
    }

    @Override
    public Map<String, String> setParams() {
        // Every filter field is sent on each request, including ones still at their defaults.
        Map<String, String> map = API.getUserTokenMap();
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", "10");
        map.put("latitude", MyApplication.latitude + "");
        map.put("longitude", MyApplication.longitude + "");
        map.put("searchName", key);
        map.put("oneType", oneType + "");
        map.put("twoType", twoType + "");
        map.put("type", type + "");
        return map;
    }

    @Override
    public List<InfoList> filterResponse(String json) {
        return API.filterJson(json) ? API.parseJson(json, InfoList.class) : null;
    }

    @Subscribe
    public void updateRedEnvelopeEvent(RedEnvelopeEvent event) {
        // Type 1 reloads the whole list, 2 and 3 are ignored, and above 3 the matching loaded item
        // is patched in place.
        if (event.type == 1) {// 刷新列表
            refresh();
        } else if (event.type > 3) {
            if (dataList != null && dataList.size() > 0) {
                InfoList data = null;
                // Takes the first item whose Id equals event.id; TextUtils.equals also treats two
                // nulls as equal.
                for (int i = 0; i < dataList.size(); i++) {
                    if (TextUtils.equals(dataList.get(i).Id, event.id)) {
                        data = dataList.get(i);
                        break;
                    }
                }
                if (data != null) {
                    // Types 4 and 5 set or clear the like and move GoodCount by one, and 6 and 7
                    // move CommentCount. For example, a type 6 event on an item with 2 comments
                    // shows 3. Types above 7 change nothing.
                    switch (event.type) {
                        case 4:
                            data.IsGood = true;
                            data.GoodCount += 1;
                            break;
                        case 5:
                            data.IsGood = false;
                            data.GoodCount -= 1;
                            break;
                        case 6:
                            data.CommentCount += 1;
                            break;
                        case 7:
                            data.CommentCount -= 1;
                            break;
                    }
                }
                // The adapter is refreshed whenever the list is non-empty, even if no item
                // matched.
                adapter.setNewData(dataList);
            }
        }
    }
}

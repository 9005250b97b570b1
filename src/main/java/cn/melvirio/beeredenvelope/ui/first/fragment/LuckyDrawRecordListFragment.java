package cn.melvirio.beeredenvelope.ui.first.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.beeredenvelope.adapter.LuckyDrawRecordListAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.LuckyDrawRecordList;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 中奖记录
 */
public class LuckyDrawRecordListFragment extends BaseRecyclerFragment<LuckyDrawRecordList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<LuckyDrawRecordList, BaseViewHolder> initAdapter() {
        return new LuckyDrawRecordListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return "http://www.bee-host.example/MyService.asmx/GetWinningList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getUserTokenMap();
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", "20");
        return map;
    }

    @Override
    public List<LuckyDrawRecordList> filterResponse(String result) {
        return API.filterJson(result) ? API.parseJson(result, LuckyDrawRecordList.class) : null;
    }
}

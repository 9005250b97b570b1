/*
 * Loads system messages of a fixed type as a paged help list with dividers, shown through
 * HelpCenterListAdapter.
 */
package cn.melvirio.beeredenvelope.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.beeredenvelope.adapter.HelpCenterListAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.HelpCenterList;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

public class HelpCenterListFragment extends BaseRecyclerFragment<HelpCenterList> {
    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<HelpCenterList, BaseViewHolder> initAdapter() {
        return new HelpCenterListAdapter(0,dataList);
    }

    @Override
    public String setUrl() {
        return "https://api.service.example/MyService.asmx/GetSystemMessageList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getUserTokenMap();
        // The type is always 2 for this list; page size is 20 and the page index comes from the
        // base class.
        map.put("type", 2+"");
        map.put("pageIndex",pageindex+"");
        map.put("pageSize", 20+"");
        return map;
    }

    @Override
    public List<HelpCenterList> filterResponse(String result) {
        List<HelpCenterList> list = null;
        // Returns null when API.filterJson rejects the response, otherwise the parsed
        // HelpCenterList items.
        if (API.filterJson(result)) {
            list = API.parseJson(result,HelpCenterList.class);
        }
        return list;
    }


}

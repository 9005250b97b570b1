/*
 * Lists the user's withdrawal records page by page in a vertical list with dividers. setParams
 * sends the token map, the inherited pageindex and 20 rows per page. filterResponse parses a flat
 * array into WithdrawalRecordList rows when API.filterJson accepts the response.
 */
package cn.melvirio.beeredenvelope.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.beeredenvelope.adapter.WithdrawalRecordListAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.WithdrawalRecordList;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

public class WithdrawalRecordListFragment extends BaseRecyclerFragment<WithdrawalRecordList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<WithdrawalRecordList, BaseViewHolder> initAdapter() {
        // The adapter wraps the inherited dataList, so rows the base class adds to that list are
        // the rows shown.
        return new WithdrawalRecordListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return "http://www.app-server.example/MyService.asmx/GetWithdrawList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        // pageindex comes from the base class, which moves it on between pages. No type parameter
        // is sent for this endpoint.
        params.put("pageIndex", "" + pageindex);
        params.put("pageSize", "20");
        return params;
    }

    /**
     * The JSON maps straight to rows with no wrapper object. A rejected response returns null
     * instead of an empty list.
     */
    @Override
    public List<WithdrawalRecordList> filterResponse(String json) {
        if (API.filterJson(json)) {
            return API.parseJson(json, WithdrawalRecordList.class);
        }
        return null;
    }
}

/*
 * Lists the user's income records in pages of twenty, with a divider between rows. It uses the
 * same BaseRecyclerFragment hooks as the other list screens: the user token map plus "pageIndex"
 * and "pageSize" go to the income-list request, and the reply becomes BalanceRecordList items for
 * BalanceRecordListAdapter.
 */
package cn.melvirio.beeredenvelope.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.beeredenvelope.adapter.BalanceRecordListAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.BalanceRecordList;
import cn.melvirio.beeredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

public class BalanceRecordListFragment extends BaseRecyclerFragment<BalanceRecordList>
{
    @Override
    public RecyclerView.LayoutManager initLayoutManager()
    {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration()
    {
        // ListItemDecoration supplies the row separators, which AdImgFragment does not use.
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<BalanceRecordList, BaseViewHolder> initAdapter()
    {
        return new BalanceRecordListAdapter(0, dataList);
    }

    @Override
    public String setUrl()
    {
        return "http://www.beehost.example/MyService.asmx/GetIncomeList";
    }

    @Override
    public Map<String, String> setParams()
    {
        Map<String, String> params = API.getUserTokenMap();
        // pageindex is turned into a string by concatenation, so page 2 is sent as "2".
        params.put("pageIndex", pageindex+"");
        params.put("pageSize", "20");
        return params;
    }

    @Override
    public List<BalanceRecordList> filterResponse(String content)
    {
        // null is returned when filterJson rejects the content, and any parse result is returned
        // unchanged.
        return API.filterJson(content)?API.parseJson(content, BalanceRecordList.class):null;
    }


}

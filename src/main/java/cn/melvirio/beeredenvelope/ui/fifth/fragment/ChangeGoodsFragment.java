/*
 * Reuses GoodsListFragment's list for goods the current user has sent, replacing only the row
 * layout, the endpoint and the paging parameters. Parsing and the other list settings come from
 * the parent.
 */
package cn.melvirio.beeredenvelope.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.GoodsListAdapter;
import cn.melvirio.beeredenvelope.bean.GoodsList;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.first.activity.GoodsExchangeCenterDetailsActivity;
import cn.melvirio.beeredenvelope.ui.first.fragment.GoodsListFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Map;

@SuppressLint("ValidFragment")
public class ChangeGoodsFragment extends GoodsListFragment {

    @Override
    public BaseQuickAdapter<GoodsList, BaseViewHolder> initAdapter() {
        GoodsListAdapter mAdapter = new GoodsListAdapter(R.layout.item_change_goods_list,dataList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap opens the exchange detail screen with the row's Id as the "id" extra,
                // looked up in dataList at the tapped position.
                startActivity(new Intent(mActivity, GoodsExchangeCenterDetailsActivity.class).putExtra("id", dataList.get(position).Id));
            }
        });
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return "https://api.service.example/BusinessService.asmx/GetMySendGoodList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getUserTokenMap();
        map.put("pageIndex", pageindex + "");
        // This list pages by 10 items, with the page index taken from the base class's pageindex.
        map.put("pageSize",10+"");
        return map;
    }
}

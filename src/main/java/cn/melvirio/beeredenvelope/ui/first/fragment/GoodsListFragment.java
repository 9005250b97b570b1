package cn.melvirio.beeredenvelope.ui.first.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.GoodsListAdapter;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.GoodsExchangeCenterList;
import cn.melvirio.beeredenvelope.bean.GoodsList;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.first.activity.GoodsDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商品列表
 */
public abstract class GoodsListFragment extends BaseRecyclerFragment<GoodsList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<GoodsList, BaseViewHolder> initAdapter() {
        GoodsListAdapter mAdapter = new GoodsListAdapter(R.layout.item_goods_list, dataList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(mActivity, GoodsDetailsActivity.class)
                        .putExtra("id", dataList.get(position).Id));
            }
        });
        return mAdapter;
    }

    @Override
    public List<GoodsList> filterResponse(String result) {
        if (API.filterJson(result)) {
            List<GoodsExchangeCenterList> datas = API.parseJson(result, GoodsExchangeCenterList.class);
            AtyUtils.i("商品兑换", result);
            if (datas != null && datas.size() > 0) {
                // 用 ImgUrl 填充 ImgList
                List<GoodsList> goodsLists = datas.get(0).GoodsList;
                for (GoodsList goodsList : goodsLists) {
                    goodsList.ImgList = goodsList.ImgUrl;
                }
                return goodsLists;
            }
        }
        return null;
    }
}

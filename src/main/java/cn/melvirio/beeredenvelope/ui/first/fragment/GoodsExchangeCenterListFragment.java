package cn.melvirio.beeredenvelope.ui.first.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.GoodsListAdapter;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.BannerList;
import cn.melvirio.beeredenvelope.bean.GoodsExchangeCenterList;
import cn.melvirio.beeredenvelope.bean.GoodsList;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.first.activity.GoodsExchangeCenterDetailsActivity;
import cn.melvirio.beeredenvelope.utils.BannerImageLoader;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品兑换中心 列表
 */
public class GoodsExchangeCenterListFragment extends GoodsListFragment implements CompoundButton.OnCheckedChangeListener {

    private Banner mBanner;

    // 0热门商品 1今日推荐
    private String type = "0";

    @Override
    public String setUrl() {
        return "http://www.bee-host.example/IndexService.asmx/GetGoodsList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getUserTokenMap();
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", "10");
        map.put("longitude", MyApplication.longitude + "");
        map.put("latitude", MyApplication.latitude + "");
        map.put("type", type);
        return map;
    }

    @Override
    public BaseQuickAdapter<GoodsList, BaseViewHolder> initAdapter() {
        GoodsListAdapter mAdapter = new GoodsListAdapter(R.layout.item_goods_list, dataList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(mActivity, GoodsExchangeCenterDetailsActivity.class)
                        .putExtra("id", dataList.get(position).Id));
            }
        });
        return mAdapter;
    }

    @Override
    public List<GoodsList> filterResponse(String result) {
        List<GoodsList> list = null;
        if (API.filterJson(result)) {
            List<GoodsExchangeCenterList> datas = API.parseJson(result, GoodsExchangeCenterList.class);
            if (datas != null && datas.size() > 0) {
                setBanner(mActivity, mBanner, datas.get(0).BannerList);
                list = datas.get(0).GoodsList;
            }
        }
        return list;
    }

    @Override
    public View initScrollView() {
        View headerView = View.inflate(mActivity, R.layout.fragment_goods_exchange_center_scroll, null);
        mBanner = (Banner) headerView.findViewById(R.id.mBanner);
        return headerView;
    }

    @Override
    public View initFixedView() {
        View fixedView = View.inflate(mActivity, R.layout.fragment_goods_exchange_center_fixed, null);
        RadioGroup rg_goods = (RadioGroup) fixedView.findViewById(R.id.rg_goods);
        RadioButton rb_hot_goods = (RadioButton) fixedView.findViewById(R.id.rb_hot_goods);
        RadioButton rb_today_recommend = (RadioButton) fixedView.findViewById(R.id.rb_today_recommend);
        rb_hot_goods.setChecked(true);
        rb_hot_goods.setOnCheckedChangeListener(this);
        rb_today_recommend.setOnCheckedChangeListener(this);
        return fixedView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            switch (compoundButton.getId()) {
                case R.id.rb_hot_goods:
                    type = "0";
                    refresh();
                    break;
                case R.id.rb_today_recommend:
                    type = "1";
                    refresh();
                    break;
            }
        }
    }

    // 设置轮播图
    private void setBanner(final Context context, Banner mBanner, final List<BannerList> banners) {
        if (context == null || mBanner == null) return;
        mBanner.setImages(banners).setImageLoader(new BannerImageLoader(R.layout.item_banner)).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                ArrayList<String> images = new ArrayList<>();
                for (int i = 0; i < banners.size(); i++) {
                    images.add("http://www.bee-host.example" + banners.get(i).ImageSrc);
                }
                context.startActivity(new Intent(context, ShowBigImageListActivity.class)
                        .putExtra("page", position).putStringArrayListExtra("images", images));
            }
        }).start();
    }
}

/*
 * Shows the advert slots for one district, split across three areas. The first slot in the server
 * reply fills a header card, the next two fill a two-column grid inside that header, and any
 * further slots become the fragment's main list. The province, city and county ids choose what is
 * fetched; they are set by the constructor or by refreshByDistrict, which restarts loading.
 * filterResponse parses the reply and also updates the header widgets and the host activity's
 * partner info, so initHeaderView must have run before a response arrives. The header click
 * handlers all read the shared bean field, which holds the latest first slot.
 */
package cn.melvirio.beeredenvelope.ui.first.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.PartnerAdListAdapter;
import cn.melvirio.beeredenvelope.adapter.PartnerAdListAdapter1;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.AdvertInfo;
import cn.melvirio.beeredenvelope.bean.DistrictPartner;
import cn.melvirio.beeredenvelope.bean.PartnerAdList;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.WebViewActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.ADPositionActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.BuyPartnerAdActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.UploadADImageActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The lint check is silenced because of the constructor with arguments. A fragment the system
 * recreates goes through the no-argument constructor, so the ids stay "0" and district stays null.
 */
@SuppressLint("ValidFragment")
public class PartnerAdListFragment extends BaseRecyclerFragment<PartnerAdList> {
    private String district;
    /**
     * The ids are kept as strings because setParams sends them unchanged as request parameters.
     */
    private String provinceId = "0", cityId = "0", countyId = "0";
    LinearLayout ll_content;
    View line;
    View ll_ad_empty;
    TextView tv_ad_price, tv_buy_ad;
    ImageView iv_ad_cover;
    TextView tv_ad_title, tv_ad_sales;
    View ll_ad_type;
    TextView tv_ad_time;
    TextView tv_ad_buy;
    private PartnerAdListAdapter1 mAdapter;
    private RecyclerView recyclerView;

    /**
     * Backs the header grid adapter and holds only the second and third slots of each reply.
     */
    private List<PartnerAdList> dataslist = new ArrayList<>();
    /**
     * Holds the first slot of the latest reply. It starts as an empty instance so the click
     * listeners have an object to read before any data arrives.
     */
    private PartnerAdList bean = new PartnerAdList();

    public PartnerAdListFragment() {
    }

    public PartnerAdListFragment(String district, String provinceId, String cityId, String countyId) {
        this.district = district;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.countyId = countyId;
    }

    private View headerView;

    @Override
    public void initHeaderView(BaseQuickAdapter<PartnerAdList, BaseViewHolder> adapter) {
        // Removing the previous header first keeps repeated calls from stacking several headers on
        // the adapter.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }

        headerView = View.inflate(mActivity, R.layout.fragment_partner_adlist_header, null);
        recyclerView = (RecyclerView) headerView.findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mAdapter = new PartnerAdListAdapter1(0, dataslist);
        GridItemDecoration2 decor = new GridItemDecoration2(mActivity, mAdapter, true);
        decor.setDecorationHeight(12f);
        decor.setDecorationColorRes(R.color.colorBgLighterGray);
        recyclerView.addItemDecoration(decor);
        recyclerView.setAdapter(mAdapter);
        ll_content = (LinearLayout) headerView.findViewById(R.id.ll_content);

        ll_ad_empty = headerView.findViewById(R.id.ll_ad_empty);
        tv_ad_price = (TextView) headerView.findViewById(R.id.tv_ad_price);
        tv_buy_ad = (TextView) headerView.findViewById(R.id.tv_buy_ad);

        iv_ad_cover = (ImageView) headerView.findViewById(R.id.iv_ad_cover);
        tv_ad_title = (TextView) headerView.findViewById(R.id.tv_ad_title);
        tv_ad_sales = (TextView) headerView.findViewById(R.id.tv_ad_sales);

        ll_ad_type = headerView.findViewById(R.id.ll_ad_type);
        tv_ad_time = (TextView) headerView.findViewById(R.id.tv_ad_time);
        tv_ad_buy = (TextView) headerView.findViewById(R.id.tv_ad_buy);
        line = headerView.findViewById(R.id.line1);
        // Until a reply decides otherwise, the card shows only the empty-slot layout.
        line.setVisibility(View.GONE);
        ll_ad_empty.setVisibility(View.VISIBLE);
        iv_ad_cover.setVisibility(View.GONE);
        tv_ad_title.setVisibility(View.GONE);
        tv_ad_sales.setVisibility(View.GONE);
        ll_ad_type.setVisibility(View.GONE);
        tv_ad_sales.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The upload action is opened only when the slot's UserId matches the user_id
                // stored in preferences, and it uses request code 999. This view is made visible
                // only for an occupied slot that has no image.
                if (null != bean && TextUtils.equals(bean.UserId, (String) SpUtils.getData(mActivity, "user_id", ""))) {
                    startActivityForResult(new Intent(mActivity, UploadADImageActivity.class)
                            .putExtra("AdvertiType", 1)
                            .putExtra("id", bean.Id), 999);
                }
            }
        });
        tv_buy_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A UserId of "0" marks an unoccupied slot. Only AdvertiType values above 1 lead
                // to the purchase screen (request code 888); type 1 gets the reserved label set in
                // filterResponse.
                if (TextUtils.equals(bean.UserId, "0")) {//空广告位
                    if (bean.AdvertiType > 1) {
                        startActivityForResult(new Intent(mActivity, BuyPartnerAdActivity.class)
                                .putExtra("id", bean.Id), 888);
                    }
                }
            }
        });
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An occupied slot opens its DataUrl in the web view when it has an image, and
                // shows a toast otherwise. Clicks on an unoccupied slot do nothing.
                if (!TextUtils.equals(bean.UserId, "0")) {
                    if (!TextUtils.isEmpty(bean.DataImg)) {
                        startActivity(new Intent(mActivity, WebViewActivity.class)
                                .putExtra("type", 7)
                                .putExtra("url", bean.DataUrl));
                    } else {
                        AtyUtils.showShort(mActivity, "该广告位暂未添加广告", false);
                    }
                }
            }
        });

        adapter.addHeaderView(headerView);
    }

    /**
     * Stores the new district and ids before calling onRefresh, so the reload builds its
     * parameters from them.
     */
    public void refreshByDistrict(String district, String provinceId, String cityId, String countyId) {
        this.district = district;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.countyId = countyId;
        onRefresh(refreshLayout);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<PartnerAdList, BaseViewHolder> initAdapter() {
        return new PartnerAdListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return "http://www.appserver.example/QueenBeeService.asmx/GetAdvertInfo";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("countyId", countyId);
        return params;
    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public List<PartnerAdList> filterResponse(String response) {
        Log.e("广告位。。。", response);

        if (API.filterJson(response)) {
            List<PartnerAdList> list = null;
            List<AdvertInfo> datas = API.parseJson(response, AdvertInfo.class);
            // An empty or missing AdvertInfo list leaves list null, so the caller gets the same
            // null as for a rejected response.
            if (datas != null && datas.size() > 0) {
                AdvertInfo data = datas.get(0);
                DistrictPartner partner = null;
                if (data.IsHaveQueenBee) {
                    partner = new DistrictPartner();
                    partner.nick_name = data.UserName;
                    partner.avatar = data.HeadImg;
                    partner.amount = data.MoneyIncome;
                    partner.sex = data.Sex;
                    partner.days = data.Days;
                }
                ((ADPositionActivity) getActivity()).setDistrictPartner(district, partner);
                dataslist.clear();
                list = new ArrayList<>();
                // Indices 0 to 2 are read without a size check, so AdverList must hold at least
                // three entries or get throws IndexOutOfBoundsException.
                bean = data.AdverList.get(0);
                dataslist.add(data.AdverList.get(1));
                dataslist.add(data.AdverList.get(2));
                // The grid adapter is notified here because dataslist was just changed in place.
                mAdapter.notifyDataSetChanged();
                if (TextUtils.equals(bean.UserId, "0")) {//空广告位
                    iv_ad_cover.setVisibility(View.GONE);
                    tv_ad_title.setVisibility(View.GONE);
                    ll_ad_empty.setVisibility(View.VISIBLE);
                    tv_ad_sales.setVisibility(View.GONE);
                    // The price is hidden for type 1 slots; other types show the price formatted
                    // by get2Point with a per-day suffix.
                    if (bean.AdvertiType == 1) {
                        tv_ad_price.setVisibility(View.GONE);
                        tv_buy_ad.setText("代理商专属广告位");
                    } else {
                        tv_ad_price.setVisibility(View.VISIBLE);
                        tv_buy_ad.setText("我要租广告位");
                        tv_ad_price.setText(AtyUtils.get2Point(bean.Price) + "元/天");
                    }
                } else {
                    ll_ad_empty.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(bean.DataImg)) {//有广告
                        iv_ad_cover.setVisibility(View.VISIBLE);
                        tv_ad_title.setVisibility(View.VISIBLE);
                        // DataImg is a path that is appended to the server host to form the image
                        // URL.
                        MyApplication.imageLoader.loadImage("http://www.appserver.example" + bean.DataImg, iv_ad_cover);
                        tv_ad_title.setText(bean.DataTitle);
                    } else {//无广告（上传广告）
                        // An occupied slot without an image exposes the upload entry, which the
                        // tv_ad_sales click handler restricts to the owner.
                        tv_ad_sales.setVisibility(View.VISIBLE);
                    }
                }
                // Every slot after the first three goes to the main list. For example, with 5
                // slots, indices 3 and 4 are returned; with exactly 3 slots, an empty but non-null
                // list is returned.
                for (int i = 3; i < data.AdverList.size(); i++) {
                    list.add(data.AdverList.get(i));
                }
            }
            return list;
        }
        return null;
    }
}

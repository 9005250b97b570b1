/*
 * Shows a paged list of purchasable queen-bee regions for one province and city, and runs the
 * purchase flow for fixed-price rows. A header lets the user pick another area through
 * AreaWheelDialog2; onGetAddressArea stores the new ids and reloads the list, and setParams sends
 * those ids. Tapping a free fixed-price row stores its Id and opens PayTypeDialog. The dialog's
 * answer reaches getPayType, which calls setPayPrice. For non-zero pay types, the server's
 * AddOrder goes back through getPayType to the host activity's pay method. Auction rows open
 * BecomeBRBingPriceActivity instead.
 */
package cn.melvirio.beeredenvelope.ui.fifth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.bean.BecomeBRBindPriceSecondListbean;
import cn.melvirio.beeredenvelope.dialog.AreaWheelDialog2;
import cn.melvirio.beeredenvelope.dialog.PayTypeDialog;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.fifth.activity.BecomeBRBingPriceActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.BecomeBRBingPriceSecondActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BecomeBRBingPriceSecondFragment extends BaseRecyclerFragment<BecomeBRBindPriceSecondListbean> implements AreaWheelDialog2.OnGetAddressAreaListener, PayTypeDialog.OnPayTypeListener {

    /**
     * Header label that shows the chosen province and city; inside the adapter's convert a local
     * tv_area for the row shadows this field.
     */
    private TextView tv_area;
    private TextView tv_swithc_area;
    private AreaWheelDialog2 areaWheelDialog2;
    /**
     * Area ids sent with every list request; they start from MyApplication's values when the
     * fragment is built and are replaced only by onGetAddressArea.
     */
    private String provinceId = MyApplication.provinceId;
    private String cityId = MyApplication.cityId;
    private PayTypeDialog payTypeDialog;
    /**
     * payType and paypwd keep the last answer from the pay dialog; id is the Id of the fixed-price
     * row last tapped, which setPayPrice sends, so it must be set before the dialog opens.
     */
    private int payType;
    private String paypwd;
    private int id;

    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public BaseQuickAdapter<BecomeBRBindPriceSecondListbean, BaseViewHolder> initAdapter() {
        // Each row is styled from two item fields and carries its own click handler for the buy
        // button.
        return new BaseQuickAdapter<BecomeBRBindPriceSecondListbean, BaseViewHolder>(R.layout.item_become_brbind_price_second,dataList) {
            @Override
            protected void convert(BaseViewHolder helper, final BecomeBRBindPriceSecondListbean item) {
                TextView tv_price_ding = helper.getView(R.id.tv_price_ding);
                TextView tv_area = helper.getView(R.id.tv_area);
                final TextView tv_buy_right_now = helper.getView(R.id.tv_buy_right_now);
                TextView tv_price = helper.getView(R.id.tv_price);

                tv_area.setText(item.AreaName);
                // Price text is the yuan sign, the raw double and a per-year suffix, so CostMoeny
                // 99.0 shows as "￥99.0/年".
                tv_price.setText("￥"+item.CostMoeny+"/年");
                // IsBiddingPrice chooses fixed-price or auction colours and button text; within
                // each, UserId <= 0 means the row is still free, and any value above zero gives
                // the same grey sold label.
                if (!item.IsBiddingPrice) {
                    tv_price_ding.setText("定价");
                    tv_price_ding.setTextColor(getResources().getColor(R.color.colorTheme));
                    tv_price_ding.setBackground(getResources().getDrawable(R.drawable.shape_solid_white_5dp_stroke_theme));
                    if (item.UserId <= 0) {
                        tv_buy_right_now.setText("立即购买");
                        tv_buy_right_now.setTextColor(getResources().getColor(R.color.colorWhite));
                        tv_buy_right_now.setBackground(getResources().getDrawable(R.drawable.shape_solid_theme_5dp));
                    } else {
                        tv_buy_right_now.setBackground(getResources().getDrawable(R.drawable.shape_solid_bg_lighter_gray_5dp));
                        tv_buy_right_now.setTextColor(getResources().getColor(R.color.colorText));
                        tv_buy_right_now.setText("已售出");
                    }
                } else {
                    tv_price_ding.setText("竞拍");
                    tv_price_ding.setTextColor(getResources().getColor(R.color.color_red));
                    tv_price_ding.setBackground(getResources().getDrawable(R.drawable.shape_solid_white_5dp_stroke_red));
                    if (item.UserId <= 0) {
                        tv_buy_right_now.setText("立即出价");
                        tv_buy_right_now.setTextColor(getResources().getColor(R.color.colorWhite));
                        tv_buy_right_now.setBackground(getResources().getDrawable(R.drawable.shape_solid_red_5dp));
                    } else {
                        tv_buy_right_now.setBackground(getResources().getDrawable(R.drawable.shape_solid_bg_lighter_gray_5dp));
                        tv_buy_right_now.setTextColor(getResources().getColor(R.color.colorText));
                        tv_buy_right_now.setText("已售出");
                    }
                }
                tv_buy_right_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click decides by the button's shown text, not by item.UserId, so the
                        // sold label set above and this comparison must stay identical.
                        if (!AtyUtils.getText(tv_buy_right_now).equals("已售出")) {
                            // The real-name flag is read through SpUtils with false as default, so
                            // a user with no stored flag is stopped here with a hint.
                            boolean isRealName = (boolean) SpUtils.getData(mContext, "user_is_real_name", false);
                            if (!isRealName) {
                                AtyUtils.showShort(mContext, "请在更多设置中进行实名认证", false);
                                return;
                            }
                            if (!item.IsBiddingPrice){
                                // The row's Id goes into the field first because the dialog's
                                // callback only returns the type and password, and setPayPrice
                                // takes the row from id.
                                id = item.Id;
                                // A null order is passed here, which is how getPayType later tells
                                // this first step apart from the order returned by the server.
                                payTypeDialog.showPayTypeDialog(true, Double.valueOf(AtyUtils.get2Point(item.CostMoeny*100)),null);
                            }else{
                                Bundle bundle = new Bundle();
                                // Auction rows hand the whole item to the bidding screen under the
                                // key "bindbena", so the bean has to stay Serializable.
                                bundle.putSerializable("bindbena",item);
                                startActivity(new Intent(getActivity(), BecomeBRBingPriceActivity.class).putExtras(bundle));
                            }
                        }
                    }
                });
            }
        };
    }

    @Override
    public void initData() {
        super.initData();
        // Both dialogs are built here with this fragment as listener; the header switch and every
        // row's buy button use them, so they must exist before any click.
        areaWheelDialog2 = new AreaWheelDialog2(getActivity());
        areaWheelDialog2.setOnAddressAreaListener(this);
        payTypeDialog = new PayTypeDialog(getActivity());
        payTypeDialog.setOnPayTypeListener(this);
    }

    @Override
    public void initTopView() {
        View view = View.inflate(getActivity(), R.layout.fragment_become_br_bingprice_top, null);
        tv_area = view.findViewById(R.id.tv_area);
        tv_swithc_area = view.findViewById(R.id.tv_swithc_area);
        tv_swithc_area.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                areaWheelDialog2.showDialogOnlyTwo();
            }
        });
        topLayout.addView(view);
    }

    @Override
    public String setUrl() {
        return "https://api.service.example/QueenBeeService.asmx/GetQueenList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getUserTokenMap();
        // Page index goes as text with a fixed page size of 20, followed by the area ids currently
        // held.
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", 20 + "");
        map.put("provinceId", provinceId);
        map.put("cityId", cityId);
        return map;
    }

    @Override
    public List<BecomeBRBindPriceSecondListbean> filterResponse(String result) {
        List<BecomeBRBindPriceSecondListbean> listbeens = null;
        // Returns null when API.filterJson rejects the response; otherwise the parsed beans, after
        // logging the raw text.
        if (API.filterJson(result)) {
            AtyUtils.i("成为蜂王", result);
            listbeens = API.parseJson(result, BecomeBRBindPriceSecondListbean.class);
        }
        return listbeens;
    }

    /**
     * 切换地址
     */
    @Override
    public void onGetAddressArea(String provinceId2, String cityId2, String area3, String provinceName, String cityName, String areaName) {
        // The ids are stored before refresh() so the reload's setParams sends the new area; the
        // district id and name are ignored, and the label shows province name followed by city
        // name.
        provinceId = provinceId2;
        cityId = cityId2;
        refresh();
        tv_area.setText(provinceName + cityName);
    }

    @Override
    public void getPayType(int type, AddOrder addOrder, String paypwd1) {
        // Two callers share this method: with a null order it is the pay dialog's answer and
        // starts setPayPrice; with an order it comes from setPayPrice's response and passes it to
        // the host's pay, a cast that requires the host to be BecomeBRBingPriceSecondActivity.
        if (addOrder == null){
            payType = type;
            paypwd = paypwd1;
            if (!TextUtils.isEmpty(id + "")) {
                setPayPrice(payType,paypwd);
            }
        }else{
            BecomeBRBingPriceSecondActivity activity = (BecomeBRBingPriceSecondActivity) getActivity();
            activity.pay(type,addOrder,paypwd1);
        }
    }
    /**
     * 支付
     */
    public void setPayPrice(final int payType, final String paypwd) {
        // Request body is the user token map plus the stored row id, the chosen pay type and the
        // password.
        Map<String, String> map = API.getUserTokenMap();
        map.put("id", id + "");
        map.put("payType", payType + "");
        map.put("paypwd", paypwd);
        showLoading("正在支付");
        ZmStringRequest zmStringRequest = new ZmStringRequest("https://api.service.example/QueenBeeService.asmx/BuyQueenBee", map,
                new VolleyDatasListener<AddOrder>(this,"支付",AddOrder.class) {
                    @Override
                    public void onDatasResponse(List<AddOrder> datas) {
                        // The loading view is closed on both the success and the error path.
                        dismissLoading();
                        // A null or empty result ends the flow without any message.
                        if (null == datas || datas.size() <= 0){
                            return;
                        }
                        // Type 0 completes here with a toast and a reload; any other type
                        // re-enters getPayType with the first AddOrder, which takes its else
                        // branch.
                        if (payType == 0){
                            AtyUtils.showShort(mActivity, "购买成功", false);
                            onRefresh();
                        }else {
                            getPayType(payType,datas.get(0),paypwd);
                        }
                    }
                }, error -> {
            dismissLoading();
            AtyUtils.showShort(mActivity, "网络异常，请稍后再试", false);
        });
        ZmVolley.request(zmStringRequest);
    }

    @Override
    public void onDismiss(boolean isPaySuccess) {

    }
}

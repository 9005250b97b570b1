/*
 * Shows one exchange order's details and lets the user redeem its coupon. initIntent reads the
 * order id, and initData requests the order detail. setData then fills the views and records the
 * status and order id. The submit button sends a pick-up request only while the order is unused.
 * On success the button switches to the used style and an OrderEvent is posted so the order list
 * screen can refresh. Both requests put the id into the user token map from API.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.ExchangeOrderDetails;
import cn.melvirio.beeredenvelope.event.OrderEvent;
import cn.melvirio.beeredenvelope.net.API;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ExchangeOrderDetailsActivity extends BaseActivity {

    /**
     * Order id from the launching intent, sent with the detail request.
     */
    private String id;
    private SuperImageView iv_user_avatar, iv_goods_cover;
    private TextView tv_user_name, tv_goods_name, tv_pay, tv_price, tv_full_money, tv_uses_type, tv_data_add_time, tv_day;
    private TextView tv_address;
    private ImageView iv_phone;
    private TextView tv_change_type, tv_phone, tv_change_time;
    private TextView tv_submit;

    /**
     * BuyStatus of the loaded order: 0 shows the use button and allows pick-up, 1 shows the used
     * state; it starts at 0 before loading.
     */
    private int status;
    /**
     * Id from the loaded detail; it is null until setData runs, which keeps the submit button
     * inert before loading.
     */
    private String orderId;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setTitle("详情")
                .setBackImage(R.drawable.back_black)
                .create();
    }

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_exchange_order_details);
    }

    @Override
    public void initView() {
        iv_user_avatar = (SuperImageView) findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        iv_goods_cover = (SuperImageView) findViewById(R.id.iv_goods_cover);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_full_money = (TextView) findViewById(R.id.tv_full_money);
        tv_uses_type = (TextView) findViewById(R.id.tv_uses_type);
        tv_data_add_time = (TextView) findViewById(R.id.tv_data_add_time);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        tv_change_type = (TextView) findViewById(R.id.tv_change_type);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_change_time = (TextView) findViewById(R.id.tv_change_time);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass: an order loaded with BuyStatus 1, or no order loaded yet,
                // sends nothing.
                if (status == 0 && orderId != null) {
                    OrderPickingUp(orderId);
                }
            }
        });
    }

    private void OrderPickingUp(String id) {
        // The listeners report to the screen through this cast and the request is tagged with its
        // request tag, so mActivity must implement IBaseView or the cast throws.
        final IBaseView mView = (IBaseView) mActivity;
        Map<String, String> maps = API.getUserTokenMap();
        maps.put("id", id);
        ZmStringRequest request = new ZmStringRequest("https://www.app.example/IndexService.asmx/OrderPickingUp", maps, new VolleySuccessListener(mView, "订单提货", 3) {

            @Override
            public void onSuccessResponse(String result) {
                // Setting status to 1 makes later taps fail the check in the click listener, so
                // the same order is not picked up twice.
                status = 1;
                tv_submit.setTextColor(getResources().getColor(R.color.colorText));
                tv_submit.setText("电子券已使用");
                tv_submit.setBackgroundResource(R.drawable.shape_solid_gray_2dp_stroke_divider);
                // Notifies subscribers such as ExchangeOrderActivity that an order changed so they
                // can reload.
                BusProvider.getInstance().post(new OrderEvent());
            }
        }, new VolleyErrorListener(mView, "订单提货", ""));
        ZmVolley.request(request, mView.getRequestTag());
    }

    @Override
    public void initData() {
        Map<String, String> maps = API.getUserTokenMap();
        maps.put("id", id);
        ZmStringRequest request = new ZmStringRequest("https://www.app.example/MyService.asmx/GetBuyDetail", maps, new VolleyDatasListener<ExchangeOrderDetails>(this, "订单详情", ExchangeOrderDetails.class) {

            @Override
            public void onDatasResponse(List<ExchangeOrderDetails> datas) {
                // Only the first item is used; an empty or null list leaves the screen unfilled
                // and orderId null.
                if (datas != null && datas.size() > 0) {
                    setData(datas.get(0));
                }
            }
        }, new VolleyErrorListener(this, "订单详情") {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only defers to the base error handling; nothing is retried.
                super.onErrorResponse(error);
            }
        });
        ZmVolley.request(request, REQUEST_TAG);
    }

    private void setData(ExchangeOrderDetails data) {
        status = data.BuyStatus;
        orderId = data.Id;
        // Name, avatar and sex come from locally stored user data, not from the order response.
        tv_user_name.setText((String) SpUtils.getData(mActivity, "user_nick_name", ""));
        // Both the stored avatar path and the returned goods image path are appended to a fixed
        // host prefix before loading.
        MyApplication.imageLoader.loadImage("http://www.app.example" + (String) SpUtils.getData(mActivity, "user_avatar", ""), iv_user_avatar);
        MyApplication.imageLoader.loadImage("http://www.app.example" + data.GoodsImg, iv_goods_cover);
        tv_goods_name.setText(data.GoodsName);
        tv_pay.setText("实付" + data.GoodsPrice + "蜂蜜");
        // Only BuyType 1 sets the type label; other values leave it unchanged.
        if (data.BuyType == 1) {
            tv_change_type.setText("兑换类型: 电子券");
        }
        tv_change_time.setText("兑换时间: " + data.AddTime);
        tv_phone.setText("商家电话: " + data.Phone);
        tv_address.setText(data.Address);
        tv_data_add_time.setText(data.CouponTime);
        tv_day.setText("有效期" + data.Days + "天");
        tv_full_money.setText(data.CouponName);
        tv_price.setText(SpannableStringUtils.getBuilder("¥ ").append(data.CouponMoney).setProportion(2).create());
        tv_uses_type.setText(data.CouponExplain);

        // A missing stored sex defaults to -1 and, like any value other than 1 or 2, clears the
        // side icon.
        switch ((int) SpUtils.getData(mActivity, "user_sex", -1)) {
            case 1:// 男
                tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_men, 0);
                break;
            case 2: //女
                tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_women, 0);
                break;
            default:
                tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
        // Statuses other than 0 and 1 leave the button unchanged.
        if (data.BuyStatus == 0) {
            tv_submit.setTextColor(getResources().getColor(R.color.colorWhite));
            tv_submit.setText("使用电子券");
            tv_submit.setBackgroundResource(R.drawable.shape_solid_theme_2dp);
        } else if (data.BuyStatus == 1) {
            tv_submit.setTextColor(getResources().getColor(R.color.colorText));
            tv_submit.setText("电子券已使用");
            tv_submit.setBackgroundResource(R.drawable.shape_solid_gray_2dp_stroke_divider);
        }
    }
}

/*
 * Sells a VIP membership. initData loads the explanation HTML and price, the open button shows a
 * pay-type dialog, and the chosen type drives a BuyVIP request. BasePayActivity supplies
 * dialogPay, the loading helpers and REQUEST_TAG, and it calls back into getPayType, paySuccess,
 * payFailed and payFinish. For a payType other than 0, getPayType runs twice: first with no order,
 * which places the purchase, then with the returned order, which it hands to the base class. All
 * three payment outcomes simply close the screen.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BasePayActivity;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.net.API;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MedalVIPActivity extends BasePayActivity implements View.OnClickListener {
    /**
     * Holds the price from the last explanation response. It stays 0.0 until that response is
     * parsed, so a tap before then passes 0 to the pay dialog.
     */
    private double price;
    @Bind(R.id.tv_price)
    TextView tv_price;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_open_vip_now)
    TextView tv_open_vip_now;
    @Bind(R.id.web_view_vip)
    WebView web_view_vip;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setTitle("勋章VIP").setBackImage(R.drawable.back_black).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_medal_vip);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Map<String, String> params = API.getUserTokenMap();
        ZmVolley.request(new ZmStringRequest("http://www.app-server.example/SessionService.asmx/GetVipExplain"
                , params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject1 = new JSONObject(s).getJSONArray("Data").getJSONObject(0);
                    setWebData(web_view_vip, jsonObject1.getString("VipExplain"));
                    // Stored unscaled here; onClick multiplies it by 100 when it opens the dialog.
                    price = jsonObject1.getDouble("VipPrice");
                    tv_price.setText("￥" + jsonObject1.getDouble("VipPrice"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoading();
                AtyUtils.showShort(mActivity, "网络异常，请稍后再试", false);
            }
        }));
    }

    public void setWebData(WebView webView, String Contents) {
        webView.getSettings().setSupportZoom(false);
        webView.loadDataWithBaseURL(null, "<style> img { max-width:100% ; height:auto;} </style>" + "<div style=\"margin:0 " +
                "10px;\">" + Contents, "text/html", "UTF-8", null);
    }

    @Override
    @OnClick({R.id.tv_open_vip_now,})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_vip_now:
                // The amount is the price times 100, so a price of 9.9 becomes about 990 before it
                // passes through AtyUtils.get2Point and Double.valueOf. The null third argument
                // means no order is passed at this point.
                dialogPay.showPayTypeDialog(true, Double.valueOf(AtyUtils.get2Point(price*100)), null);
                break;
        }
    }

    private int payType;
    private String paypwd;

    /**
     * A null order starts a purchase: the type and password are kept and PayTheMoney is called. A
     * non-null order, which PayTheMoney supplies after the server answers, goes to
     * BasePayActivity's own handling.
     */
    @Override
    public void getPayType(int payType, AddOrder order, String paypwd) {
        if (order == null) {
            this.payType = payType;
            this.paypwd = paypwd;
            PayTheMoney(payType, paypwd);
        } else {
            super.getPayType(payType, order, paypwd);
        }
    }

    private void PayTheMoney(final int payType, final String payPwd) {
        showLoading("正在支付");
        Map<String, String> params = API.getUserTokenMap();
        params.put("payType", String.valueOf(payType));
        params.put("payPwd", payPwd);
        ZmVolley.request(new ZmStringRequest("https://www.app-server.example/MyService.asmx/BuyVIP", params, new VolleyDatasListener<AddOrder>(this,
                "勋章VIP", 3, AddOrder.class) {
            @Override
            public void onDatasResponse(List<AddOrder> datas) {
                dismissLoading();
                // A null or empty list only dismisses the loading indicator; the screen stays open
                // with no message.
                if (datas != null && datas.size() > 0) {
                    // payType 0 is treated as finished as soon as the server answers. Any other
                    // type re-enters getPayType with the first returned order, which now takes the
                    // super branch.
                    if (payType == 0) {
                        AtyUtils.showShort(mActivity, "开通成功", false);
                        finish();
                    } else {
                        getPayType(payType, datas.get(0), payPwd);
                    }
                }
            }
        }, new VolleyErrorListener(this, "勋章VIP", "购买VIP失败，请稍后重试！")), REQUEST_TAG);
    }

    @Override
    public void onDismiss(boolean isConfirm) {

    }

    /**
     * Success, failure and completion all just finish the activity.
     */
    @Override
    public void paySuccess() {
        finish();
    }

    @Override
    public void payFailed() {
        finish();
    }

    @Override
    public void payFinish() {
        finish();
    }
}

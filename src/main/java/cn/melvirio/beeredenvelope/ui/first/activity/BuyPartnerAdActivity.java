/*
 * Rents an official ad position for a chosen number of days and pays for it. initData sets the day
 * count to 1 and asks the presenter for the unit price and the maximum days. The minus and plus
 * buttons keep the count between 1 and that maximum and redraw the total. Paying takes two calls
 * to getPayType. The pay dialog first reports the chosen method with no order, and the presenter
 * is asked to create one. The success callbacks then call getPayType again with the new order,
 * which hands it to BasePayActivity.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BasePayActivity;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.bean.BuyAdvertisingInfo;
import cn.melvirio.beeredenvelope.presenter.BuyPartnerAdPresenter;
import cn.melvirio.beeredenvelope.ui.WebViewActivity;
import cn.melvirio.beeredenvelope.view.BuyPartnerAdView;

public class BuyPartnerAdActivity extends BasePayActivity<BuyPartnerAdPresenter> implements BuyPartnerAdView, View.OnClickListener {
    private String id;//官方广告位Id

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("租广告位")
                .setMenuImage(R.drawable.ic_menu_help_center)
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 3));
                    }

                }).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_buy_partner_ad);
    }

    private TextView tv_ad_price;//广告位单价
    private TextView tv_pay_price;//实付款金额
    private ImageView iv_jian;
    private TextView tv_ad_count;//租赁天数
    private ImageView iv_jia;
    private TextView tv_ad_day;//广告位可租赁天数
    private TextView tv_buy_ad;//支付按钮

    @Override
    public void initView() {
        tv_ad_price = (TextView) findViewById(R.id.tv_ad_price);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        iv_jian = (ImageView) findViewById(R.id.iv_jian);
        tv_ad_count = (TextView) findViewById(R.id.tv_ad_count);
        iv_jia = (ImageView) findViewById(R.id.iv_jia);
        tv_ad_day = (TextView) findViewById(R.id.tv_ad_day);
        tv_buy_ad = (TextView) findViewById(R.id.tv_buy_ad);

        iv_jian.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        tv_buy_ad.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_jian:
                // The count never goes below 1.
                if (this.count == 1) {
                    AtyUtils.showShort(mActivity, "最少购买1天", false);
                    return;
                }
                this.count--;
                setPayPrice();
                tv_ad_count.setText(String.valueOf(this.count));
                break;
            case R.id.iv_jia:
                // Before setBuyAdvertisingInfo arrives, max is 0, so plus is refused with "最多购买0天"
                // until the limits load.
                if (this.count >= this.max) {
                    AtyUtils.showShort(mActivity, "最多购买" + this.max + "天", false);
                    return;
                }
                this.count++;
                setPayPrice();
                tv_ad_count.setText(String.valueOf(this.count));
                break;
            case R.id.tv_buy_ad:
                // The dialog gets the total multiplied by 100. For example, price 2.5 and count 3
                // give 750, which is formatted by get2Point and then parsed back to a double.
                dialogPay.showPayTypeDialog(true, Double.valueOf(AtyUtils.get2Point(price * count * 100)), order);
                break;
        }
    }

    private AddOrder order;
    private int mPayType;
    private String mpaypwd;

    @Override
    public void getPayType(int payType, AddOrder order, String pwd) {
        // A null order marks the first call. The pay type and password are kept for the second
        // call, and the presenter is asked to create the order for id and count.
        if (order == null) {
            this.order = order;
            mPayType = payType;
            mpaypwd = pwd;
            mPresenter.buyPartnerAd(id, count + "", mPayType, mpaypwd);
        } else {
            // When the call comes from buyPartnerAdSuccess or bespeakPartnerAdSuccess with an
            // order, payment is left to BasePayActivity.
            super.getPayType(payType, order, pwd);
        }
    }

    @Override
    public BuyPartnerAdPresenter initPresenter() {
        return new BuyPartnerAdPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        count = 1;
        mPresenter.getBuyAdvertisingInfo(id);
    }

    private int max;//可租赁天数
    private double price;//广告位单价
    private int count;//租赁天数

    @Override
    public void setBuyAdvertisingInfo(BuyAdvertisingInfo data) {
        // A null reply leaves price and max at 0.
        if (data != null) {
            max = data.MaxBuyDays;
            price = data.Price;
            tv_ad_price.setText("每天单价为" + AtyUtils.get2Point(price) + "元");
            setPayPrice();
            tv_ad_count.setText(String.valueOf(count));
            tv_ad_day.setText("最多可购买" + max + "天");
        }
    }

    private void setPayPrice() {
        // Shows the total with a smaller currency sign. For example, price 2.5 and count 3 give
        // 7.5, which is then formatted by get2Point.
        tv_pay_price.setText(SpannableStringUtils.getBuilder("¥").setProportion(0.4f).
                append(" ").append(AtyUtils.get2Point(price * count)).create());
    }

    @Override
    public void buyPartnerAdSuccess(AddOrder order) {
        getPayType(mPayType, order, mpaypwd);
    }

    @Override
    public void bespeakPartnerAdSuccess(AddOrder order) {
        getPayType(mPayType, order, mpaypwd);
    }

    /**
     * Only sets the result. Closing happens in payFinish or onDismiss.
     */
    @Override
    public void paySuccess() {
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void payFailed() {

    }

    @Override
    public void payFinish() {
        this.finish();
    }

    @Override
    public void onDismiss(boolean isAsyn) {
        // Closes only when isAsyn is false.
        if (!isAsyn) {
            this.finish();
        }
    }

}

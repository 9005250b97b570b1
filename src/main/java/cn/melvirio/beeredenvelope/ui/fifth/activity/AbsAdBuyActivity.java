/*
 * Runs the shared screen for buying an ad slot. It reads the slot type from the launching intent,
 * shows a container layout and places a subclass-built form inside it, and keeps the selected
 * province, city and county IDs. The presenter loads the slot data for that type and passes it to
 * the subclass through setDataBean; choosing an area in the wheel dialog updates the IDs and calls
 * initSetAreaData. Buying happens in two steps: the order request is made with a stored pay type
 * and password, then buyRedEnvelopeAdSuccess feeds the returned order back into getPayType for
 * payment. A successful payment sets RESULT_OK and a finished payment closes the screen.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BasePayActivity;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.bean.GetBidAdvertList;
import cn.melvirio.beeredenvelope.dialog.AreaWheelDialog3;
import cn.melvirio.beeredenvelope.presenter.AdBuyPresenter;
import cn.melvirio.beeredenvelope.view.BuyRedEnvelopeAdView;

public abstract class AbsAdBuyActivity extends BasePayActivity<AdBuyPresenter> implements BuyRedEnvelopeAdView, View.OnClickListener, AreaWheelDialog3.OnGetAddressAreaListener {
    /**
     * Slot type from the intent, 1 when the extra is absent; the area dialog, the presenter
     * request and the subclass form all read it.
     */
    public int type;
    /**
     * These start as "0" and are replaced in initView by the application-wide current area, then
     * by each dialog selection.
     */
    public String ProvinceId = "0";
    public String CityId = "0";
    public String CountyId = "0";
    /**
     * Number of days being bought; it starts at 1, and subclasses change it and multiply it by the
     * daily price.
     */
    public int count = 1;
    /**
     * Kept between creating the order and paying, so the pay step can reuse what the user chose in
     * the dialog.
     */
    public AddOrder mOrder;
    public int mPayType;
    public String mPaypwd;

    public TextView tv_ad_area;
    public TextView tv_buy_ad;
    private FrameLayout fl_ad_buy_fragment;
    private AreaWheelDialog3 dialogArea;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 1);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("广告位购买")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_buy_red_envelope_ad);
    }

    @Override
    public void initView() {
        tv_ad_area = (TextView) findViewById(R.id.tv_ad_area);
        tv_ad_area.setOnClickListener(this);
        tv_buy_ad = (TextView) findViewById(R.id.tv_buy_ad);
        tv_buy_ad.setOnClickListener(this);
        fl_ad_buy_fragment = (FrameLayout) findViewById(R.id.fl_ad_buy_fragment);
        fl_ad_buy_fragment.addView(initAdBuyView());

        // The dialog is built with the slot type, so type must already be read from the intent at
        // this point.
        dialogArea = new AreaWheelDialog3(mActivity, type);
        dialogArea.setOnAddressAreaListener(this);
        tv_ad_area.setText(MyApplication.ProvinceName + MyApplication.CityName + MyApplication.CountyName);
        ProvinceId = MyApplication.provinceId;
        CityId = MyApplication.cityId;
        CountyId = MyApplication.countyId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ad_area:
                dialogArea.showDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public AdBuyPresenter initPresenter() {
        return new AdBuyPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void onGetAddressArea(String provinceId, String cityId, String countyId, String provinceName, String cityName, String countyName) {
        ProvinceId = provinceId;
        CityId = cityId;
        CountyId = countyId;
        // After the IDs change, initSetAreaData lets the subclass reload price or bid data for the
        // new area.
        tv_ad_area.setText(provinceName + cityName + countyName);
        initSetAreaData();
    }

    @Override
    public void initData() {
        mPresenter.getAdListData(type);
    }

    @Override
    public void getAdAdDataSuccess(GetBidAdvertList datas) {
        // A null result leaves the form unchanged, so subclasses never get a null in setDataBean.
        if (datas != null) {
            setDataBean(datas);
        }
    }

    @Override
    public void buyRedEnvelopeAdSuccess(AddOrder order) {
        if (order != null) {
            // The pay type and password come from the fields stored when the order was requested,
            // not from the order itself.
            getPayType(mPayType, order, mPaypwd);
        }
    }

    @Override
    public void onDismiss(boolean isConfirm) {

    }

    @Override
    public void paySuccess() {
        // Only the result is set here; payFinish closes the screen afterwards.
        setResult(RESULT_OK, new Intent());
    }

    @Override
    public void payFailed() {

    }

    @Override
    public void payFinish() {
        finish();
    }

    public abstract View initAdBuyView();

    public abstract void setDataBean(GetBidAdvertList datas);

    public abstract void initSetAreaData();
}

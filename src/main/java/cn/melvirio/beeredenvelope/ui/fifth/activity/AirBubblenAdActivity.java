/*
 * Buys a bubble ad slot: the user picks a location through ChooseLocationActivity, a start and an
 * end date through one shared date dialog, and an image, then confirms. Confirming checks those in
 * order, requires at least 30 days and loaded slot data, and opens the pay-type dialog with the
 * total times 100. The chosen pay type returns through getPayType, which posts the purchase in
 * submit. The total is days times dataBean.Money, where days changes only as a side effect of
 * getDays and dataBean arrives through setDataBean. The types field tells onCallback which of the
 * two dates the dialog just produced.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.bean.BroadcastBuyResult;
import cn.melvirio.beeredenvelope.bean.GetBidAdvertList;
import cn.melvirio.beeredenvelope.dialog.ChooseDateDialog;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.third.activity.ChooseLocationActivity;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 气泡广告位购买
 */
public class AirBubblenAdActivity extends AbsAdBuyActivity implements View.OnClickListener,OnCallbackListener {

    @Bind(R.id.tv_position)
    TextView tv_position;
    @Bind(R.id.tv_date_start)
    TextView tv_date_start;
    @Bind(R.id.tv_date_end)
    TextView tv_date_end;
    @Bind(R.id.iv_image)
    ImageView iv_image;
    @Bind(R.id.tv_upload)
    TextView tv_upload;
    @Bind(R.id.tv_price)
    TextView tv_price;

    private ChooseDateDialog dialogDate;// 选择时间弹出框

    /**
     * 1 while the start date is being chosen, 2 for the end date; any other value makes onCallback
     * ignore the pick.
     */
    private int types;
    /**
     * A latitude and a longitude that are both 0 count as no location chosen, which confirming
     * rejects.
     */
    private double longitude;
    private double latitude;
    /**
     * Base64 text of the last non-null bitmap picked; empty means no image yet.
     */
    private String adImage = "";

    private String[] scopeStr = {"", "一公里", "三公里", "五公里", "全区县", "全市", "全省", "全国"};
    private String province;
    private String city;
    private String district;

    private String address;
    private int scope;

    /**
     * Both dates stay empty until picked, then hold yyyy-MM-dd text that getDays parses.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Written only by a successful getDays; a failed parse leaves the previous value.
     */
    private long days;
    public GetBidAdvertList dataBean;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("气泡广告位购买")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_air_bubbles);
    }

    @Override
    public void initView() {

    }

    @Override
    public View initAdBuyView() {
        return View.inflate(mActivity, R.layout.activity_air_bubbles, null);
    }

    @Override
    public void initSetAreaData() {
        mPresenter.getAdListData(type);
    }

    @Override
    public void setDataBean(GetBidAdvertList datas){
        // Prices with whatever days holds now; if no end date has been picked it is 0, so the
        // shown total is 0 times Money until onCallback reprices.
        dataBean = datas;
        tv_price.setText("需支付：" + SpannableStringUtils.getBuilder("￥").append(AtyUtils.get2Point(days * dataBean.Money)).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)).create());
    }

    /**
     * A null bitmap leaves the earlier image in place. adImage stays empty until a bitmap
     * arrives, which the upload check rejects.
     */
    @Override
    public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
        if (imageBitmap != null) {
            adImage = bitmapToBase64(imageBitmap);
            iv_image.setImageBitmap(imageBitmap);
        }
    }

    @Override
    public void getImageBitmap(Bitmap imageBitmap) {
    }

    /**
     * Relies on the onClick checks having passed, so location, image, both dates and dataBean are
     * set, and on getPayType having stored mPayType and mPaypwd.
     */
    private void submit() {
        showLoading("正在购买广告位。。。");
        IBaseView mView = (IBaseView) mActivity;
        Map<String, String> params = API.getUserTokenMap();
        params.put("imgUrl", API.base64ToArray(adImage));
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        // Same formula as the displayed total and not times 100, unlike the amount given to the
        // pay-type dialog.
        params.put("money", AtyUtils.get2Point(days * dataBean.Money));
        params.put("payType", mPayType + "");
        params.put("payPwd", mPaypwd);
        params.put("starTime", startTime);
        params.put("endTime", endTime);

        ZmVolley.request(new ZmStringRequest("https://api.example/QueenBeeService.asmx/BuyBubble", params, new VolleySuccessListener(mView,
                "购买气泡广告位", 3) {
            @Override
            public void onSuccessResponse(String response) {
                BroadcastBuyResult bean = new Gson().fromJson(response, BroadcastBuyResult.class);
                // Only a success code acts: pay type 0 toasts and closes the screen, and any other
                // pay type hands the first Data entry to buyRedEnvelopeAdSuccess, so Data must
                // then hold at least one entry.
                if (bean.Code == JsonUtils.CODE_SUCCESS) {
                    if (mPayType == 0) {
                        AtyUtils.showShort(mActivity, "购买成功", false);
                        finish();
                    } else {
                        buyRedEnvelopeAdSuccess(bean.Data.get(0));
                    }
                }
            }
        }, new VolleyErrorListener(mView, "购买气泡广告位", "")), mView.getRequestTag());
    }

    @Override
    @OnClick({R.id.tv_position, R.id.tv_date_start, R.id.tv_date_end, R.id.iv_image, R.id.tv_upload})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_position://发布位置
                // Request code 2 is the case onActivityResult handles for the chosen location.
                startActivityForResult(new Intent(mActivity, ChooseLocationActivity.class).putExtra("type", 1), 2);
                break;
            case R.id.tv_date_start://开始日期
                types = 1;
                // The dialog is created on first use and reused; since both dates share it, types
                // must be set before it is shown.
                if (dialogDate == null) {
                    dialogDate = new ChooseDateDialog(mActivity, this);
                }
                dialogDate.showChooseDateDialog(3);
                break;
            case R.id.tv_date_end://结束日期
                types = 2;
                if (dialogDate == null) {
                    dialogDate = new ChooseDateDialog(mActivity, this);
                }
                dialogDate.showChooseDateDialog(3);
                break;
            case R.id.iv_image://设置图像
                dialogUpload.showDialog();
                break;
            case R.id.tv_upload://确认发布
                // Checks run in this order, and the first failure toasts and stops, so one tap
                // reports one missing item.
                if (longitude == 0 && latitude == 0) {
                    AtyUtils.showShort(mActivity, "请选择位置", false);
                    return;
                } else if (TextUtils.isEmpty(adImage)) {
                    AtyUtils.showShort(mActivity, "请选择图片", false);
                    return;
                } else if (TextUtils.isEmpty(startTime)) {
                    AtyUtils.showShort(mActivity, "请选择购买开始时间", false);
                    return;
                } else if (TextUtils.isEmpty(endTime)) {
                    AtyUtils.showShort(mActivity, "请选择购买结束时间", false);
                    return;
                }else if(getDays() < 30){
                    AtyUtils.showShort(mActivity, "最少购买30天", false);
                    return;
                }else if(dataBean == null){// 广告位数据未返回，无单价可算
                    return;
                }
                // The amount is the total times 100: 30 days at a Money of 1.5 gives 45, passed as
                // 4500.
                dialogPay.showPayTypeDialog(true, Double.valueOf(AtyUtils.get2Point(days * dataBean.Money * 100)), mOrder);
                break;

        }
    }

    @Override
    public void getPayType(int payType, AddOrder order, String paypwd){
        if(order == null){
            mOrder = order;
            mPayType = payType;
            mPaypwd = paypwd;
            submit();
        }else {
            super.getPayType(payType, order, paypwd);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent returns before the result code is checked, leaving the
        // earlier location in place.
        if (data == null) return;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2://设置位置
                    scope = data.getIntExtra("scope", 0);
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    district = data.getStringExtra("district");
                    address = data.getStringExtra("address");
                    // Missing coordinates default to 0, so a result without them reads as no
                    // location and confirming is refused.
                    latitude = data.getDoubleExtra("latitude", 0);
                    longitude = data.getDoubleExtra("longitude", 0);
                    tv_position.setText(address);
                    break;
            }
        }

    }

    @Override
    public void onCallback(int type, Object... obj) {
        // obj[1] to obj[3] must be Integers in year, month, day order, or the casts throw; obj[0]
        // and type are not read.
        int year = (int) obj[1];
        int month = (int) obj[2];
        int day = (int) obj[3];
        if (types == 1) {// 开始时间
            startTime = year + "-" + AtyUtils.formatInt(month) + "-" + AtyUtils.formatInt(day);
            tv_date_start.setText(startTime);
        } else if (types == 2) {// 结束时间
            endTime = year + "-" + AtyUtils.formatInt(month) + "-" + AtyUtils.formatInt(day);
            tv_date_end.setText(endTime);
            // Called for its side effect on days. Only picking the end date refreshes the price; before
            // the ad data has arrived, setDataBean shows it with these days.
            getDays();
            if (dataBean != null) {
                tv_price.setText("需支付：" + SpannableStringUtils.getBuilder("￥").append(AtyUtils.get2Point(days * dataBean.Money)).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)).create());
            }
        }
    }

    // 计算开始与结束日期相差的天数，解析失败时返回 0
    private long getDays(){
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // 按 UTC 解析，夏令时切换不会让相差的毫秒数少一小时
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        GregorianCalendar gc = new GregorianCalendar();
        Date d1;
        try {
            // An empty or unparsable endTime or startTime throws here, so until both are picked
            // the method returns 0.
            d1 = df.parse(endTime);
            Date d2 = df.parse(startTime);

            // Whole days by truncating division: equal dates give 0, and an end before the start
            // gives a negative count, both below the 30-day minimum.
            days = (d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
            // Returns 0 without touching days, so onCallback then prices with the previous days
            // value.
            return 0;
        }

        return days;
    }
}

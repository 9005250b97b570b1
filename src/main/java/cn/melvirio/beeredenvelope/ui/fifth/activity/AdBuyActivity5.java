/*
 * Runs the broadcast-ad purchase screen. The user picks a date (from the dialog or a day tab) and
 * an hour. The minute slots for that hour in the chosen province, city and county are then fetched
 * and shown in a ten-column grid, and each ticked slot costs the per-slot price. mYear, mManth,
 * mDay and mHour are shared state that every slot request and the purchase payload read, so each
 * date or hour change must update them before getMinuteData runs. initAdBuyView must run before
 * initData, because initData writes to the views it looks up. Paying goes through the inherited
 * pay dialog; getPayType then posts the text and the selected minutes, and a success reloads the
 * slots and clears the form.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.BuyBroadcastAdAdapter;
import cn.melvirio.beeredenvelope.bean.AdBuyBean4;
import cn.melvirio.beeredenvelope.bean.AdBuyBean4Submit;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.bean.BroadcastBuyResult;
import cn.melvirio.beeredenvelope.bean.BuyBroadcastAd;
import cn.melvirio.beeredenvelope.bean.GetBidAdvertList;
import cn.melvirio.beeredenvelope.dialog.ChooseDateDialog;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.utils.DateUtils;
import cn.melvirio.beeredenvelope.widget.MyTabLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Serves as its own listener for grid item clicks, day tabs and the date dialog's callback. It
 * relies on the inherited ProvinceId, CityId, CountyId, dialogPay, mOrder, mPayType and mPaypwd.
 */
public class AdBuyActivity5 extends AbsAdBuyActivity implements BaseQuickAdapter.OnItemChildClickListener, TabLayout.OnTabSelectedListener, OnCallbackListener {

    private CheckBox cb_all_selected;
    private MyTabLayout tabLayout;
    private RelativeLayout ll_time;
    /**
     * The two lists line up index for index with the tabs: daysList holds the tab labels, and days
     * holds the bare day numbers that onTabSelected parses back.
     */
    private List<String> days, daysList;
    private ImageView iv_down, iv_up;
    private TextView tv_time, tv_time_hh, tv_pay_price;
    private NoScrollRecyclerView rv_time;
    private ChooseDateDialog dialogDate;
    /**
     * mManth is 1-based (Calendar month + 1); mHour stays within 0–23 because of the bounds in
     * onClick.
     */
    private int mYear, mManth, mDay, mHour;

    private BuyBroadcastAdAdapter buyBroadcastAdAdapter;
    /**
     * Replaced wholesale by every fetch, so ticked slots are lost when the date or hour changes.
     */
    private List<AdBuyBean4> MinuteList = new ArrayList<>();
    private boolean isAllCheck;
    /**
     * Per-slot price taken from the latest slot response; the total is the number of ticked slots
     * times this value.
     */
    private double price = 0;
    /**
     * Set once in initData; all "already past" checks compare against this snapshot, not the live
     * clock.
     */
    private Calendar now;
    private EditText et_content;
    /**
     * Tab index delivered by the date dialog callback (values[5]) and selected by tabScrollView.
     */
    private int position;

    @Override
    public View initAdBuyView() {
        View ll_content = View.inflate(mActivity, R.layout.activity_ad_buy5, null);
        ll_time = (RelativeLayout) ll_content.findViewById(R.id.ll_time);
        tv_time = (TextView) ll_content.findViewById(R.id.tv_time);
        tabLayout = (MyTabLayout) ll_content.findViewById(R.id.tabLayout);
        rv_time = (NoScrollRecyclerView) ll_content.findViewById(R.id.rv_time);
        // Ten columns per row in the minute grid.
        rv_time.setLayoutManager(new GridLayoutManager(mActivity, 10));
        cb_all_selected = (CheckBox) ll_content.findViewById(R.id.cb_all_selected);
        iv_down = (ImageView) ll_content.findViewById(R.id.iv_down);
        tv_time_hh = (TextView) ll_content.findViewById(R.id.tv_time_hh);
        iv_up = (ImageView) ll_content.findViewById(R.id.iv_up);
        tv_pay_price = (TextView) ll_content.findViewById(R.id.tv_pay_price);
        et_content = (EditText) ll_content.findViewById(R.id.et_content);
        dialogDate = new ChooseDateDialog(mActivity, this);
        ll_time.setOnClickListener(this);
        iv_down.setOnClickListener(this);
        tv_time_hh.setOnClickListener(this);
        iv_up.setOnClickListener(this);
        return ll_content;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Works on a copy so that mHour is written only after the bounds checks pass.
        int hh = mHour;
        switch (v.getId()) {
            case R.id.ll_time: // 时间选择
                int year = now.get(Calendar.YEAR);
                // Opens the dialog on today's month and day, with years from the current one up to
                // 50 ahead.
                dialogDate.showChooseDateDialog(1, "选择时间", year, year, year + 50, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
                break;
            case R.id.iv_down:
                // On today's date with mHour at or before the current hour, the inner check
                // refuses the step (for example, now 14:xx with mHour 14 gives 14 <= 14). On other
                // dates the hour can go down until it reaches 0.
                if (mYear == now.get(Calendar.YEAR) && (now.get(Calendar.MONTH) + 1) == mManth && now.get(Calendar.DAY_OF_MONTH) == mDay && now.get(Calendar.HOUR_OF_DAY) >= mHour) {
                    if (hh <= now.get(Calendar.HOUR_OF_DAY)) {
                        AtyUtils.showShort(mActivity, "已过时间，无法选择！", false);
                        return;
                    }
                    hh--;
                    mHour = hh;
                    tv_time_hh.setText(mHour + "点");
                    getMinuteData();
                } else {
                    if (hh == 0) {
                        AtyUtils.showShort(mActivity, "0点了，请重选日期！", false);
                        return;
                    }
                    hh--;
                    mHour = hh;
                    tv_time_hh.setText(mHour + "点");
                    getMinuteData();
                }
                break;
            case R.id.iv_up:
                // The hour cannot go above 23; a later hour means picking another date.
                if (hh == 23) {
                    AtyUtils.showShort(mActivity, "23点了，请重选日期！", false);
                    return;
                }
                hh++;
                mHour = hh;
                tv_time_hh.setText(mHour + "点");
                getMinuteData();
                break;
            case R.id.tv_buy_ad:
                // Checks run in order: non-empty text, then slot data, then a non-zero total.
                if (TextUtils.isEmpty(et_content.getText())) {
                    AtyUtils.showShort(mActivity, "请输入广播内容", false);
                    return;
                }
                if (TextUtils.isEmpty(getDataInfo())) {
                    AtyUtils.showShort(mActivity, "请选择分钟时间", false);
                    return;
                }
                // get2Point returns "0.00" when no slot is ticked, because the total is count ×
                // price.
                if ("0.00".equals(getSelectedPrice(isAllCheck))) {
                    AtyUtils.showShort(mActivity, "请选择时间", false);
                    return;
                }
                // Scales the total by 100 before it goes to the pay dialog; for example, 3 slots
                // at 1.5 give "4.50", which becomes 450.0.
                double price = Double.valueOf(getSelectedPrice(isAllCheck)) * 100;
                dialogPay.showPayTypeDialog(true, Double.valueOf(AtyUtils.get2Point(price)), mOrder);
                break;
        }
    }

    @Override
    public void onCallback(int type, Object... values) {
        // Reads the dialog values by index: 1 is the year, 2 the month, 3 the day, 5 the tab
        // position; the type argument is ignored.
        position = (int) values[5];
        mYear = (int) values[1];
        mManth = (int) values[2];
        mDay = (int) values[3];
        tv_time.setText(mYear + "." + AtyUtils.formatInt(mManth) + "." + AtyUtils.formatInt(mDay));
        // For the current month the tabs start at today. For example, a 30-day month with today
        // the 28th runs i = 0..2 and builds three tabs, labelled with DateUtils.getOldDate at
        // offsets 0, 1 and 2.
        if (now.get(Calendar.YEAR) == mYear && (now.get(Calendar.MONTH) + 1) == mManth) {
            if (days.size() > 0 || daysList.size() > 0) {
                days.clear();
                daysList.clear();
                tabLayout.removeAllTabs();
            }
            for (int i = 0; i <= (getMonthOfDay(mYear, mManth) - now.get(Calendar.DAY_OF_MONTH)); i++) {
                String day = DateUtils.getOldDate(i, "dd");
                daysList.add(day + "号");
                days.add(day);
            }
            for (int i = 0; i < daysList.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(daysList.get(i)), i);
            }
            tabScrollView();
        } else {
            if (days.size() > 0 || daysList.size() > 0) {
                days.clear();
                daysList.clear();
                tabLayout.removeAllTabs();
            }
            // For any other month, every day from 1 to the month's length gets a tab.
            for (int i = 0; i < getMonthOfDay(mYear, mManth); i++) {
                daysList.add((i + 1) + "号");
                days.add((i + 1) + "");
            }
            for (int i = 0; i < daysList.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(daysList.get(i)), i);
            }
            tabScrollView();
        }
    }

    private void tabScrollView() {
        // Selects the tab after a 100 ms delay; selecting it fires onTabSelected, which sets mDay
        // and refetches the slots. The null check covers a position beyond the number of tabs.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != tabLayout.getTabAt(position)) {
                    tabLayout.getTabAt(position).select();
                }
            }
        }, 100);
    }

    @Override
    public void initSetAreaData() {
        // Refetches the slots with the current ProvinceId, CityId and CountyId.
        getMinuteData();
    }

    @Override
    public void initData() {
        now = Calendar.getInstance();
        mYear = now.get(Calendar.YEAR);
        mManth = now.get(Calendar.MONTH) + 1;
        mDay = now.get(Calendar.DAY_OF_MONTH);
        mHour = now.get(Calendar.HOUR_OF_DAY);
        tv_time_hh.setText(mHour + "点");
        tv_time.setText(mYear + "." + AtyUtils.formatInt(mManth) + "." + AtyUtils.formatInt(mDay));
        days = new ArrayList<>();
        daysList = new ArrayList<>();
        if (days.size() > 0 || daysList.size() > 0) {
            days.clear();
            daysList.clear();
            tabLayout.removeAllTabs();
        }
        // Same today-to-month-end tab build as in onCallback.
        for (int i = 0; i <= (getMonthOfDay(mYear, mManth) - now.get(Calendar.DAY_OF_MONTH)); i++) {
            String day = DateUtils.getOldDate(i, "dd");
            daysList.add(day + "号");
            days.add(day);
        }
        for (int i = 0; i < daysList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(daysList.get(i)), i);
        }
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first added tab does not fire onTabSelected; getMinuteData below does the first load
        // instead.
        tabLayout.addOnTabSelectedListener(this);
        cb_all_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking also clears every ticked, unbought slot and resets the shown total.
                isAllCheck = isChecked;
                setAllSelected(isChecked);
                tv_pay_price.setText("￥" + getSelectedPrice(isChecked));
            }
        });
        getMinuteData();
    }

    @Override
    public void setDataBean(GetBidAdvertList datas) {

    }

    private void getMinuteData() {
        Map<String, String> map = API.getUserTokenMap();
        map.put("provinceId", ProvinceId);
        map.put("cityId", CityId);
        map.put("countyId", CountyId);
        // The date is sent as year-month-day without zero padding, with the hour as a plain
        // number.
        map.put("buyTime", mYear + "-" + mManth + "-" + mDay);
        map.put("hours", mHour + "");
        ZmStringRequest request = new ZmStringRequest("http://www.service.example/QueenBeeService.asmx/GetBroadcastInfo", map, new VolleyDatasListener<BuyBroadcastAd>(this, "广播广告位", BuyBroadcastAd.class) {

            @Override
            public void onDatasResponse(List<BuyBroadcastAd> datas) {
                // A null or empty response leaves the previous slots and price untouched.
                if (datas != null && datas.size() > 0) {
                    MinuteList = datas.get(0).MinuList;
                    for (AdBuyBean4 data : MinuteList) {
                        // On today's date at or before the current hour, minutes at or before the
                        // current minute are flagged IsBuy. setAllSelected then skips them.
                        if (mYear == now.get(Calendar.YEAR) && (now.get(Calendar.MONTH) + 1) == mManth && now.get(Calendar.DAY_OF_MONTH) == mDay && now.get(Calendar.HOUR_OF_DAY) >= mHour) {
                            if (now.get(Calendar.MINUTE) >= data.MinuteNum) {
                                data.IsBuy = true;
                            }
                        }
                    }
                    // The per-slot price comes only from the first element.
                    price = datas.get(0).Price;
                    tv_pay_price.setText("￥" + AtyUtils.get2Point(price));
                    setMinuteData();
                }
            }
        }, new VolleyErrorListener(this, "广播广告位"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    private void setMinuteData() {
        // Builds a new adapter on every fetch, bound to the current MinuteList.
        buyBroadcastAdAdapter = new BuyBroadcastAdAdapter(R.layout.item_time_mm, MinuteList);
        buyBroadcastAdAdapter.setOnItemChildClickListener(this);
        rv_time.setAdapter(buyBroadcastAdAdapter);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position indexes into days. The hour resets to the current hour only when the
        // chosen day is today; otherwise the previous hour is kept.
        mDay = Integer.valueOf(days.get(tab.getPosition()));
        tv_time.setText(mYear + "." + AtyUtils.formatInt(mManth) + "." + AtyUtils.formatInt(mDay));
        if (mYear == now.get(Calendar.YEAR) && mManth == (now.get(Calendar.MONTH) + 1) && mDay == now.get(Calendar.DAY_OF_MONTH)) {
            mHour = now.get(Calendar.HOUR_OF_DAY);
            tv_time_hh.setText(mHour + "点");
        }
        getMinuteData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Flips the slot's flag, recomputes the total from all flags, and pushes the same list
        // back to the adapter.
        MinuteList.get(position).IsSelected = !MinuteList.get(position).IsSelected;
        tv_pay_price.setText("￥" + getSelectedPrice(isAllCheck));
        buyBroadcastAdAdapter.setNewData(MinuteList);
    }

    private String getSelectedPrice(boolean isAllCheck) {
        int count = 0;
        for (AdBuyBean4 data : MinuteList) {
            if (data.IsSelected) {
                count++;
            }
        }
        // Multiplies the number of ticked slots by price; for example, 4 ticked at 2.0 gives
        // "8.00".
        return AtyUtils.get2Point((count * price));
    }

    private List<String> getSelectedMM() {
        List<String> mmList = new ArrayList<>();
        for (AdBuyBean4 data : MinuteList) {
            if (data.IsSelected) {
                mmList.add(data.MinuteNum + "");
            }
        }
        return mmList;
    }

    /**
     * Builds a JSON array holding one object with BuyTime, Hour and the ticked minute numbers.
     */
    private String getDataInfo() {
        List<AdBuyBean4Submit> submits = new ArrayList<>();
        AdBuyBean4Submit submit = new AdBuyBean4Submit();
        submit.BuyTime = mYear + "-" + mManth + "-" + mDay;
        submit.Hour = mHour + "";
        submit.MinuteList = getSelectedMM();
        submits.add(submit);
        return JSON.toJSONString(submits);
    }

    private void setAllSelected(boolean IsSelected) {
        for (int i = 0; i < MinuteList.size(); i++) {
            // Slots already flagged IsBuy keep their current selection state.
            if (!MinuteList.get(i).IsBuy) {
                MinuteList.get(i).IsSelected = IsSelected;
            }
        }
        // Before the first response arrives, no adapter exists yet.
        if (buyBroadcastAdAdapter != null) {
            buyBroadcastAdAdapter.setNewData(MinuteList);
        }
    }

    /**
     * @param year  2017
     * @param month 1-12
     * @return month天数
     */
    private int getMonthOfDay(int year, int month) {
        int day;
        // Gregorian leap rule: years divisible by 4 but not 100, or divisible by 400, give
        // February 29 days.
        if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) { //闰年
            day = 29;
        } else {  //不是闰年
            day = 28;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            // February keeps the 28 or 29 set above; a month outside 1–12 yields 0.
            case 2:
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                day = 30;
                break;
            default:
                day = 0;
                break;
        }
        return day;
    }

    @Override
    public void getPayType(int payType, AddOrder order, String paypwd) {
        // A null order starts a new broadcast purchase with the chosen pay type and password; a
        // non-null order is handled by the base class.
        if (order == null) {
            mOrder = order;
            mPayType = payType;
            mPaypwd = paypwd;
            showLoading("正在购买广播广告位...");
            buyAdSubmit();
        } else {
            super.getPayType(payType, order, paypwd);
        }
    }

    private void buyAdSubmit() {
        Map<String, String> map = API.getUserTokenMap();
        map.put("provinceId", ProvinceId);
        map.put("cityId", CityId);
        map.put("countyId", CountyId);
        map.put("contents", AtyUtils.getText(et_content));
        map.put("dataInfo", getDataInfo());
        map.put("money", getSelectedPrice(isAllCheck));
        map.put("payType", mPayType + "");
        map.put("payPwd", mPaypwd);
        ZmStringRequest request = new ZmStringRequest("https://www.service.example/QueenBeeService.asmx/BuyBroadcast", map, new VolleySuccessListener(this, "购买广播广告位", 2) {
            @Override
            public void onSuccessResponse(String response) {
                dismissLoading();
                BroadcastBuyResult bean = new Gson().fromJson(response, BroadcastBuyResult.class);
                // Only the success code is acted on. Pay type 0 refreshes the form here; other pay
                // types pass the first Data entry to buyRedEnvelopeAdSuccess.
                if (bean.Code == JsonUtils.CODE_SUCCESS) {
                    if (mPayType == 0) {
                        getMinuteData();
                        // Unchecking fires the checkbox listener, which clears the selections and
                        // the displayed total.
                        cb_all_selected.setChecked(false);
                        et_content.setText("");
                        AtyUtils.showShort(mActivity, "购买成功", false);
                    } else {
                        buyRedEnvelopeAdSuccess(bean.Data.get(0));
                    }
                }
            }
        }, new VolleyErrorListener(this, "购买广播广告位", "购买失败，请稍后重试！"));
        ZmVolley.request(request, REQUEST_TAG);
    }
}

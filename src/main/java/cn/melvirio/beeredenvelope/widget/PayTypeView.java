/*
 * Lets the user choose among balance, Alipay and WeChat payment, shows the current honey balance,
 * and offers a link to a recharge screen. setPayType keeps at most one selection icon lit and
 * stores the choice that getPayType returns. At construction the view selects balance payment.
 * When the hosting Context implements IBaseView, it also requests the user's info over Volley and
 * shows the first record's Money as the balance. The host can hide or show the balance row.
 */
package cn.melvirio.beeredenvelope.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.fifth.activity.RechargeBalanceActivity;

import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class PayTypeView extends FrameLayout implements View.OnClickListener {
    private LinearLayout ll_pay_type_balance;
    private TextView tv_pay_type_balance;
    private TextView tv_pay_type_balance_add;
    private ImageView iv_pay_type_balance;
    private View line_pay_type_balance;
    private LinearLayout ll_pay_type_wx;
    private ImageView iv_pay_type_wx;
    private LinearLayout ll_pay_type_ali;
    private ImageView iv_pay_type_ali;

    /**
     * Set only when the Context is an IBaseView; it supplies the request tag and the response and
     * error listener hosts. While it is null, no balance request is sent.
     */
    private IBaseView mView;
    /**
     * Last balance applied; reset to 0 before each fetch, so it reads 0 until a response arrives
     * and stays 0 if the fetch fails.
     */
    private double balance;

    public PayTypeView(Context context) {
        super(context);
        init(context);
    }

    public PayTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PayTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (context instanceof IBaseView) {
            mView = (IBaseView) context;
        }
        View view = View.inflate(context, R.layout.view_pay_type, this);
        ll_pay_type_balance = (LinearLayout) view.findViewById(R.id.ll_pay_type_balance);
        tv_pay_type_balance = (TextView) view.findViewById(R.id.tv_pay_type_balance);
        tv_pay_type_balance_add = (TextView) view.findViewById(R.id.tv_pay_type_balance_add);
        iv_pay_type_balance = (ImageView) view.findViewById(R.id.iv_pay_type_balance);
        line_pay_type_balance = view.findViewById(R.id.line_pay_type_balance);
        ll_pay_type_wx = (LinearLayout) view.findViewById(R.id.ll_pay_type_wx);
        iv_pay_type_wx = (ImageView) view.findViewById(R.id.iv_pay_type_wx);
        ll_pay_type_ali = (LinearLayout) view.findViewById(R.id.ll_pay_type_ali);
        iv_pay_type_ali = (ImageView) view.findViewById(R.id.iv_pay_type_ali);
        ll_pay_type_balance.setOnClickListener(this);
        ll_pay_type_wx.setOnClickListener(this);
        ll_pay_type_ali.setOnClickListener(this);
        tv_pay_type_balance_add.setOnClickListener(this);
        // Must come after the findViewById calls, since setPayType changes the icons; it makes
        // balance payment the default.
        setPayType(0);
        getCanUseBalance();
    }

    /**
     * Field initializers run before the constructor body calls init, so this -1 is overwritten by
     * setPayType(0), and a newly built view reports 0.
     */
    private int payType = -1; // 0余额支付；1支付宝支付；2微信支付

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
        // Clears all three icons first so that only the chosen one ends up selected; a value
        // outside 0 to 2 is still stored but leaves no icon selected.
        iv_pay_type_balance.setImageResource(R.drawable.ic_normal);
        iv_pay_type_ali.setImageResource(R.drawable.ic_normal);
        iv_pay_type_wx.setImageResource(R.drawable.ic_normal);
        switch (payType) {
            case 0:
                iv_pay_type_balance.setImageResource(R.drawable.ic_selected);
                break;
            case 1:
                iv_pay_type_ali.setImageResource(R.drawable.ic_selected);
                break;
            case 2:
                iv_pay_type_wx.setImageResource(R.drawable.ic_selected);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pay_type_ali:
                setPayType(1);
                break;
            case R.id.ll_pay_type_balance:
                setPayType(0);
                break;
            case R.id.ll_pay_type_wx:
                setPayType(2);
                break;
            // Opens the recharge screen with request code 666, but only when the view sits
            // directly in an Activity; nothing in this class reads that result.
            case R.id.tv_pay_type_balance_add:
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    activity.startActivityForResult(new Intent(activity, RechargeBalanceActivity.class), 666);
                }
                break;
        }
    }

    /**
     * Hiding leaves payType unchanged, so if 0 was selected, the host must call setPayType to move
     * off the hidden option.
     */
    public void hideBalanceType() {
        ll_pay_type_balance.setVisibility(View.GONE);
        line_pay_type_balance.setVisibility(View.GONE);
    }

    public void showBalanceType() {
        ll_pay_type_balance.setVisibility(View.VISIBLE);
        line_pay_type_balance.setVisibility(View.VISIBLE);
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
        // The amount, formatted through AtyUtils.get2Point, goes into the hint rather than the
        // text.
        tv_pay_type_balance.setHint("可用余额" + AtyUtils.get2Point(balance) + "蜂蜜");
    }

    /**
     * Public so the host can refresh the shown balance on demand.
     */
    public void getCanUseBalance() {
        // Zeroing first ensures an old amount is not left on screen while the request runs or
        // after it fails.
        setBalance(0);
        if (mView != null) {
            ZmVolley.request(new ZmStringRequest("https://api.example/MyService.asmx/GetUserInfo", API.getUserTokenMap(), new VolleyDatasListener<UserInfo>(mView, "获取用户余额", UserInfo.class) {
                @Override
                public void onDatasResponse(List<UserInfo> datas) {
                    // Only the first record is used; a null or empty list leaves the balance at 0.
                    if (datas != null && datas.size() > 0) {
                        UserInfo user = datas.get(0);
                        setBalance(user.Money);
                    }
                }
            }, new VolleyErrorListener(mView, "获取用户余额")), mView.getRequestTag());
        }
    }
}

/*
 * Shows the user's withdrawable balance and withdrawal terms fetched through
 * WithdrawalBalancePresenter, lets the user pick an amount on BeeToMoneyView, and submits an
 * Alipay withdrawal after a pay-password dialog. Nearly everything depends on
 * setWithdrawalBalance. It stores dataBean and only then registers the amount, WeChat and withdraw
 * listeners. The chosen amount is kept in money and shared by the fee preview and the submit
 * checks. Tapping the WeChat name starts a ShareSDK WeChat login when no name is shown. The
 * platform callbacks then bind the account through the presenter, and thirdBindSuccess writes the
 * nickname back to the screen.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.CashWithdrawalExplain;
import cn.melvirio.beeredenvelope.dialog.InputPayPwdDialog;
import cn.melvirio.beeredenvelope.presenter.WithdrawalBalancePresenter;
import cn.melvirio.beeredenvelope.share.ShareSdkUtils;
import cn.melvirio.beeredenvelope.view.WithdrawalBalanceView;
import cn.melvirio.beeredenvelope.widget.BeeToMoneyView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class WithdrawalBalanceActivity extends BaseActivity<WithdrawalBalancePresenter> implements
        WithdrawalBalanceView, View.OnClickListener, OnCallbackListener, PlatformActionListener {

    private TextView tv_balance, tv_user_wx, tv_withdrawal;
    private BeeToMoneyView mBeeToMoneyView;
    private TextView tv_rate;
    private WebView mWebView;
    /**
     * Balance in 蜂蜜 units as sent in dataBean.Money; the display and the submit checks both treat
     * 100 units as one yuan.
     */
    private double balance;
    private CashWithdrawalExplain dataBean;

    /**
     * Mirrors whether ll_alipay_container is visible; the WeChat click resets it so the next
     * Alipay tap reopens the form instead of toggling it shut.
     */
    private boolean isClick = false;
    private LinearLayout ll_alipay_container;
    private EditText et_alipay_account, et_realname;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("提现").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_withdrawal_balance);
    }

    @Override
    public void initView() {
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_user_wx = (TextView) findViewById(R.id.tv_user_wx);
        mBeeToMoneyView = (BeeToMoneyView) findViewById(R.id.mBeeToMoneyView);
        tv_withdrawal = (TextView) findViewById(R.id.tv_withdrawal);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        mWebView = (WebView) findViewById(R.id.mWebView);
        ll_alipay_container = (LinearLayout) findViewById(R.id.ll_alipay_container);
        et_alipay_account = (EditText) findViewById(R.id.et_alipay_account);
        et_realname = (EditText) findViewById(R.id.et_realname);
        TextView tv_user_alipay = (TextView) findViewById(R.id.tv_user_alipay);
        tv_user_alipay.setOnClickListener(this);
    }

    @Override
    public WithdrawalBalancePresenter initPresenter() {
        return new WithdrawalBalancePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getWithdrawalBalance();
    }

    /**
     * A null result leaves the screen unfilled and registers no listeners, so the withdraw button,
     * WeChat name and amount picker do nothing until a non-null result arrives.
     */
    @Override
    public void setWithdrawalBalance(CashWithdrawalExplain data) {
        dataBean = data;
        if (dataBean != null) {
            balance = dataBean.Money;
            // Example: Money 1500 is shown as 1500 蜂蜜 alongside balance / 100 = 15 yuan, each
            // figure passed through AtyUtils.get2Point.
            tv_balance.setText(AtyUtils.get2Point(balance) + "蜂蜜(" + AtyUtils.get2Point(balance / 100) + "元)");
            tv_user_wx.setText(dataBean.NickName);
            et_alipay_account.setText(dataBean.AlipayNum);
            et_realname.setText(dataBean.TrueName);
            tv_rate.setHint("扣除¥0.00（费率" + dataBean.Ratio + "%），实际到账¥0.00");
            // MyApplication.addData is prepended to the server's withdrawal explanation HTML
            // before it is loaded against the fixed base URL.
            mWebView.loadDataWithBaseURL("http://www.site.example", MyApplication.addData + dataBean.WithdrawalExplain, "text/html", "UTF-8", null);
            tv_user_wx.setOnClickListener(this);
            tv_withdrawal.setOnClickListener(this);
            // Registered only here, after dataBean is set, which is what lets onCallback use
            // dataBean without a null check.
            mBeeToMoneyView.setOnCallbackListener("提现金额", 1, this);
        }
    }

    /**
     * Chosen amount in yuan; -1 means nothing has been picked yet, and both submit checks reject
     * that value.
     */
    private double money = -1; // 提现金额

    @Override
    public void onCallback(int type, Object... obj) {
        // The picker is expected to pass an Integer as obj[0]; any other type fails this cast.
        money = (int) obj[0];
        // Ratio is a percentage. Example: money 20 with Ratio 5 gives a fee of 1.0 and 19.0
        // actually received.
        double fee = money * dataBean.Ratio * 0.01d;
        tv_rate.setHint("扣除¥" + AtyUtils.get2Point(fee) + "（费率" + dataBean.Ratio + "%），实际到账¥" + AtyUtils.get2Point(money - fee));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_alipay:
                isClick = !isClick;
                if (isClick)
                    ll_alipay_container.setVisibility(View.VISIBLE);
                else
                    ll_alipay_container.setVisibility(View.GONE);
                break;
            case R.id.tv_user_wx:
                isClick = false;
                ll_alipay_container.setVisibility(View.GONE);

                // Login starts only when no WeChat name is shown; once thirdBindSuccess fills it
                // in, further taps just close the Alipay form.
                if (AtyUtils.isTextEmpty(tv_user_wx))
                    ShareSdkUtils.thirdLogin(Wechat.NAME, this);
                break;
            case R.id.tv_withdrawal:
                // The withdraw button always takes the Alipay path, so the account and real name
                // fields must be filled.
                withdrawalBalanceAlipay();
                break;
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Only ACTION_USER_INFOR is handled; other actions are ignored. Views are touched only after
        // switching to the UI thread.
        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    AtyUtils.showShort(mActivity, "取消授权", false);
                }
            });
        }
    }

    /**
     * If ShareSDK still holds a user id for the platform, the bind goes ahead as on success;
     * otherwise the authorization is reported as failed.
     */
    @Override
    public void onError(final Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    if (platform != null && platform.getDb() != null
                            && !TextUtils.isEmpty(platform.getDb().getUserId()))
                        toThirdBind(platform);
                    else
                        AtyUtils.showShort(mActivity, "授权失败", false);
                }
            });
        }
    }

    /**
     * On user-info completion the loading state is cleared on the UI thread and the platform data
     * goes to toThirdBind.
     */
    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    AtyUtils.showShort(mActivity, "授权成功，正在登录...", false);
                    toThirdBind(platform);
                }
            });
        }
    }

    /**
     * Reads id, name, icon and gender from the platform's stored data and maps the platform to the
     * presenter's type code, 1 for QQ and 2 for WeChat; any other platform sends nothing.
     */
    private void toThirdBind(Platform platform) {
        if (platform != null) {
            PlatformDb platDB = platform.getDb(); // 获取数平台数据DB
            String userId = platDB.getUserId(); // 获取用户id
            String nickName = platDB.getUserName(); // 获取用户昵称
            String userPic = platDB.getUserIcon(); // 获取用户头像
            String userGender = platDB.getUserGender(); // 获取用户性别
            AtyUtils.i("第三方登录", userId);
            if (mPresenter != null) {
                if (TextUtils.equals(QQ.NAME, platform.getName())) {
                    mPresenter.thirdBind(1, userId, nickName, userPic, userGender);
                } else if (TextUtils.equals(Wechat.NAME, platform.getName())) {
                    mPresenter.thirdBind(2, userId, nickName, userPic, userGender);
                }
            }
        }
    }

    /**
     * Type codes match toThirdBind. Writing the nickname into tv_user_wx is what later lets a
     * WeChat tap skip the login.
     */
    @Override
    public void thirdBindSuccess(int type, String userId, String nickName) {
        switch (type) {
            case 1:
                SpUtils.putData(mActivity, "is_login_qq", true);
                break;
            case 2:
                SpUtils.putData(mActivity, "is_login_wx", true);
                SpUtils.putData(mActivity, "user_wx_openid", userId);
                SpUtils.putData(mActivity, "user_wx_name", nickName);
                break;
        }
        dataBean.NickName = nickName;
        tv_user_wx.setText(dataBean.NickName);
    }

    private void withdrawalBalance() {
        if (AtyUtils.isTextEmpty(tv_user_wx)) {
            AtyUtils.showShort(mActivity, "请先绑定微信", false);
        } else if (money == -1) {
            AtyUtils.showShort(mActivity, "请选择提现金额", false);
        } else if (money * 100 > balance) {
            AtyUtils.showShort(mActivity, "余额不足，无法提现", false);
        } else {
            final String PayPwd = (String) SpUtils.getData(mActivity, "user_pay_pwd", "");
            if (TextUtils.isEmpty(PayPwd)) {
                new DefaultHintDialog(mActivity).showHintDialog2("还没有设置支付密码，立即设置？", new ConfirmHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        startActivity(new Intent(mActivity, UpdatePayPwdActivity1.class));
                    }
                });
            } else {
                new InputPayPwdDialog(mActivity, new OnCallbackListener() {
                    @Override
                    public void onCallback(int type, Object... obj) {
                        String paypwd = (String) obj[0];
                        mPresenter.withdrawalBalance(money, paypwd, "2", "", "");
                    }
                }).showInputPayPwdDialog();
            }
        }
    }

    /**
     * Checks run in order: Alipay account, real name, chosen amount, then balance. The first
     * failure shows a toast and stops.
     */
    private void withdrawalBalanceAlipay() {
        final String alipay_account = et_alipay_account.getText().toString();
        if (AtyUtils.isTextEmpty(et_alipay_account)) {
            AtyUtils.showShort(mActivity, "请先输入您的支付宝账号", false);
        } else {
            final String realname = et_realname.getText().toString();
            if (AtyUtils.isTextEmpty(et_realname)) {
                AtyUtils.showShort(mActivity, "请先输入您的真实姓名", false);
            } else if (money == -1) {
                AtyUtils.showShort(mActivity, "请选择提现金额", false);
            } else if (money * 100 > balance) {
                AtyUtils.showShort(mActivity, "余额不足，无法提现", false);
            } else {
                // An empty locally stored pay password means none is set, so the user is offered
                // UpdatePayPwdActivity1 instead of the input dialog.
                final String PayPwd = (String) SpUtils.getData(mActivity, "user_pay_pwd", "");
                if (TextUtils.isEmpty(PayPwd)) {
                    new DefaultHintDialog(mActivity).showHintDialog2("还没有设置支付密码，立即设置？", new ConfirmHintDialogListener() {
                        @Override
                        public void clickConfirmButton() {
                            startActivity(new Intent(mActivity, UpdatePayPwdActivity1.class));
                        }
                    });
                } else {
                    new InputPayPwdDialog(mActivity, new OnCallbackListener() {
                        @Override
                        public void onCallback(int type, Object... obj) {
                            String paypwd = (String) obj[0];
                            // "1" goes with the real name and Alipay account; money is read from
                            // the field when the password is entered, not when the dialog opened.
                            mPresenter.withdrawalBalance(money, paypwd, "1", realname, alipay_account);
                        }
                    }).showInputPayPwdDialog();
                }
            }
        }
    }

    @Override
    public void withdrawalBalanceSuccess() {
        // Reports RESULT_OK to the activity that started this one for a result, then closes.
        setResult(RESULT_OK);
        finish();
    }

}

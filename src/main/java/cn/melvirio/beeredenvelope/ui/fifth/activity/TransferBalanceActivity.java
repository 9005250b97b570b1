/*
 * Runs the honey transfer flow: it loads the balance and the explanation text, lets the user pick
 * an amount and a recipient, then sends the transfer after a pay password is entered. The
 * presenter's setCashTransferExplain fills balance and the page. The amount picker and
 * TransferBalanceDialog both report back through onCallback, which keeps the chosen amount in
 * money. A tap on the transfer button checks money against balance, SearchUserListActivity returns
 * the recipient, and the dialog then asks for the pay password before the presenter is called. On
 * success the activity returns RESULT_OK and closes.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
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
import cn.melvirio.beeredenvelope.bean.CashTransferExplain;
import cn.melvirio.beeredenvelope.bean.UserList;
import cn.melvirio.beeredenvelope.dialog.InputPayPwdDialog;
import cn.melvirio.beeredenvelope.dialog.TransferBalanceDialog;
import cn.melvirio.beeredenvelope.presenter.TransferBalancePresenter;
import cn.melvirio.beeredenvelope.view.TransferBalanceView;
import cn.melvirio.beeredenvelope.widget.BeeToMoneyView;

/**
 * 赠送蜂蜜
 */
public class TransferBalanceActivity extends BaseActivity<TransferBalancePresenter> implements
        TransferBalanceView, OnCallbackListener {

    private TextView tv_balance;
    private BeeToMoneyView mBeeToMoneyView;
    private TextView tv_transfer;
    private WebView mWebView;

    /**
     * -1 marks "no amount chosen yet"; transferBalance refuses to go on while it holds.
     */
    private double money = -1;
    private CashTransferExplain dataBean;
    private TransferBalanceDialog dialogTransfer;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("赠送蜂蜜")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_transfer_balance);
    }

    @Override
    public void initView() {
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        mBeeToMoneyView = (BeeToMoneyView) findViewById(R.id.mBeeToMoneyView);
        tv_transfer = (TextView) findViewById(R.id.tv_transfer);
        mWebView = (WebView) findViewById(R.id.mWebView);
        // This view reports to onCallback with type 1, and that branch reads the chosen amount
        // from obj[1] as an int.
        mBeeToMoneyView.setOnCallbackListener("赠送金额", 1, this);
        tv_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transferBalance();
            }
        });
    }

    @Override
    public TransferBalancePresenter initPresenter() {
        return new TransferBalancePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getCashTransferExplain();
    }

    /**
     * Stays 0 until setCashTransferExplain runs, so before the data arrives every positive amount
     * fails the balance check in transferBalance.
     */
    private double balance;

    @Override
    public void setCashTransferExplain(CashTransferExplain data) {
        dataBean = data;
        if (dataBean != null) {
            balance = dataBean.Money;
            // The yuan figure is the balance divided by 100; for example a balance of 2500 honey
            // shows beside 25 yuan.
            tv_balance.setText(AtyUtils.get2Point(balance) + "蜂蜜(" + AtyUtils.get2Point((balance / 100d)) + "元)");
            // Renders the server's explanation HTML with MyApplication.addData put in front of it;
            // relative links resolve against the given base URL.
            mWebView.loadDataWithBaseURL("http://www.honeyshare.example", MyApplication.addData + dataBean.Explain, "text/html", "UTF-8", null);
        }
    }

    private void transferBalance() {
        // The checks run in order: first that an amount was picked, then that it does not exceed
        // the loaded balance, and only then is a recipient chosen.
        if (money == -1) {
            AtyUtils.showShort(mActivity, "请选择赠送金额", false);
        } else if (money > balance) {
            AtyUtils.showShort(mActivity, "余额不足，无法提现", false);
        } else {
            // Request code 1 is the one onActivityResult waits for to get the chosen user.
            startActivityForResult(new Intent(mActivity, SearchUserListActivity.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search, or one that returns no data, leaves the page unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            UserList user = (UserList) data.getSerializableExtra("user");
            // The dialog is built once and reused for later recipients.
            if (dialogTransfer == null) {
                dialogTransfer = new TransferBalanceDialog(mActivity, this);
            }
            // The dialog reports back to onCallback's type 2 branch, which expects the amount as a
            // double in obj[0] and the UserList in obj[1].
            dialogTransfer.showTransferBalanceDialog(2, money, user);
        }
    }

    @Override
    public void onCallback(int type, Object... obj) {
        if (type == 1) {
            // The picker's int amount is widened to double when it is stored in money.
            money = (int) obj[1];
        } else if (type == 2) {
            // The confirmed amount from the dialog replaces the picked one, so the password
            // callback below sends this value.
            money = (double) obj[0];
            final UserList user = (UserList) obj[1];
            String PayPwd = (String) SpUtils.getData(mActivity, "user_pay_pwd", "");
            // An empty stored value means no pay password has been set; UpdatePayPwdActivity2
            // stores a non-empty flag once one is set.
            if (TextUtils.isEmpty(PayPwd)) {
                new DefaultHintDialog(mActivity).showHintDialog2("还没有设置支付密码，立即设置？", new ConfirmHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        // This is started without waiting for a result, so after setting a
                        // password the user has to start the transfer again.
                        startActivity(new Intent(mActivity, UpdatePayPwdActivity1.class));
                    }
                });
            } else {
                new InputPayPwdDialog(mActivity, new OnCallbackListener() {
                    @Override
                    public void onCallback(int type, Object... obj) {
                        String paypwd = (String) obj[0];
                        // user is captured from the dialog callback, while money is read from the
                        // field when the password is entered.
                        mPresenter.transferBalance(user.Id, money, paypwd);
                    }
                }).showInputPayPwdDialog();
            }
        }
    }

    @Override
    public void transferBalanceSuccess() {
        // The empty result intent only tells the caller that a transfer went through.
        setResult(RESULT_OK, new Intent());
        finish();
    }

}

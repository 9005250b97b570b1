/*
 * Wallet screen that shows the balance and sends each button to a related activity. The balance
 * comes from the presenter: onResume calls getMyMoneyInfo, and its callback setUserWallet displays
 * the result. initData also requests the pending fans income directly through ZmVolley. When the
 * first returned record has NowTotalSumMoney above zero, saveMoney posts a request to move that
 * income into the wallet. On success the balance is fetched again, so the display reflects the
 * deposit.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.BeeGroupData;
import cn.melvirio.beeredenvelope.bean.UserWallet;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.presenter.UserWalletPresenter;
import cn.melvirio.beeredenvelope.view.UserWalletView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserWalletActivity extends BaseActivity<UserWalletPresenter> implements UserWalletView, View.OnClickListener {

    private TextView tv_balance;
    private TextView tv_withdrawal;
    private TextView tv_recharge;
    private TextView tv_transfer;
    private TextView tv_balance_record;
    private TextView tv_bee_history;
    private TextView tv_withdrawal_record;

    /**
     * Holds the last balance received in setUserWallet, next to the formatted text shown in
     * tv_balance.
     */
    private double balance;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("钱包").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_wallet);
    }

    @Override
    public void initView() {
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_withdrawal = (TextView) findViewById(R.id.tv_withdrawal);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        tv_transfer = (TextView) findViewById(R.id.tv_transfer);
        tv_balance_record = (TextView) findViewById(R.id.tv_balance_record);
        tv_bee_history = (TextView) findViewById(R.id.tv_bee_history);
        tv_withdrawal_record = (TextView) findViewById(R.id.tv_withdrawal_record);

        tv_withdrawal.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        tv_transfer.setOnClickListener(this);
        tv_balance_record.setOnClickListener(this);
        tv_bee_history.setOnClickListener(this);
        tv_withdrawal_record.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdrawal:// 提现
                startActivity(new Intent(mActivity, WithdrawalBalanceActivity.class));
                break;
            case R.id.tv_recharge:// 充值
                startActivity(new Intent(mActivity, RechargeBalanceActivity.class));
                break;
            case R.id.tv_transfer:
                startActivity(new Intent(mActivity, TransferBalanceActivity.class));
                break;
            case R.id.tv_balance_record:// 余额记录
                startActivity(new Intent(mActivity, BalanceRecordListActivity.class));
                break;
            case R.id.tv_bee_history:// 红包历史
                startActivity(new Intent(mActivity, RedEnvelopeHistoryActivity.class));
                break;
            case R.id.tv_withdrawal_record:// 余额提现记录
                startActivity(new Intent(mActivity, WithdrawalRecordListActivity.class));
                break;
        }
    }

    @Override
    public UserWalletPresenter initPresenter() {
        return new UserWalletPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        getBeeGroupData();
    }

    /**
     * The listener parses the response into a list of BeeGroupData, and only the first element is
     * used. A null or empty list leaves the wallet untouched. Failures go to VolleyErrorListener
     * under the same task label.
     */
    public void getBeeGroupData() {
        // mActivity is cast to IBaseView so the listeners can report through it and the request
        // carries its request tag.
        final IBaseView mView = (IBaseView) mActivity;
        Map<String, String> params = API.getUserTokenMap();
        ZmStringRequest request = new ZmStringRequest("https://www.redenvelope.example/MyService.asmx/GetFansMoney", params, new VolleyDatasListener<BeeGroupData>(mView, "蜂群收益", BeeGroupData.class) {
            @Override
            public void onDatasResponse(List<BeeGroupData> datas) {
                if (datas != null && datas.size() > 0) {
                    setBeeGroupData(datas.get(0));
                }
            }
        }, new VolleyErrorListener(mView, "蜂群收益"));
        ZmVolley.request(request, mView.getRequestTag());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the balance each time the screen comes back to the front, for
        // example after returning from the withdrawal, recharge or transfer screens.
        mPresenter.getMyMoneyInfo();
    }

    @Override
    public void setUserWallet(UserWallet data) {
        if (data != null) {
            balance = data.Money;
            // The balance is formatted with AtyUtils.get2Point and followed by the 蜂蜜 unit label,
            // which is built with proportion 0.5.
            tv_balance.setText(SpannableStringUtils.getBuilder(AtyUtils.get2Point(balance))
                    .append("蜂蜜").setProportion(0.5f).create());
        }
    }

    public void setBeeGroupData(BeeGroupData data) {
        // Only a positive NowTotalSumMoney triggers a deposit. Zero, a negative amount or null
        // data sends no request.
        if (data != null && data.NowTotalSumMoney > 0) {
            saveMoney();
        }
    }

    public void saveMoney() {
        final IBaseView mView = (IBaseView) mActivity;
        // A loading indicator is shown before the request is sent. The error listener carries its
        // own failure message for the user.
        mView.showLoading("正在存入钱包...");
        Map<String, String> params = API.getUserTokenMap();
        ZmStringRequest request = new ZmStringRequest("https://www.redenvelope.example/MyService.asmx/JoinMoney", params, new VolleySuccessListener(mView, "存入钱包", 3) {
            @Override
            public void onSuccessResponse(String result) {
                saveMoneySuccess();
            }
        }, new VolleyErrorListener(mView, "存入钱包", "存入钱包失败，请稍后再试！"));
        ZmVolley.request(request, mView.getRequestTag());
    }

    /**
     * Re-fetches through the presenter instead of adjusting balance locally, so the displayed
     * value is whatever the server reports after the deposit.
     */
    public void saveMoneySuccess() {
        // 更新钱包数据
        mPresenter.getMyMoneyInfo();
    }
}

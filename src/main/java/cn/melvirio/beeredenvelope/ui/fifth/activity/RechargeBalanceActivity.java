/*
 * Lets the user top up their balance in two phases. A preset amount from mBeeToMoneyView or typed
 * text in et_recharge sets the amount, and the confirm button opens the inherited pay-type dialog
 * without an order. The choice returns through getPayType with a null order, so the presenter
 * first creates a recharge order for the stored amount. rechargeBalanceSuccess then calls
 * getPayType again with that order, which hands payment to BasePayActivity. The paySuccess and
 * payFinish callbacks set the result and close the screen.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.Edit2PointTextWatcher;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BasePayActivity;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.presenter.RechargeBalancePresenter;
import cn.melvirio.beeredenvelope.view.RechargeBalanceView;
import cn.melvirio.beeredenvelope.widget.BeeToMoneyView;

/**
 * 充值
 */
@SuppressWarnings("all")
public class RechargeBalanceActivity
        extends BasePayActivity<RechargeBalancePresenter>
        implements RechargeBalanceView {

    /**
     * Preset-amount picker; its callback writes the picked value into et_recharge, so the field
     * stays the single source of the amount.
     */
    private BeeToMoneyView mBeeToMoneyView;
    private EditText et_recharge;
    private TextView tv_recharge;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("充值")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_recharge_balance);
    }

    @Override
    public void initView() {
        mBeeToMoneyView = (BeeToMoneyView) findViewById(R.id.mBeeToMoneyView);
        et_recharge = (EditText) findViewById(R.id.et_recharge);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
    }

    @Override
    public void initData() {
        // 充值默认金额
        mBeeToMoneyView.setOnCallbackListener("充值金额", 1, new OnCallbackListener() {

            @Override
            public void onCallback(int type, Object... obj) {
                // obj[0] is cast to Integer, formatted through get2Point and written to the field.
                // The cursor is moved to the end so further typing appends rather than inserts at
                // the start.
                et_recharge.setText(AtyUtils.get2Point(((Integer) obj[0])));
                et_recharge.setSelection(et_recharge.getText().length());
            }
        });
        // 充值金额
        et_recharge.addTextChangedListener(new Edit2PointTextWatcher(et_recharge));
        // 确认充值
        tv_recharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rechargeBalance();
            }
        });
    }

    @Override
    public RechargeBalancePresenter initPresenter() {
        return new RechargeBalancePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    // ***************************************************************************************
    // ********************************************充值**************************************
    // ***************************************************************************************

    private double money;

    /**
     * Empty input only shows a hint. Otherwise the text is parsed and the pay dialog opens with a
     * null order, which routes the user's choice back into the null branch of getPayType.
     */
    private void rechargeBalance() {
        if (AtyUtils.isTextEmpty(et_recharge)) {
            AtyUtils.showShort(mActivity, "请选择充值金额", false);
        } else {
            // Kept in a field because the presenter call in getPayType runs later, after the
            // dialog returns, and reads this value.
            money = Double.parseDouble(AtyUtils.getText(et_recharge));
            // The dialog receives the amount multiplied by 100, passed through get2Point and
            // parsed back into a Double; for example, 12.5 entered becomes 1250.0 before
            // formatting.
            dialogPay.showPayTypeDialog(false, Double.valueOf(AtyUtils.get2Point(money * 100.0)), null);
        }
    }

    /**
     * The pay type and password are saved here because rechargeBalanceSuccess receives only the
     * order and must replay the user's earlier choice.
     */
    private int mPayType;
    private String mpaypwd;

    /**
     * A null order means the first pass: remember the choice and ask the presenter to create the
     * order. A non-null order means the second pass, which the base class pays.
     */
    @Override
    public void getPayType(int payType, AddOrder order, String paypwd) {
        // order为空表示选择支付类型后先创建充值订单
        if (order == null) {
            mPayType = payType;
            mpaypwd = paypwd;
            // 充值余额
            mPresenter.rechargeBalance(money, mPayType);
        } else {
            super.getPayType(payType, order, paypwd);
        }
    }

    /**
     * Re-enters getPayType with the saved type and password plus the new order. A null order ends
     * the flow with no payment started.
     */
    @Override
    public void rechargeBalanceSuccess(AddOrder order) {
        // 充值余额成功后发起支付
        if (order != null) {
            getPayType(mPayType, order, mpaypwd);
        }
    }

    @Override
    public void onDismiss(boolean isConfirm) {
    }

    @Override
    public void paySuccess() {// 支付成功
        // Reports RESULT_OK to the screen that started this one; closing is left to payFinish.
        setResult(RESULT_OK, new Intent());
    }

    @Override
    public void payFailed() {
    }

    @Override
    public void payFinish() {
        // Closes the screen once payment handling ends, whether it succeeded or failed.
        finish();
    }
}

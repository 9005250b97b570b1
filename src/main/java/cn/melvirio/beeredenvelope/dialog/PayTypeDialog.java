/*
 * Bottom sheet for choosing how to pay an order amount; the choice is reported through
 * OnPayTypeListener. showPayTypeDialog resets the confirm flag and the password, stores amount and
 * order, shows or hides the balance option and labels the button with the amount to two decimals.
 * Confirm checks the choice. Balance payment needs enough balance and a stored payment password,
 * which is then asked for in an InputPayPwdDialog; other types are reported at once. Every close,
 * confirmed or not, calls onDismiss with whether a type was reported.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.ui.fifth.activity.UpdatePayPwdActivity1;
import cn.melvirio.beeredenvelope.widget.PayTypeView;

public class PayTypeDialog extends BaseDialog {

	private PayTypeView mPayTypeView;
	private TextView tv_pay_confirm;
	private OnPayTypeListener listener;
	private double money;
	private AddOrder order;
	/**
	 * Set just before dismissDialog when a type is reported, so the dismiss listener can tell a
	 * confirm from a cancel.
	 */
	private boolean isConfirm;

	public PayTypeDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_pay_type, null);
		mPayTypeView = (PayTypeView) view.findViewById(R.id.mPayTypeView);
		tv_pay_confirm = (TextView) view.findViewById(R.id.tv_pay_confirm);
		tv_pay_confirm.setOnClickListener(this);
		Dialog dialog = initMatchWrapDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.onDismiss(isConfirm);
				}
			}
		});
		return dialog;
	}

	private String paypwd = "";
	
	@Override
	public void onClick(View v) {
		// getPayType returns -1 while nothing is selected and 0 for balance payment.
		if (mPayTypeView.getPayType() == -1) {
			AtyUtils.showShort(context, "请选择支付方式", false);
		} else if (mPayTypeView.getPayType() == 0 && money > mPayTypeView.getBalance()) {
			AtyUtils.showShort(context, "可用余额不足", false);
		} else if (mPayTypeView.getPayType() == 0) {// 余额支付
			final String PayPwd = (String) SpUtils.getData(context, "user_pay_pwd", "");// 支付密码
			// No password stored locally: the user is offered the password setup screen instead,
			// and this dialog stays open.
			if (TextUtils.isEmpty(PayPwd)) {
				DefaultHintDialog dialog = new DefaultHintDialog(context);
				dialog.showHintDialog2("还没有设置支付密码，立即设置？", new ConfirmHintDialogListener() {

					@Override
					public void clickConfirmButton() {
						context.startActivity(new Intent(context,UpdatePayPwdActivity1.class));
					}
				});
			}else{
				new InputPayPwdDialog(context, new OnCallbackListener() {

					@Override
					public void onCallback(int type, Object... obj) {
						// The entered password is the first callback argument; without a listener
						// nothing is reported and the dialog stays open.
						paypwd = (String) obj[0];
						if (listener != null) {
							listener.getPayType(mPayTypeView.getPayType(), order, paypwd);
							isConfirm = true;
							dismissDialog();
						}
					}
				}).showInputPayPwdDialog();
			}			
		} else {
			isConfirm = true;
			// Non-balance types pass the empty password set by showPayTypeDialog.
			listener.getPayType(mPayTypeView.getPayType(), order, paypwd);
			dismissDialog();
		}
	}

	/**
	 * Delegates to PayTypeView to reload the usable balance used by the balance check.
	 */
	public void refreshBalance() {
		mPayTypeView.getCanUseBalance();
	}

	public void showPayTypeDialog(boolean isShowBalance, double money, AddOrder order) {
		isConfirm = false;
		paypwd = "";// 上次余额支付的密码不带到本次支付
		this.money = money;
		this.order = order;
		if (isShowBalance) {
			mPayTypeView.showBalanceType();
		} else {
			mPayTypeView.hideBalanceType();
		}
		tv_pay_confirm.setText("支付" + AtyUtils.get2Point(money) + "蜂蜜");
		showDialog();
	}

	public void setOnPayTypeListener(OnPayTypeListener listener) {
		this.listener = listener;
	}

	public interface OnPayTypeListener {
		void getPayType(int payType, AddOrder order, String paypwd);

		void onDismiss(boolean isConfirm);
	}
}

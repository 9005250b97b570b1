/*
 * Bottom sheet that shows a price and takes a bid amount, passing the amount to the callback only
 * when it is at least 100.
 */
package cn.melvirio.beeredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.beeredenvelope.R;

public class BiddingPriceDialog extends BaseDialog {

	private TextView tv_price;
	private EditText et_pirce;
	private TextView tv_pay;

	public BiddingPriceDialog(Context context,
			OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_bidding_price, null);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		et_pirce = (EditText) view.findViewById(R.id.et_pirce);
		tv_pay = (TextView) view.findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		return initMatchWrapDialog(view, context, Gravity.BOTTOM,
				android.R.style.Animation_InputMethod);
	}

	public void showBiddingDialog(String price) {
		// The price appears after a "￥" prefix and before "(10天)", with sizes set through
		// setProportion; this relies on the views found in initDialog.
		tv_price.setText(SpannableStringUtils.getBuilder("￥").setProportion(0.5f).append(price).append("(10天)").setProportion(0.8f).create());
		showDialog();
	}

	@Override
	public void onClick(View v) {
		// Only tv_pay is registered with this listener, so each click here is a pay attempt.
		super.onClick(v);
		double price;
		try {
			price = Double.parseDouble(AtyUtils.getText(et_pirce));
		} catch (NumberFormatException e) {
			// empty or non-numeric input counts as below the minimum
			price = 0;
		}
		// Example: "99.5" shows the minimum-price toast and keeps the dialog open; "100" calls
		// back with code 0 and 100.0, then dismisses.
		if (price < 100) {
			AtyUtils.showShort(context, "最低价位是100元", false);
		}else {
			onCallbackListener.onCallback(0, price);
			dismissDialog();
		}
	}
}

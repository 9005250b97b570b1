/*
 * Abstract activity base that takes an order from the pay type dialog, runs balance, Alipay or
 * WeChat payment, and reports the outcome to subclasses. onCreate builds the dialog and both
 * payment clients and registers this activity as the listener of each, so every result comes back
 * through the callback methods here. Each final callback dismisses the loading view, shows a
 * toast, calls paySuccess or payFailed, and then always calls payFinish, in that order. onResume
 * refreshes the dialog's balance each time the screen returns.
 */
package cn.melvirio.beeredenvelope.base;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.alipay2.AliPayV2;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.dialog.PayTypeDialog;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.wxapi.WXPay;

import com.android.volley.VolleyError;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public abstract class BasePayActivity<P extends BasePresenter> extends BaseImageActivity<P> implements
		PayTypeDialog.OnPayTypeListener, AliPayV2.OnAliPayV2ResultListener, WXPay.OnWxPayResultListener {

	/**
	 * Null until onCreate runs, which is why onResume checks it before use.
	 */
	protected PayTypeDialog dialogPay;

	protected AliPayV2 mAliPayV2;
	protected WXPay mWXPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dialogPay = new PayTypeDialog(mActivity);
		dialogPay.setOnPayTypeListener(this);

		mAliPayV2 = new AliPayV2(mActivity);
		mAliPayV2.setOnAliPayV2ResultListener(this);

		mWXPay = new WXPay(mActivity);
		mWXPay.setOnWxPayResultListener(this);
	}

	public abstract void paySuccess();// 支付成功

	public abstract void payFailed();// 支付失败

	/**
	 * Runs after paySuccess or payFailed on every final result, so cleanup placed here runs once
	 * per outcome.
	 */
	public abstract void payFinish();// 支付完成

	@Override
	public void getPayType(int payType, AddOrder order, String buyName) {
		double money = order.PayAmount;
		String orderId = order.BillNumber;
		// One description string, built from the amount as formatted by AtyUtils.get2Point, is
		// passed to both gateways.
		String body = "支付" + AtyUtils.get2Point(money) + "元";
		switch (payType) {
		case 0:// 余额支付
			payBalanceSuccess();
			break;

		case 1:// 支付宝
			// Alipay takes the amount as a formatted string. Its notify URL is the server prefix
			// joined to the order's AlipayNotify path.
			mAliPayV2.payV2(AtyUtils.get2Point(money), "支付", body, orderId, "http://www.beeserver.example" + order.AlipayNotify, "");
			break;

		case 2:// 微信支付
			// 金额换算为分，四舍五入
			int total_fee = (int) (money * 100 + 0.5);
			// WeChat takes whole fen as a string. The +0.5 above rounds instead of truncating:
			// 0.29 * 100 is 28.999999999999996 in double, which truncates to 28 but rounds to 29.
			mWXPay.pay(body, total_fee + "", orderId, "http://www.beeserver.example" + order.WxpayNotify, "");

			break;
		}

	}

	/**
	 * 余额支付
	 *
	 * @param billno
	 *            订单号
	 * @param payPwd
	 *            支付口令
	 */
	private void payBalance(int payType, String billno, String payPwd) {
		showLoading("正在支付...");
		Map<String, String> params = null;
		ZmVolley.request(
				new ZmStringRequest(null, params, new VolleySuccessListener(this, "余额支付",
						3) {
					@Override
					public void onSuccessResponse(String result) {
						payBalanceSuccess();
					}

					@Override
					public void onResponse(String result) {
						if (API.filterJson(result)) {
							super.onResponse(result);
						} else {
							payBalanceFailed();
						}
					}
				}, new VolleyErrorListener(this, "余额支付") {
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						payBalanceFailed();
					}
				}), REQUEST_TAG);
	}

	private void payBalanceSuccess() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付成功", false);
		paySuccess();
		payFinish();
	}

	private void payBalanceFailed() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付失败", false);
		payFailed();
		payFinish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (dialogPay != null) {
			// Runs on every resume, including a return from another screen, so the balance shown
			// in the dialog reflects changes made in the meantime.
			dialogPay.refreshBalance();// 重新获取余额信息
		}
	}

	/**
	 * Both overloads of the inherited image callback do nothing here.
	 */
	@Override
	public void getImageBitmap(Bitmap bmp) {
		// 不需要imagePath
	}

	@Override
	public void getImageBitmap(Uri uri, String imagePath, Bitmap bmp) {
		// 不需要imagePath
	}

	@Override
	public void initWxOrderSuccess() {// 生成订单成功
		dismissLoading();
		AtyUtils.showShort(mActivity, "生成预支付订单成功", false);
	}

	@Override
	public void initWxOrderFailed() {// 生成订单失败
		dismissLoading();
		AtyUtils.showShort(mActivity, "生成预支付订单失败", false);
		payFailed();
		payFinish();
	}

	@Override
	public void payWxSuccess() {// 支付成功
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付成功", false);
		paySuccess();
		payFinish();
	}

	@Override
	public void payWxFailed() {// 支付失败
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付失败", false);
		payFailed();
		payFinish();
	}

	@Override
	public void payWxCancel() {// 支付取消
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付取消", false);
		payFailed();
		payFinish();
	}

	@Override
	public void aliPayV2Success() {// 支付宝支付成功
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付成功", false);
		paySuccess();
		payFinish();
	}

	@Override
	public void aliPayV2Failed() {// 支付宝支付失败
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付失败", false);
		payFailed();
		payFinish();
	}

}

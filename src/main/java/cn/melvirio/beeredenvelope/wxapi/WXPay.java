/*
 * Builds and signs a WeChat app-pay request on the client, sends it through the WeChat SDK, and
 * routes the result back to a listener. pay() stores the sending instance in the static sPaying.
 * WXPayEntryActivity later calls onPayResp, which takes and clears that instance and maps the
 * response code to success, cancel or failure. Only the last instance that called pay() can
 * receive a result, because each call overwrites sPaying.
 */
package cn.melvirio.beeredenvelope.wxapi;

import android.app.Activity;

import cn.melvirio.aframework.utils.Md5Utils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

/**
 * 微信App支付：生成支付请求（PayReq）并调起微信，支付结果经WXPayEntryActivity回到这里
 */
public class WXPay {
	// 微信开放平台应用id、商户号、商户API密钥（占位）
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
	public static final String API_KEY = "YOUR_WECHAT_API_KEY";

	// 已调起微信、等待结果的支付
	private static WXPay sPaying;

	private IWXAPI mApi;
	private OnWxPayResultListener mListener;

	public WXPay(Activity activity) {
		mApi = WXAPIFactory.createWXAPI(activity, APP_ID);
		mApi.registerApp(APP_ID);
	}

	public void setOnWxPayResultListener(OnWxPayResultListener listener) {
		mListener = listener;
	}

	/**
	 * 支付
	 *
	 * @param body 商品描述
	 * @param totalFee 金额（分）
	 * @param outTradeNo 订单号
	 * @param notifyUrl 异步通知地址
	 * @param attach 附加数据，可为空
	 */
	public void pay(String body, String totalFee, String outTradeNo, String notifyUrl, String attach) {
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());
		req.packageValue = "Sign=WXPay";
		// 没有统一下单接口：订单信息随extData交给微信支付
		req.extData = "body=" + encode(body) + "&out_trade_no=" + encode(outTradeNo) + "&total_fee=" + encode(totalFee)
				+ "&notify_url=" + encode(notifyUrl) + "&attach=" + encode(attach);
		// The sign is the MD5 from Md5Utils of the five request fields, joined in ascending key
		// order with the API key appended, then upper-cased. Changing any of those fields after
		// this line would make the sign no longer match. extData is not part of the signed string.
		req.sign = Md5Utils.GetMD5Code32("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&timestamp=" + req.timeStamp + "&key=" + API_KEY).toUpperCase();
		// Set before sendReq so that a result can find this instance, and cleared again if the
		// send failed, since no result will follow.
		sPaying = this;
		boolean sent = mApi.sendReq(req);
		if (!sent) {
			sPaying = null;
		}
		// initWxOrderSuccess only means the SDK accepted the request. The payment outcome comes
		// later through onPayResp.
		if (mListener != null) {
			if (sent) {
				mListener.initWxOrderSuccess();
			} else {
				mListener.initWxOrderFailed();
			}
		}
	}

	/** 微信返回的支付结果（WXPayEntryActivity调用） */
	static void onPayResp(BaseResp resp) {
		// Taken and cleared first, so one pay() call is answered once. With nothing pending, or no
		// listener, the response is dropped.
		WXPay pay = sPaying;
		sPaying = null;
		if (pay == null || pay.mListener == null) {
			return;
		}
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			pay.mListener.payWxSuccess();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			pay.mListener.payWxCancel();
			break;
		default:
			pay.mListener.payWxFailed();
			break;
		}
	}

	private static String encode(String value) {
		try {
			// A null value becomes an empty string, so every key stays in extData; a null attach,
			// for example, yields "&attach=". UTF-8 is a charset every Java runtime must support,
			// so the catch is not expected to run.
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 随机串（32位MD5） */
	public static String genNonceStr() {
		return Md5Utils.GetMD5Code32(String.valueOf(new Random().nextInt(10000)));
	}

	/** 时间戳（秒） */
	public static long genTimeStamp() {
		// Whole seconds since the epoch, as a string in the request.
		return System.currentTimeMillis() / 1000;
	}

	public interface OnWxPayResultListener {
		void initWxOrderSuccess();// 生成订单成功

		void initWxOrderFailed();// 生成订单失败

		void payWxSuccess();// 支付成功

		void payWxFailed();// 支付失败

		void payWxCancel();// 支付取消
	}
}

/*
 * Builds and signs an Alipay app-payment order on the device, hands it to the Alipay SDK on a
 * background thread and reports the outcome on the UI thread. payV2 fills the business fields,
 * sorts the common parameters, builds the signing string and the order string together, and
 * appends the signature from sign. The listener is read only when the result is delivered, so it
 * may be set any time before that.
 */
package cn.melvirio.beeredenvelope.alipay2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import cn.melvirio.aframework.utils.AtyUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝App支付（SDK payV2）：本地拼接并签名订单信息，子线程调起支付，主线程回调结果
 */
public class AliPayV2 {
	// 支付宝开放平台的应用id（占位）
	public static final String APP_ID = "YOUR_ALIPAY_APP_ID";
	// 应用私钥，RSA2（PKCS8，Base64，占位）
	public static final String RSA2_PRIVATE = "YOUR_ALIPAY_RSA2_PRIVATE_KEY";

	private Activity mActivity;
	private OnAliPayV2ResultListener mListener;

	public AliPayV2(Activity activity) {
		mActivity = activity;
	}

	public void setOnAliPayV2ResultListener(OnAliPayV2ResultListener listener) {
		mListener = listener;
	}

	/**
	 * 支付
	 *
	 * @param totalAmount 金额（元，两位小数）
	 * @param subject 标题
	 * @param body 描述
	 * @param outTradeNo 订单号
	 * @param notifyUrl 异步通知地址
	 * @param passbackParams 回传参数，可为空
	 */
	public void payV2(String totalAmount, String subject, String body, String outTradeNo, String notifyUrl, String passbackParams) {
		// The true flag makes fastjson keep insertion order, so biz_content serializes its fields
		// in the order they are put below.
		JSONObject biz = new JSONObject(true);
		biz.put("timeout_express", "30m");
		biz.put("product_code", "QUICK_MSECURITY_PAY");
		biz.put("total_amount", totalAmount);
		biz.put("subject", subject);
		biz.put("body", body);
		biz.put("out_trade_no", outTradeNo);
		if (!TextUtils.isEmpty(passbackParams)) {
			biz.put("passback_params", passbackParams);
		}
		// 参数按key排序，签名用原值，订单串用URL编码后的值
		Map<String, String> params = new TreeMap<>();
		params.put("app_id", APP_ID);
		params.put("biz_content", biz.toJSONString());
		params.put("charset", "utf-8");
		params.put("method", "alipay.trade.app.pay");
		params.put("notify_url", notifyUrl);
		params.put("sign_type", "RSA2");
		// Uses the device's local clock, formatted as yyyy-MM-dd HH:mm:ss.
		params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		params.put("version", "1.0");
		StringBuilder content = new StringBuilder();
		StringBuilder order = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				String and = content.length() > 0 ? "&" : "";
				content.append(and).append(e.getKey()).append('=').append(e.getValue());
				// Keys and separators are identical in both strings, so they differ only in how
				// values are encoded; the sign parameter itself is left out of the signed text.
				order.append(and).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			order.append("&sign=").append(URLEncoder.encode(sign(content.toString()), "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		final String orderInfo = order.toString();
		// PayTask.payV2 blocks until the payment screen finishes, so it runs off the UI thread,
		// and this thread holds mActivity until then.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
				AtyUtils.i("支付宝支付", String.valueOf(result));
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mListener == null) {
							return;
						}
						// 9000 支付成功，其余（6001 取消、4000 失败等）按失败处理
						if (TextUtils.equals(result.get("resultStatus"), "9000")) {
							mListener.aliPayV2Success();
						} else {
							mListener.aliPayV2Failed();
						}
					}
				});
			}
		}).start();
	}

	/** SHA256WithRSA签名，私钥不可用时为空串 */
	private static String sign(String content) {
		try {
			Signature signature = Signature.getInstance("SHA256WithRSA");
			// The key is decoded from Base64 and read as a PKCS8 RSA private key; any failure
			// along the way is caught below.
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(RSA2_PRIVATE, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line so it encodes as a single parameter value.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			AtyUtils.i("支付宝签名失败", String.valueOf(e));
			return "";
		}
	}

	public interface OnAliPayV2ResultListener {
		void aliPayV2Success();

		void aliPayV2Failed();
	}
}

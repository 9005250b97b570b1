// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (App pay, payV2). Like the SDK, payV2 blocks:
// call it off the main thread. By default the user cancels: resultStatus "6001".
// Test hook (not in the SDK): PayTask.setTestPaid(boolean paid). When paid, payV2 first does what Alipay's
// service does on success: it POSTs to the order's notify_url, mapped by zm.http.volley.ZmVolley.mapUrl
// (application/x-www-form-urlencoded, UTF-8), the form params
//   out_trade_no = out_trade_no of biz_content (the app's BillNumber)
//   trade_no     = Alipay's trade number (made up here)
//   total_amount = total_amount of biz_content (yuan, e.g. "12.00")
//   trade_status = TRADE_SUCCESS
//   app_id       = app_id of the order
// and then answers resultStatus "9000", result = {"alipay_trade_app_pay_response":{code "10000", msg,
// app_id, out_trade_no, trade_no, total_amount}}. An order string without biz_content/notify_url: "4000".
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import zm.http.volley.ZmVolley;

public class PayTask {
	private static volatile boolean sPaid;

	/**
	 * The activity is not kept in this stub, whereas the SDK uses it to open the Alipay app or its
	 * web pay page.
	 */
	public PayTask(Activity activity) {
	}

	/** Test hook: true = the user pays every following order, false = cancels (the default). */
	public static void setTestPaid(boolean paid) {
		sPaid = paid;
	}

	/**
	 * In this stub isShowPayLoading is ignored and the order's sign is never checked, whereas the
	 * SDK shows a loading view when asked and Alipay refuses an order whose signature does not
	 * verify.
	 */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<>();
		result.put("memo", "");
		result.put("result", "");
		if (!sPaid) {
			result.put("resultStatus", "6001");
			result.put("memo", "用户中途取消");
			return result;
		}
		try {
			Map<String, String> order = new HashMap<>();
			for (String pair : orderInfo.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					order.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
			JSONObject biz = new JSONObject(order.get("biz_content"));
			String notifyUrl = order.get("notify_url");
			if (notifyUrl == null) {
				throw new IllegalArgumentException("notify_url missing");
			}
			Map<String, String> notify = new LinkedHashMap<>();
			notify.put("out_trade_no", biz.getString("out_trade_no"));
			notify.put("trade_no", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
					+ (100000 + new Random().nextInt(900000)));
			notify.put("total_amount", biz.getString("total_amount"));
			notify.put("trade_status", "TRADE_SUCCESS");
			notify.put("app_id", order.get("app_id"));
			postForm(notifyUrl, notify);
			JSONObject response = new JSONObject().put("code", "10000").put("msg", "Success")
					.put("app_id", notify.get("app_id")).put("out_trade_no", notify.get("out_trade_no"))
					.put("trade_no", notify.get("trade_no")).put("total_amount", notify.get("total_amount"));
			result.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).toString());
			result.put("resultStatus", "9000");
		} catch (Exception e) {
			Log.e("PayTask", "bad order: " + orderInfo, e);
			result.put("resultStatus", "4000");
			result.put("memo", "订单支付失败");
		}
		return result;
	}

	/** Posts the provider's payment notice, as a form, to the order's notify address (through the server setting). */
	public static void postForm(String url, Map<String, String> params) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() != null) {
					body.append(body.length() > 0 ? "&" : "").append(e.getKey()).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(ZmVolley.mapUrl(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			Log.i("PayTask", "notify " + url + " -> " + conn.getResponseCode());
			conn.disconnect();
		} catch (Exception e) {
			Log.e("PayTask", "notify " + url + " failed", e);
		}
	}
}

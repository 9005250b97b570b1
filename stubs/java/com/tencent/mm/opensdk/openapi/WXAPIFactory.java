// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.openapi.WXAPIFactory and the WeChat app behind
// IWXAPI. Only PayReq is sent. No unified-order service exists here, so the order comes in PayReq.extData as
// a URL-encoded query string: out_trade_no, total_fee (fen), notify_url, attach. By default the user cancels.
// Test hook (not in the SDK): WXAPIFactory.setTestPaid(boolean paid). When paid, sendReq first does what
// WeChat pay does on success: it POSTs to notify_url through PayTask.postForm (the server setting)
// (application/x-www-form-urlencoded, UTF-8), the form params
//   out_trade_no = the order's out_trade_no (the app's BillNumber)
//   transaction_id = WeChat's payment number (made up here)
//   total_fee = the order's total_fee (fen, e.g. "1200")
//   attach = the order's attach (when not empty)
//   result_code = SUCCESS, trade_status = TRADE_SUCCESS
// Then, as WeChat does, it starts <package>.wxapi.WXPayEntryActivity (new task) with the answer (PayResp:
// errCode 0 paid, -2 cancelled, -1 order without out_trade_no/notify_url), which reads it with handleIntent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import com.alipay.sdk.app.PayTask;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;


public class WXAPIFactory {
	private static final String EXTRA_TYPE = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
	private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
	private static final String EXTRA_EXT_DATA = "_wxapi_payresp_extdata";

	private static volatile boolean sPaid;

	/** Test hook: true = the user pays every following PayReq, false = cancels (the default). */
	public static void setTestPaid(boolean paid) {
		sPaid = paid;
	}

	/**
	 * The appId is dropped here, while the SDK's factory keeps it for registering and sending
	 * requests.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context.getApplicationContext());
	}

	private static class Api implements IWXAPI {
		private final Context mContext;
		private final Handler mHandler = new Handler(Looper.getMainLooper());

		Api(Context context) {
			mContext = context;
		}

		@Override
		public boolean registerApp(String appId) {
			// This always returns true here, while the SDK's registerApp returns false when WeChat
			// is not installed.
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Any request other than PayReq returns false here, while the SDK's sendReq also sends
			// login, share and other requests.
			if (!(req instanceof PayReq)) {
				return false;
			}
			final PayReq pay = (PayReq) req;
			final boolean paid = sPaid;
			// Unlike the SDK, no WeChat app opens here: the answer comes from this thread, and so
			// does the notify POST when setTestPaid(true) is on.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Intent intent = new Intent().setClassName(mContext.getPackageName(),
							mContext.getPackageName() + ".wxapi.WXPayEntryActivity")
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
							.putExtra(EXTRA_ERR_CODE, paid ? payOrder(pay.extData) : BaseResp.ErrCode.ERR_USER_CANCEL)
							.putExtra(EXTRA_TRANSACTION, pay.transaction)
							.putExtra(EXTRA_PREPAY_ID, pay.prepayId)
							.putExtra(EXTRA_EXT_DATA, pay.extData);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mContext.startActivity(intent);
						}
					});
				}
			}).start();
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
			resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
			handler.onResp(resp);
			return true;
		}
	}

	/** Posts the payment notice for the order; returns the PayResp errCode. */
	private static int payOrder(String extData) {
		try {
			Map<String, String> order = new LinkedHashMap<>();
			for (String pair : (extData == null ? "" : extData).split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					order.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
			String notifyUrl = order.get("notify_url");
			if (notifyUrl == null || order.get("out_trade_no") == null) {
				return BaseResp.ErrCode.ERR_COMM;
			}
			Map<String, String> notify = new LinkedHashMap<>();
			notify.put("out_trade_no", order.get("out_trade_no"));
			notify.put("transaction_id", String.valueOf(4200000000L + (long) (Math.random() * 99999999L)));
			notify.put("total_fee", String.valueOf(order.get("total_fee")));
			String attach = order.get("attach");
			if (attach != null && !attach.isEmpty()) {
				notify.put("attach", attach);
			}
			notify.put("result_code", "SUCCESS");
			notify.put("trade_status", "TRADE_SUCCESS");
			PayTask.postForm(notifyUrl, notify);
		} catch (Exception e) {
			Log.e("WXAPI", "notify failed", e);
		}
		return BaseResp.ErrCode.ERR_OK;
	}
}

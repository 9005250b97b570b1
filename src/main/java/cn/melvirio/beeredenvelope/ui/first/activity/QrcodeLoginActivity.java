/*
 * Runs a WeChat QR-code login and returns the user's profile to the caller. A tap on tv_qrcode
 * starts a chain of requests in which each success callback starts the next step: a
 * client-credential token, then an SDK ticket, then a SHA-1 signature, then oauth.auth, which
 * shows the QR code and reports back through the OAuthListener methods. A successful scan goes
 * through getAccessToken(String) and getUserInfo, and the result Intent is set before the activity
 * finishes. Every raw response is appended to tv_result, and the index field keeps one chain from
 * exchanging an auth code twice.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.cache.ACache;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.wxapi.WXPay;
import cn.melvirio.beeredenvelope.wxapi.WXPayUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class QrcodeLoginActivity extends BaseActivity implements OAuthListener, View.OnClickListener {

	private TextView tv_qrcode;
	private ImageView iv_qrcode;
	private TextView tv_result;

	/**
	 * Created in initData and used by getSign; this activity is always passed as its listener, so
	 * the QR and finish callbacks arrive here.
	 */
	private IDiffDevOAuth oauth;
	
	private String APP_ID = "YOUR_WECHAT_APP_ID";
	private String AppSecret = "YOUR_WECHAT_APP_SECRET";
	
	/**
	 * Set to 0 when the no-argument getAccessToken starts a chain, and incremented by
	 * getAccessToken(String). onAuthFinish only exchanges a code while it is still 0.
	 */
	private int index;//获取openid的次数，防止被调用2次

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
		.setBackImage(R.drawable.back_black)
		.setTitle("微信扫码登录")
		.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_qrcode_login);
	}

	@Override
	public void initView() {
		tv_qrcode = (TextView) findViewById(R.id.tv_qrcode);
		iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
		tv_result = (TextView) findViewById(R.id.tv_result);

		tv_qrcode.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Must have run before getSign, because getSign calls oauth.auth without a null check.
		oauth = DiffDevOAuthFactory.getDiffDevOAuth();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_qrcode:
			// Starts the whole chain; a second tap starts a new one and resets index.
			getAccessToken();
			break;
		}
	}

	/**
	 * First step: fetches an app-level access_token, which only serves to request the SDK ticket
	 * in getSdkTicket.
	 */
	private void getAccessToken() {
		index = 0;	
		String url = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential";
        url += "&appid=" + APP_ID;
        url += "&secret=" + AppSecret;
		ZmVolley.request(new ZmStringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				AtyUtils.i("获取access_token", response);
				tv_result.setText(tv_result.getText() + "\n\n" + response);
				String access_token = JSON.parseObject(response).getString("access_token");
				getSdkTicket(access_token);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				AtyUtils.e("获取access_token", error);
			}
		}), REQUEST_TAG);
	}

	/**
	 * type=2 asks for the ticket that getSign signs for the QR login.
	 */
	private void getSdkTicket(String access_token) {
		String url = "https://api.weixin.qq.com/cgi-bin/ticket/getticket?";
        url += "access_token=" + access_token;
        url += "&type=2";
        ZmVolley.request(new ZmStringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				AtyUtils.i("获取Ticket", response);
				tv_result.setText(tv_result.getText() + "\n\n" + response);
				String ticket = JSON.parseObject(response).getString("ticket");
				getSign(ticket);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				AtyUtils.e("获取Ticket", error);
			}
		}), REQUEST_TAG);
	}

	/**
	 * The signed string lists its keys in alphabetical order (appid, noncestr, sdk_ticket,
	 * timestamp). The same nonceStr and timeStamp are passed to oauth.auth next, so the signature
	 * matches what is sent; for example, nonce N and timestamp T give
	 * "appid=<APP_ID>&noncestr=N&sdk_ticket=<ticket>&timestamp=T".
	 */
	private void getSign(String ticket) {
		// 随机串，用于加密时用到
		String nonceStr = WXPay.genNonceStr();
		// 时间戳，生成签名时用到
		String timeStamp = String.valueOf(WXPay.genTimeStamp());
		// 准备参数，进行加签
		String string1 = String.format("appid=%s&noncestr=%s&sdk_ticket=%s&timestamp=%s", APP_ID, nonceStr, ticket, timeStamp);
		// sha1加签
		String signature = WXPayUtil.sha1(string1);
		AtyUtils.i("微信扫码登录的签名", signature);
		// 微信登录
		oauth.auth(APP_ID, "snsapi_userinfo", nonceStr, timeStamp, signature, this);
	}

	/**
	 * Only imgBuf is shown to the user: its bytes are decoded into the bitmap for iv_qrcode, and
	 * qrcodePath is only logged.
	 */
	@Override
	public void onAuthGotQrcode(String qrcodePath, byte[] imgBuf) {
		AtyUtils.i("微信扫码登录", qrcodePath);
		Bitmap bmp = BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length);
		iv_qrcode.setImageBitmap(bmp);
	}

	@Override
	public void onQrcodeScanned() {
		AtyUtils.i("微信扫码登录", "成功扫描二维码");
	}

	/**
	 * Only WechatAuth_Err_OK continues to the code exchange; every other code shows a toast and
	 * ends the chain.
	 */
	@Override
	public void onAuthFinish(OAuthErrCode errCode, String authCode) {
		AtyUtils.i("微信扫码登录", authCode);
		if (errCode == OAuthErrCode.WechatAuth_Err_OK) {
			// Calls the one-argument overload, which exchanges the user auth code. This is a
			// different step from the no-argument getAccessToken.
			if (index == 0) {				
				getAccessToken(authCode);
			}
		} else if (errCode == OAuthErrCode.WechatAuth_Err_Auth_Stopped) {
			AtyUtils.showShort(mActivity, "授权停止", false);
		} else if (errCode == OAuthErrCode.WechatAuth_Err_Cancel) {
			AtyUtils.showShort(mActivity, "取消授权", false);
		} else if (errCode == OAuthErrCode.WechatAuth_Err_JsonDecodeErr) {
			AtyUtils.showShort(mActivity, "json解码失败", false);
		} else if (errCode == OAuthErrCode.WechatAuth_Err_NetworkErr) {
			AtyUtils.showShort(mActivity, "网络异常", false);
		} else if (errCode == OAuthErrCode.WechatAuth_Err_NormalErr) {
			AtyUtils.showShort(mActivity, "一般错误", false);
		} else if (errCode == OAuthErrCode.WechatAuth_Err_Timeout) {
			AtyUtils.showShort(mActivity, "超时错误", false);
		} else {
			AtyUtils.showShort(mActivity, "未知错误", false);
		}
	}

	private void getAccessToken(final String code) {
		// Incremented before the request is sent, so a repeated OK callback that arrives while the
		// request is in flight is already blocked.
		index ++;
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?";
		url += "appid=" + APP_ID;
		url += "&secret=" + AppSecret;
		url += "&code=" + code;
		url += "&grant_type=authorization_code";
        ZmVolley.request(new ZmStringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				AtyUtils.i("获取新的token及openid", response);
				tv_result.setText(tv_result.getText() + "\n\n" + response);
				JSONObject obj = JSON.parseObject(response);
				// getIntValue returns 0 when the key is absent, and a successful response has no
				// errcode, so it takes the first branch.
				int errcode = obj.getIntValue("errcode");
				if (errcode == 0) {
					int expires_in = obj.getIntValue("expires_in");
					// Caches the whole JSON under the auth code as key, for expires_in seconds;
					// for example, 7200 makes the entry expire after 7200 s.
					ACache.get(mActivity).put(code, response, expires_in);
				
					String access_token = obj.getString("access_token");
					String openid = obj.getString("openid");
					String refresh_token = obj.getString("refresh_token");
					String scope = obj.getString("scope");
					String unionid = obj.getString("unionid");
					// Only access_token and openid are passed on to the profile request.
					getUserInfo(access_token, openid);
				}else{
					String errmsg = obj.getString("errmsg");
					AtyUtils.showShort(mActivity, errmsg, false);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				AtyUtils.e("获取新的token及openid", error);
			}
		}), REQUEST_TAG);
	}

	private void getUserInfo(String access_token, String openid) {
		String url = "https://api.weixin.qq.com/sns/userinfo?";
		url += "access_token=" + access_token;
		url += "&openid=" + openid;
        ZmVolley.request(new ZmStringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				AtyUtils.i("获取用户资料", response);
				tv_result.setText(tv_result.getText() + "\n\n" + response);
				JSONObject obj = JSON.parseObject(response);
				String unionid = obj.getString("unionid");
				String openid = obj.getString("openid");
				String headimgurl = obj.getString("headimgurl");
				String nickname = obj.getString("nickname");
				// getIntValue yields 0 when sex is missing, and the value is put into the Intent
				// as a String, for example "1".
				int sex = obj.getIntValue("sex");
				// The caller receives openid, nickname, headimgurl and sex as String extras with
				// RESULT_OK; finish() follows at once.
				setResult(RESULT_OK, new Intent().putExtra("openid", openid).putExtra("nickname", nickname)
						.putExtra("headimgurl", headimgurl).putExtra("sex", String.valueOf(sex)));
				finish();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				AtyUtils.e("获取用户资料", error);
			}
		}), REQUEST_TAG);
	}

}

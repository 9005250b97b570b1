// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory (WeChat login by a
// QR code scanned on another device). WeChat's QR service is not reachable: by default auth ends in
// onAuthFinish(WechatAuth_Err_NetworkErr, null).
// Test hook (not in the SDK): DiffDevOAuthFactory.setTestAuthCode(String code). With a code, auth reports a
// QR picture (onAuthGotQrcode with a PNG, no file path), then onQrcodeScanned, then
// onAuthFinish(WechatAuth_Err_OK, code); null restores the default. Callbacks run on the main thread.
package com.tencent.mm.opensdk.diffdev;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

public class DiffDevOAuthFactory {
	private static volatile String sAuthCode;

	public static void setTestAuthCode(String code) {
		sAuthCode = code;
	}

	public static IDiffDevOAuth getDiffDevOAuth() {
		return new IDiffDevOAuth() {
			@Override
			public boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature,
					final OAuthListener listener) {
				final String code = sAuthCode;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (code == null) {
							listener.onAuthFinish(OAuthErrCode.WechatAuth_Err_NetworkErr, null);
							return;
						}
						// The picture handed over is a plain white 200 by 200 PNG, not a scannable
						// QR code as the SDK delivers.
						Bitmap qrcode = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
						qrcode.eraseColor(Color.WHITE);
						ByteArrayOutputStream png = new ByteArrayOutputStream();
						qrcode.compress(Bitmap.CompressFormat.PNG, 100, png);
						listener.onAuthGotQrcode("", png.toByteArray());
						listener.onQrcodeScanned();
						listener.onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, code);
					}
				});
				return true;
			}
		};
	}
}

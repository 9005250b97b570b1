// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.diffdev.OAuthListener.
package com.tencent.mm.opensdk.diffdev;

public interface OAuthListener {
	void onAuthGotQrcode(String qrcodePath, byte[] imgBuf);

	void onQrcodeScanned();

	void onAuthFinish(OAuthErrCode errCode, String authCode);
}

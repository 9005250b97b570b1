/*
 * Wraps ShareSDK for sharing to QQ, QZone, WeChat friends and WeChat Moments, and for third-party
 * login. Each share method fills a Platform.ShareParams with the fields its target uses and passes
 * it to share(). share() looks the platform up by name, attaches the caller's listener and starts
 * the share. Results arrive only through that listener.
 */
package cn.melvirio.beeredenvelope.share;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * ShareSDK分享与第三方登录
 */
public class ShareSdkUtils {

	/** 分享给QQ好友 */
	public static void shareToQQ(String title, String titleUrl, String text, String imageUrl, String imagePath,
			PlatformActionListener listener) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		sp.setImagePath(imagePath);
		share(QQ.NAME, sp, listener);
	}

	/** 分享到QQ空间 */
	public static void shareToQzone(String title, String titleUrl, String text, String imageUrl, String imagePath,
			String site, String siteUrl, PlatformActionListener listener) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		sp.setImagePath(imagePath);
		// QZone takes the same fields as QQ plus the site name and site link.
		sp.setSite(site);
		sp.setSiteUrl(siteUrl);
		share(QZone.NAME, sp, listener);
	}

	/** 分享网页给微信好友 */
	public static void shareToWx(String title, String text, String imageUrl, String imagePath, Bitmap imageData,
			String url, PlatformActionListener listener) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// Both WeChat methods mark the share as a webpage and set url; the Moments variant sets no
		// text.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		sp.setImagePath(imagePath);
		sp.setImageData(imageData);
		sp.setUrl(url);
		share(Wechat.NAME, sp, listener);
	}

	/** 分享网页到微信朋友圈 */
	public static void shareToWzone(String title, String imageUrl, String imagePath, Bitmap imageData, String url,
			PlatformActionListener listener) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setImageUrl(imageUrl);
		sp.setImagePath(imagePath);
		sp.setImageData(imageData);
		sp.setUrl(url);
		share(WechatMoments.NAME, sp, listener);
	}

	/** 第三方登录：重新授权并获取用户资料（结果action为Platform.ACTION_USER_INFOR） */
	public static void thirdLogin(String platformName, PlatformActionListener listener) {
		Platform platform = ShareSDK.getPlatform(platformName);
		// A still-valid authorization is removed first, so showUser has to authorize again instead
		// of reusing the cached account.
		if (platform.isAuthValid()) {
			platform.removeAccount(true);
		}
		// The listener is attached before showUser, so it is in place when the user-info result
		// comes back.
		platform.setPlatformActionListener(listener);
		platform.showUser(null);
	}

	private static void share(String platformName, Platform.ShareParams sp, PlatformActionListener listener) {
		Platform platform = ShareSDK.getPlatform(platformName);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}
}

// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK. No client app is reachable, so by default every
// share and sign-in of every platform ends in onError (on the main thread).
// Test hooks (not in ShareSDK):
//   setTestOutcome(String platformName, boolean success, PlatformDb user): from then on that platform's share
//     calls onComplete and its sign-in (showUser) fills getDb() from user and calls onComplete with the user
//     info map; with success false both end in onCancel (the user cancelled).
//   resetTestOutcomes(): back to the default for all platforms, and forgets signed-in accounts.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	static final Map<String, Boolean> sSuccess = new HashMap<>();
	static final Map<String, PlatformDb> sUsers = new HashMap<>();
	private static final Map<String, Platform> sPlatforms = new HashMap<>();

	/**
	 * Does nothing in this stub, whereas ShareSDK's initSDK sets the SDK up for the app before any
	 * platform is used.
	 */
	public static void initSDK(Context context) {
	}

	/** @return the platform of that name (the same object each time), null for an unknown name */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = sPlatforms.get(name);
		if (platform == null) {
			if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments();
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ();
			} else if (QZone.NAME.equals(name)) {
				platform = new QZone();
			} else {
				return null;
			}
			sPlatforms.put(name, platform);
		}
		return platform;
	}

	public static synchronized void setTestOutcome(String platformName, boolean success, PlatformDb user) {
		sSuccess.put(platformName, success);
		sUsers.put(platformName, user);
	}

	public static synchronized void resetTestOutcomes() {
		sSuccess.clear();
		sUsers.clear();
		sPlatforms.clear();
	}
}

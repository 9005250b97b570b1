// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the account a platform has signed in
// (keys as in ShareSDK: userID, nickname, icon, gender).
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
	private final HashMap<String, String> mData = new HashMap<>();

	PlatformDb() {
	}

	/** For ShareSDK.setTestOutcome: the user a sign-in reports. */
	public PlatformDb(String userId, String userName, String userIcon, String userGender) {
		mData.put("userID", userId);
		mData.put("nickname", userName);
		mData.put("icon", userIcon);
		mData.put("gender", userGender);
	}

	public String getUserId() {
		return mData.get("userID");
	}

	public String getUserName() {
		return mData.get("nickname");
	}

	public String getUserIcon() {
		return mData.get("icon");
	}

	public String getUserGender() {
		return mData.get("gender");
	}

	void copyFrom(PlatformDb other) {
		mData.clear();
		if (other != null) {
			mData.putAll(other.mData);
		}
	}

	HashMap<String, Object> toUserInfo() {
		return new HashMap<String, Object>(mData);
	}
}

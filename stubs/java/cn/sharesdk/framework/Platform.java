// Stand-in for ShareSDK's cn.sharesdk.framework.Platform. Each action ends on the main thread in the
// outcome ShareSDK holds for the platform (see ShareSDK). Test hook (not in ShareSDK): getLastShareParams().
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	/** What to share, by ShareSDK's key names (title, text, imageUrl, imagePath, url, shareType...). */
	public static class ShareParams extends HashMap<String, Object> {
		public void setTitle(String title) {
			put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			put("imagePath", imagePath);
		}

		public void setImageData(Bitmap imageData) {
			put("imageData", imageData);
		}

		public void setUrl(String url) {
			put("url", url);
		}

		public void setSite(String site) {
			put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			put("shareType", shareType);
		}
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final PlatformDb mDb = new PlatformDb();
	private PlatformActionListener mListener;
	private ShareParams mLastShare;

	public abstract String getName();

	public PlatformDb getDb() {
		return mDb;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public boolean isAuthValid() {
		return mDb.getUserId() != null;
	}

	/** Signs the account out. */
	public void removeAccount(boolean removeCookie) {
		// The removeCookie argument is ignored here; in ShareSDK, true also clears the platform's
		// web cookies.
		mDb.copyFrom(null);
	}

	/** Signs in (when needed) and reads the user's profile into getDb(). */
	public void showUser(String account) {
		// The account argument is ignored here: the stub always reads the profile held for this
		// platform. ShareSDK's showUser looks up the named account when one is given.
		act(ACTION_USER_INFOR);
	}

	public void share(ShareParams params) {
		mLastShare = params;
		act(ACTION_SHARE);
	}

	/** Test hook: what the last share call sent, or null. */
	public ShareParams getLastShareParams() {
		return mLastShare;
	}

	private void act(final int action) {
		final Boolean success = ShareSDK.sSuccess.get(getName());
		final PlatformDb user = ShareSDK.sUsers.get(getName());
		final PlatformActionListener listener = mListener;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (success == null) {
					listener.onError(Platform.this, action, new IllegalStateException(getName() + " client is not available"));
				} else if (!success) {
					listener.onCancel(Platform.this, action);
				} else if (action == ACTION_SHARE) {
					listener.onComplete(Platform.this, action, new HashMap<String, Object>());
				} else {
					mDb.copyFrom(user);
					listener.onComplete(Platform.this, action, mDb.toUserInfo());
				}
			}
		});
	}
}

// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.diffdev.IDiffDevOAuth (see DiffDevOAuthFactory).
package com.tencent.mm.opensdk.diffdev;

/**
 * Only auth is declared here, while the SDK's interface also has stopAuth, detach and the listener
 * add/remove methods.
 */
public interface IDiffDevOAuth {
	boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener);
}

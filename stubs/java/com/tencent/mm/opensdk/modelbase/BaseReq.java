// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelbase.BaseReq.
package com.tencent.mm.opensdk.modelbase;

/**
 * This stub has no openId field and no checkArgs or bundle methods, unlike the SDK's BaseReq.
 */
public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}

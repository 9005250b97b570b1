// Stand-in for com.anthonycr.grant (Anthony Restaino's "grant" permissions library): the result callback.
package com.anthonycr.grant;

/**
 * Told whether the asked permissions were all granted, or which one was denied.
 */
public abstract class PermissionsResultAction {

	public abstract void onGranted();

	public abstract void onDenied(String permission);
}

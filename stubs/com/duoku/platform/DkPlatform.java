// Stand-in for the Duoku channel SDK (sign-in and payment service, not rebuilt): starts the SDK's screens
// and keeps the callbacks that their replies go to. It never answers by itself: no account signs in and
// nothing is paid; a test answers through the kept callbacks.
package com.duoku.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class DkPlatform {
	/** The callback of the last screen started by invokeActivity. */
	public static IDKSDKCallBack screenCallBack = null;
	/** The callback of the floating window. */
	public static IDKSDKCallBack suspendWindowCallBack = null;

	public static void init(Activity activity, DkPlatformSettings settings) {
	}

	public static void destroy(Context context) {
	}

	public static void invokeActivity(Context context, Intent intent, IDKSDKCallBack callBack) {
		screenCallBack = callBack;
		context.startActivity(intent);
	}

	public static void setDKSuspendWindowCallBack(IDKSDKCallBack callBack) {
		suspendWindowCallBack = callBack;
	}
}

// Stand-in for the Duoku channel SDK's lifecycle hooks (sign-in and payment service, not rebuilt): no-ops.
package com.duoku.game;

import android.app.Activity;

public class DKGameSDK {
	public static void onResume(Activity activity, String appKey) {
	}

	public static void onPause(Activity activity, String appKey) {
	}
}

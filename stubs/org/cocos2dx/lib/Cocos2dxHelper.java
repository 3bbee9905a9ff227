// Stand-in for the Cocos2d-x engine's helper: logs what the engine would hand to the game's scripts.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
	public static final String TAG = "Cocos2dxHelper";

	public static void notifyNetworkType(int type) {
		Log.d(TAG, "notifyNetworkType " + type);
	}
}

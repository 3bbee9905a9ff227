// Stand-in for the Cocos2d-x Lua bridge: logs the Lua function handle and the value it would be called with.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "Cocos2dxLuaJavaBridge";

	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.d(TAG, luaFunctionId + " " + value);
	}
}

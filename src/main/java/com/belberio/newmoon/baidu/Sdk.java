/*
 * Connects a Cocos2d-x Lua game to the Duoku platform SDK for setup, login, payment, logout from
 * the suspend window and activity lifecycle events, all through the shared NewMoon.instance
 * activity. Each SDK screen is opened on the UI thread, and each SDK response is moved to the GL
 * thread with runOnGLThread before Lua is called. Login results go to the static loginLuaCallback,
 * so setLoginCallBack must run before a login response arrives. Lua receives plain strings such as
 * "LOGIN|…", "CANCEL_LOGIN", "FAIL" or "LOGOUT".
 */
package com.belberio.newmoon.baidu;

import android.content.Intent;
import android.os.Bundle;

import com.duoku.game.DKGameSDK;
import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.IDKSDKCallBack;
import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Sdk {

	/**
	 * Lua function handle shared by all login requests; it stays 0 until setLoginCallBack sets it,
	 * and it is read when the response arrives, not when login() is called.
	 */
	static int loginLuaCallback = 0;

	static public boolean initSdk() {
		DkPlatformSettings appInfo = new DkPlatformSettings();
		appInfo.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
		appInfo.setAppid("YOUR_APP_ID");
		appInfo.setAppkey("YOUR_APP_KEY");
		appInfo.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);
		// The method returns true whatever happens here; nothing from init is checked.
		DkPlatform.init(NewMoon.instance, appInfo);
		
		return true;
	}

	public static void login() {
		NewMoon.instance.runOnUiThread(new Runnable() {
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putInt("function_code", 1001);
				Intent intent = new Intent(NewMoon.instance, DKContainerActivity.class);
				intent.putExtras(bundle);
				DkPlatform.invokeActivity(NewMoon.instance, intent, new IDKSDKCallBack() {
					@Override
					public void onResponse(final String response) {
						NewMoon.instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								// If parsing throws before state_code is read, the state stays 0,
								// no branch matches and Lua is not called; if it throws after, the
								// state is kept and the unread fields stay null.
								int _loginState = 0;
								String _userName = null;
								String _userId = null;
								String _userSessionId = null;

								try {
									JSONObject jsonObj = new JSONObject(response);
									_loginState = jsonObj.getInt("state_code");
									_userName = jsonObj.getString("user_name");
									_userId = jsonObj.getString("user_id");
									_userSessionId = jsonObj.getString("user_sessionid");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								// 登录成功
								if (1021 == _loginState) {
									// For name "a", id "7" and session "s", Lua receives
									// "LOGIN|a:|7:|s"; a null field is printed as "null".
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginLuaCallback, "LOGIN|" + _userName + ":|" + _userId + ":|" + _userSessionId);
								}
								// 取消登录
								else if (1106 == _loginState) {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginLuaCallback, "CANCEL_LOGIN");
								}
								// 登录失败
								else if (1004 == _loginState) {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginLuaCallback, "FAIL");
								}
							}
						});
					}
				});
			}
		});
	}

	public static void showCenter(final int luaCallbackFunction) {
		NewMoon.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public static void pay(final int price, final String zoneID, final String roleID, final String UID) {

		NewMoon.instance.runOnUiThread(new Runnable() {
			public void run() {

				// 1.获取订单id
				String cooOrderSerial = UUID.randomUUID().toString();
				// UUID text is 36 characters with four dashes, so removing them leaves a
				// 32-character order id that is new on each call.
				cooOrderSerial = cooOrderSerial.replace("-", "");

				// 2.封装参数
				Bundle bundle = new Bundle();
				bundle.putInt("function_code", 2001);
				// The price goes out as text, for example 6 becomes "6".
				bundle.putString("cp_amount", price + "");
				bundle.putString("cp_exchange_ratio", "10");
				bundle.putString("cp_order_id", cooOrderSerial);
				// Packs zone, role and user id with the same ":|" separator as the login string,
				// for example "1:|42:|u9".
				bundle.putString("cp_pay_desc", zoneID + ":|" + roleID + ":|" + UID);
				bundle.putString("cp_gamebi_name", NewMoon.instance.getString(R.string.gold_name));

				Intent intent = new Intent(NewMoon.instance, DKPaycenterActivity.class);
				intent.putExtras(bundle);
				DkPlatform.invokeActivity(NewMoon.instance, intent, new IDKSDKCallBack() {
					@Override
					public void onResponse(String response) {
					}
				});
			}
		});
	}
	
	static public void onResume() {
		// Resume and pause pass the SDK the same key literal used as the app key in initSdk.
		DKGameSDK.onResume(NewMoon.instance, "YOUR_APP_KEY");
	}

	static public void onPause() {
		DKGameSDK.onPause(NewMoon.instance, "YOUR_APP_KEY");
	}

	static public void onDestroy() {
		DkPlatform.destroy(NewMoon.instance);
	}

	public static void setLoginCallBack(int luaCallbackFunction) {
		// A later call replaces the handle for all responses that arrive after it.
		Sdk.loginLuaCallback = luaCallbackFunction;
	}

	public static void setDkSuspendWindowCallBack(final int luaCallbackFunction) {
		NewMoon.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DkPlatform.setDKSuspendWindowCallBack(new IDKSDKCallBack() {
					@Override
					public void onResponse(final String response) {

						NewMoon.instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {

								// A parse failure leaves the code at 0, so LOGOUT is sent only
								// when the response holds state_code 2005.
								int _stateCode = 0;
								try {
									JSONObject jsonObj = new JSONObject(response);
									_stateCode = jsonObj.getInt("state_code");
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Logout requested from the suspend window
								if (_stateCode == 2005) {
									// Uses the handle captured by this call, not loginLuaCallback,
									// so logout can go to a different Lua function than login.
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "LOGOUT");
								}
							}
						});
					}
				});
			}
		});
	}

}

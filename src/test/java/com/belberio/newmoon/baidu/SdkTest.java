/*
 * Exercises the Sdk bridge between the sign-in and payment SDK and Lua. Each test calls Sdk
 * against a freshly launched NewMoon, answers through the callbacks DkPlatform kept, and reads the
 * Lua calls back from the bridge's log. The activity is destroyed after every test.
 */
package com.belberio.newmoon.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
	private ActivityController<NewMoon> controller;
	private NewMoon activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(NewMoon.class).setup();
		activity = controller.get();
	}

	@After
	public void finish() {
		controller.pause().stop().destroy();
	}

	/**
	 * Returns each bridge log entry as "handle value" and clears the log, so the next call sees
	 * only new entries.
	 */
	private List<String> luaCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge"))
			calls.add(item.msg);
		ShadowLog.clear();
		return calls;
	}

	/**
	 * Answers the screen last opened through invokeActivity.
	 */
	private List<String> reply(String response) {
		DkPlatform.screenCallBack.onResponse(response);
		return luaCalls();
	}

	@Test
	public void loginRepliesReachLua() {
		Sdk.setLoginCallBack(7);
		Sdk.login();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DKContainerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1001, intent.getIntExtra("function_code", 0));

		// State 1021 becomes LOGIN with name, id and session joined by ":|"; 1106 becomes
		// CANCEL_LOGIN and 1004 FAIL, while unparsable text and code 1005 reach Lua not at all.
		assertEquals(List.of("7 LOGIN|ann:|42:|s9"),
				reply("{\"state_code\":1021,\"user_name\":\"ann\",\"user_id\":\"42\",\"user_sessionid\":\"s9\"}"));
		assertEquals(List.of("7 CANCEL_LOGIN"), reply("{\"state_code\":1106}"));
		assertEquals(List.of("7 FAIL"), reply("{\"state_code\":1004}"));
		assertTrue(reply("not json").isEmpty());
		assertTrue(reply("{\"state_code\":1005}").isEmpty());
	}

	@Test
	public void payOpensThePayCenterWithTheOrder() {
		Sdk.pay(6, "z1", "r2", "u3");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DKPaycenterActivity.class.getName(), intent.getComponent().getClassName());
		Bundle extras = intent.getExtras();
		assertEquals(2001, extras.getInt("function_code"));
		// The amount goes as text with an exchange ratio of 10, the order id is 32 lowercase hex
		// digits, and the three description parts are joined by ":|".
		assertEquals("6", extras.getString("cp_amount"));
		assertEquals("10", extras.getString("cp_exchange_ratio"));
		assertTrue(extras.getString("cp_order_id").matches("[0-9a-f]{32}"));
		assertEquals("z1:|r2:|u3", extras.getString("cp_pay_desc"));
		assertEquals(activity.getString(R.string.gold_name), extras.getString("cp_gamebi_name"));
	}

	@Test
	public void suspendWindowLogoutReachesLua() {
		Sdk.setDkSuspendWindowCallBack(5);
		// Code 2005 from the floating window reaches handle 5 as LOGOUT, while 2002 is dropped.
		DkPlatform.suspendWindowCallBack.onResponse("{\"state_code\":2005}");
		assertEquals(List.of("5 LOGOUT"), luaCalls());
		DkPlatform.suspendWindowCallBack.onResponse("{\"state_code\":2002}");
		assertTrue(luaCalls().isEmpty());
	}
}

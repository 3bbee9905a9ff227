/*
 * Drives the game activity through a full Robolectric lifecycle and checks what it leaves behind.
 * It checks both static instance references, a started and bound LocalService and the engine's
 * start-up log. After destroy it checks for a single unbind and a cleared engine instance.
 */
package com.belberio.newmoon.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NewMoonTest {
	@Test
	public void launchesBindsTheServiceAndUnbindsItOnceOnDestroy() {
		ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
		ActivityController<NewMoon> controller = Robolectric.buildActivity(NewMoon.class).setup();

		assertSame(controller.get(), NewMoon.instance);
		assertSame(controller.get(), Cocos2dxActivity.getInstance());
		assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), LocalService.class),
				app.getNextStartedService().getComponent());
		assertEquals(1, app.getBoundServiceConnections().size());
		// The engine activity logs isSdkInited in its onCreate, so a value of true shows NewMoon
		// set the flag before calling super.onCreate; get(0) takes that line to be the first under
		// this tag.
		assertTrue(ShadowLog.getLogsForTag("Cocos2dxActivity").get(0).msg.endsWith("isSdkInited true"));

		controller.pause().stop().destroy();
		// One unbind matches the one bind seen above, and Cocos2dxActivity.onDestroy clears the
		// static instance.
		assertEquals(1, app.getUnboundServiceConnections().size());
		assertNull(Cocos2dxActivity.getInstance());
	}
}

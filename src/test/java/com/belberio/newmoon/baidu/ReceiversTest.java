package com.belberio.newmoon.baidu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private List<String> networkChange(NetworkInfo.State state) {
		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(mgr).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_WIFI, 0, true, state));
		ShadowLog.clear();
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxHelper"))
			calls.add(item.msg);
		return calls;
	}

	@Test
	public void networkChangesReachTheEngineWhileItRuns() {
		assertEquals(List.of(), networkChange(NetworkInfo.State.CONNECTED));
		ActivityController<NewMoon> controller = Robolectric.buildActivity(NewMoon.class).setup();
		assertEquals(List.of("notifyNetworkType " + ConnectivityManager.TYPE_WIFI), networkChange(NetworkInfo.State.CONNECTED));
		assertEquals(List.of("notifyNetworkType -1"), networkChange(NetworkInfo.State.DISCONNECTED));
		controller.pause().stop().destroy();
		assertEquals(List.of(), networkChange(NetworkInfo.State.CONNECTED));
	}
}

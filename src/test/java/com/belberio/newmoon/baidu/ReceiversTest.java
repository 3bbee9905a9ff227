/*
 * Checks the game's broadcast receivers. Connectivity changes should reach the engine only while
 * the activity exists. Creating and destroying LocalService marks entering and leaving the game,
 * which cancels or schedules reminder alarms from values saved in shared preferences. The helpers
 * share the application context, both managers and the current service controller, so leaveGame
 * must follow an enterGame whose controller it destroys.
 */
package com.belberio.newmoon.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Sets the active network to Wi-Fi in the given state, broadcasts a connectivity change and
	 * returns what the engine helper logged for it; clearing the log first keeps earlier calls out
	 * of the result.
	 */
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
		// Nothing is forwarded before the activity exists; while it runs CONNECTED passes the
		// Wi-Fi type and DISCONNECTED passes -1; after destroy forwarding stops again.
		assertEquals(List.of(), networkChange(NetworkInfo.State.CONNECTED));
		ActivityController<NewMoon> controller = Robolectric.buildActivity(NewMoon.class).setup();
		assertEquals(List.of("notifyNetworkType " + ConnectivityManager.TYPE_WIFI), networkChange(NetworkInfo.State.CONNECTED));
		assertEquals(List.of("notifyNetworkType -1"), networkChange(NetworkInfo.State.DISCONNECTED));
		controller.pause().stop().destroy();
		assertEquals(List.of(), networkChange(NetworkInfo.State.CONNECTED));
	}

	private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	private final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	private ServiceController<LocalService> game;

	/**
	 * Epoch milliseconds of the given whole hour today in the default zone as it is at the call.
	 */
	private static long todayAt(int hour) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	private void enterGame() {
		game = Robolectric.buildService(LocalService.class).create();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Leaves the game with the given saved values (key, value pairs); gives the alarms set, by show type. */
	private Map<Integer, ShadowAlarmManager.ScheduledAlarm> leaveGame(Object... saved) {
		// clear() drops values from earlier calls, so each leave sees only the given pairs, which
		// must alternate String key and Integer value or the casts throw.
		SharedPreferences.Editor editor = context.getSharedPreferences("NewMoonPrefsFile", 0).edit().clear();
		for (int i = 0; i < saved.length; i += 2)
			editor.putInt((String) saved[i], (Integer) saved[i + 1]);
		editor.commit();
		game.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		Map<Integer, ShadowAlarmManager.ScheduledAlarm> alarms = new HashMap<Integer, ShadowAlarmManager.ScheduledAlarm>();
		// Keys each alarm by the show type extra of its pending intent, 0 if absent; two alarms of
		// one type would keep only the last.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
			alarms.put(shadowOf(alarm.operation).getSavedIntent().getIntExtra(Receivers.AlarmReceiver.SHOW_TYPE, 0), alarm);
		return alarms;
	}

	private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void leavingTheGameSchedulesRemindersAndEnteringCancelsThem() throws Exception {
		// Leaves at about 15:00 local time: noon has passed today, the evening has not.
		TimeZone zone = TimeZone.getDefault();
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Picks an offset from -12 to +11 hours that makes the local hour 15; at 03 UTC,
		// floorMod(24, 24) - 12 = -12 gives GMT-12, where it is 15:00.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", Math.floorMod(15 - utcHour + 12, 24) - 12)));
		enterGame();
		long before = System.currentTimeMillis();
		Map<Integer, ShadowAlarmManager.ScheduledAlarm> alarms = leaveGame("energy", 80);
		long after = System.currentTimeMillis();
		// Noon has passed, so type 1 is due tomorrow at noon; 18:00 has not, so type 5 is due
		// today; each may differ by under a second.
		assertEquals(todayAt(12) + AlarmManager.INTERVAL_DAY, alarms.remove(1).triggerAtTime, 999);
		assertEquals(todayAt(18), alarms.remove(5).triggerAtTime, 999);
		// Restored only after the todayAt calls, which read the default zone.
		TimeZone.setDefault(zone);
		assertEquals(Set.of(6), alarms.keySet());
		// Type 6 is expected (120 / 5 + 1) * 30 = 750 minutes after leaving, so taking that off
		// must land between the clock readings around leaveGame.
		long energyFull = alarms.get(6).triggerAtTime - (120 / 5 + 1) * 30 * 60 * 1000L;
		assertTrue(before <= energyFull && energyFull <= after);

		// Firing the energy alarm posts notification 0 with the app name, the notification5 text
		// and a tap that opens NewMoon.
		fire(alarms.get(6));
		Notification notification = shadowOf(notificationManager).getNotification(0);
		assertEquals(context.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(context.getString(R.string.notification5), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(NewMoon.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Entering again cancels every alarm and the posted notification, and firing the old
		// energy alarm then posts nothing.
		enterGame();
		assertEquals(List.of(), shadowOf(alarmManager).getScheduledAlarms());
		assertNull(shadowOf(notificationManager).getNotification(0));
		fire(alarms.get(6));
		assertEquals(0, shadowOf(notificationManager).size());
		game.destroy();
	}

	@Test
	public void manorAndEnergyRules() {
		// Manor times are saved in epoch seconds, ten and twenty minutes ahead, while alarm times
		// are in milliseconds.
		int soon = (int) (System.currentTimeMillis() / 1000) + 600;
		int later = soon + 600;
		enterGame();
		// In mode 0 with manor1 soon and manor3 later, type 4 is set at the later time, and energy
		// 101 sets no type 6 alarm.
		Map<Integer, ShadowAlarmManager.ScheduledAlarm> alarms = leaveGame("manor_mode", 0, "manor1", soon, "manor3", later, "energy", 101);
		assertEquals(later * 1000L, alarms.get(4).triggerAtTime);
		assertFalse(alarms.containsKey(6));

		enterGame();
		// In mode 1 type 4 is set at soon both times, ahead of a later value in another slot, and
		// a zero slot is not taken.
		alarms = leaveGame("manor_mode", 1, "manor1", later, "manor2", 0, "manor4", soon);
		assertEquals(soon * 1000L, alarms.get(4).triggerAtTime);
		enterGame();
		assertEquals(soon * 1000L, leaveGame("manor_mode", 1, "manor2", later, "manor3", soon).get(4).triggerAtTime);

		enterGame();
		// Mode 2 sets no manor alarm; with no mode saved, a time ten minutes past (soon - 1200)
		// sets none either.
		assertFalse(leaveGame("manor_mode", 2, "manor1", soon).containsKey(4));
		enterGame();
		assertFalse(leaveGame("manor1", soon - 1200).containsKey(4));
	}
}

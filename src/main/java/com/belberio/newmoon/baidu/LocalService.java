package com.belberio.newmoon.baidu;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound by NewMoon from onCreate to onDestroy, so it lives exactly as long as the game: it tells
 * AlarmReceiver that the game was entered (alarm_extra 1) and left (alarm_extra 2).
 */
public class LocalService extends Service {
	/**
	 * A bare Binder with no methods: clients bind only to keep the service alive as long as they
	 * are, not to call it.
	 */
	private final IBinder binder = new Binder();

	@Override
	public void onCreate() {
		super.onCreate();
		sendBroadcast(new Intent("com.belberio.newmoon.AlarmReceiver").putExtra("alarm_extra", 1));
	}

	@Override
	public void onDestroy() {
		// Sent before super.onDestroy, while the service is still a running context.
		sendBroadcast(new Intent("com.belberio.newmoon.AlarmReceiver").putExtra("alarm_extra", 2));
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}

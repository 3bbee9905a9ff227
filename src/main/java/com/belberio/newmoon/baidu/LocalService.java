package com.belberio.newmoon.baidu;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound by NewMoon from onCreate to onDestroy, so it lives exactly as long as the game.
 */
public class LocalService extends Service {
	private final IBinder binder = new Binder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}

// Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): keeps the running
// instance and runs GL-thread tasks on the UI thread, as there is no GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext = null;

	/** Set by the game's activity before super.onCreate; read while the engine sets itself up. */
	protected boolean isSdkInited = false;

	public static Cocos2dxActivity getInstance() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		Log.d("Cocos2dxActivity", "onCreate isSdkInited " + isSdkInited);
	}

	@Override
	protected void onDestroy() {
		sContext = null;
		super.onDestroy();
	}

	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}

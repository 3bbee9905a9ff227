/*
 * Hosts the game as a Cocos2dx activity. The static block loads the native library. onCreate
 * publishes the static instance, binds LocalService, initialises Sdk before the engine's own
 * onCreate, and then starts the push service. Resume and pause forward to Sdk after the engine;
 * destroy unbinds the service and calls Sdk before the engine.
 */
package com.belberio.newmoon.baidu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.igexin.sdk.PushManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NewMoon extends Cocos2dxActivity {
	public static NewMoon instance=null;
   
	static {
		System.loadLibrary("game");
	}

	private static ServiceConnection m_serviceConnection=null;
	  
	protected void onCreate(Bundle savedInstanceState){
		instance=this;
		
		Intent intent = new Intent(this, LocalService.class);
		m_serviceConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {}
			public void onServiceDisconnected(ComponentName name) {}
		};
		bindService(intent, m_serviceConnection, Context.BIND_AUTO_CREATE);

		isSdkInited = Sdk.initSdk();
		
		super.onCreate(savedInstanceState);
		
		// 初始化个推推送服务
        PushManager.getInstance().initialize(this.getApplicationContext());
        
	}
	protected void onResume(){
		super.onResume();
		Sdk.onResume();
	}
	
	protected void onPause(){
		super.onPause();
		Sdk.onPause();
	}
	protected void onDestroy(){
		
		// The connection is released once and the static reference cleared, so a second destroy
		// skips unbindService, which rejects an unregistered connection.
		if (m_serviceConnection!=null){
			unbindService(m_serviceConnection);
			m_serviceConnection=null;
		}
					
		Sdk.onDestroy();
		
		super.onDestroy();
	}

}

/*
 * Keeps the game informed of network changes and shows reminder notifications while the game is
 * not running. ConnectionReceiver passes the current network type, or -1 when disconnected, to the
 * engine. AlarmReceiver acts on broadcasts whose alarm_extra is 1 when the game starts, 2 when it
 * stops and 3 when a scheduled alarm fires. Game start cancels every recorded alarm and the
 * notification. Game stop schedules an alarm for each entry in the static alarmMap, using times
 * read from the game's SharedPreferences. A firing alarm shows a notification only while
 * isGameStarted is false.
 */
package com.belberio.newmoon.baidu;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Receivers {
	public static class ConnectionReceiver extends BroadcastReceiver {
			public static final String TAG="NewMoon.ConnectionReceiver";
		 @Override
		    public void onReceive(Context context, Intent intent) {
		        ConnectivityManager mgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		        NetworkInfo ni=mgr.getActiveNetworkInfo();
		        
		        Log.d(TAG, String.format("network change %s Activity %s", Boolean.toString(ni==null), Boolean.toString(Cocos2dxActivity.getInstance()!=null)));
		        
		        // The engine is notified only while its activity exists. With no active network,
		        // or one not CONNECTED, it gets -1; otherwise it gets ConnectivityManager's type
		        // constant, such as TYPE_WIFI or TYPE_MOBILE.
		        if (Cocos2dxActivity.getInstance()!=null){
			        if (ni==null || ni.getState()!=NetworkInfo.State.CONNECTED)
			        	Cocos2dxHelper.notifyNetworkType(-1);
			        else 
			        	Cocos2dxHelper.notifyNetworkType(ni.getType());
		        }
		 }
	}
	
	public static class AlarmReceiver extends BroadcastReceiver {
		public static final String TAG="NewMoon.AlarmReceiver";
		public static final String SHOW_TYPE = "show_type";
		/**
		 * LED pattern for the notification: opaque green in ARGB, lit 300 ms, then dark 1000 ms.
		 */
		private static final int LED_COLOR = 0xff00ff00; 		
		private static final int LED_ON_MS = 300; 			
		private static final int LED_OFF_MS = 1000; 	
		
		/**
		 * period is seconds after local midnight and is read only for types 1 and 5. intent holds
		 * the scheduled alarm so stopPush can cancel it, and so type 6 is not scheduled again
		 * while it is set.
		 */
		private static class Alarm {
			public Alarm(int period, int resId)
			{
				this.period = period;
				this.resId = resId;
			}
			public int period = 0;
			public int resId = 0;
			
			public PendingIntent intent = null;
		}
		/**
		 * Keys are show types. Each key is also the PendingIntent request code, which gives every
		 * type its own alarm.
		 */
		private static HashMap<Integer, Alarm> alarmMap = new HashMap<Integer, Alarm>(); 
		private static boolean isGameStarted = false;
		
		static {
			//先写死
			alarmMap.put(1, new Alarm(43200, R.string.notification1));//中午
			// Types 4 and 6 take their trigger time from saved values, so their period is 0. Types
			// 1 and 5 share one text resource.
			alarmMap.put(4, new Alarm(0, R.string.notification4));//跑马
			alarmMap.put(5, new Alarm(64800, R.string.notification1));//晚上
			alarmMap.put(6, new Alarm(0, R.string.notification5));//体力完成
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as 1, a game start. Types other than 1, 2 and 3 are ignored.
			int type = intent.getIntExtra("alarm_extra", 1);
			Log.d(TAG, "[ALARM NOTIFICATION]: " + type);
			
			switch (type) {
				case 1:{//进入游戏
					isGameStarted = true;
					stopPush(context);
				}
				break;
				case 2:{//退出游戏
					isGameStarted = false;
					startPush(context);
				}
				break;	
				case 3:{//通知到了
					if (!isGameStarted) {
						showNotification(context, intent.getIntExtra(SHOW_TYPE, 0));
					}
				}
				break;
			}
		}
		
		/**
		 * FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code, so a
		 * rescheduled type replaces its old alarm. An entry whose branch creates no PendingIntent
		 * keeps its previous intent field.
		 */
		public static void startPush(Context context)
		{
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			Iterator<Map.Entry<Integer, AlarmReceiver.Alarm>> iter = alarmMap.entrySet().iterator();
			while (iter.hasNext()) {
			    Map.Entry<Integer, AlarmReceiver.Alarm> entry = iter.next();
			    PendingIntent intent = null;
			    long triggerAtMillis = 0;
			    int showType = entry.getKey();
			    Alarm alarm = entry.getValue();
				
				Calendar calendar = Calendar.getInstance();
				long currentTime = System.currentTimeMillis();
				calendar.setTimeInMillis(currentTime);
				// The alarm sends this action with alarm_extra 3, so onReceive takes the firing
				// branch and passes the show type on to showNotification.
				Intent notificationIntent = new Intent("com.belberio.newmoon.AlarmReceiver").
							putExtra(SHOW_TYPE, showType);
				notificationIntent.putExtra("alarm_extra", 3);

				switch (showType) {
					case 1:
					case 5:{//时间推送
						// Trigger is today's midnight plus period seconds: 43200 gives 12:00 and
						// 64800 gives 18:00 local time. If that moment has passed, the same time
						// tomorrow is set.
						calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
						calendar.add(Calendar.SECOND, alarm.period);
						if (calendar.getTimeInMillis() <= currentTime)
							calendar.add(Calendar.DAY_OF_MONTH, 1);
						triggerAtMillis = calendar.getTimeInMillis();
						
						intent = PendingIntent.getBroadcast(context, showType, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
					}
					break;	
					case 4:{//庄园跑马
						// Manor values are Unix seconds. Multiplying by 1000L does the math in
						// long: 1,700,000,000 s becomes 1,700,000,000,000 ms, past the int maximum
						// of 2,147,483,647.
						triggerAtMillis = getManorTime(context) * 1000L;
						Log.d(TAG, "Manor: " + triggerAtMillis + " " + currentTime);
						
						// A result of 0, meaning nothing was saved, or any time not later than now
						// sets no alarm.
						if (triggerAtMillis > currentTime)
							intent = PendingIntent.getBroadcast(context, showType, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
					}
					break;
					case 6:{//体力回满
						// A missing key defaults to 200, a deficit of 0, so no alarm. The alarm is
						// set only when 100 or more is missing. Example: energy 80 gives a deficit
						// of 120, so (24 + 1) * 30 min = 12.5 hours from now. One already set is kept.
						int energy = getIntegerForKey(context, "energy", 200) ;
						energy = 200 - energy;
						Log.d(TAG, "energy: " + energy);
						
						if (energy >= 100 && alarm.intent == null) {
							triggerAtMillis = currentTime + (energy / 5 + 1) * AlarmManager.INTERVAL_HALF_HOUR;
							intent = PendingIntent.getBroadcast(context, showType, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
						}
					}
					break;
				}
				if (intent != null) {
					alarm.intent = intent;
					// RTC_WAKEUP fires at wall-clock time and wakes the device. The recorded
					// intent is what stopPush cancels.
					am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
				}
			}
		}

		/**
		 * Notification id 0 is the only id showNotification posts. Clearing each intent field also
		 * lets the energy alarm be scheduled again on the next startPush.
		 */
		public static void stopPush(Context context)
		{		
	        NotificationManager notifyMgr=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        if (notifyMgr!=null){
	        	notifyMgr.cancel(0);
	        }	

			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (am != null) {
				Iterator<Map.Entry<Integer, AlarmReceiver.Alarm>> iter = alarmMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<Integer, AlarmReceiver.Alarm> entry = iter.next();
				    Alarm alarm = entry.getValue();
					if (alarm.intent != null) {
						Log.d(TAG, "stop push " + String.valueOf(entry.getKey()));
						am.cancel(alarm.intent);
						alarm.intent = null;
					}
				}
			}
		}

		private static void showNotification(Context context, int showType)
		{
			Log.d(TAG, "notification " + showType);
			// A show type missing from the map, such as the default 0, shows nothing.
			Alarm alarm = alarmMap.get(showType);
			if (alarm != null) {
				// Time-of-day alarms are set again here when one fires; startPush schedules each
				// for its next time.
				if (showType == 1 || showType == 5)
					startPush(context);
				CharSequence text = context.getString(alarm.resId);
		        Intent intent = new Intent(context, NewMoon.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        // Tapping opens NewMoon. With CLEAR_TOP, an existing instance is brought forward
		        // and the activities above it are closed.
		        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		    	Notification notification = new Notification(R.drawable.push, text, System.currentTimeMillis());
				notification.ledARGB = LED_COLOR;
				notification.ledOnMS = LED_ON_MS;
				notification.ledOffMS = LED_OFF_MS;
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.defaults |= Notification.DEFAULT_SOUND;
	        	
	            notification.setLatestEventInfo(context, context.getString(R.string.app_name), text, contentIntent);
	            NotificationManager notifyMgr=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	            if (notifyMgr!=null){
	            	// Reusing id 0 makes each notification replace the one before it.
	            	notifyMgr.notify(0,notification);
	            }	

			}
		}
		
		public static int getIntegerForKey(Context context, String key, int defaultValue){
			// The file is private to the app. The game must save energy and manor values under
			// this same file name.
			SharedPreferences settings=context.getSharedPreferences("NewMoonPrefsFile", Context.MODE_PRIVATE);
			return settings.getInt(key, defaultValue);
		}
	//获取这次要提示的庄园UNIX时间
		public static int getManorTime(Context context)
		{
			int time = 0;
			int mode = getIntegerForKey(context, "manor_mode", 0);
			switch (mode) {
				case 0 :
					time = getIntegerForKey(context, "manor1", 0);
					for (int i = 2; i <= 5; i++) {
						int temp = getIntegerForKey(context, "manor" + i, 0);
						if (temp != 0 && temp > time)
							time = temp;
					}
					break;
				case 1 :
					time = getIntegerForKey(context, "manor1", 0);
					for (int i = 2; i <= 5; i++) {
						int temp = getIntegerForKey(context, "manor" + i, 0);
						// The time == 0 test lets the first nonzero value replace an empty manor1,
						// so zeros never win as the earliest time.
						if (temp != 0 && (time == 0 || temp < time))
							time = temp;
					}
					break;	
			}
			return time;
		}
	}
}

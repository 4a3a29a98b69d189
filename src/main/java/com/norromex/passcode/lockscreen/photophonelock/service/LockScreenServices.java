/*
 * Registers a screen-off receiver for as long as the service lives. Each screen-off broadcast
 * starts MainActivity in a new task. onDestroy unregisters the receiver, so later broadcasts
 * reopen nothing.
 */
package com.norromex.passcode.lockscreen.photophonelock.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.norromex.passcode.lockscreen.photophonelock.MainActivity;

/* While running, brings the lock screen back each time the screen goes off */
public class LockScreenServices extends Service {

	BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Intent lock = new Intent(context, MainActivity.class);
			// The receiver's context is not an activity, so starting one from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lock);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Screen-off broadcasts reach only receivers registered at runtime, so the service must be
		// running to catch them.
		registerReceiver(screenOffReceiver, new IntentFilter(
				Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Null means the service can't be bound; it runs only when started.
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}
}

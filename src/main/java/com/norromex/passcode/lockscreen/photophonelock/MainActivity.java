/*
 * Full-screen lock activity: it shows the user's saved background and photo, hosts a two-page
 * pager that opens on the slider, and keeps LockScreenServices running. onResume starts the
 * service and keeps its Intent in the shared intent field. The call-state listener uses that field
 * to stop the service while a call rings and to restart it when the line goes idle. onPause
 * relaunches the activity when another app's task comes to the front, and onDestroy undoes what
 * onCreate registered: the handler loop and both telephony listeners.
 */
package com.norromex.passcode.lockscreen.photophonelock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norromex.passcode.lockscreen.photophonelock.constant.Constant;
import com.norromex.passcode.lockscreen.photophonelock.service.LockScreenServices;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

	ImageView batteryLevel, signal, backGround, myPhoto;
	TextView batteryPercentage;
	Signal signalclass;
	PhoneListner listner;
	RelativeLayout slideLayout;
	int count = 0;
	/**
	 * Written by Signal on every signal-strength callback with the raw GSM value.
	 */
	int signalValue;

	String imageUri, PhotoUri;
	private SharedPreferences sharedPreferences;

	/**
	 * Shared between onResume and PhoneListner: whichever started the service last leaves its
	 * Intent here, and the ringing case stops LockScreenServices through it.
	 */
	Intent intent;
	static final int picture = 0;
	final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		/* Finding view's from layout */
		backGround = findViewById(R.id.imgBackground);
		slideLayout = findViewById(R.id.rl_slide);
		batteryPercentage = findViewById(R.id.tvBatteryPercentage);
		batteryLevel = findViewById(R.id.imgBattery);
		signal = findViewById(R.id.imgSignal);
		myPhoto = findViewById(R.id.my_photo);

		/* Setting background has been set by user */

		sharedPreferences = getSharedPreferences(Constant.SHARE_PREFERENCE,
				Context.MODE_PRIVATE);

		// Both URIs stay null until the user has picked images; the views are then left as
		// inflated.
		imageUri = sharedPreferences.getString("imageUri", null);
		PhotoUri = sharedPreferences.getString("photoUri", null);

		if (imageUri != null) {
			backGround.setImageURI(Uri.parse(imageUri));
		}
		if (PhotoUri != null) {
			myPhoto.setImageURI(Uri.parse(PhotoUri));
		}
		/* Initializing the phone state listener class */

		signalclass = new Signal();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(signalclass,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		// Starts the self-rescheduling handler chain, which runs until onDestroy clears the
		// handler.
		changeDateTime();

		/* Phone callin listner is initialized */

		listner = new PhoneListner();
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		phoneManager.listen(listner, PhoneStateListener.LISTEN_CALL_STATE);

		MyPagerAdapter adapter = new MyPagerAdapter(this);

		ViewPager myPager = findViewById(R.id.myViewPager);
		myPager.setAdapter(adapter);
		// Index 1 is the SliderClass page because the adapter adds NumberClass first, so the
		// keypad is reached by swiping to index 0.
		myPager.setCurrentItem(1);
	}

	/**
	 * Reposts itself every 999 ms through the shared handler, and each run only schedules the next
	 * one. The chain therefore lasts until removeCallbacksAndMessages(null) in onDestroy.
	 */
	private void changeDateTime() {

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				changeDateTime();

			}
		}, 999);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {

		// Runs on every resume, not only once in onCreate, and keeps the Intent in the field so
		// the call listener can stop the same service.
		intent = new Intent(this, LockScreenServices.class);
		startService(intent);

		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
		// finish() comes before startActivity so the current instance is closed and only the
		// relaunched one remains in front.
		if (isApplicationSentToBackground(this)) {

			finish();
			Intent i = new Intent(MainActivity.this, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
	}

	/* Catch the volume and other keys */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every path reaches return true, so each key event is consumed and its default handling,
		// volume change included, does not run. The volume cases only break to that same return.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			break;

		default:
			return true;
		}
		return true;
	}

	class MyPagerAdapter extends PagerAdapter {

		/**
		 * Built once in the constructor and reused: instantiateItem and destroyItem attach and
		 * detach these same instances, so re-showing a page shows the same view.
		 */
		ArrayList<RelativeLayout> views = new ArrayList<RelativeLayout>();

		public MyPagerAdapter(Context context) {

			views.add(new NumberClass(MainActivity.this));
			views.add(new SliderClass(MainActivity.this));

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((RelativeLayout) object);

		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {

			View v = views.get(position);
			((ViewPager) container).addView(v);
			return v;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the view itself as the page key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, matching the empty restoreState.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}

	private class Signal extends PhoneStateListener {

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			signalValue = signalStrength.getGsmSignalStrength();
			super.onSignalStrengthsChanged(signalStrength);
		}

	}

	private class PhoneListner extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {

			/* If call ringing */
			case TelephonyManager.CALL_STATE_RINGING:

				// Stops the lock service while a call rings, using the Intent left by onResume or
				// by the last idle callback.
				stopService(intent);

				break;

			/* If call end closed */
			case TelephonyManager.CALL_STATE_IDLE:

				// A fresh Intent is stored back in the field, so a later ringing state stops
				// through this one.
				intent = new Intent(MainActivity.this.getBaseContext(),
						LockScreenServices.class);
				startService(intent);

				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	protected void onDestroy() {

		// Removing all callbacks ends the changeDateTime chain. LISTEN_NONE then unregisters both
		// listeners registered in onCreate.
		handler.removeCallbacksAndMessages(null);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(signalclass, PhoneStateListener.LISTEN_NONE);
		telephonyManager.listen(listner, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();

	}

	/**
	 * Returns true only when the base activity of the most recent running task belongs to another
	 * package. An empty list, a package match, or any exception (swallowed by the catch) all give
	 * false.
	 */
	public boolean isApplicationSentToBackground(final Context context) {
		try {

			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			if (!tasks.isEmpty()) {
				ComponentName topActivity = tasks.get(0).baseActivity;
				if (!topActivity.getPackageName().equals(context.getPackageName())) {
					return true;
				}
			}
		} catch (Exception e) {
		}

		return false;

	}
}

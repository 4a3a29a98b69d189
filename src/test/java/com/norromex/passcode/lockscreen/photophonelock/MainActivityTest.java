/*
 * Drives MainActivity under Robolectric to check its pages and views, its saved pictures, the lock
 * service around phone calls, cleanup on destroy, hardware keys and relaunching when another app
 * is on top. Each test builds a fresh activity. Shadows of the activity, telephony and activity
 * managers stand in for the system and record services and activities as they start and stop.
 * topTask fakes the running task list, and picture writes a small image whose URI is stored in
 * preferences.
 */
package com.norromex.passcode.lockscreen.photophonelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.norromex.passcode.lockscreen.photophonelock.constant.Constant;
import com.norromex.passcode.lockscreen.photophonelock.service.LockScreenServices;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void opensOnTheSlidePageAndStartsTheLockService() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ViewPager pager = activity.findViewById(R.id.myViewPager);
		for (int id : new int[] { R.id.imgBackground, R.id.rl_slide, R.id.tvBatteryPercentage,
				R.id.imgBattery, R.id.imgSignal, R.id.my_photo }) {
			assertNotNull(activity.findViewById(id));
		}

		// Two pages, and the activity opens on index 1, the slide page. Dragging a full width to
		// the right then brings page 0, the keypad, into view.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertTrue(pager.getChildAt(0) instanceof NumberClass);
		assertTrue(pager.getChildAt(1) instanceof SliderClass);
		// Setup alone has already started the lock service.
		assertEquals(LockScreenServices.class.getName(), shadowOf(activity)
				.getNextStartedService().getComponent().getClassName());

		assertTrue(pager.beginFakeDrag());
		pager.fakeDragBy(pager.getWidth());
		pager.endFakeDrag();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void showsTheSavedPicturesOnlyWhenStored() throws Exception {
		MainActivity plain = Robolectric.setupActivity(MainActivity.class);
		// With no URIs saved, neither image view gets a drawable.
		assertNull(((ImageView) plain.findViewById(R.id.imgBackground)).getDrawable());
		assertNull(((ImageView) plain.findViewById(R.id.my_photo)).getDrawable());

		// The keys imageUri and photoUri hold the background and photo. They are committed before
		// the next activity is built so its setup can load them.
		app.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE).edit()
				.putString("imageUri", picture("background.png"))
				.putString("photoUri", picture("photo.png")).commit();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertNotNull(((ImageView) activity.findViewById(R.id.imgBackground)).getDrawable());
		assertNotNull(((ImageView) activity.findViewById(R.id.my_photo)).getDrawable());
	}

	@Test
	public void ringingCallStopsTheLockServiceAndIdleStartsItAgain() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Clearing the services recorded during setup means the start checked below can only come
		// from the idle call state.
		shadowOf(activity).clearStartedServices();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(LockScreenServices.class.getName(), shadowOf(activity)
				.getNextStoppedService().getComponent().getClassName());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(LockScreenServices.class.getName(), shadowOf(activity)
				.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void destroyStopsTheClockAndTheCallListeners() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A full teardown should remove the call listener and stop the repeating clock update.
		controller.pause().stop().destroy();

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// No service stop after destroy shows the call listener was removed.
		assertNull(shadowOf(controller.get()).getNextStoppedService());
		// The clock moves two seconds ahead, and nothing may still be scheduled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void takesTheHardwareKeys() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		// A full back press, down then up, must leave the activity open.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		// True means the activity consumes the volume key instead of passing it on.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void comesBackWhenAnotherAppTakesTheTopTaskOnly() {
		// When the top task belongs to this app, pausing leaves the activity in place.
		ActivityController<MainActivity> own = Robolectric.buildActivity(MainActivity.class).setup();
		topTask(app.getPackageName());
		own.pause();
		assertFalse(own.get().isFinishing());

		// When another package is on top, pausing finishes the activity and relaunches
		// MainActivity in a new task.
		ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
		topTask("com.example.other");
		other.pause();
		assertTrue(other.get().isFinishing());
		Intent restart = shadowOf(other.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	/**
	 * Replaces the shadow task list with a single task. Only the package of its base activity
	 * changes between callers.
	 */
	private void topTask(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(packageName, "Top");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/**
	 * Writes a 4 by 4 PNG into the app's files folder and returns its file URI as a string, so the
	 * activity has a real image to decode.
	 */
	private String picture(String name) throws Exception {
		File file = new File(app.getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file).toString();
	}
}

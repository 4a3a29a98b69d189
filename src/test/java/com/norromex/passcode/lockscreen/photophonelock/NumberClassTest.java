/*
 * Presses the keypad page of a set-up MainActivity to check how digits fill the four pin fields,
 * how cancel clears them and what a right or wrong passcode does. open() registers the unlock
 * sound with the shadow media player before building the activity, so the keypad's player can
 * prepare it. Each filled pin shows pin_step_on and each empty one shows pin_step_off.
 */
package com.norromex.passcode.lockscreen.photophonelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norromex.passcode.lockscreen.photophonelock.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NumberClassTest {

	/**
	 * Kept in digit order so that KEYS[d] is the button for digit d, which press relies on.
	 */
	private static final int[] KEYS = { R.id.zero, R.id.one, R.id.two, R.id.three,
			R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine };
	private static final int[] PINS = { R.id.password01, R.id.password02,
			R.id.password03, R.id.password04 };

	private final Context app = RuntimeEnvironment.getApplication();
	private MainActivity activity;

	private void open() {
		Uri sound = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.sound);
		// MediaInfo(100, 0) gives the sound a 100 ms length and no preparation delay. Without this
		// entry the shadow player has no media for that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound),
				new ShadowMediaPlayer.MediaInfo(100, 0));
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	private void press(int... digits) {
		for (int digit : digits) {
			activity.findViewById(KEYS[digit]).performClick();
		}
	}

	private void assertPin(int index, String text, int background) {
		EditText pin = activity.findViewById(PINS[index]);
		assertEquals(text, pin.getText().toString());
		// Drawables are compared by constant state because each getDrawable call returns a new
		// object.
		assertSame(app.getDrawable(background).getConstantState(),
				pin.getBackground().getConstantState());
	}

	@Test
	public void eachKeyFillsTheNextPin() {
		open();
		for (int digit = 0; digit < 10; digit++) {
			press(digit);
			assertPin(0, "" + digit, R.drawable.pin_step_on);
			activity.findViewById(R.id.cancel).performClick();
		}
		// The loop ends with every pin empty, so 7, 0, 9 fill pins 0 to 2.
		press(7, 0, 9);
		assertPin(1, "0", R.drawable.pin_step_on);
		assertPin(2, "9", R.drawable.pin_step_on);
	}

	@Test
	public void deleteEmptiesTheLastPinAndNothingWhenEmpty() {
		open();
		press(5, 6);
		activity.findViewById(R.id.cancel).performClick();
		assertPin(0, "5", R.drawable.pin_step_on);
		assertPin(1, "", R.drawable.pin_step_off);

		// The second cancel empties pin 0 and the third does nothing. Typing then starts again at
		// pin 0.
		activity.findViewById(R.id.cancel).performClick();
		activity.findViewById(R.id.cancel).performClick();
		assertPin(0, "", R.drawable.pin_step_off);
		press(8);
		assertPin(0, "8", R.drawable.pin_step_on);
	}

	@Test
	public void rightPasscodeUnlocksWithSoundWhenOn() {
		open();
		// With nothing saved, 1234 unlocks and the sound plays. Saving 9021 with sound off changes
		// both.
		press(1, 2, 3, 4);
		assertTrue(activity.isFinishing());
		assertTrue(keypad().mediaPlayer.isPlaying());

		app.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE).edit()
				.putString(Constant.KEYPAD_PASSWORD, "9021").putBoolean("sound", false).commit();
		open();
		press(9, 0, 2, 1);
		assertTrue(activity.isFinishing());
		assertFalse(keypad().mediaPlayer.isPlaying());
	}

	@Test
	public void wrongPasscodeShowsTheAdAndToastAndStartsAFreshTry() {
		open();
		// 4321 is not the default code. The activity stays open, a toast shows, the ad logs under
		// its tag and every pin is cleared, so the right code still unlocks afterwards.
		press(4, 3, 2, 1);
		assertFalse(activity.isFinishing());
		assertEquals(app.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		for (int i = 0; i < PINS.length; i++) {
			assertPin(i, "", R.drawable.pin_step_off);
		}

		press(1, 2, 3, 4);
		assertTrue(activity.isFinishing());
	}

	/**
	 * The keypad is pager child 0.
	 */
	private NumberClass keypad() {
		return (NumberClass) ((ViewGroup) activity.findViewById(R.id.myViewPager)).getChildAt(0);
	}
}

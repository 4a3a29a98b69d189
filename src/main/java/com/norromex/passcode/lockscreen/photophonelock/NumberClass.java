/*
 * Four-digit PIN keypad page that unlocks by finishing its host activity. Each key listener sets
 * value, increments count and calls counter, where count is the 1-based slot being filled. On the
 * fourth slot the digits are joined and compared with the stored keypad password, which defaults
 * to 1234. A match plays the sound when it is enabled and finishes the Activity passed as context.
 * A mismatch shows the interstitial ad and a toast, then clears all four slots. The delete key
 * passes -1, which counter treats as a step back.
 */
package com.norromex.passcode.lockscreen.photophonelock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norromex.passcode.lockscreen.photophonelock.constant.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class NumberClass extends RelativeLayout {

	/**
	 * Cast to Activity in counter to call finish(), so it must be an Activity; MainActivity passes
	 * itself.
	 */
	private Context context;
	private EditText password1, password2, password3, password4;
	private SharedPreferences sharedPreferences;
	boolean sound;
	MediaPlayer mediaPlayer;
	/**
	 * count is the slot number shared by all key listeners and counter; value only carries the
	 * pressed key into counter.
	 */
	int value, count = 0;
	InterstitialAd interstitialAds;
	AdRequest adRequest;

	public NumberClass(Context context) {
		super(context);
		// Assigned before init() because twelve_button reads context.getAssets() for the keypad
		// font.
		this.context = context;
		init();
		sharedPreferences = context.getSharedPreferences(
				Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE);
		// The sound is on by default when the preference was never written.
		sound = sharedPreferences.getBoolean("sound", true);
		mediaPlayer = MediaPlayer.create(context, R.raw.sound);
		// Loaded at construction so that the show() call after a wrong PIN can display it.
		interstitialAds = new InterstitialAd(context);
		interstitialAds.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adRequest = new AdRequest.Builder().build();
		interstitialAds.loadAd(adRequest);

	}

	public NumberClass(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		interstitialAds = new InterstitialAd(context);
		interstitialAds.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adRequest = new AdRequest.Builder().build();
		interstitialAds.loadAd(adRequest);

	}

	private void init() {
		RelativeLayout lytContainer;
		// Inflated with no parent and added as the only child, so the findViewById calls below
		// search inside this layout.
		lytContainer = (RelativeLayout) View.inflate(getContext(),
				R.layout.twelve_key_entry, null);

		addView(lytContainer);

		/* Finding Id's from layout */

		password1 = findViewById(R.id.password01);
		password2 = findViewById(R.id.password02);
		password3 = findViewById(R.id.password03);
		password4 = findViewById(R.id.password04);

		twelve_button();
	}

	/* Setting the fonts of the layout */

	private void twelve_button() {

		TextView onekey = findViewById(R.id.one);
		TextView twokey = findViewById(R.id.two);
		TextView threekey = findViewById(R.id.three);
		TextView fourkey = findViewById(R.id.four);
		TextView fivekey = findViewById(R.id.five);
		TextView sixkey = findViewById(R.id.six);
		TextView sevenkey = findViewById(R.id.seven);
		TextView eightkey = findViewById(R.id.eight);
		TextView ninekey = findViewById(R.id.nine);
		TextView zerokey = findViewById(R.id.zero);
		TextView delete = findViewById(R.id.cancel);
		TextView passcode = findViewById(R.id.tv_passcode);

		Typeface Pinfont = Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaNeueLTStd-Lt-large-less-greater.otf");
		// Digit keys get size 35 and the delete and passcode labels get 15, in the scaled-pixel
		// units that setTextSize(float) uses.
		onekey.setTextSize(35);
		onekey.setTypeface(Pinfont);
		twokey.setTypeface(Pinfont);
		twokey.setTextSize(35);
		threekey.setTypeface(Pinfont);
		threekey.setTextSize(35);
		fourkey.setTypeface(Pinfont);
		fourkey.setTextSize(35);
		fivekey.setTypeface(Pinfont);
		fivekey.setTextSize(35);
		sixkey.setTypeface(Pinfont);
		sixkey.setTextSize(35);
		sevenkey.setTypeface(Pinfont);
		sevenkey.setTextSize(35);
		eightkey.setTypeface(Pinfont);
		eightkey.setTextSize(35);
		ninekey.setTypeface(Pinfont);
		ninekey.setTextSize(35);
		zerokey.setTypeface(Pinfont);
		zerokey.setTextSize(35);
		delete.setTypeface(Pinfont);
		delete.setTextSize(15);
		passcode.setTypeface(Pinfont);
		passcode.setTextSize(15);

		/* functionality written for the set the password */
		onekey.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every digit key follows this pattern: count is raised first, so counter sees the
				// slot for the new digit (the first press gives count 1, which is password1).
				value = 1;
				count++;
				counter(value);
			}

		});

		twokey.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				value = 2;
				count++;
				counter(value);
			}

		});

		threekey.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				value = 3;
				count++;
				counter(value);
			}

		});

		fourkey.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				value = 4;
				count++;
				counter(value);
			}
		});

		fivekey.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				value = 5;
				count++;
				counter(value);
			}
		});

		sixkey.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				value = 6;
				count++;
				counter(value);
			}
		});

		sevenkey.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				value = 7;
				count++;
				counter(value);
			}
		});

		eightkey.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				value = 8;
				count++;
				counter(value);
			}
		});

		ninekey.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				value = 9;
				count++;
				counter(value);
			}
		});

		zerokey.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				value = 0;
				count++;
				counter(value);
			}
		});

		/* Delete removes the last entered digit */
		
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Delete still increments count because counter takes one step back for this press
				// and a second for the removed digit.
				value = -1;
				count++;
				counter(value);

			}
		});
	}

	/*
	 * Counter is use for the counting the number of times when user enters
	 * Password
	 */

	public void counter(int val) {


		// Resets all four texts and count. With count at 0, the switch below then matches no case.
		if (val == -2) {
			password1.setText("");
			password2.setText("");
			password3.setText("");
			password4.setText("");
			count = 0;
		}
		if (val == -1) {
			// Undoes this press's increment. After two digits, count is 3 here and drops to 2;
			// case 2 clears password2, and its decrement leaves 1.
			count--;

			switch (count) {
			case 1:
				password1.setText("");
				password1.setBackgroundResource(R.drawable.pin_step_off);
				count--;

				break;

			case 2:

				password2.setText("");
				password2.setBackgroundResource(R.drawable.pin_step_off);
				count--;
				break;

			case 3:

				password3.setText("");
				password3.setBackgroundResource(R.drawable.pin_step_off);
				count--;
				break;

			case 4:
				password4.setText("");
				password4.setBackgroundResource(R.drawable.pin_step_off);
				count--;
				break;

			// With no digits entered, count falls back to 0 and nothing is cleared.
			default:
				break;
			}
			return;
		}

		// A count above 4 matches no case, so presses after a match do nothing, because count is
		// not reset there.
		switch (count) {

		case 1:

			password1.setText(val + "");
			password1.setBackgroundResource(R.drawable.pin_step_on);
			break;

		case 2:

			password2.setText(val + "");
			password2.setBackgroundResource(R.drawable.pin_step_on);
			break;

		case 3:

			password3.setText(val + "");
			password3.setBackgroundResource(R.drawable.pin_step_on);
			break;

		case 4:

			password4.setText(val + "");
			password4.setBackgroundResource(R.drawable.pin_step_on);
			// Joined in slot order; keys 1, 2, 3, 4 give "1234", which matches the default when no
			// keypad password is stored.
			String password = password1.getText().toString()
					+ password2.getText().toString()
					+ password3.getText().toString()
					+ password4.getText().toString();

			/*
			 * If Password match then play the sound and screen has been closed
			 */

			if (password.equals(sharedPreferences.getString(
					Constant.KEYPAD_PASSWORD, "1234"))) {
				// Plays only when the sound preference is on; the activity is finished either way.
				if (sound) {
					mediaPlayer.start();
				}

				((Activity) context).finish();
			}

			/*
			 * If Password is not same as set earlier If password wrong then
			 * admob is shown and after that password has been clear
			 */

			else {
				// Runs on every wrong PIN. The slots are then cleared and count is set to 0, so
				// the next press fills password1 again.
				interstitialAds.show();

				Toast.makeText(context,
						context.getString(R.string.wrong_password),
						Toast.LENGTH_LONG).show();
				password1.setText("");
				password1.setBackgroundResource(R.drawable.pin_step_off);
				password2.setText("");
				password2.setBackgroundResource(R.drawable.pin_step_off);
				password3.setText("");
				password3.setBackgroundResource(R.drawable.pin_step_off);
				password4.setText("");
				password4.setBackgroundResource(R.drawable.pin_step_off);
				count = 0;
			}

			break;
		}
	}
}

/*
 * Holds the preference file name and the passcode key that the keypad reads and the tests write.
 */
package com.norromex.passcode.lockscreen.photophonelock.constant;

public class Constant {

	/* Name of the preference file that keeps the user's settings */
	public static final String SHARE_PREFERENCE = "lock_screen_preference";

	/* Key under which the keypad passcode is stored */
	public static final String KEYPAD_PASSWORD = "keypad_password";
}

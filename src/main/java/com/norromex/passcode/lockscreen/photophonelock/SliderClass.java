/*
 * Builds the slide page by inflating slide_page into itself; MainActivity's pager holds it as its
 * second page, which swiping leaves for the keypad.
 */
package com.norromex.passcode.lockscreen.photophonelock;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/* The slide page of the lock screen: swiping it away shows the keypad */
public class SliderClass extends RelativeLayout {

	public SliderClass(Context context) {
		super(context);
		addView(View.inflate(getContext(), R.layout.slide_page, null));
	}
}

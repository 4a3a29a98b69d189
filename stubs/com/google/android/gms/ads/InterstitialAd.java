/* Stand-in for the ad service's full-screen ad (not served by any registry here): no network; show() only logs. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
	}

	/**
	 * Logs even when loadAd was never called. The real class shows an ad only once one has loaded.
	 */
	public void show() {
		Log.i("InterstitialAd", "an interstitial would show here: " + adUnitId);
	}
}

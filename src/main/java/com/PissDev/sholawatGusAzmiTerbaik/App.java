/*
 * One instance serves the whole process, so the ad object made in onCreate and the background flag
 * that MainActivity writes on resume and pause are shared by every caller of getApplication().
 */
package com.PissDev.sholawatGusAzmiTerbaik;

import android.app.Application;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the interstitial ad and whether the activity is in the background, for RingtonePlayer
 * and SettingDialog.
 */
public class App extends Application {

	/**
	 * RingtonePlayer requests an interstitial once more than this many completions are counted.
	 */
	public static int showAt = 3;
	/**
	 * Public and not final, so the test can replace it with its own always-loaded ad that counts
	 * calls to show().
	 */
	public InterstitialAd interstitialAd;
	private boolean runBackground;

	@Override
	public void onCreate() {
		super.onCreate();
		interstitialAd = new InterstitialAd(this);
	}

	public boolean getRunBackground() {
		return runBackground;
	}

	public void setRunBackground(boolean runBackground) {
		this.runBackground = runBackground;
	}

	/**
	 * Shows the ad only if one has loaded.
	 */
	public void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
}

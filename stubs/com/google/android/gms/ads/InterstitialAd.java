/*
 * Stand-in for the ad SDK's InterstitialAd, with only the members App calls. No ad network is
 * reached here, so no ad ever loads and nothing is displayed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}

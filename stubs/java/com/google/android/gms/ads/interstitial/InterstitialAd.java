// Stand-in for Google Mobile Ads (the ad service is not rebuilt): only what the app calls.
// An interstitial is a plain full-screen placeholder; closing it reports the dismissal.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
	private FullScreenContentCallback callback = new FullScreenContentCallback() {};

	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
		loadCallback.onAdLoaded(new InterstitialAd());
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

	public void show(Activity activity) {
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView view = new TextView(activity);
		view.setText("AD  ✕");
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		view.setOnClickListener(v -> dialog.dismiss());
		dialog.setContentView(view);
		dialog.setOnDismissListener(d -> callback.onAdDismissedFullScreenContent());
		dialog.show();
		callback.onAdShowedFullScreenContent();
	}
}

// Stand-in for Google Mobile Ads (the ad service is not rebuilt): only what the app calls.
// A plain text view that shows a placeholder once an ad is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private AdSize adSize = AdSize.BANNER;

	public AdView(Context context) { this(context, null); }

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setAdSize(AdSize adSize) { this.adSize = adSize; }

	public void setAdUnitId(String adUnitId) {}

	public void loadAd(AdRequest request) {
		setText("AD " + adSize.width + "x" + adSize.height);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		setMinHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
	}
}

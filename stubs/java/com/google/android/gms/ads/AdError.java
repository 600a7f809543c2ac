// Stand-in for Google Mobile Ads (the ad service is not rebuilt): only what the app calls.
package com.google.android.gms.ads;

public class AdError {
}

/*
 * Holds the ad settings read from one JSON object. It is Serializable so it can travel as an
 * intent extra. Each field is read once in the constructor and returned unchanged by its getter.
 */
package com.util;

import org.json.JSONObject;

import java.io.Serializable;

/** 서버의 광고 설정 (intent extra "Ad") */
public class Ad implements Serializable {
	private final String version, adType, adTypeFull, admobBannerAdFlag, admobMidAdFlag, admobFullAdFlag, introFlag;

	/**
	 * Absent keys take defaults: both ad types "ADMOB", the three AdMob flags "Y", and introFlag
	 * "N". version has no default of its own.
	 */
	public Ad(JSONObject json) {
		version = json.optString("version");
		adType = json.optString("adType", "ADMOB");
		adTypeFull = json.optString("adTypeFull", "ADMOB");
		admobBannerAdFlag = json.optString("admobBannerAdFlag", "Y");
		admobMidAdFlag = json.optString("admobMidAdFlag", "Y");
		admobFullAdFlag = json.optString("admobFullAdFlag", "Y");
		introFlag = json.optString("introFlag", "N");
	}

	public String getVersion() { return version; }
	public String getAdType() { return adType; }
	public String getAdTypeFull() { return adTypeFull; }
	public String getAdmobBannerAdFlag() { return admobBannerAdFlag; }
	public String getAdmobMidAdFlag() { return admobMidAdFlag; }
	public String getAdmobFullAdFlag() { return admobFullAdFlag; }
	public String getIntroFlag() { return introFlag; }
}

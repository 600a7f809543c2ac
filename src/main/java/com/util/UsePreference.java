/*
 * Stores string settings in a private SharedPreferences file named after the package. A missing
 * key reads as "", and apply() writes asynchronously without blocking.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

/** 앱 설정값 저장 */
public class UsePreference {
	private final SharedPreferences pref;

	public UsePreference(Context ctx) {
		pref = ctx.getSharedPreferences(IConstants.PACKAGE_NAME, Context.MODE_PRIVATE);
	}

	public String getPreference(String key) { return pref.getString(key, ""); }

	public void setPreference(String key, String value) { pref.edit().putString(key, value).apply(); }
}

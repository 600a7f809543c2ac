/*
 * Decides whether the intro message shows by comparing today's yyyyMMdd date with the hide date
 * kept in preferences. setViewYn_N stores today, so initIntroViewYN gives "N" until the date
 * changes; setViewYn_Y clears the stored date. viewYn is static, so every instance shares it.
 */
package com.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 인트로 메세지 표시 여부: "오늘 그만 보기" hides it until the day is over. */
public class IntroMsg {
	public static String viewYn = "Y";
	private static final String HIDE_DATE = "INTRO_HIDE_DATE";
	private final UsePreference pref;

	private static String today() { return new SimpleDateFormat("yyyyMMdd").format(new Date()); }

	public IntroMsg(Context ctx) { pref = new UsePreference(ctx); }

	public void initIntroViewYN() {
		viewYn = today().equals(pref.getPreference(HIDE_DATE)) ? "N" : "Y";
	}

	public void setViewYn_Y() {
		viewYn = "Y";
		pref.setPreference(HIDE_DATE, "");
	}

	public void setViewYn_N() {
		viewYn = "N";
		pref.setPreference(HIDE_DATE, today());
	}
}

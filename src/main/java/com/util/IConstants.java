package com.util;

public interface IConstants {
	String PACKAGE_NAME = "com.TalreTra";
	/** 앱 서버: the real host is not known; this placeholder names it. */
	String WAS_URL = "https://was.example.com/";
	// Google's published test ad unit ids
	String ADMOB_BANNER_KEY = "ca-app-pub-3940256099942544/6300978111";
	String ADMOB_MID_KEY = "ca-app-pub-3940256099942544/6300978111";
	String ADMOB_FULL_KEY = "ca-app-pub-3940256099942544/1033173712";
}

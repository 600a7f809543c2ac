/*
 * Checks the HTML pages in the assets against the bridge. Tabs must load their files, and every
 * android.name( call in any page must name a bridge method annotated @JavascriptInterface. Each
 * HTML page must define exitConfirm, itself or through common.js. Exit requests must run that
 * function without killing the app, and only exitApp may kill it.
 */
package com.TalreTra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.webkit.JavascriptInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PagesTest extends AppTest {
	@Test
	public void tabsLoadTheirPagesFromTheAssets() throws Exception {
		TalreTra_MAIN main = launch();
		// Pairs of tab number and page name; for example "4" loads pages/history.html.
		for (String[] tab : new String[][] {{"1", "talreTra"}, {"4", "history"}, {"5", "info"}}) {
			bridge(main).moveTab(tab[0]);
			String url = shadowOf(webView(main)).getLastLoadedUrl();
			assertEquals("file:///android_asset/pages/" + tab[1] + ".html", url);
			assertTrue(read(main.getAssets(), url.substring("file:///android_asset/".length())).contains("<html"));
		}
	}

	@Test
	public void pagesCallOnlyBridgeMethodsAndEachConfirmsExit() throws Exception {
		TalreTra_MAIN main = launch();
		String common = read(main.getAssets(), "pages/common.js");
		Set<String> bridge = new HashSet<>();
		// getMethods includes inherited public methods, but only annotated ones are callable from
		// JavaScript, so only those are collected.
		for (Method method : TalreTra_MAIN.AndroidBridge.class.getMethods()) {
			if (method.isAnnotationPresent(JavascriptInterface.class)) bridge.add(method.getName());
		}
		for (String page : main.getAssets().list("pages")) {
			String text = read(main.getAssets(), "pages/" + page);
			if (page.endsWith(".html")) {
				// A page that includes common.js is checked against that script's text in place of
				// its own.
				assertTrue(page, (text.contains("src=\"common.js\"") ? common : text).contains("function exitConfirm()"));
			}
			// The regex captures the name between "android." and "("; for example android.history(
			// gives history. It scans .js files as well as pages.
			Matcher call = Pattern.compile("android\\.(\\w+)\\(").matcher(text);
			while (call.find()) assertTrue(page + ": " + call.group(1), bridge.contains(call.group(1)));
		}
	}

	@Test
	public void pageExitConfirmIsRunAndExitAppEndsTheApp() {
		TalreTra_MAIN main = launch();
		bridge(main).exitAppConfirm();
		assertEquals("javascript:exitConfirm()", shadowOf(webView(main)).getLastLoadedUrl());
		// Loading another page first means the next javascript: URL can only come from
		// introBoxBtn2, not the earlier call.
		bridge(main).moveTab("1");
		bridge(main).introBoxBtn2();
		assertEquals("javascript:exitConfirm()", shadowOf(webView(main)).getLastLoadedUrl());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		bridge(main).exitApp();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}

/*
 * Checks the main activity after launch(), which runs setup and drains the main looper. It covers
 * the WebView page and its settings, the bridge, the Splash intent with its Ad extra, and the
 * alert, quit and interstitial dialogs. It also checks volume keys, clipboard and toast, share and
 * market intents, and device info. Tests that vary server data rewrite a file first, so the launch
 * reads the changed answer.
 */
package com.TalreTra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JsResult;

import com.google.android.gms.ads.AdView;
import com.util.Ad;
import com.util.IConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTest {
	@Test
	public void launchShowsMainPageWithBridgeAndStartsSplash() {
		TalreTra_MAIN main = launch();
		assertEquals("file:///android_asset/pages/main.html", shadowOf(webView(main)).getLastLoadedUrl());
		assertTrue(webView(main).getSettings().getJavaScriptEnabled());
		assertFalse(webView(main).getSettings().getAllowUniversalAccessFromFileURLs());
		assertNotNull(bridge(main));
		Intent splash = shadowOf(main).getNextStartedActivity();
		assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
		// With the default data in stubs/data, the server's ad version is "1".
		assertEquals("1", ((Ad) splash.getSerializableExtra("Ad")).getVersion());

		boolean[] confirmed = {false};
		// The receiver runs when the JsResult completes, so confirmed shows that the dialog's
		// button reached the result.
		JsResult result = new JsResult(r -> confirmed[0] = true) {};
		// Returning true means the app shows its own dialog in place of the WebView's default
		// alert.
		assertTrue(shadowOf(webView(main)).getWebChromeClient().onJsAlert(webView(main), "", "안녕", result));
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("안녕", message(alert));
		click(alert, android.R.id.button1);
		assertTrue(confirmed[0]);
	}

	@Test
	public void backKeyShowsQuitDialogWithExitAdAndYesEndsTheApp() {
		TalreTra_MAIN main = launch();
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog quit = ShadowDialog.getLatestDialog();
		assertTrue(quit.isShowing());
		// While the mid-ad flag keeps its default "Y", the quit dialog's custom frame holds the
		// exit ad as its first child.
		assertTrue(((ViewGroup) quit.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0) instanceof AdView);
		click(quit, android.R.id.button1);
		// button1 is the positive button. ShadowProcess records killProcess without ending the
		// test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void withoutExitAdTheQuitDialogAsks() throws Exception {
		// With admobMidAdFlag "N", the quit dialog asks in plain text, and button2, the negative
		// button, only dismisses it.
		write("ad.json", "{\"version\": \"1\", \"admobMidAdFlag\": \"N\"}");
		TalreTra_MAIN main = launch();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog quit = ShadowDialog.getLatestDialog();
		assertEquals("종료하시겠습니까?\n", message(quit));
		click(quit, android.R.id.button2);
		assertFalse(quit.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void volumeKeysChangeTheMusicStream() {
		TalreTra_MAIN main = launch();
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// From 5, one volume-up step gives 6, which shows the key was routed to STREAM_MUSIC and
		// consumed (onKeyDown returned true).
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void bannerLoadsAndInterstitialShowsOnFirstAndEveryThirdCall() {
		TalreTra_MAIN main = launch();
		// The AdView class on this classpath sets its text to "AD WxH" in loadAd, so this text
		// proves a 320x50 banner was loaded.
		assertEquals("AD 320x50", ((AdView) main.findViewById(R.id.admob_banner_area)).getText().toString());
		StringBuilder shownAt = new StringBuilder();
		for (int call = 1; call <= 7; call++) {
			int shown = ShadowDialog.getShownDialogs().size();
			// Calls 1 to 6 use showAdmobFull and call 7 uses showAdmobFull2. A call counts as
			// shown when the number of shown dialogs grows.
			if (call < 7) bridge(main).showAdmobFull(); else bridge(main).showAdmobFull2();
			if (ShadowDialog.getShownDialogs().size() > shown) {
				shownAt.append(call);
				ShadowDialog.getLatestDialog().dismiss(); // the app loads the next one
				// Idling lets the load triggered by the dismissal finish before the next call.
				idle();
			}
		}
		// Shown on call 1, on calls 3 and 6 as the every-third rule, and on call 7 through
		// showAdmobFull2.
		assertEquals("1367", shownAt.toString());
	}

	@Test
	public void clipCopyPutsTextOnClipboardAndToasts() {
		TalreTra_MAIN main = launch();
		bridge(main).clipCopy("안녕하세요");
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("안녕하세요", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("결과가 복사되었습니다.", ShadowToast.getTextOfLatestToast());
		bridge(main).toastMsg("번역할 문장을 입력하세요.");
		assertEquals("번역할 문장을 입력하세요.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareAndMarketOpenTheirPages() {
		TalreTra_MAIN main = launch();
		// Taking the Splash intent off the queue first makes the next started activity the share
		// intent.
		shadowOf(main).getNextStartedActivity(); // Splash
		bridge(main).kakaoTalkSend("hello");
		Intent kakao = shadowOf(main).getNextStartedActivity();
		assertEquals("com.kakao.talk", kakao.getPackage());
		assertEquals("hello", kakao.getStringExtra(Intent.EXTRA_TEXT));
		bridge(main).shareFacebook();
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString()
				.startsWith("https://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Fplay.google.com"));
		bridge(main).appMarket();
		assertEquals("market://details?id=com.TalreTra", shadowOf(main).getNextStartedActivity().getDataString());
		bridge(main).introBoxBtn3();
		assertEquals("market://details?id=com.TalreTra", shadowOf(main).getNextStartedActivity().getDataString());
		// introBoxBtn3 opens the market page and also makes the page run exitConfirm through a
		// javascript: URL.
		assertEquals("javascript:exitConfirm()", shadowOf(webView(main)).getLastLoadedUrl());
	}

	@Test
	public void infoAnswersModelAppAndServer() {
		TalreTra_MAIN.AndroidBridge bridge = bridge(launch());
		assertEquals(Build.MODEL, bridge.getModel());
		assertEquals("com.TalreTra", bridge.getAppName());
		// getWasUrl returns the server base from IConstants unchanged.
		assertEquals(IConstants.WAS_URL, bridge.getWasUrl());
	}
}

/*
 * Each test rewrites a file that StubServer serves from its data folder, then launches and checks
 * how the app reacts. The cases are the Splash update dialog, Splash closing, banner mode, the
 * intro message, and the push token.
 */
package com.TalreTra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Arrays;

import stub.StubServer;

public class ServerTest extends AppTest {
	@Test
	public void newerServerVersionShowsSplashUpdateDialogThatOpensTheMarket() throws Exception {
		write("ad.json", "{\"version\": \"2\"}");
		Splash splash = splash(launch());
		// 700 ms of main-looper time covers Splash's delay, so its posted check runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("업데이트 버전이 있습니다. \n최신 버전을 설치하세요.", message(update));
		click(update, android.R.id.button1);
		// Accepting the update opens the market page from Splash and then kills the process.
		assertEquals("market://details?id=com.TalreTra", shadowOf(splash).getNextStartedActivity().getDataString());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void sameServerVersionClosesSplashAfterItsDelay() {
		Splash splash = splash(launch());
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		// With equal versions, Splash finishes after its delay and shows no dialog.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void coupangTypeRemovesBannerAreaAndServesServerBannersElseBuiltIn() throws Exception {
		write("ad.json", "{\"version\": \"1\", \"adType\": \"COUPANG\"}");
		write("banners.json", "[\"<a>배너 1</a>\", \"<a>배너 2</a>\"]");
		TalreTra_MAIN main = launch();
		// In this ad type the banner view is removed from the layout, so findViewById returns
		// null.
		assertNull(main.findViewById(R.id.admob_banner_area));
		assertEquals("COUPANG", bridge(main).getAdTypeTxt());
		// The check accepts either served banner, whichever one the app picks.
		assertTrue(Arrays.asList("<a>배너 1</a>", "<a>배너 2</a>").contains(bridge(main).getCoupangBannerUrl()));

		StubServer.data.resolve("banners.json").toFile().delete();
		// Once banners.json is gone the list can't be fetched, and the app falls back to a
		// built-in banner link.
		assertTrue(bridge(launch()).getCoupangBannerUrl().contains("https://link.coupang.com/"));
	}

	@Test
	public void introMessageShowsUntilHiddenForTheDay() throws Exception {
		write("intro.txt", "새 기능이 추가되었습니다.");
		launch();
		Dialog intro = ShadowDialog.getLatestDialog();
		assertEquals("새 기능이 추가되었습니다.", message(intro));
		// button3 is the neutral button, which stores today as the hide date.
		click(intro, android.R.id.button3); // 오늘 그만 보기
		int shown = ShadowDialog.getShownDialogs().size();
		launch();
		// The dialog count is unchanged after relaunch, so the stored date suppressed the intro.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void pushTokenGoesToTheServerWithTheDeviceKey() {
		String token = bridge(launch()).getPushKey();
		assertFalse(token.isEmpty());
		// The server records tokens by device key, which is the ANDROID_ID that AppTest sets.
		assertEquals(token, StubServer.pushTokens.get("0123456789abcdef"));
	}
}

/*
 * Checks the bridge's translation and speech. A synchronous page fetch is reduced to text, and an
 * asynchronous translation answers by evaluating receiveTranslation in the WebView. Speech is
 * saved to talretra.mp3, then played and replayed through MediaPlayer, and work that returns from
 * other threads is waited for with await.
 */
package com.TalreTra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

public class TranslateTest extends AppTest {
	@Test
	public void translationPageGivesItsResultThroughHtmlParser() {
		TalreTra_MAIN.AndroidBridge bridge = bridge(launch());
		// translation returns the page HTML, and htmlParser pulls out the result text.
		assertEquals("안녕하세요 나의 computer", bridge.htmlParser(bridge.translation("hello my computer")));
	}

	@Test
	public void deeplTranslationReachesThePageOrReportsFailure() throws Exception {
		TalreTra_MAIN main = launch();
		bridge(main).translateWithDeepl("good morning");
		// The answer arrives from another thread and is posted to the WebView, so the looper must
		// run until some JavaScript has been evaluated.
		await(() -> shadowOf(webView(main)).getLastEvaluatedJavascript() != null);
		assertEquals("receiveTranslation(\"좋은 아침\")", shadowOf(webView(main)).getLastEvaluatedJavascript());
		bridge(main).translateWithDeepl("");
		// An empty input leads to failure, which the page receives as a fixed single-quoted
		// message.
		await(() -> shadowOf(webView(main)).getLastEvaluatedJavascript().contains("실패"));
		assertEquals("receiveTranslation('번역 실패')", shadowOf(webView(main)).getLastEvaluatedJavascript());
	}

	@Test
	public void speakFetchesTheSpeechAndPlaysItAgainOnSpeakRe() throws Exception {
		TalreTra_MAIN main = launch();
		File speech = new File(main.getExternalFilesDir(null), "talretra.mp3");
		List<MediaPlayer> players = new ArrayList<>();
		// Records every MediaPlayer as it is created, so players.get(n) is the app's player number
		// n+1.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		bridge(main).speakRe(); // nothing spoken yet: the player fails and is freed
		// END is the state after release().
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		// As a device's decoder would, the host tells the player about the file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(speech.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		bridge(main).speak("good morning", "W");
		// The second player plays only once the speech file has been written and its registered
		// 1000 ms duration is known.
		await(() -> players.size() == 2 && players.get(1).isPlaying());
		// The file holds exactly the bytes StubServer returns for voice "clara", so speak's "W"
		// selects that voice.
		assertArrayEquals(StubServer.speech("clara", "good morning"), Files.readAllBytes(speech.toPath()));
		// Advancing one second reaches the 1000 ms duration, so completion fires and the player is
		// released.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState()); // freed when the clip ends
		bridge(main).speakRe();
		// speakRe plays the saved file again through a new, third player.
		assertTrue(players.get(2).isPlaying());
	}
}

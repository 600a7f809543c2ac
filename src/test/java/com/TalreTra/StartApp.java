/*
 * Prints a text picture of the launched app: whether Splash closed after its delay, the current
 * WebView page with scripts and tags stripped, and the text of each dialog still showing. Dialog
 * text is gathered by walking each dialog's view tree.
 */
package com.TalreTra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The README's start command, not a test: launches the app under Robolectric, its host here, as
 * Android would, with the stand-in server up, and prints what a person would see.
 */
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		TalreTra_MAIN main = launch();
		Splash splash = splash(main);
		// The same 700 ms that ServerTest uses, enough for Splash's delayed close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		System.out.println("\n== Splash: " + (splash.isFinishing() ? "closed" : "open"));
		String url = shadowOf(webView(main)).getLastLoadedUrl();
		String page = read(main.getAssets(), url.replace("file:///android_asset/", ""));
		System.out.println("== WebView: " + url + " (the page's text; Robolectric runs no script)\n"
				+ page.replaceAll("(?s)<script.*?</script>|<[^>]*>", " ").replaceAll("\\s+", " ").trim());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Dismissed dialogs stay in the shown list, so they are skipped here.
			if (!dialog.isShowing()) continue;
			StringBuilder text = new StringBuilder();
			texts(dialog.getWindow().getDecorView(), text);
			System.out.println("== Dialog:" + text);
		}
	}

	/**
	 * Walks the tree depth first and skips any view that isn't VISIBLE, along with its children.
	 * Each non-empty TextView adds its text in brackets, for example " [안녕] [확인]".
	 */
	static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(" [").append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		}
	}
}

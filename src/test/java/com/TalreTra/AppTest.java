package com.TalreTra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.gun0912.tedpermission.provider.TedPermissionProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** The host's part: the stand-in server up with a copy of stubs/data, and the app launched as Android would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Rule public TemporaryFolder data = new TemporaryFolder();

	@Before
	public void host() throws Exception {
		StubServer.start();
		StubServer.data = data.getRoot().toPath();
		for (File file : new File("stubs/data").listFiles()) Files.copy(file.toPath(), StubServer.data.resolve(file.getName()));
		new File("/data/data/com.TalreTra/databases/HISTORY.db").delete();
		// What a device has and Robolectric doesn't: an ANDROID_ID, and the manifest's providers installed.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		Robolectric.setupContentProvider(TedPermissionProvider.class, "com.TalreTra.tedpermissionprovider");
	}

	void write(String name, String text) throws Exception {
		Files.writeString(StubServer.data.resolve(name), text);
	}

	TalreTra_MAIN launch() {
		TalreTra_MAIN main = Robolectric.buildActivity(TalreTra_MAIN.class).setup().get();
		idle();
		return main;
	}

	/** Splash as TalreTra_MAIN started it, from the very intent it sent. */
	Splash splash(TalreTra_MAIN main) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(Splash.class, intent).setup().get();
	}

	static WebView webView(TalreTra_MAIN main) { return main.findViewById(R.id.webView); }

	static TalreTra_MAIN.AndroidBridge bridge(TalreTra_MAIN main) {
		return (TalreTra_MAIN.AndroidBridge) shadowOf(webView(main)).getJavascriptInterface("android");
	}

	static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	static String read(AssetManager assets, String path) throws Exception {
		try (InputStream in = assets.open(path)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static void click(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
		idle();
	}

	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	/** Runs the main looper until the condition holds, for work that comes back from other threads. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}
}

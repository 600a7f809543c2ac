package com.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyUtil {
	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final String MARKET_URL = "market://details?id=" + IConstants.PACKAGE_NAME;

	/** 앱 서버 호출: the body of a successful answer, else null. Runs off the calling thread
	 *  (Android refuses network calls on the main thread) and waits for it. */
	static String call(Request request) {
		String[] body = {null};
		Thread thread = new Thread(() -> {
			try (Response response = CLIENT.newCall(request).execute()) {
				if (response.isSuccessful()) body[0] = response.body().string();
			} catch (Exception e) {}
		});
		thread.start();
		try { thread.join(); } catch (InterruptedException e) {}
		return body[0];
	}

	private static String get(String path) {
		return call(new Request.Builder().url(IConstants.WAS_URL + path).build());
	}

	/** 광고 설정, null when the server can't be reached */
	public static Ad getAd() {
		try {
			return new Ad(new JSONObject(get("ad")));
		} catch (Exception e) {
			return null;
		}
	}

	/** 쿠팡 배너 목록, null when the server can't be reached */
	public static List<Banner> getCoupangBannerList() {
		try {
			JSONArray json = new JSONArray(get("banners"));
			List<Banner> list = new ArrayList<>();
			for (int i = 0; i < json.length(); i++) list.add(new Banner(json.getString(i)));
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	/** 인트로 메세지, "" when there is none */
	public static String getIntroMsg() {
		String msg = get("intro");
		return msg == null ? "" : msg.trim();
	}

	/** 푸시토큰 전송 */
	public static void sendPushToken(String pushKey, String deviceKey) {
		call(new Request.Builder().url(IConstants.WAS_URL + "push")
				.post(new FormBody.Builder().add("pushKey", pushKey).add("deviceKey", deviceKey).build()).build());
	}

	public static ContextThemeWrapper getAlerTheme(Context ctx) {
		return new ContextThemeWrapper(ctx, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
	}

	/** 앱 종료 */
	public static void EXIT_APP() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static boolean isNumber(String str) {
		return str != null && str.matches("\\d{1,9}");
	}

	public static void clipCopy(Context ctx, String str) {
		ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", str));
	}

	public static void TOAST_SHORT(Context ctx, String msg) { Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show(); }

	public static void TOAST_LONG(Context ctx, String msg) { Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show(); }

	/** 앱 마켓 페이지 */
	public static Intent goMarket() { return new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL)); }

	/** 개발자 마켓 페이지 */
	public static Intent goDevMarket() {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:TalreTra"));
	}

	/** 앱 마켓 페이지를 페이스북에 공유 */
	public static Intent goFaceBookShare() {
		String page = "https://play.google.com/store/apps/details?id=" + IConstants.PACKAGE_NAME;
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(page)));
	}

	public static String getPhoneModel(Context ctx) { return Build.MODEL; }
}

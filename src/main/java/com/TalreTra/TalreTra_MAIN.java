/*
 * Hosts a WebView app whose HTML pages in the assets folder draw the screens and call back into
 * Java through a bridge object exposed to page script as "android". onCreate reads the ad
 * settings, prepares the banner, exit-dialog and interstitial ads, starts the splash screen, may
 * show an intro message, and then loads main.html. After that, the pages drive the work through
 * the bridge: translation, parsing, clipboard, history storage, sharing, speech and tab changes.
 * Fields such as AD_TYPE, the ad flags, the interstitial counter and the ad objects are shared
 * between onCreate, the bridge methods and the key handlers. WebView runs bridge methods off the
 * UI thread, so those that touch views or start activities post their work with runOnUiThread.
 */
package com.TalreTra;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.util.Ad;
import com.util.Banner;
import com.util.IConstants;
import com.util.IntroMsg;
import com.util.MyUtil;
import com.util.SqlQuery;
import com.util.Trans;
import com.util.UsePreference;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity that owns the WebView, the ad views and the bridge; the back key leads to its
 * exit dialog.
 */
public class TalreTra_MAIN extends AppCompatActivity {
    private WebView webView;
	/**
	 * Bound to the layout's banner view only when the banner flag is "Y".
	 */
	private AdView admobBanner; // 배너광고
	/**
	 * AdView shown inside the exit dialog; it is replaced with a freshly loaded one each time the
	 * dialog opens.
	 */
	private AdView admobMid; // 종료 광고
	/**
	 * Built once in initAdmobExitMid and reused by every initMidAdView call, so it must exist
	 * before that method runs.
	 */
	private AdRequest admobMidReq; // 중간광고 
	/**
	 * Holds a loaded interstitial or null; it is set by the load callback and cleared after a
	 * dismissal or a failure.
	 */
	private InterstitialAd admobFull; // 전면광고
	
	// 광고
	private String AD_TYPE = "ADMOB"; // 광고유형 ADMOB, COUPANG, ETC
	/**
	 * All five settings below keep these defaults when MyUtil.getAd() returns null.
	 */
	private String AD_TYPE_FULL = "ADMOB"; // FULL 광고유형 ADMOB, COUPANG, ETC
	private String ADMOB_BANNER_AD_FLAG = "Y"; // 애드몹 배너 광고표시 여부
	private String ADMOB_MID_AD_FLAG = "Y"; // 애드몹 종료 광고표시 여부
	private String ADMOB_FULL_AD_FLAG = "Y"; // 애드몹 전면 광고표시 여부
	/**
	 * Counts showAdmobFull calls from the page, whether or not an ad is actually shown.
	 */
	private int FULL_AD_CALL = 0; // 전면광고 카운트
	
	/** 쿠팡 배너광고 URL */
	private String COUPANG_BANNER_URL = "<a href=\"https://link.coupang.com/a/boR7E3\" target=\"_blank\" referrerpolicy=\"unsafe-url\"><img src=\"https://ads-partners.coupang.com/banners/739223?subId=&traceId=V0-301-879dd1202e5c73b2-I739223&w=728&h=90\" alt=\"\"></a>";
	/**
	 * Filled only when AD_TYPE is "COUPANG"; otherwise it stays null and the bridge falls back to
	 * COUPANG_BANNER_URL.
	 */
	private List<Banner> COUPANG_BANNER_LIST = null;
	/**
	 * Result buffer for htmlParser; it is kept as a field, so a failed parse can return text from
	 * an earlier call.
	 */
	StringBuffer sb = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // res/layout/main.xml 파일레이아웃을 읽어오기한다.
        setContentView(R.layout.main);

        // Registered right after setContentView so the content root exists when the insets
        // listener is attached.
        setupSystemBarsInsets(); // 최신폰 대응(systemBars)

        // Asynchronous; the token lands in preferences later, so getPushKey may find nothing in
        // the first moments after start.
        initPushToken(); // FCM PUSH 토큰 등록
        
        // 애드몹: MobileAds.initialize() 호출
		// 구글 모바일 광고 초기화
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}});

		// 광고 설정을 불러와서 사용함
		Ad ad = MyUtil.getAd();
		// A null Ad leaves every default in place, so the ads still load with flags "Y".
		if(ad != null) {
			this.AD_TYPE = ad.getAdType();
			this.AD_TYPE_FULL = ad.getAdTypeFull();
			this.ADMOB_BANNER_AD_FLAG = ad.getAdmobBannerAdFlag();
			this.ADMOB_MID_AD_FLAG = ad.getAdmobMidAdFlag();
			this.ADMOB_FULL_AD_FLAG = ad.getAdmobFullAdFlag();
		}
		
		// 애드몹
        // 광고 표시 설정
        if(this.ADMOB_BANNER_AD_FLAG.equals("Y")) {
        	// Runs before the COUPANG check below, so when AD_TYPE is "COUPANG" the banner view is
        	// loaded first and then removed from the layout.
        	initAdmobBanner(); // 배너 광고
        }
        if(this.ADMOB_MID_AD_FLAG.equals("Y")) {
        	// Prepares admobMidReq and the first exit-dialog ad; onKeyDown relies on this having
        	// run whenever the mid flag is "Y".
        	initAdmobExitMid();
        }
        if(this.ADMOB_FULL_AD_FLAG.equals("Y")) {
        	initAdmobFull();
        }
		// 쿠팡 광고
        if("COUPANG".equals(AD_TYPE)) {
        	// 쿠팡 광고 유형일 경우 XML 배너 영역 제거
			AdView admobBannerView = findViewById(R.id.admob_banner_area);
			// Removing the view from its parent drops the banner slot from the layout, so the page
			// can use the space for the HTML banner instead.
			if (admobBannerView != null) {
				ViewGroup parent = (ViewGroup) admobBannerView.getParent();
				if (parent != null) {
					parent.removeView(admobBannerView);
				}
			}
			// 쿠팡 배너 광고 초기화
			COUPANG_BANNER_LIST = MyUtil.getCoupangBannerList();
        }
        
        // 스플래시 화면 표시
        Intent gintro = new Intent(getApplicationContext(), Splash.class);
        // The Ad object is passed on even when it is null; Splash opens on top while this activity
        // keeps loading.
        gintro.putExtra("Ad", ad);
        startActivity(gintro);

        webView = findViewById(R.id.webView);

		// 인트로 메세지 설정
		IntroMsg introModel = new IntroMsg(getApplicationContext());
		// Sets IntroMsg.viewYn, which the condition below reads.
		introModel.initIntroViewYN();

        // 인트로 표시가 설정된 경우에만 노출
        if(ad != null && ad.getIntroFlag().equals("Y") && IntroMsg.viewYn.equals("Y")) {
			String introMsg = MyUtil.getIntroMsg();
			// An empty message means there is nothing to show, so no dialog opens.
			if(!"".equals(introMsg)) {
				introView(introMsg);
			}
        }
        
        
        // 화면켜짐 유지(화면켜짐 유지를 위한 구문)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        WebSettings s = webView.getSettings();
        // 자바스크립트 사용 설정을 True로 바꾸어준다
        s.setJavaScriptEnabled(true);
        
        // The pages use only the bridge, so a file page's script gets no reach to other files or origins.
        s.setAllowUniversalAccessFromFileURLs(false);

        // 드로이드(ANDROID)-자바스크립트(JAVASCRIPT) Interface에서 사용할 함수를 호출한다.
        webView.setWebChromeClient(new WebChromeClient());
        // Must be registered before loadUrl below: an injected object only appears in pages loaded
        // after it is added.
        webView.addJavascriptInterface(new AndroidBridge(), "android");

        // This client replaces the one set on the earlier line and is the one that handles
        // alert().
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				// Native dialog in place of the WebView's default alert; it cannot be cancelled,
				// so the only way out is OK, which calls result.confirm() and lets the page's
				// script continue.
				ContextThemeWrapper themedContext = MyUtil.getAlerTheme(TalreTra_MAIN.this);
                new AlertDialog.Builder(themedContext)
                    .setTitle(R.string.notice)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm())
                    .setCancelable(false).create().show();
                // Returning true tells the WebView the alert was handled here, so it shows no
                // dialog of its own.
                return true;
            }
        });
                

        // Loaded last, after JavaScript, the bridge and the chrome client are all in place.
        webView.loadUrl("file:///android_asset/pages/main.html");
    }
    
    // 자바스크립트에서 호출하는 인터페이스
    public class AndroidBridge {
	    /** 광고 유형을 보내준다 */
		@JavascriptInterface
		public String getAdTypeTxt() { return AD_TYPE; }

		/**
		 * For example, with three banners nextInt(3) picks index 0, 1 or 2; a null or empty list
		 * returns the fixed anchor markup instead. The result is HTML, not just a URL.
		 */
		@JavascriptInterface
		public String getCoupangBannerUrl() { // 쿠팡 반환
			if(COUPANG_BANNER_LIST != null && !COUPANG_BANNER_LIST.isEmpty()) {
				int randomIndex = new Random().nextInt(COUPANG_BANNER_LIST.size()); // 0 ~ COUPANG_BANNER_LIST 크기 -1
				return COUPANG_BANNER_LIST.get(randomIndex).getCoupangBannerUrl();
			} else {
				return COUPANG_BANNER_URL; // 기본 쿠팡배너 노출
			}
		}

		@JavascriptInterface // ADMOB 전면광고 노출
		public void showAdmobFull() {
			// Page-driven gate: call 1 shows an ad, then calls 3, 6, 9 and so on; calls 2, 4, 5, 7
			// and 8 do not.
			FULL_AD_CALL++;
			if (FULL_AD_CALL == 1 || (FULL_AD_CALL % 3 == 0)) { // 1 또는 3의 배수일 때 광고 표시
				// The flag is checked after counting, so with the flag "N" the counter still rises
				// but nothing is shown.
				if(ADMOB_FULL_AD_FLAG.equals("Y")) {
					runOnUiThread(() -> {
						try {
							// Shows nothing when no interstitial is loaded.
							viewAdmobFull();
						}catch (Exception e) {
                            Log.e("AdMob", "전면광고 표시 실패", e);
                        }
					});
				}
			}
		}
		
		@JavascriptInterface // ADMOB 전면광고 / 카운트하지않음.
		public void showAdmobFull2() {
			// Same as showAdmobFull without the counter: it tries to show on every call.
			if(ADMOB_FULL_AD_FLAG.equals("Y")) {
				runOnUiThread(() -> {
					try {
						viewAdmobFull();
					}catch (Exception e) {
                        Log.e("AdMob", "전면광고 표시 실패", e);
                    }
				});
			}
		}
	    
	    @JavascriptInterface // 번역
		public String translation(String kw) {
			// Returned synchronously on the bridge thread, so the page's call waits until
			// Trans.exec finishes.
			return Trans.exec(kw);
		}
	    
	    @JavascriptInterface // fb 공유
	    public void shareFacebook() {
	    	// Starting an activity from the bridge thread is posted to the UI thread; a failing
	    	// start is only logged.
	    	runOnUiThread(() -> {
                        try {
                            startActivity(MyUtil.goFaceBookShare());
                        } catch (Exception e) {
                            Log.e("Share", "페이스북 공유 실패", e);
                        }
                    });
            }

		@JavascriptInterface // 마켓이동
		public void appMarket() {
			runOnUiThread(() -> {
                        try {
                            startActivity(MyUtil.goMarket());
                        } catch (Exception e) {
                            Log.e("Market", "앱 마켓 이동 실패", e);
                        }
                    });
			}

		@JavascriptInterface // 마켓이동
		public void devMarket() {
			runOnUiThread(() -> {
                        try {
                            startActivity(MyUtil.goDevMarket());
                        } catch (Exception e) {
                            Log.e("Market", "개발자 마켓 이동 실패", e);
                        }
                    });
			}

	    @JavascriptInterface
	    public void exitApp() {
			// Called straight from the bridge thread, with no runOnUiThread.
			MyUtil.EXIT_APP();
	    }
	    
	    // 종료 컨펌창
	    @JavascriptInterface public void exitAppConfirm() {
	    	runOnUiThread(() -> {
                        try {
                            // Calls the page's own exitConfirm() function, so the confirm dialog
                            // is drawn by the page, not by Java.
                            webView.loadUrl("javascript:exitConfirm()");
                        } catch (Exception e) {
                            Log.e("WebView", "exitConfirm 자바스크립트 실행 실패", e);
                        }
                    });
	    }
	    
	    @JavascriptInterface // 종료 컨펌창
		public void introBoxBtn2() { 
		    runOnUiThread(() -> {
                        try {
                            // Same page call as exitAppConfirm.
                            webView.loadUrl("javascript:exitConfirm()");
                        } catch (Exception e) {
                            Log.e("WebView", "introBoxBtn2 자바스크립트 실행 실패", e);
                        }
                    });
		}
	    
	    @JavascriptInterface // 마켓 이동 후 종료 컨펌창
	    public void introBoxBtn3() {
	    	runOnUiThread(() -> {
                        try {
                            // 마켓 이동
                            Intent intent = MyUtil.goMarket();
                            // Both steps share one try, so if starting the store activity throws,
                            // exitConfirm() is not called.
                            startActivity(intent);
                            // 종료 다이얼로그 표시
                            webView.loadUrl("javascript:exitConfirm()");
                        } catch (Exception e) {
                            Log.e("Market", "introBoxBtn3 마켓 이동 또는 자바스크립트 실행 실패", e);
                        }
                    });
	    }
	    
	    @JavascriptInterface // HTML 파싱
		public String htmlParser(String html) {
			try { 
				// The string is parsed in full so that getAllElements can walk every element.
				net.htmlparser.jericho.Source source = new net.htmlparser.jericho.Source(html);
				source.fullSequentialParse();
				
				// sb is a field and is replaced on each call. If parsing fails before this line,
				// the previous call's text, or null on the first call, is returned. The bridge hands
				// the page only Strings, so the text goes back as one.
				sb = new StringBuffer();
				
				// div 영역을 파싱한다.
				List<net.htmlparser.jericho.Element> list = source.getAllElements("div");
				
				for(int idx=0; idx < list.size(); idx++) {
					net.htmlparser.jericho.Element divEle = list.get(idx);
					String classAttr = divEle.getAttributeValue("class");
					// The class must equal "trans_result" exactly, so a div with class
					// "trans_result big" is skipped. The texts of matching divs are appended with
					// no separator.
					if(classAttr != null && classAttr.equals("trans_result")) {
						String str = divEle.getContent().getTextExtractor().toString();
						sb.append(str);
					}
				}
				} catch(Exception e) {
					e.printStackTrace();
				}
				// Null only when the first call fails before the buffer is created.
				return sb == null ? null : sb.toString();
			}
	    
	    
		@JavascriptInterface // 클립보드 복사
		public void clipCopy(String str) {
			runOnUiThread(() -> {
                        try {
                            // The two toasts below differ only in text and length, matching
                            // clipCopy2 and clipCopy3.
                            MyUtil.clipCopy(getApplicationContext(), str);
                            MyUtil.TOAST_SHORT(getApplicationContext(), "결과가 복사되었습니다.");
                        } catch (Exception e) {
                            Log.e("Clipboard", "클립보드 복사 실패", e);
                        }
                    });
			}
		
		
		// 클립보드 복사
		@JavascriptInterface public void clipCopy2(String str) {
			runOnUiThread(() -> {
                        try {
                            MyUtil.clipCopy(getApplicationContext(), str);
                            MyUtil.TOAST_LONG(getApplicationContext(), "입력 텍스트가 복사되었습니다.");
                        } catch (Exception e) {
                            Log.e("Clipboard", "입력 텍스트 복사 실패", e);
                        }
                    });
		}
		
		// 클립보드 복사
		@JavascriptInterface public void clipCopy3(String str) {
			runOnUiThread(() -> {
                        try {
                            MyUtil.clipCopy(getApplicationContext(), str);
                            MyUtil.TOAST_LONG(getApplicationContext(), "결과 텍스트가 복사되었습니다.");
                        } catch (Exception e) {
                            Log.e("Clipboard", "결과 텍스트 복사 실패", e);
                        }
                    });
		}
	    
		@JavascriptInterface // 클로바 TTS 음성
		public void speak(String txt, String lang) {
			// Fetch and playback run in order on this one thread, so play starts only after getTTS
			// returns.
			new Thread(() -> { // the fetch is network I/O, which Android refuses on the UI thread
                        try {
                            TTS_NAVER.getTTS(txt, lang, getApplicationContext());
                            TTS_NAVER.play(getApplicationContext());
                        } catch (Exception e) {
                            Log.e("TTS", "음성 재생 실패", e);
                        }
                    }).start();
		}
			
		@JavascriptInterface // 클로바 TTS 음성 재생
		public void speakRe() {
			runOnUiThread(() -> {
                        try {
                            // Calls play only and makes no new fetch.
                            TTS_NAVER.play(getApplicationContext());
                        } catch (Exception e) {
                            Log.e("TTS", "음성 재재생 실패", e);
                        }
                    });
		}
	    
		@JavascriptInterface // 모델명
		public String getModel() {
			// Like the history calls below, this runs on the bridge thread and returns its String
			// straight to the page.
			return MyUtil.getPhoneModel(getApplicationContext());
		}
			
		@JavascriptInterface // DB 내역
		public String history() {
			// The page receives the history as one String built by SqlQuery; ids are passed back
			// as Strings in the calls that follow.
			return SqlQuery.getHistory(getApplicationContext());
		}
			
		@JavascriptInterface // DB 적재
		public void insertDB(String lang, String word) {
			// Direct call with no thread change; the page waits for the write to finish.
			SqlQuery.addHistory(getApplicationContext(), lang, word);
		}
	    	
	    	// DB 상세
		@JavascriptInterface
		public String valueDetail(String seq) {
			return SqlQuery.findByHistory(getApplicationContext(), seq);
		}
	            
		@JavascriptInterface // 단일삭제
		public void deleteDB(String seq) {
			SqlQuery.removeHistory(getApplicationContext(), seq);
		}
	            	
		@JavascriptInterface // 전체삭제
		public void deleteDBAll() {
			SqlQuery.removeHistoryAll(getApplicationContext());
		}
		
		/** 카카오톡 공유하기 */
		@JavascriptInterface
		public void kakaoTalkSend(String str) {
			runOnUiThread(() -> {
                        try {
                            // kakaoSend targets one fixed package; if that app is missing,
                            // startActivity throws, and the error is caught and logged here.
                            kakaoSend(str);
                        } catch (Exception e) {
                            Log.e("KakaoTalk", "카카오톡 전송 실패", e);
                        }
                    });
			}

        @JavascriptInterface // 앱 푸시키값 보내주기
		public String getPushKey(){
		    // Returns the token saved by initPushToken.
		    return new UsePreference(getApplicationContext()).getPreference("PUSH_KEY");
		}
        
        @JavascriptInterface // 패키지명
        public String getAppName() {
        	return IConstants.PACKAGE_NAME;
		}
        
        @JavascriptInterface // 서버 url
        public String getWasUrl() {
        	return IConstants.WAS_URL;
		}
		
		/** 앱 탭이동 처리 */
		@JavascriptInterface
		public void moveTab(String tabName) {
			runOnUiThread(() -> {
                        try {
                            // Only "1", "4" and "5" lead anywhere; any other value does nothing,
                            // and a null value throws inside the try and is only logged.
                            if (tabName.equals("1")) {
                                // 메인 -> 번역(이동)
                                webView.loadUrl("file:///android_asset/pages/talreTra.html");
                            }
                            if (tabName.equals("4")) {
                                // 히스토리(이동)
                                webView.loadUrl("file:///android_asset/pages/history.html");
                            }
                            if (tabName.equals("5")) {
                                // 정보 -> 앱정보(이동)
                                webView.loadUrl("file:///android_asset/pages/info.html");
                            }
                        } catch (Exception e) {
                            Log.e("WebView", "탭 이동 실패", e);
                        }
                    });
		}
		
		/** 토스트 메시지 노출 */
		@JavascriptInterface public void toastMsg(String msg) {
			runOnUiThread(() -> {
                        try {
                            MyUtil.TOAST_SHORT(getApplicationContext(), msg);
                        } catch (Exception e) {
                            Log.e("Toast", "토스트 메시지 표시 실패", e);
                        }
                    });
		}

		/** DeepL 번역 요청 */
		@JavascriptInterface
		public void translateWithDeepl(String text) {
			Log.d("DeepL", "번역 요청 시작됨: " + text);
			// The request is queued with enqueue, so this method returns at once and the result
			// reaches the page later through receiveTranslation.
			OkHttpClient client = new OkHttpClient();

			// Form-encoded request with the language pair fixed to English into Korean.
			RequestBody body = new FormBody.Builder()
			.add("auth_key", "YOUR_DEEPL_AUTH_KEY")
			.add("text", text)
			.add("source_lang", "EN")
			.add("target_lang", "KO")
			.build();

			Request request = new Request.Builder()
			.url("https://api-free.deepl.com/v2/translate")
			.post(body)
			.build();

			// OkHttp runs these callbacks on its own worker thread, so each one posts
			// evaluateJavascript to the UI thread.
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					Log.e("DeepL", "번역 요청 실패", e);
					// 실패 시 JS에 콜백 전달
					runOnUiThread(() -> webView.evaluateJavascript("receiveTranslation('번역 실패')", null));
				}
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (!response.isSuccessful()) {
						Log.e("DeepL", "HTTP 응답 실패: " + response.code());
						// Closed here because this path returns without reading the body.
						response.close();
						runOnUiThread(() -> webView.evaluateJavascript("receiveTranslation('번역 실패')", null));
						return;
					}

					// string() reads the whole body and closes it.
					String jsonResponse = response.body().string();
					Log.d("DeepL", "응답 본문: " + jsonResponse);
					try {
						JSONObject obj = new JSONObject(jsonResponse);
						JSONArray translations = obj.getJSONArray("translations");
						// Only the first translation is used; a missing array or an empty one
						// throws JSONException, which leads to the parse-error message.
						String resultText = translations.getJSONObject(0).getString("text");
						Log.d("DeepL", "번역 결과: " + resultText);
						// JSONObject.quote turns the text into a quoted, escaped literal, so
						// quotes or line breaks in the translation cannot break the script.
						runOnUiThread(() -> webView.evaluateJavascript("receiveTranslation(" + JSONObject.quote(resultText) + ")", null));
					} catch (JSONException e) {
						Log.e("DeepL", "JSON 파싱 오류", e);
						runOnUiThread(() -> webView.evaluateJavascript("receiveTranslation('결과 파싱 오류')", null));
					}
				}
			});
		}

    }


    // 종료
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // 뒤로가기 버튼 클릭
        if (keycode == KeyEvent.KEYCODE_BACK) {
        	// 중간 커스텀 광고 적용
        	if(ADMOB_MID_AD_FLAG.equals("Y")) {
	    		// 광고 객체를 들고있어야 다이얼로그 노출 가능
	    		Dialog quitDialog = makeQuitAdDialog();
				// Shows the ad view loaded earlier; a new one is loaded right after for the next
				// press, since the view just shown now sits inside this dialog.
				quitDialog.show();
				admobMid = initMidAdView();
        	} else {
				// Plain confirm dialog used when the mid ad is off.
				ContextThemeWrapper alerTheme = MyUtil.getAlerTheme(TalreTra_MAIN.this);
        		AlertDialog.Builder quitDialog = new AlertDialog.Builder(alerTheme);
	    		quitDialog.setTitle("프로그램 종료").setMessage("종료하시겠습니까?\n").setPositiveButton("예", (dialog, which) -> {
								MyUtil.EXIT_APP();
							}).setNegativeButton("아니요", null).show();
        	}
        }
        
        // The back key also reaches this switch and goes to the superclass through the default
        // branch.
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
        switch (keycode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
        	// The volume keys adjust the music stream with the system volume UI and are consumed
        	// here.
        	am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI); return true;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        	am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI); return true;
        default:
        	return super.onKeyDown(keycode, event);
        }
    }
    
    /** 볼륨키 처리 */
    @Override
    public boolean onKeyUp(int key, KeyEvent event) {
    	// The key-up for the volume keys is consumed too; ADJUST_SAME only shows the volume UI and
    	// leaves the level unchanged.
    	AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    	switch (key) {
    	case KeyEvent.KEYCODE_VOLUME_UP:
    	case KeyEvent.KEYCODE_VOLUME_DOWN:
    		am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
    		return true;
    	}
    	// All other key-ups return false without calling the superclass.
    	return false;
    }
    
	

    // 카카오톡 공유하기
    private void kakaoSend(String txt){
    	Intent it = new Intent(Intent.ACTION_SEND);
    	it.setType("text/plain");
    	it.putExtra(Intent.EXTRA_TEXT, txt);
    	// setPackage sends the intent only to this package, so no app chooser appears.
    	it.setPackage("com.kakao.talk");
    	startActivity(it);
    }

    //카카오톡 공유하기 이미지용
    private void kakaoSendImg(String paramS) {
		// Image variant: it sends the parsed URI as EXTRA_STREAM with an image type.
		Uri imgUri=Uri.parse(paramS);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, imgUri);
		intent.setPackage("com.kakao.talk");
		startActivity(intent);
	}

	// 애드몹
	/** alert 다이얼로그 창으로 애드뷰 표시 */
	public Dialog makeQuitAdDialog() {
		ContextThemeWrapper alerTheme = MyUtil.getAlerTheme(TalreTra_MAIN.this);
		AlertDialog.Builder quitDialog = new AlertDialog.Builder(alerTheme);
		quitDialog
		.setTitle("프로그램 종료")
		.setPositiveButton("예", (dialog, which) -> {
						MyUtil.EXIT_APP();
					})
		.setNegativeButton("아니요", null);
		// The ad view is attached after create(), so the dialog shows it below the title and above
		// the buttons.
		AlertDialog dialog = quitDialog.create();
		dialog.setView(admobMid);
		// Touching outside the dialog does not close it; the buttons decide.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	/** 인트로 메세지를 보여준다 */
	public void introView(String _msg) {
		// 접속시 팝업창 오늘 그만 보기 체크해제
		IntroMsg introModel = new IntroMsg(getApplicationContext());
		// Clears an earlier "don't show today" choice before the dialog appears.
		introModel.setViewYn_Y();
		// 인트로 뷰 표시
		ContextThemeWrapper alerTheme = MyUtil.getAlerTheme(TalreTra_MAIN.this);
		new AlertDialog.Builder(alerTheme)
		.setMessage(_msg)
		.setPositiveButton("닫기", (dialog, which) -> IntroMsg.viewYn = "N")
		.setNeutralButton("오늘 그만 보기", (dialog, which) -> {
						IntroMsg introModel2 = new IntroMsg(getApplicationContext());
						introModel2.setViewYn_N();
					})
		.setNegativeButton("리뷰/업데이트", (dialog, which) -> {
						startActivity(MyUtil.goMarket());
					})
		.setCancelable(false)
		.create()
		.show();
	}
	
	/** 배너 애드몹 */
	public void initAdmobBanner() {
		// 애드몹 배너 광고
		admobBanner = findViewById(R.id.admob_banner_area);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		admobBanner.loadAd(adRequest);

		// This AdView is separate from admobBanner and is not added to the layout.
		AdView mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId("\n" + IConstants.ADMOB_BANNER_KEY);
	}
	
	/** --------------------------------------------------------------------------------------
	 *  전면 애드몹 */
	public void initAdmobFull() {
		// 전면광고 
		AdRequest adRequest = new AdRequest.Builder().build();
		
		// Asynchronous: admobFull stays null until onAdLoaded runs, so earlier show calls do
		// nothing.
		InterstitialAd.load(TalreTra_MAIN.this,IConstants.ADMOB_FULL_KEY, adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				// The mInterstitialAd reference will be null until
				// an ad is loaded.
				admobFull = interstitialAd; // 광고 저장
				admobFull.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override public void onAdFailedToShowFullScreenContent(AdError adError) {
				// Called when fullscreen content failed to show.
					admobFull = null;
				}
				@Override public void onAdShowedFullScreenContent() {
					super.onAdShowedFullScreenContent();
				}
				// Each dismissal starts loading the next interstitial, so one is ready for the
				// next show.
				@Override public void onAdDismissedFullScreenContent() {
				// Called when fullscreen content is dismissed.
					admobFull = null; // 광고 표시 후 닫혔을 경우 참조 해제
					initAdmobFull(); // 전면 광고 캐싱
					}});
				}
				// After a failed load or a failed show the field stays null; a new load is
				// requested only from onCreate and after a dismissal.
				@Override public void onAdFailedToLoad(LoadAdError loadAdError) {
					admobFull = null;
				}
			});
	}

	/** 전면 애드몹 */
	public void viewAdmobFull() {
		// Null means nothing is loaded yet or the last ad was used up, and the call is skipped.
		if (admobFull != null) {
	    	admobFull.show(TalreTra_MAIN.this);}
		}
	
	/** --------------------------------------------------------------------------------------
	 * 중간광고 */
	private void initAdmobExitMid() {
		// Both steps run once from onCreate when the mid flag is "Y".
		admobMidReq = new AdRequest.Builder().build();
		admobMid = initMidAdView();
	}

	/**
	 * Each call makes and starts loading a new medium-rectangle AdView from the shared
	 * admobMidReq.
	 */
	public AdView initMidAdView() {
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId(IConstants.ADMOB_MID_KEY);
		adView.loadAd(admobMidReq);
		return adView;
	}

	/** --------------------------------------------------------------------------------------
	 * FCM PUSH 토큰값 획득
	 */
	public void initPushToken() {
		// firebase push token 획득
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
			@Override
			public void onComplete(Task<String> task) {
				// A failed token request returns silently, so nothing is stored and nothing is
				// sent.
				if(!task.isSuccessful()) {
					return;
				}
				String pushKey = task.getResult(); // 푸시토큰
				new UsePreference(getApplicationContext()).setPreference("PUSH_KEY", pushKey); // getPushKey() 용
				// The device id is sent with the token so both reach the server together.
				String deviceKey = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID); // 디바이스키
				// 푸시토큰을 전송한다.
				MyUtil.sendPushToken(pushKey, deviceKey);
			}
		});
	}

	/** --------------------------------------------------------------------------------------
	 * 최신폰 하단바 대응
	 * */
	  private void setupSystemBarsInsets() {
            // 최신폰 하단바 겹침 해결..
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Listener attached to the content root, only on API 30 and above.
            final FrameLayout rootView = findViewById(android.R.id.content);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Padding by the system bar insets keeps the layout out from under the status and
                // navigation bars.
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            });
        }
    }
}

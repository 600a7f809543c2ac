/*
 * Shows a splash screen, then either closes itself or asks the user to update. onCreate asks for
 * storage and notification permissions, copies a bundled database asset into the app's databases
 * folder if it is missing, and reads two version numbers. A handler message fires 700 ms later and
 * compares them. If the installed version is lower than the version passed in the launch intent,
 * it shows the update dialog; otherwise the activity finishes with a fade.
 */
package com.TalreTra;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.util.Ad;
import com.util.IConstants;
import com.util.MyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Splash extends Activity {
	/**
	 * mVERSION is the installed version code and sVERSION the version taken from the launch
	 * intent; 0 in either means unknown and blocks the update prompt.
	 */
	private int mVERSION = 0;
	private int sVERSION = 0;
	/**
	 * dbFileInit writes the database to PACKAGE_DIR + "databases/" + COPY2DATABASE_NAME.
	 */
	public String PACKAGE_DIR = "/data/data/" + IConstants.PACKAGE_NAME + "/";
	public String DATABASE_NAME = "HISTORY.db";
	public String COPY2DATABASE_NAME = "HISTORY.db";
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	initPermission();
	// The message is handled on this thread's looper after onCreate returns, so both version
	// fields are already set when it runs.
	new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Example: installed 5 and intent 7 shows the dialog; installed 5 and intent 0 just
			// finishes.
			if (mVERSION < sVERSION && sVERSION != 0 && mVERSION != 0){
				updateBtn();
			} else {
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
	}.sendEmptyMessageDelayed(0, 700);
	dbFileInit(getApplicationContext());
	mVERSION = getMVersion(getApplicationContext());
	sVERSION = getSVersion(getApplicationContext());
}

public void dbFileInit(Context ctx) {
	File path = new File(PACKAGE_DIR + "databases");
	path.mkdirs();
	path = new File(PACKAGE_DIR + "databases/" + COPY2DATABASE_NAME);
	// The copy runs only when the target file is absent, so an existing database is never
	// overwritten by the asset.
	if (!path.exists()) {
		AssetManager assetMgr = ctx.getResources().getAssets();
		InputStream is = null;
		try {
			is = assetMgr.open(DATABASE_NAME, AssetManager.ACCESS_BUFFER);
			// The whole asset is read into one buffer sized by available(); an IOException is
			// printed and startup goes on.
			byte data[] = new byte[is.available()];
			is.read(data);
			is.close();
			path.createNewFile();
			FileOutputStream fos = new FileOutputStream(path);
			fos.write(data);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

public int getMVersion(Context mContext){
	int version = 0;
	try {
		// Any failure leaves version at 0, which suppresses the update check.
		version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
	} catch (Exception e) {}
	return version;
}

public int getSVersion(Context mContext){
	Intent intent = getIntent();
	Ad ad = (Ad) intent.getSerializableExtra("Ad");
	if (ad != null){
		// The version comes from the serialized Ad extra; for example "12" becomes 12, and any
		// value MyUtil.isNumber rejects becomes 0.
		if (MyUtil.isNumber(ad.getVersion())){
			return Integer.parseInt(ad.getVersion());
		} else {
			return 0;
		}
	} else {
		return 0;
	}
}

public void updateBtn(){
	Context mContext = MyUtil.getAlerTheme(Splash.this);
	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	builder.setMessage("업데이트 버전이 있습니다. \n최신 버전을 설치하세요.")
	.setCancelable(false) // 뒤로 버튼으로 취소 불가
	.setPositiveButton("업데이트",
			new DialogInterface.OnClickListener() {
		/** '업데이트' 클릭시 마켓 페이지로 연결 */
		public void onClick(DialogInterface dialog, int whichButton) {
			// The task goes to the background and the activity finishes, then the store page opens
			// for this package before the process is killed.
			moveTaskToBack(true);
			finish();
			Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
			marketLaunch.setData(Uri.parse("market://details?id="+IConstants.PACKAGE_NAME));
			startActivity(marketLaunch);				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	})
	.setNegativeButton("앱 종료",
			new DialogInterface.OnClickListener() {
		/** '앱 종료' 클릭시 앱종료 */
		public void onClick(DialogInterface dialog, int whichButton) {
			MyUtil.EXIT_APP();
		}
	});
	builder.setCancelable(false).create().show();
}

public void initPermission(){
	PermissionListener permissionlistener = new PermissionListener() {
		@Override
		public void onPermissionGranted() {
		}

		@Override
		public void onPermissionDenied(List<String> deniedPermissions) {
		}

	};

	// Both listener callbacks are empty, so startup goes on the same way whether the permissions
	// are granted or denied.
	TedPermission.create()
			.setPermissionListener(permissionlistener)
			.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE
					,Manifest.permission.POST_NOTIFICATIONS)
			.check();
}
}

/*
 * Runs the start-up screen, which records device and date details, stores first-launch settings
 * and then routes to the login page or the update page. onCreate fills HomeData.current_date as
 * yyyy-MM-dd and, on a first launch, writes install details into the "MyPref" preferences. With a
 * network it calls getDataFromServer, which installs a Handler and posts code 31 to it after 500
 * ms. Without a network it opens LoginPage straight away. checkAppUpdate compares the installed
 * version name with HomeData.smAppSettingVersion and with a stored check day to decide whether to
 * open AppUpdatePage.
 */
package com.evrolia.abdgoffline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evrolia.abdgoffline.server.CheckConnection;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SplashScreen extends Activity {
	public static final int ksmiHomeDataLoaded = 1;
	public static final int ksmiNoNetwork = 2;
	public static int miAddIndex = 0;
	protected boolean mbIsc2dmDatasent;
	ImageView aponlinelogo, logo;
	RelativeLayout bottomLayout;

	ProgressBar mInProgress;
	ProgressDialog progressDialog;
	Handler mHandler;
	CheckConnection conn_obj;
	Context context;
	final int kMaxRetryCount = 10;
	int loadflag=0;
	private String mVersionNumber = "";
	private boolean mDeepLinkFlag = false;

	
	
	@SuppressLint("HandlerLeak")
	private void getDataFromServer(String methodName) {
		// Each call builds a fresh handler that captures methodName, so a retry from the dialog
		// rebuilds it with the same name.
		mHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);

				// Codes 30 and 1 reach the update check only while HomeData.smUpgrade_displayflag
				// is set.
				if ((msg.what == 30) || (msg.what == 1)) {
					if (HomeData.smUpgrade_displayflag) {
						checkAppUpdate();
					}
				}

				// Code 31 opens the login page and finishes the splash so Back does not return to
				// it.
				if (msg.what == 31) {
					Intent i = new Intent(SplashScreen.this, LoginPage.class);
					startActivity(i);
					finish();
				} else if (msg.what == 10 || msg.what == 11 || msg.what == 98 || msg.what == 21) {
					System.out.println("********No Internet Connection************");
					AlertDialogs("Server unavailable!!",
							"Oops! Could not communicate with EVROLIA Servers. Do you wish to retry?",
							methodName);
				}
			}
		};
		// This delayed post is what moves the splash on; it sends 31 to the handler after 500 ms.
		mHandler.sendEmptyMessageDelayed(31, 500);
	}

	/**
	 * YES restarts getDataFromServer with the same methodName; NO finishes the activity.
	 */
	public void AlertDialogs(String title, String msg, final String methodName) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(title);
		adb.setMessage(msg);
		adb.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				getDataFromServer(methodName);
			}
		});
		adb.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				finish();
			}
		});
		adb.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		context = this;
		// Window features must be requested before setContentView, so these two calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.splashscreen);
		super.onCreate(savedInstanceState);

		HomeData.readDeviceDetails(SplashScreen.this);
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// This yyyy-MM-dd string is the "today" used later in the day-count check in
		// checkAppUpdate.
		HomeData.current_date = dateFormat.format(cal.getTime());
		System.out.println("Current Date and Time::" + HomeData.current_date);
		SharedPreferences pref = getSharedPreferences("MyPref", 0);

		// The "ABDG_AppInstalled" key marks that the first-launch values have been written, so
		// they are stored only once.
		if (!pref.contains("ABDG_AppInstalled")) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("ABDG_AppInstalled", true);
			editor.putString("ABDG_AppLaunchDate", HomeData.current_date);
			editor.putString("ABDG_DeviceID", HomeData.sDeviceId);
			editor.putString("ABDG_Version", HomeData.sAppVersion);
			editor.putString("ABDG_DataSys", "");
			editor.putString("ABDG_DynamicURL", "http://203.0.113.10/ABDGDynamicURLOffline/DynamicURLABDG.asmx");
			editor.commit();
			if (CheckConnection.isNetworkAvailable(this)) {
				getDataFromServer("CheckVersionUpdate");
			} else {
				Intent i = new Intent(SplashScreen.this, LoginPage.class);
				startActivity(i);
				finish();
			}
		} else {
			// On later launches the device id saved on the first launch replaces whatever
			// readDeviceDetails put in HomeData.sDeviceId.
			String device_id = pref.getString("ABDG_DeviceID", null);
			HomeData.sDeviceId = device_id;
			if (CheckConnection.isNetworkAvailable(this)) {
				getDataFromServer("CheckVersionUpdate");
			} else {
				Intent i = new Intent(SplashScreen.this, LoginPage.class);
				startActivity(i);
				finish();
			}
		}

	}

	/**
	 * Every branch starts one activity, AppUpdatePage or LoginPage, and finishes the splash.
	 */
	private void checkAppUpdate()
	{		
		if (HomeData.smUpgrade_displayflag) {
			String mLatestVersionNumber = HomeData.sAppVersion;
			if (mLatestVersionNumber != null
					&& mLatestVersionNumber.trim().length() != 0) {
			}
		}
		String checkday = null;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String versionName = pInfo.versionName;

			if (versionName != null
					&& HomeData.smAppSettingVersion != null
					&& !versionName.equals(HomeData.smAppSettingVersion))
			{
				// Versions compare as floats, so installed "1.2" against "1.5" is lower and goes
				// on to the check-day test.
				if(Float.parseFloat(versionName)< Float.parseFloat(HomeData.smAppSettingVersion)){
					
					SharedPreferences settings = getBaseContext().getSharedPreferences("user_settings", 0);
					checkday = settings.getString("updatecheckday", "");
					
					// With no stored "updatecheckday" the update page opens; any stored value
					// sends the user to login instead.
					if(checkday != null && checkday.trim().length() == 0){
						startActivity(new Intent(SplashScreen.this,
								AppUpdatePage.class));
						finish();
						}else{
						startActivity(new Intent(SplashScreen.this, LoginPage.class));
						finish();
					}
				}else{
					startActivity(new Intent(SplashScreen.this, LoginPage.class));
					finish();
				}
			} else {
				startActivity(new Intent(SplashScreen.this, LoginPage.class));
				finish();
			}
		} catch (Exception e) {
			// This path runs when the version lookup or the float parse throws; a later exception
			// from startActivity or finish also lands here.
			e.printStackTrace();
			// Days from the stored check day to today, both yyyy-MM-dd; with no stored day the
			// update is due at once. 1000ms*60sec*60mins*24hrs=1day
			long version_update = HomeData.smUpgrade_count;
			// version_update starts at smUpgrade_count, so if a date fails to parse, or checkday
			// is null, the test below opens the update page.
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				// Whole days between the two dates: a three-day gap gives 3, and with
				// smUpgrade_count at 5 the login page opens.
				version_update = (dateFormat.parse(HomeData.current_date).getTime() - dateFormat.parse(checkday).getTime())/(1000*60*60*24);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if(version_update>=HomeData.smUpgrade_count){
				 startActivity(new Intent(SplashScreen.this,
							AppUpdatePage.class));
					finish();
			 }else{
				startActivity(new Intent(SplashScreen.this, LoginPage.class));
				finish();
			}
		}

	}



	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}

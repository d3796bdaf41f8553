/*
 * Holds static fields that screens and server calls read and write: login user, device and app
 * identity, server addresses, update details, storage sizes, and scanner make and serial.
 * readDeviceDetails fills the identity fields from the platform, and the rest keep their initial
 * values until other code sets them.
 */
package com.evrolia.abdgoffline;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/** Values shared across the screens and the server calls for the running session. */
public class HomeData {

	public static String UserId = "";
	public static String sDeviceId = "";
	public static String sAppVersion = "";
	public static String url = "";
	public static String url_old = "http://203.0.113.10/ABDGDynamicURLOffline/DynamicURLABDG.asmx";
	public static String current_date = "";
	public static String AppUpdateURL = "";
	public static String play_store = "N";
	public static String smAppSettingVersion;
	public static boolean smUpgrade_displayflag = false;
	public static int smUpgrade_count = 0;
	public static String Size = "0";
	public static String tab_total_space = "";
	public static String tab_available_space = "";
	public static String tab_Manfac = "";
	public static String tab_Model_name = "";
	/**
	 * These stay "NA" until a scanner initialises; WithdrawalPage then sets them and writes them
	 * into each payment row.
	 */
	public static String fp_dev_name = "NA";
	public static String fp_dev_sNo = "NA";

	/** Fills the device id, app version, tablet make and model, and the config server address. */
	public static void readDeviceDetails(Context context) {
		sDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			sAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		tab_Manfac = Build.MANUFACTURER;
		tab_Model_name = Build.MODEL;
		// A saved ABDG_DynamicURL in the MyPref preferences replaces url_old; without one, the
		// current value is kept.
		url_old = context.getSharedPreferences("MyPref", 0).getString("ABDG_DynamicURL", url_old);
	}
}

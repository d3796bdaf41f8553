/*
 * An Android activity that brings local database data up to date by running a fixed chain of web
 * service steps, one progress dialog per step. onCreate reads the user id, puts database size and
 * storage figures into HomeData, then starts the chain with Loaddata("Govt_Config"). Each Loaddata
 * call builds a new Handler, shows a dialog and gives the step name to CheckConnection, which
 * answers with a message code. Codes 12 and 20 (and 7) call requestProccessing, which picks the
 * next step, so steps run strictly one after another. Failure codes show a non-cancelable alert,
 * then open EvroLiaHomePage or HomePage depending on EvroLiaHomePage.sync_flag.
 */
package com.evrolia.abdgoffline;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolia.abdgoffline.server.CheckConnection;
import com.evrolia.abdgoffline.server.WebserviceCall;
import com.evrolia.ssw_db.DBAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

public class DataSync extends Activity{

	/**
	 * Opened and closed around each use rather than held open for the activity's life.
	 */
	DBAdapter db;
	public static String image_data;
	CheckConnection conn_obj;
	ProgressDialog progressDialog;
	Handler mHandler;
	/**
	 * distictId, reachId, photo and iv are not read by any method of this class.
	 */
	String distictId;
	String reachId,userid;
	Bitmap photo,photo1;
	ImageView iv;

	/**
	 * Package id placed into the store listing address opened for message code 30.
	 */
	public static  String pack = "com.evrolia.abdgoffline";	
	/**
	 * Reset to false just before the app restarts from SplashScreen on message 118.
	 */
	static Boolean is_start = false;
	/**
	 * Set to "GET" right before the Govt_DownloadJBMVFPData request and passed to CheckConnection
	 * with it.
	 */
	public static String fpdatareq;
	/**
	 * Human-readable database size from getStringSizeLengthFile, copied into HomeData.Size in
	 * onCreate.
	 */
	public static String Size = "0";
	public static long dbSize= 0;
	public static long sizeInMb= 0;
	/**
	 * acct_no is set to "GETZOK" by requestProccessing_JBMV just before the
	 * Govt_DownloadJBMVMaster step, which passes it to CheckConnection.
	 */
	public static String currentVersion,acct_no;
	/**
	 * Points at DynamicURL_Off.txt on external storage; set by get_url.
	 */
	File destination_datasync;
	/**
	 * Message 118 restarts the app only while update_sts is "N" and update_req is not "N".
	 */
	String update_sts="N",update_req="N";
	@SuppressLint("HandlerLeak")
	private void Loaddata(final String methodName,final String msg) {
		// Initialise Progress Dialog
		progressDialog = new ProgressDialog(this);
		// A new Handler is made on every Loaddata call and replaces mHandler; the anonymous class
		// captures methodName, so each reply is handled knowing which step produced it. It
		// overrides dispatchMessage, so this logic runs for every message, including the delayed
		// ones posted below.
		mHandler = new Handler() {

			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				// The current step's dialog is closed first, so a following Loaddata call, which
				// makes its own dialog, does not leave this one on screen.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Codes 12 and 20 move the chain forward; 12 instead returns to EvroLiaHomePage
				// when sync_flag == "N" holds.
				if(msg.what == 12  || msg.what == 20){
					if(msg.what == 12)
					{
						if (EvroLiaHomePage.sync_flag== "N") {
							startActivity(new Intent(DataSync.this,EvroLiaHomePage.class));
							finish();
						}
						else 
						{
							requestProccessing(methodName);
						}
					}
					else
					{
						requestProccessing(methodName);
					}

				}else if(msg.what == 15)
				{
					// Code 15 restarts at INIT, which posts code 5 after 100 ms and so begins with
					// GetPDOMobileNumber.
					Loaddata("INIT","Loading,Please wait");

				}
				else if(msg.what == 16)
				{
					// Code 16 puts the previous server URL back and runs the configuration step
					// again.
					HomeData.url = HomeData.url_old;
					Loaddata("Govt_Config","Please Wait..!");
				}

				if(msg.what == 7)
				{	
					// Code 7 first copies WebserviceCall.mob_prov_flag to every active user row;
					// whatever the flag, the chain then advances.
					db.open();
					ContentValues cv1 = new ContentValues();
					cv1.put("mob_prov_flag", WebserviceCall.mob_prov_flag);
					db.updateTableData("USER_DETAILS_MASTER", cv1, "IS_ACTIVE='Y'");
					db.close();
					if(WebserviceCall.flag.equalsIgnoreCase("Y"))
					{
						db.open();
						ContentValues cv = new ContentValues();
						cv.put("IS_ACTIVE", "N");
						// Deactivates other active users whose user_id does not contain
						// WebserviceCall.name; single quotes are doubled so the SQL literal stays
						// intact, e.g. O'Neil becomes O''Neil inside '%O''Neil%'.
						db.updateTableData("USER_DETAILS_MASTER", cv, "IS_ACTIVE='Y' and user_id not like '%"+String.valueOf(WebserviceCall.name).replace("'", "''")+"%'");
						db.close();
						requestProccessing(methodName);
					}
					else
					{
						requestProccessing(methodName);
					}
				}
				if(msg.what == 13)
				{
					// Each failure alert below is non-cancelable, so only its Ok button closes it,
					// and that button does the navigation.
					System.out.println("********No New Data************");
					AlertDialog.Builder adb = new AlertDialog.Builder(
							DataSync.this);
					adb.setTitle("Information!!");
					adb.setMessage(WebserviceCall.serverErrorMsg);
					adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (EvroLiaHomePage.sync_flag== "N") {
								startActivity(new Intent(DataSync.this,EvroLiaHomePage.class));
								finish();
							}
							else 
							{
								startActivity(new Intent(DataSync.this,HomePage.class));
								finish();
							}
						}
					});
					adb.setCancelable(false);
					adb.show();
				}
				if(msg.what == 14)
				{
					System.out.println("********No New Data************");
					AlertDialog.Builder adb = new AlertDialog.Builder(
							DataSync.this);
					adb.setTitle("Information!!");
					// Code 14 shows a fixed message about the device date and time, not the server
					// text.
					adb.setMessage("Set Your Device Date time..");
					adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (EvroLiaHomePage.sync_flag== "N") {
								startActivity(new Intent(DataSync.this,EvroLiaHomePage.class));
								finish();
							}
							else 
							{
								startActivity(new Intent(DataSync.this,HomePage.class));
								finish();
							}
						}
					});
					adb.setCancelable(false);
					adb.show();
				}
				if(msg.what == 101)
				{
					AlertDialog.Builder adb = new AlertDialog.Builder(
							DataSync.this);
					adb.setTitle("Information!!");
					adb.setMessage("JBMVC Sync Failed");
					adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (EvroLiaHomePage.sync_flag== "N") {
								startActivity(new Intent(DataSync.this,EvroLiaHomePage.class));
								finish();
							}
							else 
							{
								startActivity(new Intent(DataSync.this,HomePage.class));
								finish();
							}
						}
					});
					adb.setCancelable(false);
					adb.show();
				}
				if(msg.what == 100)
				{	
					AlertDialog.Builder adb = new AlertDialog.Builder(
							DataSync.this);
					adb.setTitle("Information!!");
					adb.setMessage(WebserviceCall.serverErrorMsg);
					adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (EvroLiaHomePage.sync_flag== "N") {
								startActivity(new Intent(DataSync.this,EvroLiaHomePage.class));
								finish();
							}
							else 
							{
								startActivity(new Intent(DataSync.this,HomePage.class));
								finish();
							}
						}
					});
					adb.setCancelable(false);
					adb.show();

				}
				if(msg.what == 1 || msg.what == 11)
				{	
					System.out.println("********No New Data************");
					AlertDialog.Builder adb = new AlertDialog.Builder(
							DataSync.this);
					adb.setTitle("Information!!");
					adb.setMessage("Synchronization failed, Please Click on Data Sync button");
					adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (EvroLiaHomePage.sync_flag== "N") {
								startActivity(new Intent(DataSync.this,EvroLiaHomePage.class));
								finish();
							}
							else 
							{
								startActivity(new Intent(DataSync.this,HomePage.class));
								finish();
							}
						}
					});
					adb.setCancelable(false);
					adb.show();
				}
				if(msg.what == 30)
				{
					AlertDialog.Builder adb = new AlertDialog.Builder(
							DataSync.this);
					adb.setTitle("Information!!");
					// Code 30 shows the server's "MSG" value and, on Ok, opens the store listing
					// when HomeData.play_store is "Y" or AppUpdatePage otherwise; the activity
					// finishes in both cases.
					adb.setMessage(WebserviceCall.userDetailsMap.get("MSG"));
					adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@SuppressLint("NewApi")
						public void onClick(DialogInterface dialog, int which) {

							if(HomeData.play_store.equalsIgnoreCase("Y"))
							{
								startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="
										+ pack + "&rdot=1&feature=md")));	
							}
							else
							{								
								startActivity(new Intent(DataSync.this,AppUpdatePage.class));
							}
							finish();
						}
					});
					adb.setCancelable(false);
					adb.show();
				}
				else if(msg.what == 1011)
				{
					AlertDialog.Builder adb = new AlertDialog.Builder(
							DataSync.this);
					adb.setTitle("Information!!");
					adb.setMessage(WebserviceCall.serverErrorMsg);
					adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (EvroLiaHomePage.sync_flag== "N") {
								startActivity(new Intent(DataSync.this,EvroLiaHomePage.class));
								finish();
							}
							else 
							{
								startActivity(new Intent(DataSync.this,HomePage.class));
								finish();
							}
						}
					});
					adb.setCancelable(false);
					adb.show();
				}

				else if(msg.what == 118)
				{
					// Restart the app from the splash screen after the update wait
					if(update_sts.equalsIgnoreCase("N") && (!(update_req.equalsIgnoreCase("N"))))
					{
						// The explicit component aims at SplashScreen in this package;
						// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
						// application context, not from an activity.
						is_start = false;
						Intent it = new Intent("intent.my.action");
						it.setComponent(new ComponentName(getApplication().getPackageName(), SplashScreen.class.getName()));
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getApplication().getApplicationContext().startActivity(it);				
					}					
				}

				if(msg.what == 31)
				{
					AlertDialog.Builder adb = new AlertDialog.Builder(
							DataSync.this);
					adb.setTitle("Information!!");
					adb.setMessage(WebserviceCall.serverErrorMsg);
					adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (EvroLiaHomePage.sync_flag== "N") {
								startActivity(new Intent(DataSync.this,EvroLiaHomePage.class));
								finish();
							}
							else 
							{
								startActivity(new Intent(DataSync.this,HomePage.class));
								finish();
							}
						}
					});
					adb.setCancelable(false);
					adb.show();
				}
				else if(msg.what == 98 || msg.what == 21 || msg.what == 10)
				{
					// Codes 98, 21 and 10 share the same fixed "Synchronization failed" text as
					// codes 1 and 11.
					System.out.println("********Soap Fault or xml problem**********");
					AlertDialog.Builder adb = new AlertDialog.Builder(
							DataSync.this);
					adb.setTitle("Information!!");
					adb.setMessage("Synchronization failed, Please Click on Data Sync button");
					adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (EvroLiaHomePage.sync_flag== "N") {
								startActivity(new Intent(DataSync.this,EvroLiaHomePage.class));
								finish();
							}
							else 
							{
								startActivity(new Intent(DataSync.this,HomePage.class));
								finish();
							}
						}
					});
					adb.setCancelable(false);
					adb.show();
				}
				if(msg.what == 5)
				{
					// Code 5 comes only from the INIT branch below and starts the first step that
					// calls the server.
					String validateMsg = "User Data Validating,please wait.....";
					Loaddata("GetPDOMobileNumber",validateMsg);
				}

			}

		};

		// The dialog can't be dismissed by the user; only the handler closes it when
		// CheckConnection answers.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(msg);
		progressDialog.show();

		// INIT makes no request; it just posts code 5 after 100 ms, which the handler above turns
		// into GetPDOMobileNumber.
		if (methodName.equalsIgnoreCase("INIT")) {
			mHandler.sendEmptyMessageDelayed(5, 100);
		}
		else if(methodName.equalsIgnoreCase("Govt_DownloadJBMVMaster")){
			conn_obj = new CheckConnection(DataSync.this, mHandler,methodName,acct_no);
			conn_obj.checkNetworkAvailability(methodName);
		}
		else if(methodName.equalsIgnoreCase("UploadJBMVfpdata")) {
			progressDialog.setMessage("Uploading JBMVC Members FP Data, Please Wait..");
			progressDialog.show();
			// The extra "UploadFPData" argument travels with this step to CheckConnection.
			conn_obj = new CheckConnection(DataSync.this, mHandler,methodName,"UploadFPData");
			conn_obj.checkNetworkAvailability(methodName); 
		}
		else if(methodName.equalsIgnoreCase("Govt_DownloadJBMVFPData")) {
			progressDialog.setMessage("Downloading JBMVC Members FP Data, Please Wait..");
			progressDialog.show();
			fpdatareq="GET";
			conn_obj = new CheckConnection(DataSync.this, mHandler,methodName,fpdatareq);
			conn_obj.checkNetworkAvailability(methodName);
		}
		else if(methodName.equalsIgnoreCase("Govt_UploadJBMVAttendance")){
			progressDialog.setMessage("Processing, Please Wait..");
			progressDialog.show();
			conn_obj = new CheckConnection(DataSync.this, mHandler,methodName,"");
			conn_obj.checkNetworkAvailability(methodName);
		}

		else if (methodName.equalsIgnoreCase("GET_Data_Details")) {
			progressDialog.setMessage("Processing, Please Wait..");
			progressDialog.show();
			// GET_Data_Details sends the user id and device id held in HomeData.
			conn_obj = new CheckConnection(DataSync.this, mHandler,methodName,HomeData.UserId,HomeData.sDeviceId);
			conn_obj.checkNetworkAvailability(methodName);
		}

		else if(methodName.equalsIgnoreCase("Updating RD Service")){
			// This branch makes no request: after 15000 ms (15 s) code 118 is posted, which
			// restarts the app from SplashScreen if the update flags allow it.
			progressDialog.setMessage("  Application Updating... Please Wait .......");
			progressDialog.show();
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			mHandler.sendEmptyMessageDelayed(118, 15000);
		}
		else{
			// Step names without extra arguments, such as Govt_Config, use the three-argument
			// constructor.
			conn_obj = new CheckConnection(DataSync.this, mHandler,methodName);
			conn_obj.checkNetworkAvailability(methodName);
		}


	}
	/**
	 * Maps the step that just finished to the next one: GetPDOMobileNumber, Govt_UserActiveStatus,
	 * Govt_ValidateUser, Govt_UploadSSPTx, GET_PO_Pensioner_Info, Govt_DownloadSSPMaster,
	 * Govt_DownloadSSPFPData, Govt_DownloadSSPPos, Govt_DownloadSSPBal, then GET_Data_Details. Any
	 * other name falls to the last two branches; e.g. finishing Govt_Config with code 12 lands
	 * there.
	 */
	private void requestProccessing(String methodName) {
		if (methodName.equalsIgnoreCase("GetPDOMobileNumber")) {
			String msg = "Processing, please wait...";
			Loaddata("Govt_UserActiveStatus", msg);
		}
		else if (methodName.equalsIgnoreCase("Govt_UserActiveStatus")) {
			String msg = "Processing, please wait...";
			Loaddata("Govt_ValidateUser", msg);
		}
		else if (methodName.equalsIgnoreCase("Govt_ValidateUser")) {
			String msg = "Transaction Details Uploading, please wait...";
			Loaddata("Govt_UploadSSPTx", msg);
		}
		else if (methodName.equalsIgnoreCase("Govt_UploadSSPTx")) {
			String msg = "SSP Master Data Downloading, please wait...";
			Loaddata("GET_PO_Pensioner_Info",msg);
		}
		else if (methodName.equalsIgnoreCase("GET_PO_Pensioner_Info")) {
			String msg = "Processing, please wait...";
			Loaddata("Govt_DownloadSSPMaster", msg);
		}

		else if (methodName.equalsIgnoreCase("Govt_DownloadSSPMaster")) {
			String msg = "SSP FP Data Downloading, please wait...";
			Loaddata("Govt_DownloadSSPFPData", msg);
		}
		else if (methodName.equalsIgnoreCase("Govt_DownloadSSPFPData")) {
			String msg = "SSP POS Data Downloading, please wait...";
			Loaddata("Govt_DownloadSSPPos", msg);
		}
		else if (methodName.equalsIgnoreCase("Govt_DownloadSSPPos")) {
			String msg = "SSP Balance Downloading, please wait...";
			Loaddata("Govt_DownloadSSPBal", msg);
		}
		else if (methodName.equalsIgnoreCase("Govt_DownloadSSPBal")) {
			String msg = "Processing, please wait...";
			Loaddata("GET_Data_Details", msg);
		}
		else if(LoginPage.is_firstlogin == "Y")
			requestProccessing_JBMV(methodName);
		else
		{
			startActivity(new Intent(DataSync.this, HomePage.class));
			finish();
		}
	}

	@SuppressLint("NewApi")
	public static void tab_memory(Context context)
	{

		// Shows two toasts: available memory in MB, and available memory as a percentage of total.
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// availMem / 1048576L is a long division, so the fraction is lost before the widening to
		// double: 1,572,864 bytes gives 1.0, not 1.5.
		double availableMegs = mi.availMem / 1048576L;

		Toast.makeText(context,"availabel size in mb "+availableMegs, Toast.LENGTH_LONG).show();

		// Casting before the division keeps the fraction, e.g. 2 GB free of 4 GB gives 50.0.
		double percentAvail = (double)mi.availMem / (double)mi.totalMem * 100.0;

		Toast.makeText(context,"Total size in mb "+percentAvail, Toast.LENGTH_LONG).show();
	}

	/**
	 * Formats a byte count with two decimals, using the default locale's DecimalFormat.
	 */
	public static String getStringSizeLengthFile(long size) {

		DecimalFormat df = new DecimalFormat("0.00");

		float sizeKb = 1024.0f;
		float sizeMo = sizeKb * sizeKb;
		float sizeGo = sizeMo * sizeKb;
		float sizeTerra = sizeGo * sizeKb;


		// Anything under 1 MiB is shown in KB, even below 1 KB: 512 bytes gives "0.50 KB",
		// 3,145,728 gives "3.00 MB".
		if(size < sizeMo)
			return df.format(size / sizeKb)+ " KB";
		else if(size < sizeGo)
			return df.format(size / sizeMo) + " MB";
		else if(size < sizeTerra)
			return df.format(size / sizeGo) + " GB";

		// Sizes of 1 TiB or more produce an empty string.
		return "";
	}

	/**
	 * Continues the chain after GET_Data_Details through Govt_UploadJBMVAttendance,
	 * Govt_DownloadJBMVMaster, UploadJBMVfpdata and Govt_DownloadJBMVFPData; any other name,
	 * including the last step, shows the completion alert.
	 */
	private void requestProccessing_JBMV(String methodName) {
		if (methodName.equalsIgnoreCase("GET_Data_Details")) {
			String msg = "Uploading JBMV Attendance , please wait...";
			Loaddata("Govt_UploadJBMVAttendance", msg);
		}
		else if (methodName.equalsIgnoreCase("Govt_UploadJBMVAttendance")) {
			// Must be set before Loaddata, which reads acct_no when building the master-download
			// request.
			acct_no = "GETZOK";
			String msg = "JBMV Master Data Downloading, please wait...";
			Loaddata("Govt_DownloadJBMVMaster",msg);
		}
		else if (methodName.equalsIgnoreCase("Govt_DownloadJBMVMaster")) {
			String msg = "JBMV FPData Uploading, please wait...";
			Loaddata("UploadJBMVfpdata", msg);
		}
		else if(methodName.equalsIgnoreCase("UploadJBMVfpdata")) {
			String msg = "Downloading JBMV FPData, please wait...";
			Loaddata("Govt_DownloadJBMVFPData", msg);
		}
		else{
			AlertDialog.Builder adb = new AlertDialog.Builder(DataSync.this);

			adb.setTitle("Information!!");
			adb.setMessage("Data Sync Successfully Completed");
			adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					startActivity(new Intent(DataSync.this,HomePage.class));
					finish();
				}
			});
			adb.setCancelable(false);
			adb.show();
		}
	}

	/**
	 * Decodes a Base64 image into photo1 and shows it in a borderless, non-cancelable dialog using
	 * the image_sample layout.
	 */
	public void show_img(String img_test)
	{
		final Dialog dialog = new Dialog(DataSync.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.image_sample);
		dialog.setCancelable(false);
		Animation shake = AnimationUtils.loadAnimation(DataSync.this,R.anim.zoom_out);
		ImageView iv = (ImageView) dialog.findViewById(R.id.dialog_imageview);
		photo1=Decode(img_test);
		iv.setImageBitmap(photo1);	
		if (!dialog.isShowing()) {
			dialog.show();
		}

	}	


	/**
	 * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
	 * null when the bytes are not a decodable image.
	 */
	public static Bitmap Decode(String photo)  
	{
		byte[] data = Base64.decode(photo, Base64.DEFAULT);


		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0,
				data.length);

		return bmp;
	}
	
	/**
	 * Shows title and message in the alertdialog1 layout; being non-cancelable, it closes only
	 * through the animated Ok button, which just dismisses it.
	 */
	public void AlertDialogs(String title, String msg) {
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
		dialog.getWindow()
		.setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.alertdialog1);
		dialog.setCancelable(false);

		Animation shake = AnimationUtils.loadAnimation(this,
				R.anim.zoom_out);

		TextView msgTv = (TextView) dialog
				.findViewById(R.id.message_textView);

		TextView titleTv = (TextView) dialog
				.findViewById(R.id.alert_titleTv);

		msgTv.setText(msg);

		titleTv.setText(title);

		Button yes = (Button) dialog.findViewById(R.id.ok_button);
		yes.startAnimation(shake);

		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				
			}
		});

		if (!dialog.isShowing()) {
			dialog.show();
		}

	}
	
	
	/**
	 * FileWriter replaces any existing contents; an IOException is printed and swallowed, so the
	 * caller is not told the write failed.
	 */
	public void writeStringAsFile_URL(final String fileContents, File fileName) {
		try {
				
			FileWriter out = new FileWriter(fileName);
			out.write(fileContents);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.single_sync_page);
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences pref = getSharedPreferences("MyPref", 0);
		db = new DBAdapter(this);
		db.open();
		// The database is opened only long enough to read the user id.
		userid = db.getSingleValue("select USER_ID from USER_DETAILS_MASTER");
		db.close();

		File f = getApplicationContext().getDatabasePath(Environment.getExternalStorageDirectory()+"/ABDG/ABDG.db");

		// File.length() returns 0 for a missing file, so Size then reads "0.00 KB".
		dbSize = f.length();

		Size = getStringSizeLengthFile(dbSize);
		HomeData.Size = Size;
		String avail_spc = getAvailableInternalMemorySize();
		HomeData.tab_total_space = getTotalInternalMemorySize();
		HomeData.tab_available_space = avail_spc;

		// The stored dynamic URL is used only after the install preference exists; if
		// "ABDG_DynamicURL" is absent, HomeData.url becomes null.
		if (pref.contains("ABDG_AppInstalled"))
			HomeData.url = pref.getString("ABDG_DynamicURL", null);
		
		// Starts the step chain; everything after this is driven by handler messages.
		Loaddata("Govt_Config","Please Wait..!!");
	}
	/**
	 * StatFs on the data partition; the long getters need API 18, hence the annotations.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static String getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSizeLong();
		long availableBlocks = stat.getAvailableBlocksLong();
		// Example: 250,000 free blocks of 4096 bytes is 1,024,000,000 bytes, which formatSize
		// turns into "976 MB".
		return formatSize(availableBlocks * blockSize);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static String getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSizeLong();
		long totalBlocks = stat.getBlockCountLong();
		return formatSize(totalBlocks * blockSize);
	}


	/**
	 * Formats the given size in bytes as bytes, KB or MB, with thousands separators.
	 */
	public static String formatSize(long size) {
		String suffix = null;
		// Integer division truncates at each step: 1,024,000,000 bytes becomes 1,000,000 KB and
		// then 976 MB.
		if (size >= 1024) {
			suffix = " KB";
			size /= 1024;
			if (size >= 1024) {
				suffix = " MB";
				size /= 1024;
			}
		}
		StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

		// Commas go in every three digits counting from the right, e.g. 2048 MB becomes "2,048
		// MB"; sizes under 1024 bytes get no suffix.
		int commaOffset = resultBuffer.length() - 3;
		while (commaOffset > 0) {
			resultBuffer.insert(commaOffset, ',');
			commaOffset -= 3;
		}

		if (suffix != null) resultBuffer.append(suffix);
		return resultBuffer.toString();
	}

	/**
	 * Takes the first line of DynamicURL_Off.txt as HomeData.url; if the file is missing or empty,
	 * it runs the configuration step instead.
	 */
	public void get_url()
	{
		destination_datasync = new File(Environment.getExternalStorageDirectory()+File.separator+"DynamicURL_Off.txt");

		if (destination_datasync.exists()) { 				
			try {
				BufferedReader br = new BufferedReader(new FileReader(destination_datasync));
				String line = br.readLine();
				if(line != null)
				{
					HomeData.url = line;				

				}
				else
				{
					Loaddata("Govt_Config","Please Wait");
				}
				br.close();				      	
			}
			catch (Exception ex)
			{
				// Read errors are only printed, leaving HomeData.url as it was.
				ex.printStackTrace();
			}
			
		}else{
			destination_datasync = new File(Environment.getExternalStorageDirectory()+File.separator+"DynamicURL_Off.txt");
			Loaddata("Govt_Config","Please Wait");

		} 
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	@Override
	protected void onRestart() 
	{
		super.onRestart();
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	@Override
	public void onStop()
	{
		super.onStop();
	}
	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * Reports whether the active network is connected, and false when there is none.
	 */
	public static boolean isNetworkAvailable(Context context) {
		Log.d("network", "checking if network available");
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = null;
		do {
			networkInfo = cm.getActiveNetworkInfo();
			Log.d("network", "net object is............." + networkInfo);

			// A null result returns at once, so the loop body runs only once.
			if (networkInfo == null)
				return false;
		} while (networkInfo == null);
		return networkInfo.isConnected();
	}

}

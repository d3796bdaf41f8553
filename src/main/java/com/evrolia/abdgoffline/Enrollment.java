/*
 * Collects fingerprint templates one finger at a time from a USB scanner and then either saves
 * them locally for a JBMV member or uploads them to the server as an FPDATA XML string. Tapping a
 * finger's radio button records which finger is current and calls Loaddata("BiometricFunction").
 * That call sends the capture to the FM220 SDK or to FPCaptureThread, depending on the attached
 * device's product and vendor ids. The result comes back through ScanCompleteFM220 or as handler
 * messages 500/501, and it is stored in fingureDataMap, fingurePos and fingerprintDataList. The
 * save button then requires at least six stored templates. USB state (mManager, mDevice, FM220SDK,
 * Dev_Name) is shared by onCreate, onStart, FindDeviceAndRequestPermission and mUsbReceiver, so
 * the permission intent and receiver must exist before any device scan runs.
 */
package com.evrolia.abdgoffline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetec.access_computech_fm220_sdk.FM220_Scanner_Interface;
import com.pritetec.access_computech_fm220_sdk.acpl_FM220_SDK;
import com.pritetec.access_computech_fm220_sdk.fm220_Capture_Result;
import com.pritetec.access_computech_fm220_sdk.fm220_Init_Result;
import com.evrolia.abdgoffline.server.CheckConnection;
import com.evrolia.abdgoffline.server.WebserviceCall;
import com.evrolia.ssw_db.DBAdapter;
import com.mantra.mfs100.FingerData;
import com.mantra.mfs100.MFS100;
import com.mantra.mfs100.MFS100Event;
import com.mantra.mfs100.mfs100api;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The activity is its own click listener, MFS100 event sink and FM220 scanner callback, so every
 * capture result and USB event lands on this one instance and its shared fields.
 */
@SuppressLint("NewApi")
public class Enrollment extends Activity  implements View.OnClickListener, MFS100Event,FM220_Scanner_Interface
{
	/**
	 * Selects the flow: "Pensioner" limits the visible fingers, "JBMV" saves to the local
	 * database, and any other value uploads to the server on save. Being static, it keeps the last
	 * value set by any instance when an intent carries no extras.
	 */
	public static String Enroll_Type="User"; 
	public static ImageView iv_Prev;
	ProgressDialog progressDialog;
	CheckConnection conn_obj;
	Button btn_id;
	Button btn_img;
	Button btn_submit;
	ImageView iv_id;
	ImageView iv_img;
	String aadharNo;
	String userId;
	/**
	 * The ten finger selectors. They start unchecked, and a successful capture makes a selector
	 * unclickable so that finger cannot be recaptured.
	 */
	RadioButton RIGHT_LITTLE,RIGHT_RING,RIGHT_MIDDLE,RIGHT_INDEX,RIGHT_THUMB,LEFT_THUMB,LEFT_INDEX,LEFT_MIDDLE,LEFT_RING,LEFT_LITTLE;
	/**
	 * Assigned by Loaddata and handed to FPCaptureThread, so the capture thread reports its result
	 * codes to the handler built by the most recent Loaddata call.
	 */
	Handler mHandler;
	/**
	 * fingerprintDataList gets one ISO template per successful capture, and its size is the count
	 * the save button checks against six. The _Raw lists are filled only by handler message 500,
	 * not by the FM220 or StartSyncCapture paths.
	 */
	public static ArrayList<byte[]> fingerprintDataList,fingerprintDataList_Raw;
	public static ArrayList<String> fingurePos,fingurePos_Raw;
	/**
	 * fingure names the finger whose capture is in flight. The result handlers, hide_rd_btn and
	 * fing_temp all read it to decide which map key and radio button a result belongs to, so it
	 * must not change between starting a capture and receiving its result.
	 */
	String fingure,fingure_Raw;
	/**
	 * Latest captured ISO template and its raw counterpart. ScanCompleteFM220 and StartSyncCapture
	 * write Enroll_Template before hide_rd_btn copies it, and handler message 500 reads both
	 * fields as the result of the capture just finished.
	 */
	public static byte[] Enroll_Template,Enroll_Template_Raw;
	/**
	 * Keyed by the ten finger names and pre-filled in onCreate with a one-byte placeholder. Every
	 * key therefore has a value when the XML or the JBMV row is built, and a capture replaces the
	 * placeholder with the real template.
	 */
	HashMap<String,byte[]> fingureDataMap,fingureDataMap_Raw;
	StringBuilder fpData;
	LinearLayout.LayoutParams vp;
	String Dev_Name="NoDev";
	private FingerData lastCapFingerData = null;
	private enum ScannerAction {
		Capture,
		Verify
	}
	ScannerAction scannerAction = ScannerAction.Capture;
	/**
	 * Passed to mfs100.AutoCapture in StartSyncCapture as its capture timeout.
	 */
	int timeout = 10000;
	private boolean isCaptureRunning = false;
	/**
	 * Created on the first onStart. Later onStart calls reinitialise it only while Dev_Name is
	 * "Mantra".
	 */
	MFS100 mfs100 = null;
	byte[] fingerprint_for_compare_first = null;
	byte[] fingerprint_for_compare_second = null;
	public static String JID,JName;

	private static final String Telecom_Device_Key = "";
	public static String UID;
	public static String attendanceResponse;
	public static HashMap<String,String> benificiaryAccontInfo;
	public static ImageView image;
	public static Context mcontext;
	public static byte[] fingerprint_data = null;
	DBAdapter db;
	File destination;
	String methodType;
	SharedPreferences settings;
	Bitmap bi_view = Bitmap.createBitmap(316, 354, Bitmap.Config.ALPHA_8);

	Context mContext;
	public static String is_exec="N",inputType,is_reEnroll="N";
	/**
	 * Per-finger flags in the order right thumb, index, middle, ring, little, then left. onClick
	 * sets a flag to 1 before the capture result is known, and a failed capture resets it to 0.
	 * The JBMV save writes a finger's column only when its flag is 1.
	 */
	int rt = 0, ri = 0, rm = 0, rr = 0, rl = 0,lt = 0, li = 0, lm = 0, lr = 0, ll = 0;

	/**
	 * pensionId, is_Exec_Count and type come from intent extras in the Pensioner flow.
	 * enrol_fing_count and enrl_fing are read from USER_DETAILS_MASTER by Enroll_pensioner and
	 * keep "NA" until then.
	 */
	public static String pensionId,is_Exec_Count,enrol_fing_count="NA",enrl_fing="NA",type="NA";

	/**
	 * biomatric
	 */

	int StopClick = 0;

	/**
	 * Set to 0 when a Mantra device is detached.
	 */
	int  busy=1;

	/**
	 * Creates a fresh progress dialog and result handler on each call, stores the handler in
	 * mHandler, then branches on methodName: server validation, fingerprint capture, or upload of
	 * fpData. Background workers report back through the handler, and each message code maps to
	 * one dialog or state change.
	 */
	@SuppressLint("HandlerLeak")
	private void Loaddata(final String methodName)
	{
		progressDialog = new ProgressDialog(this);
		Handler handler = new Handler()
		{
			@SuppressWarnings("deprecation")
			public void dispatchMessage(Message msg)
			{
				super.dispatchMessage(msg);
				// Every message dismisses the progress dialog first, so each code branch below
				// only needs to add its own reaction.
				if (progressDialog.isShowing()) 
				{
					progressDialog.dismiss();
				}
				// Code 12 marks a successful submission. The dialog cannot be cancelled, and its
				// OK button is the only way on: it opens LoginPage and finishes this activity.
				if(msg.what==12)
				{
					AlertDialog.Builder adb=new AlertDialog.Builder(Enrollment.this);

					adb.setTitle("Information!!");
					adb.setMessage("Successfully Submited");
					adb.setPositiveButton("Ok",new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							startActivity(new Intent(Enrollment.this,LoginPage.class));
							finish();

						}
					});
					adb.setCancelable(false);
					adb.show();
					System.out.println("1");
				}
				if(msg.what==13)
				{
					// Codes 13, 100 and 11 show message text that WebserviceCall left in its
					// static fields.
					AlertDialogs("Information!!",WebserviceCall.serverErrorMsg);
				}
				if(msg.what==100)
				{
					AlertDialogs("Information!!",WebserviceCall.Error);
				}
				if(msg.what==1)
				{
					System.out.println("*******Certificate not found********");
					AlertDialogs("Information!!","Certificate not found");
				}
				// Codes 10 and 98 both mean the request timed out.
				if(msg.what==10||msg.what==98)
				{
					System.out.println("*******Time out********");
					AlertDialogs("Information!!","Time Out, Please Try Again!");
				}
				if(msg.what==11)
				{
					System.out.println("*******Time out********");
					AlertDialogs("Information!!",WebserviceCall.Error);
				}
				if(msg.what==2)
				{
					System.out.println("*******Hmac Encryption Failed********");
					AlertDialogs("Information!!","Hmac Encryption Failed");
				}
				if(msg.what==3)
				{
					System.out.println("********Hmac Error*********");
					AlertDialogs("Information!!","Hmac Error");
				}
				if(msg.what==4)
				{
					System.out.println("********Session Key Generation Error************");
					AlertDialogs("Information!!","Session Key Generation Error");
				}
				if(msg.what==7)
				{
					System.out.println("********Exception Raised************");
					AlertDialogs("Information!!","Exception Raised");
				}
				if(msg.what==5)
				{

					// Code 5 goes through captureFPS, which ends with the progress dialog
					// dismissed.
					captureFPS();

				}
				// Success from the capture thread. The ISO template is stored under the finger
				// name and the raw template under the name plus "_raw", so "left_Ring" also fills
				// "left_Ring_raw". The finger's radio button is then made unclickable.
				if (msg.what == 500) {
					fingureDataMap.put(fingure, Enroll_Template);
					fingurePos.add(fingure);
					fingerprintDataList.add(Enroll_Template);

					fingure_Raw=fingure+"_raw";
					fingureDataMap_Raw.put(fingure_Raw, Enroll_Template_Raw);
					fingurePos_Raw.add(fingure_Raw);
					fingerprintDataList_Raw.add(Enroll_Template_Raw);
					Toast.makeText(mContext, "Successfully Captured", Toast.LENGTH_SHORT).show();
					// The names compared here are the ones onClick assigns. The comparison ignores
					// case, and a name outside the ten matches no button, so nothing is disabled.
					if(fingure.equalsIgnoreCase("right_Little"))
					{
						findViewById(R.id.BfdEnroll_rl_rbtn).setClickable(false);
					}
					else if(fingure.equalsIgnoreCase("right_Ring"))
					{
						findViewById(R.id.BfdEnroll_rr_rbtn).setClickable(false);
					}
					else if(fingure.equalsIgnoreCase("right_Middle"))
					{
						findViewById(R.id.BfdEnroll_rm_rbtn).setClickable(false);
					}
					else if(fingure.equalsIgnoreCase("right_Index"))
					{
						findViewById(R.id.BfdEnroll_ri_rbtn).setClickable(false);
					}
					else if(fingure.equalsIgnoreCase("right_Thumb"))
					{
						findViewById(R.id.BfdEnroll_rt_rbtn).setClickable(false);
					}
					else if(fingure.equalsIgnoreCase("left_Thumb"))
					{
						findViewById(R.id.BfdEnroll_lt_rbtn).setClickable(false);
					}
					else if(fingure.equalsIgnoreCase("left_Index"))
					{
						findViewById(R.id.BfdEnroll_li_rbtn).setClickable(false);
					}
					else if(fingure.equalsIgnoreCase("left_Middle"))
					{
						findViewById(R.id.BfdEnroll_lm_rbtn).setClickable(false);
					}
					else if(fingure.equalsIgnoreCase("left_Ring"))
					{
						findViewById(R.id.BfdEnroll_lr_rbtn).setClickable(false);
					}
					else if(fingure.equalsIgnoreCase("left_Little"))
					{
						findViewById(R.id.BfdEnroll_ll_rbtn).setClickable(false);
					}

				} else if (msg.what == 512) {
					AlertDialogs("Information!!", "Biomatric Mismatch");
				} else if (msg.what == 501) {

					// Capture failure: the alert is shown, then the current finger is unchecked
					// and its flag is reset to 0, as fing_temp does, so the finger can be tried
					// again.
					AlertDialogs("Information!!", "Faild to Capture FPdata");

					if(fingure.equalsIgnoreCase("right_Little"))
					{
						((RadioButton) findViewById(R.id.BfdEnroll_rl_rbtn)).setChecked(false);
						rl=0;
					}
					else if(fingure.equalsIgnoreCase("right_Ring"))
					{
						((RadioButton) findViewById(R.id.BfdEnroll_rr_rbtn)).setChecked(false);
						rr=0;
					}
					else if(fingure.equalsIgnoreCase("right_Middle"))
					{
						((RadioButton) findViewById(R.id.BfdEnroll_rm_rbtn)).setChecked(false);
						rm=0;
					}
					else if(fingure.equalsIgnoreCase("right_Index"))
					{
						((RadioButton) findViewById(R.id.BfdEnroll_ri_rbtn)).setChecked(false);
						ri=0;
					}
					else if(fingure.equalsIgnoreCase("right_Thumb"))
					{
						((RadioButton) findViewById(R.id.BfdEnroll_rt_rbtn)).setChecked(false);
						rt=0;
					}
					else if(fingure.equalsIgnoreCase("left_Thumb"))
					{
						((RadioButton) findViewById(R.id.BfdEnroll_lt_rbtn)).setChecked(false);
						lt=0;
					}
					else if(fingure.equalsIgnoreCase("left_Index"))
					{
						((RadioButton) findViewById(R.id.BfdEnroll_li_rbtn)).setChecked(false);
						li=0;
					}
					else if(fingure.equalsIgnoreCase("left_Middle"))
					{
						((RadioButton) findViewById(R.id.BfdEnroll_lm_rbtn)).setChecked(false);
						lm=0;
					}
					else if(fingure.equalsIgnoreCase("left_Ring"))
					{
						((RadioButton) findViewById(R.id.BfdEnroll_lr_rbtn)).setChecked(false);
						lr=0;
					}
					else if(fingure.equalsIgnoreCase("left_Little"))
					{
						((RadioButton) findViewById(R.id.BfdEnroll_ll_rbtn)).setChecked(false);
						ll=0;
					}
				} else if (msg.what == 502) {
					// Code 502 means the capture thread found no stored fingerprint data for the
					// user.
					AlertDialogs("Information!!", "FPdata not Available for this user");
				}

			}
		};
		mHandler = handler;

		progressDialog.setCancelable(false);
		// Validates HomeData.UserId through CheckConnection, which reports back to this handler.
		if (methodName.equalsIgnoreCase("ValidateUser"))
		{
			progressDialog.setMessage("Validating User, Please Wait .......");
			progressDialog.show();
			conn_obj = new CheckConnection(this,handler, methodName,HomeData.UserId, "");
			conn_obj.checkNetworkAvailability(methodName);
		} 
		else if(methodName.equalsIgnoreCase("BiometricFunction"))
		{
			// The prompt stays up until a capture callback or handler message dismisses it.
			progressDialog.setMessage("Place your finger on Sensor.");
			if(!progressDialog.isShowing()){
				progressDialog.show();
			}
			try{
				// mDevice is set by FindDeviceAndRequestPermission for a Mantra device and by the
				// permission branch of mUsbReceiver, and cleared by its detach branch. While it is
				// null, getProductId throws, and the catch below reports the device as not
				// connected.
				int pid=mDevice.getProductId();
				int vid=mDevice.getVendorId();
				// The four FM220 pid/vid pairs send capture to the FM220 SDK, whose result comes
				// back through ScanCompleteFM220. Every other device goes to FPCaptureThread.
				if ((pid == 33312 && vid == 3018)||(pid == 33312 && vid == 2873)||(pid == 33317 && vid == 3018)||(pid == 33296 && vid == 2873))  {


					// Starts the FM220 capture, which runs asynchronously. ScanCompleteFM220 later
					// stores the template or reports failure, and it dismisses the progress dialog
					// in either case.
					FM220SDK.CaptureFM220(2, true, false);



				} else {
					// For a Mantra device the thread receives the native device handle, the MFS100
					// instance and the handler, and it answers with codes 500, 501, 502 or 512.
					new FPCaptureThread(mcontext,mHandler,"Enroll", gbldevice ,Enroll_Type,mfs100).start();

				}
			} catch(NullPointerException e) {
				e.printStackTrace();
				if(progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				AlertDialogs("Information!!", "Device not connected, Check your Device Connection");
			}

		} 
		else if(methodName.equalsIgnoreCase("Govt_DwnUserData"))
		{
			// Precondition: the save click must have built fpData and set methodType first,
			// because both are passed straight to CheckConnection.
			progressDialog.setMessage("Uploading to Server Please Wait.......");
			if(!progressDialog.isShowing()){
				progressDialog.show();
			}
			conn_obj = new CheckConnection(this,handler, methodName,methodType,fpData.toString(), "");
			conn_obj.checkNetworkAvailability(methodName);
		}else{

			// Any other method name only checks connectivity and shows an alert when no network is
			// available.
			if(!isNetworkAvailable(Enrollment.this)){
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				AlertDialogs("Information!!","Network Not Availablee");
			}
		}
	}

	/**
	 * Reads the enrolment type and its extras, prepares the finger buttons and capture
	 * collections, then sets up USB. The permission intent and receiver must exist before
	 * FindDeviceAndRequestPermission runs, because that scan requests permission with
	 * mPermissionIntent and relies on mUsbReceiver to finish FM220 setup.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bfdpage);
		findViewById(R.id.bfd_container).setVisibility(View.VISIBLE);
		db=new DBAdapter(this);
		mContext=this;
		progressDialog = new ProgressDialog(this);

		TextView Enroll_head=(TextView)findViewById(R.id.Enroll_heading);
		Bundle req_extras = getIntent().getExtras();
		// Without extras, Enroll_Type keeps whatever static value it already had.
		if(req_extras != null)
		{
			Enroll_Type = req_extras.getString("Enroll_Type");

		}
		if(Enroll_Type.equalsIgnoreCase("Pensioner")){

			pensionId=req_extras.getString("Pension_ID");
			is_exec=req_extras.getString("Is_Exec");
			is_reEnroll=req_extras.getString("Is_ReEnroll");
			is_Exec_Count=req_extras.getString("Is_Exce_Count");
			type=req_extras.getString("type");
			Enroll_head.setText("PENSIONER ENROLLMENT");

		}

		if(Enroll_Type.equalsIgnoreCase("JBMV")){
			JID=req_extras.getString("MemID");
			JName=req_extras.getString("MemName");
			Enroll_head.setText("JBMV ENROLL");
		}

		// Hides the capture area and the joint-enrolment buttons and images, leaving only the
		// finger selectors and the save control.
		findViewById(R.id.cap_lay).setVisibility(View.GONE);

		btn_id = (Button) findViewById(R.id.button2_joint);
		btn_img = (Button) findViewById(R.id.button_joint);
		btn_submit = (Button) findViewById(R.id.button_Submit);
		iv_id = (ImageView) findViewById(R.id.imageView2_joint);
		iv_img = (ImageView) findViewById(R.id.imageView_joint);

		iv_Prev = (ImageView) findViewById(R.id.imageView_fing);

		btn_id.setVisibility(View.GONE);
		btn_img.setVisibility(View.GONE);
		btn_submit.setVisibility(View.GONE);
		iv_id.setVisibility(View.GONE);
		iv_img.setVisibility(View.GONE);


		RIGHT_LITTLE= (RadioButton) findViewById(R.id.BfdEnroll_rl_rbtn);
		RIGHT_RING=(RadioButton) findViewById(R.id.BfdEnroll_rr_rbtn);
		RIGHT_MIDDLE=(RadioButton) findViewById(R.id.BfdEnroll_rm_rbtn);
		RIGHT_INDEX=(RadioButton)findViewById(R.id.BfdEnroll_ri_rbtn);
		RIGHT_THUMB=(RadioButton)findViewById(R.id.BfdEnroll_rt_rbtn);
		LEFT_THUMB=(RadioButton)findViewById(R.id.BfdEnroll_lt_rbtn);
		LEFT_INDEX=(RadioButton)findViewById(R.id.BfdEnroll_li_rbtn);
		LEFT_MIDDLE=(RadioButton)findViewById(R.id.BfdEnroll_lm_rbtn);
		LEFT_RING=(RadioButton)findViewById(R.id.BfdEnroll_lr_rbtn);
		LEFT_LITTLE=(RadioButton)findViewById(R.id.BfdEnroll_ll_rbtn);

		((RadioButton) findViewById(R.id.BfdEnroll_rl_rbtn)).setChecked(false);
		((RadioButton) findViewById(R.id.BfdEnroll_rr_rbtn)).setChecked(false);
		((RadioButton) findViewById(R.id.BfdEnroll_rm_rbtn)).setChecked(false);
		((RadioButton) findViewById(R.id.BfdEnroll_ri_rbtn)).setChecked(false);
		((RadioButton) findViewById(R.id.BfdEnroll_rt_rbtn)).setChecked(false);
		((RadioButton) findViewById(R.id.BfdEnroll_lt_rbtn)).setChecked(false);
		((RadioButton) findViewById(R.id.BfdEnroll_li_rbtn)).setChecked(false);
		((RadioButton) findViewById(R.id.BfdEnroll_lm_rbtn)).setChecked(false);
		((RadioButton) findViewById(R.id.BfdEnroll_lr_rbtn)).setChecked(false);
		((RadioButton) findViewById(R.id.BfdEnroll_ll_rbtn)).setChecked(false);

		

		findViewById(R.id.bfd_SavePringerIv).setOnClickListener(this);
		findViewById(R.id.BfdEnroll_rl_rbtn).setOnClickListener(this);
		findViewById(R.id.BfdEnroll_rr_rbtn).setOnClickListener(this);
		findViewById(R.id.BfdEnroll_rm_rbtn).setOnClickListener(this);
		findViewById(R.id.BfdEnroll_ri_rbtn).setOnClickListener(this);
		findViewById(R.id.BfdEnroll_rt_rbtn).setOnClickListener(this);
		findViewById(R.id.BfdEnroll_lt_rbtn).setOnClickListener(this);
		findViewById(R.id.BfdEnroll_li_rbtn).setOnClickListener(this);
		findViewById(R.id.BfdEnroll_lm_rbtn).setOnClickListener(this);
		findViewById(R.id.BfdEnroll_lr_rbtn).setOnClickListener(this);
		findViewById(R.id.BfdEnroll_ll_rbtn).setOnClickListener(this);

		btn_id.setOnClickListener(this);
		btn_img.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		fingerprintDataList = new ArrayList<byte[]>();
		fingerprintDataList_Raw = new ArrayList<byte[]>();
		fingurePos = new ArrayList<String>();
		fingurePos_Raw = new ArrayList<String>();
		// A single one-byte array is shared as the placeholder for every finger. Captures replace
		// map entries rather than writing into this array, so the sharing has no visible effect.
		byte[] b={0x00};
		fingureDataMap = new HashMap<String,byte[]>();

		fingureDataMap_Raw = new HashMap<>();

		fingureDataMap.put("right_Little", b);
		fingureDataMap.put("right_Ring", b);
		fingureDataMap.put("right_Middle", b);
		fingureDataMap.put("right_Index", b);
		fingureDataMap.put("right_Thumb", b);
		fingureDataMap.put("left_Thumb", b);
		fingureDataMap.put("left_Index", b);
		fingureDataMap.put("left_Middle", b);
		fingureDataMap.put("left_Ring", b);
		fingureDataMap.put("left_Little", b);

		// Raw placeholders are created only for pensioners. In other flows fingureDataMap_Raw
		// starts empty and holds only what message 500 adds.
		if(Enroll_Type.equalsIgnoreCase("Pensioner")){
			fingureDataMap_Raw.put("right_Little_raw", b);
			fingureDataMap_Raw.put("right_Ring_raw", b);
			fingureDataMap_Raw.put("right_Middle_raw", b);
			fingureDataMap_Raw.put("right_Index_raw", b);
			fingureDataMap_Raw.put("right_Thumb_raw", b);
			fingureDataMap_Raw.put("left_Thumb_raw", b);
			fingureDataMap_Raw.put("left_Index_raw", b);
			fingureDataMap_Raw.put("left_Middle_raw", b);
			fingureDataMap_Raw.put("left_Ring_raw", b);
			fingureDataMap_Raw.put("left_Little_raw", b);
			vp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		}
		mcontext=this;

		getCacheDir();
		// Makes the MFS100 folder under external storage, which is where ExtractISO writes its
		// .iso files.
		createDirIfNotExists(Storagepath);
		mManager = (UsbManager) getSystemService(Context.USB_SERVICE);
		// Permission answers come back as a broadcast with ACTION_USB_PERMISSION, which
		// mUsbReceiver handles together with attach and detach events.
		mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_USB_PERMISSION);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		registerReceiver(mUsbReceiver, filter);
		FindDeviceAndRequestPermission();

		// Pensioners start with all ten fingers hidden, and Enroll_pensioner then decides which
		// ones to show.
		if(Enroll_Type.equalsIgnoreCase("Pensioner")){

			LEFT_INDEX.setVisibility(View.GONE);
			LEFT_LITTLE.setVisibility(View.GONE);
			LEFT_MIDDLE.setVisibility(View.GONE);
			LEFT_RING.setVisibility(View.GONE);
			LEFT_THUMB.setVisibility(View.GONE);
			RIGHT_INDEX.setVisibility(View.GONE);
			RIGHT_LITTLE.setVisibility(View.GONE);
			RIGHT_MIDDLE.setVisibility(View.GONE);
			RIGHT_RING.setVisibility(View.GONE);
			RIGHT_THUMB.setVisibility(View.GONE);


			Enroll_pensioner();

		}

	}

	/**
	 * Acts only when is_reEnroll is "N". When is_exec is "Y" and is_Exec_Count is not "0", all ten
	 * fingers are shown unchecked; when the count is "0" they stay hidden. Otherwise the first
	 * active USER_DETAILS_MASTER row decides: a count of "0" shows all ten, and any other count
	 * shows only the listed fingers.
	 */
	public void Enroll_pensioner(){

		if(is_reEnroll.equalsIgnoreCase("N")) {

			if (is_exec.equalsIgnoreCase("Y")) {

				if (!is_Exec_Count.equalsIgnoreCase("0")) {

					((RadioButton) findViewById(R.id.BfdEnroll_rt_rbtn)).setChecked(false);
			((RadioButton) findViewById(R.id.BfdEnroll_lt_rbtn)).setChecked(false);
			((RadioButton) findViewById(R.id.BfdEnroll_rl_rbtn)).setChecked(false);
			((RadioButton) findViewById(R.id.BfdEnroll_rr_rbtn)).setChecked(false);
			((RadioButton) findViewById(R.id.BfdEnroll_rm_rbtn)).setChecked(false);
			((RadioButton) findViewById(R.id.BfdEnroll_ri_rbtn)).setChecked(false);
			((RadioButton) findViewById(R.id.BfdEnroll_li_rbtn)).setChecked(false);
			((RadioButton) findViewById(R.id.BfdEnroll_lm_rbtn)).setChecked(false);
			((RadioButton) findViewById(R.id.BfdEnroll_lr_rbtn)).setChecked(false);
			((RadioButton) findViewById(R.id.BfdEnroll_ll_rbtn)).setChecked(false);


					((RadioButton) findViewById(R.id.BfdEnroll_rt_rbtn)).setVisibility(View.VISIBLE);
					((RadioButton) findViewById(R.id.BfdEnroll_lt_rbtn)).setVisibility(View.VISIBLE);
					((RadioButton) findViewById(R.id.BfdEnroll_rl_rbtn)).setVisibility(View.VISIBLE);
					((RadioButton) findViewById(R.id.BfdEnroll_rr_rbtn)).setVisibility(View.VISIBLE);
					((RadioButton) findViewById(R.id.BfdEnroll_rm_rbtn)).setVisibility(View.VISIBLE);
					((RadioButton) findViewById(R.id.BfdEnroll_ri_rbtn)).setVisibility(View.VISIBLE);
					((RadioButton) findViewById(R.id.BfdEnroll_li_rbtn)).setVisibility(View.VISIBLE);
					((RadioButton) findViewById(R.id.BfdEnroll_lm_rbtn)).setVisibility(View.VISIBLE);
					((RadioButton) findViewById(R.id.BfdEnroll_lr_rbtn)).setVisibility(View.VISIBLE);
					((RadioButton) findViewById(R.id.BfdEnroll_ll_rbtn)).setVisibility(View.VISIBLE);


					findViewById(R.id.bfd_SavePringerIv).setOnClickListener(this);
					findViewById(R.id.BfdEnroll_rl_rbtn).setOnClickListener(this);
					findViewById(R.id.BfdEnroll_rr_rbtn).setOnClickListener(this);
					findViewById(R.id.BfdEnroll_rm_rbtn).setOnClickListener(this);
					findViewById(R.id.BfdEnroll_ri_rbtn).setOnClickListener(this);
					findViewById(R.id.BfdEnroll_rt_rbtn).setOnClickListener(this);
					findViewById(R.id.BfdEnroll_lt_rbtn).setOnClickListener(this);
					findViewById(R.id.BfdEnroll_li_rbtn).setOnClickListener(this);
					findViewById(R.id.BfdEnroll_lm_rbtn).setOnClickListener(this);
					findViewById(R.id.BfdEnroll_lr_rbtn).setOnClickListener(this);
					findViewById(R.id.BfdEnroll_ll_rbtn).setOnClickListener(this);


				}

			} else {

				db.open();
				// ifnull makes an empty count read as "0" and empty positions as "NA". If no
				// active row exists, both statics keep their earlier values.
				Cursor cur = db.getTableDataCursor("select ifnull(FP_ENRL_COUNT,'0'),ifnull(FP_POS,'NA') from USER_DETAILS_MASTER where is_active='Y'");

				if (cur.getCount() > 0) {
					if (cur.moveToFirst()) {

						enrol_fing_count = cur.getString(0);
						enrl_fing = cur.getString(1);
					}
				}
				cur.close();
				db.close();
				/**** Based on No of fp's visible fp's buttons****/

				if (!enrol_fing_count.equalsIgnoreCase("0")) {

					// The stored positions are comma separated, and the loop reads the first fc of
					// them. For example, a count of "2" with "LEFT_THUMB,RIGHT_INDEX" shows only
					// the left thumb and the right index, so the list must hold at least fc names.
					String[] res = enrl_fing.split(",");

					int fc=Integer.parseInt(enrol_fing_count);
					for(int i=0;i<fc;i++) {

						String fing_pos=res[i];
						if (fing_pos.equalsIgnoreCase("LEFT_LITTLE")) {

							LEFT_LITTLE.setVisibility(View.VISIBLE);
						}
						if (fing_pos.equalsIgnoreCase("LEFT_RING")) {

							LEFT_RING.setVisibility(View.VISIBLE);
						}
						if (fing_pos.equalsIgnoreCase("LEFT_MIDDLE")) {

							LEFT_MIDDLE.setVisibility(View.VISIBLE);
						}
						if (fing_pos.equalsIgnoreCase("LEFT_INDEX")) {
							LEFT_INDEX.setVisibility(View.VISIBLE);

						}
						if (fing_pos.equalsIgnoreCase("LEFT_THUMB")) {
							LEFT_THUMB.setVisibility(View.VISIBLE);
						}
						if (fing_pos.equalsIgnoreCase("RIGHT_LITTLE")) {

							RIGHT_LITTLE.setVisibility(View.VISIBLE);
						}
						if (fing_pos.equalsIgnoreCase("RIGHT_RING")) {

							RIGHT_RING.setVisibility(View.VISIBLE);
						}
						if (fing_pos.equalsIgnoreCase("RIGHT_MIDDLE")) {

							RIGHT_MIDDLE.setVisibility(View.VISIBLE);
						}
						if (fing_pos.equalsIgnoreCase("RIGHT_INDEX")) {

							RIGHT_INDEX.setVisibility(View.VISIBLE);
						}
						if (fing_pos.equalsIgnoreCase("RIGHT_THUMB")) {

							RIGHT_THUMB.setVisibility(View.VISIBLE);
						}


					}

				} else {


					/**** By Default *all Finger Print btn enabled*****/

					LEFT_INDEX.setVisibility(View.VISIBLE);
					LEFT_LITTLE.setVisibility(View.VISIBLE);
					LEFT_MIDDLE.setVisibility(View.VISIBLE);
					LEFT_RING.setVisibility(View.VISIBLE);
					LEFT_THUMB.setVisibility(View.VISIBLE);
					RIGHT_INDEX.setVisibility(View.VISIBLE);
					RIGHT_LITTLE.setVisibility(View.VISIBLE);
					RIGHT_MIDDLE.setVisibility(View.VISIBLE);
					RIGHT_RING.setVisibility(View.VISIBLE);
					RIGHT_THUMB.setVisibility(View.VISIBLE);

				}

			}
		}
	}

	/**
	 * The first start creates the MFS100 object, and later starts reinitialise it only while
	 * Dev_Name is "Mantra". Each start also builds a new FM220 SDK instance from the last stored
	 * FM220 type (default true), which replaces any instance FindDeviceAndRequestPermission
	 * created during onCreate.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (mfs100 == null) {
			mfs100 = new MFS100(this);
			mfs100.SetApplicationContext(this);
		} else {
			if(Dev_Name.equalsIgnoreCase("Mantra")) {
				InitScanner();
			}
		}
		oldDevType = super.getSharedPreferences("last_FM220_type", MODE_PRIVATE).getBoolean("FM220type", true);
		FM220SDK = new acpl_FM220_SDK(this.getApplicationContext(), this,oldDevType);
		msg("onStart :: " + FM220SDK);
	}
	/**
	 * Initialises the Mantra scanner. A non-zero return is ignored, and any exception is reported
	 * as a long toast instead of propagating.
	 */
	private void InitScanner() {



		try {



			int ret = mfs100.Init();
			if (ret != 0) {

			} else {



				String s = "Serial: " + mfs100.GetDeviceInfo().SerialNo()
						+ " Make: " + mfs100.GetDeviceInfo().Make() + " Model: "
						+ mfs100.GetDeviceInfo().Model()
						+ "\nCertificate: " + mfs100.GetCertification();

			}
		} catch (Exception ex) {
			Toast.makeText(this, "Init failed, unhandled exception",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The two uninit calls share one try block, and unregistering the receiver has its own. A
	 * failure while releasing a scanner therefore still lets the receiver be unregistered before
	 * the activity is destroyed.
	 */
	@Override
	public void onDestroy()
	{
		try {
				FM220SDK.unInitFM220();


			mfs100api.MFS100Uninit(gbldevice);
		} catch (Exception e) {

		}
		try {
			unregisterReceiver(mUsbReceiver);

		}catch (Exception e) {

		}

		super.onDestroy();
	}


	/**
	 * Returns false when there is no active network, and otherwise returns whether that network is
	 * connected. The loop body returns on its first pass in both cases.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		Log.d("network", "checking if network available");
		ConnectivityManager connectivityManager = (ConnectivityManager)
				context.getSystemService(CONNECTIVITY_SERVICE);
		while(true)
		{
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			Log.d("network", "net object is............."+networkInfo);
			if (networkInfo == null)
				return false;
			if (networkInfo != null)
			{
				return networkInfo.isConnected();
			}
		}
	}
	/**
	 * Shows a custom dialog that ignores back presses and outside taps, so only the animated OK
	 * button closes it. The title and message come from the arguments.
	 */
	public void AlertDialogs(String title,String msg)
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setContentView(R.layout.alertdialog1);	

		dialog.setCancelable(false);
		final Animation shake = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
		TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
		TextView titleTv = (TextView) dialog.findViewById(R.id.alert_titleTv);
		msgTv.setText(msg);
		titleTv.setText(title);
		Button yes = (Button) dialog.findViewById(R.id.ok_button);
		yes.startAnimation(shake);

		yes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();	
			}
		});
		if (!dialog.isShowing())
		{
			dialog.show();	
		}	
	}


	/**
	 * Reads WebserviceCall.benificiaryDetailsMap. A "BFDRank" value of "NoBFD" means no ranks
	 * exist yet, so all fingers must be enrolled. A non-empty map is expected to contain that key.
	 */
	protected void checkBFDStatus() 
	{

		if(WebserviceCall.benificiaryDetailsMap.size()>0)
		{
			if(!WebserviceCall.benificiaryDetailsMap.get("BFDRank").equalsIgnoreCase("NoBFD"))
			{
				AlertDialogs("Information!!","Already BFD Ranks Available");
			}
			else
			{
				AlertDialogs("Information!!","BFD Ranks Not Availabe, Please Enroll All the Fingures for BFD");
				findViewById(R.id.bfd_container).setVisibility(View.VISIBLE);
			}
		}
		else
		{
			AlertDialogs("Information!!","Data Not Found");
		}
	}
	/**
	 * Fills the account panel from fixed positions: name, account number, pension id, balance and
	 * Aadhaar number are at indexes 2 to 6, so data needs at least seven entries. It then scrolls
	 * the page down so the panel is in view.
	 */
	private void showBenificiaryAccountInformation(String[] data) {

		findViewById(R.id.withdrawel_benificiaryDetailsLL).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.accInfo_nameSetTv)).setText(data[2]);
		((TextView) findViewById(R.id.accInfo_accNoSetTv)).setText(data[3]);
		((TextView) findViewById(R.id.accInfo_pensionIdSetTv)).setText(data[4]);
		((TextView) findViewById(R.id.accInfo_balanceSetTv)).setText(data[5]);
		((TextView) findViewById(R.id.accInfo_aadhaarNoSetTv)).setText(data[6]);
		ScrollView sv=(ScrollView) findViewById(R.id.withdrawel_scrollView);
		sv.scrollTo(0,sv.getBottom());
		findViewById(R.id.accInfo_makePaymentIv).setOnClickListener(this);

	}

	/**
	 * Sets the prompt and shows the dialog, then dismisses it straight away, so the net effect is
	 * a hidden dialog that carries the new message for the next time it is shown.
	 */
	protected void captureFPS()
	{
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Place your finger on Sensor......");

		if(!progressDialog.isShowing())
		{
			progressDialog.show();
		}

		if(progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	/**
	 * Replaces the file's contents with data. Any IOException from opening or writing is passed to
	 * the caller.
	 */
	public void writeFile(byte[] data, File fileName) throws IOException 
	{
		fileName.delete();
		FileOutputStream out = new FileOutputStream(fileName);
		out.write(data);
		out.close();
	}

	/**
	 * Each finger button records the finger name and sets its flag to 1, then starts a capture
	 * through Loaddata. The save control either stores the captured templates or uploads them.
	 */
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{

			case R.id.BfdEnroll_rl_rbtn:

				fingure="right_Little";
				rl=1;
				Loaddata("BiometricFunction");
				break;

			case R.id.BfdEnroll_rr_rbtn:

				fingure="right_Ring";
				rr=1;
				Loaddata("BiometricFunction");
				break;

			case R.id.BfdEnroll_rm_rbtn:

				fingure="right_Middle";
				rm=1;
				Loaddata("BiometricFunction");
				break;

			case R.id.BfdEnroll_ri_rbtn:

				fingure="right_Index";
				ri=1;
				Loaddata("BiometricFunction");
				break;

			case R.id.BfdEnroll_rt_rbtn:

				fingure="right_Thumb";
				rt=1;
				Loaddata("BiometricFunction");
				break;

			case R.id.BfdEnroll_lt_rbtn:

				fingure="left_Thumb";
				lt=1;
				Loaddata("BiometricFunction");
				break;

			case R.id.BfdEnroll_li_rbtn:

				fingure="left_Index";
				li=1;
				Loaddata("BiometricFunction");
				break;

			case R.id.BfdEnroll_lm_rbtn:

				fingure="left_Middle";
				lm=1;
				Loaddata("BiometricFunction");
				break;

			case R.id.BfdEnroll_lr_rbtn:

				fingure="left_Ring";
				lr=1;
				Loaddata("BiometricFunction");
				break;

			case R.id.BfdEnroll_ll_rbtn:

				fingure="left_Little";
				ll=1;
				Loaddata("BiometricFunction");
				break;

			case R.id.bfd_SavePringerIv:
				// Six or more stored templates are required before anything is saved or uploaded.
				// Only captures that reached hide_rd_btn or handler message 500 count toward this.
				if (fingerprintDataList.size() >= 6) {

					if(Enroll_Type.equalsIgnoreCase("JBMV")){

						Calendar c = Calendar.getInstance();
						int year = c.get(Calendar.YEAR);
						int month = c.get(Calendar.MONTH);
						int day = c.get(Calendar.DATE);
						// The pattern begins with day, month and four-digit year, so keeping the
						// first eight characters leaves just the ddMMyyyy part for CREATED_DATE.
						SimpleDateFormat sdf1 = new SimpleDateFormat("ddMMyyyyhhmmssSSS");
						String Date= sdf1.format(c.getTime());
						Date = Date.substring(0,8);

						ContentValues contentValues = new ContentValues();
						contentValues.put("Member_id",JID);
						contentValues.put("Mem_name",JName);
						contentValues.put("IS_ENROLLED","N");
						contentValues.put("CREATED_DATE",Date);

						// A finger's column gets the Base64 template only when its flag is 1;
						// unflagged fingers get an empty string rather than the placeholder byte.
						if (ll == 1) {
							contentValues.put("LEFT_LITTLE",Base64.encodeToString(fingureDataMap.get("left_Little"), Base64.DEFAULT));
						}else {
							contentValues.put("LEFT_LITTLE","");
						}
						if (lr == 1) {
							contentValues.put("LEFT_RING", Base64.encodeToString(fingureDataMap.get("left_Ring"), Base64.DEFAULT));
						}else {
							contentValues.put("LEFT_RING", "");
						}
						if (lm == 1) {
							contentValues.put("LEFT_MIDDLE", Base64.encodeToString(fingureDataMap.get("left_Middle"), Base64.DEFAULT));
						}else {
							contentValues.put("LEFT_MIDDLE", "");
						}
						if (li == 1) {
							contentValues.put("LEFT_INDEX", Base64.encodeToString(fingureDataMap.get("left_Index"), Base64.DEFAULT));
						}else {
							contentValues.put("LEFT_INDEX", "");
						}
						if (lt == 1) {
							contentValues.put("LEFT_THUMB", Base64.encodeToString(fingureDataMap.get("left_Thumb"), Base64.DEFAULT));
						}else {
							contentValues.put("LEFT_THUMB", "");
						}
						if (rl == 1) {
							contentValues.put("RIGHT_LITTLE", Base64.encodeToString(fingureDataMap.get("right_Little"), Base64.DEFAULT));
						}else {
							contentValues.put("RIGHT_LITTLE", "");
						}
						if (rr == 1) {
							contentValues.put("RIGHT_RING", Base64.encodeToString(fingureDataMap.get("right_Ring"), Base64.DEFAULT));
						}else {
							contentValues.put("RIGHT_RING", "");
						}

						if (rm == 1) {
							contentValues.put("RIGHT_MIDDLE", Base64.encodeToString(fingureDataMap.get("right_Middle"), Base64.DEFAULT));
						}else {
							contentValues.put("RIGHT_MIDDLE", "");
						}
						if(ri==1) {
							contentValues.put("RIGHT_INDEX", Base64.encodeToString(fingureDataMap.get("right_Index"), Base64.DEFAULT));
						}else {
							contentValues.put("RIGHT_INDEX", "");
						}

						if(rt==1) {
							contentValues.put("RIGHT_THUMB",Base64.encodeToString(fingureDataMap.get("right_Thumb"), Base64.DEFAULT));
						}else {
							contentValues.put("RIGHT_THUMB", "");
						}

						// escape quotes before the member id goes into the SQL text
						String safeJid = String.valueOf(JID).replace("'", "''");

						// The fingerprint row is inserted before the member is checked. The master
						// row is marked enrolled only when exactly one JBMVCMasterData row matches
						// the id, and both outcomes go on to JBMVC_Attendance and finish this
						// activity.
						db.open();
						db.insertTableDate("JBMV_FP_DATA",contentValues);
						int sc=db.getRowCount("select count(Member_id) from JBMVCMasterData where Member_id=='"+safeJid+"'");
						db.close();

						if (sc == 1) {
							db.open();
							db.execSQL("update JBMVCMasterData SET is_Enroll='Y' where Member_id='"+safeJid+"'");
							db.close();
							Toast.makeText(getApplicationContext(), "FPDATA Saved Successfully", Toast.LENGTH_LONG).show();
							LoginPage.jbmvc_auth_check="Auth";
							startActivity(new Intent(this,JBMVC_Attendance.class));
							finish();

						} else {
							Toast.makeText(getApplicationContext(), "Error in Saving FPDATA", Toast.LENGTH_LONG).show();
							startActivity(new Intent(this,JBMVC_Attendance.class));
							finish();
						}

					}

					else {
						findViewById(R.id.bfd_container).setVisibility(View.VISIBLE);
						// Builds one element per finger in a fixed order. Fingers never captured
						// still appear, carrying the Base64 of the one-byte placeholder, and the
						// Base64.DEFAULT text placed inside each tag includes line breaks.
						fpData = new StringBuilder();
						fpData.append("<FPDATA>");

						fpData.append("<right_Little>"
								+ Base64.encodeToString(fingureDataMap.get("right_Little"), Base64.DEFAULT) + "</right_Little>");

						fpData.append("<right_Ring>"
								+ Base64.encodeToString(fingureDataMap.get("right_Ring"), Base64.DEFAULT) + "</right_Ring>");

						fpData.append("<right_Middle>" + Base64.encodeToString(fingureDataMap.get("right_Middle"), Base64.DEFAULT) + "</right_Middle>");

						fpData.append("<right_Index>"
								+ Base64.encodeToString(fingureDataMap.get("right_Index"), Base64.DEFAULT) + "</right_Index>");

						fpData.append("<right_Thumb>"
								+ Base64.encodeToString(fingureDataMap.get("right_Thumb"), Base64.DEFAULT) + "</right_Thumb>");


						fpData.append("<left_Thumb>"
								+ Base64.encodeToString(fingureDataMap.get("left_Thumb"), Base64.DEFAULT) + "</left_Thumb>");

						fpData.append("<left_Index>"
								+ Base64.encodeToString(fingureDataMap.get("left_Index"), Base64.DEFAULT) + "</left_Index>");

						fpData.append("<left_Middle>"
								+ Base64.encodeToString(fingureDataMap.get("left_Middle"), Base64.DEFAULT) + "</left_Middle>");

						fpData.append("<left_Ring>"
								+ Base64.encodeToString(fingureDataMap.get("left_Ring"), Base64.DEFAULT) + "</left_Ring>");

						fpData.append("<left_Little>"
								+ Base64.encodeToString(fingureDataMap.get("left_Little"), Base64.DEFAULT) + "</left_Little>");

						fpData.append("</FPDATA>");

						// methodType must be set before Loaddata, because the Govt_DwnUserData
						// branch passes it to CheckConnection together with fpData. Success
						// returns code 12, which leads back to LoginPage.
						methodType = "UploadFPData";
						Loaddata("Govt_DwnUserData");
					}

				} else {
					AlertDialogs("Information!!", "Please Enroll Minimum 6 fingures");
				}


				break;


			case R.id.button2_joint:
				insert_data();
				break;
			case R.id.button_joint:
				insert_data();
				break;
			case R.id.button_Submit:
				insert_data();
				break;

			case R.id.pensionIdRD:
				inputType="Pension";
				break;

			case R.id.aadharNoRD:
				inputType="UID";
				break;


		}
	}
	/**
	 * Returns true when the directory already exists or was created, and false only when mkdirs
	 * fails.
	 */
	public static boolean createDirIfNotExists(String path) {
		boolean ret = true;

		File file = new File(path);
		if (!file.exists()) {
			if (!file.mkdirs()) {

				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Reads the bytes as a 316 by 354 grid stored row by row, at index i*316+j, and writes each
	 * row upside down into a new bitmap at row 353-i. The array therefore needs at least 316*354 =
	 * 111864 bytes.
	 */
	public void WriteBmp316_354(byte[] bytearray, long width, long height) {
		Bitmap bi = Bitmap.createBitmap(316, 354, Bitmap.Config.RGB_565);
		int red,green,blue,new_pixel,pixelAlpha;
		for (int i = 0; i < 354; i++) {
			for (int j = 0; j < 316; j++) {
				red=0;
				green=0;
				blue=0;
				pixelAlpha = 255;
				red = Color.red(bytearray[i * 316 + j]);
				green = Color.green(bytearray[i * 316 + j]);
				blue = Color.blue(bytearray[i * 316 + j]);

				new_pixel = Color.argb(pixelAlpha, red, green, blue);

				bi.setPixel(j, 353 - i, new_pixel);
			}
		}


	}

	public static byte[] t1, t2;




	/**
	 * The native call fills a 2500-byte buffer through gbldevice from rawdata and returns the
	 * template length, and only that many bytes are kept. For example, a return of 600 keeps 600
	 * bytes. The result goes to /sdcard/MFS100/<isoName>.iso, and file errors are only printed.
	 */
	public void ExtractISO(String isoName) {

		byte[] tmp_Template = new byte[2500];
		int ISO_Template_Size = mfs100api.MFS100ExtractISOTemplate(gbldevice, rawdata, tmp_Template);
		Iso_19794_2_Template = Arrays.copyOf(tmp_Template, ISO_Template_Size);
		try {
			FileOutputStream output = new FileOutputStream("/sdcard/MFS100/" + isoName + ".iso");
			output.write(Iso_19794_2_Template);
			output.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}


	}

	public void insert_data() 
	{


	}



	//--------------------------------------------------------------USB_Host--------------------------------------------------------	
	UsbManager mManager;
	/**
	 * Set only for Mantra devices found by the scan, or by a USB permission broadcast, and cleared
	 * on any detach. Loaddata checks it to decide whether a scanner is connected.
	 */
	UsbDevice mDevice;
	UsbInterface mInterface;
	UsbDeviceConnection mDeviceConnection;
	/**
	 * Native device handle passed to FPCaptureThread, ExtractISO and MFS100Uninit.
	 */
	long gbldevice=0L;
	int gblquality=0;
	byte[] rawdata;
	String Storagepath = Environment.getExternalStorageDirectory().getPath()+"/MFS100/";
	PendingIntent mPermissionIntent=null;
	String fileName ="";
	byte[] Verify_Template;
	byte[] Iso_19794_2_Template;
	String imageEncoded = "";
	final String ACTION_USB_PERMISSION = "com.evrolia.abdgoffline.USB_PERMISSION";

	final int U_LEFT = 0xFFFFFFD7;
	final int U_RIGHT = 0xFFFFFFD6;
	final int U_UP = 0xFFFFFFD5;
	final int U_DOWN = 0xFFFFFFD4;
	final int U_POSITION_CHECK_MASK = 0x00002F00;
	final int U_POSITION_NO_FP  = 0x00002000;
	final int U_POSITION_TOO_LOW  = 0x00000100;
	final int U_POSITION_TOO_TOP  = 0x00000200;
	final int U_POSITION_TOO_RIGHT  = 0x00000400;
	final int U_POSITION_TOO_LEFT  = 0x00000800;
	final int U_POSITION_TOO_LOW_RIGHT  = 0x00000500;
	final int U_POSITION_TOO_LOW_LEFT  = 0x00000900;
	final int U_POSITION_TOO_TOP_RIGHT  = 0x00000600;
	final int U_POSITION_TOO_TOP_LEFT  = 0x00000A00;
	final int U_POSITION_OK  = 0x00000000;

	final int U_DENSITY_CHECK_MASK = 0x000000E0;
	final int U_DENSITY_TOO_DARK  = 0x00000020;
	final int U_DENSITY_TOO_LIGHT  = 0x00000040;
	final int U_DENSITY_LITTLE_LIGHT  = 0x00000060;
	final int U_DENSITY_AMBIGUOUS  = 0x00000080;

	final int U_INSUFFICIENT_FP =  0xFFFFFFE1;
	final int U_NOT_YET =  0xFFFFFFE0;
	final int U_CLASS_A =  0x00000041;
	final int U_CLASS_B =  0x00000042;
	final int U_CLASS_C =  0x00000043;
	final int U_CLASS_D =  0x00000044;
	final int U_CLASS_E =  0x00000045;
	final int U_CLASS_R =  0x00000052;

	/**
	 * Walks the connected USB devices and stops at the first Mantra or FM220 match. It returns 0
	 * only for a Mantra device; an FM220 match or no match leaves -1. Mantra devices are
	 * initialised directly without a permission request. FM220 devices get a fresh SDK instance
	 * whose device type comes from the ids or from the stored preference.
	 */
	int FindDeviceAndRequestPermission() {
		int devPresent=-1;

		HashMap<String, UsbDevice> deviceList = mManager.getDeviceList();
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
		while (deviceIterator.hasNext()) {
			UsbDevice device = deviceIterator.next();
			long productid = device.getProductId();
			long vendorid = device.getVendorId();
			if ((vendorid == 1204) && ((productid == 34323 ) || (productid ==  4101))){
				devPresent=0;

				Dev_Name="Mantra";
				mDevice=device;
				InitScanner();
				break;
			} else  if ((productid == 33312 && vendorid == 3018)||(productid == 33312 && vendorid == 2873)||(productid == 33317 && vendorid == 3018)|| (productid == 33296 && vendorid == 2873))  {

				SharedPreferences sp;
				sp = this.getSharedPreferences("last_FM220_type", MODE_PRIVATE);

				boolean newdevType;
				oldDevType = sp.getBoolean("FM220type", true);
				// The type is fixed for product 33317 and for product 33312 from vendor 3018, and
				// other FM220 ids reuse the stored type. For example, a stored true with product
				// 33312 from vendor 3018 gives false, and the preference is rewritten to false
				// below.
				if ((productid == 33317) && (vendorid == 3018))
				{

					newdevType = true;
					FM220SDK = new acpl_FM220_SDK(getApplicationContext(), this, newdevType);
				}
				else if ((productid == 33312) && (vendorid == 3018))
				{
					newdevType = false;
					FM220SDK = new acpl_FM220_SDK(getApplicationContext(), this, newdevType);
				}
				else
				{
					newdevType = oldDevType;
					FM220SDK = new acpl_FM220_SDK(getApplicationContext(), this, oldDevType);
				}

				if (oldDevType != newdevType)
				{
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("FM220type", newdevType);
					editor.apply();
				}

				// && binds tighter than ||, so this reads productid == 33317 || (productid ==
				// 33312 && vendorid == 3018). A 33312 device from vendor 2873 or a 33296 device
				// takes the else branch, which only requests permission; mUsbReceiver initialises
				// it once permission is granted.
				if ((productid == 33317) || (productid == 33312)&& (vendorid == 3018))
				{
					msg("FM220 requesting permission");
					mManager.requestPermission(device, mPermissionIntent);
					// Initialisation runs right after the permission request, without waiting for
					// the answer. The ACTION_USB_PERMISSION branch of mUsbReceiver initialises the
					// scanner again once permission is granted.
					fm220_Init_Result res = FM220SDK.InitScannerFM220(mManager, device, "");
					if (res.getResult())
					{
						msg("FM220 ready. " + res.getSerialNo());
					}
					else
					{
						msg("Error :-" + res.getError());
					}
				}
				else
				{
					mManager.requestPermission(device, mPermissionIntent);
					if (device == null)
					{
						msg("Pl connect FM220");
						FM220SDK = new acpl_FM220_SDK(getApplicationContext(), this, oldDevType);
					}
				}

				break;
			}

		}

		return devPresent;
	}

	/**
	 * MFS100 event callback. Nothing happens without permission. For vendor 1204 or 11279, product
	 * 34323 gets its firmware loaded and product 4101 is initialised; any other product is
	 * ignored.
	 */
	@Override
	public void OnDeviceAttached(int vid, int pid, boolean hasPermission) {



		if(!hasPermission) {
			return;
		}

		if(vid == 1204 || vid == 11279) {
			if(pid == 34323) {
				mfs100.LoadFirmware();
			} else if(pid == 4101) {
				String key = "Without Key";

				int ret = mfs100.Init();
				if(ret == 0) {
					showSuccessLog(key);
				}
			}
		}
	}

	private void showSuccessLog(String key) {
		String s = "\nKey: " + key + "\nSerial: "
				+ mfs100.GetDeviceInfo().SerialNo() + " Make: "
				+ mfs100.GetDeviceInfo().Make() + " Model: "
				+ mfs100.GetDeviceInfo().Model() + "\nCertificate: "
				+ mfs100.GetCertification();

	}

	/**
	 * Clears lastCapFingerData only when UnInit returns 0. Exceptions are logged, not rethrown.
	 */
	private void UnInitScanner() {
		try {
			int ret = mfs100.UnInit();
			if (ret == 0) {

				lastCapFingerData = null;

			}
		} catch (Exception ex) {
			Log.e("UnInitScanner.EX",ex.toString());
		}
	}
	@Override
	public void OnDeviceDetached() {
		UnInitScanner();


	}

	@Override
	public void OnHostCheckFailed(String s) {

	}

	private int rtn;
	private int connectrtn;
	private UsbDevice d = null;
	private UsbDeviceConnection conn = null;
	private UsbInterface usbIf;
	UsbEndpoint epIN, epOUT, ep2IN;
	private byte[] bMapArray = new byte[308278];
	private int SnapBusy=0;
	private byte[] minu_code1 = new byte[512], minu_code2 = new byte[512];
	private int counter = 0;
	boolean oldDevType;
	/**
	 * Re-created in onStart and during each FM220 device scan. It takes this activity as its
	 * callback, so capture results arrive in ScanCompleteFM220.
	 */
	private acpl_FM220_SDK FM220SDK;

	/**
	 * Attach rescans the devices. Detach clears mDevice and, for FM220 ids, calls the SDK
	 * initialiser with the detached device; for Mantra ids it clears Dev_Name. A permission answer
	 * sets mDevice and initialises an FM220 when permission was granted.
	 */
	BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@SuppressWarnings("deprecation")
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			startek_action=intent;
			if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
			{
				t1 = null;
				attachedDevice = startek_action.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				FindDeviceAndRequestPermission();
			}
			else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
			{
				UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				// Any detached USB device clears mDevice, even one that is not a scanner, so the
				// next capture attempt reports the device as not connected.
				mDevice=null;
				Integer productId = device.getProductId();
				Integer vendorId = device.getVendorId();
				if ((productId == 33312 && vendorId == 3018)||(productId == 33312 && vendorId == 2873)||(productId == 33317 && vendorId == 3018)|| (productId == 33296 && vendorId == 2873))
				{
					fm220_Init_Result res = FM220SDK.InitScannerFM220(mManager, device, "");
					if (res.getResult())
						{
							msg("FM220 ready. " + res.getSerialNo());
						}
					else
						{
							msg("Error :-" + res.getError());
						}
				}
				else if ((productId == 34323 && vendorId == 1204) || (productId == 4101 && vendorId == 1204))
				{
					// Clearing Dev_Name stops onStart from reinitialising the Mantra scanner until
					// a scan finds one again.
					busy=0;
					Dev_Name="NoDev";
				}
			}
			else if (ACTION_USB_PERMISSION.equals(action))
			{
				synchronized (this)
				{
					UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					// mDevice is assigned before the grant flag is checked, so it holds the device
					// even when permission was denied.
					mDevice=device;
					UsbDevice attachedDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						if (device != null) {
							Integer productId = device.getProductId();
							Integer vendorId = device.getVendorId();
							if ((productId == 33312 && vendorId == 3018) || (productId == 33312 && vendorId == 2873) || (productId == 33317 && vendorId == 3018) || (productId == 33296 && vendorId == 2873)) {
								fm220_Init_Result res = FM220SDK.InitScannerFM220(mManager, attachedDevice, "");
								if (res.getResult()) {
									Toast.makeText(getApplicationContext(), "FM220 Ready", Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(getApplicationContext(), "Error :-" + res.getError(), Toast.LENGTH_LONG).show();
								}
							}
						}
					} else {

						Toast.makeText(context, "Permission Denied", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	};
	UsbDevice attachedDevice;
	public Intent startek_action;


	/**
	 * Every status message is shown as a long toast prefixed with "Capture Status ".
	 */
	public void msg(final String msg)
	{
		Toast.makeText(getApplicationContext(), "Capture Status "+msg, Toast.LENGTH_LONG).show();
	}



	/**
	 * FM220 capture result, moved onto the UI thread because it updates views and dialogs. Success
	 * copies the ISO template into Enroll_Template and records it for the current finger through
	 * hide_rd_btn. Failure alerts the user and undoes the finger's selection with fing_temp. Raw
	 * templates are not filled on this path.
	 */
	@Override
	public void ScanCompleteFM220(final fm220_Capture_Result Result) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FM220SDK.FM220Initialized();
				if(Result.getResult()){

					Result.getISO_Template();
					Enroll_Template = new byte[Result.getISO_Template().length];
					Enroll_Template = Arrays.copyOf(Result.getISO_Template(),Result.getISO_Template().length);

					hide_rd_btn();

					progressDialog.dismiss();

				} else {

					progressDialog.dismiss();
					AlertDialogs("Information!!", "Faild to Capture FPdata");
					fing_temp();

				}

			}
		});

	}

	@Override
	public void ScanMatchFM220(final fm220_Capture_Result Result) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				msg("ScanMatch");
				if (FM220SDK.FM220Initialized())
				{
					msg("scan Match 1 " + FM220SDK.FM220Initialized());
				}
				 if (Result.getResult())
				{
					msg("scan Match 2"+String.valueOf(Result));
				}
				 else
				{
					msg("scan Match 3"+String.valueOf(Result));

				}
			}
		});

	}

	@Override
	public void ScannerProgressFM220(final boolean DisplayImage,  final Bitmap ScanImage,final boolean DisplayText, final String statusMessage) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (DisplayText) {
					msg("1"+DisplayText + "::::" + statusMessage);
				}
				if (DisplayImage) {
					if (Enroll_Type.equalsIgnoreCase("Pensioner")){

					} else  {
					}
					msg(statusMessage);
				}
			}
		});
	}
	/**
	 * Undoes the selection of the current finger: it unchecks the radio and resets its flag to 0.
	 * The button stays clickable, so the capture can be retried, and a name outside the ten
	 * changes nothing.
	 */
	public void fing_temp(){

		if (fingure.equalsIgnoreCase("right_Little")) {

			((RadioButton) findViewById(R.id.BfdEnroll_rl_rbtn)).setChecked(false);
			rl=0;
		}
		else if(fingure.equalsIgnoreCase("right_Ring"))
		{
			((RadioButton) findViewById(R.id.BfdEnroll_rr_rbtn)).setChecked(false);
			rr=0;
		}
		else if(fingure.equalsIgnoreCase("right_Middle"))
		{
			((RadioButton) findViewById(R.id.BfdEnroll_rm_rbtn)).setChecked(false);
			rm=0;
		}
		else if(fingure.equalsIgnoreCase("right_Index"))
		{
			((RadioButton) findViewById(R.id.BfdEnroll_ri_rbtn)).setChecked(false);
			ri=0;
		}
		else if(fingure.equalsIgnoreCase("right_Thumb"))
		{
			((RadioButton) findViewById(R.id.BfdEnroll_rt_rbtn)).setChecked(false);
			rt=0;
		}
		else if(fingure.equalsIgnoreCase("left_Thumb"))
		{
			((RadioButton) findViewById(R.id.BfdEnroll_lt_rbtn)).setChecked(false);
			lt=0;
		}
		else if(fingure.equalsIgnoreCase("left_Index"))
		{
			((RadioButton) findViewById(R.id.BfdEnroll_li_rbtn)).setChecked(false);
			li=0;
		}
		else if(fingure.equalsIgnoreCase("left_Middle"))
		{
			((RadioButton) findViewById(R.id.BfdEnroll_lm_rbtn)).setChecked(false);
			lm=0;
		}
		else if(fingure.equalsIgnoreCase("left_Ring"))
		{
			((RadioButton) findViewById(R.id.BfdEnroll_lr_rbtn)).setChecked(false);
			lr=0;
		}
		else if(fingure.equalsIgnoreCase("left_Little"))
		{
			((RadioButton) findViewById(R.id.BfdEnroll_ll_rbtn)).setChecked(false);
			ll=0;
		}

	}

	/**
	 * Records Enroll_Template for the current finger in the map, the position list and the
	 * template list, then makes that finger's radio unclickable. The raw collections are left as
	 * they are.
	 */
	public void hide_rd_btn() {

		fingureDataMap.put(fingure, Enroll_Template);
		fingurePos.add(fingure);
		fingerprintDataList.add(Enroll_Template);

		if(fingure.equalsIgnoreCase("right_Little"))
		{
			findViewById(R.id.BfdEnroll_rl_rbtn).setClickable(false);
		}
		else if(fingure.equalsIgnoreCase("right_Ring"))
		{
			findViewById(R.id.BfdEnroll_rr_rbtn).setClickable(false);
		}
		else if(fingure.equalsIgnoreCase("right_Middle"))
		{
			findViewById(R.id.BfdEnroll_rm_rbtn).setClickable(false);
		}
		else if(fingure.equalsIgnoreCase("right_Index"))
		{
			findViewById(R.id.BfdEnroll_ri_rbtn).setClickable(false);
		}
		else if(fingure.equalsIgnoreCase("right_Thumb"))
		{
			findViewById(R.id.BfdEnroll_rt_rbtn).setClickable(false);
		}
		else if(fingure.equalsIgnoreCase("left_Thumb"))
		{
			findViewById(R.id.BfdEnroll_lt_rbtn).setClickable(false);
		}
		else if(fingure.equalsIgnoreCase("left_Index"))
		{
			findViewById(R.id.BfdEnroll_li_rbtn).setClickable(false);
		}
		else if(fingure.equalsIgnoreCase("left_Middle"))
		{
			findViewById(R.id.BfdEnroll_lm_rbtn).setClickable(false);
		}
		else if(fingure.equalsIgnoreCase("left_Ring"))
		{
			findViewById(R.id.BfdEnroll_lr_rbtn).setClickable(false);
		}
		else if(fingure.equalsIgnoreCase("left_Little"))
		{
			findViewById(R.id.BfdEnroll_ll_rbtn).setClickable(false);
		}

	}


	/**
	 * Runs the blocking AutoCapture on a new thread, which waits up to timeout. A non-zero return
	 * dismisses the dialog, shows the SDK's error text and undoes the finger with fing_temp.
	 * Success stores a copy of the ISO template and records it through hide_rd_btn. Exceptions are
	 * swallowed.
	 */
	private void StartSyncCapture() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FingerData fingerData = new FingerData();
					int ret = mfs100.AutoCapture(fingerData, timeout, false);
					Log.e("StartSyncCapture.RET", ""+ret);
					if (ret != 0) {

						progressDialog.dismiss();
						AlertDialogs("Information!!", mfs100.GetErrorMsg(ret));
						fing_temp();


					} else {
						lastCapFingerData = fingerData;
						Bitmap bitmap = BitmapFactory.decodeByteArray(fingerData.FingerImage(), 0,
								fingerData.FingerImage().length);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
						Enroll_Template = new byte[fingerData.ISOTemplate().length];
						Enroll_Template= Arrays.copyOf(fingerData.ISOTemplate(), fingerData.ISOTemplate().length);
						hide_rd_btn();

						progressDialog.dismiss();

						String s = "\nQuality: " + fingerData.Quality()
								+ "\nNFIQ: " + fingerData.Nfiq()
								+ "\nWSQ Compress Ratio: " + fingerData.WSQCompressRatio()
								+ "\nImage Dimensions (inch): "+ fingerData.InWidth() + "\" X "+ fingerData.InHeight() + "\""
								+ "\nImage Area (inch): " + fingerData.InArea() + "\""
								+ "\nResolution (dpi/ppi): " + fingerData.Resolution()
								+ "\nGray Scale: " + fingerData.GrayScale()
								+ "\nBits Per Pixal: " + fingerData.Bpp()
								+ "\nWSQ Info: " + fingerData.WSQInfo();

					}
				} catch (Exception ex) {
				}
			}
		}).start();
	}



	/**
	 * Stops a running AutoCapture and ignores any exception it throws.
	 */
	private void StopCapture() {
		try {
			mfs100.StopAutoCapture();

		} catch (Exception ex) {
		}
	}


}

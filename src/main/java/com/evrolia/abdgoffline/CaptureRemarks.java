/*
 * Lets an operator look up a beneficiary account in the local database by pension id or account
 * number, pick a remark type, and record it as a transaction that also changes the account's
 * blocked status. Every remark type except death is written after a plain yes/no dialog. The death
 * remark first needs a fingerprint capture and a verification, driven by a progress dialog and a
 * Handler whose message codes chain capture, verify and the final database write. Two USB
 * fingerprint SDKs are handled: mUsbReceiver and FindDeviceAndRequestPermission track attach,
 * detach and permission and set mDevice. The vendor and product ids of mDevice later choose which
 * SDK captures and verifies. The account lookup fills shared fields (is_blocked, bo_code,
 * pensionId) that the later steps read.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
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
 * Acts as the click listener for every control on the screen and as the callback target for both
 * SDKs: MFS100Event for attach and detach, FM220_Scanner_Interface for capture, match and
 * progress.
 */
@SuppressLint("NewApi")
public class CaptureRemarks extends Activity implements View.OnClickListener,MFS100Event,FM220_Scanner_Interface{
	Context mContext;
	DBAdapter db;
	SharedPreferences settings;
	ProgressDialog progressDialog;
	CheckConnection conn_obj;
	Handler mHandler;
	/**
	 * inputType holds "Pension" or "UID" and decides which of pensionId or UID the Submit button
	 * fills; the other one is set to empty. All three are static, so every instance of the class
	 * shares them.
	 */
	public static String inputType,pensionId,UID;
	public Context mcontext;
	/**
	 * transType and BlockedStatus are always set together by the remark radio buttons, e.g. "FPM"
	 * with "F"; updateTransaction writes both.
	 */
	String transType;
	String BlockedStatus;
	/**
	 * Copied from column 4 of the account lookup; the Proceed button refuses to continue when it
	 * is "D" or "Y".
	 */
	String is_blocked;
	String aadharNo;
	String userId;
	File destination;
	/**
	 * Set by ValidateBeneficiaryAccountInfo from column 5 of the lookup and written into every
	 * transaction row.
	 */
	public static String bo_code,attendanceResponse;
	private FingerData lastCapFingerData = null;
	ScannerAction scannerAction = ScannerAction.Capture;
	/**
	 * t1 holds the first FM220 template of a capture round and t2 any later one. Setting t1 back
	 * to null starts a new round.
	 */
	public static byte[] t1, t2;
	private UsbDeviceConnection conn;
	private int counter;
	private int connectrtn;
	private UsbDevice fm220Device;
	int timeout = 10000;
	private boolean isCaptureRunning = false;
	MFS100 mfs100 = null;
	String Dev_Name = "NoDev";
	public static byte[] fingerprint_data = null;
	byte[] fingerprint_for_compare_first = null;
	byte[] fingerprint_for_compare_second = null;
	byte[] rawdata;
	byte[] Enroll_Template;
	byte[] Verify_Template;
	byte[] Iso_19794_2_Template;
	int StopClick = 0;
	int busy = 1;
	Bitmap bi_view = Bitmap.createBitmap(316, 354, Bitmap.Config.ALPHA_8);

	PendingIntent mPermissionIntent = null;

	long gbldevice = 0;
	int gblquality = 0;

	String fileName = "";
	String imageEncoded = "";
	String Storagepath = Environment.getExternalStorageDirectory().getPath()
			+ "/MFS100/";

	/**
	 * The same string is used for the PendingIntent and for the IntentFilter; if they differed,
	 * the permission result would never reach mUsbReceiver.
	 */
	final String ACTION_USB_PERMISSION = "com.evrolia.abdg.fragment.USB_PERMISSION";

	final int U_LEFT = -41;
	final int U_RIGHT = -42;
	final int U_UP = -43;
	final int U_DOWN = -44;

	/**
	 * 0x2F00 is the no-finger bit 0x2000 plus the four direction bits 0x100 | 0x200 | 0x400 |
	 * 0x800 = 0x0F00.
	 */
	final int U_POSITION_CHECK_MASK = 0x2F00;
	final int U_POSITION_NO_FP = 0x2000;      // No Finger
	final int U_POSITION_TOO_LOW = 0x100;      // too low
	final int U_POSITION_TOO_TOP = 0x200;     // too top
	final int U_POSITION_TOO_RIGHT = 0x400;   // too right
	final int U_POSITION_TOO_LEFT = 0x800;    // too left
	/**
	 * The combined positions are ORs of single bits: 0x500 = TOO_LOW 0x100 | TOO_RIGHT 0x400, and
	 * 0xA00 = TOO_TOP 0x200 | TOO_LEFT 0x800.
	 */
	final int U_POSITION_TOO_LOW_RIGHT = 0x500;   	// too low & too right
	final int U_POSITION_TOO_LOW_LEFT = 0x900;		// too low & too left
	final int U_POSITION_TOO_TOP_RIGHT = 0x600;		// too top & too right
	final int U_POSITION_TOO_TOP_LEFT = 0xA00;		// too top & too left
	final int U_POSITION_OK = 0x0;            // Position OK
	/**
	 * 0xE0 = 0x20 | 0x40 | 0x80, so LITTLE_LIGHT 0x60 is the TOO_DARK and TOO_LIGHT bits together.
	 */
	final int U_DENSITY_CHECK_MASK = 0xE0;
	final int U_DENSITY_TOO_DARK = 0x20;      // too dark
	final int U_DENSITY_TOO_LIGHT = 0x40;     // too light
	final int U_DENSITY_LITTLE_LIGHT = 0x60;
	final int U_DENSITY_AMBIGUOUS = 0x80;     // ambiguous
	/**
	 * As Java ints these hex literals are negative: 0xFFFFFFE1 is -31 and 0xFFFFFFE0 is -32.
	 */
	final int U_INSUFFICIENT_FP = 0xFFFFFFE1;  // FP is insufficient for extracting
	final int U_NOT_YET = 0xFFFFFFE0;
	// Quality of extraction
	final int U_CLASS_A = 0x41;               // Very good
	final int U_CLASS_B = 0x42;               // Good
	final int U_CLASS_C = 0x43;               // Normal
	final int U_CLASS_D = 0x44;               // Very bad
	final int U_CLASS_E = 0x45;               // Very very bad
	final int U_CLASS_R = 0x52;               // Counterfeit FP

	private byte[] bMapArray = new byte[308278];
	private byte[] minu_code1 = new byte[512];
	private byte[] minu_code2 = new byte[512];
	private int SnapBusy = 0;

	private enum ScannerAction {
		Capture, Verify
	}

	/**
	 * Walks the attached USB devices and stops at the first one matching either id list. The
	 * MFS100 match sets Dev_Name and mDevice and returns 0. The FM220 match asks for permission
	 * and returns -1, as does a search with no match.
	 */
	int FindDeviceAndRequestPermission() {
		HashMap<String, UsbDevice> deviceList = mManager.getDeviceList();
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
		while (deviceIterator.hasNext()) {
			UsbDevice device = deviceIterator.next();
			long productid = device.getProductId();
			long vendorid = device.getVendorId();
			// Mantra scanner
			if (vendorid == 1204 && (productid == 34323 || productid == 4101)) {
				Dev_Name = "Mantra";
				mDevice = device;
				return 0;
			} else if ((productid == 33312 && vendorid == 3018)
					|| (productid == 33312 && vendorid == 2873)|| (productid == 33296 && vendorid == 2873)) {
				// FM220 scanner: ask for USB permission, handled in mUsbReceiver
				fm220Device = device;
				// This local PendingIntent hides the field of the same name. The grant or denial
				// arrives later, asynchronously, in mUsbReceiver's ACTION_USB_PERMISSION branch,
				// and that branch initializes the FM220.
				PendingIntent mPermissionIntent = PendingIntent.getBroadcast(
						mcontext, 0, new Intent(ACTION_USB_PERMISSION), 0);
				mManager.requestPermission(fm220Device, mPermissionIntent);
				// mDevice is not set here for the FM220; it is only set when the permission
				// broadcast arrives.
				break;
			}
		}
		return -1;
	}

	UsbManager mManager;
	UsbDevice mDevice;
	private UsbInterface usbIf;
	UsbInterface mInterface;
	UsbDeviceConnection mDeviceConnection;
	UsbEndpoint epIN;
	UsbEndpoint epOUT;
	UsbEndpoint ep2IN;
	/**
	 * Handles three actions: attach re-runs the device search, detach releases the scanner, and
	 * the permission result initializes an FM220 once access is granted.
	 */
	BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Keeps the most recent broadcast in a field; the attach branch reads its device extra
			// from it.
			startek_action = intent;
			if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) { 
				// Clearing t1 makes the next FM220 scan count as the first template of a round.
				t1 = null;
				attachedDevice = startek_action
						.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				// Re-scans every attached device rather than only the one in the extra, so the
				// first match in the device list wins.
				FindDeviceAndRequestPermission();
			}

			else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {

				UsbDevice device = intent
						.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				// The removed scanner is released, so no later capture uses it.
				mDevice = null;
				int pid = device.getProductId();
				int vid = device.getVendorId();

				// This FM220 list has four id pairs, one more (pid 33317 with vid 3018) than the
				// lists in FindDeviceAndRequestPermission and Loaddata.
				if (((pid==33312 && vid==3018) || (pid == 33312 && vid ==2873)
						|| (pid == 33317 && vid ==3018) || (pid == 33296 && vid ==2873))) {
					FM220SDK.unInitFM220();
				} else if (pid == 34323 && vid == 1204 || pid == 4101
						&& vid == 1204) {
					// An MFS100 detach only resets busy and Dev_Name here; its SDK also gets
					// OnDeviceDetached, which uninitializes it.
					busy = 0;
					Dev_Name = "Mantra";
				}
			} else if (ACTION_USB_PERMISSION.equals(action)) {
				// Inside the anonymous class, this is the receiver object, so the lock is held on
				// the receiver.
				synchronized (this) {
					UsbDevice device = intent
							.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					// mDevice is assigned before the grant check, so it holds the device even when
					// permission is denied.
					mDevice = device;
					if (intent.getBooleanExtra(
							UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						if (device != null) {
							int pid = device.getProductId();
							int vid = device.getVendorId();
							if (((pid==33312 && vid==3018) || (pid == 33312 && vid ==2873)
									|| (pid == 33317 && vid ==3018) || (pid == 33296 && vid ==2873))) {
								// Only a granted FM220 is initialized here; a toast reports the
								// result or its error text.
								fm220_Init_Result res = FM220SDK.InitScannerFM220(
										mManager, device, "");
								if (res.getResult()) {
									Toast.makeText(getApplicationContext(),
											"FM220 Ready", Toast.LENGTH_LONG)
											.show();
								} else {
									Toast.makeText(
											getApplicationContext(),
											"Error :-" + res.getError(),
											Toast.LENGTH_LONG).show();
								}
							}
						}
					} else {
						Toast.makeText(context, "Permission Denied",
								Toast.LENGTH_LONG).show();
					}
				}
			}

		}
	};
	public Intent startek_action;

	UsbDevice attachedDevice;
	boolean oldDevType;
	private acpl_FM220_SDK FM220SDK;

	@SuppressLint("HandlerLeak")
	private void Loaddata(final String methodName){
		// Every call builds a new dialog and a new handler and replaces both fields, so the
		// handler only ever dismisses the dialog that is current when its message arrives.
		progressDialog = new ProgressDialog(this);
		// Maps message codes from the capture and verify threads to actions. Any message first
		// dismisses the progress dialog, then 510 writes the transaction, 500 starts verification,
		// and the other codes show an alert.
		mHandler = new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				if(progressDialog.isShowing())
					progressDialog.dismiss();
				// Codes 13, 1, 2, 3 and 10 are tested with separate ifs, and the rest with one
				// else-if chain starting at 4. Since what holds a single value, at most one branch
				// runs.
				if(msg.what==13){
					AlertDialogs("Information!!", WebserviceCall.serverErrorMsg);
				}
				if(msg.what==1){
					System.out.println("*******Certificate not found********"); 
					AlertDialogs("Information!!", "Certificate not found");
				}
				if(msg.what==2){
					System.out.println("*******Hmac Encryption Failed********");
					AlertDialogs("Information!!", "Hmac Encryption Failed");
				}
				if(msg.what==3){
					System.out.println("********Hmac Error*********");
					AlertDialogs("Information!!", "Hmac Error");
				}
				if(msg.what==10){
					System.out.println("*******Time out********");
					AlertDialogs("Information!!", "Time Out, Please Try Again!");
				}
				if(msg.what==4){
					System.out.println("********Session Key Generation Error************");
					AlertDialogs("Information!!", "Session Key Generation Error");
				}else if(msg.what==7){
					System.out.println("********Exception Raised************");
					AlertDialogs("Information!!", "Exception Raised");
				}else if(msg.what==510){
					updateTransaction();
				}else if(msg.what==500){
					// Re-entering Loaddata with "Verify" replaces mHandler and progressDialog with
					// new ones for the verification step.
					Loaddata("Verify");
				}else if(msg.what==501){
					AlertDialogs("Information!!","Failed to Capture FPdata");
				}else if(msg.what==502){
					AlertDialogs("Information!!","FPdata not Available for this user");
				}else if(msg.what==503){
					System.out.println("*******Time out********");
					AlertDialogs("Information!!", "Time Out, Please Try Again!");
				}else if(msg.what==512){
					AlertDialogs("Information!!", "Biometric Mismatch");
				}
			}
		};
		progressDialog.setCancelable(false);
		if(methodName.equalsIgnoreCase("BiometricFunction")){
			String msg = "Place your finger on Sensor.";
			progressDialog.setMessage(msg);
			if(!progressDialog.isShowing())
				progressDialog.show();
			// mDevice is set when a scanner is found or its permission arrives. While it is still
			// null, getProductId throws and the catch below reports that no device is connected.
			try {
				int pid = mDevice.getProductId();
				int vid = mDevice.getVendorId();
				// A capture on these FM220 ids is asynchronous; its result arrives in
				// ScanCompleteFM220, which starts verification itself.
				if (((pid==33312 && vid==3018) || (pid == 33312 && vid ==2873) || (pid == 33296 && vid ==2873))) {
					// Cleared so that ScanCompleteFM220 treats the coming template as the first
					// one and starts Verify.
					t1=null;
					FM220SDK.CaptureFM220(2, true, false);
				}else{
					// Any other device is captured by FPCaptureThread, which gets mHandler and
					// reports back through message codes such as 500 or 501.
					new FPCaptureThread(mcontext,mHandler,"EnrollFMR",gbldevice,"CR",mfs100).start();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
				if(progressDialog.isShowing())
					progressDialog.dismiss();
				AlertDialogs("Information!!", "Device not connected, Check your Device Connection");
			}
		}else if(methodName.equalsIgnoreCase("Verify")){
			progressDialog.setMessage("Verifying..... Please Wait");
			if(!progressDialog.isShowing())
				progressDialog.show();
			// Applies the same id test as the capture branch to choose the Verify constructor.
			// FM220 gets connectrtn and FM220SDK; the other SDK gets gbldevice and mfs100. Both
			// read the static pensionId.
			int pid = mDevice.getProductId();
			int vid = mDevice.getVendorId();
			if (((pid==33312 && vid==3018) || (pid == 33312 && vid ==2873) || (pid == 33296 && vid ==2873))){
				new Verify(CaptureRemarks.this,mHandler,pensionId,"USER",connectrtn,FM220SDK).start();
			}else{
				new Verify(CaptureRemarks.this,mHandler,pensionId,"USER",gbldevice,mfs100).start();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.captureremarks);
		mContext = this;
		db = new DBAdapter(this);
		// Both panels start hidden; the account panel appears only after a successful lookup.
		findViewById(R.id.CaptureRemarks_AccountdetailsLL).setVisibility(View.GONE);
		findViewById(R.id.CaptureRemarks_ReasonsLL).setVisibility(View.GONE);
		// Pension id is the default lookup mode until the operator picks the other option.
		inputType = "Pension";
		findViewById(R.id.CaptureRemarks_AadharNoEt).setOnClickListener(this);
		findViewById(R.id.CaptureRemarks_pensionId).setOnClickListener(this);
		findViewById(R.id.CaptureRemarks_aadharNo).setOnClickListener(this);
		findViewById(R.id.CaptureRemarks_SubmitBtn).setOnClickListener(this);
		findViewById(R.id.CaptureRemarks_ProccedIv).setOnClickListener(this);
		findViewById(R.id.CaptureRemarks_CanceIvl).setOnClickListener(this);
		findViewById(R.id.CaptureRemarks_FPMRd).setOnClickListener(this);
		findViewById(R.id.CaptureRemarks_TMGRd).setOnClickListener(this);
		findViewById(R.id.CaptureRemarks_PMGRd).setOnClickListener(this);
		findViewById(R.id.CaptureRemarks_DTHRd).setOnClickListener(this);
		findViewById(R.id.CaptureRemarks_RemarkSubmitIv).setOnClickListener(this);
		findViewById(R.id.CaptureRemarks_RemarkCanceIv).setOnClickListener(this);

		mcontext = this;
		getCacheDir();

		// The return value is not checked, so a failed mkdirs leaves the screen running without
		// the folder.
		CaptureRemarks.createDirIfNotExists(Storagepath);

		mManager = (UsbManager) mcontext
				.getSystemService(Context.USB_SERVICE);
		mPermissionIntent = PendingIntent.getBroadcast(mcontext, 0,new Intent(ACTION_USB_PERMISSION), 0);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_USB_PERMISSION);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		// The receiver is registered before the device search below, so the permission result that
		// the search requests can be received.
		registerReceiver(mUsbReceiver, filter);
		FindDeviceAndRequestPermission();
	}
	@Override
	public void onStart() {
		super.onStart();

		// The first onStart only creates the MFS100 object. Later starts re-initialize the
		// scanner, but only when Dev_Name was set to "Mantra" by a device search or detach.
		if (mfs100 == null) {
			mfs100 = new MFS100(this);
			mfs100.SetApplicationContext(this);
		} else {
			if (Dev_Name.equalsIgnoreCase("Mantra")) {
				InitScanner();
			}
		}

			// FM220

			 oldDevType = this
					.getSharedPreferences("last_FM220_type", 0).getBoolean("FM220type",
						true);
			 // FM220SDK is rebuilt on every onStart, using the device-type flag stored under
			 // "last_FM220_type"/"FM220type" (true when missing).
			 FM220SDK = new acpl_FM220_SDK(getApplicationContext(),this,oldDevType);     
			 msg("onStart :: " + FM220SDK);
	}

	private void InitScanner() {
		try {
			// A return of 0 counts as success; on success the serial, make, model and certificate
			// are read into a string. Any exception from the SDK becomes a toast instead of a
			// crash.
			int ret = mfs100.Init();
			if (ret == 0) {
				String deviceInfo = "Serial: " + mfs100.GetDeviceInfo().SerialNo()
						+ " Make: " + mfs100.GetDeviceInfo().Make()
						+ " Model: " + mfs100.GetDeviceInfo().Model()
						+ "\nCertificate: " + mfs100.GetCertification();
			}
		} catch (Exception ex) {
			Toast.makeText(this, "Init failed, unhandled exception",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Returns true only when there is an active network and it reports connected; no active
	 * network returns false.
	 */
	public static boolean isNetworkAvailable(Context context) 
	{
		Log.d("network", "checking if network available");
		ConnectivityManager connectivityManager = 
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = connectivityManager.getActiveNetworkInfo();

		Log.d("network", "net object is............."+net);
		
		if (net!=null) {
			if(net!=null && net.isConnected())
			{
				return true;
			}
			else
			{
				return false;
			}   

		} else
			return false;
	}
	public void AlertDialogs(String title,String msg){
		AlertDialog.Builder adb=new AlertDialog.Builder(this);
		adb.setTitle(title);
		adb.setMessage(msg);
		// AlertDialog closes itself after a button click, so an empty listener is enough for the
		// Ok button.
		adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		adb.show();
	}
	
	/**
	 * Expects the lookup's column order: 0 acct_no, 1 pension_id, 2 name, 3 balance, 4 is_blocked.
	 * A list with fewer than five entries would throw here.
	 */
	private void showBenificiaryAccountInformation(ArrayList<String> data) {
		findViewById(R.id.CaptureRemarks_AccountdetailsLL).setVisibility(View.VISIBLE);
		findViewById(R.id.CaptureRemarks_ReasonsLL).setVisibility(View.GONE);
		((TextView)findViewById(R.id.CaptureRemarks_accNoSetTv)).setText(data.get(0));
		((TextView)findViewById(R.id.CaptureRemarks_nameSetTv)).setText(data.get(2));
		((TextView)findViewById(R.id.CaptureRemarks_balanceSetTv)).setText(data.get(3));
		((TextView)findViewById(R.id.CaptureRemarks_pensionIdSetTv)).setText(data.get(1));
		is_blocked = data.get(4);
		ScrollView sv = (ScrollView) findViewById(R.id.CaptureRemarks_scrollView);
		sv.scrollTo(0, sv.getBottom());
	}
	
	/**
	 * Reads account, amount and pension id back from the displayed views rather than from the
	 * database. It then inserts a transaction row, sets the account's blocked flag and advances
	 * the sequence, all inside one open/close of the database.
	 */
	protected void updateTransaction() {
		String accountNo = ((TextView)findViewById(R.id.CaptureRemarks_accNoSetTv)).getText().toString();
		String withdrawAmnt = ((TextView)findViewById(R.id.CaptureRemarks_balanceSetTv)).getText().toString();
		String pensionId = ((TextView)findViewById(R.id.CaptureRemarks_pensionIdSetTv)).getText().toString();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String createdDate = sdf.format(c.getTime());
		db.open();
		String seq_no = db.getSingleValue("select seq_no from SQUENCE_GENERATOR where service_id='BK'");
		// For example, a stored seq_no of "17" gives the transaction id "BlockID17".
		String trans_id = "BlockID"+seq_no;
		ContentValues contentValues = new ContentValues();
		contentValues.put("trans_id",trans_id);
		contentValues.put("acct_no", accountNo);
		contentValues.put("pension_id",pensionId);
		// The amount written is the whole balance shown for the account.
		contentValues.put("amount", withdrawAmnt);
		contentValues.put("trans_type",transType);
		contentValues.put("bo_code", bo_code);
		// "N" marks the row as not yet synced.
		contentValues.put("is_sync","N");
		contentValues.put("payment_mode", "NA");
		contentValues.put("trans_date",createdDate); 
		contentValues.put("updated_by",HomeData.UserId);  
		contentValues.put("remarks","Remarks");
		db.insertTableDate("SSP_TRANSACTION_DETAILS",contentValues);
		// Stores the letter chosen with the remark (F, M, P or D) on the account, so a "D" account
		// is later refused by the Proceed button.
		db.execSQL("update SSP_MASTER_DATA set is_blocked='"+BlockedStatus+"' where acct_no='"+accountNo+"'");
		// The increment comes after the insert, so the next call reads 18 in the example above and
		// gets a new id.
		db.execSQL("update SQUENCE_GENERATOR set seq_no=seq_no+1 where service_id='BK'");
		db.close();
		String message = null;
		// When transType matches none of the four codes, message stays null and the alert shows no
		// text.
		if(transType.equals("FPM"))
			message = "FP Mismatch Remarks Captured";
		else if(transType.equals("TMG"))
			message = "Temporary Migration Remarks Captured";
		else if(transType.equals("PMG"))
			message = "Permanent Migration Remarks Captured";
		else if(transType.equals("DTH"))
			message = "Due to Death this Account is blocked";
		AlertDialogs("Confirmation!!", message);
	}

	@Override
	public void onClick(View v) {
		// Each control is dispatched by its view id. The lookup-mode and cancel cases clear the
		// input and hide the panels, so stale account data is never left on screen.
		switch (v.getId()) {
		case R.id.CaptureRemarks_pensionId:
			inputType = "Pension";
			((EditText)findViewById(R.id.CaptureRemarks_AadharNoEt)).setText("");
			findViewById(R.id.CaptureRemarks_AccountdetailsLL).setVisibility(View.GONE);
			findViewById(R.id.CaptureRemarks_ReasonsLL).setVisibility(View.GONE);
			break;

		case R.id.CaptureRemarks_aadharNo:
			inputType = "UID";
			((EditText)findViewById(R.id.CaptureRemarks_AadharNoEt)).setText("");
			findViewById(R.id.CaptureRemarks_AccountdetailsLL).setVisibility(View.GONE);
			findViewById(R.id.CaptureRemarks_ReasonsLL).setVisibility(View.GONE);
			break;

		case R.id.CaptureRemarks_AadharNoEt:
			((EditText)findViewById(R.id.CaptureRemarks_AadharNoEt)).setText("");
			findViewById(R.id.CaptureRemarks_AccountdetailsLL).setVisibility(View.GONE);
			findViewById(R.id.CaptureRemarks_ReasonsLL).setVisibility(View.GONE);
			break;
			
		case R.id.CaptureRemarks_SubmitBtn:
			String data = ((EditText)findViewById(R.id.CaptureRemarks_AadharNoEt)).getText().toString();
			// An empty entry prompts for the value of the current mode and skips the lookup.
			if(data.equalsIgnoreCase("")){
				if(inputType.equalsIgnoreCase("UID"))
					AlertDialogs("Information!!", "Please Enter Account Number");
				else
					AlertDialogs("Information!!", "Please Enter PensionId");
			}else{
				// Exactly one of UID and pensionId is left non-empty, which is how
				// ValidateBeneficiaryAccountInfo picks its column.
				if(inputType.equalsIgnoreCase("UID")){
					UID = data;
					pensionId = "";
				}
				else{
					pensionId = data;
					UID = "";
				}
				ValidateBeneficiaryAccountInfo(pensionId,UID);
			}
			break;

		case R.id.CaptureRemarks_ProccedIv:
			// "D" and "Y" accounts stop here with a message and keep the account panel visible.
			if(is_blocked.equals("D")){
				AlertDialogs("Information!!", "Due Death of Pensioner this account was blocked");
				((EditText)findViewById(R.id.CaptureRemarks_AadharNoEt)).setText("");
				findViewById(R.id.CaptureRemarks_AccountdetailsLL).setVisibility(View.VISIBLE);
				findViewById(R.id.CaptureRemarks_ReasonsLL).setVisibility(View.GONE);
			}else if(is_blocked.equals("Y")){
				AlertDialogs("Information!!", "Due to NotPaid this account was blocked");
				((EditText)findViewById(R.id.CaptureRemarks_AadharNoEt)).setText("");
				findViewById(R.id.CaptureRemarks_AccountdetailsLL).setVisibility(View.VISIBLE);
				findViewById(R.id.CaptureRemarks_ReasonsLL).setVisibility(View.GONE);
			}else{
				String totalAmnt = ((TextView)findViewById(R.id.CaptureRemarks_balanceSetTv)).getText().toString();
				// Only the exact strings "" and "0" count as low balance; a value such as "0.00"
				// goes on to the remarks panel.
				if(totalAmnt.equals("") || totalAmnt.equals("0")){
					AlertDialogs("Information!!", "Due to low balance you can't capture the remarks");
					((EditText)findViewById(R.id.CaptureRemarks_AadharNoEt)).setText("");
					findViewById(R.id.CaptureRemarks_AccountdetailsLL).setVisibility(View.GONE);
					findViewById(R.id.CaptureRemarks_ReasonsLL).setVisibility(View.GONE);
				}else
					showRemarks();
			}
			break;

		case R.id.CaptureRemarks_CanceIvl:
			((EditText)findViewById(R.id.CaptureRemarks_AadharNoEt)).setText("");
			findViewById(R.id.CaptureRemarks_AccountdetailsLL).setVisibility(View.GONE);
			findViewById(R.id.CaptureRemarks_ReasonsLL).setVisibility(View.GONE);
			break;

		// The four radio buttons each set a remark code and its block letter: FPM/F, TMG/M, PMG/P,
		// DTH/D.
		case R.id.CaptureRemarks_FPMRd:
			transType = "FPM";
			BlockedStatus = "F";
			break;

		case R.id.CaptureRemarks_TMGRd:
			transType = "TMG";
			BlockedStatus = "M";
			break;

		case R.id.CaptureRemarks_PMGRd:
			transType = "PMG";
			BlockedStatus = "P";
			break;

		case R.id.CaptureRemarks_DTHRd:
			transType = "DTH";
			BlockedStatus = "D";
			break;

		case R.id.CaptureRemarks_RemarkSubmitIv:
			MakeTransaction();
			break;

		// Unlike the other cancel, this one returns to the account panel instead of hiding
		// everything.
		case R.id.CaptureRemarks_RemarkCanceIv:
			((EditText)findViewById(R.id.CaptureRemarks_AadharNoEt)).setText("");
			findViewById(R.id.CaptureRemarks_AccountdetailsLL).setVisibility(View.VISIBLE);
			findViewById(R.id.CaptureRemarks_ReasonsLL).setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * transType is "" right after showRemarks, so nothing is written until a radio button is
	 * chosen. Non-death remarks are saved after a yes/no dialog with no fingerprint; the death
	 * remark goes through verifyWithBPM.
	 */
	protected void MakeTransaction() {
		if(transType.equals(""))
			AlertDialogs("Information!!", "Please Select Remark Type");
		else{
			String message = null;
			if(transType.equals("FPM"))
				message = "Are you sure to capture remarks as FP Mismatch";
			else if(transType.equals("TMG"))
				message = "Are you sure to capture remarks as Temporary Migration";
			else if(transType.equals("PMG"))
				message = "Are you sure to capture remarks as Permanent Migration";
			else if(transType.equals("DTH")){
				message = "Are you sure to block this account? if yes please swipe BPM fingers";
				verifyWithBPM(message);
				// Returns early so the plain dialog below is not shown; for DTH, updateTransaction
				// only runs after capture and verification.
				return;
			}
			((EditText)findViewById(R.id.CaptureRemarks_AadharNoEt)).setText("");
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.alertdialog);
			dialog.setCancelable(false);
			final Animation shake = AnimationUtils.loadAnimation(this,
					R.anim.zoom_out); 
			TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
			TextView titleTv = (TextView) dialog.findViewById(R.id.alert_titleTv);
			msgTv.setText(message);
			titleTv.setText("Confirmation!!");

			Button yes = (Button) dialog.findViewById(R.id.ok_button);
			Button no = (Button) dialog.findViewById(R.id.no_button);
			no.setVisibility(View.VISIBLE);
			yes.startAnimation(shake);
			no.startAnimation(shake);

			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					findViewById(R.id.CaptureRemarks_AccountdetailsLL).setVisibility(View.GONE);
					findViewById(R.id.CaptureRemarks_ReasonsLL).setVisibility(View.GONE);
					// Yes writes the transaction straight away; updateTransaction reads the
					// account views, which are still filled although the panels are hidden.
					updateTransaction();
				}
			});

			if(!dialog.isShowing())
				dialog.show();
		}
	}
	
	/**
	 * Uses the same custom dialog layout as MakeTransaction, but yes starts a fingerprint capture
	 * instead of writing. Both buttons hide the panels first.
	 */
	private void verifyWithBPM(String message) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.alertdialog);
		dialog.setCancelable(false);
		final Animation shake = AnimationUtils.loadAnimation(this,R.anim.zoom_out); 
		TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
		TextView titleTv = (TextView) dialog.findViewById(R.id.alert_titleTv);
		msgTv.setText(message);
		titleTv.setText("Confirmation!!");

		Button yes = (Button) dialog.findViewById(R.id.ok_button);
		Button no = (Button) dialog.findViewById(R.id.no_button);
		no.setVisibility(View.VISIBLE);
		// Only the yes button is given the zoom animation here.
		yes.startAnimation(shake);

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.CaptureRemarks_AccountdetailsLL).setVisibility(View.GONE);
				findViewById(R.id.CaptureRemarks_ReasonsLL).setVisibility(View.GONE);
				dialog.dismiss();
			}
		});
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.CaptureRemarks_AccountdetailsLL).setVisibility(View.GONE);
				findViewById(R.id.CaptureRemarks_ReasonsLL).setVisibility(View.GONE);
				dialog.dismiss();
				captureFPS();
			}
		});

		if(!dialog.isShowing())
			dialog.show();
	}
	
	/**
	 * Starts the biometric chain: capture, then Verify, then the handler's 510 case calls
	 * updateTransaction.
	 */
	protected void captureFPS() {
		Loaddata("BiometricFunction");
	}
	/**
	 * Unchecks all four radio buttons and sets transType to "", so a remark chosen for an earlier
	 * account cannot carry over.
	 */
	private void showRemarks() {
		findViewById(R.id.CaptureRemarks_AccountdetailsLL).setVisibility(View.GONE);
		findViewById(R.id.CaptureRemarks_ReasonsLL).setVisibility(View.VISIBLE);
		((RadioButton)findViewById(R.id.CaptureRemarks_FPMRd)).setChecked(false);
		((RadioButton)findViewById(R.id.CaptureRemarks_TMGRd)).setChecked(false);
		((RadioButton)findViewById(R.id.CaptureRemarks_PMGRd)).setChecked(false);
		((RadioButton)findViewById(R.id.CaptureRemarks_DTHRd)).setChecked(false);
		transType = "";
	}
	
	/**
	 * Looks the account up with a bound parameter. The empty one of UID and pensionId picks the
	 * column: empty UID searches pension_id, otherwise acct_no.
	 */
	private void ValidateBeneficiaryAccountInfo(String pensionId, String UID) {
		db.open();
		// The UID mode looks the entered account number up; the other mode the pension id.
		String query = "SELECT acct_no,pension_id,name,balance,is_blocked,bo_code from SSP_MASTER_DATA where "+(UID.equals("")?"pension_id":"acct_no")+"=?;";
		Cursor data = db.getTableDataCursor(query, new String[]{UID.equals("")?pensionId:UID});
		ArrayList<String> details = new ArrayList<String>();
		// Only the first row is used when several accounts match.
		if(data.getCount()> 0){
			if (data.moveToFirst()){
				details = new ArrayList<String>();
				details.add(data.getString(0));
				details.add(data.getString(1));
				details.add(data.getString(2));
				details.add(data.getString(3));
				details.add(data.getString(4));
				// bo_code is a static field, so the latest lookup sets it for every later
				// transaction.
				bo_code=data.getString(5);
			}
			data.close();
			db.close();
			showBenificiaryAccountInformation(details);
		}else{
			// The same message is shown in both lookup modes, including when an account number was
			// entered.
			AlertDialogs("Information","Invalid Pension Id");
			data.close();
			db.close();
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

	@Override
	public void onDestroy() {
		// Both SDK shutdowns share one try, so an exception from the FM220 call skips the MFS100
		// uninit.
		try {
			FM220SDK.unInitFM220();
			mfs100api.MFS100Uninit(gbldevice);
		} catch (Exception e) {
		}
		// Unregistering has its own try so it runs even if the SDK shutdown failed.
		try{
			unregisterReceiver(mUsbReceiver);
		}catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Builds a log string from the MFS100 device information; it is called after a successful Init
	 * in OnDeviceAttached.
	 */
	private void showSuccessLog(String key) {
		String logData = "\nKey: " + key + "\nSerial: "
				+ mfs100.GetDeviceInfo().SerialNo() + " Make: "
				+ mfs100.GetDeviceInfo().Make() + " Model: "
				+ mfs100.GetDeviceInfo().Model() + "\nCertificate: "
				+ mfs100.GetCertification();
	}

	
	
	
	/**
	 * Returns true when the folder already exists or mkdirs creates it, and false only when
	 * creation fails.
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
	 * Reads the bytes row by row at index i * 316 + j and writes row i to bitmap row 353 - i, so
	 * the image is flipped vertically. For example, i = 0, j = 5 reads byte 5 and sets pixel (5,
	 * 353).
	 */
	public void WriteBmp316_354(byte[] bytearray, long width, long height) {
		int i, j, new_pixel;
		int red;
		int green;
		int blue;
		int pixelAlpha;
		Bitmap bi = Bitmap.createBitmap(316, 354, Bitmap.Config.RGB_565);

		for (i = 0; i < 354; i++) {
			for (j = 0; j < 316; j++) {
				pixelAlpha = 255;
				red = Color.red(bytearray[i * 316 + j]);
				green = Color.green(bytearray[i * 316 + j]);
				blue = Color.blue(bytearray[i * 316 + j]);

				new_pixel = Color.argb(pixelAlpha, red, green, blue);
				bi.setPixel(j, 353 - i, new_pixel);
			}
		}
	}

	public void ExtractISO(String isoName) {
		byte[] tmp_Template = new byte[2500];
		int ISO_Template_Size = mfs100api.MFS100ExtractISOTemplate(gbldevice,
				rawdata, tmp_Template);
		// Trims the 2500-byte buffer to the length the extractor returned; a return of 600 keeps
		// the first 600 bytes.
		Iso_19794_2_Template = Arrays.copyOf(tmp_Template,
				ISO_Template_Size);

		FileOutputStream output;
		try {
			// Writes to a fixed /sdcard/MFS100 path, not to Storagepath; a failure is only
			// printed.
			output = new FileOutputStream("/sdcard/MFS100/" + isoName + ".iso");
			output.write(Iso_19794_2_Template);
			output.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * MFS100 callback. Without permission it does nothing. With permission, one product id gets a
	 * firmware load and the other an Init, which on success builds the device log.
	 */
	@Override
	public void OnDeviceAttached(int vid, int pid, boolean hasPermission) {
		int ret;
		if (!hasPermission) {
			return;
		}
		if (vid == 1204 || vid == 11279) {
			if (pid == 34323) {
				mfs100.LoadFirmware();
			} else if (pid == 4101) {
				String key = "Without Key";
				ret = mfs100.Init();
				if (ret == 0) {
					showSuccessLog(key);
				}
			}
		}
	}

	@Override
	public void OnDeviceDetached() {
		// Releases the MFS100 through UnInitScanner when the SDK reports the scanner gone.
		UnInitScanner();
	}

	@Override
	public void OnHostCheckFailed(String err) {
	}

	@Override
	public void ScanCompleteFM220(final fm220_Capture_Result result) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FM220SDK.FM220Initialized();
				if (result.getResult()) {
					result.getISO_Template();
					if(t1 == null)
					{
						t1 = result.getISO_Template();
						progressDialog.dismiss();
						// Verification reads the template from the static Verify.fingerprint_data,
						// so it must be set before Loaddata("Verify").
						Verify.fingerprint_data = t1;
						Loaddata("Verify");
					}
					else
						t2 = result.getISO_Template();
				} else {
					// A failed scan dismisses the dialog and shows the result in a toast; the
					// operator has to start the capture again.
					progressDialog.dismiss();
					msg("Please Try Again " + String.valueOf(result));
				}
			}
		});
		
	}
	
	@Override
	public void ScanMatchFM220(final fm220_Capture_Result result) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				msg("ScanMatch");
				if(FM220SDK.FM220Initialized())
					msg("scan Match  "+FM220SDK.FM220Initialized());
				if (result.getResult()) {
					msg("scan Match "+String.valueOf(result));

				} else {
					msg("scan Match "+String.valueOf(result));
					
				}
			}
		});
	}

	/**
	 * Every status toast gets the "Capture Status " prefix.
	 */
	public void msg(String msg){
		Toast.makeText(getApplicationContext(),"Capture Status " + msg,Toast.LENGTH_LONG).show();
	}
	
	/**
	 * lastCapFingerData is cleared only when UnInit returns 0; exceptions are logged rather than
	 * thrown.
	 */
	private void UnInitScanner() {
		try {
			int ret = mfs100.UnInit();
			if (ret != 0) {
			} else {
				lastCapFingerData = null;
			}
		} catch (Exception ex) {
			Log.e("UnInitScanner.EX", ex.toString());
		}
	}

	@Override
	public void ScannerProgressFM220(final boolean DisplayImage, final Bitmap ScanImage, final boolean DisplayText, final String statusMessage) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (DisplayText) {
					msg(DisplayText+"::"+statusMessage);
				}
				if (DisplayImage) {
					msg(statusMessage);
				}
			}
		});
	}

}

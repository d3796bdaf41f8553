/*
 * Finds a pensioner by id, checks the block flag and pay-order amount, then takes a fingerprint:
 * an enrolled pensioner is matched by Verify, and one without a SSP_FP_DATA_ENROLL row first has
 * fingers captured one position at a time. An MFS100 device captures on FPCaptureThread, and an
 * FM220 device reports to ScanCompleteFM220. Every outcome arrives as a message code in mHandler
 * and is routed by handleResult. Fields set by findPensioner, along with enrolRow, carry state
 * between clicks, and recordPayment relies on findPensioner having filled them.
 */
package com.evrolia.abdgoffline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolia.ssw_db.DBAdapter;
import com.mantra.mfs100.MFS100;
import com.mantra.mfs100.MFS100Event;
import com.pritetec.access_computech_fm220_sdk.FM220_Scanner_Interface;
import com.pritetec.access_computech_fm220_sdk.acpl_FM220_SDK;
import com.pritetec.access_computech_fm220_sdk.fm220_Capture_Result;
import com.pritetec.access_computech_fm220_sdk.fm220_Init_Result;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Pays a pensioner the amount of the pay order (SSP_MASTER_DATA.PO_AMOUNT). An enrolled pensioner
 * is verified against SSP_FP_DATA_ENROLL; a pensioner without fingers is enrolled first with the
 * finger positions and caps of the logged-in PDO. The payment is a trans_type 'W' row that
 * DataSync uploads later.
 */
@SuppressLint("HandlerLeak")
public class WithdrawalPage extends Activity implements View.OnClickListener, MFS100Event, FM220_Scanner_Interface {

	// Read and written by FPCaptureThread's "EnrollPEN" branch.
	public static ArrayList<String> fpArrayList = new ArrayList<String>();
	/**
	 * Templates captured so far in the current enrolment; its size is the index of the next
	 * position in positions.
	 */
	public static ArrayList<byte[]> fingerprintDataList = new ArrayList<byte[]>();
	public static ArrayList<byte[]> fingerprintDataList_new = new ArrayList<byte[]>();
	public static String allow_reEnroll = "N";
	public static byte[] Enroll_Template;
	/**
	 * enrolFM220 sets both before returning 500, and fingerCaptured reads them as the finger just
	 * taken.
	 */
	public static byte[] Enroll_RAW_Template;
	public static String bad_fing = "N";
	public static int quelity_count = 0;
	public static int nfiq_cnt = 0;
	public static Bitmap bmp_cap;

	static final String[] FINGERS = { "LEFT_LITTLE", "LEFT_RING", "LEFT_MIDDLE", "LEFT_INDEX", "LEFT_THUMB",
			"RIGHT_LITTLE", "RIGHT_RING", "RIGHT_MIDDLE", "RIGHT_INDEX", "RIGHT_THUMB" };
	/**
	 * Private action for the permission broadcast; mUsbReceiver listens for it along with attach
	 * and detach.
	 */
	final String ACTION_USB_PERMISSION = "com.evrolia.abdgoffline.WITHDRAWAL_USB_PERMISSION";

	DBAdapter db;
	ProgressDialog progressDialog;
	Handler mHandler;
	UsbManager mManager;
	UsbDevice mDevice;
	MFS100 mfs100;
	acpl_FM220_SDK FM220SDK;
	/**
	 * Both are passed as they are to the capture and verify threads; nothing here changes them
	 * from 0.
	 */
	long gbldevice = 0;
	int connectrtn = 0;
	String scannerModel = "NA";
	/**
	 * Filled by findPensioner for the pensioner on screen; masterRow is a where clause on that
	 * row's rowid, used for the later updates.
	 */
	String pensionId, acctNo, name, amount, balance, bo_code, masterRow;
	// Set while a pensioner is being enrolled: the positions to capture and the row being built.
	String[] positions;
	ContentValues enrolRow;
	/**
	 * Limits read from the PDO's row and passed to the MFS100 enrol thread.
	 */
	int qualityCap, nfiqCap, attemptCap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdrawal);
		db = new DBAdapter(this);
		findViewById(R.id.withdrawel_SubmitBtn).setOnClickListener(this);
		findViewById(R.id.accInfo_makePaymentIv).setOnClickListener(this);
		// Every capture and verify result arrives here: the progress dialog is dismissed first,
		// then handleResult acts on msg.what.
		mHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				handleResult(msg.what);
			}
		};
		mfs100 = new MFS100(this);
		mfs100.SetApplicationContext(this);
		FM220SDK = new acpl_FM220_SDK(getApplicationContext(), this,
				getSharedPreferences("last_FM220_type", 0).getBoolean("FM220type", true));
		mManager = (UsbManager) getSystemService(Context.USB_SERVICE);
		IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		// Registered before the device search so that a permission answer for a device found below
		// is received; onDestroy unregisters it.
		registerReceiver(mUsbReceiver, filter);
		FindDeviceAndRequestPermission();
	}

	static boolean isFM220(UsbDevice d) {
		int pid = d.getProductId(), vid = d.getVendorId();
		// Accepts only the three listed product/vendor id pairs; any other device is ignored by
		// this screen.
		return (pid == 33312 && vid == 3018) || (pid == 33312 && vid == 2873) || (pid == 33296 && vid == 2873);
	}

	static boolean isMantra(UsbDevice d) {
		return d.getVendorId() == 1204 && (d.getProductId() == 34323 || d.getProductId() == 4101);
	}

	/** A Mantra scanner is ready at once; an FM220 asks for USB permission (answered in mUsbReceiver). */
	void FindDeviceAndRequestPermission() {
		// The first matching device in iteration order wins; when none matches, mDevice stays null
		// and a payment click asks for a device.
		for (UsbDevice device : mManager.getDeviceList().values()) {
			if (isMantra(device)) {
				initScanner(device);
				return;
			} else if (isFM220(device)) {
				// initScanner runs later from mUsbReceiver once permission is granted; a refusal
				// leaves mDevice unset.
				mManager.requestPermission(device, PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0));
				return;
			}
		}
	}

	/** Keeps the scanner and its make, model and serial, which the payment row records. */
	void initScanner(UsbDevice device) {
		// mDevice is set only on a successful init; a nonzero MFS100 Init result leaves it unset,
		// so payment reports the device as not connected.
		if (isMantra(device) && mfs100.Init() == 0) {
			HomeData.fp_dev_name = "Mantra";
			HomeData.fp_dev_sNo = mfs100.GetDeviceInfo().SerialNo();
			scannerModel = mfs100.GetDeviceInfo().Model();
			mDevice = device;
		} else if (isFM220(device)) {
			// On failure the error is toasted and mDevice keeps its previous value.
			fm220_Init_Result res = FM220SDK.InitScannerFM220(mManager, device, "");
			if (!res.getResult()) {
				Toast.makeText(this, "Error :-" + res.getError(), Toast.LENGTH_LONG).show();
				return;
			}
			HomeData.fp_dev_name = "Startek";
			HomeData.fp_dev_sNo = res.getSerialNo();
			scannerModel = "FM220";
			mDevice = device;
		}
	}

	BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
				// A newly attached device restarts the search, so a scanner plugged in after the
				// screen opens is picked up.
				FindDeviceAndRequestPermission();
			} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
				// Detaching clears mDevice, whichever device left.
				mDevice = null;
			} else if (device != null && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
				initScanner(device);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdrawel_SubmitBtn:
			findViewById(R.id.withdrawel_benificiaryDetailsLL).setVisibility(View.GONE);
			// A new search drops any half-built enrolment, so the next payment click decides
			// afresh between verifying and enrolling.
			enrolRow = null;
			String id = ((EditText) findViewById(R.id.withdrawel_pensionIdEt)).getText().toString().trim();
			if (id.equals(""))
				AlertDialogs("Information!!", "Please Enter PensionId");
			else
				findPensioner(id);
			break;
		case R.id.accInfo_makePaymentIv:
			// A non-null enrolRow means an enrolment was stopped by an error dialog; the click
			// resumes at positions[fingerprintDataList.size()] instead of starting over.
			if (mDevice == null)
				AlertDialogs("Information!!", "Device not connected, Check your Device Connection");
			else if (enrolRow != null) {
				// Continues the enrolment with the finger still missing, with fresh attempts.
				FPCaptureThread.attempt = 0;
				capture();
			} else {
				// A row in SSP_FP_DATA_ENROLL chooses capture-then-verify; without one, enrolment
				// starts.
				if (row("select PENSION_ID from SSP_FP_DATA_ENROLL where PENSION_ID=?", pensionId) != null)
					capture();
				else
					startEnrolment();
			}
			break;
		default:
			break;
		}
	}

	/** The first row of sql with its ? placeholders bound to args, or null. */
	String[] row(String sql, String... args) {
		// Opens and closes the database on each call; every column is read as a string.
		String[] r = null;
		db.open();
		Cursor c = db.getTableDataCursor(sql, args);
		if (c.moveToFirst()) {
			r = new String[c.getColumnCount()];
			for (int i = 0; i < r.length; i++)
				r[i] = c.getString(i);
		}
		c.close();
		db.close();
		return r;
	}

	private void findPensioner(String id) {
		// Column order matters: p[4] is the block flag and p[7] the rowid that becomes masterRow.
		String[] p = row("select pension_id,acct_no,name,ifnull(PO_AMOUNT,''),ifnull(is_blocked,''),bo_code,balance,rowid"
				+ " from SSP_MASTER_DATA where pension_id=?", id);
		if (p == null) {
			AlertDialogs("Information!!", "Pension Id Not Found");
			return;
		}
		// The fields are filled before the checks, so they hold this pensioner even when a block
		// or a zero amount stops the payment.
		pensionId = id;
		acctNo = p[1];
		name = p[2];
		amount = p[3];
		bo_code = p[5];
		balance = p[6];
		masterRow = "rowid=" + p[7];
		// "D" and "Y" block the payment. num turns an empty or unparsable amount into zero, so ''
		// and 'abc' both mean nothing to pay.
		if (p[4].equals("D"))
			AlertDialogs("Information!!", "Due Death of Pensioner this account was blocked");
		else if (p[4].equals("Y"))
			AlertDialogs("Information!!", "Due to NotPaid this account was blocked");
		else if (num(amount).signum() <= 0)
			AlertDialogs("Information!!", "No Amount to Pay for this Pensioner");
		else {
			findViewById(R.id.withdrawel_benificiaryDetailsLL).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.accInfo_nameSetTv)).setText(name);
			((TextView) findViewById(R.id.accInfo_accNoSetTv)).setText(acctNo);
			((TextView) findViewById(R.id.accInfo_pensionIdSetTv)).setText(pensionId);
			((TextView) findViewById(R.id.accInfo_balanceSetTv)).setText(amount);
			ScrollView sv = (ScrollView) findViewById(R.id.withdrawel_scrollView);
			// Scrolls so the revealed details come into view.
			sv.scrollTo(0, sv.getBottom());
		}
	}

	/**
	 * Enrolment takes FP_ENRL_COUNT fingers at the FP_POS positions of the active PDO, with its
	 * QUALITY, NFIQ_VALUE and ATTEMPT_COUNT caps; the PDO's own fingers are refused (539).
	 */
	private void startEnrolment() {
		fpArrayList.clear();
		positions = null;
		// Columns 6 to 15 are the PDO's ten finger templates in FINGERS order, after the six
		// settings.
		String[] u = row("select USER_ID,ifnull(FP_ENRL_COUNT,'0'),ifnull(FP_POS,''),QUALITY,NFIQ_VALUE,ATTEMPT_COUNT,"
				+ TextUtils.join(",", FINGERS) + " from USER_DETAILS_MASTER where is_active='Y' and USER_ID=?",
				HomeData.UserId);
		if (u != null) {
			// With 'left_index, right_index,left_thumb' and FP_ENRL_COUNT 2, upper-casing, space
			// removal and the split give three names, and positions keeps LEFT_INDEX and
			// RIGHT_INDEX.
			String[] pos = u[2].toUpperCase().replace(" ", "").split(",");
			int n = num(u[1]).intValue();
			// A count of zero, a count beyond the listed positions, or a name outside FINGERS
			// leaves positions null, and enrolment is refused below.
			if (n > 0 && n <= pos.length && Arrays.asList(FINGERS).containsAll(Arrays.asList(pos).subList(0, n)))
				positions = Arrays.copyOf(pos, n);
			qualityCap = num(u[3]).intValue();
			nfiqCap = num(u[4]).intValue();
			attemptCap = num(u[5]).intValue();
			// Non-blank PDO templates go into fpArrayList, which the enrol checks use to refuse
			// the PDO's own fingers.
			for (int i = 6; i < 16; i++)
				if (u[i] != null && u[i].trim().length() > 0)
					fpArrayList.add(u[i]);
		}
		if (positions == null) {
			AlertDialogs("Information!!", "Finger Positions Not Available, Please do Data Sync");
			return;
		}
		// Resets the per-enrolment state; a non-null enrolRow is what later routes a 500 to
		// fingerCaptured rather than verify.
		fingerprintDataList.clear();
		allow_reEnroll = "N";
		FPCaptureThread.attempt = 0;
		enrolRow = new ContentValues();
		capture();
	}

	/** Mantra captures on FPCaptureThread ("EnrollPEN" to enrol, "EnrollFMR" to verify); FM220 answers in ScanCompleteFM220. */
	private void capture() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		// During enrolment the prompt names the next position, at index
		// fingerprintDataList.size().
		progressDialog.setMessage(enrolRow == null ? "Place your finger on Sensor."
				: "Place " + positions[fingerprintDataList.size()] + " finger on Sensor.");
		progressDialog.show();
		// Any connected device that is not an FM220 is driven through the MFS100 path.
		if (isFM220(mDevice))
			FM220SDK.CaptureFM220(2, true, false);
		else if (enrolRow != null)
			new FPCaptureThread(this, mHandler, "EnrollPEN", gbldevice, "PEN", mfs100, "N", qualityCap, nfiqCap, attemptCap).start();
		else
			new FPCaptureThread(this, mHandler, "EnrollFMR", gbldevice, "WD", mfs100).start();
	}

	private void verify() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Verifying..... Please Wait");
		progressDialog.show();
		// Verify gets connectrtn and the FM220 SDK for an FM220, and gbldevice and mfs100
		// otherwise.
		if (isFM220(mDevice))
			new Verify(this, mHandler, pensionId, "SSP", connectrtn, FM220SDK).start();
		else
			new Verify(this, mHandler, pensionId, "SSP", gbldevice, mfs100).start();
	}

	void handleResult(int what) {
		// 500 means a finger was taken: it is verified when not enrolling and stored when
		// enrolling. 510 pays, and 502 starts enrolment.
		if (what == 500 && enrolRow == null)
			verify();
		else if (what == 500)
			fingerCaptured();
		else if (what == 510)
			recordPayment();
		else if (what == 502)
			startEnrolment();
		else if (what == 512)
			AlertDialogs("Information!!", "Biometric Mismatch");
		else if (what == 300) {
			// Repeats the capture at once without resetting FPCaptureThread.attempt.
			Toast.makeText(this, "Poor Quality (" + quelity_count + "), Place the finger again", Toast.LENGTH_SHORT).show();
			capture();
		} else if (what == 539)
			AlertDialogs("Information!!", "This finger is already registered, Place another finger");
		else if (what == 509)
			AlertDialogs("Information!!", "This finger is already captured, Place the next finger");
		else if (what == 98 || what == 503 || what == 10)
			AlertDialogs("Information!!", "Time Out, Please Try Again!");
		else
			AlertDialogs("Information!!", "Failed to Capture FPdata");
	}

	private void fingerCaptured() {
		// The position is chosen by the count stored so far, so index 0 is filled first; the
		// template and its raw form go into the columns named by the position and the position
		// plus _RAW.
		String pos = positions[fingerprintDataList.size()];
		enrolRow.put(pos, Base64.encodeToString(Enroll_Template, Base64.DEFAULT));
		enrolRow.put(pos + "_RAW", Base64.encodeToString(Enroll_RAW_Template, Base64.DEFAULT));
		fingerprintDataList.add(Enroll_Template);
		FPCaptureThread.attempt = 0;
		Toast.makeText(this, pos + " Successfully Captured", Toast.LENGTH_SHORT).show();
		// With two positions, the first capture makes the size 1 and asks for the next finger; the
		// second makes it 2 and falls through to saving.
		if (fingerprintDataList.size() < positions.length) {
			capture();
			return;
		}
		// Positions not captured get empty strings, so the row carries every finger column.
		for (String f : FINGERS) {
			if (!enrolRow.containsKey(f)) {
				enrolRow.put(f, "");
				enrolRow.put(f + "_RAW", "");
			}
		}
		// Govt_UploadEnrollmentData parses both dates as dd/MM/yyyy HH:mm:ss.SSS
		String now = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").format(new Date());
		enrolRow.put("PENSION_ID", pensionId);
		enrolRow.put("IS_SYNC", "N");
		enrolRow.put("CREATED_DATE", now);
		enrolRow.put("UPDATED_DATE", now);
		enrolRow.put("PENSIONER_IMG", "");
		enrolRow.put("PENSIONER_ID_IMG", "");
		enrolRow.put("type", "E");
		ContentValues enrolled = new ContentValues();
		enrolled.put("is_enrolled", "Y");
		// The enrolment row and the is_enrolled flag are written in one open session, before the
		// payment.
		db.open();
		db.insertTableDate("SSP_FP_DATA_ENROLL", enrolRow);
		db.updateTableData("SSP_MASTER_DATA", enrolled, masterRow);
		db.close();
		// Clearing enrolRow ends enrolment mode, so a later 500 goes to verify again.
		enrolRow = null;
		fingerprintDataList.clear();
		recordPayment();
	}

	/** Writes the withdrawal with the next 'SSP' sequence number and pays the pay order out. */
	private void recordPayment() {
		db.open();
		// As JBMVC attendance ids carry their date, so does the trans_id: "SSP" + yyyyMMdd + seq.
		Date now = new Date();
		// The sequence number is read before the row is written and incremented afterwards, in the
		// same session: with seq_no 7 the id is SSP, the day as yyyyMMdd, then 7, and the next
		// payment gets 8.
		String trans_id = "SSP" + new SimpleDateFormat("yyyyMMdd").format(now)
				+ db.getSingleValue("select seq_no from SQUENCE_GENERATOR where service_id='SSP'");
		ContentValues cv = new ContentValues();
		cv.put("trans_id", trans_id);
		cv.put("acct_no", acctNo);
		cv.put("pension_id", pensionId);
		cv.put("amount", amount);
		cv.put("trans_type", "W");
		// Uses the same now as trans_id, in the dd/MM/yyyy HH:mm:ss form that the reports' substr
		// and NEWEST ordering rely on.
		cv.put("trans_date", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(now));
		cv.put("bo_code", bo_code);
		cv.put("is_sync", "N");
		cv.put("payment_mode", "NA");
		cv.put("updated_by", HomeData.UserId);
		cv.put("remarks", "Withdrawal");
		cv.put("pdo_mob_num", HomePage.pdo_mob_num);
		cv.put("tab_make", HomeData.tab_Manfac);
		cv.put("tab_model", HomeData.tab_Model_name);
		cv.put("FP_Device_MAKE", HomeData.fp_dev_name);
		cv.put("FP_Device_MODEL", scannerModel);
		cv.put("FP_Device_Sno", HomeData.fp_dev_sNo);
		cv.put("APP_VERSION", HomeData.sAppVersion);
		ContentValues paid = new ContentValues();
		// Balance 1500 with amount 1000 gives 500. PO_AMOUNT becomes 0, so searching this
		// pensioner again reports nothing to pay.
		paid.put("balance", num(balance).subtract(num(amount)).toPlainString());
		paid.put("PO_AMOUNT", "0");
		db.insertTableDate("SSP_TRANSACTION_DETAILS", cv);
		db.updateTableData("SSP_MASTER_DATA", paid, masterRow);
		db.execSQL("update SQUENCE_GENERATOR set seq_no=seq_no+1 where service_id='SSP'");
		db.close();
		// Clears the screen, so the next payment needs a fresh search.
		findViewById(R.id.withdrawel_benificiaryDetailsLL).setVisibility(View.GONE);
		((EditText) findViewById(R.id.withdrawel_pensionIdEt)).setText("");
		AlertDialogs("Payment Receipt", "Transaction Id : " + trans_id + "\nPension Id : " + pensionId
				+ "\nName : " + name + "\nAmount Paid : " + amount);
	}

	/**
	 * Trims and parses; null, empty or non-numeric text all give zero, since NullPointerException
	 * and NumberFormatException are both RuntimeExceptions.
	 */
	static BigDecimal num(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	public void AlertDialogs(String title, String msg) {
		MiniStatementPage.AlertDialogs(this, title, msg);
	}

	/** FM220 has no "EnrollPEN" thread: the same refusals are made here, with Verify's FM220 score of 4000. */
	private int enrolFM220(byte[] t) {
		// A score of at least 4000 against any PDO template returns 539, and against a finger
		// already taken in this enrolment, 509; otherwise the ISO template serves as both template
		// and raw form.
		for (String f : fpArrayList)
			if (FM220SDK.MatchFM220Score(t, Base64.decode(f, Base64.DEFAULT)) >= 4000)
				return 539;
		for (byte[] f : fingerprintDataList)
			if (FM220SDK.MatchFM220Score(t, f) >= 4000)
				return 509;
		Enroll_Template = t;
		Enroll_RAW_Template = t;
		return 500;
	}

	@Override
	public void ScanCompleteFM220(final fm220_Capture_Result result) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A failed scan posts 501, and an enrolling scan posts enrolFM220's code.
				// Otherwise the template reaches Verify through its static field; the capture
				// dialog is dismissed here because no handler message comes before verify opens
				// its own.
				if (!result.getResult())
					mHandler.sendEmptyMessage(501);
				else if (enrolRow != null)
					mHandler.sendEmptyMessage(enrolFM220(result.getISO_Template()));
				else {
					progressDialog.dismiss();
					Verify.fingerprint_data = result.getISO_Template();
					verify();
				}
			}
		});
	}

	@Override
	public void ScanMatchFM220(fm220_Capture_Result result) {
	}

	@Override
	public void ScannerProgressFM220(boolean DisplayImage, Bitmap ScanImage, boolean DisplayText, String statusMessage) {
	}

	@Override
	public void OnDeviceAttached(int vid, int pid, boolean hasPermission) {
	}

	@Override
	public void OnDeviceDetached() {
		// Clears mDevice, so the next payment click reports no device.
		mDevice = null;
	}

	@Override
	public void OnHostCheckFailed(String err) {
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered first; any exception in these calls is swallowed, so
		// super.onDestroy still runs.
		try {
			unregisterReceiver(mUsbReceiver);
			FM220SDK.unInitFM220();
			mfs100.UnInit();
		} catch (Exception e) {
		}
		super.onDestroy();
	}
}

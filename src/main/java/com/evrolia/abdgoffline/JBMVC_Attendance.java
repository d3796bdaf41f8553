/*
 * Runs fingerprint-checked attendance for the members stored in JBMVCMasterData: it lists them,
 * and a tap on a member checks enrollment and today's attendance before starting a capture.
 * Capture and matching use one of two scanner stacks, the MFS100 or the FM220 SDK, picked from the
 * vendor and product ids of mDevice, which the USB scan and the broadcast receiver keep up to
 * date. FM220 results return through ScanCompleteFM220, which passes the template to Verify, while
 * the MFS100 path runs FPCaptureThread. Verify and FPCaptureThread get the Handler built in
 * Loaddata, whose message codes drive retries, error dialogs and the final database writes, and a
 * success code marks the member attended and inserts an attendance row.
 */
package com.evrolia.abdgoffline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetec.access_computech_fm220_sdk.FM220_Scanner_Interface;
import com.pritetec.access_computech_fm220_sdk.acpl_FM220_SDK;
import com.pritetec.access_computech_fm220_sdk.fm220_Capture_Result;
import com.pritetec.access_computech_fm220_sdk.fm220_Init_Result;
import com.evrolia.ssw_db.DBAdapter;
import com.mantra.mfs100.FingerData;
import com.mantra.mfs100.MFS100;
import com.mantra.mfs100.MFS100Event;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Serves as the listener for both SDKs: MFS100 events arrive in OnDeviceAttached and
 * OnDeviceDetached, and FM220 capture results arrive in ScanCompleteFM220 and its sibling
 * callbacks.
 */
public class JBMVC_Attendance extends Activity implements MFS100Event,
		FM220_Scanner_Interface {
	DBAdapter db;
	public static Context mcontext;
	ProgressDialog progressDialog;
	String verifyType;
	/**
	 * Holds either "NODEV" or "Mantra"; onStart re-initialises the MFS100 only when it is
	 * "Mantra".
	 */
	public static String Dev_Name = "NODEV";
	ScannerAction scannerAction = ScannerAction.Capture;
	int timeout = 10000;

	/**
	 * FM220 ISO templates: t1 is the one handed to Verify, and it is cleared on attach and before
	 * each FM220 capture, so the next successful scan fills it.
	 */
	public static byte[] t1, t2;

	private boolean isCaptureRunning = false;
	public static long jbmv_id;
	public static View jbmv_view;
	public static int jbmv_pos;
	private FingerData lastCapFingerData = null;
	MFS100 mfs100 = null;
	/**
	 * Retries used for the current member; reset to 0 on each tap and capped at 2 by
	 * BioResponseHandler.
	 */
	int VerificationCount = 0;
	long gbldevice = 0;
	private static final String Telecom_Device_Key = "";

	private UsbInterface usbIf;
	private int connectrtn;
	private acpl_FM220_SDK FM220SDK;
	private UsbDeviceConnection conn;

	public static int fing_length;

	/**
	 * Created in onCreate if it is missing.
	 */
	String Storagepath = Environment.getExternalStorageDirectory().getPath()
			+ "/MFS100/";

	public static TextView Attendencestatus;
	PendingIntent mPermissionIntent = null;
	final String ACTION_USB_PERMISSION = "com.evrolia.abdgoffline.USB_PERMISSION";
	/**
	 * Scanner whose ids choose the capture and verify path in Loaddata; set by the scan for an
	 * MFS100, set by a permission reply for an FM220, and cleared on detach.
	 */
	UsbDevice mDevice;
	UsbManager mManager;
	UsbDeviceConnection mDeviceConnection;
	UsbEndpoint epIN, epOUT, ep2IN;
	UsbInterface mInterface;
	Handler mHandler;
	ArrayList<ArrayList<String>> list;
	public static ListView JBMVC_Details_listview;
	/**
	 * FM220 type flag read from the last_FM220_type preferences, true when nothing has been
	 * stored.
	 */
	boolean oldDevType;
	public Intent startek_action;
	int busy = 1;

	/**
	 * The selected member's fields: the list click fills them, and the attendance write in the
	 * Handler and the Enrollment intent read them.
	 */
	public static String mem_id = null, lv_name = null, lv_number = null,
			lv_uid = null, isEnroll = null, isAttended = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jbmvc__attendance_activity);
		// Static context that Loaddata uses to build its ProgressDialog and that is passed to
		// FPCaptureThread.
		mcontext = this;
		db = new DBAdapter(this);
		
		getCacheDir();
		createDirIfNotExists(Storagepath);
		mManager = (UsbManager) getSystemService(Context.USB_SERVICE);
		// Permission replies come back as this broadcast, which the filter below routes to
		// mUsbReceiver.
		mPermissionIntent = PendingIntent
				.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_USB_PERMISSION);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		// Registered before the device scan so that the permission replies the scan asks for reach
		// the receiver.
		registerReceiver(mUsbReceiver, filter);

		FindDeviceAndRequestPermission();
		// Runs before the list is shown so that the JBMVC sequence row read by the attendance
		// write is present.
		checkSequenceGenarator();
		// With this value the click listener takes its non-"Auth" branch and stores jbmv_pos.
		LoginPage.jbmvc_auth_check = "Y";

		JBMVC_Details_listview = (ListView) findViewById(R.id.JBVMC_Details_listView);
		JBMVC_Member_details();
	}
	BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			int pid, vid;
			// Keeps the last broadcast intent in a public field; the attach branch reads its
			// device from it.
			startek_action = intent;

			if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
				t1 = null;
				// Attach clears t1 and then rescans every attached device, not just the one in
				// this intent.
				attachedDevice = startek_action
						.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				FindDeviceAndRequestPermission();

			} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
				UsbDevice device = intent
						.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				mDevice = null;
				pid = device.getProductId();
				vid = device.getVendorId();
				if ((pid == 0x8220 && vid == 0x0bca)
						|| (pid == 0x8220 && vid == 0x0b39)
						|| (pid == 0x8225 && vid == 0x0bca)
						|| (pid == 0x8210 && vid == 0x0b39)) {
					// For an FM220 pair the detach branch calls InitScannerFM220 with the device
					// from the intent and reports the outcome through msg.
					fm220_Init_Result res = FM220SDK.InitScannerFM220(
							mManager, device, "");
					if (res.getResult()) {
						msg("FM220 ready. " + res.getSerialNo());
					} else {
						msg("Error :-" + res.getError());
					}
				} else if ((pid == 0x8613 && vid == 0x04b4)
						|| (pid == 0x1005 && vid == 0x04b4)) {
					// A detach of these two pairs sets Dev_Name to "NODEV" and busy to 0.
					busy = 0;
					Dev_Name = "NODEV";
				}
			} else if (ACTION_USB_PERMISSION.equals(action)) {
				synchronized (this) {
					UsbDevice device = intent
							.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					// mDevice takes the device from every permission reply, granted or not; for an
					// FM220 this is the only place it gets set, which lets Loaddata take the FM220
					// path.
					mDevice = device;
					if (intent.getBooleanExtra(
							UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						if (device != null) {
							pid = device.getProductId();
							vid = device.getVendorId();

							if ((pid == 0x8220 && vid == 0x0bca)
									|| (pid == 0x8220 && vid == 0x0b39)
									|| (pid == 0x8225 && vid == 0x0bca)
									|| (pid == 0x8210 && vid == 0x0b39)) {
								// This uses the device carried by this permission intent.
								fm220_Init_Result res = FM220SDK
										.InitScannerFM220(mManager, device,
												"");
								if (res.getResult()) {

									Toast.makeText(getApplicationContext(),
											"FM220 Ready", Toast.LENGTH_LONG)
											.show();

								} else {

									Toast.makeText(getApplicationContext(),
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
	UsbDevice attachedDevice;

	/**
	 * Returns true when the directory already exists or mkdirs creates it, and false only when
	 * mkdirs fails; a path that already exists as a file also returns true.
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
	 * Walks the attached USB devices and acts on the first one that matches a known scanner. An
	 * MFS100 match (vendor 1204, product 34323 or 4101) sets Dev_Name and mDevice, initialises the
	 * scanner and returns 0. The method returns -1 when nothing matches.
	 */
	@SuppressLint("NewApi")
	int FindDeviceAndRequestPermission() {
		HashMap<String, UsbDevice> deviceList = mManager.getDeviceList();
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
		UsbDevice device;
		while (deviceIterator.hasNext()) {
			device = deviceIterator.next();
			long productid = device.getProductId();
			long vendorid = device.getVendorId();

			if (vendorid == 1204 && (productid == 34323 || productid == 4101)) {
				Dev_Name = "Mantra";
				mDevice = device;
				InitScanner();
				return 0;
			} else if ((productid == 0x8220 && vendorid == 0x0bca)
					|| (productid == 0x8220 && vendorid == 0x0b39)
					|| (productid == 0x8225 && vendorid == 0x0bca)
					|| (productid == 0x8210 && vendorid == 0x0b39)) {
				boolean devType;
				// The FM220 type flag comes straight from a 0x0bca device, while the other pairs
				// reuse the stored value. A change is saved, so onStart builds its SDK with the
				// same flag; for example, 0x8220/0x0bca with true stored yields false, and false
				// is written back.
				SharedPreferences sp = getSharedPreferences("last_FM220_type",
						Context.MODE_PRIVATE);
				oldDevType = sp.getBoolean("FM220type", true);

				if ((productid == 0x8225 && vendorid == 0x0bca)) {
					devType = true;
					FM220SDK = new acpl_FM220_SDK(getApplicationContext(), this,
							true);
				} else if ((productid == 0x8220 && vendorid == 0x0bca)) {
					devType = false;
					FM220SDK = new acpl_FM220_SDK(getApplicationContext(), this,
							false);
				} else {
					devType = oldDevType;
					FM220SDK = new acpl_FM220_SDK(getApplicationContext(), this,
							oldDevType);
				}
				if (oldDevType != devType) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("FM220type", devType);
					editor.apply();
				}

				// Only the two 0x0bca pairs request permission and initialise here. They then
				// break out of the loop and the method returns -1. The other FM220 pairs request
				// permission and return 0 at once; mUsbReceiver initialises them once it is granted.
				if ((productid == 0x8225 && vendorid == 0x0bca)
						|| (productid == 0x8220 && vendorid == 0x0bca)) {
					msg("FM220 requesting permission");
					mManager.requestPermission(device, mPermissionIntent);
					fm220_Init_Result res = FM220SDK.InitScannerFM220(
							mManager, device, "");
					if (res.getResult()) {
						msg("FM220 ready. " + res.getSerialNo());
					} else {
						msg("Error :-" + res.getError());
					}
					break;
				} else {
					mManager.requestPermission(device, mPermissionIntent);
					if (device == null) {
						msg("Pl connect FM220");
						FM220SDK = new acpl_FM220_SDK(getApplicationContext(),
								this, oldDevType);
					}
					return 0;
				}
			}
		}
		return -1;
	}

	/**
	 * Loads every JBMVCMasterData row as six column strings into list, which both the adapter and
	 * the click listener index by position.
	 */
	private void JBMVC_Member_details() {
		db.open();
		Cursor cursor = db
				.getTableDataCursor("SELECT * from JBMVCMasterData");
		list = new ArrayList<ArrayList<String>>();
		// An empty table leaves list empty, so the adapter shows no rows and nothing can be
		// clicked.
		if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
			do {

				ArrayList<String> row = new ArrayList<String>();

				row.add(cursor.getString(0));
				row.add(cursor.getString(1));
				row.add(cursor.getString(2));
				row.add(cursor.getString(3));
				row.add(cursor.getString(4));
				row.add(cursor.getString(5));

				list.add(row);

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		JBMVCListAdapter adapter = new JBMVCListAdapter(this, list, "");
		JBMVC_Details_listview.setAdapter(adapter);

		JBMVC_Details_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						String current_date = null;
						jbmv_id = position;
						int pos = position;
						// Columns used: 0 member id, 1 name, 2 uid, 3 number.
						ArrayList<String> data = list.get(pos);
						VerificationCount = 0;
						if (LoginPage.jbmvc_auth_check
								.equalsIgnoreCase("Auth")) {
							pos = pos;
						} else {
							jbmv_pos = pos;
							pos = jbmv_pos;
						}

						mem_id = data.get(0);
						lv_name = data.get(1);
						lv_number = data.get(3);
						lv_uid = data.get(2);

						final Calendar c = Calendar.getInstance();
						// dd/MM/yyyy matches the first ten characters of the Attendance_date the
						// Handler writes (dd/MM/yyyy HH:mm:ss), and substr(attendance_date,1,10)
						// compares exactly that.
						SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
						current_date = df.format(c.getTime());
						db.open();
						isEnroll = db
								.getSingleValue("Select is_Enroll from JBMVCMasterData where Member_id='"
										+ mem_id + "';");
						isAttended = db
								.getSingleValue("Select Is_attended from JBMVCMasterData where Member_id='"
										+ mem_id + "';");
						int mark_count = db
								.getRowCount("select count(Member_id) from JBMVCMemberAttendance where substr(attendance_date,1,10) ='"
										+ current_date
										+ "' and Member_id='"
										+ mem_id + "';");
						db.close();

						// An enrolled member goes to capture only when Is_attended is N and no row
						// exists for today. A member who is not enrolled is sent to Enrollment
						// with id and name, and this activity finishes.
						if (isEnroll.equalsIgnoreCase("Y")) {

							if (isAttended.equalsIgnoreCase("N")
									&& mark_count <= 0) {
								captureFPS();
							} else {
								AlertDialogs("Information!!",
										"Attendance is already taken for this member");
							}
						} else {
							LoginPage.enroll_type = "JBMV";
							Intent i = new Intent(JBMVC_Attendance.this,
									Enrollment.class);
							i.putExtra("Enroll_Type", "JBMV");
							i.putExtra("MemID", mem_id);
							i.putExtra("MemName", lv_name);
							startActivity(i);
							finish();
						}
					}
				});

	}

	protected void captureFPS() {

		Loaddata("BiometricFunction");

	}

	/**
	 * Each call builds a fresh ProgressDialog and Handler, so the threads started here report to
	 * the Handler from the latest call.
	 */
	@SuppressLint("NewApi")
	private void Loaddata(final String methodName) {
		progressDialog = new ProgressDialog(mcontext);
		mHandler = new Handler() {
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);

				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// 500 starts verification, 512 retries through BioResponseHandler, 510 writes the
				// attendance, and 501 to 503 show error dialogs; every code dismisses the progress
				// dialog first.
				if (msg.what == 500) {
					Loaddata("Verify");
				} else if (msg.what == 512) {
					BioResponseHandler();
				} else if (msg.what == 510) {

					db.open();
					boolean updated;
					String trans_id;
					// The sequence number is read before the increment below, so this record uses
					// the current value and the next record gets the value plus one.
					String seq_no = db
							.getSingleValue("select seq_no from SQUENCE_GENERATOR where service_id='JBMVC'");
					final Calendar c = Calendar.getInstance();
					SimpleDateFormat df1 = new SimpleDateFormat(
							"dd/MM/yyyy HH:mm:ss");
					String attendanceDate = df1.format(c.getTime());

					SimpleDateFormat df2 = new SimpleDateFormat(
							"yyyyMMddhhmmssSSS");
					String timeStamp = df2.format(c.getTime());

					ContentValues masterValues = new ContentValues();
					masterValues.put("Is_attended", "Y");

					updated = db.updateTableData("JBMVCMasterData",
							masterValues, "Member_id='" + mem_id + "'");

					// The attendance row and the sequence increment are written only when the
					// master row update reports success.
					if (updated) {
						// The first eight characters of timeStamp are its yyyyMMdd part, so with
						// seq_no 7 the id is "AT", then that eight-digit date, then 7.
						trans_id = "AT"
								+ Integer.parseInt(timeStamp
										.substring(0, 8)) + seq_no;
						ContentValues attendanceValues = new ContentValues();
						attendanceValues.put("Attendance_id", trans_id);
						attendanceValues.put("Member_id", mem_id);
						attendanceValues.put("Mem_name", lv_name);
						attendanceValues.put("Mem_UID", lv_uid);
						attendanceValues.put("Attendance_type", "A");
						attendanceValues
								.put("Attendance_date", attendanceDate);
						attendanceValues.put("GP_CODE", "");
						attendanceValues.put("is_sync", "N");
						db.insertTableDate("JBMVCMemberAttendance",
								attendanceValues);

						db.execSQL("update SQUENCE_GENERATOR set seq_no=seq_no+1 where service_id='JBMVC'");
						db.close();
						// The success dialog is shown once the database writes have run.
						AlertDialogs("Information!!",
								"Member Attendance taken Successfully");

					} else {
						db.close();
						AlertDialogs("Information!!", "Updation Failed.");
					}
				} else if (msg.what == 501) {
					AlertDialogs("Information!!", "Failed to Capture FPdata");
				} else if (msg.what == 502) {
					AlertDialogs("Information!!",
							"FPdata not Available for this Member");
				}
				// 503: time out
				else if (msg.what == 503) {
					System.out.println("*******Time out********");
					AlertDialogs("Information!!", "Time Out, Please Try Again!");
				}
			}

		};
		progressDialog.setCancelable(false);
		if (methodName.equalsIgnoreCase("Verify")) {
			progressDialog.setMessage("Verifying..... Please Wait");
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}

			int pid, vid;
			pid = mDevice.getProductId();
			vid = mDevice.getVendorId();
			// FM220 pairs verify with the FM220 SDK instance and connectrtn; any other device
			// verifies with the MFS100 and gbldevice.
			if ((pid == 0x8220 && vid == 0x0bca)
					|| (pid == 0x8220 && vid == 0x0b39)
					|| (pid == 0x8225 && vid == 0x0bca)
					|| (pid == 0x8210 && vid == 0x0b39)) {
				new Verify(JBMVC_Attendance.this, mHandler, mem_id, "JBMVC",
						connectrtn, FM220SDK).start();
			} else {
				new Verify(JBMVC_Attendance.this, mHandler, mem_id, "JBMVC",
						gbldevice, mfs100).start();
			}
		} else if (methodName
				.equalsIgnoreCase("BiometricFunction")) {
			String msg = "";
			// The prompt changes after the first mismatch, once BioResponseHandler has raised
			// VerificationCount above 0.
			if (VerificationCount == 0) {
				msg = "Place Member finger on Sensor.";
			} else {
				msg = "Biometric mismatch, Place Member finger on Sensor.";
			}
			progressDialog.setMessage(msg);

			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			// The catch covers mDevice still being null when no scanner has been found. It
			// closes the dialog and reports the device as not connected.
			try {
				int pid = mDevice.getProductId();
				int vid = mDevice.getVendorId();

				if ((pid == 0x8220 && vid == 0x0bca)
						|| (pid == 0x8220 && vid == 0x0b39)
						|| (pid == 0x8225 && vid == 0x0bca)
						|| (pid == 0x8210 && vid == 0x0b39)) {
					// The FM220 capture completes asynchronously in ScanCompleteFM220, which then
					// calls Loaddata("Verify") itself.
					t1 = null;
					FM220SDK.CaptureFM220(2, true, false);
				} else {
					// The MFS100 path captures on its own thread and reports back through
					// mHandler.
					new FPCaptureThread(mcontext, mHandler, "EnrollFMR",
							gbldevice, "JBMV", mfs100).start();
				}
			} catch (NullPointerException e) {

				e.printStackTrace();
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				AlertDialogs("Information!!",
						"Device not connected, Check your Device Connection");
			}

		}

	}

	/**
	 * Because a tap resets VerificationCount to 0, the first two 512 codes raise it to 1 and then
	 * 2 and capture again, and the third shows the failure dialog, so a member gets three captures
	 * in all.
	 */
	protected void BioResponseHandler() {
		if (VerificationCount >= 2) {
			AlertDialogs("Information", "\n Verification Failed \n");
		} else {
			VerificationCount = VerificationCount + 1;
			captureFPS();
		}
	}

	/**
	 * Builds a titleless custom dialog that back and outside touches cannot cancel, so only its OK
	 * button closes it.
	 */
	public void AlertDialogs(String title, String message) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.alertdialog1);
		dialog.setCancelable(false);

		Animation shake = AnimationUtils.loadAnimation(this, R.anim.zoom_out);

		TextView dialogmessage = (TextView) dialog
				.findViewById(R.id.message_textView);
		TextView dialogtitle = (TextView) dialog
				.findViewById(R.id.alert_titleTv);
		dialogmessage.setText(message);
		dialogtitle.setText(title);
		Button dialogbutton = (Button) dialog.findViewById(R.id.ok_button);

		dialogbutton.startAnimation(shake);
		dialogbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.jbmvc__attendance, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows one row per member: a serial number taken from the position, then name, number and
	 * uid.
	 */
	public class JBMVCListAdapter extends BaseAdapter {
		Context mContext;
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		String methodName;
		private LayoutInflater mInflater;

		public JBMVCListAdapter(Context applicationContext,
				ArrayList<ArrayList<String>> data, String methodName) {
			this.mContext = applicationContext;
			this.rows = data;
			this.methodName = methodName;
			mInflater = LayoutInflater.from(applicationContext);
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		/**
		 * Returns the position itself, not the row list.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.jbmvc_listview_adopter,
						null);
				// A new row view gets a Holder stored as its tag, and recycled views reuse that
				// Holder instead of looking the views up again.
				mHolder = new Holder();
				mHolder.msno = (TextView) convertView.findViewById(R.id.Slno);
				mHolder.mname = (TextView) convertView.findViewById(R.id.name);
				mHolder.mnumber = (TextView) convertView.findViewById(R.id.number);
				mHolder.muid = (TextView) convertView.findViewById(R.id.uid);
				// The static Attendencestatus is set only when a row view is inflated, so it
				// refers to the most recently inflated row.
				Attendencestatus = (TextView) convertView
						.findViewById(R.id.authentication);

				convertView.setTag(mHolder);

			} else {
				mHolder = (Holder) convertView.getTag();
			}
			Log.d("INSIDE ADAPTER", Integer.toString(position));

			ArrayList<String> data = rows.get(position);

			// Serial numbers start at 1, so position 0 shows 1.
			mHolder.msno.setText(Integer.toString(position + 1));
			mHolder.mname.setText(data.get(1));
			mHolder.mnumber.setText(data.get(3));
			mHolder.muid.setText(data.get(2));

			return convertView;
		}

		Holder mHolder;

		private class Holder {
			TextView msno;
			TextView mname;
			TextView mnumber;
			TextView muid;
			TextView authentication;
		}

	}

	/**
	 * Counts the distinct service ids in SQUENCE_GENERATOR. With none, it inserts pos, BK and SSP
	 * at 0 and JBMVC at 1. With one to three, it inserts only the JBMVC row at 1. With four or
	 * more, it writes nothing. For example, two existing services lead to a single JBMVC insert.
	 */
	private void checkSequenceGenarator() {
		int seqcount = 0;
		db.open();
		seqcount = db.getRowCount("Select count(distinct service_id) from SQUENCE_GENERATOR");
		db.close();

		// Seed the sequence rows when the JBMVC entry is not yet present
		if (seqcount <= 3) {
			if (seqcount == 0) {
				ContentValues values1 = new ContentValues();
				values1.put("service_id", "pos");
				values1.put("seq_no", "0");

				ContentValues values2 = new ContentValues();
				values2.put("service_id", "BK");
				values2.put("seq_no", "0");

				ContentValues values3 = new ContentValues();
				values3.put("service_id", "SSP");
				values3.put("seq_no", "0");

				ContentValues values4 = new ContentValues();
				values4.put("service_id", "JBMVC");
				values4.put("seq_no", "1");

				db.open();
				db.insertTableDate("SQUENCE_GENERATOR", values1);
				db.insertTableDate("SQUENCE_GENERATOR", values2);
				db.insertTableDate("SQUENCE_GENERATOR", values3);
				db.insertTableDate("SQUENCE_GENERATOR", values4);
				db.close();
			} else {
				ContentValues contentValues = new ContentValues();
				contentValues.put("service_id", "JBMVC");
				contentValues.put("seq_no", "1");
				db.open();
				db.insertTableDate("SQUENCE_GENERATOR", contentValues);
				db.close();
			}
		}
	}

	/******************************************************************************************
	 * Mantra
	 ****************************************************/

	private void InitScanner() {
		// Any exception from the MFS100 calls is caught and shown as a toast; on a 0 return the
		// device details are gathered into info.
		try {
			int ret = mfs100.Init();
			if (ret == 0) {
				String SerialNo = mfs100.GetDeviceInfo().SerialNo();
				String Make = mfs100.GetDeviceInfo().Make();
				String Model = mfs100.GetDeviceInfo().Model();
				String CertificateData = mfs100.GetCertification();
				String info = "Serial: " + SerialNo + " Make: " + Make
						+ " Model: " + Model;
				info += "\nCertificate: " + CertificateData;

			}
		} catch (Exception ex) {
			Toast.makeText(this, "Init failed, unhandled exception",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * lastCapFingerData is cleared only when UnInit returns 0; exceptions are logged, not
	 * rethrown.
	 */
	private void UnInitScanner() {
		try {
			int ret = mfs100.UnInit();
			if (ret == 0) {
				lastCapFingerData = null;
			}
		} catch (Exception ex) {
			Log.e("UnInitScanner.EX", ex.toString());
		}
	}

	private void showSuccessLog(String key) {

		String message = "\nKey: " + key + "\nSerial: "
				+ mfs100.GetDeviceInfo().SerialNo() + " Make: "
				+ mfs100.GetDeviceInfo().Make() + " Model: "
				+ mfs100.GetDeviceInfo().Model() + "\nCertificate: "
				+ mfs100.GetCertification();
	}

	/**
	 * Ignores attaches without permission. For vendor 1204 or 11279, product 34323 gets
	 * LoadFirmware and product 4101 is initialised directly.
	 */
	@Override
	public void OnDeviceAttached(int vid, int pid, boolean hasPermission) {
		if (hasPermission == false) {

			return;
		}

		if (vid == 1204 || vid == 11279) {

			Dev_Name = "Mantra";
			if (pid == 34323) {
				mfs100.LoadFirmware();
			} else if (pid == 4101) {
				String key = "Without Key";
				int ret = mfs100.Init();
				if (ret == 0) {
					showSuccessLog(key);
				}
			}
		}

	}

	@Override
	public void OnDeviceDetached() {
		// Resets Dev_Name so that a later onStart does not re-initialise a scanner that is gone.
		Dev_Name = "NODEV";
		UnInitScanner();
	}

	@Override
	public void OnHostCheckFailed(String err) {
	}

	private static enum ScannerAction {
		Capture, Verify
	}

	/**
	 * Creates the MFS100 once with this activity as its event listener, and later starts only
	 * re-initialise it. The FM220 SDK is rebuilt on every start from the stored type flag and
	 * replaces any instance FindDeviceAndRequestPermission made.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (mfs100 == null) {
			mfs100 = new MFS100(this);
			mfs100.SetApplicationContext(JBMVC_Attendance.this);

		} else {

			if (Dev_Name.equalsIgnoreCase("Mantra"))
				InitScanner();
		}

		SharedPreferences sp = getSharedPreferences("last_FM220_type",
				Context.MODE_PRIVATE);
		oldDevType = sp.getBoolean("FM220type", true);

		FM220SDK = new acpl_FM220_SDK(getApplicationContext(), this, oldDevType);

	}

	/***********************************************************************/
	public void msg(String msg) {
		// Every status toast starts with "Capture Status ".
		Toast.makeText(getApplicationContext(), "Capture Status " + msg,
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Each release step has its own try, so a failure in Dispose does not skip unregistering;
	 * unregisterReceiver throws when the receiver is not registered.
	 */
	@Override
	public void onDestroy() {
		try {
			if (mfs100 != null) {
				mfs100.Dispose();
			}
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(mUsbReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Runs on the UI thread; it shows a toast and calls FM220Initialized but starts no
	 * verification.
	 */
	@Override
	public void ScanMatchFM220(final fm220_Capture_Result result) {
		runOnUiThread(new Runnable() {
			public void run() {
				msg("ScanMatch");
				FM220SDK.FM220Initialized();

				result.getResult();
			}
		});

	}

	/**
	 * Progress images and status messages from the FM220 SDK are not displayed.
	 */
	@Override
	public void ScannerProgressFM220(boolean DisplayImage,
			final Bitmap ScanImage, boolean DisplayText,
			final String statusMessage) {
		runOnUiThread(new Runnable() {
			public void run() {
			}
		});

	}

	/**
	 * Switches to the UI thread because the handling below touches the dialog and starts Loaddata.
	 */
	@Override
	public void ScanCompleteFM220(final fm220_Capture_Result result) {

		runOnUiThread(new Runnable() {
			public void run() {
				FM220SDK.FM220Initialized();

				if (result.getResult()) {

					result.getISO_Template();
					// Only the first successful scan after t1 is cleared starts verification.
					// Later scans go to t2 and start nothing. t1 is cleared before each capture.
					if (t1 == null) {

						t1 = result.getISO_Template();
						// Loaddata builds a new ProgressDialog, so the capture prompt is dismissed
						// here or it would stay on screen.
						progressDialog.dismiss();
						Verify.fingerprint_data = t1;
						Loaddata("Verify");

					} else {
						t2 = result.getISO_Template();
					}

				} else {

					// A failed scan only shows a toast; no new capture is started.
					msg("Please Try Again " + String.valueOf(result));
				}
			}
		});
	}

}

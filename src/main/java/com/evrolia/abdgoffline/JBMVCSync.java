/*
 * Runs a fixed chain of server sync steps as soon as it is created: master download, FP data
 * upload, FP data download, then attendance upload. Each step shows a non-cancelable progress
 * dialog and hands the work to CheckConnection together with a Handler that receives a result
 * code. Depending on the code, the Handler starts the next step through requestProccessing,
 * repeats a download with a new argument, or shows a final dialog whose OK button opens HomePage
 * and finishes this activity. The static acct_no and fpdatareq carry the download arguments from
 * one repeat to the next.
 */
package com.evrolia.abdgoffline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evrolia.abdgoffline.server.CheckConnection;
import com.evrolia.abdgoffline.server.WebserviceCall;
import com.evrolia.ssw_db.DBAdapter;

public class JBMVCSync extends Activity {

	CheckConnection conn_obj;
	ProgressDialog progressDialog;
	Handler mHandler;
	DBAdapter db;
	/**
	 * Argument passed to CheckConnection for the master download. It is static, so it keeps its
	 * value across activity instances until onCreate resets it.
	 */
	public static String acct_no;
	public static String fpdatareq;

	/**
	 * Starting the first step here means every new instance of this activity runs a full sync.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These are the arguments for the first master and FP data downloads. They are replaced
		// by WebserviceCall.recordscount when code 25 arrives, and by "   " when code 22 arrives.
		acct_no = "GETZOK";
		fpdatareq = "GET";
		Loaddata("Govt_DownloadJBMVMaster");
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	protected void onRestart() {
		super.onRestart();

	}

	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * This Method Triggers the Task for Requested Service
	 */

	private void Loaddata(final String methodName) {

		// Every call builds a new dialog and a new Handler. The Handler captures methodName, so
		// codes 12, 100 and 1 move on from the step that was started by this call.
		progressDialog = new ProgressDialog(this);
		mHandler = new Handler() {

			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);

				// Closes this step's dialog before any next step opens its own, so only one
				// progress dialog is shown at a time.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// Codes 12, 100 and 1 all move on from the step that finished, so a failed master
				// download does not stop the chain and the attendance upload ends it.
				if (msg.what == 12) {

					System.out.println("Master Data Download Success");
					requestProccessing(methodName);
				}

				if (msg.what == 25) {
					System.out.println("Master Data Download Ack");
					
					// Repeats the master download with the count left in
					// WebserviceCall.recordscount as its argument, so paging goes on until some
					// code other than 25 comes back.
					acct_no = String
							.valueOf(WebserviceCall.recordscount);
					Loaddata("Govt_DownloadJBMVMaster");
				}

				if (msg.what == 100) {
					System.out.println("Master Data Download Fail");
					requestProccessing(methodName);
				}

				// Codes 44, 30 and 31 go to the FP download whichever step started the request,
				// since requestProccessing maps "UploadJBMVfpdata" to that step.
				if (msg.what == 44) {
					System.out.println("No FP Data records to Upload");
					requestProccessing("UploadJBMVfpdata");
				}

				if (msg.what == 30) {
					System.out
							.println("JBMVC Members FP Data Uploaded Successfully");
					requestProccessing("UploadJBMVfpdata");
				}

				// Codes 50 and 51 go on to the attendance upload.
				if (msg.what == 50) {
					System.out
							.println("JBMVC Members FP Data downloaded Successfully");
					requestProccessing("Govt_DownloadJBMVFPData");

				}
				if (msg.what == 51) {
					System.out
							.println("JBMVC Members FP Data downloaded Successfully");
					requestProccessing("Govt_DownloadJBMVFPData");

				}

				if (msg.what == 22) {
					fpdatareq = "   ";
					Loaddata("Govt_DownloadJBMVFPData");

				}

				if (msg.what == 31) {
					System.out.println("1");
					requestProccessing("UploadJBMVfpdata");
				}

				// Codes 21, 88 and 101 end the chain with a non-cancelable dialog, and its OK
				// opens HomePage and finishes this activity.
				if (msg.what == 21) {

					AlertDialog.Builder adb = new AlertDialog.Builder(
							JBMVCSync.this);
					adb.setTitle("Information!!");
					adb.setMessage("JBMVC Member Details Sync Success");
					adb.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											JBMVCSync.this,
											HomePage.class);
									startActivity(intent);
									finish();
								}
							});
					adb.setCancelable(false);

					adb.show();

				}

				if (msg.what == 1) {
					requestProccessing(methodName);
				}
				
				if (msg.what == 88) {
					System.out.println("Upload Attendence success");
					AlertDialog.Builder adb = new AlertDialog.Builder(
							JBMVCSync.this);
					adb.setTitle("Information!!");
					adb.setMessage("JBMVC Member Attendance Sync Success");
					adb.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											JBMVCSync.this,
											HomePage.class);
									startActivity(intent);
									finish();
								}
							});
					adb.setCancelable(false);

					adb.show();
				}
				
				if (msg.what == 101) {
					System.out.println("Upload Attendence Failed");
					AlertDialog.Builder adb = new AlertDialog.Builder(
							JBMVCSync.this);
					adb.setTitle("Information!!");
					adb.setMessage("JBMVC Member Details Sync Failed");
					adb.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											JBMVCSync.this,
											HomePage.class);
									startActivity(intent);
									finish();
								}
							});
					adb.setCancelable(false);

					adb.show();
				}

			}
		};

		progressDialog.setCancelable(false);
		// The step name is matched ignoring case. A name that matches none of these branches shows
		// no dialog and sends no request, which leaves the chain waiting.
		if (methodName.equalsIgnoreCase("Govt_DownloadJBMVMaster")) {
			progressDialog
					.setMessage("Downloading JBMVC Members Master Data, Please Wait..");
			progressDialog.show();
			conn_obj = new CheckConnection(this, mHandler, methodName, acct_no);
			conn_obj.checkNetworkAvailability(methodName);
		} else if (methodName.equalsIgnoreCase("UploadJBMVfpdata")) {
			progressDialog
					.setMessage("Uploading JBMVC Members FP Data, Please Wait..");
			progressDialog.show();
			// The FP upload always passes the fixed argument "UploadFPData", and the attendance
			// upload passes an empty string.
			conn_obj = new CheckConnection(this, mHandler, methodName,
					"UploadFPData");
			conn_obj.checkNetworkAvailability(methodName);
		} else if (methodName.equalsIgnoreCase("Govt_DownloadJBMVFPData")) {
			progressDialog
					.setMessage("Downloading JBMVC Members FP Data, Please Wait..");
			progressDialog.show();
			// Sends fpdatareq: "GET" from onCreate, or what code 22 set.
			conn_obj = new CheckConnection(this, mHandler, methodName,
					fpdatareq);
			conn_obj.checkNetworkAvailability(methodName);
	
		} else if (methodName.equalsIgnoreCase("Govt_UploadJBMVAttendance")) {
			progressDialog
					.setMessage("Processing, Please Wait..");
			progressDialog.show();
			conn_obj = new CheckConnection(this, mHandler, methodName,
					"");
			conn_obj.checkNetworkAvailability(methodName);
	
		}

	}

	/**
	 * This call next Task
	 * 
	 * @param methodName
	 */

	private void requestProccessing(String methodName) {

		// Maps the step that has just finished to the one after it, for example "UploadJBMVfpdata"
		// to "Govt_DownloadJBMVFPData". The attendance upload has no successor, so its name does
		// nothing here.
		if (methodName.equalsIgnoreCase("Govt_DownloadJBMVMaster")) {
			Loaddata("UploadJBMVfpdata");

		}

		if (methodName.equalsIgnoreCase("UploadJBMVfpdata")) {
			Loaddata("Govt_DownloadJBMVFPData");

		}
		if (methodName.equalsIgnoreCase("Govt_DownloadJBMVFPData")) {
			Loaddata("Govt_UploadJBMVAttendance");

		}

	}

	/**
	 * This Method Display the AlertDialog Message
	 */

	public void AlertDialogs(String title, String msg) {
		// Non-cancelable message dialog. Its Ok listener is empty, so the button only closes the
		// dialog.
		AlertDialog.Builder adb = new AlertDialog.Builder(JBMVCSync.this);
		adb.setTitle(title);
		adb.setMessage(msg);
		adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}

		});
		adb.setCancelable(false);
		adb.show();
	}

	
}

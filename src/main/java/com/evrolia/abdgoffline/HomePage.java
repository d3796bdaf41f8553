/*
 * Acts as the operator's home screen: each tile click opens another screen, shows a dialog built
 * from local SQLite data through DBAdapter, or starts a chain of server steps. Loaddata shows a
 * progress dialog and gives CheckConnection a Handler. The Handler reads the result code in
 * msg.what and either reports it or calls requestProccessing, which picks the next step and calls
 * Loaddata again, so steps run strictly one after another. The static fields acct_no and fpdatareq
 * carry request parameters between steps and must be set before the Loaddata call that passes them
 * on.
 */
package com.evrolia.abdgoffline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrolia.abdgoffline.server.CheckConnection;
import com.evrolia.abdgoffline.server.WebserviceCall;
import com.evrolia.ssw_db.DBAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Keeps one DBAdapter that is opened and closed around each group of queries. The progress dialog,
 * handler and connection fields are replaced on every Loaddata call, so only the latest step's
 * objects are held.
 */
@SuppressLint({ "NewApi", "CutPasteId" })
public class HomePage extends Activity implements View.OnClickListener {
	TextView homepage_ReportsTv, homepage_AdminServicesTv,
			homepage_OperatorServicesTv, homepage_DatasyncTv;
	// Tile views looked up in onCreate; each one given this as listener is routed through onClick
	// by its view id.
	ImageView homepage_transactionReportIv, homepage_daywiselistoftractionsIv,
			homepage_accreportIv, homepage_PayOrdersReportIv,
			homepage_CaptureremarksIv, dwnload_report, balance, miniState,
			transList, jbmvc_attendance, jbmvc_report, download_jbmvc,
			sync_enroll_btn, homepage_trans_sync, enroll_data_report_btn, withDrawalBt;
	// Public static, so values set by one Loaddata step survive into the next; acct_no and
	// fpdatareq are handed to CheckConnection for the master and FP data downloads.
	public static String image_data, acct_no, fpdatareq;
	ActionBar ab;
	Bitmap photo, photo1;
	ImageView pdo_mob_update;
	ImageView iv;
	ImageView jbmvc_sync;
	public static String pdo_mob_num="NA";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);

		// Created before any listener is attached, so every click handler and dialog method can
		// use db without a null check.
		db = new DBAdapter(HomePage.this);

		homepage_transactionReportIv = (ImageView) findViewById(R.id.homepage_transactionReportIv);
		homepage_daywiselistoftractionsIv = (ImageView) findViewById(R.id.homepage_daywiselistoftractionsIv);
		homepage_DatasyncTv = (TextView) findViewById(R.id.homepage_DatasyncTv);

		withDrawalBt = (ImageView)findViewById(R.id.withdrawalImg);
		balance = (ImageView)findViewById(R.id.balanceEnquiryImg);
		miniState = (ImageView)findViewById(R.id.miniStatementImg);
		transList = (ImageView)findViewById(R.id.lastTrnsImg);
		homepage_CaptureremarksIv = (ImageView) findViewById(R.id.homepage_CaptureremarksIv);
		homepage_PayOrdersReportIv = (ImageView) findViewById(R.id.homepage_PayOrdersReportIv);

		homepage_accreportIv = (ImageView) findViewById(R.id.homepage_accreportIv);// Account
																						// Information
																						// Report
		homepage_trans_sync = (ImageView) findViewById(R.id.homepage_Trans_syncIv);// Transaction
																					// sync
		download_jbmvc = (ImageView) findViewById(R.id.download_jbmvc_details_Iv);
		jbmvc_attendance = (ImageView) findViewById(R.id.homepage_jbmvc_attendance_Iv);
		jbmvc_report = (ImageView) findViewById(R.id.homepage_jbmvc_report_Iv);
		// Looks up the same view id as download_jbmvc, so both fields hold one view and its clicks
		// reach the download_jbmvc_details_Iv case.
		jbmvc_sync = (ImageView) findViewById(R.id.download_jbmvc_details_Iv);
		sync_enroll_btn = (ImageView) findViewById(R.id.sync_enrl_data_imageview);
		enroll_data_report_btn = (ImageView) findViewById(R.id.enrol_data_report_imageview);
		dwnload_report = (ImageView) findViewById(R.id.dwnload_report_btn);

		// The logout button is not kept in a field; only its listener is needed.
		findViewById(R.id.homepage_LogoutBtn).setOnClickListener(this);

		homepage_transactionReportIv.setOnClickListener(this);
		homepage_daywiselistoftractionsIv.setOnClickListener(this);
		homepage_DatasyncTv.setOnClickListener(this);

		withDrawalBt.setOnClickListener(this);
		balance.setOnClickListener(this);
		miniState.setOnClickListener(this);
		transList.setOnClickListener(this);

		homepage_accreportIv.setOnClickListener(this);
		homepage_PayOrdersReportIv.setOnClickListener(this);
		homepage_CaptureremarksIv.setOnClickListener(this);
		download_jbmvc.setOnClickListener(this);
		jbmvc_attendance.setOnClickListener(this);
		jbmvc_report.setOnClickListener(this);
		jbmvc_sync.setOnClickListener(this);
		sync_enroll_btn.setOnClickListener(this);
		enroll_data_report_btn.setOnClickListener(this);
	}

	DBAdapter db;

	@Override
	public void onClick(View v) {

		// Any id without a case falls to default and does nothing.
		switch (v.getId()) {

		case R.id.homepage_LogoutBtn:
			ShowLogoutDailog();
			break;

		case R.id.withdrawalImg:
			// All three values are read and the database closed before any parsing, so a parse
			// failure below never leaves the database open.
			db.open();
			// Distinct pensioners in the downloaded master data; zero means the range check is
			// skipped and the user is told to download first.
			int count = db
					.getRowCount("SELECT count(distinct pension_id) from SSP_MASTER_DATA");

			String toDate = db
					.getSingleValue("select to_date from PAYMENT_DATE_RANGE");
			String fromDate = db
					.getSingleValue("select from_date from PAYMENT_DATE_RANGE");
			// Single quotes in the user id are doubled, so a quote stays inside the SQL string
			// literal; ifnull turns a null allow_pay into 'NA'.
			String allow_pay = db
					.getSingleValue("select ifnull(allow_pay,'NA') from USER_DETAILS_MASTER where is_active='Y' and user_id='"
							+ String.valueOf(HomeData.UserId).replace("'", "''") + "'");
			db.close();

			try {
				// Only an allow_pay of "Y", in any letter case, puts the withdrawal screen behind
				// the data and date checks; any other value opens it at once.
				if(allow_pay.equalsIgnoreCase("Y")){
					Calendar c = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

					// Formatting the current time and parsing it back drops the time of day, so
					// currentDate is midnight and can equal a range bound exactly.
					String createdDate = sdf.format(c.getTime());
					Date currentDate = sdf.parse(createdDate);
					// Both bounds must be in yyyy-MM-dd form; otherwise parse throws, the catch
					// below logs it and no screen or dialog opens.
					Date convertedToDate = sdf.parse(toDate);
					Date convertedFromDate = sdf.parse(fromDate);

					if (count > 0) {
						// The range is inclusive: after-and-before covers the days inside it, and
						// the two equals checks admit the first and last day, so a range whose
						// from and to are the same day still allows today.
						if ((currentDate.after(convertedFromDate) && currentDate
								.before(convertedToDate))
								|| (currentDate.equals(convertedFromDate))
								|| (currentDate.equals(convertedToDate))) {
							startActivity(new Intent(HomePage.this, WithdrawalPage.class));

						} else {
							AlertDialogs("Information!!","Selected Date is not in Payment Range");
						}
					} else {
						AlertDialogs("Information!!","Pensioner's Data Not Found, Please Download the Data");
					}
				}else{
					startActivity(new Intent(HomePage.this, WithdrawalPage.class));
				}

			} catch (ParseException e) {
				e.printStackTrace();
				CommonMethods.writeLog("Withdrawal Button Click   ParseException:- "+e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				CommonMethods.writeLog("Withdrawal Button Click   Exception:- "+e.getMessage());
			}

			break;
		case R.id.balanceEnquiryImg:
			startActivity(new Intent(HomePage.this, BalanceEnquiryPage.class));
			break;
		case R.id.miniStatementImg:
			startActivity(new Intent(HomePage.this, MiniStatementPage.class));
			break;
		case R.id.lastTrnsImg:
			startActivity(new Intent(HomePage.this, LastTransactionReceiptPage.class));
			break;

		case R.id.homepage_CaptureremarksIv:
			startActivity(new Intent(HomePage.this, CaptureRemarks.class));
			break;
		// Starts the sync chain at its first step, Govt_Config.
		case R.id.download_jbmvc_details_Iv:
			Loaddata("Govt_Config");
			break;
		case R.id.homepage_jbmvc_attendance_Iv:
			startActivity(new Intent(HomePage.this, JBMVC_Attendance.class));
			break;
		// A single step: the handler reports its outcome with codes 20, 10 or 11, or 100 with the
		// server's message.
		case R.id.sync_enrl_data_imageview:
			Loaddata("Govt_UploadEnrollmentData");
			break;
		case R.id.homepage_daywiselistoftractionsIv:
			startActivity(new Intent(HomePage.this, DayWiseListOfTransaction.class));
			break;

		case R.id.homepage_transactionReportIv:
			startActivity(new Intent(HomePage.this, TransactionReport.class));
			break;

		case R.id.homepage_accreportIv:
			startActivity(new Intent(HomePage.this, AccountReport.class));
			break;

		case R.id.homepage_PayOrdersReportIv:
			startActivity(new Intent(HomePage.this, PayordersReports.class));
			break;
		case R.id.homepage_jbmvc_report_Iv:
			startActivity(new Intent(HomePage.this, JBMVCAttendance_Report.class));
			break;
		case R.id.enrol_data_report_imageview:
			startActivity(new Intent(HomePage.this, Enrolment_Report_Activity.class));
			break;
		case R.id.homepage_DatasyncTv:
			// The flags are set before DataSync starts, and finishing this activity removes
			// HomePage from the back stack.
			EvroLiaHomePage.sync_flag="Y";
			LoginPage.is_firstlogin="N";
			startActivity(new Intent(HomePage.this, DataSync.class));
			HomePage.this.finish();
			break;

		default:
			break;
		}
	}

	// The anonymous Handler captures methodName, so one result code can lead to different actions
	// depending on the step that produced it. A methodName that matches no branch below creates a
	// dialog that is never shown and sends no request.
	private void Loaddata(final String methodName) {
		progressDialog = new ProgressDialog(HomePage.this);

		// Handler() with no arguments binds to the looper of the thread that creates it, here the
		// main thread, so the dialogs below are built on the UI thread.
		mHandler = new Handler() {
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				// The progress dialog is dismissed for every result code before any branch runs.
				if (progressDialog.isShowing())
					progressDialog.dismiss();

				// The checks are separate ifs rather than else-ifs; since msg.what holds one
				// value, at most one block runs, apart from code 30, which the Govt_Config test
				// below splits.
				if (msg.what == 1) {
					System.out.println("Master Data Download Success");
					AlertDialogs("Information", "Exception Raised");
				}
				if (msg.what == 20) {
					AlertDialogs("Information!!",
							"Enrollment Data uploaded successfully.");
				}
				// Codes 12 and 15 move the chain on: requestProccessing maps the current
				// methodName to the next step.
				if (msg.what == 12 || msg.what == 15) {
					System.out.println("Master Data Download Success");
					requestProccessing(methodName);

				}
				// The dialog cannot be cancelled, so only its Ok button leaves it, and that always
				// replaces this activity.
				if (msg.what == 13) {
					System.out.println("********No New Data************");
					AlertDialog.Builder adb = new AlertDialog.Builder(
							HomePage.this);
					adb.setTitle("Information!!");
					adb.setMessage(WebserviceCall.serverErrorMsg);
					adb.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// A "No new data" result goes back to EvroLiaHomePage or
									// starts HomePage again, depending on sync_flag.
									if(EvroLiaHomePage.sync_flag=="N"){
										startActivity(new Intent(HomePage.this,EvroLiaHomePage.class));
										HomePage.this.finish();
									}else{
										startActivity(new Intent(HomePage.this,
												HomePage.class));
										HomePage.this.finish();
									}									
								}
							});
					adb.setCancelable(false);
					adb.show();
				}
				// Code 30 from Govt_Config shows the update prompt and leaves for AppUpdatePage.
				// Every other code, and 30 from another step, goes to the else block below.
				if (msg.what == 30 && methodName.equalsIgnoreCase("Govt_Config")) {
					AlertDialog.Builder adb = new AlertDialog.Builder(
							HomePage.this);
					adb.setTitle("Information!!");
					adb.setMessage(WebserviceCall.userDetailsMap.get("MSG"));
					adb.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(new Intent(HomePage.this,
											AppUpdatePage.class));
									HomePage.this.finish();

								}
							});
					adb.setCancelable(false);
					adb.show();
				} else {
					// Code 25 puts WebserviceCall.recordscount into acct_no and repeats the master
					// download with it; a recordscount of 40 sends "40" in place of the first
					// request's "GETZOK".
					if (msg.what == 25) {
						System.out.println("Master Data Download Ack");
						acct_no = String
								.valueOf(WebserviceCall.recordscount);
						Loaddata("Govt_DownloadJBMVMaster");
					}

					if (msg.what == 100) {

						// For the enrollment upload, code 100 shows the server message and ends
						// there; for any other step it is handled like success and moves the chain
						// on.
						if (methodName.equalsIgnoreCase("Govt_UploadEnrollmentData")) {
							AlertDialogs("Information!!",
									WebserviceCall.serverErrorMsg);

						} else {
							System.out.println("Master Data Download Fail");
							requestProccessing(methodName);
						}

					}
					if (msg.what == 101) {
						System.out.println("Master Data Download Fail");
						AlertDialogs("Information!!","JBMVC Syn Failed.");	
					}
					// For JBMVF FP Data.....
					if (msg.what == 44) {
						// Moves on to the FP data download whatever step produced the code,
						// because requestProccessing maps UploadJBMVfpdata to that step.
						System.out.println("No FPData records to Upload");
						requestProccessing("UploadJBMVfpdata");
					}
					// Code 30 only reaches here from a step other than Govt_Config and is handled
					// the same as 44.
					if (msg.what == 30) {
						System.out.println("FPData Uploaded Successfully");
						requestProccessing("UploadJBMVfpdata");
					}
					if (msg.what == 50) {
						System.out.println("FPData downloaded Successfully");
						// Govt_DownloadJBMVFPData has no successor in requestProccessing, so codes
						// 50 and 51 end the chain with the completion dialog.
						requestProccessing("Govt_DownloadJBMVFPData");
					}
					if (msg.what == 51) {
						System.out.println("FPData downloaded Successfully");
						requestProccessing("Govt_DownloadJBMVFPData");
					}
					if (msg.what == 22) {
						// Replaces the first request's "GET" with this value and runs the FP
						// download again; the repeat ends only when another code arrives.
						fpdatareq = "   ";
						Loaddata("Govt_DownloadJBMVFPData");
					}

					if (msg.what == 31) {
						System.out.println("1");
						// Code 31 also moves on to the FP data download.
						requestProccessing("UploadJBMVfpdata");
					}
					// Codes 10 and 11 end the flow with a failure message and start no further
					// step.
					if (msg.what == 11 || msg.what == 10) {
						System.out.println("1");

						AlertDialogs("Information!!",
								"Enrollment Data Uploading Failed.Try Again");
					}
				}

			}
		};
		// A non-cancellable dialog stays until the handler dismisses it, so the user cannot start
		// another step while one is running.
		progressDialog.setCancelable(false);
		// Each branch sets its own message, shows the dialog and builds a CheckConnection for this
		// step; the four-argument form adds acct_no, "UploadFPData", fpdatareq or an empty string.
		if (methodName.equalsIgnoreCase("Govt_Config")) {
			progressDialog.setMessage("Processing., Please Wait..");
			progressDialog.show();
			conn_obj = new CheckConnection(this, mHandler, methodName);
			conn_obj.checkNetworkAvailability(methodName);

		} else if (methodName.equalsIgnoreCase("Govt_UploadEnrollmentData")) {
			progressDialog
					.setMessage("Enrollment Data is uploading to server,please wait!!...");
			progressDialog.show();
			conn_obj = new CheckConnection(this, mHandler, methodName);
			conn_obj.checkNetworkAvailability(methodName);

		} else if (methodName.equalsIgnoreCase("Govt_DownloadJBMVMaster")) {
			progressDialog.setMessage("Downloading JBMV Master Data, Please Wait..");
			progressDialog.show();
			conn_obj = new CheckConnection(this, mHandler, methodName,
					acct_no);
			conn_obj.checkNetworkAvailability(methodName);
		}
		else if (methodName.equalsIgnoreCase("UploadJBMVfpdata")) {
			progressDialog.setMessage("Uploading JBMVFP Data, Please Wait..");
			progressDialog.show();
			conn_obj = new CheckConnection(this, mHandler, methodName,
					"UploadFPData");
			conn_obj.checkNetworkAvailability(methodName);

		} else if (methodName.equalsIgnoreCase("Govt_DownloadJBMVFPData")) {
			progressDialog.setMessage("Downloading JBMVFP Data, Please Wait..");
			progressDialog.show();
			// "GET" is set when the chain starts; code 22 replaces it for the next request.
			conn_obj = new CheckConnection(this, mHandler, methodName,
					fpdatareq);
			conn_obj.checkNetworkAvailability(methodName);
		}

		else if (methodName.equalsIgnoreCase("Govt_UploadJBMVAttendance")) {
			progressDialog
			.setMessage("Processing, Please Wait..");
			progressDialog.show();
			conn_obj = new CheckConnection(this, mHandler, methodName, "");
			conn_obj.checkNetworkAvailability(methodName);

		}
	}

	// Compares the totals in DETAILS_DATA with counts taken from the downloaded tables and shows
	// them side by side in a dialog.
	public void dwnload_report(View view) {

		final ImageView reportBtn = (ImageView) findViewById(R.id.dwnload_report_btn);
		// The report button stays unclickable until the dialog's Ok button, or the Data Sync
		// message below, turns it back on.
		reportBtn.setClickable(false);

		final Dialog dialog = new Dialog(HomePage.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dwnload_report);
		dialog.setCancelable(false);
		dialog.findViewById(R.id.text_tPen);
		dialog.findViewById(R.id.text_tDwn);
		dialog.findViewById(R.id.text_eTpen);
		dialog.findViewById(R.id.text_eDwn);
		dialog.findViewById(R.id.text_tbal);
		dialog.findViewById(R.id.text_tbalDwn);

		// get a reference to the already created button
		Animation shake = AnimationUtils
				.loadAnimation(HomePage.this, R.anim.zoom_out);
		Button yes = (Button) dialog.findViewById(R.id.button1);

		yes.startAnimation(shake);

		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String createdDate = sdf.format(c.getTime());
		createdDate.substring(3, 10);

		db.open();
		db.getRowCount("select distinct ifnull(count(pension_id),'0') from SSP_MASTER_DATA");
		db.getRowCount("select distinct ifnull(count(pension_id),'0') from SSP_FP_DATA_ENROLL where pension_id in (select pension_id from SSP_MASTER_DATA where is_enrolled='Y' and PO_AMOUNT > '0') and is_sync='Y'");
		db.getRowCount("select distinct ifnull(count(pension_id),'0') from SSP_FP_DATA_ENROLL where pension_id in (select pension_id from SSP_MASTER_DATA where is_enrolled='Y' and PO_AMOUNT > '0') and is_sync='N'");
		db.getRowCount("select distinct ifnull(count(pension_id),'0') from SSP_MASTER_DATA where PO_AMOUNT>'0'");
		String tpen = db
				.getSingleValue("select ifnull(TOTAL_PENSIONERS,'0') from DETAILS_DATA");
		String enPen = db
				.getSingleValue("select ifnull(TOTAL_FP_PENSIONERS,'0') from DETAILS_DATA");
		String bal_tot = db
				.getSingleValue("select ifnull(TOTAL_BALANCE_PENSIONER,'0') from DETAILS_DATA");

		// Each total must be an integer string; parseInt throws NumberFormatException otherwise,
		// and this method does not catch it.
		Integer.parseInt(tpen);
		Integer.parseInt(enPen);
		Integer.parseInt(bal_tot);
		// A total of "0" in any field sends the user to Data Sync instead of showing the dialog;
		// the comparison is on text, so only the exact string "0" counts.
		if (tpen.equalsIgnoreCase("0") || enPen.equalsIgnoreCase("0")
				|| bal_tot.equalsIgnoreCase("0")) {

			db.close();
			AlertDialogs("Information", "Please Click on Data Sync To get the Download data Details");
			reportBtn.setClickable(true);
		} else {

			((TextView) dialog.findViewById(R.id.text_tPen))
			.setText(tpen);
			((TextView) dialog.findViewById(R.id.text_tDwn))
			.setText(db
					.getSingleValue("select distinct ifnull(count(pension_id),'0') from SSP_MASTER_DATA"));
			((TextView) dialog.findViewById(R.id.text_eTpen))
			.setText(enPen);
			((TextView) dialog.findViewById(R.id.text_eDwn))
			.setText(db
					.getSingleValue("select distinct ifnull(count(pension_id),'0') from SSP_FP_DATA_ENROLL where pension_id in (select pension_id from SSP_MASTER_DATA where is_enrolled='Y' and PO_AMOUNT > '0')"));

			((TextView) dialog.findViewById(R.id.text_tbal_dis))
			.setVisibility(View.VISIBLE);
			((TextView) dialog.findViewById(R.id.text_tbal_dis))
			.setText("If the above counts are mismatch.Please Click on Data Sync,   \nSo that Data Will be Match");
			((TextView) dialog.findViewById(R.id.text_tbal))
			.setText(bal_tot);
			((TextView) dialog.findViewById(R.id.text_tbalDwn))
			.setText(db
					.getSingleValue("select distinct ifnull(count(pension_id),'0') from SSP_MASTER_DATA where PO_AMOUNT>'0'"));
			// Closed only after the last count query above, which needs the connection still open.
			db.close();
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					reportBtn.setClickable(true);
					dialog.dismiss();

				}
			});
			if (!dialog.isShowing())
				dialog.show();
		}
	}

	// Runs the JBMVC sync steps one after another
	private void requestProccessing(String methodName) {
		// Steps run in the order Govt_Config, Govt_UploadJBMVAttendance, Govt_DownloadJBMVMaster,
		// UploadJBMVfpdata and Govt_DownloadJBMVFPData; any other name, including the last step
		// and the enrollment upload, lands in the else and shows the completion dialog.
		if (methodName.equalsIgnoreCase("Govt_Config")) {
			Loaddata("Govt_UploadJBMVAttendance");
		}
		else if (methodName.equalsIgnoreCase("Govt_UploadJBMVAttendance")) {
			// Must be set before the master download, because Loaddata passes acct_no to
			// CheckConnection for that step; fpdatareq likewise for the FP data download.
			acct_no = "GETZOK";
			fpdatareq = "GET";
			Loaddata("Govt_DownloadJBMVMaster");
		}
		else if (methodName.equalsIgnoreCase("Govt_DownloadJBMVMaster")) {
			Loaddata("UploadJBMVfpdata");
		}
		else if (methodName.equalsIgnoreCase("UploadJBMVfpdata")) {
			Loaddata("Govt_DownloadJBMVFPData");
		}
		else {
			AlertDialogs("Information", "Sync Completed Successfily.");
		}
	}

	ProgressDialog progressDialog;
	Handler mHandler;
	CheckConnection conn_obj;

	// Counts withdrawal rows, trans_type 'W', in SSP_TRANSACTION_DETAILS in total, for the current
	// month, and by sync flag, and shows them in one dialog.
	public void sync_counts(View view) {
		String alert3, alert1, alert2, alert4;

		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy hhmmssSSS");

		// With the pattern dd/MM/yyyy, characters 2 to 9 are "/MM/yyyy", the month and year with
		// the leading slash.
		String Date = sdf1.format(c.getTime()).substring(2, 10);

		db.open();
		int count_total = db
				.getRowCount("select count(*) from SSP_TRANSACTION_DETAILS where trans_type='W'");
		// SQL substr is 1-based, so substr(trans_date,3,8) takes the same eight characters, which
		// only matches when trans_date begins in dd/MM/yyyy form.
		int count_total_mnth = db
				.getRowCount("select count(*) from SSP_TRANSACTION_DETAILS where trans_type='W' and substr(trans_date,3,8)='"
						+ Date + "'");
		int count_Upload = db
				.getRowCount("select count(*) from SSP_TRANSACTION_DETAILS where trans_type='W' and is_sync='Y'");
		int count_not_upload = db
				.getRowCount("select count(*) from SSP_TRANSACTION_DETAILS where trans_type='W' and is_sync='N'");

		db.close();

		// Tabs pad the labels so the four values line up in the dialog text.
		alert1 = "Total No.of Trans" + " \t\t\t\t\t" + " \t\t: "
				+ count_total;
		alert2 = "Uploaded Count" + " \t\t\t\t\t\t\t: " + count_Upload;
		alert3 = "To Be Uploaded Count" + "\t\t\t\t\t: " + count_not_upload;
		alert4 = "Total No.of Trans in this month" + " \t: "
				+ count_total_mnth;

		AlertDialogs("Transaction Sync Status", alert1 + "\n" + alert2
				+ "\n" + alert3 + "\n" + alert4);

	}

	// Decodes the Base64 image into photo1 and shows it in a non-cancellable dialog.
	public void show_img(String img_test) {
		final Dialog dialog = new Dialog(HomePage.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.image_sample);
		dialog.setCancelable(false);

		AnimationUtils
				.loadAnimation(HomePage.this, R.anim.zoom_out);
		ImageView iv = (ImageView) dialog.findViewById(R.id.dialog_imageview);

		photo1 = Decode(img_test);
		iv.setImageBitmap(photo1);
		if (!dialog.isShowing())
			dialog.show();
	}

	// Base64.decode throws IllegalArgumentException on malformed input, and
	// BitmapFactory.decodeByteArray returns null when the bytes are not an image.
	public static Bitmap Decode(String photo) {
		byte[] data = Base64.decode(photo, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public void mobile_update(View view) {
		startActivity(new Intent(this, PDO_mobile_update.class));
	}

	// Asks for logout confirmation: Yes opens LoginPage and finishes this activity; No and the
	// cancel text only dismiss the dialog.
	private void ShowLogoutDailog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog);

		Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);

		Animation shake = AnimationUtils
				.loadAnimation(HomePage.this, R.anim.zoom_out);
		Animation shake1 = AnimationUtils.loadAnimation(HomePage.this,
				R.anim.zoom_out);
		Animation shake2 = AnimationUtils.loadAnimation(HomePage.this,
				R.anim.zoom_out);

		((TextView) dialog.findViewById(R.id.conformationTV1))
		.setText("Are you sure, do you want to Logout?");

		TextView calncle = (TextView) dialog.findViewById(R.id.canclebutton);
		calncle.startAnimation(shake2);
		// get a reference to the already created button
		Button yes = (Button) dialog.findViewById(R.id.button1);

		yes.startAnimation(shake);
		Button no = (Button) dialog.findViewById(R.id.button2);

		no.startAnimation(shake1);

		yes.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivity(new Intent(HomePage.this, LoginPage.class));
				HomePage.this.finish();
			}
		});

		no.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("********no************");
				dialog.dismiss();
			}
		});

		calncle.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("********no************");
				dialog.dismiss();
			}
		});

		dialog.show();
		// The bounce animation starts only after show, once the dialog's layout is attached to a
		// window.
		LinearLayout ll = (LinearLayout) dialog
				.findViewById(R.id.linearLayout1);
		ll.startAnimation(bounce);
	}

	private void AlertDialog(String string, String string2) {
	}

	// super.onBackPressed is never called, so Back does nothing by itself; it only opens this
	// confirmation dialog.
	@Override
	public void onBackPressed() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation7;
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog);

		AnimationUtils.loadAnimation(this, R.anim.bounce);
		TextView calncle = (TextView) dialog.findViewById(R.id.canclebutton);
		// get a reference to the already created button
		Button yes = (Button) dialog.findViewById(R.id.button1);
		Button no = (Button) dialog.findViewById(R.id.button2);

		yes.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// After dismissing the dialog, a separate thread waits 500 ms and then finishes
				// the activity, so the click handler returns at once.
				Thread thr = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(500);
							HomePage.this.finish();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
				thr.start();
			}
		});

		no.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("********no************");
				dialog.dismiss();
			}
		});

		calncle.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("********no************");
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	// Serves as the message dialog for the whole class; it cannot be cancelled, and the Ok button
	// closes it because AlertDialog buttons dismiss by default, even with an empty listener.
	public void AlertDialogs(String title, String msg) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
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

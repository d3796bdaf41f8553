/*
 * Shows, for a date chosen in a picker, how many withdrawal rows ('W') of the local
 * SSP_TRANSACTION_DETAILS table exist in total, how many are synced (is_sync 'Y') and how many are
 * pending (is_sync 'N'). onClick drives the screen. The date view opens a picker that writes a
 * dd/MM/yyyy string back into that view. The submit button copies that text into the static
 * accountDate and then runs the three count queries through DBAdapter. Loaddata holds a separate
 * server path that hands a Handler to CheckConnection and reacts to its numeric message codes, and
 * it reads the same accountDate.
 */
package com.evrolia.abdgoffline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evrolia.abdgoffline.server.CheckConnection;
import com.evrolia.abdgoffline.server.WebserviceCall;
import com.evrolia.ssw_db.DBAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("NewApi")
public class AccountReport extends Activity implements View.OnClickListener{

	ProgressDialog progressDialog;
	CheckConnection conn_obj;
	Handler mHandler;
	File destination;
	Context mContext;
	byte[] fingerprint_for_compare_first=null;
	byte[] fingerprint_for_compare_second=null;
	public static byte[] fingerprint_data=null;
	/**
	 * Static, so the submit handler and the server request built in Loaddata read the same date
	 * string; it holds whatever text the date view shows.
	 */
	public static String accountDate;
	public static String attendanceResponse;
	DBAdapter db;
	String aadharNo,userId;
	ArrayList<ArrayList<String>> list;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountreport);
		db=new DBAdapter(this);
		// Both result views start hidden; only a submit whose queries succeed makes the details
		// layout visible.
		findViewById(R.id.accountReport_data_notfoundTv).setVisibility(View.GONE);
		findViewById(R.id.accountReport__accountRepDetailsLL).setVisibility(View.GONE);
		mContext=this;
		findViewById(R.id.accountReport_dateTv).setOnClickListener(this);
		findViewById(R.id.accountReport_SubmitBtn).setOnClickListener(this);
	}


	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returns whether the active network is connected; when there is no active network,
	 * getActiveNetworkInfo gives null and the result is false.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		boolean bool=false;
		Log.d("network", "checking if network available");
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		do
		{
			NetworkInfo net= connectivity.getActiveNetworkInfo();
			Log.d("network", "net object is............."+net);
			if(net ==null)
			{
				bool=false;
			}
			if(net !=null)
			{
				bool=net.isConnected();
			}
			return bool;
		}while (connectivity == null);
	}
	
	/**
	 * Shows a one-button modal message; the Ok button only closes the dialog, so callers need no
	 * follow-up handling.
	 */
	public void AlertDialogs(String title, String Str) {
		AlertDialog.Builder adb = new AlertDialog.Builder(AccountReport.this);
		adb.setTitle(title);
		adb.setMessage(Str);
		adb.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		adb.show();

	}

	/**
	 * Acts only on the modes "ServiceRequests" and "INIT"; any other value builds the handler and
	 * dialog but shows nothing.
	 */
	@SuppressLint("HandlerLeak")
	private void Loaddata(final String msg)
	{
		//msg=req from where

		progressDialog=new ProgressDialog(this);
		mHandler = new Handler()
		{
			// Every message first dismisses the progress dialog, so whichever code arrives ends
			// the wait. Code 12 hides both result views, 13 shows the not-found text and
			// WebserviceCall.serverErrorMsg, and 1 to 4 and 7 show fixed error texts.
			public void dispatchMessage(Message message) {
				super.dispatchMessage(message);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				if (message.what == 12) {
					findViewById(R.id.accountReport_data_notfoundTv).setVisibility(View.GONE);
					findViewById(R.id.accountReport__accountRepDetailsLL).setVisibility(View.GONE);

					System.out.println("inside Handler message.what=12 :::success::");
				}
				if (message.what == 13) {
					findViewById(R.id.accountReport_data_notfoundTv).setVisibility(View.VISIBLE);
					findViewById(R.id.accountReport__accountRepDetailsLL).setVisibility(View.GONE);
					AlertDialogs("Information!!",WebserviceCall.serverErrorMsg);
				}

				if (message.what == 1) {
					System.out.println("*******Certificate not found********");
					AlertDialogs("Information!!", "Certificate not found");
				} if (message.what == 2) {
					System.out.println("*******Hmac Encryption Failed********");
					AlertDialogs("Information!!", "Hmac Encryption Failed");
				} else if (message.what == 3) {
					System.out.println("********Hmac Error*********");
					AlertDialogs("Information!!", "Hmac Error");
				} else if (message.what == 4) {
					System.out.println("********Session Key Generation Error************");
					AlertDialogs("Information!!", "Session Key Generation Error");
				} else if (message.what == 5) 
				{
					
				}
				else if (message.what == 7) {
					 System.out.println("********Exception Raised************");
						AlertDialogs("Information!!", "Exception Raised");
				} 
				
				else if(message.what==6)
				{

				}

			
			}
		};
		progressDialog.setCancelable(false);

		if(msg.equalsIgnoreCase("ServiceRequests"))
		{

			progressDialog.setMessage("accountaction Report is being processed...");
			progressDialog.show();
			// CheckConnection receives mHandler, so its outcome comes back as one of the codes
			// above; accountDate must already be set.
			conn_obj = new CheckConnection(AccountReport.this,mHandler, msg,"","account",accountDate,"");
			conn_obj.checkNetworkAvailability(msg);

		
		}else if(msg.equalsIgnoreCase("INIT"))
		{
			progressDialog.setMessage("Loading Plaese Wait......");
			if(!progressDialog.isShowing())
			{
				progressDialog.show();
			}
			// Code 6 has an empty branch, so this only keeps the loading dialog up for two seconds
			// before the handler dismisses it.
			mHandler.sendEmptyMessageDelayed(6, 2000);
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.accountReport_dateTv:
		{
			findViewById(R.id.accountReport_data_notfoundTv).setVisibility(View.GONE);
			findViewById(R.id.accountReport__accountRepDetailsLL).setVisibility(View.GONE);
			/**
			 * // This is Used to Get Todays Date
			 */
			final Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog dpd=new DatePickerDialog(AccountReport.this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,int month, int date) {
					/**
					 * To check single digit add 0 to that
					 */
					String month1=Integer.toString(month+1);
					// Worked example: month 2 and date 5 become "03" and "05", because the
					// picker's month is zero-based and needs +1. That gives "05/03/" followed by
					// the year.
					String date1=Integer.toString(date);
							
					if(month1.length()==1)
						month1="0"+Integer.toString(month+1);
					if(date1.length()==1)
						date1="0"+Integer.toString(date);

					//{Ddate/month/year }
					String dateSelected=date1+"/"+month1+"/"+Integer.toString(year);
					TextView dateTv=(TextView)findViewById(R.id.accountReport_dateTv);
					dateTv.setText(dateSelected);
				}
			}
					, mYear, mMonth, mDay);
			// Dates after the current moment cannot be chosen.
			dpd.getDatePicker().setMaxDate(System.currentTimeMillis());				
			dpd.show();

		}
		break;

		case R.id.accountReport_SubmitBtn:
		{
			accountDate=((TextView)findViewById(R.id.accountReport_dateTv)).getText().toString();
			// An unset date view yields an empty string, so nothing is queried until a date is
			// picked.
			if(accountDate.equalsIgnoreCase("")){
				AlertDialogs("Information!!", "Please Select Date");
				break;
			}
			try{
				db.open();
				// substr takes the first ten characters of trans_date, so a row is counted only if
				// it starts with the same dd/MM/yyyy text the picker writes; each count comes back
				// as a String from getSingleValue.
				String totTransactions="select count(trans_id) from SSP_TRANSACTION_DETAILS where substr(trans_date,1,10)='"+accountDate+"' and trans_type='W'";
				totTransactions=db.getSingleValue(totTransactions);
				String uploadedTransaction="select count(trans_id) from SSP_TRANSACTION_DETAILS where substr(trans_date,1,10)='"+accountDate+"' and trans_type='W' and is_sync='Y'";
				uploadedTransaction=db.getSingleValue(uploadedTransaction);
				// Rows whose is_sync is neither 'Y' nor 'N' are part of the total but of neither
				// split count.
				String pendingTransaction="select count(trans_id) from SSP_TRANSACTION_DETAILS where substr(trans_date,1,10)='"+accountDate+"' and trans_type='W' and is_sync='N'";
				pendingTransaction=db.getSingleValue(pendingTransaction);
				db.close();

				findViewById(R.id.accountReport_data_notfoundTv).setVisibility(View.GONE);
				// Reached only after all three queries return, so a failed query leaves the
				// details layout as it was.
				findViewById(R.id.accountReport__accountRepDetailsLL).setVisibility(View.VISIBLE);

				((TextView)findViewById(R.id.totTransSetTv)).setText(": "+totTransactions);
				((TextView)findViewById(R.id.uplaodedTransSetTv)).setText(": "+uploadedTransaction);
				((TextView)findViewById(R.id.pendingTransSetTv)).setText(": "+pendingTransaction);

			}catch (Exception e) {
				// Failures are only logged, and the database is closed here because the close
				// above was skipped.
				e.printStackTrace();
				db.close();
			}

		}
		break;

		default:
			break;
		}


	}
}

/*
 * Lets the user pick a date and shows how many rows of SSP_TRANSACTION_DETAILS with trans_type 'W'
 * fall on that date, and their total amount, read from the local database. The date dialog writes
 * a dd/MM/yyyy string into the date TextView. Submit copies that text into the static transDate
 * and runs the aggregate query. The query then toggles two result views: the not-found text and
 * the details layout. Loaddata is a separate path that shows a progress dialog and builds a
 * Handler that turns numeric message codes into alerts. For "ServiceRequests", it passes that
 * Handler and transDate to CheckConnection.
 */
package com.evrolia.abdgoffline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evrolia.abdgoffline.server.CheckConnection;
import com.evrolia.abdgoffline.server.WebserviceCall;
import com.evrolia.ssw_db.DBAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class TransactionReport extends Activity implements View.OnClickListener{

CheckConnection conn_obj;
DBAdapter db;
String aadharNo,userId;
Context mContext;
Handler mHandler;
/**
 * Static so that the date chosen at submit is visible outside this instance. Loaddata passes it to
 * CheckConnection.
 */
public static String transDate;
ProgressDialog progressDialog;
File destination;
public static String attendanceResponse;
public static byte[] fingerprint_data= null;
byte[] fingerprint_for_compare_first= null;
byte[] fingerprint_for_compare_second= null;
ArrayList<ArrayList<String>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transactionreport);
		db= new DBAdapter(TransactionReport.this);
		// Both result views stay hidden until a query or a server reply decides which one to show.
		findViewById(R.id.transReport_data_notfoundTv).setVisibility(View.GONE);
		findViewById(R.id.transReport__transRepDetailsLL).setVisibility(View.GONE);
		mContext=this;
		
		findViewById(R.id.transReport_dateTv).setOnClickListener(this);
		findViewById(R.id.transReport_SubmitBtn).setOnClickListener(this);
		}

	

	/**
	 * Returns false when there is no active network at all; otherwise it reports whether that
	 * network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		Log.d("network", "checking if network available");

		ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = connectivity.getActiveNetworkInfo();
		Log.d("network", "net object is............." + net);
		if (net == null) {
			return false;
		}
		return net.isConnected();
	}
	
	/**
	 * Shows a non-cancelable, untitled dialog on a transparent background, with an animated OK
	 * button that only dismisses it.
	 */
	public void AlertDialogs(String title , String msg)
	  {
	   final Dialog dialog = new Dialog(TransactionReport.this);
	   dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;

	   dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	   dialog.setContentView(R.layout.alertdialog1);
	   dialog.setCancelable(false);
	      
	   Animation shake ;
	   shake = AnimationUtils.loadAnimation(TransactionReport.this, R.anim.zoom_out);
	        
	   TextView msgTv   = (TextView)dialog.findViewById(R.id.message_textView);
	         TextView  titleTv = (TextView)dialog.findViewById(R.id.alert_titleTv);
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
	       // A freshly built Dialog is never showing, so in practice this always shows it.
	       if(!dialog.isShowing())
	  dialog.show();
	  }

	@SuppressLint("HandlerLeak")
	private void Loaddata(final String methodName) 
	{		
		// The progress dialog must exist before the Handler, because every message handled below
		// dismisses it first.
		progressDialog = new ProgressDialog(TransactionReport.this);
		mHandler = new Handler()
		{
			// Every message first closes the progress dialog. Code 12 hides both result views.
			// Code 13 shows the not-found text plus the server error. Codes 1 to 4 and 7 each show
			// a fixed alert. Codes 5 and 6 only close the progress dialog.
			public void dispatchMessage(Message msg)
			{
				super.dispatchMessage(msg);					
				if(progressDialog.isShowing())
					progressDialog.dismiss();
				if(msg.what==12)
				{
					findViewById(R.id.transReport_data_notfoundTv).setVisibility(View.GONE);
					findViewById(R.id.transReport__transRepDetailsLL).setVisibility(View.GONE);
		
					System.out.println("inside Handler message.what=12 :::success::");
				}
				if(msg.what==13)
				{
					findViewById(R.id.transReport_data_notfoundTv).setVisibility(View.VISIBLE);
					findViewById(R.id.transReport__transRepDetailsLL).setVisibility(View.GONE);
					// The alert text comes from the static WebserviceCall.serverErrorMsg, so
					// whatever set it last is shown.
					AlertDialogs("Information!!",WebserviceCall.serverErrorMsg);
					
				}
				
				
				
				//=================Show Alert Messages====================
				if(msg.what == 1)// Certificate Not available
				{
					System.out.println("*******Certificate not found********");
					AlertDialogs("Information!!","Certificate not found");
				}
				else if(msg.what == 2) // Hmac Error
				{
					System.out.println("*******Hmac Encryption Failed********");
					AlertDialogs("Information!!","Hmac Encryption Failed");
				}
				else if(msg.what == 3)
				{
					System.out.println("********Hmac Error*********");
					AlertDialogs("Information!!","Hmac Error");
				}
				else if(msg.what == 4)// session key error
				{
					System.out.println("********Session Key Generation Error************");
					AlertDialogs("Information!!","Session Key Generation Error");
				}
				else if(msg.what == 7)
				{
					System.out.println("********Exception Raised************");
					AlertDialogs("Information!!","Exception Raised");
				}
				else if(msg.what == 5)
				{
				}
				
				else if(msg.what == 6)
				{
				}
			}
		};
		progressDialog.setCancelable(false);
		if(methodName.equalsIgnoreCase("ServiceRequests"))
		{		
			progressDialog.setMessage("Transaction Report is being processed...");
			progressDialog.show();
			// The Handler given here is how CheckConnection reports back, through the message
			// codes handled above. transDate must already hold the submitted date.
			conn_obj = new CheckConnection(TransactionReport.this,mHandler,methodName,"","TRANS",transDate,"");
			conn_obj.checkNetworkAvailability(methodName);
		}
		else if(methodName.equalsIgnoreCase("INIT"))
		{
			progressDialog.setMessage("Loading Plaese Wait......");
			if(!progressDialog.isShowing())
			progressDialog.show();
			// Posts code 6 after 2000 ms, which only dismisses the progress dialog, so the loading
			// dialog stays up for about two seconds.
			mHandler.sendEmptyMessageDelayed(6,2000);
		}
		}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transReport_dateTv:
			
			// Old results are hidden as soon as a new date is being chosen, so figures never sit
			// under a date they do not belong to.
			findViewById(R.id.transReport_data_notfoundTv).setVisibility(View.GONE);
			findViewById(R.id.transReport__transRepDetailsLL).setVisibility(View.GONE);
			final Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dpd = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year, int month,
								int date) {
							// The picker's month is zero-based, so a month value of 2 becomes
							// "03". Single digits are zero-padded, so day 5 becomes "05", giving a
							// fixed-width day and month.
							String month1 = Integer.toString(month + 1);
							String date1 = Integer.toString(date);
							if (month1.length() == 1) {
								month1 = "0" + Integer.toString(month + 1);
							}
							if (date1.length() == 1) {
								date1 = "0" + Integer.toString(date);
							}

							// The resulting dd/MM/yyyy text is compared with the first ten
							// characters of trans_date. Stored dates must therefore start in
							// exactly this format to match.
							String dateSelected = date1 + "/" + month1 + "/"
									+ Integer.toString(year);
							((TextView) findViewById(R.id.transReport_dateTv))
							.setText(dateSelected);							
						}
					}, mYear, mMonth, mDay);
			// Dates after the current moment cannot be picked.
			dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
			dpd.show();

			break;
			
		case R.id.transReport_SubmitBtn:
			transDate=((TextView) findViewById(R.id.transReport_dateTv)).getText().toString();
			// An empty date text means nothing was picked, so the query is not run.
			if(transDate.equalsIgnoreCase(""))
			{
				AlertDialogs("Information!!","Please Select Date");
			}
			else
			{
				try{
					db.open();
		// Single quotes are doubled so the date stays inside the SQL string literal. With no
		// matching rows, count gives 0 and the sum, NULL, is shown as 0.
		Cursor	cursor=db.getTableDataCursor("select count(ifnull(trans_id,'0')),ifnull(sum(ifnull(amount,'0')),'0') from SSP_TRANSACTION_DETAILS where substr(trans_date,1,10)='"+transDate.replace("'", "''")+"' and trans_type='W'");
		
				// An aggregate with no GROUP BY yields one row, so a date with no transactions
				// reaches this branch and shows a count of 0.
				if(cursor.getCount() > 0)
				{
					if(cursor.moveToFirst())
					{

						findViewById(R.id.transReport_data_notfoundTv).setVisibility(View.GONE);
						findViewById(R.id.transReport__transRepDetailsLL).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.transCountSetTv)).setText(": "+cursor.getString(0));
						((TextView)findViewById(R.id.totalAmountSetTv)).setText(": "+cursor.getString(1));
						
					}
					
					// The cursor and database are closed on both branches once the views are
					// updated.
					cursor.close();
					db.close();
				}
				else
				{
					findViewById(R.id.transReport_data_notfoundTv).setVisibility(View.VISIBLE);
					findViewById(R.id.transReport__transRepDetailsLL).setVisibility(View.GONE);
					
					cursor.close();
					db.close();
				}
				}
				catch(Exception e)
				{
					// A failed query is only logged, and the result views keep whatever state they
					// had.
					e.printStackTrace();
				}
			}
			break;
		
		default:
			break;
		}
		
		
	}


/**
 * Shows index 0 as the count and index 1 as the amount, without the ": " prefix the submit path
 * adds. It does not hide the not-found text, so data needs at least two entries.
 */
protected void showTransactionReport(ArrayList<String> data) {
	

	findViewById(R.id.transReport__transRepDetailsLL).setVisibility(View.VISIBLE);
	((TextView)findViewById(R.id.transCountSetTv)).setText(data.get(0));
	((TextView)findViewById(R.id.totalAmountSetTv)).setText(data.get(1));
	}

@Override
protected void onStart() {
	super.onStart();
}

@Override
protected void onStop() {
	super.onStop();
}
}

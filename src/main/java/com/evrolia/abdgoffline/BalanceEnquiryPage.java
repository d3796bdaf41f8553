/*
 * Looks up a beneficiary's account number, pension id, name and balance in the local
 * SSP_MASTER_DATA table and shows them in a details panel. Two selector views set the static
 * inputType to "Pension" or "UID". That choice decides the empty-input prompt and whether a
 * 12-character check applies. Submit stores the input in pensionId or UID, queries by pensionId
 * and passes the row to showBenificiaryAccountInformation. Tapping a selector, the input field or
 * the Ok button hides the panel again. Loaddata and ValidateResponse form a separate server path
 * through CheckConnection, whose reply is read from WebserviceCall.serverResponse.
 */
package com.evrolia.abdgoffline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrolia.abdgoffline.server.CheckConnection;
import com.evrolia.abdgoffline.server.WebserviceCall;
import com.evrolia.ssw_db.DBAdapter;

import java.io.File;
import java.util.ArrayList;

public class BalanceEnquiryPage extends Activity implements View.OnClickListener{

	ProgressDialog progressDialog;
	CheckConnection conn_obj;
	Handler mHandler;
	File destination;
	Context mContext;
	byte[] fingerprint_for_compare_first=null;
	byte[] fingerprint_for_compare_second=null;
	public static byte[] fingerprint_data=null;
	/**
	 * Static and set on each valid submit, with the other one reset to empty; pensionId is also
	 * the value Loaddata sends to the server.
	 */
	public static String pensionId,UID;
	public static String attendanceResponse;
	/**
	 * Either "Pension" or "UID"; onCreate starts it as "Pension".
	 */
	public static String inputType;
	DBAdapter db;
	String aadharNo,userId;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.balanceenquiry);
		mContext=this;
		db=new DBAdapter(this);
		findViewById(R.id.balance_detailsLL).setVisibility(View.GONE);
		inputType="Pension";
		findViewById(R.id.BalEnq_pensionId).setOnClickListener(this);
		findViewById(R.id.BalEnq_aadharNo).setOnClickListener(this);
		findViewById(R.id.BalanceEnquiry_SubmitBtn).setOnClickListener(this);
		findViewById(R.id.balance_Okbtn).setOnClickListener(this);
		findViewById(R.id.BalEnq_AadharNoEt).setOnClickListener(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}



	@Override
	public void onStart() {
		super.onStart();
	}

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
	
	public void AlertDialogs(String title, String Str) {
		AlertDialog.Builder adb = new AlertDialog.Builder(BalanceEnquiryPage.this);
		adb.setTitle(title);
		adb.setMessage(Str);
		adb.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		adb.show();

	}
	
	
	/**
	 * Expects the column order of the submit query: index 0 is the account number, 1 the pension
	 * id, 2 the name and 3 the balance. The labels are filled in a different order from the list,
	 * so the query and this method must change together.
	 */
	private void showBenificiaryAccountInformation(ArrayList<String> data)
	{
		findViewById(R.id.balance_detailsLL).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.accInfo_accNoSetTv)).setText(data.get(0));
		((TextView)findViewById(R.id.accInfo_nameSetTv)).setText(data.get(2));
		((TextView)findViewById(R.id.accInfo_balanceSetTv)).setText(data.get(3));
		((TextView)findViewById(R.id.accInfo_pensionIdSetTv)).setText(data.get(1));
		ScrollView sv=(ScrollView)findViewById(R.id.balance_scrollView);
		// Scrolls to the scroll view's bottom edge right after the panel becomes visible.
		sv.scrollTo(0, sv.getBottom());
	}
	protected void ValidateResponse(){
		
		// A reply without a comma is ignored. For "Err,01,No record", the first field is not
		// "Data", so the third field "No record" is shown; a reply starting with "Data" shows
		// nothing here.
		if(WebserviceCall.serverResponse.contains(",")){
			String[] data=WebserviceCall.serverResponse.split(",");
			if(!data[0].equalsIgnoreCase("Data")){
				AlertDialogs("Information!!", data[2]);
			}
			
		}
	}

	@SuppressLint("HandlerLeak")
	private void Loaddata(final String msg)
	{
		//msg=req from where

		progressDialog=new ProgressDialog(this);
		mHandler = new Handler()
		{
			// Each message dismisses the progress dialog first. Code 12 runs ValidateResponse, 13
			// shows WebserviceCall.serverErrorMsg, and 1 to 4 and 7 show fixed error texts.
			public void dispatchMessage(Message message) {
				super.dispatchMessage(message);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				if (message.what == 12) {
					ValidateResponse();
					
					System.out.println("inside Handler message.what=12 :::success::");
				}
				if (message.what == 13) {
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

			progressDialog.setMessage("Balance enquiry is being processed..");
			progressDialog.show();
			// pensionId goes to the server with request type "BALANCE"; the outcome returns to
			// mHandler as one of the codes above.
			conn_obj = new CheckConnection(BalanceEnquiryPage.this,mHandler, msg,pensionId,"BALANCE");
			conn_obj.checkNetworkAvailability(msg);

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.BalEnq_pensionId:
		{
			inputType="Pension";
			findViewById(R.id.balance_detailsLL).setVisibility(View.GONE);
		}
			break;

		case R.id.BalEnq_aadharNo:
		{
			inputType="UID";
			findViewById(R.id.balance_detailsLL).setVisibility(View.GONE);
		}break;


		case R.id.BalEnq_AadharNoEt:
		{
			findViewById(R.id.balance_detailsLL).setVisibility(View.GONE);
		}
			break;
			
		case R.id.BalanceEnquiry_SubmitBtn:
		{
			String data=((EditText)findViewById(R.id.BalEnq_AadharNoEt)).getText().toString();
			// Empty input is cleared and prompted for according to inputType, and the submit stops
			// there.
			if(data.equalsIgnoreCase("")){
				
				if(inputType.equalsIgnoreCase("UID")){
					((EditText)findViewById(R.id.BalEnq_AadharNoEt)).setText("");
					AlertDialogs("Information!!", "Please Enter Aadhaar Number");
				}else{
					((EditText)findViewById(R.id.BalEnq_AadharNoEt)).setText("");
					AlertDialogs("Information!!", "Please Enter Pension Id");
				}
				
				
				break;
			}else if(inputType.equalsIgnoreCase("UID") && data.length()!=12)
			{
				((EditText)findViewById(R.id.BalEnq_AadharNoEt)).setText("");
				// In UID mode only the length is checked: exactly 12 characters of any kind, so an
				// 11-digit entry is cleared and rejected.
				AlertDialogs("Information!!", "Please Enter Valid Aadhaar Number");
				break;
			}	
			
			// The chosen static takes the input and the other is blanked, so a value from an
			// earlier submit does not linger.
			if(inputType.equalsIgnoreCase("UID"))
			{
				UID=data;
				pensionId="";
			}
			else
			{
				pensionId=data;
				UID="";
			}
			db.open();
			// quotes are doubled so the typed id stays a literal inside the query
			Cursor cursor= db.getTableDataCursor("SELECT acct_no,pension_id,name,balance from SSP_MASTER_DATA where pension_id='"
					+pensionId.replace("'", "''")+"';");
			ArrayList<String> accountInfo=new ArrayList<String>();
			// A count of zero shows "Pension Id Not Found"; otherwise only the first row is used,
			// even if several rows share the id.
			if(cursor.getCount()>0)
			{
				if(cursor.moveToFirst())
				{
	  				accountInfo=new ArrayList<>();
					accountInfo.add(cursor.getString(0));
					accountInfo.add(cursor.getString(1));
					accountInfo.add(cursor.getString(2));
					accountInfo.add(cursor.getString(3));
				}
				// Cursor and database are closed before the panel is shown, and the other branch
				// closes them too.
				cursor.close();
				db.close();
				showBenificiaryAccountInformation(accountInfo);
				
			}
			else
			{	
				AlertDialogs("Information", "Pension Id Not Found");
				cursor.close();
				db.close();
			}
			
		}	
		break;
		
		case R.id.balance_Okbtn:
		{
			((EditText)findViewById(R.id.BalEnq_AadharNoEt)).setText("");
			// Clears the input and hides the panel, ready for another lookup.
			findViewById(R.id.balance_detailsLL).setVisibility(View.GONE);
		}
			break;

		default:
			break;
		}


	}
}

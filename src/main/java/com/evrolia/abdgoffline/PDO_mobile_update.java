/*
 * Collects a mobile number and its confirmation from two text fields and, when they match and a
 * network is up, sends it to the server for the update. The submit listener checks the input and
 * stores the confirmed number in mob_pdo, then Loaddata shows a progress dialog and hands a new
 * Handler, the method name and that number to CheckConnection. Results come back as Handler
 * messages whose codes choose the dialog shown, and the progress dialog is dismissed first on
 * every message.
 */
package com.evrolia.abdgoffline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrolia.abdgoffline.server.CheckConnection;
import com.evrolia.abdgoffline.server.WebserviceCall;

public class PDO_mobile_update extends Activity {
	 Button mob_submit;
	 EditText et_mob_org,et_mob_cnfm;
	 TextView tv_mob_org,tv_mob_re;
	 /**
	  * mob_pdo stays "NA" until a matching pair is submitted; it is the value passed to
	  * CheckConnection.
	  */
	 String mob_org,mob_re,mob_pdo="NA";
	 ProgressDialog progressDialog;
		CheckConnection conn_obj;
		Handler mHandler;
		
		
		/**
		 * Only the method name "Updatemobilenumber" (any case) starts work; any other name creates
		 * the dialog and handler but sends nothing.
		 */
		private void Loaddata(String methodName) {

			progressDialog = new ProgressDialog(this);

			// The handler must exist before CheckConnection is built, because it is passed in and
			// is how results get back to this screen.
			mHandler = new Handler() {

				@Override
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					// Dismissing first keeps the non-cancelable progress dialog from covering the
					// result alerts below.
					if (progressDialog.isShowing())
						progressDialog.dismiss();

					if (msg.what == 1) {

						System.out.println("Master Data Download Success");
						AlertDialogs("Information", "Exception Raised");
					}
					// Codes 12 and 15 are only logged; no dialog tells the user.
					if (msg.what == 12 || msg.what == 15) {

						System.out.println("Master Data Download Success");
					}
					// For code 13 the text shown is whatever WebserviceCall.serverErrorMsg holds
					// at that moment.
					if (msg.what == 13) {
						System.out.println("********No New Data************");

						AlertDialog.Builder adb = new AlertDialog.Builder(PDO_mobile_update.this);
						adb.setTitle("Information!!");
						adb.setMessage(WebserviceCall.serverErrorMsg);
						adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						adb.setCancelable(false);
						adb.show();
					}
					// For code 30 the text comes from the "MSG" entry of
					// WebserviceCall.userDetailsMap.
					if (msg.what == 30) {

						AlertDialog.Builder adb = new AlertDialog.Builder(PDO_mobile_update.this);
						adb.setTitle("Information!!");
						adb.setMessage(WebserviceCall.userDetailsMap.get("MSG"));
						adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						adb.setCancelable(false);
						adb.show();
					}

				}
			};
			progressDialog.setCancelable(false);
			if (methodName.equalsIgnoreCase("Updatemobilenumber")) {
				progressDialog.setMessage("Processing., Please Wait..");
				progressDialog.show();
				conn_obj = new CheckConnection(PDO_mobile_update.this, mHandler, methodName, mob_pdo);
				conn_obj.checkNetworkAvailability(methodName);
			}
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog_mob_pdo);
		
		tv_mob_org = (TextView) findViewById(R.id.TextView_Pwd1);
		tv_mob_re  = (TextView) findViewById(R.id.TextView_Pwd2);
		et_mob_org = (EditText) findViewById(R.id.EditText_Pwd1);
		et_mob_cnfm  = (EditText) findViewById(R.id.EditText_Pwd2);
		mob_submit = (Button) findViewById(R.id.btn_mob);
		mob_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mob_org = et_mob_org.getText().toString();
				mob_re  = et_mob_cnfm.getText().toString();
				
				// Only the first field is checked for emptiness; if it has text and the second is
				// empty, the mismatch branch answers.
				if (mob_org.length() == 0) {
					AlertDialogs("Information", "Please Enter Mobile Number");
				} else if (mob_org.equalsIgnoreCase(mob_re)) {
					mob_pdo = mob_re;
										
					// This check runs before Loaddata so that no progress dialog is shown when the
					// device is offline.
					boolean networkAvailable = PDO_mobile_update.isNetworkAvailable(getApplicationContext());

					if (networkAvailable) {
						Loaddata("Updatemobilenumber");
						
					} else {
						AlertDialogs("Information", "Please Try Mobile Number Updation When Network is Available.");
					}
										
					
				} else {
					AlertDialogs("Information", "Please Enter Same Mobile Number for Conformation");
				}
				
				
			}
		});
	}

	public void AlertDialogs(String title, String msg) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(title);
		adb.setMessage(msg);
		adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		adb.setCancelable(false);
		adb.show();
	}
	/**
	 * Returns true only when an active network exists and reports itself connected; with no active
	 * network it returns false.
	 */
	public static boolean isNetworkAvailable(Context c) {

		Log.d("network", "checking if network available");
		boolean status = false;
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = null;
		// The loop body runs once: a null result breaks out, and a non-null one sets status and
		// ends the loop condition.
		while (net == null) {
			net = cm.getActiveNetworkInfo();
			Log.d("network", "net object is............." + net);
			if (net == null)
				break;
			else
				status = net.isConnected();

		}
		return status;
	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pdo_mobile_update, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

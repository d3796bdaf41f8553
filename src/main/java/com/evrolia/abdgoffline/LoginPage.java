package com.evrolia.abdgoffline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.evrolia.abdgoffline.server.CheckConnection;
import com.evrolia.abdgoffline.server.WebserviceCall;
import com.evrolia.ssw_db.DBAdapter;

/**
 * PDO login. A user with an active row in USER_DETAILS_MASTER is checked against its PASSWORD.
 * Any other user is first downloaded (Govt_Config for the service address, then Govt_DwnUserData
 * "ChangeUser"); a PDO whose fingers the server lacks goes to Enrollment to register them.
 * A successful login sets HomeData.UserId and the first-login flags and opens DataSync.
 */
public class LoginPage extends Activity implements View.OnClickListener {

	public static String is_firstlogin = "N";
	public static String jbmvc_auth_check = "N";
	public static String enroll_type = "";

	EditText userIdEt, passwordEt;
	ProgressDialog progressDialog;
	DBAdapter db;
	String userId, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginpage);
		db = new DBAdapter(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		userIdEt = (EditText) findViewById(R.id.login_UserIdEt);
		passwordEt = (EditText) findViewById(R.id.login_PasswordEt);
		findViewById(R.id.login_LoginBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		userId = userIdEt.getText().toString().trim();
		password = passwordEt.getText().toString();
		if (userId.length() == 0 || password.length() == 0) {
			AlertDialogs("Information!!", "Please Enter User Id and Password");
		} else if (activePassword() != null) {
			checkLogin("N");
		} else {
			Loaddata("Govt_Config");
		}
	}

	/** The PASSWORD of the typed user's active row, null when there is none. */
	String activePassword() {
		db.open();
		Cursor c = db.getTableDataCursor("select PASSWORD from USER_DETAILS_MASTER where IS_ACTIVE='Y' and USER_ID=?",
				new String[] { userId });
		String stored = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return stored;
	}

	/** The user active on the tablet so far, "" when there is none. */
	String activeUser() {
		db.open();
		Cursor c = db.getTableDataCursor("select USER_ID from USER_DETAILS_MASTER where IS_ACTIVE='Y'");
		String id = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		db.close();
		return id;
	}

	/** sync_flag "N" ends DataSync at the home menu after its first step; "Y" runs the whole chain. */
	void checkLogin(String syncFlag) {
		String stored = activePassword();
		if (stored == null) {
			AlertDialogs("Information!!", "Invalid User");
		} else if (!password.equals(stored)) {
			AlertDialogs("Information!!", "Invalid Password");
		} else {
			HomeData.UserId = userId;
			is_firstlogin = "Y";
			EvroLiaHomePage.sync_flag = syncFlag;
			startActivity(new Intent(LoginPage.this, DataSync.class));
			finish();
		}
	}

	@SuppressLint("HandlerLeak")
	private void Loaddata(final String methodName) {
		Handler mHandler = new Handler() {
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (methodName.equals("Govt_Config") && (msg.what == 15 || msg.what == 12)) {
					// The service address is known now (15 brings a new one); the user comes from it.
					Loaddata("Govt_DwnUserData");
				} else if (msg.what == 12) {
					// A user downloaded just now has no data on the tablet yet: the whole Data
					// Sync runs, its JBMV steps included.
					checkLogin("Y");
				} else if (msg.what == 20) {
					// The PDO has no fingers on the server: Enrollment's User mode registers them
					// and comes back to a new LoginPage.
					startActivity(new Intent(LoginPage.this, Enrollment.class).putExtra("Enroll_Type", "User"));
					finish();
				} else if (msg.what == 30) {
					startActivity(new Intent(LoginPage.this, AppUpdatePage.class));
					finish();
				} else if (msg.what == 100 || msg.what == 13) {
					AlertDialogs("Information!!", WebserviceCall.serverErrorMsg);
				} else if (msg.what != 2) {
					AlertDialogs("Information!!", "Unable to get User Details from Server, Please Try Again");
				}
			}
		};
		progressDialog.setMessage("Validating User, Please Wait .......");
		progressDialog.show();
		CheckConnection conn_obj;
		if (methodName.equals("Govt_Config")) {
			conn_obj = new CheckConnection(this, mHandler, methodName);
		} else {
			// The user active on the tablet so far is deactivated by the ChangeUser download.
			conn_obj = new CheckConnection(this, mHandler, methodName, "ChangeUser", "", activeUser());
		}
		if (!conn_obj.checkNetworkAvailability(methodName)) {
			progressDialog.dismiss();
		}
	}

	public void AlertDialogs(String title, String msg) {
		MiniStatementPage.AlertDialogs(this, title, msg);
	}
}

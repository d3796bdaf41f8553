package com.evrolia.abdgoffline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evrolia.abdgoffline.adapter.MiniStatementReportsListAdapter;
import com.evrolia.ssw_db.DBAdapter;

import java.util.ArrayList;

/**
 * Lists one pensioner's transactions recorded on the tablet, newest first, by the pension id typed.
 */
public class MiniStatementPage extends Activity implements View.OnClickListener {

	/**
	 * The columns MiniStatementReportsListAdapter shows (name, account, transaction id, type,
	 * amount, date). The name comes from SSP_MASTER_DATA because the transactions table has none.
	 */
	static final String TX_SQL = "select ifnull(m.name,''),ifnull(t.acct_no,''),ifnull(t.trans_id,''),ifnull(t.trans_type,''),"
			+ "ifnull(t.amount,''),ifnull(t.trans_date,'') from SSP_TRANSACTION_DETAILS t "
			+ "left join SSP_MASTER_DATA m on m.pension_id=t.pension_id ";
	/** Newest first: trans_date is dd/MM/yyyy HH:mm:ss, so the day is rebuilt as yyyyMMdd; within a day the later row wins. */
	static final String NEWEST = " order by substr(t.trans_date,7,4)||substr(t.trans_date,4,2)||substr(t.trans_date,1,2) desc, t.rowid desc";

	DBAdapter db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ministatement);
		db = new DBAdapter(this);
		findViewById(R.id.MiniStat_SubmitBtn).setOnClickListener(this);
	}

	/** The rows of TX_SQL + where + NEWEST, with the where clause's ? bound to args. */
	static ArrayList<ArrayList<String>> transactions(DBAdapter db, String where, String... args) {
		ArrayList<ArrayList<String>> list = new ArrayList<>();
		db.open();
		Cursor cursor = db.getTableDataCursor(TX_SQL + where + NEWEST, args);
		while (cursor.moveToNext()) {
			ArrayList<String> row = new ArrayList<>();
			for (int i = 0; i < 6; i++) row.add(cursor.getString(i));
			list.add(row);
		}
		cursor.close();
		db.close();
		return list;
	}

	static void AlertDialogs(Context context, String title, String msg) {
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle(title);
		adb.setMessage(msg);
		adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		adb.show();
	}

	@Override
	public void onClick(View v) {
		String pensionId = ((EditText) findViewById(R.id.MiniStat_pensionIdEt)).getText().toString().trim();
		ListView listView = (ListView) findViewById(R.id.MiniStat_listView);
		listView.setAdapter(null);
		if (pensionId.equals("")) {
			AlertDialogs(this, "Information!!", "Please Enter Pension Id");
			return;
		}
		ArrayList<ArrayList<String>> list = transactions(db, "where t.pension_id=?", pensionId);
		if (list.isEmpty()) {
			AlertDialogs(this, "Information!!", "No Transactions Found");
		} else {
			// "MINI" hides amount and date.
			listView.setAdapter(new MiniStatementReportsListAdapter(this, list, "MINI"));
		}
	}
}

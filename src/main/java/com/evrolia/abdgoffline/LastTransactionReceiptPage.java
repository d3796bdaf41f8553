/*
 * Fetches all withdrawals through MiniStatementPage.transactions, which orders them newest first,
 * and shows only the first row in "LAST" adapter mode; with none it shows a message.
 */
package com.evrolia.abdgoffline;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.evrolia.abdgoffline.adapter.MiniStatementReportsListAdapter;
import com.evrolia.ssw_db.DBAdapter;

import java.util.ArrayList;

/**
 * Shows the latest withdrawal recorded on the tablet: name, account, transaction id, type, amount
 * and date.
 */
public class LastTransactionReceiptPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lasttransaction);
		ArrayList<ArrayList<String>> list = MiniStatementPage.transactions(new DBAdapter(this), "where t.trans_type='W'");
		if (list.isEmpty()) {
			MiniStatementPage.AlertDialogs(this, "Information!!", "No Transactions Found");
		} else {
			ArrayList<ArrayList<String>> last = new ArrayList<>();
			// Index 0 is the newest because of the day-then-rowid order; a one-row list lets this
			// screen share the adapter with the other reports.
			last.add(list.get(0));
			((ListView) findViewById(R.id.LastTrans_listView)).setAdapter(new MiniStatementReportsListAdapter(this, last, "LAST"));
		}
	}
}

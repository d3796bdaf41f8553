/*
 * Loads every PAY_ORDER_DATA_DETAILS row in rowid order into maps keyed by column name and binds
 * them to a SimpleAdapter; with no rows it asks for a Data Sync.
 */
package com.evrolia.abdgoffline;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.evrolia.ssw_db.DBAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the pay orders Data Sync downloaded into PAY_ORDER_DATA_DETAILS.
 */
public class PayordersReports extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payorders);
		// These keys serve as both the map keys and SimpleAdapter's from-list. Their order must
		// match the select's columns, which are read by index, and the view ids below, so changing
		// one means changing the others.
		String[] keys = {"payorder_no", "payorder_date", "p_amount", "status"};
		ArrayList<HashMap<String, String>> list = new ArrayList<>();
		DBAdapter db = new DBAdapter(this);
		db.open();
		Cursor cursor = db.getTableDataCursor("select payorder_no,payorder_date,p_amount,status from PAY_ORDER_DATA_DETAILS order by rowid");
		while (cursor.moveToNext()) {
			HashMap<String, String> row = new HashMap<>();
			for (int i = 0; i < keys.length; i++) row.put(keys[i], cursor.getString(i));
			list.add(row);
		}
		cursor.close();
		db.close();
		if (list.isEmpty()) {
			MiniStatementPage.AlertDialogs(this, "Information!!", "Pay Orders Not Found, Please do Data Sync");
		} else {
			((ListView) findViewById(R.id.PayOrders_listView)).setAdapter(new SimpleAdapter(this, list, R.layout.payorder_lst, keys,
					new int[]{R.id.PayOrder_noList, R.id.PayOrder_dateList, R.id.PayOrder_amountList, R.id.PayOrder_statusList}));
		}
	}
}

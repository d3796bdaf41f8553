/*
 * Reads every pensioner in SSP_MASTER_DATA, ordered by pension_id, into rows of id, name and
 * enrolment flag and hands them to Enrollment_Data_Adapter; with no rows it shows a message asking
 * for a Data Sync.
 */
package com.evrolia.abdgoffline;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import com.evrolia.abdgoffline.adapter.Enrollment_Data_Adapter;
import com.evrolia.ssw_db.DBAdapter;

import java.util.ArrayList;

/**
 * Lists the downloaded pensioners (SSP_MASTER_DATA) with their enrolment status.
 */
public class Enrolment_Report_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enrolment_report);
		ArrayList<ArrayList<String>> list = new ArrayList<>();
		DBAdapter db = new DBAdapter(this);
		db.open();
		// ifnull turns a missing name into '' and a missing is_enrolled into 'N', so the adapter
		// never gets null for those two columns.
		Cursor cursor = db.getTableDataCursor("select pension_id,ifnull(name,''),ifnull(is_enrolled,'N') from SSP_MASTER_DATA order by pension_id");
		while (cursor.moveToNext()) {
			ArrayList<String> row = new ArrayList<>();
			for (int i = 0; i < 3; i++) row.add(cursor.getString(i));
			list.add(row);
		}
		cursor.close();
		db.close();
		if (list.isEmpty()) {
			MiniStatementPage.AlertDialogs(this, "Information!!", "Pensioner's Data Not Found, Please do Data Sync");
		} else {
			((ListView) findViewById(R.id.EnrolReport_listView)).setAdapter(new Enrollment_Data_Adapter(this, list));
		}
	}
}

/*
 * Lets the user pick a day no later than today and lists that day's withdrawals (trans_type 'W')
 * through MiniStatementPage.transactions. One click handler serves both views: the date text opens
 * a picker that writes dd/MM/yyyy into it, and the submit button reads that text back as the query
 * argument.
 */
package com.evrolia.abdgoffline;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolia.abdgoffline.adapter.MiniStatementReportsListAdapter;
import com.evrolia.ssw_db.DBAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Lists the withdrawals recorded on the tablet on a picked day, with amount and date.
 */
public class DayWiseListOfTransaction extends Activity implements View.OnClickListener {

	DBAdapter db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daywiselist);
		db = new DBAdapter(this);
		findViewById(R.id.DayWise_dateTv).setOnClickListener(this);
		findViewById(R.id.DayWise_SubmitBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final TextView dateTv = (TextView) findViewById(R.id.DayWise_dateTv);
		ListView listView = (ListView) findViewById(R.id.DayWise_listView);
		// The list is cleared on every click, the date click included, so rows of an earlier day
		// never stay under a newly picked date.
		listView.setAdapter(null);
		if (v.getId() == R.id.DayWise_dateTv) {
			Calendar c = Calendar.getInstance();
			DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int date) {
					// dd/MM/yyyy, the first ten characters of trans_date; DatePicker months start at 0.
					dateTv.setText(String.format("%02d/%02d/%d", date, month + 1, year));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			// Dates after today cannot be picked.
			dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
			dpd.show();
			return;
		}
		// The text must equal the first ten characters of trans_date, which keep dd/MM/yyyy and
		// drop the time; an empty text means no day was picked yet.
		String transDate = dateTv.getText().toString();
		if (transDate.equals("")) {
			MiniStatementPage.AlertDialogs(this, "Information!!", "Please Select Date");
			return;
		}
		ArrayList<ArrayList<String>> list = MiniStatementPage.transactions(db, "where t.trans_type='W' and substr(t.trans_date,1,10)=?", transDate);
		if (list.isEmpty()) {
			MiniStatementPage.AlertDialogs(this, "Information!!", "No Transactions Found");
		} else {
			listView.setAdapter(new MiniStatementReportsListAdapter(this, list, "DAYWISE"));
		}
	}
}

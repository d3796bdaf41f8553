/*
 * Shows a per-date attendance summary for JBMVC members from the local database and can list the
 * members behind each figure. Tapping the date field opens a date picker that fills it as
 * dd/MM/yyyy. Submit copies that text into the static transDate and fills three counts: all
 * members, members with attendance on that date, and members without. Tapping a count replaces the
 * summary panels with a ListView filled through the inner adapter, and the ok view brings the
 * summary back. The list queries for attended and non-attended members read transDate, so they
 * follow the last Submit and not the date field.
 */
package com.evrolia.abdgoffline;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolia.ssw_db.DBAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class JBMVCAttendance_Report extends Activity implements
		View.OnClickListener {

	Context mContext;
	/**
	 * Rows currently shown by the list, three strings each. The adapter constructor replaces this
	 * with the list it is given.
	 */
	ArrayList<ArrayList<String>> localArrayList = new ArrayList<ArrayList<String>>();
	/**
	 * Holder for the row being bound. getView reuses this one field for every row, so it is only
	 * valid during a single getView call.
	 */
	Holder mHolder;
	private LayoutInflater mInflater;
	/**
	 * Set to the position of a row only when getView inflates a new row view, not when it reuses
	 * one.
	 */
	public static int item_mem;
	public static int item_val;
	public static Button ok;

	DBAdapter db;
	/**
	 * Date text from the last Submit, in the dd/MM/yyyy form the picker writes. It is compared
	 * with the first ten characters of the stored attendance date, so both sides must use the same
	 * format.
	 */
	public static String transDate;
    ArrayList<ArrayList<String>> list;
	public static ListView janmabumicommitee__listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jbmvcattendance__report);
		// The adapter is opened and closed around each query in onClick rather than kept open for
		// the whole activity.
		db = new DBAdapter(this);
		// The "no data" label starts hidden.
		findViewById(R.id.jbmvcReport_data_notfoundTv).setVisibility(View.GONE);
		mContext = this;
		// All six views share this activity as their click listener, and onClick tells them apart
		// by view id.
		findViewById(R.id.jbmvcReport_dateTv).setOnClickListener(this);
		findViewById(R.id.jbmvcReport_SubmitBtn).setOnClickListener(this);
		findViewById(R.id.totalmemberCountSetTv).setOnClickListener(this);
		findViewById(R.id.totalattendedcountSetTv).setOnClickListener(this);
		findViewById(R.id.totalnonattendedcountSetTv).setOnClickListener(this);
		findViewById(R.id.ok).setOnClickListener(this);
		janmabumicommitee__listView = (ListView) findViewById(R.id.janmabumicommitee__listView);

	}
	
	 /*
	   * Check Network Connectivity
	   */
	  public static boolean isNetworkAvailable(Context c) {
			
			// Returns false when there is no active network, otherwise whether the active network
			// is connected. The loop ends on its first pass either way.
			boolean status = true;
			Log.d("network", "checking if network available");
			ConnectivityManager connMgr = (ConnectivityManager) c
					.getSystemService(Activity.CONNECTIVITY_SERVICE);
			while (true) {
				NetworkInfo net_object = connMgr.getActiveNetworkInfo();
				Log.d("network", "net object is............." + net_object);
				if (net_object == null) {
					status = false;
					break;
				}
				if (net_object != null) {
					status = net_object.isConnected();
					break;
				}
			}

			return status;

		}

	  /*
		 * AlertDialog Method
		 */
	   public void AlertDialogs(String title, String msg) {
			// Custom dialog with a transparent background and no title bar. It is not cancelable,
			// so only its ok button closes it.
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));

			dialog.setContentView(R.layout.alertdialog1);
			dialog.setCancelable(false);
			final Animation shake = AnimationUtils.loadAnimation(this,
					R.anim.zoom_out);
			TextView messageTxt = (TextView) dialog
					.findViewById(R.id.message_textView);
			TextView titleTxt = (TextView) dialog
					.findViewById(R.id.alert_titleTv);
			messageTxt.setText(msg);
			titleTxt.setText(title);
			Button yes = (Button) dialog.findViewById(R.id.ok_button);
			// Plays the zoom_out animation on the ok button as the dialog appears.
			yes.startAnimation(shake);
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			if (!dialog.isShowing())
				dialog.show();

		}
	   
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.jbmvcattendance__report, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jbmvcReport_dateTv:

			// Hides the old counts while a new date is chosen, so figures from an earlier date do
			// not stay on screen. Submit shows them again.
			findViewById(R.id.jbmvcReport_data_notfoundTv).setVisibility(View.GONE);
			findViewById(R.id.jbmvcReport__jbmvcRepDetailsLL).setVisibility(View.GONE);
			Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dpd = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int month, int date) {

							// DatePicker months start at zero, so one is added, and one-digit
							// values get a leading zero. For example month 2 and day 5 give
							// "05/03/" followed by the year.
							String month1 = Integer.toString(month + 1);
							String date1 = Integer.toString(date);
							if (month1.length() == 1) {
								month1 = "0"
										+ Integer.toString(month + 1);
							}
							if (date1.length() == 1) {
								date1 = "0" + Integer.toString(date);
							}

							String dateSelected = date1 + "/" + month1 + "/"
									+ Integer.toString(year);
							
							((TextView) findViewById(R.id.jbmvcReport_dateTv))
									.setText(dateSelected);

						}
					}, mYear, mMonth, mDay);
			// Dates after today cannot be picked.
			dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
			dpd.show();

			break;
			
		case R.id.jbmvcReport_SubmitBtn:

			// A date field that is still empty gives "", which triggers the alert below.
			transDate = ((TextView) findViewById(R.id.jbmvcReport_dateTv))
					.getText().toString();
			
			if (transDate.equalsIgnoreCase("")) {
				AlertDialogs("Information!!", "Please Select Date");
			} else {
				
				findViewById(R.id.jbmvcReport__jbmvcRepDetailsLL).setVisibility(View.VISIBLE);
				
				try {
					db.open();
					String totalmember = db
							.getSingleValue("Select count(*) from JBMVCMasterData");
					((TextView) findViewById(R.id.totalmemberCountSetTv))
							.setText(totalmember);
					
					// Matches on the leading date part of Attendance_date, so entries on the
					// chosen day are counted whatever the stored value holds after it.
					String totalattended = db
							.getSingleValue("Select count(*) from JBMVCMemberAttendance where substr(Attendance_date,1,10)='"
									+ transDate + "' ");
					((TextView) findViewById(R.id.totalattendedcountSetTv))
							.setText(totalattended);
					
					// Counts master members whose member_id has no attendance row on that date, so
					// it should equal the first count minus the members who attended.
					String totalnonattended = db
							.getSingleValue("Select count(member_id) from JBMVCMasterData where member_id not in (select member_id from jbmVCMemberAttendance where substr(attendance_date,0,11)='"
									+ transDate + "')");
					((TextView) findViewById(R.id.totalnonattendedcountSetTv))
							.setText(totalnonattended);

					db.close();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			break;
			
		case R.id.totalmemberCountSetTv:

			try {
				
				// A new list is built on each tap, so rows never carry over from an earlier list.
				list = new ArrayList<ArrayList<String>>();
				db.open();

				Cursor cursor = db
						.getTableDataCursor("SELECT * from JBMVCMasterData");
				// When the query returns rows, the summary, date panel and no-data label are
				// hidden and the list with its header is shown. With no rows the details panel
				// stays visible and the old list is kept.
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							ArrayList<String> data = new ArrayList<String>();
							data.add(cursor.getString(0));
							data.add(cursor.getString(1));
							data.add(cursor.getString(2));
							list.add(data);

						} while (cursor.moveToNext());
					}
					findViewById(R.id.jbmvcReport_data_notfoundTv).setVisibility(View.GONE);
					findViewById(R.id.jbmvcReport__jbmvcRepDetailsLL).setVisibility(View.GONE);
					findViewById(R.id.jbmvcReport_actionTopLL).setVisibility(View.GONE);
					findViewById(R.id.JBVM_Header).setVisibility(View.VISIBLE);
					findViewById(R.id.jbmvclistview).setVisibility(View.VISIBLE);

					cursor.close();
					db.close();
					// Creating the adapter also sets localArrayList and mInflater on this
					// activity.
					Janmabumicommiteereportadopter adapter1 = new Janmabumicommiteereportadopter(
							this, list);
					janmabumicommitee__listView.setAdapter(adapter1);

                } else {
					findViewById(R.id.jbmvcReport__jbmvcRepDetailsLL).setVisibility(View.VISIBLE);
                    cursor.close();
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            break;

		case R.id.totalattendedcountSetTv:

			try {

                list = new ArrayList<ArrayList<String>>();
                db.open();

                // Uses transDate from the last Submit, not the date shown in the field.
                Cursor cursor = db
                        .getTableDataCursor("select * from JBMVCMemberAttendance where substr(attendance_date,1,10) ='"
                                + transDate + "'");
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            ArrayList<String> data = new ArrayList<String>();
                            // Attendance rows hold member_id, name and UniqueID from column 1
                            // onward, whereas master rows start at column 0. Each entry must still
                            // have exactly three strings, because getView reads indexes 0 to 2.
                            data.add(cursor.getString(1)); // member_id
                            data.add(cursor.getString(2)); //name
                            data.add(cursor.getString(3)); //UniqueID
                            list.add(data);

                        } while (cursor.moveToNext());
                    }
                    findViewById(R.id.jbmvcReport_data_notfoundTv).setVisibility(View.GONE);
                    findViewById(R.id.jbmvcReport__jbmvcRepDetailsLL).setVisibility(View.GONE);
                    findViewById(R.id.jbmvcReport_actionTopLL).setVisibility(View.GONE);
                    findViewById(R.id.JBVM_Header).setVisibility(View.VISIBLE);
                    findViewById(R.id.jbmvclistview).setVisibility(View.VISIBLE);

                    cursor.close();
                    db.close();
                    Janmabumicommiteereportadopter adapter1 = new Janmabumicommiteereportadopter(
                            this, list);
                    janmabumicommitee__listView.setAdapter(adapter1);

                } else {
                    findViewById(R.id.jbmvcReport__jbmvcRepDetailsLL).setVisibility(View.VISIBLE);
                    cursor.close();
                    db.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            break;

		case R.id.totalnonattendedcountSetTv:

			try {

				list = new ArrayList<ArrayList<String>>();
				db.open();

				// Lists full master rows for the members counted as not attended for transDate.
				Cursor cursor = db
						.getTableDataCursor("Select * from JBMVCMasterData where member_id not in (select member_id from jbmVCMemberAttendance where substr(attendance_date,0,11)='"
								+ transDate + "')");
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							ArrayList<String> data = new ArrayList<String>();
							data.add(cursor.getString(0));
							data.add(cursor.getString(1));
                            data.add(cursor.getString(2));
                            list.add(data);

                        } while (cursor.moveToNext());
                    }
                    findViewById(R.id.jbmvcReport_data_notfoundTv).setVisibility(View.GONE);
                    findViewById(R.id.jbmvcReport__jbmvcRepDetailsLL).setVisibility(View.GONE);
                    findViewById(R.id.jbmvcReport_actionTopLL).setVisibility(View.GONE);
                    findViewById(R.id.JBVM_Header).setVisibility(View.VISIBLE);
                    findViewById(R.id.jbmvclistview).setVisibility(View.VISIBLE);

                    cursor.close();
                    db.close();
                    Janmabumicommiteereportadopter adapter1 = new Janmabumicommiteereportadopter(
                            this, list);
                    janmabumicommitee__listView.setAdapter(adapter1);

                } else {
                    findViewById(R.id.jbmvcReport__jbmvcRepDetailsLL).setVisibility(View.VISIBLE);
                    cursor.close();
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            break;
			
			
			
		case R.id.ok:
			// Goes back from a member list to the summary view by undoing the visibility changes
			// that the count taps made.
			findViewById(R.id.jbmvcReport_actionTopLL).setVisibility(View.VISIBLE);
			findViewById(R.id.jbmvcReport__jbmvcRepDetailsLL).setVisibility(View.VISIBLE);
			findViewById(R.id.JBVM_Header).setVisibility(View.GONE);
			findViewById(R.id.jbmvclistview).setVisibility(View.GONE);


			break;

		default:
			break;
		}
	}
	
	
	
	private class Holder {
		TextView slno;
		TextView memid;
		TextView name;
		TextView uid;

	}

	/**
	 * Adapter for the report list that binds each three-string row to a serial number, member id,
	 * name and unique id.
	 */
	class Janmabumicommiteereportadopter extends BaseAdapter {

		public Janmabumicommiteereportadopter(
				Context applicationContext,
				ArrayList<ArrayList<String>> databaseList) {
			// Writes the context, the row list and the inflater into the activity's fields instead
			// of fields of its own, so the activity and the adapter share this state.
			mContext = applicationContext;
			localArrayList = databaseList;
			mInflater = LayoutInflater.from(mContext);

		}

		public int getCount() {
			return localArrayList.size();
		}

		/**
		 * Returns null and 0, so item lookups on the list give no row data.
		 */
		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup arg2) {
			// A new row view is inflated only when no recycled view is offered, and its TextViews
			// are cached in a Holder tagged on the view.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.jbmvcreportadapter,
						null);
				mHolder = new Holder();
				mHolder.slno = (TextView) convertView
						.findViewById(R.id.jbmvc_SnoList);

				mHolder.memid = (TextView) convertView
						.findViewById(R.id.jbmvc_memidList);

				mHolder.name = (TextView) convertView
						.findViewById(R.id.jbmvc_nameList);

				mHolder.uid = (TextView) convertView
						.findViewById(R.id.jbmvc_uidList);

 

				item_mem = position;
				item_val = position;


				convertView.setTag(mHolder);
			} else {
				// A recycled view already holds its Holder, so its TextViews are not looked up
				// again.
				mHolder = (Holder) convertView.getTag();
			}
			
			Log.d("INSIDE ADAPTER",Integer.toString(position));
			ArrayList<String> dataArrayList = localArrayList.get(position);

			// The serial number comes from the position and starts at 1, not from any column of
			// the data.
			mHolder.slno.setText(Integer.toString(position + 1));
			mHolder.memid.setText(dataArrayList.get(0));
			mHolder.name.setText(dataArrayList.get(1));
			mHolder.uid.setText(dataArrayList.get(2));

			return convertView;
		}
	}

}

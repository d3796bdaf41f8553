/*
 * Binds a list of string rows to list items, each showing a one-based serial number followed by
 * the row's first three strings. Entry 0 is trimmed before display, while entries 1 and 2 are
 * shown as they are. The caller's list is kept by reference, so getCount and getView always read
 * its current contents.
 */
package com.evrolia.abdgoffline.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrolia.abdgoffline.R;

import java.util.ArrayList;

public class Enrollment_Data_Adapter extends BaseAdapter {

    private LayoutInflater mInflater;
    Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, which must not be null
     * because getCount and getView both read it.
     */
    ArrayList<ArrayList<String>> localArrayList = new ArrayList<>();
    String methodName;
    Holder mHolder;

    public Enrollment_Data_Adapter(Context applicationContext, ArrayList<ArrayList<String>> databaseList) {

        this.mContext = applicationContext;
        localArrayList = databaseList;
        mInflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return localArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the row, so callers that need row data must index the
        // list themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View Convertview, ViewGroup viewGroup) {
        // The layout is inflated and the four text views are looked up only when no recycled view
        // is given. The holder is stored as the view's tag so a reused view skips the lookups.
        if (Convertview == null) {
            Convertview = mInflater.inflate(R.layout.enrollment_data_adapter, null);

            mHolder = new Holder();
            mHolder.Enrollement_data_SNo = (TextView) Convertview.findViewById(R.id.enrollment_data_Sno);
            mHolder.Enrollment_data_pensioner_id = (TextView) Convertview.findViewById(R.id.enrollment_data_pension_idt);
            mHolder.Enrollment_data_pensioner_name = (TextView) Convertview.findViewById(R.id.enrollment_data_pension_name);
            mHolder.Enrolment_data_enrolled_status = (TextView) Convertview.findViewById(R.id.enrollment_data_enroll_status);

            Convertview.setTag(mHolder);
        } else {
            mHolder = (Holder) Convertview.getTag();
        }
        Log.d("INSIDE ADAPTER", Integer.toString(position));
        // Each row must hold at least three strings, or get throws IndexOutOfBoundsException. The
        // serial is position plus one, so position 0 shows 1.
        ArrayList<String> row = localArrayList.get(position);
        mHolder.Enrollement_data_SNo.setText(Integer.toString(position + 1));
        mHolder.Enrollment_data_pensioner_id.setText(row.get(0).trim());
        mHolder.Enrollment_data_pensioner_name.setText(row.get(1));
        mHolder.Enrolment_data_enrolled_status.setText(row.get(2));

        return Convertview;
    }

    private class Holder {

        TextView Enrollement_data_SNo, Enrollment_data_pensioner_id, Enrollment_data_pensioner_name, Enrolment_data_enrolled_status;


    }
}

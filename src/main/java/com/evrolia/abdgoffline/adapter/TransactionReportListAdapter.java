/*
 * Binds string rows to list items that show a one-based serial, row entry 0 and row entry 1 in
 * three text views. View lookups are cached in a holder stored as the inflated view's tag. The
 * caller's list is read in place, so getCount follows its current size.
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

public class TransactionReportListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	Context mContext;
	ArrayList<ArrayList<String>> localArrayList = new ArrayList<>();
	Holder mHolder;

	
	public TransactionReportListAdapter(Context applicationContext,ArrayList<ArrayList<String>> databaseList){
		
		this.mContext=applicationContext;
		localArrayList=databaseList;
		mInflater=LayoutInflater.from(applicationContext);
	}
	@Override
	public int getCount() {
		return localArrayList.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the boxed position rather than the row.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View Convertview, ViewGroup viewGroup) {
		// Inflation and view lookups happen only for a new view. A recycled view reuses the holder
		// kept in its tag.
		if(Convertview==null){
			Convertview=mInflater.inflate(R.layout.transreplist, null);
			
			mHolder=new Holder();
			mHolder.TransRep_SnoList = (TextView) Convertview.findViewById(R.id.TransRep_SnoList);
			mHolder.TransRep_transCountList = (TextView) Convertview.findViewById(R.id.TransRep_transCountList);
			mHolder.TransRep_totamntList = (TextView) Convertview.findViewById(R.id.TransRep_totamntList);
            Convertview.setTag(mHolder);
		}else{
			mHolder=(Holder)Convertview.getTag();
		}
		Log.d("INSIDE ADAPTER",Integer.toString(position));
		// Each row needs at least two entries. The serial is position plus one, so position 2 is
		// shown as 3.
		ArrayList<String> row=localArrayList.get(position);
		mHolder.TransRep_SnoList.setText(Integer.toString(position+1));
		mHolder.TransRep_transCountList.setText(row.get(0));
		mHolder.TransRep_totamntList.setText(row.get(1));

		return Convertview;
	}
	private class Holder {
		
		TextView TransRep_SnoList,TransRep_transCountList,TransRep_totamntList;
			
		
	}

}

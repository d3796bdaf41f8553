/*
 * Binds string rows to list items for two report modes, chosen by the action string given at
 * construction. Each item shows a one-based serial and row entries 0 to 3. When the action is
 * anything other than MINI (in any letter case), entries 4 and 5 also fill the amount and date
 * views. View lookups are cached in a holder tagged on each inflated view, and the caller's list
 * is read in place.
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

public class MiniStatementReportsListAdapter  extends BaseAdapter {
	private LayoutInflater mInflater;
	Context mContext;
	ArrayList<ArrayList<String>> localArrayList = new ArrayList<>();
	String methodName;
	Holder mHolder;

	
	public MiniStatementReportsListAdapter(Context applicationContext,ArrayList<ArrayList<String>> databaseList,String action ){
		
		this.mContext=applicationContext;
		localArrayList=databaseList;
		// Must not be null, because getView calls equalsIgnoreCase on it for every row.
		this.methodName=action;
		mInflater=LayoutInflater.from(applicationContext);
	}
	@Override
	public int getCount() {
		return localArrayList.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View Convertview, ViewGroup viewGroup) {
		// Only a fresh view is inflated and searched for its seven text views. A recycled view
		// gets them back from its tag.
		if(Convertview==null){
			Convertview=mInflater.inflate(R.layout.mini_stat_lst, null);
			
			mHolder=new Holder();
			mHolder.miniStatSNoTv = (TextView) Convertview.findViewById(R.id.MiniStat_SnoList);
			mHolder.MiniStat_nameList = (TextView) Convertview.findViewById(R.id.MiniStat_nameList);
			mHolder.MiniStat_accNoList = (TextView) Convertview.findViewById(R.id.MiniStat_accNoList);
			mHolder.MiniStat_TransactionIdList = (TextView) Convertview.findViewById(R.id.MiniStat_TransactionIdList);
			mHolder.MiniStat_transactionTypeList = (TextView) Convertview.findViewById(R.id.MiniStat_transactionTypeList);
			mHolder.MiniStat_ammountList = (TextView) Convertview.findViewById(R.id.MiniStat_ammountList);
			mHolder.MiniStat_transactionDateList = (TextView) Convertview.findViewById(R.id.MiniStat_transactionDateList);
            Convertview.setTag(mHolder);
		}else{
			mHolder=(Holder)Convertview.getTag();
		}
		Log.d("INSIDE ADAPTER",Integer.toString(position));
		// Entry 0 is trimmed, and entries 1 to 3 are shown unchanged.
		ArrayList<String> row=localArrayList.get(position);
		mHolder.miniStatSNoTv.setText(Integer.toString(position+1));
		mHolder.MiniStat_nameList.setText(row.get(0).trim());
		mHolder.MiniStat_accNoList.setText(row.get(1));
		mHolder.MiniStat_TransactionIdList.setText(row.get(2));
		mHolder.MiniStat_transactionTypeList.setText(row.get(3));
		// Visibility is set in both branches, so an item's state never depends on what the view
		// showed before. In MINI mode a row needs only four entries. Otherwise it needs six, with
		// index 4 as the amount and index 5 as the date.
		if(this.methodName.equalsIgnoreCase("MINI")){
			mHolder.MiniStat_ammountList.setVisibility(View.GONE);
			mHolder.MiniStat_transactionDateList.setVisibility(View.GONE);
		}else {
			mHolder.MiniStat_ammountList.setVisibility(View.VISIBLE);
			mHolder.MiniStat_transactionDateList.setVisibility(View.VISIBLE);
			mHolder.MiniStat_ammountList.setText(row.get(4));
			mHolder.MiniStat_transactionDateList.setText(row.get(5));
		}
		return Convertview;
	}
	private class Holder {
		
		TextView miniStatSNoTv,MiniStat_nameList,MiniStat_accNoList,MiniStat_TransactionIdList,
				MiniStat_transactionTypeList, MiniStat_ammountList,MiniStat_transactionDateList;
			
		
	}

}

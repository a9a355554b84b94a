/*
 * Feeds a list of Wallet entries to an Android list view, one row per entry showing its date, its
 * amount after a fixed symbol prefix, and its bill number. The status given at construction
 * decides, the same way for every row, whether the bill-number column and its separator are shown.
 */
package com.Bridetix;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

	public class WalletAdaptor extends BaseAdapter{

		Activity mContext;
		ArrayList<Wallet> listDataHeader;
		String status;
		
		public WalletAdaptor(Context activity,ArrayList<Wallet> listDataHeader, String status) {
			// The context must be an Activity, because its layout inflater builds the rows; any
			// other Context fails this cast.
			mContext = (Activity) activity;
			this.status = status;
			this.listDataHeader = listDataHeader;
			
		}
		@Override
		public int getCount() { 
			// The row count follows the list's current size, so the list must not be null.
			return listDataHeader.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup win) {

			// A new row is inflated on each call, and the view passed in for reuse is not used.
			View listviewRow = mContext.getLayoutInflater().inflate(R.layout.walletrowitems, null);
			
			TextView datetitle = (TextView) listviewRow.findViewById(R.id.datetitle);
		    TextView debit = (TextView) listviewRow.findViewById(R.id.debit);
		    View view1 = listviewRow.findViewById(R.id.view1);
		    TextView credit = (TextView) listviewRow.findViewById(R.id.credit);
		   
		    datetitle.setText(listDataHeader.get(position).getDate());
		    debit.setText("\u20b9 "+listDataHeader.get(position).getAmount());
		    credit.setText(listDataHeader.get(position).getBillNo());
		    // "no" hides the bill number column and its separator
		    if(status.equalsIgnoreCase("no")){
		    	view1.setVisibility(View.GONE);
		    	credit.setVisibility(View.GONE);
		    	
		    }else{
		    	// Every status other than "no", in any letter case, shows both views; the status
		    	// is compared for each row, so it must not be null.
		    	view1.setVisibility(View.VISIBLE);
		    	credit.setVisibility(View.VISIBLE);
		    }
		    
			return listviewRow;
		}
	}

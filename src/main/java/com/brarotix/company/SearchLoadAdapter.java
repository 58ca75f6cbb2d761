/*
 * Adapts a pair of parallel string lists to loadlist rows, one row for each id entry, showing that
 * id and the firstName at the same position. A Holder attached to each inflated row caches its two
 * text views, so recycled rows only need their text reset.
 */
package com.brarotix.company;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarotix.reseajobs.R;

import java.util.ArrayList;

public class SearchLoadAdapter extends BaseAdapter{
	
	private Context mContext;
	private ArrayList<String> id;
	private ArrayList<String> firstName;

	/**
	 * Both lists are stored as given. The row count comes from id, so firstName needs an entry at
	 * every id index or getView fails.
	 */
	public SearchLoadAdapter(Context context,ArrayList<String> id,ArrayList<String> firstName){
		mContext = context;
		this.id = id;
		this.firstName = firstName;
		
	}
	
	@Override
	public int getCount() {
		return id.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no item or id lookup here: every position yields null and 0, so callers must
		// read the lists directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View contextView, ViewGroup parent) {
		
		Holder mHolder;
		LayoutInflater layoutInflater;
		
		
		
		if(contextView == null){
			layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 // The row is inflated without a parent, which the InflateParams suppression covers.
			 contextView = layoutInflater.inflate(R.layout.loadlist, null);
			 
			 mHolder=new Holder();
			 
			 mHolder.txt_id=(TextView)contextView.findViewById(R.id.txt_id);
			 mHolder.txt_fName=(TextView)contextView.findViewById(R.id.txt_fName);
			 
			 contextView.setTag(mHolder);
			
		}
		else{
			mHolder=(Holder) contextView.getTag();
		}
		
		mHolder.txt_id.setText(id.get(position));
		mHolder.txt_fName.setText(firstName.get(position));
		
		return contextView;
	}
	public class Holder{
		TextView txt_id,txt_fName;
		
	}


	
}

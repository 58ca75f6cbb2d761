/*
 * Feeds a list view with rows built from four parallel string lists, one company line in plain
 * text and three labelled lines whose labels are bolded through HTML. getView reuses a recycled
 * row when the list view passes one in. It reads that row's four text views from a Holder stored
 * as the row's tag instead of looking them up again.
 */
package com.brarotix.reseajobs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds four parallel string lists into rows. Entry i of company, rank, ship and doj together form row
 * i.
 */
public class UrgrntAdapter extends BaseAdapter {

	private Context mContext;
	
	 private ArrayList<String> company,rank,ship,doj;
	
	public UrgrntAdapter(Context c, ArrayList<String> company,ArrayList<String> rank,ArrayList<String> ship,ArrayList<String> doj ) {
    	mContext = c;
    	this.company = company;
    	this.rank=rank;
    	this.ship=ship;
    	this.doj=doj;
    }


	@Override
	public int getCount() {
		// The row count comes from company alone, so rank, ship and doj must each hold at least as many
		// entries.
		return company.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	 @SuppressLint("InflateParams")
	@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			 
			View vi = convertView;
			Holder holder ;
	        // A null convertView means there is no row to reuse, so one is inflated and its views
	        // are cached in a Holder set as its tag; otherwise the tag stored earlier is read
	        // back.
	        if(convertView == null){
	        	LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	vi = mInflater.inflate(R.layout.urgent, null);
	            holder = new Holder();
	            holder.txt_id = (TextView) vi.findViewById(R.id.txt_id1);
	            holder.txt_fName = (TextView) vi.findViewById(R.id.txt_fName1);
	            holder.txt_fName2 = (TextView) vi.findViewById(R.id.txt_fName2);
	            holder.txt_fName3 = (TextView) vi.findViewById(R.id.txt_fName3);

	            vi.setTag( holder );
	        }
	         else {
	        	holder = (Holder) vi.getTag();
	        }
	        
	        holder.txt_id.setText("COMPANY: "+company.get(position));
	        // Html.fromHtml turns the b tags into bold spans, so only the label is bold; the value
	        // itself is also parsed as HTML.
	        holder.txt_fName.setText(Html.fromHtml("<b>RANK: </b>"+rank.get(position)));
	        holder.txt_fName2.setText(Html.fromHtml("<b>SHIP: </b>"+ship.get(position)));
	        holder.txt_fName3.setText(Html.fromHtml("<b>DOJ: </b>"+doj.get(position)));


	        
	        return vi;

}
		 
		 
		 /**
		  * Caches the four text views of one inflated row so that recycled rows skip findViewById.
		  */
		 public class Holder {
				TextView txt_id,txt_fName,txt_fName2,txt_fName3;
				
			}

	}

/*
 * Builds each company row from three parallel arrays, putting the name, city and state for one
 * index into one row.
 */
package com.brarotix.reseajobs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CompanyAdapter extends ArrayAdapter<String> {
	
	Context context;
	String companyname[],state[],city[];
	TextView tv_company,tv_city,tv_state;
	public CompanyAdapter(Context context,String companyName[],String city[],String state[]) {
		// Only companyName goes to the superclass, so the row count follows its length, and city
		// and state need at least as many entries.
		super(context, R.layout.listview,companyName);
		this.context=context;
		this.city=city;
		this.state=state;
		this.companyname=companyName;
	}
	@SuppressLint("ViewHolder") @Override
	public View getView(int position, View convertView,ViewGroup parent){
		LayoutInflater inflator=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new companylist row is inflated on every call without reusing convertView, and the
		// TextView fields are overwritten each time.
		View view=inflator.inflate(R.layout.companylist,parent,false);
		tv_company=(TextView) view.findViewById(R.id.company_name1);
		tv_city=(TextView) view.findViewById(R.id.cityList);
		tv_state=(TextView) view.findViewById(R.id.stateList);
		tv_company.setText(companyname[position]);
		tv_city.setText(city[position]);
		tv_state.setText(state[position]);
		return view;
	}
	
}

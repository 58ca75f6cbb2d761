/*
 * Adapts a list of institute records for a list view, each row showing the institute's name,
 * country and phone behind text labels. getView inflates a fresh row on every call rather than
 * reusing convertView, then fills three of the row's four text views from the record at that
 * position.
 */
package com.brarotix.reseajobs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class View_Institute_Adapter extends BaseAdapter {
	Context context ;

	ArrayList<View_Institute_getter_setter> institute_list;

	public View_Institute_Adapter(Context context, ArrayList<View_Institute_getter_setter> institute_list) {
			this.context = context;
			this.institute_list =institute_list;
		}
	
	@Override
	public int getCount() {
		return institute_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the record itself, so an item lookup on the list view yields a
		// View_Institute_getter_setter.
		return institute_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return institute_list.indexOf(position);
	}

	
		@SuppressLint("ViewHolder")
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // Inflate the list view
	        LayoutInflater inflater = (LayoutInflater)context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // With a null parent, the layout root's own layout parameters are not applied from a
	        // parent.
	        View listViewItem = inflater.inflate(R.layout.view_institute_adapter, null);
	        TextView institute_name = (TextView) listViewItem.findViewById(R.id.txt_inst_name);
	        TextView country = (TextView) listViewItem.findViewById(R.id.txt_country);
	        TextView phone = (TextView) listViewItem.findViewById(R.id.txt_phone);
	        TextView option = (TextView) listViewItem.findViewById(R.id.txt_option);
	        
	        // Each getter result is shown with its label prefix; a null value appears as the text
	        // "null" after the prefix.
	        String ins_name = institute_list.get(position).getInstitute_name();
	        String country_name = institute_list.get(position).getCountry();
	        String phone_no = institute_list.get(position).getPhone();
	        
	        institute_name.setText("Institute Name: "+ins_name);
	        country.setText("Country: "+country_name);
	        phone.setText("Phone: "+phone_no);
	        
	       return listViewItem;
	    }
	}

/*
 * Lets a company post an urgent job by choosing a rank, a ship and a joining date. onCreate fills
 * the rank and ship spinners from select.php steps 6 and 12...
 */
package com.brarotix.company;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotix.reseajobs.Parser;
import com.brarotix.reseajobs.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Urgent_Job extends Activity implements OnClickListener{
	
	/**
	 * ranks and ships hold the comma-joined spinner lists built by ranks() and ships(). The ur_
	 * fields hold the form values read at submission.
	 */
	String id,ur_rank,ur_ship,ur_date,ranks,ships;
	ArrayAdapter<CharSequence> arr_rank,arr_ship;
	TextView urgent_date;
	Button urgent;
	TextView mheader_txt;
	ImageView mback_press;
	Spinner urgent_rank,urgent_ship;
	
	String engines;
	/**
	 * Reset to today's date on each tap of the date field, so the picker always opens on the
	 * current date rather than the last one chosen.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_urgent__job);
		
		
		urgent_rank=(Spinner)findViewById(R.id.urgent_rank);
		urgent_ship=(Spinner)findViewById(R.id.urgent_ships);
		urgent_date=(TextView)findViewById(R.id.urgent_date);
		urgent=(Button)findViewById(R.id.urgent_btn);
		
		mheader_txt=(TextView)findViewById(R.id.header_txt);
		mheader_txt.setText("Urgent Jobs");
		
		mback_press=(ImageView)findViewById(R.id.back_press);
		mback_press.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The company id must arrive as the "id" extra. It is submitted as compid.
		id=getIntent().getExtras().getString("id");
		
		urgent.setOnClickListener(this);
		urgent_date.setOnClickListener(this);
		
		// Each call blocks until its reply arrives, so both spinners have adapters by the time
		// onCreate returns.
		ranks();
		ships();
	}

	
	@Override
	public void onClick(View v) {
		if(v==urgent_date){
			final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
								
			 DatePickerDialog dpd1 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                 
                 @Override
                 public void onDateSet(DatePicker view, int year, int monthOfYear,
                         int dayOfMonth) {
                     
					// monthOfYear is zero-based, so 1 is added. For example, day 5 and monthOfYear
					// 2 give "5-3-" plus the year, with no leading zeros.
					urgent_date.setText(dayOfMonth + "-"
                             + (monthOfYear + 1) + "-" + year);

                 }
             }, mYear, mMonth, mDay);
                       
             dpd1.show();
			
			
			
		}
		
		if(v==urgent){
			
						
			// The date counts as missing only when the text view is empty.
			ur_date=urgent_date.getText().toString();
			ur_rank=urgent_rank.getSelectedItem().toString();
			ur_ship=urgent_ship.getSelectedItem().toString();
			
			// The placeholders are the first spinner entries added by ranks() and ships(). Leaving
			// either one selected blocks submission.
			if(ur_rank.equals("Select Rank") || ur_ship.equals("Select Ship") || ur_date.equals("")){
				Toast.makeText(getApplicationContext(),"All field required", Toast.LENGTH_SHORT).show();
			}
			else{
			
			ArrayList<NameValuePair> array=new ArrayList<NameValuePair>();
			array.add(new BasicNameValuePair("doj", ur_date));
			array.add(new BasicNameValuePair("compid", id));
			array.add(new BasicNameValuePair("rank", ur_rank));
			array.add(new BasicNameValuePair("ship", ur_ship));
			
			Parser client_parse=new Parser();
			JSONObject json_data1=client_parse.getJSONFromUrl("https://portal.example/aPPmob_lie/company/insert.php?pstep=4", array);
			
			try {
				String udata=json_data1.getString("udata");
				
				if(udata.equals("1")){
					Toast.makeText(getApplicationContext(),"Your Urgent Job has been submitted successfully!!", Toast.LENGTH_SHORT).show();					
				}
				else if(udata.equals("2")){
					Toast.makeText(getApplicationContext(),"Your Urgent Job has been already submitted!!", Toast.LENGTH_SHORT).show();					
				}
				
				else{
					Toast.makeText(getApplicationContext(),"Please Try Again", Toast.LENGTH_SHORT).show();
				}
			}

			 catch(Exception e) {
		        	Log.e("log_tag", "Error parsing data "+e.toString());
					Toast.makeText(getApplicationContext(),"Connection Lost", Toast.LENGTH_SHORT).show();

		         
		        }			
		}
			
		}
		
	}


	
	/**
	 * Fetches the ship names and rebuilds the ship spinner. The list always starts with "Select
	 * Ship".
	 */
	public void ships(){
		ArrayList<NameValuePair> arr=new ArrayList<NameValuePair>();

		Parser pObject=new Parser();
		JSONObject json_ship_data=pObject.getJSONFromUrl("https://portal.example/aPPmob_lie/company/select.php?pstep=4", arr);
		// This default is what the spinner shows alone when udata is not "1" or the result array
		// is empty.
		ships="Select Ship";
		try
		{
			String udata=json_ship_data.getString("udata");
			if(udata.equals("1"))
			{
				JSONArray json_array=json_ship_data.getJSONArray("result");

				for(int j=0;j<json_array.length();j++){

					JSONObject json1=(JSONObject)json_array.get(j);

					
					// The first name replaces the default, and every name gets a trailing comma.
					// For example, names A and B give "A,B,", then "Select Ship,A,B,". split drops
					// the trailing empty piece, leaving three entries. A name that contains a
					// comma becomes several entries.
					if(j==0){
						ships=json1.getString("brarotix_name")+",";
					}else{
						ships=ships+json1.getString("brarotix_name")+",";
					}

				}
				
				ships="Select Ship"+","+ships;				
				
			}

		}catch (JSONException e) {
			Toast.makeText(getApplicationContext(), "JsonArray fail", Toast.LENGTH_SHORT).show();
		}
		
		String[] ships_result=ships.split(",");
		
		arr_ship=new ArrayAdapter<CharSequence>(getApplicationContext(),R.layout.spin,ships_result);
		urgent_ship.setAdapter(arr_ship);


	}
	
	/**
	 * Same as ships() for ranks, using select.php step 6, the key "brarotix_rank" and the
	 * placeholder "Select Rank".
	 */
	public void ranks(){
		ArrayList<NameValuePair> arr=new ArrayList<NameValuePair>();

		Parser pObject=new Parser();
		JSONObject json_rank_data=pObject.getJSONFromUrl("https://portal.example/aPPmob_lie/company/select.php?pstep=6", arr);
		ranks="Select Rank";
		try
		{
			String udata=json_rank_data.getString("udata");
			if(udata.equals("1"))
			{
				JSONArray json_array=json_rank_data.getJSONArray("result");

				for(int j=0;j<json_array.length();j++){

					JSONObject json1=(JSONObject)json_array.get(j);

					
					if(j==0){
						ranks=json1.getString("brarotix_rank")+",";
					}else{
						ranks=ranks+json1.getString("brarotix_rank")+",";
					}

				}
				
				// Prepended only after the whole array is read, just as in ships().
				ranks="Select Rank"+","+ranks;					
			}

		}catch (JSONException e) {
			Toast.makeText(getApplicationContext(), "JsonArray fail", Toast.LENGTH_SHORT).show();
		}
		
		String[] rank_result=ranks.split(",");
		
		arr_rank=new ArrayAdapter<CharSequence>(getApplicationContext(),R.layout.spin,rank_result);
		urgent_rank.setAdapter(arr_rank);


	}
	
}

/*
 * Collects a seaman book number, an issuing authority and an expiry date, then submits them
 * together with the username taken from the launching intent's extras. The authority comes from a
 * spinner and the expiry date from a date-picker dialog. Clicking the add button checks for a
 * network connection and validates the three values in a fixed order. Only then does it start
 * AttemptFirst. AttemptFirst shows a non-cancelable progress dialog and posts the values. It opens
 * AllProfile when the reply's "insert" is 1 and shows "Connection Lost" on any exception. The
 * values it sends are stored in fields on the UI thread just before execute() and read later from
 * the background thread.
 */
package com.brarotix.reseajobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddSeaman extends Activity implements View.OnClickListener{
	Button addmore;
	String username,expiry;
	Spinner authospi;
	/**
	 * seaman and expiry are written by the add-button handler, and authority by the spinner
	 * listener, before AttemptFirst reads all three.
	 */
	String seaman,authority,pattern1="^[a-zA-Z0-9]*$";Bundle b;
	ProgressDialog pDialog;TextView date;
	ArrayAdapter<CharSequence> adgen;
	Button next2, expiry2; ImageView mback_press; TextView mheader_txt;

	/**
	 * Reset to today's date each time the picker opens; they serve only as the picker's initial
	 * selection.
	 */
	private int mYear, mMonth, mDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_seaman);
		addmore=(Button) findViewById(R.id.addmoreSeaman);
		authospi=(Spinner) findViewById(R.id.add_autho);
		date=(TextView) findViewById(R.id.adddate);
		b = getIntent().getExtras();

		date.setOnClickListener(this);
		// The spinner entries come from the country array; validation treats the entry "Select" as
		// no choice made.
		adgen= ArrayAdapter.createFromResource(this, R.array.country ,R.layout.spin);
		adgen.setDropDownViewResource(R.layout.spinner);
		authospi.setAdapter(adgen);



		mback_press = (ImageView) findViewById(R.id.back_press);
		mheader_txt = (TextView) findViewById(R.id.header_txt);
		mheader_txt.setText("Seaman Details");

		mback_press.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		authospi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Stores the shown text of the choice, because validation compares strings rather
				// than positions.
				authority=parent.getItemAtPosition(pos).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		addmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo ni=cm.getActiveNetworkInfo();
				if(ni!=null && ni.isConnected()){

					username=b.getString("username");
					Log.e("log_tag", authority+"seaman="+username);
					EditText seamn_No=(EditText) findViewById(R.id.add_seaman);
					seaman=seamn_No.getText().toString();
					expiry=date.getText().toString();
					// The combined message appears only when all three values are missing.
					// Otherwise the first missing value is reported, checked in the order book
					// number, authority, expiry. For example, an empty book number with an
					// authority chosen gives "Book No Required".
					if(seaman.equals("") &&  authority.equals("Select") && expiry.equals("")){
						Toast.makeText(getApplicationContext(), "Book No & Issue Authority & Expiry Date Required", Toast.LENGTH_SHORT).show();
					}else if(seaman.equals("")){
						Toast.makeText(getApplicationContext(), "Book No Required", Toast.LENGTH_SHORT).show();
					}else if(authority.equals("Select")){
						Toast.makeText(getApplicationContext(), "Issue Authority Required", Toast.LENGTH_SHORT).show();
					}
					else if(expiry.equals("")){
						Toast.makeText(getApplicationContext(), "Expiry Date Required", Toast.LENGTH_SHORT).show();
					}
					else{
						new AttemptFirst().execute();
					}
				}
				else{
					Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * doInBackground returns null when the request completes and "Connection Lost" when anything
	 * throws; onPostExecute shows only a non-null result.
	 */
	class AttemptFirst extends AsyncTask<String, String, String> {            
		boolean failure=false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AddSeaman.this); 
			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... args) {
			try {
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("username", username));
				params.add(new BasicNameValuePair("authority", authority));
				params.add(new BasicNameValuePair("booknumber", seaman));
				params.add(new BasicNameValuePair("more", "1"));
				params.add(new BasicNameValuePair("seamanexpiry", expiry));
				Parser jsonParser = new Parser();
				JSONObject json =jsonParser.getJSONFromUrl("https://crewportal.example/aPPmob_lie/candidate/insert.php?page=4",params);
				// Only an insert value of 1 opens AllProfile, passing the username as "loginuser".
				// Any other value just ends the task, with the dialog dismissed and no message.
				if(json.getInt("insert") == 1){
					Intent next=new Intent(AddSeaman.this,AllProfile.class);
					next.putExtra("loginuser", username);
					startActivity(next);
				}
			} catch (Exception e) {
				Log.e("log_tag", "Error parsing data "+e.toString());
				return "Connection Lost";
			}
			return null;
		}
		protected void onPostExecute(String error) {
			// The dismissal comes first so the dialog is cleared on both the success and the
			// failure path.
			pDialog.dismiss();
			if(error != null){
				Toast.makeText(AddSeaman.this,error,Toast.LENGTH_LONG).show();	
			}
		}
	}
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// The activity is registered as click listener only on the date view, so this branch is
		// the only one that acts.
		if (v == date) {    
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dpd = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// monthOfYear is zero-based, hence the +1; day 7 with monthOfYear 0
							// gives "7-1-" followed by the year, with no zero padding.
							date.setText(dayOfMonth
									+ "-" + (monthOfYear + 1) + "-" + year);
						}
					}, mYear, mMonth, mDay);
			dpd.show();
		}
	}
}

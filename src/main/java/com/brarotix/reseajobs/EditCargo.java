/*
 * Lets a user edit up to three dangerous-cargo endorsements and upload them. Each endorsement slot
 * is a checkbox, a level spinner and an expiry date. onCreate reads the login name and a
 * three-string array of comma-separated lists from the intent extras. It prefills each slot whose
 * endorsement entry is non-empty, then wires the date pickers and the update button. The button
 * handler copies the widget values into the chek/lev/expr fields, blanking any unchecked or
 * incomplete slot, and only then starts AttemptFirst, which reads those same fields on a
 * background thread and posts them to the server.
 */
package com.brarotix.reseajobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class EditCargo extends Activity implements android.view.View.OnClickListener  {
	Spinner level1,level2,level3;
	CheckBox  check1,check2,check3;
	TextView expiry1, expiry2,expiry3;
	/**
	 * Holds today's date, refreshed on each expiry click and used only as the picker's starting
	 * date.
	 */
	private int mYear, mMonth, mDay;
	ProgressDialog pDialog;
	/**
	 * Per-slot values sent to the server: chek* holds the checkbox label or "", lev* the spinner
	 * text set by the selection listeners, and expr* the expiry text. All of them are settled by
	 * the update handler before AttemptFirst reads them.
	 */
	String chek1,chek2,chek3,lev1,lev2,lev3,expr1,expr2,expr3;
	ArrayAdapter<CharSequence> adgen;
	ImageView mback_press;
	TextView mheader_txt;
	String username ;
	 Bundle bun;
	Button up_cargo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_cargo);
		
		 expiry1=(TextView)findViewById(R.id.edit_expiry1);
		 expiry2=(TextView)findViewById(R.id.edit_expiry2);
		 expiry3=(TextView)findViewById(R.id.edit_expiry3); 
		 level1=(Spinner)findViewById(R.id.edit_Spilevel1);
		 level2=(Spinner)findViewById(R.id.edit_Spilevel2);
		 level3=(Spinner)findViewById(R.id.edit_Spilevel3);
		 check1=(CheckBox)findViewById(R.id.edit_checkBox13);
		 check2=(CheckBox)findViewById(R.id.edit_checkBox14);
		 check3=(CheckBox)findViewById(R.id.edit_checkBox15);
		 up_cargo=(Button)findViewById(R.id.update_cargo); 
		 Intent i = getIntent();
		 Bundle val = i.getExtras();
		 username = val.getString("username");
		 expiry1.setOnClickListener(this);
		 expiry2.setOnClickListener(this);
		 expiry3.setOnClickListener(this);
		  bun =getIntent().getExtras();
		 String[] previous = bun.getStringArray("cargo");
		  // Overwrites the value read from "username" above, so the name sent to the server and
		  // passed on to AllProfile is the "loginuser" extra.
		  username = bun.getString("loginuser");
		 Log.e("log_tag","edit"+username);
		 Log.e("log_tag","val"+previous);
		 mheader_txt=(TextView)findViewById(R.id.header_txt);
	mheader_txt.setText("Dangerous Cargo Endorsement");
	mheader_txt.setTextSize(15);
	 mback_press=(ImageView)findViewById(R.id.back_press);
	 mback_press.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// Each spinner gets its own adapter over the same level array. adgen ends up pointing at
		// level3's adapter, and the prefill below uses it for all three lookups; positions still
		// match because every adapter holds the same items in the same order.
		adgen=ArrayAdapter.createFromResource(this,R.array.level,R.layout.spin);
  	 adgen.setDropDownViewResource(R.layout.spinner);
  	 level1.setAdapter(adgen);
  	 level1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
			// Keeps the displayed text rather than the position, so the submit check can compare
			// it with "Select".
			lev1 = parent.getItemAtPosition(position).toString();
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
  	 });
  	 adgen=ArrayAdapter.createFromResource(this,R.array.level,R.layout.spin);
   	 adgen.setDropDownViewResource(R.layout.spinner);
   	level2.setAdapter(adgen);
   	level2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
			lev2 = parent.getItemAtPosition(position).toString();
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
   	 });
   	 adgen=ArrayAdapter.createFromResource(this,R.array.level,R.layout.spin);
     adgen.setDropDownViewResource(R.layout.spinner);
     level3.setAdapter(adgen);
     level3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
			lev3 = parent.getItemAtPosition(position).toString();
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
     });
	try
	{
		// previous values arrive as comma-separated lists: endorsements, levels, expiry dates
		String a  = previous[0];
		String b  = previous[1];
		String c = previous[2];
		Log.e("log_tag", " Error1 "+a+" level 1"+b+" date  1 "+c);
		// String.split drops trailing empty entries, so "x,," yields a single element and reading
		// arr[1] throws. The catch below then ends prefilling and leaves slots two and three
		// unchecked.
		String arr[] = a.split(",");
		String lev[] = b.split(",");
		String date[] = c.split(",");
	
		// An empty endorsement entry marks a slot as unused. Otherwise the checkbox is ticked, the
		// level is matched by its text in the adapter, and the stored date is shown as given.
		if(!arr[0].equals(""))
		{
			check1.setChecked(true);
			level1.setSelection(adgen.getPosition(lev[0]));
			expiry1.setText(date[0]);
		}
		if(!arr[1].equals(""))
		{
			check2.setChecked(true);
			level2.setSelection(adgen.getPosition(lev[1]));
			expiry2.setText(date[1]);
		}
		if(!arr[2].equals(""))
		{
			check3.setChecked(true);
			level3.setSelection(adgen.getPosition(lev[2]));
			expiry3.setText(date[2]);
		}
	}
	catch(Exception e)
	{
		
		// Any failure, such as a short array or an absent "cargo" extra, stops prefilling here.
		// Slots filled before the failure keep their values and the rest keep their defaults.
		Log.e("LOg_tag", ""+e.toString());
		
	}
	up_cargo.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ConnectivityManager cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni=cm.getActiveNetworkInfo();
			// The upload starts only when an active network is connected; otherwise a toast is
			// shown and no field changes.
			if((ni != null) && (ni.isConnected()))
			{
				 expr1=expiry1.getText().toString();
				 expr2=expiry2.getText().toString();
				 expr3=expiry3.getText().toString();
				
					// A checked slot sends the checkbox's label as its endorsement. If the level
					// is still "Select" or no date was picked, a toast is shown and the whole slot
					// is blanked, but the other slots and the upload still go ahead.
					if(check1.isChecked())
					{
						chek1=check1.getText().toString();
						if(lev1.equals("Select")||expr1.equals(""))
						{
							Toast.makeText(getApplicationContext(), "Please fill Another fields", Toast.LENGTH_SHORT).show();
							chek1="";
							lev1="";
							expr1="";
						
						}
					}
					else
					{
						chek1="";
						lev1="";
						expr1="";
						
					}
					if(check2.isChecked())
					{
						chek2=check2.getText().toString();
						if(lev2.equals("Select")||expr2.equals(""))
						{
							Toast.makeText(getApplicationContext(), "Please fill Another fields", Toast.LENGTH_SHORT).show();
							chek2="";
							lev2="";
							expr2="";
						
						}
					}
					else
					{
						chek2="";
						lev2="";
						expr2="";
						
					}	
					if(check3.isChecked())
					{
						chek3=check3.getText().toString();
						if(lev3.equals("Select")||expr3.equals(""))
						{
							Toast.makeText(getApplicationContext(), "Please fill Another fields", Toast.LENGTH_SHORT).show();
							chek3="";
							lev3="";
							expr3="";
						
						}
					}
					else
					{
						chek3="";
						lev3="";
						expr3="";
						
					}
	// Runs only after all three slots are settled, since the task reads the fields directly rather
	// than taking arguments.
	new AttemptFirst().execute();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "No Internet Connection",
						Toast.LENGTH_SHORT).show();
			}
		}
	});
	}
	@Override
	public void onClick(View v) {
		// Each expiry view opens a picker starting at today. The chosen date is written as
		// day-month-year with the zero-based month shifted by one, so day 5 with monthOfYear 0
		// shows "5-1-" followed by the year.
		if (v == expiry1) {
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							expiry1.setText(dayOfMonth + "-"
									+ (monthOfYear + 1) + "-" + year);

						}
					}, mYear, mMonth, mDay);
			datePickerDialog.show();
		}
		if (v == expiry2) {
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							expiry2.setText(dayOfMonth + "-"
									+ (monthOfYear + 1) + "-" + year);

						}
					}, mYear, mMonth, mDay);
			datePickerDialog.show();
		}
		if (v == expiry3) {
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							expiry3.setText(dayOfMonth + "-"
									+ (monthOfYear + 1) + "-" + year);

						}
					}, mYear, mMonth, mDay);
			datePickerDialog.show();
		}
	}
	/**
	 * Posts the user name and the nine slot fields while a non-cancellable progress dialog blocks
	 * the screen. The result string is null on success and "Connection Lost" on any exception.
	 */
	class AttemptFirst extends AsyncTask< String,  String, String > {
		 boolean failure = false;
		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
		    pDialog = new ProgressDialog(EditCargo.this);
		     pDialog.setIcon(R.drawable.log2);
		    pDialog.setMessage("Please Wait...!");
		    pDialog.setIndeterminate(false);
		    pDialog.setCancelable(false);
		    pDialog.show();
		    }
		    @Override
		    protected String doInBackground(String... args) {  
		    try {    // Building Parameters
		        List<NameValuePair> params = new ArrayList<NameValuePair>();
		        params.add(new BasicNameValuePair("username", username));
		        params.add(new BasicNameValuePair("dcen1", chek1));
		        params.add(new BasicNameValuePair("dcen2", chek2));
		        params.add(new BasicNameValuePair("dcen3", chek3));
		        params.add(new BasicNameValuePair("level1", lev1));
		        params.add(new BasicNameValuePair("level2", lev2));
		        params.add(new BasicNameValuePair("level3", lev3));
		        params.add(new BasicNameValuePair("expiry1", expr1));
		        params.add(new BasicNameValuePair("expiry2", expr2));
		        params.add(new BasicNameValuePair("expiry3", expr3));
		          // sending the cargo endorsements to the server
		         JSONObject json = new Parser().getJSONFromUrl("https://jobportal.example/aPPmob_lie/candidate/insert.php?page=11", params);
		         // json success element
		         String flag =json.getString("insert");
		// Only a server "insert" value of "5" opens AllProfile with the login name. Any other
		// value also returns null, so no toast is shown and the screen stays as it is.
		if(flag.equals("5"))
		{
			Intent i =new Intent(EditCargo.this,AllProfile.class);
			i.putExtra("loginuser", username);
			startActivity(i);
		}
		         return null;
		    }catch (Exception e)
		     {
		      Log.e("log_tag", "Error parsing data "+e.toString());
		      return "Connection Lost";
		     }
		 }
		    @Override
		    protected void onPostExecute(String message)
		    {
		        // Dismisses the dialog created in onPreExecute in every outcome, then toasts only
		        // a non-null message, so success and an unmatched flag both stay silent.
		        pDialog.dismiss();
		        if (message != null)
		        {
		        Toast.makeText(EditCargo.this, message, Toast.LENGTH_LONG).show();
		         }
		    }
		}
}

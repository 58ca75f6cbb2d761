/*
 * Lets the user build a comma-separated list of ranks, pick from and till dates, and submit them
 * as availability. onCreate first fills the rank spinner through ranks(). If the "edit" extra is
 * "edit", it then prefills the fields from the "avail" string array. The add button appends the
 * selected rank to rank1 and shows the result in showadd, and the clear button empties both.
 * Submitting requires a till date and sends "r" or "e" depending on the "reg" extra. It runs
 * AttemptNext, which opens Term when the reply's "insert" is 1 or AllProfile when it is 5.
 */
package com.brarotix.reseajobs;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Availity extends Activity implements View.OnClickListener {
	Spinner applyrank;
	String getdata;
	/**
	 * value is set on each submit and sent under the key "edit".
	 */
	String ranks,rank,value,username,brarotix_rankid1;Bundle b;
	int mYear, mMonth, mDay;TextView fdate,tdate,showadd;Button add,clear,applysub;
	/**
	 * rank1 accumulates the ranks added so far. rankidArray lines up index by index with the
	 * spinner entries built in ranks().
	 */
	String rankid,rank1="";String[] rankidArray;String data="",fdate1,tdate1;
	ArrayAdapter<CharSequence> arr_rank;ProgressDialog pDialog;
	ImageView mback_press; TextView mheader_txt;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_availity);
		applyrank=(Spinner) findViewById(R.id.applyrank);
		fdate=(TextView) findViewById(R.id.fdate);
		tdate=(TextView) findViewById(R.id.tdate);
		showadd=(TextView) findViewById(R.id.showadd);
		add=(Button) findViewById(R.id.applyadd);
		clear=(Button) findViewById(R.id.applyclear);
		applysub=(Button) findViewById(R.id.applysubmit);

		mheader_txt = (TextView) findViewById(R.id.header_txt);
		mheader_txt.setText("Apply For Job");
		mback_press = (ImageView) findViewById(R.id.back_press);
		mback_press.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The spinner receives its adapter synchronously here, before its selection listener is
		// attached.
		ranks();
		applyrank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				rank=parent.getItemAtPosition(pos).toString();
				
				// Choosing the placeholder hides the on-screen list; rank1 itself is left
				// unchanged.
				if(rank.equals("Select Rank")){
					showadd.setText("");
					showadd.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		fdate.setOnClickListener(this);
		tdate.setOnClickListener(this);

		b = getIntent().getExtras();
		// editPer runs after the date listeners are attached and overwrites the dates, rank1 and
		// the button label.
		if(b.getString("edit").equals("edit")){
			editPer();
		}
		applysub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo ni=cm.getActiveNetworkInfo();
				if(ni!=null && ni.isConnected()){
					fdate1=fdate.getText().toString();
					tdate1=tdate.getText().toString();
					// The ranks sent are the displayed text of showadd, so after a clear they are
					// an empty string.
					getdata=showadd.getText().toString();
					// Only the till date is required; the from date and the ranks may be empty.
					if(tdate1.equals("")){
						Toast.makeText(getApplicationContext(), "Please fill till date", Toast.LENGTH_SHORT).show();
					}
					else{
						// The constant-first comparison means a missing "reg" extra simply gives
						// "e".
						if ("yes".equals(b.getString("reg"))) { 
							value="r";
							Log.e("log_tag", "connection success "+value);
						}
						else{
							value="e";
							Log.e("log_tag", "connection success "+value);
						}
						username=b.getString("username");
						new AttemptNext().execute();
					}
				}
				else{
					Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
				}
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding A and then B gives "A,B". Nothing stops the same rank, or the "Select
				// Rank" placeholder, from being added twice.
				if(rank1.equals("")){
					rank1=rank;
					Log.e("log_tag", "else "+rank);
				}else{

					rank1 = rank1+","+rank;
				}
				showadd.setText(rank1);
				Log.e("log_tag", "add "+rank1);
				showadd.setVisibility(View.VISIBLE);
			}
		});
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rank1="";
				showadd.setText("");
				showadd.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == fdate) {
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dpd = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							fdate.setText(dayOfMonth
									+ "-" + (monthOfYear + 1) + "-" + year);

						}
					}, mYear, mMonth, mDay);
			dpd.show();
		}
	
		if (v == tdate) {
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dpd = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							tdate.setText(dayOfMonth
									+ "-" + (monthOfYear + 1) + "-" + year);

						}
					}, mYear, mMonth, mDay);
			dpd.show();
		}
	}

	@SuppressLint("WrongConstant")
	public void editPer(){
		b = getIntent().getExtras();
		// The array holds the ranks text at index 0, the from date at 1 and the till date at 2. A
		// null array leaves the fields empty and the button label unchanged.
		String[] list = b.getStringArray("avail");
		
		if(list!=null){
			fdate.setText(list[1]);
			tdate.setText(list[2]);
			rank1=list[0];
			showadd.setVisibility(View.VISIBLE);
			showadd.setText(list[0]);
			applysub.setText("Update");
		}
	}
	@Override
	public void onBackPressed() {
		finish();
	}
/**
 * Returns null when the reply is read and "Connection Lost" when anything throws; onPostExecute
 * dismisses the dialog and shows only a non-null result.
 */
class AttemptNext extends AsyncTask<String, String, String> {
	boolean failure=false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Availity.this); 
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
				params.add(new BasicNameValuePair("from", fdate1));
				params.add(new BasicNameValuePair("to", tdate1));
				params.add(new BasicNameValuePair("applypost",getdata ));
				Log.e("log_tag", "ranks"+getdata);
				params.add(new BasicNameValuePair("edit",value));
				Parser json = new Parser();
				JSONObject c =json.getJSONFromUrl("https://crewportal.example/aPPmob_lie/candidate/insert.php?page=9",params);
				// An insert value of 1 opens Term and 5 opens AllProfile with the username as
				// "loginuser"; any other value leaves the screen as it is.
				int success=c.getInt("insert");
				if(success == 1){
					Intent pro=new Intent(Availity.this,Term.class);
					startActivity(pro);
				}
				if(success== 5){
					Intent pro=new Intent(Availity.this,AllProfile.class);
					pro.putExtra("loginuser", username);
					startActivity(pro);
				}
				return null;
			} catch (Exception e) {
				Log.e("log_tag", "Error parsing data "+e.toString());
				return "Connection Lost";
			}
		}
		protected void onPostExecute(String error) {
			pDialog.dismiss();
			if(error != null){
				Toast.makeText(Availity.this,error,Toast.LENGTH_LONG).show();	
			}
		}
	}
	public void ranks(){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		Parser json=new Parser();
		JSONObject c = json.getJSONFromUrl("https://crewportal.example/aPPmob_lie/candidate/select.php?page=4",params);
		// These defaults alone fill the spinner when "udata" is not "1", giving the single entry
		// "Select Rank".
		ranks="Select Rank"; rankid="66666";
		try {
			String udata =c.getString("udata");
			if(udata.equals("1")){
				JSONArray result= c.getJSONArray("result");
				for(int i=0;i<result.length();i++){
					JSONObject obj = (JSONObject) result.get(i);					
					// The first row replaces the defaults rather than appending to them. The
					// placeholder is prepended after the loop, so rows A/1 and B/2 give "Select
					// Rank,A,B," and "66666,1,2,".
					if(i==0){						
						ranks=obj.getString("brarotix_rank")+",";					
						rankid=obj.getString("brarotix_id")+",";					
					}else{						
						ranks=ranks+obj.getString("brarotix_rank")+",";					
						rankid=rankid+obj.getString("brarotix_id")+",";					
					}
				}
				// The list is built only when udata is "1"; otherwise it holds just the placeholder.
				ranks="Select Rank,"+ranks;
				rankid="66666,"+rankid;
			}
		} catch (JSONException e) {
			// After this toast the spinner is still filled from whatever ranks held when the
			// exception was thrown.
			Toast.makeText(getApplicationContext(), "JsonArray fail", Toast.LENGTH_SHORT).show();
		}
		// split drops the trailing empty string, so the final comma adds no blank entry; both
		// arrays stay the same length.
		String rank2[]=ranks.split(",");
		rankidArray=rankid.split(",");
		arr_rank=new ArrayAdapter<CharSequence>(getApplicationContext(),R.layout.spin,rank2);
		applyrank.setAdapter(arr_rank);
	}
}

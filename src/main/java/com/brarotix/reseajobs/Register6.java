/*
 * Collects up to three ranks, each with a years, months and days experience split, plus a
 * free-text profile, and posts them to the server as one registration or edit step. onCreate loads
 * the rank list through ranks() and gives each spinner a listener that copies its current pick
 * into a matching field. When the edit extra is "edit", it then prefills the form from the intent
 * via editPer(). The finish button checks connectivity, reads the profile text and the reg extra,
 * and starts AttemptNext. That task posts those shared fields from a background thread and opens
 * the next screen according to the returned insert code.
 */
package com.brarotix.reseajobs;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Register6 extends Activity{
	
	ImageView mback_press;
	TextView mheader_txt;

	/**
	 * Intent extras, read in onCreate, editPer and the finish handler; username and edit are read
	 * unconditionally, reg on submit, and profile only when editing.
	 */
	Bundle b;
	String username;
	Spinner rank1,rank2,rank3,rank1year,rank2year,rank3year,month1,month2,month3,day1,day2,day3;
	Button finish;
	/**
	 * Comma-joined rank names and ids built by ranks(); once split, their positions line up, so
	 * rank spinner position k maps to rankidArray[k].
	 */
	String rankid,ranks;
	String[] rankidArray;
	
	ProgressDialog pDialog;
	   ArrayAdapter<CharSequence> arr_rank,adgen,adgen1,adgen2,adgen3;
	/**
	 * Current spinner picks and submit inputs, written on the UI thread and read by AttemptNext in
	 * the background; the brarotix_rankid fields hold ids, not rank names.
	 */
	String year1,year2,year3, profile1,brarotix_rankid1,brarotix_rankid2,brarotix_rankid3,reg,value;
	
	
	/**
	 * Month (th) and day (da) picks start as empty strings until the matching spinner reports a
	 * selection.
	 */
	String ank1="", ank2="", ank3="", th1="", th2="",th3="", da1="", da2="", da3="";
	/**
	 * Sent as the edit extra to the next screen after a successful insert.
	 */
	String register="register";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register6);

	
		finish=(Button) findViewById(R.id.finish);
		rank1=(Spinner) findViewById(R.id.rank1);
		rank2=(Spinner) findViewById(R.id.rank2);
		rank3=(Spinner) findViewById(R.id.rank3);
		
		month1=(Spinner) findViewById(R.id.month1);
		month2=(Spinner) findViewById(R.id.month2);
		month3=(Spinner) findViewById(R.id.month3);
		
		day1=(Spinner) findViewById(R.id.day1);
		day2=(Spinner) findViewById(R.id.day2);
		day3=(Spinner) findViewById(R.id.day3);
		
		rank1year=(Spinner) findViewById(R.id.rank1year);
		rank2year=(Spinner) findViewById(R.id.rank2year);
		rank3year=(Spinner) findViewById(R.id.rank3year);
		b=getIntent().getExtras();
		// The extras bundle must be present; a null bundle would throw here.
		username = b.getString("username");
		
		// Fetches ranks and installs the shared rank adapter; editPer() below looks up positions
		// in that adapter, so this must run first.
		ranks();
		
		mheader_txt = (TextView) findViewById(R.id.header_txt);
	     mheader_txt.setText("Profile & Total Experience");
	        
	     mback_press = (ImageView) findViewById(R.id.back_press);
	     
	     mback_press.setOnClickListener(new View.OnClickListener() {

			 public void onClick(View arg0) {
				 Register6.this.finish();
			 }
		 });
		
		rank1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView,View selectedItemView, int position, long id) {
				// Translates the spinner position into the parallel id list; position 0 is the
				// placeholder, so it yields the fixed placeholder id.
				brarotix_rankid1 = rankidArray[position];
			 }
			public void onNothingSelected(AdapterView<?> parentView) {

			 }
		});
		rank2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView,View selectedItemView, int position, long id) {
				brarotix_rankid2 = rankidArray[position];
			 }

			public void onNothingSelected(AdapterView<?> parentView) {

			 }

		});
		
		rank3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView,View selectedItemView, int position, long id) {
				brarotix_rankid3 = rankidArray[position];
			 }

			public void onNothingSelected(AdapterView<?> parentView) {
			
			 }

		});
		
		// One month adapter is shared by all three month spinners; each spinner still keeps its
		// own selection.
		adgen1  = ArrayAdapter.createFromResource(this,R.array.month, R.layout.spin);	
		adgen1.setDropDownViewResource(R.layout.spinner);
		month1.setAdapter(adgen1);
		month2.setAdapter(adgen1);
		month3.setAdapter(adgen1);
		month1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView,View selectedItemView, int position, long id) 
			     {
			        th1 = parentView.getItemAtPosition(position).toString();	
			     }

			public void onNothingSelected(AdapterView<?> parentView) {
				
			     }

			});
		month2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,int position, long id) 
			  {
				th2 = parentView.getItemAtPosition(position).toString();	
			   }

			public void onNothingSelected(AdapterView<?> parentView) {
				
				}

			});
		month3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,int position, long id) 
				{
					th3 = parentView.getItemAtPosition(position).toString();	
				 }

			public void onNothingSelected(AdapterView<?> parentView) {
				
				}

			});
		
		/////////////////////////////////////////////////////////////////
		
		adgen2  = ArrayAdapter.createFromResource(this,R.array.day, R.layout.spin);	
		// The day adapter is shared the same way by the three day spinners.
		adgen2.setDropDownViewResource(R.layout.spinner);
		day1.setAdapter(adgen2);
		day2.setAdapter(adgen2);
		day3.setAdapter(adgen2);
		day1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView,View selectedItemView, int position, long id) 
			     {
				    da1 = parentView.getItemAtPosition(position).toString();	
			     }

			public void onNothingSelected(AdapterView<?> parentView) {
				
			     }

			});
		day2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,int position, long id) 
			  {
				 da2 = parentView.getItemAtPosition(position).toString();	
			   }

			public void onNothingSelected(AdapterView<?> parentView) {
				
				}

			});
		day3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,int position, long id) 
				{
					da3 = parentView.getItemAtPosition(position).toString();	
				 }

			public void onNothingSelected(AdapterView<?> parentView) {
				
				}
			});
		
		/////////////////////////////////////////////////////////////////
		
		adgen3  = ArrayAdapter.createFromResource(this,R.array.expyear, R.layout.spin);	
		// The experience-year adapter is shared by the three year spinners; year1 to year3 receive
		// the selected item's text.
		adgen3.setDropDownViewResource(R.layout.spinner);
		rank1year.setAdapter(adgen3);
		rank2year.setAdapter(adgen3);
		rank3year.setAdapter(adgen3);
		rank1year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView,View selectedItemView, int position, long id) 
			     {
				    year1 = parentView.getItemAtPosition(position).toString();	
			     }

			public void onNothingSelected(AdapterView<?> parentView) {
				
			     }

			});
		rank2year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,int position, long id) 
			  {
				 year2 = parentView.getItemAtPosition(position).toString();	
			   }

			public void onNothingSelected(AdapterView<?> parentView) {
				
				}

			});
		rank3year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,int position, long id) 
				{
				 year3 = parentView.getItemAtPosition(position).toString();	
				 }

			public void onNothingSelected(AdapterView<?> parentView) {
				
				}

			});
		
		
		
		// Runs only after all adapters are set, because editPer looks up positions in adgen1,
		// adgen2, adgen3 and arr_rank.
		if (b.getString("edit").equals("edit")){
			editPer();
		}
				
	
		finish.setOnClickListener(new View.OnClickListener() {

		@SuppressLint("NewApi")
	
		public void onClick(View v) {
			
	  ConnectivityManager cn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo nf = cn.getActiveNetworkInfo();
      if (nf != null && nf.isConnected() == true ) {
	    
	       			
	  			// A reg extra of "yes" marks first-time registration and is sent as r; any other
	  			// value, including a missing extra, is sent as e.
	  			reg = b.getString("reg");  			
				if("yes".equals(reg)){
					 value = 	"r";
					
					 Log.e("log_tag", "connection success "+value);
				}
				else{
					value = 	"e";
					Log.e("log_tag", "connection success "+value);
				}
			
				EditText profile=(EditText) findViewById(R.id.profile);
				// The profile text is read here on the UI thread, so the background task only sees
				// a plain string.
				profile1=profile.getText().toString();
		       
		        new AttemptNext().execute();
		       
        }

        else
        {
             Toast.makeText(getApplicationContext(), "No Internet Connection",Toast.LENGTH_SHORT).show();
        }
	  }
	
});

}

/**
 * Prefills the form from a five-element profile array: rank names, experience years, months and
 * days as comma lists of three, then the profile text. Each list item is matched by text in its
 * adapter; for ranks "A,B,C", rank1 to rank3 select the positions of A, B and C in arr_rank. Any
 * exception, such as an array or list shorter than expected, is logged and leaves the remaining
 * fields as they were.
 */
public void editPer(){
try{
		EditText profile=(EditText) findViewById(R.id.profile);
		
		b=getIntent().getExtras();
		
		String[] profiles =b.getStringArray("profile");
		String r=profiles[0];
		String e=profiles[1];
		String m=profiles[2];
		String d=profiles[3];
		String p=profiles[4];
		
		profile.setText(p);
		// Only the label changes to Update; the click handler stays the same and sends value r or
		// e as usual.
		finish.setText("Update");
		
		String[] rs=r.split(",");
		String[] es=e.split(",");
		String[] ms=m.split(",");
		String[] ds=d.split(",");
		
		rank1.setSelection(arr_rank.getPosition(rs[0]));
		rank1year.setSelection(adgen3.getPosition(es[0]));
		month1.setSelection(adgen1.getPosition(ms[0]));
		day1.setSelection(adgen2.getPosition(ds[0]));
		
		rank2.setSelection(arr_rank.getPosition(rs[1]));
		rank2year.setSelection(adgen3.getPosition(es[1]));
		month2.setSelection(adgen1.getPosition(ms[1]));
		day2.setSelection(adgen2.getPosition(ds[1]));
		
		rank3.setSelection(arr_rank.getPosition(rs[2]));
		rank3year.setSelection(adgen3.getPosition(es[2]));
		month3.setSelection(adgen1.getPosition(ms[2]));
		day3.setSelection(adgen2.getPosition(ds[2]));
	
	}catch(Exception e){ Log.e("Log", "" + e.toString()); }
}

/**
 * Builds the rank spinner contents. When udata is "1", each result item appends its rank name and
 * id with a trailing comma, and then a placeholder pair is prepended. For results [{A,1},{B,2}],
 * ranks becomes "Select Rank,A,B," and rankid becomes "66666,1,2,", which split into three entries
 * each.
 */
public void ranks(){
	
	Parser jsonParser = new Parser();
	List<NameValuePair> params1 = new ArrayList<NameValuePair>();
	JSONObject json1 = jsonParser.getJSONFromUrl("https://jobs.example/aPPmob_lie/candidate/select.php?page=4",params1);
    // Defaults kept when udata is not "1", so the spinners still show the single placeholder
    // entry.
    ranks = "Select Rank"; rankid = "66666";
    try {
		
		if (json1.getString("udata").equals("1")) {

		JSONArray ar = null;
		ar = json1. getJSONArray("result");
		
		
		for(int k=0;k<ar.length();k++){
		JSONObject jobj= (JSONObject) ar.get(k);
		if(k==0){
		ranks = jobj.getString("brarotix_rank") + ",";
		rankid = jobj.getString("brarotix_id") + ",";
		}
		else{
			 ranks = ranks + jobj.getString("brarotix_rank") + ",";
			 rankid = rankid + jobj.getString("brarotix_id") + ",";
		    }
		}
		// placeholder entry at position 0 of both lists
		ranks = "Select Rank"+"," + ranks;
		rankid = "66666" + "," + rankid;
		}
	} catch (JSONException e1) {
		
		Toast.makeText(getApplicationContext(), "JsonArray fail", Toast.LENGTH_SHORT).show();
	}
	// split drops the trailing empty entry left by the final comma, so both arrays end at the last
	// real item.
	String[] array_rank= ranks.split(",");
	
    
    rankidArray = rankid.split(",");
	
	arr_rank = new ArrayAdapter<CharSequence>(getApplicationContext(),R.layout.spin, array_rank);
	
			
	// All three rank spinners share one adapter and therefore one list of names, which rankidArray
	// mirrors.
	rank1.setAdapter(arr_rank);
	rank2.setAdapter(arr_rank);
	rank3.setAdapter(arr_rank);
}

		/**
		 * Posts the collected fields and routes on the insert code. A code of 1 opens Availity
		 * with username, edit and reg; a code of 5 opens AllProfile with loginuser; any other code
		 * only closes the dialog. An exception returns a message that onPostExecute shows as a
		 * toast.
		 */
		class AttemptNext extends AsyncTask<String, String, String> {

			
			boolean failure = false;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(Register6.this);
				pDialog.setIcon(R.drawable.log2);
				pDialog.setMessage("Please Wait...!");
				pDialog.setIndeterminate(false);
				// The dialog cannot be cancelled by the user, so it stays up until onPostExecute
				// dismisses it.
				pDialog.setCancelable(false);
				pDialog.show();
			}

			@Override
			protected String doInBackground(String... args) {

				// Check for success tag
				int success;
				
				
				try {
					// Building Parameters
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("username", username));
					params.add(new BasicNameValuePair("year1", year1));
					params.add(new BasicNameValuePair("year2", year2));
					params.add(new BasicNameValuePair("year3", year3));
					params.add(new BasicNameValuePair("profile",profile1));
					params.add(new BasicNameValuePair("rank1", brarotix_rankid1));
					params.add(new BasicNameValuePair("rank2", brarotix_rankid2));
					params.add(new BasicNameValuePair("rank3", brarotix_rankid3));
					params.add(new BasicNameValuePair("month1", th1));
					params.add(new BasicNameValuePair("month2", th2));
					params.add(new BasicNameValuePair("month3", th3));
					params.add(new BasicNameValuePair("day1", da1));
					params.add(new BasicNameValuePair("day2", da2));
					params.add(new BasicNameValuePair("day3", da3)); 
					// Carries the r or e flag chosen in the finish handler.
					params.add(new BasicNameValuePair("edit", value)); 

					// Posting user data to script
					JSONObject json = new Parser().getJSONFromUrl("https://jobs.example/aPPmob_lie/candidate/insert.php?page=8",params);
					System.out.print("Registration8 data is:" + params);
					Log.e("Registration8 data is :", String.valueOf(params));
			
					// A missing or non-numeric insert key throws, and the catch reports it as
					// Connection Lost.
					success = json.getInt("insert");
					
					if (success == 1) 
					{
			    		Intent j = new Intent(Register6.this,Availity.class);
						j.putExtra("username", username);
						j.putExtra("edit", register);
						j.putExtra("reg", reg);
						startActivity(j);
					}
			
					if (success == 5) 
					{
		    		Intent j = new Intent(Register6.this,AllProfile.class);
			j.putExtra("loginuser", username);
					startActivity(j);
					}
				}
				catch (Exception e) {

	                Log.e("log_tag", "Error parsing data "+e.toString());
	                return "Connection Lost";
	            }
			// A null result means no toast; for codes 1 and 5 the next screen has already been
			// started above.
			return null;
			}
			protected void onPostExecute(String msg) {
				pDialog.dismiss();
				if (msg != null) {
					Toast.makeText(Register6.this, msg, Toast.LENGTH_LONG)
							.show();
				}
			}

		}

	
	
	/**
	 * Closes this screen directly instead of running the default back handling.
	 */
	@Override	
	public void onBackPressed() {
	  // finish without calling super

		Register6.this.finish();
	}

}

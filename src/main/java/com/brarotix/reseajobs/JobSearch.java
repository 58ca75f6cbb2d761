/*
 * Loads rank and ship choices into two spinners, then opens SearchList with the chosen ids.
 * AttemptThird calls ranks() and ships() on a background thread. Each method joins names and ids
 * into comma-separated strings with a placeholder first, and splits them into parallel arrays, so
 * that a spinner position maps to an id. Selecting an entry stores the id at that position. Search
 * requires an active connection and a choice other than a placeholder in both spinners.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobSearch  extends Activity{ 
	ProgressDialog pDialog;ArrayAdapter<CharSequence> arr_rank,arr_ship;

	/**
	 * ranks, ships, rankid and shipid are working strings that ranks() and ships() build before
	 * splitting.
	 */
	Bundle b;String loginuser,ranks,ships,selectrank,selectship,rankid,shipid;
	/**
	 * Arrays at the same index describe the same entry: rankarray[i] is the label whose id is
	 * rankidArray[i], and the same holds for the ship arrays.
	 */
	String [] rankarray,shiparray,rankidArray,shipidArray;
	Spinner jobrank,jobship;
	Button search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_job_search);
	search = (Button)findViewById(R.id.search);
	jobship = (Spinner) findViewById(R.id.jobship);
	jobrank = (Spinner) findViewById(R.id.jobrank);
	b = getIntent().getExtras();
	loginuser  = b.getString("loginuser");
	new AttemptThird().execute();
	jobship
    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView,
                View selectedItemView, int position, long id) {
        	// shipidArray follows the order of shiparray, which backs this spinner, so the
        	// position gives the id of the label shown.
        	selectship =   shipidArray[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }

    });
	jobrank
    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView,
                View selectedItemView, int position, long id) {
        	selectrank = rankidArray[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }

    });
  search.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				// A search is allowed only when an active network reports that it is connected.
				if(networkInfo != null && networkInfo.isConnected())
				{
					
					// "55555" and "66666" are the ids of the "Select ..." placeholder entries
					if (selectship.equals("55555")||selectrank.equals("66666")) {
							Toast.makeText(
									getApplicationContext(),
									"Please Select Rank And Ship",
									Toast.LENGTH_SHORT).show();
						
				} else {
					
					// SearchList receives the ship and rank ids under the keys "ship" and "rank",
					// and the user under "username".
					Intent intent = new Intent(JobSearch.this, SearchList.class);
					intent.putExtra("ship", selectship);
					intent.putExtra("rank",selectrank);
					intent.putExtra("username",loginuser);
					startActivity(intent);
					System.out.println("11111111");
					
				}
				}
				else
				{
					Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection",Toast.LENGTH_SHORT);
	    	    	toast.show();
				}
				
				
			}

			

			

			
		});
	}

	

   class AttemptThird extends AsyncTask<String, String, String> {
		  boolean failure = false;
		  @Override
		  protected void onPreExecute() {
		   super.onPreExecute();
		   pDialog = new ProgressDialog(JobSearch.this);
		   pDialog.setMessage("Loading....");
		   pDialog.setIndeterminate(false);
		   // The dialog cannot be cancelled, so the spinners cannot be used until both lists have
		   // loaded.
		   pDialog.setCancelable(false);
		   pDialog.show();
		   
		  }
		
		@Override
		protected String doInBackground(String... args) {
			// Both calls run one after the other on the background thread and fill the arrays that
			// onPostExecute reads.
			ranks();
			ships();
			return null;
		}
		@Override
		protected void onPostExecute(String message) {
		    pDialog.dismiss();
		    if(message != null)
		    {
		            Toast.makeText(JobSearch.this, message, Toast.LENGTH_LONG).show();
		    }
		    else
		    {
		    	// Both adapters are built from the split arrays, so spinner position i shows
		    	// rankarray[i] and shiparray[i].
		    	arr_rank = new ArrayAdapter<CharSequence>(getApplicationContext(), R.layout.spin, rankarray);
		    	jobrank.setAdapter(arr_rank);
		    	arr_ship = new ArrayAdapter<CharSequence>(getApplicationContext(), R.layout.spin, shiparray);
		    	jobship.setAdapter(arr_ship);	
		    }
		}
		
	}
   public void ships()
   {
   List<NameValuePair> Param = new ArrayList<NameValuePair>();
	Parser jsonParser = new Parser();
 	JSONObject json = jsonParser.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/select.php?page=5",Param);
	// These defaults stay in place when udata is not "1", leaving only the placeholder.
	ships = "Select Ship"; shipid = "55555";
	try {
		String result = json.getString("udata");

		if (result.equals("1")) {
			JSONArray v = json.getJSONArray("result");
			for (int i = 0; i < v.length(); i++) {
				
				JSONObject obj = (JSONObject) v.get(i);
				
				// The first row replaces the default rather than being appended to it; the
				// placeholder is put back in front after the loop.
				if(i==0){
       		  	ships= obj.getString("brarotix_name")+",";
               	shipid= obj.getString("brarotix_id")+",";
				}
				
				else {
					ships=ships+ obj.getString("brarotix_name")+",";
	              	shipid=shipid+ obj.getString("brarotix_id")+",";
					}
				}
			// Rows A (id 3) and B (id 7) give "Select Ship,A,B," and "55555,3,7,".
			ships="Select Ship,"+ships;
        	shipid="55555,"+shipid;
		}
          }catch (JSONException e) {
			// This method runs on the background thread, so the toast is posted to the UI thread.
			// The strings keep whatever was built before the error.
			runOnUiThread(new Runnable() { public void run() {
			Toast.makeText(
					getApplicationContext(),
					"JsonArray fail",
					Toast.LENGTH_SHORT).show();
			} });
		}
	   // split drops the trailing empty string, so "55555,3,7," becomes the three ids 55555, 3 and
	   // 7.
	   shiparray = ships.split(",");
	   shipidArray = shipid.split(",");
   }
   public void ranks()
   {
   List<NameValuePair> Param = new ArrayList<NameValuePair>();
	Parser jsonParser = new Parser();
 	JSONObject json = jsonParser.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/select.php?page=4",Param);
	// Defaults for the case where udata is not "1".
	ranks = "Select Rank"; rankid = "66666";
	try {
		String result = json.getString("udata");

		// A udata other than "1" leaves only the "Select Rank" placeholder set above.
		if (result.equals("1")) {
			JSONArray v = json.getJSONArray("result");
			for (int i = 0; i < v.length(); i++) {
				
				JSONObject obj = (JSONObject) v.get(i);
				// As in ships(), the first row overwrites the default rather than being appended
				// to it.
				if(i==0){
					ranks= obj.getString("brarotix_rank")+",";
	               	rankid= obj.getString("brarotix_id")+",";
					}
					
				else {
					ranks=ranks+obj.getString("brarotix_rank")+",";
	              	rankid=rankid+obj.getString("brarotix_id")+",";
					}
				}
			// If udata is "1" but the array is empty, the loop never runs and this produces
			// "Select Rank,Select Rank", which is two placeholder entries.
			ranks="Select Rank,"+ranks;
        	rankid="66666,"+rankid;
		}
		
          }catch (JSONException e) {
			runOnUiThread(new Runnable() { public void run() {
			Toast.makeText(
					getApplicationContext(),
					"JsonArray fail",
					Toast.LENGTH_SHORT).show();
			} });
		}
	   // Label and id arrays come out the same length when each row adds one label and one id.
	   rankarray = ranks.split(",");
	   rankidArray = rankid.split(",");
   }

	


}

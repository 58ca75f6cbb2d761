/*
 * Shows a paged list of company names for the user and action passed in the launching extras, and
 * lets the user apply that action to one company. AttemptHide posts username and hide with a page
 * counter, then appends each returned name and id to two parallel lists that the adapter and the
 * row handler index by position. The Load More footer starts another AttemptHide with the next
 * page. Confirming a row posts that row's id, and on success the activity relaunches itself with
 * the same extras, so the list restarts from page one.
 */
package com.brarotix.reseajobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HideResume extends Activity{
	/**
	 * hide is the action text: it appears in the confirmation title and is sent as the "hide"
	 * parameter on both requests.
	 */
	String[]srno,com_2,idcom;String cnt,hide;String result = null;
	InputStream is = null;private ArrayList<String>can_id = new ArrayList<String>();
	private ArrayList<String>can_name = new ArrayList<String>();
	String company,id,userid;Bundle bun;ImageView mback_press;TextView mheader_txt;
	/**
	 * page counts requests made, not pages that loaded; AttemptHide increments it before sending.
	 */
	int page=0;AlertDialog alertDialog;MenuAdapter menu;ProgressDialog pDialog;ListView companylist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_hide_resume);
	companylist=(ListView)findViewById(R.id.listcomp);
	bun = getIntent().getExtras();
	userid  = bun.getString("loginuser");
	hide  = bun.getString("hide");
	mheader_txt = (TextView)findViewById(R.id.header_txt);
	mheader_txt.setText("Company Names");
	mback_press = (ImageView)findViewById(R.id.back_press);
	mback_press.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
			
		}
	});

	// The footer and listeners below are attached before this task can finish, because
	// onPostExecute runs on the UI thread only after onCreate returns.
	new AttemptHide().execute();
	Button loadMore = new Button(this);
	loadMore.setText("Load More");
	companylist.addFooterView(loadMore);
	loadMore.setTextColor(Color.BLACK);
	loadMore.setTypeface(Typeface.SERIF, Typeface.BOLD);
	loadMore.setBackgroundColor(Color.rgb(223, 134, 0));
	loadMore.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View arg0) {
				new AttemptHide().execute();
	  }

		
	});
	companylist.setOnItemClickListener(new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
				final int position, long arg3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(HideResume.this);
	   		builder.setTitle("Are you sure you want to " +hide+"?");
	   		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	// can_id is filled in the same loop as can_name, so the tapped position
		        	// selects the id of the company shown on that row.
		        	String id=can_id.get(position);
		        	List<NameValuePair> Param = new ArrayList<NameValuePair>();
		        	Param.add(new BasicNameValuePair("username",userid));
		    		Param.add(new BasicNameValuePair("hide",hide));
		    		Param.add(new BasicNameValuePair("compid", id));
		    		Log.e("log_tag", "connection  "+id);
		    		Parser jsonParser = new Parser();
		    		// Same endpoint as the list request, but with page=2 and the company id added
		    		// to username and hide.
		    		JSONObject json = jsonParser.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/update.php?page=2",Param);
		    		try {
		    			// A missing "udata" key throws JSONException, which is reported as
		    			// "Connection Lost" below.
		    			String result = json.getString("udata");

		    			if (result.equals("1")) {
		    				// reload the list with the updated state
		    				Intent intent = new Intent(HideResume.this, HideResume.class);
		    				intent.putExtra("loginuser", userid);
		    				intent.putExtra("hide", hide);
		    				startActivity(intent);
		    				// finish removes this instance so that only the relaunched copy, with
		    				// empty lists and page back at 0, stays on the stack.
		    				finish();

		    	                   } else {
		    			
		    			     
		    							Toast.makeText(
		    									getApplicationContext(),
		    									"No data found",
		    									Toast.LENGTH_SHORT).show();	
		    			  }
		    		}
		    		catch (JSONException e) {
		    			Log.e("log_tag", "Error parsing data " + e.toString());
		    			Toast.makeText(
		    					getApplicationContext(),
		    					"Connection Lost",
		    					Toast.LENGTH_SHORT).show();
		    		} 

		    		
		        }

				
		
		   });
	        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	// Closes the confirmation dialog without sending anything.
	            	alertDialog.cancel();
	            }
	        });
    		
    		alertDialog = builder.create();
    		alertDialog.show();
		          
				}
		});
	}

	/**
	 * Each run fetches one page; it shares page, can_name, can_id and pDialog with the activity,
	 * so every Load More press extends the same lists.
	 */
	class AttemptHide extends AsyncTask<String, String, String> {
		
		
		@Override
		  protected void onPreExecute() {
		   super.onPreExecute();
		   
		   // A new dialog per run is stored in the shared field, and onPostExecute dismisses
		   // whichever one is current.
		   pDialog = new ProgressDialog(HideResume.this);
		   pDialog.setMessage("Loading....");
		   pDialog.setIndeterminate(false);
		   pDialog.setCancelable(true);
		   pDialog.show();
		   
		  }
		@Override
		protected String doInBackground(String... params) {
		try{
			List<NameValuePair> Details = new ArrayList<NameValuePair>();
			Details.add(new BasicNameValuePair("username",userid));
			Details.add(new BasicNameValuePair("hide",hide));
			// First run sends from=1 and the next Load More sends from=2; the counter advances
			// even when the request fails, so a failed page is not asked for again.
			page=page+1;
			Log.e("log_tag", "connection success " + userid);
			Log.e("log_tag", "connection success " +hide);
			Parser jsonParser = new Parser();
		    JSONObject json = jsonParser.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/update.php?page=1&from="+page,Details);
		    Log.d("Login attempt", json.toString());
		    String result = json.getString("udata");
		    if (result.equals("1")) {
                 // When udata is "1", rows are read from the "result" array.
                 JSONArray v = json.getJSONArray("result");
                 Log.e("log_tag", "lenth" + v.length());
                 // Rows are appended, never cleared, so the lists grow with each Load More. Names go to
                 // a copy, as the shown adapter reads can_name until onPostExecute gives it a new one.
                 can_name=new ArrayList<String>(can_name);
                 for (int i = 0; i < v.length(); i++) {
		    	JSONObject obj = (JSONObject) v.get(i);
		    	 	// Names and ids are upper-cased before they are stored.
		    	 	can_name.add(obj.getString("brarotix_company_name").toUpperCase());
	    	        can_id.add(obj.getString("brarotix_id").toUpperCase());
	    	       }
                 // null tells onPostExecute to rebuild the list; a string tells it to show a toast
                 // instead.
                 return null;
                }
	    	else if (result.equals("0")) {
	    		
		   	     return "No data found";
				}
	    	else
	    	{
	    		// Any other udata value is also treated as success, so the list is redrawn with
	    		// its rows unchanged.
	    		return null;
	    	}
		    
	    	}catch(Exception e){
		    	// Any failure in the request or parsing ends up here and is shown as "No data
		    	// found".
		    	e.printStackTrace();
		    	Log.e("Exception", e.toString() + "");
		   	     return "No data found";
		    	
	}
	}
		@Override
		protected void onPostExecute(String message) {
		    pDialog.dismiss();
		    // On a message the current adapter stays in place, so rows already loaded remain
		    // visible.
		    if(message != null)
		    {
		            Toast.makeText(HideResume.this, message, Toast.LENGTH_LONG).show();
		    }
		    else
		    {
		    	Log.e("log_tag", "Hello");
		    	companylist.getFirstVisiblePosition();
		         // A new adapter over the current can_name replaces the previous one after every
		         // page that succeeds.
		         menu = new MenuAdapter(getApplicationContext(), can_name);
		         companylist.setAdapter(menu);
				
		    }
		}
	}
}

/*
 * Shows urgent jobs page by page and lets the signed-in candidate apply to one. Each AttemptUrgent
 * run advances the page counter, fetches that page and appends each job's fields to five parallel
 * lists. On success, onPostExecute rebuilds the adapter over everything loaded so far. The Load
 * More footer starts another run. Tapping a row asks for confirmation, then sends the candidate id
 * from the "loginuser" extra and the company id at that row.
 */
package com.brarotix.reseajobs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contacts extends AppCompatActivity {
	ProgressDialog pDialog;
	UrgrntAdapter menu;
	/**
	 * page starts at 0 and is incremented before each request, so the first request asks for
	 * from=1.
	 */
	int page = 0;
	String can_id;
	AlertDialog alertDialog;
	/**
	 * The five lists are parallel by index, grow with every loaded page and are never cleared, so
	 * earlier pages stay visible.
	 */
	private ArrayList<String> com_name = new ArrayList<String>();
	private ArrayList<String> com_ship = new ArrayList<String>();
	private ArrayList<String> com_rank = new ArrayList<String>();
	private ArrayList<String> com_doj = new ArrayList<String>();
	private ArrayList<String> com_id = new ArrayList<String>();
	ListView urgent;
	/**
	 * company_id is rebuilt from com_id after each successful page, so a row position maps to the
	 * same job's company id.
	 */
	String[] company_id;
	ImageView mback_press;
	TextView mheader_txt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_urgent__list);
		mheader_txt = (TextView)findViewById(R.id.header_txt);
		mheader_txt.setText("Click to Apply Urgent Jobs");
		mback_press = (ImageView)findViewById(R.id.back_press);
		mback_press.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		can_id = this.getIntent().getExtras().getString("loginuser");
		urgent = (ListView)findViewById(R.id.urgent_list);
		new AttemptUrgent().execute();
		
		    Button loadmore = new Button(this);
		    loadmore.setText("Load More");
		    // The footer is added before the first adapter is set, so it stays below every rebuilt
		    // list.
		    urgent.addFooterView(loadmore);
		    loadmore.setHeight(50);
		    loadmore.setTextColor(Color.BLACK);
		    loadmore.setTypeface(Typeface.SERIF,Typeface.BOLD);
		    loadmore.setBackgroundColor(Color.rgb(223, 134, 0));
		    
		    loadmore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					 new AttemptUrgent().execute();
				}
			});
		    
		    urgent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						final int position, long arg3) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Contacts.this);
					builder.setTitle("Do you really want to apply for this job?");
				    //positive button
				    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog, int which) {
				            	// The local name shadows the field, so Contacts.this is needed to
				            	// reach the array.
				            	String company_id = Contacts.this.company_id[position];					
							ArrayList<NameValuePair> re = new ArrayList<NameValuePair>();
							re.add(new BasicNameValuePair("username", can_id));	
							re.add(new BasicNameValuePair("compid", company_id));
							Log.e("log_tag", "connection  "+company_id);
							JSONObject json = new Parser().getJSONFromUrl("https://jobportal.example/aPPmob_lie/candidate/update.php?page=11", re);
							try {
								// Only a udata of "1" counts as applied; any other value asks the
								// user to retry.
								if(json.getString("udata").equals("1"))
									Toast.makeText(getApplicationContext(), "Applied Successfully",Toast.LENGTH_SHORT).show();
								else
									Toast.makeText(getApplicationContext(), "Please Try again",Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								Log.e("log_tag", "Error parsing data "+e.toString());
				                Toast.makeText(getApplicationContext(), "Connection Lost",Toast.LENGTH_SHORT).show();
							}
			            
				            }
				    });

				    //negative button
				    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				            // alertDialog holds the most recently created dialog, which is the one
				            // whose No button was pressed.
				            alertDialog.cancel();
				        }
				    });
				        //create the alert dialog and show it
				    alertDialog = builder.create();           
				    alertDialog.show();
				}
			});
		
	}


	class AttemptUrgent extends AsyncTask<String, String, String> {
		 
        /**
         * Before starting background thread
         * Show Progress Dialog
         */
		
    	@Override
        protected void onPreExecute() {
            super.onPreExecute();
	            pDialog = new ProgressDialog(Contacts.this);
	            pDialog.setMessage("Loading....");
	            pDialog.setIndeterminate(false);
	            pDialog.setCancelable(true);
	            pDialog.show();
            


		} // end of onPreExecute method
        
        @Override
        protected String doInBackground(String... args) {
        	
            try {
            	List<NameValuePair> params = new ArrayList<NameValuePair>();
            	// page advances even when the fetch fails or returns no data, so after two presses
            	// the next request asks for from=3.
            	page++;
                JSONObject json = new Parser().getJSONFromUrl("https://jobportal.example/aPPmob_lie/candidate/select.php?page=29&from="+page, params);
                Log.d("Login attempt", json.toString());
             String value = json.getString("udata");
             
             if(value.equals("1")){
            	JSONArray jsonarray = json.getJSONArray("result");
         		for(int i=0; i<jsonarray.length(); i++){	
         		JSONObject js= jsonarray.getJSONObject(i);
         		String com_comp = js.getString("Company"); 
         		String com_rk = js.getString("Rank");
         		String com_sh = js.getString("Ship");
         		String com_dj = js.getString("Doj");
         		String company_id = js.getString("brarotix_comp_id");
                com_name.add(com_comp);
                com_rank.add(com_rk);
                com_ship.add(com_sh);
                com_doj.add(com_dj);
                com_id.add(company_id);
         		}			
         		company_id = com_id.toArray(new String[com_id.size()]);
             }
             // A udata of "0" means no further pages; the message is toasted and the adapter is
             // left as it was.
             if(value.equals("0")){			
					  return "No more data";
						
				}
                return null;
            } catch (Exception e) {
            	  	e.printStackTrace();
                    Log.e("Exception", ""+e.toString());
                    // Any exception is also reported as "No more data", so a failed fetch looks
                    // like the end of the list.
                    return "No more data";
             }
         
        }

        /**
         * After completing background task Dismiss the progress dialog
         * *
         */
        @Override
        protected void onPostExecute(String message) {
        	pDialog.dismiss();
        	if(message!=null){
        	 Toast.makeText(Contacts.this,message , Toast.LENGTH_LONG).show();
        	}
        	else {
        		Log.e("log_tag", "Hello");
        		// The scroll position is kept across the rebuild: if row 10 was first visible, the
        		// list resumes at row 11.
        		int position = urgent.getFirstVisiblePosition();
        		menu = new UrgrntAdapter(getApplicationContext(), com_name, com_rank, com_ship, com_doj);
    			urgent.setAdapter(menu);			
    			urgent.setSelectionFromTop(position + 1, 0);
        	}
        }
    }
}

/*
 * Shows a company how many resumes it received today, yesterday and in the current month, and
 * opens the matching list when one of the three buttons is tapped. onCreate reads the company id
 * from the intent and starts AttemptResume. That task shows a progress dialog, runs getMonth,
 * getYester and getToday in the background, then writes the three counts into the button labels.
 * Each of those methods sends the id and a type letter ("c", "b" or "a") to select.php step 11 and
 * stores the result in its own count field. The same letters are later passed to Rec_Resume as the
 * "today" extra.
 */
package com.brarotix.company;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotix.reseajobs.Parser;
import com.brarotix.reseajobs.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ResumeDesh extends Activity implements OnClickListener{
	
	ProgressDialog pDialog;
	
	Button today,yerterday,month;
	/**
	 * The count fields are written by the three get methods on the background thread and read in
	 * onPostExecute. They start empty, so a failed parse leaves the label reading "Count:" with
	 * nothing after it. A reply whose udata is not "1" sets the count to "0".
	 */
	String id,todayCount="",yesterdayCount="",monthCount="";
	TextView mheader_txt;
	ImageView mback_press;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_resume_desh);
		
		today=(Button) findViewById(R.id.today);
		yerterday=(Button) findViewById(R.id.yerterday);
		month=(Button) findViewById(R.id.curr_month);
		mheader_txt=(TextView)findViewById(R.id.header_txt);
		mheader_txt.setText("Received Resume");
		
		mback_press=(ImageView)findViewById(R.id.back_press);
		mback_press.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The caller must supply the company id as the "id" extra. It goes with every count
		// request and is forwarded to Rec_Resume.
		id=getIntent().getExtras().getString("id");
		
		
		// execute() runs onPreExecute on this thread before returning, so the non-cancelable
		// dialog covers the screen while the counts load.
		new AttemptResume().execute();
		
		today.setOnClickListener(this);
		yerterday.setOnClickListener(this);
		month.setOnClickListener(this);
		
		
	}
	
	class AttemptResume extends AsyncTask<String, String, String> {

		 
        /**
         * Before starting background thread
         * Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ResumeDesh.this);
			pDialog.setMessage("Loading....");
			pDialog.setIndeterminate(false);
			// Not cancelable, so the dialog stays up until onPostExecute dismisses it after all
			// three requests finish.
			pDialog.setCancelable(false);
			pDialog.show();
        }

        /***
         * Called on a background thread so it won't hang the UI.
         */
        @Override
        protected String doInBackground(String... args) {
            	
            			
			// The three requests run one after another, and each writes only its own field, so
			// their order does not affect the result. The constant "1" means onPostExecute's null
			// check always passes.
			getMonth();
			getYester();
			getToday();
			
			
               			
            return "1";
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String result) {
			
			pDialog.dismiss();

            if (result != null) {
                
                // The tab runs pad the labels so the "Count:" parts roughly line up across the
                // three buttons.
                today.setText("Today Resume"+"\t\t\t\t\t "+"Count:"+todayCount);
    			yerterday.setText("Yesterday Resume"+"\t\t\t"+"Count:"+yesterdayCount);
    			month.setText("Current Month Resume"+"  \t"+"Count:"+monthCount);
    			
            } 
        	
        	
            return;
        }

       }
    
	
	@Override
	public void onClick(View v) {
		
		// Buttons are matched by identity. Each branch sends the same type letter its count
		// request used: "a" today, "b" yesterday, "c" month.
		if(v==today){
			Intent intent=new Intent(ResumeDesh.this,Rec_Resume.class);
			intent.putExtra("id", id);
			intent.putExtra("today", "a");
			startActivity(intent);
		}
		if(v==yerterday){
			Intent intent=new Intent(ResumeDesh.this,Rec_Resume.class);
			intent.putExtra("id", id);
			intent.putExtra("today", "b");
			startActivity(intent);
		}
		if(v==month){
			Intent intent=new Intent(ResumeDesh.this,Rec_Resume.class);
			intent.putExtra("id", id);
			intent.putExtra("today", "c");
			startActivity(intent);
		}
		
	}


	/**
	 * Requests the "a" count. A udata of "1" takes the "count" value, and anything else stores
	 * "0". Any exception is logged and leaves todayCount unchanged, including the
	 * NullPointerException raised when json_data is null.
	 */
	public void getToday(){
		ArrayList<NameValuePair> param=new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("compid", id));
		param.add(new BasicNameValuePair("type", "a"));

		Parser json_parse1=new Parser();
		JSONObject json_data=json_parse1.getJSONFromUrl("https://portal.example/aPPmob_lie/company/select.php?pstep=11", param);
		
		try {

			String ncheck=json_data.getString("udata");

			if(ncheck.equals("1")){
				todayCount=json_data.getString("count");
				

			}else{
				todayCount="0";
			}
			
			

		} catch (Exception e) {
			Log.e("log_tag", "Error parsing data "+e.toString());
		}
		
	}
	
/**
 * Same steps as getToday with type "b", filling yesterdayCount.
 */
public void getYester(){
		ArrayList<NameValuePair> param=new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("compid", id));
		param.add(new BasicNameValuePair("type", "b"));

		Parser json_parse1=new Parser();
		JSONObject json_data=json_parse1.getJSONFromUrl("https://portal.example/aPPmob_lie/company/select.php?pstep=11", param);
		
		try {

			String ncheck=json_data.getString("udata");

			if(ncheck.equals("1")){
				yesterdayCount=json_data.getString("count");
				

			}else{
				yesterdayCount="0";
			}
			
			

		} catch (Exception e) {
			Log.e("log_tag", "Error parsing data "+e.toString());
		}
		
	}

	/**
	 * Same steps as getToday with type "c", filling monthCount.
	 */
	public void getMonth(){
		ArrayList<NameValuePair> param=new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("compid", id));
		param.add(new BasicNameValuePair("type", "c"));

		Parser json_parse1=new Parser();
		JSONObject json_data=json_parse1.getJSONFromUrl("https://portal.example/aPPmob_lie/company/select.php?pstep=11", param);
		
		try {

			String ncheck=json_data.getString("udata");

			if(ncheck.equals("1")){
				monthCount=json_data.getString("count");
				

			}else{
				monthCount="0";
			}
			
			

		} catch (Exception e) {
			Log.e("log_tag", "Error parsing data "+e.toString());
		}
		
	}
	
	
}

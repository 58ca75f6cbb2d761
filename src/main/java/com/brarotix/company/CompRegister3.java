/*
 * Collects the third company registration step (number of ships, ship types, kind of operation,
 * profile and terms) and posts it to the server. When launched with the "edit" extra, it prefills
 * the same form for an update instead. onCreate wires the views and fills the operation spinner
 * from a fixed list. It fills the multi-selection spinner from a ship-type list fetched from the
 * server, then installs the listeners. The submit listener copies the field values into activity
 * fields, which AttemptThird reads in the background as request parameters. The server's reply
 * code decides which screen opens next.
 */
package com.brarotix.company;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotix.reseajobs.Parser;
import com.brarotix.reseajobs.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompRegister3 extends Activity {
	String numofships,operations,mentionother,companyprofile,termsandc;
	Button submitfinal;
	/**
	 * Fixed choices for the operation spinner. "Others" is the only value that reveals the
	 * free-text layout, and edit() finds a saved operation's position in this list through arr.
	 */
	String item[]={"Ownership","Agency","Management","Others"};
	ArrayAdapter<String> arr;
	/**
	 * Sent as the "edit" parameter: empty for a new registration, and "e" once edit() has
	 * prefilled the form.
	 */
	String edit = "";
	String id,s;
	EditText numships,mentionothers,cprofile,tnc;
	LinearLayout other;
	Spinner operation;
	ImageView mback_press;
	TextView mheader_txt;
	MultiSelectionSpinner spinner;
    String ship_type,typofship;
    String[] array;
    ProgressDialog pDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comp_register3);
		submitfinal=(Button)findViewById(R.id.submitfinal);
		numships=(EditText)findViewById(R.id.shipno);
		mentionothers=(EditText)findViewById(R.id.mentionother);
		cprofile=(EditText)findViewById(R.id.companyprofile);
		tnc=(EditText)findViewById(R.id.companycondition);
		other=(LinearLayout)findViewById(R.id.other);
		operation=(Spinner)findViewById(R.id.operation);
		arr=new ArrayAdapter<String>(this, R.layout.spin, item);
		operation.setAdapter(arr);
		
		mheader_txt=(TextView)findViewById(R.id.header_txt);
		mheader_txt.setText("Company Details");
		
		mback_press=(ImageView)findViewById(R.id.back_press);
		mback_press.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				finish();
				
			}
		});
		
		// The launching intent must carry an "edit" string extra, otherwise check is null and
		// equals throws. CompanyProfile sends "edit" to get a prefilled form.
		String check = getIntent().getExtras().getString("edit");
        
        if(check.equals("edit"))
        {
        	// edit() runs before the ship types are loaded, so it prefills only the text fields
        	// and the operation spinner, not the ship-type selection.
        	edit();
        	edit="e";
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
		 JSONObject json = new Parser().getJSONFromUrl("https://maritime-jobs.example/aPPmob_lie/company/select.php?pstep=4",params);
		 ship_type = "";
	 	 	try{
	     		// The reply carries a "udata" code; only "1" means "result" holds rows with a name
	     		// column.
	     		String result =json.getString("udata");
	     		if(result.equals("1"))
	     		{
	     			JSONArray jArray = json.getJSONArray("result");
	     			for(int i=0;i<jArray.length();i++)
	     			{
	     				JSONObject comp = (JSONObject) jArray.get(i);
	     				// Builds a comma-terminated list. For example, rows A and B give "A,B,",
	     				// and split at the end drops the trailing empty piece, giving {"A","B"}.
	     				if(i==0)
	     				{
	     					ship_type=comp.getString("brarotix_name")+",";
	     				}
	     				else
	     				{
	     					ship_type=ship_type+comp.getString("brarotix_name")+",";
	     				}
	     							     				
	     			}
	     		}
	     		
	     	}
	     	catch(JSONException e)
	     	{
	     		Log.e("log_tag", "Error parsing data "+e.toString());
	     		Toast.makeText(getApplicationContext(), "Connection Lost", Toast.LENGTH_SHORT).show();
	     	}
	 	 	
	 	 	// With no rows, or after a parse error, ship_type stays "" and split yields a single
	 	 	// empty item.
	 	 	array=ship_type.split(",");
	 	 	spinner = (MultiSelectionSpinner) findViewById(R.id.mySpinner2);
	        spinner.setItems(array);
	        
		 id=getIntent().getExtras().getString("id");
		
		 operation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			 
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long arg3) {
					operations=parent.getItemAtPosition(position).toString();
					// Choosing "Others" flips the free-text layout's visibility. Any other choice
					// hides it and clears its text, so an old value is not posted as "ooperation".
					if(operations.equals("Others"))
					{
						if(other.getVisibility()==View.VISIBLE)
						{
							other.setVisibility(View.GONE);
						}
						else
						{
							other.setVisibility(View.VISIBLE);
						}
						
					}
					else
					{
						other.setVisibility(View.GONE);
						mentionothers.setText("");
					}
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
		 
		 submitfinal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Stored in a field because doInBackground reads it as the "ship" parameter.
				 s = spinner.getSelectedItemsAsString();
				ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			    // getActiveNetworkInfo returns null when there is no network at all, hence the
			    // null check before isConnected.
			    boolean isConnected = activeNetwork != null &&
			                      activeNetwork.isConnected();
				if(isConnected)
				{
					numofships=numships.getText().toString();
					termsandc=tnc.getText().toString();
					mentionother=mentionothers.getText().toString();
					companyprofile=cprofile.getText().toString();
					// Only the number of ships and the ship types are required; profile, terms and
					// other-operation may be empty.
					if(numofships.equals("")||s.equals(""))
					{
						Toast.makeText(getApplicationContext(), "All fields required", Toast.LENGTH_SHORT).show();
					}
					else
					{
						new AttemptThird().execute();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
				}						
			
			}
		});
	}
	/**
	 * Reads the "value" array in the order CompanyProfile builds textfield3: [0] ships, [1]
	 * profile, [2] terms, [3] other operation, [4] operation; [5] is not used here. A null or
	 * short array throws, so the exception is logged and the fields after the failing one stay
	 * blank.
	 */
	public void edit()
    {
    	String s[]=getIntent().getExtras().getStringArray("value");
    	submitfinal.setText("Update");
    	try
    	{
    		numships.setText(s[0]);
    		cprofile.setText(s[1]);
        	tnc.setText(s[2]);
        	operation.setSelection(arr.getPosition(s[4]));
        	mentionothers.setText(s[3]);
    	}
    	catch(Exception e)
    	{
    		Log.e("Tag", ""+e.toString());
    	}
    	

    }
  /**
   * Returns false for every key without calling super, so this activity consumes no key itself.
   */
  @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)  
    {
	 	
   if ((keyCode == KeyEvent.KEYCODE_BACK))   
   {   	      	   
       return false;  
   }   
   else  
    	      
   return false;     
    }  
	/**
	 * Posts the collected fields in the background, behind a non-cancelable progress dialog.
	 */
	class AttemptThird extends AsyncTask<String, String, String> {

	    boolean failure = false;
	    @Override
	    protected void onPreExecute() {
	    	super.onPreExecute();
	    	pDialog = new ProgressDialog(CompRegister3.this);
	    	pDialog.setIcon(R.drawable.log2);
	        pDialog.setMessage("Please Wait...!");
	        pDialog.setIndeterminate(false);
	        pDialog.setCancelable(false);
	        pDialog.show();
	    	
	    }
		@Override
		protected String doInBackground(String... arg0) {
			
			try
			 {
			 	// Building Parameters
			 	List<NameValuePair> params = new ArrayList<NameValuePair>();
			 	// Every value comes from a field set by the submit click, so those fields must be
			 	// assigned before execute().
			 	params.add(new BasicNameValuePair("brarotix_id", id));
			 	params.add(new BasicNameValuePair("nship",numofships));
			 	params.add(new BasicNameValuePair("ship",s));
			 	params.add(new BasicNameValuePair("operation", operations));
			 	params.add(new BasicNameValuePair("ooperation", mentionother));
			 	params.add(new BasicNameValuePair("term",termsandc));
			 	params.add(new BasicNameValuePair("profile",companyprofile));
			 	params.add(new BasicNameValuePair("edit",edit));
			 	
			     // getting JSON Object
				
			     JSONObject json = new Parser().getJSONFromUrl("https://maritime-jobs.example/aPPmob_lie/company/insert.php?pstep=3",params);
			     int result =json.getInt("udata");
			     
			     // Code 1 opens ThankYou, and code 3 opens CompanyProfile for the same id. Any
			     // other code only dismisses the dialog.
			     if(result==1)
			     {
			    	
			    	 Intent intent = new Intent(CompRegister3.this,ThankYou.class);
						startActivity(intent);
			     }
			     if(result==3)
			     {
			    	
			    	Intent intent = new Intent(CompRegister3.this,CompanyProfile.class);
			    	intent.putExtra("id", id);
			    	startActivity(intent);
				}				
			}
			catch(Exception e)
			 {
			 	Log.e("log_tag", "Error parsing data "+e.toString());
			 	// Any failure, including a missing "udata" key, returns this message for a toast;
			 	// null means success and shows nothing.
			 	return "Connection Lost";
			 }
			
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			if(result!=null)
			{
				Toast.makeText(CompRegister3.this, result, Toast.LENGTH_LONG).show();
			}
			
		}
	    
	}
}

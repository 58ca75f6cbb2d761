/*
 * Changes the logged-in user's password: the click handler checks the old, new and confirm fields
 * locally, then AttemptSecond posts userid, oldpass and newpass to update.php with pstep=1. The
 * user id is read from SaveSharedPreference in onCreate. The handler writes the password fields
 * before the task starts, and the task reads them from its background thread. A udata of 1 opens
 * ComDashboard, a udata of 2 or 3 returns a message that onPostExecute shows as a toast, and any
 * exception returns "Connection Lost".
 */
package com.brarotix.company;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotix.reseajobs.Parser;
import com.brarotix.reseajobs.R;
import com.brarotix.reseajobs.SaveSharedPreference;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ComChangePass 
extends Activity
{
	//defined variable
	EditText oldpass,newpass,confirmpass;
	/**
	 * Written by the click handler and read by AttemptSecond.doInBackground, so they must be set
	 * before execute is called.
	 */
	String newpassword,oldpassword,confirmpassword,id;
	Button changepass1;
	InputStream is=null;
	 String result=null;
	 ProgressDialog pDialog;
	 String pattern="(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{5,10}";
	 ImageView mback_press;
	 TextView mheader_txt;
	 
	    
@SuppressLint("InflateParams")
@Override    
protected void onCreate(Bundle savedInstanceState) 
	{
	  super.onCreate(savedInstanceState);
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
  	  setContentView(R.layout.activity_com_change_pass);
  	  newpass=(EditText)findViewById(R.id.cnewpass);
  	  oldpass=(EditText)findViewById(R.id.coldpass);
  	  confirmpass=(EditText)findViewById(R.id.cconfirmpass);
  	  changepass1=(Button)findViewById(R.id.cchangepass);
  	  //accessing the id from local storage
      id = SaveSharedPreference.getUserName(ComChangePass.this);	
      mheader_txt=(TextView)findViewById(R.id.header_txt);
      mheader_txt.setText("Change Password");
      mback_press=(ImageView) findViewById(R.id.back_press);
	  mback_press.setOnClickListener(new View.OnClickListener() {		
		@Override
		public void onClick(View arg0) {
			finish();
		}
	 });
      
      //validation
      changepass1.setOnClickListener(new View.OnClickListener() {
    	  public void onClick(View arg0)
    	  {
    		  ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        	  NetworkInfo ni = cm.getActiveNetworkInfo();
         
        		if(ni != null && ni.isConnected())
        		{
        			newpassword=newpass.getText().toString();
        			confirmpassword=confirmpass.getText().toString();
        			oldpassword=oldpass.getText().toString();
        		
        			// Checks run in this order: any empty field, new password under 8 characters,
        			// old password under 8 characters, then a new/confirm mismatch; only input
        			// passing all four starts the request.
        			if ((newpassword.equals(""))||(confirmpassword.equals(""))||(oldpassword.equals("")))
        			{
        				Toast.makeText(getApplicationContext(),"please enter correct Password", Toast.LENGTH_LONG).show();
        			}
        			else if(newpassword.length()<8)
				    	{
				    		// Both length failures show the same centered custom-layout toast, so
				    		// the message does not say which field was too short.
				    		Context context = getApplicationContext();
					
							LayoutInflater inflater = getLayoutInflater();
		
							View customToastroot = inflater.inflate(R.layout.custom, null);
		
							Toast customtoast = new Toast(context);
		
							customtoast.setView(customToastroot);
		
							customtoast.setGravity(Gravity.CENTER, 0, 0);
		
							customtoast.setDuration(Toast.LENGTH_LONG);
		
							customtoast.show();
				    	}
				    	else if(oldpassword.length()<8)
				    		
				    	{
				    		Context context = getApplicationContext();
								
							LayoutInflater inflater = getLayoutInflater();
				
							View customToastroot = inflater.inflate(R.layout.custom, null);
				
							Toast customtoast = new Toast(context);
				
							customtoast.setView(customToastroot);
				
							customtoast.setGravity(Gravity.CENTER, 0, 0);
				
							customtoast.setDuration(Toast.LENGTH_LONG);
				
							customtoast.show();
				    	}
			    
        			else
        			{
        			// The comparison is exact and case-sensitive, for example "Abc12345" and
        			// "abc12345" count as a mismatch.
        			if(!newpassword.equals(confirmpassword))
        			{
        				Toast.makeText(getApplicationContext(),"New and comfirm pasword mismatch", Toast.LENGTH_LONG).show();
        			}
	
        			else
        			{
        				// A new task instance is created on each press because an AsyncTask
        				// instance can be executed only once.
        				new AttemptSecond().execute();
        			}
        		}
        		}
        		else{
        			Toast.makeText(getApplicationContext(), "Check your internet connection",Toast.LENGTH_LONG).show();
        		}
    	  }
      });
      
        
	}

   //passing the value to AttemptSecond async class 
class AttemptSecond extends AsyncTask<String, String, String> {
	 
		boolean failure = false;
        /**
         * Before starting background thread
         * Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            // The dialog cannot be cancelled by the user; it stays up until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(ComChangePass.this);
            pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
            
        }
        @Override
        protected String doInBackground(String... arg) {
       		// Check for success tag
       		int success;
       		
        	try {
	    		
	    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	    		
	    		
	    		nameValuePairs.add(new BasicNameValuePair("userid",id));
	    		nameValuePairs.add(new BasicNameValuePair("oldpass",oldpassword));
	    		nameValuePairs.add(new BasicNameValuePair("newpass",newpassword));
	    	Parser jsonParser = new Parser();
	    	
	    	JSONObject json = jsonParser.getJSONFromUrl("https://portal.example/aPPmob_lie/company/update.php?pstep=1",nameValuePairs);
	    	 // udata is read as an int; 1 means changed, 2 means the old password was wrong and 3
	    	 // means old and new are equal.
	    	 success = json.getInt("udata");
		    	if(success==1)
		    	{
		    		// On success the dashboard is opened with the id, and the method goes on to
		    		// return null, so no toast is shown.
		    		Intent i = new Intent(ComChangePass.this,ComDashboard.class);
		    		i.putExtra("id", id);
                  	startActivity(i);
		    		
		    	}
		    	if(success==2){
		    		return "Old password not match ";
		    	}
		    	if(success==3){
		    		return "Old and New password are same";
		    	}
	    	} catch (Exception e) {
		            Log.e("log_tag", "Error parsing data "+e.toString());
		            return "Connection Lost";
		        }
		        // null is also returned for udata values other than 2 and 3, including values not
		        // listed above.
		        return null;
        	
        }
        @Override
        protected void onPostExecute(String message) {
         // dismiss the dialog
	    pDialog.dismiss();
	    // A null result means success or an unrecognised udata; only the messages above reach the
	    // user.
	    if (message != null){
	     Toast.makeText(ComChangePass.this, message, Toast.LENGTH_LONG).show();
	      
	    }
        }

      }

}

/*
 * Collects an enquiry about one course at an institute and posts it to a server endpoint. The
 * course id and name come from the launching Intent, the user id comes from SaveSharedPreference,
 * and the course field is filled and locked. Submit checks for an active network first, then that
 * every field is non-empty, then the email pattern, and only then starts Post_Enquiry_Form. That
 * task reads the str_ fields captured on the click and shows a non-cancelable progress dialog. It
 * posts ten named values, and on success it opens MyProfile and closes this screen.
 */
package com.brarotix.reseajobs;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Enquiry_Form extends Activity {

	ImageView mback_press;
	Button btn_submit;
	ProgressDialog pDialog;
	String institute_id,user_id;
	String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	    EditText edit_address,edit_comment,edit_course,edit_email,edit_mobile_1,edit_mobile_2,edit_name,edit_phone_no;
	    String str_address,str_comment,str_course,str_email,str_mobile1,str_mobile2,str_name,str_phone_no,course_name;
	    TextView mheader_txt;
	    String  URL="https://portal.example/aPPmob_lie/candidate/app_institutes.php?caseid=5ab";
		Parser parser = new Parser();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enquiry__form);
		edit_course = (EditText)findViewById(R.id.edit_course);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		
		edit_name = (EditText)findViewById(R.id.edit_name);
		edit_email = (EditText)findViewById(R.id.edit_email);
		edit_phone_no = (EditText)findViewById(R.id.edit_phone_no);
		edit_mobile_1 = (EditText)findViewById(R.id.edit_mobile_1);
		edit_mobile_2 = (EditText)findViewById(R.id.edit_mobile_2);
		edit_address = (EditText)findViewById(R.id.edit_address);
		edit_comment = (EditText)findViewById(R.id.edit_comment);
		
		
		user_id = SaveSharedPreference.getUserName(Enquiry_Form.this);
		System.out.println("user  id   "+user_id);
		Intent in = getIntent();
		// The extra named course_id is kept as institute_id and later sent as instid.
		institute_id = in.getStringExtra("course_id");
		course_name = in.getStringExtra("course_name");
		edit_course.setText(course_name);
		System.out.println("institute id   "+institute_id);
		
		  mheader_txt = (TextView)findViewById(R.id.header_txt);
			mheader_txt.setText("Enquiry Form");
	        mback_press = (ImageView)findViewById(R.id.back_press);
		    mback_press.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		    
		    
		    // With the field disabled, the course stays as passed in, so str_course is empty only
		    // when the launcher sent no course_name or an empty one.
		    edit_course.setEnabled(false);
		    
		    
		    btn_submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					ConnectivityManager connectivitymanager = ( ConnectivityManager )getSystemService(Context.CONNECTIVITY_SERVICE);
				    // getActiveNetworkInfo returns null when no network is active, which is why
				    // the null check comes before isConnected.
				    NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
				     
				    if(networkinfo != null && networkinfo.isConnected())
				    {
						// Values are copied into activity fields here because the background task
						// reads those fields instead of taking parameters.
						str_name = edit_name.getText().toString();
						
						str_email = edit_email.getText().toString();
						str_phone_no = edit_phone_no.getText().toString();
						str_mobile1 = edit_mobile_1.getText().toString();
						str_mobile2 = edit_mobile_2.getText().toString();
						str_address = edit_address.getText().toString();
						str_course = edit_course.getText().toString();
						str_comment = edit_comment.getText().toString();
						
						
						 // All eight fields are required, including both mobile numbers and the
						 // comment; the text is not trimmed, so a lone space passes.
						 if(str_name.equals("") || str_phone_no.equals("") || str_mobile1.equals("") || str_mobile2.equals("")
								 || str_address.equals("") || str_course.equals("") || str_comment.equals("") || str_email.equals("")) {
							    
							 Toast.makeText(getApplicationContext(), "All fields required", Toast.LENGTH_SHORT).show();
							    
							}
						    else
						    {
						    	// String.matches needs the whole text to fit the pattern, so
						    	// leading or trailing spaces make the email invalid.
						    	if (!str_email.matches(emailPattern)) 
						    	{
						    		Toast.makeText(getApplicationContext(),
										"Email not valid", Toast.LENGTH_SHORT).show();
						    	}
						    	else
						    	{
						    		// A new task is made on each press because an AsyncTask
						    		// instance can be executed only once.
						    		new Post_Enquiry_Form().execute();
						    	}
						    	
						    }
				    }
				    else
				    {
				    	Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
				    }

				}
			});
	}
	
	private class Post_Enquiry_Form extends AsyncTask<String , String,String>
	 {
		 
		 protected void onPreExecute()
		 {
		     super.onPreExecute();
		    
			 // Being non-cancelable, the dialog stays up until onPostExecute dismisses it.
			 pDialog = new ProgressDialog(Enquiry_Form.this);
		     pDialog.setMessage("Loading....");
		     pDialog.setIndeterminate(false);
		     pDialog.setCancelable(false);
		     pDialog.show();
		     System.out.println("2222222222   ");
		  
		 }
		 protected String  doInBackground(String... params) {
		        try {
		        	ArrayList nameValuePairs = new ArrayList();
					 
					 nameValuePairs.add(new BasicNameValuePair("userid",user_id));
					 nameValuePairs.add(new BasicNameValuePair("instid",institute_id));
					 nameValuePairs.add(new BasicNameValuePair("name",str_name));
					 nameValuePairs.add(new BasicNameValuePair("email",str_email));
					 nameValuePairs.add(new BasicNameValuePair("course",str_course));
					 nameValuePairs.add(new BasicNameValuePair("address",str_address));
					 nameValuePairs.add(new BasicNameValuePair("phone",str_phone_no));
					 nameValuePairs.add(new BasicNameValuePair("mobile",str_mobile1));
					 nameValuePairs.add(new BasicNameValuePair("mobile2",str_mobile2));
					 nameValuePairs.add(new BasicNameValuePair("enquiry",str_comment));
					 
					 System.out.println("fffffff   "+nameValuePairs);
					 
 		            Parser pa=new Parser();
 		           final JSONObject newsjobj= pa.getJSONFromUrl(URL, nameValuePairs);
		            System.out.println("gggggggg    "+newsjobj);
		            // A reply without udata throws here, and the catch below returns "Try Again";
		            // a null reply would throw NullPointerException and end up in the same place.
		            String value_key = newsjobj.getString("udata");
		            // Any udata other than "1" falls through to return null, which onPostExecute
		            // handles like "Try Again".
		            if(value_key.equals("1"))
		            {
	
		            	
		                return "udata";
		            }
		           
		        } catch(Exception e){
		            e.printStackTrace();
		            Log.e("Exception",""+e.toString());
		            return "Try Again";
		        }
			return null;
		 }
		 
		 /**
		  * The dialog closes after every outcome. Only "udata" opens MyProfile and finishes this
		  * screen; otherwise "Try Again" is shown and the form keeps what was typed.
		  */
		 protected void onPostExecute(final String result)
		 {
			 super.onPostExecute(result);
			 
			 System.out.println("7777777777   ");
		 	 pDialog.dismiss();
		 	 if ("udata".equals(result)) {
		 		Intent in=new Intent(Enquiry_Form.this,MyProfile.class);
 				startActivity(in);
 				finish();
		 	 } else {
		 		Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
		 	 }
		 }
		 
		}

}

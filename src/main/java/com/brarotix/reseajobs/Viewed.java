/*
 * Lists company names paired with view dates for the user named in the launching intent's
 * "loginuser" extra. It sends that username to a fixed URL through Parser directly in onCreate, on
 * the main thread. It then splits the comma-separated company and viewdate strings and writes
 * numbered HTML lines into text5. A udata value other than "1" shows a "No Data" toast, and a JSON
 * error shows a failure toast.
 */
package com.brarotix.reseajobs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Viewed extends Activity{
	Bundle bun;
	String user;
	TextView mheader_txt;
	ImageView mback_press;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewed);

		
		 	bun = getIntent().getExtras();
			user=bun.getString("loginuser");
			Log.d("username",user);
		
			 ArrayList<NameValuePair> param1 = new ArrayList<NameValuePair>();
		        param1.add(new BasicNameValuePair("username", user));

		        String urrl="https://jobportal.example/aPPmob_lie/candidate/update.php?page=3";
		        Parser parser = new Parser();

		        JSONObject jsonObject = parser.getJSONFromUrl(urrl,param1);
	           Log.d("Viewed by company",jsonObject.toString());

	        String company,viewdate;
	      	  try {
	      		TextView text5=(TextView)findViewById(R.id.text5);
	      		String Cname="";
	      		if  (jsonObject.getString("udata").equals("1")){
	      		
	      			// A trailing comma is added before splitting, and String.split drops trailing
	      			// empty strings, so "A,B" and "A,B," both split into two entries.
	      			company=jsonObject.getString("company")+",";
	      			
	      			viewdate=jsonObject.getString("viewdate")+",";
	      			
	      			//split the string into token-by-token
	      			
	      			String[] arr = company.split(",");
	   				String[] arr2 = viewdate.split(",");
	   				
	      		for (int i = 0; i < arr.length; i++){
	      					
	      				
	      				// arr2 is read at arr's indexes, so viewdate needs at least as many
	      				// entries as company. For example, company "A,B" with viewdate "d1,d2"
	      				// gives two entries numbered 1 and 2, each company bold with its date on
	      				// the next line.
	      				Cname=Cname+(i+1)+ "<b> "+arr[i] + "\t<b />" +"<br />"+ "On:"+arr2[i]+"<br /><br/>";
	      				                           				    
	      							
	   						
	      						}
	 
	   				text5.setText(Html.fromHtml(Cname));
	      			
	      		}	 else {
	      			Toast.makeText(getApplicationContext(),"No Data", Toast.LENGTH_SHORT).show();
	      			
	      		}
	      			
	      			
	      			
	      			
	   			} catch (JSONException e) {
	   				Toast.makeText(getApplicationContext(),"JsonArray fail", Toast.LENGTH_SHORT).show();
	   			}
	      			
		
		
}       }

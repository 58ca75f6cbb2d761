/*
 * Shows the company list from the server and opens a detail screen for the tapped company.
 * AttemptCompany fills the shared city1, state1, com_name1 and com_id1 arrays in the background,
 * and onPostExecute hands them to a CompanyAdapter. A tap reads com_id1 at the tapped position,
 * requests that company's details with page 10, and passes five strings to CompanyDetails.
 */
package com.brarotix.reseajobs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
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

public class Companies extends Activity {
	
	ListView list_com;
	TextView mheader_txt;
	ImageView mback_press;
	ProgressDialog pDialog;
	/**
	 * These fields are shared by onCreate, the tap handler and AttemptCompany; city, state,
	 * com_name and com_id hold the comma-separated strings before they are split.
	 */
	String city,state,com_name,com_id,cid,c_city,c_state,company,address,email,website,phone;
	String[] city1,state1,com_name1,com_id1,value;
	EditText ed_search;
	CompanyAdapter com_ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // title bar hide
		setContentView(R.layout.activity_companies);
		
			list_com=(ListView) findViewById(R.id.list_company);

			mheader_txt = (TextView) findViewById(R.id.header_txt);

				mheader_txt.setText("Companies Name");

			// Back button Header
			// close this screen when the user taps back
			mback_press = (ImageView) findViewById(R.id.back_press);
			mback_press.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Companies.this.finish();
				}
			});
			new AttemptCompany().execute();
			list_com.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					
					// The row position indexes com_id1 because names and ids are built in the same
					// loop order, so position 1 picks the second company's id.
					cid = com_id1[position];
					
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("cid", cid));
					
					Parser jParser = new Parser();
					// Page 10 with a cid asks for one company's details; udata 1 means found and 0
					// means not found.
					JSONObject json = jParser.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/update.php?page="+10, params);
					
					try {
						
						int success = json.getInt("udata");
						
						if (success == 1) {
			                // successfully received company details
							c_city=json.getString("city");
							c_state=json.getString("state");
							company=json.getString("company");
							address=json.getString("address");
							phone=json.getString("phone");
							email=json.getString("email");
							website=json.getString("url");
							
							String add=address+","+c_city+","+c_state;
							
							
							// This order is what CompanyDetails expects, since it reads indexes 0
							// to 4 as name, address, email, web and phone.
							value= new String[]{company,add,email,website,phone};
							
							Companies.this.startActivity(new Intent(
									Companies.this, CompanyDetails.class).putExtra("value", value));
									// Finishing here means back from CompanyDetails does not
									// return to this list.
									Companies.this.finish();
				 			           
			            } else if(success == 0) {
			                // company not found
			            	Toast.makeText(Companies.this, "No Data Found", Toast.LENGTH_SHORT).show();
			            }
					}catch (JSONException e) {
			            // A missing or non-numeric field in the reply ends up here and is shown as
			            // a lost connection.
			            Log.e("log_tag", "Error parsing data "+e.toString());
			            
			            Toast.makeText(getApplicationContext(),
			          			"Connection Lost",
			          			Toast.LENGTH_SHORT).show();
			        }
					
				}
				
			});

		}

		// load and show the company list from the server
		class AttemptCompany extends
				AsyncTask<String, String, String> {

			/**
			 * Before starting background thread Show Progress Dialog
			 * */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(Companies.this);
				pDialog.setMessage("Loading....");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}

			@Override
			protected String doInBackground(String... args) {
				try {
					// Building Parameters
					
					List<NameValuePair> params = new ArrayList<NameValuePair>();
									
					Parser jParser = new Parser();
					
					// Page 8 with no parameters returns udata, comma-separated city and state
					// strings, and a result array of company objects.
					JSONObject json = jParser.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/update.php?page="+8, params);
					
					// check your log for json response
					Log.d("Login attempt", json.toString());
					
					int success = json.getInt("udata");
					
					if (success == 1) {
						city=json.getString("city");
						state=json.getString("state");
						
						// Each piece gives one row's city or state, and CompanyAdapter reads them
						// at the same positions as the names.
						city1=city.split(",");
		 				state1 = state.split(",");
		 				
		 				// build comma-separated numbered names and ids, then split them into arrays
							JSONArray myarray = json.getJSONArray("result");
							for (int j = 0; j < myarray.length(); j++) {
								JSONObject res = (JSONObject) myarray.get(j);	
								
								
								// The first entry starts the strings fresh so no null prefix is
								// carried in. Each entry gets a 1-based number and a trailing
								// comma, so companies A and B with ids 7 and 9 give "1. A,2. B,"
								// and "7,9,".
								if (j == 0){
									com_name = (j+1)+". "+res.getString("brarotix_company")+",";
									com_id = res.getString("brarotix_id")+",";
								} else {
									com_name = com_name +(j+1)+". "+ res.getString("brarotix_company")+",";
									com_id = com_id + res.getString("brarotix_id")+",";
								
								}
								
								
								
							}	
							// String.split drops the trailing empty piece, so the example yields
							// ["1. A", "2. B"] and ["7", "9"]. With an empty result array com_name
							// stays null, and the exception is caught below.
							com_name1 = com_name.split(",");
							com_id1 = com_id.split(",");
							
						}else if(success == 0) {

							// no companies found
							return  "No data found";
						}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Exception", "" + e.toString());
					return "No data found";

				}
				// onPostExecute treats null as success and shows any returned text as a toast.
				return null;
			}

			/**
			 * After completing background task Dismiss the progress dialog
			 * **/
			protected void onPostExecute(String result) {
				// dismiss the dialog once done

				pDialog.dismiss();
				if (result != null) {
					Toast.makeText(Companies.this, result, Toast.LENGTH_LONG)
							.show();
				} else {

					Log.e("log_tag", "Hello");
					com_ad= new CompanyAdapter(Companies.this, com_name1,city1,state1);
					list_com.setAdapter(com_ad);
					list_com.setTextFilterEnabled(true);

				}
			}
		}
}

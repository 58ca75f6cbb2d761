/*
 * Shows a list of institutes fetched as JSON from a fixed URL, and opens Courses_List with the
 * chosen institute's ID when a row is tapped. onCreate checks for a connected network first;
 * without one it only shows a toast and neither starts the fetch nor attaches the click listener.
 * Get_Institutes shows a progress dialog and parses the response off the main thread into
 * list_institutes, institute_id_list and institute_ids, building the adapter. On completion it
 * dismisses the dialog and attaches that adapter. The click handler relies on institute_ids having
 * been filled by this task.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class View_Institutes extends Activity{
	
	ArrayList<View_Institute_getter_setter> list_institutes;
	/**
	 * Holds the brarotix_id values in the same order as list_institutes, so a list position maps
	 * straight to its ID.
	 */
	String [] institute_ids;
	 /**
	  * Collects IDs in response order during parsing before they are copied into institute_ids.
	  */
	 ArrayList<String> institute_id_list = new ArrayList<String>();
	 ListView listView;
	 View_Institute_Adapter adapter;
	 ProgressDialog pDialog;
	 TextView mheader_txt;
	 ImageView mback_press;

	/**
	 * The request is sent with an empty parameter list, so this query string is the only request
	 * data shown.
	 */
	String URL="https://jobportal.example/aPPmob_lie/candidate/app_institutes.php?caseid=1ab";
	Parser parser = new Parser();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_view__institutes);
	    listView = (ListView) findViewById(R.id.institute_list);
	    
		mheader_txt=(TextView)findViewById(R.id.header_txt);
		mheader_txt.setText("Institute List");
		mback_press=(ImageView)findViewById(R.id.back_press);

		mback_press.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View view) {
				  View_Institutes.this.finish();
			  }
		});
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (!(networkInfo != null && networkInfo.isConnected())) {
            Toast.makeText(getApplicationContext(), "No Internet connection", Toast.LENGTH_SHORT)
                    .show();
        }
		else{
            new Get_Institutes().execute();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
                    // The tapped row's brarotix_id is passed on as the "job_id" extra.
                    final String item = institute_ids[position];
                    Intent intent = new Intent(View_Institutes.this, Courses_List.class);
                    intent.putExtra("job_id", item);
                    startActivity(intent);

                }
            });
            System.out.println("1111111111 ");
        }
	}
	
	private class Get_Institutes extends AsyncTask<String,String,String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
	        pDialog = new ProgressDialog(View_Institutes.this);
	        pDialog.setMessage("Loading....");
	        pDialog.setIndeterminate(false);
	        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
	        pDialog.setCancelable(false);
	        pDialog.show();
			System.out.println("2222222222   ");
	         
		}

		@Override
		protected String doInBackground(String... params) {
			try{
				ArrayList<NameValuePair> param1 = new ArrayList<NameValuePair>();

				JSONObject jsonObject = parser.getJSONFromUrl(URL,param1);
				
				list_institutes = new ArrayList<View_Institute_getter_setter>();
				// Only a udata value of "1" leads to reading the result array; any other value
				// leaves list_institutes empty, leaves institute_ids unassigned and leaves adapter
				// as it was, null on the first run.
				if (jsonObject.getString("udata").equals("1")){
					JSONArray myJSON=jsonObject.getJSONArray("result");
					for(int i=0;i<myJSON.length();i++){
						JSONObject c = (JSONObject) myJSON.get(i);
						View_Institute_getter_setter institute = new View_Institute_getter_setter();
						// institute_id_list and list_institutes are appended in step, so their indexes stay
						// aligned.
						institute_id_list.add(c.getString("brarotix_id"));
						institute.setInstitute_name(c.getString("brarotix_institute_name"));
						institute.setPhone(c.getString("brarotix_institute_phone"));
						institute.setCountry(c.getString("country_name"));
						
						list_institutes.add(institute);
						// The adapter is rebuilt on each pass over the same growing list and only
						// the last one is kept; with an empty result array none is built.
						adapter = new View_Institute_Adapter(View_Institutes.this, list_institutes);
						System.out.println("6666666666   ");
					}
					// For example, three results give an institute_ids array of length 3, with institute_ids[0] holding
					// the first brarotix_id.
					institute_ids = institute_id_list.toArray(new String[institute_id_list.size()]);
				}
				
			}
			catch (Exception e) {
				// Any exception, including a null response reaching getString, is logged and ends
				// the task with "Try Again", a result onPostExecute does not read.
				e.printStackTrace();
				Log.e("Exception", "" + e.toString());
				return "Try Again";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("7777777777   ");
			pDialog.dismiss();
			// Runs on the main thread after the background work; if no adapter was built, adapter
			// is still null here.
			listView.setAdapter(adapter);
		}
		
	}
}

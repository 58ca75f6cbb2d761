/*
 * Shows the courses for one id passed in the "job_id" extra. onCreate stores that id in the static
 * course_id, checks for a connection and, only when online, starts Get_Courses_List. The task
 * fetches the list with the id as courseid, turns each result into a Courses_List_getter_setter,
 * and wraps the list in a Courses_List_Adapter. onPostExecute then attaches that adapter to the
 * list view. course_id must be set before the adapter is built, because the adapter reads it in
 * its constructor.
 */
package com.brarotix.reseajobs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

public class Courses_List extends Activity {

	ProgressDialog pDialog;
	String URL="https://jobs-portal.example/aPPmob_lie/candidate/app_institutes.php?caseid=2ab";
	Parser parser=new Parser();
	ListView listView;
	Courses_List_Adapter adapter;
	ArrayList<Courses_List_getter_setter> list_courses;
	/**
	 * This is static so that Courses_List_Adapter can read it without a reference to the screen.
	 * It holds the value from the most recently created screen.
	 */
	static String course_id;
	ImageView mback_press;
	TextView mheader_txt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courses__list);

		listView=(ListView)findViewById(R.id.courses_list);
		// If the extra is missing, this is null and the request URL ends in "courseid=null".
		course_id=getIntent().getStringExtra("job_id");
		
		mheader_txt = (TextView) findViewById(R.id.header_txt);
		mheader_txt.setText("Courses List");
		mback_press = (ImageView) findViewById(R.id.back_press);
		mback_press.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Courses_List.this.finish();
			}
		});
		
		ConnectivityManager cm= (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork=cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork!=null && activeNetwork.isConnected();

		if(isConnected) 
		{  
			// When offline no task runs and no adapter is set, so the list stays empty.
			new Get_Courses_List().execute();		
			System.out.println("1111111111 ");

		} else 
		{
			Toast.makeText(getApplicationContext(), "No Internet connection", Toast.LENGTH_SHORT).show();
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
			}

		});

	}

	// Closes the loading dialog with the screen, so a load that ends later finds it closed.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	private class Get_Courses_List extends AsyncTask<String, String, String> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog= new ProgressDialog(Courses_List.this);
			pDialog.setMessage("Loading....");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			System.out.println("2222222222   ");

		}

		@Override
		protected String doInBackground(String... args) 
		{
			try
			{

				// For example, course_id "15" appends "&courseid=15". The value is concatenated as
				// is, with no encoding.
				String url=URL+"&courseid="+course_id;
				ArrayList<NameValuePair> postvalue=new ArrayList<NameValuePair>();
				JSONObject json=parser.getJSONFromUrl(url, postvalue);

				// A fresh list on each run keeps repeated loads from adding to old rows.
				list_courses=new ArrayList<Courses_List_getter_setter>();

				// If udata is anything other than "1", or the result array is empty, no adapter is
				// created here. It stays null on the first load, and the list shows nothing.
				if((json.getString("udata")).equals("1"))
				{
					JSONArray jsonArray=json.getJSONArray("result");

					int lenjsonarray=jsonArray.length();

					for(int i=0;i<lenjsonarray;i++)
					{
						JSONObject jsonobject=(JSONObject)jsonArray.get(i);

						Courses_List_getter_setter list_course=new Courses_List_getter_setter();
						// All six keys are required. A missing one throws, but rows parsed before
						// it still appear, because the adapter already wraps list_courses.
						list_course.setCourse_name(jsonobject.getString("course_name"));
						list_course.setDg_status(jsonobject.getString("course_dg_status"));
						list_course.setAvailability(jsonobject.getString("availability"));
						list_course.setDuration(jsonobject.getString("course_duration"));
						list_course.setAmount(jsonobject.getString("course_amount"));
						list_course.setStart_from(jsonobject.getString("course_start_date"));

						list_courses.add(list_course);
						// Each new adapter wraps the same list object, so the last one created
						// sees every row that was added.
						adapter=new Courses_List_Adapter(Courses_List.this, list_courses);
						System.out.println("6666666666   ");
					}
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("Exception", e.toString() + "");
				// onPostExecute ignores this text, so a failed load shows only as missing rows.
				return "Try Again";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) 
		{
			super.onPostExecute(s);
			System.out.println("7777777777   ");
			// The dialog closes first, and then the list gets whatever adapter the background run
			// left, possibly null.
			pDialog.dismiss();
			listView.setAdapter(adapter);
		}
	}

}

/*
 * Builds a course picker and sends the user's choice back to the server. onCreate reads the
 * username and the saved course string from the intent extras, fetches the full course list, and
 * adds one check box per course. Boxes whose names appear in the saved string start checked.
 * onCheckedChanged keeps the shared courses field in step with the boxes. The update button checks
 * for a network connection and then runs AttemptFirst, which shows a blocking dialog, posts
 * username and courses, and opens AllProfile when the server answers 5.
 */
package com.brarotix.reseajobs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists every course name as a check box and posts the checked names as one comma-terminated
 * string. The string is built in courses and sent as "course" on update.
 */
public class CourseEdit extends Activity implements CompoundButton.OnCheckedChangeListener {
	ImageView mback_press;
	TextView mheader_txt;
    LinearLayout linear;
    String[] check;
    String cdata;
    String courses="";
    Button courseedit;
    String username;
    ProgressDialog pDialog;
    Bundle extras;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_course_edit);
        // Both "username" and "course" are read straight from the extras, so the caller must put
        // both into the intent.
        extras=getIntent().getExtras();
        username=extras.getString("username");
        cdata=extras.getString("course");
        courseedit=(Button) findViewById(R.id.courseupdata);
        
        mheader_txt = (TextView) findViewById(R.id.header_txt);
		mheader_txt.setText("Course Details");
		mback_press = (ImageView) findViewById(R.id.back_press);
		mback_press.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// cdata uses the same "name," form that courses builds, and split drops the trailing empty
		// piece, so "A,B," gives ["A","B"].
		check=cdata.split(",");
        
        Log.e("log_tag", "Erro"+username);
        linear=(LinearLayout)findViewById(R.id.lin_check);
        // This one LayoutParams object is shared by every box, and setMargins below sets the same
        // margins on it again on each pass.
        LinearLayout.LayoutParams paramss=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
        		LinearLayout.LayoutParams.FILL_PARENT);
    	// The list is sent with no parameters, so the full course list comes back whatever the
    	// user.
    	ArrayList<NameValuePair> postvalue=new  ArrayList<NameValuePair>();
		Parser jsonParser=new Parser();
		JSONObject json=jsonParser.getJSONFromUrl("https://jobs-portal.example/aPPmob_lie/candidate/select.php?page=7",postvalue);
		
		

		try 
		{	
			// Boxes are built only when udata is "1". Any other value leaves the container empty,
			// and courses stays "".
			if(json.getString("udata").equals("1"))
			{
				JSONArray result=json.getJSONArray("result");
				
				for(int i=0;i<result.length();i++)
				{
				 JSONObject course=(JSONObject)result.get(i);
				 CheckBox c=new CheckBox(this);
				 c.setText(""+course.getString("brarotix_name"));
				 ViewGroup.LayoutParams params = c.getLayoutParams();
					
					if (params != null) 
					{
					 params.width = ViewGroup.MarginLayoutParams.FILL_PARENT;                                           
					 params.height = ViewGroup.MarginLayoutParams.WRAP_CONTENT;
					} 
					else 
					{                             
						params = new ViewGroup.LayoutParams(ViewGroup.MarginLayoutParams.FILL_PARENT,ViewGroup.MarginLayoutParams.WRAP_CONTENT);
					}
					c.setBackgroundColor(Color.rgb(223, 134, 0));
					// Ids run from 1 to n in server order, so the first result (i=0) gets id 1.
					c.setId(i+1);
					c.setPadding(5, 7, 5, 10);
					 c.setOnCheckedChangeListener(this);
					 paramss.setMargins(10, 8, 10, 10);
					 c.setLayoutParams(paramss);

				linear.addView(c); 
				// The listener is attached before setChecked, so each pre-selected name is also
				// appended to courses. An update with no changes therefore still sends the saved
				// courses.
				if(Arrays.asList(check).contains(c.getText().toString()))
				{
					c.setChecked(true);
				}
				}
			}
		} catch (JSONException e1) {
			Toast.makeText(getApplicationContext(), "JsonArray fail", Toast.LENGTH_SHORT).show();
		}
		 
		courseedit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null &&
                                      activeNetwork.isConnected();
                if (isConnected) 
                {
                    new AttemptFirst().execute();
                } 
                else 
                {
                      Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
			}
		});
	}

	/**
	 * Keeps courses in step with the boxes, one "name," entry per checked box. Checking A then B gives
	 * "A,B,", and unchecking A then gives "B,".
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked)
		{
			
			courses=courses+buttonView.getText()+",";
		}
		else
		{
			
			// The leading comma makes the first entry match ",name," like the others, and
			// substring(1) strips it again. For example, with courses "A,B," and A unchecked,
			// ",A,B," becomes ",B," and then "B,".
			courses=(","+courses).replace(","+buttonView.getText()+",",",").substring(1);
		}
		Log.e("log value", "value"+courses);
	}
	class AttemptFirst extends AsyncTask<String, String, String> {

		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// pDialog is an activity field. It is created here and dismissed in onPostExecute, and
			// it can't be cancelled, so the screen stays blocked until the request returns.
			pDialog = new ProgressDialog(CourseEdit.this);
			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			
			try {
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("username", username));
				// courses is sent exactly as the listener built it, for example "A,B," with its
				// trailing comma, or "" when no box is checked.
				params.add(new BasicNameValuePair("course", courses));
				Log.e("log value","send"+courses);

				Parser jsonParser = new Parser();
				JSONObject json = jsonParser.getJSONFromUrl("https://jobs-portal.example/aPPmob_lie/candidate/insert.php?page=12", params);
				// A missing or non-integer "insert" key throws, which is caught below and reported
				// as "Connection Lost".
				int success = json.getInt("insert");
			
				// Only 5 opens the profile. Any other value returns null, so the dialog just
				// closes with no message.
				if(success==5)
				{
					
				// The new screen gets the username under "loginuser". This activity is not
				// finished here, so it stays on the back stack.
				Intent i1 = new Intent(CourseEdit.this,AllProfile.class);
				i1.putExtra("loginuser", username);
				startActivity(i1);
					
				}
				
			} catch (Exception e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
				// Every failure, whether network, parsing or a missing key, ends up as this one
				// text in a long toast.
				return "Connection Lost";
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(String message) {
			pDialog.dismiss();
			if (message != null) {
				Toast.makeText(CourseEdit.this, message, Toast.LENGTH_LONG).show();
			}
		}
	}
}

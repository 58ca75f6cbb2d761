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
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Courses step of registration, between Register3 and Register5. Register3 passes only
 * "username". Every course name becomes a check box, as in CourseEdit, and the ticked names are
 * posted as one comma-terminated string ("A,B,"; "" when none is ticked). On success Register5
 * opens in registration mode.
 */
public class Register4 extends Activity implements CompoundButton.OnCheckedChangeListener
{
	ImageView mback_press;
	TextView mheader_txt;
	LinearLayout linear;
	Button next4;
	String username;
	String courses = "";
	ProgressDialog pDialog;
	Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register4);

		extras = getIntent().getExtras();
		username = extras.getString("username");
		Log.e("log_tag", "user " + username);

		linear = (LinearLayout) findViewById(R.id.lin_course);
		next4 = (Button) findViewById(R.id.next4);

		mheader_txt = (TextView) findViewById(R.id.header_txt);
		mheader_txt.setText("Course Details");
		mback_press = (ImageView) findViewById(R.id.back_press);
		mback_press.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		new AttemptCourses().execute();

		next4.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnected())
				{
					new AttemptNext().execute();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Keeps courses in step with the boxes, one "name," entry per ticked box, as CourseEdit does.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
		{
			courses = courses + buttonView.getText() + ",";
		}
		else
		{
			courses = courses.replace(buttonView.getText() + ",", "");
		}
		Log.e("log value", "value" + courses);
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	/**
	 * Loads the course names and adds one check box per name. A udata other than "1" leaves the
	 * list empty, so the step can still be passed with no course.
	 */
	class AttemptCourses extends AsyncTask<String, String, String>
	{
		ArrayList<String> names = new ArrayList<String>();

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(Register4.this);
			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Loading....");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args)
		{
			try
			{
				ArrayList<NameValuePair> postvalue = new ArrayList<NameValuePair>();
				JSONObject json = new Parser().getJSONFromUrl("https://jobs-portal.example/aPPmob_lie/candidate/select.php?page=7", postvalue);
				if (json.getString("udata").equals("1"))
				{
					JSONArray result = json.getJSONArray("result");
					for (int i = 0; i < result.length(); i++)
					{
						JSONObject course = (JSONObject) result.get(i);
						names.add(course.getString("brarotix_name"));
					}
				}
				return null;
			}
			catch (Exception e)
			{
				Log.e("log_tag", "Error parsing data " + e.toString());
				return "JsonArray fail";
			}
		}

		@Override
		protected void onPostExecute(String message)
		{
			pDialog.dismiss();
			LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramss.setMargins(10, 8, 10, 10);
			for (int i = 0; i < names.size(); i++)
			{
				CheckBox c = new CheckBox(Register4.this);
				c.setText(names.get(i));
				c.setBackgroundColor(Color.rgb(223, 134, 0));
				// Ids run from 1 to n in the order the server returns the rows.
				c.setId(i + 1);
				c.setPadding(5, 7, 5, 10);
				c.setLayoutParams(paramss);
				c.setOnCheckedChangeListener(Register4.this);
				linear.addView(c);
			}
			if (message != null)
			{
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Posts the ticked courses with edit "r". insert 1 opens Register5 with the username,
	 * edit="register" and reg="yes".
	 */
	class AttemptNext extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(Register4.this);
			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args)
		{
			try
			{
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("username", username));
				params.add(new BasicNameValuePair("course", courses));
				params.add(new BasicNameValuePair("edit", "r"));
				Log.e("log value", "send" + courses);

				JSONObject json = new Parser().getJSONFromUrl("https://jobs-portal.example/aPPmob_lie/candidate/insert.php?page=6", params);
				int success = json.getInt("insert");
				if (success == 1)
				{
					Intent i = new Intent(Register4.this, Register5.class);
					i.putExtra("username", username);
					i.putExtra("edit", "register");
					i.putExtra("reg", "yes");
					startActivity(i);
				}
				return null;
			}
			catch (Exception e)
			{
				Log.e("log_tag", "Error parsing data " + e.toString());
				return "Connection Lost";
			}
		}

		@Override
		protected void onPostExecute(String message)
		{
			pDialog.dismiss();
			if (message != null)
			{
				Toast.makeText(Register4.this, message, Toast.LENGTH_LONG).show();
			}
		}
	}
}

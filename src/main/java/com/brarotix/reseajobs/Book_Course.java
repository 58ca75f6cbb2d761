/*
 * Lets a signed-in user book a course using profile details fetched from the server rather than
 * typed in. On creation it reads the course id and name from the launching intent and the user id
 * from saved preferences. If a network is up, it then runs Get_Book_Course to load the profile
 * into disabled fields. Pressing submit copies those field values into the str_ fields and runs
 * Post_Book_Course, which sends them with the user and course ids. A "udata" of "1" from the post
 * opens MyProfile and closes this screen, and any other outcome shows "Try Again".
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Book_Course extends Activity{
	EditText edit_course,edit_name,edit_email,edit_phone_no,edit_mobile_1,edit_mobile_2,edit_address;
	Button btn_submit;
	/**
	 * URL loads the user's profile in Get_Book_Course and url posts the booking in
	 * Post_Book_Course; they differ only in the caseid value, so swapping them sends each request
	 * to the other case.
	 */
	String URL="https://portal.example/aPPmob_lie/candidate/app_institutes.php?caseid=3ab";
	String url="https://portal.example/aPPmob_lie/candidate/app_institutes.php?caseid=4ab";
	/**
	 * Profile values written by Get_Book_Course (name, email, phone_no, mobile1, mobile2, address)
	 * are kept apart from the str_ copies taken from the fields on submit, which are what
	 * Post_Book_Course sends.
	 */
	String institute_id,user_id,course_name,name,email,phone_no,mobile1,mobile2,address,str_name,str_email,str_phone_no,str_mobile1,str_mobile2,str_address,str_course,course;
	/**
	 * Both tasks share this field: each onPreExecute replaces it, and each onPostExecute dismisses
	 * whatever dialog it holds at that moment.
	 */
	ProgressDialog pDialog;
	Parser parser = new Parser();
	TextView mheader_txt;
	ImageView mback_press;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book__course);
		edit_course=(EditText)findViewById(R.id.edit_course);
		btn_submit=(Button)findViewById(R.id.btn_submit);
		edit_name=(EditText)findViewById(R.id.edit_name);
		edit_email=(EditText)findViewById(R.id.edit_email);
		edit_phone_no=(EditText)findViewById(R.id.edit_phone_no);
		edit_mobile_1=(EditText)findViewById(R.id.edit_mobile_1);
		edit_mobile_2=(EditText)findViewById(R.id.edit_mobile_2);
		edit_address=(EditText)findViewById(R.id.edit_address);
		Intent getBundle = getIntent();
		// The extra named "course_id" is kept as institute_id and later sent as the "instid"
		// parameter.
		institute_id = getBundle.getStringExtra("course_id");
		course_name = getBundle.getStringExtra("course_name");
		System.out.println("institute id   "+institute_id);
		edit_course.setText(course_name);
		// All fields are read-only, so their text comes only from the intent and from the loaded
		// profile, and the user cannot edit what gets posted.
		edit_course.setEnabled(false);
		edit_name.setEnabled(false);
		edit_email.setEnabled(false);
		edit_phone_no.setEnabled(false);
		edit_mobile_1.setEnabled(false);
		edit_mobile_2.setEnabled(false);
		edit_address.setEnabled(false);

		mheader_txt = (TextView) findViewById(R.id.header_txt);
		mheader_txt.setText("Book a Course");
		mback_press = (ImageView) findViewById(R.id.back_press);
		mback_press.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Book_Course.this.finish();

			}
		});
		user_id=SaveSharedPreference.getUserName(Book_Course.this);
		System.out.println("user  id   "+user_id);
		ConnectivityManager netInfo1 = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ninf1 = netInfo1.getActiveNetworkInfo();
		// Without a connection the profile is never loaded and the fields stay empty, but submit
		// stays enabled and repeats its own connection check on each tap.
		if (ninf1 != null && ninf1.isConnected()) {
			new Get_Book_Course().execute();
			System.out.println("1111111111 ");
		} else {
			Toast.makeText(getApplicationContext(), "No Internet connection",
					Toast.LENGTH_SHORT).show();
		}
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConnectivityManager connec = (ConnectivityManager) getSystemService(
						Context.CONNECTIVITY_SERVICE);
				NetworkInfo ninf = connec.getActiveNetworkInfo();
				if (ninf != null && ninf.isConnected()) {
					// Values are read here on the UI thread, before execute, because
					// doInBackground runs off that thread and does not touch the views.
					str_name=edit_name.getText().toString();
					str_email=edit_email.getText().toString();
					str_phone_no=edit_phone_no.getText().toString();
					str_mobile1=edit_mobile_1.getText().toString();
					str_mobile2=edit_mobile_2.getText().toString();
					str_address=edit_address.getText().toString();
					str_course=edit_course.getText().toString();
					new Post_Book_Course().execute();
					System.out.println("1111111111 ");
				} else {
					Toast.makeText(getApplicationContext(), "No Internet connection",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private class Post_Book_Course extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Book_Course.this);
			pDialog.setMessage("sending info....");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			System.out.println("2222222222   ");
		}

		protected String doInBackground(String... args) {
			try {
				// building parameters
				List<NameValuePair> bookCourseDetails = new ArrayList<NameValuePair>();
				bookCourseDetails.add(new BasicNameValuePair("userid", user_id));
				bookCourseDetails.add(new BasicNameValuePair("instid", institute_id));
				bookCourseDetails.add(new BasicNameValuePair("name", str_name));
				bookCourseDetails.add(new BasicNameValuePair("email", str_email));
				bookCourseDetails.add(new BasicNameValuePair("course", str_course));
				bookCourseDetails.add(new BasicNameValuePair("address", str_address));
				bookCourseDetails.add(new BasicNameValuePair("phone", str_phone_no));
				bookCourseDetails.add(new BasicNameValuePair("mobile", str_mobile1));
				bookCourseDetails.add(new BasicNameValuePair("mobile2", str_mobile2));


				System.out.println("fffffff   " + bookCourseDetails);
				// A new Parser is made for each post; any exception here or from reading "udata",
				// including a missing key, is caught below and becomes "Try Again".
				JSONObject json = new Parser().getJSONFromUrl(url, bookCourseDetails);
				System.out.println("gggggggg    " + json);

				// json success tag
				String udata = json.getString("udata");
				// Only the string "1" counts as success; any other udata falls through to return
				// null, which onPostExecute treats the same as "Try Again".
				if (udata.equals("1")) {
					return "udata";
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Exception", "" + e.toString());
				return "Try Again";
			}

			return null;

		}


		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("7777777777   ");
			pDialog.dismiss();
			// Only a udata of "1" closes the form; otherwise it stays open with its data.
			if ("udata".equals(result)) {
				Intent intent = new Intent(Book_Course.this, MyProfile.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(Book_Course.this, "Try Again", Toast.LENGTH_LONG).show();
			}

		}
	}

	private class Get_Book_Course extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Book_Course.this);
			pDialog.setMessage("Loading....");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			System.out.println("2222222222   ");
		}

		protected String doInBackground(String... args) {
			try {
				// building parameters
				List<NameValuePair> bookCourseDetail = new ArrayList<NameValuePair>();
				bookCourseDetail.add(new BasicNameValuePair("userid", user_id));

				JSONObject json = parser.getJSONFromUrl(URL,bookCourseDetail );
				System.out.println("url   "+json);

				// json success tag
				String tag = json.getString("udata");
				if (tag.equals("1")) {
					// With a udata other than "1" nothing is loaded and null is returned, so the
					// profile fields keep their earlier values, which are null on the first run.
					JSONArray jasonarray = json.getJSONArray("result");
					// Each entry overwrites the same fields, so if several come back only the last
					// one reaches the form.
					for (int i = 0; i < jasonarray.length(); i++) {
						JSONObject jasonobject = (JSONObject) jasonarray.get(i);
						String first_name = jasonobject.getString("brarotix_first_name");
						String middle_name = jasonobject.getString("brarotix_middle_name");
						String last_name = jasonobject.getString("brarotix_last_name");
						  // Parts are joined with single spaces even when a part is empty; for
						  // example, first "A", middle "" and last "B" gives "A  B" with two
						  // spaces.
						  name=first_name+" "+middle_name+" "+last_name;
						email = jasonobject.getString("brarotix_email");
						phone_no = jasonobject.getString("brarotix_phone");
						mobile1 = jasonobject.getString("brarotix_mobile");
						mobile2 = jasonobject.getString("brarotix_mobile2");
						address=jasonobject.getString("brarotix_address");
						System.out.println("addresss "+address);
						System.out.println("6666666666   ");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Exception", "" + e.toString());
				return "Try Again";
			}

			return null;

		}


		protected void onPostExecute(String message) {
			super.onPostExecute(message);
			System.out.println("7777777777   ");
			pDialog.dismiss();
			// Without the profile the disabled fields stay empty, so nothing can be booked.
			if (message != null) {
				Toast.makeText(Book_Course.this, message, Toast.LENGTH_LONG).show();
				btn_submit.setEnabled(false);
			}
			// These lines run after a failure too, copying whatever the background step managed to
			// set before it stopped.
			edit_name.setText(name);
			edit_email.setText(email);
			edit_phone_no.setText(phone_no);
			edit_mobile_1.setText(mobile1);
			edit_mobile_2.setText(mobile2);
			edit_address.setText(address);

		}
	}

}

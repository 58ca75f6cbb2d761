/*
 * Collects a company's login and contact fields, checks them on the device, and posts them to the
 * server as the first registration step. onCreate wires the back arrow and the submit button, and
 * calls edit() when the launching intent's "edit" extra is "edit", which fills the form from the
 * "value" array and locks username and password. A valid submit copies the field text into the
 * activity's String fields, which AttemptFirst reads on its worker thread to build the request.
 * The server's "udata" code decides whether CompRegister2 or CompanyProfile opens, or a message is
 * shown.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotix.reseajobs.Parser;
import com.brarotix.reseajobs.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CompRegister extends Activity {

	EditText user, pass, confirmpass, mobile, cntactperson, cmpnyname;
	Button reg1;
	/**
	 * Snapshot of the inputs taken on each submit; the background task reads these fields, not the
	 * views, so they must be assigned before AttemptFirst runs.
	 */
	String username, password, confirmpassword, contactperson, companyname
			, mobile_no;
	ProgressDialog pDialog;
	/**
	 * Assigned only in edit(); sent as "brarotix_id" and handed to CompanyProfile when the server
	 * answers 3.
	 */
	String brarotix_id;
	TextView mheader_txt;
	ImageView mback_press;
	String pattern = "(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{5,10}";
	String pattern1 = "^[a-zA-Z0-9]*$";

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comp_register);

		user = (EditText) findViewById(R.id.username);
		pass = (EditText) findViewById(R.id.pass);
		confirmpass = (EditText) findViewById(R.id.confirmpass);
		cntactperson = (EditText) findViewById(R.id.cperson);
		cmpnyname = (EditText) findViewById(R.id.cname);
		mobile = (EditText) findViewById(R.id.mobile);
		reg1 = (Button) findViewById(R.id.next1);

		mheader_txt = (TextView) findViewById(R.id.header_txt);
		mheader_txt.setText("Registration");

		mback_press = (ImageView) findViewById(R.id.back_press);
		mback_press.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

		// The launching intent must carry extras with an "edit" string, or this line throws; any
		// value other than "edit" leaves the form blank for a new registration.
		if (getIntent().getExtras().getString("edit").equals("edit")) {
			edit();
		}

		reg1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ConnectivityManager cm = (ConnectivityManager) CompRegister.this
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				// Nothing is read or checked unless a network is connected.
				if (activeNetwork != null && activeNetwork.isConnected()) {

					username = user.getText().toString();
					password = pass.getText().toString();
					confirmpassword = confirmpass.getText().toString();
					companyname = cmpnyname.getText().toString();
					contactperson = cntactperson.getText().toString();
					mobile_no = mobile.getText().toString();

					// The mobile number is not among the required fields. Rules are checked in
					// order and only the first failure is shown, so a 5-character username is
					// reported even if the passwords also differ.
					if (!username.equals("") && !password.equals("")
							&& !confirmpassword.equals("")
							&& !companyname.equals("")
							&& !contactperson.equals("") ) {
						if (username.length()<6)
						{
							Toast.makeText(getApplicationContext(), "Username should contains minimum 6 charcters",
									Toast.LENGTH_SHORT).show();
						}
						else if(password.length()<8){
							Context context = getApplicationContext();
							LayoutInflater inflater = getLayoutInflater();
							View customToastroot = inflater.inflate(R.layout.custom, null);
							Toast customtoast = new Toast(context);
							customtoast.setView(customToastroot);
							customtoast.setGravity(Gravity.CENTER, 0, 0);
							customtoast.setDuration(Toast.LENGTH_LONG);
							customtoast.show(); }

						else if (!password.equals(confirmpassword)) {
							Toast.makeText(getApplicationContext(),
									"Password and Confirm Password not match",
									Toast.LENGTH_SHORT).show();
						}

						else {
							// Reached only with a username of 6 or more characters and matching
							// passwords of 8 or more, e.g. "acmecorp" with "Secret123" twice.
							new AttemptFirst().execute();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"All fields required", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Expects "value" to hold at least four entries: 0 username, 1 company name, 2 contact person,
	 * 3 password; the mobile field is left as it is.
	 */
	public void edit() {
		Bundle args = getIntent().getExtras();
		String[] value1 = args.getStringArray("value");
		brarotix_id = args.getString("id");

		reg1.setText("Update");

		user.setText(value1[0]);
		pass.setText(value1[3]);
		confirmpass.setText(value1[3]);
		cntactperson.setText(value1[2]);
		cmpnyname.setText(value1[1]);

		// Locked so that an update resends the same username and password that were loaded.
		user.setEnabled(false);
		pass.setEnabled(false);
		confirmpass.setEnabled(false);
	}

	/**
	 * Shows a non-cancelable dialog, posts the form, and returns either a message to show or null;
	 * onPostExecute always dismisses the dialog.
	 */
	class AttemptFirst extends AsyncTask<String, String, String> {

		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(CompRegister.this);
			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@SuppressWarnings({ "deprecation", "unused" })
		@Override
		protected String doInBackground(String... params) {

			try {
				List<NameValuePair> parameter = new ArrayList<NameValuePair>();
				parameter.add(new BasicNameValuePair("username", username));
				// brarotix_id is only assigned in edit(), so for a new registration it is still null
				// here.
				parameter.add(new BasicNameValuePair("brarotix_id",
						brarotix_id));
				parameter.add(new BasicNameValuePair("password", password));
				parameter.add(new BasicNameValuePair("company",
						companyname));
				parameter.add(new BasicNameValuePair("person",
						contactperson));

				Parser p = new Parser();
				JSONObject jobj = p.getJSONFromUrl(
						"https://portal.example/aPPmob_lie/company/insert.php?pstep=1",
						parameter);

				// 1 means the account was created: the returned id and "reg" are passed to
				// CompRegister2. 2 means the username is taken. 3 opens CompanyProfile with the id
				// from edit(). Any other code returns null, so only the dialog closes.
				int udata = jobj.getInt("udata");

				if (udata == 1) {
					String user_id = jobj.getString("brarotix_id");

					Intent comp = new Intent(CompRegister.this,
							CompRegister2.class);
					comp.putExtra("id", user_id);
					comp.putExtra("edit", "reg");
					startActivity(comp);

				}

				if (udata == 2) {
					return "Username already registered";
				}
				if (udata == 3) {
					Intent comp = new Intent(CompRegister.this,
							CompanyProfile.class);
					comp.putExtra("id", brarotix_id);
					startActivity(comp);
				}

			} catch (Exception e) {
				// Any failure, including a missing "udata" key, ends as "Connection Lost".
				Log.e("log_tag", "Error parsing data " + e.toString());
				return "Connection Lost";
			}
			return null;
		}

		/**
		 * Runs on the UI thread with doInBackground's result; null means no toast.
		 */
		protected void onPostExecute(String message) {

			pDialog.dismiss();
			if (message != null) {
				Toast.makeText(CompRegister.this, message, Toast.LENGTH_LONG)
						.show();
			}

		}

		public void onBackPressed() {
			CompRegister.this.finish();
		}
	}

}

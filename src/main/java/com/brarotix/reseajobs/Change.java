/*
 * Lets the signed-in user change their password. The submit handler first checks for a connection,
 * then that all three fields are filled, then each field's length against 8 to 16 characters (new,
 * confirm, old, in that order), and finally that new and confirm match. It stops at the first
 * failed check and shows a toast. Only when every check passes does AttemptSecond send the user
 * name, new password and old password to the server. The server's numeric "udata" picks the
 * outcome: 1 opens MyProfile, while 2 and 3 return messages shown as toasts.
 */
package com.brarotix.reseajobs;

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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// changing password

public class Change extends Activity {

	EditText newpass,newcom,oldpass;
	Button chpass;
	String pass,com_2,username,old;
	ProgressDialog pDialog;
	Bundle b;
	TextView mheader_txt;
	ImageView mback_press;

	String pattern = "(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{5,10}";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change);
		newpass=(EditText)findViewById(R.id.newpass);
		newcom=(EditText)findViewById(R.id.newcom);
		oldpass=(EditText)findViewById(R.id.oldpass);
		chpass=(Button)findViewById(R.id.chpass);
		mheader_txt = (TextView) findViewById(R.id.header_txt);
		mheader_txt.setText("Change Password");
		mback_press = (ImageView) findViewById(R.id.back_press);
		mback_press.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Change.this.finish();

			}
		});

		// The user name from saved preferences is read once here and sent as "username"; it is
		// also passed on to MyProfile as "loginuser".
		username=SaveSharedPreference.getUserName(Change.this);

		chpass.setOnClickListener(new View.OnClickListener() {

			@SuppressLint({ "NewApi", "InflateParams" })
			@Override
			public void onClick(View arg0) {
				ConnectivityManager con=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo net=con.getActiveNetworkInfo();
				if( net!=null && net.isConnected()){
				pass=newpass.getText().toString();
				com_2=newcom.getText().toString();
				old=oldpass.getText().toString();
				// The empty check comes before the length checks, so an empty field gets this
				// message rather than the custom length toast.
				if(pass.equals("") || com_2.equals("") || old.equals(""))
				{
					Toast.makeText(getApplicationContext(), "Fill the required fields",Toast.LENGTH_SHORT).show();
				}
				//to check the limit of password
				else if (pass.length() < 8 || pass.length() > 16) {

					// Each length failure shows the same centered custom layout, so the message
					// does not say which field was out of range; for example, a 7-character new
					// password stops here before the other two are checked.
					Context context = getApplicationContext();
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.custom, null);

					Toast toast = new Toast(context);
					toast.setView(layout);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
				}else if (com_2.length() < 8 || com_2.length() > 16) {

					Context context = getApplicationContext();
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.custom, null);

					Toast toast = new Toast(context);
					toast.setView(layout);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
				}else if (old.length() < 8 || old.length() > 16) {

					Context context = getApplicationContext();
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.custom, null);

					Toast toast = new Toast(context);
					toast.setView(layout);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
				}

				else{
					// Matching is checked only after all lengths pass; the old password is not
					// compared with the new one here, and the server reports that case as udata 3.
					if (!pass.equals(com_2)) {

						Toast.makeText(getApplicationContext(), "Password and Confirm Password do not match",Toast.LENGTH_SHORT).show();

					}
					else
					{
						new AttemptSecond().execute();
					}
				}
				}else{
					Toast.makeText(getApplicationContext(), "No Internet Connection",Toast.LENGTH_SHORT).show();
				}
			}


		});


	}
	class AttemptSecond extends AsyncTask<String, String, String> {

		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Change.this);
			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... args) {

			try {
				// building parameters
				List<NameValuePair> go = new ArrayList<NameValuePair>();
				go.add(new BasicNameValuePair("username", username));
				go.add(new BasicNameValuePair("userpass", pass));
				go.add(new BasicNameValuePair("oldpass", old));
				Parser Json = new Parser();

				// Any exception from the request or from reading udata as an int, such as a
				// missing or non-numeric value, lands in the catch and becomes "Connection Lost".
				JSONObject json = Json.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/update.php?page=4", go);
				// json success tag
				 int tag=json.getInt("udata");


				// On success MyProfile is started from the background step and null is returned,
				// so no toast follows; this screen is not finished and stays behind MyProfile.
				if (tag==1) {
					Intent i= new Intent(Change.this, MyProfile.class);
					i.putExtra("loginuser", username);
					startActivity(i);
				}



				// old password wrong
				if(tag==2){
					return "Old Password Mismatch";
				}

				// new password same as old one
				if(tag==3){
					return "Old Password And New Password are match";
				}

			} catch (Exception e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
				return "Connection Lost";
			}

			// Any udata other than 1, 2 or 3 also ends here with null, so the dialog closes with
			// no message.
			return null;
		}

		@Override
		protected void onPostExecute(String message) {

			// The dialog is dismissed on every outcome before any message is shown.
			pDialog.dismiss();

			if (message != null) {
				Toast.makeText(Change.this, message, Toast.LENGTH_LONG).show();
			}
		}
	}
}

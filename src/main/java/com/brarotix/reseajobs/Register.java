package com.brarotix.reseajobs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * First step of candidate registration: the login name, the password and the personal details.
 * From Register_Page it gets edit="register" and reg="yes"; the typed login name becomes the
 * "username" every later step sends. From AllProfile it gets edit="edit", "username" and
 * "personal" = {login name, "Pass@123", first, middle, last, dob, gender, marital status, vdate1,
 * vdate2, vname}; the form is prefilled and the login name and password are locked, as
 * CompRegister's edit() does for companies.
 */
public class Register extends Activity implements View.OnClickListener
{
	private static final String _URLPersonal = "https://crewportal.example/aPPmob_lie/candidate/insert.php?page=1";

	EditText loginname, pass, confirmpass, fname, mname, lname;
	TextView dob;
	Spinner gender, mstatus;
	Button next;
	ImageView mback_press;
	TextView mheader_txt;
	ProgressDialog pDialog;
	Bundle b;
	String username, password, confirmpassword, firstname, middlename, lastname, birth, sex, marital;
	String reg, value;
	boolean editmode = false;
	String genderitem[] = {"Male", "Female"};
	String maritalitem[] = {"Single", "Married"};
	ArrayAdapter<String> adgender, admarital;
	private int mYear, mMonth, mDay;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);

		loginname = (EditText) findViewById(R.id.reg_loginname);
		pass = (EditText) findViewById(R.id.reg_password);
		confirmpass = (EditText) findViewById(R.id.reg_confirmpass);
		fname = (EditText) findViewById(R.id.reg_fname);
		mname = (EditText) findViewById(R.id.reg_mname);
		lname = (EditText) findViewById(R.id.reg_lname);
		dob = (TextView) findViewById(R.id.reg_dob);
		gender = (Spinner) findViewById(R.id.reg_gender);
		mstatus = (Spinner) findViewById(R.id.reg_mstatus);
		next = (Button) findViewById(R.id.reg_next);

		mheader_txt = (TextView) findViewById(R.id.header_txt);
		mheader_txt.setText("Personal Details");
		mback_press = (ImageView) findViewById(R.id.back_press);
		mback_press.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		adgender = new ArrayAdapter<String>(this, R.layout.spin, genderitem);
		gender.setAdapter(adgender);
		admarital = new ArrayAdapter<String>(this, R.layout.spin, maritalitem);
		mstatus.setAdapter(admarital);

		dob.setOnClickListener(this);

		b = getIntent().getExtras();
		reg = b.getString("reg");
		// Only the value "edit" switches to the personal-details editor. Register_Page sends
		// "register", which leaves an empty form for a new account.
		if ("edit".equals(b.getString("edit")))
		{
			editPer();
		}

		next.setOnClickListener(new View.OnClickListener()
		{
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v)
			{
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnected())
				{
					// "r" while registering, "e" when editing the saved details
					if ("yes".equals(reg))
					{
						value = "r";
					}
					else
					{
						value = "e";
					}
					Log.e("log_tag", "edit " + value);

					// In edit mode the candidate is the one AllProfile named; the locked login
					// name field only shows it.
					if (editmode)
					{
						username = b.getString("username");
					}
					else
					{
						username = loginname.getText().toString();
					}
					password = pass.getText().toString();
					confirmpassword = confirmpass.getText().toString();
					firstname = fname.getText().toString();
					middlename = mname.getText().toString();
					lastname = lname.getText().toString();
					birth = dob.getText().toString();
					sex = gender.getSelectedItem().toString();
					marital = mstatus.getSelectedItem().toString();

					// The middle name is the only optional field.
					if (username.equals("") || password.equals("") || confirmpassword.equals("")
							|| firstname.equals("") || lastname.equals("") || birth.equals(""))
					{
						Toast.makeText(getApplicationContext(), "All fields required", Toast.LENGTH_SHORT).show();
					}
					else if (password.length() < 8 || password.length() > 16)
					{
						Context context = getApplicationContext();
						LayoutInflater inflater = getLayoutInflater();
						View layout = inflater.inflate(R.layout.custom, null);

						Toast toast = new Toast(context);
						toast.setView(layout);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_LONG);
						toast.show();
					}
					else if (!password.equals(confirmpassword))
					{
						Toast.makeText(getApplicationContext(), "Password and Confirm Password do not match", Toast.LENGTH_SHORT).show();
					}
					else
					{
						new AttemptFirst().execute();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Prefills the form from the "personal" array. The password fields get the "Pass@123"
	 * placeholder so the checks pass; the server never stores it. The login name and password
	 * are then locked.
	 */
	public void editPer()
	{
		editmode = true;
		String[] personal = b.getStringArray("personal");
		if (personal != null)
		{
			loginname.setText(personal[0]);
			pass.setText(personal[1]);
			confirmpass.setText(personal[1]);
			fname.setText(personal[2]);
			mname.setText(personal[3]);
			lname.setText(personal[4]);
			dob.setText(personal[5]);
			// The saved text must be one of the spinner items to be reselected.
			if (adgender.getPosition(personal[6]) >= 0)
			{
				gender.setSelection(adgender.getPosition(personal[6]));
			}
			if (admarital.getPosition(personal[7]) >= 0)
			{
				mstatus.setSelection(admarital.getPosition(personal[7]));
			}
		}
		loginname.setEnabled(false);
		pass.setEnabled(false);
		confirmpass.setEnabled(false);
		next.setText("Update");
	}

	@Override
	public void onClick(View v)
	{
		if (v == dob)
		{
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dpd = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener()
					{
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth)
						{
							// d-M-yyyy, as the other steps write their dates
							dob.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
						}
					}, mYear, mMonth, mDay);
			dpd.show();
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	/**
	 * Posts the account and personal details, then moves on by the "insert" code: 1 opens
	 * Contact, 2 and 3 return a message, 5 opens AllProfile.
	 */
	class AttemptFirst extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(Register.this);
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
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("username", username));
				params.add(new BasicNameValuePair("password", password));
				params.add(new BasicNameValuePair("fname", firstname));
				params.add(new BasicNameValuePair("mname", middlename));
				params.add(new BasicNameValuePair("lname", lastname));
				params.add(new BasicNameValuePair("dob", birth));
				params.add(new BasicNameValuePair("gender", sex));
				params.add(new BasicNameValuePair("mstatus", marital));
				params.add(new BasicNameValuePair("edit", value));

				JSONObject json = new Parser().getJSONFromUrl(_URLPersonal, params);
				Log.e("Register data is :", String.valueOf(params));

				int success = json.getInt("insert");
				if (success == 1)
				{
					Intent i = new Intent(Register.this, Contact.class);
					i.putExtra("edit", "register");
					i.putExtra("reg", reg);
					i.putExtra("username", username);
					startActivity(i);
				}
				if (success == 2)
				{
					return "Fill the required fields";
				}
				if (success == 3)
				{
					return "Login name already registered";
				}
				if (success == 5)
				{
					Intent in = new Intent(Register.this, AllProfile.class);
					in.putExtra("loginuser", username);
					startActivity(in);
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
				Toast.makeText(Register.this, message, Toast.LENGTH_LONG).show();
			}
		}
	}
}

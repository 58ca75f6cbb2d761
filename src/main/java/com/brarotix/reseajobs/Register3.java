/*
 * Android registration screen that collects a certificate of competency (type, number, INDOS
 * number, issuing authority, issue and expiry dates) and five rows of education details, then
 * posts them to the server. onCreate fetches the certificate types from the server on the UI
 * thread, builds parallel name and id arrays for the type spinner, and wires up the spinners, the
 * date pickers and two buttons. Each button copies the form into activity fields and then starts a
 * background task that reads those fields. AttemptAddMore posts one certificate with more=1 and
 * resets the form when the server answers insert 1. AttemptNext1 posts the certificate and
 * education rows and opens Register4 when the server answers insert 2.
 */
package com.brarotix.reseajobs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Register3 extends Activity implements OnClickListener {
	Button next3,addmore;
	Spinner certi, authoisu;
	TextView re3issu, re3expiry;
	EditText certificate,indos;
	/**
	 * Today's date, used to preset a date picker; overwritten each time either picker opens.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	ProgressDialog pDialog;
	String username;
	/**
	 * Snapshot of the form taken in a button's click handler just before a task is executed; the
	 * background tasks read these instead of the views.
	 */
	String certifiicateno, indosno, certificatetype, authorityissue, issue, expirt;
	ArrayAdapter<CharSequence> adgen, adgen1;
	/**
	 * Server id of the chosen certificate type, set by the type spinner listener from certiidarray
	 * at the selected position; the Select placeholder maps to "0".
	 */
	String certi_id;
	String certitype,certiid;
	/**
	 * Parallel arrays: the name at index i in certiarray belongs to the id at index i in
	 * certiidarray, and index 0 is always Select/0.
	 */
	String[] certiarray,certiidarray;
	//education labels
	String ssc = "SSC";
	String hsc = "HSC";
	String degree = "DEGREE";
	String pre = "PRE SEA TRAINING";
	String other = "OTHER";
	/**
	 * Fields ending 1 to 5 are the five education rows, sent as degreeN, yearN and perN next to
	 * the matching eduN label above.
	 */
	String board11, board12, board13, board14, board15, year11, year12,
	year13, year14, year15, percetage11, percetage12, percetage13,
	percetage14, percetage15;
	ImageView mback_press;
	TextView mheader_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register3);
		next3 = (Button) findViewById(R.id.Next3);
		certi = (Spinner) findViewById(R.id.certiType);
		authoisu = (Spinner) findViewById(R.id.issuAuth);
		re3issu = (TextView) findViewById(R.id.issuedatere3);
		re3expiry = (TextView) findViewById(R.id.re3expiry);
		addmore = (Button) findViewById(R.id.addmoreCert);
		certificate = (EditText) findViewById(R.id.certiNo);
		indos = (EditText) findViewById(R.id.indosNo);
		// Precondition: the launching Intent must carry extras with a "username" string, which
		// every later request sends.
		username = getIntent().getExtras().getString("username");

		mback_press=(ImageView)findViewById(R.id.back_press);
		mheader_txt=(TextView)findViewById(R.id.header_txt);
		mheader_txt.setText("Certification of Competency");
		mback_press.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		String certificate_url = "https://portal.example/aPPmob_lie/candidate/select.php?page=8";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		JSONObject json = new Parser().getJSONFromUrl(certificate_url, params);
		// Defaults used when udata is not "1" or parsing fails before the list is built: the
		// spinner then offers only Select with id 0.
		certitype = "Select"; certiid = "0";
		try {

			// The list is built only when the server reports udata "1". Each result entry must
			// have certificate_name and brarotix_id.
			if (json.getString("udata").equals("1")) {
				JSONArray json_arr = json.getJSONArray("result");
				for (int i = 0; i < json_arr.length(); i++) {

					JSONObject json_data = (JSONObject) json_arr.get(i);
					// The first entry starts each string and later entries are appended, every one
					// followed by a comma; for example, entries STCW/3 and GMDSS/7 end as
					// "Select,STCW,GMDSS," and "0,3,7,".
					if(i==0){
						certitype=json_data.getString("certificate_name")+",";
						certiid=json_data.getString("brarotix_id")+",";
					}else{
						certitype=certitype+json_data.getString("certificate_name")+",";
						certiid=certiid+json_data.getString("brarotix_id")+",";
					}
					

				}
				certitype = "Select,"+certitype;
				certiid = "0,"+certiid;
				
			}
			
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), "JsonArray fail",
					Toast.LENGTH_SHORT).show();
		}
		// String.split drops the trailing empty item, so the example gives three names and three
		// ids; a name that itself contains a comma would split into extra items and break the
		// index match with the ids.
		certiarray = certitype.split(",");
		certiidarray = certiid.split(",");
		
		
		adgen = new ArrayAdapter(getApplicationContext(),R.layout.spin, certiarray);
		certi.setAdapter(adgen);
		certi.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapterView,
					View view, int pos, long id) {
				// Converts the spinner position into the server id through the parallel array.
				certi_id=certiidarray[pos].toString();
		}

	public void onNothingSelected(AdapterView<?> parent) {

	}
	});



//Issuing authority spinner
adgen1 = ArrayAdapter.createFromResource(this,R.array.country, R.layout.spin);
// Issuing authorities come from the country string array; the Select entry is turned into an empty
// string below so no placeholder is sent.
adgen1.setDropDownViewResource(R.layout.spinner);
authoisu.setAdapter(adgen1);

authoisu.setOnItemSelectedListener(new OnItemSelectedListener() {

public void onItemSelected(AdapterView<?> parent, View view,
int pos, long id) {
authorityissue = parent.getItemAtPosition(pos).toString();
if (authorityissue.equals("Select")) {
authorityissue = "";
}

}

public void onNothingSelected(AdapterView<?> parent) {

}
});


addmore.setOnClickListener(new View.OnClickListener() {
//Add more certificate
@SuppressLint("NewApi") public void onClick(View arg0) {
	// No form data is read or sent without an active connection; a toast is shown instead.
	ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	if (networkInfo != null && networkInfo.isConnected()) {
		certifiicateno = certificate.getText().toString();
		indosno = indos.getText().toString();
		issue = re3issu.getText().toString();
		expirt = re3expiry.getText().toString();
		// A blank date is replaced by the "00-00-0000" placeholder before sending.
		if(issue.equals("")){
			issue = "00-00-0000";
		}
		if(expirt.equals("")){
			expirt = "00-00-0000";
		}
		new AttemptAddMore().execute();
	} else {
		Toast.makeText(getApplicationContext(),
				"No Internet Connection",Toast.LENGTH_SHORT).show();
	}


}
});
//Next Button
next3.setOnClickListener(new View.OnClickListener() {

@SuppressLint("NewApi") public void onClick(View view) {
	ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	if (networkInfo != null && networkInfo.isConnected()) {
		// The education fields are looked up on each click and read only here, so AttemptAddMore
		// never sends them.
		EditText ads8 = (EditText) findViewById(R.id.board1);
		EditText ads9 = (EditText) findViewById(R.id.board2);
		EditText ads10 = (EditText) findViewById(R.id.board3);
		EditText ads11 = (EditText) findViewById(R.id.board4);
		EditText ads12 = (EditText) findViewById(R.id.board5);
		EditText ads13 = (EditText) findViewById(R.id.year1);
		EditText ads14 = (EditText) findViewById(R.id.year2);
		EditText ads15 = (EditText) findViewById(R.id.year3);
		EditText ads16 = (EditText) findViewById(R.id.year4);
		EditText ads17 = (EditText) findViewById(R.id.year5);
		EditText ads18 = (EditText) findViewById(R.id.percentage1);
		EditText ads19 = (EditText) findViewById(R.id.percentage2);
		EditText ads20 = (EditText) findViewById(R.id.percentage3);
		EditText ads21 = (EditText) findViewById(R.id.percentage4);
		EditText ads22 = (EditText) findViewById(R.id.percentage5);
		certifiicateno = certificate.getText().toString();
		indosno = indos.getText().toString();
		issue = re3issu.getText().toString();
		expirt = re3expiry.getText().toString();
		
		board11 = ads8.getText().toString();
		board12 = ads9.getText().toString();
		board13 = ads10.getText().toString();
		board14 = ads11.getText().toString();
		board15 = ads12.getText().toString();
		year11 = ads13.getText().toString();
		year12 = ads14.getText().toString();
		year13 = ads15.getText().toString();
		year14 = ads16.getText().toString();
		year15 = ads17.getText().toString();
		percetage11 = ads18.getText().toString();
		percetage12 = ads19.getText().toString();
		percetage13 = ads20.getText().toString();
		percetage14 = ads21.getText().toString();
		percetage15 = ads22.getText().toString();
		
		// Only a blank issue date gets the placeholder on this path; a blank expiry is sent as an
		// empty string.
		if(issue.equals("")){
			issue = "00-00-0000";
		}
		new AttemptNext1().execute();
	} else {
		Toast.makeText(getApplicationContext(),
				"No Internet Connection",Toast.LENGTH_SHORT).show();
	}


}
});
//date pickers
re3issu.setOnClickListener(this);
re3expiry.setOnClickListener(this);
}
//Date pickers for issue and expiry dates
public void onClick(View v) {
	// Both pickers open at today's date and write the result as day-month-year without zero
	// padding, adding 1 to the zero-based month: monthOfYear 0 and dayOfMonth 7 give "7-1-"
	// followed by the year.
	if (v == re3issu) {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = new DatePickerDialog(this,
				new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear,int dayOfMonth) {

						re3issu.setText(dayOfMonth + "-"
								+ (monthOfYear + 1) + "-" + year);
					}
				}, mYear, mMonth, mDay);
		dialog.show();
	}
	if (v == re3expiry) {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = new DatePickerDialog(this,
				new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						re3expiry.setText(dayOfMonth + "-"
								+ (monthOfYear + 1) + "-" + year);
					}
				}, mYear, mMonth, mDay);
		dialog.show();
	}

}

//Mobile hard key function:Back
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Returns false for every key without calling the superclass, so this method handles no key
	// itself.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		return false;
	}
	return false;
}

//Add more certificate
class AttemptAddMore extends AsyncTask<String, String, String> {
	//Sends the current certificate and clears the form on success
	boolean failure = false;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// pDialog is a single field shared by both tasks; each task creates a new non-cancelable
		// dialog here and dismisses it in onPostExecute.
		pDialog = new ProgressDialog(Register3.this);
		pDialog.setIcon(R.drawable.log2);
		pDialog.setMessage("Please Wait...!");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.show();

	}

	@Override
	protected String doInBackground(String... args) {
		try {
			// Runs off the UI thread and reads the fields filled in by the Add more click handler.
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("username", username));
			params.add(new BasicNameValuePair("certificateno",
					certifiicateno));
			params.add(new BasicNameValuePair("indosno", indosno));
			params.add(new BasicNameValuePair("certificatetype",
					certi_id));
			Log.e("log_tag", "Error "+certi_id);
			params.add(new BasicNameValuePair("authorityissue",
					authorityissue));
			params.add(new BasicNameValuePair("issue", issue));
			params.add(new BasicNameValuePair("expiry", expirt));
			// more=1 is what sets this request apart from the Next request, which posts to the
			// same URL.
			params.add(new BasicNameValuePair("more", "1"));

			String url4 = "https://portal.example/aPPmob_lie/candidate/insert.php?page=5";
			JSONObject json = new Parser().getJSONFromUrl(url4, params);
			// Only insert 1 counts as success; any other value returns null, and onPostExecute
			// then does nothing. Any exception, whether from the request, a null response or a
			// missing key, becomes "Connection Lost".
			if (json.getInt("insert") == 1) {
				return "1";
			}
			return null;
		} catch (Exception e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
			return "Connection Lost";
		}
	}

	protected void onPostExecute(String result) {
		pDialog.dismiss();
		if("Connection Lost".equals(result)){
			Toast.makeText(Register3.this, result,Toast.LENGTH_LONG).show();
		}
		if("1".equals(result)){
			// Clears the form for the next certificate: type back to Select, authority to India,
			// dates and number emptied; the INDOS text is kept but the field is disabled so it
			// cannot be edited for later certificates.
			certi.setSelection(adgen.getPosition("Select"));
			authoisu.setSelection(adgen1.getPosition("India"));
			re3issu.setText("");
			re3expiry.setText("");
			certificate.setText("");
			indos.setEnabled(false);
		}

	}
}
//Next to Register4
class AttemptNext1 extends AsyncTask<String, String, String> {
	//Sends certificate and education details, then opens Register4
	boolean failure = false;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(Register3.this);
		pDialog.setIcon(R.drawable.log2);
		pDialog.setMessage("Please Wait...!");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.show();

	}

	@Override
	protected String doInBackground(String... args) {
		try {
			// Sends the current certificate together with all five education rows, each paired
			// with its fixed label from ssc to other.
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("username", username));
			
			params.add(new BasicNameValuePair("certificateno",
					certifiicateno));
			params.add(new BasicNameValuePair("indosno", indosno));
			params.add(new BasicNameValuePair("certificatetype",
					certi_id));
			params.add(new BasicNameValuePair("authorityissue",
					authorityissue));
			params.add(new BasicNameValuePair("issue", issue));
			params.add(new BasicNameValuePair("expiry", expirt));
			params.add(new BasicNameValuePair("degree1", board11));
			params.add(new BasicNameValuePair("degree2", board12));
			params.add(new BasicNameValuePair("degree3", board13));
			params.add(new BasicNameValuePair("degree4", board14));
			params.add(new BasicNameValuePair("degree5", board15));
			params.add(new BasicNameValuePair("year1", year11));
			params.add(new BasicNameValuePair("year2", year12));
			params.add(new BasicNameValuePair("year3", year13));
			params.add(new BasicNameValuePair("year4", year14));
			params.add(new BasicNameValuePair("year5", year15));
			params.add(new BasicNameValuePair("per1", percetage11));
			params.add(new BasicNameValuePair("per2", percetage12));
			params.add(new BasicNameValuePair("per3", percetage13));
			params.add(new BasicNameValuePair("per4", percetage14));
			params.add(new BasicNameValuePair("per5", percetage15));
			params.add(new BasicNameValuePair("edu1", ssc));
			params.add(new BasicNameValuePair("edu2", hsc));
			params.add(new BasicNameValuePair("edu3", degree));
			params.add(new BasicNameValuePair("edu4", pre));
			params.add(new BasicNameValuePair("edu5", other));

			String url4 = "https://portal.example/aPPmob_lie/candidate/insert.php?page=5";
			JSONObject json = new Parser().getJSONFromUrl(url4, params);
			System.out.print("Registration5 data is:" + params);
			Log.e("Registration5 data is :", params + "");
			// This path succeeds only on insert 2, which opens Register4 with the same username;
			// the task returns null either way, so nothing is shown on success or on any other
			// insert value.
			if (json.getInt("insert") == 2) {
				Intent i = new Intent(Register3.this,
						Register4.class);
				i.putExtra("username", username);
				startActivity(i);
			}
			return null;
		} catch (Exception e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
			return "Connection Lost";
		}
	}

	protected void onPostExecute(String result) {
		pDialog.dismiss();
		// A non-null result only ever holds the "Connection Lost" message from the catch block.
		if(result != null){
			Toast.makeText(Register3.this, result,Toast.LENGTH_LONG).show();
		}
	}
}

}

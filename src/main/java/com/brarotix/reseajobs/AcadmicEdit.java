/*
 * Edits and sends a candidate's academic records for five fixed categories: SSC, HSC, degree,
 * pre-sea training and other. onCreate reads five record extras plus "loginuser" and fills each
 * row's board, year and percentage fields from its record. The update button checks the network
 * and copies all fifteen fields into String fields. It then starts AttemptFirst, which posts them
 * with the username and the category fields. When the response's "insert" value is 5, it opens
 * AllProfile for the same user.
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
import android.view.View.OnClickListener;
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

public class AcadmicEdit extends Activity
{
	Button acadupdate;
	/**
	 * The rows run 1 to 5 in the order SSC, HSC, degree, pre-sea training, other, and the same
	 * index is used for board, year and percentage.
	 */
	EditText board1,board2,board3,board4,board5,year1,year2,year3,year4,year5,percentage1,percentage2,percentage3,percentage4,percentage5;
	Bundle b;
	String loginuser;
	String board11,board12,board13,board14,board15;
	String year11,year12,year13,year14,year15;
	String percetage11,percetage12,percetage13,percetage14,percetage15;
	/**
	 * These category names are what AttemptFirst sends as edu1 to edu5.
	 */
	String ssc="SSC";
	String hsc="HSC";
	String degree="DEGREE";
	String pre="PRE SEA TRAINING";
	String other="OTHER";
	ProgressDialog pDialog;
	ImageView mback_press;
	TextView mheader_txt;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_acadmic_edit);
		acadupdate=(Button) findViewById(R.id.uddateacad);
		board1=(EditText) findViewById(R.id.edboard1);
		board2=(EditText) findViewById(R.id.edboard2);
		board3=(EditText) findViewById(R.id.edboard3);
		board4=(EditText) findViewById(R.id.edboard4);
		board5=(EditText) findViewById(R.id.edboard5);
		year1=(EditText) findViewById(R.id.edyear1);
		year2=(EditText) findViewById(R.id.edyear2);
		year3=(EditText) findViewById(R.id.edyear3);
		year4=(EditText) findViewById(R.id.edyear4);
		year5=(EditText) findViewById(R.id.edyear5);
		percentage1=(EditText) findViewById(R.id.edpercentage1);
		percentage2=(EditText) findViewById(R.id.edpercentage2);
		percentage3=(EditText) findViewById(R.id.edpercentage3);
		percentage4=(EditText) findViewById(R.id.edpercentage4);
		percentage5=(EditText) findViewById(R.id.edpercentage5);
		b=getIntent().getExtras();
		// These locals shadow the fields of the same name, so they are used only for prefilling,
		// and the fields keep their constant category names for the request.
		String ssc=b.getString("ssc");
		String hsc=b.getString("hsc");
		String degree=b.getString("degree");
		String pre=b.getString("pre");
		String other=b.getString("other");
		loginuser=b.getString("loginuser");
		mheader_txt=(TextView) findViewById(R.id.header_txt);
		mheader_txt.setText("Academic Qualification");
		mback_press=(ImageView) findViewById(R.id.back_press);
		mback_press.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// Each extra is "0" when empty, otherwise "name,board,year,percentage"
		try
		{
			// Example: a record "x,CBSE,2010,85" sets board "CBSE", year "2010" and percentage
			// "85", and part 0 is ignored. A record with fewer than four parts, or a missing
			// extra, throws. The single catch then stops the remaining rows from being filled.
			if(!ssc.equals("0"))
			{
				String[] b1=ssc.split(",");
				board1.setText(b1[1]);
				year1.setText(b1[2]);
				percentage1.setText(b1[3]);
			}
			if(!hsc.equals("0"))
			{
				String[] b2=hsc.split(",");
				board2.setText(b2[1]);
				year2.setText(b2[2]);
				percentage2.setText(b2[3]);
			}
			if(!degree.equals("0"))
			{
				String[] b3=degree.split(",");
				board3.setText(b3[1]);
				year3.setText(b3[2]);
				percentage3.setText(b3[3]);
			}
			if(!pre.equals("0"))
			{
				String[] b4=pre.split(",");
				board4.setText(b4[1]);
				year4.setText(b4[2]);
				percentage4.setText(b4[3]);
			}
			if(!other.equals("0"))
			{
				String[] b5=other.split(",");
				board5.setText(b5[1]);
				year5.setText(b5[2]);
				percentage5.setText(b5[3]);
			}
		}
		catch(Exception e)
		{
			Log.e("log_tag", "Exception"+e.toString());
		}
		acadupdate.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Without an active connection nothing is read or sent, and only a toast is shown.
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected())
				{
					// The text is copied here on the UI thread because doInBackground reads these
					// String fields, not the EditText views.
					board11=board1.getText().toString();
					board12=board2.getText().toString();
					board13=board3.getText().toString();
					board14=board4.getText().toString();
					board15=board5.getText().toString();
					year11=year1.getText().toString();
					year12=year2.getText().toString();
					year13=year3.getText().toString();
					year14=year4.getText().toString();
					year15=year5.getText().toString();
					percetage11=percentage1.getText().toString();
					percetage12=percentage2.getText().toString();
					percetage13=percentage3.getText().toString();
					percetage14=percentage4.getText().toString();
					percetage15=percentage5.getText().toString();
					new AttemptFirst().execute();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	class AttemptFirst extends AsyncTask<String, String, String>
	{
		boolean failure = false;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(AcadmicEdit.this);
			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			// The dialog cannot be dismissed by the user, so it blocks the screen until
			// onPostExecute runs.
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... args)
		{
			try
			{
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Empty fields are sent as empty strings, since getText().toString() never gives
				// null here.
				params.add(new BasicNameValuePair("username", loginuser));
				params.add(new BasicNameValuePair("board1", board11));
				params.add(new BasicNameValuePair("board2", board12));
				params.add(new BasicNameValuePair("board3", board13));
				params.add(new BasicNameValuePair("board4", board14));
				params.add(new BasicNameValuePair("board5", board15));
				params.add(new BasicNameValuePair("year1", year11));
				params.add(new BasicNameValuePair("year2", year12));
				params.add(new BasicNameValuePair("year3", year13));
				params.add(new BasicNameValuePair("year4", year14));
				params.add(new BasicNameValuePair("year5", year15));
				params.add(new BasicNameValuePair("percentage1", percetage11));
				params.add(new BasicNameValuePair("percentage2", percetage12));
				params.add(new BasicNameValuePair("percentage3", percetage13));
				params.add(new BasicNameValuePair("percentage4", percetage14));
				params.add(new BasicNameValuePair("percentage5", percetage15));
				params.add(new BasicNameValuePair("edu1", ssc));
				params.add(new BasicNameValuePair("edu2", hsc));
				params.add(new BasicNameValuePair("edu3", degree));
				params.add(new BasicNameValuePair("edu4", pre));
				params.add(new BasicNameValuePair("edu5", other));
				Parser parser = new Parser();
				JSONObject json = parser.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/insert.php?page=10", params);
				// Only an "insert" value of 5 opens AllProfile, and this activity is not finished,
				// so back returns here. Any other value returns null, so no message appears.
				int udata=json.getInt("insert");
				if(udata == 5)
				{
					Intent i = new Intent(AcadmicEdit.this, AllProfile.class);
					i.putExtra("loginuser",loginuser);
					startActivity(i);
				}
			}
			catch(Exception e)
			{
				Log.e("log_tag", "Error parsing data " + e.toString());
				// A missing "insert" key, a null response or any other exception all show the same
				// "Connection Lost" toast.
				return "Connection Lost";
			}
			return null;
		}
		protected void onPostExecute(String result)
		{
			pDialog.dismiss();
			// null means either success or an "insert" value other than 5; in both cases only the
			// dialog is dismissed.
			if (result != null)
			{
				Toast.makeText(AcadmicEdit.this, result, Toast.LENGTH_LONG).show();
			}
		}
	}
}

/*
 * Lists one row per certificate, each with a label and an Edit button, plus a separate button that
 * opens AddCertificate for the user. The intent supplies a comma-separated string of certificate
 * indexes ("value"), the row count ("value1") and the user name. Tapping a row's Edit posts that
 * row's index to the server. On a "udata" of "1" it passes the six returned certificate fields,
 * the index and the user name to EditCertificate; otherwise it shows a toast.
 */
package com.brarotix.reseajobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CertifiEd extends Activity {

	Button add;
	Bundle bun;
	LinearLayout liedit;
	@SuppressWarnings("unused")
	String loginuser, expi[];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certifi_ed);
		add=(Button) findViewById(R.id.certi_Add);
		bun=getIntent().getExtras();
		String scerti=bun.getString("value");
		// tot drives the row loop and must not exceed the number of split entries minus one, since
		// row k reads sep[k + 1].
		int tot = bun.getInt("value1");
		loginuser=bun.getString("username");
		liedit=(LinearLayout)findViewById(R.id.licerti);
		// certificate indexes are separated by ","
		String[] sep = scerti
				.split("[,]");

		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(CertifiEd.this, AddCertificate.class);
				i.putExtra("username", loginuser);
				startActivity(i);

			}
		});
		// One params object is shared by every label and button in every row, so each setMargins
		// call changes all of them; the last value set, (10, 30, 10, 0), is the one layout sees.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;

		

		for (int k = 0; k < tot; k++) {
			final LinearLayout linear = new LinearLayout(this);
			linear.setOrientation(LinearLayout.HORIZONTAL);
			int b = k + 1;

			TextView txt = new TextView(this);
			txt.setText("Certificate Details" + b);
			ViewGroup.LayoutParams layoutParams1 = txt.getLayoutParams();
			if (layoutParams1 != null) {
				layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				layoutParams1 = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			txt.setTextColor(Color.BLACK);
			txt.setTextSize(15);
			txt.setLayoutParams(params);
			txt.setGravity(Gravity.CENTER_VERTICAL);
			txt.setPadding(5, 5, 5, 5);
			txt.setTypeface(Typeface.SERIF, Typeface.BOLD);

			params.setMargins(10, 30, 0, 0);
			linear.addView(txt);

			Button btn = new Button(this);
			// Button ids run from 1 to tot, matching the number shown in the row label.
			btn.setId(b);
			btn.setText("Edit");
			ViewGroup.LayoutParams layoutparams = btn.getLayoutParams();
			if (layoutparams != null) {
				layoutparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				layoutparams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			btn.setTextSize(20);
			btn.setLayoutParams(params);
			btn.setTextColor(Color.BLACK);
			txt.setPadding(5, 5, 5, 5);
			params.setMargins(10, 30, 10, 0);
			btn.setTypeface(Typeface.SERIF, Typeface.BOLD);
			btn.setBackgroundColor(Color.rgb(223, 134, 0));
			btn.setLayoutParams(params);

			// Captured as a final local so each button's listener keeps its own row's index; for
			// example, "x,7,9" with tot 2 gives row 1 "7" and row 2 "9", and entry 0 is never
			// used.
			final String index = sep[b];
			btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Log.i("TAG","index :"+index);
				List<NameValuePair> edit = new ArrayList<NameValuePair>();
				edit.add(new BasicNameValuePair("index", index));
				// The request runs inside the click handler itself, so the click waits for the
				// reply before it either starts EditCertificate or shows a toast.
				JSONObject json = new Parser().getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/select.php?page=21", edit);

				try {
					if (json.getString("udata").equals("1")) {

						String brarotix_cert_type = json.getString("brarotix_cert_type");
						String brarotix_cert_number = json.getString("brarotix_cert_number");
						String brarotix_cert_issue_authority = json.getString("brarotix_cert_issue_authority");
						String brarotix_cert_issue_date = json.getString("brarotix_cert_issue_date");
						String brarotix_cert_expiry_date = json.getString("brarotix_cert_expiry_date");
						String brarotix_indosno = json.getString("brarotix_indosno");

						Log.e("Log_Tag1",brarotix_cert_type+","+brarotix_cert_number+","+brarotix_cert_issue_authority+","+brarotix_cert_issue_date+","+brarotix_cert_expiry_date+","+brarotix_indosno);
						expi = new String[] { brarotix_cert_type,brarotix_cert_number, brarotix_cert_issue_authority,brarotix_cert_issue_date, brarotix_cert_expiry_date,brarotix_indosno};

						Intent in = new Intent(CertifiEd.this,EditCertificate.class);
						in.putExtra("index", index);
						in.putExtra("experience", expi);
						in.putExtra("username", loginuser);
						startActivity(in);
						}else{
						Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
						}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "JsonArray fail", Toast.LENGTH_SHORT).show();
				}


			}
			});

			linear.addView(btn);
			liedit.addView(linear);



		}


	}

}

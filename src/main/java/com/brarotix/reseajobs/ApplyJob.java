/*
 * Shows one job posting's company name, ranks and post date, all taken from the intent extras, and
 * lets the user apply. The apply click posts the username, company id and post id, then reads
 * "udata" from the reply. A value of 1 shows a success toast and opens SearchList with the ship,
 * rank and username. A value of 2 reports "Already applied", and any other value does nothing. The
 * request is made directly inside the click handler, and a missing or non-numeric "udata" ends in
 * a "Connection Lost" toast.
 */
package com.brarotix.reseajobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyJob extends Activity {
	TextView comname,applyrak,date; Button apply;
	/**
	 * comp_id and brarotix_id are sent as compid and postid; ship and rank are only carried
	 * through to the next screen.
	 */
	Bundle bun;String comp_name,comp_id,brarotix_id,applyrank,post_date,ship,rank,udata2,loginuser,udata1,udata;
	ImageView mback_press; TextView mheader_txt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_job);
		apply=(Button) findViewById(R.id.applycom);
		comname=(TextView) findViewById(R.id.comname);
		applyrak=(TextView) findViewById(R.id.applyrak);
		date=(TextView) findViewById(R.id.datecom);
		// The extras must supply username, brarotix, company, applyrank, name, ship, rank and date.
		// Ship and rank are passed back to SearchList after a successful apply.
		bun = getIntent().getExtras();
		loginuser=bun.getString("username");
		brarotix_id=bun.getString("brarotix");
		comp_id=bun.getString("company");
		applyrank=bun.getString("applyrank");
		comp_name=bun.getString("name");
		ship=bun.getString("ship");
		rank=bun.getString("rank");
		post_date=bun.getString("date");
		
		comname.setText("Company Name : "+comp_name);
		applyrak.setText("Job Apply Ranks : "+applyrank);
		date.setText("Job Post Date : "+post_date);
		
		apply.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				
				params.add(new BasicNameValuePair("username",loginuser));
				params.add(new BasicNameValuePair("compid",comp_id));
				params.add(new BasicNameValuePair("postid",brarotix_id));
				Parser jsonParser = new Parser();
				JSONObject c =jsonParser.getJSONFromUrl("https://crewportal.example/aPPmob_lie/candidate/update.php?page=7",params);
				try {
					// getInt throws JSONException when "udata" is absent or not a number, which
					// the catch below turns into "Connection Lost".
					int status=c.getInt("udata");
					
					if(status == 1){
						Toast.makeText(getApplicationContext(), "Applied successfully", Toast.LENGTH_SHORT).show();
						Intent i=new Intent(ApplyJob.this,SearchList.class);
						i.putExtra("ship",ship);
						i.putExtra("rank",rank);
						i.putExtra("username",loginuser);
						startActivity(i);
					}
					// Kept as a separate if; status 1 and status 2 cannot both match, so at most
					// one toast appears.
					if(status == 2){
						Toast.makeText(getApplicationContext(), "Already applied", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "Connection Lost", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}

package com.brarotix.company;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotix.reseajobs.Parser;
import com.brarotix.reseajobs.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Resumes the company received in one period: ResumeDesh passes the company "id" and "today" =
 * "a" (today), "b" (yesterday) or "c" (this month). Each row shows the candidate's name and rank.
 * Tapping a row fetches the candidate's sea experience and education as AfterSearch does, with
 * compid added so the view is recorded, and opens View_Details.
 */
public class Rec_Resume extends Activity
{
	ListView listView;
	ProgressDialog pDialog;
	SearchLoadAdapter menu;
	ImageView mback_press;
	TextView mheader_txt;
	String id, type;
	/**
	 * Parallel lists: row i of the list view is can_name.get(i), can_rank.get(i), the candidate
	 * can_id.get(i) and the 12 personal values can_personal.get(i).
	 */
	private ArrayList<String> can_name = new ArrayList<String>();
	private ArrayList<String> can_rank = new ArrayList<String>();
	private ArrayList<String> can_id = new ArrayList<String>();
	private ArrayList<String[]> can_personal = new ArrayList<String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rec__resume);
		listView = (ListView) findViewById(R.id.rec_list);

		id = getIntent().getExtras().getString("id");
		type = getIntent().getExtras().getString("today");

		mheader_txt = (TextView) findViewById(R.id.header_txt);
		if ("a".equals(type))
		{
			mheader_txt.setText("Today Resume");
		}
		else if ("b".equals(type))
		{
			mheader_txt.setText("Yesterday Resume");
		}
		else
		{
			mheader_txt.setText("Current Month Resume");
		}
		mback_press = (ImageView) findViewById(R.id.back_press);
		mback_press.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		new AttemptLoad().execute();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l)
			{
				new AttemptDetails().execute(String.valueOf(position));
			}
		});
	}

	/**
	 * Loads the received resumes of the period from select.php step 9 with compid and type.
	 */
	class AttemptLoad extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(Rec_Resume.this);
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
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("compid", id));
				params.add(new BasicNameValuePair("type", type));

				JSONObject json = new Parser().getJSONFromUrl("https://portal.example/aPPmob_lie/company/select.php?pstep=9", params);
				int success = json.getInt("udata");
				if (success == 1)
				{
					JSONArray result = json.getJSONArray("result");
					for (int i = 0; i < result.length(); i++)
					{
						JSONObject c = (JSONObject) result.get(i);
						can_id.add(c.getString("brarotix_id"));
						can_name.add("Name : " + c.getString("name"));
						can_rank.add("Rank : " + c.getString("rank"));
						// The order View_Details reads: name, address, country, state, city, zip,
						// date of birth, email, gender, marital status, phone and mobile.
						can_personal.add(new String[] {c.getString("name"), c.getString("address"),
								c.getString("country"), c.getString("state"), c.getString("city"),
								c.getString("zip"), c.getString("dob"), c.getString("email"),
								c.getString("gender"), c.getString("mstatus"), c.getString("phone"),
								c.getString("mobile")});
					}
					return null;
				}
				return "No Data Found";
			}
			catch (Exception e)
			{
				Log.e("log_tag", "Error parsing data " + e.toString());
				return "No Data Found";
			}
		}

		@Override
		protected void onPostExecute(String result)
		{
			pDialog.dismiss();
			if (result != null)
			{
				Toast.makeText(Rec_Resume.this, result, Toast.LENGTH_LONG).show();
			}
			else
			{
				menu = new SearchLoadAdapter(getApplicationContext(), can_name, can_rank);
				listView.setAdapter(menu);
			}
		}
	}

	/**
	 * Fetches the tapped candidate's experience and education from select.php step 8, exactly as
	 * AfterSearch does, plus compid. The (udata, udata1) pair picks the branch: udata 1 or 3 with
	 * udata1 0 means experience only (value "2"), udata1 4 adds education rows (value "1"), (2, 0)
	 * means no data.
	 */
	class AttemptDetails extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(Rec_Resume.this);
			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args)
		{
			int position = Integer.parseInt(args[0]);
			String brarotix_id = can_id.get(position);
			String[] personal = can_personal.get(position);
			String ship, rank, join, leave, edu = null, board = null, year = null, per = null;
			try
			{
				List<NameValuePair> pid = new ArrayList<NameValuePair>();
				pid.add(new BasicNameValuePair("userid", brarotix_id));
				pid.add(new BasicNameValuePair("compid", id));

				JSONObject json = new Parser().getJSONFromUrl("https://marine-portal.example/aPPmob_lie/company/select.php?pstep=8", pid);
				int udata = json.getInt("udata");
				int udata1 = json.getInt("udata1");
				Log.e("Log_Tag", "udata" + udata + "udata1" + udata1);

				if ((udata == 1 || udata == 3) && (udata1 == 0 || udata1 == 4))
				{
					// With udata 1 each experience list gets a trailing comma appended. With
					// udata 3 the lists are passed on exactly as received.
					if (udata == 1)
					{
						ship = json.getString("ship") + ",";
						rank = json.getString("rank") + ",";
						join = json.getString("join") + ",";
						leave = json.getString("leave") + ",";
					}
					else
					{
						ship = json.getString("ship");
						rank = json.getString("rank");
						join = json.getString("join");
						leave = json.getString("leave");
					}

					Intent i = new Intent(Rec_Resume.this, View_Details.class);
					i.putExtra("personal", personal);
					i.putExtra("ship", ship);
					i.putExtra("rank", rank);
					i.putExtra("join", join);
					i.putExtra("leave", leave);
					if (udata1 == 4)
					{
						// Education rows become comma-terminated lists, e.g. "SSC,HSC,".
						JSONArray res = json.getJSONArray("result");
						for (int j = 0; j < res.length(); j++)
						{
							JSONObject c = (JSONObject) res.get(j);
							if (j == 0)
							{
								edu = c.getString("brarotix_education") + ",";
								board = c.getString("brarotix_board") + ",";
								year = c.getString("brarotix_year") + ",";
								per = c.getString("brarotix_percentage") + ",";
							}
							else
							{
								edu = edu + c.getString("brarotix_education") + ",";
								board = board + c.getString("brarotix_board") + ",";
								year = year + c.getString("brarotix_year") + ",";
								per = per + c.getString("brarotix_percentage") + ",";
							}
						}
						i.putExtra("edu", edu);
						i.putExtra("board", board);
						i.putExtra("year", year);
						i.putExtra("per", per);
						i.putExtra("value", "1");
					}
					else
					{
						i.putExtra("value", "2");
					}
					startActivity(i);
				}
				else if (udata == 2 && udata1 == 0)
				{
					return "No Data Found";
				}
				return null;
			}
			catch (Exception e)
			{
				Log.e("log_tag1", "Error parsing data " + e.toString());
				return "JsonArray fail";
			}
		}

		@Override
		protected void onPostExecute(String result)
		{
			pDialog.dismiss();
			if (result != null)
			{
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
			}
		}
	}
}

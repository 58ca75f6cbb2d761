/*
 * Second registration step: collects address, contact and location details and sends them with the
 * id passed from the first step. onCreate loads the country list at once, and choosing a country
 * and then a state fetches the next level, so the spinners fill in a cascade that sets loc_id,
 * loc_id1 and loc_id2. Each level keeps a name array and an id array in step, so a spinner
 * position maps to its server id. In edit mode the text fields are filled from the "value" extra
 * and the flag "e" is sent. AttemptSecond posts everything and, by "udata", opens CompRegister3 or
 * CompanyProfile.
 */
package com.brarotix.company;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotix.reseajobs.Parser;
import com.brarotix.reseajobs.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompRegister2 extends Activity {

	EditText addres1, addres2, pin, email, phone, url, area;
	Button reg2;
	Spinner stat, cty, countrycode1, countryarry;
	String id, address1, address2, pincode, companyemail, curl, phonenum
			, total_num, countrycode22, areacode , country,state,city,address3;

	String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
	/**
	 * Empty for a new registration, "e" in edit mode; sent as the "edit" parameter.
	 */
	String edit = "";

	ProgressDialog pDialog;
	String[] state_id, city_id;
	String countryarray11;
	/**
	 * loc_id, loc_id1 and loc_id2 hold the server ids of the chosen country, state and city;
	 * cou_id, state_id and city_id are indexed by spinner position.
	 */
	String loc_id = null, statename = null, cityname, stateid = null, cityid,
			loc_id1, loc_id2, cou_id[], countryarr[], statearry[], cityarry[];
	String couid = null;
	ArrayAdapter<CharSequence> ad_state, ad_city, ad_code, ad_cou;

	TextView mheader_txt;
	ImageView mback_press;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comp_register2);

		addres1 = (EditText) findViewById(R.id.address1);
		addres2 = (EditText) findViewById(R.id.address2);
		cty = (Spinner) findViewById(R.id.city);
		pin = (EditText) findViewById(R.id.pincode);
		email = (EditText) findViewById(R.id.email1);
		url = (EditText) findViewById(R.id.url);
		area = (EditText) findViewById(R.id.area);
		stat = (Spinner) findViewById(R.id.state);
		phone = (EditText) findViewById(R.id.phone);
		countryarry = (Spinner) findViewById(R.id.countryarray);
		countrycode1 = (Spinner) findViewById(R.id.countrycode1);
		reg2 = (Button) findViewById(R.id.next2);

		// Company id returned by the first step, sent as "brarotix_id".
		id = getIntent().getExtras().getString("id");

		 // Kept in a field so that edit() can find the saved code's position.
		 ad_code = ArrayAdapter.createFromResource(getApplicationContext(),
                 R.array.countrycode, R.layout.spin);
		 countrycode1.setAdapter(ad_code);

		mheader_txt = (TextView) findViewById(R.id.header_txt);
		mheader_txt.setText("Contact Information");

		mback_press = (ImageView) findViewById(R.id.back_press);
		mback_press.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

		List<NameValuePair> parameter = new ArrayList<NameValuePair>();

		Parser p = new Parser();
		JSONObject jobj4 = p.getJSONFromUrl("https://portal.example/aPPmob_lie/company/select.php?pstep=1",parameter);

		// Starts empty so that, when "udata" is not "1" or parsing fails, the split below yields
		// one empty entry and the spinner shows a single blank item.
		country = ""; couid = "";
		try {
			String udata = jobj4.getString("udata");
			if (udata.equals("1")) {
				JSONArray ar = jobj4.getJSONArray("result");
				// Names and ids are joined with commas in the same order, e.g. results A (id 5)
				// and B (id 7) give "A,B" and "5,7", then "India,A,B" and "100,5,7"; a comma
				// inside a name would shift the two lists apart.
				for (int i = 0; i < ar.length(); i++) {
					JSONObject json = (JSONObject) ar.get(i);

					if (i == 0) {
						country = json.getString("name");
						couid = json.getString("location_id");
					} else {
						country = country + "," + json.getString("name");
						couid=couid+","+json.getString("location_id");
					}
				}
				// India is always listed first, with its fixed location id
				country = "India" + "," + country;
				couid="100"+","+couid;

			}
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), "JsonArray fail", Toast.LENGTH_SHORT).show();
		}

		countryarr = country.split(",");
		cou_id=couid.split(",");
		ad_cou = new ArrayAdapter<CharSequence>(getApplicationContext(), R.layout.spin,countryarr);
		countryarry.setAdapter(ad_cou);

		countryarry.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// The selected position indexes the id array built alongside the names.
				loc_id = cou_id[position].toString();
				Log.e("log_tag", "id"+ loc_id);
				// Clears the state list before the new country's states arrive.
				stat.setAdapter(null);

				List<NameValuePair> parameter1 = new ArrayList<NameValuePair>();
				parameter1.add(new BasicNameValuePair("cid", loc_id));

				Parser p = new Parser();
				JSONObject jobj4 = p.getJSONFromUrl(
						"https://portal.example/aPPmob_lie/company/select.php?pstep=2",
						parameter1);

				statename = ""; stateid = "";
				try {
					String udata = jobj4.getString("udata");
					if (udata.equals("1")) {
						// "result" may be a single object or an array; a non-null optJSONObject
						// picks the single case. Each entry ends with a comma, and split drops the
						// trailing empty piece, so "A,B," gives two items.
						if(jobj4.has("result")){
						if (jobj4.optJSONObject("result")!=null) {
							JSONObject json = jobj4.getJSONObject("result");
								statename = json.getString("name") + ",";
								stateid = json.getString("location_id") + ",";

						} else {
							JSONArray ar = jobj4.optJSONArray("result");
							for (int i = 0; i < ar.length(); i++) {
								JSONObject json = (JSONObject) ar.get(i);

								if (i == 0) {
									statename = json.getString("name") + ",";
									stateid = json.getString("location_id") + ",";
								} else {
									statename = statename + json.getString("name")+ ",";
									stateid = stateid + json.getString("location_id")+ ",";
								}
							}
						}
					}
					}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "JsonArray fail",Toast.LENGTH_SHORT).show();
				}
				
				// statename and stateid are emptied before each request, so a response with no
				// result leaves the state list empty.
				statearry = statename.split(",");
				state_id = stateid.split(",");
				ad_state = new ArrayAdapter<CharSequence>(
						getApplicationContext(), R.layout.spin, statearry);
				stat.setAdapter(ad_state);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		stat.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Reads the id for the selected state; loc_id1 is later sent as "state".
				loc_id1 = state_id[arg2].toString();

				Log.e("log_tag", "id"+ loc_id1);

				// Clears the city list before the new state's cities arrive.
				cty.setAdapter(null);

				List<NameValuePair> parameter1 = new ArrayList<NameValuePair>();
				parameter1.add(new BasicNameValuePair("sid", loc_id1));

				Parser p = new Parser();
				JSONObject jobj4 = p.getJSONFromUrl(
						"https://portal.example/aPPmob_lie/candidate/select.php?page=3",
						parameter1);

				try {
					String udata = jobj4.getString("udata");
					if (udata.equals("1")) {

						if(jobj4.has("result")){
						if (jobj4.optJSONObject("result")!=null) {
							JSONObject json = jobj4.getJSONObject("result");
								cityname = json.getString("name") + ",";
								cityid = json.getString("location_id") + ",";

						} else {
							JSONArray ar = jobj4.optJSONArray("result");
							for (int i = 0; i < ar.length(); i++) {
								JSONObject json = (JSONObject) ar.get(i);

								if (i == 0) {
									cityname = json.getString("name") + ",";
									cityid = json.getString("location_id")+ ",";
								} else {
									cityname = cityname + json.getString("name")+ ",";
									cityid = cityid + json.getString("location_id")+ ",";
								}
							}

						}
					}
						
						cityarry = cityname.split(",");
						city_id = cityid.split(",");
						ad_city = new ArrayAdapter<CharSequence>(getApplicationContext(),R.layout.spin, cityarry);
						cty.setAdapter(ad_city);
					} if (udata.equals("0")) {

						cityarry = new String[] {"Other"};
						city_id = new String[] {"0"};
						ad_city = new ArrayAdapter<CharSequence>(getApplicationContext(),R.layout.spin, cityarry);
						cty.setAdapter(ad_city);
					}
						
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "No Cities",Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		cty.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Only this listener sets loc_id2, which is sent as "city".
				loc_id2 = city_id[arg2].toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		String value = getIntent().getExtras().getString("edit");

		// Runs after ad_code and ad_cou are built, since edit() looks up positions in both.
		// Setting the country fires its listener, which reloads the state list; state and city are
		// not restored from the array.
		if (value.equals("edit")) {
			edit();
			edit = "e";
		}

		reg2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ConnectivityManager cm = (ConnectivityManager) CompRegister2.this.
						getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnected()) {

					address1 = addres1.getText().toString();
					address2 = addres2.getText().toString();
					pincode = pin.getText().toString();
					companyemail = email.getText().toString();
					curl = url.getText().toString();
					countrycode22 = countrycode1.getSelectedItem().toString();
					phonenum = phone.getText().toString();
					areacode = area.getText().toString();

					// The three spinners are not checked here; all seven text fields must be
					// filled.
					if (!address2.equals("") && !address1.equals("")
							&& !areacode.equals("")
							&& !pincode.equals("")
							&& !companyemail.equals("") && !curl.equals("")
							&& !phonenum.equals("")) {

						if (!companyemail.matches(emailPattern)) {
							Toast.makeText(getApplicationContext(),
									"Invalid Email", Toast.LENGTH_SHORT).show();
						}
						else {
							// Parts are joined with "-": addresses "12 Main St" and "Block B" give
							// "12 Main St-Block B", and a code "+1", area "80" and phone "5550100"
							// give "+1-80-5550100".
							address3=address1+"-"+address2;
							total_num=countrycode22+"-"+areacode+"-"+phonenum;
							new AttemptSecond().execute();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"All fields required", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
	}

	/**
	 * Expects "value" to hold at least nine entries: 0 and 1 address lines, 2 pin, 3 country code,
	 * 4 area, 5 phone, 6 email, 7 url, 8 country name.
	 */
	public void edit() {
		Bundle args = getIntent().getExtras();
		String[] value1 = args.getStringArray("value");

		reg2.setText("Update");

		addres1.setText(value1[0]);
		addres2.setText(value1[1]);
		pin.setText(value1[2]);
		phone.setText(value1[5]);
		area.setText(value1[4]);
		email.setText(value1[6]);
		url.setText(value1[7]);
		countrycode1.setSelection(ad_code.getPosition(value1[3]));
		countryarry.setSelection(ad_cou.getPosition(value1[8]));

	}

	/**
	 * Shows a non-cancelable dialog, posts the contact data, and returns a message or null for
	 * onPostExecute.
	 */
	class AttemptSecond extends AsyncTask<String, String, String> {

		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(CompRegister2.this);
			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String... params) {
			try {
				List<NameValuePair> parameter = new ArrayList<NameValuePair>();
				// The location ids are whatever the spinners last selected when the task runs.
				parameter.add(new BasicNameValuePair("brarotix_id", id));
				parameter.add(new BasicNameValuePair("brarotix_address",
						address3));
				parameter.add(new BasicNameValuePair("city", loc_id2));
				parameter.add(new BasicNameValuePair("state", loc_id1));
				parameter.add(new BasicNameValuePair("country", loc_id));
				parameter.add(new BasicNameValuePair("email",
						companyemail));
				parameter.add(new BasicNameValuePair("url", curl));
				parameter.add(new BasicNameValuePair("phone",
						total_num));

				parameter.add(new BasicNameValuePair("zip", pincode));
				parameter.add(new BasicNameValuePair("edit", edit));

				Parser p = new Parser();
				JSONObject jobj = p.getJSONFromUrl(
						"https://portal.example/aPPmob_lie/company/insert.php?pstep=2",
						parameter);

				// 1 opens CompRegister3 with the same id and "reg"; 3 opens CompanyProfile; any
				// other code returns null, so only the dialog closes.
				int udata = jobj.getInt("udata");

				if (udata == 1) {
					Intent comp = new Intent(CompRegister2.this,
							CompRegister3.class);
					comp.putExtra("id", id);
					comp.putExtra("edit", "reg");
					startActivity(comp);
				}

				if (udata == 3) {
					Intent comp = new Intent(CompRegister2.this,
							CompanyProfile.class);
					comp.putExtra("id", id);
					startActivity(comp);
				}

			} catch (Exception e) {
				// Any failure, including a missing "udata" key, ends as "Connection Lost".
				Log.e("log_tag", "Error parsing data " + e.toString());
				return  "Connection Lost";

			}
			return null;
		}

		protected void onPostExecute(String message) {
			
			pDialog.dismiss();
			if (message != null) {
				Toast.makeText(CompRegister2.this, message, Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	/**
	 * Both branches return false without calling the superclass, so every key, back included, is
	 * reported as not handled here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return false;
	}

}

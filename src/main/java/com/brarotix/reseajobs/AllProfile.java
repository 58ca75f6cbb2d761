/*
 * Shows a signed-in user's profile as collapsible sections and opens an editor screen for each
 * section. On creation it reads the user name from the launching intent and, when AppController
 * reports a connection, fetches the personal details in the background. Every other section is
 * fetched by its own AsyncTask the first time its header button is tapped, with one int flag per
 * section so the fetch runs only once. Each task shows the shared progress dialog, calls a get
 * method on a worker thread that posts the user name to a server page through Parser and stores
 * the parsed values in activity fields, then writes those fields into TextViews in onPostExecute.
 * Edit buttons start the matching fetch again and open an editor, passing the cached arrays, id
 * lists and counts as intent extras.
 */
package com.brarotix.reseajobs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotix.utils.AppController;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are the state shared between the get methods, which run in doInBackground on a
 * worker thread, and the onPostExecute methods and click listeners, which run on the main thread.
 * AsyncTask runs doInBackground before onPostExecute, so a task displays what its own get method
 * has just written.
 */
public class AllProfile extends Activity {
	final static private String TAG = "AllProfile";
	Bundle extras;
	/**
	 * Kept as a field so the No button's listener in onBackPressed can cancel the dialog. That
	 * dialog is assigned only after the listener has been created.
	 */
	AlertDialog alertDialog;

	/**
	 * Personal-section labels, looked up in onCreate and filled by AttemptPersonal.onPostExecute
	 * with a ": " prefix.
	 */
	TextView parsebirth, parsefirst, parsegender, parsemarital, parsesurname,
			parsemiddle, parseuser, parsepass;
	/**
	 * Header buttons show or hide a section's LinearLayout and start its first fetch. The edit
	 * buttons open an editor activity for that section.
	 */
	Button personal, contact, passport, seamanbook, courseDetails, seaexperi,
			editpersonal, editcon, editpass, editExpi, editaced, editcourse,
			editseaman, parseprofile, editpro, parsecertifi, editcertifi,
			peraced, parseavaility1, editavaility1, persecargo, editcargo;
	/**
	 * loginuser is set once in onCreate from the intent and sent as the "username" parameter by
	 * every request. It must be set before any task starts.
	 */
	String loginuser, id;
	/**
	 * Passport and visa values written by getPassport and read by AttemptPassport.onPostExecute.
	 */
	String nation, place, issue, usvisa, usissue, usexpiry, usissue1,
			usexpiry1, passport1, expiry;
	/**
	 * A single dialog field shared by all tasks. Each onPreExecute replaces it with a new dialog,
	 * and each onPostExecute dismisses whichever dialog it points to at that moment.
	 */
	ProgressDialog pDialog;

	/**
	 * Contact, personal and availability values written by the get methods or by AttemptPersonal
	 * and shown in labels. A value stays null until a response with udata "1" sets it.
	 */
	String address, pinCode, city, state, country, phoneno, mobileno,
			mobileno2, emailid, userid, password, firstname, middlename,
			surname, birth, gender, marital, vdate1, vdate2, vname1,
			other1, av_rank, av_from, av_till;
	/**
	 * Arrays handed to editor activities as intent extras. Each is built only when its response
	 * has udata equal to "1", so it stays null until such a response arrives.
	 */
	String[] udataarr, conarry, passpo, profile1, availity, cargo;
	String profile;
	String acacdata1 = "";
	/**
	 * Once-only fetch flags. A header button starts its fetch only while its flag is 0 and sets
	 * the flag to 1 straight away, so later taps only toggle the panel.
	 */
	int cstatus = 0, cstatus1 = 0, cstatus2 = 0, cstatus3 = 0, cstatus4 = 0,
			cstatus5 = 0, cstatus6 = 0, cstatus7 = 0, perstatus = 0;
	int perstatus1 = 0, perstatus2 = 0, perstatus3 = 0, perstatus4 = 0, perstatus5 = 0, perstatus6 = 0;
	/**
	 * ssc, hsc, degree, pre and other each start as "0". getAced appends education, board, year
	 * and percentage to them, each followed by a comma. For example, one SSC row with board X,
	 * year 2010 and percentage 80 turns ssc into "0SSC,X,2010,80,".
	 */
	String reg, course_value = "", ssc = "0", hsc = "0", degree = "0",
			pre = "0", other = "0";

	/**
	 * Comma-joined record ids built by getSeaman, getCerti and getSeaExp, each starting from "0".
	 * Two rows with ids 12 and 15 give "0,12,15". The editors receive this string as the "value"
	 * extra.
	 */
	String can_expid = "0";
	String can_expid1 = "0";
	String can_expid2 = "0";
	/**
	 * Row counts of the last parsed result arrays (cnt for seaman books, cnt1 for certificates,
	 * cnt2 for sea experience, cnt4 for academics). The first three are passed as "value1" next to
	 * the matching id list.
	 */
	int cnt1, cnt, cnt2, cnt4;
	/**
	 * HTML text built by getSeaman and getCerti and rendered with Html.fromHtml.
	 */
	String seamancdata = "";
	String certicdata = "";
	/**
	 * Academic columns, one entry plus a blank line per row, kept in server order so the four
	 * TextViews line up row by row.
	 */
	String cdata_edu = "", cdata_board = "", cdata_year = "", cdata_per = "";
	String cdata1 = "0";
	String coursevalue = "";
	String seaexpcdata = "";
	/**
	 * Cargo and experience columns joined with newlines, one entry per row, so the side-by-side
	 * TextViews line up.
	 */
	String ca_tank = "", ca_level = "", ca_date = "";
	String ex_rank = "", ex_year = "", ex_month = "", ex_day = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView, which is why
		// it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_all_profile);

		// View lookups have to follow setContentView. Before the layout is set, findViewById finds
		// nothing.
		parseuser = (TextView) findViewById(R.id.parseusername);
		parsefirst = (TextView) findViewById(R.id.parsefirst);
		parsemiddle = (TextView) findViewById(R.id.parsemiddle);
		parsesurname = (TextView) findViewById(R.id.parsurname);
		parsebirth = (TextView) findViewById(R.id.parsebirth);
		parsegender = (TextView) findViewById(R.id.parsegender);
		parsemarital = (TextView) findViewById(R.id.parsemarital);

		personal = (Button) findViewById(R.id.personal);
		contact = (Button) findViewById(R.id.contact);
		passport = (Button) findViewById(R.id.passportdetails);
		seamanbook = (Button) findViewById(R.id.parseBook);
		courseDetails = (Button) findViewById(R.id.courseDetails);
		seaexperi = (Button) findViewById(R.id.parseSeaexpe);

		editpersonal = (Button) findViewById(R.id.editpersonal);
		editcon = (Button) findViewById(R.id.editcontact);
		editpass = (Button) findViewById(R.id.editpassport);
		editExpi = (Button) findViewById(R.id.editExpi);
		editaced = (Button) findViewById(R.id.editacademic);
		editcourse = (Button) findViewById(R.id.editcourse);
		editseaman = (Button) findViewById(R.id.editseaman);

		parseprofile = (Button) findViewById(R.id.parseprofile);
		editpro = (Button) findViewById(R.id.pareditpro);
		parsecertifi = (Button) findViewById(R.id.parcertifi);
		editcertifi = (Button) findViewById(R.id.editcerti);
		peraced = (Button) findViewById(R.id.paracdemin);
		parseavaility1 = (Button) findViewById(R.id.parsavaility1);
		editavaility1 = (Button) findViewById(R.id.par_availity);
		persecargo = (Button) findViewById(R.id.parseCargo);
		editcargo = (Button) findViewById(R.id.editCargo);

		// Precondition: the launching intent carries extras with a "loginuser" string. getExtras
		// returns null when the intent has no extras, and the next line would then throw.
		extras = getIntent().getExtras();
		loginuser = extras.getString("loginuser");

		// Personal details are fetched only here, once per creation. The personal header button
		// never fetches again and only toggles its panel.
		if (AppController.isOnline(getApplicationContext())) {
			new AttemptPersonal().execute();
		} else {
			AppController.showAlert(AllProfile.this,
					getString(R.string.networkError_Message));
		}

		// An offline tap only shows a toast and leaves the panel as it is. Every listener below
		// repeats this connectivity check.
		personal.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				// getActiveNetworkInfo returns null when there is no active network, so the null
				// test has to come before isConnected.
				if (activeNetwork != null && activeNetwork.isConnected()) {

					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearpersonal);
					int visibility = linearLayout.getVisibility();
					// A VISIBLE panel collapses to GONE, and a panel that is GONE or INVISIBLE
					// becomes VISIBLE.
					if (visibility == View.VISIBLE) {
						linearLayout.setVisibility(android.view.View.GONE);
					} else {
						linearLayout.setVisibility(android.view.View.VISIBLE);
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		contact.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {

					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearContact);
					int visibility = linearLayout.getVisibility();
					// The contact fetch starts on the first expand only. The flag is set without
					// waiting for the result, so this button does not repeat the fetch even if the
					// first response lacked data. The contact edit button does run the fetch
					// again.
					if (cstatus == 0) {
						new AttemptContact().execute();
						cstatus = 1;
					}
					// visibility was read before the task started. The panel toggles at once, and
					// the task fills its labels later in onPostExecute.
					if (visibility == View.VISIBLE) {
						linearLayout.setVisibility(android.view.View.GONE);
					} else {
						linearLayout.setVisibility(android.view.View.VISIBLE);
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		passport.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {

					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearpassport);
					int visibility = linearLayout.getVisibility();
					// cstatus1 guards the passport fetch in the same once-only way.
					if (cstatus1 == 0) {
						new AttemptPassport().execute();
						cstatus1 = 1;
					}
					if (visibility == View.VISIBLE) {
						linearLayout.setVisibility(android.view.View.GONE);
					} else {
						linearLayout.setVisibility(android.view.View.VISIBLE);
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		seamanbook.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {

					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearBook);
					int visibility = linearLayout.getVisibility();
					// cstatus2 guards the seaman book fetch. Only this first fetch, or one started
					// from editseaman, sets cnt and can_expid.
					if (cstatus2 == 0) {
						new AttemptSeaman().execute();
						cstatus2 = 1;
					}
					if (visibility == View.VISIBLE) {
						linearLayout.setVisibility(android.view.View.GONE);
					} else {
						linearLayout.setVisibility(android.view.View.VISIBLE);
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		courseDetails.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {

					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearCourse);
					int visibility = linearLayout.getVisibility();
					// Course uses cstatus4; cstatus3 plays no part here.
					if (cstatus4 == 0) {
						new AttemptCourse().execute();
						cstatus4 = 1;
					}
					if (visibility == View.VISIBLE) {
						linearLayout.setVisibility(android.view.View.GONE);
					} else {
						linearLayout.setVisibility(android.view.View.VISIBLE);
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		seaexperi.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {
					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearExpi);
					int visibility = linearLayout.getVisibility();
					// Sea experience is guarded by perstatus, not by a cstatus flag.
					if (perstatus == 0) {
						new AttemptSeaExp().execute();
						perstatus = 1;
					}
					if (visibility == View.VISIBLE) {
						linearLayout.setVisibility(android.view.View.GONE);
					} else {
						linearLayout.setVisibility(android.view.View.VISIBLE);
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		parseprofile.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {

					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lineprofile);
					int visibility = linearLayout.getVisibility();
					// perstatus1 guards the profile fetch, which fills the five experience
					// columns.
					if (perstatus1 == 0) {
						new AttemptProfile().execute();
						perstatus1 = 1;
					}
					if (visibility == View.VISIBLE) {
						linearLayout.setVisibility(android.view.View.GONE);
					} else {
						linearLayout.setVisibility(android.view.View.VISIBLE);
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		parsecertifi.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {

					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linceti);
					int visibility = linearLayout.getVisibility();
					// perstatus3 guards the certificate fetch.
					if (perstatus3 == 0) {
						new AttemptCerti().execute();
						perstatus3 = 1;
					}
					if (visibility == View.VISIBLE) {
						linearLayout.setVisibility(android.view.View.GONE);
					} else {
						linearLayout.setVisibility(android.view.View.VISIBLE);
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		peraced.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {

					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linaced);
					int visibility = linearLayout.getVisibility();
					// perstatus4 is also checked by the academic edit button. Whichever of the two
					// is tapped first runs AttemptAcad, and it never runs again for this activity
					// instance.
					if (perstatus4 == 0) {
						new AttemptAcad().execute();
						perstatus4 = 1;
					}
					if (visibility == View.VISIBLE) {
						linearLayout.setVisibility(android.view.View.GONE);
					} else {
						linearLayout.setVisibility(android.view.View.VISIBLE);
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		parseavaility1.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {

					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lineavaility1);
					int visibility = linearLayout.getVisibility();
					// perstatus5 guards the availability fetch.
					if (perstatus5 == 0) {
						new AttemptAvailality().execute();
						perstatus5 = 1;
					}
					if (visibility == View.VISIBLE) {
						linearLayout.setVisibility(android.view.View.GONE);
					} else {
						linearLayout.setVisibility(android.view.View.VISIBLE);
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		persecargo.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {

					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearCargo);
					int visibility = linearLayout.getVisibility();
					// perstatus6 guards the cargo fetch.
					if (perstatus6 == 0) {
						new AttemptCargo().execute();
						perstatus6 = 1;
					}
					if (visibility == View.VISIBLE) {
						linearLayout.setVisibility(android.view.View.GONE);
					} else {
						linearLayout.setVisibility(android.view.View.VISIBLE);
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		editpersonal.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {

					// udataarr is null until AttemptPersonal has succeeded. Register receives it
					// under "personal", together with the "edit" flag and the user name.
					Intent in = new Intent(AllProfile.this, Register.class);
					in.putExtra("edit", "edit");
					in.putExtra("username", loginuser);
					in.putExtra("personal", udataarr);
					startActivity(in);

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		editcon.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {
					// The fetch is started but not awaited. The extras below read conarry now, so
					// Contact gets the array from the last fetch that has finished, not from this
					// one.
					new AttemptContact().execute();
					Intent in = new Intent(AllProfile.this, Contact.class);
					in.putExtra("edit", "edit");
					in.putExtra("username", loginuser);
					in.putExtra("personal", conarry);
					startActivity(in);

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		editpass.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {
					// As with contact, passpo is read before this new fetch finishes. Its nine
					// slots follow the order set in getPassport.
					new AttemptPassport().execute();
					Intent in = new Intent(AllProfile.this, Register1.class);
					in.putExtra("edit", "edit");
					in.putExtra("username", loginuser);
					in.putExtra("personal", passpo);
					startActivity(in);

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		editExpi.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {
					// Expire receives the row count and comma id list from the last completed
					// getSeaExp, under "value1" and "value".
					new AttemptSeaExp().execute();
					Intent in = new Intent(AllProfile.this, Expire.class);
					in.putExtra("value1", cnt2);
					in.putExtra("value", can_expid2);
					in.putExtra("username", loginuser);
					startActivity(in);

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		editseaman.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {

					// EditSeaman receives cnt and can_expid as they stand now, while the fetch
					// just started is still running.
					new AttemptSeaman().execute();

					Intent in = new Intent(AllProfile.this, EditSeaman.class);
					in.putExtra("value1", cnt);
					in.putExtra("value", can_expid);
					in.putExtra("username", loginuser);
					startActivity(in);
				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		editpro.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {
					// profile1 holds the raw comma lists and the profile text, taken from the last
					// completed getProfile.
					new AttemptProfile().execute();
					Intent in = new Intent(AllProfile.this, Register6.class);
					in.putExtra("edit", "edit");
					in.putExtra("profile", profile1);
					in.putExtra("username", loginuser);
					startActivity(in);

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		editcertifi.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {

					// CertifiEd receives cnt1 and can_expid1 from the last completed getCerti.
					new AttemptCerti().execute();

					Intent in = new Intent(AllProfile.this, CertifiEd.class);
					in.putExtra("value1", cnt1);
					in.putExtra("value", can_expid1);
					in.putExtra("username", loginuser);
					startActivity(in);

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		editaced.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {
					// Unlike the other edit buttons, this one respects the once-only flag it
					// shares with the academic header. The five category strings below are read
					// immediately, so if the first fetch is still running they may still be "0".
					if (perstatus4 == 0) {
						new AttemptAcad().execute();
						perstatus4 = 1;
					}
					Intent in = new Intent(AllProfile.this, AcadmicEdit.class);
					in.putExtra("ssc", ssc);
					in.putExtra("hsc", hsc);
					in.putExtra("degree", degree);
					in.putExtra("pre", pre);
					in.putExtra("other", other);
					in.putExtra("loginuser", loginuser);

					startActivity(in);

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		editcargo.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {
					// EditCargo receives the raw tank, level and end-date strings under "cargo".
					new AttemptCargo().execute();
					Intent in = new Intent(AllProfile.this, EditCargo.class);
					in.putExtra("cargo", cargo);
					in.putExtra("loginuser", loginuser);
					Log.e("log_tag", "" + loginuser);
					Log.e("log_tag", "" + cargo);
					startActivity(in);

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		editcourse.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {
					// course_value is the raw comma-separated course list from the last completed
					// getCourse, not the bulleted HTML.
					new AttemptCourse().execute();
					Intent in = new Intent(AllProfile.this, CourseEdit.class);
					in.putExtra("course", course_value);
					in.putExtra("username", loginuser);
					startActivity(in);

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		editavaility1.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

				if (activeNetwork != null && activeNetwork.isConnected()) {
					// Availability is passed as a three-slot array: rank, from, till.
					new AttemptAvailality().execute();
					Intent in = new Intent(AllProfile.this, Availity.class);
					in.putExtra("edit", "edit");
					in.putExtra("username", loginuser);
					in.putExtra("avail", availity);
					startActivity(in);

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Runs on the worker thread inside AttemptContact. It posts the user name to the same page the
	 * personal fetch uses. Only when udata is "1" does it overwrite the contact fields and rebuild
	 * conarry; any other udata leaves the fields and the array unchanged.
	 */
	public void getContact() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", loginuser));

		Parser jsonParser1 = new Parser();
		String registerURL = "https://crewportal.example/aPPmob_lie/candidate/select.php?page=9";
		JSONObject json = jsonParser1.getJSONFromUrl(registerURL, params);

		try {
			String udata = json.getString("udata");

			if (udata.equals("1")) {

				address = json.getString("brarotix_address");

				pinCode = json.getString("brarotix_zipcode");
				city = json.getString("city");
				state = json.getString("state");
				country = json.getString("country");
				phoneno = json.getString("brarotix_phone");
				mobileno = json.getString("brarotix_mobile");
				mobileno2 = json.getString("brarotix_mobile2");
				emailid = json.getString("brarotix_email");
				// Slot order for the Contact editor: address, country, state, city, pin, phone,
				// mobile, mobile2, email. This differs from the order in which the labels are
				// filled.
				conarry = new String[] { address, country, state, city,
						pinCode, phoneno, mobileno, mobileno2, emailid };
			}
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}
	}

	/**
	 * Fetches passport and visa details for AttemptPassport and builds passpo, the nine-slot array
	 * given to Register1.
	 */
	public void getPassport() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", loginuser));

		Parser jsonParser1 = new Parser();
		String registerURL = "https://crewportal.example/aPPmob_lie/candidate/select.php?page=10";
		JSONObject json = jsonParser1.getJSONFromUrl(registerURL, params);

		// Everything is reset to empty strings before the response is checked. A negative or
		// unparsable response therefore leaves blank labels instead of values from an earlier
		// fetch. passpo itself is not reset.
		nation = ""; passport1 = ""; place = ""; issue = ""; expiry = ""; usvisa = "";
		other1 = ""; usissue = ""; usexpiry = ""; usissue1 = ""; usexpiry1 = "";
		try {
			String udata = json.getString("udata");

			if (udata.equals("1")) {
				nation = json.getString("brarotix_nationality");
				passport1 = json.getString("brarotix_passport_no");
				place = json.getString("brarotix_authority");
				issue = json.getString("brarotix_issue_date");
				expiry = json.getString("brarotix_expiry_date");
				usvisa = json.getString("brarotix_us_visa_status");
				other1 = json.getString("brarotix_other_visa");
				usissue = json.getString("brarotix_us_issue_date");
				usexpiry = json.getString("brarotix_us_expiry_date");
				usissue1 = json.getString("brarotix_other_visa_issue_date");
				usexpiry1 = json.getString("brarotix_other_visa_expiry_date");

				// A usvisa of exactly "No" puts usissue1 and usexpiry1 in the last two slots. Any
				// other value, including "Yes" or an empty string, puts usissue and usexpiry
				// there, so the editor always gets one issue/expiry pair.
				if (usvisa.equals("No")) {

					passpo = new String[] { nation, passport1, place,
							issue, expiry, usvisa, other1, usissue1,
							usexpiry1 };
				} else {
					passpo = new String[] { nation, passport1, place,
							issue, expiry, usvisa, other1, usissue,
							usexpiry };
				}
			}
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}
	}

	/**
	 * Fetches the seaman book records and renders them as numbered HTML blocks in seamancdata. It
	 * also collects their ids in can_expid and the count in cnt for EditSeaman.
	 */
	public void getSeaman() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", loginuser));

		Parser jsonParser1 = new Parser();
		String registerURL = "https://crewportal.example/aPPmob_lie/candidate/select.php?page=11";
		JSONObject json = jsonParser1.getJSONFromUrl(registerURL, params);

		try {
			String udata = json.getString("udata");

			if (udata.equals("1")) {

				JSONArray menuitemArray = json.getJSONArray("result");
				// The count is taken from the array before the loop, so it matches the number of
				// blocks the loop builds when no row fails.
				cnt = menuitemArray.length();
				// The outputs are cleared only after the response is accepted, so a negative
				// response keeps the previous text and ids.
				seamancdata = ""; can_expid = "0";

				for (int z = 0; z < menuitemArray.length(); z++) {

					// Headings are numbered from 1: the first row gets "Seaman Book Details : 1".
					seamancdata += "<u><b>Seaman Book Details : "
							+ (z + 1)
							+ "</b></u>"
							+ "<br /><br />";
					JSONObject detailobj = (JSONObject) menuitemArray
							.get(z);

					seamancdata += "Issuing Authority\t\t: "
							+ detailobj.getString("brarotix_sb_issue_authority")
							+ "<br />";

					seamancdata += "Seaman Book No.\t: "
							+ detailobj.getString("brarotix_sb_number")
							+ "<br />";
					seamancdata += "Expiry Date\t\t\t\t: "
							+ detailobj.getString("brarotix_sb_expiry_date")
							+ "<br /><br />";

					// Ids are appended in row order after the leading "0". Rows with ids 7 and 9
					// give "0,7,9".
					can_expid += ","
							+ detailobj.getString("brarotix_id");
				}
				Log.e("Log_tag1", "Error" + can_expid + "lenth" + cnt);
			}
		} catch (Exception e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}
	}

	/**
	 * Fetches the course list, which arrives as a single comma-separated string. It builds one
	 * HTML bullet line per entry in coursevalue and keeps the raw string in course_value for
	 * CourseEdit.
	 */
	public void getCourse() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", loginuser));

		Parser jsonParser1 = new Parser();
		String registerURL = "https://crewportal.example/aPPmob_lie/candidate/select.php?page=14";
		JSONObject json = jsonParser1.getJSONFromUrl(registerURL, params);

		try {
			String udata = json.getString("udata");

			if (udata.equals("1")) {

				String course = json.getString("result");

				// split without a limit drops trailing empty pieces, so "A,B," yields two bullets.
				// An empty result still yields one piece, which becomes a bullet with no text.
				String[] courseArray = course.split(",");
				coursevalue = "";

				for (int z = 0; z < courseArray.length; z++) {
					coursevalue += "<b>&#8226</b>  " + courseArray[z]
							+ "<br /><br />";

				}

				// course_value changes only when udata is "1", so it keeps its earlier value
				// (initially "") otherwise.
				course_value = course;
			}
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}
	}

	/**
	 * Fetches the sea experience rows from a different server script than the other sections. It
	 * builds numbered HTML blocks in seaexpcdata, with the ids in can_expid2 and the count in cnt2
	 * for Expire.
	 */
	public void getSeaExp() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", loginuser));

		Parser jsonParser1 = new Parser();
		String registerURL = "https://crewportal.example/aPPmob_lie/candidate/selectiphone.php?page=15";
		JSONObject json = jsonParser1.getJSONFromUrl(registerURL, params);

		try {
			String udata = json.getString("udata");

			if (udata.equals("1")) {

				JSONArray menuitemArray = json.getJSONArray("result");
				Log.e("Log_tag", "Error" + cnt2);
				cnt2 = menuitemArray.length();
				seaexpcdata = ""; can_expid2 = "0";

				for (int z = 0; z < menuitemArray.length(); z++) {

					seaexpcdata += "<u><b>Sea Experience : " + (z + 1)
							+ "</b></u>" + "<br /><br />";
					JSONObject detailobj = (JSONObject) menuitemArray
							.get(z);

					seaexpcdata += "Rank\t\t\t\t\t\t: "
							+ detailobj.getString("rank") + "<br />";

					seaexpcdata += "Company\t\t\t\t: "
							+ detailobj.getString("company") + "<br />";

					// org.json's getString returns a JSON null as the text "null", so that text is
					// what this check tests. It then shows NA instead of the word null. Only ship
					// and engine get this treatment.
					if (detailobj.getString("ship").equals("null")) {
						seaexpcdata += "Type Of Ship\t\t\t: NA<br />";
					} else {
						seaexpcdata += "Type Of Ship\t\t\t: "
								+ detailobj.getString("ship") + "<br />";
					}

					seaexpcdata += "Tonnage\t\t\t\t\t: "
							+ detailobj.getString("tonnage") + "<br />";

					if (detailobj.getString("engine").equals("null")) {
						seaexpcdata += "Main Engine  \t\t\t: NA<br />";
					} else {
						seaexpcdata += "Main Engine  \t\t\t: "
								+ detailobj.getString("engine") + "<br />";
					}

					seaexpcdata += "Engine(BHP)  \t\t\t: "
							+ detailobj.getString("bhp") + "<br />";

					seaexpcdata += "Sign On Date\t\t\t: "
							+ detailobj.getString("joindate") + "<br />";

					seaexpcdata += "Sign Off Date\t\t\t: "
							+ detailobj.getString("leavedate") + "<br /><br />";

					// Ids are joined in the same order as the rendered blocks, so position n in
					// the list matches block n.
					can_expid2 += ","
							+ detailobj.getString("brarotix_id");
				}
				Log.e("Log_tag1", "Error" + can_expid2 + cnt2);
			}
		} catch (Exception e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}
	}

	/**
	 * Fetches total experience as parallel comma lists (rank, years, months, days) plus a profile
	 * text. It splits the lists into newline columns for the labels and keeps the raw strings in
	 * profile1 for Register6.
	 */
	public void getProfile() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", loginuser));

		Parser jsonParser1 = new Parser();
		String registerURL = "https://crewportal.example/aPPmob_lie/candidate/select.php?page=16";
		JSONObject json = jsonParser1.getJSONFromUrl(registerURL, params);

		try {
			String udata = json.getString("udata");
			if (udata.equals("1")) {
				String rank = json.getString("brarotix_texp_rank");
				String year = json.getString("brarotix_texp_y");
				String month = json.getString("brarotix_texp_m");
				String day = json.getString("brarotix_texp_d");
				profile = json.getString("profile");

				// rank is split without a limit, so trailing empty ranks are dropped and the loop
				// runs over the ranks that remain. year, month and day keep every field (limit -1)
				// and are indexed by rank position.
				String[] rankarray = rank.split(",");
				String[] yeararray = year.split(",", -1);
				String[] montharray = month.split(",", -1);
				String[] dayarray = day.split(",", -1);
				ex_rank = ""; ex_year = ""; ex_month = ""; ex_day = "";

				// Example: rank "Master,Chief", year "3,2", month "1,0", day "5,10" give ex_rank
				// "Master\nChief\n", ex_year "3\n2\n", ex_month "1\n0\n" and ex_day "5\n10\n".
				for (int v = 0; v < rankarray.length; v++) {
					ex_rank += rankarray[v] + "\n";
					ex_year += yeararray[v] + "\n";
					ex_month += montharray[v] + "\n";
					ex_day += dayarray[v] + "\n";
				}
				Log.e("log_tag", "Error" + rank + year + month + day
						+ profile);
				// profile1 holds the unsplit strings in the order rank, year, month, day, profile.
				profile1 = new String[] { rank, year, month, day, profile };
			}
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}
	}

	/**
	 * Fetches certificate rows. The certificate types arrive as a separate comma list and are
	 * matched to result rows by position. It builds numbered HTML in certicdata, with the ids in
	 * can_expid1 and the count in cnt1.
	 */
	public void getCerti() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", loginuser));

		Parser jsonParser1 = new Parser();
		String registerURL = "https://crewportal.example/aPPmob_lie/candidate/select.php?page=12";
		JSONObject json = jsonParser1.getJSONFromUrl(registerURL, params);

		try {
			String udata = json.getString("udata");

			if (udata.equals("1")) {
				String certie = json.getString("certificate");
				// The -1 limit keeps empty entries, so a row with no type keeps its position
				// instead of shifting later types onto earlier rows. For example, ",STCW" gives
				// row 1 NA and row 2 STCW.
				String[] certiv = certie.split(",", -1);
				JSONArray menuitemArray = json.getJSONArray("result");
				cnt1 = menuitemArray.length();
				certicdata = ""; can_expid1 = "0";

				for (int z = 0; z < menuitemArray.length(); z++) {

					certicdata += "<u><b>Certificate Details : " + (z + 1)
							+ "</b></u>" + "<br /><br />";
					JSONObject detailobj = (JSONObject) menuitemArray
							.get(z);

					// The type list needs at least as many entries as there are result rows. A
					// shorter list throws an index exception, which the catch below logs, leaving
					// certicdata with only the rows built so far.
					if (certiv[z].equals("")) {
						certicdata += "Certificate Type\t\t: NA<br />";
					} else {
						certicdata += "Certificate Type\t\t: "
								+ certiv[z] + "<br />";
					}

					certicdata += "Certification No.\t\t: "
							+ detailobj.getString("brarotix_cert_number")
							+ "<br />";

					// Unlike in getSeaExp, a missing authority is detected here as an empty
					// string, not as the text "null".
					if (detailobj.getString("brarotix_cert_issue_authority")
							.equals("")) {

						certicdata += "Issuing Authority\t\t: NA<br />";
					} else {
						certicdata += "Issuing Authority\t\t: "
								+ detailobj.getString("brarotix_cert_issue_authority")
								+ "<br />";
					}

					certicdata += "Issue Date\t\t\t\t: "
							+ detailobj.getString("brarotix_cert_issue_date")
							+ "<br />";
					certicdata += "Expiry Date\t\t\t\t: "
							+ detailobj.getString("brarotix_cert_expiry_date")
							+ "<br />";
					certicdata += "Indos No.\t\t\t\t: "
							+ detailobj.getString("brarotix_indosno") + "<br /><br />";

					can_expid1 += ","
							+ detailobj.getString("brarotix_id");
				}
				Log.e("Log_tag1", "Error" + can_expid1 + "cnt" + cnt1);
			}
		} catch (Exception e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}
	}

	/**
	 * Fetches academic rows for AttemptAcad. It appends each row to the four display columns and,
	 * by education label, to one of the five category strings sent to AcadmicEdit. These outputs
	 * are not cleared first; perstatus4 keeps AttemptAcad to one run per instance, so they build
	 * on their initial values.
	 */
	public void getAced() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", loginuser));

		Parser jsonParser1 = new Parser();
		String registerURL = "https://crewportal.example/aPPmob_lie/candidate/selectandroid.php?page=13";
		JSONObject json = jsonParser1.getJSONFromUrl(registerURL, params);

		try {
			String udata = json.getString("udata");

			if (udata.equals("1")) {

				JSONArray menuitemArray = json.getJSONArray("result");
				// cnt4 is only logged here; no editor extra carries it.
				cnt4 = menuitemArray.length();

				Log.e("Log_tag", "ErrorAcadmic" + cnt4);

				for (int z = 0; z < menuitemArray.length(); z++) {

					JSONObject detailobj = (JSONObject) menuitemArray
							.get(z);

					cdata_edu = cdata_edu
							+ detailobj.getString("brarotix_education")
							+ "\n\n";

					cdata_board = cdata_board
							+ detailobj.getString("brarotix_board")
							+ "\n\n";

					cdata_year = cdata_year
							+ detailobj.getString("brarotix_year") + "\n\n";

					cdata_per = cdata_per
							+ detailobj.getString("brarotix_percentage")
							+ "\n\n";

					Log.e("log_tag", "cdata  " + cdata_edu);
					cdata1 = detailobj.getString("brarotix_education");
					Log.e("log_tag", "1" + cdata1);

					// The switch on the String is exact and case-sensitive. A row whose education
					// is not one of the five labels still appears in the display columns but goes
					// into no category string.
					switch (cdata1) {
					case "SSC":
						ssc += detailobj.getString("brarotix_education") + ",";
						ssc += detailobj.getString("brarotix_board") + ",";
						ssc += detailobj.getString("brarotix_year") + ",";
						ssc += detailobj.getString("brarotix_percentage") + ",";
						Log.e("log_tag", "ssc " + ssc);
						break;
					case "HSC":
						hsc += detailobj.getString("brarotix_education") + ",";
						hsc += detailobj.getString("brarotix_board") + ",";
						hsc += detailobj.getString("brarotix_year") + ",";
						hsc += detailobj.getString("brarotix_percentage") + ",";
						Log.e("log_tag", "hsc  " + hsc);
						break;

					case "DEGREE":
						degree += detailobj.getString("brarotix_education")
								+ ",";
						degree += detailobj.getString("brarotix_board") + ",";
						degree += detailobj.getString("brarotix_year") + ",";
						degree += detailobj.getString("brarotix_percentage")
								+ ",";
						Log.e("log_tag", "degree  " + degree);
						break;

					case "PRE SEA TRAINING":
						pre += detailobj.getString("brarotix_education")
								+ ",";
						pre += detailobj.getString("brarotix_board") + ",";
						pre += detailobj.getString("brarotix_year") + ",";
						pre += detailobj.getString("brarotix_percentage")
								+ ",";
						Log.e("log_tag", "pre  " + pre);
						break;

					case "OTHER":
						other += detailobj.getString("brarotix_education")
								+ ",";
						other += detailobj.getString("brarotix_board") + ",";
						other += detailobj.getString("brarotix_year") + ",";
						other += detailobj.getString("brarotix_percentage")
								+ ",";
						Log.e("log_tag", "other  " + other);
					}

				}
			}
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}
	}

	/**
	 * Fetches the availability rank and date range into fields and into availity, the three-slot
	 * array given to Availity.
	 */
	public void getAvaility() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", loginuser));

		Log.d("UserID is", loginuser);

		Parser jsonParser1 = new Parser();
		String registerURL = "https://crewportal.example/aPPmob_lie/candidate/select.php?page=17";
		JSONObject json = jsonParser1.getJSONFromUrl(registerURL, params);

		try {
			String udata = json.getString("udata");

			if (udata.equals("1")) {

				av_rank = json.getString("rank");
				av_from = json.getString("from");
				av_till = json.getString("till");
				availity = new String[] { av_rank, av_from, av_till };
			}
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}
	}

	/**
	 * Fetches cargo experience as three parallel comma lists (tank, level, end date). It builds
	 * aligned newline columns for the labels and keeps the raw strings in cargo for EditCargo.
	 */
	public void getCargo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", loginuser));

		Parser jsonParser1 = new Parser();
		String registerURL = "https://crewportal.example/aPPmob_lie/candidate/select.php?page=18";
		JSONObject json = jsonParser1.getJSONFromUrl(registerURL, params);

		try {
			String udata = json.getString("udata");

			if (udata.equals("1")) {

				String tank = json.getString("brarotix_tank");

				String level = json.getString("brarotix_level");

				String enddata = json.getString("brarotix_end_date");

				// tank is split without a limit, so trailing empty tanks are dropped. level and
				// end date keep every field and are indexed by tank position.
				String[] tankarray = tank.split(",");

				String[] levelarray = level.split(",", -1);

				String[] enddataarray = enddata.split(",", -1);
				ca_tank = ""; ca_level = ""; ca_date = "";

				for (int a = 0; a < tankarray.length; a++) {

					// An empty tank skips its level and date too, which keeps the three columns
					// aligned. For example, tank "A,,B" and level "1,2,3" give ca_tank
					// "A\n\nB\n\n" and ca_level "1\n\n3\n\n".
					if (!tankarray[a].equals("")) {
						ca_tank += tankarray[a] + "\n\n";
						ca_level += levelarray[a] + "\n\n";
						ca_date += enddataarray[a] + "\n\n";
					}

				}

				Log.e("log_tag", " Error aa" + tank + " level aa " + level
						+ " date aa" + enddata);

				cargo = new String[] { tank, level, enddata };
			}
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}
	}

	/**
	 * Loads the personal section once at startup. Unlike the other tasks, it does its own request
	 * inline and reports three outcomes through its result string.
	 */
	class AttemptPersonal extends AsyncTask<String, String, String> {
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AllProfile.this);
			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Returns "1" when udata is "1", null for any other udata, and "Connection Lost" if
		 * anything throws, including a failed parse.
		 */
		@Override
		protected String doInBackground(String... args) {

			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				params.add(new BasicNameValuePair("username", loginuser));

				Parser jsonParser1 = new Parser();
				String registerURL = "https://crewportal.example/aPPmob_lie/candidate/select.php?page=9";
				JSONObject json = jsonParser1
						.getJSONFromUrl(registerURL, params);
				String udata = json.getString("udata");
				Log.e("Log_Tag att", udata);
				if (udata.equals("1")) {

					userid = json.getString("brarotix_user");
					// password is set to a fixed string here and is not read from the response.
					password = "Pass@123";
					firstname = json.getString("brarotix_first_name");
					middlename = json.getString("brarotix_middle_name");
					surname = json.getString("brarotix_last_name");
					birth = json.getString("brarotix_dob");
					gender = json.getString("brarotix_gender");
					marital = json.getString("brarotix_mstatus");
					vdate1 = json.getString("vdate1");
					vdate2 = json.getString("vdate2");
					vname1 = json.getString("vname");

					// Slot order for Register: user, password, first, middle, last, dob, gender,
					// marital status, vdate1, vdate2, vname.
					udataarr = new String[] { userid, password, firstname,
							middlename, surname, birth, gender, marital,
							vdate1, vdate2, vname1 };

					return "1";
				}
				return null;
			} catch (Exception e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
				return "Connection Lost";
			}
		}

		/**
		 * Runs on the main thread after doInBackground and dismisses the shared dialog in every
		 * case.
		 */
		protected void onPostExecute(String result) {

			pDialog.dismiss();
			// "1".equals(result) is used so that a null result simply skips this block.
			if ("1".equals(result)) {

				parseuser.setText(": " + userid);
				parsefirst.setText(": " + firstname);
				parsemiddle.setText(": " + middlename);
				parsesurname.setText(": " + surname);
				parsebirth.setText(": " + birth);
				parsegender.setText(": " + gender);
				parsemarital.setText(": " + marital);

			}
			// Only the exception path shows a toast. A null result shows nothing, and the labels
			// keep their layout text.
			if ("Connection Lost".equals(result)) {
				Toast.makeText(AllProfile.this, result, Toast.LENGTH_LONG)
						.show();

			}

		}

	}

	/**
	 * Loads the contact section through getContact. doInBackground always returns "1", so the
	 * labels are refreshed even when no contact data arrived.
	 */
	class AttemptContact extends AsyncTask<String, String, String> {
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AllProfile.this);
			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			getContact();
			return "1";
		}

		protected void onPostExecute(String result) {

			pDialog.dismiss();
			// When getContact set nothing, the fields are still null and string concatenation
			// shows ": null" in each label.
			if (result.equals("1")) {

				parseparsecontact();

			}

		}

		/**
		 * Looks the contact TextViews up on every call instead of caching them, then writes each
		 * field with a ": " prefix.
		 */
		public void parseparsecontact() {

			TextView parseadd = (TextView) findViewById(R.id.ParseAddress);
			TextView parsepin = (TextView) findViewById(R.id.parsePin);
			TextView parsecit = (TextView) findViewById(R.id.parseCity);
			TextView parsestat = (TextView) findViewById(R.id.parseState);
			TextView parsecoun = (TextView) findViewById(R.id.parseCountry);
			TextView parsephone = (TextView) findViewById(R.id.parsePhone);
			TextView parsemobile = (TextView) findViewById(R.id.parseMobile);
			TextView parsemobile2 = (TextView) findViewById(R.id.parseMobile2);
			TextView parseemail = (TextView) findViewById(R.id.parseEmail);

			parseadd.setText(": " + address);
			parsepin.setText(": " + pinCode);
			parsecit.setText(": " + city);
			parsestat.setText(": " + state);
			parsecoun.setText(": " + country);
			parsephone.setText(": " + phoneno);
			parsemobile.setText(": " + mobileno);
			parsemobile2.setText(": " + mobileno2);
			parseemail.setText(": " + emailid);

		}

	}

	/**
	 * Loads the passport section through getPassport and shows the nine values. Which visa fields
	 * are shown depends on usvisa.
	 */
	class AttemptPassport extends AsyncTask<String, String, String> {
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AllProfile.this);
			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			getPassport();
			return "1";
		}

		protected void onPostExecute(String result) {

			pDialog.dismiss();
			if (result.equals("1")) {

				TextView parsepas = (TextView) findViewById(R.id.ParseNation);
				TextView card = (TextView) findViewById(R.id.parsePassport);
				TextView parsepla = (TextView) findViewById(R.id.parsePlace);
				TextView parseiss = (TextView) findViewById(R.id.parseIssue);
				TextView parseexp = (TextView) findViewById(R.id.parseExpiry);
				TextView parseus = (TextView) findViewById(R.id.parseUsvisa);
				TextView parsethi = (TextView) findViewById(R.id.parseOther);
				TextView parusing = (TextView) findViewById(R.id.usissuedate);
				TextView parsats = (TextView) findViewById(R.id.parseUsexcpiry);

				parsepas.setText(": " + nation);
				card.setText(": " + passport1);
				parsepla.setText(": " + place);
				parseiss.setText(": " + issue);
				parseexp.setText(": " + expiry);
				parseus.setText(": " + usvisa);

				// usvisa "Yes" shows NA for the other visa, and any other value shows other1. The
				// next test uses "No" instead, so a value that is neither shows other1 together
				// with the US dates.
				if (usvisa.equals("Yes")) {
					parsethi.setText(": " + "NA");
				} else {
					parsethi.setText((": " + other1));
				}
				if (usvisa.equals("No")) {
					parusing.setText(": " + usissue1);
					parsats.setText(": " + usexpiry1);
				} else {
					parusing.setText(": " + usissue);
					parsats.setText(": " + usexpiry);
				}

			}

		}

	}

	/**
	 * Loads the seaman book section through getSeaman and renders seamancdata as HTML in a single
	 * TextView.
	 */
	class AttemptSeaman extends AsyncTask<String, String, String> {
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AllProfile.this);
			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			getSeaman();
			return "1";
		}

		protected void onPostExecute(String result) {
			pDialog.dismiss();
			if (result.equals("1")) {
				TextView seaman = (TextView) findViewById(R.id.parseseaman1);
				seaman.setText(Html.fromHtml(seamancdata));

			}

		}

	}

	/**
	 * Loads the course section through getCourse and renders the bulleted HTML in list2.
	 */
	class AttemptCourse extends AsyncTask<String, String, String> {
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AllProfile.this);
			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			getCourse();
			return "1";
		}

		protected void onPostExecute(String result) {
			pDialog.dismiss();
			if (result.equals("1")) {

				TextView parscourse = (TextView) findViewById(R.id.list2);
				parscourse.setText(Html.fromHtml(coursevalue));

			}
		}
	}

	// Sea Expriance

	class AttemptSeaExp extends AsyncTask<String, String, String> {
		/**
		 * Loads the sea experience section through getSeaExp and renders seaexpcdata as HTML.
		 */
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AllProfile.this);

			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			getSeaExp();
			return "1";
		}

		protected void onPostExecute(String result) {
			pDialog.dismiss();
			if (result.equals("1")) {
				TextView seaexp = (TextView) findViewById(R.id.seaexp);
				seaexp.setText(Html.fromHtml(seaexpcdata));

			}

		}

	}

	// Profile

	class AttemptProfile extends AsyncTask<String, String, String> {
		/**
		 * Loads the total-experience section through getProfile and fills five side-by-side
		 * TextViews with the newline columns and the profile text.
		 */
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AllProfile.this);

			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			getProfile();
			return "1";
		}

		protected void onPostExecute(String result) {
			pDialog.dismiss();
			if (result.equals("1")) {
				TextView exprank = (TextView) findViewById(R.id.paeditpro1);
				TextView expyear = (TextView) findViewById(R.id.paeditpro2);
				TextView expmouth = (TextView) findViewById(R.id.paeditpro3);
				TextView expday = (TextView) findViewById(R.id.paeditpro4);
				TextView proid = (TextView) findViewById(R.id.paeditpro5);

				exprank.setText(ex_rank);
				expyear.setText(ex_year);
				expmouth.setText(ex_month);
				expday.setText(ex_day);
				// The "" prefix turns a null profile into the text "null" instead of passing null
				// to setText.
				proid.setText("" + profile);

			}

		}

	}

	// Certificate

	class AttemptCerti extends AsyncTask<String, String, String> {
		/**
		 * Loads the certificate section through getCerti and renders certicdata as HTML.
		 */
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AllProfile.this);
			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			getCerti();
			return "1";
		}

		protected void onPostExecute(String result) {
			pDialog.dismiss();
			if (result.equals("1")) {

				TextView certpars = (TextView) findViewById(R.id.parcert);

				certpars.setText(Html.fromHtml(certicdata));
			}

		}

	}

	// Acadmic details

	class AttemptAcad extends AsyncTask<String, String, String> {
		/**
		 * Loads the academic section through getAced and fills four column TextViews. The category
		 * strings for the editor are not shown.
		 */
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AllProfile.this);
			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			getAced();
			return "1";
		}

		protected void onPostExecute(String result) {
			pDialog.dismiss();
			if (result.equals("1")) {
				TextView pareduca = (TextView) findViewById(R.id.shoeAca);
				TextView pareboard = (TextView) findViewById(R.id.shoeAca1);
				TextView paredyear = (TextView) findViewById(R.id.shoeAca2);
				TextView paredper = (TextView) findViewById(R.id.shoeAca3);

				pareduca.setText("" + cdata_edu);
				pareboard.setText("" + cdata_board);
				paredyear.setText("" + cdata_year);
				paredper.setText("" + cdata_per);

			}

		}

	}

	// Availality

	class AttemptAvailality extends AsyncTask<String, String, String> {
		/**
		 * Loads the availability section through getAvaility and shows the rank on one label and
		 * both dates on another.
		 */
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AllProfile.this);

			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			getAvaility();
			return "1";
		}

		protected void onPostExecute(String result) {
			pDialog.dismiss();
			if (result.equals("1")) {
				TextView ppavi = (TextView) findViewById(R.id.applydatarank);
				TextView date = (TextView) findViewById(R.id.avildateto);

				ppavi.setText("" + av_rank);
				// Builds two lines, for example "Date From\t\t\t: a" followed by "\nDate
				// Till\t\t\t\t: b", with a and b taken from av_from and av_till.
				date.setText("Date From\t\t\t: " + av_from
						+ "\nDate Till\t\t\t\t: " + av_till);

			}

		}

	}

	// Cargo

	class AttemptCargo extends AsyncTask<String, String, String> {
		/**
		 * Loads the cargo section through getCargo and fills three aligned column TextViews with
		 * tank, level and end date.
		 */
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AllProfile.this);

			pDialog.setIcon(R.drawable.log2);
			pDialog.setMessage("Please Wait...!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			getCargo();
			return "1";
		}

		protected void onPostExecute(String result) {
			pDialog.dismiss();
			if (result.equals("1")) {
				TextView textView3 = (TextView) findViewById(R.id.cargo3);
				TextView textview1 = (TextView) findViewById(R.id.cargo1);
				TextView textview2 = (TextView) findViewById(R.id.cargo2);

				textView3.setText(ca_tank);
				textview1.setText(ca_level);
				textview2.setText(ca_date);

			}

		}

	}

	/**
	 * Replaces the default back action with a confirmation dialog, so back does not close this
	 * screen without an answer. Yes starts MyProfile, and this activity is not finished here.
	 */
	@Override
	public void onBackPressed() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Go to Dashboard ?");
		builder.setIcon(R.drawable.log2);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent in = new Intent(AllProfile.this, MyProfile.class);
				startActivity(in);
			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Refers to the alertDialog field, not a local variable. The field is assigned
				// below before the dialog is shown, so it is set by the time a button can be
				// tapped.
				alertDialog.cancel();
			}
		});

		alertDialog = builder.create();
		alertDialog.show();
	}

}

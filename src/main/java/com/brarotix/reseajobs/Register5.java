/*
 * Collects one sea-experience entry (rank, company, ship, tonnage, engine, engine BHP, sign-on and
 * sign-off dates) and posts it to the server. onCreate first fills the three spinners from server
 * lists, then pre-fills the form when the launching intent asks for edit mode. Each spinner keeps
 * a label array and an id array side by side, and its selection listener copies the id at the
 * chosen position into a field that the post tasks later send. The "add more" button posts the
 * entry and reopens this screen for another one; the next/update button posts it and, depending on
 * the server's reply code, moves to Register6 or AllProfile.
 */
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs a launching intent whose extras include "username" and "edit". "reg" and "index" are read
 * only when posting. When "edit" equals "edit", the extras must also hold an "experience" array of
 * at least eight strings.
 */
public class Register5 extends Activity implements View.OnClickListener {

    /**
     * Passed on as the "edit" extra to the next screen. Because its value is not "edit", a screen
     * opened with it starts with an empty form.
     */
    String regiter = "register";
    /**
     * Passed on as the "reg" extra. Because it equals "yes", the next screen sends "r" as the edit
     * flag.
     */
    String reg = "yes";
    /**
     * Today's date is stored here just before each date picker opens, so the picker starts on the
     * current day.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Each label array pairs with an id array by position. Index 0 is always the "Select ..."
     * placeholder, and its id is the sentinel 55555 for ships, 66666 for ranks or 77777 for
     * engines.
     */
    String[] shiparray;
    String ships, rankid, shipid;
    String[] shipidArray;
    String[] enginearray;
    // Progress Dialog
    ProgressDialog pDialog;
    String[] rankarray, engainidArray, rankidArray;
    String ranks, engines, engineid;
    TextView mheader_txt, ondate, offdate;
    ImageView mback_press;
    Button next5, signon, signoff, moresea;
    Spinner select_rank, select_ship, select_engine;
    /**
     * selectrank, selectship and selectengine hold ids, not labels. value holds the "r" or "e"
     * flag sent by AttemptNext.
     */
    String company1, tonnage1, engainbhp1, username, selectrank, selectship, selectengine, value;
    ArrayAdapter<CharSequence> arr_ship, arr_rank, arr_eng;
    /**
     * Dates as shown in the date text views, in day-month-year form with no zero padding.
     */
    String onsign, offsign;
    /**
     * The launching intent's extras. The post tasks read it later for "reg" and "index".
     */
    Bundle b;

    /**
     * All spinners get their adapters before editPer runs, because editPer finds labels through
     * those adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or requesting the window feature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register5);
        next5 = (Button) findViewById(R.id.Next5);
        moresea = (Button) findViewById(R.id.moresea);
        ondate = (TextView) findViewById(R.id.ondate);
        offdate = (TextView) findViewById(R.id.offdate);
        select_ship = (Spinner) findViewById(R.id.ship);
        select_rank = (Spinner) findViewById(R.id.rank);
        select_engine = (Spinner) findViewById(R.id.engain);
        // Every read from b assumes the intent carried extras.
        b = getIntent().getExtras();
        username = b.getString("username");

        mheader_txt = (TextView) findViewById(R.id.header_txt);
        mback_press = (ImageView) findViewById(R.id.back_press);
        mheader_txt.setText("Sea Experience Details");
        mback_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes this screen with nothing saved.
                finish();
            }
        });


        //on date textview
        ondate.setOnClickListener(this);
        //off date textview
        offdate.setOnClickListener(this);

        //set data to rank,ship,engine spinner
        ranks();
        ships();
        engine();

        // Only the exact string "edit" turns on edit mode. This call must come after the spinner
        // loads, since it looks labels up in arr_rank, arr_ship and arr_eng.
        if (b.getString("edit").equals("edit")) {
            editPer();
        }
        //spinner for ship click event
        select_ship.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The spinner position indexes the id array. If i is 0, the ship is the
                // placeholder and selectship becomes "55555".
                selectship = shipidArray[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        //spinner for rank click event
        select_rank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The rank check on the buttons compares this value with "66666", which means the
                // placeholder is still chosen.
                selectrank = rankidArray[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });


        select_engine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Engine selection is never checked, so "77777" is posted when no engine was
                // picked.
                selectengine = engainidArray[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        //button add sea experience
        moresea.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                ConnectivityManager connMgr = (ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // With no active network, the form fields are not read and nothing is posted.
                if (networkInfo != null && networkInfo.isConnected()) {
                    EditText companyname = (EditText) findViewById(R.id.company);
                    EditText tonage = (EditText) findViewById(R.id.tonnage);
                    EditText enginebhp = (EditText) findViewById(R.id.engainbhp);

                    company1 = companyname.getText().toString();
                    tonnage1 = tonage.getText().toString();
                    engainbhp1 = enginebhp.getText().toString();
                    onsign = ondate.getText().toString();
                    offsign = offdate.getText().toString();
                    // Checks run in order: rank, company, sign-on date, sign-off date. Only the
                    // first failure is shown as a toast. Tonnage, engine BHP, ship and engine are
                    // not required.
                    if (selectrank.equals("66666")) {
                        Toast.makeText(getApplicationContext(), "Rank Required", Toast.LENGTH_SHORT).show();
                    } else if (company1.equals("")) {
                        Toast.makeText(getApplicationContext(), "Company Required", Toast.LENGTH_SHORT).show();
                    } else if (onsign.equals("")) {
                        Toast.makeText(getApplicationContext(), "Sign On Date Required", Toast.LENGTH_SHORT).show();
                    } else if (offsign.equals("")) {
                        Toast.makeText(getApplicationContext(), "Sign Off Date Required", Toast.LENGTH_SHORT).show();
                    } else {
                        // A valid entry is posted with "more" set, and the screen reopens for the
                        // next entry.
                        new AttemptAddMore().execute();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //click on next5 button
        next5.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                ConnectivityManager connMgr = (ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    // "r" is sent when the intent's "reg" extra is "yes". Any other value,
                    // including a missing one, sends "e".
                    if ("yes".equals(b.getString("reg"))) {
                        value = "r";
                        Log.e("log_tag", "connection success " + value);
                    } else {
                        value = "e";
                        Log.e("log_tag", "connection success " + value);
                    }

                    EditText companyname = (EditText) findViewById(R.id.company);
                    EditText tonage = (EditText) findViewById(R.id.tonnage);
                    EditText enginebhp = (EditText) findViewById(R.id.engainbhp);

                    company1 = companyname.getText().toString();
                    tonnage1 = tonage.getText().toString();
                    engainbhp1 = enginebhp.getText().toString();
                    onsign = ondate.getText().toString();
                    offsign = offdate.getText().toString();
                    if (selectrank.equals("66666")) {
                        Toast.makeText(getApplicationContext(), "Rank Required", Toast.LENGTH_SHORT).show();
                    } else if (company1.equals("")) {
                        Toast.makeText(getApplicationContext(), "Company Required", Toast.LENGTH_SHORT).show();
                    } else if (onsign.equals("")) {
                        Toast.makeText(getApplicationContext(), "Sign On Date Required", Toast.LENGTH_SHORT).show();
                    } else if (offsign.equals("")) {
                        Toast.makeText(getApplicationContext(), "Sign Off Date Required", Toast.LENGTH_SHORT).show();
                    } else {
                        // Posts the same fields as add-more, plus the edit flag and the index. The
                        // reply code then picks which screen comes next.
                        new AttemptNext().execute();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Serves the two date text views, which are the only views registered with this listener.
        // Both branches do the same thing, except for which text view receives the date.
        if (v == ondate) {

            // Process to get Current Date
            final Calendar c = Calendar.getInstance();
            // The picker opens on today's date, not on any date already shown in the text view.
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            // Launch Date Picker Dialog
            DatePickerDialog dpd = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        // The month the picker reports starts at 0, so it is increased by one. For
                        // example, dayOfMonth 5 and monthOfYear 2 give text that starts with
                        // "5-3-".
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Display Selected date in textbox
                            ondate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                        }
                    }, mYear, mMonth, mDay);
            dpd.show();
        }

        // Same as the sign-on branch, but writes into offdate.
        if (v == offdate) {

            // Process to get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            // Launch Date Picker Dialog
            DatePickerDialog dpd = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Display Selected date in textbox
                            offdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                        }
                    }, mYear, mMonth, mDay);
            dpd.show();
        }

    }

    /**
     * Fills the form from the "experience" extra, at indexes 0 to 7. Spinners are matched by label
     * text through their adapters, not by id. The selection listeners then copy in the ids that
     * match.
     */
    public void editPer() {

        EditText companyname = (EditText) findViewById(R.id.company);
        EditText tonage = (EditText) findViewById(R.id.tonnage);
        EditText enginebhp = (EditText) findViewById(R.id.engainbhp);
        b = getIntent().getExtras();
        // Order expected: rank label, company, ship label, tonnage, engine label, engine BHP,
        // sign-on date, sign-off date.
        String[] experience = b.getStringArray("experience");

        // getPosition compares with equals against the adapter's labels, so the stored label must
        // match the server's text exactly.
        select_rank.setSelection(arr_rank.getPosition(experience[0]));
        companyname.setText(experience[1]);
        select_ship.setSelection(arr_ship.getPosition(experience[2]));
        tonage.setText(experience[3]);
        select_engine.setSelection(arr_eng.getPosition(experience[4]));
        enginebhp.setText(experience[5]);
        ondate.setText(experience[6]);
        offdate.setText(experience[7]);
        // While editing, a second entry cannot be added. The next button's label changes to
        // Update, but its handler stays the same.
        moresea.setEnabled(false);
        next5.setText("Update");
    }

    /**
     * Fetches the ship list and turns it into two parallel arrays: display names and ids. Names
     * and ids are joined with commas and split again. So the label and id at each position stay
     * paired only while no name or id contains a comma.
     */
    public void ships() {
        String url;
        url = "https://crewportal.example/aPPmob_lie/candidate/select.php?page=5";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        Parser jsonParser = new Parser();
        JSONObject json = jsonParser.getJSONFromUrl(url, params);
        // Fallback values: one placeholder label and its sentinel id. They are used whenever the
        // reply is not "1" or parsing fails.
        ships = "Select Ship"; shipid = "55555";
        try {

            // Only "1" fills the lists. Any other udata value, or a reply that fails to parse,
            // leaves ships and shipid with just the placeholder set above.
            String success = json.getString("udata");
            if (success.equals("1")) {
                JSONArray result = json.getJSONArray("result");
                for (int i = 0; i < result.length(); i++) {
                    JSONObject c = (JSONObject) result.get(i);

                    if (i == 0) {
                        ships = c.getString("brarotix_name") + ",";
                        shipid = c.getString("brarotix_id") + ",";

                    } else {
                        ships += c.getString("brarotix_name") + ",";
                        shipid += c.getString("brarotix_id") + ",";
                    }
                }
                // The placeholder goes in front only after the loop. For example, ships A (id 3)
                // and B (id 9) give "Select Ship,A,B," and "55555,3,9,". With "1" and an empty
                // result, the loop never runs, and both strings end up holding the placeholder
                // twice.
                ships = "Select Ship," + ships;
                shipid = "55555," + shipid;
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "JsonArray fail", Toast.LENGTH_SHORT).show();
        }
        // split drops the trailing empty piece left by the last comma, so "Select Ship,A,B,"
        // becomes three labels.
        shiparray = ships.split(",");
        shipidArray = shipid.split(",");
        arr_ship = new ArrayAdapter<CharSequence>(getApplicationContext(), R.layout.spin, shiparray);

        select_ship.setAdapter(arr_ship);

    }

    /**
     * Same build as ships, but for ranks. The placeholder id "66666" here is the value the buttons
     * treat as "no rank chosen".
     */
    public void ranks() {
        String url;
        url = "https://crewportal.example/aPPmob_lie/candidate/select.php?page=4";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        Parser jsonParser = new Parser();
        JSONObject json = jsonParser.getJSONFromUrl(url, params);

        // If the reply is not "1" or parsing fails, only the placeholder remains, so no rank can
        // pass validation.
        ranks = "Select Rank"; rankid = "66666";
        try {
            String success = json.getString("udata");
            if (success.equals("1")) {
                JSONArray result = json.getJSONArray("result");
                for (int i = 0; i < result.length(); i++) {
                    JSONObject c = (JSONObject) result.get(i);

                    if (i == 0) {
                        ranks = c.getString("brarotix_rank") + ",";
                        rankid = c.getString("brarotix_id") + ",";

                    } else {
                        ranks += c.getString("brarotix_rank") + ",";
                        rankid += c.getString("brarotix_id") + ",";
                    }
                }
                ranks = "Select Rank," + ranks;
                rankid = "66666," + rankid;
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "JsonArray fail", Toast.LENGTH_SHORT).show();
        }
        rankarray = ranks.split(",");
        rankidArray = rankid.split(",");
        arr_rank = new ArrayAdapter<CharSequence>(getApplicationContext(), R.layout.spin, rankarray);

        select_rank.setAdapter(arr_rank);
    }

    /**
     * Same build as ships, but for engines. The sentinel id is "77777".
     */
    public void engine() {
        String url;
        url = "https://crewportal.example/aPPmob_lie/candidate/select.php?page=6";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        Parser jsonParser = new Parser();
        JSONObject json = jsonParser.getJSONFromUrl(url, params);

        // Placeholder label and sentinel id. They are prefixed again after a successful loop, so
        // position 0 always stays the placeholder.
        engines = "Select Engine"; engineid = "77777";
        try {
            String success = json.getString("udata");
            if (success.equals("1")) {
                JSONArray result = json.getJSONArray("result");
                for (int i = 0; i < result.length(); i++) {
                    JSONObject c = (JSONObject) result.get(i);

                    if (i == 0) {
                        engines = c.getString("brarotix_engine") + ",";
                        engineid = c.getString("brarotix_id") + ",";
                    } else {
                        engines += c.getString("brarotix_engine") + ",";
                        engineid += c.getString("brarotix_id") + ",";
                    }
                }
                engines = "Select Engine," + engines;
                engineid = "77777," + engineid;
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "JsonArray fail", Toast.LENGTH_SHORT).show();
        }
        enginearray = engines.split(",");
        engainidArray = engineid.split(",");
        arr_eng = new ArrayAdapter<CharSequence>(getApplicationContext(), R.layout.spin, enginearray);

        select_engine.setAdapter(arr_eng);
    }

    /**
     * Posts the entry for the next/update button. The server's "insert" code picks the next
     * screen: 2 opens Register6, 5 opens AllProfile. Any other code only closes the progress
     * dialog.
     */
    class AttemptNext extends AsyncTask<String, String, String> {
        boolean failure = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog is shared by all three tasks. Each task replaces it in onPreExecute and
            // dismisses it in onPostExecute.
            pDialog = new ProgressDialog(Register5.this);
            pDialog.setIcon(R.drawable.log2);
            pDialog.setMessage("Please Wait...!");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {


            // Building Parameters
            try {

                // The index of the entry being edited, taken as is from the intent. It may be null
                // for a new entry.
                String catchindex = b.getString("index");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("username", username));
                nameValuePairs.add(new BasicNameValuePair("company", company1));
                nameValuePairs.add(new BasicNameValuePair("tonnage", tonnage1));
                nameValuePairs.add(new BasicNameValuePair("enginebhp", engainbhp1));
                nameValuePairs.add(new BasicNameValuePair("brarotix_rank", selectrank));
                Log.e("log_tag", "Rank" + selectrank);
                nameValuePairs.add(new BasicNameValuePair("brarotix_ship", selectship));
                Log.e("log_tag", "ship" + selectship);
                nameValuePairs.add(new BasicNameValuePair("brarotix_engine", selectengine));
                Log.e("log_tag", "engien" + selectengine);
                nameValuePairs.add(new BasicNameValuePair("signon", onsign));
                nameValuePairs.add(new BasicNameValuePair("signoff", offsign));
                // Set by the button handler before this task starts: "r" or "e".
                nameValuePairs.add(new BasicNameValuePair("edit", value));
                nameValuePairs.add(new BasicNameValuePair("index", catchindex));
                Log.e("log_tag", "cindex " + catchindex);
                String url = "https://crewportal.example/aPPmob_lie/candidate/insert.php?page=7";
                JSONObject json = new Parser().getJSONFromUrl(url, nameValuePairs);

                System.out.print("Registration7 data is:" + nameValuePairs);
                Log.e("Registration7 data is :", String.valueOf(nameValuePairs));
                // A missing "insert" key or a failed request lands in the catch below. The user
                // then sees "Connection Lost".
                int result = json.getInt("insert");
                // Register6 is opened with edit="register" and reg="yes", which puts that screen
                // in registration mode.
                if (result == 2) {
                    Intent in = new Intent(Register5.this,
                            Register6.class);
                    in.putExtra("username", username);
                    in.putExtra("edit", regiter);
                    in.putExtra("reg", reg);
                    startActivity(in);
                }
                // AllProfile receives the user under the key "loginuser", not "username".
                if (result == 5) {
                    Intent shah = new Intent(Register5.this,
                            AllProfile.class);
                    shah.putExtra("loginuser", username);
                    startActivity(shah);
                }
            } // try end

            catch (Exception e) {
                // Any failure in building, sending or reading the request is reported the same
                // way.
                Log.e("log_tag", "Error parsing data " + e.toString());
                return "Connection Lost";
            }
            // catch end
            return null;

        }


        @Override
        protected void onPostExecute(String message) {
            // dismiss the dialog once the request is done

                pDialog.dismiss();

            // A null message means the request finished without an exception, so no toast is
            // shown.
            if (message != null) {
                Toast.makeText(Register5.this, message, Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Reloads all three lists off the UI thread, then rebuilds the three adapters on the UI thread
     * from the arrays those loads filled in.
     */
    class AttemptAllData extends AsyncTask<String, String, String> {
        boolean failure = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Register5.this);
            pDialog.setIcon(R.drawable.log2);
            pDialog.setMessage("Please Wait...!");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {


            // Each load also attaches its own adapter, and onPostExecute attaches a new one again
            // from the same arrays.
            ranks();
            ships();
            engine();
            // The fixed result "1" always takes the branch below, which shows "1" as a toast
            // before the adapters are rebuilt.
            return "1";


        }


        @Override
        protected void onPostExecute(String message) {
            // dismiss the dialog once the data is loaded
            pDialog.dismiss();
            if (message != null) {
                Toast.makeText(Register5.this, message, Toast.LENGTH_LONG).show();

                // New adapters replace the old ones, so any selection made earlier goes back to
                // position 0.
                arr_ship = new ArrayAdapter<CharSequence>(getApplicationContext(), R.layout.spin, shiparray);
                // attach the adapter to the spinner
                select_ship.setAdapter(arr_ship);
                arr_rank = new ArrayAdapter<CharSequence>(getApplicationContext(), R.layout.spin, rankarray);
                // attach the adapter to the spinner
                select_rank.setAdapter(arr_rank);
                arr_eng = new ArrayAdapter<CharSequence>(getApplicationContext(), R.layout.spin, enginearray);
                // attach the adapter to the spinner
                select_engine.setAdapter(arr_eng);
            }

        }

    }

    /**
     * Posts the entry with "more" set to "1" and no edit flag or index. When the reply code is 1,
     * it opens a fresh Register5 so another entry can be typed.
     */
    class AttemptAddMore extends AsyncTask<String, String, String> {
        boolean failure = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Register5.this);
            pDialog.setIcon(R.drawable.log2);
            pDialog.setMessage("Please Wait...!");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {


            // Building Parameters
            try {
                JSONObject json;

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("username", username));
                nameValuePairs.add(new BasicNameValuePair("company", company1));
                nameValuePairs.add(new BasicNameValuePair("tonnage", tonnage1));
                nameValuePairs.add(new BasicNameValuePair("enginebhp", engainbhp1));
                nameValuePairs.add(new BasicNameValuePair("brarotix_rank", selectrank));
                Log.e("log_tag", "Rank" + selectrank);
                nameValuePairs.add(new BasicNameValuePair("brarotix_ship", selectship));
                Log.e("log_tag", "ship" + selectship);
                nameValuePairs.add(new BasicNameValuePair("brarotix_engine", selectengine));
                Log.e("log_tag", "engine" + selectengine);
                nameValuePairs.add(new BasicNameValuePair("signon", onsign));
                nameValuePairs.add(new BasicNameValuePair("signoff", offsign));
                // This flag tells the insert request that more entries follow. The next button's
                // post does not include it.
                nameValuePairs.add(new BasicNameValuePair("more", "1"));

                String url = "https://crewportal.example/aPPmob_lie/candidate/insert.php?page=7";
                json = new Parser().getJSONFromUrl(url, nameValuePairs);
                int result = json.getInt("insert");

                // The new screen gets edit="register", so it skips editPer and shows a blank form.
                // This screen stays underneath, because it is not finished.
                if (result == 1) {
                    Intent in = new Intent(Register5.this,
                            Register5.class);
                    in.putExtra("username", username);
                    in.putExtra("edit", regiter);
                    in.putExtra("reg", reg);
                    startActivity(in);
                }
            } // try end

            catch (Exception e) {
                Log.e("log_tag", "Error parsing data " + e.toString());
                return "Connection Lost";
            }
            // catch end
            return null;
        }


        /**
         * Closes the progress dialog whether or not the post worked. It shows a toast only when
         * the post failed.
         */
        @Override
        protected void onPostExecute(String message) {
            // dismiss the dialog once the request is done
            pDialog.dismiss();
            if (message != null) {
                Toast.makeText(Register5.this, message, Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Returns false for every key, back included, and never calls the superclass. So this method
     * consumes no key and also skips the activity's own key-down handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
        }
        return false;

    }
}

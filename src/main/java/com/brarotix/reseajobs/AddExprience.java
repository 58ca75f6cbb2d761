/*
 * Builds a form that adds one sea-service record for the user named in the launching intent.
 * onCreate calls ranks(), ships() and engine(). Each one fetches a list, puts a placeholder entry
 * with a marker id in front of it, and binds the names to a spinner; the spinner listeners then
 * record the id at the chosen position. Tapping the sign-on or sign-off text opens a date picker
 * that writes the date back. The add button checks connectivity, then rank, company and both dates
 * in that order, before AttemptFirst sends the fields and opens AllProfile when the reply reports
 * an insert.
 */
package com.brarotix.reseajobs;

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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddExprience extends Activity implements View.OnClickListener{

    /**
     * Filled from the launching intent's "username" extra only when the add button is pressed, and
     * read by AttemptFirst after that.
     */
    String username;
    String company1;
    String tonnage1;
    String engainbhp1;
    String onsign;
    String offsign;
    /**
     * Ids recorded by the spinner listeners; the marker ids "66666" and "55555" mean the rank or
     * ship placeholder is chosen.
     */
    String selectrank,selectship;
    /**
     * Comma-joined rank names and ids built by ranks(); the names become the spinner entries and
     * the ids become rankidArray at the same indexes.
     */
    String ranks;
    String[] rankidArray;
    String rankid;

    /**
     * Ship names and ids built by ships() in the same way, with shipidArray aligned to the ship
     * spinner's positions.
     */
    String ships;
    String[] shipidArray;
    String shipid;

    /**
     * Engine names and ids built by engine(), with engainidArray aligned to the engine spinner's
     * positions and the chosen id kept in selectengine.
     */
    String engines;
    String[] engainidArray;
    String engineid;
    String selectengine;

    ImageView mback_press;
    TextView mheader_txt;

    ProgressDialog pDialog;

    Button moresea;
    Spinner select_ship,select_rank,select_engine;
    ArrayAdapter<CharSequence> arr_rank,arr_eng,arr_ship;
    TextView ondate,offdate;

    /**
     * Reset to today's date before each picker opens, so the picker starts on the current day.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_exprience);


        ondate = (TextView) findViewById(R.id.add_ondate);
        offdate = (TextView) findViewById(R.id.add_offdate);

        moresea = (Button) findViewById(R.id.add_moresea);

        select_ship = (Spinner) findViewById(R.id.add_ship);

        select_rank = (Spinner) findViewById(R.id.add_rank);

        select_engine = (Spinner) findViewById(R.id.add_engain);

        mback_press = (ImageView)findViewById(R.id.back_press);
        mheader_txt = (TextView) findViewById(R.id.header_txt);
        mheader_txt.setText("Sea Experience Details");

        mback_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All three lists are loaded and their id arrays filled before the listeners below are
        // attached, so every listener indexes an array that already exists.
        ranks();
        ships();
        engine();

        select_ship.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into the id array; position 0 is normally the "Select
                // Ship" placeholder with id "55555".
                selectship=shipidArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        select_rank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 // The placeholder at position 0 yields "66666", which the add button rejects with
                 // "Rank Required".
                 selectrank=rankidArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        select_engine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 yields the engine marker "77777"; no check rejects it, so it is sent
                // as it stands.
                selectengine=engainidArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        moresea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // With no active or connected network, only a toast is shown and nothing is sent.
                if (networkInfo != null && networkInfo.isConnected())
                {
                    Bundle extras = getIntent().getExtras();
                    username=extras.getString("username");
                    EditText ocompany = (EditText) findViewById(R.id.add_company);
                    EditText otonnage = (EditText) findViewById(R.id.add_tonnage);
                    EditText oengainbhp = (EditText) findViewById(R.id.add_engainbhp);

                    company1=ocompany.getText().toString();
                    tonnage1=otonnage.getText().toString();
                    engainbhp1=oengainbhp.getText().toString();
                    onsign=ondate.getText().toString();
                    offsign=offdate.getText().toString();

                    // The checks run in order and stop at the first failure, so only one toast
                    // appears; tonnage, engine bhp, ship and engine are not checked.
                    if (selectrank.equals("66666")) {
                        Toast.makeText(getApplicationContext(),"Rank Required", Toast.LENGTH_SHORT).show();
                    }
                    else if(company1.equals("")){
                        Toast.makeText(getApplicationContext(),"Company Required", Toast.LENGTH_SHORT).show();
                    }
                    else if(onsign.equals("")){
                        Toast.makeText(getApplicationContext(),"Sign On Date Required", Toast.LENGTH_SHORT).show();
                    }
                    else if(offsign.equals("")){
                        Toast.makeText(getApplicationContext(),"Sign Off Date Required", Toast.LENGTH_SHORT).show();
                    }
                    else {new AttemptFirst().execute();}
                }
                else{Toast.makeText(getApplicationContext(),"No Internet Connection", Toast.LENGTH_SHORT).show();}
            }
        });

        // Both date texts route to this activity's onClick, which tells them apart by reference.
        ondate.setOnClickListener(this);
        offdate.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both branches build the same picker and differ only in which text receives the date.
        if (v == ondate) {

            // Process to get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            // Launch Date Picker Dialog
            DatePickerDialog dpd = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        // Month is zero-based, hence the +1: picking day 5 with month index 2
                        // shows "5-3-" followed by the year, with no zero padding.
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Display Selected date in textbox
                            ondate.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);

                        }
                    }, mYear, mMonth, mDay);
            dpd.show();
        }
        // Mirrors the sign-on branch but writes into the sign-off text.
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
                            offdate.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);

                        }
                    }, mYear, mMonth, mDay);
            dpd.show();
        }
    }

    class AttemptFirst extends AsyncTask<String, String, String>
    {
        boolean failure = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancellable dialog blocks the form until onPostExecute dismisses it.
            pDialog = new ProgressDialog(AddExprience.this);
            pDialog.setIcon(R.drawable.log2);
            pDialog.setMessage("Please Wait...!");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {

                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("username",username));
                params.add(new BasicNameValuePair("company",company1));
                params.add(new BasicNameValuePair("tonnage",tonnage1));
                params.add(new BasicNameValuePair("enginebhp",engainbhp1));

                // Rank, ship and engine are sent as ids taken from the parallel arrays, not as the
                // labels the spinners show.
                params.add(new BasicNameValuePair("brarotix_rank",selectrank));
                Log.e("log_tag", "Rank" +selectrank);
                params.add(new BasicNameValuePair("brarotix_ship",selectship));
                Log.e("log_tag", "ship" +selectship);
                params.add(new BasicNameValuePair("brarotix_engine",selectengine));
                Log.e("log_tag", "engine" +selectengine);

                params.add(new BasicNameValuePair("signon",onsign));
                params.add(new BasicNameValuePair("signoff",offsign));
                params.add(new BasicNameValuePair("more","1"));

                Parser jsonParser = new Parser();

                JSONObject json = jsonParser.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/insert.php?page=7", params);

                // A reply without an integer "insert" throws and is reported as "Connection Lost",
                // the same as any other exception here.
                int data = json.getInt("insert");

                // Only insert == 1 opens AllProfile, passing the user under the key "loginuser";
                // any other value returns null, so the dialog closes with no message.
                if (data==1) {
                    Intent intent1 = new Intent(AddExprience.this,AllProfile.class);
                    intent1.putExtra("loginuser", username);
                    startActivity(intent1);
                }
                else
                {
                    return null;
                }

            } catch (Exception e) {
                Log.e("log_tag", "Error parsing data " + e.toString());
                return "Connection Lost";
            }
            return null;
        }

        protected void onPostExecute(String message)
        {
            pDialog.dismiss();
            // Null covers both success and a refused insert, which stay silent; only the exception
            // path yields text to show.
            if (message != null){
                Toast.makeText(AddExprience.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the ships. When "udata" is "1", rows A and B with ids 3 and 9 give "Select
     * Ship,A,B," and "55555,3,9,", which split into three aligned entries each, with the
     * placeholder at position 0.
     */
    public void ships(){

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        Parser jsonParser = new Parser();

        JSONObject jsonObject = jsonParser.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/select.php?page=5",nameValuePairs);

        // These defaults have no comma and each splits to one element, so an unaccepted reply
        // leaves a spinner that holds only the placeholder.
        ships="Select Ship"; shipid="55555";
        try {
            String acc = jsonObject.getString("udata");
            // Rows are read only when "udata" is "1"; otherwise the defaults above are kept.
            if (acc.equals("1")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = (JSONObject) jsonArray.get(i);
                    // The first row replaces the defaults instead of appending to them; the
                    // placeholder is restored by the prefix after the loop.
                    if(i==0){
                        ships=json.getString("brarotix_name")+",";
                        shipid=json.getString("brarotix_id")+",";
                    }else{
                        ships=ships+json.getString("brarotix_name")+",";
                        shipid=shipid+json.getString("brarotix_id")+",";
                    }

                }
                // The prefix is added only after the whole loop finishes, so names and ids gain
                // their placeholder entries together.
                ships="Select Ship,"+ships;
                shipid="55555,"+shipid;
            }
        } catch (JSONException e1) {
            // A failure inside the loop skips the prefix step, leaving the rows read so far
            // without a placeholder, so position 0 is then a real ship.
            Toast.makeText(getApplicationContext(), "JsonArray fail",
                    Toast.LENGTH_SHORT).show();
        }

        String[] shiparray=ships.split(",");
         shipidArray=shipid.split(",");

        // No dropdown resource is set, so the spin layout serves both the closed spinner and its
        // dropdown rows.
        arr_ship = new ArrayAdapter<CharSequence>(getApplicationContext(), R.layout.spin,shiparray);

        select_ship.setAdapter(arr_ship);
    }

    /**
     * Same shape as ships(), using the "brarotix_rank" field and the marker "66666".
     */
    public void ranks(){

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        Parser jsonParser = new Parser();

        JSONObject jsonObject = jsonParser.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/select.php?page=4",nameValuePairs);

        // As in ships(), a failure inside the loop skips the "66666" prefix; position 0 is then a
        // real rank, and the add button's rank check no longer matches.
        ranks="Select Rank"; rankid="66666";
        try {
            String acc = jsonObject.getString("udata");
            if (acc.equals("1")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = (JSONObject) jsonArray.get(i);
                    if(i==0){
                        ranks=json.getString("brarotix_rank")+",";
                        rankid=json.getString("brarotix_id")+",";
                    }else{
                        ranks=ranks+json.getString("brarotix_rank")+",";
                        rankid=rankid+json.getString("brarotix_id")+",";
                    }

                }
                // The marker "66666" joins the ids at the same index as "Select Rank", which is
                // what lets the add button detect the unchosen placeholder.
                ranks="Select Rank,"+ranks;
                rankid="66666,"+rankid;
            }
        } catch (JSONException e1) {
            Toast.makeText(getApplicationContext(), "JsonArray fail",
                    Toast.LENGTH_SHORT).show();
        }

        String[] rank_rank=ranks.split(",");
         rankidArray=rankid.split(",");

        arr_rank = new ArrayAdapter<CharSequence>(getApplicationContext(), R.layout.spin,rank_rank);

       select_rank.setAdapter(arr_rank);
    }

    /**
     * Same shape as ships(), using the "brarotix_engine" field and the marker "77777".
     */
    public void engine(){

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        Parser jsonParser = new Parser();

        JSONObject jsonObject = jsonParser.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/select.php?page=6",nameValuePairs);

        // Same placeholder scheme as ships(); without the "udata" flag the spinner shows only
        // "Select Engine", mapped to "77777".
        engines="Select Engine"; engineid="77777";
        try {
            String acc = jsonObject.getString("udata");
            if (acc.equals("1")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = (JSONObject) jsonArray.get(i);
                    if(i==0){
                        engines=json.getString("brarotix_engine")+",";
                        engineid=json.getString("brarotix_id")+",";
                    }else{
                        engines=engines+json.getString("brarotix_engine")+",";
                        engineid=engineid+json.getString("brarotix_id")+",";
                    }

                }
                engines="Select Engine,"+engines;
                // Placeholder name and marker id are prefixed together, so the engine names and
                // engainidArray stay index-aligned.
                engineid="77777,"+engineid;
            }
        } catch (JSONException e1) {
            Toast.makeText(getApplicationContext(), "JsonArray fail",
                    Toast.LENGTH_SHORT).show();
        }

        String[] engainarray=engines.split(",");
        // Split into the array the engine spinner listener indexes by position.
        engainidArray=engineid.split(",");

        arr_eng = new ArrayAdapter<CharSequence>(getApplicationContext(), R.layout.spin,engainarray);
        select_engine.setAdapter(arr_eng);
    }
}

/*
 * Builds a form that adds one certificate of competency for the user named in the launching
 * intent. onCreate fetches the certificate types and splits their names and ids into two arrays
 * that share indexes. It binds the names to a spinner whose listener records the matching id, and
 * fills a second spinner from the country array resource. Tapping the issue or expiry text opens a
 * date picker that writes the chosen date back into that text. The add button checks connectivity
 * and a non-empty certificate number, copies the inputs into fields, and then runs AttemptFirst,
 * which sends those fields and opens AllProfile when the reply reports an insert.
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

public class AddCertificate extends Activity implements View.OnClickListener {

    /**
     * Filled from the launching intent's "username" extra only when the add button is pressed, and
     * read by AttemptFirst after that.
     */
    String username;
    /**
     * Built from certitype and certiid in the same loop, so index i of each array describes the
     * same server row; the type spinner listener relies on this pairing.
     */
    String[] certiarray;
    String[] certiidarray;
    /**
     * Comma-terminated accumulators: two rows give, for example, "A,B," and "3,9,", and each
     * splits into two entries because String.split drops the trailing empty string.
     */
    String certitype;
    String certiid;
    /**
     * Id of the selected type, set by the spinner listener and sent as "certificatetype"; it stays
     * null until a selection event fires.
     */
    String certi_id;
    /**
     * Form values are copied here on the add button's click, so the background task reads these
     * fields rather than the views.
     */
    String certifiicateno;
    String authorityissue;
    String issue;
    String expirt;

    ImageView mback_press;
    TextView mheader_txt;

    ArrayAdapter<CharSequence> adgen,adgen1;
    Spinner certi,authoisu;

    Button addmore;
    ProgressDialog pDialog;

    TextView re3issu, re3expiry;
    Button issdate, expirydate;
    /**
     * Reset to today's date before each picker opens, so the picker starts on the current day.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_certificate);

        certi = (Spinner) findViewById(R.id.add_certiType);

        authoisu = (Spinner) findViewById(R.id.add_issuAuth);
        re3issu = (TextView) findViewById(R.id.add_issuedatere3);
        re3expiry = (TextView) findViewById(R.id.add_re3expiry);
        addmore = (Button) findViewById(R.id.add_moreCert);
        mheader_txt = (TextView) findViewById(R.id.header_txt);


        mheader_txt.setText("Certification of Competency");

        mback_press = (ImageView)findViewById(R.id.back_press);
        mback_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both date texts route to this activity's onClick, which tells them apart by reference.
        re3issu.setOnClickListener(this);
        re3expiry.setOnClickListener(this);

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        Parser jsonParser = new Parser();

        // Fetched in onCreate before the adapter is built, so the type list is ready when the
        // spinner is bound.
        JSONObject jsonObject = jsonParser.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/select.php?page=8",nameValuePairs);

        // Starting empty rather than null keeps the split below working when no rows are read; the
        // spinner then holds a single blank entry.
        certitype = ""; certiid = "";
        try {
            String acc = jsonObject.getString("udata");
            // Rows are read only when "udata" is "1"; any other value leaves both lists empty.
            if (acc.equals("1")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = (JSONObject) jsonArray.get(i);
                    // The first row starts each string and later rows append to it, so every entry
                    // ends in a comma.
                    if(i==0){
                        certitype=json.getString("certificate_name")+",";
                        certiid=json.getString("brarotix_id")+",";
                    }else{
                        certitype=certitype+json.getString("certificate_name")+",";
                        certiid=certiid+json.getString("brarotix_id")+",";
                    }

                }
            }
        } catch (JSONException e1) {
            // A missing key or a bad row stops the loop but keeps the rows read so far, and names
            // and ids still line up.
            Toast.makeText(getApplicationContext(), "JsonArray fail",
                    Toast.LENGTH_SHORT).show();
        }
        certiarray=certitype.split(",");
        certiidarray=certiid.split(",");

        adgen = new ArrayAdapter<CharSequence>(getApplicationContext(), R.layout.spin,certiarray);
        certi.setAdapter(adgen);

        certi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picks the id at the same index as the chosen name; choosing the second name
                // selects certiidarray[1].
                certi_id=certiidarray[position].toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Authority names come from the country array resource, and the chosen label itself, not
        // an id, is what gets sent.
        adgen1=ArrayAdapter.createFromResource(this, R.array.country, R.layout.spin);
        adgen1.setDropDownViewResource(R.layout.spinner);
        authoisu.setAdapter(adgen1);

        authoisu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                authorityissue=parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        addmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // With no active or connected network, only a toast is shown and nothing is sent.
                if (networkInfo != null && networkInfo.isConnected())
                {
                    Bundle extras = getIntent().getExtras();
                    username=extras.getString("username");
                    EditText ocertifiicateno = (EditText) findViewById(R.id.add_certiNo);
                    certifiicateno=ocertifiicateno.getText().toString();

                    issue=re3issu.getText().toString();
                    expirt=re3expiry.getText().toString();

                    // Only the certificate number is checked; the dates and spinner values are
                    // sent as they stand, even if a date text was never set.
                    if (certifiicateno.equals("")) {
                        Toast.makeText(getApplicationContext(),"All fields required", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        new AttemptFirst().execute();
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(),
                            "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    class AttemptFirst extends AsyncTask<String, String, String>
    {
        boolean failure = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancellable dialog blocks the form until onPostExecute dismisses it.
            pDialog = new ProgressDialog(AddCertificate.this);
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
                params.add(new BasicNameValuePair("certificateno",certifiicateno));
                params.add(new BasicNameValuePair("certificatetype",certi_id));
                Log.e("log_tag", "Error " + certi_id);
                params.add(new BasicNameValuePair("authorityissue",authorityissue));
                params.add(new BasicNameValuePair("issue",issue));
                params.add(new BasicNameValuePair("expiry",expirt));
                params.add(new BasicNameValuePair("more","1"));

                Parser jsonParser = new Parser();

                JSONObject json = jsonParser.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/insert.php?page=5&indosno=123abc", params);

                // A reply without an integer "insert" throws and is reported as "Connection Lost",
                // the same as any other exception here.
                int data = json.getInt("insert");

                // Only insert == 1 opens AllProfile, passing the user under the key "loginuser";
                // any other value returns null, so the dialog closes with no message.
                if (data==1) {
                    Intent intent1 = new Intent(AddCertificate.this,AllProfile.class);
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
                Toast.makeText(AddCertificate.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches build the same picker and differ only in which text receives the date.
        if (v == re3issu) {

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
                            re3issu.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);

                        }
                    }, mYear, mMonth, mDay);
            dpd.show();
        }
        // Mirrors the issue-date branch but writes into the expiry text.
        if (v == re3expiry) {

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
                            re3expiry.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);

                        }
                    }, mYear, mMonth, mDay);
            dpd.show();
        }
    }
}

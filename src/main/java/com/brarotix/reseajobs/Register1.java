/*
 * Collects the passport and US visa step of a candidate profile, either during registration or
 * when editing, checks it, and posts it to a server. onCreate wires the views, both spinners and
 * the four date fields. When the intent's "edit" extra is "edit", editPer1 fills the form from the
 * "personal" string array. Tapping Next checks connectivity, copies every field into activity
 * fields, requires the fields that the visa answer demands, checks date order with Compare, then
 * starts AttemptThird. AttemptThird reads those same activity fields on a background thread, posts
 * them, and opens the next registration screen or the profile list depending on the server's
 * "insert" code.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Register1 extends Activity implements OnClickListener{

    /**
     * Endpoint that AttemptThird posts the form to; the reply is read as JSON and must carry an
     * integer "insert" field.
     */
    private static final String _URLStageone = "https://jobportal.example/aPPmob_lie/candidate/insert.php?page=3";

    ProgressDialog pDialog;
    String pattern1 = "^[a-zA-Z0-9]*$";
    Button mnext;
    TextView mheader_txt;
    ImageView mback_press;
    Bundle b;
    /**
     * The string fields below are snapshots of the form, filled in the Next handler just before
     * AttemptThird is started; the background task reads them directly, so they must be assigned
     * before execute is called.
     */
    String username;
    String passportno;
    String issueplace;
    String visaexpiry,visaissue1;
    String issue;
    String expiry;
    /**
     * Holds the current visa spinner text; "No" means only passport fields are required, and any
     * other value also requires both visa dates.
     */
    String couvisa;
    String nationality;
    TextView issu,expi,visaex,visaissue;
    Spinner nation,visa;
    /**
     * reg is "yes" while registering, which makes value "r", otherwise "e"; value is sent as the
     * "edit" parameter.
     */
    String reg,value;
    String spiother;
    LinearLayout linearvisa;
    EditText other;
    ArrayAdapter<CharSequence> adgen;
    ArrayAdapter<CharSequence> adgen1;
    /**
     * Scratch copies of today's date, overwritten each time the expiry or visa pickers open and
     * used only to seed them.
     */
    private int mMonth;
    private int mYear;
    private int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register1);

        nation=(Spinner)findViewById(R.id.nationality);
        mnext = (Button) findViewById(R.id.Next1);
        issu=(TextView)findViewById(R.id.issue);
        expi=(TextView)findViewById(R.id.expiry);
        visaex=(TextView)findViewById(R.id.visaexpiry);
        visaissue=(TextView)findViewById(R.id.visaissue);
        visa=(Spinner)findViewById(R.id.Spivisa);
        linearvisa=(LinearLayout)findViewById(R.id.linearvisa);
        other=(EditText)findViewById(R.id.otherspecify);
        mheader_txt = (TextView) findViewById(R.id.header_txt);
        mback_press = (ImageView) findViewById(R.id.back_press);

        mheader_txt.setText("Passport Details");
        // The launching intent must carry extras with a "username" and an "edit" string, since the
        // edit check below calls equals on that value.
        b = getIntent().getExtras();
        username = b.getString("username");
        Log.e("log_tag", "user" + username);

        issu.setOnClickListener(this);
        expi.setOnClickListener(this);
        visaex.setOnClickListener(this);
        visaissue.setOnClickListener(this);


        // A Spinner reports its initial selection to its listener after layout, so couvisa and
        // nationality normally hold the first array entries before Next can be tapped.
        adgen = ArrayAdapter
                .createFromResource(Register1.this, R.array.usvisa, R.layout.spin);
        adgen.setDropDownViewResource(R.layout.spinner);
        visa.setAdapter(adgen);


        adgen1 = ArrayAdapter
                .createFromResource(Register1.this, R.array.nationality, R.layout.spin);
        adgen1.setDropDownViewResource(R.layout.spinner);
        nation.setAdapter(adgen1);

        mback_press.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        visa.setOnItemSelectedListener(new OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                couvisa = arg0.getItemAtPosition(arg2).toString();

                // A "No" answer shows the linearvisa section; any other answer hides it again.
                if (couvisa.equals("No")) {
                    linearvisa.setVisibility(View.VISIBLE);
                } else {
                    linearvisa.setVisibility(View.GONE);
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        } );

        nation.setOnItemSelectedListener(new OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                //country Spinner Selection
                nationality = arg0.getItemAtPosition(arg2).toString();

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        } );



        reg=b.getString("reg");

        // Prefilling runs only after both adapters are set, because editPer1 looks up spinner
        // positions through adgen and adgen1.
        if(b.getString("edit").equals("edit"))
        {
            editPer1();
        }

        mnext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final ConnectivityManager connMgr = (ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo wifi = connMgr.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, so the null check
                // must come before isConnected.
                if (wifi != null && wifi.isConnected()) {

                    // "r" while registering, "e" when editing an existing profile
                    if ("yes".equals(reg)) {
                        value="r";
                        Log.e("log_tag", " r " + value);
                    }
                    else
                    {
                        value="e";
                        Log.e("log_tag", " e " + value);
                    }
                    // Snapshot all field text now, so the background task sends exactly what
                    // passed validation.
                    EditText passport=(EditText)findViewById(R.id.passport);
                    EditText place=(EditText)findViewById(R.id.place);
                    passportno=passport.getText().toString();
                    issueplace=place.getText().toString();
                    issue=issu.getText().toString();
                    expiry=expi.getText().toString();
                    visaexpiry=visaex.getText().toString();
                    visaissue1=visaissue.getText().toString();
                    spiother=other.getText().toString();


                    // The visa answer chooses the set of required fields; any empty required field
                    // stops the submit with the "All fields required" toast.
                    if(couvisa.equals("No"))
                    {
                        if (!nationality.equals("") && !passportno.equals("") && !issueplace.equals("") && !issue.equals("") && !expiry.equals(""))
                        {

                           // Compare passes when expiry is on or after issue; for example, issue
                           // 2020-01-15 and expiry 2030-01-14 passes, and the same date for both
                           // also passes.
                           if(Compare(issu.getText().toString(), expi.getText().toString())) {

                               new AttemptThird().execute();
                           }else {
                               Toast.makeText(Register1.this, "Expiry Date cannot be smaller than Issue Date", Toast.LENGTH_SHORT).show();
                           }

                        } else
                        {
                            Toast.makeText(getApplicationContext(), "All fields required", Toast.LENGTH_SHORT).show();
                        }

                    }
                    else
                    {
                        if (!nationality.equals("") && !passportno.equals("") && !issueplace.equals("")
                                && !issue.equals("") && !expiry.equals("")
                                && !visaexpiry.equals("") && !visaissue1.equals(""))
                        {

                            if(Compare(issu.getText().toString(), expi.getText().toString()))
                            {
                                // Passport dates are checked first, so when both pairs are out of
                                // order the passport message is the one shown.
                                if(Compare(visaissue.getText().toString(), visaex.getText().toString()))
                                {
                                    new AttemptThird().execute();

                                }else {
                                    Toast.makeText(Register1.this, " US Visa Expiry Date cannot be smaller than Issue Date", Toast.LENGTH_SHORT).show();
                                }

                            }else {
                                Toast.makeText(Register1.this, "Expiry Date cannot be smaller than Issue Date", Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            Toast.makeText(getApplicationContext(), "All fields required", Toast.LENGTH_SHORT).show();
                        }

                    }


                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    // true when the second date is the same as or after the first one
    public static Boolean Compare(String current_data, String expired_Date) {
        // Dates arrive in the yyyy-MM-dd form the pickers write; each is parsed to a Date at local
        // midnight of that day.
        Boolean cond = true;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf.parse(current_data);
            date2 = sdf.parse(expired_Date);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        // Formatting and parsing again with the same pattern gives the same midnight instant, so
        // the comparison below works on whole days.
        String str1 = sdfs.format(date1);
        String str2 = sdfs.format(date2);

        Calendar first_cal = Calendar.getInstance();
        if (first_cal != null) {
            try {
                first_cal.setTime(sdfs.parse(str1));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        Calendar last_cal = Calendar.getInstance();
        try {
            last_cal.setTime(sdfs.parse(str2));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        // Same day counts as valid: "2024-03-05" against "2024-03-05" gives true, while a second
        // date of "2024-03-04" gives false.
        if (last_cal.getTime().after(first_cal.getTime()) || last_cal.getTime().equals(first_cal.getTime())) {
            cond = true;
        } else {
            cond = false;
        }

        return cond;
    }


    @Override
    public void onClick(View view) {
        if(view==issu){

            DatePickerDialog dialog = null;

            // The picker opens on today's date.
            Calendar c = Calendar.getInstance();
            int cyear = c.get(Calendar.YEAR);
            int cmonth = c.get(Calendar.MONTH);
            int cday = c.get(Calendar.DAY_OF_MONTH);
            dialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            Calendar cal = Calendar.getInstance();
                            // monthOfYear is zero-based like Calendar's month, so it passes
                            // straight through; picking 5 March 2024 gives monthOfYear 2 and the
                            // text "2024-03-05". The time of day that cal keeps is dropped by the
                            // pattern.
                            cal.set(year, monthOfYear, dayOfMonth);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            String str = sdf.format(cal.getTime());
                            issu.setText(str);


                        }
                    }, cyear, cmonth, cday);
            // Issue dates are limited to today or earlier, since the maximum is one second before
            // now.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
            dialog.show();

        }

        if(view==expi){
            final Calendar c=Calendar.getInstance();
            mYear=c.get(Calendar.YEAR);
            mMonth=c.get(Calendar.MONTH);
            mDay=c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dpd=new DatePickerDialog(Register1.this,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            Calendar cal = Calendar.getInstance();
                            cal.set(year, monthOfYear, dayOfMonth);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            String str = sdf.format(cal.getTime());
                            expi.setText(str);
                        }

                    }, mYear, mMonth, mDay);
            // Expiry dates are limited to today or later, since the minimum is one second before
            // now.
            dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            dpd.show();

        }

        if(view==visaex){
            final Calendar c=Calendar.getInstance();
            mYear=c.get(Calendar.YEAR);
            mMonth=c.get(Calendar.MONTH);
            mDay=c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dpd=new DatePickerDialog(Register1.this,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            Calendar cal = Calendar.getInstance();
                            cal.set(year, monthOfYear, dayOfMonth);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            String str = sdf.format(cal.getTime());
                            visaex.setText(str);
                        }

                    }, mYear, mMonth, mDay);
            // US visa expiry follows the same today-or-later limit as the passport expiry.
            dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            dpd.show();

        }

        if(view== visaissue) {
            final Calendar c=Calendar.getInstance();
            mYear=c.get(Calendar.YEAR);
            mMonth=c.get(Calendar.MONTH);
            mDay=c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dpd=new DatePickerDialog(Register1.this,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            Calendar cal = Calendar.getInstance();
                            cal.set(year, monthOfYear, dayOfMonth);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            String str = sdf.format(cal.getTime());
                            visaissue.setText(str);
                        }

                    }, mYear, mMonth, mDay);
            // US visa issue dates are limited to today or earlier, like the passport issue date.
            dpd.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);

            dpd.show();

        }


    }

    /**
     * Fills the form from the "personal" extra, whose order is nationality, passport number, issue
     * place, issue date, expiry date, visa answer, other text, visa issue date, visa expiry date;
     * the array needs at least nine entries.
     */
    public void editPer1()
    {
        EditText passport=(EditText)findViewById(R.id.passport);
        EditText place=(EditText)findViewById(R.id.place);
        b = getIntent().getExtras();
        String[] personal = b.getStringArray("personal");
        if(personal!=null){
            // Spinner entries are chosen by looking the stored text up in the same adapter, so the
            // stored value must match an array entry exactly.
            nation.setSelection(adgen1.getPosition(personal[0]));
            passport.setText(personal[1]);
            place.setText(personal[2]);
            issu.setText(personal[3]);
            expi.setText(personal[4]);
            visa.setSelection(adgen.getPosition(personal[5]));
            // A "Yes" answer clears the other field; any other answer restores personal[6] into
            // it.
            if(personal[5].equals("Yes")){
                other.setText("");
            }
            else{
                other.setText(personal[6]);
            }
            // Index 8 is the visa expiry and index 7 the visa issue date, the reverse of their
            // order in the layout.
            visaex.setText(personal[8]);
            visaissue.setText(personal[7]);
        }
        // Only the button label changes here; whether the server gets "r" or "e" still depends on
        // reg.
        mnext.setText("Update");
    }

    @Override
    public void onBackPressed(){
        finish();
    }


    /**
     * Runs the submit off the main thread, with a blocking dialog shown from onPreExecute until
     * onPostExecute; the execute arguments are not used.
     */
    class  AttemptThird extends AsyncTask<String, String, String> {
        boolean failure = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user stays on this screen until the request
            // ends.
            pDialog = new ProgressDialog(Register1.this);
            pDialog.setIcon(R.drawable.log2);
            pDialog.setMessage("Please Wait...!");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            int success1;
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                // These keys are the names the endpoint receives; the visa dates and the other
                // text are sent even when the "No" branch left them empty.
                params.add(new BasicNameValuePair("username", username));
                params.add(new BasicNameValuePair("nationality",  nationality));
                Log.e("log_tag", "nation" + nationality);
                params.add(new BasicNameValuePair("passport", passportno));
                params.add(new BasicNameValuePair("issueplace", issueplace));
                params.add(new BasicNameValuePair("issuedate", issue));
                params.add(new BasicNameValuePair("expirydate", expiry));
                params.add(new BasicNameValuePair("usvisa", couvisa));
                params.add(new BasicNameValuePair("expirydateus", visaexpiry));
                params.add(new BasicNameValuePair("issuedateus", visaissue1));
                params.add(new BasicNameValuePair("other", spiother));
                params.add(new BasicNameValuePair("edit", value));

                Parser InsertUser = new Parser();
                JSONObject json = InsertUser.getJSONFromUrl(_URLStageone, params);
                System.out.print("Registration1 data is:" + params);
                Log.e("Registration1 data is :", String.valueOf(params));


                // 1: continue registration, 5: edit saved, back to the profile
                success1 = json.getInt("insert");
                // reg is set to "yes" before the next screen opens, so Register2 always receives
                // "yes".
                reg="yes";
                // Code 1 opens Register2 in register mode and code 5 opens AllProfile for this
                // user; any other code starts nothing and returns null, so no toast is shown.
                if (success1  == 1) {
                    Intent i = new Intent(Register1.this, Register2.class);
                    i.putExtra("username", username);
                    i.putExtra("edit", "register");
                    i.putExtra("reg", reg);
                    startActivity(i);

                }
                if (success1  == 5) {
                    Intent in=new Intent(Register1.this, AllProfile.class);
                    in.putExtra("loginuser", username);
                    startActivity(in);

                }

            }


            catch (Exception e) {
                Log.e("log_tag", "Error parsing data " + e.toString());
                // The returned string is shown as a toast by onPostExecute.
                return "Connection Lost";
            }


            // Null tells onPostExecute there is no error to show.
            return null;
        }

	        /**
	         * Once the background process is done we need to  Dismiss the progress dialog asap
	         * **/

        @Override
        protected void onPostExecute(String message) {

            // The dialog is dismissed on every outcome, success or error.
            pDialog.dismiss();
            // Only the error path returns a message, so a successful submit shows no toast.
            if (message != null) {
                Toast.makeText(Register1.this, message, Toast.LENGTH_LONG).show();
            }
        }

    }
}

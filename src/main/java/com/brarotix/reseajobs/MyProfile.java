/*
 * Serves as the logged-in user's home screen: it binds the menu buttons, each of which opens
 * another screen. Most buttons first check for an active network connection and pass the stored
 * login name along. On creation it starts a background fetch of job listings, which fills four
 * parallel lists; when the fetch completes it lays the first ten entries across three scrolling
 * text lines. Any of those lines opens the urgent-jobs list. A version check also runs and may
 * show an update prompt. The logout, exit and update dialogs all share one dialog field.
 */
package com.brarotix.reseajobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotix.ResumePostModule.ShipNameActivity;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyProfile extends Activity implements View.OnClickListener {

    /**
     * Menu buttons, bound once in onCreate and each given its own click listener; there is no
     * shared dispatch for them.
     */
    Button jobsearch,profile,changepass,vied,logout,hide,unhide,viewDirectory,can_chat,bulkresumePost,view_institutes;
    /**
     * The three scrolling job lines; this activity is their click listener, and onPostExecute
     * fills or hides them.
     */
    TextView tv,tv1,tv2,welcome;
    /**
     * Holds whichever dialog was built most recently by logout, back or the version check, so each
     * "No" or "Update Later" handler cancels through this field.
     */
    AlertDialog alertDialog;
    Bundle b;
    String loginuser;
    /**
     * Parallel lists of company, rank, ship and joining date: index i in each list describes the
     * same job row. The background fetch appends to them.
     */
    ArrayList<String > com_2,ran,shp,dj;
    /**
     * Array copies of the four lists, made in onPostExecute and indexed 0 to 9 when the marquee
     * text is built.
     */
    String[] name1,rank1,ship1,doj1;
    ProgressDialog pDialog;
    PackageManager manager;
    PackageInfo info;
    /**
     * mainversion is the lowest versionCode that is not prompted to update; version receives the
     * installed code in getVersion.
     */
    int version,mainversion= 26;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_profile);

        profile=(Button) findViewById(R.id.myprofile);
        jobsearch=(Button) findViewById(R.id.jobsearch);
        bulkresumePost=(Button) findViewById(R.id.bulkresumePost);
        changepass=(Button) findViewById(R.id.changepass);
        vied=(Button) findViewById(R.id.viwed);
        hide=(Button) findViewById(R.id.hide);
        unhide=(Button) findViewById(R.id.Unhide);
        logout=(Button) findViewById(R.id.logout);
        viewDirectory=(Button) findViewById(R.id.viewdirectory);
        can_chat=(Button) findViewById(R.id.can_chat);
        view_institutes=(Button) findViewById(R.id.view_institutes);
        b = getIntent().getExtras();

        // The login name comes from stored preferences, not from the intent extras in b, so it is
        // still set when the screen is opened directly after an earlier login.
        loginuser=SaveSharedPreference.getUserName(MyProfile.this);
        com.brarotix.utils.helper.user_id=loginuser; // CompanyNames posts it as the bulk post's uid, on every login path
        Log.e("log_tag","user"+loginuser);

        tv=(TextView)findViewById(R.id.showex);
        // A marquee only scrolls while its view is selected, which is why each line is also forced
        // to a single line and set selected.
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv.setSingleLine(true);
        tv.setSelected(true);

        tv1=(TextView)findViewById(R.id.showex1);
        tv1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv1.setSingleLine(true);
        tv1.setSelected(true);

        tv2=(TextView)findViewById(R.id.showex2);
        tv2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv2.setSingleLine(true);
        tv2.setSelected(true);

        // All three lines route to the activity's own onClick, where each of them opens the same
        // list.
        tv.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        com_2=new ArrayList<>();
        ran=new ArrayList<>();
        shp=new ArrayList<>();
        dj=new ArrayList<>();
        // Starts the listing fetch before the version check. Its progress dialog is shown from
        // onPreExecute, on this thread, before getVersion can put up its own dialog.
        new AttemptComp().execute();
        getVersion();

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each guarded button repeats this check: with no active network, or one that is
                // not connected, it only shows a toast and no screen opens.
                ConnectivityManager load = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = load.getActiveNetworkInfo();
                if (net != null && net.isConnected()) {
                    Intent intent=new Intent(MyProfile.this,AllProfile.class);
                    intent.putExtra("loginuser",loginuser);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });

        can_chat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ConnectivityManager load = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = load.getActiveNetworkInfo();
                if (net != null && net.isConnected()) {

                    Intent intent=new Intent(MyProfile.this,Can_Chat.class);
                    intent.putExtra("loginuser",loginuser);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });

        jobsearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ConnectivityManager load = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = load.getActiveNetworkInfo();
                if (net != null && net.isConnected()) {
                    Intent intent=new Intent(MyProfile.this,JobSearch.class);
                    intent.putExtra("loginuser",loginuser);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });

        bulkresumePost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ConnectivityManager load = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = load.getActiveNetworkInfo();
                if (net != null && net.isConnected()) {
                    // Unlike the other guarded buttons, this one passes no login extra to the
                    // screen it opens.
                    Intent intent=new Intent(MyProfile.this,ShipNameActivity.class);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });

        changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectivityManager load = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = load.getActiveNetworkInfo();
                if (net != null && net.isConnected()) {
                    Intent intent = new Intent(MyProfile.this, Change.class);
                    intent.putExtra("loginuser", loginuser);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        vied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectivityManager load = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = load.getActiveNetworkInfo();
                if (net != null && net.isConnected()) {
                    Intent intent=new Intent(MyProfile.this,Viewed.class);
                    intent.putExtra("loginuser",loginuser);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ConnectivityManager load = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = load.getActiveNetworkInfo();
                if (net != null && net.isConnected()) {

                    // The logout confirmation is only offered while online; offline, the user gets
                    // the same toast as for the other buttons.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyProfile.this);
                    alertDialogBuilder.setTitle("Do You Want Logout?");
                    alertDialogBuilder.setIcon(R.drawable.log2);
                    alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int id) {
                            Intent intent=new Intent(MyProfile.this,Login.class);
                            // Blanking the stored name and type makes the next launch treat the
                            // user as logged out. This happens before finish so the login screen
                            // never starts with stale values.
                            SaveSharedPreference.setUserName(MyProfile.this, "");
                            SaveSharedPreference.setUserType(MyProfile.this, "");
                            finish();
                            startActivity(intent);
                        }
                    });

                    alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int id) {
                            alertDialog.cancel();
                        }
                    });

                    alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                else{
                    Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });

        hide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ConnectivityManager load = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = load.getActiveNetworkInfo();
                if (net != null && net.isConnected()) {
                    Intent intent=new Intent(MyProfile.this,HideResume.class);
                    intent.putExtra("loginuser",loginuser);
                    // The same screen serves both hiding and unhiding; the "hide" extra selects
                    // the mode, "hide" here and "unhide" below.
                    intent.putExtra("hide","hide");
                    startActivity(intent);
                }
                else{
                    Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });

        unhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectivityManager load = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = load.getActiveNetworkInfo();
                if (net != null && net.isConnected()) {
                    Intent intent=new Intent(MyProfile.this,HideResume.class);
                    intent.putExtra("loginuser",loginuser);
                    intent.putExtra("hide","unhide");
                    startActivity(intent);
                }
                else{
                    Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }

        });

        viewDirectory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The directory opens without any connectivity check or login extra.
                Intent intent=new Intent(MyProfile.this,Companies.class);
                startActivity(intent);

            }
        });

        view_institutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager load = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = load.getActiveNetworkInfo();
                if (net != null && net.isConnected()) {
                    Intent intent=new Intent(MyProfile.this,View_Institutes.class);

                    startActivity(intent);
                }
                else{
                    Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed(){

        // Pressing back does not simply close this screen; it always asks for confirmation first.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyProfile.this);
        alertDialogBuilder.setTitle("Do You Want Exit ?");
        alertDialogBuilder.setIcon(R.drawable.log2);
        alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int id) {
                // Choosing "Yes" sends the task to the background and then ends the whole process,
                // not just this activity, so every other screen in the app goes with it.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int id) {
                alertDialog.cancel();
            }
        });

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onClick(View view){
        // The three checks are independent ifs, but a click comes from only one view, so one
        // Urgent_List screen opens per tap.
        if(view==tv) {
            Intent intent = new Intent(this, Urgent_List.class);
            intent.putExtra("loginuser", loginuser);
            startActivity(intent);
        }
        if(view==tv1) {
            Intent intent = new Intent(this, Urgent_List.class);
            intent.putExtra("loginuser", loginuser);
            startActivity(intent);
        }
        if(view==tv2) {
            Intent intent = new Intent(this, Urgent_List.class);
            intent.putExtra("loginuser", loginuser);
            startActivity(intent);
        }
    }

    /**
     * Loads job rows from the server off the main thread. doInBackground returns null on success,
     * or else a message string, and onPostExecute branches on that return value.
     */
    class AttemptComp extends AsyncTask<String, String, String>
    {
        boolean failure = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so it blocks the screen until onPostExecute dismisses
            // it, whatever the result.
            pDialog = new ProgressDialog(MyProfile.this);
            pDialog.setMessage("Loading....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try{

                ArrayList<NameValuePair> params = new ArrayList<>();
                Parser jsonParser = new Parser();

                // No parameters are sent; the query string alone selects the data, and the parser
                // returns the reply as a JSON object.
                JSONObject json = jsonParser.getJSONFromUrl("https://jobs.example/aPPmob_lie/candidate/select.php?page=28",params);

                // The reply's "udata" flag decides the branch: 1 means rows are present in
                // "result", and 0 means none.
                int success = json.getInt("udata");
                if (success == 1) {
                    JSONArray newcon = json.getJSONArray("result");
                    // The marquees show ten jobs, so fewer rows are repeated in turn to fill them.
                    for (int i=0; i<Math.max(newcon.length(), 10); i++){
                        // The modulo wraps the index around. With 4 rows, i runs 0 to 9 and reads
                        // rows 0,1,2,3,0,1,2,3,0,1. With 12 rows, all 12 are appended, but only
                        // the first ten are shown.
                        JSONObject c = newcon.getJSONObject(i % newcon.length());
                        String companyc = c.getString("company");
                        String shipc = c.getString("ship");
                        String rankc = c.getString("rank");
                        String djc=c.getString("doj");
                        com_2.add(companyc);
                        ran.add(rankc);
                        shp.add(shipc);
                        dj.add(djc);
                    }
                }
                else if (success == 0) {
                    // A non-null return is what tells onPostExecute to hide the marquees instead
                    // of filling them.
                    return "No Data Found";
                }
            }
            catch (Exception e){
                e.printStackTrace();
                Log.e("Exception", "" + e.toString());
                // Any failure in the request or the parsing ends here, including a missing key or
                // a reply that is not JSON. The user sees this message, and the marquees are
                // hidden.
                return "Some features might not work while your internet connection is off!";
            }
            // A null result means the lists were filled; onPostExecute reads them on the main
            // thread only after this method has returned.
            return null;
        }

        @Override
        protected void onPostExecute(String message) {

            // The progress dialog is dismissed first on both branches, so the screen never stays
            // blocked.
            pDialog.dismiss();
            // Any message means no usable rows, so the three lines are removed from the layout
            // rather than left empty.
            if (message != null){
                Toast.makeText(MyProfile.this,message,Toast.LENGTH_LONG).show();
                tv.setVisibility(View.GONE);
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
            }
            else {
                // The lists are converted to arrays so the fixed indices 0 to 9 below can be read
                // directly.
                name1 = com_2.toArray(new String[com_2.size()]);
                rank1 = ran.toArray(new String[ran.size()]);
                ship1 = shp.toArray(new String[shp.size()]);
                doj1 = dj.toArray(new String[dj.size()]);

                // The first line carries jobs 0 to 3, the second jobs 4 to 6 and the third jobs 7
                // to 9. Each entry gets bold labels through Html.fromHtml, and the tab runs
                // separate one job from the next as the text scrolls.
                tv.setText(Html.fromHtml("<b>Company : </b>"+name1[0]+" ; <b>Ship : </b> [ "+ship1[0]+" ]  ; <b>Rank : </b> [ "+rank1[0]+" ]  ; <b>DOJ : </b>"+doj1[0]+"\t\t\t\t\t<b>Company : </b>"+name1[1]+" ; <b>Ship : </b>["+ship1[1]+"] ; <b>Rank : </b> [ "+rank1[1]+" ]  ; <b>DOJ : </b>"+doj1[1]+"\t\t\t\t\t<b>Company : </b>"+name1[2]+" ; <b>Ship : </b>["+ship1[2]+"] ; <b>Rank : </b> [ "+rank1[2]+" ]  ; <b>DOJ : </b>"+doj1[2]+"\t\t\t\t\t<b>Company : </b>"+name1[3]+" ; <b>Ship : </b>["+ship1[3]+"] ; <b>Rank : </b> [ "+rank1[3]+" ]  ; <b>DOJ : </b>"+doj1[3]+""));
                tv1.setText(Html.fromHtml("<b>Company : </b>"+name1[4]+" ; <b>Ship : </b>["+ship1[4]+"] ; <b>Rank : </b> [ "+rank1[4]+" ]  ; <b>DOJ : </b>"+doj1[4]+"\t\t\t\t\t<b>Company : </b>"+name1[5]+" ; <b>Ship : </b>["+ship1[5]+"] ; <b>Rank : </b> [ "+rank1[5]+" ]  ; <b>DOJ : </b>"+doj1[5]+"\t\t\t\t\t<b>Company : </b>"+name1[6]+" ; <b>Ship : </b>["+ship1[6]+"] ; <b>Rank : </b> [ "+rank1[6]+" ]  ; <b>DOJ : </b>"+doj1[6]+""));
                tv2.setText(Html.fromHtml("<b>Company : </b>"+name1[7]+" ; <b>Ship : </b>["+ship1[7]+"] ; <b>Rank : </b> [ "+rank1[7]+" ]  ; <b>DOJ : </b>"+doj1[7]+"\t\t\t\t\t<b>Company : </b>"+name1[8]+" ; <b>Ship : </b>["+ship1[8]+"] ; <b>Rank : </b> [ "+rank1[8]+" ]  ; <b>DOJ : </b>"+doj1[8]+"\t\t\t\t\t<b>Company : </b>"+name1[9]+" ; <b>Ship : </b>["+ship1[9]+"] ; <b>Rank : </b> [ "+rank1[9]+" ]  ; <b>DOJ : </b>"+doj1[9]+""));
            }
        }
    }
    /**
     * Compares the installed versionCode with mainversion. Only when the installed code is lower
     * does it show a dialog linking to the store page; otherwise nothing is shown.
     */
    public void getVersion()
    {
        manager = getPackageManager();
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // info is read after the try block, so this line depends on getPackageInfo having
        // succeeded for this app's own package name.
        version=info.versionCode;

        Log.e("Log",""+mainversion);
        Log.e("log",""+version);

        // With mainversion at 26, a versionCode of 25 shows the prompt, while 26 or higher shows
        // nothing.
        if(version<mainversion)
        {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyProfile.this);
            alertDialogBuilder.setTitle("Update Available");
            alertDialogBuilder.setMessage("An update for live share tips is available on play store");
            alertDialogBuilder.setIcon(R.drawable.log2);
            alertDialogBuilder.setPositiveButton("Update Now",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int id) {

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Opened with a generic VIEW intent, so the system chooses which installed app
                    // handles the store link.
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.brarotix.reseajobs"));
                    startActivity(i);
                }
            });

            alertDialogBuilder.setNegativeButton("Update Later",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int id) {
                    // This cancels the dialog stored in the shared field, which at this point is
                    // the update prompt created just below.
                    alertDialog.cancel();
                }
            });

            alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        }

    }
}

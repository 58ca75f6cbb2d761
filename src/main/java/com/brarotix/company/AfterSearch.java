/*
 * Runs a candidate search from filter values passed in the launching intent and shows the results
 * page by page in a list with a Load More footer button. AttemptLoad sends the filters plus a page
 * number in the background, appends each returned candidate to three parallel lists, and then
 * rebuilds the list adapter on the main thread. Tapping a row sends that row's id in a second
 * request and, depending on two status codes in the reply, opens ViewExperience with comma-joined
 * ship, rank, join, leave and education strings. The lists and the page counter are shared by
 * every load, so results build up across pages.
 */
package com.brarotix.company;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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
import org.json.JSONException;
import org.json.JSONObject;

public class AfterSearch extends Activity {
    ListView listView;
    /**
     * Parallel lists: index i in each of the three refers to the same candidate. Every successful
     * page appends to them and nothing clears them, so a list row's position is also its index
     * into can_id.
     */
    private ArrayList<String> can_name = new ArrayList<String>();
    private ArrayList<String> can_dob = new ArrayList<String>();
    private ArrayList<String> can_id = new ArrayList<String>();
    String candidate_name[],s_no[];
    String[] c_name,s_id,c_dob;
    ProgressDialog pDialog;
    SearchLoadAdapter menu;
    ImageView mback_press;
    TextView mheader_txt;
    /**
     * Count of pages requested so far; it is 0 before the first load, and AttemptLoad raises it
     * before each request.
     */
    int page = 0;
    /**
     * Search filters, read once in onCreate and sent unchanged with every page request.
     */
    String b_rank;
    String b_ship;
    String b_engain;
    String b_nation;
    String b_issue;
    String b_state;
    String b_city;
    String b_avi;String brarotix_id,serialnum;
    /**
     * Filled in by the row click handler and passed on as extras; edu, board, year and per are
     * built up by appending across the result loop.
     */
    String ship,rank,join,leave,edu,board,year,per,cname,applydate;String appdate[];
    Button btnLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_after_search);
        listView = (ListView) findViewById(R.id.lv);

        // getExtras() must return a bundle, or this line throws NullPointerException; a missing
        // key only yields null, which is then sent as that parameter's value.
        b_rank = getIntent().getExtras().getString("rank");
        b_ship = getIntent().getExtras().getString("ship");
        b_engain=getIntent().getExtras().getString("engine");
        b_nation=getIntent().getExtras().getString("country");
        b_issue=getIntent().getExtras().getString("issue");
        b_state=getIntent().getExtras().getString("state");
        b_city=getIntent().getExtras().getString("city");
        b_avi=getIntent().getExtras().getString("avi");

        mheader_txt = (TextView) findViewById(R.id.header_txt);
        mheader_txt.setText("Search Result");

        mback_press = (ImageView) findViewById(R.id.back_press);

        mback_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The task's onPostExecute runs on the main thread only after onCreate returns, so the
        // footer below is already attached when setAdapter is first called.
        new AttemptLoad().execute();
        btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");

// Adding button to listview at footer
        listView.addFooterView(btnLoadMore);

        // setHeight takes pixels, not density-independent units.
        btnLoadMore.setHeight(50);
        btnLoadMore.setTextColor(Color.BLACK);
        btnLoadMore.setBackgroundColor(Color.rgb(223, 134, 00));
        btnLoadMore.setTypeface(Typeface.SERIF, Typeface.BOLD);

// Button click event
// on click event
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press starts a new task, which asks for the page after the last one loaded.
                new AttemptLoad().execute();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Candidate rows sit before the footer, so the clicked position indexes straight
                // into can_id.
                brarotix_id=can_id.get(position);
                List<NameValuePair> pid = new ArrayList<NameValuePair>();
                pid.add(new BasicNameValuePair("userid", brarotix_id));
                Parser mjsonp=new Parser();

                // The pstep=8 request carries only the candidate id, as userid.
                JSONObject json = mjsonp.getJSONFromUrl("https://marine-portal.example/aPPmob_lie/company/select.php?pstep=8",pid);
                try{
                    // A missing udata or udata1 key makes getInt throw JSONException, which the
                    // catch below turns into a toast.
                    int udata = json.getInt("udata");
                    int udata1 = json.getInt("udata1");

                    Log.e("Log_Tag", "udata" +udata);
                    Log.e("Log_Tag", "udata1" +udata1);
                    // udata picks the format: 1 appends a trailing comma to ship, rank, join and
                    // leave (ship "A" becomes "A,"), while 3 passes them as sent. udata1 of 4 adds
                    // the education arrays with value "1", and 0 sends value "2". Any other pair
                    // of codes does nothing at all.
                    if(udata==1 && udata1==0){
                        ship=json.getString("ship")+",";
                        rank=json.getString("rank")+",";
                        join=json.getString("join")+",";
                        leave=json.getString("leave")+",";

                        Intent i = new Intent(AfterSearch.this, ViewExperience.class);
                        Log.e("Log_Tag", "1"+udata+"and"+udata1);
                        i.putExtra("id",brarotix_id);
                        i.putExtra("ship",ship);
                        i.putExtra("rank",rank);
                        i.putExtra("join",join);
                        i.putExtra("leave",leave);
                        i.putExtra("value","2");
                        startActivity(i);
                    }else if(udata==3 && udata1==0){
                        ship=json.getString("ship");
                        rank=json.getString("rank");
                        join=json.getString("join");
                        leave=json.getString("leave");
                        Intent i = new Intent(AfterSearch.this, ViewExperience.class);
                        Log.e("Log_Tag", "2"+udata+"and"+udata1);
                        i.putExtra("id",brarotix_id);
                        i.putExtra("ship",ship);
                        i.putExtra("rank",rank);
                        i.putExtra("join",join);
                        i.putExtra("leave",leave);
                        i.putExtra("value","2");
                        startActivity(i);

                    }else if(udata==1 && udata1==4){

                        // ship, rank, join and leave come from the top-level object, so each pass
                        // reassigns them to the same value. If result is empty they and the
                        // education fields are never set here, so they keep values from an earlier
                        // tap, or stay null.
                        JSONArray res = json.getJSONArray("result");
                        for(int i=0;i<res.length();i++){
                            JSONObject c = (JSONObject) res.get(i);

                            ship=json.getString("ship")+",";
                            rank=json.getString("rank")+",";
                            join=json.getString("join")+",";
                            leave=json.getString("leave")+",";
                            // The first element resets the accumulators so that nothing from an
                            // earlier tap carries over. For example, education rows "BSc" and
                            // "MSc" give "BSc,MSc,".
                            if(i==0){
                                edu=c.getString("brarotix_education")+",";
                                board=c.getString("brarotix_board")+",";
                                year=c.getString("brarotix_year")+",";
                                per=c.getString("brarotix_percentage")+",";
                            }else{
                                edu=edu +c.getString("brarotix_education")+",";
                                board=board+c.getString("brarotix_board")+",";
                                year=year +c.getString("brarotix_year")+",";
                                per=per+c.getString("brarotix_percentage")+",";

                            }

                        }
                        Intent i = new Intent(AfterSearch.this, ViewExperience.class);
                        Log.e("Log_Tag", "3"+udata+"and"+udata1);
                        i.putExtra("edu",edu);
                        i.putExtra("board",board);
                        i.putExtra("year",year);
                        i.putExtra("per",per);
                        i.putExtra("id",brarotix_id);
                        i.putExtra("ship",ship);
                        i.putExtra("rank",rank);
                        i.putExtra("join",join);
                        i.putExtra("leave",leave);
                        i.putExtra("value","1");
                        startActivity(i);
                    }else if(udata==3 && udata1==4){
                        // In this branch the four experience fields are read once, before the
                        // loop, with no trailing comma added.
                        JSONArray res = json.getJSONArray("result");

                        ship=json.getString("ship");
                        rank=json.getString("rank");
                        join=json.getString("join");
                        leave=json.getString("leave");
                        for(int i=0;i<res.length();i++){
                            JSONObject c = (JSONObject) res.get(i);

                            if(i==0){
                                edu=c.getString("brarotix_education")+",";
                                board=c.getString("brarotix_board")+",";
                                year=c.getString("brarotix_year")+",";
                                per=c.getString("brarotix_percentage")+",";
                            }else{
                                edu=edu +c.getString("brarotix_education")+",";
                                board=board+c.getString("brarotix_board")+",";
                                year=year +c.getString("brarotix_year")+",";
                                per=per+c.getString("brarotix_percentage")+",";

                            }
                        }
                        Intent i = new Intent(AfterSearch.this, ViewExperience.class);
                        Log.e("Log_Tag", "4"+udata+"and"+udata1);
                        i.putExtra("edu",edu);
                        i.putExtra("board",board);
                        i.putExtra("year",year);
                        i.putExtra("per",per);
                        i.putExtra("id",brarotix_id);
                        i.putExtra("ship", ship);
                        i.putExtra("rank",rank);
                        i.putExtra("join",join);
                        i.putExtra("leave",leave);
                        i.putExtra("value","1");
                        startActivity(i);

                    }else if(udata==2 && udata1==0){
                        // Only this pair of codes gives the user any feedback; pairs not matched
                        // above are ignored silently.
                        Toast.makeText(getApplicationContext(),"No Data Found",Toast.LENGTH_SHORT).show();
                    }
                }catch(JSONException e ){
                    // Covers only JSON errors; the user sees a generic failure toast.
                    Log.e("log_tag1", "Error parsing data " + e.toString());
                    Toast.makeText(getApplicationContext(),"JsonArray fail",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }




    /**
     * Loads one page of results. doInBackground returns null on success or a message on failure,
     * and onPostExecute branches on that value.
     */
    class AttemptLoad extends AsyncTask<String, String, String>
    {
        boolean failure = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run makes a new dialog and replaces the field. Because the dialog is
            // cancelable, back dismisses it but the task keeps running.
            pDialog = new ProgressDialog(AfterSearch.this);
            pDialog.setMessage("Loading....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();


        }
        @Override
        protected String doInBackground(String... args) {
            try {
                JSONObject json;
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("rank", b_rank));
                params.add(new BasicNameValuePair("country", b_nation));
                params.add(new BasicNameValuePair("IssueAuthority", b_issue));
                params.add(new BasicNameValuePair("ship", b_ship));
                params.add(new BasicNameValuePair("engine", b_engain));
                params.add(new BasicNameValuePair("state", b_state));
                params.add(new BasicNameValuePair("city", b_city));
                params.add(new BasicNameValuePair("avi", b_avi));
                // Incremented before the request, so the first load asks for page 1 and each Load
                // More asks for the next page. A failed request takes it back, so the next press
                // asks for the same page again.
                page++;
                Log.d("LOG_TAG", "list"+page);

                Parser mjsonp=new Parser();
                json = mjsonp.getJSONFromUrl("https://marine-portal.example/aPPmob_lie/company/search.php?pstep=1&page="+page,params);

                // udata 1 means rows follow and 0 means no results. Any other value falls through
                // to return null, which rebuilds the adapter over lists that have not changed.
                int success = json.getInt("udata");
                if (success == 1) {
                    // The server sends names and birth dates as single comma-joined strings whose
                    // order matches the brarotix_id array. For example, "Ann,Bob" becomes "Ann,Bob,"
                    // and splits to ["Ann","Bob"]. Both arrays must be at least as long as the id
                    // array, or the indexing below throws.
                    String cname=json.get("name")+",";
                    String c_db=json.getString("dob")+",";
                    c_name=cname.split(",");
                    c_dob=c_db.split(",");
                    // Each element is an object whose brarotix_id key holds the id for row i.
                    JSONArray cat = json.getJSONArray("brarotix_id");
                    for(int i=0;i<cat.length();i++){
                        JSONObject c = (JSONObject) cat.get(i);
                        can_id.add(c.getString("brarotix_id"));
                        can_name.add("Name : "+c_name[i]);
                        can_dob.add("D.O.B : "+c_dob[i]);

                    }
                }else if (success == 0) {
                    return "No Data Found";
                }
            } catch (Exception e) {
                // Any exception, including a parse error or an index past the end of the name or
                // date arrays, is caught here.
                e.printStackTrace();
                Log.e("Exception",""+e.toString());
                page--;
                return "No Data Found";

            }
            // null tells onPostExecute that the lists were updated.
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed whether the load worked or not.
            pDialog.dismiss();
            if (result != null){
                // Shows the failure message and leaves the list as it is.
                Toast.makeText(AfterSearch.this, result, Toast.LENGTH_LONG).show();
            }else{


                // Get listview current position - used to maintain scroll position
                int currentPosition = listView.getFirstVisiblePosition();

                // A fresh adapter is built over the full accumulated lists, not just the new page.
                menu = new SearchLoadAdapter(getApplicationContext(), can_name, can_dob);

                listView.setAdapter(menu);
                // Uses the position saved before the adapter swap. For example, if row 5 was first
                // visible, row 6 is placed at the top edge.
                listView.setSelectionFromTop(currentPosition + 1, 0);
            }
        }
    }

}

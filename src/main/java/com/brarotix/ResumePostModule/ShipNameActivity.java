/*
 * Lets the user pick companies from a grid before moving on to CompanyNames. On creation it
 * empties the shared helper.selected_company_list, fetches the full company list as a JSON array,
 * and binds it to a ShipAdapter. That adapter's checkboxes add and remove ids in the shared list.
 * The Next button opens CompanyNames only when at least one id is selected, and CompanyNames reads
 * that list to build its request. Back goes to MyProfile and finishes this screen.
 */
package com.brarotix.ResumePostModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.brarotix.Entity.ShipEntity;
import com.brarotix.adpater.ShipAdapter;
import com.brarotix.reseajobs.MyProfile;
import com.brarotix.reseajobs.R;
import com.brarotix.utils.AppController;
import com.brarotix.utils.helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShipNameActivity extends AppCompatActivity {

    private static final String TAG = ShipNameActivity.class.getSimpleName();
    GridView gridView;
    private ShipAdapter adapter;
    private Context context;
    private ArrayList<String> arrayList;
    /**
     * Companies parsed from the list response, each marked "1"; passed by reference to
     * ShipAdapter.
     */
    ArrayList<ShipEntity> LogEntity = new ArrayList<>();
    String tag_string_req = "string_req";
    ProgressDialog pDialog;
    TextView mheader_txt;
    ImageView mback_press;
    Button nextbtn;
    private Button selectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_name);
        gridView = (GridView) findViewById(R.id.home_recycler);
        nextbtn = (Button) findViewById(R.id.nextbtn);
        // Cleared on every creation so ids ticked on an earlier visit are not sent to
        // CompanyNames; ShipAdapter refills it as boxes are ticked.
        helper.selected_company_list.clear();
        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Checks the shared list because ShipAdapter writes selections straight into it;
                // this screen stays open underneath CompanyNames.
                if (helper.selected_company_list.size() > 0) {
                    Intent intent = new Intent(ShipNameActivity.this, CompanyNames.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(ShipNameActivity.this, "Select atleast one value", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Offline, only an alert is shown, the grid stays empty and pDialog is never created.
        if (AppController.isOnline(getApplicationContext())) {
            pDialog = new ProgressDialog(this);
            pDialog.setIcon(R.drawable.log2);
            pDialog.setMessage("Please Wait...!");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            makeStringReq();
        } else {
            AppController.showAlert(this, getString(R.string.networkError_Message));
        }


    }

    @Override
    public void onBackPressed() {
        // Instead of the default back behaviour, starts MyProfile explicitly and finishes this
        // screen.
        Intent i = new Intent(this, MyProfile.class);
        startActivity(i);
        finish();
    }

    private void makeStringReq() {
        String url = "https://jobs-portal.example/aPPmob_lie/company/list.php";
        // A JsonArrayRequest built from only a URL issues a GET and expects a top-level JSON
        // array.
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        pDialog.dismiss();
                        Log.d(TAG, response.toString());
                        for (int i = 0; i < response.length(); i++) {
                            // The try sits inside the loop, so a malformed element is logged and
                            // skipped while the rest are still added.
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                ShipEntity wp = new ShipEntity();
                                wp.setName(obj.getString("name"));
                                wp.setId(obj.getString("id"));
                                wp.setcheck_id("1");
                                LogEntity.add(wp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            // An empty array leaves the grid without an adapter.
                            if (LogEntity.size() > 0) {
                                adapter = new ShipAdapter(ShipNameActivity.this, LogEntity);
                                gridView.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the user sees the dialog close and an empty grid.
                pDialog.dismiss();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });
        // Queued on AppController's shared queue, unlike the list fetch in CompanyNames.
        AppController.getInstance().addToRequestQueue(req);
    }

}

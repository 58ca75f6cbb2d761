/*
 * Shows the companies chosen on the previous screen and posts the user's resume to the ones still
 * ticked. On creation it builds a GET URL from helper.selected_company_list, parses the returned
 * "response" array into LogEntity with every row marked checked ("2"), and refills the shared
 * helper.cat_id with all returned ids. ShipAdapter1 then lets the user untick rows, which removes
 * their ids from helper.cat_id. The submit button sends helper.user_id and the comma-joined
 * helper.cat_id in a POST. It closes the screen once the server answers with a "response" field.
 * Both requests use the one pDialog field, and each response or error dismisses it.
 */
package com.brarotix.ResumePostModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brarotix.Entity.ShipEntity;
import com.brarotix.adpater.ShipAdapter1;
import com.brarotix.reseajobs.R;
import com.brarotix.utils.AppController;
import com.brarotix.utils.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyNames extends AppCompatActivity {

    private static final String TAG = ShipNameActivity.class.getSimpleName();
    /**
     * Rows parsed from the company list response. They are handed to ShipAdapter1 by reference,
     * and it flips each row's check_id as the user toggles it.
     */
    ArrayList<ShipEntity> LogEntity = new ArrayList<>();
    /**
     * Progress dialog for whichever request is running; onCreate and every submit click replace it
     * with a new instance before showing it.
     */
    ProgressDialog pDialog;
    private ShipAdapter1 adapter;
    private Context context;
    private ArrayList<String> arrayList;
    ListView recyclerView;
    /**
     * Tag passed with the POST to AppController's shared queue.
     */
    String tag_string_req = "string_req";
    String userid = "";
    TextView errorText;
    private Button selectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_names);
        context = this;
        recyclerView = (ListView) findViewById(R.id.recycler_view);
        errorText = (TextView) findViewById(R.id.errorText);
        selectButton = (Button) findViewById(R.id.submitbtn);
        userid = helper.user_id;
        // Cleared before the fetch because the response handler sets helper.id to each row's name
        // and then checks whether the last one was "0"; an empty response leaves it as "".
        helper.id = "";
        // Offline, no dialog is created and only an alert is shown; pDialog stays null until the
        // submit button is pressed.
        if (AppController.isOnline(getApplicationContext())) {
            pDialog = new ProgressDialog(this);
            pDialog.setIcon(R.drawable.log2);
            pDialog.setMessage("Please Wait...!");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            makeStringReq1();
        } else {
            AppController.showAlert(this, getString(R.string.networkError_Message));
        }
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog = new ProgressDialog(CompanyNames.this);
                pDialog.setIcon(R.drawable.log2);
                pDialog.setMessage("Please Wait...!");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
                // The text becomes "Back" only when the fetched list ended with a row named "0",
                // so the button then closes the screen instead of posting.
                if (selectButton.getText().equals("Back")) {
                    finish();
                } else {
                    if (AppController.isOnline(getApplicationContext())) {
                        makeStringReq();
                    } else {
                        // The dialog was already shown above, so it is dismissed before the
                        // offline alert.
                        pDialog.dismiss();
                        AppController.showAlert(CompanyNames.this, getString(R.string.networkError_Message));
                    }
                }
            }
        });
    }

    /*================To post the resume to the selected companies======================*/
    private void makeStringReq() {
        // Sent through AppController's shared queue under tag_string_req; Volley calls getParams
        // below to build the form body.
        String url = "https://jobs-portal.example/aPPmob_lie/company/bulk_resume_post_api.php";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String str) {
                        pDialog.dismiss();
                        try {
                            JSONObject resObj = new JSONObject(str);
                            // Both outcomes finish the activity; only a body that isn't JSON or
                            // lacks a "response" string reaches the catch blocks, which log and
                            // leave the screen open.
                            if (resObj.getString("response").equals("success")) {
                                Toast.makeText(CompanyNames.this, "Applied Successfully", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(context, "Please Try again", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        // NoConnectionError is a subclass of Volley's NetworkError, so it is
                        // tested first and reported as a timeout; ParseError and any other type
                        // show no message.
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(context, "Time Out Error", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(context, "Authentication Error", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(context, "Server Error", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(context, "Network Error", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            // parse errors are ignored
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Example for comp: if helper.cat_id prints as "[3, 7]", stripping the brackets
                // gives "3, 7" and replacing ", " gives "3,7".
                Map<String, String> params = new HashMap();
                params.put("uid", helper.user_id);
                // company ids joined with ","
                params.put("comp", helper.cat_id.toString().replaceAll("\\[|\\]", "").replaceAll(", ", ","));
                Log.d("params", params.toString());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(postRequest, tag_string_req);
    }



    /*================To get json data======================*/

    private void makeStringReq1() {
        // selected company ids joined with "|"
        String url = "https://jobs-portal.example/aPPmob_lie/company/company_list.php?id="+helper.selected_company_list.toString().replaceAll("\\[|\\]","").replaceAll(", ","|");

        // The URL above turns selected ids "[3, 7]" into id=3|7. The GET goes through a queue
        // created here with Volley.newRequestQueue, not AppController's shared one.
        StringRequest strreq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            // Holds the key of the array read from the response object.
            String jsonString;

            @Override
            public void onResponse(String str) {
                pDialog.dismiss();
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(str);
                    jsonString = "response";
                    JSONArray col_arry = jsonObj.getJSONArray(jsonString);
                    // Reset so that helper.cat_id holds exactly the returned ids, matching every
                    // row starting checked; otherwise ids left from before would be posted too.
                    helper.cat_id.clear();
                    for (int i = 0; i < col_arry.length(); i++) {
                        JSONObject obj = col_arry.getJSONObject(i);
                        ShipEntity wp = new ShipEntity();
                        wp.setName(obj.getString("name"));
                        wp.setId(obj.getString("id"));
                        // Overwritten on every row, so after the loop it holds only the last row's
                        // name.
                        helper.id = obj.getString("name");
                        helper.cat_id.add(obj.getString("id"));
                        // "2" is the checked state that ShipAdapter1 reads, so all companies start
                        // selected.
                        wp.setcheck_id("2");
                        LogEntity.add(wp);
                        Log.d(" Size", String.valueOf(LogEntity.size()));
                    }

                    try {
                        // A last row named "0" is treated as no results: the list is hidden, the
                        // error text is shown and the button switches to "Back".
                        if (helper.id.equals("0")) {
                            recyclerView.setVisibility(View.GONE);
                            errorText.setVisibility(View.VISIBLE);
                            selectButton.setText("Back");
                        } else if (!helper.id.equals("0") || !helper.id.equals("")) {
                            // With rows present the adapter is built over LogEntity; with an empty
                            // array nothing is bound and the list stays blank.
                            if (LogEntity.size() > 0) {
                                adapter = new ShipAdapter1(CompanyNames.this, LogEntity);
                                recyclerView.setAdapter(adapter);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    // A body that isn't JSON or lacks the "response" array is only logged; the
                    // dialog is already dismissed and the list stays empty.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Shows Volley's error message as a toast; the button stays in submit mode.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(strreq);

    }
}

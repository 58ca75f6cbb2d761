/*
 * Signs a user in as a candidate or a company and lets them request a forgotten password. A login
 * click checks connectivity and the form, copies the username, password and account type into
 * fields, and then starts AttemptLogin. AttemptLogin reads those fields on a background thread,
 * posts them to the login endpoint and routes on the numeric result code it gets back. For a
 * logged-in user it stores the id and type through SaveSharedPreference and then opens the
 * matching screen. The forget-password dialog sends the entered name through Retrofit, together
 * with the account type currently held in sel.
 */
package com.brarotix.reseajobs;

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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.ServerError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.brarotix.APIInterface;
import com.brarotix.VerifyEmailResponseParser;
import com.brarotix.company.ComChangePass;
import com.brarotix.company.ComDashboard;
import com.brarotix.utils.AppController;
import com.brarotix.utils.helper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Login extends Activity {

	Button login1;
	EditText loginuser,loginpass;
	ProgressDialog pDialog,pDialog2;
	/**
	 * sel is "1" for a candidate and "2" for any other checked radio button; until a login click
	 * sets it, the forget-password request sends "1".
	 */
	String user,sel="1",pass;
	RadioGroup group;
    RadioButton select;
    TextView tv_forgetpassword;


    AlertDialog alertDialog;
	int selectid;
    private EditText feedbackEmail;
    /**
     * Used only by AttemptLogin to post the login form and read back the JSON reply.
     */
    Parser perser = new Parser();

	/**
	 * val is the JSON key under which the login reply carries its result code.
	 */
	String val="result",val2="insert";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);


        // Built once and reused by every forget-password request; forgetpassword_API shows it and
        // both Retrofit callbacks dismiss it.
        pDialog2 = new ProgressDialog(Login.this);
        pDialog2.setIcon(R.drawable.log2);
        pDialog2.setTitle("Please Wait !");
        pDialog2.setMessage("Forget Password....");
        pDialog2.setIndeterminate(false);
        pDialog2.setCancelable(false);


		login1=(Button) findViewById(R.id.login1);
		group = (RadioGroup)findViewById(R.id.radioGr);

        tv_forgetpassword = (TextView)findViewById(R.id.tv_forgetpassword);
        tv_forgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgetPasswordDialog();
            }
        });

		loginuser=(EditText) findViewById(R.id.loginuser);
		loginpass=(EditText) findViewById(R.id.loginpass);

		login1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// getActiveNetworkInfo can return null when no network exists, so the null test
				// must come before isConnected.
				ConnectivityManager con=(ConnectivityManager)Login.this.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info=con.getActiveNetworkInfo();

				if (info!=null && info.isConnected()) {

					selectid = group.getCheckedRadioButtonId();

		            // The account type is decided from the visible label of the checked radio
		            // button, not from its id.
		            select = (RadioButton)findViewById(selectid);


					user=loginuser.getText().toString();
					pass=loginpass.getText().toString();

					if(select.getText().equals("Candidate")){

	            			sel="1";


					}
					else{

						sel="2";
					}

					// The username is checked first, so with both fields empty only the username
					// error is shown.
					if (user.equals("")) {
						loginuser.setError("Please Enter Username");
					}else if (pass.equals("")) {
						loginpass.setError("Please Enter Password");
					}  else {

                        // This second check goes through AppController; when it fails the user
                        // gets an alert dialog, whereas the first check shows a toast.
                        if (AppController.isOnline(getApplicationContext())) {
                            // making new request
                            new AttemptLogin().execute();

                        } else {

                            AppController.showAlert(Login.this, getString(R.string.networkError_Message));
                        }

					}

				}else {
					Toast.makeText(getApplicationContext(), "No Internet connection", Toast.LENGTH_SHORT).show();
				}
			}
		});



		
	}

    /**
     * Replaces the default back action with a confirmation: Yes opens Start and finishes this
     * screen, No only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Go to Home Page?");
        b.setIcon(R.drawable.log2);
        b.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent i = new Intent(Login.this, Start.class);
                startActivity(i);
                finish();

            }
        });
        b.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Works because the alertDialog field is assigned below before show, so it is set
                // by the time either button can be pressed.
                alertDialog.cancel();
            }
        });
        alertDialog = b.create();
        alertDialog.show();
    }


    /**
     * The inflated EditText is kept in the feedbackEmail field because forgetpassword_API reads
     * the name from there. Builder buttons dismiss the dialog after their handler runs, so an
     * empty entry shows the warning but still closes the dialog.
     */
    private void showForgetPasswordDialog() {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(Login.this);
        View subView = inflater.inflate(R.layout.custom_alert_dialog, null);

        feedbackEmail = (EditText) subView.findViewById(R.id.feedback_email);

        alertDialog.setView(subView);
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (feedbackEmail.getText().toString().isEmpty()) {

                    showAlert("Please enter user Name", Login.this);

                } else {
                   forgetpassword_API();
                }

            }
        });
        alertDialog.show();
    }


    /**
     * Shows a non-cancelable warning whose OK button only closes it; any exception thrown by show
     * is printed and swallowed, so callers never see it.
     */
    public static void showAlert(String msg, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg)
                .setTitle("Warning!")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Static and shared by every instance; each request builds a fresh OkHttpClient from it.
     */
    public static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    /**
     * Builds a new Retrofit instance on each call, with lenient Gson so loosely formed JSON is
     * still parsed. It sends the type, the entered name and the fixed submit value "forget", then
     * enqueues the call so the result arrives later in one of the two callbacks.
     */
    public void forgetpassword_API() {
        pDialog2.show();

        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl("https://jobportal.example/")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        APIInterface apii = retrofit.create(APIInterface.class);


        Map<String, String> map = new HashMap<>();
        // The type is whatever sel held at the time of the request, taken from the last login
        // attempt or left at its default of "1".
        map.put("type", sel);
        map.put("emailuser", feedbackEmail.getText().toString());
        map.put("submit", "forget");
        Call call= apii.forget_password(map);
        call.enqueue(new Callback<VerifyEmailResponseParser>() {
            @Override
            public void onResponse(Call<VerifyEmailResponseParser> call, retrofit2.Response<VerifyEmailResponseParser> response) {
                pDialog2.dismiss();
                VerifyEmailResponseParser mResponse = response.body();

                // A reply without a body (an HTTP error status) is reported as a server error. An
                // insert value of 0 gets a warning dialog that must be acknowledged. Any other
                // value gets only a short toast with the server message.
                if(mResponse == null)
                {
                    Toast.makeText(Login.this,"Server Error",Toast.LENGTH_LONG).show();
                }
                else if(mResponse.getInsert() == 0)
                {
                    showAlert(mResponse.getMsg(),Login.this);
                }
                else{
                    Toast.makeText(Login.this, mResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<VerifyEmailResponseParser> call, Throwable t) {
                pDialog2.dismiss();
                // Order matters: these three exceptions are IOException subclasses, so testing
                // them after the IOException branch would report them as "Network Error". A
                // failure that matches none of the branches only closes the progress dialog, with
                // no message.
                if (t instanceof SocketTimeoutException || t instanceof ConnectException || t instanceof UnknownHostException) {
                    Toast.makeText(Login.this,"Time Out Error",Toast.LENGTH_LONG).show();

                } else if (t instanceof AuthFailureError) {
                    Toast.makeText(Login.this,"Authentication Error",Toast.LENGTH_LONG).show();

                } else if (t instanceof ServerError) {
                    Toast.makeText(Login.this,"Server Error",Toast.LENGTH_LONG).show();

                } else if (t instanceof IOException) {
                    Toast.makeText(Login.this,"Network Error",Toast.LENGTH_LONG).show();

                } else if (t instanceof JsonParseException) {
                    Toast.makeText(Login.this,"Parse Error",Toast.LENGTH_LONG).show();

                }
            }
        });


    }





	/**
	 * onPreExecute shows the progress dialog, and doInBackground reads the user, pass and sel
	 * fields, which the click handler sets before execute. A non-null return is a message that
	 * onPostExecute shows as a centered toast; null means either the screen moved on or nothing is
	 * to be shown.
	 */
	class AttemptLogin extends AsyncTask<String, String, String> {

		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Login.this);
			pDialog.setIcon(R.drawable.log2);
			pDialog.setTitle("Please Wait !");
		    pDialog.setMessage("LOGIN....");
		    pDialog.setIndeterminate(false);
		    pDialog.setCancelable(false);
		    pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			try {

				List<NameValuePair> params = new ArrayList<NameValuePair>();

				params.add(new BasicNameValuePair("loginuser", user));
				params.add(new BasicNameValuePair("loginpass", pass));

				params.add(new BasicNameValuePair("radio", sel));
				Log.e("LOg_Tag", user+sel);
				Log.d("request!", "starting");

				// The params are sent as form pairs named loginuser, loginpass and radio.
				JSONObject json = perser.getJSONFromUrl("https://jobportal.example/aPPmob_lie/login.php?", params);
				
				// If the parser returns null, this call throws and control passes to the catch
				// below, so the task ends with null and no toast.
				Log.d("Login attempt",json.toString());

				// result codes: 3/2 candidate, 5/4 company (2 and 4 require a password change)
				int success1 = json.getInt(val);
				Log.d("Login ", "" + success1);
				
				
				// Code 3 is the only branch that also copies the id into helper.user_id. Every
				// branch that opens another screen stores the id and type first, then finishes
				// this activity and falls through to return null.
				if(success1==3){
					String userid1 = json.getString("userid");
					helper.user_id=json.getString("userid");

					Intent in = new Intent(Login.this, MyProfile.class);

		    		SaveSharedPreference.setUserName(Login.this,userid1);
		    		SaveSharedPreference.setUserType(Login.this,"candidate");

					startActivity(in);
					finish();
		    		
		    			}
				else if(success1==5){
					String userid1 = json.getString("userid");
					Intent in = new Intent(Login.this, ComDashboard.class);

		    		SaveSharedPreference.setUserName(Login.this,userid1);
                    SaveSharedPreference.setUserType(Login.this,"company");
					startActivity(in);
					finish();
		    		
		    			}
		    	
					
				else if(success1==1){
                    // Codes 1, 0 and 6 return a message for the toast. A code not handled by any
                    // branch also ends in null and shows nothing.
                    return  "Wrong Password";

					}
					
		    	else if(success1==0){
		    		
		    		return "User doesn't Exist";
					
				}
				else if(success1==2){
					String userid1 = json.getString("userid");
					Intent in = new Intent(Login.this, Change.class);
		    		SaveSharedPreference.setUserName(Login.this,userid1);
                    SaveSharedPreference.setUserType(Login.this,"candidate");

					startActivity(in);
					finish();
		    		
		    			}
				else if(success1==4){
					String userid1 = json.getString("userid");
					Intent in = new Intent(Login.this, ComChangePass.class);
		    		SaveSharedPreference.setUserName(Login.this,userid1);
                    SaveSharedPreference.setUserType(Login.this,"company");

					startActivity(in);
					finish();
		    		
		    			}
				else if(success1==6){

                    return "Wait For Activation";
					
				
						}
			
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Exception", e.toString()+"");
			}

			return null;

		}

		@Override
		protected void onPostExecute(String message) {

			// The dialog is dismissed on every outcome, including when the screen has already been
			// finished by a successful login.
			pDialog.dismiss();
			if (message != null) {
				final Toast toast = Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}

	}
}

/*
 * Collects a candidate's contact details and posts them to the server. The country list is fetched
 * once in onCreate. Choosing a country fetches its states, and choosing a state fetches its
 * cities; each choice stores its location id in loc_id, loc_id1 or loc_id2. The intent extras
 * supply username, reg and edit, and when edit is "edit", editPer prefills the form from the
 * "personal" array. formSubmit's click handler checks connectivity, required fields and the email
 * format, then AttemptSecond posts the form and navigates by the server's "insert" code.
 */
package com.brarotix.reseajobs;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contact extends Activity {
	Spinner sp_state,sp_country,sp_city, coucode;
	
	/**
	 * yes is compared against the reg extra to choose between the "r" and "e" edit values sent
	 * with the form.
	 */
	String yes = "yes", username, reg; 
	/**
	 * These fields are shared between the spinner listeners, the submit handler and AttemptSecond.
	 * loc_id, loc_id1 and loc_id2 hold the chosen country, state and city ids that are sent as the
	 * country, state and city parameters.
	 */
	String id, total_num, country, stateid, loc_id, loc_id1, loc_id2, couid, statename ,cityid, cityname, phoneno, mobileno ,
	value, email1, addre, pinno, cityco, coutrycode, mobileno2;
	
	/**
	 * Each pair is parallel by index: countryarr[i] is the name shown at spinner position i and
	 * cou_id[i] is its id, and the same holds for the state and city pairs.
	 */
	String[] countryarr, statearry, cityarry, city_id,state_id,cou_id;
	Button submit1;	
	Bundle b;
	ArrayAdapter<CharSequence> ad_cou,ad_state, ad_city, ad_code;
	ProgressDialog pDialog;
	// Email Pattern
	String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
	String pattern = "(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{5,10}";
	String pattern1 = "^[a-zA-Z0-9]*$";
	ImageView mback_press;
	TextView mheader_txt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contact);
		submit1 = (Button)findViewById(R.id.submit1);
		sp_state = (Spinner)findViewById(R.id.sp_state);
		sp_country = (Spinner)findViewById(R.id.sp_country);
		sp_city = (Spinner)findViewById(R.id.sp_city);
		coucode = (Spinner)findViewById(R.id.CountryCode);
		
		mheader_txt = (TextView)findViewById(R.id.header_txt);
		mheader_txt.setText("Contact Details");
		mback_press = (ImageView)findViewById(R.id.back_press);
		mback_press.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// ad_code comes from the countrycode string resource; editPer later looks up positions in
		// this same adapter to preselect a stored code.
		ad_code = ArrayAdapter.createFromResource(
				getApplicationContext(), R.array.countrycode,R.layout.spin);
		coucode.setAdapter(ad_code);
		
		hideKeyboard(this);
		
			// To Put Country 
			
					List<NameValuePair> params3 = new ArrayList<NameValuePair>();
					// The country request sends an empty parameter list, and its reply is read
					// here in onCreate before the country spinner gets any adapter.
					JSONObject json3 = new Parser().getJSONFromUrl("https://jobportal.example/aPPmob_lie/candidate/select.php?page=1", params3);
					
					// These defaults leave the spinner with the single entry "India" and id "100"
					// when udata is not "1".
					country = "India"; couid = "100";
					try {
						if(json3.getString("udata").equals("1")){	
				 		   JSONArray jsonarray = json3.getJSONArray("result");							
							// The first element assigns and later ones append ",name" and ",id".
							// For example, names A and B with ids 3 and 7 give "A,B" and "3,7",
							// which the prefix step below turns into "India,A,B" and "100,3,7".
							for(int i=0; i<jsonarray.length(); i++){
							JSONObject js= (JSONObject) jsonarray.get(i);								
								if(i==0){
									country = js.getString("name");
									couid =   js.getString("location_id");    
									} else
									    {  
										country += ","+js.getString("name");
										couid +=  ","+js.getString("location_id");
									}
							}
							country = "India,"+country;
							couid = "100,"+couid;
				    }				
					} catch (JSONException e) {
						Toast.makeText(getApplicationContext(), "JsonArray fail",Toast.LENGTH_SHORT).show();
					}
			
					// Splitting on commas keeps names and ids aligned by index only while no name
					// or id contains a comma.
					countryarr = country.split(",");		
					cou_id = couid.split(",");
				
					ad_cou = new ArrayAdapter<CharSequence>(getApplicationContext(),R.layout.spin, countryarr);
					sp_country.setAdapter(ad_cou);
					sp_country.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View arg1,
								int position, long arg3) {				
					// position is the spinner index and selects the id at the same index in
					// cou_id.
					loc_id = cou_id[position].toString();
					
				  	Log.e("log_tag", "id"+loc_id);
				  	
				  	// Clearing the state spinner first means it shows no stale entries if the
				  	// state reply fails to parse.
				  	sp_state.setAdapter(null);
				  	// To Put State 
		
		List<NameValuePair> params2 = new ArrayList<NameValuePair>();					
		params2.add(new BasicNameValuePair("cid", loc_id));					
		JSONObject json2 = new Parser().getJSONFromUrl("https://jobportal.example/aPPmob_lie/candidate/select.php?page=2", params2);		
		// The state strings are reset so states from the previously chosen country don't carry
		// over.
		statename = ""; stateid = "";
		try {
			
			if(json2.getString("udata").equals("1")){
				
				if(json2.has("result")){
					
					// The result can be a single object or an array, and optJSONObject is non-null
					// only in the object case. Each entry gets a trailing comma, which split
					// drops, so "A,B," becomes ["A","B"]. If nothing was read, "" splits to [""],
					// which gives one empty entry.
					if(json2.optJSONObject("result")!=null){
						JSONObject js= json2.getJSONObject("result");
						statename = js.getString("name")+",";            
						stateid =   js.getString("location_id")+","; 
						
					}else{						
					JSONArray jsonarraytwo = json2.optJSONArray("result");
					
					for(int i=0; i<jsonarraytwo.length(); i++){
						JSONObject jstwo= (JSONObject) jsonarraytwo.get(i);								
					if(i==0){
							statename = jstwo.getString("name")+",";            
							stateid =   jstwo.getString("location_id")+","; 
					}else{
					statename +=  jstwo.getString("name")+",";            
					stateid +=  jstwo.getString("location_id")+","; 					
						}		
				       }
					}
				}
			}
			
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), "JsonArray fail",Toast.LENGTH_SHORT).show();
		}
		
		
					statearry = statename.split(",");
					state_id = stateid.split(",");					
					ad_state = new ArrayAdapter<CharSequence>(getApplicationContext(),R.layout.spin, statearry);
					sp_state.setAdapter(ad_state);
					}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	
	sp_state.setOnItemSelectedListener(new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			
			// arg2 is the state spinner position and indexes state_id, which is parallel to
			// statearry.
			loc_id1 = state_id[arg2].toString();
			Log.e("log_tag", "id"+loc_id1);	
			// The city spinner is cleared first, so any udata other than "1" or "0" leaves it
			// empty.
			sp_city.setAdapter(null);
			List<NameValuePair> params4 = new ArrayList<NameValuePair>();					
			params4.add(new BasicNameValuePair("sid", loc_id1));					
			JSONObject json4 = new Parser().getJSONFromUrl("https://jobportal.example/aPPmob_lie/candidate/select.php?page=3", params4);
		
			// The city strings are reset before each state's reply, so cities of the previous
			// state don't remain.
			cityname = ""; cityid = "";
			try {
				// This local value shadows the field of the same name, so the "r"/"e" flag used on
				// submit is not changed here.
				String value = json4.getString("udata");
					if(value.equals("1")){
					   if(json4.has("result")){
						   
					 		if(json4.optJSONObject("result")!=null){
						         JSONObject js= json4.getJSONObject("result");
								 cityname = js.getString("name")+",";            
								 cityid =   js.getString("location_id")+","; 
								 
							}else{						
							JSONArray jsonarraythr = json4.optJSONArray("result");
							
							for(int i=0; i<jsonarraythr.length(); i++){
								JSONObject jsthr= (JSONObject) jsonarraythr.get(i);								
							if(i==0){
									cityname = jsthr.getString("name")+",";            
									cityid =   jsthr.getString("location_id")+","; 
							}else{
							cityname +=  jsthr.getString("name")+",";            
							cityid +=  jsthr.getString("location_id")+","; 					
								}		
						       }
							}
				    }
						
					// The same trailing-comma split as for states is used, so names and ids stay
					// aligned by position.
					cityarry = cityname.split(",");
					city_id = cityid.split(",");					
					ad_city = new ArrayAdapter<CharSequence>(getApplicationContext(),R.layout.spin, cityarry);
					sp_city.setAdapter(ad_city);
			}
				
				
				// A udata of "0" means the state has no cities; the spinner then offers the single
				// entry "Other" with id "0".
				if(value.equals("0")){
					
					cityarry = new String[] { "Other"};
					city_id = new String[] { "0"};
					ad_city = new ArrayAdapter<CharSequence>(getApplicationContext(),R.layout.spin, cityarry);
					sp_city.setAdapter(ad_city);						
				}
			
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), "No Cities",Toast.LENGTH_SHORT).show();
		}
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	});
	
	sp_city.setOnItemSelectedListener(new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			// loc_id2 is the id later sent as the city parameter.
			loc_id2 = city_id[arg2];
		
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	});
			
			// The extras must be present. username and reg are both sent on and forwarded to the
			// next screen on success.
			b = this.getIntent().getExtras();
			username = b.getString("username");
			Log.e("log_tag", "useer "+username);
			reg = b.getString("reg");
			if(b.getString("edit").equals("edit"))
				editPer();
			// formSubmit only attaches the click listener; nothing is sent until the button is
			// pressed.
			formSubmit();
		}
		
		/**
		 * The "personal" array is read by fixed index: 0 address, 4 pin, 5 combined phone, 6 and 7
		 * mobiles, 8 email; indices 1 to 3 are not read. Index 5 has the form "A-B-C", as built in
		 * doInBackground: A selects the country code, B fills cityCode and C fills phoneNO.
		 */
		public void editPer(){
		EditText _addre = (EditText)findViewById(R.id.addRess);
		EditText _pinno = (EditText)findViewById(R.id.pinCode);
		EditText _phoneno = (EditText)findViewById(R.id.phoneNO);
		EditText _mobileno = (EditText)findViewById(R.id.mobileNo);
		EditText _email = (EditText)findViewById(R.id.emailId);
		EditText _mobileno2 = (EditText)findViewById(R.id.mobileNo2);
		EditText _coucode = (EditText)findViewById(R.id.cityCode);
		String arry[] = b.getStringArray("personal");
		if(arry!=null){
		_addre.setText(arry[0]);
		_pinno.setText(arry[4]);
		String coudet[] = arry[5].split("-");
		coucode.setSelection(ad_code.getPosition(coudet[0]));
		_coucode.setText(coudet[1]);
		_phoneno.setText(coudet[2]);
		_mobileno.setText(arry[6]);
		_mobileno2.setText(arry[7]);
		_email.setText(arry[8]);		
		}
		// The button reads "Update" in edit mode even when no "personal" array was passed.
		submit1.setText("Update");
		}
		
		private void formSubmit() {
			submit1.setOnClickListener(new View.OnClickListener() {
		@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					
					 // Connectivity is checked before any field is read; with no active connected
					 // network, only a toast appears.
					 ConnectivityManager cm =
				                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
				        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				        boolean isConnected = activeNetwork != null &&
				                              activeNetwork.isConnected();
				        if(isConnected){
				        
					      // A reg of "yes" sends "r" and anything else, null included, sends "e",
					      // since yes.equals(reg) tolerates null.
					      if(yes.equals(reg)){
					        	 value = "r"; 
					        	 Log.e("log_tag", "r "+value);
							}else{
								value = "e"; 
								Log.e("log_tag", "e "+value);
							 }
				
							EditText _addre = (EditText)findViewById(R.id.addRess);
							EditText _pinno = (EditText)findViewById(R.id.pinCode);
							EditText _cityco = (EditText)findViewById(R.id.cityCode);
							EditText _phoneno = (EditText)findViewById(R.id.phoneNO);
							EditText _mobileno = (EditText)findViewById(R.id.mobileNo);
							EditText _mobileno2 = (EditText)findViewById(R.id.mobileNo2);
							EditText _email = (EditText)findViewById(R.id.emailId);	
							
							    addre = _addre.getText().toString();
								pinno = _pinno.getText().toString();
								cityco = _cityco.getText().toString();
								coutrycode = coucode.getSelectedItem().toString();
								phoneno = _phoneno.getText().toString();
								mobileno = _mobileno.getText().toString();
								mobileno2 = _mobileno2.getText().toString(); 
								email1 = _email.getText().toString();							
							
							
							// Address, pin, city code, phone, email and country code are required;
							// both mobile numbers may be empty.
							if(addre.equals("") || pinno.equals("") || phoneno.equals("") ||  cityco.equals("") ||  email1.equals("") || coutrycode.equals(""))
								Toast.makeText(getApplicationContext(), "All fields required", Toast.LENGTH_SHORT).show();
							else if(!email1.matches(emailPattern)){
			        			Toast.makeText(getApplicationContext(), "Email not valid",Toast.LENGTH_SHORT).show();
								
							}
							else
								 new AttemptSecond().execute();			
				        
				        }
				        else {
				        	Toast.makeText(getApplicationContext(), "No Internet Connection",Toast.LENGTH_SHORT).show();
				        	}
			              
				}
			});
					
		}
		
		
		
		
		@Override
	    public void onBackPressed() 
		{
			// To go back in activity
				finish(); 
		}
		
		/**
		 * Reads the form fields and location ids set before execute() and posts them; a non-null
		 * result string is shown as a toast.
		 */
		class AttemptSecond extends AsyncTask<String, String, String> {
			 
	        /**
	         * Before starting background thread
	         * Show Progress Dialog
	         */
			
	    	boolean failure = false;
			@Override
	        protected void onPreExecute() {
	            super.onPreExecute();
		            // The dialog can't be cancelled, so it stays until onPostExecute dismisses it.
		            pDialog = new ProgressDialog(Contact.this);
		            pDialog.setIcon(R.drawable.log2);
		            pDialog.setMessage("Please Wait...!");
		            pDialog.setIndeterminate(false);
		            pDialog.setCancelable(false);
		            pDialog.show();
	            


			} // end of onPreExecute method
	        
	        @Override
	        protected String doInBackground(String... args) {
	            try {
	            	
	            		// The phone parameter joins code, city code and number with "-", the same
	            		// layout editPer splits on.
	            		String phone = coutrycode+"-"+cityco+"-"+phoneno;
	            		// Building Parameters
	                    List<NameValuePair> params_sec = new ArrayList<NameValuePair>();
	                    
	                    params_sec.add(new BasicNameValuePair("username", username));
	                    params_sec.add(new BasicNameValuePair("address", addre));
	                    params_sec.add(new BasicNameValuePair("pincode", pinno));
	                    params_sec.add(new BasicNameValuePair("city", loc_id2));
	                    params_sec.add(new BasicNameValuePair("state", loc_id1));
	                    params_sec.add(new BasicNameValuePair("country", loc_id));
	                    params_sec.add(new BasicNameValuePair("phone", phone));
	                    params_sec.add(new BasicNameValuePair("mobile", mobileno ));
	                    params_sec.add(new BasicNameValuePair("mobile2", mobileno2 ));
	                    params_sec.add(new BasicNameValuePair("email", email1));
	                    params_sec.add(new BasicNameValuePair("edit",  value)); // edit value is r for registration and e for editing
	                            	
	                    JSONObject json_sec=null;
	                    	json_sec = new Parser().getJSONFromUrl("https://jobportal.example/aPPmob_lie/candidate/insert.php?page=2", params_sec);
	                    	
	                    System.out.print("Contact  data is :"+params_sec);
	                    Log.d("Contact  data is :", String.valueOf(params_sec));
	             
	                    	// Insert code 1 opens Register1 with edit set to "register", code 2
	                    	// returns a message, and code 5 opens AllProfile with loginuser. Any
	                    	// other code returns null, so the screen stays with no toast.
	                    	int success= json_sec.getInt("insert");
	                     if (success == 1){
	                           Intent mainIntent = new Intent(Contact.this,Register1.class);
	                    	   mainIntent.putExtra("edit","register"); 
	                    	   mainIntent.putExtra("reg",reg);	                    	   
	                    	   mainIntent.putExtra("username",username);
	                    	   startActivity(mainIntent);
	                    	   }
	                     if(success == 2){
	                    	
	                    	 return "Fill the required fields"; 
	                    	 
	                      
	                     }
	                     if(success == 5){
	                    	 Intent mainIntent = new Intent(Contact.this,AllProfile.class);
	                    	 mainIntent.putExtra("loginuser",username);
	                    	 startActivity(mainIntent); 
	                       
	                     }
	                
	                return null;
	            } catch (Exception e) {
	                Log.e("log_tag", "Error parsing data "+e.toString());
	                return "Connection Lost";
	                
	            }
	        }

	        /**
	         * After completing background task Dismiss the progress dialog
	         * *
	         */
	        @Override
	        protected void onPostExecute(String message) {
	        	
	        	pDialog.dismiss();
	        	if(message!=null){
	        	  Toast.makeText(Contact.this,message , Toast.LENGTH_LONG).show();
	        	  }
	        }
	    }  
		
	// Hide soft keyboard
			public static void hideKeyboard(Activity activity) {
			    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			    //Find the currently focused view, so we can grab the correct window token from it.
			    View view = activity.getCurrentFocus();
			    //If no view currently has focus, create a new one, just so we can grab a window token from it
			    if (view == null) {
			        view = new View(activity);
			    }
			    // The 0 flag means no special hide options, and the token comes from the focused
			    // view or the fresh view made above.
			    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}	
}

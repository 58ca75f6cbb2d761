/*
 * Collects one seaman book entry (book number, issuing authority from a spinner, expiry date from
 * a date picker), checks it, and posts it to the server on a background AsyncTask. There are two
 * ways to submit. "Add more" sends more=1 and, on an insert result of 1, reopens this screen empty
 * for another entry. "Next" sends more=0 with an r/e edit flag and an index, then opens Register3
 * on result 2 or AllProfile on result 5. The form fields are copied into activity fields on the UI
 * thread before a task starts, and the task's doInBackground reads them from there.
 */
package com.brarotix.reseajobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Register2 extends Activity  implements View.OnClickListener {
	
	/**
	 * Login name from the "username" extra; it is sent with every request and handed on to the
	 * next screen.
	 */
	String username;
	
	ProgressDialog pDialog;
	
	/**
	 * seaman and expiry are read from the form when a button is clicked. authority is updated by
	 * the spinner listener each time the selection changes.
	 */
	String seaman,expiry,authority;
	
	/**
	 * Comes from the "reg" extra; "yes" makes Next send edit=r, and any other value, null
	 * included, sends edit=e.
	 */
	String reg;
	
	Bundle extras;
	/**
	 * index is read from the extras on each Next click and value holds the r/e flag; both go only
	 * into the AttemptNext request.
	 */
	String index,value;
	
	String pattern1 = "^[a-zA-Z0-9]*$";
	
	TextView mheader_txt;
	
	ImageView mback_press;
	
	 private int mYear,mMonth,mDay;
	
	TextView expi2;
	
	Button next2,expiry2,addmore;
	
	Spinner authospi;
	
	ArrayAdapter<CharSequence> adgen;
	
	/**
	 * Passed as the "edit" extra when the screen reopens after Add more; because it is not "edit",
	 * the new instance starts with an empty form.
	 */
	String regiter="register";

	/**
	    * Called when the activity is first created.
	    */
		  
		  @Override
		 protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        requestWindowFeature(Window.FEATURE_NO_TITLE);
		        setContentView(R.layout.activity_register2);
		        // onCreate expects the starting intent to carry "reg", "username" and "edit"
		        // extras; the mode check below calls equals on the "edit" value.
		        extras=getIntent().getExtras();
		         reg=extras.getString("reg");
		        addmore = (Button) findViewById(R.id.addmore);
		         next2=(Button) findViewById(R.id.Next2);
		         authospi=(Spinner) findViewById(R.id.Spiauthority);
		         
		         expi2=(TextView) findViewById(R.id.re2expiry);
		         mback_press=(ImageView) findViewById(R.id.back_press);
		         mheader_txt=(TextView) findViewById(R.id.header_txt);
		         mheader_txt.setText("Seaman Details");
		         
		         username=extras.getString("username");
		         
		         expi2.setOnClickListener(this);
		         
		         mback_press.setOnClickListener(new View.OnClickListener() {
		    			
		    			public void onClick(View v){
		    			 
		    				finish();
		    				
		    			}
		    		});        
		   
		   // The adapter has to be set before editPer runs, because editPer looks up the saved
		   // authority's position in adgen.
		   adgen = ArrayAdapter.createFromResource(this, R.array.country, R.layout.spin);
				   adgen.setDropDownViewResource(R.layout.spinner);
				   authospi.setAdapter(adgen);
		   
		   authospi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			   
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
						// Stores the displayed text of the chosen row; validation treats the text
						// "Select" as no authority chosen.
						authority = parent.getItemAtPosition(pos).toString();
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		   
		   // In edit mode the form is filled from the saved entry and Add more is disabled.
		   if (extras.getString("edit").equals("edit"))
		   {
			   editPer();
		   }
		   
		   
			addmore.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(final View v) {
					
					// Connectivity is checked before the form is read; with no active or connected
					// network only a toast appears and nothing is sent.
					ConnectivityManager connec = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
					NetworkInfo info = connec.getActiveNetworkInfo();
						if (info == null || !info.isConnected()) 
						{
		  					Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
						} 
						else 
						{
							Log.e("log_tag", authority+"seaman="+username);
							
							EditText seam=(EditText) findViewById(R.id.seamanBookno);
							seaman   = seam.getText().toString();
							
							expiry   = expi2.getText().toString();
							
							// The all-empty case is tested first, then each field in order, so
							// only the first missing field is reported; for example, an empty book
							// number with authority "Select" and an expiry set shows "Book No
							// Required".
							if (seaman.equals("") && authority.equals("Select") && expiry.equals("")) 
							{
										Toast.makeText(getApplicationContext(),"Book No & Issue Authority & Expiry Date Required", Toast.LENGTH_SHORT).show();
							}
							else if (seaman.equals("")) 
									{
										Toast.makeText(getApplicationContext(),"Book No Required", Toast.LENGTH_SHORT).show();
									} 
							else if(authority.equals("Select"))
							{
								Toast.makeText(getApplicationContext(),"Issue Authority Required", Toast.LENGTH_SHORT).show();
								
							} 
							else if(expiry.equals(""))
							{
								Toast.makeText(getApplicationContext(),"Expiry Date Required", Toast.LENGTH_SHORT).show();
							}	 
							else 
							{

								// Reached only when the book number and expiry are non-empty and
								// an authority other than "Select" is chosen.
								new AttemptAddMore().execute();
							}
							
							}
					}
				
				});

			
		   
	        next2.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(final View v) {
					
					ConnectivityManager connec = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
					NetworkInfo info = connec.getActiveNetworkInfo();
						if (info == null || !info.isConnected()) 
						{
		  					Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
						} 
						else 
						{
							
							index=extras.getString("index");
							
							Log.e("log_tag", "connection"+index);

							// The constant comes first in the equals call, so a missing "reg"
							// extra gives "e" rather than an exception.
							if("yes".equals(reg))
							{
								value="r";
								Log.e("log_tag","r "+value);
							}					 
							else
							{
								value="e";
								Log.e("log_tag","e "+value);
							}					
							Log.e("log_tag", "seaman="+extras.getString("username"));
							
							EditText seam=(EditText) findViewById(R.id.seamanBookno);
							seaman   = seam.getText().toString();
							
							expiry   = expi2.getText().toString();
							
							// Uses the same validation order as Add more.
							if (seaman.equals("") && authority.equals("Select") && expiry.equals("")) 
							{
										Toast.makeText(getApplicationContext(),"Book No & Issue Authority & Expiry Date Required", Toast.LENGTH_SHORT).show();
							}
							else if (seaman.equals("")) 
									{
										Toast.makeText(getApplicationContext(),"Book No Required", Toast.LENGTH_SHORT).show();
									} 
							else if(authority.equals("Select"))
							{
								Toast.makeText(getApplicationContext(),"Issue Authority Required", Toast.LENGTH_SHORT).show();
								
							} 
							else if(expiry.equals(""))
							{
								Toast.makeText(getApplicationContext(),"Expiry Date Required", Toast.LENGTH_SHORT).show();
							}	 
							else 
							{

								new AttemptNext().execute();
							}
						}

				}
						

			});

}
		
		@Override
		public void onClick(View v) {
		 
		 // Only expi2 is registered with this listener, so the picker opens only when the expiry
		 // text is tapped.
		 if(v==expi2)
		 {
		  // The picker opens on today's date each time, not on a date already entered.
		  final Calendar c = Calendar.getInstance();
		            mYear = c.get(Calendar.YEAR);
		            mMonth = c.get(Calendar.MONTH);
		            mDay = c.get(Calendar.DAY_OF_MONTH);
		  DatePickerDialog dpd=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
		 
		  @Override
		  public void onDateSet(DatePicker v, int year, int monthOfYear,
		    int dayOfMonth) {
		   
		   // monthOfYear is zero-based, so one is added; day 5 with monthOfYear 2 gives "5-3-"
		   // followed by the year, and this text is what gets sent as seamanexpiry.
		   expi2.setText(dayOfMonth+"-"+ (monthOfYear+1)+"-"+year);
		  }
		 }, mYear, mMonth, mDay);
		 
		 dpd.show();
		 }

		}
		
/**
 * Prefills the form from the "experience" string array, using index 0 for authority, 1 for book
 * number and 2 for expiry. It then disables Add more and relabels Next as "Update", so the only
 * way to submit is through AttemptNext.
 */
public void editPer()
{
	EditText seam=(EditText) findViewById(R.id.seamanBookno);
	
	String arrData[]=extras.getStringArray("experience");
	
	authospi.setSelection(adgen.getPosition(arrData[0]));
	seam.setText(arrData[1]);
	expi2.setText(arrData[2]);
	
	addmore.setEnabled(false);
	next2.setText("Update");
}

	/**
	 * Background Async Task that submits one more seaman book entry
	 * */
	class AttemptAddMore extends AsyncTask<String, String, String> {

	 boolean failure = false;

	 /**
	 * Before starting background thread Show Progress Dialog
	 * */
	 @Override
	 protected void onPreExecute() {
	 super.onPreExecute();
	 // pDialog is a single field shared by both tasks; it is created here and dismissed in
	 // onPostExecute.
	 pDialog = new ProgressDialog(Register2.this);
	 pDialog.setIcon(R.drawable.log2);
	 pDialog.setMessage("Please Wait...!");
	 pDialog.setIndeterminate(false);
	 pDialog.setCancelable(false);
	 pDialog.show();
	 }

	 /**
	 * Sending seaman details
	 * */
	 protected String doInBackground(String... args) {

	 // Check for success tag
	 int success;
	        try
	        {
	             // Building Parameters
	         List<NameValuePair> params = new ArrayList<NameValuePair>();
	params.add(new BasicNameValuePair("username", username));
	params.add(new BasicNameValuePair("authority", authority));
	params.add(new BasicNameValuePair("booknumber",seaman ));
	// more=1 marks this as an extra entry, as opposed to the final submission from Next.
	params.add(new BasicNameValuePair("more","1"));
	params.add(new BasicNameValuePair("seamanexpiry", expiry));
	// making HTTP request
	        Parser jsonParser = new Parser();
	 JSONObject json = jsonParser.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/insert.php?page=4", params);

	// Checking for SUCCESS TAG
	 success = json.getInt("insert");
	              
	 // A result of 1 starts a fresh Register2 for the next entry. Any other value returns null, so
	 // nothing is shown and the user stays on this screen.
	 if (success == 1) {
		 
		 Intent in = new Intent(Register2.this,Register2.class);
	                      
	 in.putExtra("username", username);
	 in.putExtra("reg",reg);
	 in.putExtra("edit", regiter);
	 startActivity(in);
	              
	 }
	 return null;
	 }
	 catch (Exception e)
	        {
	// Any failure, whether network, parsing or a missing "insert" key, ends here and returns the
	// message that onPostExecute shows.
	Log.e("log_tag", "Error parsing data " + e.toString());
	            return "Connection Lost";
	        }
	}
	/**
	* After completing background task Dismiss the progress dialog
	* **/
	 protected void onPostExecute(final String result) 
	        {
	 pDialog.dismiss();
	 // result is non-null only when the catch block ran; a normal finish returns null and shows no
	 // toast.
	 if (result != null)
	                {
	                    Toast.makeText(Register2.this, result, Toast.LENGTH_LONG).show();
	                }
	            }

	}
	
	class AttemptNext extends AsyncTask<String, String, String> {

		 boolean failure = false;

		 /**
		 * Before starting background thread Show Progress Dialog
		 * */
		 @Override
		 protected void onPreExecute() {
		 super.onPreExecute();
		 pDialog = new ProgressDialog(Register2.this);
		 pDialog.setIcon(R.drawable.log2);
		 pDialog.setMessage("Please Wait...!");
		 pDialog.setIndeterminate(false);
		 pDialog.setCancelable(false);
		 pDialog.show();
		 }

		 /**
		 * Sending seaman details
		 * */
		 protected String doInBackground(String... args) {

		 // Check for success tag
		 int success;
		        try
		        {
		             // Building Parameters
		         List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("authority", authority));
		params.add(new BasicNameValuePair("booknumber",seaman ));
		params.add(new BasicNameValuePair("seamanexpiry", expiry));
		// more=0 marks the final submission, and edit and index tell the server whether this is a
		// new registration or an update of an existing entry.
		params.add(new BasicNameValuePair("more","0"));
		params.add(new BasicNameValuePair("edit",value));
		params.add(new BasicNameValuePair("index",index));
		             
		
		// making HTTP request
		        Parser jsonParser = new Parser();
		 JSONObject json = jsonParser.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/insert.php?page=4", params);

		// Checking for SUCCESS TAG
			 System.out.print("Registration4 data is:"+params);
		      Log.e("Registration4 data is :",String.valueOf(params));
		      success = json.getInt("insert");
		              
		 // Result 2 continues registration in Register3. Result 5 opens AllProfile, which receives
		 // the name under the "loginuser" key instead of "username".
		 if (success == 2) {
			 
			 Intent in = new Intent(Register2.this,
		                         Register3.class);
		                      
		 in.putExtra("username", username);
		 startActivity(in);
		              
		 }
		 
		 else if (success == 5) {
			 
			 Intent in = new Intent(Register2.this,
					 AllProfile.class);
		          
		 in.putExtra("loginuser", username);
		 startActivity(in);
		              
		 }
		 
		 

		 // Any other insert value also returns null, so the dialog closes with no message and no
		 // navigation.
		 return null;
		 }
		 catch (Exception e)
		        {
		Log.e("log_tag", "Error parsing data " + e.toString());
		            // The same string is shown as a long toast once the progress dialog has
		            // closed.
		            return "Connection Lost";
		        }
		}
		/**
		* After completing background task Dismiss the progress dialog
		* **/
		 protected void onPostExecute(final String result) 
		        {
		 pDialog.dismiss();
		 if (result != null)
		                {
		                    Toast.makeText(Register2.this, result, Toast.LENGTH_LONG).show();
		                }
		            }

		}
	
	


}

/*
 * Edits one certificate-of-competency entry and sends it to the server. onCreate first fetches the
 * certificate types synchronously and builds two parallel arrays, display names and ids, for the
 * type spinner. It then fills the issuing-authority spinner from a resource and prefills every
 * widget from the six-element "experience" array in the intent extras. The submit button copies
 * the text fields into member strings and starts AttemptFirst. AttemptFirst posts those strings
 * together with the spinner-derived certi_id and autho, plus the user name and index from the
 * extras.
 */
package com.brarotix.reseajobs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditCertificate extends Activity implements View.OnClickListener {
	EditText certino,othiss,edothcerty,indos;
	TextView issue,expiry;
	private int mYear, mMonth, mDay;
	/**
	 * certitype and certiid accumulate comma-separated name and id lists, which are split into
	 * certiarray and certiidarray. certi_id and autho are set by the spinner listeners, and the
	 * other value strings by the submit handler.
	 */
	String index,certi_id,certiid,certitype,autho,exprience,certifiicateno,indosno,issue1,expiry1,username,certi;
	Bundle bundleExtras,bun;
	Button persubmit;
	Spinner ctype,isutpye;
	ArrayAdapter<CharSequence> adgen,adgen1;
	ImageView mback_press;
	TextView mheader_txt;
	ProgressDialog pDialog;
	String[] certiidarray,certiarray;
	LinearLayout lipercerti,liperiss;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_certificate);
		issue=(TextView)findViewById(R.id.perissuedatere3);
		expiry=(TextView)findViewById(R.id.perre3expiry);
		edothcerty=(EditText)findViewById(R.id.perotherCerti);
		certino=(EditText)findViewById(R.id.percertiNo);
		othiss=(EditText)findViewById(R.id.perotherIssueAuth);
		indos=(EditText)findViewById(R.id.perindosNo);
		lipercerti=(LinearLayout)findViewById(R.id.perlineartype);
		liperiss=(LinearLayout)findViewById(R.id.perlinearissue);
		ctype=(Spinner)findViewById(R.id.percertiType);
		isutpye=(Spinner)findViewById(R.id.perissuAuth);
		persubmit=(Button)findViewById(R.id.persubmit);
		indos.setEnabled(true);	
		
    	mheader_txt=(TextView)findViewById(R.id.header_txt);		
		mheader_txt.setText("Certification of Competency");
		mback_press=(ImageView)findViewById(R.id.back_press);
		mback_press.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// load the certificate types; names and ids are kept as parallel comma-separated lists
		ArrayList<NameValuePair> catdata = new ArrayList<NameValuePair>();
		 JSONObject json = new Parser().getJSONFromUrl("https://jobportal.example/aPPmob_lie/candidate/select.php?page=8", catdata);
		 // These defaults leave a one-entry list, Select with id 0, when the response's udata is
		 // not "1" or parsing throws.
		 certitype = "Select"; certiid = "0";
		 try {
	String	result=json.getString("udata");

		  // Each row appends its name and id with a trailing comma. For example, rows A/7 and B/9
		  // give "A,B," and "7,9,", which become "Select,A,B," and "0,7,9," once the placeholder
		  // is prepended.
		  if(result.equals("1")){  
		  JSONArray jArray = json.getJSONArray("result");
	for(int i=0;i<jArray.length();i++)
	{
			JSONObject jObject = (JSONObject) jArray.get(i);		
		if(i==0)
		{
		 certitype = jObject.getString("certificate_name")+",";
		 certiid=jObject.getString("brarotix_id")+",";
		}
		else
		{
			certitype = certitype+jObject.getString("certificate_name")+",";
			certiid=certiid+jObject.getString("brarotix_id")+",";
		}
	}
		// The placeholder is prepended to both lists so that name and id positions stay aligned
		// with spinner positions.
		certitype = "Select,"+certitype;
	certiid = "0,"+certiid;	
		  }
		 }
		 catch (JSONException e) {
			Toast.makeText(getApplicationContext(),
					"JsonArray fail", Toast.LENGTH_SHORT).show();
		}
		// split drops the trailing empty entry left by the final comma, so the arrays hold exactly
		// the placeholder plus one item per row.
		certiarray = certitype.split(",");
		certiidarray = certiid.split(",");
		adgen=new ArrayAdapter<CharSequence>(getApplicationContext(), R.layout.spin,certiarray);
   	 
	 		ctype.setAdapter(adgen);
	 		ctype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	 			@Override
	 			public void onItemSelected(AdapterView<?> parent, View view,
	 					int position, long id) {
	 				// The spinner position indexes the id array, so choosing Select sends "0" as
	 				// the certificate type.
	 				certi_id =certiidarray[position].toString();
	 			}
	 			@Override
	 			public void onNothingSelected(AdapterView<?> parent) {
	 				
	 			}
	 			});
	 		adgen1 = ArrayAdapter.createFromResource(this,
      			R.array.country,R.layout.spin);
      			adgen1.setDropDownViewResource(R.layout.spinner);
      		isutpye.setAdapter(adgen1);
				isutpye.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						autho = parent.getItemAtPosition(position).toString();
						// The placeholder is stored as an empty authority.
						if(autho.equals("Select"))
						{
							autho = "";
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						 
					}
				});	
		bun =getIntent().getExtras();
		 username = bun.getString("username");
		index = bun.getString("index");
	    // previous holds, in order, the type name, certificate number, authority, issue date,
	    // expiry date and indos value. Both spinners are matched by text, so the type adapter must
	    // already be built above.
	    String[] previous = bun.getStringArray("experience");		
    	
    	ctype.setSelection(adgen.getPosition(previous[0]));
    	certino.setText(previous[1]);
    	isutpye.setSelection(adgen1.getPosition(previous[2]));
    	issue.setText(previous[3]);
    	expiry.setText(previous[4]);
    	indos.setText(previous[5]);
    	
	 issue.setOnClickListener(this);
			expiry.setOnClickListener(this);
			
	 persubmit.setOnClickListener(new View.OnClickListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// The text fields are read only at tap time, so whatever the fields and
					// pickers show at that moment is what gets sent.
					certifiicateno=certino.getText().toString();
					indosno=indos.getText().toString();
					issue1=issue.getText().toString();
					expiry1=expiry.getText().toString();
					new AttemptFirst().execute();
				}
			});
	
	}

	@Override
	public void onClick(View v) {
		// Both date views open a picker at today and write day-month-year, adding one to the
		// zero-based month.
		if (v == issue) {
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							issue.setText(dayOfMonth + "-"
									+ (monthOfYear + 1) + "-" + year);

						}
					}, mYear, mMonth, mDay);
			datePickerDialog.show();
		}

		if (v == expiry) {
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							expiry.setText(dayOfMonth + "-"
									+ (monthOfYear + 1) + "-" + year);

						}
					}, mYear, mMonth, mDay);
			datePickerDialog.show();
		}

	}
	
	/**
	 * Posts the certificate fields with the user name and index behind a non-cancellable progress
	 * dialog. It returns null on success and "Connection Lost" on any exception.
	 */
	class AttemptFirst extends AsyncTask< String,  String, String > {
		 boolean failure = false;
		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
		    pDialog = new ProgressDialog(EditCertificate.this);
		     pDialog.setIcon(R.drawable.log2);
		    pDialog.setMessage("Please Wait...!");
		    pDialog.setIndeterminate(false);
		    pDialog.setCancelable(false);
		    pDialog.show();
		    }
		    @Override
		    protected String doInBackground(String... args) {  
		    try {    // Building Parameters
		        List<NameValuePair> params = new ArrayList<NameValuePair>();
		        params.add(new BasicNameValuePair("username", username));
		        params.add(new BasicNameValuePair("certificateno", certifiicateno));
		        params.add(new BasicNameValuePair("indosno", indosno));
		        params.add(new BasicNameValuePair("certificatetype", certi_id));
		        Log.e("log_tag", "Error "+certi_id);
		        params.add(new BasicNameValuePair("authorityissue", autho));
		        Log.e("log_tag", "Error "+autho);
		        params.add(new BasicNameValuePair("issue", issue1));
		        params.add(new BasicNameValuePair("expiry", expiry1));
		        params.add(new BasicNameValuePair("index", index));
		        Log.e("log_tag", "Error "+index); 
		          // sending the certificate to the server
		         JSONObject json = new Parser().getJSONFromUrl("https://jobportal.example/aPPmob_lie/candidate/insert.php?page=13", params);
		         // json success element
		         int flag =json.getInt("insert");
		// Only an integer insert of 1 opens AllProfile. getInt throws if the field is absent or
		// cannot be read as a number, which lands in the catch and shows "Connection Lost".
		if(flag ==1)
		{
			Intent i =new Intent(EditCertificate.this,AllProfile.class);
			i.putExtra("loginuser", username);
			startActivity(i);
		}
		         return null;
		    }catch (Exception e)
		     {
		      Log.e("log_tag", "Error parsing data "+e.toString());
		      return "Connection Lost";
		     }
		 }
		    @Override
		    protected void onPostExecute(String message)
		    {
		        // The dialog from onPreExecute is dismissed in every outcome; a toast appears only
		        // for a non-null message.
		        pDialog.dismiss();
		        if (message != null)
		        {
		        Toast.makeText(EditCertificate.this, message, Toast.LENGTH_LONG).show();
		         }
		    }
		}	
}

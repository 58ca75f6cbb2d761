/*
 * Shows a company's saved profile in three collapsible sections (account, contact, company
 * details) and opens the matching registration step for editing. onCreate reads the "id" extra and
 * starts AttemptProfile. Its background step calls personalDetails() to fetch the record into
 * fields and three arrays, then onPostExecute writes those fields into the text views. Each edit
 * button passes "edit", the id and one array to CompRegister, CompRegister2 or CompRegister3. The
 * order of each array must match what that screen reads. Opening one section closes the other two,
 * and Back asks before going to the dashboard.
 */
package com.brarotix.company;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotix.reseajobs.Parser;
import com.brarotix.reseajobs.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyProfile extends Activity {
	Button editpersonaldetails,personaldetails,editcontactetails,contactdetails,comp_details,edit_details;	
	TextView pusername,pcontactperson,pcompanyname,cdaddress1,cdaddress2,cdcountry,cdstate,cdcity,cdpincode,cdemail,cdphone,cdtnumofships,cdtoperation,cdtshiptypes,cdurl;
	String puser,pcomp,pcontactper;
	ProgressDialog pDialog;AlertDialog alertDialog;
	String com_add,com_phone,com_email,com_pin,com_country,com_city,com_state,com_url,cmpnydet_typofship,cmpnydet_numofship,cmpnydet_typoperation,oth_oper,id;
	String[] com_alladd;
	LinearLayout personaldetailsview,contactdetailsview,companydetailsview;
	/**
	 * Passed as the "edit" extra; CompRegister3 compares it with "edit" to enter its prefill mode.
	 */
	String edit="edit";String profile,term;
	/**
	 * These stay null until personalDetails succeeds, so an edit button pressed earlier sends a
	 * null "value" extra.
	 */
	String[] textfield3,textfield2,textfield1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_company_profile);
		
		personaldetails=(Button)findViewById(R.id.com_pro_details);
		editpersonaldetails=(Button)findViewById(R.id.editpersonaldetails);
		contactdetails=(Button)findViewById(R.id.contactdetails);
		editcontactetails=(Button)findViewById(R.id.editcontactdetails);
		comp_details=(Button)findViewById(R.id.companydetails);
		edit_details=(Button)findViewById(R.id.editcompanydetails);
		
		
		id=getIntent().getExtras().getString("id");
		personaldetailsview=(LinearLayout)findViewById(R.id.personaldetailsview);
		contactdetailsview=(LinearLayout)findViewById(R.id.contactdetailsview);
		companydetailsview=(LinearLayout)findViewById(R.id.companydetailsview);
		new AttemptProfile().execute();
		
		personaldetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Clicking an open section closes it; opening one hides the other two.
				if(personaldetailsview.getVisibility()==View.VISIBLE)
				{
					personaldetailsview.setVisibility(View.GONE);
				}
				else
				{
					personaldetailsview.setVisibility(View.VISIBLE);
					companydetailsview.setVisibility(View.GONE);
					contactdetailsview.setVisibility(View.GONE);
				}
			}
		});
		editpersonaldetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
					Intent intent = new Intent(CompanyProfile.this,CompRegister.class);
					intent.putExtra("edit", edit);
					intent.putExtra("id", id);
					// textfield1 holds the user, company name and contact person first, in that
					// order.
					intent.putExtra("value", textfield1);
					startActivity(intent);
			
				

			}
		});
		
		contactdetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(contactdetailsview.getVisibility()==View.VISIBLE)
				{
					contactdetailsview.setVisibility(View.GONE);
				}
				else
				{
					contactdetailsview.setVisibility(View.VISIBLE);
					personaldetailsview.setVisibility(View.GONE);
					companydetailsview.setVisibility(View.GONE);
				}
			}
		});
		
		editcontactetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
					Intent intent = new Intent(CompanyProfile.this,CompRegister2.class);
					intent.putExtra("edit", edit);
					intent.putExtra("id", id);
					intent.putExtra("value", textfield2);
					startActivity(intent);

			}
		});
		comp_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(companydetailsview.getVisibility()==View.VISIBLE)
				{
					companydetailsview.setVisibility(View.GONE);
				}
				else
				{
					companydetailsview.setVisibility(View.VISIBLE);
					contactdetailsview.setVisibility(View.GONE);
					personaldetailsview.setVisibility(View.GONE);
				}
			}
		});
		
		edit_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
					Intent intent = new Intent(CompanyProfile.this,CompRegister3.class);
					intent.putExtra("edit", edit);
					intent.putExtra("id", id);
					intent.putExtra("value", textfield3);
					startActivity(intent);

			}
		});
	}
	public void personalDetails() 
	 {
		String result;
		 List<NameValuePair> params = new ArrayList<NameValuePair>();
		 params.add(new BasicNameValuePair("userid", id));
		 // Called from AttemptProfile.doInBackground, so it runs off the UI thread and must route
		 // any UI work through runOnUiThread.
		 JSONObject json = new Parser().getJSONFromUrl("https://maritime-jobs.example/aPPmob_lie/company/select.php?pstep=5",params);
	 	 	try{
	     		 result =json.getString("udata");
	     		 
	     		// City, state, country and ship types are read from the top level of the reply
	     		// before udata is checked. If any of these keys is missing, the exception skips
	     		// everything below.
	     		com_city =json.getString("city");
	     		com_state=json.getString("state");
	     		com_country=json.getString("country");
	     		cmpnydet_typofship=json.getString("ship");
	     		if(result.equals("1"))
	     		{
	     			JSONArray jArray = json.getJSONArray("result");
	     			// Each row overwrites the same fields, so with several rows the last one wins.
	     			for(int i=0;i<jArray.length();i++)
	     			{
	     				JSONObject comp = (JSONObject) jArray.get(i);
	     				
	     					puser=comp.getString("brarotix_comp_user");
     						pcomp=comp.getString("brarotix_company_name");
     						pcontactper=comp.getString("brarotix_comp_contact_person");
     						com_add=comp.getString("brarotix_address");
     						com_pin=comp.getString("brarotix_zip");
     						com_phone=comp.getString("brarotix_phone");
     						com_email=comp.getString("brarotix_email");
     						com_url=comp.getString("brarotix_url");
     						
     						cmpnydet_numofship=comp.getString("brarotix_no_ship");
     						cmpnydet_typoperation=comp.getString("brarotix_operations");
     						profile=comp.getString("brarotix_profile");
     						term=comp.getString("brarotix_terms");
     						oth_oper=comp.getString("brarotix_other_operation");
     						
     						// Order matches CompRegister3.edit(): ships, profile, terms, other
     						// operation, operation, ship types.
     						textfield3=new String[]{cmpnydet_numofship,profile,term,oth_oper,cmpnydet_typoperation,cmpnydet_typofship};
     						// The address is stored as two parts joined by "-", and the phone as
     						// three. For example, "12 Dock Rd-Harbour" gives {"12 Dock
     						// Rd","Harbour"}. Fewer pieces throw before textfield2 is assigned, so
     						// it stays null and nothing is displayed; extra pieces are dropped.
     						com_alladd=com_add.split("-");
     						String[] com_allphone=com_phone.split("-");
     						textfield2=new String[]{com_alladd[0],com_alladd[1],com_pin,com_allphone[0],com_allphone[1],com_allphone[2],com_email,com_url,com_country,com_state,com_city};
     						textfield1=new String[]{puser,pcomp,pcontactper,"Pass@123"};
     						     				
	     			}
	     		}
	     		
	     	}
	     	catch(Exception e)
	     	{
	     		Log.e("log_tag1", "Error parsing data "+e.toString());
	     		// Toasts must be shown on the UI thread because this catch runs in the background
	     		// task.
	     		runOnUiThread(new Runnable() { public void run() {
	     		Toast.makeText(getApplicationContext(), "JsonArray fail", Toast.LENGTH_SHORT).show();
	     		} });
	     	}
	 	 
			
		}
	class AttemptProfile extends AsyncTask<String, String, String> {

	    boolean failure = false;
	    @Override
	    protected void onPreExecute() {
	    	super.onPreExecute();
	    	pDialog = new ProgressDialog(CompanyProfile.this);
	    	pDialog.setIcon(R.drawable.log2);
	        pDialog.setMessage("Please Wait...!");
	        pDialog.setIndeterminate(false);
	        pDialog.setCancelable(false);
	        pDialog.show();
	    	
	    }
		@Override
		protected String doInBackground(String... arg0) {
			
			// Fills all fields synchronously here, so they are set before onPostExecute reads them
			// on the UI thread.
			personalDetails();
			
			// Returns "1" only when a row was read in full, so onPostExecute fills the views only
			// then.
			return textfield2 != null ? "1" : "0";
		}
		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			// Views are looked up and filled only on success; on "0" the screen keeps its layout
			// defaults.
			if(result.equals("1"))
			 {
				pusername=(TextView)findViewById(R.id.pusername);
				pcompanyname=(TextView)findViewById(R.id.pcmpnyname);
				pcontactperson=(TextView)findViewById(R.id.pcontactperson);
				
				cdaddress1=(TextView)findViewById(R.id.cdaddress1);
				cdaddress2=(TextView)findViewById(R.id.cdaddress2);
				cdcity=(TextView)findViewById(R.id.cdcity);
				cdpincode=(TextView)findViewById(R.id.cdpincode);
				cdstate=(TextView)findViewById(R.id.cdstate);
				cdcountry=(TextView)findViewById(R.id.cdcountry);
				cdphone=(TextView)findViewById(R.id.cdphone);
				cdemail=(TextView)findViewById(R.id.cdemail);
				cdurl=(TextView)findViewById(R.id.cdurl);
				
				cdtoperation=(TextView)findViewById(R.id.cdtoperation);
				cdtnumofships=(TextView)findViewById(R.id.cdtnumofships);
				cdtshiptypes=(TextView)findViewById(R.id.cdtshiptypes);
				
				TextView oth_operations=(TextView)findViewById(R.id.Oth_operations);
				TextView shop_proftle=(TextView)findViewById(R.id.shop_proftle);
				TextView shop_term=(TextView)findViewById(R.id.shop_term);												
				pusername.setText(": "+puser);
				pcompanyname.setText(": "+pcomp);
				pcontactperson.setText(": "+pcontactper);
				// Safe to index [1] here because reaching "1" means the address split produced at
				// least two parts.
				cdaddress1.setText(": "+com_alladd[0]);
				cdaddress2.setText(": "+com_alladd[1]);
				cdcity.setText(": "+com_city);
				cdpincode.setText(": "+com_pin);
				cdstate.setText(": "+com_state);
				cdcountry.setText(": "+com_country);
				// The phone is shown as the stored string with its dashes, unlike the address,
				// which is shown split.
				cdphone.setText(": "+com_phone);
				cdemail.setText(": "+com_email);
				cdurl.setText(": "+com_url);
				cdtnumofships.setText(": "+cmpnydet_numofship);
				cdtshiptypes.setText(": "+cmpnydet_typofship);
				cdtoperation.setText(": "+cmpnydet_typoperation);
				// Profile and terms are shown without the ": " prefix the other values get.
				shop_proftle.setText(profile);
				shop_term.setText(term);
				oth_operations.setText(": "+oth_oper);
						
			 }
		}
        
		
	}

	
	  /**
	   * Does not call super, so Back alone never closes this screen. "Yes" starts ComDashboard
	   * without finishing this activity.
	   */
	  @Override
		public void onBackPressed() {
			
			AlertDialog.Builder exba = new AlertDialog.Builder(CompanyProfile.this);
			exba.setTitle("Go to Dashboard?");
			exba.setIcon(R.drawable.log2);
			exba.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(CompanyProfile.this,ComDashboard.class);
					startActivity(intent);
				}
			});
			exba.setNegativeButton("No",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// alertDialog is assigned before show(), so it is set by the time "No" can be
					// clicked.
					alertDialog.cancel() ;
				}
			});
			alertDialog = exba.create();
			alertDialog.show();

		}
}

/*
 * Builds a candidate search screen of spinners for issuing authority, nationality, state, city,
 * ship, rank and engine, then opens AfterSearch with the chosen filters. The country, ship, rank
 * and engine lists are fetched from select.php during onCreate, each with its own pstep value.
 * Choosing a country fetches its states (pstep=2), and choosing a state fetches its cities
 * (pstep=3), so the three location spinners form a chain. Each fetch joins names and ids into
 * comma-separated strings and splits them into parallel arrays, so a spinner position also indexes
 * the matching id array. The chosen ids are kept in loc_id, loc_id1 and loc_id2 until the search
 * button reads them, and the "avi" extra is passed on unchanged.
 */
package com.brarotix.company;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotix.reseajobs.Parser;
import com.brarotix.reseajobs.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CandidateSearch 
extends Activity
{
	/**
	 * Spinners are looked up once in onCreate and shared by the listeners and by ships, ranks and
	 * engine.
	 */
	Spinner select_issuing,select_nationality,select_ship,select_rank,select_engine,select_city,select_state;
	String id,selectnationality,selectissuing,selectrank,selectengine,selectship;
	Button searchcandidate;
	ProgressDialog pDialog;
	String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
	/**
	 * loc_id, loc_id1 and loc_id2 hold the country, state and city ids picked in the three chained
	 * spinners; they stay null until a selection callback has run.
	 */
	String couid,avi,country,loc_id,loc_id1,loc_id2;
	ArrayAdapter<CharSequence> arr_iss,arr_ship,arr_rank,arr_eng,ad_cou,ad_state,ad_city,ad_code;
	/**
	 * Parallel arrays: countryarr and cou_id, statearry and state_id, and cityarry and city_id
	 * share positions, because each pair is split from strings built in the same loop.
	 */
	String []countryarr,cou_id,statearry,state_id,cityarry,city_id;
	/**
	 * Comma-joined strings built by the fetch loops before they are split into arrays.
	 */
	String ships,ranks,engines,cityid,stateid,statename,cityname;
	String rank6,eng7;
	ImageView mback_press;
	 TextView mheader_txt;
	  
	  


    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_candidate_search);
	   Bundle extras = getIntent().getExtras();
	   // getExtras returns null when the starting intent carries no extras, so callers must supply
	   // a bundle; avi is only forwarded to AfterSearch.
	   avi=extras.getString("avi");
        select_issuing=(Spinner)findViewById(R.id.select_isuing);
        select_nationality=(Spinner)findViewById(R.id.select_country);
        select_ship=(Spinner)findViewById(R.id.select_ship);
        select_rank=(Spinner)findViewById(R.id.select_rank);
        select_engine=(Spinner)findViewById(R.id.select_engine);
        searchcandidate=(Button)findViewById(R.id.searchcandidate);
        select_city=(Spinner)findViewById(R.id.select_city);
        select_state=(Spinner)findViewById(R.id.select_state);
        mheader_txt=(TextView)findViewById(R.id.header_txt);
        mheader_txt.setText("Search Candidate");
	    mback_press=(ImageView) findViewById(R.id.back_press);
		mback_press.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				finish();
			}
		}); 
        
        // Issuing authorities come from a bundled string-array resource, not from the server.
        arr_iss=ArrayAdapter.createFromResource(getApplicationContext(), R.array.issuingauthority,R.layout.spin);
        select_issuing.setAdapter(arr_iss);
        
        
        ArrayList<NameValuePair> params1 = new ArrayList<NameValuePair>();
		//passing the value to Parser android file for get responce from user android input
      	Parser jParser = new Parser();
      	
		//(url,check value of step(pstep=*),passing the parameter from taking user input) 
 		JSONObject josn = jParser.getJSONFromUrl("https://portal.example/aPPmob_lie/company/select.php?pstep=1",params1);
 		// Starting from empty strings means split still yields one array element, a single blank
 		// entry, when nothing is appended.
 		country = ""; couid = "";
 		try {

 			
 			String responce = josn.getString("udata");
               // Only a udata of "1" reads the result. Any other value leaves country and couid
               // empty.
               if(responce.equals("1"))
               {
					JSONArray arr = josn.getJSONArray("result");
					// Names and ids are joined with commas and no trailing comma, for example two
					// results A/5 and B/7 give country "A,B" and couid "5,7".
					for (int i = 0; i < arr.length(); i++) {
						
						JSONObject json = (JSONObject) arr.get(i);
						if(i==0)
						{
							country=json.getString("name");
							couid=json.getString("location_id");
						}
						else
						{
							country=country+","+json.getString("name");
							couid=couid+","+json.getString("location_id");
						}
					}
					// The prepended pair keeps both strings aligned, so the example becomes
					// "India,A,B" and "100,5,7" and position 0 of each array matches.
					country="India"+","+country;
					couid="100"+","+couid;
               }
	    }
		catch(JSONException  e) {
				
				Toast.makeText(getApplicationContext(), "JsonArray fail",Toast.LENGTH_SHORT).show();
			}
 		// The name and id arrays line up only while no name or id contains a comma.
 		countryarr = country.split(",");
 		cou_id=couid.split(",");
 		 ad_cou=new ArrayAdapter<CharSequence>(getApplicationContext(),R.layout.spin,countryarr);
 		select_nationality.setAdapter(ad_cou);
       
        
       
       
       
       
   
        select_nationality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	// The position is valid for cou_id because ad_cou was built from countryarr, which
            	// has the same length and order.
            	loc_id=cou_id [position].toString();
            	Log.e("log_tag", "id"+loc_id);
            	
            	 ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			       params.add(new BasicNameValuePair("cid",loc_id));
		       	Parser jParser = new Parser();
		       	
				//(url,check value of step(pstep=*),passing the parameter from taking user input) 
		 		JSONObject josn = jParser.getJSONFromUrl("https://portal.example/aPPmob_lie/company/select.php?pstep=2",params);
		 		// Unlike the country list, states are built with a trailing comma, for example
		 		// "S1,S2,"; split drops trailing empty strings, so this gives [S1, S2].
		 		statename = ""; stateid = "";
		 		try {

		 			
		 			String responce = josn.getString("udata");
			               if(responce.equals("1"))
			               {
								JSONArray arr = josn.getJSONArray("result");
								for (int i = 0; i < arr.length(); i++) {
									
									JSONObject json = (JSONObject) arr.get(i);
									if(i==0)
									{
										statename=json.getString("name")+",";
										stateid=json.getString("location_id")+",";
									}
									else
									{
										statename=statename+json.getString("name")+",";
										stateid=stateid+json.getString("location_id")+",";
									}	
									}
							}
			               
			    }
				catch(JSONException  e) {
						
						Toast.makeText(getApplicationContext(), "JsonArray fail",Toast.LENGTH_SHORT).show();
					}
		 		// With no states, statename stays "" and split gives one blank entry whose id in
		 		// state_id is also "".
		 		statearry = statename.split(",");
		 		state_id=stateid.split(",");
		 		 ad_state=new ArrayAdapter<CharSequence>(getApplicationContext(),R.layout.spin,statearry);
		 		// Replacing the state adapter resets its selection, which drives the city fetch
		 		// below for the newly listed states.
		 		select_state.setAdapter(ad_state);
            	
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        
        select_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	// Indexes state_id in step with statearry, both split from strings built in the
            	// same loop.
            	loc_id1=state_id[position].toString();
            	Log.e("log_tag", "id"+loc_id1);
            	
            	 ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			       params.add(new BasicNameValuePair("sid",loc_id1));
		       	Parser jParser = new Parser();
		       	
				//(url,check value of step(pstep=3),passing the parameter from taking user input) 
		 		JSONObject josn = jParser.getJSONFromUrl("https://portal.example/aPPmob_lie/company/select.php?pstep=3",params);
		 		// Cities use the same trailing-comma format as states, so "C1,C2," splits into
		 		// [C1, C2].
		 		cityname = ""; cityid = "";
		 		try {

		 			
		 			String responce = josn.getString("udata");
			               if(responce.equals("1"))
			               {
								JSONArray arr = josn.getJSONArray("result");
								for (int i = 0; i < arr.length(); i++) {
									
									JSONObject json = (JSONObject) arr.get(i);
									if(i==0)
									{
										cityname=json.getString("name")+",";
										cityid=json.getString("location_id")+",";
									}
									else
									{
										cityname=cityname+json.getString("name")+",";
										cityid=cityid+json.getString("location_id")+",";
									}	
									}
							}
			               
			    }
				catch(JSONException  e) {
						
						Toast.makeText(getApplicationContext(), "No Cities",Toast.LENGTH_SHORT).show();
						// When the city data cannot be read, the spinner shows a single "No
						// Cities" entry, whose id is empty.
						cityname="No Cities"+",";
					}
		 		cityarry = cityname.split(",");
		 		city_id=cityid.split(",");
		 		 ad_city=new ArrayAdapter<CharSequence>(getApplicationContext(),R.layout.spin,cityarry);
		 		select_city.setAdapter(ad_city);
            	
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        
       

        select_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	// Only stores the city id; nothing is fetched below the city level.
            	loc_id2 =city_id[position];
            	
            	
            	
            }

            
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
        });

// calling rank,engine and ship function          
        ranks();
        // Each of these three calls fetches once and sets its own adapter; unlike the location
        // spinners, they are not refreshed by any selection.
        ships();
        engine();
        
        searchcandidate.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View arg0)
        	{
        		// The connection check runs on every press, before any selection is read.
        		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            	NetworkInfo ni = cm.getActiveNetworkInfo();
             
            	if(ni != null && ni.isConnected())
            	{
             
	       		// getSelectedItem is read from all four spinners, so each needs an adapter with at
	       		// least one entry before the button is pressed.
	       		selectissuing=select_issuing.getSelectedItem().toString();
	       		selectrank=select_rank.getSelectedItem().toString();
	       		selectengine=select_engine.getSelectedItem().toString();
	       		selectship=select_ship.getSelectedItem().toString();
	       		Log.e("Log_Tag",""+selectissuing);
	       		Log.e("Log_Tag",""+selectrank);
	       		Log.e("Log_Tag",""+selectship);
	       		Log.e("Log_Tag",""+selectengine);
	       		Log.e("Log_Tag",""+loc_id);
	       		Log.e("Log_Tag",""+loc_id1);
	       		Log.e("Log_Tag",""+loc_id2);
	       		
	       		
       			// The search is refused only when every spinner shows its placeholder and all
       			// three location ids are empty; any one real choice lets it go ahead.
       			if(selectissuing.equals("Issuing Authority")&&selectrank.equals("Select Rank")&&selectengine.equals("Select Engine")&&selectship.equals("Select Ship")&&loc_id.equals("")&&loc_id1.equals("")&&loc_id2.equals(""))
	       		{
	       			
	       			Toast.makeText(getApplicationContext(), "Please select atleast value from one field to search candidate",Toast.LENGTH_SHORT).show();
	       		}
		       		else
		       		{
		       			// Placeholders are turned into empty strings so AfterSearch gets "" for
		       			// each unchosen filter; the compared text must match the first entries
		       			// prepended in ranks, ships and engine.
		       			if(selectrank.equals("Select Rank"))
			       		{
			       			selectrank="";
		       				
		       			}
			       		if(selectissuing.equals("Issuing Authority"))
			       		{
			       			selectissuing="";
			       		}
			       		if(selectengine.equals("Select Engine"))
			       		{
			       			selectengine="";
			       		}
			       		if(selectship.equals("Select Ship"))
			       		{
			       			selectship="";
			       		}
			       		// Extras keys: rank, issue, engine, ship, country, state, city and avi,
			       		// with the location values being ids rather than names.
			       		Intent i = new Intent(CandidateSearch.this,
								AfterSearch.class);
							i.putExtra("rank",selectrank);
							i.putExtra("issue",selectissuing);
							i.putExtra("engine",selectengine);
							i.putExtra("ship",selectship);
							i.putExtra("country",loc_id);
							i.putExtra("state",loc_id1);
							i.putExtra("city",loc_id2);
							i.putExtra("avi",avi);
		
							startActivity(i);	
		        }
			       
		  }
		 else 
		 {
		   
		   Toast.makeText(getApplicationContext(), "No Internet Connection",Toast.LENGTH_SHORT).show();
		  }
        	  
        }
        });
        
        
       
        
        
       
    }
   
/**
 * Fetches ship names with pstep=4 from the brarotix_name field and puts "Select Ship" first, for
 * example X and Y give "Select Ship,X,Y," and the entries [Select Ship, X, Y].
 */
public void ships()
{
	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
       
	//passing the value to Parser android file for get responce from user android input
	Parser jParser1 = new Parser();
	
	//(url,check value of step(pstep=*),passing the parameter from taking user input) 
	JSONObject josn1 = jParser1.getJSONFromUrl("https://portal.example/aPPmob_lie/company/select.php?pstep=4",params);
	// When udata is not "1", only the placeholder is listed.
	ships = "Select Ship";
	try {

		
		String responce1 = josn1.getString("udata");
           if(responce1.equals("1"))
           {
				JSONArray arr1 = josn1.getJSONArray("result");
				for (int i = 0; i < arr1.length(); i++) {
					
					JSONObject json1 = (JSONObject) arr1.get(i);
					if(i==0)
					{ships=json1.getString("brarotix_name")+",";}
					else
					{ships=ships+json1.getString("brarotix_name")+",";}
		}
				ships="Select Ship"+","+ships;
			}
        }
		catch(JSONException  e) {
			
			Toast.makeText(getApplicationContext(), "JsonArray fail",Toast.LENGTH_SHORT).show();
		}
	
	// split drops the trailing comma's empty entry, so no blank ship appears at the end.
	String[] ss = ships.split(",");
    arr_ship=new ArrayAdapter<CharSequence>(getApplicationContext(),R.layout.spin,ss);
    select_ship.setAdapter(arr_ship);
}
/**
 * Same pattern as ships, using pstep=6 and the brarotix_rank field, with "Select Rank" as the
 * first entry that the search button treats as no choice.
 */
public void ranks()
{
	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
      
	//passing the value to Parser android file for get responce from user android input
	Parser jParser1 = new Parser();
	
	//(url,check value of step(pstep=6),passing the parameter from taking user input) 
	JSONObject josn1 = jParser1.getJSONFromUrl("https://portal.example/aPPmob_lie/company/select.php?pstep=6",params);
	// When udata is not "1", the rank spinner shows only its placeholder.
	ranks = "Select Rank";
	try {

		
		String responce1 = josn1.getString("udata");
          if(responce1.equals("1"))
          {
				JSONArray arr1 = josn1.getJSONArray("result");
				for (int i = 0; i < arr1.length(); i++) {
					
					JSONObject json1 = (JSONObject) arr1.get(i);
					if(i==0)
					{ranks=json1.getString("brarotix_rank")+",";}
					else
					{ranks=ranks+json1.getString("brarotix_rank")+",";}
		}
				ranks="Select Rank"+","+ranks;
			}
        }
		catch(JSONException  e) {
			
			Toast.makeText(getApplicationContext(), "JsonArray fail",Toast.LENGTH_SHORT).show();
		}
	
	String[] ss = ranks.split(",");
    arr_rank=new ArrayAdapter<CharSequence>(getApplicationContext(),R.layout.spin,ss);
    select_rank.setAdapter(arr_rank);
}
/**
 * Same pattern as ships, using pstep=7 and the brarotix_engine field, with "Select Engine" as the
 * first entry.
 */
public void engine()
{
	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    
	//passing the value to Parser android file for get responce from user android input
	Parser jParser1 = new Parser();
	
	//(url,check value of step(pstep=7),passing the parameter from taking user input) 
	JSONObject josn1 = jParser1.getJSONFromUrl("https://portal.example/aPPmob_lie/company/select.php?pstep=7",params);
	// When udata is not "1", the engine spinner shows only its placeholder.
	engines = "Select Engine";
	try {

		
		String responce1 = josn1.getString("udata");
        if(responce1.equals("1"))
        {
				JSONArray arr1 = josn1.getJSONArray("result");
				for (int i = 0; i < arr1.length(); i++) {
					
					JSONObject json1 = (JSONObject) arr1.get(i);
					if(i==0)
					{engines=json1.getString("brarotix_engine")+",";}
					else
					{engines=engines+json1.getString("brarotix_engine")+",";}
		}
				engines="Select Engine"+","+engines;
			}
        }
		catch(JSONException  e) {
			
			Toast.makeText(getApplicationContext(), "JsonArray fail",Toast.LENGTH_SHORT).show();
		}
	
	String[] ss = engines.split(",");
    arr_eng=new ArrayAdapter<CharSequence>(getApplicationContext(),R.layout.spin,ss);
    select_engine.setAdapter(arr_eng);
}
}

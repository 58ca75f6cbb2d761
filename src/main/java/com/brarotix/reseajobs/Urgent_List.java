/*
 * Lists urgent jobs page by page for a logged-in candidate and lets them apply to one. onCreate
 * reads the "loginuser" extra, starts AttemptUrgent for the first page and adds a Load More footer
 * that runs it again. Each run increments page, fetches that page, appends its rows to the
 * parallel lists and rebuilds company_id from com_id; onPostExecute then sets a new UrgrntAdapter
 * over the name, rank, ship and date lists. Tapping a row asks for confirmation and, on Yes, posts
 * the user name and that row's company id, reporting the result in a toast.
 */
package com.brarotix.reseajobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Urgent_List extends Activity 
{
	/**
	 * Parallel lists with one entry per job row across all loaded pages; index i in each belongs
	 * to the same row.
	 */
	private ArrayList<String> com_name,com_ship,com_rank,com_doj,com_id;
	/**
	 * Last page requested; it is incremented before each request, so the first load asks for
	 * from=1 and each Load More asks for the next page.
	 */
	int page=0;
	ListView urgent;
	String can_id;
	AlertDialog alertDialog;
	ProgressDialog pDialog;
	UrgrntAdapter menu;
	/**
	 * Array form of com_id, rebuilt after every successful page so list positions index straight
	 * into it.
	 */
	String company_id[];
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_urgent__list);
		com_name=new ArrayList<String>();		
		com_ship=new ArrayList<String>();
		com_rank=new ArrayList<String>();
		com_doj=new ArrayList<String>();
		com_id = new ArrayList<String>();
		Bundle bundle=getIntent().getExtras();	    
	     // Sent as the username when applying.
	     can_id=bundle.getString("loginuser");
	     
	    urgent=(ListView)findViewById(R.id.urgent_list);		
		
		new AttemptUrgent().execute();
		
		//urgent load more code			
		final Button btn = new Button(this);			
		btn.setText("Load More");			
		// As a footer the button sits after the last row, so rows keep positions 0 to n-1,
		// matching company_id.
		urgent.addFooterView(btn);			
		btn.setHeight(50);			
		btn.setTextColor(Color.BLACK);
		btn.setTypeface(Typeface.SERIF,Typeface.BOLD);			
		btn.setBackgroundColor(Color.rgb(223, 134, 0));
					
		btn.setOnClickListener(new OnClickListener() 			
		{
			@Override 			
			public void onClick(View arg0) 			
			{
				new AttemptUrgent().execute();								
			}
		});		
		
		urgent.setOnItemClickListener(new OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Urgent_List.this);
				builder.setTitle("Do you really want to apply for this job?");
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						// position counts rows from the top across all loaded pages, which matches
						// the order in which com_id was appended.
						final String parameter = company_id[position];
						ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("username",can_id));
						nameValuePairs.add(new BasicNameValuePair("compid", parameter));
						Log.e("log_tag", "connection  "+parameter);
						Parser jsonParser = new Parser();		        
						// The apply request is sent from the dialog's click handler; any udata
						// other than "1" is shown as a prompt to try again.
						JSONObject json = jsonParser.getJSONFromUrl("https://crewportal.example/aPPmob_lie/candidate/update.php?page=11",nameValuePairs);
						try
						{
							String check=json.getString("udata");
							if(check.equals("1"))
							{
								Toast.makeText(getApplicationContext(), "Applied Successfully", Toast.LENGTH_SHORT).show();
							}
							else
							{
								Toast.makeText(getApplicationContext(), "Please Try again", Toast.LENGTH_SHORT).show();
							}
						}
						catch (JSONException e) 
						{
							Log.e("log_tag", "Error parsing data "+e.toString());
							Toast.makeText(getApplicationContext(), "Connection Lost", Toast.LENGTH_SHORT).show();
						}		
					}
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
				{
					
					public void onClick(DialogInterface dialog, int which) 
					{
						alertDialog.cancel();
					}
				});
				alertDialog = builder.create();
				alertDialog.show();
			}
		});
	}
	class AttemptUrgent extends AsyncTask<String, String, String> {//Asynchronous Class
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Urgent_List.this);
			pDialog.setMessage("Loading....");
			pDialog.setIndeterminate(false);
			// Back can dismiss this dialog, but the task keeps running.
			pDialog.setCancelable(true);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... args) {
			try 
			{
		       ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		       page=page+1;
			    Parser jsonParser = new Parser();		        
			    JSONObject json = jsonParser.getJSONFromUrl("https://crewportal.example/aPPmob_lie/candidate/select.php?page=29&from="+page,nameValuePairs);
			    Log.d("Login attempt", json.toString());
			    String check=json.getString("udata");
			    if(check.equals("1")) 		//Starting if block
				{
			    	JSONArray json1= json.getJSONArray("result");
					// The shown adapter keeps its lists; rows go to copies that onPostExecute hands to a new one.
					com_name=new ArrayList<String>(com_name);
					com_rank=new ArrayList<String>(com_rank);
					com_ship=new ArrayList<String>(com_ship);
					com_doj=new ArrayList<String>(com_doj);
					for(int i=0;i<json1.length();i++)
					{
						JSONObject obj=json1.getJSONObject(i);
					
					   
				        String cname=obj.getString("Company");
				        String rank=obj.getString("Rank");
				        String ship=obj.getString("Ship");
				        String doj=obj.getString("Doj");
				        String comp_id = obj.getString("brarotix_comp_id");
				        
				        com_name.add(cname);
				        com_rank.add(rank);
				        com_ship.add(ship);
				        com_doj.add(doj);
				        // com_id is not copied like the other lists; it grows in place and is
				        // turned into company_id below.
				        com_id.add(comp_id);
					}
					company_id = com_id.toArray(new String[com_id.size()]);
				}
			   
			  // A udata of 0 means the server has no rows for this page, and the existing list
			  // stays as it was.
			  if (check.equals("0"))
			    	return "No more data";
				return null;
		    }
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e("Exception", "" + e.toString());
			// Errors are reported with the same text as an empty page.
			return "No more data";
		}
		}
		protected void onPostExecute(String response) 
		{
			pDialog.dismiss();
			if(response != null)
			{
				Toast.makeText(Urgent_List.this, response, Toast.LENGTH_LONG).show();
			}
			else
			{
				Log.e("log_tag","Hello");
				// A new adapter resets the scroll position, so the first visible row is saved and
				// the list is placed one row further down; if row 4 was first, row 5 is placed at
				// the top.
				int prev =urgent.getFirstVisiblePosition();
				menu = new UrgrntAdapter(getApplicationContext(),com_name,com_rank,com_ship,com_doj);
				urgent.setAdapter(menu);
				urgent.setSelectionFromTop(prev+1, 0);
			}
		}	
	}

}

/*
 * Shows the jobs that match a ship and rank passed in the starting intent, and lets the user open
 * one to apply. onCreate posts the ship and rank to the server. When udata is "1" it walks the
 * result array twice. The first pass appends each row's ids, company name and date to the
 * comma-joined fields; the second splits those fields and builds one clickable title with a black
 * separator line per row inside the linearjobs container. Tapping a title posts its job post id,
 * and a udata of 1 in that reply starts ApplyJob with the row's values plus the original ship,
 * rank and username.
 */
package com.brarotix.reseajobs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchList extends Activity 
{
	/**
	 * nodataTxt is hidden at start and made visible only when the server reports no matching jobs.
	 */
	TextView nodataTxt, mheader_txt;
	
	/**
	 * Read from the extras "ship", "rank" and "username"; the first two form the search and all
	 * three are forwarded to ApplyJob.
	 */
	String selectship,selectrank,loginuser;
	Bundle bun;
	LinearLayout lisearch;
	// comma-separated values, each starting with a "0" placeholder entry
	String brarotix_id="0",copm_id="0",post_date="0",comp_name="0",jobpost_id="0";
	ImageView mback_press;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.activity_search_list);
		
		nodataTxt=(TextView)findViewById(R.id.nodataTxt);
		nodataTxt.setVisibility(View.GONE);
		
		// getExtras is read without a check, so the activity expects to be started with these
		// extras present.
		bun = getIntent().getExtras();
		selectship = bun.getString("ship");
		selectrank = bun.getString("rank");
		loginuser=bun.getString("username");
		System.out.println("222222222");
		
		lisearch=(LinearLayout)findViewById(R.id.linearjobs);
		// One params object is reused for every title and separator view added below.
		final LinearLayout.LayoutParams layoutParams= 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		
		layoutParams.weight=1f;
		
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("ship",selectship));
		nameValuePairs.add(new BasicNameValuePair("rank", selectrank));
		
		System.out.println("ship    "+selectship+" rank"+selectrank);
		
		// getting JSON Object
		Parser jParser = new Parser();
		
		
		// The reply is read for udata and, when that is "1", for a result array of job objects.
		JSONObject json = jParser.getJSONFromUrl("https://crewportal.example/aPPmob_lie/candidate/update.php?page=5",nameValuePairs);
		
		try
		{
			String udata=json.getString("udata");	// "1" when jobs were found, "0" when none
			if(udata.equals("1"))
			{
				JSONArray json1=json.getJSONArray("result");
				for(int i=0;i<json1.length();i++)
				{
					JSONObject jo=(JSONObject)json1.get(i);
					
					// Each pass adds one comma and one value per field, so after n rows every
					// field holds n+1 entries; two rows with ids 7 and 9 give brarotix_id "0,7,9".
					brarotix_id=brarotix_id+","+jo.getString("brarotix_id");
					copm_id=copm_id+","+jo.getString("brarotix_comp_id");
					jobpost_id=jobpost_id+","+jo.getString("jobpost_id");
					comp_name=comp_name+","+jo.getString("brarotix_company_name");
					post_date=post_date+","+jo.getString("brarotix_create_on");
					System.out.println("3333333333333     ");
					System.out.println("job_id "+brarotix_id+"  comp_id  "+copm_id+"  comp_name  "+comp_name+"  post_date  "+post_date);
				}
				
				// Splitting assumes no value contains a comma; one inside a company name would add
				// an element and put every later name out of step with its row.
				String s_id[]=brarotix_id.split(",");
				String c_id[]=copm_id.split(",");
				String c_name[]=comp_name.split(",");
				String p_date[]=post_date.split(",");
				String j_p_id[]=jobpost_id.split(",");
				System.out.println("44444444    ");
				for(int i=0;i<json1.length();i++)
				{
					// Titles take the company name straight from the JSON object, while the click
					// values come from the split arrays at the same row.
					JSONObject jo=(JSONObject)json1.get(i);						
					final LinearLayout inner=new LinearLayout(SearchList.this);
					inner.setOrientation(LinearLayout.VERTICAL);
					System.out.println("5555555      ");
					TextView title=new TextView(SearchList.this);
					title.setText((i+1)+".  "+jo.getString("brarotix_company_name"));// getting the company name from json page
					
					LayoutParams layoutParams1=title.getLayoutParams();
					if(layoutParams1!=null)
					{
						layoutParams1.width=LayoutParams.FILL_PARENT;
						layoutParams1.height=LayoutParams.WRAP_CONTENT;
					}
					else
					{
						layoutParams1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					}
					
					title.setTextColor(Color.BLACK);
					title.setPadding(5, 5, 5, 5);
					title.setGravity(Gravity.TOP);
					title.setWidth(0);
					title.setLayoutParams(layoutParams);
					title.setTextSize(15);
					title.setTypeface(Typeface.SERIF,Typeface.BOLD);
					inner.addView(title);//add the title to the inner linear layout
					
					TextView view=new TextView(SearchList.this);		//textview used as a separator line
					view.setHeight(2);		// height of the separator
					view.setWidth(0);
					view.setLayoutParams(layoutParams);
					view.setBackgroundColor(Color.BLACK);		//black separator color
					inner.addView(view);
					// index 0 of each split array is the "0" placeholder
					final String s_id1=s_id[i+1];
					final String c_id1=c_id[i+1];
					final String c_name1=c_name[i+1];
					final String p_date1=p_date[i+1];
					final String j_p_id1=j_p_id[i+1];
					System.out.println("66666666");
					title.setOnClickListener(new OnClickListener()
					{
						
						@Override
						public void onClick(View v) 
						{	
							ArrayList<NameValuePair> nameValuePair1 = new ArrayList<NameValuePair>();
							nameValuePair1.add(new BasicNameValuePair("listid",j_p_id1));
							System.out.println(" list_id"+j_p_id1);
								   
							Parser jp = new Parser();		 
							// This second request is made when the title is clicked; only a reply
							// with udata 1 opens ApplyJob, and any other value leaves the screen
							// unchanged.
							JSONObject json2 = jp.getJSONFromUrl("https://crewportal.example/aPPmob_lie/candidate/update.php?page=6",nameValuePair1);
							
							try		 
							{		
							int check=json2.getInt("udata");	
							if(check==1)			
								{
								// The rank returned for this posting is passed as "applyrank",
								// apart from the searched rank, which is passed back as "rank".
								String applyrank=json2.getString("rank");	
								Intent intent=new Intent(SearchList.this,ApplyJob.class);
								intent.putExtra("applyrank",applyrank);
								intent.putExtra("brarotix",s_id1);
								intent.putExtra("company",c_id1);
								intent.putExtra("name",c_name1);
								intent.putExtra("date", p_date1);
								intent.putExtra("ship", selectship);
								intent.putExtra("rank", selectrank);
								intent.putExtra("username", loginuser);
								startActivity(intent);
								}								
							}	  
								catch (JSONException e)		 
							{	
								Toast.makeText(getApplicationContext(), "JsonArray fail",Toast.LENGTH_SHORT).show();		
							}
						}
					});		
					
					// Rows are appended in result order, so the number in each title is the array
					// position plus one.
					lisearch.addView(inner);
				}//add the inner linear layout to the outer linear layout
			}
			else 
				if(udata.equals("0"))
				{
					nodataTxt.setVisibility(View.VISIBLE);
				}
		}
		catch (JSONException e)
		{
			// A missing key such as udata, result or a row field ends here, possibly after some
			// rows have already been added to the screen.
			Toast.makeText(getApplicationContext(), "JsonArray fail",Toast.LENGTH_SHORT).show();
		}
	}
}

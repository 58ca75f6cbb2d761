/*
 * Lists a company's job posts and lets the user switch each post between active and inactive.
 * onCreate reads the company id from the "id" extra and starts AttemptView_Post. That task fetches
 * the posts in the background and fills five parallel lists, index by index. Its onPostExecute
 * then hands four of those lists to UrgrntAdapter. Tapping a row reads the status and id at that
 * position and asks for confirmation. On "Yes" it sends the new state, then restarts this activity
 * with the same id so the list reloads.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotix.reseajobs.Parser;
import com.brarotix.reseajobs.R;
import com.brarotix.reseajobs.UrgrntAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class View_Job_Post extends Activity
{
	/**
	 * Row positions in this list match indexes into the parallel ArrayLists below, which the item
	 * click handler depends on.
	 */
	ListView view_post;
	/**
	 * stat is the value sent to the server ("0" or "1") and type is the word shown in the
	 * confirmation title; both are overwritten on every tap.
	 */
	String stat="", com_id, type, resume, date, desc, status;
	UrgrntAdapter menu;
	ProgressDialog pDialog;
	ImageView mback_press;
	TextView mheader_txt;
	/**
	 * These five lists are appended together in doInBackground, so index i in each describes the
	 * same post; view_id is kept only for the click handler and is never shown.
	 */
	private ArrayList<String> view_discription = new ArrayList<String>();
	private ArrayList<String> view_date = new ArrayList<String>();
	private ArrayList<String> view_resume = new ArrayList<String>();
	private ArrayList<String> view_status = new ArrayList<String>();
	private ArrayList<String> view_id = new ArrayList<String>();
	String[] resume1, date1, desc1, status1;
	AlertDialog alertDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_view__job__post);
		view_post=(ListView) findViewById(R.id.view_post_list);
		// The activity must be started with an "id" extra; it is sent as "compid" when loading and
		// passed on again when the activity restarts itself.
		com_id=getIntent().getExtras().getString("id");
		new AttemptView_Post().execute();
		mheader_txt=(TextView) findViewById(R.id.header_txt);
		mheader_txt.setText("Click to Activate/Deactivate");
		mback_press=(ImageView) findViewById(R.id.back_press);
		mback_press.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		view_post.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> adapter, View v, final int position, long arg3)
			{
				// Toggle: an active post gets deactivated, otherwise activated
				String status1 = view_status.get(position);
				// The shown text "Activate" comes from a server status other than "0", so tapping
				// such a row sends stat "0"; a row showing "Deactivate" (server status "0") sends
				// stat "1".
				if (status1.equals("Activate"))
				{
					stat="0";
					type="Deactivate";
				}
				else
				{
					stat="1";
					type="Activate";
				}
                AlertDialog.Builder builder = new AlertDialog.Builder(View_Job_Post.this);
                builder.setTitle("Do you want to "+type + " this job post?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int which) 
                    {
                    	// position is captured as final, so the id is read for the row that was
                    	// tapped even though this runs later, when "Yes" is pressed.
                    	String id=view_id.get(position);
                    	List<NameValuePair> params = new ArrayList<NameValuePair>();
                    	params.add(new BasicNameValuePair("jobid",id));
						params.add(new BasicNameValuePair("stat",stat));
						Log.e("log_tag",id+"stat"+stat);
						Parser parser = new Parser();
						JSONObject json = parser.getJSONFromUrl("https://portal.example/aPPmob_lie/company/update.php?pstep=2", params);
						try
						{
							// Both branches restart this activity with the same company id and
							// finish the current one, so the list is fetched again; only the toast
							// text depends on whether "udata" is "1".
							if(json.getString("udata").equals("1"))
							{
								Toast.makeText(getApplicationContext(), "Activate Successfully", Toast.LENGTH_SHORT).show();
								Intent intent=new Intent(View_Job_Post.this, View_Job_Post.class);
								intent.putExtra("id", com_id);
								startActivity(intent);
								finish();
							}
							else
							{
								Toast.makeText(getApplicationContext(), "Deactivate Successfully", Toast.LENGTH_SHORT).show();
								Intent intent=new Intent(View_Job_Post.this, View_Job_Post.class);
								intent.putExtra("id", com_id);
								startActivity(intent);
								finish();
							}
						}
						catch (JSONException e)
						{
							// A missing or unparsable "udata" leaves the current list and activity
							// in place and only shows a toast.
							Log.e("log_tag", "Error parsing data " + e.toString());
							Toast.makeText(getApplicationContext(), "Connection Lost", Toast.LENGTH_SHORT).show();
						}
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // alertDialog holds the dialog built for the most recent tap, which is the
                        // one this button belongs to.
                        alertDialog.cancel();
                    }
                });
                alertDialog= builder.create();
                alertDialog.show();
			}
		});
	}
	class AttemptView_Post extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The dialog is cancelable, so the back key can dismiss it while the fetch continues;
			// onPostExecute dismisses it again either way.
			pDialog = new ProgressDialog(View_Job_Post.this);
			pDialog.setMessage("Loading....");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... args)
		{
			String udata;
			try
			{
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("compid",com_id));
				Parser parser = new Parser();
				JSONObject json = parser.getJSONFromUrl("https://portal.example/aPPmob_lie/company/select.php?pstep=12", params);
				Log.d("Login attempt", json.toString());
				// "1" fills the lists, "0" returns a message, and any other value falls through to
				// return null, which makes onPostExecute show an adapter over whatever the lists
				// hold.
				udata = json.getString("udata");
				if (udata.equals("1"))
				{
					// "count" holds the resume count of each post, comma-separated
					resume = json.getString("count");
					JSONArray obj = json.getJSONArray("result");
					// resume1[i] is paired with result[i]; for example "count" of "3,0" with two
					// results gives "Resume : 3" and "Resume : 0". If "count" has fewer entries
					// than "result", the index error goes to the catch below after the earlier
					// rows are already added.
					resume1 = resume.split(",");
					for(int i=0;i<obj.length();i++)
					{
						JSONObject obj1 = (JSONObject) obj.get(i);
						String job_desc = obj1.getString("brarotix_job_description");
						view_discription.add("Description : "+job_desc);
						String date=obj1.getString("brarotix_create_on");
						view_date.add("Date : "+date);
						view_resume.add("Resume : "+resume1[i]);
						String status=obj1.getString("brarotix_status");
						if(status.equals("0"))
						{
							view_status.add("Deactivate");
						}
						else
						{
							view_status.add("Activate");
						}
						view_id.add(obj1.getString("brarotix_id"));
					}
				}
				else if (udata.equals("0"))
				{
					return "No more data";
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e("Exception", "" + e.toString());
				return "No more data";
			}
			// null tells onPostExecute that the lists are ready to display.
			return null;
		}
		protected void onPostExecute(String result)
		{
			pDialog.dismiss();
			// A non-null result is the message to toast, and the list is left without an adapter.
			if (result != null)
			{
				Toast.makeText(View_Job_Post.this, result, Toast.LENGTH_LONG).show();
			}
			else
			{
				Log.e("log_tag", "Hello");
				// The adapter gets the display lists only; view_id stays in this activity for
				// mapping a tapped row back to its post.
				menu = new UrgrntAdapter(getApplicationContext(), view_discription, view_date,view_resume,view_status);
				view_post.setAdapter(menu);
			}
		}
	}
}

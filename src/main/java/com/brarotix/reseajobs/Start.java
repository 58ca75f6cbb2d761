/*
 * Opening screen that either sends a remembered user onward or shows a guest three scrolling lines
 * of recent jobs with login and register buttons. onCreate checks the stored user name. When it is
 * empty, AttemptShow runs: its background step fills four parallel lists and arrays with company,
 * ship, rank and joining date, and its onPostExecute writes ten of those entries into the three
 * marquee views. A stored user goes to MyProfile when its type is "candidate" and to ComDashboard
 * otherwise. Tapping any marquee prompts the guest to log in, and getVersion compares the
 * installed version code with mainversion to offer an update dialog.
 */
package com.brarotix.reseajobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotix.company.ComDashboard;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Start extends Activity implements OnClickListener 
{
	Context context=this;
	Button login,register;	
	Animation anim;	
	/**
	 * Arrays copied from the four lists after a successful fetch; onPostExecute reads indexes 0 to
	 * 9, which the fill loop makes sure exist.
	 */
	String name1[],rank1[],ship1[],doj1[];
	ArrayList<String> com_2,ran,shp,dj;
	TextView tv,tv1,tv2;
	AlertDialog alertDialog;
	/**
	 * Lowest version code that gets no update prompt; an installed code below it, for example 25,
	 * makes getVersion show the dialog.
	 */
	int mainversion=26;
	ProgressDialog pDialog;
	PackageInfo info;
	PackageManager manager;
	int version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Force hide the title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_start);
		
		//Button
		login=(Button)findViewById(R.id.login);
		register=(Button)findViewById(R.id.register1);
		
		//animation
		anim=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.scale);
		//For Marquee
		tv=(TextView)findViewById(R.id.textView1);
		// A marquee scrolls only when its text is single-line and the view is selected, so each
		// ticker needs all three calls.
		tv.setEllipsize(TruncateAt.MARQUEE);
		tv.setSingleLine(true);
		tv.setSelected(true);
		
		tv1=(TextView)findViewById(R.id.textView3);
		tv1.setEllipsize(TruncateAt.MARQUEE);
		tv1.setSingleLine(true);
		tv1.setSelected(true);
		
		tv2=(TextView)findViewById(R.id.textView5);
		tv2.setEllipsize(TruncateAt.MARQUEE);
		tv2.setSingleLine(true);
		tv2.setSelected(true);
		//Onclickevent
		tv.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		
		//Array List
		com_2=new ArrayList<String>();
		ran=new ArrayList<String>();
		shp=new ArrayList<String>();
		dj=new ArrayList<String>();
		
		// An empty stored user name means nobody is logged in, and only then is the guest ticker
		// fetched.
		if(SaveSharedPreference.getUserName(Start.this).length() == 0)
		{
			new AttemptShow().execute();
		}
		else {if(SaveSharedPreference.getUserType(Start.this).equals("candidate"))
		{
			Intent i=new Intent(Start.this,MyProfile.class);
			startActivity(i);
		}
		else
		{
			Intent i=new Intent(Start.this,ComDashboard.class);
			startActivity(i);
		}
		}
		
		login.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				Intent i=new Intent(Start.this,Login.class);
				startActivity(i);
			}
		});

		register.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				Intent i=new Intent(Start.this,Register_Page.class);
				startActivity(i);
			}
		});
	}
	
	public void onBackPressed() 
	{
		finish();
	}
	/**
	 * Fetches the guest ticker off the main thread. doInBackground returns null on success and a
	 * message otherwise, and onPostExecute uses that to choose between filling the marquees and
	 * hiding them.
	 */
	class AttemptShow extends AsyncTask<String, String, String>{
		boolean failure=false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
			pDialog = new ProgressDialog(Start.this);
			pDialog.setMessage("Loading....");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try 
			{
				// No parameters are sent; the request is told apart by its page query value alone.
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				
				Parser jsonParser = new Parser();
				
				JSONObject json = jsonParser.getJSONFromUrl("https://crewportal.example/aPPmob_lie/candidate/select.php?page=28",nameValuePairs);
				int check = json.getInt("udata");
				if (check == 1)
				{
					JSONArray json1 = json.getJSONArray("result");
					// The marquees show ten jobs, so fewer rows are repeated in turn to fill them.
					for (int i = 0; i < Math.max(json1.length(), 10); i++)
					{
						// With three rows the indexes run 0,1,2,0,1,2,0,1,2,0, giving ten entries;
						// with twelve rows all twelve are kept and only the first ten are shown.
						JSONObject obj = json1.getJSONObject(i % json1.length());

						String name = obj.getString("company");
						String ship = obj.getString("ship");
						String rank = obj.getString("rank");
						String doj = obj.getString("doj");
						
						com_2.add(name);
						ran.add(rank);
						shp.add(ship);
						dj.add(doj);
					}

					name1 = com_2.toArray(new String[com_2.size()]);
					rank1 = ran.toArray(new String[ran.size()]);
					ship1 = shp.toArray(new String[shp.size()]);
					doj1 = dj.toArray(new String[dj.size()]);
				}
				
				
				// A udata of 0 becomes a message, which hides the marquees; a udata of 1 falls
				// through to return null.
				if (check == 0)
				{
					return "No Data Found";
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e("Exception", "" + e.toString());
				return "Some features might not work while your internet connection is off!";
			}	
			return null;
		}
		protected void onPostExecute(String response) 
		{
			pDialog.dismiss();
			// A non-null response is a message to show, so the tickers are hidden rather than left
			// empty.
			if(response != null)
			{
				
				Toast.makeText(Start.this, response, Toast.LENGTH_LONG).show();
				tv.setVisibility(View.GONE);
				tv1.setVisibility(View.GONE);
				tv2.setVisibility(View.GONE);
			}
			else
			{
				
				// Entries 0 to 3 go to the first marquee, 4 to 6 to the second and 7 to 9 to the
				// third, each with bold labels and tab gaps between entries.
				tv.setText(Html.fromHtml("<b>Company : </b>"+name1[0]+" ; <b>Ship : </b> [ "+ship1[0]+" ]  ; <b>Rank : </b> [ "+rank1[0]+" ]  ; <b>DOJ : </b>"+doj1[0]+"\t\t\t\t\t<b>Company : </b>"+name1[1]+" ; <b>Ship : </b>["+ship1[1]+"] ; <b>Rank : </b> [ "+rank1[1]+" ]  ; <b>DOJ : </b>"+doj1[1]+"\t\t\t\t\t<b>Company : </b>"+name1[2]+" ; <b>Ship : </b>["+ship1[2]+"] ; <b>Rank : </b> [ "+rank1[2]+" ]  ; <b>DOJ : </b>"+doj1[2]+"\t\t\t\t\t<b>Company : </b>"+name1[3]+" ; <b>Ship : </b>["+ship1[3]+"] ; <b>Rank : </b> [ "+rank1[3]+" ]  ; <b>DOJ : </b>"+doj1[3]));
				tv1.setText(Html.fromHtml("<b>Company : </b>"+name1[4]+" ; <b>Ship : </b>["+ship1[4]+"] ; <b>Rank : </b> [ "+rank1[4]+" ]  ; <b>DOJ : </b>"+doj1[4]+"\t\t\t\t\t<b>Company : </b>"+name1[5]+" ; <b>Ship : </b>["+ship1[5]+"] ; <b>Rank : </b> [ "+rank1[5]+" ]  ; <b>DOJ : </b>"+doj1[5]+"\t\t\t\t\t<b>Company : </b>"+name1[6]+" ; <b>Ship : </b>["+ship1[6]+"] ; <b>Rank : </b> [ "+rank1[6]+" ]  ; <b>DOJ : </b>"+doj1[6]));
				tv2.setText(Html.fromHtml("<b>Company : </b>"+name1[7]+" ; <b>Ship : </b>["+ship1[7]+"] ; <b>Rank : </b> [ "+rank1[7]+" ]  ; <b>DOJ : </b>"+doj1[7]+"\t\t\t\t\t<b>Company : </b>"+name1[8]+" ; <b>Ship : </b>["+ship1[8]+"] ; <b>Rank : </b> [ "+rank1[8]+" ]  ; <b>DOJ : </b>"+doj1[8]+"\t\t\t\t\t<b>Company : </b>"+name1[9]+" ; <b>Ship : </b>["+ship1[9]+"] ; <b>Rank : </b> [ "+rank1[9]+" ]  ; <b>DOJ : </b>"+doj1[9]));
			}
		}	
	}
	/**
	 * All three tickers get the same response: a centered toast and the scale animation on the
	 * login button, pointing the guest to log in.
	 */
	public void onClick(View v) {
		if(v==tv)
		{
			Toast toast = Toast.makeText(getApplicationContext(), "Please login to see urgent Jobs", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			login.startAnimation(anim);
		}
		if(v==tv1)
		{
			Toast toast = Toast.makeText(getApplicationContext(), "Please login to see urgent Jobs", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			login.startAnimation(anim);
		}
		if(v==tv2)
		{
			Toast toast = Toast.makeText(getApplicationContext(), "Please login to see urgent Jobs", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			login.startAnimation(anim);
		}
	}
	
	/**
	 * Reads the installed versionCode from the package manager. When it is below mainversion, it
	 * builds an alert whose positive button opens the store listing and whose negative button
	 * cancels the alert.
	 */
	public void getVersion()
	{
		 manager = this.getPackageManager();
		 try 
		 {
			info = manager.getPackageInfo(this.getPackageName(), 0);
	     } catch (Exception e) {
		        e.printStackTrace();
		     }
		version=info.versionCode;
		Log.e("Log",""+mainversion);
		Log.e("log", ""+version);
		if(version<mainversion)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Update Available");
			builder.setMessage("An update for live share tips is available on play store");
			builder.setIcon(R.drawable.log2);
			builder.setPositiveButton("Update Now",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				
					Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.brarotix.reseajobs"));
					startActivity(intent);
					 
				}
			});
			builder.setNegativeButton("Update Later", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.cancel();
					
				}
			});
			alertDialog=builder.create();
			alertDialog.show();
		}
	}
	
}

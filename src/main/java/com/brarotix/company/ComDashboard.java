package com.brarotix.company;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.brarotix.reseajobs.Login;
import com.brarotix.reseajobs.R;
import com.brarotix.reseajobs.SaveSharedPreference;

/**
 * Home screen of a signed-in company, the counterpart of MyProfile. Start, Login and
 * CompanyProfile open it with no extras and ComChangePass with "id"; the company id is always
 * taken from the saved session, as ComChangePass does. Every button checks for an active network
 * first and shows a toast instead of opening its screen when offline.
 */
public class ComDashboard extends Activity implements View.OnClickListener
{
	Button profile, search, resume, urgent, jobpost, changepass, logout;
	AlertDialog alertDialog;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_com_dashboard);

		profile = (Button) findViewById(R.id.com_profile);
		search = (Button) findViewById(R.id.com_search);
		resume = (Button) findViewById(R.id.com_resume);
		urgent = (Button) findViewById(R.id.com_urgent);
		jobpost = (Button) findViewById(R.id.com_jobpost);
		changepass = (Button) findViewById(R.id.com_changepass);
		logout = (Button) findViewById(R.id.com_logout);

		// The company id saved at login, handed to the company screens as "id".
		id = SaveSharedPreference.getUserName(ComDashboard.this);
		Log.e("log_tag", "company " + id);

		profile.setOnClickListener(this);
		search.setOnClickListener(this);
		resume.setOnClickListener(this);
		urgent.setOnClickListener(this);
		jobpost.setOnClickListener(this);
		changepass.setOnClickListener(this);
		logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		ConnectivityManager load = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = load.getActiveNetworkInfo();
		if (net == null || !net.isConnected())
		{
			Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
			return;
		}

		if (v == profile)
		{
			Intent intent = new Intent(ComDashboard.this, CompanyProfile.class);
			intent.putExtra("id", id);
			startActivity(intent);
		}
		if (v == search)
		{
			// CandidateSearch reads only "avi" and passes it on to AfterSearch and search.php;
			// "1" asks for candidates who saved their availability.
			Intent intent = new Intent(ComDashboard.this, CandidateSearch.class);
			intent.putExtra("avi", "1");
			startActivity(intent);
		}
		if (v == resume)
		{
			Intent intent = new Intent(ComDashboard.this, ResumeDesh.class);
			intent.putExtra("id", id);
			startActivity(intent);
		}
		if (v == urgent)
		{
			Intent intent = new Intent(ComDashboard.this, Urgent_Job.class);
			intent.putExtra("id", id);
			startActivity(intent);
		}
		if (v == jobpost)
		{
			Intent intent = new Intent(ComDashboard.this, View_Job_Post.class);
			intent.putExtra("id", id);
			startActivity(intent);
		}
		if (v == changepass)
		{
			// ComChangePass reads the id from the saved session itself.
			Intent intent = new Intent(ComDashboard.this, ComChangePass.class);
			startActivity(intent);
		}
		if (v == logout)
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ComDashboard.this);
			alertDialogBuilder.setTitle("Do You Want Logout?");
			alertDialogBuilder.setIcon(R.drawable.log2);
			alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Blank name and type overwrite the saved login, as MyProfile's logout does.
					Intent intent = new Intent(ComDashboard.this, Login.class);
					SaveSharedPreference.setUserName(ComDashboard.this, "");
					SaveSharedPreference.setUserType(ComDashboard.this, "");
					finish();
					startActivity(intent);
				}
			});
			alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					alertDialog.cancel();
				}
			});
			alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}

	@Override
	public void onBackPressed()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ComDashboard.this);
		alertDialogBuilder.setTitle("Do You Want Exit ?");
		alertDialogBuilder.setIcon(R.drawable.log2);
		alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Yes ends the whole process, as on MyProfile.
				moveTaskToBack(true);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}
		});
		alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				alertDialog.cancel();
			}
		});
		alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}

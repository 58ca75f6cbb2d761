/*
 * Entry screen where the user chooses candidate or company registration. The candidate button
 * first checks for an active connection. If one is found, it opens Register with edit set to
 * register and reg set to yes; otherwise it shows an alert whose OK button cancels it. The company
 * button opens CompRegister with the same edit extra and no connectivity check.
 */
package com.brarotix.reseajobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brarotix.company.CompRegister;

public class Register_Page extends Activity{
	Button re_candidate,re_company;
	/**
	 * Kept as a field so the OK listener, created before the dialog exists, can cancel it after
	 * create() assigns it.
	 */
	AlertDialog alertDialog;
	/**
	 * Extra values passed to the next screen: edit is "register" for both paths, and reg is "yes"
	 * only for candidates.
	 */
	String register="register",reg ="yes";
	Context context=this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register__page);
		
		re_candidate=(Button) findViewById(R.id.re_candidate);
		re_company=(Button) findViewById(R.id.re_company);
		
		re_candidate.setOnClickListener(new View.OnClickListener() {

		public void onClick(View arg0) {
			ConnectivityManager cn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo nf = cn.getActiveNetworkInfo();
			if (nf != null && nf.isConnected() == true ) {
					
				Intent i = new Intent(Register_Page.this, Register.class);
				i.putExtra("edit",register);
				i.putExtra("reg", reg);
				startActivity(i);
			}
			else {
		
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
		        builder.setTitle("Check Your Internet Connection");
		        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int arg1) {
			    	  alertDialog.cancel();
		        	}
		    	});
		    	alertDialog = builder.create();
		    	alertDialog.show();
		    	
		      }
				
		}
			
		});
		
		
		re_company.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
				Intent i = new Intent(Register_Page.this, CompRegister.class);
				i.putExtra("edit",register);
				startActivity(i);
				}
		
		});

	}
	
}

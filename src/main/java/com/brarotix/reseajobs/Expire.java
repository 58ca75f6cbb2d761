/*
 * Lists sea-experience entries as rows, each with a numbered label and an Edit button, built from
 * the "value" comma-separated list and the "value1" row count in the launching Intent's extras.
 * Row i is tied to item i+1 of the list. Edit posts that item as "index" to a select endpoint.
 * When udata is "1", the eight returned fields go in a fixed order to Register5 in edit mode. Add
 * opens AddExprience for the login user.
 */
package com.brarotix.reseajobs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Expire extends Activity{
    Button add;
    ProgressDialog pDialog;
    Bundle bun;
    LinearLayout linearExpire;
    String loginuser;
    String[] expi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expiry);
		 bun = getIntent().getExtras();
		   final String value=bun.getString("value");
		   final int value1=bun.getInt("value1");
		   loginuser=bun.getString("username");
		   add=(Button)findViewById(R.id.expri_Add);
		   linearExpire=(LinearLayout)findViewById(R.id.linearExpire);
		   int i;	
		   // Splitting "x,7,9" gives ["x", "7", "9"], so with value1 = 2 the two buttons carry "7"
		   // and "9".
		   String[] split=value.split("[,]");
		   add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in=new Intent(Expire.this,AddExprience.class);
				in.putExtra("username", loginuser);
				startActivity(in);
				
			}
		});	   				
		   // This single LayoutParams is shared by every label and button, so each setMargins call
		   // changes all views given it; they all end up with (10, 30, 10, 10), set last.
		   LayoutParams layparams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		   layparams.weight=1.0f;
			for(i=0;i<value1;i++)
			{
			  final LinearLayout liear = new LinearLayout(this);
			  liear.setOrientation(LinearLayout.HORIZONTAL);
			  	TextView edit_text=new TextView(this);
			  	edit_text.setText("Sea Experience"+(i+1));
			  	ViewGroup.LayoutParams params5 = edit_text.getLayoutParams();
			    if (params5 != null) {
			        params5.width = LayoutParams.MATCH_PARENT;
			        params5.height = LayoutParams.WRAP_CONTENT;
			    } else {
			        // No layout parameters set yet; new ones are built but not applied to the view.
			        params5 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			    }
			  	edit_text.setTextSize(15);
			    edit_text.setPadding(5, 5, 5, 5);
			    edit_text.setLayoutParams(layparams);
			    edit_text.setTextColor(Color.BLACK);
			    edit_text.setGravity(Gravity.CENTER_VERTICAL);
			   edit_text.setTypeface(Typeface.SERIF, Typeface.BOLD);
			   layparams.setMargins(10, 30, 5, 7);
			   liear.addView(edit_text);
			   Button btnItem = new Button(this);
			  // Ids run from 1 to value1, matching the label's number.
			  btnItem.setId(i+1);
			    btnItem.setText("Edit");
			    ViewGroup.LayoutParams params2 = btnItem.getLayoutParams();
			    if (params2 != null) {
			        params2.width = LayoutParams.MATCH_PARENT;
			        params2.height = LayoutParams.WRAP_CONTENT;
			    } else {
			        // No layout parameters set yet; new ones are built but not applied to the view.
			        params2 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			    }
			    btnItem.setPadding(5,5,5, 10);
			    layparams.setMargins(10, 30, 10, 10);
			    btnItem.setTextSize(20);
			    btnItem.setLayoutParams(layparams);
			    btnItem.setTextColor(Color.BLACK);
			    btnItem.setTypeface(Typeface.SERIF, Typeface.BOLD);
			    btnItem.setBackgroundColor(Color.rgb(223, 134, 0));
			    btnItem.setLayoutParams(layparams);
			   	// The item is fixed per row here so each listener keeps its own index while the
			   	// loop moves on.
			   	final int div=i+1;
			   // Row i uses item i+1 of the comma-separated list; the first item is skipped.
			   final	String index=split[div];
			   	btnItem.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					Log.i("TAG","index :"+index);
					ArrayList nameValue=new ArrayList();	
					// The item is sent under the key "index", and the reply is read for eight
					// fields.
					nameValue.add(new BasicNameValuePair("index",index));
					Parser pa=new Parser();
					JSONObject job=pa.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/select.php?page=20", nameValue);
					try {
						// This local value hides the outer final value from the extras within this
						// listener.
						String value=job.getString("udata");
						if(value.equals("1"))
						{
							String rank=job.getString("rank");
							String brarotix_comp_name=job.getString("brarotix_comp_name");
							String ship=job.getString("ship");
							String brarotix_tonnage=job.getString("brarotix_tonnage");
							String engine=job.getString("engine");
							String brarotix_bhp=job.getString("brarotix_bhp");
							String brarotix_join_date=job.getString("brarotix_join_date");
							String brarotix_leave_date=job.getString("brarotix_leave_date");
							
							
							
							
							Log.e("Log_Tag1",""+rank+","+brarotix_comp_name+","+ship+","+brarotix_tonnage+","+engine+","+brarotix_bhp+","+brarotix_join_date+","+brarotix_leave_date);
							 // The fields travel as a plain String array under "experience", so
							 // their position in this array is the only thing that tells them
							 // apart.
							 expi=new String[]{rank,brarotix_comp_name,ship,brarotix_tonnage,engine,brarotix_bhp,brarotix_join_date,brarotix_leave_date};
							Intent in=new Intent(Expire.this,Register5.class);
							in.putExtra("edit", "edit");
							in.putExtra("index", index);
							in.putExtra("experience", expi);
							in.putExtra("username", loginuser);
							startActivity(in);
						}
						else
						{
							Toast.makeText(getApplicationContext(),"Try Again",Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(),"JsonArray fail",Toast.LENGTH_SHORT).show();
					}
				}
			});
			   	liear.addView(btnItem);
		   		linearExpire.addView(liear);
		   		
			   	
			}
	}
}

/*
 * Builds one row per seaman-details entry from the launching Intent's extras, each row holding a
 * numbered label and an Edit button. The "value" extra is a comma-separated string and "value1" is
 * the number of rows to build; row i is tied to item i+1 of that string. Pressing Edit posts that
 * item as "username" to a select endpoint. When the reply's "udata" is "1", it opens Register2 in
 * edit mode with the issue authority, number and expiry date. The Add button opens AddSeaman for
 * the same login user.
 */
package com.brarotix.reseajobs;

import android.app.Activity;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EditSeaman extends Activity{
	Bundle bun;
	String loginuser,value;
	LinearLayout liedit;
	ScrollView scrollview;
	String[] expi;
	Button add_more;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_seaman);
		add_more=(Button)findViewById(R.id.edit_Add);
		 // getExtras() gives null when the launching Intent carries no extras, and the lines below
		 // read from it directly, so callers must supply value, value1 and username.
		 bun = getIntent().getExtras();
		 value=bun.getString("value");
		 	final int value1=bun.getInt("value1");
		   loginuser=bun.getString("username");
		 	liedit=(LinearLayout)findViewById(R.id.lieditseaman);
		 	// The character class [,] splits at each comma, and String.split drops trailing empty
		 	// items, so "a,b," gives two items while ",a" gives an empty first item.
		 	String[] split=value.split("[,]");
			int i;
			add_more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in=new Intent(EditSeaman.this,AddSeaman.class);
					in.putExtra("username", loginuser);
					startActivity(in);
					
				}
			});
			// One LayoutParams instance is shared by every label and button in every row, so each
			// later setMargins call changes the margins of all views already given it; (10, 30,
			// 10, 5), set last, is what they all carry.
			LayoutParams layparams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			layparams.weight=1.0f;
		 	// value1 sets the row count independently of how many items split holds; with value1 =
		 	// 2 the rows read split[1] and split[2].
		 	for(i=0;i<value1;i++)
			{
			  final  LinearLayout liear = new LinearLayout(this);
			  liear.setOrientation(LinearLayout.HORIZONTAL);
			  	TextView edit_text=new TextView(this);
			  	edit_text.setText("Seaman Details"+(i+1));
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
			   layparams.setMargins(10, 30, 3, 5);
			   liear.addView(edit_text);
			   Button btnItem = new Button(this);
			   // Ids run from 1 to value1, matching the number shown in the row's label.
			   btnItem.setId(i+1);
			    btnItem.setText("Edit");
			    btnItem.setTextSize(20);
			    btnItem.setTextColor(Color.BLACK);
			    ViewGroup.LayoutParams params2 = btnItem.getLayoutParams();
			    if (params2 != null) {
			        params2.width = LayoutParams.MATCH_PARENT;
			        params2.height = LayoutParams.WRAP_CONTENT;
			    } else {
			        // No layout parameters set yet; new ones are built but not applied to the view.
			        params2 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			    }
			    btnItem.setPadding(5,5,5, 5);
			    btnItem.setLayoutParams(layparams);
			    layparams.setMargins(10, 30, 10, 5);
			    btnItem.setTypeface(Typeface.SERIF, Typeface.BOLD);
			    btnItem.setBackgroundColor(Color.rgb(223, 134, 0));
			    btnItem.setLayoutParams(layparams);
			   // The item is fixed per row here, so each button's listener keeps its own index
			   // while i moves on.
			   final  int div=i+1;
			    // Row i uses item i+1 of the comma-separated list; the first item is skipped.
			    final String index=split[div];
			   	btnItem.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					Log.e("TAG","index :"+value);
					Log.e("TAG","index :"+index);
					ArrayList nameValue=new ArrayList();	
					// The row's item is sent under the key "username", which here is not the login
					// user held in loginuser.
					nameValue.add(new BasicNameValuePair("username",index));
					Parser pa=new Parser();
					JSONObject job=pa.getJSONFromUrl("https://portal.example/aPPmob_lie/candidate/select.php?page=19", nameValue);
					try {
						// This local value shadows the field value, so the field still holds the
						// comma-separated list.
						String value=job.getString("udata");
						if(value.equals("1"))
						{
							String brarotix_sb_issue_authority=job.getString("brarotix_sb_issue_authority");
							String brarotix_sb_number=job.getString("brarotix_sb_number");
							String brarotix_sb_expiry_date=job.getString("brarotix_sb_expiry_date");
							Log.e("Log_Tag1",""+brarotix_sb_issue_authority+","+brarotix_sb_number+","+brarotix_sb_expiry_date);
							// Register2 gets these three fields in this order under "experience",
							// with "edit" as a flag and the row's item as "index".
							expi = new String[]{brarotix_sb_issue_authority, brarotix_sb_number, brarotix_sb_expiry_date};
							Intent in=new Intent(EditSeaman.this,Register2.class);
							in.putExtra("edit", "edit");
							in.putExtra("index", index);
						in.putExtra("experience", expi);
						in.putExtra("username", loginuser);
						startActivity(in);
						
						}
						else
						{
							// Any udata other than "1" ends here without leaving the screen.
							Toast.makeText(getApplicationContext(),"Try Again",Toast.LENGTH_SHORT).show();
						}
	}
					catch(JSONException e)
						{
							// A reply missing udata or any of the three fields lands here, and
							// nothing is passed on.
							Toast.makeText(getApplicationContext(),"JsonArray fail",Toast.LENGTH_SHORT).show();
						}
				}
			});
			   	liear.addView(btnItem);
			   	liedit.addView(liear);
			}
	}
	
}

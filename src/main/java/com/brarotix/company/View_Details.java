/*
 * Shows a candidate's full profile: personal details, sea service, and qualifications when
 * present, all taken from intent extras. The "personal" string array fills a fixed labelled text.
 * The rank, ship, join and leave strings are split on commas and zipped by index into HTML bullet
 * blocks. The edu, board, year and per strings are split and stacked by column when "value" is
 * "1". Otherwise the page shows "No Data Found".
 */
package com.brarotix.company;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotix.reseajobs.R;

public class View_Details extends Activity {

	/**
	 * This array is read by position 0 through 11, so the sender must use the order shown in the
	 * final setText: name, address, country, state, city, zip code, date of birth, email, gender,
	 * marital status, phone, mobile.
	 */
	String[] personal;
	String exp,quali;
	
	String _edu,_board,_year,_per;
	TextView showexperience,showqua1,showqua2,showqua3,showqua4,showpersonal;
	TextView mheader_txt;
	ImageView mback_press;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view__details);
		showexperience=(TextView) findViewById(R.id.re_showexp);
		showqua1=(TextView) findViewById(R.id.re_showquali1);
		showqua2=(TextView) findViewById(R.id.re_showquali2);
		showqua3=(TextView) findViewById(R.id.re_showquali3);
		showqua4=(TextView) findViewById(R.id.re_showquali4);
		showpersonal=(TextView) findViewById(R.id.re_showpersonal);
		
		personal=getIntent().getExtras().getStringArray("personal");
		
		
		mheader_txt=(TextView)findViewById(R.id.header_txt);
		mheader_txt.setText("Candidate Profile Details");
		
		mback_press=(ImageView)findViewById(R.id.back_press);
		mback_press.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// Split outside the try, so all four extras must be supplied.
		String rank=getIntent().getExtras().getString("rank");
		String ship=getIntent().getExtras().getString("ship");
		String join=getIntent().getExtras().getString("join");
		String leave=getIntent().getExtras().getString("leave");

		try {
			String checkRadio = getIntent().getExtras().getString("value");

			if (checkRadio.equals("1")) {

				String edu = getIntent().getExtras().getString("edu");
				String board = getIntent().getExtras().getString("board");
				String year = getIntent().getExtras().getString("year");
				String per = getIntent().getExtras().getString("per");

				String[] _eduResult = edu.split(",");
				String[] _boardResult = board.split(",");
				String[] _yearResult = year.split(",");
				String[] _perResult = per.split(",");

				// per's length drives the loop. Shorter edu, board or year arrays raise an index
				// error, which is caught and logged, leaving the views as they were.
				for (int i = 0; i < _perResult.length; i++) {

					if (i == 0) {

						_edu = _eduResult[i] + "\n\n";
						_board = _boardResult[i] + "\n\n";
						_year = _yearResult[i] + "\n\n";
						_per = _perResult[i] + "\n\n";

					} else {

						_edu = _edu + _eduResult[i] + "\n\n";
						_board = _board + _boardResult[i] + "\n\n";
						_year = _year + _yearResult[i] + "\n\n";
						_per = _per + _perResult[i] + "\n\n";

					}

				}

				showqua1.setText(_edu);
				showqua2.setText(_board);
				showqua3.setText(_year);
				showqua4.setText(_per);

			}
			else{
				// Any "value" other than "1" writes the message into the second qualification
				// column only.
				showqua2.setText("No Data Found");
			}
		}
		catch (Exception e) {
			// The same catch also covers a missing "value" extra, since equals is then called on
			// null.
			Log.e("Log_Tag", "" + e.toString());
		}
		
		String[] rankR=rank.split(",");
		String[] shipR=ship.split(",");
		String[] joinR=join.split(",");
		String[] leaveR=leave.split(",");
		
		// rank sets the block count, so ship, join and leave must have at least as many entries.
		// An empty rank yields one block with blank fields.
		for(int i=0;i<rankR.length;i++){
			
			if(i==0){
				exp="<b>&#8226<b /> Rank : "+rankR[i]+"<br /><b>&#8226<b /> Ship : "+shipR[i]+"<br /><b>&#8226<b />Join Date : "+joinR[i]+"<br /><b>&#8226<b /> Leave Date : "+leaveR[i]+"<br /><br />";
			}
			else{
				exp=exp+"<b>&#8226<b /> Rank : "+rankR[i]+"<br /><b>&#8226<b /> Ship : "+shipR[i]+"<br /><b>&#8226<b /> Join Date : "+joinR[i]+"<br /><b>&#8226<b /> Leave Date : "+leaveR[i]+"<br /><br />";
			}
		}
		showexperience.setText(Html.fromHtml(exp));
		// Uses all twelve entries of personal. A shorter array throws
		// ArrayIndexOutOfBoundsException here, outside any try. The tab runs roughly align the
		// values after each label.
		showpersonal.setText("Name\t\t\t\t: "+personal[0]+"\n\nAddress\t\t\t: "+personal[1]+"\n\nCountry\t\t\t: "+personal[2]+"\n\nState\t\t\t\t: "+personal[3]+"\n\nCity\t\t\t\t: "+personal[4]+"\n\nZipCode\t\t\t: "+personal[5]+"\n\nDate Of Birth\t\t: "+personal[6]+"\n\nEmail id\t\t\t: "+personal[7]+"\n\nGender\t\t\t\t: "+personal[8]+"\n\nMarital\t\t\t\t: "+personal[9]+"\n\nPhone No\t\t\t: "+personal[10]+"\n\nMobile NO\t\t\t: "+personal[11]+"\n\n");
		
	}
}

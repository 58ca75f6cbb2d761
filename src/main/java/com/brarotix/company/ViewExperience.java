/*
 * Shows a candidate's sea service, and optionally their qualifications, from comma-joined strings
 * passed as intent extras. The rank, ship, join and leave strings are split and zipped by index
 * into one HTML bullet block per entry, rendered with Html.fromHtml. The qualifications are built
 * only when the "value" extra is "1": edu, board, year and per are split, and each column is
 * stacked, separated by blank lines, in its own text view.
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

public class ViewExperience extends Activity {
	
	String exp,quali,_edu,_board,_year,_per;
	TextView showexperience,showqual1,showqual2,showqual3,showqual4;
	TextView mheader_txt;
	ImageView mback_press;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_experience);
		
		showexperience=(TextView)findViewById(R.id.showexperience);
		showqual1=(TextView)findViewById(R.id.showqualification1);
		showqual2=(TextView)findViewById(R.id.showqualification2);
		showqual3=(TextView)findViewById(R.id.showqualification3);
		showqual4=(TextView)findViewById(R.id.showqualification4);
		
		mheader_txt=(TextView)findViewById(R.id.header_txt);
		mheader_txt.setText("Candidate Profile Details");
		
		mback_press=(ImageView)findViewById(R.id.back_press);
		mback_press.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// These four extras are split outside the try below, so each must be present. Their
		// entries must line up by index.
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

				// The loop bound comes from per. If edu, board or year has fewer entries, the
				// index error is caught below and the qualification views are left untouched. For
				// example, per "60,70" gives "60\n\n70\n\n".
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

				showqual1.setText(_edu);
				showqual2.setText(_board);
				showqual3.setText(_year);
				showqual4.setText(_per);

			}

		} catch (Exception e) {
			Log.e("Log_Tag", "" + e.toString());
		}
		
		String[] rankR=rank.split(",");
		String[] shipR=ship.split(",");
		String[] joinR=join.split(",");
		String[] leaveR=leave.split(",");
		
		// rank sets the block count, so ship, join and leave need at least as many entries. An
		// empty rank string still splits to one empty entry and produces one block with blank
		// values.
		for(int i=0;i<rankR.length;i++){
			
			if(i==0){
				// Each block has four bulleted lines (rank, ship, join date, leave date) followed
				// by a blank line. The bullet is the HTML character reference for the bullet sign.
				exp="<b>&#8226<b /> Rank : "+rankR[i]+"<br /><b>&#8226<b /> Ship : "+shipR[i]+"<br /><b>&#8226<b /> Join Date : "+joinR[i]+"<br /><b>&#8226<b /> Leave Date : "+leaveR[i]+"<br /><br />";
			}
			else{
				exp=exp+"<b>&#8226<b /> Rank : "+rankR[i]+"<br /><b>&#8226<b /> Ship : "+shipR[i]+"<br /><b>&#8226<b /> Join Date : "+joinR[i]+"<br /><b>&#8226<b /> Leave Date : "+leaveR[i]+"<br /><br />";
			}
		}
		showexperience.setText(Html.fromHtml(exp));
		
	}

}

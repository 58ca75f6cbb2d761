/*
 * Shows one company's name, address, email, website and phone, taken from the "value" string array
 * that Companies puts in the starting Intent.
 */
package com.brarotix.reseajobs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

public class CompanyDetails extends Activity {

	TextView mheader_txt;
	ImageView mback_press;
	TextView de_com, de_add, de_email, de_phone, de_web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_company_details);

		de_com = (TextView) findViewById(R.id.de_com);// company name
		de_add = (TextView) findViewById(R.id.de_add);// address
		de_email = (TextView) findViewById(R.id.de_email);// email
		de_web = (TextView) findViewById(R.id.de_website);
		de_phone = (TextView) findViewById(R.id.de_phone);

		// The array must hold at least five strings in the order Companies builds them (name,
		// address, email, web, phone), and each is shown after its label.
		String value[] = getIntent().getExtras().getStringArray("value");
		de_com.setText("Name : " + value[0]);
		de_add.setText("Address : " + value[1]);
		de_email.setText("Email Id : " + value[2]);
		de_web.setText("Web : " + value[3]);
		de_phone.setText("Phone No. : " + value[4]);
	}
}

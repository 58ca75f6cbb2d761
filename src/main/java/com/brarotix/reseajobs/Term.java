package com.brarotix.reseajobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Last screen of candidate registration. Availity opens it with no extras once the availability
 * is saved. It says the registration is complete; its button opens Login, where the new
 * candidate signs in with the login name and password chosen in Register.
 */
public class Term extends Activity
{
	Button login;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_term);

		login = (Button) findViewById(R.id.term_login);
		login.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// finish() takes this screen off the back stack, so Back from Login does not
				// return here.
				Intent intent = new Intent(Term.this, Login.class);
				finish();
				startActivity(intent);
			}
		});
	}
}

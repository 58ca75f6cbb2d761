package com.brarotix.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brarotix.reseajobs.Login;
import com.brarotix.reseajobs.R;

/**
 * End of company registration. CompRegister3 opens it with no extras on udata 1. It says the
 * registration is complete; its button opens Login, where the company signs in with the user
 * name and password chosen in CompRegister.
 */
public class ThankYou extends Activity
{
	Button login;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_thank_you);

		login = (Button) findViewById(R.id.thank_login);
		login.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// finish() takes this screen off the back stack, so Back from Login does not
				// return here.
				Intent intent = new Intent(ThankYou.this, Login.class);
				finish();
				startActivity(intent);
			}
		});
	}
}

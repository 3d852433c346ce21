/*
 * Shows the second password-reset screen: it formats the address passed in the "email" extra into
 * the hint text, closes on its return button, and opens ValidationEmailWebViewActivity from the
 * mail button.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlemex.uniclubber.R;

public class ForgotPassWord2Activity extends BaseActivity {
	
	private String Email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_forgot_pass_word2);
		
		init();
	}

	private void init() {
		// Concatenating with "" turns a missing extra into the text "null" instead of a null
		// reference.
		Email = ""+getIntent().getStringExtra("email");
		String forgotPassWardTiShi = String.format(getResources().getString(R.string.ForgotPassWardTiShi), Email);
		TextView tv = (TextView) findViewById(R.id.ForgotPassWardTiShi);
		tv.setText(forgotPassWardTiShi);
		
		findViewById(R.id.forgot_password2_return_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		findViewById(R.id.jump_to_the_mail).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// No extras are passed, so the next screen does not receive the email address.
				Intent intent = new Intent(ForgotPassWord2Activity.this, ValidationEmailWebViewActivity.class);
				startActivity(intent);
			}
			
		});
	}

	


}

/*
 * Collects an email and a password typed twice and checks them when the register button is tapped.
 * When every check passes, the trimmed values go to RegirstrationActivity in the extras "et_mail",
 * "et_password" and "et_confirm_password". Checks run in a fixed order and only the first failing
 * one shows a short toast. An underlined link opens LoginActivity and closes this screen.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.mytools.RegexUtils;
import com.norlemex.uniclubber.R;

public class Regirstration1Activity extends BaseActivity {

	private EditText et_mail;
	private EditText et_password;
	private EditText et_confirm_password;
	private TextView btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullScreen();
		setContentView(R.layout.activity_regirstration1);
		init();
	}

	private void init() {
		et_mail = (EditText) findViewById(R.id.mail);
		et_password = (EditText) findViewById(R.id.password);
		et_confirm_password = (EditText) findViewById(R.id.confirm_password);
		// *********************注册************************
		findViewById(R.id.regirstration).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Every check uses trimmed text, so a field of only spaces counts as
						// empty. The match test comes before the length test: "abc12" entered
						// twice passes it and then fails the length rule with l_xa4, while "abc12"
						// and "abc123" stop here with l_xa3.
						if ("".equals(et_mail.getText().toString().trim())) {
								Toast.makeText(Regirstration1Activity.this,getResources().getString(R.string.l_xa1),
										Toast.LENGTH_SHORT).show();
						}else if ("".equals(et_password.getText().toString()
								.trim())) {
							Toast.makeText(Regirstration1Activity.this,
									getResources().getString(R.string.l_xa2),
									Toast.LENGTH_SHORT).show();
						} else if (!et_password.getText().toString().trim()
								.equals(et_confirm_password.getText().toString().trim())) {
							Toast.makeText(Regirstration1Activity.this,
									getResources().getString(R.string.l_xa3),
									Toast.LENGTH_SHORT).show();
						} else if (et_password.getText().toString().trim()
								.length() < 6
								|| et_password.getText().toString().trim()
										.length() > 12) {
							Toast.makeText(Regirstration1Activity.this,
									getResources().getString(R.string.l_xa4),
									Toast.LENGTH_SHORT).show();
						} else if (!RegexUtils.validateEmail(et_mail.getText().toString().trim())) {
							Toast.makeText(Regirstration1Activity.this,
									getResources().getString(R.string.l_xa5),
									Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(
									Regirstration1Activity.this,
									RegirstrationActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("et_mail", et_mail.getText()
									.toString().trim());
							bundle.putString("et_password", et_password
									.getText().toString().trim());
							bundle.putString("et_confirm_password",
									et_confirm_password.getText().toString()
											.trim());
							intent.putExtras(bundle);
							// This screen is not finished, so going back returns to the filled-in
							// form.
							startActivity(intent);
						}
					}
				});
		// *********************登录************************
		btn_login = (TextView) findViewById(R.id.reg_login);
		btn_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Regirstration1Activity.this,
						LoginActivity.class));
				// Finishing here keeps this screen off the back stack once the user goes to login.
				Regirstration1Activity.this.finish();
			}
		});
	}
}

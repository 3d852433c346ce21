/*
 * Points the WebMailActivity web screen at a fixed mail page by overriding initEmail and retitles
 * it. It turns the base class's hidden send button into a visible Login button that opens
 * LoginActivity and closes this screen.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

public class ValidationEmailWebViewActivity extends WebMailActivity {

	private String url = "http://www.mailpage.example/mail";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		init();
		
	}

	private void init() {
		// The progress indicator is dismissed from a worker thread after a fixed 2000 ms, whether
		// or not the page has finished loading.
		Utils.showPrgress(ValidationEmailWebViewActivity.this);
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(2000);
					Utils.ExitPrgress(ValidationEmailWebViewActivity.this);
				} catch (Exception e) {
				}
			};
		}).start();

		((TextView) findViewById(R.id.web_mail_title)).setText(getResources()
				.getString(R.string.ValidationEmail));
		// The base init hides send; this runs after super.onCreate, so it makes the button visible
		// again.
		findViewById(R.id.send).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.send)).setText(getResources().getString(
				R.string.Login));
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ValidationEmailWebViewActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	@Override
	protected String initEmail() {
		return url;
	}
	
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

}

/*
 * Shows a static introduction layout whose only wired control, the enter button, opens the
 * pre-login page and closes this screen.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norlemex.uniclubber.R;

/**
 * GuideTheInterfaceActivity:应用介绍引导页面
 * 
 */
public class GuideTheInterfaceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_guide_the_interface);

		findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideTheInterfaceActivity.this,
						BeforeLandingPageActivity.class);
				GuideTheInterfaceActivity.this.startActivity(intent);
				// Finishing takes this page off the back stack, so pressing back on the next page
				// does not return here.
				GuideTheInterfaceActivity.this.finish();
			}
		});
	}

}

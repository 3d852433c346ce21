/*
 * Sets up the status prompt and one reason button on the shared mail screen, and makes both
 * visible. The two role branches differ only in the "flags" extra: "1" when rank is "answerer" and
 * "0" for any other value. Clicking the button opens Mail_32_33bumanyiyuanyingActivity with the
 * same model, then closes this screen.
 */
package com.norlemex.mail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlemex.uniclubber.R;

/**
 * 显示不满意按钮
 */
public class Mail28_32_29_33Activity extends Mail245Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}
	/**
	 * 动态配置不同平台不同的界面和按钮
	 */
	@Override
	protected void DongTaiPeiZhi() {
		// The prompt is the same for both roles, so it is set up before the role check.
		TextView tishi = (TextView) findViewById(R.id.tishi);
		tishi.setText(getResources().getString(R.string.bumanyi_));
		tishi.setVisibility(View.VISIBLE);
		
		if (rank.equals("answerer")) {
			// 显示不满意原因
			Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
			shedingzhixunfei.setVisibility(View.VISIBLE);
			shedingzhixunfei.setText(getResources().getString(R.string.Not_satisfied_with_reason));
			shedingzhixunfei.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Mail28_32_29_33Activity.this,
							Mail_32_33bumanyiyuanyingActivity.class);
					intent.putExtra("payUserContactShow1Model", payUserContactShow1Model);
					// The reason screen receives "1" for the answerer role, while the else branch
					// below sends "0"; this extra is the only difference between the two
					// listeners.
					intent.putExtra("flags", "1");
					startActivity(intent);
					// finish() removes this screen, so pressing Back on the reason screen does not
					// come back here.
					finish();
				}
			});
		} else {
			// 显示不满意原因
			Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
			shedingzhixunfei.setVisibility(View.VISIBLE);
			shedingzhixunfei.setText(getResources().getString(R.string.Not_satisfied_with_reason));
			shedingzhixunfei.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Mail28_32_29_33Activity.this,
							Mail_32_33bumanyiyuanyingActivity.class);
					intent.putExtra("payUserContactShow1Model", payUserContactShow1Model);
					intent.putExtra("flags", "0");
					startActivity(intent);
					finish();
				}
			});
		}

	}
}

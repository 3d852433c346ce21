/*
 * Shows the dissatisfaction reason of the first contact record in a model passed by intent, and
 * wires a rating button. The "flags" extra picks the viewer. With "1" it hides the wenfangsee view
 * and opens ConsultingEvaluationActivity with the model's sender uid as "answerer"; any other
 * value hides dafangsee and passes the model's uid as "asker".
 */
package com.norlemex.mail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlemex.activity.BaseActivity;
import com.norlemex.activity.ConsultingEvaluationActivity;
import com.norlemex.infos.PayUserContactShow1Model;
import com.norlemex.uniclubber.R;

/**
 * 答方或问方查看不满意理由
 * 
 */
public class MailSeeZaicibumanyiActivity extends BaseActivity {
	String is_dafang;
	PayUserContactShow1Model payUserContactShow1Model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_mail_see_zaicibumanyi);
		payUserContactShow1Model = (PayUserContactShow1Model) getIntent()
				.getSerializableExtra("payUserContactShow1Model");
		is_dafang = getIntent().getStringExtra("flags");//用这个判断是谁查看的
		// The return button only closes this screen.
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		TextView contents = (TextView) findViewById(R.id.contents);
		// Concatenating with "" turns a null reason into the text "null" instead of clearing the
		// view.
		contents.setText(payUserContactShow1Model.getZhannei_usercontact()
				.get(0).getDissatisfied_reason()
				+ "");
		if (is_dafang.equals("1")) {
			findViewById(R.id.wenfangsee).setVisibility(View.GONE);
			findViewById(R.id.pingjia).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//进入评价页面
					Intent intent=new Intent(MailSeeZaicibumanyiActivity.this,ConsultingEvaluationActivity.class);
					intent.putExtra("uid", payUserContactShow1Model.getSent_uid());
					intent.putExtra("chuanru_zhanneiId", payUserContactShow1Model.getZhannei_Id());
					intent.putExtra("chuanru_asker_or_answerer", "answerer");
					// This screen is not finished, so going back from the rating screen returns
					// here.
					startActivity(intent);
				}
			});
		} else {
			findViewById(R.id.dafangsee).setVisibility(View.GONE);
			findViewById(R.id.pingjia).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//进入评价页面
					Intent intent=new Intent(MailSeeZaicibumanyiActivity.this,ConsultingEvaluationActivity.class);
					intent.putExtra("uid", payUserContactShow1Model.getUid());
					intent.putExtra("chuanru_zhanneiId", payUserContactShow1Model.getZhannei_Id());
					intent.putExtra("chuanru_asker_or_answerer", "asker");
					startActivity(intent);
				}
			});
		}
	}
}

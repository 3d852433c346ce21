/*
 * Shows a mail-reply screen for the "not satisfied again" state, built on the inherited layout and
 * the fields rank and payUserContactShow1Model from Mail245Activity. DongTaiPeiZhi sets the title
 * and notice, reveals the delete button and turns the shared shedingzhixunfei button into a link
 * to MailSeeZaicibumanyiActivity.
 */
package com.norlemex.mail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlemex.uniclubber.R;

/**
 * 回复站内信页面，查看再次不满意的原因
 */
public class Mail48_49_51Activity extends Mail245Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Fills in the inherited views; rank must be non-null here because equals is called on it.
	 */
	@Override
	protected void DongTaiPeiZhi(){

		final TextView title_mail=(TextView)findViewById(R.id.title_mail);
		title_mail.setText(getResources().getString(R.string.wx_reply_zhanneixin));

		final TextView tishi=(TextView)findViewById(R.id.tishi);
		tishi.setText(getResources().getString(R.string.Again_not_satisfied));
		tishi.setVisibility(View.VISIBLE);

		findViewById(R.id.delete).setVisibility(View.VISIBLE);
		// Both branches build the same button and differ only in the "flags" extra: "1" when rank
		// is "answerer", "0" for any other rank.
		if(rank.equals("answerer")){
			final Button shedingzhixunfei=(Button)findViewById(R.id.shedingzhixunfei);
			shedingzhixunfei.setText(getResources().getString(R.string.Not_satisfied_with_reason));
			shedingzhixunfei.setVisibility(View.VISIBLE);
			shedingzhixunfei.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳到查看不满意的页面
					Intent intent=new Intent(Mail48_49_51Activity.this,MailSeeZaicibumanyiActivity.class);
					// The receiving screen gets the same model object this screen was opened with,
					// so it shows the same mail.
					intent.putExtra("payUserContactShow1Model", payUserContactShow1Model);
					intent.putExtra("flags", "1");
					startActivity(intent);
				}
			});
			}else{
				final Button shedingzhixunfei=(Button)findViewById(R.id.shedingzhixunfei);
				shedingzhixunfei.setText(getResources().getString(R.string.Not_satisfied_with_reason));
				shedingzhixunfei.setVisibility(View.VISIBLE);
				shedingzhixunfei.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 跳到查看不满意的页面
						Intent intent=new Intent(Mail48_49_51Activity.this,MailSeeZaicibumanyiActivity.class);
						intent.putExtra("payUserContactShow1Model", payUserContactShow1Model);
						intent.putExtra("flags", "0");
						startActivity(intent);

					}
				});
			}
	}}

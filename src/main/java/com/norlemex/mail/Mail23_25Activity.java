/*
 * Turns the mail detail screen into a satisfaction-survey screen for a conversation that has
 * already been answered. The base onCreate sets rank and then calls DongTaiPeiZhi, which this
 * class overrides, so rank is already "answerer" or "asker" when a branch is chosen. The survey
 * button opens a dialog for the viewer's role, filled from payUserContactShow1Model. Its confirm
 * button closes the dialog and opens ConsultingEvaluationActivity with the message id and the
 * viewer's role.
 */
package com.norlemex.mail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.norlemex.activity.ConsultingEvaluationActivity;
import com.norlemex.uniclubber.R;

public class Mail23_25Activity extends Mail245Activity {

	/**
	 * Dialog opened by the survey button. It is a separate field from the base class's private
	 * field of the same name, so the confirm handlers here only dismiss dialogs created in this
	 * class. It is assigned when show() returns, before any tap on confirm can be handled.
	 */
	AlertDialog al_sheding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void DongTaiPeiZhi() {
		// Retitles the shared layout. The base version of this method is replaced, so its fee
		// dialog and its hiding of the button for askers never run here.
		TextView title_mail = (TextView) findViewById(R.id.title_mail);
		title_mail.setText(getResources().getString(R.string.wx_reply_zhanneixin));

		// rank is "answerer" only when the model's uid equals the logged-in uid; every other uid
		// takes the asker branch.
		if (rank.equals("answerer")) {

			TextView tishi = (TextView) findViewById(R.id.tishi);
			tishi.setText(getResources().getString(R.string.wx_manyi_kuohao));
			tishi.setVisibility(View.VISIBLE);

			Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
			shedingzhixunfei.setText(getResources().getString(R.string.wx_manyidu_diaocha));
			shedingzhixunfei.setVisibility(View.VISIBLE);
			shedingzhixunfei.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					View view = LayoutInflater.from(Mail23_25Activity.this).inflate(
							R.layout.manyi_dafangkandao, null);
					TextView alipay_charge = (TextView) view.findViewById(R.id.alipay_charge);
					// The answerer's dialog shows the three charge values and the refund time; the
					// asker's dialog shows only the refund time.
					alipay_charge.setText(payUserContactShow1Model.getAlipay_charge());
					TextView expert_charge = (TextView) view.findViewById(R.id.expert_charge);
					expert_charge.setText(payUserContactShow1Model.getExpert_charge());
					TextView member_charge = (TextView) view.findViewById(R.id.member_charge);
					member_charge.setText(payUserContactShow1Model.getMember_charge());
					TextView refund_time = (TextView) view.findViewById(R.id.refund_time);
					refund_time.setText(payUserContactShow1Model.getRefund_time());
					Button queding = (Button) view.findViewById(R.id.queding);
					queding.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 点击确定,进入满意度调查页面
							Intent intent = new Intent(Mail23_25Activity.this,
									ConsultingEvaluationActivity.class);
							// The answerer passes the message's sender uid, while the asker branch
							// passes the model's own uid; the role extra carries the viewer's side
							// as a literal string.
							intent.putExtra("uid", payUserContactShow1Model.getSent_uid());
							intent.putExtra("chuanru_zhanneiId",
									payUserContactShow1Model.getZhannei_Id());
							intent.putExtra("chuanru_asker_or_answerer", "answerer");
							// Closed before the next screen starts, so the dialog is gone when the
							// user comes back to this activity.
							al_sheding.dismiss();
							startActivity(intent);
						}
					});
					al_sheding = new AlertDialog.Builder(Mail23_25Activity.this).setView(view)
							.show();
				}
			});
		} else {
			// 如果用户是asker
			// 设置满意度调查按钮
			TextView tishi = (TextView) findViewById(R.id.tishi);
			tishi.setText(getResources().getString(R.string.wx_yi_reply_kuohao));
			tishi.setVisibility(View.VISIBLE);

			Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
			shedingzhixunfei.setText(getResources().getString(R.string.wx_manyidu_diaocha));
			shedingzhixunfei.setVisibility(View.VISIBLE);
			shedingzhixunfei.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					View view = LayoutInflater.from(Mail23_25Activity.this).inflate(
							R.layout.manyi, null);

					TextView refund_time = (TextView) view.findViewById(R.id.refund_time);
					refund_time.setText(payUserContactShow1Model.getRefund_time());
					Button queding = (Button) view.findViewById(R.id.queding);
					queding.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 点击确定,进入满意度调查页面
							Intent intent = new Intent(Mail23_25Activity.this,
									ConsultingEvaluationActivity.class);
							intent.putExtra("uid", payUserContactShow1Model.getUid());
							intent.putExtra("chuanru_zhanneiId",
									payUserContactShow1Model.getZhannei_Id());
							intent.putExtra("chuanru_asker_or_answerer", "asker");
							al_sheding.dismiss();
							startActivity(intent);
						}
					});
					al_sheding = new AlertDialog.Builder(Mail23_25Activity.this).setView(view)
							.show();
				}
			});
		}
	}
}

/*
 * Sets up the replied-and-charged state. Both roles get a reply title, a role-specific prompt and
 * a survey button. The answerer's dialog shows the alipay, expert and member charges plus the
 * refund time; the other role's dialog shows only the refund time. Confirming either dialog
 * dismisses it and opens ConsultingEvaluationActivity. The answerer branch passes getSent_uid with
 * "answerer", the other branch getUid with "asker", and both pass the zhannei id. This screen
 * stays open beneath.
 */
package com.norlemex.mail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlemex.activity.ConsultingEvaluationActivity;
import com.norlemex.uniclubber.R;

/**
 *  内信已回复，已扣费的回复按钮状态了43或45
 */
public class Mail43_45Activity extends Mail245Activity {
	/**
	 * Holds the shown survey dialog; the confirm handlers dismiss it through this field.
	 */
	AlertDialog al_sheding;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}
	/**
	 * 动态配置不同平台不同的界面和按钮
	 */
	@Override
	protected void DongTaiPeiZhi() {
		// 设置标题为：回内信
		TextView title_mail = (TextView) findViewById(R.id.title_mail);
		// The title is the same for both roles; only the prompt text differs below.
		title_mail.setText(getResources().getString(R.string.wx_reply_zhanneixin));
		 
		// 根据身份显示不同内容
		if (rank.equals("answerer")) {
			// 显示满意
			TextView tishi = (TextView) findViewById(R.id.tishi);
			// The answerer sees the satisfied prompt, while the other role sees the replied
			// prompt.
			tishi.setText(getResources().getString(R.string.wx_manyi_kuohao));
			tishi.setVisibility(View.VISIBLE);
			// 显示满意度调查
			Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
			shedingzhixunfei.setText(getResources().getString(R.string.wx_manyidu_diaocha));
			shedingzhixunfei.setVisibility(View.VISIBLE);
			shedingzhixunfei.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 // 调查满意度
					 
					View view=LayoutInflater.from(Mail43_45Activity.this).inflate(R.layout.manyi_dafangkandao, null);
					//  支付宝收取的钱
					TextView alipay_charge=(TextView) view.findViewById(R.id.alipay_charge);
					// Charge fields and the refund time go to setText as returned, without ""
					// appended.
					alipay_charge.setText(payUserContactShow1Model.getAlipay_charge());
					TextView expert_charge=(TextView) view.findViewById(R.id.expert_charge);
					expert_charge.setText(payUserContactShow1Model.getExpert_charge());
					TextView member_charge=(TextView) view.findViewById(R.id.member_charge);
					member_charge.setText(payUserContactShow1Model.getMember_charge());
					//退款时间
					TextView refund_time=(TextView) view.findViewById(R.id.refund_time);
					refund_time.setText(payUserContactShow1Model.getRefund_time());
					Button queding=(Button) view.findViewById(R.id.queding);
					// Confirming closes this dialog and opens the evaluation screen, leaving the
					// activity in place.
					queding.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							Intent intent=new Intent(Mail43_45Activity.this, ConsultingEvaluationActivity.class);
							// For the answerer, the evaluation screen gets the sender's id, paired
							// with the tag "answerer".
							intent.putExtra("uid", payUserContactShow1Model.getSent_uid());
							intent.putExtra("chuanru_zhanneiId", payUserContactShow1Model.getZhannei_Id());
							intent.putExtra("chuanru_asker_or_answerer","answerer");
							al_sheding.dismiss();
							startActivity(intent);
							
						}
					});
					// Set when show() returns; a confirm click can only come after that, so
					// al_sheding is set when the listener reads it.
					al_sheding = new AlertDialog.Builder(Mail43_45Activity.this).setView(view).show();
			 
								
				}
			});
		} else {
			// 显示已回复
			TextView tishi = (TextView) findViewById(R.id.tishi);
			tishi.setText(getResources().getString(R.string.wx_yi_reply_kuohao));
			tishi.setVisibility(View.VISIBLE);
			// 显示满意度调查
			Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
			shedingzhixunfei.setText(getResources().getString(R.string.wx_manyidu_diaocha));
			shedingzhixunfei.setVisibility(View.VISIBLE);
			shedingzhixunfei.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 调查满意度
					 
					View view=LayoutInflater.from(Mail43_45Activity.this).inflate(R.layout.manyi, null);
					//退款时间
					TextView refund_time=(TextView) view.findViewById(R.id.refund_time);
					// The other role's layout fills only the refund time.
					refund_time.setText(payUserContactShow1Model.getRefund_time());
					Button queding=(Button) view.findViewById(R.id.queding);
					queding.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							Intent intent=new Intent(Mail43_45Activity.this, ConsultingEvaluationActivity.class);
							// The asker side passes getUid with the role tag "asker", against
							// getSent_uid for the answerer.
							intent.putExtra("uid", payUserContactShow1Model.getUid());
							intent.putExtra("chuanru_zhanneiId", payUserContactShow1Model.getZhannei_Id());
							intent.putExtra("chuanru_asker_or_answerer","asker");
							al_sheding.dismiss();
							startActivity(intent);
							
						}
					});
					al_sheding = new AlertDialog.Builder(Mail43_45Activity.this).setView(view).show();
				
				}
			});
		}

	}
}

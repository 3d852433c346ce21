/*
 * Sets up the refunded state: a reply title, a refund prompt and a refund-reason button whose
 * dialog leads to the evaluation screen. The two role branches mirror each other but differ in the
 * dialog layout and in the extras sent to ConsultingEvaluationActivity. The answerer branch sends
 * getSent_uid with the role "answerer", and the other branch sends getUid with "asker". Both send
 * the same zhannei id under "chuanru_zhanneiId". Each confirm button closes its dialog through
 * al_sheding, which is assigned only once show() returns.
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
 *  内信已退款成功状态了36或34
 */
public class Mail34_36Activity extends Mail245Activity {
	/**
	 * Assigned when a refund dialog is shown and read by that dialog's confirm button to dismiss
	 * it. It must therefore point to the dialog that holds the button.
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
		title_mail.setText(getResources().getString(R.string.wx_reply_zhanneixin));
		// 提示已退款
		TextView tishi = (TextView) findViewById(R.id.tishi);
		tishi.setText(getResources().getString(R.string.wx_yi_tuikuan_kuohao));
		tishi.setVisibility(View.VISIBLE);
		// 根据身份显示不同内容
		if (rank.equals("answerer")) {
			// 显示退款原因
			Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
			shedingzhixunfei.setVisibility(View.VISIBLE);
			shedingzhixunfei.setText(getResources().getString(R.string.wx_tuikuan_reason));
			shedingzhixunfei.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 弹出对话框退款成功
					View view=LayoutInflater.from(Mail34_36Activity.this).inflate(R.layout.tuikuanchenggong36, null);
					// 系统自动反馈时间
					TextView refund_time=(TextView) view.findViewById(R.id.refund_time);
					// Here the refund time goes to setText as returned, without appending "".
					refund_time.setText(payUserContactShow1Model.getRefund_time());
					Button queding=(Button) view.findViewById(R.id.queding);
					// Confirming closes this dialog and starts the evaluation screen, leaving the
					// activity in place underneath it.
					queding.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(Mail34_36Activity.this, ConsultingEvaluationActivity.class);
							// For the answerer role the evaluation screen gets the sender's id,
							// paired with the role tag "answerer" two lines below.
							intent.putExtra("uid", payUserContactShow1Model.getSent_uid());
							intent.putExtra("chuanru_zhanneiId", payUserContactShow1Model.getZhannei_Id());
							intent.putExtra("chuanru_asker_or_answerer","answerer");
							// al_sheding is already set here, because queding can only be clicked
							// after show() has returned and its result has been stored.
							al_sheding.dismiss();
							startActivity(intent);
							
						}
					});
					al_sheding=new AlertDialog.Builder(Mail34_36Activity.this).setView(view).show();
				}
			 });
		} else {
			// 显示退款原因
			Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
			shedingzhixunfei.setVisibility(View.VISIBLE);
			shedingzhixunfei.setText(getResources().getString(R.string.wx_tuikuan_reason));
			shedingzhixunfei.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 弹出对话框退款成功
					View view=LayoutInflater.from(Mail34_36Activity.this).inflate(R.layout.tuikuanchenggong34, null);
					// Only the non-answerer dialog fills an alipay charge field; the answerer's
					// layout fills only the refund time.
					TextView alipay_charge=(TextView) view.findViewById(R.id.alipay_charge);
					alipay_charge.setText(payUserContactShow1Model.getAlipay_charge());
					// 系统自动反馈时间
					TextView refund_time=(TextView) view.findViewById(R.id.refund_time);
					refund_time.setText(payUserContactShow1Model.getRefund_time());
					Button queding=(Button) view.findViewById(R.id.queding);
					queding.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(Mail34_36Activity.this, ConsultingEvaluationActivity.class);
							// This role passes getUid instead of getSent_uid, together with the
							// role tag "asker".
							intent.putExtra("uid", payUserContactShow1Model.getUid());
							intent.putExtra("chuanru_zhanneiId", payUserContactShow1Model.getZhannei_Id());
							intent.putExtra("chuanru_asker_or_answerer","asker");
							al_sheding.dismiss();
							startActivity(intent);
							
						}
					});
					al_sheding=new AlertDialog.Builder(Mail34_36Activity.this).setView(view).show();
									
				}
			});
		}

	}
}

/*
 * Sets up the refunded-overdue state: a reply title, a prompt, a visible delete control and a
 * refund-reason button. Both branches set the same button text and visibility. Only the dialog
 * differs: the answerer sees the refund time alone, and the other role also sees the alipay
 * charge. The code attaches no buttons or listeners to these dialogs.
 */
package com.norlemex.mail;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlemex.uniclubber.R;

public class Mail38_39Activity extends Mail245Activity {
	/**
	 * Holds the refund dialog from the latest click; each click assigns a new one.
	 */
	AlertDialog al_delete;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}
	/**
	 * 动态配置不同平台不同的界面和按钮
	 */
	@Override
	protected void DongTaiPeiZhi() {
		TextView title_mail = (TextView) findViewById(R.id.title_mail);
		title_mail.setText(getResources().getString(R.string.wx_reply_zhanneixin));
		// 设置提示
		TextView tishi = (TextView) findViewById(R.id.tishi);
		tishi.setText(getResources().getString(R.string.wx_kuikuan_yuqi_kuohao));
		tishi.setVisibility(View.VISIBLE);
		// 显示删除
		findViewById(R.id.delete).setVisibility(View.VISIBLE);
		// Delete was made visible before this check because both roles get it here, whereas
		// Mail42_41Activity hides it for the answerer.
		if (rank.equals("answerer")) {
			// 显示退款原因
			Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
			shedingzhixunfei.setText(getResources().getString(R.string.wx_tuikuan_reason));
			shedingzhixunfei.setVisibility(View.VISIBLE);
			shedingzhixunfei.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 
					// The answerer's layout fills only the refund time.
					View view=LayoutInflater.from(Mail38_39Activity.this).inflate(R.layout.tuikuanchenggong39, null);
					//  退款时间
					TextView refund_time=(TextView) view.findViewById(R.id.refund_time);
					refund_time.setText(payUserContactShow1Model.getRefund_time()+"");
					al_delete = new AlertDialog.Builder(Mail38_39Activity.this).setView(view).show();
							 
									
				}
			});
		} else {
			// 显示退款原因
			Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
			shedingzhixunfei.setText(getResources().getString(R.string.wx_tuikuan_reason));
			shedingzhixunfei.setVisibility(View.VISIBLE);
			shedingzhixunfei.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					View view=LayoutInflater.from(Mail38_39Activity.this).inflate(R.layout.tuikuanchenggong38, null);
					// 支付宝退款金额
					TextView alipay_charge=(TextView) view.findViewById(R.id.alipay_charge);
					// Both fields are turned into strings with +"" before they are shown.
					alipay_charge.setText(payUserContactShow1Model.getAlipay_charge()+"");
					//  退款时间
					TextView refund_time=(TextView) view.findViewById(R.id.refund_time);
					refund_time.setText(payUserContactShow1Model.getRefund_time()+"");
					al_delete = new AlertDialog.Builder(Mail38_39Activity.this).setView(view).show();
				}
			});
		}

	}
 
}

/*
 * Sets up the overdue state of the shared mail screen: a reply title, an overdue prompt, a visible
 * delete control and a button that opens a detail dialog. Both roles get the same title, prompt,
 * delete control and button text. They differ only in the layout inflated on click and in which
 * model fields fill it. The answerer's dialog shows the refund time and three charge amounts,
 * while the other role's dialog shows only the refund time. Each click inflates a fresh view and
 * shows a new dialog.
 */
package com.norlemex.mail;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlemex.uniclubber.R;

/**
 * 内信已逾期状态了30或31
 */
public class Mail30_31Activity extends Mail245Activity {
	/**
	 * Holds the dialog shown by the most recent click of the detail button; every click replaces
	 * it.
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
		// 提示已逾期
		TextView tishi = (TextView) findViewById(R.id.tishi);
		// The overdue prompt is shown for both roles, so it comes before the role check.
		tishi.setText(getResources().getString(R.string.wx_yi_yuqi_kuohao));
		tishi.setVisibility(View.VISIBLE);
		// 根据身份显示不同内容
		if (rank.equals("answerer")) {
			// 显示删除
			findViewById(R.id.delete).setVisibility(View.VISIBLE);
			// 显示预期
			Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
			shedingzhixunfei.setText(getResources().getString(R.string.wx_yuqi));
			// 点击查看预期
			shedingzhixunfei.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 弹出逾期说明对话框
				
					View view=LayoutInflater.from(Mail30_31Activity.this).inflate(R.layout.youyuduifangzaiqianxianneiwei, null);
					// 系统自动反馈时间
					TextView refund_time=(TextView) view.findViewById(R.id.refund_time);
					// Appending "" hands setText a String form of the refund time.
					refund_time.setText(payUserContactShow1Model.getRefund_time()+"");
					// 支付宝获得
					TextView alipay_charge=(TextView) view.findViewById(R.id.alipay_charge);
					// Unlike the refund time, the charge fields go to setText as returned, with no
					// "" appended.
					alipay_charge.setText(payUserContactShow1Model.getAlipay_charge());
					// 系统收费
					TextView expert_charge=(TextView) view.findViewById(R.id.expert_charge);
					expert_charge.setText(payUserContactShow1Model.getExpert_charge());
					// 会员获得
					TextView member_charge=(TextView) view.findViewById(R.id.member_charge);
					member_charge.setText(payUserContactShow1Model.getMember_charge());
					al_sheding=new AlertDialog.Builder(Mail30_31Activity.this).setView(view).show();
				}
			});
			shedingzhixunfei.setVisibility(View.VISIBLE);
		} else {
			// 显示删除
			findViewById(R.id.delete).setVisibility(View.VISIBLE);
			// 显示预期
			Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
			shedingzhixunfei.setText(getResources().getString(R.string.wx_yuqi));
			// 点击后查看是否预期在规定的使情况下
			shedingzhixunfei.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The other role uses its own layout, and only the refund time is filled into
					// it.
					View view=LayoutInflater.from(Mail30_31Activity.this).inflate(R.layout.youyuninzaiguidingshi, null);
					// 系统自动反馈时间
					TextView refund_time=(TextView) view.findViewById(R.id.refund_time);
					refund_time.setText(payUserContactShow1Model.getRefund_time()+"");
					al_sheding=new AlertDialog.Builder(Mail30_31Activity.this).setView(view).show();
				}
			});
			shedingzhixunfei.setVisibility(View.VISIBLE);
		}

	}
}

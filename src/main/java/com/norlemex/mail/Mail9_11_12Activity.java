/*
 * Shows the mail after the fee was refused; it reuses Mail67Activity's setup and then overrides
 * parts of it. DongTaiPeiZhi calls the parent first and afterwards reveals the delete button, sets
 * a "payment refused" notice and replaces the button's listener with a toast.
 */
package com.norlemex.mail;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.uniclubber.R;

/**
 * 拒绝咨询费的页面
 */
public class Mail9_11_12Activity extends Mail67Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void DongTaiPeiZhi(){
		// This must come first: the parent hides the delete button and attaches the fee-dialog
		// listener, and the lines below override both.
		super.DongTaiPeiZhi();
		// 要显示删除按钮
		findViewById(R.id.delete).setVisibility(View.VISIBLE);
		final TextView tishi=(TextView)findViewById(R.id.tishi);
		tishi.setText(getResources().getString(R.string.wx_refuse_zhifu_kuohao));
		tishi.setVisibility(View.VISIBLE);
		// 点击时提示已拒绝支付
		findViewById(R.id.shedingzhixunfei).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(
						Mail9_11_12Activity.this.getApplicationContext(),
						Mail9_11_12Activity.this.getResources().getString(R.string.wx_refusez_zhifu),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				
			}
		});
	}
}

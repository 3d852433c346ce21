package com.norlemex.mail;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlemex.uniclubber.R;

/**
 * 已付款、回复时间已过的站内信页面 (state 4, paid, not answered in time)
 * The answer is overdue, so the fee goes back to the asker ("0" refunded, "2" not yet). Both
 * sides see the overdue notice and can open the refund details, as in Mail38_39Activity: the
 * asker's dialog shows the Alipay amount and the refund time, the answerer's only the time.
 */
public class Mail16_19_17_20Activity extends Mail245Activity {
	/**
	 * Holds the refund dialog of the latest click.
	 */
	AlertDialog al_sheding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void DongTaiPeiZhi() {
		TextView title_mail = (TextView) findViewById(R.id.title_mail);
		title_mail.setText(getResources().getString(R.string.wx_reply_zhanneixin));
		TextView tishi = (TextView) findViewById(R.id.tishi);
		if (payUserContactShow1Model.getZhannei_usercontact().get(0).getIs_refund().equals("0")) {
			tishi.setText(getResources().getString(R.string.wx_yi_tuikuan_kuohao));
		} else {
			tishi.setText(getResources().getString(R.string.wx_yi_yuqi_kuohao));
		}
		tishi.setVisibility(View.VISIBLE);
		findViewById(R.id.delete).setVisibility(View.VISIBLE);
		Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
		shedingzhixunfei.setText(getResources().getString(R.string.wx_yuqi));
		shedingzhixunfei.setVisibility(View.VISIBLE);
		shedingzhixunfei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view;
				if (rank.equals("answerer")) {
					view = LayoutInflater.from(Mail16_19_17_20Activity.this).inflate(R.layout.tuikuanchenggong39, null);
				} else {
					view = LayoutInflater.from(Mail16_19_17_20Activity.this).inflate(R.layout.tuikuanchenggong38, null);
					TextView alipay_charge = (TextView) view.findViewById(R.id.alipay_charge);
					alipay_charge.setText(payUserContactShow1Model.getAlipay_charge() + "");
				}
				TextView refund_time = (TextView) view.findViewById(R.id.refund_time);
				refund_time.setText(payUserContactShow1Model.getRefund_time() + "");
				al_sheding = new AlertDialog.Builder(Mail16_19_17_20Activity.this).setView(view).show();
			}
		});
	}
}

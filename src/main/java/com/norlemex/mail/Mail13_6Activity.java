package com.norlemex.mail;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.uniclubber.R;

import stub.billing.Billing;

/**
 * 已同意咨询费、未付款的站内信页面 (state 3, agreed, not paid)
 * The answerer waits for the payment. The asker gets a pay button that goes to the payment service
 * (stub.billing.Billing, which answers unpaid), so the mail stays in this state.
 */
public class Mail13_6Activity extends Mail245Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void DongTaiPeiZhi() {
		final TextView tishi = (TextView) findViewById(R.id.tishi);
		tishi.setText(getResources().getString(R.string.waiting_for_payment));
		tishi.setVisibility(View.VISIBLE);
		findViewById(R.id.delete).setVisibility(View.GONE);
		final Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
		if (rank.equals("answerer")) {
			shedingzhixunfei.setVisibility(View.GONE);
		} else {
			shedingzhixunfei.setText(getResources().getString(R.string.pay_now));
			shedingzhixunfei.setVisibility(View.VISIBLE);
			shedingzhixunfei.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Billing.pay(Mail13_6Activity.this, payUserContactShow1Model.getZhannei_usercontact().get(0).getFees())) {
						Toast toast = Toast.makeText(Mail13_6Activity.this.getApplicationContext(),
								getResources().getString(R.string.payment_unfinished), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			});
		}
	}
}

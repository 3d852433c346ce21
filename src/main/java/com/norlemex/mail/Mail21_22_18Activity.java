package com.norlemex.mail;

import android.os.Bundle;
import android.widget.TextView;

import com.norlemex.uniclubber.R;

/**
 * 已回复、时间未到的站内信页面 (state 5, paid, replied, within the time)
 * The same page as Mail42_41Activity: the asker takes the satisfaction survey (confirm the
 * charge, or go to MailbumanyiActivity), the answerer waits. This is the first answer, so the
 * answerer sees "replied" instead of the second round's "not satisfied".
 */
public class Mail21_22_18Activity extends Mail42_41Activity {

	@Override
	protected void DongTaiPeiZhi() {
		super.DongTaiPeiZhi();
		if (rank.equals("answerer")) {
			TextView tishi = (TextView) findViewById(R.id.tishi);
			tishi.setText(getResources().getString(R.string.wx_yi_reply_kuohao));
		}
	}
}

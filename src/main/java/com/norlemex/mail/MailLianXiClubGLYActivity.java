package com.norlemex.mail;

import android.os.Bundle;

/**
 * 联系俱乐部管理员
 * Writing to a club's administrator is writing a first mail to that user, which
 * MailFirstSendMailActivity does for the user in its "answer" extra; the callers pass the
 * administrator as "admin_uid" (with "cid" and "clubname").
 */
public class MailLianXiClubGLYActivity extends MailFirstSendMailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("answer", getIntent().getStringExtra("admin_uid"));
		super.onCreate(savedInstanceState);
	}
}

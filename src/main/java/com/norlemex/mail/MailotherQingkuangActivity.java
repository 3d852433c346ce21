package com.norlemex.mail;

import android.os.Bundle;
import android.view.View;

import com.norlemex.uniclubber.R;

/**
 * 其他情况的站内信页面
 * Any state that MailJumpActivity has no page for: the mail is shown as Mail245Activity shows
 * it, without an action button, and it can be deleted.
 */
public class MailotherQingkuangActivity extends Mail245Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void DongTaiPeiZhi() {
		findViewById(R.id.shedingzhixunfei).setVisibility(View.GONE);
		findViewById(R.id.delete).setVisibility(View.VISIBLE);
	}
}

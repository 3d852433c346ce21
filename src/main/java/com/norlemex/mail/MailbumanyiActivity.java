/*
 * Collects the asker's reason for not being satisfied and posts it with the mail and reply ids.
 * onCreate reads the PayUserContactShow1Model passed in the intent and wires the back and submit
 * buttons. Submit rejects an empty or all-blank reason; otherwise displeased shows a progress
 * dialog and starts the post. The outcome comes back to handler as one of four message codes, and
 * the screen closes only on success.
 */
package com.norlemex.mail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.norlemex.activity.BaseActivity;
import com.norlemex.infos.PayUserContactShow1Model;
import com.norlemex.infos.Zhannei_usercontactModel;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 不满意
 * Opened from the satisfaction survey of Mail42_41Activity when the asker is not satisfied: the
 * asker writes why, and the reason goes to the server for this mail and reply. The mail list is
 * reloaded afterwards (Constants.is_shuaxin), where the mail shows its new state.
 */
public class MailbumanyiActivity extends BaseActivity {

	/**
	 * Passed in under "payUserContactShow1Model"; it supplies both the mail id and the reply id
	 * for the post.
	 */
	private PayUserContactShow1Model payUserContactShow1Model;
	private EditText contents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_mailbumanyi);
		payUserContactShow1Model = (PayUserContactShow1Model) getIntent().getSerializableExtra(
				"payUserContactShow1Model");
		findViewById(R.id.return_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title_mail = (TextView) findViewById(R.id.title_mail);
		title_mail.setText(getResources().getString(R.string.Not_satisfied_with_reason));
		contents = (EditText) findViewById(R.id.contents);
		findViewById(R.id.tijiao).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reason is trimmed first, so one made only of spaces counts as empty and
				// shows the prompt instead of posting.
				String reason = contents.getText().toString().trim();
				if (StringUtil.isNullOrEmpty(reason)) {
					Utils.showMessage(MailbumanyiActivity.this, getResources().getString(R.string.l_xb21));
				} else {
					displeased(reason);
				}
			}
		});
	}

	// 提交不满意的原因
	private void displeased(String reason) {
		Utils.showPrgress(this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("zhaneniId", payUserContactShow1Model.getZhannei_Id());
		map.put("uid", Utils.getUid(this));
		// The reply id comes from the first entry of the mail's contact list.
		map.put("reply_id", ((Zhannei_usercontactModel) payUserContactShow1Model.getZhannei_usercontact()
				.get(0)).getThisMsgId());
		map.put("dissatisfied_reason", reason);
		// Posts the four fields; the result arrives on handler as one of the codes 1, 2, 3 or 4
		// passed here.
		CommonUtils.CommomPostfunction(this, "http://www.mailapp.example/App/inform/dissatisfied", map,
				handler, 1, 3, 2, 4);
	}

	/**
	 * Created with the activity on the main thread, so its cases run on the UI thread; each case
	 * first dismisses the progress dialog opened in displeased.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(MailbumanyiActivity.this);
				try {
					Utils.showMessage(MailbumanyiActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			// Only this case sets the refresh flag and closes the screen; on codes 1, 3 and 4 the
			// asker stays and can submit again.
			case 2:
				Utils.ExitPrgress(MailbumanyiActivity.this);
				try {
					Utils.showMessage(MailbumanyiActivity.this, getResources().getString(R.string.wx_caozuo_success));
				} catch (Exception e) {
				}
				Constants.is_shuaxin = true;
				finish();
				break;
			case 3:
				Utils.ExitPrgress(MailbumanyiActivity.this);
				try {
					Utils.showMessage(MailbumanyiActivity.this, getResources().getString(R.string.l_xb12));
				} catch (Exception e) {
				}
				break;
			case 4:
				Utils.ExitPrgress(MailbumanyiActivity.this);
				try {
					Utils.showMessage(MailbumanyiActivity.this, getResources().getString(R.string.wx_caozuo_false));
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};
}

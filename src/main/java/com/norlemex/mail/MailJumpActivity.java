/*
 * Routes the user from one message entry to the screen matching its current state. onCreate reads
 * the message id and user id, then payUserContactShow1 posts both to the server on a pooled worker
 * thread. The worker parses the reply into the payUserContactShow1Model field and signals mHandler
 * with code 1 (no reply), 2 (model parsed) or 3 (reply unusable or unparseable). mHandler runs on
 * the thread that built the activity, hides the progress indicator, and either shows an error text
 * or calls jump(). jump() tests the first contact record's status strings and opens one follow-up
 * screen, handing it the whole model, then finishes itself.
 */
package com.norlemex.mail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norlemex.activity.BaseActivity;
import com.norlemex.infos.PayUserContactShow1Model;
import com.norlemex.infos.Results;
import com.norlemex.infos.Zhannei_usercontactModel;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

public class MailJumpActivity extends BaseActivity {
	protected static final String TAG = "MailJumpActivity";

	/**
	 * Both defaults are overwritten in onCreate before the request is sent, so they never reach
	 * the server.
	 */
	private String zhaneniId = "68";
	private String uid = "1";

	/**
	 * Written on the worker thread and read on the main thread in jump(); it stays null until a
	 * reply has been parsed.
	 */
	private PayUserContactShow1Model payUserContactShow1Model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_mail_jump);
		// getStringExtra returns null when the extra is absent, and that null is what the request
		// then sends as the id.
		zhaneniId = getIntent().getStringExtra("id");
		uid = Utils.getUid(this);
		payUserContactShow1(zhaneniId);
	}

	/**
	 * The branches are tested top to bottom and the first match wins; each one starts a screen and
	 * calls finish(), and the final else catches every other combination. Example: num "4", asker,
	 * is_agree "1", is_pay "1", is_pleased "2", is_refund "2", nowTime "100", pass_time "150"
	 * gives 100 <= 150, so Mail8_14_15Activity opens; with nowTime "200" the next branch matches
	 * and Mail16_19_17_20Activity opens instead.
	 */
	protected void jump() {
		if (payUserContactShow1Model != null) {
			// The id is set on the model before it goes into any intent, so every target screen
			// receives it with the model.
			payUserContactShow1Model.setZhannei_Id(zhaneniId);
			// get(0) throws if the list is empty or null. The same happens with a null field
			// below, or with a time that parseDouble rejects. The try in mHandler catches the
			// exception and shows a message, so no screen is opened.
			if (payUserContactShow1Model.getZhannei_usercontact().get(0) != null) {

				String num = ((Zhannei_usercontactModel) payUserContactShow1Model
						.getZhannei_usercontact().get(0)).getNum();// 状态ID
				String sender_rank = ((Zhannei_usercontactModel) payUserContactShow1Model
						.getZhannei_usercontact().get(0)).getSender_rank();// 答主或者问方
				String is_agree = ((Zhannei_usercontactModel) payUserContactShow1Model
						.getZhannei_usercontact().get(0)).getIs_agree();
				String is_pay = ((Zhannei_usercontactModel) payUserContactShow1Model
						.getZhannei_usercontact().get(0)).getIs_pay();
				String is_pleased = ((Zhannei_usercontactModel) payUserContactShow1Model
						.getZhannei_usercontact().get(0)).getIs_pleased();
				String is_refund = ((Zhannei_usercontactModel) payUserContactShow1Model
						.getZhannei_usercontact().get(0)).getIs_refund();
				//定义现在的时间
				String nowTime = payUserContactShow1Model.getNowTime();
				String pass_time = ((Zhannei_usercontactModel) payUserContactShow1Model
						.getZhannei_usercontact().get(0)).getPass_time();
				String dissatisfied_reason = ((Zhannei_usercontactModel) payUserContactShow1Model
						.getZhannei_usercontact().get(0))
						.getDissatisfied_reason();
				// 状态ID：1
				if (num.equals("1") && sender_rank.equals("asker")
						&& is_agree.equals("2") && is_pay.equals("0")
						&& is_pleased.equals("2")) {
					Intent intent = new Intent(this, Mail245Activity.class);
					intent.putExtra("payUserContactShow1Model",
							payUserContactShow1Model);
					startActivity(intent);
					finish();
					// 状态ID：2
				} else if (num.equals("2") && sender_rank.equals("answerer")
						&& is_agree.equals("2") && is_pay.equals("0")
						&& is_pleased.equals("2")) {
					Intent intent = new Intent(this, Mail67Activity.class);
					intent.putExtra("payUserContactShow1Model",
							payUserContactShow1Model);
					startActivity(intent);
					finish();
					// 状态ID：3 未付款
				} else if (num.equals("3") && sender_rank.equals("asker")
						&& is_agree.equals("0") && is_pay.equals("0")
						&& is_pleased.equals("2")) {
					Intent intent = new Intent(this, Mail9_11_12Activity.class);
					intent.putExtra("payUserContactShow1Model",
							payUserContactShow1Model);
					startActivity(intent);
					finish();
					// 状态ID：3 未付款
				} else if (num.equals("3") && sender_rank.equals("asker")
						&& is_agree.equals("1") && is_pay.equals("0")
						&& is_pleased.equals("2")) {
					Intent intent = new Intent(this, Mail13_6Activity.class);
					intent.putExtra("payUserContactShow1Model",
							payUserContactShow1Model);
					startActivity(intent);
					finish();
					// 状态ID：4 时间未到
				} else if (num.equals("4") && sender_rank.equals("asker")
						&& is_agree.equals("1") && is_pay.equals("1")
						&& is_pleased.equals("2") && is_refund.equals("2") && Double.parseDouble(payUserContactShow1Model.getNowTime())<=Double.parseDouble(((Zhannei_usercontactModel) payUserContactShow1Model
						.getZhannei_usercontact().get(0)).getPass_time())) {
					Intent intent = new Intent(this, Mail8_14_15Activity.class);
					intent.putExtra("payUserContactShow1Model",
							payUserContactShow1Model);
					startActivity(intent);
					finish();
					// 状态ID：4 时间已到
				} else if (num.equals("4") && sender_rank.equals("asker")
						&& is_agree.equals("1") && is_pay.equals("1")
						&& is_pleased.equals("2")
						&& (is_refund.equals("0") || is_refund.equals("2"))
						&& Double.parseDouble(payUserContactShow1Model.getNowTime())>Double.parseDouble(((Zhannei_usercontactModel) payUserContactShow1Model
						.getZhannei_usercontact().get(0)).getPass_time())) {
					Intent intent = new Intent(
							this,
							Mail16_19_17_20Activity.class);
					intent.putExtra("payUserContactShow1Model",
							payUserContactShow1Model);
					startActivity(intent);
					finish();
					// 状态ID：5 时间未到
				} else if (num.equals("5") && sender_rank.equals("answerer")
						&& is_agree.equals("1") && is_pay.equals("1")
						&& is_pleased.equals("2") && is_refund.equals("2") && Double.parseDouble(payUserContactShow1Model.getNowTime())<=Double.parseDouble(((Zhannei_usercontactModel) payUserContactShow1Model
						.getZhannei_usercontact().get(0)).getPass_time())) {
					Intent intent = new Intent(this,
							Mail21_22_18Activity.class);
					intent.putExtra("payUserContactShow1Model",
							payUserContactShow1Model);
					startActivity(intent);
					finish();
					// 状态ID：5 时间已到
				} else if (num.equals("5") && sender_rank.equals("answerer")
						&& is_agree.equals("1") && is_pay.equals("1")
						&& is_pleased.equals("2") && Double.parseDouble(nowTime)>Double.parseDouble(pass_time)) {
					Intent intent = new Intent(this,Mail30_31Activity.class);					
					intent.putExtra("payUserContactShow1Model",
							payUserContactShow1Model);
					startActivity(intent);
					finish();
					// 状态ID：6 满意
				} else if (num.equals("6") && sender_rank.equals("asker")
						&& is_agree.equals("1") && is_pay.equals("1")
						&& is_pleased.equals("1") && is_refund.equals("1")) {
					Intent intent = new Intent(this,
							Mail23_25Activity.class);
					intent.putExtra("payUserContactShow1Model",
							payUserContactShow1Model);
					startActivity(intent);
					finish();
					// 状态ID：6 不满意，要有不满意理由，时间未到
				} else if (num.equals("6") && is_pleased.equals("0")
						&& !dissatisfied_reason.equals("")&&sender_rank.equals("asker")
						&& Double.parseDouble(nowTime)<=Double.parseDouble(pass_time)) {
					Intent intent = new Intent(this,Mail28_32_29_33Activity.class);
					intent.putExtra("payUserContactShow1Model",
							payUserContactShow1Model);
					startActivity(intent);
					finish();
					// 状态ID：6 不满意，要有不满意理由，时间已到
				} else if (num.equals("6") && is_pleased.equals("0")
						&& !dissatisfied_reason.equals("")
						&&sender_rank.equals("asker")
						&& Double.parseDouble(payUserContactShow1Model.getNowTime())>Double.parseDouble(((Zhannei_usercontactModel) payUserContactShow1Model
								.getZhannei_usercontact().get(0)).getPass_time())) {
					Intent intent = new Intent(this,Mail38_39Activity.class);
					intent.putExtra("payUserContactShow1Model",
							payUserContactShow1Model);
					startActivity(intent);
					finish();
					// 状态ID：7 不满意
				} else if (num.equals("7") && is_pleased.equals("0")
						&& !dissatisfied_reason.equals("")
						&&sender_rank.equals("answerer") && is_refund.equals("0")) {
					Intent intent = new Intent(this,Mail34_36Activity.class);
					intent.putExtra("payUserContactShow1Model",
							payUserContactShow1Model);
					startActivity(intent);
					finish();
					// 状态ID：7 时间未到
				} else if (num.equals("7") && is_pleased.equals("2")
						&& sender_rank.equals("answerer")
						&& is_refund.equals("2")&&Double.parseDouble(nowTime)<=Double.parseDouble(pass_time)) {
					Intent intent = new Intent(this,Mail42_41Activity.class);
					intent.putExtra("payUserContactShow1Model",
							payUserContactShow1Model);
					startActivity(intent);
					finish();
					// 状态ID：7 时间已到
				} else if (num.equals("7") && is_pleased.equals("2")
						&& sender_rank.equals("answerer")
						&& is_refund.equals("1")&&Double.parseDouble(nowTime)>Double.parseDouble(pass_time)) {
					Intent intent = new Intent(this,Mail54_55Activity.class);
					intent.putExtra("payUserContactShow1Model",
							payUserContactShow1Model);
					startActivity(intent);
					finish();
					// 状态ID：8 不满意
				} else if (num.equals("8") && is_pleased.equals("0")
						&& sender_rank.equals("asker")
						&& is_refund.equals("0")) {
					Intent intent = new Intent(this,
							Mail48_49_51Activity.class);
					intent.putExtra("payUserContactShow1Model",
							payUserContactShow1Model);
					startActivity(intent);
					finish();
					// 状态ID：8 满意
				} else if (num.equals("8") && is_pleased.equals("1")
						&& sender_rank.equals("asker") && is_refund.equals("1")) {
					Intent intent = new Intent(this,
							Mail43_45Activity.class);
					intent.putExtra("payUserContactShow1Model",
							payUserContactShow1Model);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(this,
							MailotherQingkuangActivity.class);
					intent.putExtra("payUserContactShow1Model",
							payUserContactShow1Model);
					startActivity(intent);
					finish();
				}

			}

		}

	}

	/**
	 * Utils.sendRequest runs on the shared pool rather than the UI thread. Its result reaches the
	 * screen only through mHandler messages.
	 */
	private void payUserContactShow1(final String zhanneiId) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("zhaneniId", MailJumpActivity.this.zhaneniId);
				String invite_content = Utils
						.sendRequest(
								map,
								"https://www.clubapp.example/App/inform/payUserContactShow1");
				if (invite_content != null) {
					Results results = Utils.checkResult_NNN(
							MailJumpActivity.this, invite_content);
					// A retmsg holding the literal text "null" is treated the same as no result
					// and reported with message 3.
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							// The field is assigned before message 2 is queued, so jump() reads
							// the parsed model. If parsing throws, message 3 is sent instead.
							payUserContactShow1Model = (PayUserContactShow1Model) JSONUtils
									.getEntityByJsonString(results.getRetmsg(),
											PayUserContactShow1Model.class);
							mHandler.sendEmptyMessage(2);
						} catch (Exception e) {
							mHandler.sendEmptyMessage(3);
						}
					} else {
						mHandler.sendEmptyMessage(3);
					}
				} else {
					mHandler.sendEmptyMessage(1);
				}

			}
		});
	}

	/**
	 * Each case first hides the progress indicator. The try blocks swallow any exception from
	 * loading or showing the message text, so a failure there leaves the screen open with no
	 * feedback.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(MailJumpActivity.this);
				try {
					Utils.showMessage(MailJumpActivity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {

				}
				break;
			case 2:
				Utils.ExitPrgress(MailJumpActivity.this);
				try {
					// Exceptions from jump(), such as an empty list or a bad time, are caught
					// here and a message is shown.
					jump();
				} catch (Exception e) {
					try {
						Utils.showMessage(MailJumpActivity.this,
								getResources().getString(R.string.l_xb12));
					} catch (Exception e2) {
					}
				}
				break;
			case 3:
				Utils.ExitPrgress(MailJumpActivity.this);
				try {
					Utils.showMessage(MailJumpActivity.this,
							getResources().getString(R.string.l_xb12));
				} catch (Exception e) {
				}
				break;
			// Only hides the progress indicator and shows no text.
			case 4:
				Utils.ExitPrgress(MailJumpActivity.this);
				break;
			default:
				break;
			}
		}
	};
}

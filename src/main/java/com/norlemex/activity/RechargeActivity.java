/*
 * Loads the gold balance on a pool thread and passes the outcome to the main-thread handler as
 * message 1, 2 or 3, which closes the progress dialog and shows either the balance or an error.
 * The recharge button passes the typed amount to Billing.pay and loads the balance again only when
 * the payment is reported as done. The worker thread writes userInfoModel before it sends message
 * 2, and the handler reads that field only on message 2, after the write.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlemex.infos.Results;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import stub.billing.Billing;

/**
 * 充值
 * Shows the user's gold balance (/App/Index/userDataShow) and takes an amount to top up. The
 * payment itself goes to the payment service (stub.billing.Billing, a stand-in that answers
 * unpaid); once paid, the balance is read again from the server.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	private TextView xianshijinbi;
	private EditText et_amount;
	private UserInfoModel userInfoModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.recharge);
		findViewById(R.id.return_btn).setOnClickListener(this);
		findViewById(R.id.btn_recharge).setOnClickListener(this);
		xianshijinbi = (TextView) findViewById(R.id.xianshijinbi);
		et_amount = (EditText) findViewById(R.id.et_amount);
		// The balance is loaded once here and again only after a paid recharge.
		userDataShow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.btn_recharge:
			// The text is trimmed, so an amount of only spaces counts as empty and never reaches
			// Billing.pay; no number check is made, and the trimmed text goes on as typed.
			String amount = et_amount.getText().toString().trim();
			if (StringUtil.isNullOrEmpty(amount)) {
				Utils.showMessage(this, getResources().getString(R.string.recharge_amount));
				break;
			}
			// Billing.pay runs on the main thread and its boolean picks the branch: true reloads
			// the balance from the server, and false leaves the shown balance as it is.
			if (Billing.pay(this, amount)) {
				Utils.showMessage(this, getResources().getString(R.string.recharge_paid));
				userDataShow();
			} else {
				Utils.showMessage(this, getResources().getString(R.string.payment_unfinished));
			}
			break;
		default:
			break;
		}
	}

	private void userDataShow() {
		// Every handler case closes this dialog, so each path in run below must end by sending one
		// of messages 1, 2 or 3, as each path shown does.
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", Utils.getUid(RechargeActivity.this));
				map.put("languageType", Dialog.getSystemLanguageType(RechargeActivity.this));
				String content = Utils.sendRequest(map, "https://www.app.example/App/Index/userDataShow");
				// No reply sends 1; a failed check, the text "null" or a parse error sends 3; a
				// parsed model sends 2.
				if (content != null) {
					Results results = Utils.checkResult_NNN(RechargeActivity.this, content);
					// The server's empty answer comes as the literal text "null" and is treated
					// like a failed check.
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							userInfoModel = JSONUtils.getEntityByJsonString(results.getRetmsg(),
									UserInfoModel.class);
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * The handler is bound to the thread that creates the activity, the main thread, so the view
	 * updates below are made there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(RechargeActivity.this);
				try {
					Utils.showMessage(RechargeActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(RechargeActivity.this);
				// A missing gold value is shown as 0 rather than left blank.
				if (userInfoModel.getGold() != null) {
					xianshijinbi.setText(userInfoModel.getGold());
				} else {
					xianshijinbi.setText("0");
				}
				break;
			case 3:
				Utils.ExitPrgress(RechargeActivity.this);
				try {
					Utils.showMessage(RechargeActivity.this, getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};
}

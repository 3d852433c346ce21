/*
 * Reads and changes two per-user settings on a server: whether club notices are received, and
 * which of three audiences may see the user's space. Every request runs on
 * MyThreadTool.fixedThreadPool and reports back to the handler with a message code, and the
 * handler updates the checkboxes or shows text through Utils.showMessage on the UI thread. Loading
 * sends the uid to one endpoint and maps the parsed User_HideModel onto the boxes. A notice change
 * posts the new flag and reports the server's ret flag, while a privacy change posts the new level
 * and then reloads everything, so the boxes follow what the server stored.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import com.norlemex.infos.Results;
import com.norlemex.infos.User_HideModel;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PrivacySettingActivity extends BaseActivity implements
		View.OnClickListener {

	private String TAG = "PrivacySettingActivity";

	/**
	 * Message codes sent from worker threads to the handler; each code maps to one case in
	 * handleMessage.
	 */
	private final int MSG_SUCCESSFUL = 2;

	private final int MSG_FAILURE = 1;

	private final int NETWORK_ERROR = 3;

	private final int MSG_INIT = 4;

	private final int MSG_SET_SUCCESSFUL = 5;

	private CheckBox Message_notice;

	/**
	 * Bundle key under which the server's ret flag travels with MSG_SUCCESSFUL and
	 * MSG_SET_SUCCESSFUL messages.
	 */
	private final String KEY = "MSG_PrivacySettingActivity";

	/**
	 * User id sent as uid in every request; onCreate replaces this initial value with Utils.getUid
	 * before the first load.
	 */
	String id = "26";

	/**
	 * Written by the load worker thread just before it posts MSG_INIT, and read by the handler
	 * when that message runs.
	 */
	User_HideModel user_HideModel;

	/**
	 * Created when the activity is constructed and given no looper argument, so it binds to that
	 * thread's looper and runs these cases on the UI thread, where views may be touched.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESSFUL:
				Utils.ExitPrgress(PrivacySettingActivity.this);
				// Only setJIeshouNotice sends this code, and it always puts the flag under KEY, so
				// the flag is present here.
				Boolean isSucemss = (Boolean) msg.getData().get(KEY);
				if (isSucemss) {
					Utils.showMessage(PrivacySettingActivity.this,
							getResources().getString(R.string.l_xb55));
				} else {
					Utils.showMessage(PrivacySettingActivity.this,
							getResources().getString(R.string.l_xb113));
				}
				break;
			// MSG_FAILURE (no response body) and NETWORK_ERROR (a bad or unparsable result) end
			// the same way: the progress indicator is closed and the same network error text is
			// shown.
			case MSG_FAILURE:
				Utils.ExitPrgress(PrivacySettingActivity.this);
				try {
					Utils.showMessage(PrivacySettingActivity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {

				}
				break;
			case NETWORK_ERROR:
				Utils.ExitPrgress(PrivacySettingActivity.this);
				try {
					Utils.showMessage(PrivacySettingActivity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {

				}
				break;
			case MSG_INIT:
				Utils.ExitPrgress(PrivacySettingActivity.this);
				if (user_HideModel != null) {
					// An is_inform of "0" means off and any other non-empty value turns the box
					// on; an empty or null value leaves the box as it is.
					if (!StringUtil.isNullOrEmpty(user_HideModel.getIs_inform())) {
						if (user_HideModel.getIs_inform().equals("0")) {
							Message_notice.setChecked(false);
						} else {
							Message_notice.setChecked(true);
						}
					}
					// Only the privacy values "0", "1" and "2" move the boxes; any other value
					// keeps their current state.
					if (!StringUtil.isNullOrEmpty(user_HideModel.getPrivacy())) {

						if (user_HideModel.getPrivacy().equals("0")) {
							setPermissions(0);
						} else if (user_HideModel.getPrivacy().equals("1")) {
							setPermissions(1);
						} else if (user_HideModel.getPrivacy().equals("2")) {
							setPermissions(2);
						}
					}
				}
				break;
			// After a privacy change the stored settings are fetched again, so the boxes show what
			// the server saved rather than what was tapped.
			case MSG_SET_SUCCESSFUL:
				initUser_hide();
				break;

			}
		}
	};

	CheckBox box0;
	CheckBox box1;
	CheckBox box2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.privacy_setting);
		id = Utils.getUid(this);
		Message_notice = (CheckBox) findViewById(R.id.check_box_Message_notice);
		// The load starts before box0 to box2 are looked up below, but MSG_INIT can only be
		// handled after onCreate returns, because the handler runs on this same thread, so the
		// boxes are assigned by then.
		initUser_hide();
		findViewById(R.id.return_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.club_Notice).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The box is flipped locally first and the new state (1 on, 0 off) is then
						// posted; a failed request does not flip it back.
						if (Message_notice.isChecked()) {
							Message_notice.setChecked(false);
							setJIeshouNotice(0);
						} else if (!Message_notice.isChecked()) {
							Message_notice.setChecked(true);
							setJIeshouNotice(1);
						}
					}
				});
	
		findViewById(R.id.all_people).setOnClickListener(this);
		findViewById(R.id.friends).setOnClickListener(this);
		findViewById(R.id.only_myself).setOnClickListener(this);
		box0 = (CheckBox)findViewById(R.id.checkBox_all_friends);
		box1 = (CheckBox)findViewById(R.id.checkBox_friends);
		box2 = (CheckBox)findViewById(R.id.CheckBox_onlymyself);		
	}

	/**
	 * Fetches the user's settings. A null body gives MSG_FAILURE. A null result, a retmsg of
	 * "null" or a JSON parse error gives NETWORK_ERROR. Otherwise the model is stored and MSG_INIT
	 * follows.
	 */
	private void initUser_hide() {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", id);
				Results results;
				String t_content = Utils
						.sendRequest(
								map,
								"https://www.app-server.example/App/Index/user_hide");
				if (t_content != null) {
					results = Utils.checkResult_NNN(
							getApplicationContext(), t_content);
					if (results == null || results.getRetmsg().equals("null")) {
						handler.sendEmptyMessage(NETWORK_ERROR);
					} else {
						try {
							user_HideModel = JSONUtils
									.getEntityByJsonString(
											results.getRetmsg(),
											User_HideModel.class);
							System.out.println("yinsisheding"
									+ results.getRetmsg());
							handler.sendEmptyMessage(MSG_INIT);
						} catch (Exception e) {
							handler.sendEmptyMessage(NETWORK_ERROR);

						}
					}
				} else {
					handler.sendEmptyMessage(MSG_FAILURE);
				}
			}
		});
	}

	/**
	 * Posts the notice flag and sends results.isRet() to the handler in a MSG_SUCCESSFUL message,
	 * which uses it to pick the success or the failure text.
	 */
	public void setJIeshouNotice(final int notice) {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Results results;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", id);
				map.put("is_inform", notice);
				String t_content = Utils.sendRequest(map,
						"https://www.app-server.example/App/Index/set_club_pd");
				if (t_content != null) {
					results = Utils.checkResult_NNN(
							getApplicationContext(), t_content);
					if (results == null || results.getRetmsg().equals("null")) {
						handler.sendEmptyMessage(NETWORK_ERROR);
					} else {
						try {
							Message msg = new Message();
							msg.what = MSG_SUCCESSFUL;
							Bundle bun = new Bundle();
							bun.putBoolean(KEY, results.isRet());
							msg.setData(bun);
							handler.sendMessage(msg);
						} catch (Exception e) {

						}
					}
				} else {
					handler.sendEmptyMessage(MSG_FAILURE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Maps each row to a privacy code: all_people is 1, friends is 2 and only_myself is 0.
		// These are the codes that setPermissions turns into box0, box1 and box2.
		switch (v.getId()) {
		case R.id.all_people:
			setPermissions2(1);
			break;
		case R.id.friends:
			setPermissions2(2);
			break;
		case R.id.only_myself:
			setPermissions2(0);
			break;
		}
	}

	/**
	 * Sends the chosen code as the string "0", "1" or "2"; any other value leaves the privacy key
	 * out. No progress indicator is shown first; on success MSG_SET_SUCCESSFUL triggers the
	 * reload, which shows one.
	 */
	public void setKongjianPrivacy(final int privacy) {

		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Results results;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", id);
				if (privacy == 0) {
					map.put("privacy", "0");
				}
				if (privacy == 1) {
					map.put("privacy", "1");
				}
				if (privacy == 2) {
					map.put("privacy", "2");
				}

				String t_content = Utils
						.sendRequest(
								map,
								"https://www.app-server.example/App/Index/set_space_authority");
				if (t_content != null) {
					results = Utils.checkResult_NNN(
							getApplicationContext(), t_content);
					System.out.println("kongjian" + results);
					if (results == null || results.getRetmsg().equals("null")) {
						handler.sendEmptyMessage(NETWORK_ERROR);
					} else {
						try {
							Message msg = new Message();
							msg.what = MSG_SET_SUCCESSFUL;
							Bundle bun = new Bundle();
							bun.putBoolean(KEY, results.isRet());
							msg.setData(bun);
							handler.sendMessage(msg);

						} catch (Exception e) {

						}
					}
				} else {
					handler.sendEmptyMessage(MSG_FAILURE);
				}
			}
		});
	}
	/**
	 * Checks exactly one of the three boxes: 0 checks box2, 1 checks box0 and 2 checks box1. Other
	 * values change nothing.
	 */
	private void setPermissions(int num) {
		if(num ==0 ){
			box0.setChecked(false);
			box1.setChecked(false);
			box2.setChecked(true);
		}else if(num ==1 ){
			box0.setChecked(true);
			box1.setChecked(false);
			box2.setChecked(false);
		}else if(num ==2){
			box0.setChecked(false);
			box1.setChecked(true);
			box2.setChecked(false);
		}
		
	}
	/**
	 * Only sends the change; the boxes are updated later by the reload that follows success, not
	 * here.
	 */
	private void setPermissions2(int num) {
		setKongjianPrivacy(num);
	
		
	}
}

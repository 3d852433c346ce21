/*
 * Sends a friend request, with an optional message, to the user whose id arrives in the intent's
 * id extra. The send button shows progress and posts uid, fid and the trimmed message on the
 * shared thread pool. The worker stores the parsed reply in results and signals the handler, which
 * reports success or refusal and closes the screen. The image button just closes it.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norlemex.infos.Results;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @说明 邀请好友模块
 */
public class AddFriendValidationActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView addfriendvalidation_btn;
	private Button addfriendvalidation_index;
	private EditText addfriend_message_content;
	/**
	 * Null until init reads the id extra; it is sent as fid.
	 */
	private String friend_id = null;
	/**
	 * Written by the worker thread and read by the handler when code 2 arrives.
	 */
	private Results results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullScreen();
		setContentView(R.layout.addfriendvalidation_interface);
		init();
	}

	// 初始化
	private void init() {
		addfriendvalidation_btn = (ImageView) findViewById(R.id.addfriendvalidation_btn);
		addfriendvalidation_index = (Button) findViewById(R.id.addfriendvalidation_index);
		addfriend_message_content = (EditText) findViewById(R.id.addfriend_message_content);
		addfriendvalidation_btn.setOnClickListener(this);
		addfriendvalidation_index.setOnClickListener(this);
		// 获取Id值
		friend_id = getIntent().getStringExtra("id");
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 covers both no response and an unusable reply; the screen stays open so the
			// user can retry.
			case 1:
				Utils.ExitPrgress(AddFriendValidationActivity.this);
				Utils.showMessage(AddFriendValidationActivity.this,
						getResources().getString(R.string.l_net_error));
				break;
			case 2:
				Utils.ExitPrgress(AddFriendValidationActivity.this);
				try {
					// Code 2 is sent whenever a reply parsed; the ret flag only chooses which
					// message appears, and the screen closes either way.
					if (results.isRet()) {
						Utils.showMessage(AddFriendValidationActivity.this, ""
								+ getResources().getString(R.string.l_xb55));
						finish();
					} else {
						Utils.showMessage(AddFriendValidationActivity.this, ""
								+ getResources().getString(R.string.TheOperationyanzheng));
						finish();
					}
				} catch (Exception e) {
				}
				break;
			}
		};
	};

	// 邀请好友发送验证信息
	private void Send_Yanzheng() {
		// Progress is shown before the background work starts, and both handler codes close it.
		Utils.showPrgress(AddFriendValidationActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(AddFriendValidationActivity.this));
				map.put("fid", friend_id);
				map.put("content",addfriend_message_content.getText().toString().trim());
				String addfcontent = Utils.sendRequest(map,
						"https://www.app-server.example/App/Index/add_firend");
				if (addfcontent != null) {
					results = Utils.checkResult_NNN(
							getApplicationContext(), addfcontent);
					// Only a parsed reply whose retmsg is not the literal "null" counts as an
					// answer; anything else is reported as a network error.
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(1);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addfriendvalidation_btn:
			finish();
			break;
		case R.id.addfriendvalidation_index:
			Send_Yanzheng();
			break;
		}
	}

}

/*
 * Creates a chat friend group from a typed name, then lets the user pick members and moves them
 * into it. Save runs createGroup on the thread pool. Message 2 opens ChoiceCrewActivity with
 * request code 21, and its result leads to moveFriend, which uses the group id from results2.
 * Message 5 shows the server's text and closes the screen. Messages 1 and 3 report a null response
 * or a rejected result. results2 and results3 are written by the workers and read by the handler.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.norlemex.infos.Results;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AddAGroupActivity extends BaseActivity
{
	Intent	intent	= null;
	/**
	 * On success its retmsg holds the new group's id, which moveFriend later sends as groupId.
	 */
	private Results results2;
	private Results results3;
	private EditText add_group_name;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		goToTheTitle(); setContentView(R.layout.activity_add_agroup);
		add_group_name = (EditText) findViewById(R.id.add_group_name);
		findViewById(R.id.Save).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				String name = AddAGroupActivity.this.add_group_name.getText().toString().trim();
				// A name that is empty after trimming shows a prompt instead of sending a request.
				if (!StringUtil.isNullOrEmpty(name)) {
					createGroup(name);
				}
				else {
					Utils.showMessage(AddAGroupActivity.this, AddAGroupActivity.this.getResources().getString(R.string.l_xb17));
				}

			}

		});
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				AddAGroupActivity.this.finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 21 with result 21 and a non-empty "res" moves members. Any other request or
		// result code closes the screen, but a 21/21 result with empty res leaves it open.
		if (requestCode == 21 && resultCode == 21) {
			String result = data.getStringExtra("res");
			if (!StringUtil.isNullOrEmpty(result)) {
				// res is the picked friend ids, passed through unchanged as fid.
				moveFriend(results2.getRetmsg(), result);
			}
		}

		else {
			finish();
		}
	}

	private void createGroup(final String name)
	{
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			public void run()
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(AddAGroupActivity.this));
				map.put("name", name);
				String content = Utils.sendRequest(map, "https://www.clubsite.example/App/chat/createGroup");
				if (content != null) {
					results2 = Utils.checkResult_NNN(getApplicationContext(), content);
					// The check is against the literal text "null", not a null reference.
					if (results2 != null && !results2.getRetmsg().equals("null")) {
						handler.sendEmptyMessage(2);
					}
					else {
						handler.sendEmptyMessage(3);
					}
				}
				else {
					// A null response is treated as a network error (message 1).
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	private void moveFriend(final String groupid, final String fids)
	{
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			public void run()
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(AddAGroupActivity.this));
				map.put("fid", fids);
				map.put("groupId", groupid);
				String content = Utils.sendRequest(map, "https://www.clubsite.example/App/chat/moveFriend");
				if (content != null) {
					results3 = Utils.checkResult_NNN(getApplicationContext(), content);
					// Success here also requires isRet, so message 5 only ever carries a
					// successful result.
					if (results3 != null && !results3.getRetmsg().equals("null") && results3.isRet()) {
						handler.sendEmptyMessage(5);
					}
					else {
						handler.sendEmptyMessage(3);
					}
				}
				else {

					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	private Handler	handler	= new Handler() {
								@Override
								public void handleMessage(Message msg)
								{
									switch (msg.what) {
									case 1:
										Utils.ExitPrgress(AddAGroupActivity.this);
										Utils.showMessage(AddAGroupActivity.this, AddAGroupActivity.this.getResources().getString(R.string.l_net_error));
										break;
									case 2:
										Utils.ExitPrgress(AddAGroupActivity.this);
										// Message 2 arrives for any parsed result, so success is
										// decided here. On failure, a message appears only when
										// the server text equals the exact string compared below;
										// otherwise nothing is shown.
										if (results2.isRet()) {
											Intent intent = new Intent(AddAGroupActivity.this, ChoiceCrewActivity.class);
											startActivityForResult(intent, 21);
										}
										else {
											if (results2.getRetmsg().equals("该分组已存在，请重新命名！")) {
												Utils.showMessage(AddAGroupActivity.this, AddAGroupActivity.this.getResources().getString(R.string.wx_txt_118));
											}
										}
										break;
									case 3:
										Utils.ExitPrgress(AddAGroupActivity.this);
										Utils.showMessage(AddAGroupActivity.this, AddAGroupActivity.this.getResources().getString(R.string.l_xa10));
										break;
									case 5:
										Utils.ExitPrgress(AddAGroupActivity.this);
										// The server's own message is shown. Because message 5 is
										// only sent when isRet is true, this branch always closes
										// the screen.
										Utils.showMessage(AddAGroupActivity.this, results3.getRetmsg());
										if (results3.isRet()) {
											finish();
										}
										break;
									}
								}
							};

}

/*
 * Runs the settings screen for one chat friend, whose id comes in as the "fid" intent extra. It
 * loads the friend's profile, then the user's friend groups, and lets the user move the friend
 * between groups or into the blacklist, delete the friend, or open the chat history. Each server
 * call runs on MyThreadTool.fixedThreadPool and reports back through `handler` with a message
 * code: 1 for no response, 3 for a rejected or unparsable reply, and 2, 4, 5, 6 or 7 for success.
 * Calls happen in a fixed order: infoUser leads to case 2, which calls friendGroup, which leads to
 * case 4 filling the spinner. A move goes from moveFriend to case 5, then infoUser_Blacklist, then
 * case 7. The fields ids, infoUserModle, results* and w_b are written by worker threads or click
 * handlers and read by the handler on the main thread.
 */
package com.norlemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlemex.infos.Results;
import com.norlemex.infos.TypeId;
import com.norlemex.infos.infoUserModle;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.ViewHolder;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ChatSettingActivity extends BaseActivity implements View.OnClickListener {
	private Spinner activity_chat_setting_fenzhu;
	private Button activity_chat_setting_delete, return_btn;
	private ImageView activity_chat_setting_head;
	private TextView activity_chat_setting_name, activity_chat_setting_qianming;
	/**
	 * Each holds the last parsed reply of one request: results from infoUser, results2 from
	 * friendGroup, results3 from moveFriend, results4 from deleteFriend and results5 from
	 * infoUser_Blacklist.
	 */
	private Results results, results2, results3, results4, results5;
	/**
	 * Friend groups that back the spinner adapter; friendGroup replaces the whole list, and the
	 * adapter reads this field on each call.
	 */
	private List<TypeId> ids;
	private infoUserModle infoUserModle;
	private String fid;
	/**
	 * Marker "白" or "黑" set when a move starts; case 5 reads it to decide how to redraw the lock
	 * and group row, and any other value leaves them unchanged.
	 */
	private String w_b = "";
	private DisplayImageOptions options;
	private LinearLayout activity_chat_setting_see_historical_data;
	private LinearLayout fenzu_linear;
	private LinearLayout linear_fensuo;
	private ImageView message_lock;
	private AlbumAdapter_new adapter_new;


	private boolean judw_b = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_chat_setting);

		try {
			// Stays null if the extra is absent, and is then sent as-is as "fid" or "deleteId".
			fid = getIntent().getStringExtra("fid");
		} catch (Exception e) {
		}


		// Shows the stub drawable while loading, for an empty URI and on failure, caches in memory
		// and on disk, and rounds corners with radius 5.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
		ids = new ArrayList<TypeId>();
		activity_chat_setting_fenzhu = (Spinner) findViewById(R.id.activity_chat_setting_fenzhu);
		activity_chat_setting_delete = (Button) findViewById(R.id.activity_chat_setting_delete);
		message_lock = (ImageView) findViewById(R.id.message_lock);
		fenzu_linear = (LinearLayout) findViewById(R.id.fenzu_linear);
		linear_fensuo = (LinearLayout) findViewById(R.id.linear_fensuo);
		// Toggles between the blacklist group and the first regular group
		message_lock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A selected lock means the friend is in a regular group, as set in case 2.
				// Clicking it then moves the friend to the blacklist group; otherwise the friend
				// goes to the first loaded group, and only if groups were loaded. w_b is set after
				// the request starts, but case 5 runs later on the main thread, so it reads the
				// new value.
				if (!message_lock.isSelected()) {
					if (ids != null && ids.size() > 0) {
						moveFriend(ids.get(0).getId());
					}
					w_b="白";
				} else {
					moveFriend(infoUserModle.getBlacklist());
					w_b="黑";
				}
			}
		});

		activity_chat_setting_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Dialog dialog = new Dialog();
				dialog.CreateDialog(ChatSettingActivity.this, getResources().getString(R.string.DeleteFriends), getResources().getString(R.string.shanchuhaoyou));
				dialog.setOnDialogClistener(new Dialog.DialogClistener() {
					@Override
					public void ret() {

					}

					@Override
					public void ok() {
						deleteFriend();
					}
				});
			}
		});


		// The spinner also reports a selection after case 4 sets its adapter and selection, so
		// this also sends a move to the group already shown.
		activity_chat_setting_fenzhu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (ids == null || ids.isEmpty()) {
					return;
				}
				moveFriend(ids.get(arg2).getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});


		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		activity_chat_setting_head = (ImageView) findViewById(R.id.activity_chat_setting_head);
		activity_chat_setting_name = (TextView) findViewById(R.id.activity_chat_setting_name);
		activity_chat_setting_qianming = (TextView) findViewById(R.id.activity_chat_setting_qianming);
		activity_chat_setting_see_historical_data = (LinearLayout) findViewById(R.id.activity_chat_setting_see_historical_data);
		activity_chat_setting_see_historical_data.setOnClickListener(this);
		infoUser();
	}

	/**
	 * Shows progress and fetches the friend's profile. A parsed profile gives 2; a false ret, a
	 * "null" retmsg or a parse failure gives 3; no response gives 1.
	 */
	private void infoUser() {
		Utils.showPrgress(ChatSettingActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(ChatSettingActivity.this));
				map.put("fid", fid);
				String content = Utils.sendRequest(map, "https://www.social.example/App/chat/infoUser");
				if (content != null) {
					results = Utils.checkResult_NNN(getApplicationContext(), content);
					if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
						try {
							infoUserModle = JSONUtils.getEntityByJsonString(results.getRetmsg(), infoUserModle.class);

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
	 * Fetches the current blacklist group id with no progress dialog; case 7 saves the reply.
	 */
	private void infoUser_Blacklist() {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(ChatSettingActivity.this));
				String content = Utils.sendRequest(map, "https://www.social.example/App/chat/blacklist");
				if (content != null) {
					results5 = Utils.checkResult_NNN(getApplicationContext(), content);
					if (results5 != null && !results5.getRetmsg().equals("null") && results5.isRet()) {
						handler.sendEmptyMessage(7);
					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	private void deleteFriend() {
		Utils.showPrgress(ChatSettingActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(ChatSettingActivity.this));
				// The server takes the friend's id here under "deleteId", not "fid".
				map.put("deleteId", fid);
				String content = Utils.sendRequest(map, "https://www.social.example/App/chat/deleteFriend");
				if (content != null) {
					results4 = Utils.checkResult_NNN(getApplicationContext(), content);
					if (results4 != null && !results4.getRetmsg().equals("null") && results4.isRet()) {
						handler.sendEmptyMessage(6);
					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}


	private void friendGroup() {
		Utils.showPrgress(ChatSettingActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread; ids is then replaced by the parsed list on success,
				// and stays empty on failure.
				ids.clear();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(ChatSettingActivity.this));
				String content = Utils.sendRequest(map, "https://www.social.example/App/chat/friendGroup");
				if (content != null) {
					results2 = Utils.checkResult_NNN(getApplicationContext(), content);
					if (results2 != null && !results2.getRetmsg().equals("null") && results2.isRet()) {
						try {
							ids = JSONUtils.getListByJsonString(results2.getRetmsg(), TypeId.class);

							handler.sendEmptyMessage(4);
						} catch (JSONException e) {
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
	 * Asks the server to put friend fid into group groupid. Success gives 5, which shows the
	 * server message and redraws the lock from w_b.
	 */
	private void moveFriend(final String groupid) {
		Utils.showPrgress(ChatSettingActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(ChatSettingActivity.this));
				map.put("fid", fid);
				map.put("groupId", groupid);
				String content = Utils.sendRequest(map, "https://www.social.example/App/chat/moveFriend");
				if (content != null) {
					results3 = Utils.checkResult_NNN(getApplicationContext(), content);
					if (results3 != null && !results3.getRetmsg().equals("null") && results3.isRet()) {
						handler.sendEmptyMessage(5);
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
	 * Runs on the main thread, so every view change and toast for the worker results happens here.
	 * Each branch dismisses the progress dialog that its request opened.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					try {
						Utils.ExitPrgress(ChatSettingActivity.this);
						Utils.showMessage(ChatSettingActivity.this, getResources().getString(R.string.l_net_error));
					} catch (Exception e) {
					}
					break;
				case 2:
					try {
						Utils.ExitPrgress(ChatSettingActivity.this);
						String head_uri = "http://photo.social.example" + infoUserModle.getHead() + "!appPhoto4img";
						ImageLoader.getInstance().displayImage(head_uri, activity_chat_setting_head, options);
						activity_chat_setting_name.setText(infoUserModle.getNickName());
						activity_chat_setting_qianming.setText(infoUserModle.getMotto());
						// A friend whose type id differs from the blacklist id sits in a regular
						// group: the lock is selected and the group row is shown. Otherwise the
						// row is hidden.
						if (!infoUserModle.getTypeid().equals(infoUserModle.getBlacklist())) {
							message_lock.setSelected(true);
							w_b = "白";
							fenzu_linear.setVisibility(View.VISIBLE);
							linear_fensuo.setBackgroundResource(R.drawable.layer_list_selector_layer_top);
						} else {
							w_b = "黑";
							message_lock.setSelected(false);
							fenzu_linear.setVisibility(View.GONE);
							linear_fensuo.setBackgroundResource(R.drawable.shape_layout_bg_can_click);
						}
						// Groups load only after the profile, because case 4 matches them against
						// infoUserModle.getTypeid().
						friendGroup();

					} catch (Exception e) {
						Utils.showMessage(ChatSettingActivity.this, getResources().getString(R.string.l_xa10));
					}
					break;
				case 3:
					Utils.ExitPrgress(ChatSettingActivity.this);
					Utils.showMessage(ChatSettingActivity.this, getResources().getString(R.string.l_xa10));
					break;
				case 4:
					Utils.ExitPrgress(ChatSettingActivity.this);
					// A new adapter is built each time, reading the current ids list.
					adapter_new = new AlbumAdapter_new(ChatSettingActivity.this);
					activity_chat_setting_fenzhu.setAdapter(adapter_new);

					if(ids.size()>0) {
						// Selects the group whose id equals the friend's type id. If several
						// match, the last one wins; if none match, for example when the friend is
						// blacklisted, the spinner keeps its default position.
						for (int i = 0; i < ids.size(); i++) {
							if (ids.get(i).getId().equals(infoUserModle.getTypeid())) {
								activity_chat_setting_fenzhu.setSelection(i);
							}
						}
					}
					break;
				case 5:
					Utils.ExitPrgress(ChatSettingActivity.this);
					// The server's retmsg text is shown to the user as the result message.
					Utils.showMessage(ChatSettingActivity.this, results3.getRetmsg());
					if (w_b.equals("黑")) {
						message_lock.setSelected(false);
						fenzu_linear.setVisibility(View.GONE);
						linear_fensuo.setBackgroundResource(R.drawable.shape_layout_bg_can_click);
					} else if (w_b.equals("白")) {
						message_lock.setSelected(true);
						fenzu_linear.setVisibility(View.VISIBLE);
						linear_fensuo.setBackgroundResource(R.drawable.layer_list_selector_layer_top);
					}
					// Moving a friend can change the blacklist, so the blacklist id is fetched
					// again and stored in case 7.
					infoUser_Blacklist();
					break;
				case 6:
					Utils.ExitPrgress(ChatSettingActivity.this);
					Utils.showMessage(ChatSettingActivity.this, results4.getRetmsg());
					// Code 4 goes to the chat screen's handler, if one is registered, before this
					// screen closes.
					if (Constants.Close_Chat_handler != null) {
						Constants.Close_Chat_handler.sendEmptyMessage(4);
					}
					finish();
					break;
				case 7:
					Utils.ExitPrgress(ChatSettingActivity.this);
					MySharePreferences myShare = new MySharePreferences(ChatSettingActivity.this, "user");
					// Saved in the "user" preferences under "black_list_id" for other screens to
					// read.
					myShare.put("black_list_id", results5.getRetmsg());

					break;
			}
		}
	};


	/**
	 * Flips the selected state of the given view; Java is case-sensitive, so this is a separate
	 * method from the listener's onClick.
	 */
	public void OnClick(View v) {
		if (v.isSelected()) {
			v.setSelected(false);
		} else {
			v.setSelected(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the two views registered with `this`: the back button and the chat-history row.
		switch (v.getId()) {
			case R.id.return_btn:
				finish();
				break;
			case R.id.activity_chat_setting_see_historical_data:
				Intent intent = new Intent(ChatSettingActivity.this, Chat_history_Activity.class);
				// Passes the same friend id on to the history screen.
				intent.putExtra("fid", fid);
				startActivity(intent);
				break;

			default:
				break;
		}
	}


	//spinner
	private class AlbumAdapter_new extends BaseAdapter {
		private Context context;

		public AlbumAdapter_new(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reads the field live, so the count follows whichever list ids currently points to.
			return ids.size();
		}

		@Override
		public Object getItem(int arg0) {
			return ids.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The position doubles as the item id.
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// Reuses a recycled row when there is one; otherwise ViewHolder.buildView inflates
			// spinner_item_main, and the following getTag cast expects the ViewHolder stored on
			// that row.
			if (null == arg1) {
				arg1 = ViewHolder.buildView(context, R.layout.spinner_item_main, arg2);
			}
			ViewHolder holder = (ViewHolder) arg1.getTag();
			TextView name = ((TextView) holder.getViewById(R.id.spinner_item_name));
			// Shows the group's type text, in black, for both the closed spinner and its
			// drop-down.
			name.setText(ids.get(arg0).getType());
			name.setTextColor(getResources().getColor(com.libjph.R.color.black));
			return arg1;
		}
	}
}

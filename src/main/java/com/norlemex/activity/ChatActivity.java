/*
 * Runs a one-to-one chat screen: it loads earlier messages from an HTTP endpoint page by page,
 * shows them together with single messages posted in from outside, and sends text, emoji codes,
 * addresses, recorded voice clips and picked images through the shared
 * Send_Geshi_Tool.socketThread. Background work (history requests, the profile request, the voice
 * upload callback and a two-minute ticker) reports back by posting numbered messages to the
 * main-thread handler, which updates the list and drives the socket. onStart publishes that
 * handler and the partner id in Constants, and onDestroy withdraws them only while they still
 * refer to this instance. chat_Message_Models is the one list Chat_List_Adapter draws from:
 * history pages are put at its front and single messages at its end.
 */
package com.norlemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.infos.Chat_History_Message_Model;
import com.norlemex.infos.Chat_Message_Model;
import com.norlemex.infos.Results;
import com.norlemex.infos.SinaSource;
import com.norlemex.infos.SinaSourceModel;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.EditTextTools;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.IOUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.RegexUtils;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.SoundMeter;
import com.norlemex.mytools.SoundUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.XUtils;
import com.norlemex.socket.Send_Geshi_Tool;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.MyGridView_ShowAll;
import com.view.my_view.XListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class ChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		XListView.IXListViewListener {
	private static final String TAG = "ChatActivity";

	private EditText chat;
	private LinearLayout chat_group;
	private Button chat_back, chat_setting;
	private ImageView voicebtn;
	private XListView chat_message_list;
	/**
	 * Partner data taken from the launching Intent; id is the peer id passed to every send, to the
	 * history request and to the pending-message filters.
	 */
	private String id, name, head; // 聊天名称 头像 id
	/**
	 * Logged-in user; zhuhe compares each history sender against uid to mark the user's own rows.
	 */
	private String uid, u_head; // login id
	private Chat_List_Adapter list_Adapter;
	/**
	 * Replaced on each history request with the page just parsed; rows are drawn from
	 * chat_Message_Models, not from this list.
	 */
	private List<Chat_History_Message_Model> message_Models;
	/**
	 * Backing list of Chat_List_Adapter; handler cases 2, 3 and 8 change it on the main thread and
	 * then call notifyDataSetChanged.
	 */
	private List<Chat_Message_Model> chat_Message_Models;
	private Chat_Message_Model message_Model;
	List<View> gridViewList;
	List<SinaSourceModel> listInfo;
	private ImageButton smile_btn;
	private ImageButton chat_add_btn;
	/**
	 * Flipped by BottomBtnVisible; true while the extra bottom panel is shown.
	 */
	private boolean chat_add_btn_isOpen = false;
	Context context = this;
	private UserInfoModel userInfoModel;
	ViewPager viewPager;
	SinaSource sina = new SinaSource();
	/**
	 * History page number sent to the server; distinct from the lower-case page field, which
	 * counts emoji pages.
	 */
	private int Page = 0;
	/**
	 * Kept current by the global layout listener in init and read by the voice button to decide
	 * whether to call EditTextTools first.
	 */
	private boolean KeyBoardIsOpen = false;
	/**
	 * Length in whole seconds of the last recording, set in UpSound and sent with the uploaded
	 * voice path.
	 */
	private int miaoshu;// 秒数变量
	private Results results;
	/**
	 * Read by the runnable posted on ACTION_DOWN; while it is false the recording hint replaces
	 * the loading hint.
	 */
	private boolean isShosrt = false;// 查看语音时间。用来判断语音输入是否太短
	private LinearLayout anzhu_tishi, bottom_view;
	private DisplayImageOptions options;
	private boolean isTime = false;
	public Timer timerone = new Timer();
	/**
	 * Runs ThreadShow; onDestroy interrupts it, which ends its sleep loop.
	 */
	private Thread showThread;
	/**
	 * Image sends are posted here rather than on handler, so onDestroy's clearing of handler does
	 * not cancel them.
	 */
	private Handler imgHandler = new Handler();

	/**
	 * Created during activity construction, so it runs on the main thread. Codes: 1 and 7 network
	 * or server failure, 2 and 3 a single message, 4 finish, 5 uploaded voice path, 6 progress
	 * value, 8 a history page, 9 log in and send the typed text, 20 log in only, 30 timer tick,
	 * 2000 uploaded image paths.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Cases 1 and 7 differ only in the toast text; both close the progress bar and end the
			// list's pull animations so the user can pull again.
			case 1:
				try {
					Utils.ExitProgress_hen(ChatActivity.this);
					Utils.showMessage(ChatActivity.this, getResources().getString(R.string.l_net_error));
					chat_message_list.stopRefresh();
					chat_message_list.stopLoadMore();
					chat_message_list.setRefreshTime("" + getResources().getString(R.string.ganggang));
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					// The bundle key is "me" here and "you" in case 3; both append the model and
					// scroll to the newest row.
					message_Model = (Chat_Message_Model) msg.getData().getSerializable("me");
					chat_Message_Models.add(message_Model);
					list_Adapter.notifyDataSetChanged();
					chat_message_list.setSelection(chat_Message_Models.size() - 1);
				} catch (Exception e) {
				}
				break;
			case 3:
				try {
					message_Model = (Chat_Message_Model) msg.getData().getSerializable("you");
					chat_Message_Models.add(message_Model);
					list_Adapter.notifyDataSetChanged();
					chat_message_list.setSelection(chat_Message_Models.size() - 1);
				} catch (Exception e) {
				}
				break;
			case 4:
				try {
					finish();
				} catch (Exception e) {
				}
				break;
			case 5:
				try {
					Utils.ExitProgress_hen(ChatActivity.this);
					// The upload reply path and the length go out as one text, "path,seconds": a
					// path P and 7 seconds give "P,7", which getView later splits on the comma
					// into the clip to play and the length shown.
					String path = msg.getData().getString("msg");
					int miaoshu = msg.getData().getInt("miaoshu", 0);
					if (path != null) {
						if (Send_Geshi_Tool.socketThread != null) {
							Send_Geshi_Tool.socketThread.Send(Send_Geshi_Tool.fenzhuang_Send(Utils.getUid(ChatActivity.this),
									Utils.getu_Name(ChatActivity.this), id, name, path + "," + miaoshu + ""));
							chat.setText("");
						} else {
							Send_Geshi_Tool.startSocket(mhandler, mhandlerSend, error_handler, ChatActivity.this);
							handler.sendEmptyMessageDelayed(20, 1000);
						}
					}
				} catch (Exception e) {
				}
				break;
			case 6:
				try {
					// Progress value posted by uploader code that received this handler.
					int content = msg.getData().getInt("msg");
					Utils.setProgress_hen(content);
				} catch (Exception e) {
				}
				break;
			case 7:
				try {
					Utils.ExitProgress_hen(ChatActivity.this);
					Utils.showMessage(ChatActivity.this, getResources().getString(R.string.l_xa10));
					chat_message_list.stopRefresh();
					chat_message_list.stopLoadMore();
					chat_message_list.setRefreshTime("" + getResources().getString(R.string.ganggang));
				} catch (Exception e) {
				}
				break;
			case 8:
				try {
					Utils.ExitProgress_hen(ChatActivity.this);
					chat_message_list.stopRefresh();
					chat_message_list.stopLoadMore();
					chat_message_list.setRefreshTime("" + getResources().getString(R.string.ganggang));
					// msg.obj is the page parsed in Chat_lists; zhuhe reverses it and addAll(0, …)
					// puts it above the rows already shown, then the list jumps to the last row.
					chat_Message_Models.addAll(0, zhuhe((List<Chat_History_Message_Model>) msg.obj));
					list_Adapter.notifyDataSetChanged();
					chat_message_list.setSelection(chat_Message_Models.size() - 1);
				} catch (Exception e) {
				}
				break;
			case 9:
				// Logs in on the existing socket before sending, then clears the field; with no
				// socket the typed text stays in the field.
				if (Send_Geshi_Tool.socketThread != null) {
					Send_Geshi_Tool.socketThread.Send(Send_Geshi_Tool.fengzhuang_Login(Utils.getUid(ChatActivity.this),
							Utils.getPwd(ChatActivity.this)));
					Send_Geshi_Tool.socketThread.Send(Send_Geshi_Tool.fenzhuang_Send(Utils.getUid(ChatActivity.this),
							Utils.getu_Name(ChatActivity.this), id, name, chat.getText().toString().trim()));
					chat.setText("");
				} else {
					Send_Geshi_Tool.startSocket(mhandler, mhandlerSend, error_handler, ChatActivity.this);
					handler.sendEmptyMessageDelayed(20, 1000);
				}
				break;
			case 20:// 有sokcet没创建或销毁
				// Sent one second after startSocket so the new socket has time to come up before
				// the login packet.
				if (Send_Geshi_Tool.socketThread != null) {
					Send_Geshi_Tool.socketThread.Send(Send_Geshi_Tool.fengzhuang_Login(Utils.getUid(ChatActivity.this),
							Utils.getPwd(ChatActivity.this)));
				}
				break;
			case 30:
				// Posted every two minutes by ThreadShow; getView also sets this flag.
				isTime = true;
				break;
			case 2000:
				// The bundle's "path" holds comma-separated image paths, which fenge turns into
				// one img tag each.
				Utils.ExitPrgress(ChatActivity.this);
				Utils.ExitProgress_hen(ChatActivity.this);
				Utils.showMessage(ChatActivity.this, getResources().getString(R.string.l_xb18));
				String temp_path = msg.getData().getString("path");

				System.out.println("temp_path" + temp_path);
				htmp_list = new ArrayList<>();
				htmp_list.addAll(fenge(temp_path));
				System.out.println("htmp_list" + htmp_list.get(0));
				// Each image tag goes out as its own message, 500 ms apart, posted through
				// imgHandler, which onDestroy leaves running. If the socket is missing, sending
				// stops there and later tags are not sent in this pass.
				sendImgs(htmp_list, 0);
				break;
			default:
				break;
			}
		};
	};
	ArrayList<String> htmp_list;

	/**
	 * Splits ds on commas and wraps each piece in an img tag with the photo host prefix and a
	 * 140px width cap; "/a.jpg,/b.jpg" gives two tags in the same order.
	 */
	private ArrayList<String> fenge(String ds) {
		String dg[] = ds.split(",");
		ArrayList<String> list2 = new ArrayList<String>();
		if (dg != null) {
			for (int i = 0; i < dg.length; i++) {
				list2.add("<img style='max-width:140px;' src='http://photo.chatapp.example" + dg[i] + "' />");
			}
			return list2;
		} else {
			return list2;
		}
	}

	/**
	 * Sends list[i] 500 ms after the call and then schedules i + 1, so three tags go out at about
	 * 500, 1000 and 1500 ms. The chain stops at the end of the list or at the first run that finds
	 * no socket.
	 */
	private void sendImgs(final ArrayList<String> list, final int i) {
		if (i >= list.size()) {
			return;
		}
		imgHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Send_Geshi_Tool.socketThread != null) {
					Send_Geshi_Tool.socketThread.Send(Send_Geshi_Tool.fenzhuang_Send(Utils.getUid(ChatActivity.this),
							Utils.getu_Name(ChatActivity.this), id, name, list.get(i)));
					// Cleared on each send, so text typed between image sends is lost.
					chat.setText("");
					sendImgs(list, i + 1);
				} else {
					Send_Geshi_Tool.startSocket(mhandler, mhandlerSend, error_handler, ChatActivity.this);
					handler.sendEmptyMessageDelayed(20, 1000);
				}
			}
		}, 500);
	}

	/**
	 * init must run after setContentView because it looks up the layout's views; the two threads
	 * are started last, once handler and the views exist.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.chat);
		htmp_list = new ArrayList<>();
		calendar = Calendar.getInstance();
		init();
		ThreadShow th = new ThreadShow();
		showThread = new Thread(th);
		showThread.start();

		// 启动线程
		Thread t = new Thread(new RefreshDataThread());
		// RefreshDataThread fetches the user's profile off the main thread and fills userInfoModel
		// when it succeeds.
		t.start();

	}

	@Override
	protected void onStart() {
		super.onStart();
		Constants.temp_socket_id = id;
		Constants.Chat_handler = handler;
		Constants.Close_Chat_handler = handler;
	}

	/**
	 * Copies, in their stored order, the entries in the shared Send_Geshi_Tool list whose
	 * getNew_mess_uid equals id into this chat's list; the shared entries stay until
	 * Remove_New_Mess.
	 */
	private void ChuLi_New_Mess(String id) {
		for (int i = 0; i < Send_Geshi_Tool.chat_Message_Models.size(); i++) {// 新信息悬停
			if (Send_Geshi_Tool.chat_Message_Models.get(i).getNew_mess_uid().equals(id)) {
				chat_Message_Models.add(Send_Geshi_Tool.chat_Message_Models.get(i));
			}
		}
	}

	/**
	 * Called from the back button, the Back key and onDestroy, so pending entries for this partner
	 * are dropped whichever way the screen closes.
	 */
	private void Remove_New_Mess(String id) {
		// 倒序遍历，删除元素后不会跳过下一条
		for (int i = Send_Geshi_Tool.chat_Message_Models.size() - 1; i >= 0; i--) {// 新信息悬停
			if (Send_Geshi_Tool.chat_Message_Models.get(i).getNew_mess_uid().equals(id)) {
				Send_Geshi_Tool.chat_Message_Models.remove(i);
			}
		}
	}

	// 数据合并
	private List<Chat_Message_Model> zhuhe(List<Chat_History_Message_Model> messaged) {
		// Walks the page from last to first, so the result is the page reversed: [c, b, a] becomes
		// [a, b, c].
		List<Chat_Message_Model> list = new ArrayList<Chat_Message_Model>();
		for (int i = messaged.size() - 1; i >= 0; i--) {
			Chat_Message_Model mes = new Chat_Message_Model();
			// Sender uid becomes "1" with the user's head, the partner id becomes "2", and any
			// other sender "0" with the partner's head; getView draws a "0" row only when its
			// new_mess_uid equals id.
			if (messaged.get(i).getId().equals(uid)) {
				mes.setMe_or_you("1");
				mes.setChat_img(u_head);
			} else if (messaged.get(i).getId().equals(id)) {
				mes.setMe_or_you("2");
				mes.setChat_img(head);
			} else {
				mes.setMe_or_you("0");
				mes.setChat_img(head);
			}
			mes.setChat_message(messaged.get(i).getMsg());
			mes.setChat_name(messaged.get(i).getNickName());
			mes.setChat_time(messaged.get(i).getTime());
			list.add(mes);
		}
		return list;
	}

	// 初始化加载方法

	private void init() {
		mSensor = new SoundMeter();
		try {
			// Each extra may be absent and then stays null; name is shown as the title just below.
			id = getIntent().getStringExtra("id");
			name = getIntent().getStringExtra("name");
			head = getIntent().getStringExtra("head");
			uid = Utils.getUid(this);
			u_head=Utils.getu_Head(this);
		} catch (Exception e) {
		}
		viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
		chat_liaotian_name = (TextView) findViewById(R.id.chat_liaotian_name);
		chat_liaotian_name.setText(name);
		chat_back = (Button) findViewById(R.id.chat_back);
		chat_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Send_Geshi_Tool.socketThread != null) {
					Send_Geshi_Tool.socketThread.Send(Send_Geshi_Tool.fengzhuang_Send_yihuifu(id,Utils.getUid(ChatActivity.this)));
				}
				Remove_New_Mess(id);
				finish();

			}
		});
		message_Models = new ArrayList<>();
		chat_Message_Models = new ArrayList<>();
		anzhu_tishi = (LinearLayout) findViewById(R.id.anzhu_tishi);
		chat_group = (LinearLayout) findViewById(R.id.chat_group);
		chat_group.setOnTouchListener(this);
		chat_group.setSelected(true);
		chat_add_btn = (ImageButton) findViewById(R.id.chat_add_btn);
		bottom_view = (LinearLayout) findViewById(R.id.bottom_shitu);
		chat_add_btn.setOnClickListener(this);
		chat_setting = (Button) findViewById(R.id.chat_setting);
		chat_setting.setOnClickListener(this);
		smile_btn = (ImageButton) findViewById(R.id.smile_btn);
		smile_btn.setOnClickListener(this);

		voicebtn = (ImageView) findViewById(R.id.voice);
		voicebtn.setOnClickListener(this);

		SendButton = (FrameLayout) findViewById(R.id.Send);
		SendButton.setOnClickListener(this);
		chat_message_list = (XListView) findViewById(R.id.chat_message_list);
		chat_message_list.setXListViewListener(this);
		// Only pull-down is enabled: pulling down calls onRefresh, which asks for the next page of
		// older messages.
		chat_message_list.setPullLoadEnable(false);
		chat_message_list.setPullRefreshEnable(true);
		list_Adapter = new Chat_List_Adapter(this);
		chat_message_list.setAdapter(list_Adapter);
		chat_message_list.startLoadMore();
		// 判断键盘是否打开

		chat = (EditText) findViewById(R.id.chat);
		findViewById(R.id.ll_tupian).setOnClickListener(this);
		findViewById(R.id.ll_address).setOnClickListener(this);
		final View activityRootView = findViewById(R.id.root_layout);
		// Swaps the Send button and the voice button by content: any non-blank text shows Send,
		// and blank or whitespace-only text shows the voice button.
		chat.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!"".equals(s.toString().trim())) {
					SendButton.setVisibility(View.VISIBLE);
					voicebtn.setVisibility(View.GONE);
				} else if ("".equals(s.toString().trim())) {
					SendButton.setVisibility(View.GONE);
					voicebtn.setVisibility(View.VISIBLE);
				}
			}
		});
		// Uses the gap between the window root height and this layout's height to guess the soft
		// keyboard: a 1920 px window and a 1100 px layout give 820, above the 200 threshold, so
		// the keyboard counts as open.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private int preHeight = 0;

			@Override
			public void onGlobalLayout() {
				int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
				// preHeight skips the update while the gap is unchanged, since this listener fires
				// on every layout pass.
				if (preHeight != heightDiff) {
					preHeight = heightDiff;
					if (heightDiff > 200) // 如果高度差超过200像素，就很有可能是有软键盘...
					{
						KeyBoardIsOpen = true;
					} else {
						KeyBoardIsOpen = false;
					}
				}
			}
		});
		// 定时认为收到消息，告诉服务器已回复
		Timer_dingshi(Utils.getUid(this), id);
	}

	/**
	 * One-shot task on a java.util.Timer thread, run 1.5 s after init. The call passes (user id,
	 * partner id), so the packet is built with the partner id first, the same order the back
	 * button uses; the timer is then cancelled so its thread ends.
	 */
	private void Timer_dingshi(final String id, final String toid) {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (Send_Geshi_Tool.socketThread != null) {
					Send_Geshi_Tool.socketThread.Send(Send_Geshi_Tool.fengzhuang_Send_yihuifu(toid,id));

				}

				ChatActivity.this.timer.cancel();
			}
		}, 1500);
	}

	/**
	 * The Constants slots are cleared only while they still hold this handler, so a chat screen
	 * that registered later keeps its own.
	 */
	protected void onDestroy() {
		super.onDestroy();
		Remove_New_Mess(id);
		Constants.temp_socket_id = null;
		if (Constants.Chat_handler == handler) {
			Constants.Chat_handler = null;
		}
		if (Constants.Close_Chat_handler == handler) {
			Constants.Close_Chat_handler = null;
		}
		// Also drops runnables posted on handler, such as the volume poll and the recording hint,
		// so none run after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		showThread.interrupt();
	}

	/**
	 * Request codes for the location and picture screens, matched again in onActivityResult.
	 */
	private static final int C_DINGWEI = 1;
	private static final int C_TUPIAN = 5;

	/**
	 * Each call flips chat_add_btn_isOpen and sets the panel's visibility and the button icon to
	 * match.
	 */
	private void BottomBtnVisible() {
		if (chat_add_btn_isOpen == false) {
			chat_add_btn_isOpen = true;
			bottom_view.setVisibility(View.VISIBLE);
			chat_add_btn.setBackgroundResource(R.drawable.add);
		} else if (chat_add_btn_isOpen == true) {
			chat_add_btn_isOpen = false;
			bottom_view.setVisibility(View.GONE);
			chat_add_btn.setBackgroundResource(R.drawable.add_no);
		}
	}

	/**
	 * 弹出表情工具栏
	 */
	private void biaoqing() {
		// Builds the emoji pager: 21 icons per page in 7 columns, so 3 rows a page. Each call
		// rebuilds listInfo, gridViewList and a new adapter.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
		viewPager.setVisibility(View.VISIBLE);
		smile_btn.setVisibility(View.VISIBLE);
		SendButton.setVisibility(View.VISIBLE);
		voicebtn.setVisibility(View.GONE);
		chat.setVisibility(View.VISIBLE);
		anzhu_tishi.setVisibility(View.GONE);
		listInfo = new ArrayList<>();
		gridViewList = new ArrayList<>();
		listInfo = sina.getSinaSource();
		System.out.println("listInfo" + listInfo.size());
		int size = listInfo.size();
		if (size != 0) {
			// Page count is size / 21 rounded up: 100 emoji give len 4 with 16 left over, so page
			// is 5; with no emoji the pager gets no adapter.
			int len = size / 21;
			if (size % 21 == 0) {
				page = len;
			} else {
				page = len + 1;
			}
			System.out.println("page" + page);
			// MyPagerAdapter's constructor reads page and gridViewList, so both must be set before
			// this line.
			viewPager.setAdapter(new MyPagerAdapter());
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int pages) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int page) {
				}
			});
		}
	}

	// 按钮点击监听事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_setting:
			Intent intent = new Intent(this, ChatSettingActivity.class);
			intent.putExtra("fid", id);
			startActivity(intent);
			break;
		case R.id.smile_btn:
			biaoqing();
			break;
		case R.id.chat_add_btn:
			BottomBtnVisible();
			break;
		case R.id.voice:
			// Selected means voice mode; a click while selected returns to text input and shows
			// the text field and the emoji button again.
			if (voicebtn.isSelected()) {// 打开软键盘，关闭按语音
				// 弹出软键盘
				smile_btn.setVisibility(View.VISIBLE);
				voicebtn.setSelected(false);
				chat.setVisibility(View.VISIBLE);
				anzhu_tishi.setVisibility(View.GONE);
				EditTextTools.CloseOrConsultingEvaluation(chat);

			} else if (!voicebtn.isSelected()) {// 关闭软键盘，按语音
				// 关闭软键盘
				if (KeyBoardIsOpen) {
					EditTextTools.CloseOrConsultingEvaluation(chat);
				}
				smile_btn.setVisibility(View.GONE);
				smile_btn.setSelected(false);
				anzhu_tishi.setVisibility(View.VISIBLE);
				chat.setVisibility(View.GONE);
				voicebtn.setSelected(true);
			}
			break;

		case R.id.Send:
			if (Send_Geshi_Tool.socketThread != null) {
				// The limit counts trimmed characters: 201 shows the tip and keeps the text, 200
				// is sent.
				if (chat.getText().toString().trim().length() > 200) {
					String tip = String.format(getResources().getString(R.string.wx2_23), "200");
					Utils.showMessage(this, "" + tip);
				} else {
					// The nickname comes from the fetched profile once RefreshDataThread has
					// filled it, and from Utils.getu_Name before that.
					Send_Geshi_Tool.socketThread.Send(Send_Geshi_Tool.fenzhuang_Send(Utils.getUid(this),
							(userInfoModel != null ? userInfoModel.getNickName() : Utils.getu_Name(this)), id, name, chat.getText().toString().trim()));
					chat.setText("");
				}
			} else {
				// With no socket nothing is sent on this click; the text stays in the field so the
				// user can press Send again once message 20 has logged in.
				Send_Geshi_Tool.startSocket(mhandler, mhandlerSend, error_handler, this);
				handler.sendEmptyMessageDelayed(20, 1000);
			}
			break;
		case R.id.ll_tupian:// 图片
			Intent intent3 = new Intent(this, SendSelectPicts_Activity.class);
			intent3.putExtra("panduan", "no_set");
			intent3.putExtra("no_edit", true);
			startActivityForResult(intent3, C_TUPIAN);
			break;
		case R.id.ll_address:// 定位
			Intent intent2 = new Intent(this, PunchCardActivity.class);
			startActivityForResult(intent2, C_DINGWEI);
			break;

		default:
			break;
		}
	}

	// 系统按键监听
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After sending the reply notice and finishing, the key is still passed to
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回
			if (Send_Geshi_Tool.socketThread != null) {
				Send_Geshi_Tool.socketThread.Send(Send_Geshi_Tool.fengzhuang_Send_yihuifu(id,Utils.getUid(this)));
			}
			Remove_New_Mess(id);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 获取Activity返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 13 is not started in this class; the returned text is inserted at the
		// cursor.
		if (requestCode == 13 && resultCode == ACTIVITY_BIAOQING && data != null) {// 表情界面跳转回来
			String content = data.getStringExtra("result");
			int index = chat.getSelectionStart();
			Editable edit = chat.getEditableText();
			edit.insert(index, content);
		}
		// Result code 2 from the location screen carries the address in "result", which goes out
		// as a plain text message.
		if (requestCode == C_DINGWEI && resultCode == 2 && data != null) {// 打卡跳转回来
			String address = data.getStringExtra("result");
			data.getStringExtra("Longitude");
			data.getStringExtra("Latitude");
			if (address != null) {
				if (Send_Geshi_Tool.socketThread != null) {
					Send_Geshi_Tool.socketThread.Send(
							Send_Geshi_Tool.fenzhuang_Send(Utils.getUid(this), Utils.getu_Name(this), id, name,address));
					chat.setText("");
				} else {
					Send_Geshi_Tool.startSocket(mhandler, mhandlerSend, error_handler, this);
					handler.sendEmptyMessageDelayed(20, 1000);
				}
			}
		}
		// Result code 5 carries comma-separated image paths in "result" and follows the same path
		// as handler case 2000.
		if (requestCode == C_TUPIAN && resultCode == 5) {// 得到相册图片路径,单选
			data.getStringArrayListExtra("files");
			Utils.ExitPrgress(ChatActivity.this);
			Utils.ExitProgress_hen(ChatActivity.this);
			Utils.showMessage(ChatActivity.this, getResources().getString(R.string.l_xb18));
			String temp_path = data.getStringExtra("result");
			htmp_list = new ArrayList<>();
			htmp_list.addAll(fenge(temp_path));
			sendImgs(htmp_list, 0);
		}

		// Result code 6 carries local files, passed with handler to XUtils for upload; handler's
		// case 2000 takes a comma-separated "path" bundle.
		if (requestCode == C_TUPIAN && resultCode == 6) {// 得到临时用的拍照图片路径，多选
			ArrayList<String> filelist = data.getStringArrayListExtra("files");
			XUtils.UpImg_ceshi_douhaoXUtils(filelist, this, handler);
		}
	}

	/**
	 * Milliseconds between amplitude reads while recording.
	 */
	private static final int POLL_INTERVAL = 1;
	/**
	 * startVoiceT only names the file; the wall-clock pair startHaomiao and endHaomiao gives the
	 * clip length.
	 */
	private long startVoiceT, endVoiceT, startHaomiao, endHaomiao;
	private String voiceName;

	private SoundMeter mSensor;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			if (v.getId() == R.id.chat_group) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					// Stops any running recording before a new one begins.
					stop();
					findViewById(R.id.chat_group).setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
					findViewById(R.id.rcChat_popup).setVisibility(View.VISIBLE);
					findViewById(R.id.voice_rcd_hint_loading).setVisibility(View.VISIBLE);
					findViewById(R.id.voice_rcd_hint_rcding).setVisibility(View.GONE);
					findViewById(R.id.voice_rcd_hint_tooshort).setVisibility(View.GONE);

					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!isShosrt) {
								findViewById(R.id.voice_rcd_hint_loading).setVisibility(View.GONE);
								findViewById(R.id.voice_rcd_hint_rcding).setVisibility(View.VISIBLE);
							}
						}
					}, 1);
					findViewById(R.id.img1).setVisibility(View.VISIBLE);
					findViewById(R.id.del_re).setVisibility(View.GONE);
					// currentThreadTimeMillis counts the thread's running time, not the wall
					// clock; here it only forms the file name.
					startVoiceT = SystemClock.currentThreadTimeMillis();
					voiceName = startVoiceT + ".amr";
					startHaomiao = System.currentTimeMillis();
					start(voiceName);
					break;
				case MotionEvent.ACTION_UP:
					findViewById(R.id.chat_group).setBackgroundResource(R.drawable.select_shape_edittext_white_bg);
					findViewById(R.id.voice_rcd_hint_rcding).setVisibility(View.GONE);
					findViewById(R.id.img1).setVisibility(View.VISIBLE);
					findViewById(R.id.del_re).setVisibility(View.GONE);
					stop();
					endHaomiao = System.currentTimeMillis();

					// The clip is uploaded only if a file with that name exists under
					// IOUtils.getSaveObjectPath.
					File file = new File(IOUtils.getSaveObjectPath(this) + "/" + voiceName);
					if (file.exists()) {
						UpSound(IOUtils.getSaveObjectPath(this) + "/" + voiceName);
					}

					break;
				default:
					break;
				}
			}
		} catch (Exception e) {

		}
		return true;
	}

	public static final int ACTIVITY_BIAOQING = 8081;

	/**
	 * Starts the meter on the named file and the polling loop 1 ms later; stop cancels both.
	 */
	private void start(String name) {
		mSensor.start(this, name);
		handler.postDelayed(mPollTask, 1);
	}

	/**
	 * The poll task is removed before the meter stops, so no poll runs against a stopped meter.
	 */
	private void stop() {
		handler.removeCallbacks(mSleepTask);
		handler.removeCallbacks(mPollTask);
		mSensor.stop();
		((ImageView) findViewById(R.id.volume)).setImageResource(R.drawable.amp1);
	}

	private Runnable mSleepTask = new Runnable() {
		@Override
		public void run() {
			stop();
		}
	};

	/**
	 * Reschedules itself every POLL_INTERVAL ms until stop removes it.
	 */
	private Runnable mPollTask = new Runnable() {
		@Override
		public void run() {
			double amp = mSensor.getAmplitude();
			updateDisplay(amp);
			handler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};

	private void updateDisplay(double signalEMA) {
		// The amplitude is truncated and mapped two units per step: 0–1 amp1, 2–3 amp2, up to
		// 10–11 amp6, and any other value amp7; 5.7 becomes 5 and shows amp3.
		switch ((int) signalEMA) {
		case 0:
		case 1:
			((ImageView) findViewById(R.id.volume)).setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			((ImageView) findViewById(R.id.volume)).setImageResource(R.drawable.amp2);

			break;
		case 4:
		case 5:
			((ImageView) findViewById(R.id.volume)).setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			((ImageView) findViewById(R.id.volume)).setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			((ImageView) findViewById(R.id.volume)).setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			((ImageView) findViewById(R.id.volume)).setImageResource(R.drawable.amp6);
			break;
		default:
			((ImageView) findViewById(R.id.volume)).setImageResource(R.drawable.amp7);
			break;
		}
	}

	private FrameLayout SendButton;

	public void UpSound(String paths) {
		// Length is whole seconds, rounded down: start 1000 and end 4700 give 3700 ms, so 3. Both
		// timestamps are then reset to 0.
		if (startHaomiao == 0 && endHaomiao == 0) {
			miaoshu = 0;
		} else {
			miaoshu = (int) ((endHaomiao - startHaomiao) / 1000);
			startHaomiao = 0;
			endHaomiao = 0;
		}
		AjaxParams params = new AjaxParams();
		File file = new File(paths);
		file.exists();
		try {
			// If the file is gone the exception is swallowed and the request is still posted
			// without it.
			params.put("info", file);
		} catch (FileNotFoundException e) {
		}
		FinalHttp fh = new FinalHttp();
		fh.post("https://www.chatapp.example/App/Index/toUploadAmr", params, new AjaxCallBack<Object>() {
			Message message;
			Bundle bundle;

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onSuccess(Object t) {
				Results results = Utils.checkResult_NNN(ChatActivity.this, (String) t);
				// Success needs ret true and a retmsg other than the text "null"; retmsg is then
				// the stored path, passed with the length to handler case 5, and anything else
				// becomes message 1.
				if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
					message = new Message();
					bundle = new Bundle();
					message.what = 5;
					bundle.putString("msg", results.getRetmsg());
					bundle.putInt("miaoshu", miaoshu);
					message.setData(bundle);
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	int page;
	private TextView chat_liaotian_name;
	LinearLayout char_list_item_chattimelayout;
	private Calendar calendar;

	/**
	 * Draws each row from chat_Message_Models by its me/you flag; a new view is inflated on every
	 * call and arg1 is not reused.
	 */
	class Chat_List_Adapter extends BaseAdapter {
		private Context context;
		private DisplayImageOptions options;

		public Chat_List_Adapter(Context c) {
			context = c;
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_stub).cacheInMemory()
					.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
		}

		@Override
		public int getCount() {
			return chat_Message_Models.size();
		}

		@Override
		public Object getItem(int arg0) {
			return chat_Message_Models.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int arg0, View arg1, ViewGroup arg2) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = null;
			int type = 0;
			String voicePrefix = "/Public/music";
			// Rows whose text starts with "/Public/music" are voice clips and use the chat_sound1
			// layout (type 0); all others are HTML text (type 1).
			if (chat_Message_Models.get(arg0).getChat_message().startsWith(voicePrefix)) {
				view = inflater.inflate(R.layout.chat_sound1, null);
				type = 0;
			} else {
				view = inflater.inflate(R.layout.char_list_item, null);
				type = 1;
			}

			LinearLayout char_list_itme_me = (LinearLayout) view.findViewById(R.id.char_list_itme_me);
			ImageView char_list_item_img_me = (ImageView) view.findViewById(R.id.char_list_item_img_me);
			TextView char_list_item_message_me = (TextView) view.findViewById(R.id.char_list_item_message_me);
			TextView char_list_item_time_me = (TextView) view.findViewById(R.id.char_list_item_time_me);

			LinearLayout char_list_itme_you = (LinearLayout) view.findViewById(R.id.char_list_itme_you);
			ImageView char_list_item_img_you = (ImageView) view.findViewById(R.id.char_list_item_img_you);
			TextView char_list_item_message_you = (TextView) view.findViewById(R.id.char_list_item_message_you);
			TextView char_list_item_time_you = (TextView) view.findViewById(R.id.char_list_item_time_you);

			LinearLayout chat_item_click1 = (LinearLayout) view.findViewById(R.id.chat_item_click1);
			LinearLayout chat_item_click2 = (LinearLayout) view.findViewById(R.id.chat_item_click2);
			char_list_item_chattimelayout = (LinearLayout) view.findViewById(R.id.char_list_item_chattimelayout);
			TextView char_list_item_chattime = (TextView) view.findViewById(R.id.char_list_item_chattime);
			try {
				// A time containing ":" is shown as stored, padded with spaces. Otherwise the
				// first row shows Utils.Get_Data's format, and later rows show what
				// jisuanlianzheshijian gives for the previous and current times, with the time bar
				// hidden when that is empty.
				if (Utils.panduan_is_cunzai(chat_Message_Models.get(arg0).getChat_time(), ":")) {
					isTime = true;
					char_list_item_chattime.setText("    " + chat_Message_Models.get(arg0).getChat_time() + "    ");
				} else {
					if (arg0 == 0) {
						char_list_item_chattime.setText(
								Utils.Get_Data(chat_Message_Models.get(arg0).getChat_time(), " MM月dd日 HH:mm:ss ", "000"));
					} else {
						if (!Utils.jisuanlianzheshijian(chat_Message_Models.get(arg0 - 1).getChat_time(),
								chat_Message_Models.get(arg0).getChat_time()).equals("")) {
							char_list_item_chattime.setText(Utils.jisuanlianzheshijian(
									chat_Message_Models.get(arg0 - 1).getChat_time(),
									chat_Message_Models.get(arg0).getChat_time()));
						} else {
							char_list_item_chattimelayout.setVisibility(View.GONE);
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Own messages use the profile head once loaded and the stored u_head before then.
			if (chat_Message_Models.get(arg0).getMe_or_you().equals("1")) {
				char_list_itme_me.setVisibility(View.VISIBLE);
				char_list_itme_you.setVisibility(View.GONE);
				try {
					ImageLoader.getInstance().displayImage("http://photo.chatapp.example" + (userInfoModel != null ? userInfoModel.getHead() : u_head) + "!appPhoto4img",
							char_list_item_img_me, options);
					if (type == 1) {
						HtmlUtils hu = new HtmlUtils(ChatActivity.this, char_list_item_message_me,
								chat_Message_Models.get(arg0).getChat_message(), true);
						// When HtmlUtils.show returns false, tapping the text opens
						// ShowViewPagerActivity with the img sources found in the message; a
						// message with no images does nothing.
						if (!hu.show()) {
							char_list_item_message_me.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									List<String> list = RegexUtils
											.getImgSrc(chat_Message_Models.get(arg0).getChat_message());
									if (list == null || list.isEmpty()) {
										return;
									}
									Intent intent = new Intent(ChatActivity.this, ShowViewPagerActivity.class);
									intent.putStringArrayListExtra("pic", (ArrayList<String>) list);
									startActivity(intent);

								}
							});
						}

					} else if (type == 0) {
						// Voice text is "path,seconds"; the seconds show only when the split gives
						// exactly two parts, and taps on the icon or the row hand the path to
						// SoundUtils.downloadSound.
						final String[] message = chat_Message_Models.get(arg0).getChat_message().split(",");
						if (message.length == 2) {
							char_list_item_message_me.setText("" + message[1]);
						}
						ImageView voice2 = (ImageView) view.findViewById(R.id.voice2);
						voice2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SoundUtils suh = new SoundUtils(ChatActivity.this);
								suh.downloadSound(message[0]);

							}
						});
						chat_item_click2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SoundUtils suh = new SoundUtils(ChatActivity.this);
								suh.downloadSound(message[0]);
							}
						});
					}

				} catch (Exception e) {
				}
			} else if (chat_Message_Models.get(arg0).getMe_or_you().equals("2")) {
				char_list_itme_me.setVisibility(View.GONE);
				char_list_itme_you.setVisibility(View.VISIBLE);

				try {
					ImageLoader.getInstance().displayImage("http://photo.chatapp.example" + head + "!appPhoto4img", char_list_item_img_you, options);
					if (type == 1) {
						HtmlUtils hu = new HtmlUtils(ChatActivity.this, char_list_item_message_you,
								chat_Message_Models.get(arg0).getChat_message(), true);
						if (!hu.show()) {
							char_list_item_message_you.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									List<String> list = RegexUtils
											.getImgSrc(chat_Message_Models.get(arg0).getChat_message());
									if (list == null || list.isEmpty()) {
										return;
									}
									Intent intent = new Intent(ChatActivity.this, ShowViewPagerActivity.class);
									intent.putStringArrayListExtra("pic", (ArrayList<String>) list);
									startActivity(intent);

								}
							});
						}

					} else if (type == 0) {
						final String[] message = chat_Message_Models.get(arg0).getChat_message().split(",");
						if (message.length == 2) {
							char_list_item_message_you.setText("" + message[1]);
						}
						ImageView voice = (ImageView) view.findViewById(R.id.voice);
						voice.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SoundUtils suh = new SoundUtils(ChatActivity.this);
								suh.downloadSound(message[0]);
							}
						});

						chat_item_click1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SoundUtils suh = new SoundUtils(ChatActivity.this);
								suh.downloadSound(message[0]);
							}
						});
					}

				} catch (Exception e) {
				}
			} else {
				// A "0" row shows on the partner side only when its new_mess_uid equals id; any
				// other row has both halves hidden and appears empty.
				if (chat_Message_Models.get(arg0).getMe_or_you().equals("0")
						&& chat_Message_Models.get(arg0).getNew_mess_uid().equals(id)) {
					char_list_itme_me.setVisibility(View.GONE);
					char_list_itme_you.setVisibility(View.VISIBLE);
					try {
						ImageLoader.getInstance().displayImage("http://photo.chatapp.example" + head + "!appPhoto4img", char_list_item_img_you, options);
						if (type == 1) {
							HtmlUtils hu = new HtmlUtils(ChatActivity.this, char_list_item_message_you,
									chat_Message_Models.get(arg0).getChat_message(), true);
							if (!hu.show()) {
								char_list_item_message_you.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										List<String> list = RegexUtils
												.getImgSrc(chat_Message_Models.get(arg0).getChat_message());
										if (list == null || list.isEmpty()) {
											return;
										}
										Intent intent = new Intent(ChatActivity.this, ShowViewPagerActivity.class);
										intent.putStringArrayListExtra("pic", (ArrayList<String>) list);
										startActivity(intent);

									}
								});
							}

						} else if (type == 0) {
							final String[] message = chat_Message_Models.get(arg0).getChat_message().split(",");
							if (message.length == 2) {
								char_list_item_message_you.setText("" + message[1]);
							}
							ImageView voice = (ImageView) view.findViewById(R.id.voice);
							voice.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									SoundUtils suh = new SoundUtils(ChatActivity.this);
									suh.downloadSound(message[0]);
								}
							});

							chat_item_click1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									SoundUtils suh = new SoundUtils(ChatActivity.this);
									suh.downloadSound(message[0]);
								}
							});
							chat_item_click2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									SoundUtils suh = new SoundUtils(ChatActivity.this);
									suh.downloadSound(message[0]);
								}
							});
						}

					} catch (Exception e) {
					}
				} else {
					char_list_itme_me.setVisibility(View.GONE);
					char_list_itme_you.setVisibility(View.GONE);
				}
			}
			return view;
		}
	}

	@Override
	/**
	 * 下拉刷新
	 */
	public void onRefresh() {
		Page += 1;
		Chat_lists();

	}

	@Override
	/**
	 * 上拉加载
	 */
	public void onLoadMore() {
		Page = 1;
		Chat_lists();

	}

	/**
	 * Runs on the shared thread pool and asks for 8 messages of page Page between uid and the
	 * partner; replies come back as handler messages 8, 7 or 1.
	 */
	private void Chat_lists() {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				// Resets the list on the pool thread. The page parsed below travels to message 8
				// with its message.
				message_Models = new ArrayList<>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("fid", id);
				map.put("page", Page);
				map.put("pageNum", "8");
				String content = Utils.sendRequest(map, "https://www.chatapp.example/App/chat/lists");// 发送请求，获取数据

				if (content != null) {
					results = Utils.checkResult_NNN(ChatActivity.this.getApplicationContext(), content);
					// The same success test as the voice upload: ret true and a retmsg other than
					// "null", which then holds the page as JSON.
					if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
						try {
							List<Chat_History_Message_Model> pageList = JSONUtils.getListByJsonString(results.getRetmsg(), Chat_History_Message_Model.class);
							message_Models = pageList;
							System.out.println("chat" + results.getRetmsg());
							// chat历史信息拉取
							handler.sendMessage(handler.obtainMessage(8, pageList));
						} catch (JSONException e) {
						}

					} else {
						// On failure Page is stepped back so a retry asks for the same page again,
						// and a failed page 1 returns it to 0.
						handler.sendEmptyMessage(7);
						if (Page > 1) {// 上拉刷新时，如果加载的数据没数据。
							Page = Page - 1;
						} else {
							Page = 0;
						}
					}
				} else {
					// 网络问题
					handler.sendEmptyMessage(1);
					if (Page > 1) {// 上拉刷新时，如果加载的数据没数据。
						Page = Page - 1;
					} else {
						Page = 0;
					}
				}
			}
		});
	}

	// 左右滑动gridview
	public class MyListAdapter extends BaseAdapter {
		ViewHolder holder = null;
		ArrayList<SinaSourceModel> gridInfo = new ArrayList<SinaSourceModel>();

		public MyListAdapter(int page) {
			for (int i = page * 21; i < (page * 21 + 21) && i != listInfo.size(); i++) {
				gridInfo.add(listInfo.get(i));
			}
		}

		@Override
		public int getCount() {
			return gridInfo == null ? 0 : gridInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return gridInfo == null ? null : gridInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The holder is a shared field, so it is set again on every call before use.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.gridview_item, parent, false);
				holder.iconiView = (ImageView) convertView.findViewById(us.pinguo.edit.sdk.R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String info = gridInfo.get(position).getPath();
			final String info3 = gridInfo.get(position).getReplace();
			String info2 = SinaExpressionTools.toImgPath(info);
			new BitmapHelp().displayImage(context, holder.iconiView, info2);
			// A tap inserts the emoji's replace text at the cursor and hides the pager.
			holder.iconiView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = chat.getSelectionStart();
					Editable edit = chat.getEditableText();
					edit.insert(index, info3);// 光标所在位置插入文字
					viewPager.setVisibility(View.GONE);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			ImageView iconiView;
			TextView textView;
		}
	}

	/*********** viewpager ***********/
	class MyPagerAdapter extends PagerAdapter {

		/**
		 * Builds every page's grid up front and appends it to gridViewList, so biaoqing must give
		 * it a fresh empty list; instantiateItem adds the prebuilt view and destroyItem only
		 * detaches it, so it can be added again.
		 */
		public MyPagerAdapter() {
			for (int i = 0; i < page; i++) {
				GridView gridView = new MyGridView_ShowAll(context);
				gridView.setNumColumns(7);
				gridView.setGravity(Gravity.BOTTOM);
				gridView.setAdapter(new MyListAdapter(i));
				gridViewList.add(gridView);
			}
		}

		@Override
		public int getCount() {// 返回要滑动的VIEW的个数
			return page;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = gridViewList.get(position);
			container.addView(view);
			return view;
		}
	}

	/**
	 * Posts message 30 every two minutes until interrupted. An interrupt during the sleep throws
	 * InterruptedException and ends the loop; other exceptions are printed and the loop goes on.
	 */
	class ThreadShow implements Runnable {

		public void run() {
			while (true) {
				try {
					Thread.sleep(2 * 60 * 1000);
					Message msg = new Message();
					msg.what = 30;
					handler.sendMessage(msg);
					System.out.println("send...");

				} catch (Exception e) {
					if (e instanceof InterruptedException) {
						return;
					}
					e.printStackTrace();
					System.out.println("thread error...");
				}
			}
		}
	}

	// 加载用户数据
	public class RefreshDataThread implements Runnable {

		/**
		 * Fetches the logged-in user's profile in the system language and stores it in
		 * userInfoModel, then gives setUid the partner id field id; the Send button and own-row
		 * avatars read it once it is set.
		 */
		public void run() {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", Utils.getUid(ChatActivity.this));
			map.put("languageType", Dialog.getSystemLanguageType(ChatActivity.this));
			String content = Utils.sendRequest(map, "https://www.chatapp.example/App/Index/userDataShow");
			System.out.println("content1" + content);
			if (content != null) {
				Results results = Utils.checkResult_NNN(ChatActivity.this, content);
				// 从返回的JSON中获取想要的对象
				if (results != null && results.getRetmsg() != null)
					try {
						userInfoModel = JSONUtils.getEntityByJsonString(results.getRetmsg(),
								UserInfoModel.class);
						System.out.println("content2" + results.getRetmsg());
						userInfoModel.setUid(id);
					} catch (JSONException e) {
					} catch (Exception e) {
					}
			} else {
				// Without a reply the dialog is closed and message 1 shows the network error
				// toast.
				Utils.ExitPrgress(ChatActivity.this);// 关闭对话框
				// 消息回送
				handler.sendEmptyMessage(1);
			}
		}
	}
}

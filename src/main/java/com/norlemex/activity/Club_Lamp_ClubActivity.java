/*
 * Shows the lamp entries of one club, identified by the "cid" intent extra, in either a map
 * fragment or a list fragment placed in R.id.club_message. Two drop-down popups drive it: one
 * fetches lamp types from the server on a pool thread and sets the type filter tid, the other
 * switches between map and list mode. Worker results come back through the Handler, which is also
 * published in Constants.lamphandler while the activity is started, so a holder of that field can
 * post message 4 with a count for the title. Which fragment to build is decided by comparing the
 * mode label's text with string resources.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.adapter.Popwindows_Adapter;
import com.norlemex.adapter.Popwindows_Adapter_1;
import com.norlemex.adapter.Popwindows_Liebie_Adapter;
import com.norlemex.fragment.LampMapClubFragment;
import com.norlemex.fragment.Lamp_List_ClubFragment;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.LampListModel;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Club_Lamp_ClubActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Club id from the launching intent; it is sent with the type request and passed to every
	 * fragment.
	 */
	private String cid;
	private LinearLayout clubinterest, clublisttype;
	private TextView clublampinterest, clublamplisttype;
	/**
	 * Filled by the worker thread in Ahow_Type_Clue and read on the main thread in message 3 and
	 * in the type-row clicks.
	 */
	private List<LampListModel> listsModel;
	/**
	 * Type filter handed to the fragments; it stays null until a type row is picked, and picking
	 * row 0 sets "0".
	 */
	private String tid;
	private ListView type_list;
	private Popwindows_Adapter clubpopwindows_Adapter;
	private Popwindows_Adapter_1 clubpopwindows_Adapter_one;
	private List<ClueTypeModel> clueTypeModels;
	private TextView club_message_tital;
	private String languageType;
	private Popwindows_Liebie_Adapter popwindows_liebie;
	private Button say_something;
	// 弹出框
	private PopupWindow clubpopup = null, clubpopopwindow = null,
			clubpopopwin = null;
	private Lamp_List_ClubFragment lamp_List_Fragment; // 列表
	private LampMapClubFragment lampMapFragment;
	private FragmentManager manager = getSupportFragmentManager();
	private FragmentTransaction transaction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.club__message);
		languageType = Dialog.getSystemLanguageTypegrzx(this);
		cid = getIntent().getStringExtra("cid");

		init();
		// The first screen is map mode with tid still null.
		initlampmap();
	}

	/**
	 * Message codes: 1 means no response arrived, 2 means the result or its parsing failed, 3
	 * means listsModel is loaded, and 4 carries a "count" string for the title.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(Club_Lamp_ClubActivity.this);
				try {
					Utils.showMessage(Club_Lamp_ClubActivity.this, getResources()
							.getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(Club_Lamp_ClubActivity.this);
				try {
					Utils.ExitPrgress(Club_Lamp_ClubActivity.this);
					Utils.showMessage(Club_Lamp_ClubActivity.this, getResources()
							.getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(Club_Lamp_ClubActivity.this);
				// 数据处理
				clueTypeModels = new ArrayList<ClueTypeModel>();
				// Copies only id and name of each loaded type into the models the popup adapter
				// shows.
				for (int i = 0; i < listsModel.size(); i++) {
					ClueTypeModel clueTypeModel = new ClueTypeModel();
					clueTypeModel.setId(listsModel.get(i).getId());
					clueTypeModel.setName(listsModel.get(i).getName());
					clueTypeModels.add(clueTypeModel);
				}
				clubpopwindows_Adapter_one = new Popwindows_Adapter_1(
						clueTypeModels, Club_Lamp_ClubActivity.this);
				type_list.setAdapter(clubpopwindows_Adapter_one);

				type_list.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Row 0 is handled as the all-types choice, and later rows are offset by
						// one. For example, row 2 reads listsModel index 1, and its name replaces
						// the interest label, while row 0 leaves the label unchanged.
						if (position == 0) {
							tid = "0";
						} else {
							tid = listsModel.get(position - 1).getId();
							clublampinterest.setText(listsModel.get(position - 1)
									.getName());
						}
						// The current mode is read back from the label: only text equal to
						// R.string.maps rebuilds the map, and anything else rebuilds the list.
						if (clublamplisttype.getText().toString()
								.equals(getResources().getString(R.string.maps))) {
							initlampmap();
						} else {
							initlamplist();
						}
						if (clubpopup != null) {
							clubpopup.dismiss();
						}
					}
				});
				break;
			case 4:
				club_message_tital.setText(getResources().getString(R.string.lamp)
						+ "(" + msg.getData().getString("count") + ")");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onStart() {
		// 给handler赋值
		// 灯泡消息
		Constants.lamphandler = handler;
		super.onStart();
	}

	@Override
	protected void onResume() {
		// When the shared flag has been cleared, the fragment for the mode the label shows is
		// rebuilt once and the flag is set back, so later resumes do not reload it.
		if (!Constants.pinglunlamp) {
			if (clublamplisttype.getText().toString().equals(getResources()
					.getString(R.string.ListMode))) {
				initlamplist();
			} else {
				initlampmap();
			}
			Constants.pinglunlamp = true;
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The field is cleared only if it still holds this instance's handler, so a handler
		// registered by another instance is left in place.
		if (Constants.lamphandler == handler) {
			Constants.lamphandler = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化
	 */
	private void init() {
		club_message_tital = (TextView) findViewById(R.id.club_message_tital);
		// The title starts with a count of 0 until message 4 arrives.
		club_message_tital.setText(getResources().getString(R.string.lamp) + "("
				+ 0 + ")");
		clublampinterest = (TextView) findViewById(R.id.interestidclublamp);
		findViewById(R.id.club_message_back).setOnClickListener(this);
		// The R.id.Linearlayoutclub layout and the say-something button are hidden here, so
		// R.id.club_shuo cannot be tapped unless something shows it again.
		findViewById(R.id.Linearlayoutclub).setVisibility(View.GONE);
		clublamplisttype = (TextView) findViewById(R.id.ListtypeclublampId);
		clubinterest = (LinearLayout) findViewById(R.id.interestclublamplayout);
		clublisttype = (LinearLayout) findViewById(R.id.listtypeclublamplayout);
		say_something = (Button) findViewById(R.id.club_shuo);
		say_something.setVisibility(View.GONE);
		club_message_tital.setOnClickListener(this);
		say_something.setOnClickListener(this);
		clubinterest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenOrClosePopWindowsclub(clubinterest);
			}
		});

		clublisttype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenOrClosePopWindowstwoclub(clublisttype);
			}
		});
	}

	/**
	 * 打开或关闭范围类型
	 */
	public void OpenOrClosePopWindowsclub(View v) {
		// 弹出框
		LayoutInflater inflater = LayoutInflater.from(this);
		// Each opening inflates a new popup and replaces type_list, so message 3 fills the list of
		// the most recently opened type popup.
		View roots = inflater.inflate(
				R.layout.fragment_club_overview_popwindows_sanjiao, null);
		type_list = (ListView) roots.findViewById(R.id.type_list);
		// 定义popwindow
		clubpopup = new PopupWindow(roots, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 小三角
		ImageView display = (ImageView) roots.findViewById(R.id.popwindows_display);
		display.setVisibility(View.VISIBLE);
		ImageView display1 = (ImageView) roots.findViewById(R.id.popwindows_display_1);
		display1.setVisibility(View.GONE);
		// A non-null background together with outside touch lets a tap outside the popup dismiss
		// it.
		clubpopup.setBackgroundDrawable(new BitmapDrawable());
		clubpopup.setFocusable(true);
		clubpopup.setTouchable(true);
		clubpopup.setOutsideTouchable(true);
		// 去找数据
		Ahow_Type_Clue();
		clubpopup.showAsDropDown(v, 0, -20);
	}

	public void OpenOrClosePopWindowstwoclub(View v) {
		// 弹出框
		LayoutInflater inflater = LayoutInflater.from(this);
		View roots = inflater.inflate(
				R.layout.fragment_club_overview_popwindows_sanjiao, null);
		// This shares the type_list field with the type popup, so opening this one redirects a
		// pending message 3 to the mode list.
		type_list = (ListView) roots.findViewById(R.id.type_list);
		ImageView display = (ImageView) roots.findViewById(R.id.popwindows_display);
		display.setVisibility(View.GONE);
		ImageView display1 = (ImageView) roots.findViewById(R.id.popwindows_display_1);
		display1.setVisibility(View.GONE);
		final ImageView display2 = (ImageView) roots.findViewById(R.id.popwindows_display_2);
		display2.setVisibility(View.VISIBLE);
		// 定义popwindow
		clubpopopwin = new PopupWindow(roots, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		clubpopopwin.setBackgroundDrawable(new BitmapDrawable());
		clubpopopwin.setFocusable(true);
		clubpopopwin.setTouchable(true);
		clubpopopwin.setOutsideTouchable(true);
		clubpopopwin.showAsDropDown(v, 0, -20);
		// Array order equals row position: row 0 is map mode and row 1 is list mode.
		final String[] TypeLiebie = new String[] {
				getResources().getString(R.string.maps),
				getResources().getString(R.string.ListMode) };
		popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie, this);
		type_list.setAdapter(popwindows_liebie);

		type_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The label is written first because the branch below decides the mode from the
				// label's text.
				clublamplisttype.setText(TypeLiebie[position] + "");
				if (clublamplisttype.getText().toString()
						.equals(getResources().getString(R.string.ListMode))) {

					initlamplist();
				} else {
					initlampmap();
				}

				if (clubpopopwin != null) {
					clubpopopwin.dismiss();
				}

			}
		});
	}

	/*
	 * 地图模式
	 */
	private void initlampmap() {
		// Every call builds a new fragment with the current cid and tid and replaces whatever
		// fragment is in the container; the commit takes effect asynchronously.
		transaction = manager.beginTransaction();
		lampMapFragment = new LampMapClubFragment();
		// 传递参数
		Bundle bun = new Bundle();
		bun.putString("cid", cid);
		bun.putString("tid", tid);
		lampMapFragment.setArguments(bun);
		// 替换Fragment
		transaction.replace(R.id.club_message, lampMapFragment);
		transaction.commit();

	}

	/*
	 * 列表模式
	 */
	private void initlamplist() {
		// This mirrors initlampmap but creates the list fragment, so a change of filter or mode
		// always rebuilds from scratch.
		transaction = manager.beginTransaction();
		lamp_List_Fragment = new Lamp_List_ClubFragment();
		// 传递参数
		Bundle bun = new Bundle();
		bun.putString("cid", cid);
		bun.putString("tid", tid);
		lamp_List_Fragment.setArguments(bun);
		// 替换Fragment
		transaction.replace(R.id.club_message, lamp_List_Fragment);
		transaction.commit();
	}

	/**
	 * 加载灯泡类型列表
	 */
	private void Ahow_Type_Clue() {
		// The progress indicator shown here is closed in messages 1, 2 and 3 but not in message 4.
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				listsModel = new ArrayList<LampListModel>();
				Map<String, Object> map = new HashMap<String, Object>();
				// The request sends all=0, the language type read in onCreate, and the club id.
				map.put("all", 0);
				map.put("languageType", languageType);
				map.put("cid", cid);
				String cluecontent = Utils.sendRequest(map,
						"https://www.club-app.example/App/lamp/get_type");
				System.out.println("julebutype" + cluecontent);
				// A null response posts 1. A null checked result, a null retmsg or a parse
				// exception posts 2. Only a successful parse posts 3.
				if (cluecontent == null) {
					handler.sendEmptyMessage(1);
				} else {
					Results cTypeResults = Utils.checkResult_NNN(
							Club_Lamp_ClubActivity.this, cluecontent);
					if (cTypeResults != null && cTypeResults.getRetmsg() != null) {
						try {
							listsModel = JSONUtils.getListByJsonString(
									cTypeResults.getRetmsg(), LampListModel.class);
							System.out.println("jule" + cTypeResults.getRetmsg());
							handler.sendEmptyMessage(3);

						} catch (Exception e) {
							handler.sendEmptyMessage(2);
						}
					} else {
						handler.sendEmptyMessage(2);
					}

				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Back finishes the activity, and the say button opens Create_SayActivity without extras.
		switch (v.getId()) {
		case R.id.club_message_back:
			finish();
			break;

		case R.id.club_shuo:
			Intent intent = new Intent(Club_Lamp_ClubActivity.this,
					Create_SayActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}

/*
 * Lists activities in a fragment that is swapped out whenever the category or the sort order
 * changes. The category comes first from an intent extra. After that it comes from a drop-down
 * whose entries are fetched on the thread pool and delivered to handler_main as message 4. A
 * second drop-down and the four tabs choose the sort order. Every selection ends in init, which
 * builds a new fragment from the shared fields Type, tid, typename and name. onStart publishes
 * handler_main through a Constants field so title messages 1 and 2 can reach it.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.adapter.Popwindows_Adapter;
import com.norlemex.adapter.Popwindows_Adapter_1;
import com.norlemex.adapter.Popwindows_Liebie_Adapter;
import com.norlemex.fragment.ActivityOverViewFragment0;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.ListsModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.TabHostUtils;
import com.norlemex.mytools.TempTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityOverViewActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Category passed in through the intent, or null when none was given. While it is null, tab
	 * changes reset the title to the default. The back button's fragment callback sets it back to
	 * null.
	 */
	private ClueTypeModel	clueTypeModel;
	protected TextView		interestid;
	protected TextView		over_view_tital;
	protected TabHost		mTabHost;
	private Button			before_index;
	private Button			over_view_back;
	private Bundle			bun;
	private FragmentManager	manager;
	private FragmentTransaction transaction;
	private ActivityOverViewFragment0 fragment0;
	private Popwindows_Adapter popwindows_Adapter;
	private Popwindows_Adapter_1 popwindows_Adapter_one;
	private Popwindows_Liebie_Adapter popwindows_liebie;
	private ListsModel	listsModel;
	private List<ClueTypeModel>	clueTypeModels;
	private String	typename	= null;
	private PopupWindow	popup		= null;
	private PopupWindow popopwindow = null;
	private LinearLayout acticity_overview0_btn_type;
	private ListView type_list;
	LinearLayout spinnertypeId;
	/**
	 * Current sort order, from 1 to 5. It is kept so that picking a category reloads with the same
	 * order.
	 */
	private int Type = 1;
	private String LanguageType;

	/**
	 * Language index read from the "language" preferences (default 0). TempTools.BackLanguage
	 * converts it before it is sent with the type-list request.
	 */
	private int languageType = 0;
	private MySharePreferences preferences;

	/**
	 * Message 1 sets the title and name from the "tital_name" bundle value, and that name later
	 * chooses the list adapter and adds searchName in init. Message 2 restores the default title.
	 * Message 4 fills the category drop-down from listsModel.
	 */
	private Handler	handler_main	= new Handler() {
										@Override
										public void handleMessage(Message msg)
										{
											switch (msg.what) {
											case 1:
												over_view_tital.setText(msg.getData().getString("tital_name"));
												name = msg.getData().getString("tital_name");
												break;
											case 2:
												over_view_tital.setText(getResources().getString(R.string.ActivityOverview));
												// 活动概览
												break;
											case 4:
												try {
													Utils.ExitPrgress(ActivityOverViewActivity.this);

													// The list is cleared before it is refilled, so
													// opening the drop-down again does not duplicate
													// entries.
													if (clueTypeModels != null) {
														clueTypeModels.clear();
													}
													// listsModel has just been assigned by
													// Show_type_activity's worker before message 4 was
													// sent.
													if (listsModel.getLists() != null && !listsModel.getLists().isEmpty()) {
														for (int i = 0; i < listsModel.getLists().size(); i++) {
															ClueTypeModel clueTypeModel = new ClueTypeModel();
															clueTypeModel.setId(listsModel.getLists().get(i).getId());
															clueTypeModel.setName(listsModel.getLists().get(i).getName());
															clueTypeModel.setNum(listsModel.getLists().get(i).getNum());

															clueTypeModels.add(clueTypeModel);
														}
													}
													// The adapter class depends on whether a name
													// arrived through message 1; the click handling is
													// the same in both branches. Row 0 is a leading "all
													// categories" entry, so rows are offset by one: row
													// 3 maps to clueTypeModels.get(2).
													if (name == null) {
														popwindows_Adapter = new Popwindows_Adapter(clueTypeModels, ActivityOverViewActivity.this);
														type_list.setAdapter(popwindows_Adapter);

														type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

															public void onItemClick(AdapterView<?> parent, View view, int position, long id)
															{
																// Row 0 sets tid to "0" and shows the generic
																// Category label.
																if (position == 0) {
																	tid = "0";
																	TextView typeId = (TextView) findViewById(R.id.interestid);
																	typeId.setText(getResources().getString(R.string.Category));

																}
																else {
																	tid = clueTypeModels.get(position - 1).getId();
																	TextView typeId = (TextView) findViewById(R.id.interestid);
																	typeId.setText(clueTypeModels.get(position - 1).getName() + "");
																}
																// The fragment is reloaded with the new category and
																// the sort order already chosen.
																init(Type, tid);
																if (popup != null) {
																	popup.dismiss();
																}
															}
														});
													}

													if (name != null) {
														popwindows_Adapter_one = new Popwindows_Adapter_1(clueTypeModels, ActivityOverViewActivity.this);
														type_list.setAdapter(popwindows_Adapter_one);
														type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

															public void onItemClick(AdapterView<?> parent, View view, int position, long id)
															{
																if (position == 0) {
																	tid = "0";
																	TextView typeId = (TextView) findViewById(R.id.interestid);
																	typeId.setText(getResources().getString(R.string.Category));
																}
																else {
																	tid = clueTypeModels.get(position - 1).getId();
																	TextView typeId = (TextView) findViewById(R.id.interestid);
																	typeId.setText(clueTypeModels.get(position - 1).getName() + "");
																}
																// Same reload as the branch above: the current Type
																// combined with the category just picked.
																init(Type, tid);
																if (popup != null) {
																	popup.dismiss();
																}
															}
														});
													}
												} catch (Exception e) {
												}
												break;
											default:
												break;
											}
										}
									};
	/**
	 * Search title received through message 1. It stays null until then, and while null init adds
	 * no searchName.
	 */
	String			name		= null;
	/**
	 * Category id passed to the fragment as TYPE_id. It is null until the intent or a pick sets
	 * it, and "0" means every category.
	 */
	String			tid			= null;

	@Override
	protected void onStart()
	{
		super.onStart();
		// This is set on every start, so the shared reference points at this instance's handler.
		Constants.Activity_tital_handler = handler_main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initGuanJianZi looks up views.
		goToTheTitle(); setContentView(R.layout.over_view);
		// initGuanJianZi reads tid from the intent before the first load, which uses order 1. The
		// tab listener is attached only after the tabs are added, so this init call provides the
		// initial content for tab 0.
		initGuanJianZi(); init(1, tid); initTabHost();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Both image caches are emptied every time the screen pauses.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}

	protected void initGuanJianZi()
	{
		interestid = (TextView) findViewById(R.id.interestid);
		// The optional category arrives under the "CalendarActivity" extra key.
		clueTypeModel = (ClueTypeModel) this.getIntent().getSerializableExtra("CalendarActivity");
		over_view_tital = (TextView) findViewById(R.id.over_view_tital);
		if (clueTypeModel != null) {
			if (!StringUtil.isNullOrEmpty(clueTypeModel.getName())) {
				interestid.setText(clueTypeModel.getName() + "");
			}
			typename = clueTypeModel.getName();
			tid = clueTypeModel.getId();
		}
		else {
			interestid.setText(this.getResources().getString(R.string.Category));
		}
		findViewById(R.id.over_view_back).setOnClickListener(this);
		findViewById(R.id.before_index).setOnClickListener(this); //返回主界面
		findViewById(R.id.leibie).setVisibility(View.VISIBLE);

		// The list must exist before message 4 adds to it.
		clueTypeModels = new ArrayList<ClueTypeModel>();
		acticity_overview0_btn_type = (LinearLayout) findViewById(R.id.interestlayout);

		spinnertypeId = (LinearLayout) findViewById(R.id.typelayout);
		spinnertypeId.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				OpenOrClosePopWindowsone(spinnertypeId);
			}
		});
		acticity_overview0_btn_type.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				OpenOrClosePopWindows(acticity_overview0_btn_type);
			}
		});
		LanguageType = Dialog.getSystemLanguageTypegrzx(this);
		preferences = new MySharePreferences(this, "language");
		// Stored index used for the type-list request's languageType.
		languageType = preferences.get("language", 0);
	}

	// 显示类型列表

	public void OpenOrClosePopWindows(View v)
	{

		// Each call inflates a new popup and replaces popup and type_list. The list stays empty
		// until the fetch posts message 4, which fills whichever type_list is current at that
		// moment.
		View root = LayoutInflater.from(this).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
		popup = new PopupWindow(root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		type_list = (ListView) root.findViewById(R.id.type_list);
		ImageView popwindowsDisplay = (ImageView) root.findViewById(R.id.popwindows_display);
		// This popup shows the popwindows_display indicator, while the sort popup shows
		// popwindows_display_1.
		popwindowsDisplay.setVisibility(View.VISIBLE);
		ImageView popwindowsDisplay1 = (ImageView) root.findViewById(R.id.popwindows_display_1);
		popwindowsDisplay1.setVisibility(View.GONE);
		// 下拉式 弹出 pop菜单
		popup.setBackgroundDrawable(new BitmapDrawable());
		// A non-null background drawable together with focus lets an outside tap or the back key
		// dismiss the popup.
		popup.setFocusable(true);
		popup.setTouchable(true);
		// 加载类型数据
		Show_type_activity();
		// 设置好参数之后再show
		popup.showAsDropDown(v, 0, -20);
	}

	// 显示类型列表

	public void OpenOrClosePopWindowsone(View v)
	{

		// Sort popup: it is shown immediately, because its entries are local strings and no fetch
		// is needed.
		View root = LayoutInflater.from(this).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
		type_list = (ListView) root.findViewById(R.id.type_list);
		ImageView popwindowsDisplay = (ImageView) root.findViewById(R.id.popwindows_display);
		popwindowsDisplay.setVisibility(View.GONE);
		ImageView popwindowsDisplay1 = (ImageView) root.findViewById(R.id.popwindows_display_1);
		popwindowsDisplay1.setVisibility(View.VISIBLE);
		popopwindow = new PopupWindow(root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 下拉式 弹出 pop菜单
		popopwindow.setBackgroundDrawable(new BitmapDrawable());
		popopwindow.setFocusable(true);
		popopwindow.setTouchable(true);
		popopwindow.setOutsideTouchable(true);
		// 设置好参数之后再show
		popopwindow.showAsDropDown(v, 0, -20);
		// The label order matches sort orders 1 to 5, so row p selects order p + 1. For example,
		// the third row (Nearby1) gives 3.
		final String[] TypeLiebie = { getResources().getString(R.string.Newest), getResources().getString(R.string.Hottest), getResources().getString(R.string.Nearby1), getResources().getString(R.string.Deaeline), getResources().getString(R.string.Start) };
		popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie, this);
		type_list.setAdapter(popwindows_liebie);
		type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The chosen label is copied into the typeId view before the fragment reloads.
				TextView typeId = (TextView) findViewById(R.id.typeId);
				typeId.setText(TypeLiebie[position] + "");
				// 最新
				if (position == 0) {
					// Type is stored as well, so later category picks keep this order.
					Type = 1;
					init(1, tid);
				}
				if (position == 1) {
					Type = 2;
					init(2, tid);
				}
				if (position == 2) {
					Type = 3;
					init(3, tid);
				}
				if (position == 3) {
					Type = 4;
					init(4, tid);
				}
				if (position == 4) {
					Type = 5;
					init(5, tid);
				}

				// The popup is closed only after the reload has been started.
				if (popopwindow != null) {
					popopwindow.dismiss();
				}
			}
		});
	}

	/**
	 * Fetches the activity type list on the pool thread. Only a response that parses posts message
	 * 4; every other outcome only closes the progress dialog.
	 */
	private void Show_type_activity()
	{
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			public void run()
			{
				// A fresh model is made on every run. Message 4 is sent only after a successful
				// parse replaces it.
				listsModel = new ListsModel();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "huodong");
				// The request names the "huodong" type group and the converted language.
				map.put("languageType", TempTools.BackLanguage(languageType));
				String acticontent = Utils.sendRequest(map, "https://www.clubsite.example/App/type/listType");
				if (acticontent != null) {
					Results results = Utils.checkResult_NNN(ActivityOverViewActivity.this, acticontent);
					if (results != null && results.getRetmsg() != null) {
						try {
							listsModel = JSONUtils.getEntityByJsonString(results.getRetmsg(), ListsModel.class);
							System.out.println("type" + results.getRetmsg());
							// Returning here skips the dismissal post below, because message 4
							// closes the progress dialog itself.
							handler_main.sendEmptyMessage(4);
							return;
						} catch (Exception e) {
						}
					}
				}
				// A null response, a failed check or a parse error only closes the progress dialog
				// on the main thread.
				handler_main.post(new Runnable() {

					public void run()
					{
						Utils.ExitPrgress(ActivityOverViewActivity.this);
					}
				});
			}
		});
	}

	// 初始化fragment
	protected void init(int t, String tid)
	{
		// Every call creates a new fragment and replaces whatever is in activity_over_view_layout.
		// The arguments are the fragment's only input.
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		fragment0 = new ActivityOverViewFragment0();
		bun = new Bundle();
		// 排序类型 1 - 5
		bun.putInt("type", t);
		bun.putString("typename", typename);
		// The uid is read fresh on each call.
		bun.putString("uid", Utils.getUid(this));
		bun.putString("TYPE_id", tid);
		// searchName is added only after message 1 has set name.
		if (name != null) { bun.putString("searchName", name); }

		fragment0.setArguments(bun);
		transaction.replace(R.id.activity_over_view_layout, fragment0);
		transaction.commit();
	}

	protected void initTabHost()
	{
		// The four tabs map to orders 1 to 4. Order 5 (Start) can only be chosen from the sort
		// drop-down.
		mTabHost = (TabHost) findViewById(R.id.activity_over_view_tabhost);
		mTabHost.setup();
		mTabHost.addTab(mTabHost.newTabSpec("activity_over_view_tabhost one").setIndicator(getResources().getString(R.string.Newest), getResources().getDrawable(com.libjph.R.drawable.ic_launcher)).setContent(R.id.tab1));
		mTabHost.addTab(mTabHost.newTabSpec("activity_over_view_tabhost two").setIndicator(getResources().getString(R.string.Hottest), getResources().getDrawable(com.libjph.R.drawable.ic_launcher)).setContent(R.id.tab2));
		mTabHost.addTab(mTabHost.newTabSpec("activity_over_view_tabhost three").setIndicator(getResources().getString(R.string.Nearby1), getResources().getDrawable(com.libjph.R.drawable.ic_launcher)).setContent(R.id.tab3));
		mTabHost.addTab(mTabHost.newTabSpec("activity_over_view_tabhost four").setIndicator(getResources().getString(R.string.Deaeline), getResources().getDrawable(com.libjph.R.drawable.ic_launcher)).setContent(R.id.tab4));
		TabHostUtils.SetTabHost(this, mTabHost);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			public void onTabChanged(String tabId)
			{
				// Each tab sets Type, restores the default title when no category came with the
				// intent, and reloads with the current tid.
				switch (mTabHost.getCurrentTab()) {
				case 0:
					Type = 1;
					if (clueTypeModel == null) {
						handler_main.sendEmptyMessage(2);
					}
					init(1, tid);
					break;
				case 1:
					Type = 2;
					if (clueTypeModel == null) {
						handler_main.sendEmptyMessage(2);
					}
					init(2, tid);
					break;
				case 2:
					Type = 3;

					if (clueTypeModel == null) {
						handler_main.sendEmptyMessage(2);
					}
					init(3, tid);
					break;
				case 3:
					Type = 4;
					if (clueTypeModel == null) {
						handler_main.sendEmptyMessage(2);
					}

					init(4, tid);

					break;
				}
			}
		});
	}

	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.over_view_back: //返回
			
			// The back button hands the current fragment a callback, and when the fragment invokes
			// it the intent category is dropped. fragment0 is the fragment from the latest init.
			fragment0.getSearchIsReturnUp_1(new ActivityOverViewFragment0.getFragmentData_1() {

				public void getIsReturnUp_1(boolean isReturn)
				{
					clueTypeModel = null;
				}
			});

			break;
		case R.id.before_index: //返回主界面
			// An empty uid means no user is signed in. In that case a message is shown and
			// LoginActivity opens instead of IndexActivity.
			if (!Utils.getUid(this).equals("")) {
				Intent intent = new Intent(this, IndexActivity.class);
				startActivity(intent);
			}
			else {
				Utils.showMessagecenter(this, this.getResources().getString(R.string.l_xb10));
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}
}

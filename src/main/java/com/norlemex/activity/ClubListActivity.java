/*
 * Lists clubs in a fragment filtered by sort order ("new", "hot" or "nearby"), an optional
 * category id and an optional search keyword, and replaces that fragment whenever one of these
 * changes. Two dropdown popups drive the filters: one offers the three sort orders from fixed
 * strings, the other fetches club categories on a pool thread and lets the handler fill its list.
 * The handler is also published through Constants so other components can retitle this screen; all
 * UI changes pass through it on the main thread. The add button opens club creation or, without a
 * user id, the login screen.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.adapter.Popwindows_Adapter;
import com.norlemex.adapter.Popwindows_Adapter_1;
import com.norlemex.adapter.Popwindows_Liebie_Adapter;
import com.norlemex.fragment.ClubOverview0Fragmente;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.ListsModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.InterestModel;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.TabHostUtils;
import com.norlemex.mytools.TempTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubListActivity extends BaseActivity implements View.OnClickListener {

	/***
	 * 俱乐部分类 子模块 标题 俱乐部的列表
	 */
	// 标签主机
	public TabHost mTabHost;
	// 扩展条
	private int TabHostItem = 0;
	/**
	 * Arguments of the latest list fragment; a new bundle replaces it on every InitializeFragment
	 * call.
	 */
	private Bundle bun = null;
	// 语言状态
	private int languageType = 0;
	/**
	 * Preferences file "language"; its key "language" gives the saved language index, default 0.
	 */
	private MySharePreferences preferences;
	private String LanguageType;

	/***
	 * 1.传递过来的ID 2.查询条件的ID，默认为0
	 */
	private ClueTypeModel clubTypeModel;
	/**
	 * Category name from the launching model, passed to the fragment as typename; a pick in the
	 * category popup changes tid but not this value.
	 */
	private String typename = null;
	/**
	 * Current sort key, starting as "new". It is kept so that a category pick reloads the list in
	 * the same order.
	 */
	private String type = "new";
	/**
	 * Parsed category reply, written on the worker thread and read by message 4.
	 */
	private ListsModel listsModel;
	
	
	private PopupWindow clubpopup = null;
	private PopupWindow clubpopopwindow=null;
	/**
	 * Category id sent as TYPE_id. It is null until the launching model or a popup pick sets it,
	 * and "0" for the all-categories row.
	 */
	private String tid = null;
	// 缓存选择列表
	private List<ClueTypeModel> clueTypeModels;

	// 标题
	private TextView club_overview_title;
	String name = null;

	/**
	 * setContentView must come before init, which looks up views, and the first fragment loads
	 * with the default "new" order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();// 隐藏系统带的问题栏
		this.setContentView(R.layout.club_overview);

		init();
		InitializeFragment(type);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Assigned on every start, so the screen started most recently receives title messages 1
		// and 2 posted through Constants.
		Constants.Activity_tital_handler=handler;
	}

	protected void init() {

		// The model is optional: without it the label shows the generic Category text and tid
		// stays null; a model with an empty name leaves both unset.
		clubTypeModel = (ClueTypeModel) this.getIntent().getSerializableExtra(
				"ClubListActivity");

		club_overview_title = (TextView) findViewById(R.id.club_overview_title);

		
		LanguageType = Dialog.getSystemLanguageTypegrzx(this);

		preferences = new MySharePreferences(this, "language");
		languageType = preferences.get("language", 0);
		
		if (clubTypeModel != null) {
			if (!StringUtil.isNullOrEmpty(clubTypeModel.getName())) {
				((TextView) findViewById(R.id.interestid)).setText(""
						+ clubTypeModel.getName());
				typename = clubTypeModel.getName();
				tid=clubTypeModel.getId();
			}
		} else {
			((TextView) findViewById(R.id.interestid)).setText(getResources()
					.getString(R.string.Category));
		}
		// Starts empty and is refilled by message 4 each time categories load.
		clueTypeModels = new ArrayList<ClueTypeModel>();

		findViewById(R.id.club_overview_back).setOnClickListener(this);
		findViewById(R.id.add_Club).setOnClickListener(this);
		findViewById(R.id.leibie).setVisibility(View.VISIBLE);
		
		/**俱乐部的分类*/
		fragment_club_overview0_btn_type_xgridview = (LinearLayout) findViewById(R.id.interestlayout);
		spinnertypeId = (LinearLayout) findViewById(R.id.typelayout);
		// The sort row opens the small fixed popup, and the category row opens the popup that
		// fetches categories from the server on every open.
		spinnertypeId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenOrClosePopWindowsone(spinnertypeId);
			}
		});
		fragment_club_overview0_btn_type_xgridview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenOrClosePopWindows(fragment_club_overview0_btn_type_xgridview);
			}
		});
		typeId=(TextView) findViewById(R.id.typeId);
		
	}
	LinearLayout fragment_club_overview0_btn_type_xgridview;//分类
	private ListView type_list;
	private Popwindows_Adapter clubpopwindows_Adapter;
	 /**
	  * Each call inflates and shows a new full-screen popup whose list stays empty until message 4
	  * installs an adapter. type_list is shared with the sort popup, so message 4 fills whichever
	  * list was inflated last.
	  */
	 public void OpenOrClosePopWindows(View view){
	    	
	        //找到布局文件
			View root = LayoutInflater.from(ClubListActivity.this).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
	    	
	        //初始化数据
	    	type_list=(ListView) root.findViewById(R.id.type_list);
	    	
	        //设置popWindows样式
			clubpopup = new PopupWindow(root, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			
			//ImageView隐藏背景
			ImageView im=(ImageView)root.findViewById(R.id.popwindows_display);
			// The category popup shows background image popwindows_display and the sort popup
			// shows popwindows_display_1.
			im.setVisibility(view.VISIBLE);
			ImageView im1=(ImageView)root.findViewById(R.id.popwindows_display_1);
			im1.setVisibility(view.GONE);
					
			// Setting a background drawable together with outside touch lets a tap outside the
			// popup dismiss it.
			clubpopup.setBackgroundDrawable(new BitmapDrawable());
			clubpopup.setFocusable(true);
			clubpopup.setTouchable(true);
			clubpopup.setOutsideTouchable(true);
			
			// The request starts here, and its result arrives later as message 4 or 3.
			Ahow_Type_Clue();
			// The popup is dropped below the anchor and raised 20 pixels.
			clubpopup.showAsDropDown(view, 0, -20);
	    }
	 private LinearLayout spinnertypeId;//分类
	 private Popwindows_Adapter_1 clubpopwindows_Adapter_one;
	 public void OpenOrClosePopWindowsone(View view){
	    	
	        //找到布局文件
			View root = LayoutInflater.from(ClubListActivity.this).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
	    	
	        //初始化数据
			type_list=(ListView) root.findViewById(R.id.type_list);
			
	        //设置popWindows样式
			ImageView im=(ImageView)root.findViewById(R.id.popwindows_display);
			im.setVisibility(view.GONE);
			ImageView im1=(ImageView)root.findViewById(R.id.popwindows_display_1);
			im1.setVisibility(view.VISIBLE);
			// Height fixed at 300 pixels, unlike the full-screen category popup.
			clubpopopwindow = new PopupWindow(root, LayoutParams.FILL_PARENT, 300);
					
			clubpopopwindow.setBackgroundDrawable(new BitmapDrawable());
			clubpopopwindow.setFocusable(true);
			clubpopopwindow.setTouchable(true);
			clubpopopwindow.setOutsideTouchable(true);
			clubpopopwindow.showAsDropDown(view, 0, -20);
			// Entry order fixes the mapping used below: position 0 is "new", 1 is "hot", 2 is
			// "nearby".
			final String[] TypeLiebie={getResources().getString(R.string.Newest),getResources().getString(R.string.Hottest),getResources().getString(R.string.Nearby1)};
			popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie,this);
			type_list.setAdapter(popwindows_liebie);
			type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// For example, position 1 shows the Hottest label, sets type to "hot" and
					// rebuilds the fragment with the current tid and keyword.
					typeId.setText(TypeLiebie[position] + "");
					if(position==0){
				    	type = "new";	
				    	InitializeFragment(type);
				    }
				    if(position==1){
				    	type = "hot";
				    	InitializeFragment(type);
				    }
				    if(position==2){
				    	type = "nearby";
				    	InitializeFragment(type);
				    }
					if(clubpopopwindow!=null){
						clubpopopwindow.dismiss();
					}
				}

			});
	    }
	 	private Popwindows_Liebie_Adapter popwindows_liebie;
		TextView typeId;
		private Message message;
	    /**
	     * Requests categories of type "julebu" in the saved language. Success posts 4, while no
	     * reply, a failed check, a null retmsg or a parse error posts 3. Both messages close the
	     * progress shown here.
	     */
	    private void Ahow_Type_Clue() {
			Utils.showPrgress(this);
			MyThreadTool.fixedThreadPool.execute(new Runnable() {
             	 			
				@Override
				public void run() {	
					listsModel=new ListsModel();
					Map<String, Object> map1 = new HashMap<String, Object>();
					map1.put("type", "julebu");
					map1.put("languageType", TempTools.BackLanguage(languageType));
					String cluecontent = Utils.sendRequest(map1, "https://www.clubapp.example/App/type/listType");
					System.out.println("julebutype" + cluecontent);
					if (cluecontent != null) {
						Results results = Utils.checkResult_NNN(ClubListActivity.this, cluecontent);
						if (results != null && results.getRetmsg() != null) {

							try {
								listsModel = JSONUtils.getEntityByJsonString(results.getRetmsg(), ListsModel.class);
								System.out.println("jule" + results.getRetmsg());
	                            handler.sendEmptyMessage(4);
							} catch (Exception e) {
								handler.sendEmptyMessage(3);
							}
						} else {
							handler.sendEmptyMessage(3);
						}
					} else {
						// 网络请求失败
						handler.sendEmptyMessage(3);
					}
				}
			});
	    }
	/**
	 * 标签主机代码 1.标签主机布局layout 2.标签主机的ID 3.标签名的ID 4.代码
	 * */
	protected void initTabHost(int stringTab3) {

		// Builds three tabs: Newest, Hottest and one labelled by stringTab3. A tab change rebuilds
		// the fragment with the matching sort key and, when no category model is set, resets the
		// title through message 2.
		mTabHost = (TabHost) this.findViewById(R.id.club_list_tabhost);
		mTabHost.setup();
		mTabHost.addTab(mTabHost
				.newTabSpec("club_list one")
				.setIndicator(getResources().getString(R.string.Newest),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab1));
		mTabHost.addTab(mTabHost
				.newTabSpec("club_list two")
				.setIndicator(getResources().getString(R.string.Hottest),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab2));
		mTabHost.addTab(mTabHost
				.newTabSpec("club_list three")
				.setIndicator(getResources().getString(stringTab3),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab3));
		TabHostUtils.SetTabHost(this, mTabHost);

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {

				switch (mTabHost.getCurrentTab()) {
				case 0:
					if (clubTypeModel == null) {
						handler.sendEmptyMessage(2);
					}
					InitializeFragment("new");
					break;
				case 1:
					if (clubTypeModel == null) {
						handler.sendEmptyMessage(2);
					}
					InitializeFragment("hot");
					break;
				case 2:
					if (clubTypeModel == null) {
						handler.sendEmptyMessage(2);
					}
					InitializeFragment("nearby");
					break;
				// An unexpected tab index falls back to "new".
				default:
					if (clubTypeModel == null) {
						handler.sendEmptyMessage(2);
					}
					InitializeFragment("new");
					break;
				}
			}
		});
	}

	private ClubOverview0Fragmente fragmente0;

	/**
	 * Fragment填充详情
	 * */
	protected void InitializeFragment(String type) {

		// A fresh holder is used per call, and its transaction is committed once.
		BaseActivity.ViewFragmentHolder viewHolder = new BaseActivity.ViewFragmentHolder();
		fragmente0 = new ClubOverview0Fragmente();
		bun = new Bundle();
		bun.putString("type", type);
		bun.putString("uid", Utils.getUid(ClubListActivity.this));
		bun.putString("typename", typename);
		bun.putString("TYPE_id", tid);
		
		// searchName is sent only while message 1 has left a keyword as the title.
		if(name!=null){
			bun.putString("searchName", name);
		}
		fragmente0.setArguments(bun);
		// replace swaps out the previous fragment in club_overview_layout, so only one list is
		// shown.
		viewHolder.transaction.replace(R.id.club_overview_layout, fragmente0);
		viewHolder.transaction.commit();
		add_in = 0;
	}

	/**
	 * Message codes: 1 sets the title from Bundle key tital_name, 2 restores the default title, 3
	 * closes progress and shows a network error, 4 closes progress and fills the category popup
	 * list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					club_overview_title.setText(msg.getData().getString(
							"tital_name"));
					// A keyword title is kept as name and sent as searchName by later InitializeFragment
					// calls; the default title that Back sends clears it. name also decides which
					// adapter message 4 installs.
					name= getResources().getString(R.string.l_xb51).equals(msg.getData().getString("tital_name"))?null:msg.getData().getString("tital_name");
				} catch (Exception e) {
				}
				break;
			case 2:
				club_overview_title.setText(getResources().getString(R.string.ClubOverView));// 默认
				break;
			case 3:
				Utils.ExitPrgress(ClubListActivity.this);
				try {
					Utils.showMessage(ClubListActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 4:
				Utils.ExitPrgress(ClubListActivity.this);
				try {
					if (clueTypeModels != null) {
						// The list is rebuilt on each load, so reopening the popup does not
						// duplicate entries.
						clueTypeModels.clear();
					}
					// Only id, name and num are copied from each loaded item.
					if (listsModel.getLists() != null
							&& !listsModel.getLists().isEmpty()) {
						for (int i = 0; i < listsModel.getLists().size(); i++) {
							ClueTypeModel clueTypeModel = new ClueTypeModel();
							clueTypeModel.setId(listsModel.getLists().get(i)
									.getId());
							clueTypeModel.setName(listsModel.getLists().get(i).getName());
							clueTypeModel.setNum(listsModel.getLists().get(i).getNum());
							clueTypeModels.add(clueTypeModel);
						}
					}
					// With no keyword Popwindows_Adapter is installed, and with a keyword
					// Popwindows_Adapter_1; both click handlers behave the same.
					if(StringUtil.isNullOrEmpty(name)){
						clubpopwindows_Adapter = new Popwindows_Adapter(clueTypeModels,ClubListActivity.this);
						type_list.setAdapter(clubpopwindows_Adapter);
						type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								
								
								// List rows are offset by one, with row 0 the all-categories
								// choice, so row n maps to clueTypeModels[n-1]. For example,
								// tapping row 3 selects the third loaded category and sends its
								// id.
								if(arg2==0){
									// tid "0" together with the generic Category label stands for
									// no category filter.
									tid="0";
									((TextView) findViewById(R.id.interestid)).setText(getResources()
											.getString(R.string.Category));
								}else {
									
									tid=clueTypeModels.get(arg2-1).getId();
									((TextView) findViewById(R.id.interestid)).setText(clueTypeModels.get(arg2-1).getName()+"");
								}
								/**填充列表*/
								InitializeFragment(type);
								if(clubpopup!=null){
									
									clubpopup.dismiss();
								}
							}
						});
					}
						if(StringUtil.isNullOrEmpty(name)){
					
					}else{
					// Same list with the alternative adapter, used while a search keyword is set.
					clubpopwindows_Adapter_one = new Popwindows_Adapter_1(clueTypeModels, ClubListActivity.this);
					type_list.setAdapter(clubpopwindows_Adapter_one);
					type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							if(arg2==0){
								tid="0";
								((TextView) findViewById(R.id.interestid)).setText(getResources()
										.getString(R.string.Category));
							}else {
								
								tid=clueTypeModels.get(arg2-1).getId();
								((TextView) findViewById(R.id.interestid)).setText(clueTypeModels.get(arg2-1).getName()+"");
							}
							/**填充列表*/
							InitializeFragment(type);
							if(clubpopup!=null){
								
								clubpopup.dismiss();
							}
						}
					});
					
					}
				} catch (Exception e) {
				}
				break;
			}
		};
	};

	private int add_in;

	@Override
	public void onClick(View v) {
		Intent intent= null;
		
		switch (v.getId()) {
		case R.id.club_overview_back:
			// Back hands control to the current fragment, which is always set because onCreate
			// builds one. Its callback clears the category model, so later tab changes reset the
			// title through message 2.
			fragmente0.getSearchIsReturnUp_2(new ClubOverview0Fragmente.getFragmentData_2() {
				
				@Override
				public void getIsReturnUp_2(boolean ReturnUp_2) {
					clubTypeModel = null;
				}
				  });
			break;

		case R.id.add_Club: // 创建俱乐部
			
			System.out.println("util"+Utils.getUid(ClubListActivity.this));
			// An empty user id shows a centred notice and opens login instead of club creation.
			if(!Utils.getUid(ClubListActivity.this).equals("")){
			 intent= new Intent(ClubListActivity.this,
					CreationNewClubActivity.class);
			 startActivity(intent);}
			else{
				Utils.showMessagecenter(ClubListActivity.this,getResources().getString(R.string.l_xb10));
				intent= new Intent(ClubListActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
			break;	
		default:
			break;
		}
	}
}

/*
 * Shows the clubs of one area, taken from the launching intent, and lets the user filter them by
 * sort order, by category, and by list or map view. Each filter change builds a new fragment with
 * the sort code `type` and the category id `tid` in its arguments, and swaps it into
 * club_overview_layout. Network calls run on MyThreadTool.fixedThreadPool. They report back
 * through integer message codes to a Handler built on the main thread, which closes the progress
 * dialog and updates the views. The list fragment loads pages of six clubs. Its Page counter moves
 * with pull-up and pull-down refreshes and steps back when a request fails.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.adapter.ClubOverviewZuixinAdapter_1;
import com.norlemex.adapter.Popwindows_Adapter_1;
import com.norlemex.adapter.Popwindows_Liebie_Adapter;
import com.norlemex.fragment.BaseFragment;
import com.norlemex.fragment.RigionClubMapFragment;
import com.norlemex.infos.Area_More_Clubs_Model;
import com.norlemex.infos.ClubModel;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.TabHostUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.JsonUtil;
import com.miloisbadboy.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Keeps the current filter state in type_temp, tid and the text of listtypeId, and passes that
 * state to whichever fragment it creates next.
 */
public class ClubRigionListActivity extends ClubListActivity {

	/**
	 * The bundle most recently built for a fragment; each Initialize method replaces it with a new
	 * one.
	 */
	private Bundle bun;
	private List<ClubModel> clubModels;
	private List<ClubModel> clubs;
	private int Page ;
	
	private ClubRigionListFragment clubRigionListFragment;
	private TextView club_overview_title;
	private String title;
	/**
	 * Category list filled by Ahow_Type_Clue on a worker thread; handler case 5 and the row
	 * listener read it on the main thread once message 5 arrives.
	 */
	private List<ClueTypeModel> clueTypeModels;
	private String areaid;
	/**
	 * listtypeId's visible text holds the current view mode: its value is compared with the
	 * ListMode string to pick between the list and map fragments.
	 */
	private TextView interstId,listtypeId;
	private LinearLayout spinnertypeId,spinnerlisttypeId;
	LinearLayout fragment_club_overview0_btn_type_xgridview;

	/**
	 * Each popup field holds only the popup opened most recently; listeners check it for null
	 * before dismissing it.
	 */
	private Popwindows_Adapter_1 popwindows_Adapter;
	private Popwindows_Liebie_Adapter popwindows_liebie;
	private Popwindows_Liebie_Adapter popwindows_listtype;
	private ListView type_list;
	private PopupWindow popup = null,popopwindow=null,popopwin=null;
	/**
	 * Current sort code: "1" for newest, "2" for hottest, "3" for pair.
	 */
	private String type_temp="1";
	/**
	 * Current category id; "0" means all categories.
	 */
	private String tid = "0";

	/**
	 * Message codes: 2 means the category request got no response, 3 means the result was missing
	 * or could not be parsed, 4 shows the l_xa10 message, and 5 means categories were loaded; any
	 * other code, such as 1, falls to default and does nothing.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				Utils.ExitPrgress(ClubRigionListActivity.this);
				try {
					Utils.showMessage(ClubRigionListActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(ClubRigionListActivity.this);
				break;
			case 4:
				Utils.ExitPrgress(ClubRigionListActivity.this);
				try {
					Utils.showMessage(ClubRigionListActivity.this, getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			// Binds the loaded categories to type_list, which at this point belongs to the
			// category popup opened most recently.
			case 5:
				Utils.ExitPrgress(ClubRigionListActivity.this);
				try {
					popwindows_Adapter = new Popwindows_Adapter_1(clueTypeModels, ClubRigionListActivity.this);
					type_list.setAdapter(popwindows_Adapter);
					type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							// The listener treats row 0 as the all-categories row, so row n maps
							// to clueTypeModels index n-1; for example, row 3 takes the id at
							// index 2.
							if (position == 0) {
								tid = "0";
								interstId.setText(getResources().getString(R.string.Category));
							} else {
								interstId.setText(clueTypeModels.get(position - 1).getName() + "");
								tid = clueTypeModels.get(position - 1).getId();
							}
							// The current view mode is read from the label text, so the same kind
							// of fragment is rebuilt with the new tid.
							if (listtypeId.getText().toString().equals(getResources().getString(R.string.ListMode))) {
								InitializeFragment(type_temp);
							} else {
								InitializeMapFragment(type_temp);
							}
							if (popup != null) {
								popup.dismiss();
							}
						}
					});
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Its fragments are inner classes that the fragment manager can't make again, so the
		// screen builds them afresh instead of restoring them.
		super.onCreate(null);
		init();
		// The list is created here so that Ahow_Type_Clue has something to clear; the first
		// fragment shows newest ("1") in list mode with tid "0".
		clueTypeModels = new ArrayList<ClueTypeModel>();
		InitializeFragment(type_temp);
	}
	@Override
	protected void init() {
		try {
			// An exception while reading the extras is swallowed, leaving areaid and title at
			// whatever values they held before.
			areaid = getIntent().getStringExtra("areaid");
			 title = getIntent().getStringExtra("title");
		} catch (Exception e) {
		}
			club_overview_title = (TextView) findViewById(R.id.club_overview_title);
			// The header text is the area title followed by a space and the l_xb50 string.
			club_overview_title.setText(title + " "+getResources().getString(R.string.l_xb50));
		findViewById(R.id.leibie).setVisibility(View.VISIBLE);
		findViewById(R.id.club_overview_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ClubRigionListActivity.this.finish();
			}
		});
		// Clicks on add_Club go to this activity's onClick, which is inherited from the
		// superclass.
		findViewById(R.id.add_Club).setOnClickListener(this);
		// typeId is a superclass field; it shows the label of the current sort order.
		typeId = (TextView) findViewById(R.id.typeId);
		interstId = (TextView) findViewById(R.id.interestid);
		listtypeId = (TextView) findViewById(R.id.ListtypeId);
		spinnertypeId = (LinearLayout) findViewById(R.id.typelayout);
		spinnerlisttypeId=(LinearLayout) findViewById(R.id.listtypelayout);
		fragment_club_overview0_btn_type_xgridview = (LinearLayout) findViewById(R.id.interestlayout);
		// The three header controls open, in order, the sort popup, the category popup and the
		// mode popup.
		spinnertypeId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OpenOrClosePopWindowsone(spinnertypeId);
			}
		});
		fragment_club_overview0_btn_type_xgridview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				OpenOrClosePopWindows(fragment_club_overview0_btn_type_xgridview);
			}
		});
		spinnerlisttypeId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OpenOrClosePopWindowstwo(spinnerlisttypeId);
			}
		});
	}
/*
 * 弹出分类窗口
 */
	@Override
	public void OpenOrClosePopWindows(View v) {
		// Each call inflates and shows a new popup; it is closed by an outside touch or by picking
		// a row. The two arrow images tell the category layout apart from the other two popups.
		View root = LayoutInflater.from(this).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
		type_list = (ListView) root.findViewById(R.id.type_list);
		((ImageView)root.findViewById(R.id.popwindows_display)).setVisibility(View.VISIBLE);
		((ImageView)root.findViewById(R.id.popwindows_display_1)).setVisibility(View.GONE);
		// The background drawable is set because, on older platform versions, a PopupWindow
		// without a background does not dismiss on outside touches.
		popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		// Categories are fetched again on every open. The list stays empty until mHandler receives
		// message 5. type_list is reassigned above, before the fetch starts, so the rows land in
		// this popup.
		Ahow_Type_Clue();
		popup.showAsDropDown(v, 0, -20);
	}
/*
 * 弹出最新、最热、配对排序窗口
 */
	@Override
	public void OpenOrClosePopWindowsone(View v) {
		View root = LayoutInflater.from(this).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);

		type_list = (ListView) root.findViewById(R.id.type_list);
		((ImageView)root.findViewById(R.id.popwindows_display)).setVisibility(View.GONE);
		((ImageView)root.findViewById(R.id.popwindows_display_1)).setVisibility(View.VISIBLE);
		// This popup is 300 pixels tall and as wide as the parent.
		popopwindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, 300);
		popopwindow.setBackgroundDrawable(new BitmapDrawable());
		popopwindow.setFocusable(true);
		popopwindow.setTouchable(true);
		popopwindow.setOutsideTouchable(true);
		popopwindow.showAsDropDown(v, 0, -20);

		// The order of this array fixes the row-to-code mapping used below.
		final String[] TypeLiebie = { getResources().getString(R.string.Newest), getResources().getString(R.string.Hottest) ,getResources().getString(R.string.Pair)};
		popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie, this);
		type_list.setAdapter(popwindows_liebie);
		type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				typeId.setText(TypeLiebie[position] + "");
				// Rows 0, 1 and 2 map to type codes "1", "2" and "3"; for example, picking Hottest
				// (row 1) sets type_temp to "2".
				if (position==0) {
					type_temp="1";
				}
				if(position==1){
					type_temp="2";
				}
				if(position==2){
					type_temp="3";
				}
				// The new sort order keeps the current view mode.
				if (listtypeId.getText().toString().equals(getResources().getString(R.string.ListMode))) {
					InitializeFragment(type_temp);
				}else {
					InitializeMapFragment(type_temp);
				}
				if(popopwindow != null){
					popopwindow.dismiss();
				}
				
			}
		});
	}
	/**
	 * 弹出地图模式和列表模式窗口
	 */
public void OpenOrClosePopWindowstwo(View v){
	View root = LayoutInflater.from(this).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);

	type_list = (ListView) root.findViewById(R.id.type_list);
	((ImageView)root.findViewById(R.id.popwindows_display)).setVisibility(View.GONE);
	((ImageView)root.findViewById(R.id.popwindows_display_1)).setVisibility(View.VISIBLE);
	popopwin = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, 300);
	popopwin.setBackgroundDrawable(new BitmapDrawable());
	popopwin.setFocusable(true);
	popopwin.setTouchable(true);
	popopwin.setOutsideTouchable(true);
	popopwin.showAsDropDown(v, 0, -20);

	// Two rows: row 0 for list mode and row 1 for map mode.
	final String[] TypeLiebie = { getResources().getString(R.string.ListMode), getResources().getString(R.string.maps)};
	popwindows_listtype = new Popwindows_Liebie_Adapter(TypeLiebie, this);
	type_list.setAdapter(popwindows_listtype);
	type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			// This label text is the mode state that the other listeners read.
			listtypeId.setText(TypeLiebie[position] + "");
			if (position==0) {
				InitializeFragment(type_temp);
			}else {
				InitializeMapFragment(type_temp);
			}
			if(popopwin != null){
				popopwin.dismiss();
			}
			
		}
	});
}
	/**
	 * Sends languageType to show_type_clue on the pool. It posts 5 on success, 3 when the result
	 * or its retmsg is null or the JSON fails to parse, and 2 when the response is null.
	 */
	private void Ahow_Type_Clue() {

		Utils.showPrgress(ClubRigionListActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				if (clueTypeModels != null) {
					clueTypeModels.clear();
				}

				Map<String,Object> map = new HashMap<String,Object>();
				map.put("languageType", Dialog.getSystemLanguageType(ClubRigionListActivity.this));
				String cluecontent = Utils.sendRequest(map, "https://api.clubapp.example/App/Index/show_type_clue");
				System.out.println("diqujulebu" +cluecontent);
				if (cluecontent != null) {
					Results results = Utils.checkResult_NNN(ClubRigionListActivity.this, cluecontent);
					if (results != null && results.getRetmsg() != null) {
						try {

							// The parsed list replaces the field instead of filling the list
							// cleared above.
							clueTypeModels = JSONUtils.getListByJsonString(results.getRetmsg(), ClueTypeModel.class);

							mHandler.sendEmptyMessage(5);

						} catch (JSONException e) {
							mHandler.sendEmptyMessage(3);
						}
					} else {
						mHandler.sendEmptyMessage(3);
					}
				} else {
					mHandler.sendEmptyMessage(2);
				}
			}
		});
	}
	/**
	 * Adds three tabs: Newest, Hottest and Pair. A tab change maps tab index 0, 1 or 2 to type
	 * "1", "2" or "3", and any other index to "1". It calls InitializeFragment directly and leaves
	 * type_temp unchanged.
	 */
	@Override
	protected void initTabHost(int stringTab3) {
		// 获得TabHost
		mTabHost = (TabHost) findViewById(R.id.club_list_tabhost);
		mTabHost.setup();

		mTabHost.addTab(mTabHost.newTabSpec("club_list one").setIndicator(getResources().getString(R.string.Newest), getResources().getDrawable(com.libjph.R.drawable.ic_launcher)).setContent(R.id.tab1));
		mTabHost.addTab(mTabHost.newTabSpec("club_list two").setIndicator(getResources().getString(R.string.Hottest), getResources().getDrawable(com.libjph.R.drawable.ic_launcher)).setContent(R.id.tab2));
		mTabHost.addTab(mTabHost.newTabSpec("club_list three").setIndicator(getResources().getString(R.string.Pair), getResources().getDrawable(com.libjph.R.drawable.ic_launcher)).setContent(R.id.tab3));
		TabHostUtils.SetTabHost(this, mTabHost);

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				switch (mTabHost.getCurrentTab()) {
				case 0:
					InitializeFragment("1");
					break;
				case 1:
					InitializeFragment("2");
					break;
				case 2:
					InitializeFragment("3");
					break;
				default:
					InitializeFragment("1");
					break;
				}
			}
		});
	}
	/**
	 * Always creates a new list fragment. Replacing the old one discards its loaded clubs and
	 * paging, so the new fragment starts again from page 1.
	 */
	@Override
	protected void InitializeFragment(String type) {
		
		
		BaseActivity.ViewFragmentHolder viewHolder =new BaseActivity.ViewFragmentHolder();
		clubRigionListFragment = new ClubRigionListFragment();
		 bun = new Bundle();
		bun.putString("type", type);
		bun.putString("tid", tid);
		clubRigionListFragment.setArguments(bun);
		// The holder's transaction carries the replace and is committed right away.
		viewHolder.transaction.replace(R.id.club_overview_layout, clubRigionListFragment);
		viewHolder.transaction.commit();

	}
	/**
	 * Builds a map fragment from the same filter state, plus areaId. It reads the type_temp field
	 * instead of its parameter; every caller passes type_temp, so both hold the same value.
	 */
	protected void InitializeMapFragment(String type) {
		BaseActivity.ViewFragmentHolder viewHolder =new BaseActivity.ViewFragmentHolder();
		RigionClubMapFragment clubmap = new RigionClubMapFragment();
	bun = new Bundle();
	bun.putString("type", type_temp);
	bun.putString("tid", tid);
	bun.putString("areaId", areaid);
	clubmap.setArguments(bun);
	viewHolder.transaction.replace(R.id.club_overview_layout, clubmap);
	viewHolder.transaction.commit();
	}

	/**
	 * A non-static inner class. It reads the activity's areaid field directly and keeps its own
	 * copies of type_temp and tid, taken from its arguments.
	 */
	@SuppressLint("ValidFragment")
	public class ClubRigionListFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

		private GridView gv;
		private PullToRefreshView mPullToRefreshView;
		private boolean popwindow = false;
		/**
		 * The fragment's own sort code. Its sort popup changes this copy without touching the
		 * activity's type_temp.
		 */
		private String type_temp, searchName = null;
		private LinearLayout xgridview_search, xgridview_keyword_kuang;
		private boolean judge;
		private List<ClueTypeModel> clueTypeModels;
		LinearLayout fragment_club_overview0_btn_type_xgridview;
		private List<ClubModel> clubModels;
		private List<ClubModel> clubs;
		private TextView xgridview_TheKeyword;
		private ClubOverviewZuixinAdapter_1 clubOverviewZuixinAdapter_1;
		private TextView typeId, interstId;
		private LinearLayout spinnertypeId;
		private ListView type_list;
		private Popwindows_Adapter_1 popwindows_Adapter;
		private Popwindows_Liebie_Adapter popwindows_liebie;
		private PopupWindow popup = null,popopwindow=null;
		private Area_More_Clubs_Model area_More_Clubs_Model;
		private boolean isReturnUp = true, isSouSuo1 = true, isSouSuo2 = true;
		/**
		 * The fragment's own category id; the activity's tid only seeds it through the arguments.
		 */
		private String tid = "0";
		/**
		 * The page last requested; each request asks for showNum=6 clubs.
		 */
		private int Page;
		private boolean Back = true;
		private Bundle bundle;
		/**
		 * Reused to send the one-time title message to the activity's mHandler.
		 */
		private Message message;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.xgridview_club, null);
			// Arguments must be set before the view is created, as InitializeFragment does;
			// without them getArguments() returns null.
			type_temp = getArguments().getString("type");
			tid = getArguments().getString("tid");
			clubModels = new ArrayList<ClubModel>();
			// The adapter is given clubModels; handler case 2 appends to that same list and then
			// calls notifyDataSetChanged.
			clubOverviewZuixinAdapter_1 = new ClubOverviewZuixinAdapter_1(getActivity(), clubModels, type_temp, 0.0, 0.0);
			xgridview_keyword_kuang = (LinearLayout) view.findViewById(R.id.xgridview_keyword_kuang);
			xgridview_TheKeyword = (TextView) view.findViewById(R.id.xgridview_TheKeyword);
			xgridview_TheKeyword.setVisibility(View.GONE);
			xgridview_keyword_kuang.setVisibility(View.GONE);
			// The first load requests page 1. judge starts as true, so the first successful load
			// notifies the activity.
			Page = 1;
			judge = true;
				clueTypeModels = new ArrayList<ClueTypeModel>();
				mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view_club_area);
				gv = (GridView) view.findViewById(R.id.xgridView11_club);
				// Padding is 0 on the left and 10dp on the top, right and bottom.
				gv.setPadding(0, DisplayUtil.dip2px(getActivity(),10), DisplayUtil.dip2px(getActivity(),10), DisplayUtil.dip2px(getActivity(),10));
				gv.setAdapter(clubOverviewZuixinAdapter_1);
				
				xgridview_search = (LinearLayout) view.findViewById(R.id.xgridview_search);
				xgridview_search.setVisibility(View.GONE);
				fragment_club_overview0_btn_type_xgridview = (LinearLayout) view.findViewById(R.id.interestlayout);
				// These views are looked up in the fragment's own layout, not in the activity's
				// header.
				typeId = (TextView) view.findViewById(R.id.typeId);
				interstId = (TextView) view.findViewById(R.id.interestid);
				spinnertypeId = (LinearLayout) view.findViewById(R.id.typelayout);
				spinnertypeId.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						OpenOrClosePopWindowsone(spinnertypeId);
					}
				});
				InitPop(fragment_club_overview0_btn_type_xgridview);
				// The first page is requested as soon as the view is built, before the refresh
				// listeners are attached.
				clubs(Page,areaid,Dialog.getSystemLanguageType(ClubRigionListActivity.this),type_temp,tid);
				mPullToRefreshView.setOnHeaderRefreshListener(this);
				mPullToRefreshView.setOnFooterRefreshListener(this);
			
			 
			 return view;
		}


		/**
		 * Routes clicks on the category control to this fragment's popup, anchored at v.
		 */
		private void InitPop(final View v) {
			fragment_club_overview0_btn_type_xgridview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					OpenOrClosePopWindows(v);

				}
			});
		}

		/**
		 * The fragment's category popup. Its rows are bound when the fragment handler receives
		 * message 4.
		 */
		public void OpenOrClosePopWindows(View v) {
			View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
			type_list = (ListView) root.findViewById(R.id.type_list);
			((ImageView)root.findViewById(R.id.popwindows_display)).setVisibility(View.VISIBLE);
			((ImageView)root.findViewById(R.id.popwindows_display_1)).setVisibility(View.GONE);
			popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setFocusable(true);
			popup.setTouchable(true);
			popup.setOutsideTouchable(true);
			Ahow_Type_Clue();
			popup.showAsDropDown(v, 0, -20);
		}
		/**
		 * Unlike the activity's sort popup, this one reloads in place instead of replacing the
		 * fragment.
		 */
		public void OpenOrClosePopWindowsone(View v) {
			View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);

			type_list = (ListView) root.findViewById(R.id.type_list);
			((ImageView)root.findViewById(R.id.popwindows_display)).setVisibility(View.GONE);
			((ImageView)root.findViewById(R.id.popwindows_display_1)).setVisibility(View.VISIBLE);
			popopwindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, 300);
			popopwindow.setBackgroundDrawable(new BitmapDrawable());
			popopwindow.setFocusable(true);
			popopwindow.setTouchable(true);
			popopwindow.setOutsideTouchable(true);
			popopwindow.showAsDropDown(v, 0, -20);

			final String[] TypeLiebie = { getResources().getString(R.string.Newest), getResources().getString(R.string.Hottest) ,getResources().getString(R.string.Pair)};
			popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie, getActivity());
			type_list.setAdapter(popwindows_liebie);
			type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
					typeId.setText(TypeLiebie[position] + "");
					if (position==0) {
						type_temp="1";
					}
					if(position==1){
						type_temp="2";
					}
					if(position==2){
						type_temp="3";
					}
					// Page is reset to 1 and the list cleared before the fetch; otherwise page 1
					// of the new order would be appended after the old clubs.
					Page = 1;
					if (clubModels != null) {
						clubModels.clear();
					}
					clubOverviewZuixinAdapter_1.notifyDataSetChanged();
					clubs(Page,areaid,Dialog.getSystemLanguageType(ClubRigionListActivity.this),type_temp,tid);
					if(popopwindow != null){
						popopwindow.dismiss();
					}
					
				}
			});
		}

		/**
		 * Codes: 1 means no response, 2 means a page was parsed, 3 means a failed or empty result,
		 * and 4 means categories were loaded. Exceptions in any case are swallowed.
		 */
		private Handler handler = new Handler() {

			public void handleMessage(final android.os.Message msg) {
				try {
					switch (msg.what) {

					case 1:
						Utils.ExitPrgress(getActivity());
						try {
							Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
							mPullToRefreshView.onFooterRefreshComplete();
							mPullToRefreshView.onHeaderRefreshComplete();
							// When a failure leaves no clubs, the pull view is hidden so that no
							// empty grid is shown.
							if (mPullToRefreshView.getVisibility() == View.VISIBLE) {
								if (clubModels.isEmpty()) {
									mPullToRefreshView.setVisibility(View.GONE);
								}
							}
							
						} catch (Exception e) {
						}

						break;
					case 2:
						Utils.ExitPrgress(getActivity());
						try {
							// Appends the new page. Pull-down and filter changes clear the list
							// before fetching, so page 1 replaces old results.
							clubModels.addAll(area_More_Clubs_Model.getClubs());
							clubOverviewZuixinAdapter_1.notifyDataSetChanged();
							// Only the first successful load sends what=1, carrying the l_xb50
							// string under "tital", to the activity's mHandler; judge then stays
							// false.
							if (judge) {
								message = new Message();
								 bundle = new Bundle();
								message.what = 1;
								bundle.putString("tital",getResources().getString(R.string.l_xb50));
								message.setData(bundle);
								mHandler.sendMessage(message);
								judge = false;
							}
							
							 mPullToRefreshView.onFooterRefreshComplete();
							 mPullToRefreshView.onHeaderRefreshComplete();
							 // Shows the pull view again if an earlier failure hid it.
							 if (mPullToRefreshView.getVisibility() == View.GONE) {
								 mPullToRefreshView.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
						}

						break;
					case 3:
						Utils.ExitPrgress(getActivity());
						try {
							Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
							mPullToRefreshView.onFooterRefreshComplete();
							mPullToRefreshView.onHeaderRefreshComplete();
							if (mPullToRefreshView.getVisibility() == View.VISIBLE) {
								if (clubModels.isEmpty()) {
									mPullToRefreshView.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
						}
						break;

					case 4:
						Utils.ExitPrgress(getActivity());
						try {
							// Binds to the type_list of the popup opened most recently.
							popwindows_Adapter = new Popwindows_Adapter_1(clueTypeModels, getActivity());
							type_list.setAdapter(popwindows_Adapter);
							type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
									// Row 0 is all categories, and row n maps to index n-1, as in
									// the activity's listener.
									if (position == 0) {
										tid = "0";
										interstId.setText(getResources().getString(R.string.Category));
									} else {
										interstId.setText(clueTypeModels.get(position - 1).getName() + "");
										tid = clueTypeModels.get(position - 1).getId();
									}

									// A category pick resets paging and clears the list before
									// refetching.
									xgridview_TheKeyword.setVisibility(View.GONE);
									xgridview_search.setVisibility(View.GONE);
									isSouSuo1 = false;
									Page = 1;
									clubModels.clear();
									clubOverviewZuixinAdapter_1.notifyDataSetChanged();
									clubs(Page,areaid,Dialog.getSystemLanguageType(ClubRigionListActivity.this),type_temp,tid);
									if(popup != null){
										popup.dismiss();
									}
								}
							});

						} catch (Exception e) {
						}

						break;
					
					default:
						break;
					}
				} catch (Exception e) {
				}
			};
		};

		/*
		 * 获得该地区的俱乐部
		 */
		private void clubs(final int page,final String areaid,final String languageType,final String type,final String clubType) {
			MyThreadTool.fixedThreadPool.execute(new Runnable() {
				
				@Override
				public void run() {
				// For example, page 2, type "1" and clubType "0" give
				// ...&type=1&page=2&showNum=6&clubType=0&uid=... in the query string.
				String	content = Utils.getRequest("https://api.clubapp.example/App/area/clubs?areaId="+areaid+"&languageType="+languageType+"&type="+type+"&page="+page+"&showNum=6&clubType="+clubType+"&uid="+Utils.getUid(ClubRigionListActivity.this));
				System.out.println("地区俱乐部" +content);
					if (content!=null) {
						Results results = Utils.checkResult_NNN(getActivity(), content);
						System.out.println("shibu" +content);
						// Success needs three things: a non-null result, a retmsg other than the
						// literal text "null", and isRet() being true.
						if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
							try {
								area_More_Clubs_Model = new Area_More_Clubs_Model();
								// Stored in a field. Handler case 2 reads it on the main thread
								// after message 2 arrives.
								area_More_Clubs_Model = (Area_More_Clubs_Model) JsonUtil.getEntityByJsonString(results.getRetmsg(), Area_More_Clubs_Model.class);
							
								handler.sendEmptyMessage(2);
							} catch (Exception e) {
								handler.sendEmptyMessage(3);
							}
						} else {
							// On a failed request, undo the increment made by onFooterRefresh so
							// the next pull retries the same page; a failed page 1 drops it to 0.
							// For example, Page 2 becomes 3 on a pull, fails, and drops back to 2.
							if (Page > 1) {
								Page--;
							} else {
								Page = 0;
							}
							handler.sendEmptyMessage(3);
						}
					}else {
						// A null response takes the same rollback, then reports a network error
						// with code 1.
						if (Page > 1) {
							Page--;
						} else {
							Page = 0;
						}
						handler.sendEmptyMessage(1);
					}
				
				}
			});
		}

		/**
		 * Same request as the activity's version, but it reports to this fragment's handler: 4 on
		 * success, 3 on a bad result or JSON error, and 1 on no response.
		 */
		private void Ahow_Type_Clue() {

			Utils.showPrgress(ClubRigionListActivity.this);
			MyThreadTool.fixedThreadPool.execute(new Runnable() {
				
				@Override
				public void run() {

					if (clueTypeModels != null) {
						clueTypeModels.clear();
					}

					 Map<String,Object> map = new HashMap<String,Object>();
						map.put("languageType", Dialog.getSystemLanguageType(ClubRigionListActivity.this));
						System.out.println(Dialog.getSystemLanguageType(ClubRigionListActivity.this));
						String cluecontent = Utils.sendRequest(map, "https://api.clubapp.example/App/Index/show_type_clue");
					System.out.println("diqujulebu" +cluecontent);
					if (cluecontent != null) {
						Results results = Utils.checkResult_NNN(ClubRigionListActivity.this, cluecontent);
						if (results != null && results.getRetmsg() != null) {
							try {
								clueTypeModels = JSONUtils.getListByJsonString(results.getRetmsg(), ClueTypeModel.class);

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

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// The pre-increment requests the next page; for example, Page 1 becomes 2 and page 2
			// is fetched.
			clubs(++Page, areaid,Dialog.getSystemLanguageType(ClubRigionListActivity.this), type_temp, tid);
		}

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {

			// Pull-down restarts from page 1 and clears the list so the reload is not appended.
			Page = 1;
			if (clubModels != null) {
				clubModels.clear();
			}
			clubs(Page,areaid,Dialog.getSystemLanguageType(ClubRigionListActivity.this), type_temp, tid);
		}

		/**
		 * Reads the category label from the activity's header. xgridview_search is only ever set
		 * to GONE in this class, so the test depends on the label alone. A specific category is
		 * reset to all and reloaded; otherwise the activity closes.
		 */
		public void Set() {

			if (xgridview_search.getVisibility() == View.GONE && !((TextView) getActivity().findViewById(R.id.interestid)).getText().toString().equals(getResources().getString(R.string.Category))) {
				((TextView) getActivity().findViewById(R.id.interestid)).setText(getResources().getString(R.string.Category) + "");
				xgridview_search.setVisibility(View.GONE);
				xgridview_TheKeyword.setVisibility(View.GONE);
				Page = 1;
				tid = "0";
				clubModels.clear();
				clubOverviewZuixinAdapter_1.notifyDataSetChanged();
				clubs(Page,areaid,Dialog.getSystemLanguageType(ClubRigionListActivity.this), type_temp, tid);
				Back = false;

			} else {
				getActivity().finish();
				// Called right after finish(), it sets the slide animations for the exit.
				getActivity().overridePendingTransition(R.anim.slide_left2, R.anim.slide_right2);
			}
		}
	}

}

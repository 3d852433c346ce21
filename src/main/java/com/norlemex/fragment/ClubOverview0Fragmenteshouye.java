/*
 * Shows a two-column grid of clubs fetched page by page from a server, filtered by a sort type
 * ("new", "hot" or "nearby"), an interest category id and a typed keyword. onCreateView reads the
 * arguments, wires the popups, the search icon and the autocomplete box, and starts the first
 * load; in "nearby" mode that load waits for a location fix. Show_club runs each request on the
 * shared thread pool and posts the outcome to the handler, which runs on the thread that built the
 * fragment, appends to clubModels and ends the refresh animations. Page, type, tid, searchName and
 * the two isSouSuo flags are shared by every path. Each filter change repeats the same reset: Page
 * = 1, clear clubModels, notify the adapter, then call Show_club.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.norlemex.activity.CreationNewClubActivity;
import com.norlemex.adapter.ClubOverviewZuixinAdapter_1;
import com.norlemex.adapter.Popwindows_Adapter;
import com.norlemex.adapter.Popwindows_Liebie_Adapter;
import com.norlemex.infos.ClubModel;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.ListsModel;
import com.norlemex.infos.Results;
import com.norlemex.mydatabase.MyDataBase;
import com.norlemex.mytools.AMapLocationUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Convert;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.TempTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.miloisbadboy.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both PullToRefreshView listeners, so a pull-down reloads page 1 and a pull-up fetches
 * the next page.
 */
public class ClubOverview0Fragmenteshouye extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private static final String TAG = "ClubOverview0Fragmente";

	private PullToRefreshView mPullToRefreshView;

	private GridView gv;
	/**
	 * Wraps the same list object as clubModels, so clearing or appending to that list followed by
	 * notifyDataSetChanged redraws the grid.
	 */
	private ClubOverviewZuixinAdapter_1 clubOverviewZuixinAdapter_1;// 自定义适配器
	private List<ClubModel> clubs;
	/**
	 * Backing list for the grid; cleared before each reset load and appended to only in handler
	 * case 2.
	 */
	private List<ClubModel> clubModels;
	private boolean popwindow = false;
	/**
	 * The interest popup is rebuilt on every open, so this holds only the most recent one; the
	 * item click in handler case 4 dismisses it.
	 */
	private PopupWindow popup = null; // 主窗体
	/**
	 * The sort popup is also rebuilt on every open and dismissed from its own item click.
	 */
	private PopupWindow popopwindow = null; // 排序窗体
	private Popwindows_Adapter popwindows_Adapter;//文化管理，美食小窝
	private Popwindows_Liebie_Adapter popwindows_liebie;//最新最热，附近
    /**
     * Holds the list of whichever popup was opened last; handler case 4 fills it, so the category
     * response must arrive while it still points at the interest popup's list.
     */
    private ListView type_list;//popwindow
	LinearLayout fragment_club_overview0_btn_type_xgridview;//兴趣布局
	private LinearLayout spinnertypeId;
	private TextView xgridview_TheKeyword;//选择的关键词
	/**
	 * Written by the category worker thread before it sends message 4, then read by handler case
	 * 4.
	 */
	private ListsModel listsModel;
	private List<ClueTypeModel> clueTypeModels;
	private AutoCompleteTextView index_autocomplete_txt_view_xgridview;//编辑框
	private ImageView xgridview_uppic_settings;//搜索图片
	private ImageView xgridview_uppic_clean;//编辑框X
	private LinearLayout xgridview_search;//关键词显示
	private LinearLayout chuangjianClub;//创建俱乐部
	
	/**
	 * A fresh Message and Bundle are created for each title update, because a Message that is
	 * already queued cannot be sent again.
	 */
	private Message message;
	private Bundle bundle;
	// 传递值
	private String type = null;
	private String typename = null;
	private String searchName = null;
	private String tid = null;
	/**
	 * One-based page index sent to the server; a pull-up adds one, resets set it to 1, and a
	 * failed load takes one back off so the next pull-up asks for the same page again.
	 */
	private int Page;// 页码
	/**
	 * Passed unchanged to the back-key callback in getSearchIsReturnUp_2.
	 */
	private boolean isReturnUp = true;
	/**
	 * True while keyword search is enabled; choosing a category or passing a tid clears it, and
	 * the back handling sets it again.
	 */
	private boolean isSouSuo1 = true;
	/**
	 * Becomes false once a keyword search has posted its title; a later category pick then leaves
	 * the activity title as it is.
	 */
	private boolean isSouSuo2 = true;
	/**
	 * Longitude and latitude, 0.0 until dingwei receives a location fix.
	 */
	private double jingdu = 0.0;
	private double weidu = 0.0;
	private String uid;
	private MySharePreferences preferences;
	/**
	 * Read from the "language" preferences (default 0) and converted by TempTools.BackLanguage for
	 * the category request.
	 */
	private int languageType = 0;
	//模糊查询对象
	private ViewIndexHolder holder;
	private String temp_edit="";//记录Edittext里面的值

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The list is created here rather than in onCreateView, so the adapter built there always
		// wraps this same instance.
		super.onCreate(savedInstanceState);
		clubModels = new ArrayList<ClubModel>();

	}

	@Override
	public void onResume() {
		// 重置首页刷新标志
		Constants.shouyeshuaxin = false;
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 获取布局文件的实例
		View view = inflater.inflate(R.layout.xgridview_club, null);
		// Any exception while reading the arguments is swallowed, which leaves tid, type, typename
		// and searchName null, or at whatever values they held before.
		try {
			// 获取传递进来的值
			
			tid = getArguments().getString("TYPE_id");
			type = getArguments().getString("type");
			typename = getArguments().getString("typename");
			searchName = getArguments().getString("searchName");
			// In nearby mode the sort label starts as the localized "nearby" text instead of the
			// layout's default.
			if(type.equals("nearby"))
			{
				((TextView) view.findViewById(R.id.typeId)).setText(this.getResources().getString(R.string.Nearby1));
			}
			

		} catch (Exception e) {

		}
		//语言切换
		
		preferences = new MySharePreferences(getActivity(), "language");
		 languageType = preferences.get("language", 0);
		//设置适配器
		clubOverviewZuixinAdapter_1 = new ClubOverviewZuixinAdapter_1(
				getActivity(), clubModels,type,weidu,jingdu);
		// This uid is sent with every club request.
		uid = Utils.getUid(getActivity());
		Page = 1;
		clueTypeModels = new ArrayList<ClueTypeModel>();
		
		//设置刷新
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view_club_area);
		
		
		
		//初始化控件
		xgridview_TheKeyword = (TextView) view.findViewById(R.id.xgridview_TheKeyword);
		xgridview_uppic_clean = (ImageView) view.findViewById(R.id.xgridview_uppic_clean);
		gv = (GridView) view.findViewById(R.id.xgridView11_club);
		gv.setNumColumns(2);
		// Left padding 0 and 10 dp on the top, right and bottom.
		gv.setPadding(0, DisplayUtil.dip2px(getActivity(), 10),DisplayUtil.dip2px(getActivity(), 10),DisplayUtil.dip2px(getActivity(), 10));
		gv.setAdapter(clubOverviewZuixinAdapter_1);
		xgridview_search = (LinearLayout) view.findViewById(R.id.xgridview_search);
		chuangjianClub = (LinearLayout) view.findViewById(R.id.chuangjianClub);
		chuangjianClub.setVisibility(View.VISIBLE);
		// 创建俱乐部
		chuangjianClub.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CreationNewClubActivity.class);
				startActivity(intent);
					}
					});
		xgridview_search.setVisibility(View.GONE);
		
		// 兴趣
		fragment_club_overview0_btn_type_xgridview = (LinearLayout) view.findViewById(R.id.interestlayout);
		//类型
		spinnertypeId = (LinearLayout) view.findViewById(R.id.typelayout);
		// Tapping the sort area opens the "newest / hottest / nearby" popup below it.
		spinnertypeId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					OpenOrClosePopWindowsone(spinnertypeId);
			}
		});
		// A category name passed in the arguments replaces the interest heading.
		if(typename!=null)
		{
			((TextView)view.findViewById(R.id.interestid)).setText(new StringBuilder().append(typename).toString());
		}
		// 编辑框
		index_autocomplete_txt_view_xgridview = (AutoCompleteTextView) view
				.findViewById(R.id.index_autocomplete_txt_view_xgridview);
		// 搜索
		xgridview_uppic_settings = (ImageView) view
				.findViewById(R.id.xgridview_uppic_settings);
		
		// Called only after the edit box and the search icon are looked up, because it attaches
		// listeners to both.
		InitPop(fragment_club_overview0_btn_type_xgridview);
		
		//清除编辑框内容
		xgridview_uppic_clean.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index_autocomplete_txt_view_xgridview.setText("");
				
			}
		});
		//离我最近
		if(type.equals("nearby"))
		{
			
			// With a preset category, keyword search is turned off and the list is emptied before
			// the location-driven load.
			if (tid != null) {
			// 关键字搜索不可用
			isSouSuo1 = false;
			// 不可见
			xgridview_search.setVisibility(View.GONE);
			Page = 1;
			clubModels.clear();
			clubOverviewZuixinAdapter_1.notifyDataSetChanged();

			
           }
			//获取离我最近
			dingwei();
				}
			
		
		//非离我最近
		if(!type.equals("nearby"))
		{
			if (tid != null) {
				// 关键字搜索不可用
				isSouSuo1 = false;
				// 不可见
				xgridview_search.setVisibility(View.GONE);
				Page = 1;
				clubModels.clear();
				clubOverviewZuixinAdapter_1.notifyDataSetChanged();
				Show_club(Page, searchName, tid, "2", type);
	
			}else{
				Show_club(Page, searchName, tid, "2", type);
				}
				
		}
		// Refresh listeners are registered after the first load has been started.
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		//实现模糊查询功能
		initAutoCompleteTextView();
		return view;
}


	/** 初始化PopWindowns的兴趣和搜索框 **/
	private void InitPop(View v) {
		// The interest button opens the category popup anchored to the view passed in.
		fragment_club_overview0_btn_type_xgridview
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						OpenOrClosePopWindows(v);
					}

				});
		// 进行网络搜索
		xgridview_uppic_settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The icon does nothing while a category filter has disabled keyword search.
				if (isSouSuo1 == true) {
					searchName = index_autocomplete_txt_view_xgridview.getText()
							.toString().trim();
					System.out.println("searchName" + searchName);
					// 搜索网络填充
					{

					//通过handler传递到主ACTIvity
					message = new Message();
					bundle = new Bundle();
				    message.what = 1;
				    // Marks that a keyword search set the title, which changes how a later
				    // category pick behaves in handler case 4.
				    isSouSuo2 = false;
					bundle.putString("tital_name",searchName);
					message.setData(bundle);
					Constants.Activity_tital_handler.sendMessage(message);
						
					// 搜索关键字填充
					Page = 1;// 1代表数据还原
					clubModels.clear();
					clubOverviewZuixinAdapter_1.notifyDataSetChanged();
					Show_club(Page, searchName, tid, "2", type);

				}}

			}
		});
	}

	/**
	 * Builds a new full-screen popup on every tap and shows the first of the two indicator images;
	 * the sort popup shows the other one.
	 */
	public void OpenOrClosePopWindows(View v) {
		View root = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_club_overview_popwindows_liangjiao, null);
		type_list = (ListView) root.findViewById(R.id.type_list);
		((ImageView)root.findViewById(R.id.popwindows_display)).setVisibility(View.VISIBLE);
		((ImageView)root.findViewById(R.id.popwindows_display_1)).setVisibility(View.GONE);
		popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// A background drawable is set so that touches outside the popup dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);

		popup.setTouchable(true);

		popup.setOutsideTouchable(true);

		// 先绑定数据
		Ahow_Type_Clue();
		
		// Drops down from the anchor, raised by 20 pixels.
		popup.showAsDropDown(v, 0, -20);

	}
	/**
	 * Sort-order popup whose height wraps its three rows.
	 */
	public void OpenOrClosePopWindowsone(View v) {
		View root = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_club_overview_popwindows_liangjiao, null);
		type_list = (ListView) root.findViewById(R.id.type_list);
		((ImageView)root.findViewById(R.id.popwindows_display)).setVisibility(View.GONE);
		((ImageView)root.findViewById(R.id.popwindows_display_1)).setVisibility(View.VISIBLE);
		popopwindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		popopwindow.setBackgroundDrawable(new BitmapDrawable());
		popopwindow.setFocusable(true);

		popopwindow.setTouchable(true);

		popopwindow.setOutsideTouchable(true);

		popopwindow.showAsDropDown(v, 0, -20);
		// 排序类型：最新、最热、附近
		final String TypeLiebie[] = {this.getResources().getString(R.string.Newest),this.getResources().getString(R.string.Hottest),this.getResources().getString(R.string.Nearby1),};
	  popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie, getActivity());
	  type_list.setAdapter(popwindows_liebie);
	  type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int postion, long arg3) {
				// The label lives in the activity's view tree, so it is found through
				// getActivity() and not through this fragment's view.
				TextView typeName = (TextView) getActivity().findViewById(
						R.id.typeId);
				// 设置类型名称
				typeName.setText(new StringBuilder().append(TypeLiebie[postion]).toString());
				// For example, tapping row 1 sets type to "hot", resets Page to 1, empties the
				// list and requests page 1 of the hottest clubs.
				if (postion==0) {
					
					type="new";
			
				}
				if (postion==1)
				{
					type="hot";
				}
				if (postion==2)
				{
					type="nearby";
				}
				System.out.println("typeyue"+type);
			
				// 重置数据

				Page = 1;
				
				if(clubModels!=null)
				{
					
					clubModels.clear();
				}
				clubOverviewZuixinAdapter_1.notifyDataSetChanged();
				//联网数据填充
				Show_club(Page, searchName, tid, "2", type);

				if (popopwindow != null) {

					popopwindow.dismiss();

				}

			}
		});
	
	}
	
	/**
	 * 联网获取俱乐部兴趣类型
	 */
	private void Ahow_Type_Clue() {

		// 显示进度条
		Utils.showPrgress(getActivity());
		 	MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run()
			{
		
			// A new model per request, so case 4 never reads entries left from an earlier
			// response.
			listsModel=new ListsModel();
			// 获取数据
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("type", "julebu");
			params.put("languageType", TempTools.BackLanguage(languageType));
			
			// Blocking request made on the pool thread; a null reply is reported as a network
			// error (message 1).
			String clueContent = Utils.sendRequest(params,
					"https://www.clubhub.example/App/type/listType");
			System.out.println("julebutype"+clueContent);
			if (clueContent != null) {
				// Message 3 covers both a missing retmsg and a parse failure; message 4 means
				// listsModel has been filled.
				Results results = Utils.checkResult_NNN(getActivity(),
						clueContent);

				if (results != null && results.getRetmsg() != null) {
					try {
						
						listsModel = JSONUtils.getEntityByJsonString(
								results.getRetmsg(), ListsModel.class);
						handler.sendEmptyMessage(4);
						
					}catch (Exception e ){
						handler.sendEmptyMessage(3);
					}
				} else {

					handler.sendEmptyMessage(3);
				}

			} else {
				handler.sendEmptyMessage(1);

			}}
		
		});

	}

	/**
	 * 联网填充数据(type---Nearby、hot、new);
	 */

	private void Show_club(final int page, final String key, final String tid,
			final String distance, final String type) {
		// The request runs on the shared pool and the result goes back only through the handler,
		// so the grid is touched only on the handler's thread.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run()
			{
		// Worker result handed to handler case 2 in the message, so an overlapping load cannot
		// replace it before it is appended.
		List<ClubModel> clubs = new ArrayList<ClubModel>();
		// 获取数据
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("uid", uid);
		// Ten clubs per page; for example, page 3 asks for the third group of ten.
		params.put("page", page);
		params.put("pageNum", 10);

		// The keyword and the category id are sent only when they are non-null, so null means that
		// filter is left out.
		if (key != null) {
			// 关键字搜索
			params.put("key", key);
		}
		if (tid != null) {
			params.put("tid", tid);
		}
		// Nearby requests carry the coordinates as a JSON object under "arr"; if building it
		// throws, "arr" is simply left out.
		if (type.equals("nearby")) {
			// 传入经度和维度
			try {
				params.put("arr", fengzhuang_jingweidu());
			} catch (JSONException e) {
			}
		}
		params.put("distance", "10");
		String clueContent = Utils.sendRequest(params,
					"https://www.clubhub.example/App/club/show_club");
		System.out.println("传的数据"+params);
			System.out.println("zonglan"+clueContent);

		if (clueContent != null) {
			Results results = Utils.checkResult_NNN(getActivity(),
						clueContent);

					
			if (results != null) {
				// A retmsg of the literal text "null" means there are no records, which is
				// reported as "no data" (message 3).
				if (!results.getRetmsg().equals("null")) {
					try {
						clubs = JSONUtils
								.getListByJsonString(results.getRetmsg(),
										ClubModel.class);
						System.out.println("俱乐部数据"+results.getRetmsg());
						
						// The parsed page travels in msg.obj, and case 2 appends it.
						handler.sendMessage(handler.obtainMessage(2, clubs));
					} catch (JSONException e) {
						// For example, if loading page 3 fails, Page drops back to 2, so the next
						// pull-up asks for page 3 again; page 1 stays at 1.
						if (Page > 1) {

							Page = Page - 1;
						} else {
							Page = 1;
						}
						handler.sendEmptyMessage(3);
					}

				} else {

					if (Page > 1) {

						Page = Page - 1;
					} else {
						Page = 1;
					}
					handler.sendEmptyMessage(3);
				}
			} else {

				if (Page > 1) {

					Page = Page - 1;
				} else {
					Page = 1;
				}
				handler.sendEmptyMessage(3);
			}

		} else {

			if (Page > 1) {

				Page = Page - 1;
			} else {
				Page = 1;
			}

			// A null reply is reported as a network error instead of "no data".
			handler.sendEmptyMessage(1);

			// 网络错误弹出显示

		}}});

	}

	/**
	 * 封装经纬度
	 * 
	 * @return
	 * @throws JSONException
	 */
	private JSONObject fengzhuang_jingweidu() throws JSONException {
		// map_y carries the longitude and map_x the latitude, which is the same pairing that
		// dingwei passes to the adapter.
		JSONObject json_jignweidu = new JSONObject();
		json_jignweidu.put("map_y", jingdu);// 经度
		json_jignweidu.put("map_x", weidu);// 维度
		return json_jignweidu;

	}
	

	/**
	 * 加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

				// For example, after page 2 has loaded, a pull-up requests page 3 and case 2
				// appends it under the existing rows.
				Page = Page + 1;
				Show_club(Page, searchName, tid, "2", type);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
				// The adapter is not notified here; the grid is redrawn when case 2 calls
				// notifyDataSetChanged.
				Page = 1;
				if(clubModels!=null)
				{
					clubModels.clear();
				}
				Show_club(Page, searchName, tid, "2", type);
	}


	/**
	 * Message codes: 1 is a network error, 2 is a page of clubs, 3 is no data or a parse failure,
	 * 4 is the category list and 5 resets for a category; any exception inside is swallowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:// 网络错误
					// 隐藏进度条
					Utils.ExitPrgress(getActivity());

					try {
						Utils.showMessage(getActivity(),
								ClubOverview0Fragmenteshouye.this.getResources().getString(R.string.l_net_error));
						
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						// Hides the refresh view when nothing is loaded; case 2 shows it again
						// once the list has rows.
						if (mPullToRefreshView.getVisibility() == View.VISIBLE
								&& clubModels.isEmpty()) {
							mPullToRefreshView.setVisibility(View.GONE);
						}
					} catch (Exception e) {

					}
					break;// 网络错

				case 2:// 立即适配适配器
					// 进度条隐藏
					Utils.ExitPrgress(getActivity());
					try {
						// 成功获取到线索
						clubModels.addAll((List<ClubModel>) msg.obj);
					
						clubOverviewZuixinAdapter_1.notifyDataSetChanged();

						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						if (mPullToRefreshView.getVisibility() == View.GONE
								&& !clubModels.isEmpty()) {

							mPullToRefreshView.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {

					}
					break;

				case 3:// 没有数据

					Utils.ExitPrgress(getActivity());

					try {
						Utils.showMessage(getActivity(),
								ClubOverview0Fragmenteshouye.this.getResources().getString(R.string.l_xa10));
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						if (mPullToRefreshView.getVisibility() == View.VISIBLE
								&& clubModels.isEmpty()) {
							mPullToRefreshView.setVisibility(View.GONE);
						}
					} catch (Exception e) {

					}

					break;

				case 4:// 类型数据
					// 隐藏进度条
					Utils.ExitPrgress(getActivity());
					try {
						if(clueTypeModels!=null)
						{
							clueTypeModels.clear();
						}
						
						// Copies id, name and num from each server entry into a fresh
						// ClueTypeModel; an empty or missing list leaves the popup with no
						// category entries.
						if (listsModel.getLists() != null && !listsModel.getLists().isEmpty()) {
						for (int i = 0; i < listsModel.getLists().size(); i++) {
							ClueTypeModel clueTypemodel = new ClueTypeModel();
							clueTypemodel.setId(listsModel.getLists().get(i).getId());
							clueTypemodel.setName(listsModel.getLists().get(i).getName());
							clueTypemodel.setNum(listsModel.getLists().get(i).getNum());

							clueTypeModels.add(clueTypemodel);
						}
						}
						// Row positions are offset by one from clueTypeModels: row 0 means all
						// categories (tid "0"), and for example row 3 maps to clueTypeModels index
						// 2.
						popwindows_Adapter= new Popwindows_Adapter(
								clueTypeModels, getActivity());
						type_list.setAdapter(popwindows_Adapter);
						// 设置监听
						type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View view,
									int postion, long arg3) {
								// 获取选择的类型名称,用于显示user看
								if(postion==0)
								{
									tid="0";
									((TextView) getActivity().findViewById(R.id.interestid)).setText(ClubOverview0Fragmenteshouye.this.getResources().getString(R.string.Category));
								}else{
								// 获取选择的值的类型参数
								tid = clueTypeModels.get(postion-1).getId();
								((TextView) getActivity().findViewById(R.id.interestid)).setText(new StringBuilder().append(clueTypeModels.get(postion-1).getName()).toString());
									}
								String titalName=postion==0?ClubOverview0Fragmenteshouye.this.getResources().getString(R.string.Category):clueTypeModels.get(postion-1).getName();

								//传递到TITALACTIVITY
								if(isSouSuo2)
								{	
								message = new Message();
								bundle = new Bundle();
								message.what = 1;
								bundle.putString("tital_name",titalName);
								System.out.println("titalname"+titalName);
								message.setData(bundle);
								Constants.Activity_tital_handler.sendMessage(message);
								isSouSuo1=false;
								xgridview_search.setVisibility(View.GONE);
								Page = 1;
								clubModels.clear();
								clubOverviewZuixinAdapter_1
										.notifyDataSetChanged();
								
								Show_club(Page, searchName, tid, "2",type);}
								else 
								{
									Page = 1;
									//设置关键字搜素不可用
									isSouSuo1=false;
									xgridview_TheKeyword.setVisibility(View.GONE);
									
									//不可见
									xgridview_search.setVisibility(View.GONE);
									//设置关键词
									xgridview_TheKeyword.setText(titalName);
									
									xgridview_search.setVisibility(View.GONE);
									// 重置数据
									clubModels.clear();
									clubOverviewZuixinAdapter_1
											.notifyDataSetChanged();
									
									Show_club(Page, searchName, tid, "2",type);
									}
								

								// The popup closes after the reload has been started.
								if (popup != null) {
									popup.dismiss();

								}

							}
						});

					} catch (Exception e) {

					}

					break;
				
				// Empties the list for a category without starting a new load.
				case 5:// 按类型重置列表
					if (tid != null) {

						isSouSuo1 = false;
						xgridview_search.setVisibility(View.GONE);
						Page = 1;
						clubModels.clear();
						clubOverviewZuixinAdapter_1
								.notifyDataSetChanged();
						
					}
					break;
					
				}
			} catch (Exception e) {
			}

		}
	};

	/**
	 * 处理返回键的处理逻辑操作
	 * 
	 * @param get
	 *            （回调值，修改动作界面）
	 */
	public void getSearchIsReturnUp_2(getFragmentData_2 get) {
		get.getIsReturnUp_2(this.isReturnUp);
		((TextView) getActivity().findViewById(R.id.interestid)).setText(ClubOverview0Fragmenteshouye.this.getResources().getString(R.string.Category));		
		if (xgridview_search.getVisibility() == View.GONE) {
			// 返回搜索状态
			isSouSuo1 = true;
			 // Setting tid to null removes the category filter from the next request.
			 tid = null;
			 xgridview_search.setVisibility(View.GONE);
			 xgridview_TheKeyword.setVisibility(View.GONE);
			 
			 //全部UI逻辑
				if(isSouSuo2)
				{
					
					message = new Message();
					bundle = new Bundle();
					message.what = 1;
					
					bundle.putString("tital_name",ClubOverview0Fragmenteshouye.this.getResources().getString(R.string.l_xb51));
					message.setData(bundle);
					Constants.Activity_tital_handler.sendMessage(message);
					
					Page = 1;
					clubModels.clear();
					clubOverviewZuixinAdapter_1.notifyDataSetChanged();
					Show_club(Page, searchName, tid, "2", type);
				}
		}
		else if (xgridview_search.getVisibility() == View.VISIBLE && searchName != null) {
						//设置全部
						
					isSouSuo2=true;
					// Clearing the keyword and setting isSouSuo2 again lets later category picks
					// update the activity title.
					searchName=null;
					message = new Message();
					bundle = new Bundle();
					message.what = 1;
					
					bundle.putString("tital_name",ClubOverview0Fragmenteshouye.this.getResources().getString(R.string.l_xb51));
					message.setData(bundle);
					Constants.Activity_tital_handler.sendMessage(message);
					
					Page = 1;
					clubModels.clear();
					clubOverviewZuixinAdapter_1.notifyDataSetChanged();
					
					Show_club(Page, searchName, tid, "2",type);
				}
				else{
					// Neither a filter nor a keyword is left to undo, so the activity is closed.
					getActivity().finish();
				
					getActivity().overridePendingTransition(
							R.anim.slide_left2, R.anim.slide_right2);
				}
		
	}

	/**
	 * 获取返回键的值
	 * */
	public interface getFragmentData_2 {
		public void getIsReturnUp_2(boolean isReturnUp);
	}
	/**
	 * A background thread sleeps 200 ms and then registers the location listener again on each
	 * pass, until a non-null location arrives and the callback clears isRun.
	 */
	private void dingwei()
	{
		// 获取当前经度和纬度
		final AMapLocationUtils aMapLocationUtils = new AMapLocationUtils(
				getActivity());

		new Thread(new Runnable() {
			boolean isRun = true;

			@Override
			public void run() {
				while (isRun) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
					/**
					 * 调用定位接口
					 */
					aMapLocationUtils
							.setOnAMapLocationClistener(new AMapLocationUtils.getAMapLocation() {
								@Override
								public void getAMapLocation(
										AMapLocation aMapLocation) {
									// 得到经纬
									if (aMapLocation != null) {

										jingdu = aMapLocation.getLongitude();
										weidu = aMapLocation.getLatitude();
										// The adapter receives the latitude through setMap_x and
										// the longitude through setMap_y.
										clubOverviewZuixinAdapter_1.setMap_x(weidu);
										clubOverviewZuixinAdapter_1.setMap_y(jingdu);
										// This first nearby load uses the current Page, which is 1
										// when it is called from onCreateView.
										Show_club(Page, searchName, tid, "2", type);
										
										isRun = false;
										// Location updates stop after the first usable fix, so
										// there is only one location-triggered load.
										aMapLocationUtils.stopLocation();
										
									}
								}
							});
				}
			}
		}).start();
	}
	// 模糊查询的实现
		private class ViewIndexHolder {
			
			public Cursor cursor = null;
			public MyDataBase mdb = new MyDataBase(getActivity());
			public SQLiteDatabase database = mdb.getWritableDatabase();
			public Map<String, String> map = new HashMap<String, String>();
			public List<String> list = new ArrayList<String>();
		}

		/**
		 * Reads the first column of every row in zidongwanchengwenben, removes duplicates by using
		 * each word as its own map key, and feeds the resulting list to the dropdown.
		 */
		private void initAutoCompleteTextView() {
			holder = new ViewIndexHolder();
			// 从数据库中查询数据
			holder.cursor = holder.database.rawQuery(
					"select * from zidongwanchengwenben", null);

			// The first row is read before the loop because moveToNext in the loop starts from the
			// second row.
			holder.cursor.moveToFirst();
			String word = holder.cursor.getString(0);
			holder.map.put(word, word);
			while (holder.cursor.moveToNext()) {
				word = holder.cursor.getString(0);
				holder.map.put(word, word);
			}
			holder.cursor.close();
			holder.database.close();
			holder.list = Convert.mapTransitionList(holder.map); // 转换为数组
			index_autocomplete_txt_view_xgridview.setThreshold(1); // 输入1个字母就开始查找提示
			index_autocomplete_txt_view_xgridview.setAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_dropdown_item_1line, holder.list));
			// Every non-empty edit runs a full reset and reload while keyword search is enabled;
			// for example, typing "ab" loads for "a" and then for "ab". Clearing the box sends no
			// request.
			index_autocomplete_txt_view_xgridview
					.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
					           // The last text is recorded on every change, even when no search is
					           // started.
					           temp_edit = s.toString();
							if (s.length()>0&&isSouSuo1) {
								
								searchName = index_autocomplete_txt_view_xgridview.getText()
								.toString().trim();
								// 搜索网络填充
								{

								//通过handler传递到主ACTIvity
								message = new Message();
								bundle = new Bundle();
							    message.what = 1;
							    isSouSuo2 = false;
								bundle.putString("tital_name",searchName);
								message.setData(bundle);
								Constants.Activity_tital_handler.sendMessage(message);
									
								// 搜索关键字填充
								Page = 1;// 1代表数据还原
								clubModels.clear();
								clubOverviewZuixinAdapter_1.notifyDataSetChanged();
								
								Show_club(Page, searchName, tid, "2", type);

							}
								
								
							}

						}
					});
		}
}

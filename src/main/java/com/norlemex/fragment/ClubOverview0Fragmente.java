/*
 * Shows a two-column, paged grid of clubs fetched from the server, filtered by a sort type ("new",
 * "hot" or "nearby"), an optional category id and an optional search keyword. Each request runs as
 * a runnable on MyThreadTool.fixedThreadPool and reports back to the handler with a message code,
 * and the handler updates the grid, the progress dialog and the pull-to-refresh view on its own
 * thread. Page, tid, searchName, type and clubModels are shared by the UI callbacks and those
 * runnables. Changing the sort, category or keyword resets Page to 1, clears clubModels and then
 * calls Show_club. The isSouSuo1 and isSouSuo2 flags track whether the search bar is active and
 * whether a keyword search was made, and getSearchIsReturnUp_2 steps back through these states one
 * back press at a time.
 */
package com.norlemex.fragment;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.norlemex.adapter.ClubOverviewZuixinAdapter_1;
import com.norlemex.adapter.Popwindows_Adapter;
import com.norlemex.adapter.Popwindows_Liebie_Adapter;
import com.norlemex.infos.ClubModel;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.ListsModel;
import com.norlemex.infos.Results;
import com.norlemex.mydatabase.MyDataBase;
import com.norlemex.mytools.AMapLocationUtils;
import com.norlemex.mytools.AMapLocationUtils.getAMapLocation;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Convert;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.InterestModel;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.TempTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.miloisbadboy.view.PullToRefreshView;
import com.miloisbadboy.view.PullToRefreshView.OnFooterRefreshListener;
import com.miloisbadboy.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both pull-to-refresh listeners so that a pull down reloads page 1 and a pull up loads
 * the next page with the current filters.
 */
@SuppressLint({ "InflateParams", "Recycle", "HandlerLeak" })
public class ClubOverview0Fragmente extends BaseFragment implements OnHeaderRefreshListener, OnFooterRefreshListener
{
	private static final String  TAG = "ClubOverview0Fragmente";
	// Holds the same list instance as clubModels, so clearing or appending to that list and then
	// calling notifyDataSetChanged is all it takes to redraw the grid.
	private ClubOverviewZuixinAdapter_1 clubOverviewZuixinAdapter_1;
	private boolean popwindow=false;
	// Category popup, kept so that a category pick can dismiss it.
	private PopupWindow popup=null;
	LinearLayout fragment_club_overview0_btn_type_xgridview;
	// Sort popup, kept so that a sort pick can dismiss it.
	private PopupWindow popopwindow=null;
	// Written on a pool thread by Ahow_Type_Clue before message 4 is sent, then read by handler
	// case 4.
	private ListsModel listsModel;
	private Popwindows_Adapter popwindows_Adapter;
	private Popwindows_Liebie_Adapter popwindows_liebie;
	// Sent as the "type" request parameter; the sort popup sets it to "new", "hot" or "nearby".
	private String type=null;
	private String typename=null;
	private ListView type_list;
	private LinearLayout spinnertypeId;
	private Message message;
	private Bundle bundle;
	private String searchName=null;
	private ImageView xgridview_uppic_settings;
	private ImageView xgridview_uppic_clean;
	private TextView xgridview_TheKeyword;
	private AutoCompleteTextView index_autocomplete_txt_view_xgridview;
	// Category id sent as "tid". A null value omits the parameter, and "0" is sent for the first
	// popup row.
	private String tid=null;
	// Cleared and refilled by handler case 4 each time the category popup loads.
	private List<ClueTypeModel> clueTypeModels;
	// Never reassigned here, so getSearchIsReturnUp_2 always passes true to its callback.
	private boolean isReturnUp=true;
	// True while the search bar accepts input. When false, the search button and the text watcher
	// do nothing.
	private boolean isSouSuo1=true;
	// Set false by a keyword search. It decides whether category picks and back presses post a new
	// title and reload.
	private boolean isSouSuo2=true;
	private LinearLayout xgridview_search;
     private ViewIndexHolder holder;
    // Current page, starting at 1. The footer refresh raises it, and Show_club lowers it again
    // when a load fails or returns no data.
    private int Page;
	private PullToRefreshView mPullToRefreshView;//上下拉控件
	private GridView gv;
	private List<ClubModel> clubModels;
	private List<ClubModel> clubs;
	// Both coordinates stay 0 until dingwei gets a location fix.
	private double jingdu=0D;	//经度
	private double weidu=0D;		//维度	
	private String uid;
	// Read from the "language" preferences with a default of 0, and converted by
	// TempTools.BackLanguage before it is sent.
	private int languageType=0;
	private MySharePreferences preferences;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Created here rather than in onCreateView, so the same list is handed to the adapter
		// built there.
		clubModels=new ArrayList<ClubModel>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		
		View view = inflater.inflate(R.layout.xgridview_club, null);
		// A null arguments bundle or a null type ends this block early. The exception is ignored,
		// and any field not yet read stays null.
		try {
			tid=getArguments().getString("TYPE_id");
			type=getArguments().getString("type");
			typename=getArguments().getString("typename");
			searchName=getArguments().getString("searchName");
			if(type.equals("nearby"))
			{
				((TextView)view.findViewById(R.id.typeId)).setText(getResources().getString(R.string.Nearby1));
			}
		} catch (Exception e) {
		}
		((LinearLayout)view.findViewById(R.id.leibie)).setVisibility(View.GONE);
		preferences=new MySharePreferences(getActivity(), "language");
		languageType=preferences.get("language", 0);
		// Starts with coordinates of 0. dingwei later passes the real ones through setMap_x and
		// setMap_y.
		clubOverviewZuixinAdapter_1=new ClubOverviewZuixinAdapter_1(getActivity(),clubModels,type,weidu,jingdu);
		uid=Utils.getUid(getActivity());
		Page=1;
		clueTypeModels=new ArrayList<ClueTypeModel>();
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view_club_area);
		xgridview_TheKeyword=(TextView) view.findViewById(R.id.xgridview_TheKeyword);
		xgridview_uppic_clean=(ImageView) view.findViewById(R.id.xgridview_uppic_clean);
	    gv=(GridView) view.findViewById(R.id.xgridView11_club);
	    // Two columns. The padding is 0 on the left and 10 dp on the other sides, converted to
	    // pixels.
	    gv.setNumColumns(2);
	    gv.setPadding(0,DisplayUtil.dip2px(getActivity(),10), DisplayUtil.dip2px(getActivity(), 10),DisplayUtil.dip2px(getActivity(), 10));
	    gv.setAdapter(clubOverviewZuixinAdapter_1);
		//最上面搜索栏位
		xgridview_search=(LinearLayout) view.findViewById(R.id.xgridview_search);
		fragment_club_overview0_btn_type_xgridview=(LinearLayout) view.findViewById(R.id.interestlayout);
		spinnertypeId=(LinearLayout) view.findViewById(R.id.typelayout);
	    spinnertypeId.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OpenOrClosePopWindowsone(spinnertypeId);
			}
		});
		// Shows the category name passed in by the caller as the category label.
		if(typename!=null)
			{
			((TextView)view.findViewById(R.id.interestid)).setText(new StringBuilder().append(typename).toString());
			}
	    index_autocomplete_txt_view_xgridview=(AutoCompleteTextView) view.findViewById(R.id.index_autocomplete_txt_view_xgridview);
	    xgridview_uppic_settings=(ImageView) view.findViewById(R.id.xgridview_uppic_settings);
		// Must follow the lookup of xgridview_uppic_settings, because InitPop attaches a click
		// listener to it.
		InitPop(fragment_club_overview0_btn_type_xgridview);
		xgridview_uppic_clean.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				index_autocomplete_txt_view_xgridview.setText("");
			}
		});
		// For "nearby", the first fetch is left to the dingwei callback, so the first request
		// carries real coordinates. A tid from the caller also disables and hides the search bar.
		if(type.equals("nearby"))
		{
			if(tid!=null)
			{
				isSouSuo1=false;
				xgridview_search.setVisibility(View.GONE);
				Page=1;
				clubModels.clear();
				clubOverviewZuixinAdapter_1.notifyDataSetChanged();
			}
			dingwei();
		}
		// Other sort types fetch page 1 at once. When a tid is supplied, the search bar is also
		// disabled and hidden first.
		if(!type.equals("nearby"))
		{
			if(tid!=null)
			{
				isSouSuo1=false;
				xgridview_search.setVisibility(View.GONE);
				Page=1;
				clubModels.clear();
				clubOverviewZuixinAdapter_1.notifyDataSetChanged();
				Show_club(Page, searchName, tid, "2",type);
			}else{
				Show_club(Page, searchName, tid, "2",type);
			}
		}
		mPullToRefreshView.setOnHeaderRefreshListener(this);
	    mPullToRefreshView.setOnFooterRefreshListener(this);
	    initAutoCompleteTextView();
	    return view;
	}

	// v is the view the category popup drops down from.
	private void InitPop(View v)
	{
		fragment_club_overview0_btn_type_xgridview.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View view) 
			{
				OpenOrClosePopWindows(v);
			}
		});
		//点击搜索
		xgridview_uppic_settings.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
				// Trims the typed keyword and posts it as the title to
				// Constants.Activity_tital_handler (what=1, key "tital_name"). It then clears
				// isSouSuo2, so later category picks take the else branch in handler case 4, and
				// reloads from page 1.
				if(isSouSuo1)
				{
					searchName=index_autocomplete_txt_view_xgridview.getText().toString().trim();
					System.out.println("searchName"+searchName);
					//讯息传递
					message=new Message();
					bundle=new Bundle();
					message.what=1;
					isSouSuo2=false;
					bundle.putString("tital_name",searchName);
					message.setData(bundle);
					Constants.Activity_tital_handler.sendMessage(message);
					Page=1;
					clubModels.clear();
					clubOverviewZuixinAdapter_1.notifyDataSetChanged();
					Show_club(Page, searchName, tid, "2",type);
				}
			}
		});
	}

	//打开筛选框
	public void OpenOrClosePopWindows(View v)
	{
				// Each call inflates and shows a new full-screen popup. type_list is shared with
				// the sort popup, so it points at whichever popup was built last.
				View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
				type_list=(ListView) view2.findViewById(R.id.type_list);
				((ImageView)view2.findViewById(R.id.popwindows_display)).setVisibility(View.VISIBLE);
				((ImageView)view2.findViewById(R.id.popwindows_display_1)).setVisibility(View.GONE);
				popup = new PopupWindow(view2, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
				// A background drawable lets outside touches dismiss the popup together with the
				// outside-touchable flag.
				popup.setBackgroundDrawable(new BitmapDrawable());
				popup.setFocusable(true);
				popup.setTouchable(true);
				popup.setOutsideTouchable(true);
				// Starts loading the categories in the background. The rows only appear when
				// handler case 4 sets the adapter on type_list.
				Ahow_Type_Clue();
				popup.showAsDropDown(v, 0, -20);
	}
	//打开热度筛选框
	public void OpenOrClosePopWindowsone(View v)
	{
				View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
				type_list=(ListView) view2.findViewById(R.id.type_list);
				((ImageView)view2.findViewById(R.id.popwindows_display)).setVisibility(View.GONE);
				((ImageView)view2.findViewById(R.id.popwindows_display_1)).setVisibility(View.VISIBLE);
				// Same layout as the category popup, but with wrap-content height and the other
				// arrow image shown.
				popopwindow = new PopupWindow(view2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
				popopwindow.setBackgroundDrawable(new BitmapDrawable());
				popopwindow.setFocusable(true);
				popopwindow.setTouchable(true);
				popopwindow.setOutsideTouchable(true);
				popopwindow.showAsDropDown(v, 0, -20);
				// The row position maps to a type: 0 is "new", 1 is "hot" and 2 is "nearby".
				final String[] TypeLiebie={getResources().getString(R.string.Newest),getResources().getString(R.string.Hottest),getResources().getString(R.string.Nearby1),};
				popwindows_liebie=new Popwindows_Liebie_Adapter(TypeLiebie, getActivity());
				type_list.setAdapter(popwindows_liebie);
				type_list.setOnItemClickListener(new OnItemClickListener() 
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id)
					{
						((TextView) getActivity().findViewById(R.id.typeId)).setText(new StringBuilder().append(TypeLiebie[position]).toString());
						// For example, tapping the second row shows the Hottest label, sets type
						// to "hot" and reloads page 1. Choosing "nearby" here does not call
						// dingwei, so the current coordinates are used, which are 0 if no fix has
						// arrived.
						if(position==0)
						{
							type="new";
						}
						if(position==1)
						{
							type="hot";
						}
						if(position==2)
						{
							type="nearby";
						}
						System.out.println("typeyue"+type);
						Page=1;
						if(clubModels!=null)clubModels.clear();
						clubOverviewZuixinAdapter_1.notifyDataSetChanged();
						Show_club(Page, searchName, tid, "2",type);
						if(popopwindow!=null)popopwindow.dismiss();
					}
				});
	}
	//显示筛选的列表
	private void Ahow_Type_Clue()
	{
		//进度条
		Utils.showPrgress(getActivity());
		// Loads the club category list ("julebu") in the current language. A result sends 4, a
		// null or unparsable retmsg sends 3, and a null response sends 1.
		MyThreadTool.fixedThreadPool.execute(new Runnable()
		{
			@Override
			public void run() 
			{
				listsModel=new ListsModel();
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("type", "julebu");
				map.put("languageType",TempTools.BackLanguage(languageType));
				String cluecontent=Utils.sendRequest(map, "https://www.app-server.example/App/type/listType");
				System.out.println("julebutype"+cluecontent);
				if(cluecontent!=null)
				{
					Results results=Utils.checkResult_NNN(getActivity(), cluecontent);
					if(results!=null&&results.getRetmsg()!=null)
					{
						try 
						{
							listsModel=JSONUtils.getEntityByJsonString(results.getRetmsg(), ListsModel.class);
							handler.sendEmptyMessage(4);
						} catch (Exception e) {
							handler.sendEmptyMessage(3);
						}
					}else{
						handler.sendEmptyMessage(3);
					}
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	// A no-argument Handler binds to the looper of the thread that constructs the fragment, so the
	// worker runnables post here instead of touching views themselves. Any exception in a case is
	// caught and dropped.
	private Handler handler=new Handler()
	{
		public void handleMessage(Message msg) 
		{
			try 
			{
				switch (msg.what)
				{
				case 1:						//服务器异常
					Utils.ExitPrgress(getActivity());
					 try {
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						// After a failure, the pull view is hidden only when there is nothing to
						// show.
						if(mPullToRefreshView.getVisibility()==mPullToRefreshView.VISIBLE&&clubModels.isEmpty())mPullToRefreshView.setVisibility(mPullToRefreshView.GONE);
					} catch (Exception e) {}
					break;
				case 2:
					Utils.ExitPrgress(getActivity());
					try 
					{
						// msg.obj is the page list built by Show_club. It is appended rather than
						// replacing the list, so every reload must clear clubModels beforehand.
						clubModels.addAll((List<ClubModel>) msg.obj);
						clubOverviewZuixinAdapter_1.notifyDataSetChanged();
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						// Shows the pull view again once data exists after an earlier failure hid
						// it.
						if(mPullToRefreshView.getVisibility()==mPullToRefreshView.GONE&&!clubModels.isEmpty())mPullToRefreshView.setVisibility(mPullToRefreshView.VISIBLE);
					} catch (Exception e) {}
					break;
				case 3:                           //查无讯息
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						if(mPullToRefreshView.getVisibility()==mPullToRefreshView.VISIBLE&&clubModels.isEmpty())mPullToRefreshView.setVisibility(mPullToRefreshView.GONE);
					} catch (Exception e) {}
					break;
				// Rebuilds the category list from the freshly loaded ListsModel.
				case 4:    //筛选列表添加数据
					Utils.ExitPrgress(getActivity());
					 try {
						 // The list is emptied before rebuilding, so reopening the popup does not
						 // duplicate rows. The id, name and num of each entry are copied.
						 if(clueTypeModels!=null)
						 {
							 clueTypeModels.clear();
						 }
						 if(!(listsModel.getLists()==null)&&!listsModel.getLists().isEmpty())
						 {
							 for (int i = 0; i < listsModel.getLists().size(); i++)
							 {
								 ClueTypeModel clueTypeModel=new ClueTypeModel();
								 clueTypeModel.setId(listsModel.getLists().get(i).getId());
								 clueTypeModel.setName(listsModel.getLists().get(i).getName());
								 clueTypeModel.setNum(listsModel.getLists().get(i).getNum());
								 clueTypeModels.add(clueTypeModel);
							 }
						 }
	                     // A new adapter and a new listener are set on each load, on whichever
	                     // type_list the latest popup created.
	                     popwindows_Adapter=new Popwindows_Adapter(clueTypeModels, getActivity());
	                     type_list.setAdapter(popwindows_Adapter);
	                     type_list.setOnItemClickListener(new OnItemClickListener() 
	      				{
	      					@Override
	      					public void onItemClick(AdapterView<?> parent, View view,int position, long id)
	      					{
	      						//第0项为全部类别，其余各项对应 clueTypeModels 中的 position-1
	      						if(position==0)
	      						{
	      							tid="0";
	      							((TextView) getActivity().findViewById(R.id.interestid)).setText(getResources().getString(R.string.Category));
	      						}else
	      						{
	      							// For example, row 3 reads clueTypeModels index 2.
	      							tid=clueTypeModels.get(position-1).getId();
	      							((TextView) getActivity().findViewById(R.id.interestid)).setText(new StringBuilder().append(clueTypeModels.get(position-1).getName()).toString());
	      						}
	      						String titalName=position==0?getResources().getString(R.string.Category):clueTypeModels.get(position-1).getName();
	      						// With no keyword search, the category name is posted as the
	      						// title. Otherwise the keyword title stays and the name is put
	      						// into the hidden keyword view. Both paths disable and hide the
	      						// search bar and reload page 1 with the new tid.
	      						if(isSouSuo2)
	      						{
	      							 message=new Message();
	      							 bundle=new Bundle();
	      							 message.what=1;
	      							 bundle.putString("tital_name",titalName);
	      							 System.out.println("titalname"+titalName);
	      							 message.setData(bundle);
	      							 Constants.Activity_tital_handler.sendMessage(message);
	      							 isSouSuo1=false;
			      					 xgridview_search.setVisibility(View.GONE);
			      					 Page=1;
			      					 clubModels.clear();
			      					 clubOverviewZuixinAdapter_1.notifyDataSetChanged();
			      					 Show_club(Page, searchName, tid, "2",type);
	      						}else
	      						{
	      							Page=1;
	      							isSouSuo1=false;
	      							xgridview_TheKeyword.setVisibility(View.GONE);
	          						xgridview_search.setVisibility(View.GONE);
	          						xgridview_TheKeyword.setText(titalName);
	          						xgridview_search.setVisibility(View.GONE);
	          						clubModels.clear();
	          						clubOverviewZuixinAdapter_1.notifyDataSetChanged();
	          						Show_club(Page, searchName,tid,"2",type);
	      						}
	      						if(popup!=null)popup.dismiss();
	      					}
	      				});
					} catch (Exception e) {
					}
					break;
				case 5:
					if(tid!=null)
					{
						isSouSuo1=false;
						xgridview_search.setVisibility(View.GONE);
						Page=1;
						clubModels.clear();
						clubOverviewZuixinAdapter_1.notifyDataSetChanged();
					}
					break;
				}
			} catch (Exception e){}
			};
	};			
	
	//加载俱乐部列表
	@SuppressLint("InlinedApi")
	private void Show_club(final int page,final String key,final String tid, final String distance, final String type)
	{
		// Runs on the shared pool thread and returns at once. The parsed page travels in the
		// message, and handler case 2 appends it on the handler's thread. Success sends 2, the
		// string "null" or an unparsable retmsg sends 3, and a null response sends 1.
		MyThreadTool.fixedThreadPool.execute(new Runnable() 
		{
			@Override
			public void run()
			{
				List<ClubModel> clubs=new ArrayList<ClubModel>();
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("type", type);
				map.put("uid", uid);
				map.put("page", page);
				// Asks for 10 clubs per page, so each footer refresh fetches the next 10.
				map.put("pageNum", 10);//显示十个
				// A null key or tid is omitted from the request, so the server gets no keyword or
				// category filter.
				if(key!=null)
				{
					map.put("key", key);
				}
			    if(tid!=null)
			    {
			    	map.put("tid", tid);
			    }
			    // Only "nearby" requests carry the coordinates, under "arr". If building the JSON
			    // fails, the request is sent without it.
			    if(type.equals("nearby"))
			    {
			    	try 
			    	{
						map.put("arr", fengzhuang_jingweidu());
					} catch (JSONException e) {	}
			    }
				map.put("distance", "10");
				String content=Utils.sendRequest(map, "https://www.app-server.example/App/club/show_club");
				System.out.println("传的数据"+map);
				System.out.println("zonglan"+content);
				if(content!=null)
				{
					Results results=Utils.checkResult_NNN(getActivity(), content);
					// A retmsg equal to the string "null" counts as no data.
					if(results!=null&&!results.getRetmsg().equals("null"))
					{
						try 
						{
							clubs=JSONUtils.getListByJsonString(results.getRetmsg(), ClubModel.class);
							System.out.println("俱乐部数据"+results.getRetmsg());
							handler.sendMessage(handler.obtainMessage(2, clubs));
						} catch (JSONException e) {
							handler.sendEmptyMessage(3);
						}
					}else
					{
						// Undoes a footer increment. For example, if a pull up moved Page from 2
						// to 3 and page 3 came back empty, Page returns to 2 and the next pull
						// asks for page 3 again. Page never drops below 1.
						if(Page>1)
						{
							Page--;
						}else{
							Page=1;
						}
						handler.sendEmptyMessage(3);
					}
				}else
				{
					if(Page>1)
					{
						Page--;
					}else{
						Page=1;
					}
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	//封装经纬度
	private JSONObject fengzhuang_jingweidu() throws JSONException
	{
		// For example, jingdu 121.5 and weidu 31.2 give {"map_y":121.5,"map_x":31.2}, the same
		// pairing the adapter gets through setMap_x(weidu) and setMap_y(jingdu).
		JSONObject json=new JSONObject();
		json.put("map_y", jingdu);
		json.put("map_x", weidu);
		return json;
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) 
	{
			// Raised before the fetch. Show_club lowers it again if the page fails or is empty.
			Page++;
			Show_club(Page, searchName, tid, "2",type);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// Clears the list without notifying the adapter. Handler case 2 notifies it when the new
		// page is appended.
		Page=1;
		if(clubModels!=null)clubModels.clear();
			Show_club(Page, searchName, tid, "2",type);
	}
	//返回处理
	public void getSearchIsReturnUp_2(getFragmentData_2 get)
	{
		get.getIsReturnUp_2(isReturnUp);
		((TextView) getActivity().findViewById(R.id.interestid)).setText(getResources().getString(R.string.Category));
		if(xgridview_search.getVisibility()==View.GONE)
		{
			isSouSuo1=true;
			tid=null;
			xgridview_search.setVisibility(View.VISIBLE);
			xgridview_TheKeyword.setVisibility(View.GONE);
			// When a keyword search is active, leaving category mode does not reload. The next
			// back press then clears the keyword through the second branch.
			if(isSouSuo2)
			{
				message=new Message();
				bundle=new Bundle();
				message.what=1;
				bundle.putString("tital_name",getResources().getString(R.string.l_xb51));
				message.setData(bundle);
				Constants.Activity_tital_handler.sendMessage(message);
				Page=1;
				clubModels.clear();
				clubOverviewZuixinAdapter_1.notifyDataSetChanged();
				Show_club(Page, searchName, tid, "2",type);
			}
		}else if (xgridview_search.getVisibility()==View.VISIBLE&&searchName!=null)
		{
			isSouSuo2=true;
			searchName=null;
			message=new Message();
			bundle=new Bundle();
			message.what=1;
			bundle.putString("tital_name",getResources().getString(R.string.l_xb51));
			message.setData(bundle);
			Constants.Activity_tital_handler.sendMessage(message);
			Page=1;
			clubModels.clear();
			clubOverviewZuixinAdapter_1.notifyDataSetChanged();
			Show_club(Page, searchName, tid, "2",type);
		}else 
		{
			getActivity().finish(); 
			getActivity().overridePendingTransition(R.anim.slide_left2, R.anim.slide_right2);
		}
	}
	//定位
	private void dingwei()
	{
		// Every 200 ms the loop registers a listener until one receives a non-null fix. That fix
		// stores the coordinates, passes them to the adapter, loads the current Page, stops
		// location updates and ends the loop.
		final AMapLocationUtils aMapLocationUtils=new AMapLocationUtils(getActivity());
       new Thread(new Runnable() 
        {
    	   boolean isRun=true;
			@Override
			public void run() 
			{
					while(isRun)
					{
						try 
						{
							Thread.sleep(200);
						} catch (InterruptedException e) 
						{
						}
						aMapLocationUtils.setOnAMapLocationClistener(new getAMapLocation()
						{
						    @Override
						    public void getAMapLocation(AMapLocation aMapLocation) 
						    {
						    	if(aMapLocation!=null)
									{
										//获取经度
										jingdu=aMapLocation.getLongitude();
										//获取维度
										weidu=aMapLocation.getLatitude();
										clubOverviewZuixinAdapter_1.setMap_x(weidu);
										clubOverviewZuixinAdapter_1.setMap_y(jingdu);
										Show_club(Page, searchName, tid, "2",type);
										isRun=false;
										aMapLocationUtils.stopLocation();
									}
						    }
						});
					}
			}
		}).start();
	}
	// Lets the hosting screen receive isReturnUp when back is handled.
	public interface getFragmentData_2
	{
		public void getIsReturnUp_2(boolean isReturnUp);
	}
	// Loads the suggestions from the first column of every row in zidongwanchengwenben. The map
	// uses each string as both key and value, so duplicates collapse. moveToFirst followed by a
	// read expects the table to hold at least one row.
	private void initAutoCompleteTextView()
	{
		holder=new ViewIndexHolder();
		holder.cursor = holder.database.rawQuery("select * from zidongwanchengwenben", null);
		holder.cursor.moveToFirst();
		holder.map.put(holder.cursor.getString(0), holder.cursor.getString(0));
		while (holder.cursor.moveToNext())
		{
			holder.map.put(holder.cursor.getString(0), holder.cursor.getString(0));
		}
		// The cursor and database are closed before the strings are converted to the adapter list.
		// After that, only holder.list is used.
		holder.cursor.close();
		holder.database.close();
		holder.list=Convert.mapTransitionList(holder.map);
		// Suggestions appear after the first typed character.
		index_autocomplete_txt_view_xgridview.setThreshold(1);
		index_autocomplete_txt_view_xgridview.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, holder.list));
		index_autocomplete_txt_view_xgridview.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) 
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
			    temp_edit=s.toString();	
			    // Each non-empty edit made while search is active starts a page-1 search and posts
			    // the keyword as the title. Clearing the box to empty, as the clean button does,
			    // starts no reload.
			    if(s.length()>0&&isSouSuo1)
			    {
					searchName=index_autocomplete_txt_view_xgridview.getText().toString().trim();
					message=new Message();
					bundle=new Bundle();
					message.what=1;
					isSouSuo2=false;
					bundle.putString("tital_name",searchName);
					message.setData(bundle);
					Constants.Activity_tital_handler.sendMessage(message);
					Page=1;
					clubModels.clear();
					clubOverviewZuixinAdapter_1.notifyDataSetChanged();
					Show_club(Page, searchName, tid, "2",type);
			    }
			}
		});
	}
	private String temp_edit="";
	// Field initialisers run in order: building the helper opens a writable database through
	// getActivity(), so an instance can only be created while the fragment is attached.
	private class ViewIndexHolder
	{
		public Cursor cursor = null;
		public MyDataBase mdb = new MyDataBase(getActivity());
        public SQLiteDatabase database = mdb.getWritableDatabase();
        public Map<String, String> map = new HashMap<String, String>();
        public List<String> list = new ArrayList<String>();
	}
}

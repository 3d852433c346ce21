/*
 * Shows clubs in a two-column grid that is filled ten at a time from a server: pulling down
 * reloads from page 1, and pulling up loads the next page. Requests run on a shared thread pool.
 * Their results return as numbered messages to a Handler, which appends clubs, shows errors or
 * fills a type popup. The filter comes from a keyword search, a type picked in the popup, or, when
 * the "type" argument is "nearby", a location fix that has to arrive before the first load. Page,
 * tid and searchName are passed into each load, and a title is sent to the handler held in
 * Constants whenever the filter changes.
 */
package com.norlemex.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.norlemex.infos.ClubModel;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.ListsModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.AMapLocationUtils;
import com.norlemex.mytools.Constants;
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

public class ShouYeJuLeBuFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private Message message;
	private Bundle bundle;
	private GridView gv;
	private List<ClubModel> clubs;
	private static final String TAG = "ClubOverview0Fragmente";
	private List<ClueTypeModel> clueTypeModels;
	private ListsModel listsModel;
	private String type;
	private String uid, tid;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Current page, starting at 1. A footer refresh raises it before its request, and rollBackPage
	 * lowers it again when a load fails, never going below 1.
	 */
	private int Page;
	private ImageView xgridview_uppic_settings, xgridview_uppic_clean;
	private LinearLayout fragment_club_overview0_btn_type_xgridview,
			xgridview_search;
	private AutoCompleteTextView index_autocomplete_txt_view_xgridview;
	private ClubOverviewZuixinAdapter_1 clubOverviewZuixinAdapter_1;
	private Popwindows_Adapter popwindows_Adapter;
	private ListView type_list;
	private boolean popwindow = false;
	private TextView xgridview_TheKeyword;
	private PopupWindow popup = null;
	private String searchName = null;
	private boolean isReturnUp=true;
	/**
	 * isSouSuo1 gates the search button: it turns false once a type filter applies and true again
	 * when the search bar is reopened. isSouSuo2 turns false after a keyword search and decides
	 * which branch a type pick takes.
	 */
	private boolean isSouSuo1=true,isSouSuo2=true;
	/**
	 * jingdu receives the longitude and weidu the latitude from a location fix. Both stay 0 until
	 * one arrives.
	 */
	private double jingdu=0,weidu=0;
	private MySharePreferences preferences;
	private int languageType=0;
	private List<ClubModel> clubModels;
	/**
	 * Volatile so the polling thread in dingwei sees onDestroyView clear it. That loop runs only
	 * while this field still points at its own instance.
	 */
	private volatile AMapLocationUtils locationUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clubModels = new ArrayList<ClubModel>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xgridview_club, null);
		// If the arguments are missing, the exception is swallowed and tid and type stay null. A
		// "type" argument must still be supplied, because equals is called on it below.
		try {
			tid = getArguments().getString("TYPE_id");
			type = getArguments().getString("type");
		} catch (Exception e) {
		}
		preferences=new MySharePreferences(getActivity(), "language");
		languageType=preferences.get("language", 0);
		// The adapter shares the clubModels list, so handler appends appear after
		// notifyDataSetChanged. It starts with 0 coordinates and receives real ones through
		// setMap_x and setMap_y after a fix.
		clubOverviewZuixinAdapter_1 = new ClubOverviewZuixinAdapter_1(
				getActivity(), clubModels,type,weidu,jingdu);
		uid = Utils.getUid(getActivity());
		LinearLayout ll=(LinearLayout)view.findViewById(R.id.leibie);
		ll.setVisibility(View.GONE);
		Page = 1;
		clueTypeModels = new ArrayList<ClueTypeModel>();
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view_club_area);
		xgridview_TheKeyword = (TextView) view
				.findViewById(R.id.xgridview_TheKeyword);
		xgridview_uppic_clean = (ImageView) view
				.findViewById(R.id.xgridview_uppic_clean);
		gv = (GridView) view.findViewById(R.id.xgridView11_club);
		gv.setNumColumns(2);
		gv.setPadding(0, DisplayUtil.dip2px(getActivity(), 10),
				DisplayUtil.dip2px(getActivity(), 10),
				DisplayUtil.dip2px(getActivity(), 10));
		gv.setAdapter(clubOverviewZuixinAdapter_1);
		xgridview_search = (LinearLayout) view
				.findViewById(R.id.xgridview_search);
		xgridview_search.setVisibility(View.GONE);
		fragment_club_overview0_btn_type_xgridview = (LinearLayout) view
				.findViewById(R.id.fragment_club_overview0_btn_type_xgridview);
		index_autocomplete_txt_view_xgridview = (AutoCompleteTextView) view
				.findViewById(R.id.index_autocomplete_txt_view_xgridview);
		xgridview_uppic_settings = (ImageView) view
				.findViewById(R.id.xgridview_uppic_settings);
		InitPop(fragment_club_overview0_btn_type_xgridview);
		xgridview_uppic_clean.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				index_autocomplete_txt_view_xgridview.setText("");
			}
		});
		// For "nearby" no load starts here: dingwei loads once a fix arrives. With a tid, search
		// is turned off and the list is reset first.
		if (type.equals("nearby")) {
			if (tid != null) {
				isSouSuo1=false;
				xgridview_search.setVisibility(View.GONE);
				Page = 1;
				clubModels.clear();
				clubOverviewZuixinAdapter_1.notifyDataSetChanged();
			}
			dingwei();
		}
		// Other types load page 1 at once with distance "2". The tid branch differs only in
		// turning search off and clearing the list first.
		if (!type.equals("nearby")) {
			if (tid != null) {
				isSouSuo1=false;
				xgridview_search.setVisibility(View.GONE);
				Page = 1;
				clubModels.clear();
				clubOverviewZuixinAdapter_1.notifyDataSetChanged();
				Show_club(Page, searchName, tid,"2");
			} else {
				Show_club(Page, searchName, tid,"2");
			}
		}
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		return view;
	}

	/** 初始化Popupwindows */
	private void InitPop(final View v) {
		// The type button opens the popup anchored at v. The search icon acts only while isSouSuo1
		// is true: it reads the trimmed keyword, sends it in quotes as the title (what 1), clears
		// isSouSuo2 and reloads from page 1.
		fragment_club_overview0_btn_type_xgridview
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v11) {
						OpenOrClosePopWindows(v);
					}
				});
		xgridview_uppic_settings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isSouSuo1) {
					searchName = index_autocomplete_txt_view_xgridview
							.getText().toString().trim();
					message = new Message();
					bundle = new Bundle();
					message.what = 1;
					isSouSuo2=false;
					bundle.putString("tital_name", "“" + searchName + "”");
					message.setData(bundle);
					Constants.Activity_tital_handler.sendMessage(message);
					Page = 1;
					clubModels.clear();
					clubOverviewZuixinAdapter_1.notifyDataSetChanged();
					Show_club(Page, searchName, tid,"2");
				}
			}
		});
	}

	/** 初始化PopupWindows布局 */
	public void OpenOrClosePopWindows(View v) {
		// Each open builds a new popup and a new list and replaces type_list, so case 4 of the
		// handler fills the list opened most recently.
		View root = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_club_overview_popwindows, null);
		type_list = (ListView) root.findViewById(R.id.type_list);
		/* 新建一个popuwindow */
		popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setBackgroundDrawable(new BitmapDrawable());// 设置背景
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		Ahow_Type_Clue();
		popup.showAsDropDown(v);
	}

	/** 获取类型 */
	private void Ahow_Type_Clue() {
		// The progress dialog shown here is closed by whichever reply follows: 1 for no response,
		// 3 when the reply can't be parsed or has no retmsg, 4 when the type list is parsed.
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				listsModel = new ListsModel();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("type", "julebu");
				params.put("languageType", TempTools.BackLanguage(languageType));
				String cluecontent = Utils.sendRequest(params,
						"https://www.clubsite.example/App/type/listType");
				if (cluecontent != null) {
					Results results = Utils.checkResult_NNN(getActivity(),
							cluecontent);
					if (results != null && results.getRetmsg() != null) {
						try {
							listsModel = JSONUtils
									.getEntityByJsonString(results.getRetmsg(),
											ListsModel.class);
							handler.sendEmptyMessage(4);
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
	 * Bound to the looper of the thread that builds the fragment, so list and view changes run
	 * there. Codes: 1 network failure, 2 a page of clubs in obj, 3 no data, 4 type list ready, 5 a
	 * reset when tid is set. An exception in any case is swallowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					Utils.ExitPrgress(getActivity());
					// 网络错误
					try {
						Utils.showMessage(getActivity(), getResources().getString(
								R.string.l_net_error));
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						// A failure that leaves the list empty hides the refresh view. Case 2
						// shows it again once any club arrives.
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
						// The page is appended, not swapped in. Every caller that loads page 1
						// clears clubModels first, so only later pages pile up.
						clubModels.addAll((List<ClubModel>) msg.obj);
						clubOverviewZuixinAdapter_1.notifyDataSetChanged();
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						if (mPullToRefreshView.getVisibility() == View.GONE) {
							if (!clubModels.isEmpty()) {
								mPullToRefreshView.setVisibility(View.VISIBLE);
							}
						}
					} catch (Exception e) {
					}
					break;
				case 3:
					Utils.ExitPrgress(getActivity());
					// 没有数据
					try {
						Utils.showMessage(getActivity(), getResources().getString(
								R.string.l_xa10));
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
					// 类型列表
					try {
						// Clearing first keeps repeated opens from duplicating entries. Only the
						// id and name of each entry are copied into new ClueTypeModel objects.
						if (clueTypeModels != null) {
							clueTypeModels.clear();
						}
						if (listsModel.getLists() != null && !listsModel.getLists().isEmpty()) {
							for (int i = 0; i < listsModel.getLists().size(); i++) {
								ClueTypeModel clueTypeModel = new ClueTypeModel();
								clueTypeModel.setId(listsModel.getLists()
										.get(i).getId());
								clueTypeModel.setName(listsModel.getLists()
										.get(i).getName());
								clueTypeModels.add(clueTypeModel);
							}
						}
						popwindows_Adapter = new Popwindows_Adapter(
								clueTypeModels, getActivity());
						type_list.setAdapter(popwindows_Adapter);
						type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The picked id is kept in tid, so later refreshes and pages use
								// it. If no keyword search has run (isSouSuo2 true), the type name
								// becomes the title. Otherwise the name goes into the hidden
								// keyword label. Both branches restart at page 1 with the current
								// searchName, so a keyword and a type combine.
								tid = clueTypeModels.get(position).getId();
								if (isSouSuo2) {
									message = new Message();
									bundle = new Bundle();
									message.what = 1;
									bundle.putString("tital_name",
											clueTypeModels.get(position)
													.getName());
									message.setData(bundle);
									Constants.Activity_tital_handler
											.sendMessage(message);
									isSouSuo1=false;
									xgridview_search.setVisibility(View.GONE);
									Page = 1;
									clubModels.clear();
									clubOverviewZuixinAdapter_1.notifyDataSetChanged();
									Show_club(Page, searchName,
											tid,"2");
								}
								else {
									Page = 1;
									isSouSuo1=false;
									xgridview_TheKeyword.setVisibility(View.GONE);
									xgridview_search.setVisibility(View.GONE);
									xgridview_TheKeyword
											.setText(clueTypeModels
													.get(position).getName());
									xgridview_search.setVisibility(View.GONE);
									clubModels.clear();
									clubOverviewZuixinAdapter_1.notifyDataSetChanged();
									Show_club(Page, searchName,
											tid,"2");
								}
								if (popup != null) {
									popup.dismiss();
								}
							}
						});
					} catch (Exception e) {
					}
					break;
				case 5:
					// Resets paging and the list without starting a load.
					if (tid!=null) {
						isSouSuo1=false;
						xgridview_search.setVisibility(View.GONE);
						Page = 1;
						clubModels.clear();
						clubOverviewZuixinAdapter_1.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/** 找圈子 */
	private void Show_club(final int page, final String key,
			final String tid,final String distance) {
		// Sends type, uid, page, pageNum 10, key and tid when they are not null, coordinates under
		// "arr" for "nearby", and distance. A null response rolls the page back and sends 1. A
		// null result or a retmsg of "null" rolls back and sends 3. A parsed list goes out as 2,
		// and a JSONException sends 3 only.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				List<ClubModel> clubs = new ArrayList<ClubModel>();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("type", type);
				params.put("uid", uid);
				params.put("page", page);
				params.put("pageNum", 10);
				if (key != null) {
					params.put("key", key);
				}
				if (tid != null) {
					params.put("tid", tid);
				}
				if (type.equals("nearby")) {
					try {
						// "arr" holds the longitude as map_y and the latitude as map_x. If the
						// JSON can't be built, "arr" is left out.
						params.put("arr", fengzhuang_jingweidu());
					} catch (JSONException e) {
					}
				}
				params.put("distance", distance);
				String cluecontent = Utils.sendRequest(params,
						"https://www.clubsite.example/App/club/show_club");
				System.out.println("julebu" + cluecontent);
				if (cluecontent != null) {
					Results results = Utils.checkResult_NNN(getActivity(), cluecontent);
					if (results != null&&!results.getRetmsg().equals("null")) {
						try {
							clubs = JSONUtils
									.getListByJsonString(results.getRetmsg(),
											ClubModel.class);
							System.out.println("juleburesults" + results.getRetmsg());
							handler.obtainMessage(2, clubs).sendToTarget();
						} catch (JSONException e) {
							handler.sendEmptyMessage(3);
						}
					} else {
						rollBackPage();
						handler.sendEmptyMessage(3);
					}
				} else {
					rollBackPage();
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/** Steps Page back on the main thread, so the next load-more asks for the failed page again. */
	private void rollBackPage() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Example: a failed load of page 3 leaves Page at 2, and a failure on page 1 keeps
				// it at 1. Posting to the handler makes this change on the same thread as the
				// footer refresh's increment.
				if (Page > 1) {
					Page--;
				} else {
					Page = 1;
				}
			}
		});
	}

	private JSONObject fengzhuang_jingweidu() throws JSONException{
		JSONObject jsonObject = new JSONObject();
		// map_x takes weidu (latitude) and map_y takes jingdu (longitude), the same pairing that
		// dingwei passes to the adapter.
		jsonObject.put("map_y", jingdu);
		jsonObject.put("map_x", weidu);
		return jsonObject;
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Incremented before the request is sent, so a failed load relies on rollBackPage to undo
		// it.
		Page++;
		Show_club(Page, searchName, tid,"2");
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing the list keeps case 2 from appending page 1 onto older pages. tid and
		// searchName are kept.
		Page = 1;
		if (clubModels != null) {
			clubModels.clear();
			clubOverviewZuixinAdapter_1.notifyDataSetChanged();
		}
		Show_club(Page, searchName, tid,"2");
	}
	/**
	 * Callback that receives isReturnUp from getSearchIsReturnUp_2.
	 */
	public interface getFragmentData_2 {
		public void getIsReturnUp_2(boolean isReturnUp_2);
	}
	/**获取 搜索状态*/
	public void getSearchIsReturnUp_2(getFragmentData_2 fd){
		// Reports isReturnUp, then undoes one layer. If the search bar is hidden (a type filter is
		// active), it drops tid and shows the bar, and when no keyword search has run it also
		// resets the title and reloads. Otherwise, if a keyword is set, it clears the keyword and
		// reloads, keeping tid. With neither, it finishes the activity with a slide animation.
		fd.getIsReturnUp_2(isReturnUp);
		if (xgridview_search.getVisibility()==View.GONE) {
			isSouSuo1=true;
			tid=null;
			xgridview_search.setVisibility(View.VISIBLE);
			xgridview_TheKeyword.setVisibility(View.GONE);
			if (isSouSuo2) {
				message = new Message();
				bundle = new Bundle();
				message.what = 1;
				bundle.putString("tital_name",getResources().getString(R.string.l_xb51));
				message.setData(bundle);
				Constants.Activity_tital_handler.sendMessage(message);
				Page=1;
				clubModels.clear();
				clubOverviewZuixinAdapter_1.notifyDataSetChanged();
				Show_club(Page, searchName, tid,"2");
			}
		}else if (xgridview_search.getVisibility()==View.VISIBLE&&searchName!=null) {
			isSouSuo2=true;
			searchName=null;
			message = new Message();
			bundle = new Bundle();
			message.what = 1;
			bundle.putString("tital_name",getResources().getString(R.string.l_xb51));
			message.setData(bundle);
			Constants.Activity_tital_handler.sendMessage(message);
			Page=1;
			clubModels.clear();
			clubOverviewZuixinAdapter_1.notifyDataSetChanged();
			Show_club(Page, searchName, tid,"2");
		}else {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.slide_left2, R.anim.slide_right2);
		}
	}
	/** 定位成功后按经纬度加载附近的俱乐部 */
	private void dingwei()  {
		// Stores a new location helper in locationUtils. A background thread re-registers the
		// listener every 200 ms until a non-null fix arrives. The fix saves the coordinates, hands
		// them to the adapter, loads the current page, sets isRun to false and stops location.
		final AMapLocationUtils aMapLocationUtils=new AMapLocationUtils(getActivity());
		locationUtils = aMapLocationUtils;
		new Thread(new Runnable() {
			volatile boolean isRun=true;
			@Override
			public void run() {
				// Comparing by identity ends the loop once onDestroyView nulls locationUtils or a
				// later dingwei call replaces it.
				while(isRun && locationUtils == aMapLocationUtils){
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
					aMapLocationUtils.setOnAMapLocationClistener(new AMapLocationUtils.getAMapLocation() {
						
						@Override
						public void getAMapLocation(AMapLocation amapLocation) {
							if (amapLocation!=null) {
								jingdu=amapLocation.getLongitude();
								weidu=amapLocation.getLatitude();
								clubOverviewZuixinAdapter_1.setMap_x(weidu);
								clubOverviewZuixinAdapter_1.setMap_y(jingdu);
								Show_club(Page, searchName, tid,"2");
								isRun=false;
								aMapLocationUtils.stopLocation();
							}
						}
					});
				}
			}
		}).start();
		
	}

	@Override
	public void onDestroyView() {
		// The field is read once into a local, so the null check and stopLocation use the same
		// instance. Clearing the field also ends the polling loop.
		AMapLocationUtils utils = locationUtils;
		locationUtils = null;
		if (utils != null) {
			utils.stopLocation();
		}
		super.onDestroyView();
	}
}

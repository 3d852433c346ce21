/*
 * Shows a paged list of activities fetched from a server and filtered by a sort Type (1 to 5), an
 * optional category id tid and an optional search text. onCreateView reads the fragment arguments,
 * builds the XListView and its adapter, and starts the first load. Refresh, load-more, the
 * category popup, the sort popup and the search box each reset or advance Page and call
 * activity_show, which queries on the shared thread pool and hands results to mHandler on the main
 * thread. For Type 3 a location thread first fills weidu and jingdu and then loads. Search and
 * category choices also post title messages to Constants.Activity_tital_handler, gated by
 * isSouSuo1 and isSouSuo2.
 */
package com.norlemex.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.norlemex.adapter.AfterLandingMyHomePageAllAdapter_1;
import com.norlemex.adapter.Popwindows_Adapter;
import com.norlemex.adapter.Popwindows_Liebie_Adapter;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.ListsModel;
import com.norlemex.infos.Results;
import com.norlemex.mydatabase.MyDataBase;
import com.norlemex.mytools.AMapLocationUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Convert;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.InterestModel;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.TempTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动总览列表
 */
public class ActivityOverViewFragment1 extends BaseFragment implements
		XListView.IXListViewListener {

	private XListView xListView1;
	private AfterLandingMyHomePageAllAdapter_1 x1Adapter;
	private List<Activity_Overview_Model> activity_Overview_Models;
	/**
	 * message and bundle are refilled with new objects before each title post to
	 * Constants.Activity_tital_handler, because a Message that has been sent cannot be sent again.
	 */
	private Message message;
	private Bundle bundle;
	private PopupWindow popup = null;
	private PopupWindow popopwindow = null;
	private ListView type_list;
	private ImageView fragment_club_overview0_btn_type_xgridview;
	private LinearLayout acticity_overview0_btn_type;
	private Popwindows_Adapter popwindows_Adapter;
	private List<Activity_Overview_Model> list;
	/**
	 * Written by the worker thread in activity_show on each reply.
	 */
	private Results results;
	private String type_id = null;
	private String content = null;
	private String typename = null;
	/**
	 * Current page number; load-more pre-increments it, and a failed request run by activity_show
	 * steps it back down from the worker thread.
	 */
	private int Page;
	/**
	 * Generation counter for page-1 requests; replies tagged with an older value are dropped in
	 * mHandler case 2.
	 */
	private int showSeq;
	/**
	 * Sort type sent as "type": 1 to 5 from the sort popup rows, where 3 also adds coordinates to
	 * the request.
	 */
	private int Type;
	private int languageType = 0;
	private String uid;
	/**
	 * Handed unchanged to getIsReturnUp_1 in getSearchIsReturnUp_1.
	 */
	private boolean isReturnUp = true;
	private boolean isSouSuo1 = true;// 为true时允许搜索并发送搜索标题消息
	private boolean isSouSuo2 = true;// 为true时选择类别会发送类别标题消息
	private String searchName = null;// 得到搜索的名称
	/**
	 * Category id sent as "type_id": null means no category filter, and "0" is set by the first
	 * row of the category popup.
	 */
	private String tid = null;
	private String LanguageType;
	private List<ClueTypeModel> clueTypeModels;
	private ClueTypeModel model;
	private LinearLayout seach_ll;
	private MySharePreferences preferences;
	/**
	 * The value "yes" hides the search bar in onCreateView.
	 */
	private String yincang = null;
	private Popwindows_Liebie_Adapter popwindows_liebie;
	private ListsModel listsModel;
	private ImageView fragment_calendar_clear;
	private AutoCompleteTextView index_autocomplete_txt_view;
	private ViewIndexHolder holder;
	private String temp_edit = "";
	private TextView tv_search;// 搜索请输入标题
	/**
	 * weidu holds latitude and jingdu longitude from the location callback; both stay 0 until a
	 * fix arrives, which OpenOrClosePopWindowsone uses as the "no position yet" test.
	 */
	private double weidu, jingdu;
	LinearLayout spinnertypeId;

	protected static final String TAG = "ActivityOverViewFragment1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// These clear the caches of the shared ImageLoader singleton, so images cached for other
		// screens are dropped as well.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}

	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.activity_overview_importylayout_my_activity, null);
		Page = 1;
		// getArguments() must be non-null here; a missing "type" key falls back to 1.
		Type = getArguments().getInt("type", 1);
		if (Type == 3) {
			TextView typeId = (TextView) view.findViewById(R.id.typeId);
			typeId.setText(getResources().getString(R.string.Nearby1));
		}
		yincang = getArguments().getString("yincang");// "yes"为隐藏搜索条
		
		// This string is sent as languageType for the activity list, while the int read from
		// preferences below is mapped through TempTools.BackLanguage for the category list.
		LanguageType = Dialog.getSystemLanguageTypegrzx(getActivity());

		// Any exception while reading these arguments is swallowed, leaving tid, uid and typename
		// at their earlier values.
		try {
			tid = getArguments().getString("TYPE_id");
			uid = getArguments().getString("uid");
			typename = getArguments().getString("typename");
			if (typename != null) {
				TextView interestid = (TextView) view
						.findViewById(R.id.interestid);
				interestid.setText(typename + "");
			}
		} catch (Exception e) {
		}
		clueTypeModels = new ArrayList<ClueTypeModel>();
		tv_search = (TextView) view.findViewById(R.id.TheKeyword);
		seach_ll = (LinearLayout) view.findViewById(R.id.seach_ll);
		fragment_calendar_clear = (ImageView) view
				.findViewById(R.id.fragment_calendar_clear);

		activity_Overview_Models = new ArrayList<Activity_Overview_Model>();
		String ltip = "1";
		// The adapter is built while weidu and jingdu are still 0; the location callback later
		// pushes real values through setMap_x and setMap_y.
		x1Adapter = new AfterLandingMyHomePageAllAdapter_1(
				activity_Overview_Models, getActivity(), Type, weidu, jingdu,
				ltip);

		preferences = new MySharePreferences(getActivity(), "language");// 语言类型
		languageType = preferences.get("language", 0);

		if (yincang != null && yincang.equals("yes")) {
			seach_ll.setVisibility(View.GONE);
		}
		// Must run after x1Adapter is created, since it attaches that adapter to the list.
		InitMyXListView1(view);
		if (Type == 3) {// 判断是不是最新，最热，附近，如果是附近就求得坐标，发送给服务器
			if (tid != null) {// 不为空则表达是兴趣类别传递过来的数据
				isSouSuo1 = false;
				seach_ll.setVisibility(View.GONE);
			}
			// The load is asynchronous here: nothing is requested until a location fix arrives.
			location();// 此方法末尾调用了activity_show()才能得到数据结果
		} else {// 不是附近的话，就直接调用搜索此时为全部（只传递标题过来）或者按着类别查询
			if (tid != null) {// 不为空则表达是兴趣类别传递过来的数据
				isSouSuo1 = false;
				seach_ll.setVisibility(View.GONE);
				activity_show(Type, Page, tid, searchName);
			} else {
				// The content field is still null at this point, so this first request carries no
				// search_name.
				activity_show(Type, Page, null, content);
			}
		}

		// 搜索条件
		view.findViewById(R.id.search_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// On a click, the typed text becomes searchName, a quoted title is posted,
						// and the list restarts from page 1 while keeping the current tid.
						if (isSouSuo1) {// 自己点击的要向Handler发送标题消息
							searchName = index_autocomplete_txt_view.getText()
									.toString().trim();
							message = new Message();
							bundle = new Bundle();
							message.what = 1;
							isSouSuo2 = false;// 一旦标题改变，就不让再向Handler标题消息
							bundle.putString("tital_name", "“" + searchName
									+ "”");
							message.setData(bundle);
							Constants.Activity_tital_handler.sendMessage(message);

							Page = 1;
							// The rows are cleared before the request so that the page-1 reply
							// replaces, rather than extends, the old list.
							activity_Overview_Models.clear();
							x1Adapter.notifyDataSetChanged();
							activity_show(Type, Page, tid, searchName);
						}

					}
				});

		// The field is assigned after the click listener above is installed, which works because
		// that listener only reads it when clicked.
		index_autocomplete_txt_view = (AutoCompleteTextView) view
				.findViewById(R.id.index_autocomplete_txt_view);
		fragment_calendar_clear.setOnClickListener(new View.OnClickListener() {
			// 清除搜索的信息
			@Override
			public void onClick(View v) {
				index_autocomplete_txt_view.setText("");
			}
		});

		// Needs index_autocomplete_txt_view assigned above.
		initAutoCompleteTextView();

		return view;

	}

	/**
	 * 加载全部活动
	 * 
	 */
	private void activity_show(final int type, final int page,
			final String type_id, final String content) {
		// Example: with showSeq at 4, a refresh tags its request 5; a page-2 reply still tagged 4
		// then reaches case 2 with arg1 4 not equal to 5 and is dropped.
		final int seq = page == 1 ? ++showSeq : showSeq;
		// The request runs on the shared pool and hands its rows back in message 2; the main
		// thread appends them unless a newer page-1 request has started since. On
		// failure the worker steps Page back by one, so the next load-more asks for the same page
		// again. Page 1 never drops below 1.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				List<Activity_Overview_Model> list = new ArrayList<Activity_Overview_Model>();// 放入数据源中
				Map<String, Object> map = new HashMap<String, Object>();

				map.put("languageType", LanguageType);
				map.put("type", type);
				map.put("page", page);
				// The server is asked for 6 rows per page.
				map.put("pageNum", 6);
				if (type_id != null) {
					map.put("type_id", type_id);
				}
				if (content != null) {
					map.put("search_name", content);
				}
				// The field Type is read when the worker runs, so the nearby branch adds
				// coordinates and a "distance" of "10" only if Type is 3 at that moment.
				if (Type == 3) {// 如果是附近
					try {
						map.put("arr", fengzhuang_jingweidu());
						map.put("distance", "10");
					} catch (JSONException e) {
					}

				}
				String string = Utils.sendRequest(map,
						"https://www.api.example/App/Index/activity_show");
				System.out.println("huodongzonglan" + string);

				if (string != null) {
					results = Utils.checkResult_NNN(getActivity(), string);
					// A retmsg of the literal string "null", or a false ret, is reported as "no
					// data" through message 3.
					if (results != null
							&& !(results.getRetmsg().equals("null"))
							&& results.isRet()) {
						try {
							list = JSONUtils
									.getListByJsonString(results.getRetmsg(),
											Activity_Overview_Model.class);
							System.out.println("aa" + results.getRetmsg());
							// arg1 carries seq so that case 2 can compare it with showSeq.
							mHandler.sendMessage(mHandler.obtainMessage(2, seq, 0, list));
						} catch (JSONException e) {
							// A parse failure also counts as no data, and for later pages Page is
							// stepped back.
							if (page > 1)
								Page = Page - 1;
							mHandler.sendEmptyMessage(3);
						}

					} else {
						if (page > 1)
							Page = Page - 1;
						else {
							Page = 1;
						}
						mHandler.sendEmptyMessage(3);
					}
				} else {
					if (page > 1)
						Page = Page - 1;
					else {
						Page = 1;
					}
					// A null response means the request itself failed, so message 1 shows the
					// network error.
					mHandler.sendEmptyMessage(1);
				}

			}
		});
	}

	/**
	 * 封装刷新地图的坐标
	 * 
	 * @return
	 * @throws JSONException
	 */
	private JSONObject fengzhuang_jingweidu() throws JSONException {
		// Coordinates go out with map_y as longitude and map_x as latitude.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("map_y", jingdu);
		jsonObject.put("map_x", weidu);
		return jsonObject;
	}

	/**
	 * 活动类型分类1
	 */
	private void Show_type_activity() {
		// The progress indicator shown here is closed by mHandler case 1, 3 or 4.
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				// listsModel is replaced before the request and read by mHandler case 4 on the
				// main thread.
				listsModel = new ListsModel();

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "huodong");
				map.put("languageType", TempTools
						.BackLanguage(languageType));
				String string = Utils.sendRequest(map,
						"https://www.api.example/App/type/listType");
				if (string != null) {
					Results results = Utils.checkResult_NNN(getActivity(), string);
					// Unlike activity_show, only a null retmsg is rejected here; any parse
					// exception becomes message 3.
					if (results != null && results.getRetmsg() != null) {
						try {
							listsModel = JSONUtils.getEntityByJsonString(results.getRetmsg(),ListsModel.class);
							System.out.println("type" + results.getRetmsg());
							mHandler.sendEmptyMessage(4);
						} catch (Exception e) {
							mHandler.sendEmptyMessage(3);
						}

					} else {
						mHandler.sendEmptyMessage(3);
					}

				} else {
					mHandler.sendEmptyMessage(1);
				}

			}
		});
	}

	/**
	 * 打开活动类型窗口1
	 */
	public void OpenOrClosePopWindows(LayoutInflater inflater, View v) {
		// A new popup is built on each call, and type_list is pointed at its list, so the category
		// rows loaded by Show_type_activity land in this popup.
		View view = inflater.inflate(
				R.layout.fragment_club_overview_popwindows_liangjiao, null);
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		type_list = (ListView) view.findViewById(R.id.type_list);
		ImageView popwindows_display = (ImageView) view
				.findViewById(R.id.popwindows_display);
		popwindows_display.setVisibility(View.VISIBLE);
		ImageView popwindows_display_1 = (ImageView) view
				.findViewById(R.id.popwindows_display_1);
		popwindows_display_1.setVisibility(View.GONE);
		type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Utils.showPrgress(getActivity());

				// Row 0 is the "all categories" row, so row n maps to clueTypeModels.get(n - 1);
				// for example, row 3 selects index 2.
				if (position == 0) {
					tid = "0";
					TextView interestid = (TextView) getActivity()
							.findViewById(R.id.interestid);
					interestid.setText(getResources()
							.getString(R.string.Category));
				} else {
					tid = clueTypeModels.get(position - 1).getId();
					TextView interestid = (TextView) getActivity()
							.findViewById(R.id.interestid);
					interestid.setText(clueTypeModels.get(position - 1)
							.getName()
							+ "");
				}

				// While isSouSuo2 is true, the category name becomes the posted title and the
				// search bar is hidden. Otherwise a search title already stands, and only
				// tv_search is updated. Both branches reload page 1 and keep searchName.
				if (isSouSuo2) {
					message = new Message();
					bundle = new Bundle();
					message.what = 1;
					bundle.putString("tital_name",
							(position == 0 ? getResources().getString(R.string.Category) : clueTypeModels.get(position - 1).getName()));
					message.setData(bundle);
					Constants.Activity_tital_handler.sendMessage(message);
					
					isSouSuo1 = false;
					seach_ll.setVisibility(View.GONE);
					Page = 1;
					activity_Overview_Models.clear();
					x1Adapter.notifyDataSetChanged();
					activity_show(Type, Page, tid, searchName);
				} else {
					Page = 1;
					isSouSuo1 = false;
					tv_search.setVisibility(View.GONE);
					seach_ll.setVisibility(View.GONE);
					tv_search.setText((position == 0 ? getResources().getString(R.string.Category) : clueTypeModels.get(position - 1).getName()));
					seach_ll.setVisibility(View.GONE);
					activity_Overview_Models.clear();
					x1Adapter.notifyDataSetChanged();
					activity_show(Type, Page, tid, searchName);
				}
				if (popup != null)
					popup.dismiss();

			}
		});
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setTouchable(true);

		// The category request starts after the list listener is set, and its rows arrive later
		// through message 4 while the popup is already showing.
		Show_type_activity();
		popup.showAsDropDown(v, 0, -20);

	}

	/**
	 * 活动窗口2
	 */
	public void OpenOrClosePopWindowsone(View v) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(
				R.layout.fragment_club_overview_popwindows_liangjiao, null);
		type_list = (ListView) view.findViewById(R.id.type_list);
		ImageView popwindows_display = (ImageView) view
				.findViewById(R.id.popwindows_display);
		popwindows_display.setVisibility(View.GONE);
		ImageView popwindows_display_1 = (ImageView) view
				.findViewById(R.id.popwindows_display_1);
		popwindows_display_1.setVisibility(View.VISIBLE);
		popopwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		popopwindow.setBackgroundDrawable(new BitmapDrawable());
		popopwindow.setFocusable(true);
		popopwindow.setTouchable(true);
		popopwindow.setOutsideTouchable(true);
		// The sort popup is shown before its adapter is set.
		popopwindow.showAsDropDown(v, 0, -20);
		final String TypeLiebie[] = {
				getResources().getString(R.string.Newest),
				getResources().getString(R.string.Hottest),
				getResources().getString(R.string.Nearby1),
				getResources().getString(R.string.Deaeline),
				getResources().getString(R.string.Start),

		};
		popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie,
				getActivity());
		type_list.setAdapter(popwindows_liebie);
		type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView typeId = (TextView) getActivity().findViewById(
						R.id.typeId);
				typeId.setText(TypeLiebie[position] + "");

				// Rows 0 to 4 map to Type 1 to 5.
				if (position == 0) {
					Type = 1;

				}
				if (position == 1) {
					Type = 2;
				}
				if (position == 2) {
					Type = 3;
				}
				if (position == 3) {
					Type = 4;
				}
				if (position == 4) {
					Type = 5;
				}
				Page = 1;
				if (activity_Overview_Models != null)
					activity_Overview_Models.clear();
				x1Adapter.notifyDataSetChanged();
				// Choosing Nearby with no fix yet (both coordinates 0) starts location(), which
				// loads once a fix arrives. Otherwise the list loads at once, preferring
				// searchName over content.
				if (Type == 3 && weidu == 0 && jingdu == 0)
					location();
				else if (searchName != null)
					activity_show(Type, Page, tid, searchName);
				else {
					activity_show(Type, Page, tid, content);
				}
				if (popopwindow != null)
					popopwindow.dismiss();
			}
		});
	}

	public void InitMyXListView1(View view) {
		xListView1 = (XListView) view
				.findViewById(R.id.after_landing_friends00_xlistView2);
		xListView1.setPadding(10, 10, 10, 10);
		// Registers this fragment so that pull-down calls onRefresh and pull-up calls onLoadMore.
		xListView1.setXListViewListener(ActivityOverViewFragment1.this);
		xListView1.setPullLoadEnable(true);
		xListView1.setPullRefreshEnable(true);
		xListView1.setAdapter(x1Adapter);
	}

	/**
	 * XListView最新
	 */
	public void onRefresh() {
		// A refresh restarts at page 1 and bumps showSeq inside activity_show, so replies still in
		// flight from earlier pages are ignored.
		Page = 1;
		if (activity_Overview_Models != null)
			activity_Overview_Models.clear();
		x1Adapter.notifyDataSetChanged();
		if (searchName != null)
			activity_show(Type, Page, tid, searchName);
		else {
			activity_show(Type, Page, tid, content);
		}
	}

	/**
	 * XListView分页
	 */
	public void onLoadMore() {
		// Page is incremented before the request. For example, Page 2 asks for page 3, and if that
		// fails the worker sets Page back to 2, so the next pull asks for 3 again.
		if (searchName != null)
			activity_show(Type, ++Page, tid, searchName);
		else {
			activity_show(Type, ++Page, tid, content);

		}
	}

	// 改变标题是否可以返回之前的标题
	public void getSearchIsReturnUp_1(getFragmentData_1 get_1) {
		// Handles a back action in three cases. If the search bar is hidden, search is re-enabled,
		// tid is cleared and the list reloads. If the bar is visible with a search active, the
		// search is cleared and the list reloads. Otherwise the activity finishes with a slide
		// animation.
		get_1.getIsReturnUp_1(isReturnUp);
		TextView interestid = (TextView) getActivity().findViewById(
				R.id.interestid);
		interestid.setText(getResources().getString(R.string.Category));
		if (seach_ll.getVisibility() == View.GONE) {// 如果搜索条是隐藏的
			isSouSuo1 = true;
			tid = null;

			seach_ll.setVisibility(View.VISIBLE);
			tv_search.setVisibility(View.GONE);

			// The default title is only posted and the list only reloaded when no search title has
			// replaced it.
			if (isSouSuo2) {
				message = new Message();
				bundle = new Bundle();

				message.what = 1;
				bundle.putString("tital_name",
						getResources().getString(R.string.l_xb9));

				message.setData(bundle);
				Constants.Activity_tital_handler.sendMessage(message);

				Page = 1;
				activity_Overview_Models.clear();
				x1Adapter.notifyDataSetChanged();
				activity_show(Type, Page, tid, searchName);
			}

		} else if (seach_ll.getVisibility() == View.VISIBLE
				&& searchName != null) {
			isSouSuo2 = true;
			searchName = null;

			message = new Message();
			bundle = new Bundle();

			message.what = 1;
			bundle.putString("tital_name",
					getResources().getString(R.string.l_xb9));
			message.setData(bundle);
			Constants.Activity_tital_handler.sendMessage(message);

			Page = 1;
			activity_Overview_Models.clear();
			x1Adapter.notifyDataSetChanged();
			activity_show(Type, Page, tid, searchName);

		} else {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.slide_left2,
					R.anim.slide_right2);
		}

	}

	/**
	 * Callback that receives isReturnUp from getSearchIsReturnUp_1.
	 */
	public interface getFragmentData_1 {
		void getIsReturnUp_1(boolean b);
	}

	/**
	 * 获得坐标
	 */
	private void location() {

		// A background thread wakes every 200 ms and registers a fresh listener on each pass until
		// a non-null location sets isRun to false. The callback stores the coordinates, pushes
		// them to the adapter, and then loads the list with the current Page.
		final AMapLocationUtils aMapLocationUtils = new AMapLocationUtils(
				getActivity());

		new Thread(new Runnable() {
			boolean isRun = true;

			@Override
			public void run() {
				while (isRun) {// 自循环，直到获得定位

					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
					// JAVA回调

					aMapLocationUtils
							.setOnAMapLocationClistener(new AMapLocationUtils.getAMapLocation() {

								@Override
								public void getAMapLocation(
										AMapLocation aMapLocation) {
									if (aMapLocation != null) {

										jingdu = aMapLocation.getLongitude();
										weidu = aMapLocation.getLatitude();

										x1Adapter.setMap_x(weidu);
										x1Adapter.setMap_y(jingdu);

										isRun = false;

										// 初始化
										if (tid != null) {
											activity_show(Type, Page, tid,
													searchName);
										} else {
											activity_show(Type, Page, null,
													content);
										}
									}
								}
							});

				}
			}
		}).start();
	}

	/**
	 * Created with no explicit Looper, so it handles messages on the thread that built the
	 * fragment. Case 1 shows the network error, case 2 appends a page, case 3 shows "no data", and
	 * case 4 fills the category list. Each case stops the list's refresh and load-more indicators
	 * where it touches the list.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(
							R.string.l_net_error));
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime("" + getResources().getString(R.string.ganggang));// 显示时间
				} catch (Exception e) {
				}
				break;

			case 2:
				try {
					// A stale reply is discarded before any UI work, including closing the
					// progress indicator.
					if (msg.arg1 != showSeq)
						break;
					Utils.ExitPrgress(getActivity());
					activity_Overview_Models.addAll((List<Activity_Overview_Model>) msg.obj);
					x1Adapter.notifyDataSetChanged();// 提醒更改
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(""+ getResources().getString(R.string.ganggang));// 显示时间
				} catch (Exception e) {
				}
				break;

			case 3:// 没有数据
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(
							R.string.l_xa10));
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(""+ getResources().getString(R.string.ganggang));// 显示时间
				} catch (Exception e) {
				}
				break;

			case 4:
				try {
					Utils.ExitPrgress(getActivity());
					// The category list is rebuilt from scratch on every load.
					if (clueTypeModels != null) {
						clueTypeModels.clear();
					}
					// Each server entry is copied into a new ClueTypeModel with its id, name and
					// num; a null or empty list leaves the categories empty.
					if (listsModel.getLists() != null && !listsModel.getLists().isEmpty()) {
						for (int i = 0; i < listsModel.getLists().size(); i++) {
							ClueTypeModel clueTypeModel = new ClueTypeModel();
							clueTypeModel.setId(listsModel.getLists().get(i).getId());
							clueTypeModel.setName(listsModel.getLists().get(i)
									.getName());
							clueTypeModel.setNum(listsModel.getLists().get(i).getNum());
							clueTypeModels.add(clueTypeModel);
						}
					}
					// A new adapter is attached to whichever type_list the latest category popup
					// set.
					popwindows_Adapter = new Popwindows_Adapter(clueTypeModels,
							getActivity());
					type_list.setAdapter(popwindows_Adapter);
				} catch (Exception e) {
				}
				break;
			}
		};
	};

	/**
	 * 自动补全适配器
	 */
	private void initAutoCompleteTextView() {
		holder = new ViewIndexHolder();
		// Each row's first column is used as both key and value, so duplicate entries collapse
		// into one suggestion.
		holder.cursor = holder.database.rawQuery(
				"select * from zidongwanchengwenben", null);
		holder.cursor.moveToFirst();
		// The result of moveToFirst is not checked before row 0 is read, so the table is expected
		// to hold at least one row.
		String string = holder.cursor.getString(0);
		holder.map.put(string, string);
		while (holder.cursor.moveToNext()) {
			String tempstring = holder.cursor.getString(0);
			holder.map.put(tempstring, tempstring);
		}
		holder.cursor.close();
		holder.database.close();
		holder.list = Convert.mapTransitionList(holder.map);
		// With a threshold of 1, suggestions appear after one typed character.
		index_autocomplete_txt_view.setThreshold(1);
		index_autocomplete_txt_view.setAdapter(new ArrayAdapter<String>(
				getActivity(),
				android.R.layout.simple_dropdown_item_1line,
				holder.list));
		index_autocomplete_txt_view.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				temp_edit = s.toString();
				// Each edit with non-empty text reloads page 1. For example, typing "ab" sends two
				// requests tagged 5 and 6, and the reply tagged 5 is dropped in case 2. Clearing
				// the text does not trigger a reload.
				if (s.length() > 0 && isSouSuo1) {
					searchName = index_autocomplete_txt_view.getText()
							.toString().trim();
					message = new Message();
					bundle = new Bundle();
					message.what = 1;
					isSouSuo2 = false;// 一旦标题改变，就不让再向Handler标题消息
					bundle.putString("tital_name", "“" + searchName + "”");
					message.setData(bundle);
					Constants.Activity_tital_handler.sendMessage(message);

					Page = 1;
					activity_Overview_Models.clear();
					x1Adapter.notifyDataSetChanged();
					activity_show(Type, Page, tid, searchName);
				}
			}
		});
	}

	/**
	 * Opens a writable database as soon as it is constructed, so getActivity() must be non-null
	 * then; initAutoCompleteTextView closes both the cursor and the database.
	 */
	private class ViewIndexHolder {
		public Cursor cursor = null;
		public MyDataBase mdb = new MyDataBase(getActivity());
		public SQLiteDatabase database = mdb.getWritableDatabase();
		public Map<String, String> map = new HashMap<String, String>();
		public List<String> list = new ArrayList<String>();

		public ViewIndexHolder() {
		}
	}
}

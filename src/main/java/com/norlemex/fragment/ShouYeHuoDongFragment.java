/*
 * Shows a paged list of activities with pull-to-refresh and load-more, filtered by an optional
 * type id and search keyword. Each load runs on MyThreadTool's pool through Activity_show and
 * posts its outcome to mHandler, which alone changes the adapter list on the main thread. A popup
 * fetches activity types through Show_type_activity, and mHandler case 4 fills it in. Page, tid,
 * searchName, content and the isSouSuo flags are shared by these paths. For type 3 the first load
 * waits until location() gets a fix.
 */
package com.norlemex.fragment;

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
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.norlemex.adapter.AfterLandingMyHomePageAllAdapter_1;
import com.norlemex.adapter.Popwindows_Adapter;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.ListsModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.AMapLocationUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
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

public class ShouYeHuoDongFragment extends BaseFragment implements
		XListView.IXListViewListener {

	// LogCat tag
	protected static final String TAG = "ActivityOverViewFragment0";

	/**
	 * Reused by every title change sent to Constants.Activity_tital_handler, with what 1 and key
	 * "tital_name".
	 */
	private Bundle bundle;
	private Message message;

	private XListView xListView1;
	private AfterLandingMyHomePageAllAdapter_1 x1Adapter;

	private List<Activity_Overview_Model> activity_Overview_Models, list;

	/**
	 * Page is written from pool threads when a load fails and read on the main thread, so it is
	 * volatile; it always holds the page most recently requested.
	 */
	private volatile int Page;

	private ImageView fragment_calendar_clear;

	/**
	 * Read from the arguments, defaulting to 1; value 3 makes each request carry coordinates and a
	 * distance.
	 */
	private int Type;

	// popwindow
	private PopupWindow popup = null;
	private LinearLayout acticity_overview0_btn_type;
	private AutoCompleteTextView index_autocomplete_txt_view;
	private LinearLayout seach_ll;
	private TextView tv_search;

	// popwindow_tiao
	private ListView type_list;
	private Popwindows_Adapter popwindows_Adapter;
	private List<ClueTypeModel> clueTypeModels;

	private String type_id = null;
	private String uid;
	private String content = null;
	private String LanguageType;
	private ClueTypeModel model;
	private MySharePreferences preferences;
	private int languageType = 0;

	private Results results;
	/**
	 * Passed to the back-key callback; the shown code never reassigns it.
	 */
	private boolean isReturnUp = true;
	/**
	 * While true the search button runs a keyword search; choosing a type sets it false, and
	 * backing out of that type sets it true again.
	 */
	private boolean isSouSuo1 = true;
	/**
	 * False after a keyword search, so a later type choice shows its name in tv_search instead of
	 * in the title.
	 */
	private boolean isSouSuo2 = true;
	private String searchName = null;
	private ListsModel listsModel;
	/**
	 * The selected type id, from the arguments or the popup; null means no type filter.
	 */
	private String tid = null;
	private String yincang = null;

	/**
	 * Longitude and latitude, both 0.0 until location() stores a fix.
	 */
	private double jingdu;
	private double weidu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears both image caches every time the fragment is destroyed.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(
				R.layout.activity_overview_importylayout_my_activity, null);

		// Every new view starts again from the first page.
		Page = 1;

		Type = getArguments().getInt("type", 1);
		yincang = getArguments().getString("yincang");
		LanguageType = Dialog.getSystemLanguageTypegrzx(getActivity());

		// The type id and uid are optional arguments and may be null.
		try {
			tid = getArguments().getString("TYPE_id");
			uid = getArguments().getString("uid");
		} catch (Exception e) {

		}
		clueTypeModels = new ArrayList<ClueTypeModel>();

		tv_search = (TextView) view.findViewById(R.id.TheKeyword);
		seach_ll = (LinearLayout) view.findViewById(R.id.seach_ll);
		seach_ll.setVisibility(View.GONE);

		fragment_calendar_clear = (ImageView) view
				.findViewById(R.id.fragment_calendar_clear);

		activity_Overview_Models = new ArrayList<Activity_Overview_Model>();
		
		// The adapter gets the coordinates while they are still 0.0; location() later updates them
		// through setMap_x and setMap_y.
		x1Adapter = new AfterLandingMyHomePageAllAdapter_1(
				activity_Overview_Models, getActivity(), Type, weidu, jingdu,"1");

		preferences = new MySharePreferences(getActivity(), "language");
		languageType = preferences.get("language", 0);

		if (yincang != null) {
			if (yincang.equals("yes")) {
				seach_ll.setVisibility(View.GONE);
			}
		}

		InitMyXListView1(view);

		// Type 3 defers its first load to location(); other types load at once, with the tid
		// filter if one was passed in.
		if (Type == 3) {
			if (tid != null) {
				isSouSuo1 = false;
				seach_ll.setVisibility(View.GONE);
			} 
			
			location();

		} else {
			if (tid != null) {
				isSouSuo1 = false;
				seach_ll.setVisibility(View.GONE);
				Activity_show(Type, Page, tid, searchName);
			} else {
				Activity_show(Type, Page, null, content);
			}
		}

		acticity_overview0_btn_type = (LinearLayout) view
				.findViewById(R.id.fragment_club_overview0_btn_type);
		acticity_overview0_btn_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenOrClosePopWindows(inflater, v);
			}

		});

		view.findViewById(R.id.search_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// search
						if (isSouSuo1) {
							searchName = index_autocomplete_txt_view.getText()
									.toString().trim();

							message = new Message();
							bundle = new Bundle();
							message.what = 1;

							isSouSuo2 = false;

							// The keyword is wrapped in curly quotes before it becomes the title.
							bundle.putString("tital_name", "“" + searchName
									+ "”");
							message.setData(bundle);
							Constants.Activity_tital_handler
									.sendMessage(message);

							// A new search resets to page 1 and empties the list before loading,
							// so no rows from the old query remain.
							Page = 1;
							activity_Overview_Models.clear();
							x1Adapter.notifyDataSetChanged();
							Activity_show(Type, Page, tid, searchName);
						}
					}
				});

		index_autocomplete_txt_view = (AutoCompleteTextView) view
				.findViewById(R.id.index_autocomplete_txt_view);
		index_autocomplete_txt_view
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}

					@Override
					public void beforeTextChanged(CharSequence arg0,
							int arg1, int arg2, int arg3) {

					}

					@Override
					public void afterTextChanged(Editable arg0) {

						// Emptying the field reloads the first page with no type and no search
						// name, replacing the current list.
						content = arg0.toString();
						if (content.length() == 0) {
							Page = 1;
							activity_Overview_Models.clear();
							x1Adapter.notifyDataSetChanged();
							Activity_show(Type, Page, null, null);

						}

					}
				});

		fragment_calendar_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Emptying the text fires afterTextChanged with empty content, which reloads the
				// list.
				index_autocomplete_txt_view.setText("");
			}
		});

		return view;
	}

	// -------------------Activity_show方法------------------------

	private void Activity_show(final int type, final int page,
			final String type_id, final String content) {
		// Runs on the shared pool, so the reply travels in the message to
		// mHandler; the adapter list is changed only on the main thread. Replies: 2 = rows found,
		// 3 = server refused or no rows, 1 = no response.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				List<Activity_Overview_Model> list = new ArrayList<Activity_Overview_Model>();

				Map<String, Object> params = new HashMap<String, Object>();

				params.put("languageType", LanguageType);
				params.put("type", type);
				params.put("page", page);
				// Asks for six rows per page.
				params.put("pageNum", 6);

				if (type_id != null) {
					params.put("type_id", type_id);
				}

				if (content != null) {
					params.put("search_name", content);
				}

				// Checks the field Type rather than the parameter; every shown call passes the
				// field, so the two match.
				if (Type == 3) {
					try {
						params.put("arr", fengzhuang_jingweidu());
						params.put("distance", "10");
					} catch (JSONException e) {
					}
				}

				String actcontent = Utils.sendRequest(params,
						"https://www.club-service.example/App/Index/activity_show");

				if (actcontent != null) {

					Results results = Utils.checkResult_NNN(getActivity(), actcontent);
					if (results != null) {
						// A retmsg of the literal string "null" counts as no rows, the same as a
						// refusal.
						if (!results.getRetmsg().equals("null")
								&& results.isRet() == true) {
							try {
								list = JSONUtils.getListByJsonString(
										results.getRetmsg(),
										Activity_Overview_Model.class);

								// The page travels in arg1 so the handler can drop a reply for a
								// page that is no longer current.
								mHandler.obtainMessage(2, page, 0, list).sendToTarget();

							} catch (JSONException e) {
								// A reply that fails to parse rolls Page back in the same way as a
								// refused one.
								if (page > 1 && page == Page) {
									Page = Page - 1;
								} else if (page == Page) {
									Page = 1;
								}
								mHandler.sendEmptyMessage(3);
							}

						} else {
							// A failed load rolls Page back by one, so the next load-more asks for
							// the same page again; a failed first page stays at 1. A load that a
							// newer one has replaced leaves Page alone.
							if (page > 1 && page == Page) {
								Page = Page - 1;
							} else if (page == Page) {
								Page = 1;
							}
							mHandler.sendEmptyMessage(3);
						}
					} else {
						if (page > 1 && page == Page) {
							Page = Page - 1;
						} else if (page == Page) {
							Page = 1;
						}
						mHandler.sendEmptyMessage(3);
					}

				} else {

					if (page > 1 && page == Page) {
						Page = Page - 1;
					} else if (page == Page) {
						Page = 1;
					}
					// No response at all sends message 1, the network-error message, instead of 3.
					mHandler.sendEmptyMessage(1);
				}

			}
		});
	}

	/**
	 * Packs the coordinates for the "arr" parameter, with latitude as map_x and longitude as
	 * map_y; both are 0.0 until a fix arrives.
	 */
	private JSONObject fengzhuang_jingweidu() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("map_y", jingdu);
		jsonObject.put("map_x", weidu);

		return jsonObject;

	}

	// -----------------加载分类方法------------------------

	private void Show_type_activity() {

		// The progress shown here is closed by whichever of cases 1, 3 or 4 answers the request.
		Utils.showPrgress(getActivity());

		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				// Replaced on the pool thread and read by case 4 on the main thread once message 4
				// has been sent.
				listsModel = new ListsModel();
				Map<String, Object> params = new HashMap<String, Object>();

				params.put("type", "huodong");

				params.put("languageType",
						TempTools.BackLanguage(languageType));

				String acticontent = Utils.sendRequest(params,
						"https://www.club-service.example/App/type/listType");

				if (acticontent != null) {
					Results results = Utils.checkResult_NNN(getActivity(),
							acticontent);
					if (results != null && results.getRetmsg() != null) {
						try {
							listsModel = JSONUtils
									.getEntityByJsonString(
											results.getRetmsg(),
											ListsModel.class);

							// Message 4 makes the handler rebuild the popup's type list from
							// listsModel.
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

	// -----------------打开popwindow------------------------

	public void OpenOrClosePopWindows(LayoutInflater inflater, View v) {

		// Each call builds a new popup; its list stays empty until the type request answers, and
		// case 4 then sets the adapter on the type_list created here.
		View root = inflater.inflate(
				R.layout.fragment_club_overview_popwindows, null);

		popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		type_list = (ListView) root.findViewById(R.id.type_list);

		type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				Utils.showPrgress(getActivity());

				// clueTypeModels follows the rows Popwindows_Adapter was built with, so position
				// indexes the same type.
				tid = clueTypeModels.get(position).getId();

				// With no keyword search active the type name becomes the title; otherwise the
				// keyword stays in the title and the type name goes to tv_search. Both branches
				// reload page 1, filtering by the type and the current searchName together.
				if (isSouSuo2) {
					// 修改标题

					message = new Message();
					bundle = new Bundle();
					message.what = 1;

					bundle.putString("tital_name",
							clueTypeModels.get(position).getName());
					message.setData(bundle);
					Constants.Activity_tital_handler.sendMessage(message);

					isSouSuo1 = false;

					seach_ll.setVisibility(View.GONE);

					Page = 1;
					activity_Overview_Models.clear();
					x1Adapter.notifyDataSetChanged();
					Activity_show(Type, Page, tid, searchName);
				} else {

					Page = 1;

					isSouSuo1 = false;

					tv_search.setVisibility(View.VISIBLE);

					seach_ll.setVisibility(View.GONE);

					tv_search.setText(clueTypeModels.get(position).getName());

					seach_ll.setVisibility(View.GONE);

					activity_Overview_Models.clear();
					x1Adapter.notifyDataSetChanged();
					Activity_show(Type, Page, tid, searchName);
				}

				if (popup != null) {
					popup.dismiss();
				}
			}

		});

		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setTouchable(true);

		Show_type_activity();

		popup.showAsDropDown(v);

	}

	// ---------------------XListView初始化方法---------------------
	public void InitMyXListView1(View root) {
		xListView1 = (XListView) root
				.findViewById(R.id.after_landing_friends00_xlistView2);

		// Padding is in pixels.
		xListView1.setPadding(10, 10, 10, 10);
		xListView1.setXListViewListener(this);
		xListView1.setPullLoadEnable(true);
		xListView1.setPullRefreshEnable(true);
		xListView1.setAdapter(x1Adapter);
	}

	// ---------------------------XListView重写的方法-------------------
	@Override
	public void onRefresh() {
		// A refresh reloads page 1 with the text in the field (content) rather than searchName.
		Page = 1;

		if (activity_Overview_Models != null) {
			activity_Overview_Models.clear();
			x1Adapter.notifyDataSetChanged();
		}

		Activity_show(Type, Page, tid, content);

	}

	@Override
	public void onLoadMore() {
		// The pre-increment stores the requested page in Page before the load starts. For example,
		// with Page 1 a load-more asks for page 2 and Page becomes 2; the reply carries arg1 2,
		// matches Page, and its rows are appended.
		Activity_show(Type, ++Page, tid, content);
	}

	// 返回键
	public void getSearchIsReturnUp_1(getFragmentData_1 get) {

		get.getIsReturnUp_1(isReturnUp);

		if (seach_ll.getVisibility() == View.GONE) {

			isSouSuo1 = true;
			tid = null;

			seach_ll.setVisibility(View.VISIBLE);

			tv_search.setVisibility(View.GONE);

			if (isSouSuo2) {
				// 修改标题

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
				Activity_show(Type, Page, tid, searchName);

			}

		} else if (seach_ll.getVisibility() == View.VISIBLE
				&& searchName != null) {

			isSouSuo2 = true;
			searchName = null;

			// 修改标题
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
			Activity_show(Type, Page, tid, searchName);

		} else {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.slide_left2,
					R.anim.slide_right2);
		}

	}

	// handler----------------

	private Handler mHandler = new Handler() {

		// Every case closes the progress and ends the list's refresh and load-more states. Each
		// case is wrapped in its own try, so an exception inside it is dropped.
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.l_net_error));

					xListView1.stopRefresh();
					xListView1.stopLoadMore();

					xListView1.setRefreshTime(""
							+ getResources().getString(R.string.ganggang));
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					Utils.ExitPrgress(getActivity());

					// Rows of a page that a newer load has replaced are dropped; the rows of
					// page 1 start the list again.
					if (msg.arg1 != Page)
						break;
					if (msg.arg1 == 1)
						activity_Overview_Models.clear();
					// msg.obj is the list built by Activity_show for message 2.
					activity_Overview_Models.addAll((List<Activity_Overview_Model>) msg.obj);
					x1Adapter.notifyDataSetChanged();

					xListView1.stopRefresh();
					xListView1.stopLoadMore();

					xListView1.setRefreshTime(""
							+ getResources().getString(R.string.ganggang));
				} catch (Exception e) {
				}

				break;
			case 3:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.l_xa10));

					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(""
							+ getResources().getString(R.string.ganggang));

				} catch (Exception e) {
				}
				break;
			case 4:
				try {
					Utils.ExitPrgress(getActivity());

					// The type list is refilled from the reply, copying only each item's id and
					// name.
					if (clueTypeModels != null) {
						clueTypeModels.clear();
					}

					// Rebuilds the popup's types from the reply.
					if (listsModel.getLists() != null
							&& !listsModel.getLists().isEmpty()) {

						for (int i = 0; i < listsModel.getLists().size(); i++) {
							ClueTypeModel clueTypeModel = new ClueTypeModel();

							clueTypeModel.setId(listsModel
									.getLists().get(i).getId());

							clueTypeModel.setName(listsModel
									.getLists().get(i).getName());

							clueTypeModels.add(clueTypeModel);
						}

					}

					popwindows_Adapter = new Popwindows_Adapter(clueTypeModels,
							getActivity());

					type_list.setAdapter(popwindows_Adapter);
				} catch (Exception e) {
				}
				break;
			}
		};

	};

	// 回调
	public interface getFragmentData_1 {
		void getIsReturnUp_1(boolean isReturnUp);
	}

	// 位置
	private void location() {

		// A background thread polls every 200 ms while the fragment is added. On each pass it sets
		// a location listener on aMapLocationUtils again. The first non-null fix stores the
		// coordinates, hands them to the adapter and starts the first load with the same tid
		// choice as onCreateView. It then ends the loop, and location updates stop.
		final AMapLocationUtils aMapLocationUtils = new AMapLocationUtils(
				getActivity());
		new Thread(new Runnable() {
			boolean isRun = true;

			@Override
			public void run() {
				while (isRun && isAdded()) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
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

										// Ending the loop lets the thread reach stopLocation.
										isRun = false;

										if (tid != null) {
											Activity_show(Type, Page, tid,
													searchName);
										} else {
											Activity_show(Type, Page, null,
													content);
										}

									}
								}

							});
				}
				aMapLocationUtils.stopLocation();
			}
		}).start();

	}

}

/*
 * Shows a paged list of activities fetched from a remote endpoint, filtered by category, sort
 * type, keyword and, for the nearby type, the device's coordinates. onCreateView reads the
 * arguments, wires the list, two popups and the keyword box, then starts the first load.
 * Activity_show runs each request on a pooled thread and posts the outcome to mHandler, which
 * appends rows to activity_Overview_Models and stops the list's refresh spinners. Page, Type, tid,
 * searchName and the isSouSuo flags are shared state that each trigger reads to build the next
 * request. Each page-1 request bumps showSeq so that responses from older requests are dropped.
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
import com.norlemex.mytools.AMapLocationUtils.getAMapLocation;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Convert;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.TempTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.my_view.XListView;
import com.view.my_view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "InflateParams", "ValidFragment",
		"RtlHardcoded" })
public class ActivityOverViewFragmentshouye extends BaseFragment implements
		IXListViewListener {
	// 测试打印
	protected static final String TAG = "ActivityOverViewFragment0";
	// 活动全部的列表实现
	private XListView xListView1;
	// Bound to xListView1 in InitMyXListView1; built while weidu and jingdu are still 0, and
	// location() later pushes the real coordinates in through setMap_x and setMap_y.
	private AfterLandingMyHomePageAllAdapter_1 x1Adapter;
	// activity_Overview_Models is the list x1Adapter displays; rows are added to it only in
	// mHandler case 2, and the UI triggers clear it before a page-1 reload.
	private List<Activity_Overview_Model> activity_Overview_Models, list;
	// Written by the worker thread in Activity_show.
	private Results results;
	// Page is the 1-based page number, raised before a load-more and lowered back when that load
	// fails; Type is the list kind 1 to 5, where 3 is the nearby list that needs coordinates.
	private int Page, Type;
	// Generation counter: each page-1 request increments it and later pages reuse it. Example: a
	// refresh sends seq 5, then a type change sends seq 6; when seq 5's reply arrives, case 2 sees
	// 5 != 6 and drops it.
	private int showSeq;

	// 类别
	// 语言类型
	private String LanguageType;
	private ClueTypeModel model;
	// Filled on a worker thread by Show_type_activity and read by mHandler case 4.
	private ListsModel listsModel;
	// Holds the stored "language" int, which is sent with the category request.
	private MySharePreferences preferences;
	// Popupwindows
	private Popwindows_Adapter popwindows_Adapter;
	private Popwindows_Liebie_Adapter popwindows_liebie;
	private List<ClueTypeModel> clueTypeModels;
	// popup is the category popup and popopwindow the sort-type popup; each is rebuilt every time
	// it is opened.
	private PopupWindow popup = null, popopwindow = null;
	// Points at the list inside whichever popup was opened last; case 4 sets its adapter on this
	// reference.
	private ListView type_list;
	private Message message;
	private Bundle bundle;
	// 搜索活动
	private LinearLayout seach_ll;
	private TextView tv_search;
	// type_id类别的字段
	private String type_id = null;
	private String content = null;
	private String typename = null;
	private int languageType = 0;

	private boolean isReturnUp = true;

	// isSouSuo1 allows keyword searches from the button and the text watcher and is turned off
	// once a category is chosen; isSouSuo2 is turned off by a keyword search and decides how a
	// category pick and back handling behave.
	private boolean isSouSuo1 = true, isSouSuo2 = true;
	private ImageView fragment_calendar_clear;
	// Keyword; when it is non-null, the reload paths send it in place of content.
	private String searchName = null;
	// Category id, taken from the arguments or from the category popup, where row 0 sets "0".
	private String tid = null;

	private String yincang = null;
	private String uid;
	LinearLayout spinnertypeId;
	// 经纬度
	private double weidu, jingdu;
	private AutoCompleteTextView index_autocomplete_txt_view;
	private ViewIndexHolder holder;
	private LinearLayout acticity_overview0_btn_type;
	private ImageView fragment_club_overview0_btn_type_xgridview;
	private String temp_edit = "";

	// Lets getSearchIsReturnUp_1 hand isReturnUp back to its caller.
	public interface getFragmentData_1 {
		public void getIsReturnUp_1(boolean isReturnUp);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the image loader's disk and memory caches when the fragment is destroyed.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.activity_overview_importylayout, null);
		Page = 1;
		// The list kind defaults to 1 when the "type" argument is absent.
		Type = getArguments().getInt("type", 1);
		yincang = getArguments().getString("yincang");
		// 得到当前的语言
		LanguageType = Dialog
				.getSystemLanguageTypegrzx(getActivity());
		// A missing or unreadable argument leaves the matching field null, because any exception
		// here is ignored.
		try {
			tid = getArguments().getString("TYPE_id");
			uid = getArguments().getString("uid");
			typename = getArguments().getString("typename");
			searchName = getArguments().getString("searchName");
			if (typename != null) {
				((TextView) view.findViewById(R.id.interestid))
						.setText(typename + "");// 根据传值来实现具体页面的实现
			}
		} catch (Exception e) {
		}
		((LinearLayout) view.findViewById(R.id.leibie)).setVisibility(View.GONE);
		clueTypeModels = new ArrayList<ClueTypeModel>();
		// 搜索条
		tv_search = (TextView) view.findViewById(R.id.TheKeyword);
		seach_ll = (LinearLayout) view.findViewById(R.id.seach_ll);
		seach_ll.setVisibility(View.GONE);

		fragment_calendar_clear = (ImageView) view
				.findViewById(R.id.fragment_calendar_clear);
		activity_Overview_Models = new ArrayList<Activity_Overview_Model>();
		x1Adapter = new AfterLandingMyHomePageAllAdapter_1(
				activity_Overview_Models, getActivity(), Type, weidu, jingdu,
				"1");
		preferences = new MySharePreferences(getActivity(), "language");
		// languageType goes to the category request through TempTools.BackLanguage, while the list
		// request sends the LanguageType string.
		languageType = preferences.get("language", 0);
		if (yincang != null && yincang.equals("yes")) {
			seach_ll.setVisibility(View.GONE);
		}
		// Runs before the first load so the handler finds xListView1 and the adapter already
		// attached.
		InitMyXListView1(view);
		// The nearby list defers its first load to location(), which requests once coordinates
		// arrive; any other type loads page 1 at once.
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
				.findViewById(R.id.interestlayout);

		spinnertypeId = (LinearLayout) view.findViewById(R.id.typelayout);

		// The type row opens the sort popup, and the interest row opens the category popup.
		spinnertypeId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenOrClosePopWindowsone(spinnertypeId);
			}
		});

		acticity_overview0_btn_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenOrClosePopWindows(inflater, v);
			}
		});

		// 搜索按钮
		view.findViewById(R.id.search_button).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Ignored once a category is active; otherwise it restarts at page 1 with
						// the trimmed keyword and sends it as the title.
						if (isSouSuo1) {
							searchName = index_autocomplete_txt_view.getText()
									.toString().trim();
							message = new Message();
							bundle = new Bundle();
							message.what = 1;
							isSouSuo2 = false;
							bundle.putString("tital_name", searchName);
							message.setData(bundle);
							// Message what=1 carries the new title under the "tital_name" key.
							Constants.Activity_tital_handler.sendMessage(message);
							Page = 1;
							activity_Overview_Models.clear();
							x1Adapter.notifyDataSetChanged();
							Activity_show(Type, Page, tid, searchName);
						}
					}
				});
		// 关键字搜索
		index_autocomplete_txt_view = (AutoCompleteTextView) view
				.findViewById(R.id.index_autocomplete_txt_view);

		fragment_calendar_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				index_autocomplete_txt_view.setText("");

			}
		});

		// Must run after index_autocomplete_txt_view is found above, because it configures that
		// view.
		initAutoCompleteTextView();

		return view;
	}

	@Override
	public void onResume() {
		// Clears the shared shouyeshuaxin flag each time the fragment resumes.
		Constants.shouyeshuaxin = false;
		super.onResume();
	}

	// 网络请求
	private void Activity_show(final int type, final int page,
			final String type_id, final String content) {
		// Page 1 starts a new generation; any other page joins the current one, so a load-more
		// begun before a restart is dropped as well.
		final int seq = page == 1 ? ++showSeq : showSeq;
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				List<Activity_Overview_Model> pageList = new ArrayList<Activity_Overview_Model>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("languageType", LanguageType);
				map.put("type", type);
				map.put("page", page);
				// Six items per page.
				map.put("pageNum", 6);
				if (type_id != null) {
					map.put("type_id", type_id);
				}
				if (content != null) {
					map.put("search_name", content);
				}
				// Reads the Type field at run time rather than the parameter. The nearby list adds
				// the coordinates and a distance of "10"; if building the JSON fails, both are
				// left out.
				if (Type == 3) {
					try {
						map.put("arr", fengzhuang_jingweidu());
						map.put("distance", "10");
					} catch (JSONException e1) {
					}
				}
				String actcontent = Utils.sendRequest(map,
						"https://www.activityhub.example/App/Index/activity_show");
				System.out.println("huodongzonglan" + map + actcontent);
				if (actcontent != null) {
					results = Utils.checkResult_NNN(getActivity(),
							actcontent);
					// A retmsg holding the literal text "null" counts as an empty reply.
					if (results != null
							&& !results.getRetmsg().equals("null")
							&& results.isRet()) {
						try {
							pageList = JSONUtils
									.getListByJsonString(results.getRetmsg(),
											Activity_Overview_Model.class);
							// pageList is filled on the worker thread and appended on the main
							// thread in case 2, unless a newer page-1 request has started since.
							mHandler.obtainMessage(2, seq, 0, pageList).sendToTarget();
						} catch (JSONException e) {
							// Failure rolls Page back. Example: Page 3 fails, so Page becomes 2
							// and the next pull asks for 3 again. Message 3 means a bad reply;
							// message 1 below means no reply at all.
							if (page > 1) {
								Page--;
							} else {
								Page = 1;
							}
							mHandler.sendEmptyMessage(3);
						}
					}

					else {
						if (page > 1) {
							Page--;
						} else {
							Page = 1;
						}
						mHandler.sendEmptyMessage(3);
					}
				} else {
					if (page > 1) {
						Page--;
					} else {
						Page = 1;
					}
					mHandler.sendEmptyMessage(1);
				}
			}

		});

	}

	// Produces {"map_y": longitude, "map_x": latitude}.
	private JSONObject fengzhuang_jingweidu() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("map_y", jingdu);
		object.put("map_x", weidu);
		return object;
	}

	// 类别请求
	private void Show_type_activity() {
		// The progress dialog opened here is closed by ExitPrgress in handler cases 1, 3 and 4.
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				// Replaced before the request, so case 4 reads the object from this run.
				listsModel = new ListsModel();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "huodong");
				map.put("languageType", TempTools.BackLanguage(languageType));
				String acticontent = Utils.sendRequest(map,
						"https://www.activityhub.example/App/type/listType");
				if (acticontent != null) {
					Results results = Utils.checkResult_NNN(getActivity(),
							acticontent);
					// Unlike the list request, this path checks only that retmsg is non-null and
					// does not check isRet.
					if (results != null && results.getRetmsg() != null) {
						try {
							listsModel = JSONUtils
									.getEntityByJsonString(
											results.getRetmsg(),
											ListsModel.class);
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

	// Codes: 1 means no network reply, 2 means page data with the seq in arg1, 3 means a bad or
	// unparsable reply, 4 means the category list is ready. Every branch swallows exceptions, for
	// example when getResources fails after the fragment has detached.
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_net_error));
					System.out.println("jinlai");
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
					// Stale pages are discarded, but the spinners below still stop.
					if (msg.arg1 == showSeq) {
						activity_Overview_Models
								.addAll((List<Activity_Overview_Model>) msg.obj);
						x1Adapter.notifyDataSetChanged();
					}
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
					Utils.showMessage(
							getActivity(),
							getResources().getString(R.string.l_xa10));
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(""
							+ getResources().getString(R.string.ganggang));
				} catch (Exception e) {
				}
				break;
			// 类别网络请求
			case 4:
				try {
					Utils.ExitPrgress(getActivity());
					// Rebuilds clueTypeModels by copying the id, name and num of each entry in
					// listsModel.
					if (clueTypeModels != null) {
						clueTypeModels.clear();
					}

					if (listsModel.getLists() != null
							&& !listsModel.getLists().isEmpty()) {
						for (int i = 0; i < listsModel.getLists().size(); i++) {
							ClueTypeModel clueTypeModel = new ClueTypeModel();
							clueTypeModel
									.setId(listsModel.getLists().get(i).getId());
							clueTypeModel.setName(listsModel.getLists().get(i)
									.getName());
							clueTypeModel.setNum(listsModel.getLists().get(i)
									.getNum());
							clueTypeModels.add(clueTypeModel);
						}
					}

					// A new adapter goes onto type_list, the list of the popup opened most
					// recently.
					popwindows_Adapter = new Popwindows_Adapter(clueTypeModels,
							getActivity());
					type_list.setAdapter(popwindows_Adapter);
				} catch (Exception e) {
				}
			}

		};
	};

	// *******************************Popwindows******************************************
	// Popwindows监听方法
	@SuppressLint({ "InflateParams" })
	public void OpenOrClosePopWindows(LayoutInflater inflater, View v) {
		// Each call inflates a new layout, so earlier popups are not reused.
		View root = inflater.inflate(
				R.layout.fragment_club_overview_popwindows_liangjiao, null);

		popup = new PopupWindow(root, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		type_list = (ListView) root.findViewById(R.id.type_list);
		((ImageView) root.findViewById(R.id.popwindows_display))
				.setVisibility(View.VISIBLE);
		((ImageView) root.findViewById(R.id.popwindows_display_1))
				.setVisibility(View.GONE);
		type_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Utils.showPrgress(getActivity());
				// Rows map onto clueTypeModels shifted by one, with row 0 meaning all categories.
				// Example: position 3 selects clueTypeModels.get(2).
				if (position == 0) {
					tid = "0";
					((TextView) getActivity().findViewById(R.id.interestid))
							.setText(getResources().getString(R.string.Category)
									+ "");
				} else {
					tid = clueTypeModels.get(position - 1).getId();
					((TextView) getActivity().findViewById(R.id.interestid))
							.setText(clueTypeModels.get(position - 1).getName()
									+ "");
				}
				// With no keyword search active, the title becomes the category name; otherwise
				// the name goes into tv_search. Both branches disable search and reload page 1
				// with the current keyword.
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
					Activity_show(Type, Page, tid, searchName);
				} else {
					Page = 1;
					isSouSuo1 = false;
					tv_search.setVisibility(View.GONE);
					seach_ll.setVisibility(View.GONE);
					tv_search.setText((position == 0 ? getResources().getString(R.string.Category) : clueTypeModels.get(position - 1).getName()));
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
		// Starts the category fetch, so the popup opens empty and case 4 fills it when the reply
		// arrives.
		Show_type_activity();
		popup.showAsDropDown(v, 0, -20);

	}

	public void OpenOrClosePopWindowsone(View v) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View root = inflater.inflate(
				R.layout.fragment_club_overview_popwindows_liangjiao, null);
		type_list = (ListView) root.findViewById(R.id.type_list);
		((ImageView) root.findViewById(R.id.popwindows_display))
				.setVisibility(View.GONE);
		((ImageView) root.findViewById(R.id.popwindows_display_1))
				.setVisibility(View.VISIBLE);

		popopwindow = new PopupWindow(root, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popopwindow.setBackgroundDrawable(new BitmapDrawable());
		popopwindow.setFocusable(true);
		popopwindow.setTouchable(true);
		popopwindow.setOutsideTouchable(true);
		popopwindow.showAsDropDown(v, 0, -20);

		// Rows 0 to 4 map to Type 1 to 5 in order.
		final String[] TypeLiebie = { getResources().getString(R.string.Newest),
				getResources().getString(R.string.Hottest),
				getResources().getString(R.string.Nearby1),
				getResources().getString(R.string.Deaeline),
				getResources().getString(R.string.Start) };
		popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie,
				getActivity());
		type_list.setAdapter(popwindows_liebie);
		type_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {

				((TextView) getActivity().findViewById(R.id.typeId))
						.setText(TypeLiebie[position] + "");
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
				if (activity_Overview_Models != null) {
					activity_Overview_Models.clear();
				}
				x1Adapter.notifyDataSetChanged();
				// Choosing nearby before any fix has arrived hands the load to location(); every
				// other choice reloads at once.
				if (Type == 3 && weidu == 0 && jingdu == 0) {
					location();
				} else if (searchName != null) {
					Activity_show(Type, Page, tid, searchName);
				} else {
					Activity_show(Type, Page, tid, content);
				}
				if (popopwindow != null) {
					popopwindow.dismiss();
				}
			}
		});

	}

	// 初始化List支持和监听
	public void InitMyXListView1(View view) {
		xListView1 = (XListView) view
				.findViewById(R.id.after_landing_friends00_xlistView2);
		// Padding is given in pixels.
		xListView1.setPadding(10, 10, 10, 10);
		xListView1.setXListViewListener(this);// 监听拉动list的事件
		xListView1.setPullLoadEnable(true);// 上拉
		xListView1.setPullRefreshEnable(true);// 下拉
		xListView1.setAdapter(x1Adapter);
	}

	@Override
	public void onRefresh() {
		Page = 1;
		// The adapter is notified after clearing, so the list stays empty until message 2 fills
		// it.
		if (activity_Overview_Models != null) {
			activity_Overview_Models.clear();
		}
		x1Adapter.notifyDataSetChanged();
		if (searchName != null) {
			Activity_show(Type, Page, tid, searchName);
		} else {
			Activity_show(Type, Page, tid, content);
		}
	}

	@Override
	public void onLoadMore() {
		// Page is raised before the request; on failure Activity_show lowers it back. Example:
		// with page 2 shown, a pull asks for 3, and a failure returns Page to 2.
		if (searchName != null) {
			Activity_show(Type, ++Page, tid, searchName);
		} else {
			Activity_show(Type, ++Page, tid, content);
		}
	}

	// Back handling. The caller always gets isReturnUp and the label is reset. If the search bar
	// is hidden, the category is cleared and, when no keyword search is active, page 1 reloads; if
	// the bar is visible and a keyword is set, the keyword is cleared and page 1 reloads;
	// otherwise the activity finishes with a slide animation.
	public void getSearchIsReturnUp_1(getFragmentData_1 get) {
		get.getIsReturnUp_1(isReturnUp);
		((TextView) getActivity().findViewById(R.id.interestid))
				.setText(getResources().getString(R.string.Category) + "");
		if (seach_ll.getVisibility() == View.GONE) {
			isSouSuo1 = true;
			tid = null;
			seach_ll.setVisibility(View.GONE);
			tv_search.setVisibility(View.GONE);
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
				Activity_show(Type, Page, tid, searchName);
			}
		}

		else if (seach_ll.getVisibility() == View.VISIBLE && searchName != null) {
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
			Activity_show(Type, Page, tid, searchName);
		} else {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.slide_left2,
					R.anim.slide_right2);
		}

	}

	// 每200毫秒注册一次定位回调,拿到位置后停止并加载附近活动
	private void location() {
		// One utility instance is shared, and the loop registers a new callback on it every pass
		// until a fix arrives.
		final AMapLocationUtils aMapLocationUtils = new AMapLocationUtils(
				getActivity());
		new Thread(new Runnable() {
			boolean isRun = true;

			@Override
			public void run() {
				while (isRun) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException ee) {
					}
					aMapLocationUtils
							.setOnAMapLocationClistener(new getAMapLocation() {

								@Override
								public void getAMapLocation(
										AMapLocation aMapLocation) {
									if (aMapLocation != null) {
										jingdu = aMapLocation.getLongitude();
										weidu = aMapLocation.getLatitude();
										x1Adapter.setMap_x(weidu);
										x1Adapter.setMap_y(jingdu);
										// Ends the polling loop; the load below uses whatever Page
										// currently holds.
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
			}

		}).start();
	}

	// Opens the database when constructed; initAutoCompleteTextView creates it and uses it for a
	// single query.
	private class ViewIndexHolder {
		public Cursor cursor = null;
		public MyDataBase mdb = new MyDataBase(getActivity());
		public SQLiteDatabase database = mdb.getWritableDatabase();
		public Map<String, String> map = new HashMap<String, String>();
		public List<String> list = new ArrayList<String>();
	}

	private void initAutoCompleteTextView() {
		holder = new ViewIndexHolder();
		holder.cursor = holder.database.rawQuery(
				"select * from zidongwanchengwenben", null);
		// Reads the first column of every row into a map keyed by itself to remove duplicates.
		// Example: rows "a", "b", "a" give two suggestions.
		if (holder.cursor.moveToFirst()) {
			String s1 = holder.cursor.getString(0);
			holder.map.put(s1, s1);
			while (holder.cursor.moveToNext()) {
				String s2 = holder.cursor.getString(0);
				holder.map.put(s2, s2);
			}
		}
		// Cursor and database are closed here; only holder.list is kept, for the adapter.
		holder.cursor.close();
		holder.database.close();
		holder.list = Convert.mapTransitionList(holder.map);

		// Suggestions appear from the first typed character.
		index_autocomplete_txt_view.setThreshold(1); // 设置从第一个字符开始自动提示
		index_autocomplete_txt_view
				.setAdapter(new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_dropdown_item_1line,
						holder.list));
		// 输入框自动完成内容的响应监听器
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
				// Every non-empty edit starts a page-1 search while search is enabled. Example:
				// typing "run" sends three requests, and showSeq lets only the reply for "run"
				// reach the list.
				if (s.length() > 0 && isSouSuo1) {
					searchName = index_autocomplete_txt_view.getText()
							.toString().trim();
					message = new Message();
					bundle = new Bundle();
					message.what = 1;
					isSouSuo2 = false;
					bundle.putString("tital_name", searchName);
					message.setData(bundle);
					Constants.Activity_tital_handler.sendMessage(message);
					Page = 1;
					activity_Overview_Models.clear();
					x1Adapter.notifyDataSetChanged();
					Activity_show(Type, Page, tid, searchName);
				}

			}
		});

	}
}

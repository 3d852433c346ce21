/*
 * Shows a paged, pull-to-refresh list of activities for the user whose uid arrives in the fragment
 * arguments. Each load runs on the shared fixed thread pool, posts to the activity endpoint and
 * reports back to mHandler by message code: 1 for no response, 2 for a page of rows, 3 for a
 * server or parse error, and 4 when the category list has arrived. Three popups change the query:
 * a category picker sets tid, a sort picker sets Type, and a list-mode picker sets name. Each
 * pick, like pull-to-refresh, resets Page to 1, clears the shared row list and reloads it, while
 * load-more only raises Page.
 */
package com.norlemex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.activity.ActivityOverViewActivity;
import com.norlemex.activity.CalendarMyActivityActivity;
import com.norlemex.activity.ClubListActivity;
import com.norlemex.adapter.ActivityMyActivityAdapter;
import com.norlemex.adapter.Popwindows_Adapter;
import com.norlemex.adapter.Popwindows_Adapter_1;
import com.norlemex.adapter.Popwindows_Liebie_Adapter;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 
 * @Description:(我参与的活动  里边放一个Fragmentt的fragment)
 */

@SuppressLint("ValidFragment")
public class ActivityMyActivityFragment0 extends BaseFragment implements
		XListView.IXListViewListener {

	/**
	 * getInstance returns this when it is non-null; otherwise it returns a new fragment.
	 */
	static ActivityMyActivityFragment0 fragment0;
	/**
	 * Category popup; its item click, bound in handler case 4, dismisses it.
	 */
	private PopupWindow popup = null;
	/**
	 * Shared by the sort and list-mode popups, so opening one replaces the reference to the other.
	 */
	private PopupWindow popopwindow = null;
	private PopupWindow popwindow = null;

	private MySharePreferences preferences;

	/**
	 * Read from the "language" preference with default 0; requests send language_type instead.
	 */
	private int languageType = 0;
	private String language_type = null;
	/**
	 * Reassigned by every popup opener; handler case 4 binds the category adapter to whichever
	 * list it holds when the message arrives.
	 */
	private ListView type_list;

	/**
	 * Replaced as a whole list by hadType on a worker thread; category row p (p > 0) maps to index
	 * p - 1, because row 0 is the "all" entry.
	 */
	private List<ClueTypeModel> clueTypeModels;
	private Popwindows_Adapter popwindows_Adapter;
	private Popwindows_Adapter_1 popwindows_Adapter_one;
	private Popwindows_Liebie_Adapter popwindows_liebie;
	private Popwindows_Liebie_Adapter popwindows_liebiekuang;
	private XListView xListView1;
	private ActivityMyActivityAdapter x1Adapter;
	private Results results;
	private List<Activity_Overview_Model> list;
	/**
	 * The same instance is handed to x1Adapter, so appends in case 2 and clears before each page-1
	 * reload show up after notifyDataSetChanged.
	 */
	private List<Activity_Overview_Model> activity_Overview_Models;
	LinearLayout acticity_overview0_btn_type;
	LinearLayout spinnerListtypeId;
	LinearLayout spinnertypeId;

	/**
	 * Both defaults are overwritten from the arguments in onCreate.
	 */
	private String uid = "26";
	private String fid = "-1";

	/**
	 * Starts as the argument value, where 2 and 3 change the header texts; the sort popup then
	 * overwrites it with 1 to 5, and it is sent as the "type" request parameter.
	 */
	private int Type = 0;
	/**
	 * One-based page number sent to the server; onLoadMore raises it before requesting and a
	 * failed request lowers it again.
	 */
	private int Page;
	private String searchName = null;
	/**
	 * Null leaves tid out of the request; picking the first category row sets "0".
	 */
	private String tid = null;
	LinearLayout activity_tishi;
	TextView activity_tiaozhuan;
	TextView canjiahuodong;
	private boolean isReturnUp = true;
	private TextView tv_search;
	private LinearLayout ll_search;
	private LinearLayout Keyword_Frame;

	/**
	 * Callback that receives isReturnUp from getSearchIsReturnUp.
	 */
	public interface getFragmentData {
		public void getIsReturnUp(boolean isReturnUp);
	}

	/**
	 * Receives the live row list itself, the same object the adapter displays.
	 */
	public interface GetList {
		public void getList(List<Activity_Overview_Model> list);
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here; a missing "uid" or "fid" key falls back to "26",
		// and a missing "type" falls back to 0.
		uid = getArguments().getString("uid",26+"");
		fid = getArguments().getString("fid",26+"");
		Type = getArguments().getInt("type",0);
		System.out.println("uid" + uid);
		System.out.println("fid" + fid);
		// Starts as the list-mode label; the list-mode popup replaces it with the chosen entry.
		name=getResources().getString(R.string.ListMode);
	}

	@SuppressLint("ValidFragment")
	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.activity_overview_importylayout_my_activity, null);
		// Exceptions thrown in this block are swallowed.
		try {
			language_type = Dialog
					.getSystemLanguageTypegrzx(getActivity());
			tv_search = (TextView) view.findViewById(R.id.TheKeyword);
			ll_search = (LinearLayout) view.findViewById(R.id.seach_ll);
			tv_search.setVisibility(View.GONE);
			ll_search.setVisibility(View.GONE);
			Keyword_Frame = (LinearLayout) view.findViewById(R.id.Keyword_Frame);

			// Starts at 0 because onLoadMore increments before requesting, so the first load-more
			// asks for page 1.
			Page = 0;
			clueTypeModels = new ArrayList<ClueTypeModel>();
			activity_Overview_Models = new ArrayList<Activity_Overview_Model>();
			// The adapter receives the argument Type, read once here; later sort picks do not
			// reach it.
			x1Adapter = new ActivityMyActivityAdapter(activity_Overview_Models,
					getActivity(), Type);
			preferences = new MySharePreferences(getActivity(), "language");
			languageType = preferences.get("language", 0);
		} catch (Exception e) {

		}

		activity_tishi = (LinearLayout) view.findViewById(R.id.activity_tishi);
		canjiahuodong = (TextView) view.findViewById(R.id.canjiahuodong);
		activity_tiaozhuan = (TextView) view
				.findViewById(R.id.activity_tiaozhuan);
		// Default link opens the activity overview; for Type 2 this listener is replaced below.
		activity_tiaozhuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),
						ActivityOverViewActivity.class);
				startActivity(intent);

			}
		});
		// Viewing another user's uid switches to the "other user" text and hides the link; for
		// your own uid the layout texts stay.
		if (uid.equals(Utils.getUid(getActivity()))) {
		} else {
			canjiahuodong
					.setText(getResources().getString(R.string.bierenhuodong));
			activity_tiaozhuan.setVisibility(View.GONE);
		}
		// Type 2 with your own uid shows the self-created text and a link to ClubListActivity; for
		// another uid the text becomes the other-user favourites message and the link is hidden.
		if (Type == 2) {
			canjiahuodong.setText(getResources().getString(
					R.string.zichuanghuodong));
			activity_tiaozhuan.setText(getResources().getString(
					R.string.chuangjianhuodong));

			activity_tiaozhuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							ClubListActivity.class);
					startActivity(intent);
				}
			});
			if (uid.equals(Utils.getUid(getActivity()))) {

			} else {
				canjiahuodong.setText(getResources().getString(
						R.string.bierenshoucangjilu));
				activity_tiaozhuan.setVisibility(View.GONE);
			}
		} else {
			// Type 3 joins two strings with a newline and hides the link whatever the uid; another
			// uid then replaces the text with the other-user message.
			if(Type==3){
				canjiahuodong.setText(getResources().getString(
						R.string.jiezhihuodong)
						+ "\n"
						+ getResources().getString(R.string.jiezhihuodongone));
				activity_tiaozhuan.setVisibility(View.GONE);
				if (uid.equals(Utils.getUid(getActivity()))) {
				} else {
					canjiahuodong.setText(getResources().getString(
							R.string.bierenhuodong));
					activity_tiaozhuan.setVisibility(View.GONE);
				}
			}
			
		}

		// Needs x1Adapter, created in the try block above, because the list binds to it and starts
		// loading here.
		InitMyXListView1(view);

		acticity_overview0_btn_type = (LinearLayout) view
				.findViewById(R.id.interestlayout);

		spinnertypeId = (LinearLayout) view.findViewById(R.id.typelayout);

		// Sort-order popup; the listtypelayout below opens list mode and interestlayout opens the
		// category picker.
		spinnertypeId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				OpenOrClosePopWindowsone(spinnertypeId);

			}
		});

		spinnerListtypeId = (LinearLayout) view.findViewById(R.id.listtypelayout);
		spinnerListtypeId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenOrClosePopWindowstwo(spinnerListtypeId);
			}
		});

		Keyword_Frame.setVisibility(View.GONE);
		acticity_overview0_btn_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenOrClosePopWindows(inflater, v);
			}
		});

		return view;
	}

	@SuppressLint("HandlerLeak")
	private void Activity(final int type, final int page) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				// Each request fills its own list, which travels with message 2 for the handler to
				// append.
				List<Activity_Overview_Model> list = new ArrayList<Activity_Overview_Model>();
				Map<String, Object> map = new HashMap<String, Object>();
				try {
					map.put("languageType", language_type);
					map.put("uid", uid);
					map.put("type", type);
					// searchName is sent only when non-empty.
					if (!StringUtil.isNullOrEmpty(searchName)) {
						map.put("searchName", searchName);
					}
					if (tid != null) {
						map.put("tid", tid);
					}
					map.put("page", page);
					map.put("pageNum", 6);
				} catch (Exception e) {
				}
				System.out.println(map);
				String actcontent = Utils.sendRequest(map,
						"https://www.app.example/App/Index/activity");

				System.out.println("actcontent" + map + actcontent);
				if (actcontent != null) {
					results = Utils.checkResult_NNN(getActivity(),
							actcontent);
					System.out.println("results" + results + "");
					System.out.println("results.getRetmsg()"
							+ (results != null ? results.getRetmsg() : null) + "");
					if (results != null && results.isRet()) {
						try {
							// The literal text "null" means no rows; flow still reaches the
							// message-2 send with the empty list, so case 2 can show the empty
							// prompt.
							if (!results.getRetmsg().equals("null")) {
								list = JSONUtils.getListByJsonString(
										results.getRetmsg(),
										Activity_Overview_Model.class);// 得到list对象
							} else {
								mHandler.sendEmptyMessage(3);
							}
							mHandler.obtainMessage(2, list).sendToTarget();
						} catch (JSONException e) {
							mHandler.sendEmptyMessage(3);
						}
					} else {
						// Rolls Page back so the next load-more retries the failed page; for page
						// 1 or below it returns to 0.
						if (page > 1) {
							Page = Page - 1;
						} else {
							Page = 0;
						}
						mHandler.sendEmptyMessage(3);
					}
				} else {
					// Same rollback as above, but with no response at all it reports a network
					// error (message 1) instead of message 3. Example: Page 3 fails and becomes 2,
					// so the next load-more asks for 3 again.
					if (page > 1) {
						Page = Page - 1;
					} else {
						Page = 0;
					}
					mHandler.sendEmptyMessage(1);
				}
			}
		});

	}

	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there and can touch
	 * views. Each case first closes the progress dialog, and its try block drops exceptions, such
	 * as those from getResources after the fragment is detached.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(
							getActivity(),
							getResources().getString(
									R.string.l_net_error));
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(""
							+ getResources()
									.getString(R.string.ganggang));
				} catch (Exception e) {
				}
				break;

			case 2:
				try {
					Utils.ExitPrgress(getActivity());
					// Appends this page's rows; after a page-1 reset this is the whole list.
					activity_Overview_Models.addAll((List<Activity_Overview_Model>) msg.obj);
					System.out.println("activity_Overview_Models"
							+ activity_Overview_Models.size());
					// Tests the total list, not this page, so an empty later page keeps the
					// existing rows visible.
					if (activity_Overview_Models.size() > 0) {
						activity_tishi.setVisibility(View.GONE);
						xListView1.setVisibility(View.VISIBLE);
					} else {
						activity_tishi.setVisibility(View.VISIBLE);
						xListView1.setVisibility(View.GONE);
					}
					x1Adapter.notifyDataSetChanged();
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(""
							+ getResources()
									.getString(R.string.ganggang));
				} catch (Exception e) {
				}
				break;

			case 3:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xa10));
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(""
							+ getResources()
									.getString(R.string.ganggang));
				} catch (Exception e) {
				}
				break;
			case 4:
				try {
					Utils.ExitPrgress(getActivity());
					System.out.println("uid"+uid);
					System.out.println("fid"+fid);
					// Your own uid gets Popwindows_Adapter and any other uid gets
					// Popwindows_Adapter_1, both over clueTypeModels.
					if (uid.equals(Utils.getUid(getActivity()))) {
						popwindows_Adapter = new Popwindows_Adapter(
								clueTypeModels, getActivity());
						type_list.setAdapter(popwindows_Adapter);
					}else {
						popwindows_Adapter_one=new Popwindows_Adapter_1(clueTypeModels, getActivity());
						type_list.setAdapter(popwindows_Adapter_one);
					}
					type_list
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {
									// Row 0 is "all": tid becomes "0" and the label resets to the
									// Category string; row 3, for example, takes its name and id
									// from clueTypeModels.get(2).
									if (position == 0) {
										tid = "0";
										((TextView) getActivity()
												.findViewById(R.id.interestid))
												.setText(getResources()
														.getString(
																R.string.Category));
									} else {
										((TextView) getActivity()
												.findViewById(R.id.interestid))
												.setText(new StringBuilder(
														String.valueOf(clueTypeModels
																.get(position - 1)
																.getName()))
														.toString());
										tid = clueTypeModels.get(
												position - 1).getId();
									}
									tv_search.setVisibility(View.GONE);
									ll_search.setVisibility(View.GONE);
									// 第0项是"全部"，类型从第1项开始
									if (position > 0) {
										tv_search.setText(clueTypeModels.get(
												position - 1).getName());
									}
									// A new filter restarts from page 1 with an empty list so old
									// rows don't mix with the filtered ones.
									Page=1;
									activity_Overview_Models.clear();
									x1Adapter.notifyDataSetChanged();
									Activity(Type, Page);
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

	/**
	 * 
	 * @Description:(获取活动类型列表)
	 */
	private void hadType() {
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();

				try {
					map.put("languageType", language_type);
					map.put("uid", Utils.getUid(getActivity()));
					map.put("type", "2");
					map.put("cid", "0");
				} catch (Exception e) {
				}
				String acticontent = Utils.sendRequest(map,
						"https://www.app.example/App/commonality/hadType");
				System.out.println("wodehuodong" + acticontent);

				if (acticontent != null) {
					Results results = Utils
							.checkResult_NNN(getActivity(),
									acticontent);
					// A null retmsg counts as a failure before isRet is checked.
					if (results != null && results.getRetmsg() != null) {
						if (results.isRet()) {
							try {
								clueTypeModels = JSONUtils
										.getListByJsonString(
												results.getRetmsg(),
												ClueTypeModel.class);
								mHandler.sendEmptyMessage(4);
							} catch (JSONException e) {
								mHandler.sendEmptyMessage(3);
							}
						} else {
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

	// 点击类别后弹出的popwindows
	public void OpenOrClosePopWindows(final LayoutInflater inflater,
			View v) {
		View sanjiao = inflater.inflate(
				R.layout.fragment_club_overview_popwindows_sanjiao, null);
		popup = new PopupWindow(sanjiao, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		type_list = (ListView) sanjiao.findViewById(R.id.type_list);
		ImageView wojuyou = (ImageView) sanjiao
				.findViewById(R.id.popwindows_display);
		wojuyou.setVisibility(View.VISIBLE);
		ImageView jubu = (ImageView) sanjiao
				.findViewById(R.id.popwindows_display_1);
		jubu.setVisibility(View.GONE);
		ImageView gong = (ImageView) sanjiao
				.findViewById(R.id.popwindows_display_2);
		gong.setVisibility(View.GONE);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		hadType();
		popup.showAsDropDown(v, 0, -20);
	}

	/**
	 * 
	 * @Description:(点击部分后弹出的)
	 * @param v
	 */
	String name = null;
	/**
	 * Sort popup with five labels: position p sets Type to p + 1 (Newest gives 1, Start gives 5)
	 * and writes the label to the activity's typeId view before reloading from page 1.
	 */
	public void OpenOrClosePopWindowsone(View v) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View sanjiao = inflater.inflate(
				R.layout.fragment_club_overview_popwindows_sanjiao, null);
		type_list = (ListView) sanjiao.findViewById(R.id.type_list);
		ImageView wojuyou = (ImageView) sanjiao
				.findViewById(R.id.popwindows_display);
		wojuyou.setVisibility(View.GONE);
		ImageView jubu = (ImageView) sanjiao
				.findViewById(R.id.popwindows_display_1);
		jubu.setVisibility(View.VISIBLE);
		ImageView gong = (ImageView) sanjiao
				.findViewById(R.id.popwindows_display_2);
		gong.setVisibility(View.GONE);
		popopwindow = new PopupWindow(sanjiao, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popopwindow.setBackgroundDrawable(new BitmapDrawable());
		popopwindow.setFocusable(true);
		popopwindow.setTouchable(true);
		popopwindow.setOutsideTouchable(true);
		popopwindow.showAsDropDown(v, 0, -20);
		final String[] TypeLiebie = {
				getResources().getString(R.string.Newest),
				getResources().getString(R.string.Hottest),
				getResources().getString(R.string.Create),
				getResources().getString(R.string.Deaeline),
				getResources().getString(R.string.Start) };
		popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie,
				getActivity());
		type_list.setAdapter(popwindows_liebie);
		type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				((TextView) getActivity().findViewById(R.id.typeId))
						.setText(new StringBuilder(String
								.valueOf(TypeLiebie[position]))
								.toString());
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
				// The null check guards the clear, but the adapter call after it still needs
				// x1Adapter.
				if (activity_Overview_Models != null) {
					activity_Overview_Models.clear();
				}
				x1Adapter.notifyDataSetChanged();
				Activity(Type, Page);
				if (popopwindow != null) {
					popopwindow.dismiss();
				}

			}
		});
	}
	/**
	 * List-mode popup of two entries with a fixed 360 px height and only the third marker shown; a
	 * pick records name and reloads page 1 with the current Type.
	 */
	public void OpenOrClosePopWindowstwo(View v) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View sanjiao = inflater.inflate(
				R.layout.fragment_club_overview_popwindows_sanjiao, null);
		type_list = (ListView) sanjiao.findViewById(R.id.type_list);
		ImageView wojuyou = (ImageView) sanjiao
				.findViewById(R.id.popwindows_display);
		wojuyou.setVisibility(View.GONE);
		ImageView jubu = (ImageView) sanjiao
				.findViewById(R.id.popwindows_display_1);
		jubu.setVisibility(View.GONE);
		ImageView gong = (ImageView) sanjiao
				.findViewById(R.id.popwindows_display_2);
		gong.setVisibility(View.VISIBLE);
		popopwindow = new PopupWindow(sanjiao, LayoutParams.MATCH_PARENT,
				360);
		popopwindow.setBackgroundDrawable(new BitmapDrawable());
		popopwindow.setFocusable(true);
		popopwindow.setTouchable(true);
		popopwindow.setOutsideTouchable(true);
		popopwindow.showAsDropDown(v, 0, -20);
		final String[] TypeLiebie = {
				getResources().getString(R.string.ListMode),
				getResources().getString(
						R.string.TheCalendarPattern) };
		popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie,
				getActivity());
		type_list.setAdapter(popwindows_liebie);
		type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				((TextView) getActivity().findViewById(R.id.ListtypeId))
						.setText(new StringBuilder(String
								.valueOf(TypeLiebie[position]))
								.toString());
				// Saved so the choice outlives this popup; getLieBiaoName reads the label view
				// instead.
				name = TypeLiebie[position];
				Page = 1;
				if (activity_Overview_Models != null) {
					activity_Overview_Models.clear();
				}
				x1Adapter.notifyDataSetChanged();
				Activity(Type, Page);
				if (popopwindow != null) {
					popopwindow.dismiss();
				}
			}
		});
	}
	/**
	 * 
	 * @Description:(将工囵进行初始化的操作)
	 * @param view
	 */
	public void InitMyXListView1(View view) {
		// Registers this fragment for refresh and load-more, enables both pull directions and
		// binds x1Adapter before starting a load-more.
		xListView1 = (XListView) view
				.findViewById(R.id.after_landing_friends00_xlistView2);
		xListView1.setPadding(10, 10, 10, 10);
		xListView1.setXListViewListener(this);
		xListView1.setPullLoadEnable(true);
		xListView1.setPullRefreshEnable(true);
		xListView1.setAdapter(x1Adapter);
		xListView1.startLoadMore();
	}

	/**
	 * Reads the list-mode label from the host activity's view, so the fragment must be attached.
	 */
	public String getLieBiaoName() {
		System.out.println("youmeiyou"
				+ ((TextView) getActivity().findViewById(R.id.ListtypeId))
						.getText().toString());
		return ((TextView) getActivity().findViewById(R.id.ListtypeId))
				.getText().toString();
	}

	public static ActivityMyActivityFragment0 getInstance() {
		return fragment0 == null ? new ActivityMyActivityFragment0() : fragment0;
	}

	/**
	 * 
	 * @Description:(刷新)
	 */
	@Override
	public void onRefresh() {
		// The cleared list is redrawn at once; new rows arrive with handler case 2.
		Page = 1;
		activity_Overview_Models.clear();
		x1Adapter.notifyDataSetChanged();
		Activity(Type, Page);
	}

	/**
	 * 
	 * @Description:(加载更多)
	 */
	@Override
	public void onLoadMore() {
		// Page is raised first; a failed request in Activity lowers it back so the same page is
		// retried.
		Page++;
		Activity(Type, Page);
	}

	/**
	 * 
	 * @Description:(获取要给fragment传hi=数据)
	 * @param list
	 */
	public void getList(GetList list) {
		// Hands over the live list, so the receiver sees later appends and clears.
		list.getList(activity_Overview_Models);
	}

	/**
	 * 
	 * @Description:(获取返回键是否可以返回上一个Activity)
	 * @param get
	 */
	public void getSearchIsReturnUp(getFragmentData get) {
		// Reports isReturnUp first. If the search bar is hidden it drops the category filter by
		// nulling tid, so it is left out of the request, and reloads page 1. Otherwise it finishes
		// the host activity with the slide animation, and failures there are ignored.
		get.getIsReturnUp(isReturnUp);
		if (ll_search.getVisibility() == View.GONE) {
			ll_search.setVisibility(View.GONE);
			tv_search.setVisibility(View.GONE);
			Page = 1;
			tid = null;
			activity_Overview_Models.clear();
			x1Adapter.notifyDataSetChanged();
			Activity(Type, Page);
		} else {
			try {
				getActivity().finish();
				getActivity().overridePendingTransition(
						R.anim.slide_left2,
						R.anim.slide_right2);

			} catch (Exception e) {

			}

		}
	}

	/**
	 * The host must be CalendarMyActivityActivity or the cast throws; false passes -1 and true
	 * passes 1 to its search toggle, and both branches hide tv_search.
	 */
	public void GoneOrVisibleEditTextandTypeButton(View view,
			boolean EditTextandroidTypeButtonisCanSee) {
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.seach_ll);
		if (EditTextandroidTypeButtonisCanSee == false) {
			((CalendarMyActivityActivity) getActivity()).GoneOrVisibleSearchEdiTText(
					ll, -1);
			tv_search.setVisibility(View.GONE);
		} else {
			((CalendarMyActivityActivity) getActivity()).GoneOrVisibleSearchEdiTText(
					ll, 1);
			tv_search.setVisibility(View.GONE);
		}
	}
}

/*
 * Shows a two-column grid of clubs for the user named in the arguments, fetched page by page on a
 * worker pool and handed back to the main thread through mHandler. The arguments uid, fid, type
 * and tid shape each request. The type popup (joined, hottest, created) and the category popup
 * change type or tid, reset to page 1, clear the list and reload. Pull-down reloads page 1 and
 * pull-up asks for the next page. The loadGen counter, raised on each page-1 load, lets the
 * handler and stepPageBack ignore results from loads that a newer refresh has replaced. When the
 * viewed uid is not the logged-in user's, headings switch to the other-user strings and the jump
 * link is hidden.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.activity.ClubListActivity;
import com.norlemex.activity.CreationNewClubActivity;
import com.norlemex.activity.SeeClubListActivity;
import com.norlemex.adapter.ClubMyClubListAdapter;
import com.norlemex.adapter.Popwindows_Adapter;
import com.norlemex.adapter.Popwindows_Adapter_1;
import com.norlemex.adapter.Popwindows_Liebie_Adapter;
import com.norlemex.infos.ClubMy_Model;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.miloisbadboy.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 俱乐部
 */
public class MyClubFragmentyoutianjian extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	String TAG = "MyClubFragment0";
	private LinearLayout spinnertypeId;
	/** 组件 **/

	private Popwindows_Adapter popwindows_Adapter;
	/**
	 * Category adapter used when the viewed uid is another user's; popwindows_Adapter is used for
	 * the logged-in user's own list, as chosen in handler case 4.
	 */
	private Popwindows_Adapter_1 popwindows_Adapter_one;
	/**
	 * Hint panel shown in place of the grid when a load gives no usable clubs and nothing is
	 * loaded yet.
	 */
	LinearLayout club_tishi;
	/**
	 * Create-club button, shown only when fid is "-1".
	 */
	LinearLayout chuangjianClub;
	TextView typeId;
	/**
	 * Heading whose text depends on the selected type and on whether the viewed uid is the
	 * logged-in user's.
	 */
	TextView canjiajulebu;
	/**
	 * Link whose text and target activity are switched by the type popup, and which is hidden for
	 * other users.
	 */
	TextView club_tiaozhuan;

	/** 搜索框 **/
	LinearLayout fragment_club_overview0_btn_type_xgridview;
	private LinearLayout xgridview_keyword_kuang;
	private TextView xgridview_TheKeyword;
	private TextView interestid;
	/** 搜索框 **/

	private GridView gv;
	/** 俱乐部列表 **/
	private List<ClubMy_Model> clubModels;

	/** 从那里界面传过来 **/
	private String type = "0";
	/**
	 * Replaced in onCreate by the "uid" argument, or "-1" when that is absent. A fid of "-1" means
	 * no fid is sent with the club request.
	 */
	private String uid = "26";
	private String fid = "-1";
	/**
	 * Category filter. Null means no tid is sent, and the category popup's first row sets it back
	 * to null.
	 */
	private String tid = null;
	/** 从那里界面传过来 **/

	private String searchName = null;
	private ClubMyClubListAdapter clubMyClubListAdapter;
	/**
	 * Last page number requested, starting at 1. A failed first page sets it to 0, so the next
	 * pull-up increments it and asks for page 1 again.
	 */
	private int Page;
	/**
	 * Page size sent with every club request.
	 */
	private int pageNum = 10;
	/**
	 * Generation of the current page-1 load. It is read and written only on the main thread: in
	 * LoadingInterNet's callers, in the handler and in stepPageBack's posted runnable.
	 */
	private int loadGen;

	private boolean isReturnUp = true;

	/** 搜索 **/
	private boolean isSouSuo1 = true;
	private boolean isSouSuo2 = true;
	private LinearLayout xgridview_search;
	/** 搜索 **/

	private PullToRefreshView mPullToRefreshView;

	private List<Integer> listDrawable = new ArrayList<Integer>();

	private Bundle bundle;

	private List<ClubMy_Model> list;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getArguments() must not be null here. type and tid have no defaults, so they stay null
		// when the arguments lack them.
		super.onCreate(savedInstanceState);
		clubModels = new ArrayList<ClubMy_Model>();

		uid = getArguments().getString("uid", "-1");
		fid = getArguments().getString("fid", "-1");
		type = getArguments().getString("type");
		tid = getArguments().getString("tid");
		// The adapter is given clubModels, the same list the handler appends to and the refresh
		// paths clear, so notifyDataSetChanged shows those changes.
		clubMyClubListAdapter = new ClubMyClubListAdapter(getActivity(), clubModels);
	}

	@Override
	public void onResume() {
		Constants.shouyeshuaxin=false;
		
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		// When the shared is_shuaxin flag is set, the grid reloads from page 1 and the flag is
		// cleared, so one setting causes one reload. Any exception here is swallowed.
		try {
			if (Constants.is_shuaxin) {
				this.Page = 1;
				if (clubModels != null) {
					clubModels.clear();
				}

				LoadingInterNet(Page);
				Constants.is_shuaxin = false;
			}

		} catch (Exception e) {
			

		}

	}

	private Message message;
	/**
	 * Delivers worker-thread results to the thread that created the fragment. 1 means no response,
	 * 2 means a page of clubs is in msg.obj, 3 means an empty or rejected result, and 4
	 * means the category list is loaded. Each case first closes the progress dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
try {
	switch (msg.what) {
	
	// The grid is hidden only when nothing is loaded, so pages already shown stay visible after a
	// failed request.
	case 1:
		Utils.ExitPrgress(getActivity());
		try {
			// 失败原因
			Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
			mPullToRefreshView.onFooterRefreshComplete();
			mPullToRefreshView.onHeaderRefreshComplete();
			/***
			 * 数据显示
			 */
			if (mPullToRefreshView != null && clubModels.isEmpty()) {
				mPullToRefreshView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

		break;
	case 2:
		// 有列表数据
		Utils.ExitPrgress(getActivity());
		try {
			club_tishi.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.VISIBLE);
			// Pages from a replaced generation are dropped, but the refresh indicators still
			// complete. For example, if a pull-down raises loadGen to 3 while page 2 of generation
			// 2 is in flight, that reply has arg1 2 and is ignored.
			if (msg.arg1 == loadGen) {
				clubModels.addAll((List<ClubMy_Model>) msg.obj);
			}
			clubMyClubListAdapter.notifyDataSetChanged();
			mPullToRefreshView.onFooterRefreshComplete();
			mPullToRefreshView.onHeaderRefreshComplete();
			/***
			 * 数据显示
			 */
			if (mPullToRefreshView != null && !clubModels.isEmpty()) {
				mPullToRefreshView.setVisibility(View.VISIBLE);
			} 

		} catch (Exception e) {
		}

		break;
	// Sent both by the club loader and by hadType. The hint panel stays visible only when
	// clubModels is empty.
	case 3:
		Utils.ExitPrgress(getActivity());
		try {
			mPullToRefreshView.setVisibility(View.GONE);
			club_tishi.setVisibility(View.VISIBLE);

			
			if (clubModels.size() > 0) {
				club_tishi.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.VISIBLE);
			}
			Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
			mPullToRefreshView.onFooterRefreshComplete();
			mPullToRefreshView.onHeaderRefreshComplete();
			if (mPullToRefreshView != null && clubModels.isEmpty()) {
				mPullToRefreshView.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}

		break;
	case 4:
		Utils.ExitPrgress(getActivity());
		try {
			// type_list is whichever list the most recently opened popup created. Row 0 clears the
			// filter, and row n selects clueTypeModels entry n-1; for example, position 3 gives
			// get(2).
			if (uid.equals(Utils.getUid(getActivity()))) {
				popwindows_Adapter = new Popwindows_Adapter(clueTypeModels, getActivity());
				type_list.setAdapter(popwindows_Adapter);
			} else {
				popwindows_Adapter_one = new Popwindows_Adapter_1(clueTypeModels, getActivity());
				type_list.setAdapter(popwindows_Adapter_one);

			}
			type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

					if (position == 0) {
						tid = null;
						interestid.setText(getResources().getString(R.string.Category));
					} else {

						tid = clueTypeModels.get(position - 1).getId();
						interestid.setText(clueTypeModels.get(position - 1).getName());
					}

					// A category choice hides the keyword and search views, copies the category
					// name into the keyword text and reloads from page 1.
					xgridview_TheKeyword.setVisibility(View.GONE);
					xgridview_search.setVisibility(View.GONE);
					xgridview_TheKeyword.setText(interestid.getText());
					isSouSuo1 = false;
					Page = 1;
					clubModels.clear();
					clubMyClubListAdapter.notifyDataSetChanged();
					LoadingInterNet(Page);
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
} catch (Exception e) {
}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		/**
		 * 引用界面布局
		 **/
		View view = inflater.inflate(R.layout.xgridview_club, null);

		// Each new view starts at page 1, and the load at the end of this method fills the grid.
		Page = 1;
		/** 搜索框 **/
		xgridview_search = (LinearLayout) view.findViewById(R.id.xgridview_search);

		LinearLayout leibiehenxian = (LinearLayout) view.findViewById(R.id.leibie);
		leibiehenxian.setVisibility(View.VISIBLE);

		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view_club_area);
		gv = (GridView) view.findViewById(R.id.xgridView11_club);

		club_tishi = (LinearLayout) view.findViewById(R.id.club_tishi);
		canjiajulebu = (TextView) view.findViewById(R.id.canjiajulebu);
		club_tiaozhuan = (TextView) view.findViewById(R.id.club_tiaozhuan);
		chuangjianClub = (LinearLayout) view.findViewById(R.id.chuangjianClub);
		// The create-club button appears only when no fid was passed in.
		if (!fid.equals("-1")) {
			chuangjianClub.setVisibility(View.GONE);
		} else {
			chuangjianClub.setVisibility(View.VISIBLE);
		}

		chuangjianClub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), CreationNewClubActivity.class);
				startActivity(intent);
			}
		});

		/** 判断点击进入的个人是不是属于自己的Id **/
		if (!uid.equals(Utils.getUid(getActivity()))) {

			canjiajulebu.setText(getResources().getString(R.string.bierenjulebu));
			club_tiaozhuan.setVisibility(View.GONE);
		}

		if (!uid.equals(Utils.getUid(getActivity()))) {

			canjiajulebu.setText(getResources().getString(R.string.bierenjulebu));
			club_tiaozhuan.setVisibility(View.GONE);
		}

		/** 判断点击进入的个人是不是属于自己的Id **/

		club_tiaozhuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SeeClubListActivity.class);
				startActivity(intent);

			}
		});

		interestid = (TextView) view.findViewById(R.id.interestid);
		typeId = (TextView) view.findViewById(R.id.typeId);
		typeId.setText(getResources().getString(R.string.Already_add));
		xgridview_keyword_kuang = (LinearLayout) view.findViewById(R.id.xgridview_keyword_kuang);
		xgridview_keyword_kuang.setVisibility(View.GONE);
		xgridview_search.setVisibility(View.GONE);
		clueTypeModels = new ArrayList<ClueTypeModel>();
		// The padding values are 10 dp converted to pixels for the top, right and bottom edges,
		// with no left padding.
		gv.setNumColumns(2);
		gv.setPadding(0, DisplayUtil.dip2px(getActivity(), 10), DisplayUtil.dip2px(getActivity(), 10), DisplayUtil.dip2px(getActivity(), 10));
		/** 对应的适配器 **/
		gv.setAdapter(clubMyClubListAdapter);
		fragment_club_overview0_btn_type_xgridview = (LinearLayout) view.findViewById(R.id.interestlayout);
		spinnertypeId = (LinearLayout) view.findViewById(R.id.typelayout);

		spinnertypeId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenOrClosePopWindowsone(spinnertypeId);
			}
		});

		xgridview_TheKeyword = (TextView) view.findViewById(R.id.xgridview_TheKeyword);
		xgridview_TheKeyword.setVisibility(View.GONE);

		InitPop(fragment_club_overview0_btn_type_xgridview);

		// The progress dialog opened here is closed by whichever handler case arrives first.
		Utils.showPrgress(getActivity());
		LoadingInterNet(Page);
		// The listeners are attached after the first load starts, so pull gestures before this
		// point have no effect.
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		return view;

	}

	private void InitPop(View v) {
		// The captured v is the interest layout passed in from onCreateView, which anchors the
		// category popup.
		fragment_club_overview0_btn_type_xgridview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				OpenOrClosePopWindows(v);
			}
		});

	}

	/**
	 * 弹出兴趣类别选择框
	 */
	public void OpenOrClosePopWindows(View v) {
		// Builds a new full-screen popup on every click and fetches the categories again through
		// hadType. Its list stays empty until handler case 4 sets the adapter.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
		type_list = (ListView) view.findViewById(R.id.type_list);
		ImageView popwindows_display = (ImageView) view.findViewById(R.id.popwindows_display);
		popwindows_display.setVisibility(View.VISIBLE);
		ImageView popwindows_display_1 = (ImageView) view.findViewById(R.id.popwindows_display_1);
		popwindows_display_1.setVisibility(View.GONE);
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 产生背景
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		hadType();
		popup.showAsDropDown(v, 0, -20);
	}

	/**
	 * 弹出俱乐部类型选择框
	 */
	public void OpenOrClosePopWindowsone(View v) {
		// Shares the category popup's layout but shows the other arrow image and uses its own
		// popopwindow field.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
		type_list = (ListView) view.findViewById(R.id.type_list);
		ImageView popwindows_display = (ImageView) view.findViewById(R.id.popwindows_display);
		popwindows_display.setVisibility(View.GONE);
		ImageView popwindows_display_1 = (ImageView) view.findViewById(R.id.popwindows_display_1);
		popwindows_display_1.setVisibility(View.VISIBLE);
		popopwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 产生背景
		popopwindow.setBackgroundDrawable(new BitmapDrawable());
		popopwindow.setFocusable(true);
		popopwindow.setTouchable(true);
		popopwindow.setOutsideTouchable(true);
		popopwindow.showAsDropDown(v, 0, -20);
		// The three entries map by position to type "0", "1" and "2", in the order joined,
		// hottest, created.
		final String[] TypeLiebie = { getResources().getString(R.string.Already_add), getResources().getString(R.string.Hottest), getResources().getString(R.string.Create) };
		popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie, getActivity());
		type_list.setAdapter(popwindows_liebie);
		type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

				typeId.setText(TypeLiebie[position]+"");

				if (position == 0) {
					type = "0";
				}
				if (position == 1) {
					type = "1";
				}
				if (position == 2) {
					type = "2";
				}

				// The created type points the link at the club-creation screen. Types 0 and 1
				// point it at the club list screen. For other users the link is hidden and the
				// heading uses the other-user text.
				if (type.equals("2")) {
					canjiajulebu.setText(getResources().getString(R.string.zichuangjilu));
					club_tiaozhuan.setText(getResources().getString(R.string.chuangjianjulebu));
					club_tiaozhuan.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), CreationNewClubActivity.class);
							startActivity(intent);

						}
					});

					if (!uid.equals(Utils.getUid(getActivity()))) {

						canjiajulebu.setText(getResources().getString(R.string.bierenzichuanghuodong));
						club_tiaozhuan.setVisibility(View.GONE);
					}

				} else if (type.equals("1") || type.equals("0")) {

					canjiajulebu.setText(getResources().getString(R.string.canjiajulebu));
					if (!uid.equals(Utils.getUid(getActivity()))) {

						canjiajulebu.setText(getResources().getString(R.string.bierenjulebu));
						club_tiaozhuan.setVisibility(View.GONE);
					}
					club_tiaozhuan.setText(getResources().getString(R.string.tuijianjuleku));

					club_tiaozhuan.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), ClubListActivity.class);
							startActivity(intent);

						}
					});

				}

				// Any type change restarts from page 1, which also starts a new load generation.
				Page = 1;
				if (clubModels != null) {
					clubModels.clear();
				}
				clubMyClubListAdapter.notifyDataSetChanged();
				LoadingInterNet(Page);
				if (popopwindow != null) {
					popopwindow.dismiss();
				}

			}
		});

	}

	/**
	 * Type popup, kept separate from popup, which holds the category popup.
	 */
	private PopupWindow popopwindow = null;


	/**
	 * Replaced by hadType's worker and then read by handler case 4 on the main thread.
	 */
	private List<ClueTypeModel> clueTypeModels;
	private Popwindows_Liebie_Adapter popwindows_liebie;

	/**
	 * 获取类别
	 */
	private void hadType() {

		// Sends the logged-in user's uid, not the viewed uid, with type "1" and cid "0". A null
		// reply sends message 1, a parsed list sends 4, and a rejected reply or parse failure
		// sends 3.
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("languageType", Dialog.getSystemLanguageTypegrzx(getActivity()));
				map.put("uid", Utils.getUid(getActivity()));
				map.put("type", "1");
				map.put("cid", "0");
				System.out.println("map" + map + "");

				String acticontent = Utils.sendRequest(map, "https://www.appserver.example/App/commonality/hadType");
				System.out.println("myclub" + acticontent + "");

				if (acticontent != null) {
					Results results = Utils.checkResult_NNN(getActivity(), acticontent);
					// A reply counts as accepted only when results, its retmsg and its ret flag
					// all pass.
					if (results != null && results.getRetmsg() != null && results.isRet()) {
						try {
							clueTypeModels = JSONUtils.getListByJsonString(results.getRetmsg(), ClueTypeModel.class);
							System.out.println("wodejulebu" + results.getRetmsg());
							mHandler.sendEmptyMessage(4);
						} catch (JSONException e) {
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

	private PopupWindow popup;
	private ListView type_list;

	/**
	 * 获取网络数据
	 */
	private void LoadingInterNet(int page) {
		// page is captured as a parameter, so the request uses the value passed in even if Page
		// changes before it runs.
		// A load from page 1 starts a new generation; replies from older generations are not appended.
		final int gen = page == 1 ? ++loadGen : loadGen;
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();

				// fid and tid are added only when set. type, tid and searchName are read when the
				// worker runs, so a change made before it runs is what gets sent.
				map.put("uid", uid);
				if (!fid.equals("-1")) {
					map.put("fid", fid);
				}

				if (tid != null) {
					map.put("tid", tid);
				}
				if (searchName != null) {
					map.put("searchName", searchName);
				}
				map.put("type", type);
				map.put("page", page);
				map.put("pageNum", pageNum);
				String invite_content = Utils.sendRequest(map, "https://www.appserver.example/App/Index/club");
				System.out.println("shuju" + map + invite_content);
				if (invite_content != null) {

					Results results = Utils.checkResult_NNN(getActivity(), invite_content);
					System.out.println(results + "");
					// A retmsg that is the literal text "null" is treated as an empty result.
					if (results != null && !results.getRetmsg().equals("null")) {
						try {

							// The page is carried in message 2, so the handler appends this
							// page.
							mHandler.obtainMessage(2, gen, 0, JSONUtils.getListByJsonString(results.getRetmsg(), ClubMy_Model.class)).sendToTarget();
							
						} catch (Exception e) {
							// A parse failure is handled like an empty result: the page steps back
							// and message 3 is sent.
							stepPageBack(page, gen);
							mHandler.sendEmptyMessage(3);

						}

					} else {
						// A failed load of a later page steps Page back by one, so the next
						// pull-up asks for the same page again. On page 1 it goes back to 0.
						stepPageBack(page, gen);
						mHandler.sendEmptyMessage(3);

					}

				} else {

					stepPageBack(page, gen);

					mHandler.sendEmptyMessage(1);
				}

			}
		});

	}

	/**
	 * Posted to the handler so that Page changes on the main thread. It does nothing when gen is
	 * stale, so a failing old load cannot move the page of a newer refresh. For example, if page 3
	 * of the current generation fails, Page goes from 3 to 2 and the next pull-up asks for page 3
	 * again.
	 */
	private void stepPageBack(final int page, final int gen) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (gen == loadGen) {
					if (page > 1) {
						Page -= 1;
					} else {
						Page = 0;
					}
				}
			}
		});
	}

	public interface getFragmentData {
		public void getIsReturnUp(boolean isReturnUp);
	}

	static MyClubFragmentyoutianjian myClubFragmentyoutianjian;

	/**
	 * Returns the object in the static field when it is set; otherwise it returns a fresh
	 * fragment.
	 */
	public static MyClubFragmentyoutianjian getInstance() {
		if (myClubFragmentyoutianjian == null) {
			return new MyClubFragmentyoutianjian();
		} else {
			return myClubFragmentyoutianjian;
		}
	}

	/**
	 * Toggles a fixed 300 by 360 pixel popup. Because it shares the popup field with the category
	 * popup, calling it while that popup is open dismisses it instead.
	 */
	public void OpenOrClosePopWindows(LayoutInflater inflater, View v) {
		if (popup == null) {
			View view = inflater.inflate(R.layout.fragment_club_overview_popwindows, null);
			popup = new PopupWindow(view, 300, 360);

			popup.showAsDropDown(v);
		} else {
			popup.dismiss();
			popup = null;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next load keeps the current generation, so its reply is appended after the pages
		// already shown.
		Page++;
		// 上拉加载下一页
		LoadingInterNet(Page);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clears the list and loads page 1, which raises loadGen so that later pages still in
		// flight are dropped.
		this.Page = 1;
		if (clubModels != null) {
			clubModels.clear();
		}
		LoadingInterNet(Page);
	}

}

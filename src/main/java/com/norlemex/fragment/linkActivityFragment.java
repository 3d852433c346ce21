/*
 * Shows a paged list of activities linked to one actId, fetched from a remote endpoint on a shared
 * thread pool and handed back to the main thread through mHandler. onCreate needs arguments
 * holding "actId". onCreateView builds the adapter over activity_Overview_Models, and
 * InitMyXListView1 starts a load-more. onRefresh resets Page to 1, bumps requestGen and clears the
 * list, while onLoadMore advances Page. LinkActivity stamps each reply with the generation current
 * when it was sent, and the handler appends only replies whose stamp still matches requestGen.
 */
package com.norlemex.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norlemex.adapter.LinkActivityAdapter;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.view.my_view.XListView;
import com.view.my_view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件名：linkActivityFragment.java 包：com.norlemex.fragment 项目名：Norlemex
 * 描述：本类用于查看关联的活动
 */
@SuppressLint("ValidFragment")
public class linkActivityFragment extends BaseFragment implements
		IXListViewListener {
	protected static final String TAG = "linkActivityFragment";

	// 这是下拉的那几个按钮
	private LinearLayout acticity_overview0_btn_type;
	private PopupWindow popup = null;

	private int languageType = 0;

	// 操作数据
	private int Page;
	/**
	 * Increased by every onRefresh. Replies carry the value read when their request was sent.
	 */
	private int requestGen;
	private List<Activity_Overview_Model> list, activity_Overview_Models;
	private String uid = "2";
	private String actId = "3";
	/**
	 * Sent unchanged as the pageNum field of every request.
	 */
	private int pageNum = 4;
	private LinkActivityAdapter x1Adapter;
	private MySharePreferences preferences;

	private XListView xListView1;
	private Results results;
	static linkActivityFragment instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here, or this line throws.
		actId = getArguments().getString("actId");
		uid = Utils.getUid(getActivity());
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/*
		 * activity_linkactivitylayout
		 */
		View view = inflater.inflate(R.layout.activity_linkactivitylayout,
				null);

		// Starting at 0 means the first onLoadMore asks for page 1 through ++Page.
		Page = 0;
		activity_Overview_Models = new ArrayList<Activity_Overview_Model>();
		// The adapter shows this same list object, which the handler grows before calling
		// notifyDataSetChanged.
		x1Adapter = new LinkActivityAdapter(activity_Overview_Models,
				getActivity(), 0);

		preferences = new MySharePreferences(getActivity(), "language");
		languageType = preferences.get("language", 0);

		InitMyXListView1(view);

		return view;
	}

	/**
	 * Message codes: what 1 means no response, 2 means a parsed page in obj with its generation in
	 * arg1, and 3 means a bad result or a parse failure. Each code stops both list spinners. The
	 * empty catches absorb failures such as getResources() on a fragment that is no longer
	 * attached.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_net_error));
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1
							.setRefreshTime(""
									+ getResources().getString(
											R.string.ganggang));
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					Utils.ExitPrgress(getActivity());
					// msg.obj carries the list built on the pool thread. Each success of the current
					// refresh appends to the shown items rather than replacing them.
					if (msg.arg1 == requestGen) {
						activity_Overview_Models.addAll((List<Activity_Overview_Model>) msg.obj);
					}
					x1Adapter.notifyDataSetChanged();
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1
							.setRefreshTime(""
									+ getResources().getString(
											R.string.ganggang));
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
					xListView1
							.setRefreshTime(""
									+ getResources().getString(
											R.string.ganggang));
				} catch (Exception e) {
				}
				break;

			}
		}

	};

	private void LinkActivity(final String uid, final String actId,
			final int page, final int pageNum) {

		// Captured on the calling thread, so a refresh that happens while the task runs cannot
		// change the stamp.
		final int gen = requestGen;
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				// Each request keeps its own list and results, so overlapping requests do not mix.
				List<Activity_Overview_Model> list = new ArrayList<Activity_Overview_Model>();

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("actId", actId);
				map.put("languageType",
						Dialog.getSystemLanguageTypegrzx(getActivity()));
				map.put("page", ""+page);
				map.put("pageNum", ""+pageNum);
				String actcontent = Utils
						.sendRequest(map,
								"https://www.app.example/App/activity/linkActivity");

				if (actcontent != null) {
					Results results = Utils.checkResult_NNN(getActivity(), actcontent);
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						try {
							list = JSONUtils.getListByJsonString(
									results.getRetmsg(),
									Activity_Overview_Model.class);
							// arg1 carries the generation that case 2 of the handler checks.
							mHandler.obtainMessage(2, gen, 0, list).sendToTarget();
						} catch (Exception e) {
							mHandler.sendEmptyMessage(3);
						}
					} else {
						// On failure Page steps back so the next load-more asks for the same page
						// again. It never drops below 0.
						if(Page>1){
							// For example, a failed page 3 sets Page to 2 so the next ++Page asks
							// for 3 again, and a failed page 1 sets Page to 0 so it asks for 1.
							Page--;
						}else{
							Page=0;
						}
						mHandler.sendEmptyMessage(3);
					}
				} else {
					if(Page>1){
						Page--;
					}else{
						Page=0;
					}
					mHandler.sendEmptyMessage(1);
				}

			}
		});

	}

	public void InitMyXListView1(View view) {
		xListView1 = (XListView) view
				.findViewById(R.id.after_landing_friends00_xlistView2);
		// The divider height and padding are raw pixels, not dp.
		xListView1.setDividerHeight(10);
		xListView1.setPadding(10, 0, 10, 10);
		xListView1.setXListViewListener(this);
		xListView1.setPullLoadEnable(true); // 是否可以上拉加载
		xListView1.setPullRefreshEnable(true); // 是否可以下拉刷新
		xListView1.setAdapter(x1Adapter); // 设置适配器
		// Starts loading as soon as the list is set up.
		xListView1.startLoadMore();
	}

	/**
	 * With instance unset, this returns a new fragment without arguments, so the caller must set
	 * "actId" before onCreate runs.
	 */
	public static linkActivityFragment getInstance() {
		if (null == instance) {
			return new linkActivityFragment();
		}
		return instance;
	}

	@Override
	public void onRefresh() {

		// The list is cleared and redrawn before the request, so it shows empty until page 1
		// arrives.
		Page = 1;
		requestGen++;
		activity_Overview_Models.clear();
		x1Adapter.notifyDataSetChanged();
		LinkActivity(uid, actId, Page, pageNum);

	}

	@Override
	public void onLoadMore() {

		// Page is advanced before the call, so the request asks for the next page.
		LinkActivity(uid, actId, ++Page, pageNum);

	}

	public void getList(GetList list) {
		// Passes the live list the adapter shows, not a copy.
		list.getList(activity_Overview_Models);
	}

	public interface GetList {
		public void getList(List<Activity_Overview_Model> activity_Overview_Models);
	}

	public interface getFragmentData {
		public void getIsReturnUp(boolean isReturnUp);
	}

}

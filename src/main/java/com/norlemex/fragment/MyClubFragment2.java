/*
 * Shows clubs in a two-column pull-to-refresh grid and loads them page by page from a remote club
 * endpoint on a shared thread pool. Each request sends mHandler a message code (1 failure, 2
 * parsed page, 3 empty), with the load generation in arg1 and the requested page in arg2. A pull
 * down bumps loadSeq, resets Page and clears the list. Replies from loads started before that no
 * longer match, so they neither append items nor roll Page back. Page, loadSeq and clubModels are
 * only changed from listener callbacks and on mHandler, never on pool threads.
 */
package com.norlemex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.norlemex.adapter.ClubMyClubListAdapter;
import com.norlemex.infos.ClubMy_Model;
import com.norlemex.infos.Results;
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

/** 社团 */
public class MyClubFragment2 extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	String TAG = "MyClubFragment0";
	static MyClubFragment2 myClubFragment2;

	private List<ClubMy_Model> clubModels; // 临时model list
	private ClubMyClubListAdapter clubMyClubListAdapter; // 适配器
	private PullToRefreshView mPullToRefreshView;

	private GridView gv;
	PopupWindow popup; // 弹出框
	/**
	 * Holds the most recently parsed page from any reply, even one from an older generation;
	 * written only in case 2.
	 */
	private List<ClubMy_Model> list;
	/**
	 * Last page requested; incremented before each pull-up load, reset to 1 on pull down, and
	 * moved back on mHandler by rollBackPage.
	 */
	private int Page;
	/**
	 * Load generation, incremented on each pull down; a reply is applied only while the generation
	 * it captured still equals this value.
	 */
	private int loadSeq;
	// 获取数据
	private String type = "0";// 获取平台或者社团 数据 

	private String uid = "26";// 用户ID
	private String fid = "26";// 社团ID
	// 一页的数据
	private int pageNum = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clubModels = new ArrayList<ClubMy_Model>();
		// 获取数据

		uid = getArguments().getString("uid", "-1");
		type = getArguments().getString("type");// 得到界面的分类 :社团 or 平台
		clubMyClubListAdapter = new ClubMyClubListAdapter(getActivity(),
				clubModels);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xgridview_1, null);

		Page = 1;
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		gv = (GridView) view.findViewById(R.id.xgridView11);
		gv.setNumColumns(2);
		gv.setPadding(0, DisplayUtil.dip2px(getActivity(), 10),
				DisplayUtil.dip2px(getActivity(), 10),
				DisplayUtil.dip2px(getActivity(), 10));
		gv.setAdapter(clubMyClubListAdapter);

		// This first load captures whatever generation is current when the view is created.
		LoadingInterNet(Page);// 从网络加载数据

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		return view;
	}

	private void LoadingInterNet(final int page) {
		// Captured on the calling thread so the reply can later be compared with loadSeq.
		final int seq = loadSeq;
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				// 从网络获取到JSON数据
				// 获取数据
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				if (!fid.equals("-1"))
					map.put("fid", fid);
				map.put("type", type); 
				map.put("page", page);
				map.put("pageNum", pageNum);

				String invite_content = Utils.sendRequest(map,
						"https://www.demo-host.example/App/Index/club");
				if (invite_content != null) {
					Results results = Utils.checkResult_NNN(getActivity(),
							invite_content);
					// A reply counts as empty when checkResult_NNN returns null or its retmsg is
					// the literal text "null".
					if (results != null && !results.getRetmsg().equals("null")) {
						// 有用的数据
						try {
							List<ClubMy_Model> parsed = JSONUtils.getListByJsonString(
									results.getRetmsg(), ClubMy_Model.class);
							// The parsed page travels in the message and is stored in list only on
							// the main thread, in case 2.
							mHandler.obtainMessage(2, seq, page, parsed).sendToTarget();
						} catch (Exception e) {
							// A parse failure reports code 1, the same as a network failure.
							mHandler.obtainMessage(1, seq, page).sendToTarget();
						}
					} else { // 返回的数据为空

						mHandler.obtainMessage(3, seq, page).sendToTarget();
					}
				} else { // 返回的获取结果为NULL
					mHandler.obtainMessage(1, seq, page).sendToTarget();// 弹出错误提示

				}
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// getResources throws when the fragment is not attached; the empty catch drops such a
			// message, skipping any completion calls after the throw.
			try {
				switch (msg.what) {
				case 1: // 出错 !!
					rollBackPage(msg);
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_net_error));

					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
					break;
				case 2: // 不出错
					Utils.ExitPrgress(getActivity());

					list = (List<ClubMy_Model>) msg.obj;
					// Example: a pull up starts page 3 in generation 0, then a pull down makes
					// loadSeq 1 and clears the list; the page-3 reply carries arg1 0, fails this
					// test and its items are dropped, though the adapter is still notified.
					if (msg.arg1 == loadSeq)
						clubModels.addAll(list);
					clubMyClubListAdapter.notifyDataSetChanged();
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
					break;
				case 3:// 要显示数据为空
					rollBackPage(msg);
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xa10));
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
					break;
				default:
					break;
				}
			} catch (Exception e) {

			}
		};
	};

	/**
	 * Ignores a reply from an older generation, whose Page a pull down has already reset to 1.
	 * Otherwise a failed page above 1 moves Page back by one, 3 to 2, so the next pull up asks for
	 * 3 again; a failed first page sets Page to 0 so the next pull up asks for 1.
	 */
	private void rollBackPage(Message msg) {
		if (msg.arg1 != loadSeq)
			return;
		if (msg.arg2 > 1) // page 回滚
			Page = Page - 1;
		else
			Page = 0;
	}

	/**
	 * Returns the static instance when one is set, otherwise a new fragment that is not stored in
	 * myClubFragment2 here.
	 */
	public static MyClubFragment2 getInstance() {
		return myClubFragment2 == null ? new MyClubFragment2()
				: myClubFragment2;
	}

	/***
	 * 弹出或关闭预览窗口
	 * 
	 * @param inflater
	 */
	public void OpenOrClosePopWindows(LayoutInflater inflater, View v) {
		// Toggles: the first call shows a 300 by 360 pixel popup below v, the next dismisses it
		// and clears the field so a later call builds a fresh one.
		if (popup == null) {
			View contentView = inflater.inflate(
					R.layout.fragment_club_overview_popwindows, null);
			popup = new PopupWindow(contentView, 300, 360);
			popup.showAsDropDown(v);
		} else {
			popup.dismiss();
			popup = null;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 上拉加载
		LoadingInterNet(++Page);// 加载数据

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 下拉刷新
		Page = 1;// 重置为1
		// Incremented before the list is cleared and the new load starts, so the new request
		// captures the new generation and every reply still in flight counts as stale.
		loadSeq++;
		// 清空所有的数据
		if (clubModels != null) {
			clubModels.clear();
		}

		LoadingInterNet(Page);

	}

}

/*
 * Lists clubs matching a search text passed in the fragment arguments, ten per page, with
 * pull-to-refresh and load-more. onRefresh and onLoadMore adjust the shared Page counter and call
 * ClubSearch, which posts the request on MyThreadTool's pool and replies through handler with
 * message 1 (no response), 2 (a parsed page) or 3 (empty or unparsable reply). Each reply carries
 * the generation current when it was sent and its page; the handler drops replies from before the
 * latest refresh, appends good pages to clubListModels and undoes the page step on failures.
 */
package com.norlemex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlemex.adapter.XListView1Adapter_1;
import com.norlemex.infos.ClubListModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 登录后俱乐部
 * 
 */
public class IndexClub0_1Fragment extends BaseFragment implements XListView.IXListViewListener {
	/**
	 * Last page requested; it starts at 0 in onCreateView, so the first onLoadMore asks for page
	 * 1.
	 */
	private int Page;
	private XListView xListView1;
	private Bundle bundle;
	private Message message;
	/**
	 * 搜索回给我的值
	 */
	private String temp_content = null;
	private List<ClubListModel> clubListModels;
	private List<ClubListModel> list;
	private XListView1Adapter_1 x1Adapter;
	/**
	 * Bumped by onRefresh; replies from an older search are ignored.
	 */
	private int generation;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clubListModels = new ArrayList<ClubListModel>();
		x1Adapter = new XListView1Adapter_1(clubListModels, getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.after_landing_friends00, null);
		Page = 0;
		// getArguments must be non-null; a missing editcontent key leaves the search text null.
		temp_content = getArguments().getString("editcontent");
		InitMyXListView1(view);// 界面显示
		return view;
	}

	public void InitMyXListView1(View view) {
		xListView1 = (XListView) view.findViewById(R.id.after_landing_friends00_xlistView);
		xListView1.setXListViewListener(this);
		xListView1.setPullLoadEnable(true);
		xListView1.setPullRefreshEnable(true);
		xListView1.setAdapter(x1Adapter);
		xListView1.startLoadMore();
	}

	/**
	 * 按内容搜索俱乐部
	 */
	private void ClubSearch(final int page, final String cont, final String typeid) {
		// The generation is captured before the pool thread runs, so an onRefresh in the meantime
		// makes this request's reply stale.
		final int gen = generation;
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				List<ClubListModel> list = new ArrayList<ClubListModel>();
				message = new Message();
				bundle = new Bundle();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "club");
				map.put("page", page);
				map.put("pageNum", 10);
				map.put("content", cont);
				if (typeid != null) {
					map.put("typeId", typeid);
				}
				map.put("uid", Utils.getUid(getActivity()));
				String content = Utils.sendRequest(map, "https://www.clubsite.example/App/Index/search");
				if (content != null) {
					Results results = Utils.checkResult_NNN(getActivity(), content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							list = JSONUtils.getListByJsonString(results.getRetmsg(), ClubListModel.class);
							// arg1 carries the generation and arg2 the requested page, used by the
							// handler for the stale check and the page rollback.
							handler.obtainMessage(2, gen, page, list).sendToTarget();
						} catch (JSONException e) {
							handler.obtainMessage(3, gen, page).sendToTarget();
						}
					} else {
						// The handler rolls back the page so the next load-more retries it. If page 3
						// fails, Page goes back to 2 and the next load-more requests 3 again.
						handler.obtainMessage(3, gen, page).sendToTarget();
					}
				} else {
					handler.obtainMessage(1, gen, page).sendToTarget();
				}
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Replies sent before the latest onRefresh are dropped without touching the list
				// or Page.
				if (msg.arg1 != generation) {
					return;
				}
				if (msg.what != 2) {
					if (msg.arg2 > 1) {
						Page--;
					} else {
						Page = 0;
					}
				}
				switch (msg.what) {
				case 1:
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
						xListView1.stopRefresh();
						xListView1.stopLoadMore();
						xListView1.setRefreshTime("" + getResources().getString(R.string.ganggang));
					} catch (Exception e) {
					}
					break;
				case 2:
					Utils.ExitPrgress(getActivity());
					try {
						// Pages are appended in the order replies arrive; the list is emptied only
						// by onRefresh.
						clubListModels.addAll((List<ClubListModel>) msg.obj);
						x1Adapter.notifyDataSetChanged();
						xListView1.stopRefresh();
						xListView1.stopLoadMore();
						xListView1.setRefreshTime("" + getResources().getString(R.string.ganggang));
					} catch (Exception e) {
					}
					break;
				case 3:
					try {
						Utils.ExitPrgress(getActivity());
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
						xListView1.stopRefresh();
						xListView1.stopLoadMore();
						xListView1.setRefreshTime("" + getResources().getString(R.string.ganggang));
					} catch (Exception e) {
					}
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	@Override
	public void onRefresh() {
		Page = 1;
		// Bumping the generation before clearing means in-flight replies for the old list are
		// discarded instead of appended to the new one.
		generation++;
		if (clubListModels != null) {
			clubListModels.clear();
			x1Adapter.notifyDataSetChanged();
		}
		// typeid is null here, so no typeId is sent.
		ClubSearch(Page, temp_content, null);
	}

	@Override
	public void onLoadMore() {
		// Load-more leaves the generation unchanged, so several pages may be in flight and all are
		// accepted.
		Page++;
		ClubSearch(Page, temp_content, null);
	}
}

/*
 * Shows a paged, pull-to-refresh list of users that the site's search endpoint returns for the
 * "editcontent" argument, with the language read from the "language" preferences sent along.
 * onCreateView loads page 1, onRefresh clears the list and reloads page 1, and onLoadMore asks for
 * the next page. Each request runs on MyThreadTool's fixed thread pool and posts a handler
 * message: 2 with a parsed page to append, 3 for no or unparsable results, and 1 for no response.
 * The worker steps the shared Page counter back after a failure so the same page is requested
 * again.
 */
package com.norlemex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlemex.adapter.XListView1Adapter_3;
import com.norlemex.infos.Results;
import com.norlemex.infos.UserListModel;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.TempTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Search results: users matching the "editcontent" argument.
 */
public class IndexClub2_1Fragment extends BaseFragment implements
		XListView.IXListViewListener {

	private XListView xListView1;
	private XListView1Adapter_3 x1Adapter;
	private List<UserListModel> userListModels;
	/**
	 * Not read by the handler; each request passes its own page with message 2.
	 */
	private List<UserListModel> list;
	/**
	 * Last page requested: 1 after a refresh, raised by onLoadMore, and lowered by the worker on
	 * failure, down to 0 when the first page fails.
	 */
	private int Page;
	/**
	 * Search text read once from the arguments and reused for every page.
	 */
	private String temp_content = null;
	private MySharePreferences preferences;
	private int languageType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userListModels = new ArrayList<UserListModel>();
		x1Adapter = new XListView1Adapter_3(getActivity(), userListModels);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.after_landing_friends00, null);
		preferences = new MySharePreferences(getActivity(), "language");
		// Read each time the view is created, defaulting to 0 when nothing is stored; it is set
		// before the first request is queued, so the worker sees it.
		languageType = preferences.get("language", 0);
		Page = 1;
		temp_content = this.getArguments().getString("editcontent");
		InitMyXListView1(view);
		// Initial load; the arguments bundle must hold "editcontent".
		ClubSearch(Page, temp_content, null);
		return view;
	}

	public void InitMyXListView1(View view) {
		xListView1 = (XListView) view
				.findViewById(R.id.after_landing_friends00_xlistView);
		xListView1.setXListViewListener(this);
		xListView1.setPullLoadEnable(true);
		xListView1.setPullRefreshEnable(true);
		xListView1.setAdapter(x1Adapter);
	}

	/**
	 * Queues a request for one page and returns at once; the outcome arrives later as handler
	 * message 1, 2 or 3.
	 */
	private void ClubSearch(final int page, final String cont,
			final String typeid) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				List<UserListModel> pageList = new ArrayList<UserListModel>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "user");
				map.put("page", page);
				map.put("pageNum", 10);
				map.put("content", cont);
				// The stored number goes through TempTools.BackLanguage before it is sent.
				map.put("languageType",
						TempTools.BackLanguage(languageType));
				map.put("uid", Utils.getUid(getActivity()));
				String content = Utils.sendRequest(map,
						"https://www.clubsite.example/App/Index/search");
				// A null response is reported as a network error with message 1, after Page is
				// stepped back.
				if (content != null) {
					Results results = Utils.checkResult_NNN(getActivity(),
							content);
					// The literal text "null" in retmsg counts as a missing result set and leads
					// to message 3.
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						try {
							pageList = JSONUtils.getListByJsonString(
									results.getRetmsg(),
									UserListModel.class);
							// The parsed page is handed to the main thread, where the handler
							// appends it, so userListModels is changed from one thread only.
							handler.obtainMessage(2, pageList).sendToTarget();
						} catch (JSONException e) {
							// Worked example: a failed page 4 leaves Page at 3, so the next
							// load-more retries 4; a failed page 1 sets Page to 0, and the next
							// load-more asks for 1.
							Page = page > 1 ? Page - 1 : 0;
							handler.sendEmptyMessage(3);
						}
					} else {
						// no results: step back to the last loaded page
						if (page > 1) {
							Page = Page - 1;
						} else {
							Page = 0;
						}
						handler.sendEmptyMessage(3);
					}
				} else {
					if (page > 1) {
						Page = Page - 1;
					} else {
						Page = 0;
					}
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Page is reset and the list is cleared before the request, so page 1 replaces what was
		// shown.
		Page = 1;
		if (userListModels != null) {
			userListModels.clear();
			x1Adapter.notifyDataSetChanged();
		}

		ClubSearch(Page, temp_content, null);
	}

	@Override
	public void onLoadMore() {
		// Raised before the request is sent; the worker lowers it again if the page fails.
		Page += 1;
		ClubSearch(Page, temp_content, null);

	}

	/**
	 * Built with the default constructor, so it runs on the looper of the thread that creates the
	 * fragment. Every handled message ends both list animations, and any exception, such as
	 * getResources() after the fragment is detached, is dropped.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_net_error));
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
					// msg.obj is the list the worker posted with what 2; the adapter holds this
					// same list, so notifyDataSetChanged shows the new rows.
					userListModels.addAll((List<UserListModel>) msg.obj);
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
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xa10));
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(""
							+ getResources().getString(R.string.ganggang));
				} catch (Exception e) {

				}
				break;
			default:
				break;
			}
		}
	};

}

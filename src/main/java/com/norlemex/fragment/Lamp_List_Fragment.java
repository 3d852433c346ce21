/*
 * Shows a paged grid of lamp models loaded from the server, with pull-to-refresh at the top and at
 * the bottom. onCreateView wires the grid, adapter and both refresh listeners, reads tid and uid
 * from the arguments, and asks for page 1. A header pull clears the list and restarts at page 1,
 * and a footer pull moves Page forward. showList does the network work on a pool thread and posts
 * the outcome to the handler, which appends items, stops both refresh indicators, and hides or
 * shows the refresh view depending on whether anything is loaded.
 */
package com.norlemex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.norlemex.adapter.Lamp_List_Adapter;
import com.norlemex.infos.LampListCoubtModel;
import com.norlemex.infos.LampModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.miloisbadboy.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @title 神灯主页列表
 */
public class Lamp_List_Fragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private GridView gridview;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * The same list object is held by the adapter, so clearing it or appending to it and then
	 * calling notifyDataSetChanged is what updates the grid.
	 */
	private List<LampModel> lampmodels;
	private Lamp_List_Adapter lamp_List_Adapter;
	private String tid, uid;
	/**
	 * The 1-based page asked for next. Footer pulls advance it, header pulls reset it to 1, and
	 * failures step it back.
	 */
	private int Page = 1;
	/**
	 * Page size, sent to the server as pageNum.
	 */
	private int num = 10;
	private LampListCoubtModel models;
	private Results results;
	private String LanguageType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.lamp_list_adapter, null);
		lampmodels = new ArrayList<LampModel>();
		LanguageType = Dialog.getSystemLanguageTypegrzx(getActivity());
		mPullToRefreshView = (PullToRefreshView) v
				.findViewById(R.id.main_pull_refresh_view_lamp_area);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		gridview = (GridView) v.findViewById(R.id.lamp_gridview);
		lamp_List_Adapter = new Lamp_List_Adapter(getActivity(), lampmodels);
		gridview.setAdapter(lamp_List_Adapter);
		// The arguments must be set before the view is built. A null tid is allowed and is sent as
		// "0".
		tid = getArguments().getString("tid");
		uid = getArguments().getString("uid");
		showList(tid, Page, num);
		return v;
	}

	@Override
	public void onResume() {
		System.out.println("Constants.lampshuaxin" + Constants.lampshuaxin);
		// The shared static flag forces a reload from page 1 whenever other code has set it to
		// false. It is set back to true so that later resumes keep the current list.
		if (!Constants.lampshuaxin) {
			lampmodels.clear();
			Page = 1;
			showList(tid, Page, num);
			Constants.lampshuaxin = true;
		} else {
			Constants.lampshuaxin = true;
		}

		super.onResume();
	}

	/**
	 * Runs the request on the shared fixed thread pool and reports back through the handler: 2
	 * means parsed, 3 means the server said no, 1 means no response. On failure the field Page
	 * steps back one, to 0 after page 1, so the next footer pull asks for the same page again. For
	 * example, a failed page 3 leaves Page at 2, and the next pull retries 3.
	 */
	private void showList(final String tid, final int page, final int num) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Replaced before each request; handler case 2 reads the parsed model from its message.
				models = new LampListCoubtModel();
				Map<String, Object> map = new HashMap<String, Object>();
				if (tid == null) {
					map.put("tid", "0");
				} else {
					map.put("tid", tid);
				}
				map.put("uid", uid);
				// The page value is the one captured when the call was made. The failure paths
				// adjust the Page field instead.
				map.put("page", page);
				map.put("pageNum", num);
				map.put("languageType", LanguageType);
				String actcontent = Utils.sendRequest(map,
						"https://www.clubapp.example/App/lamp/show_lamps");
				System.out.println("神灯" + map + actcontent);
				if (actcontent != null) {
					Results results = Utils.checkResult_NNN(getActivity(), actcontent);
					// Parsing happens only when the result exists, its message is not the literal
					// text "null", and the success flag is set. Anything else takes the rejection
					// path with code 3.
					if (results != null && !results.getRetmsg().equals("null")
							&& results.isRet()) {
						try {
							LampListCoubtModel parsed = JSONUtils
									.getEntityByJsonString(results.getRetmsg(),
											LampListCoubtModel.class);
							System.out.println("反应" + results.getRetmsg());
							handler.obtainMessage(2, parsed).sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
							if (Page > 1) {
								Page = Page - 1;
							} else {
								Page = 0;
							}
							handler.sendEmptyMessage(3);
						}
					} else {

						if (Page > 1) {
							Page = Page - 1;
						} else {
							Page = 0;
						}
						handler.sendEmptyMessage(3);
					}

				} else {
					if (Page > 1) {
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
	public void onFooterRefresh(PullToRefreshView view) {
		// After a failure on page 1, Page is 0, so this increment asks for page 1 again.
		Page++;
		showList(tid, Page, num);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		Page = 1;
		// The list is cleared and the grid refreshed before the request, so old items disappear at
		// once rather than mixing with the new page 1.
		if (lampmodels != null) {
			lampmodels.clear();
			lamp_List_Adapter.notifyDataSetChanged();
		}
		showList(tid, Page, num);
	}

	/**
	 * Runs results on the thread the handler was created with. Code 1 reports a network error, 3
	 * reports a rejection or parse error, 2 appends a page, and 4 only closes the progress
	 * indicator. Each case also ends both refresh indicators, whichever gesture started the
	 * request.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.l_net_error));
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						// The refresh view is hidden only when nothing has ever loaded. Only a
						// successful case 2 that adds items makes it visible again.
						if ((mPullToRefreshView.getVisibility() == View.VISIBLE)
								&& (lampmodels.isEmpty())) {
							mPullToRefreshView.setVisibility(View.GONE);
						}
					} catch (Exception e) {

					}
					break;
				case 3:
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.l_xa10));
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						if ((mPullToRefreshView.getVisibility() == View.VISIBLE)
								&& (lampmodels.isEmpty())) {
							mPullToRefreshView.setVisibility(View.GONE);
						}
					} catch (Exception e) {

					}
					break;
				case 2:
					Utils.ExitPrgress(getActivity());

					try {
						// Items are appended, so pages accumulate until a header refresh or a
						// forced reload in onResume clears the list.
						lampmodels.addAll(((LampListCoubtModel) msg.obj).getLamp());
						lamp_List_Adapter.notifyDataSetChanged();
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						if ((mPullToRefreshView.getVisibility() == View.GONE)
								&& (!lampmodels.isEmpty())) {
							mPullToRefreshView.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}
					break;
				case 4:
					Utils.ExitPrgress(getActivity());
					break;
				}
			} catch (Exception e) {
			}
		};
	};
}

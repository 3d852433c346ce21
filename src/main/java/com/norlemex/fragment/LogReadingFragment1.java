/*
 * Shows server images in a three-column pull-to-refresh grid, loading them 15 per page. Show_club
 * fetches a page on a shared thread pool and posts a message to handler with code 1 (no response),
 * 2 (parsed list) or 3 (rejected or unparsable reply). The handler appends results to Modellist,
 * refreshes the adapter and ends both refresh animations. Header pulls reset to page one and clear
 * the list; footer pulls request the next page. Tapping a cell opens a preview of the adapter's
 * browse list at that position.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norlemex.activity.PicturePreviewIdoActivity;
import com.norlemex.adapter.LogReadingPictureAdapter;
import com.norlemex.infos.Article_img_Model;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.Results;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.miloisbadboy.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LogReadingFragment1 extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	static LogReadingFragment1 logReadingFragment1;
	private String rid = "18";
	private PullToRefreshView mPullToRefreshView;
	private GridView gv;
	private int Page;
	private LogReadingPictureAdapter logReadingPictureAdapter;
	private List<Article_img_Model> list;
	private List<Article_img_Model> Modellist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before creation, because the server-side rid used in every request
		// is read from them.
		rid = getArguments().getString("rid");
		Modellist = new ArrayList<Article_img_Model>();
		// Modellist is created once and afterwards only cleared or appended to, with the adapter
		// notified after each change.
		logReadingPictureAdapter = new LogReadingPictureAdapter(getActivity(), Modellist);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xgridview, null);
		// A recreated view restarts at page 1 with an empty list, so the first load doesn't append
		// after rows already shown.
		Page = 1;
		Modellist.clear();
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		gv = (GridView) view.findViewById(R.id.xgridView11);
		gv.setNumColumns(3);
		gv.setVerticalSpacing(DisplayUtil.dip2px(getActivity(), 5.0F));
		gv.setHorizontalSpacing(DisplayUtil.dip2px(getActivity(), 5.0F));
		gv.setPadding(DisplayUtil.dip2px(getActivity(), 10.0F), DisplayUtil.dip2px(getActivity(), 10.0F), DisplayUtil.dip2px(getActivity(), 10.0F), DisplayUtil.dip2px(getActivity(), 10.0F));
		gv.setAdapter(logReadingPictureAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// The preview opens only when the adapter returns a list; the tapped position is
				// passed as the index into it.
				List<BrowseAllPhoto_Model> l = logReadingPictureAdapter.getItemToBrowseAll();
				if (l != null) {
					Intent intent = new Intent(getActivity(), PicturePreviewIdoActivity.class);
					intent.putExtra("picture_list", (Serializable) l);
					intent.putExtra("picture_postion", position);
					startActivity(intent);
				}
			}
		});
		Show_club(Page);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		return view;
	}

	private void Show_club(final int page) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				List<Article_img_Model> list = new ArrayList<Article_img_Model>();
				// Page is one-based and each page holds 15 items; the request asks for the page it was
				// given.
				String Url = Utils.getRequest("https://www.appserver.example/App/Index/article_img?rid=" + rid + "&page=" + page + "&pageNum=15");
				if (Url != null) {
					Results results = Utils.checkResult_NNN(getActivity(), Url);
					// A reply counts as success only when it exists, its retmsg is not the literal
					// text "null", and its ret flag is true.
					if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
						try {
							list = JSONUtils.getListByJsonString(results.getRetmsg(), Article_img_Model.class);
							handler.obtainMessage(2, list).sendToTarget();
						} catch (JSONException e) {
							// Undoes the footer increment: if a pull raised Page from 2 to 3 and
							// parsing failed, Page returns to 2, so the next pull asks for page 3
							// again.
							if (Page > 0) {
								Page--;
							}
							handler.sendEmptyMessage(3);
						}
					} else {
						// step back to the last page that loaded
						if (Page > 1) {
							Page--;
						} else {
							// A failed first page leaves Page at 0, so the next footer pull raises
							// it to 1 and retries the first page.
							Page = 0;
						}
						handler.sendEmptyMessage(3);
					}
				} else {
					if (Page > 1) {
						Page--;
					} else {
						Page = 0;
					}
					// A null response means the request itself failed, so a network error is shown
					// instead of the code-3 message.
					handler.sendEmptyMessage(1);
				}
			}

		});
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// Every case dismisses the progress indicator and ends both header and footer
				// animations, since either gesture may have started the load.
				switch (msg.what) {
				case 1:
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
					break;
				case 2:
					Utils.ExitPrgress(getActivity());
					// Pages accumulate here; only a header refresh or a new view clears earlier
					// ones.
					Modellist.addAll((List<Article_img_Model>) msg.obj);
					logReadingPictureAdapter.notifyDataSetChanged();
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
					break;
				case 3:
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
					break;
				}
			} catch (Exception e) {
			}
		}

	};

	public static LogReadingFragment1 getInstance() {

		// Returns the static instance when set, otherwise a new fragment.
		return logReadingFragment1 == null ? new LogReadingFragment1() : logReadingFragment1;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Increments before loading; the worker steps Page back if the load fails.
		Page++;
		Show_club(Page);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clears and notifies before fetching so stale images disappear while page 1 loads.
		Page = 1;
		if (Modellist != null) {
			Modellist.clear();
			logReadingPictureAdapter.notifyDataSetChanged();
		}
		Show_club(Page);
	}
}

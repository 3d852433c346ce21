/*
 * Shows the images of one article, identified by rid from the arguments, in a three-column grid
 * loaded eight at a time with pull-to-refresh. onCreate creates the item list and adapter once,
 * and each onCreateView rebinds them to a fresh grid and loads page 1. Show_club fetches a page on
 * a new thread, parses it into Article_img_Model items and posts them to the handler, which
 * appends them and stops the refresh indicators. Tapping an image opens PicturePreviewIdoActivity
 * with the adapter's browse list and the tapped position.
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
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.miloisbadboy.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @title 图片详情
 */
public class LogReadingDanjiFragment1 extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private static final String TAG = "LogReadingDanjiFragment1";
	static LogReadingDanjiFragment1 logReadingDanjiFragment1;
	/**
	 * The current page number. Footer pulls advance it, header pulls reset it to 1, and failed
	 * loads step it back.
	 */
	private int Page;
	private List<Article_img_Model> list;
	/**
	 * The adapter holds this same list, so changes to it show up after notifyDataSetChanged.
	 */
	private List<Article_img_Model> Modellist;
	private String rid;
	private GridView gv;
	private LogReadingPictureAdapter logReadingPictureAdapter;
	private PullToRefreshView mPullToRefreshView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry rid before onCreate, because it is read here and then put into
		// every request query.
		rid = this.getArguments().getString("rid");
		Modellist = new ArrayList<Article_img_Model>();
		logReadingPictureAdapter = new LogReadingPictureAdapter(getActivity(),
				Modellist);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.xgridview, null);
		// Each new view starts again from page 1, with the retained items cleared.
		Page = 1;
		Modellist.clear();
		mPullToRefreshView = (PullToRefreshView) v
				.findViewById(R.id.main_pull_refresh_view);
		gv=(GridView) v.findViewById(R.id.xgridView11);
		gv.setNumColumns(3);	
		// Adds 5 dp of padding on each side, converted to pixels for the screen density.
		gv.setPadding(DisplayUtil.dip2px(getActivity(), 5),
				DisplayUtil.dip2px(getActivity(), 5),
				DisplayUtil.dip2px(getActivity(), 5),
				DisplayUtil.dip2px(getActivity(), 5));
		gv.setAdapter(logReadingPictureAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				
				// When the adapter returns null, the tap does nothing.
				List<BrowseAllPhoto_Model> l = LogReadingDanjiFragment1.this.logReadingPictureAdapter.getItemToBrowseAll();
				if (l != null) {
					Intent intent = new Intent(getActivity(),
							PicturePreviewIdoActivity.class);
					// The cast requires the runtime list to be Serializable, otherwise it throws a
					// ClassCastException before the activity starts.
					intent.putExtra("picture_list", (Serializable) l);
        			intent.putExtra("picture_postion", position);
					startActivity(intent);			
				}
			}
		});
		Show_club(Page);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		return v;

	}

	/**
	 * Code 1 reports a network error, 3 reports a rejection or parse failure, and 2 appends a
	 * parsed page.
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
					} catch (Exception e) {
					}
					// Outside the inner try, so both refresh indicators stop even if showing the
					// message fails.
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
					break;
				case 3:
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.l_xa10));
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
					} catch (Exception e) {
					}
					break;
				case 2:
					try {
						Utils.ExitPrgress(getActivity());
						// msg.obj carries the page parsed on the worker. Appending keeps
						// earlier pages.
						Modellist.addAll((List<Article_img_Model>) msg.obj);
						logReadingPictureAdapter.notifyDataSetChanged();
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
					} catch (Exception e) {
					}
					break;
				}
			} catch (Exception e) {

			}

		};
	};

	/**
	 * 按当前页码加载文章图片
	 */
 
	private void Show_club(final int page) {
		// Each call starts its own thread, so quick repeated pulls can have several requests in
		// flight at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<Article_img_Model> list = new ArrayList<Article_img_Model>();
				// The page size is fixed at 8 in the query. The page is the value passed in, not
				// the Page field read later.
				String content = Utils
						.getRequest("https://www.clubapp.example/App/Index/article_img"
								+ "?rid="
								+ rid
								+ "&page="
								+ page +"&pageNum=8");
				if (content != null) {

					Results results = Utils.checkResult_NNN(getActivity(),
							content);
					if (results != null && !results.getRetmsg().equals("null")
							&& results.isRet()) {

						try {
							list = JSONUtils.getListByJsonString(
									results.getRetmsg(), Article_img_Model.class);
							 
							handler.obtainMessage(2, list).sendToTarget();
						} catch (JSONException e) {
							if (Page > 1) {
								Page = Page - 1;
							} else {
								Page = 0;
							}
							handler.sendEmptyMessage(3);
						}
					} else {
						// On rejection or no response, Page steps back one, to 0 after page 1, so
						// the next footer pull retries the same page.
						if (Page > 1) {
							Page= Page - 1;
						} else {
							Page=0;
						}
						handler.sendEmptyMessage(3);
					}
				} else {
					if (Page> 1) {
						Page= Page - 1;
					} else {
						Page=0;
					}

					handler.sendEmptyMessage(1);
				}

			}
		}).start();
	}


	/**
	 * Returns the static instance when it is set, otherwise a new fragment that is not stored. The
	 * caller must supply arguments containing rid.
	 */
	public static LogReadingDanjiFragment1 getInstance() {
		return logReadingDanjiFragment1 == null ? new LogReadingDanjiFragment1() : logReadingDanjiFragment1;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a failure on page 1, Page is 0, so this asks for page 1 again.
		Page = Page + 1;
		Show_club(Page);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		Page = 1;
		// Clearing the list and refreshing the grid before loading means page 1 replaces the old
		// items rather than being appended to them.
		if (Modellist != null) {
			Modellist.clear();
			logReadingPictureAdapter.notifyDataSetChanged();
		}
		Show_club(Page);
	}
}

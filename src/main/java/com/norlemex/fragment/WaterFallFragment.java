/*
 * Shows a two-column waterfall of home-page photos for one category, fetched from a server one
 * page at a time. GetPhotoData runs each request on a new thread and posts the parsed page or an
 * error code to handler on the UI thread. Each message carries a sequence number, so only the
 * newest request's reply is used. handler appends the page to homePhotoModels, and
 * AddItemToContainer draws only that page through AddImage, alternating columns. A footer pull
 * loads the next page, a header pull clears everything and restarts at page 1, and a pooled thread
 * polls the scroll position until the view goes away.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.norlemex.activity.ActivityReadingActivity;
import com.norlemex.activity.LogReadingActivity;
import com.norlemex.activity.LoginActivity;
import com.norlemex.activity.LookAtTheDetailedClubActivity;
import com.norlemex.activity.PicturePreviewActivity;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.PageHomePhotoModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.miloisbadboy.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as its own listener for both ends of the PullToRefreshView; page, requestSeq and
 * homePhotoModels are changed only on the UI thread, while results is written from the request
 * thread.
 */
public class WaterFallFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private String TAG = "WaterFallFragment";
	static WaterFallFragment fragment1;
	static WaterFallFragment fragment2;
	static WaterFallFragment fragment3;
	/** 判断线程死否继续进行 */
	private volatile boolean isScrollview = true;
	/** Number of the latest photo request; replies from older requests are dropped. */
	private int requestSeq = 0;

	private LinearLayout waterfall_container;
	/**
	 * One vertical LinearLayout per column, in column order; AddImage indexes it with j, so it
	 * must hold column_count entries.
	 */
	private ArrayList<LinearLayout> waterfall_items;
	private ScrollView waterfall_scroll;
	private Display display;
	private int itemWidth;
	private int column_count = 2; // 显示列数
	/**
	 * Must match the pageNum of 12 sent in GetPhotoData, since AddItemToContainer uses it to find
	 * where the newest page starts in homePhotoModels.
	 */
	private int page_count = 12; // 每页显示数
	/**
	 * 1-based number of the last page requested: footer pulls raise it, failed replies lower it
	 * again, and header pulls reset it to 1.
	 */
	private int page = 1;
	/**
	 * Category number sent as the request's type parameter; replaced in onCreateView from the
	 * arguments.
	 */
	private int type = 3;
	private int qidong = 0;
	/**
	 * Stays 0, so AddItemToContainer always starts its scan at index 0.
	 */
	private int current_page = 0; // 每次显示列中的第几页
	/**
	 * One holder shared by every item; AddImage overwrites its fields for each item, so afterwards
	 * they point at the last item built.
	 */
	private ViewHolder holder;

	private Results results;

	private List<PageHomePhotoModel> list;
	/**
	 * Every item loaded since the last header refresh, in page order; positions in it are the ids
	 * the click handlers use.
	 */
	private List<PageHomePhotoModel> homePhotoModels = null;
	private DisplayImageOptions options;

	private BitmapHelp bgitmap; // 异步加以显示图片

	private PullToRefreshView mPullToRefreshView;

	private List<BrowseAllPhoto_Model> AllPhoto_Models;

	private AbImageDownloader mAbImageDownloader = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		display = getActivity().getWindowManager().getDefaultDisplay();
		// itemWidth分列数了
		itemWidth = display.getWidth() / column_count;
		homePhotoModels = new ArrayList<PageHomePhotoModel>();
		list = new ArrayList<PageHomePhotoModel>();

		holder = new ViewHolder();
		// 图片显示选项
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_stub) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_stub)
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
		mAbImageDownloader = new AbImageDownloader(getActivity());
		mAbImageDownloader.setErrorImage(R.drawable.ic_stub);
		mAbImageDownloader.setLoadingImage(R.drawable.ic_stub);
		mAbImageDownloader.setType(2);

		Constants.is_shuaxin = false;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Needs an arguments Bundle; a missing "type" key gives 0.
		type = getArguments().getInt("type");

		// 加载布局
		View view = inflater.inflate(R.layout.waterfall_1, null);
		InitLayout(view);
		return view;
	}

	/** 控件初始化 */
	private void InitLayout(View view) {
		waterfall_scroll = (ScrollView) view.findViewById(R.id.waterfall_scroll);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view_club_area);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		waterfall_container = (LinearLayout) view.findViewById(R.id.waterfall_container);
		// 0xfff3f4f4 has a full alpha byte, so the container is opaque; the columns' 0xf3f4f4
		// below has alpha 0 and lets this colour show through.
		waterfall_container.setBackgroundColor(0xfff3f4f4);
		waterfall_items = new ArrayList<LinearLayout>();

		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams itemParam =
					new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(5, 5, 5, 5); // 调整间距
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			// 每项显示的背景色
			itemLayout.setBackgroundColor(0xf3f4f4);

			waterfall_items.add(itemLayout);
			waterfall_container.addView(itemLayout);
		}
		// The first request and the poller start only after the columns exist, because the reply
		// is drawn into waterfall_items.
		GetPhotoData(page, type);
		jianting();
	}

	/** 请求图片数据 */
	private void GetPhotoData(final int page, final int type) {
		// Incremented on the UI thread before the worker starts; a header refresh taking seq 4
		// makes a pending footer reply with seq 3 be dropped in handler.
		final int seq = ++requestSeq;
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<PageHomePhotoModel> list = new ArrayList<PageHomePhotoModel>();
				Map<String, Object> params = new HashMap<String, Object>();
				// page and type are the values at call time, so later changes to the fields don't
				// affect this request.
				params.put("page", page); // 当前页数
				params.put("type", type); // 分类识别号
				params.put("pageNum", "12"); // 每页条数
				String photocontent = Utils.sendRequest(params, "https://www.clubapp.example/App/Index/home_Page_Info");
				// A null response becomes code 2; a result without retmsg becomes code 4, the same
				// as a parse failure.
				if (photocontent != null) {
					results = Utils.checkResult_NNN(getActivity(), photocontent);
					if (results != null && results.getRetmsg() != null) {
						try {
							list = JSONUtils.getListByJsonString(results.getRetmsg(), PageHomePhotoModel.class);
							System.out.println("results" + results.getRetmsg());
							// The parsed page reaches the UI thread in the message. A
							// JSONException is reported as code 4.
							handler.obtainMessage(1, seq, 0, list).sendToTarget();
						} catch (JSONException e) {
							handler.obtainMessage(4, seq, 0).sendToTarget();
						}
					} else {
						handler.obtainMessage(4, seq, 0).sendToTarget();
					}
				} else {
					handler.obtainMessage(2, seq, 0).sendToTarget();
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies from superseded requests neither append nor roll back page; messages built
			// without arg1 carry 0, which never equals requestSeq once a request has started.
			if (msg.arg1 != requestSeq) {
				return;
			}
			switch (msg.what) {
			case 1:
				// Any exception in these steps is swallowed, leaving the rest of the case undone.
				try {
					Utils.ExitPrgress(getActivity());
					// Appends rather than replaces; only onHeaderRefresh empties the list.
					homePhotoModels.addAll((List<PageHomePhotoModel>) msg.obj);
					// 加载，分列添加
					AddItemToContainer(homePhotoModels, current_page, page_count * page);
					// Both completions are sent because either pull may have started this request.
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
					// Brings the pull view back after an earlier failure hid it.
					if (mPullToRefreshView.getVisibility() == View.GONE && !homePhotoModels.isEmpty()) {
						mPullToRefreshView.setVisibility(View.VISIBLE);
					}

				} catch (Exception e) {
				}
				break;

			// Network failure; apart from the message shown, it is handled like code 4.
			case 2:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();

					// Hides the pull view only when nothing is loaded; items already shown stay
					// after a failed footer pull.
					if (mPullToRefreshView.getVisibility() == View.VISIBLE && homePhotoModels.isEmpty()) {
						mPullToRefreshView.setVisibility(View.GONE);
						waterfall_scroll.setFocusable(true);
					}
					// Undoes the page++ of onFooterRefresh so the next footer pull asks for the
					// same page again; page never drops below 1.
					if (page > 1) {
						page = page - 1;
					} else {
						page = 1;
					}
				} catch (Exception e) {
				}
				break;

			// The reply had no usable result or its JSON failed to parse.
			case 4:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(R.string.wx_txt_72));
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();

					if (mPullToRefreshView.getVisibility() == View.VISIBLE && homePhotoModels.isEmpty()) {
						mPullToRefreshView.setVisibility(View.GONE);
						waterfall_scroll.setFocusable(true);
					}
					if (page > 1) {
						page = page - 1;
					} else {
						page = 1;
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};

	/** 监听滚动位置，滚到顶部时发送消息 */
	private void jianting() {
		final ScrollView scroll = waterfall_scroll;
		// Set back to true because onDestroyView cleared it; a recreated view's poller would
		// otherwise exit at once.
		isScrollview = true;
		// The poller holds one pool thread for as long as it loops.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Polls the scroll position every 100 ms until onDestroyView or onDestroy clears
				// isScrollview, or a new view replaces this one.
				// Message 3 is sent on every tick while the view is at the top.
				while (isScrollview && scroll == waterfall_scroll) {
					try {
						if (scroll.getScrollY() < 1) {
							handler.sendEmptyMessage(3);
						}
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// waterfall_scroll still refers to the old view after this, so the scroll check alone
		// would not end the poller.
		isScrollview = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isScrollview = false;
		BitmapHelp.clearAll();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Only a bag of references for the item being built; click listeners capture list and id
	 * instead, so reusing it doesn't change earlier items.
	 */
	private final class ViewHolder {
		public LinearLayout linearLayout1;
		public View item;
		public TextView how_from;
		public TextView zan_num;
		public TextView review_num;
		public TextView collection_num;
		public TextView childern_content;
		public ImageView like;
		public ImageView laiziimage;
		public LayoutInflater layout1;
	}

	/** 添加数据 */
	private void AddItemToContainer(List<PageHomePhotoModel> homePhotoModels, int pageindex, int pagecount) {
		// Example with page 2 and 24 items: pagecount is 24, i runs 0 to 23, indexes 0 to 11 are
		// skipped as page 1, and items 12 to 23 go to columns 0, 1, 0, 1 and so on.
		int imagecount = homePhotoModels.size();
		int j = 0;
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount && i < imagecount; i++) {
			// j counts only items actually added, so the first drawn item of each page lands in
			// column 0.
			if (j >= column_count) {
				j = 0;
			}
			// 避免 没分页的时候 两列显示重了一遍
			if (i < page_count * (page - 1)) {
				continue;
			}
			// Without an attached activity the item is skipped and j doesn't advance.
			if (getActivity() != null) {
				AddImage(homePhotoModels, j, i);
				j++;
			}
		}
	}

	/**
	 * 显示图片数据，异步加载图片
	 */
	private void AddImage(final List<PageHomePhotoModel> list, int j, final int id) {
		try {
			holder.layout1 = LayoutInflater.from(getActivity());
			// 获取原来的那项布局
			holder.item = holder.layout1.inflate(R.layout.waterfallitem, null).findViewById(R.id.waterfallitemid);
			holder.item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty uid means no one is logged in: a toast and the login screen are
					// shown instead of the detail screen.
					if (!Utils.getUid(getActivity()).equals("")) {
						// The item is read from the shared list when the click happens; a header
						// refresh removes these views along with the data. A type matching no
						// branch does nothing.
						if (list.get(id).getType().equals("user_trends") || list.get(id).getType().equals("club_trends")) {
							Intent intent = new Intent(getActivity(), LookAtTheDetailedClubActivity.class);
							intent.putExtra("trendsId", list.get(id).getTrends_id());
							intent.putExtra("cid", list.get(id).getClub_id());
							startActivity(intent);
						} else if (list.get(id).getType().equals("user_photo") || list.get(id).getType().equals("club_photo")) {
							// The preview gets a one-item list holding just this photo.
							AllPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();
							BrowseAllPhoto_Model model = new BrowseAllPhoto_Model();
							model.setId(list.get(id).getId()); // 照片ID
							model.setPath(list.get(id).getPath()); // 照片地址
							model.setTitle(list.get(id).getTitle()); // 照片的描述
							AllPhoto_Models.add(model);
							Intent intent = new Intent(getActivity(), PicturePreviewActivity.class);
							intent.putExtra("picture_list", (Serializable) AllPhoto_Models);
							startActivity(intent);
						} else if (list.get(id).getType().equals("user_record") || list.get(id).getType().equals("club_record")) {
							Intent intent2 = new Intent(getActivity(), LogReadingActivity.class);
							// The record and activity screens are started with
							// FLAG_ACTIVITY_NEW_TASK; the other two are not.
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent2.putExtra("rid", list.get(id).getRecord_id()); // 记录id
							startActivity(intent2);
						} else if (list.get(id).getType().equals("acitivity_photo")) {
							System.out.println("actId" + list.get(id).getActivity_id());
							Intent intent2 = new Intent(getActivity(), ActivityReadingActivity.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent2.putExtra("actId", list.get(id).getActivity_id()); // 活动id
							startActivity(intent2);
						}
					} else {
						Utils.showMessagecenter(getActivity(), getResources().getString(R.string.l_xb10));
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
					}

				}
			});
			// 获取该项布局的组件
			holder.zan_num = (TextView) holder.item.findViewById(R.id.zan_num);
			holder.review_num = (TextView) holder.item.findViewById(R.id.review_num);
			holder.collection_num = (TextView) holder.item.findViewById(R.id.collection_num);
			holder.childern_content = (TextView) holder.item.findViewById(R.id.childern_content);
			holder.laiziimage = (ImageView) holder.item.findViewById(R.id.laiziimage);
			TextView how_from = (TextView) holder.item.findViewById(R.id.how_from);
			ImageView waterfall_image = (ImageView) holder.item.findViewById(R.id.waterfall_image);

			// 设置点赞 评论 收藏 图片Title 内容
			holder.zan_num.setText(list.get(id).getView());
			holder.review_num.setText(list.get(id).getDream());
			how_from.setText(list.get(id).getNickName());
			holder.collection_num.setText(list.get(id).getCollect());

			// Hide the text view when the title is empty or missing so it takes no space.
			if (list.get(id).getTitle() != null && !list.get(id).getTitle().equals("")) {
				new HtmlUtils(getActivity(), holder.childern_content, list.get(id).getTitle()).showTextView();
			} else {
				holder.childern_content.setVisibility(View.GONE);
			}
			// Avatar and name clicks only send logged-out users to login; for a logged-in user
			// they do nothing.
			holder.laiziimage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utils.getUid(getActivity()).equals("")) {
						Utils.showMessagecenter(getActivity(), getResources().getString(R.string.l_xb10));
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
					}
				}
			});

			how_from.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utils.getUid(getActivity()).equals("")) {
						Utils.showMessagecenter(getActivity(), getResources().getString(R.string.l_xb10));
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
					}
				}
			});

			// 获得图片
			try {
				// A new BitmapHelp per item; the field keeps only the last one.
				bgitmap = new BitmapHelp();
				// The main image URL is the host plus the item path plus a size suffix; the avatar
				// below uses the head path with its own suffix and the rounded options.
				bgitmap.displayImage(getActivity(), waterfall_image,
						"http://photo.clubapp.example" + list.get(id).getPath() + "!appWaterfall");
				ImageLoader.getInstance().displayImage("http://photo.clubapp.example" + list.get(id).getHead() + "!appPhoto4img",
						holder.laiziimage, options);
			} catch (Exception e) {
			}
			// 添加数据
			waterfall_items.get(j).addView(holder.item);
		} catch (Exception e) {
		}

	}

	public static WaterFallFragment getInstance() {
		// Returns fragment1 when set, otherwise a new fragment that isn't stored; the caller still
		// has to supply the "type" argument.
		return fragment1 == null ? new WaterFallFragment() : fragment1;
	}

	public static WaterFallFragment getInstance2() {
		return fragment2 == null ? new WaterFallFragment() : fragment2;
	}

	public static WaterFallFragment getInstance3() {
		return fragment3 == null ? new WaterFallFragment() : fragment3;
	}

	/** 上拉加载 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Raised before the request; a failed reply lowers it again.
		page++;
		GetPhotoData(page, type);
	}

	/** 下拉刷新 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Emptied first so the page-1 reply's append starts from nothing.
		homePhotoModels.clear();
		waterfall_items.removeAll(homePhotoModels);
		// The columns are rebuilt rather than emptied, which drops every item view.
		waterfall_container.removeAllViews();

		// 将LinearLayout集合进行赋空
		waterfall_items = new ArrayList<LinearLayout>();
		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams itemParam =
					new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(5, 5, 5, 5); // 调整间距
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			// 每项显示的背景色
			itemLayout.setBackgroundColor(0xf3f4f4);

			waterfall_items.add(itemLayout);
			waterfall_container.addView(itemLayout);
		}
		// A footer reply still in flight is dropped, since this request takes a newer sequence
		// number.
		page = 1;
		GetPhotoData(page, type);
	}
}

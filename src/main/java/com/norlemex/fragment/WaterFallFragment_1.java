/*
 * Shows a two-column waterfall feed of home-page posts fetched page by page from a web service,
 * with pull-down to reload and pull-up to append. GetPhotoData sends the request on a plain thread
 * and reports to the handler by message code: 1 carries the parsed page, 2 means no response, and
 * 4 means a rejected or unparsable reply. On code 1 the handler appends the page to
 * homePhotoModels and calls AddItemToContainer, which builds cards through AddImage into the
 * column layouts made by InitLayout or onHeaderRefresh. The page counter is shared state:
 * onFooterRefresh raises it before the request, and the error codes step it back.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.norlemex.activity.ActivityReadingActivity;
import com.norlemex.activity.AfterLandingActivity;
import com.norlemex.activity.Club_Message_Activity;
import com.norlemex.activity.LogReadingActivity;
import com.norlemex.activity.LookAtTheDetailedClubActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.PicturePreviewShouYeActivity;
import com.norlemex.activity.QuestionAndRecommendActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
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
import com.miloisbadboy.view.PullToRefreshView.OnFooterRefreshListener;
import com.miloisbadboy.view.PullToRefreshView.OnHeaderRefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

public class WaterFallFragment_1 extends BaseFragment implements OnHeaderRefreshListener,OnFooterRefreshListener {

	private ScrollView waterfall_scroll;
	private ImageView lamp;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Returned by the getInstance methods when set; nothing in this class assigns them.
	 */
	static WaterFallFragment_1 fragment1;
	static WaterFallFragment_1 fragment2;
	static WaterFallFragment_1 fragment3;
	private Display display;

	private String TAG = "WaterFallFragment";
	/**
	 * Volatile because jianting's pool thread reads it while onDestroy, on the main thread, clears
	 * it to end that loop.
	 */
	private volatile boolean isScrollview = true;
	FinalBitmap finalBitmap;
	/**
	 * Sets how many column layouts are built and where the round-robin in AddItemToContainer
	 * wraps; itemWidth is derived from it.
	 */
	private int column_count = 2;
	/**
	 * Models expected per page. AddItemToContainer treats page_count * (page - 1) as the first
	 * index still to draw, while the request itself sends the literal "12".
	 */
	private int page_count = 12;
	/**
	 * 1-based page of the latest request: raised by onFooterRefresh, reset by onHeaderRefresh, and
	 * stepped back by the handler's error cases.
	 */
	private int page = 1;
	private int type=3;

	private int itemWidth;
	private LinearLayout waterfall_container;
	private ArrayList<LinearLayout> waterfall_items;
	private int qidong = 0;
	/**
	 * A single holder is reused for every card, so after AddImage returns its fields point only at
	 * the newest card; the click listeners capture list and id instead.
	 */
	private ViewHolder holder;
	private List<PageHomePhotoModel> list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		display = getActivity().getWindowManager()
				.getDefaultDisplay();
		// Each column gets an equal share of the screen width; for example, a 1080 px display with
		// two columns gives 540 px columns.
		itemWidth = display.getWidth() / column_count;
		homePhotoModels = new ArrayList<PageHomePhotoModel>();
		list = new ArrayList<PageHomePhotoModel>();
		finalBitmap = FinalBitmap.create(getActivity());
		finalBitmap.configLoadfailImage(R.drawable.ic_stub);
		finalBitmap.configLoadingImage(R.drawable.ic_stub);
		holder = new ViewHolder();
		// Rounded-corner options for the author avatar in AddImage; the stub image covers loading,
		// an empty URI and failure.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_stub)
		.showImageOnFail(R.drawable.ic_stub)
		.cacheInMemory().cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(5)).build();
		
		// With the flag cleared, onStart skips message 5 until Constants.is_shuaxin is set to true
		// again.
		Constants.is_shuaxin=false;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (Constants.is_shuaxin) {
			// Message 5 runs 700 ms later on the handler, calls into the host AfterLandingActivity
			// and then clears the flag.
			handler.sendEmptyMessageDelayed(5, 700);
		}
	}

	private void InitLayout(View layout) {
		waterfall_scroll = (ScrollView) layout.findViewById(R.id.waterfall_scroll);
		lamp=(ImageView) layout.findViewById(R.id.lamp);
		waterfall_scroll.setFocusable(true);
		mPullToRefreshView = (PullToRefreshView) layout.findViewById(R.id.main_pull_refresh_view_club_area);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		waterfall_container = (LinearLayout) layout.findViewById(R.id.waterfall_container);
		waterfall_container.setBackgroundColor(0xfff3f4f4);
		waterfall_items = new ArrayList<LinearLayout>();
		// Builds one vertical LinearLayout per column, each itemWidth wide, and AddImage later
		// adds cards to them by index; onHeaderRefresh repeats this same construction.
		for (int i = 0; i < column_count; i++) {
			// 创建列
			LinearLayout itemLayout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(itemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(5, 5, 5, 5);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			itemLayout.setBackgroundColor(0xf3f4f4);
			waterfall_items.add(itemLayout);
			waterfall_container.addView(itemLayout);
		}
		lamp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), Club_Message_Activity.class);
				startActivity(intent);
			}
		});
		

		// The first page is requested as soon as the views exist, while page is still 1.
		GetPhotoData(page,type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.beijingwaterfall_1,null);
		InitLayout(view);
		return view;
	}

	/**
	 * Because page and type are passed as final copies, the worker sends the values current at
	 * call time even if the field changes before it runs.
	 */
	private void GetPhotoData(final int page, final int type) {
		// Each reply path below ends in message 1, 2 or 4, and the handler dismisses this progress
		// indicator in each of those cases.
		Utils.showPrgress(getActivity());
		new Thread(new Runnable() {
			@Override
			public void run() {
				list = new ArrayList<PageHomePhotoModel>();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("page", page);
				params.put("type",type);
				params.put("pageNum","12");
				String photocontent = Utils
						.sendRequest(params,
								"https://www.service.example/App/Index/home_Page_Info");
				System.out.println("photocontent"+photocontent);
				if (photocontent != null)
				{
					// A reply that checkResult_NNN rejects, or one without retmsg, is reported as
					// message 4, the same as a parse failure.
					Results results = Utils.checkResult_NNN(getActivity(),photocontent);
					if (results != null
							&&results.getRetmsg() != null)
					{
						try {
							// The parsed page travels with message 1, so the handler reads this
							// request's own result.
							List<PageHomePhotoModel> pageList=JSONUtils.getListByJsonString(results.getRetmsg(),PageHomePhotoModel.class);
							System.out.println("list"+results.getRetmsg());
							handler.obtainMessage(1, pageList).sendToTarget();
						} catch (JSONException e) {
							handler.sendEmptyMessage(4);
						}
					} else
						{
							// 服务器错误
							handler
							.sendEmptyMessage(4);
						}
				} else
				{
					// A null response body is treated as a network error, message 2.
					handler
					.sendEmptyMessage(2);
				}
			}
		}).start();
	}


	private void jianting() {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				while (isScrollview) {
					try {
						waterfall_scroll.getScrollY();
						Thread.sleep(100);
					} catch (InterruptedException e) {

					}
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isScrollview = false;

		finalBitmap.clearCache();
		finalBitmap.clearDiskCache();
		finalBitmap.clearMemoryCache();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	private List<PageHomePhotoModel> homePhotoModels=null;
	private Results results;
	/**
	 * Scans indices from pageindex * pagecount up to (pageindex + 1) * pagecount or the list size,
	 * whichever is smaller. It draws only indices from page_count * (page - 1) onward, so pages
	 * already on screen are skipped. For page 2 with 24 models, the handler's arguments make it
	 * scan 0 to 23 and draw 12 to 23.
	 */
	private void AddItemToContainer(List<PageHomePhotoModel> homePhotoModels,int pageindex, int pagecount) {
		int i = pageindex * pagecount;
		int j = 0;
		int imagecount = homePhotoModels.size();
		System.out.println("current_page" + pageindex+" "+imagecount);
		while (i < (pageindex + 1) * pagecount && i < imagecount) {
			// j counts only drawn items and wraps after column_count, so drawn cards go to columns
			// 0, 1, 0, 1 in turn.
			if (j >= column_count) {
				j = 0;
			}
			// Earlier pages are recognised by index alone, which assumes every earlier page
			// supplied exactly page_count models.
			if (i >= page_count * (page - 1)) {

				AddImage(homePhotoModels, j, i);
				j++;
			}
			i++;
		}
	}

	private final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.R.color.transparent);
	private AbImageDownloader mAbImageDownloader = null;
	private DisplayImageOptions options;

	/**
	 * Builds one card for list.get(id) and appends it to column j. The listeners read list.get(id)
	 * only when clicked, so they see whatever model sits at that index at click time. An exception
	 * anywhere outside the inner image try drops this card without adding it.
	 */
	private void AddImage(final List<PageHomePhotoModel> list, final int j, final int id) {
		try {

			// 填充显示图片
			holder.layout1 = LayoutInflater.from(getActivity());

			holder.item = holder.layout1.inflate(
					R.layout.waterfallitem, null).findViewById(R.id.waterfallitemid);
			holder.item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The model's type string picks the screen: the trends, photo, record,
					// acitivity_photo and lamp types each open their own activity with the
					// matching id, and any other type does nothing.
					if (list.get(id).getType().equals("user_trends")
							||list.get(id).getType().equals("club_trends")) {
						Intent i = new Intent(getActivity(), LookAtTheDetailedClubActivity.class);
						i.putExtra("trendsId", list.get(id).getTrends_id());
						i.putExtra("cid", list.get(id).getClub_id());
						startActivity(i);

					}else if (list.get(id).getType().equals("user_photo")
							||list.get(id).getType().equals("club_photo")) {

						// The preview activity receives a one-item list holding only this photo's
						// id and path.
						AllPhoto_Models=new ArrayList<BrowseAllPhoto_Model>();
						BrowseAllPhoto_Model photo_Model=new BrowseAllPhoto_Model();
						photo_Model.setId(list.get(id).getId());
						photo_Model.setPath(list.get(id).getPath());
						AllPhoto_Models.add(photo_Model);

						Intent intent = new Intent(getActivity(),PicturePreviewShouYeActivity.class);
						intent.putExtra("picture_list", (Serializable) AllPhoto_Models);
						startActivity(intent);
					}else if (list.get(id).getType().equals("user_record")
							||list.get(id).getType().equals("club_record")) {
						Intent i = new Intent(getActivity(), LogReadingActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("rid", list.get(id).getRecord_id());
						startActivity(i);
					}else if (list.get(id).getType().equals("acitivity_photo")) {//活动
						System.out.println("actId"+list.get(id).getActivity_id());
						Intent i = new Intent(getActivity(), ActivityReadingActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("actId", list.get(id).getActivity_id());
						startActivity(i);
					}else if (list.get(id).getType().equals("lamp")) {//提问
						Intent i = new Intent(getActivity(), QuestionAndRecommendActivity.class);
						i.putExtra("id", list.get(id).getLamp_id());
						startActivity(i);
					}
				}
			});
			holder.zan_num = (TextView) holder.item.findViewById(R.id.zan_num);
			holder.review_num = (TextView) holder.item.findViewById(R.id.review_num);
			holder.collection_num = (TextView) holder.item.findViewById(R.id.collection_num);
			holder.childern_content = (TextView) holder.item.findViewById(R.id.childern_content);
			holder.laiziimage=(ImageView) holder.item.findViewById(R.id.laiziimage);
			final TextView how_from=(TextView) holder.item.findViewById(R.id.how_from);
			ImageView waterfall_image = (ImageView) holder.item.findViewById(R.id.waterfall_image);
			how_from.setText(list.get(id).getNickName());
			holder.zan_num.setText(list.get(id).getView());
			holder.review_num.setText(list.get(id).getDream());
			holder.collection_num.setText(list.get(id).getCollect());
			// A non-empty title is rendered through HtmlUtils into childern_content; a null or
			// empty title hides that view.
			if (list.get(id).getTitle() != null && !list.get(id).getTitle().equals("")) {
				HtmlUtils h = new HtmlUtils(
						getActivity(),holder.childern_content,
						list.get(id).getTitle());
				h.showTextView();
			} else {
				holder.childern_content.setVisibility(View.GONE);
			}
			holder.laiziimage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The current user's uid is turned into a string before the comparison. A
					// match opens MyDataActivity, and any other author opens
					// SeeOtherPeopleSpaceActivity with friend_id.
					if (!list.get(id).getUid().equals(""+Utils.getUid(getActivity()))) {
						Intent intent=new Intent(getActivity(),SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", list.get(id).getUid());
						startActivity(intent);
					} else {
						Intent i = new Intent(getActivity(), MyDataActivity.class);
						startActivity(i);
					}
				}
			});
			how_from.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!list.get(id).getUid().equals(""+Utils.getUid(getActivity()))) {
						Intent intent=new Intent(getActivity(),SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", list.get(id).getUid());
						startActivity(intent);
					} else {
						Intent i = new Intent(getActivity(), MyDataActivity.class);
						startActivity(i);
					}
				}
			});
			// Each URL is the photo host, then the model path, then a size suffix: !appWaterfall
			// for the card image and !appPhoto4img for the avatar. Failures here are caught
			// locally, so the card is still added below.
			try {
				BitmapHelp bitmapHelp = new BitmapHelp();
				bitmapHelp.displayImage(getActivity(),
						waterfall_image, "http://photo.service.example"
						+ list.get(id).getPath()+"!appWaterfall");
				
				ImageLoader.getInstance().displayImage(
						"http://photo.service.example"
								+ list.get(id).getHead()+"!appPhoto4img",
						holder.laiziimage,options);
			} catch (Exception e) {
			}
			waterfall_items.get(j).addView(holder.item);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns fragment1 if it is set, otherwise a fresh fragment that is not stored, so each call
	 * gives a new instance while the field stays null.
	 */
	public static WaterFallFragment_1 getInstance() {
		return (fragment1 == null) ? new WaterFallFragment_1() : fragment1;
	}

	public static WaterFallFragment_1 getInstance2() {
		return (fragment2 == null) ? new WaterFallFragment_1() : fragment2;
	}

	public static WaterFallFragment_1 getInstance3() {
		return (fragment3 == null) ? new WaterFallFragment_1() : fragment3;
	}
	
	private final class ViewHolder {
		public TextView review_num;
		public TextView zan_num;
		public TextView collection_num;
		public ImageView like;
		public LinearLayout linearLayout1;
		public LayoutInflater layout1;
		public View item;
		public TextView how_from;
		public ImageView laiziimage;
		public TextView childern_content;
	}
	private List<BrowseAllPhoto_Model> AllPhoto_Models;
	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Drops every loaded model before the columns are rebuilt, so the next message 1 draws
		// from index 0.
		homePhotoModels.clear();
		waterfall_items.removeAll(homePhotoModels);
		// Removes the old columns together with their cards; new empty columns are then built
		// exactly as in InitLayout.
		waterfall_container.removeAllViews();
		waterfall_items = new ArrayList<LinearLayout>();
		for (int i = 0; i < column_count; i++) {
			// 创建列
			LinearLayout itemLayout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(itemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(5, 5, 5, 5);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			itemLayout.setBackgroundColor(0xf3f4f4);
			waterfall_items.add(itemLayout);
			waterfall_container.addView(itemLayout);
		}
		// A reload always restarts at page 1.
		page=1;
		GetPhotoData(page,type);
	}
	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is raised before the request. If the request fails, handler cases 2 and 4 step
		// it back, so the next pull asks for the same page again.
		page++;
		GetPhotoData(page,type);
	}
	
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * all view changes for a fetch happen here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
					Utils.ExitPrgress(getActivity());
					// Appends the new page, then draws only that page. current_page stays 0 and
					// page_count * page is the upper bound, so page 3 scans indices 0 to 35 and
					// draws 24 to 35.
					homePhotoModels.addAll((List<PageHomePhotoModel>) msg.obj);
					AddItemToContainer(homePhotoModels, current_page, page_count * page);
					// Both refresh states are ended because the same message answers both header
					// and footer pulls.
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
					// Shows the list again once data exists after an error case has hidden it.
					if (mPullToRefreshView.getVisibility()==View.GONE&&!homePhotoModels.isEmpty()) {
						mPullToRefreshView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}
				break;
			case 4:
				try {
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
					// The list is hidden only when nothing has loaded, so a failed footer pull
					// keeps the cards already shown.
					if (mPullToRefreshView.getVisibility()==View.VISIBLE&&homePhotoModels.isEmpty()) {
						mPullToRefreshView.setVisibility(View.GONE);
						waterfall_scroll.setFocusable(true);
					} 
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.wx_txt_72));
				} catch (Exception e) {
				}
				
				// Sits outside the try, so the rollback runs even if a UI call above throws. A
				// failure on page 3 returns to page 2, and page 1 stays at 1.
				if(page>1){
					page--;
				}else {
					page=1;
				}
				break;
			// Handled like case 4, but with a network-error message, and here the rollback sits
			// inside the try.
			case 2:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_net_error));
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
					if (mPullToRefreshView.getVisibility()==View.VISIBLE&&homePhotoModels.isEmpty()) {
						mPullToRefreshView.setVisibility(View.GONE);
						waterfall_scroll.setFocusable(true);
					} 
					if(page>1){
						page--;
					}else {
						page=1;
					}
				} catch (Exception e) {
				}
				break;
			case 5:
				try {
					((AfterLandingActivity)getActivity()).setAdd_in(1000);
					((AfterLandingActivity)getActivity()).jiazai(10);
					// Cleared only after both activity calls succeed. If the cast or a call
					// throws, the flag stays set and the next onStart schedules the message again.
					Constants.is_shuaxin = false;
				} catch (Exception e) {
				}
				break;
			}
		}
	};
	/**
	 * Never changed, so AddItemToContainer always starts its scan at index 0.
	 */
	private int current_page = 0;
}

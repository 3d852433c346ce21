/*
 * Shows the photos of one area, named by the intent's "areaid" extra, in two tabs: a three-column
 * pull-to-refresh grid (RigionPictureFragment01) and a map with one marker per photo and a row of
 * user heads (RigionPictureFragment02). Three bottom buttons pick a type "1", "2" or "3", the tab
 * picks the fragment kind, and the filter popup picks imgType. A change to any of these replaces
 * the fragment in Rigion_picture_layout with a new one whose arguments carry the type. Each
 * fragment requests area images on a pool thread, then posts to its own Handler, which appends to
 * the activity-wide lists imgShow_main and imgUser and sends the title count to the activity's
 * mHandler. The filter button only gets its click listener after initSaiXuanLieBiao's request
 * succeeds and mHandler message 2 runs initShaiXuanList.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnInfoWindowClickListener;
import com.amap.api.maps2d.AMap.OnMapClickListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.norlemex.adapter.ListTypeAdapter;
import com.norlemex.factory.LocateDingwei;
import com.norlemex.fragment.BaseFragment;
import com.norlemex.infos.Area_More_Imgs_Model;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.ListsModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.User;
import com.norlemex.infos.photoImgs_Model;
import com.norlemex.maputil.AMapUtil;
import com.norlemex.maputil.ToastUtil;
import com.norlemex.mytools.AMapUtils;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.InterestModel;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.JsonUtil;
import com.miloisbadboy.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that owns the tab host, the bottom buttons and the filter state; both fragment inner
 * classes read its fields areaid, imgType, pageNum, imgShow_main and imgUser directly.
 */
@SuppressLint("ValidFragment")
public class RigionPictureActivity extends BaseActivity implements
		OnClickListener {

	protected static final String TAG = "RigionPictureActivity";

	private RelativeLayout bot_btn0, bot_btn1, bot_btn2;
	private FragmentManager manager;
	private TabHost mTabHost;

	/**
	 * Index of the tab whose fragment the tab-change listener last built; it starts at -1 so the
	 * first tab change always builds a fragment.
	 */
	private int add_in = -1;

	private Bundle bundle;

	private RigionPictureFragment01 fragment01;
	private RigionPictureFragment02 fragment02;

	private String areaid;

	/**
	 * True while the grid fragment is current, false while the map fragment is; initFragment_img
	 * and initFragment_biao set it, and setBottomSelect reads it to rebuild the same kind of
	 * fragment for a new type.
	 */
	private boolean img_or_img_biao = true;

	private FrameLayout layout;

	private TextView activity_rigion_pirctue_tital;

	/**
	 * Filter categories parsed on a pool thread in initSaiXuanLieBiao; the popup adapter reads
	 * them, which is why the button listener is installed only after this is set.
	 */
	private ListsModel listModel;

	/**
	 * Shared photo and user lists: each new fragment replaces them with empty lists and its
	 * Handler appends every loaded page; the map fragment's info windows index imgShow_main by
	 * marker title.
	 */
	private List<photoImgs_Model> imgShow_main;
	private List<User> imgUser;
	ListTypeAdapter listAdapter;

	private RelativeLayout bottom0, bottom1, bottom2;
	private int Select_item;

	/**
	 * Single-photo list built when a map info-window image is tapped and handed to the preview
	 * screen.
	 */
	private List<BrowseAllPhoto_Model> AllPhoto_Models;

	protected void onCreate(Bundle savedInstanceState) {
		// Its fragments are inner classes that the fragment manager can't make again, so the
		// screen builds them afresh instead of restoring them.
		super.onCreate(null);

		goToTheTitle();

		setContentView(R.layout.activity_rigion_picture);

		// init must run before initBottomButton, because setBottomSelect(0) there already builds
		// the first fragment through manager, which init assigns.
		init();

		initBottomButton();

		// Starts the filter-category request; its result reaches the UI later through mHandler
		// message 2.
		initSaiXuanLieBiao();

	}

	protected void onDestroy() {
		super.onDestroy();

	}

	Button saixuananniu;

	/**
	 * Installs the filter button listener; called from mHandler message 2 once listModel is set.
	 * Each click inflates a new popup listing listModel's categories below the button.
	 */
	protected void initShaiXuanList() {

		saixuananniu = (Button) findViewById(R.id.activity_rigion_pirctue_uppic_settings);

		saixuananniu.setOnClickListener(new OnClickListener() {

			public void onClick(final View v) {

				View root = LayoutInflater.from(RigionPictureActivity.this)
						.inflate(R.layout.rigionpicture_shaixuanlist, null);

				ListView type_list = (ListView) root
						.findViewById(R.id.type_list);

				// The 360 height given here is replaced at once: the popup ends up full width and
				// as tall as its content.
				final PopupWindow popup = new PopupWindow(root,
						LayoutParams.MATCH_PARENT, 360);
				popup.setWidth(LayoutParams.MATCH_PARENT);
				popup.setHeight(LayoutParams.WRAP_CONTENT);

				listAdapter = new ListTypeAdapter(RigionPictureActivity.this,
						listModel.getLists());

				type_list.setAdapter(listAdapter);

				type_list
						.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView<?> arg0,
									View view, int position, long arg3) {

								// Choosing a category resets the shared lists, stores the
								// adapter's item id as a string in imgType (an id of 4 gives "4")
								// and rebuilds the current tab's fragment for the selected bottom
								// button, so the new request carries the new filter.
								imgShow_main = new ArrayList<photoImgs_Model>();
								imgUser = new ArrayList<User>();

								imgType = listAdapter.getItemId(position) + "";
								// The button label becomes the chosen category's name; the cast
								// relies on the adapter's items being InterestModel.
								saixuananniu.setText(((InterestModel) listAdapter
										.getItem(position)).getName() + "");

								if (mTabHost.getCurrentTab() == 0) {
									if (bottom0.isSelected()) {
										initFragment_img("1");
									} else if (bottom1.isSelected()) {
										initFragment_img("2");
									} else if (bottom2.isSelected()) {
										initFragment_img("3");
									}
								} else if (mTabHost.getCurrentTab() == 1) {
									if (bottom0.isSelected()) {
										initFragment_biao("1");
									} else if (bottom1.isSelected()) {
										initFragment_biao("2");
									} else if (bottom2.isSelected()) {
										initFragment_biao("3");
									}
								}

								if (popup != null) {
									popup.dismiss();
								}
							}
						});

				// A background drawable together with focusable and outside-touchable lets a tap
				// outside the popup or the back key dismiss it.
				popup.setBackgroundDrawable(new BitmapDrawable());
				popup.setFocusable(true);
				popup.setTouchable(true);
				popup.setOutsideTouchable(true);
				popup.showAsDropDown(v);

			}

		});
	}

	/**
	 * Fetches the picture-type category list on a pool thread; the language is read on the calling
	 * thread before the task starts. A null response, a failed checkResult_NNN, a retmsg of "null"
	 * or a parse error sends nothing, so the filter button then has no click listener.
	 */
	private void initSaiXuanLieBiao() {

		final String languageType = Dialog
				.getSystemLanguageType(RigionPictureActivity.this);

		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "tupian");
				map.put("languageType", languageType);

				String content = Utils.sendRequest(map,
						"https://www.clubapp.example/App/type/listType");
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							RigionPictureActivity.this, content);
					if (results == null || results.getRetmsg().equals("null")) {
						return;
					} else {
						try {
							listModel = (ListsModel) JsonUtil.getEntityByJsonString(
									results.getRetmsg(), ListsModel.class);
							// Message 2 hands over to the main thread, since initShaiXuanList
							// touches views.
							mHandler.sendEmptyMessage(2);
						} catch (Exception e) {
							return;
						}
					}
				}

			}

		});

	}

	/**
	 * 
	 * 加载底部按钮
	 */
	private void initBottomButton() {

		bottom0 = (RelativeLayout) findViewById(R.id.RigionPicture_bottom_btn1);
		bottom1 = (RelativeLayout) findViewById(R.id.RigionPicture_bottom_btn2);
		bottom2 = (RelativeLayout) findViewById(R.id.RigionPicture_bottom_btn3);

		// Selecting button 0 here also builds the first fragment: the grid, because
		// img_or_img_biao starts true, with type "1".
		setBottomSelect(0);

		bottom0.setOnClickListener(this);

		bottom1.setOnClickListener(this);

		bottom2.setOnClickListener(this);

	}

	/**
	 * 设置底部选中的按钮
	 */
	private void setBottomSelect(int num) {

		// Button index plus one gives the type: 0 gives "1", 1 gives "2", 2 gives "3". A click on
		// the already selected button matches no branch, so nothing is rebuilt; the fragment kind
		// follows img_or_img_biao, so the current tab's view is kept.
		if ((num == 0) && (!bottom0.isSelected())) {
			bottom0.setSelected(true);
			bottom1.setSelected(false);
			bottom2.setSelected(false);
			if (img_or_img_biao) {
				initFragment_img("1");
			} else {
				initFragment_biao("1");
			}

		} else if ((num == 1) && (!bottom1.isSelected())) {
			bottom0.setSelected(false);
			bottom1.setSelected(true);
			bottom2.setSelected(false);
			if (img_or_img_biao) {
				initFragment_img("2");
			} else {
				initFragment_biao("2");
			}
		} else if ((num == 2) && (!bottom2.isSelected())) {
			bottom0.setSelected(false);
			bottom1.setSelected(false);
			bottom2.setSelected(true);
			if (img_or_img_biao) {
				initFragment_img("3");
			} else {
				initFragment_biao("3");
			}
		}
	}

	private void init() {

		// Missing extras leave areaid and name null; name becomes the title prefix when mHandler
		// sets the count.
		try {

			areaid = this.getIntent().getStringExtra("areaid");
			name = this.getIntent().getStringExtra("title");

		} catch (Exception e) {
		}

		activity_rigion_pirctue_tital = (TextView) findViewById(R.id.activity_rigion_pirctue_tital);
		fragment02 = new RigionPictureFragment02();

		layout = (FrameLayout) findViewById(R.id.Rigion_picture_layout);

		findViewById(R.id.activity_rigion_pirctue_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();

					}
				});

		// manager must be set here, before initBottomButton triggers the first fragment
		// transaction.
		manager = getSupportFragmentManager();
		bot_btn1 = (RelativeLayout) findViewById(R.id.RigionPicture_bottom_btn2);
		bot_btn2 = (RelativeLayout) findViewById(R.id.RigionPicture_bottom_btn3);

		mTabHost = (TabHost) findViewById(R.id.rigion_picture_tabhost);
		mTabHost.setup();
		// composeLayout appends to imageList and imageListone in call order, so index 0 belongs to
		// the picture tab and index 1 to the icon tab; the tab listener below relies on that
		// order.
		mTabHost.addTab(mTabHost
				.newTabSpec("rigion_picture_tabhost one")
				.setIndicator(
						composeLayout(getResources().getString(R.string.picture),
								R.drawable.photo_blue))
				.setContent(R.id.tab1));
		mTabHost.addTab(mTabHost
				.newTabSpec("rigion_picture_tabhost two")
				.setIndicator(
						composeLayout(getResources().getString(R.string.Icon),
								R.drawable.mark_grey))
				.setContent(R.id.tab2));

		// Tab 0 starts active with the blue photo icon and the show1 underline; tab 1 keeps the
		// grey mark icon and white underline from composeLayout.
		imageList.get(0).setImageDrawable(
				getResources().getDrawable(R.drawable.photo_blue));
		imageListone.get(0).setBackgroundResource(R.drawable.show1);
		// Resets both indicators to their inactive look, then highlights the one whose tag matches
		// tabId.
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				imageList.get(0).setImageDrawable(
						getResources().getDrawable(R.drawable.photo_grey));
				imageList.get(1).setImageDrawable(
						getResources().getDrawable(R.drawable.mark_grey));
				imageListone.get(0).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(1).setBackgroundResource(R.drawable.white_bg);

				if (tabId.equalsIgnoreCase("rigion_picture_tabhost one")) {
					imageList.get(0).setImageDrawable(
							getResources().getDrawable(R.drawable.photo_blue));

					imageListone.get(0).setBackgroundResource(R.drawable.show1);

				} else if (tabId.equalsIgnoreCase("rigion_picture_tabhost two")) {
					imageList.get(1).setImageDrawable(
							getResources().getDrawable(R.drawable.mark_blue));

					imageListone.get(1).setBackgroundResource(R.drawable.show1);

				}
				manager.beginTransaction();
				// Tab 0 gets the grid fragment and tab 1 the map fragment, each with the type of
				// the selected bottom button; add_in then records which tab was built.
				switch (mTabHost.getCurrentTab()) {
				case 0:
					if (add_in != 0) {
						if (bottom0.isSelected()) {
							initFragment_img("1");
						} else if (bottom1.isSelected()) {
							initFragment_img("2");
						} else if (bottom2.isSelected()) {
							initFragment_img("3");
						}

						add_in = 0;
					}
					break;
				case 1:
					if (add_in != 1) {
						if (bottom0.isSelected()) {
							initFragment_biao("1");
						} else if (bottom1.isSelected()) {
							initFragment_biao("2");
						} else if (bottom2.isSelected()) {
							initFragment_biao("3");
						}

						add_in = 1;
					}
					break;

				}
			}
		});
	}

	/**
	 * Tab indicator views filled by composeLayout: imageList holds the icons and imageListone the
	 * underlines, one entry per tab in the order the tabs were added.
	 */
	public List<ImageView> imageList = new ArrayList<ImageView>();
	public List<ImageView> imageListone = new ArrayList<ImageView>();

	/**
	 * Builds a vertical indicator: a 25dp-high icon with 6dp top and 7dp bottom margins, above a
	 * 3dp underline that starts white.
	 */
	public View composeLayout(String s, int i) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView iv = new ImageView(this);
		imageList.add(iv);
		iv.setImageResource(i);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 25));
		lp.setMargins(0, DisplayUtil.dip2px(this, 6), 0,
				DisplayUtil.dip2px(this, 7));
		layout.addView(iv, lp);

		ImageView tv = new ImageView(this);
		imageListone.add(tv);

		tv.setBackgroundResource(R.drawable.white_bg);
		LinearLayout.LayoutParams back = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 3));
		layout.addView(tv, back);

		return layout;

	}

	/**
	 * Replaces the container's fragment with a new grid fragment whose arguments carry the type
	 * and showType "img"; the commit is asynchronous, so the new fragment's onCreateView runs
	 * later.
	 */
	private void initFragment_img(String type) {
		img_or_img_biao = true;
		FragmentTransaction transaction = manager.beginTransaction();

		fragment01 = new RigionPictureFragment01();
		transaction.replace(R.id.Rigion_picture_layout, fragment01);
		// 设置参数
		bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("showType", "img");
		fragment01.setArguments(bundle);
		transaction.commit();
	}

	/**
	 * Same as initFragment_img but for the map fragment; the map fragment reads only "type" from
	 * these arguments and sends its own showType.
	 */
	private void initFragment_biao(String type) {
		img_or_img_biao = false;
		FragmentTransaction transaction = manager.beginTransaction();

		fragment02 = new RigionPictureFragment02();
		transaction.replace(R.id.Rigion_picture_layout, fragment02);
		bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("showType", "img");
		fragment02.setArguments(bundle);
		transaction.commit();
	}

	/**
	 * Routes the three bottom buttons to setBottomSelect with indexes 0 to 2.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RigionPicture_bottom_btn1:
			setBottomSelect(0);
			break;
		case R.id.RigionPicture_bottom_btn2:
			setBottomSelect(1);
			break;
		case R.id.RigionPicture_bottom_btn3:
			setBottomSelect(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Filter sent as imgType in every image request; "0" until a category is picked in the popup.
	 */
	private String imgType = "0";
	/**
	 * Page size the grid fragment sends as showNum; the map fragment sends "500" instead.
	 */
	String pageNum ="15";
	/**
	 * Main-thread handler. Message 1 sets the title to name plus the count in the message data,
	 * such as "(12)"; only the "count" key is read. Message 2 installs the filter popup.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				activity_rigion_pirctue_tital.setText(name
						+ msg.getData().getString("count"));

				break;
			case 2:
				try {
					initShaiXuanList();
				} catch (Exception e) {
				}

				break;
			}
		}
	};
	/**
	 * Title text from the "title" extra; concatenated as is, so a null shows as "null".
	 */
	String name;

	/**
	 * Grid fragment: loads one page per request and appends it; pulling down reloads from page 1
	 * and pulling up asks for the next page.
	 */
	@SuppressLint("ValidFragment")
	public class RigionPictureFragment01 extends BaseFragment implements
			PullToRefreshView.OnHeaderRefreshListener,
			PullToRefreshView.OnFooterRefreshListener {

		private Area_More_Imgs_Model area_More_Imgs_Model;

		private PullToRefreshView mPullToRefreshView;
		private GridView gv;
		private Results results;

		/**
		 * Page number of the latest request; raised before a footer request and lowered again on
		 * failure, so a retry asks for the same page.
		 */
		private int Page;
		private RigionPicture01Adapter adapter;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		private String type_temp;
		private String showType;

		int addNumber = 9;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View view = inflater.inflate(R.layout.xgridview_1, null);

			// Arguments are always attached by initFragment_img before the transaction commits.
			type_temp = getArguments().getString("type");

			showType = getArguments().getString("showType");
			// 请求数据重置
			Page = 1;
			// Every new grid view starts at page 1 with new shared lists, and the adapter holds
			// this very list, so the handler's later addAll calls appear after
			// notifyDataSetChanged.
			imgShow_main = new ArrayList<photoImgs_Model>();
			imgUser = new ArrayList<User>();

			mPullToRefreshView = (PullToRefreshView) view
					.findViewById(R.id.main_pull_refresh_view);
			gv = (GridView) view.findViewById(R.id.xgridView11);
			gv.setNumColumns(3);
			gv.setHorizontalSpacing(5);
			gv.setVerticalSpacing(5);
			// judge lets only the first answer for this view update the activity title.
			judge = true;

			adapter = new RigionPicture01Adapter(imgShow_main);
			gv.setAdapter(adapter);

			mPullToRefreshView.setOnHeaderRefreshListener(this);
			mPullToRefreshView.setOnFooterRefreshListener(this);

			imgs(areaid,
					Dialog.getSystemLanguageType(RigionPictureActivity.this),
					type_temp, imgType, Page, pageNum, showType);

			return view;
		}

		/**
		 * Builds the area-images query from the arguments plus the user id and runs it on the pool
		 * thread. Results go to this fragment's handler: 1 for no response, 3 for a failed or
		 * empty result that leaves Page at 1, 4 for one at a later page, and 2 with
		 * area_More_Imgs_Model set on success; a parse error sends nothing.
		 */
		private void imgs(final String areaid, final String languageType,
				final String type, final String imgType, final int page,
				final String showNum, final String showType) {

			MyThreadTool.fixedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					String content = Utils.getRequest("https://www.clubapp.example"
							+ "/App/area/imgs?areaId=" + areaid
							+ "&languageType=" + languageType + "&type=" + type
							+ "&imgType=" + imgType + "&page=" + page
							+ "&showNum=" + showNum + "&uid="
							+ Utils.getUid(RigionPictureActivity.this)
							+ "&showType=" + showType);
					if (content != null) {

						results = Utils.checkResult_NNN(
								RigionPictureActivity.this
										.getApplicationContext(), content);
						if (results == null
								|| results.getRetmsg().equals("null")
								|| !results.isRet()) {
							// Page is stepped back before choosing the message: a failed page 3
							// drops Page to 2 and sends 4, while a failed page 2 drops it to 1 and
							// sends 3.
							if (Page > 1) {
								Page--;
							} else {
								Page = 1;
							}

							if (Page == 1) {
								handler.sendEmptyMessage(3);
							} else {
								handler.sendEmptyMessage(4);
							}
						} else {
							try {
								area_More_Imgs_Model = new Area_More_Imgs_Model();
								area_More_Imgs_Model = (Area_More_Imgs_Model) JsonUtil
										.getEntityByJsonString(
												results.getRetmsg(),
												Area_More_Imgs_Model.class);
								handler.sendEmptyMessage(2);
							} catch (Exception e) {

							}
						}
					} else {
						// No response at all: Page is stepped back the same way and message 1
						// reports a network error.
						if (Page > 1) {
							Page--;
						} else {
							Page = 1;
						}

						handler.sendEmptyMessage(1);
					}

				}
			});

		}

		/**
		 * Pre-increments Page so the field and the request agree; imgs steps it back if the
		 * request fails.
		 */
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			imgs(areaid, Dialog.getSystemLanguageType(RigionPictureActivity.this), type_temp,imgType, ++Page,pageNum, showType);
		}

		/**
		 * Clears the shared photo list in place, keeping the adapter's reference, then reloads
		 * page 1.
		 */
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {

			Page = 1;
			if (imgShow_main != null) {
				imgShow_main.clear();
			}

			imgs(areaid, Dialog.getSystemLanguageType(RigionPictureActivity.this), type_temp,
					imgType, Page,pageNum, showType);
		}

		private Message message;
		private Bundle bundle;
		private boolean judge;

		/**
		 * Created on the main thread with the fragment, so its messages run there and may touch
		 * views.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {

				// Hides the progress indicator, shows the network error and stops both refresh
				// indicators, whichever pull started the request.
				case 1:
					try {
						Utils.ExitPrgress(RigionPictureActivity.this);
						try {
							Utils.showMessage(
									RigionPictureActivity.this,
									getResources().getString(
											R.string.l_net_error));
						} catch (Exception e) {
						}

						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
					} catch (Exception e) {
					}

					break;
				// Appends the page to the shared lists and refreshes the grid; on the first
				// success the title count is the total from the response in brackets, so 37 gives
				// "(37)".
				case 2:
					try {
						Utils.ExitPrgress(RigionPictureActivity.this);
						imgShow_main.addAll(area_More_Imgs_Model.getImg()
								.getImgShow());
						if (area_More_Imgs_Model.getImgUser() != null) {
							if (!area_More_Imgs_Model.getImgUser().isEmpty()) {
								imgUser.addAll(area_More_Imgs_Model
										.getImgUser());
							}
						}
						adapter.notifyDataSetChanged();

						// The "tital" entry is put in too, but mHandler only reads "count".
						if (judge) {
							message = new Message();
							bundle = new Bundle();
							message.what = 1;
							bundle.putString("tital", area_More_Imgs_Model
									.getArea().getArea_name());
							bundle.putString("count",
									"("
											+ area_More_Imgs_Model.getImg()
													.getImgListsCount() + ")");
							message.setData(bundle);
							mHandler.sendMessage(message);
							judge = false;
						}

						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
					} catch (Exception e) {
					}
					break;
				// Failed or empty first page: on the first load the title count becomes "(0)",
				// then the l_xa10 message shows.
				case 3:
					Utils.ExitPrgress(RigionPictureActivity.this);
					try {
						if (Page == 1 && judge) {
							message = new Message();
							bundle = new Bundle();
							message.what = 1;
							bundle.putString("count", "(0)");
							message.setData(bundle);
							mHandler.sendMessage(message);
							judge = false;
						}
						Utils.showMessage(
								RigionPictureActivity.this,
								getResources()
										.getString(R.string.l_xa10));
					} catch (Exception e) {
					}

					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
					break;
				// Failed later page: only the message and the end of the refresh indicators.
				case 4:
					Utils.ExitPrgress(RigionPictureActivity.this);
					try {
						Utils.showMessage(
								RigionPictureActivity.this,
								getResources().getString(
										R.string.l_xa10));
					} catch (Exception e) {
					}

					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
				}
			}
		};

		class ViewHolder {
			public ImageView iv;
		}

		/**
		 * Adapter over the list it is given; it keeps the reference, so appends made through
		 * imgShow_main appear on the next notifyDataSetChanged.
		 */
		class RigionPicture01Adapter extends BaseAdapter {
			private List<photoImgs_Model> imgShow_m;
			private DisplayImageOptions options;

			public RigionPicture01Adapter(List<photoImgs_Model> imgShow_m) {
				this.imgShow_m = imgShow_m;
				options = new DisplayImageOptions.Builder().showStubImage(
						R.drawable.ic_stub) // 设置图片下载期间显示的图片
						.showImageForEmptyUri(R.drawable.ic_stub) // 设置图片Uri为空或是错误的时候显示的图片
						.showImageOnFail(R.drawable.ic_stub) // 设置图片加载或解码过程中发生错误显示的图片
						.cacheInMemory() // 设置下载的图片是否缓存在内存中
						.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
						.displayer(new RoundedBitmapDisplayer(5)) // 设置成圆角图片
						.build(); // 构建完成
			}

			/**
			 * Returns 0 instead of throwing when the list is null.
			 */
			@Override
			public int getCount() {
				int i = 0;
				try {
					i = imgShow_m.size();
				} catch (Exception e) {
				}

				return i;
			}

			@Override
			public Object getItem(int position) {
				Object o = null;
				try {
					o = imgShow_m.get(position);
				} catch (Exception e) {
				}

				return o;
			}

			/**
			 * Position serves as the id.
			 */
			@Override
			public long getItemId(int position) {
				return position;
			}

			/**
			 * Inflates a new item view on every call without reusing convertView. Tapping an image
			 * copies id, path and title of every loaded photo into a list and opens the preview at
			 * this position, so it can page through all loaded photos.
			 */
			@SuppressWarnings("deprecation")
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {

				View view = LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.rigion_prcture_gridview_item, null);
				ImageView rigion_prcture_gridview_img = (ImageView) view
						.findViewById(R.id.rigion_prcture_gridview_img);

				rigion_prcture_gridview_img
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								Intent intent = new Intent(
										RigionPictureActivity.this,
										PicturePreviewActivity.class);

								List<BrowseAllPhoto_Model> mlist = new ArrayList<BrowseAllPhoto_Model>();
								for (int i = 0; i < imgShow_m.size(); i++) {
									BrowseAllPhoto_Model b = new BrowseAllPhoto_Model();
									b.setId(imgShow_m.get(i).getId());
									b.setPath(imgShow_m.get(i).getPath());
									b.setTitle(imgShow_m.get(i).getTitle());

									mlist.add(b);

								}

								intent.putExtra("picture_list",
										(Serializable) mlist);
								intent.putExtra("picture_postion", position);

								startActivity(intent);
							}
						});

				// Image URL is the photo host plus the stored path plus a fixed size suffix.
				BitmapHelp bitmapHelp = new BitmapHelp();
				bitmapHelp.displayImage(RigionPictureActivity.this,
						rigion_prcture_gridview_img, "http://photo.clubapp.example"
								+ imgShow_m.get(position).getPath()
								+ "!App9block");
				return view;
			}
		}

	}


	/**
	 * Map fragment: loads up to 500 photos per request, draws one marker per photo whose
	 * coordinates parse, lists the uploaders' heads in a row and shows an info window with photo,
	 * address and title for a tapped marker.
	 */
	@SuppressLint("ValidFragment")
	public class RigionPictureFragment02 extends BaseFragment implements
			OnClickListener, LocationSource, AMapLocationListener,
			GeocodeSearch.OnGeocodeSearchListener,OnMapClickListener, OnMarkerClickListener,
			OnInfoWindowClickListener, InfoWindowAdapter {

		/**
		 * 地图相关定义
		 */
		private MapView mapView;
		private AMap aMap;
		private ImageView more, locate;
		LinearLayout ll_picture_from, linear_ying_xian;
		private Area_More_Imgs_Model area_More_Imgs_Model;

		/**
		 * Location source state that activate sets and deactivate clears; deactivate also runs on
		 * every onPause.
		 */
		private OnLocationChangedListener mListener;
		private LocationManagerProxy mAMapLocationManager;
		private GeocodeSearch geocoderSearch;
		private GeoPoint geoPoint;
		private boolean isFirstCallBack = true;

		private Message message;
		private Bundle bundle;
		
		private String type_temp;

		/**
		 * Shared lists are reset when the fragment is created, before onCreateView sends the first
		 * request.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			imgShow_main = new ArrayList<photoImgs_Model>();
			imgUser = new ArrayList<User>();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.rigion_tubiao, null);
			mapView = (MapView) view.findViewById(R.id.map);
			more = (ImageView) view.findViewById(R.id.jiazaigengduo);
			locate = (ImageView) view.findViewById(R.id.dingweianniu);

			// MapView needs its lifecycle calls forwarded; onCreate must come before initMapView
			// asks it for the map.
			mapView.onCreate(savedInstanceState);// 此方法必须重写
			type_temp = getArguments().getString("type");

			initMapView();
			initViewID(view);

			// First request: page 1, showNum "500" and showType "img".
			imgs(

			areaid, Dialog.getSystemLanguageType(RigionPictureActivity.this),
					type_temp, imgType, Page, "500", "img");

			// Each tap asks for the next page; a success appends to the shared lists, and initData
			// then draws a marker for every photo loaded so far, earlier ones included.
			more.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Page++;
					imgs(areaid, Dialog
							.getSystemLanguageType(RigionPictureActivity.this),
							type_temp, imgType, Page, "500", "img");
				}
			});

			// LocateDingwei is asked to locate, then the camera moves to the LatLng built from
			// LocateDingwei.weidu() and jingdu() at zoom 9.
			locate.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					LocateDingwei.dingwei(RigionPictureActivity.this, aMap);
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LocateDingwei.weidu(),LocateDingwei.jingdu()),9));

				}

			});

			return view;
		}

		/**
		 * Page of the latest map request, starting at 1 and raised by the more button.
		 */
		private int Page = 1;

		/**
		 * Called from message 2 after a page is appended. Heads are added for every user only
		 * while Page is 1. Markers are drawn in a posted runnable and titled with their list index
		 * as a string, which render parses back; a photo whose coordinates don't parse is skipped
		 * but keeps its index, so titles match positions in imgShow_main.
		 */
		private void initData() {
			if (ll_picture_from != null) {
				ll_picture_from.setGravity(Gravity.CENTER);
			}
			if (Page == 1) {
				if (imgUser != null) {
					for (int i = 0; i < imgUser.size(); i++) {
						addHead(ll_picture_from, i);
					}
				}
			}

			if (imgShow_main != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < imgShow_main.size(); i++) {
							LatLng latlng;
							try {
								// map_x is passed as the latitude and map_y as the longitude
								// argument of LatLng.
								latlng = new LatLng(
									Double.parseDouble(imgShow_main.get(i)
											.getMap_x()), Double
											.parseDouble(imgShow_main.get(i)
													.getMap_y()));
							} catch (Exception e) {
								continue;
							}

							aMap_ = aMap;
							i_ = i;
							latlng_ = latlng;

							try {
								System.out.println("latlng" + latlng);
								AMapUtils.drawMarker(aMap, i + "", "", latlng);
							} catch (Exception e) {
							}

							// After index 0 draws, message 4 is scheduled 300 ms later to move the
							// camera to photo 0; if photo 0's coordinates don't parse, no move is
							// scheduled.
							if (i == 0) {
								handler.sendEmptyMessageDelayed(4, 300);
							}
						}
					}

				});
			}
		}

		AMap aMap_;
		int i_;
		LatLng latlng_;

		/**
		 * Adds one head view for user pos to ll with 1dp side padding; tapping it opens that
		 * user's space with their id as friend_id.
		 */
		public void addHead(LinearLayout ll, final int pos) {

			View v = LayoutInflater.from(RigionPictureActivity.this).inflate(
					R.layout.aah, null);

			v.setPadding(DisplayUtil.dip2px(getActivity(), 1), 0,
					DisplayUtil.dip2px(getActivity(), 1), 0);

			final ImageView iv_head = (ImageView) v.findViewById(R.id.aah);

			// The head image is preferred; the path image is used only when the head is null, and
			// a user with neither shows an empty view.
			if (imgUser.get(pos).getHead() != null) {
				BitmapHelp bitmapHelp = new BitmapHelp();
				bitmapHelp.displayImage(getActivity(), iv_head,
						"http://photo.clubapp.example/" + imgUser.get(pos).getHead()
								+ "!appPhoto4img");
			} else {
				if (imgUser.get(pos).getPath() != null) {
					BitmapHelp bitmapHelp = new BitmapHelp();
					bitmapHelp.displayImage(getActivity(), iv_head,
							"http://photo.clubapp.example/" + imgUser.get(pos).getPath()
									+ "!appPhoto4img");
				}
			}

			iv_head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(RigionPictureActivity.this,
							SeeOtherPeopleSpaceActivity.class);
					intent.putExtra("friend_id", imgUser.get(pos).getId());
					startActivity(intent);
				}
			});
			ll.addView(v);
		}

		public void ViewHolder() {

		}

		/**
		 * Must run after type_temp is read in onCreateView, because the visibility test below uses
		 * it.
		 */
		private void initViewID(View view) {
			ll_picture_from = (LinearLayout) view
					.findViewById(R.id.ll_picture_from);

			linear_ying_xian = (LinearLayout) view
					.findViewById(R.id.linear_ying_xian);

			// Type "3" hides linear_ying_xian.
			if (type_temp.equals("3")) {
				linear_ying_xian.setVisibility(View.GONE);
			} else {
				linear_ying_xian.setVisibility(View.VISIBLE);
			}

		}

		/**
		 * 初始化AMap对象
		 */
		private void initMapView() {
			progDialog = new ProgressDialog(getActivity());
			geocoderSearch = new GeocodeSearch(getActivity());
			geocoderSearch.setOnGeocodeSearchListener(this);
			if (aMap == null) {
				aMap = mapView.getMap();
				setUpMap();
			}
		}

		/**
		 * Starts at Constants.CHENGDU at zoom 9 with the location layer off; this fragment serves
		 * as the map-click listener, marker-click listener and info-window adapter.
		 */
		private void setUpMap() {
			aMap.moveCamera(
					CameraUpdateFactory.newLatLngZoom(Constants.CHENGDU, 9));
			aMap.setOnMapClickListener(this);// 对amap添加单击地图事件监听器

			aMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false

			aMap.setInfoWindowAdapter(this);// 自定义infowinfow窗口

			aMap.setOnMarkerClickListener(this);
		}

		@Override
		public void onResume() {
			super.onResume();
			mapView.onResume();
		}

		/**
		 * Also stops location updates, so the next activate starts them afresh.
		 */
		@Override
		public void onPause() {
			super.onPause();
			mapView.onPause();
			deactivate();
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			mapView.onSaveInstanceState(outState);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mapView.onDestroy();

			BitmapHelp.clearAll();
		}

		@Override
		public void onLocationChanged(Location location) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		/**
		 * A tap on the map outside markers closes the info window of the marker getInfoWindow last
		 * rendered.
		 */
		@Override
		public void onMapClick(LatLng latlng) {

			if (infoMarker != null && infoMarker.isInfoWindowShown()) {
				infoMarker.hideInfoWindow();
			}
		}

		/**
		 * Result of getLatlon. Code 0 with at least one address animates to the first one at zoom
		 * 15, moves geoMarker there and toasts its point and formatted address; 27 and 32 show the
		 * network and key error strings, and any other code is appended to the generic error.
		 */
		@Override
		public void onGeocodeSearched(GeocodeResult result, int rCode) {
			dismissDialog();
			if (rCode == 0) {
				if (result != null && result.getGeocodeAddressList() != null
						&& result.getGeocodeAddressList().size() > 0) {
					GeocodeAddress address = result.getGeocodeAddressList()
							.get(0);
					aMap.animateCamera(CameraUpdateFactory
							.newLatLngZoom(AMapUtil.convertToLatLng(address
									.getLatLonPoint()), 15));
					geoMarker.setPosition(AMapUtil.convertToLatLng(address
							.getLatLonPoint()));
					addressName = getResources().getString(
							R.string.l_xb97)
							+ address.getLatLonPoint()
							+ "\n"
							+ getResources().getString(R.string.l_xb98)
							+ address.getFormatAddress();
					latLonPoint = address.getLatLonPoint();
					RigionPictureActivity.ShowToast(getActivity(), addressName);
				} else {
					ToastUtil.show(getActivity(), R.string.no_result);
				}

			} else if (rCode == 27) {
				ToastUtil.show(getActivity(), R.string.error_network);
			} else if (rCode == 32) {
				ToastUtil.show(getActivity(), R.string.error_key);
			} else {
				ToastUtil.show(getActivity(), getString(R.string.error_other)
						+ rCode);
			}

		}

		/**
		 * Result of getAddress: on code 0 with a formatted address it moves regeoMarker to
		 * latLonPoint and toasts the address with the l_xb99 suffix; error codes map as in
		 * onGeocodeSearched.
		 */
		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			dismissDialog();
			if (rCode == 0) {
				if (result != null
						&& result.getRegeocodeAddress() != null
						&& result.getRegeocodeAddress().getFormatAddress() != null) {
					addressName = result.getRegeocodeAddress()
							.getFormatAddress()
							+ getResources().getString(R.string.l_xb99);
					regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
					try {
						ToastUtil.show(getActivity(), addressName);
					} catch (Exception e) {
					}

				} else {
					ToastUtil.show(getActivity(), R.string.no_result);
				}
			} else if (rCode == 27) {
				ToastUtil.show(getActivity(), R.string.error_network);
			} else if (rCode == 32) {
				ToastUtil.show(getActivity(), R.string.error_key);
			} else {
				ToastUtil.show(getActivity(), getString(R.string.error_other)
						+ rCode);
			}

		}

		private ProgressDialog progDialog = null;

		public void dismissDialog() {
			if (progDialog != null) {
				progDialog.dismiss();
			}
		}

		@Override
		public void onLocationChanged(AMapLocation aLocation) {

		}

		/**
		 * Stores the map's location callback and creates the location manager only if none exists,
		 * requesting updates from the "lbs" provider every 2000 ms or 10 m.
		 */
		@Override
		public void activate(OnLocationChangedListener listener) {
			mListener = listener;
			if (mAMapLocationManager == null) {
				mAMapLocationManager = LocationManagerProxy
						.getInstance(getActivity());
				mAMapLocationManager.requestLocationUpdates(// 设置locaiton信息
						"lbs", 2000, 10, this);
			}
		}

		/**
		 * Works whether or not activate ran: it clears the callback and releases any manager, so
		 * the next activate builds a new one.
		 */
		@Override
		public void deactivate() {
			mListener = null;
			if (mAMapLocationManager != null) {
				mAMapLocationManager.removeUpdates(this);
				mAMapLocationManager.destory();
			}
			mAMapLocationManager = null;
		}

		public void showDialog() {
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(true);
			progDialog.setMessage("正在获取地址");
			progDialog.show();
		}

		/**
		 * Point that onRegeocodeSearched places regeoMarker on; each successful geocode result
		 * replaces it.
		 */
		private LatLonPoint latLonPoint = new LatLonPoint(40.003662, 116.465271);
		private String addressName;

		private Marker geoMarker;
		private Marker regeoMarker;

		/**
		 * 响应地理编码
		 */
		public void getLatlon(final String name) {
			showDialog();
			GeocodeQuery query = new GeocodeQuery(name, null);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
			geocoderSearch.getFromLocationNameAsyn(query);// 设置异步查询地址信息
		}

		/**
		 * 响应逆地理编码
		 */
		public void getAddress(final LatLonPoint latLonPoint) {
			showDialog();
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
					"autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
			geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
		}

		@Override
		public void onClick(View v) {

		}

		private Marker infoMarker;

		@Override
		public View getInfoContents(Marker arg0) {
			return null;
		}

		/**
		 * Returning a view here replaces the whole default window, so getInfoContents is not
		 * consulted; the marker is kept for onMapClick.
		 */
		@Override
		public View getInfoWindow(Marker marker) {
			infoMarker = marker;
			View infoWindow = getActivity().getLayoutInflater().inflate(
					R.layout.custom_info_window, null);

			render(marker, infoWindow);
			return infoWindow;
		}

		/**
		 * The marker title is the list index set in initData, so "3" selects imgShow_main.get(3).
		 * Tapping the image opens the home-page preview with that single photo.
		 */
		private void render(Marker marker, View view) {

			final ImageView img = ((ImageView) view.findViewById(R.id.img));

			String markerTitle = marker.getTitle();

			final int pos = Integer.parseInt(markerTitle);

			try {
				BitmapHelp bitmapHelp = new BitmapHelp();
				bitmapHelp.displayImage(getActivity(), img, "http://photo.clubapp.example/"
						+ imgShow_main.get(pos).getPath() + "!sliderBGimg2");
				img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						AllPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();
						BrowseAllPhoto_Model Models = new BrowseAllPhoto_Model();
						Models.setId(imgShow_main.get(pos).getId());
						Models.setPath(imgShow_main.get(pos).getPath());
						AllPhoto_Models.add(Models);

						Intent intent = new Intent(getActivity(),
								PicturePreviewShouYeActivity.class);

						intent.putExtra("picture_list",
								(Serializable) AllPhoto_Models);
						startActivity(intent);
					}
				});

			} catch (Exception e) {
			}

			TextView address = ((TextView) view.findViewById(R.id.address));
			// A null address or title shows as empty text rather than "null".
			if (imgShow_main.get(pos).getAddress() != null) {
				address.setText("" + imgShow_main.get(pos).getAddress());
			} else {
				address.setText("");
			}

			TextView title = ((TextView) view.findViewById(R.id.info));
			if (imgShow_main.get(pos).getTitle() != null) {
				title.setText("" + imgShow_main.get(pos).getTitle());
			} else {
				title.setText("");
			}

		}

		@Override
		public void onInfoWindowClick(Marker arg0) {

		}

		/**
		 * Returning false keeps the map's default handling, which opens this marker's info window.
		 */
		@Override
		public boolean onMarkerClick(Marker marker) {
			return false;
		}

		/**
		 * Sends the query with areaId, languageType, type, imgType, page, uid and showType on the
		 * pool thread. Results go to this fragment's handler: 1 for no response, 5 for a failed
		 * first page, 3 for a failed later page, and 2 with area_More_Imgs_Model set on success; a
		 * parse error sends nothing.
		 */
		private void imgs(final String areaid, final String languageType,
				final String type, final String imgType, final int page,
				final String showNum, final String showType) {

			MyThreadTool.fixedThreadPool.execute(new Runnable() {
				@Override
				public void run() {

					String content = Utils.getRequest("https://www.clubapp.example"
							+ "/App/area/imgs?areaId=" + areaid
							+ "&languageType=" + languageType + "&type=" + type
							+ "&imgType=" + imgType + "&page=" + page + "&uid="
							+ Utils.getUid(RigionPictureActivity.this)
							+ "&showType=" + showType);

					if (content != null) {

						Results results = Utils.checkResult_NNN(
								RigionPictureActivity.this
										.getApplicationContext(), content);

						if (results == null
								|| results.getRetmsg().equals("null")
								|| !results.isRet()) {

							if (Page == 1) {
								handler.sendEmptyMessage(5);
							} else {
								handler.sendEmptyMessage(3);
							}
						} else {
							try {
								area_More_Imgs_Model = new Area_More_Imgs_Model();
								area_More_Imgs_Model = (Area_More_Imgs_Model) JsonUtil
										.getEntityByJsonString(
												results.getRetmsg(),
												Area_More_Imgs_Model.class);
								handler.sendEmptyMessage(2);
							} catch (Exception e) {

							}
						}

					} else {
						handler.sendEmptyMessage(1);
					}
				}
			});
		}

		/**
		 * Created on the main thread with the fragment, so map and view updates below run there.
		 */
		private Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Utils.ExitPrgress(RigionPictureActivity.this);
					try {
						Utils.showMessage(
								RigionPictureActivity.this,
								getResources().getString(
										R.string.l_net_error));
					} catch (Exception e) {
					}

					break;
				// Appends the page, draws markers through initData and sends the title count to
				// mHandler after every success, unlike the grid, which does so once per view.
				case 2:
					try {
						Utils.ExitPrgress(RigionPictureActivity.this);
						imgShow_main.addAll(area_More_Imgs_Model.getImg()
								.getImgShow());
						if (area_More_Imgs_Model.getImgUser() != null) {
							if (!area_More_Imgs_Model.getImgUser().isEmpty()) {
								imgUser.addAll(area_More_Imgs_Model
										.getImgUser());
							}
						}
						try {
							initData();
						} catch (Exception e) {
						}

						message = new Message();
						bundle = new Bundle();
						message.what = 1;
						bundle.putString("tital", area_More_Imgs_Model
								.getArea().getArea_name());
						bundle.putString("count", "("
								+ area_More_Imgs_Model.getImg()
										.getImgListsCount() + ")");
						message.setData(bundle);
						mHandler.sendMessage(message);

					} catch (Exception e) {
					}

					break;
				// A later page failed or came back empty: shows jiazaiwanbi, then, with no break,
				// continues into case 4 and moves the camera to photo 0.
				case 3:
					Utils.ExitPrgress(RigionPictureActivity.this);
					try {
						Utils.showMessage(
								RigionPictureActivity.this,
								getResources().getString(
										R.string.jiazaiwanbi));
					} catch (Exception e) {
					}

				// Moves the camera to photo 0; nothing happens if the list is empty or its
				// coordinates don't parse.
				case 4:
					Utils.ExitPrgress(RigionPictureActivity.this);
					try {
						LatLng latlng = new LatLng(Double
								.parseDouble(imgShow_main.get(0).getMap_x()),
								Double.parseDouble(imgShow_main.get(0)
										.getMap_y()));
						AMapUtils.CameraMoveTo(aMap, latlng);
					} catch (Exception e) {
					}
					break;

				// The first page failed or was empty: the title count becomes "(0)".
				case 5:
					Utils.ExitPrgress(RigionPictureActivity.this);
					try {
						if (Page == 1) {
							Message message = new Message();
							bundle = new Bundle();
							message.what = 1;
							bundle.putString("count", "(0)");
							message.setData(bundle);
							mHandler.sendMessage(message);
						}
					} catch (Exception e) {
					}
					break;
				}
			}
		};



	}



}

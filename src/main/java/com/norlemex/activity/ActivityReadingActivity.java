/*
 * Shows one event by its id. It fetches the event's record from the server, then builds a four-tab
 * screen whose tabs swap fragments in a single frame: online or offline details, a photo
 * waterfall, a photo map, and linked events. Background work runs on pool threads or plain threads
 * and reaches the views only through the handler, whose message codes drive each step. Code 6 runs
 * init once the record arrives, and code 1 binds the share and join controls once a details
 * fragment hands back the event model through polling. The join popup reads the user profile,
 * which is loaded on create and on every resume, and a paged emoji grid inserts text into the
 * shared comment box.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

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
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.norlemex.factory.LocateDingwei;
import com.norlemex.fragment.ActivityReadingOffLineFragment;
import com.norlemex.fragment.ActivityReadingOnLineFragment;
import com.norlemex.fragment.BaseFragment;
import com.norlemex.fragment.WaterFallFragment_Activityread;
import com.norlemex.fragment.linkActivityFragment;
import com.norlemex.infos.ActivityReadingModel;
import com.norlemex.infos.Activity_SeachModel;
import com.norlemex.infos.AllModelList;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.PhotoList;
import com.norlemex.infos.Results;
import com.norlemex.infos.SinaSource;
import com.norlemex.infos.SinaSourceModel;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.maputil.AMapUtil;
import com.norlemex.maputil.ToastUtil;
import com.norlemex.mytools.AMapUtils;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.ShareSDKTools;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.serializable.PostActivityData;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.MyGridView_ShowAll;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 活动引擎界面
 * 
 */
public class ActivityReadingActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Each fragment field starts null and is created only once, by LoadFragment, which afterwards
	 * just shows or hides it. hideFragments relies on null meaning the fragment was never added.
	 */
	private ActivityReadingOnLineFragment activityReadingOnLineFragment; // 线上活动fragment
	private ActivityReadingOffLineFragment activityReadingFragment; // 线下活动fragment
	private UpPicturesFragment11 mapFragment;// 地图fragment
	private WaterFallFragment_Activityread fragment1;// 瀑布流界面
	private linkActivityFragment linkfragment;// 包活动界面

	private TabHost mTabHost;

	/**
	 * Assigned only in init; every LoadFragment call begins its transaction on it.
	 */
	private FragmentManager manager;

	private FrameLayout activity_layout;

	/**
	 * Read from the launching intent's "actId" extra and passed to every request and fragment;
	 * message 3 relaunches this screen with the same value.
	 */
	private String actId; // 活动id
	/**
	 * Stays null until a details fragment returns data to one of the polling threads. Both polling
	 * loops end once it is set, and the share, join and tab code all read it.
	 */
	private ActivityReadingModel activityReadingModel = null; // 活动引擎数据
	public boolean isRun = true;
	/**
	 * Set in onDestroy so that polling loops still waiting for the model end instead of running on
	 * after the screen is gone. It is volatile so the background threads see that write.
	 */
	private volatile boolean pollingStopped = false;
	public String KEY0 = "title";
	/**
	 * Passed as the photo id argument each time the map fragment loads its markers.
	 */
	private String photoid = "962";
	private String uid;
	/**
	 * Filled by RefreshDataThread on a pool thread; the offline join check reads its phone and
	 * email.
	 */
	private UserInfoModel userInfoModel;

	/**
	 * Join popup built by settingJoinPopWindow; the Cancel button and each confirm path dismiss
	 * it.
	 */
	private PopupWindow pop;

	Button Share;

	RelativeLayout Join;
	Button joinbtn;

	// 评论的控件
	public EditText send_content;
	/**
	 * send_content and send are handed to the online or offline fragment's constructor, and emoji
	 * picks are inserted at the cursor of send_content.
	 */
	public Button send;
	LinearLayout pinlunlayout; // 评论

	/**
	 * Event record parsed from the actIdToInfo response; message 6 copies its owner uid, cid and
	 * online flag into fields before calling init.
	 */
	public Activity_SeachModel seachModel;

	private String cid;
	private String activity_faqi_uid;
	private String act_name;
	private PostActivityData postActivityData;
	/**
	 * True when the record's is_online equals "1". It picks fragment 0 or 3 for the first tab, and
	 * init lets a non-null postActivityData override it.
	 */
	private boolean isOnLine;

	LinearLayout activityRootView;
	/**
	 * Runs on the main thread and is how the background work here reaches views. Code 1 binds the
	 * title, share and join controls from activityReadingModel. Code 2 reports a network error.
	 * Code 3 reloads this screen after a join. Codes 4 and 5 show a fixed message and a
	 * server-supplied message. Code 6 applies the event record and calls init. Every branch first
	 * closes the progress indicator through Utils.ExitPrgress.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(ActivityReadingActivity.this);

				try {
					// The whole branch sits in one try, so if the model or a view is missing,
					// nothing after the failing call is bound.
					tv_title.setText("" + activityReadingModel.getNames());

					// 分享按钮监听器
					Share.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// An empty stored uid means no login, so sharing is refused with
								// the l_xb10 message.
								if (!Utils
										.getUid(ActivityReadingActivity.this)
										.equals("")) {
									// Long introductions are cut for the share text. A
									// 200-character introduction becomes its first 120 characters
									// plus "...", 123 characters in all; an introduction of 120
									// characters or fewer is shared whole.
									if (activityReadingModel.getIntroduce()
											.length() > 120) {
										String content = activityReadingModel
												.getIntroduce()
												.substring(0, 120) + "...";
										// With a cover image, the share carries the introduction
										// and an image address built from getImage plus a size
										// suffix. Without one, it falls back to the event name and
										// no image.
										if (!StringUtil.isNullOrEmpty(activityReadingModel
												.getImage())) {
											ShareSDKTools
													.ShowOneKeyShare(
															ActivityReadingActivity.this,
															"分享",
															content,
															"",
															"http://photo.eventhub.example/"
																	+ activityReadingModel
																			.getImage()
																	+ "!Appactivitycover",
															"activity",
															activityReadingModel
																	.getId(),
															activityReadingModel
																	.getUid(),
															cid, "activity");
										} else {
											ShareSDKTools
													.ShowOneKeyShare(
															ActivityReadingActivity.this,
															"分享",
															activityReadingModel
																	.getNames(),
															"", "",
															"activity",
															activityReadingModel
																	.getId(),
															activityReadingModel
																	.getUid(),
															cid, "activity");
										}
									} else {
										// Same image-or-no-image choice as above, using the
										// untruncated introduction.
										String content = activityReadingModel
												.getIntroduce().toString();
										if (!StringUtil.isNullOrEmpty(activityReadingModel
												.getImage())) {
											ShareSDKTools
													.ShowOneKeyShare(
															ActivityReadingActivity.this,
															"分享",
															content,
															"",
															"http://photo.eventhub.example/"
																	+ activityReadingModel
																			.getImage()
																	+ "!Appactivitycover",
															"activity",
															activityReadingModel
																	.getId(),
															activityReadingModel
																	.getUid(),
															cid, "activity");
										} else {

											ShareSDKTools
													.ShowOneKeyShare(
															ActivityReadingActivity.this,
															"分享",
															activityReadingModel
																	.getNames(),
															"", "",
															"activity",
															activityReadingModel
																	.getId(),
															activityReadingModel
																	.getUid(),
															cid, "activity");
										}
									}
								} else {
									Utils.showMessage(
											ActivityReadingActivity.this,
											getResources().getString(
													R.string.l_xb10));

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					// 判断是否加入了活动
					if (activityReadingModel.getIs_atend().equals("1")) {
						ChangeJoinOrNoJoinActivity(true);
					} else {
						ChangeJoinOrNoJoinActivity(false);
						// 立即参加活动监听器
						joinbtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Reasserts the not-joined layout, join bar shown and comment bar
								// hidden, before deciding whether to open the popup.
								ChangeJoinOrNoJoinActivity(false);
								// 是否注册登录了，没有登录判断为游客
								if (!Utils.getUid(ActivityReadingActivity.this)
										.equals("")) {
									// Logged-in users get the join popup; visitors only see the
									// l_xb10 message.
									settingJoinPopWindow();
								} else {

									Utils.showMessage(
											ActivityReadingActivity.this,
											getResources().getString(
													R.string.l_xb10));

								}
							}
						});
					}

				} catch (Exception e) {

				}
				break;
			case 2:
				Utils.ExitPrgress(ActivityReadingActivity.this);
				Utils.showMessage(ActivityReadingActivity.this, getResources()
						.getString(R.string.l_net_error));
				break;
			case 3:
				Utils.ExitPrgress(ActivityReadingActivity.this);
				try {
					Utils.showMessage(ActivityReadingActivity.this,
							getResources().getString(R.string.Join_activity));
					// The join succeeded, so the screen restarts itself with the same actId and
					// finishes. Every fragment and the attendance state are then loaded afresh
					// rather than patched in place.
					Intent intent = new Intent(ActivityReadingActivity.this,
							ActivityReadingActivity.class);
					intent.putExtra("actId", actId);
					startActivity(intent);
					finish();
				} catch (Exception e) {

				}
				break;
			case 4:
				Utils.ExitPrgress(ActivityReadingActivity.this);
				Utils.showMessage(ActivityReadingActivity.this, getResources()
						.getString(R.string.l_xb12));
				break;
			case 5:
				Utils.ExitPrgress(ActivityReadingActivity.this);
				try {
					// The text for this case comes from the message's Bundle under the "msg" key.
					Utils.showMessage(ActivityReadingActivity.this, msg
							.getData().getString("msg"));
				} catch (Exception e) {

				}
				break;
			case 6:
				Utils.ExitPrgress(ActivityReadingActivity.this);
				try {
					// The owner uid and cid must be in fields before init, because init and
					// LoadFragment put them into each fragment's arguments.
					activity_faqi_uid = seachModel.getUid();
					cid = seachModel.getCid();
					if (seachModel.getIs_online().equals("1"))
						isOnLine = true;
					else
						isOnLine = false;
					// 初始化
					init();
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}

	};
	public TextView tv_title;
	public ImageView biaoqing;
	ViewPager viewPager;
	private DisplayImageOptions options;
	/**
	 * imageList holds the tab icons and imageListone the underline strips. composeLayout appends
	 * to both in tab order, so index n in each list belongs to tab n.
	 */
	public List<ImageView> imageList = new ArrayList<ImageView>();
	public List<ImageView> imageListone = new ArrayList<ImageView>();
	/**
	 * Pages of emoji grids, replaced by biaoqing each time the picker opens.
	 */
	List<View> gridViewList;
	List<SinaSourceModel> listInfo;
	/**
	 * Number of 21-item emoji pages; biaoqing computes it before MyPagerAdapter reads it.
	 */
	int page;
	Context context = this;
	SinaSource sina = new SinaSource();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Its fragments are inner classes that the fragment manager can't make again, so the
		// screen builds them afresh instead of restoring them.
		super.onCreate(null);

		goToTheTitle();
		setContentView(R.layout.activity_activity_reading);
		tv_title = (TextView) findViewById(R.id.title);
		Share = (Button) findViewById(R.id.Share);
		// Static handle to the latest instance. onDestroy clears it only if it still points here,
		// so a newer instance created by message 3's relaunch keeps its own handle.
		instens = this;
		biaoqing = (ImageView) findViewById(R.id.biaoqing);
		send_content = (EditText) findViewById(R.id.send_content);
		send = (Button) findViewById(R.id.send);
		pinlunlayout = (LinearLayout) findViewById(R.id.pinlunlayout);
		biaoqing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				biaoqing();
			}
		});
		// 获得数据
		actId = getIntent().getStringExtra("actId");

		// 换取对应的活动数据
		actIdToInfo(actId);

		// The tabs are built while the record request is still in flight; the first tab's content
		// is loaded only later, by init after message 6.
		settingTabHost();

		// 获得自己的个人资料
		uid = Utils.getUid(this);
		// The profile is fetched here and again on every resume.
		RefreshDataThread(uid);

	}

	/**
	 * Opens the emoji picker: rebuilds the item list from SinaSource and splits it into pages of
	 * 21 for the ViewPager. For example, 45 items give 45 % 21 = 3, which is not zero, so page =
	 * 45 / 21 + 1 = 3 pages holding 21, 21 and 3 items. With an empty list the pager is made
	 * visible but gets no adapter.
	 */
	private void biaoqing() {

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub) // 在ImageView加载过程中显示图片
				.showImageForEmptyUri(R.drawable.ic_stub) // image连接地址为空时
				.showImageOnFail(R.drawable.ic_stub) // image加载失败
				.cacheInMemory() // 加载图片时会在内存中加载缓存
				.cacheOnDisc() // 加载图片时会在磁盘中加载缓存
				.displayer(new RoundedBitmapDisplayer(5)).build();
		viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
		viewPager.setVisibility(View.VISIBLE);
		listInfo = new ArrayList<SinaSourceModel>();
		// gridViewList has to be empty before MyPagerAdapter appends its pages, which is why a new
		// list is made on each open.
		gridViewList = new ArrayList<View>();
		listInfo = sina.getSinaSource();
		System.out.println("listInfo" + listInfo.size());
		int size = listInfo.size();

		if (size != 0) {
			if (size % 21 == 0) {
				page = size / 21;
			} else {
				page = size / 21 + 1;
			}
			viewPager.setAdapter(new MyPagerAdapter());

			viewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						public void onPageSelected(int position) {

						}

						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {
						}

						@Override
						public void onPageScrollStateChanged(int state) {

						}
					});
		}
	}

	/**
	 * 换取当前活动的具体数据
	 */
	private void actIdToInfo(final String actId2) {
		// Fetches the event record for actId2 with the current uid, in a task that the first pool
		// task submits. A parsed record is stored in seachModel and message 6 is sent. A null
		// body, a null checked result, a "null" retmsg or a failure flag sends message 2, while a
		// parse exception sends nothing.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				MyThreadTool.fixedThreadPool.execute(new Runnable() {
					@Override
					public void run() {
						Map<String, Object> p = new HashMap<String, Object>();
						p.put("uid", Utils.getUid(ActivityReadingActivity.this)); // uid
						p.put("actId", actId2);

						String content = Utils
								.sendRequest(
										p,
										"https://www.eventhub.example/App/commonality/actIdToInfo");
						if (content != null) {
							Results result = Utils.checkResult_NNN(
									ActivityReadingActivity.this, content);
							if (result != null
									&& !result.getRetmsg().equals("null")) {
								try {
									if (result.isRet()) {
										seachModel = JSONUtils
												.getEntityByJsonString(
														result.getRetmsg(),
														Activity_SeachModel.class);
										handler.sendEmptyMessage(6);
									} else {

										handler.sendEmptyMessage(2);

									}
								} catch (Exception e) {
								}
							} else {
								// 请求失败了 网络连接不顺畅
								handler.sendEmptyMessage(2);
							}
						} else {
							// 请求失败了 网络连接不顺畅
							handler.sendEmptyMessage(2);
						}
					}
				});
			}
		});

	}

	/**
	 * 请求完Activity_SeachModel信息后开始初始化界面
	 */
	private void init() {
		// Runs once the record arrives through message 6. A null cid becomes "0", and LoadFragment
		// then leaves cid out of the waterfall fragment's arguments.
		if (cid == null) {
			cid = "0";
		}
		// A non-null postActivityData takes precedence over the record's online flag.
		if (postActivityData != null) {

			isOnLine = postActivityData.isLine();
		}

		manager = getSupportFragmentManager();// 初始化Fragment，必须通过getSupportFragmentManager方法
		activity_layout = (FrameLayout) findViewById(R.id.activity_reading_layout);
		// First tab content: fragment 0 for online events, fragment 3 for offline ones.
		if (isOnLine) {
			LoadFragment(0);// 线上活动
		} else {
			LoadFragment(3);// 线下活动
		}
		// The join bar and its button are looked up only here, so message 1 and the tab listener
		// can toggle them only after init.
		Join = (RelativeLayout) findViewById(R.id.Join);
		joinbtn = (Button) findViewById(R.id.joinbtn);
		findViewById(R.id.activity_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish(); // 返回按钮
						// Constants.shouyeshuaxin is set false on leaving, the same as the back
						// key does in onKeyDown.
						Constants.shouyeshuaxin = false;
					}
				});
	}

	/**
	 * "立即参与"的Popwindow设置
	 */
	public void settingJoinPopWindow() {
		View view = getLayoutInflater().inflate(
				R.layout.activity_reading_popwindows, null);
		if (activityReadingModel != null) {
			TextView startTimeAddEndTime = (TextView) view
					.findViewById(R.id.startTimeAddEndTime);
			// Times are stored in seconds. Appending "000" turns them into milliseconds, so
			// "1400000000" becomes 1400000000000 before formatting as yyyy.MM.dd HH.mm.
			String start = CalendarTools.getFormatTime(
					Double.parseDouble(activityReadingModel.getStart_time()
							+ "000"), "yyyy.MM.dd HH.mm");
			String end = CalendarTools.getFormatTime(
					Double.parseDouble(activityReadingModel.getEnd_time()
							+ "000"), "yyyy.MM.dd HH.mm");
			startTimeAddEndTime.setText(start + "-" + end);// 活动开始跟结束时间
			if (activityReadingModel.getAddress() != null) {
				TextView address = (TextView) view.findViewById(R.id.address);
				// Online events show the OnlineTheme text instead of a street address.
				if (activityReadingModel.getIs_online().equals("1")) {
					address.setText(getResources().getString(
							R.string.OnlineTheme)
							+ "");// 活动在哪里
				} else
					address.setText(activityReadingModel.getAddress() + "");// 活动在哪里
			}
			if (activityReadingModel.getNames() != null) {
				TextView names = (TextView) view.findViewById(R.id.names);
				names.setText(activityReadingModel.getNames() + "");// 活动的名称
			}
			if (activityReadingModel.getTypeName() != null) {
				TextView type = (TextView) view.findViewById(R.id.type);
				type.setText(activityReadingModel.getTypeName().getName() + "");// 活动的类型
			}
			if (activityReadingModel.getGold() != null) {
				TextView gold = (TextView) view.findViewById(R.id.gold);
				gold.setText(activityReadingModel.getGold() + "");// 活动需要咱们的荔枝
			}
			if (activityReadingModel.getApplied() != null) {
				TextView Joinnum = (TextView) view.findViewById(R.id.Joinnum);
				Joinnum.setText(activityReadingModel.getApplied() + "");// 活动已经报名的人数
			}
			view.findViewById(R.id.ok).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// For is_online "0", the loaded profile needs both a phone and an
							// email. A missing profile or phone, or either field empty, shows a
							// centred toast and opens MyDataActivity for this uid instead of
							// joining.
							if (activityReadingModel.getIs_online()
									.equals("0")) {
								if (userInfoModel != null && userInfoModel.getPhone() != null) {
									if (userInfoModel.getPhone().equals("")
											|| userInfoModel.getEmail().equals(
													"")) {
										Toast toast = Toast
												.makeText(
														getApplicationContext(),
														getResources()
																.getString(
																		R.string.email_and_phone_is_required),
														100);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
										Intent intent = new Intent(
												ActivityReadingActivity.this,
												MyDataActivity.class);
										intent.putExtra("uid", Utils
												.getUid(ActivityReadingActivity.this));
										startActivity(intent);
									} else {
										// With is_limit "1", the event counts as full when applied
										// equals limit as strings, for example "30" and "30".
										// Otherwise, and for events without a limit, a confirm
										// dialog states the gold cost and its OK button runs
										// add_activity.
										if (activityReadingModel.getIs_limit()
												.equals("1")) {
											if (activityReadingModel
													.getApplied()
													.equals(activityReadingModel
															.getLimit())) {
												Utils.showMessage(
														ActivityReadingActivity.this,
														getResources()
																.getString(
																		R.string.renshuxianzhi));
											} else {
												Dialog dialog = new Dialog();
												dialog.CreateDialog(
														ActivityReadingActivity.this,
														getResources()
																.getString(
																		R.string.l_xb14),
														getResources()
																.getString(
																		R.string.l_xb15)
																+ activityReadingModel
																		.getGold()
																+ getResources()
																		.getString(
																				R.string.l_xb16));
												dialog.setOnDialogClistener(new Dialog.DialogClistener() {
													@Override
													public void ok() {
														add_activity(activityReadingModel
																.getId());
													}

													@Override
													public void ret() {
													}
												});
												// The popup closes as soon as the dialog is created,
												// whatever the user then picks.
												pop.dismiss();
											}
										} else {
											Dialog dialog = new Dialog();
											dialog.CreateDialog(
													ActivityReadingActivity.this,
													getResources().getString(
															R.string.l_xb14),
													getResources().getString(
															R.string.l_xb15)
															+ activityReadingModel
																	.getGold()
															+ getResources()
																	.getString(
																			R.string.l_xb16));
											dialog.setOnDialogClistener(new Dialog.DialogClistener() {
												@Override
												public void ok() {
													add_activity(activityReadingModel
															.getId());
												}

												@Override
												public void ret() {
												}
											});
											pop.dismiss();
										}
									}
								} else {
									Toast toast = Toast
											.makeText(
													getApplicationContext(),
													getResources()
															.getString(
																	R.string.email_and_phone_is_required),
													100);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									Intent intent = new Intent(
											ActivityReadingActivity.this,
											MyDataActivity.class);
									intent.putExtra("uid", Utils
											.getUid(ActivityReadingActivity.this));
									startActivity(intent);
								}
							} else {
								// Online events skip the profile check and go straight to the
								// limit check.
								if (activityReadingModel.getIs_limit().equals(
										"1")) {
									if (activityReadingModel
											.getApplied()
											.equals(activityReadingModel
													.getLimit())) {
										Utils.showMessage(
												ActivityReadingActivity.this,
												getResources()
														.getString(
																R.string.renshuxianzhi));
									} else {
										Dialog dialog = new Dialog();
										dialog.CreateDialog(
												ActivityReadingActivity.this,
												getResources().getString(
														R.string.l_xb14),
												getResources().getString(
														R.string.l_xb15)
														+ activityReadingModel
																.getGold()
														+ getResources()
																.getString(
																		R.string.l_xb16));
										dialog.setOnDialogClistener(new Dialog.DialogClistener() {
											@Override
											public void ok() {
												add_activity(activityReadingModel
														.getId());
											}

											@Override
											public void ret() {
											}
										});
										pop.dismiss();
									}
								} else {
									Dialog dialog = new Dialog();
									dialog.CreateDialog(
											ActivityReadingActivity.this,
											getResources().getString(
													R.string.l_xb14),
											getResources().getString(
													R.string.l_xb15)
													+ activityReadingModel
															.getGold()
													+ getResources()
															.getString(
																	R.string.l_xb16));
									dialog.setOnDialogClistener(new Dialog.DialogClistener() {
										@Override
										public void ok() {
											add_activity(activityReadingModel
													.getId());
										}

										@Override
										public void ret() {
										}
									});
									pop.dismiss();
								}
							}
						}
					});
		}
		// Cancel is routed to this activity's onClick, which dismisses pop.
		view.findViewById(R.id.Cancle).setOnClickListener(this);
		// pop is assigned only here, after the confirm listener was attached, but that listener
		// runs only on a click, when pop is already set. The initial screen-based size is then
		// replaced by full width and content height.
		pop = new PopupWindow(view, (int) getScreenSize(0),
				(int) getScreenSize(1) * 2 / 3);
		PopSetting(pop);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.showAtLocation((View) findViewById(R.id.activity_reading_layout),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 报名参加相关的活动
	 */
	public void add_activity(String aid) {
		String uid = Utils.getUid(this);
		Map<String, Object> obj = new HashMap<String, Object>();
		obj.put("uid", uid);
		obj.put("aid", aid);
		CommonUtils.CommomPostfunction(
				this,
				"https://www.eventhub.example/App//Index/add_activity", obj, handler, 2,
				4, 3, 5);
	}

	@Override
	public void onClick(View view) {
		// Only the popup's Cancel button is registered with this listener.
		switch (view.getId()) {

		case R.id.Cancle:

			pop.dismiss();
			break;

		}
	}

	/**
	 * 设置TabHost
	 */

	private void settingTabHost() {
		// Builds four tabs, each with an icon-and-underline indicator from composeLayout, then
		// selects tab 0 and highlights it. Tab content is chosen only in the change listener; the
		// first tab's content comes from init.
		mTabHost = (TabHost) findViewById(R.id.activity_reading_tabhost);// 通过findViewById方法找到TabHost
		mTabHost.setup();// 初始化TabHost

		mTabHost.addTab(mTabHost
				.newTabSpec("activityReading_one")
				.setIndicator(composeLayout(null, R.drawable.content_blue))
				.setContent(R.id.tab1));// 第一个标签页

		mTabHost.addTab(mTabHost
				.newTabSpec("activityReading_two")
				.setIndicator(composeLayout(null, R.drawable.photo_grey))
				.setContent(R.id.tab2));// 第二个标签页

		mTabHost.addTab(mTabHost
				.newTabSpec("activityReading_three")
				.setIndicator(composeLayout(null, R.drawable.mark_grey))
				.setContent(R.id.tab3));// 第三个标签页

		mTabHost.addTab(mTabHost
				.newTabSpec("activityReading_fore")
				.setIndicator(
						composeLayout(null, R.drawable.relative_event_grey))
				.setContent(R.id.tab4));// 第四个标签页

		mTabHost.setCurrentTab(0);
		// Direct get(0) works because composeLayout has already added four entries to each list.
		imageList.get(0).setImageDrawable(
				getResources().getDrawable(R.drawable.content_blue));
		imageListone.get(0).setBackgroundResource(R.drawable.show1);
		try {
			mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					// Every icon is reset to grey and every underline to white, then only the
					// selected tab gets its blue icon and show1 underline.
					imageList.get(0).setImageDrawable(
							getResources().getDrawable(R.drawable.content_grey));
					imageList.get(1).setImageDrawable(
							getResources().getDrawable(R.drawable.photo_grey));
					imageList.get(2).setImageDrawable(
							getResources().getDrawable(R.drawable.mark_grey));
					imageList.get(3).setImageDrawable(
							getResources().getDrawable(
									R.drawable.relative_event_grey));
					imageListone.get(0).setBackgroundResource(R.drawable.white_bg);
					imageListone.get(1).setBackgroundResource(R.drawable.white_bg);
					imageListone.get(2).setBackgroundResource(R.drawable.white_bg);
					imageListone.get(3).setBackgroundResource(R.drawable.white_bg);
					if (tabId.equalsIgnoreCase("activityReading_one")) {
						imageList.get(0).setImageDrawable(
								getResources().getDrawable(R.drawable.content_blue));
						imageListone.get(0).setBackgroundResource(R.drawable.show1);

					} else if (tabId.equalsIgnoreCase("activityReading_two")) {
						imageList.get(1).setImageDrawable(
								getResources().getDrawable(R.drawable.photo_blue));
						imageListone.get(1).setBackgroundResource(R.drawable.show1);
					} else if (tabId.equalsIgnoreCase("activityReading_three")) {
						imageList.get(2).setImageDrawable(
								getResources().getDrawable(R.drawable.mark_blue));
						imageListone.get(2).setBackgroundResource(R.drawable.show1);
					} else if (tabId.equalsIgnoreCase("activityReading_fore")) {
						imageList.get(3).setImageDrawable(
								getResources().getDrawable(
										R.drawable.relative_event_blue));
						imageListone.get(3).setBackgroundResource(R.drawable.show1);
					}
					// Content is chosen by the current tab index, not by the tag compared above.
					switch (mTabHost.getCurrentTab()) {
					case 0:
						try {
							// Tab 0 mirrors attendance: joined users see the comment bar, others
							// the join bar. activityReadingModel is null until a details fragment
							// returns it, and an exception here skips the rest of the branch.
							if (activityReadingModel.getIs_atend().equals("1")) {

								pinlunlayout.setVisibility(View.VISIBLE);
								Join.setVisibility(View.GONE);
							} else {
								Join.setVisibility(View.VISIBLE);
								pinlunlayout.setVisibility(View.GONE);
							}
							if (isOnLine) {
								LoadFragment(0);// 线上活动
							} else {
								LoadFragment(3);// 线下活动
							}

						} catch (Exception e) {

						}
						break;
					case 1:

						try {
							// Tabs 1 and 2 always hide the comment bar and show the join bar only
							// to users who have not joined.
							if (activityReadingModel.getIs_atend().equals("1")) {
								Join.setVisibility(View.GONE);
							} else {
								Join.setVisibility(View.VISIBLE);
							}
							pinlunlayout.setVisibility(View.GONE);
							LoadFragment(1);
						} catch (Exception e) {
						}

						break;
					case 2:
						try {
							if (activityReadingModel.getIs_atend().equals("1")) {
								Join.setVisibility(View.GONE);
							} else {
								Join.setVisibility(View.VISIBLE);
							}
							pinlunlayout.setVisibility(View.GONE);
							LoadFragment(4);// 地图
						} catch (Exception e) {
							// 出错时改为显示包活动界面
							Join.setVisibility(View.GONE);
							pinlunlayout.setVisibility(View.GONE);
							LoadFragment(2);
						}
						break;
					case 3:
						// 包活动
						Join.setVisibility(View.GONE);
						pinlunlayout.setVisibility(View.GONE);
						LoadFragment(2);
						break;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 铺设标签的布局
	 */
	public View composeLayout(String title, int iconResId) {
		// Builds one tab indicator: a 25 dp icon with margins of 6 dp above and 7 dp below, over a
		// 3 dp underline strip. Each call appends to imageList and imageListone, which is what
		// ties list index to tab index.
		LayoutParams lp;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView iv = new ImageView(this);
		imageList.add(iv);
		iv.setImageResource(iconResId);
		lp = new LayoutParams(LayoutParams.FILL_PARENT,
				DisplayUtil.dip2px(this, 25));
		lp.setMargins(0, DisplayUtil.dip2px(this, 6), 0,
				DisplayUtil.dip2px(this, 7));
		layout.addView(iv, lp);

		ImageView tv = new ImageView(this);
		imageListone.add(tv);
		tv.setBackgroundResource(R.drawable.white_bg);
		lp = new LayoutParams(LayoutParams.FILL_PARENT,
				DisplayUtil.dip2px(this, 3));
		layout.addView(tv, lp);
		return layout;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading the profile on each resume means a profile completed in MyDataActivity is seen
		// by the next join attempt.
		RefreshDataThread(uid);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	static ActivityReadingActivity instens;

	/**
	 * 1:开启关闭不同的fragment
	 */
	public void LoadFragment(int num) {
		// Switches the frame to one fragment: it hides every fragment that exists, then shows the
		// requested one or creates it with arguments and adds it, then commits. Indexes are 0 for
		// online details, 1 for the photo waterfall, 2 for linked events, 3 for offline details
		// and 4 for the map; any other value commits with everything hidden.
		FragmentTransaction ft = manager.beginTransaction();

		hideFragments(ft);
		switch (num) {
		case 0:
			try {

				if (activityReadingOnLineFragment != null) {

					ft.show(activityReadingOnLineFragment);
				} else {

					// The details fragments receive the comment box and send button directly, plus
					// actId, the owner uid and cid as arguments.
					activityReadingOnLineFragment = new ActivityReadingOnLineFragment(
							send_content, send);
					Bundle b = new Bundle();
					b.putString("actId", actId); // 活动ID
					b.putString("fq_uid", activity_faqi_uid);
					b.putString("cid", cid);

					activityReadingOnLineFragment.setArguments(b);
					ft.add(R.id.activity_reading_layout,
							activityReadingOnLineFragment);
				}
				// Each call with 0 starts a new polling thread after the commit; once the model is
				// set, that thread exits at once.
				ft.commit();
				// 线上
				panduanIs_JoinActivity_OnLine(); // 判断是否参与了活动
			} catch (Exception e) {

			}
			break;
		case 1:
			// 瀑布流
			try {
				// act_name is set only when the model exists; otherwise the waterfall gets no
				// act_name argument.
				act_name = activityReadingModel.getNames();
			} catch (Exception e) {

			}
			try {
				if (fragment1 != null) {

					ft.show(fragment1);
				} else {

					fragment1 = WaterFallFragment_Activityread.getInstance();
					Bundle b1 = new Bundle();
					b1.putString("actId", actId); // 活动ID
					b1.putString("is_joined", activityReadingModel.getIs_atend());
					b1.putString("fq_uid", activity_faqi_uid);
					if (act_name != null) {
						b1.putString("act_name", act_name);
					}
					// A cid of "0", which init writes for a missing cid, or an empty cid is left
					// out of the waterfall arguments.
					if (!StringUtil.isNullOrEmpty(cid) && !cid.equals("0")) {
						b1.putString("cid", cid);
					}
					fragment1.setArguments(b1);

					ft.add(R.id.activity_reading_layout, fragment1);
				}
				ft.commit();
			} catch (Exception e) {

			}
			break;
		case 2:
			// 包活动
			Join.setVisibility(View.GONE);
			if (linkfragment != null) {
				ft.show(linkfragment);
			} else {

				linkfragment = linkActivityFragment.getInstance();
				Bundle b2 = new Bundle();
				b2.putString("actId", actId);

				linkfragment.setArguments(b2);
				ft.add(R.id.activity_reading_layout, linkfragment);
			}
			ft.commit();
			break;
		case 3:
			// 线下
			if (activityReadingFragment != null) {
				ft.show(activityReadingFragment);
			} else {

				activityReadingFragment = new ActivityReadingOffLineFragment(
						send_content, send);
				Bundle b = new Bundle();
				b.putString("actId", actId); // 活动ID
				b.putString("fq_uid", activity_faqi_uid);
				b.putString("cid", cid);
				activityReadingFragment.setArguments(b);
				ft.add(R.id.activity_reading_layout, activityReadingFragment);
			}
			ft.commit();
			// Same polling as case 0, but it asks the offline fragment for the model.
			panduanIs_JoinActivity(); // 判断是否参与了活动
			break;
		case 4:
			// 地图页面
			if (mapFragment != null) {
				ft.show(mapFragment);
			} else {
				// The map fragment is an inner class, so besides its arguments it reads actId, cid
				// and photoid straight from this activity.
				mapFragment = new UpPicturesFragment11();
				Bundle b4 = new Bundle();
				b4.putString("actId", actId);
				b4.putString("fq_uid", activity_faqi_uid);
				b4.putString("cid", cid);
				mapFragment.setArguments(b4);
				ft.add(R.id.activity_reading_layout, mapFragment);
			}
			ft.commit();
			break;
		default:
			break;
		}
	}

	/**
	 * 监听去切换的界面
	 * 
	 */
	public interface Switch_Fragment {

	}

	/**
	 * Hide每一个fragment
	 */
	public void hideFragments(FragmentTransaction ft) {
		// Hides, within the caller's transaction, every fragment created so far; null fields were
		// never added and are skipped.
		if (activityReadingOnLineFragment != null) {
			ft.hide(activityReadingOnLineFragment);
		}
		if (fragment1 != null) {
			ft.hide(fragment1);
		}

		if (linkfragment != null) {
			ft.hide(linkfragment);
		}
		if (activityReadingFragment != null) {
			ft.hide(activityReadingFragment);
		}
		if (mapFragment != null) {
			ft.hide(mapFragment);
		}
	}

	/**
	 * 判断是否参与了活动 线上
	 */
	public void panduanIs_JoinActivity_OnLine() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Polls every 500 ms until activityReadingModel is set or the page is destroyed, asking the online fragment
				// for its data on each pass. The callback stores the model and posts message 1,
				// which binds the share and join controls. Once the field is set, later calls
				// start a thread that ends at once.
				while (activityReadingModel == null && !pollingStopped) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
					activityReadingOnLineFragment
							.getData(new ActivityReadingOnLineFragment.setActivityView() {
								@Override
								public void getData(
										ActivityReadingModel activityModel) {
									if (activityModel != null) {
										activityReadingModel = activityModel;
										handler.sendEmptyMessage(1);
									}
								}
							});
				}
			}
		}).start();
	}

	/**
	 * 判断是否参与了活动 线下
	 */
	public void panduanIs_JoinActivity() {
		// Offline counterpart of panduanIs_JoinActivity_OnLine that asks activityReadingFragment
		// instead, with the same 500 ms loop, pollingStopped exit and message 1.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (activityReadingModel == null && !pollingStopped) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
					activityReadingFragment
							.getData(new ActivityReadingOffLineFragment.setActivityView() {
								@Override
								public void getData(
										ActivityReadingModel activityModel) {
									if (activityModel != null) {
										activityReadingModel = activityModel;
										handler.sendEmptyMessage(1);
									}
								}
							});
				}
			}
		}).start();
	}

	/**
	 * 选择表情成功之后返回，把结果插入评论输入框
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Inserts the returned "result" text at the comment box cursor only when requestCode is 33
		// and resultCode is 8081. The online and offline branches do the same insertion, and every
		// result still reaches the superclass.
		if (requestCode == 33 && resultCode == 8081) {
			if (data != null) {
				if (isOnLine) {
					if (send_content != null) {
						String content = data.getStringExtra("result");
						int index = send_content.getSelectionStart();
						Editable edit = send_content.getEditableText();
						edit.insert(index, content);
					}
				} else {
					if (send_content != null) {
						String content = data.getStringExtra("result");
						int index = send_content.getSelectionStart();
						Editable edit = send_content.getEditableText();
						edit.insert(index, content);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 改变参赛按钮状态
	 * 
	 * @param is_Join
	 *            :是否参加
	 */
	public void ChangeJoinOrNoJoinActivity(boolean is_Join) {
		// Joined shows the comment bar and hides the join bar; not joined does the reverse.
		// pinlunlayout is found in onCreate, but Join only in init.
		if (is_Join) {
			Join.setVisibility(View.GONE);
			pinlunlayout.setVisibility(View.VISIBLE);
		} else {
			Join.setVisibility(View.VISIBLE);
			pinlunlayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新列表
	 */
	public void RefreshDataThread(final String uid) {
		// Loads the profile for uid, with the system language type, on a pool thread. A parsed
		// profile replaces userInfoModel and gets uid set on it, while a failed parse leaves the
		// old value. A null response sends message 1, which rebinds the share and join controls
		// from activityReadingModel.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> p = new HashMap<String, Object>();
				p.put("id", uid); // uid
				p.put("languageType", Dialog.getSystemLanguageType(ActivityReadingActivity.this));
				String content = Utils.sendRequest(p,
						"https://www.eventhub.example/App/Index/userDataShow");

				if (content != null) {
					Results result = Utils.checkResult_NNN(
							ActivityReadingActivity.this, content);

					if (result != null) {
						if (result.getRetmsg() != null) {
							try {
								userInfoModel = JSONUtils
										.getEntityByJsonString(
												result.getRetmsg(),
												UserInfoModel.class);
								userInfoModel.setUid(uid);
							} catch (JSONException e) {
							} catch (Exception e) {
							}
						}
					}
				} else {
					// 请求失败
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Ends both polling loops, releases the static instens handle if it is this instance, and
		// clears the image loader caches before the superclass runs.
		pollingStopped = true;
		if (instens == this) {
			instens = null;
		}
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and clears Constants.shouyeshuaxin. Every key, back included,
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Constants.shouyeshuaxin = false;
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	class MyPagerAdapter extends PagerAdapter {
		public MyPagerAdapter() {
			GridView gridView;
			for (int i = 0; i < page; i++) {

				gridView = new MyGridView_ShowAll(context);

				gridView.setNumColumns(7);
				gridView.setGravity(Gravity.BOTTOM);
				gridView.setAdapter(new MyListAdapter(i));
				gridViewList.add(gridView);
			}
		}

		@Override
		public int getCount() {

			return page;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Removes a page from the pager but keeps it in gridViewList, so instantiateItem can add
		 * the same view back later.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are never inflated here; the prebuilt grid at that position is attached and
			// returned as its own key, which isViewFromObject compares by identity.
			View view = gridViewList.get(position);
			((ViewPager) container).addView(view);
			return view;

		}
	}

	public class MyListAdapter extends BaseAdapter {
		ViewHolder holder = null;
		ArrayList<SinaSourceModel> gridInfo = new ArrayList<SinaSourceModel>();

		public MyListAdapter(int pageIndex) {

			// Copies indexes pageIndex*21 through pageIndex*21+20, stopping at the end of
			// listInfo. With 45 items, page 2 copies indexes 42, 43 and 44 and breaks at 45.
			for (int i = pageIndex * 21; i < pageIndex * 21 + 21; i++) {
				if (i != listInfo.size()) {
					this.gridInfo.add(listInfo.get(i));
				} else {
					break;
				}

			}
		}

		@Override
		public int getCount() {
			return gridInfo == null ? 0 : gridInfo.size();
		}

		@Override
		public Object getItem(int position) {

			return gridInfo == null ? null : gridInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each cell is inflated once and then reused through a ViewHolder kept in the view's
			// tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = getLayoutInflater().inflate(
						R.layout.gridview_item, parent, false);
				holder.iconiView = (ImageView) convertView
						.findViewById(us.pinguo.edit.sdk.R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String info = gridInfo.get(position).getPath();
			final String info3 = gridInfo.get(position).getReplace();
			// The item's path is mapped to an image path by SinaExpressionTools and loaded with
			// BitmapHelp; its replace text is what a tap inserts.
			String info2 = SinaExpressionTools.toImgPath(info);
			BitmapHelp bmp = new BitmapHelp();
			bmp.displayImage(context, holder.iconiView, info2);

			holder.iconiView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both branches insert the replace text at the cursor of send_content; the
					// picker then hides.
					if (isOnLine) {
						if (send_content != null) {
							int index = send_content.getSelectionStart();
							Editable edit = send_content.getEditableText();
							edit.insert(index, info3);

						}
					} else {
						if (send_content != null) {
							int index = send_content.getSelectionStart();
							Editable edit = send_content.getEditableText();
							edit.insert(index, info3);
						}
					}
					viewPager.setVisibility(View.GONE);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView textView;
			ImageView iconiView;
		}
	}

	/**
	 * Map tab: loads photo locations for actId and cid one page at a time, draws a marker for each
	 * located photo and shows a photo preview in each marker's info window. Location fixes and
	 * geocoding results move the camera and report addresses in toasts.
	 */
	public class UpPicturesFragment11 extends BaseFragment implements
			LocationSource, AMapLocationListener, OnGeocodeSearchListener,
			OnMapClickListener, OnMarkerClickListener,
			OnInfoWindowClickListener, InfoWindowAdapter {
		protected String TAG = "UpPicturesFragment1";
		private AMap aMap;
		private MapView mapView;
		private GeocodeSearch geocoderSearch;
		private String addressName;
		/**
		 * Starting point until a location fix or a geocoding result replaces it.
		 */
		private LatLonPoint latLonPoint = new LatLonPoint(40.003662, 116.465271);
		private Marker regeoMarker;

		private Marker infoMarker;
		private OnLocationChangedListener mListener;
		private LocationManagerProxy mAMapLocationManager;
		/**
		 * Only the first accepted location fix moves the camera and starts reverse geocoding.
		 */
		private boolean isFirstCallBack = true;

		/**
		 * 填写所在地
		 */
		private ProgressDialog progDialog = null;// 搜索时进度条

		/**
		 * Latest page of photo locations; each response replaces it, and marker titles are indexes
		 * into its getShowImg list.
		 */
		AllModelList allPhoto_Model;
		private int num = 100;
		/**
		 * Page starts at 1, and the more button increments it before each reload.
		 */
		private int Page = 1;
		ImageView more, locate;
		private double jingdu = 0;
		private double weidu = 0;
		private Results results;
		private Results result;
		private List<BrowseAllPhoto_Model> AllPhoto_Models;
		private Marker geoMarker;
		private GeoPoint geoPoint;

		/**
		 * Inner handler: 1 shows the network error, 2 draws markers from allPhoto_Model, and 3
		 * shows the jiazaiwanbi text when the server returns a failure or no data.
		 */
		private Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Utils.ExitPrgress(ActivityReadingActivity.this);

					try {
						Utils.showMessage(getActivity(),
								getResources().getString(R.string.l_net_error));
					} catch (Exception e) {
					}
					break;
				case 2:
					Utils.ExitPrgress(ActivityReadingActivity.this);

					try {
						setUpMap();
					} catch (Exception e) {

					}
					break;
				case 3:
					Utils.ExitPrgress(ActivityReadingActivity.this);
					try {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.jiazaiwanbi));
					} catch (Exception e) {

					}
					break;
				default:
					break;
				}

			}
		};
		UpPicturesActivity.UpPicturesFragment1 fragment;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Photo locations are requested as soon as the fragment is created, before its view
			// exists; markers are drawn later, through message 2.
			showmap(photoid, Page, num);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_uppictures_1, null);
			mapView = (MapView) view.findViewById(R.id.map);
			mapView.onCreate(savedInstanceState);// 此方法必须重写
			more = (ImageView) view.findViewById(R.id.jiazaigengduo);
			locate = (ImageView) view.findViewById(R.id.dingweianniu);
			more.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Loads the next page; setUpMap clears the map first, so only that page's
					// photos are shown.
					Page = Page + 1;
					showmap(photoid, Page, num);

				}
			});
			locate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// LocateDingwei.dingwei runs first, then the camera moves to LocateDingwei's
					// stored latitude and longitude at zoom 9.
					LocateDingwei.dingwei(ActivityReadingActivity.this, aMap);
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
							LocateDingwei.weidu(), LocateDingwei.jingdu()), 9));
				}
			});
			init();
			return view;
		}

		/**
		 * 初始化AMap对象
		 */
		private void init() {
			// The map object and its listeners are set up only once per fragment instance.
			if (aMap == null) {
				aMap = mapView.getMap();
				aMap.setInfoWindowAdapter(this);// 添加图标点击显示的效果的监听器
				aMap.setOnMarkerClickListener(this);// 动画点击的监听器
				aMap.setOnMapClickListener(this);// 点击地图触发事件
			}
		}

		private void setUpMap() {

			// Starts at Constants.CHENGDU, zoom 9, with the my-location layer off. Photos missing
			// either coordinate get no marker. Each marker title holds the list index as text,
			// which render parses back. Walking from the last index down means the final camera
			// move goes to index 0.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					Constants.CHENGDU, 9));
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			aMap.setMyLocationEnabled(false);
			if (allPhoto_Model != null) {
				aMap.clear();
				for (int i = allPhoto_Model.getShowImg().size() - 1; i >= 0; i--) {
					if (allPhoto_Model.getShowImg().get(i).getMap_x() != null
							&& allPhoto_Model.getShowImg().get(i).getMap_y() != null) {
						// map_x is used as latitude and map_y as longitude.
						LatLng latlng = new LatLng(Double
								.parseDouble(allPhoto_Model.getShowImg()
										.get(i).getMap_x()), Double
								.parseDouble(allPhoto_Model.getShowImg()
										.get(i).getMap_y()));
						AMapUtils.drawMarker(aMap, i + "", "", latlng);
						if (i == 0) {
							AMapUtils.CameraMoveTo(aMap, latlng);
						}
					}
				}
			}
		}

		@Override
		public void onResume() {
			super.onResume();
			// MapView has to receive the fragment's resume, pause, save and destroy calls, which
			// these overrides forward.
			mapView.onResume();
		}

		@Override
		public void onPause() {
			super.onPause();
			mapView.onPause();
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearMemoryCache();
			System.out.println("onPause");
			// Pausing also stops location updates through deactivate, after clearing the image
			// caches.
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
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			mapView.onDestroy();
			System.out.println("onDestroy图标");
		}

		/**
		 * 用户的位置信息改变时被回调 只是做适应手机当前位置改变
		 */
		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		/**
		 * 提供对象解禁 被调用
		 */
		@Override
		public void onProviderEnabled(String provider) {

		}

		/**
		 * 提供对象状态改变时被调用
		 */

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onMapClick(LatLng latlng) {
			// A tap on the map hides the info window opened last, which getInfoWindow tracks.
			if (infoMarker != null && infoMarker.isInfoWindowShown()) {
				infoMarker.hideInfoWindow();
			}
		}

		@Override
		public void onGeocodeSearched(GeocodeResult result, int rCode) {
			// Forward geocoding result. Code 0 with at least one address animates the camera to
			// the first address at zoom 15, moves geoMarker, stores the point in latLonPoint and
			// shows it in a toast. Codes 27 and 32 show the error_network and error_key texts, and
			// any other code is appended to error_other.
			dismissDialog();
			if (rCode == 0) {
				if (result != null && result.getGeocodeAddressList() != null
						&& result.getGeocodeAddressList().size() > 0) {
					GeocodeAddress address = result.getGeocodeAddressList()
							.get(0);
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							AMapUtil.convertToLatLng(address.getLatLonPoint()),
							15));
					geoMarker.setPosition(AMapUtil.convertToLatLng(address
							.getLatLonPoint()));
					addressName = getResources()
							.getString(R.string.l_xb97)
							+ address.getLatLonPoint()
							+ "\n"
							+ getResources().getString(R.string.l_xb98)
							+ address.getFormatAddress();
					latLonPoint = address.getLatLonPoint();// 获取经纬度
					ActivityReadingActivity.ShowToast(getActivity(), addressName);
				} else {
					ToastUtil.show(getActivity(), R.string.no_result);
				}
			} else if (rCode == 27) {
				ToastUtil.show(getActivity(), R.string.error_network);
			} else if (rCode == 32) {
				ToastUtil.show(getActivity(), R.string.error_key);
			} else {
				ToastUtil.show(getActivity(),
						getString(R.string.error_other) + rCode);
			}
		}

		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			// Reverse geocoding result. With a formatted address, regeoMarker moves to latLonPoint
			// and the address is shown; error codes are handled as in onGeocodeSearched.
			dismissDialog();
			if (rCode == 0) {
				if (result != null
						&& result.getRegeocodeAddress() != null
						&& result.getRegeocodeAddress().getFormatAddress() != null) {
					addressName = result.getRegeocodeAddress()
							.getFormatAddress()
							+ getResources().getString(R.string.l_xb99);
					regeoMarker.setPosition(AMapUtil
							.convertToLatLng(latLonPoint));
					ToastUtil.show(getActivity(), addressName);
				} else {
					ToastUtil.show(getActivity(), R.string.no_result);
				}
			} else if (rCode == 27) {
				ToastUtil.show(getActivity(), R.string.error_network);
			} else if (rCode == 32) {
				ToastUtil.show(getActivity(), R.string.error_key);
			} else {
				ToastUtil.show(getActivity(),
						getString(R.string.error_other) + rCode);
			}
		}

		/**
		 * 隐藏进度条
		 */
		public void dismissDialog() {
			if (progDialog != null) {
				progDialog.dismiss();
			}
		}

		/**
		 * 判断定位改变时调用
		 */
		@Override
		public void onLocationChanged(AMapLocation aLocation) {
			// Fixes are passed on only while a listener is registered and the fix's error code is
			// 0. The first such fix moves the camera there at zoom 12, stores it in latLonPoint
			// and starts reverse geocoding for it.
			if (mListener != null && aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
				mListener.onLocationChanged(aLocation);
				if (isFirstCallBack) {
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(aLocation.getLatitude(), aLocation
									.getLongitude()), 12));
					isFirstCallBack = false;
					latLonPoint = new LatLonPoint(aLocation.getLatitude(),
							aLocation.getLongitude());
					getAddress(new LatLonPoint(aLocation.getLatitude(),
							aLocation.getLongitude()));
				}

			}
		}

		private void showmap(final String photoId, final int page,
				final int num) {
			// Posts uid, actId, cid as reach, and page to the map endpoint on a pool thread.
			// Parsed data replaces allPhoto_Model and sends 2. A failure flag, a null checked
			// result or a "null" retmsg sends 3, no response sends 1, and a parse exception sends
			// nothing.
			MyThreadTool.fixedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					Map<String, Object> p = new HashMap<String, Object>();
					p.put("uid", Utils.getUid(ActivityReadingActivity.this));
					p.put("activity_id", actId);
					p.put("reach", cid);
					p.put("page", page);
					String content = Utils.sendRequest(p,
							"https://www.eventhub.example/App/commonality/maps");
					System.out.println("shishicontent" + p);

					if (content != null) {

						Results result = Utils.checkResult_NNN(getActivity(), content);
						System.out.println("results" + result);
						if (result != null
								&& !result.getRetmsg().equals("null")) {
							if (result.isRet()) {
								allPhoto_Model = new AllModelList(); // 瀑布流返回模型

								try {

									allPhoto_Model = JSONUtils
											.getEntityByJsonString(result
													.getRetmsg(),
													AllModelList.class);
									System.out.println("不知有木有"
											+ result.getRetmsg());
									handler.sendEmptyMessage(2);
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {

								handler.sendEmptyMessage(3);
							}
						} else {
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			});

		}

		/**
		 * 激活定位
		 */
		@Override
		public void activate(OnLocationChangedListener listener) {
			mListener = listener;
			// Updates start only when no manager exists: the "lbs" provider, at most every 2000 ms
			// or 10 m of movement, reporting to this fragment.
			if (mAMapLocationManager == null) {
				mAMapLocationManager = LocationManagerProxy
						.getInstance(getActivity());
				mAMapLocationManager.requestLocationUpdates(
						"lbs", 2000, 10, this);
			}
		}

		/**
		 * 停止定位
		 */
		@Override
		public void deactivate() {
			// Stops updates and destroys the manager, then nulls it so the next activate creates a
			// new one.
			mListener = null;
			if (mAMapLocationManager != null) {
				mAMapLocationManager.removeUpdates(this);
				mAMapLocationManager.destory();
			}
			mAMapLocationManager = null;
		}

		public void showDialog() {
			// Uses progDialog, the same dialog that dismissDialog closes when a geocoding result
			// arrives.
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(true);
			progDialog.setMessage(getResources().getString(R.string.l_xb63));
			progDialog.show();
		}

		public void getAddress(final LatLonPoint latLonPoint) {
			showDialog();
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
					"autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
			geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
		}

		public void getLatlon(final String name) {
			showDialog();
			// Looks up coordinates for a place name with no city given; onGeocodeSearched receives
			// the answer.
			GeocodeQuery query = new GeocodeQuery(name, null);
			geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		/**
		 * 用于手动添加InfoWindow视图的接口。如果实现了该接口，则InfoWindow的背景和内容将由用户自己绘制。如果某个接口返回null，
		 * 就会采用地图默认的绘制样式。例如，如果返回了定制的 InfoWindow 视图但是getInfoContents()返回了null，
		 * 则InfowWindow的内容部分将为空，但背景会被绘制成指定的定制视图。
		 */
		@Override
		public View getInfoWindow(Marker marker) {
			System.out.println("getInfoWindow");
			// Remembers the marker so onMapClick can hide its window.
			infoMarker = marker;
			View infoWindow = getActivity().getLayoutInflater().inflate(
					R.layout.custom_info_window, null);
			render(marker, infoWindow);
			return infoWindow;
		}

		/**
		 * 自定义infowinfow窗口
		 */

		private void render(Marker marker, View view) {

			ImageView img = (ImageView) view.findViewById(R.id.img);
			marker.getTitle();
			// The marker title is the photo's index in allPhoto_Model.getShowImg(), as written by
			// setUpMap; a title that is not a number throws here, outside the try blocks.
			final int pos = Integer.parseInt(marker.getTitle().toString());
			try {

				BitmapHelp bmp = new BitmapHelp();
				// The image address is built from the photo path plus a size suffix. Tapping the
				// image opens PicturePreviewShouYeActivity with a one-photo list holding this
				// photo's id and path.
				bmp.displayImage(ActivityReadingActivity.this, img,
						"http://photo.eventhub.example/"
								+ allPhoto_Model.getShowImg().get(pos).getPath()
								+ "!sliderBGimg2");
				img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AllPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();
						BrowseAllPhoto_Model allPhoto_Model2 = new BrowseAllPhoto_Model();
						allPhoto_Model2.setId(allPhoto_Model.getShowImg()
								.get(pos).getId());
						allPhoto_Model2.setPath(allPhoto_Model.getShowImg()
								.get(pos).getPath());
						AllPhoto_Models.add(allPhoto_Model2);
						Intent intent = new Intent(getActivity(),
								PicturePreviewShouYeActivity.class);
						intent.putExtra("picture_list",
								(Serializable) AllPhoto_Models);
						startActivity(intent);
					}
				});

			} catch (Exception e) {

			}
			try {
				System.out.println("allPhoto_Model.getShowImg().get(pos).getTitle()"
						+ allPhoto_Model.getShowImg().get(pos).getTitle());

				TextView info = (TextView) view.findViewById(R.id.info);
				// A missing title or address shows as empty text.
				if (allPhoto_Model.getShowImg().get(pos).getTitle() != null) {
					info.setText(""
							+ allPhoto_Model.getShowImg().get(pos).getTitle());

					System.out.println("title"
							+ allPhoto_Model.getShowImg().get(pos).getTitle());
				} else
					info.setText("");

				TextView address = (TextView) view.findViewById(R.id.address);
				if (allPhoto_Model.getShowImg().get(pos).getAddress() != null) {
					address.setText(""
							+ allPhoto_Model.getShowImg().get(pos).getAddress());
				} else {
					address.setText("");
				}
			} catch (Exception e) {
			}
		}

		/**
		 * 监听amap地图中的infowindow被点击事件 回调
		 */
		@Override
		public void onInfoWindowClick(Marker marker) {
			System.out.println("onInfoWindowClick");
		}

		/**
		 * 监听amap地图中的marker被点击事件 回调
		 */
		@Override
		public boolean onMarkerClick(Marker marker) {
			System.out.println("onMarkerClick");
			// Returning false leaves the map's default marker-tap handling in place.
			return false;
		}
	}

}

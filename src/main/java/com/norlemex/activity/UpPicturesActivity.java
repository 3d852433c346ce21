/*
 * Shows one photo collection, named by the "photoid" intent extra, in two tabs: a paged
 * three-column grid, and a map with one marker per picture that has coordinates. It also has an
 * upload flow that sends chosen pictures back to the server. Each network call runs on
 * MyThreadTool.fixedThreadPool, stores its parsed reply in a field, then sends a what code to a
 * main-thread Handler that reads the field and updates the views. Start-up is a chain: onCreate
 * builds the tab bar and asks for the collection info, message 8 calls init at once or first asks
 * userInClubs about membership and calls init from message 9, and only init creates the fragment
 * manager and places the grid. The fragments are inner classes that read the activity's photoid,
 * showType and mHandler, and the grid writes activity_id and the picture count back into it.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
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
import com.norlemex.factory.LocateDingwei;
import com.norlemex.infos.AllPhoto_Model;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.Club_InfoSeachModel;
import com.norlemex.infos.ImageAttribute;
import com.norlemex.infos.PhotoIdToInfoModel;
import com.norlemex.infos.Results;
import com.norlemex.maputil.AMapUtil;
import com.norlemex.maputil.ToastUtil;
import com.norlemex.mytools.AMapUtils;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.miloisbadboy.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片所在的活动
 */
public class UpPicturesActivity extends BaseActivity {
	/**
	 * Stays null until init() runs. Before that, tab changes only repaint the indicators, and the
	 * replace in onRestart or in message 10 ends in its empty catch.
	 */
	private FragmentManager manager;
	public UpPicturesFragment0 uFragment0;
	public UpPicturesFragment1 uFragment1;
	private TabHost mTabHost;
	/**
	 * Index of the fragment now placed in up_pictures_layout (0 grid, 1 map). The tab listener
	 * compares against it so that selecting the tab already shown does not rebuild its fragment.
	 */
	private int add_in;
	/**
	 * Tab icons, appended by composeLayout in the order the tabs are added, so index 0 belongs to
	 * the first tab and index 1 to the second.
	 */
	public List<ImageView> imageList = new ArrayList<ImageView>();
	/**
	 * Underline bars under the tab icons, filled in the same order as imageList, so the two lists
	 * share indexes.
	 */
	public List<ImageView> imageListone = new ArrayList<ImageView>();
	private RelativeLayout up_pictures_uping_img;
	private String photo_name;
	private String photoid;

	private ImageView imageView;
	private TextView textview;
	private Results resultsss;
	/**
	 * Upload type from the collection info; imgInformationSave sends it as "type".
	 */
	private String type_upimg = null;
	/**
	 * Club id of the collection, or null when the server gives none or "0". It decides whether
	 * membership is checked, and it is sent as "0" when null.
	 */
	private String cid = null;
	PhotoIdToInfoModel photoIdToInfoModel;
	/**
	 * "1" lets the user upload. The upload button is shown only then. init() calls equals on it,
	 * so message 8 has to set it before init runs.
	 */
	private String is_upload;
	private String activity_id;// 俱乐部活动的id
	private static final String TAG = "UpPicturesActivity";
	private String showType;
	private String is_apply;// 是否申请入群
	/**
	 * Null for a collection without a club, "1" for a member and "0" for a non-member; set in
	 * message 9 and read by the upload button.
	 */
	private String isJoin;
	private ImageAttribute imageAttribute;// 上传图片时需额外提交的信息

	private TextView up_pictures_tital;
	/**
	 * Request code for the picture preview; a PicturePreviewActivity.REFRESH result for it reloads
	 * the grid.
	 */
	private static final int Resh = 80;
	private AlertDialog builder;
	/**
	 * Written by the Add_club worker and read by message 5. The workers in photoIdToInfo and
	 * userInClubs declare their own local of the same name and leave this field alone.
	 */
	private Results resultsdd;
	/**
	 * Filled by the userInClubs worker just before it sends message 9, which reads it.
	 */
	Club_InfoSeachModel club_InfoSeachModel;
	/**
	 * Created on the main thread, so every case below runs there. Workers assign their result
	 * fields first and send a what code afterwards, so each case reads a field its sender has
	 * already filled.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 动态加载标题的图片数量
				try {
					// The grid fragment sends what 1 with a "tital" such as "(12)", so a
					// collection named "Trip" shows "Trip(12)".
					up_pictures_tital.setText(photo_name
							+ msg.getData().getString("tital"));
				} catch (Exception e) {

				}
				break;
			case 2:// 提醒网络连接超时

				try {
					Utils.ExitPrgress(UpPicturesActivity.this);
					Utils.showMessage(UpPicturesActivity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {

				}
				break;
			case 3: // 上传图片信息
				Utils.ExitPrgress(UpPicturesActivity.this);
				try {
					Utils.showMessage(UpPicturesActivity.this, getResources()
							.getString(R.string.l_xb147));
					// After a successful save, message 10 puts a fresh grid fragment in place so
					// the new pictures load from page 1.
					mHandler.sendEmptyMessage(10);
				} catch (Exception e) {

				}
				break;
			case 4: // 上传图片信息
				Utils.ExitPrgress(UpPicturesActivity.this);
				try {
					Utils.showMessage(UpPicturesActivity.this, getResources()
							.getString(R.string.l_xa10));
				} catch (Exception e) {

				}
				break;
			case 5: // 申请加入活动
				try {
					Utils.ExitPrgress(UpPicturesActivity.this);
					// Add_club sends 5 for any reply whose retmsg is not the text "null", so the
					// server's own message is shown whether ret is true or false.
					Utils.showMessage(UpPicturesActivity.this,
							resultsdd.getRetmsg());
				} catch (Exception e) {

				}
				break;
			case 6: // 申请加入活动
				try {
					Utils.ExitPrgress(UpPicturesActivity.this);
					Utils.showMessage(UpPicturesActivity.this, getResources()
							.getString(R.string.l_xa10));
				} catch (Exception e) {

				}
				break;

			case 7:
				try {
					Utils.ExitPrgress(UpPicturesActivity.this);
					Utils.showMessage(UpPicturesActivity.this, getResources()
							.getString(R.string.l_net_error));
				} catch (Exception e) {

				}
				break;
			case 8:
				try {
					Utils.ExitPrgress(UpPicturesActivity.this);
					photo_name = photoIdToInfoModel.getPhotoName();
					type_upimg = photoIdToInfoModel.getUploadType();
					System.out.println("type_upimg" + type_upimg);

					showType = "img";
					is_upload = photoIdToInfoModel.getIs_upload();
					cid = photoIdToInfoModel.getPhotoCid();
					// No club: membership fields are cleared so the upload button takes the
					// no-club path, and init runs without a second request.
					if (cid == null || cid.equals("0")) {
						cid = null;
						isJoin = null;
						is_apply = null;
						init();
						return;
					} else {
						// A club: init waits until userInClubs answers with message 9.
						userInClubs(cid);
					}
				} catch (Exception e) {

				}
				break;
			case 9:
				try {
					Utils.ExitPrgress(UpPicturesActivity.this);
					// If the membership model is null, init is not called, and the screen keeps
					// only its tab bar.
					if (club_InfoSeachModel != null) {
						is_apply = club_InfoSeachModel.getIs_apply();
						// Role "0" becomes isJoin "0" (not a member). Any other role becomes "1".
						// A null role throws inside the try, so init is skipped.
						if (club_InfoSeachModel.getRole().equals("0")) {// 不是活动成员
							isJoin = "0";
						} else {
							isJoin = "1";
						}

						init();
					}

				} catch (Exception e) {

				}
				break;
			case 10:
				try {
					// A new instance rather than a refresh: its onCreateView starts again at page
					// 1 with an empty list.
					FragmentTransaction transaction = manager
							.beginTransaction();
					uFragment0 = new UpPicturesFragment0();
					transaction.replace(R.id.up_pictures_layout, uFragment0);
					transaction.commit();
				} catch (Exception e) {

				}
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Its fragments are inner classes that the fragment manager can't make again, so the
		// screen builds them afresh instead of restoring them.
		super.onCreate(null);
		goToTheTitle();
		setContentView(R.layout.up_pictures);
		photoid = getIntent().getStringExtra("photoid");
		// The tab bar is built before the request is sent, so the indicators exist however fast
		// the reply comes.
		initTabHost();
		photoIdToInfo(photoid);
		// Clears the reload flag so the onStart that follows onCreate does not send a second
		// collection request.
		Constants.is_shuaxin = false;
		
	}

	private void initTabHost() {
		mTabHost = (TabHost) findViewById(R.id.up_pictures_tabhost);
		// A TabHost found by id, outside a TabActivity, needs setup() before addTab.
		mTabHost.setup();
		mTabHost.addTab(mTabHost
				.newTabSpec("up_pictures one")
				.setIndicator(
						composeLayout(getResources().getString(R.string.picture), R.drawable.photo_blue))
				.setContent(R.id.tab1));
		mTabHost.addTab(mTabHost
				.newTabSpec("up_pictures two")
				.setIndicator(
						composeLayout(getResources().getString(R.string.Icon), R.drawable.mark_grey))
				.setContent(R.id.tab2));
		// The first tab starts selected, so its icon (index 0, added first by composeLayout) is
		// painted blue and given the underline.
		imageList.get(0).setImageDrawable(
				getResources().getDrawable(R.drawable.photo_blue));
		imageListone.get(0).setBackgroundResource(R.drawable.show1);

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Both tabs are reset to grey with a white bar, then only the selected one is
				// highlighted.
				imageList.get(0).setImageDrawable(
						getResources().getDrawable(R.drawable.photo_grey));
				imageList.get(1).setImageDrawable(
						getResources().getDrawable(R.drawable.mark_grey));
				imageListone.get(0).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(1).setBackgroundResource(R.drawable.white_bg);
				if (tabId.equalsIgnoreCase("up_pictures one")) {
					imageList.get(0).setImageDrawable(
							getResources()
									.getDrawable(R.drawable.photo_blue));
					imageListone.get(0).setBackgroundResource(R.drawable.show1);

				} else if (tabId
						.equalsIgnoreCase("up_pictures two")) {
					imageList.get(1).setImageDrawable(
							getResources().getDrawable(R.drawable.mark_blue));
					imageListone.get(1).setBackgroundResource(R.drawable.show1);
				}
				// Before init has run there is no manager and no is_upload, so only the indicators
				// change.
				if (manager == null || is_upload == null) {
					return;
				}
				FragmentTransaction transaction = manager.beginTransaction();
				switch (mTabHost.getCurrentTab()) {
				case 0:
					// The upload button shows only on the grid tab, and only when is_upload is
					// "1".
					if (!is_upload.equals("1")) {
						up_pictures_uping_img.setVisibility(View.GONE);
					} else {
						up_pictures_uping_img.setVisibility(View.VISIBLE);
					}
					// Coming back from the map tab makes a new grid fragment, so the list reloads
					// from page 1; reselecting the grid does nothing.
					if (add_in != 0) {
						try {
							uFragment0 = new UpPicturesFragment0();
							transaction.replace(R.id.up_pictures_layout,
									uFragment0);
							transaction.commit();
						} catch (Exception e) {

						}
						add_in = 0;
					}
					break;

				case 1:
					up_pictures_uping_img.setVisibility(View.GONE);
					if (add_in != 1) {
						// The map fragment is also created fresh each time, and its onCreate loads
						// the markers again.
						uFragment1 = new UpPicturesFragment1();
						transaction.replace(R.id.up_pictures_layout,
								uFragment1);
						transaction.commit();
						add_in = 1;
					}
					break;
				}
			}
		});

	}

	/**
	 * Builds one tab indicator: an icon 25dp high with 6dp and 7dp margins over a 3dp bar. As a
	 * side effect it appends both views to imageList and imageListone, and initTabHost indexes
	 * those lists. The int argument is a drawable resource id.
	 */
	public View composeLayout(String title, int str) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		ImageView iv = new ImageView(this);
		imageList.add(iv);
		iv.setImageResource(str);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(this, 25));
		lp.setMargins(0, DisplayUtil.dip2px(this, 6.0f), 0,
				DisplayUtil.dip2px(this, 7.0f));
		layout.addView(iv, lp);

		ImageView tv = new ImageView(this);
		imageListone.add(tv);
		tv.setBackgroundResource(R.drawable.white_bg);
		LinearLayout.LayoutParams back = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(this, 3));
		layout.addView(tv, back);
		return layout;

	}

	/**
	 * 根据id获取图片的信息
	 */
	public void photoIdToInfo(final String photoId) {
		// The outer task only submits the inner task to the same pool; the request itself runs in
		// the inner task, and neither waits for the other.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				MyThreadTool.fixedThreadPool.execute(new Runnable() {
					public void run() {
						Map<String, Object> photoInfo = new HashMap<String, Object>();
						photoInfo
								.put("uid", Utils.getUid(UpPicturesActivity.this));
						photoInfo.put("photoId", photoId);
						String url = "https://www.photoshare.example/App/commonality/photoIdToInfo";
						String content = Utils.sendRequest(photoInfo, url);
						// No content means the request failed, reported as message 2.
						if (content != null) {
							Results resultsdd = Utils
									.checkResult_NNN(
											UpPicturesActivity.this,
											content);
							// A null result, a retmsg equal to the text "null", ret false or a
							// parse exception all send message 2; only a parsed model sends 8.
							if (resultsdd != null
									&& (!resultsdd.getRetmsg().equals("null"))) {
								try {
									if (resultsdd.isRet()) {
										// object转换为具体类型

										photoIdToInfoModel = JSONUtils
												.getEntityByJsonString(
														resultsdd.getRetmsg(),
														PhotoIdToInfoModel.class);
										// Sent only after photoIdToInfoModel is assigned, so
										// message 8 reads the new model.
										mHandler.sendEmptyMessage(8);

									} else {
										mHandler.sendEmptyMessage(2);
									}
								} catch (Exception e) {
									e.printStackTrace();
									mHandler.sendEmptyMessage(2);
								}
							} else {
								mHandler.sendEmptyMessage(2);
							}

						} else {
							mHandler.sendEmptyMessage(2);
						}
					}
				});
			}

		});
	}

	/**
	 * Asks the server about the user's role in club cid, using the same reply checks as
	 * photoIdToInfo; it is called only from message 8 with a non-zero cid.
	 */
	public void userInClubs(final String cid) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {

				Map<String, Object> photoInfo = new HashMap<String, Object>();
				photoInfo.put("uid", Utils.getUid(UpPicturesActivity.this));
				photoInfo.put("cid", cid);
				String url = "https://www.photoshare.example/App/commonality/userInClubs";
				String content = Utils.sendRequest(photoInfo, url);
				if (content != null) {
					Results resultsdd = Utils.checkResult_NNN(
							UpPicturesActivity.this, content);
					if (resultsdd != null
							&& (!resultsdd.getRetmsg().equals("null"))) {
						try {
							if (resultsdd.isRet()) {
								// object转换为具体类型
								club_InfoSeachModel = JSONUtils
										.getEntityByJsonString(
												resultsdd.getRetmsg(),
												Club_InfoSeachModel.class);
								mHandler.sendEmptyMessage(9);
							} else {
								mHandler.sendEmptyMessage(2);
							}
						} catch (Exception e) {
							// A parse exception here only prints the stack trace, and no message
							// is sent.
							e.printStackTrace();
						}
					} else {
						mHandler.sendEmptyMessage(2);
					}
				} else {
					mHandler.sendEmptyMessage(2);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Publishes this handler through Constants so other screens can post to it, such as the
		// title-count message 1.
		Constants.num_up_img_handler = mHandler;
		try {
			// Constants.is_shuaxin requests a reload. It is cleared before the fetch, so one flag
			// produces one request.
			if (Constants.is_shuaxin) {
				Constants.is_shuaxin = false;
				photoIdToInfo(photoid);
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only clears the shared reference if it still points at this instance's handler, so a
		// newer instance that has registered its own handler keeps it.
		if (Constants.num_up_img_handler == mHandler) {
			Constants.num_up_img_handler = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			// Returning to this screen replaces the grid with a fresh instance so its list
			// reloads.
			FragmentTransaction transaction = manager
					.beginTransaction();
			uFragment0 = new UpPicturesFragment0();
			transaction.replace(R.id.up_pictures_layout, uFragment0);
			transaction.commit();
		} catch (Exception e) {

		}
	}

	/**
	 * Needs photo_name and is_upload from message 8, and isJoin and is_apply already settled. A
	 * reload through onStart runs it again, which wires the listeners anew and places a new grid.
	 */
	private void init() {
		manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		imageView = (ImageView) findViewById(R.id.imageView2);
		textview = (TextView) findViewById(R.id.textView2);

		up_pictures_tital = (TextView) findViewById(R.id.up_pictures_tital);
		up_pictures_tital.setText(photo_name);

		findViewById(R.id.up_pictures_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.up_pictures_settings).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty uid means no user is logged in, so a message is shown instead
						// of opening the editor.
						if (Utils.getUid(UpPicturesActivity.this).equals("")) {
							Utils.showMessage(UpPicturesActivity.this,
									getResources().getString(R.string.l_xb10));
							return;
						}
						if (photoIdToInfoModel != null) {
							// The concatenation turns a null cid into the text "null" without
							// throwing. A collection without a club opens Edit_Poly_Activity, and
							// one with a club opens the club editor with the cid and the whole
							// model.
							if (("" + photoIdToInfoModel.getPhotoCid())
											.equals("null")
									|| photoIdToInfoModel.getPhotoCid().equals("0")) {
								Intent intent = new Intent(
										UpPicturesActivity.this,
										Edit_Poly_Activity.class);
								intent.putExtra("photoid", photoid);
								startActivity(intent);
							} else {
								Intent intent = new Intent(
										UpPicturesActivity.this,
										ClubSpaceModifyTheClubPolyActivity.class);
								intent.putExtra("photoid", photoid);
								intent.putExtra("cid",
										photoIdToInfoModel.getPhotoCid());
								intent.putExtra("photoIdToInfoModel",
										photoIdToInfoModel);
								startActivity(intent);
							}

						}

					}
				});

		up_pictures_uping_img = (RelativeLayout) findViewById(R.id.up_pictures_uping_img);
		if (!is_upload.equals("1")) {
			up_pictures_uping_img.setVisibility(View.GONE);
		} else {
			up_pictures_uping_img.setVisibility(View.VISIBLE);
		}

		up_pictures_uping_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.getUid(UpPicturesActivity.this).equals("")) {
					Utils.showMessage(UpPicturesActivity.this,
							getResources().getString(R.string.l_xb10));
					return;
				}

				// Three cases: isJoin null (no club), "1" (member), anything else (non-member),
				// which gets the join dialog.
				if (isJoin == null) {// 是自由活动
					if (is_upload.equals("1")) {

						Intent intent = new Intent(UpPicturesActivity.this,
								SelectPicts_Activity.class);
						intent.putExtra("panduan", "set");
						intent.putExtra("photoid", photoid);
						// Request code 5; onActivityResult acts only when the picker also returns
						// result code 5.
						startActivityForResult(intent, 5);
					} else {
						Utils.showMessage(UpPicturesActivity.this,getResources().getString(R.string.l_xb121));
						return;
					}
				} else if (isJoin.equals("1")) {// 如果是活动成员，就能上传图片
												// 否则在不是活动成员的情况下，有图片还要申请加入活动
					if (is_upload.equals("1")) {
						Intent intent = new Intent(UpPicturesActivity.this,
								SelectPicts_Activity.class);
						intent.putExtra("panduan", "set");
						intent.putExtra("photoid", photoid);
						// isJoin is set only after userInClubs ran for a real club id, so cid is
						// normally present here.
						if (cid != null) {
							intent.putExtra("club", cid);
						}
						startActivityForResult(intent, 5);
					} else {
						Utils.showMessage(UpPicturesActivity.this, getResources().getString(R.string.l_xb121));
						return;
				}} else {
					// builder is kept so the dialog's own buttons can dismiss it.
					builder = new AlertDialog.Builder(UpPicturesActivity.this)
							.setView(Back_Buju()).show();
				}
			}

		});

		// Both fragments are created, but only the grid is placed, and add_in records that.
		uFragment0 = new UpPicturesFragment0();
		uFragment1 = new UpPicturesFragment1();
		transaction.replace(R.id.up_pictures_layout, uFragment0);
		transaction.commit();
		add_in = 0;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The picker hands back an ImageAttribute under "img_info". A missing extra or a wrong
		// type ends in the empty catch, and nothing is saved.
		if (requestCode == 5 && resultCode == 5) {// 上传图片后
			try {
				imageAttribute = (ImageAttribute) data
						.getSerializableExtra("img_info");
				imgInformationSave();
			} catch (Exception e) {

			}

		}
		// The preview asked for a refresh, so the grid is rebuilt through message 10.
		if (requestCode == Resh && resultCode == PicturePreviewActivity.REFRESH) {// 动态加载显示的图片
			try {
				mHandler.sendEmptyMessage(10);
			} catch (Exception e) {

			}
		}

	}

	/**
	 * 当申请进入俱乐部时弹出来的提示框
	 * 
	 * @return
	 */
	private android.view.View Back_Buju() {
		// Inflates the join dialog body. Its buttons use builder, which is assigned as soon as
		// show() returns, before any tap can happen.
		View view = LayoutInflater.from(this).inflate(
				R.layout.recordlistclub_is_add_club, null);
		Button record_linear_add_club = (Button) view
				.findViewById(R.id.record_linear_add_club);
		Button record_linear_quxiao = (Button) view
				.findViewById(R.id.record_linear_quxiao);
		TextView infos = (TextView) view.findViewById(R.id.infos);
		infos.setText(getResources().getString(R.string.l_xb148));

		record_linear_add_club.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "0" joins directly through Add_club; any other value opens the application form
				// for cid. The dialog appears only after message 9, which assigns is_apply.
				if (is_apply.equals("0")) {
					Add_club("0", "");// 不需要申请直接加入
				} else {
					Intent intent = new Intent(UpPicturesActivity.this,
							AddApplyFormActivity.class);
					intent.putExtra("pan", "set");
					intent.putExtra("cid", cid);
					startActivity(intent);
				}
				// The dialog is dismissed on both branches.
				builder.dismiss();
			}
		});
		record_linear_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();

			}
		});
		return view;
	}

	/**
	 * 保存图片的信息
	 */
	private void imgInformationSave() {
		// Reads type_upimg, cid, activity_id and imageAttribute on the worker. activity_id is the
		// one the grid fragment took from its latest page reply.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String, Object> saveImgdata = new HashMap<String, Object>();
				saveImgdata.put("type", type_upimg);
				if (cid != null) {
					saveImgdata.put("cid", cid);
				} else {
					// No club is sent as the string "0".
					saveImgdata.put("cid", "0");
				}
				if (!StringUtil.isNullOrEmpty(activity_id)) {
					saveImgdata.put("activity_id", activity_id);
				} else {
					// An empty activity_id is sent as the integer 0, not as a string.
					saveImgdata.put("activity_id", 0);
				}
				saveImgdata.put("record_id", 0);
				saveImgdata.put("record_article_id", 0);
				saveImgdata.put("zhan_num", 0);
				try {
					// If building the image object throws, "img" is left out and the request is
					// still sent.
					saveImgdata.put("img", fengzhuang_upimginfo());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("上传图片发送参数是:" + saveImgdata.toString());

				String url = "https://www.photoshare.example/App/photo/imgInformationSave";
				String content = Utils.sendRequest(saveImgdata, url);
				// No content sends message 2. A null result, a retmsg of "null" or ret false sends
				// 4. Ret true sends 3, which then rebuilds the grid.
				if (content != null) {
					resultsss = Utils.checkResult_NNN(getApplicationContext(),
							content);
					System.out.println("保存图片返回的结果是:" + content + " "
							+ (resultsss != null ? resultsss.getRetmsg() : null));
					if (resultsss != null) {
						if (!"null".equals(resultsss.getRetmsg())) {
							if (resultsss.isRet()) {
								mHandler.sendEmptyMessage(3);
							} else {
								mHandler.sendEmptyMessage(4);
							}
						} else {
							mHandler.sendEmptyMessage(4);
						}
					} else {
						mHandler.sendEmptyMessage(4);
					}
				} else {
					mHandler.sendEmptyMessage(2);
				}
			}
		});
	}

	/**
	 * 申请加入活动
	 * 
	 * @param is_apply
	 *            是否需要申请直接加入
	 */
	private void Add_club(final String is_apply, final String content2) {
		// 网络通讯
		Utils.showPrgress(this);
		// The progress dialog shown above is closed by whichever of messages 5, 6 or 7 the outcome
		// sends.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			public void run() {
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("uid", Utils.getUid(UpPicturesActivity.this));
				dataMap.put("cid", cid);
				dataMap.put("is_apply", is_apply);
				// The only caller in this class passes "0", so "contents" is not sent from here.
				if (is_apply.equals("1")) {
					dataMap.put("contents", content2);
				}
				String content = Utils
						.sendRequest(dataMap,
								"https://www.photoshare.example/App/club/attendClub");

				if (content != null) {
					resultsdd = Utils.checkResult_NNN(
							getApplicationContext(), content);
					if (resultsdd != null
							&& (!resultsdd.getRetmsg().equals("null"))) {
						mHandler.sendEmptyMessage(5);
					} else {

						mHandler.sendEmptyMessage(6);
					}
				} else {
					mHandler.sendEmptyMessage(7);
				}
			}
		});
	}

	/**
	 * 组装上传图片的信息
	 * 
	 * @return
	 * @throws JSONException
	 */
	private JSONObject fengzhuang_upimginfo() throws JSONException {
		// Needs imageAttribute set by onActivityResult. Server paths are joined with no separator,
		// so ["a.jpg", "b.jpg"] becomes "a.jpgb.jpg". "path" is left out when the list is null or
		// empty.
		JSONObject upimgsjsonobj = new JSONObject();
		// 组装上传图片infos
		String paths = "";
		if (imageAttribute.getService_img_address() != null
				&& !imageAttribute.getService_img_address().isEmpty()) {
			for (int i = 0; i < imageAttribute.getService_img_address().size(); i++) {
				paths += imageAttribute.getService_img_address().get(i)
						.toString();
			}
			upimgsjsonobj.put("path", paths);
		}
		upimgsjsonobj.put("photoId", photoid);
		upimgsjsonobj.put("uid", Utils.getUid(UpPicturesActivity.this));
		upimgsjsonobj.put("title", "");// 上传图片时 没有标题描述说明
		upimgsjsonobj.put("address", imageAttribute.getAbsolute_address());
		upimgsjsonobj.put("map_x", imageAttribute.getAddress_weidu());
		upimgsjsonobj.put("map_y", imageAttribute.getAddress_jingdu());
		upimgsjsonobj.put("participator", imageAttribute.getCanyu_persons());

		String biaoqian_id = "";
		// Tags are looked up with keys 0 to getBiaoqian_num() - 1, skipping null values, and each
		// is followed by a comma. For example, {0:"3", 2:"7"} with a count of 3 gives "3,7,",
		// which quchu_zuihou cuts to "3,7".
		if (imageAttribute.getBiaoqian_map() != null
				&& !imageAttribute.getBiaoqian_map().isEmpty()) {
			for (int i = 0; i < imageAttribute.getBiaoqian_num(); i++) {
				if (imageAttribute.getBiaoqian_map().get(i) != null) {
					biaoqian_id += imageAttribute.getBiaoqian_map().get(i)
							+ ",";
				}
			}
			upimgsjsonobj.put("typeid", quchu_zuihou(biaoqian_id));
		}
		upimgsjsonobj.put("attachment", imageAttribute.getLaiyuan());
		upimgsjsonobj.put("is_show", imageAttribute.getIs_displaydongtai());
		return upimgsjsonobj;
	}

	/**
	 * 去除字符串最后一个逗号","
	 * 
	 * @param idName
	 * @return
	 */
	private String quchu_zuihou(String idName) {
		// Drops the last character, whatever it is, so "3,7," becomes "3,7". An empty string
		// throws StringIndexOutOfBoundsException.
		return idName.substring(0, idName.length() - 1);
	}

	/**
	 * Grid tab. It loads pages of num pictures for the activity's photoid and appends them to
	 * allPhoto_Models. Pull-down starts again at page 1, and pull-up asks for Page + 1.
	 */
	@SuppressLint("ValidFragment")
	public class UpPicturesFragment0 extends Fragment implements
			PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

		private PullToRefreshView mPullToRefreshView;
		private GridView gv;
		private AllPhoto_Model allPhoto_Model;
		private UpPicturesFragment0Adapter adapter;
		/**
		 * Page size, 15 by default. After the first reply it drops to 0 when the total count fits
		 * in one page, and a header refresh sets it back to 15.
		 */
		private int num = 15;
		/**
		 * True until the first successful reply after creation. That reply alone updates the title
		 * count and checks num against the total; a header refresh does not set it back.
		 */
		private boolean judge;
		/**
		 * Current 1-based page. The failure cases step it back so a later pull-up asks for the
		 * same page again.
		 */
		private int Page;
		private List<BrowseAllPhoto_Model> allPhoto_Models;

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Clears both Universal Image Loader caches, so pictures shown later are fetched
			// again.
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearMemoryCache();
			System.out.println("图片清楚");
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.xgridview_1, null);
			mPullToRefreshView = (PullToRefreshView) view
					.findViewById(R.id.main_pull_refresh_view);
			gv = (GridView) view.findViewById(R.id.xgridView11);
			// Each new view starts at page 1 with a new list. The adapter reads this field
			// directly, so it sees every page appended later.
			Page = 1;
			allPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();

			adapter = new UpPicturesFragment0Adapter(allPhoto_Models);
			gv.setNumColumns(3);
			gv.setHorizontalSpacing(5);
			gv.setVerticalSpacing(5);
			judge = true;
			gv.setAdapter(adapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(UpPicturesActivity.this,
							PicturePreviewActivity.class);
					// Passes the whole loaded list and the tapped position, under request code
					// Resh, so a REFRESH result reloads the grid.
					intent.putExtra("picture_list",
							(Serializable) allPhoto_Models);
					intent.putExtra("picture_postion", position);
					startActivityForResult(intent, Resh);
				}

			});
			mPullToRefreshView.setOnHeaderRefreshListener(this);
			mPullToRefreshView.setOnFooterRefreshListener(this);
			showImg(photoid, Page, num);
			return view;
		}

		/**
		 * Clears the list and loads page 1 again with the current num.
		 */
		public void gengxin() {
			Page = 1;
			allPhoto_Models.clear();
			showImg(photoid, Page, num);
		}

		/**
		 * 显示图片
		 * 
		 * @param photoId
		 *            图片id
		 * @param page
		 *            页码
		 * @param showNum
		 *            显示的数量
		 */
		private void showImg(final String photoId, final int page,
				final int showNum) {
			// GET with photoId, page, showNum and showType ("img" after message 8). No content
			// sends 1; a parsed reply sends 2; any other outcome sends 3.
			MyThreadTool.fixedThreadPool.execute(new Runnable() {
				public void run() {
					String url = "https://www.photoshare.example/App/photo/showImg?photoId="
							+ photoId + "&page=" + page + "&showNum=" + showNum
							+ "&showType=" + showType;
					String content = Utils.getRequest(url);
					System.out.println("content" + content);
					if (content != null) {
						results = Utils.checkResult_NNN(
								getApplicationContext(), content);
						if (results != null) {
							if (!results.getRetmsg().equals("null")) {
								if (results.isRet()) {
									allPhoto_Model = new AllPhoto_Model();
									try {
										allPhoto_Model = JSONUtils
												.getEntityByJsonString(
														results.getRetmsg(),
														AllPhoto_Model.class);
										handler.sendEmptyMessage(2);

									} catch (Exception e) {
										e.printStackTrace();
										handler.sendEmptyMessage(3);
									}
								} else {// 返回错误信息
									handler.sendEmptyMessage(3);// 返回错误信息
								}
							} else {
								handler.sendEmptyMessage(3);// 返回错误信息
							}
						} else {
							handler.sendEmptyMessage(3);// 返回错误信息
						}
					} else {
						handler.sendEmptyMessage(1);// 连接失败的返回值
					}
				}
			});
		}

		/**
		 * Runs on the main thread. Cases 1 and 3 step Page back: page 3 becomes 2, and page 1
		 * becomes 0, so the next pull-up asks for page 1 again.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Utils.ExitPrgress(UpPicturesActivity.this);
					if (Page > 1) {
						Page -= 1;
					} else {
						Page = 0;
					}
					try {
						Utils.showMessage(
								UpPicturesActivity.this,
								getResources().getString(R.string.l_net_error));
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
					} catch (Exception e) {

					}
					break;
				case 2:
					Utils.ExitPrgress(UpPicturesActivity.this);
					try {
						activity_id = allPhoto_Model.getActivity_id();
						// Appends the new page to the shared list, and notifyDataSetChanged makes
						// the grid show it.
						allPhoto_Models.addAll(allPhoto_Model.getShowImg());
						adapter.notifyDataSetChanged();
						if (judge) {
							// With a total of "12" and num 15, 15 >= 12, so Page stays 1 and num
							// becomes 0. A total that is not a number throws into the empty catch.
							if (num >= Integer.valueOf(allPhoto_Model
									.getImgNum())) {
								if (Page > 1) {
									Page -= 1;
								} else {
									Page = 1;
								}
								num = 0;
							}

							// Hands the total to the activity's message 1, which appends it to the
							// title as "(12)".
							message = new Message();
							bundle = new Bundle();
							message.what = 1;
							bundle.putString("tital",
									"(" + allPhoto_Model.getImgNum() + ")");
							message.setData(bundle);
							mHandler.sendMessage(message);
							judge = false;
						}
						// Ends both pull indicators, since either kind of refresh may have started
						// this load.
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
					} catch (Exception e) {

					}
					break;

				case 3:
					Utils.ExitPrgress(UpPicturesActivity.this);
					if (Page > 1) {
						Page -= 1;
					} else {
						Page = 0;
					}
					try {
						Utils.showMessage(UpPicturesActivity.this, getResources()
								.getString(R.string.l_xa10));
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
					} catch (Exception e) {

					}
					break;
				}
			}

		};
		private Message message;
		private Bundle bundle;
		private Results results;

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Asks for the next page with the current num, which may be 0 after the first-page
			// check.
			Page += 1;
			showImg(photoid, Page, num);
		}

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// Starts over: page 1, page size back to 15, list emptied before the fetch.
			Page = 1;
			num = 15;
			allPhoto_Models.clear();
			showImg(photoid, Page, num);
		}

		/**
		 * Reads the fragment's allPhoto_Models directly. Its options show ic_stub while loading
		 * and noimage for an empty or failed URI, and keep images in the memory and disk caches.
		 */
		class UpPicturesFragment0Adapter extends BaseAdapter {
			private DisplayImageOptions options;

			public UpPicturesFragment0Adapter(
					List<BrowseAllPhoto_Model> allPhoto_Models2) {
				options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.ic_stub)
						.showImageForEmptyUri(R.drawable.noimage)
						.showImageOnFail(R.drawable.noimage).cacheInMemory()
						.cacheOnDisc().build();
			}


			@Override
			public int getCount() {
				// Counting the live list means notifyDataSetChanged picks up every appended page.
				return allPhoto_Models.size();
			}

			@Override
			public Object getItem(int position) {
				return allPhoto_Models.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a new item for every call without using convertView. The URL is the
				// image host, plus the item path, plus a fixed suffix.
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.rigion_prcture_gridview_item, null);
				ImageView rigion_prcture_gridview_img = (ImageView) view
						.findViewById(R.id.rigion_prcture_gridview_img);
				ImageLoader.getInstance().displayImage(
						"http://photo.photoshare.example"
								+ allPhoto_Models.get(position).getPath()+"!App9block",
						rigion_prcture_gridview_img, options);
				return view;
			}
		}
	}

	/**
	 * Map tab. onCreate asks for up to num pictures of the collection at once, and setUpMap draws
	 * a marker for each one with coordinates. The marker title holds the list index, so the info
	 * window can find the picture's image, title and address. activate and deactivate start and
	 * stop AMap location updates, and onPause calls deactivate.
	 */
	@SuppressLint("ValidFragment")
	public class UpPicturesFragment1 extends Fragment implements
			View.OnClickListener, LocationSource, AMapLocationListener,
			GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapClickListener,
			AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
		protected static final String TAG = "UpPicturesFragment1";
		private List<BrowseAllPhoto_Model> AllPhoto_Models;
		private GeoPoint geoPoint;
		private MapView mapView;
		private AMap aMap;
		private LocationSource.OnLocationChangedListener mListener;
		private LocationManagerProxy mAMapLocationManager;
		private boolean isFirstCallBack = true;
		private GeocodeSearch geocoderSearch;
		private ProgressDialog progDialog = null;
		private Marker regeoMarker;
		private Marker geoMarker;
		private Marker infoMarker;
		private String addressName;
		/**
		 * A fixed start point, replaced by the first good location fix or by a geocode result.
		 */
		private LatLonPoint latLonPoint = new LatLonPoint(40.003662, 116.465271);
		private AllPhoto_Model allPhoto_Model;
		/**
		 * Page size for the map request, so one request asks for up to 9999 pictures.
		 */
		private int num = 9999;
		private int Page = 1;
		ImageView more;
		ImageView locate;
		private Results results;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The request starts before the view exists. The reply's setUpMap needs aMap from
			// initMapView, and the handler's try/catch absorbs an exception from a reply that
			// comes first.
			showImgMap(photoid, Page, num);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_uppictures_1, null);
			mapView = (MapView) view.findViewById(R.id.map);

			// An AMap MapView has to be given the fragment's lifecycle calls, so onCreate,
			// onResume, onPause, onSaveInstanceState and onDestroy are each forwarded to it.
			mapView.onCreate(savedInstanceState);
			more = (ImageView) view.findViewById(R.id.jiazaigengduo);
			locate = (ImageView) view.findViewById(R.id.dingweianniu);
			more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Loads the next page into allPhoto_Model. setUpMap clears the map first, so
					// only that page's markers remain.
					Page++;
					showImgMap(photoid, Page, num);
				}
			});

			locate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LocateDingwei.dingwei(UpPicturesActivity.this, aMap);
					// Moves the camera to the coordinates LocateDingwei reports, at zoom 9.
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LocateDingwei.weidu(),LocateDingwei.jingdu()),9));
				}
			});

			initMapView();
			return view;
		}

		private void initMapView() {
			// Guard so the map and its listeners are set up only once per fragment instance.
			if (aMap == null) {
				aMap = mapView.getMap();
				aMap.setInfoWindowAdapter(this);
				aMap.setOnMarkerClickListener(this);
				aMap.setOnMapClickListener(this);
			}

		}

		private void setUpMap() {
			
			// The camera first goes to Constants.CHENGDU at zoom 9, then to the picture at index 0
			// if that one has coordinates.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Constants.CHENGDU,
					9));
			aMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示

			aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

			System.out.println("图标数量"+allPhoto_Model.getShowImg().size());
			if (allPhoto_Model != null) {
				aMap.clear();

				// Walks from the last picture to the first, so index 0 is handled last. Pictures
				// without map_x or map_y are skipped. map_x is parsed as the latitude and map_y as
				// the longitude, and the title "" + i is the index that render parses back.
				for (int i =allPhoto_Model.getShowImg().size()- 1; i >= 0; i--) {
					if (allPhoto_Model.getShowImg().get(i).getMap_x() != null
							&& allPhoto_Model.getShowImg().get(i).getMap_y() != null) {
						LatLng locate=new LatLng(Double.parseDouble(allPhoto_Model.getShowImg().get(i).getMap_x()),Double.parseDouble(allPhoto_Model.getShowImg().get(i).getMap_y()));
						AMapUtils.drawMarker(aMap,"" + i,"",locate);
						if (i==0) {
							AMapUtils.CameraMoveTo(aMap, locate);
						}
						
					}
				}
			}

		}

		@Override
		public void onResume() {
			super.onResume();
			mapView.onResume();
		}

		@Override
		public void onPause() {
			super.onPause();
			mapView.onPause();
			// Leaving the tab empties the image caches and stops location updates through
			// deactivate.
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearMemoryCache();
			System.out.println("onPause");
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
			ImageLoader.getInstance().clearMemoryCache();

			mapView.onDestroy();
			System.out.println("onDestroy图标");
		}

		@Override
		public void onClick(View v) {
		}

		@Override
		public void onLocationChanged(Location arg0) {
		}

		@Override
		public void onProviderDisabled(String arg0) {
		}

		@Override
		public void onProviderEnabled(String arg0) {
		}

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		}

		@Override
		public void onMapClick(LatLng arg0) {
			// infoMarker is the last marker whose window getInfoWindow built; a map tap hides that
			// window if it is open.
			if (infoMarker != null && infoMarker.isInfoWindowShown()) {
				infoMarker.hideInfoWindow();
			}

		}

		@Override
		public void onGeocodeSearched(GeocodeResult result, int rCode) {
			dismissDialog();
			// Code 0 with at least one address moves the camera to the first address at zoom 15
			// and shows it. Codes 27 and 32 get the network and key messages, and any other code
			// is shown after error_other.
			if (rCode == 0) {
				if (result != null && result.getGeocodeAddressList() != null
						&& result.getGeocodeAddressList().size() > 0) {

					GeocodeAddress address = result.getGeocodeAddressList()
							.get(0);
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							AMapUtil.convertToLatLng(address.getLatLonPoint()),
							15));
					geoMarker
							.setPosition(AMapUtil.convertToLatLng(address
									.getLatLonPoint()));
					addressName = getResources().getString(R.string.l_xb97)
							+ address.getLatLonPoint() + "\n" + getResources().getString(R.string.l_xb98)
							+ address.getFormatAddress();
					latLonPoint = address.getLatLonPoint();
					UpPicturesActivity.ShowToast(getActivity(), addressName);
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
			dismissDialog();
			if (rCode == 0) {
				if (result != null && result.getRegeocodeAddress() != null
						&& result.getRegeocodeAddress().getFormatAddress() != null) {
					addressName = result.getRegeocodeAddress()
							.getFormatAddress()
							+ getResources().getString(R.string.l_xb99);
					regeoMarker
							.setPosition(AMapUtil.convertToLatLng(latLonPoint));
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
		 * Safe to call when no progress dialog was ever created.
		 */
		public void dismissDialog() {
			if (progDialog != null) {
				progDialog.dismiss();
			}
		}

		@Override
		public void onLocationChanged(AMapLocation aLocation) {
			// Forwards only fixes with error code 0, and only while a listener is active. The
			// first such fix moves the camera at zoom 12, stores the point and starts a reverse
			// geocode; isFirstCallBack keeps that to once per instance.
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

		private void showImgMap(final String photoId, final int page,
				final int showNum) {
			MyThreadTool.fixedThreadPool.execute(new Runnable() {
				public void run() {
					// Same endpoint as the grid, with showType fixed to "map".
					String url = "https://www.photoshare.example/App/photo/showImg?photoId="
							+ photoId + "&showType=" + "map" + "&page=" + page
							+ "&showNum=" + showNum;
					String content = Utils.getRequest(url);
					System.out.println("photo/showImg?photoId=  " + photoId
							+ "&showType=  " + "map" + "&page=  " + page
							+ "&showNum=  " + showNum);
					if (content != null) {
						results = Utils.checkResult_NNN(
								getApplicationContext(), content);
						if (results != null) {
							if (!results.getRetmsg().equals("null")) {
								if (results.isRet()) {
									allPhoto_Model = new AllPhoto_Model();
									try {
										allPhoto_Model = JSONUtils
												.getEntityByJsonString(
														results.getRetmsg(),
														AllPhoto_Model.class);
										System.out.println("allPhoto_Model"
												+ results.getRetmsg());
										handler.sendEmptyMessage(2);

									} catch (Exception e) {
										// A parse exception here only prints the stack trace, and
										// no message is sent.
										e.printStackTrace();
									}
								} else {// 返回错误信息
									handler.sendEmptyMessage(3);// 返回错误信息
								}
							} else {

								handler.sendEmptyMessage(3);// 返回错误信息
							}
						} else {

							handler.sendEmptyMessage(3);// 返回错误信息
						}
					} else {
						handler.sendEmptyMessage(1);// 连接失败的返回值
					}
				}
			});
		}

		/**
		 * Runs on the main thread. Case 2 redraws the markers from allPhoto_Model; cases 1 and 3
		 * show a network message or R.string.jiazaiwanbi.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Utils.ExitPrgress(UpPicturesActivity.this);
					try {
						Utils.showMessage(getActivity(),
								getResources().getString(R.string.l_net_error));
					} catch (Exception e) {

					}
					break;
				case 2:
					Utils.ExitPrgress(UpPicturesActivity.this);
					try {
						setUpMap();
					} catch (Exception e) {

					}
					break;

				case 3:
					Utils.ExitPrgress(UpPicturesActivity.this);
					try {
						Utils.showMessage(getActivity(),
								getResources().getString(R.string.jiazaiwanbi));
					} catch (Exception e) {

					}
					break;
				}

			}

		};

		/*
		 * 高德地图相关
		 */
		/**
		 * 激活定位
		 */
		@Override
		public void activate(LocationSource.OnLocationChangedListener listener) {
			// The listener is replaced each time, but the location manager is created once and
			// asks for updates every 2000 ms or 10 m, with this fragment as receiver.
			mListener = listener;
			if (mAMapLocationManager == null) {
				mAMapLocationManager = LocationManagerProxy
						.getInstance(getActivity());
				// 参数依次为定位provider、时间间隔（毫秒）、距离间隔（米）、定位监听者
				mAMapLocationManager.requestLocationUpdates(
						"lbs", 2000, 10, this);
			}
		}

		/**
		 * 停止定位
		 */
		@Override
		public void deactivate() {
			// A null listener makes onLocationChanged ignore later fixes. The manager is removed,
			// destroyed and set to null, so the next activate makes a new one.
			mListener = null;
			if (mAMapLocationManager != null) {
				mAMapLocationManager.removeUpdates(this);
				mAMapLocationManager.destory();
			}
			mAMapLocationManager = null;
		}

		/**
		 * 显示进度条对话框
		 */
		public void showDialog() {
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(true);
			progDialog.setMessage(getResources().getString(R.string.l_xb63));
			progDialog.show();
		}

		/**
		 * 响应逆地理编码
		 */
		public void getAddress(final LatLonPoint latLonPoint) {
			showDialog();
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
					"autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
			geocoderSearch.getFromLocationAsyn(query);
		}

		/**
		 * 响应地理编码
		 */
		public void getLatlon(final String name) {
			showDialog();
			GeocodeQuery query = new GeocodeQuery(name, null);
			geocoderSearch.getFromLocationNameAsyn(query);
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			// Records the marker so onMapClick can hide its window, then builds the window from
			// custom_info_window.
			infoMarker = marker;
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.custom_info_window, null);

			render(marker, view);
			return view;
		}

		private void render(Marker marker, View view) {

			ImageView img = ((ImageView) view.findViewById(R.id.img));
			marker.getTitle();
			// The title is the index setUpMap gave the marker. It refers to the current
			// allPhoto_Model, so it matches only while the same page is loaded.
			final int pos = Integer.parseInt(marker.getTitle().toString());
			try {
				BitmapHelp bitmapHelp = new BitmapHelp();
				bitmapHelp.displayImage(UpPicturesActivity.this, img, "http://photo.photoshare.example/"
						+allPhoto_Model.getShowImg().get(pos).getPath()+"!sliderBGimg2");
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap opens the preview with a one-item list holding only that picture's id
					// and path.
					AllPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();
					BrowseAllPhoto_Model allPhoto_Model_dan = new BrowseAllPhoto_Model();
					System.out.println("pos"+pos);
					allPhoto_Model_dan.setId(allPhoto_Model.getShowImg().get(pos).getId());
					allPhoto_Model_dan.setPath(allPhoto_Model.getShowImg().get(pos).getPath());
					AllPhoto_Models.add(allPhoto_Model_dan);
					Intent intent = new Intent(getActivity(), PicturePreviewShouYeActivity.class);
					intent.putExtra("picture_list",(Serializable) AllPhoto_Models);
					startActivity(intent);
				
				}
			});} catch (Exception e) {
			}
			TextView info = ((TextView) view.findViewById(R.id.info));
			// A null title or address is shown as empty text.
			if (allPhoto_Model.getShowImg().get(pos).getTitle() != null) {
				info.setText(""+allPhoto_Model.getShowImg().get(pos).getTitle());
				System.out.println("title"+allPhoto_Model.getShowImg().get(pos).getTitle());
			} else {
				info.setText("");
			}

			TextView address = ((TextView) view.findViewById(R.id.address));
			if (allPhoto_Model.getShowImg().get(pos).getAddress() != null) {
				address.setText(""+allPhoto_Model.getShowImg().get(pos).getAddress());
			} else {
				address.setText("");
			}

		}

		@Override
		public void onInfoWindowClick(Marker marker) {

		}

		@Override
		public boolean onMarkerClick(final Marker marker) {
			// Returning false leaves the marker click to the map's default handling.
			return false;
		}
	}
}

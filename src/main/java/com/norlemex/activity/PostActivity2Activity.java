/*
 * Runs the second step of creating an event, with an online tab and an offline tab that share one
 * form. On submit, InitData copies the form into the Str_* fields and Panduan checks them. The
 * online tab then posts a JSON payload built by fengzhuang from a worker thread. The offline tab
 * instead passes a PostActivityData to PostActivity3Activity. The offline tab also drives a map,
 * device location and forward/reverse geocoding, and the shifoudingwei and mapdingwei flags track
 * whether the address text still matches a located point. Cover-image and music uploads report
 * back through the main-thread handler, which stores the returned server paths in Str_Pic and
 * slide_path.
 */
package com.norlemex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.norlemex.infos.Results;
import com.norlemex.maputil.AMapUtil;
import com.norlemex.maputil.ToastUtil;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.EditTextTools;
import com.norlemex.mytools.ImageTools;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.SelectPicLayoutActivity;
import com.norlemex.mytools.TabHostUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.XUtils;
import com.norlemex.serializable.PostActivityData;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the map's location source, the location listener, the geocode listener,
 * the address field's text watcher, the map-click listener and the content box's touch listener,
 * so all of these callbacks share the fields below.
 */
public class PostActivity2Activity extends BaseActivity implements
		View.OnClickListener, LocationSource, AMapLocationListener,
		GeocodeSearch.OnGeocodeSearchListener, TextWatcher, AMap.OnMapClickListener,
		View.OnTouchListener {

	// 地图
	TabHost mTabHost;
	/**
	 * Address field with autocomplete; its text is geocoded by getLatlon, and onRegeocodeSearched
	 * overwrites it with the address found for a map point.
	 */
	private AutoCompleteTextView searchText;

	/**
	 * Event description editor; InitData reads it into Str_activityContent, and onTouch lets it
	 * scroll inside its scrolling parent.
	 */
	private EditText ActiveContent;
	private MapView mapView;
	/**
	 * Stays null until the offline tab is first selected, when InitOnlineOrOffline(1) obtains it
	 * from mapView.
	 */
	private AMap aMap;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged forwards fixes to the map only
	 * while it is non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Non-null only between activate and deactivate; activate requests updates only when it is
	 * null, so repeated activation does not register twice.
	 */
	private LocationManagerProxy mAMapLocationManager;
	// 逆编码
	private GeocodeSearch geocoderSearch;
	/**
	 * Blue marker for points from forward geocoding and map clicks; onMapClick re-creates it after
	 * clearing the map.
	 */
	private Marker geoMarker;
	/**
	 * Red marker moved by onRegeocodeSearched to latLonPoint.
	 */
	private Marker regeoMarker;
	private boolean ShowMeTheDongTai;
	// 0 代表Online Tab，1 代表Offline Tab
	private int Flags = 0;

	/*
	 * 是否是第一次回调
	 */
	private boolean isFirstCallBack = true;
	/**
	 * 显示进度条对话框
	 */

	private ProgressDialog progDialog = null;

	/**
	 * 用来处理经纬度，逆地址编码转地址
	 */
	private LatLonPoint latLonPoint = new LatLonPoint(40.003662, 116.465271);
	private String KEY1 = "PostActivity2ActivityOnLine";
	/**
	 * Intent extra key under which the offline tab hands its PostActivityData to
	 * PostActivity3Activity.
	 */
	private String KEY2 = "PostActivity2ActivityOffLine";
	/**
	 * Text of the last geocoding result, shown in a toast.
	 */
	private String addressName;
	
	/**
	 * Offline submission is refused while this is false. It becomes true when getLatlon runs, on
	 * the first text change, when the address field is empty, or when a text change follows a
	 * reverse geocode. It becomes false when the user edits the address by hand.
	 */
	private boolean shifoudingwei = false;
	/**
	 * Raised by getAddress before a reverse geocode. The next onTextChanged, caused by the result
	 * text being set, treats that change as located and lowers the flag again.
	 */
	private boolean mapdingwei = false;
	

	/**
	 * Server path of the uploaded cover image, filled by handler case 2000; Panduan requires it in
	 * both modes.
	 */
	private String Str_Pic;
	private String Str_name;
	private String Str_startTime;
	private String Str_endTime;
	private String Str_Adress;
	private String Str_Shihezhuqun;
	private String Str_activityContent;

	/**
	 * Copied from the "PostActivity1Activity" extra with "" prepended, so a missing extra becomes
	 * the text "null".
	 */
	private String Str_ActivityType;
	/**
	 * Club id from the launching intent, or null when the extra is absent.
	 */
	private String cid;
	private String actId;
	/**
	 * Longitude and latitude of the last chosen point, stored as text, from a map click, a geocode
	 * or a reverse geocode; the offline tab passes them to PostActivityData.
	 */
	private String jingdu;
	private String weidu;
	/**
	 * Written by post() on a worker thread and read by handler case 2 on the main thread after
	 * message 2 is queued.
	 */
	Results results;

	/**
	 * Cover-image display options: a stub image while loading, for an empty URI and on failure,
	 * memory and disc caching, and corners rounded with radius 5.
	 */
	private DisplayImageOptions options;
	private ImageView iv_image;

	/**
	 * setContentView must run before any findViewById. mapView.onCreate must run before the map is
	 * first fetched, which happens only when the user switches to the offline tab.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();// 返回键和标题
		setContentView(R.layout.post_activity2);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5))
				.build();

		findViewById(R.id.return_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

		// This second button also just closes the screen.
		findViewById(R.id.uppic_settings).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// cid stays null when the extra is missing; the exception is ignored.
		try {
			cid = getIntent().getStringExtra("cid");

		} catch (Exception e) {
		}
		// Safe to run before the map exists, because the initial online mode does not touch the
		// map.
		settingTabHost();
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
	}

	/**
	 * Wires click listeners. Each date and time has a label view and a value view, and both open
	 * the same picker for the value view.
	 */
	private void init() {
		up_music = (TextView) findViewById(R.id.up_music);

		post_activity3_is_dongtai = (CheckBox) findViewById(R.id.post_activity3_is_dongtai);
		iv_image = (ImageView) findViewById(R.id.up_pic);
		iv_image.setOnClickListener(this);
		findViewById(R.id.tv_up_pic).setOnClickListener(this);
		findViewById(R.id.ActiveContent_linear).setOnClickListener(this);

		findViewById(R.id.StartYearMonthDay).setOnClickListener(this);
		findViewById(R.id.startYearMonthDay).setOnClickListener(this);

		findViewById(R.id.EndYearMonthDay).setOnClickListener(this);
		findViewById(R.id.endYearMonthDay).setOnClickListener(this);

		findViewById(R.id.StartTime).setOnClickListener(this);
		findViewById(R.id.startTime).setOnClickListener(this);

		findViewById(R.id.EndTime).setOnClickListener(this);
		findViewById(R.id.endTime).setOnClickListener(this);

		findViewById(R.id.post_Acitivity2_dingwei).setOnClickListener(this);

		up_slide_music = (Button) findViewById(R.id.up_slide_music);
		up_slide_music.setOnClickListener(this);

		searchText = (AutoCompleteTextView) findViewById(R.id.fayuandi);
		// Every edit of the address field reaches onTextChanged, which updates the located flag
		// and asks for input tips.
		searchText.addTextChangedListener(this);// 添加文本输入框监听事件

		// Choosing a suggestion geocodes the whole field text, which is now the chosen tip name.
		searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				getLatlon(searchText.getText().toString());
			}
		});

		ActiveContent = (EditText) findViewById(R.id.ActiveContent);

		ActiveContent.setOnTouchListener(this);

		// Created once here and reused by showDialog and dismissDialog, so those must not run
		// before init.
		progDialog = new ProgressDialog(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
			// Starts the camera on Constants.CHENGDU at zoom 12. Enabling the location layer lets
			// the map start location through activate and deliver fixes back through
			// onLocationChanged.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Constants.CHENGDU, 12));
			aMap.setOnMapClickListener(this);// 对amap添加单击地图事件监听器
			aMap.setLocationSource(this);// 设置定位监听
			aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
			aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		
	}

	/**
	 * 设置线上/线下两个标签页
	 * */
	private void settingTabHost() {
		// Flags is still 0 here, so the form starts in online mode before the tabs exist.
		InitOnlineOrOffline(Flags);
		mTabHost = (TabHost) findViewById(R.id.postActivity2_tabhost);
		mTabHost.setup();

		// Tab index 0 shows tab1 (online) and index 1 shows tab2 (offline); the change listener
		// depends on this index order.
		mTabHost.addTab(mTabHost
				.newTabSpec("postActivity2_tabhost one")
				.setIndicator(getResources().getString(R.string.Online),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab1));
		mTabHost.addTab(mTabHost
				.newTabSpec("postActivity2_tabhost two")
				.setIndicator(getResources().getString(R.string.Offline),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab2));
		TabHostUtils.SetTabHost(this, mTabHost);
		// Each tab change rebuilds the submit button's listener and the visible fields for the
		// selected mode.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {
				switch (mTabHost.getCurrentTab()) {
				case 0:
					InitOnlineOrOffline(0);
					break;
				case 1:
					InitOnlineOrOffline(1);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The MapView must get each lifecycle call of its host activity; onPause,
		// onSaveInstanceState and onDestroy forward theirs the same way.
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates and releases the manager each time the screen is paused.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// popupWindow and progressjindu are static and shared by all instances. They are cleared
		// only when the label was made for this instance, so another instance's progress popup is
		// left in place.
		Utils.ExitProgress_hen(this);
		if (progressjindu != null && progressjindu.getContext() == this) {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			popupWindow = null;
			progressjindu = null;
		}
	}

	private void InitOnlineOrOffline(int num) {

		// Records the mode, shows or hides the offline-only block ll_0 and the "show in feed"
		// checkbox, and replaces the submit button's listener.
		Flags = num;
		if (num == 0) {

			findViewById(R.id.ll_0).setVisibility(View.GONE);
			findViewById(R.id.Post_activity3_is_dongtai).setVisibility(
					View.VISIBLE);
			// The label is set twice; in online mode it ends up showing l_xb186, while in offline
			// mode the Release2 text set after the step label is what remains.
			Button btn = (Button) findViewById(R.id.create_club_number2);
			btn.setText(R.string.Release2);
			((TextView) findViewById(R.id.create_club_number2))
					.setText(getResources().getString(R.string.l_xb186));
			findViewById(R.id.create_club_number2).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The data is read before validation; the server request starts only
							// after the user confirms in the dialog.
							InitData(true);
							if (Panduan(true)) {
								new AlertDialog.Builder(PostActivity2Activity.this)
										.setTitle(getResources().getString(R.string.querenfaqi))
										.setIcon(R.drawable.icon)
										.setMessage(getResources().getString(R.string.querenfaqi))
										.setPositiveButton(
												getResources().getString(
														R.string.Sponsor),
												new DialogInterface.OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int which) {

														// 点击“确认”后的操作
														post();

													}
												})
										.setNegativeButton(
												getResources().getString(
														R.string.cancel),
												new DialogInterface.OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int which) {

														// 点击“返回”后的操作,这里不设置没有任何操作
													}
												}).show();
							}
						}
					});
		} else if (num == 1) {
			findViewById(R.id.ll_0).setVisibility(View.VISIBLE);
			findViewById(R.id.Post_activity3_is_dongtai).setVisibility(
					View.GONE);
			((TextView) findViewById(R.id.create_club_number2))
					.setText("第二步(2/3)");
			Button btn = (Button) findViewById(R.id.create_club_number2);
			btn.setText(R.string.Release2);
			findViewById(R.id.create_club_number2).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Offline mode does not post anything. It packs the form into
							// PostActivityData with the online flag false, adds the uploaded music
							// path when there is one, opens step three and finishes this screen
							// with a slide animation.
							InitData(false);
							if (Panduan(false)) {
								PostActivityData postData = new PostActivityData(
										cid, Str_ActivityType, false, Str_name,
										Str_startTime, Str_endTime, Str_Adress,
										Str_Shihezhuqun, Str_Pic,
										Str_activityContent, weidu, jingdu);

								postData.setLine(false);
								Intent intent = new Intent(
										PostActivity2Activity.this,
										PostActivity3Activity.class);
								intent.putExtra(KEY2, postData);
								if (slide_path != null) {
									intent.putExtra("slide_path", slide_path);
								}
								startActivity(intent);
								finish();
								PostActivity2Activity.this.overridePendingTransition(
										R.anim.slide_left, R.anim.slide_right);

							}
						}
					});
			// The map and both markers are set up only the first time the offline tab is shown.
			// The markers are added without a position until a geocode or click places them.
			if (aMap == null) {
				aMap = mapView.getMap();
				
				geoMarker = aMap
						.addMarker(new MarkerOptions()
								.anchor(0.5f, 0.5f)
								.icon(BitmapDescriptorFactory
										.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
				regeoMarker = aMap
						.addMarker(new MarkerOptions()
								.anchor(0.5f, 0.5f)
								.icon(BitmapDescriptorFactory
										.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
				setUpMap();
			}
		}

	}

	private boolean Panduan(boolean isOnlion) {
		System.out.println("Str_activityContent" + Str_activityContent);
		// Required fields are checked in order, and the first missing one is reported. Online mode
		// needs a name, start, end, cover and content. Offline mode also needs a located address,
		// the address text and the suitable-group text.
		if (isOnlion) {
			if (Str_name == null || "".equals(Str_name)) {
				ShowToast(this, "" + getResources().getString(R.string.NameCantNull));
				return false;
			}
			if (Str_startTime == null || Str_startTime == "") {
				ShowToast(this, "" + getResources().getString(R.string.StartTimeNotNull));
				return false;
			}
			if (Str_endTime == null || Str_endTime == "") {
				ShowToast(this, "" + getResources().getString(R.string.EndTimeNotNull));
				return false;
			}

			if (Str_Pic == null || Str_Pic == "") {
				ShowToast(this, "" + getResources().getString(R.string.PleaseUpPicActivityFengmian));
				return false;
			}

			if (Str_activityContent == null || "".equals(Str_activityContent)) {
				ShowToast(this, "" + getResources().getString(R.string.ActivityContentNotNull));
				return false;
			}

		} else if (!isOnlion) {
			if (Str_name == null || "".equals(Str_name)) {
				ShowToast(this, "" + getResources().getString(R.string.NameCantNull));
				return false;
			}
			if (Str_startTime == null || Str_startTime == "") {
				ShowToast(this, "" + getResources().getString(R.string.StartTimeNotNull));
				return false;
			}
			if (Str_endTime == null || Str_endTime == "") {
				ShowToast(this, "" + getResources().getString(R.string.EndTimeNotNull));
				return false;
			}
			
			// False here means the address was typed after the last located point, so the user
			// must locate it again.
			if (!shifoudingwei) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.shuaxindingwei), Toast.LENGTH_SHORT).show();
				return false;
			}
			if (Str_Adress == null || "".equals(Str_Adress)) {
				ShowToast(this, "" + getResources().getString(R.string.AddressNotNull));
				return false;
			}
			if (Str_Shihezhuqun == null || "".equals(Str_Shihezhuqun)) {
				ShowToast(this, "" + getResources().getString(R.string.PleaseFillInTheSuitableForEthnic));
				return false;
			}
			if (Str_Pic == null || Str_Pic == "") {
				ShowToast(this, "" + getResources().getString(R.string.PleaseUpPicActivityFengmian));
				return false;
			}
			if (Str_activityContent.equals(null)
					|| Str_activityContent.equals("")) {
				System.out.println("youmeiyoujinlai");
				ShowToast(this, "" + getResources().getString(R.string.ActivityContentNotNull));
				return false;
			}

		}
		// The date check reads the date and time views again directly, not the combined Str_*
		// values.
		TextView tv_startYearMonthDay = (TextView) findViewById(R.id.startYearMonthDay);
		TextView tv_endYearMonthDay = (TextView) findViewById(R.id.endYearMonthDay);

		String tv_1 = tv_startYearMonthDay.getText().toString().trim();
		String tv_2 = tv_endYearMonthDay.getText().toString().trim();

		String[] a1 = tv_1.split("-");
		String[] b1 = tv_2.split("-");

		TextView tv_startTime = (TextView) findViewById(R.id.startTime);
		TextView tv_endTime = (TextView) findViewById(R.id.endTime);

		String tv_3 = tv_startTime.getText().toString().trim();
		String tv_4 = tv_endTime.getText().toString().trim();
		String[] c1 = tv_3.split(":");
		String[] d1 = tv_4.split(":");

		// The end must not be before the start: year, month, day, hour and minute are compared in
		// that order, and the first field that is smaller at the start decides. Example: 9:50 to
		// 10:10 on the same day passes, since 9 < 10. The date text must split on "-" into at least
		// three numbers and the time on ":" into at least two. Anything else throws from parseInt
		// or the array index.
		if (Integer.parseInt(a1[0]) <= Integer.parseInt(b1[0])) {
			if (Integer.parseInt(a1[0]) < Integer.parseInt(b1[0])) return true;

			if (Integer.parseInt(a1[1]) <= Integer.parseInt(b1[1])) {
				if (Integer.parseInt(a1[1]) < Integer.parseInt(b1[1])) return true;
				if (Integer.parseInt(a1[2]) <= Integer.parseInt(b1[2])) {
					if (Integer.parseInt(a1[2]) < Integer.parseInt(b1[2])) return true;
					if (Integer.parseInt(c1[0]) <= Integer.parseInt(d1[0])) {
						if (Integer.parseInt(c1[0]) < Integer.parseInt(d1[0])) return true;
						if (Integer.parseInt(c1[1]) <= Integer
								.parseInt(d1[1])) {
							return true;
						} 
						else {
							ShowToast(this, "" + getResources().getString(R.string.EndTimeNotMinStartTime));
						}
					} 
					else {
						ShowToast(this, "" + getResources().getString(R.string.EndTimeNotMinStartTime));
					}

				} 
				else {
					ShowToast(this, "" + getResources().getString(R.string.EndTimeNotMinStartTime));
				}

			} 
			else {
				ShowToast(this, "" + getResources().getString(R.string.EndTimeNotMinStartTime));
			}

		} 
		else {
			ShowToast(this, "" + getResources().getString(R.string.EndTimeNotMinStartTime));
		}
		return false;
	}

	/*
	 * 获得数据
	 */
	private void InitData(boolean isOnlion) {

		// Builds Str_startTime and Str_endTime as "date time", joined by one space, and clears
		// either one when its date or time is empty. The type, name and content come from the
		// intent and the fields.
		EditText name = (EditText) findViewById(R.id.p2_Name);
		TextView t_startYearMonthDay = (TextView) findViewById(R.id.startYearMonthDay);
		TextView t_startTime = (TextView) findViewById(R.id.startTime);
		TextView t_EndYearMonthDay = (TextView) findViewById(R.id.endYearMonthDay);
		TextView t_EndTime = (TextView) findViewById(R.id.endTime);
		AutoCompleteTextView t_Address = (AutoCompleteTextView) findViewById(R.id.fayuandi);
		EditText t_shihezhuqun = (EditText) findViewById(R.id.Shihezhuqun);

		EditText text = (EditText) findViewById(R.id.ActiveContent);
		if (isOnlion) {

			// Prepending "" turns a null extra into the text "null" instead of leaving the field
			// null.
			Str_ActivityType = "" + getIntent().getStringExtra("PostActivity1Activity");
			Str_name = "" + name.getText().toString().trim();
			
			
			if (!"".equals(t_startYearMonthDay.getText().toString().trim()) && !"".equals(t_startTime.getText().toString().trim())) {
				Str_startTime = t_startYearMonthDay.getText().toString().trim()+" "+ t_startTime.getText().toString().trim();
			} else {
				Str_startTime = "";
			}
			
			
			if (!"".equals(t_EndYearMonthDay.getText().toString().trim()) && !"".equals(t_EndTime.getText().toString().trim())) {
				Str_endTime = t_EndYearMonthDay.getText().toString().trim()+" "+ t_EndTime.getText().toString().trim();
			} else {
				Str_endTime = "";
			}

			Str_activityContent = ""
					+ ActiveContent.getText().toString().trim();

		} else if (!isOnlion) {

			Str_ActivityType = "" + getIntent().getStringExtra("PostActivity1Activity");

			Str_name = "" + name.getText().toString().trim();
			
			

			if (!"".equals(t_startYearMonthDay.getText().toString().trim()) && !"".equals(t_startTime.getText().toString().trim())) {
				Str_startTime = t_startYearMonthDay.getText().toString().trim()+" "+ t_startTime.getText().toString().trim();
			} else {
				Str_startTime = "";
			}

			// In offline mode the address, suitable group and content are refreshed only when both
			// end parts are filled. Otherwise those fields keep their earlier values.
			if (!"".equals(t_EndYearMonthDay.getText().toString().trim()) && !"".equals(t_EndTime.getText().toString().trim())) {
				Str_endTime = t_EndYearMonthDay.getText().toString().trim()+" "+ t_EndTime.getText().toString().trim();
				Str_Adress = t_Address.getText().toString().trim();
				Str_Shihezhuqun = t_shihezhuqun.getText().toString().trim();

				Str_activityContent = "" + ActiveContent.getText().toString().trim();
			} else {
				Str_endTime = "";
			}
		}
	}

	/**
	 * These four methods come from the platform LocationListener that AMapLocationListener
	 * extends. Only onLocationChanged(AMapLocation) does any work.
	 */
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

	/**
	 * 对单击地图事件回调
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		// Clearing the map removes every overlay, regeoMarker included. A fresh blue marker is
		// then placed at the tap, and a reverse geocode is started for that point.
		if (aMap != null && latLng != null) {
			aMap.clear();
			geoMarker = aMap
					.addMarker(new MarkerOptions()
							.anchor(0.5f, 0.5f)
							.icon(BitmapDescriptorFactory
									.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
			geoMarker.setPosition(latLng);
			getAddress(AMapUtil.convertToLatLonPoint(latLng));
			aMap.invalidate();
			// latLonPoint is set right after the asynchronous request starts. The request's result
			// callback runs later and places regeoMarker at this new point.
			latLonPoint = AMapUtil.convertToLatLonPoint(latLng);
			
			jingdu = "" + latLonPoint.getLongitude();
			weidu =  "" + latLonPoint.getLatitude();
			
		}

	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
		
		// Sets the located flag. The first text change counts as located; on the usual path this
		// is the text set from the first location fix's reverse geocode. An empty field also
		// counts, and so does a change right after getAddress. Any other edit clears the flag.
		if (isFirstCallBack) {
			isFirstCallBack = false;
			shifoudingwei = true;
		} else if (StringUtil.isNullOrEmpty(searchText.getText().toString())) {
			shifoudingwei = true;
		} else if (mapdingwei) {
			shifoudingwei = true;
			mapdingwei = false;
		} else {
			shifoudingwei = false;
		}
		
		

		// Input tips are requested for every change, with the trimmed text as the keyword.
		String newText = s.toString().trim();
		Inputtips inputTips = new Inputtips(this, new Inputtips.InputtipsListener() {

			@Override
			public void onGetInputtips(List<Tip> tipList, int rCode) {
				// On result code 0 the dropdown adapter is replaced with the tip names, in the
				// order they arrive; other codes leave the old suggestions in place.
				if (rCode == 0) {// 正确返回
					List<String> listString = new ArrayList<String>();
					for (int i = 0; i < tipList.size(); i++) {
						listString.add(tipList.get(i).getName());
					}
					ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
							getApplicationContext(),
							R.layout.route_inputs, listString);
					searchText.setAdapter(aAdapter);
					aAdapter.notifyDataSetChanged();
				}

			}
		});

		// If the request throws, the field simply shows no new suggestions.
		try {
			inputTips.requestInputtips(newText, null);// 第一个参数表示提示关键字，第二个参数默认代表全国，也可以为城市区号
		} catch (AMapException e) {
			
		}

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// The spinner is dismissed first, whatever the outcome. Code 0 is success, 27 shows the
		// network-error text, 32 the key-error text, and any other code is shown after
		// error_other.
		dismissDialog();
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first match is used: the camera zooms to level 15, the blue marker
				// moves, and the coordinates are stored.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()),
						15));
				geoMarker.setPosition(AMapUtil.convertToLatLng(address
						.getLatLonPoint()));
				addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();
				latLonPoint = address.getLatLonPoint();
				
				jingdu = "" + latLonPoint.getLongitude();
				weidu =  "" + latLonPoint.getLatitude();
				
				
				ShowToast(this, addressName);
			} else {
				ToastUtil.show(this, R.string.no_result);
			}

		} else if (rCode == 27) {
			ToastUtil.show(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(this, R.string.error_key);
		} else {
			ToastUtil.show(this, getString(R.string.error_other) + rCode);
		}

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		dismissDialog();
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// The coordinates come from the query point sent in getAddress, not from
				// latLonPoint.
				addressName = result.getRegeocodeAddress().getFormatAddress();
				
				jingdu = "" + result.getRegeocodeQuery().getPoint().getLongitude();
				weidu =  "" + result.getRegeocodeQuery().getPoint().getLatitude();
				
				if (addressName != "" )  {
					if (searchText.getText().toString().trim() != "") {
						// Setting the field text fires onTextChanged, where the mapdingwei flag
						// raised by getAddress marks the new text as located.
						searchText.setText("" + result.getRegeocodeAddress().getFormatAddress());
					}
				}
				
				regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));

				ToastUtil.show(this, addressName);
			} else {
				ToastUtil.show(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(this, R.string.error_key);
		} else {
			ToastUtil.show(this, getString(R.string.error_other) + rCode);
		}
	}

	/**
	 * 隐藏进度条对话框
	 */
	public void dismissDialog() {
		// Guarded because the dialog field starts as null until init runs.
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Only error-free fixes that arrive while location is active are passed on. Re-centring
		// and reverse geocoding happen only while isFirstCallBack is true. The first fix geocodes,
		// the result text changes the field, and onTextChanged clears isFirstCallBack, so later
		// fixes just move the location dot.
		if (mListener != null && aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			if (isFirstCallBack) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aLocation
						.getLatitude(), aLocation.getLongitude()), 12));
				latLonPoint = new LatLonPoint(aLocation.getLatitude(),
						aLocation.getLongitude());
				getAddress(new LatLonPoint(aLocation.getLatitude(), aLocation
						.getLongitude()));
			}
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);

			// Asks for updates from the "lbs" provider at most every 2000 ms and after at least 10
			// m of movement.
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Clears the listener first, so a late fix is not forwarded, then unregisters and destroys
		// the manager.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	/**
	 * 显示进度框
	 */
	public void showDialog() {
		// Reuses the single dialog from init, which the user can cancel.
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
		// The flag is raised before the request, so the text change made by the result is treated
		// as located. The query searches within 200 m in the map's own coordinate system.
		mapdingwei = true;
		showDialog();
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 响应地理编码
	 */
	public void getLatlon(final String name) {
		// Marks the address as located as soon as the geocode is requested, before any result
		// arrives.
		shifoudingwei = true;
		showDialog();

		GeocodeQuery query = new GeocodeQuery(name, null);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	@Override
	public void onClick(View v) {
		// The date and time pickers write into the value views. The locate button geocodes the
		// trimmed field. Both cover views open the picture picker with cropping requested. The
		// music button opens a chooser for audio. Tapping the content block focuses the editor.
		switch (v.getId()) {
		case R.id.StartTime: {
			TextView t = (TextView) findViewById(R.id.startTime);
			Dialog.createTimeDialog(this, t);
		}
			break;
		case R.id.startTime: {
			TextView t = (TextView) findViewById(R.id.startTime);
			Dialog.createTimeDialog(this, t);
		}
			break;
		case R.id.EndTime: {
			TextView t = (TextView) findViewById(R.id.endTime);
			Dialog.createTimeDialog(this, t);
		}
			break;
		case R.id.endTime: {
			TextView t = (TextView) findViewById(R.id.endTime);
			Dialog.createTimeDialog(this, t);
		}
			break;

		case R.id.StartYearMonthDay: {

			TextView t = (TextView) findViewById(R.id.startYearMonthDay);
			Dialog.createDateDialog_1(this, t);
		}
			break;
		case R.id.startYearMonthDay: {

			TextView t = (TextView) findViewById(R.id.startYearMonthDay);
			Dialog.createDateDialog_1(this, t);
		}
			break;

		case R.id.EndYearMonthDay: {
			TextView t = (TextView) findViewById(R.id.endYearMonthDay);
			Dialog.createDateDialog_1(this, t);
		}
			break;

		case R.id.endYearMonthDay: {
			TextView t = (TextView) findViewById(R.id.endYearMonthDay);
			Dialog.createDateDialog_1(this, t);
		}
			break;

		case R.id.post_Acitivity2_dingwei:
			getLatlon("" + searchText.getText().toString().trim());
			
			
			break;
		case R.id.up_pic: {
			Intent intent = new Intent(this, SelectPicLayoutActivity.class);
			intent.putExtra("Cutting", "yes");
			startActivityForResult(intent, TAKE_PICTURE);

		}
			break;
		case R.id.tv_up_pic: {
			Intent intent = new Intent(this, SelectPicLayoutActivity.class);
			intent.putExtra("Cutting", "yes");
			startActivityForResult(intent, TAKE_PICTURE);
		}
			break;
		case R.id.up_slide_music: {

			Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
			innerIntent.setType("audio/*");
			Intent wrapperIntent = Intent.createChooser(innerIntent, null);
			startActivityForResult(wrapperIntent, MUSIC_PICKED);
		}
			break;
		case R.id.ActiveContent_linear: {
			ActiveContent.setFocusable(true);
			ActiveContent.setFocusableInTouchMode(true);
			ActiveContent.requestFocus();
			EditTextTools.CloseOrConsultingEvaluation(ActiveContent);
		}
			break;
		}
	}

	/**
	 * Request codes for startActivityForResult. The picture picker returns as TAKE_PICTURE, the
	 * audio chooser as MUSIC_PICKED, and cropImage here is called with CROP_PICTURE.
	 */
	private final static int TAKE_PICTURE = 0;
	private final static int CHOOSE_PICTURE = 1;
	private final static int CROP = 2;// 裁剪
	private final static int CROP_PICTURE = 3;
	private final static int MUSIC_PICKED = 4;
	private final static int SCALE = 5;// 照片缩小比例

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The music result is handled before the resultCode check, so a cancelled pick that still
		// returns data is processed too.
		if (requestCode == MUSIC_PICKED && data != null) {
			Uri musicUri = data.getData();
			if (musicUri != null) {
				String path = musicUri.toString();

				// The projection is null, so every column is read; only the first row is used.
				Cursor cursor = getContentResolver().query(musicUri, null,
						null, null, null);
				cursor.moveToFirst();
				try {
					// Reads the file path and title columns. If a lookup throws, both are cleared,
					// so an earlier pick is not sent in its place.
					fileNamePath = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
					fileName = cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));

				
				} catch (Exception e) {
					fileName = "";
					fileNamePath = "";
				}

				cursor.close();
			}
			try {
				if (fileName != null && !fileName.equals("")
						&& fileNamePath != null && !fileNamePath.equals("")) {
					// Only paths ending in "mp3" whose file exists are uploaded; any other
					// selected file gets a format toast.
					if (fileNamePath.endsWith("mp3")) {
						file = new File(fileNamePath);

						if (file.exists()) {

							UpSound();

						}
					}

					else {

						Toast.makeText(
								this,
								getResources().getString(
										R.string.yinyuebofangtishi), Toast.LENGTH_SHORT).show();
					}

				}

				else {

					Toast.makeText(this, "請先選取音樂", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}
		}

		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case TAKE_PICTURE:// 选图页面返回图片路径后上传

			{
				// The bitmap is decoded and scaled to one fifth, for example 1000x800 to 200x160,
				// but the scaled copy is not kept. The original path is what is uploaded. Handler
				// case 2000 reads a "path" value from its message and stores it as the cover.
				if (resultCode == RESULT_OK && data != null
						&& !StringUtil.isNullOrEmpty(data.getStringExtra("photo_path"))) {

					String path = data.getStringExtra("photo_path");
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 5,
							bitmap.getHeight() / 5);
					bitmap.recycle();
					XUtils.UpImg(path, this, handler);
				}
			}

				break;
			case CHOOSE_PICTURE:// 获取系统相册图片的回调
				if (data != null) {
					ContentResolver resolver = getContentResolver();
					Uri originalUri = data.getData();
					try {
						Bitmap phote = MediaStore.Images.Media.getBitmap(
								resolver, originalUri);

						if (phote != null) {
							// Scales the gallery picture to one fifth of each side before showing
							// it.
							Bitmap smallBitmap = ImageTools.zoomBitmap(phote,
									phote.getWidth() / 5, phote.getHeight() / 5);

							phote.recycle();
							iv_image.setImageBitmap(smallBitmap);

						}

					} catch (FileNotFoundException e) {

					} catch (IOException e) {

					}
				}
				break;
			case CROP:// 裁剪完回调
				Uri uri = null;
				if (data != null) {
					uri = data.getData();
				} else {
					// With no result data, the image is looked up in external storage under the
					// name saved as "tempName" in the "temp" preferences.
					SharedPreferences preferences = getSharedPreferences("temp",
							MODE_PRIVATE);
					String fileName = preferences
							.getString("tempName", "");
					uri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), fileName));
				}
				// Sends the image on to a 500x500 square crop, whose result returns as
				// CROP_PICTURE.
				cropImage(uri, 500, 500, CROP_PICTURE);
				break;
			case CROP_PICTURE:
				Bitmap bitmap = null;

				// Prefers the file at the returned URI's path, and falls back to the "data" bitmap
				// in the extras.
				Uri phtho_uri = data.getData();
				if (phtho_uri != null) {
					
					bitmap = BitmapFactory.decodeFile(phtho_uri.getPath());
				}
				if (bitmap == null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						bitmap = (Bitmap) extras.get("data");
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					}
				}
				iv_image.setImageBitmap(bitmap);

				break;
			}

		}

	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 * @param outputX
	 * @param outputY
	 * @param requestCode
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		// Asks the system crop activity for a 1:1 crop of the given size with the bitmap returned
		// in the result data.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	private void post() {
		// The request runs on the shared fixed thread pool, and the result goes back through the
		// handler: 1 means no response, 2 means accepted, 3 means rejected. If building the JSON
		// throws, the "activity" entry is left out.
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> params = new HashMap<String, Object>();
				try {
					params.put("activity", fengzhuang());
				} catch (JSONException e) {

				}
				String content = Utils.sendRequest(params,
						"https://www.clubapp.example/App/activity/post");
				if (content != null) {
					results = Utils.checkResult_NNN(getApplicationContext(), content);
					// Accepted only when the result parsed, its message is not the text "null",
					// and its ret flag is true.
					if (results != null && !results.getRetmsg().equals("null")
							&& results.isRet()) {
						handler.sendEmptyMessage(2);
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
	 * Created on the thread that builds the activity, so its cases run on the UI thread and may
	 * touch views. The same handler serves the event post, the cover upload and the music upload.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(PostActivity2Activity.this);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				Utils.showMessage(PostActivity2Activity.this, getResources()
						.getString(R.string.l_net_error));

				break;
			// Reads activityId from the JSON in the success message and opens that event. If
			// parsing fails, the user stays here with the progress closed.
			case 2: {
				Utils.ExitPrgress(PostActivity2Activity.this);
				Intent intent = new Intent(PostActivity2Activity.this,
						ActivityReadingActivity.class);

				try {
					intent.putExtra("actId",
							jiexi_and_tiaozhuan(results.getRetmsg()));
					startActivity(intent);

					finish();
				} catch (JSONException e) {

				}

			}
				break;
			case 3:
				Utils.ExitPrgress(PostActivity2Activity.this);
				Utils.showMessage(PostActivity2Activity.this, getResources()
						.getString(R.string.l_xb113));
				break;
			// Checks the stored music selection again and starts the upload only when both name
			// and path are set and the file exists.
			case 4: {

				if (fileName != null && !fileName.equals("") && fileNamePath != null && !fileNamePath.equals("")) {

					File file = new File(fileNamePath);
					if (file.exists()) {
						UpSound();
					}
				} else {
					Toast.makeText(getApplicationContext(), "請先選取音樂", Toast.LENGTH_SHORT).show();
				}
			}
				break;
			// Music upload succeeded. The returned path is kept only when Utils.panduan_is_cunzai
			// accepts it against "/Public/music/"; then it becomes slide_path and the title is
			// shown. The catch also covers a null popup.
			case 5: {
				try {
					Utils.ExitProgress_hen(PostActivity2Activity.this);
					popupWindow.dismiss();
					String path = msg.getData().getString("msg");
					String name = fileName;
					if (Utils.panduan_is_cunzai(path, "/Public/music/")) {
						slide_path = path;
						Utils.showMessage(
								PostActivity2Activity.this,
								getResources()
										.getString(R.string.wx_txt_103));
						up_music.setText(name);
					} else {
						Utils.showMessage(
								PostActivity2Activity.this,
								getResources()
										.getString(R.string.wx_txt_102));
					}
				} catch (Exception e) {

				}
			}
				break;
			case 6:
				Utils.ExitPrgress(PostActivity2Activity.this);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				Utils.showMessage(PostActivity2Activity.this, "音樂格式不對");
				break;
			// Queued by UpSound so the real upload starts on the main thread after the popup is
			// shown.
			case 7:

				shangchuan(file);
				break;
			case 8:
				// Progress is simulated. Each step adds 5 to 14, so after seven steps of 14 the
				// sum is 98 and the label shows 100%. Any total above 90 is shown as 100.
				if (suijiall > 90) {
					suijiall = 100;
				}
				if (progressjindu != null) {
					progressjindu.setText("" + suijiall + "%");
				}
				break;

			case 2000: {
				// Cover upload finished: every progress variant is closed, the path is stored for
				// validation and the payload, and the cover is loaded with the "!Appactivitycover"
				// suffix added.
				Utils.ExitPrgress(PostActivity2Activity.this);
				Utils.ExitPrgress_Noclose(PostActivity2Activity.this);
				Utils.ExitProgress_hen(PostActivity2Activity.this);
				Utils.showMessage(PostActivity2Activity.this,
						getResources().getString(R.string.l_xb18));
				Str_Pic = msg.getData().getString("path");
				// 加载图片到图片呈现控件imageView
				ImageLoader.getInstance().displayImage(
						"http://photo.clubapp.example/"
								+ (msg.getData().getString("path") + "!Appactivitycover"), iv_image,
						options);
			}
				break;
			}

		}
	};

	private JSONObject fengzhuang() throws JSONException {
		// Builds the online payload. Gold, limit and status use fixed values, with is_online set
		// to "1". Music is sent only after a music upload. is_show follows the checkbox.
		JSONObject object = new JSONObject();
		// org.json drops a key whose value is null, so a missing cid leaves that key out of the
		// request.
		object.put("cid", cid);
		object.put("uid", Utils.getUid(PostActivity2Activity.this));
		object.put("typeid", Str_ActivityType);
		object.put("activity_name", Str_name);
		object.put("start_time", Str_startTime);
		object.put("end_time", Str_endTime);
		object.put("activity_editor", Str_activityContent);
		object.put("activity_image", Str_Pic);
		object.put("is_gold", "0");
		object.put("activity_gold", "0");
		object.put("is_limit", "0");
		object.put("activity_limit", "0");
		object.put("activity_status", "1");
		object.put("is_online", "1");
		if (slide_path != null) {
			object.put("music", slide_path);
		}
		if (post_activity3_is_dongtai.isChecked()) {
			object.put("is_show", "1");
		} else {
			object.put("is_show", "0");
		}
		return object;
	}

	private String jiexi_and_tiaozhuan(String content) throws JSONException {
		
		// Throws JSONException if the message is not a JSON object or has no activityId.
		JSONObject object = new JSONObject(content);
		
		return object.getString("activityId");
	}

	/**
	 * Server path of the uploaded music. It is set in handler case 5 and sent as "music" online or
	 * as the "slide_path" extra offline.
	 */
	private String slide_path = null;
	private Button up_slide_music;
	private TextView up_music;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.ActiveContent: {
			// While a finger is on the content editor the parent may not intercept the touch, so
			// the editor can scroll its own text. Returning false lets the editor still handle the
			// event.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
			break;
		}

		}
		return false;
	}

	private CheckBox post_activity3_is_dongtai;
	/**
	 * The mp3 chosen in onActivityResult, read by handler case 7 to start the upload.
	 */
	File file;

	public void shangchuan(File json_file) {

		// Multipart request with the file as "info", "aid" only when actId is set, and "chat"
		// fixed at "0". A FileNotFoundException leaves the parameters only partly filled.
		AjaxParams params = new AjaxParams();

		json_file.exists();
		try {
			params.put("info", json_file);
			if (actId != null) {
				params.put("aid", actId);
			}

			params.put("chat", "0");
		} catch (FileNotFoundException e) {

		}

		FinalHttp fh = new FinalHttp();

		fh.post(url, params, new AjaxCallBack<Object>() {
			Message message;
			Bundle bundle;

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				double x_double = current * 1.0;
				double tempresult = x_double / count;
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failure is handled as a network error by handler case 1.
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onSuccess(Object arg0) {

				Results results = Utils.checkResult_NNN(
						PostActivity2Activity.this,
						(String) arg0);

				// Same acceptance test as post(); a rejection shows the wrong-format message
				// through case 6.
				if (results == null || results.getRetmsg().equals("null")
						|| !results.isRet()) {
					handler.sendEmptyMessage(6);
				} else {
					message = new Message();
					
					bundle = new Bundle();
					message.what = 5;
					bundle.putString("msg", results.getRetmsg());
					
					message.setData(bundle);
					handler.sendMessage(message);
				}

			}
		});

	}

	/**
	 * Endpoint that receives the music upload in shangchuan.
	 */
	private String url = "https://www.clubapp.example/App/Index/toUploadAmr";
	/**
	 * Static, so the last music selection is shared by all instances and outlives this one. The
	 * cursor error path clears both values.
	 */
	static String fileName = "";
	static String fileNamePath = "";
	/**
	 * Written by the progress thread and read on the main thread in handler case 8.
	 */
	int suijiall = 0;

	public void UpSound() {

		// Resets the fake progress, shows the popup, queues the real upload, then starts a thread
		// that adds to the progress 19 times at 300 ms intervals, about 5.7 s in all.
		suijiall = 0;
		initPopWindow(PostActivity2Activity.this);
		handler.sendEmptyMessage(7);

		new Thread() {
			public void run() {
				try {
					for (int i = 1; i < 20; i++) {
						sleep(300);

						double x_double = Math.random() * 10 + 5;
						int suiji = (int) x_double;

						suijiall = (suijiall + suiji);

						handler.sendEmptyMessage(8);

					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Static, so only one progress popup exists at a time across instances; onDestroy checks which
	 * activity owns it.
	 */
	static PopupWindow popupWindow;
	static TextView progressjindu;

	/**
	 * act_context must be an Activity, because the popup is shown centred over its window's decor
	 * view; the popup fills the screen and can be dismissed by touching outside.
	 */
	private static void initPopWindow(Context act_context) {
		// 定义弹出窗口
		LayoutInflater inflater1 = (LayoutInflater) act_context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentview = inflater1
				.inflate(R.layout.center_progress, null);
		progressjindu = (TextView) contentview
				.findViewById(R.id.progress_jindu);

		contentview.setFocusable(true); // 这个很重要
		contentview.setFocusableInTouchMode(true);

		popupWindow = new PopupWindow(contentview,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// 设置允许在外点击消失
		popupWindow.setFocusable(true);
		// 设置背景，这个没什么偏用，但是不能少
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置动画
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 点击其他地方消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(((Activity) act_context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}

/*
 * Shows one area's events as markers on an AMap 2D map and gives each marker a custom info window
 * that opens the event's detail screen. onCreate reads the area, type and tid arguments, and
 * onCreateView starts the first page request and then grabs the map. showImgMap fetches and parses
 * one page on a pool thread and reports back through the handler: 1 means no response, 2 carries a
 * parsed page, and 3 means no data or a parse failure. Page 2 results are appended to
 * activity_Overview_Models, and setUpMap draws only the undrawn tail. A marker's title is its list
 * index, which render parses to find the event. The location and geocoding callbacks share
 * latLonPoint and the progress dialog.
 */
package com.norlemex.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norlemex.activity.ActivityReadingActivity;
import com.norlemex.factory.LocateDingwei;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.infos.Area_More_Activity_Model;
import com.norlemex.infos.Results;
import com.norlemex.maputil.AMapUtil;
import com.norlemex.maputil.ToastUtil;
import com.norlemex.mytools.AMapUtils;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RigionEventMapFragment extends Fragment implements
		View.OnClickListener, LocationSource, AMapLocationListener,
		GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapClickListener,
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.InfoWindowAdapter {
	protected static final String TAG = "UpPicturesFragment1";
	private MapView mapView;// 底图
	ImageView locate, more;
	private AMap aMap;// 地图可操作类
	private GeocodeSearch geocoderSearch;
	private LocationManagerProxy mAMapLocationManager;
	private LocationSource.OnLocationChangedListener mListener;
	private Marker regeoMarker, geoMarker, infoMarker;
	/**
	 * Lets only the first successful location fix move the camera and start a reverse geocode.
	 */
	private boolean isFirstCallBack = true;
	private GeoPoint geoPoint;
	private String addressName;
	private ProgressDialog progDialog = null;
	private String LanguageType;
	/**
	 * Starts at a fixed point and is replaced by the first fix or a geocode result.
	 * onRegeocodeSearched positions regeoMarker from it.
	 */
	private LatLonPoint latLonPoint = new LatLonPoint(40.003662, 116.465271);

	private int num = 10;
	/**
	 * 1-based page number, raised by the "more" button before each request.
	 */
	private int Page = 1;
	/**
	 * Count of list entries setUpMap has already processed; its loop stops here, so earlier
	 * entries are not drawn twice.
	 */
	private int drawnCount = 0;
	private String tid;
	private int type;
	private List<Activity_Overview_Model> activity_Overview_Models;
	private Area_More_Activity_Model activity_Model;
	private String areaId;
	private Results results;

	/**
	 * The Handler is built with the looper of the thread that constructs the fragment, so the map
	 * and toast work in handleMessage runs there and not on the pool thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// Sent when Utils.getRequest returned null. The try guards getResources, which
				// throws once the fragment is detached from its activity.
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(
							getActivity(),
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {

				}
				break;
			case 2:
				Utils.ExitPrgress(getActivity());
				try {
					// Each page is appended to the same list. setUpMap then draws only the new
					// entries, so marker indices stay valid across pages.
					Area_More_Activity_Model pageModel = (Area_More_Activity_Model) msg.obj;
					// A page without an activity list still reaches setUpMap, but because
					// drawnCount already equals the list size nothing new is drawn.
					if (pageModel.getActivitys() != null) {
						activity_Overview_Models.addAll(pageModel
								.getActivitys());
					}
					setUpMap();
				} catch (Exception e) {
				}
				break;
			// 已经是最底了
			case 3:
				// Also reached when the result check fails or the JSON cannot be parsed, so those
				// cases show the same "loaded" message.
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(
							getActivity(),
							getResources().getString(
									R.string.jiazaiwanbi));
				} catch (Exception e) {

				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LanguageType = Dialog.getSystemLanguageType(getActivity());
		// getArguments must be non-null. A missing "type" reads as 0 and a missing string reads as
		// null, and both go into the request URL unchanged.
		type = getArguments().getInt("type");
		tid = getArguments().getString("tid");
		areaId = getArguments().getString("areaId");
		// Created before the first request is posted, so handler case 2 always has a list to
		// append to.
		activity_Overview_Models = new ArrayList<Activity_Overview_Model>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_uppictures_1, null);
		mapView = (MapView) view.findViewById(R.id.map);
		// MapView needs its lifecycle forwarded from the fragment, starting here with the saved
		// state that onSaveInstanceState stores.
		mapView.onCreate(savedInstanceState);
		init(view);
		// The reply can only be handled on the handler's thread after onCreateView returns, so
		// initMapView has set aMap before setUpMap uses it.
		showImgMap("2", Page, num);
		initMapView();
		return view;
	}

	// 初始化
	private void init(View view) {
		more = (ImageView) view.findViewById(R.id.jiazaigengduo);
		locate = (ImageView) view.findViewById(R.id.dingweianniu);
		more.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page number advances before the request and is not rolled back on failure,
				// so the next tap asks for the page after.
				Page++;
				showImgMap("2", Page, num);
			}
		});
		locate.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the camera to the point from LocateDingwei at zoom 9, using weidu() as
				// latitude and jingdu() as longitude in the LatLng.
				LocateDingwei.dingwei(getActivity(), aMap);
				// 移动到所在经纬度
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						LocateDingwei.weidu(), LocateDingwei.jingdu()), 9));
			}
		});
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMapView() {
		// Registers this fragment as the info window adapter and as the marker and map click
		// listener, only when aMap is first obtained.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setInfoWindowAdapter(this);
			// 设置点击marker事件监听器
			aMap.setOnMarkerClickListener(this);
			aMap.setOnMapClickListener(this);
		}

	}

	private void setUpMap() {
		// On the first page the view is set to the default city at zoom 9. The loop below may move
		// it to the first event.
		if (drawnCount == 0) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Constants.CHENGDU, 9));
		}
		// Runs on every page and keeps the my-location layer and its button off.
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(false);
		System.out.println("图标数量" + activity_Overview_Models.size());
		if (activity_Overview_Models != null) {
			// Walks the new entries from last to first. For example, with pages of 8 the first
			// call draws indices 7..0, and the second draws 15..8 and sets drawnCount to 16. Each
			// marker is given i as a string, and render parses the marker title back into this
			// index.
			for (int i = activity_Overview_Models.size() - 1; i >= drawnCount; i--) {
				if (activity_Overview_Models.get(i).getMap_x() != null
						&& activity_Overview_Models.get(i).getMap_y() != null) {
					// map_x is used as latitude and map_y as longitude. An entry whose value is
					// not numeric is skipped, and the remaining markers are still drawn.
					LatLng latlng;
					try {
						latlng = new LatLng(Double
								.parseDouble(activity_Overview_Models.get(i)
										.getMap_x()), Double
								.parseDouble(activity_Overview_Models.get(i)
										.getMap_y()));
					} catch (NumberFormatException e) {
						continue;
					}
					AMapUtils.drawMarker(aMap, i + "", "", latlng);
					// Only entry 0 moves the camera, and only on the first page, since later pages
					// start at drawnCount > 0. Because the loop runs downward, this move comes
					// after the default-city move.
					if(i==0)
					{
						AMapUtils.CameraMoveTo(aMap, latlng);
					}
					
				}
			}
			// Skipped entries are counted too, so they are not retried on the next page.
			drawnCount = activity_Overview_Models.size();
		}

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写 暂停地图，销毁图片内存
	 */
	@Override
	public void onPause() {
		super.onPause();

		mapView.onPause();
		// Clears both ImageLoader caches on every pause, so info window images are loaded again
		// after resuming.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		System.out.println("onPause");
		// Stops location updates and drops the map's listener, so fixes arriving after a pause are
		// ignored.
		deactivate();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写 销毁图片内存
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();

		mapView.onDestroy();
		System.out.println("onDestroy图标");

	}

	// 监听位置的改变
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	// 状态改变
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * 对marker标注点点击响应事件
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {

		// Returning false lets the map apply its default marker click handling, which shows the
		// window built by getInfoWindow.
		return false;
	}

	// 图标点击事件监听
	@Override
	public void onInfoWindowClick(final Marker marker) {

	}

	@Override
	public void onMapClick(LatLng latlng) {
		// A tap on the map only hides the window of the marker that last built one and does
		// nothing else.
		if (infoMarker != null && infoMarker.isInfoWindowShown()) {
			infoMarker.hideInfoWindow();
			return;
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		dismissDialog();
		// 0 is success. Codes 27 and 32 map to network and key messages, and any other code is
		// shown with its number appended.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {

				// Only the first match is used. The camera animates to it at zoom 15, and
				// latLonPoint takes its coordinates.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()),
						15));
				geoMarker.setPosition(AMapUtil.convertToLatLng(address
						.getLatLonPoint()));
				addressName = getResources().getString(R.string.l_xb97)
						+ address.getLatLonPoint() + "\n"
						+ getResources().getString(R.string.l_xb98)
						+ address.getFormatAddress();
				latLonPoint = address.getLatLonPoint();
				Utils.showMessage(getActivity(), addressName);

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

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		dismissDialog();
		// On success, toasts the formatted address plus a suffix string and moves regeoMarker to
		// latLonPoint, the point saved before the query started.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress()
						+ getResources().getString(R.string.l_xb99);
				regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
				ToastUtil.show(getActivity(), addressName);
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

	public void dismissDialog() {
		// Safe to call before any dialog exists; both geocode callbacks call it first.
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/*
	 * 定位成功后回调
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Only fixes with error code 0 are forwarded, and only while activate has set a listener.
		if (mListener != null && aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			// The first fix moves to zoom 12, stores the point, then starts a reverse geocode
			// whose answer comes to onRegeocodeSearched.
			if (isFirstCallBack) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						aLocation.getLatitude(), aLocation.getLongitude()), 12));
				isFirstCallBack = false;
				latLonPoint = new LatLonPoint(aLocation.getLatitude(),
						aLocation.getLongitude());
				getAddress(new LatLonPoint(aLocation.getLatitude(), aLocation
						.getLongitude()));

			}
		}
	}

	private void showImgMap(final String photoId, final int page, final int num) {
		// The network call and JSON parsing run on the shared pool so the UI thread is not
		// blocked. Every outcome ends with exactly one handler message.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Area_More_Activity_Model activity_Model = new Area_More_Activity_Model();
				String actcontent = Utils
						.getRequest("https://www.eventhost.example/App/area/activitise_map?"
								+ "areaId=" + areaId + "&languageType="
								+ LanguageType + "&type=" + type + "&page="
								+ page + "&showNum=8"
								+ "&activityType=" + tid);
				System.out.println("https://www.eventhost.example/App/area/activitise_map?"
						+ "areaId=" + areaId + "&languageType="
						+ LanguageType + "&type=" + type + "&page=" + page
						+ "&showNum=8" + "&activityType=" + tid);

				System.out.println("results.getRetmsg()" + actcontent);
				if (actcontent != null) {
					Results results = Utils.checkResult_NNN(getActivity(), actcontent);
					System.out.println("results.getRetmsg()"
							+ (results != null ? results.getRetmsg() : null));
					// A retmsg equal to the literal text "null" counts as no data, as does a false
					// ret flag.
					if (results != null && !results.getRetmsg().equals("null")
							&& results.isRet()) {
						try {
							activity_Model = JSONUtils.getEntityByJsonString(
									results.getRetmsg(),
									Area_More_Activity_Model.class);
							// The parsed model travels as msg.obj and is read by handler case 2.
							handler.obtainMessage(2, activity_Model).sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(3);
						}

					} else {
						// 数据为空提示
						handler.sendEmptyMessage(3);
					}
				} else {
					// 网络出错提示
					handler.sendEmptyMessage(1);
				}
			}
		});

	}

	/**
	 * 定位激活回调函数 初始化定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The listener is stored on every call, but the location manager is created only once
		// until deactivate clears it. Updates come from the "lbs" provider at most every 2000 ms
		// or 10 m of movement and arrive in onLocationChanged(AMapLocation).
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy
					.getInstance(getActivity()); // 初始化LocationManagerProxy
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 10.0f, this);
		}
	}

	/*
	 * 停止定位后回调函数
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			// After removal the manager is destroyed and then nulled, so the next activate builds
			// a new one.
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	/**
	 * 显示进度条对话框
	 */
	public void showDialog() {
		// Shows a cancellable spinner. The matching geocode callback closes it through
		// dismissDialog.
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
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		// The answer arrives asynchronously in onRegeocodeSearched.
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 响应地理编码
	 */
	public void getLatlon(final String name) {
		showDialog();
		GeocodeQuery query = new GeocodeQuery(name, null);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		// The answer arrives asynchronously in onGeocodeSearched.
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Not used for display because getInfoWindow always returns a full view.
		return null;
	}

	/**
	 * 自定义infowinfow窗口
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		// Remembered so onMapClick can hide this window later.
		infoMarker = marker;
		View infoWindow = getActivity().getLayoutInflater().inflate(
				R.layout.event_map_view, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 自定义infowinfow窗口
	 */
	private void render(Marker marker, View view) {
		ImageView yeshua = (ImageView) view
				.findViewById(R.id.event_map_background);
		marker.getTitle();
		// The title must be a decimal list index; for a title "3", every field below comes from
		// entry 3. A non-numeric title throws NumberFormatException.
		final int pos = Integer.parseInt(marker.getTitle().toString());
	
		// 点击背景详情的方法
		LinearLayout beijing = (LinearLayout) view
				.findViewById(R.id.beijingdianji);

		beijing.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ActivityReadingActivity.class);
				// Opens the detail screen with the event's id in the "actId" extra.
				intent.putExtra("actId", activity_Overview_Models
						.get(pos).getId());
				startActivity(intent);

			}
		});
		// 图片背景
		try {
			BitmapHelp bh = new BitmapHelp();
			// Loads the cover from the event's image name plus a fixed suffix. Any failure is
			// swallowed so the text fields still render.
			bh.displayImage(getActivity(), yeshua,
					"http://photo.eventhost.example/"
							+ activity_Overview_Models.get(pos).getImage()
							+ "!clubeventmapcover");
		} catch (Exception e) {
		}
		// 名称
		TextView info = ((TextView) view.findViewById(R.id.event_map_name));
		// Missing text fields show as empty, and a missing participant count shows as "0" with the
		// person suffix.
		if (activity_Overview_Models.get(pos).getNames() != null) {
			info.setText(activity_Overview_Models.get(pos)
					.getNames()
					+ "");
		} else {
			info.setText("");
		}
		// 参加人次
		TextView renshu = (TextView) view.findViewById(R.id.event_map_content);
		if (activity_Overview_Models.get(pos).getApplied() != null) {
			renshu.setText(activity_Overview_Models.get(pos)
					.getApplied()
					+ getResources().getString(R.string.wx_person));
		} else {
			renshu.setText("0" + getResources().getString(R.string.wx_person));
		}

		// 时间
		TextView time = (TextView) view.findViewById(R.id.event_map_datatime);
		// Only start_time is checked for null. Both times are formatted with the "yyyy-MM-dd"
		// pattern and joined by "-".
		if (activity_Overview_Models.get(pos).getStart_time() != null) {
			time.setText(Utils.Get_Data(activity_Overview_Models.get(pos)
					.getStart_time(), "yyyy-MM-dd", "000")
					+ "-"
					+ Utils.Get_Data(activity_Overview_Models
							.get(pos).getEnd_time(),
							"yyyy-MM-dd", "000") + "");
		} else {
			time.setText("");
		}

		// 地址
		TextView address = (TextView) view.findViewById(R.id.address);
		if (activity_Overview_Models.get(pos).getAddress() != null) {
			address.setText(activity_Overview_Models
					.get(pos).getAddress()
					+ "");
		} else {
			address.setText("");
		}

	}

}

/*
 * Shows a paged list of events as markers on an AMap 2D map, each with a custom info window that
 * opens the event's detail screen. onCreate reads the event type, type id and search text from the
 * arguments and starts a thread that waits for a location fix. That fix triggers the first page
 * request on a pool thread, and the main-thread handler appends each page to
 * activity_Overview_Models and redraws every marker. Marker titles carry list indices, which
 * render uses to find the event. The "more" button asks for the next page. LocationSource and
 * geocode callbacks move the camera on the first fix and show a looked-up address.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.norlemex.activity.ActivityReadingActivity;
import com.norlemex.factory.LocateDingwei;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.infos.Results;
import com.norlemex.maputil.AMapUtil;
import com.norlemex.maputil.ToastUtil;
import com.norlemex.mytools.AMapLocationUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the map's info-window adapter and its marker and map click listener, so
 * every map callback runs on this instance and shares its fields.
 */
public class AllEventMapFragment extends Fragment implements OnClickListener,
		LocationSource, AMapLocationListener, OnGeocodeSearchListener,
		OnMapClickListener, OnMarkerClickListener, OnInfoWindowClickListener,
		InfoWindowAdapter {
	protected static final String TAG = "UpPicturesFragment1";
	private MapView mapView;
	private Results results;
	ImageView more, locate;
	/**
	 * activity_Overview_Models collects the events of every loaded page in arrival order; marker
	 * indices point into it, so entries are only appended.
	 */
	private List<Activity_Overview_Model> list, activity_Overview_Models;
	private OnLocationChangedListener mListener;
	private AMap aMap;
	/**
	 * Cleared after the first successful fix in onLocationChanged, so the zoom-12 camera move and
	 * the reverse geocode happen once per fragment.
	 */
	private boolean isFirstCallBack = true;
	/**
	 * When type is 3, showImgMap adds the current position and a distance to the request.
	 */
	private int type;
	private String LanguageType;
	/**
	 * jingdu holds the longitude and weidu the latitude of the fix delivered in location(); they
	 * stay 0.0 until that fix arrives.
	 */
	private double jingdu, weidu;
	private LocationManagerProxy mAMapLocationManager;
	private GeocodeSearch geocoderSearch;
	private ProgressDialog progDialog = null;
	private String addressName;
	private Marker regeoMarker, geoMarker;
	private GeoPoint geoPoint;
	/**
	 * Starting point, replaced by the first fix in onLocationChanged and by a forward geocode
	 * result; onRegeocodeSearched places regeoMarker here.
	 */
	private LatLonPoint latLonPoint = new LatLonPoint(40.003662, 116.465271);
	private String tid, content;
	private Marker infoMarker;
	/**
	 * Page is one-based and shared by the more button, the location callback and handler case 1,
	 * which undoes a failed increment.
	 */
	private int num = 10, Page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LanguageType = Dialog.getSystemLanguageTypegrzx(getActivity());
		// getArguments() must not be null; a missing "type" reads as 0, and missing strings read
		// as null, which showImgMap then leaves out of the request.
		type = getArguments().getInt("type");
		tid = getArguments().getString("TYPE_id");
		content = getArguments().getString("searchName");
		activity_Overview_Models = new ArrayList<Activity_Overview_Model>();
		// Starts the locate-then-load chain; the first page request is issued from the location
		// callback, not from here.
		location();// 开始定位
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_uppictures_1, null);
		mapView = (MapView) view.findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		more = (ImageView) view.findViewById(R.id.jiazaigengduo);
		locate = (ImageView) view.findViewById(R.id.dingweianniu);
		// 下拉数据
		more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// From Page 1, a tap requests page 2 with the same type, type id and search text
				// as the first load.
				Page = Page + 1;
				showImgMap(type, Page, num, tid, content);
			}

		});

		// 定位
		locate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Centers on the position reported by LocateDingwei at zoom 9, independent of the
				// jingdu and weidu fields.
				LocateDingwei.dingwei(getActivity(), aMap);// 开启定位
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						LocateDingwei.weidu(), LocateDingwei.jingdu()), 9));// 更新地图移动的位置
			}

		});
		// Must run after mapView is assigned and created, since it reads the map from that view.
		initMapView();
		return view;
	}

	// 初始化地图框架
	private void initMapView() {
		// The listeners are registered again only when the view holds a different map.
		if (aMap != mapView.getMap()) {
			aMap = mapView.getMap();
			aMap.setInfoWindowAdapter(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnMapClickListener(this);
		}
	}

	// 地图详情
	private void setUpMap() {
		// Clearing first lets the loop redraw the whole accumulated list without stacking
		// duplicate markers from earlier pages.
		aMap.clear();
		// 设置缩放级别,地图中心点
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Constants.CHENGDU, 9));
		// 去除系统自带定位按钮
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(false);
		System.out.println("图标数量" + activity_Overview_Models.size());
		// 地图标记
		if (activity_Overview_Models != null) {
			// The loop runs from the last index down to 0 so the camera ends on event 0. With
			// three events, markers 2, 1 and 0 are drawn and the view moves to event 0; if event 0
			// lacks coordinates, the camera stays at the zoom-9 start view.
			for (int i = activity_Overview_Models.size() - 1; i >= 0; i--) {
				if (activity_Overview_Models.get(i).getMap_x() != null
						&& activity_Overview_Models.get(i).getMap_y() != null) {
					// map_x is the latitude and map_y the longitude. An event whose value is not
					// a number is skipped and the remaining markers are still drawn.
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
					// The index is passed as a string so the marker can carry its list position;
					// render parses marker.getTitle() back into that index.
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
		// MapView needs each lifecycle call forwarded from the fragment, here and in onPause,
		// onSaveInstanceState and onDestroy.
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Both image caches are emptied on every pause, so info-window images are downloaded again
		// afterwards.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		System.out.println("onPause");
		// Resets mAMapLocationManager to null, so a later activate builds a new manager and
		// registers again.
		deactivate();// 停止定位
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

	/**
	 * Runs on the main thread. 1 means no response or an unreadable page, 2 means a page was
	 * parsed and is carried in msg.obj, 3 means
	 * the server refused or returned "null" (shown as loading finished). The catches absorb errors
	 * from getResources() when the fragment is no longer attached.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(getActivity());
				// The page was not loaded, so the next tap on more asks for it again.
				Page = Page - 1;
				try {
					Utils.showMessage(getActivity(), getResources().getString(
							R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(getActivity());
				try {
					// Pages are appended, not replaced, so existing marker indices stay valid.
					// setUpMap then clears the map and redraws markers for the whole list.
					@SuppressWarnings("unchecked")
					List<Activity_Overview_Model> page = (List<Activity_Overview_Model>) msg.obj;
					activity_Overview_Models.addAll(page);
					setUpMap();// 地图详情
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(), getResources().getString(
							R.string.jiazaiwanbi));
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	// 获取地图数据
	private void showImgMap(final int type, final int page, final int num,
			final String type_id, final String content) {
		// Runs on the shared fixed pool; the result comes back only through handler messages,
		// never by touching views here.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Filled on the worker thread and handed to the handler with message 2.
				List<Activity_Overview_Model> pageList = new ArrayList<Activity_Overview_Model>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("languageType", LanguageType);
				map.put("type", type);
				map.put("page", page);
				// The page size sent is always 6, whatever num holds.
				map.put("pageNum", 6);
				if (content != null) {
					map.put("search_name", content);
				}
				if (type_id != null) {
					map.put("type_id", type_id);
				}
				if (content != null) {
					map.put("search_name", content);
				}
				if (type == 3) {// 3活动离你的距离，传当前所在位置经纬度(经度和维度相反)
					try {
						// A JSONException skips both the position and the distance, and the
						// request is sent without them.
						map.put("arr", fengzhuang_jingweidu());
						map.put("distance", "10");
					} catch (JSONException e) {
					}
				}
				String actcontent = Utils.sendRequest(map,
						"https://www.eventhub.example/App/Index/activity_show_map");
				System.out.println("huodongzonglan" + map + actcontent);
				if (actcontent != null) {
					// results must carry a non-null retmsg whenever it is non-null, because the
					// check below compares it to the text "null" before reading isRet().
					results = Utils.checkResult_NNN(getActivity(), actcontent);
					if (results != null
							&& !results.getRetmsg().equals("null")
							&& results.isRet()
							) {
						try {
							// A parse failure sends message 1, which rolls Page back just as a
							// missing response does.
							pageList = JSONUtils.getListByJsonString(
									results.getRetmsg(),
									Activity_Overview_Model.class);
							System.out.println("list" + results.getRetmsg());
							handler.obtainMessage(2, pageList).sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(1);
						}
					} else 
						handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * map_x holds the latitude and map_y the longitude, the same order setUpMap reads; a fix at
	 * 30.6 N, 104.0 E gives {"map_y":104.0,"map_x":30.6}.
	 */
	private JSONObject fengzhuang_jingweidu() throws JSONException {

		JSONObject object = new JSONObject();
		object.put("map_y", jingdu);
		object.put("map_x", weidu);

		return object;
	}

	// 开始定位
	private void location() {
		final AMapLocationUtils aMapLocationUtils = new AMapLocationUtils(
				getActivity());
		new Thread(new Runnable() {
			boolean isRun = true;

			@Override
			public void run() {
				// Every 200 ms it sets a new callback on aMapLocationUtils; the first non-null
				// location ends the loop and requests the current Page.
				while (isRun) {
					try {
						Thread.sleep(200);// 防止线程耗用CPU过多
					} catch (InterruptedException e) {
					}
					aMapLocationUtils
							.setOnAMapLocationClistener(new AMapLocationUtils.getAMapLocation() {
								@Override
								public void getAMapLocation(
										AMapLocation aMapLocation) {
									if (aMapLocation != null) {
										jingdu = aMapLocation.getLongitude();
										weidu = aMapLocation.getLatitude();
										System.out.println("jingdu" + jingdu
												+ "weidu" + weidu);
										isRun = false;
										showImgMap(type, Page,
												num, tid, content);// 获取数据
									}
								}
							});
				}
			}
		}).start();
	}

	// 开始定位
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;// 监听定位事件
		// The manager is created only once between deactivate calls, so repeated activation does
		// not register this listener twice.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy
					.getInstance(getActivity());// 高德初始化定位
			// 参数依次为定位provider、最短时间间隔(毫秒)、距离间隔(米)、定位监听者
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
		}
	}

	// 停止定位
	@Override
	public void deactivate() {
		mListener = null;
		// With the null checks and the reset below, a second call does nothing more.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	// 定位回调，同步地图中心点位置
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// A fix is forwarded only between activate and deactivate, and only when
		// getAMapException() is non-null with error code 0.
		if (mListener != null && aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
			mListener.onLocationChanged(aLocation);
			if (isFirstCallBack == true) {
				// The first good fix zooms to 12, stores that point in latLonPoint and starts a
				// reverse geocode for it.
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

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * The android.location overload does nothing; fixes arrive through the AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onMapClick(LatLng latlng) {
		// 点击地图时隐藏已显示的信息窗口
		if (infoMarker != null && infoMarker.isInfoWindowShown()) {
			infoMarker.hideInfoWindow();
		}
	}

	@Override
	public View getInfoContents(Marker marker) {

		// Returning null here while getInfoWindow returns a view means the map uses that view as
		// the whole window.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Kept so onMapClick can hide the window that is currently open.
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
		marker.getTitle();
		// The title must be a decimal index; a non-numeric title throws NumberFormatException, and
		// pos is used for every lookup below.
		final int pos = Integer.parseInt(marker.getTitle().toString());

		// 背景点击事件
		LinearLayout beijing = (LinearLayout) view
				.findViewById(R.id.beijingdianji);
		beijing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ActivityReadingActivity.class);
				// Opens the detail screen with the id of the event at pos, captured when the
				// window was built.
				intent.putExtra("actId", activity_Overview_Models.get(pos)
						.getId());
				startActivity(intent);
			}
		});

		// 活动背景图
		ImageView img = ((ImageView) view
				.findViewById(R.id.event_map_background));
		// A failed image load is ignored, so the text fields below are still filled in.
		try {
			BitmapHelp bitmapHelp = new BitmapHelp();
			bitmapHelp.displayImage(getActivity(), img, "http://photo.eventhub.example/"
					+ activity_Overview_Models.get(pos).getImage()
					+ "!clubeventmapcover");
		} catch (Exception e) {
		}
		// 活动名
		TextView info = ((TextView) view.findViewById(R.id.event_map_name));
		if (activity_Overview_Models.get(pos).getNames() != null)
			info.setText(activity_Overview_Models.get(pos).getNames() + "");
		else
			info.setText("");
		// 参加人数
		TextView renshu = ((TextView) view.findViewById(R.id.event_map_content));
		// A null applied count shows as "0" followed by the wx_person string.
		if (activity_Overview_Models.get(pos).getApplied() != null)
			renshu.setText(activity_Overview_Models.get(pos).getApplied()
					+ getResources().getString(R.string.wx_person));
		else
			renshu.setText("0" + getResources().getString(R.string.wx_person));
		// 活动时间
		TextView time = ((TextView) view.findViewById(R.id.event_map_datatime));
		// Shows the start and end times joined by "-" when a start time exists.
		if (activity_Overview_Models.get(pos).getStart_time() != null)
			time.setText(activity_Overview_Models.get(pos).getStart_time()
					+ "-" + activity_Overview_Models.get(pos).getEnd_time());
		else
			time.setText("");
		// 地址
		TextView address = ((TextView) view.findViewById(R.id.address));
		if (activity_Overview_Models.get(pos).getAddress() != null)
			address.setText(activity_Overview_Models.get(pos).getAddress() + "");
		else
			address.setText("");

	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false lets the map run its default marker handling, which shows the info
		// window built by getInfoWindow.
		return false;
	}

	public void dismissDialog() {
		// Null check lets this run whether or not a progress dialog was ever created.
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		dismissDialog();
		// rCode 0 is success; 27 shows error_network, 32 shows error_key, and any other code is
		// shown after error_other.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {

				// Only the first match is used: the camera animates to it at zoom 15, geoMarker
				// moves there, and latLonPoint is replaced.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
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
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress()
						+ getResources().getString(R.string.l_xb99);
				// regeoMarker is placed at latLonPoint, which onLocationChanged set to the fix
				// before calling getAddress.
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

	/**
	 * progDialog must be non-null before this runs; the dialog can be cancelled by the user and is
	 * closed by dismissDialog in either geocode callback.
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
	public void getAddress(LatLonPoint latLonPoint) {
		showDialog();
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				"autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 响应地理编码
	 */
	public void getLatlon(final String name) {
		// The forward geocode passes no city, so name alone drives the search.
		showDialog();
		GeocodeQuery query = new GeocodeQuery(name, null);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

}

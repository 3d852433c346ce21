/*
 * Shows a club's events as markers on an AMap map and loads them page by page from a server.
 * onCreate reads type, tid and cid from the fragment arguments. onCreateView wires the map and the
 * two buttons, then requests page 1 on the shared thread pool. The result comes back through the
 * handler, is appended to activity_Overview_Models and is redrawn by setUpMap. Each marker's title
 * is its index in that list, which getInfoWindow and render use to fill a custom info window and
 * to open the event's detail screen. Location and geocoding callbacks move the camera and report
 * addresses, and the fragment forwards its own lifecycle calls to the map view.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the map listener interfaces itself, so initMapView can pass this for info windows,
 * marker clicks and map clicks.
 */
public class ClubEventMapFragment extends Fragment implements View.OnClickListener, LocationSource,
AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
	protected static final String TAG = "UpPicturesFragment1";
	private MapView mapView;
	private AMap aMap;
	ImageView more, locate;
	/**
	 * Category sent as the request's type parameter, read from the fragment arguments in onCreate.
	 */
	private int type;
	// 定位需要的声明  
	private LocationManagerProxy mAMapLocationManager; // 定位实例
	// 地址解析必备
	private GeocodeSearch geocoderSearch;
	private String addressName;
	/**
	 * Starts at a fixed point and is replaced by the first location fix or by a forward geocode
	 * result; onRegeocodeSearched places regeoMarker here.
	 */
	private LatLonPoint latLonPoint = new LatLonPoint(40.003662,116.465271);
	/**
	 * Cleared after the first successful fix and never set back, so only that fix moves the camera
	 * and starts a reverse geocode.
	 */
	private boolean isFirstCallBack = true;
	private LocationSource.OnLocationChangedListener mListener;
	private ProgressDialog progDialog = null; // 搜索时进度条
	private Marker regeoMarker; // 逆地理编码
	private String cid;
	private List<Activity_Overview_Model> activity_Overview_Models;
	private Results results;
	/**
	 * Handed to showImgMap as num, but the request body sends the literal page size 6.
	 */
	private int num = 10;
	/**
	 * One-based page number; the more button increments it before each request, so the first press
	 * asks for page 2.
	 */
	private int Page = 1;
	private List<Activity_Overview_Model> list;
	private String LanguageType;
	/**
	 * Overwritten in onCreate by the tid argument, which is null if the arguments lack that key.
	 */
	private String tid = "0";
	/**
	 * Message codes posted by showImgMap: 1 means no usable response, 2 means the message object
	 * carries a parsed page, 3 means the server refused the request or sent an empty page. Each case
	 * first closes the progress indicator.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {

				}
				break;
			case 2:
				Utils.ExitPrgress(getActivity());
				try {
					// Pages are appended, so activity_Overview_Models keeps every page loaded so
					// far, and setUpMap then redraws markers for all of them. Entries with a bad
					// coordinate are skipped there.
					activity_Overview_Models.addAll((List<Activity_Overview_Model>) msg.obj);
					setUpMap();
				} catch (Exception e) {

				}
				break;
			case 3:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.jiazaiwanbi));
				} catch (Exception e) {

				}
				break;
			}
		};
	};
	private Marker geoMarker; // 地理编码
	private GeoPoint geoPoint;
	/**
	 * Marker whose info window was built last; onMapClick uses it to close that window.
	 */
	private Marker infoMarker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LanguageType = Dialog.getSystemLanguageTypegrzx(getActivity());
		// getArguments must be non-null here, so the fragment has to be created with a bundle
		// carrying type, tid and cid.
		type = getArguments().getInt("type");
		tid = getArguments().getString("tid");
		cid = getArguments().getString("cid");
		activity_Overview_Models = new ArrayList<Activity_Overview_Model>();
		System.out.println("测试" + cid + "  " + tid + " " + type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_uppictures_1, null);
		mapView = (MapView) view.findViewById(R.id.map);
		// The MapView must receive onCreate before initMapView calls getMap on it.
		mapView.onCreate(savedInstanceState);
		more = (ImageView) view.findViewById(R.id.jiazaigengduo);
		locate = (ImageView) view.findViewById(R.id.dingweianniu);
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Page is incremented before the request, and the handler appends the results
				// rather than replacing the list.
				Page++;
				showImgMap(type, Page, num);
			}
		});
		locate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// LocateDingwei.dingwei runs first, then the camera moves to the latitude and
				// longitude it reports, at zoom 9.
				LocateDingwei.dingwei(getActivity(), aMap);
				// 定位当前地址
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						LocateDingwei.weidu(), LocateDingwei.jingdu()), 9));
			}
		});
		initMapView();
		// Asks for page 1 on startup; markers appear only once the handler receives the result.
		showImgMap(type, Page, num);
		return view;
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMapView() {
		// The listeners are registered again only when the view holds a different map.
		if (aMap != mapView.getMap()) {
			aMap = mapView.getMap();
			aMap.setInfoWindowAdapter(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnMapClickListener(this);
		}
	}

	private void setUpMap() {
		// Clearing first removes every marker, so each call redraws the whole accumulated list
		// instead of adding only the new page.
		aMap.clear();
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Constants.CHENGDU,
				9));
		aMap.getUiSettings().setMyLocationButtonEnabled(false); // 是否显示默认的定位按钮
		aMap.setMyLocationEnabled(false); // 是否可触发定位并显示定位层
		
		System.out.println("图标数量" + activity_Overview_Models.size());
		if (activity_Overview_Models != null) {
			// Walks from the last entry to the first, so index 0 is handled last and its camera
			// move runs after the fixed starting view set above; with 12 entries, the markers are
			// titled 11 down to 0.
			for (int i = activity_Overview_Models.size() - 1; i >= 0; --i) {
				if(activity_Overview_Models.get(i).getMap_x()!= null
						&& activity_Overview_Models.get(i).getMap_y() != null){
				// map_x is used as latitude and map_y as longitude. Entries whose text is not
				// numeric are skipped.
				LatLng latlng;
				try {
					latlng = new LatLng(Double.parseDouble(
						activity_Overview_Models.get(i).getMap_x()),
						Double.parseDouble(activity_Overview_Models.get(i)
								.getMap_y()));
				} catch (NumberFormatException e) {
					continue;
				}
				// 标记标题为活动在列表中的位置
				AMapUtils.drawMarker(aMap, ""+i, "", latlng);
				// If entry 0 has no valid coordinate, no recentering happens and the camera stays
				// at the starting view.
				if (i == 0) {
					AMapUtils.CameraMoveTo(aMap, latlng);
				}
				}
			}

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
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Both image caches are emptied on every pause, and deactivate stops location updates
		// while the fragment is not shown.
		ImageLoader.getInstance().clearDiscCache(); // 清理磁盘缓存
		ImageLoader.getInstance().clearMemoryCache(); // 清理内存缓存
		System.out.println("onPause");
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
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearDiscCache(); // 清理磁盘缓存
		ImageLoader.getInstance().clearMemoryCache(); // 清理内存缓存
		mapView.onDestroy();
		System.out.println("onDestroy图标");
	}

	/**
	 * Required by the location listener interface; only the AMapLocation overload below acts on
	 * fixes.
	 */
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

	@Override
	public void onMapClick(LatLng latLng) {
		// Only the last window built is tracked, so a map tap hides that one if it is still open.
		if (infoMarker != null && infoMarker.isInfoWindowShown()) {

			infoMarker.hideInfoWindow();
		}
	}

	/**
	 * 地理编码查询结果回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		dismissDialog();
		// rCode 0 is success, 27 and 32 get their own messages, and any other code is appended to
		// a generic error text.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first of possibly several matches is used.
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

	/**
	 * 逆地理编码查询结果回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		dismissDialog();
		// Same result-code handling as onGeocodeSearched; on success the marker is placed at the
		// stored latLonPoint.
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

	/**
	 * 隐藏进度条对话框
	 */
	public void dismissDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes with a nonzero error code, or fixes that arrive after deactivate has cleared
		// mListener, are dropped.
		if (mListener != null && aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
			mListener.onLocationChanged(aLocation);
			// 只在第一次定位时移动地图并查询地址
			if (!isFirstCallBack) {
				return;
			}
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aLocation
					.getLatitude(), aLocation.getLongitude()), 12));
			isFirstCallBack = false;
			latLonPoint = new LatLonPoint(aLocation.getLatitude(),
					aLocation.getLongitude()); // 取首次经纬度
			// The reverse geocode result arrives in onRegeocodeSearched, which closes the dialog
			// shown by getAddress.
			getAddress(new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude()));
		}
	}

	/**
	 * Fetches one page off the UI thread and reports the outcome to handler with code 1, 2 or 3.
	 */
	private void showImgMap(final int type, final int page, final int num) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				List<Activity_Overview_Model> list = new ArrayList<Activity_Overview_Model>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("languageType", LanguageType);
				map.put("type", type);
				map.put("page", page);
				map.put("pageNum", 6);
				map.put("typeId", tid);
				map.put("cid", cid);
				String actcontent = Utils.sendRequest(map,
						"https://www.eventhost.example/App/club/activity_map");
				System.out.println("俱乐部活动" +map+ actcontent);
				if (actcontent != null) {
					// Results are handed to the UI thread through the handler message. This
					// runnable runs on the pool thread and must not touch views.
					Results results = Utils.checkResult_NNN(getActivity(), actcontent);
					// A retmsg equal to the text "null" counts as an empty page and yields code 3,
					// the same as a refused request.
					if (results != null
							&& !results.getRetmsg().equals("null")
							&& results.isRet()) {
						try {
							list = JSONUtils.getListByJsonString(
									results.getRetmsg(),
									Activity_Overview_Model.class);
							System.out.println("list"+results.getRetmsg());
							handler.obtainMessage(2, list).sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
							// A body that fails to parse into the model list is reported the same
							// way as a missing response.
							handler.sendEmptyMessage(1);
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
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// The manager is created only once per activation, with a 2000 ms interval and a 10 m
		// minimum distance, and this fragment as the listener.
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
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		// Nulling the manager lets a later activate create a fresh one, and makes a repeated
		// deactivate do nothing but clear the listener.
		mAMapLocationManager = null;
	}

	@Override
	public void onClick(View arg0) {
		
	}
	
	/**
	 * 显示进度条对话框
	 */
	public void showDialog() {
		// Sets up the shared progress dialog as a cancelable spinner; dismissDialog closes it when
		// a geocode callback arrives.
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage(getResources().getString(R.string.l_xb63));
		progDialog.show();
	}

	/**
	 * 逆地理编码查询
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		showDialog();
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
	}

	/**
	 * 地理编码查询
	 */
	public void getLatlon(final String name) {
		showDialog();
		GeocodeQuery query = new GeocodeQuery(name, null);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		// The result is delivered to onGeocodeSearched.
		geocoderSearch.getFromLocationNameAsyn(query);// 异步地理编码请求
	}

	/**
	 * 监听自定义infowindow窗口的infocontents事件回调
	 */
	@Override
	public View getInfoContents(Marker marker) {
		// Returning null leaves this callback without effect, because getInfoWindow supplies the
		// whole window.
		return null;
	}

	/**
	 * 监听自定义infowindow窗口的infowindow事件回调
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		// Recorded so onMapClick can close this window later; a new view is inflated and filled on
		// every call.
		this.infoMarker = marker;
		View infoWindow = getActivity().getLayoutInflater().inflate(
				R.layout.event_map_view, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 自定义infowinfow窗口
	 */
	private void render(Marker marker, View view) {
		
		final ImageView img = (ImageView) view
				.findViewById(R.id.event_map_background);
		marker.getTitle();
		// The title is the list index set by setUpMap, so it must stay a plain integer string; a
		// title of "3" selects entry 3 of activity_Overview_Models.
		final int pos = Integer.parseInt(marker.getTitle().toString());
		LinearLayout beijing = (LinearLayout) view.findViewById(R.id.beijingdianji);
		beijing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),ActivityReadingActivity.class);
				// pos is looked up when the tap happens, so the list must still hold that entry;
				// it does, because pages are only ever appended.
				intent.putExtra("actId", activity_Overview_Models.get(pos).getId());
				startActivity(intent);
			}
		});
		try {
			// The image address is the fixed host, then the entry's image name, then a style
			// suffix; any exception is swallowed so the window still renders.
			new BitmapHelp().displayImage(getActivity(), img, "https://photo.eventhost.example/"
					+ activity_Overview_Models.get(pos).getImage() + "!clubeventmapcover");
		} catch (Exception e1) {		
		}
		TextView info = (TextView) view.findViewById(R.id.event_map_name);
		if(activity_Overview_Models.get(pos).getNames() != null){
			info.setText(""+activity_Overview_Models.get(pos).getNames());
		}else{
			info.setText("");
		}
	
		TextView renshu = (TextView) view.findViewById(R.id.event_map_content);
		// A null applied count is shown as 0 followed by the people label.
		if(activity_Overview_Models.get(pos).getApplied() != null){
			renshu.setText(activity_Overview_Models.get(pos).getApplied()+getResources().getString(R.string.wx_person));
		}else{
			renshu.setText("0"+getResources().getString(R.string.wx_person));
		}
		TextView time = (TextView) view.findViewById(R.id.event_map_datatime);
		// The text is the start and end dates, each passed to Utils.Get_Data with the pattern
		// yyyy-MM-dd, joined by a hyphen.
		if(activity_Overview_Models.get(pos).getStart_time() != null){
			time.setText( Utils.Get_Data(
					activity_Overview_Models.get(pos).getStart_time(),
					"yyyy-MM-dd", "000")
					+ "-"
					+ Utils.Get_Data(activity_Overview_Models.get(pos)
							.getEnd_time(), "yyyy-MM-dd", "000"));
		}else{
			time.setText("");
		}
		
		TextView address = (TextView) view.findViewById(R.id.address);
		if(activity_Overview_Models.get(pos).getAddress() != null){
			address.setText(""+activity_Overview_Models.get(pos).getAddress());
		}else{
			address.setText("");
		}
		

	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	/**
	 * 监听点击marker事件回调
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false lets the map run its default click handling, which brings up the window
		// built by getInfoWindow.
		return false;
	}

}

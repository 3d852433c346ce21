/*
 * Fetches activities from the server one page at a time and shows them as markers on an AMap 2D
 * map, each with a custom info window that opens the activity's detail screen. onCreate reads the
 * type, the type id, the search text and the language. onCreateView binds the map, wires the
 * "more" and locate buttons, and requests page 1. showImgMap runs the request on a shared thread
 * pool and posts the parsed page to the main-thread handler. The handler's case 4 appends the page
 * to activity_Overview_Models and redraws the markers through setUpMap. Each marker's title is its
 * index into that list, and render parses it back to fill the window.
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
 * Registers itself as the map's info window adapter and as its marker and map click listener, and
 * implements the location and geocoder callbacks, so all of these arrive on this one instance.
 */
public class MyEventMapFragment extends Fragment implements OnClickListener, LocationSource,
		AMapLocationListener,
		OnGeocodeSearchListener, OnMapClickListener, OnMarkerClickListener,
		OnInfoWindowClickListener, InfoWindowAdapter {
	/**
	 * 日志TAG
	 */
	protected static final String TAG = "UpPicturesFragment1";
	private GeocodeSearch geocoderSearch;
	private String addressName;
	private MapView mapView;
	private int type;
	private Results results;
	ImageView more;
	ImageView locate;
	private AMap aMap;
	private OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Only the first good location fix moves the camera and starts reverse geocoding; later fixes
	 * only update the location dot.
	 */
	private boolean isFirstCallBack = true;
	private GeoPoint geoPoint;
	private Marker geoMarker;
	private Marker regeoMarker;
	private Marker infoMarker;
	private ProgressDialog progDialog = null;// 搜索时进度条
	/**
	 * Holds the point used by reverse geocoding. It is replaced on the first location fix and
	 * after each successful forward geocode.
	 */
	private LatLonPoint latLonPoint = new LatLonPoint(40.003662, 116.465271);
	private List<Activity_Overview_Model> list;
	private int num = 10;
	/**
	 * Starts at 1, and each "more" tap increments it before requesting, so the first tap loads
	 * page 2.
	 */
	private int Page = 1;

	private String tid;
	private String content;
	private String LanguageType;
    /**
     * Collects every loaded page in arrival order. Marker titles are indexes into this list, so it
     * must only grow by appending, on the main thread, for those indexes to stay valid.
     */
    private List<Activity_Overview_Model> activity_Overview_Models;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LanguageType = Dialog.getSystemLanguageTypegrzx(getActivity());
		// Bundle.getInt gives 0 when "type" is missing. tid and content may be null, and
		// showImgMap then leaves them out of the request.
		type = getArguments().getInt("type");
		tid = getArguments().getString("TYPE_id");
		content = getArguments().getString("searchName");
		// Must exist before onCreateView triggers the first load, because handler case 4 appends
		// to it.
		activity_Overview_Models = new ArrayList<>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_uppictures_1, null);
		mapView = (MapView) view.findViewById(R.id.map);// 显示地图
		// The MapView must receive onCreate with the saved state before getMap is used; the
		// lifecycle methods below forward the remaining calls.
		mapView.onCreate(savedInstanceState);

		more = (ImageView) view.findViewById(R.id.jiazaigengduo);
		locate = (ImageView) view.findViewById(R.id.dingweianniu);
		more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new page is appended to the pages already loaded, so earlier markers keep
				// their indexes.
				Page++;
				showImgMap(type, Page, num);
			}
		});
		locate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls LocateDingwei.dingwei, then centers the camera at zoom 9 on
				// LatLng(weidu(), jingdu()), using weidu as latitude and jingdu as longitude.
				LocateDingwei.dingwei(getActivity(), aMap);
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						LocateDingwei.weidu(), LocateDingwei.jingdu()), 9));

			}
		});
		// Runs before the first request, so aMap is already set when the handler's setUpMap uses
		// it.
		initMapView();
		this.showImgMap(this.type, this.Page, this.num);

		return view;
	}

	private void initMapView() {
		// Listeners are registered only when aMap is not yet the map of the current mapView, so the
		// same map never gets them twice.
		if (aMap != mapView.getMap()) {
			// aMap is compared with the current map so the listeners are attached again only when
			// the map instance changes.
			aMap = mapView.getMap();
			aMap.setInfoWindowAdapter(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnMapClickListener(this);
		}
	}

	private void setUpMap() {
		//设置显示成都
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Constants.CHENGDU, 9));
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 隐藏默认定位按钮
		aMap.setMyLocationEnabled(false);

		System.out.println("图标数量" + activity_Overview_Models.size());
		//设置多个图标并将地图内容显示在第一个标记上
		if (activity_Overview_Models!= null) {
            // Iterates from last to first so index 0 is handled last. For example, with 3 models
            // the markers are titled "2", "1", "0", and the camera ends on model 0.
            for (int i = activity_Overview_Models.size() - 1; i >= 0; i--) {
                // A model missing either coordinate gets no marker. Map_x is read as latitude and
                // Map_y as longitude, and both must parse as doubles.
                if (activity_Overview_Models.get(i).getMap_x() != null && activity_Overview_Models.get(i).getMap_y() != null) {
                    LatLng latlng = new LatLng(Double.parseDouble(activity_Overview_Models.get(i).getMap_x()), Double.parseDouble(activity_Overview_Models.get(i).getMap_y()));
                    // The title is the list index as text; render turns it back into the index
                    // that selects the model.
                    AMapUtils.drawMarker(aMap, i + "", "", latlng);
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
		// Both ImageLoader caches are emptied on every pause, so images are fetched again after
		// resume.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();

		System.out.println("onPause");
		// Stops location updates and releases the proxy; activate creates a new one if it is
		// called again.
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

		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		mapView.onDestroy();
		System.out.println("onDestroy图标");

	}

	@Override
	public void onClick(View v) {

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

	@Override
	public View getInfoWindow(Marker marker) {

		// Remembered so that onMapClick can hide this window later.
		infoMarker = marker;
		// A new layout is inflated for every call. getInfoContents returns null because this
		// method supplies the whole window.
		View infoWindow = getActivity().getLayoutInflater().inflate(
				R.layout.event_map_view, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}



	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		// Cleared so that the next activate call builds a fresh proxy.
		mAMapLocationManager = null;

	}
	/**
	 * Sets progDialog up as a cancelable spinner with the l_xb63 text every time before showing
	 * it.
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
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		dismissDialog();
		// rCode 0 means success; 27 and 32 get their own network and key messages. Any other code
		// is appended to the error_other text, so code 33 shows that text followed by "33".
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress()
						+ getResources().getString(R.string.l_xb99);
				// Moves regeoMarker to latLonPoint, which holds the point that was stored when the
				// query started on the first fix.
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
	 * 响应地理编码
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		dismissDialog();
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first match is used. The camera animates there at zoom 15, geoMarker
				// moves there, and latLonPoint takes the point.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
				geoMarker.setPosition(AMapUtil.convertToLatLng(address
						.getLatLonPoint()));
				addressName = getResources().getString(R.string.l_xb97)
						+ address.getLatLonPoint()
						+ "\n"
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
	 *自定义图标显示内容
	 */
	private void render(Marker marker, View view) {
		ImageView img = (ImageView) view.findViewById(R.id.event_map_background);
        marker.getTitle();
        // The title must be a decimal index smaller than the list size, as set in setUpMap.
        final int pos = Integer.parseInt(marker.getTitle().toString());
		LinearLayout beijing = (LinearLayout) view.findViewById(R.id.beijingdianji);
		beijing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ActivityReadingActivity.class);
				// pos is captured when the window renders, so a click opens that marker's activity
				// by id.
				intent.putExtra("actId", activity_Overview_Models.get(pos).getId());
				startActivity(intent);
			}
		});
		// The URL joins a fixed prefix, the model's image name and a fixed suffix. Any load error
		// is swallowed so the text fields below are still filled.
		try {
            new BitmapHelp().displayImage(getActivity(), img, "http://photo.clubapp.example/" + activity_Overview_Models.get(pos).getImage() + "!clubeventmapcover");
        }catch (Exception e1) {
        }
		TextView info = (TextView) view.findViewById(R.id.event_map_name);
		if(activity_Overview_Models.get(pos).getNames() !=null){
            info.setText("" + activity_Overview_Models.get(pos).getNames());
        }else{
            info.setText("");
        }
		TextView renshu = (TextView) view.findViewById(R.id.event_map_content);
		if(activity_Overview_Models.get(pos).getApplied() != null){
            // Shows the applied count followed by the wx_person text; a null count shows "0" with
            // the same text.
            renshu.setText(activity_Overview_Models.get(pos).getApplied() + getResources().getString(R.string.wx_person));
        }else {
            renshu.setText("0" + getResources().getString(R.string.wx_person));
        }
		TextView time = (TextView) view.findViewById(R.id.event_map_datatime);
		if (activity_Overview_Models.get(pos).getStart_time() != null) {
            time.setText(activity_Overview_Models.get(pos).getStart_time() + "-" + activity_Overview_Models.get(pos).getEnd_time());
        }else {
            time.setText("");
        }
		TextView address= (TextView) view.findViewById(R.id.address);
		if (activity_Overview_Models.get(pos).getAddress() != null) {
            address.setText("" +activity_Overview_Models.get(pos).getAddress());
        }else{
            address.setText("");
        }
	}

	/**
	 * 这是地图上显示的方法
	 */
	private void showImgMap(final int type, final int page,final int num) {
		// Runs the network call off the main thread. Results travel back through the handler,
		// because models and markers may only be changed on the main thread.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                list = new ArrayList<Activity_Overview_Model>();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("languageType", LanguageType);
                map.put("type", type);
                map.put("page", page);
                map.put("pageNum", 6);
                map.put("uid", Utils.getUid(getActivity()));
                if (content != null) {
                    map.put("search_name", content);
                }
                if (tid != null) {
                    map.put("tid", tid);
                }
                String actcontent = Utils.sendRequest(map, "https://www.clubapp.example/App/Index/activity_map");
                System.out.println("我的活动" + map + actcontent);
                if (actcontent != null) {
                    // A null result, a retmsg that is the text "null", or ret being false all lead
                    // to case 3.
                    results = Utils.checkResult_NNN(getActivity(), actcontent);
                    if (results != null
                            && !results.getRetmsg().equals("null")
                            && results.isRet()) {
                        try {
                            List<Activity_Overview_Model> pageList = JSONUtils.getListByJsonString(results.getRetmsg(),
                                    Activity_Overview_Model.class);
                            System.out.println("list" + results.getRetmsg());
                            // The page travels in the message itself; case 4 reads it on the
                            // main thread.
                            handler.sendMessage(handler.obtainMessage(4, pageList));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    // A null response body means the request failed, and case 1 shows the network
                    // error.
                    handler.sendEmptyMessage(1);
                }

            }
        });

	}
	@Override
	public void activate(OnLocationChangedListener listener) {
        // Stores the listener and creates the proxy only once. It requests "lbs" updates every
        // 2000 ms or every 10 m of movement.
        mListener = listener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());
            mAMapLocationManager.requestLocationUpdates("lbs", 2000, 10, this);
        }
    }
	/**
	 * 定位结果回调
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {

		// Ignores fixes that carry a nonzero error code, and any fix that arrives before activate
		// has supplied a listener.
		if (mListener != null && aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			if (isFirstCallBack) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(aLocation.getLatitude(), aLocation
								.getLongitude()), 12));
				isFirstCallBack = false;
				latLonPoint = new LatLonPoint(aLocation.getLatitude(),
						aLocation.getLongitude());
				// Reverse geocoding of the position runs only on this first fix.
				getAddress(new LatLonPoint(aLocation.getLatitude(), aLocation
						.getLongitude()));

			}
		}
	}
	/**
	 * Created on the main thread together with the fragment, so handleMessage runs there. Code 1
	 * is a network failure, 3 is an empty or refused result, 4 carries a page, and 2 only closes
	 * progress.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(getActivity());
				try {
					// getResources throws once the fragment is detached, so the message is skipped
					// in that case.
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(getActivity());
				break;
			case 3:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.jiazaiwanbi));
				} catch (Exception e) {
				}
				break;
			case 4:
				// The new models get indexes after the existing ones. setUpMap then redraws
				// markers for the whole list.
				activity_Overview_Models.addAll((List<Activity_Overview_Model>) msg.obj);
				setUpMap();
				break;
			}
		}
	};

	/**
	 * 方法必须重写
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false keeps the map's default marker handling, which includes showing the info
		// window.
		return false;
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onMapClick(LatLng latlng) {
		// Tapping empty map closes the info window that is open, if there is one.
		if (infoMarker != null && infoMarker.isInfoWindowShown()) {
			infoMarker.hideInfoWindow();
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
	 * 地址逆解析
	 */
	public void getAddress(LatLonPoint latLonPoint) {
		showDialog();
		// Searches within 200 meters of the point, with "autonavi" as the coordinate type. The
		// answer arrives in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * 地理编码查询
	 * @param name
	 *            地址名称
	 */
	public void getLatlon(String name) {
		showDialog();
		// No city is given, so the name is not limited to a city. The answer arrives in
		// onGeocodeSearched.
		GeocodeQuery query = new GeocodeQuery(name, null);
		geocoderSearch.getFromLocationNameAsyn(query);
	}

}

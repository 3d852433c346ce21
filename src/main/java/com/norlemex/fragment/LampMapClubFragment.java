/*
 * Shows lamp entries on an AMap 2D map and lets the user page through them. onCreate reads the
 * fragment arguments and calls location(), whose background thread polls until a location arrives
 * and then calls showListClub. showListClub asks the server for one page on MyThreadTool's pool
 * and posts the outcome to handler. On success, handler adds the page to lampmodels, passes the
 * total count to Constants.lamphandler and has setUpMap redraw every marker. The "more" button
 * asks for the next page, and onResume reloads from page 1 whenever Constants.lampshuaxin is
 * false. Each marker carries its lampmodels index, which render uses to fill the popup and open
 * the matching detail screen.
 */
package com.norlemex.fragment;

import android.content.Intent;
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
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.norlemex.activity.LoginActivity;
import com.norlemex.activity.QuestionAndRecommendActivity;
import com.norlemex.factory.LocateDingwei;
import com.norlemex.infos.LampListCoubtModel;
import com.norlemex.infos.LampModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.AMapLocationUtils;
import com.norlemex.mytools.AMapUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initMapView registers this fragment as the info-window adapter, the marker-click listener and
 * the map-click listener.
 */
public class LampMapClubFragment extends Fragment implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener {
	protected static final String TAG = "UpPicturesFragment1";
	private Results results;

	private MapView mapView;
	private AMap aMap;

	private Marker geoMarker;
	private Marker regeoMarker;
	private String type;
	private String tid;
	private String content;

	private DisplayImageOptions options;
	private String cid;
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	private double jingdu;
	private double weidu;
	private String addressName;
	private GeocodeSearch geocoderSearch;
	private Marker infoMarker;
	/**
	 * Holds every page loaded so far, in order, because the marker indices point into this list.
	 */
	private List<LampModel> lampmodels;
	private LampListCoubtModel models;
	public String count;
	private GeoPoint geoPoint;
	ImageView more;
	/**
	 * Message codes: 1 means no response, 2 means a parsed page in msg.obj, and 3 means a rejected
	 * or unparsable result. Each code first closes the progress dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(getActivity());
				try {
					// The count goes out as a what=4 message with the key "count" before the page
					// is added, so the listener is updated even if the redraw fails.
					models = (LampListCoubtModel) msg.obj;
					count = models.getCount();
					Message msg2 = new Message();
					msg2.what = 4;
					Bundle bundle = new Bundle();
					bundle.putString("count", count);
					msg2.setData(bundle);
					Constants.lamphandler.sendMessage(msg2);
					// Earlier pages are kept, so the indices of existing markers do not change;
					// setUpMap then clears the map and redraws the whole list.
					lampmodels.addAll(models.getLamp());
					setUpMap();
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(), getResources().getString(R.string.jiazaiwanbi));
				} catch (Exception e) {
				}
				break;
			}
		}
	};
	ImageView locate;

	private LatLonPoint latLonPoint = new LatLonPoint(40.003662, 116.465271);
	private boolean isFirstCallBack = true;
	private int Page = 1;
	private int num = 10;
	/**
	 * Volatile because the polling thread in location() reads it while onDestroy writes it on the
	 * main thread.
	 */
	private volatile boolean destroyed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments are required, since getArguments() returning null would throw here.
		type = getArguments().getString("type");
		tid = getArguments().getString("tid");
		content = getArguments().getString("searchName");
		lampmodels = new ArrayList<LampModel>();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
		cid = getArguments().getString("cid");
		tid = getArguments().getString("tid");
		// The first request starts here, before onCreateView has built the map; its result reaches
		// setUpMap only after the poll thread and the request have finished.
		location();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_uppictures_1, null);
		mapView = (MapView) view.findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		more = (ImageView) view.findViewById(R.id.jiazaigengduo);
		locate = (ImageView) view.findViewById(R.id.dingweianniu);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Page is raised before the request, and showListClub lowers it again if the
				// request fails.
				Page++;
				showListClub(cid, Page, num);
			}
		});
		locate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LocateDingwei.dingwei(getActivity(), aMap);
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LocateDingwei.weidu(), LocateDingwei.jingdu()), 9));
			}
		});
		initMapView();
		return view;
	}

	private void initMapView() {
		if (aMap == null) {
			aMap = mapView.getMap();// 获取amap地图实例
			aMap.setInfoWindowAdapter(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnMapClickListener(this);
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Clearing first means that redrawing the whole list does not leave duplicate markers. The
		// Constants.CHENGDU camera is only a fallback that lamp 0 overrides below.
		aMap.clear();
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Constants.CHENGDU, 9));// 设置地图级别
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		System.out.println("图标数量" + lampmodels.size());
		if (lampmodels != null) {
			// The loop runs backwards, so index 0 is drawn last and its camera move wins. With 3
			// lamps, markers are drawn for 2, 1 and 0, and the camera ends on lamp 0. An entry
			// without coordinates is skipped.
			for (int i = lampmodels.size() - 1; i >= 0; i--) {
				if (lampmodels.get(i).getMap_x() == null || lampmodels.get(i).getMap_y() == null) {
					continue;
				}
				// LatLng takes latitude first, so map_x is treated as latitude and map_y as
				// longitude. A non-numeric value throws here, and handler's catch keeps the
				// markers already drawn.
				LatLng latlng = new LatLng(Double.parseDouble(lampmodels.get(i).getMap_x()), Double.parseDouble(lampmodels.get(i).getMap_y()));
				if (i == 0) {
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 9));// 设置地图级别
				}
				// An empty uid means nobody is logged in. The last argument is 1 only for a
				// logged-in user whose entry has has_discuss == 1.
				if (!Utils.getUid(getActivity()).equals("")) {
					if (lampmodels.get(i).getHas_discuss() == 1) {
						AMapUtils.drawOtherImage(getActivity(), aMap, latlng, i + "", 1);
					} else {
						AMapUtils.drawOtherImage(getActivity(), aMap, latlng, i + "", 0);
					}
				} else {
					AMapUtils.drawOtherImage(getActivity(), aMap, latlng, i + "", 0);
					AMapUtils.CameraMoveTo(aMap, latlng);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		super.onResume();
		// Resets the list, map and page and looks up the location again. The flag is set back to
		// true in both branches, so a later resume reloads only if other code clears it.
		if(!Constants.lampshuaxin ){
			lampmodels.clear();
			aMap.clear();
			Page = 1;
			location();
			Constants.lampshuaxin=true;
		}else{
			Constants.lampshuaxin=true;
		}
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		System.out.println("onPause");

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);// 此方法必须重写
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		// Set before the map is torn down, so the polling loop stops at its next check.
		destroyed = true;
		mapView.onDestroy();
		System.out.println("onDestroy图标");
	}

	/**
	 * The page to fetch comes in as a parameter, but the failure paths roll back the Page field
	 * itself.
	 */
	private void showListClub(final String cid, final int page, final int num) {
		{
			MyThreadTool.fixedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					Map<String, Object> map = new HashMap<String, Object>();
					LampListCoubtModel models = new LampListCoubtModel();
					map.put("cid", cid);
					map.put("uid", Utils.getUid(getActivity()));
					map.put("page", page);
					map.put("pageNum", num);
					if (tid != null) {
						map.put("tid", tid);
					} else {
						map.put("tid", "0");
					}
					// Utils.sendRequest returning null is treated as a network failure (code 1),
					// while any non-null reply goes through checkResult_NNN.
					String actcontent = Utils.sendRequest(map, "https://www.service.example/App/club/show_lamps");
					System.out.println("全部俱乐部" + map + actcontent);
					if (actcontent != null) {
						Results results = Utils.checkResult_NNN(getActivity(), actcontent);
						// A page counts as successful only if the result exists, retmsg is not the
						// literal "null", and ret is true.
						if (results != null && !results.getRetmsg().equals("null") && results.isRet() == true) {
							try {
								models = JSONUtils.getEntityByJsonString(results.getRetmsg(), LampListCoubtModel.class);
								System.out.println("反应" + results.getRetmsg());
								handler.sendMessage(handler.obtainMessage(2, models));
							} catch (Exception e) {
								e.printStackTrace();
								// A parse failure rolls Page back in the same way, for example
								// from 3 to 2, or from 1 to 0.
								if (Page > 1) {
									Page--;
								} else {
									Page = 0;
								}
								handler.sendEmptyMessage(3);
							}
						} else {
							// Undo the Page++ from the "more" button so the same page is requested
							// again next time; a failed page 1 goes back to 0.
							if (Page > 1) {
								Page--;
							} else {
								Page = 0;
							}
							handler.sendEmptyMessage(3);
						}
					} else {
						// A null response takes the same rollback but reports code 1, the network
						// error message.
						if (Page > 1) {
							Page--;
						} else {
							Page = 0;
						}
						handler.sendEmptyMessage(1);
					}
				}
			});
		}
	}

	/**
	 * Packs the stored coordinates with weidu as map_x and jingdu as map_y, the same pairing
	 * setUpMap reads from map_x and map_y.
	 */
	private JSONObject fengzhuang_jingweidu() throws JSONException {
		JSONObject object_jingweidu = new JSONObject();
		object_jingweidu.put("map_y", jingdu);
		object_jingweidu.put("map_x", weidu);
		return object_jingweidu;
	}

	public View getInfoContents(Marker marker) {
		System.out.println("getInfoContents");
		// Because getInfoWindow always returns a view, that view replaces the whole default
		// window.
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		System.out.println("onInfoWindowClick");
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		System.out.println("onMarkerClick");
		// Returning false keeps AMap's default marker handling, which includes showing the info
		// window built below.
		return false;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Remembered so that onMapClick can close this popup.
		infoMarker = marker;
		LayoutInflater inflaters = getActivity().getLayoutInflater();
		View view = inflaters.inflate(R.layout.lamp_map_tanchukuang, null);
		render(marker, view);
		return view;
	}

	private void render(Marker marker, View view) {
		marker.getTitle();
		// the marker title holds the index into lampmodels
		final int pos = Integer.parseInt(marker.getTitle().toString());
		LinearLayout beijing = (LinearLayout) view.findViewById(R.id.beijinglamp);
		LinearLayout lampbeijing = (LinearLayout) view.findViewById(R.id.lamp_map_background_layout);
		beijing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-in user opens the detail screen for this lamp's id with "map" set to
				// true, and anyone else is sent to the login screen.
				if (!Utils.getUid(getActivity()).equals("")) {
					Intent intent = new Intent(getActivity(), QuestionAndRecommendActivity.class);
					intent.putExtra("id", lampmodels.get(pos).getId());
					intent.putExtra("map", true);
					startActivity(intent);
				} else {
					Utils.showMessagecenter(getActivity(), getResources().getString(R.string.l_xb10));
					Intent in = new Intent(getActivity(), LoginActivity.class);
					startActivity(in);
				}
			}
		});
		final ImageView img = (ImageView) view.findViewById(R.id.lamp_map_background);
		try {
			// When there is no image, the whole background layout is hidden. Any exception here is
			// ignored, which leaves the image slot as it was.
			if (!StringUtil.isNullOrEmpty(lampmodels.get(pos).getImage())) {
				lampbeijing.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://photo.service.example/" + lampmodels.get(pos).getImage() + "!clubeventmapcover", img, options);
			} else {
				lampbeijing.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		final TextView info = (TextView) view.findViewById(R.id.lamp_map_name);
		// HtmlUtils renders the content into the view, and a null content shows empty text.
		if (lampmodels.get(pos).getContent() != null) {
			new HtmlUtils(getActivity(), info, lampmodels.get(pos).getContent()).showTextView();
		} else {
			info.setText("");
		}
		TextView address = (TextView) view.findViewById(R.id.address);
		if (lampmodels.get(pos).getAddress() != null) {
			address.setText(lampmodels.get(pos).getAddress() + "");
		} else {
			address.setText("");
		}
	}

	// Polls every 200 ms until a location arrives, then loads the lamp list
	private void location() {
		// Built on the calling thread, and then reused by the poll thread for every attempt.
		final AMapLocationUtils aMapLocationUtils = new AMapLocationUtils(getActivity());
		new Thread(new Runnable() {
			boolean	isRun = true;

			@Override
			public void run() {
				while (isRun && !destroyed) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
					// A new listener is set on every pass. Only a callback with a non-null
					// location stores the coordinates and triggers the first page request.
					aMapLocationUtils.setOnAMapLocationClistener(new AMapLocationUtils.getAMapLocation() {
						@Override
						public void getAMapLocation(AMapLocation aMapLocation) {
							if (aMapLocation != null) {
								jingdu = aMapLocation.getLongitude();
								weidu = aMapLocation.getLatitude();
								System.out.println("jingdu"+jingdu+"weidu"+weidu);
								// Ends the loop after the current pass, so no further listeners
								// are set.
								isRun = false;
								showListClub(cid, Page, num);
							}
						}
					});

				}
			}
		}).start();
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// A tap on empty map closes the popup opened by getInfoWindow, if it is still shown.
		if(infoMarker != null && infoMarker.isInfoWindowShown()){
			infoMarker.hideInfoWindow();
		}
	}

}

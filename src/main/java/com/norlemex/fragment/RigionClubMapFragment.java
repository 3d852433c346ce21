/*
 * Marks an area's clubs on an AMap 2D map, one page of six at a time. clubs fetches a page on
 * MyThreadTool.fixedThreadPool, keeps the parsed result in area_More_Clubs_Model and sends the
 * handler a code. The handler appends the clubs to clubModels and calls setUpMap, which draws
 * markers only for entries not yet drawn. Each marker's title is the club's index in clubModels,
 * and render and onInfoWindowClick parse that index back to find the club. initMapView must set
 * aMap before the first answer arrives, because setUpMap uses it without a null check.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.factory.LocateDingwei;
import com.norlemex.infos.Area_More_Clubs_Model;
import com.norlemex.infos.ClubModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.AMapUtils;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区俱乐部地图
 * The clubs of one region on a map, as RigionEventMapFragment shows its activities: the arguments
 * "areaId", "type" (sort) and "tid" (club type) go to /App/area/clubs; each club with a place
 * gets a marker whose window opens the club's home page. The more button loads the next page.
 */
public class RigionClubMapFragment extends BaseFragment implements AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener {

	/**
	 * The map view needs the fragment's lifecycle calls forwarded, as the overrides below do;
	 * those overrides assume onCreateView has already set this field.
	 */
	private MapView mapView;
	private AMap aMap;
	private Marker infoMarker;
	private ImageView locate, more;
	private String LanguageType;
	private String areaId, type, tid;
	/**
	 * The page last asked for, starting at 1. It is raised before each request and lowered again
	 * on codes 1 and 3, so a failed page 3 falls back to 2 and the next tap asks for page 3 again.
	 */
	private int Page = 1;
	/**
	 * How many entries of clubModels setUpMap has already handled; only the indices after these
	 * get new markers.
	 */
	private int drawnCount = 0;
	/**
	 * Every loaded page, in the order it arrived. Marker titles are indices into this list, so
	 * entries must not be removed or reordered while markers exist.
	 */
	private List<ClubModel> clubModels;
	private Area_More_Clubs_Model area_More_Clubs_Model;

	/**
	 * Code 1 means a network or parse failure, 2 a page stored in area_More_Clubs_Model, and 3 no
	 * usable page. The handler runs on the looper of the thread that builds the fragment.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(getActivity());
				// Keeps Page at 0 or above. If the first load fails, Page becomes 0 and the next
				// tap asks for page 1.
				if (Page > 0) {
					Page--;
				}
				try {
					// getResources throws once the fragment is detached, and the catch then drops
					// the message.
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(getActivity());
				try {
					// If getClubs returns null, addAll throws and the catch leaves both the list
					// and the markers unchanged.
					clubModels.addAll(area_More_Clubs_Model.getClubs());
					setUpMap();
				} catch (Exception e) {
				}
				break;
			// 已经是最底了
			case 3:
				Utils.ExitPrgress(getActivity());
				if (Page > 0) {
					Page--;
				}
				try {
					Utils.showMessage(getActivity(), getResources().getString(R.string.jiazaiwanbi));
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
		// getArguments is null when the fragment has no Bundle, and these calls then throw. A
		// missing value reaches the URL as the text "null".
		type = getArguments().getString("type");
		tid = getArguments().getString("tid");
		areaId = getArguments().getString("areaId");
		clubModels = new ArrayList<ClubModel>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_uppictures_1, null);
		mapView = (MapView) view.findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		more = (ImageView) view.findViewById(R.id.jiazaigengduo);
		locate = (ImageView) view.findViewById(R.id.dingweianniu);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Page++;
				clubs(Page);
			}
		});
		locate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocateDingwei.dingwei(getActivity(), aMap);
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LocateDingwei.weidu(),
						LocateDingwei.jingdu()), 9));
			}
		});
		initMapView();
		// Only the first load shows the progress dialog; every handler code closes it.
		Utils.showPrgress(getActivity());
		clubs(Page);
		return view;
	}

	private void initMapView() {
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setInfoWindowAdapter(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setOnMapClickListener(this);
		}
	}

	private void setUpMap() {
		// Only before the first batch is drawn does the camera start at Constants.CHENGDU at zoom
		// 9; later pages keep the current view.
		if (drawnCount == 0) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Constants.CHENGDU, 9));
		}
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(false);
		// 倒序画，最后画第0个，镜头停在第0个俱乐部
		for (int i = clubModels.size() - 1; i >= drawnCount; i--) {
			// For example, with 6 clubs drawn and 6 more added, i runs from 11 down to 6. A club
			// lacking either coordinate gets no marker but keeps its index, so the other titles
			// still match the list.
			if (clubModels.get(i).getMap_x() != null && clubModels.get(i).getMap_y() != null) {
				// map_x为纬度，map_y为经度；标题是列表下标，render里再取回
				LatLng latlng = new LatLng(Double.parseDouble(clubModels.get(i).getMap_x()),
						Double.parseDouble(clubModels.get(i).getMap_y()));
				AMapUtils.drawMarker(aMap, i + "", "", latlng);
				// Index 0 exists only in the first batch, so later pages never move the camera
				// here.
				if (i == 0) {
					AMapUtils.CameraMoveTo(aMap, latlng);
				}
			}
		}
		// A coordinate that is not a number throws from parseDouble before this line. drawnCount
		// then stays as it was, and the rest of that batch gets no markers.
		drawnCount = clubModels.size();
	}

	/**
	 * 获得该地区的俱乐部
	 */
	private void clubs(final int page) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// showNum fixes the page size at 6.
				String content = Utils.getRequest("https://api.clubapp.example/App/area/clubs?areaId=" + areaId
						+ "&languageType=" + LanguageType + "&type=" + type + "&page=" + page + "&showNum=6"
						+ "&clubType=" + tid + "&uid=" + Utils.getUid(getActivity()));
				if (content != null) {
					Results results = Utils.checkResult_NNN(getActivity(), content);
					if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
						try {
							area_More_Clubs_Model = JSONUtils.getEntityByJsonString(
									results.getRetmsg(), Area_More_Clubs_Model.class);
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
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

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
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
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// false: the map opens the window from getInfoWindow
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// The title parses back to the list index that setUpMap stored in it.
		openClub(clubModels.get(Integer.parseInt(marker.getTitle().toString())));
	}

	private void openClub(ClubModel club) {
		Intent intent = new Intent(getActivity(), ClubHomepageActivity.class);
		intent.putExtra("cid", club.getId());
		startActivity(intent);
	}

	@Override
	public void onMapClick(LatLng latlng) {
		if (infoMarker != null && infoMarker.isInfoWindowShown()) {
			infoMarker.hideInfoWindow();
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		infoMarker = marker;
		View infoWindow = getActivity().getLayoutInflater().inflate(R.layout.club_map_view, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	private void render(Marker marker, View view) {
		final int pos = Integer.parseInt(marker.getTitle().toString());
		final ClubModel club = clubModels.get(pos);
		LinearLayout beijing = (LinearLayout) view.findViewById(R.id.beijingclub);
		beijing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openClub(club);
			}
		});
		ImageView logo = (ImageView) view.findViewById(R.id.club_map_background);
		// A logo load error is dropped. A null name shows as empty, and a null addnum shows as "0"
		// before the wx_person text.
		try {
			new BitmapHelp().displayImage(getActivity(), logo,
					"http://photo.clubapp.example/" + club.getLogo() + Constants.Clubeventmapcover);
		} catch (Exception e) {
		}
		((TextView) view.findViewById(R.id.club_map_name)).setText(club.getName() == null ? "" : club.getName());
		((TextView) view.findViewById(R.id.club_map_content)).setText((club.getAddnum() == null ? "0" : club.getAddnum())
				+ getResources().getString(R.string.wx_person));
	}
}

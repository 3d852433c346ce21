/*
 * Collects details for a batch of chosen pictures and then starts their upload. It gathers a
 * title, description, source, selected tags, a target album, tagged friends and a map location
 * into one ImageAttribute. After init builds the views and map, Interest fetches tag types on a
 * worker thread; handler case 2 fills the tag grid and then requests the album list, and case 4
 * fills the album spinner. Location comes from the first device fix, a map tap or a typed search;
 * each one is geocoded asynchronously and its coordinates, city and address are written into the
 * attribute. Submitting checks the coordinates, the shifoudingwei flag and the tag map before
 * uploading, and handler case 2000 returns the attribute to the caller.
 */
package com.norlemex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnMapClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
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
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.Tip;
import com.norlemex.adapter.AddingRecordNewAdapter;
import com.norlemex.adapter.AlbumAdapter;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.ImageAttribute;
import com.norlemex.infos.MyFriendsModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.listType_Model;
import com.norlemex.maputil.AMapUtil;
import com.norlemex.maputil.ToastUtil;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.FriendsTool;
import com.norlemex.mytools.InterestModel;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.XUtils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class UpPicturesClub3Activity extends BaseActivity implements
		OnClickListener, LocationSource, AMapLocationListener,
		OnGeocodeSearchListener, TextWatcher, OnMapClickListener {

	private String TAG = "UpPictures3Activity";

	/**
	 * Picture file paths from the "files" intent extra; they are both the upload list and the
	 * source of picNumber, and may be null.
	 */
	private ArrayList<String> strings;

	private CheckBox is_up_pictures_dongtai;

	private LinearLayout ll;

	private EditText up_pictures_Source;

	private AutoCompleteTextView up_pictures_describe;

	private AutoCompleteTextView up_pictures_addfriends;

	private Gallery up_pictures_addfriends_list;

	private EditText title;

	private Spinner up_pictures_spinner;

	/**
	 * Created only when handler case 2 runs, so the grid click listener depends on the tag request
	 * having finished first.
	 */
	private AddingRecordNewAdapter arnAdapter;

	/**
	 * Tag items shown in the grid; case 2 appends to this list rather than replacing it.
	 */
	private List<InterestModel> Interestlist;

	private Map<Integer, String> TitleMap;

	private GridView mGridView;

	/**
	 * Album list, replaced by a worker thread and read on the main thread by handler case 4 and
	 * the spinner listener.
	 */
	private List<ClueTypeModel> models;

	private AlbumAdapter albumadapter;

	private AMap aMap;

	private MapView mapView;

	/**
	 * Blue marker for the point chosen by tapping the map or by a forward geocode result.
	 */
	private Marker geoMarker;

	/**
	 * Red marker placed by onRegeocodeSearched at latLonPoint.
	 */
	private Marker regeoMarker;

	/**
	 * Last chosen point; onMapClick sets it before the reverse-geocode result arrives, so the red
	 * marker lands on the tapped point.
	 */
	private LatLonPoint latLonPoint = null;

	private ProgressDialog progDialog = null;// 搜索时进度条

	private GeocodeSearch geocoderSearch;

	private AutoCompleteTextView searchText;// 输入搜索关键字

	private String addressName;

	// 定位需要的声明
	private LocationManagerProxy mAMapLocationManager;

	/**
	 * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null.
	 */
	private OnLocationChangedListener mListener;

	// 获取friends的工具
	private List<MyFriendsModel> listObj_main;

	private Friend_Item_Adapter friend_Item_Adapter;

	private ArrayList<String> service_address;

	private ImageAttribute attribute;

	private GeoPoint geoPoint;

	/**
	 * These come from intent extras: a non-null club switches the album request to the club list,
	 * and pan "douhao" with no_dou null selects the douhao upload variant.
	 */
	private String pan = null;
	private String club = null;
	private String no_dou = null;

	/**
	 * Album id to preselect in the spinner once the album list arrives.
	 */
	private String photoid;

	private listType_Model listType_Model;

	private int picNumber = 0;

	/**
	 * Stays true until the first onTextChanged, for example when a reverse-geocode result writes
	 * its address into searchText; while it is true, every location fix recenters the map and
	 * reverse-geocodes.
	 */
	private boolean isFirstCallBack = true;

	private String activity_id;

	private String uid;

	private String temp_edit;

	private int upimgnum = 0;

	// 是否经过定位点的判断
	private boolean shifoudingwei = false;

	/**
	 * Set by getAddress so the text change caused by writing the looked-up address back into
	 * searchText counts as located rather than as user typing.
	 */
	private boolean mapdingwei = false;

	private LinearLayout button_address;

	/**
	 * Runs on the main thread; worker threads and the upload helpers reach the UI only by posting
	 * these what codes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Network failure, sent when a request returns null content.
			case 1:
				Utils.ExitPrgress(UpPicturesClub3Activity.this);
				Utils.showMessage(
						UpPicturesClub3Activity.this,
						UpPicturesClub3Activity.this.getResources().getString(
								R.string.l_net_error));
				break;
			// Tag types arrived; this case is also sent after a parse exception, in which case
			// listType_Model may carry no lists and the grid shows only what Interestlist already
			// holds.
			case 2:
				Utils.ExitPrgress(UpPicturesClub3Activity.this);
				if (listType_Model != null) {
					if (listType_Model.getLists() != null) {
						Interestlist.addAll(listType_Model.getLists());
					}
				}
				arnAdapter = new AddingRecordNewAdapter(
						UpPicturesClub3Activity.this, Interestlist);
				mGridView.setAdapter(arnAdapter);
				attribute.setBiaoqian_num(Interestlist.size());
				// The album request is chained here, so it starts only after the tag request has
				// finished.
				if (club != null) {
					user_photo_club();
				} else {
					user_photo();
				}

				break;
			case 3:
				Utils.ExitPrgress(UpPicturesClub3Activity.this);
				Utils.showMessage(
						UpPicturesClub3Activity.this,
						UpPicturesClub3Activity.this.getResources().getString(
								R.string.l_xa10));
				break;
			// Album list arrived; a null album id makes equals throw, and the empty catch then
			// leaves the spinner at its default selection.
			case 4:
				Utils.ExitPrgress(UpPicturesClub3Activity.this);
				albumadapter = new AlbumAdapter(models,
						UpPicturesClub3Activity.this.getApplicationContext());
				up_pictures_spinner.setAdapter(albumadapter);
				try {
					if (!models.isEmpty()) {
						for (int i = 0; i < models.size(); i++) {
							if (models.get(i).getId().equals(photoid)) {
								up_pictures_spinner.setSelection(i);
							}
						}
					}
				} catch (Exception e) {
				}

				break;
			// Upload finished: the "path" string from the message data is appended to
			// service_address, and the attribute is returned under "img_info" with result code 5.
			case 2000:
				Utils.ExitProgress_hen(UpPicturesClub3Activity.this);
				Utils.showMessage(
						UpPicturesClub3Activity.this,
						UpPicturesClub3Activity.this.getResources().getString(
								R.string.l_xb18));
				String path = msg.getData().getString("path");
				service_address.add(path);
				attribute.setService_img_address(service_address);
				Intent intent = new Intent();
				intent.putExtra("img_info", attribute);
				UpPicturesClub3Activity.this.setResult(5, intent);
				UpPicturesClub3Activity.this.finish();
				finish();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.up_pictures3_club);
		uid = Utils.getUid(this);
		up_pictures_Source = (EditText) findViewById(R.id.up_pictures_Source);
		mapView = (MapView) findViewById(R.id.map);
		// The map view must receive onCreate before init calls getMap on it.
		mapView.onCreate(savedInstanceState);
		// init must run first, because it creates Interestlist, mGridView and attribute, which the
		// handler's case 2 uses.
		init();
		Interest();
	}

	// 按分隔符截取字符串，并给每段加上前缀
	private ArrayList<String> jiequ(String cond, String pand, String jia) {
		String[] pieces = cond.split(pand);

		ArrayList<String> strings = new ArrayList<String>();
		if (pieces.length > 1) {
			for (int i = 0; i < pieces.length; i++) {
				if (!StringUtil.isNullOrEmpty(pieces[i])) {
					String d = jia + pieces[i];
					strings.add(d);
				}
			}
		} else {
			strings.add(cond);
			return strings;
		}
		return strings;
	}

	private void init() {

		// 拿到集合
		attribute = new ImageAttribute();
		strings = this.getIntent().getStringArrayListExtra("files");
		try {
			pan = this.getIntent().getStringExtra("pan");
			club = this.getIntent().getStringExtra("club");
			no_dou = this.getIntent().getStringExtra("no_dou");
			photoid = this.getIntent().getStringExtra("photoid");
			activity_id = this.getIntent().getStringExtra("activity_id");
		} catch (Exception e) {
			pan = null;
		}
		service_address = new ArrayList<String>();
		// An absent or empty file list yields a count of 0 and a null or empty list in the
		// attribute.
		if (strings != null && !strings.isEmpty()) {
			picNumber = strings.size();
		} else {
			picNumber = 0;
		}
		attribute.setArrayList(strings);
		TextView ts = (TextView) findViewById(R.id.up_pic3_tishi);
		is_up_pictures_dongtai = (CheckBox) findViewById(R.id.is_up_pictures_dongtai);
		ll = (LinearLayout) findViewById(R.id.ll);
		String text = String.format(
				getResources().getString(R.string.Nycgtjxxztup), picNumber);
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		// Colors the first occurrence of the count's digits in the formatted prompt; for picNumber
		// 12 the span covers the two characters starting at that index.
		int index = style.toString().indexOf("" + picNumber);
		style.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.orange_fa7822)),
				index, index + ("" + picNumber).length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		ts.setText(style);

		// 朋友的工具
		listObj_main = new ArrayList<MyFriendsModel>();
		title = (EditText) findViewById(R.id.title);
		// 获取的好友集合
		up_pictures_addfriends_list = (Gallery) findViewById(R.id.up_pictures_addfriends_list);
		// The adapter reads listObj_main directly, so it must be created before that list is
		// filled.
		friend_Item_Adapter = new Friend_Item_Adapter(UpPicturesClub3Activity.this);
		up_pictures_addfriends_list.setAdapter(friend_Item_Adapter);

		button_address = (LinearLayout) findViewById(R.id.button_address);
		findViewById(R.id.up_pictures3_search_friends).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								UpPicturesClub3Activity.this,
								MyFriendsResultActivity.class);
						// Request code 3 is what onActivityResult checks for.
						startActivityForResult(intent, 3);
					}
				});

		// 上传新相册事件
		findViewById(R.id.up_pictures_new_photos).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								UpPicturesClub3Activity.this,
								CreateNewPoly1Activity.class);
						startActivity(intent);
					}
				});

		up_pictures_describe = (AutoCompleteTextView) findViewById(R.id.up_pictures_describe);
		up_pictures_describe.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The description is mirrored into the attribute on every edit, so submit does not
				// read it again.
				attribute.setInfo(s.toString());
			}
		});
		attribute.setIs_displaydongtai("1");
		// The last call wins, so "0" is the value until submit overwrites it from the checkbox.
		attribute.setIs_displaydongtai("0");

		up_pictures_spinner = (Spinner) findViewById(R.id.up_pictures_spinner);
		mGridView = (GridView) findViewById(R.id.up_picture_gridView1);

		Interestlist = new ArrayList<InterestModel>();
		models = new ArrayList<ClueTypeModel>();
		// Submit gathers friends, title, the dynamic flag and source, then checks in order:
		// coordinates present, the search text located, a tag map present. Each failure shows its
		// own toast and skips the upload.
		findViewById(R.id.create_club_number2).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						attribute
								.setCanyu_persons(FriendsTool.BackAllResult(
										"sdf", listObj_main));
						attribute.setTitle_name(title.getText().toString());
						attribute.setIs_displaydongtai(is_up_pictures_dongtai
								.isChecked() ? "1" : "0");
						if (up_pictures_Source.getText().toString() != null) {
							attribute.setLaiyuan(up_pictures_Source.getText()
									.toString());
						}
						if (attribute.getAddress_jingdu() != null
								&& attribute.getAddress_weidu() != null) {
							if (shifoudingwei == true) {
								if (attribute.getBiaoqian_map() != null) {
									attribute.getInfo();
									// Only pan "douhao" with a null no_dou uses the douhao upload;
									// every other combination uses UpImg_ceshi, and each branch
									// sets Constants.is_huodong first.
									if (pan != null && pan.equals("douhao")) {
										if (no_dou != null) {
											Constants.is_huodong = true;
											XUtils.UpImg_ceshi(strings,
													UpPicturesClub3Activity.this,
													handler);
										} else {
											Constants.is_huodong = true;
											XUtils.UpImg_ceshi_douhaoXUtils(
													strings,
													UpPicturesClub3Activity.this,
													handler);
										}
									} else {
										Constants.is_huodong = true;
										XUtils.UpImg_ceshi(strings,
												UpPicturesClub3Activity.this,
												handler);
									}
								} else {
									Toast.makeText(
											getApplicationContext(),
											getResources().getString(
													R.string.l_xb32),
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(
												R.string.shuaxindingwei),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.l_xb146),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		findViewById(R.id.up_pictures_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		up_pictures_spinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The album id is taken from models by spinner position, so models must
						// match the adapter's data.
						attribute.setXiangceid(models.get(position).getId());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A selected tag is always deselected; an unselected one is selected only while
				// the count is below the adapter's upper limit. The tag map is refreshed after
				// every click, including a refused one.
				if (arnAdapter.getIsItemClick(position)) {
					arnAdapter.setIsItemClick(position);
					arnAdapter.notifyDataSetInvalidated();
				} else {
					// 超过指定数目不让点击
					if (arnAdapter.getSelectNumber() >= arnAdapter
							.getUpperLimit()) {
						ShowToast(
								UpPicturesClub3Activity.this,
								getResources().getString(R.string.l_xb4)
										+ arnAdapter.getUpperLimit()
										+ getResources().getString(
												R.string.l_xb5));
					} else {
						arnAdapter.setIsItemClick(position);
						arnAdapter.notifyDataSetInvalidated();
					}
				}
				attribute.setBiaoqian_map(arnAdapter.getTitleMap());
			}
		});

		findViewById(R.id.up_pictures_dingwei).setOnClickListener(this);
		searchText = (AutoCompleteTextView) findViewById(R.id.fayuandi);
		// The activity itself watches this field; its onTextChanged updates shifoudingwei and
		// requests input tips.
		searchText.addTextChangedListener(this);// 添加文本输入框监听事件

		searchText
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 响应自动提示列表项的点击，并将编辑框的文字获取出来
						getLatlon(searchText.getText().toString());
					}
				});

		progDialog = new ProgressDialog(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		// Both markers are created only once here, and onMapClick recreates the blue one after
		// clearing the map.
		if (aMap == null) {
			aMap = mapView.getMap();
			geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
			regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
			setUpMap();
		}
	}

	// 接收选择好友界面返回的数据
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 3 with result 3 is handled; the picked friends whose isJudge is true are
		// appended to the earlier picks.
		if (requestCode == 3) {
			if (resultCode == 3) {
				List<MyFriendsModel> listObj = (ArrayList<MyFriendsModel>) data
						.getSerializableExtra("result");
				for (int i = 0; i < listObj.size(); i++) {
					if (listObj.get(i).isJudge() == true) {
						listObj_main.add(listObj.get(i));
					}
				}
				// The gallery is centered on the middle friend: 5 friends select index 3 (5/2+1),
				// 2 select index 1, and 1 friend leaves the selection unchanged.
				if (listObj_main.size() > 0 && listObj_main.size() >= 3) {
					up_pictures_addfriends_list
							.setSelection((listObj_main.size() / 2) + 1);
				} else if (listObj_main.size() > 0 && listObj_main.size() == 2) {
					up_pictures_addfriends_list.setSelection(1);
				}
				friend_Item_Adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requests tag types of type "tupian" in the system language on the shared pool. Null content
	 * posts 1, a result with retmsg posts 2 whether or not parsing succeeds, and anything else
	 * posts 3.
	 */
	private void Interest() {
		Utils.showPrgress(UpPicturesClub3Activity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				listType_Model = new listType_Model();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "tupian");
				map.put("languageType", Dialog
						.getSystemLanguageType(UpPicturesClub3Activity.this));
				String content = Utils
						.sendRequest(map, "https://www.appserver.example/App/type/listType");
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							getApplicationContext(), content);
					if (results != null && results.getRetmsg() != null) {
						try {
							listType_Model = JSONUtils.getEntityByJsonString(
									results.getRetmsg(), listType_Model.class);
							System.out.println("Interest" + results.getRetmsg());
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							handler.sendEmptyMessage(2);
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
	 * Fetches the user's albums by uid into models, then posts 4; a JSON error or a missing retmsg
	 * posts 3, and null content posts 1.
	 */
	private void user_photo() {
		Utils.showPrgress(UpPicturesClub3Activity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				String content = Utils
						.getRequest("https://www.appserver.example/App/Index/user_photo?uid="
								+ uid);
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							getApplicationContext(), content);
					if (results != null && results.getRetmsg() != null) {
						try {
							models = JSONUtils.getListByJsonString(
									results.getRetmsg(), ClueTypeModel.class);
							System.out.println("user_photo"
									+ results.getRetmsg());
							handler.sendEmptyMessage(4);
						} catch (JSONException e) {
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
	 * Same flow as user_photo, but posts the club id as "cid" to fetch the club's albums.
	 */
	private void user_photo_club() {
		Utils.showPrgress(UpPicturesClub3Activity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cid", club);
				String content = Utils.sendRequest(map,
						"https://www.appserver.example/App/club/photoList");
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							getApplicationContext(), content);
					if (results != null && results.getRetmsg() != null) {
						try {
							models = JSONUtils.getListByJsonString(
									results.getRetmsg(), ClueTypeModel.class);
							System.out.println("user_photo_club"
									+ results.getRetmsg());
							handler.sendEmptyMessage(4);
						} catch (JSONException e) {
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
	 * 初始化AMap对象
	 */
	private void setUpMap() {
		// Starts at Constants.CHENGDU, zoom 12, until the first location fix moves the camera.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Constants.CHENGDU, 12f));
		aMap.setOnMapClickListener(this);
		// 设置定位资源。如果不设置此定位资源则定位按钮不可点击。
		aMap.setLocationSource(this);
		// 设置默认定位按钮是否显示true，显示，false，不显示
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false。
		aMap.setMyLocationEnabled(true);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates and drops the map's listener while the screen is paused.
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
		finish();
	}

	/**
	 * The plain Location overload and the provider callbacks have empty bodies; fixes are handled
	 * in the AMapLocation overload.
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

	/**
	 * Clearing the map removes every marker, so a new blue marker is added at the tap before the
	 * async reverse geocode starts.
	 */
	@Override
	public void onMapClick(LatLng latlng) {
		if (aMap != null && latlng != null) {
			aMap.clear();
			// 在点击的位置重新添加标记
			geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
			geoMarker.setPosition(latlng);
			getAddress(AMapUtil.convertToLatLonPoint(latlng));
			aMap.invalidate();
			latLonPoint = AMapUtil.convertToLatLonPoint(latlng);

		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The first call always counts as located; after that, an empty field or text written back
		// after a map lookup also counts, and any other edit clears the flag until a geocode sets
		// it again.
		if (isFirstCallBack) {// 第一次调用返回事件
			isFirstCallBack = false;// 标志位赋值
			shifoudingwei = true;
		} else if (StringUtil.isNullOrEmpty(searchText.getText().toString())) {
			shifoudingwei = true;
		} else if (mapdingwei == true) {
			shifoudingwei = true;
			mapdingwei = false;
		} else {
			shifoudingwei = false;
		}
		String newText = s.toString().trim();
		// Asks for input tips for the trimmed text; on rCode 0 the tip names replace the
		// dropdown's adapter, and an AMapException is ignored.
		Inputtips inputTips = new Inputtips(this,
				new InputtipsListener() {

					@Override
					public void onGetInputtips(List<Tip> tipList, int rCode) {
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
		try {
			inputTips.requestInputtips(newText, null);// 请求输入提示查询

		} catch (AMapException e) {
		}

	}

	/**
	 * 响应地理编码
	 */
	public void getLatlon(String name) {
		shifoudingwei = true;
		showDialog();

		GeocodeQuery query = new GeocodeQuery(name, null);

		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	/**
	 * 
	 * 响应逆地理编码
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		mapdingwei = true;
		showDialog();
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置回调函数
	}

	/**
	 * Only the first geocode address is used: it moves the camera to zoom 15 and the blue marker
	 * there, then stores latitude as weidu, longitude as jingdu, and the city and formatted
	 * address. rCode 27 shows a network error, 32 a key error, and any other non-zero code is
	 * appended to a generic message.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		dismissDialog();
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()),
						15));
				geoMarker.setPosition(AMapUtil.convertToLatLng(address
						.getLatLonPoint()));
				latLonPoint = address.getLatLonPoint();// 经纬度

				attribute
				.setAddress_weidu(address.getLatLonPoint().getLatitude() + "");
		attribute.setAddress_jingdu(address.getLatLonPoint().getLongitude()
				+ "");
		attribute.setCity_name(address.getCity());
				addressName = getResources().getString(R.string.l_xb97)
						+ address.getLatLonPoint() + "\n"
						+ getResources().getString(R.string.l_xb98)
						+ address.getFormatAddress();
				attribute.setAbsolute_address(address.getFormatAddress());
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

	// 显示道路地址的文字
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		dismissDialog();
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress();
				result.getRegeocodeQuery().getPoint().getLatitude();
				attribute.setAddress_weidu(result.getRegeocodeQuery()
						.getPoint().getLatitude()
						+ "");
				attribute.setAddress_jingdu(result.getRegeocodeQuery()
						.getPoint().getLongitude()
						+ "");
				if (addressName != "" && searchText.getText().toString().trim() != "") {
					searchText.setText(""
							+ result.getRegeocodeAddress().getFormatAddress());
				}
				attribute.setAbsolute_address(addressName);

				attribute.setCity_name(result.getRegeocodeAddress().getCity());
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

	public void dismissDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	// 定位成功后回调的方法
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Only fixes with error code 0 are used; each one moves the map's location dot.
		if (mListener != null && aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			// On the first fix the camera moves to zoom 12 and the coordinates are stored at once,
			// so submit can pass its coordinate check before the reverse geocode returns.
			if (isFirstCallBack) {
				aMap.moveCamera(CameraUpdateFactory
						.newLatLngZoom(
								new LatLng(aLocation.getLatitude(), aLocation
										.getLongitude()), 12f));
				latLonPoint = new LatLonPoint(aLocation.getLatitude(),
						aLocation.getLongitude());
				getAddress(new LatLonPoint(aLocation.getLatitude(), aLocation
						.getLongitude()));
				attribute.setAddress_jingdu(latLonPoint.getLongitude() + "");
				attribute.setAddress_weidu(latLonPoint.getLatitude() + "");
			}
		}
	}

	/**
	 * 激活定位，每2000毫秒或移动10米请求一次定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
		}
	}

	@Override
	public void deactivate() {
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

	@Override
	public void onClick(View v) {
		// Only the locate button is handled; it geocodes the trimmed search text.
		switch (v.getId()) {
		// 地址点击定位的监听事件
		case R.id.up_pictures_dingwei:
			getLatlon(""+searchText.getText().toString().trim());
			break;

		default:
			break;
		}
	}

	// 好友的Gallery适配器
	private class Friend_Item_Adapter extends BaseAdapter {

		private Context context;

		public Friend_Item_Adapter(Context con) {
			this.context = con;
		}

		@Override
		public int getCount() {
			return listObj_main.size();
		}

		@Override
		public Object getItem(int arg0) {
			return listObj_main.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.friends_gallery_item, null);
			TextView gallery_item_text = (TextView) convertView
					.findViewById(R.id.gallery_item_text);
			ImageView gallery_item_cha = (ImageView) convertView
					.findViewById(R.id.gallery_item_cha);
			gallery_item_text.setText("@" + listObj_main.get(position).getNickName());
			// 点击取消
			gallery_item_cha.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removing by the captured position and then notifying rebuilds every item, so
					// later items get their new positions.
					listObj_main.remove(position);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
}

/*
 * Collects details for a batch of picture files passed in the "files" extra and returns them,
 * after an upload, to the caller as an ImageAttribute. onCreate calls init to read the extras,
 * wire the views and set up the map, then Interest fetches the tag list on a worker thread.
 * Handler message 2 fills the tag grid and only then starts the album request, whose message 4
 * fills the album spinner. The location can come from a location fix, a map click (reverse
 * geocode) or the search box (geocode), and each path writes latitude, longitude and address into
 * the shared attribute. The submit button checks the coordinates, the shifoudingwei flag and the
 * chosen tags before starting the upload, and message 2000 returns the attribute with result code
 * 5.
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

public class UpPictures3Activity extends BaseActivity implements
		OnClickListener, LocationSource, AMapLocationListener,
		OnGeocodeSearchListener, TextWatcher, OnMapClickListener {
	private String TAG = "UpPictures3Activity";

	/**
	 * Only the value "douhao" matters here: together with no_dou it picks which XUtils upload
	 * method the submit button calls.
	 */
	private String pan = null;

	/**
	 * When non-null, albums come from the club photo list, with this value sent as "cid", instead
	 * of from the user's own albums.
	 */
	private String club = null;

	/**
	 * Read only when pan equals "douhao": non-null picks UpImg_ceshi, null picks
	 * UpImg_ceshi_douhaoXUtils.
	 */
	private String no_dou = null;

	/**
	 * photoid is the album id that case 4 preselects in the spinner; uid is read in onCreate and
	 * appended to the user album request.
	 */
	private String photoid, uid, activity_id;

	private AutoCompleteTextView up_pictures_addfriends,
			up_pictures_describe;

	private Friend_Item_Adapter friend_Item_Adapter;

	/**
	 * Friends chosen for the picture. It grows with each friend-picker result, shrinks through the
	 * gallery's delete icon, and is turned into the participant value on submit.
	 */
	private List<MyFriendsModel> listObj_main;

	private Gallery up_pictures_addfriends_list;

	private CheckBox is_up_pictures_dongtai;

	private LinearLayout button_address;

	/**
	 * Tag entries shown in the grid, appended from listType_Model when message 2 arrives.
	 */
	private List<InterestModel> Interestlist;

	private GridView mGridView;

	/**
	 * The single record that every listener, map callback and the submit button write into; it
	 * goes back to the caller as the "img_info" extra.
	 */
	private ImageAttribute attribute;

	private AddingRecordNewAdapter arnAdapter;

	private Spinner up_pictures_spinner;

	/**
	 * Album list, replaced as a whole by the album worker threads; the spinner listener maps a
	 * position to an album id through it.
	 */
	private List<ClueTypeModel> models;

	private AlbumAdapter albumadapter;

	/**
	 * File paths from the "files" extra, stored in attribute and passed to the upload; may be
	 * null, and then picNumber stays 0.
	 */
	private  ArrayList<String> strings;

	private int picNumber = 0;
	
	private Map<Integer, String> TitleMap;

	private EditText up_pictures_Source;
	
	private String temp_edit;

	private AutoCompleteTextView searchText;// 输入搜索关键字

	private AMap aMap;
	private MapView mapView;
	private GeocodeSearch geocoderSearch;
	private String addressName;
	private Marker geoMarker;
	private Marker regeoMarker;
	/**
	 * True until the first onTextChanged. While it is true, location fixes move the camera and set
	 * the coordinates, so fixes stop doing this once the first address is written into the search
	 * box.
	 */
	private boolean isFirstCallBack = true;
	private ProgressDialog progDialog = null;// 搜索时进度条
	private int upimgnum = 0;

	/**
	 * Submit refuses to upload while this is false; onTextChanged and getLatlon set it.
	 */
	private boolean shifoudingwei = false;// 判断用户是否点击地图找到了位置
	/**
	 * Set by getAddress so that the text change caused by writing the reverse-geocoded address
	 * into searchText keeps shifoudingwei true.
	 */
	private boolean mapdingwei = false;// 判断用户是点击地图找到了位置
	// 定位类
	private LocationManagerProxy mAMapLocationManager;
	private OnLocationChangedListener mListener;
	/**
	 * Last point taken from a map click, a location fix or a geocode result; onRegeocodeSearched
	 * puts regeoMarker here.
	 */
	private LatLonPoint latLonPoint = null;// 纬度经度

	private GeoPoint geoPoint;

	/**
	 * Collects the "path" of each message 2000 before it is stored in attribute.
	 */
	private ArrayList<String> service_address;
	/**
	 * Written by the tag worker thread and read by handler case 2 on the main thread.
	 */
	private listType_Model listType_Model;
	private LinearLayout ll;

	/**
	 * Created while the activity is constructed on the main thread, so workers only post codes
	 * here and all view changes run on the main thread: 1 no response, 2 tags parsed, 3 bad or
	 * unparsable result, 4 albums parsed, 2000 upload done.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent when the request helper returned null content.
			case 1:
				Utils.ExitPrgress(UpPictures3Activity.this);
				Utils.showMessage(UpPictures3Activity.this,
						getResources().getString(R.string.l_net_error));
				break;
			case 2:
				Utils.ExitPrgress(UpPictures3Activity.this);

				// 增加列表项
				if (listType_Model != null) {
					if (listType_Model.getLists() != null) {
						Interestlist.addAll(listType_Model.getLists());
					}
				}
				// The adapter is rebuilt over the whole list, and the tag count is recorded in
				// attribute.
				arnAdapter = new AddingRecordNewAdapter(
						UpPictures3Activity.this, Interestlist);
				mGridView.setAdapter(arnAdapter);
				attribute.setBiaoqian_num(Interestlist.size());
				// 获取相册
				if (club != null) {

					user_photo_club();

				} else {

					user_photo();

				}

				break;
			case 3:
				Utils.ExitPrgress(UpPictures3Activity.this);
				Utils.showMessage(UpPictures3Activity.this,
						getResources().getString(R.string.l_xa10));
				break;
			// Picks the album whose id equals the "photoid" extra. The selection listener then
			// copies that id into attribute. Albums without an id are skipped.
			case 4:
				Utils.ExitPrgress(UpPictures3Activity.this);

				albumadapter = new AlbumAdapter(models,UpPictures3Activity.this.getApplicationContext());
				up_pictures_spinner.setAdapter(albumadapter);
				try {
					if (!models.isEmpty()) {
						for (int i = 0; i < models.size(); i++) {
							if (models.get(i).getId() != null
									&& models.get(i).getId().equals(photoid)) {

								up_pictures_spinner.setSelection(i);
							}
						}
					}
				} catch (Exception e) {
				}
				break;
			
			// Takes "path" from the message data, adds it to service_address, and returns the
			// attribute to the caller with result code 5 before closing.
			case 2000:
				Utils.ExitProgress_hen(UpPictures3Activity.this);
				Utils.showMessage(UpPictures3Activity.this,
						getResources().getString(R.string.l_xb18));
				Bundle data = msg.getData();
				String path = data.getString("path");
				service_address.add(path);
				attribute.setService_img_address(service_address);
				Intent intent = new Intent();
				intent.putExtra("img_info", attribute);
				UpPictures3Activity.this.setResult(5, intent);
				UpPictures3Activity.this.finish();
				UpPictures3Activity.this.finish();
				break;
			}

		};

	};

	/** 将一句话按照给定标志符分割成图片链接链表 */
	private ArrayList<String> jiequ(String cond, String pand, String jia) {
		// split takes a regular expression and drops trailing empty pieces. With cond "a,,b", pand
		// "," and jia "p/", the result is ["p/a","p/b"]. With ",a" the pieces are ["","a"], so the
		// result is ["p/a"]. With "a," only one piece is left, so cond comes back unchanged and
		// without the prefix.
		String[] pieces = cond.split(pand);
		ArrayList<String> strings = new ArrayList<String>();
		if (pieces.length > 1) {
			for (int i = 0; i < pieces.length; i++) {
				if (StringUtil.isNullOrEmpty(pieces[i])) {
					continue;
				}
				String d = jia + pieces[i];
				strings.add(d);
			}
			return strings;
		} else {
			strings.add(cond);
			return strings;
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();

		setContentView(R.layout.up_pictures3);
		uid = Utils.getUid(UpPictures3Activity.this);
		
		up_pictures_Source=(EditText) findViewById(R.id.up_pictures_Source);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView receives the saved state before init takes the map from it and adds markers.
		mapView.onCreate(savedInstanceState);
		init();
		// Starts the chain: tag list first, then albums from handler case 2.
		Interest();// 获取公用的标签列表
	}

	private void init() {
		
		attribute = new ImageAttribute();
		strings = getIntent().getStringArrayListExtra("files");

		// Any failure while reading the extras resets pan to null, which routes the upload to
		// UpImg_ceshi.
		try {

			pan = getIntent().getStringExtra("pan");
			club = getIntent().getStringExtra("club");
			no_dou = getIntent().getStringExtra("no_dou");

			photoid = getIntent().getStringExtra("photoid");
			activity_id = getIntent().getStringExtra("activity_id");
		} catch (Exception e) {
			pan = null;

		}
		service_address = new ArrayList<String>();
		attribute.setArrayList(strings);

		TextView ts = (TextView) findViewById(R.id.up_pic3_tishi);// 提示条
		is_up_pictures_dongtai = (CheckBox) findViewById(R.id.is_up_pictures_dongtai);
		ll = (LinearLayout) findViewById(R.id.ll);
		if (strings != null && !strings.isEmpty()) {
			picNumber = strings.size();
		} else {
			picNumber = 0;
		}
		// 给提示条数字增加颜色
		String text = String
				.format(getResources().getString(R.string.Nycgtjxxztup),
						picNumber);
		SpannableStringBuilder style = new SpannableStringBuilder(text);

		// The first occurrence of the count in the formatted hint is colored. For picNumber 12,
		// the span covers the two characters "12".
		int index = style.toString().indexOf(picNumber + "");
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.orange_fa7822)), index,
				index + ("" + picNumber).length(),
				SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

		ts.setText(style);

		listObj_main = new ArrayList<MyFriendsModel>();

		up_pictures_addfriends_list = (Gallery) findViewById(R.id.up_pictures_addfriends_list);
		friend_Item_Adapter = new Friend_Item_Adapter(this);
		up_pictures_addfriends_list.setAdapter(friend_Item_Adapter);

		button_address = (LinearLayout) findViewById(R.id.button_address);

		findViewById(R.id.up_pictures3_search_friends).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UpPictures3Activity.this,
								MyFriendsResultActivity.class);
						// Request code 3; onActivityResult only accepts the reply when the result
						// code is also 3.
						startActivityForResult(intent, 3);

					}
				});

		findViewById(R.id.up_pictures_new_photos).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UpPictures3Activity.this,
								CreateNewPoly1Activity.class);
						startActivity(intent);
					}
				});

		up_pictures_describe = (AutoCompleteTextView) findViewById(R.id.up_pictures_describe);
		// The description is copied into attribute on every edit, so submit needs no extra read.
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
				attribute.setInfo(s.toString());

			}
		});
		// 分享
		attribute.setIs_displaydongtai("1");
		// The stored value before submit is "0"; the submit handler replaces it from the checkbox.
		attribute.setIs_displaydongtai("0");

		// 相册
		up_pictures_spinner = (Spinner) findViewById(R.id.up_pictures_spinner);
		mGridView = (GridView) findViewById(R.id.up_picture_gridView1);
		Interestlist = new ArrayList<InterestModel>();
		models = new ArrayList<ClueTypeModel>();

		// 创建
		findViewById(R.id.create_club_number2).setOnClickListener(
				new OnClickListener() {

					// Friends, share flag and source are copied into attribute first. Then three
					// checks must pass in order before any upload: coordinates present,
					// shifoudingwei true, tag map non-null. Each failing check shows its own
					// toast.
					@Override
					public void onClick(View v) {
						// 整理参与人
						attribute.setCanyu_persons(FriendsTool.BackAllResult(
								"sdf", listObj_main));
						// 分享
						attribute.setIs_displaydongtai(is_up_pictures_dongtai
								.isChecked() ? "1" : "0");
						
						//判断来源
						
						if(up_pictures_Source
								.getText().toString()!=null){
							
							attribute.setLaiyuan(up_pictures_Source
									.getText().toString());
						};

						// 判断地址
						System.out.println("attribute.getAddress_jingdu()"
								+ attribute.getAddress_jingdu() + " "
								+ attribute.getAddress_weidu());
						// Coordinates are filled by a location fix, a geocode result or a reverse
						// geocode result; until one of these arrives, submit stops here.
						if (attribute.getAddress_jingdu() == null
								|| attribute.getAddress_weidu() == null) {
							Toast.makeText(getApplicationContext(),
									getResources()
											.getString(R.string.l_xb146), Toast.LENGTH_SHORT)
									.show();

						} else {
							// False after the user edits non-empty search text without resolving
							// it through the locate button, a suggestion, or a map click whose
							// address is written back.
							if (shifoudingwei) {

								// 标签位置图
								if (attribute.getBiaoqian_map() != null) {
									// 自主标签
									attribute.getInfo();

									// The handler is passed to every upload variant; its case 2000
									// is the branch that completes this screen.
									if (pan != null && pan.equals("douhao")) {
										if (no_dou != null) {

											XUtils.UpImg_ceshi(strings,
													UpPictures3Activity.this,
													handler);

										} else {
											XUtils.UpImg_ceshi_douhaoXUtils(
													strings,
													UpPictures3Activity.this,
													handler);

										}

									} else {
										XUtils.UpImg_ceshi(strings,
												UpPictures3Activity.this,
												handler);

									}

								} else {
									Toast.makeText(
											getApplicationContext(),
											getResources().getString(
													R.string.l_xb32), Toast.LENGTH_SHORT).show();
								}
							} else {

								Toast.makeText(
										getApplicationContext(),
										getResources().getString(
												R.string.shuaxindingwei), Toast.LENGTH_SHORT)
										.show();

							}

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

		// 添加Item点击监听
		up_pictures_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions match because the spinner adapter in case 4 is built from the same
				// models list.
				attribute.setXiangceid(models.get(position).getId());

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 点击 事件
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A selected tag can always be deselected. A new selection is refused once the
				// count reaches the limit: with a limit of 3 and 3 selected, a fourth click only
				// shows the toast.
				if (arnAdapter.getIsItemClick(position)) {
					// 如果已经选中则取消
					arnAdapter.setIsItemClick(position);
					arnAdapter.notifyDataSetInvalidated();
				} else {
					// 判断是否超过上限
					if (arnAdapter.getSelectNumber() >= arnAdapter
							.getUpperLimit()) {
						ShowToast(UpPictures3Activity.this,
								getResources().getString(R.string.l_xb4)
										+ arnAdapter.getUpperLimit()
										+ getResources().getString(R.string.l_xb5));
					} else {
						arnAdapter.setIsItemClick(position);
						arnAdapter.notifyDataSetInvalidated();
					}
				}

				// Refreshed after every click, including refused ones, so attribute always holds
				// the adapter's current title map.
				attribute.setBiaoqian_map(arnAdapter.getTitleMap());

			}
		});
		findViewById(R.id.up_pictures_dingwei).setOnClickListener(this);
		searchText = (AutoCompleteTextView) findViewById(R.id.fayuandi);
		// The activity itself watches this box; see onTextChanged for the flag rules and the
		// suggestion lookup.
		searchText.addTextChangedListener(this);
		searchText.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a suggestion geocodes the whole text now in the box, not the tip object.
				getLatlon(UpPictures3Activity.this.searchText.getText()
						.toString());
			}

		});

		progDialog = new ProgressDialog(this);
		// 地理编码搜索
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		// The map and both markers are created only on the first call, while aMap is still null.
		// The blue marker is for geocoded or clicked points, the red one for reverse-geocoded
		// results.
		if (aMap == null) {
			aMap = mapView.getMap();
			geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
			regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
			setUpMap();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only friends whose isJudge is true are appended. The list is not checked against entries
		// already present, so picking the same friend in two rounds adds it twice.
		if (requestCode == 3 && resultCode == 3) {
			List<MyFriendsModel> listObj;
			listObj = (ArrayList<MyFriendsModel>) data
					.getSerializableExtra("result");

			for (int i = 0; i < listObj.size(); i++) {
				if (listObj.get(i).isJudge()) {
					listObj_main.add(listObj.get(i));
				}

			}
			// Centers the gallery: 5 friends select index 5/2+1 = 3, 2 friends select index 1, and
			// a single friend sets no selection.
			if (listObj_main.size() > 0 && listObj_main.size() >= 3) {

				up_pictures_addfriends_list.setSelection((listObj_main.size()/2)+1);
			}else if (listObj_main.size() > 0 && listObj_main.size() == 2) {

				up_pictures_addfriends_list.setSelection(1);
			}

			friend_Item_Adapter.notifyDataSetChanged();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 标签
	 * */
	private void Interest() {
		Utils.showPrgress(UpPictures3Activity.this);
		// Runs on the shared pool. A null response posts 1, a missing retmsg or any parse
		// exception posts 3, and success posts 2.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				listType_Model = new listType_Model();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "tupian");
				
				map.put("languageType",Dialog.getSystemLanguageType(UpPictures3Activity.this));
				String content = Utils.sendRequest(map,
						"https://www.photoapp.example/App/type/listType");
				if (content != null) {
					Results result = Utils.checkResult_NNN(UpPictures3Activity.this.getApplicationContext(), content);
					if (result != null && result.getRetmsg() != null) {
						try {
							listType_Model = JSONUtils.getEntityByJsonString(
									result.getRetmsg(), listType_Model.class);
							System.out.println("Interest" + result.getRetmsg());
							handler.sendEmptyMessage(2);
						} catch (Exception exception) {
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

	/*** 获取相册 */
	private void user_photo() {
		Utils.showPrgress(UpPictures3Activity.this);
		// Same pattern as Interest, but only JSONException is caught; success replaces models and
		// posts 4.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				String content = Utils.getRequest("https://www.photoapp.example/App/Index/user_photo?uid="
						+ uid);
				if (content != null) {
					Results result = Utils.checkResult_NNN(UpPictures3Activity.this.getApplicationContext(), content);
					if (result != null && result.getRetmsg() != null) {
						try {
							models = JSONUtils.getListByJsonString(
									result.getRetmsg(), ClueTypeModel.class);
							System.out.println("user_photo" + result.getRetmsg());
							handler.sendEmptyMessage(4);
						} catch (JSONException exception) {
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

	/*** 获取俱乐部 相册 */
	private void user_photo_club() {
		Utils.showPrgress(UpPictures3Activity.this);
		// Posts the club id as "cid" and handles the reply exactly like user_photo.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cid", club);

				String content = Utils.sendRequest(map,
						"https://www.photoapp.example/App/club/photoList");
				if (content != null) {
					Results result = Utils.checkResult_NNN(UpPictures3Activity.this.getApplicationContext(), content);
					if (result != null && result.getRetmsg() != null) {
						try {
							models = JSONUtils.getListByJsonString(
									result.getRetmsg(), ClueTypeModel.class);
							System.out.println("user_photo_club"
									+ result.getRetmsg());
							
							
							handler.sendEmptyMessage(4);
						} catch (JSONException exception) {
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
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Starts at zoom 12. setLocationSource(this) makes the map call activate and deactivate,
		// which start and stop location updates.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
				Constants.CHENGDU, 12));
		aMap.setOnMapClickListener(this);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

	/**
	 * 方法必须重写
	 */
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates while the screen is paused.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		finish();
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(Location arg0) {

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
	 * 点击地图是回调函数
	 */
	@Override
	public void onMapClick(LatLng latlng) {
		// clear removes every marker, so a fresh blue geoMarker is added at the tap. getAddress
		// starts the reverse geocode whose callback fills the address. latLonPoint is set right
		// after the request starts and is read when the callback arrives.
		if (aMap != null && latlng != null) {
			aMap.clear();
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
	public void onTextChanged(CharSequence Search, int start, int before,
			int count) {
		// 防止是第一次进入程序
		if (isFirstCallBack) {
			isFirstCallBack = false;
			shifoudingwei = true;
			mapdingwei = false;
		} else if (StringUtil.isNullOrEmpty(searchText.getText().toString())) {
			shifoudingwei = true;
		} else if (mapdingwei) {
			shifoudingwei = true;
			mapdingwei = false;
		} else {
			shifoudingwei = false;
		}

		// Each change, including the programmatic write-back, requests new input tips for the
		// trimmed text.
		String newText = Search.toString().trim();
		Inputtips inputTips = new Inputtips(this,
				new InputtipsListener() {

					@Override
					public void onGetInputtips(List<Tip> tipList, int rCode) {
						// Only a result code of 0 replaces the dropdown, with one entry per tip
						// name; other codes leave the old suggestions.
						if (rCode == 0) {
							// 正确返回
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
			inputTips.requestInputtips(newText, null);
		} catch (AMapException e) {

		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only the first geocode match is used. It sets latitude, longitude, city, formatted
		// address and latLonPoint, and zooms to 15. searchText is not changed here, so no
		// onTextChanged follows. Code 27 shows the network message, 32 the key message, and other
		// codes the generic message with the code appended.
		dismissDialog();
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
				geoMarker.setPosition(AMapUtil.convertToLatLng(address
						.getLatLonPoint()));
				attribute.setAddress_weidu(address.getLatLonPoint()
						.getLatitude() + "");
				attribute.setAddress_jingdu(address.getLatLonPoint()
						.getLongitude() + "");
				attribute.setCity_name(address.getCity());
				addressName = getResources().getString(R.string.l_xb97)
						+ address.getLatLonPoint() + "\n"
						+ getResources().getString(R.string.l_xb98)
						+ address.getFormatAddress();
				attribute.setAbsolute_address(address.getFormatAddress());
				latLonPoint = address.getLatLonPoint();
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

	/**
	 * 关闭进度条
	 */
	public void dismissDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// A fix is used only when its error code is 0. It is always forwarded to the map's
		// listener, but camera, coordinates and address change only while isFirstCallBack is true.
		if (mListener != null && aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
			mListener.onLocationChanged(aLocation);
			if (isFirstCallBack) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						aLocation.getLatitude(), aLocation.getLongitude()), 12));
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
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// The manager is created once and reused until deactivate nulls it, so repeated activate
		// calls do not register twice. Updates are requested every 2000 ms or 10 m on the "lbs"
		// provider.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
		}
	}

	/**
	 * 反注册定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		// Stops updates and releases the manager; nulling it lets the next activate build a new
		// one.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	/**
	 * 显示进度条
	 */
	public void showDialog() {
		// Shared by both geocode requests and closed by dismissDialog in either callback.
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
		// mapdingwei is set before the request, because the callback's write into searchText
		// triggers onTextChanged, which then keeps shifoudingwei true.
		mapdingwei = true;
		showDialog();
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,

		"autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 响应地理编码
	 */
	public void getLatlon(final String name) {
		// Submit is allowed as soon as the request starts, before the result arrives.
		shifoudingwei = true;
		showDialog();

		GeocodeQuery query = new GeocodeQuery(name, null);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	/**
	 * 地址或地址对应的坐标
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// The coordinates come from the point in the returned query. Writing the address into
		// searchText triggers onTextChanged with mapdingwei set, which keeps shifoudingwei true
		// and resets mapdingwei.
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
						+ "");// 键值对象
				if (addressName != "") {
					if (searchText.getText().toString().trim() != "") {
						searchText.setText(""
								+ result.getRegeocodeAddress()
										.getFormatAddress());
					}
				}
				attribute.setAbsolute_address(addressName);
				attribute.setCity_name(result.getRegeocodeAddress().getCity());
				// The red marker uses the latLonPoint field, which onMapClick or onLocationChanged
				// set for this request.
				regeoMarker.setPosition(AMapUtil
						.convertToLatLng(latLonPoint));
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The locate button geocodes the trimmed search text.
		case R.id.up_pictures_dingwei:
			getLatlon("" + searchText.getText().toString().trim());
			break;
		default:
			break;
		}

	}

	/**
	 * 底部好友列表
	 * */
	private class Friend_Item_Adapter extends BaseAdapter {

		/**
		 * Shows listObj_main in the gallery as "@" plus each nickname, with a delete icon on every
		 * item.
		 */
		private Context context;

		public Friend_Item_Adapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return listObj_main.size();
		}

		@Override
		public Object getItem(int position) {
			return listObj_main.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new view is inflated on every call, so each item's delete listener holds the
			// position of the current layout.
			View view = LayoutInflater.from(context).inflate(
					R.layout.friends_gallery_item, null);
			TextView gallery_item_text = (TextView) view
					.findViewById(R.id.gallery_item_text);
			ImageView gallery_item_cha = (ImageView) view
					.findViewById(R.id.gallery_item_cha);
			gallery_item_text.setText("@"+listObj_main.get(position)
					.getNickName());

			gallery_item_cha.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Removes by the position captured when this view was built, then redraws so
					// the positions of the remaining items match again.
					listObj_main.remove(position);
					notifyDataSetChanged();

				}
			});

			return view;
		}

	}

}

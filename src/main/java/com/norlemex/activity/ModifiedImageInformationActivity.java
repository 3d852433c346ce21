/*
 * Loads one stored image record from the server, lets the user edit its title, tags, album,
 * participants, attachment, visibility and map position, and posts the edited record back.
 * onCreate starts two worker-thread requests, one for the tag list and one for the image record.
 * Each request reports to the handler through a message code. When the image record arrives, a
 * third request fetches the album list, and that result fills the form. The position comes from
 * the stored coordinates, a map tap, a typed place name or device location, and the geocoder
 * callbacks keep latLonPoint and the search box in step.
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
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.norlemex.infos.ImgInfoModel;
import com.norlemex.infos.MyFriendsModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.listType_Model;
import com.norlemex.maputil.AMapUtil;
import com.norlemex.maputil.ToastUtil;
import com.norlemex.mytools.AMapUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.FriendsTool;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifiedImageInformationActivity extends BaseActivity implements OnClickListener, LocationSource, AMapLocationListener, OnGeocodeSearchListener, TextWatcher,OnMapClickListener{
	private String type="jilu";
	private String TAG ="ModifiedImageInformationActivity";
	private Spinner spinner_userPhoto;
	private AlbumAdapter albumadapter;
	private List<ClueTypeModel> models;
	private MapView mapView;
	private AMap aMap;
	/**
	 * True when the stored coordinates were missing or failed the range check. While it is true,
	 * device location fixes may move the map, and the next search-box text change counts as a
	 * confirmed position.
	 */
	private boolean isFirstCallBack=false;
	private ProgressDialog progDialog = null;
	private EditText title;
	private String uid;
	private ArrayList<String> strings;
	
	private GridView mGridView;
	
	private AddingRecordNewAdapter arnAdapter;
	private listType_Model  listType_Model;
	
	private CheckBox is_show;
	private EditText attachment;
	private Button finish;
	
	/**
	 * Selected tags taken from arnAdapter. The map stays null until a tag click or the marking of
	 * the stored tags assigns it. The save button needs it non-empty, and getTypeId joins its
	 * values.
	 */
	private Map<Integer,String> TitleMap;
	
	/**
	 * Participants shown in the gallery. The same list backs Friend_Item_Adapter, receives picks
	 * from the friend picker and is serialized into the participator field on save.
	 */
	private List<MyFriendsModel> listObj_main;
	private Gallery up_pictures_addfriends_list_1;
	private Friend_Item_Adapter friend_Item_Adapter;
	private EditText participator;
	
	
	private LocationManagerProxy mAMapLocationManager;
	private OnLocationChangedListener mListener;
	/**
	 * Position that gets submitted. The default is replaced by valid stored coordinates, a map
	 * tap, a geocode hit or a first device fix, and reverse geocoding also places regeoMarker
	 * here.
	 */
	private LatLonPoint latLonPoint=new LatLonPoint(40.003662, 116.465271);
	private Marker geoMarker;
	private Marker regeoMarker;
 	private GeocodeSearch geocoderSearch;
 	private String addressName;
 	private AutoCompleteTextView searchText;
 	/**
 	 * onCreate replaces this default with the "imgId" intent extra before any request uses it.
 	 */
 	private String imgId="2";
 	/**
 	 * Checked by the save button. It is set by getLatlon and by onTextChanged, which also clears
 	 * it when the user types without geocoding.
 	 */
 	private boolean shifoudingwei=false;
 	/**
 	 * Set by getAddress so that the text change caused by writing the reverse-geocoded address
 	 * into the search box still counts as a confirmed position.
 	 */
 	private boolean mapdingwei=false;
 	private boolean is_activity_photo=false;
 	boolean isRun=true;
 	private GeoPoint geoPoint;
 	/**
 	 * Record loaded by initphotoInfo. Message 6 uses it to choose the album request, initView
 	 * copies it into the form, and fengzhuang copies its ids into the submitted JSON.
 	 */
 	private ImgInfoModel imgInfo;
 	
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_modified_image_information);
		uid = Utils.getUid(this);
		// Both flags start false here, and only a successful save (message 7) sets them to true.
		Constants.is_shuaxin_picturePreview =false;
		Constants.is_shuaxin =false;
		findViewById(R.id.ll).setVisibility(View.GONE);
		imgId =getIntent().getStringExtra("imgId");
		mapView = (MapView)findViewById(R.id.map); // 此方法必须重写 
        // The MapView must get onCreate before init calls getMap on it, and the lifecycle
        // overrides below forward the other callbacks in the same way.
        mapView.onCreate(savedInstanceState);
		init();
		initphotoInfo();
		
	}
	
	private void init() {
		findViewById(R.id.createPoly).setOnClickListener(this);
		findViewById(R.id.return_btn).setOnClickListener(this);
		is_show=(CheckBox)findViewById(R.id.is_show);
		finish=(Button)findViewById(R.id.finish);
		finish.setOnClickListener(this);
		attachment=(EditText)findViewById(R.id.attachment);
		title=(EditText)findViewById(R.id.title);
		spinner_userPhoto=(Spinner)findViewById(R.id.spinner_userPhoto);
		strings=getIntent().getStringArrayListExtra("files");
		mGridView=(GridView)findViewById(R.id.xiugai_picture_gridView);
		
	
		//參加的朋友
				listObj_main=new ArrayList<MyFriendsModel>();
				up_pictures_addfriends_list_1=(Gallery)findViewById(R.id.up_pictures_addfriends_list_1);
				friend_Item_Adapter=new Friend_Item_Adapter(this);
				up_pictures_addfriends_list_1.setAdapter(friend_Item_Adapter);
				
				
				
		// Starts the tag request now, so message 2 can arrive before or after message 4. Both
		// handlers therefore mark the stored tags only when the other result already exists.
		Interest();
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Clicking a selected tag always deselects it. Selecting a new one is refused once
				// getSelectNumber reaches getUpperLimit, and the toast shows that limit between
				// two string resources.
				if (arnAdapter.getIsItemClick(position)) {
					arnAdapter.setIsItemClick(position);
					arnAdapter.notifyDataSetInvalidated();
				} else {
					if (arnAdapter.getSelectNumber() >= arnAdapter
							.getUpperLimit()) {
						ShowToast(ModifiedImageInformationActivity.this,
								getResources().getString(R.string.l_xb4)+arnAdapter.getUpperLimit()+getResources().getString(R.string.l_xb5));
					} else {
						arnAdapter.setIsItemClick(position);
						arnAdapter.notifyDataSetInvalidated();
					}
				}
				// Refreshed after every click, so TitleMap always mirrors the grid's current
				// selection.
				TitleMap=arnAdapter.getTitleMap();
			}
		});
		
		//修改地址
		findViewById(R.id.modified_dingwei).setOnClickListener(this);
		//添加好友好友
		findViewById(R.id.at_friends).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(ModifiedImageInformationActivity.this,MyFriendsResultActivity.class);
				// Request and result code 3 both mean "friends picked" in onActivityResult.
				startActivityForResult(intent, 3);
			}
		});
		//初始化地图
	
		searchText = (AutoCompleteTextView) findViewById(R.id.modified_searchText);
		
		searchText.addTextChangedListener(this);// 添加文本输入框监听事件
		
		searchText.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Only the text now in the box is geocoded. The clicked row's data is not used,
				// but choosing a row has already put its name in the box.
				getLatlon(searchText.getText().toString());
			}
		});
		
	
		progDialog = new ProgressDialog(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		
		// The markers are created once against the map. onMapClick clears the map and recreates
		// geoMarker.
		if (aMap == null) {
			
			aMap = mapView.getMap();
			geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
			regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
			setUpMap();
		}
	}
	
	/**
	 * Runs only from message 4, after the album list exists. The tags are marked here only if
	 * arnAdapter, which message 2 builds, exists; otherwise message 2 marks them. Any exception
	 * here makes the caller show an error. map_x is read as latitude and map_y as longitude,
	 * matching fengzhuang.
	 */
	protected void initView() {
		
		// Double.parseDouble throws on non-numeric text. The exception reaches the catch in
		// message 4, which shows an error and leaves the rest of the form unfilled.
		if(imgInfo.getMap_x()!=null&&imgInfo.getMap_y()!=null){
			if(AMapUtils.LatitudeAndLongItudeIsLegal(Double.parseDouble(imgInfo.getMap_x()),Double.parseDouble(imgInfo.getMap_y()))){
				//经纬度合法 
				latLonPoint=new LatLonPoint(Double.parseDouble(imgInfo.getMap_x()),Double.parseDouble(imgInfo.getMap_y()));
				//反地理编码得到地址
				getAddress(latLonPoint);
				//画地图标记
				AMapUtils.drawMarker(aMap, "", "",AMapUtil.convertToLatLng(latLonPoint));
				//把地图移动到当前位置
				AMapUtils.CameraMoveTo(aMap, AMapUtil.convertToLatLng(latLonPoint));
				
				isFirstCallBack=false;
			}else{
				isFirstCallBack=true;
				//经纬度不合法
				Utils.showMessage(ModifiedImageInformationActivity.this, getResources().getString(R.string.l_xb96));
			}
		
		}else{
			isFirstCallBack=true;
			Utils.showMessage(ModifiedImageInformationActivity.this, getResources().getString(R.string.l_xb96));
		}
		if(imgInfo!=null){
			if(imgInfo.getTitle()!=null){
				title.setText(""+imgInfo.getTitle());
			}
			// The stored tag ids are comma-separated, so for example "3,7" marks the items with
			// ids 3 and 7.
			if(imgInfo.getTypeid()!=null&&arnAdapter!=null){
				String[]typeid=imgInfo.getTypeid().split(",");
				if(typeid!=null){
					for(int i=0;i<typeid.length;i++){
						arnAdapter.setIsItemClick_id(typeid[i]);
						System.out.println("type"+typeid[i]);
					}
				}
				
				arnAdapter.notifyDataSetInvalidated();
			}
			if(imgInfo.getAttachment()!=null){
				attachment.setText(""+imgInfo.getAttachment());
			}
			if(imgInfo.getIs_show().equals("0")){
				is_show.setChecked(false);
			}else{
				is_show.setChecked(true);
			}
			if(!StringUtil.isNullOrEmpty(imgInfo.getParticipator())){
				// The first character is dropped and the rest is split on "@". For example,
				// "@Ann@Bob" becomes Ann and Bob, each added as a selected friend that has only a
				// nickname.
				String[]bbb=imgInfo.getParticipator().substring(1).split("@");
					for(int i=0;i<bbb.length;i++){
						MyFriendsModel fr=new MyFriendsModel();
						fr.setJudge(true);
						fr.setNickName(bbb[i]);
						listObj_main.add(fr);
					}
					friend_Item_Adapter.notifyDataSetChanged();
			}
			
			// The stored album is matched against models by id. If no entry matches, the spinner
			// keeps its default selection.
			for(int i=0;i<models.size();i++){
				if(models.get(i).getId().equals(imgInfo.getPhoto_id())){
					spinner_userPhoto.setSelection(i);
					break;
				}
			}
			
			if(arnAdapter!=null){
				TitleMap=arnAdapter.getTitleMap();
			}
			
		}
	}
	

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
			// Only entries the picker marked with isJudge are appended. Friends already in
			// listObj_main are not filtered out, so the same friend can appear twice.
			if(requestCode==3&&resultCode==3){
				
				List<MyFriendsModel> listObj=(ArrayList<MyFriendsModel>)data.getSerializableExtra("result");
				for(int i=0;i<listObj.size();i++){
					if(listObj.get(i).isJudge()){
						listObj_main.add(listObj.get(i));
					}
				}
				// This centers the gallery on the list. Five friends select position 5/2+1 = 3,
				// two friends select position 1, and a single friend leaves the selection
				// unchanged.
				if (listObj_main.size()>0&&listObj_main.size()>=3){
					up_pictures_addfriends_list_1.setSelection(listObj_main.size()/2+1);
				}else if(listObj_main.size()>0&&listObj_main.size()==2){
					up_pictures_addfriends_list_1.setSelection(1);
				}
				friend_Item_Adapter.notifyDataSetChanged();
			}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Gallery adapter over listObj_main. Each chip shows "@" plus the nickname and has a remove
	 * button.
	 */
	private class Friend_Item_Adapter extends BaseAdapter {
		private Context context;
		
		public Friend_Item_Adapter(Context context){
			this.context=context;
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
		public View getView(final int arg0, View arg1, ViewGroup arg2) {
			// A new view is inflated on every call, and the recycled view is ignored.
			View view=LayoutInflater.from(context).inflate(R.layout.friends_gallery_item, null);
			TextView gallery_item_text=(TextView)view.findViewById(R.id.gallery_item_text);
			ImageView gallery_item_cha=(ImageView)view.findViewById(R.id.gallery_item_cha);
			gallery_item_text.setText("@"+listObj_main.get(arg0).getNickName());
			gallery_item_cha.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by the position captured when this view was bound.
					// notifyDataSetChanged then rebinds all chips, so the remaining chips get
					// their new positions.
					listObj_main.remove(arg0);
					notifyDataSetChanged();
				}
			});
			
			
			return view;
		}

		
	}

	/**
	 * Fetches the image record on the pool thread and parses it into imgInfo. It posts 6 on
	 * success, 5 for an empty or unparseable result ("null" counts as empty) and 1 when no
	 * response came back.
	 */
	private void initphotoInfo()
	{
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				String languageType = Dialog.getSystemLanguageType(ModifiedImageInformationActivity.this);
				String src = Utils.getRequest("https://www.service.example/App/photo/imgInfo?imgId="+imgId+"&languageType="+languageType);
				if (src != null) {
					results = Utils.checkResult_NNN(ModifiedImageInformationActivity.this, src);
					if (results != null&&!results.getRetmsg().equals("null")) {
						try {
							imgInfo = JSONUtils.getEntityByJsonString(
									results.getRetmsg(),
									ImgInfoModel.class);
							System.out.println("显示图片信息"+results.getRetmsg());
							handler.sendEmptyMessage(6);
						} catch (Exception e) {
							handler.sendEmptyMessage(5);
							
						}
					}else {
						handler.sendEmptyMessage(5);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
				
			}
		});
		
	}
	
	/**
	 * Used for records not tied to a club. The album section is always shown and the user's own
	 * albums are loaded into models. The same message codes are used as in user_photo_club.
	 */
	private void user_photo() {
		findViewById(R.id.ll).setVisibility(View.VISIBLE);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				String src = Utils.getRequest("https://www.service.example/App/Index/user_photo?uid="+uid);
				if (src != null) {
					Results results = Utils.checkResult_NNN(getApplicationContext(), src);
					if (results != null&&results.getRetmsg() != null) {
						try {
							models =JSONUtils.getListByJsonString(results.getRetmsg(), ClueTypeModel.class);
								handler.sendEmptyMessage(4);
						} catch (JSONException e) {
							//json格式问题
							handler.sendEmptyMessage(3);
						}
					}else {
						handler.sendEmptyMessage(3);//数据空问题
					}
				} else {
					handler.sendEmptyMessage(1);//网络异常问题
				}
			}
		});
	}

	
	/**
	 * Used for club records. Runs on the UI thread from message 6, so the visibility messages 9
	 * and 10 are only queued here. The album section is hidden when the record belongs to an
	 * activity (activity_id not "0") and shown otherwise.
	 */
	private void user_photo_club(final String club_id) {
		Utils.showPrgress(this);
		if(imgInfo.getActivity_id()!=null){
			if(!imgInfo.getActivity_id().equals("0")){
				handler.sendEmptyMessage(10);
			}else{
				handler.sendEmptyMessage(9);
			}
		}else{
			handler.sendEmptyMessage(9);
		}
		// The club's album list is fetched with type "2". Success leads to message 4, bad or empty
		// JSON to message 3 and no response to message 1.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "2");
				map.put("cid", club_id);
				String src = Utils.sendRequest(map,  "https://www.service.example/App/club/photoList");
				if (src != null) {
					Results results = Utils.checkResult_NNN(getApplicationContext(), src);
					if (results != null&&results.getRetmsg() != null) {
						try {
							models =JSONUtils.getListByJsonString(results.getRetmsg(), ClueTypeModel.class);
								handler.sendEmptyMessage(4);
						} catch (JSONException e) {
							//json格式问题
							handler.sendEmptyMessage(3);
						}
					}else {
						handler.sendEmptyMessage(3);//数据空问题
					}
				} else {
					handler.sendEmptyMessage(1);//网络异常问题
				}
			}
		});
	}

	
	/**
	 * Fetches the tag list for images into listType_Model. It posts 2 on success, 3 on any parse
	 * error or empty result and 1 when no response came back.
	 */
	private void Interest() {
		
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				listType_Model=new listType_Model();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "tupian");
				map.put("languageType", Dialog.getSystemLanguageType(ModifiedImageInformationActivity.this));
				String src = Utils.sendRequest(map, "https://www.service.example/App/type/listType");
				if (src != null) {
					Results results = Utils.checkResult_NNN(getApplicationContext(), src);
					if (results != null&&results.getRetmsg() != null) {
						try {
							listType_Model=JSONUtils.getEntityByJsonString( results.getRetmsg(), listType_Model.class);
							
							System.out.println("Interest"+results.getRetmsg());
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							handler.sendEmptyMessage(3);
						}
					}else {
						handler.sendEmptyMessage(3);//数据空问题
					}
				} else {
					handler.sendEmptyMessage(1);//网络异常问题
				}
			}
		});
	}
	
	/**
	 * Written by worker threads and read on the UI thread. results holds the image-info response,
	 * and results2 holds the save response that message 7 reads.
	 */
	Results results;
	Results results2;
	/**
	 * All UI work from the worker threads funnels through these message codes, so adapters and
	 * views are only touched on the thread that owns this handler.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Network failure from any request.
				case 1:
					Utils.ExitPrgress(ModifiedImageInformationActivity.this);
					try {
						Utils.showMessage(ModifiedImageInformationActivity.this, getResources().getString(R.string.l_net_error));
					} catch (Exception e) {
						
					}
					break;
				// Tag list arrived. The grid gets its adapter, and the stored tags are marked here
				// only when message 4 has already run.
				case 2:
					Utils.ExitPrgress(ModifiedImageInformationActivity.this);
					arnAdapter = new AddingRecordNewAdapter(
							ModifiedImageInformationActivity.this, listType_Model.getLists());
					mGridView.setAdapter(arnAdapter);
					if(albumadapter!=null&&imgInfo!=null){
						if(imgInfo.getTypeid()!=null){
							for(String id:imgInfo.getTypeid().split(",")){
								arnAdapter.setIsItemClick_id(id);
							}
							arnAdapter.notifyDataSetInvalidated();
						}
						TitleMap=arnAdapter.getTitleMap();
					}
					break;
				case 3:
					Utils.ExitPrgress(ModifiedImageInformationActivity.this);
					try {
						Utils.showMessage(ModifiedImageInformationActivity.this, getResources().getString(R.string.SystemError));
					} catch (Exception e) {
					}
					break;
				// Album list arrived. The spinner must have its adapter before initView, because
				// initView selects the stored album by position.
				case 4:
					Utils.ExitPrgress(ModifiedImageInformationActivity.this);
					albumadapter=new AlbumAdapter(models, getApplicationContext());
					spinner_userPhoto.setAdapter(albumadapter);
					try {
						initView();
					} catch (Exception e) {
						// TitleMap is still refreshed, so tags marked before the failure count for
						// saving.
						if(arnAdapter!=null){
							TitleMap=arnAdapter.getTitleMap();
						}
						Utils.showMessage(ModifiedImageInformationActivity.this, getResources().getString(R.string.SystemError));
						
					}
					
					break;
				case 5:
					Utils.ExitPrgress(ModifiedImageInformationActivity.this);
					try {
						Utils.showMessage(ModifiedImageInformationActivity.this, getResources().getString(R.string.SystemError));
					} catch (Exception e) {
					}
					break;
				// Image record arrived. A club_id other than null or "0" loads that club's albums,
				// and otherwise the user's own albums are loaded.
				case 6:
					try {
						if (imgInfo!= null) {
							if (imgInfo.getClub_id() != null) {
								if (!imgInfo.getClub_id().equals("0")) {
									user_photo_club(imgInfo.getClub_id());
								} else {
									user_photo();
								}
							} else {
								user_photo();
							}
						}
					} catch (Exception e) {
						
					}
					break;
				// Save response. Only a true isRet closes the screen and raises the shared refresh
				// flags. Failure keeps the form open for another try.
				case 7:
					Utils.ExitPrgress(ModifiedImageInformationActivity.this);
					if (results2 != null) {
						if(results2.isRet()){
							Utils.showMessage(ModifiedImageInformationActivity.this, getResources().getString(R.string.l_xb94));
							Constants.huodongpictrue =true;
							Constants.is_shuaxin_picturePreview =true;
							Constants.is_shuaxin =true;
							finish();
						}else{
							Utils.showMessage(ModifiedImageInformationActivity.this, getResources().getString(R.string.l_xb95));
						}
					}
					break;
			// Messages 9 and 10 only toggle the album section, so that the view change happens
			// through the handler.
			case 9:
				
				findViewById(R.id.ll).setVisibility(View.VISIBLE);
				break;
				case 10:
					findViewById(R.id.ll).setVisibility(View.GONE);
					break;
				default:
					break;
			}
		};
	};

	/*
	 * 设置页面监听
	 */
	private void setUpMap() {
		// Starts on the fixed center from Constants at zoom 12. initView or a device fix moves it
		// later.
		aMap.moveCamera(CameraUpdateFactory//地图螢幕居中,初始化
				.newLatLngZoom(Constants.CHENGDU, 12));
		
		aMap.setOnMapClickListener(this);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		// Enabling the location layer makes the map call activate, which starts location updates.
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume(); // 此方法必须重写
	}

	@Override
	protected void onPause() {
		super.onPause();
		 mapView.onPause(); // 此方法必须重写
		// Location updates stop whenever the screen is paused. The map's location layer calls
		// activate again when it needs updates.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState); // 此方法必须重写
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 mapView.onDestroy(); // 此方法必须重写
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}
	/*
	 * 定位信息状态变化
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	
	/**
	 * 监听点击事件回调
	 */
	@Override
	public void onMapClick(LatLng latlng) {
		if(aMap!=null&&latlng!=null){
		
			// clear removes every marker, including the one drawn by initView. Only geoMarker is
			// recreated at the tapped point.
			aMap.clear();
			geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
			geoMarker.setPosition(latlng);
			getAddress(AMapUtil.convertToLatLonPoint(latlng));
			aMap.invalidate();//刷新地图界面 
			//把获取到的经纬度转换 
			latLonPoint=AMapUtil.convertToLatLonPoint(latlng);
		
		}
	}
	/**
	 * 搜索框监听
	 */
	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		/*
		 * 根据上一次调用的是反地理编码还是地理编码，判断当前位置是否已确定
		 */
		if(isFirstCallBack){
				isFirstCallBack=false;
				shifoudingwei= true;
		}else{
			// An empty box counts as confirmed because the position is left as it is.
			if(StringUtil.isNullOrEmpty(searchText.getText().toString())){
				shifoudingwei= true;
			}else{
				// Text written by the reverse-geocode callback counts as confirmed, and the flag
				// is reset. Text the user types clears the confirmation until getLatlon runs.
				if(mapdingwei){
					shifoudingwei=true;
					mapdingwei= false;
				}else{
					shifoudingwei= false;
				}
				
			}
			
		}
		// Suggestions are requested on every change, whatever branch ran above. On success, the
		// returned tip names replace the dropdown adapter.
		String newText = s.toString().trim();
		Inputtips inputTips = new Inputtips(ModifiedImageInformationActivity.this, new InputtipsListener() {// 实例化地址输入帮助
					@Override
					public void onGetInputtips(List<Tip> tipList, int rCode) {
						if (rCode == 0) {// 0代表检索成功
								List<String> listString = new ArrayList<String>();
								for (int i = 0; i < tipList.size(); i++) {
									listString.add(tipList.get(i).getName());
								}
								ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(getApplicationContext(),
										R.layout.route_inputs, listString);
								searchText.setAdapter(aAdapter);
								aAdapter.notifyDataSetChanged();
						}
					}
				});
			try {
					inputTips.requestInputtips(newText, null);// 根据用户输入的查询条件，访问网络得到提示信息。
				} catch (AMapException e) {
		}
	}
//////////////////////////高德 地理编码时控制函数///////////////////////////////////
	/**
	 * 执行地理搜索获得坐标
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
		dismissDialog();//先取消 进度条的显示
		
		// Only the first geocode hit is used. The camera animates to it at zoom 15, the search
		// marker moves there and latLonPoint takes its coordinates. Result code 27 shows a network
		// error, 32 shows a key error, and any other code is shown after the generic error text.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
				geoMarker.setPosition(AMapUtil.convertToLatLng(address
						.getLatLonPoint()));
				addressName = getResources().getString(R.string.l_xb97)
						+ address.getLatLonPoint() + "\n"
						+ getResources().getString(R.string.l_xb98)
						+ address.getFormatAddress();
				//保存获取到的经纬度
				latLonPoint=address.getLatLonPoint();
				ShowToast(this, addressName);
			} else {
				ToastUtil.show(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(this, R.string.error_key);
		} else {
			
			ToastUtil.show(this, getString(R.string.error_other)+rCode );
			
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		//反地理编码成功后，把当前地址显示到搜索框
		dismissDialog();
		if (rCode == 0) {
			if (result != null&&result.getRegeocodeAddress()!= null&&result.getRegeocodeAddress().getFormatAddress()!=null) {
				addressName = result.getRegeocodeAddress().getFormatAddress() +getResources().getString(R.string.l_xb99);
				// Writing the address into the search box fires onTextChanged, where mapdingwei,
				// set by getAddress, marks the position as confirmed.
				if((addressName!="")&&(searchText.getText().toString().trim()!="")){
					searchText.setText(""+result.getRegeocodeAddress().getFormatAddress());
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
	
	public void dismissDialog(){
		if(progDialog!=null){
			progDialog.dismiss();
		}
	}
	/*
	 * 首次定位时把地图移动到当前位置并进行反地理编码
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		
		// A fix is used only while location is active (mListener set), without an error, and while
		// isFirstCallBack is still true. The fix moves the camera, becomes latLonPoint and is
		// reverse geocoded.
		if (mListener != null && aLocation != null && aLocation.getAMapException().getErrorCode() == 0 && isFirstCallBack) {
			
			
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()), 12));
			latLonPoint=new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());
			getAddress(new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude()));
			
		}
	}
	/*
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// The manager is created only once per activation. Updates come every 2000 ms or 10 m and
		// are delivered to the AMapLocation overload.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			/*
			 * 第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
			 */
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
		}
	}
	/*
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// The manager is destroyed and set to null, so the next activate builds a new one.
		mListener = null;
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
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage(getResources().getString(R.string.l_xb63));
		progDialog.show();
	}
	
	

	
	/**
	 * 地理信息经度换为地点
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		// The flag is set before the query so that the address text written by onRegeocodeSearched
		// counts as a confirmed position. The query uses a 200 m radius.
		mapdingwei= true;
		showDialog();
		// 第二个参数为地理范围
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);// 设置异步反地理编码请求
	}
	/**
	 * 根据地点得到经纬度
	 */
	public void getLatlon(final String name) {
		// The position is marked as confirmed as soon as the query is sent, whether or not the
		// geocode finds a place.
		shifoudingwei= true;
		showDialog();
		GeocodeQuery query = new GeocodeQuery(name, null);//第二个参数表示表示查询城市，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.createPoly:
			Intent intent1=new Intent(this,CreateNewPoly1Activity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.modified_dingwei:
			// Uses the same geocode path as picking a suggestion, starting from the trimmed box
			// text.
			getLatlon(""+searchText.getText().toString().trim());
		     break;
		case R.id.finish:
			try {
				// Saving needs two things: a confirmed position (shifoudingwei) and at least one
				// selected tag. TitleMap is assigned by a tag click or once the stored tags are
				// marked; until then no tag counts as selected.
				if(shifoudingwei){
					if(TitleMap!=null&&!TitleMap.isEmpty()){
						edit_img();
					}else{
						Utils.showMessage(this,getResources().getString(R.string.l_xb100));
					}
				}else{
					Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.shuaxindingwei), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				
			}
			
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Builds the request on the pool thread and stores the parsed response in results2. It posts 7
	 * when the response has a retmsg, 3 when it is empty and 1 when nothing came back.
	 */
	public void edit_img() {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				Map<String, Object> map=new HashMap<String, Object>();
				try {
					// fengzhuang reads widget state from this worker thread, and it throws for a
					// record without albums, as noted at photo_id.
					map.put("image", fengzhuang());
				} catch (JSONException e1) {
					
				}
				map.put("languageType", Dialog.getSystemLanguageType(ModifiedImageInformationActivity.this));
				 String src = Utils.sendRequest(map, "https://www.service.example/App/photo/edit_img");
				System.out.println("修改之後"+src);
				System.out.println("修改之後map"+map);
					if (src != null) {
						results2 = Utils.checkResult_NNN(getApplicationContext(), src);
						if (results2 != null&&results2.getRetmsg() != null) {
							try {
								
								handler.sendEmptyMessage(7);
							} catch (Exception e) {}
						}else{
							handler.sendEmptyMessage(3);
						}
					}else {
						handler.sendEmptyMessage(1);
					}
			}
		});
	}
	//封装提交json
	private JSONObject fengzhuang() throws JSONException{
		// The record's ids (c_uid, id, uid, club_id) are copied unchanged, and the edited fields
		// come from the widgets and latLonPoint.
		JSONObject js = new JSONObject();
//		c_uid 拥有者id( 如果id为拥有者 重发需要把 c_uid ,uid 都传uid)
		js.put("c_uid", imgInfo.getC_uid());
//		实体id
		js.put("id", imgInfo.getId());
//		参与者uid
		js.put("uid", imgInfo.getUid());
//		所属俱乐部id
		js.put("club_id", imgInfo.getClub_id());  
//		地址
		js.put("address", searchText.getText().toString().trim());  
//		相册id
		if(imgInfo.getActivity_id()!=null&&imgInfo.getClub_id()!=null&&!imgInfo.getActivity_id().equals("0")&&!imgInfo.getClub_id().equals("0")){
			System.out.println("有活动");
			js.put("photo_id", imgInfo.getPhoto_id());  
		}else{
			System.out.println("没活动");
			int pos=spinner_userPhoto.getSelectedItemPosition();
			// A negative position means nothing is selected, for example when the album list is
			// empty, so the stored photo_id is kept.
			if(pos<0){
				js.put("photo_id", imgInfo.getPhoto_id());
				pos=-1;
			}else
			js.put("photo_id", ""+ models.get(spinner_userPhoto.getSelectedItemPosition()).getId());  
		}
		
//		标题
		js.put("title", ""+title.getText().toString());  
//		纬度
		js.put("map_x", ""+latLonPoint.getLatitude());  
//		经度
		js.put("map_y", "" +latLonPoint.getLongitude());
//		 标签id
		js.put("typeid", getTypeId());
//		参与者
		js.put("participator", ""+FriendsTool.BackAllResult("sdf", listObj_main)); 
//		附加信息
		js.put("attachment", ""+attachment.getText().toString());  
//		是否隐藏
		js.put("is_show", is_show());
		return js;
	}
	/*
	 * 隐藏检查
	 */
	private String is_show(){
		// A checked box is sent as "1" and an unchecked one as "0". initView treats any stored
		// value other than "0" as checked.
		if(is_show.isChecked()){
			return "1";
		}
		return "0";
	}
	/**
	 * Joins the trimmed TitleMap values in the map's iteration order. For example, values "3" and
	 * "7" build ",3,7", and dropping the leading comma gives "3,7".
	 */
	public String getTypeId(){
		StringBuffer sb=new StringBuffer(); 
		Iterator<Entry<Integer, String>> it = TitleMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer,String> entry = it.next();
			entry .getKey();
			Object value= entry.getValue();
			sb.append(","+value.toString().trim());   
		}
		// An empty map would throw here, because substring(1) needs at least one character. The
		// save button only reaches this with a non-empty TitleMap.
		return sb.substring(1, sb.length());
	}
	
}

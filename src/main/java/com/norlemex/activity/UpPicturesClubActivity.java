/*
 * Runs an album screen with two tabs: a paged grid of the album's photos and a map with one marker
 * per photo that has coordinates. onCreate reads the album id and admin flag and builds the tabs,
 * then photoIdToInfo fetches the album details on a pool thread. The reply reaches mHandler as
 * message 8, which stores the album fields and either asks userInClubs for club membership
 * (message 9) or goes straight to init. Only init creates the fragment manager, the buttons and
 * the first grid fragment, and add_in records which tab's fragment is shown. Picking a photo to
 * upload returns through onActivityResult to imgInformationSave, and its success message rebuilds
 * the grid fragment. The static Constants.num_up_img_handler and Constants.is_shuaxin are shared
 * with other screens.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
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
import com.norlemex.factory.LocateDingwei;
import com.norlemex.infos.AllPhoto_Model;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.Club_InfoSeachModel;
import com.norlemex.infos.ImageAttribute;
import com.norlemex.infos.PhotoIdToInfoModel;
import com.norlemex.infos.Results;
import com.norlemex.maputil.AMapUtil;
import com.norlemex.maputil.ToastUtil;
import com.norlemex.mytools.AMapUtils;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.miloisbadboy.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpPicturesClubActivity extends BaseActivity {
	private TabHost mTabHost;
	private FragmentManager manager;
	public UpPicturesFragment0 uFragment0;
	public UpPicturesFragment1 uFragment1;
	private TextView textview;
	private ImageView imageView;
	private ImageAttribute imageAttribute;
	private Results resultsss;
	 /**
	  * Album details from the photoIdToInfo reply; the settings button reads its club id, and
	  * message 8 copies its name, upload type and upload permission into fields.
	  */
	 PhotoIdToInfoModel photoIdToInfoModel;
	 private String photo_name;
     private TextView up_pictures_tital; 
     Club_InfoSeachModel club_InfoSeachModel;
     private Results resultsdd;
     private AlertDialog builder;
     private RelativeLayout up_pictures_uping_img;
     /**
      * Admin flag from the starting Intent; init hides the settings button when it is "0".
      */
     private String isAdmin;
     /**
      * Sent as showType in grid page requests; message 8 sets it to "img" before init builds the
      * grid fragment.
      */
     private String showType ;
     /**
      * Activity id taken from each grid page reply and sent with saved uploads; 0 is sent when it
      * is empty.
      */
     private String activity_id;
     
   

	/**
	 * 索引,0代表0,1代表1
	 */
	private int add_in;

	private static final String TAG = "UpPicturesActivity";

	/**
	 * Album loading starts here, while the tab content waits for init, which only runs after the
	 * album info (and membership, for club albums) has arrived.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Its fragments are inner classes that the fragment manager can't make again, so the
		// screen builds them afresh instead of restoring them.
		super.onCreate(null);
		goToTheTitle();
		setContentView(R.layout.up_pictures);
		// The album id is passed to every request this screen and its fragments make.
		photoid=getIntent().getStringExtra("photoid");
		System.out.println("photoid"+photoid);
		isAdmin=getIntent().getStringExtra("isAdmin");
		initTabHost();
		photoIdToInfo(photoid);
		// Clears the shared refresh flag so onStart right after this does not load the album info
		// a second time.
		Constants.is_shuaxin=false;
	}

	/**
	 * Builds two tabs whose indicators come from composeLayout. Each call appends one icon to
	 * imageList and one underline to imageListone, so index 0 is the picture tab and index 1 is
	 * the marker tab.
	 */
	private void initTabHost() {
		mTabHost = (TabHost) this.findViewById(R.id.up_pictures_tabhost);
		mTabHost.setup();
		mTabHost.addTab(mTabHost
				.newTabSpec("up_pictures one")
				.setIndicator(composeLayout(getResources().getString(R.string.picture), R.drawable.photo_blue))
				.setContent(R.id.tab1));
		mTabHost.addTab(mTabHost
				.newTabSpec("up_pictures two")
				.setIndicator(composeLayout(getResources().getString(R.string.Icon), R.drawable.mark_grey))
				.setContent(R.id.tab2));
		// Shows the first tab as selected at start, because the change listener only runs on later
		// switches.
		imageList.get(0).setImageDrawable(getResources().getDrawable(R.drawable.photo_blue));
		imageListone.get(0).setBackgroundResource(R.drawable.show1);

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Every switch first greys both icons and clears both underlines, then highlights
				// only the chosen tab, so just one tab looks active at a time.
				imageList.get(0).setImageDrawable(getResources().getDrawable(R.drawable.photo_grey));
				imageList.get(1).setImageDrawable(getResources().getDrawable(R.drawable.mark_grey));
				imageListone.get(0).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(1).setBackgroundResource(R.drawable.white_bg);
				if (tabId.equalsIgnoreCase("up_pictures one")) {
					imageList.get(0).setImageDrawable(getResources().getDrawable(R.drawable.photo_blue));
					imageListone.get(0).setBackgroundResource(R.drawable.show1);
				} else if (tabId.equalsIgnoreCase("up_pictures two")) {
					imageList.get(1).setImageDrawable(getResources().getDrawable(R.drawable.mark_blue));
					imageListone.get(1).setBackgroundResource(R.drawable.show1);
				}

				// manager is set only by init, so switching tabs before the album info arrives
				// changes only the icons.
				if (manager == null) {
					return;
				}
				FragmentTransaction transaction = manager.beginTransaction();
				switch (mTabHost.getCurrentTab()) {
				case 0: 
					// The upload button follows membership: it is hidden when isJoin is "0" and
					// shown otherwise, including when isJoin is null for an album with no club.
					if("0".equals(isJoin)){
						up_pictures_uping_img.setVisibility(View.GONE);
					}else{
						up_pictures_uping_img.setVisibility(View.VISIBLE);
					}
					
					// add_in skips rebuilding when the grid is already shown; a new fragment means
					// a fresh load from page 1.
					if (add_in != 0) {
						uFragment0 = new UpPicturesFragment0();
						transaction.replace(R.id.up_pictures_layout, uFragment0);
						transaction.commit();
						add_in = 0;
					}

					break;
				case 1:
					
					// The upload button is never shown on the map tab.
					up_pictures_uping_img.setVisibility(View.GONE);
					if (add_in != 1) {
						uFragment1 = new UpPicturesFragment1();
						transaction.replace(R.id.up_pictures_layout, uFragment1);
						transaction.commit();
						add_in = 1;
					}

					break;
				}
			}
		});

	}

	/**
	 * Request code for opening the photo preview from the grid.
	 */
	private static final int Resh = 80;

	public List<ImageView> imageList = new ArrayList<ImageView>();
	public List<ImageView> imageListone = new ArrayList<ImageView>();

	/**
	 * Returns a vertical layout with a 25dp icon (6dp margin above, 7dp below) and a 3dp underline
	 * strip below it. The lists record these views in creation order so the tab listener can
	 * recolour them by index.
	 */
	public View composeLayout(String item, int iconRestID) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final ImageView iv = new ImageView(this);
		imageList.add(iv);
		iv.setImageResource(iconRestID);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(this, 25));
		lp.setMargins(0, DisplayUtil.dip2px(this, 6), 0, DisplayUtil.dip2px(this, 7));
		layout.addView(iv, lp);
		final ImageView tv = new ImageView(this);
		imageListone.add(tv);
		tv.setBackgroundResource(R.drawable.white_bg);
		LinearLayout.LayoutParams back = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(this, 3));
		layout.addView(tv, back);
		return layout;
	}

	private String photoid;

	/**
	 * Registers this screen's handler in the shared Constants slot each time it becomes visible.
	 * When the shared refresh flag is set, it clears the flag and reloads the album info, which
	 * runs init again through the handler.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Constants.num_up_img_handler = mHandler;
		try {
			if (Constants.is_shuaxin) {
				Constants.is_shuaxin = false;
				photoIdToInfo(photoid);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * When the user comes back while the grid tab is active, the grid fragment is replaced so its
	 * photo list reloads from page 1.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			if (add_in == 0) {
				FragmentTransaction transaction = manager.beginTransaction();
				uFragment0 = new UpPicturesFragment0();
				transaction.replace(R.id.up_pictures_layout, uFragment0);
				transaction.commit();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Clears the shared handler slot only if it still holds this instance's handler, so a handler
	 * registered later by another instance stays in place.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Constants.num_up_img_handler == mHandler) {
			Constants.num_up_img_handler = null;
		}
	}

	/**
	 * Must run on the main thread after the album info and membership fields are filled, because
	 * the button visibility and click logic read isAdmin, isJoin, is_upload and cid. It ends by
	 * committing the grid fragment and setting add_in to 0.
	 */
	private void init() {
		manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		imageView = (ImageView) this.findViewById(R.id.imageView2);
		textview = (TextView) this.findViewById(R.id.textView2);
		up_pictures_tital = (TextView) this.findViewById(R.id.up_pictures_tital);
		up_pictures_tital.setText(photo_name);
		findViewById(R.id.up_pictures_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button up_pictures_settings = (Button) this.findViewById(R.id.up_pictures_settings);
		// INVISIBLE keeps the button's space in the layout while hiding it from non-admins.
		if (isAdmin.equals("0")) {
			up_pictures_settings.setVisibility(View.INVISIBLE);
		} else {
			up_pictures_settings.setVisibility(View.VISIBLE);
		}

		findViewById(R.id.up_pictures_settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-in user is required, shown by a non-empty uid. Albums with club id "0"
				// open the plain edit screen, and club albums open the club edit screen with the
				// club id and the album model.
				if (!Utils.getUid(UpPicturesClubActivity.this).equals("")) {
					if (photoIdToInfoModel != null) {
						if (photoIdToInfoModel.getPhotoCid().equals("0") || (photoIdToInfoModel.getPhotoCid() + "").equals("null")) {
							Intent intent = new Intent(UpPicturesClubActivity.this, Edit_Poly_Activity.class);
							intent.putExtra("photoid", photoid);
							startActivity(intent);
						} else {
							Intent intent = new Intent(UpPicturesClubActivity.this,
									ClubSpaceModifyTheClubPolyActivity.class);
							intent.putExtra("photoid", photoid);
							intent.putExtra("cid", photoIdToInfoModel.getPhotoCid());
							intent.putExtra("photoIdToInfoModel", photoIdToInfoModel);
							startActivity(intent);
						}
					}

				} else {
					Utils.showMessage(UpPicturesClubActivity.this, getResources().getString(R.string.l_xb10));
				}
			}
		});

		up_pictures_uping_img = (RelativeLayout) this.findViewById(R.id.up_pictures_uping_img);
		if ("0".equals(isJoin)) {
			up_pictures_uping_img.setVisibility(View.GONE);
		} else {
			up_pictures_uping_img.setVisibility(View.VISIBLE);
		}

		up_pictures_uping_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isJoin is null only for albums with no club, so there only the upload permission
				// ("1") matters. Members ("1") also need it, and their picker also gets the club
				// id. Any other value opens the join-club dialog.
				if (!Utils.getUid(UpPicturesClubActivity.this).equals("")) {
					if (isJoin == null) {
						if (is_upload.equals("1")) {
							Intent intent = new Intent(UpPicturesClubActivity.this, SelectPicts_Activity.class);
							intent.putExtra("panduan", "set");
							intent.putExtra("photoid", photoid);
							startActivityForResult(intent, 5);
						} else {
							Utils.showMessage(UpPicturesClubActivity.this, getResources().getString(R.string.l_xb121));
						}
					} else if (isJoin.equals("1")) {
						if (is_upload.equals("1")) {
							Intent intent = new Intent(UpPicturesClubActivity.this, SelectPicts_Activity.class);
							intent.putExtra("panduan", "set");
							intent.putExtra("photoid", photoid);
							if (cid != null) {
								intent.putExtra("club", cid);
							}
							startActivityForResult(intent, 5);
						} else {
							Utils.showMessage(UpPicturesClubActivity.this, getResources().getString(R.string.l_xb121));
						}

					} else {
						builder = new AlertDialog.Builder(UpPicturesClubActivity.this).setView(Back_Buju()).show();
					}

				} else {
					Utils.showMessage(UpPicturesClubActivity.this, getResources().getString(R.string.l_xb10));
				}
			}
		});

		// Both fragments are created, but only the grid is attached; a tab switch replaces the map
		// fragment with a new instance anyway.
		uFragment0 = new UpPicturesFragment0();
		uFragment1 = new UpPicturesFragment1();
		transaction.replace(R.id.up_pictures_layout, uFragment0);
		transaction.commit();
		add_in = 0;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a picker reply with both request and result code 5 is handled, and its img_info
		// extra holds the chosen image's attributes for imgInformationSave.
		if (requestCode == 5 && resultCode == 5) {
			imageAttribute = (ImageAttribute) data.getSerializableExtra("img_info");
			imgInformationSave();
		}
	}

	/**
	 * Builds the join prompt for non-members. When is_apply is "0", joining is requested directly
	 * with no message. Otherwise the application form screen opens for this club. Both buttons
	 * dismiss the dialog.
	 */
	private View Back_Buju() {
		View view = LayoutInflater.from(this).inflate(R.layout.recordlistclub_is_add_club, null);
		Button record_linear_add_club = (Button) view.findViewById(R.id.record_linear_add_club);
		Button record_linear_quxiao = (Button) view.findViewById(R.id.record_linear_quxiao);
		TextView infos = (TextView) view.findViewById(R.id.infos);
		infos.setText(getResources().getString(R.string.l_xb148));
		record_linear_add_club.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (is_apply.equals("0")) {
					Add_club("0", "");
				} else {
					Intent intent = new Intent(UpPicturesClubActivity.this, AddApplyFormActivity.class);
					intent.putExtra("pan", "set");
					intent.putExtra("cid", cid);
					startActivity(intent);
				}
				builder.dismiss();
			}
		});
		record_linear_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		return view;
	}

	/**
	 * Sends the saved picture on a pool thread and reports back through mHandler: 3 when the
	 * server accepts it, 4 when the reply cannot be read or is refused, 2 when there is no reply.
	 * The album's upload type goes as type, and a missing club id or activity id is sent as 0.
	 */
	private void imgInformationSave() {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", type_upimg);
				if(cid != null){
					map.put("cid", cid);
				}else{
					map.put("cid", "0");
				}
				
	             if(!StringUtil.isNullOrEmpty(activity_id)){
	            	 map.put("activity_id", activity_id);
	             }else{
	            	 map.put("activity_id", 0);
	             }
	             
	            map.put("record_id", 0);
	     	    map.put("record_article_id", 0);
	     	    map.put("zhan_num", 0);
	     	    
				try {
					// A JSONException while building the image object is only printed, so the
					// request is then sent without the img entry.
					map.put("img", fengzhuang_upimginfo());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				System.out.println("上传图片发送参数是:" + map.toString());
				String result = Utils.sendRequest(map, "https://www.clubsite.example/App/photo/imgInformationSave");
				if (result != null) {
					resultsss = Utils.checkResult_NNN(UpPicturesClubActivity.this.getApplicationContext(), result);
					if (resultsss == null || resultsss.equals("null")) {
						mHandler.sendEmptyMessage(4);
						return;
					}
					System.out.println("保存图片返回的结果是:" + result + " " + resultsss.getRetmsg());
					if (resultsss.isRet()) {
						mHandler.sendEmptyMessage(3);
					} else {
						mHandler.sendEmptyMessage(4);
					}
				} else {
					mHandler.sendEmptyMessage(2);
				}
			}
		});
	}

	/**
	 * Asks the server to add the current user to the club cid, sending contents only when is_apply
	 * is "1". Replies go to mHandler: 5 shows the server message, 6 follows an unreadable reply,
	 * and 7 follows no reply.
	 */
	private void Add_club(final String is_apply, final String content) {
		Utils.showPrgress(UpPicturesClubActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(UpPicturesClubActivity.this));
				map.put("cid", cid);
				map.put("is_apply", is_apply);
				if (is_apply.equals("1")) {
					map.put("contents", content);
				}

				String result = Utils.sendRequest(map, "https://www.clubsite.example/App/club/attendClub");
				if (result != null) {
					resultsdd = Utils.checkResult_NNN(UpPicturesClubActivity.this.getApplicationContext(), result);
					if (resultsdd == null || resultsdd.getRetmsg().equals("null")) {
						mHandler.sendEmptyMessage(6);
						return;
					}
					mHandler.sendEmptyMessage(5);
				} else {
					mHandler.sendEmptyMessage(7);

				}
			}
		});
	}

	/**
	 * Builds the image object for the save request from imageAttribute, which onActivityResult
	 * must have set. Server addresses are joined with no separator, so ["a/1", "b/2"] becomes
	 * "a/1b/2". Tags are read for keys 0 to getBiaoqian_num()-1, and null entries are skipped.
	 * map_x gets getAddress_weidu and map_y gets getAddress_jingdu, the same order setUpMap uses
	 * when it builds a LatLng.
	 */
	private JSONObject fengzhuang_upimginfo() throws JSONException {
		JSONObject object = new JSONObject();
		String path = "";
		if (imageAttribute.getService_img_address() != null && !imageAttribute.getService_img_address().isEmpty()) {
			for (int i = 0; i < imageAttribute.getService_img_address().size(); i++) {
				path += imageAttribute.getService_img_address().get(i).toString();
			}
			object.put("path", path);
		}
		object.put("photoId", photoid);
		object.put("uid", Utils.getUid(UpPicturesClubActivity.this));
		object.put("title", "");
		object.put("address", imageAttribute.getAbsolute_address());
		object.put("map_x", imageAttribute.getAddress_weidu());
		object.put("map_y", imageAttribute.getAddress_jingdu());
		object.put("participator", imageAttribute.getCanyu_persons());
		String typeid = "";
		if (imageAttribute.getBiaoqian_map() != null && !imageAttribute.getBiaoqian_map().isEmpty()) {
			for (int i = 0; i < imageAttribute.getBiaoqian_num(); i++) {
				if (imageAttribute.getBiaoqian_map().get(i) != null) {
					// Each tag id is followed by a comma, so ids 3 and 7 give "3,7," before
					// quchu_zuihou trims it to "3,7".
					typeid += imageAttribute.getBiaoqian_map().get(i) + ",";
				}
			}
			object.put("typeid", quchu_zuihou(typeid));
		}
		object.put("attachment", imageAttribute.getLaiyuan());
		object.put("is_show", imageAttribute.getIs_displaydongtai());
		return object;
	}

	/**
	 * Drops the last character, which is the trailing comma. It needs a string of at least one
	 * character.
	 */
	private String quchu_zuihou(String typeid) {
		return typeid.substring(0, typeid.length() - 1);
	}

	/**
	 * Runs on the main thread and turns the results of the worker threads into UI changes. Each
	 * case catches and ignores exceptions, so a failed step leaves the screen as it was.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					// Message 1 comes from the grid fragment and appends the photo count to the
					// album name, so "Trip" with "(12)" reads "Trip(12)".
					up_pictures_tital.setText(photo_name+msg.getData().getString("tital"));
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					Utils.ExitPrgress(UpPicturesClubActivity.this);
					Utils.showMessage(UpPicturesClubActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				
				break;
			case 3:
				Utils.ExitPrgress(UpPicturesClubActivity.this);
				try {
					Utils.showMessage(UpPicturesClubActivity.this, getResources().getString(R.string.l_xb147));
					// After a successful save, message 10 rebuilds the grid so the new picture
					// shows up.
					mHandler.sendEmptyMessage(10);
				} catch (Exception e) {
				}
				break;
			case 4:
				Utils.ExitPrgress(UpPicturesClubActivity.this);
				try {
					Utils.showMessage(UpPicturesClubActivity.this, getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			case 5:
				try {
					Utils.ExitPrgress(UpPicturesClubActivity.this);
					Utils.showMessage(UpPicturesClubActivity.this, resultsdd.getRetmsg());
				} catch (Exception e) {
				}
				break;
			case 6:
				try {
					Utils.ExitPrgress(UpPicturesClubActivity.this);
					Utils.showMessage(UpPicturesClubActivity.this, getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			case 7:
				try {
					Utils.ExitPrgress(UpPicturesClubActivity.this);
					Utils.showMessage(UpPicturesClubActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 8:
				try {
					Utils.ExitPrgress(UpPicturesClubActivity.this);
					// Message 8: stores the album fields that init and the upload button need. A
					// club id other than null or "0" triggers the membership check, which calls
					// init later from message 9. Otherwise the membership fields are cleared and
					// init runs at once.
					photo_name=photoIdToInfoModel.getPhotoName();
					type_upimg=photoIdToInfoModel.getUploadType();
					System.out.println("type_upimg" + type_upimg);
					showType = "img";
					is_upload=photoIdToInfoModel.getIs_upload();
					cid=photoIdToInfoModel.getPhotoCid();
					if(cid != null && !cid.equals("0")){
						userInClubs(cid);
					}else{
						cid=null;
						isJoin = null;
						is_apply = null;
						init();
					}
					
				} catch (Exception e) {
				}
				break;
			case 9://判断个人是否在该圈子中
				try {
					Utils.ExitPrgress(UpPicturesClubActivity.this);
	                if(club_InfoSeachModel != null){
	                	is_apply = club_InfoSeachModel.getIs_apply();
	                	// Role "0" counts as not joined, and any other role counts as joined. init
	                	// runs only when the membership model was parsed.
	                	if(club_InfoSeachModel.getRole().equals("0")){
	                		isJoin="0";
	                	}else{
	                		isJoin="1";
	                	}
	                 init();
	                }
	                
				} catch (Exception e) {
				}
				break;
			case 10://刷新
				try {
					// Message 10 replaces the grid fragment with a new one, which reloads page 1
					// and resets the title count.
					FragmentTransaction transaction = manager.beginTransaction();
					uFragment0 = new UpPicturesFragment0();
					transaction.replace(R.id.up_pictures_layout, uFragment0);
					transaction.commit();
				} catch (Exception e) {
				}
				break;

			}
		}
	};
    
    /**
     * Membership and permission fields from the two info requests. cid stays null for albums with
     * no club, and isJoin is null for those albums, "0" for non-members and "1" for members.
     */
    private String is_apply;
    private String cid=null;
    private String type_upimg=null;
	private String is_upload; //是否允许本人添加图片("1"可以上传)
	private String isJoin;
     /**
      * The outer pool task only submits the real request as a second pool task. A successful,
      * parseable reply stores photoIdToInfoModel and posts 8, and every other outcome posts 2.
      */
     public void photoIdToInfo(final String photoid){
    	 MyThreadTool.fixedThreadPool.execute(new Runnable() {
 			@Override
 			public void run() {
 				MyThreadTool.fixedThreadPool.execute(new Runnable() {
 					@Override
 					public void run() {
 						Map<String, Object> map = new HashMap<String, Object>();
 						map.put("uid", Utils.getUid(UpPicturesClubActivity.this));
 						map.put("photoId", photoid);
 						String result = Utils.sendRequest(map, "https://www.clubsite.example/App/commonality/photoIdToInfo");
 						if (result != null) {
 							Results results = Utils.checkResult_NNN(UpPicturesClubActivity.this, result);
 							if (results != null && !results.getRetmsg().equals("null")) {
 								try {
 									if (results.isRet()) {
 										// The model is written on the worker thread before message
 										// 8 is sent, so the handler sees it filled.
 										photoIdToInfoModel = JSONUtils.getEntityByJsonString(results.getRetmsg(),PhotoIdToInfoModel.class);
 										mHandler.sendEmptyMessage(8);
 									} else {
 										mHandler.sendEmptyMessage(2);
 									}
 								} catch (Exception e) {
 									e.printStackTrace();
 									mHandler.sendEmptyMessage(2);
 								}
 							} else {
 								mHandler.sendEmptyMessage(2);
 							}

 						} else {
 							mHandler.sendEmptyMessage(2);
 						}

 					}
 				});

 			}
 		});
    	 
     }
    
    /**
     * 判断是否在俱乐部里面
     */
    public void userInClubs( final String cid){
    	// Same reply handling as photoIdToInfo: a successful reply fills club_InfoSeachModel and
    	// posts 9, and every other outcome posts 2.
    	MyThreadTool.fixedThreadPool.execute(new Runnable() {
 			@Override
 			public void run() {
 						Map<String, Object> map = new HashMap<String, Object>();
 						map.put("uid", Utils.getUid(UpPicturesClubActivity.this));
 						map.put("cid", cid);
 						String result = Utils.sendRequest(map, "https://www.clubsite.example/App/commonality/userInClubs");
 						if (result != null) {
 							Results results = Utils.checkResult_NNN(UpPicturesClubActivity.this, result);
 							if (results != null && !results.getRetmsg().equals("null")) {
 								try {
 									if (results.isRet()) {
 										club_InfoSeachModel = JSONUtils.getEntityByJsonString(results.getRetmsg(),Club_InfoSeachModel.class);
 										mHandler.sendEmptyMessage(9);
 									} else {
 										mHandler.sendEmptyMessage(2);
 									}
 								} catch (Exception e) {
 									e.printStackTrace();
 									mHandler.sendEmptyMessage(2);
 								}
 							} else {
 								mHandler.sendEmptyMessage(2);
 							}
 						} else {
 							mHandler.sendEmptyMessage(2);
 						}
 					}
 				});
    }

	/**
	 * 相册里面的fragment 0
	 * 
	 * 
	 */
	@SuppressLint("ValidFragment")
	public class UpPicturesFragment0 extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
			PullToRefreshView.OnFooterRefreshListener {
		/**
		 * Grid page state: num is the page size sent as showNum, Page is the page being loaded,
		 * and judge stays true until the first successful page has set the title count.
		 */
		private GridView gv;
		private int num = 15;
		private boolean judge;
		private int Page;
		private PullToRefreshView mPullToRefreshView;
		private List<BrowseAllPhoto_Model> allPhoto_Models;
		private AllPhoto_Model allPhoto_Model;
		private Results results;
		private Bundle bundle;
		private Message message;
		private UpPicturesFragment0Adapter adapter;

		/**
		 * Leaving the grid clears both the disk and memory caches of the shared ImageLoader.
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearMemoryCache();
			System.out.println("图片清楚");
		}
		/**
		 * Starts from page 1 with an empty list and three columns, and requests the first page at
		 * once. The adapter reads the fragment's allPhoto_Models list directly, so appending to it
		 * and calling notifyDataSetChanged is enough to refresh the grid.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.xgridview_1, null);
			mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
			gv = (GridView) view.findViewById(R.id.xgridView11);
			Page = 1;
			allPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();
			adapter = new UpPicturesFragment0Adapter(allPhoto_Models);
			gv.setNumColumns(3);
			gv.setHorizontalSpacing(5);
			gv.setVerticalSpacing(5);
			judge = true;
		gv.setAdapter(adapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(UpPicturesClubActivity.this, PicturePreviewActivity.class);
					// The whole loaded list and the tapped position go to the preview, so it can
					// page through every photo loaded so far.
					intent.putExtra("picture_list", (Serializable) allPhoto_Models);
					intent.putExtra("picture_postion", position);
					startActivityForResult(intent, Resh);
				}
			});
			mPullToRefreshView.setOnHeaderRefreshListener(this);
			mPullToRefreshView.setOnFooterRefreshListener(this);
			showImg(photoid, Page, num);
			return view;
		}

		/**
		 * Full reload: goes back to page 1 and empties the list before the request.
		 */
		public void gengxin() {
			Page = 1;
			allPhoto_Models.clear();
			showImg(photoid, Page, num);
		}

		/**
		 * Loads one page on a pool thread. A parsed page posts 2. A refused or unreadable reply
		 * posts 3, and no reply posts 1, both after pageBack. A parse exception posts nothing.
		 */
		private void showImg(final String photoId, final int page, final int num) {

			MyThreadTool.fixedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					String strResult = Utils.getRequest("https://www.clubsite.example/App/photo/showImg" + "?photoId="
							+ photoId + "&page=" + page + "&showNum=" + num+"&showType="+showType);
					if (strResult != null) {
						results = Utils.checkResult_NNN(UpPicturesClubActivity.this.getApplicationContext(), strResult);
						if (results != null && !results.getRetmsg().equals("null")) {

							if (results.isRet()) {
								allPhoto_Model = new AllPhoto_Model();
								try {
									allPhoto_Model = JSONUtils.getEntityByJsonString(results.getRetmsg(),
											AllPhoto_Model.class);
									handler.sendEmptyMessage(2);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								pageBack();

								handler.sendEmptyMessage(3);
							}
						} else {
							pageBack();
							handler.sendEmptyMessage(3);
						}
					} else {
						pageBack();
						handler.sendEmptyMessage(1);
					}
				}
			});

		}

		/**
		 * Undoes the page step of a failed load on the main thread, where the refresh callbacks
		 * also change Page. Page 3 becomes 2, while page 1 becomes 0, so the next footer pull asks
		 * for page 1 again.
		 */
		private void pageBack() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (Page > 1) {
						Page--;
					} else {
						Page = 0;
					}
				}
			});
		}

		/**
		 * Pulling up asks for the next page, which message 2 appends to the list.
		 */
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			Page++;
			showImg(photoid, Page, num);
		}

		/**
		 * Pulling down restores the page size of 15, which the first load may have set to 0, and
		 * reloads from page 1.
		 */
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			Page = 1;
			num = 15;
			allPhoto_Models.clear();
			showImg(photoid, Page, num);
		}

		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Utils.ExitPrgress(UpPicturesClubActivity.this);
					try {
						Utils.showMessage(UpPicturesClubActivity.this, getResources().getString(R.string.l_net_error));
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
					} catch (Exception e) {
					}

					break;
				// Appends the page, saves its activity id for uploads and refreshes the grid.
				case 2:
					Utils.ExitPrgress(UpPicturesClubActivity.this);
					try {
						activity_id=allPhoto_Model.getActivity_id();
						allPhoto_Models.addAll(allPhoto_Model.getShowImg());
						adapter.notifyDataSetChanged();
						// Only the first successful page runs this. If the page size is at least
						// the total count, for example 15 against 12, Page stays at 1 and num
						// becomes 0 for later footer requests. The count is then sent to the
						// activity's title as "(12)".
						if (judge) {
							if (num >= Integer.valueOf(allPhoto_Model.getImgNum())) {
								if (Page > 1) {
									Page--;
								} else {
									Page = 1;
								}
								num = 0;
							}
							message = new Message();
							bundle = new Bundle();
							message.what = 1;
							bundle.putString("tital", "(" + allPhoto_Model.getImgNum() + ")");
							message.setData(bundle);
							mHandler.sendMessage(message);
							judge = false;
						}
						// Both pull indicators are closed because this handler cannot tell which
						// pull started the load.
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
					} catch (Exception e) {
					}
					break;
				case 3:
					Utils.ExitPrgress(UpPicturesClubActivity.this);
					try {
						Utils.showMessage(UpPicturesClubActivity.this, getResources().getString(R.string.l_xa10));
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
					} catch (Exception e) {
					}
					break;
				}
			}
		};

		class UpPicturesFragment0Adapter extends BaseAdapter {

			public UpPicturesFragment0Adapter(List<BrowseAllPhoto_Model> allPhoto_Models) {

			}

			@Override
			public int getCount() {
				return allPhoto_Models.size();
			}

			@Override
			public Object getItem(int position) {
				return allPhoto_Models.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			/**
			 * Inflates a new cell on every call with no reuse of convertView. The image URL is the
			 * photo host plus the item's path and a fixed size suffix.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.rigion_prcture_gridview_item, null);
				ImageView rigion_prcture_gridview_img = (ImageView) view
						.findViewById(R.id.rigion_prcture_gridview_img);
				new BitmapHelp().displayImage(UpPicturesClubActivity.this, rigion_prcture_gridview_img,
						"http://photo.clubsite.example" + allPhoto_Models.get(position).getPath() + "!App9block");
				return view;
			}

		}

	}

	/**
	 * 相册地图界面
	 * 
	 * 
	 */

	@SuppressLint("ValidFragment")
	public class UpPicturesFragment1 extends Fragment implements View.OnClickListener, LocationSource, AMapLocationListener,
			GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
			AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
		/**
		 * Map tab: loads pages of photos with coordinates and shows each as a marker whose title
		 * "page,index" points into loadedPages. The "more" button loads the next page, and markers
		 * from earlier pages stay on the map.
		 */
		protected static final String TAG = "UpPicturesFragment1";
		private AMap aMap;
		private MapView mapView;
		private boolean isFirstCallBack = true;
		private LocationSource.OnLocationChangedListener mListener;
		private LocationManagerProxy mAMapLocationManager;
		private ProgressDialog progDialog = null;// 搜索时进度条
		private String addressName;
		private GeocodeSearch geocoderSearch;
		private GeoPoint geoPoint;
		/**
		 * Default point used until a location fix or geocode result replaces it.
		 */
		private LatLonPoint latLonPoint = new LatLonPoint(40.003662, 116.465271);
		private Marker geoMarker;
		private Marker regeoMarker;
		private Results results;
		private AllPhoto_Model allPhoto_Model;
		private Marker infoMarker;
		private List<BrowseAllPhoto_Model> AllPhoto_Models;
		private int num=10;
		private int Page=1;
		/**
		 * Every page shown on the map in load order. A marker's first title number is its position
		 * in this list, so pages are only ever appended.
		 */
		private List<AllPhoto_Model> loadedPages = new ArrayList<AllPhoto_Model>();

		/**
		 * Starts the first map page request before the view exists. The reply is handled only
		 * through the handler, which by then runs setUpMap on the created map.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			showImgMap(photoid, Page, num);
		
		}
		/**
		 * mapView.onCreate must get the fragment's saved state before the map is used, and
		 * initMapView must run before any page reply calls setUpMap.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_uppictures_1, null);
			mapView = (MapView) view.findViewById(R.id.map);
			mapView.onCreate(savedInstanceState);// 此方法必须重写
			more=(ImageView) view.findViewById(R.id.jiazaigengduo);
			locate= (ImageView) view.findViewById(R.id.dingweianniu);
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap asks for the next page and keeps the markers already drawn.
					Page=Page+1;
					showImgMap(photoid, Page, num);
				}
			});
			locate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Asks LocateDingwei for a position, then centres the map on its coordinates
					// at zoom 9.
					LocateDingwei.dingwei(UpPicturesClubActivity.this, aMap);
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LocateDingwei.weidu(), LocateDingwei.jingdu()), 9));
				}
			});
			initMapView();
		
			return view;
		}
		

		/**
		 * The map object is fetched only once. This fragment then serves as the info-window
		 * adapter and handles marker and map clicks.
		 */
		private void initMapView() {
			if (aMap == null) {
				aMap = mapView.getMap();
				aMap.setInfoWindowAdapter(this);
				aMap.setOnMarkerClickListener(this);
				aMap.setOnMapClickListener(this);
			}
		}

		/**
		 * 设置一些amap的属性
		 */
		private void setUpMap() {
			// 设置中心点和缩放比例
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Constants.CHENGDU, 9));
			aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
			aMap.setMyLocationEnabled(false);
			System.out.println("dingwei"+allPhoto_Model.getShowImg().size());
			if(allPhoto_Model!=null){
				loadedPages.add(allPhoto_Model);
				final int pageIdx = loadedPages.size() - 1;
				// Walks the photos from last to first so the photo at index 0 is handled last and
				// the camera ends up on it when it has coordinates. A photo missing map_x or map_y
				// gets no marker.
				for(int i=allPhoto_Model.getShowImg().size()-1;i>=0;i--){
					if(allPhoto_Model.getShowImg().get(i).getMap_x()!=null && allPhoto_Model.getShowImg().get(i).getMap_y()!=null ){
						// map_x is read as the first LatLng value and map_y as the second. A value
						// that is not a number throws, and the handler's catch ends the marker
						// loop for that page.
						LatLng latlng= new LatLng(Double.parseDouble(allPhoto_Model.getShowImg().get(i).getMap_x()),Double.parseDouble(allPhoto_Model.getShowImg().get(i).getMap_y()));
							AMapUtils.drawMarker(aMap, pageIdx+","+i, "", latlng);
							if(i==0){
								AMapUtils.CameraMoveTo(aMap, latlng);
							}
					}
					
				}
				
			}
			
			
		
		}

		@Override
		public void onResume() {
			super.onResume();
			mapView.onResume();
		}

		/**
		 * Pausing the map tab also clears the image caches and stops location updates through
		 * deactivate.
		 */
		@Override
		public void onPause() {
			super.onPause();
			mapView.onPause();
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearMemoryCache();
			System.out.println("onPause");
			deactivate();

		}

		/**
		 * The map keeps its own state in the fragment's saved bundle.
		 */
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
		 * 定位资源后 激活定位
		 */
		@Override
		public void activate(LocationSource.OnLocationChangedListener listener) {
			// Creates the location manager only once and asks for updates at most every 2000 ms or
			// every 10 m, with this fragment as the listener.
			mListener = listener;
			if (mAMapLocationManager == null) {
				mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());
				mAMapLocationManager.requestLocationUpdates("lbs", 2000, 10, this);
			}
		}

		/**
		 * 停止定位
		 */
		@Override
		public void deactivate() {
			// Stopping removes the listener, releases the location manager and drops the
			// reference, so a later activate creates a new one.
			mListener = null;
			if (mAMapLocationManager != null) {
				mAMapLocationManager.removeUpdates(this);
				mAMapLocationManager.destory();
			}
			mAMapLocationManager = null;
		}

		/**
		 * 定位成功后回调
		 */
		@Override
		public void onLocationChanged(AMapLocation aLocation) {
			// Only fixes with error code 0 reach the map. The first fix also moves the camera to
			// it at zoom 12 and starts a reverse geocode there; later fixes only update the
			// location dot.
			if (mListener != null && aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
				mListener.onLocationChanged(aLocation);// 显示系统小蓝点
				if (isFirstCallBack) {
					isFirstCallBack = false;
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(aLocation.getLatitude(), aLocation.getLongitude()), 12));
					latLonPoint = new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());
					getAddress(new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude()));
				}
			}
		}

		/**
		 * 地址转经纬度 坐标转换结果回调
		 */
		@Override
		public void onGeocodeSearched(GeocodeResult result, int rCode) {
			dismissDialog();
			// Code 0 means success, and only the first address found is used: the camera moves to
			// it at zoom 15 and the geo marker is placed there. Codes 27 and 32 show the network
			// and key error messages, and any other code is shown after the general error text.
			if (rCode == 0) {
				if (result != null && result.getGeocodeAddressList() != null
						&& result.getGeocodeAddressList().size() > 0) {
					GeocodeAddress address = result.getGeocodeAddressList().get(0);
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
					geoMarker.setPosition(AMapUtil.convertToLatLng(address.getLatLonPoint()));

					addressName = getResources().getString(R.string.l_xb97) + address.getLatLonPoint() + "\n"
							+ getResources().getString(R.string.l_xb98) + address.getFormatAddress();
					latLonPoint = address.getLatLonPoint();
					ShowToast(UpPicturesFragment1.this.getActivity(), addressName);
				} else {
					ToastUtil.show(getActivity(), R.string.no_result);
				}
			} else if (rCode == 27) {
				ToastUtil.show(getActivity(), R.string.error_network);
			} else if (rCode == 32) {
				ToastUtil.show(getActivity(), R.string.error_key);
			} else {
				ToastUtil.show(getActivity(), getString(R.string.error_other) + rCode);
			}

		}

		/**
		 * 经纬度转地址 坐标转换结果回调
		 */
		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			// On success the format address plus a fixed suffix string is shown in a toast and the
			// regeo marker is moved to latLonPoint, which the location callback set. The error
			// codes are handled the same way as for forward geocoding.
			dismissDialog();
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
				ToastUtil.show(getActivity(), getString(R.string.error_other) + rCode);
			}

		}

		@Override
		public void onClick(View v) {
		}

		/**
		 * Safe to call when the progress dialog does not exist.
		 */
		public void dismissDialog() {

			if (progDialog != null) {
				progDialog.dismiss();
			}
		}

		/**
		 * progDialog must already exist, because this only styles and shows it.
		 */
		public void showDialog() {
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(true);
			progDialog.setMessage(getResources().getString(R.string.l_xb63));
			progDialog.show();
		}

		/**
		 * 响应地理编码
		 */
		public void getLatlon(final String name) {
			showDialog();

			GeocodeQuery query = new GeocodeQuery(name, null);
			geocoderSearch.getFromLocationNameAsyn(query);
		}

		/**
		 * 响应逆地理编码
		 */
		public void getAddress(final LatLonPoint latLonPoint) {
			showDialog();
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
					GeocodeSearch.AMAP);
			geocoderSearch.getFromLocationAsyn(query);
		}

		/**
		 * Returning false lets the map do its default marker handling, which opens the info window
		 * built by getInfoWindow.
		 */
		@Override
		public boolean onMarkerClick(final Marker marker) {
			return false;
		}

		/**
		 * 点击地图时隐藏信息窗口
		 */
		@Override
		public void onMapClick(LatLng arg0) {
			// Only the marker whose info window was built last is checked, because getInfoWindow
			// records it.
			if (infoMarker != null && infoMarker.isInfoWindowShown()) {
				infoMarker.hideInfoWindow();
			}
		}

		/**
		 * 获取照片
		 */
		private void showImgMap(final String photoId,final int page,final int num) {

			MyThreadTool.fixedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					String strResult = Utils.getRequest("https://www.clubsite.example/App/photo/showImg" + "?photoId="
							+ photoId + "&showType=map"+"&page=" + page + "&showNum=" + num );
                    System.out.println("content"+page);
					if (strResult != null) {
						results = Utils.checkResult_NNN(UpPicturesClubActivity.this.getApplicationContext(), strResult);
						System.out.println("results"+results);
						if (results != null && !results.getRetmsg().equals("null")) {
							if (results.isRet()) {
								allPhoto_Model = new AllPhoto_Model();
								try {
									allPhoto_Model = JSONUtils.getEntityByJsonString(results.getRetmsg(),
											AllPhoto_Model.class);
									System.out.println("results"+results.getRetmsg());
									handler.sendEmptyMessage(2);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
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
		 * Main-thread side of showImgMap. Each case closes the activity's progress indicator
		 * first, and exceptions in the following steps are ignored.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Utils.ExitPrgress(UpPicturesClubActivity.this);
					try {
						Utils.showMessage(UpPicturesFragment1.this.getActivity(), getResources()
								.getString(R.string.l_net_error));
					} catch (Exception e) {
					}

					break;
				case 2:
					Utils.ExitPrgress(UpPicturesClubActivity.this);
					try {
						setUpMap();
					} catch (Exception e) {
					}
					break;
				case 3:
					Utils.ExitPrgress(UpPicturesClubActivity.this);
					try {
						Utils.showMessage(UpPicturesFragment1.this.getActivity(), getResources().getString(R.string.jiazaiwanbi));
					} catch (Exception e) {
					}
					break;
				}
			}
		};

		@Override
		public View getInfoContents(Marker arg0) {
			return null;
		}

		
		
		ImageView more;
		ImageView locate;
		@Override
		public View getInfoWindow(Marker marker) {
			this.infoMarker = marker;
			View view = getActivity().getLayoutInflater().inflate(R.layout.custom_info_window, null);
			render(marker, view);
			return view;
		}

		@Override
		public void onInfoWindowClick(Marker arg0) {
			
		}

		/**
		 * Splits the marker title into a page index and a photo index, so "1,3" means
		 * loadedPages.get(1) and its fourth photo. Titles are always set by setUpMap in that form.
		 */
		private void render(Marker marker, View view) {
			ImageView img = ((ImageView) view.findViewById(R.id.img));
			marker.getTitle();
			String[] key = marker.getTitle().toString().split(",");
			final AllPhoto_Model allPhoto_Model = loadedPages.get(Integer.parseInt(key[0]));
			final int pos=Integer.parseInt(key[1]);
			try {
				new BitmapHelp().displayImage(UpPicturesClubActivity.this, img, "http://photo.clubsite.example/"+ allPhoto_Model.getShowImg().get(pos).getPath()+"!sliderBGimg2");
			
				img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Tapping the image opens the preview with a one-item list built from this
						// photo's id and path.
						AllPhoto_Models =new ArrayList<BrowseAllPhoto_Model>();
						BrowseAllPhoto_Model b=new BrowseAllPhoto_Model();
						b.setId(allPhoto_Model.getShowImg().get(pos).getPhoto_id());
						b.setPath(allPhoto_Model.getShowImg().get(pos).getPath());
						AllPhoto_Models.add(b);
						Intent intent = new Intent(getActivity(), PicturePreviewShouYeActivity.class);
						intent.putExtra("picture_list", (Serializable) AllPhoto_Models);
						startActivity(intent);
					}
				});
			} catch (Exception e) {
			}
			TextView info = ((TextView) view.findViewById(R.id.info));
			// A null title or address shows as empty text, not as "null".
			if (allPhoto_Model.getShowImg().get(pos).getTitle() != null) {
				   info.setText(""+allPhoto_Model.getShowImg().get(pos).getTitle());
				   System.out.println("title"+allPhoto_Model.getShowImg().get(pos).getTitle());
				}else{
					info.setText("");
				}

            TextView address = ((TextView) view.findViewById(R.id.address));
			if (allPhoto_Model.getShowImg().get(pos).getAddress() != null) {
				   address.setText(""+allPhoto_Model.getShowImg().get(pos).getAddress());
				}else{
					address.setText("");
				}
			
		}

	}
}

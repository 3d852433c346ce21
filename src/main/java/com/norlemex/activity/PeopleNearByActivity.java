/*
 * Shows people near the device's current location as a paged, pull-to-load list, with a dropdown
 * to filter them by interest. On start a background thread waits for a location fix, then nearBy
 * fetches up to 200 users on the shared thread pool. Results come back through the handler, whose
 * what-codes mean network error (1), interest list ready (2), failure or nothing more to show (3),
 * people ready (4) and a plain message (5). Case 4 sorts the whole result by distance with
 * shaixuan7, and xuanze then reveals it twenty rows at a time by appending slices to the model
 * list, which the row adapter reads through main_byModels. Interest fills the popup, and picking
 * an entry reissues nearBy with that type id.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.norlemex.adapter.AddingRecordNewAdapter;
import com.norlemex.infos.ListsModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.nearByModel;
import com.norlemex.mytools.AMapLocationUtils;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.InterestModel;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 附近的人
 */
public class PeopleNearByActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private static String TAG = "PeopleNearByActivity";
	
	private PopupWindow pop = null;
	private Popwindows_Adapter_1 adapter_1; 
	private List<InterestModel> Interestlist;
	
	private ImageView popwindows_display, popwindows_display_1;
	private ListView type_list;
	private ListsModel listsModel;
	
	/**
	 * Page index used both for the server request and for local 20-row slices; init sets 1, so the
	 * first request after the location fix sends page 1, while interest selection and case 4 reset
	 * it to 0.
	 */
	private int Page;
	private Button returnButton;
	private Button chose_interest;
	
	private XListView1Adapter x1Adapter;
	private XListView xListView1;
	private AddingRecordNewAdapter arnAdapter;
	
	/**
	 * Accumulates the rows shown so far; xuanze appends one slice per call and returns this same
	 * list, so main_byModels usually aliases it and clearing main_byModels also clears it.
	 */
	private List<nearByModel> model;
	private List<nearByModel> byModels;
	private List<nearByModel> main_byModels;
	/**
	 * Same list object as byModels after case 4, because shaixuan7 sorts in place and returns its
	 * argument.
	 */
	private List<nearByModel> paixuModels;
	List<nearByModel> total;
	int pagenumber;
	
	private int addNumber = 20;
	
	/**
	 * Sent as typeid; "0" matches the id of the local first entry that Interest adds.
	 */
	private String interest_type = "0";
	
	private int GridViewNumColumns = 4;
	/**
	 * Longitude and latitude as strings; null until location() gets a fix, and interest selection
	 * will not query while either is null.
	 */
	private String jingdu = null;
	private String weidu = null;
	
	private final int PopWindowsW = 300;
	private final int PopWindowsH = 500;
	
	String uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_people_near_by);
		uid=Utils.getUid(this);
		// init must run first: it creates x1Adapter, which InitMyXListView1 attaches before
		// location() starts the first query.
		init();
		InitMyXListView1();
		total = new ArrayList<nearByModel>();
	}
	
	/**
	 * Appends page number page of list, at 20 rows per page, to model and returns model.
	 * pagenumber is the ceiling of size/20: for 45 rows it is 3, page 0 copies rows 0 to 19, and
	 * page 2, the last, copies 45-40 = 5 rows (40 to 44). A page at or past pagenumber, including
	 * page 0 of an empty list, adds nothing and posts message 3.
	 */
	private List<nearByModel> xuanze(List<nearByModel> list,int page){
		
		System.out.println("list"+list.size());
		if(list.size()%20!=0)
			pagenumber=list.size()/20+1;
		else
			pagenumber=list.size()/20;
		System.out.println("page "+ page+ " pagenumber"+pagenumber);
		if(page>=pagenumber){
			handler.sendEmptyMessage(3);
		}else{
			if(page==pagenumber-1){
				for(int j=0;j<list.size()-page*20;j++){
					model.add(list.get(page*20+j));
				}
			}else{
				for(int j=0;j<20;j++){
					model.add(list.get(page*20+j));
					}
				}
			}
		
		return model;
	}
	
	/**
	 * Bubble-sorts list in place by ascending distance and returns the same list. A row whose
	 * distance is the string "null" is always swapped with the next one, so such rows sink to the
	 * end; a non-null row followed by a "null" one stays put. Example: 300, null, 50 becomes 300,
	 * 50, null on the first pass and 50, 300, null on the second.
	 */
	private List<nearByModel> shaixuan7(List<nearByModel> list){
		for(int i=list.size()-1;i>=0;i--){
			for (int j = 0; j < i; j++) { 
				if(list.size()>0){
				if(!list.get(j).getDistance().equals("null")&&!list.get(j+1).getDistance().equals("null")){
					float distance1 = Float.parseFloat(list.get(j).getDistance());
					float distance2 = Float.parseFloat(list.get(j+1).getDistance());
					if(distance1>distance2){
						nearByModel temp = list.get(j);
						list.set(j, list.get(j+1));
						list.set(j+1, temp);
						}
					}else if(list.get(j).getDistance().equals("null")){
						nearByModel temp = list.get(j);
						list.set(j, list.get(j+1));
						list.set(j+1, temp);
					}
					}
				}
			}
		return list;
	}
	/**
	 * Builds a new popup on every call, anchored below v. type_list is pointed at the new popup's
	 * list before Interest starts, because handler case 2 attaches its adapter to whatever
	 * type_list holds when the data arrives.
	 */
	private void settingPopWindow(View v) {
		View root = LayoutInflater.from(this).inflate(R.layout.fragment_club_overview_popwindows, null);
		type_list = (ListView) root.findViewById(R.id.type_list);
		popwindows_display = (ImageView) root.findViewById(R.id.popwindows_display);
		popwindows_display_1 = (ImageView) root.findViewById(R.id.popwindows_display_1);
		popwindows_display.setVisibility(View.GONE);
		popwindows_display_1.setVisibility(View.VISIBLE);
		pop = new PopupWindow(root,android.view.ViewGroup.LayoutParams.MATCH_PARENT,60*6);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);   
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);   
		// The background drawable lets touches outside the popup dismiss it together with
		// setOutsideTouchable.
		pop.setBackgroundDrawable(new BitmapDrawable()); 
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		Interest();
		pop.showAsDropDown(v);
	}
	
	
	private void init() {
		Page=1;
		
		main_byModels = new ArrayList<nearByModel>();
		Interestlist = new ArrayList<InterestModel>();
		model = new ArrayList<nearByModel>();
		returnButton = (Button) findViewById(R.id.people_near_by_return);
		returnButton.setOnClickListener(this);
		chose_interest = (Button) findViewById(R.id.chose_interest);
		chose_interest.setOnClickListener(this);
		x1Adapter = new XListView1Adapter(this);
		
	}

	/**
	 * 兴趣
	 */
	private void Interest() {
		// Fetches interest types off the main thread; the progress shown here is closed by the
		// handler case the request ends in (1, 2 or 3).
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				Interestlist.clear();
				listsModel = new ListsModel();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "xingqu");
				map.put("languageType", Dialog.getSystemLanguageType(PeopleNearByActivity.this));
				String result = Utils.sendRequest(map, "https://www.club-server.example/App/type/listType");
				System.out.println("fujin"+result);
				if (null != result) {
					Results results = Utils.checkResult_NNN(getApplicationContext(), result);
					if (null != results && null != results.getRetmsg()) {
						try {
							listsModel=JSONUtils.getEntityByJsonString(results.getRetmsg(), ListsModel.class);
							if (listsModel.getLists() != null && !listsModel.getLists().isEmpty()) {
								Interestlist.addAll(listsModel.getLists());
							}
								// A local entry with id "0" and the Nearby label is always put
								// first, even when the server list is empty, so the user can
								// return to the unfiltered search.
								InterestModel interestModel = new InterestModel();
								interestModel.setId("0");
								interestModel.setName(getResources().getString(R.string.Nearby));
								interestModel.setGold("10");
								Interestlist.add(0, interestModel);
								handler.sendEmptyMessage(2);
						} catch (JSONException e) {
							handler.sendEmptyMessage(3);
						}catch (Exception e) {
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
	 * Leaves the parsed users in byModels and posts 4; a null response posts 1, a rejected, "null"
	 * or unparseable result posts 3. map_x carries the latitude and map_y the longitude.
	 */
	private void nearBy(final int page) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				// A fresh list per request, so rows from an earlier response never reach case 4.
				byModels = new ArrayList<nearByModel>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("typeid", interest_type);
				map.put("map_x", weidu);
				map.put("map_y", jingdu);
				map.put("page", page);
				map.put("pageNum", "200");
				map.put("distance", "10");
				String result = Utils.sendRequest(map, "https://www.club-server.example/App/user/nearBy");
				System.out.println("zixun"+result);
				if (null != result) {
					Results results = Utils.checkResult_NNN(getApplicationContext(), result);
					if (null == results || results.getRetmsg().equals("null") || !(results.isRet())) {
						handler.sendEmptyMessage(3);
					} else {
						try {
							byModels = JSONUtils.getListByJsonString(results.getRetmsg(), nearByModel.class);
							System.out.println("byModels"+results.getRetmsg());
							handler.sendEmptyMessage(4);
						} catch (Exception e) {
							handler.sendEmptyMessage(3);
						}
					}
				} else {
					handler.sendEmptyMessage(1);
				}				
			}
		});
	}
	

	/**
	 * Runs on the main thread and applies what the background tasks post; every case except 2
	 * stops the list's loading indicators through onLoad.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(PeopleNearByActivity.this);
				Utils.showMessage(PeopleNearByActivity.this, getResources().getString(R.string.l_net_error));
				onLoad();
				break;
				
			case 2:
				Utils.ExitPrgress(PeopleNearByActivity.this);
				adapter_1 =new  Popwindows_Adapter_1(PeopleNearByActivity.this);
				type_list.setAdapter(adapter_1);
				type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Positions map straight to Interestlist, so index 0 is the local id "0"
						// entry.
						interest_type = Interestlist.get(position).getId();
						if(null!=jingdu && null!=weidu){
						Page=0;
						// Also empties model when main_byModels aliases it, so the new result
						// starts from an empty list.
						main_byModels.clear();
						nearBy(Page);
						}else{
							handler.sendEmptyMessage(3);
						}
						pop.dismiss();
					}
				});
				break;
			case 3:
				Utils.ExitPrgress(PeopleNearByActivity.this);
				Utils.showMessage(PeopleNearByActivity.this, getResources().getString(R.string.l_xa10));
				onLoad();
				break;
				
			case 4://全部的附近的人查看
				Utils.ExitPrgress(PeopleNearByActivity.this);
				// Sorts the response once; later paging slices paixuModels without another
				// request.
				paixuModels=shaixuan7(byModels);
				Page=0;
				main_byModels=xuanze(paixuModels,Page);
				x1Adapter.notifyDataSetChanged();
				onLoad();
				break;
			// Same message as case 3, but the progress indicator is left as it is.
			case 5:
				Utils.showMessage(PeopleNearByActivity.this, getResources().getString(R.string.l_xa10));
				onLoad();
				break;
				
			default:
				break;
			}
		};
	};

	/**
	 * Lists Interestlist in the popup; each row is inflated anew and its count text is hidden.
	 */
	private class Popwindows_Adapter_1 extends BaseAdapter {
		private Context context;

		public Popwindows_Adapter_1(Context context) {
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return Interestlist.size();
		}

		@Override
		public Object getItem(int position) {
			return Interestlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_club_overview_popwindows_item, null);
			TextView popwindows_itmes_name = (TextView) convertView.findViewById(R.id.popwindows_itmes_name);
			TextView popwindows_itmes_num = (TextView) convertView.findViewById(R.id.popwindows_itmes_num);
			popwindows_itmes_name.setText(Interestlist.get(position).getName());
			popwindows_itmes_num.setVisibility(View.INVISIBLE);
			return convertView;
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.people_near_by_return:
			this.finish();
			overridePendingTransition(R.anim.slide_left2, R.anim.slide_right2);
			break;

		case R.id.chose_interest:
			settingPopWindow(chose_interest);
			break;
		default:
			break;
		}
	}

	/**
	 * Renders main_byModels rows with avatar, nickname, motto, distance and a friend button. A new
	 * row is inflated on every getView instead of reusing convertView, so a listener set for one
	 * person never stays on another person's row.
	 */
	class XListView1Adapter extends BaseAdapter{
		private DisplayImageOptions options;
		private Context context;
		
		public XListView1Adapter(Context context) {
			this.context = context;
			// Avatars show the stub while loading, for an empty URI and on failure, are cached in
			// memory and on disc, and get rounded corners of radius 5.
			options = new DisplayImageOptions.Builder().
					showStubImage(R.drawable.ic_stub).
					showImageForEmptyUri(R.drawable.ic_stub).
					showImageOnFail(R.drawable.ic_stub).
					cacheInMemory().
					cacheOnDisc().
		            displayer(new RoundedBitmapDisplayer(5)).
					build();
		}
		
		@Override
		public int getCount() {
			return main_byModels.size();
		}

		@Override
		public Object getItem(int position) {
			return main_byModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(PeopleNearByActivity.this).inflate(R.layout.fragment_indexclub1_import_layout, null);
			ImageView user_list_item_img = (ImageView) convertView.findViewById(R.id.user_list_item_img);
			TextView user_list_item_name = (TextView) convertView.findViewById(R.id.user_list_item_name);
			TextView user_list_item_from = (TextView) convertView.findViewById(R.id.user_list_item_from);
			TextView user_list_item_from_1 = (TextView) convertView.findViewById(R.id.user_list_item_from_1);
			Button user_list_item_add = (Button) convertView.findViewById(R.id.user_list_item_add);
			ImageLoader.getInstance().displayImage("http://photo.club-server.example"+ main_byModels.get(position).getHead() + "!appPhoto4img", user_list_item_img, options);
			/****************头像点击监听*******************/
			user_list_item_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping one's own avatar does nothing; any other id opens that person's
					// space.
					if(!main_byModels.get(position).getId().equals(Utils.getUid(PeopleNearByActivity.this)+""))
					{
					Intent intent = new Intent(PeopleNearByActivity.this, SeeOtherPeopleSpaceActivity.class);
					intent.putExtra("friend_id", main_byModels.get(position).getId());
					startActivity(intent);
					}
				}
			});
			user_list_item_from_1.setText(main_byModels.get(position).getMotto());
			user_list_item_name.setText(main_byModels.get(position).getNickName());
			user_list_item_from.setText(back_distance(main_byModels.get(position).getDistance()));
			// "0" gives a green button that opens friend validation for this id; any other value
			// shows gray l_xb128 text with no click listener.
			if (main_byModels.get(position).getIs_firend().equals("0")) {
				user_list_item_add.setText(""+getResources().getString(R.string.l_xb129));
				user_list_item_add.setTextColor(context.getResources().getColor(R.color.green));
				user_list_item_add.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PeopleNearByActivity.this, AddFriendValidationActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("id", main_byModels.get(position).getId());
						context.startActivity(intent);
					}
				});
			} else {
				user_list_item_add.setText(""+getResources().getString(R.string.l_xb128));
				user_list_item_add.setTextColor(context.getResources().getColor(com.libjph.R.color.gray));
			}
			return convertView;
		}

		/**
		 * 返回的是统一的单位换算
		 */
		private String back_distance(String d) {
			// "null" gives an empty label. Values of 1000 or more are divided by 1000 and suffixed
			// with l_xb110, smaller ones kept as is with l_xb111, both passed through
			// Utils.BackXXXDian with 2: "2345" yields BackXXXDian(2.345, 2) followed by l_xb110.
			if ("null".equals(d)) {
				return "";
			}
			double ind = Double.valueOf(d);
			String s;
			if (ind >= 1000) {
				s = Utils.BackXXXDian(ind / 1000, 2)+getResources().getString(R.string.l_xb110);

			} else {
				int i = (int) ind;
				s = Utils.BackXXXDian(ind, 2)+getResources().getString(R.string.l_xb111);
			}
			return s;
		}
	}
	
	/**
	 * Pull-to-load is on and pull-to-refresh off; location() comes last so the list view and
	 * adapter exist before any result reaches the handler.
	 */
	public void InitMyXListView1() {
		xListView1 = (XListView) findViewById(R.id.people_near_xListView1);
		xListView1.setPullLoadEnable(true);
		xListView1.setAdapter(x1Adapter);
		xListView1.setXListViewListener(PeopleNearByActivity.this);
		xListView1.setPullRefreshEnable(false);
		location();
	}

	@Override
	public void onRefresh() {
		// Rebuilds the first 20 rows from the already sorted list without a request; paixuModels
		// must already be set by case 4.
		Page=0;
		main_byModels.clear();
		main_byModels=xuanze(paixuModels, Page);
		x1Adapter.notifyDataSetChanged();
		onLoad();
	}

	/**
	 * 刷新时停止旋转
	 */
	protected void onLoad() {
		xListView1.stopRefresh();
		xListView1.stopLoadMore();
		xListView1.setRefreshTime(getResources().getString(R.string.l_xb109));
	}

	@Override
	public void onLoadMore() {
		// Nothing has loaded yet, so only the indicator is stopped.
		if (paixuModels == null) {
			onLoad();
			return;
		}
		// Page grows even past the last slice, so each further pull also posts message 3.
		main_byModels=xuanze(paixuModels, ++Page);
		x1Adapter.notifyDataSetChanged();
		onLoad();
	}
	/**
	 * Polls every 200 ms on its own thread, registering a listener on aMapLocationUtils each pass,
	 * until a callback brings a non-null location; that callback stores both coordinates, starts
	 * nearBy with the current Page and ends the loop.
	 */
	private void location(){
		final AMapLocationUtils aMapLocationUtils = new AMapLocationUtils(PeopleNearByActivity.this);
		new Thread(new Runnable() {
			private boolean isRun = true;
			@Override
			public void run() {
				while (isRun) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
					aMapLocationUtils.setOnAMapLocationClistener(
							new AMapLocationUtils.getAMapLocation() {
								@Override
								public void getAMapLocation(AMapLocation aMapLocation) {
									
										if (aMapLocation != null) {
											jingdu = aMapLocation.getLongitude() + "";// 经度
											weidu = aMapLocation.getLatitude() + "";// 纬度
											nearBy(Page);
											isRun = false;
										} }
							});
				}
			}
		}).start();
	}
	
	
}

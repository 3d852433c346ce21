/*
 * Shows one travel record: its author, vote button, participant avatars, tag chips and route drawn
 * on an AMap map. onCreateView sets up the map and view references, then LoadingInterNet fetches
 * the record on a worker thread and stores it in article_Area_Model. It then posts a message code
 * to the main-thread handler, whose case 2 runs initView to fill the views and draw markers and
 * lines. Voting and marker photo lookups follow the same pattern: a pool thread writes a shared
 * field (results3 or selectzhanImageShowModel) and then posts a code that the handler reads on the
 * UI thread.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.android.volley.toolbox.NetworkImageView;
import com.norlemex.activity.PinyinSeeRecordParticipantsActivity;
import com.norlemex.infos.Article_Area_Model;
import com.norlemex.infos.Record_Info_Model_1;
import com.norlemex.infos.Record_Info_Model_2;
import com.norlemex.infos.Results;
import com.norlemex.infos.SelectzhanImageShowModel;
import com.norlemex.mytools.AMapUtils;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own marker click listener, info window adapter and map click listener; setUpMap
 * registers these three roles on the map.
 */
public class LogReadingFragment2 extends BaseFragment implements
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.InfoWindowAdapter, AMap.OnMapClickListener {

	protected static final String TAG = "LogReadingFragment2";
	/**
	 * getInstance returns this when it is non-null, and otherwise a new fragment.
	 */
	static LogReadingFragment2 logReadingFragment2;
	private MapView mapView;
	private AMap aMap;
	/****显示地图所需要的变量************/
	private Marker infoMarker;	
	/**
	 * tempMarker and tempview hold the marker and window view that render last built, so handler
	 * case 6 can fill that window once its photo data arrives.
	 */
	private Marker tempMarker;	
	private View tempview;
	/**
	 * A single holder for this fragment's views, filled by initViewID before any data is shown.
	 */
	ViewHolder holder=new ViewHolder();
	private Article_Area_Model article_Area_Model;
	private String rid;
	private DisplayImageOptions options;
	private Results results3;
	
	/**
	 * Marker color indices and line colors are used per article, stepped by the markerColor and
	 * lineColor cursors; with six entries, the seventh article reuses the first colors.
	 */
	private int[] MarkerColor={0,1,2,3,4,5};
	private 	int[] LineColor={	Color.BLUE,Color.GREEN,Color.RED,Color.YELLOW,Color.CYAN,	Color.MAGENTA };

	private 	int markerColor=0;
	private  int  lineColor=0;
	/**
	 * Set after the first point is drawn, so the camera centers only once, on the very first point
	 * of the first article.
	 */
	private  boolean  CameraISMove=false;
	/**
	 * Written by the pool thread in ClickMarket and read on the UI thread by handler case 6.
	 */
	private SelectzhanImageShowModel selectzhanImageShowModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an argument bundle holding "rid"; it is sent to both
		// the record and vote endpoints.
		rid=getArguments().getString("rid");
		 // Every avatar shows the stub image while loading, for an empty URI and on failure, is
		 // cached in memory and on disc, and is drawn with corners of radius 5.
		 options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				// resource or drawable
				.showImageForEmptyUri(R.drawable.ic_stub)
				// resource or drawable
				.showImageOnFail(R.drawable.ic_stub) // resource or drawable
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)).build();
	}
	/**
	 * Flat list of every participant entry across all articles, duplicates included, built by
	 * initView.
	 */
	List<Record_Info_Model_2> info;
	/**
	 * Removes duplicate participants by id: it first collects the distinct ids, parsed to Integer,
	 * in a HashSet. For each id it then keeps the first entry whose id string matches. Entries
	 * with a null id are dropped, and the output order follows the set's iteration, not the input
	 * order. Example: ids "3","5","3" give two entries, the first "3" and the "5". A non-numeric
	 * id throws NumberFormatException.
	 */
	public List<Record_Info_Model_2> guolv(List<Record_Info_Model_2> info) {
		List<Record_Info_Model_2>  infos=new ArrayList<Record_Info_Model_2>();
		
		Set<Integer> set=new HashSet<Integer>();
		for(int i=0;i<info.size();i++){					
			if(info.get(i).getId()!=null){
				set.add(Integer.parseInt(info.get(i).getId()));				
			}
		}
		Iterator<Integer>sets=set.iterator();
		while(sets.hasNext()){
			Integer temp=sets.next();
			for(int i=0;i<info.size();i++){
				if((""+info.get(i).getId()).equals((""+temp).toString())){
					infos.add(info.get(i));
					break;
				}
			}
		}		
		return infos;
	}
	/**
	 * Deduplicated participants, shown as avatars and passed to the participant list screen.
	 */
	List<Record_Info_Model_2> infos;
	/**
	 * Runs on the UI thread from handler case 2 once article_Area_Model is set; any exception here
	 * is caught there and turned into message 3.
	 */
	protected void initView() {
		if(article_Area_Model.getNickName()!=null) holder.nickName.setText(""+article_Area_Model.getNickName());
		if(article_Area_Model.getVote()!=null) holder.vote.setText(""+article_Area_Model.getVote());
		// Is_vote "1" allows voting: Voted "0" wires the button to vote, and "1" shows the
		// already-voted background. Is_vote "2" hides both the button and the count.
		if(article_Area_Model.getIs_vote().equals("1")){			
			if(article_Area_Model.getVoted().equals("0")){
				holder.is_vote.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						vote(Utils.getUid(getActivity()),rid);
					}		
				});
			}else if(article_Area_Model.getVoted().equals("1")){//1投了票																
				holder.is_vote.setBackgroundResource(R.drawable.yuanpan_selector);
			}
		}else if(article_Area_Model.getIs_vote().equals("2")){
			holder.is_vote.setVisibility(View.GONE);
			holder.vote.setVisibility(View.GONE);
		}
		List<Record_Info_Model_1> acticle=new ArrayList<Record_Info_Model_1>();
		// Counts every user entry, duplicates included, so the number shown can exceed the avatar
		// count. Example: two articles listing the same user show "(2)" but one avatar.
		int canjiashuliang=0;
		// Cleared first, so a repeated call does not stack a second set of avatars.
		holder.canjiazhehead.removeAllViews();
		holder.canjiazhehead.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);			
		info=new ArrayList<Record_Info_Model_2>(); 
		// Copies each article's users into new Record_Info_Model_2 objects, so the list can be
		// deduplicated and passed as one Serializable extra.
		for(int i=0;i<article_Area_Model.getArticle().size();i++){
			if(article_Area_Model.getArticle().get(i).getUser()!=null){
				for(int j=0;j<article_Area_Model.getArticle().get(i).getUser().size();j++){
					Record_Info_Model_2 r=new Record_Info_Model_2();
					r.setId(article_Area_Model.getArticle().get(i).getUser().get(j).getId());
					r.setNickName(article_Area_Model.getArticle().get(i).getUser().get(j).getNickName());
					r.setIs_firend(article_Area_Model.getArticle().get(i).getUser().get(j).getIs_firend());
					r.setHead(article_Area_Model.getArticle().get(i).getUser().get(j).getHead());					
					info.add(r);
				}				
				canjiashuliang+=article_Area_Model.getArticle().get(i).getUser().size();
			}
		}
		infos=guolv(info);
		// The row opens the participant list only when there is at least one distinct participant.
		holder.ll_canjiarenhead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(infos!=null&&!infos.isEmpty()){
					Intent intent=new Intent(getActivity(), PinyinSeeRecordParticipantsActivity.class);
					intent.putExtra("info", (Serializable)infos);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
				}
			}
		});
		// One inflated avatar per distinct participant, with 1dp padding on each side; every
		// avatar opens the same list screen.
		for(int j=0;j<infos.size();j++){			
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View view=inflater.inflate(R.layout.aah,null);
			ImageView iv=(ImageView) view.findViewById(R.id.aah);
			iv.setPadding(DisplayUtil.dip2px(getActivity(), 1), 0, DisplayUtil.dip2px(getActivity(), 1), 0);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(), PinyinSeeRecordParticipantsActivity.class);
					intent.putExtra("info", (Serializable)infos);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
				}
			});
			// Load errors are swallowed and the view is still added, so a stub is shown in its
			// place.
			try {
				ImageLoader.getInstance().displayImage("http://photo.tripnotes.example/"+infos.get(j).getHead()+"!appPhoto4img", iv,options);
			} catch (Exception e) {
			}		
			holder.canjiazhehead.addView(view);
		}
		holder.canjiarenshu.setText("("+canjiashuliang+")");
		try {
			ImageLoader.getInstance().displayImage("http://photo.tripnotes.example/"+article_Area_Model.getHead()+"!appPhoto4img", holder.head,options);
		} catch (Exception e) {
		}
		// R_time is a string of seconds since the epoch; times 1000 gives milliseconds for the
		// formatter. Example: "1500000000" becomes 1500000000000 ms before formatting as
		// yyyy.MM.dd.
		SimpleDateFormat data = new SimpleDateFormat("yyyy.MM.dd");            
		String ymd=data.format(Double.valueOf(Double.parseDouble(article_Area_Model.getR_time().trim())*1000));
		String j_time=article_Area_Model.getJ_time();
		String collect=article_Area_Model.getCollect();
		holder.timeandcolleat.setText(ymd+" | "+j_time+getResources().getString(R.string.wx_day)+" | "+collect+getResources().getString(R.string.wx_txt_68));
		String typeName=article_Area_Model.getTypeName();		
		// Up to five comma-separated tags fill slots one to five, and the unused slots are hidden
		// with their separators. Example: "a,b" has length 2, so the <=4, <=3 and <=2 branches
		// hide slots five, four and three. An empty string gives one empty tag, and a string of
		// only commas gives length 0 and hides all of them.
		String[] types =typeName.split(",");			
		if(types.length>0){
			holder.one.setText(""+types[0]);
		}
		if(types.length>1){
			holder.two.setText(""+types[1]);
		}
		if(types.length>2){
			holder.three.setText(""+types[2]);		
		}
		if(types.length>3){
			holder.four.setText(""+types[3]);
		}
		if(types.length>4){
			holder.five.setText(""+types[4]);
		}
		if(types.length<=4){
			holder.five.setVisibility(View.GONE);
			holder.l_four.setVisibility(View.GONE);
			holder.ll_five.setVisibility(View.GONE);
		}
		if(types.length<=3){
			holder.four.setVisibility(View.GONE);
			holder.l_three.setVisibility(View.GONE);
			holder.ll_four.setVisibility(View.GONE);
		}	
		if(types.length<=2){
			holder.three.setVisibility(View.GONE);
			holder.l_two.setVisibility(View.GONE);
			holder.ll_three.setVisibility(View.GONE);
		}
		if(types.length<=1){
			holder.two.setVisibility(View.GONE);
			holder.l_one.setVisibility(View.GONE);
			holder.ll_two.setVisibility(View.GONE);
		}
		if(types.length<=0){
			holder.one.setVisibility(View.GONE);
			holder.ll_one.setVisibility(View.GONE);
		}
		 // The map is drawn last, after all text fields are set.
		 addMarkersToMapAddZhan_Name();
	}
	/**
	 * 将UI传过来的列表数据加入到地图中，并设置 起始经纬度
	 */
	private void addMarkersToMapAddZhan_Name() {
		// For each article, this adds station name chips, parses its coordinate lists and draws a
		// numbered marker per point. It joins consecutive points with a line in the article's
		// color and links the previous article's last point to this article's first. Map_x is used
		// as latitude and map_y as longitude, and both must split into the same number of parts.
		List<LatLng> list_latlng=new ArrayList<LatLng>();
		List<LatLng> latlngs=new ArrayList<LatLng>();
		// Carries the last point of the previous article across iterations, so the routes chain
		// into one path.
		LatLng LoglatLng=null;
		for(int i=0;i<article_Area_Model.getArticle().size();i++){
			String zhan_name=article_Area_Model.getArticle().get(i).getZhan_name();
			// Empty names are skipped. Example: "A,,B" adds chips A and B.
			String[] zhanNames=zhan_name.split(",");
			for(int j=0;j<zhanNames.length;j++){
				if(!zhanNames[j].equals("")){
					Utils.AddCity(getActivity(), zhanNames[j], holder.ll_zhanName);
				}
			}
																	
			String[] m_x = article_Area_Model.getArticle().get(i).getMap_x().split(",");
			String[] m_y = article_Area_Model.getArticle().get(i).getMap_y().split(",");
			for( int j = 0 ; j < m_x.length; j++ ){
				LatLng latlng = new LatLng(Double.parseDouble(m_x[j]),Double.parseDouble(m_y[j]));
				list_latlng.add(latlng);
				// Image ids are paired with points by position; a point with no matching id gets a
				// null img_id because the out-of-range access is caught.
				String[] img_ids = article_Area_Model.getArticle().get(i).getImage_id().split(",");
				String img_id = null;
				if( img_ids.length>=0 ){
					try {
						img_id = img_ids[j];
					} catch (Exception e) {
					}
				}
				
				
				// Passes the article index as text, the color index, the 1-based point number, the
				// aid and the image id. render later splits the marker title by commas and reads
				// parts 1 and 2, so the title this call builds must fit that layout.
				AMapUtils.drawOtherColorMarkergy(getActivity(),aMap, latlng,""+i,MarkerColor[markerColor],(j+1),
						article_Area_Model.getArticle().get(i).getAid(),img_id );//画点
				
				if(!CameraISMove){
					// Zoom level 9, centered on the first point.
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 9));
					CameraISMove=true;
				}
				
			}
		
					// Draws n-1 segments between consecutive points, and at j==0 first joins the
					// previous article's end. Example: with a previous end P and points A, B, C,
					// it draws P-A, A-B and B-C, then stores C.
					for(int j=0;j<list_latlng.size()-1;j++){
						if(LoglatLng!=null&&j==0){
							if(LoglatLng!=null){
								AMapUtils.drawLine(aMap, LoglatLng, list_latlng.get(0),LineColor[lineColor] );//画线
							}
							}
						AMapUtils.drawLine(aMap, list_latlng.get(j),list_latlng.get(j+1),LineColor[lineColor]);//画线
						if(j==list_latlng.size()-2) LoglatLng=list_latlng.get(list_latlng.size()-1);
					}
					// With a single point the loop above does nothing, so that point is joined to
					// the previous end and becomes the new end.
					if(list_latlng.size()==1){
						if(LoglatLng!=null){
							AMapUtils.drawLine(aMap, LoglatLng, list_latlng.get(0),LineColor[lineColor]);//画线
							LoglatLng=list_latlng.get(0);
						}else{
							LoglatLng=list_latlng.get(0);
						}
					}
				// Emptied so the next article's route starts fresh.
				list_latlng.clear();
				// Both color cursors wrap to 0 after the last index, so each article gets the next
				// color pair.
				if(markerColor==(MarkerColor.length)-1){
					markerColor=0;
				}else{
					markerColor++;
				}
				
				
				if(lineColor==LineColor.length-1){
					lineColor=0;
				}else{
					lineColor++;
				}
			
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_log_reading03, null);
		mapView = (MapView) view.findViewById(R.id.map);
		// The map view must receive savedInstanceState before getMap is called in init.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init(view);
		// Views are looked up before the fetch starts, so holder is filled by the time handler
		// case 2 calls initView.
		LoadingInterNet();	
		return view;
	}

	private void init(View convertView) {// 地图初始化
		// The map instance is only available after mapView.onCreate.
		aMap = mapView.getMap();
		setUpMap();
		initViewID( convertView);
	}

	private void initViewID(View convertView) {
		holder.nickName=(TextView) convertView.findViewById(R.id.nickName);
		holder.timeandcolleat=(TextView) convertView.findViewById(R.id.timeandcolleat);
		holder.head=(ImageView) convertView.findViewById(R.id.head);
		holder.canjiazhehead=(LinearLayout) convertView.findViewById(R.id.canjiarenhead);
		holder.canjiarenshu=(TextView) convertView.findViewById(R.id.canjiarenshu);
		holder.is_vote=(Button) convertView.findViewById(R.id.is_vote);
		holder.vote=(TextView) convertView.findViewById(R.id.vote);
		holder.one=(TextView) convertView.findViewById(R.id.one);
		holder.l_one=(LinearLayout) convertView.findViewById(R.id.l_one);
		holder.two=(TextView) convertView.findViewById(R.id.two);
		holder.l_two=(LinearLayout) convertView.findViewById(R.id.l_two);
		holder.three=(TextView) convertView.findViewById(R.id.three);
		holder.l_three=(LinearLayout) convertView.findViewById(R.id.l_three);
		holder.four=(TextView) convertView.findViewById(R.id.four);
		holder.l_four=(LinearLayout) convertView.findViewById(R.id.l_four);
		holder.five=(TextView) convertView.findViewById(R.id.five);
		holder.ll_one=(LinearLayout) convertView.findViewById(R.id.ll_one);
		holder.ll_two=(LinearLayout) convertView.findViewById(R.id.ll_two);
		holder.ll_three=(LinearLayout) convertView.findViewById(R.id.ll_three);
		holder.ll_four=(LinearLayout) convertView.findViewById(R.id.ll_four);
		holder.ll_five=(LinearLayout) convertView.findViewById(R.id.ll_five);
		holder.ll_zhanName=(LinearLayout) convertView.findViewById(R.id.ll_zhanName);
		holder.ll_canjiarenhead=(LinearLayout) convertView.findViewById(R.id.ll_canjiarenhead);
	}

	// 设置一些amap的属性
	private void setUpMap() {
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMarkerClickListener(this); // 设置点击marker事件监听器
		aMap.setOnMapClickListener(this);
	}

	/**
	 * Shows progress, then posts rid and uid on the shared pool. No response sends 1, a null
	 * result or retmsg "null" sends 5, and anything else stores results3 and sends 4.
	 */
	private void vote(final String uid,final String rid){
		Utils.showPrgress(getActivity());
		  MyThreadTool.fixedThreadPool.execute(new Runnable() {
  				@Override
					public void run() {
  					Map<String, Object> map = new HashMap<String, Object>();			
  					map.put("rid", rid);				
  					map.put("uid", uid);
  					String url = "https://www.tripnotes.example/App/Index/vote";
  					String content=Utils.sendRequest(map, url);
  					if(content!=null){  					
  						results3=Utils.checkResult_NNN(getActivity(), content);
  						if(results3==null||results3.getRetmsg().equals("null")){
  							handler.sendEmptyMessage(5);
  						}else{
  							handler.sendEmptyMessage(4);
  						}
  					}else{
  						handler.sendEmptyMessage(1);
  					}
				}
  			});
	}
	/**
	 * Built with no Looper, so it binds to the thread that creates the fragment. Codes: 1 network
	 * failure, 2 record loaded, 3 load or parse failure, 4 vote reply, 5 empty vote reply, 6 photo
	 * detail ready.
	 */
	private Handler handler=new Handler(){
		@Override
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
					initView();
				} catch (Exception e) {
					// A failure while filling the views is shown as the same error as a failed
					// load.
					handler.sendEmptyMessage(3);
				}
				break;
			case 3:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb49));
				} catch (Exception e) {
				}
				break;
			case 4:
				try {
					Utils.ExitPrgress(getActivity());
					// On success the button is disabled and the count is bumped locally, without a
					// refetch. Example: vote "12" becomes "13"; a null vote makes parseInt fail,
					// and the exception is swallowed.
					if(results3.isRet()){
						Utils.showMessage(getActivity(), getResources().getString(R.string.wx_toupiao_success));
						holder.is_vote.setOnClickListener(null);
						holder.is_vote.setBackgroundResource(R.drawable.yuanpan_selector);
						article_Area_Model.setVote(""+(Integer.parseInt(""+article_Area_Model.getVote())+1));
						holder.vote.setText(""+article_Area_Model.getVote());
						
					}else{
						Utils.showMessage(getActivity(), getResources().getString(R.string.wx_txt_69));
					}
				} catch (Exception e) {
				}
				break;
			case 5:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb12));
				} catch (Exception e) {
				}
				break;
			case 6:
				try {
					// Fills the window view that render last built for tempMarker.
					initMarketView();
				} catch (Exception e) {
				}
			default:
				break;
			}
		}
		private void initMarketView() {
			// Sets the photo, address and info text from selectzhanImageShowModel inside tempview.
			ImageView img=(ImageView) tempview.findViewById(R.id.img);
			String id=tempMarker.getTitle();
			try {
				new BitmapHelp().displayImage(getActivity(), img, "http://photo.tripnotes.example/"+selectzhanImageShowModel.getPath()+"!sliderBGimg2");
			} catch (Exception e) {
			}
			TextView address=(TextView) tempview.findViewById(R.id.address);
			address.setText(""+selectzhanImageShowModel.getAddress());
			TextView info=(TextView) tempview.findViewById(R.id.info);
			info.setText(""+selectzhanImageShowModel.getInfo());
		}
		
	};
	/**
	 * Fetches the record with a GET whose query holds rid, uid and the system language type. The
	 * retmsg JSON is parsed into article_Area_Model and message 2 is posted. A missing response
	 * sends 1, while a null, "null", failed or unparsable result sends 3.
	 */
	private void LoadingInterNet(){
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map2 = new HashMap<String, Object>();								
				String url = "https://www.tripnotes.example/App/Index/article_area"+"?rid="+rid+"&uid="+Utils.getUid(getActivity())+"&languageType="+Dialog.getSystemLanguageTypegrzx(getActivity());					
				String content2=Utils.getRequest(url);
				if(content2!=null){
					Results results2=Utils.checkResult_NNN(getActivity(), content2);
					if(results2==null||results2.getRetmsg().equals("null")){
						handler.sendEmptyMessage(3);
					}else{
						if(results2.isRet()){
							try {
								article_Area_Model=JSONUtils.getEntityByJsonString(results2.getRetmsg(), Article_Area_Model.class);
								System.out.println("article_Area_Model"+results2.getRetmsg());
								handler.sendEmptyMessage(2);
							} catch (Exception e) {																
								handler.sendEmptyMessage(3);
							}
						}else{
							handler.sendEmptyMessage(3);
						}
					}
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// MapView requires each fragment lifecycle call to be forwarded to it.
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map save its own state into the same bundle.
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
	
	@Override
	public boolean onMarkerClick(Marker arg0) {
		System.out.println("onMarkerClick");
		// Returning false keeps the default handling, which shows the marker's info window and so
		// calls getInfoWindow.
		return false;
		
	}

	

	@Override
	public void onInfoWindowClick(Marker arg0) {
		System.out.println("onInfoWindowClick");
	}

	@Override
	public View getInfoContents(Marker arg0) {
		System.out.println("onInfoWindowClick");
		// Only consulted when getInfoWindow returns null, which it never does here.
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		// Remembered so that a tap on the map can hide this window.
		infoMarker=arg0;
		View infoWindow = getActivity().getLayoutInflater().inflate(
				R.layout.custom_info_window, null);		
			// render only starts a network lookup, so the window returns at once with the layout's
			// default content.
			render(arg0, infoWindow);
				
		return infoWindow;
	}

	/**
	 * 自定义infowinfow窗口
	 * @param marker 
	 * @param view 
	 */
	private void render(Marker marker, View view) {
		
				tempMarker=marker;
				tempview=view;
				// The title must have at least three comma-separated parts: part 1 is sent as
				// ji_id and part 2 as imgId.
				String[] titleParts=marker.getTitle().split(",");
				String ji_id=titleParts[1];
				String zhan_num=titleParts[2];
				ClickMarket( ji_id,zhan_num);
		
	}
	/**
	 * Posts ji_id and imgId. Only a successfully parsed result stores selectzhanImageShowModel and
	 * sends 6; every other outcome is silent, leaving the window as inflated.
	 */
	private void ClickMarket(final String ji_id,final String zhan_num){//查看照片的接口；
		  MyThreadTool.fixedThreadPool.execute(new Runnable() {
  				@Override
					public void run() {
  					Map<String, Object> map = new HashMap<String, Object>();
  					map.put("ji_id", ji_id);				
  					map.put("imgId", zhan_num);
  					String url = "https://www.tripnotes.example/App/Index/selectzhanImgshow";
  					String content = Utils.sendRequest(map,url );
  					if(content!=null){
  						Results results=Utils.checkResult_NNN(getActivity(), content);
  						if(results==null||results.getRetmsg().equals("null")){
  								
  						}else{
  							if(results.isRet()){
  								try {
  									selectzhanImageShowModel=JSONUtils.getEntityByJsonString(results.getRetmsg(), SelectzhanImageShowModel.class);
  									handler.sendEmptyMessage(6);
  								} catch (Exception e) {  									
  								}
  							}
  						}
  					}
  				
				}
  			});
	}
	public static LogReadingFragment2 getInstance() {
		// Creates a new fragment when the static field is null.
		return logReadingFragment2 == null ? new LogReadingFragment2() : logReadingFragment2;
	}

	/**
	 * View references looked up once by initViewID and then used by initView and the handler.
	 */
	class ViewHolder{
		public NetworkImageView image;
		
		public TextView startTimeandendTime;
		public TextView p_num;
		public TextView title;
		public TextView r_time;
		public TextView j_time;
		public TextView collect;
		public TextView typeName;
		public TextView dijiji;
		public TextView uid;
		public List<Record_Info_Model_1> acticle;
		public TextView nickName;
		public TextView timeandcolleat;
		public ImageView head;
		public LinearLayout canjiazhehead;
		public TextView canjiarenshu;
		public Button is_vote;
		public TextView vote;
		public TextView one;
		public TextView two;
		public TextView three;
		public TextView four;
		public LinearLayout ll_one;
		public LinearLayout l_one;
		public LinearLayout ll_two;
		public LinearLayout l_two;
		public LinearLayout ll_three;
		public LinearLayout l_three;
		public LinearLayout ll_four;
		public LinearLayout l_four;
		public TextView five;
		public LinearLayout ll_five;
		public LinearLayout ll_zhanName;
		public LinearLayout ll_canjiarenhead;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// A tap on the map hides the open info window, if any.
		if(infoMarker!=null&&infoMarker.isInfoWindowShown()){
			infoMarker.hideInfoWindow();
		}	
	}

	

	

}

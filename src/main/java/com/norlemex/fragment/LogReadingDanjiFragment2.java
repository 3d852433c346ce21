/*
 * Loads one record by the "rid" argument on a pool thread and fills a detail page with it,
 * including a map with a route per article. onCreate reads the rid, and onCreateView starts the
 * map, binds every view into holder and only then starts the request. The worker stores the parsed
 * model in article_Area_Model and posts code 1, 2 or 3 to the main-thread handler. Code 2 runs
 * initView, which fills the header, the de-duplicated participant avatars and the tags, then calls
 * addMarkersToMapAddZhan_Name to draw place names, markers and lines. Each marker's info window is
 * built by getInfoWindow and render from the article at the index read from the marker title.
 */
package com.norlemex.fragment;

import android.annotation.SuppressLint;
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
import com.norlemex.mytools.AMapUtils;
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
import java.util.Set;

@SuppressLint("SimpleDateFormat")
public class LogReadingDanjiFragment2 extends BaseFragment implements
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.InfoWindowAdapter, AMap.OnMapClickListener {

	/**
	 * Holds the view references bound by initViewID. initView and render read them, so binding
	 * must happen before the load finishes.
	 */
	ViewHolder holder = new ViewHolder();

	protected static final String TAG = "LogReadingFragment2";
	/**
	 * Read from the fragment arguments in onCreate and sent as the rid query parameter of the
	 * request.
	 */
	private String rid;
	private MapView mapView;// 显示一个地图
	private AMap aMap;
	private DisplayImageOptions options;
	private Handler handler;

	/**
	 * Set by getInfoWindow so that onMapClick can hide the window currently shown.
	 */
	private Marker infoMarker;// 点击地图弹出的标记
	private Article_Area_Model article_Area_Model;// 日文详情数据模型

	/**
	 * Colour indices handed to drawOtherColorMarker, one per article, chosen through markerColor.
	 */
	private int[] MarkerColor = new int[] { 0, 1, 2, 3, 4, 5 };
	private int[] LineColor = new int[] { Color.BLUE, Color.GREEN, Color.RED,
			Color.YELLOW, Color.CYAN, Color.MAGENTA };
	/**
	 * Both indices advance by one per article and wrap after the last of the six entries. They are
	 * fields, so a later call continues from where the last one stopped.
	 */
	private int markerColor = 0;// 标记的颜色
	private int lineColor = 0;// 线的颜色
	/**
	 * Becomes true after the camera first moves, so only the first point drawn sets the view.
	 */
	private boolean CameraISMove = false;

	/**
	 * info holds every participant of every article; infos holds the same list with one entry per
	 * id, as built by guolv.
	 */
	List<Record_Info_Model_2> info;
	List<Record_Info_Model_2> infos;

	static LogReadingDanjiFragment2 logReadingDanjiFragment2;

	public LogReadingDanjiFragment2() {
		// Runs on the thread that constructs the fragment. Code 2 means loaded, 1 means no
		// response and 3 means a failed or unparsable result. Each code first closes the progress
		// dialog.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2: // 加载完成

					Utils.ExitPrgress(getActivity());

					try {
						// Runs only after message 2, so article_Area_Model, written on the pool
						// thread, is already set. Any exception here is reported as a load failure
						// and the page stays partly filled.
						initView();
					} catch (Exception e) {
						handler.sendEmptyMessage(3);
					}

					break;
				case 1: // 网络异常
					Utils.ExitPrgress(getActivity());

					// getResources throws when the fragment is no longer attached to an activity.
					// The empty catch then drops the message without failing.
					try {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.l_net_error));// 网络出现异常
					} catch (Exception e) {
					}

					break;
				case 3: // 加载数据失败

					Utils.ExitPrgress(getActivity());

					try {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.l_xb49));// 加载数据失败
					} catch (Exception e) {
					}

					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with arguments that contain "rid", otherwise getArguments
		// returns null and this line throws.
		rid = getArguments().getString("rid");

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_stub)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_stub)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory()// 设置下载的图片是否缓存在内存中
				.cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(5))// 设置成圆角图片
				.build();// 创建配置过得DisplayImageOption对象
	}

	/**
	 * Keeps the first entry for each id and drops entries whose id is null. Ids must be numeric,
	 * because parseInt throws on any other text. The output follows the iteration order of the
	 * HashSet, not the input order. For example, ids "7", "3", "7" give two entries: the first "7"
	 * and the "3".
	 */
	public List<Record_Info_Model_2> guolv(List<Record_Info_Model_2> info) {
		List<Record_Info_Model_2> infos = new ArrayList<Record_Info_Model_2>();
		// 去除重复的参加这
		Set<Integer> set = new HashSet<Integer>();
		for (int i = 0; i < info.size(); i++) {
			if (info.get(i).getId() != null) {
				set.add(Integer.parseInt(info.get(i).getId()));
			}

		}
		for (Iterator<Integer> i = set.iterator(); i.hasNext();) {
			Integer temp = i.next();
			for (int i1 = 0; i1 < info.size(); i1++) {
				// Compares the ids as strings, so an id such as "07" never matches the parsed 7,
				// and that entry is left out.
				if ((info.get(i1).getId() + "").equals(temp + "")) {
					infos.add(info.get(i1));
					break;
				}
			}
		}
		return infos;
	}

	/**
	 * Needs article_Area_Model to be non-null. A null field that is dereferenced below throws, and
	 * the handler reports that as a load failure.
	 */
	protected void initView() {

		if (article_Area_Model.getNickName() != null) {
			holder.nickName.setText(article_Area_Model.getNickName() + "");// 昵称
		}
		if (article_Area_Model.getVote() != null) {
			holder.vote.setText(article_Area_Model.getVote() + "");//得票数
		}

		List<ImageView> list = new ArrayList<ImageView>();// 静静地图标的集合
		// Counts every user of every article, duplicates included. One user in two articles counts
		// 2 but gets one avatar.
		int canjiashuliang = 0;// 参加者的数量

		// 参加者的头像
		holder.canjiazhehead.removeAllViews();
		holder.canjiazhehead.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		info = new ArrayList<Record_Info_Model_2>();

		for (int i = 0; i < article_Area_Model.getArticle().size(); i++) {
			if (article_Area_Model.getArticle().get(i).getUser() != null) {
				for (int j = 0; j < article_Area_Model.getArticle().get(i)
						.getUser().size(); j++) {
					Record_Info_Model_2 r = new Record_Info_Model_2();
					r.setId(article_Area_Model.getArticle().get(i).getUser()
							.get(j).getId());
					r.setNickName(article_Area_Model.getArticle().get(i)
							.getUser().get(j).getNickName());
					r.setIs_firend(article_Area_Model.getArticle().get(i)
							.getUser().get(j).getIs_firend());
					r.setHead(article_Area_Model.getArticle().get(i).getUser()
							.get(j).getHead());

					info.add(r);
				}
				canjiashuliang += article_Area_Model.getArticle().get(i)
						.getUser().size();
			}
		}
		infos = guolv(info);

		for (int j = 0; j < infos.size(); j++) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View view = inflater.inflate(R.layout.aah, null);
			ImageView iv = (ImageView) view.findViewById(R.id.aah);

			iv.setPadding(DisplayUtil.dip2px(getActivity(), 1), 0,
					DisplayUtil.dip2px(getActivity(), 1), 0);

			// Reads the infos field when clicked, so the participants screen receives the latest
			// de-duplicated list.
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							PinyinSeeRecordParticipantsActivity.class);
					intent.putExtra("info", (Serializable) infos);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_left,
							R.anim.slide_right);
				}
			});

			try {

				ImageLoader.getInstance().displayImage(
						"http://photo.club.example/" + infos.get(j).getHead()
								+ "!appPhoto4img", iv, options);

			} catch (Exception e) {
			}

			holder.canjiazhehead.addView(view);
		}

		holder.canjiarenshu.setText("(" + canjiashuliang + ")");// 参加者的数量

		// 半身像
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.club.example/" + article_Area_Model.getHead()
							+ "!appPhoto4img", holder.head, options);

		} catch (Exception e) {
		}

		/**
		 * 时间，集及图片数量
		 */
		SimpleDateFormat data = new SimpleDateFormat("yyyy.MM.dd");
		// r_time holds seconds. It is parsed as a double and multiplied by 1000 to give
		// milliseconds, so "1.5" becomes 1500. The date is formatted in the device's default time
		// zone.
		String r_time = data.format(Double.parseDouble(article_Area_Model
				.getR_time().trim()) * 1000);
		String j_time = article_Area_Model.getJ_time();
		String collect = article_Area_Model.getCollect();

		holder.timeandcolleat.setText(r_time + " | " + j_time
				+ getResources().getString(R.string.wx_day) + " | " + collect
				+ getResources().getString(R.string.wx_txt_68));

		// 点赞
		if (article_Area_Model.getIs_vote().equals("1")) {// 没有点赞过
			holder.is_vote.setSelected(false);
			holder.is_vote.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		} else if (article_Area_Model.getIs_vote().equals("0")) {// 点过赞
			holder.is_vote.setSelected(true);
			holder.is_vote.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}

		/**
		 * 景点分类标签
		 */
		// 先取出有多少个分类
		String typeName = article_Area_Model.getTypeName();
		// split drops trailing empty strings. So "a,b,c" gives 3 tags and shows one to three,
		// while "," gives length 0 and hides every tag.
		String[] typeNames = typeName.split(",");
		if (typeNames.length > 0) {
			holder.one.setText(typeNames[0] + "");
		}
		if (typeNames.length > 1) {
			holder.two.setText(typeNames[1] + "");
		}
		if (typeNames.length > 2) {
			holder.three.setText(typeNames[2] + "");
		}
		if (typeNames.length > 3) {
			holder.four.setText(typeNames[3] + "");
		}
		if (typeNames.length > 4) {
			holder.five.setText(typeNames[4] + "");
		}
		// The checks fall through from high to low, so each shorter count hides one more slot and
		// its separator. With 3 tags, the first two blocks run and hide four, five, l_three,
		// l_four, ll_four and ll_five.
		if (typeNames.length <= 4) {
			holder.five.setVisibility(View.GONE);
			holder.l_four.setVisibility(View.GONE);
			holder.ll_five.setVisibility(View.GONE);
		}
		if (typeNames.length <= 3) {
			holder.four.setVisibility(View.GONE);
			holder.l_three.setVisibility(View.GONE);
			holder.ll_four.setVisibility(View.GONE);
		}
		if (typeNames.length <= 2) {
			holder.three.setVisibility(View.GONE);
			holder.l_two.setVisibility(View.GONE);
			holder.ll_three.setVisibility(View.GONE);
		}
		if (typeNames.length <= 1) {
			holder.two.setVisibility(View.GONE);
			holder.l_one.setVisibility(View.GONE);
			holder.ll_two.setVisibility(View.GONE);
		}
		if (typeNames.length <= 0) {
			holder.one.setVisibility(View.GONE);
			holder.ll_one.setVisibility(View.GONE);
		}

		addMarkersToMapAddZhan_Name();

	}

	private void addMarkersToMapAddZhan_Name() {
		// 地点名字

		List<LatLng> list_latlng = new ArrayList<LatLng>();
		LatLng LoglatLng = null;

		// Draws each article's points in its own colour pair. Markers are placed in order, and
		// consecutive points are joined with lines. LoglatLng carries the last point of an article
		// so that the next article's first point can be joined to it.
		for (int i = 0; i < article_Area_Model.getArticle().size(); i++) {
			// Each non-empty comma-separated place name is added to ll_zhanName.
			String[] zhanNames = article_Area_Model.getArticle().get(i)
					.getZhan_name().split(",");
			for (int j = 0; j < zhanNames.length; j++) {
				// 景点基本信息
				if (!zhanNames[j].equals("")) {
					Utils.AddCity(getActivity(), zhanNames[j], holder.ll_zhanName);
				}
			}

			// map_x becomes the latitude and map_y the longitude of each LatLng. An empty or
			// non-numeric entry makes parseDouble throw, and the handler reports that as a load
			// failure.
			String[] m_x = article_Area_Model.getArticle().get(i).getMap_x()
					.split(",");
			String[] m_y = article_Area_Model.getArticle().get(i).getMap_y()
					.split(",");
			// 画点

			int pointCount = Math.min(m_x.length, m_y.length);
			for (int j = 0; j < pointCount; j++) {
				LatLng latlng = new LatLng(Double.parseDouble(m_x[j]),
						Double.parseDouble(m_y[j]));
				list_latlng.add(latlng);
				// Passes the article index i as a string and the 1-based position j+1. render
				// later parses the marker title back into an index into getArticle().
				AMapUtils.drawOtherColorMarker(getActivity(), aMap, latlng, i
						+ "", MarkerColor[markerColor], (j + 1));

				if (CameraISMove == false) {
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng,
							12));
					CameraISMove = true;
				}
			}
			// Trace: article A has points P, Q and R. It draws P-Q and Q-R, then sets LoglatLng to
			// R. If article B has points S and T, the loop first draws R-S in B's colour, then
			// S-T, and LoglatLng becomes T.
			for (int j = 0; j < list_latlng.size() - 1; j++) {
				if (LoglatLng != null && j == 0) {
					if (LoglatLng != null) {
						AMapUtils.drawLine(aMap, LoglatLng, list_latlng.get(0),
								LineColor[lineColor]);
					}
				}
				AMapUtils.drawLine(aMap, list_latlng.get(j),
						list_latlng.get(j + 1), LineColor[lineColor]);
				if (j == list_latlng.size() - 2) {
					LoglatLng = list_latlng.get(list_latlng.size() - 1);
				}
			}
			// A single-point article never enters the loop above. It is joined to the previous
			// article's last point, if there is one, and becomes the new LoglatLng. An article
			// with no points leaves LoglatLng unchanged.
			if (list_latlng.size() == 1) {
				if (LoglatLng != null) {
					AMapUtils.drawLine(aMap, LoglatLng, list_latlng.get(0),
							LineColor[lineColor]);
					LoglatLng = list_latlng.get(0);
				} else {
					LoglatLng = list_latlng.get(0);
				}
			}
			// Cleared so that each article's line only joins its own points.
			list_latlng.clear();

			// 换下一種顏色
			if (markerColor == MarkerColor.length - 1) {
				markerColor = 0;
			} else {
				markerColor++;
			}
			if (lineColor == LineColor.length - 1) {
				lineColor = 0;
			} else {
				lineColor++;
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/** 加入坐标 **/
		View view = inflater.inflate(R.layout.fragment_log_reading03, null);
		mapView = (MapView) view.findViewById(R.id.map);
		// mapView.onCreate must run before init calls getMap. init binds the views before
		// LoadingInterNet starts, because a fast reply would otherwise reach initView while the
		// holder fields are still null.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init(view);
		LoadingInterNet();
		return view;
	}

	private void init(View convertView) {
		aMap = mapView.getMap();
		setUpMap();
		initViewID(convertView);
	}

	private void initViewID(View convertView) {
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);// 昵称
		holder.timeandcolleat = (TextView) convertView
				.findViewById(R.id.timeandcolleat);
		holder.head = (ImageView) convertView.findViewById(R.id.head);// 半身像
		holder.canjiazhehead = (LinearLayout) convertView
				.findViewById(R.id.canjiarenhead);
		holder.canjiarenshu = (TextView) convertView
				.findViewById(R.id.canjiarenshu);// 参加人的数量

		/**
		 * 点赞
		 */
		holder.is_vote = (Button) convertView.findViewById(R.id.is_vote);
		holder.vote = (TextView) convertView.findViewById(R.id.vote);

		/**
		 * 景点分类标签
		 */
		holder.one = (TextView) convertView.findViewById(R.id.one);
		holder.l_one = (LinearLayout) convertView.findViewById(R.id.l_one);
		holder.two = (TextView) convertView.findViewById(R.id.two);
		holder.l_two = (LinearLayout) convertView.findViewById(R.id.l_two);
		holder.three = (TextView) convertView.findViewById(R.id.three);
		holder.l_three = (LinearLayout) convertView.findViewById(R.id.l_three);
		holder.four = (TextView) convertView.findViewById(R.id.four);
		holder.l_four = (LinearLayout) convertView.findViewById(R.id.l_four);
		holder.five = (TextView) convertView.findViewById(R.id.five);

		holder.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
		holder.ll_two = (LinearLayout) convertView.findViewById(R.id.ll_two);
		holder.ll_three = (LinearLayout) convertView
				.findViewById(R.id.ll_three);
		holder.ll_four = (LinearLayout) convertView.findViewById(R.id.ll_four);
		holder.ll_five = (LinearLayout) convertView.findViewById(R.id.ll_five);
		holder.ll_zhanName = (LinearLayout) convertView
				.findViewById(R.id.ll_zhanName);
	}

	private void setUpMap() {
		// Makes this fragment supply the info window views through getInfoWindow and
		// getInfoContents.
		aMap.setInfoWindowAdapter(this);// 必须要写
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapClickListener(this);
	}

	/**
	 * 加载网络
	 */
	private void LoadingInterNet() {

		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				// The request combines rid with the current user's uid. A null reply means no
				// network and maps to code 1.
				String resultJson = Utils
						.getRequest("https://www.club.example/App/Index/article_area?rid="
								+ rid + "&uid=" + Utils.getUid(getActivity()));
				// 无网络
				if (resultJson == null) {
					handler.sendEmptyMessage(1);
					return;
				}

				Results results = Utils.checkResult_NNN(getActivity(),
						resultJson);
				// A body of "null" counts as failure. If parsing throws, it is reported as a load
				// failure.
				if (results != null && !results.getRetmsg().equals("null")
						&& results.isRet()) {
					try {
						// 解析json返回码
						article_Area_Model = JSONUtils
								.getEntityByJsonString(results.getRetmsg(),
										Article_Area_Model.class);
						handler.sendEmptyMessage(2);
					} catch (Exception e) {
						handler.sendEmptyMessage(3);
					}

				} else {
					handler.sendEmptyMessage(3);// 加载数据失败
				}
			}
		});
	}

	/**
	 * Each lifecycle callback below is forwarded to mapView, which the map view needs in order to
	 * track the fragment's state.
	 */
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
		// Returning false leaves the map's default marker-click handling in place.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// 记录点击的marker标记
		infoMarker = marker;
		// Inflates a new info window on each call and fills it with the data of the marker's
		// article.
		View infoWindow = getActivity().getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	private void render(Marker marker, View view) {
		// 图片
		ImageView img = ((ImageView) view.findViewById(R.id.img));
		marker.getTitle();
		// The marker title must be a numeric article index, otherwise parseInt throws. Only the
		// image load is wrapped in try, so the address and text lookups below run outside it.
		int pos = Integer.parseInt(marker.getTitle().toString());
		try {

			ImageLoader.getInstance().displayImage(
					"http://photo.club.example/"
							+ article_Area_Model.getArticle().get(pos)
									.getImg_show().getPath()
							+ "!App9block", img, options);

		} catch (Exception e) {
		}

		// 地址
		TextView address = ((TextView) view.findViewById(R.id.address));
		// Prefixing with "" turns a null address or text into the string "null" instead of failing
		// setText.
		address.setText(""
				+ article_Area_Model.getArticle().get(pos).getImg_show()
						.getAddress());
		// 描述文字
		TextView info = ((TextView) view.findViewById(R.id.info));
		info.setText(""
				+ article_Area_Model.getArticle().get(pos).getImg_show()
						.getInfo());

	}

	/**
	 * Returns logReadingDanjiFragment2 when it is set, otherwise a new fragment with no arguments.
	 * In that case the caller must add a "rid" argument before onCreate runs.
	 */
	public static LogReadingDanjiFragment2 getInstance() {
		return logReadingDanjiFragment2 == null ? new LogReadingDanjiFragment2()
				: logReadingDanjiFragment2;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// Hides the info window recorded by getInfoWindow when the user taps the map outside a
		// marker.
		if (infoMarker != null && infoMarker.isInfoWindowShown() == true) {
			infoMarker.hideInfoWindow();
		}
	}

	/**
	 * initViewID binds only the fields that initView and its callers use. The rest stay null.
	 */
	class ViewHolder {
		public List<Record_Info_Model_1> acticle;
		public NetworkImageView image;
		public ImageView head;
		public TextView uid;
		public TextView nickName;
		public TextView title;
		public TextView r_time;
		public TextView j_time;
		public TextView p_num;
		public TextView collect;
		public TextView typeName;
		public TextView dijiji;
		public TextView timeandcolleat;
		public TextView startTimeandendTime;
		public LinearLayout canjiazhehead;
		public TextView canjiarenshu;
		public Button is_vote;
		public TextView vote;
		/**
		 * 景点分类标签
		 */
		public TextView one;
		public LinearLayout l_one;
		public TextView two;
		public LinearLayout l_two;
		public TextView three;
		public LinearLayout l_three;
		public TextView four;
		public LinearLayout l_four;
		public TextView five;
		public LinearLayout ll_one;
		public LinearLayout ll_two;
		public LinearLayout ll_three;
		public LinearLayout ll_four;
		public LinearLayout ll_five;
		public LinearLayout ll_zhanName;
	}
}

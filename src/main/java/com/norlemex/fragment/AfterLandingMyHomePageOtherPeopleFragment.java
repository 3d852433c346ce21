/*
 * Shows another user's profile as one pull-to-refresh XListView: row 0 is a header with the user's
 * details, counts and tab buttons, and every later row is a feed item drawn by its type (club,
 * activity, photo, mood, record or lamp). On creation the fragment asks the server for the
 * viewer's visit status. The handler then checks friendship, and either friendship result calls
 * startLoadMore. Page data for the current mode is fetched by addData on a shared thread pool and
 * posted back as Message objects to one Handler, which appends rows to user_trends and redraws the
 * adapter. flags, page, uid and fid are read by the worker at run time, and the worker also writes
 * page and personalCenterHomePageModel2. Switching among the home, collect and lamp tabs resets
 * the list to its header placeholder, resets page and starts a new load.
 */
package com.norlemex.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.activity.ActivityReadingActivity;
import com.norlemex.activity.AddFriendValidationActivity;
import com.norlemex.activity.AfterLandingActivity;
import com.norlemex.activity.CalendarFriendActivity;
import com.norlemex.activity.ClubFriendsActivity;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.activity.ConsultingEvaluationActivity;
import com.norlemex.activity.DataActivity;
import com.norlemex.activity.InformActivity;
import com.norlemex.activity.LogReadingActivity;
import com.norlemex.activity.LookAtTheDetailedActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.MyOtherSpaceActivity;
import com.norlemex.activity.MyPoly1Activity;
import com.norlemex.activity.PicturePreviewIdoActivity;
import com.norlemex.activity.PinyinSeeOtherPeopleFriendActivity;
import com.norlemex.activity.RecordListFriendsActivity;
import com.norlemex.activity.SeeOtherPeoplePolyActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.activity.UpPicturesActivity;
import com.norlemex.adapter.GridViewSHUZHUAdapter;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.PersonalCenterHomePageModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.User_trends_Model;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.PopWindowUtils;
import com.norlemex.mytools.ShareSDKTools;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 他人主页模块
 *
 * 首页、收藏、灯谜之间的切换都使用此fragment
 */
@SuppressLint("ValidFragment")
public class AfterLandingMyHomePageOtherPeopleFragment extends BaseFragment
		implements XListView.IXListViewListener {
	/**
	 * Configured in onCreate to show the stub drawable both while an image loads and when loading
	 * fails.
	 */
	private FinalBitmap finalBitmap;
	/**
	 * Rebuilt on each lamp-picture click with that one picture, then handed to the preview screen.
	 */
	private List<BrowseAllPhoto_Model> AllPhoto_Models;
	private DisplayImageOptions options;
	/**
	 * Language code read once in InitMyXListView1 and sent with each home-mode page request.
	 */
	String languageType;
	/**
	 * The viewer's own id, read once in InitMyXListView1 from the same source as fid and sent as
	 * visitid with home-mode requests.
	 */
	String visitid;
	private XListView xListView1;
	private XListView1Adapter x1Adapter;
	private String uid;//这个请求个人页的id
	/**
	 * Read from Utils.getUid in onCreate. addData treats the value "-1" specially: collect mode
	 * then omits fid, and lamp mode sends the viewer's id in its place.
	 */
	private String fid;//游客的id
	/**
	 * Set to true or false only by the friendship reply (handler cases 13 and 14), or to false
	 * when the viewer is not logged in. showTopView reads it to choose between the friend badge
	 * and the add-friend button.
	 */
	boolean isFriend = false;
	/**
	 * True when the fragment arguments ask it to open on the collect tab. After the first
	 * successful load the handler switches to collect mode and clears the flag, so the switch
	 * happens only once.
	 */
	boolean enterCollect = false;
	static AfterLandingMyHomePageOtherPeopleFragment afterLandingMyHomePageOtherPeopleFragment;
	// 请求码
	private final int POST_COLLECT = 0;// -------------->收藏
	/**
	 * These values are stored into flags by ChageToHomePage, ChageToCollect and ChageToLamp, while
	 * other code compares flags with the bare numbers 0, 1 and 2.
	 */
	private final int POST_PERSONAL_CENTE_HOME_PAGE = 1;// -------------->首页
	private final int POST_PERSONAL_LAMP = 2;// -------------->灯谜
	// 当前模式：0收藏，1首页，2灯谜，默认首页
	private int flags = 1;
	/**
	 * Character limit for mood and lamp text. Longer text is cut to this many characters, and a
	 * "more" link opens the full item.
	 */
	private int DongTaiZishu = 130;
	Results results;

	private String tag = "AfterLandingMyHomePageMyFragment";
	/**
	 * Holds the model from the latest reply. Handler case 2 replaces it on every page, and in home
	 * mode copies its user_trends into the list.
	 */
	private PersonalCenterHomePageModel personalCenterHomePageModel;
	/**
	 * Model that drives the header row. addData fills it only while it is null, so the header
	 * keeps the first successful reply until onRefresh nulls it again (outside collect mode).
	 */
	private PersonalCenterHomePageModel personalCenterHomePageModel2;
	/**
	 * The latest collect and lamp pages as unpacked by handler case 2. onDestroy clears list.
	 */
	private List<User_trends_Model> list;
	private List<User_trends_Model> lamplist;

    /**
     * Current page number. onLoadMore increments it before each request, so after a reset to 0 the
     * first request asks for page 1. addData steps it back when a request fails.
     */
    private int page = 0;
	/**
	 * Backing list for the adapter. Index 0 is a blank placeholder for the header row and feed
	 * items start at index 1, so every reset of this list re-adds the placeholder.
	 */
	private List<User_trends_Model> user_trends;

	// 动态子项的布局类型
	private final int LAYOUT_CLUB = 0;
	/**
	 * These equal the numbers getItemViewType returns for each feed type. Type 5, the header, has
	 * no constant, and LAYOUT_LAMP is 6.
	 */
	private final int LAYOUT_ACTIVITY = 1;
	private final int LAYOUT_UPPICTURE = 2;
	private final int LAYOUT_DONGTAI = 3;
	private final int LAYOUT_RECORD = 4;
	private final int LAYOUT_LAMP = 6;
	/**
	 * zanSuccess equals the message code 5 that dianzan posts when the server replies.
	 */
	private final int zanSuccess = 5;
	private final int zanShibai = 6;

	/**
	 * Public no-argument constructor, which the framework needs to re-create the fragment. All
	 * setup happens in onCreate.
	 */
	public AfterLandingMyHomePageOtherPeopleFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// uid is the profile owner, read from Utils.getOtherid, and fid is the viewer, read from
		// Utils.getUid. Both are sent with page requests, and the ChageTo methods may replace
		// them.
		uid = Utils.getOtherid(getActivity());
		fid = Utils.getUid(getActivity());
		// The loader shows the stub drawable while loading and on failure.
		finalBitmap = FinalBitmap.create(getActivity());
		finalBitmap.configLoadfailImage(R.drawable.ic_stub);
		finalBitmap.configLoadingImage(R.drawable.ic_stub);
		// Seed the list with the header placeholder so row 0 exists before any data arrives.
		user_trends = new ArrayList<>();
		user_trends.add(new User_trends_Model());
		// Shared display options for every ImageLoader call here: the stub image for loading, for
		// an empty URI and for failure, caching in memory and on disk, and corners rounded by 5
		// pixels.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
		.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
		// Starts non-null so code can read it before the first reply replaces it.
		personalCenterHomePageModel = new PersonalCenterHomePageModel();
		
		//是否直接进入收藏
		try {
			// getArguments returns null when no arguments were set. The resulting exception is
			// caught, so the fragment then opens on the home tab.
			enterCollect = getArguments().getBoolean("enterCollect", false);
		} catch (Exception e) {
			enterCollect = false;
		}
	}

	@Override
	public void onResume() {
		// 限制首页是否去服务器端刷新数据
		Constants.shouyeshuaxin = false;
		// The shared flag is cleared before the superclass call, on every resume.
		super.onResume();
	}

	private void initData() {
		if (personalCenterHomePageModel != null) {
			personalCenterHomePageModel.getUser_trends();
		}
	}

	/**
	 * The layout is inflated without attaching it to the container. Setting up the list also sends
	 * the visit-status request, so each newly created view starts the whole load chain again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xlistview, null);
		InitMyXListView1(view);
		return view;
	}

	/**
	 * Sets up the list with this fragment's onRefresh and onLoadMore as its listener, with both
	 * pull gestures on and no dividers. It then sends the visit-status request that leads to the
	 * first load.
	 */
	public void InitMyXListView1(View view) {
		// Read once here and reused by every home-mode request that follows.
		languageType = Dialog.getSystemLanguageTypegrzx(getActivity());
		visitid = Utils.getUid(getActivity());
		xListView1 = (XListView) view.findViewById(R.id.my_xListView1);
		xListView1.setXListViewListener(this);
		xListView1.setPullLoadEnable(true);
		xListView1.setBackgroundColor(getResources().getColor(
				R.color.gray_eaeaea));
		xListView1.setPullRefreshEnable(true);
		xListView1.setDivider(null);
		x1Adapter = new XListView1Adapter();
		xListView1.setAdapter(x1Adapter);
		
		//查询访问状态
		visitStatus();
	}

	/**
	 * 查询当前用户对此人主页的访问状态
	 */
	public void visitStatus() {
		// Sends the viewer's id as uid and the profile owner as visitId. The last two codes passed
		// match handler cases 15 and 16: case 15 goes on to the friendship check, and case 16
		// shows a message and closes the activity.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", Utils.getUid(getActivity()));
		map.put("visitId", uid);
		CommonUtils.CommomPostfunction(getActivity(), "https://www.club-app.example/App//user/visitStatus", map, handler, 1, 
				9, 15, 16);
		}	
	
	// xlistview的子项集合
	// 第一项为个人主页头部
	class XListView1Adapter extends BaseAdapter {
		/**
		 * Reassigned on every getView call and used only within that call.
		 */
		ViewHolder holder;
		/**
		 * Layouts indexed by view type 0 to 4. Index 5 is the lamp layout, used for view type 6.
		 * Type 5, the header, inflates its own layout directly in getView.
		 */
		int[] layoutId = {
				R.layout.chuangjianjulebudongtai,
				R.layout.fahuodongdongtai,
				R.layout.up_tupiandongtai,
				R.layout.dongtaiaddtupian,
				R.layout.jiludongtai,
				R.layout.questiondongtai,
		};

		@Override
		public int getCount() {
			// The count includes the header placeholder, so an empty feed still has one row.
			return user_trends.size();
		}
		@Override
		public int getItemViewType(int position) {
			
			// Row 0 is always the header, whatever model sits at index 0.
			if(position == 0){
				return 5;
			}else{
				// Types are matched by exact string. A null or unknown type, or any exception
				// while reading the item, falls through to 1 and is drawn with the activity
				// layout.
				try {
					if(!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("club")){
//						创建圈
						return 0;
					}else if(!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("activity")){
//						分享活动
						return 1;
					}else if(!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("photo")){
//						上传图片
						return 2;
					}else if(!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("humor_trends")){
//						心情动态
						return 3;
					}else if(!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("record")){
//						日志
						return 4;
					}else if(!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("lamp")){
//						灯谜
						return 6;
					}
				} catch (Exception e) {
				}
			}
			return 1;
		}
		
		@Override
		public int getViewTypeCount() {
			// Seven types, because the highest value getItemViewType returns is 6 and view types
			// must lie between 0 and this count minus one.
			return 7;
		}
		
		@Override
		public Object getItem(int position) {
			// The header row has no model to return.
			if(position == 0){
				return null;
			}
			return user_trends.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The position doubles as the id; no stable ids are reported.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is built on every call. When a recycled view comes in, the holder
			// tagged on that view replaces it, so only newly inflated views fill the new one.
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater
					.from(getActivity());
			int type = getItemViewType(position);
			// For a new view, inflate the layout for its type and fill the holder with that
			// layout's children. The holder is then stored as the view's tag for reuse.
			if (convertView == null) {
				switch (type) {
				case 0:
					convertView = inflater.inflate(this.layoutId[0], null);
					initClubId(convertView, holder);
					
					break;
				case 1:
					convertView = inflater.inflate(this.layoutId[1], null);
					initActivityId(convertView, holder);
					
					break;
				case 2:
					convertView = inflater.inflate(this.layoutId[2], null);
					initUpPictureId(convertView, holder);
					
					break;
				case 3:
					convertView = inflater.inflate(this.layoutId[3], null);
					initDongTaiId(convertView, holder);
					
					break;
				case 4:
					convertView = inflater.inflate(this.layoutId[4], null);
					initRecordId(convertView, holder);
					
					break;
				case 5:
					convertView = inflater.inflate(
							R.layout.fragment_after_landing_home_page1, null);
					initTopViewId(convertView, holder);
					
					break;
				case 6:
					convertView = inflater.inflate(this.layoutId[5], null);
					initLampDongTaiId(convertView, holder);
					
					break;
				default:
					break;
				}
				// Each value getItemViewType can return (0 to 6) has an inflating case, so
				// convertView is non-null by this point.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Binding runs on every call, so text and click listeners are reset even on recycled
			// views.
			int viewType = getItemViewType(position);
			showdongtai(convertView, holder, position, viewType);
			// Only the header row needs showTopView; showdongtai has no branch for type 5.
			if(getItemViewType(position) == 5){
				showTopView(holder);
			}
			return convertView;
		}
	}
	
	/**
	 * 按类型显示动态
	 */
	private void showdongtai(View convertView, ViewHolder holder, int pos,int type) {
		// The checks are separate ifs, but since the types differ at most one of them runs for a
		// given row.
		if(type == 0){
//			创建圈
			CreateClubDongtai(convertView, holder, pos);
		}
		if(type == 1){
//			分享活动
			PostActivityDongtai(convertView, holder, pos);
		}
		if(type == 2){
//			上传图片
			UpPictureDongtai(convertView, holder, pos);
		}
		if(type==3){
//			心情动态
			XinQingDongtai(convertView, holder, pos);
		}
		if(type==6){
//			灯谜问题
			LampDongtai(convertView, holder, pos);
		}
		if(type==4){
//			日志
			RecordDongtai(convertView, holder, pos);
		}
	}

	
	/**
	 * Receives results from the pool threads and from the CommonUtils calls. It is bound to the
	 * looper of the thread that constructs the fragment, so the UI work in each case runs on that
	 * thread. The outer try swallows an exception in any case.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Codes handled: 1 network error, 2 page data, 3 failed page, 5 praise reply, 7
				// and 8 delete outcome, 9 and 12 a common message, 10 and 11 collect outcome, 13
				// and 14 friendship outcome, 15 and 16 visit-status outcome.
				switch (msg.what) {
				// 网络错误
				case 1:
					// Each case first dismisses the progress indicator from Utils. The error cases
					// also stop the refresh and load-more indicators so both pull gestures can be
					// used again.
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.l_net_error));
						xListView1.stopRefresh();
						xListView1.stopLoadMore();
						xListView1.setRefreshTime(""+getResources().getString(R.string.ganggang));
					} catch (Exception e) {
					}
					
					break;
				// 请求成功之后
				case 2:
					try {
						Utils.ExitPrgress(getActivity());
						// Unpacks the three-element array sent by addData, in this order: the
						// collect list, the lamp list, then the home model.
						if (msg.obj instanceof Object[]) {
							Object[] data = (Object[]) msg.obj;
							list = (List<User_trends_Model>) data[0];
							lamplist = (List<User_trends_Model>) data[1];
							personalCenterHomePageModel = (PersonalCenterHomePageModel) data[2];
						}
						// Only the list for the current mode is appended, and the placeholder
						// stays at index 0. For example, in collect mode a reply of 4 items takes
						// the list from 1 row to 5.
						switch (flags) {
						case 1:
							// In home mode the feed items come from the model's user_trends. A
							// null model or a null list adds nothing.
							if(personalCenterHomePageModel != null && personalCenterHomePageModel.getUser_trends() != null){
								user_trends.addAll(personalCenterHomePageModel.getUser_trends());
							}
							break;
						case 0:
							user_trends.addAll(list);
							break;
						case 2:
							user_trends.addAll(lamplist);
							break;
						default:
							break;
						}
				
						xListView1.stopRefresh();
						xListView1.stopLoadMore();
						xListView1.setRefreshTime(""+getResources().getString(R.string.ganggang));
						x1Adapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
					
					//如果是收藏界面，就进入切换，去收藏
					try {
						// Runs after the first successful load, so the header data is already
						// present. Clearing the flag keeps later loads on whatever tab is current.
						if(enterCollect == true){
							ChageToCollect(uid,fid);
							enterCollect = false;
						}
					} catch (Exception e) {
					}
				break;
				// A failed page: shows the l_xa10 message and stops the indicators. addData has
				// already stepped page back before sending this code.
				case 3:
						Utils.ExitPrgress(getActivity());
					
						try {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.l_xa10));
						xListView1.stopRefresh();
						xListView1.stopLoadMore();
						xListView1.setRefreshTime(""+getResources().getString(R.string.ganggang));
					} catch (Exception e) {
					}
					
					break;
				case 5:
					Utils.ExitPrgress(getActivity());
					try {
						// On success the row at the position sent by dianzan is marked praised,
						// and the icon saved at click time is selected. Any other reply shows the
						// praise-failed message.
						if(((Results) msg.obj).isRet()){
						int position = msg.getData().getInt("pos");
						user_trends.get(position).setIs_praise("1");
						change_imageView.setSelected(true);
						// The praise and admire counts are each incremented when present, using
						// their string form: admire "7" becomes "8" and is written to the saved
						// count view. A non-numeric count throws, and the catch below swallows it.
						if(user_trends.get(position).getPraise() != null){
							user_trends.get(position).setPraise(""+(Integer.parseInt(user_trends.get(position).getPraise())+1));
							change_text.setText(""+user_trends.get(position).getPraise());
						}
						if(user_trends.get(position).getAdmire() != null){
							user_trends.get(position).setAdmire(""+(Integer.parseInt(user_trends.get(position).getAdmire())+1));
							change_text.setText(""+user_trends.get(position).getAdmire());
						}
					}else{
						Utils.showMessage(getActivity(),
								getResources().getString(R.string.wx_zan_false));
					}
					
				} catch (Exception e) {
				}
					
					break;
				case 7:
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(),getResources().getString(R.string.wx_delete_success));
						// delete_where_dongtai is the position saved when the delete dialog was
						// confirmed. remove(int) drops that row, and notifyDataSetInvalidated
						// rebuilds the list.
						user_trends.remove(delete_where_dongtai);
						x1Adapter.notifyDataSetInvalidated();
					} catch (Exception e) {
					}
					
					break;
				case 8:
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(),getResources().getString(R.string.wx_delete_false));
					} catch (Exception e) {
					}
					
					break;
				case 9:
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(),getResources().getString(R.string.l_xb12));
					} catch (Exception e) {
					}
					
					break;
				case 10:
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(),getResources().getString(R.string.wx_shoucang_success));
						// pos_ is set when a collect button is clicked; -1 means no row is
						// waiting. The row is marked collected and its count rises, for example
						// from "3" to "4".
						if(pos_ != -1){
							user_trends.get(pos_).setIs_collected(1);
							user_trends.get(pos_).setCollect(""+(Integer.parseInt(user_trends.get(pos_).getCollect())+1));
							x1Adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
					}
					
					break;
				case 11:
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(),getResources().getString(R.string.wx_shoucang_false));
					} catch (Exception e) {
					}
					
					break;
				case 12:
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(),getResources().getString(R.string.l_xb12));
					} catch (Exception e) {
					}
					
					break;
				case 13:
					Utils.ExitPrgress(getActivity());
					try {
						// Both friendship replies start the feed load; they differ only in the
						// flag that showTopView reads.
						isFriend = true;
						xListView1.startLoadMore();
					} catch (Exception e) {
					}
					
					break;
				case 14:
					Utils.ExitPrgress(getActivity());
					try {
						isFriend = false;
						xListView1.startLoadMore();
					} catch (Exception e) {
					}
					
					break;
				case 15:
					Utils.ExitPrgress(getActivity());
					try {
						// Visit allowed: check friendship next, and that reply begins the feed
						// load.
						isFriend(uid);
					} catch (Exception e) {
					}
					
					break;
				case 16:
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(),getResources()
								.getString(R.string.wx_txt_59));
						// Visit refused: the message is shown and then the host activity is
						// closed.
						getActivity().finish();
					} catch (Exception e) {
					}
					
					break;

				}
			} catch (Exception e) {
			}
			
		}
	};
	
	
	//切换首页，收藏，灯谜
	protected void ChageToHomePage(String newUid,String newFid) {
		// Already in home mode, so nothing is reset.
		if(flags == 1){
			return;
		}
		// Switching resets the list to the header placeholder and page to 0, then calls
		// startLoadMore on the list, the same call the friendship reply uses to begin the feed.
		flags = POST_PERSONAL_CENTE_HOME_PAGE;
		uid = newUid;
		fid = newFid;
		user_trends = new ArrayList<User_trends_Model>();
		user_trends.add(new User_trends_Model());
		page = 0;
		// Before onCreateView there is no list, so only the fields change, and the first load made
		// after the view exists uses them.
		if(xListView1 != null){
			x1Adapter.notifyDataSetChanged();
			xListView1.startLoadMore();
		}
	}
	
	/**
	 * Same reset as ChageToHomePage, in collect mode. The arguments replace the uid and fid fields
	 * that later requests send. It is called from the collect tab and from the one-time
	 * enterCollect switch.
	 */
	public void ChageToCollect(String uid,String fid) {
		if(flags == 0){
			return;
		}
		flags = POST_COLLECT;
		this.uid = uid;
		this.fid = fid;
		user_trends = new ArrayList<User_trends_Model>();
		user_trends.add(new User_trends_Model());
		page = 0;
		if(xListView1 != null){
			x1Adapter.notifyDataSetChanged();
			xListView1.startLoadMore();
		}
		
	}
	/**
	 * Same reset as ChageToCollect, in lamp mode. addData then adds fid and a fresh language code
	 * to each request.
	 */
	public void ChageToLamp(String uid,String fid) {
		if(flags == 2){
			return;
		}
		flags = POST_PERSONAL_LAMP;
		this.uid = uid;
		this.fid = fid;
		user_trends = new ArrayList<User_trends_Model>();
		user_trends.add(new User_trends_Model());
		page = 0;
		if(xListView1 != null){
			x1Adapter.notifyDataSetChanged();
			xListView1.startLoadMore();
		}
		
	}


	// 首页的子项
	public void initTopViewId(View convertView, ViewHolder holder) {
		// Looks up each header view once per inflated header. showTopView sets listeners on all of
		// them, so each id must exist in the header layout.
		holder.l_blue1 = (LinearLayout) convertView
				.findViewById(R.id.l_blue1);
		holder.l_blue2 = (LinearLayout) convertView
				.findViewById(R.id.l_blue2);
		holder.l_blue3 = (LinearLayout) convertView
				.findViewById(R.id.l_blue3);
		holder.add = (ImageView) convertView.findViewById(R.id.add);
		holder.add_friend = (TextView) convertView.findViewById(R.id.add_friend);
		holder.ll_mail = (LinearLayout) convertView.findViewById(R.id.ll_mail);
		holder.iv_beijing = (ImageView) convertView.findViewById(R.id.iv_beijing);
		holder.iv_touxiang = (ImageView) convertView.findViewById(R.id.iv_touxiang);
		holder.iv_touxiang_daren_bieren = (ImageView) convertView.findViewById(R.id.iv_touxiang_daren_bieren);
		
		holder.tv_motto = (TextView) convertView.findViewById(R.id.tv_motto);
		holder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickName);
		holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
		holder.t_picture = (TextView) convertView.findViewById(R.id.t_pic);
		holder.t_record = (TextView) convertView.findViewById(R.id.t_record);
		holder.t_club = (TextView) convertView.findViewById(R.id.t_club);
		holder.t_question = (TextView) convertView.findViewById(R.id.t_question);
		holder.t_activity = (TextView) convertView.findViewById(R.id.t_activity);
		holder.ll_question = (LinearLayout) convertView.findViewById(R.id.ll_question);
		holder.t_friends = (TextView) convertView.findViewById(R.id.t_friends);
		holder.one = (LinearLayout) convertView.findViewById(R.id.one);
		holder.one_line = (LinearLayout) convertView.findViewById(R.id.one_line);
		holder.two = (LinearLayout) convertView.findViewById(R.id.two);
		holder.two_line = (LinearLayout) convertView.findViewById(R.id.two_line);
		
		holder.right = (ImageView) convertView.findViewById(R.id.right);
		holder.left = (ImageView) convertView.findViewById(R.id.left);
		
		holder.ll_home_page = (LinearLayout) convertView.findViewById(R.id.ll_homepage);
		holder.ll_picture = (LinearLayout) convertView.findViewById(R.id.ll_picture);
		holder.ll_record = (LinearLayout) convertView.findViewById(R.id.ll_record);
		holder.ll_club = (LinearLayout) convertView.findViewById(R.id.ll_club);
		holder.ll_activity = (LinearLayout) convertView.findViewById(R.id.ll_activity);
		holder.ll_collect = (LinearLayout) convertView.findViewById(R.id.ll_collect);
		holder.ll_friends = (LinearLayout) convertView.findViewById(R.id.ll_friends);
		holder.ll_data = (LinearLayout) convertView.findViewById(R.id.ll_data);
		holder.ll_otherspace = (LinearLayout) convertView.findViewById(R.id.ll_otherspace);
		
	}
	
	/**
	 * Binds the header from personalCenterHomePageModel2 and does nothing while that model is
	 * null, so the header row stays unbound until the first successful reply. The tab buttons
	 * switch mode through the ChageTo methods, and the other buttons open screens for the profile
	 * owner uid.
	 */
	public void showTopView(final ViewHolder holder){
		if(personalCenterHomePageModel2 != null){
			// Friends see a badge and a button with an empty click handler. Others get an
			// add-friend button that opens the validation screen for uid, or shows a login prompt
			// when the viewer's id is empty.
			if(isFriend){
				holder.add.setBackgroundResource(R.drawable.gougou);
				holder.add_friend.setText(getResources().getString(R.string.wx_friend));
				holder.add_friend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}else{
				holder.add.setBackgroundResource(R.drawable.join);
				holder.add_friend.setText(getResources().getString(R.string.wx_add_friend));
				holder.add_friend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!Utils.getUid(getActivity()).equals("")) {
							Intent intent = new Intent(getActivity(),AddFriendValidationActivity.class);
							intent.putExtra("id", uid);
							getActivity().startActivity(intent);
						} else {
							Toast.makeText(getActivity(),
									 getResources().getString(R.string.l_xb10),
									 Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			
	
			try {
				// Cover and avatar addresses are the photo host, then the stored path, then a
				// fixed suffix. Loading errors are swallowed.
				new BitmapHelp().displayImage(getActivity(), holder.iv_beijing, "http://photo.club-app.example/"+personalCenterHomePageModel2.getInfo_head()+"!Appactivitycover");
				
			} catch (Exception e) {
			}
			try {
				ImageLoader.getInstance().displayImage("http://photo.club-app.example/"+personalCenterHomePageModel2.getHead()+ "!appPhoto4img", holder.iv_touxiang, options);
				// The expert badge shows only when is_expert is exactly "1".
				if(personalCenterHomePageModel2.getIs_expert() != null && personalCenterHomePageModel2.getIs_expert().equals("1")){
					holder.iv_touxiang_daren_bieren.setVisibility(View.VISIBLE);
				}else{
					holder.iv_touxiang_daren_bieren.setVisibility(View.GONE);
				}
				// Tapping the avatar opens the profile owner's data screen, passing both the owner
				// and the viewer ids.
				holder.iv_touxiang.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(), DataActivity.class);
						i.putExtra("uid",uid);
						i.putExtra("fid",fid);
						getActivity().startActivity(i);
					}
				});
			} catch (Exception e1) {
			}
			
			
			// Opens the consulting screen for the profile owner, or shows a login prompt when the
			// viewer is not logged in.
			holder.ll_mail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utils.getUid(getActivity()).equals("")) {
						Intent intent = new Intent(getActivity(),ConsultingEvaluationActivity.class);
						intent.putExtra("uid", uid);
						getActivity().startActivity(intent);
					} else {
						Toast.makeText(getActivity(), getResources().getString(R.string.l_xb10),
								Toast.LENGTH_SHORT).show();
					}
					
				}
			});
			
			// The motto is blanked when it is missing or is the literal text "null".
			if(!StringUtil.isNullOrEmpty(personalCenterHomePageModel2.getMotto()) && !personalCenterHomePageModel2.getMotto().equals("null")){
				holder.tv_motto.setText(""+personalCenterHomePageModel2.getMotto());
			}else{
				holder.tv_motto.setText("");
			}
			
			// Values are shown as returned, so because of the string concatenation a null value
			// appears as the text null.
			holder.tv_nickName.setText(""+personalCenterHomePageModel2.getNickName());
			holder.tv_city.setText(""+personalCenterHomePageModel2.getCity());
			holder.t_picture.setText(""+personalCenterHomePageModel2.getPhoto());
			holder.t_record.setText(""+personalCenterHomePageModel2.getTrends());
			holder.t_club.setText(""+personalCenterHomePageModel2.getClubs());
			holder.t_activity.setText(""+personalCenterHomePageModel2.getActivity());
			holder.t_friends.setText(""+personalCenterHomePageModel2.getFriend());
			holder.t_question.setText(""+personalCenterHomePageModel2.getLamp());
			
			// right and left page between two rows of header buttons by swapping which row and
			// which separator line are visible.
			holder.right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.one.setVisibility(View.GONE);
					holder.one_line.setVisibility(View.GONE);
					holder.two.setVisibility(View.VISIBLE);
					holder.two_line.setVisibility(View.VISIBLE);
				}
			});
			
			holder.left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.one.setVisibility(View.VISIBLE);
					holder.one_line.setVisibility(View.VISIBLE);
					holder.two.setVisibility(View.GONE);
					holder.two_line.setVisibility(View.GONE);
				}
			});
			
			// Lamp tab: moves the indicator to the third slot, stops any refresh and turns off
			// pull-to-refresh while in this mode, then switches the list.
			holder.ll_question.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.l_blue1.setVisibility(View.INVISIBLE);
					holder.l_blue2.setVisibility(View.INVISIBLE);
					holder.l_blue3.setVisibility(View.VISIBLE);
					xListView1.stopRefresh();
					xListView1.setPullRefreshEnable(false);
					ChageToLamp(uid,fid);
				}
			});
			
			// Home tab: turns pull-to-refresh back on. The mode check keeps the indicator where it
			// is when home is already showing.
			holder.ll_home_page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(flags == 1){
						return;
					}
					holder.l_blue1.setVisibility(View.VISIBLE);
					holder.l_blue2.setVisibility(View.INVISIBLE);
					holder.l_blue3.setVisibility(View.GONE);
					xListView1.setPullRefreshEnable(true);
					
					ChageToHomePage(uid,fid);
					
				}
			});
			// Of the photo, record, club, activity, friends, data and space buttons, only photo
			// checks that the viewer is logged in. Each one opens a screen for the profile owner
			// uid.
			holder.ll_picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utils.getUid(getActivity()).equals("")) {
						Intent intent = new Intent(getActivity(),SeeOtherPeoplePolyActivity.class);
						intent.putExtra("uid", uid);
						intent.putExtra("fid",fid);
						getActivity().startActivity(intent);
					} else {
						Toast.makeText(getActivity(),
								getActivity().getResources()
										.getString(R.string.l_xb10),
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			holder.ll_record.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							RecordListFriendsActivity.class);
					intent.putExtra("uid", uid);
					getActivity().startActivity(intent);
				}
			});
			holder.ll_club.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ClubFriendsActivity.class);
					intent.putExtra("nickName",personalCenterHomePageModel2.getNickName());
					intent.putExtra("uid", uid);
					getActivity().startActivity(intent);
				}
			});
			holder.ll_activity.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							CalendarFriendActivity.class);
					intent.putExtra("uid", uid);
					getActivity().startActivity(intent);
				}
			});
			// Collect tab: same pattern as the lamp tab, with the indicator in the second slot.
			holder.ll_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.l_blue1.setVisibility(View.INVISIBLE);
					holder.l_blue2.setVisibility(View.VISIBLE);
					holder.l_blue3.setVisibility(View.GONE);
					xListView1.stopRefresh();
					xListView1.setPullRefreshEnable(false);
					ChageToCollect(uid,fid);
					
				}
			});
			holder.ll_friends.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							PinyinSeeOtherPeopleFriendActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("fid", fid);
					getActivity().startActivity(intent);
				}
			});
			holder.ll_data.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							DataActivity.class);
					intent.putExtra("uid",uid);
					intent.putExtra("fid",fid);
					getActivity().startActivity(intent);
				}
			});
			holder.ll_otherspace.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							MyOtherSpaceActivity.class);
					intent.putExtra("uid",uid);
					getActivity().startActivity(intent);
				}
			});
			
		}
		
	}


	// 日志的子项
	public void initRecordId(View convertView, ViewHolder holder) {
		// Lookups for the record layout. image is looked up through a different R class from the
		// other views, so that id must exist in the merged resources.
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.delete_hands = (Button) convertView.findViewById(R.id.delete_hands);
		holder.nickName = ((TextView) convertView.findViewById(R.id.nickName));
		holder.content = ((TextView) convertView.findViewById(R.id.content));
		holder.time = ((TextView) convertView.findViewById(R.id.time));
		holder.head = ((ImageView) convertView.findViewById(R.id.head));
		holder.image = ((ImageView) convertView.findViewById(us.pinguo.edit.sdk.R.id.image));
		holder.start_timeaddend_time = ((TextView) convertView
				.findViewById(R.id.start_timeaddend_time));
		holder.view = ((TextView) convertView.findViewById(R.id.view));
		holder.discuss = ((TextView) convertView.findViewById(R.id.discuss));
		holder.collect = (((TextView) convertView.findViewById(R.id.collect)));
		holder.is_collected = ((ImageView) convertView
				.findViewById(R.id.is_collected));
		holder.ll_discuss = ((LinearLayout) convertView.findViewById(R.id.ll_discuss));
		holder.ll_collect = ((LinearLayout) convertView.findViewById(R.id.ll_collect));
		holder.ll_link = ((LinearLayout) convertView.findViewById(R.id.ll_link));
	}
	/**
	 * Binds a record row. The body opens the reading screen with the item id and author. Head and
	 * name open the data screen for authors other than the viewer. The collect icon sends a
	 * collect request when the row is not yet collected.
	 */
	public void RecordDongtai(View convertView, ViewHolder holder, final int pos){
		
		holder.ll_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						LogReadingActivity.class);
				intent.putExtra("rid", user_trends.get(pos).getId());
				intent.putExtra("jilu_fabiao_uid", user_trends.get(pos).getUid());
				getActivity().startActivity(intent);
			}
		});
		
		// Rows with a delete_hands label get their drop-down menu set up by drop while binding.
		if(user_trends .get(pos).getDelete_hands() != null){
			drop(user_trends, pos, holder.drop_down);
		}
		
		holder.nickName.setText(""+
				user_trends
						.get(pos).getNickName());
		
		holder.nickName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks do nothing for an empty author id or for the viewer's own rows.
				if (StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					
				} else if (!user_trends.get(pos).getUid()
						.equals("" + Utils.getUid(getActivity()))) {
					Intent intent = new Intent(getActivity(),
							DataActivity.class);
					intent.putExtra("uid", user_trends.get(pos)
							.getUid());
					startActivity(intent);
				}
				
			}
		});
		holder.time.setText(""+CalendarTools.getTimeChangeToString(getActivity(), user_trends.get(pos).getTime()));
		try {
			ImageLoader.getInstance().displayImage("http://photo.club-app.example/"+user_trends.get(pos).getHead()+ "!appPhoto4img", holder.head, options);
		} catch (Exception e2) {
		}
		
		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					
				} else if (!user_trends.get(pos).getUid()
						.equals("" + Utils.getUid(getActivity()))) {
					Intent intent = new Intent(getActivity(),
							DataActivity.class);
					intent.putExtra("uid", user_trends.get(pos)
							.getUid());
					startActivity(intent);
				}
				
			}
		});
		try {
			ImageLoader.getInstance().displayImage("http://photo.club-app.example/"+user_trends.get(pos).getImage()+ "!App9block", holder.image, options);
			
		} catch (Exception e1) {
			
		}
		// Start and end dates, each formatted by Utils.Back_Data and joined with a hyphen.
		holder.start_timeaddend_time.setText(Utils.Back_Data(user_trends.get(pos).getStart_time())+"-"+Utils.Back_Data(user_trends.get(pos).getEnd_time()));
		holder.view.setText(""+user_trends.get(pos).getView());
		holder.discuss.setText(""+user_trends.get(pos).getDiscuss());
		holder.collect.setText(""+user_trends.get(pos).getCollect());
		holder.content.setText(""+user_trends.get(pos).getTitle());
		// The comment area has an empty click handler for record rows.
		holder.ll_discuss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// In collect mode each row is marked collected before its icon is drawn, so listed items
		// never offer the collect action again.
		if(flags == 0){
			user_trends.get(pos).setIs_collected(1);
		}
		if(user_trends.get(pos).getIs_collected() == 1){
			holder.is_collected.setSelected(true);
			holder.is_collected.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Utils.getUid(getActivity()).equals("")) {
						Toast.makeText(getActivity(),
								 getResources().getString(R.string.l_xb10),
								 Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			holder.is_collected.setSelected(false);
			holder.is_collected.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!Utils.getUid(getActivity()).equals("")) {
						// pos_ tells handler case 10 which row to update on success. Every collect
						// call from this screen passes cid "0".
						pos_ = pos;
						collect("0", user_trends.get(pos).getUid(),
								user_trends.get(pos).getId(), user_trends.get(pos).getType());
					} else {
						Toast.makeText(getActivity(),
								 getResources().getString(R.string.l_xb10),
								 Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		
	}
	
	
	
	
	// 创建圈子的子项
	private void initClubId(View convertView, ViewHolder holder) {
		// Lookups for the club-creation layout. Fields this layout lacks stay null in its holder.
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.nickName = ((TextView) convertView.findViewById(R.id.nickName));
		holder.delete_hands = (Button) convertView.findViewById(R.id.delete_hands);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.time = ((TextView) convertView.findViewById(R.id.time));
		holder.name = ((TextView) convertView.findViewById(R.id.name));
		holder.originate_address = ((TextView) convertView
				.findViewById(R.id.originate_address));
		holder.typeName = ((TextView) convertView.findViewById(R.id.typeName));
		holder.price = ((TextView) convertView.findViewById(R.id.price));
		holder.admire = ((TextView) convertView.findViewById(R.id.admire));
		holder.discuss = ((TextView) convertView.findViewById(R.id.discuss));
		holder.share = (((TextView) convertView.findViewById(R.id.share)));
		holder.logo = ((ImageView) convertView.findViewById(R.id.logo));
		holder.ll_admire = ((LinearLayout) convertView
				.findViewById(R.id.ll_admire));
		holder.ll_discuss = ((LinearLayout) convertView
				.findViewById(R.id.ll_discuss));
		holder.ll_share = ((LinearLayout) convertView.findViewById(R.id.ll_share));
		holder.fenxiang_or_yuanchuang = ((TextView) convertView.findViewById(R.id.fenxiang_or_yuanchuang));
		holder.ll_link = ((LinearLayout) convertView.findViewById(R.id.ll_link));
	}
	
	/**
	 * The praise icon and count of the row most recently clicked. Handler case 5 updates these
	 * views, so they hold the views of one praise request at a time.
	 */
	private ImageView change_imageView;
	private TextView change_text;
	
	/**
	 * Binds a club-creation row. The body opens the club home by cid. The praise icon sends
	 * dianzan when the row is not yet praised. Share opens the share sheet and bumps the count
	 * after it finishes.
	 */
	public void CreateClubDongtai(View convertView, final ViewHolder holder, final int pos){
		
		holder.ll_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ClubHomepageActivity.class);
				intent.putExtra("cid", user_trends.get(pos).getCid());
				startActivity(intent);
			}
		});
		
		
		holder.nickName.setText(""+user_trends.get(pos).getNickName());
		holder.nickName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					
				} else if (!user_trends.get(pos).getUid()
						.equals("" + Utils.getUid(getActivity()))) {
					Intent intent = new Intent(getActivity(),
							DataActivity.class);
					intent.putExtra("uid", user_trends.get(pos)
							.getUid());
					startActivity(intent);
				}
				
			}
		});
		// A praised row keeps its icon selected and only prompts a logged-out viewer. Otherwise a
		// click saves this row's icon and count views, then sends dianzan with the viewer, the
		// item id, the author and the type.
		if(user_trends .get(pos).getIs_praise().equals("1")){
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Utils.getUid(getActivity()).equals("")) {
						Toast.makeText(getActivity(),
								 getResources().getString(R.string.l_xb10),
								 Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!Utils.getUid(getActivity()).equals("")) {
						change_imageView = holder.is_praise;
						change_text = holder.admire;
						dianzan(getActivity(), Utils.getUid(getActivity()),
								user_trends.get(
										pos).getId(), user_trends.get(
										pos).getUid(), user_trends.get(
										pos).getType(),pos);
					} else {
						Toast.makeText(getActivity(),
								 getResources().getString(R.string.l_xb10),
								 Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		
		if(user_trends .get(pos).getDelete_hands() != null){
			drop(user_trends, pos, holder.drop_down);
		}
		
		
		try {
			ImageLoader.getInstance().displayImage("http://photo.club-app.example/"+user_trends.get(pos).getHead()+ "!appPhoto4img", holder.head, options);
		} catch (Exception e2) {
		}
		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					
				} else if (!user_trends.get(pos).getUid()
						.equals("" + Utils.getUid(getActivity()))) {
					Intent intent = new Intent(getActivity(),
							DataActivity.class);
					intent.putExtra("uid", user_trends.get(pos)
							.getUid());
					startActivity(intent);
				}
				
			}
		});
		holder.time.setText(""+CalendarTools.getTimeChangeToString(getActivity(), user_trends.get(pos).getTime()));
		holder.name.setText(""+user_trends.get(pos).getClubname());
		holder.originate_address.setText(""+user_trends.get(pos).getOriginate_address());
		holder.typeName.setText(""+user_trends.get(pos).getType_name());
		holder.price.setText(""+user_trends.get(pos).getPrice());
		holder.admire.setText(""+user_trends.get(pos).getAdmire());
		holder.discuss.setText(""+user_trends.get(pos).getDiscuss());
		holder.share.setText(""+user_trends.get(pos).getShare());
		try {
			ImageLoader.getInstance().displayImage("http://photo.club-app.example/"+user_trends.get(pos).getLogo()+ "!App9block", holder.logo, options);
		} catch (Exception e) {
		}
		// ll_admire only prompts a logged-out viewer; praising goes through the is_praise icon.
		holder.ll_admire.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.getUid(getActivity()).equals("")) {
					Toast.makeText(getActivity(),
							 getResources().getString(R.string.l_xb10),
							 Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		// The whole row model is passed to the detail screen as a Serializable extra, so the cast
		// requires User_trends_Model to implement Serializable.
		holder.ll_discuss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.getUid(getActivity()).equals("")) {
					Intent intent = new Intent(getActivity(),
							LookAtTheDetailedActivity.class);
					intent.putExtra("User_trends_Model",
							(Serializable) user_trends.get(pos));
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(),
							 getResources().getString(R.string.l_xb10),
							 Toast.LENGTH_SHORT).show();
				}
			}
		});
		holder.ll_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.getUid(getActivity()).equals("")) {
					// The share image is the photo host plus the logo path when a logo exists, and
					// empty otherwise. The later arguments give the item kind, its id, its author
					// and "0".
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos)
							.getLogo())) {
						ShareSDKTools.ShowOneKeyShare(getActivity(),
								"分享",
								user_trends.get(pos).getClubname(),
								"",
								"http://photo.club-app.example/"+ user_trends.get(pos).getLogo(),
								"club", user_trends.get(pos).getId(),
								user_trends.get(pos).getUid(), "0","club");
					} else {
						ShareSDKTools.ShowOneKeyShare(getActivity(),
								"分享",
								user_trends.get(pos).getClubname(),
								"","","club", user_trends.get(pos).getId(),
								user_trends.get(pos).getUid(), "0","club");
					}
					ShareSDKTools
							.setOnShareFinishCallBack(new ShareSDKTools.CallBack() {
								@Override
								public void ShareFinishCallBack() {
									// After a share the callback parses the stored share count and
									// adds one, so "2" becomes "3", then redraws the list. A
									// non-numeric count throws inside the callback.
									int a = Integer.parseInt(user_trends
											.get(pos).getShare());
									user_trends.get(pos).setShare(""+(a + 1));
									try {
										x1Adapter.notifyDataSetChanged();
									} catch (Exception e) {
									}
								}
							});
				} else {
					Toast.makeText(getActivity(),
							 getResources().getString(R.string.l_xb10),
							 Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		// trends_type "yuanchuang" clears the label and any other non-null value shows the
		// wx_txt_58 text. With a null type the recycled view keeps its previous text.
		if(user_trends .get(pos).getTrends_type() != null){
			if(user_trends .get(pos).getTrends_type().equals("yuanchuang")){
				holder.fenxiang_or_yuanchuang.setText("");
			}else{
				holder.fenxiang_or_yuanchuang.setText(getResources().getString(R.string.wx_txt_58));
			}
			
		}
	}

	// 活动的子项
	public void initActivityId(View convertView, ViewHolder holder) {
		// Lookups for the activity layout, including the collect views that club rows do not have.
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.nickName = ((TextView) convertView.findViewById(R.id.nickName));
		holder.time = ((TextView) convertView.findViewById(R.id.time));
		holder.names = ((TextView) convertView.findViewById(R.id.names));
		holder.start_timeaddend_time = ((TextView) convertView
				.findViewById(R.id.start_timeaddend_time));
		holder.delete_hands = (Button) convertView.findViewById(R.id.delete_hands);
		holder.address = ((TextView) convertView.findViewById(R.id.address));
		holder.typeid = ((TextView) convertView.findViewById(R.id.typeid));
		holder.admire = (((TextView) convertView.findViewById(R.id.admire)));
		holder.discuss = ((TextView) convertView.findViewById(R.id.discuss));
		holder.collect = ((TextView) convertView.findViewById(R.id.collect));
		holder.share = (((TextView) convertView.findViewById(R.id.share)));
		holder.image = ((ImageView) convertView.findViewById(us.pinguo.edit.sdk.R.id.image));
		holder.is_collected = (((ImageView) convertView
				.findViewById(R.id.is_collected)));
		holder.ll_admire = ((LinearLayout) convertView
				.findViewById(R.id.ll_admire));
		holder.ll_discuss = ((LinearLayout) convertView
				.findViewById(R.id.ll_discuss));
		holder.ll_collect = ((LinearLayout) convertView
				.findViewById(R.id.ll_collect));
		holder.ll_share = ((LinearLayout) convertView.findViewById(R.id.ll_share));
		holder.fenxiang_or_yuanchuang = ((TextView) convertView.findViewById(R.id.fenxiang_or_yuanchuang));
		holder.ll_link = ((LinearLayout) convertView.findViewById(R.id.ll_link));
	}
	
	/**
	 * Binds an activity row. The body opens the reading screen with actId, and isOnLine is false
	 * only when is_online is "0". Praise, share and the type label follow the same pattern as club
	 * rows.
	 */
	public void PostActivityDongtai(View convertView, final ViewHolder holder, final int pos){
		
		holder.ll_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ActivityReadingActivity.class);
				intent.putExtra("actId",user_trends.get(pos).getId());
				if(user_trends.get(pos).getIs_online().equals("0")){
					//线下活动
					intent.putExtra("isOnLine", false);
				}else{
					intent.putExtra("isOnLine", true);
				}
				startActivity(intent);
			}
		});
		
		
		if(user_trends .get(pos).getIs_praise().equals("1")){
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Utils.getUid(getActivity()).equals("")) {
						Toast.makeText(getActivity(),
								 getResources().getString(R.string.l_xb10),
								 Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!Utils.getUid(getActivity()).equals("")) {
						change_imageView = holder.is_praise;
						change_text = holder.admire;
						dianzan(getActivity(), Utils.getUid(getActivity()),
								user_trends.get(
										pos).getId(), user_trends.get(
										pos).getUid(), user_trends.get(
										pos).getType(),pos);
					} else {
						Toast.makeText(getActivity(),
								 getResources().getString(R.string.l_xb10),
								 Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		
		try {
			ImageLoader.getInstance().displayImage("http://photo.club-app.example/"+user_trends.get(pos).getHead()+ "!appPhoto4img", holder.head, options);
		} catch (Exception e2) {
		}
		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					
				} else if (!user_trends.get(pos).getUid()
						.equals("" + Utils.getUid(getActivity()))) {
					Intent intent = new Intent(getActivity(),
							DataActivity.class);
					intent.putExtra("uid", user_trends.get(pos)
							.getUid());
					startActivity(intent);
				}
				
			}
		});
		holder.nickName.setText(""+user_trends.get(pos).getNickName());
		holder.nickName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					
				} else if (!user_trends.get(pos).getUid()
						.equals("" + Utils.getUid(getActivity()))) {
					Intent intent = new Intent(getActivity(),
							DataActivity.class);
					intent.putExtra("uid", user_trends.get(pos)
							.getUid());
					startActivity(intent);
				}
				
			}
		});
		holder.time.setText(""+CalendarTools.getTimeChangeToString(getActivity(), user_trends.get(pos).getTime()));
		holder.names.setText(""+user_trends.get(pos).getNames());
		holder.start_timeaddend_time.setText(Utils.Back_Data(user_trends.get(pos).getStart_time())+"-"+Utils.Back_Data(user_trends.get(pos).getEnd_time()));
		
		if(user_trends .get(pos).getDelete_hands() != null){
			drop(user_trends, pos, holder.drop_down);
		}
		
		// Offline activities show their address and online ones a fixed string. A null is_online
		// leaves the previous text.
		if(user_trends.get(pos).getIs_online() != null){
			if(user_trends.get(pos).getIs_online().equals("0")){
				//线下
				holder.address.setText(""+user_trends.get(pos).getAddress());
			}else{
				//线上
				holder.address.setText(getResources().getString(R.string.wx_up_zhuti));
			}
		}
		holder.typeid.setText(""+user_trends.get(pos).getType_name());
		holder.admire.setText(""+user_trends.get(pos).getAdmire());
		holder.discuss.setText(""+user_trends.get(pos).getDiscuss());
		holder.collect.setText(""+user_trends.get(pos).getCollect());
		holder.share.setText(""+user_trends.get(pos).getShare());
		try {
			ImageLoader.getInstance().displayImage("http://photo.club-app.example/"+user_trends.get(pos).getImage()+ "!App9block", holder.image, options);
		} catch (Exception e) {
		}
		holder.ll_admire.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.getUid(getActivity()).equals("")) {
					Toast.makeText(getActivity(),
							 getResources().getString(R.string.l_xb10),
							 Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		holder.ll_discuss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.getUid(getActivity()).equals("")) {
					Intent intent = new Intent(getActivity(),
							LookAtTheDetailedActivity.class);
					intent.putExtra("User_trends_Model",
							(Serializable) user_trends.get(pos));
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(),
							 getResources().getString(R.string.l_xb10),
							 Toast.LENGTH_SHORT).show();
				}
			}
		});
		// For activity rows ll_collect only prompts a logged-out viewer.
		holder.ll_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.getUid(getActivity()).equals("")) {
					Toast.makeText(getActivity(),
							 getResources().getString(R.string.l_xb10),
							 Toast.LENGTH_SHORT).show();
				}
				
			}

		});
		holder.ll_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.getUid(getActivity()).equals("")) {
					// Shares the activity name, with the image address when there is an image and
					// an empty address otherwise.
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos)
							.getImage())) {
						ShareSDKTools.ShowOneKeyShare(getActivity(), "分享",
								user_trends.get(pos).getNames(), "",
								"http://photo.club-app.example/"
										+ user_trends.get(pos).getImage(),
								"activity", user_trends.get(pos).getId(),
								user_trends.get(pos).getUid(), "0","activity");
					} else {
						ShareSDKTools.ShowOneKeyShare(getActivity(), "分享",
								user_trends.get(pos).getNames(), "",
								"", "activity",
								user_trends.get(pos).getId(),
								user_trends.get(pos).getUid(), "0","activity");
					}
					ShareSDKTools
							.setOnShareFinishCallBack(new ShareSDKTools.CallBack() {
								@Override
								public void ShareFinishCallBack() {
									int a = Integer.parseInt(user_trends
											.get(pos).getShare());
									user_trends.get(pos).setShare(""+(a + 1));
									try {
										x1Adapter.notifyDataSetChanged();
									} catch (Exception e) {
									}
								}
							});
				} else {
					Toast.makeText(getActivity(),
							 getResources().getString(R.string.l_xb10),
							 Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		if(user_trends .get(pos).getTrends_type() != null){
			if(user_trends .get(pos).getTrends_type().equals("yuanchuang")){
				holder.fenxiang_or_yuanchuang.setText("");
			}else{
				holder.fenxiang_or_yuanchuang.setText(getResources().getString(R.string.wx_txt_58));
			}
			
		}
	}

	// 上传图片子项
	public void initUpPictureId(View convertView, ViewHolder holder) {
		// Lookups for the photo-upload layout, which has a grid and a width container but no
		// admire count.
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.nickName = ((TextView) convertView.findViewById(R.id.nickName));
		holder.time = ((TextView) convertView.findViewById(R.id.time));
		holder.delete_hands = (Button) convertView.findViewById(R.id.delete_hands);
		holder.reprint = ((TextView) convertView.findViewById(R.id.reprint));
		holder.comment = ((TextView) convertView.findViewById(R.id.comment));
		holder.img_count = (((TextView) convertView.findViewById(R.id.img_count)));
		holder.photo_name = (((TextView) convertView.findViewById(R.id.photo_name)));
		holder.gv_xinqingpicture = ((GridView) convertView.findViewById(R.id.xinqingpicture));
		holder.l_width = (LinearLayout) convertView.findViewById(R.id.l_width);
		holder.ll_discuss = ((LinearLayout) convertView
				.findViewById(R.id.ll_discuss));
		holder.ll_link = ((LinearLayout) convertView.findViewById(R.id.ll_link));
		
	}
	
	/**
	 * Binds a photo-upload row. The body opens the viewer's own album screen when the author is
	 * the viewer, and the author's album otherwise. The grid lists the item's picture paths and
	 * opens the preview at the tapped cell.
	 */
	public void UpPictureDongtai(View convertView, final ViewHolder holder, final int pos){
		
		holder.ll_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(user_trends.get(pos).getUid().equals(Utils.getUid(getActivity()))){
					Intent intent = new Intent(getActivity(),
							MyPoly1Activity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(),
							SeeOtherPeoplePolyActivity.class);
					intent.putExtra("uid", user_trends.get(pos).getUid());
					startActivity(intent);
				}
				
				
			}
		});
		
		final int layoutWidth = Utils.GetAssemblyWidth(holder.l_width);
		// A praised row gets an empty click handler on its icon. An unpraised row sends dianzan,
		// saving holder.admire as the count view.
		if(user_trends .get(pos).getIs_praise().equals("1")){
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
		}else{
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!Utils.getUid(getActivity()).equals("")) {
						change_imageView = holder.is_praise;
						change_text = holder.admire;
						dianzan(getActivity(), Utils.getUid(getActivity()),
								user_trends.get(
										pos).getId(), user_trends.get(
										pos).getUid(), user_trends.get(
										pos).getType(),pos);
					} else {
						Toast.makeText(getActivity(),
								 getResources().getString(R.string.l_xb10),
								 Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		try {
			ImageLoader.getInstance().displayImage("http://photo.club-app.example/"+user_trends.get(pos).getHead()+ "!appPhoto4img", holder.head, options);
		} catch (Exception e2) {
		}
		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					
				} else if (!user_trends.get(pos).getUid()
						.equals("" + Utils.getUid(getActivity()))) {
					Intent intent = new Intent(getActivity(),
							DataActivity.class);
					intent.putExtra("uid", user_trends.get(pos)
							.getUid());
					startActivity(intent);
				}
				
			}
		});
		holder.nickName.setText(""+user_trends.get(pos).getNickName());
		holder.nickName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					
				} else if (!user_trends.get(pos).getUid()
						.equals("" + Utils.getUid(getActivity()))) {
					Intent intent = new Intent(getActivity(),
							DataActivity.class);
					intent.putExtra("uid", user_trends.get(pos)
							.getUid());
					startActivity(intent);
				}
				
			}
		});
		holder.time.setText(""+CalendarTools.getTimeChangeToString(getActivity(), user_trends.get(pos).getTime()));
		if(user_trends .get(pos).getDelete_hands() != null){
			drop(user_trends, pos, holder.drop_down);
		}
		holder.reprint.setText(""+user_trends.get(pos).getReprint());
		holder.comment.setText(""+user_trends.get(pos).getComment());
		holder.img_count.setText(""+user_trends.get(pos).getImg_count());
		holder.photo_name.setText(""+user_trends.get(pos).getPhoto_name());
		// The album name opens the upload screen for this item's id.
		holder.photo_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						UpPicturesActivity.class);
				intent.putExtra("photoid", user_trends.get(pos).getId());
				startActivity(intent);
			}
		});
		final int itemWidth = layoutWidth / 3 - 2;
		// Unlike the other row types, this opens the detail screen without a login check.
		holder.ll_discuss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						LookAtTheDetailedActivity.class);
				intent.putExtra("User_trends_Model",
						(Serializable) user_trends.get(pos));
				startActivity(intent);
			}
		});
		
		// A null img list hides the grid. Otherwise the paths are copied into an array in list
		// order for GridViewSHUZHUAdapter.
		if(user_trends.get(pos).getImg() != null){
			holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
			String img[] = new String[user_trends.get(pos).getImg().size()];
			for (int i = 0; i < user_trends.get(pos).getImg().size(); i++) {
				img[i] = user_trends.get(pos).getImg().get(i).getPath();
			}
			GridViewSHUZHUAdapter adapter = new GridViewSHUZHUAdapter(getActivity(), img);
			holder.gv_xinqingpicture.setAdapter(adapter);
			holder.gv_xinqingpicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// The preview gets a list of id and path pairs built at tap time, plus the
					// tapped index: tapping the third cell passes picture_postion 2.
					if(user_trends.get(pos).getImg() != null){
						Intent intent = new Intent(getActivity(),
								PicturePreviewIdoActivity.class);
						List<BrowseAllPhoto_Model> m = new ArrayList<BrowseAllPhoto_Model>();
						for (int i = 0; i < user_trends.get(pos).getImg().size(); i++) {
							BrowseAllPhoto_Model e = new BrowseAllPhoto_Model();
							e.setId(user_trends.get(pos).getImg().get(i).getId());
							e.setPath(user_trends.get(pos).getImg().get(i).getPath());
							m.add(e);
						}
						intent.putExtra("picture_list", (Serializable) m);
						intent.putExtra("picture_postion",arg2);
						getActivity().startActivity(intent);
					}
				}
			});
		}else{
			holder.gv_xinqingpicture.setVisibility(View.GONE);
		}
	}

	// 心情动态显示内容的子项
	public void initDongTaiId(View convertView, ViewHolder holder) {
		// Lookups for the mood layout, including the video card, the address line and the
		// single-picture view.
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.is_collected = (ImageView) convertView.findViewById(R.id.is_collected);
		holder.gv_xinqingpicture = ((GridView) convertView
				.findViewById(R.id.xinqingpicture));
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.xiangxi = ((TextView) convertView.findViewById(R.id.xiangxi));
		holder.nickName = ((TextView) convertView.findViewById(R.id.nickName));
		holder.head = ((ImageView) convertView.findViewById(R.id.head));
		holder.addtime = ((TextView) convertView.findViewById(R.id.addtime));
		holder.contents = ((TextView) convertView.findViewById(R.id.contents));
		holder.delete_hands = (Button) convertView.findViewById(R.id.delete_hands);
		holder.address = ((TextView) convertView.findViewById(R.id.address));
		holder.admire = ((TextView) convertView.findViewById(R.id.admire));
		holder.discuss = ((TextView) convertView.findViewById(R.id.discuss));
		holder.addtime = ((TextView) convertView.findViewById(R.id.addtime));
		holder.collect = (((TextView) convertView.findViewById(R.id.collect)));
		holder.share = (((TextView) convertView.findViewById(R.id.share)));
		holder.ll_admire = ((LinearLayout) convertView.findViewById(R.id.ll_admire));
		holder.ll_discuss = ((LinearLayout) convertView.findViewById(R.id.ll_discuss));
		holder.ll_collect = ((LinearLayout) convertView.findViewById(R.id.ll_collect));
		holder.ll_share = ((LinearLayout) convertView.findViewById(R.id.ll_share));
		holder.fenxiang_or_yuanchuang = ((TextView) convertView.findViewById(R.id.fenxiang_or_yuanchuang));
		holder.xinqingaddress = ((TextView) convertView.findViewById(R.id.xinqinaddress));
		holder.xinqingaddressimage = ((ImageView) convertView.findViewById(R.id.xinqinaddressimage));
		holder.pictureNum = ((TextView) convertView.findViewById(R.id.pictureNum));
		holder.videoimage = ((ImageView) convertView.findViewById(R.id.videoimage));
		holder.videotitle = ((TextView) convertView.findViewById(R.id.videotitle));
		holder.videoxianshi = ((LinearLayout) convertView.findViewById(R.id.videoxianshi));
		holder.xinqingfristpicture = ((ImageView) convertView.findViewById(R.id.xinqingfristpicture));
	}
	/**
	 * First picture path of the mood row bound most recently. The share click recomputes it from
	 * its own row before using it.
	 */
	private String ShareImage = null;
	/**
	 * Binds a mood row: pictures, praise, author links, an optional video card, text cut to
	 * DongTaiZishu, counts, the collect icon, share and the address line.
	 */
	public void XinQingDongtai(View convertView, final ViewHolder holder, final int pos){
		
		// pictureNum is hidden for every mood row.
		holder.pictureNum.setVisibility(View.GONE);
		if (user_trends != null) {
			// Pictures show only when both the comma-separated path list and the comma-separated
			// id list are non-empty. Both lists are split on commas and handed to the adapter
			// together.
			if (!StringUtil.isNullOrEmpty(user_trends.get(pos)
					.getTrends_img())
					&&!StringUtil.isNullOrEmpty(user_trends.get(pos)
							.getImgIdStr())) {
				holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
				String path = user_trends.get(pos).getTrends_img();
				String id = user_trends.get(pos).getImgIdStr();
				String[] xinqingtupian = path.split(",");
				String[] xinqingid = id.split(",");
				final GridViewSHUZHUAdapter adapter = new GridViewSHUZHUAdapter(getActivity(),
                        xinqingtupian, xinqingid);
				holder.gv_xinqingpicture.setAdapter(adapter);
				holder.gv_xinqingpicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
						Intent intent = new Intent(getActivity(),PicturePreviewIdoActivity.class);
						intent.putExtra("picture_list",(Serializable) adapter.getBrowseAllPhoto_Model());
						intent.putExtra("picture_postion",position);
						startActivity(intent);	
					}
				});
				
				// A single picture is shown large in xinqingfristpicture with the grid made
				// invisible; two or more pictures use the grid.
				if(adapter.getCount() == 1){
					holder.xinqingfristpicture.setVisibility(View.VISIBLE);
					holder.gv_xinqingpicture.setVisibility(View.INVISIBLE);
					try {
						new BitmapHelp().displayImage(getActivity(), holder.xinqingfristpicture, "http://photo.club-app.example/" + adapter.getBrowseAllPhoto_Model().get(0).getPath());
						holder.xinqingfristpicture.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),PicturePreviewIdoActivity.class);
								intent.putExtra("picture_list",(Serializable) adapter.getBrowseAllPhoto_Model());
								intent.putExtra("picture_postion",0);
								startActivity(intent);	
							}
						});
					} catch (Exception e) {
					}
				}else{
					holder.xinqingfristpicture.setVisibility(View.GONE);
					holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
				}
				// ShareImage changes here only for rows with pictures.
				if(xinqingtupian[0] != null)
				ShareImage = xinqingtupian[0];
			} else {
				holder.gv_xinqingpicture.setVisibility(View.GONE);
			}
		}
		try {
			// The praise branch sits in a try, so a null is_praise leaves the icon as the recycled
			// view had it.
			if (user_trends.get(pos).getIs_praise().equals("1")) {
				holder.is_praise.setSelected(true);
				holder.is_praise.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (Utils.getUid(getActivity()).equals("")) {
							Toast.makeText(getActivity(),
									 getResources().getString(R.string.l_xb10),
									 Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else {
				holder.is_praise.setSelected(false);
				holder.is_praise.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!Utils.getUid(getActivity()).equals("")) {
							change_imageView = holder.is_praise;
							change_text = holder.admire;
							dianzan(getActivity(), Utils.getUid(getActivity()),
									user_trends.get(pos).getId(),
									user_trends.get(pos).getUid(),
									user_trends.get(pos).getType(),pos);
						} else {
							Toast.makeText(getActivity(),
									 getResources().getString(R.string.l_xb10),
									 Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		} catch (Exception e) {
		}
		try {
			ImageLoader.getInstance().displayImage("http://photo.club-app.example/"+user_trends.get(pos).getHead()+ "!appPhoto4img", holder.head, options);
		} catch (Exception e2) {
		}
		// Outside home mode (the collect or lamp lists) the author is authorid, and a click opens
		// the space screen with friend_id. In home mode uid opens the data screen. The viewer's
		// own rows do nothing in either case.
		if(flags != 1){
			holder.head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if (StringUtil.isNullOrEmpty(user_trends.get(pos)
							.getAuthorid())) {
						
					} else if (!user_trends.get(pos).getAuthorid()
							.equals("" + Utils.getUid(getActivity()))) {
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos)
								.getAuthorid());
						startActivity(intent);
					}
					
				}
			});
			holder.nickName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (StringUtil.isNullOrEmpty(user_trends.get(pos)
							.getAuthorid())) {
						
					} else if (!user_trends.get(pos).getAuthorid()
							.equals("" + Utils.getUid(getActivity()))) {
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos)
								.getAuthorid());
						startActivity(intent);
					}
					
				}
			});
		}else{
			holder.head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if (StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
						
					} else if (!user_trends.get(pos).getUid()
							.equals("" + Utils.getUid(getActivity()))) {
						Intent intent = new Intent(getActivity(),
								DataActivity.class);
						intent.putExtra("uid", user_trends.get(pos)
								.getUid());
						startActivity(intent);
					}
					
				}
			});
			holder.nickName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
						
					} else if (!user_trends.get(pos).getUid()
							.equals("" + Utils.getUid(getActivity()))) {
						Intent intent = new Intent(getActivity(),
								DataActivity.class);
						intent.putExtra("uid", user_trends.get(pos)
								.getUid());
						startActivity(intent);
					}
					
				}
			});
		}
		holder.nickName.setText(""
				+ user_trends.get(pos).getNickName());
		
		try {
			// The video card appears only when video_str is set. Its click opens the link only for
			// the http or https scheme, matched without regard to case; any other scheme does
			// nothing.
			if (user_trends.get(pos).getVideo_str() != null) {
				holder.videoxianshi.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(user_trends.get(pos).getVideo_str().getImg().getLarge(), holder.videoimage, options);
				holder.videotitle.setText(""+user_trends.get(pos).getVideo_str().getTitle());
				holder.videoxianshi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(user_trends.get(pos).getVideo_str().getUrl());    
						String scheme = uri.getScheme();
						if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
							Intent i = new Intent(Intent.ACTION_VIEW,uri);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							startActivity(i);
						}
					}
				});
				
				
			} else {
				holder.videoxianshi.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		
		// Tapping the text of another user's row calls jiazai(11) on the host, which must be an
		// AfterLandingActivity or the cast throws. The viewer's own rows get an empty handler.
		if (!Utils.getUid(getActivity()).equals(user_trends.get(pos).getUid())) {
			holder.contents.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((AfterLandingActivity) getActivity()).jiazai(11);
				}
			});
		} else {
			holder.contents.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		
		// Length is measured after replaceAllPathToReplace, and the cut text is converted back
		// with replaceAllReplaceToPath before display. For a 200-character result the first 130
		// characters show and xiangxi opens the detail with ShowSuoQi true. At 130 or fewer the
		// original contents are shown and xiangxi is hidden.
		if (user_trends.get(pos).getContents() != null) {
			String Content = SinaExpressionTools
					.replaceAllPathToReplace(user_trends.get(pos)
							.getContents().toString());
			int c = Content.length();
			if (c > DongTaiZishu) {
				String a = Content.substring(0, DongTaiZishu);
				a = SinaExpressionTools.replaceAllReplaceToPath(a);
				new HtmlUtils(getActivity(), holder.contents, a)
						.showTextView();
				holder.xiangxi.setVisibility(View.VISIBLE);
				holder.xiangxi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								LookAtTheDetailedActivity.class);
						intent.putExtra("User_trends_Model",
								(Serializable) user_trends.get(pos));
						intent.putExtra("ShowSuoQi", true);
						startActivity(intent);
					}
				});
			} else {
				new HtmlUtils(getActivity(), holder.contents,
						user_trends.get(pos).getContents()).showTextView();
				holder.xiangxi.setVisibility(View.GONE);
				holder.xiangxi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				});
			}
		}
		// Mood rows take their timestamp from addtime, where the other row types use time.
		holder.addtime
				.setText(""
						+ CalendarTools.getTimeChangeToString(getActivity(),
                        user_trends.get(pos).getAddtime()));
		if(user_trends .get(pos).getDelete_hands() != null){
			drop(user_trends, pos, holder.drop_down);
		}
		holder.admire.setText(""+user_trends.get(pos).getAdmire());
		holder.discuss.setText(""+user_trends.get(pos).getDiscuss());
		holder.collect.setText(""+user_trends.get(pos).getCollect());
		holder.share.setText(""+user_trends.get(pos).getShare());
		holder.ll_admire.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.getUid(getActivity()).equals("")) {
					Toast.makeText(getActivity(),
							 getResources().getString(R.string.l_xb10),
							 Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		holder.ll_discuss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.getUid(getActivity()).equals("")) {
					Intent intent = new Intent(getActivity(),
							LookAtTheDetailedActivity.class);
					intent.putExtra("User_trends_Model",
							(Serializable) user_trends.get(pos));
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(),
							 getResources().getString(R.string.l_xb10),
							 Toast.LENGTH_SHORT).show();
				}
			}
		});
		// In collect mode each row is marked collected before its icon is drawn.
		if(flags == 0){
			
			user_trends.get(pos).setIs_collected(1);
		}
		if(user_trends.get(pos).getIs_collected() == 1){
			holder.is_collected.setSelected(true);
			holder.is_collected.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Utils.getUid(getActivity()).equals("")) {
						Toast.makeText(getActivity(),
								 getResources().getString(R.string.l_xb10),
								 Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			holder.is_collected.setSelected(false);
			holder.is_collected.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!Utils.getUid(getActivity()).equals("")) {
						pos_ = pos;
						collect("0", user_trends.get(pos).getUid(),
								user_trends.get(pos).getId(), user_trends.get(pos).getType());
					} else {
						Toast.makeText(getActivity(),
								 getResources().getString(R.string.l_xb10),
								 Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		holder.ll_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null trends_img becomes an empty string. Splitting that gives one empty
				// element, so the share goes out with an empty image address.
				String[] xinqingtupian = (user_trends.get(pos).getTrends_img() == null ? ""
						: user_trends.get(pos).getTrends_img()).split(",");
				ShareImage = xinqingtupian[0];
				if (!Utils.getUid(getActivity()).equals("")) {
					
					if (!StringUtil.isNullOrEmpty(ShareImage)) {
						ShareSDKTools
								.ShowOneKeyShare(
										getActivity(),
										"分享",
										user_trends
												.get(pos).getContents(),
										"",
										"http://photo.club-app.example/" + ShareImage,
										"humor_trends",
										user_trends
												.get(pos).getId(),
										user_trends
												.get(pos).getUid(), "0","humor_trends");
					} else {
						ShareSDKTools
								.ShowOneKeyShare(
										getActivity(),
										"分享",
										user_trends
												.get(pos).getContents(),
										"",
										"",
										"humor_trends",
										user_trends
												.get(pos).getId(),
										user_trends
												.get(pos).getUid(), "0","humor_trends");
					}
					ShareSDKTools
							.setOnShareFinishCallBack(new ShareSDKTools.CallBack() {
								@Override
								public void ShareFinishCallBack() {
									int a = Integer.parseInt(user_trends
											.get(pos).getShare());
									user_trends.get(pos).setShare(""+(a + 1));
									try {
										x1Adapter.notifyDataSetChanged();
									} catch (Exception e) {
									}
								}
							});
				} else {
					Toast.makeText(getActivity(),
							 getResources().getString(R.string.l_xb10),
							 Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		if(user_trends .get(pos).getTrends_type() != null){
			if(user_trends .get(pos).getTrends_type().equals("yuanchuang")){
				holder.fenxiang_or_yuanchuang.setText("");
			}else{
				holder.fenxiang_or_yuanchuang.setText(getResources().getString(R.string.wx_txt_58));
			}
			
		}
		// The address text and pin show only for a non-empty address.
		holder.xinqingaddress.setVisibility(View.VISIBLE);
		if(!StringUtil.isNullOrEmpty(user_trends.get(pos).getAddress())){
			holder.xinqingaddress.setText(""+user_trends.get(pos).getAddress());
			holder.xinqingaddress.setVisibility(View.VISIBLE);
			holder.xinqingaddressimage.setVisibility(View.VISIBLE);
		}else{
			holder.xinqingaddress.setVisibility(View.GONE);
			holder.xinqingaddressimage.setVisibility(View.GONE);
		}

	}
	
	
	
	
	// 灯谜的子项
		private void initLampDongTaiId(View convertView, ViewHolder holder) {
			// Lookups for the lamp layout. It has no collect, share-count or grid views, so those
			// holder fields stay null.
			holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
			holder.xiangxi = ((TextView) convertView.findViewById(R.id.xiangxi));
			holder.nickName = ((TextView) convertView.findViewById(R.id.nickName));
			holder.head = ((ImageView) convertView.findViewById(R.id.head));
			holder.addtime = ((TextView) convertView.findViewById(R.id.addtime));
			holder.contents = ((TextView) convertView.findViewById(R.id.contents));
			holder.delete_hands = (Button) convertView.findViewById(R.id.delete_hands);
			holder.admire = ((TextView) convertView.findViewById(R.id.admire));
			holder.discuss = ((TextView) convertView.findViewById(R.id.discuss));
			holder.addtime = ((TextView) convertView.findViewById(R.id.addtime));
			holder.ll_admire = ((LinearLayout) convertView.findViewById(R.id.ll_admire));
			holder.ll_discuss = ((LinearLayout) convertView.findViewById(R.id.ll_discuss));
			holder.ll_share = ((LinearLayout) convertView.findViewById(R.id.ll_share));
			holder.xinqingaddress = ((TextView) convertView.findViewById(R.id.xinqinaddress));
			holder.xinqingaddressimage = ((ImageView) convertView.findViewById(R.id.xinqinaddressimage));
			holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
			holder.xinqingfristpicture = ((ImageView) convertView.findViewById(R.id.xinqingfristpicture));
		}
		
		/**
		 * Binds a lamp row. Author clicks open the viewer's own data screen for the viewer's rows
		 * and the author's space otherwise. An optional image opens a one-picture preview. The
		 * text comes from content rather than contents, the counts from praise and replied, and
		 * share uses ShowOneKeyShareLamp.
		 */
		private void LampDongtai(View convertView, final ViewHolder holder, final int pos){
			holder.head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty author id does nothing.
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
						if(user_trends.get(pos).getUid().equals("" + Utils.getUid(getActivity()))){
							Intent intent = new Intent(getActivity(), MyDataActivity.class);
							startActivity(intent);	
						}else{
							Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos).getUid());
							startActivity(intent);
						}
					}
					
				}
			});
			
			if (!StringUtil.isNullOrEmpty(user_trends.get(pos)
					.getImage())) {
				holder.xinqingfristpicture.setVisibility(View.VISIBLE);
				new BitmapHelp().displayImage(getActivity(), holder.xinqingfristpicture, "http://photo.club-app.example/" + user_trends.get(pos).getImage());
				holder.xinqingfristpicture.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),PicturePreviewIdoActivity.class);
						// The preview list has one entry built from image_id and image. No start
						// index is passed.
						AllPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();
						BrowseAllPhoto_Model e = new BrowseAllPhoto_Model();
						e.setId(user_trends.get(pos).getImage_id());
						e.setPath(user_trends.get(pos).getImage());
						AllPhoto_Models.add(e);
						intent.putExtra("picture_list", (Serializable) AllPhoto_Models);
						startActivity(intent);	
					}
				});
			} else {
				holder.xinqingfristpicture.setVisibility(View.GONE);
			}
			
			holder.nickName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
						if(user_trends.get(pos).getUid().equals("" + Utils.getUid(getActivity()))){
							Intent intent = new Intent(getActivity(), MyDataActivity.class);
							startActivity(intent);	
						}else{
							Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos).getUid());
							startActivity(intent);
						}
					}
					
				}
			});
			
			try {
				ImageLoader.getInstance().displayImage("http://photo.club-app.example/"+user_trends.get(pos).getHead()+ "!appPhoto4img", holder.head, options);
			} catch (Exception e2) {
			}
			
			holder.nickName.setText(""
					+ user_trends.get(pos).getNickName());
			
			try {
				// A praised lamp row gets an empty handler on its icon. An unpraised one sends
				// dianzan after saving its views.
				if (user_trends.get(pos).getIs_praise().equals("1")) {
					holder.is_praise.setSelected(true);
					holder.is_praise.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				} else {
					holder.is_praise.setSelected(false);
					holder.is_praise.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (!Utils.getUid(getActivity()).equals("")) {
								change_imageView = holder.is_praise;
								change_text = holder.admire;
								dianzan(getActivity(), Utils.getUid(getActivity()),
										user_trends.get(pos).getId(),
										user_trends.get(pos).getUid(),
										user_trends.get(pos).getType(),pos);
							} else {
								Toast.makeText(getActivity(),
										 getResources().getString(R.string.l_xb10),
										 Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			} catch (Exception e) {
			}
			
			// Both branches install empty handlers, so lamp text does not respond to taps.
			if (!Utils.getUid(getActivity()).equals(user_trends.get(pos).getUid())) {
				holder.contents.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			} else {
				holder.contents.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
			
			// Same cut-off rule as mood rows, applied to content: more than 130 converted
			// characters shows the first 130 and a "more" link.
			if (user_trends.get(pos).getContent() != null) {
				String Content = SinaExpressionTools
						.replaceAllPathToReplace(user_trends.get(pos)
								.getContent().toString());
				int c = Content.length();
				if (c > DongTaiZishu) {
					String a = Content.substring(0, DongTaiZishu);
					a = SinaExpressionTools.replaceAllReplaceToPath(a);
					new HtmlUtils(getActivity(), holder.contents, a)
							.showTextView();
					holder.xiangxi.setVisibility(View.VISIBLE);
					holder.xiangxi.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									LookAtTheDetailedActivity.class);
							intent.putExtra("User_trends_Model",
									(Serializable) user_trends.get(pos));
							intent.putExtra("ShowSuoQi", true);
							startActivity(intent);
						}
					});
				} else {
					new HtmlUtils(getActivity(), holder.contents,
							user_trends.get(pos).getContent()).showTextView();
					holder.xiangxi.setVisibility(View.GONE);
					holder.xiangxi.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					});
				}
			}
			holder.addtime
					.setText(""
							+ CalendarTools.getTimeChangeToString(getActivity(),
									user_trends.get(pos).getTime()));
			if(user_trends .get(pos).getDelete_hands() != null){
				drop(user_trends, pos, holder.drop_down);
			}
			// Lamp rows show praise as the like count and replied as the comment count.
			holder.admire.setText(""+user_trends.get(pos).getPraise());
			holder.discuss.setText(""+user_trends.get(pos).getReplied());
			// ll_admire has an empty handler, so lamp likes go only through the is_praise icon.
			holder.ll_admire.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			holder.ll_discuss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							LookAtTheDetailedActivity.class);
					intent.putExtra("User_trends_Model",
							(Serializable) user_trends.get(pos));
					startActivity(intent);
				}
			});
			
			holder.ll_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String ShareImage = user_trends.get(pos)
							.getImage();
					
					// Without an image, the author's head path is passed as the image argument as
					// it is, without the host prefix.
					if (!StringUtil.isNullOrEmpty(ShareImage)) {
						ShareSDKTools
								.ShowOneKeyShareLamp(
										getActivity(),
										"分享",
										user_trends
												.get(pos).getContent(),
										"",
										"http://photo.club-app.example/" + ShareImage,
										"humor_trends",
										user_trends
												.get(pos).getId(),
										user_trends
												.get(pos).getUid(), "0",
												user_trends
												.get(pos).getNickName());
					} else {
						ShareSDKTools
								.ShowOneKeyShareLamp(
										getActivity(),
										"分享",
										user_trends
												.get(pos).getContent(),
										"",
										user_trends
												.get(pos).getHead(),
										"humor_trends",
										user_trends
												.get(pos).getId(),
										user_trends
												.get(pos).getUid(), "0",
												user_trends
												.get(pos).getNickName());
					}
					ShareSDKTools
					.setOnShareFinishCallBack(new ShareSDKTools.CallBack() {
						@Override
						public void ShareFinishCallBack() {
							int a = Integer.parseInt(user_trends
									.get(pos).getShare());
							user_trends.get(pos).setShare(""+(a + 1));
							try {
								x1Adapter.notifyDataSetChanged();
							} catch (Exception e) {
							}
						}
					});
				}
			});
			// When the address is non-null, an empty address hides the text and pin. A null
			// address leaves the text visible and the pin as the recycled view had it.
			holder.xinqingaddress.setVisibility(View.VISIBLE);
			try {
				if(user_trends.get(pos).getAddress() != null){
					if(!user_trends.get(pos).getAddress().equals("")){
						holder.xinqingaddress.setText(""+user_trends.get(pos).getAddress());
						holder.xinqingaddress.setVisibility(View.VISIBLE);
						holder.xinqingaddressimage.setVisibility(View.VISIBLE);
					}else{
						holder.xinqingaddress.setVisibility(View.GONE);
						holder.xinqingaddressimage.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
			}
		}
		
		
		
// 所有item用到的控件定义
	static class ViewHolder {
		/**
		 * One holder type serves every layout. Each init method fills only the fields its layout
		 * has, and each bind method reads only the fields its own init method filled.
		 */
		public ImageView add;
		public TextView add_friend;
		public TextView address;
		public TextView addtime;
		public TextView admire;
		public String applied;
		private String cid;
		public TextView collect;
		public TextView comment;
		public TextView content;
		public TextView contents;
		private Button delete_hands;
		public TextView discuss;
		public ImageView drop_down;
		public TextView end_time;
		public TextView fenxiang_or_yuanchuang;
		public String gold;
		public GridView gv_xinqingpicture;
		private ImageView head;
		private String id;
		public ImageView image;
		public TextView img;
		public TextView img_count;
		public String img_url;
		public String introduce;
		public ImageView is_collected;
		public String is_online;
		public ImageView is_praise;
		public ImageView iv_beijing;
		public ImageView iv_touxiang;
		public ImageView iv_touxiang_daren_bieren;
		public LinearLayout l_blue1;
		public LinearLayout l_blue2;
		public LinearLayout l_blue3;
		public LinearLayout l_width;
		public ImageView left;
		public LinearLayout ll_activity;
		public LinearLayout ll_admire;
		public LinearLayout ll_club;
		public LinearLayout ll_collect;
		public LinearLayout ll_data;
		public LinearLayout ll_discuss;
		public LinearLayout ll_friends;
		public LinearLayout ll_home_page;
		public LinearLayout ll_link;
		public LinearLayout ll_mail;
		public LinearLayout ll_otherspace;
		public LinearLayout ll_picture;
		public LinearLayout ll_question;
		public LinearLayout ll_record;
		public LinearLayout ll_share;
		private ImageView logo;
		private TextView name;
		public TextView names;
		private TextView nickName;
		public LinearLayout one;
		public LinearLayout one_line;
		private TextView originate_address;
		public TextView photo_name;
		public TextView pictureNum;
		private TextView price;
		public TextView reprint;
		public ImageView right;
		public TextView share;
		public TextView start_time;
		public TextView start_timeaddend_time;
		public TextView t_activity;
		public TextView t_club;
		public TextView t_friends;
		public TextView t_picture;
		public TextView t_question;
		public TextView t_record;
		public TextView time;
		public String trends_img;
		public TextView tv_city;
		public TextView tv_motto;
		public TextView tv_nickName;
		public LinearLayout two;
		public LinearLayout two_line;
		public String type;
		public TextView typeName;
		public TextView typeid;
		private String uid;
		public String video_url;
		private ImageView videoimage;
		private TextView videotitle;
		public LinearLayout videoxianshi;
		public TextView view;
		public String word_url;
		public TextView xiangxi;
		public TextView xinqingaddress;
		public ImageView xinqingaddressimage;
		public ImageView xinqingfristpicture;
		public TextView z_user;
	}
	
	//举报
	public void jubao(String bei_person_id, String table,
			String bei_neirong_id) {
		// Opens the report screen with the reported user, the item type as table, the item id and
		// a fixed bei_cid of "0".
		Intent intent = new Intent(getActivity(), InformActivity.class);
		intent.putExtra("bei_person_id", bei_person_id);
		intent.putExtra("table", table);
		intent.putExtra("bei_neirong_id", bei_neirong_id);
		intent.putExtra("bei_cid", "0");
		startActivity(intent);
	}
	
	/**
	 * Sends the praise request on the shared pool. A reply whose checked message is not the text
	 * "null" posts code 5 with the Results and the row position in a bundle. A null reply, or a
	 * failed check, posts code 1.
	 */
	public void dianzan(final Context context,final String uid,final String nid,final String nuid,final String type,final int pos){
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				String ret=null;
		ret = Utils.getRequest("https://www.club-app.example/App/Index/praise_operate"+"?uid="+uid+"&nid="+nid+"&nuid="+nuid+"&type="+type);
				if(ret != null ){
					Results results = Utils.checkResult_NNN(context, ret);
					// checkResult_NNN produces the Results. Its isRet flag is examined later, in
					// handler case 5.
					if(results !=null && !results.getRetmsg().equals("null")){
						try {
							Message m = new Message();
							m.what = 5;
							m.obj = results;
							Bundle b = new Bundle();
							b.putInt("pos", pos);
							m.setData(b);
							handler.sendMessage(m);
						} catch (Exception e) {
						}
					} else {
						handler.sendEmptyMessage(1);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	/**
	 * Position to remove when handler case 7 reports a delete. It stays -1 until a delete is
	 * confirmed.
	 */
	private int delete_where_dongtai = -1;
	/**
	 * 删除动态
	 */
	public void deleteDongTai(String trendsId) {
		// Posts the viewer's id and the trend id. The last two codes passed match handler cases 7
		// and 8.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", Utils.getUid(getActivity()));
		map.put("trendsId", trendsId);
		CommonUtils.CommomPostfunction(getActivity(),
				"https://www.club-app.example/App/commonality/deleteTrends", map,
				handler, 1, 9, 7, 8);
	}
	
	/**
	 * Builds the pop-up menu for a row's drop-down arrow and shows it anchored to that arrow. The
	 * row's label is set from the Inform string. If that label equals wx_delete, the button asks
	 * for confirmation and then deletes; otherwise it opens the report screen. Either path prompts
	 * a logged-out viewer instead.
	 */
	public  void drop(final List<User_trends_Model>user_trends, final int pos,
                                 ImageView drop) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
		View root = mLayoutInflater.inflate(R.layout.drop_down, null);
		user_trends.get(pos).setDelete_hands(
				getResources().getString(R.string.Inform));
		TextView delete_hands = (TextView) root.findViewById(R.id.delete_hands);
		delete_hands.setText(""+user_trends.get(pos).getDelete_hands());
		if (user_trends.get(pos).getDelete_hands()
				.equals(getResources().getString(R.string.wx_delete))) {
			
			delete_hands.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utils.getUid(getActivity()).equals("")) {
						Dialog dialog = new Dialog();
						dialog.CreateDialog(
								getActivity(),
								getResources().getString(
										R.string.wx_txt_55),
								getResources().getString(
										R.string.wx_txt_56));
						dialog.setOnDialogClistener(new Dialog.DialogClistener() {
							@Override
							public void ret() {
							}
							@Override
							public void ok() {
								// Position and id come from the list passed in, and every call in
								// this class passes user_trends.
								delete_where_dongtai = pos;
								deleteDongTai(user_trends.get(pos)
										.getTrendsId());
							}
						});
					} else {
						Toast.makeText(getActivity(),
								 getResources().getString(R.string.l_xb10),
								 Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			
			delete_hands.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utils.getUid(getActivity()).equals("")) {
						jubao(user_trends.get(pos).getUid(),user_trends.get(pos).getType(),user_trends.get(pos).getId());
					} else {
						Toast.makeText(getActivity(),
								 getResources().getString(R.string.l_xb10),
								 Toast.LENGTH_SHORT).show();
					}
				}
			});
			
		}
		PopWindowUtils.showPopWindow(getActivity(),root, drop);
	}
	
	
	/**
	 * Returns the static field when it is set. Otherwise a new fragment is created without being
	 * stored, so repeated calls then give different instances.
	 */
	public static AfterLandingMyHomePageOtherPeopleFragment getInstance() {
		return (afterLandingMyHomePageOtherPeopleFragment == null) ? (new AfterLandingMyHomePageOtherPeopleFragment())
				: afterLandingMyHomePageOtherPeopleFragment;

	}

	// 获取首页、收藏或灯谜数据
	private void addData(final int page, Object obj) {

		// Builds and sends the page request for the current mode on a pool thread, parses the
		// reply into that mode's slot, and posts code 2 with all three slots. The other slots stay
		// as new empty objects. flags, uid, fid and the page field are read when the task runs,
		// not when it was queued.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				List<User_trends_Model> list = new ArrayList<User_trends_Model>();//用来保存收藏数据
				List<User_trends_Model> lamplist = new ArrayList<User_trends_Model>();//用来保存灯谜数据
				PersonalCenterHomePageModel personalCenterHomePageModel = new PersonalCenterHomePageModel();//用来保存个人首页数据
				String ret= null;
				Map<String, Object> map = new HashMap<String, Object>();
				// Home requests add languageType and visitid. Collect requests add fid unless it
				// is "-1". Lamp requests send fid, or the viewer's id in its place when fid is
				// "-1", plus a fresh language code. Every mode sends uid, page and a pageNum of 4.
				if(flags == 1){
					map.put("languageType", languageType);
					map.put("visitid", visitid);
				}
				if(flags == 0 && !fid.equals("-1")){
					map.put("fid", fid);
				}
				if(flags == 2){
					if(!fid.equals("-1")){
						map.put("fid", fid);
					}else{
						map.put("fid", Utils.getUid(getActivity()));
					}
					map.put("languageType", Dialog.getSystemLanguageTypegrzx(getActivity()));
				}
				map.put("uid", uid);
				map.put("page", AfterLandingMyHomePageOtherPeopleFragment.this.page);
				map.put("pageNum", 4);
				
				if(flags == 1){
				ret = Utils.sendRequest(map, "https://www.club-app.example/App/Index/visit_personal_cente_home_page");
				System.out.println("jule"+ret);
				}
				else if(flags == 0){
					ret = Utils.sendRequest(map, "https://www.club-app.example/App/Index/collect");
					System.out.println("shoucangjule"+ret);
				}else if(flags == 2){
					ret = Utils.sendRequest(map, "https://www.club-app.example/App/Index/lamp");
				}
				if (ret != null) {
					Results results = Utils.checkResult_NNN(getActivity(), ret);
					// A Results whose message is the text "null" counts as a failed page.
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							if(flags == 1){
								personalCenterHomePageModel = JSONUtils
								.getEntityByJsonString(results.getRetmsg(),
										PersonalCenterHomePageModel.class);//个人首页
								System.out.println("bieren"+results.getRetmsg());
							}else if(flags == 0){
							list = JSONUtils.getListByJsonString(
									results.getRetmsg(), User_trends_Model.class);//收藏
							System.out.println("shoucangjulekuku"+results.getRetmsg());
							}else if(flags == 2){
								lamplist = JSONUtils.getListByJsonString(
										results.getRetmsg(), User_trends_Model.class);//灯谜
								System.out.println("lamplist"+results.getRetmsg());
							}
							// The header model is kept from the first successful reply after it
							// was cleared. In collect or lamp mode this slot holds an empty model,
							// which then fills it.
							if(personalCenterHomePageModel2 == null){
								personalCenterHomePageModel2 = personalCenterHomePageModel;
							}
							handler.obtainMessage(2, new Object[]{list, lamplist, personalCenterHomePageModel}).sendToTarget();
						} catch (Exception e) {
							handler.obtainMessage(2, new Object[]{list, lamplist, personalCenterHomePageModel}).sendToTarget();
						}
					} else {
						// On failure the page number steps back so the next load asks for the same
						// page again. Page 3 goes to 2, and page 1 or 0 goes to 0, so the next
						// increment asks for page 1.
						if(AfterLandingMyHomePageOtherPeopleFragment.this.page > 1){
							AfterLandingMyHomePageOtherPeopleFragment.this.page = AfterLandingMyHomePageOtherPeopleFragment.this.page-1;
						}
						else{
							AfterLandingMyHomePageOtherPeopleFragment.this.page = 0;
						}
						handler.sendEmptyMessage(3);
					}
				} else {
					// No reply at all: page rolls back the same way and the network-error code is
					// posted.
					if(AfterLandingMyHomePageOtherPeopleFragment.this.page > 1){
						AfterLandingMyHomePageOtherPeopleFragment.this.page = AfterLandingMyHomePageOtherPeopleFragment.this.page-1;
					}else{
						AfterLandingMyHomePageOtherPeopleFragment.this.page = 0;
					}
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		if (list != null) {
			list.clear();
		}
		user_trends.clear();
		// ImageLoader is a single shared instance, so clearing its disk and memory caches here
		// also removes images cached for other screens.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	/**
	 * Resets the list to the placeholder. Outside collect mode it also nulls the header model, so
	 * the reply redraws the header. addData is called directly, not through onLoadMore, so page is
	 * set straight to 1.
	 */
	@Override
	public void onRefresh() {
		// 刷新时从第一页重新加载
		page = 1;
		user_trends = new ArrayList<User_trends_Model>();
		user_trends.add(new User_trends_Model());
		x1Adapter.notifyDataSetChanged();
		
		if(flags != 0){
			personalCenterHomePageModel2 = null;
		}
		addData(page, null);
	}

	@Override
	public void onLoadMore() {
		// Increments first, so after a reset to 0 the request asks for page 1. addData rolls the
		// number back on failure.
		page++;
		addData(page, null);
	}

	/**
	 * 收藏
	 */

	public void collect(final String cid, String nuid, String neirong_id, final String type) {
		// Uses the viewer's id as uid and builds the query string from the arguments as given. The
		// last two codes passed match handler cases 10 and 11.
		String uid = Utils.getUid(getActivity());
		CommonUtils.CommomGetfunction(getActivity(),
				"https://www.club-app.example/App/Index/collect_operate"+"?uid=" + uid
						+ "&cid=" + cid + "&nuid=" + nuid+"&nid="+neirong_id+"&type="+type,
				handler, 1, 9, 10, 11);
	}

	/**
	 * Set before each collect request, and left at the last clicked row after the reply.
	 */
	private int pos_ = -1;//待收藏的动态位置

	//判断是否为好友
	 public void isFriend(final String f_uid) {
	        // A logged-in viewer sends a request with uid and rid, and the reply arrives as
	        // handler case 13 or 14, either of which starts the feed load. A logged-out viewer
	        // only gets isFriend set to false, with no request sent.
	        Map<String, Object> map = new HashMap<String, Object>();
	        if (!Utils.getUid(getActivity()).equals("")) {// 是否登录
	            map.put("uid", Utils.getUid(getActivity()));
	            map.put("rid", f_uid);
	            CommonUtils.CommomPostfunction(getActivity(), "https://www.club-app.example/App/user/isFriend", map, handler,
	                    1, 12, 13, 14);
	        } else {
	        	isFriend = false;
	        }
	    }
	
}

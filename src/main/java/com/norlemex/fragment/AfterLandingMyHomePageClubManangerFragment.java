/*
 * Shows one club's home page as a pull-to-refresh list: a club header row at index 0, then feed
 * entries of five kinds, each with its own init and bind method. onCreate starts the club-details
 * request. onCreateView starts the role request, and the role result sets club_type, is_join and
 * isVisit and then calls startLoadMore on the list. Worker requests report back to the single
 * handler by message code, and the handler edits user_trends and refreshes the adapter. flags
 * switches the feed between the club index (1) and the collected list (0). page holds the page
 * last requested and is rolled back when a request fails.
 */
package com.norlemex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.norlemex.activity.ActivityReadingActivity;
import com.norlemex.activity.AddApplyFormActivity;
import com.norlemex.activity.CalendarClubActivityActivity;
import com.norlemex.activity.ClubApplicationFormActivity;
import com.norlemex.activity.ClubDataGLYActivity;
import com.norlemex.activity.ClubDataHuiYuanActivity;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.activity.Club_Lamp_ClubActivity;
import com.norlemex.activity.ConsultingActivity;
import com.norlemex.activity.InformActivity;
import com.norlemex.activity.LogReadingActivity;
import com.norlemex.activity.LookAtTheDetailedActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.MyPoly1Activity;
import com.norlemex.activity.PicturePreviewIdoActivity;
import com.norlemex.activity.RecordListClubActivity;
import com.norlemex.activity.SeeClubPolyActivity;
import com.norlemex.activity.SeeOtherPeoplePolyActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.activity.UpPicturesActivity;
import com.norlemex.adapter.GridViewSHUZHUAdapter;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.ClubDataModel;
import com.norlemex.infos.ClubRoleModel;
import com.norlemex.infos.Img;
import com.norlemex.infos.PersonalCenterHomePageModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.User_trends_Model;
import com.norlemex.mail.MailLianXiClubGLYActivity;
import com.norlemex.mail.MailSendAMassMailActivity;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.Dialog.DialogClistener;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.ShareSDKTools;
import com.norlemex.mytools.ShareSDKTools.CallBack;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.PinyinSeeClubMemberJCZYActivity;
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
 * Binds list rows for trend entries. There are two row kinds: a record post (RecordDongtai) and a
 * created club (CreateClubDongtai).
 *
 * 社团管理页面(个人中心)
 *
 * 俱乐部管理者  动态模块
 * 
 * 这可以与其它人或者自己的  新鲜主页
 *
 * 社团管理员账户个人中心首页
 *
 * Fragment whose list shows a club header row followed by feed rows; it also serves as the
 * XListView listener.
 *
 * Club home page fragment; its header adapter picks the top buttons and the avatar and data
 * targets from club_type ("1", "2" or "3") and gates several entries on clubRoleModel.
 */
public class AfterLandingMyHomePageClubManangerFragment extends BaseFragment
		implements XListView.IXListViewListener {
	// 俱乐部所有动态的集合
	private List<User_trends_Model> user_trends;
	/**
	 * The one adapter for the list, created in InitMyXListView1. Handler cases and share-finish
	 * callbacks call notifyDataSetChanged on it after they change user_trends.
	 */
	private XListView1Adapter x1Adapter;
	/**
	 * Compared against 1 by the home tab: at 1 a home tab click does nothing.
	 */
	// 标记判断这是自己的个人新鲜  还是与其他人的个人新鲜
	private int flags = 1;
	// 截取多少个文字
	private int DongTaiZishu = 130;
	private FinalBitmap finalBitmap;
	/**
	 * Image options shared by every ImageLoader call in the rows and the header. They set the stub
	 * image for loading, for an empty URI and for a failed load, turn on memory and disc caching,
	 * and round corners with a radius of 5.
	 */
	private DisplayImageOptions options;
	private String tag = AfterLandingMyHomePageClubManangerFragment.class
			.getSimpleName();
	private List<User_trends_Model> list;
	/** 当前页面为第几页*/
	private int page = 0;
	/**
	 * Opened on the "user" preferences file. showTopView writes the club name and head into it
	 * under u_Name and u_Head each time the header row is bound.
	 */
	private MySharePreferences preferences;
	private String fid = "-1";
	/**
	 * Found in InitMyXListView1. Handler cases 1, 2 and 3 stop its refresh and load-more
	 * indicators and set its refresh time text, so a finished request never leaves a spinner
	 * running.
	 */
	private XListView xListView1;
	private View change_view;
	/**
	 * Result object shared by clubRole and Add_club. Each writes it on a pool thread before
	 * posting to the handler, and handler case 8 reads isRet from it to decide whether the join
	 * went through.
	 */
	private Results resultsdd;
	/**
	 * Logged-in user id, read once in onCreate. The header compares it with admin_id to allow the
	 * application-form page, and passes it to the photo page.
	 */
	private String uid;
	protected static final String TAG = "AfterLandingMyHomePageClubManangerFragment";
	/**
	 * Set in addData from the uid of the first page model after a load or refresh. It is passed to
	 * member, consult and mail screens and compared with uid for the application form, and stays
	 * null until that page arrives.
	 */
	private String admin_id;
	/**
	 * 是否加入
	 */
	private String is_join;
	/**
	 * First entry of a mood row's comma-separated trends_img, picked when its share button is
	 * tapped. An empty value means the share goes out with no image.
	 */
	private String ShareImage = null;
	/**
	 * Club id. onCreate replaces the default with the "cid" fragment argument, so the fragment
	 * needs arguments containing that key.
	 */
	private String cid = "11";
	/**
	 * Copied from clubRoleModel in handler case 15. getView reads it only when inflating a new
	 * row: "0" gives every feed type the same fixed layout with no views looked up.
	 */
	private String isVisit = "0";
	/**
	 * Overwritten with the logged-in uid in onCreate and sent as uid on each feed page request.
	 */
	private String club_uid = "1";
	/**
	 * Derived from the role in handler case 15 (role "2" gives "1", role "1" gives "2", role "0"
	 * gives "3"). It picks the header buttons, the avatar and data targets, and is sent as type on
	 * club index requests.
	 */
	private String club_type = "1";
	/**
	 * Page size, sent as the pageNum string on every feed request.
	 */
	private int pageNum = 4;
	/**
	 * Club details parsed by abum. settingJoinPopWindow fills the join popup from it and leaves
	 * the confirm button without a listener while it is null.
	 */
	private ClubDataModel dataModel;
	/**
	 * Header model: the first page response after the first load or a refresh. Read by
	 * showTopView, the join flow, getClubHead and the Callback, and null until that response
	 * arrives.
	 */
	private PersonalCenterHomePageModel personalCenterHomePageModel2;
	/**
	 * Join popup, built anew on each settingJoinPopWindow call. Its own buttons close it through
	 * this field.
	 */
	private PopupWindow pop;
	/**
	 * Same values as the praise result codes dianzan sends and the handler matches as literals: 5
	 * on success, 6 on refusal.
	 */
	private final int zanSuccess = 5;
	private final int zanShibai = 6;
	/**
	 * Row index of the last collect tap, stored before collect() is called so handler case 11
	 * knows which row to mark. While it is still -1, case 11 only shows its message.
	 */
	private int pos_ = -1;
	/**
	 * Row index picked in the delete confirm dialog. Handler case 13 removes the entry at this
	 * index from user_trends.
	 */
	private int delete_where_dongtai = -1;

	/**
	 * Built with the no-argument constructor, so messages are handled on the thread that
	 * constructs the fragment. Each worker result arrives here as a code, and the catch around the
	 * switch swallows any exception a case throws, leaving the rest of that case undone.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// A request got no response body: close progress, show the network error and stop
				// both list indicators.
				case 1:
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.l_net_error));
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(""
							+ getResources().getString(R.string.ganggang));
					break;
				// Page result. A non-null model with a trends list has those trends appended after
				// the rows already shown, and the header placeholder stays at index 0.
				case 2:
					Utils.ExitPrgress(getActivity());
					PersonalCenterHomePageModel personalCenterHomePageModel = (PersonalCenterHomePageModel) msg.obj;
					// Both branches append in the same way. The flags value at delivery only picks
					// between two identical paths, because flags is only ever set to 0 or 1.
					if (flags == 1) {
						if (personalCenterHomePageModel != null
								&& personalCenterHomePageModel.getUser_trends() != null) {
							user_trends.addAll(personalCenterHomePageModel
									.getUser_trends());
						}
					} else if (flags == 0
							&& personalCenterHomePageModel != null
							&& personalCenterHomePageModel.getUser_trends() != null) {
						user_trends.addAll(personalCenterHomePageModel
								.getUser_trends());
					}
					// abum() also answers with 2: a page is appended once only
					personalCenterHomePageModel = null;
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(""
							+ getResources().getString(R.string.ganggang));
					// Refresh after appending, so the new rows and the header, which may now have
					// its model, are bound.
					x1Adapter.notifyDataSetChanged();
					break;
				// The server answered but gave no usable result, or a parse failed. Show a message
				// and stop the indicators, and leave the list unchanged.
				case 3:
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.l_xa10));
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(""
							+ getResources().getString(R.string.ganggang));
					break;
				// Praise success for the row index carried under "pos": mark the row praised and
				// add one to its admire count, so "7" becomes "8". A non-numeric count throws
				// after the flag is set, and the catch skips the refresh.
				case 5: {
					// 点赞成功
					Utils.ExitPrgress(getActivity());
					int position = msg.getData().getInt("pos");
					user_trends.get(position).setIs_praise("1");
					user_trends.get(position).setAdmire(
							""
									+ (Integer.parseInt(user_trends.get(position)
											.getAdmire()) + 1));
					x1Adapter.notifyDataSetChanged();
					break;
				}
				// Praise refused by the server: close progress and show the message, with no
				// change to the row.
				case 6:
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.wx_zan_false));
					break;
				// The join or role request got no body, or a null or "null" result. Only the
				// message is shown.
				case 7:
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.l_net_error));
					break;
				// Join result. On success it shows a message, opens the club home page for cid
				// with a slide animation and finishes the host activity. Otherwise it shows a
				// failure message.
				case 8:
					Utils.ExitPrgress(getActivity());
					if (resultsdd.isRet()) {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.wx_add_success));
						Intent intent = new Intent(getActivity(),
								ClubHomepageActivity.class);
						intent.putExtra("cid", cid);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.slide_left, R.anim.slide_right);
						getActivity().finish();
						break;
					}
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.wx_txt_51));
					break;
				case 9:
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.l_xa10));
					break;
				// Carries an application text under "result" and submits a join with is_apply "1",
				// so Add_club sends that text as contents.
				case 10:
					Add_club("1", msg.getData().getString("result"));
					break;
				// Uses pos_ from the last collect tap, for example a count of "2" becomes "3" and
				// the icon turns selected on the next bind.
				case 11:
					// 收藏成功
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.wx_shoucang_success));
					if (pos_ != -1) {
						user_trends.get(pos_).setIs_collected(1);
						user_trends.get(pos_).setCollect(
								""
										+ (Integer.parseInt(user_trends.get(pos_)
												.getCollect()) + 1));
						x1Adapter.notifyDataSetChanged();
					}
					break;
				// The other collect outcome code passed to CommonUtils. It only closes progress
				// and shows a message.
				case 12:
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.wx_txt_107));
					break;
				// Removes the row recorded when the user confirmed deletion, then notifies the
				// list with notifyDataSetInvalidated.
				case 13: {
					// 删除动态成功
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.wx_delete_success));
					user_trends.remove(delete_where_dongtai);
					x1Adapter.notifyDataSetInvalidated();
					break;
				}
				// The delete request's other outcome code: close progress and show the
				// delete-failed message.
				case 14:
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.wx_delete_false));
					break;
				case 15:
					// 俱乐部权限查询结果
					Utils.ExitPrgress(getActivity());
					// Sent only once clubRoleModel parsed; a parse failure sends 16 instead.
					isVisit = clubRoleModel.getIsVisit();
					// Visiting not allowed ("0"): show the notice but still map the role to
					// club_type, leave is_join as it was, and start loading. A role outside "0",
					// "1" and "2" leaves club_type unchanged.
					if (clubRoleModel.getIsVisit().equals("0")) {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.wx_txt_52));
						if (clubRoleModel.getRole().equals("2")) {
							club_type = "1";
						} else if (clubRoleModel.getRole().equals("1")) {
							club_type = "2";
						} else if (clubRoleModel.getRole().equals("0")) {
							club_type = "3";
						}
						xListView1.startLoadMore();
						break;
					}
					// Visiting allowed. Role "0" counts as not joined and any other role as
					// joined; for example, role "1" gives is_join "1" and club_type "2".
					if (clubRoleModel.getRole().equals("0")) {
						is_join = "0";
					} else {
						is_join = "1";
					}
					if (clubRoleModel.getRole().equals("2")) {
						club_type = "1";
					} else if (clubRoleModel.getRole().equals("1")) {
						club_type = "2";
					} else if (clubRoleModel.getRole().equals("0")) {
						club_type = "3";
					}
					xListView1.startLoadMore();
					break;
				// The role reply arrived but ret was false or the model could not be parsed. Close
				// progress and show the network error.
				case 16:
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.l_net_error));
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Runs before the view exists. It reads the user and club ids, seeds the placeholder that
	 * becomes the header row, and starts the club-details request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uid = Utils.getUid(getActivity());
		club_uid = Utils.getUid(getActivity());

		cid = getArguments().getString("cid");
		// FinalBitmap is set up with the stub image for loading and for failures.
		finalBitmap = FinalBitmap.create(getActivity());
		finalBitmap.configLoadfailImage(R.drawable.ic_stub);
		finalBitmap.configLoadingImage(R.drawable.ic_stub);
		user_trends = new ArrayList<User_trends_Model>();
		// Placeholder at index 0. getItemViewType maps position 0 to the header type, so every
		// reset of user_trends puts one back first.
		user_trends.add(new User_trends_Model());
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
		preferences = new MySharePreferences(getActivity(), "user");
		personalCenterHomePageModel = new PersonalCenterHomePageModel();
		// Club details are requested here, so they load while the view is being built.
		abum(cid);

	}

	/**
	 * Publishes this handler in the static Constants.Send_Apply_handler while the fragment is
	 * started, so code holding that reference can post codes such as 10 to it.
	 */
	@Override
	public void onStart() {
		super.onStart();
		Constants.Send_Apply_handler = handler;
	}

	@Override
	public void onResume() {
		// Clears the shared shouyeshuaxin flag each time the fragment resumes.
		Constants.shouyeshuaxin = false;
		super.onResume();
	}

	// 内存回收
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Wipes both the disc and memory caches of the shared ImageLoader when the fragment is
		// destroyed, so every screen using it reloads images afterwards.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		System.out.println("clubonDestroy()清理");
	}

	@Override
	public void onPause() {
		super.onPause();
		// The same cache wipe runs on every pause too, so images load again after the page comes
		// back.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		System.out.println("clubonPause()清理");
	}

	@Override
	public void onDestroyView() {
		System.out.println("onDestroyView()");
		super.onDestroyView();
	}

	@Override
	public void onStop() {
		System.out.println("onStop()");
		// Clears the static reference only if it still points at this handler, so a handler that
		// another screen installed later is kept.
		if (Constants.Send_Apply_handler == handler) {
			Constants.Send_Apply_handler = null;
		}
		super.onStop();
	}

	private void initData() {
		if (personalCenterHomePageModel != null) {
			personalCenterHomePageModel.getUser_trends();
		}
	}

	/**
	 * Starts the role request before the list exists. Its reply is posted to the handler on the
	 * main thread, which cannot run until this method has returned, so xListView1 is set by the
	 * time case 15 uses it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xlistview, null);

		clubRole(cid);

		InitMyXListView1(view);

		return view;
	}

	/**
	 * Role result, parsed on a pool thread in clubRole. While it is null, getView binds neither
	 * feed rows nor the header, and the photo, record, activity and collect taps read isVisit from
	 * it.
	 */
	ClubRoleModel clubRoleModel;

	/**
	 * 查询是否有权限
	 */
	private void clubRole(final String cid) {
		// The progress shown here is closed by handler case 7, 15 or 16.
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(getActivity()));
				map.put("cid", cid);
				String content = Utils.sendRequest(map,
						"https://www.appserver.example/App/commonality/clubRole");
				if (content != null) {
					resultsdd = Utils.checkResult_NNN(getActivity(), content);
					if (resultsdd != null && !resultsdd.getRetmsg().equals("null")) {
						try {

							clubRoleModel = JSONUtils
									.getEntityByJsonString(resultsdd.getRetmsg(),
											ClubRoleModel.class);
						} catch (Exception e) {
						}
						if (resultsdd.isRet() && clubRoleModel != null) {
							handler.sendEmptyMessage(15);
						} else {
							handler.sendEmptyMessage(16);
						}

					} else {
						handler.sendEmptyMessage(7);
					}
				} else {
					handler.sendEmptyMessage(7);
				}
			}
		});

	}

	/**
	 * Must run before any handler case that touches xListView1 or x1Adapter. It registers this
	 * fragment for both the pull-down refresh and the pull-up load-more callbacks.
	 */
	public void InitMyXListView1(View view) {
		xListView1 = (XListView) view.findViewById(R.id.my_xListView1);
		xListView1.setXListViewListener(this);
		// 上拉加载
		xListView1.setPullLoadEnable(true);
		// 下拉刷新
		xListView1.setPullRefreshEnable(true);
		xListView1.setBackgroundColor(getResources().getColor(R.color.gray_eaeaea));
		xListView1.setDivider(null);
		x1Adapter = new XListView1Adapter();
		xListView1.setAdapter(x1Adapter);
	}

	private final int POST_COLLECT = 0;
	private final int POST_PERSONAL_CENTE_HOME_PAGE = 1;
	private PersonalCenterHomePageModel personalCenterHomePageModel;

	/**
	 * Same numbers as the view types getItemViewType returns for club, activity, photo, mood and
	 * record rows, which the adapter writes out as literals.
	 */
	private final int LAYOUT_CLUB = 0;
	private final int LAYOUT_ACTIVITY = 1;
	private final int LAYOUT_UPPICTURE = 2;
	private final int LAYOUT_DONGTAI = 3;
	private final int LAYOUT_RECORD = 4;

	/**
	 * Switches to the club feed only when it is not already shown. It installs a fresh list
	 * holding just the placeholder, resets page to 0 and calls startLoadMore.
	 */
	protected void ChageToHomePage(String uid, String fid) {
		if (flags != 1) {
			flags = 1;
			// A new list object rather than clear(). The adapter reads the user_trends field on
			// every call, so the swap takes effect on its next query.
			user_trends = new ArrayList<User_trends_Model>();
			user_trends.add(new User_trends_Model());
			// page 0, because onLoadMore increments before requesting, so its next request asks
			// for page 1.
			page = 0;
			if (xListView1 != null) {
				xListView1.startLoadMore();
			}
		}
	}

	/**
	 * Mirror of ChageToHomePage for the collected list (flags 0). addData then posts to the
	 * collect endpoint without type and languageType.
	 */
	public void ChageToCollect(String uid, String fid) {
		if (flags != 0) {
			flags = 0;
			user_trends = new ArrayList<User_trends_Model>();
			user_trends.add(new User_trends_Model());
			page = 0;
			if (xListView1 != null) {
				xListView1.startLoadMore();
			}
		}
	}

	/**
	 * Looks up the record layout's views into the holder. The image view's id comes from a
	 * different R class than the other ids.
	 */
	public void initRecordId(View convertView, ViewHolder holder) {
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.content = (TextView) convertView.findViewById(R.id.content);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.image = (ImageView) convertView
				.findViewById(us.pinguo.edit.sdk.R.id.image);
		holder.start_timeaddend_time = (TextView) convertView
				.findViewById(R.id.start_timeaddend_time);
		holder.view = (TextView) convertView.findViewById(R.id.view);
		holder.discuss = (TextView) convertView.findViewById(R.id.discuss);
		holder.collect = (TextView) convertView.findViewById(R.id.collect);
		holder.ll_discuss = (LinearLayout) convertView
				.findViewById(R.id.ll_discuss);
		holder.is_collected = (ImageView) convertView
				.findViewById(R.id.is_collected);
		holder.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);
	}

	/**
	 * Binds a record row. The link opens the log reader with the record id and its poster's uid,
	 * the counts are shown as text, and the collect icon starts a request when the row is not yet
	 * collected.
	 */
	public void RecordDongtai(View convertView, ViewHolder holder,
			final int pos) {
		holder.ll_link.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						LogReadingActivity.class);
				intent.putExtra("rid", user_trends.get(pos).getId());
				intent.putExtra("jilu_fabiao_uid", user_trends.get(pos)
						.getUid());
				getActivity().startActivity(intent);
			}
		});
		// drop() is wired only when the row carries a delete_hands value.
		if (user_trends.get(pos).getDelete_hands() != null) {
			drop(user_trends, pos, holder.drop_down);
		}
		holder.nickName.setText(user_trends.get(pos).getNickName() + "");
		// The time is formatted by CalendarTools relative to the activity's context, and "" is
		// appended so a null result shows as text.
		holder.time.setText(CalendarTools.getTimeChangeToString(getActivity(),
				user_trends.get(pos).getTime()) + "");
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.example/" + user_trends.get(pos).getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
		}

		// flags == 1 opens the poster's space by uid, otherwise by author id
		if (flags == 1) {
			// The club feed identifies the poster by uid.
			holder.head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Own uid opens the user's own data page, any other uid opens that person's
					// space with friend_id, and an empty or null uid does nothing.
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
						if (user_trends.get(pos).getUid()
								.equals(Utils.getUid(getActivity())+"")) {
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
									.getUid());
							startActivity(intent);
						}
					}
				}
			});
			holder.nickName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
						if (user_trends.get(pos).getUid()
								.equals(Utils.getUid(getActivity())+"")) {
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
									.getUid());
							startActivity(intent);
						}
					}
				}
			});
		} else {
			// In the collected list the row's author is taken from authorid instead of uid.
			holder.head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getAuthorid())) {
						if (user_trends.get(pos).getAuthorid()
								.equals(Utils.getUid(getActivity())+"")) {
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
									.getAuthorid());
							startActivity(intent);
						}
					}
				}
			});
			holder.nickName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getAuthorid())) {
						if (user_trends.get(pos).getAuthorid()
								.equals(Utils.getUid(getActivity())+"")) {
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
									.getAuthorid());
							startActivity(intent);
						}
					}
				}
			});
		}

		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.example/" + user_trends.get(pos).getImage()
							+ "!App9block", holder.image, options);
		} catch (Exception e) {
		}
		// Back_Data formats each end of the range, and the two are joined with a hyphen.
		holder.start_timeaddend_time.setText(Utils.Back_Data(user_trends
				.get(pos).getStart_time())
				+ "-"
				+ Utils.Back_Data(user_trends.get(pos).getEnd_time()));
		holder.view.setText(user_trends.get(pos).getView() + "");
		holder.discuss.setText(user_trends.get(pos).getDiscuss() + "");
		holder.collect.setText(user_trends.get(pos).getCollect() + "");
		holder.content.setText(user_trends.get(pos).getTitle() + "");
		// The discuss area of a record row only reacts when no user is logged in (empty uid),
		// showing the login prompt.
		holder.ll_discuss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Utils.getUid(getActivity()).equals("")){
					Utils.showMessage(getActivity(),getResources().getString(R.string.l_xb10));
				}
			}
		});

		// In the collected list every row is already collected, so the flag is forced to 1 in the
		// model before the check below.
		if (flags == 0) {
			user_trends.get(pos).setIs_collected(1);
		}
		if (user_trends.get(pos).getIs_collected() == 1) {
			holder.is_collected.setSelected(true);
			holder.is_collected.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(Utils.getUid(getActivity()).equals("")){
						Utils.showMessage(
							getActivity(), getResources().getString(R.string.l_xb10));
					}
				}
			});
		} else {
			holder.is_collected.setSelected(false);
			holder.is_collected.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores the row in pos_ before the request so case 11 updates this row. The
					// request sends the page's club cid, not a cid from the row.
					if (!Utils.getUid(getActivity()).equals("")) {
						pos_ = pos;
						collect(cid, user_trends.get(pos).getUid(), user_trends
								.get(pos).getId(), user_trends.get(pos)
								.getType());
					} else {
						Utils.showMessage(
							getActivity(),getResources().getString(R.string.l_xb10));
					}
				}
			});
		}
	}

	/**
	 * Looks up the views of the club-created layout, including the logo, price and the four action
	 * areas.
	 */
	private void initClubId(View convertView, ViewHolder holder) {
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.originate_address = (TextView) convertView
				.findViewById(R.id.originate_address);
		holder.typeName = (TextView) convertView.findViewById(R.id.typeName);
		holder.price = (TextView) convertView.findViewById(R.id.price);
		holder.admire = (TextView) convertView.findViewById(R.id.admire);
		holder.discuss = (TextView) convertView.findViewById(R.id.discuss);
		holder.collect = (TextView) convertView.findViewById(R.id.collect);
		holder.share = (TextView) convertView.findViewById(R.id.share);
		holder.logo = (ImageView) convertView.findViewById(R.id.logo);
		holder.ll_admire = (LinearLayout) convertView
				.findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) convertView
				.findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) convertView
				.findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) convertView
				.findViewById(R.id.ll_share);
		holder.ll_link = (LinearLayout) convertView
				.findViewById(R.id.ll_link);
	}

	/**
	 * Binds a club-created row. The link opens that club's home page by the row's cid, and the
	 * head and name open the poster's space. Praise, discuss and share act on this row's id, uid
	 * and type.
	 */
	public void CreateClubDongtai(View convertView, ViewHolder holder,
			final int pos) {
		holder.ll_link.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ClubHomepageActivity.class);
				intent.putExtra("cid", user_trends.get(pos).getCid());
				startActivity(intent);
			}
		});

		holder.head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					if (user_trends.get(pos).getUid()
							.equals(Utils.getUid(getActivity())+"")) {
						Intent intent = new Intent(getActivity(),
								MyDataActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos)
								.getUid());
						startActivity(intent);
					}
				}

			}
		});

		holder.nickName.setText(user_trends.get(pos).getNickName() + "");
		holder.nickName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					if (user_trends.get(pos).getUid()
							.equals(Utils.getUid(getActivity())+"")) {
						Intent intent = new Intent(getActivity(),
								MyDataActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos)
								.getUid());
						startActivity(intent);
					}
				}

			}
		});
		// Already praised: the icon is selected and a tap only prompts for login when logged out.
		// Otherwise a tap sends the praise request with this row's index, which case 5 uses to
		// update the count.
		if (user_trends.get(pos).getIs_praise().equals("1")) {
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(Utils.getUid(getActivity()).equals("")){
						Utils.showMessage(
							getActivity(),getResources().getString(R.string.l_xb10));
					}
				}
			});
		} else {
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Utils.getUid(getActivity()).equals("")) {
						change_view = holder.is_praise;
						dianzan(getActivity(), Utils.getUid(getActivity()),
								user_trends.get(pos).getId(), user_trends
										.get(pos).getUid(), user_trends.get(
										pos).getType(), pos);
					} else {
						Utils.showMessage(
							getActivity(),getResources().getString(R.string.l_xb10));
					}
				}
			});
		}
		if (user_trends.get(pos).getDelete_hands() != null) {
			drop(user_trends, pos, holder.drop_down);
		}

		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.example/" + user_trends.get(pos).getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
		}

		holder.time.setText(CalendarTools.getTimeChangeToString(getActivity(),
				user_trends.get(pos).getTime()) + "");

		holder.name.setText(user_trends.get(pos).getClubname() + "");
		holder.originate_address.setText(user_trends.get(pos)
				.getOriginate_address() + "");
		// The type label is the name field of a nested type object on the row.
		holder.typeName.setText(user_trends.get(pos).getTypeName().getName()
				+ "");
		holder.price.setText(user_trends.get(pos).getPrice() + "");
		holder.admire.setText(user_trends.get(pos).getAdmire() + "");
		holder.discuss.setText(user_trends.get(pos).getDiscuss() + "");
		holder.collect.setText(user_trends.get(pos).getCollect() + "");
		holder.share.setText(user_trends.get(pos).getShare() + "");
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.example/" + user_trends.get(pos).getLogo()
							+ "!App9block", holder.logo, options);
		} catch (Exception e) {
		}
		// The admire area only prompts for login; praising goes through the is_praise icon.
		holder.ll_admire.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Utils.getUid(getActivity()).equals("")){
					Utils.showMessage(getActivity(),getResources().getString(R.string.l_xb10));
				}
			}
		});
		// Writes the page's club id into the row model itself, then passes the model to the detail
		// screen with ShowSuoQi true.
		holder.ll_discuss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.getUid(getActivity()).equals("")) {
					User_trends_Model u = user_trends.get(pos);
					u.setClub_id(cid);
					Intent intent = new Intent(getActivity(),
							LookAtTheDetailedActivity.class);
					intent.putExtra("User_trends_Model", u);
					intent.putExtra("ShowSuoQi", true);
					startActivity(intent);
				} else {
					Utils.showMessage(getActivity(),getResources().getString(R.string.l_xb10));
				}
			}
		});
		holder.ll_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Utils.getUid(getActivity()).equals("")){
					Utils.showMessage(
							getActivity(), getResources().getString(R.string.l_xb10));
				}
			}
		});
		// With a logo the share carries the logo image URL, otherwise an empty image string. Both
		// pass the row id, its uid, the page cid and the "club" type.
		holder.ll_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.getUid(getActivity()).equals("")) {
					if (!StringUtil.isNullOrEmpty(user_trends
							.get(pos).getLogo())) {
						ShareSDKTools.ShowOneKeyShare(
								getActivity(),
								"分享",
								user_trends.get(pos).getClubname(),
								"",
								"http://photo.example/"
										+ user_trends.get(pos).getLogo()
										+ "!appPhoto4img", "club",
								user_trends.get(pos).getId(), user_trends
										.get(pos).getUid(), cid, "club");
					} else {
						ShareSDKTools.ShowOneKeyShare(
								getActivity(),
								"分享",
								user_trends.get(pos).getClubname(),
								"","", "club",
								user_trends.get(pos).getId(), user_trends
										.get(pos).getUid(), cid, "club");
					}
					// Registered after the share UI is started. When it fires it adds one to the
					// share count of the entry at pos in the current list, so "4" becomes "5", and
					// refreshes.
					ShareSDKTools.setOnShareFinishCallBack(new CallBack() {

						@Override
						public void ShareFinishCallBack() {
							int shareCount = Integer
									.parseInt(user_trends
											.get(pos).getShare());
							user_trends.get(pos).setShare(
									(shareCount + 1) + "");

							try {
								x1Adapter.notifyDataSetChanged();
							} catch (Exception e) {
							}
						}
					});
				} else {
					Utils.showMessage(
						getActivity(), getResources().getString(R.string.l_xb10));
				}

			}
		});
	}

	/**
	 * Looks up the mood layout's views: the picture grid, single-picture view, text, address,
	 * counters and video block.
	 */
	public void initDongTaiId(View convertView, ViewHolder holder) {
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.gv_xinqingpicture = (GridView) convertView.findViewById(R.id.xinqingpicture);
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.xiangxi = (TextView) convertView.findViewById(R.id.xiangxi);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
		holder.contents = (TextView) convertView.findViewById(R.id.contents);
		holder.address = (TextView) convertView.findViewById(R.id.address);
		holder.admire = (TextView) convertView.findViewById(R.id.admire);
		holder.discuss = (TextView) convertView.findViewById(R.id.discuss);
		holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
		holder.collect = (TextView) convertView.findViewById(R.id.collect);
		holder.share = (TextView) convertView.findViewById(R.id.share);

		holder.ll_admire = (LinearLayout) convertView.findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) convertView.findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) convertView.findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);
		holder.is_collected = (ImageView) convertView.findViewById(R.id.is_collected);

		holder.xinqingaddress = (TextView) convertView.findViewById(R.id.xinqinaddress);
		holder.xinqingaddressimage = (ImageView) convertView.findViewById(R.id.xinqinaddressimage);
		holder.pictureNum = (TextView) convertView.findViewById(R.id.pictureNum);
		// 视频控件
		holder.videoimage = (ImageView) convertView.findViewById(R.id.videoimage);
		holder.videotitle = (TextView) convertView.findViewById(R.id.videotitle);
		holder.videoxianshi = (LinearLayout) convertView.findViewById(R.id.videoxianshi);
		holder.xinqingfristpicture = (ImageView) convertView.findViewById(R.id.xinqingfristpicture);

	}

	/**
	 * Looks up the photo-upload layout's views, including the album name, image count and picture
	 * grid.
	 */
	public void initUpPictureId(View convertView, ViewHolder holder) {
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);

		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.time = (TextView) convertView.findViewById(R.id.time);

		holder.reprint = (TextView) convertView.findViewById(R.id.reprint);
		holder.comment = (TextView) convertView.findViewById(R.id.comment);

		holder.img_count = (TextView) convertView.findViewById(R.id.img_count);
		holder.photo_name = (TextView) convertView.findViewById(R.id.photo_name);
		holder.gv_xinqingpicture = (GridView) convertView.findViewById(R.id.xinqingpicture);

		holder.l_width = (LinearLayout) convertView.findViewById(R.id.l_width);
		holder.ll_discuss = (LinearLayout) convertView.findViewById(R.id.ll_discuss);
		holder.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);

	}

	/**
	 * Binds a photo-upload row. The link opens an album screen, the album name opens the upload
	 * view by photo id, and the grid previews the row's images.
	 */
	public void UpPictureDongtai(View convertView, final ViewHolder holder, final int pos) {
		holder.ll_link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Own album opens MyPoly1Activity, and anyone else's opens
				// SeeOtherPeoplePolyActivity with their uid.
				if (user_trends.get(pos).getUid().equals(Utils.getUid(getActivity()))) {
					Intent intent = new Intent(getActivity(), MyPoly1Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), SeeOtherPeoplePolyActivity.class);
					intent.putExtra("uid", user_trends.get(pos).getUid());
					startActivity(intent);
				}
			}
		});
		// 判断是否点赞
		if (user_trends.get(pos).getIs_praise().equals("1")) {

			holder.is_praise.setSelected(true);
			// Already praised: a tap does nothing.
			holder.is_praise.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		} else {
			holder.is_praise.setSelected(false);

			// Not yet praised: a tap sends the praise request for this row without checking login.
			holder.is_praise.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					change_view = holder.is_praise;
					dianzan(getActivity(), Utils.getUid(getActivity()), user_trends.get(pos)
							.getId(), user_trends.get(pos).getUid(), user_trends.get(pos).getType(), pos);
				}
			});
		}
		try {
			ImageLoader.getInstance().displayImage("http://photo.example/" + user_trends.get(pos).getHead() + "!appPhoto4img",
					holder.head, options);
		} catch (Exception e) {
		}
		holder.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					return;
				}
				if (user_trends.get(pos).getUid().equals(
						"" + Utils.getUid(getActivity()))) {
					Intent intent = new Intent(getActivity(),
							MyDataActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							SeeOtherPeopleSpaceActivity.class);
					intent.putExtra("friend_id", user_trends.get(pos)
							.getUid());
					startActivity(intent);
				}

			}
		});
		holder.nickName.setText("" + user_trends.get(pos).getNickName());
		holder.nickName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					return;
				}
				if (user_trends.get(pos).getUid().equals(
						"" + Utils.getUid(getActivity()))) {
					Intent intent = new Intent(getActivity(),
							MyDataActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							SeeOtherPeopleSpaceActivity.class);
					intent.putExtra("friend_id", user_trends.get(pos)
							.getUid());
					startActivity(intent);
				}
			}
		});
		holder.time.setText("" + CalendarTools.getTimeChangeToString(getActivity(), user_trends.get(pos).getTime()));

		if (user_trends.get(pos).getDelete_hands() != null) {
			 drop(user_trends, pos, holder.drop_down);
		}

		holder.reprint.setText("" + user_trends.get(pos).getReprint());
		holder.comment.setText("" + user_trends.get(pos).getComment());
		holder.img_count.setText("" + user_trends.get(pos).getImg_count());
		holder.photo_name.setText("" + user_trends.get(pos).getPhoto_name());
		holder.photo_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), UpPicturesActivity.class);
				intent.putExtra("photoid", user_trends.get(pos).getId());
				startActivity(intent);

			}
		});

		// Image paths are copied into an array for the grid, so three Img entries give three
		// cells. A tap rebuilds the id and path pairs and opens the preview at the tapped
		// position.
		if (user_trends.get(pos).getImg() != null) {
			holder.gv_xinqingpicture.setVisibility(View.VISIBLE);

			String[] img = new String[user_trends.get(pos).getImg().size()];
			for (int i = 0; i < user_trends.get(pos).getImg().size(); i++) {
				img[i] = user_trends.get(pos).getImg().get(i).getPath();
			}
			GridViewSHUZHUAdapter shuzhuAdapter = new GridViewSHUZHUAdapter(getActivity(), img);
			holder.gv_xinqingpicture.setAdapter(shuzhuAdapter);

			holder.gv_xinqingpicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {
					Intent intent = new Intent(getActivity(), PicturePreviewIdoActivity.class);
					List<BrowseAllPhoto_Model> ll = new ArrayList<>();
					for (int i = 0; i < user_trends.get(pos).getImg().size(); i++) {
						BrowseAllPhoto_Model bm = new BrowseAllPhoto_Model();
						bm.setId(user_trends.get(pos).getImg().get(i).getId());
						bm.setPath(user_trends.get(pos).getImg().get(i).getPath());
						ll.add(bm);
					}
					intent.putExtra("picture_list", (Serializable) ll);
					intent.putExtra("picture_postion", position);
					getActivity().startActivity(intent);
				}
			});
		} else {
			// A row without an Img list hides the grid.
			holder.gv_xinqingpicture.setVisibility(View.GONE);
		}
		holder.ll_discuss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.getUid(getActivity()).equals("")) {
					User_trends_Model u= user_trends.get(pos);
					u.setClub_id(cid);
					Intent intent = new Intent(getActivity(), LookAtTheDetailedActivity.class);
					intent.putExtra("User_trends_Model", u);
					intent.putExtra("ShowSuoQi", true);
					startActivity(intent);
				} else {
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
				}
			}
		});

	}

	/**
	 * Binds a mood row: pictures, an optional video, praise, the poster's head and name, text cut
	 * to DongTaiZishu characters with a detail link, counts, collect, share and address.
	 */
	public void XinQingDongtai(View convertView, final ViewHolder holder,
            final int pos)
	{
		// 所有图片的个数
		holder.pictureNum.setVisibility(View.GONE);
		// 新鲜图片
		if (user_trends != null)
		{
			// 有图片时显示图片网格
			if (!StringUtil
			        .isNullOrEmpty(user_trends.get(pos).getTrends_img())
			        && !StringUtil.isNullOrEmpty(user_trends.get(pos)
			                .getImgIdStr()))
			{
				// Pictures are shown only when both trends_img and imgIdStr are non-empty. Both
				// are split on commas, so "a.jpg,b.jpg" and "11,12" give two paths and two ids,
				// and the adapter gets both arrays.
				holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
				String xinqingtupians = user_trends.get(pos).getTrends_img();
				String xinqingids = user_trends.get(pos).getImgIdStr();
				String[] xinqingtupian = xinqingtupians.split(",");
				String xinqingid[] = xinqingids.split(",");

				final GridViewSHUZHUAdapter adapter = new GridViewSHUZHUAdapter(
				        getActivity(), xinqingtupian, xinqingid);
				holder.gv_xinqingpicture.setAdapter(adapter);
				holder.gv_xinqingpicture
				        .setOnItemClickListener(new AdapterView.OnItemClickListener()
				        {
					        @Override
					        public void onItemClick(AdapterView<?> parent,
					                View view, int position, long id)
					        {
						        Intent intent = new Intent(getActivity(),
						                PicturePreviewIdoActivity.class);
						        intent.putExtra("picture_list",
						                (Serializable) adapter.getBrowseAllPhoto_Model());
						        intent.putExtra("picture_postion", position);
						        startActivity(intent);
					        }
				        });

				// 只有一张图片时单独显示
				if (adapter.getCount() == 1)
				{
					System.out.println("adapter.getCount()"
					        + adapter.getCount());
					// One picture is shown large in xinqingfristpicture, and the grid is made
					// INVISIBLE, so it keeps its space. A tap opens the preview at index 0.
					holder.xinqingfristpicture.setVisibility(View.VISIBLE);
					holder.gv_xinqingpicture.setVisibility(View.INVISIBLE);
					try
					{
						new BitmapHelp()
						        .displayImage(
						                getActivity(),
						                holder.xinqingfristpicture,
						                "http://photo.app.example/"
						                        + adapter
						                                .getBrowseAllPhoto_Model()
						                                .get(0).getPath());

						holder.xinqingfristpicture
						        .setOnClickListener(new View.OnClickListener()
						        {
							        @Override
							        public void onClick(View v)
							        {
								        Intent intent = new Intent(
								                getActivity(),
								                PicturePreviewIdoActivity.class);
								        intent.putExtra("picture_list",
								                (Serializable) adapter.getBrowseAllPhoto_Model());
								        intent.putExtra("picture_postion", 0);
								        startActivity(intent);
							        }
						        });
					}
					catch (Exception e)
					{

					}
				}
				else
				{
					System.out.println("weisha");
					// Several pictures: the single view is hidden and the grid shown.
					holder.xinqingfristpicture.setVisibility(View.GONE);
					holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
				}
				String s = xinqingtupian[0];

			}
			else
			{
				// No pictures: the grid is removed from layout.
				holder.gv_xinqingpicture.setVisibility(View.GONE);
			}
		}

		// 视频
		try
		{
			// A video_str object shows the video block with its large cover and title, and a tap
			// opens its URL with ACTION_VIEW. An exception here, such as a missing cover object,
			// is swallowed and leaves the block as it was.
			if (user_trends.get(pos).getVideo_str() != null)
			{
				holder.videoxianshi.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(user_trends.get(pos).getVideo_str()
				        .getImg().getLarge(), holder.videoimage, options);
				holder.videotitle.setText(""
				        + user_trends.get(pos).getVideo_str().getTitle());
				holder.videoxianshi.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Uri uri = Uri.parse(user_trends.get(pos)
						        .getVideo_str().getUrl());
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}

				});
			}
			else
			{
				holder.videoxianshi.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
		}

		System.out.println(" 贊了沒 " + user_trends.get(pos).getIs_praise());
		// Praise state is bound only when is_praise is present.
		if (user_trends.get(pos).getIs_praise() != null)
		{
			// 动态page
			if (user_trends.get(pos).getIs_praise().equals("1"))
			{
				holder.is_praise.setSelected(true);
				holder.is_praise.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (Utils.getUid(getActivity()).equals(""))
						{
							Utils.showMessage(
									getActivity(),
									getResources()
											.getString(R.string.l_xb10));
						}
					}
				});
			}
			else
			{
				holder.is_praise.setSelected(false);

				holder.is_praise.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (!Utils.getUid(getActivity()).equals(""))
						{
							change_view = holder.is_praise;
							dianzan(
									getActivity(),
									Utils.getUid(getActivity()),
									user_trends
											.get(pos)
											.getId(),
									user_trends
											.get(pos)
											.getUid(),
									user_trends
											.get(pos)
											.getType(),
									pos);
						}
						else
						{
							Utils.showMessage(
									getActivity(),
									getResources()
											.getString(R.string.l_xb10));
						}

					}
				});
			}
		}

		// 头像
		try
		{
			ImageLoader.getInstance().displayImage("http://photo.app.example/"
			        + user_trends.get(pos).getHead() + "!appPhoto4img",
			        holder.head, options);
		}
		catch (Exception e)
		{

		}

		// The same poster rule as record rows: uid in the club feed, authorid in the collected
		// list.
		if (flags == 1)
		{
			// 点击头像
			holder.head.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid()))
					{
						if (user_trends
								.get(pos)
								.getUid()
								.equals(Utils.getUid(getActivity())
								        + ""))
						{
							Intent intent = new Intent(getActivity(),
							        MyDataActivity.class);
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(getActivity(),
							        SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
							        .getUid());
							startActivity(intent);
						}
					}
				}
			});

			// 点击昵称
			holder.nickName.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid()))
					{
						if (user_trends
								.get(pos)
								.getUid()
								.equals(Utils.getUid(getActivity())
								        + ""))
						{
							Intent intent = new Intent(getActivity(),
							        MyDataActivity.class);
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(getActivity(),
							        SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
							        .getUid());
							startActivity(intent);
						}
					}
				}
			});

		}
		else
		{
			// 点击头像
			holder.head.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos)
					        .getAuthorid()))
					{
						if (user_trends
								.get(pos)
								.getAuthorid()
								.equals(Utils.getUid(getActivity())
								        + ""))
						{
							Intent intent = new Intent(getActivity(),
							        MyDataActivity.class);
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(getActivity(),
							        SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
							        .getAuthorid());
							startActivity(intent);
						}
					}
				}
			});

			// 点击昵称
			holder.nickName.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos)
					        .getAuthorid()))
					{
						if (user_trends
								.get(pos)
								.getAuthorid()
								.equals(Utils.getUid(getActivity())
								        + ""))
						{
							Intent intent = new Intent(getActivity(),
							        MyDataActivity.class);
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(getActivity(),
							        SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
							        .getAuthorid());
							startActivity(intent);
						}
					}
				}
			});
		}

		// 昵称
		holder.nickName.setText(user_trends.get(pos).getNickName() + "");

		// 新鲜内容
		if (!Utils.getUid(getActivity()).equals(user_trends.get(pos).getUid()))
		{
			// 别人的新鲜
			// 设置超链接可点
			holder.contents.setAutoLinkMask(Linkify.ALL);
			// Other people's posts get all auto-link patterns and a link movement method so links
			// in the text can be tapped. Own posts get no link setup here.
			holder.contents.setMovementMethod(LinkMovementMethod.getInstance());
			holder.contents.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{

				}
			});
		}
		else
		{
			// 自己的新鲜
			holder.contents.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{

				}
			});
		}

		if (user_trends.get(pos).getContents() != null)
		{
			// 设置文字，超出字数时截取并显示详细按钮
			String replacedContents = SinaExpressionTools
			        .replaceAllPathToReplace(user_trends.get(pos).getContents()
			                .toString());
			// Length is measured after replaceAllPathToReplace. For example, 200 characters exceed
			// 130, so the first 130 are turned back with replaceAllReplaceToPath, rendered through
			// HtmlUtils, and the detail link is shown.
			int logs = replacedContents.length();
			if (logs > DongTaiZishu)
			{
				String contentss = SinaExpressionTools
				        .replaceAllReplaceToPath(replacedContents.substring(0,
				                DongTaiZishu));
				new HtmlUtils(getActivity(), holder.contents, contentss)
				        .showTextView();
				holder.xiangxi.setVisibility(View.VISIBLE);

				// 点击详细
				holder.xiangxi.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(getActivity(),
						        LookAtTheDetailedActivity.class);
						intent.putExtra("User_trends_Model",
						        (Serializable) user_trends.get(pos));
						intent.putExtra("ShowSuoQi", true);
						startActivity(intent);
					}
				});
			}
			else
			{
				// At 130 characters or fewer the original contents are rendered and the detail
				// link is hidden with a no-op listener.
				new HtmlUtils(getActivity(), holder.contents, user_trends.get(
				        pos).getContents()).showTextView();
				holder.xiangxi.setVisibility(View.GONE);
				// 点击详细
				holder.xiangxi.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

					}
				});
			}

		}

		// 发布时间
		holder.addtime.setText(""
		        + CalendarTools.getTimeChangeToString(getActivity(),
		                user_trends.get(pos).getAddtime()));

		// 删除按钮
		if (user_trends.get(pos).getDelete_hands() != null)
		{
			// The delete-or-report menu is attached only when the row carries delete_hands.
			drop(user_trends, pos, holder.drop_down);
		}

		// 多少赞
		holder.admire.setText(user_trends.get(pos).getAdmire() + "");

		// 多少讨论
		holder.discuss.setText(user_trends.get(pos).getDiscuss() + "");

		// 多少收藏
		holder.collect.setText(user_trends.get(pos).getCollect() + "");

		// 多少分享
		holder.share.setText(user_trends.get(pos).getShare() + "");

		// 点击赞数，未登录时提示
		holder.ll_admire.setOnClickListener(new View.OnClickListener()
		{

			// The admire area only prompts for login.
			@Override
			public void onClick(View v)
			{
				if (Utils.getUid(getActivity()).equals(""))
				{
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xb10));
				}
			}
		});

		// 点击讨论
		holder.ll_discuss.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Logged in: the page's club id is written into the row and the row opens the
				// detail screen, here without the ShowSuoQi extra.
				if (!Utils.getUid(getActivity()).equals(""))
				{
					User_trends_Model u = user_trends.get(pos);
					u.setClub_id(cid);

					Intent it = new Intent(getActivity(),
					        LookAtTheDetailedActivity.class);
					it.putExtra("User_trends_Model",
					        (Serializable) user_trends.get(pos));
					startActivity(it);
				}
				else
				{
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xb10));
				}
			}
		});

		// 我的新鲜模块  没有收藏
		if (flags == 0)
		{
			// In the collect list (flags == 0) this writes is_collected = 1 into the model
			// itself, not only the view. The check below then always takes the selected branch,
			// whose click only prompts for login.
			user_trends.get(pos).setIs_collected(1);
		}

		System.out
		        .println("shopucang" + user_trends.get(pos).getIs_collected());

		// 该用户是否收藏该条动态
		if (user_trends.get(pos).getIs_collected() == 1)
		{
			holder.is_collected.setSelected(true);

			holder.is_collected.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (Utils.getUid(getActivity()).equals(""))
					{
						Utils.showMessage(getActivity(),
								getResources().getString(R.string.l_xb10));
					}
				}
			});

		}
		else
		{
			// 显示收藏
			holder.is_collected.setSelected(false);

			holder.is_collected.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Stores the row in pos_ so case 11 marks the right row, then sends the
					// collect request with the page cid and the row's uid, id and type.
					if (!Utils.getUid(getActivity()).equals(""))
					{
						pos_ = pos;

						collect(
								cid,
								user_trends.get(pos).getUid(),
								user_trends
										.get(pos)
										.getId(),
								user_trends
										.get(pos)
										.getType());
					}
					else
					{
						Utils.showMessage(getActivity(),
								getResources().getString(R.string.l_xb10));
					}

				}
			});
		}

		// 点击分享
		holder.ll_share.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (!Utils.getUid(getActivity()).equals(""))
				{
					// A null trends_img becomes "", and splitting "" gives one empty entry, so
					// ShareImage is empty and the share goes without an image. "p1.jpg,p2.jpg"
					// shares p1.jpg.
					String xinqingtupian[] = (user_trends.get(pos).getTrends_img() == null ? ""
					        : user_trends.get(pos).getTrends_img()).split(",");
					ShareImage = xinqingtupian[0];
					if (!StringUtil.isNullOrEmpty(ShareImage))
					{
						ShareSDKTools.ShowOneKeyShare(
								getActivity(),
								"分享",
								user_trends
										.get(pos)
										.getContents(),
								"",
								"http://photo.app.example/"
										+ ShareImage
										+ "!appPhoto4img",
								"humor_trends",
								user_trends
										.get(pos)
										.getId(),
								user_trends
										.get(pos)
										.getUid(),
								cid, "humor_trends");
					}
					else
					{
						ShareSDKTools.ShowOneKeyShare(
								getActivity(),
								"分享",
								user_trends
										.get(pos)
										.getContents(),
								"",
								"",
								"humor_trends",
								user_trends
										.get(pos)
										.getId(),
								user_trends
										.get(pos)
										.getUid(),
								cid, "humor_trends");
					}
					// 分享完成后分享数加一
					ShareSDKTools
							.setOnShareFinishCallBack(new ShareSDKTools.CallBack()
							{

								@Override
								public void ShareFinishCallBack()
								{
									// On share finish the row's share count goes up by one, for
									// example "0" becomes "1", and the list refreshes.
									int shareCount = Integer
									        .parseInt(user_trends
									                .get(pos)
									                .getShare());
									user_trends
											.get(pos)
											.setShare(
													(shareCount + 1)
															+ "");
									try
									{
										x1Adapter.notifyDataSetChanged();
									}
									catch (Exception e)
									{

									}
								}
							});
				}
				else
				{
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xb10));
				}

			}
		});

		// 地址
		holder.xinqingaddress.setVisibility(View.VISIBLE);
		// The row's address must be non-null. An empty string hides both the address text and its
		// icon.
		if (!user_trends.get(pos).getAddress().equals(""))
		{
			holder.xinqingaddress.setText(""
			        + user_trends.get(pos).getAddress());
			holder.xinqingaddress.setVisibility(View.VISIBLE);
			holder.xinqingaddressimage.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.xinqingaddress.setVisibility(View.GONE);
			holder.xinqingaddressimage.setVisibility(View.GONE);
		}

	}

	/**
	 * Looks up the activity layout's views. Its image view's id comes from the same different R
	 * class as in record rows.
	 */
	public void initActivityId(View convertView, ViewHolder holder){
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.names = (TextView) convertView.findViewById(R.id.names);
		holder.start_timeaddend_time = (TextView) convertView.findViewById(R.id.start_timeaddend_time);
		holder.address = (TextView) convertView.findViewById(R.id.address);
		holder.typeid = (TextView) convertView.findViewById(R.id.typeid);
		holder.admire = (TextView) convertView.findViewById(R.id.admire);
		holder.discuss = (TextView) convertView.findViewById(R.id.discuss);
		holder.collect = (TextView) convertView.findViewById(R.id.collect);
		holder.share = (TextView) convertView.findViewById(R.id.share);
		holder.image = (ImageView) convertView.findViewById(us.pinguo.edit.sdk.R.id.image);
		
		holder.ll_admire = (LinearLayout) convertView.findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) convertView.findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) convertView.findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);
		holder.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);
	}
	
	 
	
	/**
	 * Binds an activity row. is_online "0" marks a regular activity: the link passes isOnLine
	 * false and the address is shown. Any other value passes true and shows the online-theme label
	 * instead.
	 */
	public void PostActivityDongtai(View convertView, final ViewHolder holder, final int pos){
		
		//跳转到活动阅读页面
		holder.ll_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ActivityReadingActivity.class);
				intent.putExtra("actId", user_trends.get(pos).getId());
				if(user_trends.get(pos).getIs_online().equals("0")){
					intent.putExtra("isOnLine", false);
				}else{
					intent.putExtra("isOnLine", true);
				}
				startActivity(intent);
				
			}
		});
	
		if(user_trends.get(pos).getIs_praise().equals("1")){
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Utils.getUid(getActivity()).equals("")){
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
					}
				}
			});
		}else{
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!Utils.getUid(getActivity()).equals("")){
						change_view = holder.is_praise ;
						
						dianzan(getActivity(), Utils.getUid(getActivity()), user_trends.get(pos).getId(),user_trends.get(pos).getUid(), user_trends.get(pos).getType(),pos);
					}else{
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
					}
				}
			});
		}

		try {
			ImageLoader.getInstance().displayImage("http://photo.clubapp.example/"+user_trends.get(pos).getHead()+"!appPhoto4img", holder.head, options);
		} catch (Exception e) {}


		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())){
					if(user_trends.get(pos).getUid().equals(""+Utils.getUid(getActivity()))){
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

		holder.nickName.setText(""+user_trends.get(pos).getNickName());
		holder.nickName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())){
					if(user_trends.get(pos).getUid().equals(""+Utils.getUid(getActivity()))){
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
		
		holder.time.setText(""+CalendarTools.getTimeChangeToString(getActivity(), user_trends.get(pos).getTime()));
		holder.names.setText(""+user_trends.get(pos).getNames());
		holder.start_timeaddend_time.setText(Utils.Back_Data(user_trends.get(pos).getStart_time())+"-"+Utils.Back_Data(user_trends.get(pos).getEnd_time()));
		
		//是不是自己的，删除按键
		if(user_trends.get(pos).getDelete_hands() != null){
			drop(user_trends, pos, holder.drop_down);
		}
		
		
		// With is_online null, the address text is left as it was.
		if(user_trends.get(pos).getIs_online() != null){
			if(user_trends.get(pos).getIs_online().equals("0")){	//常规活动
				holder.address.setText(""+user_trends.get(pos).getAddress());
			}else{	//网络主题活动
				holder.address.setText(getResources().getString(R.string.wx_up_zhuti));
			}
		}
		
		
		// The type label is the name field of the row's nested typeid object.
		holder.typeid.setText(""+user_trends.get(pos).getTypeid().getName());
		holder.admire.setText(""+user_trends.get(pos).getAdmire());
		holder.discuss.setText(""+user_trends.get(pos).getDiscuss());
		holder.collect.setText(""+user_trends.get(pos).getCollect());
		holder.share.setText(""+user_trends.get(pos).getShare());
		try {
			ImageLoader.getInstance().displayImage("http://photo.clubapp.example/"+user_trends.get(pos).getImage()+"!App9block", holder.image, options);
		} catch (Exception e) {}


		// The admire area only prompts for login.
		holder.ll_admire.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.getUid(getActivity()).equals("")){
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
				}
			}
		});

		holder.ll_discuss.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Utils.getUid(getActivity()).equals("")){
					User_trends_Model u = user_trends.get(pos);
					u.setClub_id(cid);
					
					Intent intent = new Intent(getActivity(), LookAtTheDetailedActivity.class);
					intent.putExtra("User_trends_Model",u);
					intent.putExtra("ShowSuoQi", true);
					startActivity(intent);
				}else{
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
				}
			}
		});

		holder.ll_collect.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.getUid(getActivity()).equals("")){
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
				}
			}
		});

		// With an image the share carries its URL, otherwise an empty string. The finish callback
		// adds one to this row's share count and refreshes.
		holder.ll_share.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Utils.getUid(getActivity()).equals("")){
					if(!StringUtil.isNullOrEmpty(user_trends.get(pos).getImage())){
						ShareSDKTools.ShowOneKeyShare(getActivity(), "分享",user_trends.get(pos).getNames(), "","http://photo.clubapp.example/"+user_trends.get(pos).getImage()+"!appPhoto4img","activity",user_trends.get(pos).getId(),user_trends.get(pos).getUid(),cid,"activity");
					}else{
						ShareSDKTools.ShowOneKeyShare(getActivity(), "分享",user_trends.get(pos).getNames(),"","","activity",user_trends.get(pos).getId(),user_trends.get(pos).getUid(),cid,"activity");
					}
					ShareSDKTools.setOnShareFinishCallBack(new ShareSDKTools.CallBack() {
						@Override
						public void ShareFinishCallBack() {
							int shareCount = Integer.parseInt(user_trends.get(pos).getShare());
							user_trends.get(pos).setShare(""+(shareCount+1));
							
							try {
								x1Adapter.notifyDataSetChanged();
							} catch (Exception e) {
							}
						}
					});
				}else{
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
				}
			}
		});
	}

	//点赞
	public void dianzan(final Context context,final String uid,final String nid,final String nuid,final String type,final int pos){
		// Runs on a new thread rather than the pool. ret true posts 5 with pos in a bundle, ret
		// false posts 6, and exceptions between those are swallowed. A null or "null" result, or
		// no body, posts 1.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String content = Utils.getRequest("https://www.clubapp.example/App/Index/praise_operate?uid="+uid+"&nid="+nid+"&nuid="+nuid+"&type="+type);
				if(content != null){
					Results results = Utils.checkResult_NNN(context, content);
					if(results != null&&!results.getRetmsg().equals("null")){
						try {
							
							if(results.isRet()){
								Message msg = new Message();
								msg.what = 5;
								Bundle bun = new Bundle();
								bun.putInt("pos", pos);
								msg.setData(bun);
								handler.sendMessage(msg);
							}else{
								handler.sendEmptyMessage(6);
							}
						} catch (Exception e) {}
					}else{
						handler.sendEmptyMessage(1);
					}
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	
	/**
	 * Loads one feed page on the pool for the current flags and page. A success or parse path
	 * posts 2 with the page model. A usable reply that cannot be checked posts 3, and no body
	 * posts 1, and both roll page back.
	 */
	private void addData(final String cid,final String uid,final String type,final String languageType,final String pageNum){
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				list = new ArrayList<User_trends_Model>();
				PersonalCenterHomePageModel personalCenterHomePageModel = new PersonalCenterHomePageModel();
				Map<String, Object>map = new HashMap<String, Object>();
				// The collected-list request leaves out type and languageType. Both modes send
				// cid, uid, page and pageNum.
				if(flags!=0){
					map.put("type", type);
					map.put("languageType",  languageType);
				}
				map.put("cid", cid);
				map.put("uid", uid);
				map.put("page", page);
				map.put("pageNum", pageNum);
				System.out.println("map"+map);
				String content = null;
				
				// flags 0 posts to the collect endpoint and anything else to the club index
				// endpoint.
				if(flags==0){
					content = Utils.sendRequest(map, "https://www.clubapp.example/App/club/collect");
					System.out.println("club"+content);
				}else{
					content = Utils.sendRequest(map, "https://www.clubapp.example/App/club/clubIndex");
					System.out.println("clubaaa"+content);
				}
				if (content != null) {
					Results results = Utils.checkResult_NNN(getActivity(), content);
					if (results != null&&!results.getRetmsg().equals("null")) {
						try {
							// Both modes parse retmsg into the same model class.
							if(flags==1){
							personalCenterHomePageModel = JSONUtils.getEntityByJsonString(results.getRetmsg(), PersonalCenterHomePageModel.class);
								System.out.println("julebu"+results.getRetmsg());
								
							}else if(flags==0){
								personalCenterHomePageModel = JSONUtils.getEntityByJsonString(results.getRetmsg(), PersonalCenterHomePageModel.class);	
								System.out.println("cu"+results.getRetmsg());
							}
							// The first successful page after a load or refresh becomes the header
							// model and supplies admin_id, and later pages leave both alone. For
							// example, onRefresh nulls it, page 1 sets it, and page 2 keeps page
							// 1's.
							if(personalCenterHomePageModel2 == null){
								personalCenterHomePageModel2 = personalCenterHomePageModel;
								admin_id = personalCenterHomePageModel2.getUid();
							}
							handler.obtainMessage(2, personalCenterHomePageModel).sendToTarget();
						} catch (Exception e) {
							// A throw while parsing or taking admin_id still posts 2 with the
							// model reached so far, and case 2 appends only if that model carries
							// trends.
							handler.obtainMessage(2, personalCenterHomePageModel).sendToTarget();
						}
					} else {
						// Undo this request's increment: page 3 drops to 2, and page 1 or 0
						// becomes 0, so the next onLoadMore asks for page 1 again.
						if(page > 1){
							page--;
						}else{
							page = 0;
						}
						handler.sendEmptyMessage(3);
					}
				} else {
					if(page > 1){
						page--;
					}else{
						page = 0;
					}
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	/**添加入部*/
	private void Add_club(final String is_apply ,final String content){
		// Posts uid, cid and is_apply to the join endpoint. contents is sent only when is_apply is
		// "1". A checked reply posts 8, and no body or a null or "null" result posts 7.
		Utils.showPrgress(getActivity());    //显示动画
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				String res = null;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(getActivity()));
				map.put("cid", cid);
				map.put("is_apply", is_apply);
				if(is_apply.equals("1")){
					map.put("contents", content);
				}
				res = Utils.sendRequest(map, "https://www.clubapp.example/App/club/attendClub");
				System.out.println("加入俱乐部的key值"+map);
				System.out.println("内容"+res);
				if(res != null){
					resultsdd = Utils.checkResult_NNN(getActivity(), res);
					if(resultsdd != null&&!resultsdd.getRetmsg().equals("null")){
						System.out.println("resultsdd"+resultsdd+" 结果  "+resultsdd.getRetmsg());
						handler.sendEmptyMessage(8);
					}else{
						handler.sendEmptyMessage(7);
					}
				}else{
					handler.sendEmptyMessage(7);
				}
			}
		});
	}
	/** 收藏功能 ***/
	public void collect(String cid,String nuid,String neirong_id,String type){
		// A GET with the current uid, the club cid, the row's author uid, the row id and its type.
		// The handler and the codes 1, 1, 11 and 12 are handed to CommonUtils, and the handler's
		// cases 11 and 12 handle the outcome.
		String uid = Utils.getUid(getActivity());
		CommonUtils.CommomGetfunction(getActivity(), "https://www.clubapp.example/App/Index/collect_operate?uid="+uid+"&cid="+cid+"&nuid="+nuid+"&nid="+neirong_id+"&type="+type, handler, 1, 1, 11, 12);
	}
	
	/** 删除 */
	public void deleteDongTai(String id){
		// Posts uid and trendsId to the delete endpoint with codes 1, 9, 13 and 14. Case 13
		// removes the row stored in delete_where_dongtai, which drop() sets just before calling
		// this.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", Utils.getUid(getActivity()));
		map.put("trendsId", id);
		CommonUtils.CommomPostfunction(getActivity(), "https://www.clubapp.example/App/commonality/deleteTrends", map, handler, 1, 9, 13, 14);
	}

	/**
	 * Opens the report screen with the reported person, the row type as table, the row id, and
	 * bei_cid fixed at "0".
	 */
	public void jubao(String bei_person_id, String table, String bei_neirong_id) {
		Intent intent = new Intent(getActivity(),
				InformActivity.class);
		intent.putExtra("bei_person_id", bei_person_id);
		intent.putExtra("table", table);
		intent.putExtra("bei_neirong_id", bei_neirong_id);
		intent.putExtra("bei_cid", "0");
		startActivity(intent);
	}

	/**
	 * 定义接口,传递数据;
	 * 
	 */
	public static interface Callback {
		/**
		 * Receives personalCenterHomePageModel2 as it stands, which is null before the first page
		 * has loaded.
		 */
		public void getPersonalCenterHomePageModel2(
				PersonalCenterHomePageModel personalCenterHomePageModel);
	}

	@Override
	public void onRefresh() {
		// Resets the list to just the placeholder and shows that at once. It clears the header
		// model so the coming page replaces it, then requests page 1 with the current club_type
		// and system language.
		user_trends = new ArrayList<User_trends_Model>();
		page = 1;
		user_trends.add(new User_trends_Model());
		x1Adapter.notifyDataSetChanged();
		personalCenterHomePageModel2 = null;
		addData(cid, club_uid, club_type, Dialog.getSystemLanguageTypegrzx(getActivity()), pageNum+"");
	}

	@Override
	public void onLoadMore() {
		// Increments first. addData rolls the value back if the request fails.
		page++;
		addData(cid, club_uid, club_type, Dialog.getSystemLanguageTypegrzx(getActivity()), pageNum+"");
	}

	public String getClub_type() {
		return club_type;
	}

	public void setClub_type(String club_type) {
		this.club_type = club_type;
	}

	/**
	 * Returns the logo of the header model, which is null until the first page has loaded.
	 */
	public String getClubHead() {
		return personalCenterHomePageModel2.getLogo();
	}

	
	/**
	 * Passes the current header model straight to the callback.
	 */
	public void getPersonalCenterHomePageModel(Callback callback){
		//把当前的数据传给回调;
		callback.getPersonalCenterHomePageModel2(personalCenterHomePageModel2);
	}
	/**
	 * 
	 * 下拉菜单的设置,按钮为"删除"或"举报";
	 * 1.取出该集合指定位置的一个对象,然后判断它"删除/举报"属性:如果为"删除",那么则赋值为"删除";如果为"举报",则赋值为"举报";
	 * 2.获取删除按钮的控件,给它赋值为"删除"或者"举报";
	 * 3.判断删除/举报按钮是否为"删除";如果为删除,则给按钮设置监听,那么点击删除的话,进入删除方法;
	 *   如果为"举报",也给按钮设置监听,点击进入举报页面;
	 * 4.给drop设置监听,点击时在它下方显示下拉菜单;
	 *
	 * 
	 * @param user_trends  发表的动态(集合)
	 * @param pos          为你点击的是哪一个动态的位置
	 * @param drop  弹出下拉的ImageView控件
	 */
	public void drop(final List<User_trends_Model> user_trends, final int pos,
			ImageView drop) {
		// 弹出删除/举报的下拉菜单
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.drop_down,
				null);
		// 删除
		final TextView delete_hands = (TextView) root
				.findViewById(R.id.delete_hands);
		// The initial 50 by 30 size is replaced by WRAP_CONTENT in the next two calls.
		final PopupWindow popup = new PopupWindow(root, 50, 30);
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		
		// A background drawable together with focusable and outside-touchable lets a touch outside
		// close the popup.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);

		// 先赋值给删除或举报
		
		if (user_trends.get(pos).getDelete_hands()!= null) {
			// The server sends the Chinese word for delete or report, which is swapped in the
			// model for the localized string. Later binds of the same row skip this and still
			// match the localized Delete text below.
			if (user_trends.get(pos).getDelete_hands().equals("删除")) {

				user_trends.get(pos).setDelete_hands(getActivity().getString(R.string.Delete));
			} else if (user_trends.get(pos).getDelete_hands().equals("举报")) {

				user_trends.get(pos).setDelete_hands(getActivity().getString(R.string.Inform));
			}
		}
		delete_hands.setText(""+user_trends.get(pos).getDelete_hands());

		// 监听的是删除/举报
		if (user_trends.get(pos).getDelete_hands().equals(getResources().getString(R.string.Delete))) {
			// Delete: after login and confirmation, pos is stored for case 13, the delete is
			// posted by trendsId (not id), and the popup closes.
			delete_hands.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utils.getUid(getActivity()).equals("")) {
						
						final Dialog dialog = new Dialog();
						dialog.CreateDialog(getActivity(), getResources().getString(R.string.wx_txt_55), getResources().getString(R.string.wx_txt_56));
						dialog.setOnDialogClistener(new DialogClistener() {
							
							@Override
							public void ret() {
								
							}
							
							@Override
							public void ok() {
								delete_where_dongtai = pos;
								
								deleteDongTai(user_trends.get(pos).getTrendsId());
								if(popup.isShowing())
									popup.dismiss();
							}
						});
					} else {
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));

					}
				}
			});
		} else {
			// Any label other than the localized Delete opens the report screen for this row and
			// closes the popup.
			delete_hands.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Utils.getUid(getActivity()).equals("")) {
						
						jubao(user_trends.get(pos).getUid(), user_trends
								.get(pos).getType(),
								user_trends.get(pos).getId());
						if(popup.isShowing())
							popup.dismiss();
					} else {
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
					}
				}
			});
		}

		// Each bind gives the drop icon a listener that shows this row's popup just below the
		// icon.
		drop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				popup.showAsDropDown(v);

			}

		});

	}
	/**
	 * 
	 * 社团主页,参加活动成为社团成员
	 * 
	 * 弹出窗口显示时间,地点,名称,类型,价格和参加人数;
	 * 点击确定后:未登录则提示登录;is_person为1时先判断人数是否已满;
	 * 有金币限制时判断金币是否足够;不需要申请表则直接加入,否则进入申请表页面;
	 * 
	 */
	public void settingJoinPopWindow() {
		// 获取显示屏的宽高
		DisplayMetrics dm = new DisplayMetrics();
		// Screen size in pixels, used below for the popup, which is full width and half height.
		Display d = getActivity().getWindowManager().getDefaultDisplay();
		d.getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		// 最外面的一层视图;
		View view = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.activity_club_reading_popwindows, null);
		// Without club details only the cancel button works. The fields are filled only for
		// non-null values, and the member count comes from the header model.
		if (dataModel != null) {
			// 活动时间:
			TextView startTimeAddEndTime = (TextView) view
					.findViewById(R.id.startTimeAddEndTime);
			// Shows the creation time formatted as yyyy-MM-dd HH:mm.
			startTimeAddEndTime.setText(Utils.Get_Data(dataModel.getCreatetime(),
					"yyyy-MM-dd HH:mm", "000"));

			if (dataModel.getOriginate_address() != null) {
				TextView address = (TextView) view.findViewById(R.id.address);
				address.setText(dataModel.getOriginate_address());
			}
			if (dataModel.getName() != null) {
				TextView names = (TextView) view.findViewById(R.id.names);
				names.setText(dataModel.getName());
			}
			if (dataModel.getTypeName() != null) {
				TextView type = (TextView) view.findViewById(R.id.type);
				type.setText(dataModel.getTypeName());
			}

			if (dataModel.getPrice() != null) {
				TextView gold = (TextView) view.findViewById(R.id.gold);
				gold.setText(dataModel.getPrice());
			}

			if (personalCenterHomePageModel2.getAddnum() != null) {
				TextView Joinnum = (TextView) view.findViewById(R.id.Joinnum);
				Joinnum.setText(personalCenterHomePageModel2.getAddnum());
			}

			view.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					final Dialog dialog = new Dialog();
					// The confirm text is the dataModel price placed between two resource strings.
					dialog.CreateDialog(getActivity(),
							getResources().getString(R.string.l_xb184),
							new StringBuilder(getResources().getString(R.string.l_xb185)).append(dataModel.getPrice()).append(getResources().getString(R.string.l_xb16)).toString());
					
					dialog.setOnDialogClistener(new DialogClistener() {
						
						@Override
						public void ret() {
							
						}
						
						@Override
						public void ok() {

							if (!Utils.getUid(getActivity()).equals("")) {
								// 如果is_person为0,那么表示该社团活动的人数无限制;如果为1,表示该社团活动人数有限制;
								//如果is_gold为0,表示无金币限制;如果为1,表示有金币限制;

								if (personalCenterHomePageModel2.getIs_person()
										.equals("0")) {
									
									// With is_person "0" and an empty is_gold, confirming does
									// nothing.
									if (!StringUtil.isNullOrEmpty(personalCenterHomePageModel2.getIs_gold())) {
										if (personalCenterHomePageModel2.getIs_gold()
												.equals("1")) {
											// Both values are parsed with Integer.valueOf, so
											// non-numbers throw. For example, price 50 with gold
											// 80 proceeds, and with gold 30 shows the not-enough
											// message.
											if (Integer.valueOf(personalCenterHomePageModel2
													.getPrice()) <= Integer
													.valueOf(personalCenterHomePageModel2
															.getGold())) {
												
												// is_apply "0" joins directly with no contents.
												// Anything else opens the application form with pan
												// "set", cid and the apply table id.
												if (personalCenterHomePageModel2.getIs_apply().equals("0")) {
													Add_club("0","");
												}else {
													Intent intent = new Intent(getActivity(),AddApplyFormActivity.class);
													intent.putExtra("pan", "set");
													intent.putExtra("cid", cid);
													intent.putExtra("apply_id", personalCenterHomePageModel2.getApplyTableId());
													startActivity(intent);
													
												}


											} else {
												Utils.showMessage(getActivity(), getResources().getString(R.string.wx_txt_111));
											}
										}else {
											if (personalCenterHomePageModel2.getIs_apply().equals("0")) {
												Add_club("0","");
											}else {
												Intent intent = new Intent(getActivity(),AddApplyFormActivity.class);
												intent.putExtra("pan", "set");
												intent.putExtra("cid", cid);
												intent.putExtra("apply_id", personalCenterHomePageModel2.getApplyTableId());
												startActivity(intent);
												
											}
											
										}

									}						
								}else if (personalCenterHomePageModel2.getIs_person().equals("1")) {

									// A limited club is full when addnum reaches limitnum, so 20
									// of 20 shows the full message.
									if (Integer.valueOf(personalCenterHomePageModel2
											.getAddnum()) >= Integer
											.valueOf(personalCenterHomePageModel2
													.getLimitnum())) {
										Utils.showMessage(getActivity(), getResources().getString(R.string.wx_txt_110));
									} else {

										// For limited clubs the gold check runs whatever is_gold
										// holds.
										if (Integer.valueOf(personalCenterHomePageModel2
												.getPrice()) <= Integer
												.valueOf(personalCenterHomePageModel2
														.getGold())) {
											
											if (personalCenterHomePageModel2.getIs_apply().equals("0")) {
												Add_club("0","");
											}else {
												Intent intent = new Intent(getActivity(),AddApplyFormActivity.class);
												intent.putExtra("pan", "set");
												intent.putExtra("cid", cid);
												intent.putExtra("apply_id", personalCenterHomePageModel2.getApplyTableId());
												startActivity(intent);
												
											}

										} else {
											Utils.showMessage(getActivity(), getResources().getString(R.string.wx_txt_111));
										
										}

									}

								}

							} else {
								Toast.makeText(getActivity(), getResources().getString(R.string.l_xb10), Toast.LENGTH_SHORT).show();
							}
						}
					});
					// The popup closes as soon as the confirm dialog is created, before the user
					// answers it.
					pop.dismiss();

				}
			});
		}

		// Cancel reads the pop field when tapped, and the field is assigned just below, before the
		// popup is shown.
		view.findViewById(R.id.Cancle).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						pop.dismiss();
					}
				});
		// 初始化弹出的对话框;
		pop = new PopupWindow(view, width, height * 1 / 2);
		// Created just above with the screen width and half the height, so 1080 by 1920 gives 1080
		// by 960. It is shown at the bottom of the list view.
		pop.setBackgroundDrawable(new BitmapDrawable());

		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.showAtLocation((View) getActivity().findViewById(R.id.my_xListView1),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Row view types 0 to 4 are feed entries and type 5 is the header.
	 */
	// Adapter that fills the club home header: top buttons, images, counters and navigation
	class XListView1Adapter extends BaseAdapter {
		
		/**
		 * Replaced on every getView. The listeners set up in the bind methods capture the holder
		 * passed to them, not this field.
		 */
		ViewHolder holder; 

		/**
		 * Layouts indexed by view type 0 to 4: club created, activity, photo upload, mood, record.
		 */
		int layoutId[] = {R.layout.chuangjianjulebudongtai,
				R.layout.fahuodongdongtai,
				R.layout.up_tupiandongtai,
				R.layout.dongtaiaddtupian,
				R.layout.jiludongtai};

		@Override
		public int getCount() {

			// Counts the header placeholder too, so an empty feed gives 1.
			return user_trends.size();
		}


		@Override
		public int getItemViewType(int position) {
			// Position 0 is the header, type 5, the length of layoutId. Other rows map by their
			// type string, and a missing or unknown type or any exception falls back to 1, the
			// activity layout.
			if (position == 0)
				return layoutId.length;
			else
				try {
					if(!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) &&user_trends.get(position).getType().equals("club")){
						
						return 0;
					}else if(!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("activity")){
						
						return 1;
					}else if(!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("photo")){
						
						return 2;
					}else if(!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("humor_trends")){
						
						return 3;
					}else if(!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("record")){
						
						return 4;
					}
					
					// 其他类型按活动界面显示
					return 1;
				} catch (Exception e) {
					return 1;
				}
		}

		@Override
		public int getViewTypeCount() {
			// Returns 7 while only types 0 to 5 occur. The count has to exceed the largest type
			// for the list to recycle views by type.
			return layoutId.length + 2;
		}

		@Override
		public Object getItem(int position) {
			// The header position has no entry to return.
			if (position != 0)
				return user_trends.get(position);
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			holder =new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			int type = getItemViewType(position);
			// A new view is inflated and tagged with its holder. A recycled one, which the list
			// hands back for the same type, reuses its tagged holder.
			if (convertView==null) {
				// With visiting allowed, each type gets its own layout and ids. With "0" every
				// feed type inflates the same detail layout and looks up no views, while the
				// header is built the same either way.
				if (!isVisit.equals("0")) {
					switch (type) {
						case 0:  //创建部落的动态
							convertView = inflater.inflate(layoutId[0], null);
							initClubId(convertView, holder);
							break;
						case 1:  //发活动动态
							convertView = inflater.inflate(layoutId[1], null);
							initActivityId(convertView, holder);
							break;
						case 2:  //上传照片
							convertView = inflater.inflate(layoutId[2], null);
							initUpPictureId(convertView, holder);
							break;
						case 3: //心情
							convertView = inflater.inflate(layoutId[3], null);
							initDongTaiId(convertView, holder);
							break;
						case 4: //记录
							convertView = inflater.inflate(layoutId[4], null);
							initRecordId(convertView, holder);
							break;
						case 5: //头部
							convertView = inflater.inflate(R.layout.club_mananger, null);
							initTopViewId(convertView, holder);
							break;
					}

					convertView.setTag(holder);

				} else {
					switch (type) {
						case 0:  //创建部落的动态
							convertView = inflater.inflate(R.layout.activity_look_at_the_detailed_club, null);
							break;
						case 1:  //发活动动态
							convertView = inflater.inflate(R.layout.activity_look_at_the_detailed_club, null);
							break;
						case 2:  //上传照片
							convertView = inflater.inflate(R.layout.activity_look_at_the_detailed_club, null);
							break;
						case 3: //心情
							convertView = inflater.inflate(R.layout.activity_look_at_the_detailed_club, null);
							break;
						case 4: //记录
							convertView = inflater.inflate(R.layout.activity_look_at_the_detailed_club, null);
							break;
						case 5: //头部
							convertView = inflater.inflate(R.layout.club_mananger, null);
							initTopViewId(convertView, holder);
							break;
					}

					convertView.setTag(holder);
				}

			} else {
				holder= (ViewHolder) convertView.getTag();
			}


			// Nothing is bound until the role is known. Feed rows are bound only when visiting is
			// allowed, and an exception while binding a row is swallowed, leaving that row partly
			// bound.
			if (clubRoleModel!=null) {
				// 显示动态

					try {
						System.out.println("clubRoleModel"+clubRoleModel);
						if (!clubRoleModel.getIsVisit().equals("0"))
						{
						int t=getItemViewType(position);
						showdongtai(convertView, holder, position, t);
				}
				} catch (java.lang.Exception e) {

		}

				if(getItemViewType(position)==5){
					showTopView(holder);
				}
			}

			return convertView;
		}


		/**
		 * Dispatches by the view type computed in getView. The header type 5 matches no branch and
		 * is bound separately.
		 */
		private void showdongtai(View convertView, ViewHolder holder, int pos,int type) {
			// 0 部落创建成功，1 活动发布成功，2上传照片，3 心情，4 记录

			if (type == 0) {
				CreateClubDongtai(convertView, holder, pos);
			}
			if (type == 1) {
				PostActivityDongtai(convertView, holder, pos);
			}
			if (type == 2) {
				UpPictureDongtai(convertView, holder, pos);
			}
			if (type == 3) {
				XinQingDongtai(convertView, holder, pos);
			}
			if (type == 4) {
				RecordDongtai(convertView, holder, pos);
			}

		}


		/**
		 * Looks up the header's views: cover, logo, texts, counters, the two panels with their
		 * arrows, the menu entries and the two top buttons.
		 */
		public void initTopViewId(View convertView,ViewHolder holder)
		{
			holder.l_blue1 = (LinearLayout)convertView.findViewById(R.id.l_blue1);
			holder.l_blue2 = (LinearLayout)convertView.findViewById(R.id.l_blue2);
			holder.iv_beijing= (ImageView) convertView.findViewById(R.id.iv_beijing);
			holder.iv_touxiang= (ImageView) convertView.findViewById(R.id.iv_touxiang);
			holder.tv_motto= (TextView) convertView.findViewById(R.id.tv_motto);
			holder.tv_nickName= (TextView) convertView.findViewById(R.id.tv_nickName);
			holder.tv_city= (TextView) convertView.findViewById(R.id.tv_city);
			holder.lampImgNum_text= (TextView) convertView.findViewById(R.id.lampNum);
			holder.photoImgNum_text= (TextView) convertView.findViewById(R.id.photoImgNum);
			holder.activityNum_text= (TextView) convertView.findViewById(R.id.activityNum);
			holder.recordNum_text= (TextView) convertView.findViewById(R.id.recordNum);
			holder.addnum_text= (TextView) convertView.findViewById(R.id.addnum);
			holder.consult_text= (TextView) convertView.findViewById(R.id.consultnum);
			holder.shenqingbiao_text= (TextView)convertView.findViewById(R.id.shenqingbiao_text);
			holder.one= (LinearLayout) convertView.findViewById(R.id.one);
			holder.one_line= (LinearLayout) convertView.findViewById(R.id.one_line);
			holder.two= (LinearLayout) convertView.findViewById(R.id.two);
			holder.two_line= (LinearLayout) convertView.findViewById(R.id.two_line);
			holder.right= (ImageView) convertView.findViewById(R.id.right);
			holder.left= (ImageView) convertView.findViewById(R.id.left);
			holder.ll_lamp= (LinearLayout) convertView.findViewById(R.id.ll_lamp);
			holder.ll_home_page= (LinearLayout) convertView.findViewById(R.id.ll_home_page);
			holder.ll_picture= (LinearLayout) convertView.findViewById(R.id.ll_picture);
			holder.ll_record= (LinearLayout) convertView.findViewById(R.id.ll_record);
			holder.ll_consult= (LinearLayout) convertView.findViewById(R.id.ll_consult);
			holder.ll_activity= (LinearLayout) convertView.findViewById(R.id.ll_activity);
			holder.ll_members= (LinearLayout) convertView.findViewById(R.id.ll_members);
			holder.ll_collect= (LinearLayout) convertView.findViewById(R.id.ll_collect);
			holder.ll_shenqingbiao= (LinearLayout) convertView.findViewById(R.id.ll_shenqingbiao);
			holder.ll_data= (LinearLayout) convertView.findViewById(R.id.ll_data);
			holder.top_text_gongneng= (TextView) convertView.findViewById(R.id.top_text_gongneng);
			holder.top_text_mail= (TextView) convertView.findViewById(R.id.top_text_mail);
			holder.top_gongnengpic= (ImageView) convertView.findViewById(R.id.top_gongnengpic);
			holder.btn_zhuanrang= (LinearLayout) convertView.findViewById(R.id.btn_zhuanrang);
			holder.btn_zhannei= (LinearLayout) convertView.findViewById(R.id.btn_zhannei);
			//视频模块视图
			holder.videoimage = (ImageView) convertView.findViewById(R.id.videoimage);
			holder.videotitle = (TextView) convertView.findViewById(R.id.videotitle);
			holder.videoxianshi= (LinearLayout) convertView.findViewById(R.id.videoxianshi);
		}


		public void showTopView(ViewHolder holder) {

			// Nothing is bound until the header model exists.
			if (personalCenterHomePageModel2 != null) {

				holder.btn_zhuanrang.setVisibility(View.VISIBLE);

				holder.btn_zhannei.setVisibility(View.VISIBLE);

				// Type "1" gets transfer and mass mail, type "2" the member list and contact-admin
				// mail, and type "3" the join popup and contact admin. Any other type leaves the
				// labels and listeners as they were.
				if (club_type.equals("1")) {
					holder.top_text_gongneng.setText(getResources().getString(
							R.string.wx_zhuanrang));
					holder.top_text_mail.setText(getResources().getString(
							R.string.wx_qunfaxin));
					holder.top_gongnengpic
							.setBackgroundResource(R.drawable.zhuanrang);
					//转让
					holder.btn_zhuanrang.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!Utils.getUid(getActivity()).equals("")) {
								Intent intent = new Intent(getActivity(),
										PinyinSeeClubMemberJCZYActivity.class);
								// flags "1" is passed for the transfer screen, and the member-list
								// button below passes "0".
								intent.putExtra("flags", "1");
								intent.putExtra("cid", cid);
								intent.putExtra("cj_uid", admin_id);
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.l_xb10),
										Toast.LENGTH_SHORT).show();
							}

						}
					});
					//站内
					holder.btn_zhannei.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!Utils.getUid(getActivity()).equals("")) {
								Intent intent = new Intent(getActivity(),
										MailSendAMassMailActivity.class);
								intent.putExtra("admin_uid", Utils
										.getUid(getActivity()));
								intent.putExtra("cid", cid);
								intent.putExtra("clubname",
										personalCenterHomePageModel2.getName());
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.l_xb10),
										Toast.LENGTH_SHORT).show();
							}

						}
					});

				} else if (club_type.equals("2")) {
					holder.top_text_gongneng.setText(getResources().getString(
							R.string.l_xb30));
					holder.top_text_mail.setText(getResources().getString(
							R.string.wx_administrator));
					holder.top_gongnengpic
							.setBackgroundResource(R.drawable.gougou);
					holder.btn_zhuanrang.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!Utils.getUid(getActivity()).equals("")) {
								Intent intent = new Intent(getActivity(),
										PinyinSeeClubMemberJCZYActivity.class);
								intent.putExtra("flags", "0");
								intent.putExtra("cid", cid);
								intent.putExtra("cj_uid", admin_id);
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.l_xb10),
										Toast.LENGTH_SHORT).show();
							}

						}
					});
					holder.btn_zhannei.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!Utils.getUid(getActivity()).equals("")) {
								Intent intent = new Intent(getActivity(),
										MailLianXiClubGLYActivity.class);
								intent.putExtra("cid", cid);
								intent.putExtra("admin_uid", admin_id);
								intent.putExtra("clubname",
										personalCenterHomePageModel2.getName());
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.l_xb10),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				} else if (club_type.equals("3")) {
					holder.top_text_gongneng.setText(getResources().getString(
							R.string.wx_add));
					holder.top_text_mail.setText(getResources().getString(
							R.string.wx_administrator));
					holder.top_gongnengpic
							.setBackgroundResource(R.drawable.join);
					holder.btn_zhuanrang.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The join button opens the popup without checking login, which is
							// checked only when the join is confirmed.
							settingJoinPopWindow();
						}
					});
					holder.btn_zhannei.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!Utils.getUid(getActivity()).equals("")) {
								Intent intent = new Intent(getActivity(),
										MailLianXiClubGLYActivity.class);
								intent.putExtra("cid", cid);
								intent.putExtra("admin_uid", admin_id);
								intent.putExtra("clubname",
										personalCenterHomePageModel2.getName());
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.l_xb10),
										Toast.LENGTH_SHORT).show();
							}

						}
					});
				}
				try {
					// The cover image loads through BitmapHelp, and a failure there is swallowed.
					BitmapHelp bitmapHelp = new BitmapHelp();
					bitmapHelp.displayImage(getActivity(), holder.iv_beijing,
							"http://photo.clubhub.example/"
									+ personalCenterHomePageModel2
											.getRoom_head()
									+ "!Appactivitycover");

				} catch (Exception e) {
				}

				try {

					ImageLoader.getInstance().displayImage(
							"http://photo.clubhub.example/"
									+ personalCenterHomePageModel2.getLogo()
									+ "!appPhoto4img",
							holder.iv_touxiang, options);
					holder.iv_touxiang.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Type "1" opens the admin data page, type "2" the member data page,
							// and anything else only shows a message.
							if (club_type.equals("1")) {
								Intent intent = new Intent(getActivity(),
										ClubDataGLYActivity.class);
								intent.putExtra("cid", cid);
								getActivity().startActivity(intent);
							} else if (club_type.equals("2")) {
								Intent intent = new Intent(getActivity(),
										ClubDataHuiYuanActivity.class);
								intent.putExtra("cid", cid);
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.wx_txt_53),
										Toast.LENGTH_SHORT).show();
							}

						}
					});
				} catch (Exception e) {
				}
				holder.tv_motto.setText(personalCenterHomePageModel2.getInfo()
						+ "");
				holder.tv_nickName.setText(personalCenterHomePageModel2
						.getName() + "");
				// The club name and head are saved to preferences on every header bind.
				preferences.put("u_Name",
						personalCenterHomePageModel2.getName());
				preferences.put("u_Head",
						personalCenterHomePageModel2.getHead());
				holder.tv_city.setText(personalCenterHomePageModel2
						.getOriginate_address()
						+ "");
				holder.photoImgNum_text.setText(personalCenterHomePageModel2
						.getPhotoImgNum() + "");
				holder.lampImgNum_text.setText(personalCenterHomePageModel2
						.getLampNum() + "");
				holder.activityNum_text.setText(personalCenterHomePageModel2
						.getActivityNum() + "");
				holder.addnum_text.setText(personalCenterHomePageModel2
						.getAddnum() + "");
				holder.consult_text.setText(personalCenterHomePageModel2
						.getAddnum() + "");
				holder.recordNum_text.setText(personalCenterHomePageModel2
						.getRecordNum() + "");

				// A null find count shows as empty text rather than "null".
				if (personalCenterHomePageModel2.getFindCount() != null) {
					holder.shenqingbiao_text
							.setText(personalCenterHomePageModel2
									.getFindCount() + "");
				} else {
					holder.shenqingbiao_text.setText("");
				}

				/**
				 * right按钮切换到第二组面板
				 */
				holder.right.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The right arrow hides the first panel and its line and shows the second.
						holder.one.setVisibility(View.GONE);
						holder.one_line.setVisibility(View.GONE);
						holder.two.setVisibility(View.VISIBLE);
						holder.two_line.setVisibility(View.VISIBLE);
					}
				});
				/**
				 * left按钮切换回第一组面板
				 */
				holder.left.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The left arrow shows the first panel again and hides the second.
						holder.one.setVisibility(View.VISIBLE);
						holder.one_line.setVisibility(View.VISIBLE);
						holder.two.setVisibility(View.GONE);
						holder.two_line.setVisibility(View.GONE);
					}
				});

				holder.ll_lamp.setOnClickListener(new View.OnClickListener() {// 灯光

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								Club_Lamp_ClubActivity.class);
						intent.putExtra("cid", cid);
						getActivity().startActivity(intent);
					}
				});

				holder.ll_home_page.setOnClickListener(new View.OnClickListener() {// 主页

					@Override
					public void onClick(View v) {
						// Acts only in collect mode. It highlights the home tab and reloads the
						// club feed.
						if (flags != 1) {
							holder.l_blue1.setVisibility(View.VISIBLE);
							holder.l_blue2.setVisibility(View.INVISIBLE);
							ChageToHomePage(uid, fid);
						}
					}
				});
				holder.ll_picture.setOnClickListener(new View.OnClickListener() {// 照片

					@Override
					public void onClick(View v) {
						// Photos open only when visiting is allowed. is_apply is passed as "0" or
						// "1", never another value.
						if (!clubRoleModel.getIsVisit().equals("0")) {
							Intent intent = new Intent(getActivity(),
									SeeClubPolyActivity.class);
							intent.putExtra("uid", uid);
							intent.putExtra("cid", cid);
							intent.putExtra("club_type", club_type);
							if (personalCenterHomePageModel2.getIs_apply()
									.equals("0")) {
								intent.putExtra("is_apply", "0");
							} else {
								intent.putExtra("is_apply", "1");
							}
							getActivity().startActivity(intent);
						} else {
							Utils.showMessage(getActivity(),
									getResources().getString(
											R.string.wx_txt_52));
						}

					}
				});

				holder.ll_record.setOnClickListener(new View.OnClickListener() {// 记录

					@Override
					public void onClick(View v) {
						if (!clubRoleModel.getIsVisit().equals("0")) {

							Intent intent = new Intent(getActivity(),
									RecordListClubActivity.class);
							intent.putExtra("cid", cid);
							intent.putExtra("c_name", personalCenterHomePageModel2
									.getName());
							// The record list gets the admin id, join state, gold and price, and
							// also the apply table id when applications are needed.
							intent.putExtra("admin_id", admin_id);
							intent.putExtra("is_join", is_join);
							intent.putExtra("gold", personalCenterHomePageModel2.getGold());
							intent.putExtra("price", personalCenterHomePageModel2.getPrice());
							if (personalCenterHomePageModel2.getIs_apply()
									.equals("0")) {
								intent.putExtra("is_apply", "0");
							} else {
								intent.putExtra("is_apply", "1");
								intent.putExtra("apply_id", personalCenterHomePageModel2.getApplyTableId());
							}
							getActivity().startActivity(intent);
						} else {
							Utils.showMessage(getActivity(),
									getResources().getString(
											R.string.wx_txt_52));
						}
					}
				});

				holder.ll_consult.setOnClickListener(new View.OnClickListener() {// 咨询

					@Override
					public void onClick(View v) {
						// Consulting needs a login and passes the admin id with flags "0".
						if (!Utils.getUid(getActivity()).equals("")) {
							Intent intent = new Intent(getActivity(),
									ConsultingActivity.class);
							intent.putExtra("cid", cid);
							intent.putExtra("cj_uid", admin_id);
							intent.putExtra("flags", "0");
							getActivity().startActivity(intent);
						} else {
							Utils.showMessage(getActivity(),
									getResources().getString(R.string.l_xb10));
						}
					}
				});

				holder.ll_members.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The member list opens with no login or visit check.
						Intent intent = new Intent(getActivity(),
								PinyinSeeClubMemberJCZYActivity.class);
						intent.putExtra("cid", cid);
						intent.putExtra("cj_uid", admin_id);
						intent.putExtra("flags", "0");
						getActivity().startActivity(intent);
					}

				});

				holder.ll_activity.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The activity calendar opens only when visiting is allowed, with the club
						// name, club_type and is_apply as "0" or "1".
						if (!clubRoleModel.getIsVisit().equals("0")) {
							Intent intent = new Intent(getActivity(),
									CalendarClubActivityActivity.class);
							intent.putExtra("cid", cid);
							intent.putExtra("c_name", personalCenterHomePageModel2
									.getName());
							System.out.println("俱乐部的名字"
									+personalCenterHomePageModel2.getName());
							intent.putExtra("club_type", club_type);
							if (personalCenterHomePageModel2.getIs_apply()
									.equals("0")) {
								intent.putExtra("is_apply", "0");
							} else {
								intent.putExtra("is_apply", "1");
							}
							getActivity().startActivity(intent);
						} else {
							Utils.showMessage(getActivity(),
									getResources().getString(
											R.string.wx_txt_52));
						}

					}
				});
				holder.ll_collect.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Switches to the collected list and highlights the second tab, but only
						// when visiting is allowed.
						if (!clubRoleModel.getIsVisit().equals("0")) {
							holder.l_blue1.setVisibility(View.INVISIBLE);
							holder.l_blue2.setVisibility(View.VISIBLE);
							ChageToCollect(uid, fid);
						} else {
							Utils.showMessage(getActivity(),
									getResources().getString(
											R.string.wx_txt_52));
						}

					}
				});

				holder.ll_shenqingbiao.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Only the admin (uid equals admin_id) opens the application forms. A
							// null uid throws, and the catch makes the tap do nothing.
							if (uid.equals(admin_id)) {
								Intent intent = new Intent(getActivity(),
										ClubApplicationFormActivity.class);
								intent.putExtra("cid", cid);
								intent.putExtra(
										"showType",
										"club");
								intent.putExtra("c_name",
										personalCenterHomePageModel2.getName());
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(getActivity(),
										getResources().getString(R.string.wx_txt_54),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});
				holder.ll_data.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Type "1" opens the admin data page, and every other type opens the
						// member data page.
						if (club_type.equals("1")) {
							Intent intent = new Intent(getActivity(),
									ClubDataGLYActivity.class);
							intent.putExtra("cid", cid);
							getActivity().startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									ClubDataHuiYuanActivity.class);
							intent.putExtra("cid", cid);
							getActivity().startActivity(intent);
						}
					}
				});
			}
		}
	}

	/**
	 * One holder type serves all six row kinds. Each init method fills only the views its layout
	 * has and the rest stay null, and the enclosing class reaches private fields the same way as
	 * public ones.
	 */
	static class ViewHolder {
		public String activityNum;
		public TextView activityNum_text;
		public String addnum;
		public TextView addnum_text;
		public TextView address;
		public TextView addtime;
		public TextView admire;
		public String applied;
		LinearLayout btn_zhannei;
		LinearLayout btn_zhuanrang;
		private String cid;
		public TextView collect;
		public TextView comment;
		public TextView consult_text;
		public String consultnum;
		public TextView content;
		public TextView contents;
		// 按钮
		private Button delete_hands;
		public TextView discuss;
		// drop_down为下拉菜单的组件
		public ImageView drop_down;
		public TextView end_time;
		public String gold;
		public GridView gv_xinqingpicture;
		private ImageView head;
		private String id;
		public ImageView image;
		public TextView img;
		public TextView img_count;
		public String img_url;
		public String info;
		public String introduce;
		public ImageView is_collected;
		public String is_online;
		public ImageView is_praise;
		public ImageView iv_beijing;
		public ImageView iv_touxiang;
		public LinearLayout l_blue1;
		public LinearLayout l_blue2;
		public LinearLayout l_width;
		public TextView lampImgNum_text;
		public ImageView left;
		public LinearLayout ll_activity;
		public LinearLayout ll_admire;
		public LinearLayout ll_collect;
		public LinearLayout ll_consult;
		public LinearLayout ll_data;
		public LinearLayout ll_discuss;
		public LinearLayout ll_home_page;
		public LinearLayout ll_lamp;
		public LinearLayout ll_link;
		public LinearLayout ll_members;
		public LinearLayout ll_picture;
		public LinearLayout ll_record;
		public LinearLayout ll_share;
		public LinearLayout ll_shenqingbiao;
		private ImageView logo;
		private TextView name;
		public TextView names;
		private TextView nickName;
		public LinearLayout one;
		public LinearLayout one_line;
		private TextView originate_address;
		public String photoImgNum;
		public TextView photoImgNum_text;
		public TextView photo_name;
		public TextView pictureNum;
		private TextView price;
		public String recordNum;
		public TextView recordNum_text;
		public TextView reprint;
		public ImageView right;
		public String room_head;
		public String room_limit;
		public TextView share;
		public TextView shenqingbiao_text;
		public TextView start_time;
		public TextView start_timeaddend_time;
		public TextView t_activity;
		public TextView t_club;
		public TextView t_friends;
		public TextView t_picture;
		public TextView t_record;
		public TextView time;
		ImageView top_gongnengpic;
		TextView top_text_gongneng;
		TextView top_text_mail;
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

	/**
	 * 获取社团资料
	 * 
	 * @param cid 社团id
	 */
	protected void abum(final String cid) {
		// Loads the club details on the pool into dataModel, which the join popup reads. The model
		// is stored from the worker thread, and the handler message carries no object.
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				Map<String, Object> map = new HashMap<String, Object>();

				map.put("cid", cid);
				// languageType comes from the system language, as in the feed requests.
				map.put("languageType", Dialog.getSystemLanguageTypegrzx(getActivity()));
				String content = Utils.sendRequest(map, "https://www.clubapp.example/App/club/abum");
				if (content != null) {
					Results results = Utils.checkResult_NNN(getActivity(), content);
					// A null result or a literal "null" retmsg sends 3, and no response body sends
					// 1. A parse failure also sends 3.
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							// retmsg 对应里面的内容---josn字符串;
							dataModel = JSONUtils
									.getEntityByJsonString(results.getRetmsg(),
											ClubDataModel.class);

							// 成功
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							handler.sendEmptyMessage(3);
						}
					} else
						// 失败
						handler.sendEmptyMessage(3);
				} else
					// 没有返回内容
					handler.sendEmptyMessage(1);
			}
		});
	}
}

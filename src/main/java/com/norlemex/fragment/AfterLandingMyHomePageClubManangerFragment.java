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
import android.widget.PopupWindow;
import android.widget.TextView;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.infos.ClubDataModel;
import com.norlemex.infos.ClubRoleModel;
import com.norlemex.infos.PersonalCenterHomePageModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.User_trends_Model;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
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

import net.tsz.afinal.FinalBitmap;

public class AfterLandingMyHomePageClubManangerFragment extends BaseFragment
		implements XListView.IXListViewListener {
	private List<User_trends_Model> user_trends;
	private XListView1Adapter x1Adapter;
	private int flags = 1;
	private int DongTaiZishu = 130;
	private FinalBitmap finalBitmap;
	private DisplayImageOptions options;
	private String tag = AfterLandingMyHomePageClubManangerFragment.class
			.getSimpleName();
	private List<User_trends_Model> list;
	private int page = 0;
	private MySharePreferences preferences;
	private String fid = "-1";
	private XListView xListView1;
	private View change_view;
	private Results resultsdd;
	private String uid;
	protected static final String TAG = "AfterLandingMyHomePageClubManangerFragment";
	private String admin_id;
	private String is_join;
	private String ShareImage = null;
	private String cid = "11";
	private String isVisit = "0";
	private String club_uid = "1";
	private String club_type = "1";
	private int pageNum = 4;
	private ClubDataModel dataModel;
	private PersonalCenterHomePageModel personalCenterHomePageModel2;
	private PopupWindow pop;
	private final int zanSuccess = 5;
	private final int zanShibai = 6;
	private int pos_ = -1;
	private int delete_where_dongtai = -1;

	/**
	 * Bound to the looper of the thread that constructs the fragment, so these cases run on the UI
	 * thread. Any exception thrown inside a case is swallowed and ends handling of that message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.l_net_error));
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(""
							+ getResources().getString(R.string.ganggang));
					break;
				case 2:
					Utils.ExitPrgress(getActivity());
					// Both modes append the fetched page to the current list; a reset happens only
					// in ChageToHomePage or ChageToCollect. flags 1 is the home-page list and 0
					// the collect list.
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
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(""
							+ getResources().getString(R.string.ganggang));
					x1Adapter.notifyDataSetChanged();
					break;
				case 3:
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.l_xa10));
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(""
							+ getResources().getString(R.string.ganggang));
					break;
				case 5: {
					// 点赞成功
					Utils.ExitPrgress(getActivity());
					// The row index comes from the "pos" entry of the message data. The praise
					// flag is set before the count is parsed, so a non-numeric admire value leaves
					// the flag at "1" with the count unchanged.
					int position = msg.getData().getInt("pos");
					user_trends.get(position).setIs_praise("1");
					user_trends.get(position).setAdmire(
							""
									+ (Integer.parseInt(user_trends.get(position)
											.getAdmire()) + 1));
					x1Adapter.notifyDataSetChanged();
					break;
				}
				case 6:
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.wx_zan_false));
					break;
				case 7:
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.l_net_error));
					break;
				case 8:
					Utils.ExitPrgress(getActivity());
					// Success opens the club homepage for this cid and finishes the host activity.
					// Failure falls past this block to the wx_txt_51 message.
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
				case 10:
					Add_club("1", msg.getData().getString("result"));
					break;
				case 11:
					// 收藏成功
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.wx_shoucang_success));
					// -1 means no row is targeted, and then only the message is shown. A count of
					// "4" becomes "5".
					if (pos_ != -1) {
						user_trends.get(pos_).setIs_collected(1);
						user_trends.get(pos_).setCollect(
								""
										+ (Integer.parseInt(user_trends.get(pos_)
												.getCollect()) + 1));
						x1Adapter.notifyDataSetChanged();
					}
					break;
				case 12:
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.wx_txt_107));
					break;
				case 13: {
					// 删除动态成功
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.wx_delete_success));
					// Removes by index, not by object, so delete_where_dongtai must still point at
					// the same row as when the delete was sent.
					user_trends.remove(delete_where_dongtai);
					x1Adapter.notifyDataSetInvalidated();
					break;
				}
				case 14:
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.wx_delete_false));
					break;
				case 15:
					// 俱乐部权限查询结果
					Utils.ExitPrgress(getActivity());
					// If parsing left clubRoleModel null, the resulting exception is swallowed and
					// no load is started.
					isVisit = clubRoleModel.getIsVisit();
					if (clubRoleModel.getIsVisit().equals("0")) {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.wx_txt_52));
						// Role maps to club_type: "2" gives "1", "1" gives "2", "0" gives "3". Any
						// other role keeps the previous club_type.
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
					// is_join is updated only when isVisit is not "0". Only role "0" counts as not
					// joined.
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
					// Both branches trigger the first page load. No load starts until this role
					// check answers.
					xListView1.startLoadMore();
					break;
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uid = Utils.getUid(getActivity());
		club_uid = Utils.getUid(getActivity());

		// Requires an arguments bundle carrying "cid".
		cid = getArguments().getString("cid");
		finalBitmap = FinalBitmap.create(getActivity());
		finalBitmap.configLoadfailImage(R.drawable.ic_stub);
		finalBitmap.configLoadingImage(R.drawable.ic_stub);
		user_trends = new ArrayList<User_trends_Model>();
		// A blank placeholder entry always sits at index 0. Every reset re-adds it, so fetched
		// trends follow it.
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
		abum(cid);

	}

	@Override
	public void onStart() {
		super.onStart();
		// Publishes this handler globally so other code can post messages here. The most recently
		// started instance wins.
		Constants.Send_Apply_handler = handler;
	}

	@Override
	public void onResume() {
		Constants.shouyeshuaxin = false;
		super.onResume();
	}

	// 内存回收
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the process-wide ImageLoader caches, which affects every screen using them.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		System.out.println("clubonDestroy()清理");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Runs on every pause, so images are fetched again after each resume.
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
		super.onStop();
	}

	private void initData() {
		if (personalCenterHomePageModel != null) {
			personalCenterHomePageModel.getUser_trends();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xlistview, null);

		// The role request is answered asynchronously through message 15, which uses xListView1.
		// The list is set up on the next line, before that message can normally arrive.
		clubRole(cid);

		InitMyXListView1(view);

		return view;
	}

	ClubRoleModel clubRoleModel;

	/**
	 * 查询是否有权限
	 */
	private void clubRole(final String cid) {
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(getActivity()));
				map.put("cid", cid);
				String content = Utils.sendRequest(map,
						"http://www.appserver.example/App/commonality/clubRole");
				if (content != null) {
					resultsdd = Utils.checkResult_NNN(getActivity(), content);
					// A retmsg of "null" is treated like a missing response, as a network error
					// (7).
					if (resultsdd != null && !resultsdd.getRetmsg().equals("null")) {
						try {

							clubRoleModel = (ClubRoleModel) JSONUtils
									.getEntityByJsonString(resultsdd.getRetmsg(),
											ClubRoleModel.class);
						} catch (Exception e) {
						}
						// ret false reports failure (16) even when retmsg parsed.
						if (resultsdd.isRet()) {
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

	private final int LAYOUT_CLUB = 0;
	private final int LAYOUT_ACTIVITY = 1;
	private final int LAYOUT_UPPICTURE = 2;
	private final int LAYOUT_DONGTAI = 3;
	private final int LAYOUT_RECORD = 4;

	protected void ChageToHomePage(String uid2, String fid2) {
		// Does nothing if the home-page mode is already active. Switching replaces the list with a
		// new one, re-seeds the placeholder, and restarts at page 0.
		if (flags != 1) {
			flags = 1;
			user_trends = new ArrayList<User_trends_Model>();
			user_trends.add(new User_trends_Model());
			page = 0;
			// The load starts only once the view exists. Before onCreateView only the state is
			// reset.
			if (xListView1 != null) {
				xListView1.startLoadMore();
			}
		}
	}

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

	public void initRecordId(View convertView, ViewHolder holder) {
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.content = (TextView) convertView.findViewById(R.id.content);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		// This id comes from the us.pinguo.edit.sdk R class, not the app's R.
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
}

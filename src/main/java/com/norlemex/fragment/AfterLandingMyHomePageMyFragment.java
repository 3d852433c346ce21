/*
 * Shows the signed-in user's personal page as one pull-to-refresh list whose first row is a
 * profile header with tab buttons and whose other rows are feed items of six kinds, each with its
 * own layout, view-id lookup method and binder. The flags field selects the tab (0 collections, 1
 * home page, 2 reviews). addData copies flags, fetches one page on a worker pool thread, and hands
 * the parsed result to deliver, which returns to the main thread so the handler can append it to
 * user_trends and refresh the adapter. Each reset of user_trends puts a blank placeholder at index
 * 0 so that the header occupies row 0. Praise, collect and delete actions also run off the main
 * thread and report back through numbered handler messages, using shared fields that the tapped
 * row sets just before the request.
 */
package com.norlemex.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.activity.ActivityReadingActivity;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.activity.ConsultingEvaluationActivity;
import com.norlemex.activity.InformActivity;
import com.norlemex.activity.LogReadingActivity;
import com.norlemex.activity.LookAtTheDetailedActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.MyOtherSpaceActivity;
import com.norlemex.activity.MyPoly1Activity;
import com.norlemex.activity.PicturePreviewIdoActivity;
import com.norlemex.activity.PinyinSeeOtherPeopleFriendActivity;
import com.norlemex.activity.SeeOtherPeoplePolyActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.activity.ClubMyClubActivity;
import com.norlemex.activity.CalendarMyActivityActivity;
import com.norlemex.activity.RecordMyRecordListActivity;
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
import com.norlemex.mytools.IOUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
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
 * Fragment behind the personal page list and listener for the XListView pull-to-refresh and
 * load-more callbacks. Row click listeners look items up in user_trends by position when they are
 * tapped, not when they are bound, so they read whatever list the field holds at that moment.
 */
@SuppressLint("ValidFragment")
public class AfterLandingMyHomePageMyFragment  extends BaseFragment implements XListView.IXListViewListener{

	/**
	 * The single list view for all tabs; handler cases stop its refresh and load-more indicators
	 * once a request ends, whether it succeeded or failed.
	 */
	private XListView xListView1;
	private XListView1Adapter x1Adapter;
	/**
	 * Last page parsed for the collect tab (list) and the review tab (lamplist). deliver replaces
	 * both on each successful load, and handler case 2 appends the one that matches flags to
	 * user_trends.
	 */
	private List<User_trends_Model> list, lamplist;; // 收藏
	/**
	 * Most recent home page response; handler case 2 appends its user_trends to the list when
	 * flags is 1.
	 */
	private PersonalCenterHomePageModel personalCenterHomePageModel;// 个人中心
	/**
	 * Model that the header row binds to. deliver stores a response here only while this field is
	 * null, so the header keeps its first data until onRefresh clears the field.
	 */
	private PersonalCenterHomePageModel personalCenterHomePageModel2;// 个人中心
	int picwidth, picheight;
	private DisplayImageOptions options;
	private FinalBitmap finalBitmap;
	/**
	 * Backing list of the adapter. Index 0 is a blank placeholder that getItemViewType maps to the
	 * header, so the feed items start at index 1.
	 */
	private List<User_trends_Model> user_trends;
	/**
	 * uid is read from Utils.getUid in onCreate and replaced by the ChageTo methods; it is sent
	 * with every page request. cid is sent with home page and collect requests.
	 */
	private String uid,cid;

	/**
	 * The praise icon and count view of the row that was tapped last, set by its click listener
	 * just before dianzan runs; handler case 5 updates these two views. Because only one pair
	 * exists, a later tap replaces the earlier one.
	 */
	private ImageView change_imageView;
	private TextView change_text;

	/**
	 * Returned by getInstance when it is set.
	 */
	static AfterLandingMyHomePageMyFragment instance = null;

	/**
	 * Written by the dianzan worker thread before it sends message 5, and read by handler case 5
	 * to check whether the praise succeeded.
	 */
	Results results;

	/**
	 * Taken from the fragment arguments; when true, the handler switches to the collect tab after
	 * the first successful load and then resets this flag.
	 */
	boolean enterCollect = false;

	/**
	 * Preferences file "user", where showTopView stores the nickname and head path each time the
	 * header binds.
	 */
	private MySharePreferences preferences;

	/**
	 * Current tab. It picks the request endpoint and parser in addData, the list appended in
	 * handler case 2, and the header layout in showTopView.
	 */
	private int flags = 1; // 0收藏 1主页 2点评
	/**
	 * Number of the last page requested. onLoadMore increments it before a request, onRefresh sets
	 * it to 1, the ChageTo methods set it to 0, and deliver steps it back when a request fails.
	 */
	private int page = 0;
	/**
	 * Number of items per page sent as pageNum with every list request.
	 */
	private String pageNum = "4";
	/**
	 * "-1" means the page is the user's own; addData then sends the signed-in uid as fid.
	 */
	private String fid = "-1";

	/**
	 * View type values returned by getItemViewType. Type 5 is the header and appears only as a
	 * literal in the adapter; type 6 uses the sixth entry of layoutId.
	 */
	private final int LAYOUT_CLUB = 0;
	private final int LAYOUT_ACTIVITY = 1;
	private final int LAYOUT_UPPICTURE = 2;
	private final int LAYOUT_DONGTAI = 3;
	private final int LAYOUT_RECORD = 4;
	private final int LAYOUT_LAMP = 6;

	private boolean More = false;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment.
	 * Worker threads send it messages and deliver posts to it, so all list and view changes happen
	 * on that thread. Message codes: 1 network error, 2 page loaded, 3 no data, 5 praise result, 7
	 * and 8 delete result, 9 a notice for the shared request helpers, 10 and 11 collect result.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The outer catch swallows any exception, for example when getActivity() returns null
			// because a reply arrives after the fragment was detached, so a late message cannot
			// crash the app.
			try {
				switch (msg.what) {
				// Network or parse failure: hide the progress dialog, show the error text and stop
				// both list indicators so the user can pull again.
				case 1: // 网络错误
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.l_net_error));
						xListView1.stopRefresh();
						xListView1.stopLoadMore();
						xListView1.setRefreshTime(""
								+ getResources().getString(R.string.ganggang));
					} catch (Exception e) {
					}
					break;
				case 2: // 数据加载成功
					Utils.ExitPrgress(getActivity());
					try {
						// Reads the flags field as it is when the message arrives. Home page items
						// come from the parsed model, collect items from list and review items
						// from lamplist; each is added after the existing rows, so paging
						// accumulates.
						if (flags == 1) {
							if (personalCenterHomePageModel != null
									&& personalCenterHomePageModel.getUser_trends() != null) {
								// Guarded because a home page response may carry no trends array;
								// the page still counts as loaded and the indicators are stopped.
								user_trends.addAll(personalCenterHomePageModel
										.getUser_trends());
							}
						} else if (flags == 0) {
							user_trends.addAll(list);
						} else if (flags == 2) {
							user_trends.addAll(lamplist);
						}
						xListView1.stopRefresh();
						xListView1.stopLoadMore();
						xListView1.setRefreshTime(""
								+ getResources().getString(R.string.ganggang));
						// Appending mutates the list the adapter already reads, so a
						// data-set-changed notification is enough to show the new rows.
						x1Adapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
					try {
						// Runs after the first successful load when the fragment was opened with
						// enterCollect. ChageToCollect replaces user_trends with a new
						// placeholder-only list and starts a collect load. Clearing the flag
						// afterwards keeps later loads from switching tabs again.
						if (enterCollect) {
							ChageToCollect(uid, fid);
							enterCollect = false;
						}
					} catch (Exception e) {
					}
					break;
				// Sent by addData when the reply cannot be checked or its retmsg is the string
				// "null"; only the notice and the indicators change, and no rows are added.
				case 3: // 没有数据
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.l_xa10));
						xListView1.stopRefresh();
						xListView1.stopLoadMore();
						xListView1.setRefreshTime(""
								+ getResources().getString(R.string.ganggang));
					} catch (Exception e) {
					}
					break;
				case 5: // 点赞结果
					Utils.ExitPrgress(getActivity());
					try {
						// results was assigned by the dianzan worker before it sent this message.
						// On success the row at "pos" is marked praised and the tapped icon is
						// selected without rebinding the whole list.
						if (results.isRet()) {
							int position = msg.getData().getInt("pos");
							user_trends.get(position).setIs_praise("1");
							change_imageView.setSelected(true);
							// Whichever counters the item carries are increased by one; for
							// example a praise of "12" becomes "13". If both praise and admire are
							// present, the count view ends up showing admire because that branch
							// runs second.
							if (user_trends.get(position).getPraise() != null) {
								user_trends.get(position).setPraise(
										""
												+ (Integer.parseInt(user_trends
														.get(position).getPraise()) + 1));
								change_text.setText(""
										+ user_trends.get(position).getPraise());
							}
							if (user_trends.get(position).getAdmire() != null) {
								user_trends.get(position).setAdmire(
										""
												+ (Integer.parseInt(user_trends
														.get(position).getAdmire()) + 1));
								change_text.setText(""
										+ user_trends.get(position).getAdmire());
							}
						} else {
							Utils.showMessage(getActivity(), getResources()
									.getString(R.string.wx_zan_false));
						}
					} catch (Exception e) {
					}
					break;
				// Deletion reply from deleteDongTai; the helper was given codes 7 for success and
				// 8 for failure.
				case 7: // 删除成功
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.wx_delete_success));
						// delete_where_dongtai was set by the confirm dialog in drop just before
						// the request, so the row removed here is the one the user confirmed.
						// Invalidation makes the list rebind from the shorter data.
						user_trends.remove(delete_where_dongtai);
						x1Adapter.notifyDataSetInvalidated();
						// On the review tab the header counter follows the deletion: a lamp count
						// of "5" becomes "4", and lampnum, the counter view captured in
						// showTopView, is updated in place.
						if (flags == 2) {
							System.out.println("personalCenterHomePageModel2.getLamp()"
									+ personalCenterHomePageModel2.getLamp());
							personalCenterHomePageModel2.setLamp(""
									+ (Integer.parseInt(personalCenterHomePageModel2
											.getLamp()) - 1));
							lampnum.setText(""
									+ personalCenterHomePageModel2.getLamp());
						}
					} catch (Exception e) {
					}
					break;
				case 8: // 删除失败
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.wx_delete_false));
					} catch (Exception e) {
					}
					break;
				// Code 9 is passed to CommonUtils by both deleteDongTai and collect; here it only
				// shows the l_xb12 notice.
				case 9:
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.l_xb12));
					} catch (Exception e) {
					}
					break;
				case 10: // 收藏成功
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.wx_shoucang_success));
						// pos_ is set by the collect tap just before collect(); -1 means no row
						// was recorded. The row is marked collected and its count goes up by one,
						// for example "3" to "4".
						if (pos_ != -1) {
							user_trends.get(pos_).setIs_collected(1);
							user_trends.get(pos_).setCollect(
									""
											+ (Integer.parseInt(user_trends.get(pos_)
													.getCollect()) + 1));
							x1Adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
					}
					break;
				case 11: // 收藏失败
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.wx_shoucang_false));
					} catch (Exception e) {
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Reads uid first, because the ChageTo methods and addData send it with every request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uid = Utils.getUid(getActivity());

		// afinal FinalBitmap cache for images loaded by this fragment: disk cache under the save
		// path from IOUtils plus "/cc", with the ic_stub drawable shown while loading and after a
		// failure.
		finalBitmap = FinalBitmap.create(getActivity());
		finalBitmap.configDiskCachePath(IOUtils.getSaveObjectPath(getActivity()) + "/cc");// 设置磁盘缓存路径
		finalBitmap.configDiskCacheSize(1024 * 10);
		finalBitmap.configLoadfailImage(R.drawable.ic_stub);// 设置加载失败的显示图片
		finalBitmap.configLoadingImage(R.drawable.ic_stub);// 设置加载中的显示图片

		// Placeholder for the header row; without it, position 0 would be bound as a feed item.
		user_trends = new ArrayList<User_trends_Model>();
		user_trends.add(new User_trends_Model());

		// 图片加载工具初始化
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5))
				.build();
		// A blank home page model, so handler case 2 has a non-null model before any reply
		// arrives.
		personalCenterHomePageModel = new PersonalCenterHomePageModel();

		preferences =new MySharePreferences(getActivity(), "user");
		
		// getArguments() can be null when the fragment was created without arguments; the
		// exception that follows is caught and the flag falls back to false.
		try {
			enterCollect = getArguments().getBoolean("enterCollect", false);
		} catch (Exception e) {
			enterCollect = false;
		}
	}

	/**
	 * Clears the shared static Constants.shouyeshuaxin flag each time this fragment becomes
	 * visible, before the superclass resume runs.
	 */
	@Override
	public void onResume() {
		Constants.shouyeshuaxin = false;
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Empties both image caches and the lists when the fragment is destroyed: the afinal
		// caches first, then the ImageLoader caches.
		super.onDestroy();

		// 清理所有缓存
		finalBitmap.clearCache();
		finalBitmap.clearDiskCache();
		finalBitmap.clearMemoryCache();

		list.clear();
		user_trends.clear();

		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();

		System.out.println("yeonDestroy清理了沒");
	}

	/**
	 * Clearing the ImageLoader disk and memory caches on every pause means images are fetched
	 * again when the page comes back.
	 */
	@Override
	public void onPause() {
		super.onPause();
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		System.out.println("yeonPause清理");
	}

	private void initData() {
		if (personalCenterHomePageModel != null) {
			personalCenterHomePageModel.getUser_trends();
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout holds the XListView; the null root means no parent layout parameters
		// are applied at inflation.
		View view = inflater.inflate(R.layout.xlistview, null);
		InitMyXListView1(view);
		return view;
	}

	/**
	 * Wires the list to this fragment as its refresh and load-more listener, turns on both pull
	 * directions, removes dividers, sets the gray background and attaches the adapter.
	 * startLoadMore starts the first page load.
	 */
	public void InitMyXListView1(View view) {
		xListView1 = (XListView) view.findViewById(R.id.my_xListView1);

		xListView1.setXListViewListener(this);
		xListView1.setPullLoadEnable(true);
		xListView1.setPullRefreshEnable(true);
		xListView1.setDivider(null);// 去掉黑线
		xListView1.setBackgroundColor(getResources().getColor(
				R.color.gray_eaeaea));
		x1Adapter = new XListView1Adapter();
		xListView1.setAdapter(x1Adapter);

		xListView1.startLoadMore();
	}

	/**
	 * 按类型显示动态 0俱乐部动态 1活动动态 2上传照片动态 3心情动态 4记录动态 6点评动态
	 * 
	 * @param convertView
	 * @param holder
	 * @param pos
	 * @param type
	 */
	private void showdongtai(View convertView, final ViewHolder holder,
			final int pos, int type) {

		// Each branch calls the binder for one row kind. Type 5, the header, matches no branch;
		// getView binds it with showTopView after this call.
		if (type == LAYOUT_CLUB) {
			CreateClubDongtai(convertView, holder, pos);
		}
		if (type == LAYOUT_ACTIVITY) {
			// 发布活动动态
			PostActivityDongtai(convertView, holder, pos);

		}
		if (type == LAYOUT_UPPICTURE) {
			UpPictureDongtai(convertView, holder, pos);
		}
		if (type == LAYOUT_DONGTAI) {
			XinQingDongtai(convertView, holder, pos);
		}

		if (type == LAYOUT_LAMP) {
			LampDongtai(convertView, holder, pos);
		}

		if (type == LAYOUT_RECORD) {
			RecordDongtai(convertView, holder, pos);
		}

	}
	
	/**
	 * Binds a review row. It sets the author clicks, the optional single image, the praise toggle,
	 * the shortened text, the time, the drop-down menu, the counters, the detail and share actions
	 * and the address.
	 */
	private void LampDongtai(View convertView, final ViewHolder holder,
			final int pos) {

		// The author's uid is compared with the signed-in uid: one's own entry opens
		// MyDataActivity for editing, anyone else's opens SeeOtherPeopleSpaceActivity with
		// friend_id. An empty uid makes the tap do nothing.
		holder.head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 去他人主页，查看资料
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					if (user_trends.get(pos).getUid()
							.equals(Utils.getUid(getActivity())+ "")) {
						// 跳去资料界面，修改自己的个人信息
						Intent intent = new Intent(getActivity(),
								MyDataActivity.class);
						startActivity(intent);
					} else {
						// 跳去别人的主页单纯看别人的资料
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos)
								.getUid());
						startActivity(intent);
					}
				}
			}
		});

		// The image view is shown only when the item has an image path; otherwise it is hidden so
		// that only the text shows.
		if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getImage())) {
			// 有图显示图片
			holder.xinqingfristpicture.setVisibility(View.VISIBLE);

			new BitmapHelp().displayImage(getActivity(),
					holder.xinqingfristpicture,

					"http://photo.app.example/" + user_trends.get(pos).getImage());
			holder.xinqingfristpicture.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳去图片详情
					Intent intent = new Intent(getActivity(),
							PicturePreviewIdoActivity.class);// 自定义View
																// 图片放大

					// model中的参数都设置好
					AllPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();

					// The preview screen takes a list, so the single image is wrapped in a
					// one-entry list of id and path; the field AllPhoto_Models is replaced on each
					// tap.
					BrowseAllPhoto_Model model = new BrowseAllPhoto_Model();
					model.setId(user_trends.get(pos).getImage_id());
					model.setPath(user_trends.get(pos).getImage());
					AllPhoto_Models.add(model);

					intent.putExtra("picture_list",
							(Serializable) AllPhoto_Models);// 图片集合

					startActivity(intent);
				}
			});
		} else {
			// 否则直接显示内容
			holder.xinqingfristpicture.setVisibility(View.GONE);
		}

		holder.nickName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 去他人主页，查看资料
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					if (user_trends.get(pos).getUid()
							.equals(Utils.getUid(getActivity())+ "")) {
						// 跳去资料界面，修改自己的个人信息
						Intent intent = new Intent(getActivity(),
								MyDataActivity.class);
						startActivity(intent);
					} else {
						// 跳去别人的主页单纯看别人的资料
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos)
								.getUid());
						startActivity(intent);
					}
				}
			}
		});

		// The head is loaded through ImageLoader with the rounded-corner options from onCreate;
		// any exception while building the URL is swallowed and the view keeps its stub.
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.app.example/" + user_trends.get(pos).getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
		}
		holder.nickName.setText(user_trends.get(pos).getNickName() + "");

		// "1" means the user already praised this item: the icon is shown selected and the tap
		// does nothing. Any other value arms a tap that records this row's views and sends the
		// praise request.
		try {
			if (user_trends.get(pos).getIs_praise().equals("1")) {
				holder.is_praise.setSelected(true);// 图片变成黄灯泡
				holder.is_praise.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

			} else {
				// 否则变成透明
				holder.is_praise.setSelected(false);
				holder.is_praise.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 刷新当前list中的item项
						change_imageView = holder.is_praise;
						change_text = holder.admire;
						dianzan(getActivity(),
								Utils.getUid(getActivity()),// 自己的id
								user_trends.get(pos).getId(),// 内容id
								user_trends.get(pos).getUid(), // 内容发表人的id
								user_trends.get(pos).getType(), pos);// 点赞
					}

				});
			}
		} catch (Exception e) {
		}

		// Both branches install an empty listener, which replaces any listener a recycled row
		// carried.
		if (!Utils.getUid(getActivity()).equals(user_trends.get(pos).getUid())) {
			holder.contents.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else {
			holder.contents.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}

		// The text is passed through SinaExpressionTools.replaceAllPathToReplace before its length
		// is measured, so the cut applies to that form. It is then cut to DongTaiZishu (130)
		// characters and passed back through replaceAllReplaceToPath for HtmlUtils. For example,
		// 200 characters show the first 130 plus the xiangxi link to the detail screen; exactly
		// 130 show in full, because the check is strictly greater than.
		if (user_trends.get(pos).getContent() != null) {
			String str = SinaExpressionTools
					.replaceAllPathToReplace(user_trends.get(pos).getContent()
							.toString());
			int logs = str.length();
			if (logs > DongTaiZishu) {
				String ss = str.substring(0, DongTaiZishu);
				String contentss = SinaExpressionTools
						.replaceAllReplaceToPath(ss);
				new HtmlUtils(getActivity(), holder.contents,
						contentss).showTextView();
				holder.xiangxi.setVisibility(View.VISIBLE);
				holder.xiangxi.setOnClickListener(new OnClickListener() {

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
						user_trends.get(pos).getContent())
						.showTextView();
				holder.xiangxi.setVisibility(View.GONE);
				holder.xiangxi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}
		}
		// The time is rendered by CalendarTools from the item's time field; the review layout uses
		// addtime for it.
		holder.addtime.setText(CalendarTools.getTimeChangeToString(
				getActivity(), user_trends.get(pos).getTime()) + "");

		// 显示有是否可删除 true删除 otherwise举报
		if (user_trends.get(pos).getDelete_hands() != null) {
			// A non-null delete_hands label means the item has a menu; drop builds a popup that
			// either deletes or reports.
			drop(user_trends, pos, holder.drop_down);
		}

		// The count view shows getPraise; handler case 5 increments that same field after a
		// successful praise.
		holder.admire.setText(user_trends.get(pos).getPraise() + "");
		holder.discuss.setText(user_trends.get(pos).getReplied() + "");
		holder.ll_admire.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		holder.ll_discuss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看当前点击的item项详情
				Intent intent = new Intent(getActivity(),
						LookAtTheDetailedActivity.class);
				intent.putExtra("User_trends_Model",
						(Serializable) user_trends.get(pos));
				startActivity(intent);
			}
		});

		holder.ll_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the item has an image, the share carries its full photo URL; otherwise the
				// head path is passed as it is.
				String ShareImage = user_trends.get(pos).getImage();
				// 分享
				if (!StringUtil.isNullOrEmpty(ShareImage)) {
					ShareSDKTools.ShowOneKeyShareLamp(getActivity(), "分享",
							user_trends.get(pos).getContent(), "",
							"http://photo.app.example/" + ShareImage, "humor_trends",
							user_trends.get(pos).getId(), user_trends.get(pos)
									.getUid(), "0",user_trends.get(pos).getNickName());
				} else {
					ShareSDKTools.ShowOneKeyShareLamp(getActivity(), "分享",
							user_trends.get(pos).getContent(), "",
							user_trends.get(pos).getHead(), "humor_trends",
							user_trends.get(pos).getId(), user_trends.get(pos)
									.getUid(), "0",user_trends.get(pos).getNickName());
				}

				// After a finished share the callback parses the share count and adds one, for
				// example "4" becomes "5", then refreshes the list; a count that is not a number
				// throws from parseInt.
				ShareSDKTools
						.setOnShareFinishCallBack(new ShareSDKTools.CallBack() {

							@Override
							public void ShareFinishCallBack() {
								int a = Integer.parseInt(user_trends.get(pos)
										.getShare());
								user_trends.get(pos).setShare(a + 1 + "");
								try {
									x1Adapter.notifyDataSetChanged();
								} catch (Exception e) {
								}
							}
						});

			}
		});

		// A non-empty address shows both the text and its icon; an empty string hides both.
		holder.xinqingaddress.setVisibility(View.VISIBLE);
		try {
			if (user_trends.get(pos).getAddress() != null) {
				if (!user_trends.get(pos).getAddress().equals("")) {
					holder.xinqingaddress.setText(user_trends.get(pos)
							.getAddress() + "");
					holder.xinqingaddress.setVisibility(View.VISIBLE);
					holder.xinqingaddressimage.setVisibility(View.VISIBLE);
				} else {
					holder.xinqingaddress.setVisibility(View.GONE);
					holder.xinqingaddressimage.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}

	}


	/**
	 * One-entry photo list handed to the preview screen by the review row's image tap.
	 */
	private List<BrowseAllPhoto_Model> AllPhoto_Models;

	/**
	 * One holder type serves all six row layouts and the header. Each init method fills only the
	 * fields its layout has, and the rest stay null, so a binder may only touch the fields its own
	 * init method sets.
	 */
	static class ViewHolder {
		public GridView gv_xinqingpicture;
		public TextView name;

		/* 自己 */
		public LinearLayout one_line, l_blue1, l_blue2, l_blue3;
		public LinearLayout two_line;
		private ImageView iv_beijing, iv_touxiang, iv_touxiang_daren_zhuye,
				logo;
		private TextView tv_motto, tv_nickName, tv_city, t_picture, t_record,
				t_club, t_question, t_activity, t_friends;
		public LinearLayout ll_home_page, ll_picture, ll_record, ll_data,
				ll_otherspace;
		public LinearLayout ll_club, ll_activity;
		public LinearLayout ll_question, ll_collect, ll_friends;
		public LinearLayout ll_admire, ll_discuss, ll_share;
		public ImageView right, left;
		public LinearLayout lijiepingjia;

		/* 头部 */
		public LinearLayout one, two;

		public LinearLayout ll_link;

		public TextView xiangxi, start_time, comment, z_user, end_time,
				start_timeaddend_time, publish;
		public String is_online, introduce, applied, gold, type, word_url,
				video_url, img_url, trends_img;
		// 公用的id
		public ImageView head, is_praise, videoimage;
		private ImageView xinqingfristpicture;
		public TextView nickName, content, contents, img_count, photo_name, addtime,
				img, time, view;

		// UpPicture

		public TextView reprint;

		private Button delete_hands;

		// 活动的

		public TextView names;

		private TextView originate_address, price, videotitle;

		private TextView typeName;
		public TextView admire, discuss, typeid, share, address, fenxiang_or_yuanchuang,
				xinqingaddress;
		public TextView collect;// 收藏

		public ImageView image, is_collected;
		public ImageView xinqingaddressimage;
		public LinearLayout l_width, videoxianshi;

		public ImageView drop_down;
		public TextView pictureNum;
	}

	/**
	 * Looks up the header views: the blue tab markers, background, avatar, expert badge, text
	 * fields, counters, the two swappable tab rows and the tab buttons.
	 */
	public void initTopViewId(View convertView, ViewHolder holder) {
		holder.l_blue1 = (LinearLayout) convertView.findViewById(R.id.l_blue1);
		holder.l_blue2 = (LinearLayout) convertView.findViewById(R.id.l_blue2);
		holder.l_blue3 = (LinearLayout) convertView.findViewById(R.id.l_blue3);

		holder.iv_beijing = (ImageView) convertView
				.findViewById(R.id.iv_beijing);
		holder.iv_touxiang = (ImageView) convertView
				.findViewById(R.id.iv_touxiang);

		holder.iv_touxiang_daren_zhuye = (ImageView) convertView
				.findViewById(R.id.iv_touxiang_daren_zhuye);

		holder.tv_motto = (TextView) convertView.findViewById(R.id.tv_motto);
		holder.tv_nickName = (TextView) convertView
				.findViewById(R.id.tv_nickName);
		holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);

		holder.t_picture = (TextView) convertView.findViewById(R.id.t_pic);
		holder.t_record = (TextView) convertView.findViewById(R.id.t_record);
		holder.t_club = (TextView) convertView.findViewById(R.id.t_club);
		holder.t_question = (TextView) convertView.findViewById(R.id.t_question);
		holder.t_activity = (TextView) convertView
				.findViewById(R.id.t_activity);
		holder.t_friends = (TextView) convertView.findViewById(R.id.t_friends);

		holder.one = (LinearLayout) convertView.findViewById(R.id.one);
		holder.one_line = (LinearLayout) convertView.findViewById(R.id.one_line);
		holder.two = (LinearLayout) convertView.findViewById(R.id.two);
		holder.two_line = (LinearLayout) convertView.findViewById(R.id.two_line);
		holder.right = (ImageView) convertView.findViewById(R.id.right);
		holder.left = (ImageView) convertView.findViewById(R.id.left);

		// 点击item对应的view和监听事件
		holder.ll_home_page = (LinearLayout) convertView
				.findViewById(R.id.ll_homepage);
		holder.ll_picture = (LinearLayout) convertView
				.findViewById(R.id.ll_picture);
		holder.ll_record = (LinearLayout) convertView
				.findViewById(R.id.ll_record);
		holder.ll_club = (LinearLayout) convertView.findViewById(R.id.ll_club);
		holder.ll_activity = (LinearLayout) convertView
				.findViewById(R.id.ll_activity);
		holder.ll_question = (LinearLayout) convertView
				.findViewById(R.id.ll_question);

		holder.ll_collect = (LinearLayout) convertView
				.findViewById(R.id.ll_collect);

		holder.ll_friends = (LinearLayout) convertView
				.findViewById(R.id.ll_friends);
		holder.ll_data = (LinearLayout) convertView.findViewById(R.id.ll_data);// 他人资料
		holder.ll_otherspace = (LinearLayout) convertView
				.findViewById(R.id.ll_otherspace);

		// 添加评价立刻评价
		holder.lijiepingjia = (LinearLayout) convertView
				.findViewById(R.id.lijiepingjia);
	}

	/**
	 * 显示顶部view
	 * 
	 * @param holder
	 */
	public void showTopView(final ViewHolder holder) {
		// The header binds only once a home page model has been stored. The flags branch sets
		// which tab row and blue marker are visible.
		if (personalCenterHomePageModel2 != null) {
			// 我自己的个人主页

			if (flags == 0) { // 判断是我自己的收藏还是 别人的收藏 0收藏 1主页 2点评

				// 去掉下划线 显示上划线
				holder.one.setVisibility(View.GONE);
				// On the collect tab the second tab row is shown with its marker, and
				// pull-to-refresh is switched off. onRefresh resets to page 1 and reloads with the
				// current flags, so it is reached only by pulling on the home tab.
				holder.one_line.setVisibility(View.GONE);
				holder.two.setVisibility(View.VISIBLE);
				holder.two_line.setVisibility(View.VISIBLE);
				holder.l_blue1.setVisibility(View.INVISIBLE);
				holder.l_blue2.setVisibility(View.VISIBLE);
				holder.l_blue3.setVisibility(View.GONE);

				xListView1.stopRefresh(); // 收藏不刷新

				xListView1.setPullRefreshEnable(false);// 收藏时,禁止刷新

			} else if (flags == 1) {
				holder.one.setVisibility(View.VISIBLE);
				holder.one_line.setVisibility(View.VISIBLE);
				holder.two.setVisibility(View.GONE);
				holder.two_line.setVisibility(View.GONE);
				holder.l_blue1.setVisibility(View.VISIBLE);
				holder.l_blue2.setVisibility(View.INVISIBLE);
				holder.l_blue3.setVisibility(View.GONE);

				// Only the home tab allows pull-to-refresh.
				xListView1.setPullRefreshEnable(true);// 主页时,开启刷新

			} else if (flags == 2) {
				// 去掉下划线 显示上划线
				holder.one.setVisibility(View.VISIBLE);
				// The review tab shows the first tab row with the third marker, and refresh is
				// disabled as on the collect tab.
				holder.one_line.setVisibility(View.VISIBLE);
				holder.two.setVisibility(View.GONE);
				holder.two_line.setVisibility(View.GONE);
				holder.l_blue1.setVisibility(View.INVISIBLE);
				holder.l_blue2.setVisibility(View.INVISIBLE);
				holder.l_blue3.setVisibility(View.VISIBLE);

				xListView1.stopRefresh(); // 点评刷新不了

				xListView1.setPullRefreshEnable(false);// 点评时 禁止刷新
			}

			// 跳去立刻评价的地方
			holder.lijiepingjia.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ConsultingEvaluationActivity.class);
					intent.putExtra("uid", Utils.getUid(getActivity()));
					getActivity().startActivity(intent);
				}
			});

			// 设置顶端的背景图片
			try {
				// Background cover from the header model; a failure leaves the view as it was.
				new BitmapHelp().displayImage(getActivity(),
						holder.iv_beijing,
						"http://photo.app.example/"
								+ personalCenterHomePageModel2.getInfo_head()
								+ "!Appactivitycover");
			} catch (Exception e) {
			}
			// 设置用户头像

			try {
				ImageLoader.getInstance().displayImage(
						"http://photo.app.example/"
								+ personalCenterHomePageModel2.getHead()
								+ "!appPhoto4img",
						holder.iv_touxiang, options);

				// The expert badge is shown only when is_expert equals "1"; null and any other
				// value hide it.
				if (personalCenterHomePageModel2.getIs_expert() != null
						&& personalCenterHomePageModel2.getIs_expert().equals(
								"1")) {// 是否为达人1为是，0为不是
					holder.iv_touxiang_daren_zhuye.setVisibility(View.VISIBLE);
				} else {
					holder.iv_touxiang_daren_zhuye.setVisibility(View.GONE);
				}

				holder.iv_touxiang.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 跳去资料界面，修改自己的个人信息
						Intent intent = new Intent(getActivity(),
								MyDataActivity.class);
						startActivity(intent);
					}
				});
			} catch (Exception e) {
			}

			// 设置用户格言
			if (StringUtil.isNullOrEmpty(personalCenterHomePageModel2.getMotto()) || personalCenterHomePageModel2.getMotto().equals("null")) {
				// Reached when the motto is null, empty or the literal text "null"; all three show
				// as blank.
				holder.tv_motto.setText("");
			} else {
				holder.tv_motto.setText(personalCenterHomePageModel2.getMotto() + "");
			}

			holder.tv_nickName.setText(personalCenterHomePageModel2.getNickName() + "");
			// The nickname and head path are written to preferences each time the header binds.
			preferences.put("u_Name", personalCenterHomePageModel2.getNickName());
			preferences.put("u_Head", personalCenterHomePageModel2.getHead());
			
			
			holder.tv_city.setText(personalCenterHomePageModel2.getCity() + "");
			holder.t_picture.setText(personalCenterHomePageModel2.getPhoto() + "");
			holder.t_record.setText(personalCenterHomePageModel2.getTrends() + "");
			// Keeps a reference to the review counter so handler case 7 can lower it after a
			// review is deleted.
			lampnum = holder.t_question;
			holder.t_question.setText(personalCenterHomePageModel2.getLamp() + "");
			holder.t_club.setText(personalCenterHomePageModel2.getClubs() + "");
			holder.t_activity.setText(personalCenterHomePageModel2.getActivity() + "");
			holder.t_friends.setText(personalCenterHomePageModel2.getFriend()+ "");

			// The arrows swap between the two header tab rows without changing flags or reloading.
			holder.right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					holder.one.setVisibility(View.GONE);
					holder.one_line.setVisibility(View.GONE);
					holder.two.setVisibility(View.VISIBLE);
					holder.two_line.setVisibility(View.VISIBLE);
				}
			});
			holder.left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					holder.one.setVisibility(View.VISIBLE);
					holder.one_line.setVisibility(View.VISIBLE);
					holder.two.setVisibility(View.GONE);
					holder.two_line.setVisibility(View.GONE);
				}
			});

			// 主页的点击事件
			holder.ll_home_page.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The home tab reloads only when another tab is active, and ChageToHomePage
					// applies the same guard.
					if (flags != 1) {
						holder.l_blue1.setVisibility(View.VISIBLE);
						holder.l_blue2.setVisibility(View.INVISIBLE);
						ChageToHomePage(uid, fid);
					}
				}

			});

			// 相册的点击事件
			holder.ll_picture.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// These tabs open other screens rather than switching the list, passing uid
					// and fid so the screen knows whose data to show.
					Intent intent = new Intent(getActivity(),
							MyPoly1Activity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("fid", fid);
					getActivity().startActivity(intent);
				}
			});

			// 记录的点击事件
			holder.ll_record.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							RecordMyRecordListActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("fid", fid);
					getActivity().startActivity(intent);
				}
			});

			// 聚乐部的点击事件
			holder.ll_club.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							ClubMyClubActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("fid", fid);
					getActivity().startActivity(intent);
				}
			});

			// 活动的点击事件
			holder.ll_activity.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							CalendarMyActivityActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("fid", fid);
					getActivity().startActivity(intent);
				}
			});

			// 点评的点击事件，更新界面
			holder.ll_question.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Moves the blue marker to the review tab, then ChageToLamp switches flags and
					// reloads if review was not already active.
					holder.l_blue1.setVisibility(View.INVISIBLE);
					holder.l_blue2.setVisibility(View.INVISIBLE);
					holder.l_blue3.setVisibility(View.VISIBLE);
					ChageToLamp(uid, fid);
				}
			});

			// 收藏的点击事件，更新界面
			holder.ll_collect.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Moves the marker to the collect tab, then ChageToCollect reloads if collect
					// was not already active.
					holder.l_blue1.setVisibility(View.INVISIBLE);
					holder.l_blue2.setVisibility(View.VISIBLE);
					holder.l_blue3.setVisibility(View.GONE);

					ChageToCollect(uid, fid);
				}
			});

			// 朋友的点击事件
			holder.ll_friends.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							PinyinSeeOtherPeopleFriendActivity.class);
					intent.putExtra("uid", uid);
					// The request goes through the activity, so the result with code 123 arrives
					// at the activity's onActivityResult, not at this fragment.
					getActivity().startActivityForResult(intent, 123);
				}
			});

			// 整个资料界面的点击事件
			holder.ll_data.setOnClickListener(new OnClickListener() {

				// The profile area and the space button open screens for the same uid and fid that
				// the list uses.
				@Override
				public void onClick(View v) {
					// 跳去资料界面
					Intent intent = new Intent(getActivity(),
							MyDataActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("fid", fid);
					getActivity().startActivity(intent);
				}
			});

			// 右上角空间的点击事情
			holder.ll_otherspace.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							MyOtherSpaceActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("fid", fid);
					getActivity().startActivity(intent);
				}
			});

		}
	}

	/**
	 * 切换到主页 取数据
	 */
	protected void ChageToHomePage(String uid, String fid) {
		// Does nothing when the home tab is already active. Otherwise it stores the owner ids,
		// replaces user_trends with a placeholder-only list and resets page to 0. Because
		// onLoadMore increments before requesting, the next load asks for page 1.
		if (flags != 1) {
			flags = 1;
			this.uid = uid;
			this.fid = fid;
			user_trends = new ArrayList<User_trends_Model>();
			user_trends.add(new User_trends_Model());
			page = 0;
			// Before onCreateView the list view is null; the reset state is then picked up by the
			// first load that InitMyXListView1 starts.
			if (xListView1 != null) {
				xListView1.startLoadMore();
			}
		}
	}

	/**
	 * 切换到收藏 取数据
	 */
	public void ChageToCollect(String uid, String fid) {
		// Same reset as ChageToHomePage, with flags 0; it is public because the handler calls it
		// for the enterCollect case.
		if (flags != 0) {
			flags = 0;
			this.uid = uid;
			this.fid = fid;
			user_trends = new ArrayList<User_trends_Model>();
			user_trends.add(new User_trends_Model());
			page = 0;
			if (xListView1 != null) {
				xListView1.startLoadMore();
			}
		}

	}

	/**
	 * 切换到点评 取数据
	 */
	public void ChageToLamp(String uid, String fid) {
		// Same reset with flags 2; the ReviewTab's header counter is lampnum.
		if (flags != 2) {
			flags = 2;
			this.uid = uid;
			this.fid = fid;

			user_trends = new ArrayList<User_trends_Model>();
			user_trends.add(new User_trends_Model());
			page = 0;
			if (xListView1 != null) {
				xListView1.startLoadMore();
			}
		}
	}

	
	
	/**
	 * 记录动态
	 * 
	 * @param convertView
	 * @param holder
	 */
	public void initRecordId(View convertView, ViewHolder holder) {
		// Record rows have no praise, share or xiangxi views. They use the view, discuss and
		// collect counters and a club name label instead.
		holder.delete_hands = (Button) convertView
				.findViewById(R.id.delete_hands);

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
		holder.is_collected = (ImageView) convertView
				.findViewById(R.id.is_collected);

		holder.ll_discuss = (LinearLayout) convertView
				.findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) convertView
				.findViewById(R.id.ll_collect);
		holder.publish = (TextView) convertView.findViewById(R.id.fabiaoyu);
		holder.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);

		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.name = (TextView) convertView.findViewById(R.id.club_name);
	}

	/**
	 * 记录动态的显示
	 * 
	 * @param convertView
	 * @param holder
	 */
	public void RecordDongtai(View convertView, ViewHolder holder,
			final int pos) {

		// 整个条目
		holder.ll_link.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳去记录阅读
				Intent intent = new Intent(getActivity(),
						LogReadingActivity.class);
				// Tapping the whole record opens the reading screen with the record id and its
				// author's uid.
				intent.putExtra("rid", user_trends.get(pos).getId());
				intent.putExtra("jilu_fabiao_uid", user_trends.get(pos)
						.getUid());
				getActivity().startActivity(intent);
			}
		});

		// 显示有是否可删除 true删除 otherwise举报
		if (user_trends.get(pos).getDelete_hands() != null) {
			drop(user_trends, pos, holder.drop_down);
		}

		// Time comes from the item's time field, formatted by CalendarTools relative to now.
		holder.nickName.setText(user_trends.get(pos).getNickName() + "");
		holder.time
				.setText(CalendarTools.getTimeChangeToString(getActivity(),
						user_trends.get(pos).getTime())
						+ "");

		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.app.example/" + user_trends.get(pos).getHead(),
					holder.head, options);
		} catch (Exception e) {
		}

		// 动态为个人主页的记录
		if (flags == 1) {
			// On the home tab the author is identified by uid. On the collect and review tabs the
			// else branch uses authorid, and there the club name label is also bound.
			holder.head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 去他人主页，查看资料
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
						if (user_trends.get(pos).getUid()
								.equals(Utils.getUid(getActivity())+ "")) {
							// 跳去资料界面，修改自己的个人信息
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							// 跳去别人的主页单纯看别人的资料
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
					// 去他人主页，查看资料
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
						if (user_trends.get(pos).getUid()
								.equals(Utils.getUid(getActivity())+ "")) {
							// 跳去资料界面，修改自己的个人信息
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							// 跳去别人的主页单纯看别人的资料
							Intent intent = new Intent(getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
									.getUid());
							startActivity(intent);
						}
					}
				}
			});
		} else {// 收藏与 别人的记录

			holder.head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 去他人主页，查看资料
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos)
							.getAuthorid())) {
						if (user_trends.get(pos).getAuthorid()
								.equals(Utils.getUid(getActivity()) + "")) {
							// 跳去资料界面，修改自己的个人信息
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							// 跳去别人的主页单纯看别人的资料
							Intent intent = new Intent(getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
									.getAuthorid());
							startActivity(intent);
						}
					}

				}
			});

			try {
				// The club label and its prefix are shown only when cid is not "0" and a name is
				// present; tapping the label opens the club home page. A null cid throws inside
				// the try, and the label keeps its previous state.
				if (!user_trends.get(pos).getCid().equals("0")
						&& user_trends.get(pos).getName() != null) {
					holder.publish.setVisibility(View.VISIBLE);
					holder.name.setVisibility(View.VISIBLE);
					System.out.println("俱乐部名字"
							+ user_trends.get(pos).getName());
					holder.name.setText(user_trends.get(pos).getName());

					holder.name.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									ClubHomepageActivity.class);
							intent.putExtra("cid", user_trends.get(pos)
									.getCid());
							startActivity(intent);
						}
					});
				} else {
					holder.publish.setVisibility(View.INVISIBLE);
					holder.name.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
			}

			holder.nickName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 去他人主页，查看资料
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos)
							.getAuthorid())) {
						if (user_trends.get(pos).getAuthorid()
								.equals(Utils.getUid(getActivity()) + "")) {
							// 跳去资料界面，修改自己的个人信息
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							// 跳去别人的主页单纯看别人的资料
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
					"http://photo.app.example/" + user_trends.get(pos).getImage()
							+ "!App9block", holder.image, options);
		} catch (Exception e) {
		}

		// Shows the start and end dates, each formatted by Utils.Back_Data and joined with a
		// hyphen.
		holder.start_timeaddend_time
				.setText(Utils.Back_Data(user_trends.get(pos).getStart_time())
						+ "-"
						+ Utils.Back_Data(user_trends.get(pos).getEnd_time()));

		holder.view.setText(user_trends.get(pos).getView() + "");
		holder.discuss.setText(user_trends.get(pos).getDiscuss() + "");
		holder.collect.setText(user_trends.get(pos).getCollect() + "");

		holder.content.setText(user_trends.get(pos).getTitle() + "");

		holder.ll_discuss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// Every item on the collect tab is by definition collected, so the flag is forced to 1
		// before the star is bound.
		if (flags == 0) {// 如果是自己的收藏就让他说得到true值
			user_trends.get(pos).setIs_collected(1);
		}

		// A collected item shows a selected star and its tap does nothing; otherwise the tap
		// records the row in pos_ and sends collect with cid "0". Handler case 10 then updates
		// that row.
		if (user_trends.get(pos).getIs_collected() == 1) {
			holder.is_collected.setSelected(true);
			holder.is_collected.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		} else {// 否则就添加一个收藏
			holder.is_collected.setSelected(false);

			holder.is_collected.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 增加收藏
					pos_ = pos;
					collect("0", user_trends.get(pos).getUid(), user_trends
							.get(pos).getId(), user_trends.get(pos).getType());

				}
			});
		}
	}

	/**
	 * Index of the row whose collect request is in flight; -1 until the first collect tap.
	 */
	private int pos_ = -1;

	/**
	 * 俱乐部部中的俱乐部
	 * 
	 * @param convertView
	 * @param holder
	 */
	private void initClubId(View convertView, ViewHolder holder) {
		// Looks up the views of the club row: praise icon, author, club name, region, category,
		// price, counters, logo, action areas, origin label, link and menu.
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);

		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.delete_hands = (Button) convertView
				.findViewById(R.id.delete_hands);

		holder.head = (ImageView) convertView.findViewById(R.id.head);

		holder.time = (TextView) convertView.findViewById(R.id.time);

		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.originate_address = (TextView) convertView
				.findViewById(R.id.originate_address);
		holder.typeName = (TextView) convertView.findViewById(R.id.typeName);
		holder.price = (TextView) convertView.findViewById(R.id.price);
		holder.admire = (TextView) convertView.findViewById(R.id.admire);
		holder.discuss = (TextView) convertView.findViewById(R.id.discuss);
		holder.share = (TextView) convertView.findViewById(R.id.share);
		holder.logo = (ImageView) convertView.findViewById(R.id.logo);
		holder.ll_admire = (LinearLayout) convertView
				.findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) convertView
				.findViewById(R.id.ll_discuss);

		holder.ll_share = (LinearLayout) convertView
				.findViewById(R.id.ll_share);
		holder.fenxiang_or_yuanchuang = (TextView) convertView
				.findViewById(R.id.fenxiang_or_yuanchuang);

		holder.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
	}

	/**
	 * 俱乐部动态的显示
	 * 
	 * @param convertView
	 * @param holder
	 * @param pos
	 */
	public void CreateClubDongtai(View convertView, final ViewHolder holder,
			final int pos) {

		// Tapping the club row opens the club home page by cid.
		holder.ll_link.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳去俱乐部的详情
				Intent intent = new Intent(getActivity(),
						ClubHomepageActivity.class);
				intent.putExtra("cid", user_trends.get(pos).getCid());
				startActivity(intent);
			}
		});

		// 显示名字
		holder.nickName.setText(user_trends.get(pos).getNickName() + "");
		holder.nickName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 去他人主页，查看资料
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					if (user_trends.get(pos).getUid()
							.equals(Utils.getUid(getActivity())+ "")) {
						// 跳去资料界面，修改自己的个人信息
						Intent intent = new Intent(getActivity(),
								MyDataActivity.class);
						startActivity(intent);
					} else {
						// 跳去别人的主页单纯看别人的资料
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos)
								.getUid());
						startActivity(intent);
					}
				}
			}
		});

		// true 已点赞
		System.out.println(pos + "  " + user_trends.get(pos).getIs_praise());
		// Unlike the review and mood rows, this check has no try; the praise state decides the
		// icon and whether a tap sends dianzan.
		if (user_trends.get(pos).getIs_praise().equals("1")) {
			holder.is_praise.setSelected(true);// 图片变成黄灯泡
			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

		} else {
			// 否则变成透明背景
			holder.is_praise.setSelected(false);

			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					change_imageView = holder.is_praise;
					change_text = holder.admire;
					// 点赞
					dianzan(getActivity(),
							Utils.getUid(getActivity()),// 自己的id
							user_trends.get(pos).getId(),// 内容id
							user_trends.get(pos).getUid(), // 内容发表人的id
							user_trends.get(pos).getType(),
							pos);
				}
			});
		}
		// 显示有是否可删除 true删除 otherwise举报
		if (user_trends.get(pos).getDelete_hands() != null) {
			// The menu is wired only when the item carries a delete_hands label.
			drop(user_trends, pos, holder.drop_down);
		}

		try {
			// 显示头像
			ImageLoader.getInstance().displayImage(
					"http://photo.app.example/" + user_trends.get(pos).getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
		}

		// The avatar leads to the same own-profile or other-profile choice as the nickname.
		holder.head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 去他人主页，查看资料
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					if (user_trends.get(pos).getUid()
							.equals(Utils.getUid(getActivity())+ "")) {
						// 跳去资料界面，修改自己的个人信息
						Intent intent = new Intent(getActivity(),
								MyDataActivity.class);
						startActivity(intent);
					} else {
						// 跳去别人的主页单纯看别人的资料
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos)
								.getUid());
						startActivity(intent);
					}
				}
			}
		});

		// 显示时间
		holder.time
				.setText(CalendarTools.getTimeChangeToString(getActivity(),
						user_trends.get(pos).getTime())
						+ "");

		// 显示俱乐部名字
		holder.name.setText(user_trends.get(pos).getClubname() + "");

		// 显示地区
		holder.originate_address.setText(user_trends.get(pos)
				.getOriginate_address()
				+ "");

		// 显示俱乐部类型
		holder.typeName.setText(user_trends.get(pos).getType_name() + "");

		// 显示平均消费
		holder.price.setText(user_trends.get(pos).getPrice() + "");

		// 显示点赞人数
		holder.admire.setText(user_trends.get(pos).getAdmire() + "");
		// 显示讨论人数
		holder.discuss.setText(user_trends.get(pos).getDiscuss() + "");
		// 显示分享人数
		holder.share.setText(user_trends.get(pos).getShare() + "");

		// The club logo is loaded through BitmapHelp; an exception leaves the previous image.
		try {
			// 显示logo
			new BitmapHelp().displayImage(getActivity(), holder.logo,
					"http://photo.app.example/" + user_trends.get(pos).getLogo()
							+ "!App9block");
		} catch (Exception e) {
		}

		// 可点赞人数
		holder.ll_admire.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// 可评论区域
		holder.ll_discuss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看当前点击的item项详情
				Intent intent = new Intent(getActivity(),
						LookAtTheDetailedActivity.class);
				intent.putExtra("User_trends_Model",
						(Serializable) user_trends.get(pos));
				startActivity(intent);
			}
		});
		// 可分享区域
		holder.ll_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getLogo())) {
					// Shares the club name with the logo URL when a logo exists, or with an empty
					// image otherwise; the callback then raises the share count by one.
					ShareSDKTools.ShowOneKeyShare(getActivity(), "分享",
							user_trends.get(pos).getClubname(), "",
							"http://photo.app.example/"
									+ user_trends.get(pos).getLogo()
									+ "!appPhoto4img", "club", user_trends
									.get(pos).getId(), user_trends.get(pos)
									.getUid(), "0", "club");
				} else {
					ShareSDKTools.ShowOneKeyShare(getActivity(), "分享",
							user_trends.get(pos).getClubname(), "", "", "club",
							user_trends.get(pos).getId(), user_trends.get(pos)
									.getUid(), "0", "club");
				}

				ShareSDKTools
						.setOnShareFinishCallBack(new ShareSDKTools.CallBack() {

							@Override
							public void ShareFinishCallBack() {
								int a = Integer.parseInt(user_trends.get(pos)
										.getShare());
								user_trends.get(pos).setShare(a + 1 + "");
								try {
									x1Adapter.notifyDataSetChanged();
								} catch (Exception e) {
								}
							}
						});
			}
		});

		// Only trends_type "yuanchuang" clears the origin label; any other value, null included,
		// shows the wx_txt_58 text.
		if ("yuanchuang".equals(user_trends.get(pos).getTrends_type())) {
			holder.fenxiang_or_yuanchuang.setText("");
		} else {
			holder.fenxiang_or_yuanchuang.setText(getResources().getString(
					R.string.wx_txt_58)); // 分享
		}

	}

	/**
	 * 俱乐部部中的UpPicture
	 * 
	 * @param convertView
	 * @param holder
	 */
	public void initUpPictureId(View convertView, ViewHolder holder) {
		// Looks up the photo upload row's views: counters, album name, image grid, width
		// container, link and menu.
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.delete_hands = (Button) convertView
				.findViewById(R.id.delete_hands);
		holder.reprint = (TextView) convertView.findViewById(R.id.reprint);
		holder.comment = (TextView) convertView.findViewById(R.id.comment);

		holder.img_count = (TextView) convertView.findViewById(R.id.img_count);
		holder.photo_name = (TextView) convertView
				.findViewById(R.id.photo_name);

		holder.gv_xinqingpicture = (GridView) convertView
				.findViewById(R.id.xinqingpicture);
		holder.l_width = (LinearLayout) convertView.findViewById(R.id.l_width);
		holder.ll_discuss = (LinearLayout) convertView
				.findViewById(R.id.ll_discuss);
		holder.publish = (TextView) convertView.findViewById(R.id.fabiaoyu);
		holder.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.name = (TextView) convertView.findViewById(R.id.club_name);
	}

	/**
	 * 上传照片的动态显示
	 * 
	 * @param convertView
	 * @param holder
	 * @param pos
	 */
	public void UpPictureDongtai(View convertView, final ViewHolder holder,
			final int pos) {
		// 整个相片
		holder.ll_link.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看照片
				// 如果打开的是自己的上传照片 ，内处理直接跳去到自己的保存界面
				if (user_trends.get(pos).getUid().equals(Utils.getUid(getActivity()))) {
					Intent intent = new Intent(getActivity(),
							MyPoly1Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							SeeOtherPeoplePolyActivity.class);
					intent.putExtra("uid", user_trends.get(pos).getUid());
					startActivity(intent);
				}
			}
		});

		// 设置照片尺寸大小
		Utils.GetAssemblyWidth(holder.l_width);

		// Praise handling matches the club row; change_text is assigned twice with the same view.
		if (user_trends.get(pos).getIs_praise().equals("1")) {// 已点赞
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		} else {
			// 否则变成透明背景
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 刷新当前list中的item项
					change_imageView = holder.is_praise;
					change_text = holder.admire;
					change_text = holder.admire;
					dianzan(getActivity(),
							Utils.getUid(getActivity()), user_trends
									.get(pos).getId(), user_trends.get(pos)
									.getUid(), user_trends.get(pos).getType(),
							pos);// 点赞
				}
			});
		}

		// 显示头像
		try {
			// The avatar is loaded through ImageLoader, and the avatar and nickname both lead to
			// the author's profile.
			ImageLoader.getInstance().displayImage(
					"http://photo.app.example/" + user_trends.get(pos).getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
		}

		holder.head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 去他人主页，查看资料
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					if (user_trends.get(pos).getUid()
							.equals(Utils.getUid(getActivity())+ "")) {
						// 跳去资料界面，修改自己的个人信息
						Intent intent = new Intent(getActivity(),
								MyDataActivity.class);
						startActivity(intent);
					} else {
						// 跳去别人的主页单纯看别人的资料
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos)
								.getUid());
						startActivity(intent);
					}
				}
			}
		});

		// 显示名字
		holder.nickName.setText(user_trends.get(pos).getNickName() + "");

		holder.nickName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 去他人主页，查看资料
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					if (user_trends.get(pos).getUid()
							.equals(Utils.getUid(getActivity()) + "")) {
						// 跳去资料界面，修改自己的个人信息
						Intent intent = new Intent(getActivity(),
								MyDataActivity.class);
						startActivity(intent);
					} else {
						// 跳去别人的主页单纯看别人的资料
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos)
								.getUid());
						startActivity(intent);
					}
				}
			}
		});

		// 显示时间
		holder.time
				.setText(CalendarTools.getTimeChangeToString(getActivity(),
						user_trends.get(pos).getTime())
						+ "");

		// 显示有是否可删除 true删除 otherwise举报
		if (user_trends.get(pos).getDelete_hands() != null) {
			drop(user_trends, pos, holder.drop_down);
		}

		// 显示转载数
		holder.reprint.setText(user_trends.get(pos).getReprint() + "");
		// 显示评论数
		holder.comment.setText(user_trends.get(pos).getComment() + "");
		// 显示图片数量
		holder.img_count.setText(user_trends.get(pos).getImg_count() + "");
		// 显示相册名
		holder.photo_name.setText(user_trends.get(pos).getPhoto_name() + "");

		// The album name opens UpPicturesActivity, with the item's id passed as photoid.
		holder.photo_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 跳去相册

				Intent intent = new Intent(getActivity(),
						UpPicturesActivity.class);
				intent.putExtra("photoid", user_trends.get(pos)
						.getId());
				startActivity(intent);
			}
		});

		// 可评论区域
		holder.ll_discuss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看当前点击的item项详情
				Intent intent = new Intent(getActivity(),
						LookAtTheDetailedActivity.class);
				intent.putExtra("User_trends_Model",
						(Serializable) user_trends.get(pos));
				startActivity(intent);
			}
		});

		// 显示图片
		if (user_trends.get(pos).getImg() != null) {
			// The grid is shown when the item has an image list. Its paths are copied into an
			// array in order for GridViewSHUZHUAdapter; for example three images give a
			// three-entry array, shown in grid order.
			holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
			// 设置图片

			String[] img = new String[user_trends.get(pos).getImg().size()];
			for (int i = 0; i < user_trends.get(pos).getImg().size(); i++) {
				img[i] = user_trends.get(pos).getImg().get(i).getPath();
			}

			GridViewSHUZHUAdapter shuzhuAdapter = new GridViewSHUZHUAdapter(
					getActivity(), img);
			holder.gv_xinqingpicture.setAdapter(shuzhuAdapter);
			holder.gv_xinqingpicture
					.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view,
								int position, long arg3) {

							// On tap, the id-and-path list is rebuilt from the item and the
							// preview starts at the tapped grid position, so tapping the second
							// cell opens image index 1.
							if (user_trends.get(pos).getImg() != null) {
								Intent intent = new Intent(getActivity(),
										PicturePreviewIdoActivity.class);

								List<BrowseAllPhoto_Model> ll = new ArrayList<BrowseAllPhoto_Model>();

								for (int i = 0; i < user_trends.get(pos)
										.getImg().size(); i++) {
									BrowseAllPhoto_Model bm = new BrowseAllPhoto_Model();
									bm.setId(user_trends.get(pos).getImg()
											.get(i).getId());
									bm.setPath(user_trends.get(pos).getImg()
											.get(i).getPath());
									ll.add(bm);
								}

								intent.putExtra("picture_list", (Serializable) ll);
								intent.putExtra("picture_postion", position);
								getActivity().startActivity(intent);
							}
						}
					});
		} else {
			holder.gv_xinqingpicture.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 俱乐部部中的活动动态
	 * 
	 * @param convertView
	 * @param holder
	 */
	public void initActivityId(View convertView, ViewHolder holder) {
		// Looks up the views of an activity row; every type not recognised by getItemViewType also
		// uses this layout.
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.names = (TextView) convertView.findViewById(R.id.names);

		holder.start_timeaddend_time = (TextView) convertView
				.findViewById(R.id.start_timeaddend_time);
		holder.delete_hands = (Button) convertView
				.findViewById(R.id.delete_hands);

		holder.address = (TextView) convertView.findViewById(R.id.address);
		holder.typeid = (TextView) convertView.findViewById(R.id.typeid);
		holder.admire = (TextView) convertView.findViewById(R.id.admire);
		holder.discuss = (TextView) convertView.findViewById(R.id.discuss);
		holder.collect = (TextView) convertView.findViewById(R.id.collect);
		holder.share = (TextView) convertView.findViewById(R.id.share);

		holder.image = (ImageView) convertView
				.findViewById(us.pinguo.edit.sdk.R.id.image);
		holder.is_collected = (ImageView) convertView
				.findViewById(R.id.is_collected);

		holder.ll_admire = (LinearLayout) convertView
				.findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) convertView
				.findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) convertView
				.findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) convertView
				.findViewById(R.id.ll_share);
		holder.fenxiang_or_yuanchuang = (TextView) convertView
				.findViewById(R.id.fenxiang_or_yuanchuang);
		holder.publish = (TextView) convertView.findViewById(R.id.fabiaoyu);
		holder.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);

		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);

		holder.name =(TextView)convertView.findViewById(R.id.club_name);

	}

	/**
	 * 发布活动的动态
	 * 
	 * @param convertView
	 * @param holder
	 * @param pos
	 */
	public void PostActivityDongtai(View convertView, final ViewHolder holder,
			final int pos) {

		// 整个条目
		holder.ll_link.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳去活动详情
				Intent intent = new Intent(getActivity(),
						ActivityReadingActivity.class);
				// The activity screen gets the item id; is_online "0" sends isOnLine false and any
				// other value sends true. A null value throws from equals inside the click
				// handler.
				intent.putExtra("actId", user_trends.get(pos)
						.getId());

				// 若活动为线上的

				if (user_trends.get(pos).getIs_online().equals("0")) {
					intent.putExtra("isOnLine", false);
				} else {
					intent.putExtra("isOnLine", true);
				}

				startActivity(intent);
			}
		});

		// Praise handling matches the other rows: a praised item ignores taps, an unpraised one
		// sends dianzan with this row's position.
		if (user_trends.get(pos).getIs_praise().equals("1")) {// 已点赞
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		} else { // 未点赞
			// 否则变成透明背景
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 刷新当前list中的item项

					change_imageView = holder.is_praise;
					change_text = holder.admire;
					change_text = holder.admire;
					dianzan(getActivity(),
							Utils.getUid(getActivity()), user_trends
									.get(pos).getId(), user_trends.get(pos)
									.getUid(), user_trends.get(pos).getType(),
							pos);

				}
			});
		}

		// 显示头像
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.app.example/" + user_trends.get(pos).getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
		}

		holder.nickName.setText(user_trends.get(pos).getNickName() + "");
		holder.nickName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 去他人主页，查看资料
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					if (user_trends.get(pos).getUid()
							.equals(Utils.getUid(getActivity()) + "")) {
						// 跳去资料界面，修改自己的个人信息
						Intent intent = new Intent(getActivity(),
								MyDataActivity.class);
						startActivity(intent);
					} else {
						// 跳去别人的主页单纯看别人的资料
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos)
								.getUid());
						startActivity(intent);
					}
				}
			}
		});

		try {
			// As in the record row, the club label shows only for a non-zero cid with a name.
			if (!user_trends.get(pos).getCid().equals("0")
					&& user_trends.get(pos).getName() != null) {
				holder.publish.setVisibility(View.VISIBLE);
				holder.name.setVisibility(View.VISIBLE);
				System.out.println("俱乐部名字" + user_trends.get(pos).getName());
				holder.name.setText(user_trends.get(pos).getName());

				holder.name.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ClubHomepageActivity.class);
						intent.putExtra("cid", user_trends.get(pos).getCid());
						startActivity(intent);
					}
				});
			} else {
				holder.publish.setVisibility(View.INVISIBLE);
				holder.name.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}

		// 显示时间
		holder.time
				.setText(CalendarTools.getTimeChangeToString(getActivity(),
						user_trends.get(pos).getTime())
						+ "");
		holder.names.setText(user_trends.get(pos).getNames() + "");
		// Start and end dates are formatted the same way as in record rows.
		holder.start_timeaddend_time
				.setText(Utils.Back_Data(user_trends.get(pos).getStart_time())
						+ "-"
						+ Utils.Back_Data(user_trends.get(pos).getEnd_time()));

		// 显示有是否可删除 true删除 otherwise举报
		if (user_trends.get(pos).getDelete_hands() != null) {
			drop(user_trends, pos, holder.drop_down);
		}

		// 判断是线上活动还是线下活动

		if (user_trends.get(pos).getIs_online() != null) {
			// Offline activities ("0") show their address; online ones show the wx_up_zhuti text
			// instead. A null is_online leaves the label as it was.
			if (user_trends.get(pos).getIs_online().equals("0")) { // 线下活动显示活动地址
				holder.address.setText(user_trends.get(pos).getAddress() + "");
			} else {
				// 线上活动不显示活动地址
				holder.address.setText(getResources().getString(
						R.string.wx_up_zhuti));
			}
		}

		// 显示类型,类表的标题

		holder.typeid.setText(user_trends.get(pos).getType_name() + "");
		// 显示点赞数量
		holder.admire.setText(user_trends.get(pos).getAdmire() + "");
		holder.discuss.setText(user_trends.get(pos).getDiscuss() + "");
		holder.collect.setText(user_trends.get(pos).getCollect() + "");
		holder.share.setText(user_trends.get(pos).getShare() + "");

		try {
			// The cover image is loaded through BitmapHelp with the item's image path.
			new BitmapHelp().displayImage(getActivity(), holder.image,
					"http://photo.app.example/" + user_trends.get(pos).getImage()
							+ "!App9block");
		} catch (Exception e) {
		}

		holder.ll_admire.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// 可评论区域
		holder.ll_discuss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看当前点击的item项详情
				Intent intent = new Intent(getActivity(),
						LookAtTheDetailedActivity.class);
				intent.putExtra("User_trends_Model",
						(Serializable) user_trends.get(pos));
				startActivity(intent);
			}
		});

		// The collect area gets an empty listener, replacing any listener a recycled row had.
		holder.ll_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		holder.ll_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getImage())) {
					// Shares the activity name with the cover URL when one exists; the finish
					// callback adds one to the share count and refreshes.
					ShareSDKTools.ShowOneKeyShare(getActivity(), "分享",
							user_trends.get(pos).getNames(), "",
							"http://photo.app.example/"
									+ user_trends.get(pos).getImage(),
							"activity", user_trends.get(pos).getId(),
							user_trends.get(pos).getUid(), "0", "activity");
				} else {
					ShareSDKTools.ShowOneKeyShare(getActivity(), "分享",
							user_trends.get(pos).getNames(), "", "", "activity",
							user_trends.get(pos).getId(), user_trends.get(pos)
									.getUid(), "0", "activity");
				}

				ShareSDKTools
						.setOnShareFinishCallBack(new ShareSDKTools.CallBack() {

							@Override
							public void ShareFinishCallBack() {
								int a = Integer.parseInt(user_trends.get(pos)
										.getShare());
								user_trends.get(pos).setShare(a + 1 + "");
								try {
									x1Adapter.notifyDataSetChanged();
								} catch (Exception e) {
								}
							}
						});

			}
		});

		// The origin label is handled as in the club row.
		if ("yuanchuang".equals(user_trends.get(pos).getTrends_type())) {
			holder.fenxiang_or_yuanchuang.setText("");
		} else {
			holder.fenxiang_or_yuanchuang.setText(getResources().getString(
					R.string.wx_txt_58)); // 分享
		}

	}


	
	/**
	 * Looks up the review row's views, including xiangxi for the full-text link and the single
	 * image view; addtime is looked up twice.
	 */
	private void initLampDongTaiId(View convertView, ViewHolder holder) {

		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.xiangxi = (TextView) convertView.findViewById(R.id.xiangxi);

		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.head = (ImageView) convertView.findViewById(R.id.head);

		holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
		holder.contents = (TextView) convertView.findViewById(R.id.contents);
		holder.delete_hands = (Button) convertView
				.findViewById(R.id.delete_hands);

		holder.admire = (TextView) convertView.findViewById(R.id.admire);
		holder.discuss = (TextView) convertView.findViewById(R.id.discuss);
		holder.addtime = (TextView) convertView.findViewById(R.id.addtime);

		holder.ll_admire = (LinearLayout) convertView
				.findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) convertView
				.findViewById(R.id.ll_discuss);
		holder.ll_share = (LinearLayout) convertView
				.findViewById(R.id.ll_share);

		holder.xinqingaddress = (TextView) convertView
				.findViewById(R.id.xinqinaddress);
		holder.xinqingaddressimage = (ImageView) convertView
				.findViewById(R.id.xinqinaddressimage);
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);

		holder.xinqingfristpicture = (ImageView) convertView
				.findViewById(R.id.xinqingfristpicture);

	}

	/**
	 * Loads one page for the current tab on the shared fixed thread pool. objects is not read. The
	 * reply is classified and passed to deliver, and only deliver changes fields that the UI
	 * reads.
	 */
	private void addData(final int pageToLoad, final Object objects) {
		// Copies flags so that the request parameters, endpoint and parser all agree, even if the
		// user switches tabs while the request runs.
		final int flags = this.flags;
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				
				// Locals shadow the fields of the same names; they start empty and are what
				// deliver receives when parsing leaves them unchanged.
				List<User_trends_Model> list = new ArrayList<User_trends_Model>();
				
				List<User_trends_Model> lamplist = new ArrayList<User_trends_Model>();
				
				PersonalCenterHomePageModel personalCenterHomePageModel = new PersonalCenterHomePageModel();

				Map<String, Object> map = new HashMap<String, Object>();
				// Home page: sends the language type, type "self" and cid.
				if (flags == 1) {// 主页
					map.put("languageType",
							Dialog.getSystemLanguageTypegrzx(getActivity()));
					map.put("type", "self"); // 自己的
					map.put("cid", cid);
				}
				
				
				
				// Collect and review: an fid of "-1" means the user's own data, so the signed-in
				// uid is sent in its place.
				if (flags == 0) { // 收藏 fid 若是自身的聚乐部 fid = uid 他的，等于他的uid
					if (!fid.equals("-1")) { // 查看他人的
						map.put("fid", fid);
					} else { // 查看自己的
						map.put("fid", Utils.getUid(getActivity()));
					}

					map.put("cid", cid);

				}

				if (flags == 2) { // 点评
					if (!fid.equals("-1")) { // 查看他人的
						map.put("fid", fid);
					} else { // 查看自己的
						map.put("fid", Utils.getUid(getActivity()));
					}

					map.put("languageType",
							Dialog.getSystemLanguageTypegrzx(getActivity()));
				}

				// Sent with every tab: uid, the page number as an Integer and the page size as a
				// string.
				map.put("uid", uid);
				map.put("page", pageToLoad); // 页数
				map.put("pageNum", pageNum + ""); // 所要显示的条目数
				System.out.println("map" + map);
				String content = null;
				// Each tab has its own endpoint; the request is made by Utils.sendRequest on this
				// worker thread, and a null reply is treated as a network failure.
				if (flags == 1) { // 主页
					content = Utils.sendRequest(
							map,
							"https://www.app.example/App/Index/personal_cente_home_page"); // 获取用户信息
																								// 同时获取相册动态数据
					System.out.println("gerenzhuye" + content);
				} else if (flags == 0) { // 收藏
					content = Utils.sendRequest(map,
							"https://www.app.example/App/Index/collect");
				} else if (flags == 2) { // 点评
					content = Utils.sendRequest(map,
							"https://www.app.example/App/Index/lamp");
				}
				System.out.println("gerensoucang" + map + content);

				// Outcomes: a null reply gives 1; a reply whose check returns null or whose retmsg
				// is "null" gives 3; a parse exception gives 1; otherwise 2.
				if (content != null) {
					Results results = Utils.checkResult_NNN(getActivity(),
							content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							// Only the structure for the current tab is parsed; the other two
							// arguments passed to deliver stay as the empty defaults created
							// above.
							if (flags == 1) {// 解析主页
								personalCenterHomePageModel = JSONUtils
										.getEntityByJsonString(
												results.getRetmsg(),
												PersonalCenterHomePageModel.class);
								System.out.println("shuju" + results.getRetmsg());
							} else if (flags == 0) { // 收藏
								// 解析收藏
								list = JSONUtils.getListByJsonString(
										results.getRetmsg(),
										User_trends_Model.class);
								System.out.println("list" + results.getRetmsg());
							} else if (flags == 2) { // 点评
								// 解析点评
								lamplist = JSONUtils.getListByJsonString(
										results.getRetmsg(),
										User_trends_Model.class);
								System.out
										.println("lamplist" + results.getRetmsg());
							}

							deliver(2, list, lamplist, personalCenterHomePageModel);
						} catch (Exception e) {
							deliver(1, null, null, null);
						}
					} else {
						deliver(3, null, null, null);
					}
				} else {
					deliver(1, null, null, null);
				}

			}
		});
	}

	/**
	 * Runs on the handler's thread. On success it stores the parsed results in the fields that
	 * handler case 2 reads. On failure it steps page back so the next load-more asks for the same
	 * page again.
	 */
	private void deliver(final int what, final List<User_trends_Model> newList,
			final List<User_trends_Model> newLamplist,
			final PersonalCenterHomePageModel newModel) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (what == 2) {
					list = newList;
					lamplist = newLamplist;
					personalCenterHomePageModel = newModel;
					// The header model is stored only when none is held, so new pages from
					// load-more do not rebind the header.
					if (personalCenterHomePageModel2 == null) {
						personalCenterHomePageModel2 = newModel;
					}
				} else if (page > 1) {
					// Example: a failed request for page 3 leaves page at 2, so the next
					// onLoadMore asks for 3 again; a failed first page leaves page at 0, so the
					// retry asks for 1.
					page--;
				} else {
					page = 0;
				}
				// dispatchMessage calls handleMessage at once inside this Runnable, so the fields
				// set above are in place when the case runs.
				handler.dispatchMessage(handler.obtainMessage(what));
			}
		});
	}

	/**
	 * Pull-to-refresh reloads the current tab from page 1. The list is replaced with a
	 * placeholder-only one and the adapter is told at once, so old rows disappear before the reply
	 * arrives.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		user_trends = new ArrayList<User_trends_Model>();
		user_trends.add(new User_trends_Model());
		x1Adapter.notifyDataSetChanged();
		
		
		// Between them, these two checks clear the header model for any value of flags, so the
		// header rebinds from the next successful response.
		if(flags!=0){
			personalCenterHomePageModel2 = null;
		}
		if (flags!=2){
			personalCenterHomePageModel2 = null;
		}
		
		addData(page, null);
	}

	/**
	 * Increments page before the request, so the first load after a reset asks for page 1; for
	 * example page 0 becomes 1 and then 2 on the next scroll.
	 */
	@Override
	public void onLoadMore() {
		page++;
		addData(page, null);
	}

	/**
	 * Review counter of the header row, captured by showTopView.
	 */
	private TextView lampnum;

	/**
	 * Posts the signed-in uid and the trend id through CommonUtils. The handler codes passed are
	 * 1, 9, 7 and 8, and cases 7 and 8 are its success and failure branches for deletion.
	 */
	public void deleteDongTai(String id) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("uid", Utils.getUid(getActivity()));
		map.put("trendsId", id);

		CommonUtils.CommomPostfunction(getActivity(),
				"https://www.app.example/App/commonality/deleteTrends", map, handler, 1, 9,
				7, 8);

	}

	/**
	 * Opens the report screen with the author, the content table type and the content id; bei_cid
	 * is fixed at "0".
	 */
	public void jubao(String bei_person_id, String table, String bei_neirong_id) {
		Intent intent = new Intent(getActivity(), InformActivity.class);
		intent.putExtra("bei_person_id", bei_person_id);
		intent.putExtra("table", table);
		intent.putExtra("bei_neirong_id", bei_neirong_id);
		intent.putExtra("bei_cid", "0");
		startActivity(intent);
	}

	/**
	 * 功能：点赞 参数：uid:自己的id nid:内容id nuid：内容发表人的id
	 * 
	 * @param context
	 * @param uid
	 * @param nid
	 * @param type
	 * @param
	 */
	public void dianzan(final Context context, final String uid,
			final String nid, final String nuid, final String type, final int pos) {
		// Sends the praise as a GET on the thread pool, with uid, nid, nuid and type put straight
		// into the query string.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				String url = "https://www.app.example/App/Index/praise_operate?uid="
						+ uid
						+ "&nid="
						+ nid
						+ "&nuid=" + nuid + "&type=" + type;

				String content = Utils.getRequest(url);

				if (content != null) {
					// 如果有数据就解析
					results = Utils.checkResult_NNN(context, content);
					// results is written to the field before the message is sent, so handler case
					// 5 reads this reply; a null check result or a "null" retmsg is reported as
					// code 1.
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						try {
							Message msg = new Message();
							msg.what = 5;
							Bundle bun = new Bundle();
							// The row position travels in the message bundle so case 5 can update
							// the matching item in user_trends.
							bun.putInt("pos", pos);
							msg.setData(bun);
							handler.sendMessage(msg);
						} catch (Exception e) {
						}
					} else {
						// 没有数据给予提示
						handler.sendEmptyMessage(1);
					}
				} else {
					// 访问失败给予提示
					handler.sendEmptyMessage(1);
				}

			}
		});

	}

	/**
	 * Request kinds numbered like the flags values: 0 collect, 1 home page, 2 review.
	 */
	private final int POST_COLLECT = 0; // 收藏
	private final int POST_PERSONAL_CENTE_HOME_PAGE = 1; // 个人中心
	private final int POST_PERSONAL_LAMP = 2; // 点评

	/**
	 * 功能：收藏 参数：cid:聚乐部id nuid:内容发表人的id neirong_id：收藏内容的id type：收藏类型
	 * 
	 * @param cid
	 * @param nuid
	 * @param neirong_id
	 * @param type
	 */
	public void collect(String cid, String nuid, String neirong_id, String type) {
		// Collects with the signed-in uid read at call time; the handler's cases 10 and 11 handle
		// success and failure, and the row is identified through pos_.
		String uid = Utils.getUid(getActivity());
		CommonUtils.CommomGetfunction(
				getActivity(),
				"https://www.app.example/App/Index/collect_operate?uid="
                        + uid
                        + "&cid=" + cid
                        + "&nuid=" + nuid
                        + "&nid=" + neirong_id
                        + "&type=" + type, handler, 1, 9, 10, 11);
	}

	/**
	 * Returns the stored instance when one is set; otherwise it returns a new fragment without
	 * storing it.
	 */
	public static AfterLandingMyHomePageMyFragment getInstance() {
		return instance == null ? new AfterLandingMyHomePageMyFragment() : instance;
	}

	/**
	 * Builds a small popup for one row and wires the row's arrow to show it. The popup's only
	 * action is either delete or report, chosen by the item's delete_hands label. A new popup is
	 * built on every bind.
	 */
	public void drop(final List<User_trends_Model> user_trends, final int pos,
			final ImageView drop) {
		View root = LayoutInflater.from(getActivity()).inflate(
				R.layout.drop_down, null);
		// The size given here is replaced at once with wrap-content. The background drawable
		// together with setOutsideTouchable lets a touch outside the popup close it.
		final PopupWindow popup = new PopupWindow(root, 50, 30);
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);

		TextView delete_hands = (TextView) root
				.findViewById(R.id.delete_hands);
		System.out.println("user_trends" + user_trends.get(pos).getTrendsId());
		// The label text comes from the item itself, so the server decides whether the menu offers
		// delete or report.
		delete_hands.setText(user_trends.get(pos).getDelete_hands() + "");

		// The label is compared with the localized wx_delete string: a match means the item may be
		// deleted; any other label leads to the report screen.
		if (user_trends.get(pos).getDelete_hands()
				.equals(getResources().getString(R.string.wx_delete))) { // 若是删除
			delete_hands.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 在删除动态之前弹出一个对话框
					Dialog dialog = new Dialog();
					dialog.CreateDialog(
							getActivity(),
							getResources().getString(R.string.wx_txt_55),
							getResources().getString(R.string.wx_txt_56));
					dialog.setOnDialogClistener(new com.norlemex.mytools.Dialog.DialogClistener() {

						@Override
						public void ret() {
						}

						@Override
						public void ok() {
							// The position is saved before the request, because handler case 7
							// removes the row by this index when the deletion succeeds.
							delete_where_dongtai = pos; // with which position
														// to delete
														// dongtai

							deleteDongTai(user_trends.get(pos).getTrendsId()); // 删除动态
							if (popup.isShowing()) {
								popup.dismiss();
							}
						}
					});
				}
			});
		} else { // 否则是举报
			// Reporting opens InformActivity with the author uid, the item type as the table and
			// the item id, then closes the popup.
			delete_hands.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 举报
					jubao(user_trends.get(pos).getUid(), user_trends.get(pos)
							.getType(), user_trends.get(pos).getId());

					if (popup.isShowing()) {
						popup.dismiss();
					}
				}
			});
		}

		// The arrow of the row opens the popup anchored just below it.
		drop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.showAsDropDown(v);
			}
		});
	}

	/**
	 * Index of the row awaiting a delete reply; -1 until the first confirmed delete.
	 */
	private int delete_where_dongtai = -1;

	/**
	 * Adapter over user_trends: row 0 is the header, and the other rows get a layout chosen from
	 * the item's type string.
	 */
	class XListView1Adapter extends BaseAdapter {

		ViewHolder holder;
		/**
		 * Row layouts indexed 0 to 5; view type 6 (review) uses index 5, and the header layout is
		 * inflated separately.
		 */
		int[] layoutId = { R.layout.chuangjianjulebudongtai, // 0
				R.layout.fahuodongdongtai, // 1 (发活动动态)
				R.layout.up_tupiandongtai, // 2
				R.layout.dongtaiaddtupian, // 3
				R.layout.jiludongtai, // 4 记录
				R.layout.questiondongtai };// 5(点评动态)

		@Override
		public int getCount() {
			// The count includes the placeholder, so an empty feed still shows one row: the
			// header.
			return user_trends.size();
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 is always the header, whatever its placeholder item contains.
			if (position == 0) { // 第一条显示头部 不显示动态
				return 5;
			}

			try {
				if (!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("club")) { // 创建聚乐部动态
					return 0;
				} else if (!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("activity")) { // 发起
																											// 活动
																											// 动态

					return 1;
				} else if (!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("photo")) { // 上传照片
					return 2;
				} else if (!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("humor_trends")) { // 心情动态
					return 3;
				} else if (!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("record")) { // 记录动态
					return 4;

				} else if (!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) &&user_trends.get(position).getType().equals("lamp")) { // 点评动态

					return 6;

				} else {
					// A type that is empty or not recognised falls back to the activity layout; an
					// exception while reading the type does the same.
					return 1;
				}
			} catch (Exception e) {
			}
			return 1;
		}

		/**
		 * Type values run from 0 to 6, so the count must be 7 for the list to keep one recycling
		 * pool per type.
		 */
		public int getViewTypeCount() {
			return 7;
		}

		@Override
		public Object getItem(int position) {

			// The header has no item, so null is returned for it.
			if (position == 0) {// 返回头部int
				return null;
			}
			return user_trends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is created on each call but replaced by the tagged holder when a view
			// is recycled. Because recycling is grouped by view type, that holder's fields match
			// the layout.
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(getActivity());

			int type = getItemViewType(position);
			// A new view is inflated and its views looked up once, then the holder is stored as
			// the tag for later reuse.
			if (convertView == null) {
				switch (type) {
				case LAYOUT_CLUB: // 创建聚乐部动态
					convertView = inflater.inflate(layoutId[0], null);
					initClubId(convertView, holder);
					break;
				case LAYOUT_ACTIVITY: // 发起活动动态
					convertView = inflater.inflate(layoutId[1], null);
					initActivityId(convertView, holder);
					break;
				case LAYOUT_UPPICTURE: // 发布照片动态
					convertView = inflater.inflate(layoutId[2], null);
					initUpPictureId(convertView, holder);
					break;
				case LAYOUT_DONGTAI: // 心情动态
					convertView = inflater.inflate(layoutId[3], null);
					initDongTaiId(convertView, holder);
					break;
				case LAYOUT_RECORD: // 记录动态
					convertView = inflater.inflate(layoutId[4], null);
					initRecordId(convertView, holder);
					break;
				case LAYOUT_LAMP: // 点评动态
					convertView = inflater.inflate(layoutId[5], null);
					initLampDongTaiId(convertView, holder);
					break;
				case 5: // 头部
					convertView = inflater
							.inflate(R.layout.fragment_after_landing_home_page_my_page1, null);
					initTopViewId(convertView, holder);
					break;
				default:
					break;
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The row is bound through showdongtai, and the header gets showTopView, because
			// showdongtai has no branch for type 5.
			int t = getItemViewType(position);
			showdongtai(convertView, holder, position, t);

			if (getItemViewType(position) == 5) {
				showTopView(holder);
			}

			return convertView;
		}

	}

	/**
	 * Mood row views, including the grid, single image, video block, club name and picture count.
	 */
	public void initDongTaiId(View convertView, ViewHolder holder) {

		holder.is_collected = (ImageView) convertView
				.findViewById(R.id.is_collected);
		holder.gv_xinqingpicture = (GridView) convertView
				.findViewById(R.id.xinqingpicture);
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.xiangxi = (TextView) convertView.findViewById(R.id.xiangxi);

		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.head = (ImageView) convertView.findViewById(R.id.head);

		holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
		holder.contents = (TextView) convertView.findViewById(R.id.contents);
		holder.delete_hands = (Button) convertView
				.findViewById(R.id.delete_hands);
		holder.address = (TextView) convertView.findViewById(R.id.address);

		holder.admire = (TextView) convertView.findViewById(R.id.admire);
		holder.discuss = (TextView) convertView.findViewById(R.id.discuss);
		holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
		holder.collect = (TextView) convertView.findViewById(R.id.collect);
		holder.share = (TextView) convertView.findViewById(R.id.share);

		holder.ll_admire = (LinearLayout) convertView
				.findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) convertView
				.findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) convertView
				.findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) convertView
				.findViewById(R.id.ll_share);
		holder.fenxiang_or_yuanchuang = (TextView) convertView
				.findViewById(R.id.fenxiang_or_yuanchuang);

		holder.xinqingaddress = (TextView) convertView
				.findViewById(R.id.xinqinaddress);
		holder.xinqingaddressimage = (ImageView) convertView
				.findViewById(R.id.xinqinaddressimage);

		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);

		holder.pictureNum = (TextView) convertView
				.findViewById(R.id.pictureNum);

		holder.publish = (TextView) convertView.findViewById(R.id.fabiaoyu);

		holder.name = (TextView) convertView.findViewById(R.id.club_name);

		holder.videoimage = (ImageView) convertView
				.findViewById(R.id.videoimage);

		holder.videotitle = (TextView) convertView.findViewById(R.id.videotitle);

		holder.videoxianshi = (LinearLayout) convertView
				.findViewById(R.id.videoxianshi);

		holder.xinqingfristpicture = (ImageView) convertView
				.findViewById(R.id.xinqingfristpicture);

	}

	/**
	 * Binds a mood row: images as a grid or a single picture, author clicks by tab, avatar,
	 * praise, optional video, shortened text, time, menu, counters, collect state, share, origin
	 * label and address.
	 */
	public void XinQingDongtai(View convertView, final ViewHolder holder,
			final int pos) {

		// The picture count label is hidden on every mood row.
		holder.pictureNum.setVisibility(View.GONE);

		// 显示图片
		if (user_trends != null) {

			// Images are shown only when both the comma-separated path string and the
			// comma-separated id string are non-empty.
			if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getTrends_img())
					&& !StringUtil.isNullOrEmpty(user_trends.get(pos)
							.getImgIdStr())) {
				// 显示动态图片
				holder.gv_xinqingpicture.setVisibility(View.VISIBLE);

				String xinqingtupians = user_trends.get(pos).getTrends_img();
				String xinqingids = user_trends.get(pos).getImgIdStr();

				// Paths and ids are split on commas in the same order; for example "a.jpg,b.jpg"
				// gives two paths, matched to the ids by position in the grid adapter.
				String[] xinqingtupian = xinqingtupians.split(",");
				String[] xinqingid = xinqingids.split(",");
				System.out.println("xinqingid" + xinqingid);

				// The adapter also builds the id-and-path list that the preview screen receives,
				// and the preview opens at the tapped position.
				final GridViewSHUZHUAdapter adapter = new GridViewSHUZHUAdapter(
						getActivity(), xinqingtupian, xinqingid);

				holder.gv_xinqingpicture.setAdapter(adapter);
				holder.gv_xinqingpicture
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								// 跳去图片详情
								Intent intent = new Intent(getActivity(),
										PicturePreviewIdoActivity.class);// 自定义View
								// 图片放大

								intent.putExtra("picture_list",(Serializable) adapter.getBrowseAllPhoto_Model()); // 图片集合
								intent.putExtra("picture_postion", position);// 从哪个位置开始查询

								startActivity(intent);
							}
						});
				/**
				 * 只有一张图片时单独展示第一张图片
				 */
				if (adapter.getCount() == 1) {
					// With one image, a larger single picture replaces the grid. The grid is made
					// invisible rather than gone, so it still keeps its space in the layout.
					holder.xinqingfristpicture.setVisibility(View.VISIBLE);
					holder.gv_xinqingpicture.setVisibility(View.INVISIBLE);
					try {
						new BitmapHelp()
								.displayImage(
										getActivity(),
										holder.xinqingfristpicture,
										"http://photo.app.example/"
												+ adapter.getBrowseAllPhoto_Model()
														.get(0).getPath());
						holder.xinqingfristpicture
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// 跳去图片详情
										Intent intent = new Intent(
												getActivity(),
												PicturePreviewIdoActivity.class);// 自定义View
										// 图片放大

										intent.putExtra("picture_list",
												(Serializable) adapter
														.getBrowseAllPhoto_Model()); // 图片集合

										intent.putExtra("picture_postion", 0);
										startActivity(intent);
									}
								});
					} catch (Exception e) {
					}
				} else {
					holder.xinqingfristpicture.setVisibility(View.GONE);
					holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
				}

				String s = xinqingtupian[0];

			} else {
				// 否则直接显示内容
				holder.gv_xinqingpicture.setVisibility(View.GONE);
			}
		}

		// On the home tab the author is identified by uid and the club label is bound; on the
		// other tabs the author comes from authorid.
		if (flags == 1) {// 自己的主页是动态
			holder.head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 去他人主页，查看资料
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
						if (user_trends.get(pos).getUid()
								.equals(Utils.getUid(getActivity()) + "")) {
							// 跳去资料界面，修改自己的个人信息
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							// 跳去别人的主页单纯看别人的资料
							Intent intent = new Intent(getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
									.getUid());
							startActivity(intent);
						}
					}
				}
			});

			try {

				if (!user_trends.get(pos).getCid().equals("0")
						&& user_trends.get(pos).getName() != null) {
					holder.publish.setVisibility(View.VISIBLE);
					holder.name.setVisibility(View.VISIBLE);
					System.out.println("俱乐部名字"
							+ user_trends.get(pos).getName());
					holder.name.setText(user_trends.get(pos).getName());

					holder.name.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									ClubHomepageActivity.class);
							intent.putExtra("cid", user_trends.get(pos)
									.getCid());
							startActivity(intent);
						}
					});
				} else {
					holder.publish.setVisibility(View.INVISIBLE);
					holder.name.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
			}

			holder.nickName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 去他人主页，查看资料
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
						if (user_trends.get(pos).getUid()
								.equals(Utils.getUid(getActivity()) + "")) {
							// 跳去资料界面，修改自己的个人信息
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							// 跳去别人的主页单纯看别人的资料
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

			holder.head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 去他人主页，查看资料
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos)
							.getAuthorid())) {
						if (user_trends.get(pos).getAuthorid()
								.equals(Utils.getUid(getActivity()) + "")) {
							// 跳去资料界面，修改自己的个人信息
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							// 跳去别人的主页单纯看别人的资料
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
					// 去他人主页，查看资料
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos)
							.getAuthorid())) {
						if (user_trends.get(pos).getAuthorid()
								.equals(Utils.getUid(getActivity()) + "")) {
							// 跳去资料界面，修改自己的个人信息
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							// 跳去别人的主页单纯看别人的资料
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
					"http://photo.app.example/" + user_trends.get(pos).getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
		}

		holder.nickName.setText(user_trends.get(pos).getNickName() + "");

		try {
			// Praise handling matches the review row; a null praise value is caught, and the icon
			// keeps its previous state.
			if (user_trends.get(pos).getIs_praise().equals("1")) {
				holder.is_praise.setSelected(true);// 图片变成黄灯泡
				holder.is_praise.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

			} else {
				// 否则变成透明
				holder.is_praise.setSelected(false);
				holder.is_praise.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 刷新当前list中的item项
						change_imageView = holder.is_praise;
						change_text = holder.admire;
						dianzan(getActivity(),
								Utils.getUid(getActivity()),// 自己的id
								user_trends.get(pos).getId(),// 内容id
								user_trends.get(pos).getUid(), // 内容发表人的id
								user_trends.get(pos).getType(),
								pos);
					}
				});
			}
		} catch (Exception e) {
		}

		try {
			// A video object shows the video block with the large thumbnail, cropped to fill, and
			// the video title.
			if (user_trends.get(pos).getVideo_str() != null) {
				// 显示视频
				holder.videoxianshi.setVisibility(View.VISIBLE);
				holder.videoimage.setScaleType(ScaleType.CENTER_CROP); // 设置缩放
				ImageLoader.getInstance().displayImage(
						user_trends.get(pos).getVideo_str().getImg()
								.getLarge(), holder.videoimage, options);
				holder.videotitle.setText(""
						+ user_trends.get(pos).getVideo_str().getTitle());

				holder.videoxianshi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 使用Intent跳转到内置浏览器
						Uri uri = Uri.parse(user_trends.get(pos)
								.getVideo_str().getUrl());
						// The link opens in a browser only for http or https; any other scheme, or
						// none, makes the tap do nothing.
						String scheme = uri.getScheme();
						if (scheme == null
								|| !("http".equalsIgnoreCase(scheme) || "https"
										.equalsIgnoreCase(scheme))) {
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});
			} else {
				// 隐藏起来
				holder.videoxianshi.setVisibility(View.GONE);
			}

		} catch (Exception e) {
		}

		// Both branches install an empty listener on the text, replacing any listener left by a
		// recycled view.
		if (!Utils.getUid(getActivity()).equals(user_trends.get(pos).getUid())) {
			holder.contents.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else {
			holder.contents.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}

		// Same 130-character cut as in the review row, applied to the contents field.
		if (user_trends.get(pos).getContents() != null) {
			String str = SinaExpressionTools
					.replaceAllPathToReplace(user_trends.get(pos).getContents()
							.toString());
			int logs = str.length();
			if (logs > DongTaiZishu) {
				String ss = str.substring(0, DongTaiZishu);
				String contentss = SinaExpressionTools
						.replaceAllReplaceToPath(ss);
				new HtmlUtils(getActivity(), holder.contents,
						contentss).showTextView();
				holder.xiangxi.setVisibility(View.VISIBLE);
				holder.xiangxi.setOnClickListener(new OnClickListener() {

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
						user_trends.get(pos).getContents())
						.showTextView();
				holder.xiangxi.setVisibility(View.GONE);
				holder.xiangxi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}
		}
		// Mood rows take their time from addtime.
		holder.addtime.setText(CalendarTools.getTimeChangeToString(
				getActivity(), user_trends.get(pos).getAddtime()) + "");

		// 显示有是否可删除 true删除 otherwise举报
		if (user_trends.get(pos).getDelete_hands() != null) {
			drop(user_trends, pos, holder.drop_down);
		}

		// The counters show the raw fields of the item; share and collect are raised after a
		// finished share and by handler case 10.
		holder.admire.setText(user_trends.get(pos).getAdmire() + "");
		holder.discuss.setText(user_trends.get(pos).getDiscuss() + "");
		holder.collect.setText(user_trends.get(pos).getCollect() + "");
		holder.share.setText(user_trends.get(pos).getShare() + "");

		holder.ll_admire.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		holder.ll_discuss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看当前点击的item项详情
				Intent intent = new Intent(getActivity(),
						LookAtTheDetailedActivity.class);
				intent.putExtra("User_trends_Model",
						(Serializable) user_trends.get(pos));
				startActivity(intent);
			}
		});

		// As in record rows, every item on the collect tab is shown as collected.
		if (flags == 0) {// 如果是自己的收藏就让他说得到true值
			user_trends.get(pos).setIs_collected(1);
		}

		if (user_trends.get(pos).getIs_collected() == 1) {
			holder.is_collected.setSelected(true);
			holder.is_collected.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		} else {// 否则就添加一个收藏
			holder.is_collected.setSelected(false);
			holder.is_collected.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 增加收藏
					pos_ = pos;
					// Records this row in pos_ for handler case 10 and sends collect with cid "0".
					collect("0", user_trends.get(pos).getUid(), user_trends
							.get(pos).getId(), user_trends.get(pos).getType());

				}
			});
		}

		holder.ll_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String ShareTimePicture = user_trends.get(pos)
						.getTrends_img();

				// Only the first image is shared: "a.jpg,b.jpg" gives "a.jpg". A null image string
				// gives null, and the share then goes out with no image.
				String ShareImage = ShareTimePicture == null ? null : ShareTimePicture.split(",")[0];

				// 分享
				if (!StringUtil.isNullOrEmpty(ShareImage)) {
					ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", user_trends
							.get(pos).getContents(), "", "http://photo.app.example/"
							+ ShareImage, "humor_trends", user_trends.get(pos)
							.getId(), user_trends.get(pos).getUid(), "0",
							"humor_trends");
				} else {
					ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", user_trends
							.get(pos).getContents(), "", "", "humor_trends",
							user_trends.get(pos).getId(), user_trends.get(pos)
									.getUid(), "0", "humor_trends");
				}

				ShareSDKTools
						.setOnShareFinishCallBack(new ShareSDKTools.CallBack() {

							@Override
							public void ShareFinishCallBack() {
								// The finish callback adds one to the share count, for example "2"
								// becomes "3", and refreshes the list.
								int a = Integer.parseInt(user_trends.get(pos)
										.getShare());
								user_trends.get(pos).setShare(a + 1 + "");
								try {
									x1Adapter.notifyDataSetChanged();
								} catch (Exception e) {
								}
							}
						});

			}
		});

		// 判断是不是原创
		if (user_trends.get(pos).getTrends_type() != null) {
			// When trends_type is null the label keeps its previous text; "yuanchuang" clears it,
			// and any other value shows wx_txt_58.
			if (user_trends.get(pos).getTrends_type().equals("yuanchuang")) {
				holder.fenxiang_or_yuanchuang.setText("");
			} else {
				holder.fenxiang_or_yuanchuang.setText(getResources().getString(
						R.string.wx_txt_58)); // 分享
			}
		}

		// As in the review row, a non-empty address shows the text and its icon, and an empty
		// string hides both.
		holder.xinqingaddress.setVisibility(View.VISIBLE);
		try {
			if (user_trends.get(pos).getAddress() != null) {
				if (!user_trends.get(pos).getAddress().equals("")) {
					holder.xinqingaddress.setText(user_trends.get(pos)
							.getAddress() + "");
					holder.xinqingaddress.setVisibility(View.VISIBLE);
					holder.xinqingaddressimage.setVisibility(View.VISIBLE);
				} else {
					holder.xinqingaddress.setVisibility(View.GONE);
					holder.xinqingaddressimage.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 此处设置每条动态只展现固定字数的动态内容
	 */
	private final int DongTaiZishu = 130; // 此处设置每条动态只展现130个字，多于该数量隐藏
}

/*
 * Shows a user's personal page as a pull-to-refresh list of trend rows, in one of two modes held
 * in flags: home-page mode (1) and collect mode (0). onRefresh and onLoadMore call addData, which
 * fetches one page on a pool thread and reports back to the shared handler with a message code;
 * handler case 2 appends the parsed trends to user_trends and redraws. XListView1Adapter picks one
 * of six row layouts from each trend's type, and showdongtai hands the row to the matching binder,
 * which fills the views and wires the clicks. Praise, collect, delete and share actions go through
 * dianzan, collect, deleteDongTai and ShareSDKTools. Their replies come back as handler messages
 * that change user_trends in place.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.activity.ActivityReadingActivity;
import com.norlemex.activity.CalendarMyActivityActivity;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.activity.ClubMyClubActivity;
import com.norlemex.activity.InformActivity;
import com.norlemex.activity.LogReadingActivity;
import com.norlemex.activity.LookAtTheDetailedActivity;
import com.norlemex.activity.LookAtTheDetailedzhuyeActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.MyOtherSpaceActivity;
import com.norlemex.activity.MyPoly1Activity;
import com.norlemex.activity.PicturePreviewIdoActivity;
import com.norlemex.activity.PinyinSeeOtherPeopleFriendActivity;
import com.norlemex.activity.RecordMyRecordListActivity;
import com.norlemex.activity.SeeOtherPeoplePolyActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.activity.UpPicturesActivity;
import com.norlemex.adapter.GridViewSHUZHUAdapter;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.ImgShowModel;
import com.norlemex.infos.PersonalCenterHomePageModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.User_trends_Model;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.Dialog.DialogClistener;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.JSONUtils;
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
 * The pool threads started by addData and dianzan never touch views; they write list,
 * personalCenterHomePageModel and personalCenterHomePageModel2 or build a message, and every view
 * and user_trends change happens in handler on the thread that created the fragment.
 */
@SuppressLint("ValidFragment")
public class AfterLandingMyHomePageFragment extends BaseFragment implements XListView.IXListViewListener
{

	private XListView xListView1;
	private XListView1Adapter x1Adapter;

	/**
	 * Holds the trends parsed from the latest collect-mode reply; addData replaces it on the pool
	 * thread and handler case 2 appends its contents to user_trends.
	 */
	private List<User_trends_Model> list;// 动态集合
	/**
	 * Backing list of the adapter: getCount, every binder and every handler case index into it by
	 * row position. onRefresh, ChageToHomePage and ChageToCollect replace it with a new list, and
	 * the click listeners read this field when clicked, so a listener made for an older list reads
	 * whatever list is current at that moment.
	 */
	private List<User_trends_Model> user_trends; // 存储用户的动态的列表

	/**
	 * personalCenterHomePageModel holds the latest home-page reply, and handler case 2 appends its
	 * trends; personalCenterHomePageModel2 keeps the first model addData produced and is the only
	 * source showTopView draws the header from.
	 */
	private PersonalCenterHomePageModel personalCenterHomePageModel, personalCenterHomePageModel2;
	/**
	 * Built once in onCreate and passed to every ImageLoader call in the rows and the header.
	 */
	private DisplayImageOptions options;
	private FinalBitmap finalBitmap;

	private final int POST_COLLECT = 0;// 收藏
	private final int POST_PERSONAL_CENTE_HOME_PAGE = 1;

	/**
	 * Listing mode: 1 loads the home-page listing and parses a PersonalCenterHomePageModel, 0
	 * loads the collect listing and parses a list of User_trends_Model. The binders read it too:
	 * collect mode marks every row collected, and LampDongtai picks uid or authorid by it.
	 */
	private int flags = 1;
	/**
	 * Character limit for trend text in XinQingDongtai and LampDongtai; longer text is cut to this
	 * many characters and the xiangxi link to the full trend is shown.
	 */
	private int DongTaiZishu = 130;
	private String tag = "AfterLandingMyHomePageMyFragment";

	/**
	 * Number of the page last asked for. onRefresh sets it to 1, onLoadMore raises it before
	 * loading, the mode switches reset it to 0, and rollbackPage steps it back after a failed
	 * load.
	 */
	private int page = 0;
	/**
	 * Sent as pageNum with every listing request, next to page.
	 */
	private String pageNum = "4";
	private String cid;
	private String uid;
	/**
	 * Sent as fid only in collect mode and only when it is not -1; the header links also pass it
	 * on as an extra to the screens they open.
	 */
	private String fid = "-1";

	/**
	 * Row view types returned by getItemViewType; each value is also the index of its layout in
	 * XListView1Adapter.layoutId, so the order of these constants and of that array must stay in
	 * step.
	 */
	private final int LAYOUT_CLUB = 0;
	private final int LAYOUT_ACTIVITY = 1;
	private final int LAYOUT_UPPICTURE = 2;
	private final int LAYOUT_DONGTAI = 3;
	private final int LAYOUT_RECORD = 4;
	private final int LAYOUT_LAMP = 5;

	/**
	 * Message code for a praise reply sent by dianzan, handled as case 5 in handler.
	 */
	private final int zanSuccess = 5;
	private final int zanShibai = 6;
	/**
	 * Icon and count views of the row whose praise icon was tapped last; handler case 5 updates
	 * these, so if two praise replies are pending, both update the views of the later tap.
	 */
	private ImageView change_imageView;
	private TextView change_text;
	Results results;
	/**
	 * Row position of the last collect tap, used by handler case 10 to mark that row collected and
	 * raise its count; it stays -1 until the first tap.
	 */
	private int pos_ = -1;
	/**
	 * XinQingDongtai writes the first image path of the row it binds here, and LampDongtai's share
	 * click writes the lamp image; the humor trend share click reads its own local of the same
	 * name instead.
	 */
	private String ShareImage = null;
	/**
	 * Set by the delete confirmation in drop to the row being deleted; handler case 7 removes that
	 * index from user_trends.
	 */
	private int delete_where_dongtai = -1;
	/**
	 * Rebuilt on each tap of a lamp row's picture, holding only that one image for the preview
	 * screen.
	 */
	private List<BrowseAllPhoto_Model> AllPhoto_Models;
	ImgShowModel imgShowModel;

	public AfterLandingMyHomePageFragment()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Reads the signed-in uid before any load so the first listing request carries it;
		// FinalBitmap gets the stub image for loading and failure, and the ImageLoader options use
		// the same stub for loading, empty address and failure, cache in memory and on disc, and
		// round corners with a 5 pixel radius. user_trends starts empty, so the adapter shows no
		// rows until a load succeeds.
		super.onCreate(savedInstanceState);
		uid = Utils.getUid(getActivity());
		finalBitmap = FinalBitmap.create(getActivity());
		finalBitmap.configLoadfailImage(R.drawable.ic_stub);
		finalBitmap.configLoadingImage(R.drawable.ic_stub);
		user_trends = new ArrayList<User_trends_Model>();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_stub)
		        .cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
		personalCenterHomePageModel = new PersonalCenterHomePageModel();
	}

	private void initData()
	{
		if (personalCenterHomePageModel != null)
		{
			personalCenterHomePageModel.getUser_trends();
		}
	}

	@Override
	public void onResume()
	{
		// Clears the shared Constants.shouyeshuaxin flag each time the fragment comes back; the
		// share clicks in the rows clear it as well.
		Constants.shouyeshuaxin = false;
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		// Empties both trend lists and wipes the disc and memory caches of the ImageLoader
		// singleton, which every screen using ImageLoader shares.
		super.onDestroy();
		list.clear();
		user_trends.clear();
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		System.out.println("zhuyeonDestroy清理了沒");
	}

	@Override
	public void onPause()
	{
		// Wipes the ImageLoader singleton's disc and memory caches on every pause, so row and
		// header images are fetched again after the fragment resumes.
		super.onPause();
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		System.out.println("zhuyeonPause");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflates the list layout without a parent; the adapter set up next reads user_trends,
		// which onCreate has already created.
		View view = inflater.inflate(R.layout.xlistview, null);
		InitMyXListView1(view);
		return view;
	}

	/**
	 * Registers this fragment as the list's refresh and load-more listener, turns on both
	 * gestures, removes the divider, sets the gray background and attaches a new adapter;
	 * startLoadMore is called last, once the listener and the adapter are in place.
	 */
	public void InitMyXListView1(View view)
	{
		// 我的XListView（上下拉刷新）
		{
			xListView1 = (XListView) view.findViewById(R.id.my_xListView1);
			xListView1.setXListViewListener(this); // 监听函数
			xListView1.setPullLoadEnable(true);// 底部加载是否开启
			xListView1.setPullRefreshEnable(true); // 头部刷新是否开启
			xListView1.setDivider(null); // 设置分割线为空
			xListView1.setBackgroundColor(getResources().getColor(R.color.gray_eaeaea));
			x1Adapter = new XListView1Adapter();
			xListView1.setAdapter(x1Adapter);
			xListView1.startLoadMore();
		}
	}

	// 根据类型显示那种来动态
	private void showdongtai(View convertView, ViewHolder holder, int pos, int type)
	{
		// The branches test distinct values, so for types 0 to 5 exactly one binder runs, and
		// getItemViewType always returns one of those values.
		if (type == LAYOUT_CLUB)
		{
			CreateClubDongtai(convertView, holder, pos);
		}
		if (type == LAYOUT_ACTIVITY)
		{
			PostActivityDongtai(convertView, holder, pos);
		}
		if (type == LAYOUT_UPPICTURE)
		{
			UpPictureDongtai(convertView, holder, pos);
		}
		if (type == LAYOUT_DONGTAI)
		{
			XinQingDongtai(convertView, holder, pos);
		}
		if (type == LAYOUT_LAMP)
		{
			LampDongtai(convertView, holder, pos);
		}
		if (type == LAYOUT_RECORD)
		{
			RecordDongtai(convertView, holder, pos);
		}
	}

	// 头部布局
	public void initTopViewId(View convertView, final ViewHolder holder)
	{
		// Looks up every header view into the holder; showTopView uses all of these fields.
		holder.iv_beijing = (ImageView) convertView.findViewById(R.id.iv_beijing);
		holder.iv_touxiang = (ImageView) convertView.findViewById(R.id.iv_touxiang);
		holder.tv_motto = (TextView) convertView.findViewById(R.id.tv_motto);
		holder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickName);
		holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
		holder.t_picture = (TextView) convertView.findViewById(R.id.t_pic);
		holder.t_record = (TextView) convertView.findViewById(R.id.t_record);
		holder.t_club = (TextView) convertView.findViewById(R.id.t_club);
		holder.t_activity = (TextView) convertView.findViewById(R.id.t_activity);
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

	// 显示头部
	public void showTopView(final ViewHolder holder)
	{
		// Draws nothing until addData has stored a header model, which happens on the first
		// successful load. Each image load sits in its own try, so a failure there still lets the
		// texts and links below be set.
		if (personalCenterHomePageModel2 != null)
		{
			try
			{
				// The stored path sits between a fixed host prefix and a fixed size suffix to form
				// the image address; every binder builds its image addresses the same way.
				ImageLoader.getInstance().displayImage("http://photo.socialapp.example/" + personalCenterHomePageModel2.getInfo_head() + "!Appactivitycover", holder.iv_beijing, options);
			}
			catch (Exception e)
			{
			}
			try
			{
				ImageLoader.getInstance().displayImage("http://photo.socialapp.example/" + personalCenterHomePageModel2.getHead() + "!appPhoto4img", holder.iv_touxiang,
				        options);
			}
			catch (Exception e)
			{
			}
			// Each value is prefixed with an empty string, so a null getter shows the text null
			// rather than throwing.
			holder.tv_motto.setText("" + personalCenterHomePageModel2.getMotto());
			holder.tv_nickName.setText("" + personalCenterHomePageModel2.getNickName());
			holder.tv_city.setText("" + personalCenterHomePageModel2.getCity());
			holder.t_picture.setText("" + personalCenterHomePageModel2.getPhoto());
			holder.t_record.setText("" + personalCenterHomePageModel2.getTrends());
			holder.t_club.setText("" + personalCenterHomePageModel2.getClubs());
			holder.t_activity.setText("" + personalCenterHomePageModel2.getActivity());
			holder.t_friends.setText("" + personalCenterHomePageModel2.getFriend());

			// right and left flip between the two header rows: right hides row one and its line
			// and shows row two, left does the reverse.
			holder.right.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					holder.one.setVisibility(View.GONE);
					holder.one_line.setVisibility(View.GONE);
					holder.two.setVisibility(View.VISIBLE);
					holder.two_line.setVisibility(View.VISIBLE);
				}
			});
			holder.left.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					holder.one.setVisibility(View.VISIBLE);
					holder.one_line.setVisibility(View.VISIBLE);
					holder.two.setVisibility(View.GONE);
					holder.two_line.setVisibility(View.GONE);
				}
			});
			// Repeats the check inside ChageToHomePage, so a tap while already in home-page mode
			// does nothing.
			holder.ll_home_page.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (flags != 1)
					{
						ChageToHomePage(uid, fid);
					}
				}
			});
			// The picture, record, club, activity, data and other-space links all open their
			// screen with the current uid and fid as extras; the friends link passes neither.
			holder.ll_picture.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(getActivity(), MyPoly1Activity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("fid", fid);
					getActivity().startActivity(intent);
				}
			});
			holder.ll_record.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(getActivity(), RecordMyRecordListActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("fid", fid);
					getActivity().startActivity(intent);
				}
			});
			holder.ll_club.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(getActivity(), ClubMyClubActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("fid", fid);
					getActivity().startActivity(intent);
				}
			});
			holder.ll_activity.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(getActivity(), CalendarMyActivityActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("fid", fid);
					getActivity().startActivity(intent);
				}
			});
			// Switches the list to collect mode with the current uid and fid; a repeat tap in
			// collect mode is ignored by ChageToCollect.
			holder.ll_collect.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ChageToCollect(uid, fid);
				}
			});
			holder.ll_friends.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(getActivity(), PinyinSeeOtherPeopleFriendActivity.class);
					getActivity().startActivity(intent);
				}
			});
			holder.ll_data.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(getActivity(), MyDataActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("fid", fid);
					getActivity().startActivity(intent);
				}
			});
			holder.ll_otherspace.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(getActivity(), MyOtherSpaceActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("fid", fid);
					getActivity().startActivity(intent);
				}
			});
		}
	}

	protected void ChageToHomePage(String uid, String fid)
	{
		// Runs only when not already in home-page mode. The list is replaced by a new one holding
		// a single blank User_trends_Model, page goes back to 0, and the adapter redraws with that
		// one row before startLoadMore. The null check on xListView1 lets the mode change happen
		// before onCreateView without touching views.
		if (flags != 1)
		{
			flags = 1;
			this.uid = uid;
			this.fid = fid;
			user_trends = new ArrayList<User_trends_Model>();
			user_trends.add(new User_trends_Model());
			page = 0;
			if (xListView1 != null)
			{
				x1Adapter.notifyDataSetChanged();
				xListView1.startLoadMore();
			}
		}
	}

	// 切换到收藏
	public void ChageToCollect(String uid, String fid)
	{
		// Mirrors ChageToHomePage for collect mode. addData reads flags, uid and fid when its
		// thread runs, so a load still waiting in the pool when this runs uses the new values.
		if (flags != 0)
		{
			flags = 0;
			this.uid = uid;
			this.fid = fid;
			user_trends = new ArrayList<User_trends_Model>();
			user_trends.add(new User_trends_Model());
			page = 0;
			if (xListView1 != null)
			{
				x1Adapter.notifyDataSetChanged();
				xListView1.startLoadMore();
			}
		}
	}

	// 日志动态布局
	public void initRecordId(View convertView, ViewHolder holder)
	{
		// Fills only the record layout's views; holder fields for other layouts stay null, so
		// RecordDongtai uses just these.
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.delete_hands = (Button) convertView.findViewById(R.id.delete_hands);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.content = (TextView) convertView.findViewById(R.id.content);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.image = (ImageView) convertView.findViewById(R.id.image);
		holder.start_timeaddend_time = (TextView) convertView.findViewById(R.id.start_timeaddend_time);
		holder.view = (TextView) convertView.findViewById(R.id.view);
		holder.discuss = (TextView) convertView.findViewById(R.id.discuss);
		holder.collect = (TextView) convertView.findViewById(R.id.collect);
		holder.is_collected = (ImageView) convertView.findViewById(R.id.is_collected);
		holder.ll_discuss = (LinearLayout) convertView.findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) convertView.findViewById(R.id.ll_collect);
		holder.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);
		holder.publish = (TextView) convertView.findViewById(R.id.fabiaoyu);
		holder.name = (TextView) convertView.findViewById(R.id.club_name);
	}

	// 显示日志
	public void RecordDongtai(View convertView, ViewHolder holder, final int pos)
	{
		// Tapping the row opens the record reader with the trend id as rid and the author's uid as
		// jilu_fabiao_uid.
		holder.ll_link.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), LogReadingActivity.class);
				intent.putExtra("rid", user_trends.get(pos).getId());
				intent.putExtra("jilu_fabiao_uid", user_trends.get(pos).getUid());
				getActivity().startActivity(intent);
			}
		});
		// The delete or report menu is set up only when the server sent a delete_hands label; drop
		// relies on this check because it calls equals on that label without a null test of its
		// own.
		if (user_trends.get(pos).getDelete_hands() != null)
		{
			drop(user_trends, pos, holder.drop_down);
		}
		// A cid other than 0 means the record belongs to a club: the publish label shows and the
		// club name opens that club. Otherwise the label is hidden but keeps its space, and the
		// name is cleared and its listener removed, so a recycled row does not keep the previous
		// row's club link.
		if (!user_trends.get(pos).getCid().equals("0"))
		{
			holder.publish.setVisibility(View.VISIBLE);
			holder.name.setText(user_trends.get(pos).getName());
			holder.name.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(getActivity(), ClubHomepageActivity.class);
					intent.putExtra("cid", user_trends.get(pos).getCid());
					startActivity(intent);
				}
			});
		}
		else
		{
			holder.publish.setVisibility(View.INVISIBLE);
			holder.name.setText("");
			holder.name.setOnClickListener(null);
		}
		holder.nickName.setText("" + user_trends.get(pos).getNickName());
		// 跳转到别人空间（日志）
		holder.nickName.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Taps on a name with no uid are ignored; the signed-in user's own name opens
				// MyDataActivity, and any other opens that user's space with friend_id.
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid()))
				{
					if (user_trends.get(pos).getUid().equals("" + Utils.getUid(getActivity())))
					{
						Intent intent = new Intent(getActivity(), MyDataActivity.class);
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos).getUid());
						startActivity(intent);
					}
				}
			}
		});
		String time = CalendarTools.getTimeChangeToString(getActivity(), user_trends.get(pos).getTime());
		holder.time.setText("" + time);
		try
		{
			ImageLoader.getInstance().displayImage("http://photo.socialapp.example/" + user_trends.get(pos).getHead() + "!appPhoto4img", holder.head, options);
		}
		catch (Exception e)
		{
		}

		// 跳转到别人空间（日志）
		holder.head.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid()))
				{
					if (user_trends.get(pos).getUid().equals("" + Utils.getUid(getActivity())))
					{
						Intent intent = new Intent(getActivity(), MyDataActivity.class);
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos).getUid());
						startActivity(intent);
					}
				}
			}
		});
		try
		{
			ImageLoader.getInstance().displayImage("http://photo.socialapp.example/" + user_trends.get(pos).getImage() + "!App9block", holder.image, options);
		}
		catch (Exception e)
		{
		}
		// Shows the start and end values, each formatted by Utils.Back_Data, joined by a dash.
		holder.start_timeaddend_time.setText(Utils.Back_Data(user_trends.get(pos).getStart_time()) + "-" + Utils.Back_Data(user_trends.get(pos).getEnd_time()));
		holder.view.setText("" + user_trends.get(pos).getView());
		holder.discuss.setText("" + user_trends.get(pos).getDiscuss());
		holder.collect.setText("" + user_trends.get(pos).getCollect());
		holder.content.setText("" + user_trends.get(pos).getTitle());
		holder.ll_discuss.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
			}
		});
		// In collect mode each row is marked collected before the check below, so its icon shows
		// selected and tapping it does nothing.
		if (flags == 0)
		{
			user_trends.get(pos).setIs_collected(1);
		}
		if (user_trends.get(pos).getIs_collected() == 1)
		{
			holder.is_collected.setSelected(true);
			holder.is_collected.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
				}
			});
		}
		else
		{
			holder.is_collected.setSelected(false);
			// An uncollected row records its position in pos_ before calling collect, so handler
			// case 10 updates this row when the reply comes.
			holder.is_collected.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					pos_ = pos;
					collect("0", user_trends.get(pos).getUid(), user_trends.get(pos).getId(), user_trends.get(pos).getType());
				}
			});
		}
	}

	// 创建俱乐部布局
	private void initClubId(View convertView, ViewHolder holder)
	{
		// Fills the club trend views; here name is the view with id name, whereas the record,
		// trend and activity layouts use club_name for it.
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.fenxiang_or_yuanchuang = (TextView) convertView.findViewById(R.id.fenxiang_or_yuanchuang);
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.delete_hands = (Button) convertView.findViewById(R.id.delete_hands);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.originate_address = (TextView) convertView.findViewById(R.id.originate_address);
		holder.typeName = (TextView) convertView.findViewById(R.id.typeName);
		holder.price = (TextView) convertView.findViewById(R.id.price);
		holder.admire = (TextView) convertView.findViewById(R.id.admire);
		holder.discuss = (TextView) convertView.findViewById(R.id.discuss);
		holder.share = (TextView) convertView.findViewById(R.id.share);
		holder.logo = (ImageView) convertView.findViewById(R.id.logo);

		holder.ll_admire = (LinearLayout) convertView.findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) convertView.findViewById(R.id.ll_discuss);
		holder.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);
		holder.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);
	}

	// 创建俱乐部动态
	public void CreateClubDongtai(View convertView, final ViewHolder holder, final int pos)
	{
		// Tapping the row opens the club's home page by cid.
		holder.ll_link.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), ClubHomepageActivity.class);
				intent.putExtra("cid", user_trends.get(pos).getCid());
				startActivity(intent);
			}
		});
		// Trends of type yuanchuang show no label; any other value, null included, shows the
		// wx_txt_58 string.
		if ("yuanchuang".equals(user_trends.get(pos).getTrends_type()))
		{
			holder.fenxiang_or_yuanchuang.setText("");
		}
		else
		{
			holder.fenxiang_or_yuanchuang.setText(getResources().getString(R.string.wx_txt_58));
		}
		holder.nickName.setText("" + user_trends.get(pos).getNickName());
		// 跳转到别人空间（别人发布的---俱乐部动态）
		holder.nickName.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid()))
				{
					if (user_trends.get(pos).getUid().equals("" + Utils.getUid(getActivity())))
					{
						Intent intent = new Intent(getActivity(), MyDataActivity.class);
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos).getUid());
						startActivity(intent);
					}
				}
			}
		});
		// A praised row (is_praise 1) gets the selected icon and a tap that does nothing.
		// Otherwise the tap stores this row's icon and count views for handler case 5 and calls
		// dianzan with the signed-in uid, the trend id, its author, its type and the row position.
		if (user_trends.get(pos).getIs_praise().equals("1"))
		{
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
				}
			});
		}
		else
		{
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					change_imageView = holder.is_praise;
					change_text = holder.admire;
					dianzan(getActivity(), Utils.getUid(getActivity()), user_trends.get(pos).getId(), user_trends.get(pos).getUid(), user_trends.get(pos).getType(), pos);
				}
			});
		}
		if (user_trends.get(pos).getDelete_hands() != null)
		{
			drop(user_trends, pos, holder.drop_down);
		}
		try
		{
			ImageLoader.getInstance().displayImage("http://photo.socialapp.example/" + user_trends.get(pos).getHead() + "!appPhoto4img", holder.head, options);
		}
		catch (Exception e)
		{
		}
		// 跳转到别人空间（别人发布的---俱乐部动态）
		holder.head.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The head compares the author uid directly with the signed-in uid and opens
				// MyDataActivity on a match, or that user's space otherwise.
				if (user_trends.get(pos).getUid().equals(Utils.getUid(getActivity())))
				{
					Intent intent = new Intent(getActivity(), MyDataActivity.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
					intent.putExtra("friend_id", user_trends.get(pos).getUid());
					startActivity(intent);
				}
			}
		});
		String time = CalendarTools.getTimeChangeToString(getActivity(), user_trends.get(pos).getTime());
		holder.time.setText("" + time);
		holder.name.setText("" + user_trends.get(pos).getClubname());
		holder.originate_address.setText("" + user_trends.get(pos).getOriginate_address());
		holder.typeName.setText("" + user_trends.get(pos).getType_name());
		holder.price.setText("" + user_trends.get(pos).getPrice());
		holder.admire.setText("" + user_trends.get(pos).getAdmire());
		holder.discuss.setText("" + user_trends.get(pos).getDiscuss());
		holder.share.setText("" + user_trends.get(pos).getShare());
		try
		{
			ImageLoader.getInstance().displayImage("http://photo.socialapp.example/" + user_trends.get(pos).getLogo() + "!App9block", holder.logo, options);
		}
		catch (Exception e)
		{
		}
		holder.ll_admire.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
			}
		});
		// The comment area opens the detail screen with the whole trend model passed as a
		// Serializable extra.
		holder.ll_discuss.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(getActivity(), LookAtTheDetailedzhuyeActivity.class);
				intent.putExtra("User_trends_Model", (Serializable) user_trends.get(pos));
				startActivity(intent);
			}
		});
		// Shares the club name with the logo address when a logo exists, or with an empty image
		// otherwise. The finish callback set after the share dialog parses the share count, adds
		// one and redraws, so a count of 12 becomes 13.
		holder.ll_share.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Constants.shouyeshuaxin = false;
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getLogo()))
				{
					ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", user_trends.get(pos).getClubname(), "",
							"http://photo.socialapp.example/" + user_trends.get(pos).getLogo(), "club", user_trends.get(pos).getId(), user_trends.get(pos).getUid(), "0", "club");
				}
				else
				{
					ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", user_trends.get(pos).getClubname(), "", "", "club", user_trends.get(pos).getId(),
							user_trends.get(pos).getUid(), "0", "club");
				}

				ShareSDKTools.setOnShareFinishCallBack(new ShareSDKTools.CallBack()
				{
					@Override
					public void ShareFinishCallBack()
					{
						int a = Integer.parseInt(user_trends.get(pos).getShare());
						user_trends.get(pos).setShare(a + 1 + "");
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
		});
	}

	// 上传图片布局
	public void initUpPictureId(View convertView, ViewHolder holder)
	{
		// Fills the photo-upload views, including the image grid and the l_width container that
		// UpPictureDongtai measures.
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.delete_hands = (Button) convertView.findViewById(R.id.delete_hands);
		holder.reprint = (TextView) convertView.findViewById(R.id.reprint);
		holder.comment = (TextView) convertView.findViewById(R.id.comment);
		holder.img_count = (TextView) convertView.findViewById(R.id.img_count);
		holder.photo_name = (TextView) convertView.findViewById(R.id.photo_name);
		holder.gv_xinqingpicture = (GridView) convertView.findViewById(R.id.xinqingpicture);
		holder.l_width = (LinearLayout) convertView.findViewById(R.id.l_width);
		holder.ll_discuss = (LinearLayout) convertView.findViewById(R.id.ll_discuss);
		holder.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);
	}

	// 上传图片动态
	public void UpPictureDongtai(View convertView, final ViewHolder holder, final int pos)
	{
		// Tapping the row opens the signed-in user's own album with no extras, or the author's
		// album with their uid.
		holder.ll_link.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (user_trends.get(pos).getUid().equals(Utils.getUid(getActivity())))
				{
					Intent intent = new Intent(getActivity(), MyPoly1Activity.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(getActivity(), SeeOtherPeoplePolyActivity.class);
					intent.putExtra("uid", user_trends.get(pos).getUid());
					startActivity(intent);
				}
			}
		});
		int paddingWidth = 0;
		int Width = Utils.GetAssemblyWidth(holder.l_width);
		if (user_trends.get(pos).getIs_praise().equals("1"))
		{
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
				}
			});
		}
		else
		{
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					change_imageView = holder.is_praise;
					change_text = holder.admire;
					dianzan(getActivity(), Utils.getUid(getActivity()), user_trends.get(pos).getId(), user_trends.get(pos).getUid(), user_trends.get(pos).getType(), pos);
				}
			});
		}
		try
		{
			ImageLoader.getInstance().displayImage("http://photo.socialapp.example/" + user_trends.get(pos).getHead() + "!appPhoto4img", holder.head, options);
		}
		catch (Exception e)
		{
		}
		// 跳转到别人空间
		holder.head.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (user_trends.get(pos).getUid().equals(Utils.getUid(getActivity())))
				{
					Intent intent = new Intent(getActivity(), MyDataActivity.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
					intent.putExtra("friend_id", user_trends.get(pos).getUid());
					startActivity(intent);
				}
			}
		});
		holder.nickName.setText("" + user_trends.get(pos).getNickName());
		// 跳转到别人空间
		holder.nickName.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid()))
				{
					if (user_trends.get(pos).getUid().equals("" + Utils.getUid(getActivity())))
					{
						Intent intent = new Intent(getActivity(), MyDataActivity.class);
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos).getUid());
						startActivity(intent);
					}
				}
			}
		});
		String time = CalendarTools.getTimeChangeToString(getActivity(), user_trends.get(pos).getTime());
		holder.time.setText("" + time);
		if (user_trends.get(pos).getDelete_hands() != null)
		{
			drop(user_trends, pos, holder.drop_down);
		}
		holder.reprint.setText("" + user_trends.get(pos).getReprint());
		holder.comment.setText("" + user_trends.get(pos).getComment());
		holder.img_count.setText("" + user_trends.get(pos).getImg_count());
		holder.photo_name.setText("" + user_trends.get(pos).getPhoto_name());
		// The album name opens the upload screen for this trend, with its id as photoid.
		holder.photo_name.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(getActivity(), UpPicturesActivity.class);
				intent.putExtra("photoid", user_trends.get(pos).getId());
				startActivity(intent);
			}
		});
		paddingWidth = Width / 3 - 2;
		holder.ll_discuss.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(getActivity(), LookAtTheDetailedzhuyeActivity.class);
				intent.putExtra("User_trends_Model", (Serializable) user_trends.get(pos));
				startActivity(intent);
			}
		});

		// With an image list present, its paths fill a String array in list order for the grid
		// adapter, so three images give three cells; with no list the grid is hidden.
		if (user_trends.get(pos).getImg() != null)
		{
			holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
			String[] img = new String[user_trends.get(pos).getImg().size()];
			for (int i = 0; i < user_trends.get(pos).getImg().size(); i++)
			{
				img[i] = user_trends.get(pos).getImg().get(i).getPath();
			}
			GridViewSHUZHUAdapter shuzhuAdapter = new GridViewSHUZHUAdapter(getActivity(), img);
			holder.gv_xinqingpicture.setAdapter(shuzhuAdapter);
			// A tap builds a preview list of id and path pairs from the same image list and opens
			// the preview at the tapped position.
			holder.gv_xinqingpicture.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					Intent intent = new Intent(getActivity(), PicturePreviewIdoActivity.class);
					List<BrowseAllPhoto_Model> ll = new ArrayList<BrowseAllPhoto_Model>();
					for (int i = 0; i < user_trends.get(pos).getImg().size(); i++)
					{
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
		}
		else
		{
			holder.gv_xinqingpicture.setVisibility(View.GONE);
		}
	}

	// 用户动态布局
	public void initDongTaiId(View convertView, ViewHolder holder)
	{
		// Fills the humor trend layout, the fullest one: image grid and single-image view, video
		// block, club link, address line and the praise, comment, collect and share counts.
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.fenxiang_or_yuanchuang = (TextView) convertView.findViewById(R.id.fenxiang_or_yuanchuang);
		holder.is_collected = (ImageView) convertView.findViewById(R.id.is_collected); // 是否收藏
		holder.gv_xinqingpicture = (GridView) convertView.findViewById(R.id.xinqingpicture);
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.xiangxi = (TextView) convertView.findViewById(R.id.xiangxi);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.addtime = (TextView) convertView.findViewById(R.id.addtime); // 时间
		holder.contents = (TextView) convertView.findViewById(R.id.contents); // 内容
		holder.delete_hands = (Button) convertView.findViewById(R.id.delete_hands); // 删除手
		holder.address = (TextView) convertView.findViewById(R.id.address);
		holder.admire = (TextView) convertView.findViewById(R.id.admire); // 赞的数量
		holder.discuss = (TextView) convertView.findViewById(R.id.discuss); // 评论的数量
		holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
		holder.collect = (TextView) convertView.findViewById(R.id.collect);
		holder.share = (TextView) convertView.findViewById(R.id.share);

		holder.ll_admire = (LinearLayout) convertView.findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) convertView.findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) convertView.findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);

		holder.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);

		holder.xinqingaddress = (TextView) convertView.findViewById(R.id.xinqinaddress);
		holder.xinqingaddressimage = (ImageView) convertView.findViewById(R.id.xinqinaddressimage);
		holder.pictureNum = (TextView) convertView.findViewById(R.id.pictureNum);
		holder.publish = (TextView) convertView.findViewById(R.id.fabiaoyu);
		holder.name = (TextView) convertView.findViewById(R.id.club_name);
		holder.videoimage = (ImageView) convertView.findViewById(R.id.videoimage);
		holder.videotitle = (TextView) convertView.findViewById(R.id.videotitle);
		holder.videoxianshi = (LinearLayout) convertView.findViewById(R.id.videoxianshi);
		holder.xinqingfristpicture = (ImageView) convertView.findViewById(R.id.xinqingfristpicture);
	}

	// 用户动态
	public void XinQingDongtai(View convertView, final ViewHolder holder, final int pos)
	{
		// 分享或者是原创
		holder.pictureNum.setVisibility(View.GONE);
		if ("yuanchuang".equals(user_trends.get(pos).getTrends_type()))
		{
			holder.fenxiang_or_yuanchuang.setText("");
		}
		else
		{
			holder.fenxiang_or_yuanchuang.setText(getResources().getString(R.string.wx_txt_58));
		}
		try
		{
			if (user_trends != null)
			{
				// Images arrive as one comma-separated string of paths and a matching
				// comma-separated string of ids; both are split and handed to the grid adapter.
				// This block and the praise setup after it share one try, so an exception here
				// also skips the praise icon setup.
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getTrends_img()))
				{
					holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
					String xinqingtupians = user_trends.get(pos).getTrends_img();
					String xinqingids = user_trends.get(pos).getImgIdStr();
					final String[] xinqingtupian = xinqingtupians.split(",");
					String[] xinqingid = xinqingids.split(",");

					final GridViewSHUZHUAdapter adapter = new GridViewSHUZHUAdapter(getActivity(), xinqingtupian, xinqingid);
					holder.gv_xinqingpicture.setAdapter(adapter);
					holder.gv_xinqingpicture.setOnItemClickListener(new OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id)
						{
							Intent intent = new Intent(getActivity(), PicturePreviewIdoActivity.class);
							intent.putExtra("picture_list", (Serializable) adapter.getBrowseAllPhoto_Model());
							intent.putExtra("picture_postion", position);
							startActivity(intent);
						}
					});
					// With exactly one image the grid hides and the single image view shows it,
					// opening the preview at index 0 on tap; with two or more the grid shows and
					// the single view hides.
					if (adapter.getCount() == 1)
					{
						holder.xinqingfristpicture.setVisibility(View.VISIBLE);
						holder.gv_xinqingpicture.setVisibility(View.GONE);
						try
						{
							BitmapHelp bm = new BitmapHelp();
							bm.displayImage(getActivity(), holder.xinqingfristpicture, "http://photo.socialapp.example/" + adapter.getBrowseAllPhoto_Model().get(0).getPath());
							holder.xinqingfristpicture.setOnClickListener(new OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									Intent intent = new Intent(getActivity(), PicturePreviewIdoActivity.class);
									intent.putExtra("picture_list", (Serializable) adapter.getBrowseAllPhoto_Model());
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
						holder.xinqingfristpicture.setVisibility(View.GONE);
						holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
					}
					if (xinqingtupian[0] != null)
					{
						ShareImage = xinqingtupian[0];
					}
				}
				else
				{
					holder.gv_xinqingpicture.setVisibility(View.GONE);
				}
			}
			if (user_trends.get(pos).getIs_praise().equals("1"))
			{
				holder.is_praise.setSelected(true);
				holder.is_praise.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
					}
				});
			}
			else
			{
				holder.is_praise.setSelected(false);
				holder.is_praise.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						change_imageView = holder.is_praise;
						change_text = holder.admire;
						dianzan(getActivity(), Utils.getUid(getActivity()), user_trends.get(pos).getId(), user_trends.get(pos).getUid(), user_trends.get(pos).getType(), pos);
					}
				});
			}
		}
		catch (Exception e)
		{
		}
		// 视频链接
		try
		{
			// A non-null video entry shows the video block with its large thumbnail and title;
			// tapping it opens the video address with an ACTION_VIEW intent, leaving the choice of
			// app to the system.
			if (user_trends.get(pos).getVideo_str() != null)
			{
				holder.videoxianshi.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(user_trends.get(pos).getVideo_str().getImg().getLarge(), holder.videoimage, options);
				holder.videotitle.setText(""+user_trends.get(pos).getVideo_str().getTitle());
				holder.videoxianshi.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Uri uri = Uri.parse(user_trends.get(pos).getVideo_str().getUrl());  
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
						startActivity(intent);  		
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
		// 进入俱乐部
		try
		{
			// The club link shows only when cid is not 0 and a club name is present; otherwise the
			// label and the name are both made invisible.
			if (!user_trends.get(pos).getCid().equals("0") && user_trends.get(pos).getName() != null)
			{
				holder.publish.setVisibility(View.VISIBLE);
				holder.name.setVisibility(View.VISIBLE);
				holder.name.setText(user_trends.get(pos).getName());
				holder.name.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(getActivity(), ClubHomepageActivity.class);
						intent.putExtra("cid", user_trends.get(pos).getCid());
						startActivity(intent);
					}
				});
			}
			else
			{
				holder.publish.setVisibility(View.INVISIBLE);
				holder.name.setVisibility(View.INVISIBLE);
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			ImageLoader.getInstance().displayImage("http://photo.socialapp.example/" + user_trends.get(pos).getHead() + "!appPhoto4img", holder.head, options);
		}
		catch (Exception e)
		{
		}
		// 跳转到别人空间
		holder.head.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (user_trends.get(pos).getUid().equals(Utils.getUid(getActivity())))
				{
					Intent intent = new Intent(getActivity(), MyDataActivity.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
					intent.putExtra("friend_id", user_trends.get(pos).getUid());
					startActivity(intent);
				}
			}
		});
		holder.nickName.setText("" + user_trends.get(pos).getNickName());
		// 跳转到别人空间
		holder.nickName.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid()))
				{
					if (user_trends.get(pos).getUid().equals("" + Utils.getUid(getActivity())))
					{
						Intent intent = new Intent(getActivity(), MyDataActivity.class);
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos).getUid());
						startActivity(intent);
					}
				}
			}
		});
		if (!Utils.getUid(getActivity()).equals(user_trends.get(pos).getUid()))
		{
			holder.contents.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
				}
			});
		}
		else
		{
			holder.contents.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
				}
			});
		}
		String time = "";
		String str = "";
		// Length is measured after SinaExpressionTools.replaceAllPathToReplace, so the 130 limit
		// counts that form. A 200 character text shows its first 130, turned back by
		// replaceAllReplaceToPath, with the xiangxi link; a 100 character text is shown whole from
		// the original string and the link hides. Null content leaves the text as the recycled row
		// had it.
		if (user_trends.get(pos).getContents() != null)
		{
			str = SinaExpressionTools.replaceAllPathToReplace(user_trends.get(pos).getContents().toString());
			int length = str.length();
			if (length > DongTaiZishu)
			{
				String contentss = SinaExpressionTools.replaceAllReplaceToPath(str.substring(0, DongTaiZishu));
				new HtmlUtils(getActivity(), holder.contents, contentss).showTextView();
				holder.xiangxi.setVisibility(View.VISIBLE);
				// Only this truncated case opens the detail screen with ShowSuoQi true.
				holder.xiangxi.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						Intent intent = new Intent(getActivity(), LookAtTheDetailedzhuyeActivity.class);
						intent.putExtra("User_trends_Model", (Serializable) user_trends.get(pos));
						intent.putExtra("ShowSuoQi", true);
						startActivity(intent);
					}
				});
			}
			else
			{
				new HtmlUtils(getActivity(), holder.contents, user_trends.get(pos).getContents()).showTextView();
				holder.xiangxi.setVisibility(View.GONE);
				holder.xiangxi.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
					}
				});
			}
		}
		time = CalendarTools.getTimeChangeToString(getActivity(), user_trends.get(pos).getAddtime());
		holder.addtime.setText("" + time); // 时间
		if (user_trends.get(pos).getDelete_hands() != null)
		{
			drop(user_trends, pos, holder.drop_down);
		}
		holder.admire.setText("" + user_trends.get(pos).getAdmire());
		holder.discuss.setText("" + user_trends.get(pos).getDiscuss());
		holder.collect.setText("" + user_trends.get(pos).getCollect());
		holder.share.setText("" + user_trends.get(pos).getShare());
		holder.ll_admire.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
			}
		});
		holder.ll_discuss.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(getActivity(), LookAtTheDetailedzhuyeActivity.class);
				intent.putExtra("User_trends_Model", (Serializable) user_trends.get(pos));
				startActivity(intent);
			}
		});
		if (flags == 0)
		{
			user_trends.get(pos).setIs_collected(1);
		}
		if (user_trends.get(pos).getIs_collected() == 1)
		{
			holder.is_collected.setSelected(true);
			holder.is_collected.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
				}
			});
		}
		else
		{
			holder.is_collected.setSelected(false);
			holder.is_collected.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					pos_ = pos;
					collect("0", user_trends.get(pos).getUid(), user_trends.get(pos).getId(), user_trends.get(pos).getType());
				}
			});
		}
		// The share image is the first comma-separated path of trends_img, read again at tap time
		// with null treated as empty; an empty first path shares without an image. The finish
		// callback raises the share count by one.
		holder.ll_share.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Constants.shouyeshuaxin = false;
				String[] xinqingtupian = (user_trends.get(pos).getTrends_img() == null ? "" : user_trends.get(pos).getTrends_img()).split(",");
				String ShareImage = xinqingtupian[0];
				if (!StringUtil.isNullOrEmpty(ShareImage))
				{
					ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", user_trends.get(pos).getContents(), "", "http://photo.socialapp.example/" + ShareImage, "humor_trends",
					        user_trends.get(pos).getId(), user_trends.get(pos).getUid(), "0", "humor_trends");
				}
				else
				{
					ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", user_trends.get(pos).getContents(), "", "", "humor_trends", user_trends.get(pos).getId(), user_trends
					        .get(pos).getUid(), "0", "humor_trends");
				}

				ShareSDKTools.setOnShareFinishCallBack(new ShareSDKTools.CallBack()
				{
					@Override
					public void ShareFinishCallBack()
					{
						int a = Integer.parseInt(user_trends.get(pos).getShare());
						user_trends.get(pos).setShare(a + 1 + "");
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
		});
		holder.xinqingaddress.setVisibility(View.VISIBLE);
		// A non-empty address shows with its pin image; an empty one hides both.
		if (!user_trends.get(pos).getAddress().equals(""))
		{
			holder.xinqingaddress.setText("" + user_trends.get(pos).getAddress());
			holder.xinqingaddress.setVisibility(View.VISIBLE);
			holder.xinqingaddressimage.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.xinqingaddress.setVisibility(View.GONE);
			holder.xinqingaddressimage.setVisibility(View.GONE);
		}
	}

	// 活动动态
	public void initActivityId(View convertView, ViewHolder holder)
	{
		// Fills the activity layout, including the collect, club name and publish views it shares
		// with the record and trend rows.
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.fenxiang_or_yuanchuang = (TextView) convertView.findViewById(R.id.fenxiang_or_yuanchuang);
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.names = (TextView) convertView.findViewById(R.id.names);
		holder.start_timeaddend_time = (TextView) convertView.findViewById(R.id.start_timeaddend_time);
		holder.delete_hands = (Button) convertView.findViewById(R.id.delete_hands);
		holder.address = (TextView) convertView.findViewById(R.id.address);
		holder.typeid = (TextView) convertView.findViewById(R.id.typeid);
		holder.admire = (TextView) convertView.findViewById(R.id.admire);
		holder.discuss = (TextView) convertView.findViewById(R.id.discuss);
		holder.collect = (TextView) convertView.findViewById(R.id.collect);
		holder.share = (TextView) convertView.findViewById(R.id.share);
		holder.image = (ImageView) convertView.findViewById(R.id.image);

		holder.is_collected = (ImageView) convertView.findViewById(R.id.is_collected); // 是否收藏

		holder.ll_admire = (LinearLayout) convertView.findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) convertView.findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) convertView.findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);

		holder.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);
		holder.publish = (TextView) convertView.findViewById(R.id.fabiaoyu);
		holder.name = (TextView) convertView.findViewById(R.id.club_name);

	}

	/**
	 * Binds an activity trend row: link, club label, praise, author, dates, address, counts, image
	 * and share, all read from user_trends at pos when bound or clicked.
	 */
	public void PostActivityDongtai(View convertView, final ViewHolder holder, final int pos)
	{
		holder.ll_link.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), ActivityReadingActivity.class);
				intent.putExtra("actId", user_trends.get(pos).getId());
				// An is_online of 0 opens the reader with isOnLine false; any other value gives
				// true.
				if (user_trends.get(pos).getIs_online().equals("0"))
				{
					intent.putExtra("isOnLine", false);
				}
				else
				{
					intent.putExtra("isOnLine", true);
				}
				startActivity(intent);
			}
		});
		// Same club rule as in RecordDongtai: cid 0 hides the label and clears the name and its
		// listener.
		if (!user_trends.get(pos).getCid().equals("0"))
		{
			holder.publish.setVisibility(View.VISIBLE);
			holder.name.setText(user_trends.get(pos).getName());
			holder.name.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(getActivity(), ClubHomepageActivity.class);
					intent.putExtra("cid", user_trends.get(pos).getCid());
					startActivity(intent);
				}
			});
		}
		else
		{
			holder.publish.setVisibility(View.INVISIBLE);
			holder.name.setText("");
			holder.name.setOnClickListener(null);
		}
		if ("yuanchuang".equals(user_trends.get(pos).getTrends_type()))
		{
			holder.fenxiang_or_yuanchuang.setText("");
		}
		else
		{
			holder.fenxiang_or_yuanchuang.setText(getResources().getString(R.string.wx_txt_58));
		}
		if (user_trends.get(pos).getIs_praise().equals("1"))
		{
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
				}
			});
		}
		else
		{
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					change_imageView = holder.is_praise;
					change_text = holder.admire;
					dianzan(getActivity(), Utils.getUid(getActivity()), user_trends.get(pos).getId(), user_trends.get(pos).getUid(), user_trends.get(pos).getType(), pos);
				}
			});
		}
		try
		{
			ImageLoader.getInstance().displayImage("http://photo.socialapp.example/" + user_trends.get(pos).getHead() + "!appPhoto4img", holder.head, options);
		}
		catch (Exception e)
		{
		}
		// 跳转到别人空间（别人发布的---活动动态）
		holder.head.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (user_trends.get(pos).getUid().equals(Utils.getUid(getActivity())))
				{
					Intent intent = new Intent(getActivity(), MyDataActivity.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
					intent.putExtra("friend_id", user_trends.get(pos).getUid());
					startActivity(intent);
				}
			}
		});
		holder.nickName.setText("" + user_trends.get(pos).getNickName());
		// 跳转到别人空间
		holder.nickName.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid()))
				{
					if (user_trends.get(pos).getUid().equals("" + Utils.getUid(getActivity())))
					{
						Intent intent = new Intent(getActivity(), MyDataActivity.class);
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos).getUid());
						startActivity(intent);
					}
				}
			}
		});
		String time = CalendarTools.getTimeChangeToString(getActivity(), user_trends.get(pos).getTime());
		holder.time.setText("" + time);
		holder.names.setText("" + user_trends.get(pos).getNames());
		holder.start_timeaddend_time.setText(Utils.Back_Data(user_trends.get(pos).getStart_time()) + "-" + Utils.Back_Data(user_trends.get(pos).getEnd_time()));
		if (user_trends.get(pos).getDelete_hands() != null)
		{
			drop(user_trends, pos, holder.drop_down);
		}
		// Offline activities (is_online 0) show their address, others show the wx_up_zhuti string;
		// a null is_online leaves the recycled text.
		if (user_trends.get(pos).getIs_online() != null)
		{
			if (user_trends.get(pos).getIs_online().equals("0"))
			{
				holder.address.setText("" + user_trends.get(pos).getAddress());
			}
			else
			{
				holder.address.setText(getResources().getString(R.string.wx_up_zhuti));
			}
		}
		holder.typeid.setText("" + user_trends.get(pos).getType_name());
		holder.admire.setText("" + user_trends.get(pos).getAdmire());
		holder.discuss.setText("" + user_trends.get(pos).getDiscuss());
		holder.collect.setText("" + user_trends.get(pos).getCollect());
		holder.share.setText("" + user_trends.get(pos).getShare());
		try
		{
			ImageLoader.getInstance().displayImage("http://photo.socialapp.example/" + user_trends.get(pos).getImage() + "!App9block", holder.image, options);
		}
		catch (Exception e)
		{
		}
		holder.ll_admire.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
			}
		});
		holder.ll_discuss.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(getActivity(), LookAtTheDetailedzhuyeActivity.class);
				intent.putExtra("User_trends_Model", (Serializable) user_trends.get(pos));
				startActivity(intent);
			}
		});
		holder.ll_collect.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
			}
		});
		// Shares the activity name with its image address when an image exists, or an empty image
		// otherwise, and raises the share count by one when sharing finishes.
		holder.ll_share.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Constants.shouyeshuaxin = false;
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getImage()))
				{
					ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", user_trends.get(pos).getNames(), "", "http://photo.socialapp.example/" + user_trends.get(pos).getImage(),
							"activity", user_trends.get(pos).getId(), user_trends.get(pos).getUid(), "0", "activity");
				}
				else
				{
					ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", user_trends.get(pos).getNames(), "", "", "activity", user_trends.get(pos).getId(),
							user_trends.get(pos).getUid(), "0", "activity");
				}

				ShareSDKTools.setOnShareFinishCallBack(new ShareSDKTools.CallBack()
				{
					@Override
					public void ShareFinishCallBack()
					{
						int a = Integer.parseInt(user_trends.get(pos).getShare());
						user_trends.get(pos).setShare(a + 1 + "");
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
		});
	}

	/**
	 * Fills the lamp layout, a shorter set than the humor trend: one picture view but no grid,
	 * video or club link, plus content, counts, address and the menu icon.
	 */
	private void initLampDongTaiId(View convertView, ViewHolder holder)
	{
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.xiangxi = (TextView) convertView.findViewById(R.id.xiangxi);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.addtime = (TextView) convertView.findViewById(R.id.addtime); // 时间
		holder.contents = (TextView) convertView.findViewById(R.id.contents); // 内容
		holder.delete_hands = (Button) convertView.findViewById(R.id.delete_hands); // 删除手
		holder.admire = (TextView) convertView.findViewById(R.id.admire); // 赞的数量
		holder.discuss = (TextView) convertView.findViewById(R.id.discuss); // 评论的数量
		holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
		holder.ll_admire = (LinearLayout) convertView.findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) convertView.findViewById(R.id.ll_discuss);
		holder.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);

		holder.xinqingaddress = (TextView) convertView.findViewById(R.id.xinqinaddress);
		holder.xinqingaddressimage = (ImageView) convertView.findViewById(R.id.xinqinaddressimage);

		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.xinqingfristpicture = (ImageView) convertView.findViewById(R.id.xinqingfristpicture);
	}

	/**
	 * Binds a lamp row. In home-page mode the author is found by uid and the picture is set; in
	 * collect mode the author is authorid and the picture view is left untouched. Counts come from
	 * praise and replied, and the detail screen is LookAtTheDetailedActivity.
	 */
	private void LampDongtai(View convertView, final ViewHolder holder, final int pos)
	{
		if (flags == 1)
		{
			holder.head.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid()))
					{
						if (user_trends.get(pos).getUid().equals("" + Utils.getUid(getActivity())))
						{
							Intent intent = new Intent(getActivity(), MyDataActivity.class);
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos).getUid());
							startActivity(intent);
						}
					}
				}
			});
			// A non-empty image path shows the picture; tapping it opens the preview with a
			// one-item list built from image_id and image, with no start position extra.
			if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getImage()))
			{
				holder.xinqingfristpicture.setVisibility(View.VISIBLE);
				BitmapHelp bm = new BitmapHelp();
				bm.displayImage(getActivity(), holder.xinqingfristpicture, "http://photo.socialapp.example/" + user_trends.get(pos).getImage());
				holder.xinqingfristpicture.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(getActivity(), PicturePreviewIdoActivity.class);
						AllPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();
						BrowseAllPhoto_Model m = new BrowseAllPhoto_Model();
						m.setId(user_trends.get(pos).getImage_id());
						m.setPath(user_trends.get(pos).getImage());
						AllPhoto_Models.add(m);
						intent.putExtra("picture_list", (Serializable) AllPhoto_Models);
						startActivity(intent);
					}
				});
			}
			else
			{
				holder.xinqingfristpicture.setVisibility(View.GONE);
			}
			holder.nickName.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid()))
					{
						if (user_trends.get(pos).getUid().equals("" + Utils.getUid(getActivity())))
						{
							Intent intent = new Intent(getActivity(), MyDataActivity.class);
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos).getUid());
							startActivity(intent);
						}
					}
				}
			});
		}
		else
		{
			holder.head.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getAuthorid()))
					{
						if (user_trends.get(pos).getAuthorid().equals("" + Utils.getUid(getActivity())))
						{
							Intent intent = new Intent(getActivity(), MyDataActivity.class);
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos).getAuthorid());
							startActivity(intent);
						}
					}
				}
			});
			holder.nickName.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getAuthorid()))
					{
						if (user_trends.get(pos).getAuthorid().equals("" + Utils.getUid(getActivity())))
						{
							Intent intent = new Intent(getActivity(), MyDataActivity.class);
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos).getAuthorid());
							startActivity(intent);
						}
					}
				}
			});
		}
		try
		{
			ImageLoader.getInstance().displayImage("http://photo.socialapp.example/" + user_trends.get(pos).getHead() + "!appPhoto4img", holder.head, options);
		}
		catch (Exception e)
		{
		}
		holder.nickName.setText("" + user_trends.get(pos).getNickName());
		try
		{
			if (user_trends.get(pos).getIs_praise().equals("1"))
			{
				holder.is_praise.setSelected(true);
				holder.is_praise.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
					}
				});
			}
			else
			{
				holder.is_praise.setSelected(false);
				holder.is_praise.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						change_imageView = holder.is_praise;
						change_text = holder.admire;
						dianzan(getActivity(), Utils.getUid(getActivity()), user_trends.get(pos).getId(), user_trends.get(pos).getUid(), user_trends.get(pos).getType(), pos);
					}
				});
			}
		}
		catch (Exception e)
		{
		}
		if (!Utils.getUid(getActivity()).equals(user_trends.get(pos).getUid()))
		{
			holder.contents.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
				}
			});
		}
		else
		{
			holder.contents.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
				}
			});
		}
		String time = "";
		String str = "";
		// Same truncation as XinQingDongtai, applied to the content field; the full view opens
		// LookAtTheDetailedActivity.
		if (user_trends.get(pos).getContent() != null)
		{
			str = SinaExpressionTools.replaceAllPathToReplace(user_trends.get(pos).getContent().toString());
			int length = str.length();
			if (length > DongTaiZishu)
			{
				String ss = str.substring(0, DongTaiZishu);
				String contentss = SinaExpressionTools.replaceAllReplaceToPath(ss);
				new HtmlUtils(getActivity(), holder.contents, contentss).showTextView();
				holder.xiangxi.setVisibility(View.VISIBLE);
				holder.xiangxi.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						Intent intent = new Intent(getActivity(), LookAtTheDetailedActivity.class);
						intent.putExtra("User_trends_Model", (Serializable) user_trends.get(pos));
						intent.putExtra("ShowSuoQi", true);
						startActivity(intent);
					}
				});
			}
			else
			{
				new HtmlUtils(getActivity(), holder.contents, user_trends.get(pos).getContent()).showTextView();
				holder.xiangxi.setVisibility(View.GONE);
				holder.xiangxi.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
					}
				});
			}
		}
		time = CalendarTools.getTimeChangeToString(getActivity(), user_trends.get(pos).getTime());
		holder.addtime.setText("" + time); // 时间
		if (user_trends.get(pos).getDelete_hands() != null)
		{
			drop(user_trends, pos, holder.drop_down);
		}
		// Both modes show the praise field, so flags does not change the count shown here.
		if (flags == 1)
		{
			holder.admire.setText("" + user_trends.get(pos).getPraise());
		}
		else
		{
			holder.admire.setText("" + user_trends.get(pos).getPraise());
		}
		holder.discuss.setText("" + user_trends.get(pos).getReplied());
		holder.ll_admire.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
			}
		});
		holder.ll_discuss.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(getActivity(), LookAtTheDetailedActivity.class);
				intent.putExtra("User_trends_Model", (Serializable) user_trends.get(pos));
				startActivity(intent);
			}
		});
		holder.ll_share.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Stores the image path in the ShareImage field and shares through
				// ShowOneKeyShareLamp; with no image the head value is passed as it is, without
				// the host prefix. The finish callback is empty, so a lamp row's share count is
				// not raised.
				ShareImage = user_trends.get(pos).getImage();
				if (!StringUtil.isNullOrEmpty(ShareImage))
				{
					ShareSDKTools.ShowOneKeyShareLamp(getActivity(), "分享", user_trends.get(pos).getContent(), "", "http://photo.socialapp.example/" + ShareImage,
							"humor_trends", user_trends.get(pos).getId(), user_trends.get(pos).getUid(), "0", user_trends.get(pos).getNickName());
				}
				else
				{
					ShareSDKTools.ShowOneKeyShareLamp(getActivity(), "分享", user_trends.get(pos).getContent(), "", user_trends.get(pos).getHead(), "humor_trends",
							user_trends.get(pos).getId(), user_trends.get(pos).getUid(), "0", user_trends.get(pos).getNickName());
				}
				ShareSDKTools.setOnShareFinishCallBack(new ShareSDKTools.CallBack()
				{
					@Override
					public void ShareFinishCallBack()
					{
					}
				});
			}
		});

		holder.xinqingaddress.setVisibility(View.VISIBLE);
		try
		{
			// A null address leaves the address line visible with the recycled text; an empty one
			// hides the line and its image.
			if (user_trends.get(pos).getAddress() != null)
			{
				if (!user_trends.get(pos).getAddress().equals(""))
				{
					holder.xinqingaddress.setText("" + user_trends.get(pos).getAddress());
					holder.xinqingaddress.setVisibility(View.VISIBLE);
					holder.xinqingaddressimage.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.xinqingaddress.setVisibility(View.GONE);
					holder.xinqingaddressimage.setVisibility(View.GONE);
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	// 获取数据
	private void addData(final int pageToLoad, Object object)
	{
		// The whole request runs on the shared fixed thread pool. The thread fills list or
		// personalCenterHomePageModel, then posts a code to handler: 2 for success, 3 for an
		// unusable or unparsable reply, 1 when no content came back; each failure also calls
		// rollbackPage.
		MyThreadTool.fixedThreadPool.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// Both result holders are reset first, so in collect mode
				// personalCenterHomePageModel is a blank model and in home mode list stays empty.
				list = new ArrayList<User_trends_Model>();
				personalCenterHomePageModel = new PersonalCenterHomePageModel();
				Map<String, Object> map = new HashMap<String, Object>();
				// flags and fid are read when the thread runs, not when the load was queued.
				if (flags == 1)
				{
					map.put("languageType", Dialog.getSystemLanguageTypegrzx(getActivity()));
				}
				if (flags == 0 && (!fid.equals("-1")))
				{
					map.put("fid", fid);
				}
				map.put("uid", uid);
				// The page is the one passed in when the Runnable was queued, so a later change
				// to the page field does not change which page is requested.
				map.put("page", pageToLoad);
				map.put("pageNum", pageNum);

				String content = null;
				// Any flags value other than 1 or 0 sends no request and takes the no-content
				// path.
				if (flags == 1)
				{
					content = Utils.sendRequest(map, "https://www.socialapp.example/App/Index/personal_cente_home_page");
				}
				else if (flags == 0)
				{
					content = Utils.sendRequest(map, "https://www.socialapp.example/App/Index/collect");
				}
				if (content != null)
				{
					// A local results; handler case 5 gets the praise result from its own message.
					Results results = Utils.checkResult_NNN(getActivity(), content);
					// A null Results and a retmsg equal to the text null both count as failure.
					if (results != null && !results.getRetmsg().equals("null"))
					{
						try
						{
							if (flags == 1)
							{
								personalCenterHomePageModel = JSONUtils.getEntityByJsonString(results.getRetmsg(), PersonalCenterHomePageModel.class);
								System.out.println("content" + results.getRetmsg());
							}
							else if (flags == 0)
							{
								list = JSONUtils.getListByJsonString(results.getRetmsg(), User_trends_Model.class);
							}
							// The header model is taken from the first successful load only and
							// not replaced later; if that load was in collect mode it is the blank
							// model made above.
							if (personalCenterHomePageModel2 == null)
							{
								personalCenterHomePageModel2 = personalCenterHomePageModel;
							}
							// Handler case 2 reads flags again when it runs, so a mode switch in
							// between decides which holder gets appended.
							handler.sendEmptyMessage(2);
						}
						catch (Exception e)
						{
							rollbackPage(pageToLoad);
							handler.sendEmptyMessage(3);
						}
					}
					else
					{
						// On failure the counter is rolled back so the next load-more asks for the
						// same page again: page 3 becomes 2, and page 1 or 0 becomes 0.
						rollbackPage(pageToLoad);
						handler.sendEmptyMessage(3);
					}
				}
				else
				{
					rollbackPage(pageToLoad);
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	// Rolls the page back on the handler's thread, and only if no refresh or later load has
	// changed it since this page was queued.
	private void rollbackPage(final int pageToLoad)
	{
		// Example: page 4 is queued, then a refresh sets page to 1; when page 4 fails, page is 1
		// rather than 4, so it stays 1.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (page == pageToLoad)
				{
					page = pageToLoad > 1 ? pageToLoad - 1 : 0;
				}
			}
		});
	}

	/**
	 * Handles every message code this fragment uses: 1 network error, 2 page loaded, 3 unusable
	 * reply, 5 praise reply, 7 and 8 delete success and failure, 9 the l_xb12 message, 10 and 11
	 * collect success and failure. It is built during fragment construction, so it runs on that
	 * thread. Each case hides the progress first, and the outer catch drops any exception a case
	 * throws.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				switch (msg.what)
				{
				// 网络错误
				case 1:
					Utils.ExitPrgress(getActivity());
					try
					{
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
					}
					catch (Exception e)
					{
					}
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					break;
				// Appends rather than replaces, so successive pages add up; in home mode a model
				// without trends adds nothing.
				case 2:
					Utils.ExitPrgress(getActivity());
					if (flags == 1)
					{
						if (personalCenterHomePageModel != null)
						{
							if (personalCenterHomePageModel.getUser_trends() != null)
							{
								user_trends.addAll(personalCenterHomePageModel.getUser_trends());
							}
						}
					}
					else if (flags == 0)
					{
						user_trends.addAll(list);
					}
					try
					{
						xListView1.stopRefresh();
						xListView1.stopLoadMore();
						xListView1.setRefreshTime(""+getResources().getString(R.string.ganggang));
						x1Adapter.notifyDataSetChanged();
					}
					catch (Exception e)
					{
					}
					break;
				case 3:
					Utils.ExitPrgress(getActivity());
					try
					{
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
						xListView1.stopRefresh();
						xListView1.stopLoadMore();
						xListView1.setRefreshTime(""+getResources().getString(R.string.ganggang));
					}
					catch (Exception e)
					{
					}
					break;
				case 5:
					Utils.ExitPrgress(getActivity());
					try
					{
						// The result is the one the praise thread in dianzan put in the message, not a
						// listing response.
						if (((Results) msg.obj).isRet())
						{
							// The position comes from the message bundle, so each reply updates
							// the row it was sent for, while the views changed are the shared
							// change_imageView and change_text.
							int position = msg.getData().getInt("pos");
							user_trends.get(position).setIs_praise("1");
							change_imageView.setSelected(true);
							System.out.println("Type");
							// Each count that is present is raised by one, so admire 4 becomes 5;
							// when both are present the text view ends up showing admire.
							if (user_trends.get(position).getPraise() != null)
							{
								user_trends.get(position).setPraise(Integer.parseInt(user_trends.get(position).getPraise()) + 1 + "");
								change_text.setText("" + user_trends.get(position).getPraise());
							}
							if (user_trends.get(position).getAdmire() != null)
							{
								user_trends.get(position).setAdmire(Integer.parseInt(user_trends.get(position).getAdmire()) + 1 + "");
								change_text.setText("" + user_trends.get(position).getAdmire());
							}
						}
						else
						{
							Utils.showMessage(getActivity(), getResources().getString(R.string.wx_zan_false));
						}
					}
					catch (Exception e)
					{
					}
					break;
				case 7:
					Utils.ExitPrgress(getActivity());
					try
					{
						Utils.showMessage(getActivity(), getResources().getString(R.string.wx_delete_success));
						// Removes the row chosen in drop and tells the adapter's observers the
						// data is invalid so the list is drawn again.
						user_trends.remove(delete_where_dongtai);
						x1Adapter.notifyDataSetInvalidated();
					}
					catch (Exception e)
					{
					}
					break;
				case 8:
					Utils.ExitPrgress(getActivity());
					try
					{
						Utils.showMessage(getActivity(), getResources().getString(R.string.wx_delete_false));
					}
					catch (Exception e)
					{
					}
					break;
				case 9:
					Utils.ExitPrgress(getActivity());
					try
					{
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb12));
					}
					catch (Exception e)
					{
					}
					break;
				case 10:
					Utils.ExitPrgress(getActivity());
					try
					{
						Utils.showMessage(getActivity(), getResources().getString(R.string.wx_shoucang_success));
						// After a collect tap, the row at pos_ is marked collected and its count
						// raised, so 7 becomes 8.
						if (pos_ != -1)
						{
							user_trends.get(pos_).setIs_collected(1);
							user_trends.get(pos_).setCollect((Integer.parseInt(user_trends.get(pos_).getCollect()) + 1) + "");
							x1Adapter.notifyDataSetChanged();
						}
					}
					catch (Exception e)
					{
					}
					break;
				case 11:
					Utils.ExitPrgress(getActivity());
					try
					{
						Utils.showMessage(getActivity(), getResources().getString(R.string.wx_txt_107));
					}
					catch (Exception e)
					{
					}
					break;
				}
			}
			catch (Exception e)
			{
			}
		}
	};

	/*
	 * 
	 * 
	 * 删除动态
	 */
	public void deleteDongTai(String id)
	{
		// Sends the signed-in uid and the trend id through CommonUtils with handler codes 1, 9, 7
		// and 8; case 7 then removes the row at delete_where_dongtai, which drop sets before
		// calling this.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", Utils.getUid(getActivity()));
		map.put("trendsId", id);
		CommonUtils.CommomPostfunction(getActivity(), "https://www.socialapp.example/App/commonality/deleteTrends", map, handler, 1, 9, 7, 8);
	}

	/*
	 * 用户举报
	 * 
	 * bei_person_id:被举报用户信息
	 * table:类型
	 * bei_neirong_id:被举报的动态内容ID
	 */
	public void jubao(String bei_person_id, String table, String bei_neirong_id)
	{
		// Opens the report screen with the author, the trend type as table and the trend id;
		// bei_cid is always 0 from here.
		Intent intent = new Intent(getActivity(), InformActivity.class);
		intent.putExtra("bei_person_id", bei_person_id);
		intent.putExtra("table", table);
		intent.putExtra("bei_neirong_id", bei_neirong_id);
		intent.putExtra("bei_cid", "0");
		startActivity(intent);
	}

	/**
	 * Sends the praise request on the thread pool with the values placed in the query string. A
	 * usable reply goes to handler case 5 with the Results as obj and the row position in the
	 * bundle under pos; no reply or a retmsg of null sends case 1, the network error.
	 */
	public void dianzan(final Context context, final String uid, final String nid, final String nuid, final String type, final int pos)
	{
		MyThreadTool.fixedThreadPool.execute(new Runnable()
		{
			@Override
			public void run()
			{
				String content = Utils.getRequest("https://www.socialapp.example/App/Index/praise_operate?uid=" + uid + "&nid=" + nid + "&nuid=" + nuid + "&type=" + type);
				if (content != null)
				{
					Results results = Utils.checkResult_NNN(context, content);
					if (results != null && !results.getRetmsg().equals("null"))
					{
						try
						{
							Message msg = new Message();
							msg.what = zanSuccess;
							msg.obj = results;
							Bundle bun = new Bundle();
							bun.putInt("pos", pos);
							msg.setData(bun);
							handler.sendMessage(msg);
						}
						catch (Exception e)
						{
						}
					}
					else
					{
						handler.sendEmptyMessage(1);
					}
				}
				else
				{
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/*
	 * cid:哪个俱乐部
	 * nuid：动态用户的ID
	 * 
	 * type:类型
	 * neirong_id：动态内容的ID
	 */
	public void collect(String cid, String nuid, String neirong_id, String type)
	{
		// This local uid comes from Utils and hides the field of the same name; every caller in
		// this fragment passes 0 as cid.
		String uid = Utils.getUid(getActivity());
		CommonUtils.CommomGetfunction(getActivity(), "https://www.socialapp.example/App/Index/collect_operate?uid=" + uid + "&cid=" + cid + "&nuid=" + nuid + "&nid=" + neirong_id + "&type=" + type, handler, 1, 9, 10, 11);
	}

	/**
	 * Builds a new menu each time a row binds and hooks it to that row's menu icon. All reads use
	 * the list passed in, and the delete confirmation records pos in delete_where_dongtai.
	 */
	public void drop(final List<User_trends_Model> user_trends, final int pos, ImageView hand)
	{
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.drop_down, null);
		/* 建立PopupWindow对象 */
		final PopupWindow popup = new PopupWindow(root, 50, 30);
		// The 50 by 30 size given to the constructor is replaced at once by wrap-content on both
		// axes.
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a background drawable so a tap outside closes the
		// popup; PopupWindow needs a background for that on older Android versions.
		popup.setBackgroundDrawable(new BitmapDrawable());
		// 设置允许在外点击消失
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		TextView delete_hands = (TextView) root.findViewById(R.id.delete_hands);
		// A label equal to either of two fixed literals is replaced in the model by the Delete or
		// Inform resource string; the model keeps the new text, so later binds show it without
		// matching again.
		if (user_trends.get(pos).getDelete_hands() != null)
		{
			if (user_trends.get(pos).getDelete_hands().equals("删除"))
			{
				user_trends.get(pos).setDelete_hands(getActivity().getString(R.string.Delete));
			}
			else if (user_trends.get(pos).getDelete_hands().equals("举报"))
			{
				user_trends.get(pos).setDelete_hands(getActivity().getString(R.string.Inform));
			}
		}
		delete_hands.setText("" + user_trends.get(pos).getDelete_hands());
		// Delete is offered only when the label equals the wx_delete string; confirming records
		// the row, sends the delete with the trend's trendsId and closes the menu, while cancel
		// does nothing.
		if (user_trends.get(pos).getDelete_hands().equals(getResources().getString(R.string.wx_delete)))
		{
			delete_hands.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Dialog dialog = new Dialog();
					dialog.CreateDialog(getActivity(), getResources().getString(R.string.wx_txt_55), getResources().getString(R.string.wx_txt_56));
					dialog.setOnDialogClistener(new DialogClistener()
					{
						@Override
						public void ret()
						{
						}

						@Override
						public void ok()
						{
							delete_where_dongtai = pos;
							deleteDongTai(user_trends.get(pos).getTrendsId());
							if (popup.isShowing())
							{
								popup.dismiss();
							}
						}
					});
				}
			});
		}
		else
		{
			// Any other label reports the author, type and id through jubao and closes the menu.
			delete_hands.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					jubao(user_trends.get(pos).getUid(), user_trends.get(pos).getType(), user_trends.get(pos).getId());
					if (popup.isShowing())
					{
						popup.dismiss();
					}
				}
			});
		}
		hand.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popup.showAsDropDown(v);
			}
		});
	}

	/**
	 * Holds one row's views. Each new holder is filled only by the init method of its row's
	 * layout, so fields for the other layouts stay null.
	 */
	static class ViewHolder
	{
		public TextView address, addtime, admire, collect, comment, content, discuss, end_time, reprint, share, start_time, start_timeaddend_time, time, view, xiangxi, z_user, photo_name,
		        fenxiang_or_yuanchuang, names, typeid, contents, img_count, img;

		// 头部
		public ImageView iv_beijing, iv_touxiang, right, left;
		public TextView tv_motto, tv_nickName, tv_city, t_picture, t_record, t_club, t_activity, t_friends;
		public LinearLayout one, one_line, two, two_line;

		public LinearLayout ll_home_page, ll_picture, ll_record, ll_club, ll_activity, ll_collect, ll_friends, ll_data, ll_otherspace, l_width, ll_discuss, ll_admire, ll_share,
		ll_link;

		public ImageView image, drop_down, is_collected, is_praise, xinqingfristpicture;
		public LinearLayout videoxianshi;
		private ImageView videoimage;
		private TextView videotitle;
		private TextView nickName, name, originate_address, typeName, price, publish;
		// 俱乐部动态
		private ImageView logo;
		// 上传图片
		public GridView gv_xinqingpicture;
		// 用户动态
		public TextView xinqingaddress, pictureNum;
		public ImageView xinqingaddressimage;

		private Button delete_hands;
		private ImageView head;

		public String gold; // 赏金
		public String introduce; // 简介
		public String img_url; // 图片地址
		public String video_url; // 视频地址
		public String word_url; // 文档地址
		public String type; // 类型
		public String is_online; // 是否线上
		public String applied;
		private String cid;
		private String id;
		private String uid;
		public String trends_img;
	}

	/**
	 * Adapter over user_trends with six row layouts chosen by trend type; reuse of convertView
	 * relies on getItemViewType giving the same value for the same layout.
	 */
	class XListView1Adapter extends BaseAdapter
	{
		ViewHolder holder;
		/**
		 * Layouts in LAYOUT_ constant order, from index 0 for club to index 5 for lamp.
		 */
		int[] layoutId = { R.layout.chuangjianjulebudongtai, R.layout.fahuodongdongtai, R.layout.up_tupiandongtai, R.layout.dongtaiaddtupian, R.layout.jiludongtai,
		        R.layout.questiondongtai };

		@Override
		public int getCount()
		{
			return user_trends.size();
		}

		@Override
		public int getItemViewType(int position)
		{
			try
			{
				if (!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("club"))
				{
					return LAYOUT_CLUB;
				}
				else if (!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("activity"))
				{
					return LAYOUT_ACTIVITY;
				}
				else if (!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("photo"))
				{
					return LAYOUT_UPPICTURE;
				}
				else if (!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("humor_trends"))
				{
					return LAYOUT_DONGTAI;
				}
				else if (!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("record"))
				{
					return LAYOUT_RECORD;
				}
				else if (!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("lamp"))
				{
					return LAYOUT_LAMP;
				}
			}
			catch (Exception e)
			{
			}
			return LAYOUT_ACTIVITY;
		}

		@Override
		public int getViewTypeCount()
		{
			// Must exceed the largest value getItemViewType returns, which is 5.
			return 7;
		}

		@Override
		public Object getItem(int position)
		{
			// Position 0 gives null; every other position gives its trend.
			return position != 0 ? user_trends.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A fresh holder is made on every call but replaced by the tagged one when a view is
			// reused, so ids are looked up only for new views. The binder then runs on every call,
			// setting texts and listeners again for the current position.
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			int type = getItemViewType(position);
			if (convertView == null)
			{
				switch (type)
				{
				// 俱乐部
				case LAYOUT_CLUB:
					convertView = inflater.inflate(layoutId[LAYOUT_CLUB], null);
					initClubId(convertView, holder);
					break;
				// 活动
				case LAYOUT_ACTIVITY:
					convertView = inflater.inflate(layoutId[LAYOUT_ACTIVITY], null);
					initActivityId(convertView, holder);
					break;
				// 上传图片
				case LAYOUT_UPPICTURE:
					convertView = inflater.inflate(layoutId[LAYOUT_UPPICTURE], null);
					initUpPictureId(convertView, holder);
					break;
				// 动态
				case LAYOUT_DONGTAI:
					convertView = inflater.inflate(layoutId[LAYOUT_DONGTAI], null);
					initDongTaiId(convertView, holder);
					break;
				case LAYOUT_RECORD:
					convertView = inflater.inflate(layoutId[LAYOUT_RECORD], null);
					initRecordId(convertView, holder);
					break;
				case LAYOUT_LAMP:
					convertView = inflater.inflate(layoutId[LAYOUT_LAMP], null);
					initLampDongTaiId(convertView, holder);
					break;
				}
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// Same value as computed above, since nothing between the two calls changes
			// user_trends.
			int t = getItemViewType(position);
			showdongtai(convertView, holder, position, t);
			return convertView;
		}
	}

	@Override
	public void onRefresh()
	{
		// Starts over from page 1 with a new empty list and redraws it empty before the request;
		// unlike the mode switches, no blank entry is added first.
		page = 1;
		user_trends = new ArrayList<User_trends_Model>();
		x1Adapter.notifyDataSetChanged();
		addData(page, null);
	}

	@Override
	public void onLoadMore()
	{
		// Raises page before the request so addData gets the new number; a failure steps it back
		// through rollbackPage. From the starting page 0 the first load-more asks for page 1.
		++page;
		addData(page, null);
	}
}

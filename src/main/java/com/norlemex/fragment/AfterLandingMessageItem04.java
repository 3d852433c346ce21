/*
 * Shows a paged list of message entries fetched from the server for one uid, with pull-to-refresh
 * and load-more driven by the XListView callbacks. Each page request runs on a pool thread and
 * reports back through mHandler, which appends the parsed page to mList and refreshes the adapter
 * on the handler's thread. The Page counter is shared between the UI callbacks and the request
 * code; failed requests step it back so the same page is asked for again. Each row's table value
 * picks its type label and its click target, and "photo_img" rows fetch image details before
 * opening a preview.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.activity.ActivityReadingActivity;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.activity.LogReadingDanjiActivity;
import com.norlemex.activity.LookAtTheDetailedActivity;
import com.norlemex.activity.LookAtTheDetailedClubActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.NoticeActivity;
import com.norlemex.activity.PicturePreviewActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.activity.UpPicturesActivity;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.ImgShowModel;
import com.norlemex.infos.Pre_message_total;
import com.norlemex.infos.Results;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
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

/**
 * onRefresh and onLoadMore are called by the XListView when the user pulls down or scrolls past
 * the end.
 */
public class AfterLandingMessageItem04 extends BaseAppFragment implements
		XListView.IXListViewListener
{
	private String TAG = "AfterLandingMessageItem00";
	private XListView xListView1;

	private Results results;
	private Results results2;
	private XListView1Adapter____1 x1Adapter;
	private List<Pre_message_total> mList;
	/**
	 * Last page number requested; 0 means nothing loaded yet, so the first load-more asks for page
	 * 1.
	 */
	private int Page;
	/**
	 * Page size sent to the server as "pageNum" with each request.
	 */
	private int pageNum = 6;
	private String uid;
	private DisplayImageOptions options;
	/**
	 * Shared across getView calls; it holds only the holder of the row being bound at that moment.
	 */
	ViewHolder holder;

	private Results results3;
	/**
	 * Written by the imgShow worker thread before it sends message 6, and read by the handler when
	 * that message arrives.
	 */
	private ImgShowModel imgShowModel;
	List<Pre_message_total> list;
	/**
	 * Created with the no-argument constructor, so it runs on the thread that builds the fragment.
	 * Any exception inside a case, such as getResources throwing once the fragment has detached,
	 * is swallowed.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:// 连接网络失败
				Utils.ExitPrgress(getActivity());
				try
				{
					AfterLandingMessageItem04.this.onLoad();
					Utils.showMessage(
							getActivity(),
							getResources().getString(
									R.string.l_net_error));
				}
				catch (Exception e)
				{

				}
				break;
			// A page arrived: msg.obj is the parsed list, appended after the rows already shown.
			case 2:
				Utils.ExitPrgress(getActivity());
				try
				{

					xListView1.requestLayout();
					// Appending keeps earlier pages; onRefresh empties the list beforehand, so a
					// refresh shows only page 1.
					mList.addAll((List<Pre_message_total>) msg.obj);
					x1Adapter.notifyDataSetChanged();
					// The indicators stop before the host cast, so a host that is not a
					// NoticeActivity still shows the rows and only skips onlyReshMessage.
					onLoad();
					((NoticeActivity) getActivity()).onlyReshMessage();
				}
				catch (Exception e)
				{

				}
				break;
			case 3:
				Utils.ExitPrgress(getActivity());
				try
				{
					onLoad();
					Utils.showMessage(
							getActivity(),
							getResources().getString(
									R.string.l_xa10));
				}
				catch (Exception e)
				{

				}
				break;
			case 4:
				Utils.ExitPrgress(getActivity());
				try
				{
					Utils.showMessage(getActivity(),
							results2.getRetmsg());
				}
				catch (Exception e)
				{

				}
				// falls through to case 5
			case 5:
				Utils.ExitPrgress(getActivity());
				try
				{
					onLoad();
					Utils.showMessage(
							getActivity(),
							getResources().getString(
									R.string.l_xb12));
				}
				catch (Exception e)
				{

				}
				break;
			// Image details are ready: wraps imgShowModel as a one-item BrowseAllPhoto_Model list
			// and passes it as the Serializable "picture_list" extra.
			case 6:
				Utils.ExitPrgress(getActivity());
				try
				{
					if (null != imgShowModel)
					{
						Intent intent = new Intent(getActivity(),
								PicturePreviewActivity.class);
						List<BrowseAllPhoto_Model> list = new ArrayList<BrowseAllPhoto_Model>();
						BrowseAllPhoto_Model br = new BrowseAllPhoto_Model();
						br.setId(imgShowModel.getId());
						br.setPath(imgShowModel.getPath());
						br.setTitle(imgShowModel.getTitle());
						list.add(br);
						intent.putExtra("picture_list",
								(Serializable) list);
						startActivity(intent);
					}
					onLoad();
				}
				catch (Exception e)
				{

				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// mList and the adapter are built here, before onCreateView, so the list can be attached
		// and a load started straight away.
		mList = new ArrayList<Pre_message_total>();
		x1Adapter = new XListView1Adapter____1();
		// Requires arguments holding "uid"; getArguments() is dereferenced without a null check.
		uid = getArguments().getString("uid");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.after_landing_freinds00_1,
				null);
		InitMyXListView1(view);
		xListView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The code treats list position 1 as mList index 0, so every lookup subtracts one.
				// The table value picks the screen, and rows with an unmatched table do nothing.
				if (mList.get(position - 1).getTable().equals("activity"))
				{
					Intent intent = new Intent(getActivity(),
							ActivityReadingActivity.class);
					intent.putExtra("actId", mList.get(position - 1)
							.getConId());
					startActivity(intent);
				}
				else if (mList.get(position - 1).getTable()
						.equals("photo_img"))
				{
					// Photo images open no screen directly; imgShow loads the details first and
					// message 6 opens the preview.
					imgShow(mList.get(position - 1).getId());
				}
				else if (mList.get(position - 1).getTable()
						.equals("photo"))
				{
					Intent intent = new Intent(getActivity(),
							UpPicturesActivity.class);
					intent.putExtra("photoid", mList.get(position - 1)
							.getConId());
					startActivity(intent);
				}
				else if (mList.get(position - 1).getTable()
						.equals("humor_trends"))
				{
					Intent intent = new Intent(getActivity(),
							LookAtTheDetailedActivity.class);
					intent.putExtra("trendsId", mList.get(position - 1)
							.getConId());
					startActivity(intent);

				}
				else if (mList.get(position - 1).getTable()
						.equals("record_article"))
				{
					Intent intent = new Intent(getActivity(),
							LogReadingDanjiActivity.class);
					intent.putExtra("aid", mList.get(position - 1)
							.getId());
					startActivity(intent);
				}
				else if (mList.get(position - 1).getTable()
						.equals("club"))
				{

					Intent intent = new Intent(getActivity(),
							ClubHomepageActivity.class);
					intent.putExtra("cid", mList.get(position - 1)
							.getConId());
					startActivity(intent);
				}
			}

		});

		return view;
	}

	/***
	 * 初始化xlistView1
	 */
	public void InitMyXListView1(View v)
	{
		// Reset so the automatic load-more below increments Page to 1.
		Page = 0;
		// Publishes this fragment's handler through a static field, so code outside this class can
		// post messages to it.
		Constants.Invite_handler = mHandler;
		xListView1 = (XListView) v
				.findViewById(R.id.after_landing_friends00_xlistView);
		xListView1.setXListViewListener(this);
		xListView1.setPullLoadEnable(true); // 允许加载更多
		xListView1.setPullRefreshEnable(true); // 允许下拉刷新
		xListView1.setAdapter(x1Adapter);
		// Fires the first onLoadMore without user action.
		xListView1.startLoadMore();// 进入页面自动加载
	}

	/**
	 * Runs on the fixed pool, so it must not touch views. On success it sends message 2 with the
	 * list; a null response sends 1, and a "null" result sends 3, both after rolling the page
	 * back. A parse failure sends 3 without rolling back.
	 */
	private void LoadingMessage(final int page)
	{
		MyThreadTool.fixedThreadPool.execute(new Runnable()
		{
			@Override
									public void run()
									{
										List<Pre_message_total> list = new ArrayList<Pre_message_total>();
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("uid", uid);
										map.put("type", "user_share");
										map.put("page", page);
										map.put("pageNum", pageNum);
										String invite_content = Utils
												.sendRequest(
														map,
														"https://www.app-service.example/App/Index/message_total");

										System.out.println("invite_content"
												+ invite_content);
										// A null response is treated as a network failure.
										if (invite_content != null)
										{
											final Results results = Utils
													.checkResult_NNN(
															getActivity(),
															invite_content);

											// A retmsg equal to the literal text "null" means the
											// server had no rows for this page.
											if (results != null
													&& !results
															.getRetmsg()
															.equals("null"))
											{
												try
												{
													list = JSONUtils
															.getListByJsonString(
																	results.getRetmsg(),
																	Pre_message_total.class);
													System.out
															.println("list"
																	+ results.getRetmsg());
													// obtainMessage carries the list to the handler
													// thread, where mList is changed, so mList is never
													// modified from the pool thread.
													mHandler.obtainMessage(2, list).sendToTarget();// 加载成功
												}
												catch (Exception e)
												{
													mHandler.sendEmptyMessage(3);
												}
											}
											else
											{
												// 数据已经加载到底部，无新数据
												rollBackPage(page);
												mHandler.sendEmptyMessage(3);
											}
										}
										else
										{
											// Rolls back before signalling failure, so the next
											// load-more asks for the same page.
											rollBackPage(page);
											mHandler.sendEmptyMessage(1);// 加载失败
										}
									}
								});
	}

	/** Steps Page back on the main thread, so the next load-more asks for the failed page again. */
	private void rollBackPage(final int page)
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Page is decremented rather than set to page - 1. For example, a failed page 3
				// leaves Page at 2, so the next load-more asks for 3 again; a failed page 1 resets
				// Page to 0.
				if (page > 1)
				{
					Page--;
				}
				else
				{
					Page = 0;
				}
			}
		});
	}

	/***
	 * XListView1停止刷新
	 */
	protected void onLoad()
	{
		// Both indicators are stopped because this one method ends both refresh and load-more,
		// whichever started the request.
		xListView1.stopRefresh();
		xListView1.stopLoadMore();
		xListView1.setRefreshTime(""
				+ getResources().getString(R.string.ganggang));
	}

	/**
	 * Binds rows by index straight into mList, so replacing or appending to mList changes what it
	 * shows after notifyDataSetChanged.
	 */
	class XListView1Adapter____1 extends BaseAdapter
	{
		public XListView1Adapter____1()
		{
			// Shared display options: the stub drawable while loading, for an empty URI and on
			// failure, cached in memory and on disk, with corners rounded by 5.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_stub)
					.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
					.cacheOnDisc()
					.displayer(new RoundedBitmapDisplayer(5)).build();
		}

		@Override
		public int getCount()
		{
			return mList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			LayoutInflater mInflater = LayoutInflater
					.from(getActivity());
			// Recycled rows reuse the holder stored in the tag; new rows look up their views once
			// and store them.
			if (convertView == null)
			{
				convertView = mInflater.inflate(
						R.layout.fenxiang_imp_small_fragment, parent,
						false);
				holder = new ViewHolder();
				holder.nickName = (TextView) convertView
						.findViewById(R.id.nickName);
				holder.nickName2 = (TextView) convertView
						.findViewById(R.id.nickName2);
				holder.head = (ImageView) convertView
						.findViewById(R.id.head);
				holder.time = (TextView) convertView
						.findViewById(R.id.time);
				holder.type = (TextView) convertView
						.findViewById(R.id.type);
				holder.name_title_content = (TextView) convertView
						.findViewById(R.id.name_title_content);
				holder.beijing = (LinearLayout) convertView
						.findViewById(R.id.beijing);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// An is_show of "0" gets the beijing color, and any other value gets white. A recycled
			// row is repainted either way.
			if (mList.get(position).getIs_show().equals("0"))
			{
				holder.beijing.setBackgroundColor(getResources()
						.getColor(R.color.beijing));
			}
			else
			{
				holder.beijing.setBackgroundColor(getResources()
						.getColor(com.libjph.R.color.white));
			}

			if (!StringUtil.isNullOrEmpty(mList.get(position).getHead()))
			{
				try
				{
					// The image URL is a fixed host, then the head value, then the "!appPhoto4img"
					// suffix.
					ImageLoader
							.getInstance()
							.displayImage(
									"http://photo.app-service.example/"
											+ mList.get(position)
													.getHead()
											+ "!appPhoto4img",
									holder.head, options);
				}
				catch (Exception e)
				{

				}

			}
			else
			{
				// Without a head value the stub is set directly, so a recycled row does not keep
				// the previous user's picture.
				Bitmap bmp = BitmapFactory.decodeResource(
						getResources(), R.drawable.ic_stub);
				holder.head.setImageBitmap(bmp);
			}
			holder.nickName.setText(""
					+ mList.get(position).getNickName());
			holder.nickName2.setText(""
					+ mList.get(position).getNickName());
			new HtmlUtils(getActivity(),
					holder.name_title_content, mList.get(position)
							.getName_title_content()).showTextView();
			try
			{
				holder.time.setText(""
						+ CalendarTools.getTimeChangeToString(
								getActivity(), mList.get(position)
										.getTime()));
			}
			catch (Exception e)
			{

			}
			// The listeners are set again on every bind because a recycled view must point at its
			// new position.
			holder.head.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (!StringUtil.isNullOrEmpty(mList.get(position)
							.getUid()))
					{
						// The user's own uid opens MyDataActivity; any other uid opens that user's
						// space, passed as "friend_id". An empty uid does nothing.
						if (mList.get(position).getUid()
								.equals(Utils.getUid(getActivity())))
						{
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", mList.get(
									position).getUid());
							startActivity(intent);
						}
					}
				}
			});
			holder.nickName.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (!StringUtil.isNullOrEmpty(mList.get(position)
							.getUid()))
					{
						if (mList.get(position).getUid()
								.equals(Utils.getUid(getActivity())))
						{
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", mList.get(
									position).getUid());
							startActivity(intent);
						}
					}
				}
			});
			holder.nickName2.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (!StringUtil.isNullOrEmpty(mList.get(position)
							.getUid()))
					{
						if (mList.get(position).getUid()
								.equals(Utils.getUid(getActivity())))
						{
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", mList.get(
									position).getUid());
							startActivity(intent);
						}
					}
				}
			});
			// Each known table gets its label and a jump code from 0 to 5, and jump() turns that
			// code into a screen when the content text is tapped.
			if (mList.get(position).getTable().equals("activity"))
			{
				holder.type.setText(getResources().getString(
						R.string.wx_activityxiaoxie));
				jump(0, holder.name_title_content, mList, position);
			}
			else
				if (mList.get(position).getTable().equals("photo_img"))
				{
					holder.type.setText(getResources().getString(
							R.string.wx_zhaopian));
					jump(1, holder.name_title_content, mList, position);
				}
				else
					if (mList.get(position).getTable()
							.equals("photo"))
					{
						holder.type.setText(getResources().getString(
								R.string.wx_xiangce));
						jump(2, holder.name_title_content, mList, position);
					}
					else
						if (mList.get(position).getTable().equals(
								"humor_trends"))
						{
							holder.type.setText(getResources()
									.getString(R.string.wx_dongtai));
							jump(3, holder.name_title_content, mList,
									position);
						}

						else
							if (mList.get(position).getTable().equals(
									"record_article"))
							{
								holder.type
										.setText(getResources()
												.getString(
														R.string.wx_record));
								jump(4, holder.name_title_content, mList,
										position);
							}
							else
								if (mList.get(position).getTable().equals(
										"club"))
								{
									holder.type.setText(getResources()
											.getString(R.string.wx_club));
									jump(5, holder.name_title_content, mList,
											position);
								}
			return convertView;
		}

	}

	static class ViewHolder
	{

		public LinearLayout beijing;
		public ImageView head;
		public TextView nickName;
		public TextView message;
		public TextView time;
		public String uid;
		public String id;
		public String firends;
		public String umessage;
		public TextView is_reply;
		public TextView type;
		public TextView nickName2;
		public String is_show;
		public String cid;
		public TextView table;
		public TextView name_title_content;
		public TextView name;
		public TextView typeName;
		public TextView motto;
	}

	/**
	 * Sets the tapped-text listener for one row. The codes follow getView's table order: 0
	 * activity, 1 photo image, 2 album, 3 trends, 4 record article, 5 club. Each case swallows its
	 * own exceptions.
	 */
	public void jump(final int jumpType, TextView textView,
			final List<Pre_message_total> messages, final int position)
	{
		textView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				switch (jumpType)
				{
				case 0:
					try
					{
						Intent intent = new Intent(getActivity(),
								ActivityReadingActivity.class);
						intent.putExtra("actId", messages.get(position)
								.getConId());
						startActivity(intent);
					}
					catch (Exception e)
					{

					}
					break;

				case 1:
					try
					{
						imgShow(messages.get(position).getId());
					}
					catch (Exception e)
					{

					}
					break;
				case 2:
					try
					{
						Intent intent = new Intent(getActivity(),
								UpPicturesActivity.class);
						intent.putExtra("photoid", messages.get(position)
								.getConId());
						startActivity(intent);
					}
					catch (Exception e)
					{

					}
					break;
				case 3:
					try
					{
						// Unlike a tap on the whole trends row, this opens
						// LookAtTheDetailedClubActivity and also passes the entry's cid.
						Intent intent = new Intent(getActivity(),
								LookAtTheDetailedClubActivity.class);
						intent.putExtra("trendsId", messages.get(position)
								.getConId());
						intent.putExtra("cid", messages.get(position)
								.getCid());
						startActivity(intent);
					}
					catch (Exception e)
					{

					}
					break;
				case 4:
					try
					{
						Intent intent = new Intent(getActivity(),
								LogReadingDanjiActivity.class);
						intent.putExtra("aid", messages.get(position)
								.getId());
						startActivity(intent);
					}
					catch (Exception e)
					{

					}
					break;
				case 5:
					try
					{
						Intent intent = new Intent(getActivity(),
								ClubHomepageActivity.class);
						intent.putExtra("cid", messages.get(position)
								.getConId());
						startActivity(intent);
					}
					catch (Exception e)
					{

					}
					break;
				}
			}
		});
	}

	@Override
	public void onRefresh()
	{
		// Page is set to 1 rather than 0 because LoadingMessage is called directly here without
		// going through onLoadMore.
		Page = 1;
		// A new empty list replaces the old one; the adapter reads the field on each call, so the
		// old rows disappear at once.
		mList = new ArrayList<Pre_message_total>();
		x1Adapter.notifyDataSetChanged();
		LoadingMessage(Page);
	}

	@Override
	public void onLoadMore()
	{
		// Increments before the request; a failed request is undone later by rollBackPage on the
		// handler thread.
		Page++;
		LoadingMessage(Page);
	}

	/**
	 * 查看原图
	 */
	private void imgShow(final String imgId)
	{
		// Fetches one image's details on the pool, using the signed-in user's uid rather than the
		// fragment's uid argument. Success sends message 6, a bad or "null" result or a parse
		// failure sends 5, and a null response sends 1.
		MyThreadTool.fixedThreadPool.execute(new Runnable()
		{

			@Override
			public void run()
			{
				Dialog.getSystemLanguageType(getActivity());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(getActivity()));
				map.put("imgId", imgId);
				String content = Utils
						.sendRequest(
								map,
								"https://www.app-service.example/App/Image/imgShow");
				System.out.println("content" + content);
				if (content != null)
				{
					results3 = Utils.checkResult_NNN(getActivity(),
							content);
					// Unlike the page request, this also requires isRet() to be true before
					// parsing.
					if (results3 != null
							&& !results3.getRetmsg().equals("null")
							&& results3.isRet())
					{
						try
						{
							// Stored in the field before the message is sent, so the handler finds
							// it when case 6 runs.
							imgShowModel = JSONUtils
									.getEntityByJsonString(
											results3.getRetmsg(),
											ImgShowModel.class);
							System.out.println("imgShowModel"
									+ results3.getRetmsg());
							mHandler.sendEmptyMessage(6);
						}
						catch (Exception e)
						{
							mHandler.sendEmptyMessage(5);
						}
					}
					else
					{
						mHandler.sendEmptyMessage(5);
					}
				}
				else
				{
					mHandler.sendEmptyMessage(1);// 加载失败
				}
			}
		});
	}

}

/*
 * Shows a paged list of the user's collected items and opens the matching detail screen when one
 * is tapped. LoadingMessage fetches one page on a pooled worker thread and posts the parsed rows
 * to mHandler. On the main thread, mHandler appends them to mList, which XListView1Adapter____1
 * renders. Page tracks the last page requested: onRefresh resets it to 1 and clears the list, and
 * onLoadMore increments it. Tapping a photo calls imgShow, which fetches the image details into
 * imgShowModel and then has the handler open the preview screen with them.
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
import com.norlemex.activity.LogReadingActivity;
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

public class AfterLandingMessageItem05 extends BaseAppFragment implements XListView.IXListViewListener {
	private String TAG = "AfterLandingMessageItem00";
	private Results results;
	List<Pre_message_total> list;
	private List<Pre_message_total> mList;
	ViewHolder holder;
	private Results results2;
	private String uid;
	/**
	 * Number of rows the server is asked for per page, sent as "pageNum" with each request.
	 */
	private int pageNum = 6;
	private XListView1Adapter____1 x1Adapter;
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mList = new ArrayList<Pre_message_total>();
		x1Adapter = new XListView1Adapter____1();
		// The fragment must be created with arguments holding "uid". Without arguments,
		// getArguments() returns null and this line throws. This uid is the one sent with every
		// page request, not the logged-in user's uid that imgShow uses.
		uid = getArguments().getString("uid");
		// Stub image while loading, for an empty URI and on failure; caches in memory and on disc;
		// corners rounded with radius 5. The adapter's constructor builds this same configuration
		// into the shared field.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_stub)
		.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
		.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5))
		.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.after_landing_freinds00_1, null);
		InitMyXListView1(view);
		xListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView,
					int position, long id) {
				// position is offset by one for the list header
				if((mList.get(position-1).getType() + "").equals("photo_img")){
					//跳转图片
					imgShow(mList.get(position-1).getId());
				}else if((mList.get(position-1).getType() + "").equals("humor_trends")){
					//跳转动态
					Intent intent = new Intent(getActivity(),
							LookAtTheDetailedActivity.class);
					intent.putExtra("trendsId", mList.get(position-1).getId());
					startActivity(intent);
				}else if((mList.get(position-1).getType() + "").equals("record")){
					//跳转游记
					Intent intent = new Intent(getActivity(),
							LogReadingActivity.class);
					intent.putExtra("rid", mList.get(position-1).getId());
					startActivity(intent);				
				}
			}
		});
		return view;
	}

	/** 加载消息列表 */
	public void InitMyXListView1(View view) {
		// Starting from 0 means the first onLoadMore pre-increments Page to 1, so page 1 is
		// requested first.
		Page = 0;
		// Publishes this fragment's handler in a shared static field, so messages other code sends
		// through it arrive in handleMessage here.
		Constants.Invite_handler = mHandler;
		xListView1 = (XListView) view.findViewById(R.id.after_landing_friends00_xlistView);
		xListView1.setXListViewListener(this);
		xListView1.setPullLoadEnable(true);
		xListView1.setPullRefreshEnable(true);
		xListView1.setAdapter(x1Adapter);
		xListView1.startLoadMore();
	}

	private XListView xListView1;
	private int Page;

	/*****************************************
	 * 刷新操作
	 *****************************************/
	private void LoadingMessage(final int page) {
		// Runs off the main thread because sendRequest does network I/O. Every outcome is reported
		// by posting a message code to mHandler rather than touching views here.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Results reach the main thread in the message, so case 2 appends this
				// request's own rows.
				List<Pre_message_total> list = new ArrayList<Pre_message_total>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				// "user_collect" selects the collection feed from the message_total endpoint.
				map.put("type", "user_collect");
				map.put("page", page);
				map.put("pageNum", pageNum);
				String invite_content = Utils.sendRequest(map,
						"https://www.sample-site.example/App/Index/message_total");
				System.out.println("invite_content" + invite_content);
				if (invite_content != null) {
					results = Utils.checkResult_NNN(getActivity(),
							invite_content);
					if (results != null) {
						// The server's literal string "null" in retmsg is treated as no data. It
						// takes the same path as an unparseable reply: roll back Page and post
						// message 3.
						if (!results.getRetmsg().equals("null")) {
							try {
								list = JSONUtils.getListByJsonString(
										results.getRetmsg(),
										Pre_message_total.class);
								System.out.println("list"+results.getRetmsg());
								// The parsed list travels as msg.obj, so case 2 appends exactly
								// this request's rows.
								mHandler.obtainMessage(2, list).sendToTarget();
							} catch (Exception e) {
								mHandler.sendEmptyMessage(3);
							}
						} else {
							// On failure Page is rolled back so the next load-more asks for the
							// same page again, e.g. loading page 3 fails, Page returns to 2 and
							// the next onLoadMore requests 3. At page 1 or below it is reset to
							// 0. Page is written here on the worker thread.
							if (page > 1) {
								Page = Page - 1;
							} else {
								Page = 0;
							}
							mHandler.sendEmptyMessage(3);
						}
					} else {
						if (page > 1) {
							Page = Page - 1;
						} else {
							Page = 0;
						}
						mHandler.sendEmptyMessage(3);
					}
				} else {
					// A null response means the request itself failed. Page is rolled back the
					// same way, but message 1 shows the network-error text instead of the generic
					// one.
					if (page > 1) {
						Page = Page - 1;
					} else {
						Page = 0;
					}
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Handles every result posted from the worker threads. Code 1 is a network failure, 2 a loaded
	 * page, 3 a failed or empty page, 5 a failed image lookup and 6 a fetched image. Each case
	 * first dismisses the progress dialog. UI calls are wrapped in try/catch so a detached
	 * fragment does not crash on getResources().
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 加载失败网络不可以
				Utils.ExitPrgress(getActivity());
				try {
					onLoad();
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(getActivity());
				try {
					// Appending instead of replacing is what makes load-more accumulate pages.
					// onRefresh empties mList beforehand, so a refresh starts over.
					mList.addAll((List<Pre_message_total>) msg.obj);
					x1Adapter.notifyDataSetChanged();
					// The list is already updated before the host-activity call. If the host is
					// not a NoticeActivity, the cast throws and the exception is swallowed, with
					// only that notification skipped.
					onLoad();
					((NoticeActivity)getActivity()).onlyReshMessage();
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(getActivity());
				try {
					onLoad();
				} catch (Exception e) {
				}
				try {
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			case 4:// 其他操作
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(), results2.getRetmsg());
				} catch (Exception e) {
				}
				// continues into case 5
			case 5:
				Utils.ExitPrgress(getActivity());
				try {
					onLoad();
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xb12));
				} catch (Exception e) {
				}
				break;
			case 6:
				Utils.ExitPrgress(getActivity());
				try {
					if(imgShowModel != null){
						Intent intent = new Intent(getActivity(),
								PicturePreviewActivity.class);
						// The preview screen takes a list, so the single fetched image is wrapped
						// in a one-element list of BrowseAllPhoto_Model.
						List<BrowseAllPhoto_Model> list = new ArrayList<BrowseAllPhoto_Model>();
						BrowseAllPhoto_Model br = new BrowseAllPhoto_Model();
						br.setId(imgShowModel.getId());
						br.setPath(imgShowModel.getPath());
						br.setTitle(imgShowModel.getTitle());
						list.add(br);
						intent.putExtra("picture_list", (Serializable) list);
						startActivity(intent);
					}
					onLoad();
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	/**
	 * Adapter over mList. It reads mList on each call, so after onRefresh swaps in a new list,
	 * notifyDataSetChanged makes the rows reflect the new list.
	 */
	class XListView1Adapter____1 extends BaseAdapter {
		// 构造器
		public XListView1Adapter____1() {
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_stub)
			.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
			.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5))
			.build();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, since the rows carry no stable id of their own
			// here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(getActivity());
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.shouchang_imp_small_frgament, parent,
						false);
				// The holder is kept in a fragment field and in the view's tag. Recycled views
				// restore it from the tag, so each bind writes to the views of the row being
				// bound.
				holder = new ViewHolder();
				holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
				holder.nickName2 = (TextView) convertView.findViewById(R.id.nickName2);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.table = (TextView) convertView.findViewById(R.id.table);
				holder.name_title_content = (TextView) convertView.findViewById(R.id.name_title_content);
				holder.is_reply = (TextView) convertView.findViewById(R.id.is_reply);
				holder.message = (TextView) convertView.findViewById(R.id.message);
				holder.beijing = (LinearLayout) convertView.findViewById(R.id.beijing);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// This layout is shared, so the row is fixed to a collected label and its message line
			// is hidden.
			holder.is_reply.setText(getResources().getString(R.string.wx_yijing_shoucang));
			holder.message.setVisibility(View.GONE);
			holder.nickName.setText(""+mList.get(position).getNickName());
			holder.nickName2.setText(""+mList.get(position).getNickName());
			// getIs_show must not be null, or equals throws here. A value of "0" gives the beijing
			// background colour; any other value gives white.
			if(mList.get(position).getIs_show().equals("0")){
				holder.beijing.setBackgroundColor(getResources().getColor(R.color.beijing));
			}else{
				holder.beijing.setBackgroundColor(getResources().getColor(com.libjph.R.color.white));
			}
			if(!StringUtil.isNullOrEmpty(mList.get(position).getHead())){
				// The stored head value is a path that is joined to the photo host with the
				// "!appPhoto4img" suffix. Without a head, the stub drawable is decoded and shown
				// directly.
				ImageLoader.getInstance().displayImage("http://photo.sample-site.example/"
						+mList.get(position).getHead()+"!appPhoto4img", holder.head, options);
			}else{
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_stub);
				holder.head.setImageBitmap(bmp);
			}
			try {
				// A time that fails to convert leaves whatever text the recycled view already had.
				holder.time.setText(""+CalendarTools.getTimeChangeToString(getActivity(), mList.get(position).getTime()));
			} catch (Exception e) {
			}
			if(mList.get(position).getName() != null){
				new HtmlUtils(getActivity(), holder.name_title_content, mList.get(position).getName()).showTextView();
			}else{
				holder.name_title_content.setText("");
			}
			// Type picks both the row label and the jump code for the title text: photo_img gives
			// 1, humor_trends gives 3 and record gives 4. Any other type leaves the label and the
			// title's click listener as the recycled view had them.
			if((mList.get(position).getType() + "").equals("photo_img")){
				holder.table.setText(getResources().getString(R.string.wx_zhaopian));
				jump(1, holder.name_title_content,mList,position);
			}else if((mList.get(position).getType() + "").equals("humor_trends")){
				holder.table.setText(getResources().getString(R.string.wx_dongtai));
				jump(3,holder.name_title_content,mList,position);
			}else if((mList.get(position).getType() + "").equals("record")){
				holder.table.setText(getResources().getString(R.string.wx_record));
				jump(4,holder.name_title_content,mList,position);
			}
			// The listeners capture this bind's final position and are replaced on every bind, so
			// a recycled view always opens the row it now shows. Tapping your own avatar opens
			// MyDataActivity; anyone else's opens their space with friend_id.
			holder.head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!StringUtil.isNullOrEmpty(mList.get(position).getUid())){
						if(mList.get(position).getUid().equals(Utils.getUid(getActivity()))){
							Intent intent = new Intent(getActivity(), MyDataActivity.class);
							startActivity(intent);
						}else{
							Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", mList.get(position).getUid());
							startActivity(intent);
						}
					}
				}
			});
			// Same routing as the avatar, so both name fields lead to the same profile.
			holder.nickName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!StringUtil.isNullOrEmpty(mList.get(position).getUid())){
						if(mList.get(position).getUid().equals(Utils.getUid(getActivity()))){
							Intent intent = new Intent(getActivity(), MyDataActivity.class);
							startActivity(intent);
						}else{
							Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", mList.get(position).getUid());
							startActivity(intent);
						}
					}
				}
			});
			holder.nickName2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!StringUtil.isNullOrEmpty(mList.get(position).getUid())){
						if(mList.get(position).getUid().equals(Utils.getUid(getActivity()))){
							Intent intent = new Intent(getActivity(), MyDataActivity.class);
							startActivity(intent);
						}else{
							Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", mList.get(position).getUid());
							startActivity(intent);
						}
					}
				}
			});
			return convertView;
		}
	}

	static class ViewHolder {
		public String id;
		public String umessage;
		public String uid;
		public String firends;
		public String cid;
		public TextView nickName;
		public TextView type;
		public TextView time;
		public TextView message;
		public ImageView head;
		public TextView motto;
		public TextView name;
		public TextView is_reply;
		public TextView table;
		public TextView name_title_content;
		public String is_show;
		public TextView nickName2;
		public TextView typeName;
		public LinearLayout beijing;
		
	}

	/**
	 * Ends both the pull-to-refresh and the load-more indicators, whichever one started the
	 * request, and stamps the refresh time label.
	 */
	protected void onLoad() {
		xListView1.stopRefresh();
		xListView1.stopLoadMore();
		xListView1.setRefreshTime("" + getResources().getString(R.string.ganggang));
	}
	/**
	 * Attaches a click listener that opens the screen for jump code 0 to 5, using items and
	 * position captured at bind time. getView passes only 1, 3 and 4. Each branch swallows
	 * exceptions, so a stale position does nothing instead of crashing.
	 */
	public void jump(final int type,TextView jump,final List<Pre_message_total> items,final int position) {
		jump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (type) {
				case 0:// 活动
					try {
						Intent intent = new Intent(getActivity(),
								ActivityReadingActivity.class);
						intent.putExtra("actId", items.get(position).getId());
						startActivity(intent);
					} catch (Exception e) {
					}
					break;
				case 1:// 图片
					try {
						imgShow(items.get(position).getId());
					} catch (Exception e) {
					}
					break;
				case 2:// 上传的图片
					try {
						Intent intent = new Intent(getActivity(),
								UpPicturesActivity.class);
						intent.putExtra("photoid", items.get(position).getId());
						startActivity(intent);
					} catch (Exception e) {
					}
					break;
				case 3:// 动态
					try {
						// A dynamic tapped through its title opens the club detail screen with
						// both trendsId and cid. Tapping the row itself opens
						// LookAtTheDetailedActivity with only trendsId.
						Intent intent = new Intent(getActivity(),
								LookAtTheDetailedClubActivity.class);
						intent.putExtra("trendsId", items.get(position).getId());
						intent.putExtra("cid", items.get(position).getCid());
						startActivity(intent);
					} catch (Exception e) {
					}
					break;
				case 4:// 游记
					try {
						Intent intent = new Intent(getActivity(),
								LogReadingActivity.class);
						intent.putExtra("rid", items.get(position).getId());
						startActivity(intent);
					} catch (Exception e) {
					}
					break;
				case 5:// 俱乐部
					try {
						Intent intent = new Intent(getActivity(),
								ClubHomepageActivity.class);
						intent.putExtra("cid", items.get(position).getId());
						startActivity(intent);
						
					} catch (Exception e) {
					}
					break;
				}
			}
		});

	}

	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1 with a new empty list. The adapter is notified
		// first, so old rows disappear before the request returns.
		Page = 1;
		mList = new ArrayList<Pre_message_total>();
		x1Adapter.notifyDataSetChanged();
		LoadingMessage(Page);
	}

	@Override
	public void onLoadMore() {
		// Pre-increment: from Page 2 this requests page 3 and leaves Page at 3. A failure then
		// rolls it back in LoadingMessage.
		LoadingMessage(++Page);
	}

	private ImgShowModel imgShowModel;
	private Results results3;
	/**
	 * Looks up one image by imgId on a worker thread, sending the logged-in user's uid. Success
	 * needs retmsg other than "null" and a true ret flag; imgShowModel is stored before message 6
	 * is posted so the handler can read it. Any other reply posts 5, and a null response posts 1.
	 */
	private void imgShow(final String imgId){
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				//获取语言的版本
				Dialog.getSystemLanguageType(getActivity());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(getActivity()));
				// 图片主键
				map.put("imgId", imgId);
				String content = Utils.sendRequest(map,
						"https://www.sample-site.example/App/Image/imgShow");
				System.out.println("content" + content);
				if (content != null) {
					results3 = Utils.checkResult_NNN(
							getActivity(), content);
					if (results3 != null) {
						if (!results3.getRetmsg().equals("null") && results3.isRet()) {
							try {
								imgShowModel = JSONUtils.getEntityByJsonString(results3.getRetmsg(),ImgShowModel.class);
								System.out.println("imgShowModel"+results3.getRetmsg());
								mHandler.sendEmptyMessage(6);
							} catch (Exception e) {
								mHandler.sendEmptyMessage(5);
							}
						} else {
							mHandler.sendEmptyMessage(5);
						}
					} else {
						mHandler.sendEmptyMessage(5);
					}
				} else {
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}

}

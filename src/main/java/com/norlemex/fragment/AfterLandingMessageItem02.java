/*
 * Shows a paged list of praise messages for the user whose uid arrives in the fragment arguments,
 * fetched from the server a page at a time. onRefresh and onLoadMore move the shared Page counter
 * and call LoadingMessage, which runs the request on a pool thread and reports back to mHandler
 * with a numeric code. The handler, on the thread that created the fragment, appends parsed items
 * to mList and refreshes the adapter, so mList only changes on that thread. Tapping a row's
 * content opens a screen chosen by the message type; a photo row first fetches image details
 * through imgShow, whose handler code opens the preview.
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
import com.norlemex.activity.LookAtTheDetailedClubActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.NoticeActivity;
import com.norlemex.activity.PicturePreviewActivity;
import com.norlemex.activity.QuestionAndRecommendActivity;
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

public class AfterLandingMessageItem02 extends BaseAppFragment implements
		XListView.IXListViewListener {
	private List<Pre_message_total> list;
	/**
	 * Backing list read by the adapter; onRefresh swaps in a new empty list and handler code 2
	 * appends to it.
	 */
	private List<Pre_message_total> mList;
	private XListView xListView1;
	private XListView1Adapter____1 x1Adapter;
	/**
	 * Last page number requested: onRefresh sets 1, onLoadMore adds 1 before asking, and
	 * rollBackPage steps it back after a failed load. Example: at Page 2, load-more asks for 3; if
	 * that fails, the posted rollback returns Page to 2.
	 */
	private int Page;
	private String uid;
	/**
	 * Written on pool threads: results by LoadingMessage, results3 by imgShow; handler case 4
	 * reads results2.
	 */
	private Results results,results2,results3;
	
	private String TAG = "AfterLandingMessageItem00";
	ViewHolder holder;
	/**
	 * Page size sent as "pageNum", so each request asks for up to 6 messages.
	 */
	private int pageNum = 6;
	/**
	 * Set by imgShow on a pool thread and read by handler case 6 to build the preview.
	 */
	private ImgShowModel imgShowModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mList = new ArrayList<Pre_message_total>();  
		x1Adapter = new XListView1Adapter____1();
		// getArguments() must return a bundle here, or this call throws; uid is sent with every
		// list request.
		uid = getArguments().getString("uid");        
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xlistview, null);
		InitMyXListView1(view);
		xListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View itemView, int itemPosition, long itemId) {
			}
		
		});
		return view;
	}

	// 初始化XListView1
	public void InitMyXListView1(View view) {
		// Page starts at 0 so the increment in onLoadMore makes the first requested page 1.
		Page = 0;

		// Publishes this fragment's handler through a static field, so code holding
		// Constants.Invite_handler can post into it; each new view replaces the previous one.
		Constants.Invite_handler = mHandler;

		xListView1 = (XListView) view.findViewById(R.id.my_xListView1);
		xListView1.setXListViewListener(this);
		xListView1.setPullLoadEnable(true);
		xListView1.setPullRefreshEnable(true);
		xListView1.setAdapter(x1Adapter);
		xListView1.startLoadMore();

	}

	// 加载点赞消息
	private void LoadingMessage(final int page) {

		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Local list shadows the field of the same name; only the local one is sent to the
				// handler.
				List<Pre_message_total> list = new ArrayList<Pre_message_total>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("type", "praise");
				map.put("page", page);
				map.put("pageNum", pageNum);

				// Blocking call on the pool thread; a null reply is treated as a network failure
				// and reported as code 1.
				String invite_content = Utils.sendRequest(map,
						"https://www.app-host.example/App/Index/message_total");
				System.out.println("invite_content" + invite_content);
				if (invite_content != null) {
					results = Utils.checkResult_NNN(
							getActivity(), invite_content);
					// A retmsg of the literal text "null" counts as no data: Page is rolled back
					// and code 3 shown.
					if (results != null && !(results.getRetmsg().equals("null"))) {
						try {
							list = JSONUtils.getListByJsonString(
									results.getRetmsg(), Pre_message_total.class);
							System.out.println("list" + results.getRetmsg());
							// The parsed list travels as the message object so that mList is only
							// touched by the handler.
							mHandler.obtainMessage(2, list).sendToTarget();
						} catch (Exception e) {
							mHandler.sendEmptyMessage(3);
						}
					} else {
						rollBackPage(page);
						mHandler.sendEmptyMessage(3);
					}
				} else {
					rollBackPage(page);
					mHandler.sendEmptyMessage(1);
				}
			};
		});
	}
	

	/** Steps Page back on the main thread, so the next load-more asks for the failed page again. */
	private void rollBackPage(final int page) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Adjusts the current Page, not the failed value: a failed page 3 leaves Page one
				// lower, while a failed page 1 or 0 resets it to 0.
				if (page > 1) {
					Page = Page - 1;
				} else {
					Page = 0;
				}
			}
		});
	}

	/**
	 * Caches a row's views in the row's tag; getView fills only the view fields.
	 */
	static class ViewHolder {
		public LinearLayout beijing;
		public String cid;
		public String firends;
		public ImageView head;
		public String id;
		public String is_show;
		public TextView motto;
		public TextView name;
		public TextView name_title_content;
		public TextView nickName;
		public TextView nickName2;
		public TextView time;
		public TextView type;
		public TextView typeName;
		public String uid;
	}

	class XListView1Adapter____1 extends BaseAdapter {
		private DisplayImageOptions options;

		{
			// Shows the stub drawable while loading, for an empty URI and on failure, caches in
			// memory and on disk, and rounds corners with a radius of 5.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_stub)
					.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
					.cacheOnDisc()
					.displayer(new RoundedBitmapDisplayer(5))
					.build();
		}

		@Override
		public int getCount() {
			// Reads mList each time, so after onRefresh replaces the list the adapter must be
			// notified.
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(getActivity());
			// Rows are inflated only when no recycled view is given; otherwise the holder comes
			// from the view's tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.zan, parent, false);
				// holder is a fragment field reused for every row; each row still gets its own
				// instance through setTag.
				holder = new ViewHolder();
				holder.nickName = (TextView) convertView
						.findViewById(R.id.nickName);//名字
				holder.nickName2 = (TextView) convertView
						.findViewById(R.id.nickName2);//名字
				holder.head = (ImageView) convertView.findViewById(R.id.head);//头像
				holder.time = (TextView) convertView.findViewById(R.id.time);//时间
				holder.type = (TextView) convertView.findViewById(R.id.type);//类型
				holder.beijing =  (LinearLayout) convertView.findViewById(R.id.beijing);//背景颜色
				holder.name_title_content = (TextView) convertView.findViewById(R.id.name_title_content);//内容

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// String concatenation turns a null nickname into the text "null".
			holder.nickName.setText("" + mList.get(position).getNickName());

			// 如果头像地址不为空
			if (!StringUtil.isNullOrEmpty(mList.get(position).getHead())) {
				try {
					ImageLoader.getInstance().displayImage(
							"http://photo.app-host.example/" + mList.get(position).getHead()+ "!appPhoto4img", holder.head,
							options);
				} catch (Exception e) {
				}

			} else {
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_stub);
				holder.head.setImageBitmap(bmp);
			}
		
			try {
				holder.time.setText("" + CalendarTools.getTimeChangeToString(getActivity(), mList.get(position).getTime()));
			} catch (Exception e) {
			}
			
			// is_show "0" gives the highlighted beijing background, any other value white;
			// getIs_show must not be null.
			if(mList.get(position).getIs_show().equals("0")){
				holder.beijing.setBackgroundColor(getResources().getColor(R.color.beijing));
			}else{
				holder.beijing.setBackgroundColor(getResources().getColor(com.libjph.R.color.white));
			}
			new HtmlUtils(getActivity(), holder.name_title_content, "" + mList.get(position).getName_title_content()).showTextView();
			
			// The type string picks the label and the jump code: activity 0, photo_img 1, photo 2,
			// humor_trends 3, record_article 4, club 5, anything else 6. Example: "photo" gives 2,
			// so a tap opens UpPicturesActivity with the item id as "photoid".
			if(mList.get(position).getType().equals("activity")){
				holder.type.setText(getResources().getString(R.string.wx_activityxiaoxie));
				jump(0,holder.name_title_content,mList,position);
			}else if(mList.get(position).getType().equals("photo_img")){
				
				holder.type.setText(getResources().getString(R.string.wx_zhaopian));
				jump(1,holder.name_title_content,mList,position);
			}else if(mList.get(position).getType().equals("photo")){
				holder.type.setText(getResources().getString(R.string.wx_xiangce));
				jump(2,holder.name_title_content,mList,position);
			}else if(mList.get(position).getType().equals("humor_trends")){
				
				holder.type.setText(getResources().getString(R.string.wx_dongtai));
				jump(3,holder.name_title_content,mList,position);
			}else if(mList.get(position).getType().equals("record_article")){
				holder.type.setText(getResources().getString(R.string.wx_record));
				jump(4,holder.name_title_content,mList,position);
			}else if(mList.get(position).getType().equals("club")){
				holder.type.setText(getResources().getString(R.string.wx_club));
				
				jump(5,holder.name_title_content,mList,position);
			}else{
				holder.type.setText(getResources().getString(R.string.saysomething));
				jump(6,holder.name_title_content,mList,position);
			}
			
			holder.nickName2.setText("" + mList.get(position).getNickName());
			// Opens MyDataActivity when the row's uid equals the signed-in uid, otherwise
			// SeeOtherPeopleSpaceActivity with "friend_id"; a blank uid does nothing. The two name
			// listeners below repeat this rule.
			holder.head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!StringUtil.isNullOrEmpty(mList.get(position).getUid()))
					{
						if(mList.get(position).getUid().equals(Utils.getUid(getActivity()))){
							Intent intent= new Intent(getActivity(),MyDataActivity.class);
							startActivity(intent);
						}else{
							Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", mList.get(position).getUid());
							startActivity(intent);
						}
					}
				}
			});
			// The first name view is hidden on every bind, so nickName2 is the name users see and
			// tap.
			holder.nickName.setVisibility(View.GONE);
		
			holder.nickName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!StringUtil.isNullOrEmpty(mList.get(position).getUid()))
					{
						if(mList.get(position).getUid().equals(Utils.getUid(getActivity()))){
							Intent intent= new Intent(getActivity(),MyDataActivity.class);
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
					if (!StringUtil.isNullOrEmpty(mList.get(position).getUid()))
					{
						if(mList.get(position).getUid().equals(Utils.getUid(getActivity()))){
							Intent intent= new Intent(getActivity(),MyDataActivity.class);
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

	// 消息处理
	private Handler mHandler = new Handler() {
		// Codes: 1 no server reply, 2 a page of items, 3 empty or unparsable list, 4 show
		// results2's message, 5 image details failed, 6 image details ready. Every case first
		// dismisses the progress dialog.
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				Utils.ExitPrgress(getActivity());
				try {
					onLoad();
					Utils.showMessage(
							getActivity(),
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;

			case 2:
				Utils.ExitPrgress(getActivity());
				try {
					xListView1.requestLayout();
					// Appends rather than replaces; a refresh starts clean only because onRefresh
					// already swapped in an empty mList.
					mList.addAll((List<Pre_message_total>) msg.obj);
					x1Adapter.notifyDataSetChanged();
					// onLoad runs before the cast to NoticeActivity, so the list's indicators stop
					// even if the host is another activity and the cast throws into the empty
					// catch.
					onLoad();
					((NoticeActivity)getActivity()).onlyReshMessage();
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(getActivity());
				try {
					onLoad();
					Utils.showMessage(
							getActivity(),
							getResources().getString(R.string.l_xa10));

				} catch (Exception e) {
				}
				break;
			case 4:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(),
							results2.getRetmsg());

				} catch (Exception e) {
				}
				break;

			case 5:
				// 信息获取错误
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
					// Wraps the single fetched image in a one-item list passed as "picture_list",
					// the form PicturePreviewActivity receives.
					if (imgShowModel != null) {
						Intent intent = new Intent(getActivity(),
								PicturePreviewActivity.class);

						List<BrowseAllPhoto_Model> list = new ArrayList<BrowseAllPhoto_Model>();
						BrowseAllPhoto_Model br = new BrowseAllPhoto_Model();
						br.setId(imgShowModel.getId());
						br.setPath(imgShowModel.getPath());
						br.setTitle(imgShowModel.getTitle());
						list.add(br);

						intent.putExtra("picture_list", (Serializable) list);
						startActivity(intent);
					}
					// Runs whether or not a model was fetched, ending any pending refresh or
					// load-more indicator.
					onLoad();
				} catch (Exception e) {
				}
				break;

			}
		}
	};

	// 获取停止刷新或加载调用
	protected void onLoad() {
		// Both indicators are stopped because one handler path ends either a refresh or a
		// load-more.
		xListView1.stopRefresh();
		xListView1.stopLoadMore();
		xListView1.setRefreshTime("" + getResources().getString(R.string.ganggang));
	}

	public void jump(final int jumpType, TextView jump, final List<Pre_message_total> items,
			final int position) {
		// Binds the tap on the content text each time the row is bound, capturing the list and
		// position of that bind.
		jump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				switch (jumpType) {
				case 0:
					try {
						Intent intent = new Intent(getActivity(),
								ActivityReadingActivity.class);
						// Extras differ by code: 0 "actId", 2 "photoid", 3 "trendsId" plus the
						// item's cid, 4 "aid", 5 "cid" taken from the item id, 6 "id".
						intent.putExtra("actId", items.get(position).getId());
						startActivity(intent);
					} catch (Exception e) {
					}
					break;
				case 1:
					try {
						// No activity starts here; imgShow fetches the image details and handler
						// code 6 opens the preview.
						imgShow(items.get(position).getId());
					} catch (Exception e) {
					}
					break;
				case 2:
					try {
						Intent intent = new Intent(getActivity(),
								UpPicturesActivity.class);
						intent.putExtra("photoid", items.get(position).getId());
						startActivity(intent);
					} catch (Exception e) {
					}

					break;
				case 3:
					try {
						Intent intent = new Intent(getActivity(),
								LookAtTheDetailedClubActivity.class);
						intent.putExtra("trendsId", items.get(position).getId());
						intent.putExtra("cid", items.get(position).getCid());
						startActivity(intent);
					} catch (Exception e) {
					}
					break;
				case 4:
					try {
						Intent intent = new Intent(getActivity(),
								LogReadingDanjiActivity.class);
						intent.putExtra("aid", items.get(position).getId());
						startActivity(intent);
					} catch (Exception e) {
					}
					break;
				case 5:
					try {
						Intent intent = new Intent(getActivity(),
								ClubHomepageActivity.class);
						intent.putExtra("cid", items.get(position).getId());
						startActivity(intent);
					} catch (Exception e) {
					}
					break;
				case 6:
					try {
						Intent intent = new Intent(getActivity(),
								QuestionAndRecommendActivity.class);
						intent.putExtra("id", items.get(position).getId());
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
		// Page 1 and an emptied list make old rows vanish at once; the fresh first page arrives
		// through handler code 2.
		Page = 1;
		mList = new ArrayList<Pre_message_total>();
		x1Adapter.notifyDataSetChanged();
		LoadingMessage(Page);
	}

	@Override
	public void onLoadMore() {
		// Increments before requesting; if the load fails, rollBackPage undoes this step.
		Page = Page + 1;
		LoadingMessage(Page);
	}
	

	private void imgShow(final String imgId) {

		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Dialog.getSystemLanguageType(getActivity());
				Map<String, Object> map = new HashMap<String, Object>();
				// Sends the signed-in uid from Utils.getUid, not the fragment's uid argument.
				map.put("uid", Utils.getUid(getActivity()));
				map.put("imgId",imgId);
				
				String content = Utils.sendRequest(map, "https://www.app-host.example/App/Image/imgShow");
						
				if (content != null) {
					results3 = Utils.checkResult_NNN(getActivity(), content);
					// Unlike the list loader, also requires the ret flag to be true; otherwise
					// code 5 is shown.
					if (results3 != null && !(results3.getRetmsg().equals("null")) && results3.isRet()) {
						try {
							imgShowModel = JSONUtils.getEntityByJsonString(results3.getRetmsg(), ImgShowModel.class);
							System.out.println("imgShowModel"+results3.getRetmsg());
							mHandler.sendEmptyMessage(6);
						} catch (Exception e) {
							mHandler.sendEmptyMessage(5);
						}
					} else {
						mHandler.sendEmptyMessage(5);
					}
				} else {
					// No reply at all shares code 1 with the list loader's network failure.
					mHandler.sendEmptyMessage(1);
				}
			};
		});
	}
}

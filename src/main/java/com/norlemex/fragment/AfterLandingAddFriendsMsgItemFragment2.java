/*
 * Shows a paged, pull-to-refresh list of friend notices fetched from a server, and lets each row
 * open a profile, a common-friends list or the shared item. onLoadMore and onRefresh pass a page
 * number to Invite_announce, which fetches on a pool thread and reports back through mHandler with
 * message codes 1 (failure), 2 (new rows) and 3 (empty page). New rows go through the field list
 * into friend_Models, the list the adapter reads, and Page is stepped back when a page fails.
 * onRefresh swaps friend_Models for a new list, and any later result for the old list is dropped.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.activity.LogReadingDanjiActivity;
import com.norlemex.activity.LookAtTheDetailedActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.NoticeActivity;
import com.norlemex.activity.PicturePreviewActivity;
import com.norlemex.activity.PinyinSeeOtherPeopleFriendActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.infos.AtModel;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.Results;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 引入好友消息
 * */

public class AfterLandingAddFriendsMsgItemFragment2 extends BaseAppFragment
		implements XListView.IXListViewListener {
	/**
	 * Pulling this list down calls onRefresh on this fragment, and pulling it up calls onLoadMore.
	 */
	private XListView xListView2;

	private XListView2Adapter___1 x2Adapter;
	/**
	 * Last page of rows parsed by Invite_announce. It is set on the main thread just before
	 * message 2 appends it to friend_Models.
	 */
	private List<AtModel> list;
	/**
	 * Rows the adapter shows. onRefresh replaces the instance rather than clearing it, and that is
	 * how responses for an older list are told apart by identity.
	 */
	private List<AtModel> friend_Models;
	/**
	 * Number of the last page asked for. It starts at 0, so the first onLoadMore asks for page 1,
	 * and rollBackPage lowers it again when that page fails.
	 */
	private int Page;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before any view exists, so the adapter created next always has a non-null list to
		// read.
		friend_Models = new ArrayList<AtModel>();
		x2Adapter = new XListView2Adapter___1();		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.after_landing_freinds00_1, null);
		InitMyXListView2(view);
		return view;
	}

	public void InitMyXListView2(View view) {
		// Reset each time the view is built, so a recreated view pages again from page 1.
		Page = 0;
		// Stores this fragment's handler in a static field, so code that reads
		// Constants.Invite_handler can send messages to this fragment.
		Constants.Invite_handler = mHandler;
		xListView2 = (XListView) view
				.findViewById(R.id.after_landing_friends00_xlistView);
		xListView2.setXListViewListener(this);
		xListView2.setPullLoadEnable(true);
		xListView2.setPullRefreshEnable(true);
		xListView2.setAdapter(x2Adapter);
		xListView2.startLoadMore();
	}

	class XListView2Adapter___1 extends BaseAdapter {

		/**
		 * Loading, empty-URI and failed images all show ic_stub. Loaded images are cached in
		 * memory and on disk and drawn with corners rounded by 5.
		 */
		private DisplayImageOptions options;

		public XListView2Adapter___1() {
			// 选项配置
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_stub)
					.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
					.cacheOnDisc()
					.displayer(new RoundedBitmapDisplayer(5)).build();
		}

		@Override
		public int getCount() {
			// The count follows friend_Models, so it drops to 0 as soon as onRefresh swaps in an
			// empty list and notifies.
			return friend_Models.size();
		}

		@Override
		public Object getItem(int position) {
			return friend_Models.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call, and convertView is not reused.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_afterlanding_tidaome_import_layout, null);
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.beijing);
			ImageView about_me_invite_back_img = (ImageView) view
					.findViewById(R.id.about_me_invite_back_img);
			TextView about_me_invite_name = (TextView) view
					.findViewById(R.id.about_me_invite_name);
			TextView about_me_invite_type = (TextView) view
					.findViewById(R.id.about_me_invite_type);
			TextView about_me_invite_type_name = (TextView) view
					.findViewById(R.id.about_me_invite_type_name);
			TextView about_me_invite_common = (TextView) view
					.findViewById(R.id.about_me_invite_common);
			TextView about_me_invite_time = (TextView) view
					.findViewById(R.id.about_me_invite_time);
			// 头像
			ImageLoader.getInstance().displayImage(
					"http://photo.sample-host.example"
							+ friend_Models.get(position).getHead()
							+ "!appPhoto4img", about_me_invite_back_img, options);
			// 响应头像
			about_me_invite_back_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null id opens nothing. An id equal to the user's own uid as text (uid 42
					// matches "42") opens MyDataActivity. Any other id opens that user's space,
					// passed as friend_id.
					if (friend_Models.get(position).getId() != null) {
						if (!friend_Models.get(position).getId()
								.equals("" + Utils.getUid(getActivity()))) {
							Intent intent = new Intent(getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id",
									friend_Models.get(position).getId());
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						}

					}
				}
			});
			// 名字
			about_me_invite_name.setText(friend_Models.get(position)
					.getNickName());
			// 响应名字
			about_me_invite_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same routing as the avatar click: nothing for a null id, own data for the
					// user's own id, otherwise the other user's space.
					if (friend_Models.get(position).getId() != null) {
						if (!friend_Models.get(position).getId()
								.equals("" + Utils.getUid(getActivity()))) {
							Intent intent = new Intent(getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id",
									friend_Models.get(position).getId());
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						}
					}
				}
			});
			// 提醒类型
			if (friend_Models.get(position).getType_name() != null) {
				// Only the three known type names set a label, mapped to the record, picture and
				// trends strings. Any other non-null name leaves the text as inflated.
				if (friend_Models.get(position).getType_name().equals("记录")) {
					about_me_invite_type.setText(getResources().getString(
							R.string.record));
				} else {
					if (friend_Models.get(position).getType_name()
							.equals("图片")) {
						about_me_invite_type.setText(getResources().getString(
								R.string.picture));
					} else {
						if (friend_Models.get(position).getType_name()
								.equals("动态")) {
							about_me_invite_type.setText(getResources().getString(R.string.trends));
						}
					}
				}
			} else {
				// A null type name clears the label.
				about_me_invite_type.setText("");
			}

			// 共同好友
			about_me_invite_common.setText(friend_Models.get(position)
					.getEqual());
			// Opens the common-friends list, with uid set to the row's user and fid set to the
			// current user.
			about_me_invite_common.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							PinyinSeeOtherPeopleFriendActivity.class);
					intent.putExtra("uid", friend_Models.get(position).getId());
					intent.putExtra("fid", Utils.getUid(getActivity()));
					startActivity(intent);
				}
			});

			// 时间
			try {
				// If the time cannot be converted, the exception is caught and the view keeps its
				// inflated text.
				about_me_invite_time.setText(CalendarTools.getTimeChangeToString(getActivity(), friend_Models.get(position).getTime()));
			} catch (Exception e) {
			}
		
			// 分享或记录的名字
			about_me_invite_type_name.setText(friend_Models.get(position)
					.getName());
			about_me_invite_type_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The type name is read at click time, so the click follows whatever row is at
					// this position when the tap happens.
					String type_name = friend_Models.get(position)
							.getType_name();
					// Calling equals on the constant string handles a null type name. A name
					// matching none of the three cases opens nothing.
					if ("记录".equals(type_name)) {
						Intent intent = new Intent(getActivity(),
								LogReadingDanjiActivity.class);
						intent.putExtra("aid", friend_Models.get(position)
								.getDid());
						startActivity(intent);
					} else {
						if ("图片".equals(type_name)) {
							Intent intent = new Intent(getActivity(),
									PicturePreviewActivity.class);
							// The preview gets a list with one entry, built from this row's did,
							// path and name.
							List<BrowseAllPhoto_Model> AllPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();
							BrowseAllPhoto_Model br = new BrowseAllPhoto_Model();
							br.setId(friend_Models.get(position).getDid());
							br.setPath(friend_Models.get(position).getPath());
							br.setTitle(friend_Models.get(position).getName());
							AllPhoto_Models.add(br);
							intent.putExtra("picture_list",
									(Serializable) AllPhoto_Models);
							startActivity(intent);
						} else {
							if ("动态".equals(type_name)) {
								Intent intent = new Intent(getActivity(),
										LookAtTheDetailedActivity.class);
								intent.putExtra("trendsId",
										friend_Models.get(position).getDid());
								startActivity(intent);
							}
						}
					}
				}
			});

			return view;
		}
	}

	/**
	 * Fetches one page of notices on the shared pool thread and hands the result to mHandler.
	 * Every failure path calls rollBackPage, so the same page can be asked for again.
	 */
	private void Invite_announce(final int page) {
		// Captures the list instance that is current when the request starts. It is compared by
		// identity once the reply arrives.
		final List<AtModel> target = friend_Models;
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				List<AtModel> rows = new ArrayList<AtModel>();

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(getActivity()));
				map.put("type", 3);
				map.put("page", page);
				// Asks for ten rows per page.
				map.put("pageNum", 10);

				String invite_content = Utils.sendRequest(map,
						"https://www.sample-host.example/App/Index/invite_announce");
				System.out.println("list" + invite_content);
				// A null reply means no response was received. It is handled like a parse failure:
				// roll back, then message 1.
				if (invite_content != null) {
					Results results = Utils.checkResult_NNN(getActivity(), invite_content);
					// A null Results or a retmsg equal to the text "null" counts as an empty page,
					// reported with message 3.
					if (results == null
							|| results.getRetmsg().equals("null")) {
						// 查询数据无返回值
						// Undo the increment from onLoadMore so the same page is asked for
						// again. An empty page 3 sets Page back to 2, and page 1 sets it back
						// to 0.
						rollBackPage(page);
						mHandler.sendEmptyMessage(3);
					} else {
						try {
							rows = JSONUtils.getListByJsonString(
									results.getRetmsg(), AtModel.class);
							final List<AtModel> parsed = rows;
							// Posting moves both the identity check and the append onto the main
							// thread, where onRefresh also runs.
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									// Rows for a list that onRefresh has since replaced are dropped.
									if (target == friend_Models) {
										list = parsed;
										// dispatchMessage runs handleMessage at once inside this
										// runnable instead of queueing a message. Because of that,
										// friend_Models cannot be swapped between the identity
										// check and the append.
										mHandler.dispatchMessage(mHandler.obtainMessage(2));
									}
								}
							});
						} catch (JSONException e) {
							// A reply that is not valid JSON is treated like a network failure:
							// the page is rolled back and message 1 reports an error.
							rollBackPage(page);
							mHandler.sendEmptyMessage(1);
						}

					}
				} else {
					// 连接服务器失败
					// Same rollback as the empty case.
					rollBackPage(page);
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Sets Page back to the page before the given one, on the main thread, and only while Page
	 * still holds the given page.
	 */
	private void rollBackPage(final int page) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Example: a request for page 4 fails after onRefresh has set Page to 1. Since 1
				// is not 4, Page stays at 1 and the refresh's paging is not disturbed.
				if (Page == page) {
					Page = page - 1;
				}
			}
		});
	}

	protected void onLoad() {
		// Stops both the refresh and the load-more indicators, whichever one started the request,
		// then sets the refresh-time label.
		xListView2.stopRefresh();
		xListView2.stopLoadMore();
		xListView2.setRefreshTime("" + getResources().getString(R.string.ganggang));
	}

	// 设置为已读取
	private void Show_isReading(final String uid, final String message_id) {
		// Sends uid and message_id on a pool thread. A usable reply is only printed, while no
		// reply or an unusable one sends message 1.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("message_id", message_id);
				String acticontent = Utils.sendRequest(map,
						"https://www.sample-host.example/App/Index/change_show_inform");
				System.out.println("map" + map);
				System.out.println("acticontent" + acticontent);
				if (acticontent != null) {
					Results results = Utils.checkResult_NNN(getActivity(),
							acticontent);
					if (results != null && results.getRetmsg() != null) {
						try {
							System.out.println("type" + results.getRetmsg());
						} catch (Exception e) {

						}

					} else {
						mHandler.sendEmptyMessage(1);
					}

				} else {
					mHandler.sendEmptyMessage(1);
				}

			}
		});

	}

	private Results results;
	/**
	 * A Handler built without a Looper binds to the thread that creates the fragment, and every
	 * change to friend_Models, list and Page is made through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Network or parse failure: closes the progress display, stops the indicators and
			// shows the network-error text. If the fragment is detached and getResources throws,
			// the exception is caught.
			case 1:
				try {
					Utils.ExitPrgress(getActivity());
					onLoad();
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(getActivity());
				try {

					// The rows are appended before the cast to NoticeActivity. If the host is some
					// other activity, the cast throws after the list and adapter are already
					// updated, and the exception is caught.
					friend_Models.addAll(list);
					x2Adapter.notifyDataSetChanged();
					onLoad();
					((NoticeActivity) getActivity()).onlyReshMessage();
				} catch (Exception e) {
				}

				break;
			// Empty page: stops the indicators and shows the R.string.l_xa10 text. Page has
			// already been rolled back.
			case 3:
				Utils.ExitPrgress(getActivity());
				try {
					onLoad();
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}

				break;

			}
		}
	};

	@Override
	public void onRefresh() {
		// Refresh always restarts at page 1 with a new, empty list, so rows from the old list
		// disappear at once.
		Page = 1;
		friend_Models = new ArrayList<AtModel>();
		x2Adapter.notifyDataSetChanged();
		Invite_announce(Page);

	}

	@Override
	public void onLoadMore() {
		// Pre-increment example: with Page at 2, page 3 is requested and Page becomes 3. If that
		// page fails, rollBackPage returns Page to 2.
		Invite_announce(++Page);
	}
}

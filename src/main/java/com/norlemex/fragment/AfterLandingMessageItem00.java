/*
 * Shows a pull-to-refresh, paged list of club-invitation messages for the user whose id arrives in
 * the fragment arguments. Pages are fetched on a shared thread pool, and results come back to the
 * main thread through mHandler by message code, so mList is appended only there. Page counts the
 * last page requested. onLoadMore raises it before a request, and a failed or empty request steps
 * it back through rollBackPage. Rows are drawn in one of two layouts: user-to-club rows carry an
 * Invite button that marks the row at once and calls innerInvite, and club-to-user rows show a
 * club logo and a one-line info text.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.activity.AfterLandingActivity;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.activity.InvitationsActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.infos.Pre_message_total;
import com.norlemex.infos.Results;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AfterLandingMessageItem00 extends BaseAppFragment implements
		XListView.IXListViewListener {

	private List<Pre_message_total> mList;

	/**
	 * Not read by the handler; each worker sends its parsed batch in msg.obj of what code 2, and
	 * case 2 of mHandler appends it to mList on the main thread.
	 */
	private List<Pre_message_total> list;

	private Message message;

	private Bundle bundle;

	private TextView invent;

	private String TAG = "AfterLandingMessageItem00";

	private DisplayImageOptions options;

	/**
	 * Last page number requested, starting at 1; 0 means nothing has been loaded yet.
	 */
	private int Page;

	private XListView xListView1;

	/**
	 * Page size sent to the server as pageNum on every list request.
	 */
	private int pageNum = 6;

	/**
	 * 调试用例当前登录用户的ID
	 */
	private String uid = "1";

	int initialFlag = 1;
	private Results results, results2;
	private String cid = null;
	/**
	 * 适配器
	 */
	private XListView1Adapter____1 x1Adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mList = new ArrayList<Pre_message_total>();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)).build();
		x1Adapter = new XListView1Adapter____1();
		// Replaces the debug default above, so callers must pass a "uid" argument or the requests
		// send null.
		uid = getArguments().getString("uid");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.after_landing_freinds00_1, null);

		InitMyXListView1(view);
		xListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int index,
					long id) {
				// The list's item positions run one ahead of mList, so position 1 maps to element
				// 0. Rows without a club id ignore the tap.
				if (!StringUtil
						.isNullOrEmpty(mList.get(index - 1).getCid())) {
					Intent intent = new Intent(getActivity(),
							ClubHomepageActivity.class);
					intent.putExtra("cid", mList.get(index - 1).getCid());

					startActivity(intent);
				}

			}
		});

		return view;
	}

	public void InitMyXListView1(View view) {
		Page = 0;
		// Publishes this handler in a static field so other code can post the same message codes
		// to this fragment.
		Constants.Invite_handler = mHandler;
		xListView1 = (XListView) view
				.findViewById(R.id.after_landing_friends00_xlistView);
		xListView1.setXListViewListener(this);
		xListView1.setPullLoadEnable(true);
		xListView1.setPullRefreshEnable(true);
		xListView1.setAdapter(x1Adapter);
		// Page is reset to 0 just before this call. A load-more that reaches onLoadMore therefore
		// requests page 1 first.
		xListView1.startLoadMore();
	}

	/**
	 * 加载更多会话
	 * 
	 * @param page
	 */
	private void LoadingMessage(final int page) {
		// Runs off the main thread, so the page result reaches mList only through mHandler and
		// Page is changed back only through rollBackPage.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				String lang = Dialog.getSystemLanguageTypegrzx(getActivity());
				// This local shadows the list field, and its batch is handed over in msg.obj.
				List<Pre_message_total> list = new ArrayList<Pre_message_total>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("type", "message_peidui");
				map.put("page", page);// 页数
				map.put("lang", lang);
				map.put("pageNum", pageNum);
				String invite_content = Utils.sendRequest(map,
						"https://www.service.example/App/Index/message_total");
				System.out.println("邀请" + invite_content);
				if (invite_content != null) {
					results = Utils.checkResult_NNN(getActivity(),
							invite_content);

					// A retmsg equal to the text "null" is treated as an empty page. It rolls Page
					// back and reports code 3, so the same page is asked for again later.
					if (results != null && !results.getRetmsg().equals("null")) {

						try {
							list = JSONUtils.getListByJsonString(
									results.getRetmsg(),
									Pre_message_total.class);
							System.out.println("俱乐部邀请"
									+ results.getRetmsg());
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
					// A null response means no reply from the server and maps to the network-error
					// message.
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	/** Steps Page back on the main thread, so the next load-more asks for the failed page again. */
	private void rollBackPage(final int page) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Lowers Page by one instead of setting it to page minus one. For example, Page 3
				// after a failed page 3 becomes 2, while a failed page 1 or lower resets Page to
				// 0.
				if (page > 1) {
					Page = Page - 1;
				} else {
					Page = 0;
				}
			}
		});
	}

	/**
	 * 停止刷新和加载更多
	 */
	protected void onLoad() {
		// Stops both the header and footer spinners, since one handler path serves both refresh
		// and load-more.
		xListView1.stopRefresh();
		xListView1.stopLoadMore();
		xListView1.setRefreshTime("" + getResources().getString(R.string.ganggang));
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// What codes: 1 means no response, 2 means a page batch is ready in msg.obj, 3 means an
			// empty page, a parse failure or a rejected invite, and 5 means the invite was
			// accepted.
			switch (msg.what) {
			// Each case first dismisses the progress dialog through Utils.ExitPrgress, then
			// updates the list view.
			case 1:

				Utils.ExitPrgress(getActivity());
				onLoad();
				try {
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}

				break;
			case 2:

				Utils.ExitPrgress(getActivity());
				try {
					// Appends rather than replaces. A refresh empties mList before its request,
					// and this adds page 1 back.
					mList.addAll((List<Pre_message_total>) msg.obj);
					x1Adapter.notifyDataSetChanged();
					// The cast assumes the host is an InvitationsActivity. With any other host the
					// exception is swallowed after the list has already been updated.
					onLoad();
					((InvitationsActivity) getActivity()).onlyReshMessage();
				} catch (Exception e) {
				}

				break;
			case 3:
				// Also used by innerInvite on a rejected invite, so a failed invite stops the list
				// spinners as well.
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
			case 4:

				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(), results2.getRetmsg());

				} catch (Exception e) {
				}
			// Reached on an accepted invite. The button was already switched to the invited state
			// in its click handler, so only a message is shown.
			case 5:

				Utils.ExitPrgress(getActivity());

				try {
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xb67));
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Cached in the row view's tag. Which fields are set depends on the layout: type 0 rows fill
	 * nickName, motto and invent, type 1 rows fill info, and both fill head, name, typeName, time
	 * and beijing.
	 */
	static class ViewHolder {
		public LinearLayout beijing;

		/** 头像 */
		public ImageView head;

		/** 俱乐部名字 */
		public TextView name;

		/** 昵称 */
		public TextView nickName;

		public TextView motto;

		public TextView typeName;

		public String logo;

		public TextView info;

		/** 邀请 */
		public TextView invent;

		/** 时间 */
		public TextView time;

		public String type;

		public String id;

		public String cid, is_show;

	}

	/**
	 * 加载事件
	 */
	@Override
	public void onRefresh() {
		// Clears the rows and notifies before the request, so old items vanish at once and page 1
		// is loaded into a fresh list. The adapter reads mList through the field, so it sees the
		// new list.
		Page = 1;
		mList = new ArrayList<Pre_message_total>();
		x1Adapter.notifyDataSetChanged();
		LoadingMessage(Page);
	}

	@Override
	public void onLoadMore() {
		// Pre-increment: from Page 2, this requests page 3 and leaves Page at 3.
		LoadingMessage(++Page);
	}

	/**
	 * 邀请一个
	 */
	private void innerInvite(final String invite_user, final String cid) {
		// The invite is sent as the logged-in user from Utils.getUid, not as the uid argument. The
		// row has already been marked invited by the click handler.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cid", cid);
				map.put("b_uid", invite_user);
				map.put("uid", Utils.getUid(getActivity()));
				String content = Utils.sendRequest(map,
						"https://www.service.example/App/club/innerInviteone");
				System.out.println("俱乐部邀请" + map + content);
				System.out.println("内容" + content);
				if (content != null) {
					results = Utils.checkResult_NNN(getActivity(), content);
					// Success needs all three checks: a parsed result, a retmsg other than "null",
					// and ret true. Anything else undoes the optimistic mark.
					if (results != null
							&& !results.getRetmsg().equals("null") && results.isRet()) {
						mHandler.sendEmptyMessage(5);
					} else {
						// The reset runs on the main thread through mHandler.post, ahead of or
						// interleaved with code 3 on the same queue.
						resetInvitation(invite_user, cid);
						mHandler.sendEmptyMessage(3);
					}
				} else {

					resetInvitation(invite_user, cid);
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	private void resetInvitation(final String invite_user, final String club) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Clears the invited flag on every row with this user id and club id, so duplicate
				// rows are all reset, and then redraws.
				for (Pre_message_total item : mList) {
					if (TextUtils.equals(item.getId(), invite_user)
							&& TextUtils.equals(item.getCid(), club)) {
						item.setIs_invitation(false);
					}
				}
				x1Adapter.notifyDataSetChanged();
			}
		});
	}

	// XListView adapter
	class XListView1Adapter____1 extends BaseAdapter {

		private static final int MAX_TEXT = 14;

		public XListView1Adapter____1() {
			// Overwrites the fragment's options field with the same settings that onCreate built.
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
			return mList.size();
		}

		@Override
		public int getItemViewType(int position) {
			// Maps "usertoclub" to layout 0 and "clubtouser" to layout 1, and any other value to
			// -1. A null type throws here.
			return mList.get(position).getType()
					.equals("usertoclub") ? 0 : (mList.get(position)
					.getType().equals("clubtouser") ? 1 : -1);
		}

		@Override
		public int getViewTypeCount() {
			return 3;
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
				ViewGroup viewGroup) {
			ViewHolder holder = null;
			LayoutInflater mInflater = LayoutInflater.from(getActivity());
			// The type decides which layout to inflate for a new view and which branch fills it
			// below. Recycled views come back only for the same type, so the cached holder matches
			// the layout.
			int type = getItemViewType(position);
			if (convertView == null) {
				holder = new ViewHolder();
				switch (type) {
				case 0:
					convertView = mInflater.inflate(
							R.layout.after_peidui_me_to_club, viewGroup, false);
					holder.nickName = (TextView) convertView
							.findViewById(R.id.nickName);
					holder.name = (TextView) convertView
							.findViewById(R.id.name);
					holder.typeName = (TextView) convertView
							.findViewById(R.id.typeName);
					holder.motto = (TextView) convertView
							.findViewById(R.id.motto);
					holder.head = (ImageView) convertView
							.findViewById(R.id.head);
					holder.time = (TextView) convertView
							.findViewById(R.id.time);
					holder.invent = (TextView) convertView
							.findViewById(R.id.invent);
					holder.beijing = (LinearLayout) convertView
							.findViewById(R.id.beijing);
					break;
				case 1:
					convertView = mInflater.inflate(
							R.layout.after_peidui_club_to_me, viewGroup, false);
					holder.head = (ImageView) convertView
							.findViewById(R.id.head);
					holder.name = (TextView) convertView
							.findViewById(R.id.name);
					holder.typeName = (TextView) convertView
							.findViewById(R.id.typeName);

					holder.time = (TextView) convertView
							.findViewById(R.id.time);
					holder.info = (TextView) convertView
							.findViewById(R.id.info);
					holder.beijing = (LinearLayout) convertView
							.findViewById(R.id.beijing);
					break;

				default:
					break;
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			switch (type) {
			case 0:
				
				// An is_show of "0" gets the beijing background color, and any other value gets
				// white. A null is_show throws.
				if (mList.get(position).getIs_show().equals("0")) {
					holder.beijing.setBackgroundColor(getResources().getColor(
							R.color.beijing));
				} else {
					holder.beijing.setBackgroundColor(getResources().getColor(
							com.libjph.R.color.white));
				}
				cid = mList.get(position).getCid();
				// An empty head path shows the stub drawable directly. Otherwise the image URL is
				// the photo host, then the path, then "!appPhoto4img", loaded with the rounded
				// options.
				if (StringUtil.isNullOrEmpty(mList.get(position).getHead())) {

					Bitmap bmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.ic_stub);
					holder.head.setImageBitmap(bmp);

				} else {
					try {
						ImageLoader.getInstance().displayImage(
								"http://photo.service.example/" + mList.get(position).getHead() + "!appPhoto4img", holder.head,
								options);
					} catch (Exception e) {
					}
				}
				// Listeners are set again on every bind because they capture this position. A
				// recycled view would otherwise open the earlier row.
				holder.head.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping your own avatar opens MyDataActivity, while tapping your own
						// nickname below opens AfterLandingActivity. Other users open
						// SeeOtherPeopleSpaceActivity with friend_id.
						if (!StringUtil.isNullOrEmpty(mList.get(position)
								.getId())) {
							if (mList
									.get(position)
									.getId()
									.equals(Utils.getUid(getActivity()))) {
								Intent intent = new Intent(getActivity(),
										MyDataActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(),
										SeeOtherPeopleSpaceActivity.class);
								intent.putExtra("friend_id",
										mList.get(position).getId());
								startActivity(intent);
							}

						}
					}
				});

				try {
					if (mList.get(position).getTypeName() != null) {
						holder.typeName.setText("" + mList.get(position)
								.getTypeName());

					} else {
						holder.typeName.setText("");
					}
				} catch (Exception e) {
				}
				holder.nickName.setText("" + mList.get(position).getNickName());
				try {
					if (mList.get(position).getName() != null) {
						holder.name
								.setText("" + mList.get(position).getName());

					} else {
						holder.name.setText("");
					}
				} catch (Exception e) {
				}

				holder.nickName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!StringUtil.isNullOrEmpty(mList.get(position)
								.getId())) {
							if (mList
									.get(position)
									.getId()
									.equals(Utils.getUid(getActivity()))) {
								Intent intent = new Intent(getActivity(),
										AfterLandingActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(),
										SeeOtherPeopleSpaceActivity.class);
								intent.putExtra("friend_id",
										mList.get(position).getId());
								startActivity(intent);
							}

						}
					}
				});
				holder.name.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!StringUtil.isNullOrEmpty(mList.get(position)
								.getCid())) {
							Intent intent = new Intent(getActivity(),
									ClubHomepageActivity.class);
							intent.putExtra("cid", mList.get(position).getCid());

							startActivity(intent);
						}
					}
				});

				try {
					
					holder.time.setText("" + CalendarTools.getTimeChangeToString(getActivity(),	mList.get(position).getTime()));
				} catch (Exception e) {
				}


				// An already-invited row gets an empty click listener. This replaces any live
				// Invite listener left on a recycled view, so the button cannot send twice.
				if (mList.get(position).is_invitation) {

					holder.invent
							.setBackgroundResource(R.drawable.shape_white_invite_button);
					holder.invent.setTextColor(getResources().getColor(
							R.color.gray_9));
					holder.invent.setText(getResources().getString(
							R.string.Already_Invite));
					holder.invent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

				} else {

					holder.invent
							.setBackgroundResource(R.drawable.shape_blue_invite_button);
					holder.invent.setTextColor(getResources().getColor(
							R.color.blue));
					holder.invent.setText(getResources()
							.getString(R.string.Invite));
					// A final copy lets the click handler restyle the same button it was bound to.
					final ViewHolder holder1 = holder;
					holder.invent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							holder1.invent
									.setBackgroundResource(R.drawable.shape_white_invite_button);
							holder1.invent
									.setTextColor(getResources().getColor(R.color.gray_9));
							// Sets the flag before the request, so a redraw during the network
							// call still shows Already Invite. innerInvite clears it again on
							// failure.
							mList.get(position).setIs_invitation(true);
							holder1.invent.setText(getResources().getString(
									R.string.Already_Invite));
							innerInvite(
									mList.get(position).getId(),
									mList.get(position).getCid());

						}
					});

				}

				break;
			case 1:
				if (mList.get(position).getIs_show().equals("0")) {
					holder.beijing.setBackgroundColor(getResources().getColor(
							R.color.beijing));
				} else {
					holder.beijing.setBackgroundColor(getResources().getColor(
							com.libjph.R.color.white));
				}

				// Club-to-user rows show the club logo through the same stub-or-URL rule as the
				// user avatar above, and tapping it opens the club home page.
				if (StringUtil.isNullOrEmpty(mList.get(position).getLogo())) {

					Bitmap bmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.ic_stub);
					holder.head.setImageBitmap(bmp);

				} else {
					try {
						ImageLoader.getInstance().displayImage(
								"http://photo.service.example/" + mList.get(position).getLogo() + "!appPhoto4img", holder.head,
								options);
					} catch (Exception e) {
					}
				}

				holder.head.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!StringUtil.isNullOrEmpty(mList.get(position)
								.getCid())) {
							Intent intent = new Intent(getActivity(),
									ClubHomepageActivity.class);
							intent.putExtra("cid", mList.get(position).getCid());

							startActivity(intent);
						}
					}
				});
				

				
				if (mList.get(position).getTypeName() != null) {
					holder.typeName.setText("" + mList.get(position).getTypeName());

				} else {
					holder.typeName.setText("");
				}

				if (mList.get(position).getName() != null) {
					holder.name.setText("" + mList.get(position).getName());
				} else {
					holder.name.setText("");
				}

				try {
					holder.time.setText("" + CalendarTools.getTimeChangeToString(getActivity(), mList.get(position).getTime()));
				} catch (Exception e) {
				}
				holder.name.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!StringUtil.isNullOrEmpty(mList.get(position)
								.getCid())) {
							Intent intent = new Intent(getActivity(),
									ClubHomepageActivity.class);
							intent.putExtra("cid", mList.get(position).getCid());

							startActivity(intent);
						}
					}
				});
				// Keeps the info text to one line, cut with an ellipsis once it passes MAX_TEXT
				// ems.
				holder.info.setEllipsize(TextUtils.TruncateAt.END);
				holder.info.setMaxEms(MAX_TEXT);
				holder.info.setSingleLine(true);

				if (mList.get(position).getInfo() != null) {
					holder.info.setText("" + mList.get(position).getInfo());

				} else {
					holder.info.setText("");
				}


				break;

			default:
				break;
			}
			return convertView;
		}
	}
}

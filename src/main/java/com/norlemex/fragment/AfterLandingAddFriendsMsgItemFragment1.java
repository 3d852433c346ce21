/*
 * Shows a paged, pull-to-refresh list of club invitations for the signed-in user, and lets each
 * row open the inviter's space, the club page or the mutual-friends screen, or join the club.
 * Refresh and load-more both call Invite_announce, which fetches one page on the shared thread
 * pool and passes the outcome to deliver. deliver runs on mHandler, adjusts Page and list, then
 * dispatches a what code to mHandler. That handler appends the page to friend_Models, which the
 * inner adapter reads on every call. requestSeq is bumped only by refresh, so replies to requests
 * made before it are dropped.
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
import android.widget.Toast;

import com.norlemex.activity.AddApplyFormActivity;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.activity.InvitationsActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.PinyinSeeOtherPeopleFriendActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.infos.ClubApplyModel;
import com.norlemex.infos.Message_isReading_Model;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AfterLandingAddFriendsMsgItemFragment1 extends BaseAppFragment
		implements XListView.IXListViewListener {

	private XListView2Adapter___1 x2Adapter;
	private XListView xListView2;
	/**
	 * Number of the last page requested; 0 means none yet, so the pre-increment in onLoadMore asks
	 * for page 1 first.
	 */
	private int Page;
	/**
	 * Rows the adapter shows; onRefresh swaps in a new empty list rather than clearing this one,
	 * and the adapter follows the swap because it reads this field on every call.
	 */
	private List<ClubApplyModel> friend_Models;
	/**
	 * Last successfully parsed page, set by deliver just before it dispatches what 2, which
	 * appends it to friend_Models.
	 */
	private List<ClubApplyModel> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Adapter and row list are created once per fragment instance, so a recreated view reuses
		// the same adapter and rows.
		super.onCreate(savedInstanceState);
		friend_Models = new ArrayList<ClubApplyModel>();
		x2Adapter = new XListView2Adapter___1();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.after_landing_freinds00_1, null);
		InitMyXListView2 (view);
		
		return view;
	}

	/**
	 * 好友信息
	 */
	public void InitMyXListView2(View view) {
		// Reset so the next onLoadMore requests page 1.
		Page = 0;
		// Each new view stores this fragment's handler in the shared Constants field, replacing
		// whatever it held before.
		Constants.Invite_handler = mHandler;
		xListView2 = (XListView) view
				.findViewById(R.id.after_landing_friends00_xlistView);
		xListView2.setXListViewListener(this);
		xListView2.setPullLoadEnable(true);
		xListView2.setPullRefreshEnable(true);
		xListView2.setAdapter(x2Adapter);
		xListView2.startLoadMore();
	}

	private Results results;

	/**
	 * Fetches one page in the background; a null reply maps to what 1, a null result, a "null"
	 * retmsg or a JSON failure to 3, and a parsed list to 2.
	 */
	private void Invite_announce(final int page) {
		// Read on the calling thread before the background work starts, so it tags the request
		// with the refresh generation current when it was made.
		final int seq = requestSeq;
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				List<ClubApplyModel> list = new ArrayList<ClubApplyModel>();
				Map<String, Object> map = new HashMap<String, Object>();

				map.put("uid", Utils.getUid(getActivity()));
				map.put("type", 2);
				map.put("page", page);
				map.put("pageNum", 10);
				String invite_content = Utils
						.sendRequest(
								map,
								"https://www.socialapp.example/App/Index/invite_announce");
				System.out.println("invite_content" + invite_content);
				if (invite_content != null) {
					Results results = Utils.checkResult_NNN(getActivity(),
							invite_content);
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						try {
							list = JSONUtils.getListByJsonString(
									results.getRetmsg(), ClubApplyModel.class);
							System.out.println("list" + results.getRetmsg() );
							deliver(seq, page, list, 2);
						} catch (JSONException e) {
							deliver(seq, page, null, 3);
						}
					} else {
						deliver(seq, page, null, 3);
					}
				} else {
					deliver(seq, page, null, 1);
				}

			}
		});
	}

	private int requestSeq;

	/**
	 * Posts to mHandler, so every change to Page and list happens on the handler's thread, in the
	 * order replies arrive.
	 */
	private void deliver(final int seq, final int page,
			final List<ClubApplyModel> models, final int what) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// A refresh since this request was made has bumped requestSeq, so this reply
				// belongs to the old list and is discarded without touching Page.
				if (seq != requestSeq) {
					return;
				}
				// On failure Page is rolled back so the same page is asked for again: after
				// loading page 1, load-more requests 2; if that fails Page returns to 1 and the
				// next load-more retries 2. A failed page 1 leaves Page at 0.
				if (models != null) {
					list = models;
				} else if (page > 1) {
					Page--;
				} else {
					Page = 0;
				}
				// dispatchMessage runs handleMessage right here rather than queuing it, so case 2
				// reads the list just set, with no other message in between.
				mHandler.dispatchMessage(mHandler.obtainMessage(what));
			}
		});
	}

	/**
	 * Called from every handler outcome, so both the refresh and load-more indicators stop whether
	 * the request succeeded or failed.
	 */
	protected void onLoad() {
		xListView2.stopRefresh();
		xListView2.stopLoadMore();
		xListView2.setRefreshTime(""
				+ getResources().getString(R.string.ganggang));
	}

	/**
	 * 是否已读
	 */
	private void Show_isReading(final String uid,final String message_id) {

		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				message_isReading_Model = new Message_isReading_Model();
				Map<String, Object> map = new HashMap<String, Object>();

				map.put("uid", Utils.getUid(getActivity()));
				map.put("message_id", message_id);
				String acticontent = Utils
						.sendRequest(
								map,
								"https://www.socialapp.example/App/Index/change_show_inform");
				System.out.println("map" + map);
				System.out.println("acticontent" + acticontent);

				if (acticontent != null) {
					Results results = Utils.checkResult_NNN(getActivity(),
							acticontent);
					if (results != null && results.getRetmsg() != null) {
						try {
							System.out.println("type" + results.getRetmsg() );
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

	Message_isReading_Model message_isReading_Model;

	/**
	 * Codes: 1 network error, 2 page loaded, 3 empty or unreadable reply; each case stops the list
	 * indicators before showing its outcome.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(getActivity());
				try {
					onLoad();
					Utils.showMessage(
							getActivity(),
							getResources().getString(
									R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					Utils.ExitPrgress(getActivity());
					friend_Models.addAll(list);
					x2Adapter.notifyDataSetChanged();
					onLoad();
					((InvitationsActivity) getActivity()).onlyReshMessage();
				} catch (Exception e) {
				}
				break;

			case 3:
				Utils.ExitPrgress(getActivity());
				try {
					onLoad();
					Utils.showMessage(
							getActivity(),
							getResources().getString(
									R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// Page is set straight to 1 here, unlike onLoadMore, which pre-increments.
		Page = 1;
		// Invalidates replies still in flight for the list being replaced.
		requestSeq++;
		friend_Models = new ArrayList<ClubApplyModel>();
		x2Adapter.notifyDataSetChanged();
		Invite_announce(Page);
	}

	@Override
	public void onLoadMore() {
		// Pre-increment: with Page at 3 this requests page 4, and deliver rolls Page back to 3 if
		// that page fails.
		Invite_announce(++Page);
	}

	class XListView2Adapter___1 extends BaseAdapter {
		@Override
		public int getCount() {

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

			// convertView is not reused; every row is inflated anew, so every listener below is
			// bound to this call's position.
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.club_invitation, null);
			LinearLayout beijing = (LinearLayout) convertView.findViewById(R.id.beijing);
			ImageView club_invite_img_back = (ImageView) convertView.findViewById(R.id.club_invite_img_back);
			ImageView club_invite_img_no_add = (ImageView) convertView.findViewById(R.id.club_invite_img_no_add);
			ImageView club_invite_img_add = (ImageView) convertView.findViewById(R.id.club_invite_img_add);
			TextView club_invite_img_name = (TextView) convertView.findViewById(R.id.club_invite_img_name);
			TextView club_invite_img_type = (TextView) convertView.findViewById(R.id.club_invite_img_type);
			TextView club_invite_img_common = (TextView) convertView.findViewById(R.id.club_invite_img_common);
			TextView club_invite_img_time = (TextView) convertView.findViewById(R.id.club_invite_img_time);
		
			// Rows whose is_show is "0" get the beijing colour; every other value gets white.
			if(friend_Models.get(position).getIs_show().equals("0")){

				beijing.setBackgroundColor(getResources().getColor(R.color.beijing));
			}else{
				
				beijing.setBackgroundColor(getResources().getColor(com.libjph.R.color.white));
			}

			TextView see= (TextView) convertView.findViewById(R.id.see);
			
				club_invite_img_name.setText(friend_Models.get(position)
						.getNickName());
				

				club_invite_img_name.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// A null uid makes the name click do nothing; the user's own uid opens
						// MyDataActivity instead of a friend space.
						if (friend_Models.get(position).getUid() != null) {
							if (!friend_Models.get(position).getUid()
									.equals("" + Utils.getUid(getActivity()))) {
								Intent intent = new Intent(getActivity(),
										SeeOtherPeopleSpaceActivity.class);
								intent.putExtra("friend_id", friend_Models
										.get(position).getUid());
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(),
										MyDataActivity.class);
								startActivity(intent);
							}

						}
					}
				});
			

			
				club_invite_img_type.setText(friend_Models.get(position)
						.getName());
			

			
				club_invite_img_type.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ClubHomepageActivity.class);
						intent.putExtra("cid", friend_Models.get(position)
								.getCid());
						startActivity(intent);

					}
				});

				
				
				see.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ClubHomepageActivity.class);
						intent.putExtra("cid", friend_Models.get(position)
								.getCid());
						startActivity(intent);

					}
				});

			
				club_invite_img_common.setText(friend_Models.get(position)
						.getEqual());
			

			
				club_invite_img_common.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
                                PinyinSeeOtherPeopleFriendActivity.class);
						intent.putExtra("uid", friend_Models.get(position)
								.getUid());
						// fid is the signed-in user, uid the row's user.
						intent.putExtra("fid", Utils.getUid(getActivity()));
                        startActivity(intent);

                    }
				});

			
				club_invite_img_time
						.setText(CalendarTools.getTimeChangeToString(getActivity(),
                                friend_Models.get(position).getTime()
						));
			

			// The photo URL is the host plus the row's head path plus a fixed suffix; the stub
			// image covers loading, empty and failed cases.
			ImageLoader.getInstance().displayImage(
					"http://photo.socialapp.example"
							+ friend_Models.get(position).getHead()
							+ "!appPhoto4img", club_invite_img_back,
					options);
			club_invite_img_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The read notice is sent asynchronously, so the space opens without waiting
					// for the server.
					Show_isReading(friend_Models.get(position)
							.getUid(),friend_Models
							.get(position).getId());
					Intent intent = new Intent(getActivity(),
							SeeOtherPeopleSpaceActivity.class);
					intent.putExtra("friend_id", friend_Models.get(position)
							.getUid());
					startActivity(intent);
				}
			});
			club_invite_img_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// is_apply "0" joins at once through Add_club; any other value opens the
					// application form for that club in a new task.
					if (friend_Models.get(position).getIs_apply().equals("0")) {
						Add_club(friend_Models.get(position).getCid(), "0", "");// 0表示不需要审核直接加入
					} else {
						Intent intent = new Intent(getActivity(),
								AddApplyFormActivity.class);
						intent.putExtra("pan", "set");
						intent.putExtra("cid", friend_Models.get(position)
								.getCid());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivity().startActivity(intent);
					}
				}
			});
			club_invite_img_no_add
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Toast.makeText(getActivity(),
									getResources().getString(R.string.wx_refuse_add_club),
									Toast.LENGTH_SHORT).show();
						}
					});
			return convertView;
		}

		private Results resultsdd;

		/**
		 * Sends the join request in the background; a null reply maps to what 1, a null result or
		 * "null" retmsg to 8, and otherwise the ret flag picks 6 (success) or 7.
		 */
		private void Add_club(final String cid, final String is_apply,
				final String content) {
			MyThreadTool.fixedThreadPool.execute(new Runnable() {

				@Override
				public void run() {
					Map<String, Object> map = new HashMap<String, Object>();

					map.put("uid", Utils.getUid(getActivity()));
					map.put("cid", cid);
					map.put("is_apply", is_apply);
					// contents here is the method parameter; the local declared below shadows it
					// and holds the server's reply.
					if (is_apply.equals("1")) {
						map.put("contents", content);
					}
					String content = Utils
							.sendRequest(map,
									"https://www.socialapp.example/App/club/attendClub");
					if (content != null) {
						resultsdd = Utils.checkResult_NNN(getActivity(),
								content);
						if (resultsdd != null
								&& !resultsdd.getRetmsg().equals("null")) {
							if (resultsdd.isRet()) {
								handler.sendEmptyMessage(6);
							} else {
								handler.sendEmptyMessage(7);
							}

						} else {
							handler.sendEmptyMessage(8);
						}
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			});
		}

		/**
		 * Cases 7 and 8 show the same message, so a refused join and an unreadable reply look
		 * alike to the user.
		 */
		private Handler handler = new Handler() {

			public void handleMessage(android.os.Message msg) {

				switch (msg.what) {

				case 1:
					try {
						Utils.ExitPrgress(getActivity());
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.l_net_error));
					} catch (Exception e) {
					}
					break;

				case 4:
					try {
						Utils.ExitPrgress(getActivity());
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.l_xa10));
					} catch (Exception e) {
					}
					break;

				case 5:
					try {
						Utils.ExitPrgress(getActivity());
						Utils.showMessage(getActivity(),
								resultsdd.getRetmsg());
					} catch (Exception e) {
					}
					break;
				case 6:
					try {
						Utils.ExitPrgress(getActivity());
						Utils.showMessage(
								getActivity(),
								getResources().getString(
										R.string.wx_add_success));
					} catch (Exception e) {
					}
					break;
				case 7:
					try {
						Utils.ExitPrgress(getActivity());
						Utils.showMessage(
								getActivity(),
								getResources().getString(
										R.string.wx_txt_51));
					} catch (Exception e) {
					}
					break;
				case 8:
					try {
						Utils.ExitPrgress(getActivity());
						Utils.showMessage(
								getActivity(),
								getResources().getString(
										R.string.wx_txt_51));
					} catch (Exception e) {
					}
					break;

				}
			}

		};
		/**
		 * Rounded corners of radius 5, with decoded images cached in memory and on disc.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
	}

}

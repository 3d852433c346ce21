/*
 * Shows a paged list of club join applications fetched from the server and, on the pending tab,
 * lets the viewer approve or reject them. onCreateView reads the fragment arguments, wires the
 * XListView to the inner adapter and starts a first load, while onRefresh and onLoadMore change
 * Page and call apply. apply runs the HTTP request on a shared thread pool and posts the outcome
 * to the main-thread handler, which appends rows to club_Form_Models and ends the list's loading
 * indicators. The adapter renders rows from that same list, and approve or reject taps go through
 * applyClub, whose own handler removes the row at pos on success.
 */
package com.norlemex.fragment;

import android.content.Context;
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

import com.norlemex.activity.ClubApplicationFormActivity;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.infos.Club_Form_Models;
import com.norlemex.infos.Results;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.ViewHolder;
import com.norlemex.uniclubber.R;
import com.norlemex.uniclubber.SeeApplyFormActivity;
import com.libjph.util.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubApplicationFormFragment0 extends BaseFragment implements XListView.IXListViewListener {
	// 0未通过
	// 1通过
	// 2拒绝
	private XListView mListView;
	private ClubApplicationFormFragmentAdapter mAdapter;
	/**
	 * Backing list for the adapter, shared with the inner class; it is only changed in onRefresh
	 * and in the two handlers, never from the worker threads.
	 */
	private List<Club_Form_Models> club_Form_Models;
	private int Flags = 0;
	/**
	 * Current page number; it is raised before each request and lowered again on failure, so a
	 * failed page 3 sets it back to 2 and the next load-more asks for page 3 again.
	 */
	private int Page;
	private Results results;
	private String type;
	private List<Club_Form_Models> list;
	private String cid;
	private String showType;
	private String c_name;
	/**
	 * Index of the row whose approve or reject button was tapped last; handler_1 removes this
	 * index when the server accepts the decision.
	 */
	private int pos = 0;

	/**
	 * 加入俱乐部申请页面
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The status type is sent to the server and also handed to the adapter, which calls equals
		// on it, so this argument must be present.
		type = getArguments().getString("editcontent");
		// Defaults: cid "0", showType "user", and a null c_name means each row shows its own
		// club's name.
		cid = getArguments().getString("cid", "0");
		showType = getArguments().getString("showType", "user");
		c_name = getArguments().getString("c_name", null);
		// Starts at 0 so that the increment in onLoadMore makes the first request ask for page 1.
		Page = 0;
		View view = inflater.inflate(
				R.layout.fragment_clubapplicationform_import_layout, null);
		club_Form_Models = new ArrayList<Club_Form_Models>();
		mListView = (XListView) view
				.findViewById(R.id.fragment_clubapplication_form_listView1);
		mListView.setPullLoadEnable(true);
		mAdapter = new ClubApplicationFormFragmentAdapter(getActivity(), type);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		// Triggers the first page load as soon as the view is built, without a user gesture.
		mListView.startLoadMore();
		return view;
	}

	/**
	 * 得到申请的俱乐部
	 */

	private void apply(final String showType, final String uid,
			final String type, final int page, final String cid) {
		// The worker touches no views: it sends message 2 with the parsed list, 3 when the server
		// rejects the call or parsing fails, and 1 when there is no response.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				List<Club_Form_Models> list = new ArrayList<Club_Form_Models>();
				// Each page asks for 10 items, filtered by showType, the current user's uid, the
				// status type and cid.
				String response = Utils
						.getRequest("https://www.clubapp.example/App/personal/apply"
								+ "?showType=" + showType + "&uid=" + uid
								+ "&type=" + type + "&page=" + page
								+ "&showNum=10" + "&cid=" + cid);
				System.out.println("julebu" + response);
				if (response != null) {
					results = Utils
							.checkResult_NNN(getActivity(), response);
					// A retmsg equal to the text "null" counts as no data, so a page past the end
					// goes to message 3 and Page is rolled back.
					if (results != null
							&& !results.getRetmsg().equals("null") && results.isRet()) {
						try {
							list = JsonUtil.getListByJsonString(
									results.getRetmsg(),
									Club_Form_Models.class);
							System.out.println("申请表" + results.getRetmsg());
							// The parsed list travels to the main thread as the message object.
							handler.obtainMessage(2, list).sendToTarget();
						} catch (Exception e) {
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(3);
					}

				} else {
					handler.sendEmptyMessage(1);
				}
			};
		});

	}

	@Override
	public void onRefresh() {
		// Clears the rows before requesting page 1, so the response replaces the old data instead
		// of being appended to it.
		Page = 1;
		club_Form_Models.clear();
		mAdapter.notifyDataSetChanged();
		apply(showType, Utils.getUid(getActivity()), type, Page, cid);
	}

	@Override
	public void onLoadMore() {
		Page += 1;
		apply(showType, Utils.getUid(getActivity()), type, Page, cid);
	}

	/**
	 * Stops both the refresh and the load-more indicators, whichever gesture started the request,
	 * and stamps the refresh time.
	 */
	protected void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getResources().getString(R.string.wx_ganggang));
	}

	// 主线程Handler
	// 用于将从服务器获取的消息显示出来
	private Handler handler = new Handler() {
		// Every branch is wrapped in try/catch, so a reply that arrives after the fragment has
		// detached (getActivity null, getResources throwing) is dropped instead of crashing.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// No response at all: undo the page increment and show the network-error text.
			case 1:
				// 对话框消失
				Page -= 1;
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_net_error));
					onLoad();
				} catch (Exception e) {
				}
				break;
			case 2:
				// update
				try {
					Utils.ExitPrgress(getActivity());

					// Appends the new page; after onRefresh the list was already cleared, so this
					// fills it from scratch.
					club_Form_Models.addAll((List<Club_Form_Models>) msg.obj);
					mAdapter.notifyDataSetChanged();
					onLoad();
				} catch (Exception e) {
				}
				break;
			// Server rejection or parse failure: the page is undone just as for a network error,
			// but with a different message.
			case 3:
				// 对话框消失
				Page -= 1;
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xa10));
					onLoad();
				} catch (Exception e) {
				}
				break;
			case 4:// 刷新
				try {
					mListView.startLoadMore();
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Inner, non-static adapter so that it reads and changes the fragment's club_Form_Models and
	 * pos directly.
	 */
	public class ClubApplicationFormFragmentAdapter extends BaseAdapter {
		private Context context;
		private String tempp;
		private DisplayImageOptions options;// 实例化image—loader用
		private Results resultssd;

		// 0未通过
		// 1通过
		// 2被拒绝
		public ClubApplicationFormFragmentAdapter(Context context, String temp) {
			// Avatars show ic_stub while loading, for an empty URI and on failure, and are cached
			// in memory and on disk.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_stub)
					.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
					.cacheOnDisc()
					.displayer(new RoundedBitmapDisplayer(5)) // 设置为圆角
					.build();
			this.context = context;
			// Status type that decides which action buttons each row shows.
			this.tempp = temp;
		}

		@Override
		public int getCount() {
			return club_Form_Models.size();
		}

		@Override
		public Object getItem(int position) {
			return club_Form_Models.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View converView,
				ViewGroup parent) {
			// Rows are recycled, so every listener and visibility below is set again on each bind
			// to avoid carrying over the previous item's state.
			if (converView == null) {
				converView = ViewHolder.buildView(context,
						R.layout.fragment_club_applicationform_import_layout,
						parent);
			}
			final ViewHolder viewHolder = (ViewHolder) converView.getTag();
			final ImageView fragment_club_applicationform_img = (ImageView) viewHolder
					.getViewById(R.id.fragment_club_applicationform_img);
			final ImageView fragment_club_applicationform_ok = (ImageView) viewHolder
					.getViewById(R.id.fragment_club_applicationform_ok);
			final ImageView fragment_club_applicationform_no = (ImageView) viewHolder
					.getViewById(R.id.fragment_club_applicationform_no);
			final TextView fragment_club_applicationform_friendname = (TextView) viewHolder
					.getViewById(R.id.fragment_club_applicationform_friendname);
			final TextView fragment_club_applicationform_clubname = (TextView) viewHolder
					.getViewById(R.id.fragment_club_applicationform_clubname);
			final TextView fragment_club_applicationform_seeform = (TextView) viewHolder
					.getViewById(R.id.fragment_club_applicationform_seeform);
			final TextView fragment_club_applicationform_time = (TextView) viewHolder
					.getViewById(R.id.fragment_club_applicationform_time);
			final LinearLayout fragment_yincang_anniu = (LinearLayout) viewHolder
					.getViewById(R.id.fragment_yincang_anniu);
			final LinearLayout see_shenqingbiao = (LinearLayout) viewHolder
					.getViewById(R.id.see_shenqingbiao);
			// Pending tab: the two buttons send decision "1" (accept) or "2" (refuse) for this
			// row's applicant uid and club id, and record the row in pos first.
			if (tempp.equals("0")) {
				// 0未通过
				fragment_club_applicationform_ok
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								pos = position;
								applyClub(
										club_Form_Models.get(position).getUid(),
										club_Form_Models.get(position).getCid(), "1");
							}
						});
				fragment_club_applicationform_no
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								pos = position;
								applyClub(
										club_Form_Models.get(position).getUid(),
										club_Form_Models.get(position).getCid(), "2");
							}
						});

			} else if (tempp.equals("1")) {
				// 1通过
				fragment_club_applicationform_ok.setVisibility(View.VISIBLE);
				fragment_club_applicationform_no.setVisibility(View.GONE);
			} else if (tempp.equals("2")) {
				// 2被拒绝
				fragment_club_applicationform_ok.setVisibility(View.GONE);
				fragment_club_applicationform_no.setVisibility(View.VISIBLE);
			}
			// The avatar URL is the photo host, the user's head path and a fixed suffix joined
			// together.
			ImageLoader.getInstance().displayImage(
					"http://photo.clubapp.example"
							+ club_Form_Models.get(position).getUser().getHead()
							+ "!appPhoto4img",
					fragment_club_applicationform_img, options);
			fragment_club_applicationform_friendname
					.setText(club_Form_Models.get(position).getUser()
							.getNickName());
			// Formats the apply time as month-day.
			fragment_club_applicationform_time
					.setText(Utils.Get_Data(club_Form_Models.get(position)
							.getApply_time(), "MM-dd", "000"));
			
			//保存控件的位置到俱乐部的主页
			
			fragment_club_applicationform_clubname
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Opens the club's homepage by club id; with no club object it
							// finishes the host activity, which must then be a
							// ClubApplicationFormActivity or the cast fails.
							if (club_Form_Models.get(position).getClub() != null) {

								if (club_Form_Models.get(position).getClub()
										.getId() != null) {
									String iid = club_Form_Models.get(position)
											.getClub().getId();
									Intent intent = new Intent(getActivity(),
											ClubHomepageActivity.class);
									intent.putExtra("cid", iid);
									startActivity(intent);
								}
							} else {
								((ClubApplicationFormActivity) getActivity())
										.finish();
							}
						}
					});
			
			//保存控件的数据，显示自己的主页还是别人的主页
			fragment_club_applicationform_friendname
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The user id is compared with the current uid turned into text: a
							// match opens the user's own data page, otherwise the other user's
							// space with friend_id.
							if (club_Form_Models.get(position).getUser() != null
									&& club_Form_Models.get(position).getUser()
											.getId() != null) {
								String iid = club_Form_Models.get(position)
										.getUser().getId();
								if (iid.equals(""
										+ Utils.getUid(getActivity()))) {
									Intent intent = new Intent(getActivity(),
											MyDataActivity.class);
									startActivity(intent);
								} else {
									Intent intent = new Intent(getActivity(),
											SeeOtherPeopleSpaceActivity.class);
									intent.putExtra("friend_id", iid);
									startActivity(intent);
								}
							}
						}
					});
			
			//保存控件的数据，显示自己的主页还是别人的主页
			fragment_club_applicationform_img
					.setOnClickListener(new View.OnClickListener() {
						// The avatar behaves the same as the nickname.
						@Override
						public void onClick(View arg0) {
							if (club_Form_Models.get(position).getUser() != null
									&& club_Form_Models.get(position).getUser()
											.getId() != null) {
								String iid = club_Form_Models.get(position)
										.getUser().getId();
								if (iid.equals(""
										+ Utils.getUid(getActivity()))) {
									Intent intent = new Intent(getActivity(),
											MyDataActivity.class);
									startActivity(intent);
								} else {
									Intent intent = new Intent(getActivity(),
											SeeOtherPeopleSpaceActivity.class);
									intent.putExtra("friend_id", iid);
									startActivity(intent);
								}
							}
						}
					});

			// The see-form link is hidden when the club's is_apply is "0", and for "1" it is
			// hidden only when the applicant is the club owner (c_uid equals uid). A null is_apply
			// throws in the else-if and the catch shows the link; other values leave the row's
			// current visibility.
			try {
				if (club_Form_Models.get(position).getClub() != null) {
					if (club_Form_Models.get(position).getClub().getIs_apply() != null && club_Form_Models.get(position).getClub()
							.getIs_apply().equals("0")) {
						see_shenqingbiao.setVisibility(View.GONE);
					}else if(club_Form_Models.get(position).getClub()
							.getIs_apply().equals("1")){
						if (club_Form_Models.get(position).getClub().getC_uid().equals(club_Form_Models.get(position).getUid())) {
							see_shenqingbiao.setVisibility(View.GONE);
						}else{
							see_shenqingbiao.setVisibility(View.VISIBLE);
						}
					}
				}
			} catch (Exception e) {
				see_shenqingbiao.setVisibility(View.VISIBLE);
			}
			// A c_name argument overrides every row's club name; without it, rows lacking a club
			// show empty text.
			if (c_name == null) {
				if (club_Form_Models.get(position).getClub() != null) {
					if (club_Form_Models.get(position).getClub() != null) {
						fragment_club_applicationform_clubname
								.setText(club_Form_Models.get(position)
										.getClub().getName());
					} else {
						fragment_club_applicationform_clubname.setText("");
					}
				} else {
					fragment_club_applicationform_clubname.setText("");
				}
			} else {
				fragment_club_applicationform_clubname.setText("" + c_name);
			}
			// Passes the club's id, or the item's cid when there is no club object, plus the
			// application id; any exception while building the intent is swallowed.
			fragment_club_applicationform_seeform
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							try {
								Intent intent = new Intent(context,
										SeeApplyFormActivity.class);
								if (club_Form_Models.get(position).getClub() != null) {
									intent.putExtra("cid",
											club_Form_Models.get(position)
													.getClub().getId());
								}else{
									intent.putExtra("cid",
											club_Form_Models.get(position).getCid());
								}
								intent.putExtra("apply",
										club_Form_Models.get(position).getId());
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
							} catch (Exception e) {
							}
						}
					});
			// On the pending tab the action container is hidden when the applicant is the current
			// user, so nobody decides on their own application.
			if (tempp.equals("0")) {
				// 0未通过
				if (club_Form_Models.get(position).getUid()
						.equals(Utils.getUid(getActivity()))) {
					fragment_yincang_anniu.setVisibility(View.GONE);
				} else {
					fragment_yincang_anniu.setVisibility(View.VISIBLE);
				}
			}
			return converView;
		}

		/**
		 * 审批俱乐部申请的人员
		 */
		private void applyClub(final String apply_uid, final String cid,
				final String is_pass) {
			// The progress dialog is shown on the calling (main) thread before the request goes to
			// the pool; uid is the current user and apply_uid the applicant.
			Utils.showPrgress(getActivity());
			MyThreadTool.fixedThreadPool.execute(new Runnable() {
				public void run() {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("uid", Utils.getUid(getActivity()));
					map.put("apply_uid", apply_uid);
					map.put("cid", cid);
					map.put("is_pass", is_pass);
					String response = Utils
							.sendRequest(
									map,
									"https://www.clubapp.example/App/club/applyClub");
					if (response != null) {
						// Stored in a field so that handler_1 can show the server's retmsg on
						// success.
						resultssd = Utils.checkResult_NNN(getActivity(),
								response);
						if (resultssd != null
								&& !resultssd.getRetmsg().equals("null") && resultssd.isRet()) {
							handler_1.sendEmptyMessage(2);
						} else {
							handler_1.sendEmptyMessage(3);
						}
					} else {
						handler_1.sendEmptyMessage(1);
					}
				}
			});

		}

		/**
		 * Message codes follow apply's handler: 1 means no response, 2 success, 3 server
		 * rejection.
		 */
		private Handler handler_1 = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// 对话框消失
					try {
						Utils.ExitPrgress(getActivity());
						Utils.showMessage(getActivity(),
								getResources().getString(R.string.l_net_error));
					} catch (Exception e) {
					}
					break;
				case 2:
					// update
					try {
						Utils.ExitPrgress(getActivity());

						// On success the server's message is shown, and the decided row is removed
						// by pos and the list redrawn.
						Utils.showMessage(getActivity(), resultssd.getRetmsg());
						 club_Form_Models.remove(pos);
						 notifyDataSetChanged();
					} catch (Exception e) {
					}
					break;
				case 3:
					// 对话框消失
					try {
						Utils.ExitPrgress(getActivity());
						Utils.showMessage(getActivity(),
								getResources().getString(R.string.l_xa10));
					} catch (Exception e) {
					}
					break;
				}
			}
		};

	}
}

/*
 * Shows a paged, pull-to-refresh list of records fetched from the server, with a collect button on
 * each row. onCreate reads the uid, fid and showType arguments, and onCreateView sets the
 * empty-state hint and its link by showType and owner. After that, refresh and load-more callbacks
 * run LoadingInterNet on a pool thread. The pool thread reports back through mHandler message
 * codes, and on the main thread the handler appends to mList, which the inner adapter reads
 * directly. Page is shared by both threads: it is advanced before each request and rolled back on
 * failure.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.activity.AddingRecordNewActivity;
import com.norlemex.activity.LogReadingActivity;
import com.norlemex.activity.RecordAdayToRememberActivity;
import com.norlemex.infos.RecordModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.StringUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.ViewHolder;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The record information class
 */
public class RecordFragment2 extends BaseFragment implements XListView.IXListViewListener {
	private String TAG = "AfterLandingMessageItem00";
	static RecordFragment2 fragment;
	/** 要刷新的内容的list列表 **/
	private List<RecordModel> mList;
	private XListView1Adapter____1 x1Adapter;
	private XListView xListView1;
	private Results results;
	private Results results2;
	private Results results3;
	/**
	 * When true, a successful load does not post its page (message 2) to the handler.
	 */
	private boolean isXiala = false;
	/** 每页的请求数 **/
	private int pageNum = 10;
	/**
	 * Last requested page; onLoadMore pre-increments it, refreshes reset it to 1 and failed loads
	 * step it back.
	 */
	private int Page;
	/** 1.我的觉乐记录 2：活动居乐记录 **/
	private int type = 2;
	/** 用户的Uid **/
	private String uid = "26";
	/** 用户好友的uid或者是自己的Uid **/
	private String fid = "-1";
	private String showType;
	/** 加载网络返回的值 **/
	List<RecordModel> list;
	private String j = "";
	/**
	 * Row index that message 5 updates after a successful vote.
	 */
	private int pos = 0;
	/**
	 * Reassigned to the collect icon of each row as it is bound in getView; message 10 marks it
	 * selected.
	 */
	private ImageView iv_collect;
	TextView jilu_id, jilu_tiaozhuan;
	LinearLayout jilu_tishi;
	/**
	 * Row index of a pending collect request; -1 means none is pending.
	 */
	int pos_ = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Page = 0;
		// getArguments() must be non-null here. Absent keys fall back to uid "1", fid "-1" and
		// showType "myRecord".
		uid = getArguments().getString("uid", "1");
		fid = getArguments().getString("fid", "-1");
		showType = getArguments().getString("showType", "myRecord");
		mList = new ArrayList<RecordModel>();
		x1Adapter = new XListView1Adapter____1();
	}

	@Override
	public void onResume() {
		Constants.shouyeshuaxin = false;
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xlistview, null);
		jilu_tishi = (LinearLayout) view.findViewById(R.id.jilu_tishi);
		jilu_id = (TextView) view.findViewById(R.id.jilu_id);
		jilu_tiaozhuan = (TextView) view.findViewById(R.id.jilu_tiaozhuan);
		// Collected-record mode shows its own hint and a link to the recommendation screen; the
		// other mode links to adding a record.
		if (showType.equals("collectRecord")) {
			jilu_id.setText(getResources().getString(R.string.shoucangjilu));
			jilu_tiaozhuan.setText(getResources().getString(
					R.string.tuijianjuleku));
			jilu_tiaozhuan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							RecordAdayToRememberActivity.class);
					startActivity(intent);
				}
			});
		} else {
			// On another user's records, the hint text changes and the add-record link is hidden,
			// so only the owner sees it.
			if (!uid.equals(Utils.getUid(getActivity()))) {
				jilu_id.setText(getResources().getString(R.string.bierenjilu));
				jilu_tiaozhuan.setVisibility(View.GONE);
			}
			jilu_tiaozhuan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), AddingRecordNewActivity.class);
					startActivity(intent);
				}
			});
		}
		this.InitMyXListView1(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A pending global reload request is consumed once: message 12 clears the list and reloads
		// page 1 after 700 ms, and the flag is reset here.
		if (Constants.is_shuaxin) {
			mHandler.sendEmptyMessageDelayed(12, 700);
			Constants.is_shuaxin = false;
		}
	}

	/**
	 * 初始化控件
	 */
	public void InitMyXListView1(View view) {
		xListView1 = (XListView) view.findViewById(R.id.my_xListView1);
		xListView1.setXListViewListener(this);
		xListView1.setPullLoadEnable(true);
		xListView1.setPullRefreshEnable(true);
		xListView1.setDivider(null);
		xListView1.setAdapter(x1Adapter);
		xListView1.startLoadMore();
	}

	/**
	 * 加载网络得到数据
	 * 
	 * @param page
	 *            要加载的页码
	 */
	private void LoadingInterNet(final int page) {

		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread, so results reach the UI only through mHandler messages.
				List<RecordModel> list = new ArrayList<RecordModel>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				// The "fid" parameter carries the logged-in user's uid, not the fid field.
				map.put("fid", Utils.getUid(getActivity()));
				map.put("type", type);
				map.put("page", page);
				map.put("pageNum", pageNum);
				map.put("showType", showType);
				String invite_content = Utils.sendRequest(
						map,
						"https://www.app-server.example/App/Index/record");
				System.out.println("invite_content" + map);
				if (invite_content != null) {
					Results results = Utils.checkResult_NNN(getActivity(),
							invite_content);
					if (results != null && results.isRet()) {
						try {
							// A retmsg of literally "null" means no rows: message 3 shows an
							// error, and the still-empty list may also be posted to message 2,
							// which then appends nothing.
							if (!results.getRetmsg().equals("null")) {
								list = JSONUtils.getListByJsonString(
										results.getRetmsg(), RecordModel.class);
								System.out.println("\u7232\u5565\u6c92\u6709"
										+ results.getRetmsg());
							} else {
								mHandler.sendEmptyMessage(3);
							}
							if (!isXiala) {
								mHandler.sendMessage(mHandler.obtainMessage(2, list));
							}

						} catch (Exception e) {
							mHandler.sendEmptyMessage(3);
						}

					} else {
						// Rolls back the page so the next load-more retries it. For example, a
						// failed page 3 sets Page to 2, so onLoadMore requests 3 again; a failed
						// page 1 resets Page to 0.
						if (page > 1) {
							Page--;
						} else {
							Page = 0;
						}
						mHandler.sendEmptyMessage(3);
					}
				} else {
					// Same rollback for a null response, which is reported as a network error
					// (message 1).
					if (page > 1) {
						Page--;
					} else {
						Page = 0;
					}
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * 投票
	 * 
	 * @param uid
	 *            投票人的id
	 * @param rid
	 *            被投票记录的id
	 */
	private void vote(final String uid, final String rid) {
		// The progress dialog opened here is closed by each handler branch vote can post (1, 3 and
		// 5).
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("rid", rid);
				map.put("uid", uid);
				String content = Utils.sendRequest(map,
						"https://www.app-server.example/App/Index/vote");
				if (content != null) {
					// Stored in a field so message 5 can read it later on the main thread.
					results3 = Utils.checkResult_NNN(getActivity(), content);
					// Success here only means a non-"null" retmsg; message 5 checks isRet before
					// changing the row.
					if (results3 != null
							&& !results3.getRetmsg().equals("null")) {
						mHandler.sendEmptyMessage(5);
					} else {
						mHandler.sendEmptyMessage(3);
					}
				} else {
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Codes: 1 network failure, 2 page data, 3 server or parse failure, 4 shows results2's
	 * message, 5 vote result, 9 to 11 collect outcomes, 12 full reload. Most branches swallow
	 * exceptions, e.g. getResources failing once the fragment is detached.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 没网络
			case 1:
				Utils.ExitPrgress(getActivity());
				try {
					onLoad();
					Utils.showMessage(
							getActivity(),
							getResources()
									.getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			// 刷新完成
			case 2:
				try {
					// The hint is shown and the list hidden before appending; they swap back only
					// if mList is non-empty, so an empty first page leaves the hint visible.
					jilu_tishi.setVisibility(View.VISIBLE);
					xListView1.setVisibility(View.GONE);
					xListView1.requestLayout();
					// Appends rather than replaces, so load-more pages accumulate; refresh empties
					// mList before requesting page 1.
					mList.addAll((List<RecordModel>) msg.obj);
					if (mList.size() > 0) {
						System.out.println(mList.size());
						jilu_tishi.setVisibility(View.GONE);
						xListView1.setVisibility(View.VISIBLE);
					}
					x1Adapter.notifyDataSetChanged();
					onLoad();
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(getActivity());
				try {
					onLoad();
					Utils.showMessage(
							getActivity(),
							getResources()
									.getString(R.string.l_xa10));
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
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(),
							results3.getRetmsg());
					if (results3.isRet()) {
						// The vote count is a string. For example, "7" becomes "8" and voted
						// becomes "1". A non-numeric count throws, the exception is swallowed, and
						// the row is left unchanged.
						int d = Integer
								.valueOf(mList.get(pos)
										.getVote());
						mList.get(
								pos)
								.setVote(d + 1 + "");
						mList.get(
								pos).setVoted("1");
						x1Adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
				break;
			case 9:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(
							getActivity(),
							getResources()
									.getString(R.string.l_xb12));
				} catch (Exception e) {
				}
				break;
			case 10:
				Utils.ExitPrgress(getActivity());
				try {
					iv_collect.setSelected(true);
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.wx_shoucang_success));
					// Only the row recorded at click time is updated. For example, collect "4"
					// becomes "5" and is_collect becomes "1".
					if (pos_ != -1) {
						mList.get(pos_)
								.setIs_collect("1");
						mList.get(pos_)
								.setCollect(
										(Integer.parseInt(mList.get(pos_)
												.getCollect()) + 1)
												+ "");
						x1Adapter.notifyDataSetChanged();
						// Cleared so a later message 10 without a new click cannot change a row.
						pos_ = -1;
					}
				} catch (Exception e) {
				}
				break;
			case 11:
				Utils.ExitPrgress(getActivity());
				try {
					x1Adapter.notifyDataSetChanged();
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.wx_txt_70));
				} catch (Exception e) {
				}
				break;
			case 12:
				try {
					// Same reset as onRefresh, but the existing list is cleared in place.
					mList.clear();
					x1Adapter.notifyDataSetChanged();
					Page = 1;
					LoadingInterNet(Page);
				} catch (Exception e) {
				}
				break;
			}
		};

	};

	/**
	 * Binds rows straight from mList; each position is an index into it.
	 */
	class XListView1Adapter____1 extends BaseAdapter {
		/**
		 * Shows a stub image while loading, for an empty URI and on failure, caches in memory and
		 * on disc, and rounds corners with radius 5.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_stub) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_stub)
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(5))
				.build(); // 构建完成

		public XListView1Adapter____1() {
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			// A recycled row view is reused, so every field below is set on every call to avoid
			// showing stale values.
			if (convertView == null) {
				convertView = ViewHolder.buildView(getActivity(),
						R.layout.fragment_myrecordlist0_import_layout_0, parent);
			}
			// The holder is stored as the row view's tag.
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();

			// 显示名称
			TextView address = (TextView) viewHolder
					.getViewById(R.id.fragment_myrl_import_adress_textview);
			address.setText("" + mList.get(position).getName());
			// 显示开始时间
			TextView startTime = (TextView) viewHolder
					.getViewById(R.id.f_m_i_l_starttime);

			// Empty times set blank text explicitly, so a recycled row does not keep the previous
			// row's time.
			if (!StringUtils.isEmpty(mList.get(position).getStart_time())) {
				startTime.setText(""
						+ mList.get(position).getStart_time());
			} else {
				startTime.setText("");
			}

			// 显示结束时间
			TextView overTime = (TextView) viewHolder
					.getViewById(R.id.f_m_i_l_overtime);
			if (!StringUtils.isEmpty(mList.get(position).getEnd_time())) {
				overTime.setText(""
						+ mList.get(position).getEnd_time());
			} else {
				overTime.setText("");
			}

			// 显示头像
			ImageView headimg = (ImageView) viewHolder
					.getViewById(R.id.f_m_i_l_touxiang);
			try {
				// Built from a fixed host, the row's image key and a style suffix; any exception
				// is ignored so one bad row does not break binding.
				ImageLoader.getInstance().displayImage(
						"http://photo.app-server.example/" + mList.get(position).getHead()
								+ "!appPhoto4img", headimg,
						options);
			} catch (Exception e) {}

			// 显示背景图片
			ImageView background_img = (ImageView) viewHolder
					.getViewById(R.id.fragment_myrl_import_background_img);
			try {
				ImageLoader.getInstance().displayImage(
						"http://photo.app-server.example/" + mList.get(position).getImage()
								+ "!Appactivitycover", background_img,
						options);
			} catch (Exception e) {}
			// Opens the reading screen for this row's rid, using the final position captured at
			// bind time.
			background_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v1) {
					String rid = mList.get(position).getRid();
					Intent in2 = new Intent(getActivity(),
							LogReadingActivity.class);
					in2.putExtra("rid", rid);
					getActivity().startActivity(in2);
				}
			});
			// 是否收藏
			iv_collect = (ImageView) viewHolder.getViewById(R.id.iv_collect);

			// Both selected states are set explicitly because recycled icons keep their earlier
			// state.
			if (mList.get(position).getIs_collect().equals("1")) {
				iv_collect.setSelected(true);
			} else {
				iv_collect.setSelected(false);
			}
			iv_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records the clicked row so message 10 can update its collect state and
					// count.
					pos_=position;
					collect("0",mList.get(position)
							.getUid(),
							mList.get(position)
									.getRid(),
							"record");
				}
			});

			// 我的名字
			TextView myname = (TextView) viewHolder
					.getViewById(R.id.f_m_i_l_name);
			myname.setText("" + mList.get(position).getNickName());

			// 几票
			TextView votenumber = (TextView) viewHolder
					.getViewById(R.id.f_m_i_l_vote_number);
			votenumber.setText("" + mList.get(position).getVote());
			// 几次浏览
			TextView seenumber = (TextView) viewHolder
					.getViewById(R.id.f_m_i_l_see);
			seenumber.setText("" + mList.get(position).getView());
			// 几次评论
			TextView pinlun = (TextView) viewHolder
					.getViewById(R.id.f_m_i_l_say);
			pinlun.setText("" + mList.get(position).getDiscuss());

			// 被收藏多少次
			TextView collection = (TextView) viewHolder
					.getViewById(R.id.f_m_i_l_xin);
			collection.setText("" + mList.get(position).getCollect());
			Button viewById = (Button) viewHolder
					.getViewById(R.id.f_m_i_l_toupiao);
			return convertView;
		}

		/**
		 * Builds a GET URL from the query values as given, then passes mHandler and the codes 1,
		 * 9, 10 and 11 to CommonUtils, which report the outcome back to the handler.
		 */
		public void collect(String cid, String nuid, String neirong_id,
				String type) {
			String uid = Utils.getUid(getActivity());
			String url = "https://www.app-server.example/App/Index/collect_operate?uid=" + uid + "&cid="
					+ cid + "&nuid=" + nuid + "&nid=" + neirong_id + "&type="
					+ type;
			CommonUtils.CommomGetfunction(getActivity(), url, mHandler, 1, 9,
					10, 11);
		}

	}

	/**
	 * Returns the static instance when it is set; otherwise returns a new one without storing it,
	 * so each call then creates a fresh fragment.
	 */
	public static RecordFragment2 getInstance() {
		if (fragment == null) {
			return new RecordFragment2();
		} else {
			return fragment;
		}

	}

	/**
	 * Called on every load outcome, so neither the refresh header nor the load-more footer keeps
	 * spinning.
	 */
	protected void onLoad() {
		xListView1.stopRefresh();
		xListView1.stopLoadMore();
		xListView1.setRefreshTime(""
				+ getResources()
						.getString(R.string.ganggang));
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// A new list object is assigned; the adapter reads the field on each call, so it sees the
		// empty list at once.
		mList = new ArrayList<RecordModel>();
		x1Adapter.notifyDataSetChanged();
		Page = 1;
		LoadingInterNet(Page);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Pre-increment: from Page 0 this requests page 1, and from Page 1 it requests page 2.
		LoadingInterNet(++Page);
	}

}

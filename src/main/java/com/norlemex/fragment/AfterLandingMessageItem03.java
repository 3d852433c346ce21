/*
 * Shows a user's comment and reply messages in a pull-to-refresh list, loading them six at a time
 * from the server. LoadingMessage and imgShow run their requests on a shared thread pool and
 * report back only through mHandler's message codes. The handler then updates mList, the adapter
 * and the list's loading indicators. Page is shared between the list callbacks and the worker
 * threads: onLoadMore and onRefresh set it before a request, and a failed request steps it back.
 * Each row's click target is chosen by its table field in jump, and a photo row first fetches
 * image details through imgShow before the preview opens.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.activity.ActivityReadingActivity;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.activity.LogReadingDanjiActivity;
import com.norlemex.activity.LookAtTheDetailedClubActivity;
import com.norlemex.activity.MyDataActivity;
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

//评论
public class AfterLandingMessageItem03 extends BaseAppFragment implements
		XListView.IXListViewListener {
	private String TAG = "AfterLandingMessageItem00";
	private XListView xListView1;
	private XListView1Adapter____1 x1Adapter;
	/**
	 * Backing list read by every adapter call; case 2 of mHandler appends each loaded page to it,
	 * and onRefresh replaces it with a new empty list.
	 */
	private List<Pre_message_total> mList;
	ViewHolder holder;
	/**
	 * Read from the fragment arguments in onCreate and sent as the uid of each message-list
	 * request; imgShow sends the logged-in user's id instead.
	 */
	private String uid;
	List<Pre_message_total> list;
	/**
	 * Page size sent with each request as pageNum.
	 */
	private int pageNum = 6;
	/**
	 * Number of the page last requested. It starts at 0, so the first onLoadMore asks for page 1;
	 * if page 3 then fails, the counter drops back to 2 so the next load-more asks for page 3
	 * again.
	 */
	private int Page;
	/**
	 * Last checked response of the message-list request, assigned on a worker thread.
	 */
	private Results results;
	private Results results2;
	/**
	 * Last checked response of the imgShow request, assigned on a worker thread.
	 */
	private Results results3;
	/**
	 * Image options shared by all rows, built in the adapter constructor.
	 */
	private DisplayImageOptions options;
	/**
	 * Image details written by the imgShow worker thread and read later on the handler's thread.
	 */
	private ImgShowModel imgShowModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mList and the adapter must exist before onCreateView, since the list is bound to the
		// adapter there and getCount reads mList.
		super.onCreate(savedInstanceState);
		mList = new ArrayList<Pre_message_total>();
		x1Adapter = new XListView1Adapter____1();
		// getArguments returns null when the fragment was created without arguments, so callers
		// must supply a Bundle holding uid.
		uid = getArguments().getString("uid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xlistview, null);
		InitMyXListView1(view);
		return view;
	}

	public void InitMyXListView1(View view) {
		// Resetting Page to 0 makes the load-more started below request page 1.
		Page = 0;
		// Publishing the handler in a static field lets other code holding
		// Constants.Invite_handler post messages to this fragment.
		Constants.Invite_handler = mHandler;
		xListView1 = (XListView) view.findViewById(R.id.my_xListView1);
		xListView1.setXListViewListener(this);
		xListView1.setPullLoadEnable(true);
		xListView1.setPullRefreshEnable(true);
		xListView1.setAdapter(x1Adapter);
		xListView1.startLoadMore();
	}

	/**
	 * 加载信息
	 * @param page
	 */
	private void LoadingMessage(final int page) {
		// The request runs off the main thread, and results reach the UI only as messages: 1 for
		// no response, 2 with a parsed page, 3 for no data or unparsable data.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				List<Pre_message_total> list = new ArrayList<Pre_message_total>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("type", "discuss");
				map.put("page", page);
				map.put("pageNum", pageNum);
				// A null return is treated as a network error below.
				String invite_content = Utils
						.sendRequest(
								map,
								"https://www.social.example/App/Index/message_total");

				if (invite_content != null) {
					results = Utils.checkResult_NNN(getActivity(),
							invite_content);
					// Data counts as missing when the check returns null or the retmsg is the
					// literal text null.
					if (results == null
							|| results.getRetmsg().equals("null")) {
						// The page counter is rolled back so the next load-more asks for the same
						// page again. A failure on page 1 resets the counter to 0.
						if (page > 1) {
							Page--;
						} else {
							Page = 0;
						}
						/************************ 暂无数据 *****************************/
						mHandler.sendEmptyMessage(3);
						return;
					} else {
						try {
							// retmsg holds a JSON array parsed into one Pre_message_total per row.
							// If parsing throws, message 3 is sent, but unlike the branch above,
							// Page is not stepped back.
							list = JSONUtils.getListByJsonString(
									results.getRetmsg(),
									Pre_message_total.class);
							System.out.println("list" + list);
							// The parsed page is handed to case 2 in the message, and case 2
							// appends it to mList.
							mHandler.obtainMessage(2, list).sendToTarget();
						} catch (Exception e) {
							/************************ 暂无数据 *****************************/
							mHandler.sendEmptyMessage(3);
							return;
						}
					}
				} else {
					/* 如果第一页，加载错误页数为零，如果不是第一页加载错误，页数减一 */
					if (page > 1) {
						Page--;
					} else {
						Page = 0;
					}
					/* 网络错误 */
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Created without a Looper argument, this Handler runs handleMessage on the thread that built
	 * the fragment, so worker threads touch views only through it. Each case first dismisses the
	 * progress display. The try blocks swallow failures such as getResources throwing once the
	 * fragment is detached.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				Utils.ExitPrgress(getActivity());
				try {
					/* 停止xListView加载状态 */
					onLoad();
					Utils.showMessage(
							getActivity(),
							getResources().getString(
									R.string.l_net_error));
				} catch (Exception e) {

				}
				break;
			case 2:
				Utils.ExitPrgress(getActivity());
				try {
					xListView1.requestLayout();
					// The cast relies on LoadingMessage sending a List of Pre_message_total as the
					// message object; after onRefresh, this first page fills the new empty list.
					mList.addAll((List<Pre_message_total>) msg.obj);
					x1Adapter.notifyDataSetChanged();
					/* 停止xListView加载状态 */
					onLoad();
				} catch (Exception e) {

				}
				break;

			case 3:
				Utils.ExitPrgress(getActivity());
				try {
					/* 停止xListView加载状态 */
					onLoad();
					Utils.showMessage(
							getActivity(),
							getResources().getString(
									R.string.l_xa10));
				} catch (Exception e) {

				}
				break;
			// An exception here, for example when results2 is null, is swallowed and control still
			// falls into case 5.
			case 4:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(),
							results2.getRetmsg());
				} catch (Exception e) {

				}
				// falls through to the error message
			/* 错误 */
			case 5:
				Utils.ExitPrgress(getActivity());
				try {
					/* 停止xListView加载状态 */
					onLoad();
					Utils.showMessage(
							getActivity(),
							getResources().getString(
									R.string.l_xb12));
				} catch (Exception e) {

				}
				break;

			case 6:
				Utils.ExitPrgress(getActivity());
				try {
					// When no model was parsed, no preview opens and only the loading state is
					// cleared.
					if (imgShowModel != null) {

						Intent intent = new Intent(getActivity(),
								PicturePreviewActivity.class);
						// This local list shadows the unused list field. The preview always gets
						// exactly one photo, built from the last imgShow result.
						List<BrowseAllPhoto_Model> list = new ArrayList<BrowseAllPhoto_Model>();
						BrowseAllPhoto_Model br = new BrowseAllPhoto_Model();
						br.setId(imgShowModel.getId());
						br.setPath(imgShowModel.getPath());
						list.add(br);
						intent.putExtra("picture_list", (Serializable) list);
						startActivity(intent);
					}
					/* 停止xListView加载状态 */
					onLoad();
				} catch (Exception e) {

				}
				break;
			}
		}

	};

	/**
	 * Stops both the refresh header and the load-more footer, then sets the refresh time label to
	 * a fixed string resource rather than a clock time.
	 */
	protected void onLoad() {
		xListView1.stopRefresh();
		xListView1.stopLoadMore();
		xListView1.setRefreshTime("" + getResources().getString(R.string.ganggang));
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts at page 1. The adapter reads the mList field on each call, so it
		// sees the new empty list; rows are redrawn when case 2 delivers the page.
		Page = 1;
		mList = new ArrayList<Pre_message_total>();
		LoadingMessage(Page);
	}

	@Override
	public void onLoadMore() {
		// For example, Page 2 becomes 3 and page 3 is requested.
		Page += 1;
		LoadingMessage(Page);
	}

	/**
	 * Caches a row's views so a recycled row skips the findViewById lookups; the holder is stored
	 * as the row view's tag.
	 */
	static class ViewHolder {
		public String firends;
		public String cid;
		public String uid;
		public String umessage;
		public String id;
		public String is_show;
		public TextView nickName;
		public TextView nickName2;
		public ImageView head;
		public TextView time;
		public TextView table;
		public TextView name_title_content;
		public TextView is_reply;

		public TextView typeName;

		public LinearLayout jump;
		public TextView message;
		public TextView name;
		public TextView type;
		public TextView motto;

	}

	/**
	 * Adapter over the mList field; item ids are simply positions.
	 */
	class XListView1Adapter____1 extends BaseAdapter {
		public XListView1Adapter____1() {
			// A stub image is shown while loading, for an empty URI and on failure. Images are
			// cached in memory and on disk and drawn with corners rounded by 5 pixels.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_stub)
					.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
					.cacheOnDisc()

					.displayer(new RoundedBitmapDisplayer(5)).build();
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
				ViewGroup parent) {

			LayoutInflater mInflater = LayoutInflater.from(getActivity());
			// A new row is inflated only when no recycled view is passed in; otherwise the holder
			// is taken back from the view's tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.pinglun_imp_small_fragment, parent,
						false);

				holder = new ViewHolder();

				holder.nickName = (TextView) convertView
						.findViewById(R.id.nickName);
				holder.nickName2 = (TextView) convertView
						.findViewById(R.id.nickName2);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.table = (TextView) convertView.findViewById(R.id.table);
				holder.name_title_content = (TextView) convertView
						.findViewById(R.id.name_title_content);
				holder.is_reply = (TextView) convertView
						.findViewById(R.id.is_reply);

				holder.message = (TextView) convertView
						.findViewById(R.id.message);

				holder.jump = (LinearLayout) convertView
						.findViewById(R.id.jump);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Concatenating with an empty string turns a null nickname into the text null instead
			// of throwing.
			holder.nickName.setText(""+mList.get(position).getNickName());
			holder.nickName2.setText(""+mList.get(position).getNickName());
			// A non-empty head value is a path appended to the photo host with a fixed suffix; an
			// empty one shows the stub drawable.
			if (!StringUtil.isNullOrEmpty(mList.get(position)
					.getHead())) {
				try {
					ImageLoader.getInstance().displayImage(
							"http://photo.social.example/"
									+ mList.get(position)
											.getHead() + "!appPhoto4img",
							holder.head, options);
				} catch (Exception e) {

				}

			} else {
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_stub);
				holder.head.setImageBitmap(bmp);

			}
			try {
				// If formatting throws, a recycled row keeps the time text of its previous item.
				holder.time.setText(""
						+ CalendarTools.getTimeChangeToString(
								getActivity(),
								mList.get(position).getTime()));
			} catch (Exception e) {

			}
			// Rows are recycled, so the old listener is cleared first; a row whose table matches
			// none of the six known values stays unclickable.
			holder.jump.setOnClickListener(null);
			try {
				// is_reply 0 and 1 pick different labels and text fields, and any other value
				// leaves them as they were. For 0, the name_title_content view shows the message
				// field and the message view shows name_title_content. For 1, they show umessage
				// and message, and the table label is one fixed text. A null is_reply or table
				// throws here, and the catch leaves the remaining labels unset.
				if (mList.get(position).getIs_reply().equals("0")) {
					holder.is_reply.setText(getResources().getString(
							R.string.wx_pinglun));
					if (mList.get(position).getTable().equals("activity")) {
						holder.table
								.setText(getResources()
										.getString(
												R.string.wx_activityxiaoxie));
						jump(0, holder.jump, mList, position);
					} else if (mList.get(position).getTable()
							.equals("photo_img")) {
						holder.table.setText(getResources().getString(
								R.string.wx_zhaopian));
						jump(1, holder.jump, mList, position);
					} else if (mList.get(position).getTable().equals("photo")) {
						holder.table.setText(getResources().getString(
								R.string.wx_xiangce));
						jump(2, holder.jump, mList, position);
					} else if (mList.get(position).getTable()
							.equals("humor_trends")) {
						holder.table.setText(getResources().getString(
								R.string.wx_dongtai));
						jump(3, holder.jump, mList, position);
					} else if (mList.get(position).getTable()
							.equals("record_article")) {
						holder.table.setText(getResources().getString(
								R.string.wx_record));
						jump(4, holder.jump, mList, position);
					} else if (mList.get(position).getTable().equals("club")) {
						holder.table.setText(getResources().getString(
								R.string.wx_club));
						jump(5, holder.jump, mList, position);
					}
					new HtmlUtils(getActivity(), holder.name_title_content, ""
							+ mList.get(position).getMessage()).showTextView();
					new HtmlUtils(getActivity(), holder.message, ""
							+ mList.get(position).getName_title_content())
							.showTextView();
				} else if (mList.get(position).getIs_reply().equals("1")) {
					holder.is_reply.setText(getResources().getString(
							R.string.wx_reply));
					holder.table.setText(getResources()
							.getString(R.string.wx_xiaoxi));

					new HtmlUtils(getActivity(), holder.name_title_content, ""
							+ mList.get(position).getUmessage()).showTextView();
					new HtmlUtils(getActivity(), holder.message, ""
							+ mList.get(position).getMessage()).showTextView();

					if (mList.get(position).getTable().equals("activity")) {
						jump(0, holder.jump, mList, position);
					} else if (mList.get(position).getTable()
							.equals("photo_img")) {
						jump(1, holder.jump, mList, position);
					} else if (mList.get(position).getTable().equals("photo")) {
						jump(2, holder.jump, mList, position);
					} else if (mList.get(position).getTable()
							.equals("humor_trends")) {
						jump(3, holder.jump, mList, position);
					} else if (mList.get(position).getTable()
							.equals("record_article")) {
						jump(4, holder.jump, mList, position);
					} else if (mList.get(position).getTable().equals("club")) {
						jump(5, holder.jump, mList, position);
					}
				}

			} catch (Exception e) {

			}
			// The head and both nickname views behave alike. The logged-in user's own uid opens
			// MyDataActivity, any other uid opens SeeOtherPeopleSpaceActivity with it as
			// friend_id, and an empty uid does nothing. The listeners are set on every bind so a
			// recycled row points at its current position.
			holder.head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!StringUtil.isNullOrEmpty(mList.get(position)
							.getUid())) {
						if (mList.get(position)
								.getUid()
								.equals(Utils
										.getUid(getActivity()))) {
							Intent intent = new Intent(
									getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(
									getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra(
									"friend_id",
									mList.get(position)
											.getUid());
							startActivity(intent);
						}
					}
				}
			});

			holder.nickName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!StringUtil.isNullOrEmpty(mList.get(position)
							.getUid())) {
						if (mList.get(position)
								.getUid()
								.equals(Utils
										.getUid(getActivity()))) {
							Intent intent = new Intent(
									getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(
									getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra(
									"friend_id",
									mList.get(position)
											.getUid());
							startActivity(intent);
						}
					}
				}
			});

			holder.nickName2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!StringUtil.isNullOrEmpty(mList.get(position)
							.getUid())) {
						if (mList.get(position)
								.getUid()
								.equals(Utils
										.getUid(getActivity()))) {
							Intent intent = new Intent(
									getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(
									getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra(
									"friend_id",
									mList.get(position)
											.getUid());
							startActivity(intent);
						}
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Binds a click on the row area to a target chosen by i, matching the table values checked in
	 * getView: 0 activity, 1 photo_img, 2 photo, 3 humor_trends, 4 record_article, 5 club. items
	 * is the list at bind time, so the listener keeps that reference until the row is bound again.
	 */
	public void jump(final int i, LinearLayout jump, final List<Pre_message_total> items,
			final int position) {
		jump.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (i) {
				case 0:
					try {
						/** 查看活动 */
						Intent intent = new Intent(getActivity(),
								ActivityReadingActivity.class);
						intent.putExtra("actId", items.get(position).getId());
						startActivity(intent);

					} catch (Exception e) {
					}
					break;
				// This case opens no screen directly; imgShow fetches the item's details and
				// message 6 starts the preview.
				case 1:
					try {
						/** 查看照片 */
						imgShow(items.get(position).getId());
					} catch (Exception e) {
					}
					break;
				case 2:
					try {
						/** 查看相册 */
						Intent intent = new Intent(getActivity(),
								UpPicturesActivity.class);
						intent.putExtra("photoid", items.get(position).getId());
						startActivity(intent);

					} catch (Exception e) {
					}
					break;
				case 3:
					try {
						/** 查看动态 */
						Intent intent = new Intent(getActivity(),
								LookAtTheDetailedClubActivity.class);
						// Only this target also passes a cid alongside the item id.
						intent.putExtra("trendsId", items.get(position)
								.getId());
						intent.putExtra("cid", items.get(position).getCid());
						startActivity(intent);
					} catch (Exception e) {
					}
					break;
				case 4:
					try {
						/** 查看日志 */
						Intent intent = new Intent(getActivity(),
								LogReadingDanjiActivity.class);
						intent.putExtra("aid", items.get(position).getId());
						startActivity(intent);

					} catch (Exception e) {
					}
					break;
				case 5:
					try {
						/** 查看俱乐部 */
						Intent intent = new Intent(getActivity(),
								ClubHomepageActivity.class);
						// For a club row, the item id itself is sent as cid.
						intent.putExtra("cid", items.get(position).getId());
						startActivity(intent);
					} catch (Exception e) {
					}
					break;
				}

			}
		});
	}

	/**
	 * 图片预览
	 */
	private void imgShow(final String imgId) {
		// On success imgShowModel is set before message 6 is sent, because case 6 reads the model.
		// A failed server check or a parse error sends message 5.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			// A null response is reported as message 1, which shows the same network error toast
			// as a failed list load.
			@Override
			public void run() {
				Dialog.getSystemLanguageType(getActivity());
				Map<String, Object> map = new HashMap<String, Object>();
				// The viewer's own id is sent here, not the uid field passed to this fragment.
				map.put("uid", Utils.getUid(getActivity()));
				map.put("imgId", imgId);

				String content = Utils.sendRequest(map,
						"https://www.social.example/App/Image/imgShow");

				if (content != null) {
					results3 = Utils.checkResult_NNN(getActivity(), content);
					// Besides a null result or a literal null retmsg, a false ret flag also counts
					// as failure.
					if (results3 == null
							|| results3.getRetmsg().equals("null")
							|| results3.isRet() == false) {
						/********************************** 服务器检测失败 ********************************/
						mHandler.sendEmptyMessage(5);
					} else {
						try {
							// Unlike the message list, retmsg here holds a single JSON object.
							imgShowModel = JSONUtils.getEntityByJsonString(
									results3.getRetmsg(),
									ImgShowModel.class);
							mHandler.sendEmptyMessage(6);
						} catch (Exception e) {
							/**
							 * 数据异常
							 */
							mHandler.sendEmptyMessage(5);
						}
					}
				} else {

					/**
					 * 网络错误
					 */
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}
}

/*
 * A fragment that shows a paged list of message rows for the user whose uid arrives in the
 * fragment arguments. Pulling to refresh clears the list and requests page 1, and load-more
 * requests the next page. Each request runs on a pool thread in LoadingMessage, which reports back
 * to mHandler with code 2 (rows to append), 1 (no reply) or 3 (empty or unparseable reply). The
 * pool thread also writes Page and results while the main thread reads them. The adapter picks one
 * of two row layouts by whether a row has an aid, and taps on names, avatars and activity titles
 * open profile, club or activity screens.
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
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.NoticeActivity;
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

/**
 * 给用户消息
 */
public class AfterLandingMessageItem01 extends BaseAppFragment implements
		XListView.IXListViewListener {
	private String TAG = "AfterLandingMessageItem00";
	private XListView xListView1;
	private List<Pre_message_total> mList;
	private XListView1Adapter____1 x1Adapter;
	/**
	 * Last page number requested: onLoadMore pre-increments it, onRefresh sets it to 1, and a
	 * failed request steps it back.
	 */
	private int Page;
	/**
	 * results holds the last parsed server reply and is overwritten by each request on the pool
	 * thread.
	 */
	private Results results, results2;
	/**
	 * Sent with every request as the pageNum parameter.
	 */
	private int pageNum = 6;
	/**
	 * Replaced in onCreate by the "uid" argument, so the fragment must be created with arguments
	 * that contain it.
	 */
	private String uid = "1";
	List<Pre_message_total> list;
	/**
	 * Avatar display options: the stub drawable stands in while loading and for empty or failed
	 * URIs, images are cached in memory and on disc, and corners are rounded with radius 5. The
	 * adapter constructor rebuilds the same options.
	 */
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mList must exist before the adapter is created and attached, because getCount reads its
		// size.
		mList = new ArrayList<Pre_message_total>();
		x1Adapter = new XListView1Adapter____1();
		uid = getArguments().getString("uid");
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
		// Inflated without a parent; the fragment manager attaches the returned view.
		View view = inflater.inflate(com.norlemex.uniclubber.R.layout.xlistview,
				null);
		InitMyXListView1(view);
		xListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mList is read at position - 1, one below the click position. A row with an aid
				// opens the activity screen; otherwise a row with a cid opens the club screen.
				if (!StringUtil.isNullOrEmpty(mList.get(position - 1).getAid())) {
					Intent intent = new Intent(getActivity(),
							ActivityReadingActivity.class);
					intent.putExtra("actId", mList.get(position - 1).getAid());
					startActivity(intent);
				} else if (!StringUtil.isNullOrEmpty(mList.get(position - 1).getCid())) {
					Intent intent = new Intent(getActivity(),
							ClubHomepageActivity.class);
					intent.putExtra("cid", mList.get(position - 1).getCid());
					startActivity(intent);
				}
			}
		});
		return view;
	}

	/**
	 * Page is zeroed here so that the first onLoadMore, through ++Page, asks for page 1.
	 */
	public void InitMyXListView1(View view) {
		Page = 0;
		// Publishes this fragment's handler in a static field, so code outside this class can post
		// to it.
		Constants.Invite_handler = mHandler;
		xListView1 = (XListView) view.findViewById(R.id.my_xListView1);
		xListView1.setXListViewListener(this);
		xListView1.setPullLoadEnable(true);
		xListView1.setPullRefreshEnable(true);
		xListView1.setAdapter(x1Adapter);
		xListView1.startLoadMore();
	}

	/**
	 * Runs on a pool thread and hands the parsed rows to the handler inside the message. On
	 * failure Page steps back so the next load-more asks for the same page again: if page 3 fails,
	 * Page becomes 2 and ++Page asks for 3 again. At page 1 or below, Page is set to 0.
	 */
	private void LoadingMessage(final int page) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				// Dialog.getSystemLanguageTypegrzx supplies the lang parameter; together with uid,
				// type, page and pageNum it forms the request body.
				String lang = Dialog.getSystemLanguageTypegrzx(getActivity());
				List<Pre_message_total> list = new ArrayList<Pre_message_total>();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("uid", uid);
				params.put("type", "message_chuangli");
				params.put("page", page);
				params.put("lang", lang);
				params.put("pageNum", pageNum);
				String invite_content = Utils.sendRequest(params,
						"https://www.clubapp.example/App/Index/message_total");
				System.out.println("invite_content" + invite_content);
				// A null reply from Utils.sendRequest is treated as a network failure and sends
				// message 1. A reply that yields no result, or whose retmsg is the text "null",
				// sends message 3.
				if (invite_content != null) {
					results = Utils.checkResult_NNN(getActivity(),
							invite_content);
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						try {
							list = JSONUtils.getListByJsonString(
									results.getRetmsg(),
									Pre_message_total.class);
							System.out.println("aiai" + results.getRetmsg());
							// The rows travel in the message, so case 2 reads this request's
							// own rows on the main thread.
							mHandler.obtainMessage(2, list).sendToTarget();
						} catch (Exception e) {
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
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that builds the fragment. That thread is where the list and adapter are touched. Each case
	 * closes the progress dialog first and then works inside a try, so errors such as a detached
	 * fragment are swallowed.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(getActivity());
				try {
					onLoad();
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			// Appends the rows carried in msg.obj, redraws, stops the list's indicators, then
			// calls back into the host. The host cast requires a NoticeActivity; any other host
			// throws inside the try after the rows are already shown.
			case 2:
				Utils.ExitPrgress(getActivity());
				try {
					xListView1.requestLayout();
					mList.addAll((List<Pre_message_total>) msg.obj);
					x1Adapter.notifyDataSetChanged();
					onLoad();
					((NoticeActivity)getActivity()).onlyReshMessage();
				} catch (Exception e) {
				}
				break;
			case 4:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(), results2.getRetmsg());
				} catch (Exception e) {
				}
				break;
			// Reply arrived but held no usable rows.
			case 3:
				Utils.ExitPrgress(getActivity());
				try {
					onLoad();
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Both indicators are stopped because one handler serves both refresh and load-more, and
	 * either may be running. The refresh-time label is set to a fixed string resource, not a
	 * timestamp.
	 */
	protected void onLoad() {
		xListView1.stopRefresh();
		xListView1.stopLoadMore();
		xListView1.setRefreshTime(""
				+ getResources().getString(R.string.ganggang));
	}

	@Override
	public void onRefresh() {
		// Example: after three load-mores Page is 3; refresh sets it to 1 and requests page 1, and
		// the next load-more asks for 2. The new empty list is swapped in and notified first, so
		// old rows disappear before the reply arrives.
		Page = 1;
		mList = new ArrayList<Pre_message_total>();
		x1Adapter.notifyDataSetChanged();
		LoadingMessage(Page);
	}

	@Override
	public void onLoadMore() {
		// Pre-increment: with Page at 0 this requests page 1 and leaves Page at 1.
		LoadingMessage(++Page);
	}

	/**
	 * Reads the fragment's mList field on every call, so the list that onRefresh swaps in is
	 * picked up on the next notifyDataSetChanged.
	 */
	class XListView1Adapter____1 extends BaseAdapter {
		public XListView1Adapter____1() {
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_stub)
					.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
					.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5))
					.build();
		}

		public int getItemViewType(int position) {
			// Type 0 (chuangli layout) for rows with a null or empty aid, type 1
			// (chuangli_activity layout) for rows with one.
			return StringUtil.isNullOrEmpty(mList.get(position).getAid()) ? 0
					: 1;
		}

		@Override
		public int getViewTypeCount() {
			// Only types 0 and 1 are ever returned; the count only has to exceed the largest type.
			return 3;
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
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater mInflater = LayoutInflater
					.from(getActivity());
			int type = getItemViewType(position);
			ViewHolder holder;
			// ListView keeps separate recycle pools per view type, so a reused convertView always
			// has the layout, and holder, of this row's type.
			if (convertView == null) {
				// The two layouts fill different holder fields: type 0 sets typeName and motto,
				// type 1 sets firends and activityName. Fields a layout lacks stay null, so each
				// showType method must only get holders of its own type.
				if (type == 0) {
					convertView = mInflater.inflate(
							com.norlemex.uniclubber.R.layout.chuangli,
							parent, false);
					holder = new ViewHolder();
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
					holder.beijing = (LinearLayout) convertView
							.findViewById(R.id.beijing);
				} else {
					convertView = mInflater.inflate(
							R.layout.chuangli_activity, parent, false);
					holder = new ViewHolder();
					holder.nickName = (TextView) convertView
							.findViewById(R.id.nickName);
					holder.head = (ImageView) convertView
							.findViewById(R.id.head);
					holder.time = (TextView) convertView
							.findViewById(R.id.time);
					holder.firends = (TextView) convertView
							.findViewById(R.id.frends);
					holder.name = (TextView) convertView
							.findViewById(R.id.name);
					holder.activityName = (TextView) convertView
							.findViewById(R.id.activityName);
					holder.beijing = (LinearLayout) convertView
							.findViewById(R.id.beijing);

				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (type == 0) {
				showType0(position, convertView, holder);
			} else {
				showType1(position, convertView, holder);
			}
			return convertView;
		}
	}

	/**
	 * Binds an activity row. Listeners are set again on each bind, so on a recycled view they
	 * capture the current position rather than the old one.
	 */
	public void showType1(final int position, View convertView,
			final ViewHolder holder) {
		holder.nickName.setText("" + mList.get(position).getNickName());
		holder.nickName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A row whose id equals the logged-in uid opens the user's own data screen; any
				// other non-empty id opens that person's space with friend_id. The avatar listener
				// below repeats this.
				if (!StringUtil.isNullOrEmpty(mList.get(position).getId())) {
					if (mList.get(position).getId().equals(
							Utils.getUid(getActivity()))) {
						Intent intent = new Intent(getActivity(),
								MyDataActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", mList.get(position)
								.getId());
						startActivity(intent);
					}
				}
			}
		});
		// is_show "0" gets the beijing colour and anything else white; getIs_show must not return
		// null or equals throws.
		if (mList.get(position).getIs_show().equals("0")) {
			holder.beijing.setBackgroundColor(getResources().getColor(
					R.color.beijing));
		} else {
			holder.beijing.setBackgroundColor(getResources().getColor(
					com.libjph.R.color.white));
		}

		holder.name.setText("" + mList.get(position).getClubName());
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(mList.get(position).getCid())) {
					Intent intent = new Intent(getActivity(),
							ClubHomepageActivity.class);
					intent.putExtra("cid", mList.get(position).getCid());
					startActivity(intent);
				}
			}
		});
		// A non-empty head is loaded from the photo host with the "!appPhoto4img" suffix appended;
		// otherwise the stub is decoded and set directly.
		if (!StringUtil.isNullOrEmpty(mList.get(position).getHead())) {
			try {
				ImageLoader.getInstance().displayImage(
						"http://photo.clubapp.example/"
								+ mList.get(position).getHead() + "!appPhoto4img",holder.head, options);
			} catch (Exception e) {
			}
		} else {
			Bitmap bmp = BitmapFactory.decodeResource(
					getResources(),
					R.drawable.ic_stub);
			holder.head.setImageBitmap(bmp);
		}
		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(mList.get(position).getId())) {
					if (mList.get(position).getId().equals(
							Utils.getUid(getActivity()))) {
						Intent intent = new Intent(getActivity(),
								MyDataActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", mList.get(position)
								.getId());
						startActivity(intent);
					}
				}
			}
		});
		// The "" + form prints a null value as the text "null".
		holder.firends.setText("" + mList.get(position).getFrends());
		// If formatting fails, the catch leaves whatever time text the recycled view already held.
		try {
			holder.time.setText(""
					+ CalendarTools.getTimeChangeToString(getActivity(), mList
							.get(position).getTime()));
		} catch (Exception e) {
		}

		holder.activityName.setText(mList.get(position).getActivityName()
				+ " ");
		holder.activityName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type-1 rows always have a non-empty aid, since that is how getItemViewType chose
				// them, so this check passes for each row bound here.
				if (mList.get(position).getAid() != null) {
					Intent intent = new Intent(getActivity(),
							ActivityReadingActivity.class);
					intent.putExtra("actId", mList.get(position).getAid());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Binds a row with no aid: name shows getName, not the club name, and typeName and motto are
	 * filled.
	 */
	public void showType0(final int position, View convertView,
			final ViewHolder holder) {
		holder.nickName.setText("" + mList.get(position).getNickName());
		holder.nickName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(mList.get(position).getId())) {
					if (mList.get(position).getId().equals(
							Utils.getUid(getActivity()))) {
						Intent intent = new Intent(getActivity(),
								MyDataActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", mList.get(position)
								.getId());
						startActivity(intent);
					}
				}
			}
		});
		if (mList.get(position).getIs_show().equals("0")) {
			holder.beijing.setBackgroundColor(getResources().getColor(
					R.color.beijing));
		} else {
			holder.beijing.setBackgroundColor(getResources().getColor(
					com.libjph.R.color.white));
		}

		holder.name.setText("" + mList.get(position).getName());
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(mList.get(position).getCid())) {
					Intent intent = new Intent(getActivity(),
							ClubHomepageActivity.class);
					intent.putExtra("cid", mList.get(position).getCid());
					startActivity(intent);
				}
			}
		});
		// A null motto becomes empty text instead of the "null" that the "" + form would print.
		if (mList.get(position).getMotto() != null) {
			holder.motto.setText("" + mList.get(position).getMotto());
		} else {
			holder.motto.setText("");
		}
		if (!StringUtil.isNullOrEmpty(mList.get(position).getHead())) {
			try {
				ImageLoader.getInstance().displayImage(
						"http://photo.clubapp.example/"
								+ mList.get(position).getHead() + "!appPhoto4img",holder.head, options);
			} catch (Exception e) {
			}
		} else {
			Bitmap bmp = BitmapFactory.decodeResource(
					getResources(),
					R.drawable.ic_stub);
			holder.head.setImageBitmap(bmp);
		}
		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(mList.get(position).getId())) {
					if (mList.get(position).getId().equals(
							Utils.getUid(getActivity()))) {
						Intent intent = new Intent(getActivity(),
								MyDataActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", mList.get(position)
								.getId());
						startActivity(intent);
					}
				}
			}
		});

		holder.typeName.setText("" + mList.get(position).getTypeName());

		try {
			holder.time.setText(""
					+ CalendarTools.getTimeChangeToString(getActivity(), mList
							.get(position).getTime()));
		} catch (Exception e) {
		}
	}

	/**
	 * Caches a row's child views on the row via setTag, so getView skips findViewById on reuse.
	 */
	static class ViewHolder {
		public TextView nickName, name, typeName, motto, firends, time,
				activityName;
		public ImageView head;
		public LinearLayout beijing;
		public String cid, uid, is_show;
	}
}

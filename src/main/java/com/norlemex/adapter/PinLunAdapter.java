/*
 * Shows a discussion thread as one flat list, in which each main comment is followed by its
 * replies. The constructor flattens the DiscussInfo list into panduan, one ItemPosition per row.
 * getCount, getItemViewType and getView all read that mapping to find which comment or reply a row
 * shows. Each row's settings icon opens a popup that starts InformActivity to report the entry, or
 * deletes a main comment. The delete request runs on MyThreadTool's pool and reports its outcome
 * through the handler, which calls the registered PinLunInterface after a successful delete.
 */
package com.norlemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.activity.InformActivity;
import com.norlemex.infos.DiscussInfo;
import com.norlemex.infos.Results;
import com.norlemex.infos.Two;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论列表的adapter
 * 
 */
public class PinLunAdapter extends BaseAdapter {

	private String TAG = "PinLunAdapter";

	private Context context;
	private List<DiscussInfo> mlist;
	private DisplayImageOptions options;
	// 判断条目
	private List<ItemPosition> panduan;
	// 刷新评论
	private PinLunInterface pinLunInterface;

	/**
	 * One flat-list row: discussIndex picks the comment in mlist, and replyIndex is 0 for the
	 * comment itself or j+1 for its reply j in getTwo().
	 */
	class ItemPosition {
		// 回复索引，为0表示主评论条目
		public int replyIndex;
		// 主评论索引
		public int discussIndex;

		@Override
		public String toString() {
			return "ij [i=" + discussIndex + ", j=" + replyIndex + "]";
		}

	}

	public PinLunAdapter(Context ct, List<DiscussInfo> list) {
		context = ct;
		mlist = list;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
		// Example: comment 0 with two replies and comment 1 with none give (0,0), (0,1), (0,2),
		// (1,0), so getCount is 4. panduan is filled only here, so later edits to the list do not
		// change the rows.
		panduan = new ArrayList<ItemPosition>();
		for (int i = 0; i < mlist.size(); i++) {
			ItemPosition m = new ItemPosition();
			m.discussIndex = i;
			m.replyIndex = 0;
			panduan.add(m);
			// A null getTwo adds no reply rows for that comment.
			if (mlist.get(i).getTwo() != null) {
				for (int j = 0; j < mlist.get(i).getTwo().size(); j++) {
					ItemPosition m1 = new ItemPosition();
					m1.discussIndex = i;
					m1.replyIndex = j + 1;
					panduan.add(m1);
				}
			}
		}
	}

	// 返回条目的布局类型
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// Main comments are type 0 (pinglun_0) and any reply is type 1 (pinglun_1).
		int m = panduan.get(position).replyIndex;
		if (m == 0) {// 主评论
			type = 0;
		} else if (m != 0) {// 回复
			type = 1;
		}
		return type;
	}

	// 返回布局样式的数量
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		return panduan.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		int type = getItemViewType(position);
		// This holder is kept only when a row is inflated; a recycled row brings its own holder
		// through the tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			if (type == 0) {
				convertView = inflater.inflate(R.layout.pinglun_0, null);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.message = (TextView) convertView
						.findViewById(R.id.message);
				holder.nickName = (TextView) convertView
						.findViewById(R.id.nickName);
				holder.post_time = (TextView) convertView
						.findViewById(R.id.post_time);
				holder.set = (ImageView) convertView.findViewById(R.id.set);
			} else if (type == 1) {

				convertView = inflater.inflate(R.layout.pinglun_1, null);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.message = (TextView) convertView
						.findViewById(R.id.message);
				holder.nickName = (TextView) convertView
						.findViewById(R.id.nickName);
				holder.post_time = (TextView) convertView
						.findViewById(R.id.post_time);
				holder.set = (ImageView) convertView.findViewById(R.id.set);
				// Only reply rows have to_nickName; in a main-comment holder it stays null.
				holder.to_nickName = (TextView) convertView
						.findViewById(R.id.to_nickName);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (type == 0) {
			int i = panduan.get(position).discussIndex;
			// For a main row replyIndex is 0, so j is -1. It is read only in the reply branch of
			// the report click, which main rows never take.
			int j = panduan.get(position).replyIndex - 1;
			holder.message.setText("" + mlist.get(i).getMessage());
			holder.nickName.setText(""
					+ mlist.get(i).getUser().getNickName());
			// post_time is treated as seconds: appending "000" turns it into milliseconds before
			// parsing. For example, "1500" becomes 1500000.
			String posttime = CalendarTools.getFormatTime(
					Double.parseDouble(mlist.get(i).getPost_time() + "000"),
					"yyyy.MM.dd HH.mm");
			holder.post_time.setText("" + posttime);
			try {
				// The avatar URL is a fixed host prefix, the author's head path and a suffix; load
				// errors are swallowed.
				ImageLoader.getInstance().displayImage(
						"http://photo.socialapp.example/"
								+ mlist.get(i).getUser()
										.getHead() + "!appPhoto4img",
						holder.head, options);
			} catch (Exception e) {

			}
			// Rebound on every getView call, so a recycled settings icon opens a popup for the
			// comment now in this row.
			setPopWindow(holder.set, Utils.getUid(context), mlist.get(i).getId(), true, i, j);
		}
		if (type == 1) {
			int i = panduan.get(position).discussIndex;
			int j = panduan.get(position).replyIndex - 1;
			holder.message.setText(""
					+ mlist.get(i).getTwo().get(j).getMessage());
			holder.nickName.setText(""
					+ mlist.get(i).getTwo().get(j)
							.getUser().getNickName());
			// Reply rows show the time of the reply itself.
			String posttime = CalendarTools.getFormatTime(
					Double.parseDouble(mlist.get(i).getTwo().get(j).getPost_time() + "000"),
					"yyyy.MM.dd HH.mm");
			holder.post_time.setText("" + posttime);
			// The name of the user this reply is addressed to.
			holder.to_nickName.setText(""
					+ mlist.get(i).getTwo().get(j)
							.getTo_user().getNickName());
			try {
				ImageLoader.getInstance().displayImage(
						"http://photo.socialapp.example/"
								+ mlist.get(i).getTwo().get(j)
										.getUser().getHead()
								+ "!appPhoto4img", holder.head, options);
			} catch (Exception e) {

			}
			setPopWindow(holder.set, Utils.getUid(context), mlist.get(i).getTwo().get(j).getId(), false, i, j);
		}
		return convertView;
	}

	/**
	 * Builds a new PopupWindow on each call and attaches it to v's click listener. i and j locate
	 * the row for the report extras, id is the target of a delete, and isPinlun separates main
	 * comments from replies.
	 */
	private void setPopWindow(final View v, final String uid, final String id, final boolean isPinlun,
			final int i, final int j) {
		
		View root = LayoutInflater.from(context).inflate(
				R.layout.popwindow0, null);
		// Fixed size of 50 by 100 dp, converted to pixels for this device.
		final PopupWindow popup = new PopupWindow(root,
				DisplayUtil.dip2px(context, 50.0F),
				DisplayUtil.dip2px(context, 100.0F));
		root.findViewById(R.id.huifu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
		root.findViewById(R.id.jubao).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isPinlun) {// 主评论
							Intent intent = new Intent(context,
									InformActivity.class);
							// For a main comment the reported person is the comment's uid; for a
							// reply it is the reply author's id. bei_neirong_id always holds the
							// reported entry's own id.
							intent.putExtra("bei_person_id", mlist.get(i).getUid());
							intent.putExtra("table", "discuss");
							intent.putExtra("bei_cid", "0");
							intent.putExtra("bei_neirong_id", mlist.get(i)
									.getId());
							// The cast after this call requires context to be an Activity; any
							// other Context throws ClassCastException.
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(
									R.anim.slide_left, R.anim.slide_right);
						} else {// 回复
							Intent intent = new Intent(context,
									InformActivity.class);
							intent.putExtra("bei_person_id",
									mlist.get(i).getTwo().get(j).getUser().getId());
							intent.putExtra("table", "discuss");
							intent.putExtra("bei_cid", "0");
							intent.putExtra("bei_neirong_id", mlist.get(i).getTwo().get(j).getId());
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(
									R.anim.slide_left, R.anim.slide_right);
						}
					}
				});
		root.findViewById(R.id.shanchu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletion is only sent for main comments; on a reply row this tap does
						// nothing.
						if(isPinlun) {
							deleteDiscuss(uid, id);
						}
					}
				});

		// A background drawable together with setOutsideTouchable lets a tap outside the popup
		// dismiss it, and setFocusable lets the popup take key events such as back.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the popup directly below the tapped icon.
				popup.showAsDropDown(v);
			}
		});
	}

	/**
	 * Created in a field initialiser, so it binds to the looper of the thread that builds the
	 * adapter, and results posted from the worker are handled there. Each case first closes the
	 * progress indicator; codes 1 to 4 come from deleteDiscuss.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(context);
				try {
					Utils.showMessage(context, "网络连接失败");
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(context);
				try {
					Utils.showMessage(context, "删除成功");
					// 刷新列表
					if (pinLunInterface != null) {
						pinLunInterface.DeletePingLunRefresh();
					}
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(context);
				try {
					Utils.showMessage(context, "系统出错");
				} catch (Exception e) {
				}
				break;
			case 4:
				Utils.ExitPrgress(context);
				try {
					Utils.showMessage(context, "你没有权限做此操作");
				} catch (Exception e) {
				}
				break;
			}
		}
	};
	
	public void deleteDiscuss(final String uid, final String id) {
		// The network call runs on MyThreadTool.fixedThreadPool; only a message code comes back to
		// the handler.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				new ArrayList<String>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("id", id);
				String invite_content = Utils.sendRequest(map,
						"https://www.socialapp.example/App/commonality/deleteDiscuss");
				// No response from sendRequest gives code 1 ("network connection failed").
				if (invite_content != null) {
					Results results = Utils.checkResult_NNN(context, invite_content);
					// ret true gives 2 (deleted), ret false gives 4 (no permission); a null
					// Results or a retmsg of the text "null" gives 3 (system error).
					if (results != null && !(results.getRetmsg().equals("null"))) {
						try {
							if (results.isRet()) {
								handler.sendEmptyMessage(2);
							} else {
								handler.sendEmptyMessage(4);
							}
						} catch (Exception e) {
						}

					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	/**
	 * 评论里刷新接口
	 * */
	public interface PinLunInterface {
		/**
		 * Called on the handler's thread after the server confirms a delete.
		 */
		public void DeletePingLunRefresh();
	}

	/**
	 * 设置接口
	 */
	public void setOnRefreshPingLunInterface(PinLunInterface refresh) {
		// Replaces any earlier listener; only one is kept.
		pinLunInterface = refresh;
	}

	static class ViewHolder {
		public ImageView head;
		public TextView nickName;
		public ImageView set;
		public TextView message;
		public TextView post_time;
		public TextView to_nickName;// 回复给某人
		public LinearLayout pinlunlayout;// 评论布局

	}

}

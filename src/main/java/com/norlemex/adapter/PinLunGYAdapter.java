/*
 * Adapter that flattens discussion threads into one list, with each top-level discussion row
 * followed by one row per reply. init builds the flat position index panduan from mlist, and
 * getView maps every row back to a discussion or one of its replies through that index. A menu
 * button on each row opens a popup for reply, report, delete and, when recommend is set, a club
 * recommendation. Reply stores its target in shared fields and changes the input hint, and the
 * send button reads that hint to choose between a reply and a new comment. Network calls run on a
 * thread pool and post result codes to handler, which shows messages and fires the registered
 * refresh callbacks.
 */
package com.norlemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.activity.AddContactClubActivity;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.activity.InformActivity;
import com.norlemex.infos.Discuss;
import com.norlemex.infos.Results;
import com.norlemex.infos.ShowDisscussModel;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.EditTextTools;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PinLunGYAdapter extends BaseAdapter {
	/**
	 * Flat row index with one entry per list row; commentIndex 0 marks the discussion itself, and
	 * n ≥ 1 marks reply n-1 of discussion groupIndex. Example: two discussions, the first with two
	 * replies, give rows (0,0), (0,1), (0,2), (1,0), so getCount is 4.
	 */
	List<PositionItem> panduan;
	private DisplayImageOptions options;
	private List<ShowDisscussModel> mlist;
	private Context context;
	private Button send;
	private EditText send_content;
	/**
	 * Written by the layout listener that openOr_Close registers; true while the measured height
	 * gap exceeds 200 pixels.
	 */
	boolean KeyBoardIsOpen;
	String actId;
	String table;
	/**
	 * re_uid, rid and first_discussId hold the reply target chosen in the popup until the send
	 * button uses them. faqizheId is the thread poster: it becomes buid for new comments and may
	 * delete any item.
	 */
	private String re_uid, rid, first_discussId, faqizheId;
	/**
	 * Holds the most recently built popup; setPopWindow replaces it on every call, and reply and
	 * delete dismiss it.
	 */
	PopupWindow popup;
	InputMethodManager imm;
	private boolean recommend = false;// 判断是否需要显示推荐社团
	private PinLunInterface pinLunInterface;// 回复再次刷新数据接口
	/**
	 * Called after a reply or comment succeeds (codes 5 and 7); pinLunRefreshMsg_1 is called only
	 * after a delete succeeds (code 2).
	 */
	PinLunRefreshMsg pinLunRefreshMsg;
	PinLunRefreshMsg pinLunRefreshMsg_1;
	/**
	 * openOr_Close does nothing while this is null, and no code in this class assigns it.
	 */
	LinearLayout activityRootView;

	/**
	 * Infers keyboard state from the height gap between the root view and activityRootView, and
	 * re-evaluates only when that gap changes. Example: root 1920 and view 1100 give a gap of 820,
	 * which is above 200, so KeyBoardIsOpen becomes true. Each call registers one more listener.
	 */
	@SuppressWarnings("static-access")
	public void openOr_Close() {
		if (activityRootView != null) {
			activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				private int preHeight = 0;

				@Override
				public void onGlobalLayout() {
					int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
					if (preHeight != heightDiff) {
						preHeight = heightDiff;
						if (heightDiff > 200) {
							KeyBoardIsOpen = true;
						} else {
							KeyBoardIsOpen = false;
						}
					}
				}
			});
		}
	}

	/**
	 * Host callback that asks for the discussion data to be reloaded after a delete, reply or
	 * comment succeeds.
	 */
	public interface PinLunInterface {

		public void DeletePingLunRefresh();

	}

	/**
	 * Host callback that asks for a message count to be refreshed after a successful write.
	 */
	public interface PinLunRefreshMsg {

		public void RefreshMsgNum();

	}

	/**
	 * Builds image options that show a stub while loading, on an empty URI and on failure, cache
	 * in memory and on disk, and round corners with radius 5. It uses the list returned by
	 * discuss.getDiscu() as mlist before init indexes it.
	 */
	public PinLunGYAdapter(Context context, Discuss discuss, String actId, String table, String fabuzheId,
			EditText send_content, Button send) {
		this.actId = actId;
		this.table = table;
		this.faqizheId = fabuzheId;
		this.send_content = send_content;
		this.send = send;
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
		this.context = context;
		mlist = discuss.getDiscu();
		init();

	}

	/**
	 * Same as the other constructor, but also takes recommend, which adds the recommendation entry
	 * to the popup and enlarges the popup.
	 */
	public PinLunGYAdapter(Context context, Discuss discuss, String actId, String table, String fabuzheId,
			EditText send_content, Button send, boolean recommend) {
		this.actId = actId;
		this.table = table;
		this.faqizheId = fabuzheId;
		this.send_content = send_content;
		this.send = send;
		this.recommend = recommend;
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
		this.context = context;
		mlist = discuss.getDiscu();
		init();
	}

	/**
	 * The send listener needs a non-empty logged-in uid and non-blank input. If the hint contains
	 * the l_xb161 string that the reply menu puts there, it replies to the stored target and
	 * resets the hint to l_xb162; otherwise it posts a new comment. The mode is carried only by
	 * the hint text, so editing those strings changes the routing.
	 */
	public void init() {
		if (send != null) {
			send.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utils.getUid(context).equals("")) {
						if (send_content != null && !send_content.getText().toString().trim().equals("")) {
							if (send_content.getHint().toString()
									.indexOf(context.getResources().getString(R.string.l_xb161)) != -1) {
								replyDiscuss(re_uid, rid, first_discussId);
								send_content.setHint(context.getResources().getString(R.string.l_xb162));
							} else {
								sendMessage();
							}
						}
					} else {
						Utils.showMessage(context, context.getResources().getString(R.string.l_xb10));
					}
				}
			});
		}
		// The index is built only here, so a changed mlist is reflected only after init runs
		// again, and that also re-registers the send listener.
		panduan = new ArrayList<PositionItem>();
		if (mlist != null) {
			for (int i = 0; i < mlist.size(); i++) {
				PositionItem m = new PositionItem();
				m.groupIndex = i;
				m.commentIndex = 0;
				System.out.println("mlist.size()" + mlist.size());
				panduan.add(m);
				// A discussion with a null comment list adds only its own row.
				if (mlist.get(i).getComment() != null) {
					for (int j = 0; j < mlist.get(i).getComment().size(); j++) {
						PositionItem m1 = new PositionItem();
						m1.groupIndex = i;
						m1.commentIndex = j + 1;
						panduan.add(m1);
					}
				}

			}

		}

	}

	/**
	 * Yields 0 for discussion rows (commentIndex 0) and 1 for reply rows; the nested conditional
	 * reduces to that.
	 */
	@Override
	public int getItemViewType(int position) {
		return panduan.get(position).commentIndex == 0 ? 0
				: (panduan.get(position).commentIndex != 0 ? 1 : 0);
	}

	/**
	 * Reports three types while getItemViewType returns only 0 and 1; ListView needs every
	 * returned type to be below this count.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		return panduan.size();
	}

	/**
	 * Rows are addressed only through panduan positions, so getItem and getItemId carry no data.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * ListView recycles views per type, so a non-null convertView already has the layout for this
	 * type, and its tag holds the matching holder. Binding then resolves the row to (i, j) through
	 * panduan.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);

		int type = getItemViewType(position);
		// A new holder is created each call; in the recycle branch it is replaced by the holder
		// stored in the view's tag.
		PinLunAdapter.ViewHolder holder = new PinLunAdapter.ViewHolder();
		if (convertView == null) {
			if (type == 0) {
				convertView = inflater.inflate(R.layout.pinglun_0, null);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.message = (TextView) convertView.findViewById(R.id.message);
				holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
				holder.post_time = (TextView) convertView.findViewById(R.id.post_time);
				holder.set = (ImageView) convertView.findViewById(R.id.set);
			} else if (type == 1) {
				convertView = inflater.inflate(R.layout.pinglun_1, null);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.message = (TextView) convertView.findViewById(R.id.message);
				holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
				holder.post_time = (TextView) convertView.findViewById(R.id.post_time);
				holder.set = (ImageView) convertView.findViewById(R.id.set);
				holder.to_nickName = (TextView) convertView.findViewById(R.id.to_nickName);
			}
			convertView.setTag(holder);
		} else {
			holder = (PinLunAdapter.ViewHolder) convertView.getTag();
		}
		int i = 0;
		int j = 0;
		// Discussion row: i is the discussion index, and j is -1 and is not used on this path.
		if (type == 0) {
			i = panduan.get(position).groupIndex;
			j = panduan.get(position).commentIndex - 1;
			// A non-"0" spid with a club name marks a club recommendation. The text becomes
			// PairRecommend + "[" + club + "]", with the club name colored blue from its first
			// indexOf position, and clicking it opens ClubHomepageActivity with the spid as cid.
			if (!mlist.get(i).getSpid().equals("0") && mlist.get(i).getClubName() != null) {
				String recommend = context.getResources().getString(R.string.PairRecommend) + "[" + mlist.get(i).getClubName()
						+ "]";
				SpannableStringBuilder style = new SpannableStringBuilder(recommend);
				ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
				style.setSpan(span, recommend.indexOf(mlist.get(i).getClubName()),
						recommend.indexOf(mlist.get(i).getClubName()) + mlist.get(i).getClubName().length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.message.setText(style);
				holder.message.setMovementMethod(LinkMovementMethod.getInstance());
				holder.message.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Click handlers read panduan again at click time through the captured
						// position instead of capturing i and j.
						int i = panduan.get(position).groupIndex;
						Intent intent = new Intent(context, ClubHomepageActivity.class);
						intent.putExtra("cid", mlist.get(i).getSpid());
						context.startActivity(intent);
					}
				});
			} else {
				// Plain messages are rendered by HtmlUtils. The black color and the no-op click
				// listener overwrite the blue text and club link that a recycled row may still
				// carry.
				new HtmlUtils(context, holder.message, mlist.get(i).getMessage() + "").showTextView();
				holder.message.setTextColor(context.getResources().getColor(com.libjph.R.color.black));
				holder.message.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			}
			holder.nickName.setText(mlist.get(i).getNickName() + "");
			// post_time holds seconds as text; appending "000" turns it into milliseconds, so
			// "1500000000" becomes 1500000000000. A value that is not numeric makes parseDouble
			// throw NumberFormatException.
			String posttime = CalendarTools
					.getFormatTime(Double.parseDouble(mlist.get(i).getPost_time() + "000"), "yyyy.MM.dd HH:mm");
			holder.post_time.setText(posttime);
			// The avatar URL is the head value with a fixed host prefix and size suffix, and any
			// exception from the loader is ignored so the row still binds.
			try {
				ImageLoader.getInstance().displayImage(
						"http://photo.socialapp.example/" + mlist.get(i).getHead() + "!appPhoto4img", holder.head,
						options);
			} catch (Exception e) {
			}
			// Opens the menu for the discussion itself, passing its id and isPinlun true.
			holder.set.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int i = panduan.get(position).groupIndex;
					int j = panduan.get(position).commentIndex - 1;
					setPopWindow(v, mlist.get(i).getId(), true, i, j, mlist.get(i));
				}
			});
		}
		// Reply row: j = commentIndex - 1 indexes the discussion's comment list, so row (0,2)
		// shows getComment().get(1).
		if (type == 1) {

			i = panduan.get(position).groupIndex;
			j = panduan.get(position).commentIndex - 1;
			// Same club-recommendation check as for discussions, applied to the reply's spid and
			// club name.
			if (!mlist.get(i).getComment().get(j).getSpid().equals("0")
					&& mlist.get(i).getComment().get(j).getClubName() != null) {
				String recommend = context.getResources().getString(R.string.PairRecommend) + "["
						+ mlist.get(i).getComment().get(j).getClubName() + "]";
				SpannableStringBuilder style = new SpannableStringBuilder(recommend);
				ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
				style.setSpan(span, recommend.indexOf(mlist.get(i).getComment().get(j).getClubName()),
						recommend.indexOf(mlist.get(i).getComment().get(j).getClubName())
								+ mlist.get(i).getComment().get(j).getClubName().length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.message.setText(style);
				holder.message.setMovementMethod(LinkMovementMethod.getInstance());
				holder.message.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int i = panduan.get(position).groupIndex;
						int j = panduan.get(position).commentIndex - 1;
						Intent intent = new Intent(context, ClubHomepageActivity.class);
						intent.putExtra("cid", mlist.get(i).getComment().get(j).getSpid());
						context.startActivity(intent);
					}
				});
			} else {
				new HtmlUtils(context, holder.message, mlist.get(i).getComment().get(j).getMessage() + "").showTextView();
				holder.message.setTextColor(context.getResources().getColor(com.libjph.R.color.black));
				holder.message.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			}
			holder.nickName.setText(mlist.get(i).getComment().get(j).getUser().getNickName() + "");
			String posttime = CalendarTools
					.getFormatTime(Double.parseDouble(mlist.get(i).getComment().get(j).getPost_time() + "000"), "yyyy.MM.dd HH:mm");
			holder.post_time.setText(posttime + "");
			// Shows the nickname of the user the reply is addressed to.
			holder.to_nickName.setText(mlist.get(i).getComment().get(j).getTo_user().getNickName() + "");
			try {
				ImageLoader.getInstance().displayImage("http://photo.socialapp.example/"
						+ mlist.get(i).getComment().get(j).getUser().getHead() + "!appPhoto4img",
						holder.head, options);
			} catch (Exception e) {
			}
			// Passes the reply's own id with isPinlun false, so delete and report act on the
			// reply.
			holder.set.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int i = panduan.get(position).groupIndex;
					int j = panduan.get(position).commentIndex - 1;
					setPopWindow(v, mlist.get(i).getComment().get(j).getId(), false, i, j, mlist.get(i));
				}
			});

		}

		return convertView;
	}

	/**
	 * Builds a new popup for one item from popwindow0. With recommend set, the recommend entry
	 * appears, the arrow images swap, and the size is 140x110 dp; otherwise the size is 65x90 dp.
	 * All entry listeners capture i, j and isPinlun as they were when the popup opened.
	 */
	private void setPopWindow(View view, final String id, final boolean isPinlun, final int i, final int j,
			final ShowDisscussModel disscuss) {
		final View root = LayoutInflater.from(context).inflate(R.layout.popwindow0, null);
		if (recommend) {
			root.findViewById(R.id.recommend).setVisibility(View.VISIBLE);
			root.findViewById(R.id.xiaojiantou).setVisibility(View.INVISIBLE);
			root.findViewById(R.id.xiaojiantou2).setVisibility(View.VISIBLE);
			root.findViewById(R.id.recommend).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Starts AddContactClubActivity with the discussion author as buid, actId as
					// both id and cid, and the discussion id as first_discussId, then finishes the
					// host. This cast requires context to be an Activity.
					Intent intent = new Intent(context, AddContactClubActivity.class);
					intent.putExtra("buid", mlist.get(i).getUid());
					intent.putExtra("id", actId);
					intent.putExtra("cid", actId);
					intent.putExtra("first_discuss", mlist.get(i).getId());
					System.out.println(
							"buid" + mlist.get(i).getUid() + "id" + actId + "cid" + mlist.get(i).getId());
					context.startActivity(intent);
					((Activity) context).finish();

				}
			});
			popup = new PopupWindow(root, DisplayUtil.dip2px(context, 140), DisplayUtil.dip2px(context, 110));
		} else {
			root.findViewById(R.id.recommend).setVisibility(View.GONE);
			popup = new PopupWindow(root, DisplayUtil.dip2px(context, 65), DisplayUtil.dip2px(context, 90));
		}
		// For a discussion, re_uid is its author and rid and first_discussId are both its id. For
		// a reply, rid is the reply id and first_discussId is the parent discussion id. The hint
		// gets the l_xb161 prefix that init's send listener looks for, and the input is cleared
		// and focused.
		root.findViewById(R.id.huifu).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.getUid(context).equals("")) {
					if (isPinlun) {
						re_uid = mlist.get(i).getUid();
						rid = mlist.get(i).getId();
						first_discussId = mlist.get(i).getId();
						send_content.setHint(context.getResources().getString(R.string.l_xb161) + mlist.get(i).getNickName()
								+ ":");
						send_content.setText("");
						EditTextTools.getFocusable(send_content);
						EditTextTools.CloseOrConsultingEvaluation(send_content);
						if (popup != null) {
							popup.dismiss();
						}
					} else {
						re_uid = mlist.get(i).getComment().get(j).getUid();
						rid = mlist.get(i).getComment().get(j).getId();
						first_discussId = mlist.get(i).getId();
						send_content.setHint(context.getResources().getString(R.string.l_xb161)
								+ mlist.get(i).getComment().get(j).getUser().getNickName() + ":");
						send_content.setText("");
						EditTextTools.getFocusable(send_content);
						EditTextTools.CloseOrConsultingEvaluation(send_content);
						if (popup != null) {
							popup.dismiss();
						}
					}
				} else {
					Utils.showMessage(context, context.getResources().getString(R.string.l_xb10));
				}

			}
		});
		// Opens InformActivity with the reported user and content id, table "discuss" and bei_cid
		// "0". For replies the user id comes from getUser().getId() instead of getUid().
		root.findViewById(R.id.jubao).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.getUid(context).equals("")) {
					if (isPinlun) {
						Intent intent = new Intent(context, InformActivity.class);
						intent.putExtra("bei_person_id", mlist.get(i).getUid());
						intent.putExtra("table", "discuss");
						intent.putExtra("bei_cid", "0");
						intent.putExtra("bei_neirong_id", mlist.get(i).getId());
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
					} else {
						Intent intent = new Intent(context, InformActivity.class);
						intent.putExtra("bei_person_id", mlist.get(i).getComment().get(j).getUser().getId());
						intent.putExtra("table", "discuss");
						intent.putExtra("bei_cid", "0");
						intent.putExtra("bei_neirong_id", mlist.get(i).getComment().get(j).getId());
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
					}
				} else {
					Utils.showMessage(context, context.getResources().getString(R.string.l_xb10));
				}

			}
		});
		// Delete is allowed when the logged-in uid equals the thread poster faqizheId or the
		// item's author; otherwise the l_xb121 message is shown. For discussions a null faqizheId
		// also shows that message.
		root.findViewById(R.id.shanchu).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The author is resolved before the login check, from the discussion or from reply
				// j depending on isPinlun.
				final String authorUid = isPinlun ? mlist.get(i).getUid() : mlist.get(i).getComment().get(j).getUid();// userId
				if (!Utils.getUid(context).equals("")) {
					if (isPinlun) {
						System.out.println("re_uid" + authorUid + " " + faqizheId);
						if (faqizheId != null) {
							if (faqizheId.equals(Utils.getUid(context) + "") || authorUid.equals(Utils.getUid(context) + "")) {
								deleteDiscuss(id);
							} else {
								Utils.showMessage(context, context.getResources().getString(R.string.l_xb121));
							}
						} else {
							Utils.showMessage(context, context.getResources().getString(R.string.l_xb121));
						}
					} else {
						if (faqizheId.equals(Utils.getUid(context) + "") || authorUid.equals(Utils.getUid(context) + "")) {
							deleteDiscuss(id);
						} else {
							Utils.showMessage(context, context.getResources().getString(R.string.l_xb121));
						}
					}
					// Dismissed after any delete attempt by a logged-in user, whether it was
					// allowed or refused.
					if (popup != null) {
						popup.dismiss();
					}

				} else {
					Utils.showMessage(context, context.getResources().getString(R.string.l_xb10));
				}
			}
		});
		// On older Android versions a background drawable is needed for outside touches and the
		// back key to dismiss a PopupWindow.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		int[] location = new int[2];
		// 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
		view.getLocationOnScreen(location);
		// Both modes place the popup's top-left corner at the anchor's left and one popup height
		// above its top. Example: anchor at (600, 900) with a 90 dp popup at density 3 (270 px)
		// gives y = 630.
		if (!recommend) {
			popup.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popup.getHeight());
		} else {
			popup.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popup.getHeight());
		}
	}

	// 删除评论或回复
	public void deleteDiscuss(final String id) {
		// Sends uid and id to the delete endpoint on a pool thread. A null response posts 1; a
		// null result or retmsg "null" posts 3; ret true posts 2 and ret false posts 4.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				String invite_content = null;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(context));
				map.put("id", id);
				invite_content = Utils.sendRequest(map, "https://www.socialapp.example/App/commonality/deleteDiscuss");
				if (invite_content != null) {
					Results results = Utils.checkResult_NNN(context, invite_content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							if (results.isRet()) {// 删除成功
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
	 * The input is read and its expression text converted to image paths on the calling thread,
	 * before the request is queued. The request also carries table and actId as cid. It posts code
	 * 5 on success, 6 on failure, 3 on a bad result and 1 with no response.
	 */
	public void replyDiscuss(final String re_uid, final String rid, final String first_discussId) {
		// 将表情字符串转换成图片路径
		String message = send_content.getText().toString().trim();
		final String msg;
		msg = SinaExpressionTools.replaceAllReplaceToPath(message);

		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				String invite_content = null;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(context));
				map.put("re_uid", re_uid);
				map.put("table", table);
				map.put("cid", actId);
				map.put("rid", rid);
				map.put("first_discussId", first_discussId);
				map.put("message", msg);
				invite_content = Utils.sendRequest(map, "https://www.socialapp.example/App/commonality/replyDiscuss");
				if (invite_content != null) {
					Results results = Utils.checkResult_NNN(context, invite_content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							if (results.isRet()) {// 发表回复成功
								handler.sendEmptyMessage(5);

							} else {
								handler.sendEmptyMessage(6);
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
	 * Registers the reload callback fired on codes 2, 5 and 7.
	 */
	public void setOnRefreshPingLunInterface(PinLunInterface refresh) {
		this.pinLunInterface = refresh;
	}

	/**
	 * Registers the count callback fired on codes 5 and 7.
	 */
	public void setOnRefreshMsgNum(PinLunRefreshMsg refresh) {
		this.pinLunRefreshMsg = refresh;
	}

	/**
	 * Registers the count callback fired only on code 2.
	 */
	public void setOnRefreshMsgNum_1(PinLunRefreshMsg refresh) {
		this.pinLunRefreshMsg_1 = refresh;
	}

	/**
	 * Posts a new top-level comment addressed to the thread poster, using the current trimmed
	 * input.
	 */
	public void sendMessage() {
		sendMessage(Utils.getUid(context), faqizheId, actId, table, send_content.getText().toString().trim());
	}

	private static final String TAG = "PinLunGYAdapter";

	/**
	 * Here the expression conversion runs inside the pool thread. The request posts code 7 on
	 * success, 8 on failure, 3 on a bad result and 1 with no response.
	 */
	public void sendMessage(final String uid, final String buid, final String conId, final String type, final String contents) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				String content = null;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("buid", buid);
				map.put("conId", conId);
				map.put("type", type);
				String content3 = SinaExpressionTools.replaceAllReplaceToPath(contents);
				map.put("content", content3);
				content = Utils.sendRequest(map, "https://www.socialapp.example/App/Index/user_discuss");

				if (content != null) {
					Results results = Utils.checkResult_NNN(context, content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							if (results.isRet()) {
								handler.sendEmptyMessage(7);//发表评论成功
							} else {
								handler.sendEmptyMessage(8);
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
	 * Created with no Looper argument, so it runs on the looper of the thread that constructs the
	 * adapter, which lets pool threads report back through it. Every case closes the progress
	 * display first and swallows exceptions, so a failing callback cannot crash the app.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					Utils.ExitPrgress(context);
					Utils.showMessage(context, context.getResources().getString(R.string.l_net_error));

				} catch (Exception e) {
				}

				break;
			//评论删除成功
			case 2:
				try {
					Utils.ExitPrgress(context);
					Utils.showMessage(context, context.getResources().getString(R.string.l_xb55));
					// Neither this case nor 5 or 7 rebuilds panduan or notifies the list; visible
					// rows change only through what the registered callbacks do.
					if (pinLunRefreshMsg_1 != null) {
						pinLunRefreshMsg_1.RefreshMsgNum();
					}
					if (pinLunInterface != null) {
						pinLunInterface.DeletePingLunRefresh();

					}

				} catch (Exception e) {
				}

				break;
			case 3:
				try {
					Utils.ExitPrgress(context);
					Utils.showMessage(context, context.getResources().getString(R.string.SystemError));
				} catch (Exception e) {
				}

				break;
			case 4:
				try {
					Utils.ExitPrgress(context);
					Utils.showMessage(context, context.getResources().getString(R.string.l_xb121));
				} catch (Exception e) {
				}

				break;
			//回复成功
			case 5:
				try {
					Utils.ExitPrgress(context);
					Utils.showMessage(context, context.getResources().getString(R.string.l_xb55));
					// Clears the input only on success, so failed text stays available for another
					// send.
					send_content.setText("");

					if (pinLunRefreshMsg != null) {
						pinLunRefreshMsg.RefreshMsgNum();

					}

					if (pinLunInterface != null) {
						pinLunInterface.DeletePingLunRefresh();
					}
				} catch (Exception e) {
				}

				break;
			case 6:
				try {
					Utils.ExitPrgress(context);
					Utils.showMessage(context, context.getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}

				break;
			//评论成功
			case 7:
				try {
					Utils.ExitPrgress(context);
					Utils.showMessage(context, context.getResources().getString(R.string.l_xb55));
					send_content.setText("");
					if (pinLunRefreshMsg != null) {
						pinLunRefreshMsg.RefreshMsgNum();
					}

					if (pinLunInterface != null) {
						pinLunInterface.DeletePingLunRefresh();
					}
				} catch (Exception e) {
				}

				break;
			case 8:
				try {
					Utils.ExitPrgress(context);
					Utils.showMessage(context, context.getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}

				break;
			default:
				break;

			}
		}
	};

	// 查找所以评论的批号
	class PositionItem {
		/**
		 * Indices into mlist and into a discussion's comment list; toString prints them for
		 * logging.
		 */
		public int groupIndex;
		public int commentIndex;

		@Override
		public String toString() {
			return "ij [i=" + groupIndex + ", j=" + commentIndex + "]";
		}
	}

	public static final int BIAO_QING = 33;

}

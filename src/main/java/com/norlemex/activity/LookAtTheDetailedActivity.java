/*
 * Shows one feed item of type activity, record, photo, humor_trends, club or lamp in detail. The
 * screen has a header, the users who praised the item and its comment list, and the viewer can
 * praise, collect, share, comment on, delete or report the item. onCreate takes the item from the
 * User_trends_Model extra, or fetches it by trendsId when that extra is missing. getLayoutView
 * then inflates the header layout for the item's type and sets the type field, and init0 binds
 * that header and starts the praise-list and comment requests. Every network call runs on
 * MyThreadTool.fixedThreadPool and reports back only by sending a what-code to handler, whose
 * cases update user_trends and call init0 again to redraw. user_trends, discuss and user are
 * written on pool threads and read on the main thread after the matching message arrives.
 */
package com.norlemex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.adapter.GridViewSHUZHUAdapter;
import com.norlemex.adapter.PinLunGYAdapter;
import com.norlemex.adapter.PinLunGYAdapter.PinLunRefreshMsg;
import com.norlemex.factory.Clickable;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.Discuss;
import com.norlemex.infos.Results;
import com.norlemex.infos.SinaSource;
import com.norlemex.infos.SinaSourceModel;
import com.norlemex.infos.User;
import com.norlemex.infos.User_trends_Model;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.PopWindowUtils;
import com.norlemex.mytools.ShareSDKTools;
import com.norlemex.mytools.ShareSDKTools.CallBack;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.JsonUtil;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.MyGridView_ShowAll;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 向外展示的动态数据，有关的信息的界面
 * 
 */
public class LookAtTheDetailedActivity extends BaseActivity {
	private static final String TAG = "AfterLandingMyHomePagePingLunFragment";

	private User_trends_Model user_trends = null;
	/**
	 * Header layouts as getLayoutView indexes them: 0 for club, 1 for activity, 2 for photo, 3 for
	 * humor_trends and 4 for record. Lamp items use R.layout.questiondongtai instead of an entry
	 * here.
	 */
	int[] layoutId = { R.layout.chuangjianjulebudongtai,
			R.layout.fahuodongdongtai, R.layout.up_tupiandongtai,
			R.layout.dongtaiaddtupian, R.layout.jiludongtai };
	/**
	 * type 进入此界面的类型,主要用来处理对应布局 0-活动;1-日志;2-图片;3-心情;4-俱乐;5-问答
	 */
	int type = 0;

	private String ShareImage = null;// 用来读取分享图片处

	/**
	 * Shared widget holder. Each initXxxId method fills only the fields its header layout has, and
	 * init0 adds the reply box, praise row and comment list fields.
	 */
	ViewHolder holder;
	/**
	 * Image options for the ImageLoader calls: a stub image while loading, for an empty URI and on
	 * failure, memory and disk caching, and corners rounded with radius 5. Built in init and built
	 * again in biaoqing.
	 */
	private DisplayImageOptions options;
	/**
	 * The zong_ll container. The header view from getLayoutView is added to it once, either in
	 * onCreate or when message 14 arrives.
	 */
	LinearLayout ll;
	/**
	 * Read from the ShowSuoQi boolean extra, default false. When true, the lamp and humor_trends
	 * headers show a back link that finishes the screen, and a successful delete goes to
	 * AfterLandingActivity instead of a user space.
	 */
	private boolean ShowSuoQi = false;
	/**
	 * Item id from the trendsId extra, read only when no User_trends_Model extra was passed.
	 */
	private String trendsId;

	/**
	 * One-entry picture list, built when the lamp picture is tapped and passed to
	 * PicturePreviewIdoActivity.
	 */
	private List<BrowseAllPhoto_Model> AllPhoto_Models;
	/**
	 * Emoticon sources for the emoticon pager. biaoqing fills it from sina, and each MyListAdapter
	 * takes its page slice from it.
	 */
	List<SinaSourceModel> listInfo;

	/**
	 * Created while the activity is being constructed on the main thread, so its messages are
	 * handled there. Background tasks only post what-codes here, and every widget update happens
	 * in these cases. Each case first calls Utils.ExitPrgress and wraps its work in a try, so an
	 * exception thrown while updating is swallowed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Handled codes are 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13 and 14. Any other code does
			// nothing beyond the base Handler.
			switch (msg.what) {
			// Code 1 is sent when a request returns no content, and by dianzan also when the
			// result is missing or "null".
			case 1:
				/* 请求网络失败 */
				Utils.ExitPrgress(LookAtTheDetailedActivity.this);
				try {
					Utils.showMessage(
							LookAtTheDetailedActivity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
					// TODO: handle exception
				}
				break;
			// Code 2 follows praiseList. The row is shown whenever user is non-null, even for an
			// empty list, and initZandeRen then hides it again when there are zero users.
			case 2:/* 赞的人 */
				Utils.ExitPrgress(LookAtTheDetailedActivity.this);
				try {
					if (user != null) {
						holder.all_zan_people.setVisibility(View.VISIBLE);
						initZandeRen();
					} else {
						holder.all_zan_people.setVisibility(View.GONE);
					}
				} catch (Exception e) {

				}
				break;
			// Code 3 means the server replied but the sender could not use the reply: ret was
			// false, retmsg was the text "null", or the JSON failed to parse, depending on which
			// request sent it.
			case 3:/* 服务端返回的json异常 */
				Utils.ExitPrgress(LookAtTheDetailedActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedActivity.this,
							getResources().getString(R.string.SystemError));
				} catch (Exception e) {
					// TODO: handle exception
				}
				break;
			// Code 4 follows ShowDisscuss. Lamp items (type 5) use the adapter variant that counts
			// replied instead of discuss.
			case 4:/* 评论 */
				Utils.ExitPrgress(LookAtTheDetailedActivity.this);
				try {
					if (type == 5) {
						initLampPinLun();
					} else {
						initPinLun();
					}

				} catch (Exception e) {
					// TODO: handle exception
				}
				break;
			// Code 5 follows a successful dianzan. The count is updated locally, not fetched
			// again: lamp keeps it in praise, other types in admire. For example admire "7"
			// becomes "8" and is_praise becomes "1", so the init0 below draws the icon selected,
			// with a listener that no longer calls dianzan.
			case 5:/* 点赞 */
				Utils.ExitPrgress(LookAtTheDetailedActivity.this);
				try {
					holder.is_praise.setSelected(true);
					if (type == 5) {
						int b = Integer.parseInt(user_trends.getPraise()
								.toString());
						user_trends.setIs_praise("1");
						user_trends.setPraise("" + (b + 1));
					} else {
						int a = Integer.parseInt(user_trends.getAdmire()
								.toString());
						user_trends.setIs_praise("1");
						user_trends.setAdmire("" + (a + 1));
					}
					init0();
				} catch (Exception e) {
				}
				break;
			// Code 7 is the delete success code that deleteDongTai passes to CommomPostfunction.
			// The next screen depends on ShowSuoQi and on whether the current uid equals the
			// item's uid. This screen then finishes.
			case 7:/* 删除成功 */
				Utils.ExitPrgress(LookAtTheDetailedActivity.this);
				try {
					Utils.showMessage(
							LookAtTheDetailedActivity.this,
							getResources().getString(R.string.wx_delete_success));
					if (ShowSuoQi) {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								AfterLandingActivity.class);

						startActivity(intent);
					} else if (Utils.getUid(
							LookAtTheDetailedActivity.this).equals(
							user_trends.getUid())) {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid", user_trends.getUid());
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
					finish();
				} catch (Exception e) {
					// TODO: handle exception
				}
				break;
			// Code 8 is the delete failure code passed by deleteDongTai.
			case 8:/* 删除失败 */
				Utils.ExitPrgress(LookAtTheDetailedActivity.this);
				try {
					Utils.showMessage(
							LookAtTheDetailedActivity.this,
							getResources().getString(R.string.wx_delete_false));
				} catch (Exception e) {
					// TODO: handle exception
				}
				break;
			// Code 9 is the second code passed to both CommomPostfunction and CommomGetfunction.
			// It only shows the l_xb12 message.
			case 9:
				Utils.ExitPrgress(LookAtTheDetailedActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedActivity.this,
							getResources().getString(R.string.l_xb12));

				} catch (Exception e) {
					// TODO: handle exception
				}
				break;
			// Code 10 follows a successful sendMessage. The discuss count is raised by one
			// locally, then init0 redraws the header and reloads the comment list.
			case 10:/* 评论成功 */
				Utils.ExitPrgress(LookAtTheDetailedActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedActivity.this,
							getResources().getString(R.string.wx_pinglun_success));

					// parseInt throws on a non-numeric discuss value. The catch then swallows it
					// after the success message has already been shown.
					int a = Integer.parseInt(user_trends.getDiscuss()
							.toString());
					user_trends.setDiscuss("" + (a + 1));
					init0();
				} catch (Exception e) {
					// TODO: handle exception
				}
				break;
			case 11:/* 评论失败 */
				Utils.ExitPrgress(LookAtTheDetailedActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedActivity.this,
							getResources().getString(R.string.wx_pinglun_false));
				} catch (Exception e) {
					// TODO: handle exception
				}
				break;
			// Code 12 follows a successful collect. is_collected becomes 1, so the next init0
			// binds the listener that no longer collects.
			case 12:/* 收藏 */
				Utils.ExitPrgress(LookAtTheDetailedActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedActivity.this,
							getResources().getString(R.string.l_xb79));

					user_trends.setIs_collected(1);
					user_trends.setCollect(""
							+ (Integer.parseInt(user_trends.getCollect()) + 1));
					holder.is_collected.setSelected(true);
					// The TextView is raised from its own shown text, separately from the model.
					// For example a shown "3" becomes "4".
					holder.collect.setText(""
							+ (Integer.parseInt(holder.collect.getText()
									.toString().trim()) + 1));

				} catch (Exception e) {
					// TODO: handle exception
				}

				break;
			case 13:/* 收藏失败 */
				Utils.ExitPrgress(LookAtTheDetailedActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedActivity.this,
							getResources().getString(R.string.wx_txt_107));

				} catch (Exception e) {
				}
				break;
			// Code 14 follows showTrendsHourm. The header can only be added now, because
			// getLayoutView needs user_trends to pick the layout and set type, and init0 relies on
			// both.
			case 14:/* 取得单个动态信息 */
				Utils.ExitPrgress(LookAtTheDetailedActivity.this);
				try {
					ll.addView(getLayoutView());
					init0();
				} catch (Exception e) {
					// TODO: handle exception
				}

				break;
			}
		}
	};

	/**
	 * Fills zanPeople from the user list written by praiseList. The text is up to three nicknames
	 * joined by the dunhao separator, followed by the l_xb86 text coloured gray_445879. Each
	 * nickname gets a Clickable span built from that user's id, and LinkMovementMethod is set so
	 * the spans receive taps. With more than three users only the first three are named; with zero
	 * users or a null list the row is hidden.
	 */
	public void initZandeRen() {//填充喜欢的人
		String dunhao = "、";
		if (user != null) {
			String zanpeople;
			switch (user.size()) {
			case 1: {
				// One user: the nickname starts the string, so its span runs from 0 to the
				// nickname's length.
				zanpeople = user.get(0).getNickName()
						+ getResources().getString(R.string.l_xb86);// 喜欢了你
																		// （只有当只有一个人的时候显示）
				SpannableStringBuilder style = new SpannableStringBuilder(
						zanpeople);
				// The colour span starts where the l_xb86 text is found and ends after that text's
				// length.
				style.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.gray_445879)),
						zanpeople.indexOf(getResources()
								.getString(R.string.l_xb86)),
						zanpeople.indexOf(getResources().getString(
								R.string.l_xb86))
								+ getResources().getString(R.string.l_xb86)
										.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable = new Clickable(
						LookAtTheDetailedActivity.this, user.get(0).getId(), 1);

				int indexOf = zanpeople.indexOf(user.get(0).getNickName());
				int length = user.get(0).getNickName().length();
				style.setSpan(clickable, indexOf, zanpeople.indexOf(user.get(0)
						.getNickName()) + length,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.zanPeople.setText(style);
				holder.zanPeople.setMovementMethod(LinkMovementMethod
						.getInstance());
				break;
			}
			case 2: {
				// Two users: for nicknames "Ann" and "Bo" the text is "Ann、Bo" followed by the
				// l_xb86 text.
				zanpeople = user.get(0).getNickName() + dunhao
						+ user.get(1).getNickName()
						+ getResources().getString(R.string.l_xb86);// 喜欢了你
				SpannableStringBuilder styleone = new SpannableStringBuilder(
						zanpeople);
				styleone.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.gray_445879)),
						zanpeople.indexOf(getResources()
								.getString(R.string.l_xb86)),
						zanpeople.indexOf(getResources().getString(
								R.string.l_xb86))
								+ getResources().getString(R.string.l_xb86)
										.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable = new Clickable(
						LookAtTheDetailedActivity.this, user.get(0).getId(), 1);

				int indexOf = zanpeople.indexOf(user.get(0).getNickName());
				// The first span ends one character past the nickname, so it also covers the
				// separator. For "Ann" it runs from 0 to 4, while the "Bo" span below runs from 4
				// to 6.
				int i = user.get(0).getNickName().length() + 1;
				styleone.setSpan(clickable, indexOf, zanpeople.indexOf(user
						.get(0).getNickName())
						+ i, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable1 = new Clickable(
						LookAtTheDetailedActivity.this, user.get(1).getId(), 1);

				int indexOf1 = zanpeople.indexOf(user.get(1).getNickName());
				int length1 = user.get(1).getNickName().length();
				styleone.setSpan(clickable1, indexOf1, zanpeople.indexOf(user
						.get(1).getNickName())
						+ length1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.zanPeople.setText(styleone);
				holder.zanPeople.setMovementMethod(LinkMovementMethod
						.getInstance());
				break;
			}
			// Three users: the first two name spans each include the separator after them, and the
			// third ends at the end of its nickname.
			case 3: {
				zanpeople = user.get(0).getNickName() + dunhao
						+ user.get(1).getNickName() + dunhao
						+ user.get(2).getNickName()
						+ getResources().getString(R.string.l_xb86);// 喜欢了你
				SpannableStringBuilder styletwo = new SpannableStringBuilder(
						zanpeople);
				styletwo.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.gray_445879)),
						zanpeople.indexOf(getResources()
								.getString(R.string.l_xb86)),
						zanpeople.indexOf(getResources().getString(
								R.string.l_xb86))
								+ getResources().getString(R.string.l_xb86)
										.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable = new Clickable(
						LookAtTheDetailedActivity.this, user.get(0).getId(), 1);

				int indexOf = zanpeople.indexOf(user.get(0).getNickName());
				int i = user.get(0).getNickName().length() + 1;
				styletwo.setSpan(clickable, indexOf, zanpeople.indexOf(user
						.get(0).getNickName())
						+ i, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				System.out.println("ID" + user.get(1).getId());
				Clickable clickable1 = new Clickable(
						LookAtTheDetailedActivity.this, user.get(1).getId(), 1);

				int indexOf1 = zanpeople.indexOf(user.get(1).getNickName());
				int i1 = user.get(1).getNickName().length() + 1;
				styletwo.setSpan(clickable1, indexOf1, zanpeople.indexOf(user
						.get(1).getNickName())
						+ i1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable2 = new Clickable(
						LookAtTheDetailedActivity.this, user.get(2).getId(), 1);

				int indexOf2 = zanpeople.indexOf(user.get(2).getNickName());
				int length2 = user.get(2).getNickName().length();
				styletwo.setSpan(clickable2, indexOf2, zanpeople.indexOf(user
						.get(2).getNickName())
						+ length2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.zanPeople.setText(styletwo);
				holder.zanPeople.setMovementMethod(LinkMovementMethod
						.getInstance());

				break;
			}
			// An empty list hides the whole praise row.
			case 0:
				holder.all_zan_people.setVisibility(View.GONE);
				break;
			// More than three users: the text and spans are built exactly as for three, from
			// entries 0 to 2 only.
			default: {

				zanpeople = user.get(0).getNickName() + dunhao
						+ user.get(1).getNickName() + dunhao
						+ user.get(2).getNickName()
						+ getResources().getString(R.string.l_xb86);// 喜欢了你
				SpannableStringBuilder stylethree = new SpannableStringBuilder(
						zanpeople);
				stylethree.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.gray_445879)),
						zanpeople.indexOf(getResources()
								.getString(R.string.l_xb86)),
						zanpeople.indexOf(getResources().getString(
								R.string.l_xb86))
								+ getResources().getString(R.string.l_xb86)
										.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable = new Clickable(
						LookAtTheDetailedActivity.this, user.get(0).getId(), 1);

				int indexOf = zanpeople.indexOf(user.get(0).getNickName());
				int i = user.get(0).getNickName().length() + 1;
				stylethree.setSpan(clickable, indexOf, zanpeople.indexOf(user
						.get(0).getNickName())
						+ i, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable1 = new Clickable(
						LookAtTheDetailedActivity.this, user.get(1).getId(), 1);

				int indexOf1 = zanpeople.indexOf(user.get(1).getNickName());
				int i1 = user.get(1).getNickName().length() + 1;
				stylethree.setSpan(clickable1, indexOf1, zanpeople.indexOf(user
						.get(1).getNickName())
						+ i1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable2 = new Clickable(
						LookAtTheDetailedActivity.this, user.get(2).getId(), 1);

				int indexOf2 = zanpeople.indexOf(user.get(2).getNickName());
				int length2 = user.get(2).getNickName().length();
				stylethree.setSpan(clickable2, indexOf2, zanpeople.indexOf(user
						.get(2).getNickName())
						+ length2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.zanPeople.setText(stylethree);
				holder.zanPeople.setMovementMethod(LinkMovementMethod
						.getInstance());
				break;
			}
			}
		} else {
			holder.all_zan_people.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();// 进入界面，输出标题的方法
		setContentView(R.layout.activity_look_at_the_detailed);
		// init reads the extras, so user_trends and ShowSuoQi are set before the branch below
		// tests them.
		init();// 初始化布局文件
		// With the item passed in, the header is inflated and filled at once. Otherwise it is
		// fetched by id, and the same two steps run when message 14 arrives.
		if (user_trends != null) {
			ll.addView(getLayoutView());
			init0();// 填充数据
		} else if (user_trends == null) {
			init1();// 重新取得服务器的数据再填充
		}
	}

	/**
	 * 当推荐界面等new动数据填充，取数据
	 */
	private void init1() {
		// When the trendsId extra is also missing, no request is made and no header is added.
		trendsId = getIntent().getStringExtra("trendsId");
		if (trendsId != null)
			showTrendsHourm(trendsId);
	}

	/**
	 * 获取动态信息
	 */
	private void showTrendsHourm(final String trendsId) {

		// The outer task only submits a second task to the same pool, and that task makes the
		// request. It posts uid and trendsId with Utils.sendRequest. On ret true it parses retmsg
		// into user_trends and sends 14; a false ret, a "null" retmsg or a parse failure sends 3;
		// no content sends 1.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				MyThreadTool.fixedThreadPool.execute(new Runnable() {
					@Override
					public void run() {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("uid", Utils
								.getUid(LookAtTheDetailedActivity.this));
						map.put("trendsId", trendsId);
						String url = "https://www.socialapp.example/App/commonality/showTrendsHourm";

						String content = Utils.sendRequest(map, url);// 网络获取数据方法
						if (content != null) {
							Results results = Utils.checkResult_NNN(
									LookAtTheDetailedActivity.this, content);
							if (results != null
									&& !results.getRetmsg().equals("null")) {
								try {
									if (results.isRet()) {
										// user_trends is assigned on the pool thread before
										// message 14 is sent, so the handler reads the new item
										// when it runs.
										user_trends = JSONUtils
												.getEntityByJsonString(
														results.getRetmsg(),
														User_trends_Model.class);
										System.out.println("user_trends"
												+ results.getRetmsg());
										handler.sendEmptyMessage(14);
									} else {
										handler.sendEmptyMessage(3);
									}
								} catch (Exception e) {
									handler.sendEmptyMessage(3);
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
		});
	}

	/**
	 * 初始化布局文件
	 */
	private void init() {
		// Null when the opener passed only a trendsId; onCreate branches on this.
		user_trends = (User_trends_Model) getIntent().getSerializableExtra(
				"User_trends_Model");
		System.out.println("gengxin" + user_trends);
		ShowSuoQi = getIntent().getBooleanExtra("ShowSuoQi", false);

		// The back button only finishes, as onKeyDown does for the back key.
		findViewById(R.id.return_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		holder = new ViewHolder();

		// RoundedBitmapDisplayer(5) gives corner radius 5. The same options are used for avatars,
		// logos and pictures in the header fills.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)). // 设置成圆角图片
				build();
		ll = (LinearLayout) findViewById(R.id.zong_ll);

	}

	/**
	 * 通过获得的数据对控件赋值
	 */
	private void init0() {// 数据填充,把数据填充的界面上去
		// Redraws everything from user_trends and runs many times: after the first load, and after
		// a praise, a comment, a share or a comment delete. Each run looks up the views again,
		// replaces every listener, and restarts the praise list and comment requests. It needs a
		// non-null user_trends, and getLayoutView must already have set type and the header must
		// already be in ll.
		cid = user_trends.getClub_id();
		// cid defaults to "0" when the model has no club id. collect and the activity share send
		// it.
		if (cid == null) {
			cid = "0";
		}
		holder.send_content = (EditText) findViewById(R.id.send_content);// 填充回复的EditText
		holder.send = (Button) findViewById(R.id.send);// 发送和获取焦点什么的东西
		holder.zanPeople = (TextView) findViewById(R.id.zanPeople);// “喜欢了您”这个textview
		holder.all_zan_people = (LinearLayout) findViewById(R.id.all_zan_people);// 包裹喜欢了您的ll_all_zan_people

		holder.biaoqing = (ImageView) findViewById(R.id.biaoqing);
		// Tapping the emoticon icon builds the emoticon pager and shows it.
		holder.biaoqing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 装载出表情
				 */
				biaoqing();

			}
		});

		holder.listview_pinlun = (ListView) findViewById(R.id.listview_pinlun);

		// The header fill depends on type, which getLayoutView set from the item's type string.
		// The praise list then goes out with the table name from getTable, and the comment request
		// with the item's own type string, "99999" as disNum and the language from
		// Dialog.getSystemLanguageTypegy.
		showdongtai(holder, type);
		/**
		 * 喜欢的人
		 */
		praiseList(getTable(), user_trends.getId());

		/**
		 * 讨论，先判断是什么类型的，然后确定讨论
		 */
		ShowDisscuss(user_trends.getId(), user_trends.getType(), "99999", ""
				+ Dialog.getSystemLanguageTypegy(this));
	}

	/**
	 * 
	 * 装载出表情
	 * 
	 */
	ViewPager viewPager;

	/**
	 * Number of emoticon pages of 21 items each. biaoqing sets it before MyPagerAdapter reads it.
	 */
	int page;

	/**
	 * Splits sina's emoticon list into pages of 21 and shows them in viewpagerLayout, one grid per
	 * page. The page count rounds up: 50 emoticons give 50 / 21 = 2 with remainder 8, so page is 3
	 * and the last grid holds 8 items. An empty list returns after the pager has been made visible
	 * but before any adapter is set.
	 */
	private void biaoqing() {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)). // 设置成圆角图片
				build();
		viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
		viewPager.setVisibility(View.VISIBLE);
		listInfo = new ArrayList<SinaSourceModel>();
		// gridViewList is replaced on every call, so each tap builds fresh grids. The
		// MyPagerAdapter constructor below fills the list.
		gridViewList = new ArrayList<View>();
		listInfo = sina.getSinaSource();
		System.out.println("listInfo" + listInfo.size());
		int size = listInfo.size();
		if (size == 0) {
			return;
		}
		int len = size / 21;
		if (size % 21 == 0) {
			page = len;
		} else {
			page = len + 1;
		}
		System.out.println("page" + page);
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageSelected(int pages) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * Builds every page grid up front in its constructor. instantiateItem hands the same View
	 * objects to the pager, and destroyItem removes them. It must be created after page and
	 * listInfo are set.
	 */
	class MyPagerAdapter extends PagerAdapter {

		/**
		 * One MyGridView_ShowAll per page, each with the MyListAdapter for that page's slice.
		 */
		public MyPagerAdapter() {
			for (int i = 0; i < page; i++) {
				GridView myGridView = new MyGridView_ShowAll(
						LookAtTheDetailedActivity.this.context);
				// Seven columns, so a full page of 21 shows three rows.
				myGridView.setNumColumns(7);
				myGridView.setGravity(Gravity.BOTTOM);
				myGridView.setAdapter(new MyListAdapter(i));
				gridViewList.add(myGridView);

			}
		}

		/**
		 * Reads the page field on each call, not a copy taken at construction.
		 */
		public int getCount() {
			return page;
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are the grid views themselves, so an identity check matches the object
			// returned by instantiateItem.
			return arg0 == arg1;
		}

		/**
		 * The grid leaves the container but stays in gridViewList, so instantiateItem can add the
		 * same view back later.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Returns the prebuilt grid for this position after adding it to the container.
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			View view = gridViewList.get(position);
			container.addView(view);
			return view;
		}
	}

	List<View> gridViewList;

	/**
	 * Adapter for one emoticon page. It holds that page's slice of listInfo, and a tap on a cell
	 * inserts the emoticon's replacement text at the reply cursor.
	 */
	public class MyListAdapter extends BaseAdapter {
		ViewHolderone holderaa = null;
		ArrayList<SinaSourceModel> gridInfo = new ArrayList<SinaSourceModel>();

		@Override
		public int getCount() {
			return gridInfo == null ? 0 : gridInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return gridInfo == null ? null : gridInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Copies indices page*21 to page*21+20, stopping early at the end of listInfo. For page 2
		 * of 50 items that is indices 42 to 49.
		 */
		public MyListAdapter(int page) {
			for (int i = page * 21; i < (page * 21) + 21
					&& i != listInfo.size(); i++) {
				gridInfo.add(listInfo.get(i));
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled cells carry their holder as the tag, so only new cells are inflated.
			if (convertView == null) {
				holderaa = new ViewHolderone();
				convertView = getLayoutInflater().inflate(
						R.layout.gridview_item, parent, false);
				// The image id is taken from the us.pinguo.edit.sdk R class, not from the app's
				// own R.
				holderaa.iconiView = (ImageView) convertView
						.findViewById(us.pinguo.edit.sdk.R.id.image);
				convertView.setTag(holderaa);
			} else {
				holderaa = (ViewHolderone) convertView.getTag();

			}

			// Each entry gives an image path for the cell and the text that replaces it in the
			// reply box.
			final String info = gridInfo.get(position).getPath();// 表情图片

			final String info3 = gridInfo.get(position).getReplace();// 要替换的文字
			// SinaExpressionTools.toImgPath turns the entry path into the path BitmapHelp loads.
			String info2 = SinaExpressionTools.toImgPath(info);
			new BitmapHelp().displayImage(LookAtTheDetailedActivity.this.context,
					holderaa.iconiView, info2);
			holderaa.iconiView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Inserting at the selection start puts the text where the cursor is. The
					// pager is then hidden.
					int index = holder.send_content
							.getSelectionStart();// 获取光标所在位置
					Editable edit = holder.send_content
							.getEditableText();// 获取EditText的文字
					edit.insert(index, info3);// 光标所在位置插入文字
					viewPager.setVisibility(View.GONE);
				}
			});

			return convertView;
		}

		/**
		 * Per-cell holder, stored as the cell view's tag.
		 */
		private class ViewHolderone {
			ImageView iconiView;
			TextView textView;
		}
	}

	/**
	 * Source of the emoticon list that biaoqing reads.
	 */
	SinaSource sina = new SinaSource();
	/**
	 * The activity itself, kept in a field for the pager and grid adapters.
	 */
	Context context = this;

	/**
	 * 初始化评论里面的东西
	 */
	Discuss discuss;

	/**
	 * Builds the comment list adapter from discuss. It passes the item id, table name, author uid,
	 * reply box and send button, so the adapter can post replies. Two callbacks keep the discuss
	 * counter in step, one adding one and the other subtracting one, and a comment delete calls
	 * init0 to redraw and fetch again. Nothing happens while discuss is still null.
	 */
	private void initPinLun() {
		if (discuss != null) {

			PinLunGYAdapter gyAdapter = new PinLunGYAdapter(
					this, discuss, user_trends.getId(), getTable(),
					user_trends.getUid(), holder.send_content, holder.send);
			gyAdapter
					.setOnRefreshPingLunInterface(new PinLunGYAdapter.PinLunInterface() {

						@Override
						public void DeletePingLunRefresh() {
							init0();
						}

					});
			gyAdapter.setOnRefreshMsgNum(new PinLunRefreshMsg() {

				@Override
				public void RefreshMsgNum() {
					// Only the model changes here. The shown number follows on the next init0.
					int a = Integer.parseInt(user_trends.getDiscuss());
					user_trends.setDiscuss("" + (a + 1));

				}
			});
			gyAdapter.setOnRefreshMsgNum_1(new PinLunRefreshMsg() {

				@Override
				public void RefreshMsgNum() {
					int a = Integer.parseInt(user_trends.getDiscuss());
					user_trends.setDiscuss("" + (a - 1));

				}
			});
			holder.listview_pinlun.setAdapter(gyAdapter);

		}
	}

	/**
	 * 填充讨论框
	 */
	private void initLampPinLun() {
		// Same as initPinLun for lamp items, with the extra true argument to the adapter and the
		// replied counter in place of discuss.
		if (discuss != null) {
			PinLunGYAdapter gyAdapter = new PinLunGYAdapter(
					this, discuss, user_trends.getId(), getTable(),
					user_trends.getUid(), holder.send_content, holder.send,
					true);
			gyAdapter
					.setOnRefreshPingLunInterface(new PinLunGYAdapter.PinLunInterface() {

						@Override
						public void DeletePingLunRefresh() {
							init0();
						}

					});
			gyAdapter.setOnRefreshMsgNum(new PinLunRefreshMsg() {

				@Override
				public void RefreshMsgNum() {
					int a = Integer.parseInt(user_trends.getReplied());
					user_trends.setReplied("" + (a + 1));

				}
			});
			gyAdapter.setOnRefreshMsgNum_1(new PinLunRefreshMsg() {

				@Override
				public void RefreshMsgNum() {
					int a = Integer.parseInt(user_trends.getReplied());
					user_trends.setReplied("" + (a - 1));

				}
			});
			holder.listview_pinlun.setAdapter(gyAdapter);
		}
	}

	/**
	 * 识别类型获取表名，不同类型不同表名
	 * @return
	 */
	private String getTable() {// activity,record_article,photo,humor_trends,club,lamp
		// Maps type to the table name sent to praiseList and PinLunGYAdapter: 0 activity, 1
		// record_article, 2 photo, 3 humor_trends, 4 club, 5 lamp. For record items the table name
		// differs from the type string "record".
		return type == 0 ? "activity"
				: type == 1 ? "record_article" : type == 2 ? "photo"
						: type == 3 ? "humor_trends" : type == 4 ? "club"
								: type == 5 ? "lamp" : ShareImage;
	}

	/**
	 * 通过type 获取到相应的布局文件
	 * @return
	 */
	private View getLayoutView() {
		// Chooses the header layout from user_trends.getType() and sets the type field to match;
		// this is the only place that assigns type. When the type string is null, a model table of
		// humor_trends is treated as type 3. If nothing matches, it returns null and type keeps
		// its previous value.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = null;
		if (user_trends.getType() != null) {

			if (user_trends.getType().equals("activity")) {
				// Inflated without a parent, so the root's layout params only apply once ll adds
				// the view.
				view = inflater.inflate(layoutId[1], null);
				type = 0;
			} else if (user_trends.getType().equals("record")) {
				view = inflater.inflate(layoutId[4], null);
				type = 1;
			} else if (user_trends.getType().equals("photo")) {
				view = inflater.inflate(layoutId[2], null);
				type = 2;
			} else if (user_trends.getType().equals("humor_trends")) {
				view = inflater.inflate(layoutId[3], null);
				type = 3;

			} else if (user_trends.getType().equals("club")) {
				view = inflater.inflate(layoutId[0], null);
				type = 4;
			} else if (user_trends.getType().equals("lamp")) {
				view = inflater.inflate(R.layout.questiondongtai, null);
				type = 5;
			}
		} else if (user_trends.getTable().equals("humor_trends")) {// 心情
			view = inflater.inflate(layoutId[3], null);
			type = 3;
		}

		return view;
	}

	/**
	 * 根据类型填充动态的头部
	 */
	private void showdongtai(ViewHolder holder, int type) {
		// For each type, the view lookups run before the fill, because the fill methods read the
		// holder fields the lookups set. The type parameter shadows the field, and init0 passes
		// the field.
		if (type == 4) {
			initClubId(holder);
			CreateClubDongtai(holder);
		}
		if (type == 0) {// 活动
			initActivityId(holder);
			PostActivityDongtai(holder);
		}
		if (type == 2) {
			initUpPictureId(holder);
			UpPictureDongtai(holder);
		}
		if (type == 3) {
			initDongTaiId(holder);
			XinQingDongtai(holder);
		}
		if (type == 5) {

			initLampDongTaiId(holder);
			LampDongtai(holder);

		}
		if (type == 1) {
			initRecordId(holder);
			RecordDongtai(holder);

		}
	}

	/**
	 * 初始化标签
	 * 
	 * @param holder
	 */
	public void initRecordId(ViewHolder holder) {
		// The ids are searched in the whole activity, so they find the views of the header that ll
		// holds.
		holder.drop_down = (ImageView) findViewById(R.id.drop_down);
		holder.delete_hands = (Button) findViewById(R.id.delete_hands);
		holder.nickName = (TextView) findViewById(R.id.nickName);
		holder.content = (TextView) findViewById(R.id.content);
		holder.time = (TextView) findViewById(R.id.time);// 时间
		holder.head = (ImageView) findViewById(R.id.head);
		holder.image = (ImageView) findViewById(us.pinguo.edit.sdk.R.id.image);
		holder.start_timeaddend_time = (TextView) findViewById(R.id.start_timeaddend_time);
		holder.view = (TextView) findViewById(R.id.view);
		holder.discuss = (TextView) findViewById(R.id.discuss);
		holder.collect = (TextView) findViewById(R.id.collect);
		holder.ll_link = (LinearLayout) findViewById(R.id.ll_link);
	}

	/**
	 * 填充日志内容
	 * 
	 * @param holder
	 */
	public void RecordDongtai(ViewHolder holder) {
		// Binds a record item. Tapping the link row opens LogReadingActivity with the item id and
		// author uid.
		holder.ll_link.setOnClickListener(new OnClickListener() {// 各种点击条

					@Override
					public void onClick(View v) {
						Intent intent2 = new Intent(
								LookAtTheDetailedActivity.this,
								LogReadingActivity.class);
						intent2.putExtra("rid", user_trends.getId());
						intent2.putExtra("jilu_fabiao_uid", user_trends.getUid());
						startActivity(intent2);
					}
				});
		// drop runs only when delete_hands is set. It builds the delete or report pop-up, anchored
		// on drop_down.
		if (user_trends.getDelete_hands() != null) {
			drop(user_trends, holder.drop_down);
		}
		holder.nickName.setText("" + user_trends.getNickName()); // 昵称

		holder.nickName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Nothing happens for an empty author uid. The author uid is compared with the
				// current uid as strings: a match opens the viewer's own space with uid, anything
				// else opens the other user's space with friend_id. The other name and avatar taps
				// below route the same way.
				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(""
							+ Utils.getUid(LookAtTheDetailedActivity.this))) {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});

		holder.head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(""
							+ Utils.getUid(LookAtTheDetailedActivity.this))) {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});

		// CalendarTools turns the stored time into display text.
		holder.time.setText("" + CalendarTools.getTimeChangeToString(this, user_trends.getTime())); 
		try {
			// The avatar is loaded by its path on the photo host with "!appPhoto4img" appended.
			// Load exceptions are swallowed.
			ImageLoader.getInstance().displayImage(
					"http://photo.socialapp.example/" + user_trends.getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
			// TODO: handle exception
		} // 头像

		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.socialapp.example/" + user_trends.getImage()
							+ "!appPhoto4img", holder.image, options);
		} catch (Exception e) {
			// TODO: handle exception
		} // 提交的日志配图

		// Utils.Back_Data formats each end of the range, and the two are joined with a dash.
		holder.start_timeaddend_time.setText(
				Utils.Back_Data(user_trends.getStart_time()) + "-"
						+ Utils.Back_Data(user_trends.getEnd_time()));// 日志的开始时间
		holder.view.setText("" + user_trends.getView());
		holder.discuss.setText("" + user_trends.getDiscuss());
		holder.collect.setText("" + user_trends.getCollect());
		holder.content.setText("" + user_trends.getTitle());
	}

	/**
	 * 标签
	 * 
	 * @param holder
	 */
	private void initClubId(ViewHolder holder) {
		holder.drop_down = (ImageView) findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) findViewById(R.id.is_praise);
		holder.nickName = (TextView) findViewById(R.id.nickName);
		holder.delete_hands = (Button) findViewById(R.id.delete_hands);
		holder.head = (ImageView) findViewById(R.id.head);
		holder.time = (TextView) findViewById(R.id.time);// 时间
		holder.name = (TextView) findViewById(R.id.name);
		holder.originate_address = (TextView) findViewById(R.id.originate_address);// 居住地
		holder.typeName = (TextView) findViewById(R.id.typeName);
		holder.price = (TextView) findViewById(R.id.price);
		holder.admire = (TextView) findViewById(R.id.admire);// 赞
		holder.discuss = (TextView) findViewById(R.id.discuss);// 评论
		holder.share = (TextView) findViewById(R.id.share);// 分享
		holder.logo = (ImageView) findViewById(R.id.logo);

		holder.ll_admire = (LinearLayout) findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) findViewById(R.id.ll_share);
		holder.ll_link = (LinearLayout) findViewById(R.id.ll_link);
	}

	/**
	 * 填充俱乐部
	 * 
	 * @param holder
	 */
	public void CreateClubDongtai(ViewHolder holder) {
		// Binds a club item. The link row opens ClubHomepageActivity.
		holder.ll_link.setOnClickListener(new OnClickListener() {// 各种点击条

					@Override
					public void onClick(View v) {

						Intent intent2 = new Intent(
								LookAtTheDetailedActivity.this,
								ClubHomepageActivity.class);
						// cid here comes from the model's getCid, not from the cid field set in
						// init0.
						intent2.putExtra("cid", user_trends.getCid());
						startActivity(intent2);
					}
				});
		holder.nickName.setText("" + user_trends.getNickName()); // 昵称
		holder.nickName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(""
							+ Utils.getUid(LookAtTheDetailedActivity.this))) {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});
		holder.head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(""
							+ Utils.getUid(LookAtTheDetailedActivity.this))) {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});

		// Praise state comes from the is_praise string. "1" leaves a listener that does nothing,
		// so an item already praised cannot be praised again from here. Otherwise a tap calls
		// dianzan with the current uid, item id, author uid and type, or shows l_xb10 when the uid
		// is empty.
		if (user_trends.getIs_praise().equals("1")) {
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		} else {
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Utils.getUid(LookAtTheDetailedActivity.this)
							.equals("")) {
						dianzan(LookAtTheDetailedActivity.this,
								Utils.getUid(LookAtTheDetailedActivity.this),
								user_trends.getId(), user_trends.getUid(),
								user_trends.getType());
					} else {
						Utils.showMessage(
								LookAtTheDetailedActivity.this,
								getResources().getString(R.string.l_xb10));
					}
				}
			});
		}
		if (user_trends.getDelete_hands() != null) {
			drop(user_trends, holder.drop_down);
		}
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.socialapp.example/" + user_trends.getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
			// TODO: handle exception
		} // 头像

		holder.time.setText("" + CalendarTools.getTimeChangeToString(this, user_trends.getTime())); 
		holder.name.setText("" + user_trends.getClubname()); // 俱乐部名称
		holder.originate_address.setText(""
				+ user_trends.getOriginate_address());
		holder.typeName.setText("" + user_trends.getType_name());
		holder.price.setText("" + user_trends.getPrice());
		holder.admire.setText("" + user_trends.getAdmire());
		holder.discuss.setText("" + user_trends.getDiscuss());
		holder.share.setText("" + user_trends.getShare());
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.socialapp.example/" + user_trends.getLogo()
							+ "!appPhoto4img", holder.logo, options);
		} catch (Exception e) {
			// TODO: handle exception
		}
		// The admire and discuss rows only show l_xb10 when the uid is empty; they start no
		// request.
		holder.ll_admire.setOnClickListener(new OnClickListener() {// 赞

					@Override
					public void onClick(View v) {
						if (Utils.getUid(LookAtTheDetailedActivity.this)
								.equals("")) {
							Utils.showMessage(LookAtTheDetailedActivity.this,
									getResources()
											.getString(R.string.l_xb10));
						}
					}
				});
		holder.ll_discuss.setOnClickListener(new OnClickListener() {// 讨论

					@Override
					public void onClick(View v) {

						if (Utils.getUid(LookAtTheDetailedActivity.this)
								.equals("")) {
							Utils.showMessage(LookAtTheDetailedActivity.this,
									getResources()
											.getString(R.string.l_xb10));
						}
					}
				});
		// Shares the club name with cid "0", and with the full logo URL when there is a logo or an
		// empty image otherwise. The finish callback registered after the call raises share by one
		// and redraws with init0.
		holder.ll_share.setOnClickListener(new OnClickListener() {// 分享

					@Override
					public void onClick(View v) {

						if (!Utils.getUid(
								LookAtTheDetailedActivity.this).equals("")) {
							if (!StringUtil.isNullOrEmpty(user_trends
									.getLogo())) {
								// The image argument is the full URL, built from the photo host
								// and the logo path.
								ShareSDKTools.ShowOneKeyShare(
										LookAtTheDetailedActivity.this, "分享",
										user_trends.getClubname(), "",
										"http://photo.socialapp.example/"
												+ user_trends.getLogo(),
										"club", user_trends.getId(),
										user_trends.getUid(), "0", "club");
							} else {
								ShareSDKTools.ShowOneKeyShare(
										LookAtTheDetailedActivity.this, "分享",
										user_trends.getClubname(), "",
										"", "club", user_trends.getId(),
										user_trends.getUid(), "0", "club");

							}
							ShareSDKTools
									.setOnShareFinishCallBack(new CallBack() {

										@Override
										public void ShareFinishCallBack() {
											int a = Integer.parseInt(user_trends
													.getShare());
											user_trends.setShare("" + (a + 1));
											init0();
										}
									});

						} else {
							Utils.showMessage(
									LookAtTheDetailedActivity.this,
									getResources().getString(
											R.string.l_xb10));
						}
					}
				});
	}

	/**
	 * 初始化标签
	 * 
	 * @param holder
	 */
	public void initUpPictureId(ViewHolder holder) {
		holder.drop_down = (ImageView) findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) findViewById(R.id.is_praise);
		holder.head = (ImageView) findViewById(R.id.head);
		holder.nickName = (TextView) findViewById(R.id.nickName);
		holder.time = (TextView) findViewById(R.id.time);// 时间
		holder.delete_hands = (Button) findViewById(R.id.delete_hands);
		holder.reprint = (TextView) findViewById(R.id.reprint);
		holder.comment = (TextView) findViewById(R.id.comment);
		holder.img_count = (TextView) findViewById(R.id.img_count);
		holder.photo_name = (TextView) findViewById(R.id.photo_name);
		// The same holder field serves as the picture grid for both photo and humor_trends
		// headers.
		holder.gv_xinqingpicture = (GridView) findViewById(R.id.xinqingpicture);
		holder.l_width = (LinearLayout) findViewById(R.id.l_width);
		holder.ll_link = (LinearLayout) findViewById(R.id.ll_link);
	}

	/**
	 * 绘制
	 * 
	 * @param holder
	 */
	public void UpPictureDongtai(ViewHolder holder) {
		// Binds a photo item. The link row opens MyPoly1Activity for the viewer's own item, and
		// SeeOtherPeoplePolyActivity with the author uid otherwise.
		holder.ll_link.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (user_trends.getUid().equals(
								Utils.getUid(LookAtTheDetailedActivity.this))) {
							Intent intent = new Intent(
									LookAtTheDetailedActivity.this,
									MyPoly1Activity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(
									LookAtTheDetailedActivity.this,
									SeeOtherPeoplePolyActivity.class);
							intent.putExtra("uid", user_trends.getUid());
							startActivity(intent);
						}
					}
				});
		if (user_trends.getIs_praise().equals("1")) {
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

		} else {
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dianzan(LookAtTheDetailedActivity.this,
							Utils.getUid(LookAtTheDetailedActivity.this),
							user_trends.getId(), user_trends.getUid(),
							user_trends.getType());
				}
			});
		}
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.socialapp.example/" + user_trends.getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
			// TODO: handle exception
		} // 头像
		holder.nickName.setText("" + user_trends.getNickName());
		holder.time.setText("" + CalendarTools.getTimeChangeToString(this, user_trends.getTime()));
		if (user_trends.getDelete_hands() != null) {
			drop(user_trends, holder.drop_down);
		}
		holder.reprint.setText("" + user_trends.getReprint());
		holder.comment.setText("" + user_trends.getComment());
		holder.img_count.setText("" + user_trends.getImg_count());
		holder.photo_name.setText("" + user_trends.getPhoto_name());
		// With an img list the grid shows its paths. A tap rebuilds the id and path pairs into
		// BrowseAllPhoto_Model entries and opens the preview at the tapped position. Without the
		// list the grid is hidden.
		if (user_trends.getImg() != null) {
			holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
			String[] img = new String[user_trends.getImg().size()];
			for (int i = 0; i < user_trends.getImg().size(); i++) {
				img[i] = user_trends.getImg().get(i).getPath();
			}
			GridViewSHUZHUAdapter shuzhuAdapter = new GridViewSHUZHUAdapter(
					this, img);
			holder.gv_xinqingpicture.setAdapter(shuzhuAdapter);

			holder.gv_xinqingpicture.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(
							LookAtTheDetailedActivity.this,
							PicturePreviewIdoActivity.class);
					List<BrowseAllPhoto_Model> ll = new ArrayList<BrowseAllPhoto_Model>();
					for (int i = 0; i < user_trends.getImg().size(); i++) {
						BrowseAllPhoto_Model bm = new BrowseAllPhoto_Model();
						bm.setId(user_trends.getImg().get(i).getId());
						bm.setPath(user_trends.getImg().get(i).getPath());
						ll.add(bm);
					}
					// picture_list and picture_postion are the extras the preview screen is opened
					// with; the list is passed as Serializable.
					intent.putExtra("picture_list", (Serializable) ll);
					intent.putExtra("picture_postion", position);
					startActivity(intent);

				}
			});

		} else {
			holder.gv_xinqingpicture.setVisibility(View.GONE);
		}

	}

	/*lamp Start 问答头部数据绑定*/
	/**
	 * 初始化布局文件
	 * 
	 * @param holder
	 */
	public void initLampDongTaiId(ViewHolder holder) {
		holder.drop_down = (ImageView) findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) findViewById(R.id.is_praise);
		holder.xiangxi = (TextView) findViewById(R.id.xiangxi);
		holder.nickName = (TextView) findViewById(R.id.nickName);
		holder.head = (ImageView) findViewById(R.id.head);
		holder.addtime = (TextView) findViewById(R.id.addtime);
		holder.contents = (TextView) findViewById(R.id.contents);
		holder.address = (TextView) findViewById(R.id.address);
		holder.admire = (TextView) findViewById(R.id.admire);// 赞
		holder.discuss = (TextView) findViewById(R.id.discuss);// 评论
		holder.addtime = (TextView) findViewById(R.id.addtime);
		holder.xinqingfristpicture = (ImageView) findViewById(R.id.xinqingfristpicture);
		holder.ll_admire = ((LinearLayout) findViewById(R.id.ll_admire));
		holder.ll_discuss = ((LinearLayout) findViewById(R.id.ll_discuss));
		holder.ll_share = ((LinearLayout) findViewById(R.id.ll_share));

		holder.xinqingaddress = (TextView) findViewById(R.id.xinqinaddress);
		holder.xinqingaddressimage = (ImageView) findViewById(R.id.xinqinaddressimage);
	}

	/**
	 * 
	 * 问答
	 * 
	 */

	public void LampDongtai(ViewHolder holder) {
		// Binds a lamp item: an optional single picture, the praise icon, name and avatar taps,
		// the HTML content, counters from praise and replied, sharing and the address.
		try {
			// A non-empty image shows xinqingfristpicture. Tapping it opens the preview with a
			// one-item list built from image_id and image.
			if (!StringUtil.isNullOrEmpty(user_trends.getImage())) {
				holder.xinqingfristpicture.setVisibility(View.VISIBLE);
				new BitmapHelp().displayImage(this,
						holder.xinqingfristpicture,
						"http://photo.socialapp.example/"
								+ user_trends.getImage());
				holder.xinqingfristpicture
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent(
										LookAtTheDetailedActivity.this,
										PicturePreviewIdoActivity.class);
								AllPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();
								BrowseAllPhoto_Model model = new BrowseAllPhoto_Model();
								model.setId(user_trends.getImage_id());
								model.setPath(user_trends.getImage());
								AllPhoto_Models.add(model);
								intent.putExtra("picture_list",
										(Serializable) AllPhoto_Models);
								intent.putExtra("picture_postion", 0);
								startActivity(intent);

							}
						});

			} else {
				holder.xinqingfristpicture.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			// TODO: handle exception
		}
		try {
			if (user_trends.getIs_praise().equals("1")) {
				holder.is_praise.setSelected(true);
				holder.is_praise.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Utils.getUid(LookAtTheDetailedActivity.this)
								.equals("")) {
							Utils.showMessage(LookAtTheDetailedActivity.this,
									getResources()
											.getString(R.string.l_xb10));
						}
					}
				});
			} else {
				holder.is_praise.setSelected(false);
				holder.is_praise.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utils.getUid(LookAtTheDetailedActivity.this)
								.equals("")) {
							dianzan(LookAtTheDetailedActivity.this,
									Utils.getUid(LookAtTheDetailedActivity.this),
									user_trends.getId(),
									user_trends.getUid(),
									user_trends.getType());
						} else {
							Utils.showMessage(
									LookAtTheDetailedActivity.this,
									getResources().getString(R.string.l_xb10));
						}
					}
				});
			}

		} catch (Exception e) {
			// TODO: handle exception
		}
		holder.nickName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(""
							+ Utils.getUid(LookAtTheDetailedActivity.this))) {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});
		holder.head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(""
							+ Utils.getUid(LookAtTheDetailedActivity.this))) {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.socialapp.example/" + user_trends.getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
			// TODO: handle exception
		} // 头像
		holder.nickName.setText("" + user_trends.getNickName()); // 昵称

		if (!Utils.getUid(LookAtTheDetailedActivity.this).equals(
				user_trends.getUid())) {
			holder.contents.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

		} else {
			holder.contents.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

		}
		// HtmlUtils renders the content into contents. ShowSuoQi adds a back link made of "<<" and
		// l_xb87 that finishes the screen.
		if (user_trends.getContent() != null) {
			new HtmlUtils(LookAtTheDetailedActivity.this, holder.contents,
					user_trends.getContent()).showTextView();

			if (ShowSuoQi) {
				holder.xiangxi.setVisibility(View.VISIBLE);
				holder.xiangxi.setText("<<"
						+ getResources().getString(R.string.l_xb87));
				holder.xiangxi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
			} else {
				holder.xiangxi.setVisibility(View.GONE);
			}
		}
		holder.addtime.setText(""+CalendarTools.getTimeChangeToString(this, user_trends.getTime())); 
		// The pop-up is offered when either delete_hands or is_status is set, and drop picks the
		// action from whichever one is present.
		if (user_trends.getDelete_hands() != null) {
			drop(user_trends, holder.drop_down);
		} else if (user_trends.getIs_status() != null) {
			drop(user_trends, holder.drop_down);
		}
		if (user_trends.getIs_status() != null) {
			if (user_trends.getIs_status().equals("1")) {

			} else if (user_trends.getIs_status().equals("0")) {

			}
		}

		// Lamp counts come from praise and replied, the same fields that message 5 and
		// initLampPinLun update.
		holder.admire.setText("" + user_trends.getPraise());// 赞
		holder.discuss.setText("" + user_trends.getReplied());// 评论

		holder.ll_admire.setOnClickListener(new OnClickListener() {// 赞

					@Override
					public void onClick(View v) {

						if (Utils.getUid(LookAtTheDetailedActivity.this)
								.equals("")) {
							Utils.showMessage(LookAtTheDetailedActivity.this,
									getResources()
											.getString(R.string.l_xb10));
						}
					}
				});
		holder.ll_discuss.setOnClickListener(new OnClickListener() { // 评论

					@Override
					public void onClick(View v) {

						if (Utils.getUid(LookAtTheDetailedActivity.this)
								.equals("")) {
							Utils.showMessage(LookAtTheDetailedActivity.this,
									getResources()
											.getString(R.string.l_xb10));
						}
					}
				});
		holder.ll_share.setOnClickListener(new OnClickListener() {// 分享

					@Override
					public void onClick(View v) {
						// This local ShareImage hides the field of the same name. Lamp sharing
						// uses ShowOneKeyShareLamp with the content and nickname, passes
						// humor_trends as the type argument, and falls back to the raw head value
						// when there is no image.
						String ShareImage = user_trends.getImage();
						if (!Utils.getUid(
								LookAtTheDetailedActivity.this).equals("")) {
							if (!StringUtil.isNullOrEmpty(ShareImage)) {
								ShareSDKTools.ShowOneKeyShareLamp(
										LookAtTheDetailedActivity.this, "分享",
										user_trends.getContent(), "",
										"http://photo.socialapp.example/"
												+ ShareImage, "humor_trends",
										user_trends.getId(),
										user_trends.getUid(), "0",
										user_trends.getNickName());
							} else {
								ShareSDKTools.ShowOneKeyShareLamp(
										LookAtTheDetailedActivity.this, "分享",
										user_trends.getContent(), "",
										user_trends.getHead(),
										"humor_trends", user_trends.getId(),
										user_trends.getUid(), "0",
										user_trends.getNickName());
							}
							ShareSDKTools
									.setOnShareFinishCallBack(new CallBack() {

										@Override
										public void ShareFinishCallBack() {
											int a = Integer.parseInt(user_trends
													.getShare());
											user_trends.setShare("" + (a + 1));
											init0();
										}
									});
						} else {
							Utils.showMessage(
									LookAtTheDetailedActivity.this,
									getResources().getString(
											R.string.l_xb10));
						}
					}
				});

		// The address text and its icon are shown only for a non-empty address.
		holder.xinqingaddress.setVisibility(View.VISIBLE);
		if (!user_trends.getAddress().equals("")) {
			holder.xinqingaddress.setText("" + user_trends.getAddress());
			holder.xinqingaddress.setVisibility(View.VISIBLE);
			holder.xinqingaddressimage.setVisibility(View.VISIBLE);
		} else {
			holder.xinqingaddress.setVisibility(View.GONE);
			holder.xinqingaddressimage.setVisibility(View.GONE);
		}
	}

	/*lamp END */

	/*活动头部-Start*/
	/**
	 * 初始化标签
	 * 
	 * @param holder
	 */
	public void initActivityId(ViewHolder holder) {
		holder.drop_down = (ImageView) findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) findViewById(R.id.is_praise);
		holder.head = (ImageView) findViewById(R.id.head);
		holder.nickName = (TextView) findViewById(R.id.nickName);
		holder.time = (TextView) findViewById(R.id.time);// 时间
		holder.names = (TextView) findViewById(R.id.names);
		holder.start_timeaddend_time = (TextView) findViewById(R.id.start_timeaddend_time);
		holder.delete_hands = (Button) findViewById(R.id.delete_hands);
		holder.address = (TextView) findViewById(R.id.address);
		holder.typeid = (TextView) findViewById(R.id.typeid);
		holder.admire = (TextView) findViewById(R.id.admire);// 赞
		holder.discuss = (TextView) findViewById(R.id.discuss);// 评论
		holder.collect = (TextView) findViewById(R.id.collect);// 收藏
		holder.share = (TextView) findViewById(R.id.share);// 分享
		holder.image = (ImageView) findViewById(us.pinguo.edit.sdk.R.id.image);
		holder.ll_admire = (LinearLayout) findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) findViewById(R.id.ll_share);
		holder.ll_link = (LinearLayout) findViewById(R.id.ll_link);
	}

	/**
	 * 发起活动
	 * 
	 * @param holder
	 */
	public void PostActivityDongtai(ViewHolder holder) {
		// The link row opens ActivityReadingActivity with actId, and with isOnLine false only when
		// is_online is "0".
		holder.ll_link.setOnClickListener(new OnClickListener() {// 各种点击条

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								ActivityReadingActivity.class);
						intent.putExtra("actId", user_trends.getId());
						if (user_trends.getIs_online().equals("0")) {
							intent.putExtra("isOnLine", false);
						} else {
							intent.putExtra("isOnLine", true);
						}
						startActivity(intent);
					}
				});
		// is_praise "1" leaves a tap that only checks the uid. Otherwise the tap calls dianzan,
		// and message 5 later flips the state.
		if (user_trends.getIs_praise().equals("1")) {
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Utils.getUid(LookAtTheDetailedActivity.this).equals("")) {
						Utils.showMessage(LookAtTheDetailedActivity.this,
								getResources().getString(R.string.l_xb10));
					}
				}
			});
		} else {
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Utils.getUid(LookAtTheDetailedActivity.this)
							.equals("")) {
						dianzan(LookAtTheDetailedActivity.this,
								Utils.getUid(LookAtTheDetailedActivity.this),
								user_trends.getId(), user_trends.getUid(),
								user_trends.getType());
					} else {
						Utils.showMessage(
								LookAtTheDetailedActivity.this,
								getResources().getString(R.string.l_xb10));
					}
				}
			});
		}
		holder.nickName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(""
							+ Utils.getUid(LookAtTheDetailedActivity.this))) {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});

		holder.head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(""
							+ Utils.getUid(LookAtTheDetailedActivity.this))) {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.socialapp.example/" + user_trends.getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
			// TODO: handle exception
		} // 头像
		holder.nickName.setText("" + user_trends.getNickName());
		holder.time.setText("" + CalendarTools.getTimeChangeToString(this, user_trends.getTime())); 
		holder.names.setText("" + user_trends.getNames());
		holder.start_timeaddend_time.setText(
				Utils.Back_Data(user_trends.getStart_time()) + "-"
						+ Utils.Back_Data(user_trends.getEnd_time()));// 活动开始时间
		if (user_trends.getDelete_hands() != null) {
			drop(user_trends, holder.drop_down);
		}

		// is_online "0" shows the address, and any other non-null value shows the OnlineTheme
		// string. When is_online is null the address view is left as it is.
		if (user_trends.getIs_online() != null) {
			if (user_trends.getIs_online().equals("0")) {
				holder.address.setText("" + user_trends.getAddress());
			} else {
				holder.address.setText(""
						+ getResources().getString(R.string.OnlineTheme));
			}
		}

		// The typeid object's name is used when present, otherwise type_name.
		if (user_trends.getTypeid() != null) {
			holder.typeid.setText("" + user_trends.getTypeid().getName());
		} else {
			holder.typeid.setText("" + user_trends.getType_name());

		}

		holder.admire.setText("" + user_trends.getAdmire());
		holder.discuss.setText("" + user_trends.getDiscuss());
		holder.collect.setText("" + user_trends.getCollect());
		holder.share.setText("" + user_trends.getShare());

		try {
			ImageLoader.getInstance().displayImage(

					"http://photo.socialapp.example/" + user_trends.getImage()
							+ "!appPhoto4img", holder.image, options);
		} catch (Exception e) {
			// TODO: handle exception
		}

		// The admire, discuss and collect rows only show l_xb10 when the uid is empty.
		holder.ll_admire.setOnClickListener(new OnClickListener() {// 赞

					@Override
					public void onClick(View v) {
						if (Utils.getUid(LookAtTheDetailedActivity.this)
								.equals("")) {
							Utils.showMessage(LookAtTheDetailedActivity.this,
									getResources()
											.getString(R.string.l_xb10));
						}
					}
				});
		holder.ll_discuss.setOnClickListener(new OnClickListener() {// 评论

					@Override
					public void onClick(View v) {
						if (Utils.getUid(LookAtTheDetailedActivity.this)
								.equals("")) {
							Utils.showMessage(LookAtTheDetailedActivity.this,
									getResources()
											.getString(R.string.l_xb10));
						}
					}
				});
		holder.ll_collect.setOnClickListener(new OnClickListener() {// 收藏

					@Override
					public void onClick(View v) {
						if (Utils.getUid(LookAtTheDetailedActivity.this)
								.equals("")) {
							Utils.showMessage(LookAtTheDetailedActivity.this,
									getResources()
											.getString(R.string.l_xb10));
						}
					}
				});
		// Activity sharing sends names as the title and the cid from init0, with the image URL
		// only when an image is set.
		holder.ll_share.setOnClickListener(new OnClickListener() {// 分享

					@Override
					public void onClick(View v) {
						if (!Utils.getUid(
								LookAtTheDetailedActivity.this).equals("")) {
							if (!StringUtil.isNullOrEmpty(user_trends.getImage())) {
								ShareSDKTools.ShowOneKeyShare(
										LookAtTheDetailedActivity.this, "分享",
										user_trends.getNames(), "",
										"http://photo.socialapp.example/"
												+ user_trends.getImage(),
										"activity", user_trends.getId(),
										user_trends.getUid(), cid, "activity");
							} else {
								ShareSDKTools.ShowOneKeyShare(
										LookAtTheDetailedActivity.this, "分享",
										user_trends.getNames(), "",
										"", "activity", user_trends.getId(),
										user_trends.getUid(), cid, "activity");
							}
							ShareSDKTools
									.setOnShareFinishCallBack(new CallBack() {

										@Override
										public void ShareFinishCallBack() {
											int a = Integer.parseInt(user_trends
													.getShare());
											user_trends.setShare("" + (a + 1));
											init0();
										}
									});

						} else {
							Utils.showMessage(
									LookAtTheDetailedActivity.this,
									getResources().getString(
											R.string.l_xb10));
						}
					}
				});
	}

	/*活动头部-END*/

	/*心情头部-START*/
	/**
	 * 初始化标签
	 * 
	 * @param holder
	 */
	public void initDongTaiId(ViewHolder holder) {
		holder.drop_down = (ImageView) findViewById(R.id.drop_down);
		holder.is_collected = (ImageView) findViewById(R.id.is_collected);
		holder.gv_xinqingpicture = (GridView) findViewById(R.id.xinqingpicture);
		holder.is_praise = (ImageView) findViewById(R.id.is_praise);
		holder.xiangxi = (TextView) findViewById(R.id.xiangxi);
		holder.nickName = (TextView) findViewById(R.id.nickName);
		holder.head = (ImageView) findViewById(R.id.head);
		holder.addtime = (TextView) findViewById(R.id.addtime);
		holder.contents = (TextView) findViewById(R.id.contents);
		holder.address = (TextView) findViewById(R.id.address);
		holder.admire = (TextView) findViewById(R.id.admire);// 赞
		holder.discuss = (TextView) findViewById(R.id.discuss);// 评论
		holder.addtime = (TextView) findViewById(R.id.addtime);
		holder.collect = (TextView) findViewById(R.id.collect);
		holder.share = (TextView) findViewById(R.id.share);
		// xinqinaddress and xinqingaddress both point at the same view; the fill code uses
		// xinqingaddress.
		holder.xinqinaddress = (TextView) findViewById(R.id.xinqinaddress);
		holder.ll_admire = (LinearLayout) findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) findViewById(R.id.ll_share);
		holder.xinqingaddress = (TextView) findViewById(R.id.xinqinaddress);
		holder.xinqingaddressimage = (ImageView) findViewById(R.id.xinqinaddressimage);
		holder.pictureNum = (TextView) findViewById(R.id.pictureNum);
		holder.videoimage = (ImageView) findViewById(R.id.videoimage);
		holder.videotitle = (TextView) findViewById(R.id.videotitle);
		holder.videoxianshi = (LinearLayout) findViewById(R.id.videoxianshi);
		holder.xinqingfristpicture = (ImageView) findViewById(R.id.xinqingfristpicture);
	}

	/**
	 * Club id of the item, "0" when the model has none. init0 sets it before any request reads it.
	 */
	private String cid;

	/**
	 * 
	 * 心情
	 * 
	 */
	public void XinQingDongtai(ViewHolder holder) {
		// Binds a humor_trends item: pictures, praise and collect icons, an optional video card,
		// HTML contents, counters, sharing and the address. pictureNum is hidden unconditionally.
		holder.pictureNum.setVisibility(View.GONE);
		if (user_trends != null) {
			if (!StringUtil.isNullOrEmpty(user_trends.getTrends_img())) {
				holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
				String xinqingtupians = user_trends.getTrends_img();
				String xinqingids = user_trends.getImgIdStr();
				// Both comma lists are split and given to GridViewSHUZHUAdapter together. For
				// example "a.jpg,b.jpg" becomes two paths.
				String[] xinqingtupian = xinqingtupians.split(",");
				String[] xinqingid = xinqingids.split(",");
				final GridViewSHUZHUAdapter adapter = new GridViewSHUZHUAdapter(
						this, xinqingtupian, xinqingid);
				holder.gv_xinqingpicture.setAdapter(adapter);
				holder.gv_xinqingpicture.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								PicturePreviewIdoActivity.class);
						// The adapter's BrowseAllPhoto_Model list is passed, so the preview opens
						// at the tapped index.
						intent.putExtra("picture_list",
								(Serializable) adapter.getBrowseAllPhoto_Model());
						intent.putExtra("picture_postion", position);

						startActivity(intent);

					}
				});
				// A single picture is shown large in xinqingfristpicture. The grid is made
				// INVISIBLE rather than GONE, so it keeps its space in the layout.
				if (adapter.getCount() == 1) {
					holder.xinqingfristpicture.setVisibility(View.VISIBLE);
					holder.gv_xinqingpicture.setVisibility(View.INVISIBLE);
					try {
						new BitmapHelp().displayImage(
								this,
								holder.xinqingfristpicture,
								"http://photo.socialapp.example/"
										+ adapter.getBrowseAllPhoto_Model()
												.get(0).getPath());
						holder.xinqingfristpicture
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										Intent intent = new Intent(
												LookAtTheDetailedActivity.this,
												PicturePreviewIdoActivity.class);
										intent.putExtra("picture_list",
												(Serializable) adapter
														.getBrowseAllPhoto_Model());
										intent.putExtra("picture_postion", 0);
										startActivity(intent);

									}
								});

					} catch (Exception e) {
						// TODO: handle exception
					}
				} else {
					holder.xinqingfristpicture.setVisibility(View.GONE);
					holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
				}

				if (xinqingtupian[0] != null) {
					ShareImage = xinqingtupian[0];
				}
			} else {
				holder.gv_xinqingpicture.setVisibility(View.GONE);
			}
		}
		try {
			if (user_trends.getIs_praise().equals("1")) {
				holder.is_praise.setSelected(true);
				holder.is_praise.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Utils.getUid(LookAtTheDetailedActivity.this)
								.equals("")) {
							Utils.showMessage(LookAtTheDetailedActivity.this,
									getResources()
											.getString(R.string.l_xb10));
						}
					}
				});
			} else {
				holder.is_praise.setSelected(false);
				holder.is_praise.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utils.getUid(LookAtTheDetailedActivity.this)
								.equals("")) {
							dianzan(LookAtTheDetailedActivity.this,
									Utils.getUid(LookAtTheDetailedActivity.this),
									user_trends.getId(),
									user_trends.getUid(),
									user_trends.getType());
						} else {
							Utils.showMessage(
									LookAtTheDetailedActivity.this,
									getResources().getString(R.string.l_xb10));
						}
					}
				});
			}

		} catch (Exception e) {
			// TODO: handle exception
		}
		holder.nickName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(""
							+ Utils.getUid(LookAtTheDetailedActivity.this))) {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});
		holder.head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(""
							+ Utils.getUid(LookAtTheDetailedActivity.this))) {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});
		try {
			// A video_str object shows the video card with its large image and title. A tap opens
			// its URL with ACTION_VIEW, in whatever app handles that link.
			if (user_trends.getVideo_str() != null) {
				holder.videoxianshi.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						user_trends.getVideo_str().getImg().getLarge(),
						holder.videoimage, options);
				holder.videotitle.setText(""
						+ user_trends.getVideo_str().getTitle());
				holder.videoxianshi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Uri uri = Uri.parse(user_trends.getVideo_str()
								.getUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);

					}
				});
			} else {
				holder.videoxianshi.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// TODO: handle exception
		}
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.socialapp.example/" + user_trends.getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
			// TODO: handle exception
		} // 头像
		holder.nickName.setText("" + user_trends.getNickName());

		if (!Utils.getUid(LookAtTheDetailedActivity.this).equals(
				user_trends.getUid())) {
			holder.contents.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

		} else {
			holder.contents.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

		}
		if (user_trends.getContents() != null) {
			new HtmlUtils(LookAtTheDetailedActivity.this, holder.contents,
					user_trends.getContents()).showTextView();

			if (ShowSuoQi) {
				holder.xiangxi.setVisibility(View.VISIBLE);
				holder.xiangxi.setText("<<"
						+ getResources().getString(R.string.l_xb87));
				holder.xiangxi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
			} else {
				holder.xiangxi.setVisibility(View.GONE);
			}
		}
		// humor_trends items show addtime, not time, as their date.
		holder.addtime.setText(""+CalendarTools.getTimeChangeToString(this, user_trends.getAddtime())); 
		if (user_trends.getDelete_hands() != null) {
			drop(user_trends, holder.drop_down);
		} else if (user_trends.getIs_status() != null) {
			drop(user_trends, holder.drop_down);
		}
		if (user_trends.getIs_status() != null) {
			if (user_trends.getIs_status().equals("1")) {

			} else if (user_trends.getIs_status().equals("0")) {

			}
		}

		holder.admire.setText("" + user_trends.getAdmire());// 赞
		holder.discuss.setText("" + user_trends.getDiscuss());// 评论
		holder.collect.setText("" + user_trends.getCollect());// 收藏
		holder.share.setText("" + user_trends.getShare());// 分享

		holder.ll_admire.setOnClickListener(new OnClickListener() {// 赞

					@Override
					public void onClick(View v) {

						if (Utils.getUid(LookAtTheDetailedActivity.this)
								.equals("")) {
							Utils.showMessage(LookAtTheDetailedActivity.this,
									getResources()
											.getString(R.string.l_xb10));
						}
					}
				});
		holder.ll_discuss.setOnClickListener(new OnClickListener() { // 评论

					@Override
					public void onClick(View v) {

						if (Utils.getUid(LookAtTheDetailedActivity.this)
								.equals("")) {
							Utils.showMessage(LookAtTheDetailedActivity.this,
									getResources()
											.getString(R.string.l_xb10));
						}
					}
				});
		// Collect follows the same pattern as praise. is_collected 1 leaves only a uid check.
		// Otherwise a tap calls collect with cid, author uid, item id and type, and its success
		// (message 12) flips the state.
		if (user_trends.getIs_collected() == 1) {
			holder.is_collected.setSelected(true);
			holder.is_collected.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Utils.getUid(LookAtTheDetailedActivity.this).equals("")) {
						Utils.showMessage(LookAtTheDetailedActivity.this,
								getResources().getString(R.string.l_xb10));
					}
				}
			});
		} else {
			holder.is_collected.setSelected(false);
			holder.is_collected.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Utils.getUid(LookAtTheDetailedActivity.this)
							.equals("")) {
						collect(cid, user_trends.getUid(),
								user_trends.getId(), user_trends.getType());
					} else {
						Utils.showMessage(
								LookAtTheDetailedActivity.this,
								getResources().getString(R.string.l_xb10));
					}
				}
			});
		}

		holder.ll_share.setOnClickListener(new OnClickListener() {// 分享

					@Override
					public void onClick(View v) {
						// The share image is the first entry of trends_img, worked out again here
						// rather than read from the ShareImage field.
						String ShareImage = user_trends.getTrends_img() == null ? null
								: user_trends.getTrends_img().split(",")[0];
						if (!Utils.getUid(
								LookAtTheDetailedActivity.this).equals("")) {
							if (!StringUtil.isNullOrEmpty(ShareImage)) {
								ShareSDKTools.ShowOneKeyShare(
										LookAtTheDetailedActivity.this, "分享",
										user_trends.getContents(), "",
										"http://photo.socialapp.example/"
												+ ShareImage, "humor_trends",
										user_trends.getId(),
										user_trends.getUid(), "0",
										"humor_trends");
							} else {
								ShareSDKTools.ShowOneKeyShare(
										LookAtTheDetailedActivity.this, "分享",
										user_trends.getContents(), "",
										"", "humor_trends",
										user_trends.getId(),
										user_trends.getUid(), "0",
										"humor_trends");
							}
							ShareSDKTools
									.setOnShareFinishCallBack(new CallBack() {

										@Override
										public void ShareFinishCallBack() {
											int a = Integer.parseInt(user_trends
													.getShare());
											user_trends.setShare("" + (a + 1));
											init0();
										}
									});

						} else {
							Utils.showMessage(
									LookAtTheDetailedActivity.this,
									getResources().getString(
											R.string.l_xb10));
						}
					}
				});

		// As for lamp, the address and its icon appear only for a non-empty address.
		holder.xinqingaddress.setVisibility(View.VISIBLE);
		if (!user_trends.getAddress().equals("")) {
			holder.xinqingaddress.setText("" + user_trends.getAddress());
			holder.xinqingaddress.setVisibility(View.VISIBLE);
			holder.xinqingaddressimage.setVisibility(View.VISIBLE);
		} else {
			holder.xinqingaddress.setVisibility(View.GONE);
			holder.xinqingaddressimage.setVisibility(View.GONE);
		}
	}

	/**
	 * 删除动态、
	 * 
	 * @param id
	 */
	public void deleteDongTai(String id) {
		// Posts uid and trendsId to deleteTrends through CommonUtils.CommomPostfunction with
		// what-codes 1, 9, 7 and 8. The handler treats 7 as success and moves to another screen,
		// and 8 as failure.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", Utils.getUid(this));
		map.put("trendsId", id);
		CommonUtils.CommomPostfunction(this,
				"https://www.socialapp.example/App/commonality/deleteTrends", map,
				handler, 1, 9, 7, 8);
	}

	/**
	 * 举报 jubao
	 * 
	 * @param bei_person_id
	 *            被举报者id
	 * @param table
	 *            被举报表名
	 * @param bei_neirong_id
	 */
	public void jubao(String bei_person_id, String table, String bei_neirong_id) {

		// Opens InformActivity with the reported user id, table and content id; bei_cid is always
		// "0".
		Intent intent = new Intent(this, InformActivity.class);
		intent.putExtra("bei_person_id", bei_person_id);
		intent.putExtra("table", table);
		intent.putExtra("bei_neirong_id", bei_neirong_id);
		intent.putExtra("bei_cid", "0");
		startActivity(intent);

	}

	/**
	 * 点赞
	 * 
	 * @param context
	 * @param uid
	 * @param nid
	 * @param nuid
	 * @param type
	 */
	public void dianzan(final Context context, final String uid,
			final String nid, final String nuid, final String type) {
		// Sends a GET to praise_operate with all four values URL-encoded. ret true posts 5 and ret
		// false posts 3. A missing or "null" result, or no content at all, posts 1. An exception
		// while reading ret posts nothing.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				String url = "https://www.socialapp.example/App/Index/praise_operate?uid="
						+ encodeParam(uid) + "&nid=" + encodeParam(nid)
						+ "&nuid=" + encodeParam(nuid) + "&type="
						+ encodeParam(type);
				String content = Utils.getRequest(url);
				if (content != null) {
					Results results = Utils.checkResult_NNN(context, content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							if (results.isRet()) {
								// Building the Message by hand with what 5 has the same effect as
								// sendEmptyMessage(5).
								Message msg = new Message();
								msg.what = 5;
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(3);
							}
						} catch (Exception e) {

						}
					} else {
						handler.sendEmptyMessage(1);
					}
				} else {
					handler.sendEmptyMessage(1);
				}

			}
		});
	}

	/**
	 * 显示评论
	 * 
	 * @param id
	 *            动态的id
	 * @param type
	 *            活动：activity 俱乐部：club 日志：record 照片：photo 约伴：stroll 心情：humor_trends
	 *            问答：lamp
	 * @param disNum
	 *            评论条数
	 */
	private void ShowDisscuss(final String id, final String type,
			final String disNum, final String l) {
		// Fetches the comment list with the item id, type, disNum and the current language, which
		// is read again on the pool thread. It parses retmsg into discuss and posts 4; a false
		// ret, a "null" result or a parse error posts 3, and no content posts 1.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				String language = Dialog.getSystemLanguageTypegy(LookAtTheDetailedActivity.this);
				String url = "https://www.socialapp.example/App/commonality/showDisscuss?id="
						+ encodeParam(id)
						+ "&type="
						+ encodeParam(type)
						+ "&disNum="
						+ encodeParam(disNum)
						+ "&l="
						+ encodeParam(language);
				String content = Utils.getRequest(url);// 网络获取数据方法
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							LookAtTheDetailedActivity.this, content);
					// Unlike the other requests, ret is tested in the same condition, so a false
					// ret goes straight to code 3.
					if (results != null && !results.getRetmsg().equals("null")
							&& results.isRet()) {
						try {
							discuss = JsonUtil.getEntityByJsonString(
									results.getRetmsg(), Discuss.class);
							handler.sendEmptyMessage(4);
						} catch (Exception e) {
							handler.sendEmptyMessage(3);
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
	 * Users who praised the item. praiseList writes it on a pool thread, and initZandeRen reads it
	 * after message 2.
	 */
	List<User> user; // 喜欢的人

	/**
	 * 查询喜欢的人
	 * 
	 * @param type
	 * @param contentId
	 */
	private void praiseList(final String type, final String contentId) {
		// Posts type, which is the table name from getTable, and contentId to praiseList.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", type);
				map.put("contentId", contentId);
				String url = "https://www.socialapp.example/App/commonality/praiseList";
				String content = Utils.sendRequest(map, url);
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							LookAtTheDetailedActivity.this, content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							// A parse failure still posts 2, so the handler then works with
							// whatever user held before.
							user = JSONUtils.getListByJsonString(
									results.getRetmsg(), User.class);
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							handler.sendEmptyMessage(2);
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
	 * Sends the trimmed reply box text as a comment from the current uid, addressed to the item's
	 * author uid.
	 */
	public void sendMessage() {
		sendMessage(Utils.getUid(this), user_trends.getUid(),
				user_trends.getId(), user_trends.getType(),
				holder.send_content.getText().toString().trim());
	}

	/**
	 * 参数说明 type 为 当前模块 值为活动：activity 约伴：stroll 日志：record 照片：photo
	 * 
	 * @param uid
	 *            字符串 当前用户uid
	 * @param buid
	 *            接受人id
	 * @param conId
	 *            活动、约伴、等id
	 * @param type
	 *            当前模块 值为活动：activity 约伴：stroll 日志：record 照片：photo 心情:humor_trends
	 *            问答:lamp
	 * @param contents
	 */
	public void sendMessage(final String uid, final String buid,
			final String conId, final String type, final String contents) {

		// Builds the user_discuss URL with each value encoded, so text with "&" or spaces stays
		// one parameter. ret true posts 10, ret false posts 11, an unusable result posts 3 and no
		// content posts 1.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				/**
				 * 调用网络访问接口
				 */
				String url = "https://www.socialapp.example/App/Index/user_discuss?uid="
						+ encodeParam(uid)
						+ "&buid="
						+ encodeParam(buid)
						+ "&conId="
						+ encodeParam(conId)
						+ "&type=" + encodeParam(type) + "&content="
						+ encodeParam(contents);
				String content = Utils.getRequest(url);
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							LookAtTheDetailedActivity.this, content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							if (results.isRet()) {
								handler.sendEmptyMessage(10);
							} else {
								handler.sendEmptyMessage(11);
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
	 * 用来收藏
	 * 
	 * @param cid
	 *            俱乐部id
	 * @param nuid
	 *            被收藏的人的id
	 * @param neirong_id
	 *            收藏等id
	 * @param type
	 *            被收藏的人收藏类型 活动：activity 日志：record 照片：photo 相册：album 约伴：stroll
	 *            心情：humor_trends
	 */
	public void collect(String cid, String nuid, String neirong_id, String type) {
		String uid = Utils.getUid(this);
		// Sends the collect_operate request through CommonUtils.CommomGetfunction with what-codes
		// 1, 9, 12 and 13. The handler handles these as a network error, the l_xb12 message,
		// success and failure.
		CommonUtils.CommomGetfunction(this,
				"https://www.socialapp.example/App/Index/collect_operate?" + "uid="
						+ encodeParam(uid) + "&cid=" + encodeParam(cid)
						+ "&nuid=" + encodeParam(nuid) + "&nid="
						+ encodeParam(neirong_id) + "&type=" + encodeParam(type),
				handler, 1, 9, 12, 13);

	}

	/**
	 * Encodes one query value as UTF-8: a space becomes "+" and "&" becomes "%26". String.valueOf
	 * turns null into the text "null", so a missing value is sent as those four letters. UTF-8 is
	 * a charset every Java platform must support, so the empty fallback is not reached.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * Hands the reply box to the caller's callback. holder.send_content is only set once init0 has
	 * run.
	 */
	public void getSend_Content(getEditText get) {
		get.getEditText(holder.send_content);

	}

	/**
	 * Callback type for getSend_Content; it receives the reply EditText.
	 */
	public interface getEditText {
		public void getEditText(EditText send_content);
	}

	/**
	 * 接收返回的表情文字，插入到回复输入框的光标处
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code gerenbiaoqing (18) with result code 8081 and a non-null Intent is
		// handled. The result extra is then inserted at the reply cursor.
		if (requestCode == gerenbiaoqing && resultCode == 8081 && data != null) {
			String content = data.getStringExtra("result");
			int index = holder.send_content.getSelectionStart();// 获取光标所在位置
			Editable edit = holder.send_content.getEditableText();// 获取EditText的文字
			edit.insert(index, content);// 光标所在位置插入文字
		}
	}

	/**
	 * Request code that onActivityResult expects for returned emoticon text. It is static, so
	 * every instance shares it.
	 */
	public static int gerenbiaoqing = 18;

	/**
	 * 弹出的申诉菜单
	 */
	public void drop(final User_trends_Model user_trends, ImageView drop) {
		// Builds the drop_down pop-up and hands it to PopWindowUtils with the drop icon as anchor.
		// delete_hands decides first: text equal to the Delete string asks for confirmation with
		// l_xb88 and l_xb89 and then calls deleteDongTai, and any other text reports the item via
		// jubao. Without delete_hands, is_status "1" gives delete and "2" gives report, and other
		// values leave the label with no listener. Each action shows l_xb10 instead when the uid
		// is empty.
		View root = LayoutInflater.from(this).inflate(R.layout.drop_down,
				null);
		TextView delete_hands = (TextView) root
				.findViewById(R.id.delete_hands);
		if (user_trends.getDelete_hands() != null) {
			delete_hands.setText("" + user_trends.getDelete_hands());
			// The model's label is compared with the localized Delete string, so which action is
			// chosen depends on the current language's wording.
			if (user_trends.getDelete_hands().equals(
					getResources().getString(R.string.Delete))) {
				delete_hands.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utils.getUid(LookAtTheDetailedActivity.this)
								.equals("")) {
							Dialog dialog = new Dialog();
							dialog.CreateDialog(LookAtTheDetailedActivity.this,
									getResources().getString(R.string.l_xb88),
									getResources().getString(R.string.l_xb89));
							dialog.setOnDialogClistener(new Dialog.DialogClistener() {

								@Override
								public void ret() {

								}

								@Override
								public void ok() {
									// Deletion uses the model's trendsId, while reporting uses its
									// id.
									deleteDongTai(user_trends.getTrendsId());
								}
							});

						} else {
							Utils.showMessage(
									LookAtTheDetailedActivity.this,
									getResources().getString(R.string.l_xb10));
						}
					}
				});
			} else {
				delete_hands.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!Utils.getUid(
								LookAtTheDetailedActivity.this).equals("")) {
							jubao(user_trends.getUid(), user_trends.getType(),
									user_trends.getId());
						} else {
							Utils.showMessage(
									LookAtTheDetailedActivity.this,
									getResources().getString(R.string.l_xb10));
						}
					}
				});
			}
		} else if (user_trends.getIs_status() != null) {
			if (user_trends.getIs_status().equals("1")) {
				delete_hands
						.setText("" + getResources().getString(R.string.Delete));
				delete_hands.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utils.getUid(LookAtTheDetailedActivity.this)
								.equals("")) {
							Dialog dialog = new Dialog();
							dialog.CreateDialog(LookAtTheDetailedActivity.this,
									getResources().getString(R.string.l_xb88),
									getResources().getString(R.string.l_xb89));
							dialog.setOnDialogClistener(new Dialog.DialogClistener() {

								@Override
								public void ret() {

								}

								@Override
								public void ok() {
									deleteDongTai(user_trends.getTrendsId());
								}
							});

						} else {
							Utils.showMessage(
									LookAtTheDetailedActivity.this,
									getResources().getString(R.string.l_xb10));
						}
					}
				});
			} else if (user_trends.getIs_status().equals("2")) {
				delete_hands.setText(getResources().getString(
						R.string.Inform));
				delete_hands.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (!Utils.getUid(
								LookAtTheDetailedActivity.this).equals("")) {
							jubao(user_trends.getUid(), user_trends.getType(),
									user_trends.getId());
						} else {
							Utils.showMessage(
									LookAtTheDetailedActivity.this,
									getResources().getString(R.string.l_xb10));
						}
					}
				});
			}
		}
		// The pop-up is handed over whichever branch ran, so a label without a listener is still
		// shown.
		PopWindowUtils.showPopWindow(this, root, drop);
	}

	/**
	 * 退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen. Every key returns false, so none is reported as
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	/**
	 * Plain field bag for header and reply widgets. The initXxxId method for the current type and
	 * init0 fill it, and any field the current layout lacks stays null, so a fill method may only
	 * use the fields its own lookup method set.
	 */
	static class ViewHolder {
		public TextView address;
		public TextView addtime;
		public TextView admire;
		public LinearLayout all_zan_people;
		public String applied;
		public ImageView biaoqing;
		private String cid;
		public TextView collect;
		public TextView comment;
		public TextView content;
		public TextView contents;
		private Button delete_hands;
		public TextView discuss;
		public ImageView drop_down;
		public TextView end_time;
		public String gold;
		public GridView gv_xinqingpicture;
		private ImageView head;
		private String id;
		public ImageView image;
		public TextView img;
		public TextView img_count;
		public String img_url;
		public String introduce;
		public ImageView is_collected;
		public String is_online;
		public ImageView is_praise;
		public ImageView iv_beijing;
		public ImageView iv_touxiang;
		public LinearLayout l_width;
		public ImageView left;
		public ListView listview_pinlun;
		public LinearLayout ll_activity;
		public LinearLayout ll_admire;
		public LinearLayout ll_club;
		public LinearLayout ll_collect;
		public LinearLayout ll_data;
		public LinearLayout ll_discuss;
		public LinearLayout ll_friends;
		public LinearLayout ll_home_page;
		public LinearLayout ll_link;
		public LinearLayout ll_otherspace;
		public LinearLayout ll_picture;
		public LinearLayout ll_record;
		public LinearLayout ll_share;
		private ImageView logo;
		private TextView name;
		public TextView names;
		private TextView nickName;
		public LinearLayout one;
		public LinearLayout one_line;
		private TextView originate_address;
		public TextView photo_name;
		public TextView pictureNum;
		private TextView price;
		public TextView reprint;
		public ImageView right;
		public Button send;
		public EditText send_content;
		public TextView share;
		public TextView start_time;
		public TextView start_timeaddend_time;
		public TextView t_activity;
		public TextView t_club;
		public TextView t_friends;
		public TextView t_picture;
		public TextView t_record;
		public TextView time;
		public String trends_img;
		public TextView tv_city;
		public TextView tv_motto;
		public TextView tv_nickName;
		public LinearLayout two;
		public LinearLayout two_line;
		public String type;
		public TextView typeName;
		public TextView typeid;
		private String uid;
		public String video_url;
		private ImageView videoimage;
		private TextView videotitle;
		public LinearLayout videoxianshi;
		public TextView view;
		public String word_url;
		public TextView xiangxi;
		public TextView xinqinaddress;
		public TextView xinqingaddress;
		public ImageView xinqingaddressimage;
		public ImageView xinqingfristpicture;
		public TextView z_user;
		public TextView zanPeople;
	}
}

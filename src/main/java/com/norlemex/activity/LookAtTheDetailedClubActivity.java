/*
 * Shows one User_trends_Model item on a detail page, with its praise row, its comment list and a
 * comment box with an expression picker. The item arrives either as a serialized extra or is
 * fetched by a trendsId extra, and the fetch result reaches handler as message 14. Both routes
 * inflate a card layout chosen by getLayoutView, which also sets the numeric type, and then run
 * init0. init0 picks how visibility is checked: directly, through visitStatus, or through
 * clubRole. Every path that shows the card ends in showdongtai, which pairs an init*Id view lookup
 * with a matching binder. Background requests run on MyThreadTool.fixedThreadPool or are handed
 * the handler through CommonUtils; handler cases then update user_trends, user, discuss and holder
 * on the main thread, and several of them call init0 again to rebind and reload.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.norlemex.factory.Clickable;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.ClubRoleModel;
import com.norlemex.infos.Discuss;
import com.norlemex.infos.Results;
import com.norlemex.infos.SinaSource;
import com.norlemex.infos.SinaSourceModel;
import com.norlemex.infos.User;
import com.norlemex.infos.User_HideModel;
import com.norlemex.infos.User_trends_Model;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.PopWindowUtils;
import com.norlemex.mytools.ShareSDKTools;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HandlerLeak covers the anonymous Handler field, and InflateParams covers the inflate calls that
 * pass a null root (the card views and the drop-down menu).
 */
@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility", "InflateParams" })
public class LookAtTheDetailedClubActivity extends BaseActivity {

	// The back key finishes the page and clears Constants.shouyeshuaxin, like the return button
	// set up in init. The method returns false for every key, the back key included, so it reports
	// no key event as consumed and acts on no key other than back.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Constants.shouyeshuaxin = false;
		}
		return false;
	}

	private static final String TAG = "AfterLandingMyHomePagePingLunFragment";
	// Shared display settings for every ImageLoader call on avatar, logo, cover and video images:
	// a stub drawable for loading, empty and failed URIs, memory and disk caching, and 5-pixel
	// rounded corners. It is built in init and rebuilt identically in biaoqing.
	private DisplayImageOptions options;
	// Pager for the expression picker. biaoqing looks it up and shows it, and tapping any icon
	// hides it again.
	ViewPager viewPager;
	// 数据源
	List<SinaSourceModel> listInfo;
	// Parsed reply of the last clubRole call; it is written on a pool thread before any message is
	// sent.
	private Results resultsdd;
	// Comment data from ShowDisscuss. It is assigned on a pool thread and read by initPinLun only
	// after message 4 reaches the main thread.
	Discuss discuss;
	// One GridView per expression page. MyPagerAdapter fills it in its constructor and
	// instantiateItem returns entries by position.
	List<View> gridViewList;
	// Users who praised the item, filled by praiseList. It stays null until a reply parses, and a
	// null value makes initZandeRen hide the praise row.
	List<User> user;
	// Number of expression pages, computed as a ceiling division by 21. For 45 entries, 45 / 21 is
	// 2 with remainder 3, so there are 3 pages.
	int page;
	// The single view holder for the whole page. Each init*Id method fills only the fields its
	// card layout has, and fields a layout lacks stay null.
	ViewHolder holder;
	// Container that receives the inflated card from getLayoutView. onCreate adds the card for a
	// passed-in model, and handler case 14 adds it for a fetched one.
	LinearLayout ll;

	// Builds the praise line from the first three users at most. Their nicknames are joined with 、
	// and followed by the l_xb86 string tinted gray_445879. Each nickname becomes a Clickable span
	// carrying that user's id, and LinkMovementMethod makes the spans tappable. Span positions
	// come from indexOf on the full text, so a nickname that also occurs earlier in the text gets
	// its span at the first occurrence.
	public void initZandeRen() {
		String dunhao = "、";
		if (user != null) {
			String name = "";
			// Cases 1 to 3 follow the list size, and default covers four or more by using the
			// first three names only. The list must be non-empty, which handler case 2 checks
			// before calling here.
			switch (user.size()) {
			case 1:
				name = user.get(0).getNickName()
						+ getResources().getString(R.string.l_xb86);
				// Only the suffix is coloured: from its first index to that index plus its length.
				// SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the span's end take the span as
				// well.
				SpannableStringBuilder style = new SpannableStringBuilder(name);
				style.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.gray_445879)), name.indexOf(getResources().getString(R.string.l_xb86)),
								name.indexOf(getResources().getString(R.string.l_xb86)) + getResources().getString(R.string.l_xb86).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable = new Clickable(this, user.get(0).getId(), 1);
				// With a single user the link covers exactly the nickname. A 4-character name
				// followed by the suffix gets a span from 0 to 4.
				int clickEnd = name.indexOf(user.get(0).getNickName())
						+ user.get(0).getNickName().length();
				style.setSpan(clickable, name.indexOf(user.get(0).getNickName()),
						clickEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				holder.zanPeople.setText(style);
				holder.zanPeople.setMovementMethod(LinkMovementMethod
						.getInstance());
				break;
			case 2:
				name = user.get(0).getNickName() + dunhao
						+ user.get(1).getNickName()
						+ getResources().getString(R.string.l_xb86);
				SpannableStringBuilder styleone = new SpannableStringBuilder(
						name);
				styleone.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.gray_445879)), name.indexOf(getResources().getString(R.string.l_xb86)),
						name.indexOf(getResources().getString(R.string.l_xb86)) + getResources().getString(R.string.l_xb86).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable1 = new Clickable(this, user.get(0).getId(), 1);
				// The +1 stretches the first link over the following 、, so tapping the separator
				// opens the first user. For names Al and Bo the text starts Al、Bo and this span
				// runs from 0 to 3.
				int clickEnd1 = name.indexOf(user.get(0).getNickName())
						+ user.get(0).getNickName().length() + 1;
				styleone.setSpan(clickable1,
						name.indexOf(user.get(0).getNickName()),
						clickEnd1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable2 = new Clickable(this, user.get(1).getId(), 1);
				// The last name gets no +1, so its link ends just before the suffix. In Al、Bo it
				// runs from 3 to 5.
				int clickEnd3 = name.indexOf(user.get(1).getNickName())
						+ user.get(1).getNickName().length();
				styleone.setSpan(clickable2,
						name.indexOf(user.get(1).getNickName()),
						clickEnd3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				holder.zanPeople.setText(styleone);
				holder.zanPeople.setMovementMethod(LinkMovementMethod
						.getInstance());
				break;
			case 3:
				name = user.get(0).getNickName() + dunhao
						+ user.get(1).getNickName() + dunhao
						+ user.get(2).getNickName()
						+ getResources().getString(R.string.l_xb86);
				SpannableStringBuilder styletwo = new SpannableStringBuilder(
						name);
				styletwo.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.gray_445879)), name.indexOf(getResources().getString(R.string.l_xb86)),
						name.indexOf(getResources().getString(R.string.l_xb86)) + getResources().getString(R.string.l_xb86).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable3 = new Clickable(this, user.get(0).getId(), 1);
				int clickEnd5 = name.indexOf(user.get(0).getNickName())
						+ user.get(0).getNickName().length() + 1;
				styletwo.setSpan(clickable3,
						name.indexOf(user.get(0).getNickName()),
						clickEnd5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				System.out.println("ID" + user.get(1).getId());

				Clickable clickable4 = new Clickable(this, user.get(1).getId(), 1);
				// A middle name also takes in the separator after it, so the three links cover the
				// whole name list without gaps.
				int clickEnd7 = name.indexOf(user.get(1).getNickName())
						+ user.get(1).getNickName().length() + 1;
				styletwo.setSpan(clickable4,
						name.indexOf(user.get(1).getNickName()),
						clickEnd7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable5 = new Clickable(this, user.get(2).getId(), 1);
				int clickEnd9 = name.indexOf(user.get(2).getNickName())
						+ user.get(2).getNickName().length();
				styletwo.setSpan(clickable5,
						name.indexOf(user.get(2).getNickName()),
						clickEnd9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				holder.zanPeople.setText(styletwo);
				holder.zanPeople.setMovementMethod(LinkMovementMethod
						.getInstance());
				break;
			// Four or more users produce the same text and spans as three; names from the fourth
			// onward are not shown.
			default:
				name = user.get(0).getNickName() + dunhao
						+ user.get(1).getNickName() + dunhao
						+ user.get(2).getNickName()
						+ getResources().getString(R.string.l_xb86);
				SpannableStringBuilder stylethree = new SpannableStringBuilder(
						name);
				stylethree.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.gray_445879)), name.indexOf(getResources().getString(R.string.l_xb86)),
						name.indexOf(getResources().getString(R.string.l_xb86)) + getResources().getString(R.string.l_xb86).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable6 = new Clickable(this, user.get(0).getId(), 1);
				int clickEnd11 = name.indexOf(user.get(0).getNickName())
						+ user.get(0).getNickName().length() + 1;
				stylethree.setSpan(clickable6,
						name.indexOf(user.get(0).getNickName()),
						clickEnd11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable7 = new Clickable(this, user.get(1).getId(), 1);
				int clickEnd13 = name.indexOf(user.get(1).getNickName())
						+ user.get(1).getNickName().length() + 1;
				stylethree.setSpan(clickable7,
						name.indexOf(user.get(1).getNickName()),
						clickEnd13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable8 = new Clickable(this, user.get(2).getId(), 1);
				int clickEnd15 = name.indexOf(user.get(2).getNickName())
						+ user.get(2).getNickName().length();
				stylethree.setSpan(clickable8,
						name.indexOf(user.get(2).getNickName()),
						clickEnd15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				holder.zanPeople.setText(stylethree);
				holder.zanPeople.setMovementMethod(LinkMovementMethod
						.getInstance());
				break;
			}

		} else {
			// A null list hides the whole praise row rather than showing an empty line.
			holder.all_zan_people.setVisibility(View.GONE);
		}
	}

	// The item on screen. It is set in init from the intent or by showTrendsHourm on a pool
	// thread. Handler cases and adapter callbacks change its counters and flags in place so that
	// the next bind shows the new values.
	private User_trends_Model user_trends = null;
	// Id read in init1 when no model was passed; it is the only input to showTrendsHourm.
	private String trendsId;
	// Numeric kind set by getLayoutView: 0 activity, 1 record, 2 photo, 3 humor_trends, 4 club.
	// getTable and showdongtai both branch on it, and it stays 0 until getLayoutView recognises a
	// type.
	int type = 0;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		// The layout must be in place before init, because init calls findViewById for the return
		// button and the container.
		setContentView(R.layout.activity_look_at_the_detailed);
		// init must run before both branches: it reads the model extra that the branch test uses
		// and creates holder and ll.
		init();
		// A passed-in model is shown at once. Otherwise the card is inflated only when handler
		// case 14 receives the fetched model.
		if (user_trends != null) {
			ll.addView(getLayoutView());
			// init0 runs after addView so that its findViewById calls and showdongtai can reach
			// the card's views.
			init0();
		} else if (user_trends == null) {
			init1();
		}
	}

	// When the trendsId extra is also missing, nothing is requested and the page stays without a
	// card.
	private void init1() {
		trendsId = getIntent().getStringExtra("trendsId");
		if (trendsId != null) {
			showTrendsHourm(trendsId);
		}
	}

	// Card layouts indexed by getLayoutView: 0 club, 1 activity, 2 photo, 3 humor_trends, 4
	// record. This index order differs from the order of the type numbers.
	int[] layoutId = new int[] { R.layout.chuangjianjulebudongtai,
			R.layout.fahuodongdongtai, R.layout.up_tupiandongtai,
			R.layout.dongtaiaddtupian, R.layout.jiludongtai, };

	// Posts the signed-in uid and the author uid (visitId) to the visitStatus endpoint through
	// CommonUtils, with handler codes 1, 9, 17 and 18. Handler case 17 shows the card, and case 18
	// shows wx_txt_59 and closes the page.
	public void visitStatus() {

		Map<String, Object> map = new HashMap<String, Object>();

		map.put("uid", Utils.getUid(this));
		map.put("visitId", uid);
		CommonUtils.CommomPostfunction(this,
				"https://www.sample-social.example/App//user/visitStatus", map, handler, 1, 9, 17,
				18);

	}

	// Runs on the pool: posts uid and cid, then parses retmsg into clubRoleModel. A parsed reply
	// sends 15 when ret is true and 1 when it is false. A parse exception sends 3 and returns. A
	// missing reply or a literal "null" retmsg sends 1. clubRoleModel is assigned before 15 is
	// sent because case 15 reads it on the main thread.
	private void clubRole(final String cid) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(LookAtTheDetailedClubActivity.this));
				map.put("cid", cid);
				String content = Utils.sendRequest(map,
						"https://www.sample-social.example/App/commonality/clubRole");
				System.out.println("role" + content);
				if (content != null) {
					resultsdd = Utils.checkResult_NNN(
							LookAtTheDetailedClubActivity.this, content);
					// A retmsg equal to the text "null" counts as no data, just like a missing
					// result.
					if (resultsdd != null
							&& !resultsdd.getRetmsg().equals("null")) {
						try {
							clubRoleModel = JSONUtils
									.getEntityByJsonString(
											resultsdd.getRetmsg(),
											ClubRoleModel.class);
							System.out.println("clubRoleModel"
									+ resultsdd.getRetmsg());
						} catch (Exception e) {
							// The return stops the ret check below from sending a second message
							// after the parse error.
							handler.sendEmptyMessage(3);
							return;
						}
						if (resultsdd.isRet()) {
							handler.sendEmptyMessage(15);
						} else {
							handler.sendEmptyMessage(1);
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

	// Fetches the full model for trendsId. The outer runnable only queues the inner one on the
	// same pool, where the request runs. ret true stores user_trends and sends 14. ret false, a
	// "null" retmsg or a parse exception sends 3. No reply sends 1.
	private void showTrendsHourm(final String trendsId) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				MyThreadTool.fixedThreadPool.execute(new Runnable() {

					@Override
					public void run() {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("uid", Utils.getUid(LookAtTheDetailedClubActivity.this));
						map.put("trendsId", trendsId);
						String content = Utils.sendRequest(map,
								"https://www.sample-social.example/App/commonality/showTrendsHourm");
						System.out.println("contentxiangqinga" + content + map);
						if (content != null) {
							Results results = Utils.checkResult_NNN(
									LookAtTheDetailedClubActivity.this, content);
							System.out.println("results" + (results != null ? results.getRetmsg() : null));
							if (results != null
									&& !results.getRetmsg().equals("null")) {
								try {
									if (results.isRet()) {
										user_trends = JSONUtils
												.getEntityByJsonString(
														results.getRetmsg(),
														User_trends_Model.class);
										System.out.println("user_trends"
												+ results.getRetmsg());
										// Sent after the assignment, so case 14 finds the new
										// model when it inflates the card and runs init0.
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

	// Read from the intent in init. When true, XinQingDongtai shows the xiangxi text, which closes
	// this page when tapped.
	private boolean ShowSuoQi = false;// 是否显示缩起

	private void init() {
		// A missing extra leaves user_trends null, and onCreate then falls back to init1 and the
		// trendsId fetch.
		user_trends = (User_trends_Model) getIntent().getSerializableExtra(
				"User_trends_Model");
		ShowSuoQi = getIntent().getBooleanExtra("ShowSuoQi", false);
		// Same effect as the back key in onKeyDown: the page finishes and Constants.shouyeshuaxin
		// is cleared.
		findViewById(R.id.return_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
						Constants.shouyeshuaxin = false;
					}
				});
		// The holder is created here, once per page. Later init*Id calls overwrite its fields
		// instead of creating new holders.
		holder = new ViewHolder();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_stub) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_stub) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(5)).build(); // 设置成圆角图片
		// ll must be found here because both the direct route in onCreate and handler case 14 add
		// the card to it.
		ll = (LinearLayout) findViewById(R.id.zong_ll);
	}

	// Refresh step, run on first show and again after praise, comment, share or comment deletion.
	// It re-reads cid, repeats the visibility decision, looks up the bottom views, rebinds the
	// picker button and requests the praise and comment lists again, so each call issues new
	// network requests. It requires a non-null user_trends.
	private void init0() {

		uid = user_trends.getUid();
		cid = getIntent().getStringExtra("cid");
		// A cid that is null or "0" means no club context. The author (uid equal to the signed-in
		// uid) gets the card with visit flag "1", and anyone else goes through visitStatus. Any
		// other cid goes through clubRole and then handler case 15.
		if (cid == null || cid.equals("0")) {
			if (uid.equals(Utils.getUid(this))) {
				System.out.println("jinqukongjain");
				showdongtai(holder, type, "1");
			} else {
				visitStatus();
			}
		} else if (cid != null && !cid.equals("0")) {
			clubRole(cid);
		}
		// These bottom-bar views belong to the page layout, not the card, so they are looked up
		// here for every card type.
		holder.send_content = (EditText) findViewById(R.id.send_content);
		holder.send = (Button) findViewById(R.id.send);
		holder.zanPeople = (TextView) findViewById(R.id.zanPeople);
		holder.all_zan_people = (LinearLayout) findViewById(R.id.all_zan_people);
		holder.biaoqing = (ImageView) findViewById(R.id.biaoqing);
		holder.biaoqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				biaoqing();
			}
		});
		holder.listview_pinlun = (ListView) findViewById(R.id.listview_pinlun);
		// praiseList takes its table name from getTable, so type must already have been set by
		// getLayoutView before init0 runs.
		praiseList(getTable(), user_trends.getId());
		// The comment request passes the fixed disNum "99999" together with the current language
		// value.
		ShowDisscuss(user_trends.getId(), user_trends.getType(), "99999",
				"" + Dialog.getSystemLanguageTypegy(this));
	}

	// Opens the expression picker. It shows viewPager, takes every entry from sina and pages them
	// 21 at a time, and each tap rebuilds the page list and sets a new adapter. With zero entries,
	// page keeps its previous value and no adapter is set, so the pager shows whatever it held
	// before.
	private void biaoqing() {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_stub) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_stub) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(5)) // 设置成圆角图片
				.build(); // 创建配置过得DisplayImageOption对象
		viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
		viewPager.setVisibility(View.VISIBLE);
		listInfo = new ArrayList<SinaSourceModel>();
		gridViewList = new ArrayList<View>();
		listInfo = sina.getSinaSource();
		System.out.println("listInfo" + listInfo.size());
		int size = listInfo.size();
		int len = 0;
		if (size != 0) {
			// Ceiling division: 42 entries give len 2 with remainder 0, so 2 pages; 43 entries
			// give 3 pages.
			len = size / 21;
			if (size % 21 == 0) {
				page = len;
			} else {
				page = len + 1;
			}
			System.out.println("page" + page);
			viewPager.setAdapter(new MyPagerAdapter());
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int pages) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int page) {
				}
			});
		}
	}

	// Builds every page's GridView up front in its constructor, seven columns each, so page must
	// be set before the adapter is created. instantiateItem adds the cached view for a position
	// and destroyItem only removes it, so the same grids are reused as the user swipes.
	class MyPagerAdapter extends PagerAdapter {

		public MyPagerAdapter() {
			for (int i = 0; i < page; i++) {
				GridView gridView = new MyGridView_ShowAll(context);
				gridView.setNumColumns(7);
				gridView.setGravity(Gravity.BOTTOM);
				// Each grid gets its own MyListAdapter holding only that page's slice of listInfo.
				gridView.setAdapter(new MyListAdapter(i));
				gridViewList.add(gridView);
			}
		}

		@Override
		public int getCount() {
			return page;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the views themselves, so a view matches its key object only by identity.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = gridViewList.get(position);
			container.addView(view);
			return view;
		}
	}

	// 适配器
	public class MyListAdapter extends BaseAdapter {
		/**
		 * Caches the icon view on each recycled cell through setTag, so findViewById runs only
		 * when a new cell is inflated.
		 */
		private class ViewHolderone {
			ImageView iconiView;
			TextView textView;
		}

		ViewHolderone holderaa = null;

		/**
		 * Copies the slice from page*21 up to, but not including, page*21+21. The i != size test
		 * stops early on the last page: page 2 of 45 entries copies indices 42 to 44. gridInfo is
		 * declared below, but Java runs field initializers before the constructor body, so the
		 * list already exists here.
		 */
		public MyListAdapter(int page) {

			for (int i = page * 21; i < page * 21 + 21 && i != listInfo.size(); i++) {
				gridInfo.add(listInfo.get(i));
			}
		}

		ArrayList<SinaSourceModel> gridInfo = new ArrayList<SinaSourceModel>();

		@Override
		public int getCount() {
			return (gridInfo == null) ? 0 : gridInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return (gridInfo == null) ? null : gridInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through its tag holder, then loads the icon for the entry's path
		 * through SinaExpressionTools.toImgPath and BitmapHelp. A new click listener is set on
		 * every bind because a recycled cell may now show a different entry.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final String info3;
			if (convertView == null) {
				holderaa = new ViewHolderone();
				convertView = getLayoutInflater().inflate(
						R.layout.gridview_item, parent, false);
				holderaa.iconiView = (ImageView) convertView
						.findViewById(us.pinguo.edit.sdk.R.id.image);
				convertView.setTag(holderaa);
			} else {
				holderaa = (ViewHolderone) convertView.getTag();
			}
			final String info = gridInfo.get(position).getPath();
			info3 = gridInfo.get(position).getReplace();
			String info2 = SinaExpressionTools.toImgPath(info);
			BitmapHelp bitmapHelp = new BitmapHelp();
			bitmapHelp.displayImage(context, holderaa.iconiView,
					info2);
			// A tap inserts the entry's replace text at the comment box cursor and hides the
			// pager. info3 is final, so each listener keeps its own cell's value.
			holderaa.iconiView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = holder.send_content.getSelectionStart();// 获取光标所在位置
					Editable edit = holder.send_content.getEditableText();// 获取EditText的文字
					edit.insert(index, info3);// 光标所在位置插入文字
					viewPager.setVisibility(View.GONE);
				}
			});
			return convertView;
		}

	}

	// Set during construction to this activity; the pager and grid adapters use it to create views
	// and load images.
	Context context = this;
	// Source of the expression entries that biaoqing pages.
	SinaSource sina = new SinaSource();

	// Runs on the main thread after handler case 4, and does nothing while discuss is null. It
	// gives PinLunGYAdapter the item id, table, author uid and the shared input box and send
	// button, then wires three callbacks. A deleted comment reruns init0, and the other two add or
	// subtract one from the discuss count in user_trends.
	private void initPinLun() {
		if (discuss != null) {
			PinLunGYAdapter gyAdapter = new PinLunGYAdapter(
					LookAtTheDetailedClubActivity.this, discuss,
					user_trends.getId(), getTable(), user_trends.getUid(),
					holder.send_content, holder.send);
			gyAdapter
					.setOnRefreshPingLunInterface(new PinLunGYAdapter.PinLunInterface() {
						@Override
						public void DeletePingLunRefresh() {
							init0();
						}
					});
			gyAdapter
					.setOnRefreshMsgNum(new PinLunGYAdapter.PinLunRefreshMsg() {
						@Override
						public void RefreshMsgNum() {
							// The count is stored as a string, so it is parsed, changed and
							// written back: "7" becomes "8". A non-numeric value makes parseInt
							// throw.
							int a = Integer.parseInt(user_trends.getDiscuss());
							user_trends.setDiscuss((a + 1) + "");
						}
					});
			gyAdapter
					.setOnRefreshMsgNum_1(new PinLunGYAdapter.PinLunRefreshMsg() {
						@Override
						public void RefreshMsgNum() {
							int a = Integer.parseInt(user_trends.getDiscuss());
							user_trends.setDiscuss((a - 1) + "");
						}
					});
			holder.listview_pinlun.setAdapter(gyAdapter);
		}
	}

	// Maps type to the table name used by praiseList and PinLunGYAdapter: 0 activity, 1
	// record_article, 2 photo, 3 humor_trends, 4 club. Any other type returns ShareImage, which
	// stays null until XinQingDongtai sets it.
	private String getTable() {
		return type == 0 ? "activity"
				: type == 1 ? "record_article"
						: type == 2 ? "photo" : type == 3 ? "humor_trends"
								: type == 4 ? "club" : ShareImage;
	}

	// Chooses the card layout and sets type from the model's type string. The string "record" maps
	// to type 1, whose table name is record_article. When the type string is null it falls back to
	// the table field and accepts only humor_trends. An unrecognised value returns null and leaves
	// type unchanged.
	private View getLayoutView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = null;
		if (user_trends.getType() != null) {
			if (user_trends.getType().equals("activity")) {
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
			}
		} else if (user_trends.getTable().equals("humor_trends")) {
			view = inflater.inflate(layoutId[3], null);
			type = 3;
		}
		return view;
	}

	// Only an isVisit of "1" binds the card. For each of the five types, an init*Id method finds
	// that card's views and a binder then fills them. The binders read the holder fields the
	// lookup sets, so the lookup must run first. Any other isVisit shows wx_txt_52 and closes the
	// page.
	private void showdongtai(ViewHolder holder, int type, String isVisit) {
		System.out.println("isVisit1" + isVisit);
		if (isVisit.equals("1")) {

			if (type == 4) {
				initClubId(holder);
				CreateClubDongtai(holder);
			}
			if (type == 0) {
				initActivityId(holder);
				PostActivityDongtai(holder);
			}
			if (type == 2) {
				initUpPictureId(holder);
				UpPictureDongtai(holder);
			}
			// 心情日志
			if (type == 3) {
				initDongTaiId(holder);
				XinQingDongtai(holder);
			}
			// 记录日志
			if (type == 1) {
				initRecordId(holder);
				RecordDongtai(holder);
			}
		} else {
			Utils.showMessage(this,
					getResources().getString(R.string.wx_txt_52));
			finish();
		}
	}

	// Looks up the record card's views; image is found with an id from a different R class than
	// the others.
	public void initRecordId(ViewHolder holder) {
		holder.drop_down = (ImageView) findViewById(R.id.drop_down);
		holder.delete_hands = (Button) findViewById(R.id.delete_hands);
		holder.nickName = (TextView) findViewById(R.id.nickName);
		holder.content = (TextView) findViewById(R.id.content);
		holder.time = (TextView) findViewById(R.id.time);
		holder.head = (ImageView) findViewById(R.id.head);
		holder.image = (ImageView) findViewById(us.pinguo.edit.sdk.R.id.image);
		holder.start_timeaddend_time = (TextView) findViewById(R.id.start_timeaddend_time);
		holder.view = (TextView) findViewById(R.id.view);
		holder.discuss = (TextView) findViewById(R.id.discuss);
		holder.collect = (TextView) findViewById(R.id.collect);
		holder.ll_link = (LinearLayout) findViewById(R.id.ll_link);
		holder.publish = (TextView) findViewById(R.id.fabiaoyu);
		holder.name = (TextView) findViewById(R.id.club_name);
	}

	// Binds the record card. ll_link opens LogReadingActivity with the record id and author uid. A
	// cid other than "0" shows the club name, which links to ClubHomepageActivity. The avatar and
	// nickname open the own-space or the other-space page. drop is bound only when delete_hands is
	// present.
	public void RecordDongtai(ViewHolder holder) {

		holder.ll_link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(LookAtTheDetailedClubActivity.this,
						LogReadingActivity.class);
				intent.putExtra("rid", user_trends.getId());
				intent.putExtra("jilu_fabiao_uid", user_trends.getUid());
				startActivity(intent);

			}
		});
		// getCid must be non-null here; "0" keeps the club line in its inflated state.
		if (!user_trends.getCid().equals("0")) {
			holder.publish.setVisibility(View.VISIBLE);
			holder.name.setText(user_trends.getName());
			holder.name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(
							LookAtTheDetailedClubActivity.this,
							ClubHomepageActivity.class);
					intent.putExtra("cid", user_trends.getCid());
					startActivity(intent);

				}
			});
		}

		holder.nickName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty author uid makes the tap do nothing. Appending "" to getUid
				// turns a null signed-in uid into the text "null" for the comparison, and a match
				// opens SeeOwnSpaceActivity.
				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(
							Utils.getUid(LookAtTheDetailedClubActivity.this) + "")) {
						Intent intent = new Intent(LookAtTheDetailedClubActivity.this,SeeOwnSpaceActivity.class);
						intent.putExtra("uid", Utils.getUid(LookAtTheDetailedClubActivity.this));
						startActivity(intent);

					} else {
						Intent intent = new Intent(LookAtTheDetailedClubActivity.this,SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});
		holder.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(
							Utils.getUid(LookAtTheDetailedClubActivity.this) + "")) {
						Intent intent = new Intent(LookAtTheDetailedClubActivity.this,SeeOwnSpaceActivity.class);
						intent.putExtra("uid", Utils.getUid(LookAtTheDetailedClubActivity.this));
						startActivity(intent);

					} else {
						Intent intent = new Intent(LookAtTheDetailedClubActivity.this,SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});
		if (user_trends.getDelete_hands() != null) {
			drop(user_trends, holder.drop_down);

		}
		holder.nickName.setText(user_trends.getNickName() + "");
		// The raw time goes through CalendarTools.getTimeChangeToString for display.
		holder.time.setText("" + CalendarTools.getTimeChangeToString(
				LookAtTheDetailedClubActivity.this,
				user_trends.getTime()));

		try {
			// Image URLs are the photo host, then the stored path, then a fixed size suffix. Each
			// load is wrapped in its own try so an exception from one image does not stop the rest
			// of the binding.
			ImageLoader.getInstance().displayImage(
					"http://photo.sample-social.example/" + user_trends.getHead()
							+ "!appPhoto4img", holder.head, options);

		} catch (Exception e) {
		}
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.sample-social.example/" + user_trends.getImage()
							+ "!appPhoto4img", holder.image, options);

		} catch (Exception e) {
		}
		// The date range is shown as start-end, with each end passed through Utils.Back_Data.
		holder.start_timeaddend_time.setText(Utils.Back_Data(user_trends
				.getStart_time())
				+ "-"
				+ Utils.Back_Data(user_trends.getEnd_time()));
		holder.view.setText(user_trends.getView() + "");
		holder.discuss.setText(user_trends.getDiscuss() + "");
		holder.collect.setText(user_trends.getCollect() + "");
		holder.content.setText(user_trends.getTitle() + "");
	}

	// Looks up the club card's views, including the four action rows; ll_collect is found but this
	// card sets no listener on it.
	private void initClubId(ViewHolder holder) {
		holder.drop_down = (ImageView) findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) findViewById(R.id.is_praise);
		holder.nickName = (TextView) findViewById(R.id.nickName);
		holder.delete_hands = (Button) findViewById(R.id.delete_hands);
		holder.head = (ImageView) findViewById(R.id.head);

		holder.time = (TextView) findViewById(R.id.time);
		holder.name = (TextView) findViewById(R.id.name);
		holder.originate_address = (TextView) findViewById(R.id.originate_address);
		holder.typeName = (TextView) findViewById(R.id.typeName);
		holder.price = (TextView) findViewById(R.id.price);
		holder.admire = (TextView) findViewById(R.id.admire);
		holder.discuss = (TextView) findViewById(R.id.discuss);
		holder.share = (TextView) findViewById(R.id.share);
		holder.logo = (ImageView) findViewById(R.id.logo);

		holder.ll_admire = (LinearLayout) findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) findViewById(R.id.ll_share);
		holder.ll_link = (LinearLayout) findViewById(R.id.ll_link);
	}

	// Binds the club card. ll_link opens ClubHomepageActivity by cid, the avatar and nickname open
	// a space page, and is_praise and ll_share act only for a signed-in user, meaning a non-empty
	// uid from Utils.getUid.
	public void CreateClubDongtai(ViewHolder holder) {

		holder.ll_link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(LookAtTheDetailedClubActivity.this,
						ClubHomepageActivity.class);
				intent.putExtra("cid", user_trends.getCid());
				startActivity(intent);

			}
		});
		holder.nickName.setText(user_trends.getNickName() + "");
		holder.nickName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(
							Utils.getUid(LookAtTheDetailedClubActivity.this) + "")) { // 我
						Intent intent = new Intent(
								LookAtTheDetailedClubActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedClubActivity.this));
						startActivity(intent);

					} else {
						Intent intent = new Intent(LookAtTheDetailedClubActivity.this,SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});
		holder.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(
							Utils.getUid(LookAtTheDetailedClubActivity.this) + "")) {
						Intent intent = new Intent(
								LookAtTheDetailedClubActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedClubActivity.this));
						startActivity(intent);

					} else {
						Intent intent = new Intent(LookAtTheDetailedClubActivity.this,SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});
		// An item already praised gets a listener that does nothing, so a second praise is never
		// sent from this view. Otherwise a signed-in tap calls dianzan and a signed-out tap shows
		// l_xb10.
		if (user_trends.getIs_praise().equals("1")) {
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else {
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!(Utils.getUid(LookAtTheDetailedClubActivity.this).equals(""))) {
						dianzan(LookAtTheDetailedClubActivity.this,
								Utils.getUid(LookAtTheDetailedClubActivity.this),
								user_trends.getId(), user_trends.getUid(),
								user_trends.getType());
					} else {
						Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
								.getString(R.string.l_xb10));
					}
				}
			});
		}
		// The menu is bound only when the server supplied delete_hands; drop then chooses delete
		// or report from its text.
		if (user_trends.getDelete_hands() != null) {
			drop(user_trends, holder.drop_down);

		}

		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.sample-social.example/" + user_trends.getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
		}
		holder.time.setText("" + CalendarTools.getTimeChangeToString(
				LookAtTheDetailedClubActivity.this,
				user_trends.getTime()));

		holder.name.setText(user_trends.getClubname() + "");
		holder.originate_address.setText(user_trends.getOriginate_address()
				+ "");
		holder.typeName.setText(user_trends.getType_name() + "");
		holder.price.setText(user_trends.getPrice() + "");
		holder.admire.setText(user_trends.getAdmire() + "");
		holder.discuss.setText(user_trends.getDiscuss() + "");
		holder.share.setText(user_trends.getShare() + "");

		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.sample-social.example/" + user_trends.getLogo()
							+ "!appPhoto4img", holder.logo, options);
		} catch (Exception e) {
		}

		// The admire and discuss rows only respond to a signed-out user, by showing l_xb10; a
		// signed-in tap has no effect here.
		holder.ll_admire.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.getUid(LookAtTheDetailedClubActivity.this).equals("")) {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.l_xb10));
				}
			}
		});
		holder.ll_discuss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.getUid(LookAtTheDetailedClubActivity.this).equals("")) {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.l_xb10));
				}
			}
		});

		// Shares the club name, plus the logo URL when a logo path exists. The finish callback is
		// registered after the share sheet opens, adds one to the share count in the model, and
		// reruns init0.
		holder.ll_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 分享
				if (!Utils.getUid(LookAtTheDetailedClubActivity.this).equals("")) {

					if (!StringUtil
							.isNullOrEmpty(user_trends.getLogo())) {
						ShareSDKTools.ShowOneKeyShare(
								LookAtTheDetailedClubActivity.this, "分享", user_trends.getClubname(), "", "http://photo.sample-social.example/" +
										user_trends.getLogo(), "club", user_trends.getId(), user_trends.getUid(),
										"0", "club");
					} else {
						ShareSDKTools.ShowOneKeyShare(LookAtTheDetailedClubActivity.this, "分享", user_trends.getClubname(), "", "", "club", user_trends.getId(), user_trends.getUid(), "0", "club");
					}

					ShareSDKTools
							.setOnShareFinishCallBack(new ShareSDKTools.CallBack() {
								@Override
								public void ShareFinishCallBack() {
									// The share count is a string: "3" is parsed, incremented and
									// stored as "4" before init0 rebinds.
									int a = Integer.parseInt(user_trends
											.getShare());
									user_trends.setShare((a + 1) + "");
									init0();
								}
							});
				} else {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.l_xb10));
				}
			}
		});
	}

	// Looks up the photo card's views, including the image grid and the l_width container.
	public void initUpPictureId(ViewHolder holder) {
		holder.drop_down = (ImageView) findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) findViewById(R.id.is_praise);

		holder.head = (ImageView) findViewById(R.id.head);

		holder.nickName = (TextView) findViewById(R.id.nickName);
		holder.time = (TextView) findViewById(R.id.time);

		holder.delete_hands = (Button) findViewById(R.id.delete_hands);
		holder.reprint = (TextView) findViewById(R.id.reprint);
		holder.comment = (TextView) findViewById(R.id.comment);

		holder.img_count = (TextView) findViewById(R.id.img_count);
		holder.photo_name = (TextView) findViewById(R.id.photo_name);
		holder.gv_xinqingpicture = (GridView) findViewById(R.id.xinqingpicture);
		holder.l_width = (LinearLayout) findViewById(R.id.l_width);
		holder.ll_link = (LinearLayout) findViewById(R.id.ll_link);
	}

	// Binds the photo card: the author link, praise state, avatar, time, the drop menu, the counts
	// and the image grid. Its praise tap calls dianzan straight away, with the signed-in uid as it
	// is.
	public void UpPictureDongtai(ViewHolder holder) {

		holder.ll_link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The author's own item opens MyPoly1Activity with no extras; anyone else's item
				// opens SeeOtherPeoplePolyActivity with the author uid.
				if (user_trends.getUid().equals(
						Utils.getUid(LookAtTheDetailedClubActivity.this))) {
					Intent intent = new Intent(LookAtTheDetailedClubActivity.this,
							MyPoly1Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(
							LookAtTheDetailedClubActivity.this,
							SeeOtherPeoplePolyActivity.class);
					intent.putExtra("uid", user_trends.getUid());
					startActivity(intent);

				}

			}
		});
		if (user_trends.getIs_praise().equals("1")) {
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else {
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dianzan(LookAtTheDetailedClubActivity.this,
							Utils.getUid(LookAtTheDetailedClubActivity.this),
							user_trends.getId(), user_trends.getUid(),
							user_trends.getType());
				}
			});
		}
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.sample-social.example/" + user_trends.getHead()
							+ "!appPhoto4img", holder.head, options);

		} catch (Exception e) {
		}
		holder.nickName.setText(user_trends.getNickName() + "");
		holder.time.setText("" + CalendarTools.getTimeChangeToString(
				LookAtTheDetailedClubActivity.this,
				user_trends.getTime()));
		if (user_trends.getDelete_hands() != null) {
			drop(user_trends, holder.drop_down);

		}
		holder.reprint.setText(user_trends.getReprint() + "");
		holder.comment.setText(user_trends.getComment() + "");
		holder.img_count.setText(user_trends.getImg_count() + "");
		holder.photo_name.setText(user_trends.getPhoto_name() + "");

		// With an image list, the paths are copied into an array for GridViewSHUZHUAdapter. A cell
		// tap rebuilds a BrowseAllPhoto_Model list of ids and paths and opens the preview at that
		// position; ArrayList is Serializable, so the list fits in the extra. Without a list the
		// grid is hidden.
		if (user_trends.getImg() != null) {
			holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
			String[] img = new String[user_trends.getImg().size()];
			for (int i = 0; i < user_trends.getImg().size(); i++) {
				img[i] = user_trends.getImg().get(i).getPath();
			}
			GridViewSHUZHUAdapter shuzhuAdapter = new GridViewSHUZHUAdapter(
					this, img);
			holder.gv_xinqingpicture.setAdapter(shuzhuAdapter);
			holder.gv_xinqingpicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(
							LookAtTheDetailedClubActivity.this,
							PicturePreviewIdoActivity.class);
					List<BrowseAllPhoto_Model> ll = new ArrayList<BrowseAllPhoto_Model>();
					for (int i = 0; i < user_trends.getImg().size(); i++) {
						BrowseAllPhoto_Model bm = new BrowseAllPhoto_Model();
						bm.setId(user_trends.getImg().get(i).getId());
						bm.setPath(user_trends.getImg().get(i).getPath());
						ll.add(bm);
					}
					intent.putExtra("picture_list", (Serializable) ll);
					intent.putExtra("picture_postion", position);
					startActivity(intent);
				}
			});
		} else {
			holder.gv_xinqingpicture.setVisibility(View.GONE);
		}

	}

	// Looks up the humor_trends card's views, the largest set: besides the common rows it has the
	// single-image view, the address text and icon, the video row, the collect star and the club
	// line.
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
		holder.admire = (TextView) findViewById(R.id.admire);
		holder.discuss = (TextView) findViewById(R.id.discuss);
		holder.addtime = (TextView) findViewById(R.id.addtime);
		holder.collect = (TextView) findViewById(R.id.collect);
		holder.share = (TextView) findViewById(R.id.share);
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

		holder.publish = (TextView) findViewById(R.id.fabiaoyu);
		holder.name = (TextView) findViewById(R.id.club_name);
		holder.xinqingfristpicture = (ImageView) findViewById(R.id.xinqingfristpicture);
	}

	// Binds the humor_trends card: images, praise, club line, author links, video, rich text,
	// time, menu, counters, collect, share and address, in that order. ShowSuoQi decides whether
	// the xiangxi close link appears.
	public void XinQingDongtai(ViewHolder holder) {

		// pictureNum is hidden for every item of this type.
		holder.pictureNum.setVisibility(View.GONE);

		if (user_trends != null) {

			// trends_img is a comma-separated path list and imgIdStr holds the matching ids. Both
			// are split on commas and passed to the adapter, and the preview gets its list from
			// getBrowseAllPhoto_Model.
			if (!StringUtil.isNullOrEmpty(user_trends.getTrends_img())) {
				holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
				String xinqingtupians = user_trends.getTrends_img();
				String xinqingids = user_trends.getImgIdStr();

				String[] xinqingtupian = xinqingtupians.split(",");
				String[] xinqingid = xinqingids.split(",");
				final GridViewSHUZHUAdapter adapter = new GridViewSHUZHUAdapter(
						LookAtTheDetailedClubActivity.this, xinqingtupian, xinqingid);
				holder.gv_xinqingpicture.setAdapter(adapter);
				holder.gv_xinqingpicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						Intent intent = new Intent(
								LookAtTheDetailedClubActivity.this,
								PicturePreviewIdoActivity.class);
						intent.putExtra("picture_list", (Serializable) adapter
								.getBrowseAllPhoto_Model());
						intent.putExtra("picture_postion", position);
						startActivity(intent);
					}
				});
				// With one image, the large view shows it and the grid is INVISIBLE rather than
				// GONE, so the grid still takes its layout space. With more images the grid is
				// shown and the single view is removed.
				if (adapter.getCount() == 1) {
					holder.xinqingfristpicture.setVisibility(View.VISIBLE);
					holder.gv_xinqingpicture.setVisibility(View.INVISIBLE);
					try {
						BitmapHelp bitmapHelp = new BitmapHelp();
						bitmapHelp.displayImage(this, holder.xinqingfristpicture, "http://photo.sample-social.example/"
								+ adapter.getBrowseAllPhoto_Model().get(0).getPath());
						holder.xinqingfristpicture.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										LookAtTheDetailedClubActivity.this,
										PicturePreviewIdoActivity.class);
								intent.putExtra("picture_list", (Serializable) adapter
										.getBrowseAllPhoto_Model());
								intent.putExtra("picture_postion", 0);
								startActivity(intent);
							}
						});
					} catch (Exception e) {
					}
				} else {// 多张图片时用网格显示
					holder.xinqingfristpicture.setVisibility(View.GONE);
					holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
				}
				// The first path is kept in ShareImage, which getTable returns when type is
				// outside 0 to 4.
				if (xinqingtupian[0] != null) {
					ShareImage = xinqingtupian[0];
				}
			} else {
				holder.gv_xinqingpicture.setVisibility(View.GONE);
			}
		}
		// The praise binding is wrapped in try so a missing is_praise value skips only this part
		// of the card.
		try {
			if (user_trends.getIs_praise().equals("1")) {
				holder.is_praise.setSelected(true);
				holder.is_praise.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Utils.getUid(LookAtTheDetailedClubActivity.this).equals("")) {
							Utils.showMessage(LookAtTheDetailedClubActivity.this,
									getResources().getString(R.string.l_xb10));
						}
					}
				});
			} else {
				holder.is_praise.setSelected(false);
				holder.is_praise.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!(Utils.getUid(LookAtTheDetailedClubActivity.this).equals(""))) {
							dianzan(LookAtTheDetailedClubActivity.this,
									Utils.getUid(LookAtTheDetailedClubActivity.this),
									user_trends.getId(), user_trends.getUid(),
									user_trends.getType());
						} else {
							Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
									.getString(R.string.l_xb10));
						}
					}
				});
			}
		} catch (Exception e) {
		}

		// A cid other than "0" shows the club line with the club name, and tapping the name opens
		// ClubHomepageActivity.
		if (!user_trends.getCid().equals("0")) {
			holder.publish.setVisibility(View.VISIBLE);
			holder.name.setText(user_trends.getName());
			holder.name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							LookAtTheDetailedClubActivity.this,
							ClubHomepageActivity.class);
					intent.putExtra("cid", user_trends.getCid());
					startActivity(intent);
				}
			});
		}

		holder.nickName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(
							Utils.getUid(LookAtTheDetailedClubActivity.this) + "")) {
						Intent intent = new Intent(LookAtTheDetailedClubActivity.this,SeeOwnSpaceActivity.class);
						intent.putExtra("uid", Utils.getUid(LookAtTheDetailedClubActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(LookAtTheDetailedClubActivity.this,SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});
		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(
							Utils.getUid(LookAtTheDetailedClubActivity.this)
									+ "")) {
						Intent intent = new Intent(
								LookAtTheDetailedClubActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedClubActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(LookAtTheDetailedClubActivity.this,SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});

		try {
			// The video row appears only when video_str exists. Its tap sends the video URL in an
			// ACTION_VIEW intent, so any app that handles the link can open it.
			if (user_trends.getVideo_str() != null) {
				holder.videoxianshi.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						user_trends.getVideo_str().getImg().getLarge(),
						holder.videoimage, options);
				holder.videotitle.setText(user_trends.getVideo_str().getTitle()
						+ "");
				holder.videoxianshi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri = Uri
								.parse(user_trends.getVideo_str().getUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});
			} else {
				holder.videoxianshi.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.sample-social.example/" + user_trends.getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
		}

		holder.nickName.setText(user_trends.getNickName() + "");

		if (!Utils.getUid(this).equals(user_trends.getUid())) {

			holder.contents.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		} else {

			holder.contents.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
		// HtmlUtils renders contents into its text view. The xiangxi link is set up only when
		// contents exist, and only when ShowSuoQi is true.
		if (user_trends.getContents() != null) {
			HtmlUtils htmlUtils = new HtmlUtils(
					LookAtTheDetailedClubActivity.this, holder.contents,
					user_trends.getContents());

			htmlUtils.showTextView();

			if (ShowSuoQi) {
				holder.xiangxi.setVisibility(View.VISIBLE);
				holder.xiangxi.setText("<<"
						+ getResources().getString(R.string.l_xb87));
				holder.xiangxi.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
			} else {
				holder.xiangxi.setVisibility(View.GONE);
			}
		}

		// This card shows addtime, where the other cards use time.
		holder.addtime.setText("" + CalendarTools.getTimeChangeToString(
				LookAtTheDetailedClubActivity.this,
				user_trends.getAddtime()));
		// The menu is bound when delete_hands exists, or else when is_status does; with no
		// delete_hands, drop takes its label from is_status.
		if (user_trends.getDelete_hands() != null) {
			drop(user_trends, holder.drop_down);

		} else if (user_trends.getIs_status() != null) {
			drop(user_trends, holder.drop_down);

		}
		if (user_trends.getIs_status() != null) {
			if (!user_trends.getIs_status().equals("1")) {
				user_trends.getIs_status().equals("0");
			}
		}

		holder.admire.setText(user_trends.getAdmire() + "");
		holder.discuss.setText(user_trends.getDiscuss() + "");
		holder.collect.setText(user_trends.getCollect() + "");
		holder.share.setText(user_trends.getShare() + "");
		holder.ll_admire.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.getUid(LookAtTheDetailedClubActivity.this).equals("")) {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.l_xb10));
				}
			}
		});
		holder.ll_discuss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.getUid(LookAtTheDetailedClubActivity.this).equals("")) {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.l_xb10));
				}
			}
		});

		// A collected item only responds to signed-out taps. An uncollected item calls collect for
		// a signed-in user, passing the page's cid field, which may be null or "0".
		if (user_trends.getIs_collected() == 1) {
			holder.is_collected.setSelected(true);
			holder.is_collected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utils.getUid(LookAtTheDetailedClubActivity.this).equals("")) {
						Utils.showMessage(LookAtTheDetailedClubActivity.this,
								getResources().getString(R.string.l_xb10));
					}
				}
			});
		} else {
			holder.is_collected.setSelected(false);
			holder.is_collected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!(Utils.getUid(LookAtTheDetailedClubActivity.this).equals(""))) {
						collect(cid, user_trends.getUid(), user_trends.getId(),
								user_trends.getType());
					} else {
						Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
								.getString(R.string.l_xb10));
					}
				}
			});
		}

		// The local ShareImage hides the field of the same name and holds the first
		// comma-separated image path, or "" when there is none. The share sheet gets the full
		// photo URL only when that path is non-empty.
		holder.ll_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享
				String ShareImage = StringUtil.isNullOrEmpty(user_trends.getTrends_img()) ? "" : user_trends.getTrends_img().split(",")[0];
				if (!Utils.getUid(LookAtTheDetailedClubActivity.this).equals("")) {
					if (!StringUtil.isNullOrEmpty(ShareImage)) {
						ShareSDKTools.ShowOneKeyShare(
								LookAtTheDetailedClubActivity.this, "分享", user_trends.getContents(), "",
								"http://photo.sample-social.example/" + ShareImage,
								"humor_trends", user_trends.getId(),
								user_trends.getUid(), "0", "humor_trends");
					} else {
						ShareSDKTools.ShowOneKeyShare(LookAtTheDetailedClubActivity.this, "分享", user_trends.getContents(), "", "", "humor_trends", user_trends.getId(), user_trends.getUid(), "0", "humor_trends");
					}
					ShareSDKTools
							.setOnShareFinishCallBack(new ShareSDKTools.CallBack() {
								@Override
								public void ShareFinishCallBack() {
									int a = Integer.parseInt(user_trends
											.getShare());
									user_trends.setShare((a + 1) + "");
									init0();
								}
							});
				} else {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.l_xb10));
				}
			}
		});
		// getAddress must be non-null. An empty address hides both the text and its icon, and any
		// other address shows both.
		holder.xinqingaddress.setVisibility(View.VISIBLE);
		if (!user_trends.getAddress().equals("")) {
			holder.xinqingaddress.setText(user_trends.getAddress() + "");
			holder.xinqingaddress.setVisibility(View.VISIBLE);
			holder.xinqingaddressimage.setVisibility(View.VISIBLE);
		} else {
			holder.xinqingaddress.setVisibility(View.GONE);
			holder.xinqingaddressimage.setVisibility(View.GONE);
		}
	}

	// Looks up the activity card's views, including the club line and all four action rows.
	public void initActivityId(ViewHolder holder) {
		holder.drop_down = (ImageView) findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) findViewById(R.id.is_praise);
		holder.head = (ImageView) findViewById(R.id.head);
		holder.nickName = (TextView) findViewById(R.id.nickName);
		holder.time = (TextView) findViewById(R.id.time);
		holder.names = (TextView) findViewById(R.id.names);
		holder.start_timeaddend_time = (TextView) findViewById(R.id.start_timeaddend_time);
		holder.delete_hands = (Button) findViewById(R.id.delete_hands);
		holder.address = (TextView) findViewById(R.id.address);
		holder.typeid = (TextView) findViewById(R.id.typeid);
		holder.admire = (TextView) findViewById(R.id.admire);
		holder.discuss = (TextView) findViewById(R.id.discuss);
		holder.collect = (TextView) findViewById(R.id.collect);
		holder.share = (TextView) findViewById(R.id.share);
		holder.image = (ImageView) findViewById(us.pinguo.edit.sdk.R.id.image);
		holder.ll_admire = (LinearLayout) findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) findViewById(R.id.ll_share);
		holder.ll_link = (LinearLayout) findViewById(R.id.ll_link);

		holder.publish = (TextView) findViewById(R.id.fabiaoyu);
		holder.name = (TextView) findViewById(R.id.club_name);

	}

	// Binds the activity card. Unlike the club and humor_trends cards, its share passes the page's
	// cid instead of "0", and its ll_collect row only warns signed-out users.
	public void PostActivityDongtai(ViewHolder holder) {

		holder.ll_link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(LookAtTheDetailedClubActivity.this,
						ActivityReadingActivity.class);
				intent.putExtra("actId", user_trends.getId());
				// isOnLine is false only when is_online is exactly "0"; every other value sends
				// true.
				if (user_trends.getIs_online().equals("0")) {
					intent.putExtra("isOnLine", false);
				} else {
					intent.putExtra("isOnLine", true);
				}

				startActivity(intent);

			}
		});
		if (!user_trends.getCid().equals("0")) {
			holder.publish.setVisibility(View.VISIBLE);
			holder.name.setText(user_trends.getName());
			holder.name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LookAtTheDetailedClubActivity.this,ClubHomepageActivity.class);
					intent.putExtra("cid", user_trends.getCid());
					startActivity(intent);
				}
			});
		}
		if (user_trends.getIs_praise().equals("1")) {
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utils.getUid(LookAtTheDetailedClubActivity.this).equals("")) {
						Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
								.getString(R.string.l_xb10));
					}
				}
			});
		} else {
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!(Utils.getUid(LookAtTheDetailedClubActivity.this).equals(""))) {
						dianzan(LookAtTheDetailedClubActivity.this,
								Utils.getUid(LookAtTheDetailedClubActivity.this),
								user_trends.getId(), user_trends.getUid(),
								user_trends.getType());
					} else {
						Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
								.getString(R.string.l_xb10));
					}
				}
			});
		}
		holder.nickName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(
							Utils.getUid(LookAtTheDetailedClubActivity.this) + "")) {
						Intent intent = new Intent(LookAtTheDetailedClubActivity.this,SeeOwnSpaceActivity.class);
						intent.putExtra("uid", Utils.getUid(LookAtTheDetailedClubActivity.this));
						startActivity(intent);

					} else {
						Intent intent = new Intent(LookAtTheDetailedClubActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});
		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid().equals(
							Utils.getUid(LookAtTheDetailedClubActivity.this) + "")) {
						Intent intent = new Intent(LookAtTheDetailedClubActivity.this,SeeOwnSpaceActivity.class);
						intent.putExtra("uid", Utils.getUid(LookAtTheDetailedClubActivity.this));
						startActivity(intent);

					} else {
						Intent intent = new Intent(LookAtTheDetailedClubActivity.this,SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.sample-social.example/" + user_trends.getHead()
							+ "!appPhoto4img", holder.head, options);

		} catch (Exception e) {
		}

		holder.nickName.setText(user_trends.getNickName() + "");
		holder.time.setText("" + CalendarTools.getTimeChangeToString(
				LookAtTheDetailedClubActivity.this,
				user_trends.getTime()));

		holder.names.setText(user_trends.getNames() + "");

		holder.start_timeaddend_time.setText(Utils.Back_Data(user_trends
				.getStart_time())
				+ "-"
				+ Utils.Back_Data(user_trends.getEnd_time()));

		if (user_trends.getDelete_hands() != null) {
			drop(user_trends, holder.drop_down);

		}

		// An is_online of "0" shows the address. Any other non-null value shows the OnlineTheme
		// string, and null leaves the address text unchanged.
		if (user_trends.getIs_online() != null) {
			if (user_trends.getIs_online().equals("0")) {
				holder.address.setText(user_trends.getAddress() + "");
			} else {

				holder.address.setText(getResources().getString(
						R.string.OnlineTheme)
						+ "");
			}

		}

		// The name of the typeid object is preferred; type_name is the fallback when typeid is
		// null.
		if (user_trends.getTypeid() != null) {
			holder.typeid.setText(user_trends.getTypeid().getName() + "");
		} else {
			holder.typeid.setText(user_trends.getType_name() + "");
		}

		holder.admire.setText(user_trends.getAdmire() + "");
		holder.discuss.setText(user_trends.getDiscuss() + "");
		holder.collect.setText(user_trends.getCollect() + "");
		holder.share.setText(user_trends.getShare() + "");
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.sample-social.example/" + user_trends.getImage()
							+ "!appPhoto4img", holder.image, options);

		} catch (Exception e) {
		}

		holder.ll_admire.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.getUid(LookAtTheDetailedClubActivity.this).equals("")) {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.l_xb10));
				}
			}
		});
		holder.ll_discuss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.getUid(LookAtTheDetailedClubActivity.this).equals("")) {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.l_xb10));
				}
			}
		});
		holder.ll_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.getUid(LookAtTheDetailedClubActivity.this).equals("")) {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.l_xb10));
				}
			}
		});

		holder.ll_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 分享
				if (!Utils.getUid(LookAtTheDetailedClubActivity.this).equals("")) {

					if (!StringUtil.isNullOrEmpty(user_trends.getImage())) {
						ShareSDKTools.ShowOneKeyShare(
								LookAtTheDetailedClubActivity.this, "分享", user_trends.getNames(), "", "http://photo.sample-social.example/" +
										user_trends.getImage(), "activity",
								user_trends.getId(), user_trends.getUid(),
								cid, "activity");
					} else {
						ShareSDKTools.ShowOneKeyShare(
								LookAtTheDetailedClubActivity.this, "分享",
								user_trends.getNames(), "", "", "activity",
								user_trends.getId(), user_trends.getUid(), cid,
								"activity");
					}

					ShareSDKTools
							.setOnShareFinishCallBack(new ShareSDKTools.CallBack() {
								@Override
								public void ShareFinishCallBack() {
									int a = Integer.parseInt(user_trends
											.getShare());
									user_trends.setShare((a + 1) + "");
									init0();
								}
							});
				} else {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.l_xb10));
				}
			}
		});
	}

	// Posts uid and trendsId through CommonUtils with codes 1, 9, 7 and 8. Case 7 announces
	// success, opens AfterLandingActivity and closes this page; case 8 announces failure.
	public void deleteDongTai(String id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", Utils.getUid(this));
		map.put("trendsId", id);
		CommonUtils.CommomPostfunction(this,
				"https://www.sample-social.example/App/commonality/deleteTrends", map, handler, 1, 9, 7, 8);
	}

	// Opens InformActivity with the author id, table and content id; bei_cid is fixed to "0" from
	// this page.
	public void jubao(String bei_person_id, String table, String bei_neirong_id) {
		Intent intent = new Intent(this, InformActivity.class);
		intent.putExtra("bei_person_id", bei_person_id);
		intent.putExtra("table", table);
		intent.putExtra("bei_neirong_id", bei_neirong_id);
		intent.putExtra("bei_cid", "0");
		startActivity(intent);
	}

	// Sends the praise as GET query parameters on a pool thread. Only a reply with ret true and a
	// retmsg other than "null" sends 5. The handler then marks the item praised, adds one to
	// admire and reruns init0. Any other reply, or no reply, sends 1.
	public void dianzan(final Context context, final String uid,
			final String nid, final String nuid, final String type) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				String content = Utils.getRequest("https://www.sample-social.example/App/Index/praise_operate" +
						"?uid=" + uid +
						"&nid=" + nid +
						"&nuid=" + nuid +
						"&type=" + type);
				if (content != null) {
					Results results = Utils.checkResult_NNN(context, content);
					if (results != null && !results.getRetmsg().equals("null")
							&& results.isRet()) {
						try {
							Message msg = new Message();
							msg.what = 5;
							handler.sendMessage(msg);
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

	// Loads the comments on the pool. A reply with ret true that parses stores discuss and sends
	// 4. A reply with ret false, a parse error or a "null" retmsg sends 3, and no reply sends 1.
	// The language value in the query comes from a fresh Dialog.getSystemLanguageTypegy call
	// inside run.
	private void ShowDisscuss(final String id, final String type, final String disNum, final String l) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				String l = Dialog.getSystemLanguageTypegy(LookAtTheDetailedClubActivity.this);
				String content = Utils.getRequest("https://www.sample-social.example/App/commonality/showDisscuss" +
						"?id=" + id +
						"&type=" + type +
						"&disNum=" + disNum +
						"&l=" + l);
				if (content != null) {
					Results results = Utils.checkResult_NNN(LookAtTheDetailedClubActivity.this,
							content);
					if (results != null && !results.getRetmsg().equals("null")
							&& results.isRet()) {
						try {
							discuss = (Discuss) JsonUtil.getEntityByJsonString(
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

	// Posts the table name and content id. A parse exception still sends 2, so case 2 works with
	// whatever user held before: null on the first load, which hides the row, or the previous list
	// on a reload. A "null" retmsg sends 3 and no reply sends 1.
	private void praiseList(final String type, final String contentId) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", type);
				map.put("contentId", contentId);
				String content = Utils.sendRequest(map,
						"https://www.sample-social.example/App/commonality/praiseList");
				System.out.println("contentneirong" + content);
				if (content != null) {
					Results results = Utils.checkResult_NNN(LookAtTheDetailedClubActivity.this,
							content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							user = JSONUtils.getListByJsonString(
									results.getRetmsg(), User.class);
							System.out.println("user" + results.getRetmsg());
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

	// Reads the trimmed text from the comment box and sends it for the shown item with its author
	// and type. An empty box is sent as an empty comment, because no length check is made here.
	public void sendMessage() {
		sendMessage(Utils.getUid(this),
				user_trends.getUid(),
				user_trends.getId(),
				user_trends.getType(),
				holder.send_content.getText().toString().trim());
	}

	/**
	 * 发送留言
	 */
	public void sendMessage(final String uid,
							final String buid,
							final String conId,
							final String type,
							final String contents) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Uri.encode escapes the free text, so spaces, & or = inside a comment stay inside
				// the content parameter. ret true sends 10 (toast, discuss plus one, init0), ret
				// false sends 11, a "null" retmsg sends 3 and no reply sends 1.
				String content = Utils.getRequest("https://www.sample-social.example/App/Index/user_discuss" +
						"?uid=" + uid +
						"&buid=" + buid +
						"&conId=" + conId +
						"&type=" + type +
						"&content=" + Uri.encode(contents));
				if (content != null) {
					Results results = Utils.checkResult_NNN(LookAtTheDetailedClubActivity.this,
							content);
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

	public void collect(String cid, String nuid, String neirong_id, String type) {
		String uid = Utils.getUid(this);
		// GET through CommonUtils with codes 1, 9, 12 and 13. Case 12 marks the item collected,
		// and case 13 shows wx_txt_107.
		CommonUtils.CommomGetfunction(this, "https://www.sample-social.example/App/Index/collect_operate" +
				"?uid=" + uid +
				"&cid=" + cid + "&nuid=" + nuid +
				"&nid=" + neirong_id +
				"&type=" + type, handler, 1, 9, 12, 13);
	}

	// Passes the comment box to the caller's callback synchronously, on the calling thread.
	public void getSend_Content(getEditText get) {
		get.getEditText(holder.send_content);
	}

	public interface getEditText {
		void getEditText(EditText content1);
	}

	// Request code that onActivityResult requires, together with result code 8081, before it
	// inserts any text.
	public static int gerenbiaoqing = 18;

	// Author uid of the shown item, copied from the model in init0 and compared with the signed-in
	// uid there and in handler case 15.
	String uid;

	// Club id from the intent, read again on every init0; null or "0" means the item is shown
	// without a club role check.
	private String cid;
	
	// For the request code gerenbiaoqing with result 8081, inserts the returned result extra at
	// the cursor in the comment box. A null Intent is ignored, and other codes pass through with
	// no action.
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == gerenbiaoqing && resultCode == 8081) {
			if (data == null) {
				return;
			}
			String content2 = data.getStringExtra("result");

			int index = holder.send_content.getSelectionStart();// 获取光标所在位置
			Editable edit = holder.send_content.getEditableText();// 获取EditText的文字
			edit.insert(index, content2);// 光标所在位置插入文字
		}

	}

	// A static field, so its value is shared by every instance of this page; case 15 overwrites it
	// with the isVisit value from clubRoleModel.
	static String isVisit = "0";

	// Inflates the drop_down menu and sets its single action. When delete_hands equals the Delete
	// string, the action confirms and then deletes by trends_id; any other delete_hands text
	// reports the item. Without delete_hands, is_status "1" gives delete and "2" gives Inform, and
	// any other value keeps the inflated label with no listener. In that case is_status must be
	// non-null, which only XinQingDongtai provides.
	public void drop(final User_trends_Model user_trends, ImageView drop) {
		View root = LayoutInflater.from(this).inflate(R.layout.drop_down,
				(ViewGroup) null);
		TextView delete_hands = (TextView) root.findViewById(R.id.delete_hands);
		if (user_trends.getDelete_hands() != null) {
			delete_hands.setText(user_trends.getDelete_hands() + "");

			// 删除
			if (user_trends.getDelete_hands().equals(
					getResources().getString(R.string.Delete))) {
				delete_hands.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!(Utils.getUid(LookAtTheDetailedClubActivity.this).equals(""))) {

							Dialog dialog = new Dialog();
							// Deletion happens only in the dialog's ok callback, and ret does
							// nothing, so cancelling leaves the item untouched.
							dialog.CreateDialog(LookAtTheDetailedClubActivity.this,
									getResources().getString(R.string.l_xb88),
											getResources().getString(R.string.l_xb89));
							dialog.setOnDialogClistener(new Dialog.DialogClistener() {
								@Override
								public void ret() {
								}

								@Override
								public void ok() {
									deleteDongTai(user_trends.getTrends_id());

								}
							});

						} else {
							Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
									.getString(R.string.l_xb10));
						}
					}
				});
			} else {// 举报
				delete_hands.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reporting passes the item id, whereas deletion uses trends_id.
						if (!(Utils.getUid(LookAtTheDetailedClubActivity.this).equals(""))) {
							jubao(user_trends.getUid(),
									user_trends.getType(),
									user_trends.getId());
						} else {
							Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
									.getString(R.string.l_xb10));
						}
					}
				});

			}
		} else {
			System.out.println("删除" + user_trends.getTrends_id());

			if (user_trends.getIs_status().equals("1")) {
				delete_hands.setText(getResources().getString(R.string.Delete)
						+ "");

				delete_hands.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!(Utils.getUid(LookAtTheDetailedClubActivity.this).equals(""))) {

							Dialog dialog = new Dialog();
							dialog.CreateDialog(LookAtTheDetailedClubActivity.this,
									getResources().getString(R.string.l_xb88),
											getResources().getString(R.string.l_xb89));
							dialog.setOnDialogClistener(new Dialog.DialogClistener() {
								@Override
								public void ret() {

								}

								@Override
								public void ok() {
									deleteDongTai(user_trends.getTrends_id());
								}
							});

						} else {
							Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
									.getString(R.string.l_xb10));
						}
					}
				});
			} else if (user_trends.getIs_status().equals("2")) {
				delete_hands.setText(getResources().getString(
						R.string.Inform));
				delete_hands.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!(Utils.getUid(LookAtTheDetailedClubActivity.this).equals(""))) {
							jubao(user_trends.getUid(),
									user_trends.getType(),
									user_trends.getId());
						} else {
							Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
									.getString(R.string.l_xb10));
						}
					}
				});
			}
		}
		PopWindowUtils.showPopWindow(this, root, drop);

	}

	// Main-thread receiver for every pool thread and CommonUtils call. Each case first clears the
	// progress indicator with Utils.ExitPrgress, then does its UI work inside try, so an exception
	// is swallowed and the page stays open.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// Code 1 shows the network-error text; every request path here sends it when no reply
			// arrives.
			case 1:
				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedClubActivity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			// The praise list arrived: the row is shown and filled only when user has entries, and
			// hidden otherwise.
			case 2:
				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {
					if (user != null && !user.isEmpty()) {
						holder.all_zan_people.setVisibility(View.VISIBLE);
						initZandeRen();
					} else {
						holder.all_zan_people.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
				break;
			// Code 3 shows the system-error text for a parse failure or a rejected reply.
			case 3:
				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.SystemError));
				} catch (Exception e) {
				}
				break;
			// Comments arrived, so the comment list adapter is built now that discuss is set.
			case 4:
				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {
					initPinLun();
				} catch (Exception e) {
				}
				break;
			// Praise succeeded: the view is selected, is_praise becomes "1" and admire goes up by
			// one ("12" becomes "13"). init0 then rebinds through whichever visibility path
			// applies, and the "1" state gives is_praise the inert listener.
			case 5:
				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {
					holder.is_praise.setSelected(true);
					int a = Integer.parseInt(user_trends.getAdmire()
							.toString());
					user_trends.setIs_praise("1");
					user_trends.setAdmire((a + 1) + "");
					init0();
				} catch (Exception e) {
				}
				break;
			// Delete succeeded: after the toast, AfterLandingActivity is opened and this page is
			// finished.
			case 7:
				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.wx_delete_success));
					Intent intent = new Intent(LookAtTheDetailedClubActivity.this,
							AfterLandingActivity.class);
					startActivity(intent);
					finish();
				} catch (Exception e) {
				}
				break;
			case 8:
				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.wx_delete_false));
				} catch (Exception e) {
				}
				break;
			case 9:
				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.l_xb12));
				} catch (Exception e) {
				}
				break;
			// Comment posted: the toast is shown, discuss goes up by one in the model and init0
			// reloads the comment list.
			case 10:
				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.wx_pinglun_success));
					int a = Integer.parseInt(user_trends.getDiscuss().toString());
					user_trends.setDiscuss((a + 1) + "");
					init0();
				} catch (Exception e) {
				}
				break;
			case 11:
				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.wx_pinglun_false));
				} catch (Exception e) {
				}
				break;
			// Collect succeeded: the model's flag and count and the visible number are updated in
			// place, without init0, so no new requests are made. The visible number is parsed from
			// the text view: "4" becomes "5".
			case 12:
				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.l_xb79));
					user_trends.setIs_collected(1);
					user_trends.setCollect((Integer.parseInt(user_trends.getCollect()) + 1) + "");
					holder.is_collected.setSelected(true);
					holder.collect.setText((Integer.parseInt(holder.collect
							.getText().toString().trim()) + 1)
							+ "");
				} catch (Exception e) {
				}
				break;
			case 13:
				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.wx_txt_107));
				} catch (Exception e) {
				}
				break;

			// The fetched model arrived. The card is inflated and added first because init0 needs
			// the card views for showdongtai, and getTable needs the type set by getLayoutView.
			case 14:
				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {
					ll.addView(getLayoutView());
					init0();
				} catch (Exception e) {
				}
				break;
			// Club role result. An isVisit of "0" goes to showdongtai, which shows wx_txt_52 and
			// closes the page. Any other value shows the card to the author and asks visitStatus
			// for everyone else.
			case 15:

				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {
					isVisit = clubRoleModel.getIsVisit();
					if (isVisit.equals("0")) {
						showdongtai(holder, type, isVisit);

					} else {
						if (uid.equals(Utils
								.getUid(LookAtTheDetailedClubActivity.this))) {
							showdongtai(holder, type, "1");
						} else {

							visitStatus();

						}
					}

				} catch (Exception e) {
				}
				break;
			case 16:
				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {
					String isVisit = user_HideModel.getPrivacy();
					System.out.println("isVisit22" + isVisit);
					showdongtai(holder, type, "1");

				} catch (Exception e) {
				}
				break;

			// Shows the card with visit flag "1".
			case 17:
				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {

					showdongtai(holder, type, "1");
				} catch (Exception e) {
				}
				break;

			// Shows wx_txt_59 and closes the page.
			case 18:

				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {

					Utils.showMessage(LookAtTheDetailedClubActivity.this, getResources()
							.getString(R.string.wx_txt_59));
					finish();
				} catch (Exception e) {
				}
				break;
			// Sets isFriend and shows the card with visit flag "1".
			case 19:
				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {

					isFriend = true;
					showdongtai(holder, type, "1");

				} catch (Exception e) {

				}

				break;

			case 20:
				Utils.ExitPrgress(LookAtTheDetailedClubActivity.this);
				try {
					isFriend = false;

				} catch (Exception e) {
				}
				break;
			}
		}
	};
	User_HideModel user_HideModel;
	// Written by clubRole on a pool thread before message 15 is sent, and read only in case 15.
	ClubRoleModel clubRoleModel;
	boolean isFriend = false;

	// Plain holder for the card and bottom-bar views. Being a static nested class it keeps no
	// reference to the activity, and as a nested class its private fields are still reachable from
	// the activity's code. Which fields are set depends on the card type, so a binder may only use
	// the fields its own init*Id method assigns.
	static class ViewHolder {
		private String id;
		private ImageView head;
		private TextView nickName;
		public TextView content;
		public TextView contents;
		public TextView discuss;
		public TextView view;
		public TextView time;
		public TextView address;
		public TextView admire;
		public TextView addtime;

		public ImageView drop_down;

		// 记录日志
		public TextView start_timeaddend_time;
		public ImageView image;
		public TextView collect;
		public LinearLayout ll_link;
		public String gold;
		public String img_url;
		public String video_url;
		public String word_url;
		public String introduce;
		public String applied;
		public String type;
		public String is_online;
		public String trends_img;

		// 创建俱乐部(动态)
		private TextView originate_address;
		public TextView typeName;
		private TextView price;
		public TextView share;
		private Button delete_hands;
		public ListView listview_pinlun;
		public EditText send_content;
		public Button send;
		public TextView zanPeople;
		public LinearLayout all_zan_people;
		public ImageView biaoqing;

		public TextView xiangxi;

		public ImageView is_praise;

		// 上传相片
		public TextView reprint;
		public TextView comment;
		public TextView img;
		public TextView img_count;
		public TextView photo_name;

		private ImageView logo;
		public GridView gv_xinqingpicture;

		// 活动
		public LinearLayout ll_activity;
		public LinearLayout ll_data;
		public ImageView left;
		public LinearLayout ll_record;
		public TextView t_record;
		public ImageView right;
		public ImageView is_collected;
		public TextView names;
		public TextView typeid;
		public LinearLayout ll_picture;
		public TextView t_picture;
		public LinearLayout ll_club;
		public TextView t_club;
		public LinearLayout ll_friends;
		public TextView t_friends;
		public LinearLayout one_line;
		public LinearLayout two_line;
		public LinearLayout one;
		public LinearLayout two;
		public LinearLayout ll_otherspace;
		public LinearLayout ll_home_page;
		public TextView t_activity;
		public TextView start_time;
		public TextView end_time;
		private String uid;
		public LinearLayout ll_admire;
		public LinearLayout ll_discuss;
		public LinearLayout ll_collect;
		public LinearLayout ll_share;
		public ImageView iv_beijing;
		public ImageView iv_touxiang;
		private String cid;
		public TextView tv_nickName;
		public ImageView xinqingfristpicture;
		public TextView pictureNum;
		private ImageView videoimage;
		private TextView videotitle;
		public LinearLayout videoxianshi;
		public LinearLayout l_width;
		public TextView z_user;
		public TextView tv_city;
		public TextView tv_motto;
		private TextView name;
		private TextView publish;
		public TextView xinqinaddress;
		public TextView xinqingaddress;
		public ImageView xinqingaddressimage;
	}

	// First image path of a humor_trends item, set in XinQingDongtai; getTable returns it when
	// type is outside 0 to 4.
	private String ShareImage = null;

}

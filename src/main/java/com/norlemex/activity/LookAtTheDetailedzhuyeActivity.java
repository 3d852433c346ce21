/*
 * Shows one feed item (a trend) in full, together with its praise list, its comments, a comment
 * box and an emoji picker. The item comes either as a serialized User_trends_Model extra or, when
 * only a trendsId extra is given, it is fetched from the server. getLayoutView then picks one of
 * five layouts from the item's type and stores the matching index in the type field, which
 * showdongtai, getTable and the bind methods all read. Network calls run on
 * MyThreadTool.fixedThreadPool and report back through numbered messages to handler on the main
 * thread, which moves the shared user_trends, user and discuss fields into the views. When a
 * praise, comment or share succeeds, the counts on the model change and init0 runs again, which
 * rebinds every view and reloads the praise list and the comments.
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
import com.norlemex.adapter.PinLunGYAdapter.PinLunInterface;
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
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.Dialog.DialogClistener;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookAtTheDetailedzhuyeActivity extends BaseActivity {
	private static final String TAG = "AfterLandingMyHomePagePingLunFragment";
	private DisplayImageOptions options;
	/**
	 * The model for the item on screen, read by every bind method and listener. It is written by
	 * init, by the fetch thread in showTrendsHourm, and by the handler, share and comment
	 * callbacks when counts change. It stays null when neither the extra nor the fetch supplies
	 * it, and then no item layout is added.
	 */
	private User_trends_Model user_trends = null;
	int[] layoutId = { R.layout.chuangjianjulebudongtai,
			R.layout.fahuodongdongtai, R.layout.up_tupiandongtai,
			R.layout.dongtaiaddtupian, R.layout.jiludongtai };

	/**
	 * One holder for the activity's lifetime. Each init…Id method fills only the fields its own
	 * layout uses.
	 */
	ViewHolder holder;
	/**
	 * The item's club id, or "0" when it has none. It goes out as the club argument of the
	 * activity share.
	 */
	private String cid;
	/**
	 * getLayoutView sets this to a value from 0 to 4: 0 activity, 1 record, 2 photo, 3
	 * humor_trends, 4 club. It starts at 0, so getLayoutView must run before init0 reads it.
	 */
	int type = 0;// 动态布局的类型

	private String trendsId;
	/**
	 * The first image path of a humor_trends item, set in XinQingDongtai. getTable returns it when
	 * type is outside 0 to 4.
	 */
	private String ShareImage = null;
	/**
	 * Read from the ShowSuoQi extra, default false. When true, XinQingDongtai shows the xiangxi
	 * link, which closes this screen.
	 */
	private boolean ShowSuoQi=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_look_at_the_detailed);
		// init must run first because it reads the extras into user_trends and finds ll, and both
		// are used just below.
		init();
		if (user_trends != null) {
			// The layout is attached before init0 for two reasons. getLayoutView sets type, and
			// init0's findViewById lookups only reach the inflated views once those views are in
			// the content view.
			ll.addView(getLayoutView());
			init0();
		} else if (user_trends == null) {
			// With no model extra, the item is loaded by trendsId. A missing trendsId leaves the
			// screen without an item layout.
			init1();
		}
	}

	private void init1() {
		trendsId = getIntent().getStringExtra("trendsId");
		if (trendsId != null) {
			showTrendsHourm(trendsId);
		}
	}

	/**** 调用网络 显示单条动态 *******/
	private void showTrendsHourm(final String trendsId) {
		// Fetches one trend by id when none was passed in. The outer task only queues the inner
		// one, so the request runs on a second pool thread. On success user_trends is set before
		// message 14 is sent. A retmsg of the literal text "null" counts as no data. A parse
		// exception sends message 3.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				MyThreadTool.fixedThreadPool.execute(new Runnable() {

					@Override
					public void run() {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("uid", Utils.getUid(LookAtTheDetailedzhuyeActivity.this));
						map.put("trendsId", trendsId);
					
						String content = Utils
								.sendRequest(map,"https://www.socialapp.example/App/commonality/showTrendsHourm");
						// A null reply from sendRequest is treated as a network failure and ends
						// in message 1, the l_net_error toast.
						if (content != null) {
							Results results = Utils.checkResult_NNN(
									LookAtTheDetailedzhuyeActivity.this, content);

							if (results == null
									|| results.getRetmsg().equals("null")) {
								handler.sendEmptyMessage(3);
								return;
							}
							try {
								if (results.isRet()) {
									// The model is assigned on this worker thread. The main thread
									// uses it only after message 14, which adds the layout and
									// then calls init0.
									user_trends = JSONUtils
											.getEntityByJsonString(results
													.getRetmsg(),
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
							handler.sendEmptyMessage(1);
						}
					}
				});
			}
		});
	}

	private void init() {
		// getSerializableExtra returns null when the extra is absent, and that null is what sends
		// onCreate down the fetch path.
		user_trends = (User_trends_Model) getIntent().getSerializableExtra(
				"User_trends_Model");
		ShowSuoQi=getIntent().getBooleanExtra("ShowSuoQi", false);
		findViewById(R.id.return_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The title-bar return button finishes the screen and clears
						// Constants.shouyeshuaxin, exactly as the hardware back key does in
						// onKeyDown.
						finish();
						Constants.shouyeshuaxin = false;
					}
				});
		holder = new ViewHolder();
		// Display options shared by every image this screen loads. ic_stub shows while loading,
		// for an empty URI and on failure. Images are cached in memory and on disc and drawn with
		// a corner radius of 5 pixels.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub)
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)).build();// 设置圆角显示

		// The container that receives the item layout, either in onCreate or on message 14.
		ll = (LinearLayout) findViewById(R.id.zong_ll);
	}

	/**
	 * Holds view references and a few strings for whichever item layout is showing. It is created
	 * once in init and reused on every rebind. Each init…Id method overwrites only the fields its
	 * layout uses, so the other fields stay null unless an earlier bind set them.
	 */
	static class ViewHolder {
		public String word_url;
		public String video_url;
		public String trends_img;
		private String id;
		public String img_url;
		public String type;
		public String gold;
		public String is_online;
		public TextView start_time;
		public TextView end_time;
		public String introduce;
		public String applied;
		public TextView img;
		private String uid;
		private String cid;

		public ImageView left, right;
		public TextView t_activity, t_club, t_picture, t_friends, t_record;
		public ImageView iv_touxiang; // user's avatar
		public ImageView iv_beijing; // background image
		public TextView tv_nickName, tv_motto, tv_city;
		public TextView z_user;

		public LinearLayout ll_activity, ll_club, ll_picture, ll_friends,
				ll_record;
		public LinearLayout ll_otherspace;
		public LinearLayout ll_data;
		public LinearLayout two_line;
		public LinearLayout one_line;
		public LinearLayout one, two;
		public LinearLayout ll_home_page;

		/** TextEdit **/
		private TextView nickName;
		public TextView time;
		public ImageView drop_down;
		/** Headpic **/
		private ImageView head;
		public ImageView is_praise, is_collected;
		public ImageView biaoqing;
		public TextView content;
		public TextView img_count;
		public TextView photo_name;
		private TextView name;
		private TextView price; // price
		private TextView originate_address; // address
		private TextView publish;

		private ImageView videoimage;

		private TextView videotitle;
		public GridView gv_xinqingpicture;
		public ImageView image;
		public TextView view;
		public TextView discuss;
		public LinearLayout all_zan_people;
		public TextView zanPeople;
		public TextView reprint;
		public TextView admire;

		public TextView collect;
		public TextView comment;
		public ListView listview_pinlun;
		/*** Buttons **/
		public TextView share;
		private Button delete_hands;
		/** Topic **/
		public TextView contents;
		public TextView address;
		public TextView xinqingaddress;
		public ImageView xinqingaddressimage;
		public ImageView xinqingfristpicture;
		public TextView addtime;
		public TextView names;
		public TextView start_timeaddend_time;
		public TextView pictureNum;
		public LinearLayout videoxianshi;
		/** activity and Club **/
		public TextView xiangxi;
		public TextView typeid;
		public TextView xinqinaddress;
		private ImageView logo;
		public TextView typeName;
		public LinearLayout ll_admire;
		public LinearLayout ll_discuss;
		public LinearLayout ll_collect;
		public LinearLayout ll_share;
		public LinearLayout ll_link;
		public EditText send_content;
		public Button send;
		public LinearLayout l_width;
	}

	/**
	 * Binds the current item and reloads its side data. It is called again after praise, comment,
	 * share and comment deletion. Each call re-finds the views, sets every listener again, and
	 * sends the praise-list and comment requests again. It needs user_trends to be non-null and
	 * the item layout to be in ll already.
	 */
	private void init0() {
		cid = user_trends.getClub_id();
		// A null club id becomes "0", the value the activity share sends when there is no club.
		if (cid == null) {
			cid = "0";
		}

		holder.send_content = (EditText) findViewById(R.id.send_content);
		holder.send = (Button) findViewById(R.id.send);
		holder.zanPeople = (TextView) findViewById(R.id.zanPeople);
		holder.all_zan_people = (LinearLayout) findViewById(R.id.all_zan_people);
		holder.biaoqing = (ImageView) findViewById(R.id.biaoqing);
		holder.biaoqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				biaoqing();
			}
		});
		holder.listview_pinlun = (ListView) findViewById(R.id.listview_pinlun);
		// showdongtai picks which views to find and bind from the type field, not from anything
		// stored in the holder.
		showdongtai(holder, type);
		praiseList(getTable(), user_trends.getId());
		// "99999" is sent as disNum, and the language type is sent as text. The comment list comes
		// back as message 4, which calls initPinLun.
		ShowDisscuss(user_trends.getId(), user_trends.getType(), "99999",
				Dialog.getSystemLanguageTypegy(this) + "");
	}

	/**
	 * Emoji entries from SinaSource. Each page adapter takes a slice of 21 entries from this list.
	 */
	List<SinaSourceModel> listInfo;// 表情
	List<View> gridViewList;// 保存页面的view
	/**
	 * The activity itself, passed to the emoji grids and to BitmapHelp.
	 */
	Context context = this;
	SinaSource sina = new SinaSource();

	/**
	 * Opens the emoji pager above the comment box. It reloads the entries, sets the page count to
	 * the entry count divided by 21 and rounded up, and builds a fresh MyPagerAdapter, which
	 * creates every page's grid at once. With no entries the pager is still made visible, but it
	 * gets no adapter.
	 */
	private void biaoqing() {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub)
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)).build();// Set round display
		viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
		viewPager.setVisibility(View.VISIBLE);
		listInfo = new ArrayList<SinaSourceModel>();
		gridViewList = new ArrayList<View>();
		listInfo = sina.getSinaSource();
		System.out.println("listInfo" + listInfo.size());
		int size = listInfo.size();
		if (size != 0) {
			// 21 expressions per page
			int len = size / 21;
			if (size % 21 == 0) {
				page = len;
			} else {
				page = len + 1;
			}
			System.out.println("page" + page);
			// page and gridViewList must already be set here, because the MyPagerAdapter
			// constructor reads both.
			viewPager.setAdapter(new MyPagerAdapter()); // one GridView per page
			viewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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

	/**
	 * The number of emoji pages. It is the pager's count and the loop bound in MyPagerAdapter.
	 */
	int page;
	ViewPager viewPager;

	/**
	 * Backs one emoji grid page with a slice of listInfo taken when the adapter is built.
	 */
	public class MyListAdapter extends BaseAdapter {
		ArrayList<SinaSourceModel> gridInfo = new ArrayList<SinaSourceModel>();
		ViewHolderone holderaa = null;

		public MyListAdapter(int page) {
			// Copies entries page*21 through page*21+20 and stops at the end of listInfo. For page
			// 2 of 50 entries, that is indices 42 to 49, eight items.
			for (int i = page * 21; i < (page * 21 + 21); i++) {
				if (i == listInfo.size()) {
					break;
				}
				gridInfo.add(listInfo.get(i));
			}
		}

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Usual row recycling. A new row inflates gridview_item and keeps its holder as the
			// tag. A reused row gets its holder back from the tag.
			if (convertView == null) {
				holderaa = new ViewHolderone();
				convertView = getLayoutInflater().inflate(
						R.layout.gridview_item, parent, false);
				holderaa.iconiView = (ImageView) convertView
						.findViewById(R.id.image);
				convertView.setTag(holderaa);
			} else {
				holderaa = (ViewHolderone) convertView.getTag();
			}
			final String info = gridInfo.get(position).getPath();
			final String info3 = gridInfo.get(position).getReplace();
			// getPath names the emoji picture, and getReplace is the text typed into the comment.
			// SinaExpressionTools.toImgPath turns the path into what BitmapHelp loads.
			String info2 = SinaExpressionTools.toImgPath(info);
			new BitmapHelp().displayImage(context,holderaa.iconiView,info2);
			// The listener captures this row's info3, so it is set again on every bind to keep the
			// inserted text matched to the position the row now shows.
			holderaa.iconiView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = holder.send_content.getSelectionStart(); // Obtain
																		// the
																		// cursor
																		// position
					Editable edit = holder.send_content.getEditableText();// insert
																			// at
																			// the
																			// cursor
					edit.insert(index, info3);
					// Choosing an emoji inserts its replacement text at the cursor and hides the
					// pager. biaoqing has to run again to show the pager.
					viewPager.setVisibility(View.GONE);
				}
			});
			return convertView;
		}

		private class ViewHolderone {
			TextView textView;
			ImageView iconiView;
		}

	}

	/**
	 * Serves the prebuilt grids in gridViewList, one per page, each with seven columns.
	 */
	class MyPagerAdapter extends PagerAdapter {
		public MyPagerAdapter() {
			for (int i = 0; i < page; i++) {
				// Every page is built here instead of in instantiateItem, so all grids and their
				// adapters exist for as long as this pager adapter does.
				GridView gridView = new MyGridView_ShowAll(context);
				gridView.setNumColumns(7);
				gridView.setGravity(Gravity.BOTTOM);
				gridView.setAdapter(new MyListAdapter(i));
				gridViewList.add(gridView);
			}
		}

		@Override
		public int getCount() {
			return page;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		/**
		 * Removing the view leaves it in gridViewList, so instantiateItem can add the same grid
		 * back later.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the view itself as the page key, which isViewFromObject then matches by
			// identity.
			View view = gridViewList.get(position);
			container.addView(view);
			return view;
		}
	}

	/**
	 * Maps type to the table name used by the praise list and the comment adapter: 0 activity, 1
	 * record_article, 2 photo, 3 humor_trends, 4 club. Any other value returns ShareImage.
	 * Example: a "record" item gets type 1 from getLayoutView, so its table is record_article.
	 */
	private String getTable() {
		return type == 0 ? "activity" : type == 1 ? "record_article"
				: type == 2 ? "photo" : type == 3 ? "humor_trends" : type == 4 ? "club"
						: ShareImage;
	}

	/**
	 * Builds the comment list adapter from discuss. It passes the comment box and send button so
	 * the adapter can work with them. It runs from message 4 on the main thread.
	 */
	private void initPinLun() {

		// discuss stays null until a ShowDisscuss parse succeeds. Until then the list keeps
		// whatever adapter it had.
		if (discuss != null) {
			PinLunGYAdapter adapter = new PinLunGYAdapter(
					LookAtTheDetailedzhuyeActivity.this, discuss,
					user_trends.getId(), getTable(), user_trends.getUid(), holder.send_content, holder.send);
			adapter.setOnRefreshPingLunInterface(new PinLunInterface() {

				@Override
				public void DeletePingLunRefresh() {
					// Deleting a comment rebinds the whole item and reloads praise and comments
					// through init0.
					LookAtTheDetailedzhuyeActivity.this.init0();
				}
			});
			adapter.setOnRefreshMsgNum(new PinLunRefreshMsg() {

				@Override
				public void RefreshMsgNum() {
					// Counts are stored as strings on the model. These two callbacks only rewrite
					// that string, adding or removing one, and do not rebind. A count that is not
					// a decimal number throws NumberFormatException here.
					int pinglun = Integer.parseInt(user_trends.getDiscuss());
					user_trends.setDiscuss((pinglun + 1) + "");
				}
			});
			adapter.setOnRefreshMsgNum_1(new PinLunRefreshMsg() {

				@Override
				public void RefreshMsgNum() {
					int pinglun = Integer.parseInt(user_trends.getDiscuss());
					user_trends.setDiscuss((pinglun - 1) + "");
				}
			});
			holder.listview_pinlun.setAdapter(adapter);

		}

	}

	/**
	 * Inflates the layout that matches the item's type and stores the matching index in type. A
	 * type that matches none of the five inflates nothing, returns null and leaves type unchanged.
	 */
	private View getLayoutView() {
		LayoutInflater layoutinflater = LayoutInflater.from(this);
		View convertView = null;
		if (user_trends.getType() != null) {
			if (user_trends.getType().equals("activity")) {
				// Inflating with a null parent means the root layout parameters from the XML are
				// not applied. ll.addView gives the view its own defaults.
				convertView = layoutinflater.inflate(R.layout.fahuodongdongtai,
						null);
				type = 0;
			} else if (user_trends.getType().equals("record")) {
				convertView = layoutinflater.inflate(R.layout.jiludongtai, null);
				type = 1;
			} else if (user_trends.getType().equals("photo")) {
				convertView = layoutinflater.inflate(R.layout.up_tupiandongtai,
						null);
				type = 2;
			} else if (user_trends.getType().equals("humor_trends")) {
				convertView = layoutinflater
						.inflate(R.layout.dongtaiaddtupian, null);
				type = 3;
			} else if (user_trends.getType().equals("club")) {
				convertView = layoutinflater.inflate(
						R.layout.chuangjianjulebudongtai, null);
				type = 4;
			}
		} else if (user_trends.getTable().equals("humor_trends")) {
			// When getType is null, only a table value of humor_trends is recognised. It gets the
			// same layout and type 3 as that type.
			convertView = layoutinflater.inflate(R.layout.dongtaiaddtupian, null);
			type = 3;
		}
		return convertView;
	}

	/**
	 * For each type, the finder runs before the binder, because the binder reads the holder fields
	 * the finder sets.
	 */
	private void showdongtai(ViewHolder holder, int type) {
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
		if (type == 3) {
			initDongTaiId(holder);
			XinQingDongtai(holder);
		}
		if (type == 1) {
			initRecordId(holder);
			RecordDongtai(holder);
		}
	}

	/** 记录分享布局显示 **/

	public void initRecordId(ViewHolder holder) {
		// findViewById searches the whole content view, so these ids resolve inside whichever item
		// layout ll holds.
		holder.drop_down = (ImageView) findViewById(R.id.drop_down);
		holder.delete_hands = (Button) findViewById(R.id.delete_hands);
		holder.nickName = (TextView) findViewById(R.id.nickName);
		holder.content = (TextView) findViewById(R.id.content);
		holder.time = (TextView) findViewById(R.id.time);
		holder.head = (ImageView) findViewById(R.id.head);
		holder.image = (ImageView) findViewById(R.id.image);
		holder.start_timeaddend_time = (TextView) findViewById(R.id.start_timeaddend_time);
		holder.view = (TextView) findViewById(R.id.view);
		holder.discuss = (TextView) findViewById(R.id.discuss);
		holder.collect = (TextView) findViewById(R.id.collect);
		holder.ll_link = (LinearLayout) findViewById(R.id.ll_link);
		holder.publish = (TextView) findViewById(R.id.fabiaoyu);
		holder.name = (TextView) findViewById(R.id.club_name);

	}

	/**
	 * Binds a record item: a link to the record reader, the club name when the item belongs to a
	 * club, a nickname and avatar that open a profile, dates and counts.
	 */
	public void RecordDongtai(ViewHolder holder) {
		holder.ll_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						LookAtTheDetailedzhuyeActivity.this,
						LogReadingActivity.class);

				// rid carries the item id and jilu_fabiao_uid carries the publisher's uid to
				// LogReadingActivity.
				intent.putExtra("rid", user_trends.getId());
				intent.putExtra("jilu_fabiao_uid", user_trends.getUid());
				startActivity(intent);
			}
		});
		// drop runs during binding whenever delete_hands is present. It builds the menu and passes
		// it to PopWindowUtils with the drop_down icon as the anchor.
		if (user_trends.getDelete_hands() != null) {
			drop(user_trends, holder.drop_down);
		}
		// A cid of "0" means no club, so the club line is hidden. Otherwise tapping the club name
		// opens that club's page.
		if (!user_trends.getCid().equals("0")) {
			holder.publish.setVisibility(View.VISIBLE);
			holder.name.setText(user_trends.getName());
			holder.name.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LookAtTheDetailedzhuyeActivity.this,
							ClubHomepageActivity.class);
					intent.putExtra("cid", user_trends.getCid());
					startActivity(intent);

				}
			});
		} else {
			holder.publish.setVisibility(View.GONE);
		}
		// Adding "" turns a null value into the text "null" instead of throwing. The same idiom is
		// used for every count below.
		holder.nickName.setText(user_trends.getNickName() + "");
		holder.nickName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty publisher uid makes the tap do nothing. Otherwise the viewer's own item
				// opens SeeOwnSpaceActivity, and anyone else's opens SeeOtherPeopleSpaceActivity
				// with friend_id. Adding "" to Utils.getUid turns a null uid into the text "null",
				// so the comparison does not throw.
				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {

					if (user_trends.getUid()
							.equals(Utils.getUid(LookAtTheDetailedzhuyeActivity.this)
									+ "")) {
						Intent intent = new Intent(
								LookAtTheDetailedzhuyeActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedzhuyeActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedzhuyeActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}

			}
		});
		// The avatar leads to the same profile screens as the nickname.
		holder.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {

					if (user_trends.getUid()
							.equals(Utils.getUid(LookAtTheDetailedzhuyeActivity.this)
									+ "")) {
						Intent intent = new Intent(
								LookAtTheDetailedzhuyeActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedzhuyeActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedzhuyeActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}

			}
		});
		// CalendarTools formats the raw time with this activity as context.
		holder.time.setText("" + CalendarTools.getTimeChangeToString(this,
				user_trends.getTime()));
		// Image paths are joined to the photo host with a fixed suffix. Any exception while
		// starting the load is swallowed, so binding continues.
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.socialapp.example/" + user_trends.getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
		}
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.socialapp.example/" + user_trends.getImage()
							+ "!appPhoto4img", holder.image, options);
		} catch (Exception e) {
		}
		// Dates show as start-end, each formatted by Utils.Back_Data.
		holder.start_timeaddend_time.setText(Utils.Back_Data(user_trends
				.getStart_time())
				+ "-"
				+ Utils.Back_Data(user_trends.getEnd_time()));
		holder.view.setText(user_trends.getView() + "");
		holder.discuss.setText(user_trends.getDiscuss() + "");
		holder.collect.setText(user_trends.getCollect() + "");
		holder.content.setText(user_trends.getTitle() + "");
	}

	/** 创建俱乐部分享页面传 **/

	private void initClubId(ViewHolder holder) {
		/** imageView Establishment of the clubs **/
		holder.drop_down = (ImageView) findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) findViewById(R.id.is_praise);
		/** textView Establishment of the clubs **/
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
		/**
		 * 
		 * ImageView Establishment of the clubs
		 */
		holder.logo = (ImageView) findViewById(R.id.logo);

		/**
		 * 
		 * LinearLayout Establishment of the clubs
		 */
		holder.ll_admire = (LinearLayout) findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) findViewById(R.id.ll_share);

		// ll_link is the tappable body, which CreateClubDongtai points at the club page.
		holder.ll_link = (LinearLayout) findViewById(R.id.ll_link);

	}

	/**
	 * Binds a club-creation item. The body opens the club page by cid, the nickname and avatar
	 * open a profile, the praise icon can send a praise, and sharing posts the club name and logo.
	 */
	public void CreateClubDongtai(ViewHolder holder) {
		holder.ll_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						LookAtTheDetailedzhuyeActivity.this,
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

					if (user_trends.getUid()
							.equals(Utils.getUid(LookAtTheDetailedzhuyeActivity.this)
									+ "")) {
						Intent intent = new Intent(
								LookAtTheDetailedzhuyeActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedzhuyeActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedzhuyeActivity.this,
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

					if (user_trends.getUid()
							.equals(Utils.getUid(LookAtTheDetailedzhuyeActivity.this)
									+ "")) {
						Intent intent = new Intent(
								LookAtTheDetailedzhuyeActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedzhuyeActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedzhuyeActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}

			}
		});
		// An is_praise value of "1" means the viewer already praised the item, so the icon is
		// selected. Otherwise a signed-in tap calls dianzan, and its message 5 selects the icon,
		// adds one to admire and rebinds. A signed-out user, whose uid is empty, gets the l_xb10
		// message.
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
					if (!Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals("")) {
						dianzan(LookAtTheDetailedzhuyeActivity.this,
								Utils.getUid(LookAtTheDetailedzhuyeActivity.this),
								user_trends.getId(), user_trends.getUid(),
								user_trends.getType());
					} else {
						Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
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
		}
		/** TextView's Establishment of the clubs **/
		holder.time.setText("" + CalendarTools.getTimeChangeToString(this,
				user_trends.getTime()));
		holder.name.setText(user_trends.getClubname() + "");
		holder.originate_address.setText(user_trends.getOriginate_address()
				+ "");
		holder.typeName.setText(user_trends.getType_name() + "");
		holder.price.setText(user_trends.getPrice() + "");
		holder.admire.setText(user_trends.getAdmire() + "");
		holder.discuss.setText(user_trends.getDiscuss() + "");
		holder.share.setText(user_trends.getShare() + "");
		/** ImageView's Establishment of the clubs **/
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.socialapp.example/" + user_trends.getLogo()
							+ "!appPhoto4img", holder.logo, options);
		} catch (Exception e) {
		}
		// A signed-out user tapping the admire or discuss rows gets the l_xb10 message.
		holder.ll_admire.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals("")) {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.l_xb10));
				}
			}
		});
		holder.ll_discuss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals("")) {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.l_xb10));
				}
			}
		});

		// Sharing requires a signed-in user. The logo, when present, is the share image; otherwise
		// an empty image string is sent. The owner's id, club "0" and table "club" go along with
		// it.
		holder.ll_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals("")) {
					if (!StringUtil.isNullOrEmpty(user_trends.getLogo())) {
						ShareSDKTools.ShowOneKeyShare(LookAtTheDetailedzhuyeActivity.this,
								"分享", user_trends.getClubname(), "",
								"http://photo.socialapp.example/" + user_trends.getLogo(),
								"club", user_trends.getId(),
								user_trends.getUid(), "0", "club");
					} else {
						ShareSDKTools.ShowOneKeyShare(LookAtTheDetailedzhuyeActivity.this,
								"分享", user_trends.getClubname(), "", "", "club",
								user_trends.getId(), user_trends.getUid(), "0",
								"club");
					}
					// The finish callback is registered after the share sheet is opened. When
					// sharing finishes, it adds one to the share count string and rebinds through
					// init0. A share count that is not a decimal number throws inside the
					// callback.
					ShareSDKTools
							.setOnShareFinishCallBack(new ShareSDKTools.CallBack() {

								@Override
								public void ShareFinishCallBack() {
									int share = Integer.parseInt(user_trends
											.getShare());
									user_trends.setShare((share + 1) + "");
									init0();
								}
							});
				} else {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.l_xb10));
				}

			}
		});
	}

	/** 图片分享布局显示 **/

	public void initUpPictureId(ViewHolder holder) {
		holder.drop_down = (ImageView) findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) findViewById(R.id.is_praise);
		/** TextView **/
		holder.head = (ImageView) findViewById(R.id.head);
		holder.nickName = (TextView) findViewById(R.id.nickName);
		holder.time = (TextView) findViewById(R.id.time);
		holder.delete_hands = (Button) findViewById(R.id.delete_hands);
		holder.reprint = (TextView) findViewById(R.id.reprint);
		holder.comment = (TextView) findViewById(R.id.comment);
		holder.img_count = (TextView) findViewById(R.id.img_count);
		holder.photo_name = (TextView) findViewById(R.id.photo_name);
		/** ImageView **/
		holder.gv_xinqingpicture = (GridView) findViewById(R.id.xinqingpicture);
		holder.l_width = (LinearLayout) findViewById(R.id.l_width);
		holder.ll_link = (LinearLayout) findViewById(R.id.ll_link);
	}

	/**
	 * Binds a photo item: the body opens the publisher's album, the icon can send a praise, and
	 * the image list fills a grid whose taps open a preview.
	 */
	public void UpPictureDongtai(ViewHolder holder) {

		// The viewer's own uid opens MyPoly1Activity with no extras. Another uid opens
		// SeeOtherPeoplePolyActivity with that uid. Unlike the profile links, this comparison does
		// not add "" to the uid.
		holder.ll_link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到图片所在相册

				if (user_trends.getUid().equals(
						Utils.getUid(LookAtTheDetailedzhuyeActivity.this))) {
					Intent intent = new Intent(
							LookAtTheDetailedzhuyeActivity.this,
							MyPoly1Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(
							LookAtTheDetailedzhuyeActivity.this,
							SeeOtherPeoplePolyActivity.class);
					intent.putExtra("uid", user_trends.getUid());
					startActivity(intent);
				}
			}
		});

		// With no uid the l_xb10 message is shown instead of sending the praise. An
		// already-praised item ignores taps.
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
					if (!Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals("")) {
						dianzan(LookAtTheDetailedzhuyeActivity.this,
								Utils.getUid(LookAtTheDetailedzhuyeActivity.this),
								user_trends.getId(), user_trends.getUid(),
								user_trends.getType());
					} else {
						Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
								getResources().getString(R.string.l_xb10));
					}
				}
			});
		}

		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.socialapp.example/" + user_trends.getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
		}
		holder.nickName.setText(user_trends.getNickName() + "");
		holder.time.setText("" + CalendarTools.getTimeChangeToString(this,
				user_trends.getTime()));
		if (user_trends.getDelete_hands() != null) {
			drop(user_trends, holder.drop_down);
		}
		holder.reprint.setText(user_trends.getReprint() + "");
		holder.comment.setText(user_trends.getComment() + "");
		holder.img_count.setText(user_trends.getImg_count() + "");
		holder.photo_name.setText(user_trends.getPhoto_name() + "");
		// getImg is a list of image entries. A null list hides the grid.
		if (user_trends.getImg() != null) {
			holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
			// Only the paths go to GridViewSHUZHUAdapter. The ids are read from getImg again when
			// an image is tapped.
			String[] img = new String[user_trends.getImg().size()];
			for (int i = 0; i < user_trends.getImg().size(); i++) {
				img[i] = user_trends.getImg().get(i).getPath();
			}
			GridViewSHUZHUAdapter adapter = new GridViewSHUZHUAdapter(
					LookAtTheDetailedzhuyeActivity.this, img);
			holder.gv_xinqingpicture.setAdapter(adapter);
			holder.gv_xinqingpicture
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(
									LookAtTheDetailedzhuyeActivity.this,
									PicturePreviewIdoActivity.class);
							// Each tap builds a fresh BrowseAllPhoto_Model list from getImg, with
							// id and path, and passes it with the tapped position so the preview
							// opens at that image. This local ll hides the ll container field
							// inside the listener.
							List<BrowseAllPhoto_Model> ll = new ArrayList<BrowseAllPhoto_Model>();
							for (int i = 0; i < user_trends.getImg().size(); i++) {
								BrowseAllPhoto_Model bm = new BrowseAllPhoto_Model();
								bm.setId(user_trends.getImg().get(i).getId());
								bm.setPath(user_trends.getImg().get(i)
										.getPath());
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

	public void initDongTaiId(ViewHolder holder) {
		/** ImageView **/
		holder.drop_down = (ImageView) findViewById(R.id.drop_down);
		holder.is_collected = (ImageView) findViewById(R.id.is_collected);
		holder.gv_xinqingpicture = (GridView) findViewById(R.id.xinqingpicture);
		holder.is_praise = (ImageView) findViewById(R.id.is_praise);
		/** TextView **/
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
		/** LinearLayout **/
		holder.ll_admire = (LinearLayout) findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) findViewById(R.id.ll_share);

		// holder.xinqinaddress and holder.xinqingaddress both hold the xinqinaddress view.
		// XinQingDongtai uses the second.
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

	/**
	 * Binds a humor_trends item: images, praise, publisher, club, video card, HTML text, menu,
	 * counts, collect, share and address. pictureNum is hidden at the start and no later step
	 * shows it.
	 */
	public void XinQingDongtai(ViewHolder holder) {
		holder.pictureNum.setVisibility(View.GONE);
		if (user_trends != null) {
			if (!StringUtil.isNullOrEmpty(user_trends.getTrends_img())) {
				holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
				// trends_img and imgIdStr are comma-separated lists read side by side. For
				// "a.jpg,b.jpg" with "11,12", the adapter gets paths a.jpg and b.jpg with ids 11
				// and 12. imgIdStr must be non-null whenever trends_img is non-empty.
				String xinqingtupians = user_trends.getTrends_img();
				String xinqingids = user_trends.getImgIdStr();
				final String[] xinqingtupian = xinqingtupians.split(",");
				final String[] xinqingid = xinqingids.split(",");
				final GridViewSHUZHUAdapter adapter = new GridViewSHUZHUAdapter(
						LookAtTheDetailedzhuyeActivity.this, xinqingtupian,
						xinqingid);
				holder.gv_xinqingpicture.setAdapter(adapter);
				holder.gv_xinqingpicture
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent(
										LookAtTheDetailedzhuyeActivity.this,
										PicturePreviewIdoActivity.class);
								intent.putExtra("picture_list",
										(Serializable) adapter
												.getBrowseAllPhoto_Model());
								intent.putExtra("picture_postion", position);
								startActivity(intent);
							}
						});
				// A single image is drawn large in xinqingfristpicture instead. The grid becomes
				// INVISIBLE, which, unlike GONE, keeps its layout space. A tap still opens the
				// preview with the adapter's full list at position 0.
				if (adapter.getCount() == 1) {
					holder.xinqingfristpicture.setVisibility(View.VISIBLE);
					holder.gv_xinqingpicture.setVisibility(View.INVISIBLE);
					try {
						new BitmapHelp().displayImage(this,holder.xinqingfristpicture,
								"http://photo.socialapp.example/"
										+ adapter.getBrowseAllPhoto_Model().get(0).getPath());
						holder.xinqingfristpicture
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												LookAtTheDetailedzhuyeActivity.this,
												PicturePreviewIdoActivity.class);
										intent.putExtra(
												"picture_list",
												(Serializable) adapter
														.getBrowseAllPhoto_Model());
										intent.putExtra("picture_postion", 0);
										startActivity(intent);
									}
								});
					} catch (Exception e) {
					}
				} else {
					holder.xinqingfristpicture.setVisibility(View.GONE);
					holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
				}
				if (xinqingtupian[0] != null) {
					// Keeps the first path in the ShareImage field. getTable reads this field only
					// when type is outside 0 to 4.
					ShareImage = xinqingtupian[0];
				}

			} else {
				holder.gv_xinqingpicture.setVisibility(View.GONE);
			}
		}

		// The praise binding is wrapped in a try, so a null is_praise skips it without stopping
		// the rest of the binding.
		try {
			// For an item that is already praised, a tap only warns a signed-out user.
			if (user_trends.getIs_praise().equals("1")) {
				holder.is_praise.setSelected(true);
				holder.is_praise.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals(
								"")) {
							Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
									getResources().getString(R.string.l_xb10));
						}
					}
				});
			} else {
				holder.is_praise.setSelected(false);
				holder.is_praise.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals(
								"")) {
							dianzan(LookAtTheDetailedzhuyeActivity.this,
									Utils.getUid(LookAtTheDetailedzhuyeActivity.this),
									user_trends.getId(), user_trends.getUid(),
									user_trends.getType());
						} else {
							Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
									getResources().getString(R.string.l_xb10));
						}

					}
				});
			}
		} catch (Exception e) {
		}

		/*****************
		 * publisher info
		 *************/
		holder.nickName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {

					if (user_trends.getUid()
							.equals(Utils.getUid(LookAtTheDetailedzhuyeActivity.this)
									+ "")) {
						Intent intent = new Intent(
								LookAtTheDetailedzhuyeActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedzhuyeActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedzhuyeActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}

			}
		});

		if (!user_trends.getCid().equals("0")) {
			holder.publish.setVisibility(View.VISIBLE);
			holder.name.setText(user_trends.getName());
			holder.name.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							LookAtTheDetailedzhuyeActivity.this,
							ClubHomepageActivity.class);
					intent.putExtra("cid", user_trends.getCid());
					startActivity(intent);

				}
			});
		} else {
			holder.publish.setVisibility(View.GONE);
		}

		/** head **/
		holder.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {

					if (user_trends.getUid()
							.equals(Utils.getUid(LookAtTheDetailedzhuyeActivity.this)
									+ "")) {
						Intent intent = new Intent(
								LookAtTheDetailedzhuyeActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedzhuyeActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedzhuyeActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}

			}
		});

		try {
			// A video_str value shows the video card with its large thumbnail and its title. A tap
			// passes the video URL to whatever app handles ACTION_VIEW. Exceptions in this block,
			// such as a missing thumbnail object, are swallowed.
			if (user_trends.getVideo_str() != null) {
				holder.videoxianshi.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						user_trends.getVideo_str().getImg().getLarge(),
						holder.videoimage, options);
				holder.videotitle.setText(user_trends.getVideo_str().getTitle()
						+ "");
				holder.videoxianshi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(user_trends.getVideo_str().getUrl());
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				});
			} else {
				holder.videoxianshi.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

		/*************** Set Up Head *****************/
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.socialapp.example/" + user_trends.getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
		}
		holder.nickName.setText(user_trends.getNickName() + "");
		if (!Utils.getUid(this).equals(user_trends.getUid())) {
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
		// 底部内容初始化
		if (user_trends.getContents() != null) {
			System.out.println("");
			// HtmlUtils renders the contents text into the contents view.
			new HtmlUtils(this, holder.contents,
					user_trends.getContents())
					.showTextView();
			// With ShowSuoQi set, the xiangxi link reads "<<" followed by l_xb87, and a tap only
			// finishes this screen, returning to the caller.
			if(ShowSuoQi)
			{
				holder.xiangxi.setVisibility(View.VISIBLE);
				holder.xiangxi.setText("<<"+getResources().getString(R.string.l_xb87));
				holder.xiangxi.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
			else
			{
				holder.xiangxi.setVisibility(View.GONE);
			}
		}
		holder.addtime.setText("" + CalendarTools.getTimeChangeToString(this,
				user_trends.getAddtime()));
		// 删除显示
		if (user_trends.getDelete_hands() != null) {
			// delete_hands takes priority. When only is_status is set, drop uses Delete for "1"
			// and Inform for "2".
			drop(user_trends, holder.drop_down);
		} else if (user_trends.getIs_status() != null) {
			drop(user_trends, holder.drop_down);
		}

		// is_state
		if (user_trends.getIs_status() != null) {
			if (!user_trends.getIs_status().equals("1")) {
				if (user_trends.getIs_status().equals("0")) {
				}
			}
		}
		holder.admire.setText("" + user_trends.getAdmire());
		holder.discuss.setText(user_trends.getDiscuss() + "");
		holder.collect.setText(user_trends.getCollect() + "");
		holder.share.setText(user_trends.getShare() + "");
		holder.ll_admire.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals("")) {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.l_xb10));
				}
			}
		});
		holder.ll_discuss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals("")) {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.l_xb10));
				}
			}
		});
		// is_collected is an int here, not a string flag, and 1 means collected. Otherwise a
		// signed-in tap calls collect with club "0", and message 12 marks the item collected and
		// adds one to both the model count and the displayed count.
		if (user_trends.getIs_collected() == 1) {
			holder.is_collected.setSelected(true);
			holder.is_collected.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals("")) {
						Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
								getResources().getString(R.string.l_xb10));
					}

				}
			});
		} else {
			holder.is_collected.setSelected(false);
			holder.is_collected.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals("")) {
						collect("0", user_trends.getUid(), user_trends.getId(),
								user_trends.getType());
					} else {
						Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
								getResources().getString(R.string.l_xb10));
					}

				}
			});
		}

		holder.ll_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This local variable shadows the field. The share image is the first
				// comma-separated entry, and an empty or missing trends_img gives "", so the share
				// has no image.
				String ShareImage = user_trends.getTrends_img() == null ? ""
						: user_trends.getTrends_img().split(",")[0];
				if (!Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals("")) {
					if (!StringUtil.isNullOrEmpty(ShareImage)) {
						ShareSDKTools.ShowOneKeyShare(
								LookAtTheDetailedzhuyeActivity.this, "分享",
								user_trends.getContents(), "",
								"http://photo.socialapp.example/" + ShareImage,
								"humor_trends", user_trends.getId(),
								user_trends.getUid(), "0", "humor_trends");
					} else {
						ShareSDKTools.ShowOneKeyShare(
								LookAtTheDetailedzhuyeActivity.this, "分享",
								user_trends.getContents(), "",
								"",
								"humor_trends", user_trends.getId(),
								user_trends.getUid(), "0", "humor_trends");
					}
					ShareSDKTools
							.setOnShareFinishCallBack(new ShareSDKTools.CallBack() {

								@Override
								public void ShareFinishCallBack() {
									int share = Integer.parseInt(user_trends
											.getShare());
									user_trends.setShare((share + 1) + "");
									init0();
								}
							});
				} else {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.l_xb10));
				}

			}
		});

		// The address view is first made visible, then hidden again if the address is the empty
		// string. A non-empty address also shows its icon. getAddress must not be null here.
		holder.xinqingaddress.setVisibility(View.VISIBLE);
		System.out.println("adress" + user_trends.getAddress());
		if (!user_trends.getAddress().equals("")) {
			holder.xinqingaddress.setText(user_trends.getAddress() + "");
			holder.xinqingaddress.setVisibility(View.VISIBLE);
			holder.xinqingaddressimage.setVisibility(View.VISIBLE);
		} else {

			holder.xinqingaddress.setVisibility(View.GONE);
			holder.xinqingaddressimage.setVisibility(View.GONE);
		}
	}

	/** 活动分享布局显示 **/
	public void initActivityId(ViewHolder holder) {
		/** ImageView **/
		holder.drop_down = (ImageView) findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) findViewById(R.id.is_praise);
		/** TextView **/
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
		/** ImageView **/
		holder.image = (ImageView) findViewById(R.id.image);
		/** LinearLayout **/
		holder.ll_admire = (LinearLayout) findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) findViewById(R.id.ll_share);

		holder.ll_link = (LinearLayout) findViewById(R.id.ll_link);

		// publish and name use the same fabiaoyu and club_name ids as the record and humor_trends
		// layouts.
		holder.publish = (TextView) findViewById(R.id.fabiaoyu);
		holder.name = (TextView) findViewById(R.id.club_name);
	}

	/**
	 * Binds an activity item: the body opens the activity page, plus praise, the club line,
	 * profile links, dates, place, category, counts and share.
	 */
	public void PostActivityDongtai(ViewHolder holder) {

		holder.ll_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						LookAtTheDetailedzhuyeActivity.this,
						ActivityReadingActivity.class);

				intent.putExtra("actId", user_trends.getId());
				// isOnLine is false only when is_online is exactly "0". Null or any other value
				// passes true.
				if ("0".equals(user_trends.getIs_online())) {
					intent.putExtra("isOnLine", false);
				} else {
					intent.putExtra("isOnLine", true);
				}
				startActivity(intent);
			}
		});
		if (user_trends.getIs_praise().equals("1")) {
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals("")) {
						Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
								getResources().getString(R.string.l_xb10));
					}
				}
			});
		} else {
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals("")) {
						dianzan(LookAtTheDetailedzhuyeActivity.this,
								Utils.getUid(LookAtTheDetailedzhuyeActivity.this),
								user_trends.getId(), user_trends.getUid(),
								user_trends.getType());
					} else {
						Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
								getResources().getString(R.string.l_xb10));
					}

				}
			});
		}
		if (!user_trends.getCid().equals("0")) {
			holder.publish.setVisibility(View.VISIBLE);
			holder.name.setText(user_trends.getName());
			holder.name.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							LookAtTheDetailedzhuyeActivity.this,
							ClubHomepageActivity.class);
					intent.putExtra("cid", user_trends.getCid());
					startActivity(intent);

				}
			});
		} else {
			holder.publish.setVisibility(View.GONE);
		}
		/********* Publisher information ********/
		holder.nickName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid()
							.equals(Utils.getUid(LookAtTheDetailedzhuyeActivity.this)
									+ "")) {
						Intent intent = new Intent(
								LookAtTheDetailedzhuyeActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedzhuyeActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedzhuyeActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.getUid());
						startActivity(intent);
					}
				}
			}
		});

		/********* Set head portrait ********/

		holder.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(user_trends.getUid())) {
					if (user_trends.getUid()
							.equals(Utils.getUid(LookAtTheDetailedzhuyeActivity.this)
									+ "")) {
						Intent intent = new Intent(
								LookAtTheDetailedzhuyeActivity.this,
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid",
								Utils.getUid(LookAtTheDetailedzhuyeActivity.this));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								LookAtTheDetailedzhuyeActivity.this,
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
		}
		holder.nickName.setText(user_trends.getNickName() + "");
		holder.time.setText("" + CalendarTools.getTimeChangeToString(this,
				user_trends.getTime()));
		holder.names.setText(user_trends.getNames() + "");
		holder.start_timeaddend_time.setText(Utils.Back_Data(user_trends
				.getStart_time())
				+ "-"
				+ Utils.Back_Data(user_trends.getEnd_time()));
		if (user_trends.getDelete_hands() != null) {
			drop(user_trends, holder.drop_down);
		}
		// An is_online of "0" shows the address, and any other value shows the OnlineTheme string.
		// A null is_online leaves the address text as the layout has it.
		if (user_trends.getIs_online() != null) {
			if (user_trends.getIs_online().equals("0")) {
				holder.address.setText(user_trends.getAddress() + "");
			} else {
				holder.address.setText(getResources().getString(
						R.string.OnlineTheme));
			}
		}

		// The category name comes from the typeid object when there is one, otherwise from
		// type_name.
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
					"http://photo.socialapp.example/" + user_trends.getImage()
							+ "!appPhoto4img", holder.image, options);
		} catch (Exception e) {
		}

		holder.ll_admire.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals("")) {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.l_xb10));
				}
			}
		});
		holder.ll_discuss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals("")) {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.l_xb10));
				}
			}
		});
		holder.ll_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals("")) {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.l_xb10));
				}
			}
		});

		// Shares the activity names and image along with the cid field, which holds the item's
		// club id or "0".
		holder.ll_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals("")) {
					if (!StringUtil.isNullOrEmpty(user_trends.getImage())) {
						ShareSDKTools.ShowOneKeyShare(
								LookAtTheDetailedzhuyeActivity.this, "分享",
								user_trends.getNames(), "",
								"http://photo.socialapp.example/" + user_trends.getImage(),
								"activity", user_trends.getId(),
								user_trends.getUid(), cid, "activity");
					} else {
						ShareSDKTools.ShowOneKeyShare(
								LookAtTheDetailedzhuyeActivity.this, "分享",
								user_trends.getNames(), "", "", "activity",
								user_trends.getId(), user_trends.getUid(), cid,
								"activity");
					}
					ShareSDKTools
							.setOnShareFinishCallBack(new ShareSDKTools.CallBack() {

								@Override
								public void ShareFinishCallBack() {
									int share = Integer.parseInt(user_trends
											.getShare());
									user_trends.setShare((share + 1) + "");
									init0();
								}
							});
				} else {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.l_xb10));
				}

			}
		});
	}

	/** delete **/
	public void deleteDongTai(String id) {
		// Posts uid and trendsId to deleteTrends through CommonUtils.CommomPostfunction with codes
		// 1, 9, 7 and 8. On 7 the handler shows success, opens SeeOwnHomePageActivity and
		// finishes. On 8 it shows failure.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", Utils.getUid(this));
		map.put("trendsId", id);
		CommonUtils.CommomPostfunction(this,
				"https://www.socialapp.example/App/commonality/deleteTrends", map,
				handler, 1, 9, 7, 8);
	}

	/** jubao **/
	public void jubao(String bei_person_id, String table, String bei_neirong_id) {
		// Opens InformActivity with the reported person, the table and the content id. bei_cid is
		// always "0" from here.
		Intent intent = new Intent(this, InformActivity.class);
		intent.putExtra("bei_person_id", bei_person_id);
		intent.putExtra("table", table);
		intent.putExtra("bei_neirong_id", bei_neirong_id);
		intent.putExtra("bei_cid", "0");
		startActivity(intent);
	}

	/** dianzan **/
	public void dianzan(final Context context, final String uid,
			final String nid, final String nuid, final String type) {
		// Sends the praise as a GET with URL-encoded parameters. A parsed result with isRet true
		// is reported as message 5, and one with isRet false as message 3. Message 5 marks the
		// trend praised, adds one to admire and rebinds.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				// Every value goes through encodeParam, so each id and the type reach the server
				// as exactly one query value.
				String url = "https://www.socialapp.example/App/Index/praise_operate?uid="
						+ encodeParam(uid) + "&nid=" + encodeParam(nid)
						+ "&nuid=" + encodeParam(nuid) + "&type="
						+ encodeParam(type);
				String content = Utils.getRequest(url);
				if (content != null) {
					Results results = Utils.checkResult_NNN(context, content);

					// Here a missing result or a retmsg of "null" is reported as message 1, the
					// network error. The other requests in this activity report that case as
					// message 3.
					if (results == null || results.getRetmsg().equals("null")) {
						handler.sendEmptyMessage(1);
						return;
					}
					try {
						if (!results.isRet()) {
							handler.sendEmptyMessage(3);
							return;
						}
						Message msg = new Message();
						msg.what = 5;
						handler.sendMessage(msg);

					} catch (Exception e) {
					}

				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/** ShowDisscuss **/
	private void ShowDisscuss(final String id, final String type,
			final String disNum, String l) {
		// Loads the comments for one trend. The discuss field is written on the worker thread and
		// read only after message 4 reaches the UI thread. A failed JSON parse sends message 3.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				String l = Dialog
						.getSystemLanguageTypegy(LookAtTheDetailedzhuyeActivity.this)
						+ "";
				String url = "https://www.socialapp.example/App/commonality/showDisscuss?id="
						+ encodeParam(id) + "&type=" + encodeParam(type)
						+ "&disNum=" + encodeParam(disNum) + "&l="
						+ encodeParam(l);
				String content = Utils.getRequest(url);
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							LookAtTheDetailedzhuyeActivity.this, content);

					if (results == null || results.getRetmsg().equals("null")) {
						handler.sendEmptyMessage(3);
						return;
					}
					if (!results.isRet()) {
						handler.sendEmptyMessage(3);
						return;
					}
					try {
						discuss = (Discuss) JsonUtil.getEntityByJsonString(
								results.getRetmsg(), Discuss.class);
						handler.sendEmptyMessage(4);
					} catch (Exception e) {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * The praise list from praiseList. It is written on a worker thread and read by initZandeRen
	 * after message 2.
	 */
	List<User> user;

	/** Unfolding Enclosed **/
	private void praiseList(final String type, final String contentId) {

		// Posts the table name and content id. This request does not check isRet. Message 2 is
		// sent even when parsing fails, so initZandeRen then shows whatever user held before, or
		// hides the row if user is still null.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", type);
				map.put("contentId", contentId);
				String content = Utils.sendRequest(map,
						"https://www.socialapp.example/App/commonality/praiseList");
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							LookAtTheDetailedzhuyeActivity.this, content);
					if (results == null || results.getRetmsg().equals("null")) {
						handler.sendEmptyMessage(3);
						return;
					}
					try {
						user = JSONUtils.getListByJsonString(results.getRetmsg(),
								User.class);
						handler.sendEmptyMessage(2);
					} catch (Exception e) {
						handler.sendEmptyMessage(2);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Comment data for initPinLun. It is written on a worker thread before message 4 is sent.
	 */
	Discuss discuss;

	/**
	 * Sends the comment box text, trimmed, as a comment by the current user on this item,
	 * addressed to the item's publisher.
	 */
	public void sendMessage() {
		sendMessage(Utils.getUid(this), user_trends.getUid(),
				user_trends.getId(), user_trends.getType(), holder.send_content
						.getText().toString().trim());
	}

	public void sendMessage(final String uid, final String buid,
			final String conId, final String type, final String contents) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				// All five values are URL-encoded. Message 10 (success) adds one to discuss and
				// rebinds. Message 11 (failure) only shows a message.
				String url = "https://www.socialapp.example/App/Index/user_discuss?uid="
						+ encodeParam(uid)
						+ "&buid="
						+ encodeParam(buid)
						+ "&conId="
						+ encodeParam(conId)
						+ "&type="
						+ encodeParam(type) + "&content=" + encodeParam(contents);

				String content = Utils.getRequest(url);
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							LookAtTheDetailedzhuyeActivity.this, content);

					if (results == null || results.getRetmsg().equals("null")) {
						handler.sendEmptyMessage(3);
						return;
					}
					try {
						if (results.isRet()) {
							handler.sendEmptyMessage(10);
						} else {
							handler.sendEmptyMessage(11);
						}

					} catch (Exception e) {
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});

	}

	/** 收藏 **/
	public void collect(String cid, String nuid, String neirong_id, String type) {
		// Sends the collect request as a GET with the current user's uid through
		// CommonUtils.CommomGetfunction, passing codes 1, 9, 12 and 13. The handler treats 12 as
		// success and 13 as failure.
		String uid = Utils.getUid(this);

		String url = "https://www.socialapp.example/App/Index/collect_operate?uid="
				+ encodeParam(uid) + "&cid=" + encodeParam(cid) + "&nuid="
				+ encodeParam(nuid) + "&nid=" + encodeParam(neirong_id)
				+ "&type=" + encodeParam(type);
		CommonUtils.CommomGetfunction(this, url, handler, 1, 9, 12, 13);
	}

	/**
	 * Encodes any value as one form-encoded query value. String.valueOf turns null into the text
	 * "null", and a space becomes "+", so "a b&c" becomes "a+b%26c". Every Java platform must
	 * support UTF-8, so the fallback is not expected to run.
	 */
	private static String encodeParam(Object value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/**
	 * Passes the comment EditText to a getEditText callback supplied by the caller.
	 * holder.send_content is set in init0, so this needs a bound item.
	 */
	public void getSend_Content(getEditText get) {
		get.getEditText(holder.send_content);
	}

	public interface getEditText {
		public void getEditText(EditText editText);
	}

	/**** 回复 表情的定义 ***/
	public static int gerenbiaoqing = 18;

	/**
	 * Created during construction on the main thread, so handleMessage runs there. Worker threads
	 * only send codes and set shared fields. Every case first calls Utils.ExitPrgress, and each
	 * body sits in a try so that exceptions do not leave the handler.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(LookAtTheDetailedzhuyeActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(LookAtTheDetailedzhuyeActivity.this);
				/** Enclosed **/
				try {
					// A null user means no praise list was ever parsed, so the row is hidden.
					if (user != null) {
						holder.all_zan_people.setVisibility(View.VISIBLE);
						initZandeRen();
					} else {
						holder.all_zan_people.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(LookAtTheDetailedzhuyeActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.SystemError));
				} catch (Exception e) {
				}
				break;
			case 4:
				Utils.ExitPrgress(LookAtTheDetailedzhuyeActivity.this);
				try {
					initPinLun();
				} catch (Exception e) {
				}
				break;
			case 5:
				Utils.ExitPrgress(LookAtTheDetailedzhuyeActivity.this);
				try {
					holder.is_praise.setSelected(true);
					// The admire count must be a decimal string. If it is not, parseInt throws
					// before the model changes. The praise icon, selected just above, stays selected.
					int admire = Integer.parseInt(user_trends.getAdmire()
							.toString());

					user_trends.setIs_praise("1");
					user_trends.setAdmire((admire + 1) + "");
					init0();
				} catch (Exception e) {
				}
				break;
			case 7:
				Utils.ExitPrgress(LookAtTheDetailedzhuyeActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.wx_delete_success));
					// After a successful deletion, the user's own home page opens and this screen
					// finishes.
					Intent intent = new Intent(
							LookAtTheDetailedzhuyeActivity.this,
							SeeOwnHomePageActivity.class);
					startActivity(intent);
					finish();
				} catch (Exception e) {
				}
				break;
			case 8:
				Utils.ExitPrgress(LookAtTheDetailedzhuyeActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.wx_delete_false));

				} catch (Exception e) {
				}
				break;
			case 9:
				Utils.ExitPrgress(LookAtTheDetailedzhuyeActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.l_xb12));
				} catch (Exception e) {
				}
				break;

			case 10:
				Utils.ExitPrgress(LookAtTheDetailedzhuyeActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.wx_pinglun_success));
					// The comment count is a string. It is parsed, increased and written back, and
					// then init0 reloads the comments so the new one appears.
					int pinglun = Integer.parseInt(user_trends.getDiscuss().toString());
					user_trends.setDiscuss((pinglun + 1) + "");
					init0();
				} catch (Exception e) {
				}
				break;
			case 11:
				Utils.ExitPrgress(LookAtTheDetailedzhuyeActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.wx_pinglun_false));
				} catch (Exception e) {
				}
				break;
			case 12:
				Utils.ExitPrgress(LookAtTheDetailedzhuyeActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.l_xb79));
					// The model is marked collected before any parsing. A collect count that is
					// not a decimal number stops the case here, with the flag set but the icon and
					// text unchanged. The text view is parsed separately from the model, so the
					// two can disagree if they already differed.
					user_trends.setIs_collected(1);
					user_trends.setCollect((Integer.parseInt(user_trends
							.getCollect()) + 1) + "");
					holder.is_collected.setSelected(true);
					holder.collect.setText((Integer.parseInt(holder.collect
							.getText().toString().trim()) + 1)
							+ "");
				} catch (Exception e) {
				}
				break;
			case 13:
				Utils.ExitPrgress(LookAtTheDetailedzhuyeActivity.this);
				try {
					Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
							getResources().getString(R.string.wx_txt_107));
				} catch (Exception e) {
				}
				break;
			case 14:
				Utils.ExitPrgress(LookAtTheDetailedzhuyeActivity.this);
				try {
					// Same order as onCreate: attach the layout first so type is set and the views
					// exist, then bind.
					ll.addView(getLayoutView());
					init0();
				} catch (Exception e) {
				}
				break;
			}
		};
	};
	LinearLayout ll;

	/** 点赞人的信息 **/
	public void initZandeRen() {
		// Builds the praise line from at most three nicknames joined by 、 and followed by the
		// l_xb86 string in gray_445879. Each nickname gets a Clickable span carrying that user's
		// id, and LinkMovementMethod makes the spans respond to taps.
		String biaodian = "、";

		if (user != null) {
			switch (user.size()) {// 1,2,3
			case 1:
				String message = user.get(0).getNickName()
						+ getResources().getString(R.string.l_xb86);
				SpannableStringBuilder style = new SpannableStringBuilder(message);
				style.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.gray_445879)),
						message.indexOf(getResources()
								.getString(R.string.l_xb86)),
						message.indexOf(getResources().getString(R.string.l_xb86))
								+ getResources().getString(R.string.l_xb86)
										.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				// Spans are placed using indexOf, which finds the first occurrence of the nickname
				// in the message.
				Clickable clickable = new Clickable(
						LookAtTheDetailedzhuyeActivity.this, user.get(0).getId(), 1); // Custom
																		// ClickSpan
																		// Classes
				int start1 = message.indexOf(user.get(0).getNickName());
				int end1 = user.get(0).getNickName().length();
				style.setSpan(clickable, start1, message.indexOf(user.get(0)
						.getNickName()) + end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.zanPeople.setText(style);
				holder.zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
				break;
			case 2:
				String message1 = user.get(0).getNickName() + biaodian
						+ user.get(1).getNickName()
						+ getResources().getString(R.string.l_xb86);
				SpannableStringBuilder styleone = new SpannableStringBuilder(
						message1);
				styleone.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.gray_445879)),
						message1.indexOf(getResources()
								.getString(R.string.l_xb86)),
						message1.indexOf(getResources().getString(R.string.l_xb86))
								+ getResources().getString(R.string.l_xb86)
										.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable1 = new Clickable(
						LookAtTheDetailedzhuyeActivity.this, user.get(0).getId(), 1); // Custom
																		// ClickSpan
																		// Classes
				int start2 = message1.indexOf(user.get(0).getNickName());
				// Example: the names "Ann" and "Bo" give "Ann、Bo" plus the suffix. Ann's span
				// covers 0 to 4, including the separator. Bo's span covers 4 to 6, and the gray
				// span starts at 6.
				int end2 = user.get(0).getNickName().length() + 1; // + 1 covers
																	// the separator
				styleone.setSpan(clickable1, start2,
						message1.indexOf(user.get(0).getNickName()) + end2,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable2 = new Clickable(
						LookAtTheDetailedzhuyeActivity.this, user.get(1).getId(), 1); // Custom
																		// ClickSpan
																		// Classes
				int start3 = message1.indexOf(user.get(1).getNickName());
				int end3 = user.get(1).getNickName().length();
				styleone.setSpan(clickable2, start3,
						message1.indexOf(user.get(1).getNickName()) + end3,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.zanPeople.setText(styleone);
				holder.zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
				break;
			case 3:
				String message2 = user.get(0).getNickName() + biaodian
						+ user.get(1).getNickName() + biaodian
						+ user.get(2).getNickName()
						+ getResources().getString(R.string.l_xb86);
				SpannableStringBuilder styletwo = new SpannableStringBuilder(
						message2);
				styletwo.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.gray_445879)),
						message2.indexOf(getResources()
								.getString(R.string.l_xb86)),
						message2.indexOf(getResources().getString(R.string.l_xb86))
								+ getResources().getString(R.string.l_xb86)
										.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickable3 = new Clickable(
						LookAtTheDetailedzhuyeActivity.this, user.get(0).getId(), 1); // Custom
																		// ClickSpan
																		// Classes
				int start4 = message2.indexOf(user.get(0).getNickName());
				int end4 = user.get(0).getNickName().length() + 1; // + 1 covers
																	// the separator
				styletwo.setSpan(clickable3, start4,
						message2.indexOf(user.get(0).getNickName()) + end4,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				System.out.println("ID" + user.get(1).getId());
				Clickable clickable4 = new Clickable(
						LookAtTheDetailedzhuyeActivity.this, user.get(1).getId(), 1); // Custom
																		// ClickSpan
																		// Classes
				int start5 = message2.indexOf(user.get(1).getNickName());
				int end5 = user.get(1).getNickName().length() + 1;
				styletwo.setSpan(clickable4, start5,
						message2.indexOf(user.get(1).getNickName()) + end5,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickable5 = new Clickable(
						LookAtTheDetailedzhuyeActivity.this, user.get(2).getId(), 1); // Custom
																		// ClickSpan
																		// Classes
				int start6 = message2.indexOf(user.get(2).getNickName());
				int end6 = user.get(2).getNickName().length();
				styletwo.setSpan(clickable5, start6,
						message2.indexOf(user.get(2).getNickName()) + end6,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.zanPeople.setText(styletwo);
				holder.zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
				break;
			// An empty praise list hides the row.
			case 0:
				holder.all_zan_people.setVisibility(View.GONE);
				break;
			// For more than three users, the text and spans are the same as for three, and the
			// rest are left out.
			default:
				String message3 = user.get(0).getNickName() + biaodian
						+ user.get(1).getNickName() + biaodian
						+ user.get(2).getNickName()
						+ getResources().getString(R.string.l_xb86);
				SpannableStringBuilder stylethree = new SpannableStringBuilder(
						message3);
				stylethree.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.gray_445879)),
						message3.indexOf(getResources()
								.getString(R.string.l_xb86)),
						message3.indexOf(getResources().getString(R.string.l_xb86))
								+ getResources().getString(R.string.l_xb86)
										.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickable6 = new Clickable(
						LookAtTheDetailedzhuyeActivity.this, user.get(0).getId(), 1); // Custom
																		// ClickSpan
																		// Classes
				int start7 = message3.indexOf(user.get(0).getNickName());
				int end7 = user.get(0).getNickName().length() + 1;
				stylethree.setSpan(clickable6, start7,
						message3.indexOf(user.get(0).getNickName()) + end7,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickable7 = new Clickable(
						LookAtTheDetailedzhuyeActivity.this, user.get(1).getId(), 1); // Custom
																		// ClickSpan
																		// Classes
				int start8 = message3.indexOf(user.get(1).getNickName());
				int end8 = user.get(1).getNickName().length() + 1;
				stylethree.setSpan(clickable7, start8,
						message3.indexOf(user.get(1).getNickName()) + end8,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickable8 = new Clickable(
						LookAtTheDetailedzhuyeActivity.this, user.get(2).getId(), 1); // Custom
																		// ClickSpan
																		// Classes
				int start9 = message3.indexOf(user.get(2).getNickName());
				int end9 = user.get(2).getNickName().length();
				stylethree.setSpan(clickable8, start9,
						message3.indexOf(user.get(2).getNickName()) + end9,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.zanPeople.setText(stylethree);
				holder.zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
				break;
			}
		} else {
			holder.all_zan_people.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code gerenbiaoqing with result code 8081 and non-null data is handled. The
		// result extra is inserted at the comment box cursor, just as an emoji tap does.
		if (requestCode == gerenbiaoqing && resultCode == 8081 && data != null)// Expression
																				// button
		{
			String content2 = data.getStringExtra("result");
			int index = holder.send_content.getSelectionStart(); // Obtain the
																	// cursor
																	// position
			Editable edit = holder.send_content.getEditableText();// insert at
																	// the cursor
			edit.insert(index, content2);
		}
	}

	/**
	 * Builds the menu content from the drop_down layout and passes it to PopWindowUtils with the
	 * given icon as the anchor. If the delete_hands text equals the Delete string, a tap opens a
	 * confirm dialog that deletes the item. Any other delete_hands text opens the report screen.
	 * With no delete_hands, is_status "1" means delete and "2" means report. Any other status
	 * leaves the label as laid out, with no listener.
	 */
	public void drop(final User_trends_Model user_trends, ImageView drop) {

		View drop_down = LayoutInflater
				.from(LookAtTheDetailedzhuyeActivity.this).inflate(
						R.layout.drop_down, null);
		TextView delete_hands = (TextView) drop_down
				.findViewById(R.id.delete_hands);
		if (user_trends.getDelete_hands() != null) {
			delete_hands.setText(user_trends.getDelete_hands() + "");
			if (user_trends.getDelete_hands().equals(
					getResources().getString(R.string.Delete))) {
				delete_hands.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals(
								"")) {
							// The dialog's ok calls deleteDongTai with getTrendsId, while reports
							// send getId.
							Dialog dialog = new Dialog();
							dialog.CreateDialog(LookAtTheDetailedzhuyeActivity.this,
									getResources().getString(R.string.l_xb88),
									getResources().getString(R.string.l_xb89));
							dialog.setOnDialogClistener(new DialogClistener() {

								@Override
								public void ret() {
								}

								@Override
								public void ok() {
									deleteDongTai(user_trends.getTrendsId());
								}
							});
						} else {
							Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
									getResources().getString(R.string.l_xb10));
						}
					}
				});
			} else {
				delete_hands.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals(
								"")) {
							// jubao receives the publisher's uid, the item's type as the table,
							// and the item id.
							jubao(user_trends.getUid(), user_trends.getType(),
									user_trends.getId());
						} else {
							Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
									getResources().getString(R.string.l_xb10));
						}
					}
				});
			}
		} else if (user_trends.getIs_status() != null) {

			if (user_trends.getIs_status().equals("1")) {
				delete_hands.setText(getResources()
						.getString(R.string.Delete));
				delete_hands.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals(
								"")) {
							Dialog dialog = new Dialog();
							dialog.CreateDialog(LookAtTheDetailedzhuyeActivity.this,
									getResources().getString(R.string.l_xb88),
									getResources().getString(R.string.l_xb89));
							dialog.setOnDialogClistener(new DialogClistener() {

								@Override
								public void ret() {
								}

								@Override
								public void ok() {
									deleteDongTai(user_trends.getTrendsId());
								}
							});
						} else {
							Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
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
						if (!Utils.getUid(LookAtTheDetailedzhuyeActivity.this).equals(
								"")) {
							jubao(user_trends.getUid(), user_trends.getType(),
									user_trends.getId());
						} else {
							Utils.showMessage(LookAtTheDetailedzhuyeActivity.this,
									getResources().getString(R.string.l_xb10));
						}
					}
				});
			}
		}
		// Every path reaches this call, including the ones where neither branch above set a
		// listener.
		PopWindowUtils.showPopWindow(LookAtTheDetailedzhuyeActivity.this,
				drop_down, drop);
	}

	/**
	 * The back key finishes the screen and clears Constants.shouyeshuaxin, as the title return
	 * button does. The method returns false for every key and does not call super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Constants.shouyeshuaxin = false;
		}
		return false;
	}
}

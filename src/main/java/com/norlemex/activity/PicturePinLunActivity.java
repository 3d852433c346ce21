/*
 * Shows the comment and like screen for one picture passed in the intent as an ImgShowModel. On
 * creation it fills the like, comment and share counts, asks the server whether the current user
 * already liked the picture, and loads the comment list and the list of likers. Each request runs
 * off the main thread, stores its parsed result in a field (user, discuss), then posts a numbered
 * message to the handler, which ends the progress indicator and updates the views on the main
 * thread. An emoji pager inserts expression codes into the comment box at the cursor, and the like
 * button posts a like and bumps the shown count.
 */
package com.norlemex.activity;

import android.content.Context;
import android.content.Intent;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.adapter.PinLunGYAdapter;
import com.norlemex.factory.Clickable;
import com.norlemex.infos.Discuss;
import com.norlemex.infos.ImgShowModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.SinaSource;
import com.norlemex.infos.SinaSourceModel;
import com.norlemex.infos.User;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.ShareSDKTools;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.JsonUtil;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.MyGridView_ShowAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicturePinLunActivity extends BaseActivity {

	Context context = this;

	/**
	 * Set from the intent in onCreate before init runs; every request and the share action read
	 * its id, uid, path or title, so it must not be null once init starts.
	 */
	ImgShowModel imgShowModel;

	ImageView zan;

	TextView admire;

	TextView zanPeople;

	LinearLayout all_zan_people;

	Button send;

	EditText send_content;
	
	/**
	 * Comment data parsed on a worker thread in ShowDisscuss and read on the main thread by
	 * ShowPinLunList once message 4 arrives.
	 */
	Discuss discuss;

	SinaSource sina = new SinaSource();

	/**
	 * Expression entries from SinaSource, refilled on each biaoqing call; the grid adapters slice
	 * it into groups of 21.
	 */
	List<SinaSourceModel> listInfo;

	ViewPager viewPager;

	/**
	 * Number of emoji pages, the ceiling of the listInfo size over 21; MyPagerAdapter builds that
	 * many grids and reports it as its count.
	 */
	int page;

	/**
	 * Prebuilt grid pages, one per page index, which instantiateItem hands out by position.
	 */
	List<View> gridViewList;

	ListView listview_pinlun;

	/**
	 * Likers parsed in praiseList on a worker thread; initZandeRen reads it after message 17.
	 */
	List<User> user;
	
	protected static final String TAG = "PicturePinLunActivity";

	/**
	 * Created without a looper argument while the activity is constructed, so it runs on the main
	 * thread and handles messages only after onCreate returns, when init has assigned the views.
	 * Each case ends the progress indicator first; the try blocks keep exceptions from view or
	 * resource calls from propagating out of handleMessage.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// No response or no usable result: show the network error text.
			case 1:
				Utils.ExitPrgress(PicturePinLunActivity.this);
				try {
					Utils.showMessage(
							PicturePinLunActivity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;

			case 2:
				Utils.ExitPrgress(PicturePinLunActivity.this);
				break;

			case 3:
				Utils.ExitPrgress(PicturePinLunActivity.this);
				try {
					Utils.showMessage(
							PicturePinLunActivity.this,
							getResources().getString(R.string.SystemError));
				} catch (Exception e) {
				}
				break;
			case 4:
				Utils.ExitPrgress(PicturePinLunActivity.this);
				try {
					// Comments have been parsed into discuss, so the list adapter is rebuilt from
					// them.
					ShowPinLunList();
				} catch (Exception e) {
				}

				break;
			case 5:
				Utils.ExitPrgress(PicturePinLunActivity.this);
				try {
					Utils.showMessage(
							PicturePinLunActivity.this,
							getResources().getString(R.string.SystemError));
				} catch (Exception e) {
				}
				break;

			case 10:
				Utils.ExitPrgress(PicturePinLunActivity.this);
				try {
					Utils.showMessage(PicturePinLunActivity.this, getResources().getString(R.string.l_xb112));
				} catch (Exception e) {
				}
				break;

			case 11:
				Utils.ExitPrgress(PicturePinLunActivity.this);
				break;

			case 12:
				Utils.ExitPrgress(PicturePinLunActivity.this);
				try {
					// Already liked: the icon shows selected and no click listener is attached in
					// this case.
					zan.setSelected(true);
				} catch (Exception e) {
				}
				break;

			case 13:
				Utils.ExitPrgress(PicturePinLunActivity.this);
				try {
					// Not yet liked: deselect the icon and attach the like action; in this code
					// this is the only place the like button gets a click listener.
					zan.setSelected(false);
					zan.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							dianzan();
							
						}
					});
				} catch (Exception e) {
				}
				break;
			case 14:
				Utils.ExitPrgress(PicturePinLunActivity.this);
				try {
					// Like accepted: show the confirmation and add one to the visible count.
					Utils.showMessage(PicturePinLunActivity.this, getResources().getString(R.string.l_xb55));
					dianzhanchenggong();
				} catch (Exception e) {
				}
				break;
			case 15:
				Utils.ExitPrgress(PicturePinLunActivity.this);
				try {
					Utils.showMessage(PicturePinLunActivity.this, getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}
				break;
			case 16:
				Utils.ExitPrgress(PicturePinLunActivity.this);
				try {
					Utils.showMessage(PicturePinLunActivity.this, getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}
				break;
			case 17:
				Utils.ExitPrgress(PicturePinLunActivity.this);
				try {
					// Likers arrived: show the row and build its text; case 18 hides the row on
					// every failure path of praiseList.
					all_zan_people.setVisibility(View.VISIBLE);
					initZandeRen();
				} catch (Exception e) {
				}
				break;
			case 18:
				Utils.ExitPrgress(PicturePinLunActivity.this);
				try {
					all_zan_people.setVisibility(View.GONE);
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	/**
	 * Marks the icon liked and increments the count text locally without refetching; a count of
	 * "12" becomes "13". A non-numeric count makes parseInt throw, which the calling handler case
	 * catches.
	 */
	public void dianzhanchenggong() {
		zan.setSelected(true);
		String admires = admire.getText().toString();
		admire.setText((Integer.parseInt(admires)+1)+"");
	}

	/**
	 * Builds one line naming at most the first three likers, joined with the 、 mark and followed
	 * by the l_xb86 suffix. The suffix gets a gray colour span and each name gets its own
	 * Clickable span over the range found with indexOf. An empty or null list hides the row
	 * instead.
	 */
	public void initZandeRen() {
		
		if(user==null || user.isEmpty()){
			all_zan_people.setVisibility(View.GONE);
		}else{
		String zanpeople;
		SpannableStringBuilder styleone;
		SpannableStringBuilder styletwo;
		SpannableStringBuilder stylethree;
		SpannableStringBuilder style;
		String dunhao="、";
		switch (user.size()) {
		case 1:
			// For a single name "Ann" the text is "Ann" plus the suffix, and the clickable span
			// covers 0 to 3.
			zanpeople = ""+user.get(0).getNickName() + getResources().getString(R.string.l_xb86);
			style = new SpannableStringBuilder(zanpeople);
			style.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.gray_445879)),
							zanpeople
							.indexOf(getResources().getString(R.string.l_xb86)),
							zanpeople.indexOf(getResources()
									.getString(R.string.l_xb86))+ getResources()
									.getString(R.string.l_xb86).length(),
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置字体颜色

			Clickable clickable = new Clickable(this,	user.get(0).getId(),1);
			int startone = zanpeople.indexOf(user.get(0).getNickName());
			int endone = user.get(0).getNickName().length();
			style.setSpan(clickable, startone, zanpeople.indexOf(user.get(0)
					.getNickName())+ endone, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			zanPeople.setText(style);

			// LinkMovementMethod lets the TextView pass taps to clickable spans in its text;
			// without it the spans are drawn but taps do nothing.
			zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
			break;

		case 2:
			zanpeople = ""+user.get(0).getNickName() + dunhao
					+ user.get(1).getNickName()+getResources().getString(R.string.l_xb86);
			styleone = new SpannableStringBuilder(zanpeople);
			styleone.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.gray_445879)),
							zanpeople
							.indexOf(getResources().getString(R.string.l_xb86)),
							zanpeople.indexOf(getResources()
									.getString(R.string.l_xb86))+ getResources()
									.getString(R.string.l_xb86).length(),
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置字体颜色

			Clickable clickableone = new Clickable(this,	user.get(0).getId(),1);
			int start = zanpeople.indexOf(user.get(0).getNickName());
			// This span is one character longer so it also covers the following 、 mark: with names
			// "Ann" and "Bo" it covers 0 to 4 ("Ann、") and the second span covers 4 to 6.
			int end = user.get(0).getNickName().length() + 1;
			styleone.setSpan(clickableone, start, zanpeople.indexOf(user.get(0)
					.getNickName()) + end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			Clickable clickabletwo = new Clickable(this,	user.get(1).getId(),1);
			int startclickabletwo = zanpeople.indexOf(user.get(1).getNickName());
			int endclickabletwo = user.get(1).getNickName().length();
			styleone.setSpan(clickabletwo, startclickabletwo,
					zanpeople.indexOf(user.get(1).getNickName())
							+ endclickabletwo, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			zanPeople.setText(styleone);

			zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
			break;
			
		case 3:
			zanpeople = ""+user.get(0).getNickName() + dunhao
					+ user.get(1).getNickName() + dunhao
					+ user.get(2).getNickName()+getResources().getString(R.string.l_xb86);
			styletwo = new SpannableStringBuilder(zanpeople);
			styletwo.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.gray_445879)),
							zanpeople
							.indexOf(getResources().getString(R.string.l_xb86)),
							zanpeople.indexOf(getResources()
									.getString(R.string.l_xb86))+ getResources()
									.getString(R.string.l_xb86).length(),
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置字体颜色

			Clickable clickabletwos = new Clickable(this,	user.get(0).getId(),1);
			int starto = zanpeople.indexOf(user.get(0).getNickName());
			int ends = user.get(0).getNickName().length() + 1;
			styletwo.setSpan(clickabletwos, starto, zanpeople.indexOf(user.get(0)
					.getNickName()) + ends, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
			System.out.println("ID" + user.get(1).getId());
			Clickable clickabletwos1 = new Clickable(this,	user.get(1).getId(),1);
			int starttwo = zanpeople.indexOf(user.get(1).getNickName());
			int endtwo = user.get(1).getNickName().length() + 1;
			styletwo.setSpan(clickabletwos1, starttwo,
					zanpeople.indexOf(user.get(1).getNickName())
							+ endtwo, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			Clickable clickabletwos2 = new Clickable(this,	user.get(2).getId(),1);
			int startroo = zanpeople.indexOf(user.get(2).getNickName());
			// The last name's span has no extra character because the suffix, not a 、 mark,
			// follows it.
			int endoo = user.get(2).getNickName().length();
			styletwo.setSpan(clickabletwos2, startroo,
					zanpeople.indexOf(user.get(2).getNickName())
							+ endoo, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
			zanPeople.setText(styletwo);

			zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
			break;
			
		default:

			// More than three likers: only the first three names are written, with the same spans
			// as the three-name case.
			zanpeople = ""+user.get(0).getNickName() + dunhao
					+ user.get(1).getNickName() + dunhao
					+ user.get(2).getNickName()+getResources().getString(R.string.l_xb86);
			stylethree = new SpannableStringBuilder(zanpeople);
			stylethree.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.gray_445879)),
							zanpeople
							.indexOf(getResources().getString(R.string.l_xb86)),
							zanpeople.indexOf(getResources()
									.getString(R.string.l_xb86))+ getResources()
									.getString(R.string.l_xb86).length(),
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置字体颜色

			Clickable clickablethree1 = new Clickable(this,	user.get(0).getId(),1);
			int start1 = zanpeople.indexOf(user.get(0).getNickName());
			int end1 = user.get(0).getNickName().length() + 1;
			stylethree.setSpan(clickablethree1, start1, zanpeople.indexOf(user.get(0)
					.getNickName()) + end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
			Clickable clickablethree2 = new Clickable(this,	user.get(1).getId(),1);
			int starty = zanpeople.indexOf(user.get(1).getNickName());
			int endy = user.get(1).getNickName().length() + 1;
			stylethree.setSpan(clickablethree2, starty,
					zanpeople.indexOf(user.get(1).getNickName())
							+ endy, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			
			Clickable clickabletwo22 = new Clickable(this,	user.get(2).getId(),1);
			int startthree = zanpeople.indexOf(user.get(2).getNickName());
			int endthree = user.get(2).getNickName().length();
			stylethree.setSpan(clickabletwo22, startthree,
					zanpeople.indexOf(user.get(2).getNickName())
							+ endthree, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			zanPeople.setText(stylethree);

			zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_pin_lun);
		// The caller must put an ImgShowModel under this key; init dereferences it immediately.
		imgShowModel = (ImgShowModel) getIntent().getSerializableExtra(
				"imgShowModel");
		init();
	}

	private void init() {
		// Sent before the views are looked up; this works because its reply is handled only after
		// onCreate returns and the views are assigned.
		is_praise();
		ImageView tuxian1 = (ImageView) findViewById(R.id.tuxian1);
		zan = (ImageView) findViewById(R.id.zan);
		admire = (TextView) findViewById(R.id.admire);
		TextView discuss = (TextView) findViewById(R.id.discuss);
		TextView share = (TextView) findViewById(R.id.share);
		zanPeople = (TextView) findViewById(R.id.zanPeople);
		listview_pinlun = (ListView) findViewById(R.id.listview_pinlun);
		send_content = (EditText) findViewById(R.id.send_content);
		send = (Button) findViewById(R.id.send);
		all_zan_people = (LinearLayout) findViewById(R.id.all_zan_people);
		LinearLayout ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With a picture path the share includes an image address built from the photo
				// host and the path; otherwise an empty address is passed.
				if (!StringUtil.isNullOrEmpty(imgShowModel.getPath())) {
					ShareSDKTools.ShowOneKeyShare(PicturePinLunActivity.this,
							"分享",
							imgShowModel.getTitle(), "",
							"http://photo.app-host.example/" + imgShowModel.getPath(),
							null, null, null, null, "photo_img");
				} else {
					ShareSDKTools.ShowOneKeyShare(PicturePinLunActivity.this,
							"分享",
							imgShowModel.getTitle(), "", "", null,
							null, null, null, "photo_img");
				}
			}
		});
		tuxian1.setSelected(true);
		// Counts come from the intent model so they show at once; only the like count is changed
		// later, locally, by dianzhanchenggong.
		admire.setText(imgShowModel.getAdmire() + "");
		discuss.setText(imgShowModel.getDiscuss() + "");
		share.setText(imgShowModel.getshare()+"" );
		// Both loads run on worker threads and report back through the handler in whatever order
		// they finish.
		gengxinPinLun();
		gengxinZandeRen();
	}

	private void gengxinZandeRen() {
		praiseList("photo_img",imgShowModel.getId());
		
	}

	/**
	 * 赞者列表
	 * 
	 * @param contentId  内容id
	 * @param type       类型
	 */
	private void praiseList(final String type, final String contentId) {
		// Posts type and contentId to the praiseList endpoint on the shared pool. Every failure
		// path (no response, no parsed result, a "null" payload or a parse exception) sends 18;
		// only a parsed list sends 17.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
            public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", type);
				map.put("contentId", contentId);
				String content = Utils.sendRequest(map,
						"https://www.app-host.example/App/commonality/praiseList");
				System.out.println("赞" + content + map);
				if (content != null) {
					Results results = Utils
							.checkResult_NNN(PicturePinLunActivity.this,
									content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							// Assigned on the worker thread before the message is sent, so the
							// handler sees the new list when it runs initZandeRen.
							user = JSONUtils
									.getListByJsonString(
											results.getRetmsg(), User.class);
							System.out.println("results2.getRetmsg()"
									+ results.getRetmsg());
							Message msg = new Message();
							msg.what = 17;
							handler.sendMessage(msg);
						} catch (Exception e) {
							handler.sendEmptyMessage(18);
						}
					} else {
						handler.sendEmptyMessage(18);
					}
				} else {
					handler.sendEmptyMessage(18);
				}
			}
		});
	}

	/**
	 * 查询当前用户是否已赞该图片
	 */
	public void is_praise() {
		// Posts uid, type and content id through CommonUtils with the handler and the codes 1, 3,
		// 12 and 13; handler cases 12 and 13 are the ones that set the like icon and enable
		// liking.
		String uid = Utils.getUid(PicturePinLunActivity.this);
		String type = "photo_img";
		String contentId = imgShowModel.getId();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("type", type);
		map.put("contentId", contentId);
		CommonUtils.CommomPostfunction(PicturePinLunActivity.this,
				"https://www.app-host.example/App/commonality/is_praise", map, handler, 1,
				3, 12, 13);
	}

	/**
	 * 显示评论列表
	 */
	private void ShowPinLunList() {
		try {
			if (discuss.equals("null")) {
				discuss = null;
			}
		} catch (Exception e) {
		}
		ImageView view1 = (ImageView) findViewById(R.id.tuxian1);
		ImageView biaoqing = (ImageView) findViewById(R.id.biaoqing);
		// The emoji button is wired here, so the pager can only be opened after the comment list
		// has loaded.
		biaoqing.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				biaoqing();
			}
		});
		// A new adapter is built on every load from the comment data, the picture id, the owner
		// uid, and the shared input box and send button.
		gyAdapter = new PinLunGYAdapter(PicturePinLunActivity.this,
				discuss, imgShowModel.getId(), "photo_img",
				imgShowModel.getUid(), send_content, send);
		gyAdapter
				.setOnRefreshPingLunInterface(new PinLunGYAdapter.PinLunInterface() {
					// After a comment is deleted the whole list is fetched again, which ends in
					// another message 4 and a fresh adapter.
					public void DeletePingLunRefresh() {
						gengxinPinLun();
					}
				});
		listview_pinlun.setAdapter(gyAdapter);
	}

	PinLunGYAdapter gyAdapter;
	private DisplayImageOptions options;

	private void biaoqing() {

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)).build();

		viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
		viewPager.setVisibility(View.VISIBLE);

		// The fresh gridViewList must exist before MyPagerAdapter's constructor appends pages to
		// it; each tap rebuilds both lists.
		listInfo = new ArrayList<SinaSourceModel>();
		gridViewList = new ArrayList<View>();
		listInfo = sina.getSinaSource();
		System.out.println("listInfo" + listInfo.size());

		int size = listInfo.size();
		if (size != 0) {
			// Ceiling division into pages of 21, seven columns by three rows: 50 entries give len
			// 2 with remainder 8, so 3 pages. With no entries the pager is shown but gets no
			// adapter.
			int len = size / 21;
			if (size % 21 == 0) {
				page = len;
			} else {
				page = len + 1;
			}
			viewPager.setAdapter(new MyPagerAdapter());
			viewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int pages) {
						}

						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {
						}

						@Override
						public void onPageScrollStateChanged(int page) {
						}
					});

		}
	}

	/**
	 * Pager over prebuilt grids: the constructor creates every page grid at once, and swiping adds
	 * and removes those same view objects in the container.
	 */
	class MyPagerAdapter extends PagerAdapter {

		public MyPagerAdapter() {
			for (int i = 0; i < page; i++) {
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
		public boolean isViewFromObject(View view, Object object) {
			// Each page object returned by instantiateItem is the view itself, so identity
			// comparison is enough.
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

	/**
	 * Backs one grid page with its slice of listInfo, taken when the adapter is created.
	 */
	public class MyListAdapter extends BaseAdapter {

		ViewHolder holder = null;

		ArrayList<SinaSourceModel> gridInfo = new ArrayList<SinaSourceModel>();

		public MyListAdapter(int page) {
			// Copies indices page*21 through page*21+20 and stops at the list end: for 50 entries,
			// page 2 gets indices 42 to 49, eight items.
			for (int i = page * 21; i < page * 21 + 21; i++) {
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
			// Reuses a recycled item view and its holder when given one, inflating only when
			// convertView is null.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.gridview_item, parent, false);
				holder.iconiView = (ImageView) convertView
						.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final String info = gridInfo.get(position).getPath();
			final String info3 = gridInfo.get(position).getReplace();
			String info2 = SinaExpressionTools.toImgPath(info);
			
			new BitmapHelp().displayImage(context, holder.iconiView, info2);
			holder.iconiView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping an expression inserts its replacement text, not the image path, at
					// the cursor and hides the pager so the input is visible again.
					int index = send_content.getSelectionStart();// 获取光标所在位置
					Editable edit = send_content.getEditableText();// 获取EditText的文字
					edit.insert(index, info3);// 光标所在位置插入文字
					viewPager.setVisibility(View.GONE);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			ImageView iconiView;
			TextView textView;
		}

	}

	public void gengxinPinLun() {
		// Reloads this picture's comments with the fixed disNum value and the system language.
		ShowDisscuss(imgShowModel.getId(), "photo_img", "99999999",
				Dialog.getSystemLanguageTypegy(PicturePinLunActivity.this));
	}

	public void dianzan() {
		// Likes this picture as the current user; the handler gets 14 on success and 15 when the
		// server reports failure.
		dianzan(PicturePinLunActivity.this, Utils.getUid(PicturePinLunActivity.this),
				imgShowModel.getId(), imgShowModel.getUid(), "photo_img", 14,15);
	}
	
	public void dianzan(final Context context, final String uid,final String nid , final String nuid, final String type, final int Success, final int defalt) {
		// Runs on a new thread and builds the GET URL by concatenating the raw parameters. No
		// response, no parsed result or a "null" payload sends 1; an exception while reading the
		// result flag sends nothing, so no handler case runs.
		new Thread(new Runnable() {
			public void run() {
				String content = Utils.getRequest("https://www.app-host.example/App/Index/praise_operate?uid=" + uid+
						"&nid="+nid+"&nuid="+nuid+"&type="+type);
				
				if (content != null) {
					Results results = Utils.checkResult_NNN(context, content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							if(results.isRet()){
								handler.sendEmptyMessage(Success);
							}else{
								handler.sendEmptyMessage(defalt);
							}
						} catch (Exception e) {
						}
					} else {
						handler.sendEmptyMessage(1);
					}
				}else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	/**
	 * 评论列表
	 * 
	 * @param id
	 * @param type
	 * @param disNum
	 * @param language1
	 */
	private void ShowDisscuss(final String id, final String type,
			final String disNum, String language1) {
		// Fetches comments with a GET on the shared pool, reading the language again from the
		// system setting. Success parses into discuss and sends 4; a "null" payload or no parsed
		// result sends 3; no response sends 1; a parse exception sends nothing.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				String language = Dialog
						.getSystemLanguageTypegy(PicturePinLunActivity.this);
				String content = Utils.getRequest("https://www.app-host.example/App/"
						+ "commonality/showDisscuss?id=" + id + "&type=" + type
						+ "&disNum=" + disNum + "&l=" + language);
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							PicturePinLunActivity.this, content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							discuss = (Discuss) JsonUtil
									.getEntityByJsonString(results.getRetmsg(),
											Discuss.class);

							System.out.println("pinlun" + results.getRetmsg());
							handler.sendEmptyMessage(4);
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

	// 表情
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 33 with result code 8081 carries an expression in the result extra;
		// every result is still passed to the superclass afterwards.
		if (requestCode == 33) {
			if (resultCode == 8081) { // 表情
				// A null intent inserts nothing; otherwise the returned text goes in at the
				// cursor, the same way a grid tap inserts it.
				if (data != null) {
					EditText send_content = (EditText) findViewById(R.id.send_content);
					String content = data.getStringExtra("result");
					int index = send_content.getSelectionStart();// 获取光标所在位置
					Editable edit = send_content.getEditableText();// 获取EditText的文字
					edit.insert(index, content);// 光标所在位置插入文字
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

/*
 * Shows one club's questions and recommendations in two tabs. Each time a tab is chosen, a fresh
 * QuestionFragment or RecommendClubFragment is built into the same container, and both get the
 * club id from the intent. The question fragment is handed this screen's input box and send
 * button, and an emoji pager fills that box: SinaSource supplies the emoji list, MyPagerAdapter
 * splits it into pages of 21, and tapping a MyListAdapter cell inserts its replacement text at the
 * cursor. onCreate must look up views in init() before settingTabHost() and initView() attach
 * listeners to them. Leaving by the back button or the back key clears Constants.pinglunlamp when
 * the screen was opened from the map.
 */
package com.norlemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.fragment.QuestionFragment;
import com.norlemex.fragment.RecommendClubFragment;
import com.norlemex.infos.SinaSource;
import com.norlemex.infos.SinaSourceModel;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.MyGridView_ShowAll;

import java.util.ArrayList;
import java.util.List;

public class QuestionAndRecommendActivity extends BaseActivity {
	private TabHost tabHost;
	/**
	 * Tab label TextViews in the order composeLayout was called, so index 0 is the question tab
	 * and 1 the recommend tab; imageListone holds each tab's underline ImageView in the same
	 * order.
	 */
	public List<TextView> imageList = new ArrayList<TextView>();
	public List<ImageView> imageListone = new ArrayList<ImageView>();
	private QuestionFragment questionFragment;
	private FragmentManager manager = getSupportFragmentManager();
	private FragmentTransaction transaction;
	private int id;// 俱乐部id
	private boolean maporlist;// true 从地图过来 false 从俱乐部列表过来

	private LinearLayout question_botton;
	private RecommendClubFragment recommendoverview0;
	private Button recommend;
	private TextView questiontitle;

	private EditText send_content;
	private Button send;// 发送按钮
	private LinearLayout pinlunlayout;
	ViewPager viewPager;
	Context context = this;
	private ImageView biaoqing;

	private Button back;
	/** 表情包的页数 **/
	int page;
	/** GridView的集合 **/
	List<View> gridViewList;
	/** 表情包 **/
	List<SinaSourceModel> listInfo;
	/** 表情包替换符 **/
	SinaSource sina = new SinaSource();
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The question page is handed this screen's send box and button, which the fragment
		// manager can't give a page it makes again, so the screen builds it afresh.
		super.onCreate(null);
		goToTheTitle();
		setContentView(R.layout.activity_question_and_recommend);
		try {
			// A missing or non-numeric id extra throws and is swallowed, which leaves id at 0; a
			// missing map extra counts as true.
			id = Integer.valueOf(getIntent().getStringExtra("id"));
			maporlist = getIntent().getBooleanExtra("map", true);
		} catch (Exception e) {
		}
		// init must run first, because settingTabHost's listener and initView's handlers use the
		// views it looks up.
		init();
		// settingTabHost attaches its change listener only after selecting tab 0, so nothing loads
		// the first tab; initQuestion is called explicitly below for that.
		settingTabHost();
		initView();
		// 初始俱乐部问题
		initQuestion();
	}

	/**
	 * 初始化View
	 */
	private void initView() {

		biaoqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				biaoqing();

			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (maporlist) {
					Constants.pinglunlamp = false;
				}
				finish();
			}
		});
		// An empty listener still makes the layout clickable, so taps on its blank area are
		// consumed instead of reaching views behind it.
		pinlunlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		recommend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the uid and id fields of the latest QuestionFragment built by initQuestion,
				// then closes this screen.
				Intent intent = new Intent(QuestionAndRecommendActivity.this,
						AddContactClubActivity.class);
				intent.putExtra("buid", questionFragment.uid);
				intent.putExtra("id", questionFragment.id + "");
				startActivity(intent);
				finish();

			}
		});
	}

	/**
	 * 查看表情
	 */
	private void biaoqing() {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5))// 圆形角度
				.build();

		viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
		viewPager.setVisibility(View.VISIBLE);

		// Every tap rebuilds the emoji list and the page views from scratch, and a new
		// MyPagerAdapter replaces any earlier one.
		listInfo = new ArrayList<SinaSourceModel>();
		gridViewList = new ArrayList<View>();
		// 获取数据
		listInfo = sina.getSinaSource();
		System.out.println("listInfo" + listInfo.size());
		int size = listInfo.size();
		if (size == 0)
			return;
		// 每页21个表情
		int len = size / 21;
		if (size % 21 == 0) {
			page = len;
		} else {
			page = len + 1;
		}

		// The adapter builds every page in its constructor from page and listInfo, so both must be
		// set before this line.
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	/**
	 * 初始化
	 */
	private void init() {
		biaoqing = (ImageView) findViewById(R.id.biaoqing);
		send_content = (EditText) findViewById(R.id.send_content);
		send = (Button) findViewById(R.id.send);
		questiontitle = (TextView) findViewById(R.id.questiontitle);
		back = (Button) findViewById(R.id.question_back);
		recommend = (Button) findViewById(R.id.club_shuo);
		question_botton = (LinearLayout) findViewById(R.id.question_botton);
		pinlunlayout = (LinearLayout) findViewById(R.id.pinlunlayout);
	}

	/**
	 * 设置Tabhost
	 */
	private void settingTabHost() {
		tabHost = (TabHost) findViewById(R.id.question_tabhost);
		tabHost.setup();
		// Each composeLayout call appends to imageList and imageListone, so the tabs must be added
		// in this order for indices 0 and 1 to match question_one and question_two.
		tabHost.addTab(tabHost
				.newTabSpec("question_one")
				.setIndicator(
						composeLayout(getResources().getString(
								R.string.question))).setContent(R.id.tab1));

		tabHost.addTab(tabHost
				.newTabSpec("question_two")
				.setIndicator(
						composeLayout(getResources().getString(
								R.string.questionandrecommend)))
				.setContent(R.id.tab2));

		// Tab 0 is highlighted by hand because the listener is attached after it is selected and
		// so never runs for the first tab.
		tabHost.setCurrentTab(0);
		imageList.get(0).setTextColor(getResources().getColor(R.color.blue));
		imageListone.get(0).setBackgroundResource(R.drawable.show1);
		imageList.get(1).setTextColor(getResources().getColor(R.color.gray_9));
		try {
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					// Both tabs are reset to gray text and a white underline, and then only the
					// chosen one gets blue text and the show1 background.
					imageList.get(0).setTextColor(
							getResources().getColor(R.color.gray_9));
					imageList.get(1).setTextColor(
							getResources().getColor(R.color.gray_9));
					imageListone.get(0).setBackgroundResource(R.drawable.white_bg);
					imageListone.get(1).setBackgroundResource(R.drawable.white_bg);
					
					if (tabId.equalsIgnoreCase("question_one")) {
						imageList.get(0).setTextColor(
								getResources().getColor(R.color.blue));
						imageListone.get(0).setBackgroundResource(R.drawable.show1);
						

					} else if (tabId.equalsIgnoreCase("question_two")) {
						imageList.get(1).setTextColor(
								getResources().getColor(R.color.blue));
						imageListone.get(1).setBackgroundResource(R.drawable.show1);
					}

					// Tab 0 hides question_botton and shows pinlunlayout before loading questions;
					// tab 1 does the reverse and loads recommendations.
					switch (tabHost.getCurrentTab()) {

					case 0:
						question_botton.setVisibility(View.GONE);
						pinlunlayout.setVisibility(View.VISIBLE);
						initQuestion();
						break;
					case 1:
						question_botton.setVisibility(View.VISIBLE);
						pinlunlayout.setVisibility(View.GONE);
						initRecommend();
						break;
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 俱乐部问题
	 */
	private void initQuestion() {
		// A new fragment is made on every call and replaces whatever the container holds.
		// commitAllowingStateLoss lets the swap go through even after the state has been saved,
		// though the swap is then not kept in that saved state.
		transaction = manager.beginTransaction();
		questionFragment = new QuestionFragment(send_content, send);
		Bundle bun = new Bundle();
		bun.putInt("id", id);
		questionFragment.setArguments(bun);
		transaction.replace(R.id.questionandrecommendlayout, questionFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 俱乐部推荐
	 */
	private void initRecommend() {
		// Follows the same replace pattern as initQuestion, with the club id passed as the id
		// argument.
		transaction = manager.beginTransaction();
		recommendoverview0 = new RecommendClubFragment();
		Bundle bun = new Bundle();
		bun.putInt("id", id);
		recommendoverview0.setArguments(bun);
		transaction.replace(R.id.questionandrecommendlayout, recommendoverview0);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 初始化Tab
	 */
	public View composeLayout(final String text) {
		// Builds one tab indicator: a bold, centred 12sp label 25dp tall with 6dp above and 7dp
		// below, over a 3dp underline image that starts white.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView iv = new TextView(this);
		imageList.add(iv);
		iv.setText(text);
		iv.setGravity(Gravity.CENTER);
		iv.setTextSize(12);
		TextPaint tp = iv.getPaint();
		tp.setFakeBoldText(true);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(
						QuestionAndRecommendActivity.this, 25));
		lp.setMargins(0, DisplayUtil.dip2px(QuestionAndRecommendActivity.this,
				6), 0, DisplayUtil.dip2px(QuestionAndRecommendActivity.this, 7));
		layout.addView(iv, lp);
		ImageView tv = new ImageView(this);
		imageListone.add(tv);
		tv.setBackgroundResource(R.drawable.white_bg);
		LinearLayout.LayoutParams back = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(
						QuestionAndRecommendActivity.this, 3));
		layout.addView(tv, back);
		return layout;
	}

	/**
	 * 表情网格适配器
	 */
	public class MyListAdapter extends BaseAdapter {
		/**
		 * Holds this page's slice of listInfo.
		 */
		ArrayList<SinaSourceModel> gridInfo;
		ViewHolder holder = null;

		/**
		 * Copies indices page*21 through page*21+20 and stops at the end of listInfo. With 50
		 * emojis, page 2 takes indices 42 to 49, which is eight cells.
		 */
		public MyListAdapter(int page) {
			gridInfo = new ArrayList<SinaSourceModel>();
			for (int i = page * 21; i < page * 21 + 21; i++) {
				if (i == listInfo.size())
					break;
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

			// Each cell shows the image for the emoji's path. When tapped, it inserts the emoji's
			// replacement text at the cursor of send_content and hides the pager.
			String info = gridInfo.get(position).getPath();

			String info3 = gridInfo.get(position).getReplace();
			String info2 = SinaExpressionTools.toImgPath(info);

			new BitmapHelp().displayImage(context, holder.iconiView, info2);
			holder.iconiView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int index = send_content.getSelectionStart();// 获取光标所在位置
					Editable edit = send_content.getEditableText();// 获取EditText的文字
					edit.insert(index, info3);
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

	/**
	 * viewPager内容
	 * 
	 */
	class MyPagerAdapter extends PagerAdapter {

		/**
		 * Every page is built up front, and each GridView has 7 columns, so a full page of 21
		 * shows 3 rows of 7.
		 */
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
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the GridView itself, so the key returned by instantiateItem is
			// the view and an identity check is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Reuses the cached GridView for that position; destroyItem removes it from the
			// container so it can be added again later.
			View view = gridViewList.get(position);
			container.addView(view);
			return view;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts like the back button: clears pinglunlamp if the screen was opened from the map,
		// finishes, and still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (maporlist) {
				Constants.pinglunlamp = false;
			}
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}
}

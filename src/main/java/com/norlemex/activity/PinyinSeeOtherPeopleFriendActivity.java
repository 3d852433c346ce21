/*
 * Shows one user's friends as a list sorted by the first pinyin letter of each nickname, with a
 * letter side bar for jumping through it. onCreate reads the uid and fid extras and keeps the
 * defaults when they are missing or empty. initViews then builds the adapter over an empty
 * SourceDateList, and init starts initInterNet. initInterNet fetches the friends on a pool thread
 * and posts a result code to mHandler, and code 2 merges the result into the list on the main
 * thread. Tapping a row opens the user's own space or the friend's space.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.abcpinying.CharacterParser;
import com.norlemex.abcpinying.PinyinComparator;
import com.norlemex.abcpinying.SeeOtherPeopleAdapter;
import com.norlemex.abcpinying.SideBar;
import com.norlemex.abcpinying.SortModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PinyinSeeOtherPeopleFriendActivity extends BaseActivity {

	private String TAG = "PinyinSeeOtherPeopleFriendActivity";
	/**
	 * Page size sent with the request, large enough for one request to return the whole list.
	 */
	private String pageNum = "9999";
	/**
	 * Defaults used when the "uid" or "fid" extra is missing or empty.
	 */
	public String uid = "1";
	public String fid = "-1";
	private int page = 1;

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SeeOtherPeopleAdapter adapter;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * List holds the raw server entries written by the worker thread; SourceDateList is the
	 * backing list the adapter shows.
	 */
	public List<SortModel> List;
	public List<SortModel> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_see_other_people_friend);
		// Reading the extras is wrapped so that any exception leaves the defaults in place.
		try {
			String uidstr = getIntent().getStringExtra("uid");
			if (!StringUtil.isNullOrEmpty(uidstr)) {
				uid = uidstr;
			}
			String fidstr = getIntent().getStringExtra("fid");
			if (!StringUtil.isNullOrEmpty(fidstr)) {
				fid = fidstr;
			}
		} catch (Exception e) {

		}
		initViews();
		init();
	}

	protected void init() {
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initInterNet();
	}

	/**
	 * Builds a map with uid, fid, page and pageNum, but the GET request's query string carries
	 * only uid, page=1 and pageNum. Codes posted are 2 on success, 4 on a parse exception, 3 for a
	 * null result or a retmsg of "null", and 1 for no response.
	 */
	protected void initInterNet() {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				List = new ArrayList<SortModel>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("fid", fid);
				map.put("page", 1);
				map.put("pageNum", pageNum);

				String invite_content = Utils.getRequest("https://www.appserver.example/App/Index/friends?uid=" + uid + "&page=1&pageNum=" + pageNum);

				if (invite_content != null) {
					Results results = Utils.checkResult_NNN(PinyinSeeOtherPeopleFriendActivity.this, invite_content);
					// A retmsg equal to the text "null" counts as no data and is reported with
					// code 3.
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							List = JSONUtils.getListByJsonString(results.getRetmsg(), SortModel.class);
							System.out.println("kanbieren" + results.getRetmsg());
							mHandler.sendEmptyMessage(2);
						} catch (Exception e) {
							mHandler.sendEmptyMessage(4);
						}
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
	 * Every case closes the progress dialog. Code 1 shows the network error text, code 2 runs
	 * Updata and ignores any exception, code 3 shows l_xa10, and code 4 only closes the dialog.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(PinyinSeeOtherPeopleFriendActivity.this);

				try {
					Utils.showMessage(PinyinSeeOtherPeopleFriendActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {

				}
				break;
			case 2:
				Utils.ExitPrgress(PinyinSeeOtherPeopleFriendActivity.this);

				try {
					Updata();
				} catch (Exception e) {

				}
				break;
			case 3:
				Utils.ExitPrgress(PinyinSeeOtherPeopleFriendActivity.this);

				try {
					Utils.showMessage(PinyinSeeOtherPeopleFriendActivity.this, getResources().getString(R.string.l_xa10));
				} catch (Exception e) {

				}

				break;
			case 4:
				Utils.ExitPrgress(PinyinSeeOtherPeopleFriendActivity.this);

				break;
			}
		}
	};

	protected void initViews() {
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(com.libjph.R.id.sidrbar);
		dialog = (TextView) findViewById(com.libjph.R.id.dialog);

		SourceDateList = new ArrayList<SortModel>();

		sideBar.setTextView(dialog);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The row index comes from the adapter's section lookup; -1 means no friend starts
				// with that letter, so the list stays put.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);

				}

			}

		});

		sortListView = (ListView) findViewById(com.libjph.R.id.country_lvcountry);

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Compares the current user's uid with the row's id field (this screen uses id,
				// not uid). A match opens SeeOwnSpaceActivity; otherwise the friend's space opens
				// with "friend_id" and "name".
				if (Utils.getUid(PinyinSeeOtherPeopleFriendActivity.this).equals(((SortModel) adapter.getItem(position)).getId())) {
					Intent intent = new Intent(PinyinSeeOtherPeopleFriendActivity.this, SeeOwnSpaceActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(PinyinSeeOtherPeopleFriendActivity.this, SeeOtherPeopleSpaceActivity.class);
					intent.putExtra("friend_id", ((SortModel) adapter.getItem(position)).getId());
					intent.putExtra("name", ((SortModel) adapter.getItem(position)).getNickName());
					startActivity(intent);
				}
			}
		});

		// initInterNet has not run yet, so List is null and the adapter starts with an empty list.
		initData();

		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SeeOtherPeopleAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);

	}

	/**
	 * Appends the converted List to SourceDateList without clearing it, re-sorts and refreshes the
	 * adapter.
	 */
	protected void Updata() {
		SourceDateList.addAll(filledData(List));
		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter.notifyDataSetChanged();
	}

	protected void initData() {
		SourceDateList.addAll(filledData(List));
	}

	/**
	 * Copies every entry, keeping id, nickname, head, motto and friend flag, and adds a sort
	 * letter. For example, pinyin "li" gives "L", and a non-letter or empty pinyin gives "#".
	 */
	protected List<SortModel> filledData(List<SortModel> date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		if (date == null || date.isEmpty()) {
			return mSortList;
		} else {

			for (int i = 0; i < date.size(); i++) {

				SortModel sortModel = new SortModel();
				sortModel.setNickName(date.get(i).getNickName());
				sortModel.setHead(date.get(i).getHead());
				sortModel.setId(date.get(i).getId());
				sortModel.setMotto(date.get(i).getMotto());
				sortModel.setIs_firend(date.get(i).getIs_firend());
				String pinyin = characterParser.getSelling(date.get(i).getNickName());
				String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				mSortList.add(sortModel);
			}
			return mSortList;
		}
	}

	/**
	 * Keeps rows whose nickname contains the filter text or whose pinyin starts with it; for
	 * example, "zh" matches a nickname whose pinyin is "zhangsan". The sorted result is then
	 * handed to adapter.updateListView.
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(filterStr)) {
			// With an empty filter this is the backing list itself, so the sort below reorders
			// SourceDateList in place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getNickName();
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	public SeeOtherPeopleAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(SeeOtherPeopleAdapter adapter) {
		this.adapter = adapter;
	}

}

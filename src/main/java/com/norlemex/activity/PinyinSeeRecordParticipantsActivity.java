/*
 * Shows the participants of a record as a list sorted by the pinyin of their nicknames, with a
 * letter side bar for jumping through it. The list passed in the "info" intent extra is cut down
 * to one record per numeric id and turned into SortModel rows whose sort letter comes from
 * CharacterParser. The rows are then sorted with PinyinComparator and bound to
 * SeeOtherPeopleAdapter. Tapping a row opens SeeOtherPeopleSpaceActivity with that row's id.
 * initInterNet fetches a friend list on a pool thread and reports back through mHandler, whose
 * case 2 rebuilds the views.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.norlemex.infos.Record_Info_Model_2;
import com.norlemex.infos.Results;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PinyinSeeRecordParticipantsActivity extends BaseActivity {

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private TextView title;
	private SeeOtherPeopleAdapter adapter;

	// 汉字转换成拼音的类
	private CharacterParser characterParser;
	/**
	 * Rows shown in the list; initData creates this list and initViews sorts it in place before
	 * handing it to the adapter.
	 */
	private List<SortModel> SourceDateList;

	// 根据拼音来排列ListView里面的数据类
	private PinyinComparator pinyinComparator;
	@SuppressWarnings("unused")
	private String TAG = "PinyinSeeOtherPeopleFriendActivity";
	private List<SortModel> List;
	private String pageNum = "9999";// 获取所有的记录参数
	private String uid = "1";
	private String fid = "-1";
	private int page = 1;
	/**
	 * Raw participant records from the "info" extra; init must set this before initViews runs,
	 * because initData iterates it.
	 */
	List<Record_Info_Model_2> info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_see_other_people_friend);
		init();
	}

	private void init() {
		findViewById(R.id.return_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// getSerializableExtra returns null when the extra is absent, and initData would then fail
		// on info.size().
		info = (List<Record_Info_Model_2>) this.getIntent().getSerializableExtra(
				"info");
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.l_xb131));
		initViews();
	}

	// ==============================================------访问接口开-----
	// =================================================================
	/**
	 * 访问好友接口并绑定数据
	 */
	private void initInterNet() {
		// The progress indicator is shown here on the calling thread; handler cases 1 to 4 each
		// dismiss it.
		Utils.showPrgress(PinyinSeeRecordParticipantsActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				List = new ArrayList<SortModel>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("fid", fid);
				map.put("page", 1);
				map.put("pageNum", pageNum);
				String invite_content = Utils.getRequest("https://www.clubsite.example/App/Index/friends"
						+ "?uid=" + uid + "&page=" + page + "&pageNum=" + pageNum);
				// A null reply counts as a network failure (message 1); a checked result that is
				// null, or whose retmsg is the literal text "null", counts as a server failure
				// (message 3).
				if (invite_content != null) {
					Results results = Utils.checkResult_NNN(
							PinyinSeeRecordParticipantsActivity.this,
							invite_content);
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						try {
							// Replaces List with the parsed rows; if parsing throws, the exception
							// is swallowed and no message is sent.
							List = JSONUtils.getListByJsonString(
									results.getRetmsg(), SortModel.class);
							mHandler.sendEmptyMessage(2);

						} catch (Exception e) {
						}
					} else {
						// 当链接服务器处理出现问题的时候，提示
						mHandler.sendEmptyMessage(3);
					}
				} else {
					mHandler.sendEmptyMessage(1);

				}
			}
		});
	}

	/**
	 * Created with the activity, so handleMessage runs on the UI thread; the worker only sends
	 * codes 1 network error, 2 loaded, 3 server error and 4 dismiss only.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(PinyinSeeRecordParticipantsActivity.this);
				try {
					Utils.showMessage(PinyinSeeRecordParticipantsActivity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(PinyinSeeRecordParticipantsActivity.this);
				try {

					initViews();
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(PinyinSeeRecordParticipantsActivity.this);
				try {
					Utils.showMessage(PinyinSeeRecordParticipantsActivity.this,
							getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			// Case 4 has no break and falls through to default, which does nothing more.
			case 4:
				Utils.ExitPrgress(PinyinSeeRecordParticipantsActivity.this);

			default:
				break;
			}
		};

	};

	// ==============================================------访问接口结束-----
	// =================================================================

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(com.libjph.R.id.sidrbar);
		dialog = (TextView) findViewById(com.libjph.R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no row starts with that letter, so the list stays where it is.
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(com.libjph.R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
				Intent in = new Intent(
						PinyinSeeRecordParticipantsActivity.this,
						SeeOtherPeopleSpaceActivity.class);
				// getItem reads the adapter's current list, so the id always matches the row that
				// was tapped.
				in.putExtra("friend_id",
						((SortModel) adapter.getItem(position)).getId());

				startActivity(in);
			}
		});


		// initData must come first because it creates SourceDateList; each call to initViews
		// builds a new list and a new adapter.
		initData();
		// 根据a-z进行排序
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SeeOtherPeopleAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);

	}

	/**
	 * 填请求数据
	 */
	protected void initData() {
		List<Record_Info_Model_2> infos = new ArrayList<Record_Info_Model_2>();
		// The set keeps each parsed id once; the loop below then adds the first record whose id
		// text equals that number. Example: ids "5", "3", "5" give the set {3, 5} and two records,
		// with the first "5" kept. A non-numeric id makes parseInt throw here. An id written as
		// "07" becomes 7 and then matches no record. The set's order does not matter because
		// initViews sorts afterwards.
		Set set = new HashSet<Integer>();
		for (int i = 0; i < info.size(); i++) {
			if (info.get(i).getId() != null)
				set.add(Integer.parseInt(info.get(i).getId()));
		}

		Iterator<Integer> iterator = set.iterator();

		while (iterator.hasNext()) {
			Integer temp = iterator.next();
			for (int i = 0; i < info.size(); i++) {
				if (("" + info.get(i).getId()).equals("" + temp)) {
					infos.add(info.get(i));
					break;
				}
			}
		}

		SourceDateList = filledData(infos);
	}

	/**
	 * 填充数据 如果请求到了服务器的数据请更改此方法
	 */
	private List<SortModel> filledData(List<Record_Info_Model_2> date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < date.size(); i++) {
			// Records with a null id are skipped, so the result can be shorter than the input.
			if (date.get(i).getId() != null) {
				SortModel sortModel = new SortModel();
				sortModel.setNickName(date.get(i).getNickName());
				sortModel.setHead(date.get(i).getHead());
				sortModel.setId(date.get(i).getId());
				sortModel.setIs_firend(date.get(i).getIs_firend());

				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(""
						+ date.get(i).getNickName());
				// For example, pinyin starting with "zh" gives "Z", and a leading digit or symbol
				// gives "#". The "" + above turns a null nickname into the text "null". An empty
				// pinyin also gives "#".
				String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				// Every row gets the same fixed motto text.
				sortModel.setMotto("这只是一项测试");
				mSortList.add(sortModel);
			}
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// With an empty filter the whole source list is shown. Otherwise a row is kept when the
		// filter occurs anywhere in its nickname or its nickname's pinyin starts with it. Example:
		// the filter "zh" keeps a nickname whose pinyin begins with "zhang".
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getNickName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// For an empty filter, the list sorted just above is SourceDateList itself, so the adapter
		// receives that same object.
		adapter.updateListView(filterDateList);
	}

	public SeeOtherPeopleAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(SeeOtherPeopleAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Fetches the picture's participants on a pool thread. On the main thread, each participant
 * becomes a SortModel with a first letter, and the rows are sorted by pinyin into SourceDateList,
 * which backs the adapter. The side bar jumps the list to the first row of the touched letter
 * through the adapter's section lookup. initViews must run before participator, because the
 * handler and listeners use the adapter, parser, comparator and list it creates.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片参与者
 * The people in the picture "imgId" (/App/photo/participator, the list whose size the picture
 * screens show), sorted by the pinyin of their nicknames with a side letter bar, like the other
 * Pinyin*Participants screens. A tap opens the person's space, or the own data page.
 */
public class PinyinSeePicParticipantsActivity extends BaseActivity {

	private String imgId;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SeeOtherPeopleAdapter adapter;
	private CharacterParser characterParser;
	/**
	 * The adapter's backing list; List below holds the raw rows from the worker thread.
	 */
	private List<SortModel> SourceDateList;
	private PinyinComparator pinyinComparator;
	private List<SortModel> List;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_pinyin_see_pic_participants);
		imgId = getIntent().getStringExtra("imgId");
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.Participants));
		initViews();
		participator(imgId);
	}

	private void participator(final String imgid) {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				List = new ArrayList<SortModel>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("imgId", imgid);
				map.put("uid", Utils.getUid(PinyinSeePicParticipantsActivity.this));
				String content = Utils.sendRequest(map, "https://www.photoapp.example/App/photo/participator");
				if (content != null) {
					Results results = Utils.checkResult_NNN(PinyinSeePicParticipantsActivity.this, content);
					// There is no ret check here; only a retmsg of "null" counts as failure.
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							List = JSONUtils.getListByJsonString(results.getRetmsg(), SortModel.class);
							handler.sendEmptyMessage(2);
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

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(PinyinSeePicParticipantsActivity.this);
				try {
					Utils.showMessage(PinyinSeePicParticipantsActivity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(PinyinSeePicParticipantsActivity.this);
				try {
					// Rows are appended rather than replaced; participator runs only from
					// onCreate, so there is a single load.
					SourceDateList.addAll(filledData(List));
					// 根据a-z进行排序
					Collections.sort(SourceDateList, pinyinComparator);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(PinyinSeePicParticipantsActivity.this);
				try {
					Utils.showMessage(PinyinSeePicParticipantsActivity.this,
							getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};

	private void initViews() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		SourceDateList = new ArrayList<SortModel>();
		sideBar = (SideBar) findViewById(com.libjph.R.id.sidrbar);
		dialog = (TextView) findViewById(com.libjph.R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The lookup gives -1 when no row has that letter, and then the list stays where
				// it is.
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
				String friend_id = ((SortModel) adapter.getItem(position)).getId();
				// Concatenating with "" turns a null id into the text "null" instead of throwing;
				// an id matching the user's own uid opens the own data page.
				if (("" + friend_id).equals(Utils.getUid(PinyinSeePicParticipantsActivity.this))) {
					Intent intent = new Intent(PinyinSeePicParticipantsActivity.this, MyDataActivity.class);
					startActivity(intent);
				} else {
					Intent in = new Intent(PinyinSeePicParticipantsActivity.this, SeeOtherPeopleSpaceActivity.class);
					in.putExtra("friend_id", friend_id);
					startActivity(in);
				}
			}
		});
		adapter = new SeeOtherPeopleAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
	}

	/**
	 * 填充数据：每人一条，首字母为昵称拼音的首字母，不是字母的归到"#"
	 */
	private List<SortModel> filledData(List<SortModel> date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		if (date == null) {
			return mSortList;
		}
		for (int i = 0; i < date.size(); i++) {
			// Participants without an id are skipped, so the list can be shorter than the server's
			// count.
			if (date.get(i).getId() != null) {
				SortModel sortModel = new SortModel();
				sortModel.setNickName(date.get(i).getNickName());
				sortModel.setHead(date.get(i).getHead());
				sortModel.setId(date.get(i).getId());
				sortModel.setIs_firend(date.get(i).getIs_firend());
				// A null nickname becomes the text "null" before conversion.
				String pinyin = characterParser.getSelling("" + date.get(i).getNickName());
				// An empty pinyin gives "#"; otherwise its first character is upper-cased. For
				// example, "zhang" gives "Z", and "3ab" gives "3", which fails the [A-Z] test and
				// becomes "#".
				String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString);
				} else {
					sortModel.setSortLetters("#");
				}
				mSortList.add(sortModel);
			}
		}
		return mSortList;
	}
}

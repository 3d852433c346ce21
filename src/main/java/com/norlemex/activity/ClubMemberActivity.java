/*
 * Lists one club's members, loaded page by page from the server and kept sorted by the first
 * pinyin letter of each nickname. onLoadMore or onRefresh calls menber, which sends the request on
 * the shared thread pool. The worker passes the parsed page to appHandler on the main thread.
 * Message 2 stores the page in List and calls Updata, which converts it with filledData, merges it
 * into SourceDateList and sorts again. Each handler branch ends with onLoad, which stops the
 * list's loading indicators.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norlemex.abcpinying.CharacterParser;
import com.norlemex.abcpinying.PinyinComparator;
import com.norlemex.abcpinying.SeeOtherPeopleAdapter;
import com.norlemex.abcpinying.SortModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ClubMemberActivity extends BaseActivity implements XListView.IXListViewListener{
	/**
	 * Both values come from the launching intent: cid picks the club for each request, and cj_uid
	 * is passed to the adapter.
	 */
	private String cid=null,cj_uid=null;
	/**
	 * Last page requested. It starts at 0, so the pre-increment in onLoadMore makes the first load
	 * ask for page 1.
	 */
	private int Page;
	/**
	 * List holds only the latest page that appHandler received. SourceDateList collects every page
	 * shown and is the list the adapter displays.
	 */
	private List<SortModel> List,SourceDateList;
	private XListView mListView;
	private SeeOtherPeopleAdapter adapter;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private Results results;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.club_member);
		init();
	}
	private void init(){
		try {
			cid = getIntent().getStringExtra("cid");
			cj_uid = getIntent().getStringExtra("cj_uid");
		} catch (Exception e) {
		}
		Page=0;
		SourceDateList = new ArrayList<SortModel>();
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		mListView = (XListView)findViewById(R.id.club_Member_xlistView);
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// List is still null here, so filledData returns an empty list and nothing is added; rows
		// appear only after the first page arrives.
		initData();
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SeeOtherPeopleAdapter(ClubMemberActivity.this, SourceDateList,cj_uid);
		mListView.setPullLoadEnable(true);
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		mListView.startLoadMore();
	}
	/**
	 * Asks for one page of ten members of cid. The worker answers with message 1 when no response
	 * came, 2 with the parsed list, or 3 when the result is rejected or fails to parse.
	 */
	private void menber(final int page){
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				// The page is built here on the worker thread and handed over with message 2; the
				// main thread stores it in List before Updata reads it.
				List<SortModel> list = new ArrayList<SortModel>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cid", cid);
				map.put("uid", Utils.getUid(ClubMemberActivity.this));
				map.put("type", "2");
				map.put("page", page);
				map.put("pageNum", "10");
				String content = Utils.sendRequest(map,"https://www.app.example/App/club/menber");
				if (content !=null) {
					results = Utils.checkResult_NNN(getApplicationContext(), content);
					if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
						try {
							list = JSONUtils.getListByJsonString(results.getRetmsg(), SortModel.class);
							System.out.println("");
							appHandler.obtainMessage(2, list).sendToTarget();
						} catch (JSONException e) {
							appHandler.sendEmptyMessage(3);
						}
					}else{
						appHandler.sendEmptyMessage(3);
					}
				} else {
					appHandler.sendEmptyMessage(1);
				}
			}
		});
	}
	private Handler appHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(ClubMemberActivity.this);
				try {
					Utils.showMessage(ClubMemberActivity.this, getResources().getString(R.string.l_net_error));
					onLoad();
				} catch (Exception localException) {
				}
				break;
			case 2:
				try {
					Utils.ExitPrgress(ClubMemberActivity.this);
					List = (List<SortModel>) msg.obj;
					Updata();
					onLoad();
				} catch (Exception e) {
				}
				break;
			case 3:
				try {
					Utils.ExitPrgress(ClubMemberActivity.this);
					Utils.showMessage(ClubMemberActivity.this, getResources().getString(R.string.l_xa10));
					onLoad();
				} catch (Exception e) {
				}
				break;
			}
		}
	};
	protected void Updata(){
		// The whole list is sorted again after each append, so members from earlier pages are
		// interleaved by letter instead of staying in page order.
		SourceDateList.addAll(filledData(List));
		Collections.sort(SourceDateList, pinyinComparator);
		adapter.notifyDataSetChanged();
	}

	protected void initData(){
		SourceDateList.addAll(filledData(List));
	}
	/**
	 * Builds a new SortModel for each entry and assigns its section letter. Entries with a null id
	 * are dropped and also removed from the passed list itself; a null or empty input gives an
	 * empty result.
	 */
	protected List<SortModel> filledData(List<SortModel> date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		if (date == null || date.isEmpty()) {
			return mSortList;
		}
		for (int i = 0; i < date.size(); i++) {
			try {
				System.out.println("測試" + date.get(i).getId() + "  " + i);
			} catch (Exception e) {
			}
			if (date.get(i).getId() != null) {
				SortModel sortModel = new SortModel();
				sortModel.setNickName((date.get(i).getNickName()));
				sortModel.setHead(date.get(i).getHead());
				sortModel.setId(date.get(i).getId());
				sortModel.setMotto((date.get(i).getMotto()));
				sortModel.setUid((date.get(i).getUid()));
				sortModel.setIs_firend((date.get(i).getIs_firend()));
				String pinyin = characterParser.getSelling(	date.get(i).getNickName() + "");
				// An empty pinyin is filed under "#".
				String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
				// Only a plain capital letter is kept as the section. A pinyin of "zhang" gives
				// "Z", while one starting with "3" fails the match and is filed under "#".
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				mSortList.add(sortModel);
			} else {
				// the next entry moves into slot i, so check it again
				date.remove(i);
				i--;
			}
		}
		return mSortList;
	}
	protected void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getResources().getString(R.string.ganggang));
	}

	@Override
	public void onRefresh() {
		// Refresh goes back to page 1 and empties the shown list before the request, so the
		// returned page replaces the old rows instead of adding to them.
		Page = 1;
		SourceDateList.clear();
		menber(Page);
	}
	@Override
	public void onLoadMore() {
		menber(++Page);
	}
}

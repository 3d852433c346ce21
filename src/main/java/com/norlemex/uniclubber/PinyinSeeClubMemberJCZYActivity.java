/*
 * Loads the club's members on a pool thread. Then, on the main thread, it copies those with an id
 * into SourceDateList, gives each a sort letter from the pinyin of its nickname, sorts them with
 * pinyinComparator and refreshes the adapter that wraps the same list. The side bar jumps the list
 * to the first member under a touched letter. Taps branch on flags: "1" asks for confirmation and
 * posts a transfer, other values open the user's own data or another member's space.
 */
package com.norlemex.uniclubber;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.norlemex.activity.BaseActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.infos.Results;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 俱乐部成员
 * The members of club "cid" (/App/club/menber, as ClubMemberActivity loads them) sorted by the
 * pinyin of their nicknames, with "cj_uid" the club's creator. With "flags" "0" a tap opens the
 * member's space. With "flags" "1" (the creator's transfer button) a tap asks whether to transfer
 * the club to that member and sends the transfer.
 */
public class PinyinSeeClubMemberJCZYActivity extends BaseActivity {

	private String cid, cj_uid, flags;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SeeOtherPeopleAdapter adapter;
	private CharacterParser characterParser;
	/**
	 * The list the adapter shows. It is filled only on message 2 and must stay the same instance
	 * that initViews handed to the adapter.
	 */
	private List<SortModel> SourceDateList;
	private PinyinComparator pinyinComparator;
	/**
	 * Raw members parsed by the worker thread and read by the handler on message 2.
	 */
	private List<SortModel> List;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_pinyin_see_club_member_jczy);
		cid = getIntent().getStringExtra("cid");
		cj_uid = getIntent().getStringExtra("cj_uid");
		flags = getIntent().getStringExtra("flags");
		// A missing flags value becomes "0", so the later equals calls never meet null.
		if (flags == null) {
			flags = "0";
		}
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		if (flags.equals("1")) {
			title.setText(getResources().getString(R.string.wx_zhuanrang));
		} else {
			title.setText(getResources().getString(R.string.ClubMember));
		}
		// initViews runs before menber, so the adapter and SourceDateList exist before message 2
		// can arrive.
		initViews();
		menber();
	}

	private void menber() {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// The list is replaced on each load. When parsing fails it stays this empty list,
				// and message 3 is sent instead.
				List = new ArrayList<SortModel>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cid", cid);
				map.put("uid", Utils.getUid(PinyinSeeClubMemberJCZYActivity.this));
				map.put("type", "2");
				map.put("page", 1);
				map.put("pageNum", "99999");
				String content = Utils.sendRequest(map, "https://www.app.example/App/club/menber");
				if (content != null) {
					Results results = Utils.checkResult_NNN(PinyinSeeClubMemberJCZYActivity.this, content);
					// The result is accepted only when its ret flag is true and retmsg is not the
					// text "null".
					if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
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

	/**
	 * 转让俱乐部给该成员
	 */
	private void transfer(String fid) {
		Utils.showPrgress(this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", Utils.getUid(this));
		map.put("cid", cid);
		map.put("fid", fid);
		// The shared post helper gets this handler and the codes 1, 3, 4 and 5; cases 4 and 5
		// below show the operation's success and failure messages.
		CommonUtils.CommomPostfunction(this, "https://www.app.example/App/club/transfer", map, handler, 1, 3, 4, 5);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(PinyinSeeClubMemberJCZYActivity.this);
				try {
					Utils.showMessage(PinyinSeeClubMemberJCZYActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(PinyinSeeClubMemberJCZYActivity.this);
				try {
					// New members are appended and then the whole list is sorted, so the adapter
					// always sees it in pinyin order.
					SourceDateList.addAll(filledData(List));
					Collections.sort(SourceDateList, pinyinComparator);
					// A refresh is enough, because the adapter holds SourceDateList itself.
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(PinyinSeeClubMemberJCZYActivity.this);
				try {
					Utils.showMessage(PinyinSeeClubMemberJCZYActivity.this, getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			case 4:// 转让成功
				Utils.ExitPrgress(PinyinSeeClubMemberJCZYActivity.this);
				try {
					Utils.showMessage(PinyinSeeClubMemberJCZYActivity.this, getResources().getString(R.string.wx_caozuo_success));
				} catch (Exception e) {
				}
				// On success the shared flag Constants.is_shuaxin is raised and the screen closes.
				Constants.is_shuaxin = true;
				finish();
				break;
			case 5:
				Utils.ExitPrgress(PinyinSeeClubMemberJCZYActivity.this);
				try {
					Utils.showMessage(PinyinSeeClubMemberJCZYActivity.this, getResources().getString(R.string.wx_caozuo_false));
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
				// Only the first character of the touched letter is used. A result of -1, when no
				// member has that letter, leaves the list where it is.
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
				SortModel sortmodel = (SortModel) adapter.getItem(position);
				// The member's id is uid when present, otherwise id.
				final String mid = sortmodel.getUid() != null ? sortmodel.getUid() : sortmodel.getId();
				if (flags.equals("1")) {
					// In transfer mode, tapping your own entry does nothing.
					if (mid.equals(Utils.getUid(PinyinSeeClubMemberJCZYActivity.this))) {
						return;
					}
					new AlertDialog.Builder(PinyinSeeClubMemberJCZYActivity.this)
							.setTitle(getResources().getString(R.string.wx_zhuanrang))
							.setMessage(sortmodel.getNickName() + "")
							.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface d, int which) {
									// The transfer is sent only after OK; Cancel just closes the
									// dialog.
									transfer(mid);
								}
							}).setNegativeButton(getResources().getString(R.string.Cancle), null).show();
				} else if (mid.equals(Utils.getUid(PinyinSeeClubMemberJCZYActivity.this))) {
					// In viewing mode your own entry opens your data screen instead of a member
					// space.
					startActivity(new Intent(PinyinSeeClubMemberJCZYActivity.this, MyDataActivity.class));
				} else {
					Intent intent = new Intent(PinyinSeeClubMemberJCZYActivity.this, SeeOtherPeopleSpaceActivity.class);
					intent.putExtra("friend_id", mid);
					startActivity(intent);
				}
			}
		});
		// The adapter gets the same list that the handler fills, plus the creator's id.
		adapter = new SeeOtherPeopleAdapter(this, SourceDateList, cj_uid);
		sortListView.setAdapter(adapter);
	}

	/**
	 * 只取有id的成员；首字母为昵称拼音的首字母，不是字母的归到"#"
	 */
	private List<SortModel> filledData(List<SortModel> date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		// A null input gives an empty list, so addAll in the handler still works.
		if (date == null) {
			return mSortList;
		}
		for (int i = 0; i < date.size(); i++) {
			if (date.get(i).getId() != null) {
				// Each kept member is copied into a new SortModel, which also carries its sort
				// letter.
				SortModel sortModel = new SortModel();
				sortModel.setNickName(date.get(i).getNickName());
				sortModel.setHead(date.get(i).getHead());
				sortModel.setId(date.get(i).getId());
				sortModel.setUid(date.get(i).getUid());
				sortModel.setMotto(date.get(i).getMotto());
				sortModel.setIs_firend(date.get(i).getIs_firend());
				// Appending "" turns a null nickname into the text "null" instead of passing null.
				String pinyin = characterParser.getSelling(date.get(i).getNickName() + "");
				// A pinyin starting with "zhang" gives "Z"; one starting with "3" fails the [A-Z]
				// test, and an empty pinyin is "#" at once. Both end up under "#".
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

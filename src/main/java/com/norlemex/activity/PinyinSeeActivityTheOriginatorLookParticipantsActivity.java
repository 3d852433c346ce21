/*
 * Shows the participants of one activity as a list grouped and sorted by the first pinyin letter
 * of each nickname, with a letter side bar for jumping through it. onCreate reads the activity id
 * and the initiator's uid from the intent. initViews then builds the adapter over an empty
 * SourceDateList, and init sets the title and calls menber. menber fetches the members on a pool
 * thread and posts a result code to handler. On success the main thread converts the raw List,
 * merges it into SourceDateList and refreshes. Tapping a row opens the user's own data, a contact
 * popup when the user is the initiator, or the member's space otherwise.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.abcpinying.CharacterParser;
import com.norlemex.abcpinying.PinyinComparator;
import com.norlemex.abcpinying.SeeOtherPeopleAdapter;
import com.norlemex.abcpinying.SideBar;
import com.norlemex.abcpinying.SortModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PinyinSeeActivityTheOriginatorLookParticipantsActivity extends BaseActivity {
	/**
	 * Activity id from the "aid" extra, sent to the server as activityId.
	 */
	private String aid = null;
	private String uid = null;
	private TextView title;
	private String TAG = "PinyinSeeOtherPeopleFriendActivity";
	/**
	 * Page number sent with the request; set to 1 in init and stepped back on failure, but never
	 * below 1.
	 */
	private int Page;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SeeOtherPeopleAdapter adapter;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Backing list handed to the adapter; the adapter holds this same object, so addAll followed
	 * by notifyDataSetChanged is what updates the screen.
	 */
	private List<SortModel> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
 
	PopupWindow popupWindow;

	/**
	 * Raw member entries from the server, replaced on the worker thread and read by Updata on the
	 * main thread after message 2 is posted.
	 */
	private List<SortModel> List;
	private Results results;
	/**
	 * Initiator's uid from the "fq_uid" extra; compared with the current user's uid to choose the
	 * title and row-tap behaviour, and also passed to the adapter.
	 */
	private String activity_faqi_uid;
 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_see_other_people_friend);
		// If reading the extras throws, aid and activity_faqi_uid stay null.
		try {
			aid = getIntent().getStringExtra("aid");
			activity_faqi_uid=getIntent().getStringExtra("fq_uid");
		} catch (Exception e) {

		}
		// initViews must run before init, because the success path of menber calls Updata, which
		// needs the adapter and SourceDateList created there.
		initViews();
		init();
	}

	protected void init() {
		Page=1;
		title = (TextView) findViewById(R.id.title);
		
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// Clears the shared Constants.shouyeshuaxin flag on leaving, as the back key does
				// in onKeyDown.
				Constants.shouyeshuaxin = false;
			}
		});
		uid = Utils.getUid(this);

		//判断用户是否为活动发起者，如果是，用用户下面函数
		if(activity_faqi_uid!=null && activity_faqi_uid.equals(uid))
		{
			title.setText(getResources().getString(R.string.l_xb132));
		}else
			{
			  title.setText(getResources().getString(R.string.l_xb133));
			}
		menber(Page);
	}

	/**
	 * Sends activityId, uid, page and pageNum "99999", so one page carries the whole list. Message
	 * 2 is posted on a parsed success, 3 on a server rejection or a JSON error, and 1 when no
	 * response came back.
	 */
	private void menber(final int page) {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// List is reset before the request, so a JSON failure leaves it empty rather than
				// holding an earlier result.
				List = new ArrayList<SortModel>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("activityId", aid);
				map.put("uid", uid);
				map.put("page",page);
				map.put("pageNum", "99999");
				String invite_content = Utils.sendRequest(map, "https://www.appserver.example/App/activity/menber");
				if (invite_content != null) {
					results = Utils.checkResult_NNN(getApplicationContext(), invite_content);
					// Success needs a non-null result, a non-null retmsg and isRet true; anything
					// else takes the code 3 path.
					if (results != null && results.getRetmsg() != null && results.isRet()) {
						try {
							List = JSONUtils.getListByJsonString(results.getRetmsg(), SortModel.class);
							System.out.println("youmeiyoushuju" + results.getRetmsg());
							handler.sendEmptyMessage(2);
						} catch (JSONException e) {
							handler.sendEmptyMessage(3);
						}
					} else {
						// Steps the page back after a failed load: Page 3 becomes 2, and Page 1
						// stays 1.
						if (Page > 1) {
							Page = Page - 1;
						} else {
							Page = 1;
						}
						
						handler.sendEmptyMessage(3);
					}
				} else {
					if (Page > 1) {
						Page = Page - 1;
					} else {
						Page = 1;
					}
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Receives the worker's result codes, and every case first closes the progress dialog. Code 1
	 * shows the network error text, code 2 runs Updata and shows l_xa10 if that throws, and code 3
	 * shows l_xa10.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(PinyinSeeActivityTheOriginatorLookParticipantsActivity.this);
				try {
					Utils.showMessage(PinyinSeeActivityTheOriginatorLookParticipantsActivity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {

				}
				break;
			case 2:
				Utils.ExitPrgress(PinyinSeeActivityTheOriginatorLookParticipantsActivity.this);

				try {
					Updata();
				} catch (Exception e) {
					Utils.showMessage(PinyinSeeActivityTheOriginatorLookParticipantsActivity.this,
							getResources().getString(R.string.l_xa10));
				}
				break;
			case 3:
				Utils.ExitPrgress(PinyinSeeActivityTheOriginatorLookParticipantsActivity.this);
				try {
					Utils.showMessage(PinyinSeeActivityTheOriginatorLookParticipantsActivity.this,
							getResources().getString(R.string.l_xa10));
				} catch (Exception e) {

				}

				break;
			}
		}
	};

	protected void initViews() {
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		// The side bar, letter dialog and list views use ids from the com.libjph resources.
		sideBar = (SideBar) findViewById(com.libjph.R.id.sidrbar);
		dialog = (TextView) findViewById(com.libjph.R.id.dialog);
	

		SourceDateList = new ArrayList<SortModel>();

		// While the side bar is touched, it shows the current letter in this dialog view.
		sideBar.setTextView(dialog);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Asks the adapter for the first row whose section matches the touched letter; -1
				// means no row has it, so the list is not moved.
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
			 
				// If the tapped member is the current user, MyDataActivity opens. If the current
				// user is the initiator, a popup with the member's uid, email and phone appears.
				// Otherwise the member's space opens with "friend_id".
				SortModel sortmodel = ((SortModel)adapter.getItem(position));
				if (sortmodel.getUid().equals("" + Utils.getUid(PinyinSeeActivityTheOriginatorLookParticipantsActivity.this))) {
					Intent intent = new Intent(PinyinSeeActivityTheOriginatorLookParticipantsActivity.this, MyDataActivity.class);
					startActivity(intent);
				} else {
					if (Utils.getUid(PinyinSeeActivityTheOriginatorLookParticipantsActivity.this).equals(activity_faqi_uid)) {
						initPopWindow(sortListView,sortmodel.getUid(),sortmodel.getEmail(),sortmodel.getPhone());
					} else {
						Intent intent = new Intent(PinyinSeeActivityTheOriginatorLookParticipantsActivity.this, SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", sortmodel.getUid());
						startActivity(intent);
					}
				}
			}
		});

		// menber has not run yet, so List is still null here; filledData returns an empty list and
		// the adapter starts empty.
		initData();

		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SeeOtherPeopleAdapter(this, SourceDateList,activity_faqi_uid);
		sortListView.setAdapter(adapter);
	}

	/**
	 * Appends the converted List to SourceDateList without clearing it, re-sorts the whole list
	 * and refreshes the adapter.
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
	 * Builds new SortModel copies with a sort letter taken from the nickname's pinyin. For
	 * example, pinyin "zhang" gives "Z", while pinyin starting with "1" or empty pinyin gives "#".
	 */
	protected List<SortModel> filledData(List<SortModel> date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		if (date == null || date.isEmpty()) {
			return mSortList;
		} else {
			for (int i = 0; i < date.size(); i++) {
				// Entries with a null uid or a null phone are left out of the result altogether.
				if(date.get(i).getUid()!=null&& date.get(i).getPhone()!=null)
				{
				SortModel sortModel = new SortModel();
				sortModel.setNickName(date.get(i).getNickName());
				sortModel.setHead(date.get(i).getHead());
				sortModel.setMotto(date.get(i).getMotto());
				sortModel.setUid(date.get(i).getUid());
				sortModel.setIs_firend(date.get(i).getIs_firend());
				sortModel.setEmail(date.get(i).getEmail());
				sortModel.setPhone(date.get(i).getPhone());
				String pinyin = characterParser.getSelling(date.get(i).getNickName());
				String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				mSortList.add(sortModel);
				}
			}
			return mSortList;
		}
	}

	/**
	 * Builds a full-screen popup with profile, email, phone and cancel controls for one member. It
	 * is kept in the popupWindow field so the cancel listener can dismiss it.
	 */
	private void initPopWindow(View v, final String uid,
			final String email, final String phone) {

		//获取布局填充器
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

		View contentview = inflater.inflate(R.layout.xianshipopupwindow, null);
		ImageView dianjizhuye = (ImageView) contentview.findViewById(R.id.dianjizhuye);
		ImageView dianjiyouxiang = (ImageView) contentview.findViewById(R.id.dianjiyouxiang);
		ImageView dianjidianhua = (ImageView) contentview.findViewById(R.id.dianjidianhua);
		LinearLayout xianshiquxiao = (LinearLayout) contentview.findViewById(R.id.xianshiquxiao);
		xianshiquxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		dianjizhuye.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PinyinSeeActivityTheOriginatorLookParticipantsActivity.this,
						SeeOtherPeopleSpaceActivity.class);
				intent.putExtra("friend_id", uid);
				startActivity(intent);
			}
		});

		dianjiyouxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A mailto URI with ACTION_SENDTO lets a mail app open a draft to the member with
				// an empty subject and body.
				String emails = "mailto:" + email;
				Intent data = new Intent(Intent.ACTION_SENDTO);
				data.setData(Uri.parse(emails));
				data.putExtra(Intent.EXTRA_SUBJECT, "");
				data.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(data);
			}
		});
		dianjidianhua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 String phones="tel:"+phone;
			     // ACTION_DIAL only opens the dialer with the number filled in; it does not place
			     // the call.
			     Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phones));
			     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			     startActivity(intent); 
			}
		});

		contentview.setFocusable(true); // 这个很重要
		contentview.setFocusableInTouchMode(true);

		popupWindow = new PopupWindow(contentview,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		popupWindow.setFocusable(true);
		// A non-null background is what allows outside touches and the back key to dismiss a
		// PopupWindow on older Android releases.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

		popupWindow.setOutsideTouchable(true);// 设置点击外部可以消失

		// The list view only supplies the window token; the popup is centred in that window.
		popupWindow.showAtLocation(v,
				Gravity.CENTER, 0, 0);
	}
	/**
	 * Back finishes the screen and clears the shared flag. The method returns false for every key,
	 * so no key event is reported as handled.
	 */
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
		if (KeyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Constants.shouyeshuaxin = false;
		}
		return false;
	}
}

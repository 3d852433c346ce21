/*
 * Shows the signed-in user's friends as a pinyin-sorted, searchable, checkable list and hands the
 * shown list back to the caller. Pull-to-refresh and load-more call Friends, which fetches one
 * page of ten on a pool thread and posts the outcome to handler. For a successful page, handler
 * merges the items into allFriendsModels, rebuilds and sorts them through filledData, and
 * reapplies the search text through filterData. filterData passes its result to the adapter, which
 * repoints friendsModels, so the side bar, select-all and the index button all act on what is
 * currently shown. Page tracks the last requested page and is rolled back when a page fails.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlemex.abcpinying.CharacterParser;
import com.norlemex.abcpinying.ClearEditText;
import com.norlemex.abcpinying.PinyinComparator_Friends;
import com.norlemex.abcpinying.SideBar;
import com.norlemex.abcpinying.SideBar.OnTouchingLetterChangedListener;
import com.norlemex.infos.MyFriendsModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.ViewHolder;
import com.norlemex.uniclubber.R;
import com.libjph.util.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.XListView;
import com.view.my_view.XListView.IXListViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@SuppressWarnings("all")
public class MyFriendsResultActivity extends BaseActivity implements
		OnClickListener, IXListViewListener {
	private Button myfriendresult_back;
	private XListView xListView;
	private ClearEditText myfriendresult_edit;
	/**
	 * Rows currently shown. After filterData runs with an empty search, this is the same object as
	 * allFriendsModels, so clearing one clears both.
	 */
	public List<MyFriendsModel> friendsModels;
	private MyFriendResult_Adapter adapter;
	private CheckBox myfriendresult_checkall;
	private Button myfriendresult_index;
	private List<MyFriendsModel> list;
	/**
	 * Every loaded friend across pages, in pinyin order; filterData searches this list.
	 */
	private List<MyFriendsModel> allFriendsModels;
	private Results results;
	private CharacterParser characterParser;
	private PinyinComparator_Friends pinyinComparator;
	private SideBar sideBar;
	private TextView dialog;
	/**
	 * Last page number requested; it is 0 before the first load, so the first load-more asks for
	 * page 1.
	 */
	private int Page;// 页
	/**
	 * Current user's id, read once in onCreate and sent with every page request.
	 */
	private String uid;// id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.myfriendresult_main);
		uid = Utils.getUid(MyFriendsResultActivity.this);
		Page = 0;
		init();
	}

	private void init() {
		this.myfriendresult_back = (Button) findViewById(R.id.myfriendresult_back);
		this.myfriendresult_checkall = ((CheckBox) this
				.findViewById(R.id.myfriendresult_checkall));
		this.myfriendresult_edit = (ClearEditText) findViewById(R.id.myfriendresult_edit);
		this.friendsModels = new ArrayList<MyFriendsModel>();
		this.allFriendsModels = new ArrayList<MyFriendsModel>();
		this.myfriendresult_index = (Button) findViewById(R.id.myfriendresult_index);
		this.adapter = new MyFriendResult_Adapter(this.friendsModels,
				getApplicationContext());
		this.xListView = ((XListView) findViewById(R.id.myfriendresult_list));
		this.xListView.setXListViewListener(this);
		this.xListView.setPullLoadEnable(true);
		this.xListView.setPullRefreshEnable(true);
		this.xListView.setAdapter(this.adapter);
		this.xListView.startLoadMore(); // 开始加载
		myfriendresult_back.setOnClickListener(this);
		myfriendresult_index.setOnClickListener(this);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator_Friends();
		sideBar = (SideBar) this.findViewById(R.id.myfriendresult_sidrbar);
		dialog = (TextView) this.findViewById(R.id.myfriendresult_dialog);
		sideBar.setTextView(dialog);
		/** 根据输入框输入值的改变来过滤搜索 **/
		this.myfriendresult_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filtering runs on every edit. When the box is emptied, onRefresh also clears
				// both lists and reloads from page 1.
				filterData(s.toString());
				if (s.toString().length() == 0) {
					onRefresh();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		/** 设置右side字母导航条 **/
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// The adapter returns the first row in the shown list whose sort letter matches,
				// or -1 when no friend falls under that letter, in which case the list does not
				// scroll.
				if (position != -1) {
					xListView.setSelection(position);
				}
			}
		});
		/** 全选按钮 **/
		this.myfriendresult_checkall
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Select-all marks only the shown list, so with a search active only
						// matching friends change.
						if (isChecked) {
							adapter.setAllcheck_OK();
						} else {
							adapter.setAllcheck_NO();
						}
					}
				});
	}

	/**
	 * Reads rows from the enclosing activity's friendsModels field rather than keeping its own
	 * copy, so updateListView only has to repoint that field.
	 */
	private class MyFriendResult_Adapter extends BaseAdapter {
		@SuppressWarnings("unused")
		public MyFriendResult_Adapter(List<MyFriendsModel> friendsModels,
				Context context) {
			super();
		}

		// 图片渲染器
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5))
				.build();

		/**
		 * This replaces the activity's friendsModels field. After filtering, select-all and the
		 * list returned by the index button work on the filtered list.
		 */
		public void updateListView(List<MyFriendsModel> list) {
			friendsModels = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return friendsModels.size();
		}

		@Override
		public Object getItem(int position) {
			return friendsModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Row views are built once through ViewHolder and then reused; each lookup goes
			// through the holder stored as the view's tag.
			if (convertView == null) {
				convertView = ViewHolder.buildView(getApplicationContext(),
						R.layout.myfriendresult_item, parent);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			final ImageView myfriendresult_item_head = (ImageView) viewHolder
					.getViewById(R.id.myfriendresult_item_head);
			final RelativeLayout myfriendresult_item_rel = (RelativeLayout) viewHolder
					.getViewById(R.id.myfriendresult_item_rel);
			final TextView myfriendresult_item_name = (TextView) viewHolder
					.getViewById(R.id.myfriendresult_item_name);
			final CheckBox myfriendresult_item_ok = (CheckBox) viewHolder
					.getViewById(R.id.myfriendresult_item_ok);
			// The head value is placed between a fixed prefix and suffix to form the image
			// address.
			ImageLoader.getInstance().displayImage("http://photo.app.example"
							+ friendsModels.get(position).getHead() + "!appPhoto4img",
					myfriendresult_item_head, options);
			myfriendresult_item_name.setText(friendsModels.get(position)
					.getNickName());
			// The checkbox is set from the model's judge flag on every bind, so a recycled row
			// never shows another friend's check.
			myfriendresult_item_ok.setChecked(friendsModels.get(position)
					.isJudge());
			myfriendresult_item_rel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tapping the row flips the checkbox and the model flag together, keeping the
					// view in step with the data the index button returns.
					if (myfriendresult_item_ok.isChecked() == true) {
						myfriendresult_item_ok.setChecked(false);
						friendsModels.get(position).setJudge(false);
					} else {
						myfriendresult_item_ok.setChecked(true);
						friendsModels.get(position).setJudge(true);
					}
				}
			});
			// Not focusable, so the checkbox does not take focus from the row.
			myfriendresult_item_ok.setFocusable(false);
			myfriendresult_item_ok.setFocusableInTouchMode(false);
			myfriendresult_item_head.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("unused")
				@Override
				public void onClick(View v) {
					// A row without an id does nothing. The user's own id, compared as a string,
					// opens the own-profile screen; any other id opens that person's space with
					// friend_id.
					if (friendsModels.get(position).getId() == null) {
					} else {
						if (friendsModels.get(position).getId()
								.equals(Utils.getUid(MyFriendsResultActivity.this) + "")) {
							Intent intent = new Intent(
									MyFriendsResultActivity.this,
									MyDataActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(
									MyFriendsResultActivity.this,
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", friendsModels.get(
									position).getId());
							startActivity(intent);
						}
					}
				}
			});
			myfriendresult_item_name.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("unused")
				@Override
				public void onClick(View v) {
					// Same routing as the avatar tap.
					if (friendsModels.get(position).getId() == null) {

					} else {
						if (friendsModels.get(position).getId()
								.equals(Utils.getUid(MyFriendsResultActivity.this) + "")) {
							Intent intent = new Intent(
									MyFriendsResultActivity.this,
									MyDataActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(
									MyFriendsResultActivity.this,
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", friendsModels.get(
									position).getId());
							startActivity(intent);
						}
					}
				}
			});
			return convertView;
		}

		/**
		 * A linear scan that returns the first match in the current order; filledData gives each
		 * kept row a one-letter sortLetters, A to Z or #.
		 */
		public int getPositionForSection(char section) {
			for (int i = 0; i < friendsModels.size(); i++) {
				String sortStr = friendsModels.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

		public void setAllcheck_OK() {
			// Only the shown models change; friends hidden by the current filter keep their flag.
			for (int i = 0; i < friendsModels.size(); i++) {
				friendsModels.get(i).setJudge(true);
				notifyDataSetChanged();
			}
		}

		public void setAllcheck_NO() {
			for (int i = 0; i < friendsModels.size(); i++) {
				friendsModels.get(i).setJudge(false);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 数据请求，解析，显示
	 */
	private void Friends(final String id, final int page) {
		// This runs on the shared pool and hands the parsed list and the requested page to the
		// handler. The handler receives 1 for no response, 2 for a parsed list, and 3 for an
		// empty, "null" or unparseable retmsg.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				List<MyFriendsModel> list = new ArrayList<MyFriendsModel>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", id);
				map.put("page", page);
				map.put("pageNum", 10);
				// Page and a page size of 10 go as query parameters; a null reply counts as no
				// response and becomes message 1.
				String connect = Utils.getRequest("https://www.app.example/App/Index/friends" + "?uid=" + id
						+ "&page=" + page + "&pageNum=10");
				if (connect != null) {
					Results results = Utils.checkResult_NNN(getApplicationContext(),
							connect);
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						try {
							list = JsonUtil.getListByJsonString(
									results.getRetmsg(), MyFriendsModel.class);
							// arg1 carries the requested page so that handler can compare it with
							// Page.
							handler.obtainMessage(2, page, 0, list).sendToTarget();
						} catch (JSONException e) {
							handler.obtainMessage(3, page, 0).sendToTarget();
						}
					} else {
						handler.obtainMessage(3, page, 0).sendToTarget();
					}
				} else {
					handler.obtainMessage(1, page, 0).sendToTarget();
				}
			}
		});
	}

	/**
	 * 处理请求结果
	 */
	private Handler handler = new Handler() {
		// Every case ends in onLoad so both the refresh and the load-more indicators stop.
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					Utils.ExitPrgress(MyFriendsResultActivity.this);
					Utils.showMessage(MyFriendsResultActivity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				// Rolls Page back so the failed page is requested again: if Page is 3 and page 3
				// fails, Page becomes 2 and the next load-more retries page 3. min keeps a smaller
				// counter already set by onRefresh or an earlier failure.
				Page = Math.min(Page, msg.arg1 - 1);
				onLoad();
				break;
			case 2:
				try {
					Utils.ExitPrgress(MyFriendsResultActivity.this);
				} catch (Exception e) {
				}
				// Example: page 3 fails and Page drops to 2 while page 4 is still in flight; when
				// page 4 arrives, 4 > 2, so its items are dropped.
				if (msg.arg1 > Page) {
					// A page beyond the counter is requested again by a later load-more.
					onLoad();
					break;
				}
				// New items are appended to the full list, then filledData rebuilds it as new
				// objects. It drops null ids, keeps each checkbox, and then sorts by pinyin.
				// The current filter is then applied again.
				allFriendsModels.addAll((List<MyFriendsModel>) msg.obj);
				allFriendsModels = filledData(allFriendsModels);
				Collections.sort(allFriendsModels, pinyinComparator);
				filterData(myfriendresult_edit.getText().toString());
				onLoad();
				break;
			case 3:
				try {
					Utils.ExitPrgress(MyFriendsResultActivity.this);
					Utils.showMessage(MyFriendsResultActivity.this,
							getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				Page = Math.min(Page, msg.arg1 - 1);
				onLoad();
				break;
			}
		};
	};

	/**
	 * 显示结束
	 */
	private void onLoad() {
		// Stops both indicators whichever one started the request, and sets the refresh time
		// label.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(getResources().getString(R.string.ganggang)
				+ "");
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<MyFriendsModel> filterDateList = new ArrayList<MyFriendsModel>();
		// With no search text, the full list object itself is shown and sorted in place, so the
		// adapter and allFriendsModels then share one list.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = allFriendsModels;
		} else {
			filterDateList.clear();
			for (MyFriendsModel sortModel : allFriendsModels) {
				String name = sortModel.getNickName();
				// A friend matches when the nickname contains the text or when the string
				// characterParser.getSelling returns for the name starts with it; both checks are
				// case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.myfriendresult_back:
			// Back empties the shown list and closes without setting a result.
			if (friendsModels.size() > 0) {
				friendsModels.clear();
			}
			finish();
			break;
		case R.id.myfriendresult_index:
			Intent it = new Intent();
			// Returns the shown list, filtered or not, under "result" with result code 3; each
			// model carries its judge flag.
			it.putExtra("result", (Serializable) friendsModels);
			setResult(3, it);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 为ListView填充数据
	 */
	private List<MyFriendsModel> filledData(List<MyFriendsModel> friends) {
		List<MyFriendsModel> friendsModels = new ArrayList<MyFriendsModel>();
		for (int i = 0; i < friends.size(); i++) {
			// Entries without an id are dropped.
			if (friends.get(i).getId() == null) {

			} else {
				// Builds new models, so the objects in the input list are left as they were.
				MyFriendsModel sortModel = new MyFriendsModel();
				sortModel.setNickName(friends.get(i).getNickName());
				sortModel.setHead(friends.get(i).getHead());
				sortModel.setId(friends.get(i).getId());
				sortModel.setMotto(friends.get(i).getMotto());
				sortModel.setJudge(friends.get(i).isJudge());
				sortModel.setIs_firend(friends.get(i).getIs_firend());
				String pinyin = characterParser.getSelling(friends.get(i)
						.getNickName());
				// The sort letter is the first character of the getSelling result in upper case,
				// or # when that string is empty or does not start with A to Z. For example, a
				// result starting with "w" gives W, and one starting with a digit gives #.
				String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				friendsModels.add(sortModel);
			}
		}
		return friendsModels;
	}

	@Override
	public void onRefresh() {
		// Clears both lists before the request, so the view empties at once and page 1 starts a
		// fresh merge.
		friendsModels.clear();
		allFriendsModels.clear();
		Page = 1;
		Friends(uid, Page);
	}

	@Override
	public void onLoadMore() {
		// Advances before requesting; if the page fails, handler rolls the counter back.
		Page++;
		Friends(uid, Page);
	}
}

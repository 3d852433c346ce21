/*
 * Lets the user pick one club from a paged, searchable server list and submit it, either as a new
 * recommendation or as a reply in a discussion. A non-empty cid extra chooses the reply. Each
 * request runs on the shared thread pool and reports back to the handler through a message code.
 * The handler appends rows, stops the XListView spinners, or, after a successful submission, opens
 * QuestionAndRecommendActivity and finishes. Page is the page cursor shared by refresh, load-more,
 * search typing and rollbackPage; every path that restarts the list clears clubModels and sets
 * Page to 1 before fetching.
 */
package com.norlemex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norlemex.adapter.RecommendClubAdapter;
import com.norlemex.infos.RecommendClubModel;
import com.norlemex.infos.Results;
import com.norlemex.mydatabase.MyDataBase;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Convert;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The XListView pull-down and pull-up callbacks, onRefresh and onLoadMore below, drive the paging
 * of the club list.
 */
public class AddContactClubActivity extends BaseActivity implements XListView.IXListViewListener {
	/** xListView 界面 */
	private XListView listview;
	private Button nextButton;
	private AutoCompleteTextView index_autocomplete_txt_view;
	private ImageView fragment_calendar_clear;
	private LinearLayout chuangjianClub;

	private RecommendClubAdapter adapter;
	private Results results;
	/** 俱乐部集合 */
	private List<RecommendClubModel> clubModels;
	private List<RecommendClubModel> clubs;
	private ViewIndexHolder holder;
	private String id;
	private String buid;
	private String cid;
	private String first_discuss;

	private String content;
	/**
	 * Stays null until a row is tapped, and the next button refuses to continue while it is null;
	 * clearing or reloading the list does not reset it.
	 */
	private String club_id = null;
	private int clubnum = 0;
	/**
	 * Data index of the row last selected by a tap.
	 */
	private int pos = 0;
	/** 默认是第一页 */
	private int Page = 1;
	/** 每页数据条数 */
	private int num = 20;

	public List<Boolean> isSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_add_contact_club);
		clubModels = new ArrayList<RecommendClubModel>();
		isSelect = new ArrayList<Boolean>();
		init();
		// The extras are read after init but before the first fetch: id is handed back to
		// QuestionAndRecommendActivity, buid goes to both submit requests, and cid with
		// first_discuss feed the reply request.
		id = getIntent().getStringExtra("id");
		buid = getIntent().getStringExtra("buid");
		cid = getIntent().getStringExtra("cid");
		first_discuss = getIntent().getStringExtra("first_discuss");
		initAutoCompleteTextView();
		// The first load asks for page 1 with 20 rows per page.
		showRecommendClub(Page, num);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		// Whenever the activity comes back to the foreground, for example when the create-club
		// screen closes, the list is rebuilt from page 1 and a hint toast is shown.
		clubModels.clear();
		Page = 1;
		showRecommendClub(Page, num);
		Toast.makeText(AddContactClubActivity.this,
				getResources().getString(R.string.addClubtishi),
				Toast.LENGTH_LONG).show();
		super.onRestart();
	}

	/**
	 * 初始化
	 */
	private void init() {

		listview = (XListView) findViewById(R.id.addrecommendclublist);
		nextButton = (Button) findViewById(R.id.nextstep);
		index_autocomplete_txt_view = (AutoCompleteTextView) findViewById(R.id.index_autocomplete_txt_view);
		fragment_calendar_clear = (ImageView) findViewById(R.id.fragment_calendar_clear);
		fragment_calendar_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index_autocomplete_txt_view.setText("");
			}
		});

		chuangjianClub = (LinearLayout) findViewById(R.id.chuangjianClub);
		chuangjianClub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddContactClubActivity.this,
						CreationNewClubActivity.class);
				startActivity(intent);
			}
		});

		// clubModels is handed to the adapter, and every later change to that list is followed by
		// notifyDataSetChanged.
		adapter = new RecommendClubAdapter(AddContactClubActivity.this,
				clubModels, true);
		listview.setPadding(10, 10, 10, 10);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position 含列表头部, 减一得到数据下标
				if (!Boolean.TRUE.equals(RecommendClubAdapter.isSelected.get(position - 1))) {
					// Tapping a row that is already selected only refreshes the list. Otherwise
					// the loop marks the tapped index selected and every other index unselected,
					// so at most one club is chosen. For example, with the header at position 0,
					// tapping position 3 selects data index 2 and stores that club's id in
					// club_id.
					adapter.changeSelected(position - 1, true);
					for (int i = 0; i < adapter.getCount(); i++) {
						if (i == position - 1) {
							pos = position - 1;
							club_id = clubModels.get(position - 1).getId();
							adapter.changeSelected(i, true);
						} else {
							adapter.changeSelected(i, false);
						}
					}
				}
				adapter.notifyDataSetChanged();
				
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (club_id == null) {
					Utils.showMessage(AddContactClubActivity.this, getResources().getString(
							R.string.mustselectclub));
				} else {
					DialogPop();
				}
			}

		});
	};

	/**
	 * 确认添加的提示框
	 */
	private void DialogPop() {

		// The positive button sends a reply when cid is non-empty and a recommendation otherwise;
		// the negative button only closes the dialog.
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.comfirm_add))
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								if (!StringUtil.isNullOrEmpty(cid)) {
									System.out.println("回复");
									addRecommendClubReplay();

								} else {
									System.out.println("推荐");
									addRecommendClub();

								}
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {

							}
						}).create();
		alertDialog.show();
	}

	// 初始化自动完成输入框
	private void initAutoCompleteTextView() {
		// Creating the holder opens a writable database through its field initializers. All rows
		// of the table are read, and the first column is deduplicated through the map keys. The
		// cursor and database are closed before the suggestions are built.
		holder = new ViewIndexHolder();
		holder.cursor = holder.database.rawQuery(
				"select * from zidongwanchengwenben", null);
		holder.cursor.moveToFirst();
		// The first row is read before the loop because the moveToNext loop starts from the second
		// row.
		String str1 = holder.cursor.getString(0);
		holder.map.put(str1, str1);
		while (holder.cursor.moveToNext()) {
			String str2 = holder.cursor.getString(0);
			holder.map.put(str2, str2);
		}
		holder.cursor.close();
		holder.database.close();
		holder.list = Convert.mapTransitionList(holder.map);
		// With a threshold of 1, suggestions appear after a single typed character.
		index_autocomplete_txt_view.setThreshold(1);
		index_autocomplete_txt_view
				.setAdapter(new ArrayAdapter<String>(AddContactClubActivity.this,
						android.R.layout.simple_dropdown_item_1line,
						holder.list));
		index_autocomplete_txt_view.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Both branches do the same thing: any edit, including clearing the box, restarts
				// the search from page 1 using the current text.
				if (s.length() > 0) {
					clubModels.clear();
					Page = 1;
					showRecommendClub(Page, num);
				} else {
					clubModels.clear();
					Page = 1;
					showRecommendClub(Page, num);
				}
			}
		});
	}

	/**
	 * Field initializers run in declaration order, so mdb must exist before database is taken from
	 * it.
	 */
	private class ViewIndexHolder {
		public Cursor cursor = null;
		public MyDataBase mdb = new MyDataBase(AddContactClubActivity.this);
		public SQLiteDatabase database = mdb.getWritableDatabase();
		public Map<String, String> map = new HashMap<String, String>();
		public List<String> list = new ArrayList<String>();
	}

	/**
	 * Message codes: 1 means no response from the server, 2 carries a parsed page of clubs in obj,
	 * 3 means a rejected, empty or unparseable reply, and 4 means a submission succeeded. Each
	 * code hides the progress dialog first.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 1:
						Utils.ExitPrgress(AddContactClubActivity.this);
						try {
							Utils.showMessage(AddContactClubActivity.this, getResources().getString(
									R.string.l_net_error));
							listview.stopRefresh();
							listview.stopLoadMore();
							listview.setRefreshTime(""
									+ getResources().getString(R.string.ganggang));
						} catch (Exception e) {
						}

						break;
					case 2:
						Utils.ExitPrgress(AddContactClubActivity.this);
						try {
							// Rows are appended, not replaced, so successive load-more pages
							// accumulate; callers that restart the list clear it beforehand.
							clubModels.addAll((List<RecommendClubModel>) msg.obj);
							adapter.notifyDataSetChanged();
							listview.stopRefresh();
							listview.stopLoadMore();

							listview.setRefreshTime(""
									+ getResources().getString(R.string.ganggang));
						} catch (Exception e) {
						}
						break;
					case 3:
						Utils.ExitPrgress(AddContactClubActivity.this);
						try {
							Utils.showMessage(AddContactClubActivity.this, getResources().getString(
									R.string.l_xa10));
							listview.stopRefresh();
							listview.stopLoadMore();
							listview.setRefreshTime(""
									+ getResources().getString(R.string.ganggang));
						} catch (Exception e) {
						}
						break;
					case 4:
						Utils.ExitPrgress(AddContactClubActivity.this);
						try {
							Intent intent = new Intent(AddContactClubActivity.this,QuestionAndRecommendActivity.class);
							// Success sets the shared refresh flag, passes id back, and finishes
							// this screen.
							Constants.is_shuaxin = true;
							intent.putExtra("id", id);
							startActivity(intent);
							finish();
						} catch (Exception e) {
						}
						break;
					default:
						break;
				}
			} catch (Exception e) {
			}
		}
	};

	// 展示推荐的俱乐部
	private void showRecommendClub(final int page, final int num) {
		// The search text is read from the input box when the request is built, and page and
		// pageNum select the slice. The outcome goes to the handler and is never returned.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				List<RecommendClubModel> clubs = new ArrayList<RecommendClubModel>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(AddContactClubActivity.this));
				map.put("search", index_autocomplete_txt_view.getText()
						.toString());
				map.put("page", page);
				map.put("pageNum", num);
				String actcontent = Utils.sendRequest(map,
						"https://www.app-server.example/App/lamp/my_club");
				System.out.println("推荐俱乐部" + map + actcontent);
				if (actcontent != null) {
					results = Utils.checkResult_NNN(AddContactClubActivity.this, actcontent);
					// A retmsg of "[]" means an empty page and is treated like a rejection: the
					// page is rolled back and code 3 is sent.
					if (results != null
							&& !results.getRetmsg().equals("[]")
							&& results.isRet()) {

						try {
							clubs = JSONUtils.getListByJsonString(
									results.getRetmsg(), RecommendClubModel.class);
							System.out.println("反应"+results.getRetmsg());
							handler.obtainMessage(2, clubs).sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
							rollbackPage();
							handler.sendEmptyMessage(3);
						}
					} else {
						rollbackPage();
						handler.sendEmptyMessage(3);
					}
				} else {
					rollbackPage();
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	// 在主线程回退页码
	private void rollbackPage() {
		// The page change is posted to the handler so it runs on the main thread, where onLoadMore
		// increments Page. Example: if load-more moves Page from 1 to 2 and fails, Page returns to
		// 1. If a page-1 request fails, Page becomes 0, so the next load-more asks for page 1.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (Page > 1) {
					Page--;
				} else {
					Page = 0;
				}
			}
		});
	}

	// 增加推荐的俱乐部
	private void addRecommendClub() {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<>();
				// spid is the selected club, conId is the id extra, and the type is fixed to lamp.
				map.put("spid", club_id);
				map.put("uid", Utils.getUid(AddContactClubActivity.this));
				map.put("conId", id);
				map.put("type", "lamp");
				map.put("buid", buid);
				String actcontent = Utils.sendRequest(map,
						"https://www.app-server.example/App/Index/user_discuss");
				System.out.println("推荐俱乐部" + map + actcontent);
				if (actcontent != null) {
					results = Utils.checkResult_NNN(AddContactClubActivity.this, actcontent);
					System.out.println("反应"+(results != null ? results.getRetmsg() : null));
					// Success needs a parsed reply whose retmsg is not the literal "null" and
					// whose ret flag is true; it then sends code 4, which leaves the screen.
					if (results != null && !results.getRetmsg().equals("null")
							&& results.isRet()) {
						try {
							handler.sendEmptyMessage(4);
						} catch (Exception e) {
							e.printStackTrace();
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

	// 增加推荐的俱乐部回复
	private void addRecommendClubReplay() {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				// first_discuss is sent both as rid and as first_discussId, and buid becomes
				// re_uid.
				map.put("spid", club_id);
				map.put("uid", Utils.getUid(AddContactClubActivity.this));
				map.put("rid", first_discuss);
				map.put("table", "lamp");
				map.put("re_uid", buid);
				map.put("cid", cid);
				map.put("first_discussId", first_discuss);
				String actcontent = Utils.sendRequest(map,
						"https://www.app-server.example/App/commonality/replyDiscuss");
				System.out.println("推荐俱乐部" + map + actcontent);
				if (actcontent != null) {
					results = Utils.checkResult_NNN(AddContactClubActivity.this, actcontent);
					System.out.println("反应"+(results != null ? results.getRetmsg() : null));
					if (results != null && !results.getRetmsg().equals("null")
							&& results.isRet()) {
						try {
							handler.sendEmptyMessage(4);
						} catch (Exception e) {
							e.printStackTrace();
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

	/** 刷新 */
	@Override
	public void onRefresh() {
		// Pull-to-refresh discards all loaded rows and refetches page 1 with the current search
		// text.
		Page = 1;
		if (clubModels != null) {
			clubModels.clear();
		}
		showRecommendClub(Page, num);
	}

	/** 上拉加载更多 */
	@Override
	public void onLoadMore() {
		// The pre-increment requests the next page right away; rollbackPage undoes the step if the
		// request fails.
		showRecommendClub(++Page, num);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does the same as a successful submission: it sets the refresh flag, opens
		// QuestionAndRecommendActivity with id and finishes, and the key is still passed to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(AddContactClubActivity.this,QuestionAndRecommendActivity.class);
			Constants.is_shuaxin = true;
			intent.putExtra("id", id);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}

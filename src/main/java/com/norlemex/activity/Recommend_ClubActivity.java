/*
 * Shows clubs recommended for the interest type ids passed in the launching intent and lets the
 * user choose some to join. onCreate reads those ids and the uid, and Show_club fetches the club
 * list on a pooled thread. The handler then copies the parsed list into clubModels on the main
 * thread, so the adapter built in init can redraw. Row taps toggle a per-position selection flag
 * held by the adapter, and the next button sends the selected club ids through Add_club. The
 * worker and the handler share message codes: 1 means no reply, 2 means the list is ready, 3 means
 * the list is empty or unparseable, and 4 means the join request finished.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.norlemex.adapter.RecommendClubAdapter;
import com.norlemex.infos.RecommendClubModel;
import com.norlemex.infos.RecommendUserModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 用户选择兴趣后需要加入的推荐俱乐部
 * 
 */
public class Recommend_ClubActivity extends BaseActivity {

	private ListView listview;
	/**
	 * Same list instance given to the adapter; it only grows through addAll in handler case 2, so
	 * the adapter always sees the current data.
	 */
	private List<RecommendClubModel> clubModels;
	private RecommendClubAdapter adapter;
	private Button nextButton;
	/**
	 * Worker-thread result of Show_club, handed over to clubModels on the main thread.
	 */
	private List<RecommendClubModel> clubs;
	private ArrayList<String> type_id;
	private ArrayList<String> club_id;
	private String uid;
	private RecommendUserModel usermodel;
	private Results resultsdd;
	/**
	 * Time of the last back press that showed the toast, used for the 2000 ms double-press check
	 * in onKeyDown.
	 */
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.recommend_club_list);
		try {
			type_id = new ArrayList<String>();
			// Replaces the empty list just created with the intent extra, which is sent unchanged
			// as "typeid" in Show_club.
			type_id = getIntent().getStringArrayListExtra("type_id");
			club_id = new ArrayList<String>();
			uid = Utils.getUid(this);
			clubModels = new ArrayList<RecommendClubModel>();
			
		} catch (Exception e) {
		}
		Show_club(type_id);
		init();
	}



	/**
	 * 初始化页面
	 */
	private void init() {
		listview = (ListView) findViewById(R.id.recommendclublist);
		nextButton = (Button) findViewById(R.id.nextstep);
		adapter = new RecommendClubAdapter(Recommend_ClubActivity.this,
				clubModels);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("adapter.isSelected.get(position)"
						+ RecommendClubAdapter.isSelected.get(position));
				// A missing entry counts as unselected, so the first tap on a row selects it; for
				// example, position 3 with no entry leads to changeSelected(3, true).
				if (!Boolean.TRUE.equals(RecommendClubAdapter.isSelected.get(position))) {
					adapter.changeSelected(position, true);

				} else if (RecommendClubAdapter.isSelected.get(position)) {
					adapter.changeSelected(position, false);
				}
				adapter.notifyDataSetChanged();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 只提交当前选中的俱乐部
				club_id.clear();
				// Clearing first keeps repeated presses from sending ids twice; selection
				// positions index straight into clubModels.
				for (int i = 0; i < adapter.getCount(); i++) {
					if (Boolean.TRUE.equals(RecommendClubAdapter.isSelected.get(i))) {
						club_id.add(clubModels.get(i).getClub_id());
					}
				}
				// At least one club must be chosen; with none, only a toast appears and no request
				// is sent.
				if (club_id.size() != 0) {
					Add_club(club_id);
				} else {
					Toast.makeText(
							Recommend_ClubActivity.this,
							getResources()
									.getString(R.string.join_club_one),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * 根据兴趣展示俱乐部
	 */
	private void Show_club(final ArrayList<String> type_id) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				clubs = new ArrayList<RecommendClubModel>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("typeid", type_id);
				System.out.println("传进去的值" + map);
				String content = Utils.sendRequest(map,
						"https://www.app-server.example/App/user/ajax_typeid");
				System.out.println("兴趣反应" + content);
				// A null reply means the request gave no content, so code 1 shows the network
				// error.
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							Recommend_ClubActivity.this, content);
					System.out.println("results" + results);

					// A retmsg equal to the text "null" is handled like a missing result and sends
					// code 3.
					if (null != results
							&& !results.getRetmsg().equals("null")) {
						try {
							clubs = JSONUtils.getListByJsonString(
									results.getRetmsg(),
									RecommendClubModel.class);
							System.out.println("反应" + results.getRetmsg());
							// Sent only after parsing succeeds, so case 2 always appends a fully
							// parsed list.
							handler.sendEmptyMessage(2);
						} catch (JSONException e) {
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
	 * 加入选中的俱乐部
	 * 
	 * @param club_id
	 */

	private void Add_club(final ArrayList<String> club_id) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				usermodel = new RecommendUserModel();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(Recommend_ClubActivity.this));
				map.put("club", club_id);
				
				String content = Utils.sendRequest(map,
						"https://www.app-server.example/App/user/addClub");
				System.out.println("传的值" + map);
				System.out.println("俱乐部" + content);
				if (content != null) {
					resultsdd = Utils.checkResult_NNN(
							Recommend_ClubActivity.this, content);
					System.out.println("加入俱乐部" + resultsdd);

					// A parse failure is only logged and message 4 is sent in every branch; case 4
					// decides success from resultsdd.isRet() alone.
					if (null != resultsdd
							&& !resultsdd.getRetmsg().equals("null")) {
						try {
							usermodel = JSONUtils
									.getEntityByJsonString(
											resultsdd.getRetmsg(),
											RecommendUserModel.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						handler.sendEmptyMessage(4);
					} else {
						handler.sendEmptyMessage(4);
					}

				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Built with the no-argument constructor on the thread creating the activity, so the worker
	 * runnables reach the UI through it; each case first dismisses the progress indicator.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					Utils.ExitPrgress(Recommend_ClubActivity.this);
					try {
						Utils.showMessage(Recommend_ClubActivity.this,
								getResources().getString(R.string.l_net_error));
					} catch (Exception e) {
					}
					break;
				case 2:
					Utils.ExitPrgress(Recommend_ClubActivity.this);
					try {
						clubModels.addAll(clubs);
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
					break;
				case 3:
					Utils.ExitPrgress(Recommend_ClubActivity.this);
					try {
						Utils.showMessage(Recommend_ClubActivity.this,
								getResources().getString(R.string.l_xa10));
					} catch (Exception e) {
					}
					break;
				case 4:
					Utils.ExitPrgress(Recommend_ClubActivity.this);
					try {
						if (resultsdd != null && resultsdd.isRet()) {
							Utils.showMessage(
									Recommend_ClubActivity.this,
									getResources().getString(
											R.string.wx_add_success));
							Intent intent = new Intent(
									Recommend_ClubActivity.this,
									Recommend_UserActivity.class);
							// On success the parsed user model goes to the next screen as extra
							// "user", and finish() keeps back from returning here.
							intent.putExtra("user", usermodel);
							startActivity(intent);
							finish();
						} else {
							Utils.ExitPrgress(Recommend_ClubActivity.this);
							Utils.showMessage(
									Recommend_ClubActivity.this,
									getResources().getString(
											R.string.wx_txt_51));
						}

					} catch (Exception e) {
					}
					break;

				}
			} catch (Exception e) {
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A first back press, or one more than 2000 ms after the last, only shows a toast and
			// records the time; for example, presses at 10000 and 11500 ms are 1500 apart, so the
			// second one takes the else branch.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次返回兴趣", Toast.LENGTH_SHORT)
						.show();
				mExitTime = System.currentTimeMillis();
			} else {
				// A second press within the window opens MyDataActivity with the current uid and
				// closes this screen.
				Intent intent = new Intent(this, MyDataActivity.class);
				intent.putExtra("uid", Utils
						.getUid(this));
				startActivity(intent);
				finish();
			}
			// Back is consumed in both branches, so the default back handling never runs here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Loads the clubs the user created on a pool thread each time the screen starts, and shows them in
 * a list whose taps open the permission screen for that club. The worker stores the parsed rows in
 * list and posts a what code to the main-thread handler: 1 no response, 2 success, 3 a rejected or
 * unparsable result. On success the handler copies list into user_Clubs, which both the adapter
 * and the click listener read. Every handler case closes the progress dialog that myClub opens.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlemex.adapter.ManageClubAdapter;
import com.norlemex.infos.Results;
import com.norlemex.infos.User_Club;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理俱乐部
 * Lists the clubs the user created (/App/Index/club with type "2") and opens
 * ClubPermissionActivity for the tapped club, which reads it from the bundle extra
 * "ClubPermissionActivity".
 */
public class ManageClubActivity extends BaseActivity {

	private String KEY = "ClubPermissionActivity";
	private ListView listView;
	private ManageClubAdapter adapter;
	/**
	 * The rows the adapter shows and the click listener indexes; it keeps the same object across
	 * reloads.
	 */
	private List<User_Club> user_Clubs;
	/**
	 * The worker thread's latest parse result, handed to the main thread only through handler
	 * message 2.
	 */
	private List<User_Club> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.manage_club);
		user_Clubs = new ArrayList<User_Club>();
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.manage_club_listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ManageClubActivity.this, ClubPermissionActivity.class);
				Bundle bun = new Bundle();
				// The club goes into a Bundle, and that Bundle is stored under the same KEY, so
				// the receiver must read the bundle extra first and then the club inside it.
				bun.putSerializable(KEY, user_Clubs.get(position));
				intent.putExtra(KEY, bun);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 从权限页面回来时重新加载
		myClub();
	}

	private void myClub() {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(ManageClubActivity.this));
				map.put("type", "2");// 自己创建的俱乐部
				map.put("page", 1);
				// Page 1 with a page size of 9999 asks for all rows in one request, so this screen
				// does no paging.
				map.put("pageNum", 9999);
				String content = Utils.sendRequest(map, "https://www.appserver.example/App/Index/club");
				if (content != null) {
					Results results = Utils.checkResult_NNN(ManageClubActivity.this, content);
					// A retmsg of the literal text "null" counts as no data and takes the same
					// failure path (code 3) as a false ret.
					if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
						try {
							list = JSONUtils.getListByJsonString(results.getRetmsg(), User_Club.class);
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
				Utils.ExitPrgress(ManageClubActivity.this);
				try {
					Utils.showMessage(ManageClubActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(ManageClubActivity.this);
				try {
					// Clearing and refilling the same list keeps the click listener's positions in
					// step with the new adapter, so a reload replaces rows instead of appending
					// them.
					user_Clubs.clear();
					user_Clubs.addAll(list);
					adapter = new ManageClubAdapter(ManageClubActivity.this, user_Clubs);
					listView.setAdapter(adapter);
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(ManageClubActivity.this);
				try {
					Utils.showMessage(ManageClubActivity.this, getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};
}

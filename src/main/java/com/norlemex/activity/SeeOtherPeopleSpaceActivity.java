/*
 * Shows another user's home page on the inherited home layout. onCreate stores friend_id with
 * Utils.setOtherid, hides the tab control and drawer button, shows the back button and starts
 * RefreshDataThread. settingHomePage1Menu places an AfterLandingMyHomePageOtherPeopleFragment in
 * after_landing_layout. The thread fetches the user's data and posts message 1, and the handler
 * then puts the nickname into the title. Leaving by the back button or the back key finishes the
 * activity and sets Constants.shouyeshuaxin to false.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.norlemex.fragment.AfterLandingMyHomePageOtherPeopleFragment;
import com.norlemex.infos.Results;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SeeOtherPeopleSpaceActivity extends AfterLandingActivity {
	private String friendsid;
	/**
	 * Created on the main thread during construction, so handleMessage can update views. Only code
	 * 1 is acted on.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:// 显示昵称

				zhuyetitlename.setText(userInfoModel.getNickName());
				System.out.println("userInfoModel.getNickName()" + userInfoModel.getNickName());
				break;

			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		friendsid = getIntent().getStringExtra("friend_id");
		System.out.println("friendsid"+friendsid);
		// Stored only when present, so a missing extra leaves any earlier stored id in place.
		if (friendsid != null) {
			Utils.setOtherid(SeeOtherPeopleSpaceActivity.this, friendsid);
		}
		zhuyetitlename.findViewById(R.id.zhuyetitlename).setVisibility(View.VISIBLE);

		bottom_tabhost.findViewById(R.id.kongzhi).setVisibility(View.GONE);
	
		before_fanhui_one.findViewById(R.id.before_fanhui_one).setVisibility(View.VISIBLE);
		closedraw_button.findViewById(R.id.after_landing_closedraw_button).setVisibility(View.GONE);
		before_fanhui_one.findViewById(R.id.before_fanhui_one).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
						Constants.shouyeshuaxin = false;
					}
				});
		
		Thread t = new Thread(new RefreshDataThread());
		t.start();
	}

	@Override
	public void settingHomePage1Menu() {
		// 获取管理器
		FragmentManager myManager = getSupportFragmentManager();
		FragmentTransaction myTransaction = myManager.beginTransaction();
		afterLandingMyHomePageOtherPeopleFragment = new AfterLandingMyHomePageOtherPeopleFragment();
		myTransaction.replace(R.id.after_landing_layout, afterLandingMyHomePageOtherPeopleFragment, "afterLandingMyHomePageOtherPeopleFragment");
		myTransaction.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, including back after finishing.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			Constants.shouyeshuaxin = false;
		}
		return false;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	UserInfoModel userInfoModel;
	private AfterLandingMyHomePageOtherPeopleFragment afterLandingMyHomePageOtherPeopleFragment;
	public class RefreshDataThread implements Runnable {
		@Override
		public void run() {
			// The request carries friendsid and the system language type. If the reply parses into
			// a UserInfoModel, its uid is set to the viewer's own id and message 1 is posted.
			// Parse errors are swallowed and nothing is posted.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", friendsid);
			map.put("languageType", Dialog.getSystemLanguageType(SeeOtherPeopleSpaceActivity.this));
			// 进入请求
			String content = Utils
					.sendRequest(map, "https://www.appserver.example/App/Index/userDataShow");

			if (content != null) {
				Results results = Utils.checkResult_NNN(
						SeeOtherPeopleSpaceActivity.this, content);
				if (results != null) {
					if (results.getRetmsg() != null) {

						try {
							userInfoModel = JSONUtils
									.getEntityByJsonString(results.getRetmsg(),
											UserInfoModel.class);
							//uid
							userInfoModel.setUid(Utils.getUid(SeeOtherPeopleSpaceActivity.this));
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {

						} catch (Exception e) {
						}
					}
				}
			} else {
				Utils.ExitPrgress(SeeOtherPeopleSpaceActivity.this);

				handler.sendEmptyMessage(2);
			}

		}
	}
}

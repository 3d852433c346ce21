/*
 * Reuses the parent record list screen to show another user's records. The target user id comes
 * from the intent and the viewer's id from Utils.getUid, and a background request fetches the
 * target's profile so the title can show their nickname. The worker thread only posts message
 * codes to mHandler, which updates the views on the main thread.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.norlemex.infos.Results;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

public class RecordListFriendsActivity extends RecordMyRecordListActivity {
	TextView tv;
	UserInfoModel userInfoModel=null;

	/**
	 * Code 1 means no response arrived, so the progress indicator is closed; 2 means the profile
	 * was parsed and the title becomes nickname plus a suffix string; 3 means an empty result and
	 * changes nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(RecordListFriendsActivity.this);
				break;

			case 2:

				try {
					if (tv != null) {
						tv.setText(userInfoModel.getNickName()
								+ getResources().getString(R.string.l_xb136));
					}
				} catch (Exception e) {
				}

				
				break;
			case 3:

				break;
			default:
				break;
			}
		}

	};
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.my_record_list_bottom_button).setVisibility(View.GONE);	
		init();
		initInterNet0();
	}

	@Override
	protected void initFragment() {

			// This runs before the parent's initFragment so the inherited uid and fid are set
			// first; a missing extra becomes "1" and a null viewer id becomes "-1".
			uid = getIntent().getStringExtra("uid");
			
			fid=Utils.getUid(this);
			if(uid==null)
			{
				uid="1";
			}
			if(fid==null)
			{
				fid="-1";
			}
		super.initFragment();
	}
	private void initInterNet0() {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", uid);
				map.put("languageType", Dialog.getSystemLanguageType(RecordListFriendsActivity.this));
				String invite_content = Utils
						.sendRequest(
								map,
								"https://www.service.example/App/Index/userDataShow");

				if (invite_content != null) {
					Results results = Utils.checkResult_NNN(
							RecordListFriendsActivity.this, invite_content);
					// A retmsg holding the literal text "null" is treated the same as having no
					// result.
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							userInfoModel = JSONUtils
									.getEntityByJsonString(results.getRetmsg(),
											UserInfoModel.class);
							mHandler.sendEmptyMessage(2);
						} catch (Exception e) {
						}
					} else {
						mHandler.sendEmptyMessage(3);

					}
				
				} else {
					mHandler.sendEmptyMessage(1);

				}

			}
		});
	}
	
	private void init() {
		tv = (TextView) findViewById(R.id.my_record_tiltle);
		tv.setText(getResources().getString(R.string.record));
		findViewById(R.id.my_record_record).setVisibility(View.GONE);	
	}
	@Override
	protected void LoadingFragment(int num,String uid,String fid) {

		
		// The uid and fid arguments are ignored; the values set in initFragment are always passed
		// on instead.
		super.LoadingFragment(num,this.uid,this.fid);
	}
   
	
}

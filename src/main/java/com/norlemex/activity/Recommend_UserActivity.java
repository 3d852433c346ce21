/*
 * Shows a recommended user passed in the user extra: nickname, address in the device language,
 * club and event counts, and a round avatar. Accepting posts a friend request on the shared pool,
 * and if the server agrees it moves to Recommend_Share_UserActivity. Declining goes there
 * directly. Both paths pass the user's nickname and id and finish this screen, and the request
 * result is kept in the results field for the handler to read.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.infos.RecommendUserModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.my_view.CircleBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

public class Recommend_UserActivity extends BaseActivity {
	private ImageView recommend_no,recommend_yes,head;
	private TextView nickname,address,club_number,event_number;
	private RecommendUserModel usermodel;
	private DisplayImageOptions options;
	private Results results;
	private String LanguageType;
	/**
	 * Set from the model in initView and sent as fid by Send_Yanzheng, so initView must run before
	 * a request.
	 */
	private String friend_id;
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.recommend__user);
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.ic_stub) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.ic_stub) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory().cacheOnDisc()
		.displayer(new CircleBitmapDisplayer())
		.build();
		// The extra must be present, because initView reads the model without a null check.
		usermodel=(RecommendUserModel) getIntent().getSerializableExtra("user");
		LanguageType=Dialog.getSystemLanguageTypegrzx(this);
		init();
		initView();
	}
	private void init(){
		nickname=(TextView)findViewById(R.id.username);
		address=(TextView)findViewById(R.id.useradress);
		club_number=(TextView)findViewById(R.id.userclubnum);
		event_number=(TextView)findViewById(R.id.usereventnum);
		head=(ImageView)findViewById(R.id.userhead);
		recommend_no=(ImageView)findViewById(R.id.recommenduser_no);
		recommend_yes=(ImageView)findViewById(R.id.recommenduser_yes);
	}
	private void initView(){
		nickname.setText(usermodel.getNickName());
		// name selects getUser_address_cn, en_name selects getUser_address_en, and any other value
		// selects getUser_address_tw.
		if (LanguageType.equals("name")) {
			address.setText(usermodel.getUser_address_cn());
		}else if(LanguageType.equals("en_name")){
			address.setText(usermodel.getUser_address_en());
		}else{
			address.setText(usermodel.getUser_address_tw());
		} 
		
		club_number.setText(usermodel.getClub_num());
		event_number.setText(usermodel.getActivity_num());
		friend_id=usermodel.getId();
		try {
			// The avatar path gets the !appPhoto4img suffix, and the options above draw it as a
			// circle.
			ImageLoader.getInstance().displayImage("http://photo.socialapp.example/"+usermodel.getHead()+"!appPhoto4img",
					head, options);
		} catch (Exception e) {
		}
		// Declining sends no request and goes straight to the share screen with the same extras as
		// a successful request.
		recommend_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			Intent intent = new Intent(Recommend_UserActivity.this,
					Recommend_Share_UserActivity.class);
			intent.putExtra("nickname", usermodel.getNickName());
			intent.putExtra("id",usermodel.getId());
			startActivity(intent);
			finish();
			}
		});
		recommend_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Send_Yanzheng();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Two back presses within 2000 ms open MyDataActivity with the current uid; a slower
			// press only shows the toast again and restarts the window.
			if((System.currentTimeMillis()-mExitTime)>2000){
				Toast.makeText(this, "再按一次返回兴趣", Toast.LENGTH_SHORT).show();
				mExitTime=System.currentTimeMillis();
			}else{
				Intent intent = new Intent(Recommend_UserActivity.this,
						MyDataActivity.class);
				intent.putExtra("uid", Utils.getUid(Recommend_UserActivity.this));
				startActivity(intent);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Shows progress, then posts uid, fid and the welcome_newuser text. The parsed Results is
	 * stored in the field before message 2 so the handler can read isRet.
	 */
	private void Send_Yanzheng() {
		Utils.showPrgress(Recommend_UserActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(Recommend_UserActivity.this));
				map.put("fid", friend_id);
				map.put("content", getResources().getString(R.string.welcome_newuser));
				String addfcontent = Utils
						.sendRequest(map, "https://www.socialapp.example/App/Index/add_firend");
				if (addfcontent != null) {
					results = Utils.checkResult_NNN(
							getApplicationContext(), addfcontent);
					// Message 2 needs a non-null result whose retmsg is not the text null;
					// anything else, including no reply at all, is reported as a network error
					// through message 1.
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(1);
					}
				}else{
					handler.sendEmptyMessage(1);
					}
			}
		});
		
	}
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(Recommend_UserActivity.this);
				Utils.showMessage(Recommend_UserActivity.this,
						getResources().getString(R.string.l_net_error));
				break;
			case 2:
				Utils.ExitPrgress(Recommend_UserActivity.this);
				try {
					// isRet decides the outcome: true confirms and opens the share screen, false
					// shows the failure message and stays on this screen.
					if (results.isRet()) {
						Utils.showMessage(Recommend_UserActivity.this, "" + getResources()
								.getString(R.string.l_xb55));
						//验证好友成功，跳转到分享页面
						Intent intent = new Intent(Recommend_UserActivity.this,
								Recommend_Share_UserActivity.class);
						intent.putExtra("nickname", usermodel.getNickName());
						intent.putExtra("id",usermodel.getId());
						startActivity(intent);
						Recommend_UserActivity.this.finish();
					} else {
						Utils.showMessage(Recommend_UserActivity.this, ""
								+ getResources().getString(R.string.TheOperationyanzheng));// 服务端出错，操作未成功
					}

				} catch (Exception e) {
				}

				break;

			default:
				break;
			}
		};
	};
}

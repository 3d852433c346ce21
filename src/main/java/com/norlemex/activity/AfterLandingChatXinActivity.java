package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.fragment.AfterLandingMyHomePageChatMessageFragment;
import com.norlemex.infos.PersonalCenterHomePageModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.Utils;
import com.norlemex.socket.Send_Geshi_Tool;
import com.norlemex.uniclubber.R;
import com.libjph.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击聊天显示的窗口
 * */
public class AfterLandingChatXinActivity extends BaseActivity implements View.OnClickListener{

	Button before_fanhui;
	Button indexbutton;
	
	FragmentTransaction myTransaction;
	private FragmentManager myManager = getSupportFragmentManager();
	private AfterLandingMyHomePageChatMessageFragment afterLandingMyHomePageChatMessageFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_after_landing_zhan_nei_xin);
		lang = Dialog.getSystemLanguageType(this);
		// A FragmentTransaction can be committed only once. This one is committed at the end of
		// init and must not be reused.
		myTransaction = myManager.beginTransaction();
		
		init();
	}
	TextView title;
	ImageView before_Imageview;
	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.chatname));
		before_Imageview = (ImageView) findViewById(R.id.before_Imageview);
		before_Imageview.setBackgroundResource(R.drawable.chat_white);
		before_fanhui = (Button) findViewById(R.id.before_fanhui);
		before_fanhui.setOnClickListener(this);
		indexbutton = (Button) findViewById(R.id.after_landing_index);
		indexbutton.setBackgroundResource(R.drawable.blue_white_add);
		indexbutton.setOnClickListener(this);
		

		afterLandingMyHomePageChatMessageFragment = new AfterLandingMyHomePageChatMessageFragment();
		
		/** 将fragment加载到Activity里面 */
		myTransaction.replace(R.id.after_landing_layout, afterLandingMyHomePageChatMessageFragment);
		myTransaction.commit();
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.before_fanhui:
			finish();
			break;
		case R.id.after_landing_index:
			 Intent intent = new Intent(AfterLandingChatXinActivity.this, AddFriendsActivity.class);
             startActivity(intent);
			break;
		default:
			break;
		}
	}
	Thread messageThread;//刷新消息线程
	/**
	 * Fetches page 1 with one item per page. Only the counters in the response are used.
	 */
	class messageTheadmsg implements Runnable {
		@Override
		public void run() {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("languageType", lang);
			map.put("uid", Utils.getUid(AfterLandingChatXinActivity.this));
			map.put("page", 1);               // 这一页
			map.put("pageNum", 1);          // 一页多少条
			String content = Utils.sendRequest(map, "https://www.appsite.example/App/Index/personal_cente_home_page");
			System.out.println("有没有出来"+content);
			if (content != null) {
				Results results = Utils.checkResult_NNN(AfterLandingChatXinActivity.this, content);
				if (results != null && results.getRetmsg() != null) {
					try {
						personalCenterHomePageModel = (PersonalCenterHomePageModel) JsonUtil.getEntityByJsonString(results.getRetmsg(),
								PersonalCenterHomePageModel.class);
						// The model is set before the message is sent, so the handler sees it.
						handler.sendEmptyMessage(1);
					} catch (Exception e) {// 解析出异常
					}

				}
			} else {
				// 连接无网络
				handler.sendEmptyMessage(1);
			}
		}
	}    
	
    String lang;
    private PersonalCenterHomePageModel personalCenterHomePageModel;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//置换数据
				Constants.chatnum = Send_Geshi_Tool.new_message_num;//私信
				// 无网络时还没有数据
				if (personalCenterHomePageModel == null) {
					break;
				}
				Constants.messagenum = personalCenterHomePageModel.getClubapply();


				Constants.message = personalCenterHomePageModel.getMessage();//通知
				// getZhanneiNum must be a decimal integer string. Otherwise Integer.valueOf throws
				// on the UI thread.
				Constants.zhanneixinnum = Integer.valueOf(personalCenterHomePageModel.getZhanneiNum());
				
				break;
			}
		};
	}; 
	/**
	 * 只刷新消息数
	 * */
	public void onlyReshMessage(){
		messageTheadmsg m = new messageTheadmsg();
		messageThread = new Thread(m);
		messageThread.start();
	}
	
	
}

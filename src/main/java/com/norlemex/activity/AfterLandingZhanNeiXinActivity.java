/*
 * Hosts a fragment that receives the launching intent's "name" extra, and toggles an index mode on
 * that fragment from the header button. onlyReshMessage starts a worker thread that posts the
 * language and user id to the personal-center endpoint and parses the reply into
 * personalCenterHomePageModel. It then signals the handler with message 1, and the handler copies
 * counts from the model into Constants on the thread that built the handler. The worker writes the
 * model field and the handler reads it, so the handler must only act after that message.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.norlemex.fragment.AfterLandingMyHomePageZhanleiXinFragment;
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

public class AfterLandingZhanNeiXinActivity extends BaseActivity
		implements View.OnClickListener {
	private FragmentManager myManager = getSupportFragmentManager();
	FragmentTransaction myTransaction;
	Button before_fanhui;
	Button indexbutton;
	private AfterLandingMyHomePageZhanleiXinFragment afterLandingMyHomePageZhanleiXinFragment;
	private PersonalCenterHomePageModel personalCenterHomePageModel;
	String lang;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Its fragments are inner classes that the fragment manager can't make again, so the
		// screen builds them afresh instead of restoring them.
		super.onCreate(null);
		goToTheTitle();
		setContentView(R.layout.activity_after_landing_zhan_nei_xin);
		// lang is read once here. The worker later sends it as languageType, so it must be set
		// before onlyReshMessage is called.
		lang = Dialog.getSystemLanguageType(AfterLandingZhanNeiXinActivity.this);
		myTransaction = myManager.beginTransaction();
		init();
	}

	private void init() {
		before_fanhui = (Button) findViewById(R.id.before_fanhui);
		before_fanhui.setOnClickListener(this);
		indexbutton = (Button) findViewById(R.id.after_landing_index);
		indexbutton.setOnClickListener(this);
		afterLandingMyHomePageZhanleiXinFragment = new AfterLandingMyHomePageZhanleiXinFragment();
		myTransaction.replace(R.id.after_landing_layout,
				afterLandingMyHomePageZhanleiXinFragment);
		Bundle bun=new Bundle();
		// When the intent has no "name" extra, the fragment gets a null value under that key. The
		// arguments are set before commit so they are attached when the fragment is added.
		bun.putString("name", getIntent().getStringExtra("name"));
		afterLandingMyHomePageZhanleiXinFragment.setArguments(bun);
		myTransaction.commit();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.before_fanhui:
			finish();
			break;
		case R.id.after_landing_index:
			// Each click flips the button's selected state. The new callback ignores its argument
			// and always returns the new state, so the first click gives true and the second gives
			// false.
			if(!indexbutton.isSelected()){
				indexbutton.setSelected(true);
				afterLandingMyHomePageZhanleiXinFragment.setOnIndexClistener(new AfterLandingMyHomePageZhanleiXinFragment.IndexButtonState() {
					@Override
					public boolean indexButtonSelect(boolean isSelectIndexBtn) {
						return true;
					}
				});		
			}else{
				indexbutton.setSelected(false);
				afterLandingMyHomePageZhanleiXinFragment.setOnIndexClistener(new AfterLandingMyHomePageZhanleiXinFragment.IndexButtonState() {
					
					@Override
					public boolean indexButtonSelect(boolean isSelectIndexBtn) {
						
						return false;
					}
				});		
			}
		
			break;
		}
	}

	Thread messageThread;

	/**
	 * Each call starts a new thread, and messageThread only keeps the latest one.
	 */
	public void onlyReshMessage() {
		messageTheadmsg m = new messageTheadmsg();
		messageThread = new Thread(m);
		messageThread.start();
	}

	class messageTheadmsg implements Runnable {
		public void run() {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("languageType", lang);
			map.put("uid", Utils.getUid(AfterLandingZhanNeiXinActivity.this));
			// Asks for page 1 with one item per page; only the counts in the reply are used.
			map.put("page", 1);
			map.put("pageNum", 1);
			String result = Utils.sendRequest(
					map,
					"https://www.appserver.example/App/Index/personal_cente_home_page");
			System.out.println("有没有出来" + result);
			// Message 1 is posted on a null reply, on a parse, and on a parse error. When
			// checkResult_NNN gives null or no retmsg, nothing is posted and Constants keep their
			// earlier values.
			if (result != null) {
				Results results = Utils.checkResult_NNN(
						AfterLandingZhanNeiXinActivity.this, result);
				if (results != null && results.getRetmsg() != null) {
					try {
						personalCenterHomePageModel = (PersonalCenterHomePageModel) JsonUtil
								.getEntityByJsonString(results.getRetmsg(),
										PersonalCenterHomePageModel.class);
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}
				}
			} else {
				handler.sendEmptyMessage(1);
			}

		}
	}

	/**
	 * Built during field initialisation with the no-argument constructor, so it is bound to the
	 * looper of the thread that creates the activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// chatnum is copied even when the model is missing, because it comes from
				// Send_Geshi_Tool rather than from the reply.
				Constants.chatnum = Send_Geshi_Tool.new_message_num;
				// the model is still unset when the request failed
				if (personalCenterHomePageModel == null) {
					break;
				}
				Constants.messagenum = personalCenterHomePageModel
						.getClubapply();
				Constants.message = personalCenterHomePageModel.getMessage();
				Constants.zhanneixinnum = Integer.valueOf(personalCenterHomePageModel.getZhanneiNum());
				break;
			default:
				break;
			}
		};
	};

}

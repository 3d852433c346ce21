/*
 * Shows a club's home page: the club id comes from the launching intent, the club's details are
 * fetched on a pool thread, and the club name is put into the title bar. The worker parses the
 * reply into dataModel and posts message 1 on success or 2 on a parse error. The handler applies
 * these on the main thread. A missing reply, a failed check or a "null" retmsg posts nothing, so
 * the title stays unchanged. onStart reloads the club home page menu once whenever the shared
 * refresh flag is set.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.norlemex.infos.ClubDataModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 俱乐部主页
 */
public class ClubHomepageActivity extends AfterLandingActivity {
	private String cid;
	private ClubDataModel dataModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		cid = getIntent().getStringExtra("cid");

		super.onCreate(savedInstanceState);

		zhuyetitlename.findViewById(R.id.zhuyetitlename)
				.setVisibility(View.VISIBLE);

		abum(cid);// 请求网络数据
	}

	/***
	 * 重写菜单
	 */
	@Override
	public void settingHomePage1Menu() {
		jiazai(8);// 俱乐部主页
	}
	/***
	 * 启动时调用
	 */
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println(Constants.is_shuaxin);
		// The flag is used once. It is cleared so the club home page is loaded again only on the
		// first start after it was set.
		if (Constants.is_shuaxin == true) {
			jiazai(8);
			Constants.is_shuaxin = false;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	// 开启线程
	protected void abum(final String cid) {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cid", cid);
				map.put("languageType",
						Dialog.getSystemLanguageTypegrzx(ClubHomepageActivity.this));// 语言类型
				String content = Utils.sendRequest(map, "https://www.clubapp.example/App/club/abum");
				// 不为空时
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							ClubHomepageActivity.this, content);
					if (results != null) {
						// The server's literal text "null" means there is no data, and it is
						// skipped without telling the user.
						if (!results.getRetmsg().equals("null")) {
							try {
								dataModel = JSONUtils.getEntityByJsonString(
										results.getRetmsg(),
										ClubDataModel.class);
								// dataModel is assigned before the message is posted, so case 1
								// always reads the parsed model.
								handler.sendEmptyMessage(1);
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(2);
							}
						}
					}
				}
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				zhuyetitlename.setText(dataModel.getName());
				break;
			case 2:
				Utils.showMessage(ClubHomepageActivity.this,
						getResources().getString(R.string.l_xb49));
				break;
			}
		};
	};
	/***
	 * 监听后退健 进行数据还原
	 */
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	
	 	// Back finishes the screen and clears the shared home-page refresh flag. Returning false
	 	// reports every key, Back included, as not consumed.
	 	if(keyCode == KeyEvent.KEYCODE_BACK){
	 		finish();
	 		Constants.shouyeshuaxin=false;
	 	}
	 	return false;
	    }
}

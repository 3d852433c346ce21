/*
 * Lists four sign-in platforms with whether each is already authorized, and starts authorization
 * when an unauthorized row is tapped. initList builds a 0/1 flag per platform in row order for the
 * adapter, and souquan uses the same order to pick the platform. The platform callbacks forward
 * only user-info results to handleMessage through UIHandler, which shows a toast. On success, init
 * runs again so the flags and the adapter are rebuilt.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.norlemex.adapter.MyOtherSpaceAdapter;
import com.norlemex.uniclubber.R;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOtherSpaceActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {
	List<Integer> list;
	private ListView mlistView;
	private MyOtherSpaceAdapter myOtherSpaceAdapter;
	/**
	 * Message codes passed from the platform callbacks to handleMessage.
	 */
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR= 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		
		//授权页面初始化
		ShareSDK.initSDK(this);
		
		// Comes after the SDK setup because init, through initList, queries each platform's state
		// from ShareSDK.
		setContentView(R.layout.my_other_space); 
		init();
	}
	
	private void init() {
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initList();
		myOtherSpaceAdapter = new MyOtherSpaceAdapter(this, list);
		mlistView = (ListView) findViewById(R.id.my_other_space_listView);
		mlistView.setAdapter(myOtherSpaceAdapter);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				souquan(position);
			}
		});
	}
	
	/**跳转开放平台授权*/
	protected void souquan(int position) {
		// Positions follow initList's order, so 0, 1, 2 and 3 are the same platforms there.
		// Tapping an already authorized platform does nothing.
		switch (position) {
		case 0:
			Platform sinaweibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			if(!sinaweibo.isValid()){
				sinaweibo.setPlatformActionListener(this);// 设置事件回调
				sinaweibo.SSOSetting(true); // 关闭SSO授权
				// The listener set above receives the outcome of this request.
				sinaweibo.showUser(null); 
			}
			break;
		case 1:
			Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
			if(!qq.isValid()){
				qq.setPlatformActionListener(this);// 设置事件回调
				qq.SSOSetting(true); // 关闭SSO授权
				qq.showUser(null); 
			}
			break;
		case 2:
			Platform facebook = ShareSDK.getPlatform(this, Facebook.NAME);
			if(!facebook.isValid()){
				facebook.setPlatformActionListener(this); // 设置事件回调
				facebook.SSOSetting(true); // 关闭SSO授权
			facebook.showUser(null); 
			}
			break;
			
		case 3:
			Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
			if(!weixin.isValid()){
				weixin.setPlatformActionListener(this);// 设置事件回调
				weixin.SSOSetting(true); // 关闭SSO授权
				weixin.showUser(null); 
			}
			break;
		default:
			break;
		}
	}
	/**初始化列表项对应的图片链接值（已授权对应１　未授权对应０）*/
	private void initList() {
		// A new list is built on each call, so running init again after an authorization shows the
		// current state.
		list = new ArrayList<Integer>();
		Platform sinaweibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		//新浪
		if(sinaweibo.isValid()){
			list.add(1);
		}else{
			list.add(0);
		}
		Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
		//QQ
		if(qq.isValid()){
			list.add(1);
		}else{
			list.add(0);
		}
		Platform facebook = ShareSDK.getPlatform(this, Facebook.NAME);
		//Facebook
		if(facebook.isValid()){
			list.add(1);
		}else{
			list.add(0);
		}
		//微信
		Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
		if(weixin.isValid()){
			list.add(1);
		}else{
			list.add(0);
		}
	}
	
	@Override
	public void onCancel(Platform plat, int action) {
		// 8: 获取用户资料
		if (action == Platform.ACTION_USER_INFOR) {
			// Callbacks for other actions are ignored; UIHandler delivers the message to this
			// activity's handleMessage.
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}
	
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
		}		
	}
	
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}		
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
			case MSG_AUTH_CANCEL: {
				Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
				break;
			}
			case MSG_AUTH_ERROR: {
				Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
				break;
			}
			case MSG_AUTH_COMPLETE: {
				Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
				// Rebuilds the flags and the adapter so the row just authorized shows its new
				// state; the click listeners are set again as well.
				init();
				break;
			}
		}
		// Returning false reports the message as not fully handled by this callback.
		return false;
	}
}

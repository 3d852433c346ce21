/*
 * Lets the user share an invitation that names the user passed in, through ShareSDK's OnekeyShare
 * panel, to Sina Weibo, QZone, Facebook, WeChat or WeChat Moments, and offers a button that closes
 * this step. A share button builds the panel in ShowOneKeyShare, which reports the share to the
 * server through outerShareUrl on a pool thread. Handler case 5 then adds the text for that
 * platform and shows the panel on the main thread. The nickname and id extras, the formatted
 * message and the oks panel are state that the handler reads later. A background profile fetch
 * supplies the avatar used as the share image, and the finish button posts a guide update in
 * fanbai before opening AfterLandingActivity.
 */
package com.norlemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norlemex.infos.Results;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.infos.guideModify_Model;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class Recommend_Share_UserActivity extends BaseActivity implements View.OnClickListener{
	private ImageView logo_sinaweibo,logo_qq,logo_facebook,logo_wechatFreind,logo_wechat;
	private Button welcomejoin;
	/**
	 * Parameters and platform built by share(num); the listener attached there reports back
	 * through handler cases 6 and 2.
	 */
	private SinaWeibo.ShareParams sp;
	private String nickname=null;
	private String message;
	private String id;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;
	Platform share;
	/**
	 * Built by ShowOneKeyShare and finished and shown by handler case 5; it is assigned before
	 * outerShareUrl is called, so it exists when the server reply arrives.
	 */
	OnekeyShare oks;
	/**
	 * Sent when a platform action fails; handler case 6 shows the l_xb113 message for it.
	 */
	protected static final int MSG_AUTH_ERROR = 6;
	UserInfoModel userInfoModel;
	guideModify_Model guideModify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		// ShareSDK is started before any share button can be pressed; ShowOneKeyShare starts it
		// again before each share.
		ShareSDK.initSDK(this);
		setContentView(R.layout.recommend__share__user);
		init();
		nickname=getIntent().getStringExtra("nickname");
		id=getIntent().getStringExtra("id");
		// The profile fetch runs off the main thread; until it sets userInfoModel, onClick shares
		// with an empty avatar path.
		Thread t=new Thread(new RefreshDataThread());
		t.start();
		// Invitation text with the nickname put into recommend__name; the WeChat buttons and
		// handler case 5 reuse it.
		message = String.format(getResources().getString(R.string.recommend__name),
				nickname);
	}
	/**
	 * Fetches the profile for the id extra in the device language, parses it into userInfoModel
	 * and stamps it with the logged-in uid; a missing reply, a parse failure or any other
	 * exception leaves userInfoModel null.
	 */
	public class RefreshDataThread implements Runnable {

		@Override
		public void run() {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", id);
			map.put("languageType", Dialog.getSystemLanguageType(Recommend_Share_UserActivity.this));
			String content = Utils.sendRequest(map,
					"https://www.socialapp.example/App/Index/userDataShow");
			if (content != null) {
				Results results = Utils.checkResult_NNN(
						Recommend_Share_UserActivity.this, content);
				if (results != null && results.getRetmsg() != null) {
					try {
						userInfoModel= JSONUtils.getEntityByJsonString(results.getRetmsg(), UserInfoModel.class);
						userInfoModel.setUid(Utils
								.getUid(Recommend_Share_UserActivity.this));
						handler.sendEmptyMessage(13);
					} catch (JSONException e) {
					} catch (Exception e) {
					}
				} 

			}
		}

	}

	private void init() {
		logo_sinaweibo = (ImageView) findViewById(R.id.logo_sinaweibo);
		logo_qq = (ImageView) findViewById(R.id.logo_qq);
		logo_facebook = (ImageView) findViewById(R.id.logo_facebook);
		logo_wechat = (ImageView) findViewById(R.id.logo_wechat);
		logo_wechatFreind = (ImageView) findViewById(R.id.logo_wechatFreind);
		welcomejoin=(Button)findViewById(R.id.nextstep);

		logo_sinaweibo.setOnClickListener(this);
		logo_qq.setOnClickListener(this);
		logo_facebook.setOnClickListener(this);
		logo_wechat.setOnClickListener(this);
		logo_wechatFreind.setOnClickListener(this);
		welcomejoin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without a loaded profile, head is empty, so the image URL becomes the bare photo host
		// with a trailing slash, which ShowOneKeyShare replaces with the default image.
		String head = userInfoModel == null ? "" : userInfoModel.getHead();
		switch (v.getId()) {
		case R.id.nextstep:
			fanbai();
			break;
		// The num passed here selects the text in handler case 5: 1 (Sina Weibo) and 3 (Facebook)
		// get the message with the site address appended, while 2, 5 and 6 get the link set
		// separately.
		case R.id.logo_sinaweibo:
			ShowOneKeyShare(getResources().getString(R.string.Share),
					getResources().getString(R.string.wx2_14),
					"http://photo.socialapp.example/Public/Uploads/108.png",
					"http://photo.socialapp.example/"+head, SinaWeibo.NAME, 1);
			break;
		case R.id.logo_qq:
			ShowOneKeyShare(getResources().getString(R.string.Share),
					getResources().getString(R.string.wx2_14),
					"http://photo.socialapp.example/Public/Uploads/108.png",
					"http://photo.socialapp.example/"+head, QZone.NAME, 2);
			break;
		case R.id.logo_facebook:
			ShowOneKeyShare(getResources().getString(R.string.Share),
					getResources().getString(R.string.wx2_14),
					"",
					"http://photo.socialapp.example/"+head, Facebook.NAME, 3);
			break;
		case R.id.logo_wechat:
			ShowOneKeyShare(getResources().getString(R.string.Share),
					message,
					"http://photo.socialapp.example/Public/Uploads/108.png",
					"http://photo.socialapp.example/"+head, Wechat.NAME, 5);
			break;
		case R.id.logo_wechatFreind:
			// WeChat Moments uses the message as both title and text; the callback in
			// ShowOneKeyShare later cuts the title to 100 characters.
			ShowOneKeyShare(message,
					message, 
					"http://photo.socialapp.example/Public/Uploads/108.png",
					"http://photo.socialapp.example/"+head, WechatMoments.NAME, 6);
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Two back presses within 2000 ms leave the screen. For example, presses at 10000 and
			// 11500 ms are 1500 ms apart, so the second opens MyDataActivity with the current uid
			// and finishes. A press 2500 ms later only shows the toast again and restarts the
			// window.
			if((System.currentTimeMillis()-mExitTime)>2000){
				Toast.makeText(this, "再按一次返回兴趣", Toast.LENGTH_SHORT).show();
				mExitTime=System.currentTimeMillis();
			}else{
				Intent intent = new Intent(Recommend_Share_UserActivity.this,
						MyDataActivity.class);
				intent.putExtra("uid", Utils.getUid(Recommend_Share_UserActivity.this));
				startActivity(intent);
				finish();
			}
			// Back is consumed in both branches, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Shares directly without the panel. num 0 to 4 selects QZone, Sina Weibo, Facebook, WeChat or
	 * WeChat Moments and the parameters for it; num must be in that range, because share stays
	 * null otherwise when the listener is attached.
	 */
	public void share(int num) {
		sp = new SinaWeibo.ShareParams();// 自定义分享参数
		String content = String.format(getResources().getString(R.string.recommend__name),nickname);
		share = null;
		switch (num) {
		case 0:
			sp.setText(content);
			sp.setTitle(getResources().getString(R.string.Share));
			sp.setSite(getResources().getString(R.string.wx2_14));
			sp.setSiteUrl("http://photo.socialapp.example/Public/Uploads/108.png");
			sp.setImageUrl("http://photo.socialapp.example/Public/Uploads/108.png");
			share = ShareSDK.getPlatform(Recommend_Share_UserActivity.this,
					QZone.NAME);// QZone
			break;
		case 1:
			sp.setText(content);
			sp.setImageUrl("http://photo.socialapp.example/Public/Uploads/108.png");
			share = ShareSDK.getPlatform(Recommend_Share_UserActivity.this,
					SinaWeibo.NAME);// 新浪微博
			break;
		case 2:
			sp.setText(content);
			share = ShareSDK.getPlatform(Recommend_Share_UserActivity.this,
					Facebook.NAME);
			break;
		case 3:
			sp.setText(content);
			sp.setTitle(getResources().getString(R.string.share));
			sp.setImageUrl("http://photo.socialapp.example/Public/Uploads/108.png");
			sp.setSite(getResources().getString(R.string.wx2_16));
			sp.setSiteUrl("http://photo.socialapp.example/Public/Uploads/108.png");
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitleUrl("http://www.socialapp.example");
			sp.setUrl("http://www.socialapp.example");
			share = ShareSDK.getPlatform(Recommend_Share_UserActivity.this,
					Wechat.NAME);
			break;
		case 4:
			sp.setText(content);
			sp.setTitle(getResources().getString(R.string.share));
			sp.setImageUrl("http://photo.socialapp.example/Public/Uploads/108.png");
			sp.setSite(getResources().getString(R.string.wx2_16));
			sp.setSiteUrl("http://photo.socialapp.example/Public/Uploads/108.png");
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitleUrl("http://www.socialapp.example");
			sp.setUrl("http://www.socialapp.example");
			share = ShareSDK.getPlatform(Recommend_Share_UserActivity.this,
					WechatMoments.NAME);
	
			break;
		}

		// Results are posted to the handler: an error goes to case 6, completion goes to case 2
		// with the platform name, and a cancel does nothing.
		share.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				handler.sendEmptyMessage(MSG_AUTH_ERROR);
			}

			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {
				Message msg = new Message();
				msg.what = 2;
				Bundle bun = new Bundle();
				bun.putString("name", platform.getName());
				msg.setData(bun);
				handler.sendMessage(msg);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
		});
		share.SSOSetting(false);
		share.showUser(null);


		// After the platform request starts, the share is recorded on the server with the current
		// uid as both uid and conId.
		outerShareUrl(Recommend_Share_UserActivity.this, "friend", Utils.getUid(Recommend_Share_UserActivity.this), "0", Utils.getUid(Recommend_Share_UserActivity.this), num);
	}

	//开始分享
	public void ShowOneKeyShare(String title, final String text, String titleUrl, String ImageUrl, String platform, int num) {
		// Each press builds a new panel into oks, so handler case 5 fills in the panel from the
		// latest press.
		oks = new OnekeyShare();
		ShareSDK.initSDK(this);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		//	关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(title);
		// An empty image URL, or the bare photo host with or without a trailing slash, falls back
		// to the default image.
		if (StringUtil.isNullOrEmpty(ImageUrl) || ImageUrl.equals("http://photo.socialapp.example")
				|| ImageUrl.equals("http://photo.socialapp.example/")
				) {
			oks.setImageUrl("http://photo.socialapp.example/Public/Uploads/108.png");
		} else {
			oks.setImageUrl(ImageUrl);
		}
		oks.setAddress(" ");
		oks.setComment(" ");
		oks.setSite(getResources().getString(com.libjph.R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.socialapp.example");

		// Runs when a platform is picked. Every platform gets the wx2_15 title in place of the one
		// set above, but WeChat Moments gets the share text as its title, cut to the first 100
		// characters; a 150-character text keeps characters 0 to 99.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				paramsToShare.setTitle(getResources().getString(R.string.wx2_15));
				if ("WechatMoments".equals(platform.getName())) {

					if (text.length() >= 100) {
						String titlecontent = text.substring(0, 100);
						paramsToShare.setTitle(titlecontent);
					} else if (text.length() < 100) {
						paramsToShare.setTitle(text);
					}
				}
			}
		});
		// Records the share with the shown user's id as uid and conId; the reply triggers handler
		// case 5, which finishes and shows the panel.
		outerShareUrl(Recommend_Share_UserActivity.this, "friend", id, "0", id, num);
	}

	//外部分享链接
	public void outerShareUrl(final Context ct, final String type, final String uid, final String cid, final String conId, final int num) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<>();
				map.put("uid", uid);
				map.put("type", type);
				map.put("cid", cid);
				map.put("conId", conId);
				String content = Utils.sendRequest(map, "https://www.socialapp.example/App/web/outerShareUrl");
				if (content != null) {
					Results results = Utils.checkResult_NNN(Recommend_Share_UserActivity.this, content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							if (results.isRet()) {
								Message msg = new Message();
								msg.what = 5;
								Bundle bun = new Bundle();
								bun.putString("msg", results.getRetmsg());
								bun.putInt("num", num);
								msg.setData(bun);
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 5;
								Bundle bun = new Bundle();
								bun.putString("msg", results.getRetmsg());
								bun.putInt("num", num);
								msg.setData(bun);
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
						}
					} else {
						handler.sendEmptyMessage(0);
					}

				} else {
					handler.sendEmptyMessage(0);
				}
			}
		});

	}
	/**
	 * Posts the guide update (name editInfo, type 1) for the current user. The returned turn_white
	 * is copied into Constants.model and into the login_first preferences. Message 7 follows
	 * whenever the reply is usable, even if parsing failed, and a missing or unusable reply leaves
	 * the screen as it is.
	 */
	private void fanbai() {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				guideModify=new guideModify_Model();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(Recommend_Share_UserActivity.this));
				map.put("name", "editInfo");
				map.put("type", 1);
				System.out.println("传进去的值"+map);
				String content = Utils.sendRequest(map,
						"https://www.socialapp.example/App/user/guideModify");
				System.out.println("反白"+content);
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							Recommend_Share_UserActivity.this, content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							guideModify = JSONUtils.getEntityByJsonString(
									results.getRetmsg(), guideModify_Model.class);
							Constants.model.setTurn_white(guideModify.getTurn_white());
							MySharePreferences preference= new MySharePreferences(Recommend_Share_UserActivity.this, "login_first");
							preference.put("turn_white", guideModify.getTurn_white());
							System.out.println("反白"+Constants.model.getTurn_white());
						} catch (Exception e) {
							e.printStackTrace();
						}
						handler.sendEmptyMessage(7);
					}
				}
			}
		});
	}
	/**
	 * Created as a field of the activity, so its messages run on the main thread; each case first
	 * hides the progress indicator.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(Recommend_Share_UserActivity.this);
				Utils.showMessage(Recommend_Share_UserActivity.this,
						getResources().getString(R.string.l_net_error));
				break;
			case 2:
				Utils.ExitPrgress(Recommend_Share_UserActivity.this);
				Utils.showMessage(Recommend_Share_UserActivity.this, getResources()
						.getString(R.string.wx_caozuo_success));
				break;
			case 3:
				Utils.ExitPrgress(Recommend_Share_UserActivity.this);
				Utils.showMessage(Recommend_Share_UserActivity.this, getResources()
						.getString(R.string.l_xa10));
				break;
			case 5:
				Utils.ExitPrgress(Recommend_Share_UserActivity.this);
				try {
					// num 1 and 3 (Sina Weibo, Facebook) carry the site address inside the text;
					// the others get it as titleUrl and url, with the plain message as text.
					int num = msg.getData().getInt("num", 0);
					if (num == 1 || num == 3) {
						if (num == 1) {
							oks.setText(message+"http://www.socialapp.example");
						} else if (num == 3) {
							oks.setText(message+"http://www.socialapp.example");
						}
					} else {
						oks.setTitleUrl("http://www.socialapp.example");
						oks.setText(message);
						oks.setUrl("http://www.socialapp.example");
					}

					oks.show(Recommend_Share_UserActivity.this);
				} catch (Exception e) {
				}
				break;
			case 6:
				Utils.ExitPrgress(Recommend_Share_UserActivity.this);
				try {
					Utils.showMessage(Recommend_Share_UserActivity.this, getResources()
							.getString(R.string.l_xb113));
				} catch (Exception e) {
				}
				break;
			// The guide step is done: opens AfterLandingActivity with both flags set and closes
			// this screen.
			case 7:
				Utils.ExitPrgress(Recommend_Share_UserActivity.this);
				Intent intent3 = new Intent(Recommend_Share_UserActivity.this,
						AfterLandingActivity.class);
				intent3.putExtra("is_recommend_event",true);
				intent3.putExtra("version_gengxin",true);
				startActivity(intent3);
				finish();
				break;

			}
		};
	};

}

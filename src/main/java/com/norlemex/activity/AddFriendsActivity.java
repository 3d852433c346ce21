/*
 * Lets the user invite friends by sharing through ShareSDK platforms, scan a QR code, or open
 * friend search. onCreate starts a background load of the user's profile into userInfoModel, which
 * headImageUrl later reads for share images. Each share button calls ShowOneKeyShare, which builds
 * the OnekeyShare dialog in oks but does not show it; it then calls outerShareUrl, which posts to
 * the server on a pool thread. The reply arrives at sharehanders as message 5, which sets the text
 * or link on that same oks and shows it, so oks must be built before the reply arrives. Scan
 * results come back through onActivityResult and open a profile, a club page or a web view.
 */
package com.norlemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norlemex.infos.Results;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.wyy.twodimcode.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class AddFriendsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Same value as the handler's case 10, which the platform listener's onError sends; the
	 * handler matches the literal 10, not this constant.
	 */
	protected static final int MSG_AUTH_ERROR = 10;
	private Intent intent = null;
	
	/**
	 * Filled from the result of request code 1; PhoneNumber is used as the share address in
	 * share() for indices 5 and 6.
	 */
	private String User = "";
	private String PhoneNumber = "";
	
	private LinearLayout activity_add_friends_btn;
	private LinearLayout btn_saoyisao;
	/**
	 * Created during construction on the main thread, so its cases run there. Message 5 comes from
	 * outerShareUrl, 6 from a failed reply, and 7 and 10 from the platform listener. Messages 0
	 * and 13 match no case and are dropped.
	 */
	public Handler sharehanders = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			case 5:
				Utils.ExitPrgress(AddFriendsActivity.this);
				try {
				// num is the platform index given to ShowOneKeyShare. Sina Weibo (1), Facebook (3)
				// and short message (4) get the returned text appended to the share text. Every
				// other index gets it as title URL and URL instead. Example: num 4 and msg "X"
				// give wx2_14 followed by "X".
				int num = msg.getData().getInt("num", 0);
				if(num==1||num==3||num==4){
					if (num==1){
						oks.setText(getResources().getString(R.string.wx2_14)+msg.getData().getString("msg", "http://www.appsite.example"));
					}else if (num==3){
						oks.setText(getResources().getString(R.string.wx2_14)+msg.getData().getString("msg", "http://www.appsite.example"));
					}else if (num==4){
						oks.setText(getResources().getString(R.string.wx2_14)+msg.getData().getString("msg", "http://www.appsite.example"));
					}
				}
				else{	
					oks.setTitleUrl(msg.getData().getString("msg","http://www.appsite.example"));
					  oks.setText(getResources().getString(R.string.wx2_14));
					  oks.setUrl(msg.getData().getString("msg", "http://www.appsite.example"));
					  }
				(oks).show(AddFriendsActivity.this);
				} catch (Exception e) {
				}
				break;
			case 6:
				Utils.ExitPrgress(AddFriendsActivity.this);
				try {
					Utils.showMessage(AddFriendsActivity.this,
							getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}
				break;
			case 7:
				Utils.ExitPrgress(AddFriendsActivity.this);
				try {
					Utils.showMessage(AddFriendsActivity.this,
							getResources().getString(
									R.string.wx_caozuo_success));
				} catch (Exception e) {
				}
				break;
			case 10:
				Utils.ExitPrgress(AddFriendsActivity.this);
				try {
					Utils.showMessage(AddFriendsActivity.this,
							getResources().getString(
									R.string.wx_caozuo_false));
				} catch (Exception e) {
				}
				break;
			case 8:
				Utils.ExitPrgress(AddFriendsActivity.this);
				try {
					Utils.showMessage(AddFriendsActivity.this,
							getResources().getString(
									R.string.wx_caozuo_success));
				} catch (Exception e) {
				}
				break;
			
			}

		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised before the layout and before init wires the buttons. The profile
		// load starts first, but buttons can be pressed before it finishes.
		goToTheTitle();
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_add_friends);
		Thread t = new Thread(new RefreshDataThread());
		t.start();		
		init();
		
	}
	
	
	
	
	/**
	 * Back finishes the activity; every other button goes through onClick.
	 */
	private void init() {
		findViewById(R.id.return_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AddFriendsActivity.this.finish();
					}
				});
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.sinaweibo).setOnClickListener(this);
		findViewById(R.id.saoyisao).setOnClickListener(this);
		findViewById(R.id.mail).setOnClickListener(this);
		findViewById(R.id.facebook).setOnClickListener(this);
		findViewById(R.id.qzone).setOnClickListener(this);
		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.weixinFriend).setOnClickListener(this);
		findViewById(R.id.activity_add_friends_btn).setOnClickListener(this);
	}
	/**
	 * Both are set afresh by share(int) for the chosen index.
	 */
	Platform share;
	private SinaWeibo.ShareParams sp;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the initSDK call in onCreate.
		ShareSDK.stopSDK(this);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Result 8082 on request 1 supplies User and PhoneNumber. It then opens a short-message
		 // share with the loaded nickname appended to the text.
		 if (requestCode == 1) {
			 if (resultCode == 8082) {
				if(data != null){
					User = data.getStringExtra("User");
					PhoneNumber = data.getStringExtra("PhoneNumber");
					ShowOneKeyShare(getResources().getString(R.string.Share), getResources().getString(R.string.wx2_14)+userInfoModel.getNickName(),
							"",
							userInfoModel.getHead(), ShortMessage.NAME, 4);
				}
			}
		 }
		// Request 2 is the scan started from the saoyisao button.
		switch (requestCode) {
			// 扫一扫
		case 2:
			if (data != null) {
				// 从扫一扫界面返回
				String result ;
			    result = data.getStringExtra("result");
				if (result != null) {
					// Keeps the last scanned text in a field.
					erweimasourse = result;
					//好友
					String space = Constants.ErWeiMa_Space;
					String club = Constants.ErWeiMa_Club;
					// The id is the text between the prefix and ".html". For example, prefix +
					// "42.html" gives "42". Without ".html", no id is taken.
					if (erweimasourse.startsWith(space)) {
						int ll = erweimasourse.indexOf(".html");
						int spaceLenth = space.length();
						String uid = ll < 0 ? "" : erweimasourse.substring(spaceLenth, ll);
						if (!StringUtil.isNullOrEmpty(uid)) {
							// A scanned id equal to the signed-in user's id opens the user's own
							// data page. Any other id opens that person's space, passed as
							// friend_id.
							if (uid.equals(Utils.getUid(this))) {
								Intent intent = new Intent(this,
										MyDataActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(this,
										SeeOtherPeopleSpaceActivity.class);
								intent.putExtra("friend_id", uid);
								startActivity(intent);
							}
						}

					} else if (erweimasourse.startsWith(club)) {//俱乐部
						// Same id extraction as the friend case, using the club prefix; the id is
						// passed as cid.
						int ll = erweimasourse.indexOf(".html");
						int clubLenth = club.length();
						String cid = ll < 0 ? "" : erweimasourse.substring(clubLenth, ll);
						if (!StringUtil.isNullOrEmpty(cid)) {
							Intent intent = new Intent(this,
									ClubHomepageActivity.class);
							intent.putExtra("cid", cid);
							startActivity(intent);
						}
					} else {
						// Text with neither prefix is opened as a web page.
						EnterWebView(erweimasourse);
					}
				}

			}
			break;

		default:
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private String erweimasourse;
	@Override
	public void onClick(View v) {
		// Each share button passes a fixed platform name and index: QQ 0, Sina Weibo 1, QZone 2,
		// Facebook 3, mail (sent as ShortMessage) 4, Wechat 5, Wechat Moments 6. The index later
		// picks the layout in handler case 5.
		switch (v.getId()) {
		case R.id.activity_add_friends_btn:
			Intent intent = new Intent(this , Search_Friends_Activity.class);
			startActivity(intent);
			break;
		case R.id.qq:
			// 分享
			ShowOneKeyShare(getResources().getString(R.string.Share), getResources().getString(R.string.wx2_14),
					"http://photo.appsite.example/Public/Uploads/108.png",
					headImageUrl(),
					QQ.NAME, 0);
			break;
		case R.id.sinaweibo:
			// 分享
			ShowOneKeyShare(getResources().getString(R.string.Share), getResources().getString(R.string.wx2_14),
					"http://photo.appsite.example/Public/Uploads/108.png",
					headImageUrl(),
					SinaWeibo.NAME, 1);
			break;
		case R.id.mail:
			ShowOneKeyShare(getResources().getString(R.string.Share), 
					getResources().getString(R.string.wx2_14), "",
					headImageUrl(),
					ShortMessage.NAME, 4);
			break;
		case R.id.facebook:
			ShowOneKeyShare(getResources().getString(R.string.Share), getResources().getString(R.string.wx2_14), "",
					headImageUrl(),
					Facebook.NAME, 3);
			break;
		case R.id.qzone:
			ShowOneKeyShare(getResources().getString(R.string.Share), getResources().getString(R.string.wx2_14),
					"http://photo.appsite.example/Public/Uploads/108.png",
					headImageUrl(),
					QZone.NAME, 2);
			break;

		case R.id.weixin:
			ShowOneKeyShare(getResources().getString(R.string.Share), getResources().getString(R.string.wx2_14),
					"http://photo.appsite.example/Public/Uploads/108.png",
					headImageUrl(),
					Wechat.NAME, 5);
			break;
		case R.id.weixinFriend:// 代表微信朋友圈分享
			ShowOneKeyShare(getResources().getString(R.string.wx2_14), getResources().getString(R.string.wx2_14),
					"http://photo.appsite.example/Public/Uploads/108.png",
					headImageUrl(),
					WechatMoments.NAME, 6);
			break;
		case R.id.saoyisao:
			// The result returns to onActivityResult under request code 2.
			Intent it = new Intent(this, CaptureActivity.class);
			startActivityForResult(it, 2);
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
			intent = null;
		}
	}
	
	/** 下一步操作 */
	public void share(int i) {
		
		// Builds new parameters for the index, using the same mapping as onClick. It then takes
		// the platform instance, attaches a result listener, shows the user without SSO and
		// records the share.
		sp = new SinaWeibo.ShareParams();
		share = null;
		switch (i) {
		case 0:
			sp.setText(getResources().getString(R.string.wx2_14));
			sp.setTitle(getResources().getString(R.string.Share));
			sp.setTitleUrl("http://photo.appsite.example/Public/Uploads/108.png");// 评论网址
			sp.setImageUrl("http://photo.appsite.example/Public/Uploads/108.png");
			share = ShareSDK.getPlatform(this, QQ.NAME);
			break;
		case 1:
			sp.setText(getResources().getString(R.string.wx2_14));
			sp.setImageUrl("http://photo.appsite.example/Public/Uploads/108.png");
			
			share = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			
			break;
		case 2:
			sp.setText(getResources().getString(R.string.wx2_14));
			sp.setTitle(getResources().getString(R.string.Share));
			sp.setTitleUrl("http://photo.appsite.example/Public/Uploads/108.png");
			sp.setSite(getResources().getString(R.string.wx2_14));
			sp.setSiteUrl("http://photo.appsite.example/Public/Uploads/108.png");
			sp.setImageUrl("http://photo.appsite.example/Public/Uploads/108.png");
			share = ShareSDK.getPlatform(this, QZone.NAME);
			break;
		case 3:
			sp.setText(getResources().getString(R.string.wx2_14));
			share = ShareSDK.getPlatform(this, Facebook.NAME);
			break;
		case 4:
			
			sp.setAddress("");// 只有email要设置 收件人
			sp.setText(getResources().getString(R.string.wx2_14));
			sp.setTitle(getResources().getString(R.string.Share));
			sp.setImageUrl("http://photo.appsite.example/Public/Uploads/108.png");
			share = ShareSDK.getPlatform(this, ShortMessage.NAME);
			break;
		case 5:
			sp.setText(getResources().getString(R.string.wx2_14));
			sp.setTitle(getResources().getString(R.string.Share));
			sp.setImageUrl("http://photo.appsite.example/Public/Uploads/108.png");
			sp.setAddress("" + PhoneNumber);// 给哪些人
			sp.setSite(getResources().getString(R.string.wx2_14));// 站点名称或信息
			sp.setImageUrl("http://photo.appsite.example/Public/Uploads/108.png");// 评论图片
			sp.setShareType(1);// 分享的类型
			sp.setTitleUrl(getResources().getString(R.string.wx2_15));// 短信链接
			share = ShareSDK.getPlatform(this, Wechat.NAME);
			break;
		case 6:
			sp.setText(getResources().getString(R.string.wx2_14));
			sp.setTitle(getResources().getString(R.string.Share));
			sp.setImageUrl("http://photo.appsite.example/Public/Uploads/108.png");
			sp.setAddress("" + PhoneNumber);// 给哪些人
			sp.setSite(getResources().getString(R.string.wx2_14));// 站点名称或信息
			sp.setImageUrl("http://photo.appsite.example/Public/Uploads/108.png");// 评论图片
			sp.setShareType(1);// 分享的类型
			sp.setTitleUrl(getResources().getString(R.string.wx2_15));// 短信链接
			share = ShareSDK.getPlatform(this, WechatMoments.NAME);// 朋友圈
			break;
		default:
			break;
		}
		// Errors become handler message 10. Completion becomes message 7 with the platform name in
		// the bundle. A cancel sends nothing.
		share.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				sharehanders.sendEmptyMessage(10);
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				Message msg = new Message();
				msg.what = 7;
				Bundle bun = new Bundle();
				bun.putString("name", platform.getName());
				msg.setData(bun);
				sharehanders.sendMessage(msg);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				// 取消
			}
		});

		// 不使用SSO授权，直接使用showUser方法执行授权操作
		share.SSOSetting(false);
		share.showUser(null);
		
		// The server reply to this call reaches the handler as message 5.
		outerShareUrl(AddFriendsActivity.this, "friend", 
				Utils.getUid(AddFriendsActivity.this), "0", 
				Utils.getUid(AddFriendsActivity.this),i);
	}
	
	OnekeyShare oks;
	volatile UserInfoModel userInfoModel;

	/**
	 * Reads the volatile field once, so the null check and getHead use the same object. Before the
	 * profile loads it returns "", which ShowOneKeyShare maps to the default image. Example: head
	 * "a/b.png" gives the photo host followed by "/a/b.png". An empty head gives the bare host
	 * with a trailing slash, which also falls back to the default.
	 */
	private String headImageUrl() {
		UserInfoModel model = userInfoModel;
		return model == null ? "" : "http://photo.appsite.example/" + model.getHead();
	}
	/**
	 * Posts the user id and language type. It parses the reply into userInfoModel and sets the
	 * uid, then sends message 13. A null reply or a parse failure leaves userInfoModel as it was.
	 */
	public class RefreshDataThread implements Runnable {

		@Override
		public void run() {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id",
					Utils.getUid(AddFriendsActivity.this));
			map.put("languageType",Dialog.getSystemLanguageType(AddFriendsActivity.this));
			String content = Utils.sendRequest(map,
					"https://www.appsite.example/App/Index/userDataShow");
			if (content != null) {
				Results results = Utils.checkResult_NNN(
						AddFriendsActivity.this, content);
				if (results != null && results.getRetmsg() != null) {
					try {
						userInfoModel = JSONUtils
								.getEntityByJsonString(results.getRetmsg(),
										UserInfoModel.class);
						userInfoModel.setUid(Utils
								.getUid(AddFriendsActivity.this));
						sharehanders.sendEmptyMessage(13);
					} catch (JSONException e) {
					} catch (Exception e) {
					}
				}
			}
		}
	}
	

	
	/**
	 * Replaces oks with a new dialog on every call but does not show it. Showing waits for the
	 * outerShareUrl reply, so the platform name and text set here are what message 5 later
	 * completes.
	 */
	public void ShowOneKeyShare(String title, String text, String titleUrl,
			String ImageUrl, String platform, int i) {

		 oks = new OnekeyShare();
			ShareSDK.initSDK(this);
		if(platform != null){
		oks.setPlatform(platform);
		}
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		
		// An empty image URL, or the bare photo host with or without a trailing slash, falls back
		// to the default upload image.
		if (!StringUtil.isNullOrEmpty(ImageUrl)) {
			if(ImageUrl.equals("http://photo.appsite.example") || ImageUrl.equals("http://photo.appsite.example/")){
				oks.setImageUrl("http://photo.appsite.example/Public/Uploads/108.png");
			}else{
			oks.setImageUrl(ImageUrl);// 分享图片
			}
		} else {
			oks.setImageUrl("http://photo.appsite.example/Public/Uploads/108.png");
		}
		
		oks.setAddress(" ");
		
		oks.setComment(" ");// 设置标注； only on renren, douban and kaixin(和分享信息同屏显示)
	
			oks.setSite(getResources().getString(com.libjph.R.string.app_name));// 分享链接站点
	
		
		oks.setSiteUrl("http://www.appsite.example");// 分享链接网址
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				
				// Runs per platform at share time and sets the title to wx2_15 on every platform.
				// Wechat Moments then overrides it with the share text capped at 100 characters;
				// for example, 150 characters keep the first 100.
				paramsToShare.setTitle(getResources().getString(R.string.wx2_15));
				// 判断是否为微信朋友圈(微信朋友圈只能分享一行，多了不显示)
				if ("WechatMoments".equals(platform.getName())) {
						if(text.length()>=100){
							String titlecontent = text.substring(0, 100);
							paramsToShare.setTitle( titlecontent);
						}else if(text.length()<100){
							paramsToShare.setTitle(text);
						}
				}
			}

		});
		// Records the share and fetches the text or link that message 5 puts into the dialog.
		outerShareUrl(AddFriendsActivity.this, "friend", 
				Utils.getUid(AddFriendsActivity.this), "0", 
				Utils.getUid(AddFriendsActivity.this),i);
		
	}
	
	
	/**记录分享次数
	 * */
	 public void outerShareUrl(final Context ct, final String type, 
			 final String uid, final String cid, final String conId, final int num) {
	        // Runs on the shared fixed thread pool and posts uid, type, cid and conId. num is not
	        // sent, only forwarded in the message.
	        MyThreadTool.fixedThreadPool.execute(new Runnable() {
	            @Override
	            public void run() {
	            	Map<String, Object> map = new HashMap<String, Object>();
	    			map.put("uid", uid);
	    			map.put("type", type);
	    			map.put("cid", cid);
	    			map.put("conId", conId);
					String content = Utils.sendRequest(map, "https://www.appsite.example/App/web/outerShareUrl");
					if (content != null) {
						Results results = Utils.checkResult_NNN(AddFriendsActivity.this, content);
						if (results != null && !results.getRetmsg().equals("null")) {
							try {
							    // Both outcomes of isRet send the same message 5 with the returned
							    // text, so the dialog opens whether or not the server reports
							    // success.
							    if(results.isRet()){
							    	Message msg = new Message();
									msg.what = 5;
									Bundle bun = new Bundle();
									bun.putString("msg", results.getRetmsg());
									bun.putInt("num", num);
									msg.setData(bun);
									sharehanders.sendMessage(msg);
								}else{
									Message msg = new Message();
									msg.what = 5;
									Bundle bun = new Bundle();
									bun.putString("msg", results.getRetmsg());
									bun.putInt("num", num);
									msg.setData(bun);
									sharehanders.sendMessage(msg);
								}
							} catch (Exception e) {
								// An exception while building the message is reported as message
								// 6.
								sharehanders.sendEmptyMessage(6);// 失败
							}
						}else{
							// A retmsg equal to the text "null", a null result or a null reply
							// sends message 0, which the handler ignores.
							sharehanders.sendEmptyMessage(0);
						}
				    }else{
				    	sharehanders.sendEmptyMessage(0);
				    }

	            }
	        });
	 }
	
}

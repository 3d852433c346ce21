/*
 * Offers ways to share the club named by the clubid extra through ShareSDK, to invite members
 * inside the app, or to skip. A share button calls ShowOneKeyShare, which prepares the OnekeyShare
 * in oks, and then outerShareUrl fetches the club's share link on a pooled thread. Handler case 5
 * then puts that link into oks according to the platform code num and shows it. The invite button
 * opens ChoiceCrewActivity for request 21, and innerInvite posts the chosen users. Worker threads
 * report only through handler message codes, which dismiss the progress and show a toast or the
 * share UI.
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
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives clubid, uid, clubname and clubhead as intent extras; clubhead is appended to the photo
 * host to form the share image URL.
 */
public class CreationNewClub4Activity extends BaseActivity implements
		View.OnClickListener {
	private String TAG = "CreationNewClub4Activity";
	private Intent intent = null;
	private LinearLayout share_qq;
	private LinearLayout share_sina;
	private LinearLayout share_qzone;
	private LinearLayout share_facebook;
	private Button tiaoguo;
	private String clubid = "";
	private String uid = "";
	private String clubname = "";
	private String clubhead = "";
	private String fenxiangtext;
	/**
	 * The OnekeyShare being prepared; ShowOneKeyShare replaces it and handler case 5 fills in the
	 * text or link and shows it, so when two requests overlap the latest oks is the one shown.
	 */
	OnekeyShare oks;
	private SinaWeibo.ShareParams sp;
	Platform share;
	private LinearLayout btn_saoyisao;
	private String erweimasourse;
	/**
	 * Set from the result of request code 1; PhoneNumber becomes the address in share() cases 5
	 * and 6.
	 */
	String User="";
	String PhoneNumber="";
	/**
	 * Written by the innerInvite worker thread.
	 */
	private Results results;
	private LinearLayout share_zanleiyaoqing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		ShareSDK.initSDK(this);
		setContentView(R.layout.creation_new_club3);
		clubid = getIntent().getStringExtra("clubid");
		uid = getIntent().getStringExtra("uid");
		clubname = getIntent().getStringExtra("clubname");
		clubhead = getIntent().getStringExtra("clubhead");
		// Base text of every share: the wx2_16 text (it has no slot for the club name, as the same
		// text is also the share's site). The share link is added later in handler case 5.
		fenxiangtext = String
				.format(getResources().getString(R.string.wx2_16), clubname);

		init();
	}

	private void init() {
		share_qq = (LinearLayout) findViewById(R.id.share_qq);
		share_qq.setOnClickListener(this);
		share_sina = (LinearLayout) findViewById(R.id.share_sina);
		share_sina.setOnClickListener(this);
		share_qzone = (LinearLayout) findViewById(R.id.share_qzone);
		share_qzone.setOnClickListener(this);
		share_facebook = (LinearLayout) findViewById(R.id.share_facebook);
		share_facebook.setOnClickListener(this);
		tiaoguo = (Button) findViewById(R.id.tiaoguo);
		btn_saoyisao = (LinearLayout) findViewById(R.id.creation_new_club_saoyisao);
		btn_saoyisao.setOnClickListener(this);
		tiaoguo.setOnClickListener(this);
		share_zanleiyaoqing =  (LinearLayout) findViewById(R.id.share_zanleiyaoqing);
		share_zanleiyaoqing.setOnClickListener(this);
		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.weixinFriend).setOnClickListener(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Request 1 with result 8082 carries a contact's User and PhoneNumber and goes
			// straight to the short-message share, code 4.
			if (requestCode == 1 && resultCode == 8082 && data != null) {
				User = data.getStringExtra("User");
				PhoneNumber=data.getStringExtra("PhoneNumber");
				ShowOneKeyShare(getResources().getString(R.string.Share),
						fenxiangtext,"http://photo.share-app.example/Public/Uploads/108.png",
						"http://photo.share-app.example/" + clubhead,
						ShortMessage.NAME, 4);

			}
			break;

		default:
			break;
		}
		// Request 21 is the ChoiceCrewActivity started by the invite button; its res extra is
		// posted by innerInvite as invite_user.
		if(requestCode==21 && resultCode==21){
			String res=data.getStringExtra("res");
			innerInvite(res);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void innerInvite(final String invite_user){
		
		// The progress shown here is dismissed by handler case 1, 2 or 3, whichever the worker
		// sends.
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cid", clubid);
				map.put("invite_user",invite_user);
				map.put("uid", Utils.getUid(CreationNewClub4Activity.this));
				String content = Utils.sendRequest(map, "https://www.share-app.example/App/club/innerInvite");
				if (content != null) {
					results = Utils.checkResult_NNN(getApplicationContext(),
							content);
					// Success needs a parsed result, a retmsg that is not the text "null", and the
					// ret flag; anything else is reported as 3, and a missing response as 1.
					if (results != null && !results.getRetmsg().equals("null")
							&& results.isRet()) {
						handler.sendEmptyMessage(2);

					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});		
	};
	

	@Override
	public void onClick(View v) {
		// Each share button passes a platform code num (QQ 0, SinaWeibo 1, QZone 2, Facebook 3,
		// ShortMessage 4, Wechat 5, WechatMoments 6); it travels through outerShareUrl to handler
		// case 5, which decides whether the link goes into the text or into the URL fields.
		switch (v.getId()) {
		case R.id.weixin:
			ShowOneKeyShare(getResources().getString(R.string.Share),
					fenxiangtext,"http://photo.share-app.example/Public/Uploads/108.png",
					"http://photo.share-app.example/" + clubhead,
					Wechat.NAME, 5);
			break;
		case R.id.weixinFriend:
			ShowOneKeyShare(getResources().getString(R.string.Share),
					fenxiangtext,"http://photo.share-app.example/Public/Uploads/108.png",
					"http://photo.share-app.example/" + clubhead,
					WechatMoments.NAME, 6);
			break;
		case R.id.share_zanleiyaoqing:
			Intent intent = new Intent(CreationNewClub4Activity.this,
					ChoiceCrewActivity.class);
			startActivityForResult(intent, 21);

			break;
		case R.id.share_qq:
			ShowOneKeyShare(getResources().getString(R.string.Share),
					fenxiangtext,"http://photo.share-app.example/Public/Uploads/108.png",
					"http://photo.share-app.example/" + clubhead,
					QQ.NAME, 0);
			break;
		case R.id.share_sina:
			ShowOneKeyShare(getResources().getString(R.string.Share),
					fenxiangtext,"http://photo.share-app.example/Public/Uploads/108.png",
					"http://photo.share-app.example/" + clubhead,
					SinaWeibo.NAME, 1);
			
			
			break;
		case R.id.share_qzone:
			ShowOneKeyShare(getResources().getString(R.string.Share),
					fenxiangtext,"http://photo.share-app.example/Public/Uploads/108.png",
					"http://photo.share-app.example/" + clubhead,
					QZone.NAME, 2);
			
			break;
		case R.id.share_facebook:
			ShowOneKeyShare(getResources().getString(R.string.Share),
					fenxiangtext,"http://photo.share-app.example/Public/Uploads/108.png",
					"http://photo.share-app.example/" + clubhead,
					Facebook.NAME, 3);
			
			break;
		// The saoyisao row starts the same short-message share, code 4, as request code 1.
		case R.id.creation_new_club_saoyisao:
			ShowOneKeyShare(getResources().getString(R.string.Share),
					fenxiangtext,"http://photo.share-app.example/Public/Uploads/108.png",
					"http://photo.share-app.example/" + clubhead,
					ShortMessage.NAME, 4);
			break;
		case R.id.tiaoguo:
			// Skip clears Constants.shouyeshuaxin before closing, as the back key does.
			Constants.shouyeshuaxin = false;
			finish();
			break;

		default:
			break;
		}
		// This is the field intent, not the local from the invite case, whose scope ends with the
		// switch block.
		if (intent != null) {
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			intent = null;
		}
	}

	// 分享图片等
	public void ShowOneKeyShare(String title, final String text,
			String titleUrl, String ImageUrl, String platform, int num) {
		oks = new OnekeyShare();
		ShareSDK.initSDK(this);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		// Falls back to the default image when ImageUrl is null, empty, or the bare host with an
		// empty or missing head path.
		if (StringUtil.isNullOrEmpty(ImageUrl) || ImageUrl.equals("http://photo.share-app.example")
				|| ImageUrl.equals("http://photo.share-app.example/")
				|| ImageUrl.equals("http://photo.share-app.example/null")) {
			oks.setImageUrl("http://photo.share-app.example/Public/Uploads/108.png");
		}else {
			oks.setImageUrl(ImageUrl);
		}
		oks.setAddress(" ");
		oks.setComment(" ");
		oks.setSite(getResources().getString(R.string.wx2_16));
		oks.setSiteUrl("http://www.share-app.example");

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// Every platform gets the wx2_15 title, set when the share is sent, after the
				// values built in the enclosing method.
				paramsToShare.setTitle(getResources().getString(R.string.wx2_15));

				// 朋友圈用分享文本作标题，最多100个字符
				if ("WechatMoments".equals(platform.getName())) {
					// A 130-character text becomes its first 100 characters; a 40-character text
					// is used whole.
					if (text.length() >= 100) {
						String titlecontent = text.substring(0, 100);
						paramsToShare.setTitle(titlecontent);
					} else if (text.length() < 100) {
						paramsToShare.setTitle(text);
					}

					
				}
			}
		});
		// The share is not shown here: oks.show runs only in handler case 5 once outerShareUrl
		// returns a link, so a failed lookup, which sends message 0 and has no handler case, opens
		// nothing.
		outerShareUrl(this, "club", Utils.getUid(this), clubid, clubid, num);
	}

	// 分享方法
	public void share(int num) {
		// Builds SinaWeibo.ShareParams for the platform picked by num and attaches a listener
		// whose error sends 6 and completion sends 2; num must be 0 to 6, since any other value
		// leaves share null before the listener call.
		sp = new SinaWeibo.ShareParams();
		// Same text as fenxiangtext.
		String aa = String.format(getResources().getString(R.string.wx2_16),
				clubname);
		share = null;
		switch (num) {
		case 0:
			sp.setText(aa);
			sp.setTitle(getResources().getString(R.string.share));
			sp.setTitleUrl("http://photo.share-app.example/Public/Uploads/108.png");
			sp.setImageUrl("http://photo.share-app.example/Public/Uploads/108.png");
			share = ShareSDK.getPlatform(this, QQ.NAME);
			break;
		case 1:
			sp.setText(aa);
			sp.setImageUrl("http://photo.share-app.example/Public/Uploads/108.png");
			share = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			break;
		case 2:
			sp.setText(aa);
			sp.setTitle(getResources().getString(R.string.share));
			sp.setTitleUrl("http://photo.share-app.example/Public/Uploads/108.png");
			sp.setSite(getResources().getString(R.string.wx2_16));
			sp.setSiteUrl("http://photo.share-app.example/Public/Uploads/108.png");
			sp.setImageUrl("http://photo.share-app.example/Public/Uploads/108.png");
			share = ShareSDK.getPlatform(this, QZone.NAME);
			break;
		case 3:
			sp.setText(aa);
			share = ShareSDK.getPlatform(this, Facebook.NAME);
			break;
		case 4:
			sp.setAddress("");
			sp.setText(aa);
			sp.setTitle(getResources().getString(R.string.share));
			share = ShareSDK.getPlatform(this, ShortMessage.NAME);
			break;
				
			case 5:
				sp.setText(aa);
				sp.setTitle(getResources().getString(R.string.share));
				sp.setImageUrl("http://photo.share-app.example/Public/Uploads/108.png");
				sp.setAddress(""+PhoneNumber);
				sp.setSite(getResources().getString(R.string.wx2_16));
				sp.setImageUrl("http://photo.share-app.example/Public/Uploads/108.png");
				sp.setShareType(1);
				sp.setTitleUrl(getResources().getString(R.string.wx2_15));
				 
				share = ShareSDK.getPlatform(this, Wechat.NAME);
				break;
			case 6:
				sp.setText(aa);
				sp.setTitle(getResources().getString(R.string.share));
				sp.setImageUrl("http://photo.share-app.example/Public/Uploads/108.png");
				sp.setAddress(""+PhoneNumber);
				sp.setSite(getResources().getString(R.string.wx2_16));
				sp.setImageUrl("http://photo.share-app.example/Public/Uploads/108.png");
				sp.setShareType(1);
				sp.setTitleUrl(getResources().getString(R.string.wx2_15));
				 
				share = ShareSDK.getPlatform(this, WechatMoments.NAME);

			break;

		default:
			break;
		}
		share.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				handler.sendEmptyMessage(6);

			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				handler.sendEmptyMessage(2);

			}

			@Override
			public void onCancel(Platform platform, int action) {

			}
		});
		share.SSOSetting(false);

		share.showUser(null);
		// Also requests a share link, so handler case 5 fills and shows oks with the same num.
		outerShareUrl(this, "club", Utils.getUid(this), clubid, clubid, num);
	}

	// 获取分享链接
	public void outerShareUrl(final Context ct, final String type,
			final String uid, final String cid, final String conId, final int num) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("type", type);
				map.put("cid", cid);
				map.put("conId", conId);
				String content = Utils.sendRequest(map,
						"https://www.share-app.example/App/web/outerShareUrl");
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							CreationNewClub4Activity.this, content);
					// No response, no parsed result or a retmsg of "null" ends with message 0,
					// which the handler has no case for.
					if (results != null && !results.getRetmsg().equals("null")) {
						try {

							// Both branches send the same message 5, so retmsg is used as the
							// share link whether or not ret is set; the num is passed along so
							// case 5 knows the platform.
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
							handler.sendEmptyMessage(6);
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
	 * Created on the activity's thread, so all UI work from the worker threads goes through these
	 * codes: 1 network error, 2 success toast, 3 failed invite, 5 show share, 6 share failure.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(CreationNewClub4Activity.this);
				Utils.showMessage(CreationNewClub4Activity.this, getResources()
						.getString(R.string.l_net_error));
				break;
			case 2:
				Utils.ExitPrgress(CreationNewClub4Activity.this);
				Utils.showMessage(CreationNewClub4Activity.this, getResources()
						.getString(R.string.l_xb67));
				break;

			case 3:
				Utils.ExitPrgress(CreationNewClub4Activity.this);
				Utils.showMessage(CreationNewClub4Activity.this, getResources()
						.getString(R.string.l_xa10));
				break;
			case 5:
				Utils.ExitPrgress(CreationNewClub4Activity.this);
				try {
					int num = msg.getData().getInt("num", 0);
					// Codes 1, 3 and 4 (SinaWeibo, Facebook, ShortMessage) get the link appended
					// to fenxiangtext; other codes keep the plain text and carry the link as title
					// URL and URL. The fixed fallback address is used only when msg is missing or
					// null.
					if (num == 1 || num == 3 || num == 4) {
						if (num == 1) {
							oks.setText(fenxiangtext
									+ msg.getData().getString("msg",
											"http://www.share-app.example"));
						} else if (num == 3) {
							oks.setText(fenxiangtext
									+ msg.getData().getString("msg",
											"http://www.share-app.example"));
						} else if (num == 4) {
							oks.setText(fenxiangtext
									+ msg.getData().getString("msg",
											"http://www.share-app.example"));
						}

					} else {
						oks.setTitleUrl(msg.getData().getString("msg",
								"http://www.share-app.example"));
						oks.setText(fenxiangtext);
						oks.setUrl(msg.getData().getString("msg",
								"http://www.share-app.example"));
					}
					
					// Any exception while filling or showing oks is swallowed, leaving the
					// progress dismissed and no share shown.
					oks.show(CreationNewClub4Activity.this);
				} catch (Exception e) {
				}
				break;
			case 6:
				Utils.ExitPrgress(CreationNewClub4Activity.this);
				try {
					Utils.showMessage(CreationNewClub4Activity.this,
							getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with the initSDK calls in onCreate and ShowOneKeyShare.
		ShareSDK.stopSDK(this);

		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back clears Constants.shouyeshuaxin like the skip button; returning false reports no
		// key, back included, as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Constants.shouyeshuaxin = false;
		}
		return false;
	}
}

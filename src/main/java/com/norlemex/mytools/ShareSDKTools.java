/*
 * Builds ShareSDK one-key share panels and reports share events to the server. ShowOneKeyShare
 * fills the static oks panel, picks a text from type2 and calls outerShareUrl. It does not show
 * the panel itself: handler case 5 sets the text and URLs and shows it. The static ct, oks and
 * callBack are shared by the Show methods, the panel callbacks, innerShare, outerShareUrl and
 * sharehanders, so a Show method must run before the others read ct. The remaining Show methods
 * build and show their panels at once.
 */
package com.norlemex.mytools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 类名称：ShareSDKTools
 * 动态的分享 ：ShareSDK
 * 
 */
public class ShareSDKTools {
	/**
	 * The panel used by ShowOneKeyShare and ShowOneKeyShareLamp; handler case 5 later sets its
	 * text and URLs and shows it, so it must be set before that message arrives.
	 */
	static OnekeyShare   oks;
	/**
	 * Context from the last Show call; the logo listener, share callbacks, innerShare,
	 * outerShareUrl and the handler all read it.
	 */
	public static Context    ct;
	/**
	 * Run once when handler case 1 arrives, then cleared.
	 */
	public static CallBack   callBack;

	/****
	 * 自定义一键分享
	 * 
	 * @param ct2
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param titleUrl
	 *            点击标题跳转URL
	 * @param ImageUrl
	 *            图片的URL
	 * @param type
	 * @param share_id
	 * @param dul
	 * @param cid
	 * @param type2
	 */

	public static void ShowOneKeyShare(Context ct2, String title,
			final String content, String titleUrl, String ImageUrl,
			final String type, final String share_id, final String dul,
			final String cid, String type2) {
		// Replaces the static panel, so a second call before the server answers makes case 5 fill
		// and show the newer panel.
		oks = new OnekeyShare();
		ct = ct2;
		ShareSDK.initSDK(ct2);
		String aa = null;
		// Prefixing with "" turns a null type2 into the text "null", so null matches no branch and
		// falls through to the plain wx2_22 text.
		if (("" + type2).equals("club")) {
			aa = String.format(ct2.getResources().getString(R.string.wx2_17),
					Utils.getu_Name(ct2), content);
		} else if (("" + type2).equals("photo_img")) {
			aa = ct2.getResources().getString(R.string.wx2_18);
		} else if (("" + type2).equals("record_article")) {
			String bb = ct2.getResources().getString(
					R.string.wx2_19, Utils.getu_Name(ct2), content);
			aa = bb;
		} else if (("" + type2).equals("activity")) {
			String cc = ct2.getResources().getString(
					R.string.wx2_20, Utils.getu_Name(ct2), content);
			aa = cc;
			System.out.println(aa);
		} else if (("" + type2).equals("friend")) {
			String dd = ct2.getResources().getString(
					R.string.wx2_21, Utils.getu_Name(ct2));
			aa = dd;
		} else if (("" + type2).equals("humor_trends")) {
			String ee = String.format(ct2.getResources().getString(
					R.string.wx2_22));
			// humor_trends is the wx2_22 text with content appended; the final else uses wx2_22
			// alone.
			aa = ee+content;
		} else {
			String ee = String.format(ct2.getResources().getString(
					R.string.wx2_22));
			aa = ee;
		}
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// A null or empty ImageUrl, or the bare photo host with no path, is replaced by the
		// default image.
		if (!StringUtil.isNullOrEmpty(ImageUrl)
				&& !ImageUrl.equals("http://photo.social-site.example")) {
			oks.setImageUrl(ImageUrl);
		} else {
			oks.setImageUrl("http://photo.social-site.example/Public/Uploads/108.png");
		}

		// address是接收短信的地址
		oks.setAddress(" ");
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(" "); // 评论 ，仅在人人网和QQ空间使用，否则可以不提供
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(ct2.getResources().getString(com.libjph.R.string.app_name)); // site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.social-site.example");
		Bitmap logo = BitmapFactory.decodeResource(ct2.getResources(),
				R.drawable.icon2);
		String label = "" + ct2.getResources().getString(com.libjph.R.string.app_name);
		// Clicking the custom logo records an internal share through innerShare; a null type or
		// "0" only shows the l_xb176 message.
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				if (type != null) {
					if (type.equals("0")) {
						Utils.showMessage(ct, ct.getResources().getString(
								R.string.l_xb176));
					} else {
						innerShare(type, share_id, dul, cid);
					}
				} else {
					Utils.showMessage(ct, ct.getResources().getString(
							R.string.l_xb176));
				}
			}
		};
		oks.setCustomerLogo(logo, logo, label, listener);

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// Every platform gets the wx2_15 title; WechatMoments instead uses content cut to
				// 100 characters, e.g. 150 characters keep indexes 0–99, 40 characters are used
				// whole.
				paramsToShare.setTitle(ct.getResources().getString(
						R.string.wx2_15));
				// 微信朋友圈以内容的前100个字符作为标题
				if ("WechatMoments".equals(platform.getName())) {
					if (content.length() >= 100) {
						String titlecontent = content.substring(0, 100);
						paramsToShare.setTitle(titlecontent);
					} else if (content.length() < 100) {
						paramsToShare.setTitle(content);
					}

				}
			}
		});

		// Arguments map as type2 to type, dul to uid, cid to cid, share_id to conId and aa to msg;
		// the panel is shown later from handler case 5.
		outerShareUrl(type2, dul, cid, share_id, aa);
	}
	

	

	/**
	 * Unlike ShowOneKeyShare, shows the panel directly with no server round trip and no custom
	 * logo.
	 */
	public static void ShowOneKeyShareLamp(Context ct2, String title,
			final String content, String titleUrl, String ImageUrl,
			final String type, final String share_id, String dul,
			final String cid, String username) {
		oks = new OnekeyShare();
		ct = ct2;
		ShareSDK.initSDK(ct2);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		if (!StringUtil.isNullOrEmpty(ImageUrl)
				&& !ImageUrl.equals("http://photo.social-site.example")) {
			oks.setImageUrl(ImageUrl);
		} else {
			oks.setImageUrl("http://photo.social-site.example/Public/Uploads/108.png");
		}

		// address是接收短信的地址
		oks.setAddress(" ");
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(" "); // 评论 ，仅在人人网和QQ空间使用，否则可以不提供
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(ct2.getResources().getString(com.libjph.R.string.app_name)); // site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.social-site.example");

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				paramsToShare.setTitle(ct.getResources().getString(
						R.string.wx2_15));
				// 微信朋友圈以内容的前100个字符作为标题
				if ("WechatMoments".equals(platform.getName())) {
					if (content.length() >= 100) {
						String titlecontent = content.substring(0, 100);
						paramsToShare.setTitle(titlecontent);
					} else if (content.length() < 100) {
						paramsToShare.setTitle(content);
					}

				}
			}
		});
		// The text is username followed by fenxianglamp formatted with content; concatenation
		// turns a null username into "null".
		String cc = username
				+ ct2.getResources().getString(R.string.fenxianglamp, content);
		oks.setText(cc);
		oks.setTitleUrl("http://www.social-site.example");
		oks.setUrl("http://www.social-site.example");

		oks.show(ct);

	}

	/********
	 * 完整的一键分享
	 * 
	 * @param ct2
	 * @param title
	 * @param content
	 * @param titleUrl
	 * @param ImageUrl
	 *            如果为空 ,就使用默认图片
	 */
	public static void ShowOnekeyshare2(Context ct2, String title,
			String content, String titleUrl, String ImageUrl) {
		// A local panel, not the static oks, so handler case 5 never touches it.
		OnekeyShare oks = new OnekeyShare();
		ct = ct2;
		ShareSDK.initSDK(ct2);
		String string = ct2.getResources().getString(R.string.wx2_15);
		// A null title makes StringBuffer throw NullPointerException; the title becomes title plus
		// wx2_15, and titleUrl is set to the wx2_15 text itself.
		StringBuffer buff = new StringBuffer(title);
		buff.append(ct2.getResources().getString(R.string.wx2_15));
		oks.disableSSOWhenAuthorize();
		/********
		 * 分享标题
		 ********/
		oks.setTitle(buff.toString());
		/***********
		 * titleUrl是标题的网络链接,微信/人人/朋友圈/微博/豆瓣使用
		 ***********/
		oks.setTitleUrl(string);
		/*********
		 * text是分享文本所有平台都需要这个字段
		 ***********/
		oks.setText(content);

		if (!StringUtil.isNullOrEmpty(ImageUrl)) {
			oks.setImageUrl(ImageUrl);
		} else {
			oks.setImageUrl("http://photo.social-site.example/Public/Uploads/108.png");
		}
		oks.setUrl("http://www.social-site.example");
		oks.setAddress("");
		oks.setComment(""); // 评论 ，仅在人人网和QQ空间使用，否则可以不提供
		oks.setSite(ct2.getResources().getString(com.libjph.R.string.app_name)); // site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
		oks.setSiteUrl("http://www.social-site.example");
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				/** 复写该函数，可根据不同的平台实现差异化的内容设置 */
			}
		});
		oks.show(ct2);
	}

	/***********
	 * 分享到指定平台
	 * 
	 * @param ct2
	 * @param title
	 * @param content
	 * @param titleUrl
	 * @param ImageUrl
	 * @param type
	 *            平台名称,为null时不指定
	 */
	public static void ShowOnekeysharefenxiang(Context ct2, String title,
			String content, String titleUrl, String ImageUrl, String type) {
		// A local panel, so handler case 5 never touches it.
		OnekeyShare oks = new OnekeyShare();
		ct = ct2;
		ShareSDK.initSDK(ct2);
		// A non-null type names the one platform to share to; null leaves the choice open.
		if (type != null) {
			oks.setPlatform(type);
		}
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		/********
		 * 分享标题
		 ********/
		oks.setTitle(title);
		/***********
		 * titleUrl是标题的网络链接,微信/人人/朋友圈/微博/豆瓣使用
		 ***********/
		oks.setTitleUrl(titleUrl);
		/*********
		 * text是分享文本所有平台都需要这个字段
		 ***********/
		oks.setText(content);
		if (!StringUtil.isNullOrEmpty(ImageUrl)) {
			oks.setImageUrl(ImageUrl);
		} else {
			oks.setImageUrl("http://photo.social-site.example/Public/Uploads/108.png");
		}
		oks.setUrl("http://www.social-site.example");
		oks.setAddress("");
		oks.setComment(""); // 评论 ，仅在人人网和QQ空间使用，否则可以不提供
		oks.setSite(ct2.getResources().getString(com.libjph.R.string.app_name)); // site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
		oks.setSiteUrl("http://www.social-site.example");
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

			}
		});
		oks.show(ct);
	}

	/***********
	 * 内部分享统计
	 * 
	 * @param type
	 * @param share_id
	 * @param content
	 * @param cid
	 */
	public static void innerShare(final String type, final String share_id,
			String content, String cid) {

		// 统计 分享的数量
		String uid = Utils.getUid(ct);
		// Sends the share count using ct from the last Show call; content goes under the key dul,
		// and replies arrive on sharehanders.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("type", type);
		map.put("share_id", share_id);
		map.put("dul", content);
		map.put("cid", cid);

		CommonUtils.CommomPostfunction(ct, "https://www.social-site.example/App//commonality/innerShare", map, sharehanders, 0, 0, 1, 2);
	};

	public static void outerShareUrl(String type, String uid, String cid,
			String conId, String msg) {
		// Replies go to sharehanders; msg is passed to CommomPostfunction next to the map rather
		// than inside it.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("type", type);
		map.put("cid", cid);
		map.put("conId", conId);

		CommonUtils.CommomPostfunction(ct, "https://www.social-site.example/App//web/outerShareUrl", map, sharehanders, 0, 0, 5, 5, msg);

	}

	/**
	 * Each handled case first dismisses progress when ct is set; the try blocks absorb any
	 * exception, including the NullPointerException from ct.getResources() when ct is null.
	 */
	public static Handler sharehanders = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// 系统错误
				if (ct != null) {
					Utils.ExitPrgress(ct);
				}
				try {
					Utils.showMessage(ct,
							ct.getResources().getString(R.string.SystemError));
				} catch (Exception e) {

				}

				break;
			// Shows share_completed and runs callBack once, clearing it so later successes don't
			// repeat it.
			case 1:// 分享成功
				if (ct != null) {
					Utils.ExitPrgress(ct);
				}
				try {
					Utils.showMessage(ct, ct.getResources().getString(R.string.share_completed));
					if(callBack!=null)
					{
                        callBack.ShareFinishCallBack();
                        callBack =  null;
					}
				} catch (Exception e) {

				}
				break;
			case 2:
				if (ct != null) {
					Utils.ExitPrgress(ct);
				}
				try {
					Utils.showMessage(ct, ct.getResources().getString(R.string.wx_txt_108));
				} catch (Exception e) {

				}

				break;
			// Cases 3 and 4 only dismiss the progress display.
			case 3:
				if (ct != null) {
					Utils.ExitPrgress(ct);
				}

				break;
			case 4:
				if (ct != null) {
					Utils.ExitPrgress(ct);
				}

				break;
			case 5:// 得到服务器分享的URL Url+文案描述
				if (ct != null) {
					Utils.ExitPrgress(ct);
				}
				try {
					StringBuffer buff = new StringBuffer(msg.getData().getString("hmsg"));
					buff.append(","+msg.getData().getString("msg", ","+"http://www.social-site.example"));
					oks.setText(buff.toString());
					oks.setTitleUrl(msg.getData().getString("msg",
							"http://www.social-site.example"));
					oks.setUrl(msg.getData().getString("msg",
							"http://www.social-site.example"));
					oks.show(ct);
				} catch (Exception e) {
				}
				break;
			case 6:
				if (ct != null) {
					Utils.ExitPrgress(ct);
				}
				try {
					Utils.showMessage(ct, ct.getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 
	 * @param call
	 *            Description:分享完成以后
	 */
	public static void setOnShareFinishCallBack(CallBack call) {
		// Only one callback is held; a later call replaces one that has not yet fired.
		ShareSDKTools.callBack = call;
	}

	public interface CallBack {
		void ShareFinishCallBack();
	}
}

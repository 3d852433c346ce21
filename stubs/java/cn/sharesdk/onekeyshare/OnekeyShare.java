// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK's share sheet, not served). It
// collects what to share; show() sends nothing and shows no sheet. When a platform was named,
// show() builds its share parameters and lets the ShareContentCustomizeCallback adjust them, as
// happens just before a share; without one there is no sheet to pick a platform from, so
// nothing happens.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
	private String platform;
	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String address;
	private String comment;
	private String site;
	private String siteUrl;
	private ShareContentCustomizeCallback customizeCallback;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** Single sign-on through an installed client app: there is none here. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/** An extra button on the share sheet; there is no sheet here, so it is never shown. */
	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo,
			String label, View.OnClickListener listener) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void show(Context context) {
		if (platform == null) {
			return;
		}
		Platform plat = ShareSDK.getPlatform(context, platform);
		if (plat == null) {
			return;
		}
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setTitleUrl(titleUrl);
		params.setText(text);
		params.setImageUrl(imageUrl);
		params.setUrl(url);
		params.setAddress(address);
		params.setSite(site);
		params.setSiteUrl(siteUrl);
		if (customizeCallback != null) {
			customizeCallback.onShare(plat, params);
		}
	}
}

// Stand-in for cn.sharesdk.framework.Platform (the ShareSDK share and sign-in service, not
// served): one share or sign-in platform (QQ, SinaWeibo, Wechat ...). Nothing reaches a network.
// showUser signs in with the one account a test has set through setAccount: the listener's
// onComplete gets action 8 (showUser) and the user's details, and from then on the platform is
// valid and getDb gives the account. With no account set, onError gets action 8. The listener is
// called on the main thread. Signed-in platforms are kept for the process; setAccount clears them.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public abstract class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;

	private static String accountId;
	private static String accountToken;
	private static String accountName;
	private static String accountIcon;
	private static final Set<String> signedIn = new HashSet<String>();

	private PlatformActionListener listener;

	public Platform(Context context) {
	}

	public abstract String getName();

	/**
	 * For tests: the account every platform signs in with (null userId: none, so sign-in fails).
	 * Also signs every platform out.
	 */
	public static synchronized void setAccount(String userId, String token,
			String userName, String userIcon) {
		accountId = userId;
		accountToken = token;
		accountName = userName;
		accountIcon = userIcon;
		signedIn.clear();
	}

	public boolean isValid() {
		synchronized (Platform.class) {
			return signedIn.contains(getName());
		}
	}

	public PlatformDb getDb() {
		synchronized (Platform.class) {
			if (signedIn.contains(getName())) {
				return new PlatformDb(accountId, accountToken, accountName);
			}
			return new PlatformDb(null, null, null);
		}
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Single sign-on through an installed client app: there is none here, so nothing changes. */
	public void SSOSetting(boolean disable) {
	}

	public void showUser(String account) {
		final HashMap<String, Object> res;
		synchronized (Platform.class) {
			if (accountId != null) {
				signedIn.add(getName());
				res = new HashMap<String, Object>();
				res.put("id", accountId);
				res.put("nickname", accountName);
				res.put("icon", accountIcon);
				res.put("unionid", accountId);
			} else {
				res = null;
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (res != null) {
					listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
				} else {
					listener.onError(Platform.this, ACTION_USER_INFOR,
							new Throwable("no account signed in"));
				}
			}
		});
	}

	/** What to share; the stand-in keeps it and sends nothing. */
	public static class ShareParams {
		private String text;
		private String title;
		private String titleUrl;
		private String imageUrl;
		private String url;
		private String site;
		private String siteUrl;
		private String address;
		private int shareType;

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}

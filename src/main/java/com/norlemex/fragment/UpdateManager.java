package com.norlemex.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 版本检测
 * Reads the version file named by Constants.BadiFile, e.g.
 * &lt;update&gt;&lt;version&gt;3&lt;/version&gt;&lt;name&gt;1.3&lt;/name&gt;&lt;/update&gt;, and compares its
 * version with the app's versionCode. A newer one is announced and marked in
 * Constants.version_gengxin; otherwise the app is reported up to date. Nothing is downloaded.
 */
public class UpdateManager {
	private static final int NEW_VERSION = 1;
	private static final int NO_NEW_VERSION = 2;
	private static final int NET_ERROR = 3;

	private Context mContext;
	private String versionName;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case NEW_VERSION:
					Constants.version_gengxin = true;
					new AlertDialog.Builder(mContext)
							.setMessage(mContext.getResources().getString(
									R.string.new_version_found, versionName))
							.setPositiveButton(
									mContext.getResources().getString(R.string.ok),
									null).create().show();
					break;
				case NO_NEW_VERSION:
					Utils.showMessage(mContext, mContext.getResources()
							.getString(R.string.already_latest_version));
					break;
				case NET_ERROR:
					Utils.showMessage(mContext, mContext.getResources()
							.getString(R.string.l_net_error));
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Asks for the version file on a worker thread; the answer is shown on the main thread.
	 */
	public void getApkInfo() {
		new Thread(new Runnable() {
			public void run() {
				String content = Utils.getRequest(Constants.BadiFile);
				if (content == null) {
					mHandler.sendEmptyMessage(NET_ERROR);
					return;
				}
				try {
					int versionCode = mContext.getPackageManager().getPackageInfo(
							mContext.getPackageName(), 0).versionCode;
					if (readVersion(content) > versionCode) {
						mHandler.sendEmptyMessage(NEW_VERSION);
					} else {
						mHandler.sendEmptyMessage(NO_NEW_VERSION);
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(NET_ERROR);
				}
			}
		}).start();
	}

	/**
	 * The number in the version element; the name element goes to versionName.
	 */
	private int readVersion(String content) throws Exception {
		int version = 0;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(content));
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG) {
				if ("version".equals(parser.getName())) {
					version = Integer.parseInt(parser.nextText().trim());
				} else if ("name".equals(parser.getName())) {
					versionName = parser.nextText().trim();
				}
			}
			type = parser.next();
		}
		return version;
	}

}

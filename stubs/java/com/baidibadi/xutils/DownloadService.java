// Stand-in for com.baidibadi.xutils.DownloadService (the service behind the xUtils download
// queue, not served): gives the app's one DownloadManager.
package com.baidibadi.xutils;

import android.content.Context;

public class DownloadService {
	private static DownloadManager downloadManager;

	public static synchronized DownloadManager getDownloadManager(Context context) {
		if (downloadManager == null) {
			downloadManager = new DownloadManager();
		}
		return downloadManager;
	}
}

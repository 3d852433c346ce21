// Stand-in for com.baidibadi.xutils.DownloadManager (a download queue built on xUtils, not
// served). The app only keeps the one that DownloadService gives (in XUtils.downloadManager) and
// never queues a download, so it has no members.
package com.baidibadi.xutils;

public class DownloadManager {
}

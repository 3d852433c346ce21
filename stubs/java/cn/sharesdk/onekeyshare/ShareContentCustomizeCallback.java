// Stand-in for cn.sharesdk.onekeyshare.ShareContentCustomizeCallback (ShareSDK's share sheet, not
// served): lets the app change what is shared to one platform just before OnekeyShare shares it.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}

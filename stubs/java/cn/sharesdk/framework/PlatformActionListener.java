// Stand-in for cn.sharesdk.framework.PlatformActionListener (the ShareSDK share and sign-in
// service, not served): what Platform reports for an action (8: showUser).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}

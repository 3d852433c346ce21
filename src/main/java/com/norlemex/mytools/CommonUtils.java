package com.norlemex.mytools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norlemex.infos.Results;

import java.util.Map;

/**
 * One request to the backend on the thread pool, reported to the caller's handler with the
 * caller's message codes: net_error when no answer came, system_error when the answer is not a
 * result, success when ret is true and failure when it is false. The success and failure messages
 * carry the retmsg under "msg" (and the caller's text, if given, under "hmsg").
 */
public class CommonUtils {

	public static void CommomPostfunction(Context context, String url,
			Map<String, Object> map, Handler handler, int net_error,
			int system_error, int success, int failure) {
		CommomPostfunction(context, url, map, handler, net_error, system_error,
				success, failure, null);
	}

	public static void CommomPostfunction(final Context context,
			final String url, final Map<String, Object> map,
			final Handler handler, final int net_error, final int system_error,
			final int success, final int failure, final String hmsg) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				String content = Utils.sendRequest(map, url);
				report(context, content, handler, net_error, system_error,
						success, failure, hmsg);
			}
		});
	}

	public static void CommomGetfunction(final Context context,
			final String url, final Handler handler, final int net_error,
			final int system_error, final int success, final int failure) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				String content = Utils.getRequest(url);
				report(context, content, handler, net_error, system_error,
						success, failure, null);
			}
		});
	}

	private static void report(Context context, String content,
			Handler handler, int net_error, int system_error, int success,
			int failure, String hmsg) {
		if (content == null) {
			handler.sendEmptyMessage(net_error);
			return;
		}
		Results results = Utils.checkResult_NNN(context, content);
		if (results == null) {
			handler.sendEmptyMessage(system_error);
			return;
		}
		Message msg = new Message();
		msg.what = results.isRet() ? success : failure;
		Bundle bundle = new Bundle();
		bundle.putString("msg", results.getRetmsg());
		if (hmsg != null) {
			bundle.putString("hmsg", hmsg);
		}
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}

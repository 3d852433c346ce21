/*
 * Polls the server's login-status endpoint every five minutes from a pool thread while a stored
 * user id exists and the activity is started. onCreate starts the first poll, onStop clears isRun
 * and interrupts the sleeping worker, and onStart starts a fresh poll only after a stop. current
 * lets only the newest runnable keep looping, and worker, guarded by the activity's monitor,
 * records which thread to interrupt.
 */
package com.norlemex.activity;

import android.os.Bundle;

import com.norlemex.infos.Results;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.BastActivity;

import java.util.HashMap;
import java.util.Map;

public class CommonActivity extends BastActivity {
	public static UserInfoModel InfoModel;
	private String uid;
	private volatile boolean isRun = true;
	private volatile Runnable current;
	private Thread worker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		uid = Utils.getUid(this);

		if (uid != null && !uid.equals("")) {
			putUidPost(uid);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restarts only when onStop cleared isRun, so the onStart right after onCreate does not
		// start a second loop.
		boolean restart = !isRun;
		isRun = true;
		if (restart && uid != null && !uid.equals("")) {
			putUidPost(uid);
		}
	}

	protected void putUidPost(final String uid) {
		Runnable p = new Runnable() {
			@Override
			public void run() {
				synchronized (CommonActivity.this) {
					worker = Thread.currentThread();
				}
				try {
				// An older runnable exits once current points to a newer one.
				while (isRun && current == this) {
					try {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("uid", uid);
						String content = Utils
								.sendRequest(
										map,
										"https://www.uniclubber.com/App/user/loginStatus");

						Results results = Utils.checkResult_NNN(
								CommonActivity.this, content);
						if (results != null && results.getRetmsg() != null) {
							results.isRet();
						}

						// 300000 ms is five minutes. An interrupt from onStop lands in the catch,
						// and the loop then sees isRun false.
						Thread.sleep(300000);

					} catch (Exception e) {
					}
				}
				} finally {
					synchronized (CommonActivity.this) {
						if (worker == Thread.currentThread()) {
							worker = null;
						}
						// Clears the interrupt flag so the pooled thread is not handed back
						// interrupted.
						Thread.interrupted();
					}
				}
			}
		};
		current = p;
		MyThreadTool.fixedThreadPool.execute(p);
	}

	@Override
	protected void onStop() {
		isRun = false;
		// Interrupts under the same lock the worker uses to clear itself, so a thread is not
		// interrupted after it has left the loop.
		synchronized (this) {
			if (worker != null) {
				worker.interrupt();
			}
		}
		super.onStop();
	}

}

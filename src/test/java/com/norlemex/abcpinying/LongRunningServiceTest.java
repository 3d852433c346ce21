/*
 * Drives LongRunningService against a stub chat server. Each test signs user 7 in through shared
 * preferences and opens the main screen, which asks for the service. It then runs one poll step by
 * reflection and checks the status-bar notices through Robolectric's shadow NotificationManager.
 * After each test the poll thread, the socket tool and the chat server are all stopped.
 */
package com.norlemex.abcpinying;

import static com.norlemex.activity.AfterLandingActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norlemex.AppTestBase;
import com.norlemex.activity.AfterLandingActivity;
import com.norlemex.activity.NoticeActivity;
import com.norlemex.socket.Send_Geshi_Tool;
import com.norlemex.uniclubber.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import stub.backend.ChatServer;
import stub.backend.Store;

/** The background poll for new discussion messages and its status-bar notice. */
public class LongRunningServiceTest extends AppTestBase {

	private Context app;
	private ChatServer chat;
	private LongRunningService service;

	@Before
	public void signIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Port 0 lets the chat server take any free port; port() reads the chosen one back, and it
		// is stored as a string next to the loopback address.
		chat = ChatServer.start(backend.store, 0);
		app.getSharedPreferences("SP", Context.MODE_PRIVATE).edit().putString("ipstr", "127.0.0.1")
				.putString("port", String.valueOf(chat.port())).commit();
		// commit() writes synchronously, so the uid is in place before any screen or service is
		// built.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();
		// User 7 is the one signed in, and user 8 is the author of the notices that the poll
		// fetches.
		backend.store.insert("users", Store.row("id", "7", "email", "ann@x.example", "pass", "pw", "name", "Ann", "head", ""));
		backend.store.insert("users", Store.row("id", "8", "email", "bob@x.example", "pass", "pw", "name", "Bob", "head", ""));
	}

	/** Ends the service's poll loop, which otherwise sleeps on into later tests. */
	@After
	public void stop() throws Exception {
		// service stays null if a test failed before startAfterSignIn built it; then there is no
		// thread to stop, but the socket and server below are still closed.
		if (service != null) {
			Field f = LongRunningService.class.getDeclaredField("messageThread");
			f.setAccessible(true);
			LongRunningService.MessageThread t = (LongRunningService.MessageThread) f.get(service);
			// Clearing isRunning ends the loop, and interrupt() cuts short a sleep the thread may
			// be in, so it cannot run on into the next test.
			t.isRunning = false;
			t.interrupt();
		}
		Send_Geshi_Tool.stopSocket();
		chat.stop();
	}

	/** Signs in as LoginActivity does, and starts the service that the main screen asked for. */
	private void startAfterSignIn() {
		Intent intent = new Intent(app, AfterLandingActivity.class).putExtra("isStartSocket", true).putExtra("isStartTwoClose", true)
				.putExtra("is_recommend_event", true).putExtra("version_gengxin", true);
		Robolectric.buildActivity(AfterLandingActivity.class, intent).setup();
		// The main screen's request is taken from the application shadow as the next started
		// service, and the service is then built from that same intent with start id 1.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LongRunningService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(LongRunningService.class, started).create().startCommand(0, 1).get();
	}

	/** What the poll thread does a minute after the start (and each minute after). */
	private void poll() throws Exception {
		Method m = LongRunningService.class.getDeclaredMethod("LoadingMessage", int.class);
		m.setAccessible(true);
		// The private step is called on the test thread with argument 1, so the test does not
		// depend on the poll thread's timing.
		m.invoke(service, 1);
	}


	private ShadowNotificationManager notices() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void anUnreadCommentPostsANoticeThatOpensTheNotices() throws Exception {
		// is_show "0" is the case this test expects to raise a notice; the second test stores "1"
		// and expects none.
		backend.store.insert("notices", Store.row("id", "60", "to", "7", "kind", "discuss", "is_show", "0", "uid", "8",
				"nickName", "Bob", "head", "", "message", " likes your walk", "is_reply", "0", "table", "humor_trends",
				"name_title_content", "My walk", "time", "100"));
		startAfterSignIn();
		poll();
		waitFor(() -> notices().size() == 1);

		Notification n = notices().getAllNotifications().get(0);
		assertEquals("新消息", n.tickerText.toString());
		// The text joins nickName and message directly: "Bob" + " likes your walk", with the
		// message's leading space supplying the gap.
		assertEquals("Bob likes your walk", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(NoticeActivity.class.getName(), open.getComponent().getClassName());

		// the notice opens the notices screen, whose comments tab lists Bob's comment
		NoticeActivity screen = Robolectric.buildActivity(NoticeActivity.class, open).setup().get();
		ActionBar bar = screen.getActionBar();
		// getTabAt(3) is the fourth tab of the notices screen's action bar.
		bar.selectTab(bar.getTabAt(3));
		final View page = screen.findViewById(R.id.notice_layout);
		waitFor(() -> texts(page).contains("Bob"));
	}

	@Test
	public void aCommentAlreadySeenPostsNoNotice() throws Exception {
		backend.store.insert("notices", Store.row("id", "61", "to", "7", "kind", "discuss", "is_show", "1", "uid", "8",
				"nickName", "Bob", "message", "old", "time", "100"));
		startAfterSignIn();
		poll();
		// One entry in service.list shows that the poll fetched the seen notice. The short sleep
		// and then the main-looper idle let any posted notice work run before the count is
		// checked.
		waitFor(() -> service.list.size() == 1);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, notices().size());
	}
}

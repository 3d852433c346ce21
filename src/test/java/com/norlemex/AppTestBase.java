package com.norlemex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.norlemex.mytools.MyThreadTool;

import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import stub.backend.Backend;

/** Starts the stub backend on a free port for each test and points the app's HTTP traffic at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Backend backend;

	private final ExecutorService taskThreads = Executors.newCachedThreadPool();
	private final AtomicInteger tasksRunning = new AtomicInteger();
	private volatile boolean ending;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start(0).useAsProxy();
		// the chat socket goes to this machine, to a closed port, unless a test starts stub.backend.ChatServer
		int closed;
		try (ServerSocket probe = new ServerSocket(0)) {
			closed = probe.getLocalPort();
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("SP", Context.MODE_PRIVATE).edit()
				.putString("ipstr", "127.0.0.1").putString("port", String.valueOf(closed)).commit();
		// a fresh pool for the app's background work: screens left started by earlier tests keep
		// loops (CommonActivity's login status) that would otherwise fill the shared pool
		MyThreadTool.fixedThreadPool = Executors.newFixedThreadPool(50);
		// the app's AsyncTasks run counted, so that each test lets its own finish; none starts once it ends
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			if (ending) {
				return;
			}
			tasksRunning.incrementAndGet();
			taskThreads.execute(() -> {
				try {
					task.run();
				} finally {
					tasksRunning.decrementAndGet();
				}
			});
		});
	}

	@After
	public void stopBackend() throws Exception {
		// pictures still loading in the app's AsyncTasks show before the test ends, not in the next test (a
		// picture that can't be had is fetched again each time the text shows)
		ending = true;
		waitFor(() -> tasksRunning.get() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		taskThreads.shutdownNow();
		MyThreadTool.fixedThreadPool.shutdownNow();
		backend.stop();
	}

	/** Scrolls the view into the window, as a user would, and checks that all of it then shows. */
	protected static void assertReachable(View view) {
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shownWhole(view));
	}

	private static boolean shownWhole(View view) {
		Rect seen = new Rect();
		return view.isShown() && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight()
				&& seen.width() == view.getWidth();
	}

	/**
	 * Drags a finger up the middle of the screen's window, as a user would, until the view that {@code find} returns
	 * shows whole; fails after 40 drags.
	 */
	protected static void dragUntilShown(Activity screen, Callable<View> find) throws Exception {
		View window = screen.getWindow().getDecorView();
		float x = window.getWidth() / 2f;
		float y = window.getHeight() * 0.7f;
		for (int i = 0; i < 40; i++) {
			View view = find.call();
			if (view != null && shownWhole(view)) {
				return;
			}
			long t = SystemClock.uptimeMillis();
			window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int step = 1; step <= 10; step++) {
				window.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 100, MotionEvent.ACTION_MOVE, x, y - step * y / 20, 0));
			}
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y / 2, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError("not brought into the window by 40 drags");
	}

	/** Runs the main looper until the condition holds (the app works on its own threads), or fails after 30 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Boolean ok;
			try {
				ok = condition.call();
			} catch (RuntimeException e) {
				ok = false;
			}
			if (Boolean.TRUE.equals(ok)) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 30 s");
			}
			Thread.sleep(20);
		}
	}
}

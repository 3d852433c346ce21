package com.norlemex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

/**
 * The next screen that a test's screen starts. The started screens are recorded for the whole application, so this
 * waits (up to 10 s, running the main looper) for the one asked for and passes over any other, such as a screen that
 * a leftover thread of an earlier test starts meanwhile.
 */
final class Started {

	private Started() {
	}

	static Intent next(Activity from, Class<?> screen) throws InterruptedException {
		return next(from, screen.getName(), null);
	}

	static Intent nextAction(Activity from, String action) throws InterruptedException {
		return next(from, null, action);
	}

	private static Intent next(Activity from, String screen, String action) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent;
			while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
				if (screen != null && intent.getComponent() != null && screen.equals(intent.getComponent().getClassName())
						|| action != null && action.equals(intent.getAction())) {
					return intent;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("not started in 10 s: " + (screen != null ? screen : action));
	}
}

/*
 * Resolves the app's launcher activity through the package manager and builds it with
 * Robolectric's full setup lifecycle. It then prints an indented outline of the first screen's
 * visible views that carry a resource id or text. The print walk is depth first, and it drops a
 * whole subtree as soon as that subtree's root is not VISIBLE.
 */
package com.norlemex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, under Robolectric against the stub backend, and prints what its
 * first screen shows. Not one of the tests: run it with `mvn -q test -Dtest=StartApp`.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The intent is limited to the app's own package, so only its own launcher entry can
		// match; get(0) takes the first match and throws if there is none.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		// setup() runs create, start, postCreate, resume and visible, so the printed tree is the
		// first screen as laid out, and the activity gets the launcher intent as its own.
		Activity screen = Robolectric.buildActivity(first, main).setup().get();
		System.out.println("Started " + first.getSimpleName() + " (stub backend on 127.0.0.1:" + backend.port() + "); it shows:");
		print(screen.getWindow().getDecorView(), "  ");
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views with no positive id have no entry name, so they are kept as null rather than
		// passed to getResourceEntryName.
		String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		// A TextView always passes this test, even with empty text, because its text part holds at
		// least the two quote marks.
		if (id != null || !text.isEmpty()) {
			System.out.println(indent + v.getClass().getSimpleName() + (id == null ? "" : " " + id) + text);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}

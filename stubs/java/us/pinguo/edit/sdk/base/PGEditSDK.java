// Stand-in for us.pinguo.edit.sdk.base.PGEditSDK (a photo-editing SDK, not served). startEdit
// opens the editor screen (PGEditActivity) for a result with request code 50016, the code the
// callers check; the stand-in editor hands the picture back unedited. handleEditResult reads the
// editor's result.
package us.pinguo.edit.sdk.base;

import android.app.Activity;
import android.content.Intent;

public class PGEditSDK {
	/** Extra of the request and of the result: the path of the picture. */
	public static final String EXTRA_PHOTO_PATH = "us.pinguo.edit.sdk.photo_path";
	private static final int REQUEST_CODE = 50016;
	private static PGEditSDK instance;

	public static synchronized PGEditSDK instance() {
		if (instance == null) {
			instance = new PGEditSDK();
		}
		return instance;
	}

	/** outPath goes unused: nothing is edited, so the picture stays at inPath. */
	public void startEdit(Activity activity, Class<?> editActivity, String inPath, String outPath) {
		Intent intent = new Intent(activity, editActivity);
		intent.putExtra(EXTRA_PHOTO_PATH, inPath);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public PGEditResult handleEditResult(Intent data) {
		return new PGEditResult(data.getStringExtra(EXTRA_PHOTO_PATH));
	}
}

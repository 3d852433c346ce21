// Stand-in for us.pinguo.edit.sdk.PGEditActivity (the editor screen of a photo-editing SDK, not
// served): it edits nothing and at once returns RESULT_OK with the input picture's path as the
// result path (see PGEditSDK).
package us.pinguo.edit.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import us.pinguo.edit.sdk.base.PGEditSDK;

public class PGEditActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra(PGEditSDK.EXTRA_PHOTO_PATH,
				getIntent().getStringExtra(PGEditSDK.EXTRA_PHOTO_PATH));
		setResult(RESULT_OK, result);
		finish();
	}
}

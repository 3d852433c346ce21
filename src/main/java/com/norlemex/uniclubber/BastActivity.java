package com.norlemex.uniclubber;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Root of the app's screens (CommonActivity, then BaseActivity, build on it). A FragmentActivity,
 * because the screens hold support fragments through getSupportFragmentManager.
 */
public class BastActivity extends FragmentActivity {

	/** The screens, their fragments and adapters show pictures through ImageLoader.getInstance(), which needs one set-up. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}
}

package com.norlemex.uniclubber;

import android.support.v4.app.FragmentActivity;

/**
 * Root of the app's screens (CommonActivity, then BaseActivity, build on it). A FragmentActivity,
 * because the screens hold support fragments through getSupportFragmentManager.
 */
public class BastActivity extends FragmentActivity {

}

/*
 * A fragment that adds nothing to the base class's creation step.
 */
package com.norlemex.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

@SuppressLint("ValidFragment")
public class AfterLandingMyHomePagePeiduiFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

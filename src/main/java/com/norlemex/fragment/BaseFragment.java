package com.norlemex.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments that live in its FragmentActivity screens and are added through
 * getSupportFragmentManager.
 */
public class BaseFragment extends Fragment {

}

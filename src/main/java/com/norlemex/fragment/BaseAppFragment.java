package com.norlemex.fragment;

import android.app.Fragment;

/**
 * Base of the message and invitation page fragments, which are added through the platform
 * FragmentManager (getFragmentManager and the action bar's tab transactions).
 */
public class BaseAppFragment extends Fragment {

}

/*
 * Creates Fragment instances in two ways. getFragment loads any class by its fully qualified name
 * through reflection. getXFragment matches a simple class name against five fixed fragment
 * classes. Both create the fragment through Class.newInstance, so each class needs an accessible
 * no-argument constructor.
 */
package com.norlemex.factory;

import android.support.v4.app.Fragment;

import com.norlemex.fragment.AfterLandingMyHomePageFragment;
import com.norlemex.fragment.AfterLandingMyHomePageFriendsApplyForFragment;
import com.norlemex.fragment.AfterLandingMyHomePageMyFriendsFragment;
import com.norlemex.fragment.AfterLandingMyHomePageOtherPeopleFragment;
import com.norlemex.fragment.AfterLandingMyHomePageZhanleiXinFragment;

public class FragmentFactory {
	
	/**
	 * str must be a fully qualified class name, for example
	 * com.norlemex.fragment.AfterLandingMyHomePageFragment.
	 */
	public static Fragment getFragment(String str) throws ClassNotFoundException, InstantiationException, IllegalAccessException{
		Class cl=null;
		try{
		cl=Class.forName(str);
		}catch(ClassNotFoundException e){
			// The caught exception is rethrown unchanged, so callers see the same
			// ClassNotFoundException that Class.forName raised.
			throw e;
			
		}
		// A loaded class that is not a Fragment fails here with a ClassCastException.
		return (Fragment) cl.newInstance();
	}
	
	
	public static Fragment getXFragment(String str)
			throws InstantiationException, IllegalAccessException, Exception {
		Fragment fragment = null;
		// Matching ignores case, so "afterlandingmyhomepagefragment" also yields
		// AfterLandingMyHomePageFragment; a null str throws a NullPointerException.
		if (str.equalsIgnoreCase("AfterLandingMyHomePageOtherPeopleFragment")) {
			Class clazz = AfterLandingMyHomePageOtherPeopleFragment.class;
			fragment = (Fragment) clazz.newInstance();
		} else if (str.equalsIgnoreCase("AfterLandingMyHomePageFriendsApplyForFragment")) {
			Class clazz = AfterLandingMyHomePageFriendsApplyForFragment.class;
			fragment = (Fragment) clazz.newInstance();
		}else if (str.equalsIgnoreCase("AfterLandingMyHomePageZhanleiXinFragment")) {
			Class clazz = AfterLandingMyHomePageZhanleiXinFragment.class;
			fragment = (Fragment) clazz.newInstance();
		}else if (str.equalsIgnoreCase("AfterLandingMyHomePageMyFriendsFragment")) {
			Class clazz = AfterLandingMyHomePageMyFriendsFragment.class;
			fragment = (Fragment) clazz.newInstance();
		}else if (str.equalsIgnoreCase("AfterLandingMyHomePageFragment")) {
			Class clazz = AfterLandingMyHomePageFragment.class;
			fragment = (Fragment) clazz.newInstance();
		} else {
			// An unrecognised name returns null rather than throwing, so callers must check the
			// result.
			fragment = null;
		}

		return fragment;
	}
}

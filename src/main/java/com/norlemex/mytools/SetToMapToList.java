/*
 * getInstance creates the single instance on its first call and returns that same object on every
 * later call.
 */
package com.norlemex.mytools;

public class SetToMapToList {

	private static SetToMapToList mSetToMapToList;
	
	public static SetToMapToList getInstance() {
		if (mSetToMapToList == null) {
			mSetToMapToList = new SetToMapToList();
		}
		return mSetToMapToList;
	}
}

package com.norlemex.mytools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Convert {

	/**
	 * The strings of the list as an array, in the same order.
	 */
	public static String[] ListTransitionString(List<String> list) {
		return list.toArray(new String[list.size()]);
	}

	/**
	 * The values of the map as a list, in the map's iteration order.
	 */
	public static List<String> mapTransitionList(Map<String, String> map) {
		return new ArrayList<String>(map.values());
	}
}

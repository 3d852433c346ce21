/*
 * Callback contract for receiving a string-keyed map of values through setInterNetMap.
 */
package com.norlemex.interfaces;

import java.util.Map;

public interface PolyInterface {
	 public void setInterNetMap(Map<String, Object> v);
}

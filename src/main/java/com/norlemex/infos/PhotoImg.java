/*
 * Wraps a single image path string, read through getPath.
 */
package com.norlemex.infos;

public class PhotoImg {

	private String path;

	public String getPath() {
		return path;
	}
}

/*
 * Serializable holder of one image path, read through getPath.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class Slide_Img_Model implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;

	public String getPath() {
		return path;
	}
}

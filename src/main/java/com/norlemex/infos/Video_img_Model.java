/*
 * Serializable holder of one image string named large, with its getter.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class Video_img_Model implements Serializable {

	private static final long serialVersionUID = 1L;

	private String large;

	public String getLarge() {
		return large;
	}
}

/*
 * Pairs a picture path with its replace code, both set only in the constructor, as SinaSource does
 * for each expression.
 */
package com.norlemex.infos;

public class SinaSourceModel {

	private String path;
	private String replace;

	public SinaSourceModel(String path, String replace) {
		this.path = path;
		this.replace = replace;
	}

	public String getPath() {
		return path;
	}

	public String getReplace() {
		return replace;
	}
}

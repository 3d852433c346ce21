package com.norlemex.infos;

public class SinaSourceModel {

	private String path;
	private String replace;

	public String getPath() {
		return path;
	}

	public String getReplace() {
		return replace;
	}
}

package com.norlemex.infos;

import java.util.List;

public class SinaSource {

	private List<SinaSourceModel> sinaSource;

	public List<SinaSourceModel> getSinaSource() {
		return sinaSource;
	}
}

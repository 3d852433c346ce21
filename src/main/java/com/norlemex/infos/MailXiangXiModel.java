/*
 * Holds a single contents string, exposed through its getter only.
 */
package com.norlemex.infos;

public class MailXiangXiModel {

	private String contents;

	public String getContents() {
		return contents;
	}
}

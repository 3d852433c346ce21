/*
 * Describes one mail entry: three Mail_Cons_Model parts, cons1 to cons3, plus id, is_anonymity,
 * status, time and type strings.
 */
package com.norlemex.infos;

public class MailModel {

	/**
	 * Each part is a separate reference that may be null, so check it before reading its User or
	 * club fields.
	 */
	private Mail_Cons_Model cons1;
	private Mail_Cons_Model cons2;
	private Mail_Cons_Model cons3;
	private String id;
	private String is_anonymity;
	private String status;
	private String time;
	private String type;

	public Mail_Cons_Model getCons1() {
		return cons1;
	}

	public Mail_Cons_Model getCons2() {
		return cons2;
	}

	public Mail_Cons_Model getCons3() {
		return cons3;
	}

	public String getId() {
		return id;
	}

	public String getIs_anonymity() {
		return is_anonymity;
	}

	public String getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}
}

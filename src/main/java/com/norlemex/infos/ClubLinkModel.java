/*
 * Holds a club's links, one text field each for facebook, google, qq, sina, twitter and other,
 * with getters only. A link that is not set stays null.
 */
package com.norlemex.infos;

public class ClubLinkModel {

	private String facebook_url;
	private String google_url;
	private String other_url;
	private String qq_url;
	private String sina_url;
	private String twitter_url;

	public String getFacebook_url() {
		return facebook_url;
	}

	public String getGoogle_url() {
		return google_url;
	}

	public String getOther_url() {
		return other_url;
	}

	public String getQq_url() {
		return qq_url;
	}

	public String getSina_url() {
		return sina_url;
	}

	public String getTwitter_url() {
		return twitter_url;
	}
}

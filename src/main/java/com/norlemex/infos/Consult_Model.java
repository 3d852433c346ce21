/*
 * Holds one consultant entry: head, nickName, country, sheng, city, speciality, advisory_fees and
 * totalScore. Fees and score are text, so sorting or summing them needs parsing first. All fields
 * have getters only.
 */
package com.norlemex.infos;

public class Consult_Model {

	private String advisory_fees;
	private String city;
	private String country;
	private String head;
	private String id;
	private String nickName;
	private String sheng;
	private String speciality;
	private String totalScore;

	public String getAdvisory_fees() {
		return advisory_fees;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getHead() {
		return head;
	}

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSheng() {
		return sheng;
	}

	public String getSpeciality() {
		return speciality;
	}

	public String getTotalScore() {
		return totalScore;
	}
}

/*
 * Holds one status string, turn_white, read and written with no check that it is 0 or 1.
 */
package com.norlemex.infos;

public class guideModify_Model {
	
	 private String turn_white;//0.未认证白顾问 1.已认证白顾问
	 
	public String getTurn_white() {
		return turn_white;
	}

	public void setTurn_white(String turn_white) {
		this.turn_white = turn_white;
	}

}

/*
 * Wraps one InterestModel list; getLists returns that same list, not a copy.
 */
package com.norlemex.infos;

import com.norlemex.mytools.InterestModel;
import java.util.List;

public class JuBao_Models {

	private List<InterestModel> lists;

	public List<InterestModel> getLists() {
		return lists;
	}
}

/*
 * Wraps a list of ShowDisscussModel. The list is public as well as reachable through
 * getDiscu/setDiscu, and serialization succeeds only if the list and its elements are
 * serializable.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class Discuss implements Serializable {
	public List<ShowDisscussModel> getDiscu() {
		return discu;
	}

	public void setDiscu(List<ShowDisscussModel> discu) {
		this.discu = discu;
	}

	private static final long serialVersionUID = -7045203530670578010L;
	public List<ShowDisscussModel> discu;
	
	@Override
	public String toString() {
		return "Discuss [discu=" + discu + "]";
	}


}

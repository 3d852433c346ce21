package com.norlemex.abcpinying;

import com.norlemex.infos.MyFriendsModel;

import java.util.Comparator;

/**
 * Orders MyFriendsModel by sort letter, A to Z, with "#" after every letter.
 */
public class PinyinComparator_Friends implements Comparator<MyFriendsModel> {

	public int compare(MyFriendsModel o1, MyFriendsModel o2) {
		boolean other1 = o1.getSortLetters().equals("#");
		boolean other2 = o2.getSortLetters().equals("#");
		if (other1 || other2) {
			return other1 == other2 ? 0 : (other1 ? 1 : -1);
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}

}

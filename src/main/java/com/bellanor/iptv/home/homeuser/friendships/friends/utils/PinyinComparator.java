/*
 * Orders SortModel entries by their sort letter, with "@" first, "#" last, and all other letters
 * compared as plain strings.
 */
package com.bellanor.iptv.home.homeuser.friendships.friends.utils;

import java.util.Comparator;

/**
 * 比较函数，自定义排序
 * 
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}

/*
 * Orders PhoneDto entries by plain string order of sortLetters, putting entries keyed "#" after
 * all others.
 */
package com.evdeno.smart.contactsutil;

import java.util.Comparator;

/**
 * 将list按照拼音排序用到的类
 */

public class PinyinComparator implements Comparator<PhoneDto> {

	@Override
	public int compare(PhoneDto o1, PhoneDto o2) {
		//根据sortLetters来排序，"#" 排在最后
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else {
			// For example, "A" against "B" gives a negative result, so "A" comes first.
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}

/*
 * Sorts a City list in place by the pinyin of each name.
 */
package com.bravirel.creditassitant.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.bravirel.creditassitant.domain.City;

/**
 * Sorts the city list by the pinyin of the names, so the list's letter sections follow A-Z.
 */
public final class CityListHelper {

	public static void update(List list) {
		if (list == null) {
			return;
		}
		// Raw Comparator. Every element must be a City or the cast fails.
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				// String.compareTo is case-sensitive and character by character.
				return pinyinOf((City) lhs).compareTo(pinyinOf((City) rhs));
			}
		});
	}

	private static String pinyinOf(City city) {
		// A null city or null name compares as "", so it sorts before every non-empty pinyin.
		if (city == null || city.getName() == null) {
			return "";
		}
		return PinyinConverter.toPinyin(city.getName());
	}
}

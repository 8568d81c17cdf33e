/*
 * Computes a single index letter by converting the text with PinyinConverter and keeping its first
 * character only when it is a Latin letter.
 */
package com.bravirel.creditassitant.util;

/**
 * 索引字母: the upper-case first pinyin letter of a text, or "#" when it does not start with a
 * letter.
 */
public final class CharIndexUtil {
	private final String indexLetter;

	private CharIndexUtil(String indexLetter) {
		this.indexLetter = indexLetter;
	}

	public static CharIndexUtil getCharIndex(String text) {
		String pinyin = PinyinConverter.toPinyin(text);
		// toPinyin must return non-null. Empty pinyin goes to "#".
		if (pinyin.length() > 0) {
			char c = Character.toUpperCase(pinyin.charAt(0));
			// Pinyin starting "abc" gives "A"; pinyin starting "1" or a symbol gives "#".
			if (c >= 'A' && c <= 'Z') {
				return new CharIndexUtil(String.valueOf(c));
			}
		}
		return new CharIndexUtil("#");
	}

	public String getIndexLetter() {
		return indexLetter;
	}
}

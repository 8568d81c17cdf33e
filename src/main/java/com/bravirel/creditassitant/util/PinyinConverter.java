/*
 * Converts a string to lowercase pinyin without tones using the pinyin4j library, one character at
 * a time. Characters outside the common CJK range are copied unchanged, then the whole result is
 * lower-cased.
 */
package com.bravirel.creditassitant.util;

/**
 *工具：将字符串中的汉字转化为拼音
 */
public final class PinyinConverter {

    /**
     * 把汉字转成拼音
     *
     * @param hzStr 汉字
     * @return 拼音
     */
    public static String toPinyin(final String hzStr) {

        // output format options of the pinyin library
        final net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat fmt = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        fmt.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        fmt.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so a syllable with ü comes out with a v in its place.
        fmt.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);

        // The input is trimmed first; a null argument throws NullPointerException here.
        final char[] input = hzStr.trim().toCharArray();
        String output = "";

        try {
            for (char elem : input) {
                // Only U+4E00..U+9FA5 is converted, and for a character with several readings the
                // first one, temp[0], is used. Example: "张三 A" gives "zhangsan A", which becomes
                // "zhangsan a" after the final lower-casing.
                if (java.lang.Character.toString(elem).matches("[\\u4E00-\\u9FA5]+")) {
                    final String[] temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(elem, fmt);
                    output += temp[0];
                } else
                    output += java.lang.Character.toString(elem);
            }
        } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
            // On a format error the characters converted so far are still returned.
            e.printStackTrace();
        }

        return output.toLowerCase();
    }

}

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
        final a.a.a.a.b fmt = new a.a.a.a.b();
        fmt.a(a.a.a.a.a_2.b);
        fmt.a(a.a.a.a.c.b);
        fmt.a(a.a.a.a.d.b);

        final char[] input = hzStr.trim().toCharArray();
        String output = "";

        try {
            for (char elem : input) {
                if (java.lang.Character.toString(elem).matches("[\\u4E00-\\u9FA5]+")) {
                    final String[] temp = a.a.a.c.a(elem, fmt);
                    output += temp[0];
                } else
                    output += java.lang.Character.toString(elem);
            }
        } catch (a.a.a.a.a.a_2 e) {
            e.printStackTrace();
        }

        return output.toLowerCase();
    }

}

package com.mobile.support.common.util;

import android.icu.text.Transliterator;

/**
 * 汉字拼音首字母
 */
public class PinyinUtils {

    private static Transliterator transliterator;

    /**
     * 每个汉字取拼音首字母，其他字符原样保留，如"北京A1"为"bjA1"
     */
    public static String getFirstSpell(String str) {
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (c >= '\u4e00' && c <= '\u9fa5') {
                String pinyin = getTransliterator().transliterate(String.valueOf(c)).trim();
                sb.append(pinyin.length() > 0 ? pinyin.charAt(0) : c);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static synchronized Transliterator getTransliterator() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator;
    }
}

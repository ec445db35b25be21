package com.mobile.support.common.util;

/**
 * 居民身份证号：校验(15位或带校验码的18位)，取性别和出生日期
 */
public class IdcardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean validateCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String card = idCard.trim().toUpperCase();
        if (card.length() == 15) {
            return card.matches("^\\d{15}$") && isDate("19" + card.substring(6, 12));
        }
        if (card.length() != 18 || !card.matches("^\\d{17}[\\dX]$") || !isDate(card.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == card.charAt(17);
    }

    /**
     * 性别 "M" 男，"F" 女
     */
    public static String getGenderByIdCard(String idCard) {
        String card = idCard.trim();
        char c = card.length() == 15 ? card.charAt(14) : card.charAt(16);
        return (c - '0') % 2 == 1 ? "M" : "F";
    }

    /**
     * 出生日期 yyyyMMdd，长度不对时为null
     */
    public static String getBirthByIdCard(String idCard) {
        String card = idCard.trim();
        if (card.length() == 15) {
            return "19" + card.substring(6, 12);
        }
        if (card.length() == 18) {
            return card.substring(6, 14);
        }
        return null;
    }

    private static boolean isDate(String yyyyMMdd) {
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
            format.setLenient(false);
            format.parse(yyyyMMdd);
            return true;
        } catch (java.text.ParseException e) {
            return false;
        }
    }
}

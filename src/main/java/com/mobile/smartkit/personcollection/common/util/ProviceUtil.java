package com.mobile.smartkit.personcollection.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home province an ID card number names: its first two digits are the province code of the
 * administrative division code.
 */
public class ProviceUtil {
    private static final Map<String, String> PROVINCES = new HashMap<>();

    static {
        String[] codes = {"11", "Beijing", "12", "Tianjin", "13", "Hebei", "14", "Shanxi", "15", "Inner Mongolia",
                "21", "Liaoning", "22", "Jilin", "23", "Heilongjiang", "31", "Shanghai", "32", "Jiangsu",
                "33", "Zhejiang", "34", "Anhui", "35", "Fujian", "36", "Jiangxi", "37", "Shandong",
                "41", "Henan", "42", "Hubei", "43", "Hunan", "44", "Guangdong", "45", "Guangxi",
                "46", "Hainan", "50", "Chongqing", "51", "Sichuan", "52", "Guizhou", "53", "Yunnan",
                "54", "Tibet", "61", "Shaanxi", "62", "Gansu", "63", "Qinghai", "64", "Ningxia",
                "65", "Xinjiang", "71", "Taiwan", "81", "Hong Kong", "82", "Macao"};
        for (int i = 0; i < codes.length; i += 2) {
            PROVINCES.put(codes[i], codes[i + 1]);
        }
    }

    /**
     * @return the province of the card number, or an empty list for an unknown code
     */
    public static List<String> getProviceByCardId(String cardId) {
        List<String> list = new ArrayList<>();
        if (cardId == null || cardId.length() < 2) {
            return list;
        }
        String province = PROVINCES.get(cardId.substring(0, 2));
        if (province != null) {
            list.add(province);
        }
        return list;
    }
}

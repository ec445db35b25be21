package com.mobile.widget.easy7.pt.jpush;

import java.security.MessageDigest;

/**
 * Builds the push alias of a user on one platform. The push service takes letters, digits and
 * '_' up to 40 characters: other characters (the dots of an IP) become '_', and a longer alias is
 * replaced by its MD5 in hex.
 */
public class JPushAliasUtils {

    private static final int MAX_LENGTH = 40;

    public static String zipAlias(String serverIp, String userName) {
        String alias = (serverIp + "_" + userName).replaceAll("[^A-Za-z0-9_]", "_");
        if (alias.length() <= MAX_LENGTH) {
            return alias;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(alias.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return alias.substring(0, MAX_LENGTH);
        }
    }
}

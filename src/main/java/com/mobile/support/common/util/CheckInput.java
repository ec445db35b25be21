package com.mobile.support.common.util;

import java.util.regex.Pattern;

/**
 * 输入校验，合法时返回true
 */
public class CheckInput {

    private static final Pattern IP = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern TELEPHONE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");

    /**
     * IPv4地址
     */
    public static boolean CheckIP(String ip) {
        return ip != null && IP.matcher(ip).matches();
    }

    /**
     * 只含数字
     */
    public static boolean CheckNum(String str) {
        return str != null && str.matches("^\\d*$");
    }

    /**
     * 用户名：1-32位字母、数字、下划线或汉字
     */
    public static boolean InputName(String name) {
        return name != null && name.matches("^[A-Za-z0-9_\\u4e00-\\u9fa5]{1,32}$");
    }

    /**
     * 密码：最多16位可见ASCII字符
     */
    public static boolean CheckPassword(String password) {
        return password != null && password.matches("^[\\x21-\\x7E]{0,16}$");
    }

    /**
     * 名称中不含特殊字符 \ / : * ? " < > | ' % &
     */
    public static boolean CheckSpecAsc(String str) {
        return str != null && !str.matches(".*[\\\\/:*?\"<>|'%&].*");
    }

    /**
     * 姓名：中英文和数字
     */
    public static boolean checkName(String name) {
        return name != null && name.matches("^[A-Za-z0-9\\u4e00-\\u9fa5]*$");
    }

    /**
     * 地址：中英文、数字、空格和 - # ( ) , 等符号
     */
    public static boolean checkAddress(String address) {
        return address != null && address.matches("^[A-Za-z0-9\\u4e00-\\u9fa5\\s\\-#()（）,，.。]*$");
    }

    public static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    /**
     * 手机号
     */
    public static boolean checkPhoneNum(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * 手机号或固定电话
     */
    public static boolean checkPhone(String phone) {
        return phone != null && (MOBILE.matcher(phone).matches() || TELEPHONE.matcher(phone).matches());
    }

    /**
     * 联系方式：手机号或固定电话
     */
    public static boolean checkContact(String contact) {
        return checkPhone(contact);
    }

    /**
     * 民族：1-10个汉字
     */
    public static boolean checkNation(String nation) {
        return nation != null && nation.matches("^[\\u4e00-\\u9fa5]{1,10}$");
    }
}

package com.mobile.support.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.mobile.support.common.R;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Static helpers that keep the area code, notice flag and launch count in the private "AREA"
 * preference file, and work out the area from DNS lookups.
 */
public class AreaUtils {
    /** 应用的打开次数*/
    private static final String TIMES_KEY = "TIMES";
    /** 区域码*/
    private static final String CODE_KEY = "CODE";
    /** 提示码*/
    private static final String NOTICE_KEY = "NOTICE";
    private static final String PREFERENCE_KEY = "AREA";

    // 未获取到
    private static final int AREA_UNKOWN = -1;

    // 中国
    public static final int AREA_CHINA = 1;

    // 美洲
    public static final int AREA_AMARICA = 2;

    // 欧洲
    public static final int AREA_EUROPE = 4;

    public static final String SERVER_ADDRESS_PUBLISH = "publish.area.example";
    public static final String SERVER_ADDRESS_CHINA = "cn.area.example";
    public static final String SERVER_ADDRESS_AMARICA = "us.area.example";
    public static final String SERVER_ADDRESS_EUROPE = "eu.area.example";

    // handler
    public static final int MSG_WHAT_NOTICE = 21;
    public static final int MSG_WHAT_FINISH = 22;

    /**
     * 功能描述：获取区域码
     * @param context
     * @return 区域码
     */
    public static int getArea(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY,
                Context.MODE_PRIVATE);
        // Returns -1 (AREA_UNKOWN) until setArea has stored a value.
        return pref.getInt(CODE_KEY, AREA_UNKOWN);
    }

    /**
     * 功能描述：设置区域码
     * @param context 上下文
     * @param code 区域码
     * @return boolean true/false
     */
    public static boolean setArea(Context context, int code) {
        // Negative codes, including AREA_UNKOWN, are rejected and leave the stored code unchanged.
        if (code < 0) {
            return false;
        } else {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt(CODE_KEY, code);
            // commit writes synchronously, so a following getArea already sees the new code.
            edit.commit();
            return true;
        }
    }

    /**
     * 功能描述：根据各域名解析出的ip地址判断区域码
     * @param context 上下文
     * @return int
     */
    public static int getAreaByNet(Context context) {
        // The regional host that resolves to the same address as the publish host decides the
        // area. For example, if the publish host and the eu host both resolve to one address, the
        // result is AREA_EUROPE. If none match, the result is AREA_UNKOWN.
        int result = AREA_UNKOWN;
        String serverAddress = getInetAddress(SERVER_ADDRESS_PUBLISH).trim();
        String chinaAddress = getInetAddress(SERVER_ADDRESS_CHINA).trim();
        String amaricaAddress = getInetAddress(SERVER_ADDRESS_AMARICA).trim();
        String europeAddress = getInetAddress(SERVER_ADDRESS_EUROPE).trim();
        // getInetAddress returns "" when a lookup fails. Without this guard, two failed lookups
        // would compare equal and pick a region.
        if (!"".equals(serverAddress)) {
            // The order settles ties: America is checked before Europe, and Europe before China.
            if (serverAddress.equals(amaricaAddress)) {
                result = AREA_AMARICA;
            } else if (serverAddress.equals(europeAddress)) {
                result = AREA_EUROPE;
            } else if (serverAddress.equals(chinaAddress)) {
                result = AREA_CHINA;
            }
        }
        return result;
    }

    /**
     * 功能描述：根据域名获取ip地址
     * @param server 域名
     * @return ip地址
     */
    public static String getInetAddress(String server) {
        String str = "";
        InetAddress inetAddress;
        try {
            // This performs a blocking DNS lookup, so call it off the main thread.
            inetAddress = InetAddress.getByName(server);
            str = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 功能描述：是否需要提示通知
     * @param context 上下文
     * @return true/false
     */
    public static boolean shouldNotice(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY,
                Context.MODE_PRIVATE);
        // A missing NOTICE entry also reads as -1, so the notice is shown until closeNotice stores
        // 0.
        return pref.getInt(NOTICE_KEY, -1) == -1;
    }

    /**
     * 功能描述：关闭notice
     * @param context 上下文
     */
    public static void closeNotice(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(NOTICE_KEY, 0);
        edit.commit();
    }

    /**
     * 功能描述：打开notice
     * @param context 上下文
     */
    public static void openNotice(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(NOTICE_KEY, -1);
        edit.commit();
    }

    /**
     * 通过区域码获取区域的中文名
     * @param context 上下文
     * @param areaCode
     * @return String
     */
    public static String getNameCNByAreaCode(Context context, int areaCode) {
        String cnCodeName = "";
        // Any other code, including -1, yields "".
        switch (areaCode) {
            case AREA_CHINA:
                cnCodeName = context.getResources().getString(R.string.area_notice_area_china);
                break;
            case AREA_AMARICA:
                cnCodeName = context.getResources().getString(R.string.area_notice_area_amarica);
                break;
            case AREA_EUROPE:
                cnCodeName = context.getResources().getString(R.string.area_notice_area_europe);
                break;

            default:
                break;
        }
        return cnCodeName;
    }

    /**
     * 应用启动次数
     * @param context
     * @return int
     */
    public static int startUpTimes(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY,
                Context.MODE_PRIVATE);
        return pref.getInt(TIMES_KEY, 0);
    }

    public static void startUpTimesAdd(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        // With no stored count the read gives 0, so the first call stores 1.
        edit.putInt(TIMES_KEY, startUpTimes(context) + 1);
        edit.commit();
    }

}

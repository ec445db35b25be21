/*
 * Builds a displayable image URL for a face record by picking, from a list of sub-image entries,
 * the first whose type matches the requested one. If that entry's storage path lacks the user's
 * platform IP, the private helper rewrites its host to the platform IP and port. NVR
 * control-picture paths with a query string then get the platform address inserted before the
 * query. Both getPicUrl overloads run this same flow; one takes the user directly and the other
 * loads it from a Context. The class is a lazily created singleton with no per-call state.
 */
package com.mobile.widget.personinquirykit.util;

import android.content.Context;

import com.mobile.bean.AKUser;
import com.mobile.support.common.util.TextUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.personinquirykit.bean.PIFacePersonInfo;

import java.util.List;

public class ImgUtil {
    /**
     * Values callers pass as the type argument of getPicUrl, matched against each entry's
     * getType().
     */
    public static final int IMGTYPE_CONTRO = 10;
    public static final int IMGTYPE_BIG = 100;
    public static final int IMGTYPE_CATCH = 11;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ImgUtil singleton = null;
    private String FILE_SAVE_SERVER_PORT = ":7000";
    private String FACESYSTEM_SENSETIME_SERVER_PORT = ":18080";
    /**
     * Differs from the next field only by the doubled slash, so both spellings of the
     * control-picture path are recognised.
     */
    private String NVR_CONTROL_PIC = "/image//nvrPERSON";
    private String NVR_SCPS_CONTROL_PIC = "/image/nvrPERSON";

    private ImgUtil() {
    }

    public static ImgUtil getInstance() {
        if (singleton == null) {
            synchronized (ImgUtil.class) {
                if (singleton == null) {
                    singleton = new ImgUtil();
                }
            }
        }
        return singleton;
    }


    /**
     * 返回替换IP的图片地址
     */
    private String getReplacePicPath(String path, String targetIP, int targetPort) {
        String filIP = "";
        String prefix = "";
        if (path.indexOf(FACESYSTEM_SENSETIME_SERVER_PORT) != -1) {
            filIP = "http:";
            prefix = "http://";
        } else if (path.indexOf("/image/data") != -1) {
            filIP = "http:";
            prefix = "http://";
        } else if (path.indexOf(FILE_SAVE_SERVER_PORT) != -1) {
            filIP = path.substring(path.indexOf("//") + 2, path.lastIndexOf(":")) + FILE_SAVE_SERVER_PORT;
        } else {
            filIP = "http:";
            prefix = "http://";
        }
        return path.replace(filIP, prefix + targetIP + ":" + targetPort);
    }


    /**
     * Returns null for a null or empty list or when no entry matches. A matching entry with an
     * empty path is returned as-is instead of searching further.
     */
    public String getPicUrl(int type, AKUser akUser, List<PIFacePersonInfo.SubImageListBean.SubImageInfoObjectBean> subImageInfoObjectBeen) {
        String user_platformIP = akUser.getPlatformIP();
        int user_platformPort = akUser.getPlatformPort();
        if (subImageInfoObjectBeen == null) {
            return null;
        }
        if (subImageInfoObjectBeen.isEmpty()) {
            return null;
        }
        for (int i = 0; i < subImageInfoObjectBeen.size(); i++) {
            PIFacePersonInfo.SubImageListBean.SubImageInfoObjectBean subImageInfoObjectBean = subImageInfoObjectBeen.get(i);
            if (subImageInfoObjectBean.getType() == type) {
                String attPath = subImageInfoObjectBean.getStoragePath();
                if (!TextUtil.isEmpty(attPath)) {

                    // If the IP appears anywhere in the path, no host rewrite is done.
                    if (attPath.indexOf(user_platformIP) == -1) {
                        attPath = getReplacePicPath(attPath, user_platformIP, user_platformPort);
                    }
                    if ((attPath.indexOf(NVR_CONTROL_PIC) != -1 || attPath.indexOf(NVR_SCPS_CONTROL_PIC) != -1) && attPath.lastIndexOf("?") != -1) {
                        return attPath.substring(0, attPath.lastIndexOf("?")) + "/" + user_platformIP + ":" + user_platformPort + "/" + attPath.substring(attPath.lastIndexOf("?"));
                    } else {
                        return attPath;
                    }
                } else {
                    return attPath;
                }
            } else {
                continue;
            }
        }
        return null;

    }

    public String getPicUrl(int type, Context context, List<PIFacePersonInfo.SubImageListBean.SubImageInfoObjectBean> subImageInfoObjectBeen) {
        // The user is read from the Context on every call; from here on the logic matches the
        // AKUser overload.
        AKUser akUser = AKUserUtils.getUserInfo(context);
        String user_platformIP = akUser.getPlatformIP();
        int user_platformPort = akUser.getPlatformPort();
        if (subImageInfoObjectBeen == null) {
            return null;
        }
        if (subImageInfoObjectBeen.isEmpty()) {
            return null;
        }
        for (int i = 0; i < subImageInfoObjectBeen.size(); i++) {
            PIFacePersonInfo.SubImageListBean.SubImageInfoObjectBean subImageInfoObjectBean = subImageInfoObjectBeen.get(i);
            if (subImageInfoObjectBean.getType() == type) {
                String attPath = subImageInfoObjectBean.getStoragePath();
                if (!TextUtil.isEmpty(attPath)) {

                    if (attPath.indexOf(user_platformIP) == -1) {
                        attPath = getReplacePicPath(attPath, user_platformIP, user_platformPort);
                    }
                    if ((attPath.indexOf(NVR_CONTROL_PIC) != -1 || attPath.indexOf(NVR_SCPS_CONTROL_PIC) != -1) && attPath.lastIndexOf("?") != -1) {
                        return attPath.substring(0, attPath.lastIndexOf("?")) + "/" + user_platformIP + ":" + user_platformPort + "/" + attPath.substring(attPath.lastIndexOf("?"));
                    } else {
                        return attPath;
                    }
                } else {
                    return attPath;
                }
            } else {
                continue;
            }
        }
        return null;
    }
}

/*
 * Picks the storage path of a chosen image type from a face alarm's sub-image list and rewrites it
 * to point through the user's platform address. Both context-based variants and the catch variant
 * taking an AKUser find the first entry whose type matches. When the path lacks the platform ip,
 * they rewrite its host with getReplacePicPath, then append the platform address before the query
 * for NVR person images. The control variant taking an AKUser returns the matching path unchanged.
 * The instance holds only fixed marker strings, so its methods share no changing state.
 */
package com.mobile.alarmkit.util;

import android.content.Context;

import com.mobile.alarmkit.AMWebService.bean.AMFaceAlarmInfo;
import com.mobile.bean.AKUser;
import com.mobile.support.common.util.TextUtil;
import com.mobile.util.AKUserUtils;

import java.util.List;

public class ImgUtil {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ImgUtil singleton = null;
    /**
     * 稽查后台的报警确认图片类型
     */
    public static final int IMGTYPE_CONTRO = 0x0A;
    /**
     * 稽查后台的布控抓拍图片的类型
     */
    public static final int IMGTYPE_CATCH = 0x0B;
    /**
     * 运营端took图片的类型
     */
    public static final int IMGTYPE_BIG = 100;

    /**
     * Port markers searched for in stored paths to choose how getReplacePicPath rewrites the host.
     */
    private String FILE_SAVE_SERVER_PORT = ":7000";
    private String FACESYSTEM_SENSETIME_SERVER_PORT = ":18080";
    /**
     * Both spellings of the NVR person image path, with and without the doubled slash, trigger the
     * query-string rewrite.
     */
    private String NVR_CONTROL_PIC = "/image//nvrPERSON";
    private String NVR_CONTROL_PIC_EX = "/image/nvrPERSON";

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


    private String getReplacePicPath(String picPath, String platformip, int platformport) {
        String reg = "";
        if (picPath.indexOf(FACESYSTEM_SENSETIME_SERVER_PORT) != -1) {
            reg = "http:";
            return picPath.replace(reg, "http://" + platformip + ":" + platformport);
        } else if (picPath.indexOf("/image/data") != -1) {
            reg = "http:";
            return picPath.replace(reg, "http://" + platformip + ":" + platformport);
        }
        if (picPath.indexOf(FILE_SAVE_SERVER_PORT) != -1) {
            String host = picPath.substring(picPath.indexOf("//") + 2, picPath.lastIndexOf(":"));
            reg = host + FILE_SAVE_SERVER_PORT;
            return picPath.replace(reg, platformip + ":" + platformport);
        }
        reg = "http:";
        return picPath.replace(reg, "http://" + platformip + ":" + platformport);
    }

    /**
     * Returns the first matching entry's storage path as stored, with no host rewriting; returns
     * null when the list is null or empty or no type matches.
     */
    public String getControPicUrl(int type, AKUser akUser, List<AMFaceAlarmInfo.FaceObjectBean.SubImageListBeanX.SubImageInfoObjectBeanX> subImageInfoObjectBeans) {
        String picUrl = null;
        String ip = akUser.getPlatformIP();
        int port = akUser.getPlatformPort();
        if (subImageInfoObjectBeans == null || subImageInfoObjectBeans.isEmpty()) {
            return null;
        }
        for (int i = 0; i < subImageInfoObjectBeans.size(); i++) {
            AMFaceAlarmInfo.FaceObjectBean.SubImageListBeanX.SubImageInfoObjectBeanX subImageInfoObject = subImageInfoObjectBeans.get(i);
            if (subImageInfoObject.getType() == type) {
                return subImageInfoObject.getStoragePath();
            }
        }
        return picUrl;
    }

    public String getControPicUrl(int type, Context context, List<AMFaceAlarmInfo.FaceObjectBean.SubImageListBeanX.SubImageInfoObjectBeanX> subImageInfoObjectBeans) {
        String picUrl = null;
        // The platform ip and port come from the stored user for this context.
        AKUser akUser = AKUserUtils.getUserInfo(context);
        String ip = akUser.getPlatformIP();
        int port = akUser.getPlatformPort();
        if (subImageInfoObjectBeans == null || subImageInfoObjectBeans.isEmpty()) {
            return null;
        }
        for (int i = 0; i < subImageInfoObjectBeans.size(); i++) {
            AMFaceAlarmInfo.FaceObjectBean.SubImageListBeanX.SubImageInfoObjectBeanX subImageInfoObject = subImageInfoObjectBeans.get(i);
            if (subImageInfoObject.getType() == type) {
                String picPath = subImageInfoObject.getStoragePath();
                if (TextUtil.isEmpty(picPath)) {
                    return picPath;
                }
                // Paths that already contain the platform ip are kept; all others are rewritten to
                // the platform address.
                if (picPath.indexOf(ip) == -1) {
                    picPath = getReplacePicPath(picPath, ip, port);
                }
                //不是新加密图片处理
                if ((picPath.indexOf(NVR_CONTROL_PIC) != -1 || picPath.indexOf(NVR_CONTROL_PIC_EX) != -1) && picPath.lastIndexOf("?") != -1) {
                    picUrl = picPath.substring(0, picPath.lastIndexOf("?"))
                            + "/" + ip + ":" + port
                            + "/" + picPath.substring(picPath.lastIndexOf("?"));
                } else {
                    picUrl = picPath;
                }
                // Only the first entry of the requested type is used; an empty path for it is
                // returned unchanged.
                break;
            }
        }
        return picUrl;
    }

    /**
     * Same lookup and rewriting as the context-based getControPicUrl, applied to the face-control
     * image list, with the ip and port taken from the given user.
     */
    public String getCatchPicUrl(int type, AKUser akUser, List<AMFaceAlarmInfo.FaceControlObjectBean.SubImageListBean.SubImageInfoObjectBean> subImageInfoObjectBeans) {
        String picUrl = null;
        String ip = akUser.getPlatformIP();
        int port = akUser.getPlatformPort();
        if (subImageInfoObjectBeans == null || subImageInfoObjectBeans.isEmpty()) {
            return null;
        }
        for (int i = 0; i < subImageInfoObjectBeans.size(); i++) {
            AMFaceAlarmInfo.FaceControlObjectBean.SubImageListBean.SubImageInfoObjectBean subImageInfoObject = subImageInfoObjectBeans.get(i);
            if (subImageInfoObject.getType() == type) {
                String picPath = subImageInfoObject.getStoragePath();
                if (TextUtil.isEmpty(picPath)) {
                    return picPath;
                }
                if (picPath.indexOf(ip) == -1) {
                    picPath = getReplacePicPath(picPath, ip, port);
                }
                //不是新加密图片处理
                if ((picPath.indexOf(NVR_CONTROL_PIC) != -1 || picPath.indexOf(NVR_CONTROL_PIC_EX) != -1) && picPath.lastIndexOf("?") != -1) {
                    picUrl = picPath.substring(0, picPath.lastIndexOf("?"))
                            + "/" + ip + ":" + port
                            + "/" + picPath.substring(picPath.lastIndexOf("?"));
                } else {
                    picUrl = picPath;
                }
                break;
            }
        }
        return picUrl;
    }

    /**
     * Identical to the AKUser overload, except that the user is loaded from the context.
     */
    public String getCatchPicUrl(int type, Context context, List<AMFaceAlarmInfo.FaceControlObjectBean.SubImageListBean.SubImageInfoObjectBean> subImageInfoObjectBeans) {
        String picUrl = null;
        AKUser akUser = AKUserUtils.getUserInfo(context);
        String ip = akUser.getPlatformIP();
        int port = akUser.getPlatformPort();
        if (subImageInfoObjectBeans == null || subImageInfoObjectBeans.isEmpty()) {
            return null;
        }
        for (int i = 0; i < subImageInfoObjectBeans.size(); i++) {
            AMFaceAlarmInfo.FaceControlObjectBean.SubImageListBean.SubImageInfoObjectBean subImageInfoObject = subImageInfoObjectBeans.get(i);
            if (subImageInfoObject.getType() == type) {
                String picPath = subImageInfoObject.getStoragePath();
                if (TextUtil.isEmpty(picPath)) {
                    return picPath;
                }
                if (picPath.indexOf(ip) == -1) {
                    picPath = getReplacePicPath(picPath, ip, port);
                }
                //不是新加密图片处理
                if ((picPath.indexOf(NVR_CONTROL_PIC) != -1 || picPath.indexOf(NVR_CONTROL_PIC_EX) != -1) && picPath.lastIndexOf("?") != -1) {
                    picUrl = picPath.substring(0, picPath.lastIndexOf("?"))
                            + "/" + ip + ":" + port
                            + "/" + picPath.substring(picPath.lastIndexOf("?"));
                } else {
                    picUrl = picPath;
                }
                break;
            }
        }
        return picUrl;

    }

}

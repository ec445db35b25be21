/*
 * Constant pieces of the face-server addresses: a scheme prefix plus paths. The web model joins
 * these with the user's platform IP and port to build each request URL.
 */
package com.mobile.smartkit.facerecognition.common.url;

public class FaceRecognitionUrl {

    public final static String WEB_SERVICE_BASE = "http://";

    public final static String GETDEVICEID = "/pangu/iip/iip-faceserver/device/searchDeviceIdByProductId";

    public final static String UPLOADIMAGE = "/pangu/iip/iip-faceserver/file/uploadImage";

    public final static String SEARCHLIBSYNC = "/pangu/iip/iip-faceserver/app/pictureSearch/searchLibSync";

    public final static String SEARCHPOINTSYNC = "/pangu/iip/iip-faceserver/app/pictureSearch/searchPointSync";

    /*
    鉴权
     */
    public final static String CHECKAUTHORITY = "/pangu/auth/user/getAllUsers";
}

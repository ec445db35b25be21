/*
 * Supplies the entries for two menus and maps menu type codes to titles and icons. The lists are
 * read from and written to a private SharedPreferences file as Gson JSON. getLeftMenuAllItems and
 * getSelectMenu fall back to built-in defaults and store them when nothing usable is saved.
 * getLeftMenuShow returns its defaults without storing them. getTitle and getImageRes switch on
 * MENU_ constants, so a number can mean something else in the unprefixed group.
 */
package com.mobile.scpsproex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.net.AMAppMacro;
import com.mobile.scpsproex.R;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu lists live as JSON in the "menuList" preferences: the sliding menu's list (getLeftMenuShow,
 * getLeftMenuAllItems) under LEFT_MENU_KEY, the home menu's list (getSelectMenu) under MENU_KEY, so
 * neither reads the other's types.
 */
public class SlidingMenuUtil {
    /**
     * Keys inside the preferences file. A list saved under one key is never read under the other.
     */
    public static final String LEFT_MENU_KEY = "menuList", MENU_KEY = "menuList_new";

    /**
     * Codes for the sliding menu. These values reuse numbers from the MENU_ group below, so a
     * stored type number only has meaning alongside the list it came from.
     */
    public static final int VIDEO_PLAY = 1001;//实况预览
    public static final int VIDEO_COLLECTION = 1009;//视频采集
    public static final int FACE_RECOGNITION = 1002;//人脸识别
    public static final int FACE_COMPARSION = 1003; //人脸比对
    public static final int FACE_CONTROL = 1004; // 人脸布控   left menu
    public static final int ALARM_MANAGER = 1005; // 报警管理
    public static final int REMOTE_PLAY = 1007;//远程回放
    public static final int FILE_MANAGER = 1006;//文件管理
    public static final int PERSON_TRACK = 1011; // person track
    public static final int LOCAL_SETTING = 1008;//本地设置
    public static final int MENU_CAR_MANAGE = 1009;//车辆管理
    public static final int HELP_ABOUT = 1010; //关于帮助  反馈

    /**
     * Codes for the home menu list built by getMenuAll. They are also the cases handled by
     * getTitle and getImageRes. MENU_MORE has a title and icon but no entry in getMenuAll.
     */
    public static final int MENU_VIDEO_PLAY = 1001;//实况预览
    public static final int MENU_REMOTE_PLAY = 1002;//远程回放
    public static final int MENU_VIDEO_COLLECTION = 1003;//视频采集
    public static final int MENU_FACE_RECOGNITION = 1004;//人脸识别
    public static final int MENU_FACE_COMPARSION = 1005; //人脸比对
    public static final int MENU_FACE_CONTROL = 1006; // 人脸布控   left menu
    public static final int MENU_PERSON_TRACK = 1007; // person track
    public static final int MENU_PERSON_MANAGE = 1008;//人员管理
    public static final int MENU_HELP_ALARM = 1010; //求助报警
    public static final int MENU_STATISTICS = 1012;//统计分析
    public static final int MENU_DEPLOYMENT_MANAGEMENT = 1011;//布控管理
    public static final int MENU_PERSON_COLLECTION = 1013;//人员采集
    public static final int MENU_FACE_RECOGNITION_NEW = 1014;//全新的人脸识别
    public static final int MENU_MORE = 2000; // more

    /**
     * One shared Gson instance is used for every read and write.
     */
    private static Gson gson = new Gson();

    /**
     * 返回已选中的菜单类型，本地没有保存时返回默认列表
     */
    public static List<Integer> getLeftMenuShow(Context context) {
        // Null (nothing parsed) and an empty list both fall back to the defaults 1001, 1003, 1004,
        // 1002, 1005, 1008, in that order. This fallback is not saved, so every call rebuilds it
        // until a list is stored.
        List<Menu> menus = getLocalMenuList(context, LEFT_MENU_KEY);
        List<Integer> types = new ArrayList<Integer>();
        if (menus == null || menus.size() == 0) {
            types.add(VIDEO_PLAY);
            types.add(MENU_VIDEO_COLLECTION);
            types.add(MENU_FACE_RECOGNITION);
            types.add(MENU_REMOTE_PLAY);
            types.add(MENU_FACE_COMPARSION);
            types.add(LOCAL_SETTING);
        } else {
            // Keeps the stored order and copies only entries marked selected. If every entry is
            // unselected, the result is an empty list, not the defaults.
            for (Menu menu : menus) {
                if (menu.isSelect()) {
                    types.add(menu.getType());
                }
            }
        }
        return types;
    }

    /**
     * Easy7展示的item
     */
    public static List<Integer> getEasy7LeftMenuShow(Context context) {
        // A fixed list that ignores the context and stored data: 1001, 1005, 1006, 1007, 1008,
        // 1009, 1010.
        List<Integer> types = new ArrayList<Integer>();
        types.add(VIDEO_PLAY);
        types.add(MENU_FACE_COMPARSION);
        types.add(MENU_FACE_CONTROL);
        types.add(MENU_PERSON_TRACK);
        types.add(LOCAL_SETTING);
        types.add(MENU_CAR_MANAGE);
        types.add(HELP_ABOUT);
        return types;
    }

    public static List<Menu> getLeftMenuAllItems(Context context) {
        // Returns every entry, selected or not. The defaults mark the first seven selected and the
        // last four unselected, and are saved under LEFT_MENU_KEY. After that save,
        // getLeftMenuShow yields 1001, 1003, 1004, 1002, 1011, 1005, 1008.
        List<Menu> menus = getLocalMenuList(context, LEFT_MENU_KEY);
        if (menus == null || menus.size() == 0) {
            menus = new ArrayList<Menu>();
            menus.add(new Menu(VIDEO_PLAY, true));
            menus.add(new Menu(MENU_VIDEO_COLLECTION, true));
            menus.add(new Menu(MENU_FACE_RECOGNITION, true));
            menus.add(new Menu(MENU_REMOTE_PLAY, true));
            menus.add(new Menu(PERSON_TRACK, true));
            menus.add(new Menu(MENU_FACE_COMPARSION, true));
            menus.add(new Menu(LOCAL_SETTING, true));
            menus.add(new Menu(MENU_FACE_CONTROL, false));
            menus.add(new Menu(REMOTE_PLAY, false));
            menus.add(new Menu(MENU_CAR_MANAGE,false));
            menus.add(new Menu(HELP_ABOUT,false));
            saveLocalMenuList(menus, context, LEFT_MENU_KEY);
        }
        return menus;
    }

    /**
     * 获取展示的Menu 如果没获取到 则使用全部默认Menu并保存
     */
    public static ArrayList<Menu> getSelectMenu(Context context) {
        // A null context is logged and returns null rather than the defaults, so callers must
        // handle a null result.
        if (context == null) {
            L.e("context == null");
            return null;
        }
        // The cast depends on Gson building an ArrayList when asked for a List type.
        ArrayList<Menu> menus = (ArrayList<Menu>) getLocalMenuList(context, MENU_KEY);
        if (menus == null || menus.size() == 0) {
            // The defaults are saved at once, so the next call reads the stored copy instead of
            // rebuilding it.
            menus = getMenuAll();
            saveLocalMenuList(menus, context, MENU_KEY);
        }
        return menus;
    }

    public static ArrayList<Menu> getMenuAll() {
        ArrayList<Menu> menus = new ArrayList<>();
        // All ten entries start selected. Each one pairs its type code with a matching value from
        // AMAppMacro.
        menus.add(new Menu(MENU_VIDEO_PLAY, true, AMAppMacro.TdPluginVideoView));
        menus.add(new Menu(MENU_REMOTE_PLAY, true, AMAppMacro.TdPluginRec));
        menus.add(new Menu(MENU_PERSON_MANAGE, true, AMAppMacro.TdPluginPersonManage));
        menus.add(new Menu(MENU_CAR_MANAGE, true, AMAppMacro.TdPluginCar));
        menus.add(new Menu(MENU_DEPLOYMENT_MANAGEMENT, true, AMAppMacro.TdPluginDeploymentManagement));
        menus.add(new Menu(MENU_VIDEO_COLLECTION, true, AMAppMacro.TdPluginDeviceFileServer));
        menus.add(new Menu(MENU_HELP_ALARM, true, AMAppMacro.TdPluginHelpAlarm));
        menus.add(new Menu(MENU_STATISTICS, true, AMAppMacro.TdPluginStatistics));
        menus.add(new Menu(MENU_PERSON_COLLECTION, true, AMAppMacro.TdPluginFaceCollection));
        menus.add(new Menu(MENU_FACE_RECOGNITION_NEW, true, AMAppMacro.TdPluginFaceRecognition));

        return menus;
    }

    public static String getTitle(Menu menu, Context context) {
        // Null input and unknown types both yield an empty string, so the result alone cannot tell
        // them apart.
        if (menu == null || context == null) {
            L.e("menu == null || context == null");
            return "";
        }
        switch (menu.getType()) {
            case MENU_VIDEO_PLAY:
                return context.getResources().getString(R.string.mainframe_main_livePreview);
            case MENU_PERSON_MANAGE:
                return context.getResources().getString(R.string.easy7_preson_manage_title);
            case MENU_CAR_MANAGE:
                return context.getResources().getString(R.string.easy7_car_manage_title);
            case MENU_VIDEO_COLLECTION:
                return context.getResources().getString(R.string.device_video_collection_title);
            case MENU_REMOTE_PLAY:
                return context.getResources().getString(R.string.device_remoteplay_title);
            case MENU_HELP_ALARM:
                return context.getResources().getString(R.string.easy7_help_alarm_title);
            case MENU_DEPLOYMENT_MANAGEMENT:
                return context.getResources().getString(R.string.easy7_deployment_management_title);
            case MENU_FACE_COMPARSION:
                return context.getResources().getString(R.string.face_comparison);
            case MENU_FACE_CONTROL:
                return context.getResources().getString(R.string.face_deployment);
            case MENU_FACE_RECOGNITION:
                return context.getResources().getString(R.string.device_face_recognition);
            case MENU_PERSON_TRACK:
                return context.getResources().getString(R.string.face_person_track_title);
            case MENU_STATISTICS:
                return context.getResources().getString(R.string.easy7_statistics_title);
            case MENU_MORE:
                return context.getResources().getString(R.string.easy7_home_more);
            case MENU_PERSON_COLLECTION:
                return context.getResources().getString(R.string.easy7_person_collection);
            case MENU_FACE_RECOGNITION_NEW:
                return context.getResources().getString(R.string.easy7_fave_regiontion_new);
            default:
                return "";
        }
    }

    public static int getImageRes(Menu menu, Context context) {
        // This starting value is replaced on every path. Null input returns -1, and the switch
        // assigns res in each case, with -1 for unknown types.
        int res = R.mipmap.img_main_home_video;

        if (menu == null || context == null) {
            L.e("menu == null || context == null");
            return -1;
        }

        switch (menu.getType()) {
            case MENU_VIDEO_PLAY:
                res = R.mipmap.img_main_home_video;
                break;
            case MENU_PERSON_MANAGE:
                res = R.mipmap.preson_manage_img;
                break;
            case MENU_CAR_MANAGE:
                res = R.mipmap.car_manage_img;
                break;
            case MENU_REMOTE_PLAY:
                res = R.mipmap.img_main_home_play_back;
                break;
            case MENU_VIDEO_COLLECTION:
                res = R.mipmap.img_main_home_remote_config;
                break;
            case MENU_HELP_ALARM:
                res = R.mipmap.smart_helpalarm_img;
                break;
            case MENU_DEPLOYMENT_MANAGEMENT:
                res = R.mipmap.smart_demployment_img;
                break;
            case MENU_FACE_COMPARSION:
                res = R.mipmap.img_main_home_face_comparison;
                break;
            case MENU_FACE_CONTROL:
                res = R.mipmap.img_main_home_face_delopment;
                break;
            case MENU_FACE_RECOGNITION:
                res = R.mipmap.img_main_home_face_collection;
                break;
            case MENU_PERSON_TRACK:
                res = R.mipmap.img_main_home_face_person_track;
                break;
            case MENU_STATISTICS:
                res = R.mipmap.smart_statistics_img;
                break;
            case MENU_MORE:
                res = R.mipmap.img_main_home_more;
                break;
            case MENU_PERSON_COLLECTION:
                res = R.mipmap.person_collection;
                break;
            case MENU_FACE_RECOGNITION_NEW:
                res = R.mipmap.face_recoginition;
                break;
            default:
                res = -1;
                break;
        }
        return res;
    }

    private static List<Menu> getLocalMenuList(Context context, String key) {
        // Reads and writes share this file name. The key picks which list is used.
        SharedPreferences preferences = context.getSharedPreferences("menuList", Context.MODE_PRIVATE);
        String localJson = preferences.getString(key, "");
        // The TypeToken keeps the generic element type, so entries deserialize as Menu. Callers
        // treat a null or empty result as nothing stored.
        List<Menu> localMenu = gson.fromJson(localJson, new TypeToken<List<Menu>>() {
        }.getType());
        return localMenu;
    }

    public static void saveLocalMenuList(List<Menu> menus, Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("menuList", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getLocalMenuList call right after sees the new list.
        preferences.edit().putString(key, gson.toJson(menus)).apply();
    }
}

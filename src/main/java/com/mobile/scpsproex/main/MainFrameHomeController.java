/*
 * Drives the home screen fragment. When the view is created, it inflates the layout, registers
 * itself as the MainFrameHomeView click delegate and hands the view a fixed three-image banner
 * list. On every resume it rereads the stored user, builds the menu list through dealMenu and
 * pushes that list into the view's grid. dealMenu first sets each menu's support flag in
 * checkModel, then, for platform type 0 only, drops four menu types and saves the result. Grid
 * taps come back through onItemClick, which checks support for the tapped menu and then either
 * forwards to the MainFrameHomeDelegete given to setDelegete or opens MainMenuActivity for the
 * appended type 2000 entry.
 */
package com.mobile.scpsproex.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mobile.bean.AKUser;
import com.mobile.bean.ProjectControlInfo;
import com.mobile.net.AMAppMacro;
import com.mobile.scpsproex.R;
import com.mobile.scpsproex.util.Menu;
import com.mobile.scpsproex.util.SlidingMenuUtil;
import com.mobile.scpsproex.util.xbanner.entity.XBannerBean;
import com.mobile.support.common.base.BaseFragmentV4Controller;
import com.mobile.support.common.util.ScpsAuthUtils;
import com.mobile.support.common.util.T;
import com.mobile.util.AKUserUtils;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MainFrameHomeController extends BaseFragmentV4Controller implements MainFrameHomeView.MainFrameHomeViewDelegate {
    private MainFrameHomeView mainFrameHomeView;
    /**
     * Platform type value that switches dealMenu into filtering mode; any other value keeps the
     * selected menus unfiltered and unsaved.
     */
    private static final int PLATFORM_TYPE_EASY7 = 0;
    /**
     * Filled from the stored user in getBundleData and passed to ScpsAuthUtils.isSupport for menu
     * types 1008 to 1014; stays null when no user is stored.
     */
    private String userId;

    /**
     * Points at the most recently created instance, reassigned on every view creation, and cleared
     * when that instance is destroyed.
     */
    public static MainFrameHomeController mainFrameHomeController;

    /**
     * List built on the last resume; onItemClick indexes it by grid position, so it must be the
     * same list the grid adapter shows, and it is null when dealMenu finds nothing to show.
     */
    private List<Menu> menus;
    /**
     * Receives the navigation calls; while it is null, taps on supported menus of types 1001 to
     * 1014 do nothing.
     */
    private MainFrameHomeDelegete mainFrameHomeDelegete;
    @Override
    protected void getBundleData() {
        AKUser user = AKUserUtils.getUserInfo(getContext());
        if (user == null) return;
        userId = user.getUserId();
    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_frame_home_controller, null);
        mainFrameHomeView = (MainFrameHomeView) view.findViewById(R.id.main_frame_home_view);
        // Registered before the view is returned so grid taps reach onItemClick from the first
        // one.
        mainFrameHomeView.setDelegat(this);
        // Overwrites the static reference with this instance each time a view is created.
        mainFrameHomeController = this;
        List<XBannerBean> xBannerBeans = getBanner();
        if (xBannerBeans != null) mainFrameHomeView.initBanner(xBannerBeans);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume so the menu list follows the currently stored selection and
        // platform type.
        AKUser user = AKUserUtils.getUserInfo(getContext());
        if (user == null) {
            L.e("user == null");
            return;
        }

        menus = dealMenu(user);
        // initMenuView ignores a null or empty list, so when dealMenu returns null the grid keeps
        // its previous items.
        if (mainFrameHomeView != null) mainFrameHomeView.initMenuView(menus);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when the static still points at this instance, so destroying an older
        // instance cannot unset a newer one.
        if (mainFrameHomeController == this) mainFrameHomeController = null;
    }

    @Override
    public void MessageNotify(int msgType, String sender, int status, int message) {

    }

    public void getInstall(){
    }
    /**
     * Must be called by the host before taps can navigate anywhere except the type 2000 entry.
     */
    public  void setDelegete(MainFrameHomeDelegete mainFrameHomeDelegete){
        this.mainFrameHomeDelegete = mainFrameHomeDelegete;
    }

    /**
     * 获取banner
     */
    private List<XBannerBean> getBanner() {
        // Three local mipmap resources, never null; MainFrameHomeView.initBanner later reads each
        // id back through getXBannerUrl as a drawable resource.
        List<XBannerBean> xBannerBeans = new ArrayList<>();
        xBannerBeans.add(new XBannerBean(R.mipmap.img_main_banner1));
        xBannerBeans.add(new XBannerBean(R.mipmap.img_main_banner2));
        xBannerBeans.add(new XBannerBean(R.mipmap.img_main_banner3));
        return xBannerBeans;
    }

    /**
     * 规则是:
     * 非7：不用过滤
     * 是7：移除部分菜单并保存
     * 最后都追加"更多"菜单
     */
    private List<Menu> dealMenu(AKUser user) {


        // checkModel runs before the null check because it already skips a null list itself.
        List<Menu> selectMenus = SlidingMenuUtil.getSelectMenu(getContext());
        checkModel(selectMenus);
        // Returning null here also skips appending the type 2000 entry, so nothing new reaches the
        // grid.
        if (user == null || selectMenus == null || selectMenus.size() <= 0) {
            L.e("user == null || menus == null || menus.size() <= 0");
            return null;
        }

        //非7：不过滤
        if (user != null && user.getPlatformType() != PLATFORM_TYPE_EASY7) {
            Menu menu = new Menu(Integer.valueOf(2000), true);
            menu.setSuppt(true);
            selectMenus.add(menu);
            return selectMenus;
        }


        Iterator<Menu> mIterator = selectMenus.iterator();
        if (mIterator == null) {
            Menu menu = new Menu(Integer.valueOf(2000), true);
            menu.setSuppt(true);
            selectMenus.add(menu);
            return selectMenus;
        }


        //是7
        while (mIterator.hasNext()) {
            Menu menu = mIterator.next();
            if (menu == null) continue;
            int msgId = menu.getType();
            // Types 1004, 1005, 1006 and 1010 are removed through the iterator, which allows
            // deleting while looping. Example: [1001, 1004, 1008, 1010] becomes [1001, 1008].
            if ((1005 == msgId)||(1004 == msgId)||(1006 == msgId)
                    ||(1010 == msgId)) {
                mIterator.remove();
                continue;
            }
        }

        // Saved before the type 2000 entry is appended, so the stored list never holds that entry;
        // in the example the stored list is [1001, 1008] and the returned list is [1001, 1008,
        // 2000].
        SlidingMenuUtil.saveLocalMenuList(selectMenus, getContext(), SlidingMenuUtil.MENU_KEY);
        // The type 2000 entry is forced supported, and onItemClick opens MainMenuActivity for it
        // without checking support anyway.
        Menu menu = new Menu(Integer.valueOf(2000), true);
        menu.setSuppt(true);
        selectMenus.add(menu);
        return selectMenus;
    }
    /**
     * Sets each menu's support flag from the stored module map; when the map or list is null,
     * every flag keeps its current value. Menus matching none of the plugin ids below are left
     * untouched.
     */
    private void checkModel(List<Menu> selectMenus) {

        HashMap<String, ProjectControlInfo.ContentBean.MoudleListBean>  suppotModels =  AKUserUtils.getSuppotModels(getContext());
        if (suppotModels != null && selectMenus != null) {
            for (int i = 0; i < selectMenus.size(); i++) {
                Menu menu = selectMenus.get(i);
                // These six plugin ids are always marked supported, and the loop moves on without
                // further checks.
                if(menu.getPluginId().equals(AMAppMacro.TdPluginVideoView)||menu.getPluginId().equals(AMAppMacro.TdPluginRec)||menu.getPluginId().equals(AMAppMacro.TdPluginDeviceFileServer)||menu.getPluginId().equals(AMAppMacro.TdPluginHelpAlarm)||menu.getPluginId().equals(AMAppMacro.TdPluginDeploymentManagement) ||menu.getPluginId().equals(AMAppMacro.TdPluginStatistics)){
                    menu.setSuppt(true);
                    continue;
                }

                if(menu.getPluginId().equals(AMAppMacro.TdPluginPersonManage)){
                    // Person management is supported when access management or face search is
                    // present and enabled. Example: face search enabled and access management
                    // absent gives true.
                    if((suppotModels.containsKey(AMAppMacro.TdPluginAccessManage)&&suppotModels.get(AMAppMacro.TdPluginAccessManage).isEnable())||
                            (suppotModels.containsKey(AMAppMacro.TdPluginFaceSearch)&&suppotModels.get(AMAppMacro.TdPluginFaceSearch).isEnable())){
                        menu.setSuppt(true);
                    }else{
                        menu.setSuppt(false);
                    }
                }
                if(menu.getPluginId().equals(AMAppMacro.TdPluginCar)){
                    // Vehicle plugin is supported when access management or vehicle query is
                    // present and enabled; otherwise the flag is explicitly cleared.
                    if((suppotModels.containsKey(AMAppMacro.TdPluginAccessManage)&&suppotModels.get(AMAppMacro.TdPluginAccessManage).isEnable())||
                            (suppotModels.containsKey(AMAppMacro.TdPluginVehiclequery)&&suppotModels.get(AMAppMacro.TdPluginVehiclequery).isEnable())){
                        menu.setSuppt(true);
                    }else{
                        menu.setSuppt(false);
                    }
                }
                // Face recognition and face collection are always marked supported here; for types
                // 1013 and 1014, onItemClick still checks ScpsAuthUtils as well.
                if(menu.getPluginId().equals(AMAppMacro.TdPluginFaceRecognition)){
                    menu.setSuppt(true);
                }
                if(menu.getPluginId().equals(AMAppMacro.TdPluginFaceCollection)){
                    menu.setSuppt(true);
                }

            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Guards against taps arriving before a list exists or after the list shrank on a later
        // resume.
        if (menus == null || position >= menus.size()) {
            L.e("menus == null || position >= menus.size()");
            return;
        }

        Menu menu = menus.get(position);
        if (menu == null) {
            L.e("menu == null");
            return;
        }

        AKUserUtils.getSuppotModels(getContext());
        // Types 1001 to 1007 are gated only by the support flag from checkModel, 1008 to 1012 only
        // by ScpsAuthUtils.isSupport for the user, and 1013 and 1014 by both. Any other type does
        // nothing.
        switch (menu.getType()) {
            case 1001:

                if(!menu.isSuppt()) {
                    T.show(getContext(), R.string.msg_platform_not_suppot, Toast.LENGTH_SHORT);
                    return;
                }
                if(mainFrameHomeDelegete != null && mainFrameHomeDelegete instanceof  MainFrameHomeDelegete){
                    mainFrameHomeDelegete.gotoVideoPlay();
                }
                break;
            case 1002:
                if(!menu.isSuppt()) {
                    T.show(getContext(), R.string.msg_platform_not_suppot, Toast.LENGTH_SHORT);
                    return;
                }
                if(mainFrameHomeDelegete != null && mainFrameHomeDelegete instanceof  MainFrameHomeDelegete){
                    mainFrameHomeDelegete.gotoRemotePlay();
                }
                break;
            case 1003:
                if(!menu.isSuppt()) {
                    T.show(getContext(), R.string.msg_platform_not_suppot, Toast.LENGTH_SHORT);
                    return;
                }
                if(mainFrameHomeDelegete != null && mainFrameHomeDelegete instanceof  MainFrameHomeDelegete){
                    mainFrameHomeDelegete.gotoVideoCollection();
                }

                break;
            case 1004:
                if(!menu.isSuppt()) {
                    T.show(getContext(), R.string.msg_platform_not_suppot, Toast.LENGTH_SHORT);
                    return;
                }
                if(mainFrameHomeDelegete != null && mainFrameHomeDelegete instanceof  MainFrameHomeDelegete){
                    mainFrameHomeDelegete.gotoFaceRecognition();
                }
                break;

            case 1005:
                if(!menu.isSuppt()) {
                    T.show(getContext(), R.string.msg_platform_not_suppot, Toast.LENGTH_SHORT);
                    return;
                }
                if(mainFrameHomeDelegete != null && mainFrameHomeDelegete instanceof  MainFrameHomeDelegete){
                    mainFrameHomeDelegete.gotoFaceComparsion();
                }
                break;
             case 1006:
                if(!menu.isSuppt()) {
                    T.show(getContext(), R.string.msg_platform_not_suppot, Toast.LENGTH_SHORT);
                    return;
                }
                if(mainFrameHomeDelegete != null && mainFrameHomeDelegete instanceof  MainFrameHomeDelegete){
                    mainFrameHomeDelegete.gotoFaceControl();
                }
                break;
            case 1007:
                if(!menu.isSuppt()) {
                    T.show(getContext(), R.string.msg_platform_not_suppot, Toast.LENGTH_SHORT);
                    return;
                }
                if(mainFrameHomeDelegete != null && mainFrameHomeDelegete instanceof  MainFrameHomeDelegete){
                    mainFrameHomeDelegete.gotoPersonTrack();
                }

                break;

            // For this case and the next four, the flag set in checkModel is not consulted; only
            // the per-user auth query decides.
            case 1008://人员查询
                if (!ScpsAuthUtils.isSupport(getContext(), userId,AMAppMacro.TdPluginPersonManage)) {
                    T.show(context, R.string.msg_platform_not_suppot, Toast.LENGTH_SHORT);
                    return;
                }
                if(mainFrameHomeDelegete != null && mainFrameHomeDelegete instanceof  MainFrameHomeDelegete){
                    mainFrameHomeDelegete.gotoPersonInquiry();
                }
                break;

            case 1009://车辆查询
                if (!ScpsAuthUtils.isSupport(getContext(), userId,AMAppMacro.TdPluginVehiclequery)) {
                    T.show(context, R.string.msg_platform_not_suppot, Toast.LENGTH_SHORT);
                    return;
                }
                if(mainFrameHomeDelegete != null && mainFrameHomeDelegete instanceof  MainFrameHomeDelegete){
                    mainFrameHomeDelegete.gotoCarInquiry();
                }
                break;

            case 1010://求助告警
                if (!ScpsAuthUtils.isSupport(getContext(), userId, AMAppMacro.TdPluginHelpAlarm)) {
                    T.show(context, R.string.msg_platform_not_suppot, Toast.LENGTH_SHORT);
                    return;
                }
                if(mainFrameHomeDelegete != null && mainFrameHomeDelegete instanceof  MainFrameHomeDelegete){
                    mainFrameHomeDelegete.gotoHelpAlarm();
                }
                break;

            case 1011://布控告警
                if (!ScpsAuthUtils.isSupport(getContext(), userId,AMAppMacro.TdPluginDeploymentManagement)) {
                    T.show(context, R.string.msg_platform_not_suppot, Toast.LENGTH_SHORT);
                    return;
                }
                if(mainFrameHomeDelegete != null && mainFrameHomeDelegete instanceof  MainFrameHomeDelegete){
                    mainFrameHomeDelegete.gotoDeploymentManagement();
                }
                break;

            case 1012://统计告警
                if (!ScpsAuthUtils.isSupport(getContext(), userId,AMAppMacro.TdPluginStatistics)) {
                    T.show(context, R.string.msg_platform_not_suppot, Toast.LENGTH_SHORT);
                    return;
                }
                if(mainFrameHomeDelegete != null && mainFrameHomeDelegete instanceof  MainFrameHomeDelegete){
                    mainFrameHomeDelegete.gotoStatistics();
                }

                break;
            case 1013://新增拍摄
                if(!menu.isSuppt()) {
                    T.show(getContext(), R.string.msg_platform_not_suppot, Toast.LENGTH_SHORT);
                    return;
                }
                // Second gate: even with the flag set, the per-user auth query must also allow
                // face collection before the delegate is called.
                if (!ScpsAuthUtils.isSupport(context, userId, AMAppMacro.TdPluginFaceCollection)) {
                    T.show(getContext(), R.string.msg_platform_not_suppot, Toast.LENGTH_SHORT);
                    return;
                }
                if(mainFrameHomeDelegete != null && mainFrameHomeDelegete instanceof  MainFrameHomeDelegete){
                    mainFrameHomeDelegete.gotoFaceCollection();
                }

                break;
            case 1014://新增拍摄后识别
                if(!menu.isSuppt()) {
                    T.show(getContext(), R.string.msg_platform_not_suppot, Toast.LENGTH_SHORT);
                    return;
                }
                if (!ScpsAuthUtils.isSupport(context, userId, AMAppMacro.TdPluginFaceRecognition)) {
                    T.show(getContext(), R.string.msg_platform_not_suppot, Toast.LENGTH_SHORT);
                    return;
                }
                if(mainFrameHomeDelegete != null && mainFrameHomeDelegete instanceof  MainFrameHomeDelegete){
                    mainFrameHomeDelegete.gotoFaceRecognitionNew();
                }
                break;
            // Opens the full menu screen directly, bypassing both the delegate and any support
            // check.
            case 2000:
                Intent it = new Intent();
                it.setClass(getContext(), MainMenuActivity.class);
                startActivity(it);
                return;
        }
    }

    /**
     * Implemented by the host to perform navigation; each method is called by exactly one menu
     * type, in declaration order from 1001 to 1014.
     */
    public interface MainFrameHomeDelegete{
        public void  gotoVideoPlay();
        public void  gotoRemotePlay();
        public void  gotoVideoCollection();
        public void  gotoFaceRecognition();
        public void  gotoFaceComparsion();
        public void  gotoFaceControl();
        public void  gotoPersonTrack();
        public void  gotoPersonInquiry();
        public void  gotoCarInquiry();
        public void  gotoHelpAlarm();
        public void  gotoDeploymentManagement();
        public void  gotoStatistics();
        public void  gotoFaceCollection();
        public void  gotoFaceRecognitionNew();

    }

}

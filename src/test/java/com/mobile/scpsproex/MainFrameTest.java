package com.mobile.scpsproex;

import static com.mobile.scpsproex.ShellTestSupport.app;
import static com.mobile.scpsproex.ShellTestSupport.await;
import static com.mobile.scpsproex.ShellTestSupport.nextStarted;
import static com.mobile.scpsproex.ShellTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.alarmkit.AMAlarmManager.AMAlarmManageController;
import com.mobile.bean.AKUser;
import com.mobile.common.gpssdkjni.GpsSendThread;
import com.mobile.common.gpssdkjni.NetDeviceAPI;
import com.mobile.scpsproex.main.Easy7MainFrameActivity;
import com.mobile.scpsproex.main.MainMenuActivity;
import com.mobile.scpsproex.util.Menu;
import com.mobile.smartkit.collectionrecord.CRCollectionRecordController;
import com.mobile.smartkit.deloymentmanagement.DeploymentManagementController;
import com.mobile.smartkit.statistics.StatisticsController;
import com.mobile.stub.TestPlatform;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.carinquirykit.main.CICarInquiryController;
import com.mobile.widget.easy7.album.album.view.MMAlbumActivity;
import com.mobile.widget.easy7.device.remoteplay.Easy7MfrmRemotePlayController;
import com.mobile.widget.easy7.device.video.MfrmVideoPlayController;
import com.mobile.widget.easy7.mainframe.about.MfrmHelpAboutController;
import com.mobile.widget.easy7.mainframe.setting.MfrmLocalSettingController;
import com.mobile.widget.easy7.pt.utils.VC_DeviceUtils;
import com.mobile.widget.easy7.pt.manager.PT_MfrmManagerController;
import com.mobile.widget.personinquirykit.controllers.PIPersonInquiryController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/** The main frame's Home menu, Alarm tab and Mine tab after a login, and the platform's watermark. */
@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {

    /** Taps the Home menu entry of the type; the screen it opens, or null (the toast tells why). */
    private static String tapMenu(Easy7MainFrameActivity main, int type) throws Exception {
        GridView grid = main.findViewById(R.id.gv_main_home_menu);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Menu) grid.getAdapter().getItem(i)).getType() == type) {
                grid.performItemClick(null, i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Intent next = shadowOf(app()).getNextStartedActivity();
                return next == null ? null : next.getComponent().getClassName();
            }
        }
        throw new AssertionError("no menu " + type);
    }

    @Test
    public void homeMenusOpenThePartsScreens() throws Exception {
        TestPlatform.login(app());
        Easy7MainFrameActivity main = start(new Intent(app(), Easy7MainFrameActivity.class));
        Map<Integer, Class<?>> routes = new LinkedHashMap<>();
        routes.put(1001, MfrmVideoPlayController.class);
        routes.put(1002, Easy7MfrmRemotePlayController.class);
        routes.put(1008, PIPersonInquiryController.class);
        routes.put(1009, CICarInquiryController.class);
        routes.put(1011, DeploymentManagementController.class);
        routes.put(1012, StatisticsController.class);
        routes.put(2000, MainMenuActivity.class);
        for (Map.Entry<Integer, Class<?>> route : routes.entrySet()) {
            assertEquals("menu " + route.getKey(), route.getValue().getName(), tapMenu(main, route.getKey()));
        }
        // Collection and the two face-capture entries need this phone's device id first.
        for (int type : new int[]{1003, 1013, 1014}) {
            assertNull(tapMenu(main, type));
            assertEquals(app().getString(R.string.yl_plese_input_device_id_first), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void pluginsTheLoginStoredGateTheMenus() throws Exception {
        TestPlatform.login(app(), "east", "east2024");
        Easy7MainFrameActivity main = start(new Intent(app(), Easy7MainFrameActivity.class));
        assertNull(tapMenu(main, 1009));
        assertEquals(app().getString(R.string.msg_platform_not_suppot), ShadowToast.getTextOfLatestToast());
        assertEquals(StatisticsController.class.getName(), tapMenu(main, 1012));
    }

    @Test
    public void alarmAndMineTabs() throws Exception {
        TestPlatform.login(app());
        Easy7MainFrameActivity main = start(new Intent(app(), Easy7MainFrameActivity.class));
        main.findViewById(R.id.ll_tab_alarm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment alarms = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AMAlarmManageController) {
                alarms = fragment;
            }
        }
        assertTrue(alarms.isVisible());

        main.findViewById(R.id.ll_tab_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("admin", ((TextView) main.findViewById(R.id.txt_user_name)).getText().toString());
        int[] rows = {R.id.rl_mine_album, R.id.rl_mine_local_setting, R.id.tv_switch_account,
                R.id.rl_mine_collection_record, R.id.rl_mine_help_about};
        Class<?>[] screens = {MMAlbumActivity.class, MfrmLocalSettingController.class, PT_MfrmManagerController.class,
                CRCollectionRecordController.class, MfrmHelpAboutController.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }

        main.findViewById(R.id.txt_mine_sign).performClick();
        await(() -> app().getString(R.string.pt_signin_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, TestPlatform.server().data.getAsJsonArray("signLogs").size());
    }

    /** A login whose platform turns the watermark on covers the screens opened from home with it. */
    @Test
    public void theWatermarkFollowsTheLoginsPlatform() throws Exception {
        AKUser user = TestPlatform.login(app());
        Easy7MainFrameActivity main = start(new Intent(app(), Easy7MainFrameActivity.class));
        await(() -> WaterMarkForModuleUtil.getWaterMaker(app()));
        View mark = watermarkOf(start(new Intent().setClassName(app(), tapMenu(main, 1012))));
        assertEquals(user.getUserName() + " " + user.getUserId(), mark.getContentDescription());

        TestPlatform.server().data.getAsJsonObject("waterMark").addProperty("enable", false);
        try {
            main = start(new Intent(app(), Easy7MainFrameActivity.class));
            await(() -> !WaterMarkForModuleUtil.getWaterMaker(app()));
            assertNull(watermarkOf(start(new Intent().setClassName(app(), tapMenu(main, 1012)))));
        } finally {
            TestPlatform.server().data.getAsJsonObject("waterMark").addProperty("enable", true);
        }
    }

    private static View watermarkOf(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        return content.findViewWithTag(WaterMakerUtil.WATER_MARK_TAG);
    }

    /** A registered phone that is granted the location permission on the main screen sends its position. */
    @Test
    public void grantingLocationStartsSendingThePosition() throws Exception {
        AKUser user = TestPlatform.login(app());
        VC_DeviceUtils.saveDeviceId(app(), "PHONE-0001", user.getPlatformIP());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.5);
        here.setLongitude(114.3);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        GpsSendThread.getInstance().cancel();
        long sent = ReflectionHelpers.getField(NetDeviceAPI.GetInstance(), "gpsSentCount");

        Easy7MainFrameActivity main = start(new Intent(app(), Easy7MainFrameActivity.class));
        await(() -> shadowOf(main).getLastRequestedPermission() != null);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> (long) ReflectionHelpers.getField(NetDeviceAPI.GetInstance(), "gpsSentCount") > sent);
    }
}

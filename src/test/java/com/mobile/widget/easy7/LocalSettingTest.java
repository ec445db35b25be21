package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.stub.TestPlatform;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.mainframe.setting.LockView;
import com.mobile.widget.easy7.mainframe.setting.MfrmGesturePasswordLockMenuActivity;
import com.mobile.widget.easy7.mainframe.setting.MfrmGesturePasswordLockPictureActivity;
import com.mobile.widget.easy7.mainframe.setting.MfrmLocalSettingController;
import com.mobile.widget.easy7.mainframe.setting.MfrmNumberOfScreenshotsController;
import com.mobile.widget.easy7.mainframe.setting.MfrmSettingDiskReservedSpaceController;
import com.mobile.widget.easy7.mainframe.setting.MfrmSettingGesturePasswordLockActivity;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Local settings: screenshot count and disk space through their choice screens into the SDK's
 * system config, the gesture password set (drawn twice) and turned off from its menu, and log out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class LocalSettingTest {

    @Test
    public void settingsGestureAndLogOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestPlatform.login(app);
        Easy7TestSupport.registerShellRoutes();
        Activity settings = Robolectric.buildActivity(MfrmLocalSettingController.class).setup().get();

        settings.findViewById(R.id.ll_number_of_screenshots).performClick();
        pick(settings, Easy7TestSupport.startNext(settings, MfrmNumberOfScreenshotsController.class), 2, 0);
        assertEquals("3", ((TextView) settings.findViewById(R.id.txt_screenshots_number)).getText().toString());
        assertEquals(3, BusinessController.getInstance().getSystemConfig().getScreenshots_number());

        settings.findViewById(R.id.ll_setting_disk_reserved_space).performClick();
        pick(settings, Easy7TestSupport.startNext(settings, MfrmSettingDiskReservedSpaceController.class), 3, 1);
        assertEquals("500M", ((TextView) settings.findViewById(R.id.txt_disk_reserved_space_number)).getText().toString());
        assertEquals(500, BusinessController.getInstance().getSystemConfig().getDisk_reserved_space());

        // No pattern yet: the guide, then the pad; a pattern that differs the second time is refused.
        settings.findViewById(R.id.ll_localsetting_password).performClick();
        Activity guide = Easy7TestSupport.startNext(settings, MfrmGesturePasswordLockPictureActivity.class);
        guide.findViewById(R.id.btn_seting_GesturePassword).performClick();
        Activity pad = Easy7TestSupport.startNext(guide, MfrmSettingGesturePasswordLockActivity.class);
        LockView lockView = pad.findViewById(R.id.lock_view_setting);
        Easy7TestSupport.draw(lockView, 1, 2, 3, 6);
        Easy7TestSupport.draw(lockView, 1, 2, 3, 9);
        assertNull(pattern(app));
        Easy7TestSupport.pass(300);
        Easy7TestSupport.draw(lockView, 1, 5, 9);
        Easy7TestSupport.pass(300);
        Easy7TestSupport.draw(lockView, 1, 5, 9);
        assertEquals("159", pattern(app));
        assertTrue(pad.isFinishing());

        // With a pattern set the row opens the menu, which can turn it off.
        settings.findViewById(R.id.ll_localsetting_password).performClick();
        Activity menu = Easy7TestSupport.startNext(settings, MfrmGesturePasswordLockMenuActivity.class);
        menu.findViewById(R.id.txt_gesture_menu_close).performClick();
        assertNull(pattern(app));

        settings.findViewById(R.id.pt_txt_localsetting_exit_login).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dlg_sure).performClick();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(Easy7TestSupport.ShellScreen.class.getName(), login.getComponent().getClassName());
        assertEquals(13, login.getIntExtra("jumpFlag", 0));
        assertTrue(AKUserUtils.getUserInfo(app).isLogOut());
        assertTrue(PT_LoginUtils.getUserInfo(app).isLogOut());
    }

    /** Taps row {@code position} of a choice screen and hands its result to the settings screen. */
    private static void pick(Activity settings, Activity choice, int position, int requestCode) {
        ListView list = choice.findViewById(R.id.list_setting_select);
        shadowOf(list).performItemClick(position);
        shadowOf(settings).receiveResult(new Intent(settings, choice.getClass()),
                shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
    }

    private static String pattern(Context app) {
        return app.getSharedPreferences("pattern", Context.MODE_PRIVATE).getString("pattern", null);
    }
}

package com.mobile.scpsproex;

import static com.mobile.scpsproex.ShellTestSupport.app;
import static com.mobile.scpsproex.ShellTestSupport.await;
import static com.mobile.scpsproex.ShellTestSupport.launch;
import static com.mobile.scpsproex.ShellTestSupport.nextStarted;
import static com.mobile.scpsproex.ShellTestSupport.tapLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.mobile.scpsproex.login.PT_MfrmLoginController;
import com.mobile.scpsproex.main.Easy7MainFrameActivity;
import com.mobile.stub.TestPlatform;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.mainframe.authority.LoadHtmlActivity;
import com.mobile.widget.easy7.mainframe.setting.MfrmGesturePasswordUnLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What the launcher does on a first and a later start, with its automatic login. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Test
    public void firstStartAsksConsentThenPermissionsThenLogin() throws Exception {
        Activity welcome = launch(null).get();
        Dialog protocol = ShadowDialog.getLatestDialog();
        TextView content = protocol.findViewById(R.id.dlg_txt_content);
        tapLink(content, app().getString(R.string.tips_content_four));
        Intent page = nextStarted();
        assertEquals(LoadHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("tag", -1));

        protocol.findViewById(R.id.dlg_text_sure).performClick();
        assertTrue(AKUserUtils.isAuth(app()));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull("third-party set-up makes the alarm channel", notifications.getNotificationChannel("1"));

        await(() -> ShadowDialog.getLatestDialog() != protocol && ShadowDialog.getLatestDialog().isShowing());
        Dialog permission = ShadowDialog.getLatestDialog();
        permission.findViewById(R.id.dlg_text_sure).performClick();
        assertEquals(PERMISSIONS.length, shadowOf(welcome).getLastRequestedPermission().requestedPermissions.length);

        int[] granted = new int[PERMISSIONS.length];
        welcome.onRequestPermissionsResult(100, PERMISSIONS, granted);
        assertEquals(PT_MfrmLoginController.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Cancel exits the app: its activities finish and the process exits (stopped here). */
    @SuppressWarnings("removal")
    @Test
    public void cancellingConsentExits() throws Exception {
        Activity welcome = launch(null).get();
        SecurityManager before = System.getSecurityManager();
        final int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.dlg_text_cancel).performClick();
        } catch (SecurityException expected) {
            // the app's exit, stopped so the test run goes on
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, exitStatus[0]);
        assertFalse(AKUserUtils.isAuth(app()));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterStartLogsInAgainOrAsksTheGesture() throws Exception {
        TestPlatform.login(app());
        AKUserUtils.saveAuth(app(), true);
        shadowOf(app()).grantPermissions(PERMISSIONS);
        launch(null);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_text_sure).performClick();
        assertEquals(Easy7MainFrameActivity.class.getName(), nextStarted().getComponent().getClassName());

        app().getSharedPreferences("pattern", Context.MODE_PRIVATE).edit().putString("pattern", "0,1,2,5").commit();
        ShadowDialog.reset();
        launch(null);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_text_sure).performClick();
        assertEquals(MfrmGesturePasswordUnLockActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

package com.mobile.scpsproex;

import static com.mobile.scpsproex.ShellTestSupport.app;
import static com.mobile.scpsproex.ShellTestSupport.await;
import static com.mobile.scpsproex.ShellTestSupport.launch;
import static com.mobile.scpsproex.ShellTestSupport.nextStarted;
import static com.mobile.scpsproex.ShellTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.scpsproex.login.PT_MfrmLoginController;
import com.mobile.scpsproex.main.Easy7MainFrameActivity;
import com.mobile.stub.TestPlatform;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.pt.po.PTLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Logging in to a platform from the login screen the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The launcher after consent and permissions, with nobody logged in, opens the login screen. */
    private Activity loginScreen() throws Exception {
        AKUserUtils.saveAuth(app(), true);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        launch(null);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_text_sure).performClick();
        Intent login = nextStarted();
        assertEquals(PT_MfrmLoginController.class.getName(), login.getComponent().getClassName());
        return start(login);
    }

    private static void type(Activity screen, String name, String ip, String port, String user, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.edit_setting)).setText(name);
        ((EditText) screen.findViewById(R.id.edit_ip)).setText(ip);
        ((EditText) screen.findViewById(R.id.edit_port)).setText(port);
        ((EditText) screen.findViewById(R.id.edit_user_name)).setText(user);
        ((EditText) screen.findViewById(R.id.edit_password)).setText(password);
        Thread.sleep(600); // the login button ignores a second tap within 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        screen.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void logsInRefusesBadInputAndOffersTheSavedPlatform() throws Exception {
        Activity screen = loginScreen();
        String port = String.valueOf(TestPlatform.server().port());

        type(screen, "", "127.0.0.1", port, "admin", "admin123");
        assertEquals(app().getString(R.string.pt_uesr_login_ptname_not_empty), ShadowToast.getTextOfLatestToast());
        type(screen, TestPlatform.PLATFORM_NAME, "127.0.0.1", port, "admin", "");
        assertEquals(app().getString(R.string.pt_uesr_login_password_empty), ShadowToast.getTextOfLatestToast());

        type(screen, TestPlatform.PLATFORM_NAME, "127.0.0.1", port, "admin", "wrong");
        await(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(app()).peekNextStartedActivity());

        type(screen, TestPlatform.PLATFORM_NAME, "127.0.0.1", port, "admin", "admin123");
        assertEquals(Easy7MainFrameActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("admin", PT_LoginUtils.getUserInfo(app()).getUserName());

        // Next time the saved platform fills the form and is offered in the list.
        Activity again = start(new Intent(app(), PT_MfrmLoginController.class));
        assertEquals(TestPlatform.PLATFORM_NAME, ((TextView) again.findViewById(R.id.edit_setting)).getText().toString());
        assertEquals(port, ((TextView) again.findViewById(R.id.edit_port)).getText().toString());
        again.findViewById(R.id.img_seelct_pt_setting).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView saved = popup.getContentView().findViewById(R.id.ptlogin_select_info_list);
        assertEquals(1, saved.getAdapter().getCount());
        ((EditText) again.findViewById(R.id.edit_setting)).setText("");
        saved.getAdapter().getView(0, null, saved).findViewById(R.id.login_info_rl).performClick();
        assertEquals(TestPlatform.PLATFORM_NAME, ((TextView) again.findViewById(R.id.edit_setting)).getText().toString());
        assertFalse(popup.isShowing());
    }

    /** A platform name saved for another server is refused; the next submit then logs in. */
    @Test
    public void aNameSavedForAnotherServerIsRefusedAndTheNextSubmitLogsIn() throws Exception {
        PTLoginInfo other = new PTLoginInfo();
        other.setStrName("Other");
        other.setServerIP("10.0.0.9");
        other.setPort(8090);
        other.setUserName("admin");
        other.setPassword("admin123");
        other.setType(0);
        PT_LoginUtils.addPTLoginInfo(other, app());
        // The tap guard remembers the last tap's uptime across tests, and every test restarts that clock.
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.mobile.support.common.util.ClickUtils.class, "lastClickTime", Long.MIN_VALUE / 2);
        Activity screen = start(new Intent(app(), PT_MfrmLoginController.class));
        String port = String.valueOf(TestPlatform.server().port());

        type(screen, "Other", "127.0.0.1", port, "admin", "admin123");
        assertEquals(app().getString(R.string.device_videoplay_favoritecolection_group_name_is_existed), ShadowToast.getTextOfLatestToast());
        type(screen, TestPlatform.PLATFORM_NAME, "127.0.0.1", port, "admin", "admin123");
        assertEquals(Easy7MainFrameActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

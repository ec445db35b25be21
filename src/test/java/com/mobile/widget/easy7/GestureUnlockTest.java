package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mobile.stub.TestPlatform;
import com.mobile.support.common.router.TRouter;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.mainframe.setting.LockView;
import com.mobile.widget.easy7.mainframe.setting.MfrmGesturePasswordUnLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Unlock with the gesture password (route "unlock_gesture_password"): a wrong pattern is refused;
 * the right one logs the saved user in again on the platform stand-in and opens the main view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class GestureUnlockTest {

    @Test
    public void wrongPatternRefusedRightOneLogsIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestPlatform.login(app);
        Easy7TestSupport.registerShellRoutes();
        app.getSharedPreferences("pattern", Context.MODE_PRIVATE).edit().putString("pattern", "14789").commit();

        Intent route = TRouter.getIntent(app, "unlock_gesture_password");
        Activity unlock = Robolectric.buildActivity(MfrmGesturePasswordUnLockActivity.class, route).setup().get();
        LockView lockView = unlock.findViewById(R.id.lock_view);

        Easy7TestSupport.draw(lockView, 1, 2, 3, 6, 9);
        assertEquals(app.getString(R.string.setting_gesture_password_erropasswordtip), ShadowToast.getTextOfLatestToast());
        Easy7TestSupport.pass(300);
        assertNull(shadowOf(unlock).getNextStartedActivity());
        assertFalse(unlock.isFinishing());

        Easy7TestSupport.draw(lockView, 1, 4, 7, 8, 9);
        Easy7TestSupport.waitFor(() -> unlock.isFinishing());
        Intent main = shadowOf(unlock).getNextStartedActivity();
        assertEquals(TRouter.getIntent(app, "main_view").getComponent(), main.getComponent());
        assertTrue(unlock.isFinishing());
    }
}

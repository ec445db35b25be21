package com.mobile.support.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.authkit.AKAuthManager;
import com.mobile.bean.AKUser;
import com.mobile.stub.TestPlatform;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The platform's watermark setting (queryWaterMarkInfo, asked by AKAuthManager) decides whether
 * BaseController screens draw the watermark overlay when they start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaterMarkTest {

    /** A plain screen on BaseController, as every module screen is. */
    public static class Screen extends BaseController {
        @Override
        protected void getBundleData() {
        }

        @Override
        protected void onCreateFunc(Bundle savedInstanceState) {
            TextView text = new TextView(this);
            text.setText("screen");
            setContentView(text);
        }

        @Override
        public void MessageNotify(int fd, String buf, int ret, int type) {
        }

        @Override
        public void MainNotifyFun(int fd, int type, String msg, int ret, Object obj) {
        }
    }

    @Test
    public void watermarkFollowsThePlatformSetting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AKUser user = TestPlatform.login(app);

        TestPlatform.server().data.getAsJsonObject("waterMark").addProperty("enable", true);
        askPlatform(app, user, true);
        View overlay = overlayOf(Robolectric.buildActivity(Screen.class).setup().get());
        assertEquals(user.getUserName() + " " + user.getUserId(), overlay.getContentDescription());

        TestPlatform.server().data.getAsJsonObject("waterMark").addProperty("enable", false);
        askPlatform(app, user, false);
        assertNull(overlayOf(Robolectric.buildActivity(Screen.class).setup().get()));
    }

    /** Sends the watermark request and waits on the main looper until its answer is applied. */
    private static void askPlatform(Application app, AKUser user, boolean expected) throws InterruptedException {
        WaterMarkForModuleUtil.setWaterMaker(app, !expected);
        AKAuthManager.getInstance().getScpsWaterMaskState(app, user);
        long end = System.currentTimeMillis() + 10000;
        while (WaterMarkForModuleUtil.getWaterMaker(app) != expected && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, WaterMarkForModuleUtil.getWaterMaker(app));
    }

    private static View overlayOf(BaseController screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        return content.findViewWithTag(WaterMakerUtil.WATER_MARK_TAG);
    }
}

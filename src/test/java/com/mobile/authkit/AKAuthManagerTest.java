package com.mobile.authkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.mobile.bean.AKUser;
import com.mobile.contract.AuthkitContract;
import com.mobile.stub.TestPlatform;
import com.mobile.util.AKUserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The platform login chain of AKAuthManager / AKAuthWebModel against the platform stand-in: the
 * branches the login screen's test does not reach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AKAuthManagerTest {

    private Context context;
    private final List<String> events = new ArrayList<>();
    private final AuthkitContract.LoginView view = new AuthkitContract.LoginView() {
        @Override
        public void LoginSuccess() {
            events.add("success");
        }

        @Override
        public void LoginMessage(String message) {
            events.add("message:" + message);
        }

        @Override
        public void LoginFaild(int code) {
            events.add("failed:" + code);
        }

        @Override
        public void updatePtCacheFail() {
            events.add("cacheFailed");
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private AKUser typedIn(String userName, String password) throws Exception {
        AKUser user = new AKUser();
        user.setPlatformIP("127.0.0.1");
        user.setPlatformPort(TestPlatform.server().port());
        user.setUserName(userName);
        user.setPassword(password);
        user.setStrName(TestPlatform.PLATFORM_NAME);
        return user;
    }

    /** Runs the main looper (where the HTTP answers are handed) until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    @Test
    public void userWithoutModulesFailsAtLoginInfo() throws Exception {
        AKAuthManager.getInstance().loginPT(context, typedIn("nomodule", "none2024"), view);
        await(() -> !events.isEmpty());
        assertEquals("[failed:-1]", events.toString());
    }

    @Test
    public void addressTypedWithSpacesLogsIn() throws Exception {
        AKUser user = typedIn(TestPlatform.USER, TestPlatform.PASSWORD);
        user.setPlatformIP(" 127.0.0.1 ");
        AKAuthManager.getInstance().loginPT(context, user, view);
        await(() -> !events.isEmpty());
        assertEquals("success", events.get(0));
    }

    @Test
    public void unreachableCacheUpdateTellsTheView() throws Exception {
        AKAuthManager.getInstance().loginPT(context, typedIn(TestPlatform.USER, TestPlatform.PASSWORD), view);
        await(() -> events.contains("success"));
        events.clear();
        AKUser user = AKUserUtils.getUserInfo(context);
        user.setPlatformPort(1);
        AKAuthWebModel.getInstance().updatePtCache(user, AKAuthManager.getInstance());
        await(() -> !events.isEmpty());
        assertEquals("[cacheFailed]", events.toString());
    }
}

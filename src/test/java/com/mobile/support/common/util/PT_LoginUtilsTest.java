package com.mobile.support.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mobile.bean.AKUser;
import com.mobile.stub.TestPlatform;
import com.mobile.support.common.po.PTUser;
import com.mobile.widget.easy7.pt.po.PTLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** The platform user and saved platforms that login stores are read back as they were saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PT_LoginUtilsTest {

    @Test
    public void loginInfoReadBackAsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AKUser user = TestPlatform.login(app);

        PTUser ptUser = PT_LoginUtils.getUserInfo(app);
        assertEquals(user.getUserId(), ptUser.getUserId());
        assertEquals(user.getToken(), ptUser.getToken());
        assertEquals("127.0.0.1", ptUser.getPtIp());
        assertEquals(TestPlatform.server().port(), ptUser.getPtPort());
        assertFalse(ptUser.isLogOut());

        PTLoginInfo current = PT_LoginUtils.getCurrentPTLogininfo(app);
        assertEquals(TestPlatform.PLATFORM_NAME, current.getStrName());
        assertEquals(Integer.valueOf(TestPlatform.server().port()), current.getPort());

        // An edit (type 1, as the platform manager saves it) replaces the entry with its id.
        current.setType(1);
        current.setStrName("Renamed");
        PT_LoginUtils.addPTLoginInfo(current, app);
        List<PTLoginInfo> all = PT_LoginUtils.getAllPTLoginInfos(app);
        assertEquals(1, all.size());
        assertEquals("Renamed", all.get(0).getStrName());

        PT_LoginUtils.deletePTLogininfos(Collections.singletonList(current), app);
        assertTrue(PT_LoginUtils.getAllPTLoginInfos(app).isEmpty());
        assertNull(PT_LoginUtils.getCurrentPTLogininfo(app));
    }
}

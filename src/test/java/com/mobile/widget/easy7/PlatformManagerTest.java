package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.stub.TestPlatform;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.pt.manager.PT_MfrmManagerController;
import com.mobile.widget.easy7.pt.manager.PT_PTUpadateController;
import com.mobile.widget.easy7.pt.po.PTLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Saved platforms: a second account is added on the edit screen, then switched to; the switch logs
 * it in on the platform stand-in, marks its entry in use, saves it as the current user and opens
 * the main view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class PlatformManagerTest {

    @Test
    public void addAndSwitchPlatform() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestPlatform.login(app);
        Easy7TestSupport.registerShellRoutes();
        ActivityController<PT_MfrmManagerController> controller = Robolectric.buildActivity(PT_MfrmManagerController.class).setup();
        Activity manager = controller.get();

        manager.findViewById(R.id.rl_add_manager).performClick();
        Activity edit = Easy7TestSupport.startNext(manager, PT_PTUpadateController.class);
        ((EditText) edit.findViewById(R.id.edit_setting)).setText("East district");
        ((EditText) edit.findViewById(R.id.edit_ip)).setText("127.0.0.1");
        ((EditText) edit.findViewById(R.id.edit_port)).setText(String.valueOf(TestPlatform.server().port()));
        ((EditText) edit.findViewById(R.id.edit_user_name)).setText("east");
        ((EditText) edit.findViewById(R.id.edit_password)).setText("east2024");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(edit.isFinishing());

        controller.pause().resume();
        ListView list = manager.findViewById(R.id.list_pt_manager_list);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.text_item_listview_pt_manager_name).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_ok).performClick();

        Easy7TestSupport.waitFor(() -> manager.isFinishing());
        Intent main = shadowOf(manager).getNextStartedActivity();
        assertEquals(TRouter.getIntent(app, "main_view").getComponent(), main.getComponent());
        assertEquals("1002", AKUserUtils.getUserInfo(app).getUserId());
        assertEquals("east", PT_LoginUtils.getUserInfo(app).getUserName());
        List<PTLoginInfo> saved = PT_LoginUtils.getAllPTLoginInfos(app);
        assertEquals("East district", saved.get(1).getStrName());
        assertTrue(saved.get(1).isUse());
        assertTrue(!saved.get(0).isUse());
    }

    /** A saved platform whose password is wrong is not switched to: the platform's reason is shown. */
    @Test
    public void wrongPasswordKeepsThePlatform() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestPlatform.login(app);
        Easy7TestSupport.registerShellRoutes();
        PTLoginInfo wrong = new PTLoginInfo();
        wrong.setId("wrong-entry");
        wrong.setType(0);
        wrong.setStrName("East district");
        wrong.setServerIP("127.0.0.1");
        wrong.setPort(TestPlatform.server().port());
        wrong.setUserName("east");
        wrong.setPassword("not-the-password");
        PT_LoginUtils.addPTLoginInfo(wrong, app);
        Activity manager = Robolectric.buildActivity(PT_MfrmManagerController.class).setup().get();

        ListView list = manager.findViewById(R.id.list_pt_manager_list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.text_item_listview_pt_manager_name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Easy7TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong user name or password", toastText());
        assertTrue(!manager.isFinishing());
        assertEquals("admin", PT_LoginUtils.getUserInfo(app).getUserName());
        assertTrue(PT_LoginUtils.getAllPTLoginInfos(app).get(0).isUse());
    }

    /** The text of the latest toast (utilcode's ToastUtils shows it in its own view). */
    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && toast.getView() != null) {
            android.widget.TextView message = toast.getView().findViewById(android.R.id.message);
            text = message == null ? null : message.getText().toString();
        }
        return text;
    }
}

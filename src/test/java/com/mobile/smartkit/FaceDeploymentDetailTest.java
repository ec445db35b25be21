package com.mobile.smartkit;

import static com.mobile.smartkit.SmartkitTests.clickRow;
import static com.mobile.smartkit.SmartkitTests.lists;
import static com.mobile.smartkit.SmartkitTests.rows;
import static com.mobile.smartkit.SmartkitTests.texts;
import static com.mobile.smartkit.SmartkitTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.mobile.smartkit.deloymentmanagement.DeploymentManagementController;
import com.mobile.smartkit.deloymentmanagement.detail.FaceDeploymentRecordDetailController;
import com.mobile.smartkit.deloymentmanagement.detail.FaceDeploymentTargetDetailController;
import com.mobile.stub.TestPlatform;
import com.mobile.stub.platform.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A person control's detail, one target's detail, and revoking a target. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceDeploymentDetailTest {

    @Test
    public void detailListsTargetsAndRevokesTheChosenOne() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication());
        DeploymentManagementController list = Robolectric.buildActivity(DeploymentManagementController.class).setup().get();
        ((ViewPager) list.findViewById(R.id.smartkit_main_viewpager)).setCurrentItem(1);
        waitFor(() -> list.getSupportFragmentManager().getFragments().size() > 1);
        RecyclerView persons = lists(list.getSupportFragmentManager().getFragments().get(1).getView()).get(0);
        assertTrue(waitFor(() -> rows(persons).contains("SQ20260001")));
        clickRow(persons, "SQ20260001");

        Intent open = shadowOf(list).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(FaceDeploymentRecordDetailController.class, open).setup().get();
        RecyclerView targets = lists(detail.getWindow().getDecorView()).get(0);
        assertTrue(waitFor(() -> rows(targets).contains("Wang Wei") && rows(targets).contains("Zhao Min")));

        clickRow(targets, "Wang Wei");
        Activity target = Robolectric.buildActivity(FaceDeploymentTargetDetailController.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> texts(target).contains("Wang Wei")));
        assertTrue(texts(target).contains("110101198504120012"));
        assertTrue(texts(target).contains("Officer Li"));

        // Revoke: pick Zhao Min in the dialog of targets and confirm.
        detail.findViewById(R.id.smartkitkit_undeploymented_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickRow(dialog.findViewById(R.id.smartkit_dlg_recyclerview), "Zhao Min");
        dialog.findViewById(R.id.smartkit_dlg_confirm).performClick();
        JsonArray seeded = PlatformServer.find(TestPlatform.server().data.getAsJsonArray("smartkitFaceApplies"), "id", "APPLY-0001").getAsJsonArray("target");
        assertTrue(waitFor(() -> seeded.get(1).getAsJsonObject().get("revoked").getAsBoolean()));
        assertEquals("Zhao Min", seeded.get(1).getAsJsonObject().get("targetName").getAsString());
        assertFalse(seeded.get(0).getAsJsonObject().get("revoked").getAsBoolean());
        assertTrue(waitFor(detail::isFinishing));
    }
}

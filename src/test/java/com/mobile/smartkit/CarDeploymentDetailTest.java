package com.mobile.smartkit;

import static com.mobile.smartkit.SmartkitTests.clickRow;
import static com.mobile.smartkit.SmartkitTests.lists;
import static com.mobile.smartkit.SmartkitTests.rows;
import static com.mobile.smartkit.SmartkitTests.texts;
import static com.mobile.smartkit.SmartkitTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mobile.smartkit.deloymentmanagement.DeploymentManagementController;
import com.mobile.smartkit.deloymentmanagement.detail.CarDeploymentRecordDetailController;
import com.mobile.smartkit.deloymentmanagement.detail.CommonListViewController;
import com.mobile.stub.TestPlatform;
import com.mobile.stub.platform.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** A vehicle control's detail, its tollgates, and its withdrawal with a reason. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarDeploymentDetailTest {

    @Test
    public void detailShowsTheControlAndWithdrawsItWithAReason() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication());
        DeploymentManagementController list = Robolectric.buildActivity(DeploymentManagementController.class).setup().get();
        waitFor(() -> !list.getSupportFragmentManager().getFragments().isEmpty());
        RecyclerView vehicles = lists(list.getSupportFragmentManager().getFragments().get(0).getView()).get(0);
        // The row's car type is the platform's dictionary, which the next screen is handed too: wait for both.
        assertTrue(waitFor(() -> rows(vehicles).containsAll(Arrays.asList("Stolen silver car", "Car"))));
        clickRow(vehicles, "Stolen silver car");

        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(CarDeploymentRecordDetailController.class.getName(), open.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(CarDeploymentRecordDetailController.class, open).setup().get();
        assertTrue(waitFor(() -> texts(detail).contains("Reported stolen")));
        assertTrue(texts(detail).contains("BJA12345"));
        assertTrue(texts(detail).contains("Blue"));

        // The range row opens the list of the control's tollgates.
        detail.findViewById(R.id.smartkit_deployment_range_txt).performClick();
        Intent range = shadowOf(detail).getNextStartedActivity();
        Activity tollgates = Robolectric.buildActivity(CommonListViewController.class, range).setup().get();
        assertTrue(waitFor(() -> rows(lists(tollgates.getWindow().getDecorView()).get(0)).contains("East Gate Tollgate")));

        // Withdraw: the dialog asks for the reason, the platform records it.
        detail.findViewById(R.id.smartkitkit_undeploymented_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.smartkit_dialog_input_edit)).setText("Vehicle recovered");
        dialog.findViewById(R.id.smartkit_dialog_update).performClick();
        JsonObject control = PlatformServer.find(TestPlatform.server().data.getAsJsonArray("smartkitDispositions"), "dispositionId", "DISP-0001");
        assertTrue(waitFor(() -> control.get("dispositionStatus").getAsInt() == 1));
        assertEquals("Vehicle recovered", control.get("dispositionRemoveReason").getAsString());
    }
}

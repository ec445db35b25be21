package com.mobile.smartkit;

import static com.mobile.smartkit.SmartkitTests.texts;
import static com.mobile.smartkit.SmartkitTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.mobile.smartkit.deloymentmanagement.common.bean.ApplicationRecord;
import com.mobile.smartkit.deloymentmanagement.detail.CarDeploymentRecordDetailController;
import com.mobile.smartkit.deloymentmanagement.upload.car.AddCarDeploymentApplicationController;
import com.mobile.stub.TestPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The refusals the control jobs rest on: an incomplete form is not sent, a second withdrawal fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeploymentRulesTest {

    @Test
    public void incompleteVehicleFormIsNotSentAndAWithdrawnControlCannotBeWithdrawnAgain() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication());
        int controls = TestPlatform.server().data.getAsJsonArray("smartkitDispositions").size();
        Activity form = Robolectric.buildActivity(AddCarDeploymentApplicationController.class).setup().get();
        ((EditText) form.findViewById(R.id.smartkit_add_deployment_title_txt)).setText("No colour");
        ((EditText) form.findViewById(R.id.smartkit_add_deployment_car_num_txt)).setText("HBF00001");
        form.findViewById(R.id.smartkitkit_save_btn).performClick();
        assertEquals("Select the plate colour", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(controls, TestPlatform.server().data.getAsJsonArray("smartkitDispositions").size());

        // DISP-0003 is withdrawn already: the platform refuses, the screen says so and stays.
        ApplicationRecord record = new ApplicationRecord();
        record.setDispositionId("DISP-0003");
        Intent open = new Intent().putExtra("applicationRecord", record);
        Activity detail = Robolectric.buildActivity(CarDeploymentRecordDetailController.class, open).setup().get();
        assertTrue(waitFor(() -> texts(detail).contains("Seen at a robbery")));
        detail.findViewById(R.id.smartkitkit_undeploymented_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.smartkit_dialog_input_edit)).setText("Again");
        dialog.findViewById(R.id.smartkit_dialog_update).performClick();
        assertTrue(waitFor(() -> "Failed to withdraw the control".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(detail.isFinishing());
    }
}

package com.mobile.smartkit;

import static com.mobile.smartkit.SmartkitTests.lists;
import static com.mobile.smartkit.SmartkitTests.pick;
import static com.mobile.smartkit.SmartkitTests.position;
import static com.mobile.smartkit.SmartkitTests.rows;
import static com.mobile.smartkit.SmartkitTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.bean.AKUser;
import com.mobile.smartkit.deloymentmanagement.DeploymentManagementController;
import com.mobile.smartkit.deloymentmanagement.upload.car.AddCarDeploymentApplicationController;
import com.mobile.stub.TestPlatform;
import com.mobile.util.AKUserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A new vehicle control, its tollgate and user to notify picked in the trees, then listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddCarDeploymentTest {

    @Test
    public void savedControlIsListed() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication());
        DeploymentManagementController list = Robolectric.buildActivity(DeploymentManagementController.class).setup().get();
        waitFor(() -> !list.getSupportFragmentManager().getFragments().isEmpty());
        Fragment vehicleTab = list.getSupportFragmentManager().getFragments().get(0);
        RecyclerView vehicles = lists(vehicleTab.getView()).get(0);
        // The row's car type is the platform's dictionary, which the next screen is handed too: wait for both.
        assertTrue(waitFor(() -> rows(vehicles).containsAll(Arrays.asList("Stolen silver car", "Car"))));
        vehicleTab.getView().findViewById(R.id.smartkit_deployment_add_ll).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(AddCarDeploymentApplicationController.class, add).setup().get();
        View decor = form.getWindow().getDecorView();

        ((EditText) form.findViewById(R.id.smartkit_add_deployment_title_txt)).setText("Red van seen at the gate");
        ((EditText) form.findViewById(R.id.smartkit_add_deployment_car_num_txt)).setText("TJE55555");
        form.findViewById(R.id.smartkit_add_deployment_car_color_txt).performClick();
        pick(decor, R.id.smartkit_listview, "Yellow");
        form.findViewById(R.id.smartkit_deployment_type_txt).performClick();
        pick(decor, R.id.smartkit_listview, "Suspect vehicle");
        form.findViewById(R.id.smartkit_deployment_car_type_txt).performClick();
        pick(decor, R.id.smartkit_listview, "Truck");

        // Range: open East District in the tollgate tree and tick its tollgate.
        form.findViewById(R.id.smartkit_deployment_range_txt).performClick();
        pick(decor, R.id.smartkit_device_list, "East District");
        ListView tree = decor.findViewById(R.id.smartkit_device_list);
        assertTrue(waitFor(() -> position(tree, "East Gate Tollgate") >= 0));
        tree.getAdapter().getView(position(tree, "East Gate Tollgate"), null, tree)
                .findViewById(R.id.smartkit_img_item_listview_pt_devicelist_check).performClick();
        decor.findViewById(R.id.smartkit_area_list_sure).performClick();

        // Users to notify: down the user tree to East District, tick user "east".
        form.findViewById(R.id.smartkit_deployment_msg_push_txt).performClick();
        pick(decor, R.id.smartkit_device_list, "East District");
        pick(decor, R.id.smartkit_device_list, "east");
        decor.findViewById(R.id.smartkit_area_list_sure).performClick();

        ((EditText) form.findViewById(R.id.smartkit_deployment_reason_edit)).setText("Witness report");
        form.findViewById(R.id.smartkitkit_save_btn).performClick();
        assertTrue(waitFor(form::isFinishing));

        JsonObject saved = null;
        for (JsonElement element : TestPlatform.server().data.getAsJsonArray("smartkitDispositions")) {
            if ("TJE55555".equals(element.getAsJsonObject().get("plateNo").getAsString())) {
                saved = element.getAsJsonObject();
            }
        }
        assertEquals("1", saved.get("plateColor").getAsString());
        assertEquals("H11", saved.get("vehicleClass").getAsString());
        assertEquals("1002", saved.get("alarmUserIds").getAsString());
        assertEquals("TG-EAST-GATE", saved.getAsJsonArray("tollgateIds").get(0).getAsString());

        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> rows(vehicles).contains("Red van seen at the gate")));
    }

    @Test
    public void rangeTreeLoadsForAUserNameWithAccents() throws Exception {
        AKUser user = TestPlatform.login(RuntimeEnvironment.getApplication());
        user.setUserName("Zoë");
        AKUserUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        Activity form = Robolectric.buildActivity(AddCarDeploymentApplicationController.class).setup().get();
        form.findViewById(R.id.smartkit_deployment_range_txt).performClick();
        ListView tree = form.getWindow().getDecorView().findViewById(R.id.smartkit_device_list);
        assertTrue(waitFor(() -> position(tree, "East District") >= 0));
    }
}

package com.mobile.smartkit;

import static com.mobile.smartkit.SmartkitTests.dragUp;
import static com.mobile.smartkit.SmartkitTests.lists;
import static com.mobile.smartkit.SmartkitTests.pick;
import static com.mobile.smartkit.SmartkitTests.rows;
import static com.mobile.smartkit.SmartkitTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mobile.smartkit.deloymentmanagement.DeploymentManagementController;
import com.mobile.stub.TestPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The control records of the vehicle and person tabs, with paging and filters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeploymentRecordsTest {

    @Test
    public void tabsListTodaysRecordsAndTheStatusFilterNarrowsThem() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication());
        DeploymentManagementController screen = Robolectric.buildActivity(DeploymentManagementController.class).setup().get();
        View vehicleTab = tab(screen, 0);
        RecyclerView vehicles = lists(vehicleTab).get(0);
        // The row's car type is the platform's dictionary, whose statuses the status filter lists: wait for both.
        assertTrue(waitFor(() -> rows(vehicles).containsAll(Arrays.asList("Stolen silver car", "Car"))));
        List<String> rows = rows(vehicles);
        assertTrue(rows.contains("Truck with unpaid fines") && rows.contains("Suspect black car"));
        assertFalse(rows.contains("Old bus control"));

        // Load more: page 2 of today's records is empty, the list stays and says so.
        vehicles.scrollBy(0, 100000);
        dragUp(vehicleTab.findViewById(R.id.smartkit_fragment_smartrefreshlayout));
        assertTrue(waitFor(() -> "No more data".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(rows.size(), rows(vehicles).size());

        // Status filter: the popup lists the platform's statuses; "Withdrawn" keeps the withdrawn ones.
        vehicleTab.findViewById(R.id.smartkit_deployment_car_status_ll).performClick();
        View decor = screen.getWindow().getDecorView();
        pick(decor, R.id.smartkit_listview, "Withdrawn");
        decor.findViewById(R.id.smartkit_confirm).performClick();
        assertTrue(waitFor(() -> !rows(vehicles).contains("Truck with unpaid fines")));
        assertEquals("Suspect black car", rows(vehicles).get(0));
        assertFalse(rows(vehicles).contains("Under control"));

        // Person tab: submitted applications of today; status -1 ones are left out.
        ((ViewPager) screen.findViewById(R.id.smartkit_main_viewpager)).setCurrentItem(1);
        RecyclerView persons = lists(tab(screen, 1)).get(0);
        assertTrue(waitFor(() -> rows(persons).contains("SQ20260001")));
        assertTrue(rows(persons).contains("SQ20260002"));
        assertFalse(rows(persons).contains("SQ20260003"));

        // Applicant "Only me" leaves out SQ20260002 (another user's); its reset lists it again.
        View applicant = tab(screen, 1).findViewById(R.id.smartkit_deployment_car_application_person_ll);
        applicant.performClick();
        pick(decor, R.id.smartkit_listview, "Only me");
        decor.findViewById(R.id.smartkit_confirm).performClick();
        assertTrue(waitFor(() -> !rows(persons).contains("SQ20260002")));
        applicant.performClick();
        decor.findViewById(R.id.smartkit_reset).performClick();
        assertTrue(waitFor(() -> rows(persons).contains("SQ20260002")));
    }

    /** Each tab pages and keeps its own records: the person tab's rows never reach the vehicle tab. */
    @Test
    public void vehicleAndPersonTabsKeepTheirOwnRecords() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication());
        DeploymentManagementController screen = Robolectric.buildActivity(DeploymentManagementController.class).setup().get();
        RecyclerView vehicles = lists(tab(screen, 0)).get(0);
        assertTrue(waitFor(() -> rows(vehicles).contains("Stolen silver car")));
        ViewPager pager = screen.findViewById(R.id.smartkit_main_viewpager);
        pager.setCurrentItem(1);
        RecyclerView persons = lists(tab(screen, 1)).get(0);
        assertTrue(waitFor(() -> rows(persons).contains("SQ20260001")));

        pager.setCurrentItem(0);
        ShadowToast.reset();
        vehicles.scrollBy(0, 100000);
        dragUp(tab(screen, 0).findViewById(R.id.smartkit_fragment_smartrefreshlayout));
        assertTrue(waitFor(() -> "No more data".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(rows(vehicles).contains("Stolen silver car"));
        assertFalse(rows(vehicles).contains("SQ20260001"));
        assertFalse(rows(persons).contains("Stolen silver car"));
    }

    private static View tab(DeploymentManagementController screen, int index) throws Exception {
        waitFor(() -> screen.getSupportFragmentManager().getFragments().size() > index);
        Fragment fragment = screen.getSupportFragmentManager().getFragments().get(index);
        return fragment.getView();
    }
}

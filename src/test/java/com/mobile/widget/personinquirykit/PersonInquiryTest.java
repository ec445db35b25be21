package com.mobile.widget.personinquirykit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.stub.TestPlatform;
import com.mobile.support.common.widget.imagebrowserlibrary.MNImageBrowserActivity;
import com.mobile.widget.personinquirykit.controllers.PIFacePersonListController;
import com.mobile.widget.personinquirykit.controllers.PIPersonInquiryController;
import com.mobile.widget.personinquirykit.piadvanced.PIFacePersonAdvancedController;
import com.mobile.widget.personinquirykit.pidetails.PIFacePersonDetailController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The person search (face snapshots) against the platform stand-in: today's 23 snapshots of
 * stubs/platform-data/inquiry.json, 11 of them at East Square Checkpoint and 11 of women.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonInquiryTest {

    private ActivityController<PIPersonInquiryController> controller;
    private PIPersonInquiryController screen;
    private PIFacePersonListController list;

    @Before
    public void openSearch() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(PIPersonInquiryController.class).setup().visible();
        screen = controller.get();
        list = (PIFacePersonListController) screen.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> rows() == 20, "first page of today's snapshots");
    }

    @Test
    public void searchesByTimeAndLocationWithPaging() throws Exception {
        SmartRefreshLayout refresh = list.getView().findViewById(R.id.piaccess_fragment_smartrefreshlayout);
        list.onLoadMore(refresh);
        waitFor(() -> rows() == 23, "second page");

        list.getView().findViewById(R.id.face_person_location_ll).performClick();
        ListView tree = waitForView(R.id.com_device_list, "East District");
        click(tree, "East District");
        tree = waitForView(R.id.com_device_list, "East Square Checkpoint");
        click(tree, "East Square Checkpoint");
        screen.getWindow().getDecorView().findViewById(R.id.com_confirm).performClick();
        waitFor(() -> rows() == 11, "the checkpoint's snapshots");
        assertEquals("East Square Checkpoint", rowText(0, R.id.alarm_list_item_alarmtype));
        assertEquals("East Square Checkpoint", rowText(10, R.id.alarm_list_item_alarmtype));
    }

    @Test
    public void showsEachSnapshotOnceAfterComingBack() throws Exception {
        list.onLoadMore((SmartRefreshLayout) list.getView().findViewById(R.id.piaccess_fragment_smartrefreshlayout));
        waitFor(() -> rows() == 23, "second page");
        // as when a snapshot's detail was opened and closed
        controller.pause().resume();
        waitFor(() -> rows() == 20, "the first page again, without the second page twice");
    }

    @Test
    public void filtersByFaceAttributes() throws Exception {
        list.getView().findViewById(R.id.piaccess_fliter_ll).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        PIFacePersonAdvancedController advanced = Robolectric.buildActivity(PIFacePersonAdvancedController.class, started).setup().visible().get();
        // the sex window lists the labels of the face dictionary, which arrives over HTTP
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(advanced, "sexList")).isEmpty(), "the face dictionary");
        advanced.findViewById(R.id.lin_face_advance_sex).performClick();
        ListView options = advanced.getWindow().getDecorView().findViewById(R.id.bottom_window_listview);
        clickRow(options, "Female");
        assertEquals("Female", ((TextView) advanced.findViewById(R.id.txt_face_advance_sex)).getText().toString());
        ((EditText) advanced.findViewById(R.id.edit_face_advance_min_age)).setText("30");
        ((EditText) advanced.findViewById(R.id.edit_face_advance_max_age)).setText("45");
        advanced.findViewById(R.id.per_access_advanced_search_btn).performClick();

        assertTrue(advanced.isFinishing());
        shadowOf(screen).receiveResult(started, shadowOf(advanced).getResultCode(), shadowOf(advanced).getResultIntent());
        waitFor(() -> rows() == 5, "the women aged 30 to 45");
    }

    @Test
    public void showsOneSnapshotAndItsPictureFullScreen() throws Exception {
        rowView(0).findViewById(R.id.alarm_item).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        PIFacePersonDetailController detail = Robolectric.buildActivity(PIFacePersonDetailController.class, started).setup().visible().get();
        TextView sex = detail.findViewById(R.id.txt_face_detail_sex);
        waitFor(() -> sex.getText().length() > 0, "the dictionary labels");
        assertEquals(rowText(0, R.id.alarm_list_item_alarmtype), ((TextView) detail.findViewById(R.id.txt_face_detail_address)).getText().toString());
        assertEquals(rowText(0, R.id.alarm_list_item_alarmdate), ((TextView) detail.findViewById(R.id.txt_face_detail_time)).getText().toString());

        detail.findViewById(R.id.img_face_detail).performClick();
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(MNImageBrowserActivity.class.getName(), browser.getComponent().getClassName());
    }

    private RecyclerView recycler() {
        return list.getView().findViewById(R.id.piaccess_fragment_recyclerview);
    }

    private int rows() {
        return recycler().getAdapter().getItemCount();
    }

    private View rowView(int position) {
        RecyclerView recycler = recycler();
        RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler, recycler.getAdapter().getItemViewType(position));
        recycler.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private String rowText(int position, int id) {
        return ((TextView) rowView(position).findViewById(id)).getText().toString();
    }

    /** A list in the activity's windows that shows a row with this text. */
    private ListView waitForView(int id, String text) throws InterruptedException {
        ListView[] found = new ListView[1];
        waitFor(() -> {
            ListView view = screen.getWindow().getDecorView().findViewById(id);
            found[0] = view != null && position(view, text) >= 0 ? view : null;
            return found[0] != null;
        }, text);
        return found[0];
    }

    private static int position(ListView view, String text) {
        ListAdapter adapter = view.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().contains(text) || text.equals(captionOf(adapter.getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static String captionOf(Object item) {
        return item instanceof com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice ? ((com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice) item).getCaption() : null;
    }

    private static void click(ListView view, String text) {
        int at = position(view, text);
        view.performItemClick(null, at, at);
    }

    /** Clicks the row of a BottomWidows list whose label is this text. */
    private static void clickRow(ListView view, String text) {
        ListAdapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, view);
            if (text.equals(((TextView) row.findViewById(R.id.alarm_type_item_tv1)).getText().toString())) {
                row.findViewById(R.id.alarm_type_item_lin1).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void waitFor(BooleanSupplier done, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

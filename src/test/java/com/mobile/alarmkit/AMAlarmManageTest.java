package com.mobile.alarmkit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.alarmkit.AMAlarmManager.AMAlarmManageController;
import com.mobile.alarmkit.AMCarAlarm.AMCarAlarmListController;
import com.mobile.alarmkit.AMEleFenceAlarm.AMEleFenceAlarmListController;
import com.mobile.alarmkit.AMFaceAlarm.AMFace2PicAlarmDetailView;
import com.mobile.alarmkit.AMFaceAlarm.AMFaceAlarmListController;
import com.mobile.alarmkit.AMNormalAlarm.AMNormalAlarmDetailViewController;
import com.mobile.alarmkit.AMNormalAlarm.AMNormalAlarmListController;
import com.mobile.alarmkit.AMNormalAlarm.NomalListAdapter;
import com.mobile.alarmkit.AMWebService.bean.AMNormalAlarmInfo;
import com.mobile.bean.AKUser;
import com.mobile.support.common.alarm.popWindow.AlarmTimeWidows;
import com.mobile.support.common.alarm.popWindow.AlarmType;
import com.mobile.support.common.widget.timeselector.CustomTimeSelector;
import com.mobile.util.AKUserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** The alarm tab: four lists under their tabs, filtered by time and type, paged, and a row opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMAlarmManageTest {

    /** Stands in for the main screen's alarm tab, which adds the tab host to its frame. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(com.mobile.alarmkit.R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(android.R.id.custom);
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new AMAlarmManageController()).commitNow();
        }
    }

    @Test
    public void browsesFiltersPagesAndOpensAlarms() throws Exception {
        AlarmTestSupport.login();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AMAlarmManageController tabs = (AMAlarmManageController) host.getSupportFragmentManager().getFragments().get(0);
        AMNormalAlarmListController normal = list(tabs, AMNormalAlarmListController.class);
        RecyclerView rows = normal.getView().findViewById(R.id.normal_recycleview);

        // the time window: from yesterday 00:00 to today 23:59, picked in the filter window
        normal.getView().findViewById(R.id.lin_alarm_left_in).performClick();
        CustomTimeSelector start = host.getWindow().getDecorView().findViewById(com.mobile.support.common.R.id.timeselecter_alarm_start_time);
        start.show(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)) + " 00:00");
        host.getWindow().getDecorView().findViewById(com.mobile.support.common.R.id.txt_alarm_time_ok).performClick();
        AlarmTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 20);
        normal.onLoadMore(null);
        AlarmTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 23);
        normal.closeTypeWindows(new AlarmType("EV-02", "Video loss", false));
        AlarmTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 6);

        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        rows.getChildAt(0).findViewById(R.id.alarm_item).performClick();
        Intent detail = AlarmTestSupport.nextStarted(host);
        assertEquals(AMNormalAlarmDetailViewController.class.getName(), detail.getComponent().getClassName());
        assertEquals("Video loss", ((AMNormalAlarmInfo) detail.getSerializableExtra("info")).getSAlarmEventName());

        // the other tabs list their own alarms of the same window
        String from = "2000-01-01 00:00";
        String to = "2100-01-01 00:00";
        android.support.v4.view.ViewPager pager = tabs.getView().findViewById(R.id.alarm_viewpager);
        pager.setCurrentItem(1);
        AMFaceAlarmListController face = list(tabs, AMFaceAlarmListController.class);
        face.onClickFilterConfirm(from, to);
        RecyclerView faceRows = face.getView().findViewById(R.id.face_recycleview);
        AlarmTestSupport.waitFor(() -> faceRows.getAdapter().getItemCount() == 5);
        // a face control alarm opens the two-picture compare
        face.onClickItem(0);
        assertEquals(AMFace2PicAlarmDetailView.class.getName(), AlarmTestSupport.nextStarted(host).getComponent().getClassName());
        pager.setCurrentItem(2);
        AMCarAlarmListController car = list(tabs, AMCarAlarmListController.class);
        car.onClickFilterConfirm(from, to);
        RecyclerView carRows = car.getView().findViewById(R.id.car_recycleview);
        AlarmTestSupport.waitFor(() -> carRows.getAdapter().getItemCount() == 4);
        pager.setCurrentItem(3);
        AMEleFenceAlarmListController fence = list(tabs, AMEleFenceAlarmListController.class);
        fence.onClickFilterConfirm(from, to);
        RecyclerView fenceRows = fence.getView().findViewById(R.id.normal_recycleview);
        AlarmTestSupport.waitFor(() -> fenceRows.getAdapter().getItemCount() == 3);
    }

    @Test
    public void carTypesThatArriveAfterTheTypeFilterOpenedAreOffered() throws Exception {
        AlarmTestSupport.login();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AMAlarmManageController tabs = (AMAlarmManageController) host.getSupportFragmentManager().getFragments().get(0);
        ((android.support.v4.view.ViewPager) tabs.getView().findViewById(R.id.alarm_viewpager)).setCurrentItem(2);
        AMCarAlarmListController car = list(tabs, AMCarAlarmListController.class);
        // the type filter is opened before the type request answers, and opened again once it closes
        car.ClickRight();
        android.view.View decor = host.getWindow().getDecorView();
        AlarmTestSupport.waitFor(() -> {
            if (decor.findViewById(com.mobile.support.common.R.id.alarm_type_gv) == null) {
                car.ClickRight();
            }
            return ((GridView) decor.findViewById(com.mobile.support.common.R.id.alarm_type_gv)).getAdapter().getCount() == 3;
        });
    }

    @Test
    public void aLoadMoreAnsweredAfterARefreshIsNotTakenForItsFirstPage() throws Exception {
        AlarmTestSupport.login();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AMAlarmManageController tabs = (AMAlarmManageController) host.getSupportFragmentManager().getFragments().get(0);
        AMFaceAlarmListController face = list(tabs, AMFaceAlarmListController.class);
        face.onClickFilterConfirm("2000-01-01 00:00", "2100-01-01 00:00");
        RecyclerView rows = face.getView().findViewById(R.id.face_recycleview);
        AlarmTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 5);
        // the user pulls to refresh once the load-more's empty second page is back, before it is handled
        face.onLoadMore(null);
        Thread.sleep(500);
        face.onRefresh(null);
        AlarmTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 5);
        assertEquals(View.GONE, face.getView().findViewById(R.id.face_list_no_data).getVisibility());
    }

    @Test
    public void aFaceListFailureThatComesBackAfterTheUserLeftIsLetGo() throws Exception {
        AlarmTestSupport.login();
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
        AMAlarmManageController tabs = (AMAlarmManageController) screen.get().getSupportFragmentManager().getFragments().get(0);
        AMFaceAlarmListController face = list(tabs, AMFaceAlarmListController.class);
        View progress = face.getView().findViewById(R.id.circleProgressBarView);
        AlarmTestSupport.waitFor(() -> progress.getVisibility() == View.GONE);
        // the platform can no longer be reached, and the user leaves before the refresh fails
        AKUser user = AKUserUtils.getUserInfo(screen.get());
        user.setPlatformPort(1);
        AKUserUtils.saveUserInfo(screen.get(), user);
        face.onRefresh(null);
        screen.pause().stop().destroy();
        AlarmTestSupport.waitFor(() -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void aReusedRowShowsNothingOfTheAlarmBefore() {
        AMNormalAlarmInfo first = new AMNormalAlarmInfo();
        first.setSDeviceName("East Gate NVR");
        first.setSAlarmEventName("Video loss");
        first.setExcelTime("2024-01-01 08:00:00");
        Context context = RuntimeEnvironment.getApplication();
        NomalListAdapter adapter = new NomalListAdapter(context, Arrays.asList(first, new AMNormalAlarmInfo()));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.alarm_list_item_alarmsource)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.alarm_list_item_alarmtype)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.alarm_list_item_alarmdate)).getText().toString());
    }

    private static <T extends Fragment> T list(AMAlarmManageController tabs, Class<T> type) {
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}

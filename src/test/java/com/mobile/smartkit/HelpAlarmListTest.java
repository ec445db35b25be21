package com.mobile.smartkit;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mobile.smartkit.helpalarm.HelpAlarmController;
import com.mobile.smartkit.helpalarm.detail.HelpAlarmDetailController;
import com.mobile.stub.TestPlatform;
import com.mobile.support.common.widget.timeselector.CustomTimeSelector;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.mobile.smartkit.SmartkitTests.texts;
import static com.mobile.smartkit.SmartkitTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's help alarms, the type, level and time filters, paging, and a row opening its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1200dp")
public class HelpAlarmListTest {

    private static final String ROBBERY = "Robbery reported at the east gate";
    private static final String MEDICAL = "Person collapsed in the station hall";
    private static final String LOST_CHILD = "Child lost near the west road";

    @Test
    public void todaysAlarmsFilterByTypeAndLevel() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication());
        HelpAlarmController screen = Robolectric.buildActivity(HelpAlarmController.class).setup().get();
        assertTrue(waitFor(() -> texts(screen).containsAll(Arrays.asList(ROBBERY, MEDICAL, LOST_CHILD))));
        // An alarm of three days ago is outside the default range (today).
        assertFalse(texts(screen).contains("Bag snatched at the west road"));

        choose(screen, R.id.smartkit_alarm_type_ll, 0); // Robbery
        assertTrue(waitFor(() -> !texts(screen).contains(MEDICAL) && !texts(screen).contains(LOST_CHILD)));
        assertTrue(texts(screen).contains(ROBBERY));

        choose(screen, R.id.smartkit_help_alarm_level_ll, 2); // Normal: no robbery today is normal
        assertTrue(waitFor(() -> !texts(screen).contains(ROBBERY)));

        choose(screen, R.id.smartkit_help_alarm_level_ll, 0); // Urgent
        assertTrue(waitFor(() -> texts(screen).contains(ROBBERY)));

        // The time filter, from five days ago: the robbery of three days ago joins the list.
        screen.findViewById(R.id.smartkit_time_ll).performClick();
        View decor = screen.getWindow().getDecorView();
        assertTrue(waitFor(() -> decor.findViewById(com.mobile.support.common.R.id.timeselecter_alarm_start_time) != null));
        ((CustomTimeSelector) decor.findViewById(com.mobile.support.common.R.id.timeselecter_alarm_start_time)).show(LocalDate.now().minusDays(5) + " 00:00");
        decor.findViewById(com.mobile.support.common.R.id.txt_alarm_time_ok).performClick();
        assertTrue(waitFor(() -> texts(screen).containsAll(Arrays.asList(ROBBERY, "Bag snatched at the west road"))));

        RecyclerView list = screen.findViewById(R.id.smartkit_fragment_recyclerview);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HelpAlarmDetailController.class.getName(), next.getComponent().getClassName());
        assertEquals("HELP-0001", next.getStringExtra("alarmId"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void loadMoreAddsTheNextPage() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication());
        // 21 help alarms on one day ten days ago: a page of 20, then one more.
        String day = LocalDate.now().minusDays(10).toString();
        JsonArray alarms = TestPlatform.server().data.getAsJsonArray("helpAlarms");
        for (int i = 0; i < 21; i++) {
            JsonObject alarm = new JsonObject();
            alarm.addProperty("id", "HELP-P" + i);
            alarm.addProperty("helpType", 3);
            alarm.addProperty("alarmLevel", "3");
            alarm.addProperty("helpEvent", "Lost bag " + i);
            alarm.addProperty("helpTime", String.format("%s 10:%02d:00", day, i));
            alarms.add(alarm);
        }
        HelpAlarmController screen = Robolectric.buildActivity(HelpAlarmController.class).setup().get();
        // Today's list is in before the filter changes, so its late answer cannot replace the filtered page.
        assertTrue(waitFor(() -> texts(screen).contains(ROBBERY)));
        screen.findViewById(R.id.smartkit_time_ll).performClick();
        View decor = screen.getWindow().getDecorView();
        assertTrue(waitFor(() -> decor.findViewById(com.mobile.support.common.R.id.timeselecter_alarm_start_time) != null));
        ((CustomTimeSelector) decor.findViewById(com.mobile.support.common.R.id.timeselecter_alarm_start_time)).show(day + " 00:00");
        ((CustomTimeSelector) decor.findViewById(com.mobile.support.common.R.id.timeselecter_alarm_end_time)).show(day + " 23:59");
        decor.findViewById(com.mobile.support.common.R.id.txt_alarm_time_ok).performClick();
        RecyclerView list = screen.findViewById(R.id.smartkit_fragment_recyclerview);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 20));

        // Pull up at the end of the list.
        list.scrollToPosition(19);
        assertTrue(waitFor(() -> !list.canScrollVertically(1)));
        View refresh = screen.findViewById(R.id.smartkit_fragment_smartrefreshlayout);
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 100, move[1], 0));
        }
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 21));
    }

    /** Opens a filter chip's popup, taps the row at position and confirms. */
    private static void choose(HelpAlarmController screen, int chip, int position) throws Exception {
        screen.findViewById(chip).performClick();
        View decor = screen.getWindow().getDecorView();
        assertTrue(waitFor(() -> decor.findViewById(R.id.smartkit_listview) != null
                && decor.findViewById(R.id.smartkit_listview).isShown()));
        ListView rows = decor.findViewById(R.id.smartkit_listview);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        decor.findViewById(R.id.smartkit_confirm).performClick();
        assertTrue(waitFor(() -> decor.findViewById(R.id.smartkit_listview) == null));
    }
}

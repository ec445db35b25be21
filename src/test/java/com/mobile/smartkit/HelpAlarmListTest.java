package com.mobile.smartkit;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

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

/** Issue 9, job 1: today's help alarms, the type, level and time filters, and a row opening its detail. */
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

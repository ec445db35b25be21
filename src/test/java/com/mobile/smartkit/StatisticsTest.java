package com.mobile.smartkit;

import android.app.Application;
import android.support.v4.view.ViewPager;

import com.mobile.smartkit.statistics.StatisticsController;
import com.mobile.stub.TestPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.mobile.smartkit.SmartkitTests.texts;
import static com.mobile.smartkit.SmartkitTests.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Today's vehicle statistics (by place and by tollgate) and person statistics (by tollgate). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1600dp")
public class StatisticsTest {

    @Test
    public void vehicleAndPersonTabsCountTodaysPasses() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication());
        StatisticsController screen = Robolectric.buildActivity(StatisticsController.class).setup().get();
        assertTrue(waitFor(() -> texts(screen).containsAll(List.of("Car park A", "70.0%", "140", "East Gate Tollgate", "180"))));
        // Yesterday's passes are outside today's range.
        assertFalse(texts(screen).contains("Car park C"));

        ((ViewPager) screen.findViewById(R.id.smartkit_main_viewpager)).setCurrentItem(1);
        assertTrue(waitFor(() -> texts(screen).containsAll(List.of("Station Face Gate", "75.0%", "75"))));
        // Two days ago's 500 persons at the station are outside today's range.
        assertFalse(texts(screen).contains("575"));
    }
}

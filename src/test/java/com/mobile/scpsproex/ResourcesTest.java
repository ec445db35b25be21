package com.mobile.scpsproex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The committed R classes and aapt's R agree on the ids of the resources package. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void committedAndGeneratedIdsInflateTheSameLayout() {
        assertEquals(com.mobile.alarmkit.R.layout.alarmkit_layout_custom_view, R.layout.alarmkit_layout_custom_view);
        assertEquals(com.mobile.mobilewiget.R.string.app_name, R.string.app_name);
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(com.mobile.alarmkit.R.layout.alarmkit_layout_custom_view, null, false);
        TextView indicator = view.findViewById(com.mobile.widget.personinquirykit.R.id.alarmkit_tv_number_indicator);
        assertNotNull(indicator);
        assertNotNull(view.findViewById(R.id.alarmkit_imageView));
        assertEquals("SCPS Pro", RuntimeEnvironment.getApplication().getString(com.mobile.mobilewiget.R.string.app_name));
    }
}

package com.mobile.alarmkit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.mobile.alarmkit.view.AMImageDetailsActivity;
import com.mobile.alarmkit.view.ImageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One picture full screen: each tap on rotate turns it a quarter to the left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMImageDetailsTest {

    @Test
    public void rotatesThePicture() {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("url", "http://127.0.0.1:1/image/data/car/CN-0001-1.jpg");
        AMImageDetailsActivity screen = Robolectric.buildActivity(AMImageDetailsActivity.class, intent).setup().get();
        ImageFragment picture = (ImageFragment) screen.getSupportFragmentManager().findFragmentById(R.id.img_detail);

        screen.findViewById(R.id.img_showimgview_turn_left).performClick();
        assertEquals(270f, picture.getRotation(), 0f);
        screen.findViewById(R.id.img_showimgview_turn_left).performClick();
        assertEquals(180f, picture.getRotation(), 0f);
    }
}

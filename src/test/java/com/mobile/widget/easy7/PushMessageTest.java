package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.alarmkit.AMRemotePlay.AMRemotePlayViewController;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.device.push.MfrmPushMessageController;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A pushed alarm's message screen (opened by intent while the sliding-menu frame runs): the alarm
 * is read from the device layer by its id with its host, channel and time, its picture is fetched from the
 * device, and playback opens for its channel.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void alarmShowsWithPictureAndPlaysBack() throws Exception {
        DeviceTestSupport.legacyFrame("HOST-LAB-04");
        String id = BusinessController.getInstance().raiseAlarm("HOST-LAB-04", 1, 1, "Motion alarm");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmPushMessageController.class);
        intent.putExtra("id", id);
        Activity message = Robolectric.buildActivity(MfrmPushMessageController.class, intent).setup().get();

        TextView device = message.findViewById(R.id.text_push_message_device_name);
        ImageView picture = message.findViewById(R.id.img_push_message);
        Easy7TestSupport.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals("Dock DVR", device.getText().toString());
        assertEquals("Camera 2", ((TextView) message.findViewById(R.id.text_push_message_channel)).getText().toString());
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());

        message.findViewById(R.id.layout_push_hardplay).performClick();
        Intent playback = shadowOf(message).getNextStartedActivity();
        assertEquals(AMRemotePlayViewController.class.getName(), playback.getComponent().getClassName());
        assertEquals("HOST-LAB-04", ((Host) playback.getSerializableExtra("Host")).getStrId());
        assertEquals(1, ((Channel) playback.getSerializableExtra("Channel")).getiNum());
    }
}

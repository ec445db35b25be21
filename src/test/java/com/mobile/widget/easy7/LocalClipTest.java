package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.mobile.common.vo.RecodeFile;
import com.mobile.stub.TestPlatform;
import com.mobile.widget.easy7.album.video.MfrmLocalPlayController;
import com.mobile.widget.easy7.device.video.MfrmVideoPlayController;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * A local clip: live video of a channel that holds a video password is recorded into the album
 * (encrypted), and the clip plays in the local player, which applies the held password without
 * asking (its dialog would block here); a capture of it is added to the album too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class LocalClipTest {

    @Test
    public void recordedClipPlaysLocally() throws Exception {
        TestPlatform.login(DeviceTestSupport.appPaths());
        // Held as the player's password dialog keeps one that decrypted a clip of the channel.
        BusinessController.getInstance().setVideoDecrypt(1, "CH-0001", "8642");
        ActivityController<MfrmVideoPlayController> video = DeviceTestSupport.liveVideo("East Gate Entrance");
        View record = video.get().findViewById(R.id.ll_record);
        record.performClick();
        Thread.sleep(1200);
        record.performClick();
        RecodeFile clip = last(0);
        assertNotNull("no clip recorded", clip);
        assertEquals("CH-0001", clip.getStrChannelId());
        assertTrue(new File(clip.getStrSavePath()).length() > 40);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmLocalPlayController.class);
        intent.putExtra("bundleRecord", clip);
        MfrmLocalPlayController player = Robolectric.buildActivity(MfrmLocalPlayController.class, intent).setup().get();
        SurfaceView surface = player.findViewById(R.id.filemanage_localplay_surfaceview);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The player opens the file 100 ms after the surface exists (a Timer).
        Thread.sleep(300);
        Easy7TestSupport.pass(1000);
        int pictures = count(1);
        player.findViewById(R.id.img_bottom_localplay_partscreen_new).performClick();
        // Only a decrypted clip shows a picture to capture. One picture, or as many as the local setting's screenshot count asks for.
        assertTrue(count(1) > pictures);
        assertTrue(last(1).getStrSavePath().endsWith("-l.jpg"));
        DeviceTestSupport.captureThumbnailClosed();
    }

    /** The last file of that type (0 clip, 1 picture) in the device layer's album. */
    private static RecodeFile last(int type) {
        RecodeFile found = null;
        for (RecodeFile file : BusinessController.getInstance().getAllRecordFiles()) {
            if (file.getiFileType() == type) {
                found = file;
            }
        }
        return found;
    }

    private static int count(int type) {
        int n = 0;
        for (RecodeFile file : BusinessController.getInstance().getAllRecordFiles()) {
            n += file.getiFileType() == type ? 1 : 0;
        }
        return n;
    }
}

package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.common.vo.RecodeFile;
import com.mobile.stub.TestPlatform;
import com.mobile.widget.easy7.device.video.MfrmVideoPlayController;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * Live video: a channel chosen in the device list is looked up on the platform, logged on and
 * played on the device stand-in; a snapshot of the playing screen lands in the album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class LiveVideoTest {

    @Test
    public void chosenChannelPlaysAndIsCaptured() throws Exception {
        TestPlatform.login(DeviceTestSupport.appPaths());
        ActivityController<MfrmVideoPlayController> video = DeviceTestSupport.liveVideo("East Gate Parking");

        int before = BusinessController.getInstance().getAllRecordFiles().size();
        video.get().findViewById(R.id.ll_catchpicture).performClick();
        // One picture, or as many as the local setting's screenshot count asks for.
        assertTrue(BusinessController.getInstance().getAllRecordFiles().size() > before);
        List<RecodeFile> files = BusinessController.getInstance().getAllRecordFiles();
        RecodeFile picture = files.get(files.size() - 1);
        assertEquals("CH-0002", picture.getStrChannelId());
        assertTrue(new File(picture.getStrSavePath()).length() > 0);
        assertTrue(picture.getStrFileName().startsWith("East Gate NVR-East Gate Parking"));
        DeviceTestSupport.captureThumbnailClosed();
    }
}

package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SystemConfig;
import com.mobile.stub.TestPlatform;
import com.mobile.widget.easy7.album.video.MdlgVideoEncryptController;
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
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * A local clip: live video of a channel that holds a video password is recorded into the album
 * (encrypted), and the clip plays in the local player, with the password the app holds or, when it
 * holds none, the one the user enters; a capture of it is added to the album too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class LocalClipTest {

    @Test
    public void recordedClipPlaysLocally() throws Exception {
        TestPlatform.login(DeviceTestSupport.appPaths());
        // Held as the player's password dialog keeps one that decrypted a clip of the channel.
        BusinessController.getInstance().setVideoDecrypt(1, "CH-0001", "8642");
        RecodeFile clip = recordClip();
        MfrmLocalPlayController player = openPlayer(clip);
        Easy7TestSupport.pass(1000);
        int pictures = count(1);
        // The local setting asks for three pictures a capture: each is a file of its own.
        SystemConfig config = BusinessController.getInstance().getSystemConfig();
        config.setScreenshots_number(3);
        BusinessController.getInstance().setSystemConfig(config);
        player.findViewById(R.id.img_bottom_localplay_partscreen_new).performClick();
        // Only a decrypted clip shows a picture to capture.
        assertEquals(pictures + 3, count(1));
        Set<String> paths = new HashSet<String>();
        for (RecodeFile file : BusinessController.getInstance().getAllRecordFiles()) {
            if (file.getiFileType() == 1 && paths.add(file.getStrSavePath())) {
                assertTrue(new File(file.getStrSavePath()).exists());
            }
        }
        assertEquals(count(1), paths.size());
        assertTrue(last(1).getStrSavePath().endsWith("-l.jpg"));
        DeviceTestSupport.captureThumbnailClosed();
    }

    /**
     * A clip whose password the app does not hold: the player asks for it, asks again after a
     * wrong one (27), keeps the right one and plays. The dialog waits in a nested main loop that
     * nothing ends, so this test runs beside the main thread and taps through it.
     */
    @Test
    @LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
    public void encryptedClipAsksForItsPassword() throws Exception {
        final RecodeFile clip = onMain(() -> {
            TestPlatform.login(DeviceTestSupport.appPaths());
            BusinessController.getInstance().setVideoDecrypt(1, "CH-0001", "8642");
            RecodeFile recorded = recordClip();
            // The app holds no password for the channel any more.
            BusinessController.getInstance().setVideoDecrypt(1, "CH-0001", "");
            return recorded;
        });
        final MfrmLocalPlayController player = onMain(() -> openPlayer(clip));
        Dialog wrong = enter(null, "1111");
        final Dialog right = enter(wrong, "8642");
        assertFalse(onMain(right::isShowing));
        assertEquals("8642", BusinessController.getInstance().getVideoDecrypt(1, "CH-0001"));
        final int pictures = count(1);
        onMain(() -> player.findViewById(R.id.img_bottom_localplay_partscreen_new).performClick());
        assertTrue("the decrypted clip shows no picture", count(1) > pictures);
    }

    /** Waits for a password dialog other than the last one, types the password and confirms. */
    private static Dialog enter(final Dialog last, final String password) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        Dialog dialog = null;
        while (System.currentTimeMillis() < end) {
            dialog = onMain(() -> {
                Dialog latest = ShadowDialog.getLatestDialog();
                return latest instanceof MdlgVideoEncryptController && latest != last && latest.isShowing() ? latest : null;
            });
            if (dialog != null) {
                break;
            }
            Thread.sleep(50);
        }
        assertNotNull("no password dialog", dialog);
        final Dialog shown = dialog;
        onMain(() -> {
            ((EditText) shown.findViewById(R.id.encrpyPsdEdtText)).setText(password);
            return shown.findViewById(R.id.sureBtn).performClick();
        });
        return shown;
    }

    /** Runs the call on the main thread and waits for its answer. */
    private static <T> T onMain(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        new Handler(Looper.getMainLooper()).post(task);
        return task.get(60, TimeUnit.SECONDS);
    }

    /** Records a clip of live video from East Gate Entrance (CH-0001) into the album. */
    private static RecodeFile recordClip() throws Exception {
        ActivityController<MfrmVideoPlayController> video = DeviceTestSupport.liveVideo("East Gate Entrance");
        View record = video.get().findViewById(R.id.ll_record);
        record.performClick();
        Thread.sleep(1200);
        record.performClick();
        RecodeFile clip = last(0);
        assertNotNull("no clip recorded", clip);
        assertEquals("CH-0001", clip.getStrChannelId());
        assertTrue(new File(clip.getStrSavePath()).length() > 40);
        return clip;
    }

    /** Opens the clip in the local player; the player opens the file 100 ms after its surface exists (a Timer). */
    private static MfrmLocalPlayController openPlayer(RecodeFile clip) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmLocalPlayController.class);
        intent.putExtra("bundleRecord", clip);
        MfrmLocalPlayController player = Robolectric.buildActivity(MfrmLocalPlayController.class, intent).setup().get();
        SurfaceView surface = player.findViewById(R.id.filemanage_localplay_surfaceview);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Thread.sleep(300);
        return player;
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

package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.vo.RecodeFile;
import com.mobile.support.common.router.TRouter;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.mainframe.filemanage.MfrmShowImageController;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * A just-taken snapshot shown through the "show_image" route: its name without the "(n)" suffix,
 * and delete removes the record and its file; deleting the last one closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class ShowImageTest {

    @Test
    public void showAndDeleteSnapshots() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File first = snapshot(app, "gate-1.jpg");
        File second = snapshot(app, "gate-2.jpg");
        Client_DVR_TIME time = new Client_DVR_TIME("2026-12-15 10:00:00");
        BusinessController sdk = BusinessController.getInstance();
        for (RecodeFile earlier : sdk.getAllRecordFiles()) {
            sdk.deleteRecordFile(Integer.parseInt(earlier.getStrId()));
        }
        sdk.addRecordFile("East Gate(1)", first.getPath(), time, time, 3, "CH-0001", 1, first.getPath());
        sdk.addRecordFile("East Gate(2)", second.getPath(), time, time, 3, "CH-0001", 1, second.getPath());
        ArrayList<RecodeFile> files = sdk.getAllRecordFiles();

        Intent intent = TRouter.getIntent(app, "show_image");
        intent.putExtra("list", files);
        intent.putExtra("index", 0);
        intent.putExtra("tag", 1);
        Activity show = Robolectric.buildActivity(MfrmShowImageController.class, intent).setup().get();
        assertEquals("East Gate", ((TextView) show.findViewById(R.id.filemanage_localplay_name)).getText().toString());
        assertEquals("2026-12-15 10:00:00", ((TextView) show.findViewById(R.id.filemanage_localplay_time)).getText().toString());

        deleteShown(show);
        assertEquals(files.size() - 1, sdk.getAllRecordFiles().size());
        assertFalse(first.exists());
        assertFalse(show.isFinishing());

        for (int i = 0; i < files.size() && !sdk.getAllRecordFiles().isEmpty(); i++) {
            deleteShown(show);
        }
        assertFalse(second.exists());
        assertTrue(show.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
    }

    @Test
    public void swipingShowsTheNextFilesTime() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File first = snapshot(app, "pier-1.jpg");
        File second = snapshot(app, "pier-2.jpg");
        Client_DVR_TIME morning = new Client_DVR_TIME("2026-12-15 10:00:00");
        Client_DVR_TIME evening = new Client_DVR_TIME("2026-12-16 18:30:00");
        BusinessController sdk = BusinessController.getInstance();
        sdk.addRecordFile("Pier(1)", first.getPath(), morning, morning, 3, "CH-0001", 1, first.getPath());
        sdk.addRecordFile("Pier(2)", second.getPath(), evening, evening, 3, "CH-0001", 1, second.getPath());
        ArrayList<RecodeFile> files = sdk.getAllRecordFiles();
        int last = files.size() - 1;

        Intent intent = TRouter.getIntent(app, "show_image");
        intent.putExtra("list", files);
        intent.putExtra("index", last - 1);
        Activity show = Robolectric.buildActivity(MfrmShowImageController.class, intent).setup().get();
        ((ViewPager) show.findViewById(R.id.pager_activity_filedetails)).setCurrentItem(last);
        assertEquals("2026-12-16 18:30:00", ((TextView) show.findViewById(R.id.filemanage_localplay_time)).getText().toString());
    }

    private static void deleteShown(Activity show) {
        show.findViewById(R.id.img_showimgview_bottom_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
    }

    private static File snapshot(Context app, String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }
}

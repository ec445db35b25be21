package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.vo.RecodeFile;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.album.album.view.MMAlbumActivity;
import com.mobile.widget.easy7.album.album.view.TabFileManagerFragment;
import com.mobile.widget.easy7.album.img.view.MMImageDetailsActivity;
import com.mobile.widget.easy7.album.search.view.MMAdvancedSearchActivity;
import com.mobile.widget.easy7.album.search.view.MMSearchActivityActivity;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Local album: snapshots in the device layer's file list show on the photo page, search finds
 * them by name, and selecting all and deleting (confirmed) removes them from the list and disk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class AlbumTest {

    @Test
    public void snapshotsAreListedAndDeleted() throws Exception {
        DeviceTestSupport.appPaths();
        File first = snapshot("Album NVR-Camera 1(10:00:01)", "2026-12-15 10:00:01");
        File second = snapshot("Album NVR-Camera 1(10:05:09)", "2026-12-15 10:05:09");

        // On a phone the pages are laid out (a frame) before the file list loaded on resume arrives.
        ActivityController<MMAlbumActivity> controller = Robolectric.buildActivity(MMAlbumActivity.class)
                .create().start().postCreate(null).visible();
        Easy7TestSupport.pass(100);
        final MMAlbumActivity album = controller.resume().get();
        ViewPager pages = album.findViewById(R.id.filemanager_viewpager);
        final TabFileManagerFragment photos = (TabFileManagerFragment) ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(0);
        Easy7TestSupport.waitFor(() -> photos.getListViewAdapter() != null && photos.getListViewAdapter().getGroupCount() > 0);
        assertTrue(contains(first) && contains(second));

        // Search narrows the photos to the file names holding the typed text.
        album.findViewById(R.id.tv_filemanage_search).performClick();
        MMSearchActivityActivity search = Easy7TestSupport.startNext(album, MMSearchActivityActivity.class);
        ((EditText) search.findViewById(R.id.edt_filemanage_search_input)).setText("10:05");
        final ExpandableListView found = search.findViewById(R.id.listView);
        Easy7TestSupport.waitFor(() -> files(found) == 1);
        assertEquals(1, files(found));
        // The found picture is deleted in its detail screen; leaving the search reloads the album without it.
        search.onClickRecodeFileDetails(0);
        MMImageDetailsActivity details = Easy7TestSupport.startNext(search, MMImageDetailsActivity.class);
        details.findViewById(R.id.img_showimgview_bottom_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        shadowOf(search).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        // Emptying the field reloads the files from the device layer, so typing again no longer finds the deleted one.
        EditText input = search.findViewById(R.id.edt_filemanage_search_input);
        input.setText("");
        Easy7TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        input.setText("10:0");
        Easy7TestSupport.waitFor(() -> files(found) == 1);
        assertEquals(1, files(found));
        search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(album).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Easy7TestSupport.waitFor(() -> !contains(second));
        assertTrue(contains(first) && !contains(second));

        album.findViewById(R.id.tv_filemanage_select_all).performClick();
        album.findViewById(R.id.ll_file_select_all).performClick();
        album.findViewById(R.id.img_file_select_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_ok).performClick();

        Easy7TestSupport.waitFor(() -> !first.exists() && !second.exists() && MMAlbumActivity.list.isEmpty());
        assertFalse(first.exists() || second.exists());
        assertTrue(MMAlbumActivity.list.isEmpty());
        assertFalse(inDeviceLayer(first) || inDeviceLayer(second));
        assertEquals(View.VISIBLE, album.findViewById(R.id.ll_file_no_data).getVisibility());
    }

    @Test
    public void advancedSearchFindsTheChosenDevicesPictures() throws Exception {
        DeviceTestSupport.appPaths();
        // The hosts of the local database, as the app's start loads them.
        BusinessController.getInstance().ptInit(null, CommonMacro.APP_PATH, null);
        snapshot("Lab picture", new SimpleDateFormat("yyyy-MM-dd 00:00:01").format(new Date()), "HOST-LAB-01-0");
        MMAlbumActivity.selectPagePosition = 0;
        MMSearchActivityActivity search = Robolectric.buildActivity(MMSearchActivityActivity.class).setup().get();
        search.findViewById(R.id.rl_filemanage_up_seach).performClick();
        MMAdvancedSearchActivity advanced = Easy7TestSupport.startNext(search, MMAdvancedSearchActivity.class);
        ListView hosts = advanced.findViewById(R.id.adv_search_listview);
        for (int i = 0; i < hosts.getAdapter().getCount(); i++) {
            View row = hosts.getAdapter().getView(i, null, hosts);
            if ("Lab DVR".equals(((TextView) row.findViewById(R.id.tv_adv_search)).getText().toString())) {
                row.findViewById(R.id.host_list).performClick();
            }
        }
        advanced.findViewById(R.id.filemanager_adv_search).performClick();
        shadowOf(search).receiveResult(advanced.getIntent(), shadowOf(advanced).getResultCode(), shadowOf(advanced).getResultIntent());
        final ExpandableListView found = search.findViewById(R.id.listView);
        Easy7TestSupport.waitFor(() -> files(found) == 1);
        assertEquals(1, files(found));
    }

    /** A snapshot file registered in the device layer as a live-video capture registers it. */
    private static File snapshot(String name, String time) throws Exception {
        return snapshot(name, time, "CH-ALBUM");
    }

    private static File snapshot(String name, String time, String channelId) throws Exception {
        File file = new File(CommonMacro.PICTURE_PATH, "album-" + time.replace(' ', '-').replace(':', '-') + "-v.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        Client_DVR_TIME at = new Client_DVR_TIME(time);
        BusinessController.getInstance().addRecordFile(name, file.getPath(), at, at, (int) file.length(), channelId, 1, file.getPath());
        return file;
    }

    /** The files a file list shows (rows hold up to three). */
    private static int files(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int count = 0;
        for (int group = 0; adapter != null && group < adapter.getGroupCount(); group++) {
            for (int row = 0; row < adapter.getChildrenCount(group); row++) {
                count += ((RecodeFile[]) adapter.getChild(group, row)).length;
            }
        }
        return count;
    }

    private static boolean contains(File file) {
        for (RecodeFile recodeFile : MMAlbumActivity.list) {
            if (file.getPath().equals(recodeFile.getStrImage())) {
                return true;
            }
        }
        return false;
    }

    private static boolean inDeviceLayer(File file) {
        for (RecodeFile recodeFile : BusinessController.getInstance().getAllRecordFiles()) {
            if (file.getPath().equals(recodeFile.getStrSavePath())) {
                return true;
            }
        }
        return false;
    }
}

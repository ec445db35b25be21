package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.album.album.view.MMAlbumActivity;
import com.mobile.widget.easy7.album.album.view.TabFileManagerFragment;
import com.mobile.widget.easy7.album.img.view.MMImageDetailsActivity;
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

/** A picture of the album opened in the detail screen is shared: the system's send chooser gets the file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class AlbumShareTest {

    @Test
    public void pictureIsSharedThroughTheSystem() throws Exception {
        DeviceTestSupport.appPaths();
        File file = new File(CommonMacro.PICTURE_PATH, "share-2026-12-15-v.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        Client_DVR_TIME at = new Client_DVR_TIME("2026-12-15 10:00:01");
        BusinessController.getInstance().addRecordFile("Share Camera(10:00:01)", file.getPath(), at, at, (int) file.length(), "CH-SHARE", 1, file.getPath());

        ActivityController<MMAlbumActivity> controller = Robolectric.buildActivity(MMAlbumActivity.class)
                .create().start().postCreate(null).visible();
        Easy7TestSupport.pass(100);
        MMAlbumActivity album = controller.resume().get();
        ViewPager pages = album.findViewById(R.id.filemanager_viewpager);
        TabFileManagerFragment photos = (TabFileManagerFragment) ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(0);
        Easy7TestSupport.waitFor(() -> photos.getListViewAdapter() != null && photos.getListViewAdapter().getGroupCount() > 0);

        // The picture's tap in the list opens the detail screen at its position.
        album.onClickRecodeFileDetails(0);
        MMImageDetailsActivity details = Easy7TestSupport.startNext(album, MMImageDetailsActivity.class);
        details.findViewById(R.id.img_showimgview_bottom_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.ll_share_other).performClick();

        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

package com.mobile.smartkit;

import static com.mobile.smartkit.SmartkitTests.clickRow;
import static com.mobile.smartkit.SmartkitTests.lists;
import static com.mobile.smartkit.SmartkitTests.pick;
import static com.mobile.smartkit.SmartkitTests.rows;
import static com.mobile.smartkit.SmartkitTests.texts;
import static com.mobile.smartkit.SmartkitTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.smartkit.deloymentmanagement.DeploymentManagementController;
import com.mobile.smartkit.deloymentmanagement.detail.FaceDeploymentRecordDetailController;
import com.mobile.smartkit.deloymentmanagement.detail.FaceDeploymentTargetDetailController;
import com.mobile.smartkit.deloymentmanagement.upload.face.AddFaceDeploymentApplicationController;
import com.mobile.smartkit.deloymentmanagement.upload.face.AddFaceDeploymentTargetController;
import com.mobile.stub.TestPlatform;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.widget.HorizontalListView.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/** A person control application: draft, certificate and target photos, target, submit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddFaceDeploymentTest {

    @Test
    public void submittedApplicationHoldsItsTargetAndPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestPlatform.login(app);
        // The picture folders, as the application's start sets them.
        CommonMacro.APP_PATH = app.getExternalFilesDir(null).getAbsolutePath() + "/";
        CommonMacro.FACE_PICTURE_PATH = CommonMacro.APP_PATH + "Face/";
        // FileProvider keeps the roots it read first for the run; this test's files are elsewhere.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        File photo = new File(app.getExternalFilesDir(null), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }

        DeploymentManagementController list = Robolectric.buildActivity(DeploymentManagementController.class).setup().get();
        ((ViewPager) list.findViewById(R.id.smartkit_main_viewpager)).setCurrentItem(1);
        waitFor(() -> list.getSupportFragmentManager().getFragments().size() > 1);
        Fragment personTab = list.getSupportFragmentManager().getFragments().get(1);
        RecyclerView persons = lists(personTab.getView()).get(0);
        assertTrue(waitFor(() -> rows(persons).contains("SQ20260001")));
        // The add screen is handed the tab's dictionaries (target types); without them it asks for no draft.
        assertTrue(waitFor(() -> ReflectionHelpers.getField(personTab, "deploymentAllInfo") != null));
        personTab.getView().findViewById(R.id.smartkit_deployment_add_ll).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        int drafts = TestPlatform.server().data.getAsJsonArray("smartkitFaceApplies").size();
        Activity form = Robolectric.buildActivity(AddFaceDeploymentApplicationController.class, add).setup().get();
        // Photos and targets are sent under the draft's id: wait until its answer reached the screen.
        View progress = form.findViewById(R.id.circleProgressBarView);
        assertTrue(waitFor(() -> TestPlatform.server().data.getAsJsonArray("smartkitFaceApplies").size() == drafts + 1
                && progress.getVisibility() != View.VISIBLE));

        form.findViewById(R.id.smartkit_add_deployment_target_type_txt).performClick();
        pick(form.getWindow().getDecorView(), R.id.smartkit_listview, "Suspect");
        addPhoto(form, photo);

        // One target, with its photo.
        form.findViewById(R.id.smartkit_deployment_add_face_target_ll).performClick();
        Intent targetIntent = shadowOf(form).getNextStartedActivity();
        Activity target = Robolectric.buildActivity(AddFaceDeploymentTargetController.class, targetIntent).setup().get();
        ((EditText) target.findViewById(R.id.smartkit_add_deployment_title_edit)).setText("Ma Lin");
        addPhoto(target, photo);
        target.findViewById(R.id.smartkitkit_save_btn).performClick();
        assertTrue(waitFor(target::isFinishing));
        shadowOf(form).receiveResult(targetIntent, shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());

        form.findViewById(R.id.smartkitkit_save_btn).performClick();
        JsonObject apply = null;
        assertTrue(waitFor(form::isFinishing));
        for (JsonElement element : TestPlatform.server().data.getAsJsonArray("smartkitFaceApplies")) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.getAsJsonArray("target").size() == 1
                    && "Ma Lin".equals(candidate.getAsJsonArray("target").get(0).getAsJsonObject().get("targetName").getAsString())) {
                apply = candidate;
            }
        }
        assertTrue(apply.get("submitted").getAsBoolean());
        assertEquals("2", apply.get("targetType").getAsString());
        assertEquals(1, apply.getAsJsonArray("pic").size());
        assertEquals(1, apply.getAsJsonArray("target").get(0).getAsJsonObject().getAsJsonArray("picList").size());

        String code = apply.get("applyCode").getAsString();
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> rows(persons).contains(code)));

        // Its detail: the certificate picture loads (a tap previews it only then), the target shows no "null".
        clickRow(persons, code);
        Activity detail = Robolectric.buildActivity(FaceDeploymentRecordDetailController.class, shadowOf(list).getNextStartedActivity()).setup().get();
        HorizontalListView certificates = detail.findViewById(R.id.smartkit_detail_horizontallistview);
        assertTrue(waitFor(() -> {
            certificates.performItemClick(null, 0, 0);
            return shadowOf(detail).getNextStartedActivity() != null;
        }));
        clickRow(lists(detail.getWindow().getDecorView()).get(0), "Ma Lin");
        Activity shown = Robolectric.buildActivity(FaceDeploymentTargetDetailController.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> texts(shown).contains("Ma Lin")));
        assertFalse(texts(shown).contains("null"));
    }

    /** Adds a picture as the user does: the add slot, "choose from gallery", the picked file, the crop. */
    private static void addPhoto(Activity screen, File photo) throws Exception {
        HorizontalListView pictures = screen.findViewById(R.id.smartkit_add_horizontallistview);
        ListAdapter adapter = pictures.getAdapter();
        int slots = adapter.getCount();
        adapter.getView(slots - 1, null, pictures).findViewById(R.id.smartkit_img_add).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.txt_select_picture).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> pictures.getAdapter().getCount() > slots));
    }
}

package com.mobile.smartkit;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.smartkit.personcollection.PCFaceRecognitionController;
import com.mobile.smartkit.personcollection.PCFaceRecognitionResultController;
import com.mobile.smartkit.personcollection.PCPersonCollectionController;
import com.mobile.smartkit.personcollection.PCPersonCollectionView;
import com.mobile.smartkit.personcollection.PCTakeIdPhotosController;
import com.mobile.stub.TestPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.mobile.smartkit.PhotoSteps.appPaths;
import static com.mobile.smartkit.PhotoSteps.pick;
import static com.mobile.smartkit.PhotoSteps.pickAndCrop;
import static com.mobile.smartkit.PhotoSteps.picture;
import static com.mobile.smartkit.PhotoSteps.started;
import static com.mobile.smartkit.SmartkitTests.texts;
import static com.mobile.smartkit.SmartkitTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ID photo, face photo, library match, the form with its pickers, and the saved record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1200dp")
public class PersonCollectionTest {

    @Test
    public void collectedPersonIsMatchedFilledInAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestPlatform.login(app);
        appPaths(app);

        Intent open = new Intent(app, PCTakeIdPhotosController.class).putExtra("deviceId", "FACE-DEV-0001");
        PCTakeIdPhotosController idPhoto = Robolectric.buildActivity(PCTakeIdPhotosController.class, open).setup().get();
        idPhoto.findViewById(R.id.person_collection_album_select).performClick();
        pick(idPhoto, picture(app, "card.jpg", 90));
        Intent toFace = started(idPhoto, PCFaceRecognitionController.class);
        String idCardPhoto = toFace.getStringExtra("idCardPhoto");
        assertTrue(idCardPhoto, idCardPhoto.startsWith("/face/image/"));

        PCFaceRecognitionController face = Robolectric.buildActivity(PCFaceRecognitionController.class, toFace).setup().get();
        pickAndCrop(face, picture(app, "face.jpg", 200));
        Intent toResult = started(face, PCFaceRecognitionResultController.class);
        assertEquals(idCardPhoto, toResult.getStringExtra("idCardPhoto"));

        PCFaceRecognitionResultController result = Robolectric.buildActivity(PCFaceRecognitionResultController.class, toResult).setup().get();
        assertTrue(waitFor(() -> texts(result).contains("Wang Wei")));
        result.findViewById(R.id.smartkit_next_btn).performClick();
        Intent toForm = started(result, PCPersonCollectionController.class);

        PCPersonCollectionController form = Robolectric.buildActivity(PCPersonCollectionController.class, toForm).setup().get();
        EditText name = form.findViewById(R.id.smartkit_add_deployment_title_edit);
        EditText idCard = form.findViewById(R.id.smartkit_face_target_idcard_edit);
        assertEquals("Wang Wei", name.getText().toString());
        assertEquals("110101198504120012", idCard.getText().toString());
        // The officer corrects the name (letters and digits only) and the card number (check digit).
        name.setText("WangWei");
        idCard.setText("110101198504120019");
        assertEquals("1985-04-12", ((TextView) form.findViewById(R.id.smartkit_face_target_birthday_txt)).getText().toString());
        form.findViewById(R.id.smartkit_next_btn).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.smartkit_scrollview2).getVisibility());

        // The check types (dictionary 85) come from the platform; the picker is built on the first tap.
        Field types = PCPersonCollectionView.class.getDeclaredField("dictionaryCallbackBeans");
        types.setAccessible(true);
        assertTrue(waitFor(() -> !((List<?>) types.get(form.findViewById(R.id.video_collectionView))).isEmpty()));
        form.findViewById(R.id.smartkit_face_target_type_ll).performClick();
        choose(1); // "Checkpoint"
        form.findViewById(R.id.smartkit_face_target_nation_txt).performClick();
        choose(0);
        String nation = ((TextView) form.findViewById(R.id.smartkit_face_target_nation_txt)).getText().toString();
        Dialog nations = ShadowDialog.getLatestDialog();
        // Native place from assets/province.json (read on a worker thread): Beijing > Beijing > Chaoyang.
        assertTrue(waitFor(() -> {
            form.findViewById(R.id.smartkit_face_target_hometown_rl).performClick();
            return ShadowDialog.getLatestDialog() != nations;
        }));
        choose(0, 0, 2);
        ((EditText) form.findViewById(R.id.smartkit_face_target_phoneNumber_edit)).setText("13800000000");
        form.findViewById(R.id.smartkit_save_btn).performClick();

        assertTrue(waitFor(() -> form.findViewById(R.id.smartkit_person_collection_dialog_ll).isShown()));
        JsonObject record = saved("WangWei");
        assertEquals("110101198504120019", record.get("idCard").getAsString());
        assertEquals("2", record.get("checkType").getAsString());
        assertEquals(nation, record.get("nation").getAsString());
        assertEquals("BeijingBeijingChaoyang", record.get("nativePlace").getAsString());
        assertEquals("FACE-DEV-0001", record.get("deviceId").getAsString());
        assertEquals(idCardPhoto, record.get("idPhoto").getAsString());
        assertEquals(toResult.getStringExtra("facePhoto"), record.get("targetImage").getAsString());
    }

    @Test
    public void checkTypesThatComeAfterTheFirstTapAreOffered() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication());
        ActivityController<PCPersonCollectionController> screen = Robolectric.buildActivity(PCPersonCollectionController.class).create();
        PCPersonCollectionController form = screen.get();
        ((EditText) form.findViewById(R.id.smartkit_add_deployment_title_edit)).setText("WangWei");
        ((EditText) form.findViewById(R.id.smartkit_face_target_idcard_edit)).setText("110101198504120019");
        form.findViewById(R.id.smartkit_next_btn).performClick();
        // The officer opens the check types before the platform's list has come, and closes them.
        form.findViewById(R.id.smartkit_face_target_type_ll).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        screen.start().resume().visible();
        Field types = PCPersonCollectionView.class.getDeclaredField("dictionaryCallbackBeans");
        types.setAccessible(true);
        assertTrue(waitFor(() -> !((List<?>) types.get(form.findViewById(R.id.video_collectionView))).isEmpty()));
        form.findViewById(R.id.smartkit_face_target_type_ll).performClick();
        choose(1);
        assertEquals("Checkpoint", ((TextView) form.findViewById(R.id.smartkit_face_target_type_txt)).getText().toString());
    }

    /** Sets the columns of the open picker dialog to the given rows and confirms. */
    private static void choose(int... rows) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        List<NumberPicker> columns = new ArrayList<>();
        find(dialog.getWindow().getDecorView(), NumberPicker.class, columns);
        for (int i = 0; i < rows.length; i++) {
            columns.get(i).setValue(rows[i]);
        }
        List<TextView> buttons = new ArrayList<>();
        find(dialog.getWindow().getDecorView(), TextView.class, buttons);
        for (TextView button : buttons) {
            if ("Confirm".contentEquals(button.getText())) {
                button.performClick();
            }
        }
    }

    private static <V> void find(View view, Class<V> type, List<V> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static JsonObject saved(String name) throws Exception {
        for (JsonElement element : TestPlatform.server().data.getAsJsonArray("collRecords")) {
            if (name.equals(element.getAsJsonObject().get("name").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}

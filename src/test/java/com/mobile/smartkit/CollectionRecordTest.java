package com.mobile.smartkit;

import android.app.Application;
import android.widget.EditText;

import com.mobile.smartkit.collectionrecord.CRCollectionRecordController;
import com.mobile.stub.TestPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.mobile.smartkit.SmartkitTests.texts;
import static com.mobile.smartkit.SmartkitTests.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 9, job 7: the user's own collection records, newest first, searched by name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1200dp")
public class CollectionRecordTest {

    @Test
    public void ownRecordsListAndSearchByName() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication());
        CRCollectionRecordController screen = Robolectric.buildActivity(CRCollectionRecordController.class).setup().get();
        assertTrue(waitFor(() -> texts(screen).contains("Zhou Qing") && texts(screen).contains("Sun Li")));
        // Records collected by another user are not listed.
        assertFalse(texts(screen).contains("Wu Gang"));
        // Newest first.
        assertTrue(texts(screen).indexOf("Zhou Qing") < texts(screen).indexOf("Sun Li"));

        ((EditText) screen.findViewById(R.id.edt_search_input)).setText("sun");
        screen.findViewById(R.id.rl_search_btn).performClick();
        assertTrue(waitFor(() -> !texts(screen).contains("Zhou Qing")));
        assertTrue(texts(screen).contains("Sun Li"));
    }
}

package com.mobile.smartkit;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.mobile.bean.AKUser;
import com.mobile.smartkit.collectionrecord.CRCollectionRecordController;
import com.mobile.smartkit.collectionrecord.common.bean.SearchCollRecordBean;
import com.mobile.smartkit.personcollection.common.ImagePreviewActivity;
import com.mobile.stub.TestPlatform;
import com.mobile.util.AKUserUtils;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.mobile.smartkit.SmartkitTests.texts;
import static com.mobile.smartkit.SmartkitTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's own collection records, newest first, searched by name. */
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

        // A record's picture opens full screen.
        // The pictures open through utilcode's ActivityUtils, which the app's Application initialises (InitApplication).
        Utils.init(RuntimeEnvironment.getApplication());
        RecyclerView list = screen.findViewById(R.id.smartkit_fragment_recyclerview);
        list.getChildAt(0).findViewById(R.id.smartkit_target_picture_img).performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("/face/image/coll/rec-0001.jpg", preview.getStringExtra("path"));
    }

    @Test
    public void aPageThatFailedToLoadIsLoadedByTheNextLoadMore() throws Exception {
        AKUser user = TestPlatform.login(RuntimeEnvironment.getApplication());
        CRCollectionRecordController screen = Robolectric.buildActivity(CRCollectionRecordController.class).setup().get();
        assertTrue(waitFor(() -> texts(screen).contains("Sun Li")));
        // One record a page: page 1 is Zhou Qing, page 2 Sun Li.
        ((SearchCollRecordBean) ReflectionHelpers.getField(screen, "searchCollRecordBean")).setPageSize(1);
        screen.onRefresh();
        assertTrue(waitFor(() -> !texts(screen).contains("Sun Li")));

        // Loading page 2 fails once (the platform refuses the token); the next load-more brings it.
        String token = user.getToken();
        user.setToken("expired");
        AKUserUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        screen.onLoadMore();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        user.setToken(token);
        AKUserUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        screen.onLoadMore();
        assertTrue(waitFor(() -> texts(screen).contains("Sun Li")));
    }
}

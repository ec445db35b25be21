package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.mobile.widget.easy7.mainframe.about.ManualActivity;
import com.mobile.widget.easy7.mainframe.about.MfrmHelpAboutController;
import com.mobile.widget.easy7.mainframe.authority.LoadHtmlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

/** Help and about: the agreement, privacy and account-cancellation pages (assets), the manual and the version check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpAboutTest {

    @Test
    public void rowsOpenTheirLocalPages() throws Exception {
        Activity about = Robolectric.buildActivity(MfrmHelpAboutController.class).setup().get();
        String[] pages = {"user_agreement_en.html", "privacy_statement_en.html", "help_log_out_en.html"};
        int[] rows = {R.id.relativelayout_helpabout_user_agreement, R.id.relativelayout_helpabout_privacy_statement,
                R.id.relativelayout_helpabout_logout_instructions};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(LoadHtmlActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra("tag", -1));
            assertEquals("file:///android_asset/helpAbout/html/" + pages[i], loadedUrl(
                    Robolectric.buildActivity(LoadHtmlActivity.class, intent).setup().get(), R.id.webview));
        }
        about.findViewById(R.id.relativelayout_helpabout_help).performClick();
        Intent manual = shadowOf(about).getNextStartedActivity();
        assertEquals(ManualActivity.class.getName(), manual.getComponent().getClassName());
        assertEquals("file:///android_asset/helpAbout/html/manual_en.html", loadedUrl(
                Robolectric.buildActivity(ManualActivity.class, manual).setup().get(), R.id.webview_manual));
    }

    /**
     * Check for a new version: the device SDK offers the newest version of its data (3.1.4); the
     * installed 3.1.3 gets the update dialog, and once 3.1.4 is installed the latest-version toast.
     */
    @Test
    public void versionCheckOffersANewerVersionAndSaysWhenTheInstalledIsTheLatest() throws Exception {
        Activity about = Robolectric.buildActivity(MfrmHelpAboutController.class).setup().get();
        about.findViewById(R.id.relativelayout_helpabout_versioncheck).performClick();
        Easy7TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TextView offer = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_helpabout_versioncheck_params);
        assertTrue(offer.getText().toString().contains("(3.1.4)"));

        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionName = "3.1.4";
        ShadowAlertDialog.reset();
        about.findViewById(R.id.relativelayout_helpabout_versioncheck).performClick();
        String latest = about.getString(R.string.mainframe_helpabout_setting_dialogToast);
        Easy7TestSupport.waitFor(() -> latest.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(latest, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** An installed version with fewer parts (3.1) is older than the offered 3.1.4, so the update is offered. */
    @Test
    public void versionCheckOffersANewerVersionWithMoreParts() throws Exception {
        Activity about = Robolectric.buildActivity(MfrmHelpAboutController.class).setup().get();
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionName = "3.1";
        about.findViewById(R.id.relativelayout_helpabout_versioncheck).performClick();
        Easy7TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TextView offer = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_helpabout_versioncheck_params);
        assertTrue(offer.getText().toString().contains("(3.1.4)"));
    }

    /** The page the screen's WebView loaded; it must be one of the app's assets. */
    private static String loadedUrl(Activity activity, int webViewId) throws Exception {
        String url = shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
        try (InputStream page = RuntimeEnvironment.getApplication().getAssets()
                .open(url.substring("file:///android_asset/".length()))) {
            assertNotNull(page);
        }
        return url;
    }
}

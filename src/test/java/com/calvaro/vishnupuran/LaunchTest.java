/*
 * Launches Splash under Robolectric and checks which screen it opens: the privacy policy on first
 * launch, the dashboard later, the forced update when the installed version name differs, and a
 * non-dismissable error with no network. A failed or empty version reply leads on instead of
 * blocking. launch and nextStarted share the waiting logic, since Splash opens its next screen and
 * finishes only after background work.
 */
package com.calvaro.vishnupuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.calvaro.vishnupuran";
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.useWebService();
        app = RuntimeEnvironment.getApplication();
    }

    private Intent nextStarted() throws InterruptedException {
        final Intent[] started = new Intent[1];
        // The next screen is started from background work, so the application's started-activity
        // queue is polled; the one-element array lets the lambda keep the intent it found.
        AppTestSupport.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Launches Splash and returns the screen it goes on to, checking that Splash finishes. */
    private Intent launch() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = nextStarted();
        // Waiting for isFinishing checks that Splash closes itself after handing over.
        AppTestSupport.waitFor(splash::isFinishing);
        return next;
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void firstLaunchShowsPrivacyPolicyThenDashboard() throws Exception {
        Intent intent = launch();
        assertOpens(PrivacyPolicy.class, intent);
        // The privacy_policy flag is already true once the policy screen is opened, before Accept
        // is pressed.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("privacy_policy", false));

        Activity policy = Robolectric.buildActivity(PrivacyPolicy.class, intent).setup().get();
        policy.findViewById(R.id.btnaccept).performClick();
        assertOpens(Dashboard.class, shadowOf(policy).getNextStartedActivity());
        assertTrue(policy.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightToDashboard() throws Exception {
        assertOpens(PrivacyPolicy.class, launch());
        // Both launches run in one test, so the flag saved by the first launch sends the second
        // straight to the dashboard.
        assertOpens(Dashboard.class, launch());
    }

    @Test
    public void anotherVersionForcesTheUpdate() throws Exception {
        // Setting the installed version name to 0.9 makes it differ from the version the reply
        // gives, which sends Splash to the forced update screen.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        Intent intent = launch();
        assertOpens(ForceAppUpdate.class, intent);

        Activity update = Robolectric.buildActivity(ForceAppUpdate.class, intent).setup().get();
        update.findViewById(R.id.btnupdate).performClick();
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
    }

    @Test
    public void failedVersionCheckGoesOn() throws Exception {
        AppTestSupport.useClosedPort();
        assertOpens(PrivacyPolicy.class, launch());
    }

    @Test
    public void versionReplyWithoutAVersionGoesOn() throws Exception {
        AppTestSupport.answerEveryPageWith("[]");
        assertOpens(PrivacyPolicy.class, launch());
    }

    @Test
    public void withoutNetworkShowsAnErrorThatCannotBeDismissed() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Splash.class).setup();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Network Error", shadowOf(dialog).getTitle().toString());
        assertEquals("Error! No Internet Connection. Please ensure that your internet connection is working and retry.",
                shadowOf(dialog).getMessage().toString());
        assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The dialog must not be cancelable, so the user cannot leave it without pressing Ok.
        assertFalse(shadowOf(dialog).isCancelable());
    }
}

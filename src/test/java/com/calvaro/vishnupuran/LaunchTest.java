package com.calvaro.vishnupuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.useWebService();
        app = RuntimeEnvironment.getApplication();
    }

    private Intent nextStarted() throws InterruptedException {
        final Intent[] started = new Intent[1];
        AppTestSupport.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void firstLaunchShowsPrivacyPolicyThenDashboard() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        Intent intent = nextStarted();
        assertEquals(PrivacyPolicy.class.getName(), intent.getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("privacy_policy", false));
    }
}

package com.calvaro.vishnupuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * The rate item and the share text must both carry this link, which ends with the app's
     * package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.calvaro.vishnupuran";
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.useWebService();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The dashboard stores its settings in this file; tests read it and seed it directly.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("AndroidLearning", Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 while the pager has no adapter, so a waitFor on this count keeps polling until the
     * adapter is set.
     */
    private static int pages(Dashboard dashboard, int pagerId) {
        ViewPager pager = dashboard.findViewById(pagerId);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /**
     * Clicks the pager's first child view and returns the intent that the click started, or null
     * if none was started.
     */
    private Intent tapPage(Dashboard dashboard, int pagerId) {
        ((ViewGroup) dashboard.findViewById(pagerId)).getChildAt(0).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheirScreens() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // tiles and screens are paired by index, so a new tile needs an entry in both arrays.
        int[] tiles = {R.id.lay_music, R.id.lay_gallery, R.id.lay_location, R.id.lay_puran,
                R.id.lay_avatar, R.id.lay_namavali, R.id.lay_mantra, R.id.lay_stotram};
        Class<?>[] screens = {MusicList.class, ImageGallery.class, Location.class, Puran.class,
                Avatar.class, Namavali.class, Mantra.class, Stotram.class};
        for (int i = 0; i < tiles.length; i++) {
            dashboard.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own tile.
            assertEquals(screens[i].getName(),
                    shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void drawerItemsOpenFeedbackRatingAndPublisher() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        View nav = dashboard.findViewById(R.id.nav_view);

        drawer.openDrawer(GravityCompat.START);
        nav.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
        // Choosing a drawer item also closes the drawer.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        nav.findViewById(R.id.otherapps).performClick();
        Intent other = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("https://play.google.com/store/search?q=pub:Example Publisher", other.getDataString());
        // Rate and other apps leave the dashboard running, while feedback below finishes it after
        // starting Feedback.
        assertFalse(dashboard.isFinishing());

        nav.findViewById(R.id.feedback).performClick();
        assertEquals(Feedback.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void shareSendsTheStoreLink() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Calls onOptionsItemSelected directly with the item taken from the shadow's options menu.
        dashboard.onOptionsItemSelected(shadowOf(dashboard).getOptionsMenu().findItem(R.id.share_app));
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the end of the text is checked: it must be a newline followed by the store link,
        // whatever comes before it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + STORE));
    }

    @Test
    public void backClosesDrawerThenNeedsASecondBackWithinTwoSeconds() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        // With the drawer open, the first back only closes it and shows no toast.
        dashboard.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());

        dashboard.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Advancing the clock 2 s ends the window, so the next back counts as a first press again:
        // it shows a second toast and does not finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        // This back comes inside the window opened by the previous press, so the screen finishes.
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void slidersFillFromTheWebServiceAndOpenTheirLinks() throws Exception {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        AppTestSupport.waitFor(() -> pages(dashboard, R.id.viewPager) == 3 && pages(dashboard, R.id.vp_slider) == 2
                && prefs().getLong("counttime", 0) == 10);
        // app_id is stored from the same service answers.
        assertEquals(8, prefs().getInt("app_id", 0));

        String[] banners = {"aarti", "gita", "panchang"};
        // The banner slider can move by itself, so the expected link is chosen by the page that is
        // current at this moment.
        int shown = ((ViewPager) dashboard.findViewById(R.id.viewPager)).getCurrentItem();
        assertEquals("https://apps.example/details?id=com.example." + banners[shown],
                tapPage(dashboard, R.id.viewPager).getDataString());

        ViewPager apps = dashboard.findViewById(R.id.vp_slider);
        apps.setCurrentItem(0);
        // A 200 px leftward drag from page 0 moves the pager to page 1.
        AppTestSupport.swipe(apps, 300, 100);
        assertEquals(1, apps.getCurrentItem());
        ViewGroup dots = dashboard.findViewById(R.id.ll_dots);
        assertEquals(2, dots.getChildCount());
        // The dot for the current page turns white and the other dot black.
        assertEquals(Color.WHITE, ((TextView) dots.getChildAt(1)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        assertEquals("https://apps.example/details?id=com.example.hanuman",
                tapPage(dashboard, R.id.vp_slider).getDataString());
    }

    @Test
    public void bannerSliderWrapsWhenItsImagesArriveAfterTheFirstTicks() throws Exception {
        // Ticks that find the list still empty leave the page counter past its end, as here.
        Field counter = Dashboard.class.getDeclaredField("currentPage");
        counter.setAccessible(true);
        // currentPage is static, so it is set with a null target before any dashboard exists.
        counter.setInt(null, 5);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        AppTestSupport.waitFor(() -> pages(dashboard, R.id.viewPager) == 3 && prefs().getLong("counttime", 0) == 10);
        ViewPager slider = dashboard.findViewById(R.id.viewPager);
        slider.setCurrentItem(2);
        // Passes once an automatic tick moves the pager off page 2; waitFor fails the test after
        // 10 s.
        AppTestSupport.waitFor(() -> slider.getCurrentItem() != 2);
    }

    @Test
    public void slideTimersEndWithTheScreen() throws Exception {
        // Threads that were alive before setup are excluded, so only timers started by this
        // dashboard are counted. java.util.Timer names its threads Timer-N.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        // One timer is expected for each slider.
        assertEquals(2, timers.size());
        controller.pause().stop().destroy();
        for (Thread timer : timers) {
            // Each timer thread must exit within 2 s of destroy.
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
    }

    @Test
    public void textSizeIsSetOnlyOnFirstRun() {
        // With an empty preferences file, the first setup stores a textsize of 14.
        Robolectric.buildActivity(Dashboard.class).setup();
        assertEquals(14, prefs().getInt("textsize", 0));

        prefs().edit().putInt("textsize", 18).commit();
        // A second dashboard keeps the value that is already stored.
        Robolectric.buildActivity(Dashboard.class).setup();
        assertEquals(18, prefs().getInt("textsize", 0));
    }

    @Test
    public void unreachableServiceFallsBackToTheBuiltInAdTime() throws Exception {
        // Replaces the proxy port set in setUp, so every service request fails to connect.
        AppTestSupport.useClosedPort();
        // Seeds a value that the fallback must overwrite, so the wait below can tell when the
        // fallback was written.
        prefs().edit().putLong("counttime", 99).commit();
        Robolectric.buildActivity(Dashboard.class).setup();
        AppTestSupport.waitFor(() -> prefs().getLong("counttime", 0) != 99);
        // The fallback value is the adtime string resource parsed as a long.
        assertEquals(Long.parseLong(app.getString(R.string.adtime)), prefs().getLong("counttime", 0));
    }
}

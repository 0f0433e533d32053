/*
 * Robolectric tests that drive the app's reading screens the way a user would, and check what each
 * one shows, shares and stores. A list row, dashboard tile or button click makes the screen under
 * test start an intent. The started helper takes that intent from the application's queue and
 * checks its target, and open builds the next screen from it, so the extras come from the app's
 * own code. The share menu is checked through the chooser it starts, and the picture screen
 * through the wallpaper bitmap it records. The text screens share one stored text size, which the
 * tests seed and read through the prefs file opened in setUp.
 */
package com.calvaro.vishnupuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.*;
import android.widget.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /**
     * Separator expected between a title and its body in shared text: a newline, 56 hyphens, then
     * a newline.
     */
    private static final String LINE = "\n" + "-".repeat(56) + "\n";
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.useWebService();
        app = RuntimeEnvironment.getApplication();
        // The same private file the screens keep textsize in, so a test can seed a size before a
        // screen opens and read back what a menu tap saved.
        prefs = app.getSharedPreferences("AndroidLearning", Context.MODE_PRIVATE);
    }

    private Intent started(Class<?> screen) {
        // Takes the intent off the queue, so each call sees the next started screen; it fails when
        // nothing was started or the target class differs.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start and resume, so its views and options
        // menu exist before any assertion.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a list row and opens the screen it starts. */
    private <T extends Activity> T tapRow(Activity activity, int list, int row, Class<T> screen) {
        // Goes through the list's own click listener, so the intent and its extras are built by
        // the app.
        shadowOf((ListView) activity.findViewById(list)).performItemClick(row);
        return open(screen, started(screen));
    }

    private static String rowText(Activity activity, int list, int row) {
        ListView view = activity.findViewById(list);
        // Asks the adapter for a fresh view of the row rather than a laid-out child, so rows not
        // on screen can be read too; the row view must itself be a TextView.
        return ((TextView) view.getAdapter().getView(row, null, view)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void menu(Activity activity, int id) {
        activity.invalidateOptionsMenu();
        // Rebuilding and idling the main looper first makes the shadow's options menu reflect the
        // screen's current state before the item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(id);
        assertNotNull(item);
        // Delivers the item as a tap on the options menu would, so the screen's own item handler
        // runs.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    /** The text of the ACTION_SEND intent inside the chooser the screen started. */
    private String shared() {
        // Consumes the next started intent; the test fails if the screen started anything other
        // than a chooser.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** How the wallpaper bitmap was made (Robolectric's legacy graphics record it). */
    private String wallpaper() {
        Bitmap bitmap = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The description names the source drawable and the size it was scaled to, for example
        // "drawable/kurma scaled to 480 x 800" on a 480 by 800 display.
        return shadowOf(bitmap).getDescription();
    }

    private String raw(int id) throws Exception {
        try (InputStream in = app.getResources().openRawResource(id)) {
            // The whole file is decoded as UTF-8, so it can be compared exactly with the text on
            // screen.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void shownText(Activity activity, int rawText, int size) throws Exception {
        TextView view = activity.findViewById(R.id.sahastranam);
        assertEquals(raw(rawText), view.getText().toString());
        // getTextSize is in pixels, so the expected sp size is converted with the display metrics
        // before comparing, within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                app.getResources().getDisplayMetrics()), view.getTextSize(), 0.01f);
    }

    @Test
    public void puranChapterPagerSwipeAndShare() {
        Puran puran = Robolectric.buildActivity(Puran.class).setup().get();
        assertEquals(4, ((ListView) puran.findViewById(R.id.listview_avatar)).getCount());
        // Row 1 is the second of the four rows.
        assertEquals("Dhruva / ध्रुव", rowText(puran, R.id.listview_avatar, 1));
        PuranDetail detail = tapRow(puran, R.id.listview_avatar, 1, PuranDetail.class);
        // Kept so the page body and the shared text are both compared with what the list passed
        // in.
        String desc = detail.getIntent().getStringExtra("desc");

        ViewPager pager = detail.findViewById(R.id.viewPagerPuran);
        assertEquals("Dhruva / ध्रुव", text(pager, R.id.lbltitle));
        assertEquals(desc, text(pager, R.id.lbldesc));
        // A swipe from x 300 to x 100 moves to the next page, and 100 to 300 moves back.
        AppTestSupport.swipe(pager, 300, 100);
        assertEquals("Prahlada / प्रह्लाद", text(pager, R.id.lbltitle));
        AppTestSupport.swipe(pager, 100, 300);
        assertEquals("Dhruva / ध्रुव", text(pager, R.id.lbltitle));

        menu(detail, R.id.menu_share);
        // Here "Read more" follows the description directly, while the avatar screen puts a
        // newline before it.
        assertTrue(shared().startsWith("Dhruva / ध्रुव" + LINE + desc + "Read more"));
    }

    @Test
    public void avatarStoryShareImageAndWallpaper() {
        Avatar avatar = Robolectric.buildActivity(Avatar.class).setup().get();
        assertEquals(10, ((ListView) avatar.findViewById(R.id.listview_avatar)).getCount());
        assertEquals("Matsya / मत्स्य", rowText(avatar, R.id.listview_avatar, 0));
        AvatarDetail detail = tapRow(avatar, R.id.listview_avatar, 0, AvatarDetail.class);
        String desc = detail.getIntent().getStringExtra("desc");

        ViewPager pager = detail.findViewById(R.id.viewPagerAvatar);
        assertEquals("Matsya / मत्स्य", text(pager, R.id.lbltitle));
        assertEquals(desc, text(pager, R.id.lbldesc));
        menu(detail, R.id.menu_share);
        // The share is taken on the first page, before the swipe to Kurma.
        assertTrue(shared().startsWith("Matsya / मत्स्य" + LINE + desc + "\nRead more"));
        AppTestSupport.swipe(pager, 300, 100);
        assertEquals("Kurma / कूर्म", text(pager, R.id.lbltitle));

        // The button clicked is the one on the page now shown: both the "katchap" extra and the
        // loaded drawable identify Kurma.
        pager.findViewById(R.id.btnimage).performClick();
        Intent intent = started(ImageFullscreen.class);
        assertEquals("katchap", intent.getStringExtra("image"));
        ImageFullscreen full = open(ImageFullscreen.class, intent);
        Drawable shown = ((ImageView) full.findViewById(R.id.imgeavatar)).getDrawable();
        assertEquals(R.drawable.kurma, shadowOf(shown).getCreatedFromResId());
        full.findViewById(R.id.btnset).performClick();
        Point screen = new Point();
        // The expected wallpaper size comes from the display, since the screen scales the picture
        // to it.
        full.getWindowManager().getDefaultDisplay().getSize(screen);
        assertTrue(wallpaper().contains("drawable/kurma scaled to " + screen.x + " x " + screen.y));
        // The toast text ends with a space, and the comparison is exact.
        assertEquals("Wallpaper Set Successfully ", ShadowToast.getTextOfLatestToast());
    }

    /** Every avatar page opens its own picture, and the wallpaper set is the picture shown. */
    @Test
    public void everyAvatarPictureIsShownAndSetAsWallpaper() {
        Avatar avatar = Robolectric.buildActivity(Avatar.class).setup().get();
        ViewPager pager = tapRow(avatar, R.id.listview_avatar, 0, AvatarDetail.class)
                .findViewById(R.id.viewPagerAvatar);
        // Holds resource ids; ten distinct ids after ten pages shows that no two pages share a
        // picture.
        Set<Integer> pictures = new HashSet<>();
        for (int page = 0; page < 10; page++) {
            pager.findViewById(R.id.btnimage).performClick();
            ImageFullscreen full = open(ImageFullscreen.class, started(ImageFullscreen.class));
            Drawable shown = ((ImageView) full.findViewById(R.id.imgeavatar)).getDrawable();
            // The image extra is the failure message, so a page that loaded no drawable is named
            // by its key.
            assertNotNull(full.getIntent().getStringExtra("image"), shown);
            int picture = shadowOf(shown).getCreatedFromResId();
            pictures.add(picture);
            full.findViewById(R.id.btnset).performClick();
            // getResourceEntryName turns the id into the bare name, such as kurma, that the bitmap
            // description uses.
            assertTrue(wallpaper().contains(
                    "drawable/" + app.getResources().getResourceEntryName(picture) + " scaled"));
            // On the tenth pass this swipes past the last page; nothing is checked after that.
            AppTestSupport.swipe(pager, 300, 100);
        }
        assertEquals(10, pictures.size());
    }

    @Test
    public void stotramLanguageTextAndFont() {
        Stotram stotram = Robolectric.buildActivity(Stotram.class).setup().get();
        assertEquals(6, ((ListView) stotram.findViewById(R.id.liststotram)).getCount());
        assertEquals("Hindi", rowText(stotram, R.id.liststotram, 1));
        StotramDetail detail = tapRow(stotram, R.id.liststotram, 1, StotramDetail.class);
        // Row 1 is Hindi, whose title and text use hindi.ttf.
        assertStotram(detail, R.string.Hindi_title, R.string.hindi, "hindi.ttf");
        menu(detail, R.id.menu_share);
        assertTrue(shared().startsWith(app.getString(R.string.Hindi_title) + LINE));
    }

    /** The title and the text, each in the language's bundled font. */
    private void assertStotram(Activity detail, int title, int body, String font) {
        for (int[] shown : new int[][] {{R.id.lblstitle, title}, {R.id.lblsdetail, body}}) {
            TextView view = detail.findViewById(shown[0]);
            assertEquals(app.getString(shown[1]), view.getText().toString());
            // The shadow typeface records the font's name, which the check expects to be the
            // bundled .ttf file.
            assertEquals(font, shadowOf(view.getTypeface()).getFontDescription().getFamilyName());
        }
    }

    /** The list order in Stotram matches StotramDetail's positions; an unknown one shows nothing. */
    @Test
    public void stotramPositionsPickTextAndFont() {
        Stotram stotram = Robolectric.buildActivity(Stotram.class).setup().get();
        // Indexed by list row: row 0 gives Telugu strings and godavari.ttf, row 5 gives Malayalam
        // strings and anjali.ttf.
        int[][] strings = {{R.string.Telugu_title, R.string.telugu}, {R.string.Hindi_title, R.string.hindi},
                {R.string.English_title, R.string.english}, {R.string.Tamil_title, R.string.tamil},
                {R.string.Kannada_title, R.string.kannada}, {R.string.Malayalam_title, R.string.malayalam}};
        String[] fonts = {"godavari", "hindi", "english", "tamil", "kannada", "anjali"};
        for (int row = 0; row < 6; row++) {
            assertStotram(tapRow(stotram, R.id.liststotram, row, StotramDetail.class),
                    strings[row][0], strings[row][1], fonts[row] + ".ttf");
        }
        // Position 6 is one past the last row, so the screen is built directly with that extra
        // instead of through a tap.
        View unknown = open(StotramDetail.class, new Intent(app, StotramDetail.class)
                .putExtra("lv_pos", 6)).findViewById(android.R.id.content);
        // Concatenating both texts checks that each one is empty.
        assertEquals("", text(unknown, R.id.lblstitle) + text(unknown, R.id.lblsdetail));
    }

    @Test
    public void mantraAndSahastranamTabsTextSizeAndShare() throws Exception {
        // The dashboard's first run sets the size to 14.
        Activity dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The tile click starts Mantra, which is opened from the captured intent.
        dashboard.findViewById(R.id.lay_mantra).performClick();
        Mantra mantra = open(Mantra.class, started(Mantra.class));
        shownText(mantra, R.raw.mantra_sanskrit, 14);
        // Each increase adds 2: 14 becomes 16 on screen and in the stored textsize.
        menu(mantra, R.id.increase);
        shownText(mantra, R.raw.mantra_sanskrit, 16);
        assertEquals(16, prefs.getInt("textsize", 0));
        ((ViewGroup) mantra.findViewById(R.id.tabs)).getChildAt(1).performClick();
        shownText(mantra, R.raw.mantra_english, 16);
        menu(mantra, R.id.share_app);
        assertTrue(shared().startsWith("Vishnu Mantra" + LINE + raw(R.raw.mantra_english) + "Read more"));

        // The size is shared by all the text screens.
        dashboard.findViewById(R.id.lay_namavali).performClick();
        Namavali namavali = open(Namavali.class, started(Namavali.class));
        // Namavali reads the same stored size, so it opens at the 16 that Mantra saved.
        shownText(namavali, R.raw.sahastranam_hindi, 16);
        menu(namavali, R.id.decrease);
        shownText(namavali, R.raw.sahastranam_hindi, 14);
        assertEquals(14, prefs.getInt("textsize", 0));
        ((ViewGroup) namavali.findViewById(R.id.tabs)).getChildAt(1).performClick();
        shownText(namavali, R.raw.sahastranam_english, 14);
        menu(namavali, R.id.share_app);
        assertTrue(shared().startsWith("Vishnu Sahastranam" + LINE + raw(R.raw.sahastranam_english) + "Read more"));
    }

    @Test
    public void textSizeStaysWithinLimits() throws Exception {
        // commit writes synchronously, so Mantra reads 36 when it is created.
        prefs.edit().putInt("textsize", 36).commit();
        Mantra mantra = Robolectric.buildActivity(Mantra.class).setup().get();
        menu(mantra, R.id.increase);
        menu(mantra, R.id.increase);
        // The first increase gives 38; the second is refused with the maximum toast, so 38 is the
        // upper limit.
        shownText(mantra, R.raw.mantra_sanskrit, 38);
        assertEquals("Maximum Font Size", ShadowToast.getTextOfLatestToast());
        // Thirteen decreases starting from 38: twelve bring it down to 14, and the thirteenth, at
        // size 12, is refused, so 14 stays.
        for (int size = 36; size >= 12; size -= 2) {
            menu(mantra, R.id.decrease);
            shownText(mantra, R.raw.mantra_sanskrit, Math.max(size, 14));
        }
        assertEquals("Minimum Font Size", ShadowToast.getTextOfLatestToast());
        assertEquals(14, prefs.getInt("textsize", 0));
    }

    @Test
    public void avatarListWithoutNetworkShowsOnlyTheError() {
        // With no active network info the app finds no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Avatar avatar = Robolectric.buildActivity(Avatar.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Network Error", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Error! No Internet Connection."));
        // A null adapter means the list was never filled.
        assertNull(((ListView) avatar.findViewById(R.id.listview_avatar)).getAdapter());
    }
}

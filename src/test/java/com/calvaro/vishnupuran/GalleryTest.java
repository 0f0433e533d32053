/*
 * Drives the image gallery, slider, wallpaper dialog and daily wallpaper service through
 * Robolectric, checking the image folder on external storage and the album database against each
 * other. Each test starts from a folder with no leftovers because setUp runs the same cleanup as
 * tearDown. Most tests reach the slider or service only through the gallery: openGallery waits for
 * the grid, tap turns a grid click into the slider's start intent, and album reads the rows the
 * gallery wrote. The remaining tests cover failed fetches, an unwritable file, late permission
 * grants, locale-independent scheduling and the sync step's path check.
 */
package com.calvaro.vishnupuran;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static final File ROOT = new File("/sdcard");
    private static final File DIR = new File(ROOT, "VishnuPuran");
    private static final File OUTSIDE = new File(ROOT, "VishnuPuranX.jpg");
    private static final String[] NAMES = {"conch.jpg", "garuda.jpg", "lotus.jpg"};
    /**
     * Records whether the test created the storage root, so cleanup removes the root only in that
     * case and never a root that was already there.
     */
    private boolean madeRoot;
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.useWebService();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // madeRoot must be captured before the first tearDown, because tearDown reads it to decide
        // whether the root may be deleted; running tearDown here also clears files from an earlier
        // run that stopped before its own cleanup.
        madeRoot = !ROOT.exists();
        tearDown();
    }

    @After
    public void tearDown() {
        // listFiles returns null when the folder is missing, so an empty array stands in and the
        // loop simply does nothing; only one level is deleted, so a nested entry would keep
        // DIR.delete() from removing the folder.
        File[] files = DIR.listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
        DIR.delete();
        OUTSIDE.delete();
        if (madeRoot) {
            ROOT.delete();
        }
    }

    private ImageGallery openGallery() throws Exception {
        // The gallery fills its adapter asynchronously, so the grid is polled until an adapter
        // appears, and the main looper is then idled so posted layout work runs and grid children
        // exist for getChildAt.
        ImageGallery gallery = Robolectric.buildActivity(ImageGallery.class).setup().get();
        AppTestSupport.waitFor(() -> gallery.gridView.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /** Taps grid item position and returns the intent the gallery started. */
    private Intent tap(int position) throws Exception {
        ImageGallery gallery = openGallery();
        GridView grid = gallery.gridView;
        assertNotNull(grid.getChildAt(position));
        // The position is passed as both the position and the row id of the click.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(AndroidImageSlider.class.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("imageid", -1));
        return intent;
    }

    /** Album rows as "_id filename", in row order. */
    private List<String> album() {
        List<String> rows = new ArrayList<>();
        // Rows are read in _id order, so index 0 is the earliest inserted row; each row becomes
        // "id path", so the path is everything after the first space.
        Cursor cursor = new AlbumDatabase(app, "myalbum3.db", null, 1).query("select * from album order by _id");
        while (cursor.moveToNext()) {
            rows.add(cursor.getInt(0) + " " + cursor.getString(1));
        }
        cursor.close();
        return rows;
    }

    private static boolean isJpeg(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker; a file written with plain text such as
        // "kept" or "stale" fails this check.
        return bytes.length > 2 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8;
    }

    /**
     * Presses share and unwraps the chooser to the ACTION_SEND intent it carries; the stream must
     * be a content URI under the app's provider authority, and its path is returned so callers can
     * compare it with an absolute file path.
     */
    private String sharedPath(AndroidImageSlider slider) {
        slider.findViewById(R.id.imgshare).performClick();
        Intent chooser = shadowOf(slider).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.calvaro.vishnupuran.provider", stream.getAuthority());
        return stream.getPath();
    }

    /** Opens the wallpaper dialog, ticks the box and presses Ok. */
    private static void wallpaperDialog(AndroidImageSlider slider, int box) {
        slider.findViewById(R.id.btnsetwallpaper).performClick();
        // The cast needs the latest dialog to be the wallpaper choice dialog just opened by the
        // button; box is the checkbox id that selects the wallpaper mode.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(box).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs work the Ok handler posts to the main thread, so the wallpaper or alarm
        // exists once this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap wallpaper() {
        // Null means no system wallpaper has been set yet, which several tests check before
        // acting.
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /**
     * Passes only when the bitmap matches the display size exactly, e.g. a 480×800 display needs a
     * 480×800 bitmap.
     */
    private static void assertScreenSized(AndroidImageSlider slider, Bitmap bitmap) {
        Point screen = new Point();
        slider.getWindowManager().getDefaultDisplay().getSize(screen);
        assertNotNull(bitmap);
        assertEquals(screen.x, bitmap.getWidth());
        assertEquals(screen.y, bitmap.getHeight());
    }

    @Test
    public void galleryDownloadsEveryListedImageAndShowsIt() throws Exception {
        ImageGallery gallery = openGallery();
        // DIR.list order is unspecified, so it is sorted first; comparing with NAMES then fails on
        // any extra or missing file.
        String[] files = DIR.list();
        Arrays.sort(files);
        assertArrayEquals(NAMES, files);
        List<String> paths = new ArrayList<>();
        for (String name : NAMES) {
            assertTrue(name, isJpeg(new File(DIR, name)));
            paths.add(new File(DIR, name).getAbsolutePath());
        }
        assertEquals(3, gallery.gridView.getAdapter().getCount());
        List<String> recorded = new ArrayList<>();
        // The id prefix is dropped and the paths sorted; since NAMES is already alphabetical and
        // all paths share DIR, the sorted paths must match in order, one row per image.
        for (String row : album()) {
            recorded.add(row.substring(row.indexOf(' ') + 1));
        }
        recorded.sort(null);
        assertEquals(paths, recorded);
    }

    @Test
    public void sliderSetsShownImageAsWallpaperAndSharesIt() throws Exception {
        // Tapping the second grid item opens the slider at index 1, and its shared path must be
        // the FileName extra the gallery sent.
        Intent intent = tap(1);
        AndroidImageSlider slider = Robolectric.buildActivity(AndroidImageSlider.class, intent).setup().get();
        List<String> rows = album();
        assertEquals(1, slider.viewPager.getCurrentItem());
        assertEquals(intent.getStringExtra("FileName"), sharedPath(slider));
        AppTestSupport.swipe(slider.viewPager, 300, 100);
        assertEquals(2, slider.viewPager.getCurrentItem());
        // After the swipe the pager shows index 2, and the shared path must end the third album
        // row, so the pager order follows the album's _id order.
        assertTrue(rows.get(2).endsWith(" " + sharedPath(slider)));
        assertNull(wallpaper());
        wallpaperDialog(slider, R.id.chkone);
        assertScreenSized(slider, wallpaper());
    }

    @Test
    public void dailyChangeSchedulesServiceThatSetsAnAlbumImage() throws Exception {
        AndroidImageSlider slider = Robolectric.buildActivity(AndroidImageSlider.class, tap(0)).setup().get();
        Calendar before = Calendar.getInstance();
        wallpaperDialog(slider, R.id.chkevery);
        Calendar after = Calendar.getInstance();
        List<ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The trigger is compared with the next six o'clock computed both before and after the
        // click, so the check still holds if the date changes while the dialog handler runs.
        assertTrue(alarm.getTriggerAtMs() == nextSixAm(before) || alarm.getTriggerAtMs() == nextSixAm(after));
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(BackgroundChangingService.class.getName(), service.getComponent().getClassName());
        assertNull(wallpaper());

        // Starting the service from the alarm's saved intent runs what the alarm would run; the
        // gallery opened by tap(0) filled the album, so a screen-sized wallpaper is expected.
        Robolectric.buildService(BackgroundChangingService.class, service).create().startCommand(0, 1);
        assertScreenSized(slider, wallpaper());
    }

    @Test
    public void dailyChangeIsScheduledWhateverTheDeviceLocale() {
        Locale locale = Locale.getDefault();
        // The default locale is switched so the scheduler's time arithmetic is checked outside an
        // English locale, and the finally block restores it so later tests see the usual default.
        Locale.setDefault(Locale.JAPAN);
        try {
            Calendar before = Calendar.getInstance();
            new WallpaperAlarmScheduler().scheduleDailyWallpaper(app);
            List<ScheduledAlarm> alarms =
                    shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
            assertEquals(1, alarms.size());
            long trigger = alarms.get(0).getTriggerAtMs();
            assertTrue(trigger == nextSixAm(before) || trigger == nextSixAm(Calendar.getInstance()));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void dailyServiceLeavesTheWallpaperWhileTheAlbumIsEmpty() {
        // No gallery is opened here, so this test adds no album rows; the saved height and width
        // give the service a size to work with, yet no wallpaper may appear.
        PrefsHelper.savePreference(app, "height", 800);
        PrefsHelper.savePreference(app, "width", 480);
        Robolectric.buildService(BackgroundChangingService.class).create().startCommand(0, 1);
        assertNull(wallpaper());
    }

    @Test
    public void booleanPreferencesKeepTheirValue() {
        // Both false and true are stored and read back, so a getter returning a fixed value fails
        // one of the two checks.
        PrefsHelper.savePreference(app, "flag", false);
        assertEquals(false, PrefsHelper.getPreference("flag", 4));
        PrefsHelper.savePreference(app, "flag", true);
        assertEquals(true, PrefsHelper.getPreference("flag", 4));
    }

    /**
     * Works on a clone so the caller's calendar stays unchanged, then moves one calendar day ahead
     * and sets 06:00:00.000 in the default time zone; both 05:00 and 23:30 on day D give 06:00 on
     * day D+1.
     */
    private static long nextSixAm(Calendar now) {
        Calendar day = (Calendar) now.clone();
        day.add(Calendar.DATE, 1);
        day.set(Calendar.HOUR_OF_DAY, 6);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    @Test
    public void firstVisitWithAnEmptyListShowsAnEmptyGrid() throws Exception {
        // With an empty list the grid shows nothing and no folder is created on storage.
        AppTestSupport.answerEveryPageWith("[]");
        assertEquals(0, openGallery().gridView.getAdapter().getCount());
        assertFalse(DIR.exists());
    }

    @Test
    public void failedFetchesStillShowTheKeptImages() throws Exception {
        DIR.mkdirs();
        // The kept file holds text, not JPEG data, so the grid shows files from the folder
        // whatever their content.
        Files.write(new File(DIR, "kept.jpg").toPath(), "kept".getBytes());
        AppTestSupport.useClosedPort();
        assertEquals("list fetch fails", 1, openGallery().gridView.getAdapter().getCount());

        // The listed image is missing on the server.
        AppTestSupport.answerEveryPageWith("[{\"image\":\"conch.jpg\"}]");
        assertEquals("image download fails", 1, openGallery().gridView.getAdapter().getCount());
        // A failed download must leave no partial file behind under the listed name.
        assertFalse(new File(DIR, "conch.jpg").exists());
    }

    @Test
    public void imageThatCannotBeSavedIsSkipped() throws Exception {
        File blocked = new File(DIR, "garuda.jpg");
        // A directory named garuda.jpg, with a file inside so it is not empty, sits where the
        // download would write, so that one image cannot be saved while the other two are.
        File inside = new File(blocked, "inside");
        inside.getParentFile().mkdirs();
        Files.write(inside.toPath(), "x".getBytes());
        try {
            ImageGallery gallery = openGallery();
            assertEquals(2, gallery.gridView.getAdapter().getCount());
            assertTrue(isJpeg(new File(DIR, "conch.jpg")) && isJpeg(new File(DIR, "lotus.jpg")));
        } finally {
            // The inner file is removed here because tearDown deletes only one level and could
            // otherwise not remove the garuda.jpg directory or DIR.
            inside.delete();
        }
    }

    @Test
    public void galleryFetchesOnlyOnceStorageIsGranted() throws Exception {
        String[] storage = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
        shadowOf(app).denyPermissions(storage);
        ImageGallery gallery = Robolectric.buildActivity(ImageGallery.class).setup().get();
        // With storage denied, the gallery asks for it with request code 200, and the answers
        // below reuse that code so they reach the same branch.
        assertEquals(200, shadowOf(gallery).getLastRequestedPermission().requestCode);
        int denied = PackageManager.PERMISSION_DENIED;
        gallery.onRequestPermissionsResult(200, storage, new int[]{denied, denied});
        // A denied answer opens no dialog and starts no load; only the granted answer that follows
        // fetches and shows all three images.
        assertNull(ShadowDialog.getLatestDialog());

        int granted = PackageManager.PERMISSION_GRANTED;
        gallery.onRequestPermissionsResult(200, storage, new int[]{granted, granted});
        AppTestSupport.waitFor(() -> gallery.gridView.getAdapter() != null);
        assertEquals(3, gallery.gridView.getAdapter().getCount());
    }

    @Test
    public void syncReconcilesFilesRowsAndKeepsOutsideNamesUntouched() throws Exception {
        // conch: a file without a row; garuda: a row without a file; lotus: both.
        DIR.mkdirs();
        File conch = new File(DIR, "conch.jpg");
        File lotus = new File(DIR, "lotus.jpg");
        Files.write(conch.toPath(), "stale".getBytes());
        Files.write(lotus.toPath(), "kept".getBytes());
        // A second name for the old conch file: it keeps the old bytes only if conch was deleted.
        File oldConch = new File(DIR, "conch.old");
        Files.createLink(oldConch.toPath(), conch.toPath());
        AlbumDatabase db = new AlbumDatabase(app, "myalbum3.db", null, 1);
        db.execute("insert into album(filename) values ('" + new File(DIR, "garuda.jpg").getAbsolutePath() + "')");
        db.execute("insert into album(filename) values ('" + lotus.getAbsolutePath() + "')");
        // Read before the gallery runs: with _id order, row 0 is the garuda row inserted first and
        // row 1 the lotus row.
        String staleGaruda = album().get(0);
        String lotusRow = album().get(1);

        ImageGallery gallery = openGallery();
        // Reading stale through the second name proves conch.jpg was replaced by a new file, and
        // the JPEG check below confirms the new content.
        assertEquals("stale", new String(Files.readAllBytes(oldConch.toPath())));
        List<String> rows = album();
        assertEquals(3, rows.size());
        assertTrue(rows.contains(lotusRow));
        // The stale garuda row, id and path together, must be gone; a row for the downloaded
        // garuda file has another id, so each name still ends exactly one row.
        assertFalse(rows.contains(staleGaruda));
        for (String name : NAMES) {
            File file = new File(DIR, name);
            assertTrue(name, isJpeg(file));
            assertEquals(name, 1, rows.stream().filter(r -> r.endsWith(" " + file.getAbsolutePath())).count());
        }

        // No listed name leaves the folder, so the guard is reached directly: a name resolving to a
        // sibling that shares the folder's prefix is neither deleted nor looked up.
        Files.write(OUTSIDE.toPath(), "outside".getBytes());
        Field name = ImageGallery.class.getDeclaredField("currentFileName");
        name.setAccessible(true);
        // The folder path /sdcard/VishnuPuran is a plain string prefix of
        // /sdcard/VishnuPuranX.jpg, which is where "../VishnuPuranX.jpg" resolves; reflection sets
        // the field and invokes the method directly, with setAccessible allowing non-public
        // members.
        name.set(gallery, "../" + OUTSIDE.getName());
        Method sync = ImageGallery.class.getDeclaredMethod("syncFileWithDatabase");
        sync.setAccessible(true);
        assertEquals(0, sync.invoke(gallery));
        assertTrue(OUTSIDE.exists());
    }
}

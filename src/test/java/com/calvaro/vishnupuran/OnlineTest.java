/*
 * Exercises the screens that load data from the web service: temples with a map tap, the music
 * list and player, and feedback with validation. Each test checks both the loaded content and what
 * a tap or send starts. Helpers wait for a list's adapter, build a row view to click, and fill the
 * feedback form. The last test turns the network off and expects error dialogs, empty lists, and
 * feedback that writes nothing.
 */
package com.calvaro.vishnupuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.useWebService();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The adapter is set only after the background fetch finishes, so it is polled before the row
     * count is checked.
     */
    private ListView loaded(Activity activity, int listId, int rows) throws InterruptedException {
        ListView list = activity.findViewById(listId);
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent tap(Activity activity, ListView list, int position) {
        // The row view is built through getView with no recycled view, then clicked with the
        // position also as the id; the result is null when nothing was started.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void templesLoadFromServiceAndTapOpensMap() throws Exception {
        Location location = Robolectric.buildActivity(Location.class).setup().get();
        ListView list = loaded(location, R.id.listview_location, 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Badrinath Temple", text(row, R.id.lblname));
        assertEquals("Badrinath, Chamoli, Uttarakhand 246422", text(row, R.id.lbladdress));
        assertEquals("+91 00000 10002", text(row, R.id.lblmobile));
        // No activity handles a geo view intent yet, so the tap starts nothing.
        assertNull("no maps app: nothing starts", tap(location, list, 1));

        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        // Registering an activity with a default-category ACTION_VIEW filter for the geo scheme
        // lets the same tap resolve, and the started intent names that package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
        Intent map = tap(location, list, 1);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("com.google.android.apps.maps", map.getPackage());
        assertEquals("geo:0,0?q=30.7433, 79.4938", map.getData().toString());
    }

    @Test
    public void musicLoadsFromServiceAndTapPlaysTrack() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        MusicList musicList = Robolectric.buildActivity(MusicList.class).setup().get();
        ListView list = loaded(musicList, R.id.listview_music, 2);
        assertEquals("om chant", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        Intent play = tap(musicList, list, 1);
        assertEquals(MusicPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("temple bell", play.getStringExtra("music_title"));
        String url = play.getStringExtra("music_url");
        assertEquals("http://www.webservice.example/music/temple-bell.wav", url);

        // The shadow player needs media info for a data source before it can prepare it; 30000 ms
        // is the duration given here, and the create listener keeps the player that MusicPlayer
        // builds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        final MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
        ActivityController<MusicPlayer> controller = Robolectric.buildActivity(MusicPlayer.class, play).setup();
        AppTestSupport.waitFor(() -> player[0] != null && player[0].isPlaying());
        assertEquals("temple bell", ((TextView) controller.get().findViewById(R.id.lblmusictitle)).getText().toString());
        ShadowMediaPlayer shadow = Shadow.extract(player[0]);
        assertEquals(DataSource.toDataSource(url), shadow.getDataSource());
        controller.destroy();
        // Destroying the activity must release the player, which puts its shadow in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
    }

    @Test
    public void musicWaitsForThePermissionAnswerThenLoads() throws Exception {
        MusicList musicList = Robolectric.buildActivity(MusicList.class).setup().get();
        // No storage permission is granted here, so MusicList asks with request code 200 and sets
        // no adapter yet.
        assertEquals(200, shadowOf(musicList).getLastRequestedPermission().requestCode);
        ListView list = musicList.findViewById(R.id.listview_music);
        assertNull(list.getAdapter());
        // Even a denied answer leads to loading the list, so the list waits only for the answer
        // itself.
        musicList.onRequestPermissionsResult(200, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        loaded(musicList, R.id.listview_music, 2);
    }

    private static Feedback send(Feedback feedback, String email, String title, String desc) {
        ((EditText) feedback.findViewById(R.id.txtemail)).setText(email);
        ((EditText) feedback.findViewById(R.id.txttitle)).setText(title);
        ((EditText) feedback.findViewById(R.id.txtdesc)).setText(desc);
        feedback.findViewById(R.id.btnsendfb).performClick();
        return feedback;
    }

    private static Feedback feedback(String email, String title, String desc) {
        return send(Robolectric.buildActivity(Feedback.class).setup().get(), email, title, desc);
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void feedbackIsStoredThenDashboardOpens() throws Exception {
        Feedback feedback = feedback("devotee@mail.example", "Lovely app", "More temples please");
        AppTestSupport.waitFor(feedback::isFinishing);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals(Dashboard.class.getName(),
                shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        // The stored line must end the feedback file, with fields separated by | after a leading
        // number.
        assertTrue(Files.readString(AppTestSupport.feedbackFile)
                .endsWith("8|devotee@mail.example|Lovely app|More temples please\n"));
    }

    @Test
    public void feedbackReplyThatIsNotAListStillClosesTheSendingDialog() throws Exception {
        // A reply that is not a list must still close the sending dialog, and the screen stays
        // open instead of finishing.
        AppTestSupport.answerEveryPageWith("Thank you");
        Feedback feedback = feedback("devotee@mail.example", "Lovely app", "More temples please");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void feedbackValidationShowsEachErrorAndSendsNothing() throws Exception {
        // A title of only spaces counts as blank, so all three fields show an error at once.
        Feedback blank = feedback("", "   ", "");
        assertEquals("Enter email address.", error(blank, R.id.txtemail));
        assertEquals("can't left blank Title", error(blank, R.id.txttitle));
        assertEquals("can't left blank Description", error(blank, R.id.txtdesc));

        // An address without a dot after @ still fails the format check, while the filled title
        // and description clear their errors.
        send(blank, "devotee@mail", "Lovely app", "More temples please");
        assertEquals("Invalid email address format.", error(blank, R.id.txtemail));
        assertNull(error(blank, R.id.txttitle));
        assertNull(error(blank, R.id.txtdesc));
        // Neither send showed the Sending... dialog, so nothing reached the service.
        assertNull("no Sending... dialog: nothing was sent", ShadowDialog.getLatestDialog());
        assertFalse(blank.isFinishing());
    }

    private static void assertNoNetworkDialogAndEmptyList(Activity screen, int listId) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("Network Error dialog shows", dialog != null && dialog.isShowing());
        assertEquals("Network Error", shadowOf(dialog).getTitle().toString());
        assertNull(((ListView) screen.findViewById(listId)).getAdapter());
        // Resetting clears the latest alert dialog, so the next screen's check cannot pass on this
        // screen's dialog.
        ShadowAlertDialog.reset();
    }

    @Test
    public void withoutNetworkListsShowErrorAndFeedbackSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions(STORAGE);
        assertNoNetworkDialogAndEmptyList(Robolectric.buildActivity(Location.class).setup().get(), R.id.listview_location);
        assertNoNetworkDialogAndEmptyList(Robolectric.buildActivity(MusicList.class).setup().get(), R.id.listview_music);

        // The latest dialog and file size are captured first, so a new dialog or a written line
        // during the send makes the checks below fail.
        Object lastDialog = ShadowDialog.getLatestDialog();
        long before = Files.size(AppTestSupport.feedbackFile);
        Feedback feedback = feedback("devotee@mail.example", "Lovely app", "More temples please");
        assertEquals("No internet connection found. Please check your phone settings to turn on the internet.",
                ShadowToast.getTextOfLatestToast());
        assertEquals("no Sending... dialog", lastDialog, ShadowDialog.getLatestDialog());
        assertFalse(feedback.isFinishing());
        assertEquals(before, Files.size(AppTestSupport.feedbackFile));
    }
}

/*
 * Drives the app's main screen under Robolectric and checks its switches, dialogs and the intents
 * they start. Most tests get the screen from launch(), which waits for the start-up ApiCallTask
 * thread and then advances the paused main looper through idle(). click() taps a view and then
 * idles the same way, so assertions see the screen after its posted work has run. The app's
 * Preferences are the shared state: tests set values before a launch to choose which dialogs
 * appear, and read them after clicks to see what was recorded. checkActivities(true) models a
 * device where no app answers a started intent.
 */
package com.dorromex.gamesforkids.coloring.princess.fragment;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.gamesforkids.coloring.princess.activity.MainActivity;
import com.dorromex.gamesforkids.coloring.princess.activity.ShareActivity;
import com.dorromex.gamesforkids.coloring.princess.dialog.MoreDialogFragment;
import com.dorromex.gamesforkids.coloring.princess.dialog.PrivacyDialog;
import com.dorromex.gamesforkids.coloring.princess.dialog.RateDialogFragment;
import com.dorromex.gamesforkids.coloring.princess.dialog.RateDialogTwoFragment;
import com.dorromex.gamesforkids.coloring.princess.service.SoundService;
import com.dorromex.gamesforkids.coloring.princess.utility.Preferences;
import com.sybelia.babydrawing.R;
import com.sybelia.babydrawing.TestHost;
import com.sybelia.parentalmodel.ParentalModelDialog;
import com.valsanor.MyXieyiChickDialog;
import com.valsanor.jijia.MenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * track() returns an index into this array, and the music test expects the service to move
     * from index first to (first + 1) % 3 after each track ends, so the order here matters.
     */
    private static final int[] TRACKS = {R.raw.bgr_music_1, R.raw.bgr_music_2, R.raw.bgr_music_3};

    private Application app;
    private Preferences prefs;
    /**
     * Kept in a field so tearDown() can stop the server even when an assertion fails midway; only
     * the plus-button test starts it.
     */
    private com.sun.net.httpserver.HttpServer server;

    @Before
    public void setUp() {
        TestHost.setUp();
        app = RuntimeEnvironment.getApplication();
        // the rate dialog's pulse runs while it shows: frames only as the clock is moved on (idle())
        ShadowChoreographer.setPaused(true);
        // Registers media info with a 10000 ms duration and no preparation delay for each track's
        // android.resource URI; the music test advances the clock by exactly that duration to
        // reach each track's end.
        for (int track : TRACKS) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                    + "/" + track), new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
        prefs = new Preferences(app);
    }

    @After
    public void tearDown() {
        if (server != null) {
            // A delay of 0 closes the server at once, without waiting for exchanges still open.
            server.stop(0);
        }
    }

    /**
     * setup() takes the activity through create, start, resume and visible before the start-up
     * request is awaited.
     */
    private static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the cross-marketing request at start: wait for its answer (or failure) to reach the screen
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("ApiCallTask".equals(thread.getName())) {
                // Each join waits at most 10 s, so a stalled request cannot hang the suite; a
                // thread that has already finished returns at once.
                thread.join(10000);
            }
        }
        // Runs the work posted to the main looper while the thread ran, so the request's outcome
        // is on screen before the caller asserts.
        idle();
        return activity;
    }

    private static void idle() {
        // Moves the paused looper's clock 50 ms ahead and runs every task due by then; with the
        // choreographer paused, frames and animations advance only through calls like this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static DialogFragment dialog(MainActivity activity, String tag) {
        // Returns null when no fragment holds the tag, which is how the tests check that a dialog
        // was dismissed.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void click(View view) {
        // Idling after the click lets handlers, dismissals and started activities posted by the
        // tap take effect before the next assertion.
        view.performClick();
        idle();
    }

    private static int icon(View view) {
        // getCreatedFromResId gives the id the drawable was loaded from, so icons compare directly
        // with R.drawable ids; the view must be an ImageView.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * The one-element array lets the anonymous connection hand the service out; idle() lets the
     * connection callback run before the private player field is read by reflection. A null result
     * is how the tests see music switched off.
     */
    private MediaPlayer music() throws Exception {
        final SoundService[] service = new SoundService[1];
        app.bindService(new Intent(app, SoundService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = ((SoundService.LocalBinder) binder).getService();
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, 0);
        idle();
        Field player = SoundService.class.getDeclaredField("mObjPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(service[0]);
    }

    private int track(MediaPlayer player) {
        // Compares the player's data source with each track URI in turn and returns -1 when none
        // matches.
        for (int i = 0; i < 3; i++) {
            if (shadowOf(player).getDataSource().equals(
                    DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + TRACKS[i]))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void soundAndMusicSwitchesAndSettingsPanel() throws Exception {
        // Both switches are off before launch, so the icons must start in their off state and no
        // player may exist.
        prefs.setSoundSettings(false);
        prefs.setMusicSettings(false);
        MainActivity activity = launch();
        View sound = activity.findViewById(R.id.sound_sound_icon);
        View musicIcon = activity.findViewById(R.id.sound_music_icon);
        assertEquals(R.drawable.main_sound_normal_off, icon(sound));
        assertEquals(R.drawable.main_sound_music_off, icon(musicIcon));
        assertNull(music());

        // Two taps turn sound on and back off; each flip must be saved in the preferences and
        // shown by the icon.
        click(sound);
        assertTrue(prefs.isSoundSettings());
        assertEquals(R.drawable.main_sound_normal, icon(sound));
        click(sound);
        assertFalse(prefs.isSoundSettings());
        assertEquals(R.drawable.main_sound_normal_off, icon(sound));

        // Turning music on must both save the setting and start a playing player.
        click(musicIcon);
        assertTrue(prefs.isMusicSettings());
        assertEquals(R.drawable.main_sound_music, icon(musicIcon));
        MediaPlayer player = music();
        assertTrue(player.isPlaying());
        // each track (10 s here) is followed by the next of the three, in turn
        int first = track(player);
        assertTrue(first >= 0);
        // Each pass moves the clock one full 10 s track; music() is read again every time, since
        // the player may differ per track. With first = 2 the expected tracks are 0, 1, then 2,
        // wrapping around the three.
        for (int i = 1; i <= 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals((first + i) % 3, track(music()));
        }
        // Music off again leaves the service without a player.
        click(musicIcon);
        assertFalse(prefs.isMusicSettings());
        assertEquals(R.drawable.main_sound_music_off, icon(musicIcon));
        assertNull(music());

        View panel = activity.findViewById(R.id.sound_settings_root);
        // The settings icon slides the panel; the extra second lets the slide finish, leaving it
        // open at the dimen margin and closed at 0.
        click(activity.findViewById(R.id.sound_settings_icon));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.main_sound_margin_left),
                ((FrameLayout.LayoutParams) panel.getLayoutParams()).leftMargin);
        click(activity.findViewById(R.id.sound_settings_icon));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((FrameLayout.LayoutParams) panel.getLayoutParams()).leftMargin);
    }

    @Test
    public void rateButtonsAndDialogs() throws Exception {
        // The rate button is hidden on this test's first launch and visible from the second launch
        // on.
        assertEquals(View.INVISIBLE, launch().findViewById(R.id.main_rate_button).getVisibility());
        MainActivity activity = launch();
        View rate = activity.findViewById(R.id.main_rate_button);
        assertEquals(View.VISIBLE, rate.getVisibility());

        click(rate);
        assertTrue(dialog(activity, "rate_dialog") instanceof RateDialogFragment);
        // Kept before the dialog goes, so its scale can still be read after dismissal.
        View rateNow = dialog(activity, "rate_dialog").getView().findViewById(R.id.rate_rate_now);
        click(dialog(activity, "rate_dialog").getView().findViewById(R.id.rate_later));
        assertNull(dialog(activity, "rate_dialog"));
        // "Later" closes the dialog without recording a rating.
        assertFalse(prefs.isRated());
        // gone, the dialog's button pulses no more once the run under way ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Thirty 100 ms steps check for 3 s that the scale stays exactly 1, with a delta of 0.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(1f, rateNow.getScaleX(), 0);
        }

        // no store app: the dialog stays and nothing is recorded
        click(rate);
        // With checks on, starting an activity that nothing resolves fails instead of being
        // recorded.
        shadowOf(app).checkActivities(true);
        click(dialog(activity, "rate_dialog").getView().findViewById(R.id.rate_rate_now));
        assertFalse(prefs.isRated());
        // With checks off the start is recorded, so the store intent can be read back below.
        shadowOf(app).checkActivities(false);
        click(dialog(activity, "rate_dialog").getView().findViewById(R.id.rate_rate_now));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(prefs.isRated());
        assertNull(dialog(activity, "rate_dialog"));

        // The star button shows the second variant under the same tag.
        click(activity.findViewById(R.id.main_star_button));
        assertTrue(dialog(activity, "rate_dialog") instanceof RateDialogTwoFragment);
    }

    @Test
    public void shareScreenOffersRateAtPlayCountsUnlessRated() {
        // Each row is {times played, rated as 0 or 1, dialog expected as 0 or 1}: unrated, the
        // dialog shows at 3 and 44 plays and not at 4, and it never shows at 6 plays once rated. A
        // fresh ShareActivity is built per row after the preferences are written, and the
        // assertion message names the failing row.
        int[][] cases = {{3, 0, 1}, {4, 0, 0}, {44, 0, 1}, {6, 1, 0}};
        for (int[] c : cases) {
            prefs.setNumberPlayed(c[0]);
            prefs.setRated(c[1] == 1);
            ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
            idle();
            assertEquals("played " + c[0] + " rated " + c[1], c[2] == 1,
                    share.getSupportFragmentManager().findFragmentByTag("rate_dialog") instanceof RateDialogFragment);
        }
    }

    /**
     * Opens the plus dialog and returns its twelve row names plus, in the last slot, the counter
     * text. It also checks that each name fits the content width, which is width minus total left
     * and right padding.
     */
    private static String[] rows(MainActivity activity) {
        click(activity.findViewById(R.id.main_plus_button));
        View more = dialog(activity, "more_dialog").getView();
        // the dialog's first frame lays it out
        idle();
        int[] names = {R.id.share_text_1, R.id.share_text_2, R.id.share_text_3, R.id.share_text_4, R.id.share_text_5,
                R.id.share_text_6, R.id.share_text_7, R.id.share_text_8, R.id.share_text_9, R.id.share_text_10,
                R.id.share_text_11, R.id.share_text_12};
        String[] rows = new String[13];
        for (int i = 0; i < 12; i++) {
            TextView name = (TextView) more.findViewById(names[i]);
            rows[i] = name.getText().toString();
            // the whole name fits beside the icon and the button
            assertTrue(rows[i] + " in " + name.getWidth() + " px", name.getPaint().measureText(rows[i])
                    <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight());
        }
        rows[12] = ((TextView) more.findViewById(R.id.share_count)).getText().toString();
        return rows;
    }

    @Test
    public void plusShowsServerAppsOrBuiltInOnes() throws Exception {
        // Installing the animals book gives the built-in list one installed entry.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.coloring.book.animals";
        shadowOf(app.getPackageManager()).installPackage(installed);

        // server stopped: the twelve built-in apps
        MainActivity activity = launch();
        String[] rows = rows(activity);
        assertTrue(dialog(activity, "more_dialog") instanceof MoreDialogFragment);
        assertEquals("ABC Learning Game", rows[0]);
        assertEquals("Math Game For Kids", rows[11]);
        // The counter reads 1 of 12 here and 0 of 12 with the server list below, where none of the
        // listed packages is installed.
        assertEquals(" 1 / 12 ", rows[12]);
        View more = dialog(activity, "more_dialog").getView();
        // The installed third row is labelled "Play", an absent one "Free".
        assertEquals("Play", ((TextView) more.findViewById(R.id.share_btn_3)).getText().toString());
        assertEquals("Free", ((TextView) more.findViewById(R.id.share_btn_1)).getText().toString());
        // no store app: nothing opens and the list stays
        shadowOf(app).checkActivities(true);
        click(more.findViewById(R.id.share_root_1));
        assertTrue(dialog(activity, "more_dialog") instanceof MoreDialogFragment);
        shadowOf(app).checkActivities(false);
        click(more.findViewById(R.id.share_root_1));
        assertEquals("market://details?id=com.rmsgamesforkids.abclearning&referrer=utm_source%3Dcross_princess",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // the installed animals book has no launch entry here: its store page opens
        rows(activity);
        // Row three holds the installed animals book; its tap must still open the store page, with
        // the same referrer.
        click(dialog(activity, "more_dialog").getView().findViewById(R.id.share_root_3));
        assertEquals("market://details?id=com.coloring.book.animals&referrer=utm_source%3Dcross_princess",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // server answering at start: its entries
        File json = File.createTempFile("cross", ".json");
        json.deleteOnExit();
        StringBuilder apps = new StringBuilder("{\"apps\":[");
        for (int i = 1; i <= 12; i++) {
            apps.append(i > 1 ? "," : "").append("{\"name\":\"Server ").append(i)
                    .append("\",\"packageName\":\"server.app").append(i)
                    .append("\",\"storeUrl\":\"market://details?id=server.app").append(i).append("\"}");
        }
        try (FileWriter writer = new FileWriter(json)) {
            writer.write(apps.append("]}").toString());
        }
        // Serves the file on port 8089; the next launch's start-up request is the one that reads
        // it.
        server = crossmarketing.CrossMarketingServer.start(8089, json);
        activity = launch();
        rows = rows(activity);
        assertEquals("Server 1", rows[0]);
        assertEquals("Server 12", rows[11]);
        assertEquals(" 0 / 12 ", rows[12]);
    }

    @Test
    public void promoDialogOnListedLaunchesWithoutPremium() throws Exception {
        // A launch count of 3 with nothing installed shows the promo under the cross_dialog_2 tag.
        prefs.setLaunch(3);
        MainActivity activity = launch();
        DialogFragment promo = dialog(activity, "cross_dialog_2");
        // no store app: the promo stays
        shadowOf(app).checkActivities(true);
        click(promo.getView().findViewById(R.id.dialog_cross_yes));
        // The same dialog instance is still shown after the failed start.
        assertEquals(promo, dialog(activity, "cross_dialog_2"));
        shadowOf(app).checkActivities(false);
        click(promo.getView().findViewById(R.id.dialog_cross_yes));
        assertEquals("market://details?id=com.bros.games.coloring.game.kids.unicorn&referrer=utm_source%3Dcross%26utm_medium%3Dprincessfull",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(dialog(activity, "cross_dialog_2"));

        // the unicorns app installed: the next promoted app, the animals book
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.bros.games.coloring.game.kids.unicorn";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // With the unicorn app installed, launch 7 shows cross_dialog_1 instead, and tapping its
        // background opens the animals book's store page.
        prefs.setLaunch(7);
        activity = launch();
        assertNull(dialog(activity, "cross_dialog_2"));
        click(dialog(activity, "cross_dialog_1").getView().findViewById(R.id.dialog_cross_bgr));
        assertEquals("market://details?id=com.coloring.book.animals&referrer=utm_source%3Dcross%26utm_medium%3Dprincessfull",
                shadowOf(activity).getNextStartedActivity().getDataString());

        prefs.setLaunch(10);
        activity = launch();
        // "No" dismisses the promo and starts nothing.
        click(dialog(activity, "cross_dialog_1").getView().findViewById(R.id.dialog_cross_no));
        assertNull(dialog(activity, "cross_dialog_1"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a launch not listed, and a listed one with a premium flag: none
        prefs.setLaunch(4);
        assertNull(dialog(launch(), "cross_dialog_1"));
        // Launch 13 shows no promo once the premium remove-ads flag is set.
        prefs.setPremiumRemoveAds(true);
        prefs.setLaunch(13);
        assertNull(dialog(launch(), "cross_dialog_1"));
    }

    @Test
    public void privacyNoticeUntilAccepted() throws Exception {
        // The screen turns to landscape after setup; fragments are counted because a tag lookup
        // would find only one copy of the notice.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        idle();
        MainActivity activity = controller.get();
        int notices = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            notices += fragment instanceof PrivacyDialog ? 1 : 0;
        }
        assertEquals("turning the screen shows no second notice", 1, notices);
        DialogFragment privacy = dialog(activity, "privacy_dialog");
        // Back does not dismiss the notice; only its button does.
        privacy.getDialog().onBackPressed();
        idle();
        assertTrue(privacy.getDialog().isShowing());
        click(privacy.getView().findViewById(R.id.dialog_privacy_button));
        // Accepting is saved, so the notice goes and a later launch shows none.
        assertTrue(prefs.isPrivacy());
        assertNull(dialog(activity, "privacy_dialog"));
        assertNull(dialog(launch(), "privacy_dialog"));
    }

    @Test
    public void upperButtonsAndPuzzle() throws Exception {
        MainActivity activity = launch();
        // The pri and parental buttons each open their own dialog, seen as the latest dialog
        // shown.
        click(activity.findViewById(R.id.pri));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyXieyiChickDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(activity.findViewById(R.id.parental));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ParentalModelDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(activity.findViewById(R.id.jubao));
        // The jubao button starts an intent whose URI has this prefix; with checks on, the start
        // fails and a toast shows its fixed text instead.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?"));
        shadowOf(app).checkActivities(true);
        click(activity.findViewById(R.id.jubao));
        assertEquals("未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast());

        // The puzzle button starts MenuActivity.
        click(activity.findViewById(R.id.main_puzzle_button));
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

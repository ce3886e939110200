/*
 * Drives the app's activities under Robolectric and checks what the user sees around them: the
 * consent dialog on LoadingActivity and whether the second init step runs, the ad placeholder
 * views on the main, coloring and jigsaw menu screens, and the exit dialog on back. Ads are
 * switched on or off only by moving CommonData.endTime through adsOn. Results are read back as the
 * tags of placeholder views, which ads and collect gather from the activity window and from the
 * dialogs shown during that launch.
 */
package com.sybelia.babydrawing;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dorromex.gamesforkids.coloring.princess.activity.ColoringActivity;
import com.dorromex.gamesforkids.coloring.princess.activity.LoadingActivity;
import com.dorromex.gamesforkids.coloring.princess.activity.MainActivity;
import com.valsanor.CommonData;
import com.valsanor.MyBackDialog;
import com.valsanor.MyXieyiChickDialog;
import com.valsanor.jijia.MenuActivity;
import com.valsanor.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consent at start, ads through the stand-ins, the exit dialog (channel vivo). */
@RunWith(RobolectricTestRunner.class)
public class GlueTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SevenUtils.isInit2 = false; // static: may be left set by an earlier test
    }

    /** endTime so far back (or ahead) that vivo's rules show (or hide) ads. */
    static void adsOn(boolean on) {
        // On puts endTime 31 days back, which passes both the endTime cut-off and the 30-day one.
        // Off puts it one day ahead, so no cut-off is reached. The format matches the one
        // SevenUtils.getTime parses.
        long days = on ? -31 : 1;
        CommonData.endTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
                .format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    @Test
    public void startAsksConsentOnceAndRunsInit2() {
        // Cleared first so that the check below proves this onCreate call set it.
        CommonData.endTime = null;
        // Robolectric has already created the application, so this call runs its init a second
        // time, now with endTime cleared.
        app.onCreate();
        assertTrue(CommonData.endTime != null); // init ran
        assertFalse(SevenUtils.isInit2); // init2 waits for consent

        LoadingActivity first = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The cast fails the test if the latest dialog is of another type.
        MyXieyiChickDialog consent = (MyXieyiChickDialog) ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.xieyi_disagree).performClick();
        // Runs the work posted by the click, such as finishing or starting an activity, before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
        // Disagreeing stores no consent and does not run init2.
        assertFalse(SPUtils.getXieyi(app) || SevenUtils.isInit2);

        LoadingActivity second = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        consent = (MyXieyiChickDialog) ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.xieyi_agree).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SPUtils.getXieyi(app) && SevenUtils.isInit2);
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        // Cleared so that the check below proves the third launch, with consent stored, ran init2
        // again.
        SevenUtils.isInit2 = false;
        LoadingActivity later = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The latest dialog is still the earlier one, so a launch after consent shows no consent
        // dialog.
        assertSame(consent, ShadowDialog.getLatestDialog());
        assertTrue(SevenUtils.isInit2);
        assertEquals(MainActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adPlaceholdersFollowTheRules() {
        // Lets the screens bind SoundService and find their raw sounds while they are built.
        TestHost.setUp();
        // The menu's interstitial needs stored consent, so consent is saved before the screens are
        // built.
        SPUtils.saveXieyi(app, true);
        adsOn(true);
        assertEquals("main[AD icon, AD banner] coloring[AD banner] menu[AD banner, AD interstitial]", screenAds());
        adsOn(false);
        assertEquals("main[] coloring[] menu[]", screenAds());
    }

    private String screenAds() {
        Intent coloring = new Intent(app, ColoringActivity.class).putExtra("INTENT_IMAGE_RESOURCE", 1);
        // Screens are launched one after another in this order. Each ads call counts only the
        // dialogs shown by its own launch.
        return "main" + ads(Robolectric.buildActivity(MainActivity.class))
                + " coloring" + ads(Robolectric.buildActivity(ColoringActivity.class, coloring))
                + " menu" + ads(Robolectric.buildActivity(MenuActivity.class));
    }

    /** The ad placeholders on the screen the controller starts and in the dialogs it shows. */
    private static String ads(ActivityController<? extends Activity> controller) {
        // The count taken before the launch lets the subList below skip dialogs left over from
        // earlier screens.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Activity activity = controller.setup().get();
        // Lets placeholders or dialogs that were posted during setup appear before the tree is
        // walked.
        ShadowLooper.idleMainLooper();
        StringBuilder found = new StringBuilder();
        collect(activity.getWindow().getDecorView(), found);
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            // Dialogs from this launch that were already dismissed are skipped.
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), found);
            }
        }
        // substring(2) drops the ", " that collect writes before every tag. For example ", AD
        // icon, AD banner" becomes "[AD icon, AD banner]", and nothing found becomes "[]".
        return "[" + (found.length() > 0 ? found.substring(2) : "") + "]";
    }

    private static void collect(View view, StringBuilder found) {
        // The walk is depth first, parent before children, so tags appear in view-tree order.
        if (view.getTag() instanceof String && ((String) view.getTag()).startsWith("AD ")) {
            found.append(", ").append(view.getTag());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void backOnMainScreen() {
        TestHost.setUp();
        adsOn(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        MyBackDialog exit = (MyBackDialog) ShadowDialog.getLatestDialog();
        // With ads on, the first back press opens the exit dialog with a picture placeholder as
        // the first child of its ad view.
        assertEquals("AD picture", exit.getViewAd().getChildAt(0).getTag());
        exit.findViewById(R.id.back_close).performClick();
        // Close dismisses the dialog and leaves the main screen running.
        assertFalse(exit.isShowing() || main.isFinishing());
        main.onBackPressed();
        // A second back press opens a new dialog, and its exit button finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.back_exit).performClick();
        assertTrue(main.isFinishing());

        adsOn(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // With ads off, back finishes at once and no new dialog is shown.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}

/*
 * Launches MenuActivity under Robolectric and checks where it sends the user: the play and level
 * buttons, the back key, a store page chosen by a launch counter, and the ad placeholders. Each
 * launch raises the counter stored through SPUtils by one. Ads depend on CommonData.endTime and on
 * consent stored through com.valsanor.utils.SPUtils, so each test sets these before calling
 * launch.
 */
package com.valsanor.jijia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.sybelia.babydrawing.SevenUtils;
import com.sybelia.babydrawing.TestHost;
import com.valsanor.CommonData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JigsawMenuTest {

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    private static MenuActivity launch() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /** Job 1: play opens the stored level, level opens the grid, back closes the menu. */
    @Test
    public void playLevelAndBack() {
        SPUtils.saveLevel(RuntimeEnvironment.getApplication(), 5);
        MenuActivity menu = launch();
        menu.findViewById(R.id.menu_button_play).performClick();
        Intent play = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(5, play.getIntExtra("level", 0));
        menu.findViewById(R.id.menu_button_level).performClick();
        assertEquals(LevelActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertFalse(menu.isFinishing());
        // The back key arrives as a key event, not through onBackPressed.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(menu.isFinishing());
    }

    /** Job 1: the store page opens on the 10th and the 30th launch only. */
    @Test
    public void launchCounterOpensStore() {
        // Values on each side of 10 and 30. Saving n makes this launch the nth, and afterwards the
        // counter reads n + 1.
        for (int n : new int[] {1, 9, 10, 11, 29, 30, 31}) {
            if (n > 1) SPUtils.saveOpen(RuntimeEnvironment.getApplication(), n); // 1: a new user
            Intent next = shadowOf(launch()).getNextStartedActivity();
            if (n == 10 || n == 30) {
                // The store page is a VIEW intent for the market URI of the app's own package.
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                        next.getData().toString());
            } else {
                assertNull("launch " + n, next);
            }
            assertEquals(n + 1, SPUtils.getOpen(RuntimeEnvironment.getApplication()));
        }
    }

    /** Job 1: banner and interstitial placeholders follow SevenUtils' rules and the consent. */
    @Test
    public void adsFollowSevenUtils() {
        Activity app = launch();
        assertEquals(SevenUtils.showAd, SevenUtils.isload(app)); // past endTime + endDay
        assertNotNull(app.findViewById(R.id.viewAd).findViewWithTag("AD banner"));
        // Without consent no interstitial dialog is shown.
        assertNull(ShadowDialog.getLatestDialog()); // no consent, no interstitial

        // Consent lives in the other SPUtils class, hence the full name.
        com.valsanor.utils.SPUtils.saveXieyi(app, true);
        launch();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNotNull(ad.getWindow().getDecorView().findViewWithTag("AD interstitial"));

        CommonData.endTime = "2037-1-1-00-00-00"; // ads hidden until then
        MenuActivity hidden = launch();
        View group = hidden.findViewById(R.id.viewAd);
        assertNull(group.findViewWithTag("AD banner"));
        // The latest dialog is unchanged, so no interstitial opens while ads are hidden.
        assertSame(ad, ShadowDialog.getLatestDialog());
    }
}

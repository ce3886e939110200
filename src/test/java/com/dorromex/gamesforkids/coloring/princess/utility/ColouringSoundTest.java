/*
 * Checks which sounds the colouring screen plays as its tools are used. A MediaPlayer create
 * listener collects each new player's shadow, and played() turns those players into raw resource
 * names, keeping only the started ones and clearing the list. Each call therefore reports only
 * what a group of taps played. The test runs one group with sound on and one after switching sound
 * off.
 */
package com.dorromex.gamesforkids.coloring.princess.utility;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.dorromex.gamesforkids.coloring.princess.activity.ColoringActivity;
import com.sybelia.babydrawing.R;
import com.sybelia.babydrawing.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Taps on the colouring screen play their named sounds, strokes and fills an sf_N effect; none with sound off. */
@RunWith(RobolectricTestRunner.class)
public class ColouringSoundTest {

    /**
     * Filled by the create listener in setUp() and emptied by every played() call.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // A new process: the sound manager keeps the context of the run that made it.
        ReflectionHelpers.setStaticField(MySoundManager.class, "_instance", null);
        TestHost.setUp();
        // Music is switched off before any screen starts, so only effects are expected from the
        // taps.
        new Preferences(RuntimeEnvironment.getApplication()).setMusicSettings(false);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Names of the raw sounds started since the last call (sf_0..sf_15 as sf_N). */
    private List<String> played(FragmentActivity a) {
        List<String> names = new ArrayList<>();
        for (ShadowMediaPlayer p : players) {
            // The data source's private string is read by reflection; the digits after its last
            // slash are the resource id, which is turned back into the entry name.
            String uri = ReflectionHelpers.getField(p.getDataSource(), "dataSource");
            String name = a.getResources().getResourceEntryName(Integer.parseInt(uri.substring(uri.lastIndexOf('/') + 1)));
            // Only started players count; the others were created but never played.
            if (p.getState() == ShadowMediaPlayer.State.STARTED) {
                names.add(name.matches("sf_([0-9]|1[0-5])") ? "sf_N" : name);
            }
        }
        // Clearing here makes each call report only sounds created since the last one.
        players.clear();
        return names;
    }

    private static void tapPicture(FragmentActivity a) {
        View v = a.findViewById(R.id.coloring_view);
        // A down and an up at the same point, (160, 130), inside the 320 by 470 area drawn in the
        // test, make a tap rather than a stroke.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 130, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160, 130, 0));
    }

    @Test
    public void soundsPlayOnlyWhileSoundIsOn() {
        // Opens the colouring screen on the picture passed as 4 in the image extra.
        FragmentActivity a = Robolectric.buildActivity(ColoringActivity.class, new Intent().putExtra("INTENT_IMAGE_RESOURCE", 4)).setup().get();
        ShadowLooper.idleMainLooper();
        // Drawing the window into a 320 by 470 bitmap lays the picture out before it is tapped;
        // the played(a) that follows discards start-up sounds.
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        played(a);

        a.findViewById(R.id.coloring_brush).performClick();
        a.findViewById(R.id.pencil_vailet).performClick();
        tapPicture(a);
        a.findViewById(R.id.coloring_fill).performClick();
        a.findViewById(R.id.bucket_crimson).performClick();
        tapPicture(a);
        a.findViewById(R.id.coloring_eraser).performClick();
        a.findViewById(R.id.coloring_delete).performClick();
        // Each tool and colour click plays its own name, and each tap on the picture plays an sf_N
        // effect, in click order.
        assertEquals(Arrays.asList("pencil", "violet", "sf_N", "paint_bucket", "crimpson", "sf_N", "eraser", "trash_bin"), played(a));

        // With sound off, the same kinds of clicks and a tap play nothing.
        new Preferences(a).setSoundSettings(false);
        a.findViewById(R.id.coloring_zoom).performClick();
        a.findViewById(R.id.coloring_fill).performClick();
        a.findViewById(R.id.bucket_gold).performClick();
        tapPicture(a);
        a.findViewById(R.id.coloring_done).performClick();
        assertTrue(played(a).isEmpty());
    }
}

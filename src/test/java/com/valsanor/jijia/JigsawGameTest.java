/*
 * Plays the jigsaw end to end under Robolectric. GameActivity is started from the menu, from the
 * level grid or directly, then tiles are swapped by taps until the picture is whole. The tests
 * check the stored level, the solved flag, the click sound and the grid images. Tiles are found by
 * the tags tile_0 to tile_8, and each tile's piece is identified from ShadowBitmap's record of
 * where it was cut from the level's picture. solve, inOrder and pieceAt all rely on the 3×3 layout
 * and on two taps swapping the tapped tiles.
 */
package com.valsanor.jijia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.gamesforkids.coloring.princess.utility.Preferences;
import com.sybelia.babydrawing.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JigsawGameTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    private static View tile(GameActivity game, int pos) {
        return game.getWindow().getDecorView().findViewWithTag("tile_" + pos);
    }

    /** Which piece of the picture the tile at pos shows (0..8, row by row), from where it was cut. */
    private static int pieceAt(GameActivity game, int pos, int level) {
        // Each tile's bitmap must be a cut of picSource[level]. Its piece index is row times 3
        // plus column. For example, a cut at x = 2 widths and y = 1 height gives 1 * 3 + 2 = 5.
        Bitmap piece = ((BitmapDrawable) ((ImageView) tile(game, pos)).getDrawable()).getBitmap();
        ShadowBitmap cut = shadowOf(piece);
        assertEquals(GameActivity.picSource[level], shadowOf(cut.getCreatedFromBitmap()).getCreatedFromResId());
        return cut.getCreatedFromY() / cut.getCreatedFromHeight() * 3 + cut.getCreatedFromX() / cut.getCreatedFromWidth();
    }

    /** Taps tiles as a player would until the picture is whole; returns the number of taps. */
    private static int solve(GameActivity game, int level) {
        int taps = 0;
        for (int pos = 0; pos < 9; pos++) {
            // Works like a selection sort: for each position it swaps in the tile holding the
            // matching piece from further on. Fixed positions are never touched again, so there
            // are at most 8 swaps, 16 taps.
            for (int q = pos + 1; q < 9 && pieceAt(game, pos, level) != pos; q++) {
                if (pieceAt(game, q, level) == pos) {
                    tile(game, pos).performClick();
                    tile(game, q).performClick();
                    taps += 2;
                }
            }
            // Fails at once if a tap pair did not put the piece in place.
            assertEquals(pos, pieceAt(game, pos, level));
        }
        return taps;
    }

    private static GameActivity game(int level) {
        // Starts the game at the given level through the level extra, skipping the menu.
        return Robolectric.buildActivity(GameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("level", level)).setup().get();
    }

    private static boolean inOrder(GameActivity game, int level) {
        for (int pos = 0; pos < 9; pos++) {
            if (pieceAt(game, pos, level) != pos) return false;
        }
        return true;
    }

    /** Job 3: the stored level's picture, cut and shuffled, played to the end; the click follows soundOn. */
    @Test
    public void playLevelWithClickSound() {
        // Play opens the stored level, so level 5 is played.
        SPUtils.saveLevel(app, 5);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.menu_button_play).performClick();
        // Baseline count, so that only the game's own taps are compared below.
        int clicks = shadowOf(SoundUtils.soundPool).getResourcePlaybacks(R.raw.pt_click).size();
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        assertEquals("第5关", ((TextView) game.findViewById(R.id.header_title)).getText().toString());
        assertFalse(inOrder(game, 5));
        int taps = solve(game, 5);
        // Each tap plays exactly one click.
        assertEquals(clicks + taps, shadowOf(SoundUtils.soundPool).getResourcePlaybacks(R.raw.pt_click).size());
        // Winning writes solve_5 in the Settings preferences and raises the stored level to 6.
        assertTrue(app.getSharedPreferences("Settings", 0).getBoolean("solve_5", false));
        assertEquals(6, SPUtils.getLevel(app));
        assertEquals(game.getString(R.string.pt_game_win), ((TextView) game.findViewById(R.id.game_status)).getText());

        // the main screen's sound switch also silences the jigsaw
        new Preferences(app).setSoundSettings(false);
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Cleared so that the check below covers only the silent game.
        shadowOf(SoundUtils.soundPool).clearPlayed();
        menu.findViewById(R.id.menu_button_play).performClick();
        game = Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        solve(game, 6);
        assertFalse(shadowOf(SoundUtils.soundPool).wasResourcePlayed(R.raw.pt_click));
    }

    /** Rule: solved only when every piece is in place, then taps do nothing; the level only ever rises. */
    @Test
    public void solvedStateRule() {
        // Stored level 3 is above the level played, so the later check shows that a replay does
        // not lower it.
        SPUtils.saveLevel(app, 3);
        GameActivity game = game(1);
        // first is the first misplaced position. second is another position not holding piece
        // first, so swapping the two cannot fix first.
        int first = 0, second = 0;
        while (pieceAt(game, first, 1) == first) first++;
        while (second == first || pieceAt(game, second, 1) == first) second++;
        tile(game, first).performClick();
        tile(game, second).performClick(); // first stays misplaced: unsolved
        assertFalse(inOrder(game, 1) || app.getSharedPreferences("Settings", 0).getBoolean("solve_1", false));
        solve(game, 1);
        assertTrue(app.getSharedPreferences("Settings", 0).getBoolean("solve_1", false));
        assertEquals(3, SPUtils.getLevel(app)); // replaying level 1 keeps level 3
        // If taps still worked on a solved board, this pair would swap tiles 0 and 1 and break the
        // order.
        tile(game, 0).performClick();
        tile(game, 1).performClick();
        assertTrue(inOrder(game, 1)); // solved: taps no longer swap

        solve(game(3), 3);
        assertEquals(4, SPUtils.getLevel(app));
        // Level 70 is the last, so solving it leaves the stored level at 4.
        solve(game(70), 70);
        assertEquals(4, SPUtils.getLevel(app)); // the last level unlocks none
    }

    /** Job 2 and done-when: a new user solves level 1 from the grid; back on the grid it shows its picture. */
    @Test
    public void levelGridAfterSolvingLevelOne() {
        // The controller is kept so the grid can be paused, stopped and restarted around the game
        // as Android would.
        ActivityController<LevelActivity> ctl = Robolectric.buildActivity(LevelActivity.class).setup();
        LevelActivity levels = ctl.get();
        GridView grid = (GridView) levels.findViewById(R.id.level_grid);
        // Grid position 0 opens level 1.
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(levels).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("level", 0));
        ctl.pause().stop();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, open).setup().get();
        solve(game, 1);
        game.findViewById(R.id.header_back).performClick();
        assertTrue(game.isFinishing());
        ctl.restart().resume();

        assertEquals(70, grid.getAdapter().getCount());
        for (int pos = 0; pos < 70; pos++) {
            View cell = grid.getAdapter().getView(pos, null, grid);
            assertEquals("第" + (pos + 1) + "关", ((TextView) cell.findViewById(R.id.text)).getText().toString());
            int shown = shadowOf(((ImageView) cell.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
            // Only solved level 1 shows its picture, picSource[1]. The other 69 cells show the
            // placeholder.
            assertEquals(pos == 0 ? GameActivity.picSource[1] : R.drawable.placeholder, shown);
        }
        // Stored level 2: levels 1 and 2 open (grid positions 0 and 1); level 3 on stay locked.
        for (int pos = 0; pos < 5; pos++) {
            // After the win the stored level is 2. Clicks on locked cells start no activity.
            grid.performItemClick(null, pos, pos);
            Intent next = shadowOf(levels).getNextStartedActivity();
            if (pos <= 1) assertEquals(pos + 1, next.getIntExtra("level", 0));
            else assertNull(next);
        }
        levels.findViewById(R.id.header_back).performClick();
        assertTrue(levels.isFinishing());
    }
}

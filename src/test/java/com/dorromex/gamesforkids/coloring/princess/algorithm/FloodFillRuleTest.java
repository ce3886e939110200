package com.dorromex.gamesforkids.coloring.princess.algorithm;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The fill rule: a fill stays inside the outline, an outline tap does nothing, a filled region fills again. */
@RunWith(RobolectricTestRunner.class)
public class FloodFillRuleTest {

    private static final int OUTLINE = 0xff0a0a0a;

    @After
    public void tearDown() {
        QueueLinearFloodFillerSingleton.getInstance().clearImage();
    }

    @Test
    public void fillStaysInsideOutlineAndNeverRecoloursIt() {
        // 9x7, transparent, with an outlined box: columns 2 and 6, rows 1 and 5.
        Bitmap bm = Bitmap.createBitmap(9, 7, Bitmap.Config.ARGB_8888);
        for (int i = 1; i <= 5; i++) {
            bm.setPixel(2, i, OUTLINE);
            bm.setPixel(6, i, OUTLINE);
        }
        for (int x = 2; x <= 6; x++) {
            bm.setPixel(x, 1, OUTLINE);
            bm.setPixel(x, 5, OUTLINE);
        }
        QueueLinearFloodFillerSingleton filler = QueueLinearFloodFillerSingleton.getInstance();
        filler.setup(bm);

        filler.floodFill(4, 3, bm.getPixel(4, 3), Color.RED, bm, bm);
        filler.floodFillFinish();
        assertEquals(Color.RED, bm.getPixel(3, 2));
        assertEquals(Color.RED, bm.getPixel(5, 4));
        assertEquals(OUTLINE, bm.getPixel(2, 3));
        assertEquals(OUTLINE, bm.getPixel(4, 5));
        assertEquals(0, bm.getPixel(0, 0));
        assertEquals(0, bm.getPixel(8, 3));

        // A tap on the near-black outline changes nothing.
        filler.floodFill(6, 3, bm.getPixel(6, 3), Color.GREEN, bm, bm);
        filler.floodFillFinish();
        assertEquals(OUTLINE, bm.getPixel(6, 3));
        assertEquals(0, bm.getPixel(7, 3));
        assertEquals(Color.RED, bm.getPixel(5, 3));

        // The filled region takes another colour; the outside still stays as it was.
        filler.floodFill(3, 4, bm.getPixel(3, 4), Color.BLUE, bm, bm);
        assertEquals(Color.BLUE, bm.getPixel(5, 2));
        assertEquals(OUTLINE, bm.getPixel(6, 2));
        assertEquals(0, bm.getPixel(8, 6));
    }
}

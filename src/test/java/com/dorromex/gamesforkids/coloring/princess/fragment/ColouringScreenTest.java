/*
 * Drives ColoringActivity through Robolectric as a user would: taps and drags on the colouring
 * view, toolbar clicks, the colour picker and the confirm dialogs. It then checks the picture
 * bitmap held by QueueLinearFloodFillerSingleton or the paint of the last stroke. The helpers keep
 * one order: every action is followed by frame, which runs delayed main-looper work and draws the
 * window, so the state read afterwards reflects the change. controller is kept so that a test can
 * recreate the activity. The tests cover bucket fill with zoom and pan, brush and eraser strokes,
 * picture sizing, scroll arrows, delete, recreation, sharing and leaving.
 */
package com.dorromex.gamesforkids.coloring.princess.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.dorromex.gamesforkids.coloring.princess.activity.ColoringActivity;
import com.dorromex.gamesforkids.coloring.princess.activity.ShareActivity;
import com.dorromex.gamesforkids.coloring.princess.algorithm.QueueLinearFloodFillerSingleton;
import com.sybelia.babydrawing.R;
import com.sybelia.babydrawing.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The colouring screen as a child uses it. picture_1 (an outlined box in an outlined frame) is
 * drawn at ratio 1 in the 320x261 view: (160,130) is in the box, (200,60) in the frame around it,
 * (10,10) and (300,130) outside the picture, (88,130) on the outline.
 */
@RunWith(RobolectricTestRunner.class)
public class ColouringScreenTest {

    /**
     * Set by open; calling recreate on it simulates a rotation.
     */
    private ActivityController<ColoringActivity> controller;

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    private FragmentActivity open(int picture) {
        controller = Robolectric.buildActivity(ColoringActivity.class,
                new Intent().putExtra("INTENT_IMAGE_RESOURCE", picture)).setup();
        // Runs work posted during setup before the first frame is drawn.
        ShadowLooper.idleMainLooper();
        frame(controller.get());
        return controller.get();
    }

    /** The frame the device draws after a change (legacy graphics draw only when asked). */
    private static void frame(FragmentActivity a) {
        // Advancing the clock by one second also runs work that was posted with a delay.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The bitmap only receives the draw and is then thrown away.
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
    }

    private static void click(FragmentActivity a, int id) {
        a.findViewById(id).performClick();
        frame(a);
    }

    /** A finger put down at (x,y), moved by d on both axes and lifted. */
    private static void touch(FragmentActivity a, float x, float y, float d) {
        // Passing d = 0 makes a tap: down, a move of zero and up at the same point.
        drag(a, x, y, d, d);
    }

    /** A finger put down at (x,y), moved by (dx,dy) and lifted. */
    private static void drag(FragmentActivity a, float x, float y, float dx, float dy) {
        View v = a.findViewById(R.id.coloring_view);
        // All three events share time 0; only the position and the action differ.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        frame(a);
    }

    private static int pixel(int x, int y) {
        // Reads the filler's image, which is the picture in image coordinates, not what is on
        // screen.
        return QueueLinearFloodFillerSingleton.getInstance().getImage().getPixel(x, y);
    }

    /** The paint of the last stroke the view put on the picture (its canvas). */
    private static Paint stroke(FragmentActivity a) {
        // mCanvas is a private field of the view, so it is read by reflection.
        ShadowCanvas canvas = shadowOf((Canvas) ReflectionHelpers.getField(a.findViewById(R.id.coloring_view), "mCanvas"));
        return canvas.getDrawnPathPaint(canvas.getPathPaintHistoryCount() - 1);
    }

    /** Legacy graphics record the white wipe of the picture in its description, not in its pixels. */
    private static int wipes(Bitmap b) {
        // Splitting with limit -1 keeps trailing empty parts, so the result is the number of
        // occurrences plus 1: one wipe gives 2. The tests only compare counts, so the offset
        // cancels out.
        return shadowOf(b).getDescription().split("draw color " + Color.WHITE, -1).length;
    }

    private static View inDialog(FragmentActivity a, String tag, int id) {
        // Fails with an exception if no dialog fragment with that tag is showing.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id);
    }

    /** In the picker: the hue bar at x, then the square's top right (full saturation and value), then the chosen colour. */
    private static void pick(FragmentActivity a, int pickerId, float hueX) {
        click(a, pickerId);
        String tag = "ColorPickerDialogFragment";
        View square = inDialog(a, tag, R.id.color_picker_select_color);
        inDialog(a, tag, R.id.hue_bgr).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, hueX, 1, 0));
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        // Clicking the swatch confirms the choice.
        inDialog(a, tag, R.id.color_picker_actual_color).performClick();
        frame(a);
    }

    @Test
    public void bucketZoomAndPickerFillOnlyTheTappedRegion() {
        FragmentActivity a = open(1);
        // The outline colour is read from the picture itself, so the check does not depend on its
        // exact value.
        int outline = pixel(88, 130);
        click(a, R.id.bucket_red);
        touch(a, 160, 130, 0);
        assertEquals(a.getColor(R.color.red), pixel(160, 130));
        // 0 is a transparent pixel: the frame around the box stays untouched, so the fill did not
        // cross the outline.
        assertEquals(0, pixel(200, 60));
        assertEquals(0, pixel(10, 10));
        assertEquals(outline, pixel(88, 130));

        // Zoomed in 2.5 times, a tap at (300,130) lands at (120,52), in the ring between the boxes.
        click(a, R.id.coloring_zoom);
        touch(a, 300, 130, 0);
        click(a, R.id.bucket_yellow);
        touch(a, 300, 130, 0);
        assertEquals(a.getColor(R.color.yellow), pixel(200, 60));
        assertEquals(a.getColor(R.color.red), pixel(160, 130));
        // The image pixel at (300,130) lies outside the picture and is untouched, which shows the
        // tap was mapped through the zoom.
        assertEquals(0, pixel(300, 130));
        // A sideways drag pans the zoomed picture; it is no tap, so the zoom stays.
        click(a, R.id.coloring_zoom);
        drag(a, 200, 130, -100, 0);
        assertEquals(2.5f, (float) ReflectionHelpers.getField(a.findViewById(R.id.coloring_view), "mZoomFactor"), 0);
        // Zoomed out again, the same tap lands outside the picture; the picker's red goes to the bucket.
        click(a, R.id.coloring_zoom);
        touch(a, 300, 130, 0);
        // Hue x = 0 is red at full saturation and value, so the bucket gets Color.RED, not the
        // palette's R.color.red.
        pick(a, R.id.color_picker_bucket, 0);
        touch(a, 300, 130, 0);
        assertEquals(Color.RED, pixel(10, 10));
        // The ring keeps its yellow, so the outside fill stopped at the outer outline.
        assertEquals(a.getColor(R.color.yellow), pixel(200, 60));
    }

    @Test
    public void brushSizesEraserAndPickerPaintStrokes() {
        FragmentActivity a = open(1);
        click(a, R.id.coloring_brush);
        click(a, R.id.coloring_pencils_size_5);
        click(a, R.id.pencil_green);
        // d = 50 draws a stroke from (100,100) to (150,150).
        touch(a, 100, 100, 50);
        assertEquals(a.getColor(R.color.green), stroke(a).getColor());
        assertEquals(a.getResources().getDimension(R.dimen.play_brush_5), stroke(a).getStrokeWidth(), 0.01);

        click(a, R.id.coloring_eraser);
        touch(a, 100, 100, 50);
        // The eraser paints white strokes rather than clearing pixels.
        assertEquals(Color.WHITE, stroke(a).getColor());

        // Hue bar at its middle: hue 180, so cyan goes to the brush.
        pick(a, R.id.color_picker, 110 * a.getResources().getDisplayMetrics().density);
        // The stroke takes the picker's colour. The bar position was given as 110 dp in pixels, so
        // it lands at the same point of the bar on any density.
        touch(a, 100, 100, 50);
        assertEquals(Color.CYAN, stroke(a).getColor());
    }

    @Test
    @Config(qualifiers = "w320dp-h930dp")
    public void tallViewShowsTheWholePicture() {
        open(1);
        // the 320x721 view: picture_1 (150x240) at ratio 2, with a margin on each side, not cut at ratio 3
        Bitmap image = QueueLinearFloodFillerSingleton.getInstance().getImage();
        // The image is the view size divided by the ratio: 320 / 2 = 160, and 721 / 2 = 360.5,
        // rounded up to 361. Ratio 3 would make the 150-pixel width 450, wider than 320, so 2 is
        // the largest ratio that fits.
        assertEquals(160, image.getWidth());
        assertEquals(361, image.getHeight());
    }

    @Test
    public void arrowsScrollTheRows() {
        FragmentActivity a = open(1);
        // The bucket row's right arrow is shown from the start. After one click the row has
        // scrolled and the left arrow appears.
        assertEquals(View.VISIBLE, a.findViewById(R.id.coloring_bottom_right_arrow_bucket).getVisibility());
        click(a, R.id.coloring_bottom_right_arrow_bucket);
        assertTrue(a.findViewById(R.id.coloring_bottom_scroll_bucket).getScrollX() > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.coloring_bottom_left_arrow_bucket).getVisibility());

        // Brush mode shows its own row with its own arrows.
        click(a, R.id.coloring_brush);
        assertEquals(View.VISIBLE, a.findViewById(R.id.coloring_bottom_right_arrow).getVisibility());
        click(a, R.id.coloring_bottom_right_arrow);
        assertTrue(a.findViewById(R.id.coloring_bottom_scroll_brush).getScrollX() > 0);

        // The top toolbar has a separate arrow and scroll view.
        click(a, R.id.top_right_arrow);
        assertTrue(a.findViewById(R.id.coloring_top_scroll).getScrollX() > 0);
    }

    @Test
    public void deleteAsksRotationKeepsAndNewPictureStartsAfresh() {
        FragmentActivity a = open(1);
        click(a, R.id.bucket_red);
        touch(a, 160, 130, 0);
        Bitmap coloured = QueueLinearFloodFillerSingleton.getInstance().getImage();

        // Recreating the activity simulates a rotation.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        a = controller.get();
        frame(a);
        // The singleton keeps the very same bitmap across recreation, so the colouring survives.
        assertSame(coloured, QueueLinearFloodFillerSingleton.getInstance().getImage());
        assertEquals(a.getColor(R.color.red), pixel(160, 130));

        // The baseline count; only a confirmed delete should add one white wipe.
        int wiped = wipes(coloured);
        click(a, R.id.coloring_delete);
        // Cancel must leave the wipe count unchanged, and OK adds exactly one.
        inDialog(a, "ChoiseDialog", R.id.choise_cancel).performClick();
        assertEquals(wiped, wipes(coloured));
        click(a, R.id.coloring_delete);
        inDialog(a, "ChoiseDialog", R.id.choise_ok).performClick();
        assertEquals(wiped + 1, wipes(coloured));

        // Tile 55 of the list opens picture_23, with none of picture_1's colours.
        FragmentActivity next = open(55);
        // The image's description names its source drawable, which identifies the picture that was
        // loaded.
        assertTrue(shadowOf(QueueLinearFloodFillerSingleton.getInstance().getImage()).getDescription().contains("drawable/picture_23 "));
        // The red from picture_1 at the same point is not carried over.
        assertNotEquals(next.getColor(R.color.red), pixel(160, 130));
    }

    @Test
    public void shareSavesThePictureAndSendsItsContentUri() {
        FragmentActivity a = open(7);
        click(a, R.id.bucket_green);
        touch(a, 160, 130, 0);
        click(a, R.id.coloring_share);
        // The picture is saved in the cache directory as images/image_<n>.png, where n is the
        // picture number from the intent.
        Bitmap saved = BitmapFactory.decodeFile(new File(a.getCacheDir(), "images/image_7.png").getPath());
        assertEquals(a.getColor(R.color.green), saved.getPixel(160, 130));
        // PNG keeps transparency, so the area outside the picture is still 0.
        assertEquals(0, saved.getPixel(10, 10));
        Intent shareScreen = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), shareScreen.getComponent().getClassName());
        assertEquals(7, shareScreen.getIntExtra("INTENT_IMAGE_RESOURCE", -1));

        FragmentActivity share = Robolectric.buildActivity(ShareActivity.class, shareScreen).setup().get();
        share.findViewById(R.id.share_button).performClick();
        // The started activity is a chooser, and the send intent is carried inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a content URI from the app's file provider, with the same path as the
        // cached file.
        assertEquals(Uri.parse("content://com.dorromex.gamesforkids.coloring.princess.fileprovider/images/image_7.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void doneAndBackAskThenSaveAndLeave() {
        FragmentActivity a = open(2);
        click(a, R.id.coloring_done);
        inDialog(a, "ChoiseDialog", R.id.choise_cancel).performClick();
        assertFalse(a.isFinishing());
        // After Cancel nothing is saved-and-left and no activity is started.
        assertNull(shadowOf(a).getNextStartedActivity());
        click(a, R.id.coloring_done);
        inDialog(a, "ChoiseDialog", R.id.choise_ok).performClick();
        // OK saves the picture, starts an activity carrying the same picture number and finishes.
        assertTrue(new File(a.getCacheDir(), "images/image_2.png").exists());
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("INTENT_IMAGE_RESOURCE", -1));
        assertTrue(a.isFinishing());

        FragmentActivity b = open(3);
        // Back opens the same confirm dialog instead of leaving at once.
        b.onBackPressed();
        frame(b);
        assertFalse(b.isFinishing());
        inDialog(b, "ChoiseDialog", R.id.choise_ok).performClick();
        // Both activities share the app's cache directory, so a's path also finds b's file.
        assertTrue(new File(a.getCacheDir(), "images/image_3.png").exists());
        assertEquals(ShareActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }
}

/*
 * Implements a touch coloring surface that shows a picture at a whole-number scale and lets the
 * user paint strokes, paint white in CLEAR mode, flood fill areas, or zoom and pan. On first
 * sizing the picture is decoded into a padded bitmap and copied as an overlay, and the padded
 * bitmap is then wiped white to become the paint layer. Each frame composites the paint layer and
 * the overlay into a third bitmap and draws it through a canvas scaled by zoom and scale ratio.
 * These bitmaps and the scale go to the shared flood-filler singleton, and onSizeChanged reuses
 * them while they are still valid. Touches are turned back into bitmap coordinates through
 * mZoomRect, which onDraw captures.
 */
package com.dorromex.gamesforkids.coloring.princess.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

import com.dorromex.gamesforkids.coloring.princess.algorithm.QueueLinearFloodFillerSingleton;
import com.dorromex.gamesforkids.coloring.princess.utility.ColoringUtility;
import com.dorromex.gamesforkids.coloring.princess.utility.MySoundManager;
import com.sybelia.babydrawing.R;

public class ColoringView extends RelativeLayout {
	/**
	 * Play sound manager
	 */
	private MySoundManager mSoundManager;
	/**
	 * Linear flood filler
	 */
	private QueueLinearFloodFillerSingleton mLocalQueueLinearFloodFiller;

	/**
	 * Stroke paint for BRUSH and CLEAR. Paths are drawn on the unscaled mCanvas, so its width is
	 * in bitmap pixels, and on screen a stroke looks mScaleRatio * mZoomFactor times wider.
	 */
	private Paint mPaint;
	/**
	 * With no xfermode it blends source-over, so overlay pixels cover the paint layer wherever
	 * they are not transparent.
	 */
	private Paint mBitmapPaint;

	/**
	 * Whole number of view pixels per bitmap pixel. Touch coordinates are divided by it before any
	 * zoom conversion.
	 */
	private float mScaleRatio;

	/**
	 * Mode
	 */
	public static enum Type {
		BRUSH, CLEAR, FILL, ZOOM
	}

	/**
	 * Brush size
	 */
	public static enum BrushSize {
		SIZE_1, SIZE_2, SIZE_3, SIZE_4, SIZE_5
	}

	/*
	 * Brush size
	 */
	private BrushSize mBrushSize = BrushSize.SIZE_1;
	/**
	 * init replaces all five with the play_brush dimension resources.
	 */
	private int mBrushSize1 = 10, mBrushSize2 = 20, mBrushSize3 = 30, mBrushSize4 = 40, mBrushSize5 = 50;

	/**
	 * Draw properties
	 */
	private final int mBackgroundColor = Color.WHITE;
	/**
	 * Paint layer: white after setup, then receives strokes, CLEAR strokes and flood fills.
	 */
	private Bitmap mBitmap;
	/**
	 * Composite of paint layer plus overlay, rebuilt in every onDraw and also handed to the flood
	 * filler.
	 */
	private Bitmap mBitmapDraw;
	private Canvas mCanvas;
	private Canvas mBitmapDrawCanvas;
	/**
	 * Copy of the padded picture, made before the paint layer is wiped, and drawn over the paint.
	 */
	private Bitmap mOverlayBitmap;
	private Path mPath;
	/**
	 * Last accepted touch point, in view pixels divided by mScaleRatio, not in bitmap coordinates.
	 */
	private float mX, mY;
	private static final float TOUCH_TOLERANCE = 15;

	/**
	 * Saved so onDraw can rebuild the bitmaps if they were recycled.
	 */
	private int mWidth;
	private int mHeight;

	/**
	 * Color
	 */
	private int mSelectedColor = Color.WHITE;

	/**
	 * Zoom
	 */
	private ScaleGestureDetector mZoomGestureDetector;
	/**
	 * Extra magnification on top of mScaleRatio. onScale clamps it to 1..MAX_ZOOM, and a tap sets
	 * it to exactly 1 or MAX_ZOOM.
	 */
	private float mZoomFactor = 1.0f;
	private static final float MAX_ZOOM = 2.5f;
	/**
	 * Pivot of canvas.scale in view pixels, not the top-left of the visible area; 0,0 shows the
	 * picture from its top-left corner.
	 */
	private float mZoomX, mZoomY;
	/**
	 * Set while a pinch runs, so the lift that ends it is not treated as a tap.
	 */
	private boolean mZoomActive;
	/**
	 * Bitmap point under the finger at ACTION_DOWN in ZOOM mode; later moves are measured from it
	 * to detect a drag.
	 */
	private float mZoomStartX, mZoomStartY;
	private boolean mZoomDragStarted;
	/**
	 * Clip bounds of the scaled canvas, that is the visible part of the bitmap in bitmap pixels.
	 * It is null until the first onDraw.
	 */
	private Rect mZoomRect;

	/**
	 * Resource for background
	 */
	private int mImageResource = 0;

	/**
	 * Coloring view listener
	 */
	private ColoringViewListener mListener;

	/**
	 * Default mode
	 */
	private Type mType = Type.FILL;

	/**
	 * onPencilMove fires from touch_start, so once at the start of each BRUSH or CLEAR stroke.
	 */
	public interface ColoringViewListener {
		public void onPencilMove();
	}

	/**
	 * @param context
	 */
	public ColoringView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public ColoringView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ColoringView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Setup view
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mSoundManager = MySoundManager.getInstance(context);

		mScaleRatio = 1;

		// Init brush size
		Resources r = context.getResources();
		mBrushSize1 = (int) r.getDimension(R.dimen.play_brush_1);
		mBrushSize2 = (int) r.getDimension(R.dimen.play_brush_2);
		mBrushSize3 = (int) r.getDimension(R.dimen.play_brush_3);
		mBrushSize4 = (int) r.getDimension(R.dimen.play_brush_4);
		mBrushSize5 = (int) r.getDimension(R.dimen.play_brush_5);

		mPaint = new Paint();
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(mBrushSize1);
		mPaint.setFilterBitmap(true);

		setBackgroundColor(mBackgroundColor);
		mPath = new Path();
		mBitmapPaint = new Paint();
		mBitmapPaint.setAntiAlias(true);
		mBitmapPaint.setFilterBitmap(true);
		mBitmapPaint.setDither(true);
		// Keep overlay image
		mBitmapPaint.setXfermode(null);

		// ZOOM
		mZoomGestureDetector = new ScaleGestureDetector(context,
				new ScaleListener());
		// Both flags start false, so the first ZOOM touch can count as a tap.
		mZoomDragStarted = false;
		mZoomActive = false;
	}

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// oldZoom gives ratio, the factor by which the visible width shrinks or grows in this
			// step.
			float oldZoom = mZoomFactor;
			mZoomFactor *= detector.getScaleFactor();
			// Don't let the object get too small or too large.
			if (mZoomFactor < 1.0f) {
				mZoomFactor = 1.0f;
			}
			if (mZoomFactor > MAX_ZOOM) {
				mZoomFactor = MAX_ZOOM;
			}
			float ratio = mZoomFactor / oldZoom;

			// Bitmap point under the pinch focus: the clip's left edge plus the focus converted by
			// scale ratio and new zoom.
			float x = mZoomRect.centerX() - mZoomRect.width() / 2
					+ detector.getFocusX() / mScaleRatio / mZoomFactor;
			float y = mZoomRect.centerY() - mZoomRect.height() / 2
					+ detector.getFocusY() / mScaleRatio / mZoomFactor;

			// Clamp so the new visible area, whose width is the current clip width divided by
			// ratio, stays inside the right and bottom edges.
			if (x > mBitmap.getWidth() - (mZoomRect.width() / ratio) / 2) {
				x = mBitmap.getWidth() - (mZoomRect.width() / ratio) / 2;
			}
			if (y > mBitmap.getHeight() - (mZoomRect.height() / ratio) / 2) {
				y = mBitmap.getHeight() - (mZoomRect.height() / ratio) / 2;
			}

			// calculate the inverse of motion
			float bitmapWidth = mBitmap.getWidth() * mScaleRatio / 2;
			float bitmapHeight = mBitmap.getHeight() * mScaleRatio / 2;
			float clipWidth = mZoomRect.width() / ratio / 2;
			float clipHeight = mZoomRect.height() / ratio / 2;
			// This equals 1 - 1/(mScaleRatio * mZoomFactor). Example: 540-wide bitmap, ratio 2,
			// zoom 2.5, so the clip is 216 wide and the result is (540 - 108) / 540 = 0.8.
			float ratioWidth = (bitmapWidth - clipWidth) / bitmapWidth;
			float ratioHeight = (bitmapHeight - clipHeight) / bitmapHeight;

			// Subtracting half the new clip width gives the left edge that centers the focus.
			// Scaling about pivot p shows the bitmap from p * (1 - 1/scale), so dividing by
			// ratioWidth turns that edge into a pivot: a left edge of 192 gives 192 / 0.8 = 240.
			mZoomX = (x - mZoomRect.width() / ratio / 2) / ratioWidth;
			mZoomY = (y - mZoomRect.height() / ratio / 2) / ratioHeight;

			// Fix the request x and y
			if (mZoomX < 0) {
				mZoomX = 0;
			}
			if (mZoomY < 0) {
				mZoomY = 0;
			}
			// At zoom 1 the whole picture fits, so the pivot goes back to the origin.
			if (mZoomFactor == 1.0f) {
				mZoomX = 0;
				mZoomY = 0;
			}
			invalidate();

			return true;
		}
	}

	private void setupSizeChanged(int w, int h) {
		mWidth = w;
		mHeight = h;

		Bitmap b = ColoringUtility.decodeMutableBitmapFromResourceId(
				getContext(), mImageResource);

		// Calculate scale ratio (integer division)
		int ratioBitmap = w / b.getWidth();

		// mScaleRatio is a whole number: with a 500x800 picture in a 1080x1920 view, 1920 / 800
		// gives 2, not 2.4. The smaller of the two quotients is taken, so the picture fits both ways.
		mScaleRatio = Math.min(ratioBitmap, h / b.getHeight());

		// Leftover view pixels once the scaled picture is placed. Example: a 500-wide picture at
		// ratio 2 in a 1080-wide view leaves 80, which is halved below to 40 per side.
		float extraX = w - (mScaleRatio * b.getWidth());
		float extraY = h - (mScaleRatio * b.getHeight());

		extraX /= 2;
		extraY /= 2;

		// Adds the margins in bitmap pixels: 500 + ceil(40 / 2 * 2) = 540, and 540 * 2 fills the
		// 1080-pixel view exactly.
		mBitmap = Bitmap
				.createBitmap(
						b.getWidth()
								+ (int) Math.ceil((extraX / mScaleRatio) * 2),
						b.getHeight()
								+ (int) Math.ceil((extraY / mScaleRatio) * 2),
						b.getConfig());
		// No density scaling, so the bitmap is drawn at one pixel per pixel before the canvas
		// scale.
		mBitmap.setDensity(Bitmap.DENSITY_NONE);

		mCanvas = new Canvas(mBitmap);

		// Places the picture at the margin offset, 20 bitmap pixels in the example, so it sits
		// centered.
		mCanvas.drawBitmap(b, (int) (extraX / mScaleRatio),
				(int) (extraY / mScaleRatio), mBitmapPaint);

		try {
			b.recycle();

			// The overlay copy has to be taken before mCanvas is filled white below; in the other
			// order the picture would be lost.
			mOverlayBitmap = Bitmap.createBitmap(mBitmap);
			mBitmapDraw = Bitmap.createBitmap(mOverlayBitmap.getWidth(),
					mOverlayBitmap.getHeight(), mBitmap.getConfig());
			mBitmapDrawCanvas = new Canvas(mBitmapDraw);
			// Hands bitmaps and scale to the singleton so a later onSizeChanged can reuse them
			// instead of decoding again.
			mLocalQueueLinearFloodFiller.setDrawBitmap(mBitmapDraw);

			mLocalQueueLinearFloodFiller.setup(mBitmap);
			mLocalQueueLinearFloodFiller.setBackgroundColor(Color.WHITE);
			mLocalQueueLinearFloodFiller.setOverlayBitmap(mOverlayBitmap);

			mLocalQueueLinearFloodFiller.setScaleRatio(mScaleRatio);

			// Turns mBitmap into a blank paint layer; from here only the overlay carries the
			// picture.
			mCanvas.drawColor(Color.WHITE);
		} catch (Exception e) {
			Log.e("error_bitmap_recycle", e.toString());
		}
	}

	private void setupAlreadySizeChanged(int w, int h) {
		// Reuses the singleton's paint layer, overlay, scale and size; only the composite bitmap
		// is created anew.
		mBitmap = mLocalQueueLinearFloodFiller.getImage();

		mCanvas = new Canvas(mBitmap);

		mOverlayBitmap = mLocalQueueLinearFloodFiller.getOverlayBitmap();
		mBitmapDraw = Bitmap.createBitmap(mOverlayBitmap.getWidth(),
				mOverlayBitmap.getHeight(), mBitmap.getConfig());
		mBitmapDrawCanvas = new Canvas(mBitmapDraw);
		mLocalQueueLinearFloodFiller.setDrawBitmap(mBitmapDraw);
		mScaleRatio = mLocalQueueLinearFloodFiller.getScaleRatio();

		mWidth = mLocalQueueLinearFloodFiller.getWidth();
		mHeight = mLocalQueueLinearFloodFiller.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// No density scaling, so one bitmap pixel covers exactly mZoomFactor *
		// mScaleRatio view pixels.
		canvas.setDensity(Bitmap.DENSITY_NONE);
		// If any bitmap is missing or recycled, it is rebuilt from the saved size, which decodes
		// the picture again and starts a white paint layer.
		if (mBitmap == null || mBitmap.isRecycled() || mOverlayBitmap == null
				|| mOverlayBitmap != null && mOverlayBitmap.isRecycled()) {
			Log.e("error", "bitmap null");
			setupSizeChanged(mWidth, mHeight);
		}

		// Zoom feature, paint on draw canvas
		if (mType == Type.ZOOM) {
			// The save happens only in ZOOM mode and is matched by the restore at the end.
			canvas.save();
			// Scale current canvas
			canvas.scale(mZoomFactor * mScaleRatio,
					mZoomFactor * mScaleRatio, mZoomX, mZoomY);
		} else {
			canvas.scale(mZoomFactor * mScaleRatio,
					mZoomFactor * mScaleRatio, mZoomX, mZoomY);
		}
		// After scaling, the clip is in bitmap pixels: a 1080x1920 view at ratio 2 and zoom 1
		// gives about 540x960.
		mZoomRect = canvas.getClipBounds();

		// The unfinished stroke is drawn into the paint layer each frame so it shows while the
		// finger moves; touch_up draws the final path and resets it.
		if (mType == Type.CLEAR || mType == Type.BRUSH) {
			mCanvas.drawPath(mPath, mPaint);
		}

		// Set overlay for canvas
		mBitmapDrawCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		// The overlay goes last so the outlines stay above the paint.
		mBitmapDrawCanvas.drawBitmap(mOverlayBitmap, 0, 0, mBitmapPaint);

		canvas.drawBitmap(mBitmapDraw, 0, 0, mBitmapPaint); // drawing the
															// canvas

		// Set high resolution bitmap to flood fill
		mLocalQueueLinearFloodFiller.setDrawBitmap(mBitmapDraw);

		// Restore canvas
		if (mType == Type.ZOOM) {
			canvas.restore();
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The singleton is fetched here, and both setup methods use it.
		mLocalQueueLinearFloodFiller = QueueLinearFloodFillerSingleton
				.getInstance();
		// A stored image or overlay that is null or recycled, or a width or height of 1 or less,
		// counts as nothing to reuse.
		if (mLocalQueueLinearFloodFiller.getImage() == null
				|| mLocalQueueLinearFloodFiller.getImage().isRecycled()
				|| mLocalQueueLinearFloodFiller.getOverlayBitmap() == null
				|| mLocalQueueLinearFloodFiller.getOverlayBitmap()
						.isRecycled()
				|| mLocalQueueLinearFloodFiller.getWidth() <= 1
				|| mLocalQueueLinearFloodFiller.getHeight() <= 1) {
			setupSizeChanged(w, h);
		} else {
			setupAlreadySizeChanged(w, h);
		}
	}

	/*
	 * FILL mode: Auto flood fill Others: No flood fill
	 */
	private void touch_start(float x, float y) {
		// Draw process
		float bitmapX = mZoomRect.centerX() - mZoomRect.width() / 2
				+ x / mZoomFactor;
		// centerY - height / 2 is the clip's top edge, so this maps the touch into bitmap pixels;
		// mX and mY keep the unconverted value.
		float bitmapY = mZoomRect.centerY() - mZoomRect.height() / 2
				+ y / mZoomFactor;
		mPath.reset();
		mPath.moveTo(bitmapX, bitmapY);
		mPath.moveTo(bitmapX + 1, bitmapY);
		mX = x;
		mY = y;
		if (mListener != null) {
			mListener.onPencilMove();
		}
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);

		// Example: a move of 10 in x and 12 in y is ignored. mX is left as it was, so small moves
		// add up until one axis reaches 15.
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			float lastBitmapX = mZoomRect.centerX() - mZoomRect.width() / 2 + mX
					/ mZoomFactor;
			float lastBitmapY = mZoomRect.centerY() - mZoomRect.height() / 2 + mY
					/ mZoomFactor;
			float bitmapX = mZoomRect.centerX() - mZoomRect.width() / 2 + x
					/ mZoomFactor;
			float bitmapY = mZoomRect.centerY() - mZoomRect.height() / 2 + y
					/ mZoomFactor;
			// The control point is the previous point and the end is the midpoint. From (100,100)
			// to (130,100) the curve ends at (115,100), so the segments join smoothly.
			mPath.quadTo(lastBitmapX, lastBitmapY, (lastBitmapX + bitmapX) / 2, (lastBitmapY + bitmapY)
					/ 2);
			mX = x;
			mY = y;
			invalidate();
		}
	}

	private void touch_up() {
		/* Draw process */
		float bitmapX = mZoomRect.centerX() - mZoomRect.width() / 2 + mX
				/ mZoomFactor;
		float bitmapY = mZoomRect.centerY() - mZoomRect.height() / 2 + mY
				/ mZoomFactor;
		// Ends at the last accepted point, not at the lift position.
		mPath.lineTo(bitmapX, bitmapY);
		mPath.moveTo(bitmapX, bitmapY);
		// Commits the stroke into the paint layer.
		mCanvas.drawPath(mPath, mPaint);

		// Transform mPath
		Matrix sourceToDest = new Matrix();
		RectF pathBounds = new RectF();
		mPath.computeBounds(pathBounds, true);
		mPath.transform(sourceToDest);
		mCanvas.drawPath(mPath, mPaint);

		// Reset so onDraw stops drawing this path again.
		mPath.reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float currentX = event.getX();
		float currentY = event.getY();

		// The pinch is checked first; while it runs the event is consumed and no pan or tap logic
		// runs.
		if (mType == Type.ZOOM) {
			mZoomGestureDetector.onTouchEvent(event);
			if (mZoomGestureDetector.isInProgress()) {
				mZoomActive = true;
				return true;
			}
		}

		// Convert to origin image
		float currentXConverted = currentX / mScaleRatio;
		// Only mScaleRatio is removed here; zoom is removed later together with mZoomRect.
		float currentYConverted = currentY / mScaleRatio;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mType == Type.BRUSH || mType == Type.CLEAR) {
				touch_start(currentXConverted, currentYConverted);
				invalidate();
				mSoundManager.playSF();
			} else if (mType == Type.FILL) {
				// FILL acts on lift, but the sound plays at touch-down.
				mSoundManager.playSF();
			} else if (mType == Type.ZOOM) {
				mZoomStartX = mZoomRect.left
						+ currentXConverted / mZoomFactor;
				mZoomStartY = mZoomRect.top
						+ currentYConverted / mZoomFactor;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mType == Type.BRUSH || mType == Type.CLEAR) {
				touch_move(currentXConverted, currentYConverted);
			} else if (mType == Type.FILL) {
			} else if (mType == Type.ZOOM) {
				float xZoomMove = mZoomRect.left
						+ currentXConverted / mZoomFactor;
				float yZoomMove = mZoomRect.top
						+ currentYConverted / mZoomFactor;
				// A pan needs more than the tolerance on either axis. It is allowed only when zoomed
				// in and not pinching.
				if ((Math.abs(mZoomStartX - xZoomMove) > TOUCH_TOLERANCE
						|| Math.abs(mZoomStartY - yZoomMove) > TOUCH_TOLERANCE)
						&& !mZoomActive && mZoomFactor > 1) {
					// A drag starts only after a move of more than the tolerance on one axis, only
					// when not pinching and only when zoomed in.
					mZoomDragStarted = true;
				}
				if (mZoomDragStarted) {
					// Moving..., change canvas
					if (xZoomMove > mBitmap.getWidth() - mZoomRect.width()
							/ 2f) {
						// Clamp so the right or bottom edge of the visible area stays within the
						// bitmap.
						xZoomMove = mBitmap.getWidth() - mZoomRect.width()
								/ 2f;
					}
					if (yZoomMove > mBitmap.getHeight() - mZoomRect.height()
							/ 2f) {
						yZoomMove = mBitmap.getHeight() - mZoomRect.height()
								/ 2f;
					}

					// calculate the inverse of motion
					float bitmapWidth = mBitmap.getWidth() * mScaleRatio / 2;
					float bitmapHeight = mBitmap.getHeight() * mScaleRatio / 2;
					float clipWidth = mZoomRect.width() / 2;
					float clipHeight = mZoomRect.height() / 2;
					float ratioWidth = (bitmapWidth - clipWidth) / bitmapWidth;
					float ratioHeight = (bitmapHeight - clipHeight)
							/ bitmapHeight;

					// Centers the visible area on the finger, with the same pivot conversion as
					// onScale, here using the current clip width.
					mZoomX = (xZoomMove - mZoomRect.width() / 2) / ratioWidth;
					mZoomY = (yZoomMove - mZoomRect.height() / 2) / ratioHeight;

					// Fix the request x and y
					if (mZoomX < 0) {
						mZoomX = 0;
					}
					if (mZoomY < 0) {
						mZoomY = 0;
					}
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mType == Type.BRUSH || mType == Type.CLEAR) {
				touch_up();
				invalidate();
			} else if (mType == Type.FILL) {
				if (mZoomRect != null) {
					// Map the touch point to bitmap coordinates
					float bitmapX = mZoomRect.centerX() - mZoomRect.width()
							/ 2 + currentXConverted / mZoomFactor;
					float bitmapY = mZoomRect.centerY() - mZoomRect.height()
							/ 2 + currentYConverted / mZoomFactor;
					// The strict > 0 leaves out row and column 0; taps outside the picture do
					// nothing.
					if ((int) bitmapX > 0
							&& mBitmap.getWidth() > (int) bitmapX
							&& (int) bitmapY > 0
							&& mBitmap.getHeight() > (int) bitmapY) {
						// The target color is the paint-layer pixel under the tap, and the
						// replacement is mSelectedColor.
						mLocalQueueLinearFloodFiller.floodFill(
								(int) bitmapX,
								(int) bitmapY,
								mBitmap.getPixel((int) bitmapX,
										(int) bitmapY), mSelectedColor,
								mBitmap, mOverlayBitmap);
						// mCanvas is pointed at the filler's image so later strokes go to the same
						// bitmap.
						mBitmap = mLocalQueueLinearFloodFiller.getImage();
						mCanvas.setBitmap(mBitmap);
						invalidate();

						// Reset flood filler
						mLocalQueueLinearFloodFiller.floodFillFinish();
					}
				}
			} else if (mType == Type.ZOOM) {
				if (mZoomActive) {
					// A pointer count of 1 means the last finger is lifting, which ends the pinch.
					if (event.getPointerCount() == 1) {
						mZoomActive = false;
					}
				} else if (!mZoomDragStarted) {
					// Tap, zoom or zoom out
					if (mZoomFactor > MAX_ZOOM * 0.7) {
						// Tap toggle: above 1.75 (0.7 * MAX_ZOOM) it zooms back out to the whole
						// picture.
						mZoomFactor = 1;
						mZoomX = 0;
						mZoomY = 0;
					} else {
						float xZoomTap = mZoomRect.left + currentXConverted
								/ mZoomFactor;
						float yZoomTap = mZoomRect.top + currentYConverted
								/ mZoomFactor;
						float oldZoom = mZoomFactor;
						// Jumps to MAX_ZOOM. From zoom 1, ratio is 2.5, so a 540-wide clip becomes
						// 216 wide.
						mZoomFactor = MAX_ZOOM;
						float ratio = mZoomFactor / oldZoom;
						// auto center
						if (xZoomTap > mBitmap.getWidth() - mZoomRect.width()
								/ ratio / 2f) {
							xZoomTap = mBitmap.getWidth() - mZoomRect.width()
									/ ratio / 2f;
						}
						if (yZoomTap > mBitmap.getHeight() - mZoomRect.height()
								/ ratio / 2f) {
							yZoomTap = mBitmap.getHeight() - mZoomRect.height()
									/ ratio / 2f;
						}

						// calculate the inverse of motion
						float bitmapWidth = mBitmap.getWidth() * mScaleRatio
								/ 2;
						float bitmapHeight = mBitmap.getHeight() * mScaleRatio
								/ 2;
						float clipWidth = mZoomRect.width() / ratio / 2;
						float clipHeight = mZoomRect.height() / ratio / 2;
						float ratioWidth = (bitmapWidth - clipWidth)
								/ bitmapWidth;
						float ratioHeight = (bitmapHeight - clipHeight)
								/ bitmapHeight;

						mZoomX = (xZoomTap - mZoomRect.width() / ratio / 2)
								/ ratioWidth;
						mZoomY = (yZoomTap - mZoomRect.height() / ratio / 2)
								/ ratioHeight;

						// Fix the request x and y
						if (mZoomX < 0) {
							mZoomX = 0;
						}
						if (mZoomY < 0) {
							mZoomY = 0;
						}
					}
				}
				// Each lift in ZOOM mode ends a drag.
				mZoomDragStarted = false;
				invalidate();
			}
			break;
		}

		return true;
	}

	/**
	 * @return the mSelectedColor
	 */
	public int getColor() {
		return mSelectedColor;
	}

	/**
	 * @param selectedColor
	 *            the mSelectedColor to set
	 */
	public void setColor(int selectedColor) {
		mSelectedColor = selectedColor;
		// The alpha is then forced to 255, so strokes are always opaque whatever alpha the color
		// carries.
		mPaint.setColor(mSelectedColor);
		// Keep overlay image
		mPaint.setAlpha(255);
		mPaint.setXfermode(null);
	}

	/**
	 * Reset canvas to default
	 */
	public void clearImage() {
		// Only the paint layer is wiped; the overlay keeps the outlines.
		mCanvas.drawColor(Color.WHITE);
		invalidate();
	}

	/**
	 * @param imageResource
	 *            the mImageResource to set
	 */
	public void setImageResource(int imageResource) {
		// Read only by setupSizeChanged, so it must be set before the view is first sized or
		// rebuilt.
		mImageResource = imageResource;
	}

	/**
	 * @return the mType
	 */
	public Type getType() {
		return mType;
	}

	/**
	 * @param type
	 *            the mType to set
	 */
	public void setType(Type type) {
		// CLEAR paints white under the overlay. The paint stays white after leaving CLEAR until
		// setColor is called.
		mType = type;

		// Change color by clear mode
		if (mType == Type.CLEAR) {
			mSelectedColor = Color.WHITE;
			mPaint.setColor(mSelectedColor);
			// Keep overlay image
			mPaint.setAlpha(255);
			mPaint.setXfermode(null);
		}
	}

	/**
	 * @param listener
	 *            the listener to set
	 */
	public void setListener(ColoringViewListener listener) {
		mListener = listener;
	}

	/**
	 * @param brushSize
	 *            the mBrushSize to set
	 */
	public void setBrushSize(BrushSize brushSize) {
		mBrushSize = brushSize;
		// The widths are in bitmap pixels, so on screen they are scaled by mScaleRatio and the
		// zoom.
		switch (mBrushSize) {
		case SIZE_1:
			mPaint.setStrokeWidth(mBrushSize1);
			break;
		case SIZE_2:
			mPaint.setStrokeWidth(mBrushSize2);
			break;
		case SIZE_3:
			mPaint.setStrokeWidth(mBrushSize3);
			break;
		case SIZE_4:
			mPaint.setStrokeWidth(mBrushSize4);
			break;
		case SIZE_5:
			mPaint.setStrokeWidth(mBrushSize5);
			break;
		default:
			mPaint.setStrokeWidth(mBrushSize1);
			break;
		}
	}
}

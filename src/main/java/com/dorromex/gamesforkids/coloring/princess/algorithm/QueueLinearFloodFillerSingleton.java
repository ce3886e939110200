/*
 * Fills a connected area of a Bitmap with one colour by using a queue of horizontal spans. setup
 * copies a bitmap's pixels into mPixels and flags every pixel as still to check, and also as a
 * barrier when it is fully opaque. floodFill paints a span through the start point with LinearFill
 * and queues it. It then scans the rows above and below each queued span, painting and queueing
 * more spans whose pixels match the target colour's RGB, and finally writes the result back into
 * the bitmap. floodFillFinish must run before the next fill so visited pixels can be filled again,
 * and getInstance shares one instance until clearImage drops it.
 */
package com.dorromex.gamesforkids.coloring.princess.algorithm;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.LinkedList;
import java.util.Queue;

public class QueueLinearFloodFillerSingleton {

  /**
   * A painted run on row Y from startX to endX inclusive, queued so floodFill can later scan the
   * rows next to it.
   */
  private class FloodFillRange {
    public int endX;
    public int startX;

    public int Y;

    public FloodFillRange(final int startX, final int endX, final int y) {
      this.startX = startX;
      this.endX = endX;
      this.Y = y;
    }
  }

  // Per-pixel flags: pixel still has to be visited / pixel is opaque outline
  private static final int TOBECHECKED_MASK = 8;
  private static final int ISOUTSIDE_MASK = 4;

  /**
   * Shared instance; clearImage resets it to null so the next getInstance creates a new one.
   */
  private static QueueLinearFloodFillerSingleton sInstance = null;

  protected Bitmap mDrawBitmap;
  protected int mFillColor;
  protected int mHeight;
  protected Bitmap mImage = null;
  protected Bitmap mOverlayBitmap;
  protected byte[] mPixelsChecked;
  protected Queue<FloodFillRange> mRanges;
  protected int mWidth;

  /**
   * This value is only stored and returned; no fill step here reads it.
   */
  private float mScaleRatio = 1.0F;

  /**
   * Compares the pixel's red, green and blue bytes with the target colour and ignores alpha.
   * Barrier pixels are excluded by the ISOUTSIDE test in the callers, not here.
   */
  private boolean CheckPixel(final int px) {    
      return (((mPixels[px] >>> 16) & 0xFF) == mStartColor[0]) &&
             (((mPixels[px] >>> 8) & 0xFF) == mStartColor[1]) &&
             ((mPixels[px] & 0xFF) == mStartColor[2]);
  }

  /**
   * Paints left from x and then right from x along row y. Each walk stops at the image edge, an
   * already visited pixel, an opaque pixel or a colour mismatch. It clears TOBECHECKED on every
   * painted pixel so no later scan fills it twice. The pixel at x is painted without a test, so
   * callers check it first. Example: with x=5 and matching pixels 3 to 8, the queued span is 3 to
   * 8.
   */
  private void LinearFill(int x, final int y)
  {
    int lFillLoc = x;
    int pxIdx = (mWidth * y) + x;
    while (true) {
      mPixels[pxIdx] = mFillColor;
      mPixelsChecked[pxIdx] &= ~TOBECHECKED_MASK;
      lFillLoc--;
      pxIdx--;
      // The x bound is tested first, so when lFillLoc reaches -1 the flag of the pixel before the
      // row is never read.
      if (lFillLoc < 0 || (mPixelsChecked[pxIdx] & TOBECHECKED_MASK) == 0 || (mPixelsChecked[pxIdx] & ISOUTSIDE_MASK) != 0) {
        break;
      }
      if (!CheckPixel(pxIdx)) {
        break;
      }
    }
    // Steps back from the first rejected position so lFillLoc is the span's left end.
    lFillLoc++;
    int rFillLoc = x;
    pxIdx = (mWidth * y) + x;
    while (true) {
      mPixels[pxIdx] = mFillColor;
      mPixelsChecked[pxIdx] &= ~TOBECHECKED_MASK;
      rFillLoc++;
      pxIdx++;
      if (rFillLoc >= mWidth || (mPixelsChecked[pxIdx] & TOBECHECKED_MASK) == 0 || (mPixelsChecked[pxIdx] & ISOUTSIDE_MASK) != 0) {
        break;
      }
      if (!CheckPixel(pxIdx)) {
        break;
      }
    }
    // Steps back from the first rejected position so rFillLoc is the span's right end.
    rFillLoc--;

    mRanges.offer(new FloodFillRange(lFillLoc, rFillLoc, y));
  }

  public static synchronized QueueLinearFloodFillerSingleton getInstance(){
      if(sInstance == null){
          sInstance = new QueueLinearFloodFillerSingleton();
      }
      return sInstance;
  }

  protected int mBackgroundColor;

  protected int[] mPixels;
  protected int[] mStartColor = {0, 0, 0, 0};
  /**
   * Rebuilds the flags from mPixels: every pixel becomes to-be-checked, and pixels with alpha 0xff
   * become barriers that no fill enters.
   */
  private void prepare() {
    this.mPixelsChecked = new byte[this.mPixels.length];
    this.mRanges = new LinkedList<QueueLinearFloodFillerSingleton.FloodFillRange>();
    for (int i = 0; i < mPixels.length; i++) {
      mPixelsChecked[i] |= TOBECHECKED_MASK;
      if ((mPixels[i] >>> 24) == 0xff) {
        mPixelsChecked[i] |= QueueLinearFloodFillerSingleton.ISOUTSIDE_MASK;
      } else {
        mPixelsChecked[i] &= ~QueueLinearFloodFillerSingleton.ISOUTSIDE_MASK;
      }
    }
  }

  /**
   * Copies the bitmap row by row into a fresh buffer whose row stride equals the width.
   */
  private void useImage(final Bitmap img) {
    mWidth = img.getWidth();
    mHeight = img.getHeight();

    mImage = img;
    mPixels = new int[mWidth * mHeight];
    img.getPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
  }

  /**
   * Recycles each held bitmap unless it is already recycled, then drops the shared instance. These
   * bitmaps can no longer be drawn after this call.
   */
  public void clearImage(){
      if(mImage != null) {
          if (!mImage.isRecycled()) {
              mImage.recycle();
          }
      }
      if(mOverlayBitmap != null) {
          if (!mOverlayBitmap.isRecycled()) {
              mOverlayBitmap.recycle();
          }
      }
      if(mDrawBitmap != null) {
          if (!mDrawBitmap.isRecycled()) {
              mDrawBitmap.recycle();
          }
      }

      if(mRanges != null) {
          mRanges.clear();
      }

      sInstance = null;
  }

  public void floodFill(final int startX, final int startY, final int targetColor, final int fillColor,
      final Bitmap image, final Bitmap overlayBitmap) {
    mWidth = image.getWidth();
    mHeight = image.getHeight();
    mImage = image;
    mOverlayBitmap = overlayBitmap;

    boolean reInitializeChecked = false;

    // mPixels must already exist, so setup has to run before the first fill. The buffers are
    // reallocated only when the new image has more pixels, and only then are the flags rebuilt;
    // otherwise the earlier flags, barrier marks included, are reused.
    if (this.mPixels.length < mWidth * mHeight) {
      mPixels = new int[mWidth * mHeight];
      mPixelsChecked = new byte[mPixels.length];
      reInitializeChecked = true;
    }

    mImage.getPixels(mPixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

    if (reInitializeChecked) {
      for (int i = 0; i < mPixels.length; i++) {
        mPixelsChecked[i] |= TOBECHECKED_MASK;
        if ((mPixels[i] >>> 24) == 0xff) {
          mPixelsChecked[i] |= QueueLinearFloodFillerSingleton.ISOUTSIDE_MASK;
        } else {
          mPixelsChecked[i] &= ~QueueLinearFloodFillerSingleton.ISOUTSIDE_MASK;
        }
      }
    }

    setFillColor(fillColor);
    setTargetColor(targetColor);

    final int targetPx = (startY * mWidth) + startX;

    // A start index past the end of the pixel buffer leaves the image untouched.
    if (targetPx >= mPixels.length) {
      return;
    }
    // A near-black target, opaque with red, green and blue each at most 10, is never filled, and
    // nothing is written back.
    if (mStartColor[0] <= 10 && mStartColor[1] <= 10 && mStartColor[2] <= 10 && mStartColor[3] == 255) {
      return;
    }

    LinearFill(startX, startY);

    while (mRanges.size() > 0) {
      final FloodFillRange range = mRanges.remove();

      // The up and down indices start at the span's left end and advance one pixel per step
      // alongside i.
      int upY = range.Y - 1;
      int downY = range.Y + 1;
      int downPxIdx = (mWidth * downY) + range.startX;
      int upPxIdx = (mWidth * upY) + range.startX;

      // Inner rows scan both neighbours, while the first row scans only down and the last row only
      // up. An image one pixel tall matches no branch, so only the first span is filled.
      if (range.Y > 0 && range.Y < mHeight - 1) {
        for (int i = range.startX; i <= range.endX; i++) {
          // If we're able to flood-fill up: there is a pixel "above" that should be checked
          if ((mPixelsChecked[upPxIdx] & TOBECHECKED_MASK) != 0 && (mPixelsChecked[upPxIdx] & ISOUTSIDE_MASK) == 0) {
            if (CheckPixel(upPxIdx)) {
              // This paints a whole span and clears its flags, so the later x positions it covered
              // fail the TOBECHECKED test and are skipped.
              LinearFill(i, upY);
            }
          }

          // If we're able to flood-fill down: there is a pixel "below" that should be checked
          if ((mPixelsChecked[downPxIdx] & TOBECHECKED_MASK) != 0 && (mPixelsChecked[downPxIdx] & ISOUTSIDE_MASK) == 0) {
            if (CheckPixel(downPxIdx)) {
              LinearFill(i, downY);
            }
          }

          downPxIdx++;
          upPxIdx++;
        }
      } else if (range.Y > 0) {
        //We're at the bottom row
        for (int i = range.startX; i <= range.endX; i++) {
          // If we're able to flood-fill up: there is a pixel "above" that should be checked
          if ((mPixelsChecked[upPxIdx] & TOBECHECKED_MASK) != 0 && (mPixelsChecked[upPxIdx] & ISOUTSIDE_MASK) == 0) {
            if (CheckPixel(upPxIdx)) {
              LinearFill(i, upY);
            }
          }

          upPxIdx++;
        }
      } else if (range.Y < this.mHeight - 1) {
        //We're at the top row
        for (int i = range.startX; i <= range.endX; i++) {
          // If we're able to flood-fill down: there is a pixel "below" that should be checked
          if ((mPixelsChecked[downPxIdx] & TOBECHECKED_MASK) != 0 && (mPixelsChecked[downPxIdx] & ISOUTSIDE_MASK) == 0) {
            if (CheckPixel(downPxIdx)) {
              LinearFill(i, downY);
            }
          }
          downPxIdx++;
        }
      }

    }

    // The pixel buffer is written back over the whole image in one call.
    mImage.setPixels(mPixels, 0, this.mWidth, 0, 0, this.mWidth, this.mHeight);
  }

  /**
   * Must run between fills. It empties the queue and marks every pixel as to-be-checked again
   * while leaving the barrier flags as they are.
   */
  public void floodFillFinish() {
    mRanges.clear();
    for (int i = 0; i < mPixelsChecked.length; i++) {
      mPixelsChecked[i] |= TOBECHECKED_MASK;
    }
  }

  public Bitmap getDrawBitmap(){
      return mDrawBitmap;
  }

  public int getFillColor(){
      return mFillColor;
  }

  public int getHeight(){
      return mHeight;
  }

  public Bitmap getImage() {
    return mImage;
  }

  public Bitmap getOverlayBitmap(){
      return mOverlayBitmap;
  }

  public float getScaleRatio(){
      return mScaleRatio;
  }

  public int getWidth(){
      return mWidth;
  }

  public void setBackgroundColor(final int c){
      mBackgroundColor = c;
  }

  public void setDrawBitmap(final Bitmap bm){
      mDrawBitmap = bm;
  }

  public void setFillColor(final int c){
      mFillColor = c;
  }

  public void setOverlayBitmap(final Bitmap bm){
      mOverlayBitmap = bm;
  }

  public void setScaleRatio(final float ratio){
      mScaleRatio = ratio;
  }

  /**
   * Splits the target colour into RGBA bytes for CheckPixel and the near-black test. floodFill
   * calls this itself, so an earlier value set here is replaced.
   */
  public void setTargetColor(final int c) {
      this.mStartColor[0] = Color.red(c);
      this.mStartColor[1] = Color.green(c);
      this.mStartColor[2] = Color.blue(c);
      this.mStartColor[3] = Color.alpha(c);
  }

  /**
   * useImage has to run first because prepare sizes its flag array from mPixels.
   */
  public void setup(final Bitmap bm) {
      useImage(bm);
      prepare();
  }
}

package com.dorromex.gamesforkids.coloring.princess.utility;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A 3-D flip around the vertical axis through the middle of the animated size. At the half-way
 * point, when the view is edge-on, one view is hidden and the other shown.
 */
public class FlipAnimation extends Animation {

    private View mFromView;
    private View mToView;
    private boolean mForward;
    private Camera mCamera;
    private float mCenterX;
    private float mCenterY;

    /**
     * @param forward true flips from fromView to toView (fromView hidden, toView shown); false
     *                flips back the other way round, turning in the opposite direction.
     */
    public FlipAnimation(View fromView, View toView, boolean forward, long duration) {
        mFromView = fromView;
        mToView = toView;
        mForward = forward;
        setDuration(duration);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCenterX = width / 2.0f;
        mCenterY = height / 2.0f;
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // 0..180 degrees; past half-way the second face is shown, turned from -90 back to 0.
        float degrees = 180.0f * interpolatedTime;
        if (interpolatedTime >= 0.5f) {
            degrees -= 180.0f;
            if (mForward) {
                mFromView.setVisibility(View.INVISIBLE);
                mToView.setVisibility(View.VISIBLE);
            } else {
                mToView.setVisibility(View.INVISIBLE);
                mFromView.setVisibility(View.VISIBLE);
            }
        }
        if (!mForward) {
            degrees = -degrees;
        }

        Matrix matrix = t.getMatrix();
        mCamera.save();
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();

        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}

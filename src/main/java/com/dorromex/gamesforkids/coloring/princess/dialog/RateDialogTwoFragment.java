/*
 * Shows a second rating prompt whose one button plays a tap sound and closes the dialog, without
 * opening the store or saving a preference. onCreate sets the untitled theme and loads the press
 * and release AnimatorSets. onCreateView runs after it, gives the three text views the asset
 * typeface and hands the button to setTouchEffect. That listener retargets and starts the
 * animators from raw touch events. The dialog stays cancelable, so back presses and outside taps
 * also close it.
 */
package com.dorromex.gamesforkids.coloring.princess.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorromex.gamesforkids.coloring.princess.R;
import com.dorromex.gamesforkids.coloring.princess.utility.MySoundManager;

public class RateDialogTwoFragment extends DialogFragment {
    /**
     * Press-in animation, paired with the release in mButtonOutAnimator. Both are null until
     * onCreate, before any touch listener exists.
     */
    private AnimatorSet mButtonInAnimator;
    private AnimatorSet mButtonOutAnimator;

    public static RateDialogTwoFragment newInstance() {
        return new RateDialogTwoFragment();
    }

    private void setTouchEffect(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final View view = v;
                // Converts the view's local drawing rect to screen space to match getRawX/getRawY.
                // A 80×40 view at (100, 200) becomes (100, 200)-(180, 240).
                Rect hitRect = new Rect();
                int[] location = new int[2];
                view.getDrawingRect(hitRect);
                view.getLocationOnScreen(location);
                hitRect.offset(location[0], location[1]);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonInAnimator.setTarget(view);
                    mButtonInAnimator.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // If the press-in has not finished on release, the release is queued in a
                    // one-shot end listener. That listener removes all listeners so none carry
                    // over.
                    if (mButtonInAnimator.isRunning()) {
                        mButtonInAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mButtonInAnimator.removeAllListeners();
                                mButtonOutAnimator.setTarget(view);
                                mButtonOutAnimator.start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                    // The release runs only when scaleX is off 1 by more than 0.01. For example,
                    // 0.9 cuts the press-in short and starts the release at once.
                    if (!mButtonOutAnimator.isRunning() && Math.abs(view.getScaleX() - 1f) > 0.01) {
                        mButtonInAnimator.cancel();
                        mButtonOutAnimator.setTarget(view);
                        mButtonOutAnimator.start();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Leaving the bounds mid-drag, e.g. raw x 190 beyond edge 180, shrinks the
                    // button back early.
                    if (!hitRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                        if (!mButtonOutAnimator.isRunning() && Math.abs(view.getScaleX() - 1f) > 0.01) {
                            mButtonOutAnimator.setTarget(view);
                            mButtonOutAnimator.start();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Cancel mirrors release but lets a running press-in complete.
                    if (mButtonInAnimator.isRunning()) {
                        mButtonInAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mButtonInAnimator.removeAllListeners();
                                mButtonOutAnimator.setTarget(view);
                                mButtonOutAnimator.start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                    if (!mButtonOutAnimator.isRunning() && Math.abs(view.getScaleX() - 1f) > 0.01) {
                        mButtonOutAnimator.setTarget(view);
                        mButtonOutAnimator.start();
                    }
                }
                // Returning false keeps the click reaching onClick.
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
        mButtonInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.button_bounce_effect_in);
        mButtonOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.button_bounce_effect_out);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rate_two, container, false);

        Typeface cooperBlack = Typeface.createFromAsset(getActivity().getAssets(), "fonts/cooper_black.ttf");

        TextView textViewTop = (TextView) view.findViewById(R.id.rate_text);
        textViewTop.setTypeface(cooperBlack);

        TextView textViewMiddle = (TextView) view.findViewById(R.id.rate_the_game);
        textViewMiddle.setTypeface(cooperBlack);

        TextView textViewRateNow = (TextView) view.findViewById(R.id.rate_rate_now);
        textViewRateNow.setTypeface(cooperBlack);
        textViewRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySoundManager.getInstance(getActivity()).playSound("z_tap");
                // Only the sound and dismiss happen here; no preference, intent or listener is
                // involved.
                dismiss();
            }
        });

        setTouchEffect(textViewRateNow);

        return view;
    }
}

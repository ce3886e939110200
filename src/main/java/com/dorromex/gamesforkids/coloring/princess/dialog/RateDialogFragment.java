/*
 * Asks the player to rate the app. A rate-now button opens the store listing, and a later button
 * closes the dialog and notifies an optional RateDialogListener. onCreate loads two bounce
 * AnimatorSets, which setTouchEffect retargets to whichever button is touched. onCreateView wires
 * both buttons and starts a looping pulse on rate-now. The host passes the listener through
 * setListener. onLaterDismiss is reached from the later button and from cancelling, never from
 * rate-now.
 */
package com.dorromex.gamesforkids.coloring.princess.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorromex.gamesforkids.coloring.princess.R;
import com.dorromex.gamesforkids.coloring.princess.utility.EventsTracker;
import com.dorromex.gamesforkids.coloring.princess.utility.MySoundManager;
import com.dorromex.gamesforkids.coloring.princess.utility.Preferences;

public class RateDialogFragment extends DialogFragment {
    /**
     * Both buttons share this pair, and each touch calls setTarget to move them to the pressed
     * view. They stay null until onCreate, which runs before any listener is attached.
     */
    private AnimatorSet mButtonInAnimator;
    private AnimatorSet mButtonOutAnimator;
    /**
     * Plain field, not kept in the Bundle. A fragment recreated by the framework starts with it
     * null until setListener is called again.
     */
    private RateDialogListener mRateDialogListener;

    public static RateDialogFragment newInstance() {
        return new RateDialogFragment();
    }

    private void setTouchEffect(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final View view = v;
                // Screen-space bounds for comparison with raw touch points. An 80×40 view at
                // screen (100, 200) yields (100, 200)-(180, 240).
                Rect hitRect = new Rect();
                int[] location = new int[2];
                view.getDrawingRect(hitRect);
                view.getLocationOnScreen(location);
                hitRect.offset(location[0], location[1]);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonInAnimator.setTarget(view);
                    mButtonInAnimator.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release during the press-in defers the release animation to a one-shot end
                    // listener. That listener clears all listeners, so handlers do not accumulate
                    // across presses.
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
                    // Needs scaleX to be more than 0.01 away from 1. At 0.9 the press-in is
                    // cancelled and the release starts immediately; at 1.0 nothing happens.
                    if (!mButtonOutAnimator.isRunning() && Math.abs(view.getScaleX() - 1f) > 0.01) {
                        mButtonInAnimator.cancel();
                        mButtonOutAnimator.setTarget(view);
                        mButtonOutAnimator.start();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A finger dragged off the button, e.g. raw x 190 against right edge 180,
                    // restores its size early.
                    if (!hitRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                        if (!mButtonOutAnimator.isRunning() && Math.abs(view.getScaleX() - 1f) > 0.01) {
                            mButtonOutAnimator.setTarget(view);
                            mButtonOutAnimator.start();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Cancellation follows the release path but does not cut the running press-in
                    // short.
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
                // The event is not consumed, so the normal click still fires.
                return false;
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mRateDialogListener != null) {
            mRateDialogListener.onLaterDismiss();
        }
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
        View view = inflater.inflate(R.layout.dialog_rate, container, false);

        Typeface cooperBlack = Typeface.createFromAsset(getActivity().getAssets(), "fonts/cooper_black.ttf");

        TextView textViewTop = (TextView) view.findViewById(com.sybelia.babydrawing.R.id.rate_text);
        textViewTop.setTypeface(cooperBlack);

        TextView textViewRateNow = (TextView) view.findViewById(com.sybelia.babydrawing.R.id.rate_rate_now);
        textViewRateNow.setTypeface(cooperBlack);
        textViewRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here. If startActivity throws, e.g. when nothing handles the
                // market URI, the catch only logs. setRated and dismiss are then skipped and the
                // dialog stays open, though the click was already tracked and the sound played.
                try {
                    EventsTracker.trackRateClick(getActivity().getApplication());
                    MySoundManager.getInstance(getActivity()).playSound("z_tap");
                    // The URI uses the running package name, so it opens the listing for whatever
                    // package this build is installed as.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getActivity().getPackageName())));
                    new Preferences(getActivity()).setRated(true);
                    dismiss();
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
            }
        });
        setTouchEffect(textViewRateNow);

        // This pulse animation is separate from the touch pair and only affects rate-now. It is a
        // local that keeps itself going through its own end listener.
        final AnimatorSet buttonAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.rate_now_pulse);
        buttonAnimator.setTarget(textViewRateNow);
        buttonAnimator.setStartDelay(1000);
        buttonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The delay is changed before restarting, so only the first run waits 1000 ms.
                // cancel() also reaches onAnimationEnd. The loop ends once the dialog's view is
                // destroyed, so a dismissed dialog is not held.
                if (getView() != null) {
                    buttonAnimator.setStartDelay(2500);
                    buttonAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        buttonAnimator.start();

        TextView textViewLater = (TextView) view.findViewById(com.sybelia.babydrawing.R.id.rate_later);
        textViewLater.setTypeface(cooperBlack);
        // Unlike rate-now, this path leaves the rated flag untouched and informs the listener if
        // one is set.
        textViewLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySoundManager.getInstance(getActivity()).playSound("z_tap");
                dismiss();
                if (mRateDialogListener != null) {
                    mRateDialogListener.onLaterDismiss();
                }
            }
        });

        setTouchEffect(textViewLater);

        return view;
    }
    /**
     * Callback for postponing; it is invoked from the later button and from onCancel.
     */
    public interface RateDialogListener {
        void onLaterDismiss();
    }
    /**
     * Passing null stops callbacks. Only actions taken after this call reach the new listener.
     */
    public void setListener (RateDialogListener rateDialogListener) {
        this.mRateDialogListener = rateDialogListener;
    }
}

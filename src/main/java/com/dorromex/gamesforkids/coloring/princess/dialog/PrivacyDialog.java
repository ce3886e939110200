/*
 * Shows a privacy notice that cannot be cancelled and has one accept button, which records consent
 * in Preferences and closes the dialog. onCreate sets the untitled theme, blocks cancelling and
 * loads two AnimatorSets. onCreateView runs after it, builds the linked text and wires the button.
 * setTouchEffect then plays those animators from raw touch events. Its listener returns false, so
 * the button's normal click handling still runs the accept handler.
 */
package com.dorromex.gamesforkids.coloring.princess.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorromex.gamesforkids.coloring.princess.R;
import com.dorromex.gamesforkids.coloring.princess.utility.MySoundManager;
import com.dorromex.gamesforkids.coloring.princess.utility.Preferences;

public class PrivacyDialog extends DialogFragment {
    /**
     * Press-in animation; mButtonOutAnimator is the matching release. Both are null until
     * onCreate, which runs before onCreateView attaches any touch listener. setTarget points them
     * at whichever view is touched.
     */
    private AnimatorSet mButtonInAnimator;
    private AnimatorSet mButtonOutAnimator;

    public static PrivacyDialog newInstance() {
        return new PrivacyDialog();
    }

    private void setTouchEffect(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final View view = v;
                // Puts the view's bounds in screen coordinates so they can be compared with
                // getRawX/getRawY. For example, an 80×40 view at screen (100, 200) gives (100,
                // 200)-(180, 240).
                Rect hitRect = new Rect();
                int[] location = new int[2];
                view.getDrawingRect(hitRect);
                view.getLocationOnScreen(location);
                hitRect.offset(location[0], location[1]);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonInAnimator.setTarget(view);
                    mButtonInAnimator.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // If the press-in is still playing on release, a one-shot listener starts the
                    // release when it ends. That listener then removes all listeners, so repeated
                    // presses do not pile up handlers.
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
                    // The 0.01 tolerance skips the release for a view already at normal size. With
                    // scaleX 0.9 the gap is 0.1, so the press-in is cut short and the release
                    // starts at once.
                    if (!mButtonOutAnimator.isRunning() && Math.abs(view.getScaleX() - 1f) > 0.01) {
                        mButtonInAnimator.cancel();
                        mButtonOutAnimator.setTarget(view);
                        mButtonOutAnimator.start();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Dragging outside the bounds restores the size before the finger lifts, e.g.
                    // raw x 190 is past the right edge 180 in the example above. Moves inside do
                    // nothing.
                    if (!hitRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                        if (!mButtonOutAnimator.isRunning() && Math.abs(view.getScaleX() - 1f) > 0.01) {
                            mButtonOutAnimator.setTarget(view);
                            mButtonOutAnimator.start();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture is handled like a release, except that a running
                    // press-in is left to finish.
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
                // Leaving the event unconsumed lets the view produce the click that reaches
                // onClick.
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
        // Back presses and outside taps cannot close the dialog, so the accept button is its only
        // exit.
        setCancelable(false);
        mButtonInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.button_bounce_effect_in);
        mButtonOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.button_bounce_effect_out);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy, container, false);

        Typeface cooperBlack = Typeface.createFromAsset(getActivity().getAssets(), "fonts/cooper_black.ttf");

        TextView textViewAccept = (TextView) view.findViewById(R.id.dialog_privacy_button);
        setTouchEffect(textViewAccept);
        textViewAccept.setTypeface(cooperBlack);
        textViewAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySoundManager.getInstance(getActivity()).playSound("z_tap");
                new Preferences(getActivity()).setPrivacy(true);
                dismiss();
            }
        });

        TextView textView = (TextView)view.findViewById(R.id.privacy_text);
        textView.setTypeface(cooperBlack);
        // Without LinkMovementMethod the anchor is drawn but ignores taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Joins the message string, a space and the details string wrapped in an anchor, then
        // parses the result with Html.fromHtml into styled text.
        textView.setText(Html.fromHtml(getString(R.string.privacy_msg) + " " + "<a href=\"http://studio.example/privacy.html\">"+getString(R.string.privacy_details) +"</a>"+" "+" "));

        return view;
    }
}

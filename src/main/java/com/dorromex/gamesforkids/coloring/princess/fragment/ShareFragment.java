/*
 * Shows a finished coloring picture, read from the app cache through a file provider, and lets the
 * user go back or share that picture with another app. onCreate reads the picture number and the
 * rate-dialog flag from the launching intent and loads the sound manager and two bounce animators.
 * onCreateView inflates the layout, and onActivityCreated then uses all of these to show the
 * image, wire both buttons and possibly offer the rate dialog. Both buttons share one pair of
 * animators, which each touch retargets to the pressed view.
 */
package com.dorromex.gamesforkids.coloring.princess.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorromex.gamesforkids.coloring.princess.R;
import com.dorromex.gamesforkids.coloring.princess.dialog.RateDialogFragment;
import com.dorromex.gamesforkids.coloring.princess.task.TaskFragment;
import com.dorromex.gamesforkids.coloring.princess.utility.EventsTracker;
import com.dorromex.gamesforkids.coloring.princess.utility.MySoundManager;
import com.dorromex.gamesforkids.coloring.princess.utility.Preferences;

import java.io.File;

/**
 * Extends TaskFragment, whose runTaskCallback the back button uses to run its action.
 */
public class ShareFragment extends TaskFragment {
    private ImageView mShareImageView,mShareButtonImageView, mBackImageView;
    /**
     * Picture number taken from the INTENT_IMAGE_RESOURCE extra, 0 when absent; it selects the
     * cached file image_<n>.png, e.g. 7 gives image_7.png.
     */
    private int mImageResourceTag;
    private View mRootView;
    private MySoundManager mSoundManager;
    /**
     * Once true, onActivityCreated will not offer the rate dialog again for this fragment
     * instance.
     */
    private boolean mDialogShowed;
    private Preferences mPreferences;

    /**
     * Loaded once in onCreate and shared by both buttons; setTarget moves them onto whichever view
     * is being touched.
     */
    private AnimatorSet mButtonInAnimator, mButtonOutAnimator;

    /**
     * Adds a press bounce: ACTION_DOWN plays the in animation, and leaving the view, lifting or
     * cancelling plays the out animation to restore the size. The listener returns false, so the
     * event is not consumed and the view still performs its normal click handling.
     */
    private void setTouchEffect(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // The view's bounds are moved into screen coordinates so they can be compared with
                // getRawX and getRawY, which report the pointer on screen.
                Rect rect = new Rect();
                int[] location = new int[2];

                v.getDrawingRect(rect);
                v.getLocationOnScreen(location);
                rect.offset(location[0], location[1]);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonInAnimator.setTarget(v);
                    mButtonInAnimator.start();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        //do nothing
                    } else {
                        if (!mButtonOutAnimator.isRunning()) {
                            // The out animation runs only when the view is off its resting scale
                            // by more than 0.01, e.g. at scale 0.9 the difference 0.1 triggers it,
                            // while at 1.005 it is skipped, so a finger wandering outside an
                            // unpressed view does nothing.
                            if (Math.abs(v.getScaleX() - 1.0f) > .01) {
                                mButtonOutAnimator.setTarget(v);
                                mButtonOutAnimator.start();
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // If the press-in animation is still running on release, the out animation is
                    // started from its end; the listener removes itself there so later presses do
                    // not pile up listeners.
                    if (mButtonInAnimator.isRunning()) {
                        mButtonInAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mButtonInAnimator.removeAllListeners();
                                mButtonOutAnimator.setTarget(v);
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
                    // When the view is already scaled, the in animation is cancelled and the out
                    // animation starts at once from the current scale.
                    if (!mButtonOutAnimator.isRunning()) {
                        if (Math.abs(v.getScaleX() - 1.0f) > .01) {
                            mButtonInAnimator.cancel();
                            mButtonOutAnimator.setTarget(v);
                            mButtonOutAnimator.start();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture restores the view like a release, except that the in
                    // animation is not cancelled here.
                    if (mButtonInAnimator.isRunning()) {
                        mButtonInAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mButtonInAnimator.removeAllListeners();
                                mButtonOutAnimator.setTarget(v);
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
                    if (!mButtonOutAnimator.isRunning()) {
                        if (Math.abs(v.getScaleX() - 1.0f) > .01) {
                            mButtonOutAnimator.setTarget(v);
                            mButtonOutAnimator.start();
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sends the cached picture for mImageResourceTag to an app the user picks from a chooser.
     * FLAG_GRANT_READ_URI_PERMISSION gives the receiver temporary read access to the content URI,
     * the MIME type comes from the content resolver for that URI, and EXTRA_TEXT adds the store
     * page address.
     */
    private void shareImageThroughIntent(int shareThroughResourceId) {
        File cacheFolder = new File(getActivity().getCacheDir(), "images");
        File finishImageFile = new File(cacheFolder, "image_" + mImageResourceTag + ".png");
        Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.dorromex.gamesforkids.coloring.princess.fileprovider", finishImageFile);
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            shareIntent.setDataAndType(contentUri, getActivity().getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.putExtra(Intent.EXTRA_EMAIL, "");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dorromex.gamesforkids.coloring.princess");
            startActivity(Intent.createChooser(shareIntent, "Choose an app"));
        }
    }

    /**
     * Only inflates the layout and keeps the three image views; listeners and content are set
     * later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_share, container, false);
        mShareImageView = (ImageView) mRootView.findViewById(R.id.share_image);
        mShareButtonImageView = (ImageView) mRootView.findViewById(R.id.share_button);
        mBackImageView = (ImageView) mRootView.findViewById(R.id.share_back);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // If building or loading the URI fails, the screen falls back to the small_picture_0
        // drawable, logs the error and reports it through EventsTracker, so a picture is still
        // shown.
        try {
            File cacheFolder = new File(getActivity().getCacheDir(), "images");
            File finishImageFile = new File(cacheFolder, "image_" + mImageResourceTag + ".png");
            Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.dorromex.gamesforkids.coloring.princess.fileprovider", finishImageFile);
            mShareImageView.setImageURI(contentUri);
        } catch (Exception e) {
            Log.e("ShareFragment", e.toString());
            mShareImageView.setImageResource(R.drawable.small_picture_0);
            EventsTracker.trackShareUriError(getActivity().getApplication());
        }

        setTouchEffect(mBackImageView);
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back action goes through runTaskCallback instead of running directly; it
                // plays the tap sound, finishes the activity and sets the exit transition.
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        mSoundManager.playSound("z_tap");
                        getActivity().finish();
                        // overridePendingTransition has to come right after finish() for the
                        // custom exit animations to apply.
                        getActivity().overridePendingTransition(R.anim.animation3, R.anim.animation4);
                    }
                });
            }
        });

        setTouchEffect(mShareButtonImageView);
        mShareButtonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSoundManager.playSound("z_tap");
                shareImageThroughIntent(1);
            }
        });

        boolean appIsRated = mPreferences.isRated();
        int numberPlayed = mPreferences.getNumberPlayed();
        // The rate dialog is offered only on these play counts, e.g. the 3rd, 10th or 44th game,
        // and never once the app is rated or mDialogShowed is already true.
        if (numberPlayed==3 || numberPlayed==6 || numberPlayed==10 || numberPlayed==14 || numberPlayed==20 || numberPlayed==26 || numberPlayed==34 || numberPlayed==44) {
            if (!appIsRated && !mDialogShowed) {
                mDialogShowed = true;
                showRateDialog();
            }
        }

    }

    /**
     * Shows the rate dialog through the activity's support fragment manager under the tag
     * rate_dialog; its later-dismiss callback does nothing here.
     */
    private void showRateDialog() {
        RateDialogFragment rateDialogFragment = RateDialogFragment.newInstance();
        rateDialogFragment.setListener(new RateDialogFragment.RateDialogListener() {
            @Override
            public void onLaterDismiss() {

            }
        });

        rateDialogFragment.show(getActivity().getSupportFragmentManager(), "rate_dialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferences = new Preferences(getActivity());
        mDialogShowed = false;
        // Not retained, so the fragment is rebuilt with its activity and onCreate re-reads the
        // intent each time.
        setRetainInstance(false);
        // Without an activity or intent the picture number stays 0 and mDialogShowed stays false.
        if (getActivity() != null && getActivity().getIntent() != null){
            mImageResourceTag = getActivity().getIntent().getIntExtra("INTENT_IMAGE_RESOURCE", 0);
            // When the launching intent carries this extra as true, mDialogShowed starts true and
            // the rate dialog is suppressed on this screen. A recreated screen has already offered
            // it, and the fragment manager restores a dialog still open.
            mDialogShowed = savedInstanceState != null || getActivity().getIntent().getBooleanExtra("INTENT_COLORING_FINISHED", false);
        }


        // Created here so they exist before onActivityCreated attaches the touch effects and click
        // handlers.
        mSoundManager = MySoundManager.getInstance(getActivity());
        mButtonInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.button_bounce_effect_in);
        mButtonOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.button_bounce_effect_out);
    }

    /**
     * onResume, onPause and onDestroy only delegate to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}

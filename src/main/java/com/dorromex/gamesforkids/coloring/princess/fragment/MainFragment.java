/*
 * Builds and drives the app's main menu screen. onCreate runs first: it counts launches in
 * Preferences, loads two shared button bounce animators and starts a cross-marketing request.
 * onCreateView then inflates the layout into mRootView and wires the parental, puzzle and report
 * buttons. After that, onActivityCreated wires the play, shop, more, rate and star buttons and the
 * sliding sound panel, and may show a privacy notice and a cross-promotion dialog. The request's
 * answer comes back through onAPICallRespond, which stores the list the More dialog later
 * receives; the launch counter read here also decides whether the rate button and the
 * cross-promotion dialog appear.
 */
package com.dorromex.gamesforkids.coloring.princess.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorromex.gamesforkids.coloring.princess.activity.BaseActivity;
import com.dorromex.gamesforkids.coloring.princess.activity.SelectPictureActivity;
import com.dorromex.gamesforkids.coloring.princess.activity.ShopActivity;
import com.dorromex.gamesforkids.coloring.princess.apicall.ApiCallListener;
import com.dorromex.gamesforkids.coloring.princess.apicall.ApiCallManager;
import com.dorromex.gamesforkids.coloring.princess.apicall.ApiCallTask;
import com.dorromex.gamesforkids.coloring.princess.apicall.CrossMarketingEntity;
import com.dorromex.gamesforkids.coloring.princess.apicall.CrossMarketingRequest;
import com.dorromex.gamesforkids.coloring.princess.apicall.CrossMarketingResponse;
import com.dorromex.gamesforkids.coloring.princess.apicall.Response;
import com.dorromex.gamesforkids.coloring.princess.apicall.ResponseStatus;
import com.dorromex.gamesforkids.coloring.princess.dialog.CrossMarkeringDialog;
import com.dorromex.gamesforkids.coloring.princess.dialog.MoreDialogFragment;
import com.dorromex.gamesforkids.coloring.princess.dialog.PrivacyDialog;
import com.dorromex.gamesforkids.coloring.princess.dialog.RateDialogFragment;
import com.dorromex.gamesforkids.coloring.princess.dialog.RateDialogTwoFragment;
import com.dorromex.gamesforkids.coloring.princess.task.TaskFragment;
import com.dorromex.gamesforkids.coloring.princess.utility.EventsTracker;
import com.dorromex.gamesforkids.coloring.princess.utility.MySoundManager;
import com.dorromex.gamesforkids.coloring.princess.utility.NetworkUtility;
import com.dorromex.gamesforkids.coloring.princess.utility.Preferences;
import com.sybelia.babydrawing.R;
import com.sybelia.babydrawing.SevenUtils;
import com.sybelia.parentalmodel.ParentalModelDialog;
import com.valsanor.IconView;
import com.valsanor.jijia.MenuActivity;
import com.valsanor.utils.SPUtils;

import java.util.ArrayList;

/**
 * Main menu fragment; it is also the listener for its own API calls, so request results come back
 * into this instance.
 */
public class MainFragment extends TaskFragment implements ApiCallListener {

    private View mRootView;
    /**
     * Press (shrink) and release animations, loaded once in onCreate and shared by every button;
     * setTouchEffect retargets them to whichever button is touched.
     */
    private AnimatorSet mButtonInAnimator;
    private AnimatorSet mButtonOutAnimator;

    private MySoundManager mSoundManager;
    private Preferences mPreferences;
    private RelativeLayout mSoundRootRelativelayout;
    private ImageView mSoundIconImageView;
    private ImageView mMusicIconImageView;
    private ImageView mSoundSettingsImageView;
    private ImageView mBtnStar;
    private ImageView main_puzzle_button;

    /**
     * Stays null until a cross-marketing request succeeds; showMoreDialog passes it on only when
     * it is non-null and non-empty.
     */
    private ArrayList<CrossMarketingEntity> mCrossMarketingList;

    /**
     * Tracks running API tasks so loadCrossMarketing can skip a duplicate request and onDestroy
     * can cancel what is still running.
     */
    private ApiCallManager mAPICallManager = new ApiCallManager();

    /**
     * Reports whether a package is installed by asking PackageManager for its info: the lookup
     * throws when the package is absent, and that is caught as false. A null context also gives
     * false, so a detached fragment counts every package as not installed.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (Exception e) {
                Log.e("MoreDialogFragment", "error: " + e.toString());
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Starts at most one cross-marketing request at a time, and only while online; offline or
     * already-running cases do nothing, and mCrossMarketingList keeps its previous value.
     */
    private void loadCrossMarketing() {
        if (NetworkUtility.isOnline(getActivity() )) {
            if (!mAPICallManager.hasRunningTask(CrossMarketingRequest.class)) {
                mAPICallManager.executeTask(new CrossMarketingRequest(), this);
            }
        }
    }

    /**
     * Wires the sound and music toggles, the slide-out settings panel, the optional upper icon and
     * the privacy link; it needs mRootView from onCreateView and mPreferences from onCreate.
     */
    private void renderSoundView() {

        SevenUtils.showBannerByHome(getActivity(),(ViewGroup) mRootView.findViewById(R.id.viewAd));
        mSoundRootRelativelayout = (RelativeLayout) mRootView.findViewById(R.id.sound_settings_root);

        // Sound
        mSoundIconImageView = (ImageView) mRootView.findViewById(R.id.sound_sound_icon);
        // Each tap flips the stored sound flag and swaps the icon to match, so the icon always
        // mirrors the saved value.
        mSoundIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPreferences.isSoundSettings()) {
                    mPreferences.setSoundSettings(false);
                    mSoundIconImageView.setImageResource(R.drawable.main_sound_normal_off);
                } else {
                    mPreferences.setSoundSettings(true);
                    mSoundIconImageView.setImageResource(R.drawable.main_sound_normal);
                }
            }
        });

        // Sets the starting icon from the saved flag, since the layout's default image may not
        // match it.
        if (mPreferences.isSoundSettings()) {
            mSoundIconImageView.setImageResource(R.drawable.main_sound_normal);
        } else {
            mSoundIconImageView.setImageResource(R.drawable.main_sound_normal_off);
        }

        // Music
        mMusicIconImageView = (ImageView) mRootView.findViewById(R.id.sound_music_icon);
        // Besides flipping the stored flag, the music toggle stops or starts background music
        // through the host activity at once.
        mMusicIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPreferences.isMusicSettings()) {
                    mPreferences.setMusicSettings(false);
                    mMusicIconImageView.setImageResource(R.drawable.main_sound_music_off);

                    stopBgrSound();
                } else {
                    mPreferences.setMusicSettings(true);
                    mMusicIconImageView.setImageResource(R.drawable.main_sound_music);

                    startBgrSound();
                }
            }
        });

        if (mPreferences.isMusicSettings()) {
            mMusicIconImageView.setImageResource(R.drawable.main_sound_music);
        } else {
            mMusicIconImageView.setImageResource(R.drawable.main_sound_music_off);
        }

        // Settings
        mSoundSettingsImageView = (ImageView) mRootView.findViewById(R.id.sound_settings_icon);
        // Slides the sound panel open or closed with a bouncing 300 ms animation; the current left
        // margin tells which way to go.
        mSoundSettingsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSoundManager.playSound("z_tap");

                if (mSoundRootRelativelayout == null) {
                    return;
                }

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSoundRootRelativelayout.getLayoutParams();

                // A margin of 0 means the panel is closed. With the dimension M, opening animates
                // translationX to M, and at the end sets the margin to M and translationX back to
                // 0. Closing animates to -M and then sets the margin back to 0, so the next tap
                // reads the new state from the margin.
                if (layoutParams.leftMargin == 0) {

                    mSoundRootRelativelayout.animate()
                            .translationX(getResources().getDimensionPixelSize(R.dimen.main_sound_margin_left))
                            .setDuration(300)
                            .setInterpolator(new BounceInterpolator())
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSoundRootRelativelayout.getLayoutParams();
                                    layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.main_sound_margin_left);

                                    // Translation must go back to 0 together with the margin
                                    // change, or the panel would sit M pixels past its target,
                                    // offset twice.
                                    mSoundRootRelativelayout.setTranslationX(0);
                                    mSoundRootRelativelayout.setLayoutParams(layoutParams);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            })
                            .start();
                } else {

                    mSoundRootRelativelayout.animate()
                            .translationX(getResources().getDimensionPixelSize(R.dimen.main_sound_margin_left) * -1)
                            .setDuration(300)
                            .setInterpolator(new BounceInterpolator())
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSoundRootRelativelayout.getLayoutParams();
                                    layoutParams.leftMargin = 0;

                                    mSoundRootRelativelayout.setTranslationX(0);
                                    mSoundRootRelativelayout.setLayoutParams(layoutParams);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            })
                            .start();
                }
            }
        });



        // Extra icon in the upper buttons bar, shown when SevenUtils.isload reports "1"
        RelativeLayout main_upper_buttons = (RelativeLayout) mRootView.findViewById(R.id.main_upper_buttons);
        String isload = SevenUtils.isload(getActivity());
        if (isload.equalsIgnoreCase("1")) {
            IconView iconView = new IconView(getContext());
            RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pins the added icon to the right edge of the upper buttons bar.
            reLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iconView.setLayoutParams(reLayoutParams);
            main_upper_buttons.addView(iconView);
        }

        // Clears the saved agreement flag before showing the agreement again.
        mRootView.findViewById(R.id.pri).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.saveXieyi(getActivity(),false);
                SevenUtils.showXieyi(getActivity());
            }
        });

    }

    /**
     * Wires the play, shop, more and rate buttons, each with the shared press effect and a tap
     * sound.
     */
    private void renderView() {

        ImageView imageView = null;

        // Play button
        imageView = (ImageView) mRootView.findViewById(R.id.main_play_button);
        setTouchEffect(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSoundManager.playSound("z_tap");
                
                
                // The transition override follows startActivity so it applies to this launch.
                getActivity().startActivity(new Intent(getActivity(), SelectPictureActivity.class));
                getActivity().overridePendingTransition(com.dorromex.gamesforkids.coloring.princess.R.anim.animation1,
                        com.dorromex.gamesforkids.coloring.princess.R.anim.animation2);
            }
        });

        // Shop button
        imageView = (ImageView) mRootView.findViewById(R.id.main_shop_button);
        setTouchEffect(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSoundManager.playSound("z_tap");
                
                getActivity().startActivity(new Intent(getActivity(), ShopActivity.class));
                getActivity().overridePendingTransition(com.dorromex.gamesforkids.coloring.princess.R.anim.animation1,
                        com.dorromex.gamesforkids.coloring.princess.R.anim.animation2);
            }
        });

        imageView = (ImageView) mRootView.findViewById(R.id.main_plus_button);
        setTouchEffect(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSoundManager.playSound("z_tap");

                showMoreDialog();
            }
        });
        
        imageView = (ImageView) mRootView.findViewById(R.id.main_rate_button);
        setTouchEffect(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSoundManager.playSound("z_tap");
                
                showRateDialog();
            }
        });
        
        // The rate button is hidden on the very first launch. onCreate has already incremented the
        // counter, so a first run reads 1 here.
        if (mPreferences.getLaunch() == 1) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Gives a button a shrink-on-press, grow-on-release effect, using the two shared animators.
     */
    private void setTouchEffect(final View button) {

        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, MotionEvent event) {

                // The view's bounds in screen coordinates, so they can be compared with the raw
                // pointer position on a move.
                Rect rect = new Rect();
                int[] location = new int[2];
                view.getDrawingRect(rect);
                view.getLocationOnScreen(location);
                rect.offset(location[0], location[1]);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Retargeting the shared animator means a new press takes the effect over from
                    // any earlier button.
                    mButtonInAnimator.setTarget(view);
                    mButtonInAnimator.start();

                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    // If the press animation is still running at release, a one-shot listener
                    // starts the release animation when it ends and then removes every listener
                    // from the shared set.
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

                    if (!mButtonOutAnimator.isRunning()) {

                        // A scale more than 0.01 away from 1 means the button is still shrunk, so
                        // the press animation is cancelled and the release animation starts on
                        // this view at once.
                        if (Math.abs(view.getScaleX() - 1.0f) > 0.01) {
                            mButtonInAnimator.cancel();

                            mButtonOutAnimator.setTarget(view);
                            mButtonOutAnimator.start();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    // Dragging the finger outside the button's screen bounds releases it visually,
                    // even though the gesture has not ended.
                    if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {

                        if (!mButtonOutAnimator.isRunning()) {
                            if (Math.abs(view.getScaleX() - 1.0f) > 0.01) {

                                mButtonOutAnimator.setTarget(view);
                                mButtonOutAnimator.start();
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

                    // Handled like a release, except that a running press animation is not
                    // cancelled here.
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

                    if (!mButtonOutAnimator.isRunning()) {
                        if (Math.abs(view.getScaleX() - 1.0f) > 0.01) {

                            mButtonOutAnimator.setTarget(view);
                            mButtonOutAnimator.start();
                        }
                    }
                }
                
                // Returning false leaves the event unconsumed, so the button's click listener
                // still fires.
                return false;
            }
        });
    }
    
    /**
     * Shows the rate dialog under the tag "rate_dialog"; its later-dismiss callback does nothing.
     */
    private void showRateDialog() {
        RateDialogFragment rateDialog = RateDialogFragment.newInstance();
        rateDialog.setListener(new RateDialogFragment.RateDialogListener() {
            @Override
            public void onLaterDismiss() {
                
            }
        });
        
        rateDialog.show(getActivity().getSupportFragmentManager(), "rate_dialog");
    }

    /**
     * Uses the same tag as showRateDialog.
     */
    private void showRateDialogTwo() {
        RateDialogTwoFragment.newInstance().show(getActivity().getSupportFragmentManager(), "rate_dialog");
    }

    private void showMoreDialog() {
        MoreDialogFragment moreDialog = MoreDialogFragment.newInstance();

        // A failed or still-pending request leaves the list null, and the dialog is then shown
        // without cross-marketing entries.
        if (mCrossMarketingList != null && mCrossMarketingList.size() > 0) {
            moreDialog.setCrossMarketing(mCrossMarketingList);
        }

        moreDialog.show(getActivity().getSupportFragmentManager(), "more_dialog");
    }

    /**
     * The three cross dialogs differ only in the index passed to newInstance (2, 1, 0) and their
     * tags.
     */
    private void showUnicornsCrossDialog() {
        CrossMarkeringDialog.newInstance(2).show(getActivity().getSupportFragmentManager(), "cross_dialog_2");
    }

    private void showAnimalsCrossDialog() {
        CrossMarkeringDialog.newInstance(1).show(getActivity().getSupportFragmentManager(), "cross_dialog_1");
    }

    private void showCarsCrossDialog() {
        CrossMarkeringDialog.newInstance(0).show(getActivity().getSupportFragmentManager(), "cross_dialog_0");
    }

    /**
     * Does nothing when detached or when the host is not a BaseActivity.
     */
    private void stopBgrSound() {
        if (getActivity() == null) {
            return;
        }

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).stopBgrMusic();
        }
    }

    /**
     * Same guards as stopBgrSound, in reverse: it starts the music.
     */
    private void startBgrSound() {
        if (getActivity() == null) {
            return;
        }

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).playBgrMusic();
        }
    }

    /**
     * Runs after onCreateView, so mRootView exists for the render calls below.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Records one main-screen event each time the activity is created around this fragment.
        EventsTracker.trackMainScreen(getActivity().getApplication());

        renderView();

        renderSoundView();


        showPrivacyDialog();

        // The cross-promotion dialog shows only on these listed launch counts, and only when
        // neither premium flag is set. At most one dialog shows: the first of the three packages,
        // in this order, that is not installed. If all three are installed, none shows. A
        // recreated screen shows none again; the fragment manager restores one still open.
        int launch = mPreferences.getLaunch();
        // Launch counts are read after onCreate's increment, so the fourth run is the first one
        // that can show it.
        if (savedInstanceState == null && (launch == 4 || launch == 8 || launch == 11 || launch == 14 || launch == 16 ||
                launch == 19 || launch == 23 || launch == 26 || launch == 29
                || launch == 35 || launch == 38)) {

            boolean isShowedCross = false;

            if (!(mPreferences.isPremiumAllInOne() || mPreferences.isPremiumRemoveAds())) {

                if (!isPackageInstalled("com.bros.games.coloring.game.kids.unicorn", getActivity())) {
                    showUnicornsCrossDialog();
                    isShowedCross = true;
                }

                if (!isShowedCross) {
                    if (!isPackageInstalled("com.coloring.book.animals", getActivity())) {
                        showAnimalsCrossDialog();
                        isShowedCross = true;
                    }
                }

                if (!isShowedCross) {
                    if (!isPackageInstalled("com.dorromex.gamesforkids.painting.cars", getActivity())) {
                        showCarsCrossDialog();
                    }
                }
            }
        }

        // The star button opens the second rate dialog; unlike the others, it has no press effect.
        mBtnStar = (ImageView) mRootView.findViewById(R.id.main_star_button);
        mBtnStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSoundManager.playSound("z_tap");

                showRateDialogTwo();
            }
        });
    }

    /**
     * With the fragment retained, this runs once per instance and not on rotation, so the launch
     * count and the request below are not repeated on configuration changes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // Takes the application context, so the sound manager does not hold on to the activity.
        mSoundManager = MySoundManager.getInstance(getActivity().getApplicationContext());

        mPreferences = new Preferences(getActivity());
        // Increments the persisted launch counter, for example from 3 to 4, which is what later
        // turns on the launch-4 cross dialog.
        mPreferences.setLaunch(mPreferences.getLaunch() + 1);

        mCrossMarketingList = null;

        mButtonInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(),
                com.dorromex.gamesforkids.coloring.princess.R.animator.button_bounce_effect_in);
        mButtonOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(),
                com.dorromex.gamesforkids.coloring.princess.R.animator.button_bounce_effect_out);

        // Starts the cross-marketing request early so the list may be ready before the More button
        // is tapped.
        loadCrossMarketing();
    }

    /**
     * Inflates the main layout without attaching it; the container attaches it. It also wires the
     * buttons that need no preferences or sound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(com.dorromex.gamesforkids.coloring.princess.R.layout.fragment_main, container, false);
        main_puzzle_button = (ImageView) mRootView.findViewById(R.id.main_puzzle_button);
        mRootView.findViewById(R.id.parental).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the parental dialog; no tap sound is played here.
                new ParentalModelDialog(getActivity()).show();
            }
        });
        main_puzzle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the puzzle menu activity with the default transition.
                getActivity().startActivity(new Intent(getActivity(), MenuActivity.class));
            }
        });
        mRootView.findViewById(R.id.jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //举报
                joinQQGroup("YOUR_QQ_GROUP_KEY");
            }
        });

        return mRootView;
    }

    /**
     * Builds a view intent whose URI carries the key at the end of its encoded url query, shows a
     * toast, then tries to start it. When no installed app handles the scheme, startActivity
     * throws and a second toast is shown, returning false. The caller ignores the result.
     */
    private boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The new-task flag lets the intent start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        Toast.makeText(getContext(), "用户举报请加入Q群", Toast.LENGTH_SHORT).show();
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Toast.makeText(getActivity(), "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still running, so no callback arrives for a destroyed fragment.
        mAPICallManager.cancelAllTasks();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles a finished API call through runTaskCallback. The stored list is replaced only for a
     * cross-marketing request whose response has no error, so an error keeps the previous list.
     * Finishing the task clears it from hasRunningTask, which lets a later loadCrossMarketing run
     * again.
     */
    @Override
    public void onAPICallRespond(final ApiCallTask apiCallTask, ResponseStatus responseStatus, final Response response) {
        runTaskCallback(new Runnable() {
            public void run() {
                if (mRootView != null) {
                    if (apiCallTask.getRequest().getClass().equals(CrossMarketingRequest.class)) {
                        // The cast holds because only CrossMarketingRequest is checked against the
                        // task's request class just above.
                        CrossMarketingResponse crossMarketingResponse = (CrossMarketingResponse) response;

                        if (!crossMarketingResponse.isError()) {
                            mCrossMarketingList = crossMarketingResponse.getEntityList();
                        }
                    }

                    mAPICallManager.finishTask(apiCallTask);
                }
            }
        });
    }

    /**
     * A failed call changes no data; it only finishes the task while the view exists.
     */
    @Override
    public void onAPICallFail(final ApiCallTask apiCallTask, ResponseStatus responseStatus, Exception e) {
        runTaskCallback(new Runnable() {
            public void run() {
                if (mRootView != null) {
                    mAPICallManager.finishTask(apiCallTask);
                }

            }
        });
    }

    /**
     * Shows the privacy notice until Preferences records it as accepted.
     */
    private void showPrivacyDialog() {
        // A notice already shown, such as one restored after rotation, is not shown again.
        if (!mPreferences.isPrivacy() && getActivity().getSupportFragmentManager().findFragmentByTag("privacy_dialog") == null) {
            // The tag is what the check above looks up to avoid a duplicate.
            PrivacyDialog.newInstance().show(getActivity().getSupportFragmentManager(), "privacy_dialog");
        }
    }
}

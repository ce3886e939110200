/*
 * Shows one page of a six-tile picture picker. Each instance, created with a page number, builds a
 * list of 56 numbered pictures with promo tiles for uninstalled apps mixed in, and fills its six
 * slots from entries 6·page to 6·page+5. The lifecycle order matters: onCreate builds the list,
 * reads the page and loads the two press animators; onCreateView finds the slot views;
 * onActivityCreated binds images, badges, visibility, and click and touch handlers. Tapping a
 * picture tile passes its number to the registered ClickListener, while a promo tile opens a store
 * page or launches the app. Touch handling shrinks a pressed tile and restores it on release, on
 * cancel, or when the finger leaves the tile.
 */
package com.dorromex.gamesforkids.coloring.princess.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.ActivityNotFoundException;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorromex.gamesforkids.coloring.princess.task.TaskFragment;
import com.dorromex.gamesforkids.coloring.princess.utility.FlipAnimation;
import com.sybelia.babydrawing.R;

import java.util.ArrayList;

/**
 * The page number comes from the arguments bundle, so instances should be created through
 * newInstance rather than the bare constructor.
 */
public class SelectPicturePagerFragment extends TaskFragment {
    /**
     * Bundle key under which newInstance stores the page number and onCreate reads it back.
     */
    private static final String ATTR_POSITION = "position";
    /**
     * Store links for the promoted apps, parallel by index with the package and image arrays.
     * initSmallMap loops over the package array's length, so this array and the image array must
     * have at least that many entries.
     */
    public static final String[] CROSS_MARKETING_URL_ARRAY = {
            "market://details?id=com.bros.games.coloring.game.kids.unicorn&referrer=utm_source%3Dimage%26utm_medium%3Dprincess",
            "market://details?id=com.coloring.book.animals&referrer=utm_source%3Dimage%26utm_medium%3Dprincess",
            "market://details?id=com.dorromex.gamesforkids.painting.cars&referrer=utm_source%3Dimage%26utm_medium%3Dprincess",
            "market://details?id=com.dorromex.gamesforkids.painting.christmas&referrer=utm_source%3Dimage%26utm_medium%3Dprincess",
            "market://details?id=com.dorromex.gamesforkids.painting.helloween&referrer=utm_source%3Dimage%26utm_medium%3Dprincess"};

    /**
     * Package names checked against the package manager; an entry gets a promo tile only while its
     * package is missing.
     */
    public static final String[] CROSS_MARKETING_PACKAGE_ARRAY = {
            "com.bros.games.coloring.game.kids.unicorn",
            "com.coloring.book.animals",
            "com.dorromex.gamesforkids.painting.cars",
            "com.dorromex.gamesforkids.painting.christmas",
            "com.dorromex.gamesforkids.painting.helloween"};

    /**
     * Promo tile thumbnails, one for each package at the same index.
     */
    public static final int[] CROSS_MARKETING_IMG_ARRAY = {
            R.drawable.crossm_unicorn,
            R.drawable.crossm_animals,
            R.drawable.crossm_cars,
            R.drawable.crossm_xmas,
            R.drawable.crossm_halloween
    };
    /**
     * Receives picture numbers on taps; it may stay null, in which case picture taps do nothing.
     */
    private ClickListener mListener;
    /**
     * Tile entries in display order: 56 pictures plus one promo tile for each missing app, so 56
     * to 61 entries.
     */
    private ArrayList<SmallObject> mSmallList;
    private View mRootView;
    /**
     * Clickable container of each slot. Past the end of the list it is set to INVISIBLE rather
     * than GONE, so the remaining slots keep their places in the layout.
     */
    private RelativeLayout mRootView1;
    private RelativeLayout mRootView2;
    private RelativeLayout mRootView3;
    private RelativeLayout mRootView4;
    private RelativeLayout mRootView5;
    private RelativeLayout mRootView6;
    /**
     * Badge views, shown only on promo tiles.
     */
    private ImageView mPlusImageView1;
    private ImageView mPlusImageView2;
    private ImageView mPlusImageView3;
    private ImageView mPlusImageView4;
    private ImageView mPlusImageView5;
    private ImageView mPlusImageView6;
    /**
     * Zero-based page index; it stays 0 when no arguments were set.
     */
    private int mPosition;

    /**
     * Thumbnail view of each slot, filled by setImage.
     */
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private ImageView mImageView4;
    private ImageView mImageView5;
    private ImageView mImageView6;
    /**
     * One press-in animator and one release animator are shared by all six tiles. Each touch
     * retargets them with setTarget, so only one tile animates at a time.
     */
    private AnimatorSet mButtonInAnimator;
    private AnimatorSet mButtonOutAnimator;

    /**
     * Runs a 500 ms FlipAnimation on shade. initialize() receives baseView's size as the animated
     * size and shade's size as the parent size, so both views must already be laid out (non-zero
     * sizes) when this is called.
     */
    private void applyRotation(boolean isFirstStage, View baseView, View shadow, View shade) {
        FlipAnimation rotation = new FlipAnimation(baseView, shadow, isFirstStage, 500L);

        rotation.initialize(baseView.getWidth(),
                baseView.getHeight(),
                shade.getWidth(),
                shade.getHeight());
        shade.startAnimation(rotation);
    }

    /**
     * Builds the picture list that the pages index into: page p shows entries 6p to 6p+5. Entries
     * 50–55 reuse the thumbnails of 18–23 but keep their own numbers 50–55, and the number is what
     * the listener receives. Promo tiles go in between them.
     */
    private void initSmallMap() {
        synchronized (this) {
            mSmallList = new ArrayList<SmallObject>();
            mSmallList.add(new SmallObject(R.drawable.small_picture_0, 0, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_1, 1, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_2, 2, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_3, 3, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_4, 4, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_5, 5, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_6, 6, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_7, 7, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_8, 8, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_9, 9, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_10, 10, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_11, 11, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_12, 12, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_13, 13, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_14, 14, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_15, 15, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_16, 16, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_17, 17, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_18, 18, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_19, 19, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_20, 20, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_21, 21, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_22, 22, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_23, 23, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_24, 24, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_25, 25, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_26, 26, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_27, 27, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_28, 28, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_29, 29, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_30, 30, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_31, 31, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_32, 32, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_33, 33, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_34, 34, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_35, 35, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_36, 36, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_37, 37, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_38, 38, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_39, 39, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_40, 40, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_41, 41, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_42, 42, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_43, 43, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_44, 44, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_45, 45, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_46, 46, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_47, 47, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_48, 48, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_49, 49, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_18, 50, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_19, 51, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_20, 52, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_21, 53, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_22, 54, false, null, null));
            mSmallList.add(new SmallObject(R.drawable.small_picture_23, 55, false, null, null));

            // A promo tile for each promoted app that is not installed, in the slots that
            // SelectPictureAdapter counts: 11, then 12 on for each tile placed, or the end of a
            // shorter list.
            int interstitialIndex = 11;
            for (int i = 0; i < CROSS_MARKETING_PACKAGE_ARRAY.length; i++) {
                if (!isPackageInstalled(CROSS_MARKETING_PACKAGE_ARRAY[i], getActivity())) {
                    // With all five apps missing, tiles go to 11, 23, 35, 47 and 59 while the list
                    // grows from 56 to 61. That is the last slot of pages 1, 3, 5, 7 and 9. With
                    // only the first two apps missing, tiles go to 11 and 23.
                    mSmallList.add(Math.min(interstitialIndex, mSmallList.size()), new SmallObject(CROSS_MARKETING_IMG_ARRAY[i], -1, true,
                            CROSS_MARKETING_URL_ARRAY[i], CROSS_MARKETING_PACKAGE_ARRAY[i]));
                    interstitialIndex += 12;
                }
            }

        }
    }

    /**
     * Asks the package manager for the package's info: success means installed. A null context, or
     * any exception (a missing package throws NameNotFoundException), gives false, and the error
     * is logged.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (Exception e) {
                Log.e("SelectPicture", "error: " + e.toString());
            }
        }
        return false;
    }


    /**
     * Stores the page number in the arguments bundle, which the framework keeps when it recreates
     * the fragment, so onCreate reads the same page back.
     */
    public static SelectPicturePagerFragment newInstance(int position) {
        SelectPicturePagerFragment fragment = new SelectPicturePagerFragment();
        Bundle args = new Bundle();
        args.putInt(ATTR_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Slot k (0–5) on page mPosition shows list entry 6 * mPosition + k. For example, page 2 shows
     * entries 12–17. With 61 entries, page 10 shows entry 60, and its other five slots are hidden.
     */
    private void renderView() {
        // For each slot, visibility and the click handler come first, then the press effect, image
        // and badge. All of them read mSmallList, so the list must be built before this runs.
        setRootClickable(mRootView1, 6 * mPosition + 0);
        setTouchEffect(mRootView1);
        setRootClickable(mRootView2, 6 * mPosition + 1);
        setTouchEffect(mRootView2);
        setRootClickable(mRootView3, 6 * mPosition + 2);
        setTouchEffect(mRootView3);
        setRootClickable(mRootView4, 6 * mPosition + 3);
        setTouchEffect(mRootView4);
        setRootClickable(mRootView5, 6 * mPosition + 4);
        setTouchEffect(mRootView5);
        setRootClickable(mRootView6, 6 * mPosition + 5);
        setTouchEffect(mRootView6);


        setImage(mImageView1, 6 * mPosition + 0);
        setImage(mImageView2, 6 * mPosition + 1);
        setImage(mImageView3, 6 * mPosition + 2);
        setImage(mImageView4, 6 * mPosition + 3);
        setImage(mImageView5, 6 * mPosition + 4);
        setImage(mImageView6, 6 * mPosition + 5);

        setPlusImage(mPlusImageView1, 6 * mPosition + 0);
        setPlusImage(mPlusImageView2, 6 * mPosition + 1);
        setPlusImage(mPlusImageView3, 6 * mPosition + 2);
        setPlusImage(mPlusImageView4, 6 * mPosition + 3);
        setPlusImage(mPlusImageView5, 6 * mPosition + 4);
        setPlusImage(mPlusImageView6, 6 * mPosition + 5);

    }

    /**
     * Shows the entry's thumbnail. A slot past the end of the list gets resource id 0 instead;
     * setRootClickable hides that slot.
     */
    private void setImage(ImageView img, int pos) {
        if (mSmallList.size() > pos) {
            img.setImageResource(mSmallList.get(pos).mDrawable);
        } else {
            img.setImageResource(0);
        }
    }

    /**
     * The badge is visible only on promo entries; picture entries and slots past the end hide it
     * as GONE.
     */
    private void setPlusImage(ImageView img, int pos) {
        if (mSmallList.size() > pos) {
            if (mSmallList.get(pos).mCrossMarketing) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
        } else {
            img.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the slot when index lies inside the list and hides it otherwise. It then installs a
     * click handler that looks the entry up again at tap time by the captured index, so the
     * handler reads whatever the list holds when tapped.
     */
    private void setRootClickable(View root, final int index) {
        if (mSmallList.size() > index) {
            root.setVisibility(View.VISIBLE);
        } else {
            root.setVisibility(View.INVISIBLE);
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A cross-marketing entry must carry a package name and a market URL. If the app
                // is missing, the store page opens through the activity with request code 813, so
                // the result goes to the activity, not to this fragment; with no store app the tap
                // does nothing. Otherwise the installed app is launched.
                if (mSmallList.get(index).mCrossMarketing) {
                    if (!isPackageInstalled(mSmallList.get(index).mPackageName, getActivity())) {
                        try {
                            getActivity().startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(mSmallList.get(index).mMarketingURL)), 813);
                        } catch (ActivityNotFoundException e) {
                            Log.e("SelectPicture", "error: " + e.toString());
                        }
                    } else {
                        startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(mSmallList.get(index).mPackageName));
                    }
                } else {
                    if (mListener != null) {
                        // Picture entries pass their own number (0–55), not the list index, and
                        // the two differ once promo tiles are inserted. For example, with a tile
                        // at index 11, list index 12 holds picture 11.
                        mListener.onPictureClick(mSmallList.get(index).mDrawableNumber);
                    }
                }

            }
        });
    }

    /**
     * Scales the tile using the shared animators: a press starts the in animation, and release,
     * cancel or leaving the tile plays the out animation when the scale differs from 1.
     */
    private void setTouchEffect(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Screen-space rectangle of the tile, rebuilt on every event and compared with the
                // raw touch point to tell when the finger has slid off.
                Rect imageRect = new Rect();
                int offset[] = new int[2];
                view.getDrawingRect(imageRect);
                view.getLocationOnScreen(offset);
                imageRect.offset(offset[0], offset[1]);
                // Retargets the shared press-in animator at this tile, so pressing a second tile
                // takes the animation off the first.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonInAnimator.setTarget(view);
                    mButtonInAnimator.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // If the press-in is still running on release, a one-shot listener starts the
                    // out animation when it ends. removeAllListeners in the callback keeps
                    // listeners from piling up across presses.
                    if (mButtonInAnimator.isRunning()) {
                        mButtonInAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mButtonInAnimator.removeAllListeners();
                                mButtonOutAnimator.setTarget(view);
                                mButtonOutAnimator.start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }
                    // A tile at scale 0.95 differs from 1 by 0.05, which is above the 0.01
                    // tolerance, so the press-in is cancelled and the out animation restores the
                    // tile. A tile already back at 1, or one whose out animation is running, is
                    // left alone.
                    if (!mButtonOutAnimator.isRunning())
                        if (Math.abs(view.getScaleX() - 1.0f) > 0.01) {
                            mButtonInAnimator.cancel();
                            mButtonOutAnimator.setTarget(view);
                            mButtonOutAnimator.start();
                        }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Only leaving the tile triggers the restore; moves inside it keep the pressed
                    // scale.
                    if (!imageRect.contains((int) event.getRawX(), (int) event.getRawY()))
                        if (!mButtonOutAnimator.isRunning()
                                && Math.abs(view.getScaleX() - 1.0f) > 0.01) {
                            mButtonOutAnimator.setTarget(view);
                            mButtonOutAnimator.start();
                        }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture restores the tile like a release, but it does not cancel
                    // a running press-in, so the chained listener starts the out animation once
                    // the press-in ends.
                    if (mButtonInAnimator.isRunning()) {
                        mButtonInAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mButtonInAnimator.removeAllListeners();
                                mButtonOutAnimator.setTarget(view);
                                mButtonOutAnimator.start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }
                    if (!mButtonOutAnimator.isRunning())
                        if (Math.abs(view.getScaleX() - 1.0f) > 0.01) {
                            mButtonOutAnimator.setTarget(view);
                            mButtonOutAnimator.start();
                        }
                }


                // Returning false leaves the event unconsumed, so the view's own handling still
                // fires the click listener set by setRootClickable.
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreate has built the list and onCreateView has found the views; renderView
        // needs both.
        renderView();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initSmallMap checks installed packages through getActivity(), so it runs here, once the
        // fragment is attached.
        initSmallMap();
        if (getArguments() != null)
            mPosition = getArguments().getInt(ATTR_POSITION);
        // The animators are loaded once per fragment and shared by every tile's touch handler.
        mButtonInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(),
                com.dorromex.gamesforkids.coloring.princess.R.animator.button_bounce_effect_small_in);
        mButtonOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(),
                com.dorromex.gamesforkids.coloring.princess.R.animator.button_bounce_effect_small_out);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up the slot views here; content and handlers are bound later, in
        // onActivityCreated.
        mRootView = inflater.inflate(com.dorromex.gamesforkids.coloring.princess.R.layout.fragment_select_picture_page, container, false);
        mImageView1 = (ImageView) mRootView.findViewById(R.id.pic_1_front);
        mImageView2 = (ImageView) mRootView.findViewById(R.id.pic_2);
        mImageView3 = (ImageView) mRootView.findViewById(R.id.pic_3);
        mImageView4 = (ImageView) mRootView.findViewById(R.id.pic_4);
        mImageView5 = (ImageView) mRootView.findViewById(R.id.pic_5);
        mImageView6 = (ImageView) mRootView.findViewById(R.id.pic_6);

        mRootView1 = (RelativeLayout) mRootView.findViewById(R.id.pic_1_root);
        mRootView2 = (RelativeLayout) mRootView.findViewById(R.id.pic_2_root);
        mRootView3 = (RelativeLayout) mRootView.findViewById(R.id.pic_3_root);
        mRootView4 = (RelativeLayout) mRootView.findViewById(R.id.pic_4_root);
        mRootView5 = (RelativeLayout) mRootView.findViewById(R.id.pic_5_root);
        mRootView6 = (RelativeLayout) mRootView.findViewById(R.id.pic_6_root);

        mPlusImageView1 = (ImageView) mRootView.findViewById(R.id.pic_1_plus);
        mPlusImageView2 = (ImageView) mRootView.findViewById(R.id.pic_2_plus);
        mPlusImageView3 = (ImageView) mRootView.findViewById(R.id.pic_3_plus);
        mPlusImageView4 = (ImageView) mRootView.findViewById(R.id.pic_4_plus);
        mPlusImageView5 = (ImageView) mRootView.findViewById(R.id.pic_5_plus);
        mPlusImageView6 = (ImageView) mRootView.findViewById(R.id.pic_6_plus);

        return mRootView;
    }

    /**
     * Can be called at any time, because click handlers read mListener when a tile is tapped, not
     * when they are bound.
     */
    public void setListener(ClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the number of a tapped picture tile; taps on promo tiles never reach it.
     */
    public interface ClickListener {
        public void onPictureClick(int pictureNumber);
    }

    /**
     * One tile entry: either a picture (mCrossMarketing false, URL and package null) or a promo
     * tile (number -1, with a store link and a package name).
     */
    class SmallObject {
        public String mPackageName;
        public int mDrawable;
        /**
         * Number handed to the listener; -1 marks promo entries.
         */
        public int mDrawableNumber;
        public String mMarketingURL;
        public boolean mCrossMarketing;

        public SmallObject(int drawable, int drawableNumber, boolean crossMarketing, String marketingURL, String packageName) {
            mDrawable = drawable;
            mCrossMarketing = crossMarketing;
            mDrawableNumber = drawableNumber;
            mMarketingURL = marketingURL;
            mPackageName = packageName;
        }
    }

}

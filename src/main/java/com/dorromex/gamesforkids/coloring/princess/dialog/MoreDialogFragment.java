/*
 * Shows a dialog of twelve app tiles. Each tile has an icon, a name and a button label, and
 * tapping a tile opens that app if it is installed or its store page if not. A header counts how
 * many of the twelve apps are installed. The tile data comes from a list handed in through
 * setCrossMarketing, or from built-in defaults that setupCrossMarketing() supplies when that list
 * is missing or too short. onCreateView then binds list index 0 to 11 onto rows 1 to 12, with
 * per-row placeholder entities filling any null entry or field. One pair of AnimatorSets, loaded
 * in onCreate, is shared by every pressable view and retargeted on each gesture, so onCreate must
 * run before any touch arrives.
 */
package com.dorromex.gamesforkids.coloring.princess.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorromex.gamesforkids.coloring.princess.R;
import com.dorromex.gamesforkids.coloring.princess.apicall.CrossMarketingEntity;
import com.dorromex.gamesforkids.coloring.princess.utility.MySoundManager;

import java.util.ArrayList;

/**
 * Created through the no-argument constructor or newInstance, then optionally given a list with
 * setCrossMarketing before its view is built; all tiles are bound in a single onCreateView pass.
 */
public class MoreDialogFragment extends DialogFragment {
    /**
     * Both sets are shared by the OK button and all twelve rows: setTouchEffect calls setTarget on
     * each gesture, so a new press moves them away from whichever view they animated before.
     */
    private AnimatorSet mButtonOutAnimator;
    private AnimatorSet mButtonInAnimator;
    /**
     * Entries 0 to 11 feed the twelve rows; a supplied list is kept only if it holds at least 12
     * entries, otherwise setupCrossMarketing() replaces it with the defaults.
     */
    private ArrayList<CrossMarketingEntity> mCrossMarketingList;
    private MySoundManager mMySoundManager;

    /**
     * Counts how many of the 12 listed packages are installed, giving 0 to 12. fallbackList must
     * hold at least 12 entries or get() throws. Each fallbackList entry is only a fallback for when
     * the matching mCrossMarketingList entry, or its package name, is null.
     */
    private int getInstalledAppsCount(ArrayList<CrossMarketingEntity> fallbackList){
        int count = 0;
        String appPack1 = fallbackList.get(0).getPackageName();
        if (mCrossMarketingList != null && mCrossMarketingList.size() > 0 && mCrossMarketingList.get(0) != null && mCrossMarketingList.get(0).getPackageName() != null) {
            appPack1 = mCrossMarketingList.get(0).getPackageName();
        }
        // With no attached activity getActivity() returns null, isPackageInstalled then returns
        // false for every slot, and the count comes out as 0.
        if (isPackageInstalled(appPack1,getActivity()))count++;
        String appPack2 = fallbackList.get(1).getPackageName();
        if (mCrossMarketingList != null && mCrossMarketingList.size() > 1 && mCrossMarketingList.get(1) != null && mCrossMarketingList.get(1).getPackageName() != null) {
            appPack2 = mCrossMarketingList.get(1).getPackageName();
        }
        if (isPackageInstalled(appPack2,getActivity()))count++;
        String appPack3 = fallbackList.get(2).getPackageName();
        if (mCrossMarketingList != null && mCrossMarketingList.size() > 2 && mCrossMarketingList.get(2) != null && mCrossMarketingList.get(2).getPackageName() != null) {
            appPack3 = mCrossMarketingList.get(2).getPackageName();
        }
        if (isPackageInstalled(appPack3,getActivity()))count++;
        String appPack4 = fallbackList.get(3).getPackageName();
        if (mCrossMarketingList != null && mCrossMarketingList.size() > 3 && mCrossMarketingList.get(3) != null && mCrossMarketingList.get(3).getPackageName() != null) {
            appPack4 = mCrossMarketingList.get(3).getPackageName();
        }
        if (isPackageInstalled(appPack4,getActivity()))count++;
        String appPack5 = fallbackList.get(4).getPackageName();
        if (mCrossMarketingList != null && mCrossMarketingList.size() > 4 && mCrossMarketingList.get(4) != null && mCrossMarketingList.get(4).getPackageName() != null) {
            appPack5 = mCrossMarketingList.get(4).getPackageName();
        }
        if (isPackageInstalled(appPack5,getActivity()))count++;
        String appPack6 = fallbackList.get(5).getPackageName();
        if (mCrossMarketingList != null && mCrossMarketingList.size() > 5 && mCrossMarketingList.get(5) != null && mCrossMarketingList.get(5).getPackageName() != null) {
            appPack6 = mCrossMarketingList.get(5).getPackageName();
        }
        if (isPackageInstalled(appPack6,getActivity()))count++;
        String appPack7 = fallbackList.get(6).getPackageName();
        if (mCrossMarketingList != null && mCrossMarketingList.size() > 6 && mCrossMarketingList.get(6) != null && mCrossMarketingList.get(6).getPackageName() != null) {
            appPack7 = mCrossMarketingList.get(6).getPackageName();
        }
        if (isPackageInstalled(appPack7,getActivity()))count++;
        String appPack8 = fallbackList.get(7).getPackageName();
        if (mCrossMarketingList != null && mCrossMarketingList.size() > 7 && mCrossMarketingList.get(7) != null && mCrossMarketingList.get(7).getPackageName() != null) {
            appPack8 = mCrossMarketingList.get(7).getPackageName();
        }
        if (isPackageInstalled(appPack8,getActivity()))count++;
        String appPack9 = fallbackList.get(8).getPackageName();
        if (mCrossMarketingList != null && mCrossMarketingList.size() > 8 && mCrossMarketingList.get(8) != null && mCrossMarketingList.get(8).getPackageName() != null) {
            appPack9 = mCrossMarketingList.get(8).getPackageName();
        }
        if (isPackageInstalled(appPack9,getActivity()))count++;
        String appPack10 = fallbackList.get(9).getPackageName();
        if (mCrossMarketingList != null && mCrossMarketingList.size() > 9 && mCrossMarketingList.get(9) != null && mCrossMarketingList.get(9).getPackageName() != null) {
            appPack10 = mCrossMarketingList.get(9).getPackageName();
        }
        if (isPackageInstalled(appPack10,getActivity()))count++;
        String appPack11 = fallbackList.get(10).getPackageName();
        if (mCrossMarketingList != null && mCrossMarketingList.size() > 10 && mCrossMarketingList.get(10) != null && mCrossMarketingList.get(10).getPackageName() != null) {
            appPack11 = mCrossMarketingList.get(10).getPackageName();
        }
        if (isPackageInstalled(appPack11,getActivity()))count++;
        String appPack12 = fallbackList.get(11).getPackageName();
        if (mCrossMarketingList != null && mCrossMarketingList.size() > 11 && mCrossMarketingList.get(11) != null && mCrossMarketingList.get(11).getPackageName() != null) {
            appPack12 = mCrossMarketingList.get(11).getPackageName();
        }
        if (isPackageInstalled(appPack12,getActivity()))count++;
        return count;
    }

    /**
     * Presence is decided by whether getPackageInfo returns: it throws for a package that isn't
     * installed, and that exception is caught, logged and turned into false. A null context
     * returns false without any lookup.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        if(context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (Exception e) {
                Log.e("MoreDialogFragment", "error: " + e.toString());
            }
        }
        return false;
    }

    public MoreDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the dialog with no arguments; the list to show, if any, is passed afterwards through
     * setCrossMarketing.
     */
    public static MoreDialogFragment newInstance() {
        return new MoreDialogFragment();
    }

    /**
     * Binds the tap action of one row. isPackageInstall and appPackage are fixed at bind time, so
     * installing or removing the app while the dialog is open changes what a tap does only after
     * the view is rebuilt.
     */
    private void setRootListener(String url, View root, boolean isPackageInstall, String appPackage) {
        final Uri marketUri = Uri.parse(url);
        root.setOnClickListener(v -> {
            // The sound plays before the launch attempt, so it is heard even when no activity
            // handles the intent and the dialog stays open.
            mMySoundManager.playSound("z_tap");
            Intent browserIntent;
            // An installed app is launched directly. Otherwise, or when it has no launch entry, the
            // store URL is opened with ACTION_VIEW. The Uri is parsed once, outside the listener,
            // not on every tap.
            if (isPackageInstall) {
                PackageManager manager = getActivity().getPackageManager();
                browserIntent = manager.getLaunchIntentForPackage(appPackage);
            } else {
                browserIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            }
            try {
                startActivity(browserIntent != null ? browserIntent : new Intent(Intent.ACTION_VIEW, marketUri));
                // Dismissing after startActivity closes the dialog once the other app or the store
                // page has been requested. With no app to open it, the dialog stays.
                dismiss();
            } catch (ActivityNotFoundException e) {
                Log.e("MoreDialogFragment", "error: " + e.toString());
            }
        });
    }

    /**
     * Gives a view a press bounce: the shared in-set plays on touch down and the out-set brings
     * the view back. onTouch always returns false, so the view's own touch handling, and with it
     * any click listener, still runs.
     */
    private void setTouchEffect(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            // Kept in the listener and refilled on each event instead of being allocated per
            // touch.
            Rect insideRect = new Rect();
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tolerance for treating the view as already at rest: a scaleX of 0.9 differs from
                // 1 by 0.1 and is restored, while 0.995 differs by 0.005 and is left alone.
                double deviation = 0.01d;
                int location[] = new int[2];
                // getDrawingRect is in the view's own coordinates; offsetting it by
                // getLocationOnScreen makes it comparable with getRawX and getRawY, which are
                // screen coordinates.
                view.getDrawingRect(insideRect);
                view.getLocationOnScreen(location);
                insideRect.offset(location[0], location[1]);
                // Down starts the shrink on whichever view was touched, retargeting the shared
                // in-set even if it was animating another view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonInAnimator.setTarget(v);
                    mButtonInAnimator.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A lift during the shrink queues the out-set to start when the in-set ends;
                    // the listener clears all in-set listeners as it runs, so it fires only once
                    // and nothing piles up across presses.
                    if (mButtonInAnimator.isRunning()) {
                        mButtonInAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mButtonInAnimator.removeAllListeners();
                                mButtonOutAnimator.setTarget(v);
                                mButtonOutAnimator.start();
                            }
                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }
                        });
                    }
                    // An out-set already running means the view is already on its way back, so
                    // nothing more is started.
                    if (mButtonOutAnimator.isRunning())
                        return false;
                    // Only scaleX is read, so it stands for the press state. A view still shrunk
                    // past the tolerance has its shrink stopped and the restore started now.
                    if (Math.abs(v.getScaleX() - 1) > deviation) {
                        mButtonInAnimator.cancel();
                        mButtonOutAnimator.setTarget(v);
                        mButtonOutAnimator.start();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // While the finger stays inside the view nothing changes; once it slides
                    // outside, the view is restored without waiting for the finger to lift.
                    if (insideRect.contains((int) event.getRawX(), (int) event.getRawY()))
                        return false;
                    if (mButtonOutAnimator.isRunning())
                        return false;
                    if (Math.abs(v.getScaleX() - 1) > deviation) {
                        mButtonOutAnimator.setTarget(v);
                        mButtonOutAnimator.start();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture is handled like a lift except that the in-set is not
                    // cancelled: the restore either waits for the shrink to end or starts at once
                    // if the view is still scaled.
                    if (mButtonInAnimator.isRunning()) {
                        mButtonInAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mButtonInAnimator.removeAllListeners();
                                mButtonOutAnimator.setTarget(v);
                                mButtonOutAnimator.start();
                            }
                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }
                        });
                    }
                    if (mButtonOutAnimator.isRunning())
                        return false;
                    if (Math.abs(v.getScaleX() - 1) > deviation) {
                        mButtonOutAnimator.setTarget(v);
                        mButtonOutAnimator.start();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Makes sure mCrossMarketingList holds at least 12 entries. A null list, or one shorter than
     * 12, is discarded whole rather than padded: a supplied list of 11 entries is replaced by
     * these 12 defaults. Each default has a store URL, a package name, a name and a drawable icon
     * resource.
     */
    private void setupCrossMarketing(){
        if (mCrossMarketingList == null || mCrossMarketingList.size() < 12) {
            mCrossMarketingList = new ArrayList<>();
            CrossMarketingEntity cross1 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning&referrer=utm_source%3Dcross_princess", null, "com.rmsgamesforkids.abclearning", "ABC Learning Game", R.drawable.ic_1);
            CrossMarketingEntity cross2 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.numberslearning&referrer=utm_source%3Dcross_princess", null, "com.rmsgamesforkids.numberslearning", "Numbers Learning Game", R.drawable.ic_2);
            CrossMarketingEntity cross3 = new CrossMarketingEntity("market://details?id=com.coloring.book.animals&referrer=utm_source%3Dcross_princess", null, "com.coloring.book.animals", "Animals Coloring Book", R.drawable.ic_3);
            CrossMarketingEntity cross4 = new CrossMarketingEntity("market://details?id=com.dorromex.gamesforkids.painting.cars&referrer=utm_source%3Dcross_princess", null, "com.dorromex.gamesforkids.painting.cars", "Cars Coloring Book", R.drawable.ic_4);
            CrossMarketingEntity cross5 = new CrossMarketingEntity("market://details?id=com.twobros.gamesfor.kids.unicorn.memory.game&referrer=utm_source%3Dcross_princess", null, "com.twobros.gamesfor.kids.unicorn.memory.game", "Unicorns Memory Game", R.drawable.ic_5);
            CrossMarketingEntity cross6 = new CrossMarketingEntity("market://details?id=com.bros.games.coloring.game.kids.unicorn&referrer=utm_source%3Dcross_princess", null, "com.bros.games.coloring.game.kids.unicorn", "Unicorns Coloring Book", R.drawable.ic_6);
            CrossMarketingEntity cross7 = new CrossMarketingEntity("market://details?id=com.bros.memory.games.planes&referrer=utm_source%3Dcross_princess", null, "com.bros.memory.games.planes", "Planes Memory Game", R.drawable.ic_7);
            CrossMarketingEntity cross8 = new CrossMarketingEntity("market://details?id=com.dorromex.gamesforkids.painting.christmas&referrer=utm_source%3Dcross_princess", null, "com.dorromex.gamesforkids.painting.christmas", "Christmas Coloring Book", R.drawable.ic_8);
            CrossMarketingEntity cross9 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.colorslearning&referrer=utm_source%3Dcross_princess", null, "com.rmsgamesforkids.colorslearning", "Colors Learning Game", R.drawable.ic_9);
            CrossMarketingEntity cross10 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.xylophone&referrer=utm_source%3Dcross_princess", null, "com.rmsgamesforkids.xylophone", "Xylophone Game", R.drawable.ic_10);
            CrossMarketingEntity cross11 = new CrossMarketingEntity("market://details?id=com.dorromex.gamesforkids.painting.helloween&referrer=utm_source%3Dcross_princess", null, "com.dorromex.gamesforkids.painting.helloween", "Halloween Coloring Book", R.drawable.ic_11);
            CrossMarketingEntity cross12 = new CrossMarketingEntity("market://details?id=com.developdroid.mathforkids&referrer=utm_source%3Dcross_princess", null, "com.developdroid.mathforkids", "Math Game For Kids", R.drawable.ic_12);
            mCrossMarketingList.add(cross1);
            mCrossMarketingList.add(cross2);
            mCrossMarketingList.add(cross3);
            mCrossMarketingList.add(cross4);
            mCrossMarketingList.add(cross5);
            mCrossMarketingList.add(cross6);
            mCrossMarketingList.add(cross7);
            mCrossMarketingList.add(cross8);
            mCrossMarketingList.add(cross9);
            mCrossMarketingList.add(cross10);
            mCrossMarketingList.add(cross11);
            mCrossMarketingList.add(cross12);
        }
    }

    /**
     * Binds one row. The fields of cross are the starting point, and each non-null field of list
     * entry index replaces its counterpart. For example, an entry with a name but a null package
     * name shows the entry's name and checks the package taken from cross.
     */
    private void setupCrossMarketing(CrossMarketingEntity cross, int index, TextView nameView, ImageView iconView, View root, TextView buttonView){
        String url = cross.getStoreUrl();
        String name = cross.getName();
        String pack = cross.getPackageName();


        if (mCrossMarketingList!=null && mCrossMarketingList.size() > index && mCrossMarketingList.get(index) != null) {
            DrawableRequestBuilder builder = null;
            String iconUrl = mCrossMarketingList.get(index).getIconUrl();
            // An icon URL is loaded remotely with a placeholder and left out of the disk cache.
            // Otherwise the entry's bundled drawable is shown.
            if (iconUrl != null) {
                builder = Glide.with(this)
                        .load(mCrossMarketingList.get(index).getIconUrl())
                        .placeholder(R.drawable.background_main_dialog_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop();
            } else {
                builder = Glide.with(this).
                        load(mCrossMarketingList.get(index).getIconRes())
                        .centerCrop();
            }
            // The cross-fade and the target view apply to both branches above.
            builder.crossFade()
                    .into(iconView);

            if (mCrossMarketingList.get(index).getStoreUrl() != null) {
                url = mCrossMarketingList.get(index).getStoreUrl();
            }

            if (mCrossMarketingList.get(index).getName() != null) {
                name = mCrossMarketingList.get(index).getName();
            }

            if (mCrossMarketingList.get(index).getPackageName() != null) {
                pack = mCrossMarketingList.get(index).getPackageName();
            }
        } else {
            // With no usable entry at this index the row shows the first default icon, and its
            // name, URL and package come from cross alone.
            Glide.with(this).
                    load(R.drawable.ic_1)
                    .centerCrop()
                    .crossFade()
                    .into(iconView);
        }

        nameView.setText(name);
        // The same install check chooses both the tap action here and the label below: an
        // installed app gets a launch action and the play string, any other gets the store URL and
        // the free string.
        setRootListener(url, root, isPackageInstalled(pack, getActivity()), pack);
        buttonView.setText(getString(isPackageInstalled(pack, getActivity()) ? R.string.more_dialog_play : R.string.more_dialog_free));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title bar; the dialog's look comes from the app dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.AppDialogTheme);

        // Both sets must exist before any listener from setTouchEffect can fire. onCreate runs
        // before onCreateView, where those listeners are attached. The casts need each animator
        // resource to have a set as its root.
        mButtonInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.button_bounce_effect_small_in);
        mButtonOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.button_bounce_effect_small_out);
        // Shared with the tap handlers, which all play the same tap sound through it.
        mMySoundManager = MySoundManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View root = inflater.inflate(R.layout.dialog_more, container, false);

        // Must run before any row is bound, so that indices 0 to 11 are in range for a supplied
        // list, or for the built-in defaults.
        setupCrossMarketing();

        // The typefaces are read from the asset files each time the view is created; a missing
        // asset file makes createFromAsset fail here.
        Typeface porkysHeavy = Typeface.createFromAsset(getActivity().getAssets(), "fonts/porky_sheavy.ttf");
        Typeface severina = Typeface.createFromAsset(getActivity().getAssets(), "fonts/severina.ttf");
        Typeface gretoon = Typeface.createFromAsset(getActivity().getAssets(), "fonts/gretoon.ttf");
        Typeface cooper = Typeface.createFromAsset(getActivity().getAssets(), "fonts/cooper_black.ttf");

        TextView title = (TextView) root.findViewById(R.id.share_title);
        title.setTypeface(porkysHeavy);

        TextView installedCount = (TextView) root.findViewById(R.id.share_count);
        installedCount.setTypeface(severina);

        TextView ok = (TextView) root.findViewById(R.id.share_ok);
        ok.setTypeface(gretoon);
        // OK only plays the tap sound and closes the dialog; it launches nothing.
        ok.setOnClickListener(view -> {
            mMySoundManager.playSound("z_tap");
            dismiss();
        });
        // The OK button gets the same shared bounce as the rows.
        setTouchEffect(ok);

        TextView a1 = (TextView) root.findViewById(R.id.share_btn_1);
        a1.setTypeface(cooper);
        TextView a2 = (TextView) root.findViewById(R.id.share_btn_2);
        a2.setTypeface(cooper);
        TextView a3 = (TextView) root.findViewById(R.id.share_btn_3);
        a3.setTypeface(cooper);
        TextView a4 = (TextView) root.findViewById(R.id.share_btn_4);
        a4.setTypeface(cooper);
        TextView a5 = (TextView) root.findViewById(R.id.share_btn_5);
        a5.setTypeface(cooper);
        TextView a6 = (TextView) root.findViewById(R.id.share_btn_6);
        a6.setTypeface(cooper);
        TextView a7 = (TextView) root.findViewById(R.id.share_btn_7);
        a7.setTypeface(cooper);
        TextView a8 = (TextView) root.findViewById(R.id.share_btn_8);
        a8.setTypeface(cooper);
        TextView a9 = (TextView) root.findViewById(R.id.share_btn_9);
        a9.setTypeface(cooper);
        TextView a10 = (TextView) root.findViewById(R.id.share_btn_10);
        a10.setTypeface(cooper);
        TextView a11 = (TextView) root.findViewById(R.id.share_btn_11);
        a11.setTypeface(cooper);
        TextView a12 = (TextView) root.findViewById(R.id.share_btn_12);
        a12.setTypeface(cooper);


        TextView n1 = (TextView) root.findViewById(R.id.share_text_1);
        TextView n2 = (TextView) root.findViewById(R.id.share_text_2);
        TextView n3 = (TextView) root.findViewById(R.id.share_text_3);
        TextView n4 = (TextView) root.findViewById(R.id.share_text_4);
        TextView n5 = (TextView) root.findViewById(R.id.share_text_5);
        TextView n6 = (TextView) root.findViewById(R.id.share_text_6);
        TextView n7 = (TextView) root.findViewById(R.id.share_text_7);
        TextView n8 = (TextView) root.findViewById(R.id.share_text_8);
        TextView n9 = (TextView) root.findViewById(R.id.share_text_9);
        TextView n10 = (TextView) root.findViewById(R.id.share_text_10);
        TextView n11 = (TextView) root.findViewById(R.id.share_text_11);
        TextView n12 = (TextView) root.findViewById(R.id.share_text_12);

        ImageView i1 = (ImageView) root.findViewById(R.id.share_image_1);
        ImageView i2 = (ImageView) root.findViewById(R.id.share_image_2);
        ImageView i3 = (ImageView) root.findViewById(R.id.share_image_3);
        ImageView i4 = (ImageView) root.findViewById(R.id.share_image_4);
        ImageView i5 = (ImageView) root.findViewById(R.id.share_image_5);
        ImageView i6 = (ImageView) root.findViewById(R.id.share_image_6);
        ImageView i7 = (ImageView) root.findViewById(R.id.share_image_7);
        ImageView i8 = (ImageView) root.findViewById(R.id.share_image_8);
        ImageView i9 = (ImageView) root.findViewById(R.id.share_image_9);
        ImageView i10 = (ImageView) root.findViewById(R.id.share_image_10);
        ImageView i11 = (ImageView) root.findViewById(R.id.share_image_11);
        ImageView i12 = (ImageView) root.findViewById(R.id.share_image_12);


        // Each row root gets the bounce; row n uses the ids ending in n and list index n minus 1.
        LinearLayout root1 = (LinearLayout) root.findViewById(R.id.share_root_1);
        setTouchEffect(root1);
        LinearLayout root2 = (LinearLayout) root.findViewById(R.id.share_root_2);
        setTouchEffect(root2);
        LinearLayout root3 = (LinearLayout) root.findViewById(R.id.share_root_3);
        setTouchEffect(root3);
        LinearLayout root4 = (LinearLayout) root.findViewById(R.id.share_root_4);
        setTouchEffect(root4);
        LinearLayout root5 = (LinearLayout) root.findViewById(R.id.share_root_5);
        setTouchEffect(root5);
        LinearLayout root6 = (LinearLayout) root.findViewById(R.id.share_root_6);
        setTouchEffect(root6);
        LinearLayout root7 = (LinearLayout) root.findViewById(R.id.share_root_7);
        setTouchEffect(root7);
        LinearLayout root8 = (LinearLayout) root.findViewById(R.id.share_root_8);
        setTouchEffect(root8);
        LinearLayout root9 = (LinearLayout) root.findViewById(R.id.share_root_9);
        setTouchEffect(root9);
        LinearLayout root10 = (LinearLayout) root.findViewById(R.id.share_root_10);
        setTouchEffect(root10);
        LinearLayout root11 = (LinearLayout) root.findViewById(R.id.share_root_11);
        setTouchEffect(root11);
        LinearLayout root12 = (LinearLayout) root.findViewById(R.id.share_root_12);
        setTouchEffect(root12);

        // Collects the per-row placeholders. Because setupCrossMarketing() has already filled the
        // list, they only matter for null entries or null fields inside a supplied list of 12 or
        // more.
        ArrayList<CrossMarketingEntity> list = new ArrayList<>();


        // Every placeholder carries the same values; the index argument, not the placeholder,
        // picks which list entry the row shows.
        CrossMarketingEntity c1 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
        setupCrossMarketing(c1, 0, n1, i1, root1, a1);

        CrossMarketingEntity c2 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
        setupCrossMarketing(c2, 1, n2, i2, root2, a2);

        CrossMarketingEntity c3 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
        setupCrossMarketing(c3, 2, n3, i3, root3, a3);

        CrossMarketingEntity c4 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
        setupCrossMarketing(c4,3, n4, i4, root4, a4);

        CrossMarketingEntity c5 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
        setupCrossMarketing(c5,4, n5, i5, root5, a5);

        CrossMarketingEntity c6 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
        setupCrossMarketing(c6,5, n6, i6, root6, a6);
        CrossMarketingEntity c7 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
        setupCrossMarketing(c7,6, n7, i7, root7, a7);

        CrossMarketingEntity c8 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
        setupCrossMarketing(c8,7, n8, i8, root8, a8);

        CrossMarketingEntity c9 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
        setupCrossMarketing(c9,8, n9, i9, root9, a9);

        CrossMarketingEntity c10 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
        setupCrossMarketing(c10,9, n10, i10, root10, a10);

        CrossMarketingEntity c11 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
        setupCrossMarketing(c11, 10, n11, i11, root11, a11);

        CrossMarketingEntity c12 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
        setupCrossMarketing(c12,11, n12, i12, root12, a12);

        // The same twelve placeholders, in row order, give getInstalledAppsCount the fallback list
        // it reads by index 0 to 11.
        list.add(c1);
        list.add(c2);
        list.add(c3);
        list.add(c4);
        list.add(c5);
        list.add(c6);
        list.add(c7);
        list.add(c8);
        list.add(c9);
        list.add(c10);
        list.add(c11);
        list.add(c12);

        // Resolves each slot's package the same way the rows do, so the count matches the rows
        // whose label shows the play string, barring an install change in between.
        int installedAppsCount = getInstalledAppsCount(list);

        // Padded with spaces, so 5 installed apps show as " 5 / 12 "; the 12 is fixed and matches
        // the number of rows.
        installedCount.setText(" "+  installedAppsCount+" / "+12+" ");
        return root;
    }

    /**
     * Keeps the given list itself, not a copy. It is read when the view is built, so it has to be
     * set before then; a list of fewer than 12 entries is then replaced by the defaults.
     */
    public void setCrossMarketing(ArrayList<CrossMarketingEntity> crossList) {
        mCrossMarketingList = crossList;
    }
}

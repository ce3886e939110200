/*
 * Shows a shop screen with a back button and one remove-ads product, and drives that product's
 * purchase through an in-app billing helper. onCreate loads preferences, the sound manager and the
 * press animations, onCreateView inflates the layout, and onActivityCreated wires the buttons and
 * starts billing setup. When setup succeeds, an inventory query runs; its listener stores the
 * price, saves an owned purchase to preferences and then renders the product button, and only that
 * rendering attaches the click listener that calls startPurchase. A purchase result comes back
 * through onActivityResult to the helper, which calls the purchase listener. onDestroy disposes
 * the helper and clears the field that every billing callback checks first.
 */
package com.dorromex.gamesforkids.coloring.princess.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorromex.gamesforkids.coloring.princess.R;
import com.dorromex.gamesforkids.coloring.princess.billing.IabHelper;
import com.dorromex.gamesforkids.coloring.princess.billing.IabResult;
import com.dorromex.gamesforkids.coloring.princess.billing.Inventory;
import com.dorromex.gamesforkids.coloring.princess.billing.Purchase;
import com.dorromex.gamesforkids.coloring.princess.billing.SkuDetails;
import com.dorromex.gamesforkids.coloring.princess.task.TaskFragment;
import com.dorromex.gamesforkids.coloring.princess.utility.MySoundManager;
import com.dorromex.gamesforkids.coloring.princess.utility.Preferences;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends TaskFragment
{
    /**
     * Request code passed to launchPurchaseFlow; the matching result arrives in onActivityResult,
     * which forwards it to the helper together with the result data.
     */
    private static final int RC_REQUEST = 10002;

    /**
     * Kept so renderView can look up the back button after onCreateView has returned.
     */
    private View mRootView;

    private MySoundManager mSoundManager;
    private Preferences mPreferences;
    /**
     * Created in onActivityCreated, or again in startPurchase, and set to null in onDestroy; every
     * billing callback returns early when it is null.
     */
    private IabHelper mHelper;

    private RelativeLayout mRemoveAdsButton;
    private TextView mRemoveAdsTextView;
    /**
     * Price text from the store, filled in by the inventory listener and shown on the button while
     * the item is not owned.
     */
    private String mPriceRemoveAds;

    /**
     * Product id used to request the price details, to look up an owned purchase and to start and
     * match the purchase flow, so all three must use the same string.
     */
    private String SKU_DETAIL_REMOVE_ADS = "remove_ads_princess";

    /**
     * Set to true only at the end of the inventory listener; startPurchase uses it to choose
     * between launching the purchase flow and running billing setup again.
     */
    private boolean mLoadedBilling = false;
    /**
     * These four sets are loaded once in onCreate and retargeted with setTarget on each touch. The
     * plain pair serves the back button and the small pair serves the remove-ads button.
     */
    private AnimatorSet mButtonInAnimator;
    private AnimatorSet mButtonOutAnimator;
    private AnimatorSet mButtonInAnimatorSmall;
    private AnimatorSet mButtonOutAnimatorSmall;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With retention off, the fragment is rebuilt after a configuration change, so billing
        // setup and the inventory query run again for the new instance.
        setRetainInstance(false);
        mSoundManager = MySoundManager.getInstance(getActivity());
        mPreferences = new Preferences(getActivity());
        mButtonInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.button_bounce_effect_in);
        mButtonOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.button_bounce_effect_out);

        mButtonInAnimatorSmall = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.button_bounce_effect_small_in);
        mButtonOutAnimatorSmall = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.button_bounce_effect_small_out);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragmnet_shop, container, false);
        mRemoveAdsTextView = (TextView) mRootView.findViewById(R.id.shop_remove_ads_text);
        mRemoveAdsButton = (RelativeLayout) mRootView.findViewById(R.id.shop_remove_ads_button);
        return mRootView;
    }

    /**
     * Fills in the remove-ads button from preferences, which the inventory listener updates just
     * before calling this. When the item is owned, the button only shows the purchased text and
     * gets no click listener. Otherwise it shows the fetched price, and a tap plays the tap sound
     * and starts the purchase. The text changes go through runTaskCallback.
     */
    private void renderPurchasesView() {
        if(mPreferences.isPremiumRemoveAds()) {
            runTaskCallback(new Runnable() {
                @Override
                public void run() {
                    mRemoveAdsTextView.setText(getString(R.string.shop_purchased));
                }
            });
        }
        else
        {
            runTaskCallback(new Runnable() {
                @Override
                public void run() {
                    // Comes from the inventory listener; if the store returned no details for the
                    // product, the value is still unset here.
                    String buttonText = mPriceRemoveAds;
                    mRemoveAdsTextView.setText(buttonText);

                    mRemoveAdsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            mSoundManager.playSound("z_tap");

                            startPurchase(2);
                        }

                    });
                }
            });
        }

    }
    /**
     * Needs mRootView, so it runs from onActivityCreated after onCreateView. The remove-ads button
     * only gets its press effect here; its click listener is added later by renderPurchasesView.
     */
    private void renderView()
    {
        ImageView backButton = (ImageView)mRootView.findViewById(R.id.shop_back_button);


        setTouchEffect(backButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSoundManager.playSound("z_tap");
                getActivity().finish();
                // Follows finish() so that the exit uses these two animations instead of the
                // default transition.
                getActivity().overridePendingTransition(R.anim.animation1, R.anim.animation2);
            }
        });


        setTouchEffectSmall(mRemoveAdsButton);

    }

    /**
     * Gives a view a press-and-release bounce using the shared plain animator pair. Every branch
     * returns false, so the event is never consumed here, and the view's own touch handling still
     * turns the release into a click.
     */
    private void setTouchEffect(final View view){
        view.setOnTouchListener(new RelativeLayout.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //Defining Rectangle for our button layout
                Rect rect = new Rect();
                // The drawing rect starts at the view's own corner, so shifting it by the screen
                // location lets it be compared with raw screen coordinates. For example, a 50x40
                // view at screen position (100, 200) gives a rect from (100, 200) to (150, 240),
                // and a finger at raw (160, 210) counts as outside.
                int[] location = new int[2];
                //Fill with data
                view.getDrawingRect(rect);
                view.getLocationOnScreen(location);
                //Moving rectangle coordinates to match that of the view on screen
                rect.offset(location[0], location[1]);
                // A press starts the shrink animation on this view. Returning false lets the
                // view's onTouchEvent take the press, so the rest of the gesture keeps arriving
                // here.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    mButtonInAnimator.setTarget(view);
                    mButtonInAnimator.start();
                    return false;
                }

                else if (event.getAction() == MotionEvent.ACTION_UP)
                {

                    // If the press animation is still playing when the finger lifts, a one-shot
                    // listener starts the release animation as soon as that animation ends. The
                    // listener then removes all listeners from the press set so that it does not
                    // fire again on later presses.
                    if(mButtonInAnimator.isRunning())
                    {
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

                    // The release animation starts only when it is not already running and the
                    // view is visibly scaled. A scale of 0.95 differs from 1 by 0.05, which is
                    // above the 0.01 tolerance, so the animation plays; a scale of 1.0 skips it.
                    if(!mButtonOutAnimator.isRunning() && Math.abs(view.getScaleX() - 1.0f) > 0.01)
                    {

                        // Stops the press animation so that the two sets do not both drive the
                        // scale at once.
                        mButtonInAnimator.cancel();

                        mButtonOutAnimator.setTarget(view);
                        mButtonOutAnimator.start();
                    }

                    return false;
                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    // Moving inside the button does nothing; leaving it plays the out animation
                    if(!rect.contains((int)event.getRawX(), (int)event.getRawY()))
                    {
                        // The finger has left the view's screen rect while the view is shrunk, so
                        // its size is restored early instead of waiting for the release.
                        if(!mButtonOutAnimator.isRunning() && Math.abs(view.getScaleX() - 1.0f) > 0.01)
                        {
                            mButtonOutAnimator.setTarget(view);
                            mButtonOutAnimator.start();
                        }
                    }

                    return false;
                }
                else if (event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    // A cancelled gesture restores the view the way a release does. Here the press
                    // animation is left running, and the end listener starts the release animation
                    // once it finishes.
                    if(mButtonInAnimator.isRunning())
                    {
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

                    if(!mButtonOutAnimator.isRunning() && Math.abs(view.getScaleX() - 1.0f) > 0.01)
                    {

                        mButtonOutAnimator.setTarget(view);
                        mButtonOutAnimator.start();
                    }

                    return false;
                }
                return false;
            }
        });

    }

    /**
     * Same state machine as setTouchEffect, but it drives the small animator pair, which is used
     * for the remove-ads button.
     */
    private void setTouchEffectSmall(final View view){
        view.setOnTouchListener(new RelativeLayout.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //Defining Rectangle for our button layout
                Rect rect = new Rect();
                int[] location = new int[2];
                //Fill with data
                view.getDrawingRect(rect);
                view.getLocationOnScreen(location);
                //Moving rectangle coordinates to match that of the view on screen
                rect.offset(location[0], location[1]);
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    mButtonInAnimatorSmall.setTarget(view);
                    mButtonInAnimatorSmall.start();
                    return false;
                }

                else if (event.getAction() == MotionEvent.ACTION_UP)
                {

                    if(mButtonInAnimatorSmall.isRunning())
                    {
                        mButtonInAnimatorSmall.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mButtonInAnimatorSmall.removeAllListeners();
                                mButtonOutAnimatorSmall.setTarget(view);
                                mButtonOutAnimatorSmall.start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }

                    if(!mButtonOutAnimatorSmall.isRunning() && Math.abs(view.getScaleX() - 1.0f) > 0.01)
                    {

                        mButtonInAnimatorSmall.cancel();

                        mButtonOutAnimatorSmall.setTarget(view);
                        mButtonOutAnimatorSmall.start();
                    }

                    return false;
                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    // Moving inside the button does nothing; leaving it plays the out animation
                    if(!rect.contains((int)event.getRawX(), (int)event.getRawY()))
                    {
                        if(!mButtonOutAnimatorSmall.isRunning() && Math.abs(view.getScaleX() - 1.0f) > 0.01)
                        {
                            mButtonOutAnimatorSmall.setTarget(view);
                            mButtonOutAnimatorSmall.start();
                        }
                    }

                    return false;
                }
                else if (event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    if(mButtonInAnimatorSmall.isRunning())
                    {
                        mButtonInAnimatorSmall.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mButtonInAnimatorSmall.removeAllListeners();
                                mButtonOutAnimatorSmall.setTarget(view);
                                mButtonOutAnimatorSmall.start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }

                    if(!mButtonOutAnimatorSmall.isRunning() && Math.abs(view.getScaleX() - 1.0f) > 0.01)
                    {

                        mButtonOutAnimatorSmall.setTarget(view);
                        mButtonOutAnimatorSmall.start();
                    }

                    return false;
                }
                return false;
            }
        });

    }

    /**
     * Runs once the view exists: renderView comes first, then the helper is created and
     * asynchronous setup starts. An exception while creating the helper or starting setup is only
     * logged, and the price and purchase handling then never appear.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        renderView();
        try {
            String base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY_1";

            mHelper = new IabHelper(getActivity(), base64EncodedPublicKey);

            mHelper.enableDebugLogging(true);


            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {

                    // A failed setup, or a helper already cleared by onDestroy before this
                    // callback, ends here, and no query starts.
                    if (!result.isSuccess() || mHelper == null) {
                        return;
                    }
                    // IAB is set up; query the inventory of owned items.

                    List<String> detailSKUs = new ArrayList<String>();
                    // Asking for details of this id makes the returned inventory carry the
                    // product's price as well as its ownership.
                    detailSKUs.add(SKU_DETAIL_REMOVE_ADS);
                    // Marks any earlier asynchronous helper operation as finished before the
                    // inventory query is started.
                    if(mHelper != null)
                        mHelper.flagEndAsync();
                    mHelper.queryInventoryAsync(true, detailSKUs, mGotInventoryListener);

                }
            });
        }
        catch(Exception e)
        {
            Log.e("billing", "not supported");
        }


    }

    /**
     * Launches the purchase flow once the inventory has loaded. Otherwise it repeats the
     * setup-and-query sequence from onActivityCreated, whose listener sets mLoadedBilling so that
     * a later tap can buy. Exceptions on either path are logged, and nothing is shown to the user.
     */
    private void startPurchase(int purchasesType)
    {
        try
        {
            if(mLoadedBilling)
            {
                if(mHelper != null)
                    mHelper.flagEndAsync();


                // The result returns through onActivityResult with RC_REQUEST and is reported to
                // mPurchaseFinishedListener; the empty string is the developer payload.
                mHelper.launchPurchaseFlow(
                        getActivity(),
                        SKU_DETAIL_REMOVE_ADS,
                        RC_REQUEST,
                        mPurchaseFinishedListener,
                        "");
            }
            else
            {
                try {
                    String base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY_2";

                    mHelper = new IabHelper(getActivity(), base64EncodedPublicKey);

                    mHelper.enableDebugLogging(true);

                    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                        public void onIabSetupFinished(IabResult result) {

                            if (!result.isSuccess() || mHelper == null) {
                                return;
                            }
                            // IAB is set up; query the inventory of owned items.

                                List<String> detailSKUs = new ArrayList<String>();
                                detailSKUs.add(SKU_DETAIL_REMOVE_ADS);
                                if(mHelper != null)
                                    mHelper.flagEndAsync();
                                mHelper.queryInventoryAsync(true, detailSKUs, mGotInventoryListener);

                        }
                    });
                }
                catch(Exception e)
                {
                    Log.e("billing", "not supported");
                }


            }
        }
        catch(Exception e)
        {
            Log.e("billing", "error " + e.toString());
        }

    }

    /**
     * Handles the end of the purchase flow. On a failure, or when the helper has already been
     * disposed, it returns without changing anything. A successful purchase of the remove-ads id
     * is saved to preferences before the button and the toast are updated.
     */
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            if (mHelper == null || result.isFailure()) {
                return;
            }

            if (!verifyDeveloperPayload(purchase)) {
                return;
            }

            // Only the remove-ads id is acted on; a purchase of any other id is ignored.
            if(purchase.getSku().equals(SKU_DETAIL_REMOVE_ADS))
            {
                mPreferences.setPremiumRemoveAds(true);

                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        mRemoveAdsTextView.setText(getString(R.string.shop_purchased));
                        // Clearing the click listener stops a second purchase from this screen;
                        // the press effect set by setTouchEffectSmall stays in place.
                        mRemoveAdsButton.setOnClickListener(null);
                        Toast.makeText(getActivity(), getResources().getString(R.string.shop_purchase_successfull), Toast.LENGTH_LONG).show();
                    }
                });

            }

        }
    };

    /**
     * Returns true for every purchase, so neither listener rejects a purchase at this check.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        return true;
    }

    /**
     * Handles the inventory query started after setup. It stores the price, records ownership,
     * renders the button and only then sets mLoadedBilling, in that order.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
        {
            if (mHelper == null || result.isFailure()) {
                return;
            }

            SkuDetails removeAdsDetails = inventory.getSkuDetails(SKU_DETAIL_REMOVE_ADS);

            // Missing details leave the stored price unchanged.
            if (removeAdsDetails != null)
            {
                mPriceRemoveAds = removeAdsDetails.getPrice();
            }

            Purchase removeAdsPurchase = inventory.getPurchase(SKU_DETAIL_REMOVE_ADS);
            // An owned purchase sets the preference to true, but an absent purchase never clears
            // it, so a purchase saved earlier still counts.
            boolean removeAdsPurchaseValid = (removeAdsPurchase != null && verifyDeveloperPayload(removeAdsPurchase));
            if(removeAdsPurchaseValid)
                mPreferences.setPremiumRemoveAds(true);

            // Must come after the preference update so that renderPurchasesView sees the purchased
            // state.
            renderPurchasesView();
            mLoadedBilling = true;
        }
    };
    /**
     * Passes an activity result on to the billing helper.
     *
     * @return true if a helper exists and it did not handle the result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        return (mHelper != null) && (!mHelper.handleActivityResult(requestCode, resultCode, data));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When there is no helper, the result is dropped, and the superclass handler is not called
        // either.
        if (mHelper != null)
        {
            // Pass on the activity result to the helper for handling
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled by the helper, so pass it to the default handling
                super.onActivityResult(requestCode, resultCode, data);
            }
            else {
                Log.i("billing", "onActivityResult handled by IABUtil.");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try
        {
            if (mHelper != null)
                mHelper.dispose();
            // Clearing the field after dispose makes any billing callback that arrives later
            // return early at its null check.
            mHelper = null;
        }
        catch(Exception e)
        {
            Log.e("iab_helper_destroy", e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}

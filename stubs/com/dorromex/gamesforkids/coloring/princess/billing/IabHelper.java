// Stand-in for the in-app billing helper (IabHelper): a local store with no network. Set-up works,
// a query lists the store's items with their prices and the owned items, and a purchase always
// answers unpaid (billing unavailable). Nothing is owned unless a test in this package adds the
// SKU to sOwnedSkus.
package com.dorromex.gamesforkids.coloring.princess.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IabHelper {
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /** The stand-in store: SKU to price. */
    static final Map<String, String> sPrices = new HashMap<String, String>();
    static {
        sPrices.put("remove_ads_princess", "$1.99");
    }

    /** SKUs the user owns; empty in the app, only tests fill it. */
    static final Set<String> sOwnedSkus = Collections.synchronizedSet(new HashSet<String>());

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /** Reports success on the main thread. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("startSetup");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    /** Nothing runs in the background here, so there is no pending operation to end. */
    public void flagEndAsync() {
    }

    /** Answers on the main thread with the owned items and, if querySkuDetails, the store's items among moreSkus. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        logDebug("queryInventoryAsync " + moreSkus);
        final Inventory inventory = new Inventory();
        synchronized (sOwnedSkus) {
            for (String sku : sOwnedSkus) {
                inventory.mPurchaseMap.put(sku, new Purchase(sku));
            }
        }
        if (querySkuDetails && moreSkus != null) {
            for (String sku : moreSkus) {
                String price = sPrices.get(sku);
                if (price != null) {
                    inventory.mSkuMap.put(sku, new SkuDetails(sku, price));
                }
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    /** There is no store to pay: the listener gets a failure and no purchase. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        logDebug("launchPurchaseFlow " + sku);
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing unavailable: no store in this build"), null);
    }

    /** No purchase screen is ever started, so no activity result is the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        logDebug("dispose");
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d("IabHelper", msg);
        }
    }
}

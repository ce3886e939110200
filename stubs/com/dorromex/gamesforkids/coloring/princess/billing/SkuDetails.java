// Stand-in for the in-app billing helper: an item of the stand-in store and its price.
package com.dorromex.gamesforkids.coloring.princess.billing;

public class SkuDetails {
    private final String mSku;
    private final String mPrice;

    SkuDetails(String sku, String price) {
        mSku = sku;
        mPrice = price;
    }

    public String getPrice() {
        return mPrice;
    }
}

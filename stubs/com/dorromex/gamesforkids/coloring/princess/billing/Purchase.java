// Stand-in for the in-app billing helper: an owned item.
package com.dorromex.gamesforkids.coloring.princess.billing;

public class Purchase {
    private final String mSku;

    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}

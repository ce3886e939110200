package com.dorromex.gamesforkids.coloring.princess.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorromex.gamesforkids.coloring.princess.fragment.ShopFragment;
import com.sybelia.babydrawing.R;

/**
 * The shop, drawn by ShopFragment. Purchase results come back to this activity and go to the
 * fragment's billing helper.
 */
public class ShopActivity extends BaseActivity {

    private static final String TAG_SHOP = "shop_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.shop_container, new ShopFragment(), TAG_SHOP)
                    .commit();
        }
    }

    /**
     * A result the billing helper did not handle goes on to the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShopFragment fragment = (ShopFragment) getSupportFragmentManager().findFragmentByTag(TAG_SHOP);
        if (fragment == null || fragment.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

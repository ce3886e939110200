package com.dorromex.gamesforkids.coloring.princess.billing;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dorromex.gamesforkids.coloring.princess.activity.MainActivity;
import com.dorromex.gamesforkids.coloring.princess.activity.ShopActivity;
import com.dorromex.gamesforkids.coloring.princess.utility.Preferences;
import com.sybelia.babydrawing.R;
import com.sybelia.babydrawing.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop over the billing stand-in: unpaid as a new user meets it, and purchased when the store owns the item. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private static final String SKU = "remove_ads_princess";

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    @After
    public void tearDown() {
        IabHelper.sOwnedSkus.clear();
    }

    /** Main screen's shop button opens the shop; its button shows the price; a tap stays unpaid; back closes it. */
    @Test
    public void shopFromMainScreenShowsPriceAndPurchaseStaysUnpaid() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_shop_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), intent.getComponent().getClassName());

        Activity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        TextView price = shop.findViewById(R.id.shop_remove_ads_text);
        assertEquals(IabHelper.sPrices.get(SKU), price.getText().toString());

        assertTrue(shop.findViewById(R.id.shop_remove_ads_button).performClick());
        ShadowLooper.idleMainLooper();
        assertEquals(IabHelper.sPrices.get(SKU), price.getText().toString());
        assertFalse(new Preferences(shop).isPremiumRemoveAds());

        shop.findViewById(R.id.shop_back_button).performClick();
        assertTrue(shop.isFinishing());
    }

    /** When the store reports the item owned, the shop shows it purchased and stores the premium flag. */
    @Test
    public void ownedItemShowsPurchasedAndSetsPremium() {
        IabHelper.sOwnedSkus.add(SKU);
        Activity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        TextView text = shop.findViewById(R.id.shop_remove_ads_text);
        assertEquals(shop.getString(R.string.shop_purchased), text.getText().toString());
        assertTrue(new Preferences(shop).isPremiumRemoveAds());
    }
}

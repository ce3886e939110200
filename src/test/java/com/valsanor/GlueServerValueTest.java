/*
 * Sets the mChannelIsOpen field of the ParamManager singleton directly and checks that isload
 * returns it whatever endTime says. It then checks how the banner, interstitial and back calls act
 * on "3" and "2". tearDown clears the field after the test.
 */
package com.valsanor;

import android.app.Activity;
import android.widget.LinearLayout;

import com.sybelia.babydrawing.SevenUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** isload with a server value: it wins over SevenUtils' date rules, and "3" shows no interstitial. */
@RunWith(RobolectricTestRunner.class)
public class GlueServerValueTest {

    @After
    public void tearDown() {
        ParamManager.getInstance().mChannelIsOpen = null; // the singleton outlives the test
    }

    @Test
    public void serverValueWins() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonData.endTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
                .format(new Date(System.currentTimeMillis() + 86400000L)); // the rules alone hide ads
        ParamManager.getInstance().mChannelIsOpen = "3";
        assertEquals("3", SevenUtils.isload(activity));
        LinearLayout banner = new LinearLayout(activity);
        SevenUtils.showBannerByHome(activity, banner);
        // With "3", the banner still gets one child view, while the interstitial call below
        // returns null.
        assertEquals(1, banner.getChildCount());
        assertNull(SevenUtils.showInerstitialByHome(activity, null));

        CommonData.endTime = "2000-1-1-00-00-00"; // the rules alone show ads
        ParamManager.getInstance().mChannelIsOpen = "2";
        assertEquals("2", SevenUtils.isload(activity));
        // With "2", showBack shows no dialog, returns null and finishes the activity.
        assertNull(SevenUtils.showBack(activity));
        assertTrue(activity.isFinishing());
    }
}

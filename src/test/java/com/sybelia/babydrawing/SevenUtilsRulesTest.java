/*
 * Calls SevenUtils' ad checks directly with chosen endTime values and a chosen state of the
 * 24-hour counter kept through SPUtils, and asserts the answers. isload2 reports whether endTime
 * has passed, isEndDay whether 30 days after it have passed, and isBaiduAdShow whether the counter
 * is on. isload gives "1" when ads show and "2" when they don't. Times are whole epoch seconds,
 * and each cut-off is probed H2 before and after.
 */
package com.sybelia.babydrawing;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;

import com.valsanor.CommonData;
import com.valsanor.jijia.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SevenUtils' own ad rules, without a server value (the stand-in ParamManager has none). */
@RunWith(RobolectricTestRunner.class)
public class SevenUtilsRulesTest {
    /**
     * Seconds, because now and the stored counter time are in seconds.
     */
    private static final long DAY = 86400;
    private static final long H2 = 7200; // margin, safe from a daylight-saving hour in local time
    private Application app;
    private long now;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        now = System.currentTimeMillis() / 1000;
    }

    private static void endTime(long seconds) {
        CommonData.endTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(seconds * 1000));
    }

    /** The 24-hour counter as isBaiduAdShow left it: on (count 2) or off (count 1), last counted now. */
    private void counter(boolean on) {
        SPUtils.setHuaweiNum(app, on ? 2 : 1);
        // The time is stored as a decimal string of epoch seconds.
        SPUtils.setHuaweiTime(app, now + "");
    }

    @Test
    public void vivoCutOffs() {
        // vivo: ads may show from endTime on, with the counter; from 30 days after it without
        counter(true);
        // endTime is still two hours ahead, so ads stay off even with the counter on.
        endTime(now + H2);
        assertFalse(SevenUtils.isload2(app));
        assertEquals("2", SevenUtils.isload(app));
        endTime(now - H2);
        assertTrue(SevenUtils.isload2(app));
        assertEquals("1", SevenUtils.isload(app));
        // With the counter off, endTime passed but fewer than 30 days ago still gives "2".
        counter(false);
        assertEquals("2", SevenUtils.isload(app));
        endTime(now - 30 * DAY + H2);
        assertFalse(SevenUtils.isEndDay(app));
        // Past 30 days after endTime, ads show without the counter.
        endTime(now - 30 * DAY - H2);
        assertTrue(SevenUtils.isEndDay(app));
        assertEquals("1", SevenUtils.isload(app));
    }

    @Test
    public void counterTurnsOnAfter24Hours() {
        // The first call stores count 1 with the current time. Later calls keep it off until 24
        // hours have gone by.
        assertFalse(SevenUtils.isBaiduAdShow(app)); // first call: count 1
        assertFalse(SevenUtils.isBaiduAdShow(app));
        assertEquals(1, SPUtils.getHuaweiNum(app));
        // One minute short of 24 hours keeps the counter off. One minute past turns it on (count
        // 2), and it stays on.
        SPUtils.setHuaweiTime(app, (now - DAY + 60) + "");
        assertFalse(SevenUtils.isBaiduAdShow(app));
        SPUtils.setHuaweiTime(app, (now - DAY - 60) + "");
        assertTrue(SevenUtils.isBaiduAdShow(app));
        assertTrue(SevenUtils.isBaiduAdShow(app));
        assertEquals(2, SPUtils.getHuaweiNum(app));
    }

    @Test
    public void huaweiWaitsForTheCounter() throws Exception {
        // Sets the channel in the manifest metadata before init, so init reads huawei and picks
        // TYPE_GDT.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "huawei");
        SevenUtils.init(app);
        assertEquals(SevenUtils.TYPE_GDT, SevenUtils.isShowAdType(app, SevenUtils.isShowAdType2));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout banner = new LinearLayout(activity);
        // Sixty days past would be enough on vivo, but huawei still needs the counter: "2" and an
        // empty banner.
        endTime(now - 60 * DAY);
        counter(false);
        assertEquals("2", SevenUtils.isload(app));
        SevenUtils.showBannerByHome(activity, banner);
        assertEquals(0, banner.getChildCount());
        counter(true);
        assertEquals("1", SevenUtils.isload(app));
        SevenUtils.showBannerByHome(activity, banner);
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void getTimeReadsLocalSecondsAndZeroOnABadDate() {
        // GregorianCalendar months start at 0, so 7 matches the "8" in the string. Both sides use
        // the local time zone.
        assertEquals(new GregorianCalendar(2025, 7, 18, 18, 0, 0).getTimeInMillis() / 1000,
                SevenUtils.getTime("2025-8-18-18-00-00"));
        // A string that does not fit the dash pattern gives 0.
        assertEquals(0, SevenUtils.getTime("18.08.2025"));
        CommonData.endTime = "not a date"; // the cut-off falls back to the epoch: passed
        assertTrue(SevenUtils.isload2(app));
    }
}

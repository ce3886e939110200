package com.dorromex.gamesforkids.coloring.princess.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dorromex.gamesforkids.coloring.princess.activity.ColoringActivity;
import com.dorromex.gamesforkids.coloring.princess.activity.SelectPictureActivity;
import com.sybelia.babydrawing.R;
import com.sybelia.babydrawing.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The picture list: pages of six, swiping, a tap opens that picture, a store result recounts the pages. */
@RunWith(RobolectricTestRunner.class)
public class ColouringPictureListTest {

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    private static View page(FragmentActivity activity, int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("position") == position) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static int openedPicture(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColoringActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("INTENT_IMAGE_RESOURCE", -1);
    }

    @Test
    public void pagesOfSixOpenTheTappedPictureAndStoreResultRecounts() {
        SelectPictureActivity activity = Robolectric.buildActivity(SelectPictureActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.select_picture_pager);
        // 56 picture tiles and five promo tiles (no promoted app installed): eleven pages.
        assertEquals(11, pager.getAdapter().getCount());
        View first = page(activity, 0);
        assertEquals(R.drawable.small_picture_5, shadowOf(((ImageView) first.findViewById(R.id.pic_6)).getDrawable()).getCreatedFromResId());
        first.findViewById(R.id.pic_2_root).performClick();
        assertEquals(1, openedPicture(activity));

        pager.beginFakeDrag();
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        page(activity, 1).findViewById(R.id.pic_3_root).performClick();
        assertEquals(8, openedPicture(activity));
        // The promo tile at the end of the second page shows its badge and opens its store address.
        assertEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.pic_6_plus).getVisibility());
        // With no store app the tap does nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        page(activity, 1).findViewById(R.id.pic_6_root).performClick();
        shadowOf(activity.getApplication()).checkActivities(false);
        page(activity, 1).findViewById(R.id.pic_6_root).performClick();
        Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(SelectPicturePagerFragment.CROSS_MARKETING_URL_ARRAY[0], store.getDataString());

        // The last page holds picture 55 alone; its other five slots are hidden.
        pager.setCurrentItem(10, false);
        ShadowLooper.idleMainLooper();
        View last = page(activity, 10);
        assertEquals(View.INVISIBLE, last.findViewById(R.id.pic_2_root).getVisibility());
        last.findViewById(R.id.pic_1_root).performClick();
        assertEquals(55, openedPicture(activity));

        // Back from the store (request 813) with a promoted app now installed: one tile less.
        PackageInfo installed = new PackageInfo();
        installed.packageName = SelectPicturePagerFragment.CROSS_MARKETING_PACKAGE_ARRAY[0];
        shadowOf(activity.getPackageManager()).installPackage(installed);
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(11, pager.getAdapter().getCount());
        shadowOf(activity).callOnActivityResult(813, Activity.RESULT_CANCELED, null);
        assertEquals(10, pager.getAdapter().getCount());
        // The next promoted app takes the freed slot.
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.crossm_animals, shadowOf(((ImageView) page(activity, 1).findViewById(R.id.pic_6)).getDrawable()).getCreatedFromResId());
    }
}

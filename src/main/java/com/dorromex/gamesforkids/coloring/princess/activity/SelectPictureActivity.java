package com.dorromex.gamesforkids.coloring.princess.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dorromex.gamesforkids.coloring.princess.adapter.SelectPictureAdapter;
import com.dorromex.gamesforkids.coloring.princess.fragment.SelectPicturePagerFragment;
import com.sybelia.babydrawing.R;

/**
 * The picture list: pages of SelectPicturePagerFragment in a ViewPager. A picture opens the
 * colouring screen for it.
 */
public class SelectPictureActivity extends BaseActivity implements SelectPicturePagerFragment.ClickListener {

    /**
     * The pages start the store with this request code for an app that is not installed.
     */
    private static final int REQUEST_CROSS_MARKETING = 813;

    private ViewPager mViewPager;
    private SelectPictureAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        mViewPager = (ViewPager) findViewById(R.id.select_picture_pager);
        mAdapter = new SelectPictureAdapter(getSupportFragmentManager(), this, this);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Pages restored after the activity was recreated did not come through the adapter's getItem,
     * so they get the listener here.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SelectPicturePagerFragment) {
            ((SelectPicturePagerFragment) fragment).setListener(this);
        }
    }

    @Override
    public void onPictureClick(int pictureNumber) {
        Intent intent = new Intent(this, ColoringActivity.class);
        intent.putExtra("INTENT_IMAGE_RESOURCE", pictureNumber);
        startActivity(intent);
    }

    /**
     * Back from the store: an app may have been installed, so the pages are counted and built
     * again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROSS_MARKETING) {
            mAdapter.notifyChanges();
        }
    }
}

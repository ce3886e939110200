/*
 * Hosts one ColoringFragment under a fixed tag so that the back key can be passed to it; binding
 * the sound service and playing music come from BaseActivity.
 */
package com.dorromex.gamesforkids.coloring.princess.activity;

import android.os.Bundle;

import com.dorromex.gamesforkids.coloring.princess.fragment.ColoringFragment;
import com.sybelia.babydrawing.R;

/**
 * The colouring screen, drawn by ColoringFragment. Extra: "INTENT_IMAGE_RESOURCE" (the picture
 * number).
 */
public class ColoringActivity extends BaseActivity {

    /**
     * onBackPressed looks the fragment up by this tag, which the fragment manager keeps across
     * recreation.
     */
    private static final String TAG_COLORING = "coloring_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coloring);
        // After recreation the manager restores the tagged fragment itself, so adding another
        // would put a second one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.coloring_container, new ColoringFragment(), TAG_COLORING)
                    .commit();
        }
    }

    /**
     * The fragment asks whether to save and leave.
     */
    @Override
    public void onBackPressed() {
        ColoringFragment fragment = (ColoringFragment) getSupportFragmentManager().findFragmentByTag(TAG_COLORING);
        // Null when the fragment is not attached; back then gets the default handling.
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Hosts a single ShareFragment, with the music handling inherited from BaseActivity.
 */
package com.dorromex.gamesforkids.coloring.princess.activity;

import android.os.Bundle;

import com.dorromex.gamesforkids.coloring.princess.fragment.ShareFragment;
import com.sybelia.babydrawing.R;

/**
 * The share screen, drawn by ShareFragment. Extras: "INTENT_IMAGE_RESOURCE" (the picture
 * number) and "INTENT_COLORING_FINISHED".
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // A recreated activity gets its fragment back from the fragment manager, so a new one is
        // added only on first creation and two never overlap.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.share_container, new ShareFragment())
                    .commit();
        }
    }
}

package com.dorromex.gamesforkids.coloring.princess.activity;

import android.os.Bundle;

import com.dorromex.gamesforkids.coloring.princess.fragment.MainFragment;
import com.sybelia.babydrawing.R;
import com.sybelia.babydrawing.SevenUtils;

/**
 * The main screen, drawn by MainFragment.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new MainFragment())
                    .commit();
        }
    }

    /**
     * Back shows the exit dialog, or finishes at once when ads are off.
     */
    @Override
    public void onBackPressed() {
        SevenUtils.showBack(this);
    }
}

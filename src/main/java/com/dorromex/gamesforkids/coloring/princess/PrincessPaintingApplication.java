package com.dorromex.gamesforkids.coloring.princess;

import android.app.Application;

import com.dorromex.gamesforkids.coloring.princess.algorithm.QueueLinearFloodFillerSingleton;
import com.sybelia.babydrawing.SevenUtils;

/**
 * Starts the ad, consent and analytics glue and keeps the flood filler of the picture being
 * coloured alive while the colouring screen is paused.
 */
public class PrincessPaintingApplication extends Application {

    private static PrincessPaintingApplication sInstance;

    private QueueLinearFloodFillerSingleton mSingleton;

    /**
     * The running application; CrossMarketingRequest reads its address setting through it.
     */
    public static PrincessPaintingApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // init must run before init2. init2 does its work only once consent is stored, so on the
        // very first start it waits for the consent dialog, which runs it on agree.
        SevenUtils.init(this);
        SevenUtils.init2(this);
    }

    public void setSingleton(QueueLinearFloodFillerSingleton singleton) {
        mSingleton = singleton;
    }
}

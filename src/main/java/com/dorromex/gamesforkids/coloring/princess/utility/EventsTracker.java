package com.dorromex.gamesforkids.coloring.princess.utility;

import android.app.Application;
import android.util.Log;

/**
 * Screen and click events. No analytics service is built into this app, so an event is only
 * logged.
 */
public class EventsTracker {

    private static final String TAG = "EventsTracker";

    private static void track(String event) {
        Log.d(TAG, event);
    }

    public static void trackMainScreen(Application application) {
        track("main_screen");
    }

    public static void trackColoringScreen(Application application, int imageId) {
        track("coloring_screen_" + imageId);
    }

    public static void trackShareUriError(Application application) {
        track("share_uri_error");
    }

    public static void trackRateClick(Application application) {
        track("rate_click");
    }
}

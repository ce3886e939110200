package com.dorromex.gamesforkids.coloring.princess.task;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Base of the screens' fragments: work finished on another thread (or in a listener that may
 * outlive the screen) reaches the views through runTaskCallback.
 */
public class TaskFragment extends Fragment {

    /**
     * Runs the callback on the UI thread, at once when called there, and only while the fragment
     * is attached to its activity; otherwise the callback is dropped.
     */
    public void runTaskCallback(final Runnable runnable) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    runnable.run();
                }
            }
        });
    }
}

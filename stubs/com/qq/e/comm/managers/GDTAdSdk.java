// Stand-in for the GDT ad SDK: init keeps the app id; start reports success once init was called.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    static String sAppId;
    static boolean sInitialized;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
        sAppId = appId;
        sInitialized = true;
    }

    public static void start(OnStartListener listener) {
        if (sInitialized) {
            listener.onStartSuccess();
        } else {
            listener.onStartFailed(new IllegalStateException("initWithoutStart was not called"));
        }
    }
}

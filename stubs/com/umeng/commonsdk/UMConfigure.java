// Stand-in for the Umeng analytics SDK: keeps what the app configures; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    static String sAppKey;
    static String sChannel;
    static boolean sPreInitialized;
    static boolean sInitialized;
    static boolean sLogEnabled;

    public static void preInit(Context context, String appKey, String channel) {
        sAppKey = appKey;
        sChannel = channel;
        sPreInitialized = true;
    }

    /** A null appKey or channel keeps the one given to preInit. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (appKey != null) {
            sAppKey = appKey;
        }
        if (channel != null) {
            sChannel = channel;
        }
        sInitialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }
}

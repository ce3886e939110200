// Stand-in for the Pangle/CSJ ad SDK: init keeps the config; start reports success once init was called.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    static TTAdConfig sConfig;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static void start(Callback callback) {
        if (sConfig != null) {
            callback.success();
        } else {
            callback.fail(-1, "init was not called");
        }
    }
}

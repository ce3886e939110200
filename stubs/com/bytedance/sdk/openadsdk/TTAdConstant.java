// Stand-in for the Pangle/CSJ ad SDK: the network-state constants callers pass to TTAdConfig.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int NETWORK_STATE_3G = 3;
    public static final int NETWORK_STATE_WIFI = 4;

    private TTAdConstant() {
    }
}

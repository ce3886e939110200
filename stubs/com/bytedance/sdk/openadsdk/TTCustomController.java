// Stand-in for the Pangle/CSJ ad SDK: the privacy controller; by default the SDK may read the Android ID.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUseAndroidId() {
        return true;
    }
}

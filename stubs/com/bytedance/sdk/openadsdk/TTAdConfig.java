// Stand-in for the Pangle/CSJ ad SDK: the SDK configuration and its builder (values are only kept).
package com.bytedance.sdk.openadsdk;

/**
 * The builder's setters write straight into one config, and build returns that same object, so
 * setters called after build still change it.
 */
public class TTAdConfig {
    String appId;
    boolean allowShowNotify;
    boolean debug;
    int[] directDownloadNetworkType;
    boolean supportMultiProcess;
    TTCustomController customController;

    public static class Builder {
        private final TTAdConfig mConfig = new TTAdConfig();

        public Builder appId(String appId) {
            mConfig.appId = appId;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            mConfig.allowShowNotify = allow;
            return this;
        }

        public Builder debug(boolean debug) {
            mConfig.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            mConfig.directDownloadNetworkType = types;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            mConfig.supportMultiProcess = support;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            mConfig.customController = controller;
            return this;
        }

        public TTAdConfig build() {
            return mConfig;
        }
    }
}

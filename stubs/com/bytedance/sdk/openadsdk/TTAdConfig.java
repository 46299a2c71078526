/*
 * Stand-in for the Toutiao (Pangle) ad SDK, which cannot be had here; see stubnet.AdNetwork for
 * how the stand-ins serve placements and show placeholders.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId;
    /** The network types on which a download starts without asking (4 is WiFi). */
    final int[] directDownloadNetworkTypes;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        directDownloadNetworkTypes = builder.networkTypes;
    }

    public static class Builder {
        private String appId;
        private int[] networkTypes = new int[0];

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            this.networkTypes = types;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}

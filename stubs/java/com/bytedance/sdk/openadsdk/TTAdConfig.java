/* Stand-in for the ad SDK (not served): it initialises, and every ad load answers "no ad". */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public static class Builder {
        public Builder appId(String appId) { return this; }

        public Builder data(String data) { return this; }

        public Builder useTextureView(boolean value) { return this; }

        public Builder debug(boolean value) { return this; }

        public Builder allowShowNotify(boolean value) { return this; }

        public Builder directDownloadNetworkType(int... types) { return this; }

        public Builder supportMultiProcess(boolean value) { return this; }

        public TTAdConfig build() { return new TTAdConfig(); }
    }
}

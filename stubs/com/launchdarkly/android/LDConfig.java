// Stand-in for the LaunchDarkly Android client, which is not served: the client's settings, kept as
// given (this stand-in makes no network calls).
package com.launchdarkly.android;

public class LDConfig {
    private final String mobileKey;
    private final boolean stream;
    private final int pollingIntervalMillis;
    private final boolean disableBackgroundUpdating;

    private LDConfig(Builder b) {
        mobileKey = b.mobileKey;
        stream = b.stream;
        pollingIntervalMillis = b.pollingIntervalMillis;
        disableBackgroundUpdating = b.disableBackgroundUpdating;
    }

    public String getMobileKey() {
        return mobileKey;
    }

    public static class Builder {
        private String mobileKey;
        private boolean stream = true;
        private int pollingIntervalMillis = 300_000;
        private boolean disableBackgroundUpdating;

        public Builder setMobileKey(String mobileKey) {
            this.mobileKey = mobileKey;
            return this;
        }

        public Builder setStream(boolean stream) {
            this.stream = stream;
            return this;
        }

        public Builder setPollingIntervalMillis(int millis) {
            this.pollingIntervalMillis = millis;
            return this;
        }

        public Builder setDisableBackgroundUpdating(boolean disable) {
            this.disableBackgroundUpdating = disable;
            return this;
        }

        public LDConfig build() {
            // Builds with no checks, whereas the LaunchDarkly builder raises a polling interval
            // under five minutes to five minutes.
            return new LDConfig(this);
        }
    }
}

/*
 * Immutable holder for three settings passed to ILaunchdarkly.start: a key string, a streaming
 * flag and a polling interval as a long. toString prints all three, the key included.
 */
package com.ixlevan.pal.core;

public final class ConfigWrapper {
    
    /*package*/ final String key;
    
    /*package*/ final boolean streamingMode;
    
    /*package*/ final long flagPollingInterval;
    
    public ConfigWrapper(
            String key,
            boolean streamingMode,
            long flagPollingInterval) {
        this.key = key;
        this.streamingMode = streamingMode;
        this.flagPollingInterval = flagPollingInterval;
    }

    public String getKey() {
        return key;
    }

    public boolean getStreamingMode() {
        return streamingMode;
    }

    public long getFlagPollingInterval() {
        return flagPollingInterval;
    }

    @Override
    public String toString() {
        return "ConfigWrapper{" +
                "key=" + key +
                "," + "streamingMode=" + streamingMode +
                "," + "flagPollingInterval=" + flagPollingInterval +
        "}";
    }

}

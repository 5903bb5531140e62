// Stand-in for the download manager library (com.download.manager), which is not served:
// timeout and retries of one download.
package com.download.manager;

public class DownloadPolicy {
    private final int timeoutMs;
    private final int maxRetries;

    public DownloadPolicy() {
        this(5000, 1);
    }

    public DownloadPolicy(int timeoutMs, int maxRetries) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getMaxRetries() {
        return maxRetries;
    }
}

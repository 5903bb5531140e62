package com.ixlevan.rooms.platform.api;

/**
 * Delivers the result of collatePlatformLogs.
 */
public interface ILogCollatedCallback {
    /**
     * Collated log file path
     *
     * @param logPath
     */
     void onLogCollated(String logPath);
}

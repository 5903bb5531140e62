/*
 * Receives the outcome of a download as a success flag and a path string.
 */
package com.selvedex.core.rcv;

public abstract class IDownloadCallback {
    public abstract void onDownloaded(boolean success, String path);
}

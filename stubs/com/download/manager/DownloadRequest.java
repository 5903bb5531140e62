// Stand-in for the download manager library (com.download.manager), which is not served:
// one file to fetch from a URL into a destination file.
package com.download.manager;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Holds one download's settings, given through chainable setters. The defaults are normal
 * priority, a 5000 ms timeout with one retry, and deleting the file on failure. cancel sets the
 * volatile flag that the manager's loop reads, and it cancels the OkHttp call in progress, if
 * there is one.
 */
public class DownloadRequest {
    public enum Priority { LOW, NORMAL, HIGH }

    private final Uri uri;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Uri destinationUri;
    private DownloadStatusListener listener;
    private DownloadPolicy policy = new DownloadPolicy();
    private Priority priority = Priority.NORMAL;
    private boolean deleteOnFailure = true;
    volatile boolean cancelled;
    volatile Call call;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setStatusListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadRequest setDownloadPolicy(DownloadPolicy policy) {
        this.policy = policy;
        return this;
    }

    public DownloadRequest setDestinationUri(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setDeleteDestinationFileOnFailure(boolean delete) {
        this.deleteOnFailure = delete;
        return this;
    }

    public DownloadRequest addCustomHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** Stops the download; no further callback is made for it. */
    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) c.cancel();
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getDestinationUri() {
        return destinationUri;
    }

    public Map<String, String> getCustomHeaders() {
        return headers;
    }

    public DownloadStatusListener getStatusListener() {
        return listener;
    }

    public DownloadPolicy getDownloadPolicy() {
        return policy;
    }

    public Priority getPriority() {
        return priority;
    }

    public boolean isDeleteDestinationFileOnFailure() {
        return deleteOnFailure;
    }
}

// Stand-in for the download manager library (com.download.manager), which is not served:
// the progress and outcome of a download, told on the main thread.
package com.download.manager;

public interface DownloadStatusListener {
    void onDownloadComplete(DownloadRequest request);

    void onDownloadFailed(DownloadRequest request, DownloadError error, int responseCode, String responseMessage);

    void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress);
}

// Stand-in for the download manager library (com.download.manager), which is not served:
// why a download failed.
package com.download.manager;

public class DownloadError {
    private final int httpStatusCode;
    private final String message;

    public DownloadError(int httpStatusCode, String message) {
        this.httpStatusCode = httpStatusCode;
        this.message = message;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getMessage() {
        return message;
    }
}

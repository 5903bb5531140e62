/*
 * An immutable carrier that pairs a download URL with a save path and a request id. The fields are
 * package-visible, so code in the same package may read them without the getters.
 */
package com.ixlevan.pal.core;

public final class XDownloadModel {
    final String url;
    final String savePath;
    final long requestId;

    public XDownloadModel(String url,String savePath,long requestId) {
        this.url = url;
        this.savePath = savePath;
        this.requestId = requestId;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public long getRequestId() {
        return requestId;
    }

    /**
     * Null fields print as the word null and do not throw.
     */
    @Override
    public String toString() {
        return "XDownloadModel{"+
            "url="+ url +
            ",savePath="+ savePath +
            ",requestId="+ requestId +
        "}";
    }
}

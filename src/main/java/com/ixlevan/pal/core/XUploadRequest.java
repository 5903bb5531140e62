/*
 * Names a local file to upload and the server URL to send it to, along with extra headers and a
 * request id. All four values are stored exactly as passed.
 */
package com.ixlevan.pal.core;

import java.util.HashMap;

public final class XUploadRequest {
    final long requestId;
    final String filePath;
    final String serverURL;
    /**
     * Held by reference; a null map is accepted here and prints as null.
     */
    final HashMap<String, String> header;

    public XUploadRequest(long requestId, String filePath, String serverURL, HashMap<String, String> header) {
        this.requestId = requestId;
        this.filePath = filePath;
        this.serverURL = serverURL;
        this.header = header;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getServerURL() {
        return serverURL;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    @Override
    public String toString() {
        return "XUploadRequest{"+
            "requestId="+ requestId +
            ",filePath="+ filePath +
            ",serverURL="+ serverURL +
            ",header="+ header +
        "}";
    }
}

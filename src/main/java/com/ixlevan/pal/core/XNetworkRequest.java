/*
 * Describes one outgoing network request: target host and path, method, headers, body text,
 * timeout and two flags, tagged with a request id. It is a read-only value built through one
 * constructor. The id is only stored, and nothing in this class ties a request to its response.
 */
package com.ixlevan.pal.core;

import java.util.HashMap;

public final class XNetworkRequest {
    final long requestId;
    final String host;
    final String path;
    /**
     * Stored as a bare long with no unit; zero or negative values are kept as given.
     */
    final long timeout;
    final boolean networkRequired;
    final NetworkMethod requestMethod;
    /**
     * The header map is held by reference, so later puts by the code that built the request reach
     * this request too.
     */
    final HashMap<String, String> header;
    final String data;
    final String emitName;
    final boolean autoRedirect;

    /**
     * Host and path are kept as separate strings and never joined here; the consumer decides how
     * to combine them.
     */
    public XNetworkRequest(long requestId, String host, String path, long timeout, boolean networkRequired, NetworkMethod requestMethod, HashMap<String, String> header, String data, String emitName, boolean autoRedirect) {
        this.requestId = requestId;
        this.host = host;
        this.path = path;
        this.timeout = timeout;
        this.networkRequired = networkRequired;
        this.requestMethod = requestMethod;
        this.header = header;
        this.data = data;
        this.emitName = emitName;
        this.autoRedirect = autoRedirect;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean getNetworkRequired() {
        return networkRequired;
    }

    public NetworkMethod getRequestMethod() {
        return requestMethod;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public String getData() {
        return data;
    }

    public String getEmitName() {
        return emitName;
    }

    public boolean getAutoRedirect() {
        return autoRedirect;
    }

    @Override
    public String toString() {
        return "XNetworkRequest{"+
            "requestId="+ requestId +
            ",host="+ host +
            ",path="+ path +
            ",timeout="+ timeout +
            ",networkRequired="+ networkRequired +
            ",requestMethod="+ requestMethod +
            ",header="+ header +
            ",data="+ data +
            ",emitName="+ emitName +
            ",autoRedirect="+ autoRedirect +
        "}";
    }
}

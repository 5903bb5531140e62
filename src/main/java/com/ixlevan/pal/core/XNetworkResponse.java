/*
 * The result of a network request: a numeric code, multi-valued headers, a RequestResult status, a
 * NetworkFailType, raw body bytes and a content type, all fixed at construction.
 */
package com.ixlevan.pal.core;

import java.util.ArrayList;
import java.util.HashMap;

public final class XNetworkResponse {
    final long code;
    /**
     * Each header name maps to a list, so a header that repeats keeps every value.
     */
    final HashMap<String, ArrayList<String>> header;
    final RequestResult status;
    final NetworkFailType failType;
    final byte[] data;
    final String contentType;

    public XNetworkResponse(long code, HashMap<String, ArrayList<String>> header, RequestResult status, NetworkFailType failType, byte[] data, String contentType) {
        this.code = code;
        this.header = header;
        this.status = status;
        this.failType = failType;
        this.data = data;
        this.contentType = contentType;
    }

    public long getCode() {
        return code;
    }

    public HashMap<String, ArrayList<String>> getHeader() {
        return header;
    }

    public RequestResult getStatus() {
        return status;
    }

    public NetworkFailType getFailType() {
        return failType;
    }

    /**
     * Returns the array itself; writing into it changes this response's body.
     */
    public byte[] getData() {
        return data;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * The body array prints as its type and identity hash, not as its bytes.
     */
    @Override
    public String toString() {
        return "XNetworkResponse{"+
            "code="+ code +
            ",header="+ header +
            ",status="+ status +
            ",failType="+ failType +
            ",data="+ data +
            ",contentType="+ contentType +
        "}";
    }
}

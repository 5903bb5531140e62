/*
 * Defines a one-way conversion from F to T, plus a Factory that hands out the request, response
 * and I/O-error converters. Each Factory method returns null unless a subclass overrides it, as
 * XNetworkConverterFactory does.
 */
package com.ixlevan.pal.impl.http;

import com.ixlevan.pal.core.XNetworkRequest;
import com.ixlevan.pal.core.XNetworkResponse;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Convert an F to a T.
 *
 * <pre><code>
 *    XNetworkRequest > Request
 *    Response > XNetworkResponse
 *    IOException > XNetworkResponse
 * </code></pre>
 */
public interface Converter<F, T> {
    T convert(F value);


    abstract class Factory {

        public Converter<IOException, XNetworkResponse> errorResponseConverter() {
            return null;
        }

        public Converter<Response, XNetworkResponse> responseConverter() {
            return null;
        }

        public Converter<XNetworkRequest, Request> requestConverter() {
            return null;
        }
    }
}

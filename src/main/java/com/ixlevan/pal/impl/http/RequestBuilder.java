/*
 * Collects everything for one okhttp Request: the method, headers, a URL with query parameters, a
 * content type, and a body. The body is given directly through setBody or comes from a form or
 * multipart builder. initBodyBuilder must run before addFormField or addPart, because those write
 * into the builder it creates and that field is null until then. build runs last and combines the
 * pieces.
 */
package com.ixlevan.pal.impl.http;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

final class RequestBuilder {
    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_METHOD_POST = "POST";
    public static final String HTTP_METHOD_PUT = "PUT";
    public static final String HTTP_METHOD_DELETE = "DELETE";
    public static final String HTTP_METHOD_HEAD = "HEAD";
    public static final String HTTP_METHOD_PATCH = "PATCH";

    /**
     * Body categories chosen by the request converter. Each one selects a DataConverters strategy
     * and a branch of initBodyBuilder.
     */
    public static final int DEFAULT = 0;
    public static final int QUERY = 1;
    public static final int FORM = 2;
    public static final int MULTI = 3;
    public static final int MULTI_FORM_DATA = 4;

    private final Request.Builder mRequestBuilder;
    private final HttpUrl.Builder mUrlBuilder;
    private MultipartBody.Builder mMultipartBuilder;
    private FormBody.Builder mFormBuilder;
    private MediaType mContentType;
    private RequestBody mBody;
    private boolean mHasBody;
    private String mMethod;


    /**
     * The path must be a full URL. Anything HttpUrl cannot parse, such as a string without an http
     * or https scheme, is rejected at once.
     */
    RequestBuilder(String path) {
        mRequestBuilder = new Request.Builder();
        //用于构造访问的URL
        HttpUrl httpUrl = HttpUrl.parse(path);
        if (httpUrl == null) {
            throw new IllegalArgumentException("http url parse return null, url: " + path);
        }
        mUrlBuilder = httpUrl.newBuilder();
    }


    /**
     * 设置 body 的标志
     *
     * @param hasBody
     */
    void setHasBody(boolean hasBody) {
        mHasBody = hasBody;
    }


    void setMethod(String method) {
        mMethod = method;
    }


    public MediaType getContentType() {
        return mContentType;
    }


    public void initBodyBuilder(int type) {
        switch (type) {
            // An unknown category falls through to DEFAULT and prepares no builder.
            default:
            case DEFAULT:
                break;
            case QUERY:
                // Query data goes into the URL, so build adds no empty placeholder body. This runs
                // after setHasBody and overrides its flag.
                mHasBody = false;
                break;
            case FORM:
                mFormBuilder = new FormBody.Builder();
                break;
            case MULTI:
                // The boundary is built from the current time in milliseconds.
                // MultipartBody.Builder defaults to multipart/mixed, which is why only the
                // form-data case sets a type.
                mMultipartBuilder = new MultipartBody.Builder("Boundary_" + System.currentTimeMillis());
                break;
            case MULTI_FORM_DATA:
                mMultipartBuilder = new MultipartBody.Builder("Boundary_" + System.currentTimeMillis());
                mMultipartBuilder.setType(MultipartBody.FORM);
                break;
        }
    }


    public String getMethod() {
        return mMethod;
    }


    /**
     * 设置请求的HEADERS
     *
     * @param name
     * @param value
     */
    void addHeader(String name, String value) {

        if ("Accept-Encoding".equalsIgnoreCase(name) && "gzip,deflate".equalsIgnoreCase(value)) {
            // The default "Accept-Encoding" value is left to okhttp
            return;
        }
        // Content-Type is kept aside instead of sent as a header, because it later picks the body
        // category and types a raw body. A value MediaType cannot parse throws.
        if ("Content-Type".equalsIgnoreCase(name)) {
            MediaType type = MediaType.parse(value);
            if (type == null) {
                throw new IllegalArgumentException("Malformed content type: " + value);
            }
            mContentType = type;
        } else {
            mRequestBuilder.addHeader(name, value);
        }
    }


    void addQueryParam(String key, String value, boolean encoded) {
        if (encoded) {
            // Encoded input keeps its existing percent escapes, while plain input is encoded by
            // okhttp.
            mUrlBuilder.addEncodedQueryParameter(key, value);
        } else {
            mUrlBuilder.addQueryParameter(key, value);
        }
    }


    void addFormField(String key, String value, boolean encoded) {
        if (encoded) {
            mFormBuilder.addEncoded(key, value);
        } else {
            mFormBuilder.add(key, value);
        }
    }


    void addPart(Headers headers, RequestBody body) {
        mMultipartBuilder.addPart(headers, body);
    }


    void addPart(RequestBody body) {
        mMultipartBuilder.addPart(body);
    }


    void setBody(RequestBody body) {
        mBody = body;
    }


    /**
     * 建立Request
     *
     * @return
     */
    Request build() {
        //请求body为空使用表单构建器构建
        if (mBody == null) {
            // With no direct body, a form builder is used before a multipart one. An empty body is
            // made only when data was present and neither builder exists.
            if (mFormBuilder != null) {
                mBody = mFormBuilder.build();
            } else if (mMultipartBuilder != null) {
                mBody = mMultipartBuilder.build();
            } else if (mHasBody) {
                // Body is absent, use an empty non-null body instead.
                mBody = RequestBody.create(null, new byte[0]);
            }
        }
        // GET与HEAD的请求body设置为null
        if (HTTP_METHOD_GET.equals(mMethod) || HTTP_METHOD_HEAD.equals(mMethod)) {
            // GET and HEAD never carry a body, even one built from data, because okhttp's method()
            // rejects a body for them.
            mBody = null;
        }
        //内容类型不为空，添加请求头
        if (mContentType != null && mBody == null) {
            // The stored content type becomes a header only when no body is sent. A body carries
            // its own type, which for DEFAULT bodies is this same value.
            mRequestBuilder.addHeader("Content-Type", mContentType.toString());
        }
        //构建请求
        return mRequestBuilder
                .url(mUrlBuilder.build())
                .method(mMethod, mBody)
                .build();
    }

}

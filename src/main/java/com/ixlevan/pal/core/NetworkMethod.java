package com.ixlevan.pal.core;

/**
 * HTTP_DELETE is not the bare verb, so name() does not always give the HTTP method.
 */
public enum  NetworkMethod {
    /**
     * 正规化的GET请求
     */
    GET,

    /**
     * 正规化的POST请求
     */
    POST,

    /**
     * 正规化的DELETE请求
     */
    HTTP_DELETE,

    /**
     * 正规化的PUT请求
     */
    PUT,

    /**
     * 正规化的PATCH请求
     */
    PATCH,

    /**
     * 正规化的带有JSON BODY的GET请求
     */
    GET_WITH_JSON,


    /**
     * 正规化的带有RAW BODY的POST请求
     */
    POST_WITH_RAW_BODY,

    /**
     * 正规化的带有RAW BODY的PUT请求
     */
    PUT_WITH_RAW_BODY,


    /**
     * 检查URL访问
     */
    HEAD;
}

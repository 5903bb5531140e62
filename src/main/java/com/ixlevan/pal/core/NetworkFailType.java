package com.ixlevan.pal.core;

/**
 * 网络请求错误码
 */
public enum  NetworkFailType {

    /**
     * 默认
     */
    UNINITIAL,

    /**
     * 参数设置问题 无网络连接
     */
    NOT_NETWORK_CONNECTION,

    /**
     * 请求超时
     */
    TIME_OUT,

    /**
     * 请求取消
     */
    CANCELLED,

    /**
     * Body体提取异常
     */
    JSON_PARSER_ERROR,
    /**
     * 401错误：未认证
     */
    UNAUTHORIZED,

    /**
     * 400错误：无效的请求
     */
    BAD_REQUEST,

    /**
     * 服务器连接异常
     */
    SERVER_ERROR
}

package com.ixlevan.pal.core;

/**
 * 网络请求结果
 */
public enum RequestResult {

    /**
     * 请求成功
     */
    SUCCESS,

    /**
     * 网络请求失败
     */
    FAILED

}

/*
 * Immutable bundle of four server addresses for one environment, filled once by the constructor
 * and read through getters or the package-visible final fields; none can change after
 * construction.
 */
package com.selvedex.core.common;

/**
 * Glip的环境变量
 */
public final class XGlipEnvModel {
    /**
     * Glip服务器的地址
     */
    /*package*/ final String apiServer;

    /**
     * Prefetch服务器的地址
     */
    /*package*/ final String cacheServer;

    /**
     * 下载图片、视频、文档的地址
     */
    /*package*/ final String downloadServer;

    /**
     * ws通道
     */
    /*package*/ final String statusServer;

    /**
     * Arguments are stored in parameter order without validation, so swapping two strings at a
     * call site compiles and goes unnoticed.
     */
    public XGlipEnvModel(
            String apiServer,
            String cacheServer,
            String downloadServer,
            String statusServer) {
        this.apiServer = apiServer;
        this.cacheServer = cacheServer;
        this.downloadServer = downloadServer;
        this.statusServer = statusServer;
    }

    /**
     * Glip服务器的地址
     */
    public String getApiServer() {
        return apiServer;
    }

    /**
     * Prefetch服务器的地址
     */
    public String getCacheServer() {
        return cacheServer;
    }

    /**
     * 下载图片、视频、文档的地址
     */
    public String getDownloadServer() {
        return downloadServer;
    }

    /**
     * ws通道
     */
    public String getStatusServer() {
        return statusServer;
    }

    @Override
    public String toString() {
        // Null addresses print as the text null rather than failing.
        return "XGlipEnvModel{" +
                "apiServer=" + apiServer + "," +
                "cacheServer=" + cacheServer + "," +
                "downloadServer=" + downloadServer + "," +
                "statusServer=" + statusServer +
                "}";
    }
}

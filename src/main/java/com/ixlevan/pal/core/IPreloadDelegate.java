package com.ixlevan.pal.core;

/**
 * Unlike IPreloadImageDelegate, this class has no CppProxy wrapping a native object.
 */
public abstract class IPreloadDelegate {

    /**
     * 文件下载完成回调
     *
     * @param requestId: 网络请求requestId
     * @param success:   是否成功
     */

    public abstract void onPreloaded(long requestId, boolean success);
}

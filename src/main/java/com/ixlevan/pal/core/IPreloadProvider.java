package com.ixlevan.pal.core;

/** 文件下载处理 */
public abstract class IPreloadProvider {

    /** 取消所有文件下载 */
    public abstract void cancelAllPreloadImages();

    /**
     * 获取缩略图最大Width
     */
    public abstract int getThumbImageMaxWidth();

    /**
     * 文件下载方法
     *
     * @param requestId: 网络请求requestId
     * @param url:       下载地址
     * @param listener:  下载完成后通知层下发的listener
     */
    public abstract void preloadImage(long requestId, String url, IPreloadImageDelegate listener);
}

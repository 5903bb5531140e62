package com.ixlevan.pal.core;

/** 线程工具类 */
public abstract class IThreadUtil {

    /**
     * PAL线程池类型
     */
    public abstract ThreadPoolType threadPoolType();

    /**
     * 底层线程缓存
     */
    public abstract IThreadLocalStorage threadLocalStorage();

    /**
     * 是否主线程
     */
    public abstract boolean isMainThread();
}

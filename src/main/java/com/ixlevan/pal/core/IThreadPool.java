package com.ixlevan.pal.core;

/** 线程池  相当于一个管理器，可以添加/取消，管理operation */
public abstract class IThreadPool {

    /**
     * 设置线程池名字
     *
     * @param name: 新名字
     */
    public abstract void setName(String name);

    /**
     * 获取线程池名字
     */
    public abstract String name();

    /**
     * 设置线程池优先级
     *
     * @param priority: 线程池优先级
     */
    public abstract void setPriority(ThreadPoolPriority priority);

    /**
     * 获取线程池优先级
     */
    public abstract ThreadPoolPriority priority();

    /**
     * 设置线程池是否挂起
     *
     * @param suspended: bool
     */
    public abstract void setSuspended(boolean suspended);

    /**
     * 线程池是否挂起
     */
    public abstract boolean isSuspended();

    /** 取消operation */
    public abstract void cancel();

    /** 阻塞所有operation完成 */
    public abstract void waitUntilFinished();

    /**
     * 添加operation
     *
     * @param operation: operation
     */
    public abstract void addOperation(IOperation operation);

    /**
     * 并发线程数
     *
     * @return long
     */
    public abstract long concurrencyCount();

    /**
     * 已排队的operation数目
     *
     * @return long
     */
    public abstract long count();

    /**
     * 获取线程池的类型
     */
    public abstract ThreadPoolType threadPoolType();

    /**
     * 设置线程池背后的数据域
     *
     * @param localStorage: 底层数据存储域
     */
    public abstract void setThreadPoolStorage(IThreadLocalStorage localStorage);

    /**
     * 获得线程池背后的数据域
     */
    public abstract IThreadLocalStorage threadPoolStorage();
}

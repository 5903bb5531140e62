package com.ixlevan.pal.core;

/** 线程模型Factory */
public abstract class IThreadModelBuilder {

    /**
     * 创建线程池
     *
     * @param name:            线程名
     * @param threadPoolType:  线程模式
     * @param concurrentCount: 线程并发数目
     * @return IThreadPool pool
     */
    public abstract IThreadPool buildThreadPool(String name, ThreadPoolType threadPoolType, long concurrentCount);

    /**
     * 创建线程工具类
     *
     * @return IThreadUtil
     */
    public abstract IThreadUtil buildThreadUtil();

    /**
     * 创建线程Operation
     *
     * @return IOperation
     */
    public abstract IOperation buildOperation(ITask task);

    /**
     * 指定延时后执行实现
     *
     * @param runnable: 实现本体
     * @param delay:    指定延时间隔
     */
    public abstract void dispatchAfter(IDelayBlock runnable, long delay);
}

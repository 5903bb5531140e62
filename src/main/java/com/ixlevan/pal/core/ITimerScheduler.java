package com.ixlevan.pal.core;

/**
 * 持久延时任务分发模块
 */
public abstract class ITimerScheduler {

    /**
     * 添加并开始执行延时任务
     *
     * @param task:     添加的延时回调
     * @param interval: 延时的时间
     * @param repeat:   是否循环执行
     */
    public abstract long scheduleTask(ITask task, double interval, boolean repeat);

    /**
     * 取消一个延时任务
     *
     * @param id: 任务唯一标识
     */
    public abstract void cancelScheduledTask(long id);

    /** 取消所有延时任务 */
    public abstract void cancelAllScheduledTasks();

    /**
     * 设置并开始一个延时任务
     *
     * @param task:     添加的延时回调
     * @param interval: 延时的时间
     * @param repeat:   是否循环执行
     */
    public abstract long scheduleAndFireTask(ITask task, double interval, boolean repeat);

    /**
     * 触发一个延时任务
     *
     * @param id: 任务唯一标识
     */
    public abstract void fireTimerForTask(long id);
}

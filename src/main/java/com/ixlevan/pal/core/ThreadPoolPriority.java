package com.ixlevan.pal.core;

/**
 * ThreadPoolPriority
 */
public enum ThreadPoolPriority {

    /**
     * 非常低的优先级指定任务或操作。
     */
    VERY_LOW,

    /**
     * 低优先级指定的任务或操作。
     */
    LOW,

    /**
     * 普通优先级  用于非用户相关代码常规，但是可交互的代码
     */
    NORMAL,

    /**
     * 高优先级指定任务或操作 常用于提供立即用户反馈的代码
     */
    HIGH,

    /**
     * 非常高的优先级指定任务或操作。通常用于用户强制申请的代码
     */
    VERY_HIGH;
    }

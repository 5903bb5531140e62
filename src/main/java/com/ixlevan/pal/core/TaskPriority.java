package com.ixlevan.pal.core;

/**
 * TaskPriority
 */
public enum TaskPriority {

    /**
     * 非常低的优先级指定任务或操作。
     */
    VERY_LOW,

    /**
     * 低优先级指定的任务或操作。
     */
    LOW,

    /**
     * 正常的优先级指定任务或操作。
     */
    NORMAL,

    /**
     * 高优先级指定任务或操作。
     */
    HIGH,

    /**
     * 非常高的优先级指定任务或操作。
     */
    VERY_HIGH;

    }

package com.selvedex.core.common;

/*
 * 与应用相关的 事件类型
 */
public enum EAppEventType {
    /**
     * The order of constants must match the native side's enum.
     */
    CALL,
    MEETING
}

package com.selvedex.core.rcv;

// RCV 功能回调数据枚举，后续添加功能直接在这里添加
public enum RcvEventLevel {
    // 未知
    UNDEFINE,

    // 成功
    SUCCESS,

    // 通知
    INFO,

    // 警告
    WARNING,

    // 错误
    DANGER,

    // chat
    CHAT
}

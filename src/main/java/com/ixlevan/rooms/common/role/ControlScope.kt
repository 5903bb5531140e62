package com.ixlevan.rooms.common.role

/**
 * 谁能控制
 */
enum class ControlScope {
    // 仅面板
    CONTROLLER,

    // 仅会议主持
    HOST,

    // 所有人（面板和会议主持）
    ALL;
}

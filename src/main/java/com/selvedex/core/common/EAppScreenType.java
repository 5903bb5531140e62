package com.selvedex.core.common;

/*
 * 与应用相关的 界面
 */
public enum EAppScreenType {
    /*
     * 欢迎界面
     */
    WELCOME,
    /*
     * 首页
     */
    FAVORITE,
    /*
     * 通话进行中
     */
    ACTIVE_CALL,
    /*
     * 会议进行中
     */
    ACTIVE_MEETING
}

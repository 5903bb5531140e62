package com.ixlevan.rooms.common.runtime

import android.content.Context
import com.selvedex.core.rcv.ERoomsLifecycleErrorCode
import com.ixlevan.rooms.common.navigation.PageRouter

/**
 * 应用生命周期控制接口，定义应用启动、停止、重置等核心生命周期事件。
 */
interface LifecycleController {

    /**
     * 初始化应用
     */
    fun initialize(context: Context)

    /**
     * 启动应用
     */
    fun start(context: Context)

    /**
     * 停止应用
     */
    fun stop(context: Context)

    /**
     * 获取应用状态
     */
    val appStatus: PageRouter

    /**
     * 获取模式参数
     */
    val modeParams: ModeParams

    /**
     * 重置应用
     */
    fun reset()

    /**
     * 处理平台事件
     *
     * @param event 平台事件字符串
     */
    fun onPlatformEvent(event: String)

    /**
     * 处理生命周期错误
     *
     * @param errorCode 错误代码
     */
    fun onLifecycleError(errorCode: ERoomsLifecycleErrorCode)
}

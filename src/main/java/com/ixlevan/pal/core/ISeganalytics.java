package com.ixlevan.pal.core;

import java.util.HashMap;

/** 数据SDK集成 支持 Segment */
public abstract class ISeganalytics {

    /**
     * Segment使能开关
     */
    public abstract void enable(boolean state);

    /**
     * 设置Segment当前用户
     */
    public abstract void setUserEmail(String email);

    /**
     * 设置Segment别名
     *
     * @param name:别名
     */
    public abstract void alias(String name);

    /**
     * 在Segment标识用户
     */
    public abstract void identify(String uid);

    /**
     * 在Segment跟踪事件
     *
     * @param name: 事件名称
     */
    public abstract void trackName(String name);

    /**
     * 在Segment跟踪界面
     *
     * @param name:  界面名称
     */
    public abstract void screen(String name);

    /**
     * 在Segment跟踪界面
     *
     * @param name:   界面名称
     * @param params: 参数
     */
    public abstract void screenWithProperties(String name,
                                              HashMap<String, String> params);

    /** 在Segment跟踪App启动事件 */
    public abstract void trackAppLaunch();

    /**
     * 在Segment跟踪事件
     *
     * @param name:       事件名称
     * @param properties: 事件参数
     */
    public abstract void trackProperty(String name,
                                       HashMap<String, String> properties);

    /**
     * 在Segment指定用户-标签
     *
     * @param uid:    用户ID
     * @param traits: user标签
     */
    public abstract void identifyWithTraits(String uid,
                                            HashMap<String, String> traits);

    /**
     * 在Segment设置组-标签
     *
     * @param uid:    用户ID
     * @param traits: user组
     */
    public abstract void groupWithTraits(String uid,
                                         HashMap<String, String> traits);

    /** 在Segment清空队列 */
    public abstract void flush();

    /**
     * 在Segment重置使用流程，清空队列
     */
    public abstract void flushAndReset();

    /**
     * 仅仅在Segment重置使用流程
     */
    public abstract void reset();
}

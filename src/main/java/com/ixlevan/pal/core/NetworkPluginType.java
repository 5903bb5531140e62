package com.ixlevan.pal.core;

/**
 * 网络请求的插件类型
 */
public enum NetworkPluginType {

    /**
     * RCM
     */
    GLIP,

    /**
     * RCE
     */
    IXLEVAN,

    /**
     * RCV
     */
    RCV,

    /**
     * 电话分析上传回调
     */
    CALLSTATS,

    /**
     * 单位管理员地址簿
     */
    ROOM_ADMIN,

    /**
     * Call Report上传
     */
    RCV_EDR,

    /**
     * 加入下载文件加鉴权头
     */
    GLIP_GDS,

    /**
     * 基于OAuth鉴权的认证
     */
    RCV_AUTHORIZED,

    /**
     * 网络嗅探数据上传
     */
    NETWORK_TRACER;
}

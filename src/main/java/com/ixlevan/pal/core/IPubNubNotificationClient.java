package com.ixlevan.pal.core;

/**
 * 实时通知模块 主要封装了Pubnub API
 */
public abstract class IPubNubNotificationClient {

    /**
     * 初始化PubNub
     *
     * @param PubnubKey: PubnubKey
     * @param channel:   授权接口传入的推送频道
     * @param authkey:   授权token
     * @param userId:    用户ID
     */
    public abstract boolean start(String PubnubKey, String channel, String authkey, String userId);

    /**
     * 停止PubNub
     */
    public abstract void stop();

    /**
     * PushChannels订阅某个频道
     */
    public abstract void subscribe(String channel);

    /**
     * PushChannels取消订阅某个频道
     */
    public abstract void unsubscribe(String channel);

    /**
     * PushChannels向某个频道发送消息
     */
    public abstract void publish(String channel, String message);

    /**
     * 设置PushChannels代理
     */
    public abstract void setDelegate(IPubNubNotificationClientDelegate delegate);
}

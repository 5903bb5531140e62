/*
 * Receives PubNub subscription state changes and incoming messages for each channel, and is
 * registered through IPubNubNotificationClient.setDelegate. The nested proxy lets a native object
 * serve as this delegate. Each callback is forwarded with the proxy's stored handle, and the
 * handle is released once when the proxy is destroyed or finalized.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/** 实时服务代理 */
public abstract class IPubNubNotificationClientDelegate {

    /**
     * PubNub链接状态变化回调
     *
     * @param channel: PubNub频道
     * @param state:   PubNub当前状态
     * @param event:   修改理由的说明
     */
    public abstract void onStateChanged(String channel, EPubNubNotificationSubscriptionState state, String event);

    /**
     * 在每个PushChannel收到新消息的回调
     *
     * @param channel:   控制频道
     * @param jsonData:  消息本体
     * @param timestamp: 时间戳
     */
    public abstract void onNotificationAccepted(String channel, String jsonData, long timestamp);

    private static final class CppProxy extends IPubNubNotificationClientDelegate {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle at construction, so the later native calls never receive zero
            // from this proxy.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true))
                nativeDestroy(nativeRef);
        }

        /**
         * The garbage collector's finalize call is a fallback release; if _djinni_private_destroy
         * already ran, the atomic flag turns this into a no-op.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public void onStateChanged(String channel, EPubNubNotificationSubscriptionState state, String event) {
            native_onStateChanged(nativeRef, channel, state, event);
        }

        public void onNotificationAccepted(String channel, String jsonData, long timestamp) {
            // Passes the message body and timestamp through unchanged, together with the handle.
            native_onNotificationAccepted(nativeRef, channel, jsonData, timestamp);
        }

        private native void native_onStateChanged(long _nativeRef, String channel, EPubNubNotificationSubscriptionState state, String event);

        private native void native_onNotificationAccepted(long _nativeRef, String channel, String jsonData, long timestamp);

        private native void nativeDestroy(long nativeRef);
    }
}

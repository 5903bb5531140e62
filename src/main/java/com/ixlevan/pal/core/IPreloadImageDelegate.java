/*
 * Listener passed to IPreloadProvider.preloadImage that is told, by request id, whether a preload
 * succeeded; its nested proxy forwards that call to a native object.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/** 文件下载任务的回调 */
public abstract class IPreloadImageDelegate {

    /**
     * 文件下载完成回调
     *
     * @param requestId: 网络请求requestId
     * @param success:   结果
     */
    public abstract void onPreloaded(long requestId, boolean success);

    private static final class CppProxy extends IPreloadImageDelegate {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused, so each proxy always holds a nonzero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet makes the release happen at most once, whether it runs explicitly, from
         * finalize, or both.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true))
                nativeDestroy(nativeRef);
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public void onPreloaded(long requestId, boolean success) {
            native_onPreloaded(nativeRef, requestId, success);
        }

        private native void native_onPreloaded(long _nativeRef, long requestId, boolean success);

        private native void nativeDestroy(long nativeRef);
    }
}

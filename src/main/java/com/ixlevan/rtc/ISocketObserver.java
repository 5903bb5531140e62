/*
 * Defines the callback that reports, for a URL, whether a connection succeeded, plus a private
 * proxy that forwards each callback to a native object named by a nonzero handle. The proxy
 * releases that native object at most once, either through an explicit destroy call or when the
 * garbage collector finalizes it.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISocketObserver {
    public abstract void onConnectionResult(String url, boolean isConnect);

    private static final class CppProxy extends ISocketObserver {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            } else {
                this.nativeRef = nativeRef;
            }
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet returns the old flag, so only the first caller, explicit or from finalize,
            // reaches nativeDestroy.
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }

        }

        protected void finalize() throws Throwable {
            this._djinni_private_destroy();
            super.finalize();
        }

        public void onConnectionResult(String url, boolean isConnect) {
            this.native_onConnectionResult(this.nativeRef, url, isConnect);
        }

        private native void native_onConnectionResult(long nativeRef, String url, boolean isConnect);
    }
}

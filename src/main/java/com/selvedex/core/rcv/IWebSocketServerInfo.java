/*
 * Exposes a server's IP string and port through an abstract class; its nested CppProxy forwards
 * both reads to native functions keyed by a long handle. It frees that handle when asked or when
 * the garbage collector finalizes it, whichever comes first.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/** Web Socket server info. */
public abstract class IWebSocketServerInfo {
    public abstract String getIp();

    public abstract int getPort();

    private static final class CppProxy extends IWebSocketServerInfo
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet flips the flag and returns its old value in one atomic step, so
            // nativeDestroy runs at most once even when an explicit call and finalize race.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getIp()
        {
            return native_getIp(this.nativeRef);
        }

        @Override
        public int getPort()
        {
            return native_getPort(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);
        private native String native_getIp(long nativeRef);
        private native int native_getPort(long nativeRef);
    }
}

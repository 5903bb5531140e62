package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPresenceUiController {
    public abstract EPrensenceState getPresence(String personId);

    public abstract void subscribe(String personId);

    public abstract void unsubscribe();

    private static final class CppProxy extends IPresenceUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public EPrensenceState getPresence(String personId) {
            return native_getPresence(this.nativeRef, personId);
        }
        private native EPrensenceState native_getPresence(long _nativeRef, String personId);

        @Override
        public void subscribe(String personId) {
            native_subscribe(this.nativeRef, personId);
        }
        private native void native_subscribe(long _nativeRef, String personId);

        @Override
        public void unsubscribe() {
            native_unsubscribe(this.nativeRef);
        }
        private native void native_unsubscribe(long _nativeRef);
    }
}

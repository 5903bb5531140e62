package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRoomExtensionUiController {
    public abstract IRoomExtensionViewModel getViewModel();

    public abstract void loadRoomsByPattern(String pattern);

    public abstract void getRoomAuthCodeByextensionId(long extensionId, IGetRoomAuthCodeCallback callback);

    private static final class CppProxy extends IRoomExtensionUiController {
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
        public IRoomExtensionViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IRoomExtensionViewModel native_getViewModel(long _nativeRef);

        @Override
        public void loadRoomsByPattern(String pattern) {
            native_loadRoomsByPattern(this.nativeRef, pattern);
        }
        private native void native_loadRoomsByPattern(long _nativeRef, String pattern);

        @Override
        public void getRoomAuthCodeByextensionId(long extensionId, IGetRoomAuthCodeCallback callback) {
            native_getRoomAuthCodeByextensionId(this.nativeRef, extensionId, callback);
        }
        private native void native_getRoomAuthCodeByextensionId(long _nativeRef, long extensionId, IGetRoomAuthCodeCallback callback);
    }
}

/*
 * Indexed list of layout modes backed by native code. getCount gives the number of modes, getMode
 * reads one by index and getCurrentMode returns the selected one, while two flags report
 * single-monitor and show-all-participants state. CppProxy forwards each read with nativeRef, so
 * values reflect the native object at call time.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMeetingLayoutConfigViewModel {
    public abstract int getCount();

    public abstract IMeetingLayoutMode getMode(int index);

    public abstract IMeetingLayoutMode getCurrentMode();

    public abstract boolean isSingleMonitor();

    public abstract boolean isShowAllParticipants();

    private static final class CppProxy extends IMeetingLayoutConfigViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero handle is rejected.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            // nativeDestroy runs at most once.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int getCount() {
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

        @Override
        public IMeetingLayoutMode getMode(int index) {
            // The index is passed to native code unchecked, with no bounds test against getCount
            // in Java, so callers should keep it between 0 and getCount() minus 1; with getCount()
            // returning 3, the valid indexes are 0, 1 and 2.
            return native_getMode(this.nativeRef, index);
        }
        private native IMeetingLayoutMode native_getMode(long _nativeRef, int index);

        @Override
        public IMeetingLayoutMode getCurrentMode() {
            return native_getCurrentMode(this.nativeRef);
        }
        private native IMeetingLayoutMode native_getCurrentMode(long _nativeRef);

        @Override
        public boolean isSingleMonitor() {
            return native_isSingleMonitor(this.nativeRef);
        }
        private native boolean native_isSingleMonitor(long _nativeRef);

        @Override
        public boolean isShowAllParticipants() {
            return native_isShowAllParticipants(this.nativeRef);
        }
        private native boolean native_isShowAllParticipants(long _nativeRef);
    }
}

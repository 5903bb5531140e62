/*
 * Exposes a list of recent meetings as sections of rows through an abstract class, implemented by
 * a nested proxy that forwards each call, with a long native handle, to native methods. Counting
 * methods and cellForRowAtIndex report the section count, the row count per section and the
 * meeting model at a position, while load, reload, loadMore and hasMoreData handle loading. The
 * delegate given to setDelegate is passed to native code, and no list state is kept in Java.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRecentsListViewModel {
    public abstract int numberOfSection();

    public abstract int numberOfRowsInSection(int section);

    /**
     * Section and row indexes go to native code unchecked; this layer enforces no range.
     */
    public abstract IRecentsMeetingModel cellForRowAtIndex(int section, int row);

    public abstract int totalCount();

    public abstract void setDelegate(IRecentsViewModelDelegate delegate);

    public abstract void load();

    public abstract void reload();

    public abstract void loadMore();

    public abstract boolean hasMoreData();

    /**
     * A native call separate from the proxy's release method; it neither sets the destroyed flag
     * nor frees the handle.
     */
    public abstract void onDestroy();

    private static final class CppProxy extends IRecentsListViewModel {
        /**
         * getAndSet lets only the first release call through, so nativeDestroy never runs twice
         * for one handle.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * Rejects a zero handle with a RuntimeException; private, so no Java code outside the
         * enclosing class can build a proxy.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * First call flips the flag and frees native memory; every later call returns without
         * doing anything.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Frees the native object during garbage collection if it was not released earlier.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);

        @Override
        public int numberOfSection() {
            return native_numberOfSection(this.nativeRef);
        }

        private native int native_numberOfSection(long nativeRef);

        @Override
        public int numberOfRowsInSection(int section) {
            return native_numberOfRowsInSection(this.nativeRef, section);
        }

        private native int native_numberOfRowsInSection(long nativeRef, int section);

        @Override
        public IRecentsMeetingModel cellForRowAtIndex(int section, int row) {
            return native_cellForRowAtIndex(this.nativeRef, section, row);
        }

        private native IRecentsMeetingModel native_cellForRowAtIndex(long nativeRef, int section, int row);

        @Override
        public int totalCount() {
            return native_totalCount(this.nativeRef);
        }

        private native int native_totalCount(long nativeRef);

        @Override
        public void setDelegate(IRecentsViewModelDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        private native void native_setDelegate(long nativeRef, IRecentsViewModelDelegate delegate);

        @Override
        public void load() {
            native_load(this.nativeRef);
        }

        private native void native_load(long nativeRef);

        @Override
        public void reload() {
            native_reload(this.nativeRef);
        }

        private native void native_reload(long nativeRef);

        @Override
        public void loadMore() {
            native_loadMore(this.nativeRef);
        }

        private native void native_loadMore(long nativeRef);

        @Override
        public boolean hasMoreData() {
            return native_hasMoreData(this.nativeRef);
        }

        private native boolean native_hasMoreData(long nativeRef);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }

        private native void native_onDestroy(long nativeRef);
    }
}

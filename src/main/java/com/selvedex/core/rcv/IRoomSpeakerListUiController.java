/*
 * Drives a paged list of speakers from Java: callers set page size, page index and cell size,
 * register an IRoomSpeakerListDelegate, trigger load, and read the view model or active count. The
 * nested CppProxy forwards each call with its native handle, so paging state and the list itself
 * live in native code. onDestroy is an ordinary forwarded call and does not release the handle;
 * only _djinni_private_destroy or finalization does that.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Speaker list UI controller
 */
public abstract class IRoomSpeakerListUiController {
    public abstract void setPageSize(int pageSize);

    public abstract void setPageIndex(int pageIndex);

    public abstract ISpeakerListViewModel getSpeakerListViewModel();

    public abstract void setDelegate(IRoomSpeakerListDelegate delegate);

    public abstract void load();

    public abstract void onDestroy();

    public abstract int getActiveCount();

    public abstract void setSpeakerCellSize(int width, int height);

    /**
     * Forwards calls unchanged; int arguments pass through with no range checks on the Java side.
     */
    private static final class CppProxy extends IRoomSpeakerListUiController {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is rejected with a RuntimeException before the handle is stored.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The atomic flag lets nativeDestroy run at most once per handle, whichever of
            // explicit destruction and finalization comes first.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public void setPageSize(int size) {
            native_setPageSize(this.nativeRef, size);
        }

        public void setPageIndex(int index) {
            native_setPageIndex(this.nativeRef, index);
        }

        public ISpeakerListViewModel getSpeakerListViewModel() {
            return native_getSpeakerListViewModel(this.nativeRef);
        }

        public void setDelegate(IRoomSpeakerListDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        public void load() {
            native_load(this.nativeRef);
        }

        /**
         * Forwards to native_onDestroy only and leaves the destroyed flag untouched, so the handle
         * is still released later by _djinni_private_destroy or finalization.
         */
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }

        public int getActiveCount() {
            return native_getActiveCount(this.nativeRef);
        }

        /**
         * Width and height are passed as given; Java checks neither their sign nor their size.
         */
        public void setSpeakerCellSize(int width, int height) {
            native_setSpeakerCellSize(this.nativeRef, width, height);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_setPageSize(long nativeRef, int size);

        private native void native_setPageIndex(long nativeRef, int index);

        private native ISpeakerListViewModel native_getSpeakerListViewModel(long nativeRef);

        private native void native_setDelegate(long nativeRef, IRoomSpeakerListDelegate delegate);

        private native void native_load(long nativeRef);

        private native void native_onDestroy(long nativeRef);

        private native int native_getActiveCount(long nativeRef);

        private native void native_setSpeakerCellSize(long nativeRef, int width, int height);
    }
}

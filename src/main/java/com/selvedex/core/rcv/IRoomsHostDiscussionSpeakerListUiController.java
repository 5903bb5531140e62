/*
 * Drives the paged speaker list for host discussion. It uses the same calls as
 * IRoomSpeakerListUiController and reports through the same IRoomSpeakerListDelegate, but it is a
 * separate type with no shared base, so the two cannot stand in for each other. The nested
 * CppProxy forwards every call with its native handle, and paging, cell size and the list itself
 * are held natively. onDestroy forwards a call without releasing that handle.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Speaker list UI controller for host discussion
 */
public abstract class IRoomsHostDiscussionSpeakerListUiController {
    public abstract void setPageSize(int pageSize);

    public abstract void setPageIndex(int pageIndex);

    public abstract ISpeakerListViewModel getSpeakerListViewModel();

    public abstract void setDelegate(IRoomSpeakerListDelegate delegate);

    public abstract void load();

    public abstract void onDestroy();

    public abstract int getActiveCount();

    public abstract void setSpeakerCellSize(int width, int height);

    /**
     * Forwards each method to its native counterpart. setPageSize and setPageIndex name their
     * parameters size and index but pass them through unchanged.
     */
    private static final class CppProxy extends IRoomsHostDiscussionSpeakerListUiController {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Refuses a zero handle with a RuntimeException.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Only the first caller to flip the flag reaches nativeDestroy, so the handle is
            // released once.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            // Releases the native object at collection time unless it was destroyed earlier.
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

        public void onDestroy() {
            // A plain forwarded call; the destroyed flag stays false, so the release still happens
            // later.
            native_onDestroy(this.nativeRef);
        }

        public int getActiveCount() {
            return native_getActiveCount(this.nativeRef);
        }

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

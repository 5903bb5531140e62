/*
 * Drives the paged video speaker list for host discussion. It has the same paging, cell-size,
 * delegate and load calls as the other speaker list controllers, plus setScreenSharingMode, yet it
 * shares no base type with them. The nested CppProxy forwards every call with its native handle,
 * so the screen-sharing setting, paging state and list contents all live in native code. onDestroy
 * is an ordinary forwarded call; the handle is released only by _djinni_private_destroy or
 * finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Video speaker list UI controller for host discussion
 */
public abstract class IRoomsHostDiscussionVideoSpeakerListUiController {
    public abstract void setPageSize(int pageSize);

    public abstract void setPageIndex(int pageIndex);

    public abstract ISpeakerListViewModel getSpeakerListViewModel();

    public abstract void setDelegate(IRoomSpeakerListDelegate delegate);

    public abstract void load();

    public abstract void onDestroy();

    public abstract int getActiveCount();

    public abstract void setSpeakerCellSize(int width, int height);

    public abstract void setScreenSharingMode(boolean screenSharingMode);

    /**
     * Forwards each method unchanged. Its methods appear in a different order from the abstract
     * declarations, which has no effect because each call maps by name to its own native method.
     */
    private static final class CppProxy extends IRoomsHostDiscussionVideoSpeakerListUiController {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Refuses a zero handle with a RuntimeException, so every forwarded call carries a
            // nonzero nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet makes the release happen once, even when an explicit destroy and finalize
            // both run.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            // Finalization releases the native object only if no explicit destroy happened first.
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

        /**
         * The screen-sharing flag is stored natively; Java keeps no copy, and no getter for it is
         * declared here.
         */
        public void setScreenSharingMode(boolean screenSharingMode) {
            native_setScreenSharingMode(this.nativeRef, screenSharingMode);
        }

        public void load() {
            native_load(this.nativeRef);
        }

        /**
         * Forwards to native_onDestroy without touching the destroyed flag, so the handle is still
         * released afterwards.
         */
        public void onDestroy() {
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

        private native void native_setScreenSharingMode(long nativeRef, boolean screenSharingMode);

        private native void native_load(long nativeRef);

        private native void native_onDestroy(long nativeRef);

        private native int native_getActiveCount(long nativeRef);

        private native void native_setSpeakerCellSize(long nativeRef, int width, int height);
    }
}

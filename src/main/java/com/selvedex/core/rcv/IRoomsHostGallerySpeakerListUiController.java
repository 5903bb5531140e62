/*
 * Drives the paged speaker list for the host gallery. It has the same paging, cell-size, delegate
 * and load calls as the other speaker list controllers, plus setIgnoreSpeakingState, but it is a
 * separate type with no shared base. The nested CppProxy forwards every call with its native
 * handle, keeping the list, paging and the ignore setting in native code. onDestroy forwards a
 * call, while the handle is released only by _djinni_private_destroy or finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Speaker list UI controller for host gallery
 */
public abstract class IRoomsHostGallerySpeakerListUiController {
    public abstract void setPageSize(int pageSize);

    public abstract void setPageIndex(int pageIndex);

    public abstract ISpeakerListViewModel getSpeakerListViewModel();

    public abstract void setDelegate(IRoomSpeakerListDelegate delegate);

    public abstract void load();

    public abstract void onDestroy();

    public abstract int getActiveCount();

    public abstract void setSpeakerCellSize(int width, int height);

    public abstract void setIgnoreSpeakingState(boolean ignoreSpeakingState);

    /**
     * Forwards each method unchanged to its native counterpart, with the handle as the first
     * argument.
     */
    private static final class CppProxy extends IRoomsHostGallerySpeakerListUiController {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Refuses a zero handle with a RuntimeException before storing it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The atomic flag lets nativeDestroy run at most once per handle.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            // Releases the native object at finalization unless an explicit destroy already did.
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
         * Does not set the destroyed flag, so the handle is still released later.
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

        /**
         * The flag goes straight to native code; no Java field records it and no getter for it is
         * declared here.
         */
        public void setIgnoreSpeakingState(boolean ignoreSpeakingState) {
            native_setIgnoreSpeakingState(this.nativeRef, ignoreSpeakingState);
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

        private native void native_setIgnoreSpeakingState(long nativeRef, boolean ignoreSpeakingState);
    }
}

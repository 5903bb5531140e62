/*
 * Exposes a speaker list UI controller to Java as an abstract API. Its only implementation here,
 * CppProxy, forwards each call to a native object identified by a long handle. Callers set paging
 * and cell size, register an IRoomSpeakerListDelegate, call load, and read the active count and
 * the view model, and every call passes the same handle. The handle is released at most once,
 * through _djinni_private_destroy or when the garbage collector finalizes the proxy.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRoomsHostGalleryVideoSpeakerListUiController
{
    public abstract int getActiveCount();
    
    public abstract ISpeakerListViewModel getSpeakerListViewModel();
    
    public abstract void load();
    
    public abstract void onDestroy();
    
    public abstract void setDelegate(final IRoomSpeakerListDelegate delegate);
    
    public abstract void setPageIndex(final int pageIndex);
    
    public abstract void setPageSize(final int pageSize);
    
    public abstract void setSpeakerCellSize(final int width, final int height);
    
    private static final class CppProxy extends IRoomsHostGalleryVideoSpeakerListUiController
    {
        /**
         * Opaque handle to the native object. It is checked to be non-zero at construction and
         * passed as the first argument of every native call.
         */
        private final long nativeRef;
        /**
         * Guards the release so nativeDestroy runs at most once, even if _djinni_private_destroy
         * and finalize both run or race on different threads.
         */
        private final AtomicBoolean destroyed;
        
        /**
         * Private and never called from Java here, so native code builds instances through JNI. A
         * zero handle throws before nativeRef is assigned.
         */
        private CppProxy(final long nativeRef) {
            this.destroyed = new AtomicBoolean(false);
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }
        
        public void _djinni_private_destroy() {
            // getAndSet flips the flag atomically and returns the old value. Only the first caller
            // sees false and frees the handle, and later calls do nothing.
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }
        }
        
        @Override
        protected void finalize() throws Throwable {
            this._djinni_private_destroy();
            super.finalize();
        }
        
        @Override
        public void setPageSize(final int pageSize) {
            this.native_setPageSize(this.nativeRef, pageSize);
        }
        
        @Override
        public void setPageIndex(final int pageIndex) {
            this.native_setPageIndex(this.nativeRef, pageIndex);
        }
        
        @Override
        public ISpeakerListViewModel getSpeakerListViewModel() {
            return this.native_getSpeakerListViewModel(this.nativeRef);
        }
        
        @Override
        public void setDelegate(final IRoomSpeakerListDelegate roomSpeakerListDelegate) {
            this.native_setDelegate(this.nativeRef, roomSpeakerListDelegate);
        }
        
        @Override
        public void load() {
            this.native_load(this.nativeRef);
        }
        
        @Override
        public void onDestroy() {
            this.native_onDestroy(this.nativeRef);
        }
        
        @Override
        public int getActiveCount() {
            return this.native_getActiveCount(this.nativeRef);
        }
        
        @Override
        public void setSpeakerCellSize(final int width, final int height) {
            this.native_setSpeakerCellSize(this.nativeRef, width, height);
        }
        
        private native void nativeDestroy(final long nativeRef);
        
        private native void native_setPageSize(final long nativeRef, final int pageSize);
        
        private native void native_setPageIndex(final long nativeRef, final int pageIndex);
        
        private native ISpeakerListViewModel native_getSpeakerListViewModel(final long nativeRef);
        
        private native void native_setDelegate(final long nativeRef, final IRoomSpeakerListDelegate delegate);
        
        private native void native_load(final long nativeRef);
        
        private native void native_onDestroy(final long nativeRef);
        
        private native int native_getActiveCount(final long nativeRef);
        
        private native void native_setSpeakerCellSize(final long nativeRef, final int width, final int height);
    }
}

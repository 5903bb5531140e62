/*
 * Declares control of a multiple-display view and implements it in the nested CppProxy, which
 * forwards each call with its native handle. The controls cover delegate registration, display
 * list updates, status requests, entering and leaving view mode, swapping and loading display
 * info. Only getViewModel and shouldShowViews return values; the remaining calls return nothing to
 * Java. The proxy's handle is non-zero from construction and is released at most once.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  Interface for multiple display ui controller.
 *
 */
public abstract class IMultipleDisplaysUiController {
    public abstract void setDelegate(IMultipleDisplaysDelegate delegate);

    public abstract IMultipleDisplaysViewModel getViewModel();

    /**
     * The list is passed to native as given; an empty list is forwarded like any other.
     */
    public abstract void updateDisplayInfos(ArrayList<IDisplayInfo> display_infos);

    public abstract void requireStatus();

    public abstract void enterViewMode();

    public abstract void leaveViewMode();

    public abstract void swap();

    public abstract boolean shouldShowViews();

    public abstract void loadDisplayInfos();


    /**
     * Proxy over a native display controller; its nativeRef is non-zero and released through
     * nativeDestroy at most once.
     */
    private static final class CppProxy extends IMultipleDisplaysUiController
    {
        private final long nativeRef;
        /**
         * Guards nativeDestroy: the atomic flag lets only the first of the explicit destroy call
         * and finalize release the handle.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
              nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Finalization falls back on the same once-only destroy, so a proxy that is never
            // destroyed explicitly still frees its native object if the garbage collector
            // finalizes it.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setDelegate(IMultipleDisplaysDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IMultipleDisplaysDelegate delegate);

        @Override
        public IMultipleDisplaysViewModel getViewModel()
        {
            return native_getViewModel(this.nativeRef);
        }
        private native IMultipleDisplaysViewModel native_getViewModel(long _nativeRef);

        @Override
        public void updateDisplayInfos(ArrayList<IDisplayInfo> display_infos)
        {
            native_updateDisplayInfos(this.nativeRef, display_infos);
        }
        private native void native_updateDisplayInfos(long _nativeRef, ArrayList<IDisplayInfo> display_infos);

        @Override
        public void requireStatus()
        {
            native_requireStatus(this.nativeRef);
        }
        private native void native_requireStatus(long _nativeRef);

        @Override
        public void enterViewMode()
        {
            native_enterViewMode(this.nativeRef);
        }
        private native void native_enterViewMode(long _nativeRef);

        @Override
        public void leaveViewMode()
        {
            native_leaveViewMode(this.nativeRef);
        }
        private native void native_leaveViewMode(long _nativeRef);

        @Override
        public void swap()
        {
            native_swap(this.nativeRef);
        }
        private native void native_swap(long _nativeRef);

        @Override
        public boolean shouldShowViews()
        {
            // The boolean comes directly from native; this proxy caches nothing, so each call asks
            // native again.
            return native_shouldShowViews(this.nativeRef);
        }
        private native boolean native_shouldShowViews(long _nativeRef);

        @Override
        public void loadDisplayInfos()
        {
            native_loadDisplayInfos(this.nativeRef);
        }
        private native void native_loadDisplayInfos(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}

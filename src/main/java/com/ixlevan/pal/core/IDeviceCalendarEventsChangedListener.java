package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Change notification for device calendar events, registered through
 * IDeviceCalendarEventsProvider.registerDeviceCalendarEventsChangedListener. CppProxy turns each
 * onDeviceCalendarEventsChanged call into a native call on the object behind its handle.
 */
public abstract class IDeviceCalendarEventsChangedListener {

    public abstract void onDeviceCalendarEventsChanged();

    private static final class CppProxy extends IDeviceCalendarEventsChangedListener
    {
        private final long nativeRef;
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
        /**
         * If the proxy is collected without destroy having been called, finalize releases the
         * native object; after an earlier explicit destroy, this call does nothing.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public void onDeviceCalendarEventsChanged()
        {
            native_onDeviceCalendarEventsChanged(this.nativeRef);
        }

        private native void native_onDeviceCalendarEventsChanged(long _nativeRef);
        private native void nativeDestroy(long nativeRef);
    }
}

package com.ixlevan.pal.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Supplies a list of string ids through filterIdList and is handed to
 * IDeviceCalendarEventsProvider.addDeviceCalendarEventsFilter. CppProxy answers by asking the
 * native object identified by its handle, and it frees that object at most once.
 */
public abstract class IDeviceCalendarEventsAlertFilter {

    public abstract ArrayList<String> filterIdList();

    private static final class CppProxy extends IDeviceCalendarEventsAlertFilter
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
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public ArrayList<String> filterIdList()
        {
            // The list is fetched from native code on every call; nothing is cached on the Java
            // side.
            return native_filterIdList(this.nativeRef);
        }

        private native ArrayList<String> native_filterIdList(long _nativeRef);
        private native void nativeDestroy(long nativeRef);
    }
}

/*
 * Java handle for a native layout result, returned by ISpeakerListLayout.getLayoutResult. Its
 * proxy holds a nonzero native handle, and getCellAttributes forwards that handle to native code,
 * which returns an ArrayList of XSpeakerListCellAttributes. The native object is released at most
 * once, either through _djinni_private_destroy or from finalize.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISpeakerListLayoutResult {
    public abstract ArrayList<XSpeakerListCellAttributes> getCellAttributes();

    private static final class CppProxy extends ISpeakerListLayoutResult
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
            // The atomic flag stops a second release when an explicit destroy and finalize both
            // run.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public ArrayList<XSpeakerListCellAttributes> getCellAttributes()
        {
            return native_getCellAttributes(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native ArrayList<XSpeakerListCellAttributes> native_getCellAttributes(long _nativeRef);
    }
}

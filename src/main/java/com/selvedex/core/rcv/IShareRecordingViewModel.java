/*
 * Read-only, sectioned list of IRcvContact entries backed by native code. A list view asks
 * numberOfSections, then numberOfRowsInSection for each section index, then cellForRowAtIndex for
 * each (section, row) pair. sections and sectionAtIndex return section titles, and
 * isPersonSelected reports the selection state for a participant id. Every proxy call forwards its
 * arguments unchanged, together with the stored native handle.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IShareRecordingViewModel {
    // @return how many sections to display
    public abstract int numberOfSections();
    // @param sectionIndex Which section of list to display
    // @return The count list items of this section
    public abstract int numberOfRowsInSection(int sectionIndex);
    // @param sectionIndex Which section of list to display
    // @param rowIndex to map which item to display
    // @return The data to display
    public abstract IRcvContact cellForRowAtIndex(int sectionIndex, int rowIndex);
    /**
     * Returned by its own native call. Nothing here guarantees that it equals the sum of the
     * per-section row counts.
     */
    public abstract int getCount();
    /**
     * Returns every section title in one call, while sectionAtIndex fetches a single title by
     * index.
     */
    public abstract ArrayList<String> sections();
    public abstract String sectionAtIndex(int sectionIndex);

    public abstract boolean isPersonSelected(long participantId);

    private static final class CppProxy extends IShareRecordingViewModel
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so every forwarded call carries a nonzero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // Atomic getAndSet means only the first caller, explicit or from finalize, releases
            // the native object.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Fallback release when the proxy is garbage collected. The flag makes it a no-op after an
         * explicit destroy.
         */
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public int numberOfSections()
        {
            return native_numberOfSections(this.nativeRef);
        }

        public int numberOfRowsInSection(int sectionIndex)
        {
            return native_numberOfRowsInSection(this.nativeRef, sectionIndex);
        }

        public IRcvContact cellForRowAtIndex(int sectionIndex, int rowIndex)
        {
            // Neither index is checked on the Java side, so valid ranges come from the count
            // methods. For example, with 2 sections and 3 rows in section 1, the last valid call
            // is (1, 2).
            return native_cellForRowAtIndex(this.nativeRef, sectionIndex, rowIndex);
        }

        public int getCount()
        {
            return native_getCount(this.nativeRef);
        }

        public ArrayList<String> sections()
        {
            return native_sections(this.nativeRef);
        }

        public String sectionAtIndex(int sectionIndex)
        {
            return native_sectionAtIndex(this.nativeRef, sectionIndex);
        }

        public boolean isPersonSelected(long participantId)
        {
            return native_isPersonSelected(this.nativeRef, participantId);
        }

        private native void nativeDestroy(long nativeRef);

        private native IRcvContact native_cellForRowAtIndex(long _nativeRef, int sectionIndex, int rowIndex);

        private native int native_getCount(long _nativeRef);

        private native boolean native_isPersonSelected(long _nativeRef, long participantId);

        private native int native_numberOfRowsInSection(long _nativeRef, int sectionIndex);

        private native int native_numberOfSections(long _nativeRef);

        private native String native_sectionAtIndex(long _nativeRef, int sectionIndex);

        private native ArrayList<String> native_sections(long _nativeRef);
    }
}

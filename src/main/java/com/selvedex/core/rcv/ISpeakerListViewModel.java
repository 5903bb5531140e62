package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A sectioned speaker list. cellForRowAtIndex needs indices below numberOfSection and
 * numberOfRowsInSection; note the singular numberOfSection, unlike IShareRecordingViewModel.
 */
public abstract class ISpeakerListViewModel {

    // @return how many sections to display
    public abstract int numberOfSection();

    // @param sectionIndex Which section of list to display
    // @return The count list items of this section
    public abstract int numberOfRowsInSection(int sectionIndex);

    // @param sectionIndex Which section of list to display
    // @param rowIndex to map which item to display
    // @return The data to display
    public abstract IParticipant cellForRowAtIndex(int sectionIndex, int rowIndex);

    // @return the totalcount of all participant
    public abstract int totalCount();

    /**
     * A native call separate from releasing the handle; afterwards the proxy still holds nativeRef
     * for _djinni_private_destroy.
     */
    public abstract void onDestroy();

    private static final class CppProxy extends ISpeakerListViewModel
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused at construction.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // Only the first destroy reaches nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * This is a fallback release when destroy was never called explicitly.
         */
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public int numberOfSection()
        {
            return native_numberOfSection(this.nativeRef);
        }

        public int numberOfRowsInSection(int sectionIndex)
        {
            return native_numberOfRowsInSection(this.nativeRef, sectionIndex);
        }

        public IParticipant cellForRowAtIndex(int sectionIndex, int rowIndex)
        {
            return native_cellForRowAtIndex(this.nativeRef, sectionIndex, rowIndex);
        }

        public int totalCount()
        {
            return native_totalCount(this.nativeRef);
        }

        public void onDestroy()
        {
            native_onDestroy(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native IParticipant native_cellForRowAtIndex(long _nativeRef, int sectionIndex, int rowIndex);

        private native int native_numberOfRowsInSection(long _nativeRef, int sectionIndex);

        private native int native_numberOfSection(long _nativeRef);

        private native void native_onDestroy(long _nativeRef);

        private native int native_totalCount(long _nativeRef);
    }
}

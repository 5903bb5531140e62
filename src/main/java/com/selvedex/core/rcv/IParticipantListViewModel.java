/*
 * Presents the participant list as sections and rows for a list UI. It reports the number of
 * sections, the rows and device rows in each, the participant at a given section and row, the type
 * of each section, and overall counts. CppProxy forwards each call with its native handle to JNI,
 * so every index reaches native code without checks in Java.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IParticipantListViewModel {
    public abstract int numberOfSection();

    public abstract int numberOfRowsInSection(int section);

    public abstract int deviceNumberOfRowsInSection(int section);

    /**
     * Java applies no bounds check to section or row before the native call; the participant
     * returned is whatever native code yields for that pair.
     */
    public abstract IParticipant cellForRowAtIndex(int section, int row);

    /**
     * totalCount, count and countExceptNotConnected are three separate native reads, and Java
     * computes none of them from another.
     */
    public abstract int totalCount();

    public abstract int count();

    public abstract int countExceptNotConnected();

    public abstract ParticipantSectionType sectionType(int section);

    /**
     * Forwards an onDestroy notice to the native view model, unlike _djinni_private_destroy, which
     * frees the native object once and sets the destroyed flag.
     */
    public abstract void onDestroy();

    private static final class CppProxy extends IParticipantListViewModel
    {
        /**
         * Native object address passed unchanged to each forwarding call; never zero once
         * construction succeeds.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // The private constructor limits creation to this class or JNI and reflection; a zero
            // handle throws RuntimeException.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet(true) lets only the first caller reach nativeDestroy, so explicit and
            // finalize-driven destroys never free the native object twice.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int numberOfSection()
        {
            return native_numberOfSection(this.nativeRef);
        }
        private native int native_numberOfSection(long _nativeRef);

        @Override
        public int numberOfRowsInSection(int section)
        {
            return native_numberOfRowsInSection(this.nativeRef, section);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, int section);

        @Override
        public int deviceNumberOfRowsInSection(int section)
        {
            return native_deviceNumberOfRowsInSection(this.nativeRef, section);
        }
        private native int native_deviceNumberOfRowsInSection(long _nativeRef, int section);

        @Override
        public IParticipant cellForRowAtIndex(int section, int row)
        {
            return native_cellForRowAtIndex(this.nativeRef, section, row);
        }
        private native IParticipant native_cellForRowAtIndex(long _nativeRef, int section, int row);

        @Override
        public int totalCount()
        {
            return native_totalCount(this.nativeRef);
        }
        private native int native_totalCount(long _nativeRef);

        @Override
        public int count()
        {
            return native_count(this.nativeRef);
        }
        private native int native_count(long _nativeRef);

        @Override
        public int countExceptNotConnected()
        {
            return native_countExceptNotConnected(this.nativeRef);
        }
        private native int native_countExceptNotConnected(long _nativeRef);

        @Override
        public ParticipantSectionType sectionType(int section)
        {
            return native_sectionType(this.nativeRef, section);
        }
        private native ParticipantSectionType native_sectionType(long _nativeRef, int section);

        @Override
        public void onDestroy()
        {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);
    }
}

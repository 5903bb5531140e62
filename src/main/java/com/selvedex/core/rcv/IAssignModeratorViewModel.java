/*
 * Presents participants for moderator assignment as sectioned rows plus a checked selection, all
 * answered by the native view model on each call. A list view can ask numberOfSection, then
 * numberOfRowsInSection per section, then cellForRowAtIndex for each section and row pair to get
 * an IParticipant. getCheckedParticipantList and getCheckedCount describe the current selection,
 * and count gives an overall total.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAssignModeratorViewModel {
    public abstract int count();

    public abstract int numberOfSection();

    public abstract int numberOfRowsInSection(int section);

    public abstract IParticipant cellForRowAtIndex(int section, int row);

    /**
     * Returned as a java.util.ArrayList, so callers get a mutable Java list type rather than a
     * proxy.
     */
    public abstract ArrayList<IParticipant> getCheckedParticipantList();

    /**
     * getCheckedCount returns a long while count returns an int, and the two are separate native
     * queries.
     */
    public abstract long getCheckedCount();

    private static final class CppProxy extends IAssignModeratorViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            // The guard ensures nativeDestroy runs only once.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int count() {
            return native_count(this.nativeRef);
        }
        private native int native_count(long _nativeRef);

        @Override
        public int numberOfSection() {
            return native_numberOfSection(this.nativeRef);
        }
        private native int native_numberOfSection(long _nativeRef);

        @Override
        public int numberOfRowsInSection(int section) {
            return native_numberOfRowsInSection(this.nativeRef, section);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, int section);

        @Override
        public IParticipant cellForRowAtIndex(int section, int row) {
            // section and row are forwarded without bounds checks in Java.
            return native_cellForRowAtIndex(this.nativeRef, section, row);
        }
        private native IParticipant native_cellForRowAtIndex(long _nativeRef, int section, int row);

        @Override
        public ArrayList<IParticipant> getCheckedParticipantList() {
            return native_getCheckedParticipantList(this.nativeRef);
        }
        private native ArrayList<IParticipant> native_getCheckedParticipantList(long _nativeRef);

        @Override
        public long getCheckedCount() {
            return native_getCheckedCount(this.nativeRef);
        }
        private native long native_getCheckedCount(long _nativeRef);
    }
}

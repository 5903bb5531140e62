/*
 * Presents a sectioned contact list for the invite screen, with sections typed by
 * ERcvContactSectionType and cells fetched by two int indexes. It also tracks per-person selection
 * and can check whether a person is in the meeting or the waiting room. The nested CppProxy holds
 * only a native handle and a destroy flag and forwards every query and selection update to native
 * code, so list contents and selection live behind that handle.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInviteParticipantViewModel {
    /**
     * Unlike the PMI view model, one call fetches a cell from two indexes instead of a row index
     * plus a per-kind lookup; index and index2 reach native code unchanged.
     */
    public abstract IRcvContact cellForRowAtIndex(int index, int index2);

    public abstract int getCount();

    /**
     * Takes the same person id as isPersonSelected but is a separate native query, with no
     * matching setter in this class.
     */
    public abstract boolean isPersonInMeetingOrInWaitingRoom(long personId);

    public abstract boolean isPersonSelected(long personId);

    public abstract int numberOfRowsInSection(int index);

    public abstract int numberOfSections();

    public abstract ERcvContactSectionType sectionAtIndex(int index);

    /**
     * sectionStrings returns all section strings in one list and sectionStringAtIndex returns one
     * entry; each is its own native call with no caching in Java.
     */
    public abstract String sectionStringAtIndex(int index);

    public abstract ArrayList<String> sectionStrings();

    public abstract ArrayList<ERcvContactSectionType> sections();

    public abstract void setPersonSelectedStatus(long personId, boolean selected);

    private static final class CppProxy extends IInviteParticipantViewModel {
        /**
         * Guard so nativeDestroy runs at most once across an explicit destroy and finalization.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native IRcvContact native_cellForRowAtIndex(long nativeRef, int index, int index2);

        private native int native_getCount(long nativeRef);

        private native boolean native_isPersonInMeetingOrInWaitingRoom(long nativeRef, long personId);

        private native boolean native_isPersonSelected(long nativeRef, long personId);

        private native int native_numberOfRowsInSection(long nativeRef, int index);

        private native int native_numberOfSections(long nativeRef);

        private native ERcvContactSectionType native_sectionAtIndex(long nativeRef, int index);

        private native String native_sectionStringAtIndex(long nativeRef, int index);

        private native ArrayList<String> native_sectionStrings(long nativeRef);

        private native ArrayList<ERcvContactSectionType> native_sections(long nativeRef);

        private native void native_setPersonSelectedStatus(long nativeRef, long personId, boolean selected);

        private native void nativeDestroy(long nativeRef);

        /**
         * A zero handle is refused, e.g. new CppProxy(0) throws RuntimeException, so no proxy
         * exists without a native object to forward to.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        public void _djinni_private_destroy() {
            // getAndSet(true) is atomic, so concurrent or repeated destroy calls cannot free the
            // native object twice.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Releases the native object for proxies nobody destroyed explicitly, then runs the
         * superclass finalizer.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantViewModel
        public int numberOfSections() {
            return native_numberOfSections(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantViewModel
        public int numberOfRowsInSection(int index) {
            return native_numberOfRowsInSection(this.nativeRef, index);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantViewModel
        public IRcvContact cellForRowAtIndex(int index, int index2) {
            return native_cellForRowAtIndex(this.nativeRef, index, index2);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantViewModel
        public int getCount() {
            return native_getCount(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantViewModel
        public ArrayList<ERcvContactSectionType> sections() {
            return native_sections(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantViewModel
        public ERcvContactSectionType sectionAtIndex(int index) {
            return native_sectionAtIndex(this.nativeRef, index);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantViewModel
        public boolean isPersonSelected(long personId) {
            return native_isPersonSelected(this.nativeRef, personId);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantViewModel
        public void setPersonSelectedStatus(long personId, boolean selected) {
            // The write goes to the same native object that isPersonSelected on this proxy also
            // queries.
            native_setPersonSelectedStatus(this.nativeRef, personId, selected);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantViewModel
        public boolean isPersonInMeetingOrInWaitingRoom(long personId) {
            return native_isPersonInMeetingOrInWaitingRoom(this.nativeRef, personId);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantViewModel
        public ArrayList<String> sectionStrings() {
            return native_sectionStrings(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantViewModel
        public String sectionStringAtIndex(int index) {
            return native_sectionStringAtIndex(this.nativeRef, index);
        }
    }
}

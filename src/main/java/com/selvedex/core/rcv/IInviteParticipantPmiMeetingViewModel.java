/*
 * Presents a sectioned invite list whose rows are fetched as directory contacts, guest contacts or
 * teams, with separate selection sets keyed by person id and by group id. The abstract methods are
 * the contract a list screen reads through. The nested CppProxy fulfils each one by passing its
 * stored native handle to a matching JNI method, so the Java side holds no list or selection data
 * of its own. Releasing the native object goes through a one-shot guard shared by an explicit
 * destroy call and finalization.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInviteParticipantPmiMeetingViewModel {
    public abstract int numberOfSections();

    public abstract ArrayList<ERcvInviteSectionType> sections();

    public abstract ERcvInviteSectionType sectionAtIndex(int index);

    public abstract int numberOfRowsInSection(int section);

    /**
     * The three row lookups take only a row index and no section index, so the caller decides
     * which of directory, guest or team applies; row and force reach native code unchanged.
     */
    public abstract IRcvContact directoryContactForRowAtIndex(int row, boolean force);

    public abstract IRcvContact guestContactForRowAtIndex(int row, boolean force);

    public abstract IRcvGroup teamForRowAtIndex(int row, boolean force);

    public abstract int getCount();

    /**
     * Selection is keyed by person id rather than by row position, and persons and groups each
     * have their own set, query and list methods.
     */
    public abstract void setPersonSelectedStatus(long personId, boolean selected);

    public abstract boolean isPersonSelected(long personId);

    public abstract void setGroupSelectedStatus(long groupId, boolean selected);

    public abstract boolean isGroupSelected(long groupId);

    public abstract ArrayList<String> sectionStrings();

    public abstract String sectionStringAtIndex(int index);

    public abstract ArrayList<Long> getPersonSelectedList();

    public abstract ArrayList<Long> getGroupSelectedList();

    /**
     * Binds the abstract contract to one native object; every override is a one-line forward with
     * nativeRef as first argument, with no caching or argument checks in Java.
     */
    private static final class CppProxy extends IInviteParticipantPmiMeetingViewModel {
        /**
         * Flipped once on the first destroy, so nativeDestroy runs at most once whether release
         * comes from an explicit call, the finalizer, or both.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native IRcvContact native_directoryContactForRowAtIndex(long nativeRef, int row, boolean force);

        private native int native_getCount(long nativeRef);

        private native ArrayList<Long> native_getGroupSelectedList(long nativeRef);

        private native ArrayList<Long> native_getPersonSelectedList(long nativeRef);

        private native IRcvContact native_guestContactForRowAtIndex(long nativeRef, int row, boolean force);

        private native boolean native_isGroupSelected(long nativeRef, long groupId);

        private native boolean native_isPersonSelected(long nativeRef, long personId);

        private native int native_numberOfRowsInSection(long nativeRef, int section);

        private native int native_numberOfSections(long nativeRef);

        private native ERcvInviteSectionType native_sectionAtIndex(long nativeRef, int index);

        private native String native_sectionStringAtIndex(long nativeRef, int index);

        private native ArrayList<String> native_sectionStrings(long nativeRef);

        private native ArrayList<ERcvInviteSectionType> native_sections(long nativeRef);

        private native void native_setGroupSelectedStatus(long nativeRef, long groupId, boolean selected);

        private native void native_setPersonSelectedStatus(long nativeRef, long personId, boolean selected);

        private native IRcvGroup native_teamForRowAtIndex(long nativeRef, int row, boolean force);

        /**
         * A zero handle would point at no native object, so it is rejected up front: new
         * CppProxy(0) throws before nativeRef is assigned, and no proxy with a zero handle can
         * exist.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        public void _djinni_private_destroy() {
            // getAndSet(true) returns the old value atomically, so of two racing callers only the
            // one that sees false calls nativeDestroy; any later call turns true into true and
            // does nothing.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Backstop for proxies never destroyed explicitly: finalization releases the native
         * object, and the guard makes it a no-op if destroy already ran.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
        public int numberOfSections() {
            return native_numberOfSections(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
        public int numberOfRowsInSection(int section) {
            return native_numberOfRowsInSection(this.nativeRef, section);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
        public IRcvContact directoryContactForRowAtIndex(int row, boolean force) {
            return native_directoryContactForRowAtIndex(this.nativeRef, row, force);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
        public IRcvContact guestContactForRowAtIndex(int row, boolean force) {
            return native_guestContactForRowAtIndex(this.nativeRef, row, force);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
        public IRcvGroup teamForRowAtIndex(int row, boolean force) {
            return native_teamForRowAtIndex(this.nativeRef, row, force);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
        public int getCount() {
            return native_getCount(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
        public ArrayList<ERcvInviteSectionType> sections() {
            return native_sections(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
        public ERcvInviteSectionType sectionAtIndex(int index) {
            return native_sectionAtIndex(this.nativeRef, index);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
        public boolean isPersonSelected(long personId) {
            return native_isPersonSelected(this.nativeRef, personId);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
        public void setPersonSelectedStatus(long personId, boolean selected) {
            // Writes go straight to the native object, so a following isPersonSelected or
            // getPersonSelectedList on this proxy reads through the same handle the write used.
            native_setPersonSelectedStatus(this.nativeRef, personId, selected);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
        public boolean isGroupSelected(long groupId) {
            return native_isGroupSelected(this.nativeRef, groupId);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
        public void setGroupSelectedStatus(long groupId, boolean selected) {
            native_setGroupSelectedStatus(this.nativeRef, groupId, selected);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
        public ArrayList<String> sectionStrings() {
            return native_sectionStrings(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
        public String sectionStringAtIndex(int index) {
            return native_sectionStringAtIndex(this.nativeRef, index);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
        public ArrayList<Long> getPersonSelectedList() {
            // The returned list comes from the native call; nothing is kept on the Java side, so
            // each call asks native code again.
            return native_getPersonSelectedList(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
        public ArrayList<Long> getGroupSelectedList() {
            return native_getGroupSelectedList(this.nativeRef);
        }
    }
}

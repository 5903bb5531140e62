/*
 * Backs the screen for inviting people and groups to a meeting by id, with all selection and
 * loading state kept in a native object. Flags set how loading behaves (only Rc persons, phone
 * loading, person and group lists enabled), and the selection setters mark ids as chosen or
 * cleared. The three ByGlip calls send invites, and each reports success as a boolean through an
 * IInviteByGlipCallback. The loaded data is read through the view model returned by getViewModel.
 * The private proxy forwards each call with its native handle, so Java keeps no list or selection
 * of its own.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInviteParticipantPmiMeetingUiController {
    /**
     * Sets a native flag; nothing in Java decides how it affects later loads.
     */
    public abstract void fetchOnlyRcPersons(boolean isFetch);

    public abstract IInviteParticipantPmiMeetingViewModel getViewModel();

    /**
     * Sends invites for both person and group ids in one call; persons and groups are lists of
     * boxed Long ids, passed to native code unchanged along with the meeting id and password.
     */
    public abstract void inviteByGlip(ArrayList<Long> persons, ArrayList<Long> groups, String meeting_id, String meeting_password, IInviteByGlipCallback callback);

    /**
     * Group-only version of inviteByGlip: takes group ids, the meeting id, the password and the
     * callback.
     */
    public abstract void inviteGroupByGlip(ArrayList<Long> groups, String meeting_id, String meeting_password, IInviteByGlipCallback callback);

    /**
     * Person-only version of inviteByGlip; the result arrives through onRcvInvite on the callback.
     */
    public abstract void invitePersonByGlip(ArrayList<Long> persons, String meeting_id, String meeting_password, IInviteByGlipCallback callback);

    /**
     * Loads data for the meeting id; personEnabled and groupEnabled go to native code as given.
     */
    public abstract void load(String meeting_id, boolean personEnabled, boolean groupEnabled);

    public abstract void onDestroy();

    /**
     * Marks a group id as selected or cleared in the native state, keyed by the long id; calling
     * it twice with the same value passes the same arguments again.
     */
    public abstract void setGroupSelectedStatus(long groupId, boolean isSelected);

    /**
     * Person counterpart of setGroupSelectedStatus, keyed by person id.
     */
    public abstract void setPersonSelectedStatus(long personId, boolean isSelected);

    public abstract void shouldLoadPhone(boolean enable);

    /**
     * Adds no logic: each override is a one-line call to its native_ counterpart with the handle
     * first.
     */
    private static final class CppProxy extends IInviteParticipantPmiMeetingUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native void native_fetchOnlyRcPersons(long nativeRef, boolean isFetch);

        private native IInviteParticipantPmiMeetingViewModel native_getViewModel(long nativeRef);

        private native void native_inviteByGlip(long nativeRef, ArrayList<Long> persons, ArrayList<Long> groups, String meeting_id, String meeting_password, IInviteByGlipCallback callback);

        private native void native_inviteGroupByGlip(long nativeRef, ArrayList<Long> groups, String meeting_id, String meeting_password, IInviteByGlipCallback callback);

        private native void native_invitePersonByGlip(long nativeRef, ArrayList<Long> persons, String meeting_id, String meeting_password, IInviteByGlipCallback callback);

        private native void native_load(long nativeRef, String meeting_id, boolean personEnabled, boolean groupEnabled);

        private native void native_onDestroy(long nativeRef);

        private native void native_setGroupSelectedStatus(long nativeRef, long groupId, boolean isSelected);

        private native void native_setPersonSelectedStatus(long nativeRef, long personId, boolean isSelected);

        private native void native_shouldLoadPhone(long nativeRef, boolean enable);

        /**
         * Rejects a zero handle with a RuntimeException, so the proxy always wraps a real native
         * object.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * getAndSet(true) lets only the first call reach nativeDestroy; for example, an explicit
         * call followed by finalize frees the object once.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Frees the native object on collection if no explicit destroy ran, then defers to
         * Object.finalize.
         */
        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingUiController
        public void fetchOnlyRcPersons(boolean isFetch) {
            native_fetchOnlyRcPersons(this.nativeRef, isFetch);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingUiController
        public void shouldLoadPhone(boolean enable) {
            native_shouldLoadPhone(this.nativeRef, enable);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingUiController
        public void load(String meeting_id, boolean personEnabled, boolean groupEnabled) {
            native_load(this.nativeRef, meeting_id, personEnabled, groupEnabled);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingUiController
        public IInviteParticipantPmiMeetingViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingUiController
        public void inviteByGlip(ArrayList<Long> persons, ArrayList<Long> groups, String meeting_id, String meeting_password, IInviteByGlipCallback callback) {
            native_inviteByGlip(this.nativeRef, persons, groups, meeting_id, meeting_password, callback);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingUiController
        public void invitePersonByGlip(ArrayList<Long> persons, String meeting_id, String meeting_password, IInviteByGlipCallback callback) {
            native_invitePersonByGlip(this.nativeRef, persons, meeting_id, meeting_password, callback);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingUiController
        public void inviteGroupByGlip(ArrayList<Long> groups, String meeting_id, String meeting_password, IInviteByGlipCallback callback) {
            native_inviteGroupByGlip(this.nativeRef, groups, meeting_id, meeting_password, callback);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingUiController
        public void setPersonSelectedStatus(long personId, boolean isSelected) {
            native_setPersonSelectedStatus(this.nativeRef, personId, isSelected);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingUiController
        public void setGroupSelectedStatus(long groupId, boolean isSelected) {
            native_setGroupSelectedStatus(this.nativeRef, groupId, isSelected);
        }

        /**
         * Forwards to native_onDestroy only; the handle stays valid and the destroyed flag unset,
         * so release still needs _djinni_private_destroy or finalization.
         */
        @Override // com.selvedex.core.rcv.IInviteParticipantPmiMeetingUiController
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
    }
}

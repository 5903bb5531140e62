/*
 * Drives the invite-participant flow by pushing settings such as shouldLoadPhone and
 * fetchOnlyRcPersons, and person searches, into a native controller. The list is then read through
 * the view model that controller returns. Chosen people are invited either by person id or by
 * contact object, together with a comment and a callback. The nested CppProxy forwards each call
 * with its native handle and uses the same one-shot destroy guard as the view-model proxies.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInviteParticipantUiController {
    public abstract void shouldLoadPhone(boolean shouldLoadPhone);

    public abstract void fetchOnlyRcPersons(boolean fetchOnlyRcPersons);

    /**
     * Returns nothing, so any loaded persons must be read afterwards through another method such
     * as getViewModel; keyword and fetchMore are forwarded as given.
     */
    public abstract void loadPersons(String keyword, boolean fetchMore);

    public abstract IInviteParticipantViewModel getViewModel();

    /**
     * Neither invite method returns a value; the callback object is handed to native code
     * unchanged, along with the ids or contacts and the comment.
     */
    public abstract void inviteParticipantsByGlip(ArrayList<Long> personIds, String comment, IInviteByGlipCallback callback);

    public abstract void inviteParticipantListByGlip(ArrayList<IRcvContact> contacts, String comment, IInviteByGlipCallback callback);

    public abstract void setPersonSelectedStatus(long personId, boolean isSelected);

    /**
     * Not the same as the proxy's destroy: onDestroy forwards a call to the live native object and
     * leaves the destroyed flag alone, so the handle is still released later by destroy or the
     * finalizer.
     */
    public abstract void onDestroy();

    private static final class CppProxy extends IInviteParticipantUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native void native_fetchOnlyRcPersons(long nativeRef, boolean fetchOnlyRcPersons);

        private native IInviteParticipantViewModel native_getViewModel(long nativeRef);

        private native void native_inviteParticipantListByGlip(long nativeRef, ArrayList<IRcvContact> contacts, String comment, IInviteByGlipCallback callback);

        private native void native_inviteParticipantsByGlip(long nativeRef, ArrayList<Long> personIds, String comment, IInviteByGlipCallback callback);

        private native void native_loadPersons(long nativeRef, String keyword, boolean fetchMore);

        private native void native_onDestroy(long nativeRef);

        private native void native_setPersonSelectedStatus(long nativeRef, long personId, boolean isSelected);

        private native void native_shouldLoadPhone(long nativeRef, boolean shouldLoadPhone);

        private CppProxy(long nativeRef) {
            // Zero is rejected so that every forwarded call carries a real handle.
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        public void _djinni_private_destroy() {
            // The atomic check-and-set lets only the first caller, whether an explicit call or the
            // finalizer, reach nativeDestroy.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantUiController
        public void fetchOnlyRcPersons(boolean fetchOnlyRcPersons) {
            native_fetchOnlyRcPersons(this.nativeRef, fetchOnlyRcPersons);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantUiController
        public void shouldLoadPhone(boolean shouldLoadPhone) {
            native_shouldLoadPhone(this.nativeRef, shouldLoadPhone);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantUiController
        public void loadPersons(String keyword, boolean fetchMore) {
            native_loadPersons(this.nativeRef, keyword, fetchMore);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantUiController
        public IInviteParticipantViewModel getViewModel() {
            // Each call asks native code again; whether repeated calls yield the same view model
            // instance is decided there.
            return native_getViewModel(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantUiController
        public void inviteParticipantsByGlip(ArrayList<Long> personIds, String comment, IInviteByGlipCallback callback) {
            native_inviteParticipantsByGlip(this.nativeRef, personIds, comment, callback);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantUiController
        public void inviteParticipantListByGlip(ArrayList<IRcvContact> contacts, String comment, IInviteByGlipCallback callback) {
            native_inviteParticipantListByGlip(this.nativeRef, contacts, comment, callback);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantUiController
        public void setPersonSelectedStatus(long personId, boolean isSelected) {
            native_setPersonSelectedStatus(this.nativeRef, personId, isSelected);
        }

        @Override // com.selvedex.core.rcv.IInviteParticipantUiController
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
    }
}

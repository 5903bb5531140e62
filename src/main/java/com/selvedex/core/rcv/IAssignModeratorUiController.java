/*
 * Drives moderator assignment through a native controller. Its methods cover setting an
 * IAssignModeratorDelegate, loading participants, narrowing them with search, marking people with
 * checkParticipant and uncheckParticipant, and committing with assignModerators. getViewModel
 * exposes the list and checked set as an IAssignModeratorViewModel. Every method forwards to
 * nativeRef with no Java state, and onDestroy is a native call separate from the release of the
 * handle itself.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAssignModeratorUiController {
    /**
     * Unlike the other controllers here, this one takes its delegate through a setter instead of a
     * create factory.
     */
    public abstract void setDelegate(IAssignModeratorDelegate delegate);

    public abstract void loadParticipants();

    /**
     * The keyword passes to native code unchanged, and isSearchMode reports whether the native
     * side now considers a search active.
     */
    public abstract void search(String keyword);

    public abstract boolean isSearchMode();

    /**
     * Checks are keyed by participantId strings. The checked set is read back through
     * getViewModel's getCheckedParticipantList and getCheckedCount.
     */
    public abstract void checkParticipant(String participantId);

    public abstract void uncheckParticipant(String participantId);

    public abstract void assignModerators();

    public abstract IAssignModeratorViewModel getViewModel();

    /**
     * onDestroy only invokes native_onDestroy and leaves the destroyed flag untouched, so the
     * handle itself is still released later by _djinni_private_destroy or finalize.
     */
    public abstract void onDestroy();

    private static final class CppProxy extends IAssignModeratorUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // The atomic swap makes handle release happen at most once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setDelegate(IAssignModeratorDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IAssignModeratorDelegate delegate);

        @Override
        public void loadParticipants() {
            native_loadParticipants(this.nativeRef);
        }
        private native void native_loadParticipants(long _nativeRef);

        @Override
        public void search(String keyword) {
            native_search(this.nativeRef, keyword);
        }
        private native void native_search(long _nativeRef, String keyword);

        @Override
        public boolean isSearchMode() {
            return native_isSearchMode(this.nativeRef);
        }
        private native boolean native_isSearchMode(long _nativeRef);

        @Override
        public void checkParticipant(String participantId) {
            native_checkParticipant(this.nativeRef, participantId);
        }
        private native void native_checkParticipant(long _nativeRef, String participantId);

        @Override
        public void uncheckParticipant(String participantId) {
            native_uncheckParticipant(this.nativeRef, participantId);
        }
        private native void native_uncheckParticipant(long _nativeRef, String participantId);

        @Override
        public void assignModerators() {
            native_assignModerators(this.nativeRef);
        }
        private native void native_assignModerators(long _nativeRef);

        @Override
        public IAssignModeratorViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IAssignModeratorViewModel native_getViewModel(long _nativeRef);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);
    }
}

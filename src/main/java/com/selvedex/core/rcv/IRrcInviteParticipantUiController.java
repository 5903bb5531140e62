/*
 * Participant invite controller bridged to native code. CppProxy wraps a non-zero handle and
 * forwards each call. The methods cover phone loading, loading or searching persons, marking
 * selection, reading isSearchMode and the view model, and sending invites. Invites go out either
 * by person ids or by IRcvContact objects, along with a message, and the outcome is left to an
 * IInviteByGlipCallback.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRrcInviteParticipantUiController
{
    public abstract IInviteParticipantViewModel getViewModel();
    
    public abstract void inviteParticipantListByGlip(final ArrayList<IRcvContact> contacts, final String message, final IInviteByGlipCallback callback);
    
    public abstract void inviteParticipantsByGlip(final ArrayList<Long> personIds, final String message, final IInviteByGlipCallback callback);
    
    public abstract boolean isSearchMode();
    
    public abstract void loadPersons();
    
    public abstract void searchPersons(final String keyword);
    
    public abstract void setPersonSelectedStatus(final long personId, final boolean selected);
    
    public abstract void shouldLoadPhone(final boolean loadPhone);
    
    private static final class CppProxy extends IRrcInviteParticipantUiController
    {
        private final long nativeRef;
        /**
         * Guards the one-time release shared by _djinni_private_destroy and finalize.
         */
        private final AtomicBoolean destroyed;
        
        private CppProxy(final long nativeRef) {
            this.destroyed = new AtomicBoolean(false);
            // A zero handle throws, so a constructed proxy always holds a non-zero one.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }
        
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                // The first caller frees the native object. Any later call, including one from
                // finalize, finds true and returns.
                this.nativeDestroy(this.nativeRef);
            }
        }
        
        @Override
        protected void finalize() throws Throwable {
            // Releases the native object on garbage collection if no explicit destroy ran first.
            this._djinni_private_destroy();
            super.finalize();
        }
        
        @Override
        public void shouldLoadPhone(final boolean loadPhone) {
            this.native_shouldLoadPhone(this.nativeRef, loadPhone);
        }
        
        @Override
        public void loadPersons() {
            this.native_loadPersons(this.nativeRef);
        }
        
        @Override
        public void searchPersons(final String keyword) {
            // The keyword is not checked here, so an empty or null keyword reaches native code as
            // given.
            this.native_searchPersons(this.nativeRef, keyword);
        }
        
        @Override
        public boolean isSearchMode() {
            return this.native_isSearchMode(this.nativeRef);
        }
        
        @Override
        public IInviteParticipantViewModel getViewModel() {
            return this.native_getViewModel(this.nativeRef);
        }
        
        @Override
        public void inviteParticipantsByGlip(final ArrayList<Long> list, final String message, final IInviteByGlipCallback inviteByGlipCallback) {
            // The list holds boxed Long ids and is passed whole. This method does not copy or
            // filter it, so a null element reaches native code as is.
            this.native_inviteParticipantsByGlip(this.nativeRef, list, message, inviteByGlipCallback);
        }
        
        @Override
        public void inviteParticipantListByGlip(final ArrayList<IRcvContact> list, final String message, final IInviteByGlipCallback inviteByGlipCallback) {
            // Works like inviteParticipantsByGlip but takes IRcvContact objects instead of ids.
            // The message and callback are passed the same way.
            this.native_inviteParticipantListByGlip(this.nativeRef, list, message, inviteByGlipCallback);
        }
        
        @Override
        public void setPersonSelectedStatus(final long personId, final boolean selected) {
            // personId is a primitive long, unlike the boxed ids in inviteParticipantsByGlip, so
            // it cannot be null.
            this.native_setPersonSelectedStatus(this.nativeRef, personId, selected);
        }
        
        private native void nativeDestroy(final long nativeRef);
        
        private native void native_shouldLoadPhone(final long nativeRef, final boolean loadPhone);
        
        private native void native_loadPersons(final long nativeRef);
        
        private native void native_searchPersons(final long nativeRef, final String keyword);
        
        private native boolean native_isSearchMode(final long nativeRef);
        
        private native IInviteParticipantViewModel native_getViewModel(final long nativeRef);
        
        private native void native_inviteParticipantsByGlip(final long nativeRef, final ArrayList<Long> personIds, final String message, final IInviteByGlipCallback callback);
        
        private native void native_inviteParticipantListByGlip(final long nativeRef, final ArrayList<IRcvContact> contacts, final String message, final IInviteByGlipCallback callback);
        
        private native void native_setPersonSelectedStatus(final long nativeRef, final long personId, final boolean selected);
    }
}

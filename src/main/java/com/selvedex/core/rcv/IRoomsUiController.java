/*
 * Main rooms controller bridged to native code. CppProxy wraps a non-zero handle and forwards each
 * call, passing enum values, strings and callback objects through unchanged. Reads cover
 * connection status, two password strings and the selected share screen tab. Writes report call
 * status, kiosk mode and meeting exit status. Sign-out and feedback are void and take an
 * ICommunicationCallback, so any outcome is left to that object. The IRoomsActionDelegate given to
 * setRoomsActionDelegate goes to native code the same way.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRoomsUiController
{
    public abstract ERoomsConnectionStatus getConnectStatus();
    
    public abstract String getContinuePassword();
    
    public abstract String getMeetingPassword();
    
    public abstract void setRoomsActionDelegate(final IRoomsActionDelegate delegate);
    
    public abstract EShareScreenTabPage shareScreenSelectedTabPage();
    
    public abstract void simultaneousSignOut(final ICommunicationCallback callback);
    
    public abstract void syncExitMeetingStatus(final String meetingId, final ESyncExitMeetingStatusType statusType);
    
    public abstract void updateKioskModelStatus(final boolean enabled);
    
    public abstract void updateTelephonyCallstatus(final ECallStatus callStatus);
    
    public abstract void userSendFeedback(final String subject, final String content, final ICommunicationCallback callback);
    
    private static final class CppProxy extends IRoomsUiController
    {
        private final long nativeRef;
        /**
         * Flips to true on the first release and never back, which makes later destroy calls
         * no-ops.
         */
        private final AtomicBoolean destroyed;
        
        private CppProxy(final long nativeRef) {
            this.destroyed = new AtomicBoolean(false);
            // Fails fast on a zero handle, so no forwarded call ever receives one.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }
        
        public void _djinni_private_destroy() {
            // Only the thread that flips the flag from false calls nativeDestroy. This keeps the
            // native object from being freed twice.
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }
        }
        
        @Override
        protected void finalize() throws Throwable {
            // Releases the native side when the proxy is collected and no destroy call ran first.
            this._djinni_private_destroy();
            super.finalize();
        }
        
        @Override
        public void setRoomsActionDelegate(final IRoomsActionDelegate roomsActionDelegate) {
            // The delegate object is passed to native code, and this class does not decide how
            // long it is held there.
            this.native_setRoomsActionDelegate(this.nativeRef, roomsActionDelegate);
        }
        
        @Override
        public ERoomsConnectionStatus getConnectStatus() {
            return this.native_getConnectStatus(this.nativeRef);
        }
        
        @Override
        public String getMeetingPassword() {
            // Returns the native string directly. This class keeps no copy, so each call asks
            // native code again.
            return this.native_getMeetingPassword(this.nativeRef);
        }
        
        @Override
        public String getContinuePassword() {
            return this.native_getContinuePassword(this.nativeRef);
        }
        
        @Override
        public EShareScreenTabPage shareScreenSelectedTabPage() {
            return this.native_shareScreenSelectedTabPage(this.nativeRef);
        }
        
        @Override
        public void simultaneousSignOut(final ICommunicationCallback communicationCallback) {
            // Void, so nothing comes back to Java here. The caller can learn the outcome only
            // through the callback object it passed.
            this.native_simultaneousSignOut(this.nativeRef, communicationCallback);
        }
        
        @Override
        public void syncExitMeetingStatus(final String meetingId, final ESyncExitMeetingStatusType exitMeetingStatusType) {
            // Both the meeting id and the status type are sent in one native call.
            this.native_syncExitMeetingStatus(this.nativeRef, meetingId, exitMeetingStatusType);
        }
        
        @Override
        public void userSendFeedback(final String subject, final String content, final ICommunicationCallback communicationCallback) {
            // No check on subject or content happens in Java, so null or empty values reach native
            // code as given.
            this.native_userSendFeedback(this.nativeRef, subject, content, communicationCallback);
        }
        
        @Override
        public void updateTelephonyCallstatus(final ECallStatus callStatus) {
            this.native_updateTelephonyCallstatus(this.nativeRef, callStatus);
        }
        
        @Override
        public void updateKioskModelStatus(final boolean enabled) {
            // Takes a plain boolean, and the native side receives exactly the caller's value.
            this.native_updateKioskModelStatus(this.nativeRef, enabled);
        }
        
        private native void nativeDestroy(final long nativeRef);
        
        private native void native_setRoomsActionDelegate(final long nativeRef, final IRoomsActionDelegate delegate);
        
        private native ERoomsConnectionStatus native_getConnectStatus(final long nativeRef);
        
        private native String native_getMeetingPassword(final long nativeRef);
        
        private native String native_getContinuePassword(final long nativeRef);
        
        private native EShareScreenTabPage native_shareScreenSelectedTabPage(final long nativeRef);
        
        private native void native_simultaneousSignOut(final long nativeRef, final ICommunicationCallback callback);
        
        private native void native_syncExitMeetingStatus(final long nativeRef, final String meetingId, final ESyncExitMeetingStatusType statusType);
        
        private native void native_userSendFeedback(final long nativeRef, final String subject, final String content, final ICommunicationCallback callback);
        
        private native void native_updateTelephonyCallstatus(final long nativeRef, final ECallStatus callStatus);
        
        private native void native_updateKioskModelStatus(final long nativeRef, final boolean enabled);
    }
}

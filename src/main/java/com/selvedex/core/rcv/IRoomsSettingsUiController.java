/*
 * Wraps a native settings controller. CppProxy holds the native handle and forwards each call,
 * including the setters for audio processing, the debug panel and the private meeting options. The
 * delegate passed to setDelegate is an IRoomsSettingsDelegate, whose onSyncUpSettings takes an
 * IMeetingError. getViewModel returns an IRoomsSettingsViewModel, which has getters named after
 * the same options plus app version data.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRoomsSettingsUiController
{
    public abstract IRoomsSettingsViewModel getViewModel();
    
    public abstract void requireSettings();
    
    public abstract void setDebugPanel(final boolean enabled);
    
    public abstract void setDelegate(final IRoomsSettingsDelegate delegate);
    
    public abstract void setDisplayAsPrivateMeeting(final boolean enabled);
    
    public abstract void setHideHostNameForPrivateMeetings(final boolean enabled);
    
    public abstract void syncUpSettings();
    
    public abstract void updateAudioProcessing(final boolean enabled);
    
    private static final class CppProxy extends IRoomsSettingsUiController
    {
        private final long nativeRef;
        /**
         * Set by the first _djinni_private_destroy call. Later calls and finalize see true and
         * skip nativeDestroy.
         */
        private final AtomicBoolean destroyed;
        
        private CppProxy(final long nativeRef) {
            this.destroyed = new AtomicBoolean(false);
            // Rejects a zero handle up front, so the forwarding methods never pass zero to native
            // code.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }
        
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }
        }
        
        @Override
        protected void finalize() throws Throwable {
            // Releases the native object if the proxy is collected without an explicit destroy
            // call.
            this._djinni_private_destroy();
            super.finalize();
        }
        
        @Override
        public void setDelegate(final IRoomsSettingsDelegate roomsSettingsDelegate) {
            this.native_setDelegate(this.nativeRef, roomsSettingsDelegate);
        }
        
        @Override
        public void requireSettings() {
            this.native_requireSettings(this.nativeRef);
        }
        
        @Override
        public void updateAudioProcessing(final boolean enabled) {
            this.native_updateAudioProcessing(this.nativeRef, enabled);
        }
        
        @Override
        public void setDebugPanel(final boolean enabled) {
            this.native_setDebugPanel(this.nativeRef, enabled);
        }
        
        @Override
        public void setDisplayAsPrivateMeeting(final boolean enabled) {
            this.native_setDisplayAsPrivateMeeting(this.nativeRef, enabled);
        }
        
        @Override
        public void setHideHostNameForPrivateMeetings(final boolean enabled) {
            this.native_setHideHostNameForPrivateMeetings(this.nativeRef, enabled);
        }
        
        @Override
        public IRoomsSettingsViewModel getViewModel() {
            // Returns whatever object the native side hands back. This proxy keeps no copy, so
            // each call crosses into native code again.
            return this.native_getViewModel(this.nativeRef);
        }
        
        @Override
        public void syncUpSettings() {
            // Returns nothing, so the outcome is not visible here.
            // IRoomsSettingsDelegate.onSyncUpSettings is the member shaped to carry an
            // IMeetingError.
            this.native_syncUpSettings(this.nativeRef);
        }
        
        private native void nativeDestroy(final long nativeRef);
        
        private native void native_setDelegate(final long nativeRef, final IRoomsSettingsDelegate delegate);
        
        private native void native_requireSettings(final long nativeRef);
        
        private native void native_updateAudioProcessing(final long nativeRef, final boolean enabled);
        
        private native void native_setDebugPanel(final long nativeRef, final boolean enabled);
        
        private native void native_setDisplayAsPrivateMeeting(final long nativeRef, final boolean enabled);
        
        private native void native_setHideHostNameForPrivateMeetings(final long nativeRef, final boolean enabled);
        
        private native IRoomsSettingsViewModel native_getViewModel(final long nativeRef);
        
        private native void native_syncUpSettings(final long nativeRef);
    }
}

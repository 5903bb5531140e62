/*
 * Read-only view of settings state held by a native object. Each getter in CppProxy forwards to a
 * native method with the stored handle and returns its result directly, with no caching on the
 * Java side. It covers five boolean state getters, two app version strings with matching long
 * version codes, and an isAppVersionUpdated check. IRoomsSettingsUiController.getViewModel returns
 * this type, and the handle is released once, through _djinni_private_destroy or finalize.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRoomsSettingsViewModel
{
    public abstract String getControllerAppVersion();
    
    /**
     * Version codes are longs while app versions are Strings. Each value is read through its own
     * native call, so a caller comparing them makes several separate calls.
     */
    public abstract long getControllerVersionCode();
    
    public abstract String getHostAppVersion();
    
    public abstract long getHostVersionCode();
    
    public abstract boolean isAppVersionUpdated();
    
    public abstract boolean isAudioProcessingOn();
    
    public abstract boolean isDebugPanelOn();
    
    public abstract boolean isDisplayAsPrivateMeetingOn();
    
    public abstract boolean isHideHostNameForPrivateMeetingsOn();
    
    public abstract boolean isSoftwareAudioProcessingHiden();
    
    private static final class CppProxy extends IRoomsSettingsViewModel
    {
        /**
         * Native handle shared by all ten getters. It is final, so it stays fixed for the proxy's
         * life.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed;
        
        /**
         * Only native code reaches this constructor, through JNI. It rejects a zero handle, so no
         * getter ever forwards zero.
         */
        private CppProxy(final long nativeRef) {
            this.destroyed = new AtomicBoolean(false);
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }
        
        public void _djinni_private_destroy() {
            // Atomic test-and-set: concurrent callers cannot both pass this check, so
            // nativeDestroy runs at most once.
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }
        }
        
        @Override
        protected void finalize() throws Throwable {
            this._djinni_private_destroy();
            super.finalize();
        }
        
        @Override
        public boolean isAudioProcessingOn() {
            return this.native_isAudioProcessingOn(this.nativeRef);
        }
        
        @Override
        public boolean isSoftwareAudioProcessingHiden() {
            return this.native_isSoftwareAudioProcessingHiden(this.nativeRef);
        }
        
        @Override
        public boolean isDebugPanelOn() {
            return this.native_isDebugPanelOn(this.nativeRef);
        }
        
        @Override
        public boolean isDisplayAsPrivateMeetingOn() {
            return this.native_isDisplayAsPrivateMeetingOn(this.nativeRef);
        }
        
        @Override
        public boolean isHideHostNameForPrivateMeetingsOn() {
            return this.native_isHideHostNameForPrivateMeetingsOn(this.nativeRef);
        }
        
        @Override
        public String getControllerAppVersion() {
            // The String comes straight from native code, and whether it can be null or empty is
            // decided there.
            return this.native_getControllerAppVersion(this.nativeRef);
        }
        
        @Override
        public String getHostAppVersion() {
            return this.native_getHostAppVersion(this.nativeRef);
        }
        
        @Override
        public long getControllerVersionCode() {
            return this.native_getControllerVersionCode(this.nativeRef);
        }
        
        @Override
        public long getHostVersionCode() {
            return this.native_getHostVersionCode(this.nativeRef);
        }
        
        @Override
        public boolean isAppVersionUpdated() {
            // A single native answer. Nothing in Java derives it from the version getters above.
            return this.native_isAppVersionUpdated(this.nativeRef);
        }
        
        private native void nativeDestroy(final long nativeRef);
        
        private native boolean native_isAudioProcessingOn(final long nativeRef);
        
        private native boolean native_isSoftwareAudioProcessingHiden(final long nativeRef);
        
        private native boolean native_isDebugPanelOn(final long nativeRef);
        
        private native boolean native_isDisplayAsPrivateMeetingOn(final long nativeRef);
        
        private native boolean native_isHideHostNameForPrivateMeetingsOn(final long nativeRef);
        
        private native String native_getControllerAppVersion(final long nativeRef);
        
        private native String native_getHostAppVersion(final long nativeRef);
        
        private native long native_getControllerVersionCode(final long nativeRef);
        
        private native long native_getHostVersionCode(final long nativeRef);
        
        private native boolean native_isAppVersionUpdated(final long nativeRef);
    }
}

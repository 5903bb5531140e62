/*
 * Controller surface for the voice-command UI. It takes a delegate, toggles the voice-command
 * setting and reads it for host and client, records and queries microphone permission, and reports
 * whether voice command should be initialized. It also exposes the current VoiceCommandProcess
 * stage and accepts brand keywords. create() returns the nested CppProxy, a thin wrapper in which
 * each method forwards its arguments with the stored native handle to a matching native method.
 */
package com.selvedex.rse.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

abstract public class IVoiceCommandUiController
{
    /**
     * Delegates to the native CppProxy.create(); the Java side keeps no reference, so the caller
     * holds the returned proxy, whose native object is released only via _djinni_private_destroy
     * or finalization.
     */
    public static IVoiceCommandUiController create()
    {
        return CppProxy.create();
    }

    /**
     * The delegate reference is handed to native code; no Java field here holds it.
     */
    abstract public void setDelegate(IVoiceCommandDelegate delegate);

    abstract public void enableVoiceCommandSetting(boolean enable);

    abstract public boolean hostGetVoiceCommandSetting();

    abstract public boolean clientGetVoiceCommandSetting();

    abstract public void setMicPermission(boolean permission);

    abstract public boolean isMicPermissionGranted();

    abstract public boolean shouldInitVoiceCommand();

    /**
     * Returns VoiceCommandProcess, not the VoiceCommandStatus returned by
     * IVoiceCommandService.getVcStatus, though both enums list the same five names.
     */
    abstract public VoiceCommandProcess getVcStatus();

    abstract public void setBrandKeyword(ArrayList<String> brandKeywords);

    private static final class CppProxy extends IVoiceCommandUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle raises RuntimeException, so no proxy exists without a nonzero native
            // handle behind it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public native static IVoiceCommandUiController create();

        public void _djinni_private_destroy()
        {
            // getAndSet makes destruction idempotent: a second call, or the finalizer after an
            // explicit destroy, skips nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native object when the collector finalizes a proxy that was never
            // destroyed explicitly.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setDelegate(IVoiceCommandDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IVoiceCommandDelegate delegate);

        @Override
        public void enableVoiceCommandSetting(boolean enable)
        {
            native_enableVoiceCommandSetting(this.nativeRef, enable);
        }
        private native void native_enableVoiceCommandSetting(long _nativeRef, boolean enable);

        @Override
        public boolean hostGetVoiceCommandSetting()
        {
            return native_hostGetVoiceCommandSetting(this.nativeRef);
        }
        private native boolean native_hostGetVoiceCommandSetting(long _nativeRef);

        @Override
        public boolean clientGetVoiceCommandSetting()
        {
            return native_clientGetVoiceCommandSetting(this.nativeRef);
        }
        private native boolean native_clientGetVoiceCommandSetting(long _nativeRef);

        @Override
        public void setMicPermission(boolean permission) {
            native_setMicPermission(this.nativeRef, permission);
        }
        private native void native_setMicPermission(long _nativeRef, boolean permission);

        @Override
        public boolean isMicPermissionGranted() {
            return native_isMicPermissionGranted(this.nativeRef);
        }
        private native boolean native_isMicPermissionGranted(long _nativeRef);


        @Override
        public boolean shouldInitVoiceCommand() {
            return native_shouldInitVoiceCommand(this.nativeRef);
        }
        private native boolean native_shouldInitVoiceCommand(long _nativeRef);


        @Override
        public VoiceCommandProcess getVcStatus() {
            return native_getVcStatus(this.nativeRef);
        }
        private native VoiceCommandProcess native_getVcStatus(long _nativeRef);

        @Override
        public void setBrandKeyword(ArrayList<String> brandKeywords) {
            native_setBrandKeyword(this.nativeRef, brandKeywords);
        }
        private native void native_setBrandKeyword(long _nativeRef, ArrayList<String> brandKeywords);

        private native void nativeDestroy(long nativeRef);
    }
}

/*
 * Voice-command facade covering listener registration, the voice-command setting read separately
 * for host and client, microphone permission for this side and the counterpart, an SDK init flag,
 * the current VoiceCommandStatus, the meeting list and brand keywords. Callers obtain it through
 * instance(). The nested CppProxy implements it: each of its methods passes the stored native
 * handle and its arguments to a matching native method and returns that result unchanged. No value
 * is cached in Java, so every getter reads native state at the moment of the call.
 */
package com.selvedex.rse.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

abstract public class IVoiceCommandService
{
    /**
     * Delegates straight to the native CppProxy.instance(); this Java code keeps no cached result,
     * so whether repeated calls yield the same object is settled natively.
     */
    public static IVoiceCommandService instance()
    {
        return CppProxy.instance();
    }

    abstract public void addListener(IVoiceCommandListener voiceCommandListener);

    abstract public void removeListener(IVoiceCommandListener voiceCommandListener);

    abstract public boolean hostGetVoiceCommandSetting();

    abstract public boolean clientGetVoiceCommandSetting();

    abstract public void enableVoiceCommandSetting(boolean enable);

    abstract public void setProvider(IVoiceCommandSdkProvider provider);

    abstract public void setMicPermission(boolean permission);

    abstract public boolean getMicPermission();

    abstract public void setCounterpartMicPermission(boolean permission);

    abstract public boolean getCounterpartMicPermission();

    abstract public boolean getShouldInitVoiceCommandSdk();

    abstract public void setShouldInitVoiceCommandSdk(boolean should);

    /**
     * Returns VoiceCommandStatus, whereas IVoiceCommandUiController.getVcStatus returns
     * VoiceCommandProcess; the two enums share the same five constant names but are distinct
     * types, so converting between them needs a mapping by name.
     */
    abstract public VoiceCommandStatus getVcStatus();

    abstract public ArrayList<MeetingItem> getMeetingItemList();

    /**
     * The list reference is handed to native code as given; nothing here checks it for null or for
     * empty entries.
     */
    abstract public void setBrandKeyword(ArrayList<String> brandKeywords);

    /**
     * Proxy whose only state is the native handle and a destroyed flag; every override forwards to
     * a native method keyed by nativeRef.
     */
    private static final class CppProxy extends IVoiceCommandService
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Refusing a zero handle with RuntimeException means the native methods below never
            // receive zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public native static IVoiceCommandService instance();

        public void _djinni_private_destroy()
        {
            // Only the first caller, explicit or through finalize, wins the atomic getAndSet and
            // reaches nativeDestroy; later calls return without effect.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Called by the garbage collector; it releases the native object if no explicit destroy
         * already did, then chains to the superclass finalizer.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void addListener(IVoiceCommandListener voiceCommandListener)
        {
            native_addListener(this.nativeRef, voiceCommandListener);
        }
        private native void native_addListener(long _nativeRef, IVoiceCommandListener voiceCommandListener);

        @Override
        public void removeListener(IVoiceCommandListener voiceCommandListener)
        {
            native_removeListener(this.nativeRef, voiceCommandListener);
        }
        private native void native_removeListener(long _nativeRef, IVoiceCommandListener voiceCommandListener);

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
        public void enableVoiceCommandSetting(boolean enable)
        {
            native_enableVoiceCommandSetting(this.nativeRef, enable);
        }
        private native void native_enableVoiceCommandSetting(long _nativeRef, boolean enable);

        @Override
        public void setProvider(IVoiceCommandSdkProvider provider)
        {
            // The provider object is passed to native code; this proxy keeps no Java reference to
            // it.
            native_setProvider(this.nativeRef, provider);
        }
        private native void native_setProvider(long _nativeRef, IVoiceCommandSdkProvider provider);

        @Override
        public void setMicPermission(boolean permission) {
            native_setMicPermission(this.nativeRef, permission);
        }
        private native void native_setMicPermission(long _nativeRef, boolean permission);

        @Override
        public boolean getMicPermission() {
            return  native_getMicPermission(this.nativeRef);
        }
        private native boolean native_getMicPermission(long _nativeRef);

        @Override
        public void setCounterpartMicPermission(boolean permission) {
            native_setCounterpartMicPermission(this.nativeRef, permission);
        }
        private native void native_setCounterpartMicPermission(long _nativeRef, boolean permission);

        @Override
        public boolean getCounterpartMicPermission() {
            return  native_getCounterpartMicPermission(this.nativeRef);
        }
        private native boolean native_getCounterpartMicPermission(long _nativeRef);

        @Override
        public boolean getShouldInitVoiceCommandSdk() {
            return  native_getShouldInitVoiceCommandSdk(this.nativeRef);
        }
        private native boolean native_getShouldInitVoiceCommandSdk(long _nativeRef);

        @Override
        public void setShouldInitVoiceCommandSdk(boolean should) {
            native_setShouldInitVoiceCommandSdk(this.nativeRef, should);
        }
        private native void native_setShouldInitVoiceCommandSdk(long _nativeRef, boolean should);

        @Override
        public VoiceCommandStatus getVcStatus() {
            return  native_getVcStatus(this.nativeRef);
        }
        private native VoiceCommandStatus native_getVcStatus(long _nativeRef);

        @Override
        public ArrayList<MeetingItem> getMeetingItemList() { return  native_getMeetingItemList(this.nativeRef); }
        private native ArrayList<MeetingItem> native_getMeetingItemList(long _nativeRef);

        @Override
        public void setBrandKeyword(ArrayList<String> brandKeywords) { native_setBrandKeyword(this.nativeRef, brandKeywords); }
        private native void native_setBrandKeyword(long _nativeRef, ArrayList<String> brandKeywords);

        private native void nativeDestroy(long nativeRef);
    }
}

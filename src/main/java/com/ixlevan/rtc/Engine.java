/*
 * Defines the Java side of a native engine. Each abstract operation is implemented by the nested
 * CppProxy, which passes its stored native handle and the call's arguments to a matching private
 * native method. Callers get an instance only through createWithObserver, which hands off to a
 * native static factory. The proxy releases its native object at most once, from an explicit
 * _djinni_private_destroy call or from finalization. The forwarding methods never read the
 * destroyed flag, so they behave the same whether or not destruction has run.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callers see only this abstract type; the one concrete subclass here is the private CppProxy, so
 * every method below reaches native code.
 */
public abstract class Engine {

    public abstract void terminate();

    public abstract void forceTerminate();

    public abstract EngineState getEngineState();

    public abstract void setObserver(EngineObserver observer);

    public abstract void setAudioConfig(String config);

    public abstract void setLogLevel(LogLevel logLevel);

    public abstract void setLogObserver(LogObserver logObserver);

    public abstract void setDisableLogging(boolean disableLogging);

    public abstract Account createAccount(AccountObserver accountObserver);

    public abstract void configureAudioSession();

    public abstract void setUseRestCallControl(boolean enabled);

    public abstract boolean isAudioSessionActive();

    public abstract void deactiveAudioSession();

    public abstract void enableCallKit(boolean isSandbox);

    public abstract void setAudioRoute(AudioRoute audioRoute);

    public abstract boolean startAecDump(String path, int maxSizeInterval);

    public abstract void stopAecDump();

    public abstract void enterForeground();

    public abstract void enterBackground();

    public abstract void setAutomationEnable();

    public abstract void manualCrash(CrashType crashtype);

    public abstract void setMediaSetting(String config);

    public abstract void callkitProviderDidReset(boolean active);

    public abstract void enableAudioFullBandwidth(boolean enabled);

    public abstract void enableIncomingInvite(boolean enabled);

    public abstract void switchRecordingDevice(String uuid);

    public abstract void switchPlayoutDevice(String uuid);

    /**
     * Static entry point for obtaining an Engine. The five arguments go unchanged to the native
     * factory, and its result is returned as is. The proxy constructor is private, so instances
     * cannot be built directly from outside this class.
     */
    public static Engine createWithObserver(EngineObserver observer,
                                            String userAgent,
                                            LogObserver logObserver,
                                            LogLevel logLevel,
                                            PlatformType platformType) {
        return CppProxy.createWithObserver(observer, userAgent, logObserver, logLevel, platformType);
    }

    /**
     * Holds no state but the native handle and the destroyed flag. Each override reads nativeRef
     * and passes it as the first argument of the native method with the same name prefixed by
     * native_.
     */
    private static final class CppProxy extends Engine
    {
        /**
         * Opaque handle to the native engine. It is set once in the constructor, is never zero, is
         * passed to every native call and is given to nativeDestroy on release.
         */
        private final long nativeRef;
        /**
         * Starts false and becomes true the first time destruction runs. It is shared by the
         * explicit destroy call and finalize, so whichever runs first does the release.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting a zero handle aborts construction, so no proxy ever exists that would
            // forward a zero handle to native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet reads the old value and stores true in one atomic step. For example, an
            // explicit destroy followed later by finalize: the first call sees false and frees the
            // handle, and the second sees true and does nothing. Two threads racing here also free
            // it only once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Gives a proxy that was never explicitly destroyed a release path when the garbage
            // collector finalizes it. If the proxy was already destroyed, the flag makes this call
            // a no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native Engine createWithObserver(EngineObserver observer, String userAgent, LogObserver logObserver, LogLevel logLevel, PlatformType platformType);

        @Override
        public void terminate()
        {
            native_terminate(this.nativeRef);
        }
        private native void native_terminate(long _nativeRef);

        @Override
        public void forceTerminate()
        {
            native_forceTerminate(this.nativeRef);
        }
        private native void native_forceTerminate(long _nativeRef);

        @Override
        public EngineState getEngineState()
        {
            // The state is whatever the native side reports. It is one of IDLE, RUNNING,
            // DESTROYING or DESTROYED, and Java caches none of them.
            return native_getEngineState(this.nativeRef);
        }
        private native EngineState native_getEngineState(long _nativeRef);

        @Override
        public void setObserver(EngineObserver observer)
        {
            // The observer is handed to native code only. The proxy keeps no field referencing it,
            // so replacing it is entirely a native-side matter.
            native_setObserver(this.nativeRef, observer);
        }
        private native void native_setObserver(long _nativeRef, EngineObserver observer);

        @Override
        public void setAudioConfig(String config)
        {
            native_setAudioConfig(this.nativeRef, config);
        }
        private native void native_setAudioConfig(long _nativeRef, String config);

        @Override
        public void setLogLevel(LogLevel logLevel)
        {
            native_setLogLevel(this.nativeRef, logLevel);
        }
        private native void native_setLogLevel(long _nativeRef, LogLevel logLevel);

        @Override
        public void setLogObserver(LogObserver logObserver)
        {
            native_setLogObserver(this.nativeRef, logObserver);
        }
        private native void native_setLogObserver(long _nativeRef, LogObserver logObserver);

        @Override
        public void setDisableLogging(boolean disableLogging)
        {
            native_setDisableLogging(this.nativeRef, disableLogging);
        }
        private native void native_setDisableLogging(long _nativeRef, boolean disableLogging);

        @Override
        public Account createAccount(AccountObserver accountObserver)
        {
            // Returns the Account the native side builds for this observer. The engine proxy keeps
            // no list of accounts it has created.
            return native_createAccount(this.nativeRef, accountObserver);
        }
        private native Account native_createAccount(long _nativeRef, AccountObserver accountObserver);

        @Override
        public void configureAudioSession()
        {
            native_configureAudioSession(this.nativeRef);
        }
        private native void native_configureAudioSession(long _nativeRef);

        @Override
        public void setUseRestCallControl(boolean enabled)
        {
            native_setUseRestCallControl(this.nativeRef, enabled);
        }
        private native void native_setUseRestCallControl(long _nativeRef, boolean enabled);

        @Override
        public boolean isAudioSessionActive()
        {
            // The answer comes fresh from native code on each call; nothing on the Java side
            // records whether the session was configured or deactivated.
            return native_isAudioSessionActive(this.nativeRef);
        }
        private native boolean native_isAudioSessionActive(long _nativeRef);

        @Override
        public void deactiveAudioSession()
        {
            native_deactiveAudioSession(this.nativeRef);
        }
        private native void native_deactiveAudioSession(long _nativeRef);

        @Override
        public void enableCallKit(boolean isSandbox)
        {
            native_enableCallKit(this.nativeRef, isSandbox);
        }
        private native void native_enableCallKit(long _nativeRef, boolean isSandbox);

        @Override
        public void setAudioRoute(AudioRoute audioRoute)
        {
            native_setAudioRoute(this.nativeRef, audioRoute);
        }
        private native void native_setAudioRoute(long _nativeRef, AudioRoute audioRoute);

        @Override
        public boolean startAecDump(String path, int maxSizeInterval)
        {
            // path and maxSizeInterval pass through without Java-side checks. The boolean result
            // is the native method's own outcome.
            return native_startAecDump(this.nativeRef, path, maxSizeInterval);
        }
        private native boolean native_startAecDump(long _nativeRef, String path, int maxSizeInterval);

        @Override
        public void stopAecDump()
        {
            native_stopAecDump(this.nativeRef);
        }
        private native void native_stopAecDump(long _nativeRef);

        @Override
        public void enterForeground()
        {
            native_enterForeground(this.nativeRef);
        }
        private native void native_enterForeground(long _nativeRef);

        @Override
        public void enterBackground()
        {
            native_enterBackground(this.nativeRef);
        }
        private native void native_enterBackground(long _nativeRef);

        @Override
        public void setAutomationEnable()
        {
            native_setAutomationEnable(this.nativeRef);
        }
        private native void native_setAutomationEnable(long _nativeRef);

        @Override
        public void manualCrash(CrashType crashtype)
        {
            native_manualCrash(this.nativeRef, crashtype);
        }
        private native void native_manualCrash(long _nativeRef, CrashType crashtype);

        @Override
        public void setMediaSetting(String config)
        {
            native_setMediaSetting(this.nativeRef, config);
        }
        private native void native_setMediaSetting(long _nativeRef, String config);

        @Override
        public void callkitProviderDidReset(boolean active)
        {
            native_callkitProviderDidReset(this.nativeRef, active);
        }
        private native void native_callkitProviderDidReset(long _nativeRef, boolean active);

        @Override
        public void enableAudioFullBandwidth(boolean enabled)
        {
            native_enableAudioFullBandwidth(this.nativeRef, enabled);
        }
        private native void native_enableAudioFullBandwidth(long _nativeRef, boolean enabled);

        @Override
        public void enableIncomingInvite(boolean enabled)
        {
            native_enableIncomingInvite(this.nativeRef, enabled);
        }
        private native void native_enableIncomingInvite(long _nativeRef, boolean enabled);

        @Override
        public void switchRecordingDevice(String uuid)
        {
            native_switchRecordingDevice(this.nativeRef, uuid);
        }
        private native void native_switchRecordingDevice(long _nativeRef, String uuid);

        @Override
        public void switchPlayoutDevice(String uuid)
        {
            native_switchPlayoutDevice(this.nativeRef, uuid);
        }
        private native void native_switchPlayoutDevice(long _nativeRef, String uuid);
    }
}

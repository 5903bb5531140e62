/*
 * Groups platform-facing services behind one object with one getter each: storage, audio manager,
 * local resources, async sockets, network status, CallKit conflict checking and performance
 * information.
 */
package com.ixlevan.rtc;

public abstract class IRtcPalBundle {
    public abstract LocalStorage getLocalStorage();

    public abstract IAudioManagerProvider getAudioManagerProvider();

    public abstract LocalResource getLocalResource();

    public abstract AsyncSocketManager getAsyncSocketManager();

    public abstract IRtcNetworkStatusProvider getRtcNetworkStatusProvider();

    public abstract ICallKitConflictChecker getCallKitConflictCheker();

    public abstract IPerformanceInfoProvider getPerformanceInfoProvider();
}

/*
 * Declares the host controller for a personal device: it registers an action delegate, pushes
 * upcoming and host-received events, picks the current microphone, camera and speaker, sets
 * speaker volume, and joins, updates, shares and announces meetings. CppProxy implements every
 * operation the same way: it hands its stored native handle and the unchanged arguments to a
 * matching private native method. Every operation returns void, so none gives its caller a result
 * directly; the IPersonalDeviceActionCallback arguments and the registered delegate are the only
 * reply channels these signatures carry. A proxy releases its handle at most once, either
 * explicitly or when it is finalized.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IHostPdUiController {
    public abstract void setDelegate(IPersonalDeviceActionDelegate delegate);

    public abstract void sendUpcomingEvent(IUpcomingEvent event, IPersonalDeviceActionCallback callback);

    public abstract void sendHostReceivedEvent(RcvEvent event, IPersonalDeviceActionCallback callback);

    public abstract void setCurrentMicrophone(IHardwareInfo info);

    public abstract void setCurrentCamera(IHardwareInfo info);

    public abstract void setCurrentSpeaker(IHardwareInfo info);

    public abstract void setSpeakerVolume(float volume, IPersonalDeviceActionCallback callback);

    public abstract void joinMeeting(String meetingId, String hostName, IPersonalDeviceActionCallback callback);

    public abstract void updateMeetingInfo(String meetingId, String meetingTopic, String startTime);

    public abstract void shareMeeting(String currentUserName, IPersonalDeviceActionCallback callback);

    public abstract void broadcastSharingName(String currentUserName, IPersonalDeviceActionCallback callback);

    public abstract void broadcastStartShareMeeting(IPersonalDeviceActionCallback callback);

    public abstract void broadcastMeetingLockDenied(IPersonalDeviceActionCallback callback);

    /**
     * Private nested implementation that wraps one native object; the class and its constructor
     * are both private, so Java code outside IHostPdUiController cannot create one.
     */
    private static final class CppProxy extends IHostPdUiController
    {
        /**
         * Handle of the wrapped native object, set once in the constructor and passed as the first
         * argument to every native method of this class, nativeDestroy included.
         */
        private final long nativeRef;
        /**
         * Only _djinni_private_destroy reads or changes this flag; the forwarding methods never
         * consult it, so a caller must stop using a proxy once it has been destroyed.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused with a RuntimeException before the field is assigned, so
            // each proxy that exists carries a nonzero nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * getAndSet makes the release one-shot even across threads: the first call reads false,
         * stores true and calls nativeDestroy, while any later call (for example the finalizer
         * after an explicit destroy) reads true and does nothing.
         */
        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Handles proxies that were never destroyed explicitly: when the garbage collector
         * finalizes one, its handle is released through the same one-shot path.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }
        /**
         * This override and every one after it has the same shape: nativeRef and the caller's
         * arguments go straight to the native_ method of the same name, with no checks in Java.
         */
        @Override
        public void setDelegate(IPersonalDeviceActionDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IPersonalDeviceActionDelegate delegate);

        @Override
        public void sendUpcomingEvent(IUpcomingEvent event, IPersonalDeviceActionCallback callback)
        {
            native_sendUpcomingEvent(this.nativeRef, event, callback);
        }
        private native void native_sendUpcomingEvent(long _nativeRef, IUpcomingEvent event, IPersonalDeviceActionCallback callback);

        @Override
        public void sendHostReceivedEvent(RcvEvent event, IPersonalDeviceActionCallback callback)
        {
            native_sendHostReceivedEvent(this.nativeRef, event, callback);
        }
        private native void native_sendHostReceivedEvent(long _nativeRef, RcvEvent event, IPersonalDeviceActionCallback callback);

        /**
         * The three device setters take no callback, so their caller gets no completion signal
         * from these calls.
         */
        @Override
        public void setCurrentMicrophone(IHardwareInfo info)
        {
            native_setCurrentMicrophone(this.nativeRef, info);
        }
        private native void native_setCurrentMicrophone(long _nativeRef, IHardwareInfo info);

        @Override
        public void setCurrentCamera(IHardwareInfo info)
        {
            native_setCurrentCamera(this.nativeRef, info);
        }
        private native void native_setCurrentCamera(long _nativeRef, IHardwareInfo info);

        @Override
        public void setCurrentSpeaker(IHardwareInfo info)
        {
            native_setCurrentSpeaker(this.nativeRef, info);
        }
        private native void native_setCurrentSpeaker(long _nativeRef, IHardwareInfo info);

        /**
         * Java does not range-check volume; any float, negative or NaN included, reaches
         * native_setSpeakerVolume as is.
         */
        @Override
        public void setSpeakerVolume(float volume, IPersonalDeviceActionCallback callback)
        {
            native_setSpeakerVolume(this.nativeRef, volume, callback);
        }
        private native void native_setSpeakerVolume(long _nativeRef, float volume, IPersonalDeviceActionCallback callback);

        @Override
        public void joinMeeting(String meetingId, String hostName, IPersonalDeviceActionCallback callback)
        {
            native_joinMeeting(this.nativeRef, meetingId, hostName, callback);
        }
        private native void native_joinMeeting(long _nativeRef, String meetingId, String hostName, IPersonalDeviceActionCallback callback);

        /**
         * Unlike joinMeeting and shareMeeting, this call carries no callback, and startTime is
         * forwarded as a String without being parsed.
         */
        @Override
        public void updateMeetingInfo(String meetingId, String meetingTopic, String startTime)
        {
            native_updateMeetingInfo(this.nativeRef, meetingId, meetingTopic, startTime);
        }
        private native void native_updateMeetingInfo(long _nativeRef, String meetingId, String meetingTopic, String startTime);

        @Override
        public void shareMeeting(String currentUserName, IPersonalDeviceActionCallback callback)
        {
            native_shareMeeting(this.nativeRef, currentUserName, callback);
        }
        private native void native_shareMeeting(long _nativeRef, String currentUserName, IPersonalDeviceActionCallback callback);

        @Override
        public void broadcastSharingName(String currentUserName, IPersonalDeviceActionCallback callback)
        {
            native_broadcastSharingName(this.nativeRef, currentUserName, callback);
        }
        private native void native_broadcastSharingName(long _nativeRef, String currentUserName, IPersonalDeviceActionCallback callback);

        @Override
        public void broadcastStartShareMeeting(IPersonalDeviceActionCallback callback)
        {
            native_broadcastStartShareMeeting(this.nativeRef, callback);
        }
        private native void native_broadcastStartShareMeeting(long _nativeRef, IPersonalDeviceActionCallback callback);

        @Override
        public void broadcastMeetingLockDenied(IPersonalDeviceActionCallback callback)
        {
            native_broadcastMeetingLockDenied(this.nativeRef, callback);
        }
        private native void native_broadcastMeetingLockDenied(long _nativeRef, IPersonalDeviceActionCallback callback);
    }
}

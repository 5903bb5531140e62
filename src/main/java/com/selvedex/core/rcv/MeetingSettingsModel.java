/*
 * A meeting's scheduling and access settings held in native memory and reached through an abstract
 * API; the nested CppProxy forwards every getter and setter to a native method together with its
 * handle. Instances are obtained from the static factory, which hands the prefix to native code
 * and returns the model it builds. Every setter has a reading counterpart, and audioOptionsStr
 * adds a String-typed reader with no setter. The proxy releases its native object once, either on
 * request or at finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/** To tack some settings of meeting. */
public abstract class MeetingSettingsModel {
    /** Initiated the MeetingSettingsModel with the given prefix. */
    public static MeetingSettingsModel createMeetingSettingsModel(String prefix) {
        // The prefix and the returned object pass straight between caller and native code; Java
        // adds no check on either.
        return CppProxy.createMeetingSettingsModel(prefix);
    }

    /**
     * Setters and readers here come in pairs, though their naming varies between bare names,
     * is-prefixes and get-prefixes.
     */
    public abstract void setMeetingName(String meetingName);

    /** return the name of meeting. */
    public abstract String meetingName();

    public abstract void setAllowJoinBeforeHost(boolean allowJoinBeforeHost);

    public abstract boolean allowJoinBeforeHost();

    public abstract void setAllowSharingScreen(boolean allowSharingScreen);

    public abstract boolean isAllowSharingScreen();

    public abstract void setLoginedUserCanJoin(boolean loginedUserCanJoin);

    public abstract boolean isLoginedUserCanJoin();

    public abstract void setCoWorkerUserCanJoin(boolean coWorkerUserCanJoin);

    public abstract boolean isCoWorkerUserCanJoin();

    /**
     * Time zone and start time travel as plain strings; Java performs no parsing or format check
     * on them.
     */
    public abstract void setTimeZoneIdentifier(String timeZoneIdentifier);

    public abstract String timeZoneIdentifier();

    public abstract void setStartTime(String startTime);

    public abstract String startTime();

    /**
     * Duration is a long forwarded without range checks, so zero or negative values reach native
     * code unchanged.
     */
    public abstract void setDuration(long duration);

    public abstract long duration();

    public abstract void setHostVideoOn(boolean hostVideoOn);

    public abstract boolean hostVideoOn();

    public abstract void setAttendeeVideoOn(boolean attendeeVideoOn);

    public abstract boolean attendeeVideoOn();

    public abstract void setAttendeeAudioOn(boolean attendeeAudioOn);

    public abstract boolean attendeeAudioOn();

    public abstract void setMeetingPassword(String meetingPassword);

    public abstract String meetingPassword();

    /**
     * audioOptionsStr below returns a String instead of an ERcvAudioOptions and has no setter of
     * its own.
     */
    public abstract void setAudioOptions(ERcvAudioOptions options);

    public abstract ERcvAudioOptions audioOptions();

    public abstract String audioOptionsStr();

    public abstract void setEnforceLogin(boolean enforceLogin);

    public abstract boolean getEnforceLogin();

    public abstract void setUsePMI(boolean usePMI);

    public abstract boolean getUsePMI();

    /**
     * The owner is passed as a whole MeetingSettingsOwner record; its fields are final, so
     * changing any owner detail means building a new record and setting it again.
     */
    public abstract void setOwner(MeetingSettingsOwner owner);

    public abstract MeetingSettingsOwner getOwner();

    public abstract void setWaitingRoomMode(EWaitingRoomMode mode);

    public abstract EWaitingRoomMode getWaitingRoomMode();

    /**
     * Setter and reader are named differently here: setE2eeStatus pairs with isE2eeEnabled.
     */
    public abstract void setE2eeStatus(boolean e2eeStatus);

    public abstract boolean isE2eeEnabled();

    /**
     * Alias declares its getter before its setter, unlike the other pairs; declaration order has
     * no effect on behaviour.
     */
    public abstract String getAlias();

    public abstract void setAlias(String alias);

    /**
     * Private subclass binding one instance to one native object through nativeRef; every abstract
     * method is implemented by forwarding to a private native.
     */
    private static final class CppProxy extends MeetingSettingsModel
    {
        /**
         * Final, so a proxy never switches native objects; it is passed as the first argument of
         * each instance native.
         */
        private final long nativeRef;
        /**
         * Starts false and is only ever set to true, marking that the native object has been
         * released.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle throws at construction, so each proxy that exists holds a nonzero
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // The first caller sees false from getAndSet and frees the object; later calls,
            // including the one from finalize, see true and do nothing.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable
        {
            // Runs the same one-time release from the garbage collector, so a proxy dropped
            // without an explicit destroy still frees its native object.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setMeetingName(String meetingName)
        {
            // Each override follows this shape: pass nativeRef plus the argument to the matching
            // native_ method and return its result, with no Java-side caching or validation.
            native_setMeetingName(this.nativeRef, meetingName);
        }

        @Override
        public String meetingName()
        {
            // The name is fetched from native code on every call; nothing is cached in the proxy.
            return native_meetingName(this.nativeRef);
        }

        @Override
        public void setAllowJoinBeforeHost(boolean allowJoinBeforeHost)
        {
            native_setAllowJoinBeforeHost(this.nativeRef, allowJoinBeforeHost);
        }

        @Override
        public boolean allowJoinBeforeHost()
        {
            return native_allowJoinBeforeHost(this.nativeRef);
        }

        @Override
        public void setAllowSharingScreen(boolean allowSharingScreen)
        {
            native_setAllowSharingScreen(this.nativeRef, allowSharingScreen);
        }

        @Override
        public boolean isAllowSharingScreen()
        {
            return native_isAllowSharingScreen(this.nativeRef);
        }

        @Override
        public void setLoginedUserCanJoin(boolean loginedUserCanJoin)
        {
            native_setLoginedUserCanJoin(this.nativeRef, loginedUserCanJoin);
        }

        @Override
        public boolean isLoginedUserCanJoin()
        {
            return native_isLoginedUserCanJoin(this.nativeRef);
        }

        @Override
        public void setCoWorkerUserCanJoin(boolean coWorkerUserCanJoin)
        {
            native_setCoWorkerUserCanJoin(this.nativeRef, coWorkerUserCanJoin);
        }

        @Override
        public boolean isCoWorkerUserCanJoin()
        {
            return native_isCoWorkerUserCanJoin(this.nativeRef);
        }

        @Override
        public void setTimeZoneIdentifier(String timeZoneIdentifier)
        {
            native_setTimeZoneIdentifier(this.nativeRef, timeZoneIdentifier);
        }

        @Override
        public String timeZoneIdentifier()
        {
            return native_timeZoneIdentifier(this.nativeRef);
        }

        @Override
        public void setStartTime(String startTime)
        {
            native_setStartTime(this.nativeRef, startTime);
        }

        @Override
        public String startTime()
        {
            return native_startTime(this.nativeRef);
        }

        @Override
        public void setDuration(long duration)
        {
            // The value is forwarded as is, with no unit conversion or clamping in Java.
            native_setDuration(this.nativeRef, duration);
        }

        @Override
        public long duration()
        {
            return native_duration(this.nativeRef);
        }

        @Override
        public void setHostVideoOn(boolean hostVideoOn)
        {
            native_setHostVideoOn(this.nativeRef, hostVideoOn);
        }

        @Override
        public boolean hostVideoOn()
        {
            return native_hostVideoOn(this.nativeRef);
        }

        @Override
        public void setAttendeeVideoOn(boolean attendeeVideoOn)
        {
            native_setAttendeeVideoOn(this.nativeRef, attendeeVideoOn);
        }

        @Override
        public boolean attendeeVideoOn()
        {
            return native_attendeeVideoOn(this.nativeRef);
        }

        @Override
        public void setAttendeeAudioOn(boolean attendeeAudioOn)
        {
            native_setAttendeeAudioOn(this.nativeRef, attendeeAudioOn);
        }

        @Override
        public boolean attendeeAudioOn()
        {
            return native_attendeeAudioOn(this.nativeRef);
        }

        @Override
        public void setMeetingPassword(String meetingPassword)
        {
            native_setMeetingPassword(this.nativeRef, meetingPassword);
        }

        @Override
        public String meetingPassword()
        {
            return native_meetingPassword(this.nativeRef);
        }

        @Override
        public void setAudioOptions(ERcvAudioOptions options)
        {
            // The enum object crosses the native boundary directly; a null value is not
            // intercepted in Java.
            native_setAudioOptions(this.nativeRef, options);
        }

        @Override
        public ERcvAudioOptions audioOptions()
        {
            return native_audioOptions(this.nativeRef);
        }

        @Override
        public String audioOptionsStr()
        {
            // Read-only from Java; no setter takes a String for this value.
            return native_audioOptionsStr(this.nativeRef);
        }

        @Override
        public void setEnforceLogin(boolean enforceLogin)
        {
            native_setEnforceLogin(this.nativeRef, enforceLogin);
        }

        @Override
        public boolean getEnforceLogin()
        {
            return native_getEnforceLogin(this.nativeRef);
        }

        @Override
        public void setUsePMI(boolean usePMI)
        {
            native_setUsePMI(this.nativeRef, usePMI);
        }

        @Override
        public boolean getUsePMI()
        {
            return native_getUsePMI(this.nativeRef);
        }

        @Override
        public void setOwner(MeetingSettingsOwner owner)
        {
            // The whole owner record goes over in one native call rather than field by field.
            native_setOwner(this.nativeRef, owner);
        }

        @Override
        public MeetingSettingsOwner getOwner()
        {
            return native_getOwner(this.nativeRef);
        }

        @Override
        public void setWaitingRoomMode(EWaitingRoomMode mode)
        {
            native_setWaitingRoomMode(this.nativeRef, mode);
        }

        @Override
        public EWaitingRoomMode getWaitingRoomMode()
        {
            return native_getWaitingRoomMode(this.nativeRef);
        }

        @Override
        public void setE2eeStatus(boolean e2eeStatus)
        {
            native_setE2eeStatus(this.nativeRef, e2eeStatus);
        }

        @Override
        public boolean isE2eeEnabled()
        {
            return native_isE2eeEnabled(this.nativeRef);
        }

        @Override
        public String getAlias()
        {
            return native_getAlias(this.nativeRef);
        }

        @Override
        public void setAlias(String alias)
        {
            native_setAlias(this.nativeRef, alias);
        }

        /**
         * Static native behind createMeetingSettingsModel; unlike the instance natives below it
         * takes no handle.
         */
        public static native MeetingSettingsModel createMeetingSettingsModel(String prefix);

        /**
         * Frees the native object; reached only through _djinni_private_destroy, whose atomic flag
         * allows a single call.
         */
        private native void nativeDestroy(long nativeRef);
        /**
         * Instance natives take the handle first so native code knows which model each call
         * targets.
         */
        private native void native_setMeetingName(long _nativeRef, String meetingName);
        private native String native_meetingName(long _nativeRef);
        private native void native_setAllowJoinBeforeHost(long _nativeRef, boolean allowJoinBeforeHost);
        private native boolean native_allowJoinBeforeHost(long _nativeRef);
        private native void native_setAllowSharingScreen(long _nativeRef, boolean allowSharingScreen);
        private native boolean native_isAllowSharingScreen(long _nativeRef);
        private native void native_setLoginedUserCanJoin(long _nativeRef, boolean loginedUserCanJoin);
        private native boolean native_isLoginedUserCanJoin(long _nativeRef);
        private native void native_setCoWorkerUserCanJoin(long _nativeRef, boolean coWorkerUserCanJoin);
        private native boolean native_isCoWorkerUserCanJoin(long _nativeRef);
        private native void native_setTimeZoneIdentifier(long _nativeRef, String timeZoneIdentifier);
        private native String native_timeZoneIdentifier(long _nativeRef);
        private native void native_setStartTime(long _nativeRef, String startTime);
        private native String native_startTime(long _nativeRef);
        private native void native_setDuration(long _nativeRef, long duration);
        private native long native_duration(long _nativeRef);
        private native void native_setHostVideoOn(long _nativeRef, boolean hostVideoOn);
        private native boolean native_hostVideoOn(long _nativeRef);
        private native void native_setAttendeeVideoOn(long _nativeRef, boolean attendeeVideoOn);
        private native boolean native_attendeeVideoOn(long _nativeRef);
        private native void native_setAttendeeAudioOn(long _nativeRef, boolean attendeeAudioOn);
        private native boolean native_attendeeAudioOn(long _nativeRef);
        private native void native_setMeetingPassword(long _nativeRef, String meetingPassword);
        private native String native_meetingPassword(long _nativeRef);
        private native void native_setAudioOptions(long _nativeRef, ERcvAudioOptions options);
        private native ERcvAudioOptions native_audioOptions(long _nativeRef);
        private native String native_audioOptionsStr(long _nativeRef);
        private native void native_setEnforceLogin(long _nativeRef, boolean enforceLogin);
        private native boolean native_getEnforceLogin(long _nativeRef);
        private native void native_setUsePMI(long _nativeRef, boolean usePMI);
        private native boolean native_getUsePMI(long _nativeRef);
        private native void native_setOwner(long _nativeRef, MeetingSettingsOwner owner);
        private native MeetingSettingsOwner native_getOwner(long _nativeRef);
        private native void native_setWaitingRoomMode(long _nativeRef, EWaitingRoomMode mode);
        private native EWaitingRoomMode native_getWaitingRoomMode(long _nativeRef);
        private native void native_setE2eeStatus(long _nativeRef, boolean e2eeStatus);
        private native boolean native_isE2eeEnabled(long _nativeRef);
        private native String native_getAlias(long _nativeRef);
        private native void native_setAlias(long _nativeRef, String alias);
    }
}

/*
 * Read-only view of a native join-now event record. Its accessors return text fields, start and
 * end times, flags, and status, display style and meeting type values from the enums. No Java
 * factory exists, so instances come only from native code as CppProxy objects holding a non-zero
 * handle. Each accessor makes one native call with that handle and caches nothing in Java.
 * getEventActionByType links an event to the IJoinNowEventAction that carries the details for one
 * EJoinNowEventActionType.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinNowEvent {
    public abstract String getEventIdentifier();

    public abstract String getTitle();

    public abstract String getOrganizer();

    public abstract String getLocation();

    /**
     * Start and end times are raw longs passed straight from native code; their unit and epoch are
     * set there, not here.
     */
    public abstract long getStartTime();

    public abstract long getEndTime();

    public abstract boolean getIsAllDay();

    public abstract boolean isCurrentUserOrganizer();

    public abstract boolean isHighLight();

    public abstract boolean isOtherBrandMeeting();

    public abstract EJoinNowEventStatus getEventStatus();

    public abstract EMeetingDisplayStyle meetingDisplayStyle();

    public abstract EMeetingType meetingType();

    /**
     * The action is looked up through the native handle on every call rather than from a Java-side
     * map, and its result comes back from native code unchanged.
     */
    public abstract IJoinNowEventAction getEventActionByType(EJoinNowEventActionType type);

    private static final class CppProxy extends IJoinNowEvent {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // The private constructor is only reached from native code; a zero handle throws so
            // that no proxy lacks a native event.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // Only the first destroy, explicit or from finalize, passes the handle to
            // nativeDestroy, so the native event is freed once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            // If destroy was never called, collection of the proxy still frees the native object
            // before Object's own finalize runs.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getEventIdentifier() {
            return native_getEventIdentifier(this.nativeRef);
        }
        private native String native_getEventIdentifier(long _nativeRef);

        @Override
        public String getTitle() {
            return native_getTitle(this.nativeRef);
        }
        private native String native_getTitle(long _nativeRef);

        @Override
        public String getOrganizer() {
            return native_getOrganizer(this.nativeRef);
        }
        private native String native_getOrganizer(long _nativeRef);

        @Override
        public String getLocation() {
            return native_getLocation(this.nativeRef);
        }
        private native String native_getLocation(long _nativeRef);

        /**
         * Like every accessor in this proxy, this reads the value through the handle each time, so
         * the result follows changes on the native side.
         */
        @Override
        public long getStartTime() {
            return native_getStartTime(this.nativeRef);
        }
        private native long native_getStartTime(long _nativeRef);

        @Override
        public long getEndTime() {
            return native_getEndTime(this.nativeRef);
        }
        private native long native_getEndTime(long _nativeRef);

        @Override
        public boolean getIsAllDay() {
            return native_getIsAllDay(this.nativeRef);
        }
        private native boolean native_getIsAllDay(long _nativeRef);

        @Override
        public boolean isCurrentUserOrganizer() {
            return native_isCurrentUserOrganizer(this.nativeRef);
        }
        private native boolean native_isCurrentUserOrganizer(long _nativeRef);

        @Override
        public boolean isHighLight() {
            return native_isHighLight(this.nativeRef);
        }
        private native boolean native_isHighLight(long _nativeRef);

        @Override
        public boolean isOtherBrandMeeting() {
            return native_isOtherBrandMeeting(this.nativeRef);
        }
        private native boolean native_isOtherBrandMeeting(long _nativeRef);

        @Override
        public EJoinNowEventStatus getEventStatus() {
            return native_getEventStatus(this.nativeRef);
        }
        private native EJoinNowEventStatus native_getEventStatus(long _nativeRef);

        @Override
        public EMeetingDisplayStyle meetingDisplayStyle() {
            return native_meetingDisplayStyle(this.nativeRef);
        }
        private native EMeetingDisplayStyle native_meetingDisplayStyle(long _nativeRef);

        @Override
        public EMeetingType meetingType() {
            return native_meetingType(this.nativeRef);
        }
        private native EMeetingType native_meetingType(long _nativeRef);

        @Override
        public IJoinNowEventAction getEventActionByType(EJoinNowEventActionType type) {
            return native_getEventActionByType(this.nativeRef, type);
        }
        private native IJoinNowEventAction native_getEventActionByType(long _nativeRef, EJoinNowEventActionType type);
    }
}

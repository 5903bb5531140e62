/*
 * Read-only view of one meeting record: numeric and string ids, status enums, join, start and
 * embed URLs, dial-in data, access code, duration, and flags for ownership, deactivation and
 * meeting kind. The nested CppProxy stores only a native handle and a destroy flag. It fetches
 * every value from native code on each getter call, with nothing cached in Java. No setters exist,
 * so the Java side can only read the record.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemRcvMeeting {
    public abstract String getAccessCode();

    public abstract boolean getDeactivated();

    public abstract String getDialInNumber();

    /**
     * Duration is a raw long from native code; this class applies no unit conversion.
     */
    public abstract long getDuration();

    public abstract String getEmbedMeetingUrl();

    /**
     * Kept apart from getDialInNumber; any formatting of the number happens in native code, not in
     * this class.
     */
    public abstract String getFormatedLocalCanonicalDialInNumber();

    /**
     * getId, getMeetingId and getRcvMeetingID are three separate getters backed by three separate
     * native calls; none is derived from another in Java, so they should not be treated as
     * interchangeable.
     */
    public abstract long getId();

    public abstract boolean getIsMine();

    public abstract boolean getIsRcvMeeting();

    public abstract String getJoinUrl();

    public abstract long getMeetingId();

    public abstract EMeetingStatus getRcVideoStatus();

    public abstract String getRcvMeetingID();

    public abstract String getRcvMeetingName();

    public abstract ESendStatus getSendStatus();

    public abstract String getStartUrl();

    public abstract String getStatusDescription();

    /**
     * Each override is a direct forward of nativeRef to the matching native getter, returning that
     * result unchanged.
     */
    private static final class CppProxy extends IItemRcvMeeting {
        /**
         * Set on the first destroy so the native object is freed at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native String native_getAccessCode(long nativeRef);

        private native boolean native_getDeactivated(long nativeRef);

        private native String native_getDialInNumber(long nativeRef);

        private native long native_getDuration(long nativeRef);

        private native String native_getEmbedMeetingUrl(long nativeRef);

        private native String native_getFormatedLocalCanonicalDialInNumber(long nativeRef);

        private native long native_getId(long nativeRef);

        private native boolean native_getIsMine(long nativeRef);

        private native boolean native_getIsRcvMeeting(long nativeRef);

        private native String native_getJoinUrl(long nativeRef);

        private native long native_getMeetingId(long nativeRef);

        private native EMeetingStatus native_getRcVideoStatus(long nativeRef);

        private native String native_getRcvMeetingID(long nativeRef);

        private native String native_getRcvMeetingName(long nativeRef);

        private native ESendStatus native_getSendStatus(long nativeRef);

        private native String native_getStartUrl(long nativeRef);

        private native String native_getStatusDescription(long nativeRef);

        private native void nativeDestroy(long nativeRef);

        /**
         * Rejects a zero handle, e.g. new CppProxy(0) throws, so every getter below has a non-zero
         * handle to pass.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        public void _djinni_private_destroy() {
            // Atomic getAndSet means only the caller that flips the flag from false to true calls
            // nativeDestroy; repeated or concurrent calls do nothing.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Releases the native object when the proxy is collected without an explicit destroy; the
         * guard makes this harmless if destroy already ran.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.core.rcv.IItemRcvMeeting
        public long getId() {
            return native_getId(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IItemRcvMeeting
        public EMeetingStatus getRcVideoStatus() {
            // Status and send status come back as enum constants produced by native code, not
            // mapped from strings here.
            return native_getRcVideoStatus(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IItemRcvMeeting
        public boolean getIsMine() {
            return native_getIsMine(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IItemRcvMeeting
        public long getMeetingId() {
            return native_getMeetingId(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IItemRcvMeeting
        public String getStatusDescription() {
            return native_getStatusDescription(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IItemRcvMeeting
        public String getJoinUrl() {
            return native_getJoinUrl(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IItemRcvMeeting
        public String getStartUrl() {
            return native_getStartUrl(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IItemRcvMeeting
        public long getDuration() {
            return native_getDuration(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IItemRcvMeeting
        public String getDialInNumber() {
            return native_getDialInNumber(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IItemRcvMeeting
        public String getFormatedLocalCanonicalDialInNumber() {
            return native_getFormatedLocalCanonicalDialInNumber(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IItemRcvMeeting
        public ESendStatus getSendStatus() {
            return native_getSendStatus(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IItemRcvMeeting
        public boolean getDeactivated() {
            // The deactivated, mine and meeting-kind flags are each a separate native call, so
            // reading all three costs three calls.
            return native_getDeactivated(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IItemRcvMeeting
        public String getEmbedMeetingUrl() {
            return native_getEmbedMeetingUrl(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IItemRcvMeeting
        public boolean getIsRcvMeeting() {
            return native_getIsRcvMeeting(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IItemRcvMeeting
        public String getRcvMeetingID() {
            return native_getRcvMeetingID(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IItemRcvMeeting
        public String getRcvMeetingName() {
            return native_getRcvMeetingName(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IItemRcvMeeting
        public String getAccessCode() {
            return native_getAccessCode(this.nativeRef);
        }
    }
}

/*
 * Static helpers that each forward directly to a static native method on the private CppProxy.
 * They cover formatting meeting IDs, checking incoming calls and meeting IDs, looking up
 * XRegionInfo by region code or name, and reading or recording the upgraded-dialog flag.
 * validateIncomingCall and invalidMeetingCheck return nothing and take a callback object instead
 * of returning a result. No arguments are checked on the Java side, so null or malformed input
 * goes to native code unchanged.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Utility commonly used utility functions, related av
 */
public abstract class AvUtils {
    /**
     * for embed format mmeting id
     *
     * @param meetingId meeting id
     * @return formated meeting id
     */
    public static String formatMeetingId(String meetingId) {
        // Passes the ID straight to native code with no Java-side check.
        return CppProxy.formatMeetingId(meetingId);
    }

    /**
     * for embed format mmeting id
     *
     * @param meetingId meeting id
     * @param separator separator
     * @return formated meeting id
     */
    public static String formatMeetingIdWithSeparator(String meetingId, String separator) {
        // Same forwarding as formatMeetingId, except the caller supplies the separator string that
        // native code uses.
        return CppProxy.formatMeetingIdWithSeparator(meetingId, separator);
    }

    /**
     * for embed validate incoming call
     *
     * @param number call number
     * @param timestamp call timestamp
     * @param callback callback function
     */
    public static void validateIncomingCall(String number,
            long timestamp, IValidateIncomingCallCallback callback) {
        // Returns nothing; timestamp is passed through untouched, and only the callback object can
        // carry any outcome back.
        CppProxy.validateIncomingCall(number, timestamp, callback);
    }

    public static boolean isIncomingCallValid(String meetingId,
            long startTime) {
        // Synchronous boolean check. It takes a meeting ID and a start time, unlike
        // validateIncomingCall, which takes a number, a timestamp and a callback.
        return CppProxy.isIncomingCallValid(meetingId, startTime);
    }

    /**
     * Looks up region info by code; the returned XRegionInfo comes from native code as is.
     */
    public static XRegionInfo getRegionInfoByCode(String regionCode) {
        return CppProxy.getRegionInfoByCode(regionCode);
    }

    /**
     * Same as getRegionInfoByCode, but keyed by region name instead of code.
     */
    public static XRegionInfo getRegionInfoByName(String regionName) {
        return CppProxy.getRegionInfoByName(regionName);
    }

    /**
     * Reads a flag from native code; setMeetingUpgradedDialogShowed is the paired setter that
     * writes it.
     */
    public static boolean needShowMeetingUpgradedDialog() {
        return CppProxy.needShowMeetingUpgradedDialog();
    }

    public static void setMeetingUpgradedDialogShowed() {
        CppProxy.setMeetingUpgradedDialogShowed();
    }

    public static boolean checkIsRcvMeetingById(String meeting_id) {
        return CppProxy.checkIsRcvMeetingById(meeting_id);
    }

    /**
     * Returns void; any outcome is delivered through the ICheckMeetingIdCallback argument.
     */
    public static void invalidMeetingCheck(String meeting_id, ICheckMeetingIdCallback callback) {
        CppProxy.invalidMeetingCheck(meeting_id, callback);
    }

    private static final class CppProxy extends AvUtils {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle, so a constructed proxy always holds a nonzero native
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The atomic flag ensures nativeDestroy runs at most once per proxy, whether triggered
            // explicitly or by finalize.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native boolean checkIsRcvMeetingById(String meeting_id);

        public static native String formatMeetingId(String meetingId);

        public static native String formatMeetingIdWithSeparator(String meetingId, String separator);

        public static native XRegionInfo getRegionInfoByCode(String regionCode);

        public static native XRegionInfo getRegionInfoByName(String regionName);

        public static native void invalidMeetingCheck(String meeting_id, ICheckMeetingIdCallback callback);

        public static native boolean isIncomingCallValid(String meetingId, long startTime);

        private native void nativeDestroy(long nativeRef);

        public static native boolean needShowMeetingUpgradedDialog();

        public static native void setMeetingUpgradedDialogShowed();

        public static native void validateIncomingCall(String number, long timestamp, IValidateIncomingCallCallback callback);
    }
}

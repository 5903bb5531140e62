/*
 * Static meeting helpers, each public method forwarding its arguments straight to a static native
 * method of the private CppProxy and returning the native result unchanged. Link parsing,
 * meeting-ID checks, a stored history of meeting IDs, mute flags and password creation all happen
 * in native code. Java adds no checks, caching or state. CppProxy also carries the handle and
 * release code seen in the other native proxies, but none of the static calls use an instance or a
 * handle.
 */
package com.selvedex.core.common;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MeetingCommonUtils {
    /**
     * The embedded flag is passed through untouched, and the result string comes straight from
     * native code.
     */
    public static String convertToEmbeddedUniversalLink(String link, boolean embedded) {
        return CppProxy.convertToEmbeddedUniversalLink(link, embedded);
    }

    /**
     * Returns nothing, and any meeting state it changes lives in native code rather than in this
     * class.
     */
    public static void enterMeeting() {
        CppProxy.enterMeeting();
    }

    public static void exitMeeting() {
        CppProxy.exitMeeting();
    }

    /**
     * The count goes to native code unchecked, so native code handles zero, negative or oversized
     * values.
     */
    public static ArrayList<MeetingIdHistoryRecord> queryMeetingIdHistory(int count) {
        return CppProxy.queryMeetingIdHistory(count);
    }

    /**
     * The boolean is whatever native code returns for the write, and Java neither checks the
     * arguments nor retries.
     */
    public static boolean updateMeetingIdHistory(String meetingId, String meetingName, String meetingUrl) {
        return CppProxy.updateMeetingIdHistory(meetingId, meetingName, meetingUrl);
    }

    public static boolean deleteMeetingIdHistory(String meetingId, String meetingUrl) {
        return CppProxy.deleteMeetingIdHistory(meetingId, meetingUrl);
    }

    public static boolean clearMeetingIdHistory() {
        return CppProxy.clearMeetingIdHistory();
    }

    /**
     * Each link predicate is an independent native call, so testing one link against several
     * predicates makes a separate native call for each.
     */
    public static boolean isRcvLink(String link) {
        return CppProxy.isRcvLink(link);
    }

    public static boolean isRcMeetingLink(String link) {
        return CppProxy.isRcMeetingLink(link);
    }

    public static boolean isRcwAudienceLink(String link) {
        return CppProxy.isRcwAudienceLink(link);
    }

    public static boolean isRcwHostLink(String link) {
        return CppProxy.isRcwHostLink(link);
    }

    /**
     * Extraction helpers that return whatever native code gives for a link lacking that part, with
     * no Java null check on input or result.
     */
    public static String getMeetingIdFromLink(String link) {
        return CppProxy.getMeetingIdFromLink(link);
    }

    public static String getMeetingTypeName(String link) {
        return CppProxy.getMeetingTypeName(link);
    }

    public static String getMeetingBrandID(String link) {
        return CppProxy.getMeetingBrandID(link);
    }

    public static String getMeetingPasswordFromLink(String link) {
        return CppProxy.getMeetingPasswordFromLink(link);
    }

    public static String getMeetingTokenFromLink(String link) {
        return CppProxy.getMeetingTokenFromLink(link);
    }

    public static boolean isValidZoomMeetingId(String meetingId) {
        return CppProxy.isValidZoomMeetingId(meetingId);
    }

    public static boolean isValidRCVMeetingId(String meetingId) {
        return CppProxy.isValidRCVMeetingId(meetingId);
    }

    public static boolean checkIsRcvMeetingById(String meetingId) {
        return CppProxy.checkIsRcvMeetingById(meetingId);
    }

    /**
     * Native code produces the EMeetingType value from the ID alone.
     */
    public static EMeetingType checkMeetingTypeById(String meetingId) {
        return CppProxy.checkMeetingTypeById(meetingId);
    }

    /**
     * Mute flags are held natively, so a later read sees a setVideoMute or setAudioMute call only
     * through native state, since Java stores nothing.
     */
    public static boolean isVideoMute() {
        return CppProxy.isVideoMute();
    }

    public static boolean isAudioMute() {
        return CppProxy.isAudioMute();
    }

    public static void setVideoMute(boolean mute) {
        CppProxy.setVideoMute(mute);
    }

    public static void setAudioMute(boolean mute) {
        CppProxy.setAudioMute(mute);
    }

    public static String createRandomMeetingPassword() {
        return CppProxy.createRandomMeetingPassword();
    }

    /**
     * No Java code here constructs this proxy, and the constructor refuses a zero handle.
     */
    private static final class CppProxy extends MeetingCommonUtils {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet lets only the first caller free the handle, so an explicit destroy
            // followed by finalization frees it once.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native boolean checkIsRcvMeetingById(String meetingId);

        public static native EMeetingType checkMeetingTypeById(String meetingId);

        public static native boolean clearMeetingIdHistory();

        public static native String convertToEmbeddedUniversalLink(String link, boolean embedded);

        public static native String createRandomMeetingPassword();

        public static native boolean deleteMeetingIdHistory(String meetingId, String meetingUrl);

        public static native void enterMeeting();

        public static native void exitMeeting();

        public static native String getMeetingBrandID(String link);

        public static native String getMeetingIdFromLink(String link);

        public static native String getMeetingPasswordFromLink(String link);

        public static native String getMeetingTokenFromLink(String link);

        public static native String getMeetingTypeName(String link);

        public static native boolean isAudioMute();

        public static native boolean isRcMeetingLink(String link);

        public static native boolean isRcvLink(String link);

        public static native boolean isRcwAudienceLink(String link);

        public static native boolean isRcwHostLink(String link);

        public static native boolean isValidRCVMeetingId(String meetingId);

        public static native boolean isValidZoomMeetingId(String meetingId);

        public static native boolean isVideoMute();

        private native void nativeDestroy(long nativeRef);

        /**
         * Native code builds and returns both the list and its MeetingIdHistoryRecord items.
         */
        public static native ArrayList<MeetingIdHistoryRecord> queryMeetingIdHistory(int count);

        public static native void setAudioMute(boolean mute);

        public static native void setVideoMute(boolean mute);

        public static native boolean updateMeetingIdHistory(String meetingId, String meetingName, String meetingUrl);
    }
}

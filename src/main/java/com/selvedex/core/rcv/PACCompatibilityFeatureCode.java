/*
 * Holds string codes for mobile features as public constants, plus a private proxy that owns a
 * native handle. The proxy's destroy step frees that handle at most once, whether it is reached by
 * an explicit call or from finalize.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PACCompatibilityFeatureCode {
    public static final String FC_MOBILE_ADJUST_SPEAKER_VOLUME = "B0405";

    public static final String FC_MOBILE_AUDIO_MUTE = "B0403";

    public static final String FC_MOBILE_DISPLAY_UPCOMING_LIST = "B0201";

    public static final String FC_MOBILE_JOIN_MEETING = "B0401";

    public static final String FC_MOBILE_LEAVE_MEETING = "B0406";

    public static final String FC_MOBILE_PAIR_WITH_ROOM = "B0101";

    public static final String FC_MOBILE_START_MEETING = "B0402";

    public static final String FC_MOBILE_TAKE_CONTROL = "B0301";

    public static final String FC_MOBILE_VERIFY_PAIR_CODE = "B0102";

    public static final String FC_MOBILE_VIDEO_MUTE = "B0404";

    private static final class CppProxy extends PACCompatibilityFeatureCode
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected here, so every proxy owns a nonzero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet lets only the first caller flip the flag and free the handle. Later or
            // concurrent calls, including the one from finalize, skip nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);
    }
}

/*
 * Lets Java drive scheduled-meeting behaviour held by a native object. It toggles automatic start
 * and stop, raises priority, and either extends the meeting by an EExtendedMinutes value or skips
 * the extension. The private CppProxy forwards each call with its nativeRef and arguments to a
 * native method. The auto-start and auto-stop flags therefore live only on the native side, and
 * the getters read them fresh each time. Events are delivered to the IScheduledMeetingDelegate
 * passed to setDelegate.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IScheduledMeetingUiController {
    public abstract void setHighPriority();

    public abstract void setDelegate(IScheduledMeetingDelegate iScheduledMeetingDelegate);

    /**
     * Each set and its matching get go to native code separately. A get right after a set returns
     * whatever native code reports at that moment.
     */
    public abstract void setAutoStartScheduledMeeting(boolean autoStart);

    public abstract void setAutoStopScheduledMeeting(boolean autoStop);

    public abstract boolean getAutoStartScheduledMeeting();

    public abstract boolean getAutoStopScheduledMeeting();

    /**
     * extendMeetingDurationWith and skipExtendMeeting are independent calls. This class keeps no
     * state linking them, so which one to call, and when, is up to the caller.
     */
    public abstract void extendMeetingDurationWith(EExtendedMinutes eExtendedMinutes);

    public abstract void skipExtendMeeting();

    /**
     * Thin native proxy: every override is a single forward with nativeRef, and nothing is cached
     * in Java.
     */
    private static final class CppProxy extends IScheduledMeetingUiController {
        /**
         * Lets nativeDestroy run at most once across explicit destroy and finalization.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native void native_extendMeetingDurationWith(long nativeRef, EExtendedMinutes eExtendedMinutes);

        private native boolean native_getAutoStartScheduledMeeting(long nativeRef);

        private native boolean native_getAutoStopScheduledMeeting(long nativeRef);

        private native void native_setAutoStartScheduledMeeting(long nativeRef, boolean autoStart);

        private native void native_setAutoStopScheduledMeeting(long nativeRef, boolean autoStop);

        private native void native_setDelegate(long nativeRef, IScheduledMeetingDelegate iScheduledMeetingDelegate);

        private native void native_setHighPriority(long nativeRef);

        private native void native_skipExtendMeeting(long nativeRef);

        /**
         * A zero handle throws RuntimeException, so no forwarding method ever sends zero.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * Only the first call, from any thread, reaches nativeDestroy. Later calls return at once.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Releases native memory if no explicit destroy happened first; otherwise only
         * super.finalize does anything.
         */
        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.core.rcv.IScheduledMeetingUiController
        public void setHighPriority() {
            // Takes no argument; only the handle reaches native code.
            native_setHighPriority(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduledMeetingUiController
        public void setDelegate(IScheduledMeetingDelegate listener) {
            native_setDelegate(this.nativeRef, listener);
        }

        @Override // com.selvedex.core.rcv.IScheduledMeetingUiController
        public void setAutoStartScheduledMeeting(boolean autoStart) {
            native_setAutoStartScheduledMeeting(this.nativeRef, autoStart);
        }

        @Override // com.selvedex.core.rcv.IScheduledMeetingUiController
        public void setAutoStopScheduledMeeting(boolean autoStop) {
            native_setAutoStopScheduledMeeting(this.nativeRef, autoStop);
        }

        @Override // com.selvedex.core.rcv.IScheduledMeetingUiController
        public boolean getAutoStartScheduledMeeting() {
            return native_getAutoStartScheduledMeeting(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduledMeetingUiController
        public boolean getAutoStopScheduledMeeting() {
            return native_getAutoStopScheduledMeeting(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduledMeetingUiController
        public void extendMeetingDurationWith(EExtendedMinutes minutes) {
            // The EExtendedMinutes value is passed through unchanged.
            native_extendMeetingDurationWith(this.nativeRef, minutes);
        }

        @Override // com.selvedex.core.rcv.IScheduledMeetingUiController
        public void skipExtendMeeting() {
            native_skipExtendMeeting(this.nativeRef);
        }
    }
}

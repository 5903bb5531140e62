/*
 * Presents one recent meeting through an abstract class of read-only getters plus a delegate
 * setter, implemented by a nested proxy over a long native handle. Identifier and display strings,
 * two long durations, a Date, a recording model, host and participant models and a sharing flag
 * each come straight from a native method on every call. The host, recording and participant
 * values are themselves interface types returned from native code, and the delegate given to
 * setDelegate is passed through without being stored in Java.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRecentsMeetingModel {
    public abstract String getIdentifier();

    public abstract String getDetailDisplayName();

    public abstract String getListDisplayName();

    public abstract String getDisplayMeetingId();

    /**
     * Both durations are raw longs from native code; no unit conversion happens in this layer.
     */
    public abstract long getDuration();

    public abstract long getRecordingDuration();

    /**
     * The Date is returned exactly as the native method produces it.
     */
    public abstract Date getDate();

    public abstract IRecordingModel getRecording();

    public abstract IRecentsParticipantModel getHostInfo();

    /**
     * The participant list comes back as an ArrayList from native code with no null check here.
     */
    public abstract ArrayList<IRecentsParticipantModel> getParticipants();

    public abstract boolean getIsAvailableSharing();

    /**
     * The only method that is not a getter; it registers the receiver of update notifications on
     * the native side.
     */
    public abstract void setDelegate(IRecentsMeetingModelDelegate delegate);

    private static final class CppProxy extends IRecentsMeetingModel {
        /**
         * Atomic flag that lets exactly one caller run nativeDestroy, whether release comes
         * explicitly or from finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * A zero handle throws a RuntimeException, so every proxy that exists holds a nonzero
         * nativeRef.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * Frees native memory on the first call only; repeat calls see the flag already set and
         * return.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Falls back to releasing the native object during garbage collection, then calls Object's
         * finalizer.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);

        @Override
        public String getIdentifier() {
            return native_getIdentifier(this.nativeRef);
        }

        private native String native_getIdentifier(long nativeRef);

        @Override
        public String getDetailDisplayName() {
            return native_getDetailDisplayName(this.nativeRef);
        }

        private native String native_getDetailDisplayName(long nativeRef);

        @Override
        public String getListDisplayName() {
            return native_getListDisplayName(this.nativeRef);
        }

        private native String native_getListDisplayName(long nativeRef);

        @Override
        public String getDisplayMeetingId() {
            return native_getDisplayMeetingId(this.nativeRef);
        }

        private native String native_getDisplayMeetingId(long nativeRef);

        @Override
        public long getDuration() {
            return native_getDuration(this.nativeRef);
        }

        private native long native_getDuration(long nativeRef);

        @Override
        public long getRecordingDuration() {
            return native_getRecordingDuration(this.nativeRef);
        }

        private native long native_getRecordingDuration(long nativeRef);

        @Override
        public Date getDate() {
            return native_getDate(this.nativeRef);
        }

        private native Date native_getDate(long nativeRef);

        @Override
        public IRecordingModel getRecording() {
            return native_getRecording(this.nativeRef);
        }

        private native IRecordingModel native_getRecording(long nativeRef);

        @Override
        public IRecentsParticipantModel getHostInfo() {
            return native_getHostInfo(this.nativeRef);
        }

        private native IRecentsParticipantModel native_getHostInfo(long nativeRef);

        @Override
        public ArrayList<IRecentsParticipantModel> getParticipants() {
            return native_getParticipants(this.nativeRef);
        }

        private native ArrayList<IRecentsParticipantModel> native_getParticipants(long nativeRef);

        @Override
        public boolean getIsAvailableSharing() {
            return native_getIsAvailableSharing(this.nativeRef);
        }

        private native boolean native_getIsAvailableSharing(long nativeRef);

        @Override
        public void setDelegate(IRecentsMeetingModelDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        private native void native_setDelegate(long nativeRef, IRecentsMeetingModelDelegate delegate);
    }
}

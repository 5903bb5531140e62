package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This controller is responsible for computing active speaker status of participants not in active video
 * This is computed on the SILV framework side to prevent unnecessary updates to the caller.
 *
 * Note - If the framework is in config mode (disconnected from meeting - see getConfigUIController), this controller is invalid
 */
public abstract class IActiveSpeakerUiController {
    /**
     * Set active speaker delegate.
     * Resets prior value, calling with null removes any previously set delegate. Please see, IActiveSpeakerUiDelegate.
     * @param delegate the active speaker delegate to listen to active speaker indicator events
     */
    public abstract void setDelegate(IActiveSpeakerDelegate delegate);

    /**
     * Get whether active speaker is ready or not.
     * @return true if ready.
     */
    public abstract boolean isActiveSpeakerViewReady();

    /**
     * Get current active participant of thumbnail window.
     * @return active speaker's participant instance
     */
    public abstract IParticipant getActiveSpeaker();

    /**
     * Get last valid active participant of thumbnail window.
     * @return the last valid active speaker's participant instance
     */
    public abstract IParticipant getLastActiveSpeaker();

    /**
     * Get current participant of thumbnail window.
     * @return the thumbnail window participant instance
     */
    public abstract IParticipant getThumbnailParticipant();

    /**
     * Get current participant of indicator display.
     * @return indicator display's participant instance
     */
    public abstract IParticipant getTextualIndicatorParticipant();

    /**
     * Must be called when the UI is destroyed.
     */
    public abstract void onDestroy();

    /**
     * Proxy over a native controller; onDestroy and _djinni_private_destroy are separate calls, so
     * calling one does not trigger the other.
     */
    private static final class CppProxy extends IActiveSpeakerUiController
    {
        /**
         * Handle to the native controller, checked to be nonzero at construction and shared by
         * every forwarded call.
         */
        private final long nativeRef;
        /**
         * Set on the first destroy so later destroy or finalize calls skip nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle would make every forwarded call reference no object, so it is rejected
            // here.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Atomic swap lets concurrent destroy and finalize race without a double native
            // release.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native controller when the proxy is collected, unless it was already
         * destroyed.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setDelegate(IActiveSpeakerDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IActiveSpeakerDelegate delegate);

        @Override
        public boolean isActiveSpeakerViewReady()
        {
            // Reflects native state at call time; onActiveSpeakerViewReady reports the same flag
            // as it changes.
            return native_isActiveSpeakerViewReady(this.nativeRef);
        }
        private native boolean native_isActiveSpeakerViewReady(long _nativeRef);

        @Override
        public IParticipant getActiveSpeaker()
        {
            // May be null when nobody is speaking, per the delegate contract; getLastActiveSpeaker
            // still returns a speaker.
            return native_getActiveSpeaker(this.nativeRef);
        }
        private native IParticipant native_getActiveSpeaker(long _nativeRef);

        @Override
        public IParticipant getLastActiveSpeaker()
        {
            return native_getLastActiveSpeaker(this.nativeRef);
        }
        private native IParticipant native_getLastActiveSpeaker(long _nativeRef);

        @Override
        public IParticipant getThumbnailParticipant()
        {
            return native_getThumbnailParticipant(this.nativeRef);
        }
        private native IParticipant native_getThumbnailParticipant(long _nativeRef);

        @Override
        public IParticipant getTextualIndicatorParticipant()
        {
            return native_getTextualIndicatorParticipant(this.nativeRef);
        }
        private native IParticipant native_getTextualIndicatorParticipant(long _nativeRef);

        /**
         * UI-lifecycle hook that forwards to native; it leaves the proxy itself alive, so
         * _djinni_private_destroy is still needed to free it.
         */
        @Override
        public void onDestroy()
        {
            // Must be called when the UI goes away, as the contract above requires; the proxy does
            // not call it itself.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);
    }
}

/*
 * Exposes a settings controller as an abstract class whose one implementation here, the nested
 * CppProxy, forwards every call across the Java native interface to an object named by a long
 * handle. Setter and getter pairs cover audio auto-connect, audio and video mute, two
 * instant-meeting options and the picture-in-picture state, while the three is-methods only report
 * state. The proxy keeps no copy of any value, so each getter reads the native side again. Native
 * memory is released at most once, either by an explicit destroy call or by finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The controller for settings ui.
 */
public abstract class IRcvSettingsUiController {
    /**
     * The delegate goes straight to native code; the proxy keeps no Java reference to it.
     */
    public abstract void setDelegate(IRcvSettingsDelegate delegate);

    public abstract void setAutoConnectAudio(boolean autoConnectAudio);

    public abstract boolean getAutoConnectAudio();

    public abstract void setMuteAudio(boolean muteAudio);

    public abstract boolean getMuteAudio();

    public abstract void setMuteVideo(boolean muteVideo);

    public abstract boolean getMuteVideo();

    public abstract void setUsePmiForInstant(boolean usePmiForInstant);

    public abstract boolean getUsePmiForInstant();

    public abstract void setUseE2eeForInstant(boolean useE2eeForInstant);

    public abstract boolean getUseE2eeForInstant();

    /**
     * This method and the two after it only report state; this class gives them no setters.
     */
    public abstract boolean isShowE2eeForInstantSetting();

    public abstract boolean isE2eeEnabled();

    public abstract boolean isE2eeLocked();

    /**
     * Unlike the boolean options, picture-in-picture state is an enum value handed to native code
     * as is.
     */
    public abstract void setPipState(EMeetingPipState pipState);

    public abstract EMeetingPipState getPipState();

    public abstract void loadSettings();

    /**
     * load settings dependent on privileges
     */
    public abstract void loadPriviledgesSettings();

    /**
     * The proxy's whole state is the native handle and a destroyed flag; each override passes
     * nativeRef first to a private native method of matching name.
     */
    private static final class CppProxy extends IRcvSettingsUiController {
        /**
         * getAndSet flips false to true atomically, so only one caller sees false and runs
         * nativeDestroy, even if an explicit destroy call and finalization race.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Opaque handle to the native object, fixed at construction and never zero.
         */
        private final long nativeRef;

        /**
         * Private, so Java code outside the enclosing class cannot call it; a zero handle throws a
         * RuntimeException before the field is set.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * The first call sees false, sets the flag and frees the native object; any later call
         * sees true and does nothing.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Frees native memory during garbage collection if no explicit destroy came first, then
         * runs Object's finalizer.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);

        @Override
        public void setDelegate(IRcvSettingsDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        private native void native_setDelegate(long nativeRef, IRcvSettingsDelegate delegate);

        @Override
        public void setAutoConnectAudio(boolean autoConnectAudio) {
            native_setAutoConnectAudio(this.nativeRef, autoConnectAudio);
        }

        private native void native_setAutoConnectAudio(long nativeRef, boolean autoConnectAudio);

        @Override
        public boolean getAutoConnectAudio() {
            return native_getAutoConnectAudio(this.nativeRef);
        }

        private native boolean native_getAutoConnectAudio(long nativeRef);

        @Override
        public void setMuteAudio(boolean muteAudio) {
            native_setMuteAudio(this.nativeRef, muteAudio);
        }

        private native void native_setMuteAudio(long nativeRef, boolean muteAudio);

        @Override
        public boolean getMuteAudio() {
            return native_getMuteAudio(this.nativeRef);
        }

        private native boolean native_getMuteAudio(long nativeRef);

        @Override
        public void setMuteVideo(boolean muteVideo) {
            native_setMuteVideo(this.nativeRef, muteVideo);
        }

        private native void native_setMuteVideo(long nativeRef, boolean muteVideo);

        @Override
        public boolean getMuteVideo() {
            return native_getMuteVideo(this.nativeRef);
        }

        private native boolean native_getMuteVideo(long nativeRef);

        @Override
        public void setUsePmiForInstant(boolean usePmiForInstant) {
            native_setUsePmiForInstant(this.nativeRef, usePmiForInstant);
        }

        private native void native_setUsePmiForInstant(long nativeRef, boolean usePmiForInstant);

        @Override
        public boolean getUsePmiForInstant() {
            return native_getUsePmiForInstant(this.nativeRef);
        }

        private native boolean native_getUsePmiForInstant(long nativeRef);

        @Override
        public void setUseE2eeForInstant(boolean useE2eeForInstant) {
            native_setUseE2eeForInstant(this.nativeRef, useE2eeForInstant);
        }

        private native void native_setUseE2eeForInstant(long nativeRef, boolean useE2eeForInstant);

        @Override
        public boolean getUseE2eeForInstant() {
            return native_getUseE2eeForInstant(this.nativeRef);
        }

        private native boolean native_getUseE2eeForInstant(long nativeRef);

        @Override
        public boolean isShowE2eeForInstantSetting() {
            return native_isShowE2eeForInstantSetting(this.nativeRef);
        }

        private native boolean native_isShowE2eeForInstantSetting(long nativeRef);

        @Override
        public boolean isE2eeEnabled() {
            return native_isE2eeEnabled(this.nativeRef);
        }

        private native boolean native_isE2eeEnabled(long nativeRef);

        @Override
        public boolean isE2eeLocked() {
            return native_isE2eeLocked(this.nativeRef);
        }

        private native boolean native_isE2eeLocked(long nativeRef);

        @Override
        public void setPipState(EMeetingPipState pipState) {
            native_setPipState(this.nativeRef, pipState);
        }

        private native void native_setPipState(long nativeRef, EMeetingPipState pipState);

        @Override
        public EMeetingPipState getPipState() {
            return native_getPipState(this.nativeRef);
        }

        private native EMeetingPipState native_getPipState(long nativeRef);

        @Override
        public void loadSettings() {
            native_loadSettings(this.nativeRef);
        }

        private native void native_loadSettings(long nativeRef);

        @Override
        public void loadPriviledgesSettings() {
            native_loadPriviledgesSettings(this.nativeRef);
        }

        private native void native_loadPriviledgesSettings(long nativeRef);
    }
}

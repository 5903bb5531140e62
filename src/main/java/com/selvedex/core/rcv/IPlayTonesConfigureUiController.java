/*
 * Declares the play-tone settings API: a check of whether tones are on for an event, a setter per
 * event, and a config load. The nested proxy carries out that API for an object that lives in
 * native code, known only by a long handle. Each public method passes the stored handle and its
 * arguments to the matching native method and returns that result unchanged. The handle is
 * released at most once, either by an explicit destroy call or when the proxy is finalized.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPlayTonesConfigureUiController {
    public abstract boolean isPlayTonesEnabled(EPlayTonesEvent ePlayTonesEvent);

    public abstract void loadPlayTonesConfig();

    public abstract void setPlayTones(EPlayTonesEvent ePlayTonesEvent, boolean enable);

    private static final class CppProxy extends IPlayTonesConfigureUiController {
        /**
         * Becomes true on the first destroy, so later destroy calls skip the native release.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void native_setPlayTones(long nativeRef, EPlayTonesEvent playTonesEvent, boolean enable);

        private native boolean native_isPlayTonesEnabled(long nativeRef, EPlayTonesEvent playTonesEvent);

        private native void native_loadPlayTonesConfig(long nativeRef);

        private native void nativeDestroy(long nativeRef);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected here, so every constructed proxy holds a nonzero reference
            // for its whole life.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            } else {
                this.nativeRef = nativeRef;
            }
        }

        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            this._djinni_private_destroy();
            super.finalize();
        }

        public void setPlayTones(EPlayTonesEvent playTonesEvent, boolean enable) {
            this.native_setPlayTones(this.nativeRef, playTonesEvent, enable);
        }

        public boolean isPlayTonesEnabled(EPlayTonesEvent playTonesEvent) {
            return this.native_isPlayTonesEnabled(this.nativeRef, playTonesEvent);
        }

        public void loadPlayTonesConfig() {
            this.native_loadPlayTonesConfig(this.nativeRef);
        }
    }
}

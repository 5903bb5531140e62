/*
 * Defines four callbacks for Java code to implement: an audio route change carrying the previous
 * and new XAudioRoute, entering foreground, entering background, and mediaServicesWereReset. The
 * nested CppProxy implements them for an object behind a native handle, and each override passes
 * nativeRef and its arguments to a matching native method. The handle must be nonzero and is
 * released at most once, by _djinni_private_destroy or by finalize.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RtcAudioSessionObserver {

    public abstract void onValidAudioRouteChange(XAudioRoute prevAudioRoute, XAudioRoute newAudioRoute);

    public abstract void onEnterForeground();

    public abstract void onEnterBackground();

    public abstract void mediaServicesWereReset();

    private static final class CppProxy extends RtcAudioSessionObserver
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Refusing zero means every proxy that exists forwards its callbacks with a nonzero
            // handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet makes the release happen at most once, even when finalize and an explicit
            // call overlap.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }
        @Override
        public void onValidAudioRouteChange(XAudioRoute prevAudioRoute, XAudioRoute newAudioRoute)
        {
            // Both routes go across unchanged, nulls included, with prevAudioRoute first and
            // newAudioRoute second.
            native_onValidAudioRouteChange(this.nativeRef, prevAudioRoute, newAudioRoute);
        }
        private native void native_onValidAudioRouteChange(long _nativeRef, XAudioRoute prevAudioRoute, XAudioRoute newAudioRoute);

        @Override
        public void onEnterForeground()
        {
            native_onEnterForeground(this.nativeRef);
        }
        private native void native_onEnterForeground(long _nativeRef);

        @Override
        public void onEnterBackground()
        {
            native_onEnterBackground(this.nativeRef);
        }
        private native void native_onEnterBackground(long _nativeRef);

        @Override
        public void mediaServicesWereReset()
        {
            native_mediaServicesWereReset(this.nativeRef);
        }
        private native void native_mediaServicesWereReset(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}

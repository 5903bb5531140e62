/*
 * Holds one process-wide EglBase for WebRTC video work, either set explicitly or created lazily on
 * the first context request.
 */
package com.selvedex.pal.rcv.utils;

import org.webrtc.EglBase;

/**
 * The one EGL base shared by the encoder factory, the capture thread and the renderers, so that
 * textures pass between them.
 */
public final class EglBaseProvider {
    private static volatile EglBase sEglBase;

    private EglBaseProvider() {
    }

    /**
     * Returns null until a base has been set or created.
     */
    public static EglBase getEglBase() {
        return sEglBase;
    }

    public static synchronized void setEglBase(EglBase eglBase) {
        sEglBase = eglBase;
    }

    /** Creates the EGL base when a renderer or capturer comes before the peer connection factory. */
    public static synchronized EglBase.Context getEglBaseContext() {
        if (sEglBase == null) {
            // A base is created only when none was set; a later setEglBase replaces it.
            sEglBase = EglBase.create();
        }
        return sEglBase.getEglBaseContext();
    }
}

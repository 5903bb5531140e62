/*
 * Loading this class loads the native media library. init then stores the app context, registers
 * the bundle singleton, initializes PeerConnectionFactory and turns on verbose WebRTC logging.
 */
package com.ixlevan.media;

import android.content.Context;
import android.util.Log;

import com.ixlevan.rtc.PalInternal;

import org.webrtc.Logging;
import org.webrtc.PeerConnectionFactory;

public class MediaModulePal {

    static {
        System.loadLibrary("media-module");
    }

    private static Context appContext;

    public static void init(Context context) {
        Log.d("MediaModulePal", "init media module pal");
        appContext = context;
        PalInternal.setPalBundle(PalBundleImpl.getInstance());
        // This must run before any PeerConnectionFactory is built.
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(appContext).createInitializationOptions());
        Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE);
    }
}

/*
 * Subclass of WebRTC's Camera2Capturer whose package-private constructor forwards the context,
 * camera name and events handler to it.
 */
package com.selvedex.pal.rcv.capture;

import android.content.Context;

import org.webrtc.Camera2Capturer;
import org.webrtc.CameraEnumerator;

class RcvCamera2Capturer extends Camera2Capturer {
    RcvCamera2Capturer(Context context, String cameraName, CameraEnumerator cameraEnumerator, CameraEventsHandler eventsHandler) {
        super(context, cameraName, eventsHandler);
    }
}

/*
 * Answers encoder questions for the media layer. It reports whether WebRTC's hardware encoder
 * factory lists H264, probing once and caching the answer. It also reads the software-encoding,
 * half-frame and simulcast switches from settings providers on each call.
 */
package com.selvedex.pal.rcv.utils;

import android.content.Context;

import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.pal.rcv.RoomsSettingProvider;

import org.webrtc.HardwareVideoEncoderFactory;
import org.webrtc.VideoCodecInfo;

/**
 * Encoder choices of the RCV media layer: hardware H264 support of this device in WebRTC and the
 * stored encoding switches.
 */
public final class RcvVideoEncodingUtils {
    /**
     * Null until the first probe; the synchronized method that fills it also guards it.
     */
    private static Boolean sH264HardwareMissing;

    private RcvVideoEncodingUtils() {
    }

    /** True when WebRTC's hardware encoder factory offers no H264 encoder on this device. */
    public static synchronized boolean isH264HardwareNotSupportedInCurrentWebRTC() {
        if (sH264HardwareMissing == null) {
            // The factory gets no shared EGL context, Intel VP8 off and H264 high profile on. Only
            // the listed codec names are used here.
            VideoCodecInfo[] codecs = new HardwareVideoEncoderFactory(null, false, true).getSupportedCodecs();
            sH264HardwareMissing = !isCodecTypeSupported(codecs, "H264");
        }
        return sH264HardwareMissing;
    }

    /** Software encoding switched on in the video process settings. */
    public static boolean isHwEncodingDisabled() {
        Boolean swEncoding = RcvPalInternal.getPalBundle().createSettingsProvider().getVideoProcessConfig().getSwEncodingEnabled();
        // A null switch counts as off.
        return swEncoding != null && swEncoding;
    }

    public static boolean isHalfFrameQ1Enable() {
        return RcvPalInternal.getPalBundle().createSettingsProvider().isHalfFrameQ1Enable();
    }

    /** The rooms rule: allowed models, unless a stored setting says otherwise. */
    public static boolean isH264SimulcastEnabled(Context context) {
        return new RoomsSettingProvider(context).isH264SimulcastEnabled();
    }

    public static boolean isCodecTypeSupported(VideoCodecInfo[] codecInfos, String codecName) {
        if (codecInfos != null) {
            for (VideoCodecInfo info : codecInfos) {
                // Names are compared case-insensitively, so h264 matches H264. A null array gives
                // false.
                if (info.name.equalsIgnoreCase(codecName)) {
                    return true;
                }
            }
        }
        return false;
    }
}

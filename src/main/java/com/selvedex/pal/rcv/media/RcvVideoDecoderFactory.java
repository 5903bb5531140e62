/*
 * Creates video decoders from a software factory, a hardware factory and, when built from an EGL
 * context, a platform software factory. createDecoder asks these factories for a decoder for the
 * requested codec. VP8 always gets a software decoder only. Other codecs get hardware backed by
 * software when both exist. getSupportedCodecs reports the union of what the factories support.
 */
package com.selvedex.pal.rcv.media;

import com.selvedex.core.rcv.VideoCodec;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.webrtc.EglBase;
import org.webrtc.HardwareVideoDecoderFactory;
import org.webrtc.PlatformSoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoDecoder;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoDecoderFallback;

public class RcvVideoDecoderFactory implements VideoDecoderFactory {

    private static final String TAG = "RcvVideoDecoderFactory";

    private final VideoDecoderFactory softwareVideoDecoderFactory;
    private final VideoDecoderFactory hardwareVideoDecoderFactory;
    private final VideoDecoderFactory platformSoftwareVideoDecoderFactory;

    /**
     * The given factory serves as the hardware source and the platform factory stays null, so
     * createDecoder and getSupportedCodecs consult only the software and given factories.
     */
    RcvVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
        softwareVideoDecoderFactory = new SoftwareVideoDecoderFactory();
        hardwareVideoDecoderFactory = videoDecoderFactory;
        platformSoftwareVideoDecoderFactory = null;
    }

    public RcvVideoDecoderFactory(EglBase.Context eglContext) {
        softwareVideoDecoderFactory = new SoftwareVideoDecoderFactory();
        hardwareVideoDecoderFactory = new HardwareVideoDecoderFactory(eglContext);
        platformSoftwareVideoDecoderFactory = new PlatformSoftwareVideoDecoderFactory(eglContext);
    }

    @Override
    public VideoDecoder createDecoder(VideoCodecInfo codecType) {
        VideoDecoder softwareDecoder = softwareVideoDecoderFactory.createDecoder(codecType);
        // Both decoders are created before the codec check; for VP8 the hardware result is read
        // only by the log below.
        VideoDecoder videoDecoder = hardwareVideoDecoderFactory.createDecoder(codecType);
        // The platform software decoder is requested only when the plain software factory has none
        // for this codec.
        if (softwareDecoder == null && platformSoftwareVideoDecoderFactory != null) {
            softwareDecoder = platformSoftwareVideoDecoderFactory.createDecoder(codecType);
        }
        RcvPalLog.d(TAG, "codecType.name = " + codecType.name + ", VideoCodec.VP8.name() = " + VideoCodec.VP8.name());
        if (codecType.name.equalsIgnoreCase(VideoCodec.VP8.name())) {
            RcvPalLog.d(TAG, "codecType.name == VideoCodec.VP8.name()");

            if (videoDecoder == null) {
                RcvPalLog.d(TAG, "VP8 hard decode is not supported");
            }

            // Always return software decoder for VP8
            RcvPalLog.d(TAG, "always return software decoder for VP8");
            // May be null when neither software factory supports VP8; no hardware decoder is
            // offered in its place.
            return softwareDecoder;
        }

        if (videoDecoder != null && softwareDecoder != null) {
            // VideoDecoderFallback takes the fallback first and the primary second, so hardware
            // decodes and software takes over if it fails.
            return new VideoDecoderFallback(softwareDecoder, videoDecoder);
        } else {
            // With one side missing the other is returned alone, or null when no factory supports
            // the codec.
            return videoDecoder != null ? videoDecoder : softwareDecoder;
        }
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        // The LinkedHashSet keeps software-first order and keeps entries that compare equal only
        // once, so a codec reported identically by two factories appears a single time.
        LinkedHashSet<VideoCodecInfo> supportedCodecInfos = new LinkedHashSet<>();
        supportedCodecInfos.addAll(Arrays.asList(softwareVideoDecoderFactory.getSupportedCodecs()));
        supportedCodecInfos.addAll(Arrays.asList(hardwareVideoDecoderFactory.getSupportedCodecs()));
        if (platformSoftwareVideoDecoderFactory != null) {
            supportedCodecInfos.addAll(Arrays.asList(platformSoftwareVideoDecoderFactory.getSupportedCodecs()));
        }
        return (VideoCodecInfo[]) supportedCodecInfos.toArray(new VideoCodecInfo[supportedCodecInfos.size()]);
    }
}

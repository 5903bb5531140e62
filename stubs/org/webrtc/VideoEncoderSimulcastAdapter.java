// Stand-in for org.webrtc.VideoEncoderSimulcastAdapter, which the served WebRTC AAR lacks. A context
// holds the encoder factory; each adapter encodes through one encoder the factory makes for its
// codec (a single stream: there is no native simulcast here).
package org.webrtc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class VideoEncoderSimulcastAdapter implements VideoEncoder {
    private static final AtomicLong NEXT_CONTEXT = new AtomicLong(1);
    private static final Map<Long, VideoEncoderFactory> CONTEXTS = new ConcurrentHashMap<>();

    private final VideoEncoder encoder;
    private final String codecName;
    private boolean forceI420Scale;
    private boolean hardwareAccelerate;

    public static long createContext(VideoEncoderFactory factory) {
        long id = NEXT_CONTEXT.getAndIncrement();
        CONTEXTS.put(id, factory);
        return id;
    }

    public static void releaseContext(long context) {
        CONTEXTS.remove(context);
    }

    public VideoEncoderSimulcastAdapter(long context, String codecName) {
        this.codecName = codecName;
        VideoEncoderFactory factory = CONTEXTS.get(context);
        VideoEncoder made = null;
        if (factory != null) {
            for (VideoCodecInfo info : factory.getSupportedCodecs()) {
                if (info.name.equalsIgnoreCase(codecName)) {
                    made = factory.createEncoder(info);
                    break;
                }
            }
        }
        encoder = made;
    }

    public void setForceI420Scale(boolean force) {
        forceI420Scale = force;
    }

    public void setHardwareAccelerate(boolean hardware) {
        hardwareAccelerate = hardware;
    }

    @Override
    public boolean isHardwareEncoder() {
        return encoder != null ? encoder.isHardwareEncoder() : hardwareAccelerate;
    }

    @Override
    public VideoCodecStatus initEncode(Settings settings, Callback callback) {
        return encoder != null ? encoder.initEncode(settings, callback) : VideoCodecStatus.FALLBACK_SOFTWARE;
    }

    @Override
    public VideoCodecStatus release() {
        return encoder != null ? encoder.release() : VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus encode(VideoFrame frame, EncodeInfo info) {
        return encoder != null ? encoder.encode(frame, info) : VideoCodecStatus.UNINITIALIZED;
    }

    @Override
    public VideoCodecStatus setRateAllocation(BitrateAllocation allocation, int framerate) {
        return encoder != null ? encoder.setRateAllocation(allocation, framerate) : VideoCodecStatus.UNINITIALIZED;
    }

    @Override
    public VideoCodecStatus setRates(RateControlParameters parameters) {
        return encoder != null ? encoder.setRates(parameters) : VideoCodecStatus.UNINITIALIZED;
    }

    @Override
    public ScalingSettings getScalingSettings() {
        return encoder != null ? encoder.getScalingSettings() : ScalingSettings.OFF;
    }

    @Override
    public String getImplementationName() {
        return "SimulcastAdapter(" + (encoder != null ? encoder.getImplementationName() : codecName) + ")";
    }
}

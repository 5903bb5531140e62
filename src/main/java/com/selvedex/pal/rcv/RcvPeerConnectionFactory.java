/*
 * Builds one org.webrtc PeerConnectionFactory from the PAL bundle's settings, then hands out peer
 * connections, local streams, audio and video tracks, and camera, screen or web-view video
 * sources. The constructor does its work in order: it picks field trials by whether the bundle
 * reports rooms mode, and initializes WebRTC only for the first instance in the process. It then
 * makes sure a shared EGL base exists and chooses between the OpenSL ES low-latency audio path and
 * a custom audio device module. Video encoders come from a nested factory that can send H264 and
 * VP8 through a simulcast adapter. That adapter shares one native context across encoders, and
 * dispose frees it.
 */
package com.selvedex.pal.rcv;

import android.content.Context;
import android.media.projection.MediaProjection;

import com.selvedex.core.rcv.CaptureFrame;
import com.selvedex.core.rcv.IAudioDeviceController;
import com.selvedex.core.rcv.IAudioProcessConfiguration;
import com.selvedex.core.rcv.IAudioStreamTrack;
import com.selvedex.core.rcv.IMediaStream;
import com.selvedex.core.rcv.IPeerConnection;
import com.selvedex.core.rcv.IPeerConnectionDelegate;
import com.selvedex.core.rcv.IPeerConnectionFactory;
import com.selvedex.core.rcv.ISettingsProvider;
import com.selvedex.core.rcv.IVideoProcessConfiguration;
import com.selvedex.core.rcv.IVideoSource;
import com.selvedex.core.rcv.IVideoStreamTrack;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.core.rcv.XPeerConnectionConfig;
import com.selvedex.pal.rcv.audio.RcvAudioDeviceModule;
import com.selvedex.pal.rcv.capture.RcvCamera2Enumerator;
import com.selvedex.pal.rcv.capture.RcvScreenCapturePermissionHolder;
import com.selvedex.pal.rcv.capture.RcvScreenCaptureResolutionProvider;
import com.selvedex.pal.rcv.capture.WebViewCapturerAndroid;
import com.selvedex.pal.rcv.media.CameraPreviewSource;
import com.selvedex.pal.rcv.media.RcvAudioProcessingFactory;
import com.selvedex.pal.rcv.media.RcvAudioStreamTrack;
import com.selvedex.pal.rcv.media.RcvCameraEventsHandler;
import com.selvedex.pal.rcv.media.RcvMediaStream;
import com.selvedex.pal.rcv.media.RcvVideoDecoderFactory;
import com.selvedex.pal.rcv.media.RcvVideoSource;
import com.selvedex.pal.rcv.media.RcvVideoStreamTrack;
import com.selvedex.pal.rcv.utils.EglBaseProvider;
import com.selvedex.pal.rcv.utils.RcvMediaConstantUtil;
import com.selvedex.pal.rcv.utils.RcvPalLog;
import com.selvedex.pal.rcv.utils.RcvVideoCaptureUtils;
import com.selvedex.pal.rcv.utils.RcvVideoEncodingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoEncoder;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoEncoderSimulcastAdapter;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.voiceengine.WebRtcAudioManager;
import org.webrtc.voiceengine.WebRtcAudioUtils;

public final class RcvPeerConnectionFactory extends IPeerConnectionFactory{
    private static final String TAG = "RCVPeerFactory";
    /**
     * Only the group part of the RED trial is kept apart, so the constructor can compare the group
     * WebRTC currently reports against it; the full trial reads
     * "WebRTC-Audio-Red-For-Opus/Enabled-4/".
     */
    private static final String AUDIO_RED_FIELDTRIAL_DISTANCE = "Enabled-4";
    private static final String AUDIO_RED_FIELDTRIAL = "WebRTC-Audio-Red-For-Opus/" + AUDIO_RED_FIELDTRIAL_DISTANCE + "/";
    private static final String VIDEO_VP8_INTEL_HW_ENCODER_FIELDTRIAL = "WebRTC-IntelVP8/Enabled/";
    private static final String VIDEO_H264_HIGH_PROFILE_FIELDTRIAL = "WebRTC-H264HighProfile/Enabled/";
    private static final String VIDEO_VP9_SVC_FIELDTRIAL = "WebRTC-SupportVP9SVC/EnabledByFlag_2SL3TL/";
    /**
     * Shared by every instance: a value of 1 means no instance has been built yet in this process,
     * so the one-time WebRTC initialize runs only then; each constructor raises it at the end.
     */
    private static int mTestCount = 1;
    private static final String NORMAL_VIDEO_SOURCE_LABLE = "source";
    private static final String PREVIEW_VIDEO_SOURCE_LABLE = "preview_source";
    private final org.webrtc.PeerConnectionFactory peerConnectionFactory;
    private Context mContext;
    /**
     * Mirrors the last mute state applied to the audio device module; it starts false and changes
     * only when a module accepted the call.
     */
    private boolean hasSetSpeakerMute = false;
    private AudioDeviceModule mAudioDeviceModule;
    /**
     * When set and it yields a source, camera source creation returns that source instead of
     * opening a camera.
     */
    CameraPreviewSource cameraPreviewSource;
    private SimulcastVideoEncoderFactory internalVideoEncoderFactory;
    public void setCameraPreviewSource(CameraPreviewSource cameraPreviewSource) {
        this.cameraPreviewSource = cameraPreviewSource;
    }

    public RcvPeerConnectionFactory(Context context, CameraPreviewSource cameraPreviewSource) {
        this(context);
        this.cameraPreviewSource = cameraPreviewSource;
}

    public RcvPeerConnectionFactory(Context context) {
        RcvPalLog.d(TAG, "------ RcvPeerConnectionFactory -------------------------------- " + mTestCount);
        mContext = context;
        // The cast assumes the registered bundle is RcvPalBundleImpl; any other bundle type throws
        // ClassCastException here.
        RcvPalBundleImpl palBundle = (RcvPalBundleImpl) RcvPalInternal.getPalBundle();
        boolean isRooms = palBundle.isRooms();
        String fieldTrial = "";
        // Rooms mode leaves out the audio RED trial. Otherwise the string is RED + VP9 SVC + Intel
        // VP8 + H264 high profile, concatenated; each piece already ends in "/", so no separator
        // is added.
        if (isRooms) {
            fieldTrial = VIDEO_VP9_SVC_FIELDTRIAL + VIDEO_VP8_INTEL_HW_ENCODER_FIELDTRIAL + VIDEO_H264_HIGH_PROFILE_FIELDTRIAL;
        } else {
            fieldTrial = AUDIO_RED_FIELDTRIAL + VIDEO_VP9_SVC_FIELDTRIAL + VIDEO_VP8_INTEL_HW_ENCODER_FIELDTRIAL + VIDEO_H264_HIGH_PROFILE_FIELDTRIAL;
        }
        // Full initialization with the context runs only for the first instance; later instances
        // rely on the field-trial checks below.
        if (mTestCount == 1) {
            org.webrtc.PeerConnectionFactory.initialize(org.webrtc.PeerConnectionFactory.InitializationOptions.builder(context)
                    .setFieldTrials(fieldTrial)
                    .createInitializationOptions());
            RcvPalLog.d(TAG, "RcvPeerConnectionFactory init first fieldTrials " + fieldTrial);
        }
        // Re-applies the trials when the marker trial for the current mode does not report its
        // expected group: RED must read "Enabled-4" outside rooms, and IntelVP8 must read
        // "Enabled" in rooms. For example, a non-rooms factory built after a rooms one finds no
        // RED group, because rooms trials leave it out, so it re-initializes with the RED string.
        if (!isRooms && !org.webrtc.PeerConnectionFactory.fieldTrialsFindFullName("WebRTC-Audio-Red-For-Opus").equals(AUDIO_RED_FIELDTRIAL_DISTANCE)) {
            org.webrtc.PeerConnectionFactory.initializeFieldTrials(fieldTrial);
            RcvPalLog.d(TAG, "RcvPeerConnectionFactory init fieldTrials " + fieldTrial);
        }
        if (isRooms && !org.webrtc.PeerConnectionFactory.fieldTrialsFindFullName("WebRTC-IntelVP8").equals("Enabled")) {
            org.webrtc.PeerConnectionFactory.initializeFieldTrials(fieldTrial);
            RcvPalLog.d(TAG, "RcvPeerConnectionFactory init room fieldTrials " + fieldTrial);
        }
        mTestCount++;

        // The EGL base is process-wide through EglBaseProvider, so it is created only once; its
        // context feeds the hardware encoder factory below.
        if (EglBaseProvider.getEglBase() == null) {
            EglBaseProvider.setEglBase(org.webrtc.EglBase.create());
        }

        boolean isH264SimulcastEnabled = false;
        boolean isHalfFrameQ1Enabled = false;
        ISettingsProvider iSettingsProvider = palBundle.createSettingsProvider();
        IAudioProcessConfiguration iAudioProcessConfiguration = iSettingsProvider.getAudioProcessConfig();
        // In rooms mode, H264 simulcast comes from a device-level check and half-frame stays
        // false, so the VP8 simulcast branch in createEncoder cannot be taken for rooms.
        if (palBundle.isRooms()) {
            isH264SimulcastEnabled = RcvVideoEncodingUtils.isH264SimulcastEnabled(context);
        } else {
            IVideoProcessConfiguration videoProcessConfig = iSettingsProvider.getVideoProcessConfig();
            RcvPalLog.d(TAG,"isSwEncodingEnable: "+videoProcessConfig.getSwEncodingEnabled());
            RcvPalLog.d(TAG,"isSimulcastEnabled: "+videoProcessConfig.getSimulcastEnabled());
            RcvPalLog.d(TAG,"isVbgEnabled: "+videoProcessConfig.getVbgEnabled());
            RcvPalLog.d(TAG,"isHalfFrameQ1Enabled: "+videoProcessConfig.getHalfFrameQ1Enabled());

            isH264SimulcastEnabled = videoProcessConfig.getSimulcastEnabled();
            isHalfFrameQ1Enabled = videoProcessConfig.getHalfFrameQ1Enabled();
        }

        // The low-latency flag picks the audio path; the Krisp flag decides in both paths whether
        // RcvAudioProcessingFactory is added.
        boolean useOpenSlesDevice = iAudioProcessConfiguration.getLowLatencyDevice();
        boolean enableKrisp = iAudioProcessConfiguration.getKrispNsEnabled();

        internalVideoEncoderFactory = new SimulcastVideoEncoderFactory(EglBaseProvider.getEglBaseContext(), isH264SimulcastEnabled, isHalfFrameQ1Enabled);
        // The OpenSL ES path sets the static WebRtcAudioManager switches before building and
        // passes no AudioDeviceModule, so mAudioDeviceModule stays null and setSpeakerMute does
        // nothing for this factory.
        if (useOpenSlesDevice) {
            RcvPalLog.d("rcv", "Low latency device, use opensles");
            WebRtcAudioManager.setLowLatencyOutputSupport(true);
            WebRtcAudioManager.setLowLatencyInputSupport(true);
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(false);
            if (enableKrisp) {
                RcvPalLog.d("rcv", "Set sample rate to 48000");
                // Only this branch, low latency with Krisp, sets the legacy default sample rate to
                // 48000 Hz, and it does so before the factory is created.
                WebRtcAudioUtils.setDefaultSampleRateHz(48000);
                peerConnectionFactory = org.webrtc.PeerConnectionFactory.builder()
                        .setVideoEncoderFactory(internalVideoEncoderFactory)
                        .setVideoDecoderFactory(new RcvVideoDecoderFactory(null))
                        .setAudioProcessingFactory(new RcvAudioProcessingFactory())
                        .createPeerConnectionFactory();
            } else {
                peerConnectionFactory = org.webrtc.PeerConnectionFactory.builder()
                        .setVideoEncoderFactory(internalVideoEncoderFactory)
                        .setVideoDecoderFactory(new RcvVideoDecoderFactory(null))
                        .createPeerConnectionFactory();
            }
        } else {
            // The custom audio device module is created first, because both builders on this path
            // take it.
            mAudioDeviceModule = RcvAudioDeviceModule.createRcvAudioDevice(context,null);
            if (enableKrisp) {
                RcvPalLog.d("rcv", "krisp mode on");
                peerConnectionFactory = org.webrtc.PeerConnectionFactory.builder()
                        .setVideoEncoderFactory(internalVideoEncoderFactory)
                        .setVideoDecoderFactory(new RcvVideoDecoderFactory(null))
                        .setAudioDeviceModule(mAudioDeviceModule)
                        .setAudioProcessingFactory(new RcvAudioProcessingFactory())
                        .createPeerConnectionFactory();
            } else {
                RcvPalLog.d("rcv", "krisp mode off");
                peerConnectionFactory = org.webrtc.PeerConnectionFactory.builder()
                        .setVideoEncoderFactory(internalVideoEncoderFactory)
                        .setVideoDecoderFactory(new RcvVideoDecoderFactory(null))
                        .setAudioDeviceModule(mAudioDeviceModule)
                        .createPeerConnectionFactory();
            }
            mAudioDeviceModule.release();
        }
        RcvPalLog.d(TAG, "create peerConnectionFactory " + peerConnectionFactory);
    }

    @Override
    public IPeerConnection createPeerConnection(IPeerConnectionDelegate peerConnectionDelegate, XPeerConnectionConfig peerConnectionConfig) {
        // Every call wraps a new RcvPeerConnection around the same shared native factory.
        return new RcvPeerConnection(peerConnectionFactory, peerConnectionDelegate, peerConnectionConfig);
    }

    @Override
    public synchronized void dispose() {
        if (internalVideoEncoderFactory != null) {
            RcvPalLog.d(TAG, "internalVideoEncoderFactory.release()");
            internalVideoEncoderFactory.release();
            internalVideoEncoderFactory = null;
        }
        if (peerConnectionFactory != null) {
            RcvPalLog.d(TAG, "peerConnectionFactory.dispose() " + peerConnectionFactory);
            peerConnectionFactory.dispose();
        }
    }

    @Override
    public void setSpeakerMute(boolean isMuted) {
        // Skips the call when the requested state equals the cached one; for example,
        // setSpeakerMute(false) on a fresh factory returns at once, because the cache starts
        // false.
        if (hasSetSpeakerMute == isMuted) {
            return;
        }
        // The cache changes only after the module has been called, so without a module
        // isSpeakerMute keeps reporting the old value.
        if (mAudioDeviceModule != null) {
            mAudioDeviceModule.setSpeakerMute(isMuted);
            hasSetSpeakerMute = isMuted;
        }
    }

    @Override
    public boolean isSpeakerMute() {
        return hasSetSpeakerMute;
    }

    @Override
    public IMediaStream createLocalStream(String streamId) {
        RcvPalLog.d(TAG, "createLocalStream " + streamId);
        return new RcvMediaStream(peerConnectionFactory.createLocalMediaStream(streamId));
    }

    @Override
    public void resetMediaTrack() {
    }

    @Override
    public HashMap<String, IVideoSource> createVideoSource(CaptureFrame captureFrame) {
        // A null camera id lets RcvVideoCaptureUtils choose the camera.
        return  createVideoSourceInternal(captureFrame, null);
    }

    /**
     * Returns a map keyed by label and never null; it is empty when no capturer or source can be
     * made. A preview-supplied source is stored only under "source", while a newly opened camera
     * source is stored under both "source" and "preview_source" as the same object.
     */
    public HashMap<String, IVideoSource> createVideoSourceInternal(CaptureFrame captureFrame, String cameraId) {
        HashMap<String, IVideoSource> result = new HashMap<>();
        RcvPalLog.d(TAG, "createVideoSource " + captureFrame);

        if (cameraPreviewSource != null) {
            IVideoSource videoSource = cameraPreviewSource.getVideoSource();
            if (videoSource != null) {
                RcvPalLog.d(TAG, "createVideoSource from cameraPreviewSource");
                result.put(NORMAL_VIDEO_SOURCE_LABLE, videoSource);
                return result;
            }
        }

        RcvCameraEventsHandler cameraEventsHandler = new RcvCameraEventsHandler();
        RcvCamera2Enumerator cameraEnumerator = new RcvCamera2Enumerator(mContext);
        new RcvSettingsProvider(mContext);

        RcvVideoCaptureUtils.CameraCapturerResult captureResult = null;
        if (cameraId == null) {
            // Camera2 or the older camera API is chosen from the enumerator's isSupportCamera2Mode
            // result; both branches pass the same true flag and the events handler that the source
            // later receives.
            captureResult = RcvVideoCaptureUtils.createCameraCapturer(mContext, captureFrame, cameraEnumerator.isSupportCamera2Mode(), true, cameraEventsHandler);
        } else {
            captureResult = RcvVideoCaptureUtils.createCameraCapturerWithCamera(mContext, captureFrame, cameraEnumerator.isSupportCamera2Mode(), true, cameraId, cameraEventsHandler);
        }
        if (captureResult == null) {
            return result;
        }

        org.webrtc.VideoCapturer videoCapturer = captureResult.videoCapturer;
        if (videoCapturer == null) {
            return result;
        }
        // false marks the source as camera video, not screencast.
        org.webrtc.VideoSource videoSource = peerConnectionFactory.createVideoSource(false);
        if (videoSource == null) {
            return result;
        }

        // The source object takes ownership of the capturer, capture info, events handler and
        // enumerator created above.
        RcvVideoSource rcvVideoSource = new RcvVideoSource(mContext, videoSource, videoCapturer,
                captureResult.captureInfo, cameraEventsHandler, cameraEnumerator);
        result.put(NORMAL_VIDEO_SOURCE_LABLE, rcvVideoSource);
        result.put(PREVIEW_VIDEO_SOURCE_LABLE, rcvVideoSource);
        return result;
    }


    @Override
    public HashMap<String, IVideoSource> createVideoSourceWithCamera(CaptureFrame captureFrame, String cameraId) {
        return  createVideoSourceInternal(captureFrame, cameraId);
    }

    @Override
    public IAudioStreamTrack createAudioTrack(String trackId) {
        RcvPalLog.d(TAG, "createAudioTrack " + trackId);
        // Constraints are built with the flag false; their mandatory entries are logged one by
        // one, then passed into the track wrapper together with the native audio source.
        org.webrtc.MediaConstraints audioConstraints = RcvMediaConstantUtil.createAudioMediaConstraints(mContext, false);
        for (org.webrtc.MediaConstraints.KeyValuePair item : audioConstraints.mandatory) {
            RcvPalLog.d("AudioConstraints", "item " + item.getKey() + ", value " + item.getValue());
        }
        org.webrtc.AudioSource audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
        return new RcvAudioStreamTrack(peerConnectionFactory.createAudioTrack(trackId, audioSource), audioConstraints, audioSource);
    }

    @Override
    public IVideoStreamTrack createVideoTrack(String trackId, IVideoSource videoSource) {
        RcvPalLog.d(TAG, "createVideoTrack " + trackId);
        // Only RcvVideoSource exposes the native org.webrtc source the track needs; any other
        // IVideoSource implementation gets null.
        if (videoSource instanceof RcvVideoSource) {
            org.webrtc.VideoTrack videoTrack = peerConnectionFactory.createVideoTrack(trackId, ((RcvVideoSource) videoSource).getVideoSource());
            return new RcvVideoStreamTrack(videoTrack, (RcvVideoSource) videoSource);
        }

        return null;
    }

    @Override
    public IVideoSource createSharingVideoSource(int sourceType) {
        // Type 2 needs a screen-capture intent already stored in RcvScreenCapturePermissionHolder
        // and returns null without one. Types other than 2 and 3 also return null.
        if (sourceType == 2) {
            if (RcvScreenCapturePermissionHolder.getInstance().getScreenCaptureIntent() != null) {
                // The MediaProjection stop callback is empty, so a stopped projection triggers no
                // action here.
                ScreenCapturerAndroid capturerAndroid = new ScreenCapturerAndroid(RcvScreenCapturePermissionHolder.getInstance().getScreenCaptureIntent(), new MediaProjection.Callback() {
                    @Override
                    public void onStop() {

                    }
                });
                // The source is flagged as screencast only when hardware H264 is usable in this
                // WebRTC build and hardware encoding is not disabled.
                boolean isScreencast = (!RcvVideoEncodingUtils.isH264HardwareNotSupportedInCurrentWebRTC()) && (!RcvVideoEncodingUtils.isHwEncodingDisabled());
                org.webrtc.VideoSource videoSource = peerConnectionFactory.createVideoSource(isScreencast);
                return new RcvVideoSource(mContext, videoSource, capturerAndroid, new RcvScreenCaptureResolutionProvider(mContext), 30);
            }
        } else if (sourceType == 3) {
            org.webrtc.VideoCapturer capturerAndroid = new WebViewCapturerAndroid();
            // Type 3 needs no stored permission; the screencast flag is taken from the web-view
            // capturer itself, and the last argument is 1 instead of 30.
            org.webrtc.VideoSource videoSource = peerConnectionFactory.createVideoSource(capturerAndroid.isScreencast());
            return new RcvVideoSource(mContext, videoSource, capturerAndroid, new RcvScreenCaptureResolutionProvider(mContext), 1);
        }

        return null;
    }
    
    /**
     * AEC dump start and stop are accepted but do nothing, and no audio device controller is
     * offered.
     */
    @Override
    public void startAecDump(String s, long l) {

    }

    @Override
    public void stopAecDump() {

    }

    @Override
    public IAudioDeviceController getAudioDeviceController() {
        return null;
    }


    /**
     * Wraps either a software-only or a default hardware-capable encoder factory. H264, whenever
     * simulcast is on, and VP8, only when simulcast and half-frame Q1 are both on, go through
     * VideoEncoderSimulcastAdapter; every other codec uses the wrapped factory directly.
     */
    private static class SimulcastVideoEncoderFactory
            implements VideoEncoderFactory {
        private VideoEncoderFactory encoderFactory;
        private boolean h264SimulcastEnabled;
        private boolean halfFrameQ1Enabled;
        /**
         * 0 means no native adapter context. The first simulcast encoder creates one, and all
         * later adapters share it until release resets it to 0.
         */
        private long simulcastContext = 0;

        SimulcastVideoEncoderFactory(EglBase.Context sharedContext, boolean isSimulcast, boolean isHalfFrameQ1) {
            if(RcvVideoEncodingUtils.isHwEncodingDisabled()){
                RcvPalLog.d("rcv","EncoderFactory ----  SoftwareVideoEncoderFactory");
                encoderFactory=new SoftwareVideoEncoderFactory();
            }else{
                RcvPalLog.d("rcv","EncoderFactory ----  DefaultVideoEncoderFactory");
                // In the library constructor, the two true flags enable the Intel VP8 encoder and
                // H264 high profile.
                encoderFactory = new DefaultVideoEncoderFactory(
                        sharedContext, true /* enableIntelVp8Encoder */, true);
            }
            h264SimulcastEnabled = isSimulcast;
            halfFrameQ1Enabled = isHalfFrameQ1;
        }

        @Override
        public VideoEncoder createEncoder(VideoCodecInfo info) {
            // contentEquals is an exact, case-sensitive match on the codec name. H264 gets I420
            // scaling and hardware acceleration on, and VP8 gets both off.
            if (h264SimulcastEnabled && info.name.contentEquals("H264")) {
                return createSimulcastEncoder(info, true, true);
            } else if (h264SimulcastEnabled && halfFrameQ1Enabled && info.name.contentEquals("VP8")) {
                return createSimulcastEncoder(info, false, false);
            }

            return encoderFactory.createEncoder(info);
        }

        @Override
        public VideoCodecInfo[] getSupportedCodecs() {
            return addH264IfMissing(encoderFactory.getSupportedCodecs());
        }

        private VideoCodecInfo[] addH264IfMissing(VideoCodecInfo[] codecInfos) {
            // H264 is added only when the wrapped factory lists none and hardware H264 is unusable
            // or hardware encoding is disabled. The codec can still be offered then, and
            // createEncoder decides how it is encoded.
            if (!RcvVideoEncodingUtils.isCodecTypeSupported(codecInfos, "H264")
                    && (RcvVideoEncodingUtils.isH264HardwareNotSupportedInCurrentWebRTC() || RcvVideoEncodingUtils.isHwEncodingDisabled())) {
                Map<String, String> params = new HashMap<>();
                // The added entry carries profile-level-id 42e01f, level asymmetry allowed and
                // packetization mode 1, with an empty list for the last constructor argument.
                params.put("profile-level-id", "42e01f");
                params.put("level-asymmetry-allowed", "1");
                params.put("packetization-mode", "1");
                List<VideoCodecInfo> formattedCodecInfos = new ArrayList<VideoCodecInfo>(Arrays.asList(codecInfos));
                formattedCodecInfos.add(new VideoCodecInfo("H264", params, new ArrayList<String>()));
                codecInfos = formattedCodecInfos.toArray(new VideoCodecInfo[formattedCodecInfos.size()]);
            }

            return codecInfos;
        }

        public void release() {
            // Only a live context is freed, and resetting the field to 0 lets a later simulcast
            // encoder create a fresh one.
            if (0 != simulcastContext) {
                RcvPalLog.d(TAG, "SimulcastAdapter.releaseContext " + simulcastContext);
                VideoEncoderSimulcastAdapter.releaseContext(simulcastContext);
                simulcastContext = 0;
            }
        }

        private VideoEncoder createSimulcastEncoder(VideoCodecInfo info, boolean forceI420Scale, boolean hardwareAccelerate) {
            if (0 == simulcastContext) {
                simulcastContext = VideoEncoderSimulcastAdapter.createContext(encoderFactory);
                RcvPalLog.d(TAG, "SimulcastAdapter.createContext " + simulcastContext + " codec " + info.name
                        + " scale " + forceI420Scale
                        + " hardware " + hardwareAccelerate);
            }

            // Each call returns a new adapter bound to the shared context and the codec name; the
            // casts set its scaling and acceleration flags before it is returned.
            VideoEncoder internalEncoder = new VideoEncoderSimulcastAdapter(simulcastContext, info.name);
            ((VideoEncoderSimulcastAdapter) internalEncoder).setForceI420Scale(forceI420Scale);
            ((VideoEncoderSimulcastAdapter) internalEncoder).setHardwareAccelerate(hardwareAccelerate);
            return internalEncoder;
        }
    }

}

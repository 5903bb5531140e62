/*
 * Drives a WebRTC VideoCapturer that feeds a VideoSource, for camera or screen capture at a set
 * width, height and frame rate. Each constructor fills in the size, then initCapturer connects the
 * capturer to the source's observer on a new capture thread. The camera constructors first call
 * setVideoProcessor, which routes frames through an RcvBanubaProcessor when virtual background is
 * on. isStartCapture keeps capture from being started twice until stopCapture clears it. Cameras
 * switch by device name through the enumerator, or between front and back through the events
 * handler, and close releases everything in a fixed order.
 */
package com.selvedex.pal.rcv.media;

import android.content.Context;
import android.util.Log;

import com.selvedex.core.rcv.CaptureFrame;
import com.selvedex.core.rcv.ELocalPreviewType;
import com.selvedex.core.rcv.IFlipCameraCallback;
import com.selvedex.core.rcv.IResolutionChangedListener;
import com.selvedex.core.rcv.IVideoSource;
import com.selvedex.core.rcv.IVideoSourceEventListener;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.pal.rcv.RcvIVbgController;
import com.selvedex.pal.rcv.RcvPalBundleImpl;
import com.selvedex.pal.rcv.RcvSettingsProvider;
import com.selvedex.pal.rcv.capture.RcvCamera2Enumerator;
import com.selvedex.pal.rcv.capture.RcvScreenCaptureResolutionProvider;
import com.selvedex.pal.rcv.utils.EglBaseProvider;
import com.selvedex.pal.rcv.utils.RcvPalLog;
import com.selvedex.pal.rcv.utils.RcvVideoCaptureUtils;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoProcessor;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;

public final class RcvVideoSource extends IVideoSource {
    private static final String TAG = "RcvVideoSource";
    private VideoSource videoSource;
    private VideoCapturer videoCapturer;

    /**
     * Starts true, so the first switchCamera(true, ...) returns at once; it changes only when a
     * front/back switch reports done.
     */
    private boolean isUseFront = true;

    private SurfaceTextureHelper surfaceTextureHelper;
    private int width;
    private int height;
    private int frameRate;
    /**
     * Set once capture starts and cleared by stopCapture; a second start while set returns without
     * touching the capturer.
     */
    private boolean isStartCapture = false;
    private IVideoFrameProcessor mCustomProcessor = null;
    private IResolutionChangedListener resolutionChangedListener;
    private IVideoSourceEventListener videoSourceEventListener;
    private RcvCamera2Enumerator mEnumerator = null;
    /**
     * Current camera name, set by the device-name constructor and by switchCameraInternal, even
     * when the named device was not found.
     */
    private String cameraName;
    private RcvCameraEventsHandler mRcvCameraEventsHandler;
    private RcvScreenCaptureResolutionProvider resolutionProvider;

    /**
     * @deprecated Use `RcvVideoSource(Context, VideoSource, VideoCapturer, RcvVideoCaptureUtils.CaptureInfo, RcvCameraEventsHandler, RcvCamera2Enumerator)` which selects cameras by device name instead.
     */
    @Deprecated
    public RcvVideoSource(Context context, VideoSource videoSource, VideoCapturer videoCapturer, CaptureFrame frame, RcvCameraEventsHandler handler) {
        this.videoSource = videoSource;
        setVideoProcessor();
        this.videoCapturer = videoCapturer;
        this.mRcvCameraEventsHandler = handler;
        // Presets map to their named sizes, e.g. PRESET960X540 gives 960x540; any other value
        // falls back to 640x480. The frame rate is fixed at 30.
        switch (frame) {
            case PRESET352X288:
                this.width = 352;
                this.height = 288;
                break;
            case PRESET960X540:
                this.width = 960;
                this.height = 540;
                break;
            case PRESET1280X720:
                this.width = 1280;
                this.height = 720;
                break;
            default:
                this.width = 640;
                this.height = 480;
        }
        this.frameRate = 30;
        initCapturer(context);
    }

    /**
     * No video processor is installed here and there is no events handler or enumerator, so
     * name-based switching finds no device.
     */
    public RcvVideoSource(Context context, VideoSource videoSource, VideoCapturer videoCapturer, RcvScreenCaptureResolutionProvider provider, int frameRate) {
        this.videoSource = videoSource;
        this.videoCapturer = videoCapturer;

        this.width = provider.getWidth();
        this.height = provider.getHeight();
        this.frameRate = frameRate;

        this.resolutionProvider = provider;

        // Forwards provider size changes along with this source; the lambda parameters shadow the
        // fields, so width and height keep the initial size.
        provider.setResolutionChangedListener((width, height) -> {
            if (resolutionChangedListener != null) {
                resolutionChangedListener.onResolutionChanged(RcvVideoSource.this, width, height);
            }
        });

        initCapturer(context);

        RcvPalLog.d("rcv_memory", "RcvVideoSource width = " + width + ", height = " + height);
    }

    /**
     * The enumerator set here is what lets isDeviceExist, and with it switchCameraInternal, find
     * devices.
     */
    public RcvVideoSource(Context context, VideoSource videoSource, VideoCapturer videoCapturer, RcvVideoCaptureUtils.CaptureInfo info, RcvCameraEventsHandler handler, RcvCamera2Enumerator enumerator) {
        this.videoSource = videoSource;
        setVideoProcessor();
        this.videoCapturer = videoCapturer;
        this.mRcvCameraEventsHandler = handler;

        this.width = info.captureSize.getWidth();
        this.height = info.captureSize.getHeight();
        this.frameRate = info.fps;

        this.mEnumerator = enumerator;
        this.cameraName = info.deviceName;

        initCapturer(context);
    }

    /**
     * Needs videoSource already set and must run before initCapturer, which reads
     * mCustomProcessor. The in-meeting virtual background setting applies while in a meeting, the
     * general one otherwise.
     */
    public void setVideoProcessor() {
        RcvPalBundleImpl palBundle = (RcvPalBundleImpl) RcvPalInternal.getPalBundle();
        RcvSettingsProvider settingsProvider = (RcvSettingsProvider) palBundle.createSettingsProvider();

        boolean isVirtualBgOn = settingsProvider.isInMeeting() ? settingsProvider.isVirtualBackgroundOnInMeeting() :
                settingsProvider.isVirtualBackgroundOn();
        if (isVirtualBgOn) {
            RcvPalLog.d(TAG, "setVideoProcessor");
            RcvIVbgController.getInstance().setVideoSource(RcvVideoSource.this);
            // Each WebRTC processor callback is forwarded to mCustomProcessor; an exception from
            // pushing a frame is logged instead of propagating.
            VideoProcessor processor = new VideoProcessor() {
                @Override
                public void setSink(VideoSink videoSink) {
                    mCustomProcessor.setSink(videoSink);
                }

                @Override
                public void onCapturerStarted(boolean success) {
                    mCustomProcessor.onCaptureStarted(success);
                }

                @Override
                public void onCapturerStopped() {
                    mCustomProcessor.onCaptureStopped();
                }

                @Override
                public void onFrameCaptured(VideoFrame videoFrame) {
                    try {
                        mCustomProcessor.pushVideoFrame(videoFrame);
                    } catch (Exception e) {
                        RcvPalLog.e("RCVPeerFactory", "onFrameCaptured:" + e.getMessage(), e);
                    }
                }
            };
            // Assigned before the processor is handed to videoSource, so callbacks that
            // setVideoProcessor may trigger already find mCustomProcessor set.
            mCustomProcessor = new RcvBanubaProcessor();
            videoSource.setVideoProcessor(processor);
        }
    }

    public IVideoFrameProcessor getCustomProcessor() {
        return this.mCustomProcessor;
    }

    /**
     * Finds no device without mEnumerator, which only the device-name constructor sets. Names must
     * match exactly and case-sensitively.
     */
    private Boolean isDeviceExist(String name) {
        if (mEnumerator == null) {
            return false;
        }
        String[] deviceNames = mEnumerator.getDeviceNames();
        RcvPalLog.d(TAG, "enum device start");
        Boolean found = false;
        // The loop keeps scanning after a match; the result is true if any name matches.
        for (int i = 0; i < deviceNames.length; i++) {
            if (deviceNames[i].equals(name) == true) {
                RcvPalLog.d(TAG, "enum device:" + deviceNames[i]);
                found = true;
            }
        }
        RcvPalLog.d(TAG, "enum device end");
        return found;
    }

    private void initCapturer(Context context) {
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", EglBaseProvider.getEglBaseContext());
        // Captured frames go to the VideoSource's observer, and from there through the video
        // processor when one is set; the custom processor is given the helper's thread handler.
        videoCapturer.initialize(surfaceTextureHelper, context, videoSource.getCapturerObserver());
        if (mCustomProcessor != null) {
            mCustomProcessor.onCaptureCreate(context, surfaceTextureHelper.getHandler(), width, height);
        }
    }

    @Override
    public void close() {
        // The capturer is stopped and disposed before the source and texture helper it delivers
        // into. Fields are nulled so a second close skips those steps, though the processor and
        // controller calls run again.
        RcvPalLog.d("RCVPeerFactory", "RcvVideoSource.close() " + this);

        if (this.resolutionProvider != null) {
            this.resolutionProvider.release();
            this.resolutionProvider = null;
        }

        if (this.videoCapturer != null) {
            stopCapture();
            videoCapturer.dispose();
            this.videoCapturer = null;
        }

        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }

        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }

        if (mCustomProcessor != null) {
            mCustomProcessor.onCaptureDestroy();
        }

        RcvPalBundleImpl palBundle = (RcvPalBundleImpl) RcvPalInternal.getPalBundle();
        RcvSettingsProvider settingsProvider = (RcvSettingsProvider) palBundle.createSettingsProvider();
        if (settingsProvider.isVirtualBackgroundOn()) {
            RcvIVbgController.getInstance().removeVideoSource(RcvVideoSource.this);
        }
    }

    private void switchCameraInternal(String name) {
        // The name is stored before the existence check, so a missing device still becomes current
        // and a repeat switchCamera with that name does nothing.
        this.cameraName = name;
        if (isDeviceExist(name)) {
            // Only camera capturers switch; the outcome is only logged.
            if (this.videoCapturer instanceof CameraVideoCapturer) {
                ((CameraVideoCapturer) RcvVideoSource.this.videoCapturer).switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                    @Override
                    public void onCameraSwitchDone(boolean isFrontCamera) {
                        RcvPalLog.d(TAG, " onCameraSwitchDone " + isFrontCamera + ", name= " + name);
                    }

                    @Override
                    public void onCameraSwitchError(String s) {
                        RcvPalLog.e(TAG, " onCameraSwitchError " + s);
                    }
                }, name);
            }
        } else {
            RcvPalLog.i(TAG, "camera " + name + " not exist");
        }
    }

    @Override
    public boolean switchCamera(String name) {
        // Switches only when no camera is recorded or the name differs, and returns true either
        // way.
        if ((this.cameraName == null) || (this.cameraName.equals(name) == false)) {
            switchCameraInternal(name);
        }
        return true;
    }

    @Override
    public boolean startCapture(String name) {
        // A closed source has no capturer and reports failure; an already started one reports
        // success without restarting.
        if (videoCapturer == null) {
            RcvPalLog.e(TAG, "video source closed");
            return false;
        }

        if (isStartCapture) {
            RcvPalLog.e("RCVPeerFactory", "already start capture");
            return true;
        }

        RcvPalLog.i("RCVPeerFactory", "videoSource startCapture " + this +
                ", cameraName=" + name + ", old cameraName=" + this.cameraName);

        // With a different name capture is started on the open camera and then switched.
        if ((this.cameraName != null) && (this.cameraName.equals(name) == true)) {
            RcvPalLog.i(TAG, "cameraDevice not changed, don't need to switch");
            videoCapturer.startCapture(width, height, frameRate);
        } else {
            videoCapturer.startCapture(width, height, frameRate);
            // Without an enumerator the name is recorded but no device is found, e.g. cameraName
            // null and name "front" only logs that the camera does not exist.
            switchCameraInternal(name);
        }

        if (videoSourceEventListener != null) {
            videoSourceEventListener.onCaptureStarted();
        }

        // Set after listeners are told, and stays set even if the switch fails.
        isStartCapture = true;

        return true;
    }

    @Override
    public void startCaptureForPreview() {
        // Starts on whatever camera the capturer has open, with no name and no switch.
        if (isStartCapture) {
            RcvPalLog.e("RCVPeerFactory", "already start capture for preview");
            return;
        }

        Log.i("RCVPeerFactory", "videoSource startCaptureForPreview " + this);
        videoCapturer.startCapture(width, height, frameRate);

        if (videoSourceEventListener != null) {
            videoSourceEventListener.onCaptureStarted();
        }

        isStartCapture = true;
    }

    @Override
    public void stopCapture() {
        if (videoCapturer == null) {
            RcvPalLog.e(TAG, "video source closed");
            return;
        }

        RcvPalLog.i("RCVPeerFactory", "stopCapture");
        try {
            videoCapturer.stopCapture();
            // Cleared only when stopCapture returns normally; after an InterruptedException the
            // flag stays set and listeners are not told.
            isStartCapture = false;

            if (videoSourceEventListener != null) {
                videoSourceEventListener.onCaptureStopped();
            }
        } catch (InterruptedException e) {
            RcvPalLog.e(TAG, "stopCapture: " + e);
        }
    }

    @Override
    public long getSourceWidth() {
        return width;
    }

    @Override
    public long getSourceHeight() {
        return height;
    }

    public VideoSource getVideoSource() {
        return videoSource;
    }

    public VideoCapturer getVideoCapturer() {
        return videoCapturer;
    }

    public boolean isUseFront() {
        return isUseFront;
    }

    public void switchCamera(boolean front, IFlipCameraCallback callback) {
        // Returns at once if already on the requested side, without storing the callback.
        if (isUseFront == front) {
            return;
        }

        if (mRcvCameraEventsHandler != null) {
            // The callback reaches the events handler before the switch starts, so the handler
            // holds it when the result arrives.
            mRcvCameraEventsHandler.setFlipCameraCallback(callback);
        }


        // Switching without a name moves the capturer to its next camera; for other capturers the
        // callback is stored but no switch happens.
        if (videoCapturer instanceof CameraVideoCapturer) {
            final boolean isFront = front;
            ((CameraVideoCapturer) videoCapturer).switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean b) {
                    RcvPalLog.d(TAG, " onCameraSwitchDone " + b + ", isFront " + isFront);
                    // isUseFront takes the requested side, not the value the capturer reports.
                    isUseFront = isFront;
                    if (mCustomProcessor != null) {
                        mCustomProcessor.switchCamera(isUseFront);
                    }

                    if (mRcvCameraEventsHandler != null) {
                        mRcvCameraEventsHandler.onCameraSwitchDone(isUseFront);
                        mRcvCameraEventsHandler.onFirstFrameAvailable();
                    }
                }

                @Override
                public void onCameraSwitchError(String s) {
                    RcvPalLog.e(TAG, " onCameraSwitchError " + s);

                    if (mRcvCameraEventsHandler != null) {
                        mRcvCameraEventsHandler.onCameraSwitchError(s);
                    }
                }
            });
        }
    }

    @Override
    public void setResolutionChangedListener(IResolutionChangedListener resolutionChangedListener) {
        this.resolutionChangedListener = resolutionChangedListener;
    }

    @Override
    public void changeCaptureResolution(int width, int height) {
        // Keeps the current frame rate and does not update the width or height fields.
        videoCapturer.changeCaptureFormat(width, height, frameRate);
    }

    @Override
    public void pauseForwardStream() {

    }

    @Override
    public void resumeForwardStream() {

    }

    public boolean forwardStreamPaused() {
        return false;
    }

    @Override
    public void setVideoSourceEventListener(IVideoSourceEventListener eventListener) {
        this.videoSourceEventListener = eventListener;
    }

    @Override
    public boolean isCenterStageSupported() {
        return false;
    }

    @Override
    public void setLocalPreviewType(ELocalPreviewType previewType) {

    }

    @Override
    public void flipCamera() {
        // Toggles between front and back with no callback, so the handler is given a null flip
        // callback.
        switchCamera(!isUseFront, null);
    }
}

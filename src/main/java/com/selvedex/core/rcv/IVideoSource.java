/*
 * Abstract camera video source: start capture by name or for preview, stop it, switch or flip
 * cameras, change the capture resolution, pause or resume forwarding, and report the source size.
 * Resolution changes and capture events go to the listeners registered through the two setters.
 */
package com.selvedex.core.rcv;

public abstract class IVideoSource {
    public abstract void close();

    public abstract boolean switchCamera(String name);

    public abstract boolean startCapture(String name);

    public abstract void startCaptureForPreview();

    public abstract void stopCapture();

    public abstract long getSourceWidth();

    public abstract long getSourceHeight();

    public abstract void setResolutionChangedListener(IResolutionChangedListener resolutionChangedListener);

    public abstract void changeCaptureResolution(int width, int height);

    public abstract void pauseForwardStream();

    public abstract void resumeForwardStream();

    public abstract void setVideoSourceEventListener(IVideoSourceEventListener eventListener);

    public abstract boolean isCenterStageSupported();

    public abstract void setLocalPreviewType(ELocalPreviewType previewType);

    public abstract void flipCamera();
}

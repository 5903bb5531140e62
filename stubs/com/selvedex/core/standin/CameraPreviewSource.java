/* Stand-in for the media module (see StandIn): the room's camera preview. WebRTC's native library,
 * which this machine can't load, is not started, so no frames flow; the source keeps the camera the
 * preview asks for (StandIn.previewCamera) and its track keeps the delegate and renders it is given. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import java.util.ArrayList;
import java.util.List;

final class CameraPreviewSource extends IVideoPreviewSource {
    private final StandIn state = StandIn.get();
    private final Track track = new Track();

    CameraPreviewSource(String cameraId) { state.previewCamera = cameraId; }

    @Override public void switchCamera(String cameraID) { state.previewCamera = cameraID; }
    @Override public void enable(String cameraID) { state.previewCamera = cameraID; }
    @Override public void disable() { state.previewCamera = null; }
    @Override public void close() { state.previewCamera = null; track.close(); }
    @Override public IVideoStreamTrack getVideoTrack() { return track; }

    /** The preview's video track: enabled while a camera is previewed. */
    private final class Track extends IVideoStreamTrack {
        private final String id = "preview-" + StandIn.randomCode(6, "0123456789");
        private final List<IVideoRender> renders = new ArrayList<>();
        private final List<IVideoViewport> viewports = new ArrayList<>();
        private IVideoStreamTrackDelegate delegate;
        private boolean enabled = true;

        @Override public IMediaStreamTrack mediaStreamTrack() {
            return new IMediaStreamTrack() {
                @Override public String getKind() { return "video"; }
                @Override public String getId() { return id; }
                @Override public boolean getEnabled() { return isEnabled(); }
                @Override public void setEnabled(boolean e) { setEnable(e); }
                @Override public MediaStreamTrackState getState() { return state.previewCamera != null ? MediaStreamTrackState.LIVE : MediaStreamTrackState.ENDED; }
            };
        }
        @Override public IVideoSource videoSource() { return null; }
        @Override public void setEnable(boolean enable) { enabled = enable; }
        @Override public boolean isEnabled() { return enabled && state.previewCamera != null; }
        @Override public void setDelegate(IVideoStreamTrackDelegate delegate) { this.delegate = delegate; }
        @Override public boolean lastFrameCached() { return false; }
        @Override public void clearLastFrame() { }
        @Override public void close() { IVideoStreamTrackDelegate d = delegate; if (d != null) StandIn.post(() -> d.onVideoTrackClose(id)); }
        @Override public long getFrameTimestamp() { return 0; }
        @Override public void addRender(IVideoRender render) { renders.add(render); }
        @Override public void addVideoViewPort(IVideoViewport viewPort) { viewports.add(viewPort); }
        @Override public void removeRender(IVideoRender render) { renders.remove(render); }
        @Override public void removeVideoViewPort(IVideoViewport viewPort) { viewports.remove(viewPort); }
    }
}

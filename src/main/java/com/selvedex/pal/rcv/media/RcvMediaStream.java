/*
 * Wraps a WebRTC MediaStream and keeps its own lists of core track adapters: one for each native
 * track present at construction, plus any added later. Adding or removing an RcvAudioStreamTrack
 * or RcvVideoStreamTrack also adds or removes its native track on the wrapped stream. Other
 * implementations only change the lists. Mute state, enabling and camera flipping all work through
 * these lists. close empties the native stream, closes every adapter and clears both lists.
 */
package com.selvedex.pal.rcv.media;

import com.selvedex.core.rcv.IAudioStreamTrack;
import com.selvedex.core.rcv.IFlipCameraCallback;
import com.selvedex.core.rcv.IMediaStream;
import com.selvedex.core.rcv.IVideoStreamTrack;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.util.ArrayList;

import org.webrtc.AudioTrack;
import org.webrtc.MediaStream;
import org.webrtc.VideoTrack;

/**
 * Definition of media stream.
 */
final public class RcvMediaStream extends IMediaStream {

    private MediaStream mediaStream;
    private String mediaStreamLabel = "";

    /**
     * The getters return these lists directly, so callers see later changes and can modify them.
     */
    private final ArrayList<IVideoStreamTrack> mVideoStreamTracks = new ArrayList<IVideoStreamTrack>();
    private final ArrayList<IAudioStreamTrack> mAudioStreamTracks = new ArrayList<IAudioStreamTrack>();

    /**
     * Constructor.
     *
     * @param mediaStream
     */
    public RcvMediaStream(MediaStream mediaStream) {
        this.mediaStream = mediaStream;
        this.mediaStreamLabel = mediaStream.getId();

        // Each native track already on the stream gets a new adapter. Audio adapters made here
        // have no source, so closing them only logs.
        for (VideoTrack videoTrack : mediaStream.videoTracks) {
            mVideoStreamTracks.add(new RcvVideoStreamTrack(videoTrack));
        }
        for (AudioTrack audioTrack : mediaStream.audioTracks) {
            mAudioStreamTracks.add(new RcvAudioStreamTrack(audioTrack));
        }
    }

    @Override
    public ArrayList<IAudioStreamTrack> getAudioTracks() {
        return mAudioStreamTracks;
    }

    @Override
    public ArrayList<IVideoStreamTrack> getVideoTracks() {
        return mVideoStreamTracks;
    }

    @Override
    public String getLabel() {
        return this.mediaStreamLabel;
    }

    @Override
    public void flipCamera(IFlipCameraCallback iFlipCameraCallback) {
        if (mVideoStreamTracks.size() == 0) {
            return;
        }
        // The first video adapter whose source is an RcvVideoSource is flipped to the opposite
        // facing. With no video tracks, or no such source, the method returns and the callback is
        // never called.
        RcvVideoSource videoSource = null;
        for (IVideoStreamTrack item : mVideoStreamTracks) {
            if (item.videoSource() instanceof RcvVideoSource) {
                videoSource = (RcvVideoSource) item.videoSource();
                break;
            }
        }
        if (videoSource == null) {
            return;
        }
        videoSource.switchCamera(!videoSource.isUseFront(), iFlipCameraCallback);
    }

    @Override
    public void enableCam(boolean enableCam) {
        for (IVideoStreamTrack item : mVideoStreamTracks) {
            item.setEnable(enableCam);
        }
    }

    @Override
    public void enableMic(boolean enableMic) {
        for (IAudioStreamTrack item : mAudioStreamTracks) {
            item.setEnable(enableMic);
        }
    }

    @Override
    public String toString() {
        if (this.mediaStream != null) {
            return this.mediaStream.toString();
        } else {
            return "null mediaStream";
        }
    }

    /**
     * To add an audio stream track.
     *
     * @param audioStreamTrack
     */
    @Override
    public void addAudioTrack(IAudioStreamTrack audioStreamTrack) {
        this.mAudioStreamTracks.add(audioStreamTrack);
        if (audioStreamTrack instanceof RcvAudioStreamTrack) {
            RcvAudioStreamTrack track = (RcvAudioStreamTrack) audioStreamTrack;
            this.mediaStream.addTrack(track.getAudioTrack());
        }
    }

    @Override
    public void removeAudioTrack(IAudioStreamTrack audioStreamTrack) {
        this.mAudioStreamTracks.remove(audioStreamTrack);
        if (audioStreamTrack instanceof RcvAudioStreamTrack) {
            RcvAudioStreamTrack track = (RcvAudioStreamTrack) audioStreamTrack;
            this.mediaStream.removeTrack(track.getAudioTrack());
            // Removing an RcvAudioStreamTrack also closes it, which disposes its source if it has
            // one.
            track.close();
        }
    }

    @Override
    public void addVideoTrack(IVideoStreamTrack videoStreamTrack) {
        this.mVideoStreamTracks.add(videoStreamTrack);
        if (videoStreamTrack instanceof RcvVideoStreamTrack && this.mediaStream != null) {
            RcvVideoStreamTrack track = (RcvVideoStreamTrack) videoStreamTrack;
            this.mediaStream.addTrack(track.getVideoTrack());
        }
    }

    @Override
    public void removeVideoTrack(IVideoStreamTrack videoStreamTrack) {
        this.mVideoStreamTracks.remove(videoStreamTrack);
        if (videoStreamTrack instanceof RcvVideoStreamTrack && this.mediaStream != null) {
            RcvVideoStreamTrack track = (RcvVideoStreamTrack) videoStreamTrack;
            this.mediaStream.removeTrack(track.getVideoTrack());
            // release is called only for an RcvVideoStreamTrack and only when mediaStream is set.
            // The native removal and release happen even if the track was not in the list.
            track.release();
        }
    }

    @Override
    public boolean audioMute() {
        // Only the first track decides. With tracks [disabled, enabled], audioMute is true, and an
        // empty list also counts as muted.
        return (mAudioStreamTracks.size() == 0 || !mAudioStreamTracks.get(0).isEnabled());
    }

    @Override
    public boolean videoMute() {
        // The same rule as audioMute: the first video track's enabled flag decides, and no tracks
        // means muted.
        return (mVideoStreamTracks.size() == 0 || !mVideoStreamTracks.get(0).isEnabled());
    }

    @Override
    public void close() {
        RcvPalLog.d("rcv_memory", "RcvMediaStream.close();");
        if (mediaStream != null) {
            // clean mediaStream tracks; iterate over copies since removeTrack modifies the lists.
            for (VideoTrack videoTrack : new ArrayList<VideoTrack>(mediaStream.videoTracks)) {
                mediaStream.removeTrack(videoTrack);
            }
            for (AudioTrack audioTrack : new ArrayList<AudioTrack>(mediaStream.audioTracks)) {
                mediaStream.removeTrack(audioTrack);
            }
        }

        // Adapters are closed only after the native tracks are detached, and the lists are cleared
        // afterwards. A second close finds nothing left and only logs.
        for (IVideoStreamTrack videoStreamTrack : mVideoStreamTracks) {
            videoStreamTrack.close();
        }
        for (IAudioStreamTrack audioStreamTrack : mAudioStreamTracks) {
            audioStreamTrack.close();
        }

        mVideoStreamTracks.clear();
        mAudioStreamTracks.clear();
    }

    public MediaStream getMediaStream() {
        return this.mediaStream;
    }

}

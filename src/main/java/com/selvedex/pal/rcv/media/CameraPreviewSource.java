/*
 * Builds one video source at a fixed 1280x720 preset and a track named "cameraPreviewSource" on
 * top of it, both in the constructor, then lets callers start, stop, switch and finally close the
 * capture. enable, disable and switchCamera only forward to the source, and close nulls both
 * fields, so after close these calls do nothing. close shuts the track before it stops and closes
 * the source.
 */
package com.selvedex.pal.rcv.media;

import android.content.Context;
import android.util.Log;

import com.selvedex.core.rcv.CaptureFrame;
import com.selvedex.core.rcv.IPeerConnectionFactory;
import com.selvedex.core.rcv.IVideoPreviewSource;
import com.selvedex.core.rcv.IVideoSource;
import com.selvedex.core.rcv.IVideoStreamTrack;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.util.Map;

/**
 * Definition of camera preview source.
 */
public class CameraPreviewSource extends IVideoPreviewSource {
    private static final String TAG = "RcvCameraPreviewSource";

    private IVideoStreamTrack mVideoTrack;
    private IVideoSource mVideoSource;

    /**
     * Constructor.
     *
     * @param context
     * @param peerConnectionFactory
     * @param cameraID
     */
    public CameraPreviewSource(Context context, IPeerConnectionFactory peerConnectionFactory, String cameraID) {
        Map<String, IVideoSource> videoSourceAndCreateResult;
        // A null cameraID uses the factory's default video source. A given ID uses the
        // camera-specific call. Both branches ask for the same preset.
        if (cameraID == null) {
            videoSourceAndCreateResult = peerConnectionFactory.createVideoSource(CaptureFrame.PRESET1280X720);
        } else {
            videoSourceAndCreateResult = peerConnectionFactory.createVideoSourceWithCamera(CaptureFrame.PRESET1280X720, cameraID);
        }

        mVideoSource = (IVideoSource) videoSourceAndCreateResult.get("source");
        // Only the "source" entry of the returned map is used. If it is missing, construction
        // fails with a NullPointerException and no track is built.
        if (mVideoSource == null) {
            Log.e(TAG, "createVideoSource failed");
            throw new NullPointerException();
        }
        mVideoTrack = peerConnectionFactory.createVideoTrack("cameraPreviewSource", mVideoSource);
        Log.i(TAG, "init");
    }

    @Override
    public void switchCamera(String cameraID) {
        if (mVideoSource != null) {
            mVideoSource.switchCamera(cameraID);
        }
    }

    @Override
    public void enable(String cameraID) {
        if (mVideoSource != null) {
            mVideoSource.startCapture(cameraID);
            Log.i(TAG, "video source start capture");
        }
    }

    @Override
    public void disable() {
        if (mVideoSource != null) {
            mVideoSource.stopCapture();
            Log.i(TAG, "video source stop capture");
        }
    }

    @Override
    public void close() {
        Log.i(TAG, "camera preview source close");
        if (mVideoTrack != null) {
            RcvPalLog.d(TAG, "mVideoTrack.close()");
            mVideoTrack.close();
            mVideoTrack = null;
        }

        // stopCapture runs before close on the source being released. Nulling both fields makes
        // later calls, including a second close, no-ops.
        if (mVideoSource != null) {
            mVideoSource.stopCapture();
            mVideoSource.close();
            mVideoSource = null;
        }
        Log.i(TAG, "close");
    }

    @Override
    public IVideoStreamTrack getVideoTrack() {
        return mVideoTrack;
    }

    public IVideoSource getVideoSource() {
        return mVideoSource;
    }
}

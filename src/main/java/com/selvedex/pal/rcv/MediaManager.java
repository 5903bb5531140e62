/*
 * Lazily builds and caches one peer-connection factory and at most one camera preview source,
 * hands the factory to the source and registers the source back on the factory. Both create
 * methods return the cached source once one exists. close() drops both references, so the next
 * call rebuilds them.
 */
package com.selvedex.pal.rcv;

import android.content.Context;

import com.selvedex.core.rcv.IPeerConnectionFactory;
import com.selvedex.core.rcv.IVideoPreviewSource;
import com.selvedex.core.rcv.IVideoSource;
import com.selvedex.pal.rcv.media.CameraPreviewSource;
import com.selvedex.pal.rcv.utils.RcvPalLog;

public class MediaManager {
    private static String TAG = MediaManager.class.getSimpleName();

    private CameraPreviewSource cameraPreviewSource;
    private RcvPeerConnectionFactory factory;

    /**
     * Builds the factory on first use with the given context; later calls return the same instance
     * and ignore their context argument.
     */
    public IPeerConnectionFactory getPeerConnectionFactory(Context context) {
        if (factory == null) {
            factory = new RcvPeerConnectionFactory(context, null);
        }

        return factory;
    }

    public void close() {
        RcvPalLog.d(TAG, "close()");

        if (cameraPreviewSource != null) {
            RcvPalLog.d(TAG, "cameraPreviewSource close()");
            cameraPreviewSource.close();
        }
        // Cleared even when already null, so a later create call constructs a fresh source.
        cameraPreviewSource = null;

        // The factory is released without being disposed.
        factory = null;
    }

    public IVideoPreviewSource createCameraPreviewSource(Context context) {
        if (cameraPreviewSource != null) {
            return cameraPreviewSource;
        }

        RcvPalLog.d(TAG, "createCameraPreviewSource");

        // If construction throws a NullPointerException the field stays null, so null is returned
        // and the next call tries again.
        try {
            cameraPreviewSource = new CameraPreviewSource(context, getPeerConnectionFactory(context), null);
            factory.setCameraPreviewSource(cameraPreviewSource);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return cameraPreviewSource;
    }

    public IVideoPreviewSource createCameraPreviewSourceWithCamera(
            Context context, String cameraId) {
        // The camera id only matters for the first source: after a call with id "1", a call with
        // id "0" returns the id-"1" source until close().
        if (cameraPreviewSource != null) {
            return cameraPreviewSource;
        }

        RcvPalLog.d(TAG, "createCameraPreviewSourceWithCamera:"  + cameraId);

        try {
            cameraPreviewSource = new CameraPreviewSource(context, getPeerConnectionFactory(context),
                    cameraId);
            factory.setCameraPreviewSource(cameraPreviewSource);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return cameraPreviewSource;
    }

    public IVideoSource getVideoSource() {
        if (cameraPreviewSource != null) {
            return cameraPreviewSource.getVideoSource();
        } else {
            return null;
        }
    }
}

/*
 * Streams the contents of a shared static WebView as screencast video. startCapture starts a Timer
 * whose ticks post a draw of the WebView to the UI thread. The draw paints into a Surface made
 * from the SurfaceTextureHelper's texture, and the helper hands each frame to onFrame, which
 * forwards it to the CapturerObserver. initialize must run before startCapture or stopCapture,
 * because both use the helper. The isDrawing and shouldCancelTimer flags let stopCapture put off
 * cancelling the Timer until a pending draw finishes.
 */
package com.selvedex.pal.rcv.capture;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Surface;
import android.webkit.WebView;

import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class WebViewCapturerAndroid implements VideoCapturer, VideoSink {
    private static final String TAG = "WebViewCapturerAndroid";

    /**
     * Set from outside; while it is null, each tick returns without drawing.
     */
    public static WebView mWebView = null;

    private Timer mTimer = new Timer();
    private TimerTask mTickTask = new TimerTask() {
        @Override
        public void run() {
            isDrawing = true;
            renderFrame();
        }
    };

    private SurfaceTextureHelper mSurfaceTextureHelper;
    private CapturerObserver mCaptureObserver;

    private Surface mSurface;

    /**
     * Set on the Timer thread when a tick starts and cleared on the UI thread once its posted draw
     * ends, whether or not drawing threw.
     */
    private boolean isDrawing;
    /**
     * Set by stopCapture while a draw is pending, so the next tick cancels the Timer instead of
     * drawing.
     */
    private boolean shouldCancelTimer;

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                           CapturerObserver capturerObserver) {
        RcvPalLog.d(TAG, "initialize");
        mCaptureObserver = capturerObserver;
        mSurfaceTextureHelper = surfaceTextureHelper;
        // The Surface wraps the helper's SurfaceTexture, so whatever is drawn into it arrives as
        // frames through the helper.
        mSurface = new Surface(mSurfaceTextureHelper.getSurfaceTexture());
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        RcvPalLog.d(TAG, "startCapture width=" + width + ", height=" +
                height + ", frameRate=" + framerate);

        mSurfaceTextureHelper.setTextureSize(width, height);
        // Registers this object as the sink, so frames produced from the texture reach onFrame.
        mSurfaceTextureHelper.startListening(this);
        // Period is 1000/framerate ms, so 30 fps gives 33 ms. A framerate of 0 throws, and a
        // framerate above 1000 gives a period of 0, which Timer rejects. A Timer cannot be
        // restarted after cancel, so a new Timer and task are created on every start.
        mTimer.cancel();
        mTimer = new Timer();
        mTickTask = new TimerTask() {
            @Override
            public void run() {
                isDrawing = true;
                renderFrame();
            }
        };
        shouldCancelTimer = false;
        mTimer.schedule(mTickTask, 0, 1000 / framerate);
        mCaptureObserver.onCapturerStarted(true);
    }

    @Override
    public synchronized void stopCapture() {
        RcvPalLog.d(TAG, "stopCapture");

        // If no draw is pending, the Timer is cancelled at once; otherwise cancelling is left to
        // the next tick through shouldCancelTimer.
        if (!isDrawing) {
            mTimer.cancel();
        } else {
            shouldCancelTimer = true;
        }

        // Runs on the helper's handler thread and waits for it, so listening has stopped and the
        // observer has been told before this returns.
        ThreadUtils.invokeAtFrontUninterruptibly(mSurfaceTextureHelper.getHandler(), () -> {
            mSurfaceTextureHelper.stopListening();
            mCaptureObserver.onCapturerStopped();
        });
    }

    @Override
    public synchronized void changeCaptureFormat(int width, int height, int framerate) {
        RcvPalLog.d(TAG, "changeCaptureFormat width=" + width +
                ", height=" + height + ", framerate=" + framerate + "");

        // Only the texture size changes; the framerate argument is not used here, so the Timer
        // keeps its original period.
        if (mSurfaceTextureHelper != null) {
            mSurfaceTextureHelper.setTextureSize(width, height);
        }
    }

    @Override
    public synchronized void dispose() {
    }

    @Override
    public boolean isScreencast() {
        return true;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (mCaptureObserver != null) {
            mCaptureObserver.onFrameCaptured(frame);
        }
    }

    public void renderFrame() {
        // Consumes the deferred cancel flag set by stopCapture; the tick that sees it draws
        // nothing.
        if (shouldCancelTimer) {
            mTimer.cancel();
            shouldCancelTimer = false;
            return;
        }
        // Reads the static field once, so the posted task uses the same WebView even if the field
        // changes meanwhile.
        final WebView webView = mWebView;
        if (webView == null) return;
        webView.post(() -> {
            try {
                Canvas canvas = mSurface.lockCanvas(null);
                // One ratio for both axes maps the WebView width onto the canvas width: a
                // 720-pixel canvas and a 1440-pixel WebView give 0.5, and the height is scaled by
                // the same factor.
                float ratio = (float) canvas.getWidth() / (float) webView.getWidth();
                canvas.scale(ratio, ratio);
                // Shifting by the negative scroll offset draws the area currently scrolled to
                // rather than the top of the page.
                canvas.translate(-webView.getScrollX(), -webView.getScrollY());
                webView.draw(canvas);
                mSurface.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                RcvPalLog.e(TAG, "RenderFrame exception, exception info:" + e.getMessage());
                e.printStackTrace();
            }
            // Runs after the try block, so a failed draw still clears the flag and stopCapture can
            // then cancel the Timer directly.
            isDrawing = false;
        });
    }
}

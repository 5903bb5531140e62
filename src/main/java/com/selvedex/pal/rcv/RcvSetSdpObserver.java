/*
 * Turns the outcome of setting a local or remote session description into a single completed call
 * on the core's async result. The create callbacks of the same WebRTC interface do nothing.
 */
package com.selvedex.pal.rcv;

import com.selvedex.core.rcv.ISetSdpAsyncResult;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Adapts WebRTC set-description callbacks to ISetSdpAsyncResult: an empty string on success, the
 * error text on failure. Create callbacks are ignored.
 */
public class RcvSetSdpObserver implements SdpObserver {
    /**
     * May be null, in which case every callback does nothing.
     */
    private final ISetSdpAsyncResult mAsyncResult;

    public RcvSetSdpObserver(ISetSdpAsyncResult asyncResult) {
        mAsyncResult = asyncResult;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
    }

    @Override
    public void onSetSuccess() {
        if (mAsyncResult != null) {
            mAsyncResult.completed("");
        }
    }

    @Override
    public void onCreateFailure(String s) {
    }

    @Override
    public void onSetFailure(String s) {
        if (mAsyncResult != null) {
            // A null error text is sent as an empty string, which is the same value a success
            // sends.
            mAsyncResult.completed(s != null ? s : "");
        }
    }
}

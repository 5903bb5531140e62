/*
 * Adapts a WebRTC SdpObserver to an ICreateSdpAsyncResult and reports only the outcome of creating
 * a description; the set callbacks do nothing.
 */
package com.selvedex.pal.rcv;

import com.selvedex.core.rcv.ICreateSdpAsyncResult;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class RcvCreateSdpObserver implements SdpObserver {
    private final ICreateSdpAsyncResult mAsyncResult;

    public RcvCreateSdpObserver(ICreateSdpAsyncResult asyncResult) {
        mAsyncResult = asyncResult;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // Success passes the SDP text with a null error; a null result object turns both create
        // callbacks into no-ops.
        if (mAsyncResult != null) {
            mAsyncResult.completed(sessionDescription.description, null);
        }
    }

    @Override
    public void onSetSuccess() {

    }

    @Override
    public void onCreateFailure(String s) {
        if (mAsyncResult != null) {
            mAsyncResult.completed("", s);
        }
    }

    @Override
    public void onSetFailure(String s) {

    }
}

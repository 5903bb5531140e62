/*
 * Relays engine state changes and reported events to the listener of a weakly held RCRTCEngine,
 * always on the main thread. Each callback posts a runnable that walks the engine and listener
 * weak references and silently drops the event if either is gone. Engine states are first mapped
 * to RCRTCEngineState.
 */
package com.ixlevan.rcrtc;

import android.os.Handler;
import android.os.Looper;

import com.ixlevan.rtc.EngineObserver;
import com.ixlevan.rtc.EngineState;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class EngineObserverImpl extends EngineObserver {

    /**
     * Weak so this observer does not keep the engine alive.
     */
    private WeakReference<RCRTCEngine> mRcrtcEngine;
    private Handler mMainHandler;

    public EngineObserverImpl(RCRTCEngine rcrtcEngine) {
        mRcrtcEngine = new WeakReference<>(rcrtcEngine);
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * One-to-one mapping of the four engine states; any other value keeps the Idle default.
     */
    public static RCRTCEngineState convertFromEngineState(EngineState state) {
        RCRTCEngineState retState = RCRTCEngineState.RcrtcEngineStateIdle;
        switch(state) {
            case IDLE:
                retState = RCRTCEngineState.RcrtcEngineStateIdle;
                break;
            case RUNNING:
                retState = RCRTCEngineState.RcrtcEngineStateRunning;
                break;
            case DESTROYING:
                retState = RCRTCEngineState.RcrtcEngineStateDestroying;
                break;
            case DESTROYED:
                retState = RCRTCEngineState.RcrtcEngineStateDestroyed;
                break;
        }
        return retState;
    }

    @Override
    public void onStateChanged(final EngineState state) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The chain is evaluated left to right and stops at the first false test, so a
                // collected engine ends it before mEngineListener is read.
                if (mRcrtcEngine != null &&
                    mRcrtcEngine.get() != null &&
                    mRcrtcEngine.get().mEngineListener != null &&
                    mRcrtcEngine.get().mEngineListener.get() != null) {
                    mRcrtcEngine.get().mEngineListener.get().onStateChanged(convertFromEngineState(state));
                }
            }
        });
    }

    /**
     * The event name and parameter map are passed through unchanged; unlike state changes, no
     * conversion is applied.
     */
    @Override
    public void onEventReported(final String eventName, final HashMap<String, String> parameters) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcEngine != null &&
                    mRcrtcEngine.get() != null &&
                    mRcrtcEngine.get().mEngineListener != null &&
                    mRcrtcEngine.get().mEngineListener.get() != null) {
                    mRcrtcEngine.get().mEngineListener.get().onEventReported(eventName, parameters);
                }
            }
        });
    }
}

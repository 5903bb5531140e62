/*
 * Stores four boxed on/off switches behind the core's video processing getters and setters. There
 * are no checks and no side effects, so a value that is set is read back unchanged.
 */
package com.selvedex.pal.rcv;

import com.selvedex.core.rcv.IVideoProcessConfiguration;

/**
 * Plain holder for the video processing switches the core reads. Software encoding, simulcast
 * and half-frame Q1 start off, virtual background starts on.
 */
public class RcvVideoProcessingConfiguration extends IVideoProcessConfiguration {
    /**
     * These are boxed, so a setter may store null and the matching getter then returns null.
     * Callers such as isHwEncodingDisabled read a null software-encoding value as off.
     */
    private Boolean mSwEncodingEnabled = false;
    private Boolean mSimulcastEnabled = false;
    private Boolean mVbgEnabled = true;
    private Boolean mHalfFrameQ1Enabled = false;

    @Override
    public Boolean getSwEncodingEnabled() {
        return mSwEncodingEnabled;
    }

    @Override
    public void setSwEncodingEnabled(Boolean value) {
        mSwEncodingEnabled = value;
    }

    @Override
    public Boolean getSimulcastEnabled() {
        return mSimulcastEnabled;
    }

    @Override
    public void setSimulcastEnabled(Boolean value) {
        mSimulcastEnabled = value;
    }

    @Override
    public Boolean getVbgEnabled() {
        return mVbgEnabled;
    }

    @Override
    public void setVbgEnabled(Boolean value) {
        mVbgEnabled = value;
    }

    @Override
    public Boolean getHalfFrameQ1Enabled() {
        return mHalfFrameQ1Enabled;
    }

    @Override
    public void setHalfFrameQ1Enabled(Boolean value) {
        mHalfFrameQ1Enabled = value;
    }
}

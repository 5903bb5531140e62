/*
 * Abstract getter and setter pairs for four video processing switches; the boxed Boolean type lets
 * each switch be null besides true and false.
 */
package com.selvedex.core.rcv;

public abstract class IVideoProcessConfiguration {
    public abstract Boolean getSwEncodingEnabled();

    public abstract void setSwEncodingEnabled(Boolean value);

    public abstract Boolean getSimulcastEnabled();

    public abstract void setSimulcastEnabled(Boolean value);

    public abstract Boolean getVbgEnabled();

    public abstract void setVbgEnabled(Boolean value);

    public abstract Boolean getHalfFrameQ1Enabled();

    public abstract void setHalfFrameQ1Enabled(Boolean value);
}

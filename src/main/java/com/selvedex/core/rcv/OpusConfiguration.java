/*
 * Immutable holder for six codec settings, fixed in the constructor and read through getters. Each
 * field is a boxed Boolean or Integer, so any of them may be null, and no equals or hashCode is
 * defined.
 */
package com.selvedex.core.rcv;

public final class OpusConfiguration {

    final Boolean dtx;

    final Boolean stereo;

    final Integer maxaveragebitrate;

    final Integer maxplaybackrate;

    final Integer maxcapturerate;

    final Boolean adjustbandwidth;

    public OpusConfiguration(
            Boolean dtx,
            Boolean stereo,
            Integer maxaveragebitrate,
            Integer maxplaybackrate,
            Integer maxcapturerate,
            Boolean adjustbandwidth) {
        this.dtx = dtx;
        this.stereo = stereo;
        this.maxaveragebitrate = maxaveragebitrate;
        this.maxplaybackrate = maxplaybackrate;
        this.maxcapturerate = maxcapturerate;
        this.adjustbandwidth = adjustbandwidth;
    }

    /**
     * May return null, and unboxing that result into a boolean throws NullPointerException.
     */
    public Boolean getDtx() {
        return dtx;
    }

    public Boolean getStereo() {
        return stereo;
    }

    public Integer getMaxaveragebitrate() {
        return maxaveragebitrate;
    }

    public Integer getMaxplaybackrate() {
        return maxplaybackrate;
    }

    public Integer getMaxcapturerate() {
        return maxcapturerate;
    }

    public Boolean getAdjustbandwidth() {
        return adjustbandwidth;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, for example stereo=null.
        return "OpusConfiguration{" +
                "dtx=" + dtx + "," +
                "stereo=" + stereo + "," +
                "maxaveragebitrate=" + maxaveragebitrate + "," +
                "maxplaybackrate=" + maxplaybackrate + "," +
                "maxcapturerate=" + maxcapturerate + "," +
                "adjustbandwidth=" + adjustbandwidth +
                "}";
    }
}

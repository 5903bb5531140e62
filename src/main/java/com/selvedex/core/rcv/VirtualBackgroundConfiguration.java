/*
 * Immutable set of blur and background settings, each switch stored beside its value: a blur
 * strength or a background path. The constructor checks nothing, so blurStrength may be any int,
 * and backgroundPath may be null even when backgroundEnabled is true.
 */
package com.selvedex.core.rcv;

public final class VirtualBackgroundConfiguration {
    final boolean blurEnabled;
    final int blurStrength;
    final boolean backgroundEnabled;
    final String backgroundPath;

    public VirtualBackgroundConfiguration(boolean blurEnabled, int blurStrength, boolean backgroundEnabled, String backgroundPath) {
        this.blurEnabled = blurEnabled;
        this.blurStrength = blurStrength;
        this.backgroundEnabled = backgroundEnabled;
        this.backgroundPath = backgroundPath;
    }

    public boolean getBlurEnabled() {
        return blurEnabled;
    }

    public int getBlurStrength() {
        return blurStrength;
    }

    public boolean getBackgroundEnabled() {
        return backgroundEnabled;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }
}

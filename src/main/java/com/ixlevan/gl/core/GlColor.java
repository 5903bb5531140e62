package com.ixlevan.gl.core;

/**
 * An RGBA colour with components from 0 to 1.
 */
public final class GlColor {
    public final float red;
    public final float green;
    public final float blue;
    public final float alpha;

    public GlColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /** From an Android ARGB colour int. */
    public GlColor(int argb) {
        this(((argb >> 16) & 0xff) / 255f, ((argb >> 8) & 0xff) / 255f, (argb & 0xff) / 255f, ((argb >>> 24) & 0xff) / 255f);
    }

    public static boolean isSameColor(GlColor a, GlColor b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        return a.red == b.red && a.green == b.green && a.blue == b.blue && a.alpha == b.alpha;
    }
}

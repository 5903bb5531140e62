/*
 * Holds five string constants used as tracer type keys; toString prints no fields because the
 * class has no instance state.
 */
package com.selvedex.core.common;

public final class TracerTypeStringKey {
    public static final String CPU = "CPU";

    public static final String PERFORMANCE = "Performance";

    public static final String MEMORY = "Memory";

    public static final String RCV_RESOLUTION = "RCV_Resolution";

    public static final String RCV_FPS = "RCV_FPS";

    public TracerTypeStringKey() {
    }

    @Override
    public String toString() {
        return "TracerTypeStringKey{" +
        "}";
    }
}

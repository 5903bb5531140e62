/*
 * Immutable value holding one tracer setting: an on/off flag plus three long values, set once in
 * the constructor and read through getters or, inside the package, the fields directly.
 */
package com.selvedex.core.common;

public final class TracerConfigItem {
    /*package*/ final boolean enable;

    /*package*/ final long queryInterval;

    /*package*/ final long threshold;

    /*package*/ final long level;

    /**
     * Stores arguments as given with no range checks, so zero or negative intervals and thresholds
     * pass through unchanged.
     */
    public TracerConfigItem(
            boolean enable,
            long queryInterval,
            long threshold,
            long level) {
        this.enable = enable;
        this.queryInterval = queryInterval;
        this.threshold = threshold;
        this.level = level;
    }

    public boolean getEnable() {
        return enable;
    }

    /**
     * 查询间隔时间
     */
    public long getQueryInterval() {
        return queryInterval;
    }

    public long getThreshold() {
        return threshold;
    }

    public long getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return "TracerConfigItem{" +
                "enable=" + enable + "," +
                "queryInterval=" + queryInterval + "," +
                "threshold=" + threshold + "," +
                "level=" + level +
        "}";
    }
}

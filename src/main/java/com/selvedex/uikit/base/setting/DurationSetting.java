/*
 * Adds to ValueSetting a millisecond duration, with a setter and getter, and an enabled flag that
 * can only be read.
 */
package com.selvedex.uikit.base.setting;

public class DurationSetting extends ValueSetting {

    private long durationMillis;

    private boolean enabled;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public long getDurationMillis() {
        return this.durationMillis;
    }
}
